/* Stand-in for the PLM platform's project-role access of a folder: which project roles get which access, kept on the folder as XML. */
package com.calnera.apps.program;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class ProjectRoleVaultAccess {

    private final String defaultAccess;

    private ProjectRoleVaultAccess(String defaultAccess) {
        this.defaultAccess = defaultAccess;
    }

    /** The role accesses of a new folder from its default access. */
    public static ProjectRoleVaultAccess getInstance(Context context, String defaultAccess) throws FrameworkException {
        return new ProjectRoleVaultAccess(defaultAccess);
    }

    /** The role accesses as the folder keeps them: the stand-in's schema has no project roles, so none (""). */
    public String toXML() {
        return "";
    }
}
