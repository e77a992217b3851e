/*
 * PandoraEx calls only d, through logD, and writes nothing while no logger is set.
 */
package dalsanex.ixrovik.qmethod.pandoraex.api;

/**
 * Where PandoraEx writes its log.
 */
public interface ILogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);
}
