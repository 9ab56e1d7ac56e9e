/* Stand-in for the PLM platform's folder (workspace vault) bean. */
package com.calnera.apps.common;

import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class WorkspaceVault extends DomainObject {

    /** Copies the folder structure of the source under the target: the stand-in copies none (objectMap stays as it is). */
    public static void cloneStructure(Context context, DomainObject source, DomainObject target, Map objectMap,
            boolean copyFiles, ContentReplicateOptions options) throws FrameworkException {
    }

    public static final String POLICY_WORKSPACE_VAULT = matrix.db.Store.get().schemaName("policy_WorkspaceVault");
    public static final String POLICY_CONTROLLED_FOLDER = matrix.db.Store.get().schemaName("policy_ControlledFolder");
    public static final String TYPE_PROJECT_MANAGEMENT = matrix.db.Store.get().schemaName("type_ProjectManagement");

    /** Grants the users (name to access; "None": no access) their access on the folder: the entry of each one's project, NAME_PRJ. */
    public void setUserPermissions(Context context, Map accesses) throws FrameworkException {
        for (Object user : accesses.keySet()) {
            String access = String.valueOf(accesses.get(user));
            if ("None".equals(access)) {
                com.calnera.apps.domain.DomainAccess.deleteObjectOwnership(context, getObjectId(), null, user + "_PRJ",
                        "Create Ownership on Workspace Vault");
            } else {
                com.calnera.apps.domain.DomainAccess.createObjectOwnership(context, getObjectId(), null, user + "_PRJ", access,
                        "Create Ownership on Workspace Vault", true);
            }
        }
    }
}
