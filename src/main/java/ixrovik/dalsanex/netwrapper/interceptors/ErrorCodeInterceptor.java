/*
 * Reads the body of each HTTP 200 response whose content type matches
 * "application/json;charset=UTF-8" exactly. When its "status" is non-zero, the response and the
 * request are handed to the processor registered for that status. Reading consumes the body, so
 * every path rebuilds the response with a new body holding the same text. The request reaches the
 * processor through a ThreadLocal set in intercept, so the handling has to run on the thread that
 * called intercept.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import ixrovik.dalsanex.netwrapper.errorcodeprocessors.ErrorCodeProcessor;
import ixrovik.dalsanex.netwrapper.errorcodeprocessors.ErrorCodeProcessorFactory;

public class ErrorCodeInterceptor implements Interceptor {

    /**
     * A ThreadLocal lets one interceptor serve concurrent calls. It is reset each time so that an
     * earlier request on the same thread is never handed over.
     */
    public ThreadLocal<Request> currentRequest=new ThreadLocal<>();
    public  Response handleErrorCode(Response response) {
        String jsonInString="";
        Response clone = response.newBuilder().build();
        if(clone.code()==200&&clone.body()!=null &&
                clone.body().contentType()!=null&&
                "application/json;charset=UTF-8".equalsIgnoreCase(clone.body().contentType().toString())){
            try {
                    jsonInString = clone.body().string();
                    if(!TextUtils.isEmpty(jsonInString)){
                        JSONObject jsonObject=new JSONObject(jsonInString);
                        // A missing status counts as 0, which means no processing.
                        int errorCode=jsonObject.optInt("status",0);
                        ResponseBody body = clone.body();
                        ResponseBody newBody = ResponseBody.create(body.contentType(), jsonInString);
                        response = response.newBuilder().
                                body(newBody).build();
                        // For example, {"status":482} goes to the 482 processor, whose return
                        // value replaces the response.
                        if (errorCode != 0) {
                            ErrorCodeProcessor processor= ErrorCodeProcessorFactory.getProcessor(errorCode);
                            //进行特殊错误码处理
                            return processor.process(currentRequest.get(),response);
                        }
                }
            } catch (IOException e) {
                // A failed body read is turned into a JSON body with status -8888 and the
                // exception message, so callers still get JSON.
                JsonObject object = new JsonObject();
                object.addProperty("status",-8888);
                object.addProperty("msg","ErrorCodeInterceptor.class: clone.body().string()抛io异常: "+e.getMessage());
                ResponseBody body = clone.body();
                ResponseBody newBody = ResponseBody.create(body.contentType(), object.toString());
                response = response.newBuilder().
                        body(newBody).build();
                return response;
            } catch (JSONException e) {

                // For text that is not JSON, the body is restored from whatever was read, which is
                // empty if nothing was.
                ResponseBody body = clone.body();
                ResponseBody newBody = ResponseBody.create(body.contentType(), jsonInString);
                response = response.newBuilder().
                        body(newBody).build();
            }
            catch (Exception e){
                // Any other exception, including one thrown by a processor, is only logged, and
                // the response as built so far is returned.
                Log.d("ErrorCodeInterceptor", ""+e.getMessage());
            }
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        currentRequest.remove();
        currentRequest.set(chain.request());
        Response originRes=chain.proceed(chain.request());
        return  handleErrorCode(originRes);
    }
}
