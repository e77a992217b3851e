/*
 * Receives the outcome of QiNiuUploadHelper.upload: the response JSON or the error text.
 */
package com.evronia.yayagushi.utils.qiniu;

import org.json.JSONObject;

public interface UploadCallBack {

	void onSuccess(JSONObject result);

	void onError(String error);

}
