package com.lanvebex.enovia.xapps.flp.util.change;

import com.lanvebex.enovia.changeaction.dslc.IXDSLCChangeControlServices;
import com.lanvebex.enovia.changeaction.factory.XDSLCFactory;
import com.lanvebex.enovia.changeaction.service.XChangeControlDetails;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Utility to interact with change action
 */
public class ChangeUtil {

	/**
	 * Get the status of passed object ids on change control
	 * @param context Context enovia context
	 * @param ids list of object ids
	 * @return A map of objectId | Status, with status being pid:{changeid} if objectIds are in some change or none/any
	 * @throws ENOXException
	 */
	public static Map<String, String> getChangeControlStatus(Context context, List<String> ids) throws ENOXException {
		try {
			Map<String, String> result = new HashMap<>();

			// All ids are registered on one service instance first, so the details for the whole
			// list come back from a single call.
			IXDSLCChangeControlServices ccs = XDSLCFactory.CreateDSLCChangeControlServices();
			for ( String id : ids) {
				ccs.addBusinessObject(context, id);
			}

			Map<String, XChangeControlDetails> details = ccs.getChangeControlDetailsFromResources(context);
			// A null or empty answer gives an empty map, not an error. Ids with no details are
			// simply absent from the result.
			if ( details == null || details.isEmpty()) {
				return result;
			}

			for ( String id: details.keySet() ) {
				XChangeControlDetails ccDetails = details.get(id);
				String status = ccDetails.changeControlStatus();
				// "none" and "any" are returned lowercased. Any other status is taken as a change
				// id and prefixed, so "X1" becomes "pid:X1".
				if ( "none".equalsIgnoreCase(status) || "any".equalsIgnoreCase(status)) {
					status = status.toLowerCase();
				} else{
					status = "pid:" + status;
				}
				result.put(id, status);
			}

			return result;
		} catch( Exception compEx) {
			throw new ENOXException(400, compEx.getMessage());
		}
	}
}
