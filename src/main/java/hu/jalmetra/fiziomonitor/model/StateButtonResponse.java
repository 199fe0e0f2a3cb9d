/*
 * Holds five fields set one by one; newMeasureButton, id, active and url can be read back, while
 * method is only stored.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * The home card's state: whether a new measurement may start, and the ongoing one's id and step.
 */
public class StateButtonResponse {

    /**
     * The ints stay 0 and the strings null until their setters run, so a missing value reads as 0.
     */
    private int newMeasureButton;
    private int id;
    private int active;
    private String url;
    private String method;

    public int getNewMeasureButton() {
        return newMeasureButton;
    }

    public void setNewMeasureButton(int newMeasureButton) {
        this.newMeasureButton = newMeasureButton;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActive() {
        return active;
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
}
