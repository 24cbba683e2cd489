/*
 * Holds one article record in plain private fields, each reachable through a getter and setter,
 * with a no-argument constructor so an empty instance can be made and filled field by field. Every
 * field starts null except article_reader, an int that starts at 0.
 */
package com.elnoria.hschefu.shop.bean;

import java.util.List;

public class ArticlebBean {
    private String article_id;
    private String article_title;
    private List<String> article_img;
    private String article_ot;
    private int article_reader;
    private String article_display;

    public ArticlebBean() {
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public List<String> getArticle_img() {
        return article_img;
    }

    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show in this
     * bean.
     */
    public void setArticle_img(List<String> article_img) {
        this.article_img = article_img;
    }

    public String getArticle_ot() {
        return article_ot;
    }

    public void setArticle_ot(String article_ot) {
        this.article_ot = article_ot;
    }

    public int getArticle_reader() {
        return article_reader;
    }

    public void setArticle_reader(int article_reader) {
        this.article_reader = article_reader;
    }

    public String getArticle_display() {
        return article_display;
    }

    public void setArticle_display(String article_display) {
        this.article_display = article_display;
    }

}
