package com.jz.jzlive.model;

/**
 * JSON payload of a custom IM message: type 1 question, 2 picture (content is its URL).
 */
public class IMCustomMsgBean {
    /**
     * Decides how content is read: question text for 1, picture URL for 2.
     */
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
