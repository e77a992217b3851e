/*
 * Immutable pair of strings built through the nested builder; PandoraEx matches the scene against
 * the app state and acts on the strategy.
 */
package dalsanex.ixrovik.qmethod.pandoraex.api;

/**
 * In which scene ({@link Constant}.SCENE_*) a call is handled with which strategy
 * ({@link Constant}.STRATEGY_*).
 */
public class Rule {
    public final String scene;
    public final String strategy;

    private Rule(Builder builder) {
        this.scene = builder.scene;
        this.strategy = builder.strategy;
    }

    @Override
    public String toString() {
        return "Rule{scene=" + scene + ", strategy=" + strategy + '}';
    }

    public static class Builder {
        /**
         * With nothing set, both fields stay normal, so new Builder().build() gives a rule with
         * the same content as the default rule.
         */
        private String scene = Constant.SCENE_NORMAL;
        private String strategy = Constant.STRATEGY_NORMAL;

        public Builder scene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder strategy(String strategy) {
            this.strategy = strategy;
            return this;
        }

        public Rule build() {
            return new Rule(this);
        }
    }
}
