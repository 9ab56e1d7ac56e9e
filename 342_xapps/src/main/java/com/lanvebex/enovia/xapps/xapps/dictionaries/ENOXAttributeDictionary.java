package com.lanvebex.enovia.xapps.xapps.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.id;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.objectProperties;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.type;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.lanvebex.enovia.xapps.translation.ENOXCommonResourceBundle;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonString;
import javax.json.JsonValue;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Interface class to describe an Attribute Dictionary
 *
 *         {@literal <}Java member variable{@literal >} = additional information
 *         The matching Java member variable stores additional informations
 *         present in 3DX attribute names
 */
public class ENOXAttributeDictionary {
    // Dictionary additional values
    public static final Map<String, Map<String, String>> values = null;

    /**
     * Get a Enovia Table enhanced according to the provided Attribute
     * Dictionary Translation according to Enovia 3DEXPERIENCE IRPC naming rules
     *
     * @param context,
     *            a ENOVIA Context.
     * @param type,
     *            the type used to find the dictionary class.
     * @param attributes,
     *            list of attributes in the request.
     * @throws Exception
     *
     */
    public static Hashtable<Object, Object> getAttributeHashTableForIRPC(Context context, String type, JsonObject attributes) throws Exception {
        // A type containing ':' is looked up as a 3DBOM resource and any other type as an ER type;
        // see getAttributeDictionary.
        Class<? extends ENOXAttributeDictionary> dictionary = getAttributeDictionary(context, type);
        return getAttributeHashTable(context, type, attributes, dictionary, "IRPC");
    }

    /**
     * Get a Enovia Table enhanced according to the provided Attribute
     * Dictionary Translation according to Enovia ER naming rules
     *
     * @param context,
     *            a ENOVIA Context.
     * @param type,
     *            the type used to find the dictionary class.
     * @param attributes,
     *            list of attributes in the request.
     * @throws Exception
     *
     */
    public static Hashtable<Object, Object> getAttributeHashTableForER(Context context, String type, JsonObject attributes) throws Exception {
        Class<? extends ENOXAttributeDictionary> dictionary = getAttributeDictionary(context, type);
        return getAttributeHashTable(context, type, attributes, dictionary, "ER");
    }

    /**
     * Get a Enovia Table enhanced according to the provided Attribute
     * Dictionary Translation.
     *
     * @param context,
     *            a ENOVIA Context.
     * @param attributes,
     *            list of attributes in the request.
     * @param dictionary,
     *            the dictionary class.
     * @throws Exception
     *
     * @deprecated replaced by {@link #getAttributeHashTable(Context, String, JsonObject, Class, String)}
     */
    @Deprecated
    public static Hashtable<Object, Object> getAttributeHashTable(Context context, JsonObject attributes, Class<? extends ENOXAttributeDictionary> dictionary, String mode) throws Exception {
        // Our return object
        Hashtable<Object, Object> attrObj = new Hashtable<Object, Object>();
        String initValue = "";

        for (Map.Entry<String, JsonValue> entry : attributes.entrySet()) {
            String key = entry.getKey();

            Object value = getAttributeValue(entry.getValue());

            // cestamp is skipped before any field lookup, so a dictionary does not need a field
            // for it.
            if (key.equals("cestamp")) {
                continue;
            }
            try {

                // Every JSON key must be a public field of the dictionary whose static value is
                // the target attribute name. An unknown key makes getField throw
                // NoSuchFieldException, which becomes a 400 below. Basic names are left to
                // getBasicHashTable.
                if (isBasicAttributeName(dictionary.getField(key).get(dictionary).toString())) {
                    // If the Field key is the name or the description : Skip it(it'sn't parametric !)
                    continue;
                }

                // Getting the attribute name according to the dictionary
                String enAttributeName = getAttributeName(dictionary, dictionary.getField(key), mode);

                // Verifying if we have to map the value according to the dictionary function
                Object enOvrdValue = value;
                // Getting the special values
                Map<String, Map<String, String>> dictValues = (Map<String, Map<String, String>>)dictionary.getField("values").get(dictionary);
                // The values map takes an attribute key to a map from accepted input to stored
                // value. For example, with "color" mapped to {"R":"Red"}, the input "R" stores
                // "Red" and any other input fails with "can be only Red".
                if (null != dictValues && dictValues.containsKey(key)) {
                    Map<String, String> values = dictValues.get(key);
                    // The lookup uses the converted Object, and JSON numbers arrive as Double, so
                    // only string inputs can match String keys.
                    if (values.containsKey(value)) {
                        enOvrdValue = values.get(value).toString();
                    } else {
                        // There is a value for the attribute. But current value given by the user is not valid.
                        String validValues = initValue;
                        for (String validValue: values.keySet()) {
                            validValues += " " + values.get(validValue).toString();
                        }
                        throw new ENOXException(400, "The value of the attribute " + key
                                + " can be only" + validValues);
                    }
                }

                // Done... Finally save the resulting attribute value
                attrObj.put(enAttributeName, null == enOvrdValue ? initValue : enOvrdValue);
            } catch (NoSuchFieldException e) {
                throw new ENOXException(400, "Attribute " + key + " does not exists.");
            }
        }

        return attrObj;
    }

    /**
     * Get the base hashtable made of attribute name / values according to
     * the given type.
     *
     * @param context,
     *            a ENOVIA Context.
     * @param type,
     *            the type where we want to apply this attributes dictionary.
     * @param attributes,
     *            list of attributes in the request.
     * @return
     * @throws Exception
     *
     */
    public static Hashtable<Object, Object> getBasicHashTable(Context context, String type, JsonObject attributes) throws Exception {
        Class<? extends ENOXAttributeDictionary> dictionary = getAttributeDictionary(context, type);
        return getBasicHashTable(attributes, dictionary);
    }

    /**
     * Get a Enovia Table including only the base attributes (name, revision,
     * type and description).
     *
     * @param attributes,
     *            list of attributes in the request.
     * @param dictionary,
     *            the dictionary class.
     * @throws Exception
     *
     */
    public static Hashtable<Object, Object> getBasicHashTable(JsonObject attributes, Class<? extends ENOXAttributeDictionary> dictionary) throws Exception {
        // Our return object
        Hashtable<Object, Object> attrObj = new Hashtable<Object, Object>();

        // Fields are collected once, including inherited ones, for the presence checks on nested
        // keys.
        List<Field> dictionnaryFields = getAllFieldsRecursive(dictionary, new ArrayList<Field>(), new StringList());

        String initValue = "";

        for (Map.Entry<String, JsonValue> entry : attributes.entrySet()) {
            String key = entry.getKey();

            if (key.equals("cestamp")) {
                continue;
            }
            try {
                Object value = getAttributeValue(entry.getValue());

                // In a nested object only entries that map to a basic name are kept. Nested keys
                // unknown to the dictionary are silently ignored, while unknown top-level keys
                // raise a 400.
                if (value instanceof JsonObject){
                    JsonObject obj = (JsonObject) value;
                    for (Map.Entry<String, JsonValue> objEntry : obj.entrySet()) {
                        String objKey = objEntry.getKey();
                        Object objValue = getAttributeValue(objEntry.getValue());
                        if (hasFieldInDictionary(dictionnaryFields, objKey)) {
                            // The presence check ignores case but getField is exact. A key that
                            // differs only in case passes the check and then throws
                            // NoSuchFieldException, reported as a 400 naming the outer key.
                            String dictKey = dictionary.getField(objKey).get(dictionary).toString();
                            if (isBasicAttributeName(dictKey)) {
                                attrObj.put(dictKey, null == objValue ? initValue : objValue);
                            }
                        }
                    }
                } else {
                    // Getting the attribute name according to the dictionary
                    String dictKey = dictionary.getField(key).get(dictionary).toString();

                    // Only basic attributes are kept here, the complement of what
                    // getAttributeHashTable keeps.
                    if (isBasicAttributeName(dictKey)) {
                        // keeping only the base attribute
                        attrObj.put(dictKey, null == value ? initValue : value);
                    }
                }
            } catch (NoSuchFieldException e) {
                throw new ENOXException(400, "Attribute " + key + " does not exists.");
            }
        }

        return attrObj;
    }


    /**
     * Prepare a hashtable to be used with ekl and ds kwe services API using an hashtable containing attributes name/values.
     *
     * @param context,
     *            a ENOVIA Context.
     * @param attrsTable,
     *            attributes retrieved from object.
     * @param kweSelExpr,
     *            select expression obtained from the pipeline.
     * @param typeItf,
     *            IPLMDictionnaryPublicClass to be updated.
     * @param itfPublicKwe,
     *            IPLMDictionnaryPublic to help to retrieve the IPLMDictionnaryPublicInterface if any ext specific attribute exist.
     * @param includeInterfaceObj
     *        a boolean flag to include of not the DS Extension Object
     * @return Hashtable returned which will be used to call ds ekl kwe services.
     * @throws Exception
     *
     */
    public static Hashtable mapAttrsToKwe(Context context, Hashtable attrsTable, Collection kweSelExpr,
                                          IPLMDictionaryPublicClassItf typeItf, IPLMDictionaryPublicItf itfPublicKwe, boolean includeInterfaceObj) throws Exception {

        IPLMDictionaryPublicAttributeItf itfAttr;
        IPLMDictionaryPublicInterfaceItf itfIf;
        IKweValueFactory ksvfKwe = KweInterfacesServices.getKweValueFactory();
        String realAttrName;
        Hashtable htInputAttValues = new Hashtable();
        String ifName;
        String attrPrimitiveType;
        for (Object key : attrsTable.keySet()) {
            itfAttr = null;
            String attName = (String) key;
            // Extension names have the form built by getAttributeName. For example, "Ext(a/IfA).X"
            // gives ifName "IfA", the suffix ".X" and realAttrName "IfA.X". Without a '/', indexOf
            // returns -1, so everything up to ')' becomes the interface name.
            if (attName.startsWith("Ext(")) {
                int indexOfClosedParenthesis = attName.indexOf(')');
                ifName = attName.substring(attName.indexOf('/') + 1, indexOfClosedParenthesis);

                String str2BRemoved = attName.substring(indexOfClosedParenthesis + 1, attName.length());
                realAttrName = ifName + str2BRemoved;
                itfIf = itfPublicKwe.getInterface(context, ifName);
                if (itfIf != null) {

                    // The caller chooses whether interface objects or interface names are
                    // gathered. One entry is added for each extension attribute, so the same
                    // interface can appear more than once if the collection allows it.
                    if(includeInterfaceObj) {
                        kweSelExpr.add(itfIf);
                    } else {
                        kweSelExpr.add(ifName);
                    }

                    itfAttr = itfIf.getAttribute(context, realAttrName);
                }

            } else {
                // Names without the Ext( prefix are resolved directly on the type.
                itfAttr = typeItf.getAttribute(context, attName);
            }
            IKweValue invp = null;
            attrPrimitiveType = itfAttr.getPrimitive(context);
            // Each stored value must already have the Java type that matches the primitive, or the
            // cast throws ClassCastException. getAttributeValue turns every JSON number into a
            // Double, so Integer attributes need a converted value.
            if ("String".equals(attrPrimitiveType)) {
                invp = ksvfKwe.createString(context, (String) attrsTable.get(attName));
            } else {
                if ("Integer".equals(attrPrimitiveType)) {
                    invp = ksvfKwe.createInteger(context, (Integer) attrsTable.get(attName));
                } else {
                    if ("Date".equals(attrPrimitiveType)) {
                        invp = ksvfKwe.createDate(context, (Date) attrsTable.get(attName));
                    } else {
                        if ("Double".equals(attrPrimitiveType)) {
                            invp = ksvfKwe.createReal(context, (Double) attrsTable.get(attName));
                        } else {
                            if ("Boolean".equals(attrPrimitiveType)) {
                                invp = ksvfKwe.createBoolean(context, (Boolean) attrsTable.get(attName));
                            } else {
                                System.err.println("Unknown input attribute type: " + attrPrimitiveType);
                            }
                        }
                    }
                }
            }
            htInputAttValues.put(itfAttr, invp);
        }

        return htInputAttValues;
    }

    /**
     * Check if the user can edit all the provided attributes based on their annotations on the dictionary
     *
     * @param   context
     * @param   objectType
     * @param   attributes
     * @throws  Exception
     */
    public static void checkAttributesEdition(Context context, String objectType, JsonObject attributes) throws Exception {
        // get the attribute dictionary
        Class<? extends ENOXAttributeDictionary> dictionary = getAttributeDictionary(context, objectType);
        // get all dictionary fields
        List<Field> dictionnaryFields = getAllFieldsRecursive(dictionary, new ArrayList<Field>(), new StringList());
        // All offending keys are collected so that a single 400 lists every problem instead of
        // stopping at the first.
        StringList  notEditableList = new StringList();
        StringList  notFoundList    = new StringList();

        // iterate over the atributes
        for (Map.Entry<String, JsonValue> entry : attributes.entrySet()) {
            String key = entry.getKey();
            // assume cestamp is editable
            if (key.equals("cestamp")) {
                continue;
            }
            try{
                Object value = getAttributeValue(entry.getValue());
                // then the attribute could be an object
                if (value instanceof JsonObject){
                    JsonObject obj = (JsonObject) value;
                    for (Map.Entry<String, JsonValue> objEntry : obj.entrySet()) {
                        String objKey = objEntry.getKey();
                        // is there a match between the dictionary and the object property
                        if (hasFieldInDictionary(dictionnaryFields, objKey)) {
                            checkAttributesEdition(dictionary, objKey, notEditableList);
                        }
                    }
                } else {
                    //then check the simple attribute
                    checkAttributesEdition(dictionary, key, notEditableList);
                }
            } catch (NoSuchFieldException e) {
                // An unknown key, or a nested key that differs only in case, is recorded here
                // rather than thrown.
                notFoundList.add(key);
            }
        }
        // build the error message if any issue has been found
        ResourceBundle resourceBundle = ENOXCommonResourceBundle.getXCommonTranslationBundle(context);
        String errorMessage = "";
        if (notEditableList.size() > 0) {
            errorMessage = resourceBundle.getString("ENOXERInfra.PATCHUpdate.NonEditableAttrErrorList") + " " + FrameworkUtil.join(notEditableList,",");
        }
        if (notFoundList.size() > 0) {
            // The ". " separator is added only when both lists are non-empty.
            errorMessage += ( ENOXMiscTools.isNullOrEmpty(errorMessage) ? "" : ". " );
            errorMessage += resourceBundle.getString("ENOXERInfra.PATCHUpdate.NonFoundAttrErrorList") + " " + FrameworkUtil.join(notFoundList,",");
        }
        if (!ENOXMiscTools.isNullOrEmpty(errorMessage)) {
            throw new ENOXException(400, errorMessage);
        }
    }
    /**
     * Check dictionary annotation to asses the attribute can be edited by the current user
     *
     * @param   dictionary
     * @param   key
     * @param   notEditableList
     *
     * @throws  NoSuchFieldException
     * @throws  ENOXException
     */
    private static void checkAttributesEdition(Class<? extends ENOXAttributeDictionary> dictionary, String key, StringList notEditableList) throws NoSuchFieldException, ENOXException {
        // A field with no annotation counts as editable. Only an explicit false puts the key on
        // the list.
        attributeEdit attrEditAnnotation = dictionary.getField(key).getAnnotation(attributeEdit.class);
        if (attrEditAnnotation != null) {
            if (attrEditAnnotation.value()) {
                //editable attribute
                return;
            } else {
                // A non-editable attribute has been detected
                notEditableList.add(key);
                return;
            }
        }
    }

    /**
     * Returns if the argument is among "name", "revision", "type" or "description".
     *
     * @param attributeName,
     *            attribute name.
     */
    private static boolean isBasicAttributeName(String attributeName) {
        // The match is exact and case-sensitive.
        String[] basicAttributeNames = { "name", "revision", "type", "description" };

        for (int ii = 0; ii < basicAttributeNames.length; ii++) {
            if (basicAttributeNames[ii].equals(attributeName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the 3DExp attribute name corresponding to the transmitted
     * ENOVIA attribute name.
     *
     * @param dictionary
     *      the dictionary to navigate into.
     * @param attributeField
     *      the attribute field to read the string value.
     *
     * @throws Exception
     */
    private static String getAttributeName(Class<? extends ENOXAttributeDictionary> dictionary, Field attributeField, String mode) throws Exception {

        // Dictionary fields are read as static, so the argument passed to get is not used.
        String attributeName = attributeField.get(dictionary).toString();
        extension extensionField = attributeField.getAnnotation(extension.class);
        // An @extension annotation overrides whatever mode the caller passed.
        if ( null != extensionField )
            mode = "IRPCExtension";

        // Processing the attribute name according to the given mode
        switch (mode) {
            // Everything up to the first dot is dropped, so "PLMEntity.V_Name" becomes "V_Name". A
            // name with no dot is kept whole, because indexOf returns -1 and -1 + 1 is 0.
            case "IRPC":
                attributeName = attributeName.substring(attributeName.indexOf(".") + 1, attributeName.length());
                break;
            case "IRPCExtension":
                // For example, the extension type "a/IfA" with the name "X" gives "Ext(a/IfA).X", the form
                // that mapAttrsToKwe parses back.
                attributeName = "Ext(" + extensionField.extensionType() + ")" + "." + attributeName;
                break;
            // Any other mode, such as "ER", leaves the name unchanged.
            case "ERSelect":
                attributeName = "attribute[" + attributeName + "]";
                break;
        }

        return attributeName;
    }

    /**
     * Return the value of the JsonValue according to the type of the JsonValue.
     *
     * @param attributeValue
     *            the value of the attribute.
     */
    private static Object getAttributeValue(JsonValue attributeValue) {
        // Arrays match none of the branches, so they come back as the initial empty string.
        Object attrValue  = "";
        JsonValue.ValueType type = attributeValue.getValueType();

        if (type.equals(JsonValue.ValueType.STRING)) {
            attrValue = ((JsonString) attributeValue).getString();
        } else if (type.equals(JsonValue.ValueType.NUMBER)) {
            // Every JSON number becomes a Double, so 3 becomes 3.0.
            attrValue = Double.parseDouble(attributeValue.toString());
        } else if (type.equals(JsonValue.ValueType.TRUE)) {
            attrValue = true;
        } else if (type.equals(JsonValue.ValueType.FALSE)) {
            attrValue = false;
        } else if (type.equals(JsonValue.ValueType.NULL)) {
            attrValue = null;
        } else if (attributeValue instanceof JsonObject){
            attrValue = (JsonObject) attributeValue;
        }

        return attrValue;
    }

    /**
     * Obtain the class which contains the attribute dictionary for the given type of object
     *
     * @param   context
     * @param   type
     * @return  dictionary
     */
    private static Class<? extends ENOXAttributeDictionary> getAttributeDictionary(Context context, String type) throws Exception {
        Class<? extends ENOXAttributeDictionary> dictionary;

        ENOXRestInfraRegistryManager registryMgr = ENOXRestInfraRegistryManager.getInfraManager();
        // A colon is what marks a 3DBOM resource name as opposed to an ER type name.
        if (type.indexOf(":") > -1 ) {
            dictionary = registryMgr.getAttributeMappingClassFrom3DBOMResource(context, type);
        } else {
            dictionary = registryMgr.getAttributeMappingClassFromERType (context, type);
        }

        return dictionary;

    }

    /**
     * Get a ENOVIA Table enhanced according to the provided Attribute Dictionary Translation.
     *
     * @param context
     *            a ENOVIA Context
     * @param attributes
     *            list of attributes in the request.
     * @param dictionary
     *            the dictionary class.
     * @throws Exception
     */
    public static Hashtable<Object, Object> getAttributeHashTable(Context context, String type, JsonObject attributes,
            Class<? extends ENOXAttributeDictionary> dictionary, String mode) throws Exception {
        // Our return object
        Hashtable<Object, Object> attrObj = new Hashtable<Object, Object>();
        // fetch the dictionnary fields, including the ones from inheritance
        List<Field> dictionnaryFields = getAllFieldsRecursive(dictionary, new ArrayList<Field>(), new StringList());

        // iterate on the attributes
        for (Map.Entry<String, JsonValue> entry : attributes.entrySet()) {
            String key = entry.getKey();
            // get the attribute value
            Object value = getAttributeValue(entry.getValue());

            // then the attribute could be an object
            if (value instanceof JsonObject){
                JsonObject obj = (JsonObject) value;
                for (Map.Entry<String, JsonValue> objEntry : obj.entrySet()) {
                    String objKey = objEntry.getKey();
                    Object objValue = getAttributeValue(objEntry.getValue());
                    // is there a match between the dictionary and the object property
                    if (hasFieldInDictionary(dictionnaryFields, objKey)) {
                        // base 3dx attribute
                        updateAttributeHashTable(dictionary, objKey, objValue, mode, attrObj);

                    } else {
                        // extension not declared in the c-adapt
                        // let's build the target attribute
                        String schemaName = "";
                        // Nested keys unknown to the dictionary become extension attributes named
                        // "XP_<schema>_Ext.<key>". For example, schema "Part" and key "color" give
                        // "XP_Part_Ext.color". A null or empty type gives "XP__Ext.<key>".
                        String erResource = ENOXMiscTools.isNullOrEmpty(type) ? "" : ENOXRestInfraRegistryManager.getInfraManager().getERResourceFrom3DBOMResource(context, type);
                        schemaName = erResource;
                        if (erResource.indexOf("type_") > -1){
                            // type_XXX, a custom type.
                            schemaName = PropertyUtil.getSchemaProperty(context, erResource);
                        }
                        String attributeName = "XP_" + schemaName + "_Ext" + "." + objKey;
                        attrObj.put(attributeName, null == objValue ? "" : objValue);
                    }
                }
                // A nested object is handled entirely above; the outer key itself is never mapped.
                continue;
            }

            updateAttributeHashTable(dictionary, key, value, mode, attrObj);

        }

        return attrObj;
    }

    /**
     *  Update the hashtable with the attribute according to the dictionary
     *
     * @param   dictionary
     * @param   key
     * @param   value
     * @param   mode
     * @param   atributtesHashTable
     *
     * @throws  Exception
     */
    private static void updateAttributeHashTable(Class<? extends ENOXAttributeDictionary> dictionary, String key, Object value, String mode, Hashtable<Object, Object> atributtesHashTable) throws Exception {
        String initValue = "";
        // the cestamp has to be ignored
        if (key.contains("cestamp")) {
            return;
        }
        try {
            if (isBasicAttributeName(dictionary.getField(key).get(dictionary).toString())) {
                // If the Field key is the name or the description : Skip it(it'sn't parametric !)
                return;
            }
            // Getting the attribute name according to the dictionary
            String enAttributeName = getAttributeName(dictionary, dictionary.getField(key), mode);

            // Verifying if we have to map the value according to the dictionary function
            Object enOvrdValue = value;
            // Getting the special values
            Map<String, Map<String, String>> dictValues = (Map<String, Map<String, String>>)dictionary.getField("values").get(dictionary);
            if (null != dictValues && dictValues.containsKey(key)) {
                Map<String, String> values = dictValues.get(key);
                if (values.containsKey(value)) {
                    enOvrdValue = values.get(value).toString();
                } else {
                    // There is a value for the attribute. But current value given by the user is not valid.
                    String validValues = initValue;
                    for (String validValue: values.keySet()) {
                        validValues += " " + values.get(validValue).toString();
                    }
                    throw new ENOXException(400, "The value of the attribute " + key
                            + " can be only" + validValues);
                }
            }

            // Done... Finally save the resulting attribute value
            atributtesHashTable.put(enAttributeName, null == enOvrdValue ? initValue : enOvrdValue);

        } catch (NoSuchFieldException e) {
            throw new ENOXException(400, "Attribute " + key + " does not exists.");
        }

    }

    /**
     * Get all the fields recursively on the hierarchy of the given class
     *
     * @param   clazz
     * @param   fields
     * @param   encountered
     *
     * @return  List<Field>
     */
    public static List<Field> getAllFieldsRecursive(Class<?> clazz, List<Field> fields, StringList encountered) {
        // Subclass fields are visited first and names are tracked, so a subclass field hides a
        // superclass field with the same name.
        for (final Field field: clazz.getDeclaredFields()) {
            if (!encountered.contains(field.getName())) {
                encountered.add(field.getName());
                fields.add(field);
            }
        }

        // The walk continues up the superclass chain, through to Object.
        if (clazz.getSuperclass() != null) {
            fields = getAllFieldsRecursive(clazz.getSuperclass(), fields, encountered);
        }

        return fields;
    }

    /**
     * Check if the property exists in the list of fields
     *
     * @param   dictionnaryFields
     * @param   objKey
     * @return  boolean
     */
    private static boolean hasFieldInDictionary(List<Field> dictionnaryFields, String objKey) {
        for (Field field: dictionnaryFields) {
            // The comparison ignores case.
            if (field.getName().equalsIgnoreCase(objKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * apply the user business logic to allow updating or deleting the attribute the GID of the class
     * which contains the method to execute should be declared in the ER and provided by the 3dBom resource
     * <p>
     * attributeEditBusinessLogicCheck": "xxxx.yyy.ClassName:MethodName
     *
     * @param   context
     * @param   request
     * @param   instanceId
     * @param   type
     * @param   mask
     * @param   objectProperties
     * @throws Exception
     */
    public static void attributeEditBusinessLogicCheck(Context context, HttpServletRequest request, String instanceId, String type, String mask, Map<Object, Object> objectProperties) throws Exception {
        // check if we need to apply some special rules
        ENOXRestInfraRegistryManager infraMgr = ENOXRestInfraRegistryManager.getInfraManager();
        // retrieve 3dBom resource
        JsonObject resourceInfo = infraMgr.get3DBOMResourceInfo(context, type);

        // With no resource info, or no attributeEditBusinessLogicCheck entry, no check runs. The
        // entry must contain a ':', since the class and method names are split at the last one.
        if (null != resourceInfo && resourceInfo.containsKey("attributeEditBusinessLogicCheck")) {
            // get the attributeEditBusinessLogicCheck
            String managerClassAndMethod = resourceInfo.getString("attributeEditBusinessLogicCheck");

            // get the class name by removing the ":"+ [MethodName] suffix
            String className = managerClassAndMethod.substring(0, managerClassAndMethod.lastIndexOf(":"));
            // get the method name by removing the [ClassName]+":" prefix
			String methodName = managerClassAndMethod.substring(managerClassAndMethod.lastIndexOf(":") + 1, managerClassAndMethod.length());

		    // load the class
			Class<?> clazz = Class.forName(className);
			// The class needs an accessible no-argument constructor, and a new instance is created
			// on every call.
			Object obj = clazz.newInstance();

			// load all methods
            Method [] methods = clazz.getMethods();
            // retrieve the method to execute
            Method executeMethod = null;
            // a number to asses there a no more thant one method
            int methodFoundCount = 0;
            // Names are matched ignoring case and overloads are counted, so exactly one public
            // method with that name, inherited ones included, must exist.
            for (Method method: methods) {
                if (methodName.equalsIgnoreCase(method.getName())) {
                    executeMethod = method;
                    methodFoundCount++;
                }
            }
            // get the translation bundle
            ResourceBundle resourceBundle = ENOXCommonResourceBundle.getXCommonTranslationBundle(context);
            String errorMessage = "";
            if (methodFoundCount == 0) {
                errorMessage = resourceBundle.getString("ENOXERInfra.PATCHUpdate.MethodNotFoundError") + " " + managerClassAndMethod;
            } else if (methodFoundCount > 1) {
                errorMessage = resourceBundle.getString("ENOXERInfra.PATCHUpdate.MethodDuplicateFoundError") + " " + managerClassAndMethod;
            }
            if (!ENOXMiscTools.isNullOrEmpty(errorMessage)) {
                throw new ENOXException(400, errorMessage);
            }
            // get all the parameters
            Parameter[] params = executeMethod.getParameters();
            //prepare params
            ArrayList <Object> effectiveParameters = new ArrayList<>();
            // errors candidates
            StringList errorRaw = new StringList();
            // Each parameter must carry one of these annotations, and the first match in this
            // order decides the argument. Unannotated parameters are collected and reported
            // together in a 400.
            for (Parameter param : params) {
                // search for param class
                if (param.getAnnotationsByType(context.class).length > 0 ) {
                    effectiveParameters.add(context);
                } else if (param.getAnnotationsByType(servletRequest.class).length > 0 ) {
                    effectiveParameters.add(request);
                } else if (param.getAnnotationsByType(mask.class).length > 0 ) {
                    effectiveParameters.add(mask);
                } else if (param.getAnnotationsByType(id.class).length > 0 ) {
                    effectiveParameters.add(instanceId);
                } else if (param.getAnnotationsByType(type.class).length > 0 ) {
                    effectiveParameters.add(type);
                } else if (param.getAnnotationsByType(objectProperties.class).length > 0 ) {
                    effectiveParameters.add(objectProperties);
                } else {
                    //store the raw parameter
                    errorRaw.add(param.toString());
                }
            }
            // if error has occur
            if (errorRaw.size() > 0) {
                throw new ENOXException(400, resourceBundle.getString("ENOXERInfra.PATCHUpdate.MethodArgumentError") + FrameworkUtil.join(errorRaw,","));
            }
            // build the json
            JsonObject resultIn = ((JsonObjectBuilder) executeMethod.invoke(obj, effectiveParameters.toArray())).build();
            // The method must return a JsonObjectBuilder. An "errorMessage" key in the built
            // result rejects the edit with a 400.
            if (null != resultIn && resultIn.containsKey("errorMessage") ) {
                throw new ENOXException(400, resultIn.getString("errorMessage"));
            }
        }
    }

}
