/*
 * Keeps local prompt-tone audio files in step with the server. fetchPromptTones asks for tones
 * newer than the saved version, stores the entries in the database and downloads each URL into
 * Cfg.clickVoiceDir. A boolean is threaded through every download, so any failure leaves the
 * stored version unchanged and the next fetch asks again. The helper is a lazy singleton that
 * shares one OkHttpClient and one CompositeDisposable until release.
 */
package com.evronia.yayagushi.utils;

import ixrovik.dalsanex.netwrapper.interceptors.ApiHostInterceptor;
import android.os.Environment;
import android.text.TextUtils;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.PromptTone;
import com.evronia.yayagushi.db.helper.PromptToneDatabaseHelper;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.evronia.yayagushi.model.PromptToneInfo;
import com.evronia.yayagushi.server.ServerManager;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PromptToneHelper {

	public static PromptToneHelper instance;
	public CompositeDisposable disposables;
	public OkHttpClient httpClient;

	/**
	 * Builds a client with 10-second connect and read timeouts, ApiHostInterceptor, and a pool
	 * that keeps up to 5 idle connections for 1 ms. It also installs that client as OkHttpUtils'
	 * global client.
	 */
	public PromptToneHelper() {
		if (null == disposables) {
			disposables = new CompositeDisposable();
		}
		if (null == httpClient) {
			httpClient = new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor()).connectTimeout(10000L, TimeUnit.MILLISECONDS).readTimeout(10000L,
					TimeUnit.MILLISECONDS).connectionPool(
					new ConnectionPool(5, 1, TimeUnit.MILLISECONDS)).dispatcher(new Dispatcher()).build();
		}
		OkHttpUtils.initClient(httpClient);
	}

	/**
	 * After release clears instance, the next call builds a new helper with a new client.
	 */
	public static PromptToneHelper getInstance() {
		if (null == instance) {
			synchronized (PromptToneHelper.class) {
				if (null == instance) {
					instance = new PromptToneHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Needs enough free space, a non-empty URL and mounted external storage; every download path
	 * checks this first.
	 */
	public final boolean isStorageReady(String promptTone) {
		return (Utils.isSdcardSpaceEnough() &&
				!TextUtils.isEmpty(promptTone) &&
				"mounted".equals(Environment.getExternalStorageState()));
	}

	/**
	 * For a tone already stored, the row is replaced and the file named from the old row is
	 * removed before the new URL is downloaded. If that file exists but won't delete, nothing
	 * downloads and the pass counts as failed. An empty list leaves the version as it is.
	 */
	public final void syncPromptTones(List<PromptTone> promptTones, long version) {
		if (!CollectionsUtil.isEmpty(promptTones)) {
			boolean result = true;
			for (PromptTone promptTone : promptTones) {
				PromptTone localPt = PromptToneDatabaseHelper.getPromptTone(promptTone.entityId, promptTone.entityType);
				if (null != localPt) {
					boolean downloaded = false;
					PromptToneDatabaseHelper.deletePromptTone(promptTone);
					PromptToneDatabaseHelper.savePromptTone(promptTone);
					File file = new File(Cfg.clickVoiceDir + EncryptUtils.decodeValue(localPt.promptTone));
					if (file.exists()) {
						if (file.delete() && isStorageReady(promptTone.promptTone)) {
							downloaded = downloadTone(result, promptTone);
						}
					} else if (isStorageReady(promptTone.promptTone)) {
						downloaded = downloadTone(result, promptTone);
					}
					// downloadTone ANDs with the earlier result, so a false followed by a success
					// stays false.
					result = downloaded;
				} else if (isStorageReady(promptTone.promptTone)) {
					PromptToneDatabaseHelper.savePromptTone(promptTone);
					result = downloadTone(result, promptTone);
				} else {
					result = false;
				}
			}
			saveVersion(result, version);
		}
	}

	/**
	 * This call blocks; in fetchPromptTones it runs on Schedulers.io(). Success means the bytes
	 * written equal the Content-Length header exactly: 4096 + 904 bytes against "5000" passes. A
	 * missing header, a non-200 reply or an IOException leaves them unequal, so it returns false
	 * and deletes the partial file.
	 */
	public final boolean downloadFile(String url) {
		InputStream in = null;
		FileOutputStream fos = null;
		long tmpCount = 0;
		String lenghtTemp = null;
		boolean result = true;
		File file = new File(Cfg.clickVoiceDir, EncryptUtils.encodeValue(url));
		try {
			Request request = new Request.Builder().url(url).build();
			Response response = httpClient.newCall(request).execute();
			if (response != null) {
				if (response.code() == 200) { // 下载成功
					in = response.body().byteStream();
					lenghtTemp = response.header("Content-Length");
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int length = 0;
					while ((length = in.read(buffer)) != -1) {
						fos.write(buffer, 0, length);
						tmpCount += length;
					}
					fos.flush();
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			LogUtil.print(4, "jdoe.result", tmpCount + " -- " + lenghtTemp);
			if (!String.valueOf(tmpCount).equals(lenghtTemp)) {// 下载完之后还要判断包的完整性
				result = false;
				if (file.exists()) {
					FileUtil.deleteFile(file);
				}
			}
			try {
				if (in != null) {
					in.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * -1 means no list has been fully downloaded yet, and it selects the first-sync path.
	 */
	public final long getSavedVersion() {
		return PreferencesUtil.getInstance(MainApplication.getInstance()).getLong("pref_key_prompt_tone", -1L);
	}

	/**
	 * Runs once, guarded by disposables. fetchPromptTones then needs a helper from getInstance,
	 * since this one's disposables is null.
	 */
	public void release() {
		if (null != disposables) {
			disposables.dispose();
			disposables = null;
			instance = null;
			httpClient = null;
		}
	}

	public void fetchPromptTones() {
		disposables.add(ServerManager.fetchPromptTone(0, getSavedVersion()).observeOn(Schedulers.io()).subscribe(new Consumer<PromptToneInfo>() {

			@Override
			public void accept(PromptToneInfo promptToneInfo) throws Exception {
				List<PromptTone> promptTones = promptToneInfo.list;
				if (!CollectionsUtil.isEmpty(promptTones)) {
					// First sync: all rows are saved together, and only tones with no file on disk
					// are downloaded.
					if (getSavedVersion() == -1) {
						boolean result = true;
						PromptToneDatabaseHelper.savePromptTones(promptTones);
						for (PromptTone promptTone : promptTones) {
							File promptFile = new File(Cfg.clickVoiceDir + EncryptUtils.encodeValue(promptTone.promptTone));
							if (!promptFile.exists()) {
								if (isStorageReady(promptTone.promptTone)) {
									result = downloadTone(result, promptTone);
								} else {
									result = false;
								}
							}
						}
						saveVersion(result, promptToneInfo.version);
					} else {
						syncPromptTones(promptTones, promptToneInfo.version);
					}
				}
			}
		}));
	}

	public final boolean downloadTone(boolean result, PromptTone promptTone) {
		if (!downloadFile(promptTone.promptTone)) {
			return false;
		}
		return result;
	}

	/**
	 * Persists the version only when no tone in the pass failed.
	 */
	public final void saveVersion(boolean result, long version) {
		if (result) {
			PreferencesUtil.getInstance(MainApplication.getInstance())
					.putLong2("pref_key_prompt_tone", version);
		}
	}


}
