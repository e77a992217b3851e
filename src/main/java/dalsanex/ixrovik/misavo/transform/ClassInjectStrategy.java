/*
 * Groups the field and method rewrite rules of one class; both lists start empty and, being final,
 * are only ever filled, never replaced.
 */
package dalsanex.ixrovik.misavo.transform;

import java.util.ArrayList;
import java.util.List;

/**
 * All field and method rules of one source class.
 */
public class ClassInjectStrategy {
    /** The source class, dotted. */
    public String className;
    public final List<FieldInjectStrategy> fieldStrategies = new ArrayList<>();
    public final List<MethodInjectStrategy> methodStrategies = new ArrayList<>();
}
