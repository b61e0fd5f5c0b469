/*
 * Holds one shared API object whose getBaseUrl() is the prefix of every request path, such as
 * "/banners.json". The path is appended as it is, so a base ending in a slash gives a double
 * slash.
 */
package cn.calsaza.business;

/**
 * The backend's address. It is read from the system property "api.base.url" on every call, so a
 * run or test can point it at its own server; without it, the backend on this machine.
 */
public class API {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    private static final API INSTANCE = new API();

    public static API getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080");
    }
}
