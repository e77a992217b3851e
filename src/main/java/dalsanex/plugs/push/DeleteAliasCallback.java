/*
 * Reports an alias removal result to PushImp.log; pushImp must be assigned before the callback
 * fires.
 */
package dalsanex.plugs.push;

import com.umeng.message.UTrack;

/**
 * 注销别名的回调
 */

public class DeleteAliasCallback implements UTrack.ICallBack {

    public PushImp pushImp;

    @Override
    public void onMessage(boolean isSuccess, String message) {
        pushImp.log("deleteAlias isSuccess = " + isSuccess + "| message = " + message);
    }

}
