/*
 * Handles status 483 by broadcasting the account-error action with errorcode 483 every time, with
 * no counting or locking. The response is passed on unchanged.
 */
package ixrovik.dalsanex.netwrapper.errorcodeprocessors;

import android.content.Intent;

import com.evronia.yayagushi.cfglib.Cfg;

import okhttp3.Request;
import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.NetWrapper;

public class ErrorCode_483_Processor implements ErrorCodeProcessor {

    @Override
    public Response process(Request request,Response response) {
        broadcastErrorCode();
        return response;
    }

    public void broadcastErrorCode(){
        Intent intent = new Intent(Cfg.accountErrorAction);
        intent.putExtra("errorcode",483);
        NetWrapper.getInstance().getApplication().sendBroadcast(intent);
    }
}
