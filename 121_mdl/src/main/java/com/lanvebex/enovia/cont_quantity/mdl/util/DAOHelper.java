/*
 * Static helpers that read and write continuous-quantity model data: they connect objects, list
 * units per dimension, resolve translated admin names, and read attributes and instance names from
 * objects and relationships. Unit lists come from one MQL print per dimension and are kept in a
 * shared cache under a single key, so getCachedUOMList builds them once and
 * dimensionUoMCompatibility reuses them. getAdminNLS feeds valueWithNls. getInstanceNameAndSeries
 * expands one level of VPMInstance links from a parent to one child and returns a base name and
 * the highest numeric suffix it finds. Validation errors are raised through ModelerUtil.
 */
package com.lanvebex.enovia.cont_quantity.mdl.util;

import com.lanvebex.enovia.cont_quantity.mdl.constants.ContQntyConstants;
import com.lanvebex.enovia.cont_quantity.mdl.constants.ContQntyEnum;
import com.lanvebex.enovia.cont_quantity.mdl.dto.NLSNode;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DAOHelper {

	private static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
	/**
	 * A translation that starts with this prefix is not final text; getAdminNLS swaps the prefix
	 * for X3DSPACE_STRING_RESOURCE to build the key it reads from that resource file.
	 */
	private static final String NLS_emx_Prefix = "emxFramework";
	/**
	 * Map keys of the result of getInstanceNameAndSeries: the base instance name (String) and the
	 * highest suffix (Integer).
	 */
	public static final String KEY_INSTANCE_NAME = "InstanceNameToUpdate";
	public static final String KEY_SERIES_NUMBER = "InstanceNameSeriesNumber";

	public static String getSchemaProperty(Context context, String symbolicString) {
		return PropertyUtil.getSchemaProperty(context, symbolicString);
	}

	/**
	 * Both ids are wrapped as DomainObjects and linked from source to target. The method returns
	 * the new relationship's physical id, not its connection id.
	 */
	public static String connectAndRetrieveRelId(Context context, String sourceId, String targetId,
			String schemaRelName) throws Exception {

		DomainObject source = new DomainObject(sourceId);
		DomainObject target = new DomainObject(targetId);
		DomainRelationship rel = DomainRelationship.connect(context, source, schemaRelName, target);

		return rel.getPhysicalId(context);
	}

	public static String getDimensionInterface(Context context, String dimensionName) {
		// The name is upper-cased before the enum lookup, so "length" and "LENGTH" resolve alike;
		// a null name throws NullPointerException.
		return ContQntyEnum.dimensionExtension.getExtension(dimensionName.toUpperCase()).get(context);
	}

	public static List<String> getUnitListForDimension(Context context, String dimension) throws FrameworkException {
		// Builds the dimension's admin name, e.g. "length" gives "DSDim_LENGTH".
		String dimensionSymbolicName = "DSDim_".concat(dimension.toUpperCase());
		String unitList = MqlUtil.mqlCommand(context, "print dimension $1 select $2 dump",
				new String[] { dimensionSymbolicName, "unit" });

		// The dump output is comma separated, so "m,mm,km" gives [m, mm, km]; Arrays.asList
		// returns a fixed-size list, so callers cannot add to it.
		return Arrays.asList(unitList.split(","));
	}

	public static Map<String, List<String>> getCachedUOMList(Context context) throws Exception {
		Map<String, List<String>> unitList = (Map<String, List<String>>) CacheUtil.getCacheObject(context,
				"XSR_DIMN_UOM_CACHE");
		// An absent or empty cache entry triggers a full rebuild, one MQL call for each entry of
		// RM_DimensionTypes. The keys are those entries as written, not upper-cased, so lookups
		// must use the same spelling.
		if (null == unitList || unitList.isEmpty()) {
			unitList = new HashMap<String, List<String>>();

			for (String dimension : ContQntyConstants.RM_DimensionTypes) {
				unitList.put(dimension, getUnitListForDimension(context, dimension));
			}

			CacheUtil.setCacheObject(context, "XSR_DIMN_UOM_CACHE", unitList);
		}
		return unitList;
	}

	/**
	 * This method retrieves the nls value of an admin name for the given
	 * language. Values prefixed with emxFramework are looked up in the
	 * x3DSpaceNlsResources string resources; if no value is found there the
	 * property key is returned.
	 * 
	 * @param context:
	 *            eMatrix Context object.
	 * @param bundleName:
	 *            admin type.
	 * @param propertyKey:
	 *            admin name.
	 * @param language:
	 *            language setting.
	 * @return String.
	 * @throws MatrixException
	 */

	public static String getAdminNLS(Context context, String bundleName, String propertyKey, String language)
			throws MatrixException {
		String nls_value = EnoviaResourceBundle.getAdminI18NString(context, bundleName, propertyKey, language);
		// Example: a returned value of "emxFramework.Type.X" becomes the key
		// "x3DSpaceNlsResources.Type.X". String.replace swaps every occurrence of the prefix, not
		// only the leading one.
		if (nls_value.startsWith(NLS_emx_Prefix)) {
			// read the value from x3Dspacenlsresource string resources file.
			String key = nls_value.replace(NLS_emx_Prefix, X3DSPACE_STRING_RESOURCE);
			nls_value = EnoviaResourceBundle.getProperty(context, X3DSPACE_STRING_RESOURCE, context.getLocale(), key);
		}
		// if the nls value is not available in x3Dspacenlsresource then return the
		// property key
		if (nls_value.startsWith(X3DSPACE_STRING_RESOURCE))
			nls_value = propertyKey;

		return nls_value;
	}

	/**
	 * Pairs the raw property key with its translated text, so callers keep both the internal name
	 * and the display value.
	 */
	public static NLSNode valueWithNls(Context context, String bundleName, String propertyKey, String language)
			throws MatrixException {
		String nlsValue = getAdminNLS(context, bundleName, propertyKey, language);
		return new NLSNode(propertyKey, nlsValue);
	}

	/**
	 * Throws only when the dimension is in the cached map and the unit is missing from its list. A
	 * dimension absent from the cache passes without a check. The empty interface name leaves the
	 * error message without a prefix.
	 */
	public static void dimensionUoMCompatibility(Context context, String dimension, String uomValue) throws Exception {
		Map<String, List<String>> uomMaps = DAOHelper.getCachedUOMList(context);
		if (uomMaps.containsKey(dimension)) {
			List<String> uomList = uomMaps.get(dimension);
			if (!uomList.contains(uomValue))
				ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.uomisnotvalid");
		}
	}

	/**
	 * Reads V_DimensionType and finds it by scanning the result keys for both "attribute" and
	 * "V_DimensionType", rather than by one exact key. Returns "" when no key matches.
	 */
	public static String getDimensionType(Context context, String objectId) throws FrameworkException {

		DomainObject domainObject = DomainObject.newInstance(context, objectId);
		StringList selects = StringList.create("attribute[V_DimensionType]");
		Map<Object, Object> instanceInfo = domainObject.getInfo(context, selects);

		for (Map.Entry<Object, Object> entry : instanceInfo.entrySet()) {
			Object attributeName = entry.getKey();
			if (null != attributeName && attributeName instanceof String) {
				String attributeSelectable = (String) attributeName;
				if (attributeSelectable.contains("attribute")
						&& attributeSelectable.contains("V_DimensionType"))
					return (String) entry.getValue();
			}
		}

		return "";
	}

	/**
	 * Returns the PLMEntity.V_Name attribute of the object with the given id.
	 */
	public static String getPLMTitle(Context context, String plmPhysicalId) throws FrameworkException {
		DomainObject domainObject = DomainObject.newInstance(context, plmPhysicalId);
		String title = domainObject
				.getInfo(context, "attribute[PLMEntity.V_Name]");
		return title;
	}

	public static Map<String, Object> getInstanceNameAndSeries(Context context, String sParentPid, String sChildPid)
			throws MatrixException {

		BusinessObject cont_qnty = new BusinessObject(sParentPid);
		StringList busSelect = StringList
				.create("attribute[PLMEntity.V_Name]");
		StringList relSelect = StringList.create(
				"attribute[PLMInstance.PLM_ExternalID]");

		// Recurse level 1 with getFrom true and getTo false follows only outgoing VPMInstance
		// links one level down. The physicalid filter keeps only links that reach the given child.
		// With duplicates allowed, each such instance is visited.
		short sRecurse = 1;
		String strObjectWhere = "physicalid" + "==" + sChildPid;
		ExpansionIterator expansionIterator = cont_qnty.getExpansionIterator(context,
				ExpandParams.getParams().setRelPattern("VPMInstance").setTypePattern("*")
						.setBusSelects(busSelect).setRelSelects(relSelect).setGetTo(false).setGetFrom(true)
						.setRecurse(sRecurse).setObjWhere(strObjectWhere).setLimit((short) 0).setCheckHidden(true)
						.setPreventDuplicates(false).setPageSize((short) 1));

		String instanceToUpdate = null;
		int series = 0;
		try {
			// Example: external ids "Pump.2" and "Pump.5" give series 5 and name "Pump". A plain
			// "Pump" with no dot sets the name only while none is set yet, and leaves series at 0.
			while (expansionIterator.hasNext()) {
				RelationshipWithSelect rws = expansionIterator.next();
				String externalId = rws
						.getSelectData("attribute[PLMInstance.PLM_ExternalID]");
				if (ModelerUtil.isNotNullAndNotEmpty(externalId)) {
					if (externalId.contains(".")) {
						String idSeries = externalId.substring(externalId.lastIndexOf(".") + 1);
						if (ModelerUtil.isNumericValue(idSeries)) {
							// A larger suffix replaces both the series and the base name, even
							// when the name was already set from an id without a suffix.
							if (Integer.parseInt(idSeries) > series) {
								series = Integer.parseInt(idSeries);
								instanceToUpdate = externalId.substring(0, externalId.lastIndexOf("."));
							}
						}
					}
					if (ModelerUtil.isNullOrEmpty(instanceToUpdate)) {
						instanceToUpdate = externalId;
					}
				}

			}
		} finally {
			// close the iterator
			expansionIterator.close();
		}

		// When no instance has a usable external id, the child's own V_Name is used as the name,
		// and series stays 0.
		if (ModelerUtil.isNullOrEmpty(instanceToUpdate)) {
			BusinessObject child = new BusinessObject(sChildPid);
			StringList title = new StringList("attribute[PLMEntity.V_Name]");
			BusinessObjectWithSelect child_title = child.select(context, title);
			instanceToUpdate = child_title
					.getSelectData("attribute[PLMEntity.V_Name]");
		}
		Map<String, Object> instanceMap = new HashMap<String, Object>(2);
		instanceMap.put(KEY_INSTANCE_NAME, instanceToUpdate);
		instanceMap.put(KEY_SERIES_NUMBER, series);

		return instanceMap;
	}

	/**
	 * Bulk read of the selects for many relationships in one call; the id list is copied to an
	 * array first.
	 */
	public static MapList getConnectionInfo(Context ctx, List<String> connectionIds, StringList selects)
			throws FrameworkException {
		MapList objectList = DomainRelationship.getInfo(ctx, connectionIds.toArray(new String[connectionIds.size()]),
				selects);
		return objectList;
	}
	
	/**
	 * Bulk counterpart for business objects, returning one map per id with the requested selects.
	 */
	public static MapList getBusListInfo(Context ctx, List<String> objectIds, StringList objectSelects) throws FrameworkException {
		return DomainObject.getInfo(ctx, objectIds.toArray(new String[objectIds.size()]) , objectSelects, null, false);
	}

}
