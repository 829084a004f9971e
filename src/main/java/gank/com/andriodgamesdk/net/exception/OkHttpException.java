/*
 * Carries an int code beside the message. getMsg returns getMessage, which is null when the source
 * IOException had no message.
 */
package gank.com.andriodgamesdk.net.exception;

/**
 * Failure handed to DisposeDataListener.onFailure: -1 transport error, -2 body not JSON, otherwise
 * the server's code and msg.
 */
public class OkHttpException extends Exception {
    private final int code;

    public OkHttpException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
