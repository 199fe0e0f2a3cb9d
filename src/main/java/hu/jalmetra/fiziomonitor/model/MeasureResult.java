/*
 * A settable holder of a closed measurement's fields, with every time kept as the string received
 * and not parsed; status, start and end time, organic illness, type and device id have getters,
 * while id, title, state measure time and diary close time can only be set.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * The result of a closed measurement.
 */
public class MeasureResult {

    private String status;
    /**
     * The id is stored but has no getter, so nothing outside can read it back.
     */
    private int id;
    private String startTime;
    private int organicIllness;
    private int type;
    private String title;
    private int measureDeviceId;
    private String endTime;
    private String stateMeasureTime;
    /**
     * Unset strings stay null and unset ints 0, so readers cannot tell a zero from a missing
     * value.
     */
    private String diaryCloseTime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getOrganicIllness() {
        return organicIllness;
    }

    public void setOrganicIllness(int organicIllness) {
        this.organicIllness = organicIllness;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMeasureDeviceId() {
        return measureDeviceId;
    }

    public void setMeasureDeviceId(int measureDeviceId) {
        this.measureDeviceId = measureDeviceId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStateMeasureTime(String stateMeasureTime) {
        this.stateMeasureTime = stateMeasureTime;
    }

    public void setDiaryCloseTime(String diaryCloseTime) {
        this.diaryCloseTime = diaryCloseTime;
    }
}
