/*
 * Loads the characteristic category configuration kept as XML in a page object, turns it into a
 * JSON table description for display, and writes edited tables back. Reading goes through
 * getConfigListObject, which unmarshals the page content, then buildDisplayData, which joins
 * localized column headers from buildColumnsData with one row per category from buildRowsData.
 * getDisplayData caches that JSON under the page name and rebuilds it when the cached language
 * differs from the caller's. updateConfiguration turns posted rows into a
 * CharacteristicConfigList, and updateConfigObject stores it and refreshes the cache; cell values
 * are URL-encoded when stored and decoded when shown.
 */
package com.lanvebex.enovia.characteristic.configinfra;

import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import matrix.db.Context;

public class CharacteristicConfiguration {

    /**
     * Serves both as the page name read and written through MQL and as the cache key, which keeps
     * the stored XML and its cached JSON paired.
     */
    private static final String CONFIG_OBJECT_NAME = "Characteristic_Configurations";

    /**
     * Name of the single configuration entry this class reads and writes; it is also sent as the
     * actualName of the JSON block.
     */
    public static final String actualName = "CharacteristicCategories";
    private static final String STRING_RESOURCE_FILE = "enoCharacteristicMasterStringResource";
    private static final String STRING_RESOURCE_FILE_EN = "enoCharacteristicMasterStringResource_en";
    private static final String STRING_RESOURCE_FILE_DE = "enoCharacteristicMasterStringResource_de";
    private static final String STRING_RESOURCE_FILE_FR = "enoCharacteristicMasterStringResource_fr";
    private static final String STRING_RESOURCE_FILE_JA = "enoCharacteristicMasterStringResource_ja";
    private static final String STRING_RESOURCE_FILE_CH = "enoCharacteristicMasterStringResource_zh_CN";
    private static final String STRING_RESOURCE_FILE_ES = "enoCharacteristicMasterStringResource_es";
    private static final String STRING_RESOURCE_FILE_IT = "enoCharacteristicMasterStringResource_it";

    private static final String INPUT_TYPE = "inputType";
    /**
     * Key under which the JSON records the display language it was built for; getDisplayData
     * compares it to decide whether to rebuild.
     */
    private static final String LANG = "lang";
    /**
     * These names are the row map keys, the column actualName values and what updateConfiguration
     * matches posted column names against, so changing one changes all three uses.
     */
    protected static final String STRING_ACTUAL_NAME = "DefaultValue";
    protected static final String STRING_ACTUAL_NAME_EN = "English";
    protected static final String STRING_ACTUAL_NAME_DE = "German";
    protected static final String STRING_ACTUAL_NAME_FR = "French";
    protected static final String STRING_ACTUAL_NAME_JA = "Japanese";
    protected static final String STRING_ACTUAL_NAME_CH = "Chinese";
    protected static final String STRING_ACTUAL_NAME_ES = "Spanish";
    protected static final String STRING_ACTUAL_NAME_IT = "Italian";

    /**
     * One cache entry serves every caller, so requests alternating between two display languages
     * rebuild on each switch. Any exception is printed and swallowed; the caller then gets
     * whatever object was already held, or an empty JSON object, never null.
     */
    public static JsonObject getDisplayData(Context context) {
        JsonObject displayData = null;
        JsonObjectBuilder settingsOb = null;
        String cacheLocale = "";
        try {
            displayData = (JsonObject) CacheUtil.getCacheObject(context , CONFIG_OBJECT_NAME);
            String locale = context.getLocale().getDisplayLanguage();
            if ( displayData != null) {
                cacheLocale = displayData.getString(LANG);
            }
            // Rebuilds when nothing is cached, when the cached entry has no language, or when it
            // was built for another language.
            if (displayData == null || UIUtil.isNullOrEmpty(cacheLocale) || !cacheLocale.equals(locale)) {
                settingsOb = buildDisplayData(context);
                displayData = settingsOb.build();
                CacheUtil.setCacheObject(context, CONFIG_OBJECT_NAME, displayData);
            }
        } catch (Exception jsonerror) {
            jsonerror.printStackTrace();
        }
        if (displayData == null) {
            displayData = Json.createObjectBuilder().build();
        }
        return displayData;
    }

    /**
     * Returns the categories of the entry named actualName; getConfigObject supplies an empty list
     * when the stored list has no such entry.
     */
    public static List<CharacteristicCategory> getConfigurationData(Context context) throws Exception {
        CharacteristicConfigList config = getConfigListObject(context);
        CharacteristicConfigurationObject categoryNamesConfig = config.getConfigObject(actualName);
        List<CharacteristicCategory> categoryNames = categoryNamesConfig.getCategoryNames();
        return categoryNames;
    }

    /**
     * Produces an object with actualName, a localized displayName, visibility true, expand false,
     * allowNewConfiguration false, layout "table", data holding columns and rows, and lang. The
     * page is read on every call, so the result reflects the stored XML rather than the cache.
     */
    public static JsonObjectBuilder buildDisplayData(Context context) throws Exception {

        JsonObjectBuilder categoryNamesConf = Json.createObjectBuilder();
        categoryNamesConf.add("actualName", actualName);
        categoryNamesConf.add("displayName", EnoviaResourceBundle.getProperty(context, STRING_RESOURCE_FILE, context.getLocale(), "CharacteristicMaster.AdminConfiguration.CharacteristicCategories"));
        categoryNamesConf.add("visibility", true);
        categoryNamesConf.add("expand", false);
        categoryNamesConf.add("allowNewConfiguration", false);
        categoryNamesConf.add("layout", "table");

        JsonObjectBuilder tableData = Json.createObjectBuilder();
        CharacteristicConfigList config = getConfigListObject(context);
        CharacteristicConfigurationObject categoryNamesConfig = config.getConfigObject(actualName);
        tableData.add("columns", buildColumnsData(context));
        tableData.add("rows", buildRowsData(context, categoryNamesConfig));

        categoryNamesConf.add("data", tableData);
        categoryNamesConf.add(LANG, context.getLocale().getDisplayLanguage());
        return categoryNamesConf;
    }

    /**
     * Runs an MQL print of the page's content and unmarshals it; when the content is empty the
     * method returns null rather than an empty list.
     */
    private static CharacteristicConfigList getConfigListObject(Context context) throws Exception{
        CharacteristicConfigList configuration = null;
        String contentXML = MqlUtil.mqlCommand(context, "print page $1 select $2 dump", new String[] { CONFIG_OBJECT_NAME, "content" });
        if (UIUtil.isNotNullAndNotEmpty(contentXML)) {
            // Parse through a hardened StAX reader to prevent XXE
            JAXBContext jaxbContext = JAXBContext.newInstance(CharacteristicConfigList.class);
            XMLInputFactory xif = XMLInputFactory.newInstance();
            hardenParser(xif);
            XMLStreamReader reader = xif.createXMLStreamReader(new StringReader(contentXML));
            // Unmarshall the XML data
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            configuration = (CharacteristicConfigList) jaxbUnmarshaller.unmarshal(reader);
        }
        return configuration;
    }

    // Disables external entities and DTDs to prevent XXE.
    private static void hardenParser(XMLInputFactory xif) {
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    }

    /**
     * Emits one object with a "row" array per stored category, in stored order; the cells follow
     * the insertion order of the map from getCategoryRowMap.
     */
    private static JsonArrayBuilder buildRowsData(Context context, CharacteristicConfigurationObject categoryNamesConfig) throws Exception {
        JsonArrayBuilder array = Json.createArrayBuilder();
        for (CharacteristicCategory categoryNames : categoryNamesConfig.getCategoryNames()) {
            JsonObjectBuilder json = Json.createObjectBuilder();
            Map<String, String> categoryRow = categoryNamesConfig.getCategoryRowMap(categoryNames);
            json.add("row", getCategoryRowBuilder(context, categoryRow));
            array.add(json);
        }

        return array;
    }

    /**
     * Turns each map entry into a cell whose columnName is the key and whose single value carries
     * the decoded text as both actualName and displayName. Null values become empty strings before
     * decoding. Example: a stored "Gr%C3%B6%C3%9Fe+A" decodes to "Größe A". A malformed percent
     * sequence makes URLDecoder throw, which fails the whole build.
     */
    private static JsonArray getCategoryRowBuilder(Context context, Map<String, String> categoryRow) throws Exception {
        JsonArrayBuilder jsonArry = Json.createArrayBuilder();
        for (Iterator<String> iterator = categoryRow.keySet().iterator(); iterator.hasNext();) {
            JsonObjectBuilder values = Json.createObjectBuilder();
            String actualName = iterator.next();
            String displayName = categoryRow.get(actualName) != null ? categoryRow.get(actualName) : "";
            displayName = URLDecoder.decode(displayName, "UTF-8");
            values.add("actualName", displayName);
            values.add("displayName", displayName);
            JsonArrayBuilder jsonValuesArry = Json.createArrayBuilder();
            jsonValuesArry.add(values.build());
            JsonObjectBuilder json = Json.createObjectBuilder();
            json.add("columnName", actualName);
            json.add("values", jsonValuesArry);
            jsonArry.add(json.build());
        }
        return jsonArry.build();
    }

    /**
     * Builds one textbox column per declared field of CharacteristicCategory, pairing each field
     * with its actualName constant and a header read from the resource file named from the base
     * name, '_' and the locale's language.
     */
    private static JsonArray buildColumnsData(Context context) throws Exception {
        JsonArrayBuilder array = Json.createArrayBuilder();
        String language = context.getLocale().getLanguage();
        String stringResourceFileOfLocale = CriteriaUtil.stringConcat(STRING_RESOURCE_FILE, '_', language);

        for (Field field : CharacteristicCategory.class.getDeclaredFields()) {

            JsonObjectBuilder column = Json.createObjectBuilder();
            column.add("inputType", "textbox");

            switch (field.getName()) {
                case "defaultValue":
                    column.add("actualName", STRING_ACTUAL_NAME);
                    column.add("displayName", EnoviaResourceBundle.getProperty(context, stringResourceFileOfLocale, context.getLocale(), "CharacteristicMaster.CharacteristicCategories.DefaultValue"));
                    break;
                case "en":
                    column.add("actualName", STRING_ACTUAL_NAME_EN);
                    column.add("displayName", EnoviaResourceBundle.getProperty(context, stringResourceFileOfLocale, context.getLocale(), "CharacteristicMaster.CharacteristicCategories.EnglishColumn"));
                    break;
                case "de":
                    column.add("actualName", STRING_ACTUAL_NAME_DE);
                    column.add("displayName", EnoviaResourceBundle.getProperty(context, stringResourceFileOfLocale, context.getLocale(), "CharacteristicMaster.CharacteristicCategories.GermanColumn"));
                    break;
                case "fr":
                    column.add("actualName", STRING_ACTUAL_NAME_FR);
                    column.add("displayName", EnoviaResourceBundle.getProperty(context, stringResourceFileOfLocale, context.getLocale(), "CharacteristicMaster.CharacteristicCategories.FrenchColumn"));
                    break;
                case "ja":
                    column.add("actualName", STRING_ACTUAL_NAME_JA);
                    column.add("displayName", EnoviaResourceBundle.getProperty(context, stringResourceFileOfLocale, context.getLocale(), "CharacteristicMaster.CharacteristicCategories.JapaneseColumn"));
                    break;
                case "zh_CN":
                    column.add("actualName", STRING_ACTUAL_NAME_CH);
                    column.add("displayName", EnoviaResourceBundle.getProperty(context, stringResourceFileOfLocale, context.getLocale(), "CharacteristicMaster.CharacteristicCategories.ChineseColumn"));
                    break;
                case "es":
                    column.add("actualName", STRING_ACTUAL_NAME_ES);
                    column.add("displayName", EnoviaResourceBundle.getProperty(context, stringResourceFileOfLocale, context.getLocale(), "CharacteristicMaster.CharacteristicCategories.SpanishColumn"));
                    break;
                case "it":
                    column.add("actualName", STRING_ACTUAL_NAME_IT);
                    column.add("displayName", EnoviaResourceBundle.getProperty(context, stringResourceFileOfLocale, context.getLocale(), "CharacteristicMaster.CharacteristicCategories.ItalianColumn"));
                    break;
                // A declared field whose name is not listed above still yields a column, labeled
                // as the default value.
                default:
                    column.add("actualName", STRING_ACTUAL_NAME);
                    column.add("displayName", EnoviaResourceBundle.getProperty(context, stringResourceFileOfLocale, context.getLocale(), "CharacteristicMaster.CharacteristicCategories.DefaultValue"));
                    break;
            }

            array.add(column);
        }
        return array.build();
    }

    /**
     * Expects tableData in the same shape buildRowsData emits: "rows" is a list of maps, each with
     * a "row" list of cells holding "columnName" and a "values" list whose first entry's
     * "displayName" is the cell text. Every posted row becomes one category, and the result is
     * saved as the only configuration, so the page then holds exactly the posted table.
     */
    public static void updateConfiguration(Context context, Map tableData) throws Exception {
        ArrayList rows = (ArrayList) tableData.get("rows");
        ArrayList values = null;
        Map valuesRow = null;
        CharacteristicConfigurationObject funcConfigurations = new CharacteristicConfigurationObject();
        for (int i = 0; i < rows.size(); i++) {
            valuesRow = (Map) rows.get(i);
            values = (ArrayList) valuesRow.get("row");
            CharacteristicCategory categoryRow = new CharacteristicCategory();
            for (int j = 0; j < values.size(); j++) {
                Map valuesRow2 = (Map) values.get(j);
                String colName = (String) valuesRow2.get("columnName");
                ArrayList<Map<String, String>> actualValues = (ArrayList<Map<String, String>>) valuesRow2.get("values");
                // Only the first values entry is read; its text is URL-encoded so that, for
                // example, "Größe A" is stored as "Gr%C3%B6%C3%9Fe+A", the form
                // getCategoryRowBuilder decodes.
                String value = actualValues.get(0).get("displayName");
                value = URLEncoder.encode(value, "UTF-8");
                // Column names are compared ignoring case; a cell whose column matches none of the
                // names is dropped and that field stays null.
                if (STRING_ACTUAL_NAME.equalsIgnoreCase(colName)) {
                    categoryRow.setDefault(value);
                } else if (STRING_ACTUAL_NAME_EN.equalsIgnoreCase(colName)) {
                    categoryRow.setEnglish(value);
                } else if (STRING_ACTUAL_NAME_DE.equalsIgnoreCase(colName)) {
                    categoryRow.setGerman(value);
                } else if (STRING_ACTUAL_NAME_FR.equalsIgnoreCase(colName)) {
                    categoryRow.setFrench(value);
                } else if (STRING_ACTUAL_NAME_JA.equalsIgnoreCase(colName)) {
                    categoryRow.setJapanese(value);
                } else if (STRING_ACTUAL_NAME_CH.equalsIgnoreCase(colName)) {
                    categoryRow.setChinese(value);
                } else if (STRING_ACTUAL_NAME_ES.equalsIgnoreCase(colName)) {
                    categoryRow.setSpanish(value);
                } else if (STRING_ACTUAL_NAME_IT.equalsIgnoreCase(colName)) {
                    categoryRow.setItalian(value);
                }
            }
            // setCategoryNames appends, so categories keep their posted row order.
            funcConfigurations.setCategoryNames(categoryRow);
        }
        // Using actualName here lets getConfigObject find this entry when the page is read back.
        funcConfigurations.setName(actualName);
        CharacteristicConfigList configObject = new CharacteristicConfigList();
        configObject.setConfiguration(funcConfigurations);

        updateConfigObject(context, configObject);
    }

    /**
     * Serializes the list, writes it as the page content, then rebuilds the cached display JSON
     * from the page just written, so the next getDisplayData call in a matching language returns
     * the new values from the cache.
     */
    private static void updateConfigObject(Context context, CharacteristicConfigList configuration) throws Exception {
        StringWriter writer = new StringWriter();
        XMLStreamWriter xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(writer);

        // Create JAXB Context
        JAXBContext jaxbContext = JAXBContext.newInstance(CharacteristicConfigList.class);
        // Create Marshaller
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        // Write the XML into the string buffer
        jaxbMarshaller.marshal(configuration, xmlStreamWriter);
        // The page is modified under a pushed context, so it does not depend on the caller's
        // access; the pop still runs if the MQL call throws.
        ContextUtil.pushContext(context);
        try {
            MqlUtil.mqlCommand(context, "mod page $1 content $2", new String[] {CONFIG_OBJECT_NAME, writer.getBuffer().toString()});
        } finally {
            ContextUtil.popContext(context);
        }

        // This rebuild runs after popContext, so it reads the page under the caller's own context
        // and records the caller's display language as lang.
        CacheUtil.setCacheObject(context, CONFIG_OBJECT_NAME, buildDisplayData(context).build());

    }

}
