/*
 * Holds four texts, title, content, url and img, plus a boolean flag that starts false.
 */
package com.elnoria.hschefu.shop.bean;

public class ShareInfoBean {
    private String title;
    private String content;
    private String url;
    private String img;
    /**
     * The field is isRefresh but its accessors are isRefresh and setRefresh, so bean tools that go
     * by accessors see a property named refresh.
     */
    private boolean isRefresh;

    public ShareInfoBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

}
