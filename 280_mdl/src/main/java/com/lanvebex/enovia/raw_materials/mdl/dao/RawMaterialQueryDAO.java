package com.lanvebex.enovia.raw_materials.mdl.dao;

import com.lanvebex.enovia.raw_materials.dto.Attribute;
import com.lanvebex.enovia.raw_materials.dto.BOType;
import com.lanvebex.enovia.raw_materials.dto.BaseNode;
import com.lanvebex.enovia.raw_materials.dto.Dimension;
import com.lanvebex.enovia.raw_materials.dto.Extension;
import com.lanvebex.enovia.raw_materials.dto.TypeNode;
import com.lanvebex.enovia.raw_materials.mdl.cache.RawMaterialCache;
import com.lanvebex.enovia.raw_materials.mdl.constants.RawMaterialConstants;
import com.lanvebex.enovia.raw_materials.mdl.constants.RawMaterialEnum;
import com.lanvebex.enovia.raw_materials.mdl.util.RMModelerUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.util.MatrixException;

public class RawMaterialQueryDAO {
	
	private static final String EXTENSION_TYPE = "Extension";
	private static final String ATTRIBUTE_TYPE = "Attribute";
	private static final String DimensionKey = "Dimension";
	private static final String RangeDimension ="Range.Dimension";
	private static final String TYPE_TYPE = "Type";

    /**
     * This will fetch all the UOM dimensions with their units from the cached UOM list
     *
     * @param context        Context object
     * @return List          List of dimensions with translated labels and units
     */
    public List<Dimension> getAllUOMTypes(Context context) throws Exception {
    	List<Dimension> dimesionList = new ArrayList<>();
    	String language =  context.getSession().getLanguage();
        Map<String, List<String>> map =  RawMaterialCache.getCachedUOMList(context);

		if (RMModelerUtil.isNotNullAndNotEmpty(map)) {
			String Dimension="DSDim_";
			for (String dimension : RawMaterialConstants.RM_DimensionTypes) {
				Dimension dim = new Dimension();
				dim.setDbName(dimension);
				// Label key is the prefix plus the upper case dimension name, so a dimension named
				// Length is looked up as DSDim_LENGTH.
				String newdimension = Dimension.concat(dimension.toUpperCase());
				String dimensionlabelNLS = DAOUtil.getAdminNLS(context, DimensionKey, newdimension,language);
				dim.setNlsLabel(dimensionlabelNLS);

				// Assumes every dimension in RM_DimensionTypes has an entry in the cached map; a
				// missing entry gives null and size() throws.
				List<String> units = map.get(dimension);				
				// A dimension with no units is still added to the list, just without units set.
				if (units.size() > 0) {
					List<BaseNode> nodeList = new ArrayList<>();
					for (String unit : units) {
						String unitLabelNLS = DAOUtil.getAdminNLS(context, RangeDimension, unit,language);
						nodeList.add(new BaseNode(unit, unitLabelNLS));
					}

					dim.setUnits(nodeList);
				}

				dimesionList.add(dim);
			}
		}
		return dimesionList;
	}
    
    /**
     * Method to get the Raw Material classification tree with translated labels
     * It will get it from CacheUtil, if its not present it will calculate and add to cache
     * The labels are translated on a clone of the cached tree
     * 
     * @param context
     * @return extension
     * @throws Exception
     */
    public Extension getRMClassificationTree(Context context) throws Exception {
    	// The cached tree is cloned before translation because updateClassificationNLS overwrites
    	// label keys in place; translating the cached instance would replace keys with one
    	// session's labels and later calls would look up already translated text.
    	return updateClassificationNLS(context,(Extension) getCachedRMClassificationTree(context).clone());
    }

	/**
	 * Returns the units of each UOM type of the given object, keyed by UOM type.
	 * Units are taken from and added to the cached UOM map.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, List<String>> getUOMsAndUnitsSelectableOnRM(Context context, String mRObjId) throws Exception {
		Map<String, List<String>> resultSet = new HashMap<>();
		DomainObject.newInstance(context, mRObjId);
		List<String> uomTypes = DAOUtil.getUOMTypes(context, mRObjId);
		// Shared cache of units per UOM type; entries are only added here, never refreshed, so
		// units read once stay until the cache is cleared.
		Map<String, List<String>> cache = (Map<String, List<String>>) CacheUtil.getCacheObject(context, "RM_UOM_AND_UNITS_MAP");
		if (cache == null) {
			cache = new HashMap<String, List<String>>();
		}
		for (String type : uomTypes) {
			// Empty type names are skipped, so they never reach the lookup or the cache.
			if (!type.isEmpty()) {
				List<String> uomTypeUnits = new ArrayList<String>();
				// Cache keys keep the case of the type as read, while the database lookup uses the
				// upper case form, so types differing only in case get separate entries.
				if (cache.containsKey(type)) {
					uomTypeUnits = cache.get(type);
				} else {
					uomTypeUnits = DAOUtil.getUnitsForUOMTypes(context, type.toUpperCase());
					cache.put(type, uomTypeUnits);
				}
				resultSet.put(type, uomTypeUnits);
			}
		}

		if (cache != null) {
			// Written back after the loop so newly fetched types are stored; the map is the same
			// instance that was read, so entries may already be visible to other readers.
			CacheUtil.setCacheObject(context, "RM_UOM_AND_UNITS_MAP", cache);
		}

		return resultSet;
	}

	/**
	 * Returns one map per UOM type of the given object, holding the translated
	 * "dimension" node and its translated "units".
	 */
	public List<Map<String, Object>> getUOMsAndUnitsSelectablesOnRMWithNLS(Context context, String rmObjId)
			throws Exception {
		List<Map<String, Object>> summaryList = new ArrayList<>();
		Map<String, List<String>> results = getUOMsAndUnitsSelectableOnRM(context, rmObjId);
		for (Map.Entry<String, List<String>> entry : results.entrySet()) {
			Map<String, Object> summaryColumnMap = new HashMap<>();
			String key = entry.getKey();
			// Defensive; getUOMsAndUnitsSelectableOnRM already drops empty keys.
			if (key == null || key.isEmpty()) {
				continue;
			}
			BaseNode dimesionNode = buildUOMDimensions(context, key);
			List<BaseNode> units = buildUOMUnitList(context, entry.getValue());

			summaryColumnMap.put("units", units);
			summaryColumnMap.put("dimension", dimesionNode);
			summaryList.add(summaryColumnMap);
		}
		return summaryList;
	}

	private Extension getCachedRMClassificationTree(Context context) throws Exception {
		Extension extension = (Extension) CacheUtil.getCacheObject(context, "RM_Extension_Schema_Tree");
		if (extension == null) {
			// Built only on a cache miss, and a null tree is not cached, so a failed build is
			// retried on the next call.
			extension = buildClassificationTree(context, RawMaterialEnum.Type.TYPE_RAWMATERIAL.get(context));
			if (extension != null) {
				CacheUtil.setCacheObject(context, "RM_Extension_Schema_Tree", extension);
			}
		}
		
		return extension;
	}
	
	/**
	 * Replaces the label keys of the extension, its attributes and its sub interfaces
	 * with the translated labels.
	 * 
	 * @param context
	 * @param extension
	 * @return
	 */
	private static Extension updateClassificationNLS(Context context, Extension extension)  {
		// The identifier's label holds a resource key on entry, for example the extension prefix
		// concatenated with the type name, and is replaced by the text for the session locale.
		String nlsLabel = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), extension.getIdentifier().getNlsLabel());
		extension.getIdentifier().setNlsLabel(nlsLabel);
		
		List<Attribute> attributeList =extension.getAttributeList();			
		for(int i =0;i<attributeList.size();i++) {
			Attribute attribute = attributeList.get(i);
			String attrNlsLabel = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(),attribute.getIdentifier().getNlsLabel());
			attribute.getIdentifier().setNlsLabel(attrNlsLabel);
			
			if(attribute.getDimension()!=null) {
			String dimNlsLabel = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(),attribute.getDimension().getNlsLabel());
			attribute.getDimension().setNlsLabel(dimNlsLabel);
			// Units get new BaseNode objects rather than being edited in place, so the unit nodes
			// reached from the cached tree keep their keys.
			attribute.setUnits(buildUnitList(context, attribute.getUnits()));
			}
		}
		
		List<Extension> subInterface = extension.getSubInterfaceList();
		for(Extension subExtension :subInterface) {
			// Recurses into every sub interface; the tree depth is bounded only by the interface
			// hierarchy in the schema.
			updateClassificationNLS(context,subExtension);
		}
		
		return extension;
	}
	
	/**
	 * Returns new unit nodes whose label keys are replaced with the translated labels.
	 */
	private static List<BaseNode> buildUnitList(Context context, List<BaseNode> units) {
		return units.stream().map(baseNode -> new BaseNode(baseNode.getDbName(),EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(),baseNode.getNlsLabel()))).collect(Collectors.toList());
	}
		
    /**
     * This build the classification tree from Raw_Material through all the derivative extensions
     *
     * @param context    Context object
	 * @param name       Name of the bus type
     * @return
     */
	private Extension buildClassificationTree(Context context, String name) throws Exception {
		Extension extest = new Extension();
		// Labels are stored as resource keys here and translated only on the clone, keeping the
		// cached tree free of locale specific text.
		extest.setIdentifier(new TypeNode(name, EXTENSION_TYPE, RawMaterialConstants.RM_EXTN_NLS_PREFIX_NEW.concat(name)));
		List<Attribute> attributeList = new ArrayList<Attribute>();
		String[] attributeNames = DAOUtil.getImmediateDerivativeAttributeList(context, name);
		for (int i = 0; i < attributeNames.length; i++) {
			// Attribute identifiers are qualified as owner.attribute, for example a type T with
			// attribute A gives T.A, and that qualified name is also used to read the attribute
			// detail.
			String attributeName = name.concat(".").concat(attributeNames[i]);
			TypeNode node = new TypeNode(attributeName, ATTRIBUTE_TYPE,RawMaterialConstants.RM_ATTR_NLS_PREFIX_NEW.concat(attributeNames[i]));
			Attribute attribute = DAOUtil.getAttributeDetail(context, attributeName);
			attribute.setIdentifier(node);
			attributeList.add(attribute);
		}
		extest.setAttributeList(attributeList);
		List<Extension> subInterfaceList = new ArrayList<>();
		// The raw cast adapts the iterator returned by getChildren so it can be walked with a
		// for-each loop.
		Iterable<BusinessInterface> derivativeList = (Iterable<BusinessInterface>) (Iterable) new BusinessInterface(name, context.getVault()).getChildren(context).getIterator();
		for (BusinessInterface _interface : derivativeList) {
			// Each child interface is built recursively with its own attributes and children.
			subInterfaceList.add(buildClassificationTree(context, _interface.getName()));
		}		
		extest.setSubInterfaceList(subInterfaceList);
		return extest;
	}

	/**
	 * Create Node for UOM Type
	 * @param context
	 * @param key
	 * @return
	 */
	private BaseNode buildUOMDimensions(Context context, String key) {
		String dimesionName = key.trim();

		String nlsValue = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
				context.getSession().getLocale(), RawMaterialConstants.UOM_TYPE_NLS_PREFIX.concat(key.toUpperCase()));

		return new BaseNode(dimesionName, nlsValue);
	}

	/**
	 * Create Nodes with translated labels for the given units
	 */
	private List<BaseNode> buildUOMUnitList(Context context, List<String> units) {
		// The parallel stream still collects in the order of the input list.
		return units.parallelStream()
				.map(unit -> new BaseNode(unit.trim(),
						EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
								context.getSession().getLocale(), RawMaterialConstants.UNITS_NLS_PREFIX.concat(unit))))
				.collect(Collectors.toList());
	}

	//********************* Business Object Subtypes *************************//
	

	/**
	 * Method returns the Raw Material type tree with its sub types, interfaces
	 * and translated labels.
	 */
	public BOType getRawMaterialSubTypes(Context context) throws Exception {
		// buildSubTypeTree reads the schema again on every call and nothing is cached here, so the
		// clone only separates the result from that freshly built tree.
		BOType rm  = (BOType) buildSubTypeTree(context,RawMaterialEnum.Type.TYPE_RAWMATERIAL.get(context)).clone();
		return updateSubTypeNLS(context, rm);		
	}
	

	/**
	 * To Build the sub-type list
	 * 
	 * @param context
	 * @param name    Name of the type
	 * @return BOType
	 * @throws Exception
	 */
	private BOType buildSubTypeTree(Context context, String name) throws Exception {

		BOType type = new BOType();
		type.setIdentifier(new TypeNode(name,TYPE_TYPE,name));

		List<Attribute> attributeList = new ArrayList<>();
		List<String> attrDetails = DAOUtil.getTypeDetailsAttributes(context, name);

		// parent type, abstract flag, then the attribute names
		if (!attrDetails.isEmpty()) {
			String parentName = attrDetails.get(0);
			String abstractValue = attrDetails.get(1);
			type.setParentType(parentName);
			// Any value other than TRUE, case ignored, means the type is not abstract.
			type.setAbstract(abstractValue.equalsIgnoreCase("TRUE"));
			// When no details are returned the attribute list is left unset on the type, so
			// updateSubTypeNLS receives whatever BOType defaults to.
			attributeList = getAttributeList(context, attrDetails.subList(2, attrDetails.size()), name);
			type.setAttributeList(attributeList);
		}

		List<Extension> interfaceList = new ArrayList<>();
		List<String> interfaceDetails = DAOUtil.getTypeInterfaces(context, name);
		for (String _interface : interfaceDetails) {
			interfaceList.add(buildExtensionWithAttributes(context, _interface));
		}
		type.setInterfaceList(interfaceList);

		List<BOType> subTypeList = new ArrayList<>();
		List<String> subTypeNames = DAOUtil.getSubTypeList(context, name);
		for (String subTypeName : subTypeNames) {
			// Recurses through all sub types, so the whole hierarchy below Raw_Material is read on
			// each call.
			subTypeList.add(buildSubTypeTree(context, subTypeName));
		}
		type.setSubTypeList(subTypeList);
		return type;
	}

	/**
	 * Builds the extension node for the given interface with its immediate attributes.
	 */
	private Extension buildExtensionWithAttributes(Context context, String value) throws Exception {
		Extension extension = new Extension();
		// The interface name serves as both database name and initial label; updateExtensionNLS
		// later replaces the label.
		extension.setIdentifier(new TypeNode(value,EXTENSION_TYPE,value));
		List<Attribute> attributeList = new ArrayList<>();
		String[] nonDerivativeAttributeArray = DAOUtil.getImmediateDerivativeAttributeList(context, value);

		attributeList = getAttributeList(context, Arrays.asList(nonDerivativeAttributeArray), value);
		extension.setAttributeList(attributeList);
		return extension;
	}

	/**
	 * Builds the attribute details for the given attribute names of the owner.
	 */
	private List<Attribute> getAttributeList(Context context, List<String> attrDetails, String name)
			throws Exception {
		List<Attribute> attributeList;
		attributeList = new ArrayList<>();
		for (String attr : attrDetails) {
			String attributeName = name.concat(".").concat(attr);
			 // <parentObject>.<attribute name>
			 TypeNode node = new TypeNode(attributeName, ATTRIBUTE_TYPE, attributeName);
			Attribute attribute = DAOUtil.getAttributeDetail(context, attributeName);
			attribute.setIdentifier(node);
			attributeList.add(attribute);
		}
		
		return attributeList;
	}

	/**
	 * Sets the translated labels on the type, its attributes, interfaces and sub types.
	 */
	private BOType updateSubTypeNLS(Context context, BOType type) throws Exception {
		String language = context.getSession().getLanguage();	
		String labelNLS = RMModelerUtil.getAdminNLS(context, TYPE_TYPE, type.getIdentifier().getDbName(), language);
		type.getIdentifier().setNlsLabel(labelNLS);
		type.setAttributeList(updateAttributeNLS(context, type.getAttributeList(), language));
		type.setInterfaceList(updateExtensionNLS(context,type.getInterfaceList(), language));

		List<BOType> bosubtypes = type.getSubTypeList();
		for (BOType bo : bosubtypes) {
			// Sub types are updated in place, so setting the same list back only keeps the
			// reference.
			updateSubTypeNLS(context, bo);
		}
		type.setSubTypeList(bosubtypes);		
		
		return type;
	}
	
	/**
	 * Sets the translated labels on the attributes and on their dimensions and units.
	 */
	private List<Attribute> updateAttributeNLS(Context context, List<Attribute> attributes, String language)
			throws MatrixException {
		for (int i =0;i <attributes.size();i++) {
			Attribute attribute = attributes.get(i);
			String attrLabelNLS = RMModelerUtil.getAdminNLS(context, ATTRIBUTE_TYPE,
					attribute.getIdentifier().getDbName(), language);
			attribute.getIdentifier().setNlsLabel(attrLabelNLS);
			if (attribute.getDimension() != null) {				
				String dimensionNls = RMModelerUtil.getAdminNLS(context, DimensionKey,
						attribute.getDimension().getDbName(), language);
				attribute.getDimension().setNlsLabel(dimensionNls);			
				
				List<BaseNode> units = attribute.getUnits();
				// Unit nodes are changed in place, which is acceptable here because the tree was
				// built fresh for this call.
				for (BaseNode unit : units) {
					unit.setNlsLabel(RMModelerUtil.getAdminNLS(context, RangeDimension,
							unit.getDbName(), language));
				}
				attribute.setUnits(units);
			}
		}
		return attributes;
	}
	
	
	/**
	 * Sets the translated labels on the extensions and their attributes.
	 */
	private List<Extension> updateExtensionNLS(Context context, List<Extension> interfaceList, String language)
			throws MatrixException {

		for (Extension extension : interfaceList) {
			String labelNLS = RMModelerUtil.getAdminNLS(context, EXTENSION_TYPE,
					extension.getIdentifier().getDbName(), language);
			extension.getIdentifier().setNlsLabel(labelNLS);
			extension.setAttributeList(updateAttributeNLS(context, extension.getAttributeList(), language));
		}
		
		return interfaceList;
	}

	/**
	 * Method returns the type details of Raw_Material, or an empty list when
	 * they cannot be read.
	 */
	public List<Map<String, String>> getRawMaterialSubTypeList(Context context) throws Exception {
		// Any failure reading the type details is swallowed and an empty list returned, so callers
		// cannot tell a failure from a type with no details.
		List<Map<String, String>> subTypeList = null;
		try {
			subTypeList = DAOUtil.getTypeDetails(context, "Raw_Material");
		} catch (Exception e) {
			subTypeList = new ArrayList<>();
		}
		return subTypeList;
	}

}
