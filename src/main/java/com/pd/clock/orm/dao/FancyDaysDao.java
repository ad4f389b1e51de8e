/*
 * Declares the Room access contract for the fancy_days_entity table: insert and update that
 * replace on conflict, delete by entity, and a query for rows that expire later than a given time.
 */
package com.pd.clock.orm.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;

import java.util.List;

@Dao
public interface FancyDaysDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(FancyDaysEntity fancyDaysEntity);

    @Delete
    int delete(FancyDaysEntity fancyDaysEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(FancyDaysEntity fancyDaysEntity);

    /**
     * The comparison is strict, and the results come back in ascending order of expireTime.
     */
    @Query("SELECT * FROM fancy_days_entity WHERE expireTime > :expTime ORDER BY expireTime")
    List<FancyDaysEntity> queryNotExpired(long expTime);
}
