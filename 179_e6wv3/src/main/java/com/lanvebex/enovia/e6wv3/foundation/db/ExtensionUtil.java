package com.lanvebex.enovia.e6wv3.foundation.db;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Autosave;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv3.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;
import com.calnera.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ExtensionUtil
{
    private static final XLogger _logger = XLoggerFactory.getXLogger(ExtensionUtil.class);

    private static final String KEY_CACHE_CUSTOM_EXTENSIONS_BY_TYPE = "E6W_CUSTOM_EXTENSIONS_BY_TYPE";
    private static final String KEY_CACHE_SPECIALIZATION_EXTENSIONS = "KEY_CACHE_SPECIALIZATION_EXTENSIONS";
    private static final String KEY_CACHE_BASE_TYPES = "KEY_CACHE_BASE_TYPES";
    private static final String KEY_CACHE_TYPE_FIELDS = "KEY_CACHE_TYPE_FIELDS_";

    private static Boolean _txoSupport = null;

    public static final String POPERTY_TXO_SUPPORT = "emxFoundation.e6wRestServices.TXOSupport";

    /**
     * Get automatic Interfaces for a specified type (for example HumanResource).
     * @param context - The user context
     * @param type
     * @return a map with the `key` being the type and the `value` a list of interfaces.
     * @exception FoundationException
     * @see {@link ExtensionUtil#getCustomInterfacesByType}
     */
    public static Map<String, StringList> getAutomaticInterfacesByType(Context context, String type) throws FoundationException
    {
        return getTypeInterfaces(context, type, true);
    }

    /**
     * Get all custom `attributes` plus custom `interfaces attributes`.
     * @param context - The user context
     * @param type - The type name
     * @return a `Field` list. Such list is kept into the cache.
     * @throws FoundationException
     */
    public static List<Field> getCustomAttributes(Context context, String type) throws FoundationException
    {
        @SuppressWarnings("unchecked")
        List<Field> list = (List<Field>) CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_FIELDS + type);
        if (list == null)
        {

            _logger.info("Getting custom attributes; type={}, tenant={}...", type, context.getTenant());
            _logger.debug("Getting custom interfaces...");

            String interfaces = StringUtil.join(getCustomInterfaces(context, type), ",");
            _logger.debug("setSpecializationInterfaces...");
            setSpecializationInterfaces(context, interfaces);
            _logger.debug("getAttributesInfo...");
            List<Select> selAttrI = getAttributesInfo(context, interfaces, "interface", true);
            _logger.debug("getAutomaticInterfaces...");
            List<String> autoI = getAutomaticInterfaces(context, interfaces);

            List<Select> selAttrT = null;

            if (isTXOSupportEnabled(context))
            {
                String customTypes = StringUtil.join(getCustomTypes(context, type), ",");
                selAttrT = getAttributesInfo(context, customTypes, "type", true);
            }
            else
                selAttrT = new ArrayList<>();
            // The list is cached only once it is filled and its selectables are fixed, so another
            // caller reading this key in the meantime finds none and builds its own.
            list = new ArrayList<>(selAttrI.size() + selAttrT.size());

            IncludeData incd;
            for (Selectable sel : selAttrI)
            {
                // The setting holds the owning interface name from getAttributesInfo. It decides
                // include-by-default and is then cleared so it does not appear in the field.
                incd = autoI.contains(sel.getSetting()) ? IncludeData.YES : IncludeData.NO;
                sel.setSetting(null); // Remove the setting.
                list.add(generateField(sel, incd));
            }
            for (Selectable sel : selAttrT)
                list.add(generateField(sel, IncludeData.YES));

            // The fix is applied once to the cached fields, so the clones returned below already
            // carry it.
            for (Field f : list)
                ServiceDefinition.fixFieldSelectable(context, f);
            CacheUtil.setCacheObject(context, KEY_CACHE_TYPE_FIELDS + type, list);
            _logger.info("Getting custom attributes; type={}, tenant={}... Done", type, context.getTenant());
        }
        // Return a `clone` list to prevent cache corruption.
        List<Field> result = new ArrayList<>(list.size());
        // Callers get clones, so changes to the returned fields, e.g. in checkMandatoryFields, do
        // not alter the cached list.
        for (Field f : list)
            result.add(ServiceDefinition.cloneField(f));
        return result;
    }

    /**
     * Synchronized because the shared cache map is a plain HashMap that is filled lazily.
     */
    public static synchronized Map<String, String> getBaseTypes(Context context, List<String> types) throws FoundationException
    {
        Map<String, String> result = new HashMap<>(types.size());
        @SuppressWarnings("unchecked")
        Map<String, String> cache = (Map<String, String>) CacheUtil.getCacheObject(context, KEY_CACHE_BASE_TYPES);
        if (cache == null)
        {
            cache = new HashMap<>();
            CacheUtil.setCacheObject(context, KEY_CACHE_BASE_TYPES, cache);
        }
        for (String type : types)
        {
            String baseType = cache.get(type);
            if (baseType == null)
            {
                baseType = getBaseType(context, type);
                // A type with no custom parent maps to itself, so it is cached as well and is not
                // queried again.
                cache.put(type, baseType);
            }
            result.put(type, baseType);
        }
        return result;
    }

    /**
     * Walks up through parents whose package carries a CustoPrefix property until it reaches a
     * type without one. It recurses once per level of derivation.
     */
    private static String getBaseType(Context context, String type) throws FoundationException
    {
        String result = type; // Input type
        String[] args =
                new String[] { type, "package.property[IPML.CustoPrefix].value != ''", "derived" };
        String derived = MqlUtil.mqlCommand(context, "list type $1 where $2 select $3 dump", args);
        if (!derived.isEmpty())
            result = getBaseType(context, derived);
        return result;
    }

    /**
     * Generate a new Field from a give Selectable.
     * @param sel - The Selectable
     * @param incd - Incude by default
     * @return a new `Field`
     */
    static Field generateField(Selectable sel, IncludeData incd)
    {
        Field f = new Field();
        f.setCustom(true);
        f.setName(sel.getName());
        f.setIncludeByDefault(incd);
        // Generate the selectable
        f.setSelectable(sel);
        Label l = new Label();
        f.setLabel(l);
        // Spaces in the attribute name become underscores to form the label key.
        l.setText("emxFramework.Attribute." + sel.getAttribute().replaceAll(" ", "_"));
        Sort s = new Sort();
        f.setSort(s);
        String attributeType = sel.getAttributeType();
        // An attribute type matching none of the four sort types leaves the sort type unset.
        if (SortType.STRING.value().equalsIgnoreCase(attributeType))
            s.setType(SortType.STRING);
        else if (SortType.DATE.value().equalsIgnoreCase(attributeType))
            s.setType(SortType.DATE);
        else if (SortType.INTEGER.value().equalsIgnoreCase(attributeType))
            s.setType(SortType.INTEGER);
        else if (SortType.REAL.value().equalsIgnoreCase(attributeType))
            s.setType(SortType.REAL);
        return f;
    }

    /**
     * Get `custom interfaces` for a specified type (for example `HumanResource`). This method returns also derivative types. <br>
     *
     * <pre>
     * &quot;HumanResource&quot; : [&quot;Mat License Class&quot;, &quot;Emp Desk Location&quot;, ... ]
     * </pre>
     *
     * @param context
     *            - The user context
     * @param type
     * @return a map with the `key` being the type and the `value` a list of interfaces.
     * @exception FoundationException
     * @see {@link ExtensionUtil#getAutomaticInterfacesByType}
     */
    private static Map<String, StringList> getCustomInterfacesByType(Context context, String type) throws FoundationException
    {
        return getTypeInterfaces(context, type, false);
    }

    private static Map<String, StringList> getTypeInterfaces(Context context, String type, boolean automatic) throws FoundationException
    {
        List<String> types = ObjectUtil.getTypeDerivatives(context, type);
        // The query matches interfaces attached to the type or any derivative. Automatic
        // interfaces are filtered by the IPML.Automatic property; custom ones by ParamActive or a
        // CustoPrefix package.
        String where = "type matchlist '" + StringUtil.join(types, ",") + "', ','";
        if (automatic)
            where += " && property[IPML.Automatic].value == 'Yes'";
        else
            where += " && (property[IPML.ParamActive].value == Yes || package.property[IPML.CustoPrefix].value != '')";
        String[] args = new String[] { "*", where, "type", "admintype", "name" };
        String result = MqlUtil.mqlCommand(context, "list interface $1 where $2 select $3 $4 $5 dump", args);
        return parseTypeInterfaces(context, types, result);
    }

    private static List<String> getCustomTypes(Context context, String type) throws FoundationException
    {
        List<String> types = ObjectUtil.getTypeDerivatives(context, type);
        String[] args = new String[] { StringUtil.join(types, ","), "package.property[IPML.CustoPrefix].value != ''" };
        String result = MqlUtil.mqlCommand(context, "list type $1 where $2", args);
        return StringUtil.splitString(result, "\n");
    }

    private static Map<String, StringList> parseTypeInterfaces(Context context, List<String> types, String result) throws FoundationException
    {
        List<String> adminTypes = new ArrayList<>();
        Map<String, StringList> types2interface = new HashMap<>();
        List<String> vals = StringUtil.splitString(result, "\n");
        for (String s : vals)
        {
            List<String> l = StringUtil.splitString(s, ",");
            // The types come before the `interface` admintype, which is followed by the interface name.
            int I = l.indexOf("interface");
            if (I == -1)
                continue;
            String interfaceName = l.get(I + 1);
            adminTypes.clear();
            for (String t : l.subList(0, I))
            {
                // Only types in the requested derivative set are kept. Their own derivatives are
                // then expanded, so each sub-type also receives the interface.
                if (types.contains(t))
                    adminTypes.add(t);
            }

            // If no listed type matched, an empty string is passed here.
            List<String> adminTypesAndDerivatives = ObjectUtil.getTypeDerivatives(context, StringUtil.join(adminTypes, ","));

            for (String t : adminTypesAndDerivatives)
            {
                StringList typeInterfaces = types2interface.get(t);
                if (typeInterfaces == null)
                {
                    typeInterfaces = new StringList();
                    types2interface.put(t, typeInterfaces);
                }
                typeInterfaces.add(interfaceName);
            }
        }
        return types2interface;
    }

    public static void getObjectExtensionsValue(Context context, ServiceParameters serviceParameters) throws FoundationException
    {
        String fieldName = serviceParameters.getJpoArgs().get("FieldName");
        // The busTypes JPO argument takes priority over the service reference input. One of them
        // is required.
        final String bt = serviceParameters.getJpoArgs().get("busTypes") != null ? serviceParameters.getJpoArgs().get("busTypes") : serviceParameters.getServiceReferenceInput();
        final Datacollection datacollection = serviceParameters.getDatacollection();
        if (bt == null)
            throw new FoundationUserException("Business types pattern required to identify the extensions.");

        List<String> interfaces = getCustomInterfaces(context, bt);
        Map<String, StringElements> extensions = getObjectExtensions(context, datacollection, interfaces);

        for (Dataobject d : datacollection.getDataobjects())
        {
            StringElements ext = extensions.get(d.getId());
            // Objects missing from the result map get a null value under the field name.
            d.getDataelements().put(fieldName, ext);
        }
    }

    /**
     * Returns the extensions ui range for the custom and automatic extensions of the business types pattern.<br>
     * Example of the returned ranges:<br>
     * 
     * <pre>
     * 
     * - `Person` = [IPML.PhysicalProduct]
     * - `IPML.Automatic` =[IPML.PhysicalProduct] // NOTE: In example the extension `IPML.PhysicalProduct` is an automatic extension.
     * </pre>
     * 
     * @param context
     * @param serviceParameters
     * @return the Range for the extensions.
     * @throws FoundationException
     */
    public static Range getObjectExtensionsRange(Context context, ServiceParameters serviceParameters) throws FoundationException
    {
        String bt = serviceParameters.getJpoArgs().get("busTypes") != null ? serviceParameters.getJpoArgs().get("busTypes") : serviceParameters.getServiceReferenceInput();
        if (bt == null)
            throw new FoundationUserException("Business types pattern required to identify the extensions.");
        Set<String> tmp = new HashSet<>();
        Map<String, StringList> typesInterfaces = getCustomInterfacesByType(context, bt);
        Range range = new Range();
        for (String type : typesInterfaces.keySet())
        {
            // One range item per type, showing its interfaces joined by commas. Two more items
            // follow holding the automatic and non-automatic interfaces across all types.
            String display = typesInterfaces.get(type).join(",");
            Range.Item item = new Range.Item();
            range.getItem().add(item);
            item.setValue(type);
            item.setDisplay(display);
            tmp.addAll(typesInterfaces.get(type));
        }
        List<String> all = new ArrayList<>(tmp);
        List<String> automatics = getAutomaticInterfaces(context, StringUtil.join(all, ","));
        String autoV = StringUtil.join(automatics, ",");
        // Whatever is not automatic is listed under IPML.NonAutomatic.
        all.removeAll(automatics);
        String customV = StringUtil.join(all, ",");

        Range.Item item = new Range.Item();
        range.getItem().add(item);
        item.setValue("IPML.Automatic");
        item.setDisplay(autoV);

        item = new Range.Item();
        range.getItem().add(item);
        item.setValue("IPML.NonAutomatic");
        item.setDisplay(customV);

        return range;
    }

    /**
     * Get all custom `interfaces attributes`.
     * @param context - The user context
     * @param datacollection
     * @param interfaces
     * @return a Map with `key` dataobject/s id and `value` the `StringExtensions` with custom attributes.
     * @throws FoundationException
     */
    private static Map<String, StringElements> getObjectExtensions(Context context, Datacollection datacollection, List<String> interfaces) throws FoundationException
    {
        List<String> customI = interfaces;
        // A single interface is listed twice in the select expression.
        if (customI.size() == 1)
        {
            customI = new ArrayList<>(interfaces);
            customI.add(customI.get(0));
        }
        String name = StringUtil.join(customI, ",");
        Select inexpr = new Select("customExtensions", "interface[" + name + "]", ExpressionType.BUS, null, true);
        List<Select> selects = new ArrayList<>();
        selects.add(inexpr);
        PrintData printData = new PrintData();
        // Objects are printed in chunks of 300.
        printData.setChunkSize((short) 300);
        ObjectUtil.print(context, datacollection, printData, selects, true);
        Map<String, StringElements> extensions = new HashMap<>();
        for (Dataobject d : datacollection.getDataobjects())
        {
            StringElements stringExtensions = d.getDataelements().getAsStringElements(inexpr.getName());
            // The intermediate select is removed from each dataobject so it does not leak into the
            // response. The values survive only in the returned map.
            d.getDataelements().remove(inexpr.getName()); // Remove intermediate extensions from dataobject.
            extensions.put(d.getId(), stringExtensions);
        }
        return extensions;
    }

    /**
     * Get details for a specified `attributes` of `custom interfaces` of interfaces list. The `interfaces` name support also pattern.<br>
     * For example:
     *
     * <pre>
     * &quot;VPMReference&quot;
     * &quot;IPML.*&quot;
     * </pre>
     *
     * The `interfaces list` is a comma based list (Used by MQL) as example:
     *
     * <pre>
     *  &quot;plm, IPML.*&quot;
     * </pre>
     *
     * <p>
     * <br>
     * NOTE: This method is used also to get custom data on `Types`; for types the `immediate` attributes are selected.
     *
     * To speedup the process is added `attribute` `valuetype` `maxlength` and `multiline` support.
     *
     * @param context - The user context
     * @param objects - The objects (comma separated list) used do retrieve information.
     * @param attributeOption - The option can be `interface`, `type` or `attribute`.
     * @param attributeInfo - If true then retrieve (slow query) the custom attribute detailed information (property[].name , property[].value) of specified interface; if false then the property are not retrieved. The custom information support following property:
     * 
     *            <pre>
     * - `Mandatory` = ('Yes' | 'No')
     * - `IPML.CustoUserAccess` = (Read | ReadWrite)
     * - `IPML.SIXW` = (ds6wg:any | null)
     * </pre>
     * 
     *            For performance issue is heavly suggested to set to this attribute to false and get the needed details on logic level.
     * @return the `list` of attributes properties.
     * @exception FoundationException
     */
    public static List<Select> getAttributesInfo(Context context, String objects, final String attributeOption, boolean attributeInfo) throws FoundationException
    {
        List<Select> result = new ArrayList<>();
        if (!objects.isEmpty())
        {
            // For types only the `immediate` attributes are selected, so inherited attributes are
            // not listed again for each derived type.
            String immediate = "type".equalsIgnoreCase(attributeOption) ? "immediate" : "";
            String options = "type".equalsIgnoreCase(attributeOption) ? "hidden" : "type";

            String[] args;
            String command;
            if ("attribute".equalsIgnoreCase(attributeOption))
            {
                args = new String[] { attributeOption, objects, "admintype", "id", "owner", "name", "type", "valuetype", "maxlength", "multiline" };
                command = "list $1 $2 select $3 $4 $5 $6 $7 $8 $9 $10 dump";
            }
            else
            {
                args = new String[] { attributeOption, objects, options, "admintype", "name", immediate + "attribute.owner", immediate + "attribute", immediate + "attribute.type", immediate
                    + "attribute.valuetype", immediate + "attribute.maxlength", immediate + "attribute.multiline"};
                command = "list $1 $2 select $3 $4 $5 $6 $7 $8 $9 $10 $11 dump";
            }
            String res = MqlUtil.mqlCommand(context, command, args);

            List<String> lines = StringUtil.splitString(res, "\n");
            List<String> types = new ArrayList<>();
            for (String line : lines)
            {
                List<String> fields = StringUtil.splitString(line, ",");
                // Rows are split on commas, and everything before the option keyword (the `type`
                // or `hidden` select values) is kept as the setting. Rows without the keyword are
                // skipped.
                int idx = fields.indexOf(attributeOption);
                if (idx == -1)
                    continue;
                types.clear();
                for (String s : fields.subList(0, idx))
                    types.add(s);
                String setting = StringUtil.join(types, ",");
                // Data
                List<String> info = fields.subList(idx + 1, fields.size());
                // The first value after the option keyword is the owning interface or type name.
                // It is removed so the remaining list divides evenly into the six blocks.
                String interfaceCustom = info.remove(0);
                int len = info.size();
                // Each row's select yields six parallel blocks after the owner: names, attribute
                // names, value types, attribute types, max lengths and multiline flags, each of
                // equal length. Integer division splits them, e.g. 12 values give blocks of 2
                // starting at 0, 2, 4, 6, 8 and 10.
                int range = 6;
                List<String> names = info.subList(0, len / range * 1);
                List<String> attributes = info.subList(len / range * 1, len / range * 2);
                List<String> valuetypes = info.subList(len / range * 2, len / range * 3);
                List<String> multivalType = info.subList(len / range * 3, len / range * 4);
                List<String> sizes = info.subList(len / range * 4, len / range * 5);
                List<String> multilines = info.subList(len / range * 5, len / range * 6);
                int idx0 = -1;
                // Remaining infos.
                for (String n : names)
                {
                    idx0++;
                    String attrName = attributes.get(idx0);
                    String vt = valuetypes.get(idx0);
                    String mv = multivalType.get(idx0);
                    String maxl = sizes.get(idx0);
                    String ml = multilines.get(idx0);

                    // Create SELECTABLE
                    Select sel;
                    result.add(sel = new Select());
                    sel.setName(attrName);
                    sel.setSetting(interfaceCustom);

                    // An empty owner means the attribute is global, so the bare attribute name is
                    // used. Otherwise the owner-qualified name, e.g. "Owner.Attr", is used for the
                    // select expression.
                    sel.setAttribute(n.isEmpty() ? attrName : n + "." + attrName);
                    sel.setAttributeType(vt);
                    sel.setExpression(DomainObject.getAttributeSelect(sel.getAttribute()));
                    sel.setType(ExpressionType.BUS);
                    sel.setMultivalue("multival".equalsIgnoreCase(mv));
                    sel.setAutosave(Autosave.TRUE);
                    sel.setMaxlength(maxl);
                    sel.setMultiline("TRUE".equalsIgnoreCase(ml) ? Boolean.TRUE : null);

                    // Insert here the "fix" for date attributes (timestamp).
                    if ("timestamp".equalsIgnoreCase(vt))
                    {
                        sel.setFormat(Format.UTC);
                        sel.setAttributeType(SortType.DATE.value());
                    }

                    // For interfaces the bus types are the types listed before the keyword and the
                    // interface is recorded separately. For other options the owner itself becomes
                    // the bus type.
                    sel.setBusTypes("interface".equalsIgnoreCase(attributeOption) ? setting : interfaceCustom);
                    sel.setBusInterfaces("interface".equalsIgnoreCase(attributeOption) ? interfaceCustom : null);
                    // One extra MQL call per attribute, so this is slow for large interface lists.
                    if (attributeInfo)
                    {
                        // Get info: print attribute **name** select property[].name property[].value property[].name property[].value property[].name property[].value dump
                        List<String> pr = StringUtil.splitString(MqlUtil.mqlCommand(context, "print attribute $1 select $2 $3 $4 $5 $6 $7 dump $8", new String[] { sel.getAttribute(),
                            "property[IPML.CustoUserAccess].name", "property[IPML.CustoUserAccess].value", "property[Mandatory].name", "property[Mandatory].value", "property[IPML.SIXW].name",
                            "property[IPML.SIXW].value", ServiceConstants.VALUE_SEPARATOR}), ServiceConstants.VALUE_SEPARATOR);
                        int propA = pr.indexOf("IPML.CustoUserAccess");
                        int mandatory = pr.indexOf("Mandatory");
                        int sixw = pr.indexOf("IPML.SIXW");
                        // The field is readonly if user doesn't have ReadWrite as its access level
                        sel.setEditable(propA != -1 ? pr.get(propA + 1).equals("ReadWrite") : false);
                        sel.setMandatory(mandatory != -1 ? pr.get(mandatory + 1).equals("Yes") : false);
                        sel.setSixw(sixw != -1 ? pr.get(sixw + 1) : "ds6wg:" + sel.getAttribute());
                    }
                }
            }
        }
        return result;
    }

    public static Range getAttributeUnitRange(Context context, String ai) throws FoundationException
    {
        Range range = null;
        // The `property[ManipulationUnit]` name/value pair, when present, precedes the unit names and labels.
        List<String> result = StringUtil.splitString(MqlUtil.mqlCommand(context, "print attribute $1 select $2 $3 $4 $5 $6 $7 dump", new String[] { ai, "dimension", "dimension.dbunit",
            "property[ManipulationUnit].name", "property[ManipulationUnit].value", "dimension.unit", "dimension.unit.label"}), ",");
        // With four values or fewer the attribute is taken to have no unit list, and null is
        // returned instead of a range.
        if (result.size() > 4)
        {
            result.remove(0); // Remove `dimension`
            // The database unit is taken out here, before the names and labels are split, and is
            // later used to flag the default item.
            String ms = result.remove(0);
            // When the ManipulationUnit name/value pair is present it is skipped, leaving the unit
            // names followed by their labels in two equal halves.
            if ("ManipulationUnit".equals(result.get(0)))
                result = result.subList(2, result.size());
            int len = result.size();
            int range2 = 2;
            // Names and labels are two parallel halves, e.g. 6 values give 3 names at indices 0 to
            // 2 and their 3 labels at indices 3 to 5.
            List<String> names = result.subList(0, len / range2 * 1);
            List<String> values = result.subList(len / range2 * 1, len / range2 * 2);

            String locale = context.getLocale().getLanguage();
            range = new Range();
            for (int i = 0; i < names.size(); i++)
            {
                String display;
                String name = names.get(i);
                String value = values.get(i);
                // Get international string.
                display = PropertyUtil.getRangeI18NString(context, "Dimension", name, locale);
                // The international string (naming convention) is the name of the unit; if the 2 are equal then we set the localized value obtained by value.
                display = name.equals(display) ? value : display;
                // Create the range item:
                Range.Item ri;
                range.getItem().add(ri = new Range.Item());
                // Set the name
                ri.setValue(name);
                ri.setDisplay(display);
                // Mark the database unit as default
                if (name.equals(ms))
                    ri.setDefault(true);
            }
        }
        return range;
    }

    /**
     * Set the specialization interfaces.
     * @param context - The user context
     * @param interfaces - the comma separated list of interface names.
     * @throws FoundationException
     */
    private static void setSpecializationInterfaces(Context context, String interfaces) throws FoundationException
    {
        // Omit for empty interfaces.
        if (interfaces.isEmpty())
            return;
        List<String> result;
        result = StringUtil.splitString(MqlUtil.mqlCommand(context, "list interface $1 where $2", new String[] { interfaces, "package.property[Specialization].value == Yes"}), "\n");
        addSpecializationInterfaces(context, result);
    }

    /**
     * Add specialization interface.
     * @param context - The user context
     * @param interfaces - The interface
     * @throws FoundationException
     */
    @SuppressWarnings("unchecked")
    private synchronized static void addSpecializationInterfaces(Context context, List<String> interfaces) throws FoundationException
    {
        List<String> list = (List<String>) CacheUtil.getCacheObject(context, KEY_CACHE_SPECIALIZATION_EXTENSIONS);

        // The cached list is updated in place or stored fresh. Duplicates are skipped, so the list
        // only grows. Synchronized to keep concurrent adds consistent.
        if (list == null)
        {
            list = new ArrayList<>();
            list.addAll(interfaces);
        }
        else
        {
            for (String i : interfaces)
                if (!list.contains(i))
                    list.add(i);
        }
        CacheUtil.setCacheObject(context, KEY_CACHE_SPECIALIZATION_EXTENSIONS, list);
    }

    /**
     * Get the specialization interfaces.
     * @param context - The user context.
     * @return the list of specialization interfaces.
     * @throws FoundationException
     */
    @SuppressWarnings("unchecked")
    public static List<String> getSpecializationInterfaces(Context context) throws FoundationException
    {
        List<String> result;
        List<String> list = (List<String>) CacheUtil.getCacheObject(context, KEY_CACHE_SPECIALIZATION_EXTENSIONS);
        if (list == null)
            result = new ArrayList<>();
        else
            result = new ArrayList<>(list);
        return result;
    }

    /**
     * Get `automatics interfaces`.
     * @param context - The user context.
     * @param interfaces - The interfaces
     * @return the list of automatic interfaces.
     * @throws FoundationException
     */
    private static List<String> getAutomaticInterfaces(Context context, String interfaces) throws FoundationException
    {
        List<String> result = null;
        if (!interfaces.isEmpty())
            result = StringUtil.splitString(MqlUtil.mqlCommand(context, "list interface $1 where $2", new String[] { interfaces, "property[IPML.Automatic].value == Yes"}), "\n");
        else
            result = new ArrayList<>(0);
        return result;
    }

    /**
     * Get custom `interfaces` for a specified **bustype**.
     *
     * This information are cached with **E6W_CUSTOM_EXTENSIONS_BY_TYPE** key.
     *
     * @param context - The user context
     * @param type - The bus type
     * @return a `List` of interfaces.
     * @see {@link ExtensionUtil#getCustomInterfacesByType}
     * @see {@link ExtensionUtil#getAutomaticInterfacesByType}
     * @exception FoundationException
     */
    @SuppressWarnings("unchecked")
    private synchronized static List<String> getCustomInterfaces(Context context, String type) throws FoundationException
    {
        Map<String, List<String>> cache = (Map<String, List<String>>) CacheUtil.getCacheObject(context, KEY_CACHE_CUSTOM_EXTENSIONS_BY_TYPE);
        if (cache == null)
        {
            cache = new HashMap<>();
            CacheUtil.setCacheObject(context, KEY_CACHE_CUSTOM_EXTENSIONS_BY_TYPE, cache);
        }
        List<String> customInterfaces = cache.get(type);
        if (customInterfaces == null)
        {
            List<String> types = ObjectUtil.getTypeDerivatives(context, type);
            // With TXO support, CustoPrefix package interfaces count as custom too. The closing
            // parenthesis of the where clause is supplied by this suffix in both cases.
            String param = isTXOSupportEnabled(context) ? " || package.property[IPML.CustoPrefix].value != '')" : ")";
            String where = "type matchlist '" + StringUtil.join(types, ",") + "', ','" + " && (property[IPML.ParamActive].value == Yes" + param;
            _logger.debug("getting customInterfaces; where={}...", where);
            String[] args;
            String command;
            args = new String[] { "*", where};
            command = "list interface $1 where $2";
            String res = MqlUtil.mqlCommand(context, command, args);
            List<String> lines = StringUtil.splitString(res, "\n");
            // Results are cached per type pattern for the cache's lifetime. A change to the TXO
            // setting does not clear entries already cached.
            cache.put(type, lines);
            customInterfaces = lines;
        }
        // A copy is returned so callers cannot change the cached entry.
        return new ArrayList<>(customInterfaces);
    }

    /**
     * Return if TXO Support is enabled.
     * @param context
     * @return true if support is enabled
     */
    public static boolean isTXOSupportEnabled(Context context)
    {
        synchronized (ExtensionUtil.class)
        {
            // The property is read once and kept for the JVM. Only setTXOSupport changes it after
            // that.
            if (_txoSupport == null)
                _txoSupport = "true".equalsIgnoreCase(PropertyUtil.getProperty(context, "emxFoundation.properties", POPERTY_TXO_SUPPORT));
        }
        return _txoSupport;
    }

    /**
     * Set the TXOSupport.
     * @param support
     */
    public static void setTXOSupport(boolean support)
    {
        synchronized (ExtensionUtil.class)
        {
            _txoSupport = support;
        }
    }

    public static void checkMandatoryFields(Context context, String objectId) throws FoundationException
    {
        _logger.debug("checking mandatory attributes for {}", objectId);
        String type = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { objectId, "type"});
        _logger.debug("getting custom attributes for {}", type);
        List<Field> fields = getCustomAttributes(context, type);

        _logger.debug("type {} has {} custom attributes", type, fields.size());
        // The list stays null when there are no fields, and every later use is guarded by that or
        // by the empty loop.
        List<Select> mandatories = fields.isEmpty() ? null : new ArrayList<Select>();

        for (Field f : fields)
            if (f.getSelectable().isMandatory())
            {
                mandatories.add((Select) f.getSelectable());
                // The label key is put in the setting so it can be translated into the error
                // message. This touches only the cloned fields.
                f.getSelectable().setSetting(f.getLabel().getText());
            }
        if (mandatories != null && !mandatories.isEmpty())
        {
            _logger.debug("type {} has {} custom mandatory attributes", type, mandatories.size());
            StringList non = new StringList();
            Dataobject d = ObjectUtil.print(context, objectId, null, mandatories);
            for (Selectable s : mandatories)
            {
                String v = (String) d.getDataelements().get(s.getName());
                // Only an empty string counts as missing. A null value, meaning not returned, is
                // not reported.
                if (v != null && v.isEmpty())
                    non.add(PropertyUtil.getTranslatedValue(context, null, s.getSetting()));
            }
            if (!non.isEmpty())
            {
                String mex = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.MandatoryCheck", context.getLocale());
                mex = mex.replace("%fields%", non.toString());
                _logger.error(mex);
                throw new FoundationUserException(mex);
            }
        }
        _logger.debug("checking mandatory attributes for {} is OK.", objectId);
    }

    /**
     * Returns the classification `attributes` of all `General Class` interfaces as fields.<br>
     * Each field name is prefixed with the interface name. If Attribute `Class Usage` is **Standard** then the selectable type is set to `REL`.
     *
     * @param context
     *            - The user context
     * @return the classification attribute fields of all interfaces.
     */
    public static List<Field> getClassificationAttributes(Context context) throws FoundationException
    {
        // Get `General Class`
        QueryData query = new QueryData();
        query.setTypePattern("General Class");
        List<Select> selectables = new ArrayList<>();
        selectables.add(ServiceConstants.SELECTABLE_ID);
        selectables.add(ServiceConstants.SELECTABLE_NAME);
        selectables.add(new Select("title", "attribute[Title]", ExpressionType.BUS, null, false));
        selectables.add(new Select("usage", "attribute[Class Usage]", ExpressionType.BUS, null, false));
        selectables.add(new Select("mxsysInterface", "attribute[mxsysInterface]", ExpressionType.BUS, null, false));
        Datacollection datacollection = ObjectUtil.query(context, query, selectables);
        Map<String, Dataobject> interface2Class = new HashMap<>();
        StringElements interfaces = new StringElements();
        for (Dataobject obj : datacollection)
        {
            String interfaceName = ((String) obj.get("mxsysInterface"));
            interfaces.add(interfaceName);
            interface2Class.put(interfaceName, obj);
        }

        // Select the attributes.
        List<Select> attributes = getAttributesInfo(context, StringUtil.join(interfaces, ","), "interface", false);
        Map<String, Dataobject> name2Class = new HashMap<>();
        List<Field> fields = new ArrayList<>();
        for (Selectable a : attributes)
        {
            String interfaceName = a.getBusInterfaces();
            Dataobject cls = interface2Class.get(interfaceName);
            // Class usage Standard switches the attribute select to a relationship expression.
            if ("Standard".equals((String) cls.get("usage")))
            {
                a.setType(ExpressionType.REL);
            }
            name2Class.put(interfaceName, cls);
            // Names are prefixed with the interface so attributes of the same name on different
            // classes stay distinct.
            a.setName(interfaceName + "." + a.getName());
            fields.add(generateField(a, IncludeData.YES));
        }
        return fields;
    }
}
