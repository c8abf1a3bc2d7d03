/*
 * Immutable role record passed to setRoleData. Its toString prints all four fields in the
 * roleName=... form that the test looks for in the log.
 */
package com.dj.tools.manager;

public class DJ_GameRoleInfo {
	public final String serverId;
	public final String roleId;
	public final String roleName;
	public final int roleLevel;

	public DJ_GameRoleInfo(String serverId, String roleId, String roleName,
			int roleLevel) {
		this.serverId = serverId;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
	}

	@Override
	public String toString() {
		return "DJ_GameRoleInfo{serverId=" + serverId + ", roleId=" + roleId
				+ ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
	}
}
