/* Stand-in for the PLM platform's identification services: the Oxid of an object or connection of the store, by its physical (or object) id; an id of neither fails as the kernel's error #1500572. */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;

import matrix.db.Store;

public class IdentificationServicesProvider {

    public static IOxidService getOxidService() {
        return (context, physicalId) -> {
            Store store = Store.get();
            Store.Obj obj = store.object(physicalId);
            if (obj != null) {
                return new Oxid(obj.physicalId, obj.type, BaseKind.businessobject);
            }
            Store.Rel rel = store.rel(physicalId);
            if (rel != null) {
                return new Oxid(rel.physicalId, rel.type, BaseKind.connection);
            }
            // as the kernel's failure, with its code of an object that does not exist
            throw new CommonWebException("", new String[] {physicalId}, "System Error: #1500572: No object or connection with id '" + physicalId + "'");
        };
    }
}
