/*
 * Holds one city for the local greenDAO store: id, name, code, pinyin and a hot flag are columns,
 * while the lpn list stays out of the table and reaches it only as StrLpn, the comma-joined text
 * that CityBeanDao binds and reads back.
 */
package com.elnoria.hschefu.shop.bean;

import java.util.List;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;


@Entity
public class CityBean {
    @Id
    private Long id;
    private String name;
    private String code;
    private String pinyin;
    private boolean hot;
    /**
     * Not a column; on entities loaded by CityBeanDao it stays null, since readEntity sets only
     * StrLpn.
     */
    @Transient
    private List<String> lpn;

    public CityBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public List<String> getLpn() {
        return lpn;
    }

    public void setLpn(List<String> lpn) {
        this.lpn = lpn;
        // Keeps StrLpn in step with the list: a list of A and B gives "A,B", an empty list gives
        // an empty string, and null clears StrLpn.
        this.StrLpn = lpn == null ? null : android.text.TextUtils.join(",", lpn);
    }

    /** The plate prefixes, comma-joined (stored). */
    public String StrLpn;

    public String getStrLpn() {
        return StrLpn;
    }

    public void setStrLpn(String strLpn) {
        this.StrLpn = strLpn;
    }
}
