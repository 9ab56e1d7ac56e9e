/*
 * Writes architecture numbers onto business objects, and can copy one from a reference to a branch
 * target. setArchitectureNumber first gets a per-ID AN_CHECK map from ArchitectureNumberUnicity.
 * It writes nothing unless ArchitectureNumberUtil.allValid accepts that map. It then attaches
 * ArchitectureExtension where the object lacks it, sets the number (and optionally
 * PLMEntity.V_Name), and records user facts when running under change or ODT.
 * copyArchitectureNumberToBranch reads the source number and sends it through the same path, so
 * the target gets the same validation.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.flp.util.change.ChangeUtil;
import com.lanvebex.enovia.xapps.flp.util.change.SAXUserFactsChangeLogService;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ArchitectureNumberMQL {
	public static final String EXTENSION_ARCHITECTURE_EXTENSION				= "ArchitectureExtension";
	
	public static final String ATTR_ARCHITECTURE_NUMBER						= "ArchitectureExtension.V_ArchitectureNumber";
	public static final String ATTR_ARCHITECTURE_NUMBER_SEL					= DomainObject.getAttributeSelect(ATTR_ARCHITECTURE_NUMBER);
	
	// Only to test attached interface
	public static final String EXTENSION_ARCHITECTURE_EXTENSION_SEL			= "interface["+ EXTENSION_ARCHITECTURE_EXTENSION +"]";
	
	public static boolean hasArchitectureExtension(Context ctx, String businessID) throws ENOXException {
		return BusMQL.hasInterfaceAttached(ctx, businessID, EXTENSION_ARCHITECTURE_EXTENSION);
	}
	
	public static String getArchitectureNumber(Context ctx, String businessID) throws ENOXException {
		return (String) BusMQL.getDomainObjectInfo(ctx, businessID, ATTR_ARCHITECTURE_NUMBER_SEL);
	}
	
	/**
	 * An empty or null number on the source means there is nothing to copy, so UNICITY_OK is
	 * returned without touching the target. Otherwise the target is wrapped as a one-element list,
	 * and its own entry is taken from the result map.
	 */
	public static AN_CHECK copyArchitectureNumberToBranch(Context ctx, AN_ACTION action, String refId, String targetId) throws ENOXException {
		String an = getArchitectureNumber(ctx, refId);
		
		if(ENOXMiscTools.isNullOrEmpty(an)) {
			return AN_CHECK.UNICITY_OK;
		}
		
		return setArchitectureNumber(ctx, action, Collections.singletonList(ArchitectureNumberInfo.getArchitectureInfo(ctx, targetId, null, an))).get(targetId);
	}
	
	/**
	 * Validation runs with the editability check on. When it rejects the batch, the check map is
	 * returned as is and no object is modified.
	 */
	public static Map<String /* businessID */, AN_CHECK> setArchitectureNumber(Context ctx, AN_ACTION action, List<ArchitectureNumberInfo> infos) throws ENOXException {
		/* Validate unicity */
		Map<String /* businessID */, AN_CHECK> anCheck = validateArchitectureNumberUnicity(ctx, action, infos, true);
		
		if(!ArchitectureNumberUtil.allValid(ctx, anCheck)) {
			return anCheck;
		}
		
		// Keyed by reference ID. If two infos share a reference ID, the later one's number
		// overwrites the earlier one's, and only that number is written.
		Map<String /* Business ID */, String /* Proposed AN */> un_AN_Bus_Map = new HashMap<String, String>();
		infos.forEach(info -> un_AN_Bus_Map.put(info.getReferenceId(), info.getArchitectureNumber()));
		
		// Some objects need to be inserted to add extension
		Map<String /* Business ID */, String /* Has Extension */> checkExtensionInterfacePresence_Map =
				BusMQL.getDomainObjectInfo(ctx, new ArrayList<String>(un_AN_Bus_Map.keySet()), EXTENSION_ARCHITECTURE_EXTENSION_SEL);
		
		// Read once per call from the parameterization for the action's type. It applies to every
		// object in the batch.
		boolean ip_copy_AN_to_Title = ParameterizationUtil.getOtbParameterCopyToTitle(ctx, action.getType());
		
		for(String businessID : un_AN_Bus_Map.keySet()) {
			// The "interface[...]" selectable reports "false" when the extension is absent. Only
			// that exact value triggers the insert, so a missing map entry does not add the
			// interface.
			boolean needInsert = "false".equalsIgnoreCase(checkExtensionInterfacePresence_Map.get(businessID));
			String proposedArchitectureNumber = un_AN_Bus_Map.get(businessID);
			
			Map<String /* Attribute Key */, String /* Attribute Value */> attributeValues = new HashMap<String, String>(2);
			
			attributeValues.put(ATTR_ARCHITECTURE_NUMBER, proposedArchitectureNumber);
			
			if(ip_copy_AN_to_Title) {
				attributeValues.put("PLMEntity.V_Name", proposedArchitectureNumber);
			}
			
			// The interface is attached before setAttributeValues because the architecture number
			// attribute is qualified by the extension name.
			if(needInsert) {
				ExpressionMQL.runMql(ctx, "modify bus $1 add interface $2 ", new String[] { businessID, EXTENSION_ARCHITECTURE_EXTENSION });
			}
			
			BusMQL.setAttributeValues(ctx, businessID, attributeValues);
		}
		
		// Log architecture number changes
		if(ChangeUtil.isWorkingUnderChange(ctx) || MiscTools.isODTExecution()) {
			// The row list is built from every info, in list order, rather than from the
			// de-duplicated map. A repeated reference ID therefore appears more than once here.
			StringList rowIds = new StringList();
			
			for(ArchitectureNumberInfo value : infos) {
				rowIds.add(value.getReferenceId());
			}
			
			SAXUserFactsChangeLogService changeSvc = new SAXUserFactsChangeLogService();
			changeSvc.updateUserFacts(ctx, rowIds);
		}
		
		return anCheck;
	}
	
	public static Map<String /* Reference ID */, AN_CHECK> validateArchitectureNumberUnicity(Context ctx, AN_ACTION action, List<ArchitectureNumberInfo> list, boolean checkEditabilty) throws ENOXException {
		return new ArchitectureNumberUnicity(ctx, action, list, checkEditabilty).validate(ctx);
	}
}
