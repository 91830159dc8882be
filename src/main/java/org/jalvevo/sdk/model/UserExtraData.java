/*
 * Mutable bean for one role's data. Only dataType, roleID, roleName, roleLevel and serverID can be
 * read back; the other fields have setters only. Until set, Strings are null and numbers are 0.
 */
package org.jalvevo.sdk.model;

/**
 * 游戏内角色信息, as Unity's submitExtraData JSON carries it.
 */
public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Creation time as a long; it has a setter but no getter.
     */
    private long roleCTime;
    /**
     * roleLevel is a String while serverID below is an int, so callers pass the level as text.
     */
    private String roleLevel;
    private String guild;
    private int serverID;
    private String serverName;
    /**
     * moneyNum is a long and vipLevel an int; neither can be read back from an instance.
     */
    private long moneyNum;
    private int vipLevel;

    public int getDataType() { return dataType; }

    public void setDataType(int dataType) { this.dataType = dataType; }

    public String getRoleID() { return roleID; }

    public void setRoleID(String roleID) { this.roleID = roleID; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleCTime(long roleCTime) { this.roleCTime = roleCTime; }

    public String getRoleLevel() { return roleLevel; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setGuild(String guild) { this.guild = guild; }

    public int getServerID() { return serverID; }

    public void setServerID(int serverID) { this.serverID = serverID; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setMoneyNum(long moneyNum) { this.moneyNum = moneyNum; }

    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
}
