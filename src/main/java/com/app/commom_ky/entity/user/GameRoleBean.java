/*
 * Read-only record of the player's role and server, as returned by
 * UserInfoOperateUtil.getGameRoleInfo.
 */
package com.app.commom_ky.entity.user;

/**
 * The player's game role; every field stays null until the game reports its role.
 */
public class GameRoleBean {

    private String roleid;
    private String rolename;
    private String serverid;
    private String servername;

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so an empty role reads GameRoleBean{roleid=null,
        // rolename=null, …}.
        return "GameRoleBean{roleid=" + roleid + ", rolename=" + rolename + ", serverid=" + serverid
                + ", servername=" + servername + "}";
    }
}
