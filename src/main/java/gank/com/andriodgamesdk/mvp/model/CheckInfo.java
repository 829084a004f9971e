/*
 * Immutable pair: both values are fixed at construction.
 */
package gank.com.andriodgamesdk.mvp.model;

/**
 * Type and message of a successful account check.
 */
public class CheckInfo {
    private int type;
    private String message;

    public CheckInfo(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
