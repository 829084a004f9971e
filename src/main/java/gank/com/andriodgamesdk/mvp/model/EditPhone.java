/*
 * One saved phone number used to pre-fill phone login.
 */
package gank.com.andriodgamesdk.mvp.model;

/**
 * Saved phone-login entry (list stored as JSON under "savephones").
 */
public class EditPhone {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
