/*
 * Holds a device's id, name and measure type; equality and hash use the id alone, so copies with
 * other names or types still match in lists, sets and maps.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * A measuring device. Two devices are equal when their ids are.
 */
public class MeasureDevice {

    private int id;
    private String name;
    private int measureType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        return o instanceof MeasureDevice && ((MeasureDevice) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
