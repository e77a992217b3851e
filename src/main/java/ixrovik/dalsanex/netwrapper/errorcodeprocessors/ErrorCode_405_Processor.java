/*
 * Handles status 405 by counting it and broadcasting the account-error action with errorcode 405
 * through the application held by NetWrapper. The count is read before locking, so of several
 * threads that arrive together only the first one through the lock broadcasts. The others see a
 * changed count and just return the response. The lock is ErrorCode_482_Processor.class, so this
 * processor also waits on that one.
 */
package ixrovik.dalsanex.netwrapper.errorcodeprocessors;

import android.content.Intent;

import com.evronia.yayagushi.cfglib.Cfg;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.NetWrapper;

public class ErrorCode_405_Processor implements ErrorCodeProcessor {
    public AtomicInteger errorCount=new AtomicInteger(0);
    @Override
    public Response process(Request request,Response response) {
        int curCount=errorCount.get();
        synchronized (ErrorCode_482_Processor.class){
            if(curCount==errorCount.get()){
                errorCount.incrementAndGet();
                broadcastErrorCode();
            }
            return response;
        }
    }

    public void broadcastErrorCode(){
        Intent intent = new Intent(Cfg.accountErrorAction);
        intent.putExtra("errorcode",405);
        NetWrapper.getInstance().getApplication().sendBroadcast(intent);
    }
}
