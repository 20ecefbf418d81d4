/*
 * A mutable bean for the player's role; AKHttpUtil.getOrder sends its id, name, level and server
 * as order form fields. Strings start empty, and only setPayNotifyUrl maps null back to "".
 */
package com.fennerix.proxy.framework.bean;

/**
 * The game's role, given with createRole, enterGame and roleUpLevel.
 */
public class WDRoleParam {
    private String roleId = "";
    private String roleName = "";
    /**
     * Defaults to 0; getOrder sends it as decimal text, such as "12".
     */
    private int roleLevel;
    private String serverId = "";
    private String payNotifyUrl = "";

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl == null ? "" : payNotifyUrl;
    }

    @Override
    public String toString() {
        return "roleId:" + roleId + "\nroleName:" + roleName + "\nroleLevel:" + roleLevel
                + "\nserverId:" + serverId + "\npayNotifyUrl:" + payNotifyUrl;
    }
}
