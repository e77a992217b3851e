/*
 * Carries the module and system API of one call, with the scene and strategy of the rule PandoraEx
 * chose for it; one is built per reported call and handed to IReporter.
 */
package dalsanex.ixrovik.qmethod.pandoraex.api;

/**
 * One monitored call and how it was handled.
 */
public class ReportStrategy {
    public final String module;
    public final String systemApi;
    public final String scene;
    public final String strategy;
    /** The caller's stack, when collecting stacks is on; else null. */
    public final String stack;

    public ReportStrategy(String module, String systemApi, String scene, String strategy, String stack) {
        this.module = module;
        this.systemApi = systemApi;
        this.scene = scene;
        this.strategy = strategy;
        this.stack = stack;
    }

    @Override
    public String toString() {
        // The stack part is left out entirely when no stack was collected.
        return "ReportStrategy{module=" + module + ", systemApi=" + systemApi + ", scene=" + scene
                + ", strategy=" + strategy + (stack != null ? ", stack=" + stack : "") + '}';
    }
}
