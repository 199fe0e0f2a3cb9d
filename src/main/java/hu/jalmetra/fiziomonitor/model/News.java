package hu.jalmetra.fiziomonitor.model;

import com.google.gson.annotations.SerializedName;

import hu.jalmetra.fiziomonitor.util.JsonUtil;

/**
 * A news item, read by Gson from the server's list.
 */
public class News {

    @SerializedName(JsonUtil.KEY_TITLE)
    private String title;
    @SerializedName(JsonUtil.KEY_CONTENT)
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
