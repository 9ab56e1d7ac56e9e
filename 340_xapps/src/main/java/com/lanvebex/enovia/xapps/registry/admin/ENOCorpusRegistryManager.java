package com.lanvebex.enovia.xapps.registry.admin;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.inheritance.ENOXInheritance;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXPair;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Singleton for the registration of the corpus.
 */
public final class ENOCorpusRegistryManager {


/**
 * The <i>instance</i> of the registry.
 */
private static ENOCorpusRegistryManager _infraManager = null;

/**
 * Corpus registry.
 */
private static Map<String, String> _mapRegistry = new HashMap<String, String>();

/**
 * Logger.
 */
private static final XLogger _logger = XLoggerFactory.getXLogger("ENOCorpusRESTEnabler");

/**
 * Resource handler for the internal translations.
 */
static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

	static {
		// The instance is created first because the not-ODT branch uses its class loader to locate
		// the service folder.
		_infraManager = new ENOCorpusRegistryManager();	
		String pathServices = "crs/service";

		String uniqueServiceFile = "";
		File serviceFile = null;

		// Locates the single service properties file that maps each corpus to its registry class.

		String isODT = System.getenv("ADL_ODT_SCM");
		String installPath = System.getenv("CATInstallPath");

		// ODT mode applies only when ADL_ODT_SCM is exactly "yes".
		if ( (!ENOXMiscTools.isNullOrEmpty(isODT)) && isODT.equals("yes")){

			// ODT mode - "CRS_SERVICE" selects the service file when several are found, 3DSpace otherwise.

			if(!ENOXMiscTools.isNullOrEmpty(installPath)) {
				String fileSeparator = File.separator;
				List<File> listOfServiceFiles = new ArrayList<File>();
				// CATInstallPath may list several roots; the service folders of all roots are
				// merged into one list.
				for (String binaryPath : installPath.split(File.pathSeparator)){
					String servicePath = binaryPath + fileSeparator + "webroot" + fileSeparator + "WEB-INF" + fileSeparator + "classes" + fileSeparator + pathServices.replace("/", fileSeparator);
					File serviceFolder = new File(servicePath);

					File[] files = serviceFolder.listFiles();
					// listFiles returns null for a missing folder; such roots add nothing.
					if( ! ((files == null) || files.length <= 0)) {
						Collections.addAll(listOfServiceFiles, files); 
					}
				}
				// With exactly one file found it is used as is; with none or several, CRS_SERVICE
				// decides, defaulting to "3DSpace".
				if (listOfServiceFiles.size() == 1) {
					serviceFile = listOfServiceFiles.iterator().next() ;
					System.out.println("CRS: ODT mode - Single service file has been found -> " + serviceFile.getAbsolutePath());
				}
				else {
					uniqueServiceFile = System.getenv("CRS_SERVICE");
					if (ENOXMiscTools.isNullOrEmpty(uniqueServiceFile)) {
						System.out.println("CRS: ODT mode - CRS_SERVICE environment variable NOT set, so the 3DSpace.properties file service will be used");
						uniqueServiceFile = "3DSpace";
					}
					else {
						System.out.println("CRS: ODT mode - CRS_SERVICE environment variable set. The " + uniqueServiceFile + ".properties file service will be used");
					}
					for (File serviceFileInList : listOfServiceFiles) {
						String serviceFileName = serviceFileInList.getName();
						// A file name without a dot makes lastIndexOf return -1 and substring
						// throw during class initialization.
						String serviceNameWithoutExtension = serviceFileName.substring(0, serviceFileName.lastIndexOf("."));
						if (serviceNameWithoutExtension.equals(uniqueServiceFile)) {
							serviceFile = serviceFileInList;
							break;
						}
					}
					if (serviceFile == null) {
						System.out.println("CRS ERROR: ODT mode - The " + uniqueServiceFile + ".properties file has not been found!");
					}
				}
			}
			else {
				System.out.println("CRS ERROR: ODT mode - CATInstallPath environment variable cannot be null or empty!");
			}
		}

		else {	// not ODT mode: exactly one service file is expected in the resource folder.
			// getResource returns null when the folder is absent on the class path, and the
			// following call throws during class initialization. The URL's path is taken decoded,
			// so a folder whose path holds spaces is found; one inside a jar lists no files.
			String serviceResourcePath = java.net.URI.create(_infraManager.getClass().getClassLoader().getResource(pathServices).toString()).getSchemeSpecificPart();
			File serviceResourceFolder = new File(serviceResourcePath);
			File[] files = serviceResourceFolder.listFiles();
			if (files == null) {
				files = new File[0];
			}

			HashSet<File> setOfService = new HashSet<File>();
			// Only ".properties" files count; exactly one is accepted, and no file or several
			// files leave the registry empty.
			for (File file : files) {
				if(file.getName().contains(".properties"))
					setOfService.add(file);
			}
			if (setOfService.size() == 1) {
				serviceFile = setOfService.iterator().next();
				System.out.println("CRS: Not ODT mode - Only one service file -> " + serviceFile.getAbsolutePath());
			}
			else if(setOfService.size() == 0) {
				System.out.println("CRS ERROR: Not ODT mode - There is no file service in the folder " + serviceResourcePath + " -> forbidden");
			}
			else {
				System.out.println("CRS ERROR: Not ODT mode - Several service files are in the folder " + serviceResourcePath + " -> forbidden");
			}
		}

		// Without a service file the registry stays empty and every corpus lookup fails later.
		if (serviceFile != null) {
			try {
				FileInputStream inputStream = new FileInputStream(serviceFile);
				Properties properties = new Properties();
				try {
					properties.load(inputStream);
				} catch (IOException e) {
					System.out.println("CRS: inputStream cannot be loaded -> " + e.getMessage());
					e.printStackTrace();
				}	

		        Enumeration<?> key = properties.propertyNames();
				while (key.hasMoreElements())
				{
					String prop = (String) key.nextElement();
					// Each key is a corpus name and each value the fully qualified class name of
					// its registry implementation.
					_mapRegistry.put(prop, properties.getProperty(prop));
				}	

				System.out.println("CRS: list of corpus -> " + _mapRegistry.toString());
			} catch (FileNotFoundException e) {
				System.out.println("CRS: inputStream cannot be loaded -> " + e.getMessage());
				e.printStackTrace();
			}

		}
		else {
			System.out.println("CRS ERROR: File service not found!");
		}
	}
	
	public static final String CUSTOM_ATTRIBUTES_KEY = "customerAttributes";

	/**
	 * Private constructor to enforce the singleton pattern.
	 */
			
	private ENOCorpusRegistryManager() {
		
	}
	
	/**
	 * Returns the instance of the registry, if initialized.
	 * @return the corpus registry
	 */
	public static ENOCorpusRegistryManager getRegistryManager() throws ENOXException{
		// Static initialization always assigns the instance, so this check only fails if the field
		// is reset.
		if(_infraManager == null)
			throw new ENOXException(500, "Internal Error. Please, contact your administrator.", "Corpus registry manager not instantiated.");
		
		return _infraManager;
	}
	
	public Set<String> getCorpusNames(){
		return _mapRegistry.keySet();
	}
	
	/**
	 * Builds a fresh instance on every call with no caching; an unknown corpus passes null to
	 * Class.forName and is reported as unavailable.
	 */
	public IENOCorpusRegistry getCorpusRegistry(String corpusName) throws ENOXException {
		Class<?> object = null;
		try {
			object = Class.forName(_mapRegistry.get(corpusName));
			return (IENOCorpusRegistry) object.getDeclaredConstructor().newInstance();
		} catch (Throwable e) {
			throw new ENOXException(500, "Internal Error. Please, contact your administrator.", 
					"The registry class for "+corpusName+" is not available.");
		}
	}

	@Deprecated
	public IENOCorpusRegistry getCorpusRegistry(ENOXContext context, String corpusName) throws ENOXException {
		IENOCorpusRegistry corpusRegistry = null;
		
		try {
			IENOXCRS crs = ENOXCRSFactory.getXCRS();
			
			@SuppressWarnings("unchecked")
			Map<String, IENOCorpusRegistry> mapCorpusRegistry = (Map<String, IENOCorpusRegistry>) crs.getCacheObject(context, "CRS_REGISTRY_CACHE");
			
			if(mapCorpusRegistry == null)
				mapCorpusRegistry = new HashMap<String, IENOCorpusRegistry>();
			
			// Registry instances are cached per context under "CRS_REGISTRY_CACHE", so later calls
			// reuse the same instance.
			if (mapCorpusRegistry.containsKey(corpusName))
				corpusRegistry = mapCorpusRegistry.get(corpusName);
			else if(_mapRegistry.containsKey(corpusName)) {
				corpusRegistry = (IENOCorpusRegistry) Class.forName(_mapRegistry.get(corpusName)).newInstance();
				mapCorpusRegistry.put(corpusName, corpusRegistry);
				crs.setCacheObject(context, "CRS_REGISTRY_CACHE", mapCorpusRegistry);
			}
			
			// Reached when the corpus is neither cached nor registered.
			if (corpusRegistry == null) {
				ENOInternalResourceHandler resHandler = new ENOInternalResourceHandler();
				throw new ENOXException(500, 
						resHandler.getTranslation(context.getContext(),"CRS.common.InternalError"), 
						corpusName + " does not implement the IENOCorpusRegistry interface.");
			}

			return corpusRegistry;

		} catch (ENOXException enoxe) {  // Catch and forward the ENOXException.
			throw enoxe;
		} catch (Exception e) {
			throw new ENOXException(500, 
					_internalResourceBundle.getTranslation(context.getContext(),"CRS.common.InternalError"), 			
					e);
		}
		catch (Throwable e) {
			throw new ENOXException(500, 
					_internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), 			
					e);
		}	
	}
	
	@SuppressWarnings("unchecked")
	public Set<String> getProcedurePackages(ENOXContext context, String corpusName) throws ENOXException{
		final String TRACE_CACHE_KEY = "CRS_PROCEDURE_PACKAGES_CACHE" + Integer.toString(context.getVersion());
		Map<String, Set<String>> dataCache = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);		
		// A missing entry triggers a full corpus refresh, after which the cache is read again.
		if((dataCache == null) || (!dataCache.containsKey(corpusName))){
			updateCachesFromCorpus(context, corpusName);
			dataCache = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);		
		}
		
		// Throws NullPointerException instead when the corpus refresh returned early without
		// storing any cache.
		Set<String> packages = dataCache.get(corpusName);
		if(packages == null){
			ENOInternalResourceHandler resHandler = new ENOInternalResourceHandler();
			throw new ENOXException(500, 
					resHandler.getTranslation(context.getContext(),"CRS.common.InternalError"), 
					corpusName + " is not declared in the service registration. Please, contact QVX.");
		}
		
		return packages;

	}
	
	@SuppressWarnings("unchecked")
	public Set<String> getComputedPropertyPackages(ENOXContext context, String corpusName) throws ENOXException{
		final String TRACE_CACHE_KEY = "CRS_COMPUTED_PROPERTY_PACKAGES_CACHE" + Integer.toString(context.getVersion());
		Map<String, Set<String>> dataCache = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);	
		if((dataCache == null) || (!dataCache.containsKey(corpusName))){
			updateCachesFromCorpus(context, corpusName);
			dataCache = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);		
		}
		
		Set<String> packages = dataCache.get(corpusName);
		if(packages == null){
			ENOInternalResourceHandler resHandler = new ENOInternalResourceHandler();
			throw new ENOXException(500, 
					resHandler.getTranslation(context.getContext(),"CRS.common.InternalError"), 
					corpusName + " have and implementation of IENOCorpusRegistry::getComputedPropertyPackages returning null.");	
		}
		
		return packages;

	}
	
	@SuppressWarnings("unchecked")
	public JsonArray getMaskDictionary(ENOXContext context, String maskName) throws ENOXException{
		final String MASK_CACHE_KEY = "CRS_MASKS_CACHE" + Integer.toString(context.getVersion());
		Map<String, JsonArray> maskCache = (Map<String, JsonArray>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, MASK_CACHE_KEY);
		// The corpus is taken from the mask name; masks of unregistered corpora are never loaded
		// and end as a 400 error.
		if((maskCache == null) || (!maskCache.containsKey(maskName))){
			String corpusName = ENOXMiscTools.getCorpusfromMaskName(maskName);
			if (!ENOXMiscTools.isNullOrEmpty(corpusName) && _mapRegistry.containsKey(corpusName)) {
				updateCachesFromCorpus(context, corpusName);
			}
			
			maskCache = (Map<String, JsonArray>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, MASK_CACHE_KEY);	
		}
		
		JsonArray mask = maskCache.get(maskName);
		
		if(mask == null){
			ENOInternalResourceHandler resHandler = new ENOInternalResourceHandler();
			throw new ENOXException(400, resHandler.getTranslation(context.getContext(),"CRS.internal.MaskNotFound") + ":" + maskName);	
		}
		
		return mask;
	}

	@SuppressWarnings("unchecked")
	public Map<String, JsonObject> getFieldsDictionary(ENOXContext context, Set<String> fieldsName) throws ENOXException{
		final String FIELD_CACHE_KEY = "CRS_FIELDS_CACHE" + Integer.toString(context.getVersion());
		Map<String, JsonObject> fieldsCache = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, FIELD_CACHE_KEY);
		JsonObject field = null;
		ENOXJsonObjectBuilder customerAttributeJsonObject = new ENOXJsonObjectBuilder();
		
		// Every requested field must exist; the first unknown one throws, with no partial result.
		for (String fieldName: fieldsName) {
			if((fieldsCache == null) || (!fieldsCache.containsKey(fieldName))) {
				String corpusName = ENOXMiscTools.getCorpusfromMaskName(fieldName);
				if (!ENOXMiscTools.isNullOrEmpty(corpusName) && _mapRegistry.containsKey(corpusName)) {
					updateFieldsCacheFromCorpus(context, corpusName);
				}
				fieldsCache = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, FIELD_CACHE_KEY);		
			}
			
			field = fieldsCache.get(fieldName);
			
			if(field == null) {
				ENOInternalResourceHandler resHandler = new ENOInternalResourceHandler();
				throw new ENOXException(400, resHandler.getTranslation(context.getContext(), "CRS.internal.FieldsNotFound", fieldName));	
			}
		
		}
		fieldsCache = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, FIELD_CACHE_KEY);
		// The shared fields cache itself is returned, with an empty "customerAttributes" object
		// put into it.
		fieldsCache.put(CUSTOM_ATTRIBUTES_KEY ,Json.createReader(new StringReader(customerAttributeJsonObject.getJSONObjectString())).readObject());
		return fieldsCache;
	}

	public JsonObject getFieldDictionary(ENOXContext context, String fieldName) throws ENOXException{
		// A single field goes through the batch lookup, so the shared cache also gains the custom
		// attributes entry.
		return getFieldsDictionary(context, new HashSet<>(Arrays.asList(fieldName))).get(fieldName);
	}

	public IENOXOpenAPI getOpenAPI(ENOXContext context, String corpusName) throws ENOXException {
		return getCorpusRegistry(context, corpusName).getOpenAPIInterface();
	}

	@SuppressWarnings("unchecked")
	public Set<String> getAttributeBLCheckPackages(ENOXContext context, String corpusName) throws ENOXException{
		final String TRACE_CACHE_KEY = "CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE" + Integer.toString(context.getVersion());
		Map<String, Set<String>> dataCache = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);	
		if((dataCache == null) || (!dataCache.containsKey(corpusName))){
			updateCachesFromCorpus(context, corpusName);
			dataCache = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);		
		}
	
		// Returns null when the corpus refresh stored nothing for this corpus.
		return dataCache.get(corpusName);
	}

 	public ENOCorpusResourceHandler getResourceHandler(ENOXContext context, String corpusName) throws ENOXException{
		return getCorpusRegistry(context, corpusName).getResourceHandler();
	}		
 
	/**
	 * Returns the kindOf definition associated to a metatype.
	 * @param metaType definition.
	 * @return the kindOf definition to be considered for the associated metatype.
	 */
	public ENOXCommonConstants.KindOfMetaType getKindOfType(ENOXContext context, String metaType) throws ENOXException {
		ENOXCommonConstants.KindOfMetaType type = null;
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("kindOf"))
			type = ENOXCommonConstants.KindOfMetaType.valueOf(metaTypeInformation.getString("kindOf"));
		return type;
	}
	/**
	 * Returns the back end type associated to a metatype.
	 * @param metaType definition.
	 * @return the back end type associated to the metatype, null if none.
	 */
	public String getBETypeFromMetaType(ENOXContext context, String metaType) throws ENOXException{
		String opaqueType = null;
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("beType"))
			opaqueType = metaTypeInformation.getString("beType");
		return opaqueType; 
	}
	/**
	 * Returns the meta types associated to a back end type.
	 * @param beType the back end type.
	 * @return the meta types associated to the back end type, null if none.
	 */
	@SuppressWarnings("unchecked")
	public Set<String> getMetaTypesFromBEType(ENOXContext context, String beType) throws ENOXException{
		String TRACE_CACHE_KEY = "CRS_BETYPE_METATYPE_CACHE" + Integer.toString(context.getVersion());
		Map<String, Set<String>> dataCache = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);	
		
		if((dataCache == null) || (!dataCache.containsKey(beType))){
			// All corpora are loaded once per context version to fill the reverse mapping; until the
			// caches are reset, unknown back end types are not reloaded.
			if(! _versionsUpdatedFromAllCorpus.contains(context.getVersion())) {
				
				for (String corpus: _mapRegistry.keySet()) {
					updateCachesFromCorpus(context, corpus);
				}
				
				_versionsUpdatedFromAllCorpus.add(context.getVersion());
			}
			
			dataCache = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);
				
		}

		// Returns null if the cache is still missing after loading all corpora.
		return (dataCache != null && dataCache.containsKey(beType)) ? dataCache.get(beType) : null;
	}
	
	public String getMetaTypeFromBEType(ENOXContext context, String beType) throws ENOXException {
		Set<String> setOfMetaType = getMetaTypesFromBEType(context, beType);
		// Exactly one metatype must match; none or several throw.
		if (setOfMetaType != null && setOfMetaType.size() == 1)
			return setOfMetaType.iterator().next();
		else {
			throw new ENOXException(500, 
					_internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), 
					"The metatype associated to the back end type " + beType + " must have one match.");
		}
	}

	/**
	 * Returns the meta type associated to the specific physical Id.
	 * @param physicalId the object Id.
	 * @return the meta type to be considered for this object, null if none or unclear.
	 */
	public String getMetaTypeFromID(ENOXContext context, String physicalId) throws ENOXException{
		String beType = ENOXCRSFactory.getXCRS(context).getTypeFromID(context, physicalId);
		return getMetaTypeFromID(context, physicalId,  beType);	
	}
	
	/**
	 * Returns the meta type associated to the specific physical Id.
	 * @param physicalId the object Id.
	 * @param beType the back end type.
	 * @return the meta type to be considered for this object, null if none or unclear.
	 */
	public String getMetaTypeFromID(ENOXContext context, String physicalId, String beType) throws ENOXException{
		return getMetaTypeFromID(context, physicalId, getMetaTypesFromBEType(context, beType));
	}

	/**
	 * Returns the meta type associated to the specific physical Id.
	 * @param physicalId the object Id.
	 * @param metaTypes the possible meta types.
	 * @return the meta type to be considered for this object, null if none or unclear.
	 */
	public String getMetaTypeFromID(ENOXContext context, String physicalId, Set<String> metaTypes) throws ENOXException {
		// If the user requests a type filter and that filter does not contain any MetaType, return null.
		IENOXCRS crs = ENOXCRSFactory.getXCRS(context);
		
		Set<String> filteredMetaType = new HashSet<String>();
		String defaultMetaType = null;
		String metaType = null;
		
		if (metaTypes != null) {
			for (String currentMetaType : metaTypes) {
				String ew = getClassesWhere(context, currentMetaType);
				try {
					if (!ENOXMiscTools.isNullOrEmpty(ew)) {
						if (crs.validateWhereClause(context, currentMetaType, physicalId)) 
							filteredMetaType.add(currentMetaType);
					} else {
						// if no Expression, register it as default.
						// in the case we do not have any other module returning an MetaType, we shall return the default type.
						defaultMetaType = currentMetaType;
					}
				} catch (ENOXException enoxe) {
					throw new ENOXException(500, 
							_internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), 
							"The classesWhere of the metatype " + currentMetaType + " failed. The failed classesWhere is as follows: "+ew);
				}
			}
	
			// More than one match is a configuration error, not a choice.
			if (filteredMetaType.size() > 1) {
				throw new ENOXException(500, 
						_internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), 
						"The object with physical ID " + physicalId + " matches more than one metatypes: " + filteredMetaType.toString() + " which is not allowed. Please contact the owner of the corpuses."); 
			} else if (filteredMetaType.size() == 1)
				metaType = filteredMetaType.iterator().next(); //return this meta type back
			else if (filteredMetaType.size() == 0) {
				if (defaultMetaType != null)
					metaType = defaultMetaType;
			}
			
		}
		
		return metaType;
	}
	
	/**
	 * Returns the parent meta type associated to a metatype.
	 * @param metaType the meta type.
	 * @return the inherited parent meta type, null if none.
	 */
	public String getMetaParentType(ENOXContext context, String metaType) throws ENOXException{
		String mpt = null;
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("parentType"))
			mpt = metaTypeInformation.getString("parentType");	
		return mpt;
	}
	
	/**
	 * Returns the inheritance modeassociated to a metatype.
	 * @param metaType the meta type.
	 * @return the inherited parent inheritance mode, "none" otherwise.
	 */
	public String getInheritanceMode(ENOXContext context, String metaType) throws ENOXException{
		String imp = "none";
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("inheritanceType")) {
			String tmpImp = metaTypeInformation.getString("inheritanceType").toLowerCase();
			// Only "explicit", in any case, is returned; any other value reads as "none".
			if ("explicit".equals(tmpImp)) {
				imp = tmpImp;
			}
		}
		_logger.debug("ECRM.getInheritanceMode type {} has mode {}",metaType,imp);
		return imp;
	}
	
	/**
	 * Returns the classesTypes.
	 * @param metaType the meta type.
	 * @return the classesTypes, null if none or unclear.
	 */
	public String getClassesTypes(ENOXContext context, String metaType) throws ENOXException{
		String cts = null;
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("classesTypes"))
				cts = metaTypeInformation.getString("classesTypes");	
		return cts;
	}

	public String getClassesWhere(ENOXContext context, String metaType) throws ENOXException {
		String ew = "";
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("classesWhere"))
			ew = metaTypeInformation.getString("classesWhere");	
		return ew;
	}
		
	/**
	 * Returns the indexClassesWhere.
	 * @param metaType the meta type.
	 * @return the indexClassesWhere, empty if none.
	 */
	public String getIndexClassesWhere(ENOXContext context, String metaType) throws ENOXException{
		String iew = "";
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("indexClassesWhere"))
			iew = metaTypeInformation.getString("indexClassesWhere");	
		return iew;
	}
	
	/**
	 * Returns the public Resource URI.
	 * @param metaType the meta type.
	 * @return the public Resource URI, empty if none.
	 */
	public String getPublicResourceURI(ENOXContext context, String metaType) throws ENOXException {
		String uri = "";
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("publicResourceURI"))
			uri = metaTypeInformation.getString("publicResourceURI");	
		return uri;
	}

	/**
	 * Returns the root links.
	 * @param metaType the meta type.
	 * @return the root links, empty if none.
	 */
	public Set<String> getRootLinks(ENOXContext context, String metaType) throws ENOXException {
		Set<String> set = new HashSet<String>();
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("rootLinks")) {
			JsonArray jsonArray = metaTypeInformation.getJsonArray("rootLinks");
			for (int i=0; i< jsonArray.size() ; i++)
				set.add(jsonArray.getString(i));
		}
		return set;
	}
	
	/**
	 * Returns the content links.
	 * @param metaType the meta type.
	 * @return the content links, empty if none.
	 */
	public Set<String> getContentLinks(ENOXContext context, String metaType) throws ENOXException {
		Set<String> set = new HashSet<String>();
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("contentLinks")) {
			JsonArray jsonArray = metaTypeInformation.getJsonArray("contentLinks");
			for (int i=0; i< jsonArray.size() ; i++)
				set.add(jsonArray.getString(i));
		}
		return set;
	}
	
	/**
	 * Returns the extension links.
	 * @param metaType the meta type.
	 * @return the extension links, empty if none.
	 */
	public Set<String> getExtensionLinks(ENOXContext context, String metaType) throws ENOXException {
		Set<String> set = new HashSet<String>();
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("extensionLinks")) {
			JsonArray jsonArray = metaTypeInformation.getJsonArray("extensionLinks");
			for (int i=0; i< jsonArray.size() ; i++)
				set.add(jsonArray.getString(i));
		}
		return set;
	}
	
	/**
	 * Returns the default mask.
	 * @param metaType the meta type.
	 * @return the base mask, empty if none.
	 */
	public String getDefaultMask(ENOXContext context, String metaType) throws ENOXException {
		String baseMask = "";
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("defaultMask"))
			baseMask = metaTypeInformation.getString("defaultMask");	
		return baseMask;
	}
	
	/**
	 * Returns the class that inherits from ENOXAttributeDictionary for a specific metatype.
	 * @param metaType the metatype.
	 * @return the class that inherits from ENOXAttributeDictionary for the metatype, null if none.
	 */
	@SuppressWarnings("unchecked")
	public Class<? extends ENOXAttributeDictionary> getAttributeMappingClass(ENOXContext context, String metaType) throws ENOXException {
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		Class<? extends ENOXAttributeDictionary> attributeMappingClass = null;
		try {
			if (metaTypeInformation != null && metaTypeInformation.containsKey("attributeMappingClass")) {
				// "%1" is replaced by the context version, so one declaration can name a class per
				// version.
				String attributeMappingClassName = metaTypeInformation.getString("attributeMappingClass").replace("%1", Integer.toString(context.getVersion()));
				if (!ENOXAttributeDictionary.class.isAssignableFrom(Class.forName(attributeMappingClassName)))
					throw new ENOXException(500, 
							_internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), 
							attributeMappingClassName + " must inherit from ENOXAttributeDictionary (directly or not)");
				
				attributeMappingClass = (Class<? extends ENOXAttributeDictionary>) Class.forName(attributeMappingClassName);
			}
		} catch (ENOXException enoxe) {  // Catch and forward the ENOXException (ex: type mismatch exception).
			throw enoxe;
		} catch (Exception e) {
			throw new ENOXException(500, 
					_internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), 			
					e);
		}
		
		return attributeMappingClass;
	}
	
	/**
	 * Returns the pair associated to attributeEditCheck for a specific metatype.
	 * @param metaType the metatype 
	 * @return the pair ((Class)className, (Method)methodName) for the metatype
	 */
	public ENOXPair<Class<?>, Method> getAttributeEditCheckClassAndMethod(ENOXContext context, String metaType) throws ENOXException{
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		ENOXPair<Class<?>, Method> attributeEditCheckPair = null;
		try {
			if (metaTypeInformation != null && metaTypeInformation.containsKey("attributeEditCheck")) {
				String attributeEditCheckNameAndMethod = metaTypeInformation.getString("attributeEditCheck");
				// The value must look like "<class>:<method>"; with no colon, substring throws and
				// the error is wrapped as an internal error.
				String attributeEditCheckClassName = attributeEditCheckNameAndMethod.substring(0, attributeEditCheckNameAndMethod.lastIndexOf(":"));
				String attributeEditCheckMethod = attributeEditCheckNameAndMethod.substring(attributeEditCheckNameAndMethod.lastIndexOf(":")+1, attributeEditCheckNameAndMethod.length());
				
				Class<?> attributeEditCheckClassTmp = Class.forName(attributeEditCheckClassName);
				
				Set <Method> methodSetTmp = new HashSet<Method>(Arrays.asList(attributeEditCheckClassTmp.getMethods()));
				Set <Method> methodSet = new HashSet<Method>();
				Iterator<Method> iter = methodSetTmp.iterator();
				while(iter.hasNext()) {
					Method tmp = iter.next();
					// Methods match by name regardless of case; overloads with the same name count
					// as duplicates and are rejected.
					if(attributeEditCheckMethod.equalsIgnoreCase(tmp.getName()))
						methodSet.add(tmp);
				}
				String strError = "";
				if (methodSet.size() == 0)
					strError = "Method not found in the specified class.";
				else if(methodSet.size() > 1)
					strError = "Duplicate method found in the specified class " + attributeEditCheckNameAndMethod + ".";
				
				if (!ENOXMiscTools.isNullOrEmpty(strError)) {
					throw new ENOXException(500, 
							_internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), strError);

				}
				attributeEditCheckPair =  new ENOXPair<Class<?>, Method> (attributeEditCheckClassTmp, methodSet.iterator().next());

			}
		} catch (ENOXException enoxe) {  // Catch and forward the ENOXException exception (ex: type mismatch exception).
			throw enoxe;
		} catch (Exception e) {
			throw new ENOXException(500, 
					_internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), 			
					e);
		}
		return attributeEditCheckPair;

	}

	/**
	 * Returns whether the specified meta type has any customer attributes.
	 * @param metaType definition.
	 * @return Flag indicating whether the specified meta type has any customer attributes.
	 */
	public boolean hasCustomerAttributes(ENOXContext context, String metaType) throws ENOXException{
		boolean hasCustomerAttributes = false;
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("customerAttribute"))
			hasCustomerAttributes = metaTypeInformation.getBoolean("customerAttribute");
		return hasCustomerAttributes; 
	}
	/**
	 * Returns the implementation class name of the meta type.
	 * @param metaType. the meta type.
	 * @return the implementation class name, empty if none.
	 */
	public String getImplementationClass(ENOXContext context, String metaType) throws ENOXException {
		String implementationClass = "";
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if(metaTypeInformation != null && metaTypeInformation.containsKey("implementationClass"))
			implementationClass = metaTypeInformation.getString("implementationClass").replace("%1", Integer.toString(context.getVersion()));
		
		return implementationClass; 
	}

	/**
	 * Returns whether the meta type has activated the CSRF check for PATCH operations
	 * @param metaType the meta type.
	 * @return true/false corresponding to the status of the activation of the check.
	 */
	public boolean isPatchCSRF(ENOXContext context, String metaType) throws ENOXException {
		return getMetaTypeInfoBoolean(context, metaType, "patchCSRF", false);
	}

	/**
	 * Returns whether the meta type has activated the check enovia stamp.
	 * @param metaType the meta type.
	 * @return the key cestamp value corresponding to the status of the activation of the the enovia stamp.
	 */
	public boolean isCEstampActivated(ENOXContext context, String metaType) throws ENOXException{
		return getMetaTypeInfoBoolean(context, metaType, "cestamp", false);
	}

	/**
	 * Returns whether the meta type has activated the change log.
	 * @param metaType the meta type.
	 * @return the patchChangeLog value corresponding to the status of the activation of the the change log.
	 */
	public boolean isPatchChangeLogActivated(ENOXContext context, String metaType) throws ENOXException {
		return getMetaTypeInfoBoolean(context, metaType, "patchChangeLog", false);
	}

	/**
	 * Returns whether searching is allowed for a specific metatype.
	 * @param metaType the meta type.
	 * @return the search flag value corresponding to whether searching is allowed for a specific metatype.
	 */
	public boolean isSearchActivated(ENOXContext context, String metaType) throws ENOXException {
		return getMetaTypeInfoBoolean(context, metaType, "search", false);
	}
		
	/**
	 * Returns the authorize Options check for the metatype.
	 * @param metaType the meta type.
	 * @param option the access option tyle.
	 * @return true/false corresponding to the status of the option.
	 */
	public boolean getAuthorizeOption(ENOXContext context, String metaType, String type, ENORegistryConstants.AuthorizeOption option) throws ENOXException {
		// The lookup uses "type", not "metaType".
		JsonObject metaTypeInformation = getMetaTypeInfo(context, type);
		JsonObject optionCheck = (metaTypeInformation != null) ? metaTypeInformation.getJsonObject("optionCheck") : null;
		return (optionCheck != null) ? optionCheck.getBoolean(option.getOption(), false) : false;
	}

	/**
	 * Returns whether the meta type is customization supported.
	 * @param metaType the meta type.
	 * @return the status of the support for customization.
	 */
	public boolean isCustomizationSupported(ENOXContext context, String metaType) throws ENOXException {
		return getMetaTypeInfoBoolean(context, metaType, "customizationSupport", false);
	}
	
	/**
	 * Returns whether the meta type is public
	 * @param metaType the meta type.
	 * @return the public status of the metatype.
	 */
	public synchronized boolean isPublic(ENOXContext context, String metaType) throws ENOXException {
		return getMetaTypeInfoBoolean(context, metaType, "isPublic", false);
	}
	
	/**
	 * Returns whether the meta type is change support.
	 * @param metaType the meta type.
	 * @return the change support status of the metatype.
	 */
	public boolean isChangeSupported(ENOXContext context, String metaType) throws ENOXException {
		return getMetaTypeInfoBoolean(context, metaType, "changeSupport", false);
	}

	/**
	 * Returns whether the meta type is restricted change support.
	 * @param metaType the meta type.
	 * @return the restricted change support status of the metatype.
	 */
	public boolean isRestrictedChangeSupport(ENOXContext context, String metaType) throws ENOXException {
		return getMetaTypeInfoBoolean(context, metaType, "restrictedChangeSupport", false);
	}
	
	/**
	 * Returns the index bulk fetch maximum limit for a meta type.
	 * @param metaType the meta type.
	 * @return the maximum limit for the index bulk fetch
	 */
	public int getIndexBulkFetchMaxLimit(ENOXContext context, String metaType) throws ENOXException {
		// Used when the metatype does not set "indexBulkFetchMaxLimit".
		int indexBulkFetchMaxLimit = 1000; //Default limit
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("indexBulkFetchMaxLimit"))
			indexBulkFetchMaxLimit = metaTypeInformation.getInt("indexBulkFetchMaxLimit");

		return indexBulkFetchMaxLimit;
	}

	/**
	 * Clears the inheritance bookkeeping so the next back end type lookup reloads all corpora; the
	 * version caches themselves are kept.
	 */
	public void resetUpdateCachesFromAllCorpusDoneFlag() throws ENOXException{
		synchronized (_ordered_list_of_corpuses) {
			_ordered_list_of_corpuses.clear();
			_map_corpuses_types.clear();
			_map_corpuses_masks.clear();
		}
		_versionsUpdatedFromAllCorpus.clear();
	}

	@SuppressWarnings("unchecked")
	private JsonObject getMetaTypeInfo(ENOXContext context, String metaType) throws ENOXException{
		JsonObject metatypeInformation = null;		
		// Only names shaped "<corpus>:<type>" with a registered corpus are looked up; anything
		// else yields null and every getter returns its default.
		if (metaType.contains(":") && _mapRegistry.containsKey(metaType.substring(0, metaType.indexOf(":")))) {
			String TRACE_CACHE_KEY = "CRS_METATYPE_INFORMATION_CACHE" + Integer.toString(context.getVersion());
			Map<String, JsonObject> dataCache = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);	
			if((dataCache == null) || (!dataCache.containsKey(metaType))){
				updateCachesFromCorpus(context, metaType.substring(0, metaType.indexOf(":")));
				dataCache = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, TRACE_CACHE_KEY);		
			}

			if(dataCache != null && dataCache.containsKey(metaType))
				metatypeInformation = dataCache.get(metaType);
		}
		return metatypeInformation;

	}

	private boolean getMetaTypeInfoBoolean(ENOXContext context, String metaType, String key, boolean defaultValue) throws ENOXException {
		boolean res = defaultValue;
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey(key))
			res = metaTypeInformation.getBoolean(key);	

		return res;		
	}

	private static List<String> _ordered_list_of_corpuses = new ArrayList<String>();
	private static Map<String, Set<String>> _map_corpuses_types = new HashMap<String, Set<String>>();
	private static Map<String, Set<String>> _map_corpuses_masks = new HashMap<String, Set<String>>();
	private Set<Integer> _versionsUpdatedFromAllCorpus = new HashSet<Integer>();

	/**
	 * Loads one corpus into every per-version cache: packages, masks, metatype information and
	 * back end type mappings, then runs the inheritance updates.
	 */
	@SuppressWarnings("unchecked")
	private void updateCachesFromCorpus(ENOXContext context, String corpus) throws ENOXException{
		IENOXCRS crs = ENOXCRSFactory.getXCRS(context);
		String version = Integer.toString(context.getVersion());

		Set<String> typesInCorpus = new HashSet<String>();
		Set<String> setOfMasks = new HashSet<String>();

		IENOCorpusRegistry corpusRegistry = null;
		// All caches are keyed by the context version, so each version keeps its own separate set
		// of caches.
		Map<String,Set<String>> procedurePackages =  (Map<String,Set<String>>)crs.getCacheObject(context, "CRS_PROCEDURE_PACKAGES_CACHE" + version);
		Map<String,Set<String>> computedPropertyPackages =  (Map<String,Set<String>>)crs.getCacheObject(context, "CRS_COMPUTED_PROPERTY_PACKAGES_CACHE" + version);
		Map<String,Set<String>> attributeBLCheckPackages =  (Map<String,Set<String>>)crs.getCacheObject(context, "CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE" + version);
		Map<String,JsonArray> masks = (Map<String,JsonArray>)crs.getCacheObject(context, "CRS_MASKS_CACHE" + version);
		Map<String,JsonObject> typeInfo =  (Map<String,JsonObject>)crs.getCacheObject(context, "CRS_METATYPE_INFORMATION_CACHE" + version);
		Map<String,Set<String>> typeTobeTypes =  (Map<String,Set<String>>)crs.getCacheObject(context, "CRS_BETYPE_METATYPE_CACHE" + version);
		// Missing caches start empty here and are stored by the setCacheObject calls below.
		if(procedurePackages == null)
			procedurePackages = new HashMap<String, Set<String>>();

		if(computedPropertyPackages == null)
			computedPropertyPackages = new HashMap<String, Set<String>>();

		if(attributeBLCheckPackages == null)
			attributeBLCheckPackages = new HashMap<String, Set<String>>();

		if(masks == null)
			masks = new HashMap<String, JsonArray>();
		if(typeInfo == null)
			typeInfo = new HashMap<String, JsonObject>();

		if(typeTobeTypes == null)
			typeTobeTypes = new HashMap<String, Set<String>>();

		ENOInternalResourceHandler resHandler = new ENOInternalResourceHandler();

		if (_mapRegistry.containsKey(corpus))
			try {
				corpusRegistry = getCorpusRegistry(context, corpus);
			} catch (Exception e) {
				if (ENOXException.isDebugEnabled()) {
					System.out.println("WARNING: CANNOT GET IMPLEMENTATION OF THE CORPUS " + corpus );
				}
				// When the corpus implementation cannot be built, nothing is cached and the method
				// returns without an error; callers then find the cache entry missing.
				return;
			}			
		else{

			// An unregistered corpus is an error, unlike a registered corpus whose class cannot be
			// loaded.
			throw new ENOXException(500, 
					resHandler.getTranslation(context.getContext(),"CRS.common.InternalError"), 
					corpus + ": Application not registered within CRS.");	
		}			

		// Each package cache is written back right after it is updated, so the per-version caches
		// stay filled even if a later step throws.
		procedurePackages.put(corpus, corpusRegistry.getProcedurePackages(context.getVersion()));
		crs.setCacheObject(context, "CRS_PROCEDURE_PACKAGES_CACHE" + version, procedurePackages);
		
		computedPropertyPackages.put(corpus, corpusRegistry.getComputedPropertyPackages(context.getVersion()));
		crs.setCacheObject(context, "CRS_COMPUTED_PROPERTY_PACKAGES_CACHE" + version, computedPropertyPackages);
		
		attributeBLCheckPackages.put(corpus, corpusRegistry.getAttributeBLCheckPackages(context.getVersion()));
		crs.setCacheObject(context, "CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE" + version, attributeBLCheckPackages);
		
		Set<String> maskFileNames = corpusRegistry.getMaskFileNames(context.getVersion());

		for (String maskFileName: maskFileNames)
		{
			JsonObject maskFile = null;
			try {
				maskFile = Json.createReader(this.getClass().getClassLoader().getResourceAsStream(maskFileName)).readObject();
			} catch (Exception e) {
				_logger.catching(e);
				System.out.println("WARNING: MASK FILE "+ maskFileName +" ASSOCIATED TO CORPUS " + corpus + " HAS NOT BEEN FOUND OR HAS SYNTAX ERROR");

				// A missing or malformed mask file is skipped, so the masks of the other files are
				// still cached.
				continue;
			}
			
			for ( String maskName : maskFile.keySet() )
			{
				JsonArray maskArray = maskFile.getJsonArray(maskName);
				ENOXJsonArrayBuilder maskArrayBuilder = new ENOXJsonArrayBuilder();
				for (int i = 0; i < maskArray.size(); i++) // array of string .. or array of json object ...
				{
					JsonObject fieldBuilder = null;
					if (maskArray.get(i) instanceof JsonObject)
					{
						JsonObject unresolvedField = (JsonObject) maskArray.get(i);
						ENOXJsonObjectBuilder subFieldBuilder = new ENOXJsonObjectBuilder();
						// "corpus" is added before the declared entries, so a "corpus" entry in
						// the mask file comes after it in the builder.
						subFieldBuilder.add("corpus", corpus);
						unresolvedField.entrySet().forEach( entry -> subFieldBuilder.add(entry.getKey(), entry.getValue()) );
						// A "reuseMask" entry keeps no generated name; any other object field gets
						// the name "<maskName>/<key>", e.g. "m1" with key "title" gives
						// "m1/title". The field must carry both "property" and "key".
						if (!unresolvedField.getString("property").equals("reuseMask"))
							subFieldBuilder.add("name", maskName+"/"+unresolvedField.getString("key"));
						fieldBuilder = ENOXMiscTools.getJsonObject( subFieldBuilder );
					}
					else
					{
						// A plain string entry is resolved through the fields dictionary, which
						// may load the fields cache of another corpus and throws if the field is
						// unknown.
						fieldBuilder = getFieldDictionary(context, maskArray.getString(i));	
					}
					maskArrayBuilder.add(fieldBuilder);		
				}
				masks.put(maskName, ENOXMiscTools.getJsonArray(maskArrayBuilder));
			}
		}
		
		crs.setCacheObject(context, "CRS_MASKS_CACHE" + version, masks);
		
		Set<String> typeIdFileNames = corpusRegistry.getTypeIDCardFileNames(context.getVersion());

		for (String typeIdFileName: typeIdFileNames)
		{
			JsonObject typeFiles = null;
			try {
				typeFiles = Json.createReader(this.getClass().getClassLoader().getResourceAsStream(typeIdFileName)).readObject();
			} catch (Exception e) {
				System.out.println("WARNING: TypeIDCard "+ typeIdFileName +" ASSOCIATED TO CORPUS " + corpus + " HAS NOT BEEN FOUND ");

				// A missing or unreadable type card file is skipped and the remaining files are
				// still processed.
				continue;
			}
			
			for ( String typeIdName : typeFiles.keySet() )
			{
				// The metatype names of this corpus are collected for the ancestor update and for
				// the inheritance pass.
				typesInCorpus.add(typeIdName);
				JsonObject currentObject = typeFiles.getJsonObject(typeIdName);
				// Every type card entry must carry "beType"; without it getString throws and the
				// refresh stops midway.
				String beType = currentObject.getString("beType");

				Set<String> types = null;

				// A back end type may map to several metatypes, possibly from different corpora,
				// so existing sets are extended rather than replaced.
				if(typeTobeTypes.containsKey(beType)){              
					types = typeTobeTypes.get(beType);
					types.add(typeIdName);
				}                
				else{
					types = new HashSet<String>();
					types.add(typeIdName);
				}
				// Put back even when the set came from the map, so a newly created set is
				// registered; re-putting an existing set is harmless.
				typeTobeTypes.put(beType, types);

				// A metatype declared again in a later file or corpus overwrites the earlier
				// definition.
				typeInfo.put(typeIdName, currentObject);

			}

		}
		crs.setCacheObject(context, "CRS_BETYPE_METATYPE_CACHE" + version, typeTobeTypes);
		crs.setCacheObject(context, "CRS_METATYPE_INFORMATION_CACHE" + version, typeInfo);

		synchronized (_ordered_list_of_corpuses) {
			_map_corpuses_types.put(corpus, typesInCorpus);
			// The mask set is stored as it was created in this method, with nothing added to it.
			_map_corpuses_masks.put(corpus, setOfMasks);
			// The corpus is appended only once, so repeated refreshes keep the order in which corpora
			// were first loaded; the inheritance pass walks this order.
			if (!_ordered_list_of_corpuses.contains(corpus)) {
				_ordered_list_of_corpuses.add(corpus);
			}
		}
		
		_logger.debug("ECRM.updateCachesFromCorpus with corpus {} calling ENOXInheritance.updateAncestorTypeInfo", corpus);
		// Ancestor type information is derived from the types just read; it needs the type
		// information and back end type caches to be written first.
		ENOXInheritance.updateAncestorTypeInfo(context,corpus,typesInCorpus);
		_logger.debug("ECRM.updateCachesFromCorpus with corpus {} after ENOXInheritance.updateAncestorTypeInfo", corpus);
		
		// Runs after the type information cache is written, because the inheritance pass reads the
		// metatype information just stored.
		updateCachesWithInheritance(context, corpus);
	}
	
	/**
	 * Returns the inherited parent meta type associated to a metatype.
	 * @param metaType the meta type.
	 * @return the inherited parent meta type, null if none.
	 */
	public String getInheritedMetaParentType(ENOXContext context, String metaType) throws ENOXException {
		String mpt = null;
		JsonObject metaTypeInformation = getMetaTypeInfo(context, metaType);
		if (metaTypeInformation != null && metaTypeInformation.containsKey("parentType") 
				&& metaTypeInformation.containsKey("inheritanceType")) {
			String imp = metaTypeInformation.getString("inheritanceType");
			// Any value other than "none", including "implicit" or a mixed-case "None", counts as
			// inheriting.
			if (!"none".equals(imp)) {
				mpt = metaTypeInformation.getString("parentType");
				_logger.debug("=== getInheritedMetaParentType === type <{}> inherits from <{}> with inheritance type <{}> ===",metaType,mpt,imp);
			}
		}
		return mpt;
	}
	
	private void updateCachesWithInheritance(ENOXContext context, String corpus) throws ENOXException {
		// Iterates over a copy because the inheritance update may load further corpora, which
		// appends to the shared list during the loop.
		List<String> corpuses;
		synchronized (_ordered_list_of_corpuses) {
			corpuses = new ArrayList<String>(_ordered_list_of_corpuses);
		}
		for ( String xcorpus : corpuses) {
			Set<String> types;
			Set<String> masks;
			synchronized (_ordered_list_of_corpuses) {
				types = _map_corpuses_types.get(xcorpus);
				masks = _map_corpuses_masks.get(xcorpus);
			}
			_logger.debug("ECRM.updateCachesWithInheritance with corpus {} calling ENOXInheritance.updateCorpusDataInfo", corpus);
			// Every registered corpus is passed with the current corpus name, so each earlier
			// corpus is re-evaluated against the one just loaded.
			ENOXInheritance.updateCorpusDataInfo(context,corpus,masks,types);
			_logger.debug("ECRM.updateCachesWithInheritance with corpus {} after ENOXInheritance.updateCorpusDataInfo", corpus);
		}
	}

	@SuppressWarnings("unchecked")
	private void updateFieldsCacheFromCorpus(ENOXContext context, String corpus) throws ENOXException{
		IENOXCRS crs = ENOXCRSFactory.getXCRS(context);

		Map<String,JsonObject> fields = (Map<String,JsonObject>)crs.getCacheObject(context, "CRS_FIELDS_CACHE" + Integer.toString(context.getVersion()));
		if(fields == null)
			fields = new HashMap<String, JsonObject>();

		IENOCorpusRegistry corpusRegistry = null;

		// retrieve the corpus registry class
		try {
			// An unknown corpus passes null to Class.forName and throws, wrapped as an internal
			// error.
			Class<?> object = Class.forName(_mapRegistry.get(corpus));
 			corpusRegistry = (IENOCorpusRegistry) object.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new ENOXException(500, 
					_internalResourceBundle.getTranslation(context.getContext(),"CRS.common.InternalError"), 			
					e);
		}

		if(corpusRegistry == null)
			return;

		for (String fieldsFileName: corpusRegistry.getFieldFileNames(context.getVersion()))
		{
			JsonObject fieldsFile = null;
			try {
				fieldsFile = Json.createReader(this.getClass().getClassLoader().getResourceAsStream(fieldsFileName)).readObject();
			} catch (Exception e) {
				System.out.println("ERROR: MASK FILE "+ fieldsFileName +" ASSOCIATED TO CORPUS " + corpus + " HAS NOT BEEN FOUND ");
				continue;
			}

			for ( String fieldName : fieldsFile.keySet() )
			{
				ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
				// The corpus is derived from each field name, not from the corpus whose files are
				// being read.
				builder.add("corpus", ENOXMiscTools.getCorpusfromMaskName(fieldName));
				fieldsFile.getJsonObject(fieldName).entrySet().forEach(entry -> builder.add(entry.getKey(), entry.getValue()));
			    // The "name" is added after the declared entries.
			    builder.add("name", fieldName) ;// Adds the field name to the definition.
				fields.put(fieldName, ENOXMiscTools.getJsonObject(builder));
			}
		}
		crs.setCacheObject(context, "CRS_FIELDS_CACHE" + Integer.toString(context.getVersion()), fields);
	}
	
	/**
	 * Returns the field definition by the fieldName from the registry field file.
	 * @param fieldName.
	 * @return field definition; an ENOXException is thrown if missing.
	 */
	@SuppressWarnings("unchecked")
	public JsonObject getFieldDefinition(ENOXContext context, String fieldName) throws ENOXException{
		Map<String, JsonObject> dataCache = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, "CRS_FIELDS_CACHE"  + Integer.toString(context.getVersion()));		
		if((dataCache == null) || (!dataCache.containsKey(fieldName))){
			// Throws NullPointerException if the corpus refresh stores no cache.
			updateFieldsCacheFromCorpus(context, ENOXMiscTools.getCorpusfromMaskName(fieldName));
			dataCache = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS(context).getCacheObject(context, "CRS_FIELDS_CACHE"  + Integer.toString(context.getVersion()));		
		}
		
		JsonObject fieldDefinition = dataCache.get(fieldName);
		
		if(fieldDefinition == null){
			ENOInternalResourceHandler resHandler = new ENOInternalResourceHandler();
			throw new ENOXException(400, 
					resHandler.getTranslation(context.getContext(), "CRS.internal.FieldsNotFound"));	
		}
		
		return fieldDefinition;
	}

	public Set<String> getValidParentRootTypes(ENOXContext context, String childMetaType, String parentType) throws ENOXException {
		Set<String> validParentRootTypes = new HashSet<String>();
		
		Set<String> parentRootTypes = getRootLinks(context,childMetaType);
		for (String parentRootType : parentRootTypes) {
			
			if (null != parentRootType) {
				Set<String> links = null;
				// Only content and extension metatypes are checked against links; other kinds add
				// no parent.
				ENOXCommonConstants.KindOfMetaType kindOf = getKindOfType(context, childMetaType);
				if (ENOXCommonConstants.KindOfMetaType.content.equals(kindOf)) {
					links = getContentLinks(context, parentRootType);
				}
				if (ENOXCommonConstants.KindOfMetaType.extension.equals(kindOf)) {
					links = getExtensionLinks(context, parentRootType);
				}
				if (null != links && links.contains(parentType)) {
					validParentRootTypes.add(parentRootType);
				}
			}
		}
		
		return(validParentRootTypes);
		
		
	}

}
