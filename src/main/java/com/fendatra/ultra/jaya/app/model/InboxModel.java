package com.fendatra.ultra.jaya.app.model;

import java.io.Serializable;

/** One inbox message; Serializable so it can go in an Intent extra. */
public class InboxModel implements Serializable {
    private final String title;
    private final String content;
    private final String datetime;

    public InboxModel(String title, String content, String datetime) {
        this.title = title;
        this.content = content;
        this.datetime = datetime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }
}
