/*
 * Stand-in for the PLM platform's security token: the user, role (security context), project and organization a
 * context works under. The stand-in's sessions carry the user and role; they belong to no project or organization.
 */
package com.lanvebex.vplmsecurity;

import matrix.db.Context;

public class PLMSecurityToken {

    private final Context context;

    public PLMSecurityToken(Context context) {
        this.context = context;
    }

    public String getUserId() {
        return context.getUser();
    }

    public String getRoleId() {
        return context.getRole();
    }

    public String getProjectId() {
        return "";
    }

    public String getOrganizationId() {
        return "";
    }
}
