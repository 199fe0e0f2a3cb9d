package hu.jalmetra.fiziomonitor.model;

/**
 * The answer to starting or saving a diary. Both parsers store their date under startDate.
 */
public class DiaryResponse {

    private String status;
    private String error;
    private String startDate;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
