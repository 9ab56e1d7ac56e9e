package com.lanvebex.enovia.e6wv2.foundation.db;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range.Item;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.DomainObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class ExtensionUtil {
    
    static private final String KEY_CACHE_CUSTOM_EXTENSIONS_BY_TYPE = "E6W_CUSTOM_EXTENSIONS_BY_TYPE";    
    static private final String KEY_CACHE_SPECIALIZATION_EXTENSIONS = "KEY_CACHE_SPECIALIZATION_EXTENSIONS";    
    static private final String KEY_CACHE_BASE_TYPES = "KEY_CACHE_BASE_TYPES";    
    
    static private Boolean _txoSupport = null;
    public static final String POPERTY_TXO_SUPPORT = "emxFoundation.e6wRestServices.TXOSupport";
    
    /**
     * Returns mapping between admin type and their associated automatic interfaces.
     * 
     * @param typePattern A comma separated list of admin type.
     */
    static public Map<String, StringList> getAutomaticInterfacesByType(Context context, String typePattern) throws FoundationException {
        return getTypeInterfaces(context, typePattern, true);
    }
    
    /**
     * Returns the list of attribute (managed as a {@link Field}) which represents custom extensions of the specified type.
     * It uses E6W attribute settings to identify custom attribute (named with Custo prefix).
     * If TXO support is enabled, all attributes of a "Custom" type (named with Custo prefix) are added as well. 
     */
    static public List<Field> getCustomAttributes(Context context, String busType) throws FoundationException {
        String interfaces = StringUtil.join(getCustomInterfaces(context, busType), ",");
        
        // This runs before the attributes are read so the specialization cache also covers these
        // interfaces.
        setSpecializationInterfaces(context, interfaces);
        
        List<Selectable> interfaceAttributes = getAttributesInfo(context, interfaces, "interface", true);
        List<String> automaticInterface = getAutomaticInterfaces(context, interfaces);
        
        List<Selectable> typeAttributes = null;
        
        // Custom type attributes are added only when TXO support is on, and are always included by
        // default.
        if (isTXOSupportEnabled(context))
            typeAttributes = getAttributesInfo(context, StringUtil.join(getCustomTypes(context, busType), ","), "type", true);
        else
            typeAttributes = new ArrayList<Selectable>();
        
        List<Field> fields = new ArrayList<Field>(interfaceAttributes.size() + typeAttributes.size());
        
        for (Selectable attribute : interfaceAttributes) {
            IncludeData includeData;
            
            // The interface attribute's setting holds its interface name. Attributes of automatic
            // interfaces are included by default.
            if (automaticInterface.contains(attribute.getSetting()))
                includeData = IncludeData.YES;
            else
                includeData = IncludeData.NO;
            
            //clear Setting which is not used anymore
            attribute.setSetting(null);
            
            fields.add(generateField(attribute, includeData));
        }
        
        for (Selectable attribute : typeAttributes) {
            fields.add(generateField(attribute, IncludeData.YES));
        }

        return fields;
    }
    
    /**
     * Returns mapping between admin type and their base type. 
     * Returns itself if no base type can be defined. Base type is defined by the type "derived" property. 
     * @param types The list of types
     * @return  A map where the key is the business type, value is the base type (which belongs to provided types or itself) (never null)
     */
    static public synchronized Map<String, String> getBaseTypes(Context context, List<String> types) throws FoundationException {
        Map<String, String> baseTypes = new HashMap<String, String>(types.size());
        
        Map<String, String> cachedTypes = (Map<String, String>)CacheUtil.getCacheObject(context, KEY_CACHE_BASE_TYPES);
        
        if (cachedTypes == null) {
            cachedTypes = new HashMap<String, String>();
            CacheUtil.setCacheObject(context, KEY_CACHE_BASE_TYPES, cachedTypes);
        }
        
        for (String type : types) {
            String baseType = cachedTypes.get(type);
            if (baseType == null) {
                baseType = getBaseType(context, type);
                cachedTypes.put(type, baseType);
            }
            
            baseTypes.put(type, baseType);
        }
        
        return baseTypes;
    }
    
    static private String getBaseType(Context context, String typeName) throws FoundationException {
        String baseType = typeName;
        // This follows the derived chain recursively, but only while the type's package has a
        // CustoPrefix. The last custom ancestor is returned, or the type itself when there is
        // none.
        String derived = MqlUtil.mqlCommand(context, "list type $1 where $2 select $3 dump", new String[] { typeName, "package.property[IPML.CustoPrefix].value != ''", "derived" });
        if (derived.isEmpty() == false)
            baseType = getBaseType(context, derived);
              
        return baseType;
    }
    
    static private Field generateField(Selectable selectable, IncludeData includeByDefault) {
        Field field = new Field();
        field.setCustom(true);
        field.setName(selectable.getName());
        field.setIncludeByDefault(includeByDefault);
        field.setSelectable(selectable);
        
        Label label = new Label();
        field.setLabel(label);
        // The label is a resource key; spaces in the attribute name become underscores.
        label.setText("emxFramework.Attribute." + selectable.getAttribute().replaceAll(" ", "_"));
        
        Sort sort = new Sort();
        field.setSort(sort);
        
        String attributeType = selectable.getAttributeType();
        
        // Attribute types that match no sort type leave the sort type unset.
        if (SortType.STRING.value().equalsIgnoreCase(attributeType))
            sort.setType(SortType.STRING);
        else if (SortType.DATE.value().equalsIgnoreCase(attributeType))
            sort.setType(SortType.DATE);
        else if (SortType.INTEGER.value().equalsIgnoreCase(attributeType))
            sort.setType(SortType.INTEGER);
        else if (SortType.REAL.value().equalsIgnoreCase(attributeType))
            sort.setType(SortType.REAL);
        
        return field;
    }
    
    /**
     * Returns mapping between admin type and their associated custom interfaces.
     * The custom interfaces are identified by the E6W attribute setting "ParamActive" value being set to "Yes" or
     * the Definition Generator setting "CustoPrefix" being set.
     * 
     * @param typePattern A comma separated list of admin type.
     */  
    static private Map<String, StringList> getCustomInterfacesByType(Context context, String typePattern) throws FoundationException {
        return getTypeInterfaces(context, typePattern, false);
    }
    
    /**
     * Returns mapping between admin type and their associated interfaces taking in account the required setting which can be "Automatic" or "Custom".
     * 
     * @param typePattern A comma separated list of admin type.
     */
    static private Map<String, StringList> getTypeInterfaces(Context context, String typePattern, boolean automatic) throws FoundationException {
        List<String> types = ObjectUtil.getTypeDerivatives(context, typePattern);
        
        String typeVariable = StringUtil.join(types, ",");
        // The matchlist keeps only interfaces that apply to one of the derivative types.
        String where = "type matchlist '" + typeVariable + "', ','";
        
        if (automatic)
            where += " && property[IPML.Automatic].value == 'Yes'";
        else
            where += " && (property[IPML.ParamActive].value == Yes || package.property[IPML.CustoPrefix].value != '')";
        

        String mqlString = "list interface $1 where $2 select $3 $4 $5 dump";
        
        // TYPE pattern, ADMINTYPE pattern, INTERFACE NAME
        String[] inputs = new String[] { "*", where, "type", "admintype", "name" };
        
        String result = MqlUtil.mqlCommand(context, mqlString, inputs);

        return parseTypeInterfaces(context, types, result);
    }
    
    /**
     * Returns the list custom types (identified by the "CustoPrefix" definition generator setting) derive from the specified type. 
     */
    static private List<String> getCustomTypes(Context context, String typePattern) throws FoundationException {
        List<String> types = ObjectUtil.getTypeDerivatives(context, typePattern);
        
        String typeVariable = StringUtil.join(types, ",");
        String where = "package.property[IPML.CustoPrefix].value != ''";

        String mqlString = "list type $1 where $2";
        
        // TYPE pattern, WHERE expression
        String[] inputs = new String[] { typeVariable, where };
        
        String result = MqlUtil.mqlCommand(context, mqlString, inputs);

        return StringUtil.splitString(result, "\n");
    }
    
    /**
     * Parses the result of the 'list interface' MQL command performed in {@link #getTypeInterfaces(Context, String, boolean)}
     * @param types Types used in the where statement.
     * @param result The 'list interface ... ' statement result.
     * @return The type to interfaces mapping. 
     */
    static private Map<String, StringList> parseTypeInterfaces(Context context, List<String> types, String result) throws FoundationException {
        List<String> usedTypes = new ArrayList<String>();
        Map<String, StringList> typeInterfaces = new HashMap<String, StringList>();
        
        List<String> lines = StringUtil.splitString(result, "\n");
        
        for(String line : lines) {
            List<String> displayFields = StringUtil.splitString(line, ",");
            // Each line lists the interface's types, then the keyword "interface", then its name.
            // Lines without the keyword are skipped.
            int interfaceIndex = displayFields.indexOf("interface");
            
            if (interfaceIndex == -1) continue;
            
            String interfaceName = displayFields.get(interfaceIndex + 1);
            
            //remove types which are not in used while keeping their inheritance order definition
            usedTypes.clear();
            
            for (String displayType: displayFields.subList(0, interfaceIndex)) {
                if (types.contains(displayType))
                    usedTypes.add(displayType);
            }
            
            String usedTypesValue = StringUtil.join(usedTypes, ",");
            
            //Name are expanded concerning inheritance (not all sub type of TAREA having a property are shown as TAREA appears)
            for (String usedType : ObjectUtil.getTypeDerivatives(context, usedTypesValue)) {
                StringList interfaces = typeInterfaces.get(usedType);
                
                if (interfaces == null) {
                    interfaces = new StringList();
                    typeInterfaces.put(usedType, interfaces);
                }
                
                interfaces.add(interfaceName);
            }
        }
        
        return typeInterfaces;
    }
    
    /**
     * Sets the custom object extensions values of each Dataobject of the data collection under the requested field name. 
     * The values use the representation used within Dataobject (i.e. Map<String, List<String>>).
     * @param args The packed {@link ServiceParameters}.
     */
    static public void getObjectExtensionsValue(Context context, String[] args) throws FoundationException {
        getObjectExtensionsValue(context, (ServiceParameters)JPOUtil.unpackArgs(args));
    }
    
    static public void getObjectExtensionsValue(Context context, ServiceParameters parameters) throws FoundationException {
        String fieldName = parameters.getJpoArgs().get("FieldName");
        // The busTypes JPO argument takes precedence over the service reference input.
        String busTypes = parameters.getJpoArgs().get("busTypes") != null ? parameters.getJpoArgs().get("busTypes") : parameters.getServiceReferenceInput();
        Datacollection data = parameters.getDatacollection();
        
        if (busTypes == null)
            throw new FoundationUserException("Business types pattern required to identify the extensions.");
        
        List<String> types = getCustomInterfaces(context, busTypes);
        Map<String, List<String>> extensionValues = getObjectExtensions(context, data, types);
        
        Iterator<Dataobject> it = data.getDataobjects().iterator();
        
        while(it.hasNext()) {
            Dataobject object = it.next();
            // Objects with no extension values get null values.
            DataelementMapAdapter.setDataelementValues(object, fieldName, extensionValues.get(object.getId()));
        }
    }
    
    /**
     * Returns custom interfaces values as {@link Range}. Interfaces can be automatic or custom.
     * The result is the usual representation used for Range.
     * @param args The packed {@link ServiceParameters}.
     */
    static public Range getObjectExtensionsRange(Context context, String[] args) throws FoundationException {
        return getObjectExtensionsRange(context, (ServiceParameters)JPOUtil.unpackArgs(args));
    }
    
    static public Range getObjectExtensionsRange(Context context, ServiceParameters parameters) throws FoundationException {
        String busTypes = parameters.getJpoArgs().get("busTypes") != null ? parameters.getJpoArgs().get("busTypes") : parameters.getServiceReferenceInput();
        
        if (busTypes == null)
            throw new FoundationUserException("Business types pattern required to identify the extensions.");
        
        Set<String> interfaces = new HashSet<String>();
        Map<String, StringList> interfacesByTypes = getCustomInterfacesByType(context, busTypes);
        Range range = new Range();
        
        // There is one item per type, whose display lists its custom interfaces. A final
        // IPML.Automatic item lists the automatic ones among all of them.
        for (String type : interfacesByTypes.keySet()) {
            String display = interfacesByTypes.get(type).join(",");
            
            Item item = new Item();
            range.getItem().add(item);
            
            item.setValue(type);
            item.setDisplay(display);
            
            interfaces.addAll(interfacesByTypes.get(type));
        }
        
        String interfacesValue = StringUtil.join(new ArrayList<String>(interfaces), ",");
        List<String> automaticInterfaces = getAutomaticInterfaces(context, interfacesValue);
        
        String display = StringUtil.join(automaticInterfaces, ",");
        
        Item item = new Item();
        range.getItem().add(item);
        
        item.setValue("IPML.Automatic");
        item.setDisplay(display);
        
        return range;
    }
    
    /**
     * Retrieves the specified objects custom extensions values for the specified data collection.
     * @param datacollection A data collection which is used within select/expand.
     * @param types interface names
     * @return The mapping between object id and the list of custom values. The Map is filled for each requested objects.
     */
    static private Map<String, List<String>> getObjectExtensions(Context context,
            Datacollection datacollection, List<String> types) throws FoundationException {
        
        //a single interface name is given twice in the selectable
        if (types.size() == 1) {
            types = new ArrayList<String>(types); //avoid changing the caller object
            types.add(types.get(0));
        }
        
        String typesValue = StringUtil.join(types, ",");
        
        Selectable selectable = new Select("customExtensions", "interface[" + typesValue + "]", ExpressionType.BUS, null, true);
        List<Selectable> selectables = new ArrayList<Selectable>();
        selectables.add(selectable);
        PrintData printData = new PrintData();
        // The print is run in chunks of 300 objects.
        printData.setChunkSize(BigInteger.valueOf(300));
        
        ObjectUtil.print(context, datacollection, printData, selectables, true);

        Map<String, List<String>> objectsExtensionsValue = new HashMap<String, List<String>>();
        
        for(Dataobject dataobject : datacollection.getDataobjects()) {
            List<String> values = DataelementMapAdapter.getDataelementValues(dataobject, selectable.getName());
            
            //removes extension data which has been injected to perform the retrieve
            DataelementMapAdapter.removeDataelement(dataobject, selectable.getName());
            objectsExtensionsValue.put(dataobject.getId(), values);
        }
        
        return objectsExtensionsValue;
    }
    
    /**
     * Returns the list of {@link Selectable} objects corresponding to the list of attribute used by the specified list of interface or type. 
     * The attribute name is the short name meaning all parent object name is removed (e.g. test.test2 returns test2).
     * It links the corresponding expression and the modification or creation statement.
     * 
     * @param typePattern The list of type for which the attribute selection is required.
     */
    static public List<Selectable> getAttributesInfo(Context context, String typePattern, String infoType, boolean addSixw) throws FoundationException {
        List<Selectable> attributes = new ArrayList<Selectable>();

        if (typePattern.isEmpty() == false) {
            // For types only the immediate attributes are selected, so inherited attributes are
            // not listed again under each derived type.
            String expand = "type".equalsIgnoreCase(infoType) ? "immediate" : "";
            String setting = "type".equalsIgnoreCase(infoType) ? "hidden" : "type";

            String mqlCommand;
            
            if ("attribute".equalsIgnoreCase(infoType)) {
                mqlCommand = "list $1 $2 select $3 $4 $5 $6 $7 $8 $9 $10 dump";
                
                String[] inputs = new String[] { infoType, typePattern, "admintype", "id", "owner", "name", "type", "valuetype", "maxlength", "multiline" };
                
                mqlCommand = MqlUtil.mqlCommand(context, mqlCommand, inputs);
            } else {
                mqlCommand = "list $1 $2 select $3 $4 $5 $6 $7 $8 $9 $10 $11 dump";
                
                String[] inputs = new String[] { infoType, typePattern, setting, "admintype", "name", expand + "attribute.owner", expand + "attribute", expand + "attribute.type", expand + "attribute.valuetype", expand + "attribute.maxlength", expand + "attribute.multiline" };
                
                mqlCommand = MqlUtil.mqlCommand(context, mqlCommand, inputs);
            }
           
            List<String> typesValues = new ArrayList<String>();
            
            // Each output line is split on commas; a line without the info type keyword is
            // skipped, and the fields before that keyword are the owning bus types.
            List<String> lines = StringUtil.splitString(mqlCommand, "\n");
            
            for (String line : lines) {
                List<String> displayFields = StringUtil.splitString(line, ",");
                int idx = displayFields.indexOf(infoType);

                if (idx == -1) continue;

                typesValues.clear();
                for (String busType: displayFields.subList(0, idx))
                    typesValues.add(busType);

                String busTypes = StringUtil.join(typesValues, ",");
                List<String> busInterfacesList = displayFields.subList(idx + 1, displayFields.size());
                // The first field after the keyword is the selected setting: the interface's type
                // list for interfaces, or the hidden flag for types. It replaces the local setting
                // for this line.
                setting = busInterfacesList.remove(0);

                // After the setting is removed, the rest holds six parallel blocks of equal
                // length: owners, names, types, value types, max lengths and multiline flags. For
                // example, 12 remaining fields give 2 attributes, so names are fields 2 and 3.
                int listPartSize = busInterfacesList.size() / 6;
                List<String> owners = busInterfacesList.subList(0 * listPartSize, 1 * listPartSize);
                List<String> names = busInterfacesList.subList(1 * listPartSize, 2 * listPartSize);
                List<String> attributeTypes = busInterfacesList.subList(2 * listPartSize, 3 * listPartSize);
                List<String> valuetypes = busInterfacesList.subList(3 * listPartSize, 4 * listPartSize);
                List<String> maxlengths = busInterfacesList.subList(4 * listPartSize, 5 * listPartSize);
                List<String> multiLines = busInterfacesList.subList(5 * listPartSize, 6 * listPartSize);

                int attrIdx = -1;

                for (String owner : owners) {
                    ++attrIdx;
                    String name = names.get(attrIdx);

                    String attributeType = attributeTypes.get(attrIdx);
                    String valuetype = valuetypes.get(attrIdx);
                    String maxlength = maxlengths.get(attrIdx);
                    String multiLine = multiLines.get(attrIdx);

                    Selectable attribute = new Selectable();
                    attributes.add(attribute);

                    attribute.setName(name);
                    attribute.setSetting(setting);
                    // Attributes owned by an interface or type are qualified as owner.name; global
                    // attributes keep their plain name.
                    attribute.setAttribute(owner.isEmpty() ? name : owner + "." + name);
                    attribute.setAttributeType(attributeType);
                    attribute.setExpression(DomainObject.getAttributeSelect(attribute.getAttribute()));
                    attribute.setType(ExpressionType.BUS);
                    attribute.setMultivalue("multival".equalsIgnoreCase(valuetype));
                    attribute.setAutosave(true);

                    attribute.setMaxlength(maxlength);
                    attribute.setMultiline("TRUE".equalsIgnoreCase(multiLine) ? true : null);

                    // Timestamp attributes are exposed as UTC-formatted dates so they sort as
                    // dates.
                    if ("timestamp".equalsIgnoreCase(attributeType)) {
                        attribute.setFormat(Format.UTC);
                        attribute.setAttributeType(SortType.DATE.value());
                    }
                    
                    // For interfaces the bus types are the types listed before the keyword and the
                    // interface list is the setting; for types the setting value is stored as the
                    // bus types and no interface is set.
                    attribute.setBusTypes("interface".equalsIgnoreCase(infoType) ? busTypes : setting);
                    attribute.setBusInterfaces("interface".equalsIgnoreCase(infoType) ? setting : null);
                    
                    // This runs one extra print per attribute. The order matters because each
                    // property value is read from the field right after its name.
                    if (addSixw) {
                        mqlCommand = MqlUtil.mqlCommand(context, "print attribute $1 select $2 $3 $4 $5 $6 $7 dump $8", 
                                new String[] { attribute.getAttribute(), "property[IPML.CustoUserAccess].name", 
                                "property[IPML.CustoUserAccess].value", 
                                "property[Mandatory].name", "property[Mandatory].value", 
                                "property[IPML.SIXW].name", "property[IPML.SIXW].value",
                                ServiceConstants.VALUE_SEPARATOR });
                        
                        List<String> items = StringUtil.splitString(mqlCommand, ServiceConstants.VALUE_SEPARATOR);
                        
                        int accessIdx = items.indexOf("IPML.CustoUserAccess");
                        int mandatoryIdx = items.indexOf("Mandatory");
                        int sixwIdx = items.indexOf("IPML.SIXW");
                        
                        // Missing properties yield not editable and not mandatory.
                        attribute.setEditable(accessIdx != -1 ? items.get(accessIdx + 1).equals("ReadWrite") : false);
                        attribute.setMandatory(mandatoryIdx != -1 ? items.get(mandatoryIdx + 1).equals("Yes") : false);
                        // When no IPML.SIXW property exists, the sixw name defaults to the
                        // qualified attribute name with the ds6wg: prefix.
                        attribute.setSixw(sixwIdx != -1 ? items.get(sixwIdx + 1) : "ds6wg:" + attribute.getAttribute());
                    }
                }
            }
        }

        return attributes;
    }
    
    /**
     * Returns the attribute units as a range or null if it is not a measured attribute.
     * The database unit is marked as the default value. The display value is the translated unit name,
     * or the unit label when no translation is available.
     * 
     * @param attribute The attribute name.
     */
    static public Range getAttributeUnitRange(Context context, String attribute) throws FoundationException {
        Range range = null;
        
        String results = MqlUtil.mqlCommand(context, "print attribute $1 select $2 $3 $4 $5 $6 $7 dump", new String[] { attribute, "dimension", "dimension.dbunit", "property[ManipulationUnit].name", "property[ManipulationUnit].value", "dimension.unit", "dimension.unit.label" });
        List<String> items = StringUtil.splitString(results, ",");
        int itemsSize = items.size();
        
        //dimension, dbunit, optional ManipulationUnit property name and value, units, unit labels
        if (itemsSize > 4) {
            items.remove(0); //remove dimension name
            String defaultValue = items.remove(0); //get default attribute unit name
            
            // The ManipulationUnit name and value are skipped so that only units and labels
            // remain, split in two equal halves.
            if ("ManipulationUnit".equals(items.get(0)))
                items = items.subList(2, items.size());
            
            int unitsSize = items.size() / 2;
            List<String> units = items.subList(0, unitsSize);
            List<String> labels = items.subList(unitsSize, unitsSize * 2);
            String language = context.getLocale().getLanguage();
            range = new Range();
            
            for (int i = 0; i < units.size(); ++i) {
                String unitName = units.get(i);
                String unitLabel = labels.get(i);
                
                String display;
                
                unitLabel = PropertyUtil.getRangeI18NString(context, "Dimension", unitName, language);
                
                // When the lookup returns the unit name itself, no translation exists and the
                // database label is shown.
                if (unitName.equals(unitLabel))
                    display = labels.get(i);
                else
                    display = unitLabel;
                
                Item item = new Item();
                range.getItem().add(item);
                
                item.setValue(unitName);
                item.setDisplay(display);
                
                // The database unit is marked as the default.
                if (unitName.equals(defaultValue))
                    item.setDefault(true);
            }
        }

        return range;
    }
    
    /**
     * Adds the specified interfaces whose package property "Specialization" is Yes to the list of specialization interfaces.
     * @param interfaces A comma separated list of interface name.
     */
    static private void setSpecializationInterfaces(Context context, String interfaces) throws FoundationException {
        if (interfaces.isEmpty() == false) {
            String[] inputs = new String[] { interfaces, "package.property[Specialization].value == Yes" };

            String mqlCommand = "list interface $1 where $2";
            mqlCommand = MqlUtil.mqlCommand(context, mqlCommand, inputs);

            List<String> specializedInterfaces = StringUtil.splitString(mqlCommand, "\n");
            
            addSpecializationInterfaces(context, specializedInterfaces);
        }
    }
    
    /**
     * Adds the list of interfaces to consider as "Specialization" to the cached list, skipping those already present.
     * @param interfaces
     */
    static private synchronized void addSpecializationInterfaces(Context context, List<String> interfaces) throws FoundationException {
        // The cache entry is created or merged without duplicates, then stored again.
        List<String> specializationInterface = (List<String>)CacheUtil.getCacheObject(context, KEY_CACHE_SPECIALIZATION_EXTENSIONS);
        
        if (specializationInterface == null) {
            specializationInterface = new ArrayList<String>();
            specializationInterface.addAll(interfaces);
        } else {
            for (String interfaceName : interfaces) {
                if (specializationInterface.contains(interfaceName) == false)
                    specializationInterface.add(interfaceName);
            }
        }

        CacheUtil.setCacheObject(context, KEY_CACHE_SPECIALIZATION_EXTENSIONS, specializationInterface);
    }
    
    /**
     * Returns a copy of the list of all specialization interfaces.
     * @return A modifiable empty list if not specified.
     */
    static public List<String> getSpecializationInterfaces(Context context) throws FoundationException {
        List<String> specializationInterface = (List<String>)CacheUtil.getCacheObject(context, KEY_CACHE_SPECIALIZATION_EXTENSIONS);
        
        if (specializationInterface == null)
            specializationInterface = new ArrayList<String>();
        else
            specializationInterface = new ArrayList<String>(specializationInterface);
        
        return specializationInterface;
    }
    
    /**
     * Returns list of interfaces automatic with respect to the list of specified interfaces.
     * 
     * @param interfaces A comma separated list of interface name.
     * @return The list of automatic interfaces.
     */  
    static private List<String> getAutomaticInterfaces(Context context, String interfaces) throws FoundationException {
        List<String> automaticInterfaces = null;
        
        if (interfaces.isEmpty() == false) {
            String[] inputs = new String[] { interfaces, "property[IPML.Automatic].value == Yes" };

            String mqlCommand = "list interface $1 where $2";
            mqlCommand = MqlUtil.mqlCommand(context, mqlCommand, inputs);
            automaticInterfaces = StringUtil.splitString(mqlCommand, "\n");
        } else {
            automaticInterfaces = new ArrayList<String>(0);
        }
        
        return automaticInterfaces;
    }
    
    /**
     * Returns list of custom interfaces (named with IPML.CustoPrefix) derived from the specified type.
     * The list might be empty but never null;
     * @param typePattern The type pattern.
     */
    static private synchronized List<String> getCustomInterfaces(Context context, String typePattern) throws FoundationException {
        Map<String, List<String>> customInterfacesByTypes = (Map<String, List<String>>)CacheUtil.getCacheObject(context, KEY_CACHE_CUSTOM_EXTENSIONS_BY_TYPE);
        
        if (customInterfacesByTypes == null) {
            customInterfacesByTypes = new HashMap<String, List<String>>();
            CacheUtil.setCacheObject(context, KEY_CACHE_CUSTOM_EXTENSIONS_BY_TYPE, customInterfacesByTypes);
        }
        
        List<String> customInterfaces = customInterfacesByTypes.get(typePattern);
        
        if (customInterfaces == null) {
            // 1) either the value is explicitly set to Yes
            // or 2) the package generator properties contains a specific custo prefix.
            String activeValue = "property[IPML.ParamActive].value == Yes";
            // The opening parenthesis is added below when the type filter is prefixed, so both
            // branches close it here.
            String where = activeValue;
            
            //if txo is used, custom interfaces are those associated with a custom type
            if (isTXOSupportEnabled(context))
                where += " || package.property[IPML.CustoPrefix].value != '')";
            else
                where += ")";
            
            List<String> types = ObjectUtil.getTypeDerivatives(context, typePattern);
            String typesValue = StringUtil.join(types, ",");
            where = "type matchlist '" + typesValue + "', ',' && (" + where;

            String mqlCommand = "list interface $1 where $2";
            
            String[] inputs = new String[] { "*", where };
            
            mqlCommand = MqlUtil.mqlCommand(context, mqlCommand, inputs);
            
            customInterfaces = StringUtil.splitString(mqlCommand, "\n");
            // Results are cached by the exact pattern string, so patterns written differently are
            // cached separately. A copy is returned so callers cannot change the cache.
            customInterfacesByTypes.put(typePattern, customInterfaces);
        }
       
        return new ArrayList<String>(customInterfaces);
    }
    
    /**
     * Returns true if TXO support is enabled.
     */
    static public boolean isTXOSupportEnabled(Context context) {
        synchronized (ExtensionUtil.class) {
            // The property is read once and kept for the process lifetime unless setTXOSupport
            // overrides it.
            if (_txoSupport == null)
                _txoSupport = "true".equalsIgnoreCase(PropertyUtil.getProperty(context, "emxFoundation.properties", POPERTY_TXO_SUPPORT));
        }
        
        return _txoSupport.booleanValue();
    }
    
    /**
     * Sets whether TXO support must be used.
     * @param txo
     */
    static protected  void setTXOSupport(boolean txo) {
        synchronized (ExtensionUtil.class) {
            _txoSupport = txo;
        }
    }
}
