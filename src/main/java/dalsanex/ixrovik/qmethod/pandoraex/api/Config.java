/*
 * Holds an immutable rule list for one module, or for one system API of it, built step by step
 * through the nested builder and handed to PandoraEx.updateConfig, where the module and system API
 * pair is the key that a later config replaces.
 */
package dalsanex.ixrovik.qmethod.pandoraex.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules for the calls of one module (e.g. "appinfo", "clipboard"); with a system API
 * (e.g. "PM#G_IN_APPS") only for that call, without one for every call of the module.
 */
public class Config {
    public final String module;
    /**
     * Null makes the config cover every call of the module that no config naming its API has
     * already answered.
     */
    public final String systemApi;
    public final List<Rule> rules;

    private Config(Builder builder) {
        this.module = builder.module;
        this.systemApi = builder.systemApi;
        // The rules are copied here, so rules added to the builder after build() leave this config
        // unchanged.
        this.rules = Collections.unmodifiableList(new ArrayList<>(builder.rules));
    }

    @Override
    public String toString() {
        return "Config{module=" + module + ", systemApi=" + systemApi + ", rules=" + rules + '}';
    }

    public static class Builder {
        private String module;
        private String systemApi;
        private final List<Rule> rules = new ArrayList<>();

        public Builder module(String module) {
            this.module = module;
            return this;
        }

        public Builder systemApi(String systemApi) {
            this.systemApi = systemApi;
            return this;
        }

        /**
         * Rules are tried in the order added; the first whose scene holds decides.
         */
        public Builder addRule(Rule rule) {
            this.rules.add(rule);
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
