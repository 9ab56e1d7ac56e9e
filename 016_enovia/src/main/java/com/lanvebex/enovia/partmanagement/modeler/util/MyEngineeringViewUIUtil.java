/*
 * Helpers that prepare range values for UI fields: they filter lists by exclusion properties, turn
 * policy and state names into localized display names, and package value and display lists in maps
 * under keys such as RangeValues or field_choices. Schema values come from PartMgtKernel print
 * calls and are split into StringLists, then passed through property lookups for display text.
 * excludeFromList and getRangeValuesForDropdown change the lists they are given in place.
 */
package com.lanvebex.enovia.partmanagement.modeler.util;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class MyEngineeringViewUIUtil {
	
	private static final String UNDERSCORE = "_";
	private static final Object DOT = ".";
	
	/**
	 * Exclude specified attribute value or property value from specified field range values
	 * 
	 * @param context the ENOVIA <code>Context</code> object
	 * @param actualFieldRangeValues field range actual value list
	 * @param configurationName property name
	 * @param attributeName attribute name
	 * @return <code>StringList</code>
	 * @throws MatrixException the matrix exception
     *
     */
	public static StringList excludeFromList(Context context, StringList actualFieldRangeValues, String configurationName, String attributeName) throws MatrixException {
		// Works on the caller's list in place and returns the same list. Exclusions come from a
		// comma-separated property: with an attribute name the actual property value for that
		// attribute is used, otherwise the plain property. For example [A, B, C] with the property
		// "B,C" becomes [A]. An empty list or an empty configuration name leaves the list
		// untouched, and so does a MatrixException during lookup, because it happens before
		// removeAll.
		StringList excludeStringList = new StringList();
		try {
			if(PartMgtUtil.getSize(actualFieldRangeValues) != 0 && PartMgtUtil.isNotNullAndNotEmpty(configurationName)){
				if(PartMgtUtil.isNotNullAndNotEmpty(attributeName)) {
					String strExclude = PartMgtUtil.getActualPropertyValue(context, configurationName, attributeName);
					excludeStringList = FrameworkUtil.split(strExclude, ",");
				}else{
					String strExclude = PartMgtUtil.getPropertyValue(context, configurationName);
					excludeStringList = FrameworkUtil.split(strExclude, ",");
				}
				actualFieldRangeValues.removeAll(excludeStringList);
			}
		}
		catch(MatrixException exception) {
			return actualFieldRangeValues;
		}
		return actualFieldRangeValues;
	}
	/**
	 * Builds the resource key from the trimmed policy name with spaces turned into underscores,
	 * for example "Policy A" becomes "emxFramework.Policy.Policy_A".
	 */
	private static String getPolicyDisplayName(matrix.db.Context context, String strPolicy)throws MatrixException{
		String i18nStr  = "emxFramework.Policy.";

		i18nStr += FrameworkUtil.findAndReplace(strPolicy.trim()," ",UNDERSCORE);
		String notificationText = PartMgtUtil.getDisplayPropertyValue(context, i18nStr, "emxFrameworkStringResource");		
		return notificationText;
	}
	/**
	 * Adds one display name per input entry in input order, so duplicate entries in the input stay
	 * duplicated.
	 */
	public static StringList getUniqueDisplayPolicyList(matrix.db.Context context,StringList policyListItems) throws MatrixException{
		StringList uniquePolicyList = new StringList();
		String strPolicyDispName = ""; 
		for (String strPolicy : policyListItems) {
			uniquePolicyList.add(getPolicyDisplayName(context,strPolicy));
		} 
		return uniquePolicyList;
	}
	/**
	 * Each entry is passed to printType, its "policy" output is split on "|", and the parts are
	 * merged in a HashSet, so the result has no duplicates and no defined order.
	 */
	public static StringList getUniqueActualPolicyList(matrix.db.Context context, StringList policyListItems) throws MatrixException{
		Set<String> policySet = new HashSet<String>();
		StringList policyList 	 = new StringList(); 
		String commonPolicyList = "";
		for (String strPolicyList : policyListItems) {
			commonPolicyList = PartMgtKernel.printType(context,strPolicyList,"policy");
			policyList = FrameworkUtil.split(commonPolicyList,"|");
			policySet.addAll(policyList);	
		}
		policyList = new StringList();	
		policyList.addAll(policySet); 
		return policyList; 
	}
	
	/**
	 * This method is for getting actual and display state name of the given policies
	 * @param context the ENOVIA <code>Context</code> object
	 * @param policyListItems policy names
	 * @return map of actual and display state names
	 * @throws Exception
	 */
	public static HashMap<String, StringList> getActualAndDisplayStateName(matrix.db.Context context,StringList policyListItems) throws Exception {
		// A state is kept only if its display name has not been seen yet, so the first policy
		// supplies the actual name. For example, with policy P1 states [A, B] and policy P2 state
		// [A] showing the same label, the result is actual [A, B].
		Iterator item = policyListItems.iterator();
		StringList actualStateList  = new StringList();
		StringList displayStateList = new StringList();
		HashMap<String, StringList> stateMap = new HashMap<String, StringList>();
		// With a null locale, getI18NStateName falls back to English.
		Locale locale = null;
		while(item.hasNext()) {			
			String policyName = (String) item.next();
			StringList states = getActualStateName(context,policyName);
			for(String actualStateName : states) {				
				String displayState = getI18NStateName(context,actualStateName,policyName,locale);				
				if(!displayStateList.contains(displayState)) {
					displayStateList.add(displayState);
					actualStateList.add(actualStateName);
				}
			}			
		}	
		stateMap.put("actualState", actualStateList);
		stateMap.put("displayState", displayStateList);
		return stateMap;
	}

	public static StringList getActualStateName(matrix.db.Context context,String policyName) throws MatrixException {
		String stateName = PartMgtKernel.printPolicy(context,policyName,"state");
		StringList states = FrameworkUtil.split(stateName, "|");
		return states;
	}
	
	public static String getI18NStateName(matrix.db.Context context, String actualStateName, String policyName, Locale locale) throws Exception {
		String moduleName = "emxFrameworkStringResource";
		if(locale==null) {
			locale = Locale.ENGLISH;
		}
	   // The key is built from the policy and state names with spaces replaced, for example policy
	   // "Policy A" and state "In Work" give "emxFramework.State.Policy_A.In_Work". When the
	   // lookup returns nothing, the actual state name is returned.
	   String stateName = new StringBuilder("emxFramework.State.").append(policyName.replaceAll(" ", UNDERSCORE)).append(DOT).append(actualStateName.replaceAll(" ", UNDERSCORE)).toString();
	   String resourceValue = PartMgtUtil.getDisplayPropertyValue(context, stateName, moduleName);
	   if(PartMgtUtil.isNotNullAndNotEmpty(resourceValue)) {
		   actualStateName = resourceValue;
	   }
	   return actualStateName;
	}
	
	public static HashMap getRangeValuesForDropdown(matrix.db.Context context, StringList naturalOrder, StringList naturalOrderdisplay, String convertType, boolean enableAllMode) throws MatrixException {
		// Inserts "*" and the localized "All" text at the head of the caller's lists, so both
		// lists keep equal length and stay aligned.
		if (enableAllMode) {
			naturalOrder.add(0, "*");
			naturalOrderdisplay.add(0, PartMgtUtil.getDisplayPropertyValue(context, "emxPartManagement.Common.All", "emxPartManagementStringResource"));
		}
		HashMap fieldRangeValue = new HashMap();
		switch (convertType) {
		case "reload":
			fieldRangeValue.put("RangeValues", naturalOrder);
			fieldRangeValue.put("RangeDisplayValues", naturalOrderdisplay);
			break;
		case "selected":
			// Drops the first and last characters of the value list's string form, while the
			// display values keep their full string form.
			fieldRangeValue.put("SelectedValues", naturalOrder.toString().substring(1, naturalOrder.toString().length() - 1));
			fieldRangeValue.put("SelectedDisplayValues", naturalOrderdisplay.toString());
			break;
		default:
			fieldRangeValue.put("field_choices", naturalOrder);
			fieldRangeValue.put("field_display_choices", naturalOrderdisplay);
		}

		return fieldRangeValue;

	}
	/**
	 * Reads the target types of the part specification relationship, splits them on commas, and
	 * removes the types listed in the ExcludeTypes property through excludeFromList.
	 */
	public static StringList getPartSpecificationTypes(matrix.db.Context context) throws MatrixException {
		String partSpecficationTypeRelationships = "";
		StringList partSpecficationTypesList = new StringList();
		StringList partSpecificationsExcludeTypeList = new StringList();
		partSpecficationTypeRelationships = PartMgtKernel.printRel(context,PartMgtConstants.RELATIONSHIP_PART_SPECIFICATION, "totype");
		partSpecficationTypesList = FrameworkUtil.split(partSpecficationTypeRelationships, ",");
		partSpecificationsExcludeTypeList = excludeFromList(context, partSpecficationTypesList,"emxPartManagement.PartSpecifications.ExcludeTypes",null);
		return partSpecificationsExcludeTypeList;
	}
	public static Map<String,StringList> getSpecificationTypesBasedOnVersion(matrix.db.Context context,StringList selectedTypes)throws Exception {
		String isNotVersionType = "";
		StringList versionTypes = new StringList();
		StringList nonVersionTypes = new StringList();
		String isVersionAttribute = "attribute[Is Version Object]";
		int count = PartMgtUtil.getSize(selectedTypes);
		 Map<String,StringList> combinedTypes = new HashMap<String,StringList>();
		for (int i = 0; i < count; i++) {
			 // isNotVersionType holds the type's "Is Version Object" attribute value; only "True"
			 // (ignoring case) counts as a version type, and any other value, including empty,
			 // goes to nonVersionTypes.
			 isNotVersionType =  PartMgtKernel.printType(context,(String)selectedTypes.get(i),isVersionAttribute);
			 if("True".equalsIgnoreCase(isNotVersionType)) {
				 versionTypes.add((String)selectedTypes.get(i));	
			 }else {
				 nonVersionTypes.add((String)selectedTypes.get(i));
			 }
		}
		combinedTypes.put("versionTypes", versionTypes);
		combinedTypes.put("nonVersionTypes", nonVersionTypes);
		return combinedTypes;
	}
	
	
}
