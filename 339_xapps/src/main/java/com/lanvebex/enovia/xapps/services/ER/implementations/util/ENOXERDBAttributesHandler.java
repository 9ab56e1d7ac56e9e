package com.lanvebex.enovia.xapps.services.ER.implementations.util;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utility class exposing methods to get attributes values and types
 */
public class ENOXERDBAttributesHandler {

    private AttributeList _attrLst;
    private ObjectType _objType;
    private String[] _businessInterfaces;
    private String _TypeName;
    private BusinessObject _BusObj;
    private Relationship _RelObj;
    private Context _Context;
    private String _pid;
    private boolean _UseTableForMVA = false;

    protected static final XLogger _log = XLoggerFactory.getXLogger("CRSAttributesHandler");
    protected static ENOInternalResourceHandler _internalResourceHandler = new ENOInternalResourceHandler();

    /**
     * ENO Object Type
     */
    public enum ObjectType {
        Relation, BusinessObject
    }

    /**
     * Constructor
     * 
     * @param context
     * @param pid
     * @throws ENOXException
     * @throws FrameworkException
     * @throws MatrixException
     */
    public ENOXERDBAttributesHandler(Context context, String pid) throws ENOXException,
            FrameworkException, MatrixException {
        _log.entry(pid);

        // The kind is decided once; every later switch relies on exactly one of _BusObj or _RelObj
        // being set to match it.
        _objType = ENOXERKernelTools.isBusOrRel(context, pid) ? ObjectType.BusinessObject
                : ObjectType.Relation;
        _Context = context;
        _pid = pid;

        switch (_objType) {
        case BusinessObject:
            _BusObj = new BusinessObject(pid);
            _TypeName = ENOXERKernelTools.getType(context, pid,
                    ENOXERKernelTools.ENOXBaseKind.businessobject);
            break;

        case Relation:
            _RelObj = new Relationship(pid);
            _TypeName = ENOXERKernelTools.getType(context, pid,
                    ENOXERKernelTools.ENOXBaseKind.connection);
            break;

        // not needed for now
        default:
            break;
        }

        refreshClassObjects();
        _log.exit();
    }

    // refresh attributes list and business interfaces - called on construction and after
    // extension adding

    private void refreshClassObjects() throws MatrixException, ENOXException {
        switch (_objType) {
        case BusinessObject:
            // The cached list is what every lookup and update in this class works on; it is stale
            // until refreshed.
            _attrLst = (AttributeList) _BusObj.getAttributes(_Context, true).getAttributes();
            _businessInterfaces = _BusObj.getBusinessInterfaces(_Context).getNames();
            break;

        case Relation:
            _attrLst = (AttributeList) _RelObj.getAttributes(_Context, true);
            _businessInterfaces = _RelObj.getBusinessInterfaces(_Context).getNames();
            break;

        // not needed for now
        default:
            // Unreachable with the current enum values; kept so a new kind fails loudly instead of
            // leaving the lists unset.
            throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, "Invalid Object type");
        }
    }

    /**
     * 
     * @return value of _UseTableForMVA
     */
    public boolean get_UseTableForMVA() {
        return _UseTableForMVA;
    }

    /**
     * 
     * @param useTableForMVA
     */
    public void set_UseTableForMVA(boolean useTableForMVA) {
        _UseTableForMVA = useTableForMVA;
    }

    // return attributes list
    /**
     * 
     * @return attributes list
     */
    public AttributeList GetAttributes() {
        return _attrLst;
    }

    // Attributes Basic

    /**
     * 
     * @param attrName
     * @return attribute
     * @throws ENOXException
     */
    public Attribute GetAttribute(String attrName) throws ENOXException {
        // get
        int index = Arrays.asList(_attrLst.getNames()).indexOf(attrName);
        if (index < 0) {
            throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST,
                    _internalResourceHandler.getTranslation(_Context,
                            "CRS.internal.AttributesNotExist", new String[] { attrName }));
        } else {
            return GetAttribute(index);
        }

    }

    /**
     * get attribute from passed index
     * 
     * @param index
     * @return Returns an attribute contained in this attribute list.
     */
    public Attribute GetAttribute(Integer index) {

        // get
        return (Attribute) _attrLst.get(index);

    }

    /**
     * checks if attribute identified by passed name is multivaluable
     * 
     * @param attrName Attribute name
     * @return
     * @throws ENOXException
     */
    public boolean IsMultivalued(String attrName) throws ENOXException {
        // get
        return GetAttribute(attrName).isMultiVal();
    }

    /**
     * checks if attribute identified by passed index is multivaluable
     * 
     * @param index Attribute index in attributes list
     * @return
     */
    public boolean IsMultivalued(Integer index) {
        // get
        return GetAttribute(index).isMultiVal();
    }

    /**
     * 
     * @param attrName
     * @return
     * @throws ENOXException
     */
    public Object GetValues(String attrName) throws ENOXException {

        // get
        Attribute attr = GetAttribute(attrName);

        Object result;
        if (attr.isMultiVal()) {
            result = (StringList) attr.getValueList();
        } else {
            result = (String) attr.getValue();
        }

        return result;
    }

    /**
     * 
     * @param attrName
     * @return
     * @throws ENOXException
     */
    public Object GetValuesNoTable(String attrName) throws ENOXException {

        // get
        Attribute attr = GetAttribute(attrName);

        Object result = (String) attr.getValue();

        return result;
    }

    /**
     * 
     * @param attrName
     * @return
     * @throws ENOXException
     */
    public AttributeType GetAttributeType(String attrName) throws ENOXException {
        // get
        return GetAttribute(attrName).getAttributeType();
    }

    /**
     * 
     * @return
     */
    public String[] GetBusinessInterfaces() {
        return _businessInterfaces;
    }

    // Attributes JSON values conversion
    /**
     * fills JSON object with attribute value with JSON representation depending on datatype
     * including case when type is mutilvaluable! method executes schema transaction
     * 
     * @param context
     * @param jeo
     * @param attrName
     * @param keyName
     * @throws ENOXException
     * @throws MatrixException
     */
    public void AppendJSONWithValues(Context context, ENOXJsonObjectBuilder jeo, String attrName,
            String keyName) throws ENOXException, MatrixException {

        Object result = null;
        String dataType = "";
        AttributeType attrType = GetAttribute(attrName).getAttributeType();

        // The attribute type is opened to read its data type; it is not closed in this method.
        attrType.open(context);
        dataType = attrType.getDataType();

        if (IsMultivalued(attrName)) {
            // for multivaluable contained values vary

            if (_UseTableForMVA) {
                result = GetValues(attrName);

                // A multivalued attribute with no value list is written as an empty string, not an
                // empty array.
                if (result == null) {
                    jeo.add(keyName, "");
                } else {
                    ENOXJsonArrayBuilder array = new ENOXJsonArrayBuilder();
                    for (String value : (StringList) result) {
                        try {
                            if (dataType.equals("string")) {
                                array.add(value);
                            } else if (dataType.equals("integer")) {
                                array.add(Integer.parseInt(value));
                            } else if (dataType.equals("boolean")) {
                                array.add(Boolean.parseBoolean(value));
                            } else if (dataType.equals("real")) {
                                array.add(Double.parseDouble(value));
                            } else if (dataType.equals("timestamp")) {
                                array.add(ENOXERKernelTools.getUTCFormattedDate(context, value));
                            } else {
                                array.add(value);
                            }
                        } catch (NumberFormatException nfe) {
                            array.add(value);
                        }
                    }
                    jeo.add(keyName, array);
                }
            } else {
                // Without table mode a multivalued attribute is written as its single stored
                // string, not as an array.
                jeo.add(keyName, (String) GetValuesNoTable(attrName));
            }

        } else {
            // if a single value, processed as JSON implied type: owner:"..." revision:1...

            result = GetValuesNoTable(attrName);

            // A value that does not parse as its declared integer or real type is written as the
            // raw string rather than failing the whole object.
            try {
                if (dataType.equals("string")) {
                    jeo.add(keyName, result);
                } else if (dataType.equals("integer")) {
                    jeo.add(keyName, Integer.parseInt((String) result));
                } else if (dataType.equals("boolean")) {
                    jeo.add(keyName, Boolean.parseBoolean((String) result));
                } else if (dataType.equals("real")) {
                    jeo.add(keyName, Double.parseDouble((String) result));
                } else if (_UseTableForMVA && dataType.equals("timestamp")) {
                    jeo.add(keyName, ENOXERKernelTools.getUTCFormattedDate(context,
                            (String) GetValues(attrName)));
                } else {
                    jeo.add(keyName, (String) result);
                }
            } catch (NumberFormatException nfe) {
                jeo.add(keyName, (String) result);
            }

        }

    }

    /**
     * updates Multivalued Attribute with value from JSON containing representation of matrix Array
     * (custom format) jsonValueObject is raw complex JSON, i.e. array of string, not simple json
     * string; format: {"": [..., ...]}
     * 
     * @param matrixValueObject
     * @param jsonValueObject
     * @throws ENOXException
     */
    private void updateMultivalueAttribute(Attribute matrixValueObject, JsonArray jsonValueObject)
            throws ENOXException {
        try {
            StringList obj = (StringList) getStringListFromJSONArray((JsonArray) jsonValueObject);
            // An empty array leaves the attribute unchanged, so a multivalued attribute cannot be
            // cleared through this path.
            if (0 < obj.size())
                matrixValueObject.setValueList(obj);
        } catch (Exception e) {
            // Any failure while converting or setting values is reported as a bad request naming
            // the attribute.
            throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _internalResourceHandler
                    .getTranslation(_Context, "CRS.internal.AttributeUpdateFailure",
                            new String[] { matrixValueObject.getName() }));

        }
    }

    /**
     * jsonValue is generic JsonValue instance that beneathTemp should be array to be placed
     * matrixValueObject should be attribute with isMultiVal: true
     * 
     * @param matrixValueObject
     * @param jsonValue
     * @throws ENOXException
     */
    private void updateMultivalueAttribute(Attribute matrixValueObject, Object jsonValue)
            throws ENOXException {
        // A multivalued attribute accepts only a JSON array; any other value, including null, is
        // rejected as a bad request.
        if (jsonValue instanceof JsonArray) {
            updateMultivalueAttribute(matrixValueObject, ((JsonArray) jsonValue));
        } else {
            throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _internalResourceHandler
                    .getTranslation(_Context, "CRS.internal.AttributeUpdateFailure",
                            new String[] { matrixValueObject.getName() }));
        }
    }

    /**
     * set single value to attribute
     * 
     * @param matrixValueObject
     * @param singleValue
     * @throws ENOXException
     */
    private void updateSinglevalueAttribute(Attribute matrixValueObject, Object singleValue)
            throws ENOXException {
        try {
            matrixValueObject.setValue(singleValue.toString());
        } catch (Exception e) {
            throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _internalResourceHandler
                    .getTranslation(_Context, "CRS.internal.AttributeUpdateFailure",
                            new String[] { matrixValueObject.getName() }));
        }

    }

    /**
     * map in AttributesValues contains JSON equivalent values of attributes to modify
     * translates JSON into mx notation
     * 
     * @param AttributesValues
     * @throws ENOXException
     * @throws MatrixException
     */
    public void setAttributeValues(Map<String, Object> AttributesValues) throws ENOXException,
            MatrixException {

        // go through keys
        AttributeList modifiedAttrsList = new AttributeList();

        Attribute matrixAttr;

        // Values are applied to the cached Attribute objects first and committed together after
        // the loop, so an unknown key or bad value stops the update before anything is written.
        for (String key : AttributesValues.keySet()) {
            matrixAttr = GetAttribute(key);

            if (matrixAttr.isMultiVal()) {
                updateMultivalueAttribute(matrixAttr, AttributesValues.get(key));
            } else {
                // A null value for a single-valued attribute throws NullPointerException here
                // rather than an ENOXException.
                updateSinglevalueAttribute(matrixAttr, AttributesValues.get(key).toString());
            }

            modifiedAttrsList.add(matrixAttr);
        }
        // commit changes
        CommitAttributes(modifiedAttrsList);
    }

    /**
     * extend a business object or a relationship depending on its kind
     * 
     * @param extensions
     * @throws MatrixException
     * @throws ENOXException
     */
    public void AddExtensions(Set<String> extensions) throws ENOXException, MatrixException {

        switch (_objType) {
        case BusinessObject:
            ENOXERKernelTools.addExtensionsToBus(_BusObj, _Context, extensions);
            break;
        case Relation:
            ENOXERKernelTools.addExtensionsToRel(_RelObj, _Context, extensions);
            break;
        // not needed for now
        default:
            throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, "Invalid Object type");
        }
        // refresh attributes only if extensions were requested
        if (0 < extensions.size())
            refreshClassObjects();

    }

    // UPDATE

    /**
     * modification of basic attributes (name, revision, description and type)
     * 
     * @param Updates
     * @throws ENOXExceptionER
     */

    public void SetBasicAttributesValues(Map<String, Object> Updates) throws ENOXExceptionER {

        String name, description, revision, type, mql;

        // An empty map does nothing; keys other than name, revision, description and type are
        // ignored, and a non-String value under one of these keys throws ClassCastException, which
        // is wrapped as ENOXExceptionER.
        if (0 < Updates.size()) {
            name = (String) Updates.get("name");
            revision = (String) Updates.get("revision");
            description = (String) Updates.get("description");
            type = (String) Updates.get("type");

            try {

                // plain revision cannot be updated
                if ((revision != null) && (name == null)) {
                    // This reads _BusObj, which is set only when the pid names a business object;
                    // for a relationship it is null.
                    name = _BusObj.getName();
                }

                StringList argList = new StringList();
                int idx = 1;
                // The object id is always placeholder $1; each clause that follows takes the next
                // number, so idx counts the arguments and idx > 1 means at least one field was
                // given.
                mql = String.format("modify businessobject $%d", idx);
                argList.add(_pid);

                // does not make much sense to set description to an empty string but...
                if (description != null) {
                    mql += String.format(" description $%d", ++idx);
                    argList.add(description);
                }
                if (name != null) {
                    mql += String.format(" name $%d", ++idx);
                    argList.add(name);
                }
                if (revision != null) {
                    mql += String.format(" revision $%d", ++idx);
                    argList.add(revision);
                }
                if (type != null) {
                    mql += String.format(" type $%d", ++idx);
                    argList.add(type);
                }
                // With only the id bound, nothing would be modified, so no MQL command is sent.
                if (idx > 1) {
                    MqlUtil.mqlCommand(_Context, mql, false, argList);
                }

            } catch (Exception ex) {
                throw new ENOXExceptionER(_Context, ex);
            }
        }
    }

    /**
     * commits modified attributes to DB
     * 
     * @param attrList
     * @throws MatrixException
     * @throws ENOXException
     */
    private void CommitAttributes(AttributeList attrList) throws MatrixException, ENOXException {

        // An empty list skips the database call entirely.
        if (0 < attrList.size())
            switch (_objType) {
            case BusinessObject:
                _BusObj.setAttributeValues(_Context, attrList);
                break;
            case Relation:
                _RelObj.setAttributeValues(_Context, attrList);
                break;
            default:
                throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, "Invalid Object type");
            }

    }

    // Extraction and return object type
    /**
     * 
     * @return ObjectType
     */
    public ObjectType GetObjectType() {
        return _objType;
    }

    /**
     * 
     * @return a stringlist built from values contained in passed array
     */
    private static StringList getStringListFromJSONArray(JsonArray jsonArr) {

        StringList sl = new StringList();
        // if the value is an array, extract all values
        for (JsonValue jVal : jsonArr) {
            if (jVal instanceof JsonString) {
                sl.add(((JsonString) jVal).getString());
            } else if (jVal instanceof JsonNumber) {
                // Numbers keep their JSON text form, e.g. 1.50 stays "1.50".
                sl.add(((JsonNumber) jVal).toString());
            } else {
                // for all other types, fallback is the string of Json representation
                sl.add(jVal.toString());
            }
        }
        return sl;
    }

    /**
     * 
     * @return type name corresponding to processed object or relationship
     */
    public String sType() {
        return (_TypeName);
    }
}
