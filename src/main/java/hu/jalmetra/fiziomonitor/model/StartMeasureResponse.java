/*
 * Holds active, url and method next to date, time and description; only the last three have
 * getters, and all six stay 0 or null until set.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * The start screen's data: the chosen device's description and the current date and time.
 */
public class StartMeasureResponse {

    private int active;
    private String url;
    private String method;
    /**
     * Date and time arrive as separate strings and are kept unparsed, so joining them is up to the
     * caller.
     */
    private String date;
    private String time;
    private String description;

    public void setActive(int active) {
        this.active = active;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
