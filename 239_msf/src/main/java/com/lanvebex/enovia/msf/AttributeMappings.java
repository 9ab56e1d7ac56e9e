/*
 * Reads and rewrites the mappings between document fields and Office application properties that
 * are stored on one global configuration object. A static initializer resolves the schema names
 * and the query for that object once, in an anonymous context. Reading prints the MxToCAD mapping
 * attribute of the given objects and joins it with the document field definitions. Each mapped
 * field becomes a visible row and each unmapped field a hidden one. Writing rebuilds those rows,
 * merges the caller's hidden and mappedTo changes into them, and expands every visible row into
 * both mapping attributes for each app and type. Writing needs an admin user.
 */
package com.lanvebex.enovia.msf;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Applicability;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class AttributeMappings implements ServiceConstants {

    /**
     * Attribute keys that become non-editable when their definition sets no editable flag and is
     * not excluded by the autosave/modify check; they carry $$ because they come from plain,
     * non-attribute expressions.
     */
    private static final List<String> _readOnlyFields      = new ArrayList<>();
    public static final String        FIELD_HAS_MODIFY_ACCESS = "hasModifyAccess";
    /**
     * Element names set on each row by getAttributeMappings and read back by mergeUpdates and
     * getnerateUpdatesMap.
     */
    public static final String        FIELD_COLUMN_ORDER      = "order";
    public static final String        FIELD_COLUMN_MAPPED_TO  = "mappedTo";
    public static final String        FIELD_COLUMN_HIDDEN     = "hidden";
    public static final String        FIELD_COLUMN_CUSTOM     = "custom";
    public static final String        FIELD_COLUMN_EDITABLE   = "editable";
    public static final String        FIELD_COLUMN_LABEL      = "label";
    /**
     * Every visible mapping is written once for each of these apps, while the read side picks only
     * the msword lines.
     */
    private static final String[]     MSF_APPS                = new String[] {"msword", "msexcel", "mspowerpoint"};
    /**
     * Null until addCustomType fills it, which modifyAttributeMappings does before
     * getnerateUpdatesMap loops over it.
     */
    private static List<String>       MSF_TYPES               = null;
    // OOTB MS Office types
    private static String             TYPE_DOCUMENT                = null;
    private static String             TYPE_MS_WORD_DOCUMENT        = null;
    private static String             TYPE_MS_EXCEL_DOCUMENT       = null;
    private static String             TYPE_MS_POWERPOINT_DOCUMENT  = null;
    private static String             TYPE_MS_WORD_TEMPLATE        = null;
    private static String             TYPE_MS_EXCEL_TEMPLATE       = null;
    private static String             TYPE_MS_POWERPOINT_TEMPLATE  = null;
    /**
     * These schema names stay null if init fails, because the static initializer only prints the
     * error.
     */
    private static String             TYPE_MSF_GLOBAL_CONFIG       = null;
    private static String             VAULT_ESERVICE_ADMINISTRATION    = null;
    private static String             ATTRIBUTE_CADToMxAttribMapping   = null;
    private static String             ATTRIBUTE_MxToCADAttribMapping   = null;
    /**
     * The name of this select is also the element key that getAttributeMappings reads from the
     * print result.
     */
    private static Select             SELECT_MxToCADAttribMapping      = null;
    /**
     * One query shared by every getGCOObject call, filled once by init.
     */
    private static final QueryData    _queryData              = new QueryData();

    static {
        _readOnlyFields.add("$$current$$");
        _readOnlyFields.add("$$name$$");

        // init runs through a callable in an anonymous context, so the schema names can resolve at
        // class load without a caller's context.
        ContextUtil.Callable callable = new ContextUtil.Callable() {
            public Object call(Context context) throws FoundationException {
                init(context);
                return null;
            }
        };

        // A failure is printed only; the class still loads, but the fields init would set keep
        // null.
        try {
            ContextUtil.runInAnonymousContext(callable);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * Resolves each symbolic name to its schema name and points the query at the config object
     * named MSOfficeNewArch, revision TEAM, with a limit of one result.
     */
    private static void init(Context context) {
        TYPE_DOCUMENT = PropertyUtil.getSchemaName(context, "type_Document");
        TYPE_MS_WORD_DOCUMENT = PropertyUtil.getSchemaName(context, "type_MSWordDocument");
        TYPE_MS_EXCEL_DOCUMENT = PropertyUtil.getSchemaName(context, "type_MSExcelDocument");
        TYPE_MS_POWERPOINT_DOCUMENT = PropertyUtil.getSchemaName(context, "type_MSPowerpointDocument");
        TYPE_MS_WORD_TEMPLATE = PropertyUtil.getSchemaName(context, "type_MSWordTemplate");
        TYPE_MS_EXCEL_TEMPLATE = PropertyUtil.getSchemaName(context, "type_MSExcelTemplate");
        TYPE_MS_POWERPOINT_TEMPLATE = PropertyUtil.getSchemaName(context, "type_MSPowerpointTemplate");
        TYPE_MSF_GLOBAL_CONFIG = PropertyUtil.getSchemaName(context, "type_MSOffice-GlobalConfig");
        VAULT_ESERVICE_ADMINISTRATION = PropertyUtil.getSchemaName(context, "vault_eServiceAdministration");
        ATTRIBUTE_CADToMxAttribMapping = PropertyUtil.getSchemaName(context, "attribute_MCADInteg-CADToMxAttribMapping");
        ATTRIBUTE_MxToCADAttribMapping = PropertyUtil.getSchemaName(context, "attribute_MCADInteg-MxToCADAttribMapping");
        // Built only after the attribute name is resolved, because the select text embeds that
        // name.
        SELECT_MxToCADAttribMapping = new Select(null, "attribute[" + ATTRIBUTE_MxToCADAttribMapping + "]", ExpressionType.BUS, null, false);
        _queryData.setTypePattern(TYPE_MSF_GLOBAL_CONFIG);
        _queryData.setNamePattern("MSOfficeNewArch");
        _queryData.setRevPattern("TEAM");
        _queryData.setLimit(BigInteger.ONE);

    }

    /**
     * Runs the shared query with the caller's selects; the limit set in init allows at most one
     * object in the result.
     */
    public static Datacollection getGCOObject(Context context, List<Selectable> selects) throws FoundationException {

        return ObjectUtil.query(context, _queryData, selects);
    }

    /**
     * Builds one collection of rows for each input object. The first pass walks the saved mapping
     * lines and emits visible rows. The second pass emits the remaining document fields as hidden
     * rows.
     */
    public static Datacollections getAttributeMappings(Context context, Datacollection datacollectionArg) throws FoundationException {

        Datacollection datacollectionResult = getSavedAttributeMappings(context, datacollectionArg);

        // Fields are keyed by their selectable attribute, the same text that appears after the
        // comma in a saved mapping line.
        Map<String, Field> tableFields = getAllTableFields(context);

        Datacollections datacollections = new Datacollections();

        List<Dataobject> dataobjects = datacollectionResult.getDataobjects();

        for (Dataobject dataobject : dataobjects) {

            Datacollection datacollection = new Datacollection();
            datacollections.getDatacollections().add(datacollection);

            String temp = DataelementMapAdapter.getDataelementValue(dataobject, SELECT_MxToCADAttribMapping.getName());

            // order keeps counting through both passes, so hidden rows are numbered after the
            // visible ones.
            int order = 1;

            // Each nonblank line is expected in the form type,attribute|app,property, as written
            // by getnerateUpdatesMap.
            List<String> atributesList = StringUtil.splitString(temp, "\n");
            for (String attribute : atributesList) {

                attribute = attribute.trim();

                if (attribute.isEmpty()) {
                    continue;
                }

                // Example: "T,Title|msword,DocTitle" gives type_Name [T, Title] and
                // app_AttributeName [msword, DocTitle].
                List<String> mxToCAD = StringUtil.splitString(attribute, "\\|");
                List<String> type_Name = StringUtil.splitString(mxToCAD.get(0), ",");
                List<String> app_AttributeName = StringUtil.splitString(mxToCAD.get(1), ",");

                // getnerateUpdatesMap writes each mapping once for every app and type, so keeping
                // only the Document/msword lines yields one row per mapping. Lines whose attribute
                // is not a known field are skipped.
                if (TYPE_DOCUMENT.equals(type_Name.get(0)) && "msword".equals(app_AttributeName.get(0)) && tableFields.containsKey(type_Name.get(1))) {

                    // Removing the field means the second pass sees only fields that have no
                    // mapping.
                    Field field = tableFields.remove(type_Name.get(1));

                    Dataobject dobj = new Dataobject();
                    datacollection.getDataobjects().add(dobj);

                    // The row id is the field's attribute key, for example Title or $$name$$;
                    // mergeUpdates matches the caller's rows by this id.
                    dobj.setId(field.getSelectable().getAttribute());

                    // Falls back to the field name when the definition has no label.
                    if (field.getLabel() != null) {
                        DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_LABEL, field.getLabel().getText());
                    } else {
                        DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_LABEL, field.getName());
                    }

                    DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_MAPPED_TO, app_AttributeName.get(1));
                    // Post-increment: the first mapped row gets order 1 and the next one 2.
                    DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_ORDER, "" + order++);
                    DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_HIDDEN, "FALSE".toLowerCase());
                    DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_EDITABLE,
                            field.getSelectable().isEditable() ? "TRUE".toLowerCase() : "FALSE".toLowerCase());

                }
            }

            // Remaining fields come out in HashMap order, which is unspecified, so hidden rows
            // have no stable order between calls.
            for (Field field : tableFields.values()) {

                Dataobject dobj = new Dataobject();
                datacollection.getDataobjects().add(dobj);

                dobj.setId(field.getSelectable().getAttribute());

                if (field.getLabel() != null) {
                    DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_LABEL, field.getLabel().getText());
                } else {
                    DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_LABEL, field.getName());
                }

                DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_ORDER, "" + order++);
                DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_HIDDEN, "TRUE".toLowerCase());
                DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_EDITABLE, field.getSelectable().isEditable() ? "TRUE".toLowerCase()
                        : "FALSE".toLowerCase());

                // The custom element is only set when the field is custom; otherwise it is absent
                // rather than false.
                if (field.isCustom() != null && field.isCustom()) {
                    DataelementMapAdapter.setDataelementValue(dobj, FIELD_COLUMN_CUSTOM, "TRUE".toLowerCase());
                }

            }
        }

        return datacollections;
    }

    /**
     * Prints only the MxToCAD mapping attribute of the given objects.
     */
    private static Datacollection getSavedAttributeMappings(Context context, Datacollection datacollectionArg) throws FoundationException {

        List<Selectable> selects_ = new ArrayList<>();
        selects_.add(SELECT_MxToCADAttribMapping);

        return ObjectUtil.print(context, datacollectionArg, null, selects_, false);

    }

    /**
     * Rebuilds MSF_TYPES on each call from the seven built-in types, so repeated calls do not
     * append the custom types twice.
     */
    private static void addCustomType(Context context) {

        try {
            MSF_TYPES = new ArrayList<>(
                    Arrays.asList(TYPE_DOCUMENT, TYPE_MS_WORD_DOCUMENT, TYPE_MS_EXCEL_DOCUMENT, TYPE_MS_POWERPOINT_DOCUMENT, TYPE_MS_WORD_TEMPLATE,
                            TYPE_MS_EXCEL_TEMPLATE, TYPE_MS_POWERPOINT_TEMPLATE));

            List<String> additionalMsfTypes = new ArrayList<>();
            String expressionName = "MSFCustomTypeMappingExpr";
            // The print runs only when listing the expression returns something, so a missing
            // expression leaves just the built-in types.
            if (!MqlUtil.mqlCommand(context, "list expression $1 select value dump", expressionName).equals("")) {
                String tempRes = MqlUtil.mqlCommand(context, "print expression $1 select value dump", expressionName);
                if (tempRes != null && tempRes.trim().length() > 0) {
                    // The value is read as JSON of the form
                    // {"ExpressionList":[{"OfficeType":...},...]}, and each OfficeType is added as
                    // an extra type.
                    JsonReader reader = Json.createReader(new StringReader(tempRes));
                    JsonObject rootJson = reader.readObject();
                    reader.close();
                    JsonArray mappingArrJsonArray = rootJson.getJsonArray("ExpressionList");
                    for (int idx = 0; idx < mappingArrJsonArray.size(); idx++) {
                        JsonObject toolJsonObj = mappingArrJsonArray.getJsonObject(idx);
                        additionalMsfTypes.add(toolJsonObj.getString("OfficeType"));
                    }
                }

                if (additionalMsfTypes.size() > 0)
                    MSF_TYPES.addAll(additionalMsfTypes);
            }
        } catch (Exception e) {
            // Errors are printed only; once the first assignment has run, MSF_TYPES holds at least
            // the built-in types.
            System.out.println(e.getMessage());
        }
    }

    /**
     * Collects the document field definitions, plus a synthetic type field, into a map keyed by
     * attribute key.
     */
    private static Map<String, Field> getAllTableFields(Context context) throws FoundationException {

        Map<String, Field> allFields = new HashMap<>();

        List<ServiceItem> serviceItems = getDocumentServiceDefinition(context);
        // The added field has the expression type, so extractDocementFields files it under
        // $$type$$ and it gets a row like any other field.
        serviceItems.add(createTypeField());

        extractDocementFields(serviceItems, allFields);

        return allFields;
    }

    /**
     * Sets no attribute on purpose: extractDocementFields derives it from the expression.
     */
    private static Field createTypeField() {
        Field field = new Field();
        field.setName("type");
        Selectable select = new Selectable();
        select.setExpression("type");
        field.setSelectable(select);
        return field;
    }

    /**
     * Calls the e6w.documents.fields service with $definition set to nodata and returns its
     * definition items.
     */
    private static List<ServiceItem> getDocumentServiceDefinition(Context context) throws FoundationException {

        ServiceParameters parameters = new ServiceParameters();

        String serviceName = "e6w.documents.fields";
        parameters.setServiceName(serviceName);
        ArgMap argMap = new ArgMap();

        argMap.put("$definition", "nodata");
        parameters.setServiceArgs(argMap);

        return ServiceBase.getData(context, parameters).getDefinition();

    }

    /**
     * Walks the definition items recursively and fills allFields. A later field with the same key
     * replaces an earlier one.
     */
    private static void extractDocementFields(List<ServiceItem> serviceItems, Map<String, Field> allFields) {
        for (ServiceItem item : serviceItems) {

            Field field;
            Selectable selectable;

            if (item instanceof Field) {

                field = (Field) item;
                selectable = field.getSelectable();

                // Custom fields are always taken; others need a plain, readable, non-transient expression
                if ((field.isCustom() != null && field.isCustom())
                        || (selectable != null && selectable.getExpression() != null && !(selectable.getExpression().indexOf(',') > -1)
                                && !selectable.isTransient() && !(Applicability.NO.equals(field.getSelectable().getReadOperation())))) {

                    // Example: "attribute[Title]" gives index 0, and substring(10, index of ']')
                    // gives Title. For "name" the index is -1.
                    String expression = selectable.getExpression();

                    int exprStartCharIndex = expression.indexOf("attribute[");

                    // An attribute already set on the selectable is kept.
                    if (selectable.getAttribute() == null) {
                        if (exprStartCharIndex != -1) {
                            selectable.setAttribute(expression.substring(exprStartCharIndex + 10, expression.indexOf(']', exprStartCharIndex)));
                        } else {
                            selectable.setAttribute(selectable.getExpression());
                        }
                    }

                    // Any expression that is not an attribute select gets its key wrapped, so name
                    // becomes $$name$$ and cannot clash with an attribute called name.
                    if (exprStartCharIndex == -1) {
                        selectable.setAttribute("$$" + selectable.getAttribute() + "$$");
                    }

                    allFields.put(selectable.getAttribute(), field);

                    // An explicit editable flag is kept. Otherwise a field is read-only when it is
                    // not autosave and has no modify operation or one marked NO. A field in
                    // _readOnlyFields is always read-only, and all others are editable.
                    if (selectable.isEditable() == null) {
                        if (!(field.getSelectable().isAutosave())
                                && (field.getSelectable().getModifyOperation() == null || Applicability.NO.equals(field.getSelectable().getModifyOperation()))) {
                            // For Autosave field it is true, while modify-op is no, otherwise false
                            selectable.setEditable(false);
                        } else if (_readOnlyFields.indexOf(selectable.getAttribute()) == -1) {
                            selectable.setEditable(true);
                        } else {
                            selectable.setEditable(false);
                        }
                    }
                }

                // A Field item is never also treated as a Service below.
                continue;
            }

            if (item instanceof Service) {

                Service service = (Service) item;

                // Only custom services and field groups are descended into; other nested services
                // add no fields.
                if ((service.isCustom() != null && service.isCustom()) || service.isFieldgroup()) {
                    extractDocementFields(service.getItems(), allFields);
                }
            }

        }
    }


    /**
     * Expects the global config object to exist, since the first entries of the query and read
     * results are taken without a check.
     */
    public static void modifyAttributeMappings(Context context, List<Dataobject> updatedDataObjects) throws FoundationException {

        // Must run before getnerateUpdatesMap, which loops over MSF_TYPES.
        addCustomType(context);

        List<Selectable> selects = new ArrayList<>();
        selects.add(SELECTABLE_ID);

        // Get the MSFOfficeConfigObject
        Datacollection globalConfigObject = getGCOObject(context, selects);

        // The permission check comes before the current mappings are read or anything is saved.
        if (!hasTableViewsEditAcces(context)) {
            throw new FoundationUserException("Error: you do not have proper permissions to modify table views.");
        }

        Datacollections attributeMappings = getAttributeMappings(context, globalConfigObject);

        // The first collection belongs to the config object, the only object the query returns.
        Datacollection savedAttributeMappings = attributeMappings.getDatacollections().get(0);

        Map<String, Dataobject> newAttributeMappings = new HashMap<>();

        // The map holds the same Dataobject instances as savedAttributeMappings, so mergeUpdates
        // edits that collection in place.
        for (Dataobject dobj : savedAttributeMappings.getDataobjects()) {
            newAttributeMappings.put(dobj.getId(), dobj);
        }

        mergeUpdates(updatedDataObjects, newAttributeMappings);

        Map<String, String> modifiedAttributeMappings = getnerateUpdatesMap(savedAttributeMappings);

        // Writes the rebuilt attributes onto the config object found by the query.
        saveMappingToDB(context, globalConfigObject.getDataobjects().get(0).getId(), modifiedAttributeMappings);

    }

    /**
     * Copies only hidden and mappedTo from the caller's rows onto the rows with the same id.
     * Unknown ids are ignored, and a null element leaves the saved value as it is. Example: {id
     * Title, hidden true} hides Title and keeps its mappedTo.
     */
    private static void mergeUpdates(List<Dataobject> updatedDataObjects, Map<String, Dataobject> newAttributeMappings) {

        for (Dataobject dobj : updatedDataObjects) {
            Dataobject destDObj = newAttributeMappings.get(dobj.getId());

            if (destDObj == null) {
                continue;
            }

            String hiddenValue = DataelementMapAdapter.getDataelementValue(dobj, FIELD_COLUMN_HIDDEN);
            if (hiddenValue != null)
                DataelementMapAdapter.setDataelementValue(destDObj, FIELD_COLUMN_HIDDEN, hiddenValue);

            String mappedToValue = DataelementMapAdapter.getDataelementValue(dobj, FIELD_COLUMN_MAPPED_TO);
            if (mappedToValue != null)
                DataelementMapAdapter.setDataelementValue(destDObj, FIELD_COLUMN_MAPPED_TO, mappedToValue);
        }
    }

    /**
     * Expands each visible row into lines for every app and type. Example: with 3 apps and 7
     * types, one editable row Title→DocTitle gives 21 lines such as "T,Title|msword,DocTitle" and
     * 21 reverse lines "msword,DocTitle|T,Title".
     */
    private static Map<String, String> getnerateUpdatesMap(Datacollection savedAttributeMappings) {

        String updatedVaultInfoTo = "";
        String updatedCADToMxInfoAttrib = "";

        List<Dataobject> dataobjects = savedAttributeMappings.getDataobjects();

        for (Dataobject dataobject : dataobjects) {
            // Only rows whose hidden value equals FALSE in any case are written; hidden rows and
            // rows with no hidden value drop out of both attributes.
            if ("FALSE".equalsIgnoreCase(DataelementMapAdapter.getDataelementValue(dataobject, FIELD_COLUMN_HIDDEN))) {
                String id = dataobject.getId();
                String mappedTo = DataelementMapAdapter.getDataelementValue(dataobject, FIELD_COLUMN_MAPPED_TO);
                // The reverse, application-to-object line is written only for editable rows.
                boolean createBidirectionalMapping = Boolean.parseBoolean(DataelementMapAdapter.getDataelementValue(dataobject, FIELD_COLUMN_EDITABLE));

                for (String appName : MSF_APPS) {
                    for (String typeName : MSF_TYPES) {
                        updatedVaultInfoTo += typeName + "," + id + "|" + appName + "," + mappedTo + "\n";
                        if (createBidirectionalMapping) {
                            updatedCADToMxInfoAttrib += appName + "," + mappedTo + "|" + typeName + "," + id + "\n";
                        }
                    }
                }
            }
        }

        // Trimming drops the final newline; with no visible rows both values are empty strings.
        updatedVaultInfoTo = updatedVaultInfoTo.trim();
        updatedCADToMxInfoAttrib = updatedCADToMxInfoAttrib.trim();

        Map<String, String> attributeValues = new HashMap<>();
        attributeValues.put(ATTRIBUTE_MxToCADAttribMapping, updatedVaultInfoTo);
        attributeValues.put(ATTRIBUTE_CADToMxAttribMapping, updatedCADToMxInfoAttrib);

        return attributeValues;
    }

    /**
     * Both mapping attributes are set in one modify call on the config object.
     */
    private static void saveMappingToDB(Context context, String objectId, Map<String, String> attributeValues) throws FoundationException {
        ObjectEditUtil.modify(context, objectId, attributeValues, true);
    }

    /**
     * Fully qualified because the imported ContextUtil is a different class; edit access means the
     * user is an admin.
     */
    public static boolean hasTableViewsEditAcces(Context context) throws FoundationException {
        return com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.isAdminUser(context);
    }

}
