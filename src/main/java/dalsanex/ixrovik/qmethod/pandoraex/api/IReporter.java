/*
 * Called on the monitored call's own thread, before the chosen strategy runs.
 */
package dalsanex.ixrovik.qmethod.pandoraex.api;

/**
 * Receives a report for each monitored system call.
 */
public interface IReporter {
    void report(ReportStrategy reportStrategy);
}
