/*
 * Static helpers for the made-from modeler: string and collection emptiness checks, localized
 * error throwing, transaction wrappers, select-syntax building, and cycle detection that compares
 * target ids with every object above a given one.
 */
package com.lanvebex.enovia.made_from.mdl.util;

import com.lanvebex.enovia.made_from.mdl.constants.MadeFromEnum;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class ModelerUtil {

	private final static String MBMF_MDL_STRING_RESOURCE = "ENOMadeFromMdlStringResource";

	public static boolean isNotNullAndNotEmpty(String value) {
		return !isNullOrEmpty(value);
	}

	/**
	 * Empty means null, whitespace only, or the literal "null" in any case. For example, "  " and
	 * "NULL" both return true.
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value);
	}

	public static boolean isNotNullAndNotEmpty(List<String> values) {
		return !isNullOrEmpty(values);
	}

	public static boolean isNullOrEmpty(List<String> values) {
		return values == null || values.isEmpty();
	}

	public static boolean isNotNullAndNotEmpty(Set<String> values) {
		return !isNullOrEmpty(values);
	}

	public static boolean isNullOrEmpty(Set<String> values) {
		return values == null || values.isEmpty();
	}

	/**
	 * Never returns normally. The message key is looked up in the modeler string resource for the
	 * context's locale. With className "Foo" and message M the text is "MdlException: Foo::M";
	 * with "" it is "MdlException: M".
	 */
	public static void throwMdlException(Context ctx, String className, String errorStringResourceName) throws Exception {
		if (!className.isEmpty()) {
			className = className + "::";
		}
		String errorResponse = getRMNLSValue(ctx, errorStringResourceName);
		throw new Exception("MdlException: ".concat(className.concat(errorResponse)));
	}

	private static String getRMNLSValue(Context ctx, String errorStringResourceName) {
		return EnoviaResourceBundle.getProperty(ctx, MBMF_MDL_STRING_RESOURCE, ctx.getLocale(), errorStringResourceName);
	}

	public static void startTransaction(Context context, boolean hasTnx) throws Exception {
		ContextUtil.startTransaction(context, hasTnx);
	}

	public static void commitTransaction(Context context) throws Exception {
		ContextUtil.commitTransaction(context);
	}

	public static void abortTransaction(Context context) throws Exception {
		ContextUtil.abortTransaction(context);
	}

	/**
	 * Builds select syntax. For example, getselectable("attribute", "Quantity") gives
	 * "attribute[Quantity]".
	 */
	public static String getselectable(String element, String info) {
		return element.concat("[").concat(info).concat("]");
	}

	/**
	 * Normalizes a select result that may be one String or a StringList. A StringList is returned
	 * as the same object, and null or any other type gives a new empty list.
	 */
	public static StringList getStringList(Object selectable) {
		StringList strList = new StringList();

		if (selectable != null) {
			if (selectable instanceof StringList) {
				strList = (StringList) selectable;
			} else if (selectable instanceof String) {
				strList.add((String) selectable);
			}
		}
		return strList;
	}

	/**
	 * Stops at the first target id found among objectId's ancestors. An empty toIds gives false.
	 */
	public static Boolean isAnyConnectionCyclic(Context ctx, String objectId, List<String> toIds) throws FrameworkException{
		
		Set<String> fromIds = getFromHierarchyObjPhyIds(ctx, objectId);
		
		for (String toId : toIds) {
			if (fromIds.contains(toId)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Same test per id. Each toId maps to whether it is an ancestor, and duplicate ids collapse
	 * into one key.
	 */
	public static Map<String, Boolean> isConnectionCyclic(Context ctx, String objectId, List<String> toIds) throws FrameworkException{
		
		Set<String> fromIds = getFromHierarchyObjPhyIds(ctx, objectId);
		Map<String, Boolean> result = new HashMap<>(toIds.size());
		
		for (String toId : toIds) {
			result.put(toId, fromIds.contains(toId));
		}
		return result;
	}
	
	// Physical ids of all objects above the given one, across every level of made-from and instance links
	private static Set<String> getFromHierarchyObjPhyIds(Context context, String objectId) throws FrameworkException {
		
		DomainObject dObj = DomainObject.newInstance(context, objectId);
		String relPattern = MadeFromEnum.Relationship.RELATIONSHIP_MUST_BE_MADE_FROM.get(context) +
				"," + MadeFromEnum.Relationship.RELATIONSHIP_VPMInstance.get(context);
		String typePattern = "*";
    	StringList objSelect = new StringList();
    	objSelect.add("physicalid"); 
    	String relWhere = "";
    	String objWhere = "";
    	boolean getTo = true;
			
    	// getTo true with getFrom false follows links only toward objects on the from side. The
    	// empty where clauses apply no filtering.
    	MapList ml  = dObj.getRelatedObjects(context, relPattern, typePattern , objSelect, DomainConstants.EMPTY_STRINGLIST, getTo, false, (short) 0, relWhere, objWhere, 0);
    	Set<String> fromObjPhyIds = new HashSet<>(ml.size());
    	
    	for (Iterator itr = ml.iterator(); itr.hasNext();) {
			Map mTmp = (Map) itr.next();
			// Only physicalid is selected, so each row adds one id. The set keeps an object
			// reached by several paths just once.
			fromObjPhyIds.add((String)mTmp.get("physicalid"));
		}
    	
		return fromObjPhyIds;
	}
}
