package dalsanex.ixrovik.misavo.transform;

/**
 * Log of the rewriting configuration.
 */
public class QMLog {
    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            System.out.println("[" + tag + "] " + msg);
        }
    }

    /**
     * Logs the parts joined without separator.
     */
    public static void logJoined(String tag, String... parts) {
        if (enabled) {
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                builder.append(part);
            }
            log(tag, builder.toString());
        }
    }
}
