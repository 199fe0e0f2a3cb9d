/*
 * Holds four strings that Gson fills through reflection under the JSON keys named by the Conn
 * constants; with no setters, a key missing from the JSON leaves its field null, and the date of
 * birth stays an unparsed string.
 */
package hu.jalmetra.fiziomonitor.model;

import com.google.gson.annotations.SerializedName;

import hu.jalmetra.fiziomonitor.api.Conn;

/**
 * The logged in user, read by Gson from the server's user object.
 */
public class User {

    @SerializedName(Conn.KEY_NAME)
    private String name;
    @SerializedName(Conn.KEY_EMAIL)
    private String email;
    @SerializedName(Conn.KEY_DATE_OF_BIRTH)
    private String dateOfBirth;
    @SerializedName(Conn.KEY_SEX)
    private String sex;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getSex() {
        return sex;
    }
}
