package com.lanvebex.enovia.made_from.mdl.dao;

import com.lanvebex.enovia.made_from.mdl.constants.MadeFromConstants;
import com.lanvebex.enovia.made_from.mdl.constants.MadeFromEnum;
import com.lanvebex.enovia.made_from.mdl.util.Attribute;
import com.lanvebex.enovia.made_from.mdl.util.BaseNode;
import com.lanvebex.enovia.made_from.mdl.util.EventLogger;
import com.lanvebex.enovia.made_from.mdl.util.Extension;
import com.lanvebex.enovia.made_from.mdl.util.ModelerUtil;
import com.lanvebex.enovia.made_of.mdl.factory.MadeOfFactory;
import com.lanvebex.enovia.made_of.mdl.itf.IMaterialAssociation;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DAOHelper {

	private static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
	private static final String EMX_FRAMEWORK_PREFIX = "emxFramework";
	private static final String DIMENSION_KEY = "Dimension";
	private static final String RANGE_DIMENSION_KEY = "Range.Dimension";

	private static final String TYPE_KEY = "Type";
	private static final String INTERFACE_KEY = "Interface";
	private static final String ATTRIBUTE_KEY = "Attribute";

	private static final String STRING_RESOURCE_FILE = "ENOMustBeMadeFromStringResource";

	/**
	 * Get value for Schema Property
	 * 
	 * @param context
	 * @param relName
	 */
	public static String getSchemaProperty(Context context, String relName) {
		return PropertyUtil.getSchemaProperty(context, relName);
	}

	/**
	 * Connect the source and target objects with the given relationship
	 * 
	 * @param context
	 * @param sourceId
	 * @param targetId
	 * @param relName
	 * @return
	 * @throws Exception
	 */
	public static DomainRelationship connectAndRetrieveRelId(Context context, String sourceId, String targetId,
			String relName) throws Exception {

		DomainObject sourceObj = new DomainObject(sourceId);
		DomainObject targetObj = new DomainObject(targetId);

		DomainRelationship rel = DomainRelationship.connect(context, sourceObj, relName, targetObj);

		return rel;
	}

	/**
	 * check CE stamp on BO
	 * 
	 * @param context
	 * @param objId
	 * @param ceStamp
	 * @throws MatrixException
	 */
	public static void checkBoCEStamp(Context context, String objId, String ceStamp) throws MatrixException {
		// An empty or null stamp skips the concurrency check entirely.
		if (ModelerUtil.isNotNullAndNotEmpty(ceStamp)) {
			BusinessObject.checkCEStamp(context, objId, ceStamp);
		}
	}

	/**
	 * check CE stamp on Rel
	 * 
	 * @param context
	 * @param relId
	 * @param ceStamp
	 * @throws MatrixException
	 */
	public static void checkRelCEStamp(Context context, String relId, String ceStamp) throws MatrixException {

		// An empty or null stamp skips the concurrency check entirely.
		if (ModelerUtil.isNotNullAndNotEmpty(ceStamp)) {
			Relationship.checkCEStamp(context, relId, ceStamp);
		}
	}

	/**
	 * is the DImension type is valid type
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isValidDimensionType(String type) {

		if (ModelerUtil.isNotNullAndNotEmpty(type)) {
			return true;
		}
		return false;
	}

	/**
	 * apply the UOm interfaces and attributes on MBMF Rel
	 * 
	 * @param context
	 * @param productType
	 * @param relationship
	 * @param prodAsReq
	 * @param quantityType
	 * @param quantityValue
	 * @param madefromAsReq
	 * @param stampUpdates
	 * @return
	 * @throws Exception
	 */
	public static String applyUOMInterfacesAndAttributes(Context context, String productType,
			DomainRelationship relationship, String prodAsReq, String quantityType, String quantityValue, boolean madefromAsReq,
			Map<String, Object> stampUpdates) throws Exception {
		String oMessage = "";
		// for Product Raw material we need to have dimensionType.
		// and if its purchase Product then extension interface should map based on
		// UOM value.
		if (ModelerUtil.isNotNullAndNotEmpty(productType)) {
			// as required: apply the as required interface, otherwise a quantity is mandatory.
			if (madefromAsReq) {
				BusinessInterface interf = new BusinessInterface(
						MadeFromEnum.Extension.ITF_MADEFROM_AS_REQUIRED.get(context), context.getVault());
				relationship.addBusinessInterface(context, interf);
				// The attribute value is only recorded in stampUpdates; the caller writes it.
				stampUpdates.put(MadeFromEnum.Attributes.getAttribute("asRequired".toUpperCase()).get(context), "TRUE");
			} else if (ModelerUtil.isNullOrEmpty(quantityValue)) {
				// Not as-required means a quantity is mandatory.
				ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.quantityisnull");
			}

			// apply the UOM interface, of the Make From Quantity will change based on UOM
			// selection.
			if (productType.equalsIgnoreCase(quantityType)) {
				// validating the quantity value
				validateQuantity(context, quantityValue);
				// validateQuantity accepts empty input, so an empty quantity adds no interface.
				if (ModelerUtil.isNotNullAndNotEmpty(quantityValue)) {
					BusinessInterface interf = new BusinessInterface(
							MadeFromEnum.dimensionExtension.getExtension(quantityType.toUpperCase()).get(context),
							context.getVault());
					relationship.addBusinessInterface(context, interf);
					stampUpdates.put(MadeFromEnum.Attributes.getAttribute(quantityType.toUpperCase()).get(context),
							quantityValue);
				}
			} else {
				// if dimension is not null or empty or the As_Required is false then
				// we need to send the error message that UOM is not applicable for additional
				// dimension.
				if (ModelerUtil.isNotNullAndNotEmpty(quantityType) || !madefromAsReq) {
					ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.uomnotallowed");
				}
			}
		} else {
			// if a quantity is given we need to send the message that quantity is not
			// applicable for Product
			if (ModelerUtil.isNotNullAndNotEmpty(quantityValue)) {
				// For a product without type the quantity is ignored and a message key is returned
				// rather than thrown.
				oMessage = "eno.mbmf.error.qntynotapplicableonprd";
			}
		}
		return oMessage;
	}

	/**
	 * validate the Quantity
	 * 
	 * @param context
	 * @param quantityValue
	 * @throws Exception
	 */
	public static void validateQuantity(Context context, String quantityValue) throws Exception {

		if (ModelerUtil.isNotNullAndNotEmpty(quantityValue)) {
			// The quantity may carry a unit after a space; only the leading number is checked,
			// e.g. "2.5 kg" is read as 2.5.
			String strQuantity = quantityValue.split(" ")[0];
			try {
				double dbQuantity = Double.parseDouble(strQuantity);
				// Zero counts as invalid together with negative values.
				if (dbQuantity <= 0) {
					ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.negativequantity");
				}
			} catch (NumberFormatException e) {
				// Unparseable text is reported with the same key as a non-positive value.
				ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.negativequantity");
			}
		}
	}

	/**
	 * get ApplicableDimensions
	 * 
	 * @param context
	 * @param object
	 * @return
	 * @throws Exception
	 */
	public static List<String> getApplicableDimensions(Context context, DomainObject object) throws Exception {

		// get Attribute Value
		Object dimensionTypeObject = object.getAttributeMap(context).get(MadeFromEnum.Attribute.ATTR_DIMENSION_TYPE.get(context));
		List<String> dimensionTypeValues = new ArrayList<>();
		// The dimension type may come back single-valued as a String or multi-valued as a List;
		// null and empty entries of a list are dropped.
		if (dimensionTypeObject instanceof String) {
			dimensionTypeValues.add((String) dimensionTypeObject);
		} else if (dimensionTypeObject instanceof List) {
			List<String> dObject = (List<String>) dimensionTypeObject;
			dimensionTypeValues = dObject.stream().filter(Objects::nonNull).filter(t -> !t.isEmpty()).collect(Collectors.toList());
		}
		return dimensionTypeValues;
	}

	/**
	 * Get the Make from Result Details for peer and connections
	 * 
	 * @param context
	 * @param productIds
	 * @param localize
	 * @return
	 * @throws Exception
	 */
	public static List<Map<String, Object>> getMBMFDetailsOnProds(Context context, ArrayList<String> productIds,
			boolean localize) throws Exception {

		List<Map<String, Object>> oList = new ArrayList<>();
		Map<String, Integer> oIndexMap = new HashMap<>();

		// Each product gets a result entry at its input position, even with no connections, so the
		// output lines up one-to-one with productIds.
		for (int i = 0; i < productIds.size(); i++) {
			String id = productIds.get(i);
			Map<String, Object> oResultMap = new HashMap<>();
			oResultMap.put("Product_Id", id);
			oResultMap.put("MadeFromConnections", new ArrayList<>());
			oList.add(i, oResultMap);
			// Maps a product id to its slot so connections can be attached by from.physicalid. If
			// an id repeats, the later index wins and the earlier entry keeps an empty connection
			// list.
			oIndexMap.put(id, i);
		}

		// getting all product ids and enums have to query on connection for must be
		// made from
		StringList selectables = new StringList();
		selectables.add("physicalid");
		selectables.add("from[MustBeMadeFrom]" + ".physicalid");

		// getting all must be made from connection ids
		MapList productList = DomainObject.getInfo(context, productIds.toArray(new String[productIds.size()]),
				selectables, null, false);
		List<String> connectionIds = new ArrayList<>();
		for (Iterator iterator = productList.iterator(); iterator.hasNext();) {
			Map prodMap = (Map) iterator.next();

			String relIds = (String) prodMap.get("from[MustBeMadeFrom]" + ".physicalid");
			if (null != relIds) {
				// The selectable returns all relationship ids of one product as one string;
				// splitting on any run of non-word characters separates them whatever joins them,
				// e.g. "AB12|CD34" gives AB12 and CD34.
				connectionIds.addAll(Arrays.asList(relIds.split("\\W+")));
			}
		}

		// getting all data from must be made from connection
		if (connectionIds.size() > 0) {
			StringList relSelectables = new StringList();
			relSelectables.add("from" + "." + "physicalid");
			relSelectables.add("physicalid");
			relSelectables.add("to" + "." + "physicalid");
			relSelectables.add("to" + "." + "revision");
			relSelectables.add("attribute");
			relSelectables.add("attribute" + ".inputvalue");
			relSelectables.add("attribute" + ".inputunit");
			relSelectables.add("interface");
			relSelectables.add("to" + "." + "type");
			relSelectables.add("to" + "." + "type.kindof[Raw_Material]");
			relSelectables.add("to" + "." + "attribute[PLMEntity.V_Name]");
			relSelectables.add("cestamp");
			relSelectables.add("to." + ModelerUtil.getselectable("attribute", "V_DimensionType")); // V_DimensionType

			MapList connectionList = getAllConnectionData(context, connectionIds, relSelectables);

			for (Iterator iterator = connectionList.iterator(); iterator.hasNext();) {
				Map map = (Map) iterator.next();
				String prodId = (String) map.get("from" + "." + "physicalid");
				Map<String, Object> oresultMap = getResultMapfromConnection(context, map, localize);
				((List) oList.get(oIndexMap.get(prodId)).get("MadeFromConnections")).add(oresultMap);
			}
		}
		return oList;
	}

	/**
	 * Get all the connection Data
	 * 
	 * @param context
	 * @param connectionIds
	 * @param relSelectables
	 * @return
	 * @throws Exception
	 */
	public static MapList getAllConnectionData(Context context, List<String> connectionIds, StringList relSelectables)
			throws Exception {
		MapList connectionList = null;
		try {
			connectionList = DomainRelationship.getInfo(context,
					connectionIds.toArray(new String[connectionIds.size()]), relSelectables);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
		return connectionList;
	}

	/**
	 * Get the Complete Make from Result Details
	 * 
	 * @param context
	 * @param productId
	 * @param localize
	 * @return
	 * @throws Exception
	 */
	public static List<Map<String, Object>> getMBMFDetailsOnProd(Context context, String productId, boolean localize)
			throws Exception {

		List<Map<String, Object>> oResultList = new ArrayList<>();

		DomainObject prodObj = DomainObject.newInstance(context, productId);

		String relMBMF = MadeFromEnum.Relationship.RELATIONSHIP_MUST_BE_MADE_FROM.get(context);

		StringList relSelectList = StringList.create(new String[] { "physicalid", "from.physicalid",
				"to.physicalid" });

		relSelectList.add("attribute");
		relSelectList.add("attribute" + ".inputvalue");
		relSelectList.add("attribute" + ".inputunit");
		relSelectList.add("interface");
		relSelectList.add("cestamp");

		StringList busSelectList = StringList.create(new String[] { "attribute[PLMEntity.V_Name]",
				"type.kindof[Raw_Material]", "revision" });
		busSelectList.add(ModelerUtil.getselectable("attribute", "V_DimensionType"));

		// Following detail fetched
		// attributes and interfaces from Connection
		// Title, Type, Revision and Dimension Type from data object.
		MapList mblist = prodObj.getRelatedObjects(context, relMBMF, "*", busSelectList, relSelectList, false, true,
				(short) 1, "", null, 0);

		// convert the related data to Result Object
		if (mblist.size() > 0) {
			Iterator itr = mblist.iterator();
			while (itr.hasNext()) {
				Map resultMap = new HashMap();
				Map element = (Map) itr.next();
				String relName = (String) element.get("relationship");
				// validation to check the correct Relationship.
				if (relMBMF.equals(relName)) {
					resultMap = getResultMap(context, element, localize);
				}
				// An element of another relationship leaves the map empty and is skipped.
				if (!resultMap.isEmpty()) {
					oResultList.add(resultMap);
				}
			}
		}

		return oResultList;
	}

	/**
	 * Make From Result Map from related object data
	 * 
	 * @param context
	 * @param element
	 * @param localize
	 * @return
	 * @throws Exception
	 */
	private static Map<String, Object> getResultMap(Context context, Map element, boolean localize)
			throws Exception {
		Map<String, Object> mblist = new HashMap<>();

		mblist.put("madeFromRelationId", getMapValue(element, "physicalid"));
		mblist.put("cestamp", getMapValue(element, "cestamp"));
		mblist.put("madeFromProductID", getMapValue(element, "to.physicalid"));
		mblist.put("madeFromParentID", getMapValue(element, "from.physicalid"));
		mblist.put("madeFromProductTitle", getMapValue(element, "attribute[PLMEntity.V_Name]"));
		mblist.put("madeFromProductRevision", getMapValue(element, "revision"));
		mblist.put("dimensionType", getDimensionFromResponse(element));

		String userLocale = context.getSession().getLanguage();
		String prodType = getMapValue(element, "type");
		mblist.put("madeFromProductType", localize ? valueWithNls(context, TYPE_KEY, prodType, userLocale) : prodType);

		// getting all the attribute keys,
		StringList attributes = ModelerUtil.getStringList(element.get("attribute"));

		// getting all the interface list w.r.t attributes.
		HashMap<String, List<String>> attributeMap = getExtensionAttributeMap(element, attributes);

		// getting Reference Name and IsComputed information.
		if (attributeMap.containsKey("MadeFrom_ReferenceDescription")) {
			storeResultAndRemoveFromAttrs(mblist, element, "ReferenceName",
					"MadeFrom_ReferenceDescription.ReferenceName", attributes);
			storeResultAndRemoveFromAttrs(mblist, element, "isComputed",
					"MadeFrom_ReferenceDescription.IsComputed", attributes, true);
			// remove the Reference Description interface
			attributeMap.remove("MadeFrom_ReferenceDescription");
		} else {
			// Without the reference interface the connection is reported as not computed.
			mblist.put("isComputed", Boolean.valueOf("FALSE"));
		}
		storeResultAndRemoveFromAttrs(mblist, element, "treeOrder", "MustBeMadeFrom.V_TreeOrder", attributes);

		// get the quantity type.
		String rawMaterialType = (String) element.get("type.kindof[Raw_Material]");

		// get the quantity as required
		if (attributeMap.containsKey("MadeFromQuantity_AsRequired")) {
			storeResultAndRemoveFromAttrs(mblist, element, "asRequired",
					"MadeFromQuantity_AsRequired.AsRequired", attributes, true);
			attributeMap.remove("MadeFromQuantity_AsRequired");
		}

		// get the Quantity, Quantity Type and unit.
		// Adding the quantity to Map
		for (Iterator iterator = MadeFromConstants.MBMF_OOTB_QUANTTITY_ITF.iterator(); iterator.hasNext();) {
			String qtyInterface = (String) iterator.next();

			if (attributeMap.containsKey(qtyInterface)) {
				// The quantity type is the token after the first underscore of the interface name,
				// e.g. "A_B_C" gives "B".
				String quantityType = qtyInterface.split("_")[1];
				// The first attribute grouped under the quantity interface is taken as the
				// quantity attribute; its name is used for both the unit and the value lookups.
				String quantityValue = attributeMap.get(qtyInterface).get(0);
				String quantityUOM = relAttriuteValue(element, quantityValue, ".inputunit");

				// get the UOM and Quantity Type.
				if (localize) {
					// Dimension labels are looked up under the "DSDim_" prefixed upper-case type,
					// while the db name keeps the original type.
					BaseNode quantityTypeNode = valueWithNls(context, DIMENSION_KEY, "DSDim_".concat(quantityType.toUpperCase()), userLocale);
					quantityTypeNode.setDbName(quantityType);

					mblist.put("quantityType", quantityTypeNode);
					mblist.put("quantityUOM", valueWithNls(context, RANGE_DIMENSION_KEY, quantityUOM, userLocale));
				} else {
					mblist.put("quantityType", quantityType);
					mblist.put("quantityUOM", quantityUOM);
				}

				// storing Quantity and removing from Primary Interface
				storeResultAndRemoveFromAttrs(mblist, element, "quantity", quantityValue, attributes);
				attributeMap.remove(qtyInterface);
			}
		}

		// Adding the Interface to Object Interface type.

		List<Extension> extensionList = new ArrayList<>();
		// Only interfaces not consumed above remain; their attributes are removed from the list so
		// other_attributes holds just attributes of no applied interface.
		for (Map.Entry<String, List<String>> entry : attributeMap.entrySet()) {
			String itfName = entry.getKey();
			Extension extension = new Extension();
			extension.setDbName(itfName);
			extension.setNlsLabel(getAdminNLS(context, INTERFACE_KEY, itfName, userLocale));
			List<Attribute> attributeNelenodes = new ArrayList<>();
			for (String attr : entry.getValue()) {
				attributeNelenodes.add(getAttibuteListWithNLS(context, element, attr, userLocale));
				attributes.remove(attr);

			}
			extension.setAttributes(attributeNelenodes);
			extensionList.add(extension);
		}

		mblist.put("MakeFrom_extensions", extensionList);

		List<Attribute> extensionAttrs = new ArrayList<>();
		// adding the other attributes to Map
		for (Iterator atrItr = attributes.iterator(); atrItr.hasNext();) {
			String attribute = (String) atrItr.next();
			extensionAttrs.add(getAttibuteListWithNLS(context, element, attribute, userLocale));

		}
		mblist.put("other_attributes", extensionAttrs);

		return mblist;
	}

	/**
	 * Store the attribute value under the given key and remove the attribute from the list
	 * 
	 * @param mblist
	 * @param element
	 * @param jsonKey
	 * @param objKey
	 * @param attributes
	 */
	private static void storeResultAndRemoveFromAttrs(Map<String, Object> mblist, Map element, String jsonKey,
			String objKey, StringList attributes) {
		mblist.put(jsonKey, relAttriuteValue(element, objKey, ".inputvalue"));
		attributes.remove(objKey);
	}

	/**
	 * Store the attribute value as Boolean under the given key and remove the attribute from the list
	 * 
	 * @param mblist
	 * @param element
	 * @param jsonKey
	 * @param objKey
	 * @param attributes
	 * @param needBoolean
	 */
	private static void storeResultAndRemoveFromAttrs(Map<String, Object> mblist, Map element, String jsonKey,
			String objKey, StringList attributes, boolean needBoolean) {

		String value = relAttriuteValue(element, objKey, ".inputvalue");
		// When the value is missing the key is not set at all, rather than set to false.
		if (null != value) {
			mblist.put(jsonKey, Boolean.valueOf(value));
		}
		attributes.remove(objKey);

	}

	/**
	 * Make From Result Map
	 * 
	 * @param context
	 * @param element
	 * @param localize
	 * @return
	 * @throws Exception
	 */
	private static Map<String, Object> getResultMapfromConnection(Context context, Map element, boolean localize)
			throws Exception {
		Map<String, Object> mblist = new HashMap<>();

		mblist.put("madeFromRelationId", getMapValue(element, "physicalid"));
		mblist.put("cestamp", getMapValue(element, "cestamp"));
		mblist.put("madeFromProductID", getMapValue(element, "to" + "." + "physicalid"));
		mblist.put("madeFromProductTitle", getMapValue(element, "to" + "." + "attribute[PLMEntity.V_Name]"));
		mblist.put("madeFromProductRevision", getMapValue(element, "to" + "." + "revision"));

		String userLocale = context.getSession().getLanguage();
		String prodType = getMapValue(element, "to" + "." + "type");
		mblist.put("madeFromProductType", localize ? valueWithNls(context, TYPE_KEY, prodType, userLocale) : prodType);

		mblist.put("dimensionType", getDimensionFromResponse(element));
		// getting all the attribute keys,
		StringList attributes = ModelerUtil.getStringList(element.get("attribute"));

		// getting all the interface list w.r.t attributes.
		HashMap<String, List<String>> attributeMap = getExtensionAttributeMap(element, attributes);

		// getting Reference Name and IsComputed information.
		if (attributeMap.containsKey("MadeFrom_ReferenceDescription")) {
			storeResultAndRemoveFromAttrs(mblist, element, "ReferenceName",
					"MadeFrom_ReferenceDescription.ReferenceName", attributes);
			storeResultAndRemoveFromAttrs(mblist, element, "isComputed",
					"MadeFrom_ReferenceDescription.IsComputed", attributes, true);
			// remove the Reference Description interface
			attributeMap.remove("MadeFrom_ReferenceDescription");
		} else {
			// Without the reference interface the connection is reported as not computed.
			mblist.put("isComputed", Boolean.valueOf("FALSE"));
		}
		storeResultAndRemoveFromAttrs(mblist, element, "treeOrder", "MustBeMadeFrom.V_TreeOrder", attributes);
		// get the quantity type.
		String rawMaterialType = (String) element.get("to" + "." + "type.kindof[Raw_Material]");

		// get the quantity as required
		if (attributeMap.containsKey("MadeFromQuantity_AsRequired")) {
			storeResultAndRemoveFromAttrs(mblist, element, "asRequired",
					"MadeFromQuantity_AsRequired.AsRequired", attributes, true);
			attributeMap.remove("MadeFromQuantity_AsRequired");
		}

		// get the Quantity, Quantity Type and unit.
		// Adding the quantity to Map
		for (Iterator iterator = MadeFromConstants.MBMF_OOTB_QUANTTITY_ITF.iterator(); iterator.hasNext();) {
			String qtyInterface = (String) iterator.next();

			if (attributeMap.containsKey(qtyInterface)) {
				// The quantity type is the token after the first underscore of the interface name,
				// e.g. "A_B_C" gives "B".
				String quantityType = qtyInterface.split("_")[1];
				// The first attribute grouped under the quantity interface is taken as the
				// quantity attribute; its name is used for both the unit and the value lookups.
				String quantityValue = attributeMap.get(qtyInterface).get(0);
				String quantityUOM = relAttriuteValue(element, quantityValue, ".inputunit");

				// get the UOM and Quantity Type.
				if (localize) {
					// Dimension labels are looked up under the "DSDim_" prefixed upper-case type,
					// while the db name keeps the original type.
					BaseNode quantityTypeNode = valueWithNls(context, DIMENSION_KEY, "DSDim_".concat(quantityType.toUpperCase()), userLocale);
					quantityTypeNode.setDbName(quantityType);

					mblist.put("quantityType", quantityTypeNode);
					mblist.put("quantityUOM", valueWithNls(context, RANGE_DIMENSION_KEY, quantityUOM, userLocale));
				} else {
					mblist.put("quantityType", quantityType);
					mblist.put("quantityUOM", quantityUOM);
				}

				// storing Quantity and removing from Primary Interface
				storeResultAndRemoveFromAttrs(mblist, element, "quantity", quantityValue, attributes);
				attributeMap.remove(qtyInterface);
			}
		}

		// Adding the Interface to Object Interface type.
		List<Extension> extensionList = new ArrayList<>();
		// Only interfaces not consumed above remain; their attributes are removed from the list so
		// other_attributes holds just attributes of no applied interface.
		for (Map.Entry<String, List<String>> entry : attributeMap.entrySet()) {
			String itfName = entry.getKey();
			Extension extension = new Extension();
			extension.setDbName(itfName);
			extension.setNlsLabel(getAdminNLS(context, INTERFACE_KEY, itfName, userLocale));
			List<Attribute> attributeNelenodes = new ArrayList<>();
			for (String attr : entry.getValue()) {
				attributeNelenodes.add(getAttibuteListWithNLS(context, element, attr, userLocale));
				attributes.remove(attr);

			}
			extension.setAttributes(attributeNelenodes);
			extensionList.add(extension);
		}

		mblist.put("MakeFrom_extensions", extensionList);

		List<Attribute> extensionAttrs = new ArrayList<>();
		// adding the other attributes to Map
		for (Iterator atrItr = attributes.iterator(); atrItr.hasNext();) {
			String attribute = (String) atrItr.next();
			Attribute node = getAttibuteListWithNLS(context, element, attribute, userLocale);
			extensionAttrs.add(node);

		}
		mblist.put("other_attributes", extensionAttrs);

		return mblist;
	}

	/**
	 * Build the Attribute node with NLS label, value and unit
	 * 
	 * @param context
	 * @param element
	 * @param attribute
	 * @param userLocale
	 * @return
	 * @throws MatrixException
	 */
	private static Attribute getAttibuteListWithNLS(Context context, Map element, String attribute, String userLocale)
			throws MatrixException {
		Attribute node = new Attribute();
		node.setDbName(attribute);
		node.setNlsLabel(getAdminNLS(context, ATTRIBUTE_KEY, attribute, userLocale));
		node.setValue(relAttriuteValue(element, attribute, ".inputvalue"));
		String unit = relAttriuteValue(element, attribute, ".inputunit");
		// A unit node is set only for attributes that carry a unit.
		if(ModelerUtil.isNotNullAndNotEmpty(unit)) {
			node.setUnit(valueWithNls(context, RANGE_DIMENSION_KEY, unit, userLocale));
		}
		return node;
	}

	/**
	 * to get the attributes based on Interface for the Rel Map data
	 * 
	 * @param element
	 * @param attributes
	 * @return
	 */
	private static HashMap<String, List<String>> getExtensionAttributeMap(Map element, StringList attributes) {

		HashMap<String, List<String>> returnMap = new HashMap<>();

		StringList interfaces = ModelerUtil.getStringList(element.get("interface"));

		for (Iterator atrItr = attributes.iterator(); atrItr.hasNext();) {
			String attribute = (String) atrItr.next();
			// fetching the interface name from the attribute.
			String interfaceName = attribute.split("\\.")[0];

			// Attributes whose prefix is not an interface applied on the relationship are left out
			// and end up in other_attributes.
			if (interfaces.indexOf(interfaceName) != -1) {
				if (returnMap.containsKey(interfaceName)) {
					returnMap.get(interfaceName).add(attribute);
				} else {
					returnMap.put(interfaceName, new ArrayList<>(Arrays.asList(attribute)));
				}
			}
		}
		return returnMap;
	}

	/**
	 * Apply the core material of the source on the target, replacing a different one
	 * 
	 * @param context
	 * @param targetId
	 * @param sourceId
	 * @param appWithVersion
	 * @return
	 * @throws Exception
	 */
	public static String applyCoreMaterialOnFromSide(Context context, String targetId, String sourceId,
			boolean appWithVersion) throws Exception {

		String message = "";
		IMaterialAssociation materialContext = MadeOfFactory.getMadeOfInstance();
		String materialIdOnSource = getAppliedMaterialId(context, sourceId, materialContext);

		// Nothing happens when the source has no core material.
		if (ModelerUtil.isNotNullAndNotEmpty(materialIdOnSource)) {
			String materialIdOnTarget = getAppliedMaterialId(context, targetId, materialContext);
			// The target gets the source material if it has none, or has it replaced if different;
			// an equal material is left as is and message stays empty.
			if (ModelerUtil.isNullOrEmpty(materialIdOnTarget)) {
				message = materialContext.associateCoreMaterial(context, targetId, materialIdOnSource, null);
			} else if (!materialIdOnSource.equals(materialIdOnTarget)) {
				message = materialContext.replaceCoreMaterial(context, targetId, materialIdOnTarget, materialIdOnSource,
						appWithVersion, null);
			}
		}

		return message;
	}

	/**
	 * Get the physical id of the core material applied on the object
	 * 
	 * @param context
	 * @param objId
	 * @param materialContext
	 * @return
	 */
	private static String getAppliedMaterialId(Context context, String objId, IMaterialAssociation materialContext)
			throws Exception {
		Map<?, ?> oResultMap = (Map<?, ?>) materialContext.getAssociatedCoreMaterials(context, objId);
		// Null when no core material is associated.
		return (String) oResultMap.get("physicalid");
	}

	/**
	 * Event Logger on Rel
	 * 
	 * @param context
	 * @param owningRelid
	 * @param sourceId
	 * @param targetId
	 * @param subTrigger
	 */
	public static void loggingEventSourceOnRel(Context context, String owningRelid, String sourceId, String targetId,
			String subTrigger) {

		String changeId = context.getCustomData("Change Id");
		// Events are logged only within a change, identified by the "Change Id" custom data.
		if (null != changeId && !changeId.isEmpty()) {

			new EventLogger.Builder()//
					.ofRelation(owningRelid)//
					.atInstance(sourceId)//
					.withOwner(targetId)//
					.build()//
					.loggingEventSourceOnRel(context, subTrigger);
		}
	}

	/**
	 * Get the NLS value of an admin object, falling back to the given value
	 * 
	 * @param context
	 * @param nlsType
	 * @param nlsValue
	 * @param locale
	 * @return
	 * @throws MatrixException
	 */
	public static String getAdminNLS(Context context, String nlsType, String nlsValue, String locale)
			throws MatrixException {
		String nlsField = EnoviaResourceBundle.getAdminI18NString(context, nlsType, nlsValue, locale);
		// A label still pointing at the framework bundle is looked up again in the 3DSpace
		// resource bundle under the renamed key.
		if (nlsField.startsWith(EMX_FRAMEWORK_PREFIX)) {
			String nlsString = nlsField.replace(EMX_FRAMEWORK_PREFIX, X3DSPACE_STRING_RESOURCE);
			nlsField = EnoviaResourceBundle.getProperty(context, X3DSPACE_STRING_RESOURCE, context.getLocale(),
					nlsString);
		}

		// A result still starting with the bundle name means no translation was found, so the raw
		// admin name is shown instead.
		if (nlsField.startsWith(X3DSPACE_STRING_RESOURCE)) {
			return nlsValue;
		} else {
			return nlsField;
		}
	}

	/**
	 * Build a BaseNode of the key and its NLS value
	 * 
	 * @param context
	 * @param type
	 * @param nlsKey
	 * @param language
	 * @return
	 * @throws MatrixException
	 */
	private static BaseNode valueWithNls(Context context, String type, String nlsKey, String language)
			throws MatrixException {
		String nlsValue = getAdminNLS(context, type, nlsKey, language);
		BaseNode node = new BaseNode(nlsKey, nlsValue);
		return node;
	}

	/**
	 * Get the String value for the key
	 * 
	 * @param element
	 * @param key
	 * @return
	 */
	private static String getMapValue(Map element, String key) {
		return (String) element.get(key);
	}

	/**
	 * Get the value of the attribute selectable attribute[key] with the appender
	 * 
	 * @param element
	 * @param key
	 * @param appender
	 * @return
	 */
	private static String relAttriuteValue(Map element, String key, String appender) {
		StringBuilder builder = new StringBuilder();
		builder.append("attribute").append("[").append(key).append("]").append(appender);
		return (String) element.get(builder.toString());
	}

	/**
	 * Get the Make From Result Details
	 * 
	 * @param context
	 * @param busObj
	 * @param whereClauseLHS
	 * @param busSelect
	 * @param relationJsonObject
	 * @return
	 * @throws Exception
	 */
	public static MapList getMBMFDetails(Context context, DomainObject busObj, String whereClauseLHS,
			StringList busSelect, JsonObject relationJsonObject) throws Exception {

		StringBuffer rowWhere = new StringBuffer("physicalid").append("==").append("'").append(whereClauseLHS).append("'");
		DomainObject prodObject = DomainObject.newInstance(context, busObj);
		String relMBMF = MadeFromEnum.Relationship.RELATIONSHIP_MUST_BE_MADE_FROM.get(context);

		StringList relSelectList = StringList.create(new String[] { "physicalid", "from.physicalid",
				"to.physicalid" });
		relSelectList.add("from" + "." + "current");

		MapList mblist = prodObject.getRelatedObjects(context, relMBMF, "*", busSelect, relSelectList, false, true, (short) 1,
				rowWhere.toString(), null, 0);

		return mblist;
	}

	/**
	 * Get the Make From Result Details of the given relationship
	 * 
	 * @param context
	 * @param busObj
	 * @param whereClauseLHS
	 * @param busSelect
	 * @return
	 * @throws Exception
	 */
	public static Map<?, ?> getMBMFDetailsMap(Context context, DomainObject busObj, String whereClauseLHS,
			StringList busSelect) throws Exception {

		Map<?, ?> resultMap = new HashMap<>();
		// a physical id never contains a quote, such a value cannot match any object
		if (null != whereClauseLHS && whereClauseLHS.indexOf('\'') != -1) {
			return resultMap;
		}
		StringBuffer rowWhere = new StringBuffer("physicalid").append("==").append("'").append(whereClauseLHS).append("'");

		StringList relSelectList = StringList.create(new String[] { "physicalid", "cestamp" });

		relSelectList.add(ModelerUtil.getselectable("attribute", "MadeFrom_ReferenceDescription.IsComputed")
				.concat(".inputvalue"));
		relSelectList.add("from".concat(".").concat("current"));

		// Selecting the data on Physical ID only for the Relationship.
		String relMBMF = MadeFromEnum.Relationship.RELATIONSHIP_MUST_BE_MADE_FROM.get(context);
		MapList mblist = busObj.getRelatedObjects(context, relMBMF, "*", busSelect, relSelectList, false, true, (short) 1,
				rowWhere.toString(), null, 1);

		// The query is limited to one object, so at most the first match is used; with none, an
		// empty map is returned.
		if (mblist.size() > 0) {
			resultMap = (Map<?, ?>) mblist.get(0);
		}
		return resultMap;
	}

	/**
	 * apply the Make From Extensions on the Relationship
	 * 
	 * @param context
	 * @param relationship
	 * @param interfaces
	 * @throws Exception
	 */
	public static void applyMakeFromExtensions(Context context, DomainRelationship relationship, Set<String> interfaces)
			throws Exception {
		if (ModelerUtil.isNotNullAndNotEmpty(interfaces)) {

			for (String itfName : interfaces) {
				if (ModelerUtil.isNotNullAndNotEmpty(itfName)) {
					applyInterface(context, relationship, itfName);
				}
			}
		}
	}

	/**
	 * remove the Make From Extensions from the Relationship
	 * 
	 * @param context
	 * @param relationship
	 * @param interfaces
	 * @throws Exception
	 */
	public static void removeMakeFromExtensions(Context context, DomainRelationship relationship,
			Set<String> interfaces) throws Exception {
		if (ModelerUtil.isNotNullAndNotEmpty(interfaces)) {
			for (String itfName : interfaces) {
				if (ModelerUtil.isNotNullAndNotEmpty(itfName)) {
					removeInterface(context, relationship, itfName);
				}
			}
		}
	}

	/**
	 * Apply Interface
	 * 
	 * @param context
	 * @param relationship
	 * @param itfName
	 * @throws MatrixException
	 */
	public static void applyInterface(Context context, DomainRelationship relationship, String itfName)
			throws MatrixException {
		BusinessInterface interf = new BusinessInterface(itfName, context.getVault());
		relationship.addBusinessInterface(context, interf);
	}

	/**
	 * Remove the Interface
	 * 
	 * @param context
	 * @param relationship
	 * @param itfName
	 * @throws MatrixException
	 */
	public static void removeInterface(Context context, DomainRelationship relationship, String itfName)
			throws MatrixException {
		BusinessInterface interf = new BusinessInterface(itfName, context.getVault());
		relationship.removeBusinessInterface(context, interf);
	}

	/**
	 * get the Dimension Based business Interface
	 * 
	 * @param context
	 * @param itfName
	 * @return
	 */
	public static BusinessInterface getDimensionInterface(Context context, String itfName) {
		String itfNam = MadeFromEnum.dimensionExtension.getExtension(itfName.toUpperCase()).get(context);
		BusinessInterface itf = new BusinessInterface(itfNam, context.getVault());

		return itf;
	}

	/**
	 * Get the MBMF details for connectionId
	 * 
	 * @param context
	 * @param connId
	 * @param localize
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getMBMFDetailsOnConn(Context context, String connId, boolean localize)
			throws Exception {

		Map<String, Object> oResultMap = new HashMap<>();
		List<String> connectionIds = new ArrayList<>();
		connectionIds.add(connId);
		StringList relSelectables = new StringList();
		relSelectables.add("from" + "." + "physicalid");
		relSelectables.add("physicalid");
		relSelectables.add("to" + "." + "physicalid");
		relSelectables.add("to" + "." + "revision");

		relSelectables.add("attribute");
		relSelectables.add("attribute" + ".inputvalue");
		relSelectables.add("attribute" + ".inputunit");
		relSelectables.add("interface");
		relSelectables.add("to" + "." + "type");
		relSelectables.add("to" + "." + "type.kindof[Raw_Material]");
		relSelectables.add("to" + "." + "attribute[PLMEntity.V_Name]");
		relSelectables.add("cestamp");

		MapList connectionList = getAllConnectionData(context, connectionIds, relSelectables);

		// Exactly one id is queried, so the single returned row is the connection.
		oResultMap = getResultMapfromConnection(context, (Map) connectionList.get(0), localize);

		return oResultMap;
	}

	/**
	 * Build the localized error message for an MdlException message
	 * 
	 * @param context
	 * @param message
	 * @return
	 */
	public static String buildErrorMsgResponse(Context context, String message) {
		String stringReplace = message;
		// Only messages of the form "MdlException: key" are translated; the text after the prefix
		// is the resource key. Any other message is returned unchanged.
		if (ModelerUtil.isNotNullAndNotEmpty(stringReplace) && stringReplace.startsWith("MdlException: ")) {
			String messageKey = stringReplace.split("MdlException: ")[1];
			stringReplace = EnoviaResourceBundle.getProperty(context, STRING_RESOURCE_FILE,
					new Locale(context.getSession().getLanguage()), messageKey);
		}
		return stringReplace;
	}

	/**
	 * get the Dimension from the Response
	 * 
	 * @param response
	 * @return
	 */
	public static String getDimensionFromResponse(Map<?, ?> response) {
		for (Map.Entry<?, ?> entry : response.entrySet()) {
			Object key = entry.getKey();
			if (null != key && key instanceof String) {

				// Checking the attribute name is V_DimensionType
				String attName = (String) key;
				// Matches both "attribute[V_DimensionType]" and "to.attribute[V_DimensionType]"
				// style keys; the first matching entry in map order is returned.
				if (attName.contains("attribute") && attName.contains("V_DimensionType")) {
					return (String) entry.getValue();

				}
			}
		}
		// An empty string, never null, when no dimension key is present.
		return "";
	}

}
