/*
 * Serializable holder of four public strings: title, img, content and link.
 */
package com.elnoria.hschefu.shop.bean;

import java.io.Serializable;

public class ShareInfoVo implements Serializable {

    public String title;
    public String img;
    public String content;
    public String link;
}
