/*
 * Walks each class's rules, fields before methods, and logs each through its toString under one
 * tag via QMLog, which stays silent while LogUtil is off.
 */
package dalsanex.ixrovik.misavo.transform.methoddelete;

import dalsanex.ixrovik.misavo.transform.ClassInjectStrategy;
import dalsanex.ixrovik.misavo.transform.FieldInjectStrategy;
import dalsanex.ixrovik.misavo.transform.MethodInjectStrategy;
import dalsanex.ixrovik.misavo.transform.QMLog;

import java.util.List;

/**
 * Writes every rule of the configuration to the log, one line each, so that the rewriting can
 * be checked against it.
 */
public class MethodStubRecorder {
    private static final String TAG = "MethodStubRecorder";

    /**
     * Order follows the input list; a null list or a null rule throws NullPointerException.
     */
    public static void record(List<ClassInjectStrategy> classStrategies) {
        for (ClassInjectStrategy classStrategy : classStrategies) {
            for (FieldInjectStrategy field : classStrategy.fieldStrategies) {
                QMLog.log(TAG, field.toString());
            }
            for (MethodInjectStrategy method : classStrategy.methodStrategies) {
                QMLog.log(TAG, method.toString());
            }
        }
    }
}
