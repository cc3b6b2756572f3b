/*
 * An ObjectBox entity that holds one queued report.
 */
package com.fenvivex.free.android.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A report waiting for upload: its time, its JSON content and how many sends have failed.
 */
@Entity
public class DBBean {
    /**
     * Left at 0 for a new bean, so ObjectBox assigns the id on put.
     */
    @Id
    public long id;
    public long time;
    public String content;
    public int count;

    public DBBean() {
    }

    public DBBean(long time, String content) {
        this.time = time;
        this.content = content;
    }
}
