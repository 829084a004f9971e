/*
 * Only the data block has a field here; code and msg are not kept.
 */
package gank.com.andriodgamesdk.mvp.model;

/**
 * Reply of update.php (type=attestation): {code, msg, data}.
 */
public class CertificationRes {
    private CertificationEntity data;

    public CertificationEntity getData() {
        return data;
    }
}
