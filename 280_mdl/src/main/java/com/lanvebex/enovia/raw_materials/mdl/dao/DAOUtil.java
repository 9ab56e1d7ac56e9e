package com.lanvebex.enovia.raw_materials.mdl.dao;

import com.lanvebex.enovia.raw_materials.dto.Attribute;
import com.lanvebex.enovia.raw_materials.dto.BaseNode;
import com.lanvebex.enovia.raw_materials.mdl.constants.RawMaterialConstants;
import com.lanvebex.enovia.raw_materials.mdl.constants.RawMaterialEnum;
import com.lanvebex.enovia.raw_materials.mdl.util.RMEventLogger;
import com.lanvebex.enovia.raw_materials.mdl.util.RMModelerUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.Dimension;
import matrix.db.Relationship;
import matrix.db.Unit;
import matrix.db.UnitList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Static helpers around the 3DEXPERIENCE kernel API and MQL, shared by the Raw Material DAOs.
 */
public class DAOUtil {

	public static String getSchemaProperty(Context context, String key) {
		return PropertyUtil.getSchemaProperty(context, key);
	}

	/**
	 * True when the object already carries the named interface; compares by name through the
	 * interface list's find.
	 */
	public static boolean isInterfaceApplied(Context context, String objId, String interfaceName) throws Exception {

		return new DomainObject(objId).getBusinessInterfaces(context).find(interfaceName) != null;

	}

	/**
	 * Returns the raw "dump" output, which is comma-separated when the interface has several
	 * derivatives, or empty when it has none.
	 */
	public static String getDerivativeExtensions(Context context, String symbolicName) throws Exception {

		return MqlUtil.mqlCommand(context, "print interface $1 select $2 dump ", symbolicName, "derivative");
	}

	/**
	 * This API returns the derivative extensions of the given interface as a Set.<br>
	 * Get the derivative extensions via following command:<br>
	 * <code>
	 * print interface &lt;rmType&gt; select derivative dump 
	 * </code>
	 * 
	 * @param context
	 * @param rmType
	 * @return
	 * @throws Exception
	 */
	public static Set<String> getDerivativeExtensionSet(Context context, String rmType) throws Exception {
		String derivativeExtensions = getDerivativeExtensions(context, rmType);
		// Empty output means no derivatives, so an empty set is returned instead of the single
		// empty token that split would produce.
		if (RMModelerUtil.isNotNullAndNotEmpty(derivativeExtensions)) {
			String[] itfs = derivativeExtensions.split(",");
			return new HashSet<>(Arrays.asList(itfs));
		}

		return new HashSet<>();
	}

	/**
	 * Builds an Attribute from the attribute type's definition, then adds the dimension, its units
	 * and the preferred unit when a dimension is set.
	 */
	public static Attribute getAttributeDetail(Context context, String attName) throws Exception {
		AttributeType attributeType = new AttributeType(attName);
		Attribute attribute = new Attribute();

		attributeType.open(context);
		attribute.setType(attributeType.getDataType());
		attribute.setDefaultValue(attributeType.getDefaultValue());
		attribute.setMaxlength("" + attributeType.getMaxLength());
		boolean isMultiline = attributeType.isMultiLine();
		attribute.setMultiline(isMultiline);
		boolean isMultiVal = attributeType.isMultiVal();
		// The multi-value flag is only ever set to true, so the Attribute keeps its own default
		// when the type is single-valued.
		if (isMultiVal) {
			attribute.setMultiValue(isMultiVal);
		}
		StringList choices = attributeType.getChoices();
		attribute.setRangevalue(choices.toList());
		boolean isRangeVal = attributeType.isRangeVal();
		if (isRangeVal) {
		} // end if range val

		// The dimension is read after close, so only the flags and choices above depend on the
		// type being open.
		attributeType.close(context);
		// NLS for dimension
		Dimension dimension = attributeType.getDimension(context);
		if (dimension != null) {
			String dimName = dimension.getName();
			// A dimension with an empty name is treated as no dimension, and units and preferred
			// unit stay unset.
			if (!dimName.isEmpty()) {
				BaseNode nd = new BaseNode(dimName, RawMaterialConstants.DIM_NLS_PREFIX.concat(dimName));
				UnitList unitList = dimension.getUnits(context, true);
				attribute.setDimension(nd);// Adding Dimension
				attribute.setUnits(convertUnitList(unitList)); // Adding Units
				String preferredUnit = dimension.getDefaultUnit(context).getName();
				attribute.setPreferredUnit(preferredUnit); // Adding Preferred Unit
			}
		}

		return attribute;
	}

	/**
	 * Each unit becomes a node of its database name and the unit prefix plus that name as its
	 * label key.
	 */
	private static List<BaseNode> convertUnitList(List<Unit> list) {
		List<BaseNode> nlsList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			String unit = list.get(i).getName();
			nlsList.add(new BaseNode(unit, RawMaterialConstants.UNITS_NLS_PREFIX.concat(unit)));
		}
		return nlsList;
	}

	/**
	 * Returns the four values in select order (type, default, multiline, maxlength); a default
	 * that contains a comma shifts every later element.
	 */
	public static String[] getAttributeDetails(Context context, String symbolicName) throws Exception {

		return MqlUtil.mqlCommand(context, "print attribute $1 select $2 $3 $4 $5 dump", symbolicName, "type", "default",
				"multiline", "maxlength").split(",");
	}

	public static String getUOMTypeDbValues(Context context, String symbolicName) throws MatrixException {

		return MqlUtil.mqlCommand(context, "print attribute $1 select $2 dump", symbolicName, "range");
	}

	/**
	 * Methods returns the UOM types assigned to this RM
	 * 
	 * @param context
	 * @param objId
	 * @return
	 * @throws Exception
	 */
	public static List<String> getUOMTypesForRM(Context context, String objId) throws Exception {
		// The dimension type attribute comes back as a String when single-valued or as a List when
		// multi-valued; null and empty entries are dropped from a list.
		DomainObject dObj = DomainObject.newInstance(context, objId);
		// Dimension Type name
		Object attName = dObj.getAttributeMap(context).get(RawMaterialEnum.Attribute.ATTR_DIMENSION_TYPE.get(context));
		List<String> uomTypes = new ArrayList<>();
		if (attName instanceof String) {
			uomTypes.add((String) attName);
		} else if (attName instanceof List<?>) {
			List<String> dimensionType_list = (List<String>) attName;
			uomTypes = dimensionType_list.stream().filter(Objects::nonNull).filter(dt -> !dt.isEmpty())
					.collect(Collectors.toList());
		}

		return uomTypes;
	}

	/**
	 * Method returns the list of UOM currently associated with the given RM or
	 * Formulated product
	 * 
	 * @param context
	 * @param objId
	 * @return
	 * @throws Exception
	 */
	public static List<String> getUOMTypes(Context context, String objId) throws Exception {

		DomainObject dObj = DomainObject.newInstance(context, objId);

		String type = dObj.getInfo(context, DomainConstants.SELECT_TYPE);
		String derivative = "";
		// Without "dump" the output has the form "key = value", so the value after the "=" is the
		// parent type name.
		String result = MqlUtil.mqlCommand(context, "print type $1 select derived", type);
		derivative = result.split("=")[1].trim();

		Object attName = null; // Dimension Type name
		// Formulated_Product and its direct children keep their dimension types in a separate
		// attribute; only the immediate parent is checked, not deeper ancestors.
		if ("Formulated_Product".equals(type)
				|| "Formulated_Product".equals(derivative)) {
			attName = dObj.getAttributeMap(context)
					.get(RawMaterialEnum.Attribute.ATTR_FORMULATED_PRODUCT_DIMENSION_TYPE.get(context));
		} else {
			attName = dObj.getAttributeMap(context).get(RawMaterialEnum.Attribute.ATTR_DIMENSION_TYPE.get(context));
		}

		List<String> uomTypes = new ArrayList<>();
		if (attName instanceof String) {
			uomTypes.add((String) attName);
		} else if (attName instanceof List<?>) {
			List<String> dimensionType_list = (List<String>) attName;
			uomTypes = dimensionType_list.stream().filter(Objects::nonNull).filter(dt -> !dt.isEmpty())
					.collect(Collectors.toList());
		}

		return uomTypes;
	}

	/**
	 * Give units of given dimension as parameter
	 * 
	 * @param context
	 * @param dimension_name
	 * @return
	 * @throws Exception
	 */
	public static List<String> getUnitsForUOMTypes(Context context, String dimension_name) throws Exception {

		// Dimension admin objects are named with the "DSDim_" prefix, so "Mass" is looked up as
		// "DSDim_Mass".
		String symbolicName = "DSDim_".concat(dimension_name);
		return Arrays.asList(
				MqlUtil.mqlCommand(context, "print dimension $1 select $2 dump", symbolicName, "unit").split(","));

	}

	public static String[] getImmediateDerivativeAttributeList(Context context, String symbolicName)
			throws MatrixException {

		String result = MqlUtil.mqlCommand(context, "print interface $1 select $2 dump", symbolicName,
				"immediateattribute");

		// Empty output means no immediate attributes, and an empty array is returned rather than
		// one empty element.
		if (result.isEmpty()) {
			return new String[0];
		}

		return result.split(",");
	}

	/**
	 * The interface is looked up in the context's current vault.
	 */
	public static void applyInterface(Context context, DomainObject domainObject, String symbolicName)
			throws MatrixException {
		domainObject.addBusinessInterface(context, new BusinessInterface(symbolicName, context.getVault()));
	}

	/**
	 * Utility method to log data
	 * 
	 * @param context
	 * @param objectId
	 * @param event
	 */
	public static void loggingEventSourceOnType(Context context, String objectId, String event) {

		// Events are logged only while the context carries a "Change Id", that is when the action
		// runs inside a change.
		String changeAction = context.getCustomData("Change Id");// Check if action if part of changeAction or not
		if (changeAction != null && !changeAction.isEmpty()) {

			new RMEventLogger(objectId).loggingEventSourceOnType(context, event);

		}
	}

	/**
	 * Method to return list of interfaces made applicable to a Business Type
	 * 
	 * @param context
	 * @param type
	 * @return
	 * @throws FrameworkException
	 */
	public static List<String> getTypeInterfaces(Context context, String type) throws FrameworkException {

		StringBuilder interfaceWhereExp = new StringBuilder();
		// The type name is placed inside quotes in the where clause, so a name containing a quote
		// changes the expression.
		interfaceWhereExp.append("(type=='").append(type).append("')");
		return FrameworkUtil.split(
				MqlUtil.mqlCommand(context, "list interface $1 where $2", new String[] { "*", interfaceWhereExp.toString() }), "\n");

	}

	/**
	 * Give Sub Types of Selected Dropdown type
	 * 
	 * @param context
	 * @param symbolicName
	 * @return
	 * @throws MatrixException
	 */
	public static List<String> getSubTypeList(Context context, String symbolicName) throws MatrixException {
		return new BusinessType(symbolicName, context.getVault()).getChildren(context).stream()
				.map(BusinessType::getName).collect(Collectors.toList());
	}

	/**
	 * Give immediate attributes of type
	 * 
	 * @param context
	 * @param symbolicName
	 * @return
	 * @throws MatrixException
	 */
	public static String[] getTypeAttributeList(Context context, String symbolicName) throws MatrixException {

		String result = MqlUtil.mqlCommand(context, "print type $1 select $2 dump", symbolicName, "immediateattribute");

		if (result.isEmpty()) {
			return new String[0];
		}

		return result.split(",");
	}

	/**
	 * Method use to get details of RM object selected
	 * 
	 * @param context
	 * @param symbolicName
	 * @return
	 * @throws MatrixException
	 */
	public static List<String> getTypeDetailsAttributes(Context context, String symbolicName) throws MatrixException {

		// The three selects are flattened into one comma list, so derived, abstract and attributes
		// share one list with no marker between them.
		String result = MqlUtil.mqlCommand(context, "print type $1 select $2 $3 $4 dump", symbolicName, "derived",
				"abstract", "immediateattribute");

		if (result.isEmpty()) {
			return new ArrayList<>();
		}
		return Arrays.asList(result.split(","));
	}

	public static String getAdminNLS(Context context, String adminTypeName, String symbolicName, String lang)
			throws MatrixException {

		String adminNLSLabel = EnoviaResourceBundle.getAdminI18NString(context, adminTypeName, symbolicName, lang);

		// Labels from emxFramework are looked up again in x3DSpaceNlsResources
		if (adminNLSLabel.startsWith("emxFramework")) {
			String emxKey =  adminNLSLabel.replace("emxFramework", "x3DSpaceNlsResources");
			adminNLSLabel = EnoviaResourceBundle.getProperty(context, "x3DSpaceNlsResources", context.getLocale(), emxKey);
			    
		}

		// No translation found: fall back to the symbolic name
		if (adminNLSLabel.startsWith("x3DSpaceNlsResources"))
			adminNLSLabel = symbolicName;

		return adminNLSLabel;
	}

	/**
	 * Maps each relationship's physical id to a one-element list holding its name; the map keys
	 * are what disconnect uses.
	 */
	public static Map<String, List<?>> getAllRelationship(Context context, String objectId) throws Exception {
		DomainObject dObj = DomainObject.newInstance(context, objectId);
		Map<String, List<?>> relationshipConnections = new HashMap<String, List<?>>();

		Relationship dmr = null;
		for (Iterator iterator = dObj.getAllRelationship(context).iterator(); iterator.hasNext();) {
			dmr = (Relationship) iterator.next();
			String relName = dmr.getName();
			List<String> relNames = new ArrayList<String>();
			relNames.add(dmr.getName());
			relationshipConnections.put(dmr.getPhysicalId(context), relNames);
		}
		return relationshipConnections;
	}

	/**
	 * Return Type Hierarchy Details
	 * 
	 * @param context
	 * @param symbolicName
	 */
	public static List<Map<String, String>> getTypeDetails(Context context, String symbolicName) throws Exception {
		// select derivative types with their parent type and abstract flag
		String result = MqlUtil.mqlCommand(context, "print type $1 select $2 $3 $4 dump", symbolicName, "derivative",
				"derivative.derived", "derivative.abstract");

		// The root type itself is listed first with parent VPMreference and abstract FALSE.
		String locale = context.getSession().getLanguage();
		List<Map<String, String>> nodes = new ArrayList<>();
		nodes.add(getNode(context, locale, symbolicName, "VPMreference", "FALSE"));
		if (RMModelerUtil.isNotNullAndNotEmpty(result)) {
			// split result by any commas
			List<String> tokens = Arrays.asList(result.split(","));

			// the result holds three equal blocks: types, their parents, abstract flags
			int numParents = tokens.size() / 3;

			// With N derivatives, the output is N names, then N parents, then N flags; for N = 2,
			// tokens 0-1 are types, 2-3 parents, 4-5 flags.
			for (int i = 0; i < numParents; i++) {
				nodes.add(getNode(context, locale, tokens.get(i), tokens.get(i + numParents),
						tokens.get(i + 2 * numParents)));
			}

			return nodes;
		}
		// When the type has no derivatives only the root node is returned.
		return nodes;

	}

	private static Map<String, String> getNode(Context context, String locale, String type, String parent,
			String isAbstract) throws MatrixException {
		Map<String, String> node = new HashMap<>();
		node.put("dbName", type);
		node.put("nlsLabel", getAdminNLS(context, "Type", type, locale));
		node.put("parentType", parent);
		node.put("abstract", isAbstract);
		return node;
	}

}
