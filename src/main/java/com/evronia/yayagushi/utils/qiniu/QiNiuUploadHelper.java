/*
 * Uploads a local file to Qiniu storage with a token issued by the server, and reports the result
 * through UploadCallBack. upload sets the uploading flag and builds an UploadManager for the SDK's
 * default zone or for the API host. The completion handler clears the flag before it notifies the
 * callback.
 */
package com.evronia.yayagushi.utils.qiniu;

import android.net.Uri;

import com.evronia.yayagushi.model.account.QiniuToken;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONObject;

import ixrovik.dalsanex.netwrapper.interceptors.ApiHostInterceptor;
import okhttp3.HttpUrl;

public class QiNiuUploadHelper {

	private boolean uploading;

	public boolean getUploading() {
		return uploading;
	}

	public void upload(QiniuToken qiniuToken, Uri uri, UploadCallBack callBack) {
		// A null uri returns at once: the flag does not change and the callback is never called.
		if (uri == null) {
			return;
		}
		uploading = true;
		// With api.base set, the upload goes to that server, as the app's API requests do.
		HttpUrl base = ApiHostInterceptor.baseUrl();
		UploadManager uploadManager = base == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
				.zone(new FixedZone(new String[]{base.host() + ":" + base.port()})).useHttps(base.isHttps()).build());
		// Only the uri's path is read into a File, and the object is stored under
		// qiniuToken.fileName.
		uploadManager.put(new File(uri.getPath()), qiniuToken.fileName,
				qiniuToken.uploadToken,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						uploading = false;
						if (info.isOK()) {
							if (callBack != null) {
								callBack.onSuccess(response);
							}
						} else {
							if (callBack != null) {
								callBack.onError(info.error);
							}
						}
					}
				}, null);
	}

}
