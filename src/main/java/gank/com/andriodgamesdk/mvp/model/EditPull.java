/*
 * Immutable saved login entry. All five values are fixed by the constructor.
 */
package gank.com.andriodgamesdk.mvp.model;

/**
 * Saved account entry (list stored as JSON under "loginuser"); type 1 account, 2 guest.
 */
public class EditPull {
    private String account;
    private String password;
    private int type;
    private String uid;
    /**
     * Set by the constructor but has no getter, so code here cannot read it back.
     */
    private String phone;

    public EditPull(String account, String password, int type, String uid, String phone) {
        this.account = account;
        this.password = password;
        this.type = type;
        this.uid = uid;
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }
}
