/*
 * Room row for fancy_days_entity, with one column per public field; booleans are stored as 0 or 1.
 * toString prints every field.
 */
package com.pd.clock.orm.entity.module_fancy_days;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "fancy_days_entity")
public class FancyDaysEntity {
    /**
     * The database assigns the value when an entity is inserted with uid 0, so 0 marks an entity
     * that has not been stored yet.
     */
    @PrimaryKey(autoGenerate = true)
    public long uid;
    public String title;
    public boolean expired;
    public long addTime;
    public long expireTime;
    public boolean logicDelete;

    @NonNull
    @Override
    public String toString() {
        return "FancyDaysEntity{" +
                "uid=" + uid +
                ", title='" + title + '\'' +
                ", expired=" + expired +
                ", addTime=" + addTime +
                ", expireTime=" + expireTime +
                ", logicDelete=" + logicDelete +
                '}';
    }
}
