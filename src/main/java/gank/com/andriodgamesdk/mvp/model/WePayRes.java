/*
 * Reply holding mweb_url; with no setter, only parsing fills it.
 */
package gank.com.andriodgamesdk.mvp.model;

/**
 * Reply of h5_pay.php.
 */
public class WePayRes {
    private String mweb_url;

    public String getMweb_url() {
        return mweb_url;
    }
}
