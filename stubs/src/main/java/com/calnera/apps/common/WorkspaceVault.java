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
}
