/*
 * Holds error, active, url, method and save of one step; only url and save can be read back, ints
 * stay 0 and strings null until set, and DeepBreathMeasure adds an id on top.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * The answer to one step of a measurement.
 */
public class MeasureResponse {

    private String error;
    private int active;
    private String url;
    private String method;
    private int save;

    public void setError(String error) {
        this.error = error;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }
}
