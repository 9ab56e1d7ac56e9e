/* Stand-in for the PLM platform's xCAD navigation: which objects are embedded components. The store has none. */
package com.lanvebex.vplm.xcad.ec.nav.utility;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class XCADECNavProvider {

    public interface IXCADECNav {
        /** For each physical id, whether it is an embedded component. */
        Map<String, Boolean> isEC(Context context, List<String> physicalIds) throws Exception;
    }

    public static IXCADECNav getXCADECNav() {
        return (context, physicalIds) -> {
            Map<String, Boolean> result = new LinkedHashMap<>();
            for (String id : physicalIds) {
                result.put(id, Boolean.FALSE);
            }
            return result;
        };
    }
}
