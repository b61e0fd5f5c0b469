/*
 * Immutable video entry built from one JSON object of the backend's list; a missing title or url
 * becomes "" through optString.
 */
package cn.calsaza.uikit.model;

import org.json.JSONObject;

public class Video {
    private final String title;
    private final String url;

    public Video(JSONObject json) {
        title = json.optString("title");
        url = json.optString("url");
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
