/* Stand-in for the PLM platform's identification service: the Oxid of a physical id. */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import matrix.db.Context;

public interface IOxidService {

    Oxid getOxidFromPid(Context context, String physicalId) throws CommonWebException;
}
