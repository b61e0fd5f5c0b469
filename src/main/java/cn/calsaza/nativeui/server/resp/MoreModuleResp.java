/*
 * Immutable module entry that HouseHomeClientFactory builds from one JSON object of the backend's
 * module list.
 */
package cn.calsaza.nativeui.server.resp;

import org.json.JSONObject;

public class MoreModuleResp {
    private final String name;
    private final String code;
    private final String iconUrl;
    private final String url;
    private final String title;
    private final String description;
    private final String logo;

    /**
     * optString returns "" for a missing key, so no getter returns null. A non-string value, such
     * as a number, is kept as its text.
     */
    public MoreModuleResp(JSONObject json) {
        name = json.optString("name");
        code = json.optString("code");
        iconUrl = json.optString("iconUrl");
        url = json.optString("url");
        title = json.optString("title");
        description = json.optString("description");
        logo = json.optString("logo");
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }
}
