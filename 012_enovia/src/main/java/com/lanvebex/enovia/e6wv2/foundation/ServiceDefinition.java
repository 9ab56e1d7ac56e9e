package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ExtensionUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Arg;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.BaseReference;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Cardinality;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datafunctions;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandRelData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Image;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ImageSize;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ImageSource;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ImportServices;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Jpo;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.JpoData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.JpoUpdatedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.License;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ProxyDataRequirement;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.RefService;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SampleDataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Services;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ContextMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ContextMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.framework.ui.UIExpression;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Service definition parsing and metadata
 */
public class ServiceDefinition implements ServiceConstants
{
    protected static final String SERVICE_JAXB_PATH = "com.lanvebex.enovia.e6wv2.foundation.jaxb";

    private static JAXBContext JAXB_CONTEXT =null;

    public static final String EXTENSION_SUFFIX = "-custom";

    protected static final String MASTER_PAGE_DEFINITION = "master-services";
    protected static final String MASTER_CUSTOM_PAGE_DEFINITION = MASTER_PAGE_DEFINITION + EXTENSION_SUFFIX;

    private static final String PAGE_OBJECTS_TO_CHECK_TIMESTAMP;
    protected static final List<String> PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST = new ArrayList<>(3);

    private static final String KEY_CACHE_SERVICES = "E6W_SERVICES_CACHE_V2";
    private static final String KEY_CACHE_SERVICES_DATE = "E6W_SERVICES_CACHE_DATE_V2";
    private static final String KEY_IGNORE_RELOAD_CACHE_CHECK = "ignoreReloadCacheCheck";

    static {
        // The JAXB context is built once and shared across threads; unmarshallers and marshallers
        // are created per use. If this fails, every later load throws when it tries to create one.
        try { // create once and for all the JAXB Context; so that thread can use it
            JAXB_CONTEXT =  JAXBContext.newInstance(SERVICE_JAXB_PATH);
        } catch(Exception e) {
            System.out.println("Invalid JAXB Path: "+ SERVICE_JAXB_PATH);
            System.out.println(e.getMessage());
        }

        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.add(MASTER_PAGE_DEFINITION);
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.add(MASTER_CUSTOM_PAGE_DEFINITION);
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.add("emxFrameworkStringResource_en_Custom.properties");
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP = StringUtil.join(PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST, ",");
    }

    /**
     * Reload the cache on all servers.
     * @param context
     * @throws FoundationException
     */
    public static void reloadCacheAllServers(Context context) throws FoundationException {
        //forces a change in master-services-custom (if exist otherwise add) to force the cache reload on all servers
        System.out.println("Info: reset e6w cache across all servers by: "+context.getUser());
        // An empty listing means the custom page does not exist yet; creating it changes the
        // watched timestamp just as a modify would.
        if (MqlUtil.mqlCommand(context, "list page $1", MASTER_CUSTOM_PAGE_DEFINITION).isEmpty()){
            MqlUtil.mqlCommand(context, false, "add page $1", true, new String[] {MASTER_CUSTOM_PAGE_DEFINITION});
        }
        else {
            // Toggling the hidden flag only changes the page's modified timestamp. Other servers
            // see a changed timestamp on their next first-call check and rebuild their own caches.
            MqlUtil.mqlCommand(context, false, "modify page $1 $2 $3", true,
                new String[] {MASTER_CUSTOM_PAGE_DEFINITION, "hidden", "!hidden"});
        }
        reloadCache(context);
    }
    /**
     * Reload the cache on this server
     * @param context the {@link Context} to connect with
     */
    public static void reloadCache(Context context) throws FoundationException {
        System.out.println("Info: reload e6w cache by: "+context.getUser());
        loadServices(context, false, true);
    }
    /**
     * returns the service definition for the given serviceName or null if the service is not defined. Concrete definitions are
     * obtained from the cache.
     * @param context the {@link Context} to connect with
     * @param serviceName the name of the service to get
     * @return the {@link Service} object
     */
    public static Service getServiceDefinition(Context context, String serviceName) throws FoundationException {

        // The attribute is absent only on the first call for a context, so only that call forces
        // the timestamp comparison against the cached date; later calls return the cache as is.
        boolean isCacheCheckIgnored = ((String) ContextUtil.getAttribute(context, KEY_IGNORE_RELOAD_CACHE_CHECK)) == null;
        if (isCacheCheckIgnored) { // check the timestamp only on the first call for this context
            ContextUtil.setAttribute(context, KEY_IGNORE_RELOAD_CACHE_CHECK, "TRUE");
        }
        return getClonedService(loadServices(context, isCacheCheckIgnored, false), serviceName);
    }

    /**
     * Generate the service definition.
     * for development tool only
     *
     * @param fileServiceImpactNames file collection for the input file
     * @param serviceName service name
     */
    public static Service getServiceDefinition(List<File> fileServiceImpactNames, String serviceName)
            throws FoundationException {
        Map<String, ServiceItem> map = readPageDefinitions(fileServiceImpactNames);
        Unmarshaller unmarshaller = getUnmarshaller();
        return getClonedService(processServiceDefinitions(null, map, unmarshaller), serviceName);
    }

    /**
     * return a clone of service definition for service name. Uses for get from cache, we must return the clone not
     * the object in cache
      * @param serviceName service name
     * @return cloned service
     */
    private static Service getClonedService(Map<String, Service> serviceMap, String serviceName) {
        Service service = serviceMap.get(serviceName);
        if (service != null) {
            service = cloneService(service, new HashMap<>(10));
        }
        return service;
    }

    /**
     * get the unmarshaller to unmarshall xml to pojo
     *
     * @return unmarshaller
     * @throws FoundationException service exception
     */
    private static Unmarshaller getUnmarshaller() throws FoundationException {
        try {
            return JAXB_CONTEXT.createUnmarshaller();
        }
        catch (Exception e) {
            throw new FoundationException("Unable to create Un-marshaller:" + e.getMessage());
        }
    }

    /**
     * get the marshaller to marshall pojo to xml
     *
     * @return marshaller
     * @throws FoundationException service exception
     */
    public static Marshaller getMarshaller() throws FoundationException {
        try {
            return JAXB_CONTEXT.createMarshaller();
        } catch(Exception e) {
            throw new FoundationException("Unable to create marshaller:"+e.getMessage());
        }
    }

    /**
     * Loads the service definitions based on the content of the master page, master-services
     * If there is a user defined 'custom' override page, then it will be loaded in addition 'master-services-custom'
     * The definitions will be cached, and can be accessed via the getServiceDefinition(Context, String) method.
     * @param context the {@link Context} to connect with
     */
    private static Map<String, Service> loadServices(Context context, boolean checkTransactionTime, boolean forceRebuild) throws FoundationException {
        // check if we have the cache
        synchronized (ServiceDefinition.class) { // sync the function only when caching and if we must load the first time
            // Cache lookup and rebuild happen under one class lock, so concurrent callers never
            // build the map twice or see a half-filled cache.
            Map<String, Service> serviceMap = (Map<String, Service>) CacheUtil.getCacheObject(context, KEY_CACHE_SERVICES);

            // load only if null
            if (serviceMap == null || checkTransactionTime || forceRebuild) {

                // check if we have an updated service version; using ts or forced
                String cacheDate = getServiceDefinitionTimestamp(context);
                try {
                    // if cache not empty; may be valid
                    if (serviceMap != null) {
                        // check ts to define again
                        String currDate = (String) CacheUtil.getCacheObject(context, KEY_CACHE_SERVICES_DATE);

                        // A forced rebuild, or any change in the name/modified listing of the
                        // watched pages, discards the cached map; a missing cached date never
                        // equals the listing and also forces a rebuild.
                        if (forceRebuild || !cacheDate.equals(currDate)) {
                            serviceMap = null;
                        }
                    }

                    if (serviceMap == null) {
                        // The whole cache is cleared before rebuilding, not just the service keys,
                        // so any other entry held by CacheUtil is dropped too.
                        CacheUtil.clearCache(context);
                        Unmarshaller unmarshaller = getUnmarshaller();
                        Map<String, ServiceItem> map = new HashMap<>(100);

                        // for master definition to unmarshall/cache
                        readPageDefinitions(context, map, MASTER_PAGE_DEFINITION, unmarshaller);
                        // for fix the symbolic name
                        fixSymbolicNames(context, new ArrayList<>(map.values()));

                        serviceMap = processServiceDefinitions(context, map, unmarshaller);
                        CacheUtil.setCacheObject(context, KEY_CACHE_SERVICES, serviceMap);
                        // The date is stored next to the map so a later check can find a page
                        // change made on any server.
                        CacheUtil.setCacheObject(context, KEY_CACHE_SERVICES_DATE, cacheDate);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    throw new FoundationException(e);
                }
            }
            return serviceMap;
        }
    }

    /**
     * Get the timestamp string for all the page objects in {@link ServiceDefinition#PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST}
     * @param context the {@link Context} to connect with
     * @return the timestamp
     */
    private static String getServiceDefinitionTimestamp(Context context) throws FoundationException {
        // get the time stamp to be used for caching purposes
        String result = MqlUtil.mqlCommand(context, "list page $1 select $2 $3 dump",
            new String[] {PAGE_OBJECTS_TO_CHECK_TIMESTAMP, "name", "modified"});
        // Lines are sorted so the timestamp string does not depend on the order the database lists
        // the pages in, and equal states always compare equal.
        List<String> resultList = StringUtil.splitString(result, "\\n");
        Collections.sort(resultList);
        return StringUtil.join(resultList, "\n");
    }

    /**
     * Processes the service definitions, ie. remove protected items and create data classes for services on demand.
     * @param context the {@link Context} to connect with
     * @param definitions the service definition parsed from the pages.
     * @param unmarshaller unmarshaller
     * @return a map of service items.
     */
    private static Map<String, Service> processServiceDefinitions(Context context, Map<String, ServiceItem> definitions, Unmarshaller unmarshaller) throws FoundationException {
        List<ServiceItem> definitionList = new ArrayList<>(definitions.values());

        List<Selectable> selectables = new ArrayList<>();
        processItems(context, definitionList, definitions, selectables);

        try { //Add attribute informations to defined fields (type, maxlength, multiline)
            // Attribute details are enrichment only; a failure here is logged and the definitions
            // are still built without them.
            retrieveAttributeInfo(context, selectables);
        } catch (Exception e) {
            e.printStackTrace();
            //In case an error occurs during this process, continue
        }


        Marshaller marshaller = getMarshaller();
        for (ServiceItem service : definitionList) {
            processReferences(service, definitions, marshaller, unmarshaller);
        }

        Map<String, Service> serviceMap = new HashMap<>(definitionList.size());
        for (ServiceItem serviceItem : definitionList) {
            // Only top-level Service items become addressable services; fields and references at
            // root level are resolved but not returned.
            if (!(serviceItem instanceof Service)) {
                continue;
            }

            try {
                // create data classes for services that have JPO support
                createDataCollection(serviceItem, null, ((Service)serviceItem).getSingleCardinality(),((Service)serviceItem).getStructured());
            }
            catch (Exception e) {
                System.out.println("Unable to process service: " + serviceItem.getName() + "\n" + e.getMessage());
                e.printStackTrace();
                continue;
            }
            processJsonldContext((Service) serviceItem);

            serviceMap.put(serviceItem.getName(), (Service)serviceItem);

        }
        return serviceMap;
    }

    /**
     * Retrieve attribute information like type, maxlength for attributes that doesn't have this informations specified in XML
     * @param selectables List of {@link Selectable} to feed informations
     * @throws FoundationException
     */
    private static void retrieveAttributeInfo(Context context, List<Selectable> selectables) throws FoundationException {
        if (!selectables.isEmpty()) {

                Set<String> availableAttributes = new HashSet<>();

                for (Selectable f : selectables) {
                    availableAttributes.add(f.getAttribute());
                }

                List<String> availableAttributesList = new ArrayList<>(availableAttributes);

                String jointAvailableAttributes = StringUtil.join(availableAttributesList, ",");

                List<Selectable> importedData = ExtensionUtil.getAttributesInfo(context, jointAvailableAttributes, "attribute",
                    false);

                Map<String, Selectable> sortedFromDB = new HashMap<>(importedData.size());
                for (Selectable selectable : importedData) {
                    sortedFromDB.put(selectable.getAttribute(), selectable);
                }

                for (Selectable selectable : selectables) {
                    Selectable selFromDB = sortedFromDB.get(selectable.getAttribute());
                    mergeSelects(selFromDB, selectable); //Job done here
                }
        }
    }


    /**
     * Merge a Selectable from the DB with a Selectable from the custom xml; only values not set in the xml are taken from the DB
     * @param selFromDB
     * @param selectable
     */
    private static void mergeSelects(Selectable selFromDB, Selectable selectable) {
        if (selFromDB != null) {
            if (selectable.getAttributeType() == null) {
                selectable.setAttributeType(selFromDB.getAttributeType());
            }

            if (selectable.getMaxlength() == null) {
                selectable.setMaxlength(selFromDB.getMaxlength());
            }

            if (selectable.isMultiline() == null) {
                selectable.setMultiline(selFromDB.isMultiline());
            }
        }
    }

    /**
     * Clone the service definitions.
     * @param source Service source
     * @param parentFieldMap Map to keep all fields that have already been cloned
     * @return clone service object
     */
    private static Service cloneService(Service source, Map<Field, Field> parentFieldMap) {
        Service clone = new Service();

        clone.setDescription(source.getDescription());
        clone.setName(source.getName());
        clone.setCaaName(source.getCaaName());
        clone.setDataCollectionName(source.getDataCollectionName());
        clone.setSummaryObjectName(source.getSummaryObjectName());
        clone.setCustom(source.isCustom());
        clone.setIncludeByDefault(source.getIncludeByDefault());
        clone.setItemType(source.getItemType());
        clone.setHidden(source.isHidden());
        clone.setFieldgroup(source.isFieldgroup());
        clone.getSingleCardinality().addAll(source.getSingleCardinality());
        clone.getStructured().addAll(source.getStructured());
        clone.setCheckRelExistence(source.getCheckRelExistence());
        clone.setLicense(cloneLicense(source.getLicense()));
        clone.setLabel(cloneLabel(source.getLabel()));
        final ContextMap jsonldcontextoutput = source.getJsonldcontextoutput();
        if (jsonldcontextoutput != null) {
            clone.setJsonldcontextoutput((ContextMap) jsonldcontextoutput.clone());
        }

        // The dataobject definition is cloned before the items, so parentFieldMap already holds
        // its field clones when the items are copied.
        clone.setDataobjectDefinition(cloneDataobjectDefinition(source.getDataobjectDefinition(), parentFieldMap));

        for (ServiceItem item : source.getItems()) {
            if (item instanceof Service) {
                Service subservice = cloneService((Service)item, parentFieldMap);
                clone.getItems().add(subservice);
            } else if (item instanceof Field) {
                // A field already cloned into a dataobject definition is reused, so the item list
                // and the definition's field list point at the same clone, as they do in the
                // source.
                Field field = parentFieldMap.get(item);
                if (field == null) {
                    field = cloneField((Field)item);
                }
                clone.getItems().add(field);
            }
        }

        return clone;
    }

    /**
     * Clone a field.
     * @param source Field source
     * @return clone field
     */
    private static Field cloneField(Field source) {
        Field clone = new Field();

        clone.setCustom(source.isCustom());
        clone.setDescription(source.getDescription());
        clone.setFieldjpo(cloneJpo(source.getFieldjpo()));
        clone.setHidden(source.isHidden());
        clone.setImage(cloneImage(source.getImage()));
        clone.setIncludeByDefault(source.getIncludeByDefault());
        clone.setConditionalInclude(source.getConditionalInclude());
        clone.setItemType(source.getItemType());
        clone.setLabel(cloneLabel(source.getLabel()));
        clone.setLicense(cloneLicense(source.getLicense()));
        clone.setName(source.getName());
        clone.setRange(cloneRange(source.getRange()));
        clone.setUnits(cloneRange(source.getUnits()));
        clone.setSelectable(cloneSelectable(source.getSelectable()));
        clone.setSort(cloneSort(source.getSort()));
        clone.setViewConfig(source.getViewConfig());
        clone.setCheckExistence(source.isCheckExistence());
        clone.setCheckAttExistence(source.getCheckAttExistence());

        return clone;
    }

    /**
     * Clone dataobject definition.
     * @param source DataobjectDefinition source
     * @param fieldMap field map
     * @return clone dataobject definition
     */
    private static DataobjectDefinition cloneDataobjectDefinition(DataobjectDefinition source, Map<Field, Field> fieldMap) {
        DataobjectDefinition clone = null;

        if (source != null) {
            clone = new DataobjectDefinition();

            clone.setName(source.getName());
            clone.setDataCollectionName(source.getDataCollectionName());
            clone.setSummaryObjectName(source.getSummaryObjectName());
            clone.setCaaName(source.getCaaName());
            clone.setDescription(source.getDescription());
            clone.setHidden(source.isHidden());
            clone.setIncludeByDefault(source.getIncludeByDefault());
            clone.setLicense(cloneLicense(source.getLicense()));

            Datafunctions datafunctions = source.getDatafunctions();

            if (datafunctions != null) {
                Datafunctions newDatafunctions = new Datafunctions();

                clone.setDatafunctions(newDatafunctions);
                cloneDataFunctions(datafunctions, newDatafunctions);
            }

            for (Field field : source.getFields()) {
                Field newField = cloneField(field);

                clone.getFields().add(newField);
                // The mapping from source field to clone lets cloneService share field instances
                // instead of duplicating them.
                fieldMap.put(field, newField);

                // Autosave fields are gathered from the clones, so the autosave list holds the
                // same objects as the field list.
                if (newField.getSelectable() != null && newField.getSelectable().isAutosave()) {
                    clone.getAutosaveFields().add(newField);
                }
            }

            for (Sort sort : source.getSortkeys()) {
                Sort newSort = cloneSort(sort);
                clone.getSortkeys().add(newSort);
            }

            for (DataobjectDefinition relDataobject : source.getRelatedDataobjectDefinition()) {
                clone.getRelatedDataobjectDefinition().add(cloneDataobjectDefinition(relDataobject, fieldMap));
            }
        }

        return clone;
    }

    /**
     * Clone a datafunction.
     * @param source Datafunction source
     * @param clone the clone to be manipulated
     */
    private static void cloneDataFunctions(Datafunctions source, Datafunctions clone) {
        clone.setCsrf(source.isCsrf());
        clone.setEditable(source.isEditable());
        clone.setPublicObjectRefFields(source.isPublicObjectRefFields());
        clone.setExcludeBasicFields(source.isExcludeBasicFields());
        clone.setReferenceName(source.getReferenceName());
        clone.setReferenceInput(source.getReferenceInput());
        clone.setCardinality(source.getCardinality());
        clone.setStructured(source.getStructured());
        clone.setReadOperation(source.getReadOperation());
        clone.setCreateOperation(source.getCreateOperation());
        clone.setModifyOperation(source.getModifyOperation());

        Serializable oldObjectJpo = source.getObjectjpo();

        if (oldObjectJpo != null) {
            if (oldObjectJpo instanceof QueryData) {
                QueryData newObjectJpo = new QueryData();

                clone.setObjectjpo(newObjectJpo);
                QueryData oldObjectJPOQD = (QueryData)oldObjectJpo;
                newObjectJpo.setExpandType(oldObjectJPOQD.isExpandType());
                newObjectJpo.setLimit(oldObjectJPOQD.getLimit());
                newObjectJpo.setLimitStr(oldObjectJPOQD.getLimitStr());
                newObjectJpo.setNamePattern(oldObjectJPOQD.getNamePattern());
                newObjectJpo.setOwnerPattern(oldObjectJPOQD.getOwnerPattern());
                newObjectJpo.setRevPattern(oldObjectJPOQD.getRevPattern());
                newObjectJpo.setTypePattern(oldObjectJPOQD.getTypePattern());
                newObjectJpo.setVaultPattern(oldObjectJPOQD.getVaultPattern());
                newObjectJpo.setWhereExpression(oldObjectJPOQD.getWhereExpression());
                newObjectJpo.setChunkSize(oldObjectJPOQD.getChunkSize());
                newObjectJpo.setOrderBy(oldObjectJPOQD.getOrderBy());
            } else if (oldObjectJpo instanceof IndexQueryData) {
                IndexQueryData newObjectJpo = new IndexQueryData();

                clone.setObjectjpo(newObjectJpo);
                IndexQueryData oldObjectJPOIQD = (IndexQueryData)oldObjectJpo;
                newObjectJpo.setLimit(oldObjectJPOIQD.getLimit());
                newObjectJpo.setSkip(oldObjectJPOIQD.getSkip());
                newObjectJpo.setLimitStr(oldObjectJPOIQD.getLimitStr());
                newObjectJpo.setSkipStr(oldObjectJPOIQD.getSkipStr());
                newObjectJpo.setTypePattern(oldObjectJPOIQD.getTypePattern());
                newObjectJpo.setWhereExpression(oldObjectJPOIQD.getWhereExpression());
                newObjectJpo.setKeyword(oldObjectJPOIQD.getKeyword());
                newObjectJpo.setIds(oldObjectJPOIQD.getIds());
                newObjectJpo.setSortField(oldObjectJPOIQD.getSortField());
                newObjectJpo.setSortDirection(oldObjectJPOIQD.getSortDirection());
            } else if (oldObjectJpo instanceof ExpandData) {
                ExpandData newObjectJpo = new ExpandData();

                clone.setObjectjpo(newObjectJpo);
                ExpandData oldObjectJPOED = (ExpandData)oldObjectJpo;
                newObjectJpo.setGetFrom(oldObjectJPOED.isGetFrom());
                newObjectJpo.setGetTo(oldObjectJPOED.isGetTo());
                newObjectJpo.setIdField(oldObjectJPOED.getIdField());
                newObjectJpo.setLimit(oldObjectJPOED.getLimit());
                newObjectJpo.setObjectWhere(oldObjectJPOED.getObjectWhere());
                newObjectJpo.setPreserveLevel(oldObjectJPOED.isPreserveLevel());
                newObjectJpo.setPreserveRoot(oldObjectJPOED.isPreserveRoot());
                newObjectJpo.setPreventDuplicates(oldObjectJPOED.isPreventDuplicates());
                newObjectJpo.setRecurseToLevel(oldObjectJPOED.getRecurseToLevel());
                newObjectJpo.setRecurseLevels(oldObjectJPOED.getRecurseLevels());
                newObjectJpo.setRelationshipPattern(oldObjectJPOED.getRelationshipPattern());
                newObjectJpo.setRelationshipWhere(oldObjectJPOED.getRelationshipWhere());
                newObjectJpo.setTypePattern(oldObjectJPOED.getTypePattern());
                newObjectJpo.setChunkSize(oldObjectJPOED.getChunkSize());
                newObjectJpo.setChildrenProperty(oldObjectJPOED.getChildrenProperty());
                if(oldObjectJPOED.getProxyDataRequirement() !=null){
                    ProxyDataRequirement newProxyDataRequirement = new ProxyDataRequirement();
                    newObjectJpo.setProxyDataRequirement(newProxyDataRequirement);
                    ProxyDataRequirement oldObjectJPOPDR = oldObjectJPOED.getProxyDataRequirement();
                    newProxyDataRequirement.setIncludeProxyObjects(oldObjectJPOPDR.isIncludeProxyObjects());
                    newProxyDataRequirement.setResolveProxyObjects(oldObjectJPOPDR.isResolveProxyObjects());
                    newProxyDataRequirement.setValidateProxyObjects(oldObjectJPOPDR.isValidateProxyObjects());
                }
            } else if (oldObjectJpo instanceof ExpandRelData) {
                ExpandRelData newObjectJpo = new ExpandRelData();

                clone.setObjectjpo(newObjectJpo);
                ExpandRelData oldObjectJPOERD = (ExpandRelData) oldObjectJpo;
                newObjectJpo.setGetFrom(oldObjectJPOERD.isGetFrom());
                newObjectJpo.setGetTo(oldObjectJPOERD.isGetTo());
                newObjectJpo.setRelIdField(oldObjectJPOERD.getRelIdField());
                newObjectJpo.setRelationshipPattern(oldObjectJPOERD.getRelationshipPattern());
            } else if (oldObjectJpo instanceof PrintData) {
                PrintData newObjectJpo = new PrintData();

                clone.setObjectjpo(newObjectJpo);
                PrintData oldObjectJPOERD = (PrintData) oldObjectJpo;
                newObjectJpo.setIdField(oldObjectJPOERD.getIdField());
                newObjectJpo.setChunkSize(oldObjectJPOERD.getChunkSize());
            } else if (oldObjectJpo instanceof JpoData) {
                JpoData newObjectJpo = new JpoData();

                clone.setObjectjpo(newObjectJpo);
                JpoData oldObjectJPOERD = (JpoData) oldObjectJpo;

                if (oldObjectJPOERD.getArgMap() != null) {
                    newObjectJpo.setArgMap((ArgMap)oldObjectJPOERD.getArgMap().clone());
                }

                newObjectJpo.setClassname(oldObjectJPOERD.getClassname());
                newObjectJpo.setFunction(oldObjectJPOERD.getFunction());
                newObjectJpo.setLocalInvokation(oldObjectJPOERD.getLocalInvokation());
                newObjectJpo.setReturnedData(oldObjectJPOERD.getReturnedData());
            }
        }

        JpoUpdatedata updateJpo = source.getUpdatejpo();

        if (updateJpo != null) {
            clone.setUpdatejpo(cloneUpdateJpo(updateJpo));
        }

        for (SampleDataobject sampleDataobject : source.getDataobject()) {
            SampleDataobject newSampleDataobject = cloneSampleDataobject(sampleDataobject);
            clone.getDataobject().add(newSampleDataobject);
        }
    }

    /**
     * Clone a range.
     * @param source Range source
     * @return clone range
     */
    private static Range cloneRange(Range source) {
        Range clone = null;

        if (source != null) {
            clone = new Range();

            clone.setRegisteredSuite(source.getRegisteredSuite());
            clone.setDefaultValue(source.getDefaultValue());
            clone.setRangejpo(cloneJpo(source.getRangejpo()));

            for (Range.Item item : source.getItem()) {
                Range.Item newItem = new Range.Item();

                clone.getItem().add(newItem);
                newItem.setDefault(item.isDefault());
                newItem.setDisplay(item.getDisplay());
                newItem.setHelpinfo(item.getHelpinfo());
                newItem.setValue(item.getValue());
            }
        }

        return clone;
    }

    /**
     * Clone the JPO
     * @param source the JPO object to be cloned
     * @return the cloned copy of the JPO
     */
    private static Jpo cloneJpo(Jpo source) {
        Jpo clone = null;

        if (source != null) {
            clone = new Jpo();

            if (source.getArgMap() != null) {
                clone.setArgMap((ArgMap)source.getArgMap().clone());
            }

            clone.setClassname(source.getClassname());
            clone.setFunction(source.getFunction());
            clone.setLocalInvokation(source.getLocalInvokation());
        }

        return clone;
    }

    /**
     * Clone the JPO update
     * @param source the JPO Update object to be cloned
     * @return the cloned copy of the JPO Update
     */
    private static JpoUpdatedata cloneUpdateJpo(JpoUpdatedata source) {
        JpoUpdatedata clone = null;

        if (source != null) {
            clone = new JpoUpdatedata();

            if (source.getArgMap() != null) {
                clone.setArgMap((ArgMap)source.getArgMap().clone());
            }

            clone.setClassname(source.getClassname());
            clone.setFunction(source.getFunction());
            clone.setLocalInvokation(source.getLocalInvokation());
            clone.setProcessMultiple(source.isProcessMultiple());
            clone.setChunkSize(source.getChunkSize());
        }

        return clone;
    }

    /**
     * Clone the sort keys
     * @param source the Sort object to be cloned
     * @return the cloned copy of the Sort
     */
    private static Sort cloneSort(Sort source) {
        Sort clone = null;

        if (source != null) {
            clone = new Sort();

            clone.setDirection(source.getDirection());
            clone.setName(source.getName());
            clone.setSortable(source.isSortable());
            clone.setType(source.getType());
            clone.setOrder(source.getOrder());
            clone.setExpressionType(source.getExpressionType());
        }

        return clone;
    }

    /**
     * Clone an image.
     * @param source Image source
     * @return clone image
     */
    private static Image cloneImage(Image source) {
        Image clone = null;

        if (source != null) {
            clone = new Image();

            clone.setDefault(source.getDefault());
            clone.setExpression(source.getExpression());
            clone.setPlc(source.isPlc());
            clone.setIndexBasedImage(source.isIndexBasedImage());
            clone.setSize(source.getSize());
            clone.setSource(source.getSource());
            clone.setStoreFormat(source.getStoreFormat());
            clone.setTypeSelect(source.getTypeSelect());
            clone.setFileExtField(source.getFileExtField());

            for (Selectable select : source.getImageSelects()) {
                clone.getImageSelects().add(cloneSelectable(select));
            }
        }

        return clone;
    }

    /**
     * Clone a selectable.
     * @param source Selectable source
     * @return clone Selectable
     */
    private static Selectable cloneSelectable(Selectable source) {
        Selectable clone = null;

        if (source != null) {
            clone = new Selectable();

            clone.setSetting(source.getSetting());
            clone.setAttribute(source.getAttribute());
            clone.setAttributeType(source.getAttributeType());
            clone.setEditable(source.isEditable());
            clone.setMandatory(source.isMandatory());
            clone.setTransient(source.isTransient());
            clone.setEditMask(source.getEditMask());
            clone.setExpression(source.getExpression());
            clone.setFormat(source.getFormat());
            clone.setName(source.getName());
            clone.setSixw(source.getSixw());
            clone.setType(source.getType());
            clone.setTypeTarget(source.getTypeTarget());
            clone.setMultivalue(source.isMultivalue());
            clone.setAutosave(source.isAutosave());
            clone.getDerivedBusTypes().addAll(source.getDerivedBusTypes());
            clone.setBusInterfaces(source.getBusInterfaces());
            clone.setReadOperation(source.getReadOperation());
            clone.setCreateOperation(source.getCreateOperation());
            clone.setModifyOperation(source.getModifyOperation());
            clone.setExample(source.getExample());
            clone.setMaxlength(source.getMaxlength());
            clone.setMultiline(source.isMultiline());

            // A TRANSIENT format forces the transient flag on the clone, whatever the source flag
            // says.
            if (Format.TRANSIENT.equals(source.getFormat())) { // transient format always marks the selectable as transient
                clone.setTransient(true);
            }
        }

        return clone;
    }

    /**
     * Clone a license.
     * @param source License source
     * @return clone license
     */
    private static License cloneLicense(License source) {
        License clone = null;

        if (source != null) {
            clone = new License();
            clone.setProducts(source.getProducts());
        }

        return clone;
    }

    /**
     * Clone a label.
     * @param source Label source
     * @return clone label
     */
    private static Label cloneLabel(Label source) {
        Label clone = null;

        if (source != null) {
            clone = new Label();

            clone.setIcon(source.getIcon());
            clone.setRegisteredSuite(source.getRegisteredSuite());
            clone.setText(source.getText());
        }

        return clone;
    }

    /**
     * Clone a sample dataObject.
     * @param source SampleDataobject source
     * @return clone sampleDataObject
     */
    private static SampleDataobject cloneSampleDataobject(SampleDataobject source) {
        SampleDataobject clone = new SampleDataobject();


        clone.setCestamp(source.getCestamp());
        clone.setId(source.getId());
        clone.setRelId(source.getRelId());
        clone.setType(source.getType());

        DataelementMap dde = new DataelementMap();
        clone.setDataelements(dde);
        for (String key : source.getDataelements().keySet()) {
            // Each value list is cloned so editing the sample data on a returned service cannot
            // change the cached one; this assumes the adapter returns an ArrayList.
            dde.put(key, ((ArrayList<String>)DataelementMapAdapter.getDataelementValues(source, key)).clone());
        }

        RelelementMap dre = new RelelementMap();
        clone.setRelelements(dre);
        for (String key : source.getRelelements().keySet()) {
            dre.put(key, ((ArrayList<String>)RelelementMapAdapter.getRelelementValues(source, key)).clone());
        }

        return clone;
    }

    /**
     * Processing the page definition.
     * @param context the {@link Context} to connect with
     * @param map service items
     * @param pageName the MQL page name
     * @param unmarshaller the {@link Unmarshaller} used for parsing the XML file
     */
    private static void readPageDefinitions(Context context, Map<String, ServiceItem> map, String pageName, Unmarshaller unmarshaller) throws FoundationException {
        // The page name and selectable are passed as given. An empty
        // result means the page is missing or empty, which also ends the recursion for the
        // "-custom" chain.
        String result = MqlUtil.mqlCommand(context,"list page $1 select $2 dump", new String[] {pageName, "content"});
        if ("".equals(result)) {
            return;
        }
        Services service = unMarshalXMLData(pageName, result, unmarshaller);
        List<ImportServices> importServices = service.getImportServices();
        // Imported pages are read before this page's own items, so an item with the same name
        // defined here overrides the imported one.
        for (int i=0;i<importServices.size();i++) {
            readPageDefinitions(context, map, importServices.get(i).getPage(), unmarshaller);
        }
        addServiceItemsToMap(service, map, pageName);
        // The "-custom" page is read last, so its items override the ones on the base page. The
        // chain continues with "-custom-custom" and so on until a page comes back empty.
        readPageDefinitions(context, map, pageName + ServiceDefinition.EXTENSION_SUFFIX, unmarshaller);
    }

    /**
     * Processing the page definition.
     * for development tool only
     * @param fileNames file names
     * @throws FoundationException service exception
     */
    private static Map<String, ServiceItem> readPageDefinitions(List<File> fileNames) throws FoundationException {
        Unmarshaller unmarshaller = getUnmarshaller();
        Map<String, ServiceItem> map = new HashMap<>();
        for (File fileName : fileNames) {
            String fileNameStr = fileName.getAbsolutePath();
            String result = null;
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(fileNameStr))){
                StringBuilder stringBuilder = new StringBuilder();
                String line = bufferedReader.readLine();
                while (line != null) {
                    stringBuilder.append(line);
                    stringBuilder.append(System.lineSeparator());
                    line = bufferedReader.readLine();
                }
                result = stringBuilder.toString();
            } catch (Exception e) {
                throw new FoundationException(e);
            }
            Services service = unMarshalXMLData(fileNameStr, result, unmarshaller);
            addServiceItemsToMap(service, map, fileNameStr);
        }
        return map;
    }

    /**
     * Adds the items from the service to the give service item map.
     * @param service the services extracted from the definition files.
     * @param map the map containing all service items.
     * @param pageName the name of the page definition the given 'services' was parsed from.
     */
    private static void addServiceItemsToMap(Services service, Map<String, ServiceItem> map, String pageName)
    {
        for (ServiceItem item : service.getItems()) {
            String itemName = item.getName();

            if (itemName != null) {
                // Names are unique keys; a later item with the same name replaces the earlier one.
                map.put(itemName, item);
            } else {
                // a definition without name cannot be used
                System.out.println("Dfinition of type: " + item.getClass().getSimpleName() + " in " + pageName + " has no name and thus cannot be used.");
            }
        }
    }

    /**
     * Processing the service items in the list.
     * @param context the {@link Context} to connect with
     * @param items the list of items to be processed
     * @param parentServiceMap map with all services; root + referenced
     * @param selectables all the selectables (to keep track of all attributes in fields)
     * @throws FoundationException service exception
     */
    private static void processItems(Context context, List<ServiceItem> items, Map<String, ServiceItem> parentServiceMap, List<Selectable> selectables) throws FoundationException {
        for (int index = 0;index < items.size();index++) {
            ServiceItem item = items.get(index);
            boolean exists = true;

            if (item instanceof Service) {
                exists = checkRelExistence(context, (Service) item);
            } else if (item instanceof Field) {
                exists = checkAttExistence(context, (Field) item);

                if (exists) {
                    exists = checkExistence(context, (Field) item);
                }
            }

            if (!exists) {
                // remove protected item
                items.remove(index--);
                continue;
            }

            if (item instanceof Field) {
                // process and potentially create custom attributes
                Service createdService = processCustomAttributes(context, (Field) item, parentServiceMap);

                if (createdService != null) {
                    // replace the original field item by the service created for the custom attributes
                    items.set(index, createdService);
                    item = createdService;
                }
            }

            if (item instanceof Field) {
                setFieldName((Field)item);
                processImageField((Field)item);
                Selectable sel = fixFieldSelectable(context, (Field)item);

                // Existence is checked a second time here because fixFieldSelectable has only now
                // filled the derived business types that checkExistence queries.
                if (!checkExistence(context, (Field)item)) {
                    // remove protected item
                    items.remove(index--);
                    continue;
                } else {
                    if (sel != null && sel.getAttribute() != null) {
                        selectables.add(sel);
                    }
                }
            }

            if (item instanceof Service) {
                // perform the recursive call
                processItems(context, ((Service)item).getItems(), parentServiceMap, selectables);
            } else if (item instanceof RefService) {
                List<Service> subservice = ((RefService)item).getSubservice();
                // Subservices are walked through a copy, so removals or replacements made during
                // the walk do not change the RefService's own list.
                processItems(context, new ArrayList<>(subservice), parentServiceMap, selectables);
            }
        }
    }

    /**
     * Checks whether the field's attribute exists on its derived business types.
     * @param context the {@link Context} to connect with
     * @param field the field to be checked
     * @return true if the field is to be kept
     */
    private static boolean checkExistence(Context context, Field field) throws FoundationException {
        boolean exists = true;
        Boolean checkExistence = field.isCheckExistence();

        // The check runs only when explicitly enabled, a selectable has derived types, and an
        // attribute is named; otherwise the field is kept.
        if (checkExistence != null && checkExistence && field.getSelectable() != null && !field.getSelectable().getDerivedBusTypes().isEmpty() && field.getSelectable().getAttribute() != null) {
            String defTypes = StringUtil.join(field.getSelectable().getDerivedBusTypes(), ",");
            String types = MqlUtil.mqlCommand(context,"list type $1 select $2 dump", new String[] {defTypes, "attribute[" + field.getSelectable().getAttribute() + "]"});

            // The dump prints one true/false per listed type, so the field is kept if any derived
            // type carries the attribute.
            exists = types.toUpperCase().contains("TRUE");
        }

        return exists;
    }

    private static boolean checkAttExistence(Context context, Field field) throws FoundationException {
        boolean exists = true;
        String checkAttExistence = field.getCheckAttExistence();

        if (checkAttExistence != null && !checkAttExistence.isEmpty()) {
            String attribute = MqlUtil.mqlCommand(context,"list attribute $1 select $2 dump", new String[] {checkAttExistence, "name"});
            // An empty listing means the attribute is not in the schema, and the field is dropped.
            exists = !attribute.isEmpty();
        }

        return exists;
    }

    private static boolean checkRelExistence(Context context, Service service) throws FoundationException {
        boolean exists = true;
        String checkRelExistence = service.getCheckRelExistence();

        if (checkRelExistence != null && !checkRelExistence.isEmpty()) {
            String relationship = MqlUtil.mqlCommand(context,"list rel $1 select $2 dump", new String[] {checkRelExistence, "name"});
            // An empty listing means the relationship is not in the schema, and the service is
            // dropped.
            exists = !relationship.isEmpty();
        }

        return exists;
    }

    /**
     * Resolve all references to existing services
     * @param item the reference service item
     * @param parentServiceMap map with all services; root + referenced
     * @param marshaller marshaller
     * @param unmarshaller unmarshaller
     * @throws FoundationException service exception
     */
    private static ServiceItem processReferences(ServiceItem item, Map<String, ServiceItem> parentServiceMap, Marshaller marshaller, Unmarshaller unmarshaller) throws FoundationException {
        ServiceItem processedItem = item;

        if (item instanceof Service) {
            Datafunctions data = ((Service) item).getData();

            if (data != null) {
                // A service with no reference name refers to itself and has its reference input
                // cleared.
                if (data.getReferenceName() == null) {
                    data.setReferenceName(item.getName());
                    data.setReferenceInput(null);
                }
            }

            List<ServiceItem> items = ((Service)item).getItems();

            for (int i=0;i<items.size();i++) {
                ServiceItem subItem = processReferences(items.get(i), parentServiceMap, marshaller, unmarshaller);

                if (subItem == null) {
                    // A null result means the reference target does not exist; the item is removed
                    // and the index stepped back so the next element, which shifts down, is not
                    // skipped.
                    items.remove(i--);
                } else {
                    items.set(i, subItem);
                }
            }
        } else if (item instanceof BaseReference) {
            // processing for a referenced service definition, i.e. reuse an existing service
            String referenceName = ((BaseReference) item).getReferenceName() != null ? ((BaseReference) item).getReferenceName() : item.getName();
            String referenceInput = ((BaseReference) item).getReferenceInput();

            ServiceItem refDef = parentServiceMap.get(referenceName);

            if (refDef != null) {
                // create a clone of the referenced service definition via serialization
                Services definition = new Services();
                definition.getItems().add(refDef);

                String cloneObject = marshalServiceObject(definition, marshaller);

                // The reference is deep-copied by marshalling it to XML and unmarshalling it
                // again, so renaming or editing the copy never changes the shared definition in
                // the map; the copy is always the single item that was wrapped, so index 0 is
                // present.
                processedItem = unMarshalXMLData(referenceName, cloneObject, unmarshaller).getItems().get(0);
                processedItem.setName(item.getName());
                processedItem.setIncludeByDefault(item.getIncludeByDefault());
                processedItem.setCustom(item.isCustom());

                // the referencing item's description takes precedence if given
                if (item.getDescription() != null) {
                    processedItem.setDescription(item.getDescription());
                }

                if (item instanceof RefService) {
                    Datafunctions data = ((RefService) item).getData();

                    if (data != null) {
                        // reference data functions will be used in favour of the original data
                        ((Service) processedItem).setData(data);

                        data.setReferenceName(referenceName);
                        data.setReferenceInput(referenceInput);
                    } else if (referenceInput != null) {
                        // use the data functions of the original definition with the reference input
                        Datafunctions original = ((Service) refDef).getData();

                        if (original != null) {
                            // The original definition's data functions are copied, so only the
                            // copy gets the reference input and is set on the processed item.
                            Datafunctions clone = new Datafunctions();
                            cloneDataFunctions(original, clone);
                            clone.setReferenceInput(referenceInput);

                            ((Service) processedItem).setData(clone);
                        }
                    }

                    for (Service subService : ((RefService) item).getSubservice()) {
                        String subItemName = subService.getName();

                        if (subItemName != null && !subItemName.isEmpty()) {
                            List<ServiceItem> items = ((Service) processedItem).getItems();
                            int subsIndex = -1;

                            for (int subsServIdx=0; subsServIdx < items.size(); subsServIdx++) {
                                if (subItemName.equals(items.get(subsServIdx).getName())) {
                                    subsIndex = subsServIdx;
                                    break;
                                }
                            }

                            // A subservice whose name matches an existing item replaces that item
                            // in place and keeps its position; an unmatched name is appended at
                            // the end, and a null or empty name is ignored.
                            if (subsIndex != -1) { // reference service modifies the existing service
                                items.set(subsIndex, subService);
                            } else { // reference service adds new service items
                                items.add(subService);
                            }
                        }
                    }
                } else if (processedItem instanceof Field) {
                    // The selectable name follows the new field name, so the reference can rename
                    // the field.
                    if (((Field) processedItem).getSelectable() != null) {
                        ((Field) processedItem).getSelectable().setName(processedItem.getName());
                    }
                }

                // process sub items of the cloned object for nested reference objects
                processReferences(processedItem, parentServiceMap, marshaller, unmarshaller);
            } else {
                // give a warning; the reference service does not exist, thus remove it
                System.out.println("Reference service definition for " + item.getClass().getSimpleName() + "(" + referenceName + ") does not exist thus cannot be substituted.");
                processedItem = null;
            }
        }

        return processedItem;
    }

    /**
     * Set a Field name if not set, and has a valid label
     * @param field
     */
    private static void setFieldName(Field field) {
        if (field.getLabel() != null) {
            String text = field.getLabel().getText();
            // A label with no text is dropped; otherwise the text becomes the field name when no
            // name is set.
            if (text == null) {
                field.setLabel(null);
            } else if (field.getName() == null) {
                String label = text;
                field.setName(label);
            }
        }
    }

    /**
     * Align the selectable name with the field name and resolve the type and interface derivatives
     * @param field
     * @throws FoundationException
     */
    private static Selectable fixFieldSelectable(Context context, Field field) throws FoundationException {
        Selectable sel = field.getSelectable();
        if (sel != null) {
            sel.setName(field.getName());

            // Derivatives are looked up only with a context; the file-based development path
            // passes null and keeps the types as given.
            if (context != null && sel.getBusTypes() != null) {
                sel.getDerivedBusTypes().addAll(ObjectUtil.getTypeDerivatives(context, sel.getBusTypes()));
            }

            if (context != null && sel.getBusInterfaces() != null) {
                sel.setBusInterfaces(StringUtil.join(ObjectUtil.getInterfaceDerivatives(context, sel.getBusInterfaces()), ","));
            }
        }

        return sel;
    }

    /**
     * Process the image field; extract its selects and put them into the image selectables
     * @param field
     */
    private static void processImageField(Field field) {
        Image image = null;
        boolean needsPrimaryImage = false;
        boolean needsImageTypeImage = false;
        String storeFormat = null;
        image = field.getImage();
        if (image != null) {
            ImageSize size = image.getSize();
            // ICON and THUMBNAIL both read the thumbnail format; an unset or unknown size falls
            // back to thumbnail and is stored as ICON.
            if (ImageSize.ICON.equals(size)) {
                storeFormat = "mxThumbnail Image"; // icons use the thumbnail format
            } else if (ImageSize.THUMBNAIL.equals(size)) {
                storeFormat = "mxThumbnail Image";
            } else if (ImageSize.SMALL.equals(size)) {
                storeFormat = "mxSmall Image";
            } else if (ImageSize.MEDIUM.equals(size)) {
                storeFormat = "mxMedium Image";
            } else if (ImageSize.LARGE.equals(size)) {
                storeFormat = "mxLarge Image";
            } else {
                storeFormat = "mxThumbnail Image";
                image.setSize(ImageSize.ICON);
            }
            ImageSource source = image.getSource();
            if (ImageSource.PRIMARY_IMAGE.equals(source)||ImageSource.PRIMARY_OR_TYPE.equals(source)) {
                needsPrimaryImage = true;
            }
            if (ImageSource.BUSINESS_TYPE.equals(source)||ImageSource.PRIMARY_OR_TYPE.equals(source)) {
                needsImageTypeImage = true;
            }
        }
        // An image needs either a primary image or a type image; otherwise the image element is
        // dropped and the field keeps its selectable.
        if (!needsPrimaryImage && !needsImageTypeImage) {
            field.setImage(null);
            return; // all selects are empty
        }
        field.setSelectable(null); // reset selectable; all important information should be represented by image element in the output
        String expressionPrefix = "";
        String expression = image.getExpression();
        List<Select> selects = new ArrayList<>(5);
        // With "id" or "physicalid" the selects are relative to the object itself, so they get
        // fixed names and no path prefix.
        if (expression != null && (expression.equals("id") || expression.equals("physicalid"))) { // object summary/id as root object for image
            if (needsImageTypeImage) {
                image.setTypeSelect(new Select("imageType","type", ExpressionType.BUS, Format.TRANSIENT,false));
            }
            boolean isPLCRetrieval = image.isPlc()!=null && image.isPlc();
            if (needsPrimaryImage && isPLCRetrieval) {
                selects.add(new Select("imageId", "id", ExpressionType.BUS,Format.TRANSIENT,false));
                selects.add(new Select("imageFileName","format["+storeFormat+"].file.name",ExpressionType.BUS,Format.TRANSIENT,true));
            } else if (needsPrimaryImage) {
                selects.add(new Select("imageId", "id", ExpressionType.BUS,Format.TRANSIENT,false));
                selects.add(new Select("imageFileName","format["+storeFormat+"].file.name",ExpressionType.BUS,Format.TRANSIENT,true));
                selects.add(new Select("imagePrimaryImage","attribute[Primary Image]",ExpressionType.BUS,Format.TRANSIENT,false));
            } else {
                storeFormat = null; // we have no image but an image type...don't retrieve the file, if any...
            }
        } else {
            // simple id-based expression
            if (expression != null && expression.endsWith(".id")) {
                // "x.id" gives the prefix "x." by cutting the trailing "id" and keeping the dot;
                // for "to[Rel].from.id" the selects start with "to[Rel].from.".
                expressionPrefix = expression.substring(0, expression.length() - 2);
            }
            if (needsImageTypeImage) {
                image.setTypeSelect(new Select(expressionPrefix + "type", expressionPrefix + "type", ExpressionType.BUS,Format.TRANSIENT,false));
            }
            boolean isPLCRetrieval = image.isPlc()!=null && image.isPlc();
            if (needsPrimaryImage && isPLCRetrieval) {
                selects.add(new Select(null, expressionPrefix + "from[Primary Image].to.id", ExpressionType.BUS,Format.TRANSIENT,false));
                selects.add(new Select(null, expressionPrefix + "from[Primary Image].to.format["+storeFormat+"].file.name", ExpressionType.BUS, Format.TRANSIENT,true));
            } else if (needsPrimaryImage) {
                selects.add(new Select(null, expressionPrefix + "to[Image Holder].from.id", ExpressionType.BUS,Format.TRANSIENT,false));
                selects.add(new Select(null, expressionPrefix + "to[Image Holder].from.format["+storeFormat+"].file.name", ExpressionType.BUS,Format.TRANSIENT,true));
                selects.add(new Select(null, expressionPrefix + "to[Image Holder].from.attribute[Primary Image]", ExpressionType.BUS,Format.TRANSIENT,false));
                selects.add(new Select("mxMediumImage", "format[mxMedium Image].file.name", ExpressionType.BUS,Format.TRANSIENT,true));
            } else {
                storeFormat = null; // we have no image but an image type...don't retrieve the file
            }
        }
        image.setStoreFormat(storeFormat);
        image.getImageSelects().addAll(selects);
        // The expression has been turned into image selects and is cleared, so it is not also
        // evaluated as-is.
        image.setExpression(null);
    }

    /**
     * Resolve all symbolic names embedded inside JPO, selectables or attributes list
     * @param context the {@link Context} to connect with
     * @param items the list contains all services and items
     * @throws FoundationException service exception
     */
    private static void fixSymbolicNames(Context context, List<ServiceItem> items) throws FoundationException {
        for(ServiceItem item: items) {
            fixSymbolicNames(context, item);

            if (item instanceof Service) {
                fixSymbolicNames(context, ((Service) item).getItems());
            } else if (item instanceof RefService) {
                List<Service> subservice = ((RefService)item).getSubservice();

                // A copy is passed for the same reason as in processItems: the walk must not
                // change the RefService's subservice list.
                List<ServiceItem> clonedItems = new ArrayList<>();  // pass a copy of the subservices
                clonedItems.addAll(subservice);

                fixSymbolicNames(context, clonedItems);
            }
        }
    }

    /**
     * Resolve all symbolic names embedded inside JPO, selectables or attributes list
     * @param context the {@link Context} to connect with
     * @param item the contained items
     */
    private static void fixSymbolicNames(Context context, ServiceItem item) {
        Datafunctions jpo = getJPO(item);
        if (jpo != null) {
            String childrenProperty = jpo.getStructured();
            // FALSE and TRUE express a structured flag, not a children property
            if ("FALSE".equalsIgnoreCase(childrenProperty) || "TRUE".equalsIgnoreCase(childrenProperty)) {
                childrenProperty = null;
            }
            Serializable objJPO = jpo.getObjectjpo();
            if (objJPO instanceof QueryData) {
                ((QueryData) objJPO).setOwnerPattern(getSchemaName(context, ((QueryData) objJPO).getOwnerPattern()));
                ((QueryData) objJPO).setTypePattern(getSchemaName(context,((QueryData) objJPO).getTypePattern()));
                ((QueryData) objJPO).setVaultPattern(getSchemaName(context,((QueryData) objJPO).getVaultPattern()));

                // Expr returns the where expression with the symbolic name replaced
                String whereExpr = UIExpression.replaceSymbolicTokens(context, ((QueryData) objJPO).getWhereExpression());

                ((QueryData) objJPO).setWhereExpression(whereExpr);
            } else if (objJPO instanceof IndexQueryData) {
                ((IndexQueryData) objJPO).setTypePattern(getSchemaName(context,((IndexQueryData) objJPO).getTypePattern()));
            } else if (objJPO instanceof ExpandData){
                ((ExpandData) objJPO).setRelationshipPattern(getSchemaName(context,((ExpandData) objJPO).getRelationshipPattern()));
                ((ExpandData) objJPO).setTypePattern(getSchemaName(context,((ExpandData)objJPO).getTypePattern()));

                // Expr returns the where expression with the symbolic name replaced
                String objWhereExpr = UIExpression.replaceSymbolicTokens(context, ((ExpandData) objJPO).getObjectWhere());
                String relWhereExpr = UIExpression.replaceSymbolicTokens(context, ((ExpandData) objJPO).getRelationshipWhere());

                ((ExpandData) objJPO).setObjectWhere(objWhereExpr);
                ((ExpandData) objJPO).setRelationshipWhere(relWhereExpr);

                // An explicit childrenProperty on the expand definition wins over the one derived
                // from the structured value.
                if (((ExpandData) objJPO).getChildrenProperty() == null) { // copy the children property only if not set explicitly
                    ((ExpandData) objJPO).setChildrenProperty(childrenProperty);
                }
            } else if (objJPO instanceof ExpandRelData){
                ((ExpandRelData) objJPO).setRelationshipPattern(getSchemaName(context,((ExpandRelData) objJPO).getRelationshipPattern()));
            } else if (objJPO instanceof JpoData) {
                fixJPOArgs(context, (JpoData)objJPO, childrenProperty);
            }

            fixJPOArgs(context, jpo.getUpdatejpo(), childrenProperty);
        }

        if (item instanceof Field) {
            Selectable selectable = ((Field) item).getSelectable();

            if (selectable != null) {
                if (selectable.getExpression() != null) {
                    String expression = UIExpression.replaceSymbolicTokens(context, selectable.getExpression());
                    selectable.setExpression(expression);

                    if (selectable.getAttribute() == null) {
                        int idx = expression.indexOf("attribute[");
                        if (idx != -1) {
                            // The attribute name is the text after "attribute[" (10 characters) up
                            // to the next ']'. For "attribute[Weight].value" this gives "Weight";
                            // an unclosed bracket makes indexOf return -1 and substring throw.
                            selectable.setAttribute(expression.substring(idx + 10, expression.indexOf(']', idx)));
                        }
                    }
                }

                if (selectable.getBusTypes() != null) {
                    selectable.setBusTypes(getSchemaName(context, selectable.getBusTypes()));
                }
            }

            fixJPOArgs(context, ((Field)item).getFieldjpo(), null);

            if (((Field)item).getRange() != null) {
                fixJPOArgs(context, ((Field)item).getRange().getRangejpo(), null);
            }
        }
    }

    /**
     * Translate symbolic tokens in the args; convert it into map as well
     * @param context the {@link Context} to connect with
     * @param jpo the arg to be processed
     * @param defaultChildrenProperty the children property to add to the args, if any
     */
    private static void fixJPOArgs(Context context, Jpo jpo, String defaultChildrenProperty) {
        if (jpo != null) {
            List<Arg> args = jpo.getArg();

            for (Arg arg : args) {
                arg.setArgValue(UIExpression.replaceSymbolicTokens(context, arg.getArgValue()));
            }

            jpo.setArgMap(ArgMapAdapter.convertToMap(args));

            if (defaultChildrenProperty != null) { // add the children property to the args
                // This runs after convertToMap, so it overwrites any childrenProperty argument
                // given in the definition.
                jpo.getArgMap().put("childrenProperty", defaultChildrenProperty);
            }

            // The list form is emptied once converted, so the argument map is the only source of
            // arguments from here on.
            jpo.getArg().clear();
        }
    }

    /**
     * Get the JPO of the given service item.
     * @param item the service item
     * @return the JPO if given object has one
     */
    private static Datafunctions getJPO(ServiceItem item)
    {
        Datafunctions jpo = null;

        if (item instanceof Service) {
            jpo = ((Service)item).getData();
        } else if (item instanceof RefService) {
            jpo = ((RefService)item).getData();
        }
        return jpo;
    }


    /**
     * Create the data collection (dataobject definition) for the given service item itself if it is a service that has a corresponding JPO for the service or otherwise adds it to the parent container.
     * @param serviceItem the service item
     * @param parentDataObjectDefinition parent container
     * @param oneCardinalities the one property
     * @param structuresList the structured property
     *
     */
    private static void createDataCollection(ServiceItem serviceItem, DataobjectDefinition parentDataObjectDefinition,
        List<String> oneCardinalities, List<String> structuresList) throws FoundationException {
        boolean hasData = false;
        DataobjectDefinition targetDataObjectDefinition = parentDataObjectDefinition;

        if (serviceItem instanceof Service) { // then the object may have a JPO
            Datafunctions jpo = getJPO(serviceItem);
            if (jpo != null) { // service has a JPO; create a (virtual) data object definition and set the jpo into it
                hasData = true;
                DataobjectDefinition dod = new DataobjectDefinition();

                dod.setDatafunctions(jpo);
                // set the definition of the node into the new data collection object
                dod.setName(serviceItem.getName());
                dod.setCaaName(serviceItem.getCaaName());
                dod.setDataCollectionName(((Service)serviceItem).getDataCollectionName());
                dod.setSummaryObjectName(((Service)serviceItem).getSummaryObjectName());
                dod.setDescription(serviceItem.getDescription());
                dod.setHidden(serviceItem.isHidden());
                dod.setLicense(serviceItem.getLicense());
                dod.setIncludeByDefault(serviceItem.getIncludeByDefault());

                if (Cardinality.ONE.equals(jpo.getCardinality())) {
                    oneCardinalities.add(serviceItem.getName());
                }
                if ("TRUE".equalsIgnoreCase(jpo.getStructured())) {
                    structuresList.add(serviceItem.getName());
                }

                ((Service)serviceItem).setData(null); // object was moved to DataObjectDefinition

                // A JPO on the root service makes the service's own dataobject definition; nested
                // JPO services hang under the nearest ancestor definition.
                if (parentDataObjectDefinition == null) { // the dataobject is on the first level of the service and serve as a data interface for the root level
                    ((Service)serviceItem).setDataobjectDefinition(dod);
                } else { // the new dataobjectdefinition container just became the child node of the parent dataobjectdefinition container
                    parentDataObjectDefinition.getRelatedDataobjectDefinition().add(dod);
                }
                targetDataObjectDefinition = dod;

                // translate the sample data elements lists to maps, so any duplicates will overwrite repeatedly the same entry instead of adding new entries
                for (SampleDataobject sampleObj : jpo.getDataobject()) {
                    sampleObj.setDataelements(DataelementMapAdapter.convertToMap(sampleObj.getElement()));
                    sampleObj.getElement().clear();
                    sampleObj.setRelelements(RelelementMapAdapter.convertToMap(sampleObj.getRelelement()));
                    sampleObj.getRelelement().clear();
                }
            } else { // service has no JPO; turn it into a fieldgroup instead
                ((Service)serviceItem).setFieldgroup(true);
                // A root service without a JPO has no container, so its fields are not collected.
                if (parentDataObjectDefinition == null) { // root service without JPO; nothing to collect
                    return;
                }
            }

            // recursively add all the service items to the new 'data collection object'
            List<ServiceItem> items = ((Service) serviceItem).getItems();
            for (int index = 0;index < items.size();index++) {
                createDataCollection(items.get(index), targetDataObjectDefinition, oneCardinalities, structuresList);
            }

            // add the sort keys from the 'normal' fields to the sort keys of the data collection object
            if (hasData) {
                for (Field field : targetDataObjectDefinition.getFields()) {
                    Sort sort = field.getSort();
                    if (sort != null && sort.getOrder() != null) {
                        sort.setName(field.getName());

                        // insert position based on the sort order
                        int i = sort.getOrder() - 1;
                        if (i < 0) {
                            i = 0;
                        }

                        List<Sort> sortkeys = targetDataObjectDefinition.getSortkeys();

                        // Fields are reached in definition order, so a later field with an equal
                        // or lower order is inserted before earlier ones and pushes them back.
                        sortkeys.add(i > sortkeys.size() ? sortkeys.size() : i, sort);

                        Selectable sel = field.getSelectable();
                        ExpressionType type = null;

                        if (sel != null) {
                            // The target type takes precedence over the selectable type; with
                            // neither set, the sort falls back to a business object expression.
                            type = sel.getTypeTarget() != null ? sel.getTypeTarget() : sel.getType();
                        }

                        if (type == null) {
                            type = ExpressionType.BUS;
                        }

                        sort.setExpressionType(type);

                        // A missing sort type defaults to DATE for timestamp, date and datetime
                        // formats and to STRING otherwise, including when the field has no
                        // selectable.
                        if (sort.getType() == null) { // sort type has to be defined
                            Format format = sel != null ? sel.getFormat() : null;

                            if (Format.TIMESTAMP.equals(format) || Format.DATE.equals(format) || Format.DATETIME.equals(format)) {
                                sort.setType(SortType.DATE);
                            } else {
                                sort.setType(SortType.STRING);
                            }
                        }
                    }
                }
            }
        } else if (targetDataObjectDefinition != null) { // adds as a field to the parent's data object container
            Field field = (Field)serviceItem;

            targetDataObjectDefinition.getFields().add(field);
        }
    }

    /**
     * Retrieves the schema name for the given type, relationship, or attribute name
     * @param context the {@link Context} to connect with
     * @param name the name to be converted
     *
     * @return the schema names joined by comma, or null if there are none
     */
    private static String getSchemaName(Context context, String name)
    {
        String resultName = null;
        StringList transform = FrameworkUtil.split(name, ",");

        for (int i=0;i<transform.size();i++) {
            String property = ((String)transform.get(i)).trim();

            if (!"".equals(property)) {
                String newName = PropertyUtil.getSchemaName(context, property);
                // Each non-blank comma-separated name is converted and the results are joined with
                // ","; a null, empty or all-blank input gives null.
                resultName = resultName == null ? newName : resultName + "," + newName;
            }
        }
        return resultName;
    }

    /**
     * Parse an XML string to a {@link Services} object
     * @param name the name of the source
     * @param xmlData the data string to parse
     * @param unmarshaller the {@link Unmarshaller} used for parsing the XML file
     * @return the parsed object
     */
    private static Services unMarshalXMLData(String name, String xmlData, Unmarshaller unmarshaller){
        Services service = null;
        try {
            StringReader reader = new StringReader(xmlData);
            // external entities are not resolved
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            // External entities are switched off so definition XML cannot pull in outside content
            // while it is parsed.
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            service = (Services) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(reader));
        } catch(JAXBException | XMLStreamException e) {
            // Invalid XML yields an empty Services object, so one bad page logs an error instead
            // of stopping the load.
            service = new Services();
            System.out.println("** Error - Invalid XML Definition: " + name + "; please review the error message and correct.\n" + e.getMessage());
            // The full XML is printed only for the master page, to help locate the error there.
            if (MASTER_PAGE_DEFINITION.equals(name)) { // provide the complete definition to the master definitions
                System.out.println("XML Definition: " + xmlData);
            }
        }
        return service;
    }

    /**
     * Process the service object and marshall as xml string
     *
     * @param service service object
     * @param marshaller marshaller
     * @return marshalled xml string
     */
    public static String marshalServiceObject(Services service, Marshaller marshaller)
            throws FoundationException {
        String cloneObject;
        try {
            StringWriter writer = new StringWriter();
            marshaller.marshal(service, writer);
            cloneObject = writer.toString();
        } catch (JAXBException e) {
            throw new FoundationException(e);
        }
        return cloneObject;
    }

    /**
     * Convert the JSONLD context from list to map and remove the list definition
     *
     * @param service service object
     */
    protected static void processJsonldContext(Service service) {
        if (service.getJsonldcontext() != null) {
            ContextMap map = ContextMapAdapter.convertToMap(service.getJsonldcontext());
            service.setJsonldcontextoutput(map);
            service.setJsonldcontext(null);
        }
    }

    /**
     * Process the custom attribute definition; replace the original field by the new service definition created dynamically for the custom attributes
     * @param context the {@link Context} to connect with
     * @param field field object contains the custom attribute definition
     * @param parentServiceMap map with all services; root + referenced
     * @return the new service definition to replace the given field
     * @throws FoundationException service exception
     */
    private static Service processCustomAttributes(Context context, Field field, Map<String, ServiceItem> parentServiceMap) throws FoundationException {
        Service createdService = null;
        if (field.getCustomAttributes() != null) {
            List<Field> customAttributes = getCustomAttributes(context, field.getCustomAttributes().getBusTypes(), parentServiceMap);
            createdService = new Service();

            createdService.setCustom(true);
            createdService.setName(field.getName());
            createdService.setIncludeByDefault(field.getIncludeByDefault());
            createdService.getItems().addAll(customAttributes);

            // assign the original label to the created service
            createdService.setLabel(field.getLabel());

            for (Field item : customAttributes) {
                // assign certain property from the list
                if (item.getFieldjpo() == null) {
                    // Custom attribute fields inherit the defining field's JPO and range only when
                    // they have none; the license is always taken from the defining field.
                    item.setFieldjpo(field.getFieldjpo());
                }
                item.setLicense(field.getLicense());
                if (item.getRange() == null) {
                    item.setRange(field.getRange());
                }
            }
        }
        return createdService;
    }

    /**
     * Return list of custom attribute fields.
     * @param context the {@link Context} to connect with
     * @param busType business type for the selection of custom attributes
     * @param parentServiceMap map with all services; root + referenced
     * @return all custom attribute fields
     * @throws FoundationException
     */
    protected static List<Field> getCustomAttributes(Context context, String busType, Map<String, ServiceItem> parentServiceMap) throws FoundationException {
        List<Field> customAttributes;

        if (context != null) {
            customAttributes = ExtensionUtil.getCustomAttributes(context, busType);

            // The extensions field is added only when custom attributes exist and TXO support is
            // on; without a context the list is always empty.
            if (!customAttributes.isEmpty() && ExtensionUtil.isTXOSupportEnabled(context)) {
                // add a dynamic property for the extensions visualization in the UI
                Field field = (Field) parentServiceMap.get("e6w.extensions.field");

                if (field != null) {
                    // The shared definition is cloned before its argument maps are changed. The
                    // clone assumes the field has a field JPO and a range JPO with argument maps,
                    // or these calls throw.
                    Field clonedField = cloneField(field); // create a deep clone; in order to override the default service definitions content for the extensions field

                    customAttributes.add(0, clonedField); // add as first element

                    clonedField.setName("extensions");
                    clonedField.getFieldjpo().getArgMap().put("busTypes", busType);
                    clonedField.getRange().getRangejpo().getArgMap().put("busTypes", busType);
                }
            }
        } else {
            customAttributes = new ArrayList<>(0);
        }

        return customAttributes;
    }
}
