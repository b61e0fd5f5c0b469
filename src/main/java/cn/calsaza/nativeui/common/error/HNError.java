/*
 * Immutable description of a failed backend call, built by HouseHomeClientFactory.
 */
package cn.calsaza.nativeui.common.error;

/**
 * Why a call to the backend failed: the HTTP status, or -1 when there was no answer to read.
 */
public class HNError {
    private final int code;
    private final String message;

    public HNError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * When the code is -1 this is the exception's message, which becomes the text "null" when the
     * exception had none.
     */
    public String getMessage() {
        return message;
    }
}
