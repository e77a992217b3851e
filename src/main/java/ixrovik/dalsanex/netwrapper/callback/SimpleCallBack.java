/*
 * Turns an OkHttp response body into a T for an OkHttpUtils callback. The JSON is parsed with
 * TrycatchGson, using either the Class or the TypeToken chosen at construction.
 */
package ixrovik.dalsanex.netwrapper.callback;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public abstract class SimpleCallBack<T> extends Callback<T> {
    private Class<T> clazz;
    private TypeToken<T> typeToken;

    public SimpleCallBack(Class<T> clazz) {
        this.clazz = clazz;
        this.typeToken = null;
    }

    public SimpleCallBack(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
        this.clazz = null;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // Reads the whole body here; it can be consumed only once.
        String string = response.body().string();

        T result = null;
        // A null or empty body skips parsing and yields null. Exactly one of clazz and typeToken
        // is non-null, set by whichever constructor ran.
        if (!TextUtils.isEmpty(string) && !"".equals(string)) {
            if (clazz != null)
                result = new TrycatchGson().fromJson(string, clazz);
            else if (typeToken != null)
                result = new TrycatchGson().fromJsonType(string, typeToken.getType());
        }

        return result;
    }
}
