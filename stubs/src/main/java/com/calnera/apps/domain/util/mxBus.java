/* Stand-in for the PLM platform's business object helper: changes an object's type, name, revision, vault or policy. */
package com.calnera.apps.domain.util;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;

public class mxBus {

    /** Changes the object (by id); a null value keeps what the object has. */
    public static void change(Context context, String objectId, String type, String name, String revision, String vault, String policy)
            throws Exception {
        Store.Obj obj = Store.get().object(objectId);
        if (obj == null) {
            throw new FrameworkException("No business object with id '" + objectId + "'");
        }
        new BusinessObject(obj.id).change(context, type == null ? obj.type : type, name == null ? obj.name : name,
                revision == null ? obj.revision : revision, vault == null ? obj.vault : vault, policy == null ? obj.policy : policy);
    }
}
