/*
 * Reads and rewrites per-table column setups for table views. Registered table ids come from the
 * items of a registration service definition. Column lists come from each table's own service
 * definition, overlaid with a companion "-custom" definition that can change hidden state, the
 * mapping of custom fields and column position. Columns are returned as data objects whose data
 * elements carry order, flags, label, mapping and range values. Updates rebuild the merged list,
 * apply the requested changes, renumber positions, store the custom definition as a page object
 * and then reload the service definition cache on all servers.
 */
package com.lanvebex.enovia.msf;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Services;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

/**
 * TableView2 Service provide easy and generic way for setup Manage In Table Component Setup 
 */
public class TableView2 implements ServiceConstants
{
    /**
     * Service definition whose item names are taken as the registered table ids; see
     * getRegisteredTableList.
     */
    private static final String REGISTRATION_SERVICE_NAME = "msf.TableRegisterations.v2";
    
    /**
     * Type written on every table data object returned by getRegisteredTables and getTableInfo.
     */
    private static final String STRING_MSF_VIEW = "MSF View";

    public static final String KEY_TABLE_ID = "tableId";
    public static final String KEY_COLUMN_ID = "columnId";

    /**
     * Data element keys of a column object; order, hidden and mappedTo are also read back from
     * update requests in updateTableColumns.
     */
    public static final String FIELD_COLUMN_ORDER = "order";
    public static final String FIELD_COLUMN_HIDDEN = "hidden";
    public static final String FIELD_COLUMN_MAPPED_TO = "mappedTo";
    public static final String FIELD_COLUMN_LABEL = "label";
    public static final String FIELD_COLUMN_CUSTOM = "custom";
    public static final String FIELD_COLUMN_DEFAULT_VALUE = "defaultValue";
    public static final String FIELD_COLUMN_RANGE_VALUES = "rangeValues";
    public static final String FIELD_COLUMN_RANGE_NLS_VALUES = "rangeValuesNLS";
    public static final String FIELD_COLUMN_RANGE_INFO_VALUES = "rangeValuesInfo";
    public static final String FIELD_COLUMN_EDITABLE = "editable";
    public static final String FIELD_COLUMN_MANDATORY = "mandatory";

    /**
     * Get Registered Tables List
     * 
     */
    public static Datacollection getRegisteredTables(Context context) throws FoundationException {
        List<String> tables = getRegisteredTableList(context);
        return convertToDatacollection(tables);
    }
    
    /**
     * Keeps only the requested ids that are registered, in request order; unknown ids are dropped
     * without error and a repeated id is kept once per occurrence. Example: registered [A,B] and
     * request [B,X,B] give [B,B].
     */
    public static Datacollection getTableInfo(Context context, Datacollection inputTables) throws FoundationException {
        List<String> registredTables = getRegisteredTableList(context);
        List<String> requestedTables = new ArrayList<String>(inputTables.getDataobjects().size());
        for (Dataobject inputTable : inputTables.getDataobjects())  {
            String tableId = inputTable.getId();
            if(registredTables.contains(tableId))  {
                requestedTables.add(tableId);
            }
        }
        return convertToDatacollection(requestedTables);
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static List<String> getRegisteredTableList(Context context) throws FoundationException {
       
        // Every top-level item name of the registration service is taken, whatever the item's
        // kind, in definition order; nested items are not descended into.
        List<String> registredTables = new ArrayList(5);
        
        Service registrationService = ServiceDefinition.getServiceDefinition(context, REGISTRATION_SERVICE_NAME);
        
        for(ServiceItem serviceItem : registrationService.getItems()){
            registredTables.add(serviceItem.getName());
        }
        
        return registredTables;
    }
    
    /**
     * Each id becomes an object with only its id and type set.
     */
    private static Datacollection convertToDatacollection(List<String> tables) throws FoundationException  {
        Datacollection datacollection = new Datacollection();
        
        for (String table : tables)  {
            Dataobject dataobject = new Dataobject();
            dataobject.setId(table);
            // Set type as MSF View
            dataobject.setType(STRING_MSF_VIEW);
            datacollection.getDataobjects().add(dataobject);
        }
        
        return datacollection;
    }

    /**
     * Get columns of the given tables
     * 
	 * @param context eMatrix context
     * @param inputTables tables identified by their ids
     * @return Datacollections
     */
    public static Datacollections getTableColumns(Context context, Datacollection inputTables) throws FoundationException {
        // Builds one column collection per input object, in input order; ids are not checked
        // against the registration list here.
        Datacollections result = new Datacollections();
        
        for(Dataobject dataobject : inputTables.getDataobjects()) {
            Datacollection tableColumns = getTableColumns(context, dataobject.getId());
            result.getDatacollections().add(tableColumns);
        }
        
        return result;
    }

    private static Datacollection getTableColumns(Context context, String tableId) throws FoundationException
    {
        // Main definition
        Datacollection columns = new Datacollection();
        
        // Get Main table services and custom definition
        List<Field> fieldList = getTableFieldsPlusCustom(context, tableId);
        
        // Order is 1-based and follows list position after the custom merge, so the first column
        // gets 1 whatever sort value its field holds.
        int order = 1;
        for(Field field : fieldList) {
            Dataobject column = convertFieldToColumn(context, field, order++);
            columns.getDataobjects().add(column);
        }
        
        return columns;
    }

    private static List<Field> getTableFieldsPlusCustom(Context context, String tableId) throws FoundationException {

        // Get base
        HashMap<String, Field> fieldsMap = new HashMap<String, Field>();
        // fieldsMap receives each base field by name so the merge below can find it. With no base
        // fields, the custom definition is not read at all.
        List<Field> tableFields = getTableFields(context, tableId, fieldsMap, true);
        
        if (!tableFields.isEmpty())
        {
            // Verify if custom setup exist
            Service customService = ServiceDefinition.getServiceDefinition(context, getCustomTableName(tableId));
            // A table without a "-custom" definition returns its base fields unchanged.
            if (customService != null) {
                
                // Custom definition overrides hidden state, mapping and order of the base fields
                List<ServiceItem> customOverrides = customService.getItems();
                mergeTables(customOverrides, tableFields, fieldsMap);
            }
        }
        
        return tableFields;
    }

    /**
     * Fetch fields of a service definition
     * 
     * @param context
     * @param servicename
     * @return list of field
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static List<Field> getTableFields(Context context, String servicename, Map<String, Field> fieldMap, boolean fetchCustom) throws FoundationException{
        
        // main return type
        List<Field> fields = new ArrayList<Field>();
        
        // Service list
        List<ServiceItem> items = null;
        
        // Two sources. With fetchCustom, the service is run through ServiceBase.getData with
        // $definition set to nodata, and the definition it returns is used. Otherwise the stored
        // service definition is read directly, and an unknown name leaves items null, so an empty
        // list is returned.
        if (fetchCustom)
        {
            ServiceParameters serviceReqParams = new ServiceParameters();
            serviceReqParams.setServiceName(servicename);
            ArgMap jpoArgs = new ArgMap();
            jpoArgs.put("$definition", "nodata");
            serviceReqParams.setServiceArgs(jpoArgs);
            // Fetch UI fields
            items = ServiceBase.getData(context, serviceReqParams).getDefinition();
        }
        else
        {
            Service stageService = ServiceDefinition.getServiceDefinition(context, servicename);
            if (stageService != null) 
            {
                items = stageService.getItems();
            }
        }
        
        if (items != null)
        {
            // Fields are gathered in a local map first and copied into the caller's map only when
            // one was given. For a duplicate name the map keeps the last field, while the list
            // keeps both.
            HashMap<String, Field> partialMap = new HashMap<>();
            
            // Iterate the fields and identify custom fields
            extractFields(items, fields, partialMap, fetchCustom);
            
            // Add to fieldMap
            if (fieldMap != null)
            {
                fieldMap.putAll(partialMap);
            }
        }
        
        return fields;
    }
    
    /**
     * Example: tableId "parts" gives "parts-custom", the definition holding the overrides for that
     * table.
     */
    private static String getCustomTableName(String tableId) {
        return tableId + "-custom";
    }
    
    @SuppressWarnings("rawtypes")
    private static void extractFields(List<ServiceItem> items, List<Field> fields, Map<String, Field> fieldMap, boolean fetchCustom) {
        // Depth-first walk: fields of nested Service items are flattened in place, so they appear
        // at the nested item's position in the list.
        for (ServiceItem item : items)  {
            if (item instanceof Field)  {
                Field field = (Field)item;
                
                // Skip unlabeled fields
                if (fetchCustom && field.getLabel() == null) continue;
                
                fields.add(field);
                fieldMap.put(field.getName(), field);

                // Code to ensure by default hidden for custom field
                if (field.isCustom() != null &&  field.isCustom() )
                {
                    // Custom fields start hidden here; a custom definition can set hidden back to
                    // false in mergeTables, which runs afterwards.
                    field.setHidden(true);
                }
                
            }
            else if (item instanceof Service) {
                extractFields(((Service)item).getItems(), fields, fieldMap, fetchCustom);
            }
        }
    }

    /**
     * Overlays override fields onto the base fields by name; overrides with no matching base field
     * are ignored. Base field objects are changed in place, so the caller's list and map see the
     * same updates.
     */
    private static void mergeTables(List<ServiceItem> customOverrides,  List<Field> tableFields,  Map<String, Field> originMap) 
    {
        Map<Integer, Field> changedCustom = new HashMap<>();
        
        for (ServiceItem serviceItem : customOverrides) {
            if (serviceItem instanceof Field) {
                Field overrideField = (Field)serviceItem;
                Field originField = originMap.get(overrideField.getName());
                
                if ( originField != null) {
                    if (overrideField.isHidden() != null)
                    {
                        // Hidden is copied only when the override states it; otherwise the base
                        // value stays.
                        originField.setHidden(overrideField.isHidden());
                    }
                    
                    // Its custom field update attribute name
                    if (originField.isCustom() != null &&  originField.isCustom() && overrideField.getSelectable() != null)
                    {
                        // Only custom base fields take the override's mapping setting, and the
                        // base field's existing selectable object receives it.
                        originField.getSelectable().setSetting(overrideField.getSelectable().getSetting());
                    }
                    
                    Sort sort = overrideField.getSort();
                    // The sort order is a 0-based list index. Moved fields are taken out of the
                    // list first and reinserted below in ascending order; two overrides with the
                    // same order share one map key, and the later one takes it.
                    if (sort != null && sort.getOrder() != null) {
                        
                        originField.setSort(overrideField.getSort());

                        tableFields.remove(originField);
                        
                        changedCustom.put(overrideField.getSort().getOrder(), originField);
                    }
                }
            }
        }
        
        // Sort changed columns
        TreeMap<Integer,Field> sortedMap = new TreeMap<Integer,Field>(changedCustom);
        // Example: base [A,B,C,D] with D at order 0 and A at order 2. Removal leaves [B,C], D goes
        // to index 0 giving [D,B,C], and A goes to index 2 giving [D,B,A,C]. Inserting in
        // ascending order keeps each earlier insert from shifting the later targets.
        for (Map.Entry<Integer, Field> entry : sortedMap.entrySet()) {
            // An order greater than the current list size places the field at the end of the list.
            tableFields.add(Math.min(entry.getKey(), tableFields.size()), entry.getValue());
        }
    }

    /**
     * Builds one column object. Each data element is written only when the field has a value for
     * it, except order, which is always written.
     */
    private static Dataobject convertFieldToColumn(Context context, Field field, int order) {
        
        Dataobject column = new Dataobject();
        
        column.setId(field.getName());
        
        DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_ORDER, String.valueOf(order));

        if (field.isCustom() != null) {
            DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_CUSTOM, field.isCustom().toString());
        }

        if (field.isHidden() != null)  {
            DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_HIDDEN, field.isHidden().toString());
        }

        if (field.getLabel() != null) {
            DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_LABEL, field.getLabel().getText());
        }

        // The selectable's attribute type becomes the column type and also decides below whether
        // the range default is handled as a date.
        String columnType = field.getSelectable() != null ? field.getSelectable().getAttributeType() : null;

        if ( field.getSelectable() != null) {

            column.setType(columnType);
            DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_MAPPED_TO, field.getSelectable().getSetting());

            Boolean isEditable = field.getSelectable().isEditable();

            // Editable is written only when explicitly false and mandatory only when explicitly
            // true, both as lowercase strings; otherwise the element is left out.
            if (isEditable != null && !isEditable)
                DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_EDITABLE, "FALSE".toLowerCase());

            Boolean isMandatory = field.getSelectable().isMandatory();

            if (isMandatory != null && isMandatory)
                DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_MANDATORY, "TRUE".toLowerCase());

        }

        if (field.getRange() != null) {

            if ("date".equals(columnType)) {
                
                try {
                    // A date default is parsed with the platform's generic parser and rewritten in
                    // the ISO-8601 pattern in UTC with milliseconds; when parsing throws
                    // MatrixException, the raw string is stored instead.
                    Date date = DateFormatUtil.parseGeneric(field.getRange().getDefaultValue());
                
                    // Use SimpleDateFormat to format the Date to a String according to the ISO standard
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                
                    // Set the time zone to UTC
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_DEFAULT_VALUE, dateFormat.format(date));

                }
                catch (MatrixException matrixException) {
                    // Date is not parsed properly, just add it has it is
                    DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_DEFAULT_VALUE, field.getRange().getDefaultValue());
                }
            }
            else
            {
                DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_DEFAULT_VALUE, field.getRange().getDefaultValue());
            }

            // Range items fill three parallel lists by index: value, display text and help info. A
            // missing help info is stored as an empty string so the indexes stay aligned.
            if (!field.getRange().getItem().isEmpty()) {

                List<String> values = new ArrayList<String>();
                List<String> nlsValues = new ArrayList<String>();
                List<String> helpInfoValues = new ArrayList<String>();

                for (Range.Item item : field.getRange().getItem()) {
                    values.add(item.getValue());
                    nlsValues.add(item.getDisplay());

                    // An item flagged as default replaces the default value set above; when
                    // several items are flagged, the last one wins.
                    if (item.isDefault() != null && item.isDefault())
                        DataelementMapAdapter.setDataelementValue(column, FIELD_COLUMN_DEFAULT_VALUE, item.getValue());

                    helpInfoValues.add(item.getHelpinfo() != null ? item.getHelpinfo() : "");
                }

                DataelementMapAdapter.setDataelementValues(column, FIELD_COLUMN_RANGE_VALUES, values);
                DataelementMapAdapter.setDataelementValues(column, FIELD_COLUMN_RANGE_NLS_VALUES, nlsValues);
                DataelementMapAdapter.setDataelementValues(column, FIELD_COLUMN_RANGE_INFO_VALUES, helpInfoValues);
            }
        }

        return column;
    }

    /**
     * Rebuilds the full merged column list from the stored definitions, applies the requested
     * column changes and writes the whole custom definition back; columns not named in the request
     * keep their existing overrides. Throws FoundationUserException before reading anything when
     * hasTableViewsEditAcces is false.
     */
    public static void updateTableColumns(final Context context, String tableId,  List<Dataobject> updateCustomFields) throws FoundationException 
    {
        // validate access
        if(!hasTableViewsEditAcces(context))
        {
            throw new FoundationUserException("Error: you do not have proper permissions to modify table views.");
        }
        
        Map<String, Field> tableFieldMap = new HashMap<>();
        
        // Stored definitions are read directly here (fetchCustom false), so unlabeled fields are
        // kept, unlike on the read path.
        List<Field> tableFields = getTableFields(context, tableId, tableFieldMap, false);
        
        // Get custom 
        String customTableId = getCustomTableName(tableId);
        
        Map<String, Field> customFieldMap = new HashMap<>();
        
        // A table with no custom definition yields an empty list and map, so every change below
        // creates a new override. Merging first puts tableFields in the currently stored order and
        // gives base fields the stored Sort objects.
        List<Field> customFields = getTableFields(context, customTableId, customFieldMap, false);
        
        //Merge 
        mergeTables(new ArrayList<>(customFields), tableFields, tableFieldMap);
        
        // Apply changes
        
        Map<Integer, Field> changedCustom = new HashMap<>();

        for (Dataobject dataobject : updateCustomFields) {

            String columnId = dataobject.getId();
            
            // Columns whose id is not a field of the base table are ignored.
            Field tableField = tableFieldMap.get(columnId);

            if (tableField != null) {

                Field customField = customFieldMap.get(columnId);

                //if it does not exist then simple create the field object
                if (customField == null) {
                    // A new override has only a name; it gets hidden, mapping or sort only from
                    // this request.
                    customField = new Field();
                    customField.setName(columnId);
                    
                    customFieldMap.put(columnId, customField);
                }
                
                String order = DataelementMapAdapter.getDataelementValue(dataobject, FIELD_COLUMN_ORDER);
                String hidden = DataelementMapAdapter.getDataelementValue(dataobject, FIELD_COLUMN_HIDDEN);
                String mappedTo = DataelementMapAdapter.getDataelementValue(dataobject, FIELD_COLUMN_MAPPED_TO);

                if (hidden != null) {
                    // Boolean.valueOf treats any text other than "true", ignoring case, as false.
                    customField.setHidden(Boolean.valueOf(hidden));
                }

                // Mapping is accepted only for custom base fields, and a fresh Selectable replaces
                // any stored one.
                if (mappedTo != null && tableField.isCustom() != null &&  tableField.isCustom()) {
                    Selectable selectable = new Selectable();
                    customField.setSelectable(selectable);
                    selectable.setSetting(mappedTo);
                }
                
                if (order != null) 
                {
                    // A non-numeric order throws NumberFormatException and ends the update before
                    // the page is written. totalOrders adds back the fields already moved out, so
                    // the value is clamped to 1 through the column count and then made 0-based:
                    // with 5 columns, "9" becomes 5 and then index 4, and "0" becomes 1 and then
                    // index 0.
                    int orderValue = Integer.valueOf(order);
                    
                    int totalOrders = tableFields.size()+ changedCustom.size();
                    
                    orderValue = orderValue < 1 ? 1 : orderValue;
                    
                    orderValue = orderValue > totalOrders ? totalOrders : orderValue;
                    
                    // order from service start from 0
                    orderValue--;
                    
                    // One Sort object is shared by the override and the base field, so the
                    // renumbering below also updates the order stored in the custom definition.
                    Sort sort = new Sort();
                    customField.setSort(sort);
                    sort.setOrder(orderValue);
                    
                    // merging to the table field
                    
                    tableFields.remove(tableField);
                    
                    changedCustom.put(orderValue, tableField);
                    
                    tableField.setSort(sort);
                }

            }

        }
        
        // Add orderChanges
        // Sort changed columns
        TreeMap<Integer,Field> sortedMap = new TreeMap<Integer,Field>(changedCustom);
        for (Map.Entry<Integer, Field> entry : sortedMap.entrySet()) {
            // Ascending insertion, using the same scheme as mergeTables.
            tableFields.add(entry.getKey(), entry.getValue());
        }
        
        //ReOrder final elements  
        int order = -1;
        // Each field that has a Sort is renumbered to its actual 0-based index in the final list;
        // fields without a Sort stay without one.
        for (Field f : tableFields){
            order++;
            if (f.getSort() != null) f.getSort().setOrder(order);   
        }
        
        // Create final custom list
        ArrayList<Field> fields = new ArrayList<Field>(customFieldMap.size());
        ArrayList<String> fieldKeys = new ArrayList<String>(customFieldMap.keySet());
        // Only overrides of fields still present in the base table are stored, so overrides for
        // names the base table no longer has are dropped. Each stored override takes the base
        // field's Sort so that its order matches the renumbered position.
        for (String key : fieldKeys)  {
            Field tF = tableFieldMap.get(key);
            Field cF = customFieldMap.get(key);
            
            if (tF != null)
            {
                cF.setSort(tF.getSort());
                
                addFieldBasedOnOrder(fields, cF);
            }
            

        }
        
        // The custom definition is one Service named "<tableId>-custom", wrapped in Services and
        // serialized with the ServiceDefinition marshaller.
        Service service = new Service();
        service.setName(customTableId);
        service.getItems().addAll(fields);
        
        Services services = new Services();
        services.getItems().add(service);
        
        // Store the custom definition in the page object
        String content = ServiceDefinition.marshalServiceObject(services, ServiceDefinition.getMarshaller());
        // The page name adds an "msf-" prefix to the custom definition name.
        updatePageObject(context, "msf-" + getCustomTableName(tableId), content);
    }
    
    /**
     * Add ordered fields
     * 
     */
    @SuppressWarnings("rawtypes")
    private static void addFieldBasedOnOrder(List<Field> fields, Field field) {
        
        // Keeps the list sorted by ascending order, with fields that have no order after all
        // ordered ones. The scan stops at the first field without a Sort or with a larger order,
        // so a field equal to an existing order goes after it. Example: orders [0,3,none] plus 3
        // give [0,3,3,none].
        Sort sort = field.getSort();
        if (sort != null) {
            Iterator<Field> iterator = fields.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                Field current_field = iterator.next();
                if (current_field.getSort() == null ||  sort.getOrder() < current_field.getSort().getOrder()) break;
                i++;
            }
            fields.add(i, field);
        } else {
            fields.add(field);
        }

    }
    
    private static void updatePageObject(final Context context, final String name, final String pageContent) throws FoundationException {
        
        // Check if page exist
        final String LIST_PAGE = "list page $1";
        
        // An empty result from "list page" means no page with that name exists yet, so one is
        // created; otherwise its content is replaced. Name and content are passed as the $1 and $2
        // parameters.
        String pageData = MqlUtil.mqlCommand(context, LIST_PAGE, new String[] {name});
        
        String creationMQL = "add page $1 content $2";
        String modifyMQL = "modify page $1 content $2";        
        
        if (pageData.isEmpty())  {
            MqlUtil.mqlCommand(context, false, creationMQL , true, new String[] { name, pageContent });
        }
        else {
            MqlUtil.mqlCommand(context, false,  modifyMQL, true, 
                    new String[] {name, pageContent});
        }
        
        // The cache reload on all servers follows every write, whether the page was created or
        // modified.
        ServiceDefinition.reloadCacheAllServers(context);    
    }
    

    /**
     * Used to assess whether the currently logged in user has access to modify
     * table views.
     * 
     * @param context the eMatrix <code>Context</code> object   
     */
    public static boolean hasTableViewsEditAcces(Context context) throws FoundationException{
        // Edit access is granted exactly when ContextUtil.isAdminUser reports the context user as
        // an admin.
        return ContextUtil.isAdminUser(context);
    }

}
