/*
 * Read-only holder filled from a parsed reply: with no setters, code, msg and the nested Data with
 * its User come only from the JSON.
 */
package gank.com.andriodgamesdk.mvp.model;

import com.renribex.sdkcommunication.entity.User;

/**
 * Reply of update20220110.php: {code, msg, data: {user}}.
 */
public class Result {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private User user;

        public User getUser() {
            return user;
        }
    }
}
