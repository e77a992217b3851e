package dalsanex.ixrovik.misavo.transform;

/**
 * Switches of the privacy-call rewriting.
 */
public class QMethodExtensions {
    /**
     * When on, the destination class of every rule is added to the black list, so that the
     * monitors themselves are not rewritten.
     */
    public static boolean blackListEnabled = true;

    /**
     * When on, the rules marked for it get a special replacement for calls made from the Xiaomi
     * push package.
     */
    public static boolean miPushSpecialReplaceEnabled = false;
}
