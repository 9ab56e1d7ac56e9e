/*
 * Fetches a fixed set of basic fields and attributes for one or many business objects and turns
 * each result into a flat string map for display. Both getObjectDetails overloads copy the fetched
 * values, add localized type and state labels through getAdminNLS, and move four raw select keys
 * to plainer keys through updateResult. They also put the owner's full name under "owner". The
 * remaining helpers are stateless checks for blank strings and collections, plus a builder that
 * throws a prefixed exception.
 */
package com.lanvebex.enovia.made_of.mdl.util;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ModelerUtil {

	public static boolean isNotNullAndNotEmpty(String input) {
		return !isNullOrEmpty(input);
	}

	public static boolean isNullOrEmpty(String input) {
		// A value counts as empty when it is null, whitespace only, or the literal "null" in any
		// case, so "  " and "NULL" both give true. The "null" match is made on the untrimmed
		// input, so " null " gives false.
		return (input == null || input.trim().length() == 0 || "null".equalsIgnoreCase(input)) ? true : false;
	}
	
	public static void throwMdlException(String prefix, String message) throws Exception {
		
		// The prefix must not be null. For example, prefix "Load" and message "failed" give
		// "MdlException: Load failed", while an empty prefix gives "MdlException: failed".
		if(!prefix.isEmpty()) {
			prefix = prefix.concat(" ");
		}
		
		throw new Exception("MdlException: ".concat(prefix.concat(message)));
	}

	public static Map<String, String> getObjectDetails(Context context, String strObjId) throws Exception {
		DomainObject domainObject = DomainObject.newInstance(context, strObjId);
		Map<String, String> colTableData = new HashMap<String, String>();
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add(DomainConstants.SELECT_TYPE);
		busSelects.add(DomainConstants.SELECT_NAME);
		busSelects.add(DomainConstants.SELECT_REVISION);
		busSelects.add(DomainConstants.SELECT_CURRENT);
		busSelects.add(DomainConstants.SELECT_POLICY);
		busSelects.add("attribute[PLMEntity.V_Name]");
		busSelects.add("attribute[PLMEntity.V_description]");
		busSelects.add("attribute[PLMReference.V_isLastVersion]");
		busSelects.add(DomainConstants.SELECT_OWNER);
		busSelects.add(DomainConstants.SELECT_MODIFIED);
		busSelects.add(DomainConstants.SELECT_ORIGINATED);

		Map<String, String> mapInfo = domainObject.getInfo(context, busSelects);
		// When getInfo returns nothing, an empty map is returned with no localized or renamed
		// entries.
		if (!mapInfo.isEmpty()) {
			for (Entry<String, String> entry : mapInfo.entrySet()) {
				colTableData.put(entry.getKey().toString(), entry.getValue().toString());
			}
			
			String userLanguage = context.getSession().getLanguage();
			String typeNls = getAdminNLS(context, "Type", colTableData.get(DomainConstants.SELECT_TYPE), userLanguage);
			// The state label key joins policy and current state with a dot; for policy "P" in
			// state "S" the key is "P.S".
			String currentNls = getAdminNLS(context, "State",
					colTableData.get(DomainConstants.SELECT_POLICY).concat(".").concat(colTableData.get(DomainConstants.SELECT_CURRENT)), userLanguage);
			
			colTableData.put("typeNls", typeNls);
			colTableData.put("maturityNls", currentNls);
	
			// updateResult removes each raw key as it copies the value, so every value ends up
			// under one name only. The localization above must read the current state before this
			// line removes it.
			colTableData.put("maturity", updateResult(colTableData, DomainConstants.SELECT_CURRENT));
			colTableData.put("title", updateResult(colTableData, "attribute[PLMEntity.V_Name]"));
			colTableData.put("description", updateResult(colTableData, "attribute[PLMEntity.V_description]"));
			colTableData.put("isLastVersion",
					updateResult(colTableData, "attribute[PLMReference.V_isLastVersion]"));
	
			// The stored owner value is passed to PersonUtil to get a display name, which goes
			// into the "owner" entry.
			colTableData.put("owner", PersonUtil.getFullName(context, colTableData.get(DomainConstants.SELECT_OWNER)));
			// Drops the id entry if getInfo supplied one, since only physicalid is meant to
			// identify the object here.
			colTableData.remove(DomainConstants.SELECT_ID);
		}
		return colTableData;
	}
	
	/**
	 * Method to get the object details of each of the given objects
	 * @param context
	 * @param listObjectIds
	 */
	public static List<Map<String, String>> getObjectDetails(Context context, List<String> listObjectIds) throws Exception {
		
		List<Map<String, String>> listTableData = new ArrayList<Map<String,String>>();
		
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add(DomainConstants.SELECT_TYPE);
		busSelects.add(DomainConstants.SELECT_NAME);
		busSelects.add(DomainConstants.SELECT_REVISION);
		busSelects.add(DomainConstants.SELECT_CURRENT);
		busSelects.add(DomainConstants.SELECT_POLICY);
		busSelects.add("attribute[PLMEntity.V_Name]");
		busSelects.add("attribute[PLMEntity.V_description]");
		busSelects.add("attribute[PLMReference.V_isLastVersion]");
		busSelects.add(DomainConstants.SELECT_OWNER);
		busSelects.add(DomainConstants.SELECT_MODIFIED);
		busSelects.add(DomainConstants.SELECT_ORIGINATED);
		
		// All ids are read in one batch call, which returns one map per object.
		MapList mlBawInfo  =DomainObject.getInfo(context, listObjectIds.toArray(new String[listObjectIds.size()]), busSelects);
		
		for(int i = 0; i < mlBawInfo.size(); i++) {
			
			Map<String, String> mapModelData = new HashMap<String, String>();
			@SuppressWarnings("unchecked")
			Map<String, String> mapObjectInfo  = (Map<String, String>) mlBawInfo.get(i);
			
			// Empty maps are still added at the end of the loop, so the returned list has as many
			// entries as the batch result.
			if(!mapObjectInfo.isEmpty()) {
				for (Entry<String, String> entry : mapObjectInfo.entrySet()) {
					mapModelData.put(entry.getKey().toString(), entry.getValue().toString());
				}
				
				String userLanguage = context.getSession().getLanguage();
				String typeNls = getAdminNLS(context, "Type", mapModelData.get(DomainConstants.SELECT_TYPE), userLanguage);
				String currentNls = getAdminNLS(context, "State",
						mapModelData.get(DomainConstants.SELECT_POLICY).concat(".").concat(mapModelData.get(DomainConstants.SELECT_CURRENT)), userLanguage);
				
				mapModelData.put("typeNls", typeNls);
				mapModelData.put("maturityNls", currentNls);
		
				mapModelData.put("maturity", updateResult(mapModelData, DomainConstants.SELECT_CURRENT));
				mapModelData.put("title", updateResult(mapModelData, "attribute[PLMEntity.V_Name]"));
				mapModelData.put("description", updateResult(mapModelData, "attribute[PLMEntity.V_description]"));
				mapModelData.put("isLastVersion",
						updateResult(mapModelData, "attribute[PLMReference.V_isLastVersion]"));
		
				mapModelData.put("owner", PersonUtil.getFullName(context, mapModelData.get(DomainConstants.SELECT_OWNER)));
				mapModelData.remove(DomainConstants.SELECT_ID);
			}
			listTableData.add(mapModelData);
		}
		
		return listTableData;
	}

	/**
	 * Returns the value for the key, or null if the key is absent, and removes that key from the
	 * caller's map as a side effect.
	 */
	private static String updateResult(Map<String, String> mapValue, String strKey) {
		String result = mapValue.get(strKey);
		mapValue.remove(strKey);
		return result;
	}

	public static String getAdminNLS(Context context, String adminType, String adminName, String language)
			throws MatrixException {
		// Looks up the translated display name of an administrative object, such as a type or a
		// policy state, in the given language.
		return EnoviaResourceBundle.getAdminI18NString(context, adminType, adminName, language);
	}
	
	public static boolean isNullOrEmpty(Collection<?> collection) {
		// Treats null and an empty collection alike, so callers need no separate null check.
		return (collection == null || collection.isEmpty()) ? true : false;
	}
	

}
