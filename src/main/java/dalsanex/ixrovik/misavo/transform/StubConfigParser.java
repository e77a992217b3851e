/*
 * Builds field and method rewrite rules from the maps of a configuration, splitting each "src" and
 * "dst" name with ownerOf and memberOf. The method parser checks both names first and logs and
 * drops a bad rule; the field parser copies whatever it finds, so missing keys leave null fields.
 * Descriptors and strategy names are taken as given.
 */
package dalsanex.ixrovik.misavo.transform;

import java.util.List;
import java.util.Map;

/**
 * Turns the key/value form of a rule ("src", "srcParam", "strategy", "dst", "dstParam",
 * "specialReplace") into a strategy. "src" and "dst" are a dotted class name and a member name
 * joined by the last ".".
 */
public class StubConfigParser {
    private static final String TAG = "StubConfigParser";

    public static FieldInjectStrategy parseFieldStrategy(Map<String, String> args) {
        FieldInjectStrategy strategy = new FieldInjectStrategy();
        String src = args.get("src");
        String dst = args.get("dst");
        strategy.className = ownerOf(src);
        strategy.fieldName = memberOf(src);
        strategy.fieldDesc = args.get("srcParam");
        strategy.dstClassName = ownerOf(dst);
        strategy.dstMethodName = memberOf(dst);
        strategy.dstDesc = args.get("dstParam");
        return strategy;
    }

    /**
     * Null when "src" or "dst" is missing or has no member part.
     */
    @SuppressWarnings("unchecked")
    public static MethodInjectStrategy parseMethodStrategy(Map<String, Object> args) {
        String src = (String) args.get("src");
        String dst = (String) args.get("dst");
        // ownerOf returns null for a null name and for a leading dot too, since the dot index must
        // be above 0.
        if (ownerOf(src) == null || ownerOf(dst) == null) {
            QMLog.log(TAG, "invalid method strategy: " + args);
            return null;
        }
        MethodInjectStrategy strategy = new MethodInjectStrategy();
        strategy.className = ownerOf(src);
        strategy.methodName = memberOf(src);
        strategy.methodDesc = (String) args.get("srcParam");
        strategy.strategy = (String) args.get("strategy");
        strategy.dstClassName = ownerOf(dst);
        strategy.dstMethodName = memberOf(dst);
        strategy.dstDesc = (String) args.get("dstParam");
        // A value that is not a List fails here with ClassCastException; element types are not
        // checked.
        strategy.specialReplace = (List<Map<String, String>>) args.get("specialReplace");
        return strategy;
    }

    private static String ownerOf(String name) {
        // Example: "android.telephony.TelephonyManager.getDeviceId" splits at the last dot into
        // "android.telephony.TelephonyManager" and "getDeviceId"; "foo" with no dot gives null.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : null;
    }

    private static String memberOf(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : null;
    }
}
