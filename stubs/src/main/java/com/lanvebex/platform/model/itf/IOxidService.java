/* Stand-in for the PLM platform's identification service: the Oxid of a physical id. */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import matrix.db.Context;

public interface IOxidService {

    Oxid getOxidFromPid(Context context, String physicalId) throws CommonWebException;

    /** The Oxid of each physical id, in their order. */
    default java.util.List<Oxid> getOxidsFromPids(Context context, java.util.List<String> physicalIds) throws CommonWebException {
        java.util.List<Oxid> oxids = new java.util.ArrayList<>();
        for (String physicalId : physicalIds) {
            oxids.add(getOxidFromPid(context, physicalId));
        }
        return oxids;
    }

    /** The Oxid of the physical id when it is one of that kind (object or connection); null otherwise. */
    default Oxid getOxidFromPidAndKind(Context context, String physicalId, com.lanvebex.platform.model.BaseKind kind) {
        try {
            Oxid oxid = getOxidFromPid(context, physicalId);
            return oxid != null && oxid.getKind() == kind ? oxid : null;
        } catch (CommonWebException e) {
            return null;
        }
    }
}
