/*
 * ULogEntity is an ORMLite-mapped row for one log record, with key/value text, a system time, a
 * date and a unique UUID.
 */
package com.weltatix.client.database.model;

import java.util.Date;
import java.util.UUID;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ULogEntity {

    /**
     * The database assigns the id on insert, so it stays null until the row is created.
     */
    @DatabaseField(columnName = "id", generatedId = true )
    private Long id;

    @DatabaseField(columnName = "key")
    private String key;

    @DatabaseField(columnName = "value")
    private String value;

    @DatabaseField(columnName = "system_time")
    private Long systemTime;

    @DatabaseField(columnName = "date")
    private Date date;

    /**
     * The unique constraint makes a second insert with the same UUID fail.
     */
    @DatabaseField(columnName = "uuid", unique = true)
    private UUID uuid;

    /**
     * ORMLite needs a no-argument constructor to build rows when reading them.
     */
    public ULogEntity() {

    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(Long systemTime) {
        this.systemTime = systemTime;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
