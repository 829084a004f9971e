/*
 * Holds the game role's fields as text, even numeric ones such as level and vip. Every field is
 * null until set.
 */
package gank.com.andriodgamesdk.entity;

/**
 * Game role reported by the host.
 */
public class RoleEntity {
    private String roleid;
    private String rolename;
    private String serverid;
    private String servername;
    private String level;
    private String vip;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    /**
     * Has a setter but no getter here, so code here can only write it.
     */
    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
