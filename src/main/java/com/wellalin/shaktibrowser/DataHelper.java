package com.wellalin.shaktibrowser;

/**
 * One bookmark or history row, as DatabaseHandler reads it and HistoryRecyclerAdaptor shows it.
 */
public class DataHelper {
    private String id;
    private String title;
    private String pageurl;
    private String added_time;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageurl() {
        return pageurl;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public void setAdded_time(String added_time) {
        this.added_time = added_time;
    }
}
