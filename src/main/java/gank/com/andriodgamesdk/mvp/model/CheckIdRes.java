/*
 * Holds only the integer code of the id check.
 */
package gank.com.andriodgamesdk.mvp.model;

/**
 * Reply of checkCardId.php: code 0 accepted, -1 already registered.
 */
public class CheckIdRes {
    private int code;

    public int getCode() {
        return code;
    }
}
