/* Stand-in for the PLM platform's reader of the changes a change action realized: no change action is read (see the parser), so none. */
package com.lanvebex.delmia.ppr.nav.realizedChanges;

import com.lanvebex.delmia.ppr.nav.crs_utils.CorpusCacheItf;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import java.util.List;

import matrix.db.Context;

public class RealizedChangesFetchandBuild {

    public RealizedChangesFetchandBuild(Context context, String changeActionId, List<String> whereTypes, List<String> whatTypes,
            List<String> whereIds, CorpusCacheItf cache) {
    }

    public ENOXJsonObjectBuilder getFinalResponse() {
        return new ENOXJsonObjectBuilder();
    }
}
