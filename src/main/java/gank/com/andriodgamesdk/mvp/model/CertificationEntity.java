/*
 * Holds the age and verification flag from the attestation reply.
 */
package gank.com.andriodgamesdk.mvp.model;

/**
 * "data" block of the attestation reply of update.php.
 */
public class CertificationEntity {
    /**
     * An int here, while SdkUser keeps userage as text.
     */
    private int userage;
    private String isverify;

    public int getUserage() {
        return userage;
    }

    public String getIsverify() {
        return isverify;
    }
}
