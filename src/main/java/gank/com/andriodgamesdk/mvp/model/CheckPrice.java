/*
 * money must be parsed before arithmetic, for example "30" becomes 30.
 */
package gank.com.andriodgamesdk.mvp.model;

/**
 * Reply of rechargemount1.php: money is the recharge sum as integer text.
 */
public class CheckPrice {
    private int code;
    private String money;

    public int getCode() {
        return code;
    }

    public String getMoney() {
        return money;
    }
}
