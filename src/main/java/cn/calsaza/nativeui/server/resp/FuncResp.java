/*
 * Mutable holder for one function entry: name, code, icon url and target url, plus title,
 * description and logo. Unlike MoreModuleResp it is not parsed from JSON here; each field is
 * filled through its own setter.
 */
package cn.calsaza.nativeui.server.resp;

public class FuncResp {
    /**
     * Every field stays null until its setter is called.
     */
    private String name;
    private String code;
    private String iconUrl;
    private String url;
    private String title;
    private String description;
    private String logo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
