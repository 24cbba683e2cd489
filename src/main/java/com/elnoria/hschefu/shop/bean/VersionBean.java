/*
 * Holds two version strings, ver_earliest and ver_version, both set by the constructor and
 * replaceable through setters. Nothing here compares or parses them.
 */
package com.elnoria.hschefu.shop.bean;

/**
 * APP版本升级信息
 */
public class VersionBean {
    private String ver_earliest;
    private String ver_version;

    public VersionBean(String ver_earliest, String ver_version) {
        this.ver_earliest = ver_earliest;
        this.ver_version = ver_version;
    }

    public String getVer_earliest() {
        return ver_earliest;
    }

    public void setVer_earliest(String ver_earliest) {
        this.ver_earliest = ver_earliest;
    }

    public String getVer_version() {
        return ver_version;
    }

    public void setVer_version(String ver_version) {
        this.ver_version = ver_version;
    }
}
