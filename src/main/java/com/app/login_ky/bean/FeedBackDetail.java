/*
 * Read-only record of one feedback entry: its title and description, a status string, any reply
 * and a creation time. It has only getters, so the values come from whatever fills the fields.
 */
package com.app.login_ky.bean;

public class FeedBackDetail {

    private int id;
    // "0" pending, "1" handled
    private String status;
    private String reply;
    private String title;
    private String description;
    private long created_at;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getReply() {
        return reply;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getCreated_at() {
        return created_at;
    }
}
