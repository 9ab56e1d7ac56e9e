/*
 * Reads and writes the architecture number held by the ArchitectureExtension interface on business
 * objects, using the BusMQL and ExpressionMQL helpers. setArchitectureNumber runs the
 * ArchitectureNumberUnicity workflow over the whole batch first. If any row is not valid, it
 * returns that result map and writes nothing. Otherwise it attaches the interface where an object
 * lacks it and sets the number, and optionally the legacy name, on each object.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.calnera.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ArchitectureNumberMQL {
	public static final String EXTENSION_ARCHITECTURE_EXTENSION = "ArchitectureExtension";
	public static final String ATTR_ARCHITECTURE_NUMBER = EXTENSION_ARCHITECTURE_EXTENSION + ".V_ArchitectureNumber";
	public static final String ATTR_ARCHITECTURE_NUMBER_SEL = DomainObject.getAttributeSelect(ATTR_ARCHITECTURE_NUMBER);
	public static final String EXTENSION_ARCHITECTURE_EXTENSION_SEL = "interface[" + EXTENSION_ARCHITECTURE_EXTENSION + "]";
            
	public static boolean hasArchitectureExtension(Context context, String id) throws ENOXException {
		return BusMQL.hasInterfaceAttached(context, id, EXTENSION_ARCHITECTURE_EXTENSION);
	}

	public static String getArchitectureNumber(Context context, String id) throws ENOXException {
		return (String) BusMQL.getDomainObjectInfo(context, id, ATTR_ARCHITECTURE_NUMBER_SEL);
	}

	public static Map<String, AN_CHECK> setArchitectureNumber(Context context, AN_ACTION action,
			List<ArchitectureNumberInfo> items) throws ENOXException {
		// first validate Architecture Number Unicity (all rows must be valid, otherwise errors)
		Map<String, AN_CHECK> unicity = validateArchitectureNumberUnicity(context, action, items, true);
		if (!ArchitectureNumberUtil.allValid(context, unicity)) {
			return unicity;
		}
		// then check Architecture extension(...and create it when needed) + update Architecture number
		final Map<String, String> idsAN = new HashMap<>();
		// Writes are keyed by reference id even for actions whose validation keys rows by instance
		// id. If two items share a reference id, the later item's number is the one written.
		items.forEach(info -> idsAN.put(info.getReferenceId(), info.getArchitectureNumber()));
		final Map<String, String> hasArchiInterfaceMap = BusMQL.getDomainObjectInfo(context, new ArrayList<>(idsAN.keySet()), EXTENSION_ARCHITECTURE_EXTENSION_SEL);
		// When this parameter is on for the action's type, the same number is also copied into
		// PLMEntity.V_Name, so each object gets one or two attributes.
		final boolean refreshLegacyName = ParameterizationUtil.getOtbParameterCopyToTitle(context, action.getType());
		for (String id : idsAN.keySet()) {
			// Only an explicit "false" triggers attaching the interface. An id missing from the
			// map gives null and is treated as already carrying it.
			boolean needsArchiExtension = ("false").equalsIgnoreCase(hasArchiInterfaceMap.get(id));
			String archiNumber = idsAN.get(id);
			Map<String, String> attrs = new HashMap<>(2);
			attrs.put(ATTR_ARCHITECTURE_NUMBER, archiNumber);
			if (refreshLegacyName) {
				attrs.put("PLMEntity.V_Name", archiNumber);
			}
			if(needsArchiExtension) {
				// The interface is attached in the same iteration, before setAttributeValues, so
				// the object carries the extension before its attribute is written.
				ExpressionMQL.runMql(context, "modify bus $1 add interface $2 ", new String[] {id, EXTENSION_ARCHITECTURE_EXTENSION});
			}
			BusMQL.setAttributeValues(context, id, attrs);
		}
		// The map returned is the validation result computed before the writes; the writes do not
		// update it.
		return unicity;
	}

	public static Map<String, AN_CHECK> validateArchitectureNumberUnicity(Context context, AN_ACTION action,
			List<ArchitectureNumberInfo> items, boolean checkEditabilityErrors) throws ENOXException {
		// A fresh workflow is built per call because the constructor captures the items, action
		// and parameter values used by validate.
		ArchitectureNumberUnicity workflow = new ArchitectureNumberUnicity(context, action, items, checkEditabilityErrors);
		return workflow.validate(context);
	}
}
