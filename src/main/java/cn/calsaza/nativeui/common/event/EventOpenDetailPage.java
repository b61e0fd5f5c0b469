/*
 * Immutable event object with no behaviour; its url is fixed when it is posted.
 */
package cn.calsaza.nativeui.common.event;

/**
 * Asks the news home to open a url as a detail page.
 */
public class EventOpenDetailPage {
    private final String url;

    public EventOpenDetailPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
