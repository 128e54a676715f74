/*
 * Holds one page of feedback entries, with items in the order they were filled in. Each ItemsBean
 * carries an id, a title, a status string and a creation time.
 */
package com.app.login_ky.bean;

import java.util.List;

/**
 * One page of the user's feedback list.
 */
public class CheckFeedBackBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A summary only; description and reply are carried by FeedBackDetail.
     */
    public static class ItemsBean {
        private int id;
        private String title;
        // "0" pending, "1" handled
        private String status;
        private long created_at;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public long getCreated_at() {
            return created_at;
        }
    }
}
