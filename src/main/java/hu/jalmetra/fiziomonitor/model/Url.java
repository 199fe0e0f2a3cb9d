/*
 * Holds active, url, method, date and time for one date; Measure keeps these in a map keyed by
 * date string, and with setters only, the class gives no way to read them back.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * Where one day's measurement can be reached.
 */
public class Url {

    private int active;
    private String url;
    private String method;
    private String date;
    private String time;

    public void setActive(int active) {
        this.active = active;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
