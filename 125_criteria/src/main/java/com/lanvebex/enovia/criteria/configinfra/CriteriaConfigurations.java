/*
 * Serves the criteria attribute configuration kept as XML in the content of the page object
 * "Criteria_Configuration". Reads run an MQL print, unmarshal the XML with JAXB into
 * CriteriaConfigList and pick the "CriteriaAttributes" entry. That entry becomes either a
 * localized JSON table, with columns and one row per type, or a map from type key to attribute
 * names, and each result is cached in CacheUtil under its own key. updateConfiguration takes rows
 * in the same JSON shape, merges them into the stored entry, writes the XML back and rebuilds both
 * cache entries.
 */
package com.lanvebex.enovia.criteria.configinfra;

import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import matrix.db.Context;
import matrix.util.StringList;

public class CriteriaConfigurations
{
	private final static String CONFIG_OBJECT_NAME = "Criteria_Configuration";
	public static final String actualName = "CriteriaAttributes";
	private static final String STRING_RESOURCE_FILE = "enoCriteriaStringResource";
	private static final String CLMN_APPLICABLE_TYPE = "ApplicableType";
	private static final String CLMN_CRITERIA_ATTRIBUTES = "CriteriaAttributes";
	/**
	 * Cache key for the type-to-attributes map, kept apart from the display JSON cached under
	 * CONFIG_OBJECT_NAME.
	 */
	private final static String CONFIG_VALUES = CONFIG_OBJECT_NAME.concat("_CONFIG_VALUES");
	private final static String INPUT_TYPE = "inputType";
	/**
	 * Key under which the display JSON records the locale language it was built for.
	 */
	private final static String LANG = "lang";

	/**
	 * Serves the display JSON from cache unless its recorded language differs from the session
	 * locale; for example, data cached as "English" is rebuilt and cached again when the locale
	 * language is "French".
	 */
	public static JsonObject getDisplayData(Context context) {
		JsonObject categoryDisplay = null;

		try {

			categoryDisplay = (JsonObject) CacheUtil.getCacheObject(context, CONFIG_OBJECT_NAME);
			String previousLocale = "";
			if (categoryDisplay != null) {
				previousLocale = categoryDisplay.getString(LANG);
			}

			String currentLocale = context.getLocale().getDisplayLanguage();

			if (categoryDisplay == null || !currentLocale.equals(previousLocale)) {
				categoryDisplay = buildDisplayData(context).build();
				CacheUtil.setCacheObject(context, CONFIG_OBJECT_NAME, categoryDisplay);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Never returns null: when a failure leaves nothing cached, an empty JSON object is
		// returned.
		if (categoryDisplay == null) {
			categoryDisplay = Json.createObjectBuilder().build();
		}
		return categoryDisplay;
	}

	/**
	 * The map does not depend on locale, so once cached it is reused until it is replaced, as
	 * updateConfigObject does after a save.
	 */
	public static Map<String, StringList> getConfigValues(Context context) {

		Map<String, StringList> typeattrMap = new HashMap<>();
		try {
			typeattrMap = (Map) CacheUtil.getCacheObject(context, CONFIG_VALUES);
			if (typeattrMap == null) {
				typeattrMap = buildConfigValues(context);
				CacheUtil.setCacheObject(context, CONFIG_VALUES, typeattrMap);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return typeattrMap;
	}

	/**
	 * Keys are type names exactly as stored in the XML, with symbolic "type_" keys left
	 * unresolved, and each maps to its comma-separated attribute string split into a list.
	 */
	private static Map<String, StringList> buildConfigValues(Context context) throws Exception {

		Map<String, StringList> typeattrMap = new HashMap<>();
		CriteriaConfigList configList = getConfigListObject(context);
		CriteriaConfigurationObject config = configList.getConfigObject(actualName);

		List<String> typeList = config.getTypeNames();

		typeList.forEach(
				type -> typeattrMap.put(type, FrameworkUtil.split(config.getAttributesForType(type), ",")));

		return typeattrMap;
	}

	/**
	 * The lang entry added at the end is what getDisplayData compares with the session locale to
	 * decide whether the cached copy is stale.
	 */
	private static JsonObjectBuilder buildDisplayData(Context context) throws Exception {
		JsonObjectBuilder configData = Json.createObjectBuilder();
		configData.add("actualName", actualName);
		configData.add("displayName", EnoviaResourceBundle.getProperty(context, STRING_RESOURCE_FILE,
				context.getLocale(), "Criteria.Display.CriteriaAttributes"));
		configData.add("visibility", true);
		configData.add("expand", false);
		configData.add("allowNewConfiguration", false);
		configData.add("layout", "table");

		JsonObjectBuilder dataObject = Json.createObjectBuilder();

		CriteriaConfigList configList = getConfigListObject(context);
		CriteriaConfigurationObject configObject = configList.getConfigObject(actualName);

		// Columns are ApplicableType then CriteriaAttributes, and each row lists its cells in that
		// same order.
		dataObject.add("columns", buildColumnsData(context, configObject));
		dataObject.add("rows", buildRowsData(context, configObject));

		configData.add("data", dataObject);
		configData.add(LANG, context.getLocale().getDisplayLanguage());

		return configData;
	}

	/**
	 * Returns null when the page content is empty; otherwise the XML is parsed with external
	 * entities and DTD support turned off before JAXB reads it.
	 */
	private static CriteriaConfigList getConfigListObject(Context context) throws Exception {
		CriteriaConfigList configList = null;
		String xmlContent = MqlUtil.mqlCommand(context, "print page $1 select $2 dump",
				new String[] { CONFIG_OBJECT_NAME, "content" });

		if (UIUtil.isNotNullAndNotEmpty(xmlContent)) {
			JAXBContext jaxbContext = JAXBContext.newInstance(CriteriaConfigList.class);

			XMLInputFactory xif = XMLInputFactory.newInstance();

			hardenParser(xif);

			XMLStreamReader xmlStreamReader = xif.createXMLStreamReader(new StringReader(xmlContent));

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			configList = (CriteriaConfigList) jaxbUnmarshaller.unmarshal(xmlStreamReader);
		}
		return configList;
	}

	private static void hardenParser(XMLInputFactory xif) {
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
	}

	private static JsonArrayBuilder buildRowsData(Context context, CriteriaConfigurationObject config)
			throws Exception {
		JsonArrayBuilder rowArray = Json.createArrayBuilder();

		List<String> typeList = config.getTypeNames();

		for (String type : typeList)
		{
			JsonArrayBuilder rowsArray = Json.createArrayBuilder();
			JsonObjectBuilder row = Json.createObjectBuilder();

			// A symbolic "type_" name is resolved only for the displayed cell, while the attribute
			// lookup below still uses the stored key.
			String actualTypeName = type;
			if (actualTypeName.startsWith("type_"))
			{
				actualTypeName = PropertyUtil.getSchemaProperty(context, actualTypeName);
			}

			rowsArray.add(getApplicableTypeCell(context, actualTypeName));
			rowsArray.add(getCriteriaAttrsCell(context, config.getAttributesForType(type)));
			row.add("row", rowsArray);

			rowArray.add(row);
		}

		return rowArray;
	}

	/**
	 * Splits the comma-separated list, resolves symbolic "attribute_" names to schema names, and
	 * adds one {actualName, displayName} value per attribute, so "Color,Weight" gives two values.
	 */
	private static JsonObjectBuilder getCriteriaAttrsCell(Context context, String attrcontrolList)
			throws Exception {
		JsonObjectBuilder criteriaAttrCell = Json.createObjectBuilder();
		criteriaAttrCell.add("columnName", CLMN_CRITERIA_ATTRIBUTES);
		JsonArrayBuilder typesArray = Json.createArrayBuilder();

		StringList attrList = FrameworkUtil.split(attrcontrolList, ",");

		for (Iterator itr = attrList.iterator(); itr.hasNext();)
		{
			String attr = (String) itr.next();

			String actualAttrName = attr;
			if (actualAttrName.startsWith("attribute_"))
			{
				actualAttrName = PropertyUtil.getSchemaProperty(context, actualAttrName);
			}

			typesArray.add(CriteriaConfigurationObject.getSchemaName(context, "attribute", actualAttrName));
		}
		criteriaAttrCell.add("values", typesArray);
		return criteriaAttrCell;
	}

	private static JsonObjectBuilder getApplicableTypeCell(Context context, String type) throws Exception {
		JsonObjectBuilder typeCell = Json.createObjectBuilder();
		typeCell.add("columnName", CLMN_APPLICABLE_TYPE);
		JsonArrayBuilder typesArray = Json.createArrayBuilder();
		typesArray.add(CriteriaConfigurationObject.getSchemaName(context, "type", type));
		typeCell.add("values", typesArray);
		return typeCell;
	}

	private static JsonArrayBuilder buildColumnsData(Context context, CriteriaConfigurationObject config)
			throws Exception {
		JsonArrayBuilder columnsArray = Json.createArrayBuilder();

		JsonObjectBuilder applicableTypeColumn = buildApplicableColumn(context, config);
		JsonObjectBuilder criteriaAttrsColumn = buildCriteriaAttrsColumn(context);

		columnsArray.add(applicableTypeColumn);
		columnsArray.add(criteriaAttrsColumn);

		return columnsArray;
	}

	private static JsonObjectBuilder buildCriteriaAttrsColumn(Context context) {
		JsonObjectBuilder criteriaAttrsObject = Json.createObjectBuilder();
		criteriaAttrsObject.add("multiSelect", true);
		criteriaAttrsObject.add("typeAhead", true);
		criteriaAttrsObject.add("actualName", CLMN_CRITERIA_ATTRIBUTES);
		criteriaAttrsObject.add("displayName", EnoviaResourceBundle.getProperty(context, STRING_RESOURCE_FILE,
				context.getLocale(), "Criteria.Display.CriteriaAttributes"));
		criteriaAttrsObject.add("typeAheadURL", "v0/criteria/services/getAttributes/");

		return criteriaAttrsObject;
	}

	/**
	 * Single-select drop-down whose options are the included types with all their derivatives,
	 * minus the exclusions, as computed by getApplicableTypes.
	 */
	private static JsonObjectBuilder buildApplicableColumn(Context context, CriteriaConfigurationObject configObject) throws Exception {
		JsonObjectBuilder applicableTypeObject = Json.createObjectBuilder();

		applicableTypeObject.add("multiSelect", false);
		applicableTypeObject.add(INPUT_TYPE, "dropDown");
		applicableTypeObject.add("typeAhead", false);
		applicableTypeObject.add("actualName", CLMN_APPLICABLE_TYPE);
		applicableTypeObject.add("displayName", EnoviaResourceBundle.getProperty(context,
				STRING_RESOURCE_FILE, context.getLocale(), "Criteria.Display.ApplicableType"));
		applicableTypeObject.add("columnOptions", configObject.getApplicableTypes(context));

		return applicableTypeObject;
	}

	/**
	 * Replaces the stored attribute lists with the submitted rows. Each submitted type has its
	 * entry created or updated, each of its attributes must pass CriteriaUtil.isValidAttribute,
	 * and stored types that were not submitted are removed.
	 */
	public static void updateConfiguration(Context context, JsonObject userData) throws Exception {
		CriteriaConfigList configList = getConfigListObject(context);
		CriteriaConfigurationObject config = configList.getConfigObject(actualName);

		JsonArray configData = userData.getJsonArray("rows");
		Map<String, String> attrMap = getTypeAttributesMap(configData);

		Set<String> dataMapKeys = attrMap.keySet();

		// checking for already present types in configuration
		for (String key : dataMapKeys) {

			String attrVal = attrMap.get(key);

			CriteriaApplicableAttributes appAttr = config.getApplicableObj(key);
			if (appAttr == null)
			{
				appAttr = new CriteriaApplicableAttributes();
				appAttr.setType(key);
				config.addApplicableAttributes(appAttr);
			}

			StringList attributeSet = FrameworkUtil.split(attrVal, ",");

			for (int itr = 0; itr < attributeSet.size(); itr++)
			{
				// The first invalid attribute throws a localized exception before
				// updateConfigObject runs, so the page and caches stay unchanged even though
				// earlier types were already changed in memory.
				if (!CriteriaUtil.isValidAttribute(context, (String) attributeSet.get(itr)))
				{
					throw new Exception(
							EnoviaResourceBundle.getProperty(context, STRING_RESOURCE_FILE, context.getLocale(),
									"Criteria.Exception.InvalidCriteriaAttribute"));
				}
			}

			appAttr.setAttributes(attrVal);
		}
		// removing all other types which might have been removed
		List<String> contentTypeList = config.getTypeNames();
		for (String type : contentTypeList)
		{
			if (!dataMapKeys.contains(type))
			{
				config.removeApplicableObj(type);
			}
		}
		updateConfigObject(context, configList);
	}

	/**
	 * Marshals the whole list as indented XML into a string, writes it over the page content, then
	 * rebuilds both cache entries so later reads see the saved data.
	 */
	private static void updateConfigObject(Context context, CriteriaConfigList configList) throws Exception
	{
		StringWriter sw = new StringWriter();
		XMLStreamWriter xmlWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);

		Marshaller jaxbMarshaller = JAXBContext.newInstance(CriteriaConfigList.class).createMarshaller();
		jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		jaxbMarshaller.marshal(configList, xmlWriter);

		String xmlContent = sw.getBuffer().toString();
		// popContext runs in finally, so the pushed context is removed even if the mod command throws.
		ContextUtil.pushContext(context);
		try {
			MqlUtil.mqlCommand(context, "mod page $1 content $2", new String[] { CONFIG_OBJECT_NAME, xmlContent });
		} finally {
			ContextUtil.popContext(context);
		}

		// The display data is rebuilt for the current session locale, and getDisplayData rebuilds
		// it again if a later session uses another language.
		JsonObject displayData = buildDisplayData(context).build();
		CacheUtil.setCacheObject(context, CONFIG_OBJECT_NAME, displayData);

		Map<String, StringList> configValues = buildConfigValues(context);
		CacheUtil.setCacheObject(context, CONFIG_VALUES, configValues);
	}

	/**
	 * Turns client rows into a map from type to comma-joined attribute names; a row with
	 * ApplicableType [{actualName:"Part"}] and CriteriaAttributes
	 * [{actualName:"Color"},{actualName:"Weight"}] gives "Part" -> "Color,Weight".
	 */
	private static Map<String, String> getTypeAttributesMap(JsonArray data)
	{

		Map<String, String> typeAttrPairMap = new HashMap<String, String>();

		for (int itr = 0; itr < data.size(); itr++)
		{
			JsonObject rowObject = data.getJsonObject(itr);

			JsonArray rowsArray = rowObject.getJsonArray("row");

			String type = "";

			StringList attrList = new StringList();

			for (int j = 0; j < rowsArray.size(); j++)
			{
				JsonObject cellObject = rowsArray.getJsonObject(j);

				String columnName = cellObject.getString("columnName");

				JsonArray values = cellObject.getJsonArray("values");

				if (CLMN_APPLICABLE_TYPE.equals(columnName))
				{
					// Only the first value is read, which matches the single-select type column.
					type = values.getJsonObject(0).getString("actualName");
				} else if (CLMN_CRITERIA_ATTRIBUTES.equals(columnName))
				{
					for (int k = 0; k < values.size(); k++)
					{
						attrList.add(values.getJsonObject(k).getString("actualName"));
					}
				}
			}
			// A row without a type cell is stored under the empty string, and a repeated type
			// keeps only the attributes of its last row.
			typeAttrPairMap.put(type, FrameworkUtil.join(attrList, ","));
		}

		return typeAttrPairMap;
	}
}
