/*
 * Handles status 481. The first thread through the class lock refreshes the info getter, replays
 * the request once and broadcasts errorcode 481. Threads that queued behind it find the counter
 * moved and only replay the request. The caller always gets back the original response, and the
 * results of the replays are discarded. The counter only moves inside retryCheck, and it is what
 * tells the threads apart.
 */
package ixrovik.dalsanex.netwrapper.errorcodeprocessors;

import android.content.Intent;

import com.evronia.yayagushi.cfglib.Cfg;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.NetWrapper;

public class ErrorCode_481_Processor implements ErrorCodeProcessor {
    public AtomicInteger errorCount=new AtomicInteger(0);
    @Override
    public Response process(Request request,Response response) {
        // The snapshot is read outside the lock. Equality inside the lock means no other thread
        // finished a refresh while this one waited.
        int curCount=errorCount.get();
        synchronized (ErrorCode_481_Processor.class){
            if(curCount==errorCount.get()){
                beforeRetry();
                // The same response is passed twice, so the null test and the code test in
                // retryCheck look at one object. code() is the HTTP status, not the JSON status.
                // For example, an HTTP 200 body carrying status 481 gives 200 != 481, so the
                // counter advances and waiting threads take the replay branch.
                retryCheck(request,response,response);
                broadcastErrorCode();
            }else{
                // The replay's result and any IOException it throws are both discarded.
                retryRequest(request);
            }
            return response;
        }
    }

    public void beforeRetry(){

    }

    public void broadcastErrorCode(){
        Intent intent = new Intent(Cfg.accountErrorAction);
        intent.putExtra("errorcode",481);
        NetWrapper.getInstance().getApplication().sendBroadcast(intent);
    }

    public final void retryRequest(Request request){
        try {
            Call call= OkHttpUtils.getInstance()
                    .getRequestOkHttpClient(request).newCall(request);
            call.execute();
        }catch (IOException e){
        }
    }

    // Refreshes the info and retries; the error count advances unless the original response was a 481.
    public final void retryCheck( Request request,Response originResponse,Response response){
        NetWrapper.getInstance().getInfoGetter().refresh();
        Response newRes;
        try {
            Call newCall= OkHttpUtils.getInstance()
                    .getRequestOkHttpClient(request).newCall(request);
            newRes= newCall.execute();
        }catch (IOException e){
            // A failed replay still advances the counter, so threads waiting on the lock do not
            // refresh again.
            if(response!=null&&originResponse.code()!=481){
                errorCount.incrementAndGet();
            }
            return;
        }catch (Throwable e){
            if(response!=null&&originResponse.code()!=481){
                errorCount.incrementAndGet();
            }
            // Any other throwable also advances the counter before it is rethrown to the caller.
            throw e;
        }
        if(newRes!=null&&originResponse.code()!=481){
            errorCount.incrementAndGet();
        }
    }
}
