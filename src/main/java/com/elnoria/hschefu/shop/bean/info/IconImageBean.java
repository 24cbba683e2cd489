package com.elnoria.hschefu.shop.bean.info;

/**
 * 用来放头像信息的UploadImageBean
 */

public class IconImageBean extends UploadImageBean {
}
