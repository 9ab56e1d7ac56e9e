/*
 * Shared helpers for the modeler layer: transaction wrappers over ContextUtil, null-or-empty
 * checks, localized errors raised as ContQntyException from ENOContinuousQuantityStringResource,
 * small map and selectable builders, and cycle detection. Both cycle checks collect the physical
 * ids of every object reached upward from a given object over VPMInstance and MUST_BE_MADE_FROM
 * links, with no level limit. They then test candidate ids against that set. Callers pair
 * startTransaction with commitTransaction or abortTransaction.
 */
package com.lanvebex.enovia.cont_quantity.mdl.util;

import com.lanvebex.enovia.cont_quantity.exception.ContQntyException;
import com.lanvebex.enovia.cont_quantity.mdl.constants.ContQntyEnum;
import com.lanvebex.enovia.cont_quantity.mdl.dto.ContQntyInstance;
import com.lanvebex.platform.model.CommonWebException;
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

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.util.StringList;

public class ModelerUtil {

	private static final String CONT_QNTY_MDL_STRING_RESOURCE = "ENOContinuousQuantityStringResource";

	public static void startTransaction(Context context, boolean isTxnReq) throws Exception {
		ContextUtil.startTransaction(context, isTxnReq);
	}

	public static void commitTransaction(Context context) throws Exception{
		ContextUtil.commitTransaction(context);
	}
	public static void abortTransaction(Context context) throws Exception{
		ContextUtil.abortTransaction(context);
	}

	public static boolean isNotNullAndNotEmpty(String target) {
		return !isNullOrEmpty(target);
	}
	
	/**
	 * Whitespace-only strings and the literal "null" in any case count as empty, so "  " and
	 * "NULL" both return true.
	 */
	public static boolean isNullOrEmpty(String target) {
		return target == null || target.trim().length() == 0 || "null".equalsIgnoreCase(target);
	}
	
	public static boolean isNotNullAndNotEmpty(List<String> targetList) {
		return !isNullOrEmpty(targetList);
	}

	public static boolean isNullOrEmpty(List<String> targetList) {
		return targetList == null || targetList.isEmpty();
	}
	
	public static boolean isNotNullAndNotEmpty(Set<String> targetList) {
		return !isNullOrEmpty(targetList);
	}

	public static boolean isNullOrEmpty(Set<String> targetList) {
		return targetList == null || targetList.isEmpty();
	}

	/**
	 * interfaceName must not be null. When it is not empty, the message becomes "Name::message".
	 * This method always throws.
	 */
	public static void throwMdlException(Context context, String interfaceName, String nlsKey)
			throws ContQntyException {
		if (!interfaceName.isEmpty())
			interfaceName = interfaceName.concat("::");
		String message = getNLSValue(context, nlsKey);
		throw new ContQntyException(interfaceName.concat(message));
	}

	public static void throwMdlException(Context context, String nlsKey) throws ContQntyException {
		String message = getNLSValue(context, nlsKey);
		throw new ContQntyException(message);
	}

	/**
	 * Reads the key from the module's string resource using the context's locale.
	 */
	public static String getNLSValue(Context context, String nlsKey) {
	    return EnoviaResourceBundle.getProperty(context, CONT_QNTY_MDL_STRING_RESOURCE, context.getLocale(), nlsKey);
	}

	/**
	 * Builds the interface handle in the context's vault.
	 */
	public static BusinessInterface getBusinessInterface(Context context, String interfaceName) {
		return new BusinessInterface(interfaceName, context.getVault());
	}

	/**
	 * Example: ("attribute", "V_Name") gives "attribute[V_Name]".
	 */
	public static String getselectable(String jexp_Selectable, String attribute) {
		return jexp_Selectable.concat("[").concat(attribute).concat("]");
	}

	/**
	 * A StringList is returned as the same instance, a String is wrapped in a one-element list,
	 * and null or any other type gives an empty list.
	 */
	public static StringList getStringList(Object attribValue) {
		StringList attribList = new StringList();

		if (null != attribValue) {
			if (attribValue instanceof StringList)
				attribList = (StringList) attribValue;
			else if (attribValue instanceof String)
				attribList.add((String) attribValue);
		}
		return attribList;
	}

	/**
	 * Converts the bean's properties into a map through Jackson's ObjectMapper.
	 */
	public static Map<String, Object> getMapFromPojo(ContQntyInstance contQntyBean) {
		com.lanvebex.platform.ven.jackson.databind.ObjectMapper oMapper = new com.lanvebex.platform.ven.jackson.databind.ObjectMapper();
		return oMapper.convertValue(contQntyBean, new com.lanvebex.platform.ven.jackson.core.type.TypeReference<Map<String, Object>>() {
		});
	}

	/**
	 * Looks up the key "attribute[name]" followed by tag. It returns null when the key is absent
	 * and throws ClassCastException if the value is not a String.
	 */
	public static String relAttriuteValue(Map<?, ?> relInfoMap, String attributeName, String tag) {
		StringBuilder builder = new StringBuilder();
		builder.append("attribute").append("[").append(attributeName)
				.append("]").append(tag);
		return (String) relInfoMap.get(builder.toString());
	}

	/**
	 * A missing key gives false. Boolean.parseBoolean is true only for "true" in any case, so
	 * "yes" or "1" give false.
	 */
	public static Boolean getBooleanValue(Map<?, ?> contQntyAttr, String attributeName) {
		Boolean result = false;
		if (contQntyAttr.containsKey(attributeName)) {
			result = Boolean.parseBoolean((String) contQntyAttr.get(attributeName));
		}
		return result;
	}

	/**
	 * True only for text that parses as an int: "12" and "-3" pass, while "1.5", null and values
	 * beyond int range fail.
	 */
	public static final boolean isNumericValue(String strNum) {
		try {
			Integer.parseInt(strNum);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the cause's localized message when there is a cause, otherwise the exception's internal
	 * message.
	 */
	public static void throwMdlException(Context context, CommonWebException e) throws ContQntyException {
		String message = "";
		if (e.getCause() != null)
			message = e.getCause().getLocalizedMessage();
		else
			message = e.getInternalMessage();
		throw new ContQntyException(message);
	}

	/**
	 * Returns the value of the first V_DimensionType key in the map's iteration order. If
	 * attrPolicy is given, the key must also contain it. Returns "" when none matches.
	 */
	public static String getDimensionFromResponse(Map<?, ?> instanceInfo, String attrPolicy) {
		for (Map.Entry<?, ?> entry : instanceInfo.entrySet()) {
			Object attributeName = entry.getKey();
			if (null != attributeName && attributeName instanceof String) {
				String attributeSelectable = (String) attributeName;
				if (attributeSelectable.contains("attribute")
						&& attributeSelectable.contains("V_DimensionType")) {
					if (isNullOrEmpty(attrPolicy))
						return (String) entry.getValue();
					else if (attributeSelectable.contains(attrPolicy))
						return (String) entry.getValue();
				}
			}
		}
		return "";
	}

	public static Boolean isAnyConnectionCyclic(Context context, String instancePhysicalId, List<String> selectedInstancesPhysicalIds)
			throws FrameworkException {
		// collect the upstream hierarchy of the instance
		Set<String> childObjIds = getFromHierarchyObjPhyIds(context, instancePhysicalId);
		// A selected id found among the ancestors means linking it below the instance would close
		// a loop.
		for (String physicalId : selectedInstancesPhysicalIds) {
			if (childObjIds.contains(physicalId))
				return true;
		}
		return false;
	}

	/**
	 * Maps each child id to whether it already sits above parent_pid. A repeated child id
	 * collapses to one entry.
	 */
	public static Map<String, Boolean> isConnectionCyclic(Context context, String parent_pid, List<String> child_pids) throws FrameworkException {
		Set<String> childObjIds = getFromHierarchyObjPhyIds(context, parent_pid);

		Map<String, Boolean> cyclicMap = new HashMap<String, Boolean>(child_pids.size());
		for (String child_pid : child_pids) {
			cyclicMap.put(child_pid, childObjIds.contains(child_pid));
		}
		return cyclicMap;
	}

	public static Set<String> getFromHierarchyObjPhyIds(Context context, String parent_pid) throws FrameworkException {
		String rel = ContQntyEnum.Relationship.RELATIONSHIP_VPMInstance.get(context);
		// The two relationship names are joined with a comma into one pattern, so a single query
		// follows both.
		rel +=  "," + ContQntyEnum.Relationship.RELATIONSHIP_MUST_BE_MADE_FROM.get(context);
		DomainObject domainObject = DomainObject.newInstance(context, parent_pid);
		MapList mapList = domainObject.getRelatedObjects(context, rel, "*", new StringList(new String[] { "physicalid" }),
				DomainConstants.EMPTY_STRINGLIST, true, false, (short) 0, "", "", 0);

		// The set drops ids reached by more than one path.
		Set<String> connectObjIdsList = new HashSet<String>(mapList.size());
		for(Iterator<?> iterator = mapList.iterator();iterator.hasNext(); ) {
			Map<?,?> record = (Map<?,?>) iterator.next();
			connectObjIdsList.add( (String) record.get("physicalid") );
		}
		return connectObjIdsList;
	}
}
