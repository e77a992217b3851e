/*
 * Keeps one course and level choice per user and subject pair, updating the stored row in place
 * when one exists and inserting the new object otherwise.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.SubjectElectDao;
import com.evronia.yayagushi.db.entity.SubjectElect;

public class SubjectElectDatabaseHelper {
    public static void saveSubjectElect(SubjectElect subjectElect) {
        BaseAppData appData = BaseAppData
                .getInstance(MainApplication.getInstance());
        SubjectElectDao dao = appData.getSubjectElectDao();
        // On a match only courseId, levelId and levelName are copied onto the stored row, and its
        // other fields stay; neither write checks free storage.
        SubjectElect oldSubjectElect = dao.getByUserAndSubject(subjectElect.userId, subjectElect.subjectId);
        if (oldSubjectElect != null) {
            oldSubjectElect.courseId = subjectElect.courseId;
            oldSubjectElect.levelId = subjectElect.levelId;
            oldSubjectElect.levelName = subjectElect.levelName;
            dao.update(oldSubjectElect);
        } else {
            dao.insert(subjectElect);
        }
    }

    public static SubjectElect getSubjectElect(long userId, long subjectId) {
        return BaseAppData.getInstance(MainApplication.getInstance())
                .getSubjectElectDao().getByUserAndSubject(userId, subjectId);
    }
}
