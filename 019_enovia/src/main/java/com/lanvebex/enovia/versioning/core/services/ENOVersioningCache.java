/*
 * Keeps the lookup caches used by the versioning code. Static maps are shared by every instance:
 * type information, policies, merge scopes and clone/revise records, most of them keyed by tenant.
 * Per-instance maps are filled during one series of API calls: versions, items, relationships,
 * content objects, labels, type/name/revision triples, ids under deletion, branch ids, icons and
 * thumbnails. Policies are read in two tiers: getOrCreatePolicy checks the instance map, then
 * getStaticPolicyInformation checks the tenant map, rechecks the database stamp when asked and
 * builds a new ENOVersioningPolicy on a miss. Handler factories are built on first request and
 * receive this cache, and clearCache empties most per-instance maps but keeps content objects,
 * labels, policies, flags and factories.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerConfiguredItemFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerConfiguredRevisionFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDocumentADKFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDocumentFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDocumentHybridFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDocumentMajorFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDocumentMajorHybridFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDocumentMajorNLVFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDocumentNLVFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDocumentNoIndexFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDoubleIndexFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDoubleIndexIRPCCadFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDoubleIndexNLVFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCCadFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerMIBFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerMajorIndexIRPCCadFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerMajorIndexIRPCFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerMajorIndexNLVIRPCCadFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerMajorIndexNLVIRPCFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerManufacturingPlanFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerModelFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerNoRevisionIndexFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerSingleIndexMajorFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerSingleIndexMinorFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.util.MergeSupportedScope;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningCreatingVersionInTrans;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.common.Organization;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/** An internal class to manage caching for NonLinearVersioning object.
 *  Some caches are global (static, shared by tenant), others live in one instance of this class
 *  and are managed during API calls.
 */
public class ENOVersioningCache {

    /**
     * Legacy BL flag and whether it has already been set
     */
    private boolean _flagSetLEGACYBL = false;
    /**
     * Holds false until setFlagLegacyBL runs, so callers must test isFlagSetLegacyBL first to tell
     * a stored false from a flag nobody has set yet; clearCache resets neither field.
     */
    private boolean _flagLEGACYBL = false;
    /**
     * XREVISION flag (xRevision) and whether it has already been set
     */
    private boolean _flagSetXREVISION = false;
    /**
     * Same pair pattern as the legacy flag: the value counts only once _flagSetXREVISION is true,
     * and both survive clearCache.
     */
    private boolean _flagXREVISION = false;
    /**
     * MERGE WHITE LIST flag (legacy mode) and whether it has already been set
     */
    private boolean _flagSetMERGEWHITELIST = false;
    /**
     * Same pair pattern: set together by setFlagMergeWhiteList and left untouched by clearCache,
     * so the first decision stays for the life of the instance.
     */
    private boolean _flagMERGEWHITELIST = false;

    /** Admin context indicator
     */
    private boolean _isAdminContext = false;

    /**
     * Returns the value last passed to setIsAdminContext, false on a new instance; clearCache does
     * not reset it.
     */
    public boolean isAdminContext()
    {
        return _isAdminContext;
    }

    public void setIsAdminContext(boolean pObject)
    {
        _isAdminContext = pObject;
    }

    /** Each type collected is stored in a static cache in memory and shared by all sessions
     */
    private static Map<String, ENOVersioningType> _cacheNonLinearVersioningInformation = new ConcurrentHashMap<>();

    /** Cache for customized type are not shared with ADMIN types, each tenant context in SaaS must refer to its own cache of customized types
     * Merge of global and NLV for DBSCustomizedTypes are done during putTypeInfo and retrieve via getTypeInfo.
     */
    private static Map<String,Map<String,ENOVersioningType>> _cacheNLVforCustomTypesByTenant = new ConcurrentHashMap<>();

    /**
     * Static lookup in two steps: the global map first, then the map of the context's tenant for
     * customized types. A type present in both resolves to the global entry. On a global miss the
     * tenant is needed as a key, and getTenant gives null for a null context, which
     * ConcurrentHashMap rejects, so a context is required on that path. Returns null when neither
     * map knows the type.
     */
    public static ENOVersioningType getTypeInfo(Context pContext, String pType) {
        ENOVersioningType result = _cacheNonLinearVersioningInformation.get(pType);
        // Only customized types live in the tenant maps, so the second lookup runs only after the
        // shared map misses.
        if (null == result )
        {
            //return cache of custom types by tenant
            String str_tenant = ENOVersioningCache.getTenant(pContext);
            Map<String,ENOVersioningType> cacheForTenant = _cacheNLVforCustomTypesByTenant.get(str_tenant);
            // A tenant that has never stored a customized type has no map yet, which yields null
            // here instead of an empty map.
            if (cacheForTenant != null ) {
                result = cacheForTenant.get(pType);
            }
        }
        return result;
    }

    /**
     * Routes the type by isDBSCustomizedType. A customized type goes into the map of the caller's
     * tenant and stays invisible to other tenants. Any other type goes into the global map for
     * everyone. Both maps are keyed by pNLV.getType(), so storing a second object for the same
     * type name replaces the first.
     */
    public static void putTypeInfo (final Context pContext, final ENOVersioningType pNLV)
    {
        if (pNLV.isDBSCustomizedType()) {
            //put in cache by tenant for customized types
            String str_tenant = ENOVersioningCache.getTenant(pContext);
            // The inner map is created on the first customized type of a tenant, so the map may be
            // new or already registered.
            Map<String,ENOVersioningType> cacheForTenant = _cacheNLVforCustomTypesByTenant.get(str_tenant);
            if (cacheForTenant == null) {
                cacheForTenant = new HashMap<>(); //non-concurrent
            }
            cacheForTenant.put(pNLV.getType(), pNLV);
            // Needed only when the inner map was just created; for an existing map this replaces
            // the entry with the same instance.
            _cacheNLVforCustomTypesByTenant.put(str_tenant, cacheForTenant);
        } else {
            //put in cache
            _cacheNonLinearVersioningInformation.put(pNLV.getType(), pNLV);
        }
    }

    /** Cache of the scope using a CONCURRENT HashMap */
    private static Map<String,MergeSupportedScope>  _cacheMergeSupportedScope  = new ConcurrentHashMap<>();
    /**
     * Two named loggers: the general trace and a separate one for the policy stamp checks in
     * getStaticPolicyInformation.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
    private static final XLogger _logType = XLoggerFactory.getXLogger("ENOVersioningType");

    /**
     * Returns the tenant's MergeSupportedScope, building it from the context on first use and
     * reusing it afterwards from any instance. The method locks this instance's monitor while the
     * lookup and the possible creation run.
     */
    public synchronized MergeSupportedScope getMergeSupportedScope( Context pContext) throws ENOVersioningCoreException
    {
        Trace.methodIn(this, "getMergeSupportedScope");
        String str_tenant = ENOVersioningCache.getTenant(pContext);
        //search scope
        MergeSupportedScope scope = _cacheMergeSupportedScope.get(str_tenant);
        if (null == scope) {
            //unknown --> build one scope and record it
            scope = new MergeSupportedScope(pContext);
            _cacheMergeSupportedScope.put(str_tenant, scope);
        }
        Trace.methodOut(this,        "getMergeSupportedScope");
        return scope;
    }

    /**
     * Empties both the global and every tenant's customized-type map, so getTypeInfo returns null
     * until putTypeInfo fills them again. Policies and merge scopes are not touched.
     */
    public static void ResetNonLinearVersioningStatusCache() {
        _log.trace("<--> ENOVersioningType::ResetNonLinearVersioningStatusCache() ==> {}", _cacheNonLinearVersioningInformation.size());
        _cacheNonLinearVersioningInformation.clear();
        _cacheNLVforCustomTypesByTenant.clear();
    }

    /**
     * Writes a "types" array with one object per type known to the caller: the global map is
     * copied first and the caller's tenant map is laid over it, so a tenant entry replaces a
     * global one of the same name. The order of objects follows HashMap iteration and is not
     * fixed. Returns the same writer for chaining.
     */
    public static JsonWriter toJsonNonLinearVersioningStatusCache(Context pContext, JsonWriter pWriter)
    {
        _log.trace("--> ENOVersioningType::toJsonNonLinearVersioningStatusCache()");
        pWriter.openArray("types"); // --> array for elements
        //copy cache
        Map<String,ENOVersioningType> cacheId = new HashMap<>();
        //cache of admin ready type
        cacheId.putAll(_cacheNonLinearVersioningInformation);
        //merge cache of DBSCustomizedType by tenant
        if (_cacheNLVforCustomTypesByTenant.get(ENOVersioningCache.getTenant(pContext)) != null) {
            // The tenant is resolved a second time here; both calls yield the same key for the
            // same context.
            cacheId.putAll(_cacheNLVforCustomTypesByTenant.get(ENOVersioningCache.getTenant(pContext)));
        }

        Iterator<Entry<String, ENOVersioningType>> iterator = cacheId.entrySet().iterator();
        while (iterator.hasNext())
        {
            Entry<String, ENOVersioningType> curElem = iterator.next();
            ENOVersioningType curNLV =  curElem.getValue();
            // A null value in the merged copy produces no JSON object and no placeholder.
            if (null != curNLV) {
                pWriter.openObject();
                pWriter.addVal("type", curNLV.getType());
                pWriter.addVal("parent", curNLV.getParentType());

                pWriter.addVal("IRPC", curNLV.isIRPC());
                pWriter.addVal("model", curNLV.isModel());
                pWriter.addVal("products", curNLV.isProducts());
                pWriter.addVal("manufacturingPlan", curNLV.isManufacturingPlan());
                pWriter.addVal("lastAuthorized", curNLV.isLastAuthorized());
                pWriter.addVal("document", curNLV.isDocument());
                pWriter.addVal("VPMReference", curNLV.isVPMReference());
                pWriter.addVal("extensible", curNLV.isExtensible());
                pWriter.addVal("specializable", curNLV.isSpecializable());
                pWriter.addVal("abstract", curNLV.isAbstract());
                pWriter.addVal("dbsCustomType", curNLV.isDBSCustomizedType());
                // Written only when both document and disallow flags hold, so readers must treat a
                // missing key as false.
                if (curNLV.isDocument() && curNLV.isDisallowDoc()) {
                    pWriter.addVal("disallowDocMgt", true);
                }

                pWriter.addVal("icon", curNLV.getIconName());
                pWriter.addVal("thumbnail", curNLV.get3DIconName());
                pWriter.addVal("label", curNLV.getLabelAttribute());
                pWriter.addVal("copyFrom", curNLV.getDerivedFromAttribute());
                pWriter.addVal("primary", curNLV.getPrimaryExtendedSequence());
                
                // Types without a revision generator get no autoNumber key at all.
                if (null != curNLV.getRevisionGenerator() ) {
                    pWriter.addVal("autoNumber", curNLV.getRevisionGenerator().getScriptId());
                }
                pWriter.closeObject();
            }
        }
        // Closes the array opened at the start, so each call adds exactly one balanced array to
        // the writer.
        pWriter.closeArray();
        _log.trace("<-- ENOVersioningType::toJsonNonLinearVersioningStatusCache()");
        return pWriter;
    }

    /** Tenant used as key of the static caches; ON_PREMISE when the context has no tenant,
     * null when there is no context.
     */
    private static final String ON_PREMISE_TENANT = "ON_PREMISE";
    /**
     * Key used by all tenant-indexed maps. Example: a context with tenant "" or null gives
     * "ON_PREMISE", a context with tenant "T1" gives the interned "T1", and a null context gives
     * null. Interning lets equal tenant names share one String instance.
     */
    public static String getTenant(Context pContext)
    {
        String sTenant = null;
        if (pContext != null) {
            sTenant = pContext.getTenant();
            if ((sTenant == null) || (sTenant.isEmpty())) {
                sTenant = ENOVersioningCache.ON_PREMISE_TENANT;
            } else {
                //intern to share one instance of the tenant string
                sTenant = sTenant.intern();
            }
        }
        // Callers that pass the result to a ConcurrentHashMap need a non-null context, since the
        // null result cannot be a key there.
        return sTenant;
    }

    /** Static cache of policies by tenant, then by policy name
     */
    private static Map<String,Map<String,ENOVersioningPolicy>> _tenantStaticCacheForPolicyInformation = new ConcurrentHashMap<>();

    /** Versions created by clone/revise in the current transactions.
     * First Map use tenant as index.
     */
    private static Map<String,Map<String,ENOVersioningCreatingVersionInTrans>> _currentTransactionCloneRevise = new ConcurrentHashMap<>();

    /** Static cache shared by all instances */
    public static Map<String,Map<String,ENOVersioningCreatingVersionInTrans>> getCurrentTransactionCloneRevise() {
        // Returns the static map itself rather than a copy, so any change made through it is seen
        // by every instance and every tenant entry.
        return _currentTransactionCloneRevise;
    }
    /** Policy name by version id, inside this context
     */ 
    private Map<String,String> _policyByVersionId = new HashMap<>();
    
    /**
     * Instance-level link from a version id to a policy name; a later call for the same id
     * replaces the name, and clearCache keeps these entries.
     */
    public void putPolicyForVersionId (String pVersionId, String pPolicyName)
    {
        _policyByVersionId.put(pVersionId, pPolicyName);
    }
    /**
     * Null when the id was never recorded on this instance.
     */
    public String getPolicyByVersionId(String pVersionId)
    {
        return _policyByVersionId.get(pVersionId);
    }

    /** Cache of the versions by object ID
     */
    private Map<String, ENOVersioningVersionImpl> _versionCache = new HashMap<>();

    /** Put a version into the cache, keyed by its id
     *
     */
    public void putVersionInCache(ENOVersioningVersionImpl pVersion)
    {
        // The version must be non-null because its id is read for the log and the key; a version
        // with an id already cached replaces the older object.
        _log.trace("<--> ENOVersioningCache::putVersionInCache({})", pVersion.getId());
        _versionCache.put(pVersion.getId(), pVersion);
    }

    /** try to extract from cache    */
    public ENOVersioningVersionImpl getVersionFromCache(String pVersionId)
    {
        // Empty or null ids return null without any lookup. On a miss in the version map, the
        // proxy version of a cached content object with the same id is returned instead, but that
        // fallback is not copied into the version map.
        ENOVersioningVersionImpl version = null;
        if((null != pVersionId) && (!pVersionId.isEmpty())) {
            //Lookup the in the associative array
            version = _versionCache.get(pVersionId);
            if (version == null)
            {
                //try in versionBO cache
                ContentBO content = getContentBO(pVersionId);
                if (null != content)
                {
                    // The content object may exist without a proxy, in which case null is still
                    // returned.
                    version = content.getProxyVersion();
                }
            }
        }
        _log.trace("<--> ENOVersioningCache::getVersionFromCache({}) --> found: {}", pVersionId, null != version);
        return version;
    }

    /**
     * Removes only from the version map; a content object with the same id stays cached, so
     * getVersionFromCache can still return its proxy afterwards.
     */
    public ENOVersioningVersionImpl removeVersionFromCache(String pVersionId)
    {
        return _versionCache.remove(pVersionId);
    }

    /**
     * NLS value with the key itself as fallback
     */
    public String getNLSFromCache(Context pContext, String pBundle, String pKey)
    {
        // Passing null as default makes a missing key or a failed lookup return the key itself.
        return getNLSFromCache( pContext,  pBundle,  pKey, null);
    }

    /** Cached NLS value, keyed by session language and key.
     * @param pContext
     * @param pBundle
     * @param pKey
     * @param pDefaultValue
     * @return
     */
    public String getNLSFromCache(Context pContext, String pBundle, String pKey, String pDefaultValue)
    {
        //concatenate key
        String language=pContext.getSession().getLanguage();
        // The cache key is the session language followed by the key, e.g. "en" and "Title" give
        // "enTitle". The bundle name is not part of it, so the same key read from two bundles
        // shares one entry. The context must have a session.
        String key = language.concat(pKey);

        //look up cache
        String nls = _NLSCache.get(key);

        // The first call for a language/key pair reads the resource bundle, and every later call
        // returns the stored text.
        if(null==nls){
            try
            {
                // When the bundle answers with the key itself, the key is taken as not found and
                // the non-null default replaces it; with a null default the key is kept.
                nls = EnoviaResourceBundle.getProperty(pContext, pBundle, new Locale(language), pKey);
                //check result
                if (nls.equals(pKey) && (pDefaultValue != null) ) {
                    // the key is not found in resource bundle, return the default value
                    nls = pDefaultValue;
                }
            }
            catch (Exception e)
            {
                // Any failure falls back to the default, or to the key when no default was given.
                if(null==pDefaultValue) {
                    nls = pKey;
                }else{
                    nls = pDefaultValue;
                }
            }
            // Fallback values are stored too, so a failed lookup is not retried on this instance;
            // clearCache does not empty this map.
            _NLSCache.put(key, nls);
            _log.trace("<--> ENOVersioningCache::getNLSFromCache({},{}) --> Added in cache: {}", key, pDefaultValue, nls);          
        }
        return nls;
    }

    /** prefixes used to differentiate NLS mean (ORG_NAME / PRJ_NAME)
     */
    private final static String NLS_ORGANIZATION_PREFIX = "ORG_NAME.";
    /**
     * The prefixes keep organization and project titles apart from the language-prefixed labels in
     * the same map, e.g. "ORG_NAME.O1" and "PRJ_NAME.P1".
     */
    private final static String NLS_PROJECT_PREFIX = "PRJ_NAME.";
    /** Title of a company/organization
     * @return
     */
    public String getNLSOrganizationCache(Context pContext, String pOrgName)
    {
        String key = ENOVersioningCache.NLS_ORGANIZATION_PREFIX + pOrgName;
        String title = _NLSCache.get(key);
        if(null==title){
            try {
                // On any failure the organization name itself becomes the title, and it is cached
                // like a real title, so the lookup is not repeated.
                title = Organization.getCompanyTitleFromName(pContext, pOrgName);
            } catch (Exception e) {
                // At least the organization name is returned
                title = pOrgName;
            }
            _NLSCache.put(key, title);
        }
        return title;
    }

    /** Title of a project
     * @param pContext
     * @param pProjectName
     * @return
     */
    private final static String MQL_ROLE_PRINT_TITLE ="print Role $1 select $2 dump";
    /**
     * Project titles are read from the Title property of the role of the same name; $1 is the
     * project name and $2 the selectable.
     */
    private final static String MQL_PROPERTY_TITLE ="property[Title].value";
    public String getNLSProjectCache(Context pContext, String pProjectName)
    {
        String key = ENOVersioningCache.NLS_PROJECT_PREFIX + pProjectName;
        String title = _NLSCache.get(key);
        // A null or empty name skips the query and returns whatever is cached under the key,
        // normally null.
        if ((null==title) && (pProjectName != null) && (!pProjectName.isEmpty())) {
            //try to get the title of a project --> use MQL
            MQLCommand mqlCmd = new MQLCommand();
            try {
                mqlCmd.executeCommand( pContext, ENOVersioningCache.MQL_ROLE_PRINT_TITLE,
                        new String[] { pProjectName, ENOVersioningCache.MQL_PROPERTY_TITLE});
                // The dump output is trimmed so a title made only of whitespace counts as empty.
                title = mqlCmd.getResult().trim();
                _log.trace("ENOVersioningCache::getNLSProjectCache([}) --> <{}> from DB", pProjectName, title);
                // An empty title falls back to the project name without caching it, so the next
                // call queries the database again.
                if (title.isEmpty()) {
                    title = pProjectName;
                } else {
                    _NLSCache.put(key, title);
                }
            } catch (Exception e) {
                // On failure nothing is cached and the method returns null, not the project name.
                _log.trace("ENOVersioningCache::getNLSProjectCache failed: "+e.getMessage());
            }
        }
        return title;
    }

    /**
     * Shared by the language labels, organization titles and project titles, told apart only by
     * their key form.
     */
    private Map<String, String> _NLSCache = new HashMap<>();

    /**
     * Cache to retrieve quickly ITEM already known.
     * Virtual items are kept apart, keyed by family id.
     */
    private Map<String, ENOVersioningItem> _itemCache = new HashMap<>();
    /**
     * Virtual items are keyed by family id and the others by physical id, as chosen in
     * putItemInCache.
     */
    private Map<String, ENOVersioningItem> _itemVirtualCache = new HashMap<>();

    /** Get the known item from the cache */
    public ENOVersioningItem getItemFromCache(String pObjId)
    {
        // Looks only in the non-virtual map, so the key must be a physical id.
        return _itemCache.get(pObjId);
    }

    public ENOVersioningItem getItemVirtualFromCache(String pObjId)
    {
        // Looks only in the virtual map, so the key must be a family id.
        return _itemVirtualCache.get(pObjId);
    }

    /** Put a new item in cache  */
    public void putItemInCache(ENOVersioningItem pItem)
    {
        // The key follows the item kind, so looking up a virtual item by physical id, or a real
        // one by family id, misses.
        if (pItem.isVirtual())
        {
            _itemVirtualCache.put(pItem.getFamilyId(), pItem);
        }
        else
        {
            _itemCache.put(pItem.getPhysicalId(), pItem);
        }

    }

    /**
     * Remove an item from cache, virtual one first
     * 
     * @param pKey
     * @return the removed ENOVersioningItem
     */
    public ENOVersioningItem removeItemFromCache(String pKey)
    {
        // The virtual map is tried first; if a family id equals the physical id of a cached item,
        // only the virtual entry is removed by this call.
        ENOVersioningItem result = _itemVirtualCache.remove(pKey);
        if(null==result){
            result = _itemCache.remove(pKey);
        }
        return result;
    }

    /** Cache relationship  (hierarchy)*/
    private Map<String, ENOVersioningRelationship> _relationshipCache = new HashMap<String, ENOVersioningRelationship>();

    /**
     * Counts the relationships currently held; clearCache sets it back to zero.
     */
    public int sizeRelationshipCache()
    {
        return _relationshipCache.size();
    }

    public boolean isRelationshipCacheEmpty()
    {
        return _relationshipCache.isEmpty();
    }

    /**
     * Tests the key only; the value stored under it is not checked.
     */
    public boolean isRelationshipInCache(final String pId)
    {
        return _relationshipCache.containsKey(pId);
    }

    /**
     * Pure cache read with no database access; null on a miss.
     */
    public ENOVersioningRelationship getRelationshipFromCache(final String pId)
    {
        return _relationshipCache.get(pId);        
    }

    /** Get the known relationship from the cache refreshing optionally the cache
     */
    public ENOVersioningRelationship getRelationshipFromCache(final Context pContext, final String pId, final boolean pRefresh)
            throws ENOVersioningException
    {
        // With pRefresh false, a cached relationship is returned as is. With pRefresh true, or on
        // a miss, it is reloaded from the database and stored. If loading yields null, null is
        // returned and the cache is left as it was, so an older entry stays in place.
        ENOVersioningRelationship result = null;
        if (!pRefresh)
        {
            result = getRelationshipFromCache(pId);
        }
        if (null == result)
        {
            result = ENOVersioningRelationship.getAndLoadRelationship(pContext, pId);
            if (null != result)
            {
                // The entry is stored under the physical id, so later lookups hit only when the
                // caller passes that id.
                putRelationshipInCache(result);
            }
        }
        return result;        
    }

    /** Put a new relationship in cache    */
    public void putRelationshipInCache(ENOVersioningRelationship pRel)
    {
        // A relationship with the same physical id replaces the previous one.
        _relationshipCache.put(pRel.getPhysicalId(), pRel);   
    }

    /**
     * Remove a relationship from cache
     *
     * @param pKey
     * @return the removed ENOVersioningRelationship
     */
    public ENOVersioningRelationship removeRelationshipFromCache(String pKey)
    {
        // Returns the removed relationship, or null when the key was absent.
        return _relationshipCache.remove(pKey);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //             CONSEQUENCE FACADE CACHE FOR CONTENT OBSERVATION
    ////////////////////////////////////////////////////////////////////////////////
    /** Content objects by id  */
    private Map<String,ContentBO> _contentBOCache = new HashMap<>();

    public void putContentBO(ContentBO pContentBO)
    {
        // Keyed by the content's own id; a later object with the same id replaces the earlier one.
        _contentBOCache.put(pContentBO.getId(), pContentBO);   
    }

    public ContentBO getContentBO(String pId)
    {
        // Also used by getVersionFromCache as the fallback source for proxy versions.
        return _contentBOCache.get(pId);
    }

    /**    Get CONTENT OBSERVATION from the cache    */
    public ContentBO getOrCreateContentBO(String pId)
    {
        // Never returns null: a missing entry is created with this cache as owner and stored
        // before returning. clearCache keeps content objects, so they outlive the other
        // per-instance maps.
        ContentBO content= getContentBO(pId);
        if (content == null) {
            content = new ContentBO(pId, this);
            putContentBO(content);
        }
        return content;
    }

    /** Autopromote status, loaded once from the policies:
     *  NotLoaded, setToFalse or setToTrue
     */
    private int _nAutoPromoteStatus = -1; //not loaded
    /**
     * The three values of _nAutoPromoteStatus: not loaded yet, loaded as false, loaded as true.
     */
    public static final int NotLoaded = -1;
    public static final int setToFalse = 0;
    public static final int setToTrue = 1;

    /**
     * Asks the policies once and keeps the answer until clearCache sets the status back to
     * NotLoaded. Example: the first call with the policies answering true stores setToTrue, and
     * later calls return true without a query.
     */
    public boolean isAutoPromoteNeeded(Context pContext) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningCache::isAutoPromoteNeeded({})", _nAutoPromoteStatus);
        boolean breturn = false;
        switch (_nAutoPromoteStatus)
        {
            case ENOVersioningCache.NotLoaded :
            {
                breturn = ENOVersioningPolicy.isAutoPromoteNeeded(pContext);
                if (breturn)
                {
                    _nAutoPromoteStatus = ENOVersioningCache.setToTrue;
                }
                else
                {
                    _nAutoPromoteStatus = ENOVersioningCache.setToFalse;
                }
                break;
            }
            case ENOVersioningCache.setToTrue:
            {
                breturn = true;
                break;
            }
            // Any value other than the three known ones falls through to the false branch.
            default: 
            case ENOVersioningCache.setToFalse:
                break;
        }
        _log.trace("<-- ENOVersioningCache::isAutoPromoteNeeded() --> {}", breturn);
        return breturn;
    }
    /////////////////////////////////////////////////////////////////////////////////
    ///////       THUMBNAIL and ICON SYSTEM CACHE                            ////////
    /////////////////////////////////////////////////////////////////////////////////
    /** Cache for thumbnail and icon names by type
     */
    private Map<String,String> _cacheThumbnail=null;
    /**
     * Both maps stay null until a name is stored, so readers and removers check for null first.
     */
    private Map<String,String> _cacheIcon=null;

    /**
     * Null when nothing was ever cached or the type has no thumbnail.
     */
    public String getThumbnailFromCache(String pTypeName)
    {
        String sReturn = null;
        if (null !=_cacheThumbnail) {
            sReturn = _cacheThumbnail.get(pTypeName);
        }
        return sReturn;
    }

    public String getIconFromCache(String pTypeName)
    {
        String sReturn = null;
        if (null != _cacheIcon) {
            sReturn = _cacheIcon.get(pTypeName);
        }
        return sReturn;
    }

    /**
     * Each name is handled on its own: null names are skipped and do not remove an older value.
     * Example: ("T", null, "i.png") stores only the icon and leaves any cached thumbnail for "T"
     * as it was.
     */
    public void putThumbnailAndIconInCache(String pTypeName, String pThumbnailName, String pIconName)
    {
        if (pThumbnailName != null) {
            if (null == _cacheThumbnail) {
                //create a cache large enough to avoid too much remap
                _cacheThumbnail = new HashMap<>(100);
            }
            _cacheThumbnail.put(pTypeName, pThumbnailName);
        }
        if (pIconName != null) {
            if (null == _cacheIcon) {
                //create a cache large enough to avoid too much remap
                _cacheIcon = new HashMap<>(100);
            }
            _cacheIcon.put(pTypeName, pIconName);
        }
    }

    public void removeThumbnailFromCache(String pTypeName)
    {
        if (null != _cacheThumbnail) {
            _cacheThumbnail.remove(pTypeName);
        }
    }

    public void removeIconFromCache(String pTypeName)
    {
        if (null != _cacheIcon) {
            _cacheIcon.remove(pTypeName);
        }
    }

    /**
     * Empties both maps but keeps them allocated; clearCache does the same.
     */
    public void removeAllThumbnailAndIconFromCache()
    {
        if (null != _cacheThumbnail) {
            _cacheThumbnail.clear();
        }
        if (null != _cacheIcon) {
            _cacheIcon.clear();
        }
    }

    //Local cache of policies for this context
    private Map<String, ENOVersioningPolicy>    _cacheVersioningPolicyInformation= new HashMap<>();
    /**
     * Only this instance's policy map is emptied; the static tenant cache stays, so the next
     * getOrCreatePolicy refills it from there with a stamp check.
     */
    public void clearPolicyCache()
    {
        _cacheVersioningPolicyInformation.clear();
        _log.trace("<--> ENOVersioningCache::clearPolicyCache()");
    }

    /**
     * Empties versions, items, branch ids, relationships, TNR triples, deleted ids, thumbnails and
     * icons, and resets the auto-promote status. Content objects, labels, policies, the
     * policy-by-version map, created edges, forbid intents, flags, post treatments and factories
     * are kept.
     */
    public void clearCache() {
        _versionCache.clear();
        _itemCache.clear();
        _itemVirtualCache.clear();
        //refresh branch cache
        _versionBranchIds.clear();
        //Clear all cached relationships
        _relationshipCache.clear(); 
        // Forces the next isAutoPromoteNeeded to query the policies again.
        _nAutoPromoteStatus = ENOVersioningCache.NotLoaded;
        //CONTENT BO cache is not cleared
        //remove TNR cache
        if (_typeNameRevisionCache != null) {
            // The TNR map can still be null here if nothing was ever stored, hence the check.
            _typeNameRevisionCache.clear();
        }
        //remove all deleted content.
        if (_deleteIds != null) {
            _deleteIds.clear();
        }
        if (null != _cacheThumbnail) {
            _cacheThumbnail.clear();
        }
        if (null != _cacheIcon) {
            _cacheIcon.clear();
        }
        _log.trace("<--> ENOVersioningCache::clearCache()");
    }

    /* ---------------------- TNR cache ------------------------- */
    /** Type/Name/Revision cache: type -> name -> set of revisions
     */
    private Map<String,Map<String,Set<String> >> _typeNameRevisionCache = null;

    /**
     * Size of the TNR cache
     * @return
     */
    public int sizeTNRCache()
    {
        // Counts revisions, not types or names. Example: type A with name n1 holding {r1, r2} and
        // name n2 holding {r1} gives 3.
        int nsize = 0;
        if ((null != _typeNameRevisionCache) && (!_typeNameRevisionCache.isEmpty())) {
            Map<String,Set<String> > mapForType = null;
            Set<String> setRev = null;
            for (Entry<String, Map<String, Set<String> >> itType: _typeNameRevisionCache.entrySet()) {
                //1. Find type
                mapForType = itType.getValue();
                if ((mapForType != null) && (!mapForType.isEmpty())) {
                    //2. Find names
                    for (Entry<String, Set<String> > itName: mapForType.entrySet()) {
                        //find revision
                        setRev = itName.getValue();
                        if (null!=setRev) {
                            //increment for each revision
                            nsize += setRev.size();
                        }
                    }

                }
            }
        }
        return nsize;
    }

    /**
     * True when the TNR cache holds no type
     * @return
     */
    public boolean isTNRCacheEmpty()
    {
        // Tests only the type level, so a type whose names were all removed still counts as
        // present even though sizeTNRCache returns 0.
        return ((null == _typeNameRevisionCache) || (_typeNameRevisionCache.isEmpty()));
    }

    /**
     * Remove all the content of the cache
     */
    public void clearTNRCache()
    {
        // Keeps the outer map allocated; later puts reuse it.
        if (null != _typeNameRevisionCache) {
            _typeNameRevisionCache.clear();
        }
    }

    /**
     * Look up cache about TNR association
     * @param pType
     * @param pName
     * @param pRevision
     * @return
     */
    public boolean isTNRInCache (String pType, String pName, String pRevision) 
    {
        // True only when the exact triple was stored, e.g. after putTNRInCache("A","n1","r1") the
        // call with ("A","n1","r2") is false.
        boolean bPresent = false;    
        if ((null != _typeNameRevisionCache) && (!_typeNameRevisionCache.isEmpty())) {
            //look up type level
            Map<String,Set<String> >  mapForType = _typeNameRevisionCache.get(pType);
            if ((mapForType != null) && (!mapForType.isEmpty())) {
                //loop on name -> set revision association
                Set<String>  setRev = mapForType.get(pName);
                if ((null != setRev) && (setRev.contains(pRevision))) {
                    bPresent = true;
                }        
            }
        }
        return bPresent;
    }

    /**
     * Returns the stored set itself, so changes made by the caller change the cache; null when the
     * type or name is unknown.
     */
    public Set<String>  getTNRInCache (String pType, String pName) {
        Set<String>  setRev = null;
        if ((null != _typeNameRevisionCache) && (!_typeNameRevisionCache.isEmpty())) {
            //look up type level
            Map<String,Set<String> >  mapForType = _typeNameRevisionCache.get(pType);
            if ((mapForType != null) && (!mapForType.isEmpty())) {
                //loop on name -> set revision association
                setRev = mapForType.get(pName);
            }
        }
        return setRev;
    }

    /**
     * Creates the missing levels on demand and returns the live revision set that now contains
     * pRevision. Example: on an empty cache, ("A","n1","r1") builds A -> n1 -> {r1}; a second call
     * with "r2" returns {r1, r2}. A revision already present leaves the set unchanged.
     */
    public Set<String>   putTNRInCache(String pType, String pName, String pRevision)
    {
        Map<String,Set<String> >  mapForType = null;
        Set<String>     setRev = null;
        // First use of the cache: all three levels are built at once.
        if (null == _typeNameRevisionCache) {
            _typeNameRevisionCache = new HashMap<>();
            //map with one name one revision
            mapForType = new HashMap<>();
            setRev = new HashSet<>();
            setRev.add(pRevision);
            mapForType.put(pName, setRev);
            _typeNameRevisionCache.put(pType, mapForType);
        } else {
            //look up type level 
            mapForType = _typeNameRevisionCache.get(pType);
            // The type is new, so both its name map and revision set are built.
            if (null == mapForType) {
                //map with one name one revision
                mapForType = new HashMap<>();
                setRev = new HashSet<>();
                setRev.add(pRevision);
                mapForType.put(pName, setRev);
                _typeNameRevisionCache.put(pType, mapForType);
            } else {
                //looking for setRev
                setRev = mapForType.get(pName);
                // The type is known but the name is new, so only a fresh set is added under it.
                if (null == setRev) {
                    //map with one name one revision and return the set
                    setRev = new HashSet<>();
                    setRev.add(pRevision);
                    mapForType.put(pName, setRev);
                } else {
                    //add revision in the set
                    setRev.add(pRevision);
                }
            }
        }
        return setRev;
    }
    
    /**
     * Remove (type, name, revision) from the cache; a null name removes the whole type,
     * a null revision removes the whole name
     * @param pType
     * @param pName
     * @param pRevision
     * @return
     */
    public boolean removeTNRFromCache(String pType, String pName, String pRevision)
    {
        // Null name removes the whole type; null revision removes the name with all its revisions;
        // otherwise one revision is taken out of the name's set. Returns false when the cache or
        // the type is unknown. With a revision given, it returns true whenever the name's set
        // exists, whether or not the revision was in it, and an emptied set or name map stays in
        // place.
        boolean bremoved = false;
        if ((null != _typeNameRevisionCache) && (!_typeNameRevisionCache.isEmpty())) {
            Map<String, Set<String>> mapForType = _typeNameRevisionCache.get(pType);
            if (mapForType != null) {
                if (pName == null) {
                    //remove all TNR for this type
                    _typeNameRevisionCache.remove(pType);
                    bremoved = true;
                } else {
                    Set<String> setRev = mapForType.get(pName);
                    if (pRevision == null) {
                        //null revision with ok type/name --> remove all revision from this association (name, list of revision)
                        mapForType.remove(pName);
                        bremoved = true;
                    } else {
                        //remove this revision from the cache if needed
                        if (setRev != null) {
                            setRev.remove(pRevision);
                            bremoved = true;
                        }
                    }
                }
            }
        }
        return bremoved;
    }

    /* ---------------------- Delete cache ------------------------- */
    /** Delete cache: set of the ids of objects under deletion
     */
    private Set<String> _deleteIds = new HashSet<>();

    /**
     * Returns the number of ids after adding; adding an id twice leaves the count unchanged, e.g.
     * "a" then "a" returns 1 both times.
     */
    public int putInDeleteCache(String id)
    {
        if (null == _deleteIds) {
            _deleteIds = new HashSet<>();
        }
        //set cache
        _deleteIds.add(id);
        return _deleteIds.size();
    }

    /**
     * False when the set does not exist or lacks the id.
     */
    public boolean isInDeleteCache (String id)
    {
        boolean bresult = false;
        if (null != _deleteIds) {
            bresult=_deleteIds.contains(id);
        }
        return bresult;
    }

    public void clearDeleteCache () {
        if (null != _deleteIds) {
            _deleteIds.clear();
        }
    }

    /* -------------------------- branch id cache -----------------------------------*/
    /** Branch ids by object id
     */
    private Map<String, Set<String>> _versionBranchIds = new HashMap<>();

    /**
     * Returns the set previously stored for the id, or null, as Map.put does; the given set is
     * stored as is, not copied.
     */
    public Set<String> putBranchIdInCache(String id, Set<String> branchIds)
    {
        return _versionBranchIds.put(id, branchIds);
    }

    /**
     * Null when no branch ids were recorded; clearCache and clearBranchIdInCache empty the map.
     */
    public Set<String> getBranchIdInCache(String id)
    {
        return _versionBranchIds.get(id);
    }

    public void clearBranchIdInCache() {
        _versionBranchIds.clear();
    }

    /* ---------------------- Authorized forbid Intents cache ------------------------- */
    /** Forbid intents  */
    private Set<ENOVersioningSemanticRelationType> _forbidIntents = null;

    /**
     * Null until setForbidIntents has run; clearCache does not reset it.
     */
    public Set<ENOVersioningSemanticRelationType> GetForbidIntents()    {
        return _forbidIntents;
    }

    public void setForbidIntents (Context pContext) throws ENOVersioningException
    {
        _log.trace(" -- ENOVersioningCache::setForbidIntents()");
        // Replaces any earlier set with the current parametrization read through the context.
        _forbidIntents = ENOVersioningParametrizationOfAuthorizedIntents.GetForbidIntents(pContext);
    }

    ///////////////////////////////////////////////////////////////////////////////
    ///////////////---- DUMP-----/////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////
    public void DumpCacheContent() {
        // Reads every per-instance cache and the static policy cache and writes them to the trace
        // log; nothing is changed, so it can be called at any point.
        _log.trace("======== ENOVersioning Cache content ========");
        int nIndice = 0;
        _log.trace("\n====> Items cache:");
        //Item cache
        if ((null != _itemCache) && (!_itemCache.isEmpty())) {
            _log.trace(" * Item cache size: {}", _itemCache.size());
            for (Entry<String, ENOVersioningItem> curEntry1 : _itemCache.entrySet()) {
                ENOVersioningItem val = (ENOVersioningItem) curEntry1.getValue();
                // The index counter runs on across items and is reset before each later section.
                _log.trace(nIndice + ": " + curEntry1.getKey() + " - " + val.getCode());
                nIndice++;
            }
        } else _log.trace(" * Item cache is empty");
        //Version cache
        _log.trace("\n====> Versions cache:");
        if ((null != _versionCache) && (!_versionCache.isEmpty())) {
            _log.trace(" * Version cache size: " + _versionCache.size());
            nIndice=0;
            for (Entry<String, ENOVersioningVersionImpl> curEntry1 : _versionCache.entrySet()) {
                ENOVersioningVersionImpl val = (ENOVersioningVersionImpl) curEntry1.getValue();
                _log.trace(nIndice + ": " + curEntry1.getKey() + " - " + val.getType() + " - " + val.getLabel() + " - " + val.getCode());
                nIndice++;
            }
        } else _log.trace(" * Version cache is empty");
        //Branch Id cache
        _log.trace("\n====> Branch id cache:");
        if ((null != _versionBranchIds) && (!_versionBranchIds.isEmpty())) {
            _log.trace(" * Branch cache size: " + _versionBranchIds.size());
            Set<String> lBranchs = null;
            nIndice=0;
            for (Entry<String, Set<String>> curEntry1 : _versionBranchIds.entrySet()) {
                _log.trace(nIndice + ": "+curEntry1.getKey()+ ": [ ");
                nIndice++;
                //display branch: [ .. ]
                lBranchs = (Set<String>)curEntry1.getValue();
                if ((null != lBranchs) && (!lBranchs.isEmpty())) {
                    for (String id: lBranchs) {
                        System.out.print(id + " ");
                    }
                }
                _log.trace("]");
            }
        } else _log.trace(" * Branch cache is empty");
        //Deleted cache
        _log.trace("\n====> Deletion object Cache:");
        // The deleted-id set is created at construction, so this branch is taken only if the field
        // was nulled elsewhere.
        if (null == _deleteIds) {
            _log.trace(" * No object declare under deletion.");
        } else {
            _log.trace(" * Deletion list size: " + _deleteIds.size());
            nIndice=0;
            for (String sKey: _deleteIds) {
                _log.trace(nIndice + ": " + sKey);
                nIndice++;
            }
        }

        //Type/Name/Revision cache
        _log.trace("\n====> Type Name Revision cache:");
        if ((null != _typeNameRevisionCache) && (!_typeNameRevisionCache.isEmpty())) {
            _log.trace(" * TNR cache: ");
            Map<String,Set<String> >  mapForType = null;
            Set<String>     setRev = null;
            nIndice=0;
            for (Entry<String, Map<String, Set<String> >> itType: _typeNameRevisionCache.entrySet()) {
                //1. Display type
                _log.trace(nIndice + ": " + itType.getKey());
                nIndice++;
                mapForType = itType.getValue();
                if ((mapForType != null) && (!mapForType.isEmpty())) {
                    //2. Display names
                    for (Entry<String, Set<String> > itName: mapForType.entrySet()) {
                        //3. Display name @ revision
                        System.out.print("     + " + itName.getKey() + ": [ ");
                        setRev = itName.getValue();
                        if ((null!=setRev) && (!setRev.isEmpty())) {
                            for (String rev: setRev) {
                                System.out.print(rev + " ");
                            }
                        }
                        _log.trace("]");
                    }

                }
            }
        } else _log.trace(" * TNR cache is empty");

        //NLS cache
        _log.trace("\n====> NLS cache:");
        if ((null != _NLSCache) && (!_NLSCache.isEmpty())) {
            _log.trace(" * NLS message cache size: {}", _NLSCache.size());
            for (Map.Entry<String,String> curEntry1 : _NLSCache.entrySet()) {
                _log.trace("  --> " + curEntry1.getKey() + ": " + curEntry1.getValue());
            }
        } else _log.trace(" * NLS message cache is empty");

        //Policy cache: local copy
        _log.trace("\n====> Local Policy Cache:");
        if ((null != _cacheVersioningPolicyInformation) && (!_cacheVersioningPolicyInformation.isEmpty())) {
            _log.trace(" * Local Policy cache size: " + _cacheVersioningPolicyInformation.size());
            nIndice=0;
            for (Map.Entry<String,ENOVersioningPolicy> curEntry1 : _cacheVersioningPolicyInformation.entrySet()) {
                ENOVersioningPolicy val = (ENOVersioningPolicy) curEntry1.getValue();
                _log.trace(nIndice + ": " + curEntry1.getKey() + " ---> " + val.toString());
                nIndice++;
            }
        } else _log.trace(" * Local Policy cache is empty");

        //Global Policy cache
        _log.trace("\n====> Global Policy Cache:");
        // Prints the static policies of every tenant, not only the caller's.
        DisplayVersioningPolicyInformationCache();

        //Thumbnail cache
        _log.trace("\n====> Thumbnail URL cache:");
        //Display Thumbnail
        if ((null != _cacheThumbnail) && (!_cacheThumbnail.isEmpty())) {
            _log.trace(" * Thumbnail cache size: {}", _cacheThumbnail.size());
            nIndice=0;
            for (Map.Entry<String,String> curEntry1 : _cacheThumbnail.entrySet()) {
                _log.trace(nIndice + ": " + curEntry1.getKey() + " --> " + curEntry1.getValue());
                nIndice++;
            }
        } else _log.trace(" * No thumbnail in the cache");
        //Display Icon
        _log.trace("\n====> Icon URL cache:");
        if ((null != _cacheIcon) && (!_cacheIcon.isEmpty())) {
            _log.trace(" * Icon cache size: {}", _cacheIcon.size());
            nIndice=0;
            for (Map.Entry<String,String> curEntry1 : _cacheIcon.entrySet()) {
                _log.trace(nIndice + ": " + curEntry1.getKey() + " --> " + curEntry1.getValue());
                nIndice++;
            }
        } else _log.trace(" * No icon in the cache");
        _log.trace("=============================================\n");
    }

    //Policy from the local cache, loaded (and refreshed) from the static cache when missing
    public ENOVersioningPolicy getOrCreatePolicy(Context pContext, String pPolicyName) throws ENOVersioningException
    {
        //get local cache in context
        ENOVersioningPolicy result = _cacheVersioningPolicyInformation.get(pPolicyName);
        // A local miss asks the static cache with pUpdate true, which rechecks the policy's
        // database stamp; a local hit is returned without any check until clearPolicyCache or a
        // new instance. If the static load throws, nothing is stored locally.
        if (null == result ) { //policy not loaded
            //create policy: full semantic
            result = ENOVersioningCache.getStaticPolicyInformation(pContext, pPolicyName, true);
            //update local cache
            _cacheVersioningPolicyInformation.put(pPolicyName, result);
        }
        return result;
    }

    /* ----------------------------- Format convertor ----------------------------------------*/
    /** Format Convertor, created lazily
   */
    private ENOVersioningConversionServices  _conversionService = null;

    /**
     * Built on first call with the context given then; later calls return that same service and
     * ignore their context argument.
     */
    public ENOVersioningConversionServices getFormatConvertor(Context pContext) {
        if (null == _conversionService) {
            _conversionService = new ENOVersioningConversionServices(pContext);
        }
        return _conversionService;
    }

    /* ----------------------------- Post treatment algorithm ----------------------------------------*/
    private Map<String,IVersioningPostTreatment> _globalPostTreatment = null;

    /**
     * Register a post treatment by name, replacing any previous one with the same name
     * @param pName
     * @param pTreatment
     */
    public void addPostTreatment(String pName, IVersioningPostTreatment pTreatment)
    {
        _log.trace("<--> ENOVersioningCache::addPostTreatment({})", pName);
        // The map stays null until the first registration, which getPostTreatments reports as
        // null.
        if (_globalPostTreatment == null) {
            _globalPostTreatment = new HashMap<>();
        }        
        _globalPostTreatment.put(pName, pTreatment);
    }

    /**
     * All the registered post treatments, null if none was added
     * @return
     */
    public Map<String,IVersioningPostTreatment> getPostTreatments()
    {
        // Returns the live map, or null when no post treatment was registered on this instance.
        return _globalPostTreatment;
    }

    /////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// Static Cache  //////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    public static void ResetVersioningPolicyInformationCache() {
        // Empties the policy cache of every tenant and clears the global revision generator. Local
        // policy maps of existing instances keep their policies until clearPolicyCache.
        _log.trace("--> ENOVersioningCache::ResetVersioningPolicyInformationCache() ==> {}", _tenantStaticCacheForPolicyInformation.size());
        //Cache to be cleared, policies are reloaded on next access
        ENOVersioningRevisionGenerator.setGlobalRevisionGenerator(null);
        _tenantStaticCacheForPolicyInformation.clear();
        _log.trace("<-- ENOVersioningCache::ResetVersioningPolicyInformationCache()");
    }

    /** Access the static policy cache of the tenant, loading the policy when missing or modified in DB.
    *  Load status of the policy:
    *  1. Unloaded: the policy does not exist
    *  2. Partial: not completely loadable
    *  3. Otherwise: the policy is recorded in the cache
    * @param pContext
    * @param pPolicyName
    * @param pUpdate check the DB modification stamp of a cached policy
    * @return
    * @throws ENOVersioningException
    */
    public static ENOVersioningPolicy getStaticPolicyInformation(Context pContext, String pPolicyName, boolean pUpdate) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningCache::getStaticPolicyInformation({}, refresh: {})", pPolicyName, pUpdate);
        ENOVersioningPolicy curPolicy=null;
        // A null or empty name throws HandlerEmptyPolicy before any cache or database access.
        if ((pPolicyName != null) && (!pPolicyName.isEmpty())) {
            //search into context
            String str_tenant = ENOVersioningCache.getTenant(pContext);
            // Each tenant gets its own concurrent map of policies, keyed by the name the caller
            // asked for.
            Map<String,ENOVersioningPolicy> mapForcurrentTenant=_tenantStaticCacheForPolicyInformation.get(str_tenant);
            if (mapForcurrentTenant == null) {
                //create associated tenant in cache
                mapForcurrentTenant= new ConcurrentHashMap<String,ENOVersioningPolicy>();
                _tenantStaticCacheForPolicyInformation.put(str_tenant, mapForcurrentTenant);
                _log.trace(" * Add new policy cache for tenant: {}", str_tenant);
            }
            //look up a policy by internal name
            curPolicy = mapForcurrentTenant.get(pPolicyName); // read in cache
            // The stamp check runs only for a cached policy and only when pUpdate is true; with
            // pUpdate false a cached policy is returned as is.
            if ((curPolicy != null) && (pUpdate)) {
                //hot refresh using policy real name
                String strRealName = curPolicy.getRealName();
                _logType.trace("Get policy real name in DB from cache: "+strRealName);
                String strStamp = null;
                MQLCommand mqlCmd = new MQLCommand();
                // The query uses the policy's real name, not the requested key, e.g. "print policy
                // <real name> select modified dump".
                try {
                    // MQL: print policy <real name> select modified dump
                    if (mqlCmd.executeCommand(pContext, "print  policy $1 select $2 dump", new String[] {strRealName, "modified"})) {
                        // The stamp is read only when the command reports success; otherwise it
                        // stays null.
                        strStamp = mqlCmd.getResult().trim();
                    }
                } catch (MatrixException Ex) {
                    // A database error is turned into a check exception naming the policy, and the
                    // cached entry is left untouched.
                    throw new ENOVersioningCheckException(pContext, "NonLinearVersioning.Error.QueryIndexPolicy",Ex,
                            new String[] {"policy", strRealName});
                }
                _logType.trace(" + Found in cache with last modified stamp: <{}>", strStamp);
                // drop the cached policy if its stamp changed
                if (strStamp != null) {
                    // A null stamp keeps the cached policy. A different stamp drops it so it is
                    // rebuilt below, e.g. cached "s1" against "s2" from the database.
                    if (!strStamp.equals(curPolicy.getLastModifiedStamp())) {
                        _logType.trace(" + Policy updated since last access");
                        curPolicy = null;
                    }
                }
            }
            // Reached on a first request, or after a stamp mismatch; the rebuilt policy replaces
            // the old entry under the same key.
            if (curPolicy == null) {
                //query DB and feed cache
                curPolicy = new ENOVersioningPolicy(pContext, pPolicyName);
                //Check carefully the status in context of policy resolution
                switch (curPolicy.getLoadStatus()) {
                    // A partially loaded policy is never cached and surfaces as a JSON format
                    // error.
                    case PARTIAL :
                    {
                        throw new ENOVersioningJsonException(pContext, "NonLinearVersioning.Error.JSONFormatUnexpected");
                    }
                    // A policy that does not exist throws with its name, and nothing is cached, so
                    // the next request queries again.
                    case UNLOADED :
                    {
                        throw new ENOVersioningCheckException(pContext, "NonLinearVersioning.Error.PolicyDontExist", new String[]{pPolicyName});
                    }
                    default: //loaded policy is recorded in the tenant cache
                        // Only fully loaded policies enter the tenant map.
                        mapForcurrentTenant.put(pPolicyName, curPolicy);
                        break;
                }
            }

        } else {
            throw new ENOVersioningCheckException(pContext, "NonLinearVersioning.Error.HandlerEmptyPolicy");
        }

        // Reached only with a loaded policy, since every other path has thrown.
        _log.trace("<-- ENOVersioningCache::getStaticPolicyInformation({}) revise mode: {})", pPolicyName, curPolicy.getMode());
        return curPolicy;
    }

    //////////////////////////////////////////////////
    ///////// Change Log Cache management ////////////
    ///////////////////////////////////////////////////
    private List<ENOVersioningAncestor> _edgesCreated = new ArrayList<>();
    /**
     * Returns the live list; clearCache does not empty it, so edges gather for the life of the
     * instance.
     */
    public List<ENOVersioningAncestor> getCreatedEdgeForChangeLog() {
        return _edgesCreated;
    }
    /**
     * Appends in call order; the same edge added twice appears twice.
     */
    public void logCreatedEdge(ENOVersioningAncestor pEdgeRelationship) {
        _edgesCreated.add(pEdgeRelationship);
    }

    ////////////////////////////////////////////////////////////////////
    /////////////////    ENOVersioningPolicy DUMP        /////////////////
    ////////////////////////////////////////////////////////////////////
    static public void DisplayVersioningPolicyInformationCache()
    {
        // Walks every tenant map and traces each non-null policy; the tenant key decides which
        // header line is printed.
        _log.trace("--> ENOVersioningPolicy::DisplayVersioningPolicyInformationCache()");
        ENOVersioningPolicy curPolicy = null;
        //loop on Tenant id
        String str_tenant = null;
        Map<String,ENOVersioningPolicy> mapForcurrentTenant=null;
        for (Map.Entry<String,Map<String,ENOVersioningPolicy>> curEntry1 : _tenantStaticCacheForPolicyInformation.entrySet()) {
            str_tenant =  curEntry1.getKey();
            mapForcurrentTenant = curEntry1.getValue();
            if (str_tenant != null) {
                _log.trace("* Tenant: " + str_tenant);
            } else {
                _log.trace("* On Premise: ");
            }
            //Now loop on policies as value
            for (Map.Entry<String,ENOVersioningPolicy> curEntry2 : mapForcurrentTenant.entrySet()) {
                curPolicy =curEntry2.getValue();
                if (curPolicy != null) {
                    _log.trace(curPolicy.toString());
                }
            }
        }
        _log.trace("<-- ENOVersioningPolicy::DisplayVersioningPolicyInformationCache()");
    }

    /**
     * Layout: {"tenants":[{"tenant":..., "policies":[{...}, ...]}, ...]}. Keys for iteration,
     * major, minor, delimiter and maturity appear only when they apply, and every tenant in the
     * static cache is written, not only the caller's.
     */
    public static JsonWriter toJsonVersioningPolicyInformationCache(JsonWriter pWriter)
    {
        _log.trace("--> ENOVersioningPolicy::toJsonVersioningPolicyInformationCache()");
        ENOVersioningPolicy curPolicy = null;
        //loop on Tenant id
        String str_tenant = null;
        Map<String,ENOVersioningPolicy> mapForcurrentTenant=null;
        // Opens the outer array that is closed at the end, so the writer stays balanced for its
        // caller.
        pWriter.openArray("tenants");//@Array1
        for (Map.Entry<String,Map<String,ENOVersioningPolicy>> curEntry1 : _tenantStaticCacheForPolicyInformation.entrySet()) {
            str_tenant =  curEntry1.getKey();
            mapForcurrentTenant = curEntry1.getValue();
            pWriter.openObject();
            // Tenant keys come from getTenant, so an on-premise tenant shows up as "ON_PREMISE";
            // the "On Premise" label is written only for a null key.
            if (str_tenant != null) {
                pWriter.addVal("tenant", str_tenant); 
            } else {
                pWriter.addVal("tenant", "On Premise"); 
            }
            pWriter.openArray("policies");
            //Now loop on policies as value
            for (Map.Entry<String,ENOVersioningPolicy> curEntry2 : mapForcurrentTenant.entrySet()) {
                curPolicy =curEntry2.getValue();
                if (null != curPolicy) {
                    pWriter.openObject();
                    pWriter.addVal("id", curPolicy.getRealName());
                    pWriter.addVal("name", curPolicy.getSymbolName());
                    pWriter.addVal("modification", curPolicy.getLastModifiedStamp());
                    // The mode is written through toString, so its text depends on that type's
                    // toString.
                    pWriter.addVal("mode", curPolicy.getMode().toString());
                    if (curPolicy.isIterationPolicy()) {
                        pWriter.addVal("iteration", true);
                    }
                    //append intents as a free form
                    pWriter.addVal("intents", curPolicy.getTypeOperators().intents.toString());
                    // The major and minor sequences are written only when the policy reports
                    // having them.
                    if (curPolicy.hasMajorSequence()) {
                        pWriter.addVal("major", curPolicy.getMajorRevisionSequence());
                    }
                    if (curPolicy.hasMinorSequence()) {
                        pWriter.addVal("minor", curPolicy.getMinorRevisionSequence());
                    }
                    //revision delimiter when set
                    if ((null != curPolicy.getDelimiter()) && (!curPolicy.getDelimiter().isEmpty())){
                        // The delimiter is omitted when null or empty.
                        pWriter.addVal("delimiter", curPolicy.getDelimiter());
                    }
                    //primary: string (!)
                    pWriter.addVal("primary", curPolicy.getPrimaryRevisionSequence());
                    // Unlike the sequences above, primary and autoNumber are always written, even
                    // when null.
                    pWriter.addVal("autoNumber", curPolicy.getRevisionGeneratorId());
                    //produce maturity map with [ state / alias]
                    if (!curPolicy.getAliasMaturityState().isEmpty()) {
                        // Writes each maturity state as a key with its alias as value, inside a
                        // "maturity" object.
                        pWriter.openObject("maturity");
                        for (Map.Entry<String,String> entry : curPolicy.getAliasMaturityState().entrySet()) {
                            pWriter.addVal(entry.getKey(), entry.getValue());
                        }
                        pWriter.closeObject();
                    }
                    //close
                    pWriter.closeObject();//@Policy(i)
                }
            }
            pWriter.closeArray();
            pWriter.closeObject();
        }
        pWriter.closeArray();//@Array0
        _log.trace("<-- ENOVersioningPolicy::toJsonVersioningPolicyInformationCache()");
        return pWriter;
    }

    /* -------- Factory instances, created lazily ------------------- */
    //Factory for MIB
    private ENOVersioningItemVersionHandlerMIBFactory _factoryMIB=null;
    /**
     * Each factory getter builds its factory on first call, passes this cache to it and returns
     * the same object afterwards. There is no locking, and clearCache keeps factories.
     */
    public ENOVersioningItemVersionHandlerMIBFactory getFactoryMIB()
    {
        if(null == _factoryMIB)
        {
            _factoryMIB=  new ENOVersioningItemVersionHandlerMIBFactory(this);
        }
        return _factoryMIB;
    }
    
    //Factory for Model
    private ENOVersioningItemVersionHandlerModelFactory _factoryModel=null;
    /**
     * Same lazy build: one model factory per cache instance, bound to this cache.
     */
    public ENOVersioningItemVersionHandlerModelFactory getFactoryModel()
    {
        if(null == _factoryModel)
        {
            _factoryModel=  new ENOVersioningItemVersionHandlerModelFactory(this);
        }
        return _factoryModel;
    }

    //Factory for Manufacturing Plan
    private ENOVersioningItemVersionHandlerManufacturingPlanFactory _factoryManufacturingPlan=null;
    /**
     * Same lazy build for the manufacturing plan factory.
     */
    public ENOVersioningItemVersionHandlerManufacturingPlanFactory getFactoryManufacturingPlan()
    {
        if(null == _factoryManufacturingPlan)
        {
            _factoryManufacturingPlan=  new ENOVersioningItemVersionHandlerManufacturingPlanFactory(this);
        }
        return _factoryManufacturingPlan;
    }
    
    //Factories for document family
    private ENOVersioningItemVersionHandlerDocumentNLVFactory _factoryDocumentNLV=null;
    /**
     * Document factories follow the same pattern; each variant has its own field, so building one
     * does not build the others.
     */
    public ENOVersioningItemVersionHandlerDocumentNLVFactory getFactoryDocumentNLV()
    {
        if(null == _factoryDocumentNLV)
        {
            _factoryDocumentNLV=  new ENOVersioningItemVersionHandlerDocumentNLVFactory(this);
        }
        return _factoryDocumentNLV;
    } 

    //hybrid
    private ENOVersioningItemVersionHandlerDocumentHybridFactory _factoryDocumentHybrid=null;
    public ENOVersioningItemVersionHandlerDocumentHybridFactory getFactoryDocumentHybrid()
    {
        if(null == _factoryDocumentHybrid)
        {
            _factoryDocumentHybrid=  new ENOVersioningItemVersionHandlerDocumentHybridFactory(this);
        }
        return _factoryDocumentHybrid;
    }

    //ADK
    private ENOVersioningItemVersionHandlerDocumentADKFactory _factoryDocumentADK=null;
    /**
     * Same lazy build for the ADK document variant.
     */
    public ENOVersioningItemVersionHandlerDocumentADKFactory getFactoryDocumentADK()
    {
        if(null == _factoryDocumentADK)
        {
            _factoryDocumentADK=  new ENOVersioningItemVersionHandlerDocumentADKFactory(this);
        }
        return _factoryDocumentADK;
    }

    private ENOVersioningItemVersionHandlerDocumentFactory _factoryDocument=null;
    public ENOVersioningItemVersionHandlerDocumentFactory getFactoryDocument()
    {
        if(null == _factoryDocument)
        {
            _factoryDocument=  new ENOVersioningItemVersionHandlerDocumentFactory(this);
        }
        return _factoryDocument;
    }

    private ENOVersioningItemVersionHandlerDocumentMajorFactory _factoryDocumentMajor=null;
    public ENOVersioningItemVersionHandlerDocumentMajorFactory getFactoryDocumentMajor()
    {
        if(null == _factoryDocumentMajor)
        {
            _factoryDocumentMajor=  new ENOVersioningItemVersionHandlerDocumentMajorFactory(this);
        }
        return _factoryDocumentMajor;
    }

    private ENOVersioningItemVersionHandlerDocumentMajorHybridFactory _factoryDocumentMajorHybrid=null;
    public ENOVersioningItemVersionHandlerDocumentMajorHybridFactory getFactoryDocumentMajorHybrid()
    {
        if(null == _factoryDocumentMajorHybrid)
        {
            _factoryDocumentMajorHybrid=  new ENOVersioningItemVersionHandlerDocumentMajorHybridFactory(this);
        }
        return _factoryDocumentMajorHybrid;
    }

    private ENOVersioningItemVersionHandlerDocumentMajorNLVFactory _factoryDocumentMajorNLV=null;
    public ENOVersioningItemVersionHandlerDocumentMajorNLVFactory getFactoryDocumentMajorNLV()
    {
        if(null == _factoryDocumentMajorNLV)
        {
            _factoryDocumentMajorNLV=  new ENOVersioningItemVersionHandlerDocumentMajorNLVFactory(this);
        }
        return _factoryDocumentMajorNLV;
    }



     /* -------- CONFIG ITEMS ------------------------- */
   private ENOVersioningItemVersionHandlerConfiguredRevisionFactory _factoryCfgRev=null;
   /**
    * Configured revision and configured item factories are cached separately, each created on its
    * first request.
    */
   public ENOVersioningItemVersionHandlerConfiguredRevisionFactory getFactoryCfgRev()
   {
       if(null == _factoryCfgRev)
       {
           _factoryCfgRev=  new ENOVersioningItemVersionHandlerConfiguredRevisionFactory(this);
       }
       return _factoryCfgRev;
   }

   private ENOVersioningItemVersionHandlerConfiguredItemFactory _factoryCfgItem=null;
   public ENOVersioningItemVersionHandlerConfiguredItemFactory getFactoryCfgItem()
   {
       if(null == _factoryCfgItem)
       {
           _factoryCfgItem=  new ENOVersioningItemVersionHandlerConfiguredItemFactory(this);
       }
       return _factoryCfgItem;
   }

     /* -------- Major index items ------------------------- */

   private ENOVersioningItemVersionHandlerMajorIndexNLVIRPCCadFactory _factoryMajorIndexNLVIRPCCad=null;
   /**
    * Major index factories come in Cad and plain, NLV and non-NLV, and hybrid variants, one field
    * each.
    */
   public ENOVersioningItemVersionHandlerMajorIndexNLVIRPCCadFactory getFactoryMajorIndexNLVIRPCCad()
   {
       if(null == _factoryMajorIndexNLVIRPCCad)
       {
           _factoryMajorIndexNLVIRPCCad=  new ENOVersioningItemVersionHandlerMajorIndexNLVIRPCCadFactory(this);
       }
       return _factoryMajorIndexNLVIRPCCad;
   }

   private ENOVersioningItemVersionHandlerMajorIndexIRPCCadFactory _factoryMajorIndexIRPCCad=null;
   public ENOVersioningItemVersionHandlerMajorIndexIRPCCadFactory getFactoryMajorIndexIRPCCad()
   {
       if(null == _factoryMajorIndexIRPCCad)
       {
           _factoryMajorIndexIRPCCad=  new ENOVersioningItemVersionHandlerMajorIndexIRPCCadFactory(this);
       }
       return _factoryMajorIndexIRPCCad;
   }

   private ENOVersioningItemVersionHandlerMajorIndexNLVIRPCFactory _factoryMajorIndexNLVIRPC=null;
   public ENOVersioningItemVersionHandlerMajorIndexNLVIRPCFactory getFactoryMajorIndexNLVIRPC()
   {
       if(null == _factoryMajorIndexNLVIRPC)
       {
           _factoryMajorIndexNLVIRPC=  new ENOVersioningItemVersionHandlerMajorIndexNLVIRPCFactory(this);
       }
       return _factoryMajorIndexNLVIRPC;
   }

   private ENOVersioningItemVersionHandlerMajorIndexIRPCFactory _factoryMajorIndexIRPC=null;
   public ENOVersioningItemVersionHandlerMajorIndexIRPCFactory getFactoryMajorIndexIRPC()
   {
       if(null == _factoryMajorIndexIRPC)
       {
           _factoryMajorIndexIRPC=  new ENOVersioningItemVersionHandlerMajorIndexIRPCFactory(this);
       }
       return _factoryMajorIndexIRPC;
   }
  //hybrid
   private ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory _factoryMajorIndexIRPCHybrid=null;
   public ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory getFactoryMajorIndexIRPCHybrid()
   {
       if(null == _factoryMajorIndexIRPCHybrid)
       {
           _factoryMajorIndexIRPCHybrid=  new ENOVersioningItemVersionHandlerMajorIndexIRPCHybridFactory(this);
       }
       return _factoryMajorIndexIRPCHybrid;
   }


     /* -------- Double index IRPC items ------------------------- */

   private ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCCadFactory _factoryDoubleIndexNLVIRPCCad=null;
   /**
    * Double index IRPC factories use the same one-field-per-variant lazy pattern.
    */
   public ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCCadFactory getFactoryDoubleIndexNLVIRPCCad()
   {
       if(null == _factoryDoubleIndexNLVIRPCCad)
       {
           _factoryDoubleIndexNLVIRPCCad=  new ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCCadFactory(this);
       }
       return _factoryDoubleIndexNLVIRPCCad;
   }

   private ENOVersioningItemVersionHandlerDoubleIndexIRPCCadFactory _factoryDoubleIndexIRPCCad=null;
   public ENOVersioningItemVersionHandlerDoubleIndexIRPCCadFactory getFactoryDoubleIndexIRPCCad()
   {
       if(null == _factoryDoubleIndexIRPCCad)
       {
           _factoryDoubleIndexIRPCCad=  new ENOVersioningItemVersionHandlerDoubleIndexIRPCCadFactory(this);
       }
       return _factoryDoubleIndexIRPCCad;
   }

   private ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory _factoryDoubleIndexNLVIRPC=null;
   public ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory getFactoryDoubleIndexNLVIRPC()
   {
       if(null == _factoryDoubleIndexNLVIRPC)
       {
           _factoryDoubleIndexNLVIRPC=  new ENOVersioningItemVersionHandlerDoubleIndexNLVIRPCFactory(this);
       }
       return _factoryDoubleIndexNLVIRPC;
   }
   private ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory _factoryDoubleIndexIRPC=null;
   public ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory getFactoryDoubleIndexIRPC()
   {
       if(null == _factoryDoubleIndexIRPC)
       {
           _factoryDoubleIndexIRPC=  new ENOVersioningItemVersionHandlerDoubleIndexIRPCFactory(this);
       }
       return _factoryDoubleIndexIRPC;
   }
   //hybrid
   private ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory _factoryDoubleIndexIRPCHybrid=null;
   public ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory getFactoryDoubleIndexIRPCHybrid()
   {
       if(null == _factoryDoubleIndexIRPCHybrid)
       {
           _factoryDoubleIndexIRPCHybrid=  new ENOVersioningItemVersionHandlerDoubleIndexIRPCHybridFactory(this);
       }
       return _factoryDoubleIndexIRPCHybrid;
   }


     /* -------- Objects with no revision index ------------------------- */
   private ENOVersioningItemVersionHandlerNoRevisionIndexFactory _factoryNoRevisionIndex=null;
   /**
    * Same lazy build for objects without a revision index.
    */
   public ENOVersioningItemVersionHandlerNoRevisionIndexFactory getFactoryNoRevisionIndex()
   {
       if(null == _factoryNoRevisionIndex)
       {
           _factoryNoRevisionIndex=  new ENOVersioningItemVersionHandlerNoRevisionIndexFactory(this);
       }
       return _factoryNoRevisionIndex;
   }

     /* -------- Single minor index objects ------------------------- */

   private ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory _factorySingleIndexMinorNLV=null;
   /**
    * Single minor index factories, NLV and plain, built on first request.
    */
   public ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory getFactorySingleIndexMinorNLV()
   {
       if(null == _factorySingleIndexMinorNLV)
       {
           _factorySingleIndexMinorNLV=  new ENOVersioningItemVersionHandlerSingleIndexMinorNLVFactory(this);
       }
       return _factorySingleIndexMinorNLV;
   }

   private ENOVersioningItemVersionHandlerSingleIndexMinorFactory _factorySingleIndexMinor=null;
   public ENOVersioningItemVersionHandlerSingleIndexMinorFactory getFactorySingleIndexMinor()
   {
       if(null == _factorySingleIndexMinor)
       {
           _factorySingleIndexMinor=  new ENOVersioningItemVersionHandlerSingleIndexMinorFactory(this);
       }
       return _factorySingleIndexMinor;
   }

     /* -------- Single major index objects ------------------------- */

   private ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory _factorySingleIndexMajorNLV=null;
   /**
    * Single major index factories: NLV, hybrid and plain variants.
    */
   public ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory getFactorySingleIndexMajorNLV()
   {
       if(null == _factorySingleIndexMajorNLV)
       {
           _factorySingleIndexMajorNLV=  new ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory(this);
       }
       return _factorySingleIndexMajorNLV;
   }

   private ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory _factorySingleIndexMajorHybrid=null;
   public ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory getFactorySingleIndexMajorHybrid()
   {
       if(null == _factorySingleIndexMajorHybrid)
       {
           _factorySingleIndexMajorHybrid=  new ENOVersioningItemVersionHandlerSingleIndexMajorHybridFactory(this);
       }
       return _factorySingleIndexMajorHybrid;
   }

   private ENOVersioningItemVersionHandlerSingleIndexMajorFactory _factorySingleIndexMajorFactory=null;
   public ENOVersioningItemVersionHandlerSingleIndexMajorFactory getFactorySingleIndexMajor()
   {
       if(null == _factorySingleIndexMajorFactory)
       {
           _factorySingleIndexMajorFactory=  new ENOVersioningItemVersionHandlerSingleIndexMajorFactory(this);
       }
       return _factorySingleIndexMajorFactory;
   }

     /* -------- Double index items ------------------------- */

   private ENOVersioningItemVersionHandlerDoubleIndexNLVFactory _factoryDoubleIndexNLV=null;
   /**
    * Double index factories without IRPC, NLV and plain.
    */
   public ENOVersioningItemVersionHandlerDoubleIndexNLVFactory getFactoryDoubleIndexNLV()
   {
       if(null == _factoryDoubleIndexNLV)
       {
           _factoryDoubleIndexNLV=  new ENOVersioningItemVersionHandlerDoubleIndexNLVFactory(this);
       }
       return _factoryDoubleIndexNLV;
   }

   private ENOVersioningItemVersionHandlerDoubleIndexFactory _factoryDoubleIndex=null;
   public ENOVersioningItemVersionHandlerDoubleIndexFactory getFactoryDoubleIndex()
   {
       if(null == _factoryDoubleIndex)
       {
           _factoryDoubleIndex=  new ENOVersioningItemVersionHandlerDoubleIndexFactory(this);
       }
       return _factoryDoubleIndex;
   }

   //Handling indexes for object having no document management feature

    private ENOVersioningItemVersionHandlerDocumentNoIndexFactory _factoryDocumentNoIndex=null;
    /**
     * Same lazy build for the document variant without index.
     */
    public ENOVersioningItemVersionHandlerDocumentNoIndexFactory getFactoryDocumentNoIndex()
    {
        if(null == _factoryDocumentNoIndex)
        {
            _factoryDocumentNoIndex=  new ENOVersioningItemVersionHandlerDocumentNoIndexFactory(this);  
        }
        return _factoryDocumentNoIndex;
    }    

    
    /** Legacy BL usage!
     * @return
     */
    public boolean isFlagSetLegacyBL() {
        // True once setFlagLegacyBL has been called on this instance, whatever value it stored.
        return _flagSetLEGACYBL;
    }
    /**
     * Stores the value and marks it set in one call; later calls overwrite both.
     */
    public void setFlagLegacyBL(boolean pFlagLegacyBL) {
        this._flagLEGACYBL = pFlagLegacyBL;
        this._flagSetLEGACYBL = true;
    }
    public boolean getFlagLegacyBL() {
        return this._flagLEGACYBL;
    }

    /**  XREVISION management (xRevision)
     * @return
     */
    public boolean isFlagSetXRevision() {
        // True once setFlagXRevision has run; getFlagXRevision is meaningful only then.
        return _flagSetXREVISION;
    }
    /**
     * Records the value and marks it as decided, so callers can skip working it out again.
     */
    public void setFlagXRevision(boolean pFlagXRevision) {
        this._flagXREVISION = pFlagXRevision;
        this._flagSetXREVISION = true;
    }
    public boolean getFlagXRevision() {
        return this._flagXREVISION;
    }

    /** MERGE WHITE LIST management (legacy mode)
     * @return
     */
    public boolean isFlagSetMergeWhiteList() {
        // True once setFlagMergeWhiteList has run on this instance.
        return _flagSetMERGEWHITELIST;
    }
    /**
     * Records the value and marks it as set; nothing in this class clears the mark.
     */
    public void setFlagMergeWhiteList(boolean pFlagMergeWhiteList) {
        this._flagMERGEWHITELIST = pFlagMergeWhiteList;
        this._flagSetMERGEWHITELIST = true;
    }
    public boolean getFlagMergeWhiteList() {
        return this._flagMERGEWHITELIST;
    }

}
