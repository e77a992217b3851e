/*
 * Declares insert, update and a lookup by user and subject for subject_elect rows; the lookup
 * returns one SubjectElect, or null when none matches.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.evronia.yayagushi.db.entity.SubjectElect;

@Dao
public interface SubjectElectDao {
    @Insert
    void insert(SubjectElect subjectElect);

    @Update
    void update(SubjectElect subjectElect);

    @Query("SELECT * FROM subject_elect WHERE user_id = :userId AND subject_id = :subjectId")
    SubjectElect getByUserAndSubject(long userId, long subjectId);
}
