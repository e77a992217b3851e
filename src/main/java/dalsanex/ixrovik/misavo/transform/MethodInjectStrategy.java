/*
 * Call rewrite rule filled by StubConfigParser and printed by toString for MethodStubRecorder.
 */
package dalsanex.ixrovik.misavo.transform;

import java.util.List;
import java.util.Map;

/**
 * A rule that replaces calls of a method with a call to a static method that takes the receiver
 * first.
 */
public class MethodInjectStrategy {
    /** Owner of the method, dotted. */
    public String className;
    public String methodName;
    /**
     * Method descriptor, appended straight after the method name in toString, as dstDesc is after
     * the replacement's name.
     */
    public String methodDesc;
    /** How the call is rewritten, e.g. "REPLACE". */
    public String strategy;
    /** Owner of the replacement, dotted. */
    public String dstClassName;
    public String dstMethodName;
    public String dstDesc;
    /** Extra replacements for calls from given packages or classes ("src", "type", "dst"); may be null. */
    public List<Map<String, String>> specialReplace;

    @Override
    public String toString() {
        // Example: strategy REPLACE, a.B.c with (I)V and x.Y.z with (La/B;I)V print as "REPLACE
        // a.B.c(I)V -> x.Y.z(La/B;I)V".
        return strategy + " " + className + "." + methodName + methodDesc + " -> " + dstClassName + "." + dstMethodName + dstDesc;
    }
}
