package com.lanvebex.enovia.xapps.registry.admin;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.exception.ENOXProcedureException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXFields;
import com.lanvebex.enovia.xapps.translation.ENOXCommonResourceBundle;
import com.lanvebex.enovia.xapps.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;
import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;
import matrix.util.StringList;

public final class ENOXRestInfraRegistryManager {

    private static final String _restInfraRegistrationProp = "ENOXRestInfraRegistry.properties";

    // contains the links between a corpus and the associated class
    private static Map <String, String> _mapRegistry = new HashMap <String, String>();

    /**
     * Fills the corpus-to-class-name map once per class loading. Entries are never added
     * afterwards, so the corpus set is fixed at startup.
     */
    static
    {
        Properties p = new Properties ();

        try
        {
            p.load(ENOXRestInfraRegistryManager.class.getClassLoader().getResourceAsStream(_restInfraRegistrationProp));
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }

        // put every properties into the registration map
        for (Object key : p.keySet())
                _mapRegistry.put ((String) key, p.getProperty ((String) key));
    }


    /**
     * Static initializers run in textual order, so the registry map is already filled when the
     * singleton is built.
     */
    private static final ENOXRestInfraRegistryManager _infraManager = new ENOXRestInfraRegistryManager();


    // singleton declaration
    private ENOXRestInfraRegistryManager() {}

    /**
     * getInfraManager: return the Infra Manager instance
     * @return ENOXRestInfraRegistryManager instance
     */
    public static ENOXRestInfraRegistryManager getInfraManager()
    {
        return _infraManager;
    }


    /**
     * getCorpusRegistrationInstance: return the instance of the registration class associated
     * to a given application suite
     *
     * @param ctx: Context
     * @param corpus: String
     * @return IENOXRestInfraRegistry: registration class
     * @throws Exception
     */
    public IENOXRestInfraRegistry getCorpusRegistrationInstance (Context ctx, String corpus)throws Exception
    {
        Map <String, IENOXRestInfraRegistry> regMap = (Map <String, IENOXRestInfraRegistry>) (CacheUtil.getCacheObject(ctx, "REGISTRY_CACHE"));
        // A reload runs only on a miss. Later changes to the resource files are not seen once the
        // corpus is cached.
        if (regMap == null || !regMap.containsKey(corpus))
        {
            // if the registration map is not yet available or the instance for the corpus is not yet done, make it
            updateCachesFromcorpus(ctx, corpus);

            // retry to post it from the cache
            regMap = (Map <String, IENOXRestInfraRegistry>) (CacheUtil.getCacheObject(ctx, "REGISTRY_CACHE"));
        }

        IENOXRestInfraRegistry registry = regMap.get(corpus);

        ResourceBundle rb = ENOXCommonResourceBundle.getXCommonTranslationBundle(ctx);

        // The corpus is registered, but no instance could be built or stored for it.
        if (registry == null)
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, rb.getString("ENOXERInfra.ENOXApplicationRegistrationInstance"));

        return registry;
    }

    /**
     * getCorpusPackages: return the packages associated with a given corpus (application suite)
     *
     * @param ctx: Context
     * @param corpus: String
     * @return Set <String>: package names associated with a given A3DSP
     * @throws Exception
     */
    public Set<String> getCorpusPackages (Context ctx, String corpus) throws Exception
    {
        Map <String, Set <String>> pkgCache = (Map <String, Set <String>>) (CacheUtil.getCacheObject(ctx, "PACKAGE_CACHE"));
        // The package set is whatever the registration class returned for the corpus when it was
        // loaded.
        if (pkgCache == null || !pkgCache.containsKey(corpus))
        {
         // if the package cache is not yet available or the cache for the corpus is not yet done, make it
            updateCachesFromcorpus(ctx, corpus);
            
            // retry to post it from the cache
            pkgCache = (Map <String, Set <String>>) (CacheUtil.getCacheObject(ctx, "PACKAGE_CACHE"));
        }
        
        Set <String> stringSet = pkgCache.get(corpus);

        if (stringSet == null)
        {
            ResourceBundle rb = ENOXCommonResourceBundle.getXCommonTranslationBundle(ctx);
            // PLM_ERROR_CODE
            throw  new ENOXProcedureException (HttpServletResponse.SC_BAD_REQUEST, rb.getString ("ENOXERInfra.ENOXApplicationPackageRegistered"));
        }

        return stringSet;
    }

    /**
     * getTranslationResource: return the translation filename associated with a given corpus
     * @param ctx: Context
     * @param corpus: String
     * @return String: name of the translation file
     * @throws Exception
     */
    public String getTranslationResource (Context ctx, String corpus) throws Exception
    {
        // check is the translation cache contains the result
        Map <String, String> translationCache = (Map <String, String>) (CacheUtil.getCacheObject(ctx, "TRANSLATION_CACHE"));
        // The file name is stored exactly as the registration class returned it when the corpus
        // was loaded.
        if (translationCache == null || !translationCache.containsKey(corpus))
        {
            // update all caches if result is not yet known
            updateCachesFromcorpus(ctx, corpus);

            // reaccess to the translation caches
            translationCache = (Map <String, String>) (CacheUtil.getCacheObject(ctx, "TRANSLATION_CACHE"));
        }

        String translationResource = translationCache.get(corpus);

        if (translationResource == null)
        {
            ResourceBundle rb = ENOXCommonResourceBundle.getXCommonTranslationBundle(ctx);
            // PLM_ERROR_CODE
            throw  new ENOXProcedureException (HttpServletResponse.SC_BAD_REQUEST, rb.getString("ENOXERInfra.ENOXApplicationTranslationRegistered"));
        }

        return translationResource;
    }

    /**
     * getMaskDictionary: return the field mapping associated with a given mask
     *
     * @param ctx: Context
     * @param maskName: String
     * @return JsonArray: field mapping
     * @throws Exception: ENOXException
     */
    public JsonArray getMaskDictionary (Context ctx, String maskName) throws Exception
    {
    	Map <String, JsonArray> maskDCache = (Map <String, JsonArray>) (CacheUtil.getCacheObject(ctx, "MASKS_CACHE"));
        if (maskDCache == null || !maskDCache.containsKey(maskName))
        {
         // if the mask dictionary cache is not yet available or the cache for the maskName is not yet done, make it
            updateCachesFromcorpus(ctx, ENOXMiscTools.getCorpusfromMaskName(maskName));
            
            // retry to post it from the cache
            maskDCache = (Map <String, JsonArray>) (CacheUtil.getCacheObject(ctx, "MASKS_CACHE"));
        }

        JsonArray jsonDict = maskDCache.get(maskName);

        if (jsonDict == null)
        {
            ResourceBundle rb = ENOXCommonResourceBundle.getXCommonTranslationBundle(ctx);

            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
            		maskName + rb.getString("ENOXERInfra.ENOXRestInfraReg.DefinitionNotFound"));
        }

        return jsonDict;
    }


    /**
     * getERResourceFrom3DBOMResource: return the ERResource (corresponding to an ENX resource)
     * @param ctx: Context
     * @param resource: String
     * @return String: name of the ERResource associated with the resource (if specified)
     * @throws Exception
     */
    public String getERResourceFrom3DBOMResource (Context ctx, String resource) throws Exception
    {
        String erResource ="";
        
        // A name without ":" is already an ER resource and is returned unchanged, with no cache
        // access.
        if(!resource.contains(":")) {
        	erResource = resource;
        } else {
        	JsonObject resourceInformation = get3DBOMResourceInfo(ctx, resource);
        	if (resourceInformation.containsKey("erResource"))
                erResource = resourceInformation.getString("erResource");
        	if (erResource == null) {
        		ResourceBundle rb = ENOXCommonResourceBundle.getXCommonTranslationBundle(ctx);
        		// PLM_ERROR_CODE
        		throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resource + rb.getString("ENOXERInfra.ENOXRestInfraReg.NotFound"));
        	}
        }

        return erResource;
    }

    /**
     * getAttributeDictionaryClassName
     *
     * @param ctx: Context
     * @param resource: String
     * @return attributeMapping: String
     * @throws Exception
     */
    public String getAttributeDictionaryClassName (Context ctx, String resource) throws Exception
    {

        String attributeMappingClassName;

        JsonObject resourceInformation = get3DBOMResourceInfo(ctx, resource);

        // Returns "" rather than null when no mapping class is declared.
        if (resourceInformation.containsKey("attributeMappingClass"))
           attributeMappingClassName = resourceInformation.getString("attributeMappingClass");
        else
            attributeMappingClassName = "";

        return attributeMappingClassName;
    }

    /**
     * Check if the resource type is available for Patch CSRF token
     *
     * @param ctx: Context
     * @param resource: String
     * @return boolean: true if Patch CSRF is enabled
     * @throws Exception
     */
    public boolean isPatchCSRF (Context ctx, String resource) throws Exception
    {
        boolean isPatchCSRF= false;

        JsonObject resourceInformation = get3DBOMResourceInfo(ctx, resource);

        // A missing "patchCSRF" key means false. getBoolean throws if the value is not a JSON
        // boolean.
        if (resourceInformation.containsKey("patchCSRF"))
            isPatchCSRF = resourceInformation.getBoolean("patchCSRF");

        return isPatchCSRF;
    }

    /**
     * Check if the resource type is compatible with CE stamp
     *
     * @param ctx: Context
     * @param resource: String
     * @return boolean: true if CE stamp is activated
     * @throws Exception
     */
    public boolean isCEstampActivated(Context ctx, String resource) throws Exception
    {
        boolean isCEstamp = false;

        JsonObject resourceInformation = get3DBOMResourceInfo(ctx, resource);

        // A missing "cestamp" key counts as not activated.
        if (resourceInformation.containsKey("cestamp") && resourceInformation.getBoolean("cestamp"))
            isCEstamp = true;

        return isCEstamp;
    }
    
    public void checkChangeControl(Context ctx, String resource) throws Exception
    {
    	JsonObject resourceInformation = get3DBOMResourceInfo(ctx, resource);
    	
    	// This returns only when "changeControl" is present and true. A missing key or a false
    	// value falls through to the exception.
    	if (resourceInformation.containsKey("changeControl") 
				&& (!resourceInformation.containsKey("changeControl") 
						|| resourceInformation.getBoolean("changeControl")))
    		return;
    	
    	throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Change Control is not available on the type " + resource);
	
    }

    /**
     * Return the root type of the resource type, if any
     *
     * @param ctx: Context
     * @param resource: String
     * @return String: root type, or null if not specified
     * @throws Exception
     */
    public String getRoot3DBOMResource (Context ctx, String resource) throws Exception
    {
    	String rootType = null;

        JsonObject resourceInformation = get3DBOMResourceInfo(ctx, resource);

        // Null means the resource declares no root type.
        if (resourceInformation.containsKey("rootType"))
        	rootType = resourceInformation.getString("rootType");

        return rootType;
    }

    /**
     * get3DBOMResourceFromERResource: return the 3DBOM type associated to the resource of the
     * application suite
     * @param ctx: Context
     * @param erResource: String
     * @return String: name of the resource associated with a given ER resource
     * @throws Exception
     */
    public String get3DBOMResourceFromERResource (Context ctx, String erResource) throws Exception
    {
        Map <String, String> cacheType3DBOM = (Map <String, String>) (CacheUtil.getCacheObject(ctx, "ER_3DBOM_TYPE_CACHE"));
        if (cacheType3DBOM == null || !cacheType3DBOM.containsKey(erResource))
        {
            //Failure, so perform a full cache update
            for (String corpus : _mapRegistry.keySet()){
                updateCachesFromcorpus(ctx, corpus);
            }
    
            // retry to get it from the cache
            cacheType3DBOM = (Map <String, String>) (CacheUtil.getCacheObject(ctx, "ER_3DBOM_TYPE_CACHE"));
        }
        
        return cacheType3DBOM.get(erResource);
    }

    /**
     * getClassesWhereFrom3DBOMResource: return the classes where clause of the resource
     *
     * @param ctx: Context
     * @param resource: String
     * @return String: the corpus's Classes associated with the resource
     * @throws Exception
     */
    public String getClassesWhereFrom3DBOMResource (Context ctx, String resource) throws Exception
    {
        String classesWhere = "";
        
        // Names without ":" have no classes-where clause, and the result is "".
        if(!resource.contains(":")) {
        	classesWhere = "";
        } else {
        	JsonObject resourceInformation = get3DBOMResourceInfo(ctx, resource);

        	if (resourceInformation.containsKey("classesWhere"))
        		classesWhere = resourceInformation.getString("classesWhere");
        }

        return classesWhere;
    }
    
    public String getClassesTypesFrom3DBOMResource(Context ctx, String resource) throws Exception{
    	String classesTypes = null;
    	// Returns null rather than "" when the name has no ":" or the key is absent.
    	if(resource.contains(":")) {
    		JsonObject resourceJSonInformation = get3DBOMResourceInfo(ctx, resource);
    		if(resourceJSonInformation.containsKey("classesTypes"))
    			classesTypes = resourceJSonInformation.getString("classesTypes");
    	}
    	return classesTypes;
    }

    public Class<? extends ENOXAttributeDictionary> getAttributeMappingClassFrom3DBOMResource (Context ctx, String resource) throws Exception
    {
        JsonObject resourceJSonInformation = get3DBOMResourceInfo(ctx, resource);
        Class<? extends ENOXAttributeDictionary> attributeMappingClass = null;

        if (resourceJSonInformation.containsKey("attributeMappingClass"))
        {
            String className = resourceJSonInformation.getString("attributeMappingClass");

            // The class is loaded and checked before the cast below. A class that is not an
            // ENOXAttributeDictionary fails with a server error instead of a ClassCastException
            // later. Class.forName throws ClassNotFoundException for an unknown name.
            if (! (ENOXAttributeDictionary.class.isAssignableFrom(Class.forName(className))) )
                throw new ENOXException (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, className + " must inherit from " + "ENOXAttributeDictionary (directly or not)");

            attributeMappingClass = (Class<? extends ENOXAttributeDictionary>) Class.forName(className);
        }

        return attributeMappingClass;
    }


    public Class<? extends ENOXAttributeDictionary> getAttributeMappingClassFromERType (Context ctx, String erResource) throws Exception
    {
        Map <String, String> cacheType3DBOM = (Map <String, String>) (CacheUtil.getCacheObject(ctx, "ER_3DBOM_TYPE_CACHE"));

        // This reads the ER-to-3DBOM cache without refreshing it, so that cache must already be
        // populated. An unknown ER resource yields a null resource name.
        return getAttributeMappingClassFrom3DBOMResource(ctx, cacheType3DBOM.get(erResource));
    }

    public JsonObject get3DBOMResourceInfo (Context ctx, String resource) throws Exception
    {
      		Map <String, JsonObject> cacheType3DJsonWhere = (Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "TYPE_3DBOM_INFORMATION"));

    	if (cacheType3DJsonWhere == null || !cacheType3DJsonWhere.containsKey(resource)) {
    
            // if the resource is not yet known, make a search in the caches
            updateCachesFromcorpus(ctx, resource.substring(0,resource.indexOf(":")));

            // retry to get it from the cache
            cacheType3DJsonWhere = (Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "TYPE_3DBOM_INFORMATION"));
        }
        
		// The cache can still be absent after the refresh when the corpus class could not be
		// found.
		if (cacheType3DJsonWhere == null) {
			ResourceBundle rb = ENOXCommonResourceBundle.getXCommonTranslationBundle(ctx);

            throw  new ENOXException (HttpServletResponse.SC_BAD_REQUEST, rb.getString("ENOXERInfra.ENOXRestInfraReg.AttribMapError") + " " + resource);
		}

    	// The corpus loaded, but none of its mapping files declares this resource.
    	if(!cacheType3DJsonWhere.containsKey(resource)) {
    		throw  new ENOXException (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resource + " has no information");
    	}
    	
        return cacheType3DJsonWhere.get(resource);
    }

    public boolean checkAuthorizeOption (Context ctx, String erResource, String applicationType, ENOXRegistryConstants.AUTHORIZE_OPTION ma) throws Exception {

        JsonObject jsonOptionCheck = null;
        JsonObject jsonWhere       = get3DBOMResourceInfo(ctx, applicationType);

        jsonOptionCheck = (jsonWhere != null ) ? jsonWhere.getJsonObject("optionCheck") : null;
        
        // A missing "optionCheck" object, or a missing option inside it, both count as not
        // authorized.
        return ( jsonOptionCheck != null ? jsonOptionCheck.getBoolean(ma.getOption(), false ) : false );
    }
    /**
     * updateCaches - updates caches called from methods if corpus is not yet registered
     */
    private void updateCachesFromcorpus (Context ctx, String a3dsp) throws Exception
    {
        // read and extract information from resources
        Map <String, IENOXRestInfraRegistry> regMap = (Map <String, IENOXRestInfraRegistry>) (CacheUtil.getCacheObject(ctx, "REGISTRY_CACHE"));
        Map <String, Set <String>> pkgCache = (Map <String, Set <String>>) (CacheUtil.getCacheObject(ctx, "PACKAGE_CACHE"));
        Map <String, JsonArray> maskDCache = (Map <String, JsonArray>) (CacheUtil.getCacheObject(ctx, "MASKS_CACHE"));
        Map <String, String> cacheType3DBOM = (Map <String, String>) (CacheUtil.getCacheObject(ctx, "ER_3DBOM_TYPE_CACHE"));
        Map <String, JsonObject> cacheType3DJsonWhere = (Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "TYPE_3DBOM_INFORMATION"));
        Map <String, String> translationCache  = (Map <String, String>) (CacheUtil.getCacheObject(ctx, "TRANSLATION_CACHE"));
        Map <String, JsonObject> fieldsCache = (Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "FIELDS_CACHE"));
        Map <String, String> defaultMaskCache = (Map <String, String>) (CacheUtil.getCacheObject(ctx, "TYPE_AND_DEFAULT_MASK_CACHE"));
        Map <String, Boolean> cestampCache = (Map <String, Boolean>) (CacheUtil.getCacheObject(ctx, "TYPE_AND_CESTAMP_CACHE"));
        Map <String, Boolean> changeControlCache = (Map <String, Boolean>) (CacheUtil.getCacheObject(ctx, "TYPE_AND_CESTAMP_CACHE"));
        StringList rootFalseCache = (StringList) (CacheUtil.getCacheObject(ctx, "TYPE_ROOT_FALSE_CACHE"));

        // An absent cache starts empty. Entries from other corpora stay, and the entries of this
        // corpus are overwritten.
        if (regMap == null)
            regMap = new HashMap <String, IENOXRestInfraRegistry>();
        if (pkgCache == null)
            pkgCache = new HashMap <String, Set <String>>();
        if (maskDCache == null)
            maskDCache = new HashMap <String, JsonArray>();
        if (cacheType3DBOM == null)
            cacheType3DBOM = new HashMap <String, String>();
        if (cacheType3DJsonWhere == null)
            cacheType3DJsonWhere = new HashMap <String, JsonObject>();
        if (translationCache == null)
            translationCache = new HashMap <String, String>();
        if (fieldsCache == null)
            fieldsCache = new HashMap<String, JsonObject>();
        if (defaultMaskCache == null)
            defaultMaskCache = new HashMap <String, String>();
        if (cestampCache == null)
            cestampCache = new HashMap <String, Boolean>();
        if (changeControlCache == null)
            changeControlCache = new HashMap <String, Boolean>();
        if (rootFalseCache == null)
            rootFalseCache = new StringList();

        ResourceBundle rb = ENOXCommonResourceBundle.getXCommonTranslationBundle(ctx);

        // Only corpus names loaded from the properties file in the static block can be refreshed.
        // Anything else fails here, before any cache is written.
        if (!_mapRegistry.containsKey(a3dsp))
            throw new ENOXProcedureException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, 
               		a3dsp + rb.getString("ENOXERInfra.ENOXRestInfraReg.AppNotRegistered") );

        
        IENOXRestInfraRegistry registry = null;

        try
        {
            // look for the matching class.class.forName ...
        	registry = ((IENOXRestInfraRegistry) Class.forName(_mapRegistry.get(a3dsp)).newInstance());
        }
        catch (ClassNotFoundException e)
        {
        	// If the registered class cannot be found, every cache is left as it was. Callers then
        	// find the key still missing and raise their own error.
        	return;
        }
        
        // registers the registration instance associated with the a3dsp name
        regMap.put(a3dsp, registry);
        // Each cache is stored as soon as it is filled. A failure in a later step leaves the
        // earlier caches already updated for this corpus.
        CacheUtil.setCacheObject(ctx, "REGISTRY_CACHE", regMap);

        // insert the result of the package search
        pkgCache.put(a3dsp, registry.getApplicationPackage());
        CacheUtil.setCacheObject(ctx, "PACKAGE_CACHE", pkgCache);

        // initialization of the fields set
        for (String fieldFilename : registry.getFieldsFileName())
        {
            InputStream is = this.getClass().getClassLoader().getResourceAsStream(fieldFilename);
            JsonObject properties = Json.createReader(is).readObject();

            // creates a builder without injection:
            JsonBuilderFactory factory = Json.createBuilderFactory(null);

            for (String propertyName : properties.keySet()) {
                JsonObjectBuilder builder = factory.createObjectBuilder();
                
                // The "corpus" member is added first and the file's own members afterwards.
                // JsonObjectBuilder.add replaces an existing name, so a "corpus" key in the file
                // overrides the value derived from the field name.
                builder.add("corpus", ENOXMiscTools.getCorpusfromMaskName(propertyName));
                
                properties.getJsonObject(propertyName).entrySet().forEach(p -> { builder.add(p.getKey(), p.getValue());
                });

                fieldsCache.put(propertyName, builder.build());
            }
        }
        CacheUtil.setCacheObject(ctx, "FIELDS_CACHE", fieldsCache);


        // initialization of masks
        for (String maskFilename : registry.getMaskFileName())
        {
        	InputStream is = this.getClass().getClassLoader().getResourceAsStream(maskFilename);

            JsonObject properties = Json.createReader(is).readObject();

            // creates a builder without injection:
            JsonBuilderFactory factory = Json.createBuilderFactory(null);

            for (String propertyName : properties.keySet()) 
            {
            	JsonArray propList = properties.getJsonArray(propertyName);
            	JsonArrayBuilder  jsonArrayBuilder  = factory.createArrayBuilder();
            	
            	JsonBuilderFactory factoryJSonObjectBuilder = Json.createBuilderFactory(null);
            	
                for(int i =0; i < propList.size(); i++)
                {
                	JsonValue  propListElement  = null;
                	JsonObject jPropListElement = null;
                	
                	if ( propList.get(i) instanceof JsonObject )
                	{
                		jPropListElement       = (JsonObject) propList.get(i);
                		JsonObjectBuilder    jsonObjectBuilder = factoryJSonObjectBuilder.createObjectBuilder();
                		
                		// Mask elements get the loading corpus rather than one derived from their
                		// names. As with fields, a "corpus" member in the element itself replaces
                		// this value.
                		jsonObjectBuilder.add("corpus", a3dsp);
                		
                		jPropListElement.entrySet().forEach(p -> { jsonObjectBuilder.add(p.getKey(), p.getValue());                		
                		});
                		
                		jPropListElement = jsonObjectBuilder.build();
                	}
                	else
                	{
                		// A non-object element is taken as a field name. Its JSON text has its
                		// quotes stripped, so the string element "\"X\"" looks up field X.
                		jPropListElement = ENOXFields.getFieldDefinition(ctx,propList.get(i).toString().replace("\"", ""));
                	}
                	
                	jsonArrayBuilder.add( jPropListElement );
                }
                
                maskDCache.put(propertyName, jsonArrayBuilder.build());
            }
        }
        CacheUtil.setCacheObject(ctx, "MASKS_CACHE", maskDCache);


        // update the translation cache
        translationCache.put(a3dsp, registry.getTranslationFileName());
        CacheUtil.setCacheObject(ctx, "TRANSLATION_CACHE", translationCache);


        // initialization of the 3D and ER types
        for (String type3DBOMFilename : registry.get3DBOMERMappingFileName())
        {

        	InputStream is = this.getClass().getClassLoader().getResourceAsStream( type3DBOMFilename );
            JsonObject properties = Json.createReader(is).readObject();

            for (String propertyName : properties.keySet())
            {
                JsonObject propertyValue = properties.getJsonObject(propertyName);
                // This is the reverse map from ER resource to 3DBOM type. If two types share one
                // erResource, the one read last wins. getString throws when "erResource" is
                // missing, which aborts the rest of the load after the earlier caches were already
                // stored.
                cacheType3DBOM.put(propertyValue.getString("erResource"), propertyName);
                cacheType3DJsonWhere.put(propertyName, propertyValue);

                if ( propertyValue.containsKey("defaultMask") )
                	defaultMaskCache.put(propertyName, propertyValue.getString("defaultMask"));

                if ( propertyValue.containsKey("cestamp") )
                	cestampCache.put(propertyName, propertyValue.getBoolean("cestamp"));
                
                if ( propertyValue.containsKey("changeControl") )
                	changeControlCache.put(propertyName, propertyValue.getBoolean("changeControl"));
                
                // Only types marked with an explicit "root": false are listed. A missing "root"
                // key counts as a root type.
                if ( propertyValue.containsKey("root") && !propertyValue.getBoolean("root"))
                	rootFalseCache.add(propertyName);
             }
        }

        CacheUtil.setCacheObject(ctx, "ER_3DBOM_TYPE_CACHE", cacheType3DBOM);
        CacheUtil.setCacheObject(ctx, "TYPE_3DBOM_INFORMATION", cacheType3DJsonWhere);
        CacheUtil.setCacheObject(ctx, "TYPE_AND_DEFAULT_MASK_CACHE", defaultMaskCache);
        CacheUtil.setCacheObject(ctx, "TYPE_AND_CESTAMP_CACHE", cestampCache);
        CacheUtil.setCacheObject(ctx, "TYPE_AND_CESTAMP_CACHE", changeControlCache);
        CacheUtil.setCacheObject(ctx, "TYPE_ROOT_FALSE_CACHE", rootFalseCache);
    }

    /**
     * getFieldsDictionary: return the field mapping associated with a given set of fields
     *
     * @param ctx: Context
     * @param fieldNames: Set <String>
     * @return Map<String, JsonObject>: field mapping
     * @throws Exception: ENOXException
     */
    public Map<String, JsonObject> getFieldsDictionary (Context ctx, Set <String> fieldNames) throws Exception
    {
    	Map <String, JsonObject> fieldDCache =(Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "FIELDS_CACHE"));

        for (String fieldName : fieldNames)
        {
            // Only the corpus of a missing field is reloaded. The cache is re-read after each
            // reload because the reload stores a new map.
            if (fieldDCache == null || !fieldDCache.containsKey(fieldName))
            {
                // if the fields cache is not yet available or the cache for the fieldName is not yet done, make it
                updateCachesFromcorpus(ctx, ENOXMiscTools.getCorpusfromMaskName(fieldName));
                // retry to get it from the cache
                fieldDCache =(Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "FIELDS_CACHE"));
             }

            JsonObject jsonDict = fieldDCache.get(fieldName);

            if (jsonDict == null)
            {
                ResourceBundle rb = ENOXCommonResourceBundle.getXCommonTranslationBundle(ctx);

                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                		fieldName + rb.getString("ENOXERInfra.ENOXRestInfraReg.DefinitionNotFound"));
            }
        }
        // This returns the whole fields cache, which includes entries beyond the requested names.
        // An empty set of names returns the cache as it stands, possibly null.
        fieldDCache =(Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "FIELDS_CACHE"));

        return fieldDCache;
    }

    /**
     * getFieldDefinition: return the field mapping associated with a given field
     *
     * @param ctx: Context
     * @param fieldName: String
     * @return JsonObject: field definition
     * @throws Exception: ENOXException
     */
    public JsonObject getFieldDefinition (Context ctx, String fieldName) throws Exception
    {
    	Map <String, JsonObject> fieldDCache =(Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "FIELDS_CACHE"));
        // The corpus is derived from the field name, the same way the fields loader derives it.
        if (fieldDCache == null || !fieldDCache.containsKey(fieldName))
        {
         // if the fields cache is not yet available or the cache for the fieldName is not yet done, make it
            updateCachesFromcorpus(ctx, ENOXMiscTools.getCorpusfromMaskName(fieldName));
         // retry to post it from the cache
            fieldDCache =(Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "FIELDS_CACHE"));
        }

        JsonObject jsonDict = fieldDCache.get(fieldName);

        if (jsonDict == null)
        {
            ResourceBundle rb = ENOXCommonResourceBundle.getXCommonTranslationBundle(ctx);

            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, 
            		fieldName + rb.getString("ENOXERInfra.ENOXRestInfraReg.DefinitionNotFound"));
        }

        return jsonDict;
    }

    /**
     * getDefaultMaskFrom3DBOMType: return the default mask name associated with the given 3D type
     * and the application corpus
     * @param ctx: Context
     * @param corpus: String
     * @param applicationType: String
     * @return String: default mask name according to the type
     * @throws Exception
     */
    public String getDefaultMaskFrom3DBOMType (Context ctx, String corpus, String applicationType) throws Exception
    {
    	Map<String, String> cacheTypeAndDefaultMask =(Map<String, String>) (CacheUtil.getCacheObject(ctx, "TYPE_AND_DEFAULT_MASK_CACHE"));
        if (cacheTypeAndDefaultMask == null || !cacheTypeAndDefaultMask.containsKey(applicationType))
        {
            // update all caches if result is not yet known
            updateCachesFromcorpus(ctx, corpus);

            // reaccess to the default mask cache
            cacheTypeAndDefaultMask =(Map<String, String>) (CacheUtil.getCacheObject(ctx, "TYPE_AND_DEFAULT_MASK_CACHE"));
        }

        String defaultMaskName = cacheTypeAndDefaultMask.get(applicationType);

        // A missing or empty default mask is returned as "".
        return ENOXMiscTools.isNullOrEmpty(defaultMaskName) ? "" : defaultMaskName;
    }
    
    public boolean get3DBOMTypeRootFalseList (Context ctx, String corpus, String applicationType) throws Exception
    {
    	StringList cacheTypeAndDefaultMask =(StringList) (CacheUtil.getCacheObject(ctx, "TYPE_ROOT_FALSE_CACHE"));
        // A type not in the list triggers a reload on every call, because root types are never
        // added to it.
        if (cacheTypeAndDefaultMask == null || !cacheTypeAndDefaultMask.contains(applicationType))
        {
            // update all caches if result is not yet known
            updateCachesFromcorpus(ctx, corpus);

            // reaccess to the root false cache
            cacheTypeAndDefaultMask =(StringList) (CacheUtil.getCacheObject(ctx, "TYPE_ROOT_FALSE_CACHE"));
        }

        // The result is false both for an unknown type and for a type that is a root.
        return cacheTypeAndDefaultMask.contains(applicationType);
    }

    public Map<String, String> getRootTypeAnd3DBOMTypeListMap (Context ctx, String corpus) throws Exception
    {
       	Map <String, String> cacheResultMap = new HashMap<String, String >();
    	// update the cache
    	updateCachesFromcorpus(ctx, corpus);

        Map <String, JsonObject> mapResult = (Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "TYPE_3DBOM_INFORMATION"));

        // The map covers every corpus loaded so far, not only the one passed in.
        Iterator currentCaches = mapResult.entrySet().iterator();

        while(currentCaches.hasNext()){
        	
        	Entry<String, JsonObject> currentCache = (Entry<String, JsonObject>) currentCaches.next();
        	String applicationType = currentCache.getKey();
        	JsonObject resourceInfo = currentCache.getValue();
        	
        	if(resourceInfo.containsKey("rootType")){
        		// Manage root type recursive because the root type could be another type too
                String rootType = resourceInfo.getString("rootType");
                // Follows the rootType chain to its end. A type whose rootType is absent from the
                // map, or has no rootType of its own, is the end of the chain. With A→B, B→C and C
                // having no rootType, the result for A is C. The chain must end, since each step
                // recurses once.
                rootType = getRecursiveSubType(ctx, rootType, mapResult);

            	if(cacheResultMap.containsKey(rootType)){
            		// Values are comma-joined type lists. With {"C":"A"}, adding type B gives
            		// {"C":"A,B"}, and a type already listed is not added twice. Type names must
            		// not contain commas, or the split will break them apart.
            		StringList applicationTypeList =  FrameworkUtil.split(cacheResultMap.get(rootType), ",");  
            		if(!applicationTypeList.contains(applicationType))
            			applicationTypeList.add(applicationType);
            		cacheResultMap.put(rootType, FrameworkUtil.join(applicationTypeList, ","));
            	} else {
            		cacheResultMap.put(rootType, applicationType);
            	}
            }
        }
        return cacheResultMap;
    }
    
    /**
     * 
     * Get the recursive sub type if necessary
     * @param ctx
     * @param rootType
     * @param mapResult
     * @return the top-most root type reached from the given type
     * @throws Exception
     */
    public String getRecursiveSubType (Context ctx, String rootType, Map <String, JsonObject> mapResult) throws Exception{
    	
    	String recursiveRootType = "";
    	
    	if(mapResult.containsKey(rootType)) {
    		JsonObject currentTypeInformation = mapResult.get(rootType);
    		if(currentTypeInformation.containsKey("rootType"))
    			recursiveRootType = getRecursiveSubType(ctx, currentTypeInformation.getString("rootType"), mapResult);
    		else
    			recursiveRootType = rootType;
    	} else {
    		recursiveRootType = rootType;
    	}
    	
    	return recursiveRootType;
    }
    
    /**
     * hasCustomerAttributes: return true if the type has customer attributes
     *
     * @param ctx: Context
     * @param resource: String
     * @return boolean: true if the type has customer attributes
     * @throws Exception
     */
    public boolean hasCustomerAttributes (Context ctx, String resource) throws Exception
    {
        // get3DBOMResourceInfo throws rather than returning null, so the null check is never
        // reached with null.
        JsonObject resourceInformation = get3DBOMResourceInfo(ctx, resource);
        // A missing "customerAttribute" key gives false.
        if(resourceInformation!=null && resourceInformation.containsKey("customerAttribute")) {
        	return resourceInformation.getBoolean("customerAttribute");
        }
        return false;
    }

    /**
     * getChangeControlValue: return true if ChangeControl is enabled on the type
     *
     * @param ctx: Context
     * @param resource: String
     * @return boolean: true if the type has ChangeControl
     * @throws Exception
     */
    public boolean getChangeControlValue (Context ctx, String resource) throws Exception
    {
    	// A missing key gives false. A non-boolean value makes getBoolean throw.
    	Boolean changeControlValue = false;
    	
        JsonObject resourceInformation = get3DBOMResourceInfo(ctx, resource);
        if(resourceInformation!=null && resourceInformation.containsKey("changeControl")) {
        	changeControlValue = resourceInformation.getBoolean("changeControl");
        }
        return changeControlValue;
    }
    /**
     * getContentParent3DBOMTypeMap: return, for each content type of the corpus, the
     * comma-separated list of 3DBOM types declaring it as content
     * @param ctx: Context
     * @param corpus: String
     * @return Map<String, String>: content type to parent 3DBOM types
     * @throws Exception
     */
    public Map<String, String> getContentParent3DBOMTypeMap (Context ctx, String corpus) throws Exception
    {
       	Map <String, String> cacheResultMap = new HashMap<String, String >();
    	// update the cache
    	updateCachesFromcorpus(ctx, corpus);

        Map <String, JsonObject> mapResult = (Map <String, JsonObject>) (CacheUtil.getCacheObject(ctx, "TYPE_3DBOM_INFORMATION"));

        // The map covers every corpus loaded so far, not only the one passed in.
        Iterator currentCaches = mapResult.entrySet().iterator();

        while(currentCaches.hasNext()){

        	Entry<String, JsonObject> currentCache = (Entry<String, JsonObject>) currentCaches.next();
        	String applicationType = currentCache.getKey();
        	JsonObject resourceInfo = currentCache.getValue();

        	if(resourceInfo.containsKey("contentTypes")){
        	    JsonArray contentTypesArray = resourceInfo.getJsonArray("contentTypes");

        	    for(int i = 0; i < contentTypesArray.size(); i++) {
        	        // Each content type maps to the comma-joined list of types declaring it. With
        	        // A and B both listing X, the result is {"X":"A,B"}, with no type listed
        	        // twice.
        	        String contentType = contentTypesArray.getString(i);

        	        if (cacheResultMap.containsKey(contentType)) {
            	        StringList applicationTypeList = FrameworkUtil.split(cacheResultMap.get(contentType), ",");
            	        if(!applicationTypeList.contains(applicationType))
            	            applicationTypeList.add(applicationType);
            	        cacheResultMap.put(contentType, FrameworkUtil.join(applicationTypeList, ","));
            	    } else {
            	        cacheResultMap.put(contentType, applicationType);
            	    }
        	    }
            }
        }
        return cacheResultMap;
    }
}
