/* Stand-in for the PLM platform's UserTask bean: here only its lookup of the workspace that holds a folder. */
package com.calnera.apps.common;

import java.util.List;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class UserTask {

    /**
     * The id of the workspace (project) that holds the folder: up its parent folders (sub vaults) to the top
     * folder, and from there to the object that holds that folder; "" where there is none.
     */
    public static String getProjectId(Context context, String folderId) throws FrameworkException {
        Store store = Store.get();
        Store.Obj folder = store.object(folderId);
        if (folder == null) {
            throw new FrameworkException("No business object with id '" + folderId + "'");
        }
        String id = folder.id;
        for (int guard = 0; guard < 1000; guard++) {
            List<Store.Rel> parents = store.rels(id, DomainConstants.RELATIONSHIP_SUB_VAULTS, false);
            if (parents.isEmpty()) {
                List<Store.Rel> holders = store.rels(id, DomainConstants.RELATIONSHIP_PROJECT_VAULTS, false);
                return holders.isEmpty() ? "" : holders.get(0).from;
            }
            id = parents.get(0).from;
        }
        return "";
    }
}
