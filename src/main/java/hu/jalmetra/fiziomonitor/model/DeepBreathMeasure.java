package hu.jalmetra.fiziomonitor.model;

/**
 * The answer to starting a test of a measurement, with the test's id.
 */
public class DeepBreathMeasure {

    private String error;
    private int id;
    private int active;
    private String url;
    private String method;
    private int save;

    public void setError(String error) {
        this.error = error;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
