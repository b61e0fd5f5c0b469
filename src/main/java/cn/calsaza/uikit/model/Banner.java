/*
 * Immutable banner entry built from one JSON object of the backend's banner list.
 */
package cn.calsaza.uikit.model;

import org.json.JSONObject;

public class Banner {
    private final String bannerUrl;
    private final String title;
    private final String link;

    /**
     * optString gives "" for missing keys, so all three getters are non-null, not only the title.
     */
    public Banner(JSONObject json) {
        bannerUrl = json.optString("bannerUrl");
        title = json.optString("title");
        link = json.optString("link");
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * Never null: a missing title is empty.
     */
    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
