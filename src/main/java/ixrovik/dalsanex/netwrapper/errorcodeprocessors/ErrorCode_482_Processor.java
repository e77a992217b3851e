/*
 * Handles status 482. The first thread through the class lock reads the token, refreshes it
 * through the info getter, replays the request and returns the new response. It broadcasts
 * errorcode 482 only when a real earlier token has changed. Threads that queued meanwhile find the
 * counter moved and only replay the request, with no refresh. beforeRetry and afterRetry are empty
 * hooks around the first path.
 */
package ixrovik.dalsanex.netwrapper.errorcodeprocessors;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.evronia.yayagushi.cfglib.Cfg;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.InfoGetter;
import ixrovik.dalsanex.netwrapper.NetWrapper;

public class ErrorCode_482_Processor implements ErrorCodeProcessor {
    public AtomicInteger errorCount=new AtomicInteger(0);
    @Override
    public Response process(Request request,Response response) {
        InfoGetter getter= NetWrapper.getInstance().getInfoGetter();
        // The snapshot is taken before locking, so a changed value inside the lock means another
        // thread already refreshed the token.
        int curCount=errorCount.get();
        synchronized (ErrorCode_482_Processor.class){
            if(curCount==errorCount.get()){
                beforeRetry();
                response=retryWithInfo(request,getter,response);
                afterRetry();
            }else{
                response=retryOnFailure(request,response);
            }
            return response;
        }

    }

    public void beforeRetry(){

    }

    public void afterRetry(){

    }

    public final void broadcastErrorCode(){
        Intent intent = new Intent(Cfg.accountErrorAction);
        intent.putExtra("errorcode",482);
        NetWrapper.getInstance().getApplication().sendBroadcast(intent);
    }

    /**
     * On IOException the response passed in is returned unchanged, so the caller always gets a
     * response.
     */
    public final Response retryOnFailure(Request request,Response response){
        try {
            Response newRes= executeRequest(request);
            return newRes;
        }catch (IOException e){
        }
        return response;
    }

    /**
     * Returns true only when old is non-null, not blank, not the literal "null", and differs from
     * now. For example, "abc" then "abd" gives true, while " " gives false whatever now is.
     */
    public final boolean isInfoChanged(String old,String now){
        if(old!=null&&!"".equals(old.trim())&&!"null".equals(old.trim())&&!old.equals(now)){
            return true;
        }
        return false;
    }

    @NonNull
    public final Response retryWithInfo(Request request,InfoGetter getter,Response response) {
        // The token read before refresh is compared with the one read after, and only a real
        // change triggers the broadcast.
        String oldToken = getter.getToken(true);
        getter.refresh();
        try {
            response = executeRequest(request);
            if (isInfoChanged(oldToken, getter.getToken(false))) {
                broadcastErrorCode();
            }
        }catch (IOException e){
        }finally {
            // When executeRequest throws, response still holds the argument. For example, an HTTP
            // 200 original advances the counter and is returned as is. A replay that itself comes
            // back with HTTP code 482 leaves the counter alone.
            if(response!=null){
                if(response.code()!=482){
                    errorCount.incrementAndGet();
                }
            }
        }
        return response;
    }

    public final Response executeRequest(Request request) throws IOException{
        Call newCall= OkHttpUtils.getInstance()
                .getRequestOkHttpClient(request).newCall(request);
        return newCall.execute();
    }
}
