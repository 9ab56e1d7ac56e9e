package com.lanvebex.enovia.xapps.flp.util.change;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IDSLCChangeActionServices;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ChangeUtil {
     /**
     * Returns the Change Control Status of each given id:
     * 1. "any"/"none" - returned in lower case
     * 2. "pid:" followed by the status for any other value
     * Ids without change control details are left out of the result.
     */
    public static Map<String, String> getChangeControlStatus(Context context, final List<String> connectionIds) throws ENOXException {
        try {
            final Map<String, String> changeControlStatus = new HashMap<>();
            final Map<String, IDSLCChangeActionServices.ChangeControlDetails> changeControlDetails = ChangeActionFactory
                    .CreateDSLCChangeActionFactory().getChangeControlDetailsFromPidList(context, connectionIds);
            // A null or empty lookup yields an empty map, so callers never receive null.
            if (null == changeControlDetails || changeControlDetails.isEmpty()) {
                return changeControlStatus;
            }

            for (final String connectionId : changeControlDetails.keySet()) {
                String status = changeControlDetails.get(connectionId).getChangeControlStatus();

                // Matching ignores case but the result is lower-cased, so "NONE" becomes "none";
                // any other value, including null, gets the "pid:" prefix.
                if("none".equalsIgnoreCase(status) || "any".equalsIgnoreCase(status))
                    status = status.toLowerCase();
                else
                    status = "pid:"+status;

                changeControlStatus.put(connectionId, status);
            }
            return changeControlStatus;
        } catch (Exception e) {
            // Every failure, including a runtime one from the lookup, surfaces as a 400 carrying
            // only the message; the cause is not attached.
            throw new ENOXException(400, e.getMessage());
        }
    }
}
