/*
 * Shared lookups for the DAO layer: relationship info, units of measure per dimension (fetched by
 * MQL and kept in a CacheUtil entry), dimension-to-extension mapping, instance naming from
 * existing VPMInstance connections, and admin labels rendered through the NLS bundles.
 * getCachedUOMList fills the cache that dimensionUoMCompatibility checks against, and valueWithNls
 * builds on getAdminNLS. All methods are static and keep no state beyond that cache entry.
 */
package com.lanvebex.enovia.formulated_products.mdl.util;

import com.lanvebex.enovia.formulated_products.dto.BaseNode;
import com.lanvebex.enovia.formulated_products.mdl.constants.FormulatedProductEnum;
import com.lanvebex.enovia.formulated_products.mdl.constants.FormulatedProductsConstants;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Helper class is to provide reusable methods for Formulated Product DAO layers
 */
public class FPDAOHelper {
	
	/**
	 * Bundle that emxFramework-prefixed labels are redirected to, and also the marker getAdminNLS
	 * uses to spot a label that did not render.
	 */
	private static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
	private static final String NLS_emx_Prefix = "emxFramework";
	/**
	 * Keys of the map returned by getInstanceNameAndSeries: the base name (String) and the highest
	 * numeric suffix found (Integer).
	 */
	public static final String KEY_INSTANCE_NAME = "InstanceNameToUpdate";
	public static final String KEY_SERIES_NUMBER = "InstanceNameSeriesNumber";
	
	public static MapList getConnectionInfo(Context context, List<String> emptyObjects, StringList selectables) throws FrameworkException
	{
		// The list is copied into a String[] for DomainRelationship.getInfo, which reads the
		// selectables for those relationship IDs.
		return DomainRelationship.getInfo(context, emptyObjects.toArray(new String[emptyObjects.size()]), selectables);
	}

	public static List<String> getUnitListForDimension(Context context, String dimension) throws FrameworkException {
		// Builds the dimension admin name, e.g. "mass" becomes "DSDim_MASS"; MQL then dumps its
		// units as one comma-separated string, which is split into a fixed-size list.
		dimension = "DSDim_".concat(dimension.toUpperCase());
		String allUnits = MqlUtil.mqlCommand(context, "print dimension $1 select $2 dump", new String[]{dimension, "unit"});
		return Arrays.asList(allUnits.split(","));
	}

	public static Map<String, List<String>> getCachedUOMList(Context context) throws Exception {
		Map<String, List<String>> dimsionUnit = (Map<String, List<String>>) CacheUtil.getCacheObject(context, "XSR_DIMN_UOM_CACHE");
		// A missing or empty cache entry is rebuilt with one MQL query per dimension in
		// FP_DimensionTypes and stored back, so later calls skip the queries.
		if (dimsionUnit == null || dimsionUnit.isEmpty()) {
			dimsionUnit = new HashMap<>();
			Iterator<String> iterator = FormulatedProductsConstants.FP_DimensionTypes.iterator();
			while (iterator.hasNext()) {
				String dimension = iterator.next();
				dimsionUnit.put(dimension, getUnitListForDimension(context, dimension));
			}
			CacheUtil.setCacheObject(context, "XSR_DIMN_UOM_CACHE", dimsionUnit);
		}
		return dimsionUnit;
	}
	
	public static void dimensionUoMCompatibility(Context context, final String dimension, final String uom) throws Exception {
		Map<String, List<String>> dimsionUnit = getCachedUOMList(context);
		// Only a dimension present in the cache is checked; a dimension absent from the cache
		// passes whatever the unit.
		if (dimsionUnit.containsKey(dimension) && !dimsionUnit.get(dimension).contains(uom)) {
			FPModelerUtil.throwFPException(context, "eno.fp.error.uomisnotvalid");
		}
	}
	
	public static String getSchemaProperty(Context context, String key) {
		return PropertyUtil.getSchemaProperty(context, key);
	}
	
	public static String getDimensionInterface(Context context, String dimension) {
		// Dimension names are upper-cased before the enum lookup, so "Mass" and "MASS" map to the
		// same extension; the target-quantity variant below uses its own separate mapping.
		return FormulatedProductEnum.dimensionExtension.getExtension(dimension.toUpperCase()).get(context);
	}
	
	public static String getDimensionInterfaceForQTY(Context context, String dimension) {
		return FormulatedProductEnum.dimensionExtensionForTargetQTY.getExtension(dimension.toUpperCase()).get(context);
	}
	
	/**
	 * To fetch the instance name and series to assign to newly exploded instance
	 * 
	 * @param context
	 * @param formulatedProduct
	 * @param physicalId
	 * @throws MatrixException
	 * @throws Exception 
	 */
	public static Map<String, Object> getInstanceNameAndSeries(Context context, String formulatedProduct,
			String physicalId) throws MatrixException, Exception {

		// Expands one level of outgoing VPMInstance connections from the formulated product,
		// limited by the where clause to children whose physicalid equals physicalId, and reads
		// each connection's PLM_ExternalID.
		BusinessObject bo = new BusinessObject(formulatedProduct);
		StringList selectables = StringList.create(new String[] { FPModelerUtil.getselectable("attribute", "PLMEntity.V_Name") });
		StringList relSelects = StringList.create(new String[] { FPModelerUtil.getselectable("attribute", "PLMInstance.PLM_ExternalID") });
		String relationshipPattern = "VPMInstance";
		String objectPattern = "*";
		String objectWhereClause = "physicalid" + "==" + physicalId;

		ExpansionIterator expar = bo.getExpansionIterator(context, ExpandParams.getParams()
				.setRelPattern(relationshipPattern).setTypePattern(objectPattern).setBusSelects(selectables)
				.setRelSelects(relSelects).setGetTo(false).setGetFrom(true).setRecurse((short) 1)
				.setObjWhere(objectWhereClause).setLimit((short) 0).setCheckHidden(true)
				.setPreventDuplicates(false).setPageSize((short) 1));
		String instanceName = null;
		int seriesNumber = 0;
		try {
			// An external ID ending in ".<integer>" sets both series and base name when its suffix
			// beats the current maximum, e.g. "Water.1" then "Water.3" gives "Water" and 3. An ID
			// without a numeric suffix is kept whole only while no name is set. Suffixes of 0 or
			// below never count, since the series starts at 0.
			while (expar.hasNext()) {
				RelationshipWithSelect rel = (RelationshipWithSelect) expar.iterator().next();
				String relExternalID = rel.getSelectData(FPModelerUtil.getselectable("attribute", "PLMInstance.PLM_ExternalID"));
				if (FPModelerUtil.isNotNullAndNotEmpty(relExternalID)) {
					if (relExternalID.contains(".")) {
						String possibleSeries = relExternalID.substring(relExternalID.lastIndexOf(".") + 1);
						if (FPModelerUtil.isNumericValue(possibleSeries) && Integer.parseInt(possibleSeries) > seriesNumber) {
							seriesNumber = Integer.parseInt(possibleSeries);
							instanceName = relExternalID.substring(0, relExternalID.lastIndexOf("."));
						}
					}
					if (FPModelerUtil.isNullOrEmpty(instanceName)) {
						instanceName = relExternalID;
					}
				}
			}
		} catch (Exception e) {
			// Any error while iterating is rethrown through throwFPException with its message as
			// the key; finally still closes the iterator.
			FPModelerUtil.throwFPException(context, e.getMessage());
		} finally {
			expar.close();
		}
		// When no connection carried an external ID, the physical object's own V_Name becomes the
		// name and the series stays 0.
		if (FPModelerUtil.isNullOrEmpty(instanceName)) {
			BusinessObject physicalInstance = new BusinessObject(physicalId);
			instanceName = physicalInstance
					.select(context, new StringList(new String[] { FPModelerUtil.getselectable("attribute", "PLMEntity.V_Name") }))
					.getSelectData(FPModelerUtil.getselectable("attribute", "PLMEntity.V_Name"));
		}
		Map<String, Object> result = new HashMap<>(2);
		result.put(KEY_INSTANCE_NAME, instanceName);
		result.put(KEY_SERIES_NUMBER, seriesNumber);
		return result;
	}
	
	/**
	 * To fetch the title of physical product to be used for Instance Title creation
	 * 
	 * @param context
	 * @param physicalProductId
	 * @return
	 * @throws FrameworkException
	 */
	public static String getPLMTitle(final Context context, final String physicalProductId) throws FrameworkException {
		return DomainObject.newInstance(context, physicalProductId)
				.getInfo(context, FPModelerUtil.getselectable("attribute", "PLMEntity.V_Name"));
	}
	
	/**
	 * To fetch the Run time NLS property from the adminI18N property
	 * @param context
	 * @param adminName
	 * @param adminType
	 * @param nlsKey
	 * @return
	 * @throws MatrixException
	 */
	public static String getAdminNLS(final Context context, final String adminName, final String adminType, final String nlsKey)
			throws MatrixException {
		String nlsValue = EnoviaResourceBundle.getAdminI18NString(context, adminName, adminType, nlsKey);
		// Labels from the emxFramework bundle are looked up in the x3DSpace bundle instead, in the
		// context's locale, e.g. "emxFramework.Type.X" becomes "x3DSpaceNlsResources.Type.X".
		if (nlsValue.startsWith(NLS_emx_Prefix)) {
			String x3NLS = nlsValue.replace(NLS_emx_Prefix, X3DSPACE_STRING_RESOURCE);
			String renderedNLS = EnoviaResourceBundle.getProperty(context, X3DSPACE_STRING_RESOURCE, context.getLocale(), x3NLS);
			nlsValue = renderedNLS;
		}
		// A value still starting with the bundle name is treated as unrendered, and the raw
		// adminType is returned as the label.
		if (nlsValue.startsWith(X3DSPACE_STRING_RESOURCE)) {
			return adminType;
		}
		return nlsValue;
	}
	
	/**
	 * To fetch base node object based on store NLS label which can be transalted
	 * @param context
	 * @param adminName
	 * @param adminType
	 * @param nlsKey
	 * @return
	 * @throws MatrixException
	 */
	public static BaseNode valueWithNls(final Context context, final String adminName, final String adminType, final String nlsKey)
			throws MatrixException {
		String nlsRenderValue = getAdminNLS(context, adminName, adminType, nlsKey);
		// Pairs the admin type with its rendered label.
		return new BaseNode(adminType, nlsRenderValue);
	}
	
}
