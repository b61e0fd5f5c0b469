/*
 * Immutable holder for the userIndex value that AccountUtils reads from the stored JSON config.
 */
package cn.calsaza.business.model;

public class AppConfigModel {
    private final String userIndex;

    public AppConfigModel(String userIndex) {
        this.userIndex = userIndex;
    }

    public String getUserIndex() {
        return userIndex;
    }
}
