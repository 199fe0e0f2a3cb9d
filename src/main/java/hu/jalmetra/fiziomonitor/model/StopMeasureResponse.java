/*
 * Holds fourteen fields of a stop answer, each with a setter; save is the only one with a getter,
 * so the rest are stored but not read back through this class.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * The answer to stopping a measurement, with the closed measurement's fields.
 */
public class StopMeasureResponse {

    /**
     * status is an int here, unlike the String status of MeasureResult.
     */
    private int status;
    private String url;
    private String time;
    private int save;
    private String message;
    /**
     * The four id fields are separate ints, each 0 until its setter runs.
     */
    private int stateMeasureId;
    private int userId;
    private int deviceId;
    /**
     * Start and stop times are kept as the strings given, not parsed.
     */
    private String startTime;
    private String stopTime;
    private int organicIllness;
    /**
     * closed is an int rather than a boolean, so any value is accepted.
     */
    private int closed;
    private int type;
    private int measureId;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStateMeasureId(int stateMeasureId) {
        this.stateMeasureId = stateMeasureId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setOrganicIllness(int organicIllness) {
        this.organicIllness = organicIllness;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }
}
