/*
 * Static helpers for part management. They cover null and empty checks, conversions between
 * arrays, StringLists, maps and attribute lists, and resource-bundle lookups in an English
 * "actual" form and a context-locale "display" form. They also resolve policy and schema names,
 * create parts through an ingress object handed to the part service, check change control, and log
 * user facts for revise and clone. Most helpers route their emptiness checks through
 * isNullOrEmpty, so the literal text "null" is treated as absent throughout. The only shared state
 * is the "LogOnlyEvents" entry on the Context, which logOnlyUserEventsOnChange sets and
 * clearLogOnlyEventsOnChange removes, so those two calls must bracket the change they apply to.
 */
package com.lanvebex.enovia.partmanagement.modeler.util;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IChangeControlled;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IUserFactChangeLogService;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>PartMgtUtil</code> class contains the miscellaneous utilities required.
 */
public class PartMgtUtil {

	/**
	 * Null, whitespace-only and the literal text "null" in any case, with surrounding spaces
	 * ignored, all count as empty; e.g. " NULL " gives true and " x " gives false.
	 */
	public static boolean isNullOrEmpty(String pValue) {
		return pValue == null || pValue.trim().length() == 0 || "null".equalsIgnoreCase(pValue.trim());
	}

	/**
	 * Null-safe size: a null list counts as 0, so callers can size collections without a separate
	 * null check.
	 */
	public static int getSize(List pList) {
		return pList == null ? 0 : pList.size();
	}

	public static int getLength(Object[] pObjectArray) {
		return pObjectArray == null ? 0 : pObjectArray.length;
	}

	public static boolean isNotNullAndNotEmpty(String pValue) {
		return !isNullOrEmpty(pValue);
	}

	//* Api for getting the values in array format. If the symbol is used as delimiter, then we need to escape with '\\Q' and '\\E'
	public static String[] getValueInArray(String pValue, String pSymbol) {
		// Empty or "null" input gives a zero-length array rather than a one-element array holding
		// "", and an empty separator falls back to a comma.
		return isNullOrEmpty(pValue) ? new String[0] : pValue
				.split(isNullOrEmpty(pSymbol) ? "," : pSymbol);
	}

	/**
	 * Null or absent varargs produce an empty list; null elements are added as they are.
	 */
	public static StringList createStringList(String... pAList) {
		int listLength = getLength(pAList);
		StringList stringList = new StringList(listLength);
		for (int i = 0; i < listLength; i++) {
			stringList.add(pAList[i]);
		}
		return stringList;

	}

	public static String[] getValuesInArray(StringList pStringList) {
		// The array is sized exactly so toArray fills it in place; a null or empty list gives a
		// fresh zero-length array.
		return getSize(pStringList) == 0 ? new String[0] : (String[]) pStringList.toArray(new String[getSize(pStringList)]);
	}

	public static String[] getListValuesInArray(List<String> pStringList) {
		return getSize(pStringList) == 0 ? new String[0] : pStringList.toArray(new String[getSize(pStringList)]);
	}

	public static String getStringValue(Map pMap, String pKey) {
		// The cast is unchecked: a non-String value under the key raises ClassCastException, and a
		// null map raises NullPointerException.
		return (String) pMap.get(pKey);
	}

	/**
	 * Returns the Symbolic Name of the specified Policy Name.
	 * @param context
	 * @param pName The name of the Policy
	 * @return The Symbolic Name
	 * @throws MatrixException
	 */
	public static String getSymbolicNameForPolicy(Context context,
			String pName) throws MatrixException {
		return FrameworkUtil.getAliasForAdmin(context, "policy", pName, true);
	}

	/**
	 * Returns the Symbolic Name of the specified Type Name.
	 * @param context
	 * @param pName The name of the Type
	 * @return The Symbolic Name
	 * @throws MatrixException
	 */
	public static String getSymbolicNameForType(Context context,
			String pName) throws MatrixException {
		return FrameworkUtil.getAliasForAdmin(context, "type", pName, true);
	}

	/**
	 * Returns the development policy.
	 * @param context
	 * @param pObjectType
	 * @return
	 * @throws MatrixException
	 */
	public static String getDevelopmentPolicy(Context context,
			String pObjectType) throws MatrixException {
		return getPolicy(context, pObjectType, "Development");
	}

	/**
	 * Returns the Production policy.
	 * @param context
	 * @param pObjectType
	 * @return
	 * @throws MatrixException
	 */
	public static String getProductionPolicy(Context context,
			String pObjectType) throws MatrixException {
		return getPolicy(context, pObjectType, "Production");
	}

	/**
	 * Both revision-sequence helpers pass a phase word that getRevisionSequenceForReleasePhase
	 * compares without regard to case.
	 */
	public static String getDevelopmentRevisionSeq(Context context) throws MatrixException {
		return getRevisionSequenceForReleasePhase(context, "Development");
	}

	public static String getProductionRevisionSeq(Context context) throws MatrixException {
		return getRevisionSequenceForReleasePhase(context, "Production");
	}

	/**
	 * Converts the Tagged Map into Attribute List.
	 * @param pAttrMap
	 * @return
	 */
	public static AttributeList getAttributeList(Map<String, String> pAttrMap) {
		// A null map gives an empty list rather than null, so callers never have to test the
		// result.
		if (pAttrMap == null) {
			return new AttributeList();
		}
		AttributeList attrList = new AttributeList(pAttrMap.size());
		for (Map.Entry<String, String> entry : pAttrMap.entrySet()) {
			// Each key becomes the attribute type name and each value the attribute value; list
			// order follows the map's iteration order.
			attrList.addElement(new Attribute(new AttributeType(entry.getKey()), entry.getValue()));
		}
		return attrList;
	}

	public static String getPolicy(Context context, String pObjectType,
			String pReleasePhase) throws MatrixException {
		return "Production".equals(pReleasePhase) ? PartMgtConstants.POLICY_EC_PART
				: PartMgtConstants.POLICY_EC_PART;
	}

	public static String getRevisionSequenceForReleasePhase(Context context,
			String pReleasePhase) throws MatrixException {
		// Only "Development" in any case selects the development-part policy; every other phase,
		// null included, selects the EC part policy.
		String lConfObject = "Development"
				.equalsIgnoreCase(pReleasePhase) ? PartMgtConstants.POLICY_DEVELOPMENT_PART
				: PartMgtConstants.POLICY_EC_PART;
		// The policy's minor sequence is printed as comma-separated labels, and only the first is
		// kept; e.g. a sequence "A,B,C" yields "A".
		return (String) FrameworkUtil.split(
				PartMgtKernel.printPolicy(context, lConfObject, "minorsequence"), ",")
				.get(0);

	}

	public static boolean isObjectExists(Context context, String pObjectType,
			String pName, String pRevision) throws MatrixException {
		// A blank revision becomes the wildcard "*" so any revision matches. Type, name and
		// revision go in as $1..$3 parameters rather than being pasted into the command, and any
		// non-blank dump output means at least one object matched.
		String lOutput = MqlUtil.mqlCommand(context,
				"temp query bus $1 $2 $3 dump", new String[] {pObjectType, pName,
						isNullOrEmpty(pRevision) ? "*" : pRevision});
		return isNotNullAndNotEmpty(lOutput);
	}

	public static String getPropertyValue(Context pContext,
			String pKey) throws MatrixException {
		return EnoviaResourceBundle.getProperty(pContext, pKey);
	}

	public static String getActualPropertyValue(Context pContext,
			String pKey, String pBundle) throws MatrixException {
		// Always reads the English entry, giving the stored value that matches the display text
		// returned by getDisplayPropertyValue.
		return EnoviaResourceBundle.getProperty(pContext, pBundle, new Locale("en"), pKey);
	}

	public static String getDisplayPropertyValue(Context pContext, String pKey,
			String pBundle) throws MatrixException {
		return EnoviaResourceBundle.getProperty(pContext, pBundle, pContext.getLocale(), pKey);
	}

	/**
	 * Keys are looked up in order, so entry i of the result belongs to pKeys[i]. A null array
	 * yields an empty list, and pIsActual chooses English over the context locale.
	 */
	private static StringList getPropertyValueList(Context context,
			String[] pKeys, String pBundle, boolean pIsActual) throws MatrixException {
		int listLength = getLength(pKeys);
		StringList stringList = new StringList(listLength);
		for (int i = 0; i < listLength; i++) {
			stringList.add(pIsActual ? getActualPropertyValue(context, pKeys[i], pBundle)
					: getDisplayPropertyValue(context, pKeys[i], pBundle));
		}
		return stringList;
	}

	public static StringList getActualPropertyValueList(Context pContext,
			String[] pKeys, String pBundle) throws MatrixException {
		return getPropertyValueList(pContext, pKeys, pBundle, true);
	}

	public static StringList getDisplayPropertyValueList(Context pContext,
			String[] pKeys, String pBundle) throws MatrixException {
		return getPropertyValueList(pContext, pKeys, pBundle, false);
	}

	/**
	 * Converts the Attribute List into Map.
	 * @param pAttrList
	 * @return
	 */
	public static Map<String, String> getAttributesInMap(AttributeList pAttrList) {
		// A null list raises NullPointerException. If a name repeats, the later value overwrites
		// the earlier one in the map.
		Map<String, String> attrMap = new HashMap<String, String>(pAttrList.size());
		for (int i = 0; i < pAttrList.size(); i++) {
			Attribute attr = (Attribute) pAttrList.get(i);
			attrMap.put(attr.getName(), attr.getValue());
		}
		return attrMap;
	}

	public static String getActualSchemaName(Context context, String pDBName) throws MatrixException {
		return PropertyUtil.getSchemaProperty(context, pDBName);
	}

	/**
	 * Checks the VPM controlled EBOM item.
	 * @param context
	 * @param pObjectId
	 * @return true if the VPM controlled, else false.
	 * @throws MatrixException
	 */
	public static boolean isVPMControlled(Context context, String pObjectId) throws MatrixException {
		// Builds a select that follows part-specification connections to PLM core references and
		// reads their controlled flag, without loading the target objects.
		StringBuffer sBusForSearch = new StringBuffer(100);
		sBusForSearch.append("from[").append(PartMgtConstants.RELATIONSHIP_PART_SPECIFICATION).append("].to[")
				.append(PartMgtConstants.TYPE_PLM_CORE_REFERENCE).append("].attribute[")
				.append(PartMgtConstants.ATTRIBUTE_PLM_REFERENCE_ISVPLM_CONTROLLED).append("]");
		String lResult = PartMgtKernel.printObject(context, pObjectId, sBusForSearch.toString());
		// Only the text "true" in any case counts as controlled; any other output, including empty
		// output when no such connection exists, gives false.
		return "true".equalsIgnoreCase(lResult);
	}

	public static short getValueInShort(String pXMLDefaultValue) {
		// Defaults to 1 when the text is null or not a number. Parsing goes through float and then
		// narrows, so "2.7" becomes 2, and 70000 wraps to 4464 because it goes through int to
		// short.
		short defaultValue = 1;
		try {
			defaultValue = Float.valueOf(Float.parseFloat(pXMLDefaultValue)).shortValue();
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static HashMap<String, StringList> getActualAndDisplayValues(Context context,
			String pTypeName, String pArrayName, String bundle) throws MatrixException {
		HashMap<String, StringList> actualAndDisplayValueMap = new HashMap<String, StringList>(2);
		// With a blank type key the map is returned empty, so callers must allow "field_choices"
		// to be missing.
		if (isNotNullAndNotEmpty(pTypeName)) {
			// The property named by pTypeName holds a comma-separated list of resource keys;
			// pArrayName is moved to the front so it appears first in both lists.
			String[] nameValue = getValueInArray(getPropertyValue(context, pTypeName), ",");
			nameValue = updateAsFirstElement(nameValue, pArrayName);

			// Both lists come from the same key array, so actual and display entries line up index
			// by index.
			actualAndDisplayValueMap.put("field_choices", getActualPropertyValueList(context,
					nameValue, bundle));
			actualAndDisplayValueMap.put("field_display_choices", getDisplayPropertyValueList(
					context, nameValue, bundle));
		}

		return actualAndDisplayValueMap;
	}

	public static Map<String, StringList> getActualAndDisplayValues(Context context,
			String[] pPropertyKeyList, String pBundle) throws MatrixException {
		// There is no emptiness check here: a null key array yields two empty lists under the same
		// two map keys.
		Map<String, StringList> actualDisplayMap = new HashMap<String, StringList>(2);
		actualDisplayMap.put("field_choices", getActualPropertyValueList(context,
				pPropertyKeyList, pBundle));
		actualDisplayMap.put("field_display_choices", getDisplayPropertyValueList(context,
				pPropertyKeyList, pBundle));
		return actualDisplayMap;
	}

	public static String getStringResourceUsingRegisteredSuite(String pRegisteredSuite) {
		String stringResource = "";
		// Any other suite, null included, yields an empty bundle name, and the property lookups
		// receive that name unchanged.
		if ("EngineeringCentral".equals(pRegisteredSuite)) {
			stringResource = "emxEngineeringCentralStringResource";
		} else if ("UnresolvedEBOM".equals(pRegisteredSuite)) {
			stringResource = "emxUnresolvedEBOMStringResource";
		}
		return stringResource;
	}

	public static Map<String, StringList> getActualAndDisplayValues(Context context,
			String pTypeName, String pRegisteredSuite) throws MatrixException {
		// Maps the suite to its bundle, then splits the key list stored under pTypeName. Unlike
		// the four-argument form, it reorders nothing and does not check pTypeName for emptiness.
		String bundle = getStringResourceUsingRegisteredSuite(pRegisteredSuite);
		String[] nameValue = getValueInArray(getPropertyValue(context, pTypeName), ",");
		return getActualAndDisplayValues(context, nameValue, bundle);
	}

	public static String[] updateAsFirstElement(String[] pValues, String pFirstElement) {
		StringList sList = new StringList(pValues);
		if (getLength(pValues) > 0) {
			// Only the first occurrence is removed before the insertion at index 0; e.g. [b, a, c]
			// with a gives [a, b, c]. An absent element leaves the order unchanged.
			if (sList.contains(pFirstElement)) {
				sList.remove(pFirstElement);
				sList.add(0, pFirstElement);
			}
		}
		return (String[]) sList.toArray(new String[0]);
	}

	public static String getUserPreferedValue(Context context, String pPrefKey) throws MatrixException {
		// Reads a property stored on the person admin object of the context's current user.
		return PropertyUtil.getAdminProperty(context, "person",
				context.getUser(), pPrefKey);
	}

	public static StringList getSListForTheKey(MapList pMapList, String pKey) {
		if (pMapList == null) {
			return new StringList();
		}
		StringList objectIdList = new StringList(getSize(pMapList));

		for (Iterator iterator = pMapList.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();
			// Missing or "null"-like values become "", so index i of the result always matches row
			// i of pMapList.
			objectIdList.add(getDisplayText((String) map.get(pKey)));
		}
		return objectIdList;
	}

	public static StringList getSListForTheKeyWithoutEmpty(MapList pMapList,
			String pKey) {
		if (pMapList == null) {
			return new StringList();
		}
		StringList objectIdList = new StringList(getSize(pMapList));

		for (Iterator iterator = pMapList.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();
			String lValue = (String) map.get(pKey);
			// Null, blank and "null" values are dropped, so, unlike getSListForTheKey, indexes no
			// longer line up with the rows.
			if (isNotNullAndNotEmpty(lValue)) {
				objectIdList.add(lValue);
			}
		}
		return objectIdList;
	}

	public static void checkLicense(Context pContext, String pLicenseType) throws MatrixException {
		checkLicense(pContext, new String[] {pLicenseType});
	}

	public static void checkLicense(Context pContext, String[] pLicenseTypeList)
			throws MatrixException, PartMgtException {
		try {
			// A MatrixException from the reservation check becomes a PartMgtException with key
			// "License" and the exception text as both messages; other exception types propagate
			// unchanged.
			ComponentsUtil.checkLicenseReserved(pContext, pLicenseTypeList);
		} catch (MatrixException e) {
			throw createPartException("License", e.toString(), e.toString());
		}
	}

	/**
	 * Returns the Yale mapkey
	 *
	 * @param pParamMap The Map containing the request maps.
	 * @return MapKey
	 */
	public static String getColumnMapkey(Map pParamMap) {
		// Expects pParamMap to hold "columnMap" with a nested "settings" map; a missing level
		// raises NullPointerException, and a missing MapKey setting returns null.
		Map reqMap = (Map) pParamMap.get("columnMap");
		Map settingsMap = (Map) reqMap.get("settings");
		String yaleMapKey = getStringValue(settingsMap, "MapKey");
		return yaleMapKey;
	}

	/**
	 * Returns the PartException by setting the property key, message and localized message.
	 * @param pPropertyKey
	 * @param pMessage
	 * @param pLocalizedMessage
	 * @return
	 * @throws MatrixException
	 */
	public static PartMgtException createPartException(String pPropertyKey,
			String pMessage, String pLocalizedMessage) throws MatrixException {
		// The localized text goes to the constructor and to setLocalizedMessage, while pMessage is
		// kept separately through setMessage.
		PartMgtException pe = new PartMgtException(pLocalizedMessage);
		pe.setPropertyKey(pPropertyKey);
		pe.setMessage(pMessage);
		pe.setLocalizedMessage(pLocalizedMessage);
		return pe;
	}

	public static PartMgtException createPartException(Context context, String pPropKey,
			String pBundle) throws MatrixException {
		// Reads the key from the bundle in English and in the context locale, and throws the built
		// exception, so no value ever reaches the caller.
		throw createPartException(pPropKey, getActualPropertyValue(context, pPropKey, pBundle),
				getDisplayPropertyValue(context, pPropKey, pBundle));
	}

	public static int getHighestNumber(StringList pStringList) {
		// Starts at 0, so an empty list or an all-blank list gives 0 and negative entries never
		// raise the result. A non-blank entry that does not parse counts as 1; e.g. ["3","x",""]
		// gives 3 and ["x"] gives 1.
		int lHighestNum = 0;
		for (int j = 0; j < pStringList.size(); j++) {
			if (isNotNullAndNotEmpty((String) pStringList.get(j))) {
				int lSerialNum;
				try {
					lSerialNum = Integer.parseInt((String) pStringList.get(j));
				} catch (Exception e) {
					lSerialNum = 1;
				}
				if (lSerialNum > lHighestNum) {
					lHighestNum = lSerialNum;
				}
			}
		}
		return lHighestNum;
	}

	public static boolean isPositiveInteger(String input) {
		// Accepts ASCII digits only: "0" passes, "-1" and "+1" fail, and digit strings beyond int
		// range still pass.
		return isNotNullAndNotEmpty(input) && input.matches("[0-9]+");
	}

	public static String getDisplayText(String pValue) {
		return isNullOrEmpty(pValue) ? "" : pValue;
	}

	public static StringList getListValues(Map pMapObject, String pKey) {
		// A value may be stored as a single String or as a StringList. A String is wrapped as a
		// one-element list, null gives an empty list, and any other type fails the cast.
		Object lVal = pMapObject.get(pKey);
		if (lVal == null) {
			return new StringList();
		} else if (lVal instanceof String) {

			return new StringList((String) lVal);
		} else {

			return (StringList) lVal;
		}
	}

	public static boolean isWholeNumber(String pNumber) {
		// Null raises NullPointerException and non-numeric text raises NumberFormatException.
		// "2.0" gives true and "2.5" false, while "3e10" gives false because intValue saturates at
		// the int maximum.
		Float num = Float.parseFloat(pNumber);
		return (num - num.intValue()) == 0;
	}

	public static StringList getListFromSelectedTableRowIds(String[] pTrIds, int pIndex) throws MatrixException {
		// Each row id is split on "|" and the piece at pIndex is kept; e.g. "r|o|p" with index 1
		// gives "o". Any failure, such as a row with too few pieces, becomes a MatrixException
		// with no message.
		int listLength = getLength(pTrIds);
		StringList list = new StringList(listLength);
		try {
			for (int i = 0; i < listLength; i++) {
				list.addElement(((String) FrameworkUtil.splitString(
						pTrIds[i], "|").get(pIndex)));
			}
		} catch (Exception e) {
			throw new MatrixException();
		}
		return list;
	}

	public static String getMacrosConvertedPropertyValue(Context pContext,
			String pPropKey, String[] pArgs, String pBundle) throws MatrixException {
		try {
			// Fills the placeholders of the bundle message with pArgs in the context locale; any
			// failure is rethrown wrapped in a MatrixException.
			return MessageUtil.getMessage(pContext, null, pPropKey, pArgs, null, pContext.getLocale(),
					pBundle);
		} catch (Exception e) {
			throw new MatrixException(e);
		}
	}

	public static boolean isLatestRevision(Context pContext, String pObjectId) throws MatrixException {
		// Re-reads the object's id before building the domain object, then asks whether it is the
		// last revision of its series.
		DomainObject domObj = DomainObject.newInstance(pContext,
				PartMgtKernel.printObject(pContext, pObjectId, "id"));
		return domObj.isLastRevision(pContext);
	}

	public static boolean isConnectedAsChild(Context pContext, String pObjectId,
			String pRelationship) throws MatrixException {
		// The select follows incoming connections of the given relationship to their from-side
		// ids, so one parent is enough for true.
		String selStr = "to[" + pRelationship + "].from.id";
		return getSize(PartMgtKernel.getInfoList(pContext, pObjectId, selStr)) > 0;
	}

	public static StringList getObjectRevisionsInOrder(Context pContext,
			StringList pObjectIdList) throws MatrixException {
		// Inputs are first converted to physical ids so they compare equal to the physical ids
		// read from revision lists.
		StringList pidList = PartMgtKernel.getObjectSelectedValueList(pContext, pObjectIdList,
				"physicalid");
		StringList orderedObjectList = new StringList();
		int pidListSize = getSize(pidList);
		for (int i = 0; i < pidListSize; i++) {
			String pid = (String) pidList.get(i);
			// Ids already placed by an earlier revision-list pass are skipped, so each series is
			// handled once and duplicate inputs appear once.
			if (!orderedObjectList.contains(pid)) {
				MapList mapList = PartMgtKernel.getRevisionList(pContext, pid, new StringList(
						"physicalid"));
				// For a series with several revisions, the list is walked from end to start and
				// only selected ids are kept. E.g. inputs [B2, A1, B1], with B listed as [B1, B2]
				// and A having one revision, give [B2, B1, A1].
				if (mapList.size() > 1) {
					StringList pidRevList = getSListForTheKey(mapList,
							"physicalid");
					for (int j = pidRevList.size() - 1; j >= 0; j--) {
						if (pidList.contains(pidRevList.get(j))) {
							orderedObjectList.add((String) pidRevList.get(j));
						}
					}
				} else {
					orderedObjectList.add(pid);
				}
			}
		}
		return orderedObjectList;
	}

	public static StringList getGLSSupportedPolicyList(Context pContext) throws MatrixException {
		// The named property holds a comma-separated list of symbolic policy names;
		// convertSymbNameToActualDBName turns such a list into schema names.
		return FrameworkUtil.split(getPropertyValue(pContext,
				"eServiceEngineeringCentral.PolicyClassifications.ProductionAndDevelopment"), ",");
	}

	public static StringList convertSymbNameToActualDBName(Context pContext,
			StringList pGLSPolicySymbNameList) throws MatrixException {
		// Order is kept, and each symbolic name is resolved on its own.
		int listSize = getSize(pGLSPolicySymbNameList);
		StringList policyList = new StringList(listSize);
		for (int i = 0; i < listSize; i++) {
			policyList.add(getActualSchemaName(pContext, (String) pGLSPolicySymbNameList.get(i)));
		}
		return policyList;
	}

	public static String createPart(Context pContext, String pTypeName, String pPartName,
			boolean pIsAutoNameEnable, String pRevision, String pPolicyPhase,
			boolean pChangeControlled, Map<String, String> pAttributeMap,
			Map<String, String> pFileNameMap) throws MatrixException {
		// One ingress object is filled and handed to the service for creation. The auto-name flag
		// decides whether pPartName is treated as a naming series or as the literal name, and the
		// new object's id is read from the service after create.
		IPartIngress iPartIngress = IPartIngress.getService();
		iPartIngress.setType(pTypeName);
		if (pIsAutoNameEnable) {
			iPartIngress.setAutoNameSeries(pPartName);
		} else {
			iPartIngress.setName(pPartName);
		}
		iPartIngress.setRevision(pRevision);
		iPartIngress.setReleasePhase(pPolicyPhase);
		iPartIngress.setChangeControlled(pChangeControlled);
		iPartIngress.setAttributeMap(pAttributeMap);
		IPartService iPartService = IPartService.getService(pContext, iPartIngress);
		iPartService.create(pContext, iPartIngress);
		return iPartService.getObjectId();
	}

	public static boolean isObjectCollaboratedWithDesign(Context pContext,
			String pObjectId) throws MatrixException {
		return VPMUtil.isCollaboratedWithDesign(pContext, pObjectId);
	}

	public static String getVPLMProductId(Context pContext, String pObjectId)
			throws MatrixException {
		return VPMUtil.getProductId(pContext, pObjectId);
	}

	/********************************* History related APIS ***********************************/

	/**
	 * Sets the context env so that the next event will be logged.
	 *
	 * @param pContext The Context to be set
	 */
	public static void logOnlyUserEventsOnChange(Context pContext) {
		// The flag stays on the context until clearLogOnlyEventsOnChange removes it; any exception
		// while setting it is ignored.
		try {
			pContext.setCustomData("LogOnlyEvents", "true");
		} catch (Exception e) {
		}
	}

	/**
	 * Clear the context env so that the next event will be processed.
	 *
	 * @param pContext The Context to be set
	 */
	public static void clearLogOnlyEventsOnChange(Context pContext) {
		try {
			// Any exception while removing the flag is ignored, so callers get no sign of failure.
			pContext.removeFromCustomData("LogOnlyEvents");
		} catch (Exception e) {
		}
	}

	/**
	 * Update the UserFact Change Log for revise operation by using  priorId
	 * @param pContext
	 * @param pPriorId  Id of the part where the revision is created
	 * @param pDerivedId   Id of the part where the revision is revised
	 * @throws MatrixException
	 */
	public static final void updateRealtionshipUserFact_Revise(Context pContext,
			String pPriorId, String pDerivedId) throws MatrixException {
		// Does nothing without a prior id. The derived id is set only before the prior object's
		// "Revise Create" entry, so that entry is the one linked to the new revision.
		if (isNotNullAndNotEmpty(pPriorId)) {
			IUserFactChangeLogService changeObj = IUserFactChangeLogService.getService();
			changeObj.updateObjectUserFact(pContext, new StringList(pDerivedId),
					"NewMinorVersion");
			changeObj.setDerivedId(pDerivedId);
			changeObj.updateObjectUserFact(pContext, new StringList(pPriorId),
					"Revise Create");
		}
	}

	/**
	 * Update the change log with Derived ID for a clone operation
	 * @param pContext
	 * @param pPriorId  Id of the part from where clone is created
	 * @param pDerivedId  Id of the part when the clone is created
	 * @param pHistoryOff  When false and no connection list is given, the EBOM connections of the prior part are removed with history off
	 * @param pConnIdList   List of the connection for with history off
	 * @throws MatrixException
	 */
	public static final void updateRealtionshipUserFact_Clone(Context pContext,
			String pPriorId, String pDerivedId, boolean pHistoryOff,
			List<String> pConnIdList) throws MatrixException {
		if (isNotNullAndNotEmpty(pPriorId)) {
			// One service instance carries the derived id from call to call, so each setDerivedId
			// must come before the update it belongs to.
			IUserFactChangeLogService changeObj = IUserFactChangeLogService.getService();
			changeObj.setDerivedId(pDerivedId);
			changeObj.updateObjectUserFact(pContext, new StringList(pPriorId),
					"Clone Create");
			changeObj.updateObjectUserFact(pContext, new StringList(pDerivedId),
					"Clone");
			// An explicit but empty connection list with pHistoryOff true fills no map, so every
			// child connection of the prior part ends up removed with history off.
			if (pHistoryOff || getSize(pConnIdList) > 0) {
				Map<String, Object> originalNewPIDMap = new HashMap<String, Object>();
				if (pConnIdList == null) {
					// Keyed by connection logical id with the physical id as value, because the
					// prior part's connections are matched on logical id below.
					originalNewPIDMap = getOrganizedDataMap(PartMgtKernel
							.expandFirstLevel(pContext, pDerivedId, PartMgtConstants.RELATIONSHIP_EBOM,
									PartMgtConstants.TYPE_PART, new StringList(),
									createStringList(new String[] {"physicalid",
											"logicalid"})), "logicalid",
							"physicalid");
				} else if (getSize(pConnIdList) > 0) {
					RelationshipWithSelectItr connectionItr = PartMgtKernel.relWithSelectListItr(
							pContext, getListValuesInArray(pConnIdList), createStringList(new String[] {"physicalid",
									"logicalid"}));
					while (connectionItr.next()) {
						originalNewPIDMap.put(((RelationshipWithSelect) connectionItr.obj())
								.getSelectData("logicalid"),
								((RelationshipWithSelect) connectionItr.obj())
										.getSelectData("physicalid"));
					}
				}
				// The object select list is empty; physicalid and logicalid are read as
				// relationship selects of each EBOM connection.
				MapList originalChildrenList = PartMgtKernel
						.expandFirstLevel(pContext, pPriorId, PartMgtConstants.RELATIONSHIP_EBOM,
								PartMgtConstants.TYPE_PART, new StringList(),
								createStringList(new String[] {"physicalid",
										"logicalid"}));
				List<String> disableHistoryConnList = new ArrayList<String>();
				for (Iterator iterator = originalChildrenList.iterator(); iterator.hasNext();) {
					Map map = (Map) iterator.next();
					String originalLogicalID = getStringValue(map, "logicalid");
					// On a match, the new connection gets "Clone", and the original gets "Clone
					// Create" and "Relationship Clone Modify", with the derived id first set to
					// the new connection's physical id.
					if (originalNewPIDMap.containsKey(originalLogicalID)) {
						changeObj.setDerivedId(getStringValue(originalNewPIDMap, originalLogicalID));
						changeObj.updateRelationshipUserFact(pContext, new StringList(
								getStringValue(originalNewPIDMap, originalLogicalID)),
								"Clone");
						changeObj.updateRelationshipUserFact(pContext, new StringList(
								getStringValue(map, "physicalid")),
								"Clone Create");
						changeObj.updateRelationshipUserFact(pContext, new StringList(
								getStringValue(map, "physicalid")),
								"Relationship Clone Modify");
					} else {
						disableHistoryConnList.add(getStringValue(map, "physicalid"));
					}
				}
				// Unmatched prior connections are gathered and removed with history off in a
				// single call.
				if (disableHistoryConnList.size() > 0) {
					PartMgtKernel.removeConnectionsWithHistoryOff(pContext, getListValuesInArray(disableHistoryConnList));
				}
			} else {
				// Only connection ids are selected, because this branch removes every child
				// connection without matching.
				MapList originalChildrenList = PartMgtKernel
						.expandFirstLevel(pContext, pPriorId, PartMgtConstants.RELATIONSHIP_EBOM,
								PartMgtConstants.TYPE_PART, new StringList(),
								createStringList(new String[] {"id[connection]"}));
				if (getSize(originalChildrenList) > 0) {
					StringList disableHistoryConnList = getSListForTheKey(originalChildrenList,
							"id[connection]");
					PartMgtKernel.removeConnectionsWithHistoryOff(pContext,
							(String[]) disableHistoryConnList.toArray(new String[0]));
				}
			}
		}
	}

	/**
	 * Gets the active work under change id .
	 * @param pContext
	 * @param pObjectId
	 * @return String - Active wuc
	 * @throws MatrixException
	 */
	public static String getWorkUnderChangeId(Context pContext, String pObjectId)
			throws MatrixException {
		// Returns null unless the part is strictly change controlled; otherwise returns the
		// controlling change value.
		String workUnderChangeId = null;
		IPartService iPartService = IPartService.getService(pContext, pObjectId);
		IChangeControlled iChangeControlled = iPartService.getChangeControlledInfo(pContext);
		if (iChangeControlled.is_Strict()) {
			workUnderChangeId = iChangeControlled.getChangeControlledValue();
		}
		return workUnderChangeId;
	}

	public static final boolean isChangeControlled(Context context, String pObjectId) throws MatrixException {
		return IPartService.getService(context, pObjectId).isChangeControlled(context);
	}

	public static final Map<String, Object> getOrganizedDataMap(MapList pOriginalMapList,
			String pKey, String pValue) {
		// Rows sharing a key overwrite earlier ones, and a blank pValue stores the whole row map;
		// e.g. rows {k:1,v:a} and {k:1,v:b} with key k and value v give {1:b}.
		int listSize = getSize(pOriginalMapList);
		Map<String, Object> dataMap = new HashMap<String, Object>(listSize);
		for (int i = 0; i < listSize; i++) {
			Map map = (Map) pOriginalMapList.get(i);
			dataMap.put((String) map.get(pKey), isNullOrEmpty(pValue) ? map : map.get(pValue));
		}
		return dataMap;
	}

	public static final Map<String, StringList> getOrganizedGroupedDataMap(MapList pOriginalMapList,
			String pKey, String pValue) {
		int listSize = getSize(pOriginalMapList);
		Map<String, StringList> dataMap = new HashMap<String, StringList>(listSize);
		for (int i = 0; i < listSize; i++) {
			Map map = (Map) pOriginalMapList.get(i);
			String key = (String) map.get(pKey);
			// Rows whose key is blank are grouped under the key name itself; e.g. rows lacking
			// "type" go under "type". Values keep row order, and nulls are added as they are.
			if (isNullOrEmpty(key)) {
				key = pKey;
			}
			StringList dataList = (StringList) dataMap.get(key);
			if (dataList == null) {
				dataList = new StringList();
				dataMap.put(key, dataList);
			}
			dataList.add((String) map.get(pValue));
		}
		return dataMap;
	}

	public static final List<String> getValuesInList(String[] pValues) {
		// A null array yields an empty list.
		List<String> list = new ArrayList<String>(getLength(pValues));
		for (int i = 0; i < getLength(pValues); i++) {
			list.add(pValues[i]);
		}
		return list;
	}

	public static boolean isPartDeletionAllowed(Context pContext, String pPartId) throws MatrixException {
		// Without an active work-under-change, deletion is allowed only when the part is not
		// connected to an active change. With one active, it is allowed when the part has no
		// strict work-under-change or the same one.
		String activeWUC = ECMUtil.getWorkUnderChange(pContext);
		if (isNullOrEmpty(activeWUC)) {
			return !ECMUtil.isConnectedToActiveChange(pContext, pPartId);
		}
		String partWUC = getWorkUnderChangeId(pContext, pPartId);
		return isNullOrEmpty(partWUC) || activeWUC.equals(partWUC);
	}

	public static final boolean isConnectedwithActiveECOForRelease(Context pContext,
			String pEPId) throws MatrixException {
		// Affected-item connections whose requested change is "For Update" are excluded; any
		// remaining ECO found one level away gives true.
		String whereClause = ChangeConstants.SELECT_ATTRIBUTE_REQUESTED_CHANGE + " != 'For Update'";
		return getSize(DomainObject.newInstance(pContext, pEPId)
				.getRelatedObjects(pContext, PartMgtConstants.RELATIONSHIP_AFFECTED_ITEM,
						PartMgtConstants.TYPE_ECO, new StringList("id"),
						new StringList("id[connection]"), true, false,
						(short) 1, null, whereClause, (short) 0, true, false, (short) 1000,
						null, null, null, null, null, (short) 1)) > 0;
	}

	public static Relationship createDerivedConnection(Context pContext,
			String pFromId, String pToId, String pChangeId) throws MatrixException {
		// The new Derived connection runs from pFromId to pToId and carries "Clone" as its derived
		// context.
		Map<String, String> attributeMap = new HashMap<String, String>(1);
		attributeMap.put(PartMgtConstants.ATTRIBUTE_DERIVED_CONTEXT, "Clone");
		return PartMgtKernel.connect(pContext, pFromId, pToId,
				PartMgtConstants.RELATIONSHIP_DERIVED, attributeMap);
	}

	/**
	 * Entries are split by value type: String values go to "StringMap", everything else, null
	 * values included, goes to "ObjectMap". A null map gives both maps empty.
	 */
	public static Map<String, Object> getParsedMap(Map<String, Object> pParamMap) {
		Map<String, String> stringMap = new HashMap<String, String>();
		Map<String, Object> objectMap = new HashMap<String, Object>();
		Map<String, Object> parsedMap = new HashMap<String, Object>();
		if (pParamMap != null) {
			for (Map.Entry<String, Object> entry : pParamMap.entrySet()) {
				if (entry.getValue() instanceof String) {
					stringMap.put(entry.getKey(), (String) entry.getValue());
				} else {
					objectMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		parsedMap.put("StringMap", stringMap);
		parsedMap.put("ObjectMap", objectMap);
		return parsedMap;
	}

	public static StringList removeDuplicateValues(StringList pOriginalList) {
		// Hashing drops duplicates but does not keep the original order; a null list raises
		// NullPointerException.
		return new StringList(new HashSet<String>(pOriginalList).toArray(new String[0]));
	}

	public static String getMXI18NString(Context pContext, String pKey,
			String pSubjectCode) throws MatrixException {
		// E.g. subject "Policy" and key "In Work" give emxFramework.Policy.In_Work.
		String key = "emxFramework."
				+ pSubjectCode
				+ "."
				+ pKey.replace(' ', '_'); //Constructing the Leading Key
		String stringKey = pKey;
		try {
			String lkey = EnoviaResourceBundle.getProperty(pContext, "emxFrameworkStringResource",
					pContext.getLocale(), key);
			// Falls back to the raw key when the lookup fails, returns blank, or echoes the
			// composed key back.
			if (isNotNullAndNotEmpty(lkey)) {
				if (!lkey.equalsIgnoreCase(key)) {
					stringKey = lkey;
				}
			}
		} catch (Exception e) {

		}
		return stringKey;
	}

	public static float getParsedFloatValue(Context pContext,
			String pParameterValue) throws MatrixException {
		float value = 0;
		try {
			// Parses with the context locale, so in a German locale "1.234,5" gives 1234.5.
			// Parsing stops at the first character it cannot use, so "12abc" gives 12, while null
			// or unparsable text gives 0 after printing the stack trace.
			value = NumberFormat.getInstance(pContext.getLocale()).parse(pParameterValue).floatValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
