/*
 * Answers session questions for synchronization: two role checks share one MQL query compared with
 * two role constants, an environment check treats any failure as disabled, and a converter rekeys
 * attribute values by name.
 */
package com.lanvebex.enovia.partmanagement.modeler.util;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.vplmintegrationitf.util.VPLMIntegrationEnvVariable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

public class SynchronizationUtil {
	public static boolean isAuthorLeaderRole(Context context) throws MatrixException {
		String currentRole = context.getRole();
		String mqlParentRole = null;
		String mqlCommand = "print role $1 select $2 dump";
		// The role name and the "role" selectable are passed as $1 and $2 arguments, not spliced
		// into the command text.
		mqlParentRole = (MqlUtil.mqlCommand(context, mqlCommand, true, new String[]{currentRole, "role"}));
		// The comparison ignores case.
		if (mqlParentRole.equalsIgnoreCase(PartMgtConstants.ROLE_VPLMCreator) ||
				mqlParentRole.equalsIgnoreCase(PartMgtConstants.ROLE_VPLMProjectLeader))
				return true;

							return false;
	}
	
	public static boolean isOCDXUser(Context context) throws MatrixException {
		return isAuthorLeaderRole(context);
	}
	
	public static boolean isUnifiedChangeCollaborationEnabled(Context context)
	{
		try {
			return VPLMIntegrationEnvVariable.isUnifiedChangeActivated(context);

		} catch (Exception e) {

			// Any exception from the lookup counts as not activated instead of propagating.
			return false;

		}
	}
	
	public static Map<String,String> getEBOMAttributesForSync(Context context, Hashtable<IPLMDictionaryPublicAttributeItf, Object> ebomAttributes) throws MatrixException
	{
		IPLMDictionaryPublicAttributeItf attribute = null;
		String value = null;
		Map<String, String> attValMap =null;
		Set mapEntries = ebomAttributes.keySet();
		Iterator iterator = mapEntries.iterator();
		attValMap = new HashMap<String,String>(ebomAttributes.size());
		while(iterator.hasNext())
		{
			attribute = (IPLMDictionaryPublicAttributeItf) iterator.next();
			// Each value is cast to String, so a non-String value throws ClassCastException.
			value = (String) ebomAttributes.get(attribute);
			// Two attributes with the same name keep only the last one iterated.
			attValMap.put(attribute.getName(), value);	
		}
		
		return attValMap;

	}

}
