package hu.jalmetra.fiziomonitor.model;

import java.util.List;
import java.util.Map;

/**
 * One month of measurements: the days with one, the days with a full one, and their urls by date.
 */
public class Measure {

    private String status;
    private List<String> measureDates;
    private List<String> fullMeasureDates;
    private Map<String, Url> urls;

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getMeasureDates() {
        return measureDates;
    }

    public void setMeasureDates(List<String> measureDates) {
        this.measureDates = measureDates;
    }

    public List<String> getFullMeasureDates() {
        return fullMeasureDates;
    }

    public void setFullMeasureDates(List<String> fullMeasureDates) {
        this.fullMeasureDates = fullMeasureDates;
    }

    public void setUrls(Map<String, Url> urls) {
        this.urls = urls;
    }
}
