/*
 * Appends a "token" query parameter, taken from the info getter's getAppId, to every request. When
 * that value is empty, a class-locked block checks again and tries AutoRegister.getChannel,
 * throttled by failCount and lastRegisterTime. If the token is still empty, a local 444 response
 * with an empty body is returned and the network is not called.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import ixrovik.dalsanex.netwrapper.AutoRegister;
import ixrovik.dalsanex.netwrapper.InfoGetter;
import ixrovik.dalsanex.netwrapper.NetWrapper;

public class TokenParamInterceptor implements Interceptor {


    public final String getToken(){
        InfoGetter getter= NetWrapper.getInstance().getInfoGetter();
        if(getter!=null){
            return getter.getAppId();
        }
        return null;
    }

    public final boolean isEmptyToken(String token){
        if(token==null||TextUtils.isEmpty(token)||token.length()<1){
            return true;
        }else{
            return false;
        }
    }

    /**
     * These instance fields are only touched under the class lock.
     */
    public int failCount=0;
    public  long lastRegisterTime=0;
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request srcRequest=null;
        Response response=null;
        {
            srcRequest = chain.request();
            String token = getToken();

            if (isEmptyToken(token)) {
                // Checking again under the lock lets a thread use a token that another thread
                // obtained while it waited.
                synchronized (TokenParamInterceptor.class) {
                    token = getToken();
                    if (isEmptyToken(token)) {
                        long curTime=System.currentTimeMillis();
                        // For example, with six attempts each within a second of the last,
                        // attempts 1 to 6 register while failCount rises to 5. The seventh makes
                        // it 6, skips registration and resets both fields, so the next attempt
                        // registers again.
                        if((curTime-lastRegisterTime)<(1000)){
                            failCount++;
                        }

                        if(failCount>5){
                            failCount=0;
                            lastRegisterTime=0;
                        }
                        else {
                            AutoRegister autoRegister = NetWrapper.getInstance().getAutoRegister();
                            if (autoRegister != null) {
                                lastRegisterTime = System.currentTimeMillis();
                                // The channel is used as this request's token. It is not stored
                                // here, so the next call checks getAppId again.
                                token = autoRegister.getChannel();
                            }
                        }
                        if (isEmptyToken(token)) {
                            response = new Response.Builder().request(srcRequest).code(444).protocol(Protocol.HTTP_1_1).
                                    message("自动注册及临时token获取失败").body(ResponseBody.create(null, "")).build();
                        }
                    }
                }
            }
            if(response==null){
                // addQueryParameter appends, so a URL that already has a token ends up with two.
                HttpUrl urlWithToken = srcRequest.url().newBuilder().addQueryParameter("token",token).build();
                Request reqWithToken=srcRequest.newBuilder().url(urlWithToken).build();
                response = chain.proceed(reqWithToken);
            }
        }
        return response;
    }
}
