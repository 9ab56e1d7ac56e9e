/*
 * Builds, from a JSON payload, the dictionary entity type of an object or relation and a table
 * that maps each dictionary attribute to a typed knowledgeware value. The main constructor first
 * resolves the type and gathers the raw attributes from the payload's "attributes" object and any
 * extra JSON. It then looks up each raw name in the dictionary, on the primary type or on an
 * extension interface, and converts its value according to the attribute's primitive type. The
 * primary type, the raw map, the converted map and the extension map are instance state filled in
 * that order, so the attribute step depends on the type step having run. Interfaces met on the way
 * are kept in the extension map when they are concrete and not automatic.
 */
package com.lanvebex.enovia.xapps.services.ER.implementations.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pair;

/**
 * Instances are filled once by the constructor and only read afterwards through the getters; there
 * are no setters.
 */
public class PLMAttributeHandler {
    /**
     * A Hashtable, so neither a key nor a value may be null; each entry holds the converted value
     * built by convertAttrsToPLMAttrs for one dictionary attribute.
     */
    private Hashtable<IPLMDictionaryPublicAttributeItf, Object> _plmAttrs = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
    /**
     * Filled as a side effect of attribute lookup and also used as a lookup cache, but only for
     * interfaces that are not abstract and not marked automatic.
     */
    private Map<String, IPLMDictionaryPublicInterfaceItf> _plmExtensions = new HashMap<String, IPLMDictionaryPublicInterfaceItf>();
    /**
     * Either a dictionary class or a relation class, whichever getEntityClass found first for the
     * resolved database type.
     */
    private IPLMDictionaryPublicEntityItf _iPrimaryType;
    /**
     * The type name that contains ':', taken from the payload's "type" when it has one, otherwise
     * the feType argument.
     */
    private String _feType;
    /**
     * Raw attribute name to raw value, before any dictionary lookup or conversion.
     */
    private Map<Object, Object> i_jsonAttributes;
    /**
     * Static, so one instance is shared by every handler.
     */
    private static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler(); 
    /**
     * The dictionary is obtained once, when the class is initialised, and shared by all instances
     * and static helpers.
     */
    private static IPLMDictionaryPublicItf plmDictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
    
    /**
     * Passes no extra attributes and an empty separator, so multi-valued attributes become list
     * values.
     */
    public PLMAttributeHandler(Context context, JsonObject plmJson, String feType)throws ENOXException {
        this(context, plmJson, feType, null);
    }
    
    /**
     * An empty separator makes multi-valued attributes list values rather than one joined string.
     */
    public PLMAttributeHandler(Context context, JsonObject plmJson, String feType, JsonObject extraAttributeJson)throws ENOXException {
        this(context, plmJson, feType, extraAttributeJson, "");
    }
    
    /**
     * A non-empty iKweMultiValueSepator turns each multi-valued attribute into a single string
     * value instead of a list.
     */
    public PLMAttributeHandler(Context context, JsonObject plmJson, String feType, JsonObject extraAttributeJson, String iKweMultiValueSepator)throws ENOXException {
        try {
            // Runs first because it sets the primary type and the raw map that the conversion step
            // reads.
            convertPayloadToDBAttributesMap(context, plmJson, feType, extraAttributeJson);	    
            convertAttrsToPLMAttrs(context, iKweMultiValueSepator);
        }catch(ENOXException exception) {
            throw exception;  
        }
    }
    
    /**
     * If the primary type is a relation class the cast throws ClassCastException, which is
     * rethrown as a RuntimeException; a null primary type is returned as null.
     */
    public IPLMDictionaryPublicClassItf getClassType() {
        IPLMDictionaryPublicClassItf iClass = null;
        try {
            iClass = (IPLMDictionaryPublicClassItf)this._iPrimaryType;
        }catch(Exception e) {
            throw new RuntimeException("The primary type is not a class. It might be a relation. Please call getRelationType() or getEntityType() instead.", e);
        }
        return iClass;
    }
    
    /**
     * Mirror of getClassType: a class primary type makes the cast fail and a RuntimeException is
     * thrown.
     */
    public IPLMDictionaryPublicRelationClassItf getRelationType() {
        IPLMDictionaryPublicRelationClassItf relClass = null;
        try {
            relClass = (IPLMDictionaryPublicRelationClassItf)this._iPrimaryType;
        }catch(Exception e) {
            throw new RuntimeException("The primary type is not a relation. It might be a class. Please call getClassType() or getEntityType() instead.", e);
        }
        return relClass;
    }
        
    public IPLMDictionaryPublicEntityItf getEntityType(){
        return this._iPrimaryType;
    }
    
    public String getTypeName() {
	    return this._iPrimaryType.getName();
    }
    
    /**
     * Returns a shallow copy, so callers can add or remove entries without touching this handler's
     * map, though the keys and values themselves are shared.
     */
    public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getAttributeList(){
    	return new Hashtable<IPLMDictionaryPublicAttributeItf, Object>(_plmAttrs);
    }
    
    /**
     * A new list over the map's values, in the HashMap's iteration order rather than the order the
     * interfaces were found.
     */
    public List<IPLMDictionaryPublicInterfaceItf> getExtensionList(){
        return new ArrayList<IPLMDictionaryPublicInterfaceItf>(_plmExtensions.values());
    }
    
    /**
     * Returns the live key set view of the extension map, so removing a name through it also
     * removes that extension from the handler.
     */
    public Set<String> getExtensionNameList(){
        return _plmExtensions.keySet();
    }
    
    
    /**
     * Converts each element to its own knowledgeware value, takes its string form and joins those
     * strings with ENOXMiscTools.join and the separator, giving one string value; elements that
     * are not String, Boolean, Integer, Double or Date are left out of the join.
     */
    private static IKweValue CreateKweValueWithSeperator(Context context, List<Object> values, String iKweMultiValueSepator) {
        List<String> stringList = new ArrayList<String>();
        try {
            if (null != values) {
                for (int i = 0; i < values.size(); i++) {
                    Object value = values.get(i);
                    if (value instanceof String) {
                        stringList.add(CreateKweValue(context, (String) value).asString());
                    }else if (value instanceof Boolean) {
                        stringList.add(CreateKweValue(context, (Boolean) value).asString());
                    }else if (value instanceof Integer) {
                        stringList.add(CreateKweValue(context, (Integer) value).asString());
                    }else if (value instanceof Double) {
                        stringList.add(CreateKweValue(context, (Double) value).asString());
                    }else if (value instanceof Date) {
                        stringList.add(CreateKweValue(context, (Date) value).asString());
                    }
                }
            }
        }catch(Exception e) {
            throw e;
        }
        return  CreateKweValue(context, ENOXMiscTools.join(stringList, iKweMultiValueSepator));
    }
    
    /**
     * Creates an empty value of the knowledgeware type "List" and inserts each converted element
     * at position i + 1, so positions are 1-based and follow the input index, e.g. ["x", "y"] go
     * to positions 1 and 2.
     */
    protected static IKweValue CreateKweValue(Context context, List<Object> values) throws KweValueException {
        IKweValue v = KweInterfacesServices.getKweDictionary().findType(context, "List").createNonNullValue(context, null);
        try {
            // The list is filled through the value's instance, and v, the holder that wraps it, is
            // what gets returned.
            IKweList valList = (IKweList)v.instanceValue();
            if (null != values) {
                for (int i = 0; i < values.size(); i++) {
                    Object value = values.get(i);
                    if (value instanceof String) {
                        valList.InsertItem(i + 1, CreateKweValue(context, (String) value));
                    }else if (value instanceof Boolean) {
                        valList.InsertItem(i + 1, CreateKweValue(context, (Boolean) value));
                    }else if (value instanceof Integer) {
                        valList.InsertItem(i + 1, CreateKweValue(context, (Integer) value));
                    }else if (value instanceof Double) {
                        valList.InsertItem(i + 1, CreateKweValue(context, (Double) value));
                    }else if (value instanceof Date) {
                        valList.InsertItem(i + 1, CreateKweValue(context, (Date) value));
                    }
                }
            }
        }
        catch (KweValueException e) {
            throw e;
        }
        return v;
    }
    
    /**
     * Each scalar overload maps one Java type to one factory method; Double becomes a real and
     * Integer an integer.
     */
    protected static IKweValue CreateKweValue(Context context, Boolean value) {
        return KweInterfacesServices.getKweValueFactory().createBoolean(context, value);
    }
    
    protected static IKweValue CreateKweValue(Context context, String value) {
        return KweInterfacesServices.getKweValueFactory().createString(context, value);
    }
    
    protected static IKweValue CreateKweValue(Context context, Integer value) {
        return KweInterfacesServices.getKweValueFactory().createInteger(context, value);
    }
        
    
    protected static IKweValue CreateKweValue(Context context, Double value) {
        return KweInterfacesServices.getKweValueFactory().createReal(context, value);
    }
    
    protected static IKweValue CreateKweValue(Context context, Date value) {
        return KweInterfacesServices.getKweValueFactory().createDate(context, value);
    }
    
    /**
     * A null authorized list means the attribute has no restriction, so nothing is rejected;
     * otherwise one value whose string form is missing from the list, ignoring case, is enough to
     * return true. With authorized ["Yes", "No"], ["yes"] gives false and ["Maybe"] gives true; an
     * empty values list gives false.
     */
    protected static boolean isMadeOfUnauthorizedValues(List<String> authorizedValues, List<Object> values) {
        if(authorizedValues == null)
            return false;
        for (Object val : values) {
            if(!containsIgnoreCase(authorizedValues, val.toString()))
                return true;
        }
        return false;
    }
    
    /**
     * Linear scan comparing with equalsIgnoreCase.
     */
    private static boolean containsIgnoreCase(List<String> list, String soughtFor) {
        for (String current : list) {
            if (current.equalsIgnoreCase(soughtFor)) {
                return true;
            }
        }
        return false;
    }
    
    @SuppressWarnings({"unchecked"})
    private void convertAttrsToPLMAttrs(Context context, String iKweMultiValueSepator) throws ENOXException {
        try {
            Iterator<Object> keys = i_jsonAttributes.keySet().iterator();
            while (keys.hasNext()) {
                String attrName = (String) keys.next();            
                //Get Dico attrObj and primitive type for the interface
                IPLMDictionaryPublicAttributeItf attrObj = getDictionaryAttribute(context, attrName).getKey();
                IKweValue newAttrValue = null;
                String primitiveType = attrObj.getPrimitive(context);
                String inAttrName = attrObj.getName();	
    
                //Check if multi-value
                try {
                    // A multi-valued attribute must arrive as a JsonArray; any other value is
                    // rejected with a 400 MultiValue error.
                    if(attrObj.isMultiValuated(context)) {
                        Object value = i_jsonAttributes.get(attrName);
                        if(value instanceof JsonArray) {
                            JsonArray arr = (JsonArray) i_jsonAttributes.get(attrName);
                            List<Object> valList = new ArrayList<Object>();
                            // Elements are read with the JsonArray accessor that matches the
                            // primitive; an element of another JSON type makes the accessor throw,
                            // which ends as the 400 InvalidValue error below. A primitive not
                            // listed here leaves valList empty.
                            if (primitiveType.equals("String") && (arr != null)){ //$NON-NLS-1$
                                for (int i=0; i<arr.size(); i++) 
                                    valList.add(arr.getString(i));
                            } else if (primitiveType.equals("Integer") && (arr != null)){ //$NON-NLS-1$
                                for (int i=0; i<arr.size(); i++) 
                                    valList.add(arr.getInt(i));
                            }else if (primitiveType.equals("Date") && (arr != null)) { //$NON-NLS-1$
                                // Date elements are strings parsed with
                                // eMatrixDateFormat.getJavaDate.
                                for (int i=0; i<arr.size(); i++) 
                                    valList.add(eMatrixDateFormat.getJavaDate(arr.getString(i)));
                            }else if (primitiveType.equals("Double") && (arr != null)) { //$NON-NLS-1$
                                for (int i=0; i<arr.size(); i++) 
                                    valList.add(arr.getJsonNumber(i).doubleValue());
                            }else if (primitiveType.equals("Boolean") && (arr != null)) { //$NON-NLS-1$
                                for (int i=0; i<arr.size(); i++) 
                                    valList.add(arr.getBoolean(i));
                            }
    
                            // Authorized values are checked after conversion, against each
                            // converted element's toString.
                            if(isMadeOfUnauthorizedValues(attrObj.getAuthorizedValues(context),valList)) {
                                throw new ENOXException(400, _internalResourceBundle.getTranslation(context, "CRS.internal.Attribute.UnAuthorized", new String[] {inAttrName})); //$NON-NLS-1$
                            }
    
                            // A non-empty separator selects one joined string value; otherwise a
                            // knowledgeware List value is built.
                            if(!ENOXMiscTools.isNullOrEmpty(iKweMultiValueSepator))
                                newAttrValue = CreateKweValueWithSeperator(context, valList, iKweMultiValueSepator);
                            else
                                newAttrValue = CreateKweValue(context, valList);
                        }else {
                            throw new ENOXException(400, _internalResourceBundle.getTranslation(context, "CRS.internal.Attribute.MultiValue", new String[] {inAttrName})); //$NON-NLS-1$
                        }
                    }else {
                        // Single-valued path: the raw value is cast to the Java type of the
                        // primitive, so a value of another type throws ClassCastException and ends
                        // as the 400 InvalidValue error.
                        Object val = i_jsonAttributes.get(attrName);
                        //Create KweValue depending on primitive type
                        if (primitiveType.equals("String")){ //$NON-NLS-1$
                            newAttrValue = CreateKweValue(context, (String) val);
                        }else if (primitiveType.equals("Integer")) { //$NON-NLS-1$
                            // A Double is narrowed by a cast that drops the fraction, e.g. 3.9
                            // becomes 3 and -2.7 becomes -2; otherwise the value must be an
                            // Integer, since (int) on an Object casts to Integer and unboxes, and
                            // a null throws NullPointerException.
                            if(val instanceof Double) {
                                newAttrValue = CreateKweValue(context, (int)(double)((Double)val)); 
                            }else {
                                newAttrValue = CreateKweValue(context, Integer.valueOf((int)val)); 
                            }
                        }else if (primitiveType.equals("Date")) { //$NON-NLS-1$
                            // Blank date attributes are skipped.
                            String sDate = (String) val;
                            // continue skips the put, so a null or empty date leaves that
                            // attribute out of _plmAttrs entirely.
                            if (ENOXMiscTools.isNullOrEmpty(sDate))
                            {
                                continue;
                            }
                            newAttrValue = CreateKweValue(context, eMatrixDateFormat.getJavaDate(sDate));
                        }else if (primitiveType.equals("Double")) { //$NON-NLS-1$
                            newAttrValue = CreateKweValue(context, (Double) val);
                        }else if (primitiveType.equals("Boolean")) { //$NON-NLS-1$	    	
                            newAttrValue = CreateKweValue(context, (Boolean) val);
                        }else {
                            // Only reported on standard error; newAttrValue stays null and no
                            // exception is raised at this point.
                            System.err.println("Unknown input attribute type: "+primitiveType); //$NON-NLS-1$
                        }
                    }
                    // Reached for every attribute that was not skipped as a blank date.
                    _plmAttrs.put(attrObj, newAttrValue);
                }catch(ENOXException exception) {
                    // Validation errors already built above keep their own message instead of
                    // being replaced by InvalidValue.
                    throw exception;
                }catch(Exception e) {
                    // Any other failure while converting becomes a 400 error that names the
                    // attribute.
                    throw new ENOXException(400, _internalResourceBundle.getTranslation(context, "CRS.internal.Attribute.InvalidValue", new String[] {inAttrName}));
                }
            }
        }catch(Exception e){
            // Every failure from the loop, including the 400 errors raised inside, reaches this
            // catch and is handed to ENOXExceptionER with the context.
            throw new ENOXExceptionER(context, e);
        }
    }
    
    /**
     * Looks up a plain class only; a null name or a class missing from the dictionary gives a 500
     * error, and a MatrixException is wrapped with ENOXExceptionER.
     */
    public static IPLMDictionaryPublicClassItf getClass(Context context, String typeName)throws ENOXException{
        if(typeName == null)
            throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[]{}), "Class name is null"); //$NON-NLS-1$
	    IPLMDictionaryPublicClassItf entityClass = null;
        try {
            entityClass = plmDictionary.getClass(context, typeName);
        } catch (MatrixException e) {
            throw new ENOXExceptionER(context, e);
        }
        if(entityClass == null)
            throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[]{}), "Cannot find class "+typeName+ " in the dictionary"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return entityClass;
    }
    
    /**
     * Tries the name as a class first and only then as a relation class, so a name known as both
     * resolves to the class.
     */
    private static IPLMDictionaryPublicEntityItf getEntityClass(Context context, String typeName)throws ENOXException{
        if(typeName == null)
            throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[]{}), "Class name is null"); //$NON-NLS-1$
        IPLMDictionaryPublicEntityItf entityClass = null;
        try {
            entityClass = (IPLMDictionaryPublicEntityItf)plmDictionary.getClass(context, typeName);
            if(entityClass == null) {
                entityClass = (IPLMDictionaryPublicEntityItf) plmDictionary.getRelationClass(context, typeName);
            }
        } catch (MatrixException e) {
            throw new ENOXExceptionER(context, e);
        }
        if(entityClass == null)
            throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[]{}), "Cannot find class "+typeName+ " in the dictionary"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return entityClass;
    }
    
    @SuppressWarnings("unchecked")
    private void convertPayloadToDBAttributesMap(Context context, JsonObject plmJson, String feType, JsonObject extraAttributeJson)throws ENOXException {
        try {
            ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);
            // getString throws ClassCastException when "type" is not a JSON string; that exception
            // is not caught in this method.
            String jsonInputDBType = plmJson.containsKey("type")?plmJson.getString("type"):null; //$NON-NLS-1$ //$NON-NLS-2$
            boolean isInputTypeNull = ENOXMiscTools.isNullOrEmpty(jsonInputDBType);
            // Both flags are false when the type is missing, so only one of them can be true.
            boolean isJsonDBTypeExpanded = !isInputTypeNull && !jsonInputDBType.contains(":")?true:false; //$NON-NLS-1$
            boolean isJsonDBTypeQualifed = !isInputTypeNull && jsonInputDBType.contains(":")?true:false; //$NON-NLS-1$
            boolean isDefaultTypeNull = ENOXMiscTools.isNullOrEmpty(feType);
            if(isInputTypeNull && isDefaultTypeNull) {
                throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[]{}), "json input should have the valid key \"type\" or default type to be provided"); //$NON-NLS-1$
            }
            
            if(isJsonDBTypeExpanded && isDefaultTypeNull) 
                throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[]{}), "Default feType must be sent to this API if json input has DB Type Ex: VPMReference"); //$NON-NLS-1$              	
            
            //Decide DB Type by json TYPE is Qualifed or expanded or we have default type set
            this._feType = isJsonDBTypeQualifed?jsonInputDBType:feType;
            // With a payload type such as VPMReference and a feType given, dbtype is that type and
            // _feType is the given feType.
            String dbtype = isJsonDBTypeExpanded?jsonInputDBType:PropertyUtil.getSchemaProperty(context, ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(xcontext, this._feType));
            // Must precede the attribute lookups, since base attributes are resolved on this type.
            this._iPrimaryType = getEntityClass(context, dbtype);
            // Starts empty so a payload without "attributes" still gives an empty map for the
            // conversion loop.
            this.i_jsonAttributes = new Hashtable <Object,Object>();
            
            //Get the attributes within the payload's 'attributes' key and create dictionary map
            if (plmJson.containsKey("attributes")){ //$NON-NLS-1$
                JsonObject jsonAttrs = plmJson.getJsonObject("attributes"); //$NON-NLS-1$
                // The helper's result replaces the empty map rather than being merged into it.
                this.i_jsonAttributes = ENOXERAttributeDictionary.getAttributeHashTableForIRPC(context, this._feType, dbtype, jsonAttrs);
            }

            //Get any extra attributes and add to attrs map, if not present
            if (extraAttributeJson != null){
                // Extra attributes only fill names the payload lacks: payload X=1 with extra X=2
                // and Y=3 gives X=1 and Y=3.
                Map<Object, Object> hashAttrs = ENOXERAttributeDictionary.getAttributeHashTableForIRPC(context, this._feType, dbtype, extraAttributeJson);
                for (Object key : hashAttrs.keySet()) {
                    if(!i_jsonAttributes.containsKey(key)) {
                        i_jsonAttributes.put(key, hashAttrs.get(key));
                    }                                                           
                }
            }
        }catch(ENOXException exception) {
            throw exception;
        }
    }
    
    @SuppressWarnings("unused")
    private Pair<IPLMDictionaryPublicAttributeItf, IPLMDictionaryPublicInterfaceItf> getDictionaryAttribute(Context context, String attrName) throws ENOXException{
        try {
            boolean isExtensionAttribute = attrName.startsWith("Ext("); //$NON-NLS-1$
            String extensionName = null;
            String fullAttributeName = null;
            if (isExtensionAttribute) {
                int slashindex = attrName.indexOf("/");
                int closeBracketIndex = attrName.indexOf(")");
                // Relies on a '/' appearing before the first ')'; without one the substring does
                // not isolate the interface name or throws StringIndexOutOfBoundsException, which
                // the MatrixException catch does not handle.
                extensionName = attrName.substring(slashindex + 1, closeBracketIndex);
                fullAttributeName = extensionName + attrName.substring(closeBracketIndex + 1, attrName.length());
            }
            //Get interface or class for the attribute
            IPLMDictionaryPublicInterfaceItf iBusItf = isExtensionAttribute ? getDictionaryInterface(context, extensionName) : null;
            IPLMDictionaryPublicAttributeItf iAttrNamItf = iBusItf != null ? iBusItf.getAttribute(context, fullAttributeName) : _iPrimaryType.getAttribute(context, attrName);
            // The second element is null for attributes of the primary type.
            return Pair.make(iAttrNamItf, iBusItf);
        }catch (MatrixException e) {
            throw new ENOXExceptionER(context, e);
        }
    }
    
    /**
     * Reuses a cached interface when present, otherwise asks the dictionary; a missing interface
     * gives a 500 error.
     */
    private IPLMDictionaryPublicInterfaceItf getDictionaryInterface(Context context, String interfaceName)throws ENOXException{
        IPLMDictionaryPublicInterfaceItf interfaceItf = null;
        try {
            interfaceItf = _plmExtensions.containsKey(interfaceName) ? _plmExtensions.get(interfaceName) : plmDictionary.getInterface(context, interfaceName);
        } catch (MatrixException e) {
            throw new ENOXExceptionER(context, e);
        }
        if(interfaceItf == null)
            throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[]{}), "Cannot find interface  "+interfaceName+ " in the dictionary"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        try {
            // The IPML.Automatic schema property counts as set only when it equals "Yes", ignoring
            // case.
            boolean isAutomatic = "Yes".equalsIgnoreCase(PropertyUtil.getSchemaProperty(context, "interface", interfaceName, "IPML.Automatic")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            // Only concrete, non-automatic interfaces are cached and reported as extensions;
            // abstract or automatic ones are looked up again on every use. The check runs again
            // even when the interface came from the cache.
            if(!ENOXERKernelTools.getBusinessInterface(context, interfaceName).isAbstract(context) && !isAutomatic ) {
                _plmExtensions.put(interfaceName, interfaceItf);
            }
        } catch (MatrixException e) {
            throw new ENOXExceptionER(context, e);
        }
        return interfaceItf;
    }    
}
