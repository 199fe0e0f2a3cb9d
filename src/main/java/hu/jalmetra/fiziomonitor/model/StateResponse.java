/*
 * Carries four plain values, measureState, url, method and active, with no logic beyond getters
 * and setters. It also groups named integer constants in two nested classes. The setters accept
 * any int or String without checking them against those constants.
 */
package hu.jalmetra.fiziomonitor.model;

public class StateResponse extends BaseModel {

    private int measureState;
    private String url;
    private String method;
    private int active;

    public int getMeasureState() {
        return measureState;
    }

    public void setMeasureState(int measureState) {
        this.measureState = measureState;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    /**
     * These are non-static inner classes used only to hold constants. Because the fields are
     * compile-time constants, they are read as StateResponse.MeasureState.CLOSED without any
     * instance.
     */
    public class MeasureState {
        public static final int IN_PROGRESS = 0;
        public static final int CLOSED = 1;
    }

    /**
     * The codes are declared out of numeric order and are all distinct. A new code must not reuse
     * an existing value.
     */
    public class Active {
        public static final int START_MEASURE = 20;
        public static final int DETAILS = 10;
        public static final int DEEP_BREATH = 30;
        public static final int STOP_MEASURE = 40;
        public static final int ANS = 34;
        public static final int ORTHOSTATIC = 36;
        public static final int STROOP = 38;
        public static final int FILES_UPLOAD = 50;
    }

}
