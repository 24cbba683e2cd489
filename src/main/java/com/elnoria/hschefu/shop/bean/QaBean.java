/*
 * Pairs one question with its answer as two texts, both null until set; the underscored names
 * carry over into the getters and setters too.
 */
package com.elnoria.hschefu.shop.bean;

public class QaBean {
    private String qa_question;
    private String qa_answer;

    public QaBean() {
    }

    public String getQa_question() {
        return qa_question;
    }

    public void setQa_question(String qa_question) {
        this.qa_question = qa_question;
    }

    public String getQa_answer() {
        return qa_answer;
    }

    public void setQa_answer(String qa_answer) {
        this.qa_answer = qa_answer;
    }

}
