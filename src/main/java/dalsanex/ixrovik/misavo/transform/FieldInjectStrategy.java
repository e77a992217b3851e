/*
 * Field-read rewrite rule filled by StubConfigParser, printed by toString as owner.field:desc ->
 * owner.getter plus descriptor.
 */
package dalsanex.ixrovik.misavo.transform;

/**
 * A rule that replaces reads of a static field with a call to a static getter.
 */
public class FieldInjectStrategy {
    /** Owner of the field, dotted. */
    public String className;
    public String fieldName;
    /** Type descriptor of the field. */
    public String fieldDesc;
    /** Owner of the getter, dotted. */
    public String dstClassName;
    public String dstMethodName;
    /**
     * Method descriptor of the getter, appended straight after its name in toString.
     */
    public String dstDesc;

    @Override
    public String toString() {
        return className + "." + fieldName + ":" + fieldDesc + " -> " + dstClassName + "." + dstMethodName + dstDesc;
    }
}
