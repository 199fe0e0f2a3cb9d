package hu.jalmetra.fiziomonitor.model;

/**
 * The answer to starting a test of a measurement, with the test's id.
 */
public class DeepBreathMeasure extends MeasureResponse {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
