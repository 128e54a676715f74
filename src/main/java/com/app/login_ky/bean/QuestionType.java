package com.app.login_ky.bean;

/**
 * A feedback question type; the id is sent as the feedback's type.
 */
public class QuestionType {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
