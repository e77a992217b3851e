/*
 * Holds one process-wide configuration of application, fixed headers, an InfoGetter and an
 * AutoRegister, read through getInstance(). A Builder gathers the values, and build() installs a
 * new instance in place of the current one. Until then the instance comes from an empty Builder,
 * with no headers and null from the other getters, so configuration must finish before those are
 * used.
 */
package ixrovik.dalsanex.netwrapper;

import android.app.Application;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Map;

public class NetWrapper {
    /**
     * Created eagerly, so getInstance() has a value before any build() runs.
     */
    private static NetWrapper instance = new NetWrapper(new Builder());
    private final Application application;
    private final Map<String, String> headers;
    private final InfoGetter infoGetter;
    private final AutoRegister autoRegister;
    public static boolean debug;

    public static NetWrapper setInstance(NetWrapper instance) {
        NetWrapper.instance = instance;
        return instance;
    }

    public static NetWrapper getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public AutoRegister getAutoRegister() {
        return autoRegister;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public InfoGetter getInfoGetter() {
        return infoGetter;
    }

    private NetWrapper(Builder builder) {
        // A read-only view over the Builder's map: getHeaders() cannot change it, but a later
        // addHeader on the same Builder still shows through.
        this.headers = Collections.unmodifiableMap(builder.headers);
        this.infoGetter = builder.infoGetter;
        this.autoRegister = builder.autoRegister;
        this.application = builder.application;
    }

    public static class Builder {
        private ArrayMap<String, String> headers = new ArrayMap<>();
        private InfoGetter infoGetter;
        private AutoRegister autoRegister;
        private Application application;

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder setInfoGetter(InfoGetter getter) {
            this.infoGetter = getter;
            return this;
        }

        public Builder setAutoRegister(AutoRegister autoRegister) {
            this.autoRegister = autoRegister;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public void build() {
            NetWrapper.setInstance(new NetWrapper(this));
        }
    }
}
