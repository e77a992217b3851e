/*
 * Wraps Gson parsing and serialising so that any exception is printed and turned into a null
 * return instead of being thrown. A null result therefore cannot be told apart from JSON that
 * really is null. A new Gson is built on every call.
 */
package ixrovik.dalsanex.netwrapper.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class TrycatchGson {

    public <T> T fromJson(String json, Class<T> classOfT){
        try {
            return new Gson().fromJson(json,classOfT);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public <T> T fromJsonType(String json, Type typeOfT) {
        try {
            return new Gson().fromJson(json,typeOfT);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public <R> String toJson(R r) {
        try {
            return new Gson().toJson(r);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
