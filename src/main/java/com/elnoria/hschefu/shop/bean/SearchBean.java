/*
 * Stores one entered search text for greenDAO, keyed by a Long time value instead of a separate
 * id.
 */
package com.elnoria.hschefu.shop.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class SearchBean {
    private String search;
    /**
     * As the key, equal time values mean the same record, so two searches stored with one time
     * share a key.
     */
    @Id
    private Long time;

    public SearchBean() {
    }

    public SearchBean(String search, Long time) {
        this.search = search;
        this.time = time;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
