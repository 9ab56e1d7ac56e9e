/* Stand-in for the PLM platform's analyser of PLM identifiers. The store knows an object by one id, which stands as its PLM identifier too. */
package com.lanvebex.vplm.data.service;

import matrix.db.Store;

public class PLMIDAnalyser {

    /** The physical id of the object of that PLM identifier; the identifier itself where the store holds no such object. */
    public static String getPhysicalID(String plmId) {
        Store.Obj obj = Store.get().object(plmId);
        return obj == null ? plmId : obj.physicalId;
    }
}
