package hu.jalmetra.fiziomonitor.model;

/**
 * The answer to a login: its status, and the token on success or the error text on a 422.
 */
public class Login {

    private int status;
    private String error;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
