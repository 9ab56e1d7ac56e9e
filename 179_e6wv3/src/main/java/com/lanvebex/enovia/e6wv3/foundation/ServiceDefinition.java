/*
 * Loads service definitions from XML pages stored in the database, prepares them once, caches them
 * and hands out per-call copies of single services. loadServices guards the cache with a
 * class-wide lock and rebuilds it only when it is missing or when a sorted listing of the watched
 * pages' modified values differs from the stored one. getServices reads the master page, its
 * imports and its -custom companion pages; then fixSymbolicNames, processItems,
 * retrieveAttributeInfo, processReferences and createDataCollection run in that order over the
 * same item objects. Tenant contexts keep base services in a global cache and custom services in a
 * context cache, and the two are merged per request with tenant entries winning.
 */
package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;
import com.lanvebex.enovia.e6wv3.foundation.data.ArgMapAdapter;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ExtensionUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Arg;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.BaseReference;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Cardinality;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ConnectData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Datafunctions;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.EditConnectionData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.EditData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandRelData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Image;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ImageSize;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ImageSource;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ImportServices;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Jpo;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.JpoData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.JpoField;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.JpoUpdatedata;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.License;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ProxyDataRequirement;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.RefService;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Services;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv3.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.framework.ui.UIExpression;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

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

import javax.xml.transform.stream.StreamSource;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Service Definition related utility methods. Service definitions are loaded and cached herein.
 *
 */
@SuppressWarnings(
{ "rawtypes", "unchecked" })
public class ServiceDefinition implements ServiceConstants {
    private final static XLogger _logger = XLoggerFactory.getXLogger(ServiceDefinition.class);

    // Context path given to JAXBContext.newInstance; the jaxb classes imported above (Services,
    // Service, Field and the rest) are the types the page XML is read into and written from.
    protected static final String SERVICE_JAXB_PATH = "com.lanvebex.enovia.e6wv3.foundation.jaxb";

    // Shared by getMarshaller and getUnmarshaller, which create a new marshaller or unmarshaller
    // from it on each call; it stays null when the static block fails, and the
    // NullPointerException that then follows in those methods is caught and rethrown as
    // FoundationException.
    private static JAXBContext JAXB_CONTEXT = null;

    // Appended to a page name to find its companion page of custom definitions;
    // readPageDefinitions also uses the suffix alone to tell custom pages from base pages.
    public static final String EXTENSION_SUFFIX = "-custom";

    // Default root page; kept apart from MASTER_PAGE_DEFINITION so the configured value can differ
    // from it after overrideMasterPageName.
    public static String MASTER_PAGE_DEFINITION_DEFAULT = "master-services-v3";

    // Root page read by getServices and named in unMarshalXMLData's error output;
    // overrideMasterPageName replaces it at run time.
    public static String MASTER_PAGE_DEFINITION = MASTER_PAGE_DEFINITION_DEFAULT;

    // Built once when the class loads from the master page name held then, e.g.
    // master-services-v3-custom; reloadCacheAllServers touches this page and it is one of the
    // watched pages.
    protected static final String MASTER_CUSTOM_PAGE_DEFINITION = MASTER_PAGE_DEFINITION + EXTENSION_SUFFIX;

    /**
     * Pages to check for timestamp
     */
    private static final String PAGE_OBJECTS_TO_CHECK_TIMESTAMP;

    // Used by the static block as a scratch list to build the three joined strings; after class
    // load it holds the tenant set, namely the custom master page and the custom string resource
    // file.
    protected static final List<String> PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST;

    // Watched pages for a tenant's global cache: only the base master page, because tenants load
    // only base definitions into that cache (serviceType 0).
    private static final String PAGE_OBJECTS_TO_CHECK_TIMESTAMP_CLOUD;

    // Watched pages for the per-tenant cache: the custom master page and the custom string
    // resource file, matching the custom-only load (serviceType 2).
    private static final String PAGE_OBJECTS_TO_CHECK_TIMESTAMP_CLOUD_TENANT;

    // Key under which both the global cache and each tenant's context cache store their
    // name-to-Service map.
    private static final String KEY_CACHE_SERVICES = "E6W_SERVICES_CACHE_V2";

    // Key of the timestamp string stored next to each map; loadServices compares it with a fresh
    // listing to decide whether the cached map is stale.
    private static final String KEY_CACHE_SERVICES_DATE = "E6W_SERVICES_CACHE_DATE_V2";

    // Context attribute marking that this context has already triggered one timestamp check, so
    // later lookups on the same context reuse the cache without querying pages.
    private static final String KEY_IGNORE_RELOAD_CACHE_CHECK = "ignoreReloadCacheCheck";

    // Cache key of the item named e6w.extensions.field in the page XML; processServiceDefinitions
    // stores it under the same literal string and getCustomAttributes clones it from the cache.
    private static final String KEY_EXTENSIONS_FIELD = "e6w.extensions.field";

    static {
        // A failure here is only printed; the class still loads and the problem surfaces later as
        // a FoundationException from getMarshaller or getUnmarshaller.
        try {
            JAXB_CONTEXT = JAXBContext.newInstance(SERVICE_JAXB_PATH);
        } catch (Exception e) {
            System.out.println("Invalid JAXB Path: " + SERVICE_JAXB_PATH);
            System.out.println(e.getMessage());
        }

        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST = new ArrayList<>(3);
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.add(MASTER_PAGE_DEFINITION);
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.add(MASTER_CUSTOM_PAGE_DEFINITION);
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.add("emxFrameworkStringResource_en_Custom.properties");
        // Non-tenant set: base master page, custom master page and custom string resource file, so
        // a change to any of them invalidates the single combined cache.
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP = StringUtil.join(PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST, ",");

        // The list is cleared and refilled for each set; the joined strings keep their values
        // after later changes to the list.
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.clear();
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.add(MASTER_PAGE_DEFINITION);
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_CLOUD = StringUtil.join(PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST, ",");

        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.clear();
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.add(MASTER_CUSTOM_PAGE_DEFINITION);
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST.add("emxFrameworkStringResource_en_Custom.properties");
        PAGE_OBJECTS_TO_CHECK_TIMESTAMP_CLOUD_TENANT = StringUtil.join(PAGE_OBJECTS_TO_CHECK_TIMESTAMP_LIST, ",");

    }

    // Creates the custom master page when it is missing, otherwise rewrites its description, so
    // that the page's entry in the timestamp listing changes; servers sharing the database then
    // see a mismatch at their next timestamp check and rebuild. This server reloads straight away
    // through loadServices with reloadCache set.
    public static void reloadCacheAllServers(Context context) throws FoundationException {
        _logger.info("reset e6w cache across all servers by {}...", context.getUser());
        System.out.println("Info: reset e6w cache across all servers by: " + context.getUser());
        // An empty listing means no page of that name exists, which selects the add branch.
        if (MqlUtil.mqlCommand(context, "list page $1", MASTER_CUSTOM_PAGE_DEFINITION).isEmpty()) {
            MqlUtil.mqlCommand(context, false, "add page $1", true, MASTER_CUSTOM_PAGE_DEFINITION);
        } else {
            // Only the description is rewritten, to an empty value; the page content with any
            // custom definitions is left as it is.
            MqlUtil.mqlCommand(context, false, "modify page $1 $2 $3", true, MASTER_CUSTOM_PAGE_DEFINITION, "description", "");
        }
        loadServices(context, true);
    }

    // Clears the context-scoped and the global cache, then loads with reloadCache set; this acts
    // on this server only, other servers keep their maps until their own timestamp check.
    public static void reloadCache(Context context) throws FoundationException {
        _logger.info("reload e6w cache by {}...", context.getUser());
        System.out.println("Info: reload e6w cache by: " + context.getUser());
        CacheUtil.clearCache(context);
        CacheUtil.clearCache();
        loadServices(context, true);
        _logger.info("reload e6w cache by:{}... done ", context.getUser());
    }

    // Only the first call on a given context sets reloadCache, which makes loadServices compare
    // stored timestamps with the pages; the context attribute then suppresses that check for later
    // calls on that context. The result is a fresh clone with custom attributes expanded, or null
    // when the name is unknown, so callers can change it without touching the cache.
    public static Service getServiceDefinition(Context context, String serviceName) throws FoundationException {
        boolean reloadCache = false;
        if (null == ContextUtil.getAttribute(context, KEY_IGNORE_RELOAD_CACHE_CHECK)) {
            reloadCache = true;
            ContextUtil.setAttribute(context, KEY_IGNORE_RELOAD_CACHE_CHECK, "TRUE");
        }
        return getClonedService(context, loadServices(context, reloadCache), serviceName);
    }

    // Same once-per-context check as getServiceDefinition, but the copy comes from a JAXB marshal
    // and unmarshal round trip, so it keeps the processed structure as it is, without the
    // custom-attribute expansion that cloneService performs.
    public static Service getServiceDefinitionMarshal(Context context, String serviceName) throws FoundationException {
        boolean reloadCache = false;
        if (null == ContextUtil.getAttribute(context, KEY_IGNORE_RELOAD_CACHE_CHECK)) {
            reloadCache = true;
            ContextUtil.setAttribute(context, KEY_IGNORE_RELOAD_CACHE_CHECK, "TRUE");
        }
        return getClonedServiceMarshal(context, loadServices(context, reloadCache), serviceName);
    }

    /*
     * Loads the service definition from local files, for debugging and testing.
     */
    public static Service getServiceDefinition(List<File> files, String serviceName) throws FoundationException {
        // Builds the whole map from the files with a null context on every call: no cache is read
        // or written, and page imports, -custom companions and symbolic name fixing are not
        // applied.
        return getClonedService(null, processServiceDefinitions(null, readPageDefinitions(files), getUnmarshaller()), serviceName);
    }

    // Both identity maps start empty for each call; they collect original-to-clone fields and the
    // custom-attribute services generated for this one clone.
    private static Service getClonedService(Context context, Map<String, Service> services, String serviceName)
            throws FoundationException {
        // The cached service is never returned itself; a null lookup passes through as null.
        Service originalService = (Service) services.get(serviceName);
        if (null != originalService) {
            originalService = cloneService(context, originalService, new HashMap<Field, Field>(), new HashMap<Field, Service>());
        }
        return originalService;
    }

    private static Service getClonedServiceMarshal(Context context, Map<String, Service> services, String serviceName)
            throws FoundationException {
        // The cast relies on the map holding only Service values, which processServiceDefinitions
        // guarantees by putting nothing else in it.
        Service originalService = (Service) services.get(serviceName);
        if (null != originalService) {
            originalService = cloneServiceDefinition(originalService);
        }
        return originalService;
    }

    // A new Unmarshaller per call, since JAXB unmarshallers are not meant to be shared between
    // threads; one load reuses the same instance for all its pages.
    public static Unmarshaller getUnmarshaller() throws FoundationException {
        try {
            return JAXB_CONTEXT.createUnmarshaller();
        } catch (Exception e) {
            throw new FoundationException("Unable to create Un-marshaller:" + e.getMessage());
        }
    }

    // A new Marshaller per call for the same reason; processServiceDefinitions uses one per load
    // for all reference copies.
    public static Marshaller getMarshaller() throws FoundationException {
        try {
            return JAXB_CONTEXT.createMarshaller();
        } catch (Exception e) {
            throw new FoundationException("Unable to create marshaller:" + e.getMessage());
        }
    }

    // Inside a class-wide lock, takes the cached global map and, for tenants, the context-cached
    // tenant map; each is rebuilt only when absent, or when reloadCache is set and the fresh
    // timestamp listing differs from the stored one. With reloadCache false and both maps present,
    // no database query runs. A MatrixException inside the lock is logged and printed, and
    // whatever maps were read by then are returned.
    private static Map<String, Service> loadServices(Context context, boolean reloadCache) throws FoundationException {
        Map<String, Service> globalServices = null;
        Map<String, Service> tenantServices = null;
        String serviceDefinitionTimestamp;

        // The lock makes concurrent first requests wait while one thread builds the maps, after
        // which they find them in the cache instead of loading the pages again.
        synchronized (ServiceDefinition.class) {
            try {
                boolean isTenant = context.isTenant();

                // The global map is shared across contexts; the tenant map comes from the
                // context-scoped cache and is read only for tenants.
                globalServices = (Map<String, Service>) CacheUtil.getCacheObject(KEY_CACHE_SERVICES);
                tenantServices = isTenant ? (Map<String, Service>) CacheUtil.getCacheObject(context, KEY_CACHE_SERVICES) : null;

                //if cache does not have the services, or we are reloading cache. Then we store the services on cache.
                if (globalServices == null || reloadCache) {

                    // The watched pages are listed only on this path; tenants check just the base
                    // master page here because their global map holds base definitions only.
                    serviceDefinitionTimestamp = getServiceDefinitionTimestamp(context,
                            isTenant ? PAGE_OBJECTS_TO_CHECK_TIMESTAMP_CLOUD : PAGE_OBJECTS_TO_CHECK_TIMESTAMP);

                    // A present map survives reloadCache only when the listing equals the stored
                    // one; a missing stored date never equals the listing and forces a rebuild.
                    if (globalServices != null && !serviceDefinitionTimestamp.equals(CacheUtil.getCacheObject(KEY_CACHE_SERVICES_DATE))) {
                        globalServices = null;
                    }

                    // Reached when the map was never cached or the timestamp check discarded it.
                    if (globalServices == null) {
                        _logger.info("Loading global service...");

                        // Rebuilding the global map clears the global cache; a non-tenant context
                        // also clears its context cache, while for tenants that cache holds the
                        // tenant map, which has its own check below.
                        CacheUtil.clearCache();
                        if (!isTenant) {
                            CacheUtil.clearCache(context);
                        }

                        // Tenants put base pages only into the shared map (0); a non-tenant setup
                        // loads base and custom pages together (1).
                        globalServices = getServices(context, isTenant ? 0 : 1);
                        CacheUtil.setCacheObject(KEY_CACHE_SERVICES, globalServices);
                        // The timestamp is stored with the map, so the next reload check compares
                        // against the pages as they were when this map was built.
                        CacheUtil.setCacheObject(KEY_CACHE_SERVICES_DATE, serviceDefinitionTimestamp);

                        _logger.info("Loading global service... done");
                    }
                }

                // The tenant map follows the same absent-or-stale rule, checked against the custom
                // master page and the custom string resource only.
                if (isTenant && (tenantServices == null || reloadCache)) {
                    serviceDefinitionTimestamp = getServiceDefinitionTimestamp(context, PAGE_OBJECTS_TO_CHECK_TIMESTAMP_CLOUD_TENANT);

                    // The stored tenant timestamp is read from the context cache, separate from
                    // the global one under the same key.
                    if (tenantServices != null && !serviceDefinitionTimestamp.equals(CacheUtil.getCacheObject(context, KEY_CACHE_SERVICES_DATE))) {
                        tenantServices = null;
                    }

                    if (tenantServices == null) {
                        _logger.info("Loading tenant service; tenant={}...", context.getTenant());

                        CacheUtil.clearCache(context);

                        // Custom pages only; the result is laid over the global map below.
                        tenantServices = getServices(context, 2);
                        CacheUtil.setCacheObject(context, KEY_CACHE_SERVICES, tenantServices);
                        CacheUtil.setCacheObject(context, KEY_CACHE_SERVICES_DATE, serviceDefinitionTimestamp);

                        _logger.info("Loading tenant service; tenant={}... Done", context.getTenant());
                    }
                }

            } catch (MatrixException e) {
                _logger.throwing(e);
                e.printStackTrace();
            }

        }

        // A new map per call, so callers may add or remove entries freely; the Service values are
        // still the cached instances, which is why the public getters clone before returning
        // anything.
        Map<String, Service> services = new HashMap<>();

        if (globalServices != null) {
            services.putAll(globalServices);
        }

        // Tenant entries are added last and replace global entries of the same name, so a tenant's
        // custom service wins over the base one.
        if (tenantServices != null) {
            services.putAll(tenantServices);
        }

        return services;
    }

    // serviceType: 0 = base pages only, 1 = base and custom pages, 2 = custom pages only
    private static Map<String, Service> getServices(Context context, int serviceType) throws FoundationException {
        // Items keyed by name; readPageDefinitions overwrites earlier entries, so pages read later
        // win.
        Map<String, ServiceItem> serviceData = new HashMap<String, ServiceItem>();
        Unmarshaller unmarshaller = getUnmarshaller();
        // Starts at the root page; imports and -custom companions are followed recursively as
        // serviceType allows.
        readPageDefinitions(context, serviceData, MASTER_PAGE_DEFINITION, unmarshaller, serviceType);
        // Symbolic names are resolved before processing, so existence checks, type expansion and
        // reference copies all work with schema names.
        fixSymbolicNames(context, new ArrayList<ServiceItem>(serviceData.values()));
        return processServiceDefinitions(context, serviceData, unmarshaller);
    }

    // Returns one line per watched page carrying its name and modified value, sorted and joined
    // with newlines, so a change to any watched page's modified value, or a page appearing or
    // disappearing, changes the string.
    private static String getServiceDefinitionTimestamp(Context context, String pagesToCheck) throws FoundationException {
        // pagesToCheck is a comma-separated list of page names passed as a single argument.
        String data = MqlUtil.mqlCommand(context, "list page $1 select $2 $3 dump", pagesToCheck, "name", "modified");
        StringElements elements = StringUtil.splitString(data, "\\n");
        //Sort the list so data considered is not impacted with the order in which the select statement returns the results.
        Collections.sort(elements);
        return StringUtil.join(elements, "\n");
    }

    // Runs the preparation steps over the items, and their order matters: processItems drops
    // unusable items and collects selectables, attribute metadata is merged in next, then
    // references are replaced by copies of the already processed items, and only then does
    // createDataCollection turn each top-level Service's data into a DataobjectDefinition. Only
    // Service entries reach the returned map; top-level Fields and other items serve only as
    // reference targets.
    private static Map<String, Service> processServiceDefinitions(Context context, Map<String, ServiceItem> serviceData, Unmarshaller unmarshaller)
            throws FoundationException {

        List<ServiceItem> _topServiceItems = null;

        List<ServiceItem> tempServiceItems = new ArrayList<ServiceItem>(serviceData.values());
        List<Selectable> selects = new ArrayList<>();
        // The extension field is looked up by name among all items read and cached even when null,
        // so getCustomAttributes always sees the field from the latest load.
        Field extensionField = (Field) serviceData.get("e6w.extensions.field");

        CacheUtil.setCacheObject("e6w.extensions.field", extensionField);

        // Removals happen in tempServiceItems only; serviceData still holds every item, so
        // processReferences resolves names against the unfiltered map.
        processItems(context, tempServiceItems, selects);
        try {
            // A failure while fetching attribute metadata is printed and loading goes on without
            // the merged attribute type, maximum length and multiline values.
            retrieveAttributeInfo(context, selects);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Marshaller marshaller = getMarshaller();
        for (ServiceItem item : tempServiceItems) {
            // Return values are not used at this level; processReferences works on the children
            // lists of each top-level Service in place.
            processReferences(item, serviceData, marshaller, unmarshaller);
        }

        _topServiceItems = tempServiceItems;

        Map<String, Service> services = new HashMap<String, Service>(_topServiceItems.size());

        for (ServiceItem tempServiceItem : _topServiceItems) {
            if (tempServiceItem instanceof Service) {
                try {
                    // Each top-level Service's own singleCardinality and structured lists receive
                    // the names of every data-bearing service in its tree.
                    createDataCollection(tempServiceItem, null, ((Service) tempServiceItem).getSingleCardinality(),
                            ((Service) tempServiceItem).getStructured());
                } catch (Exception exp) {
                    // A service that fails here is printed and left out of the map; the other
                    // services still load.
                    System.out.println("Unable to process service: " + tempServiceItem.getName() + "\n" + exp.getMessage());
                    exp.printStackTrace();
                    continue;
                }

                services.put(tempServiceItem.getName(), (Service) tempServiceItem);
            }
        }

        return services;
    }

    // Gathers the distinct attribute names of all collected selectables, fetches their metadata
    // with one ExtensionUtil call, and merges the result into every selectable that names that
    // attribute. Example: three fields on Weight and one on Color lead to a single lookup for
    // Weight and Color, and all four selectables are filled from it.
    private static void retrieveAttributeInfo(Context context, List<Selectable> selects) throws FoundationException {
        if (!selects.isEmpty()) {
            Set<String> attNames = new HashSet<>();
            for (Selectable sel : selects) {
                attNames.add(sel.getAttribute());
            }
            List<Select> attrInfo = ExtensionUtil.getAttributesInfo(context, StringUtil.join(new ArrayList<>(attNames), ","), "attribute",
                    false);
            // If the lookup returns two entries for one attribute name, the later one is kept.
            Map<String, Selectable> attMap = new HashMap<>(attrInfo.size());
            for (Selectable popData : attrInfo) {
                attMap.put(popData.getAttribute(), popData);
            }

            for (Selectable sel : selects) {
                mergeSelects(attMap.get(sel.getAttribute()), sel);
            }
        }
    }

    // Fills only values the definition left null, so an attribute type, maximum length or
    // multiline flag set in the XML wins over the database value; no matching metadata leaves sel
    // unchanged.
    private static void mergeSelects(Selectable popData, Selectable sel) {
        if (popData != null) {
            if (sel.getAttributeType() == null) {
                sel.setAttributeType(popData.getAttributeType());
            }

            if (sel.getMaxlength() == null) {
                sel.setMaxlength(popData.getMaxlength());
            }

            if (sel.isMultiline() == null) {
                sel.setMultiline(popData.isMultiline());
            }
        }
    }

    // Copies the service's scalar settings and its cardinality and structured name lists, then
    // copies its DataobjectDefinition tree; clonedFields and clonedServices are shared through the
    // whole recursion.
    private static Service cloneService(Context context, Service service, Map<Field, Field> clonedFields, Map<Field, Service> clonedServices)
            throws FoundationException {
        Service newService = new Service();
        newService.setDescription(service.getDescription());
        newService.setName(service.getName());
        newService.setCaaName(service.getCaaName());
        newService.setDataCollectionName(service.getDataCollectionName());
        newService.setSummaryObjectName(service.getSummaryObjectName());
        newService.setCustom(service.isCustom());
        newService.setIncludeByDefault(service.getIncludeByDefault());
        newService.setItemType(service.getItemType());
        newService.setHidden(service.isHidden());
        newService.setFieldgroup(service.isFieldgroup());
        // The list contents are copied, so names added to the clone's lists leave the cached
        // service unchanged.
        newService.getSingleCardinality().addAll(service.getSingleCardinality());
        newService.getStructured().addAll(service.getStructured());

        newService.setCheckRelExistence(service.getCheckRelExistence());

        newService.setLicense(cloneLicense(service.getLicense()));
        newService.setLabel(cloneLabel(service.getLabel()));
        // The items list is not copied; the clone carries its data only through the copied
        // DataobjectDefinition.
        newService.setDataobjectDefinition(
                cloneDataobjectDefinition(context, service.getDataobjectDefinition(), clonedFields, clonedServices));
        return newService;
    }

    // Builds a new Field whose JPO, image, label, license, range, units, selectable and sort come
    // from the cloners below; view config and the other scalar values are carried over as they
    // are. Units are copied with cloneRange like the range.
    public static Field cloneField(Field field) {
        Field newField = new Field();
        newField.setCustom(field.isCustom());
        newField.setDescription(field.getDescription());
        newField.setFieldjpo(cloneFieldJpo(field.getFieldjpo()));
        newField.setHidden(field.isHidden());
        newField.setImage(cloneImage(field.getImage()));
        newField.setIncludeByDefault(field.getIncludeByDefault());
        newField.setConditionalInclude(field.getConditionalInclude());
        newField.setItemType(field.getItemType());
        newField.setLabel(cloneLabel(field.getLabel()));
        newField.setLicense(cloneLicense(field.getLicense()));
        newField.setName(field.getName());
        newField.setRange(cloneRange(field.getRange()));
        newField.setUnits(cloneRange(field.getUnits()));
        newField.setSelectable(cloneSelectable(field.getSelectable()));
        newField.setSort(cloneSort(field.getSort()));
        newField.setViewConfig(field.getViewConfig());
        newField.setCheckExistence(field.isCheckExistence());

        newField.setCheckAttExistence(field.getCheckAttExistence());

        return newField;
    }

    // Returns null for null input. Each field is either replaced by the fields of a generated
    // custom-attribute service or cloned, and every resulting field is filed into the autosave
    // lists; sort keys are cloned one by one and related definitions are cloned recursively with
    // the same maps.
    private static DataobjectDefinition cloneDataobjectDefinition(Context context, DataobjectDefinition dod, Map<Field, Field> clonedFields,
            Map<Field, Service> clonedServices) throws FoundationException {

        DataobjectDefinition clonedDataObjectDefintion = null;

        if (dod != null) {

            clonedDataObjectDefintion = new DataobjectDefinition();
            clonedDataObjectDefintion.setName(dod.getName());
            clonedDataObjectDefintion.setDataCollectionName(dod.getDataCollectionName());
            clonedDataObjectDefintion.setSummaryObjectName(dod.getSummaryObjectName());
            clonedDataObjectDefintion.setCaaName(dod.getCaaName());
            clonedDataObjectDefintion.setDescription(dod.getDescription());
            clonedDataObjectDefintion.setHidden(dod.isHidden());
            clonedDataObjectDefintion.setIncludeByDefault(dod.getIncludeByDefault());
            clonedDataObjectDefintion.setLicense(cloneLicense(dod.getLicense()));

            Datafunctions datafunctions = dod.getDatafunctions();
            if (datafunctions != null) {
                Datafunctions newDatafunctions = new Datafunctions();
                clonedDataObjectDefintion.setDatafunctions(newDatafunctions);
                cloneDataFunctions(datafunctions, newDatafunctions);
            }

            for (Field field : dod.getFields()) {

                // Non-null only when the field declares custom attributes; the expanded fields are
                // added as they are and not cloned again, so a field met twice within one clone
                // shares the same expanded Field objects.
                Service customServices = processCustomAttributes(context, field, clonedServices);
                if (customServices != null) {
                    clonedServices.put(field, customServices);
                    for (ServiceItem serviceItem : customServices.getItems()) {
                        Field f_field = (Field) serviceItem;
                        clonedDataObjectDefintion.getFields().add(f_field);
                        addAutosaveFields(clonedDataObjectDefintion, f_field);
                    }
                } else {
                    // clonedFields records which clone stands for which cached field during this
                    // clone.
                    Field newField = cloneField(field);
                    clonedDataObjectDefintion.getFields().add(newField);
                    clonedFields.put(field, newField);
                    addAutosaveFields(clonedDataObjectDefintion, newField);
                }
            }

            // Sort keys are cloned separately from the fields' own sorts, so the clone's keys are
            // new objects distinct from the clone's field sorts.
            for (Sort sort : dod.getSortkeys()) {
                Sort newSort = cloneSort(sort);
                clonedDataObjectDefintion.getSortkeys().add(newSort);
            }

            for (DataobjectDefinition relDod : dod.getRelatedDataobjectDefinition()) {
                DataobjectDefinition clonedRelatedDod = cloneDataobjectDefinition(context, relDod, clonedFields, clonedServices);
                clonedDataObjectDefintion.getRelatedDataobjectDefinition().add(clonedRelatedDod);
            }
        }

        return clonedDataObjectDefintion;
    }

    // Autosave CREATE lists the field for creation, MODIFY for modification and TRUE for both; any
    // other value leaves it out, and a field without a selectable is never autosaved.
    private static void addAutosaveFields(DataobjectDefinition dob, Field field) {
        if (field.getSelectable() != null) {
            switch (field.getSelectable().getAutosave()) {
                case CREATE:
                    dob.getAutosaveCreateFields().add(field);
                    break;
                case MODIFY:
                    dob.getAutosaveModifyFields().add(field);
                    break;
                case TRUE:
                    dob.getAutosaveCreateFields().add(field);
                    dob.getAutosaveModifyFields().add(field);
                    break;
                default:
                    break;
            }
        }
    }

    // Copies the scalar settings, then copies the object JPO by its runtime type; a type not in
    // the chain leaves the copy's object JPO unset, and the same holds for edit JPOs other than
    // the three handled types.
    private static void cloneDataFunctions(Datafunctions datafunctions, Datafunctions newDatafunctions) {
        newDatafunctions.setCsrf(datafunctions.isCsrf());
        newDatafunctions.setCestamp(datafunctions.isCestamp());
        newDatafunctions.setEditable(datafunctions.isEditable());
        newDatafunctions.setPublicObjectRefFields(datafunctions.isPublicObjectRefFields());
        newDatafunctions.setExcludeBasicFields(datafunctions.isExcludeBasicFields());
        newDatafunctions.setReferenceName(datafunctions.getReferenceName());
        newDatafunctions.setReferenceInput(datafunctions.getReferenceInput());
        newDatafunctions.setCardinality(datafunctions.getCardinality());
        newDatafunctions.setStructured(datafunctions.getStructured());
        newDatafunctions.setReadOperation(datafunctions.getReadOperation());
        newDatafunctions.setCreateOperation(datafunctions.getCreateOperation());
        newDatafunctions.setModifyOperation(datafunctions.getModifyOperation());

        // Set object JPO details
        Serializable queryData = datafunctions.getObjectjpo();
        if (queryData != null) {
            if (queryData instanceof QueryData) {
                newDatafunctions.setObjectjpo(cloneQueryData((QueryData) queryData));
            } else if (queryData instanceof IndexQueryData) {
                newDatafunctions.setObjectjpo(cloneIndexQueryData((IndexQueryData) queryData));
            } else if (queryData instanceof ExpandData) {
                newDatafunctions.setObjectjpo(cloneExpandData((ExpandData) queryData));
            } else if (queryData instanceof ExpandRelData) {
                ExpandRelData cloneQData = new ExpandRelData();
                newDatafunctions.setObjectjpo(cloneQData);
                ExpandRelData qData = (ExpandRelData) queryData;
                cloneQData.setGetFrom(qData.isGetFrom());
                cloneQData.setGetTo(qData.isGetTo());
                cloneQData.setRelIdField(qData.getRelIdField());
                cloneQData.setRelationshipPattern(qData.getRelationshipPattern());
            } else if (queryData instanceof PrintData) {
                PrintData cloneQData = new PrintData();
                newDatafunctions.setObjectjpo(cloneQData);
                PrintData qData = (PrintData) queryData;
                cloneQData.setIdField(qData.getIdField());
                cloneQData.setChunkSize(qData.getChunkSize());
            } else if (queryData instanceof JpoData) {
                JpoData cloneQData = new JpoData();
                newDatafunctions.setObjectjpo(cloneQData);
                JpoData qData = (JpoData) queryData;
                if (qData.getArgMap() != null) {
                    // The argument map is cloned, so arguments changed for one request do not
                    // reach the cached definition.
                    cloneQData.setArgMap((ArgMap) qData.getArgMap().clone());
                }
                cloneQData.setClassname(qData.getClassname());
                cloneQData.setFunction(qData.getFunction());
                cloneQData.setReturnedData(qData.getReturnedData());
            }
        }

        // Set edit pojo details
        Serializable jpoData = datafunctions.getEditjpo();
        if (jpoData != null) {
            if (jpoData instanceof JpoUpdatedata) {
                newDatafunctions.setEditjpo(cloneUpdateJpo((JpoUpdatedata) jpoData));
            } else if (jpoData instanceof EditData) {
                newDatafunctions.setEditjpo(cloneEditJpo((EditData) jpoData));
            } else if (jpoData instanceof ConnectData) {
                newDatafunctions.setEditjpo(cloneConnectJpo((ConnectData) jpoData));
            }
        }
    }

    // Relationship, direction and chunk size are all a connect step carries, so a plain field copy
    // is enough.
    private static ConnectData cloneConnectJpo(ConnectData ejd) {
        ConnectData cejd = new ConnectData();
        cejd.setRelationship(ejd.getRelationship());
        cejd.setFromParent(ejd.isFromParent());
        cejd.setChunkSize(ejd.getChunkSize());
        return cejd;
    }

    // The nested connection is copied through cloneEditConnection, which handles its absence.
    private static EditData cloneEditJpo(EditData ejd) {
        EditData cejd = new EditData();
        cejd.setType(ejd.getType());
        cejd.setAutoname(ejd.isAutoname());
        cejd.setRevision(ejd.getRevision());
        cejd.setPolicy(ejd.getPolicy());
        cejd.setCurrent(ejd.getCurrent());
        cejd.setVault(ejd.getVault());
        cejd.setOwner(ejd.getOwner());
        cejd.setChunkSize(ejd.getChunkSize());
        cejd.setLimit(ejd.getLimit());
        cejd.setConnection(cloneEditConnection(ejd.getConnection()));
        return cejd;
    }

    // Null in gives null out, so EditData without a connection clones cleanly.
    private static EditConnectionData cloneEditConnection(EditConnectionData ec) {
        EditConnectionData cec = null;
        if (ec != null) {
            cec = new EditConnectionData();
            cec.setComposition(ec.isComposition());
            cec.setProperty(ec.getProperty());
            cec.setRelationship(ec.getRelationship());
            cec.setReparent(ec.isReparent());
            cec.setRequired(ec.isRequired());
        }
        return cec;
    }

    // Both the numeric limit and its string form are copied; neither is derived from the other
    // here.
    private static QueryData cloneQueryData(QueryData qData) {
        QueryData cloneQData = new QueryData();
        cloneQData.setExpandType(qData.isExpandType());
        cloneQData.setLimit(qData.getLimit());
        cloneQData.setLimitStr(qData.getLimitStr());
        cloneQData.setNamePattern(qData.getNamePattern());
        cloneQData.setOwnerPattern(qData.getOwnerPattern());
        cloneQData.setRevPattern(qData.getRevPattern());
        cloneQData.setTypePattern(qData.getTypePattern());
        cloneQData.setVaultPattern(qData.getVaultPattern());
        cloneQData.setWhereExpression(qData.getWhereExpression());
        cloneQData.setChunkSize(qData.getChunkSize());
        cloneQData.setOrderBy(qData.getOrderBy());
        return cloneQData;
    }

    private static IndexQueryData cloneIndexQueryData(IndexQueryData qData) {
        IndexQueryData cloneQData = new IndexQueryData();
        cloneQData.setLimit(qData.getLimit());
        cloneQData.setSkip(qData.getSkip());
        cloneQData.setLimitStr(qData.getLimitStr());
        cloneQData.setSkipStr(qData.getSkipStr());
        cloneQData.setTypePattern(qData.getTypePattern());
        cloneQData.setWhereExpression(qData.getWhereExpression());
        cloneQData.setKeyword(qData.getKeyword());
        cloneQData.setIds(qData.getIds());
        cloneQData.setSortField(qData.getSortField());
        cloneQData.setSortDirection(qData.getSortDirection());
        return cloneQData;
    }

    private static ExpandData cloneExpandData(ExpandData qData) {
        ExpandData cloneQData = new ExpandData();
        cloneQData.setGetFrom(qData.isGetFrom());
        cloneQData.setGetTo(qData.isGetTo());
        cloneQData.setIdField(qData.getIdField());
        cloneQData.setLimit(qData.getLimit());
        cloneQData.setObjectWhere(qData.getObjectWhere());
        cloneQData.setPreserveLevel(qData.isPreserveLevel());
        cloneQData.setPreserveRoot(qData.isPreserveRoot());
        cloneQData.setPreventDuplicates(qData.isPreventDuplicates());
        cloneQData.setRecurseToLevel(qData.getRecurseToLevel());
        cloneQData.setRecurseLevels(qData.getRecurseLevels());
        cloneQData.setRelationshipPattern(qData.getRelationshipPattern());
        cloneQData.setRelationshipWhere(qData.getRelationshipWhere());
        cloneQData.setTypePattern(qData.getTypePattern());
        cloneQData.setChunkSize(qData.getChunkSize());
        cloneQData.setChildrenProperty(qData.getChildrenProperty());
        // The proxy requirement is copied into a new object only when present; otherwise the
        // clone's stays unset.
        if (qData.getProxyDataRequirement() != null) {
            ProxyDataRequirement pdr = new ProxyDataRequirement();
            cloneQData.setProxyDataRequirement(pdr);
            pdr.setIncludeProxyObjects(qData.getProxyDataRequirement().isIncludeProxyObjects());
            pdr.setResolveProxyObjects(qData.getProxyDataRequirement().isResolveProxyObjects());
            pdr.setValidateProxyObjects(qData.getProxyDataRequirement().isValidateProxyObjects());
        }
        return cloneQData;
    }

    // Range items are copied into new Item objects and the range JPO is cloned; null in gives
    // null.
    private static Range cloneRange(Range range) {
        Range newRange = null;

        if (range != null) {
            newRange = new Range();
            newRange.setRegisteredSuite(range.getRegisteredSuite());
            newRange.setDefaultValue(range.getDefaultValue());
            newRange.setRangejpo(cloneJpo(range.getRangejpo()));

            for (Range.Item item : range.getItem()) {
                Range.Item newItem = new Range.Item();
                newRange.getItem().add(newItem);
                newItem.setDefault(item.isDefault());
                newItem.setDisplay(item.getDisplay());
                newItem.setHelpinfo(item.getHelpinfo());
                newItem.setValue(item.getValue());
            }
        }

        return newRange;
    }

    // Class and function names are carried over; the ArgMap is cloned when present and left unset
    // otherwise.
    private static Jpo cloneJpo(Jpo jpo) {
        Jpo newJpo = null;
        if (jpo != null) {
            newJpo = new Jpo();
            if (jpo.getArgMap() != null) {
                newJpo.setArgMap((ArgMap) jpo.getArgMap().clone());
            }
            newJpo.setClassname(jpo.getClassname());
            newJpo.setFunction(jpo.getFunction());
        }
        return newJpo;
    }

    // Same as cloneJpo plus the postSubResources flag of field JPOs.
    private static JpoField cloneFieldJpo(JpoField jpo) {
        JpoField newJpo = null;
        if (jpo != null) {
            newJpo = new JpoField();
            if (jpo.getArgMap() != null) {
                newJpo.setArgMap((ArgMap) jpo.getArgMap().clone());
            }
            newJpo.setClassname(jpo.getClassname());
            newJpo.setFunction(jpo.getFunction());
            newJpo.setPostSubResources(jpo.isPostSubResources());
        }
        return newJpo;
    }

    // Same as cloneJpo plus the chunk size of update JPOs.
    private static JpoUpdatedata cloneUpdateJpo(JpoUpdatedata jpo) {
        JpoUpdatedata newJpo = null;
        if (jpo != null) {
            newJpo = new JpoUpdatedata();
            if (jpo.getArgMap() != null) {
                newJpo.setArgMap((ArgMap) jpo.getArgMap().clone());
            }
            newJpo.setClassname(jpo.getClassname());
            newJpo.setFunction(jpo.getFunction());
            newJpo.setChunkSize(jpo.getChunkSize());
        }
        return newJpo;
    }

    private static Sort cloneSort(Sort sort) {
        Sort newSort = null;
        if (sort != null) {
            newSort = new Sort();
            newSort.setDirection(sort.getDirection());
            newSort.setName(sort.getName());
            newSort.setSortable(sort.isSortable());
            newSort.setType(sort.getType());
            newSort.setOrder(sort.getOrder());
            newSort.setExpressionType(sort.getExpressionType());
        }
        return newSort;
    }

    // The type select and each image select are copied through cloneSelectable, so the clone's
    // select list is independent of the cached image.
    private static Image cloneImage(Image image) {
        Image ret = null;

        if (image != null) {
            ret = new Image();

            ret.setDefault(image.getDefault());
            ret.setExpression(image.getExpression());
            ret.setPlc(image.isPlc());
            ret.setIndexBasedImage(image.isIndexBasedImage());
            ret.setSize(image.getSize());
            ret.setSource(image.getSource());
            ret.setStoreFormat(image.getStoreFormat());
            ret.setTypeSelect(cloneSelectable(image.getTypeSelect()));
            ret.setFileExtField(image.getFileExtField());

            for (Selectable selectable : image.getImageSelects()) {
                ret.getImageSelects().add(cloneSelectable(selectable));
            }
        }

        return ret;
    }

    // Always yields a Select whatever the input's concrete type. Derived bus types are copied into
    // the new list; a TRANSIENT format forces transient to true even when the source flag was
    // false.
    private static Select cloneSelectable(Selectable selectable) {
        Select newSelectable = null;
        if (selectable != null) {
            newSelectable = new Select();
            newSelectable.setSetting(selectable.getSetting());
            newSelectable.setAttribute(selectable.getAttribute());
            newSelectable.setAttributeType(selectable.getAttributeType());
            newSelectable.setEditable(selectable.isEditable());
            newSelectable.setMandatory(selectable.isMandatory());
            newSelectable.setTransient(selectable.isTransient());
            newSelectable.setEditMask(selectable.getEditMask());
            newSelectable.setExpression(selectable.getExpression());
            newSelectable.setFormat(selectable.getFormat());
            newSelectable.setName(selectable.getName());
            newSelectable.setSixw(selectable.getSixw());
            newSelectable.setType(selectable.getType());
            newSelectable.setMultivalue(selectable.isMultivalue());
            newSelectable.setAutosave(selectable.getAutosave());
            newSelectable.getDerivedBusTypes().addAll(selectable.getDerivedBusTypes());
            newSelectable.setBusInterfaces(selectable.getBusInterfaces());
            newSelectable.setReadOperation(selectable.getReadOperation());
            newSelectable.setCreateOperation(selectable.getCreateOperation());
            newSelectable.setModifyOperation(selectable.getModifyOperation());
            newSelectable.setExample(selectable.getExample());
            newSelectable.setMaxlength(selectable.getMaxlength());
            newSelectable.setMultiline(selectable.isMultiline());

            if (Format.TRANSIENT.equals(selectable.getFormat())) {
                newSelectable.setTransient(true);
            }
        }
        return newSelectable;
    }

    // The product list is carried over as it is.
    private static License cloneLicense(License license) {
        License newLicense = null;

        if (license != null) {
            newLicense = new License();
            newLicense.setProducts(license.getProducts());
        }

        return newLicense;
    }

    // Icon, suite and text are carried over; null in gives null.
    private static Label cloneLabel(Label label) {
        Label newLabel = null;

        if (label != null) {
            newLabel = new Label();
            newLabel.setIcon(label.getIcon());
            newLabel.setRegisteredSuite(label.getRegisteredSuite());
            newLabel.setText(label.getText());
        }

        return newLabel;
    }

    // Reads one page and, recursively, its imports and its -custom companion into serviceData,
    // keeping only items the pageType filter allows. Later reads overwrite earlier items of the
    // same name, so the read order sets precedence.
    private static void readPageDefinitions(Context context, Map<String, ServiceItem> serviceData, String pageName, Unmarshaller unmarshaller,
            int pageType) throws FoundationException {
        String xmlDefinition = MqlUtil.mqlCommand(context, "list page $1 select $2 dump", pageName, "content");
        // An empty listing means the page is missing or empty, which ends this branch of the
        // recursion; a -custom companion that does not exist ends here.
        if ("".equals(xmlDefinition)) {
            return;
        }
        // A page counts as custom by its -custom suffix alone, at whichever level of the recursion
        // it is found.
        boolean isCustom = pageName.endsWith(EXTENSION_SUFFIX);
        Services services = unMarshalXMLData(pageName, xmlDefinition, unmarshaller);
        List<ImportServices> importList = services.getImportServices();

        // Imports are read before this page's own items, so items here replace same-named imported
        // ones.
        for (int i = 0; i < importList.size(); i++) {
            readPageDefinitions(context, serviceData, ((ImportServices) importList.get(i)).getPage(), unmarshaller, pageType);
        }
        // pageType filter: 1 keeps items from every page, 0 only from base pages and 2 only from
        // custom ones. Example with 2: the items of master-services-v3 are skipped, but its
        // imports and master-services-v3-custom are still read, and the custom page's items are
        // kept.
        if (pageType == 1 || (pageType == 0 && !isCustom) || (pageType == 2 && isCustom)) {
            addServiceItemsToMap(services, serviceData, pageName);
        }

        // With 0 no companion is read at all; otherwise each page's companion follows it, so
        // custom items override base items of the same name.
        if (pageType != 0) {
            readPageDefinitions(context, serviceData, pageName + EXTENSION_SUFFIX, unmarshaller, pageType);
        }
    }

    /* This method loads service definition from a local file and is not meant to be used for server usage. */
    private static Map<String, ServiceItem> readPageDefinitions(List<File> files) throws FoundationException {
        // Each file is read whole, unmarshalled and merged; later files override earlier items of
        // the same name, and imports or companions are not followed.
        Unmarshaller unmarshaller = getUnmarshaller();
        Map<String, ServiceItem> serviceData = new HashMap<String, ServiceItem>();
        for (File _file : files) {
            String path = _file.getAbsolutePath();
            String xmlDefinition = null;
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                StringBuilder strBuilder = new StringBuilder();
                String line = reader.readLine();

                while (line != null) {
                    strBuilder.append(line);
                    strBuilder.append(System.lineSeparator());
                    line = reader.readLine();
                }

                xmlDefinition = strBuilder.toString();
                reader.close();
            } catch (Exception e) {
                // Any read failure aborts the whole load with a FoundationException.
                throw new FoundationException(e);
            }

            Services services = unMarshalXMLData(path, xmlDefinition, unmarshaller);
            addServiceItemsToMap(services, serviceData, path);

        }
        return serviceData;
    }

    // Keys items by name; a duplicate name keeps the last item put, and a nameless item is
    // reported and dropped since nothing could look it up.
    private static void addServiceItemsToMap(Services services, Map<String, ServiceItem> serviceData, String path) {
        for (ServiceItem item : services.getItems()) {
            String name = item.getName();
            if (name != null) {
                serviceData.put(name, item);
            } else {
                System.out.println("Dfinition of type: " + item.getClass().getSimpleName() + " in " + path
                        + " has no name and thus cannot be used.");
            }
        }
    }

    // Walks the item tree depth first: removes services whose checked relationship is missing and
    // fields whose checked attribute or typed attribute is missing, normalises kept fields, and
    // appends selectables that name an attribute to selects for retrieveAttributeInfo.
    private static void processItems(Context context, List<ServiceItem> serviceItems, List<Selectable> selects) throws FoundationException {
        for (int i = 0; i < serviceItems.size(); i++) {
            ServiceItem serviceItem = serviceItems.get(i);
            boolean keep = true;
            if (serviceItem instanceof Service) {
                // A Service is kept unless its checkRelExistence names a relationship that cannot
                // be found.
                keep = checkRelExistence(context, (Service) serviceItem);
            } else if (serviceItem instanceof Field) {
                keep = checkAttExistence(context, (Field) serviceItem);
                if (keep) {
                    keep = checkExistence(context, (Field) serviceItem);
                }
            }

            if (!keep) {
                // remove(i--) keeps the index on the element that moved into this slot, so no
                // sibling is skipped.
                serviceItems.remove(i--);
            } else {
                if (serviceItem instanceof Field) {
                    setFieldName((Field) serviceItem);
                    processImageField((Field) serviceItem);
                    // Order matters: the label may supply the field name, which fixFieldSelectable
                    // then copies to the selectable, and image fields have lost their selectable
                    // by then.
                    Selectable sel = fixFieldSelectable(context, (Field) serviceItem);

                    // checkExistence runs again because fixFieldSelectable has just added derived
                    // types; the earlier call sees only types already present and keeps the field
                    // whenever that list was empty.
                    if (!checkExistence(context, (Field) serviceItem)) {
                        serviceItems.remove(i--);
                        continue;
                    } else if (sel != null && sel.getAttribute() != null) {
                        selects.add(sel);
                    }
                }

                if (serviceItem instanceof Service) {
                    processItems(context, ((Service) serviceItem).getItems(), selects);
                } else if (serviceItem instanceof RefService) {
                    List<Service> subServices = ((RefService) serviceItem).getSubservice();
                    processItems(context, new ArrayList(subServices), selects);
                }
            }
        }
    }

    // Acts only when checkExistence is true and the selectable has derived types and an attribute;
    // it lists those types with an attribute[...] select and keeps the field when the output
    // contains TRUE in any letter case, so one type carrying the attribute is enough.
    private static boolean checkExistence(Context context, Field serviceItem) throws FoundationException {
        boolean keep = true;
        Boolean checkExistence = serviceItem.isCheckExistence();
        if (checkExistence != null && checkExistence) {
            if (serviceItem.getSelectable() != null && !serviceItem.getSelectable().getDerivedBusTypes().isEmpty()
                    && serviceItem.getSelectable().getAttribute() != null) {
                String types = StringUtil.join(serviceItem.getSelectable().getDerivedBusTypes(), ",");
                keep = MqlUtil.mqlCommand(context, "list type $1 select $2 dump", types,
                        "attribute[" + serviceItem.getSelectable().getAttribute() + "]").toUpperCase().contains("TRUE");
            }
        }
        return keep;
    }

    // A non-empty name listing means the attribute exists; a missing or empty checkAttExistence
    // keeps the field.
    private static boolean checkAttExistence(Context context, Field serviceItem) throws FoundationException {
        boolean keep = true;
        String checkAtt = serviceItem.getCheckAttExistence();
        if (checkAtt != null && !checkAtt.isEmpty()) {
            keep = !MqlUtil.mqlCommand(context, "list attribute $1 select $2 dump", checkAtt, "name").isEmpty();
        }
        return keep;
    }

    // Same rule for relationships: a non-empty listing keeps the service, and no check value keeps
    // it too.
    private static boolean checkRelExistence(Context context, Service serviceItem) throws FoundationException {
        boolean keep = true;
        String check = serviceItem.getCheckRelExistence();
        if (check != null && !check.isEmpty()) {
            keep = !MqlUtil.mqlCommand(context, "list rel $1 select $2 dump", check, "name").isEmpty();
        }
        return keep;
    }

    // Resolves references below a Service by replacing each reference item with a renamed deep
    // copy of the item it names, recursing into both the Service's children and each copy. Returns
    // the item to put in the parent's place, or null when the named item does not exist.
    private static ServiceItem processReferences(ServiceItem serviceItem, Map<String, ServiceItem> serviceData, Marshaller marshaller,
            Unmarshaller unmarshaller) throws FoundationException {
        ServiceItem returnValue = serviceItem;

        if (serviceItem instanceof Service) {
            Datafunctions data = ((Service) serviceItem).getData();
            // A Service that names no reference becomes its own reference name and loses any
            // reference input.
            if (data != null && data.getReferenceName() == null) {
                data.setReferenceName(serviceItem.getName());
                data.setReferenceInput(null);
            }
            List<ServiceItem> listItems = ((Service) serviceItem).getItems();
            // Children are resolved in place: each is replaced by its resolved item, or removed
            // (with j-- so none is skipped) when its reference cannot be found.
            for (int j = 0; j < listItems.size(); j++) {
                ServiceItem item = processReferences(listItems.get(j), serviceData, marshaller, unmarshaller);
                if (item == null) {
                    listItems.remove(j--);
                } else {
                    listItems.set(j, item);
                }
            }

        } else if (serviceItem instanceof BaseReference) {
            // A reference without an explicit reference name points to the item that has its own
            // name.
            String referenceName = ((BaseReference) serviceItem).getReferenceName() != null ? (((BaseReference) serviceItem).getReferenceName())
                    : serviceItem.getName();
            String referenceInput = ((BaseReference) serviceItem).getReferenceInput();
            ServiceItem referencedItem = serviceData.get(referenceName);

            // only process if not null
            if (null != referencedItem) {
                // Marshalling a new Service instance to allow for references within references
                Services dS = new Services();
                dS.getItems().add(referencedItem);
                // Marshalling and unmarshalling the referenced item gives an independent deep
                // copy, so each reference site can be renamed and changed without touching the
                // original or other sites.
                returnValue = unMarshalXMLData(referenceName, marshalServiceObject(dS, marshaller), unmarshaller).getItems().get(0);
                // The reference site's name, inclusion default and custom flag override the
                // copy's; its description does so only when present.
                returnValue.setName(serviceItem.getName());
                returnValue.setIncludeByDefault(serviceItem.getIncludeByDefault());
                returnValue.setCustom(serviceItem.isCustom());
                if (serviceItem.getDescription() != null) {
                    returnValue.setDescription(serviceItem.getDescription());
                }

                if (serviceItem instanceof RefService) {
                    // Data declared on the reference replaces the copy's; without it, a reference
                    // input is attached to a copy of the referenced service's data; with neither,
                    // the copy keeps the data it was marshalled with.
                    Datafunctions refData = ((RefService) serviceItem).getData();
                    if (refData != null) {
                        ((Service) returnValue).setData(refData);
                        refData.setReferenceName(referenceName);
                        refData.setReferenceInput(referenceInput);
                    } else if (referenceInput != null) {
                        Datafunctions original = ((Service) referencedItem).getData();
                        if (original != null) {
                            // The referenced item's Datafunctions are copied, so only the copy
                            // gets referenceInput and is set on the returned item.
                            refData = new Datafunctions();
                            cloneDataFunctions(original, refData);
                            refData.setReferenceInput(referenceInput);
                            ((Service) returnValue).setData(refData);
                        }
                    }

                    // Process sub-items
                    for (Service _subService : ((RefService) serviceItem).getSubservice()) {
                        // A named sub-service replaces the copy's item of the same name, or is
                        // appended when none matches; unnamed sub-services are ignored.
                        String serviceName = _subService.getName();
                        if (serviceName != null && !serviceName.isEmpty()) {
                            List<ServiceItem> items = ((Service) returnValue).getItems();
                            int index = -1;
                            for (int j = 0; j < items.size(); j++) {
                                if (serviceName.equals(items.get(j).getName())) {
                                    index = j;
                                    break;
                                }
                            }

                            if (index != -1) {
                                items.set(index, _subService);
                            } else {
                                items.add(_subService);
                            }
                        }
                    }
                } else {
                    // A Field reference renames its selectable to the new field name, so values
                    // are reported under the reference's name.
                    if (returnValue instanceof Field) {
                        if (((Field) returnValue).getSelectable() != null) {
                            ((Field) returnValue).getSelectable().setName(returnValue.getName());
                        }
                    }
                }
                // Recursing on the copy resolves references nested inside the referenced item.
                processReferences(returnValue, serviceData, marshaller, unmarshaller);
            } else {
                System.out.println("Reference service definition for " + serviceItem.getClass().getSimpleName() + "(" + referenceName
                        + ") does not exist thus cannot be substituted.");
                // null tells the caller to remove this item.
                returnValue = null;
            }
        }
        return returnValue;
    }

    // A label whose text is null is removed; otherwise the text becomes the field's name when it
    // has none. Example: a label with text Weight on a nameless field names the field Weight.
    private static void setFieldName(Field fieldSet) {
        if (fieldSet.getLabel() != null) {
            String name = fieldSet.getLabel().getText();

            if (name == null) {
                fieldSet.setLabel(null);
            } else if (fieldSet.getName() == null) {
                fieldSet.setName(name);
            }
        }
    }

    // Names the selectable after the field. With a context, the derivatives of busTypes are added
    // to derivedBusTypes, which grows again on each call, and busInterfaces is replaced by the
    // comma-joined derivatives of the listed interfaces. A null selectable is returned as null.
    public static Selectable fixFieldSelectable(Context context, Field field) throws FoundationException {
        Selectable sel = field.getSelectable();
        if (sel != null) {
            sel.setName(field.getName());
            // Expand types and interfaces to their derivatives
            if (context != null && sel.getBusTypes() != null) {
                sel.getDerivedBusTypes().addAll(ObjectUtil.getTypeDerivatives(context, sel.getBusTypes()));
            }

            if (context != null && sel.getBusInterfaces() != null) {
                sel.setBusInterfaces(StringUtil.join(ObjectUtil.getInterfaceDerivatives(context, sel.getBusInterfaces()), ","));
            }
        }

        return sel;
    }

    // Turns an image field into generated transient selects and a store format, or drops the image
    // when its source is none of the three handled kinds. The image size picks the file format,
    // the source picks holder-based and/or type-based lookup, and the expression decides whether
    // selects apply to the object itself or along a path.
    private static void processImageField(Field fieldSet) {
        // handling for image objects - split field
        String formatName = null;
        boolean plc = false;
        boolean hasImageHolder = false;
        Image image = fieldSet.getImage();

        if (image != null) {
            ImageSize size = image.getSize();
            // ICON and THUMBNAIL both map to mxThumbnail Image; SMALL, MEDIUM and LARGE map to
            // their own formats.
            formatName = ImageSize.ICON.equals(size) ? "mxThumbnail Image" : null;
            if (formatName == null) {
                formatName = ImageSize.THUMBNAIL.equals(size) ? "mxThumbnail Image" : null;
                if (formatName == null) {
                    formatName = ImageSize.SMALL.equals(size) ? "mxSmall Image" : null;
                    if (formatName == null) {
                        formatName = ImageSize.MEDIUM.equals(size) ? "mxMedium Image" : null;
                        if (formatName == null) {
                            formatName = ImageSize.LARGE.equals(size) ? "mxLarge Image" : null;
                            if (formatName == null) {
                                // Any other or missing size falls back to the thumbnail format and
                                // is recorded as ICON.
                                formatName = "mxThumbnail Image";
                                image.setSize(ImageSize.ICON);
                            }
                        }
                    }
                }
            }

            ImageSource source = image.getSource();
            // PRIMARY_IMAGE enables only the image holder path, BUSINESS_TYPE only the type-based
            // path and PRIMARY_OR_TYPE both.
            hasImageHolder = ImageSource.PRIMARY_IMAGE.equals(source) || ImageSource.PRIMARY_OR_TYPE.equals(source);
            plc = ImageSource.BUSINESS_TYPE.equals(source) || ImageSource.PRIMARY_OR_TYPE.equals(source);
        }

        // A field with no image, or whose image source is none of those three, loses its image.
        if (!hasImageHolder && !plc) {
            fieldSet.setImage(null);
        } else {

            //we don't need selectable anymore for the image
            fieldSet.setSelectable(null);

            String prefix = "";
            String expr = image.getExpression();
            List<Selectable> in = new ArrayList<Selectable>(5);
            // id or physicalid means the image belongs to the object itself, so the selects use
            // plain id, format and attribute expressions.
            if (expr != null && (expr.equals("id") || expr.equals("physicalid"))) {
                if (plc) {
                    image.setTypeSelect(new Select("imageType", "type", ExpressionType.BUS, Format.TRANSIENT, false));
                }
                // handle objects with images
                boolean usePlc = image.isPlc() != null && image.isPlc();
                // With plc the object itself holds the image files; otherwise its
                // attribute[Primary Image] value is read as well.
                if (hasImageHolder && usePlc) {
                    in.add(new Select("imageId", "id", ExpressionType.BUS, Format.TRANSIENT, false));
                    in.add(new Select("imageFileName", "format[" + formatName + "].file.name", ExpressionType.BUS, Format.TRANSIENT, true));
                } else if (hasImageHolder) {
                    in.add(new Select("imageId", "id", ExpressionType.BUS, Format.TRANSIENT, false));
                    in.add(new Select("imageFileName", "format[" + formatName + "].file.name", ExpressionType.BUS, Format.TRANSIENT, true));
                    in.add(new Select("imagePrimaryImage", "attribute[Primary Image]", ExpressionType.BUS, Format.TRANSIENT, false));
                } else {
                    formatName = null; // select of business type only
                }
            } else {
                // For an expression ending in .id the prefix keeps the path up to and including
                // the dot; e.g. from[Rel].to.id gives from[Rel].to. and the type select
                // from[Rel].to.type. Any other expression, or none, gives an empty prefix.
                prefix = expr != null && expr.endsWith(".id") ? expr.substring(0, expr.length() - 2) : "";
                if (plc) {
                    image.setTypeSelect(new Select(prefix + "type", prefix + "type", ExpressionType.BUS, Format.TRANSIENT, false));
                }
                // handle objects with images
                boolean usePlc = image.isPlc() != null && image.isPlc();
                // With plc the Primary Image relationship is followed; otherwise the Image Holder
                // reached through to[Image Holder] supplies id, file name and primary image, plus
                // the object's own mxMedium Image file name.
                if (hasImageHolder && usePlc) {
                    in.add(new Select(null, prefix + "from[Primary Image].to.id", ExpressionType.BUS, Format.TRANSIENT, false));
                    in.add(new Select(null, prefix + "from[Primary Image].to.format[" + formatName + "].file.name", ExpressionType.BUS,
                            Format.TRANSIENT, true));
                } else if (hasImageHolder) {
                    in.add(new Select(null, prefix + "to[Image Holder].from.id", ExpressionType.BUS, Format.TRANSIENT, false));
                    in.add(new Select(null, prefix + "to[Image Holder].from.format[" + formatName + "].file.name", ExpressionType.BUS,
                            Format.TRANSIENT, true));
                    in.add(new Select(null, prefix + "to[Image Holder].from.attribute[Primary Image]", ExpressionType.BUS, Format.TRANSIENT,
                            false));
                    in.add(new Select("mxMediumImage", "format[mxMedium Image].file.name", ExpressionType.BUS, Format.TRANSIENT, true));
                } else {
                    formatName = null; // select of business type only
                }

            }
            // The store format stays null for type-only images; clearing the expression leaves the
            // generated selects as the only image data.
            image.setStoreFormat(formatName);
            image.getImageSelects().addAll(in);
            image.setExpression(null);
        }
    }

    // Depth first over the tree, including the sub-services of references, fixing each item before
    // its children.
    private static void fixSymbolicNames(Context context, List<ServiceItem> serviceItems) throws FoundationException {
        for (ServiceItem serviceItem : serviceItems) {

            fixSymbolicNames(context, serviceItem);

            if (serviceItem instanceof Service) {
                fixSymbolicNames(context, ((Service) serviceItem).getItems());
            } else if (serviceItem instanceof RefService) {
                List<Service> subServices = ((RefService) serviceItem).getSubservice();
                List<ServiceItem> itemList = new ArrayList<>();
                itemList.addAll(subServices);
                fixSymbolicNames(context, itemList);
            }
        }
    }

    // Resolves symbolic names in an item in place: patterns of the object JPO through
    // getSchemaName, where expressions and argument values through
    // UIExpression.replaceSymbolicTokens, and for Fields the selectable's expression and bus types
    // plus field and range JPO arguments.
    private static void fixSymbolicNames(Context context, ServiceItem serviceItem) {
        Datafunctions datafunctions = getJPO(serviceItem);

        if (datafunctions != null) {

            String childrenProperty = datafunctions.getStructured();
            // A structured value other than TRUE or FALSE names the children property; e.g.
            // structured=children passes children on, while TRUE yields null.
            childrenProperty = !"FALSE".equalsIgnoreCase(childrenProperty) && !"TRUE".equalsIgnoreCase(childrenProperty) ? childrenProperty
                    : null;

            // Set object JPO details
            Serializable queryData = datafunctions.getObjectjpo();
            if (queryData instanceof QueryData) {
                ((QueryData) queryData).setOwnerPattern(
                        getSchemaName(context, ((QueryData) queryData).getOwnerPattern()));
                ((QueryData) queryData).setTypePattern(
                        getSchemaName(context, ((QueryData) queryData).getTypePattern()));
                ((QueryData) queryData).setVaultPattern(
                        getSchemaName(context, ((QueryData) queryData).getVaultPattern()));
                ((QueryData) queryData).setWhereExpression(UIExpression.replaceSymbolicTokens(context,
                        ((QueryData) queryData).getWhereExpression()));
            } else if (queryData instanceof IndexQueryData) {
                ((IndexQueryData) queryData).setTypePattern(
                        getSchemaName(context, ((IndexQueryData) queryData).getTypePattern()));
            } else if (queryData instanceof ExpandData) {
                ((ExpandData) queryData).setRelationshipPattern(
                        getSchemaName(context, ((ExpandData) queryData).getRelationshipPattern()));
                ((ExpandData) queryData).setTypePattern(
                        getSchemaName(context, ((ExpandData) queryData).getTypePattern()));
                ((ExpandData) queryData).setObjectWhere(UIExpression.replaceSymbolicTokens(context,
                        ((ExpandData) queryData).getObjectWhere()));
                ((ExpandData) queryData).setRelationshipWhere(UIExpression.replaceSymbolicTokens(context,
                        ((ExpandData) queryData).getRelationshipWhere()));

                // An explicit childrenProperty on the expand data wins over the one taken from
                // structured.
                if (((ExpandData) queryData).getChildrenProperty() == null) {
                    ((ExpandData) queryData).setChildrenProperty(childrenProperty);
                }

            } else if (queryData instanceof ExpandRelData) {
                ((ExpandRelData) queryData).setRelationshipPattern(
                        getSchemaName(context, ((ExpandRelData) queryData).getRelationshipPattern()));
            } else if (queryData instanceof JpoData) {
                JpoData jpoData = (JpoData) queryData;
                // For JPO-based reads the children property travels as an argument instead of a
                // field.
                fixJPOArgs(context, jpoData, childrenProperty);
            }

            // Set editjpo details
            Serializable jpoData = datafunctions.getEditjpo();
            Jpo jpo = null;
            // Only edit JPOs that are Jpo instances get their arguments converted; other edit data
            // gives null, which fixJPOArgs ignores.
            if (jpoData != null && jpoData instanceof Jpo) {
                jpo = (Jpo) datafunctions.getEditjpo();
            }
            fixJPOArgs(context, jpo, childrenProperty);

        }

        if (serviceItem instanceof Field) {
            Field itemField = (Field) serviceItem;
            Selectable selectable = itemField.getSelectable();
            if (selectable != null) {
                if (selectable.getExpression() != null) {
                    String origExpression = selectable.getExpression();
                    String expression = UIExpression.replaceSymbolicTokens(context, origExpression);
                    selectable.setExpression(expression);

                    // When no attribute is given, the first attribute[...] in the resolved
                    // expression supplies it; e.g. attribute[Weight].value gives Weight, 10 being
                    // the length of attribute[.
                    if (selectable.getAttribute() == null) {
                        int startPos = expression.indexOf("attribute[");

                        if (startPos != -1) {
                            selectable.setAttribute(expression.substring(startPos + 10, expression.indexOf(']', startPos)));
                        }
                    }
                }

                // Bus types are mapped to schema names here, so fixFieldSelectable later expands
                // schema names.
                if (selectable.getBusTypes() != null) {
                    selectable.setBusTypes(getSchemaName(context, selectable.getBusTypes()));
                }
            }

            // Field and range JPOs never receive a children property.
            fixJPOArgs(context, itemField.getFieldjpo(), null);

            if (itemField.getRange() != null) {
                fixJPOArgs(context, itemField.getRange().getRangejpo(), null);
            }
        }
    }

    // Resolves symbolic tokens in each argument value, turns the argument list into the ArgMap,
    // adds childrenProperty when given, then empties the list. It is meant to run once per JPO: a
    // second call would rebuild the map from the emptied list.
    private static void fixJPOArgs(Context context, Jpo jpo, String childrenProperty) {
        if (jpo != null) {
            List<Arg> args = jpo.getArg();
            for (Arg arg : args) {
                arg.setArgValue(UIExpression.replaceSymbolicTokens(context, arg.getArgValue()));
            }

            jpo.setArgMap(ArgMapAdapter.convertToMap(args));

            if (childrenProperty != null) {
                jpo.getArgMap().put("childrenProperty", childrenProperty);
            }

            // clear arg data to free up memory
            jpo.getArg().clear();
        }
    }

    // Returns the data of a Service or RefService and null for any other item, such as a Field.
    private static Datafunctions getJPO(ServiceItem serviceItem) {
        Datafunctions datafunctions = null;
        if (serviceItem instanceof Service) {
            datafunctions = ((Service) serviceItem).getData();
        } else if (serviceItem instanceof RefService) {
            datafunctions = ((RefService) serviceItem).getData();
        }
        return datafunctions;
    }

    /* The scheme here is somewhat complicated, so maybe explanation is in order. */
    /*
     * In the XML definition of the service we have information of the service along with all of its child services
     * (fieldgroups). These child services may or may not be defining a dataobject. And values of the dataobjects should
     * be carried along with their master object when the service gets executed. So we need to capture the
     * dataObjectDefinition along with the service packets.
     * So conceptually all the children services that do not define a dataobject just serve to hold the attributes and
     * help to logically group them.
     * Going in details, We need to capture System generated values by service. But also values of relatives if those
     * are part of the service.
     * As to identify what all are the System generated attributes we define dataobject.
     * So if On one service a has two children group b,c then we need to consolidate all attributes of b and c in
     * relatedDataobject for a.
     */
    private static void createDataCollection(ServiceItem serviceItem, DataobjectDefinition currentDataobjectDefinition,
            List<String> services_SingleCardinality, List<String> services_isStructured) throws FoundationException {
        // dod is the definition that fields found below this item are collected into.
        DataobjectDefinition dod = currentDataobjectDefinition;
        boolean hasJPO = false;
        if (serviceItem instanceof Service) {
            Datafunctions datafunctions = getJPO(serviceItem);

            if (datafunctions != null) {
                hasJPO = true;
                DataobjectDefinition dd = new DataobjectDefinition();
                dd.setDatafunctions(datafunctions);
                dd.setName(serviceItem.getName());
                dd.setCaaName(serviceItem.getCaaName());
                dd.setDataCollectionName(((Service) serviceItem).getDataCollectionName());
                dd.setSummaryObjectName(((Service) serviceItem).getSummaryObjectName());
                dd.setDescription(serviceItem.getDescription());
                dd.setHidden(serviceItem.isHidden());
                dd.setLicense(serviceItem.getLicense());
                dd.setIncludeByDefault(serviceItem.getIncludeByDefault());

                // Names go into the top-level Service's lists whatever the depth of the
                // data-bearing service.
                if (Cardinality.ONE.equals(datafunctions.getCardinality())) {
                    services_SingleCardinality.add(serviceItem.getName());
                }

                if ("TRUE".equalsIgnoreCase(datafunctions.getStructured())) {
                    services_isStructured.add(serviceItem.getName());
                }

                ((Service) serviceItem).setData(null);

                // A top-level data service owns its definition; a nested one becomes a related
                // definition of the enclosing one, and its data now lives only on that definition.
                if (null == currentDataobjectDefinition) {
                    ((Service) serviceItem).setDataobjectDefinition(dd);
                } else {
                    currentDataobjectDefinition.getRelatedDataobjectDefinition().add(dd);
                }
                dod = dd;
            }
            /* After the following block dod is either the one passed in or the one created for the data JPO. */
            else {
                // Service object without JPO needs to be marked as fieldgroup
                ((Service) serviceItem).setFieldgroup(true);
                // A fieldgroup outside any data service collects nothing: its children are not
                // visited, so their fields join no definition.
                if (null == currentDataobjectDefinition) {
                    return;
                }
            }

            List<ServiceItem> serviceItems = ((Service) serviceItem).getItems();

            // Children of a fieldgroup collect into the enclosing dod, so their fields count as
            // the parent's.
            for (int i = 0; i < serviceItems.size(); i++) {
                createDataCollection(serviceItems.get(i), dod, services_SingleCardinality, services_isStructured);
            }

            // Sort keys are built only by the service that owns dod, after all descendants have
            // added their fields.
            if (hasJPO) {
                for (Field fieldSet : dod.getFields()) {
                    Sort sort = fieldSet.getSort();

                    if (sort != null && sort.getOrder() != null) {
                        sort.setName(fieldSet.getName());

                        // if the order is zero or negative, interpret it as 1.
                        int index = sort.getOrder().intValue() - 1;
                        if (index < 0) {
                            index = 0;
                        }
                        List<Sort> sortKeys = dod.getSortkeys();
                        // The index is clamped to the list size, so orders act as insert positions
                        // in field order. Example: orders 2 then 1 give [A] (index 1 clamps to 0
                        // on the empty list) and then [B, A].
                        sortKeys.add(index > sortKeys.size() ? sortKeys.size() : index, sort);

                        // set sort expression type
                        Selectable selectable = fieldSet.getSelectable();
                        // A missing expression type defaults to BUS.
                        ExpressionType type = selectable != null ? selectable.getType() : null;
                        if (type == null) {
                            type = ExpressionType.BUS;
                        }
                        sort.setExpressionType(type);

                        // set sort type
                        if (sort.getType() == null) {
                            Format format = selectable != null ? selectable.getFormat() : null;
                            // Date-like formats sort as dates; anything else, including no format,
                            // sorts as strings.
                            if (Format.TIMESTAMP.equals(format) || Format.DATE.equals(format) || Format.DATETIME.equals(format)) {
                                sort.setType(SortType.DATE);
                            } else {
                                sort.setType(SortType.STRING);
                            }
                        }
                    }
                }
            }
        } else {
            // Only Fields reach here; outside a data service they are not collected.
            if (null != currentDataobjectDefinition) {
                currentDataobjectDefinition.getFields().add((Field) serviceItem);
            }
        }
    }

    // Splits on commas, trims, skips empty parts, maps each through PropertyUtil.getSchemaName and
    // joins with commas and no spaces; returns null when no non-empty part exists. Example: "a,
    // ,b" yields the schema names of a and b joined by one comma.
    private static String getSchemaName(Context ctx, String names) {
        String schemaName = null;
        StringList nameList = FrameworkUtil.split(names, ",");
        for (int i = 0; i < nameList.size(); i++) {
            String name = ((String) nameList.get(i)).trim();
            if (!"".equals(name)) {
                String sname = PropertyUtil.getSchemaName(ctx, name);
                schemaName = schemaName == null ? sname : schemaName + "," + sname;
            }
        }
        return schemaName;
    }

    // Copies the service by marshalling it inside a Services wrapper and unmarshalling the XML,
    // which gives a copy sharing no objects with the cache; any JAXB error is wrapped in
    // FoundationException.
    private static Service cloneServiceDefinition(Service service) throws FoundationException {
        try {

            Services dS = new Services();
            dS.getItems().add(service);
            Marshaller marshaller;
            Unmarshaller unmarshaller;

            Services iServices = null;
            unmarshaller = getUnmarshaller();

            for (int i = 0; i < 1000; i++) {
                StringWriter writer = new StringWriter();
                marshaller = getMarshaller();

                marshaller.marshal(dS, writer);

                String xmlText = writer.toString();
                iServices = (Services) unmarshaller.unmarshal(new StringReader(xmlText));
            }

            return (Service) iServices.getItems().get(0);
        } catch (Exception e) {
            throw new FoundationException(e);
        }
    }

    // Never throws on invalid XML: the error is printed and an empty Services is returned, so a
    // broken page adds no items; the XML itself is printed only for the root page.
    private static Services unMarshalXMLData(String path, String xmlDefinition, Unmarshaller unmarshaller) {
        Services services = null;
        StringReader reader = null;
        try {
            reader = new StringReader(xmlDefinition);
            services = (Services) unmarshaller.unmarshal(new StreamSource(reader));
        } catch (JAXBException jaxbException) {
            services = new Services();

            System.out.println(
                    "** Error - Invalid XML Definition: " + path + "; please review the error message and correct.\n" + jaxbException.getMessage());

            if (MASTER_PAGE_DEFINITION.equals(path)) {
                System.out.println("XML Definition: " + xmlDefinition);
            }
        }

        return services;
    }

    // Writes the wrapper to a string; processReferences feeds it straight back to the unmarshaller
    // to copy an item.
    public static String marshalServiceObject(Services dS, Marshaller marshaller) throws FoundationException {
        try {
            StringWriter writer = new StringWriter();

            marshaller.marshal(dS, writer);
            return writer.toString();
        } catch (JAXBException jaxbException) {
            throw new FoundationException(jaxbException);
        }

    }

    // Expands a field that declares custom attributes into a fieldgroup Service holding one field
    // per custom attribute of the declared bus types; fields without that declaration return null.
    // The result is memoized per original field in clonedServices.
    private static Service processCustomAttributes(Context context, Field field, Map<Field, Service> clonedServices)
            throws FoundationException {
        Service service = null;

        if (field.getCustomAttributes() != null) {
            service = clonedServices.get(field);

            if (service == null) {
                List<Field> cas = getCustomAttributes(context, field.getCustomAttributes().getBusTypes());
                service = new Service();
                service.getItems().addAll(cas);
                service.setCustom(true);
                service.setName(field.getName());
                service.setIncludeByDefault(field.getIncludeByDefault());
                service.setLabel(field.getLabel());
                // Marked custom and as a fieldgroup, it groups the attributes under the declaring
                // field's name and label.
                service.setFieldgroup(true);

                // Since these are cloned, we need to transfer license and JPO from the actual attribute list element
                for (Field fieldSet : cas) {
                    if (fieldSet.getFieldjpo() == null) {
                        fieldSet.setFieldjpo(field.getFieldjpo());
                    }
                    // The license always comes from the declaring field, whereas JPO and range
                    // only fill gaps.
                    fieldSet.setLicense(field.getLicense());

                    if (fieldSet.getRange() == null) {
                        fieldSet.setRange(field.getRange());
                    }
                }

                clonedServices.put(field, service);
            }
        }
        return service;
    }

    // Without a context an empty list is returned.
    protected static List<Field> getCustomAttributes(Context context, String busTypes) throws FoundationException {
        List<Field> customAttributes;

        if (context != null) {
            _logger.debug("Getting custom attributes: types={}", busTypes);
            customAttributes = ExtensionUtil.getCustomAttributes(context, busTypes);
            _logger.debug("Getting custom attributes done: types={}; count={}", busTypes, customAttributes.size());

            // Setup extension field
            Field field = (Field) CacheUtil.getCacheObject(KEY_EXTENSIONS_FIELD);
            // The extension field is added only when custom attributes exist, TXO support is
            // enabled and an extension field was cached by the last load.
            if (!customAttributes.isEmpty() && ExtensionUtil.isTXOSupportEnabled(context) && field != null) {
                // Cloned, with cloned argument maps, so the cached extension field stays
                // untouched.
                field = (Field) ServiceDefinition.cloneField(field);
                // Placed first and named extensions; its field and range JPOs get the same bus
                // types as the attributes through their argument maps.
                customAttributes.add(0, field);
                field.setName("extensions");
                field.getFieldjpo().getArgMap().put("busTypes", busTypes);
                field.getRange().getRangejpo().getArgMap().put("busTypes", busTypes);
                fixFieldSelectable(context, field);

            }
        } else {
            customAttributes = new ArrayList<Field>(0);
        }

        return customAttributes;
    }

    // Changes only the root page read by later loads; it does not clear the cache, and
    // MASTER_CUSTOM_PAGE_DEFINITION and the watched page lists keep their class-load values.
    public static void overrideMasterPageName(String pageDefinitionName) {
        MASTER_PAGE_DEFINITION = pageDefinitionName;
    }
}
