/*
 * Holds what JsonUtil.parseMonitorResponse reads from the server's answer to opening a monitor
 * session: a status, a session token and id, a message, a progress count and a title. Any key
 * missing from the answer leaves its field at the default, null or 0.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * The answer to opening a monitor session.
 */
public class WebSocketResponse {

    /**
     * Kept as text. A numeric status of 200 in the answer reads back as "200".
     */
    private String status;
    private String token;
    private int id;
    private String message;
    private int inProgress;
    private String title;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInProgress(int inProgress) {
        this.inProgress = inProgress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
