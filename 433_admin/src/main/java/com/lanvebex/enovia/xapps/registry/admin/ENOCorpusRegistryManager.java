package com.lanvebex.enovia.xapps.registry.admin;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.KindOfMetaType;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants.AuthorizeOption;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.inheritance.ENOXInheritance;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class ENOCorpusRegistryManager {

  private static Map<String, String> _mapRegistry = new HashMap<String, String>();

  private static ENOCorpusRegistryManager _infraManager = null;

  private static final XLogger _logger = XLoggerFactory.getXLogger("ENOCorpusRESTEnabler");

  public static final String CUSTOM_ATTRIBUTES_KEY = "customerAttributes";

  static {

    // The instance is created first because the class loader used below is reached through it.
    _infraManager = new ENOCorpusRegistryManager();

    String ODTScmValue = System.getenv("ADL_ODT_SCM");
    String serviceFolderPath = "crs/service";
    String catinstallPath = System.getenv("CATInstallPath");
    File serviceFile = null;
    // Any value of ADL_ODT_SCM other than "yes" selects the packaged mode, which reads the single
    // service file from the classpath folder.
    if (ENOXMiscTools.isNullOrEmpty(ODTScmValue) || (!ODTScmValue.equals("yes"))) {

      // getResource returns null when the folder is absent, which makes class initialisation fail
      // and the class unusable. The URL's path is taken decoded, so a folder whose path holds
      // spaces is found; one inside a jar lists no files.
      serviceFolderPath = java.net.URI.create(_infraManager.getClass().getClassLoader().getResource(serviceFolderPath).toString()).getSchemeSpecificPart();

      File[] files = new File(serviceFolderPath).listFiles();
      if (files == null) {
        files = new File[0];
      }
      Set<File> filesService = new HashSet<File>();
      for (File file : files) {
        if (file.getName().contains(".properties")) {
          filesService.add(file);
        }
      }
      // Exactly one properties file is accepted; with none or several, nothing is loaded and the
      // registry stays empty.
      if (filesService.size() == 1) {
        serviceFile = filesService.iterator().next();
        System.out.println("CRS: Not ODT mode - Only one service file -> " + serviceFile.getAbsolutePath());
      } else if (filesService.size() == 0) {
        System.out.println("CRS ERROR: Not ODT mode - There is no file service in the folder " + serviceFolderPath + " -> forbidden");
      } else {
        System.out.println("CRS ERROR: Not ODT mode - Several service files are in the folder " + serviceFolderPath + " -> forbidden");
      }
    } else if (!ENOXMiscTools.isNullOrEmpty(catinstallPath)) {
      String fileSeparator = File.separator;

      List<File> pathToPropertiesFiles = new ArrayList<File>();

      // GET ALL SERVICE FILES REGISTERED
      String[] catinstallPathArray = catinstallPath.split(File.pathSeparator);
      for (String path : catinstallPathArray) {
        path += fileSeparator + "webroot" + fileSeparator + "WEB-INF" + fileSeparator + "classes" + fileSeparator + "crs" + fileSeparator
            + "service";

        File directory = new File(path);

        if (directory != null) {
          File[] filesList = directory.listFiles();
          if (filesList != null && filesList.length > 0) {
            Collections.addAll(pathToPropertiesFiles, filesList);
          }
        }
      }

      // NOW CHECKING
      if (pathToPropertiesFiles.size() == 1) {
        serviceFile = pathToPropertiesFiles.iterator().next();
        System.out.println("CRS: ODT mode - Single service file has been found -> " + serviceFile.getAbsolutePath());
      } else {
        String serviceName = System.getenv("CRS_SERVICE");
        if (ENOXMiscTools.isNullOrEmpty(serviceName)) {
          System.out.println(
              "CRS: ODT mode - CRS_SERVICE environment variable NOT set, so the 3DSpace.properties file service will be used");
          serviceName = "3DSpace";
        } else {
          System.out.println("CRS: ODT mode - CRS_SERVICE environment variable set. The " + serviceName
              + ".properties file service will be used");
        }
        for (File f : pathToPropertiesFiles) {
          String fileName = f.getName();
          // Files without a dot make lastIndexOf return -1 and substring throw during class
          // initialisation.
          String key = fileName.substring(0, fileName.lastIndexOf("."));
          if (key.equals(serviceName)) {
            serviceFile = f;
            break;
          }
        }
        if (serviceFile == null) {
          System.out.println("CRS ERROR: ODT mode - The " + serviceName + ".properties file has not been found!");
        }
      }
    } else {
      System.out.println("CRS ERROR: ODT mode - CATInstallPath environment variable cannot be null or empty!");
    }
    if (serviceFile != null) {

      try {
        FileInputStream input = new FileInputStream(serviceFile);

        Properties prop = new Properties();
        // load a properties file
        try {
          prop.load(input);
        } catch (IOException e) {
          System.out.println("CRS: inputStream cannot be loaded -> " + e.getMessage());
          e.printStackTrace();
        }
        // Each property maps a corpus name to the class name of its registry implementation, later
        // loaded by reflection.
        for (Object key : prop.keySet()) {
          _mapRegistry.put((String) key, prop.getProperty((String) key));
        }
        System.out.println("CRS: list of corpus -> " + _mapRegistry.toString());

      } catch (FileNotFoundException e) {
        System.out.println("CRS: inputStream cannot be loaded -> " + e.getMessage());
        e.printStackTrace();
      }

    } else {
      System.out.println("CRS ERROR: File service not found!");
    }

  }

  static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

  /**
   * The analysis counters and tracking maps are static and shared by every context and version;
   * the tracking list and maps are accessed under the list's lock, the counter is not synchronised.
   */
  private static int _nb_corpuses_under_analysis = 0;

  private static List<String> _ordered_list_of_corpuses = new ArrayList<String>();

  private static Map<String, Set<String>> _map_corpuses_types = new HashMap<String, Set<String>>();

  private static Map<String, Set<String>> _map_corpuses_masks = new HashMap<String, Set<String>>();

  private ENOCorpusRegistryManager() {
  }

  /**
   * Returns an instance of the CRM
   * 
   * @return an instance of the CRM
   * @throws ENOXException in case of unexpected issue
   */
  public static ENOCorpusRegistryManager getRegistryManager() throws ENOXException {
    if (null == _infraManager) {

      throw new ENOXException(500, "Internal Error. Please, contact your administrator.",
          "Corpus registry manager not instantiated.");
    }
    return _infraManager;
  }

  @SuppressWarnings("unchecked")
  /**
   * Creates, instantiates and return the registered corpus implementing the IENOCorpusRegistry interface
   * @param context the user metaContext
   * @param  corpusName the bean full canonical name
   * @return the instance of the corpus if the corpus name param is well-formed and the class exists
   * @throws ENOXException if the corpus cannot be found or instantiated, or an internal error such as a security error
   */
  public IENOCorpusRegistry getCorpusRegistry(ENOXContext context, String corpusName) throws ENOXException {
    IENOCorpusRegistry result = null;

    try {
      IENOXCRS xcrs = ENOXCRSFactory.getXCRS();
      Map<String, IENOCorpusRegistry> cacheObject = (Map<String, IENOCorpusRegistry>) xcrs.getCacheObject(context,
          CRS_REGISTRY_CACHE);
      // The registry cache holds only the latest instance: a miss writes a new single-entry map,
      // replacing whatever instances were cached before for other corpora.
      if (cacheObject == null || !cacheObject.containsKey(corpusName)) {
        if (_mapRegistry.containsKey(corpusName)) {
          Map<String, IENOCorpusRegistry> cacheMap = new HashMap<String, IENOCorpusRegistry>();
          // The registered value is a class name loaded by reflection; a class that cannot be
          // created or cast lands in the generic catch as a 500.
          result = (IENOCorpusRegistry) Class.forName(_mapRegistry.get(corpusName)).newInstance();
          cacheMap.put(corpusName, result);
          xcrs.setCacheObject(context, CRS_REGISTRY_CACHE, cacheMap);
        }
      } else {
        result = cacheObject.get(corpusName);
      }
      // result stays null only when the name is not registered, since the cache branch returns
      // what was stored.
      if (result == null) {
        ENOInternalResourceHandler e500bundle = new ENOInternalResourceHandler(); // 500 error
        throw new ENOXException(500, e500bundle.getTranslation(context.getContext(), "CRS.common.InternalError"),
            corpusName + " does not implement the " + "IENOCorpusRegistry interface.");
      }
    } catch (ENOXException e) {
      throw e;
    } catch (Exception e) {
      throw new ENOXException(500, _internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), e); // 500
    }
    return result;
  }

  /**
   * Returns an array of string of the bean full canonical name of the procedures
   * publishing web services of the registered corpus of the Corpus REST Service
   * (CRS)
   * 
   * @param context   the user metaContext
   * @param corpusName the corpus name
   * @return the list of packages having procedures supporting the RESTFul OData V4
   *         services
   * @throws ENOXException if an issue occurred or an internal error such as a
   *                       security error
   */
  @SuppressWarnings("unchecked")
  public Set<String> getProcedurePackages(ENOXContext context, String corpusName) throws ENOXException {
    Set<String> result = null;
    Map<String, Set<String>> cacheObject = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS().getCacheObject(context,
        CRS_PROCEDURE_PACKAGES_CACHE + Integer.toString(context.getVersion()));

    // A miss triggers a full corpus reload; if the reload leaves no cache at all, cacheObject is
    // still null and the next line throws NullPointerException instead of the translated error.
    if (cacheObject == null || !cacheObject.containsKey(corpusName)) {
      updateCachesFromCorpus(context, corpusName);
      cacheObject = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS().getCacheObject(context,
          CRS_PROCEDURE_PACKAGES_CACHE + Integer.toString(context.getVersion()));
    }
    // The stored set can be null when the corpus implementation returns null, which gives the same
    // error as an unknown corpus.
    result = cacheObject.get(corpusName);
    if (result == null) {
      ENOInternalResourceHandler e500bundle = new ENOInternalResourceHandler(); // 500 error
      throw new ENOXException(500, e500bundle.getTranslation(context.getContext(), "CRS.common.InternalError"),
          corpusName + " is not declared in the service registration. Please, contact ABC.");
    }
    return result;
  }

  /**
   * Returns an array of string of the full canonical name of the beans processing
   * server computed attributes of the registered corpus of the Corpus REST
   * Service (CRS)
   * 
   * @param context   the user metaContext
   * @param corpusName the corpus name
   * @return the list of packages having computed properties and its extension
   * @throws ENOXException if an issue occurred or an internal error such as a
   *                       security error
   */
  @SuppressWarnings("unchecked")
  public Set<String> getComputedPropertyPackages(ENOXContext context, String corpusName) throws ENOXException {
    Set<String> result = null;
    Map<String, Set<String>> cacheObject = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS().getCacheObject(context,
        CRS_COMPUTED_PROPERTY_PACKAGES_CACHE + Integer.toString(context.getVersion()));

    if (cacheObject == null || !cacheObject.containsKey(corpusName)) {
      updateCachesFromCorpus(context, corpusName);
      cacheObject = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS().getCacheObject(context,
          CRS_COMPUTED_PROPERTY_PACKAGES_CACHE + Integer.toString(context.getVersion()));
    }
    result = cacheObject.get(corpusName);
    if (result == null) {
      ENOInternalResourceHandler e500bundle = new ENOInternalResourceHandler(); // 500 error
      throw new ENOXException(500, e500bundle.getTranslation(context.getContext(), "CRS.common.InternalError"), corpusName
          + " have and implementation of " + "IENOCorpusRegistry::getComputedPropertyPackages returning null.");
    }
    return result;
  }

  /**
   * Returns a mask dictionary
   * 
   * @param context    the user context
   * @param maskName The mask name and version use in this type metamodel
   * @return the mask dictionnary
   * @throws ENOXException if an issue occured
   */
  @SuppressWarnings("unchecked")
  public JsonArray getMaskDictionary(ENOXContext context, String maskName) throws ENOXException {
    Map<String, JsonArray> cacheObject = (Map<String, JsonArray>) ENOXCRSFactory.getXCRS().getCacheObject(context,
        CRS_MASKS_CACHE + Integer.toString(context.getVersion()));

    // Mask names carry their corpus prefix; an unknown or empty prefix skips the reload and the
    // lookup then fails with a 400.
    if (cacheObject == null || !cacheObject.containsKey(maskName)) {
      String corpus = ENOXMiscTools.getCorpusfromMaskName(maskName);
      if (!ENOXMiscTools.isNullOrEmpty(corpus) && _mapRegistry.containsKey(corpus)) {
        updateCachesFromCorpus(context, corpus);

      }
      cacheObject = (Map<String, JsonArray>) ENOXCRSFactory.getXCRS().getCacheObject(context,
          CRS_MASKS_CACHE + Integer.toString(context.getVersion()));

    }
    JsonArray result = cacheObject.get(maskName);
    if (result == null) {
      ENOInternalResourceHandler e500bundle = new ENOInternalResourceHandler(); // 500 error
      // Unknown masks are reported as 400 even though the bundle variable is named for 500 errors.
      throw new ENOXException(400, e500bundle.getTranslation(context.getContext(), "CRS.internal.MaskNotFound") + ":" + maskName); // 400
    }
    return result;
  }

  /**
   * Returns all the fields dictionnaries
   * 
   * @param context    the user context
   * @param fieldNames The list of field names
   * @return the object with the Json of all the fields; a ket "customerAttributes"
   *         allows to know the attributes that are found dynamically at runtime.
   * @throws ENOXException if an issue occured
   */
  @SuppressWarnings("unchecked")
  public Map<String, JsonObject> getFieldsDictionary(ENOXContext context, Set<String> fieldNames) throws ENOXException {

    Map<String, JsonObject> cacheObject = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS().getCacheObject(context,
        CRS_FIELDS_CACHE + Integer.toString(context.getVersion()));

    ENOXJsonObjectBuilder customerAttributeJSBuilder = new ENOXJsonObjectBuilder();

    // Each requested field is checked in turn; the first unknown field stops the loop with a 400,
    // so the result is returned only when all requested fields exist.
    for (String fieldName : fieldNames) {
      if (cacheObject == null || !cacheObject.containsKey(fieldName)) {
        String corpus = ENOXMiscTools.getCorpusfromMaskName(fieldName);
        if (!ENOXMiscTools.isNullOrEmpty(corpus) && _mapRegistry.containsKey(corpus)) {
          updateFieldsCacheFromCorpus(context, corpus);

        }
        cacheObject = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS().getCacheObject(context,
            CRS_FIELDS_CACHE + Integer.toString(context.getVersion()));

      }
      JsonObject result = cacheObject.get(fieldName);
      if (result == null) {

        ENOInternalResourceHandler e500bundle = new ENOInternalResourceHandler(); // 500 error

        throw new ENOXException(400, e500bundle.getTranslation(context.getContext(), "CRS.internal.FieldsNotFound", fieldName)); // 400
      }
    }

    // The whole shared fields cache map is returned, not only the requested fields, and the
    // "customerAttributes" entry is written into that shared map.
    cacheObject = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS().getCacheObject(context,
        CRS_FIELDS_CACHE + Integer.toString(context.getVersion()));

    // The builder is never filled here, so this entry is always an empty JSON object.
    cacheObject.put(CUSTOM_ATTRIBUTES_KEY,
        Json.createReader(new StringReader(customerAttributeJSBuilder.getJSONObjectString())).readObject());

    return cacheObject;
  }

  /**
   * Returns a field dictionary
   * 
   * @param context    the user context
   * @param fieldName The field use in this type metamodel
   * @return the field dictionnary
   * @throws ENOXException if an issue occured
   */
  public JsonObject getFieldDictionary(ENOXContext context, String fieldName) throws ENOXException {

    Map<String, JsonObject> result = this.getFieldsDictionary(context, new HashSet<String>(Arrays.asList(fieldName)));

    // Can return null only for the reserved key, as any other missing field already made
    // getFieldsDictionary throw.
    return result.get(fieldName);
  }

  /**
   * Returns the Open API interface of the designed application
   * 
   * @param context    The user metaContext
   * @param corpusName The name of the corpus
   * @return the Open API interface
   * @throws ENOXException in case of unexpected issue
   */
  public IENOXOpenAPI getOpenAPI(ENOXContext context, String corpusName) throws ENOXException {

    return this.getCorpusRegistry(context, corpusName).getOpenAPIInterface();
  }

  /**
   * Returns an array of string of the full canonical name of the beans processing
   * Before Delete and Before attribute change events of the registered corpus of
   * the Corpus REST Service (CRS)
   * 
   * @param context   the user metaContext
   * @param corpusName the corpus name
   * @return the package list
   * @throws ENOXException if an issue occurred or an internal error such as a
   *                       security error
   */
  @SuppressWarnings("unchecked")
  public Set<String> getAttributeBLCheckPackages(ENOXContext context, String corpusName) throws ENOXException {
    Set<String> result = null;

    Map<String, Set<String>> cacheObject = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS().getCacheObject(context,
        CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE + Integer.toString(context.getVersion()));

    if (cacheObject == null || !cacheObject.containsKey(corpusName)) {
      updateCachesFromCorpus(context, corpusName);
      cacheObject = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS().getCacheObject(context,
          CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE + Integer.toString(context.getVersion()));
    }

    // Unlike the other package getters, a null entry is returned as is instead of raising an
    // error.
    result = cacheObject.get(corpusName);

    return result;
  }

  /**
   * Returns the resource handler used to publish/search resources of a given
   * application
   * 
   * @param context    the user metaContext
   * @param corpusName the corpus name
   * @return the instance of the resource handler
   * @throws ENOXException if an issue occured
   */
  public ENOCorpusResourceHandler getResourceHandler(ENOXContext context, String corpusName) throws ENOXException {
    ENOCorpusResourceHandler result = null;
    result = this.getCorpusRegistry(context, corpusName).getResourceHandler();
    return result;
  }

  /**
   * Returns the kind of metatype of a given metatype
   * 
   * @param context   the user metaContext
   * @param metaType the meta type name
   * 
   * @return the kind of of the metaype or null if not found or the kind keyword
   *         is missing of its format is not recognized
   * @throws ENOXException if an issue occured
   */
  public KindOfMetaType getKindOfType(ENOXContext context, String metaType) throws ENOXException {
    KindOfMetaType result = null;

    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("kindOf")) {
      // valueOf throws IllegalArgumentException for a "kindOf" value that is not a constant of the
      // enum, not null.
      result = KindOfMetaType.valueOf(metaTypeJSON.getString("kindOf"));
    }
    return result;
  }

  /**
   * Returns the backing engine (such as Business Object, Relationship, ...) the
   * resource underlying to the resource
   * 
   * @param context   the user metaContext
   * @param metaType the meta type name
   * @return the backing engine type or null if not found
   * @throws ENOXException if an issue occured
   */
  public String getBETypeFromMetaType(ENOXContext context, String metaType) throws ENOXException {
    String result = null;

    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("beType")) {
      result = metaTypeJSON.getString("beType");
    }

    return result;
  }

  /**
   * Returns all the resource types mapped with the backing engine
   * 
   * @param context   the user metaContext
   * @param beType the schema type name
   * @return the list of resource type (meta type or application resource name)
   *         mapped with the backing engine or null if the specified backing engine
   *         type is not found
   * @throws ENOXException if an issue occured
   */
  @SuppressWarnings("unchecked")
  public Set<String> getMetaTypesFromBEType(ENOXContext context, String beType) throws ENOXException {

    Set<String> result = null;

    Map<String, Set<String>> cacheObject = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS().getCacheObject(context,
        CRS_BETYPE_METATYPE_CACHE + Integer.toString(context.getVersion()));

    if (cacheObject == null || !cacheObject.containsKey(beType)) {
      // Every registered corpus is loaded only once per context version until the caches are reset;
      // later misses reread the cache without reloading, so a backing type absent after the first
      // full load yields null.
      if (!_versionsUpdatedFromAllCorpus.contains(context.getVersion())) {
        for (String corpusName : _mapRegistry.keySet()) {
          updateCachesFromCorpus(context, corpusName);

        }
        _versionsUpdatedFromAllCorpus.add(context.getVersion());
      }
      cacheObject = (Map<String, Set<String>>) ENOXCRSFactory.getXCRS().getCacheObject(context,
          CRS_BETYPE_METATYPE_CACHE + Integer.toString(context.getVersion()));

    }
    if (cacheObject != null && cacheObject.containsKey(beType)) {
      result = cacheObject.get(beType);
    }

    return result;
  }

  /**
   * Returns the meta type name of the resource type mapped with the backing
   * engine
   * 
   * @param context   the user metaContext
   * @param beType the schema type name
   * @return the meta type name mapped with the backing engine or null if the
   *         specified backing engine type is not found
   * @throws ENOXException if an issue occured
   * @deprecated see method getMetaTypesFromBEType(ENOXContext context,String
   *             beType)
   */
  @Deprecated
  public String getMetaTypeFromBEType(ENOXContext context, String beType) throws ENOXException {

    // Throws NullPointerException for an unknown backing type and NoSuchElementException for an
    // empty set; with several metatypes the one returned depends on HashSet order.
    return (String) this.getMetaTypesFromBEType(context, beType).iterator().next();
  }

  /**
   * Returns the metatype of a given resource identifier(object physicalid)
   * 
   * @param context    the user metaContext
   * @param physicalid the physical identifier of a business object in the database
   * @return the metatype of the resource if found or null otherwise
   * @throws ENOXException if an error occurs
   */
  public String getMetaTypeFromID(ENOXContext context, String physicalid) throws ENOXException {

    String beType = ENOXCRSFactory.getXCRS().getTypeFromID(context, physicalid);
    return this.getMetaTypeFromID(context, physicalid, beType);
  }

  /**
   * Returns the metatype of a given resource identifier(object physicalid)
   * 
   * @param context    the user metaContext
   * @param physicalid the physical identifier of a business object in the database
   * @param beType     The backing engine type
   * @return the metatype of the resource if found or null otherwise
   * @throws ENOXException if an error occurs
   */
  public String getMetaTypeFromID(ENOXContext context, String physicalid, String beType) throws ENOXException {

    Set<String> classesTypes = this.getMetaTypesFromBEType(context, beType);

    return this.getMetaTypeFromID(context, physicalid, classesTypes);
  }

  /**
   * Returns the metatype of a given resource identifier(object physicalid) among
   * a list of metatype named classesTypes
   * 
   * @param context      the user metaContext
   * @param physicalid   the physical identifier of a business object in the
   *                     database
   * @param classesTypes the classes types from which the method tries to get the
   *                     metatype
   * @return the metatype of the resource if found or null otherwise
   * @throws ENOXException if an error occurs
   */
  public String getMetaTypeFromID(ENOXContext context, String physicalid, Set<String> classesTypes) throws ENOXException {

    String result = null;
    IENOXCRS crs = ENOXCRSFactory.getXCRS();

    Set<String> classesWhereOK = new HashSet<String>();
    String metatypeByDefault = null;
    if (classesTypes != null) {
      // We redirect as we don't really know the metatype of the object at this stage
      for (String classesType : classesTypes) {
        String classesWhere = this.getClassesWhere(context, classesType);
        try {
          if (!ENOXMiscTools.isNullOrEmpty(classesWhere)) {
            // validateWhereClause is given the metatype and the id; the classesWhere text itself
            // only appears in the error message.
            if (crs.validateWhereClause(context, classesType, physicalid)) {
              classesWhereOK.add(classesType);
            }
          } else {
            metatypeByDefault = classesType;
          }
        } catch (ENOXException e) {
          throw new ENOXException(500, _internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"),
              "The classesWhere of the metatype " + classesType + " failed. The failed classesWhere is as follows: "
                  + classesWhere);
        }
      }
      // More than one matching classesWhere is a configuration error, since the object would map
      // to several metatypes.
      if (classesWhereOK.size() > 1) {
        throw new ENOXException(500, _internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"),
            "The object with physical ID " + physicalid + " matches more than one metatypes: " + classesWhereOK.toString()
                + " which is not allowed. Please contact the owner of the corpuses.");
      } else if (classesWhereOK.size() == 1) {
        result = (String) classesWhereOK.iterator().next();
      } else if (classesWhereOK.size() == 0 && metatypeByDefault != null) {
        result = metatypeByDefault;
      }
      // if no match and several classesWhere, result = null
    }

    return result;
  }

  /**
   * Returns the parent's meta type of a corpus element by reading its
   * metamodel(id card)
   * 
   * @param context   the user context
   * @param metaType The metatype of the corpus element
   * @return The metatype of the parent document
   * @throws ENOXException if an issue occurred
   */
  public String getMetaParentType(ENOXContext context, String metaType) throws ENOXException {

    String result = null;
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("parentType")) {
      result = metaTypeJSON.getString("parentType");
    }
    return result;
  }

  /**
   * Returns the inheritanceType of a corpus element by reading its metamodel (id
   * card)
   * 
   * @param context   the user metaContext
   * @param metaType The metatype of the corpus element
   * @return The inheritanceType of the parent document
   * @throws ENOXException if an issue occurred
   */
  public String getInheritanceMode(ENOXContext context, String metaType) throws ENOXException {

    // Only "explicit" (case-insensitive) is reported; any other declared value, including unknown
    // ones, reads as "none".
    String result = "none";
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("inheritanceType")) {

      String type = metaTypeJSON.getString("inheritanceType").toLowerCase();
      if ("explicit".equals(type)) {

        result = type;
      }
    }
    _logger.debug("ECRM.getInheritanceMode type {} has mode {}", metaType, result);
    return result;
  }

  /**
   * Returns the classesTypes of a corpus element by reading its metamodel(id
   * card)
   * 
   * @param context   the user metaContext
   * @param metaType The metatype of the corpus element
   * @return The classesTypes part of the ID Card
   * @throws ENOXException if an issue occurred
   */
  public String getClassesTypes(ENOXContext context, String metaType) throws ENOXException {

    String result = null;
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("classesTypes")) {
      result = metaTypeJSON.getString("classesTypes");
    }
    return result;
  }

  /**
   * Returns the classesWhere of a corpus element by reading its metamodel(id
   * card)
   * 
   * @param context   the user metaContext
   * @param metaType The metatype of the corpus element
   * @return The classesWhere part of the ID Card
   * @throws ENOXException if an issue occurred
   */
  public String getClassesWhere(ENOXContext context, String metaType) throws ENOXException {

    String result = "";
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("classesWhere")) {
      result = metaTypeJSON.getString("classesWhere");
    }
    return result;
  }

  /**
   * Returns the indexClassesWhere of a corpus element by reading its metamodel(id
   * card)
   * 
   * @param context   the user metaContext
   * @param metaType The metatype of the corpus element
   * @return The indexClassesWhere part of the ID Card
   * @throws ENOXException if an issue occurred
   */
  public String getIndexClassesWhere(ENOXContext context, String metaType) throws ENOXException {

    String result = "";
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("indexClassesWhere")) {
      result = metaTypeJSON.getString("indexClassesWhere");
    }
    return result;
  }

  /**
   * Returns the public resource URI of a corpus element by reading its
   * metamodel(id card)
   * 
   * @param context   the user metaContext
   * @param metaType The metatype of the corpus element
   * @return The public resource URI (empty string is not found) part of the ID
   *         Card
   * @throws ENOXException if an issue occurred
   */
  public String getPublicResourceURI(ENOXContext context, String metaType) throws ENOXException {

    String result = "";
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("publicResourceURI")) {
      result = metaTypeJSON.getString("publicResourceURI");
    }
    return result;
  }

  /**
   * Returns a corpus element possible relationship in root
   * 
   * @param context   the user metaContext
   * @param metaType The metatype of the corpus element
   * @return The list of possible relationship metatypes
   * @throws ENOXException if an issue occurred
   */
  public Set<String> getRootLinks(ENOXContext context, String metaType) throws ENOXException {

    Set<String> relationships = new HashSet<String>();
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("rootLinks")) {
      // Re-creating the set here is redundant with the initialiser; the result is never null, only
      // empty.
      relationships = new HashSet<String>();

      JsonArray jsonArray = metaTypeJSON.getJsonArray("rootLinks");

      for (int i = 0; i < jsonArray.size(); i++) {
        relationships.add(jsonArray.getString(i));
      }
    }
    return relationships;
  }

  /**
   * Returns a corpus element possible relationship in content
   * 
   * @param context   the user metaContext
   * @param metaType The metatype of the corpus element in root
   * @return The list of possible relationship metatypes
   * @throws ENOXException if an issue occurred
   */
  public Set<String> getContentLinks(ENOXContext context, String metaType) throws ENOXException {

    Set<String> relationships = new HashSet<String>();
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("contentLinks")) {
      relationships = new HashSet<String>();

      JsonArray jsonArray = metaTypeJSON.getJsonArray("contentLinks");

      for (int i = 0; i < jsonArray.size(); i++) {
        relationships.add(jsonArray.getString(i));
      }
    }
    return relationships;
  }

  /**
   * Returns a corpus element possible relationship in extension
   * 
   * @param context   the user metaContext
   * @param metaType The metatype of the corpus element in root
   * @return The list of possible relationship metatypes
   * @throws ENOXException if an issue occurred
   */
  public Set<String> getExtensionLinks(ENOXContext context, String metaType) throws ENOXException {

    Set<String> relationships = new HashSet<String>();
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("extensionLinks")) {
      relationships = new HashSet<String>();
      JsonArray jsonArray = metaTypeJSON.getJsonArray("extensionLinks");

      // build the set of link relationship
      for (int i = 0; i < jsonArray.size(); i++) {
        relationships.add(jsonArray.getString(i));
      }
    }
    return relationships;
  }

  /**
   * Returns the default mask attached to a given meta type
   * 
   * @param context   the user metaContext
   * @param metaType The metatype of the corpus element in root
   * @return The default mask name e.g.:PDMMask@1.0
   * @throws ENOXException if an issue occurred
   */
  public String getDefaultMask(ENOXContext context, String metaType) throws ENOXException {

    String result = "";
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("defaultMask")) {
      result = metaTypeJSON.getString("defaultMask");
    }
    return result;
  }

  /**
   * Returns the meta type attribute mapping class of a given business object name
   * 
   * @param context    the user metaContext
   * @param metaType the schema type name
   * @return the map of attribute names and the attribute interface
   * @throws ENOXException if an error occurs
   */
  @SuppressWarnings("unchecked")
  public Class<? extends ENOXAttributeDictionary> getAttributeMappingClass(ENOXContext context, String metaType) throws ENOXException {
    Class<? extends ENOXAttributeDictionary> result = null;
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    try {
      if (metaTypeJSON != null && metaTypeJSON.containsKey("attributeMappingClass")) {
        // "%1" in the class name is replaced by the context version, e.g. "a.b.Dict%1" with
        // version 3 becomes "a.b.Dict3".
        String className = metaTypeJSON.getString("attributeMappingClass").replace("%1", Integer.toString(context.getVersion()));
        // let make sure the sub-class has the ENOXAttributeDictionary in its sub
        // hierarchy
        boolean parentClassMatch = ENOXAttributeDictionary.class.isAssignableFrom(Class.forName(className));
        if (!parentClassMatch) {
          throw new ENOXException(500, _internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"),
              className + " must inherit from ENOXAttributeDictionary (directly or not)");

        }
        result = (Class<? extends ENOXAttributeDictionary>) Class.forName(className);
      }
      return result;
    } catch (ENOXException e) {
      throw e;
    } catch (Exception e) {
      throw new ENOXException(500, _internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), e); // 500

    }
  }

  /**
   * Returns the attribute validator class of a meta type name where this class
   * has static method to validate the attribute values.
   * 
   * @param context    the user metaContext
   * @param metaType the schema type name
   * @return the Pair of the full canonical class name and the method to invoke
   *         where the method has 3 arguments:
   *         1) context as ENOXContext;
   *         2) physicalid as String, the object being created or edited (null if
   *         new);
   *         3) the attribute name and values the current set of attributes of the
   *         object;
   *         E.g.:
   *         * public static void validate(ENOXContext context, String
   *         physicalid,
   *         * Map<String, ENOXEditableAttributeDictionary>
   *         attributeTable) throws ENOXException {
   * @throws ENOXException if an error occurs
   */
  @SuppressWarnings("rawtypes")
  public ENOXPair<Class<?>, Method> getAttributeEditCheckClassAndMethod(ENOXContext context, String metaType) throws ENOXException {
    ENOXPair<Class<?>, Method> result = null;
    Class klass = null;
    Method method = null;
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    try {
      if (metaTypeJSON != null && metaTypeJSON.containsKey("attributeEditCheck")) {
        String value = metaTypeJSON.getString("attributeEditCheck");
        // The value must be "className:methodName", split at the last colon; without a colon
        // substring throws and surfaces as a 500.
        String beanName = value.substring(0, value.lastIndexOf(":"));
        String methodName = value.substring((value.lastIndexOf(":") + 1), value.length());
        klass = Class.forName(beanName);
        Set<Method> methods = new HashSet<Method>(Arrays.asList(klass.getMethods()));
        Set<Method> result2 = new HashSet<Method>();
        for (Method m : methods) {
          String name = m.getName();
          // Method names match case-insensitively among public methods, including inherited ones,
          // so overloads or case variants count as duplicates and are rejected.
          if (methodName.equalsIgnoreCase(name)) {
            result2.add(m);
          }
        }
        String errorMessage = "";
        if (result2.size() == 0) {
          errorMessage = "Method not found in the specified class.";
        } else if (result2.size() > 1) {
          errorMessage = "Duplicate method found in the specified class " + value + ".";
        }
        if (!ENOXMiscTools.isNullOrEmpty(errorMessage)) {
          throw new ENOXException(500, _internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"),
              errorMessage);
        }
        method = result2.iterator().next();
        result = new ENOXPair<Class<?>, Method>(klass, method);
      }
      return result;
    } catch (ENOXException e) {
      throw e;
    } catch (Exception e) {
      throw new ENOXException(500, _internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), e); // 500
    }
  }

  /**
   * Indicates whether the resource has customer attributes
   * 
   * @param context      the user context
   * @param resourceName the resource name
   * @return true is the resource is customer defined otherwise false
   * @throws ENOXException if an issue occurs
   */
  public boolean hasCustomerAttributes(ENOXContext context, String resourceName) throws ENOXException {

    boolean result = false;

    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, resourceName);

    if (metaTypeJSON != null && metaTypeJSON.containsKey("customerAttribute")) {
      result = metaTypeJSON.getBoolean("customerAttribute");
    }
    return result;
  }

  public String getImplementationClass(ENOXContext context, String metaType) throws ENOXException {
    String result = "";
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("implementationClass")) {
      result = metaTypeJSON.getString("implementationClass").replace("%1", Integer.toString(context.getVersion()));
    }
    return result;
  }

  public boolean isPatchCSRF(ENOXContext context, String metaType) throws ENOXException {
    boolean result = false;
    result = this.getMetaTypeInfoBoolean(context, metaType, "patchCSRF", result);
    return result;
  }

  /**
   * Indicates if the cestamp behavior is activated or not for a given metatype
   * 
   * @param context    the user metaContext
   * @param metaType Tthe metatype
   * @return true if the cestamp behavior is activated for the metatype; otherwise
   *         return false
   * @throws ENOXException if an error occured
   */
  public boolean isCEstampActivated(ENOXContext context, String metaType) throws ENOXException {
    boolean result = false;
    result = this.getMetaTypeInfoBoolean(context, metaType, "cestamp", result);
    return result;
  }

  /**
   * Indicates if the patch of objects triggers the creation of Changelog objects
   * for each update
   * 
   * @param context    the user metaContext
   * @param metaType the metatype
   * @return true if the Changelogs are activated for the metatype; otherwise
   *         return false
   * @throws ENOXException if an error occured
   */
  public boolean isPatchChangeLogActivated(ENOXContext context, String metaType) throws ENOXException {
    boolean result = false;
    result = this.getMetaTypeInfoBoolean(context, metaType, "patchChangeLog", result);
    return result;
  }

  /**
   * Indicates if the search method of resources is actived or not
   * 
   * @param context    the user metaContext
   * @param metaType, the object type
   * @return true if success otherwise false
   * @throws ENOXException if an error occured
   */
  public boolean isSearchActivated(ENOXContext context, String metaType) throws ENOXException {
    boolean result = false;
    result = this.getMetaTypeInfoBoolean(context, metaType, "search", result);
    return result;
  }

  /**
   * Returns the value of the given option in the optionCheck section of the
   * metatype ID card
   * 
   * @param context             the user metaContext
   * @param schemaExtensionName the schema extension name
   * @param metaType            the object type
   * @param AuthorizeOption     the option to read
   * @return the option value, or false if it is not set
   * @throws ENOXException if an error occurs
   */
  public boolean getAuthorizeOption(ENOXContext context, String schemaExtensionName, String metaType, AuthorizeOption AuthorizeOption)
      throws ENOXException {

    boolean result = false;

    JsonObject idCardJSON = this.getMetaTypeInfo(context, metaType);

    JsonObject optionCheck = idCardJSON != null ? idCardJSON.getJsonObject("optionCheck") : null;

    // A missing optionCheck section or option key reads as false.
    result = optionCheck != null ? optionCheck.getBoolean(AuthorizeOption.getOption(), false) : false;

    return result;
  }

  /**
   * Indicates if the customization is supported for a given metatype
   * 
   * @param context    the user metaContext
   * @param metaType the metatype
   * @return true if the customization is supported for the metatype;
   *         otherwise return false
   * @throws ENOXException if an error occured
   */
  public boolean isCustomizationSupported(ENOXContext context, String metaType) throws ENOXException {
    boolean result = false;
    result = this.getMetaTypeInfoBoolean(context, metaType, "customizationSupport", result);
    return result;
  }

  /**
   * Returns true if the metatype is public; otherwise false
   * 
   * @param context    the user metaContext
   * @param metaType a valid metaType
   * @return true if the metatype is public; otherwise false
   * @throws ENOXException if an error occured
   */
  public synchronized boolean isPublic(ENOXContext context, String metaType) throws ENOXException {

    boolean result = false;
    result = this.getMetaTypeInfoBoolean(context, metaType, "isPublic", result);
    return result;
  }

  /**
   * Returns true if the metatype is changeable; otherwise false
   * 
   * @param context    the user metaContext
   * @param metaType a valid metaType
   * @return true if the metatype is changeable; otherwise false
   * @throws ENOXException if an error occured
   */
  public boolean isChangeSupported(ENOXContext context, String metaType) throws ENOXException {
    boolean result = false;
    result = this.getMetaTypeInfoBoolean(context, metaType, "changeSupport", result);
    return result;
  }

  /**
   * Returns true if the metatype is supporting the restricted change; otherwise
   * false
   * 
   * @param context    the user metaContext
   * @param metaType a valid metaType
   * @return true if the metatype is supporting the restricted change; otherwise
   *         false
   * @throws ENOXException if an error occured
   */
  public boolean isRestrictedChangeSupport(ENOXContext context, String metaType) throws ENOXException {
    boolean result = false;
    result = this.getMetaTypeInfoBoolean(context, metaType, "restrictedChangeSupport", result);
    return result;
  }

  /**
   * Lets the next getMetaTypesFromBEType miss reload every registered corpus again.
   */
  public void resetUpdateCachesFromAllCorpusDoneFlag() throws ENOXException {

    _versionsUpdatedFromAllCorpus.clear();

  }

  // ***************************************************************************
  // * PRIVATE SECTION
  // ***************************************************************************

  private static final String CRS_REGISTRY_CACHE = "CRS_REGISTRY_CACHE";

  private static final String CRS_PROCEDURE_PACKAGES_CACHE = "CRS_PROCEDURE_PACKAGES_CACHE";

  private static final String CRS_COMPUTED_PROPERTY_PACKAGES_CACHE = "CRS_COMPUTED_PROPERTY_PACKAGES_CACHE";

  private static final String CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE = "CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE";

  private static final String CRS_MASKS_CACHE = "CRS_MASKS_CACHE";

  private static final String CRS_METATYPE_INFORMATION_CACHE = "CRS_METATYPE_INFORMATION_CACHE";

  private static final String CRS_BETYPE_METATYPE_CACHE = "CRS_BETYPE_METATYPE_CACHE";

  private static final String CRS_FIELDS_CACHE = "CRS_FIELDS_CACHE";

  // set once updateCachesFromCorpus() has been run for every registered corpus
  private Set<Integer> _versionsUpdatedFromAllCorpus = new HashSet<Integer>();

  /**
   * Returns the metaformation information of the metatype
   * 
   * @param context    the user context
   * @param metaType a resource
   * @return the metainformation of the metatype
   * @throws ENOXException if an issue occurs
   */
  private JsonObject getMetaTypeInfo(ENOXContext context, String metaType) throws ENOXException {
    JsonObject result = null;

    // check first if that is a valid metatype set in the Corpus API implementation
    if (metaType.contains(":") && _mapRegistry.containsKey(metaType.substring(0, metaType.indexOf(":")))) {
      @SuppressWarnings("unchecked")
      Map<String, JsonObject> cacheObject = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS().getCacheObject(context,
          CRS_METATYPE_INFORMATION_CACHE + Integer.toString(context.getVersion()));

      if (cacheObject == null || !cacheObject.containsKey(metaType)) {
        // A miss reloads the whole corpus named by the prefix, not just this metatype, so one
        // lookup refreshes all of that corpus's caches for the context version.
        updateCachesFromCorpus(context, metaType.substring(0, metaType.indexOf(":")));
        cacheObject = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS().getCacheObject(context,
            CRS_METATYPE_INFORMATION_CACHE + Integer.toString(context.getVersion()));
      }
      // The second null check is needed because the reload can return early when the corpus
      // implementation cannot be instantiated, leaving the cache absent or still without the key.
      if (cacheObject != null && cacheObject.containsKey(metaType)) {
        result = cacheObject.get(metaType);
      }
    }
    return result;
  }

  /**
   * Returns the value of a custom setting as boolean for the metaType or the
   * default value (the type is supposed to be boolean)
   * 
   * @param context       the user context
   * @param metaType    the schema type
   * @param customSetting the custom setting key name
   * @param defaultValue  the value returned by default
   * @return the value of a custom setting for a metaType
   * @throws ENOXException if an issue occurs
   */
  private boolean getMetaTypeInfoBoolean(ENOXContext context, String metaType, String customSetting, boolean defaultValue)
      throws ENOXException {

    boolean result = defaultValue;

    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);

    if (metaTypeJSON != null && metaTypeJSON.containsKey(customSetting)) {
      // getBoolean throws ClassCastException when the key is present but not a JSON boolean; the
      // default applies only when the key is absent.
      result = metaTypeJSON.getBoolean(customSetting);

    }
    return result;
  }

  @SuppressWarnings("unchecked")
  /**
   * Updates the caches, if needed, with all metadata with the metadata extracted
   * from the designated corpus name
   * 
   * @param context     the user context
   * @param corpusName A corpus name present in the service registration
   * @throws ENOXException if an issue occurs
   */
  private void updateCachesFromCorpus(ENOXContext context, String corpusName) throws ENOXException {

    // This counter is incremented on entry and decremented only at the very end; the early return
    // after a failed getCorpusRegistry and any exception skip the decrement, so the count can stay
    // above zero.
    _nb_corpuses_under_analysis++;

    IENOXCRS xcrs = ENOXCRSFactory.getXCRS();
    String cacheVersion = Integer.toString(context.getVersion());

    Set<String> masks_filenames = new HashSet<String>();
    Set<String> id_files = new HashSet<String>();

    Map<String, Set<String>> cachePackage = (Map<String, Set<String>>) xcrs.getCacheObject(context,
        CRS_PROCEDURE_PACKAGES_CACHE + cacheVersion);
    Map<String, Set<String>> cacheComputedPack = (Map<String, Set<String>>) xcrs.getCacheObject(context,
        CRS_COMPUTED_PROPERTY_PACKAGES_CACHE + cacheVersion);
    Map<String, Set<String>> cacheAttributeBLCheckPack = (Map<String, Set<String>>) xcrs.getCacheObject(context,
        CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE + cacheVersion);
    Map<String, JsonArray> cacheMask = (Map<String, JsonArray>) xcrs.getCacheObject(context, CRS_MASKS_CACHE + cacheVersion);
    Map<String, JsonObject> cacheJsonObject = (Map<String, JsonObject>) xcrs.getCacheObject(context,
        CRS_METATYPE_INFORMATION_CACHE + cacheVersion);
    Map<String, Set<String>> cacheBETypeMetaType = (Map<String, Set<String>>) xcrs.getCacheObject(context,
        CRS_BETYPE_METATYPE_CACHE + cacheVersion);

    if (null == cachePackage) {
      cachePackage = new HashMap<String, Set<String>>();
    }
    if (null == cacheComputedPack) {
      cacheComputedPack = new HashMap<String, Set<String>>();
    }

    if (null == cacheAttributeBLCheckPack) {
      cacheAttributeBLCheckPack = new HashMap<String, Set<String>>();
    }

    if (null == cacheMask) {
      cacheMask = new HashMap<String, JsonArray>();
    }

    if (cacheJsonObject == null) {
      cacheJsonObject = new HashMap<String, JsonObject>();
    }

    if (cacheBETypeMetaType == null) {
      cacheBETypeMetaType = new HashMap<String, Set<String>>();
    }

    ENOInternalResourceHandler e500bundle = new ENOInternalResourceHandler(); // 500 error
    // Checked after the caches are fetched, so an unregistered corpus fails with a 500 before
    // anything is written back.
    if (!_mapRegistry.containsKey(corpusName)) {
      throw new ENOXException(500, e500bundle.getTranslation(context.getContext(), "CRS.common.InternalError"),
          corpusName + ": Application not registered within CRS.");
    }

    IENOCorpusRegistry corpusRegistry = null;
    try {
      // A corpus whose implementation cannot be created is skipped silently (message only in debug
      // mode); callers then find no entry and raise their own error.
      corpusRegistry = this.getCorpusRegistry(context, corpusName);
    } catch (Exception e) {
      if (ENOXException.isDebugEnabled())
        System.out.println("WARNING: CANNOT GET IMPLEMENTATION OF THE CORPUS " + corpusName);
      return;
    }

    // Each cache map is written back to the CRS store right after it changes, so the procedure,
    // computed property and check package caches are already visible even if the mask or ID card
    // steps below fail.
    cachePackage.put(corpusName, corpusRegistry.getProcedurePackages(context.getVersion()));
    xcrs.setCacheObject(context, CRS_PROCEDURE_PACKAGES_CACHE + cacheVersion, cachePackage);

    cacheComputedPack.put(corpusName, corpusRegistry.getComputedPropertyPackages(context.getVersion()));
    xcrs.setCacheObject(context, CRS_COMPUTED_PROPERTY_PACKAGES_CACHE + cacheVersion, cacheComputedPack);

    cacheAttributeBLCheckPack.put(corpusName, corpusRegistry.getAttributeBLCheckPackages(context.getVersion()));
    xcrs.setCacheObject(context, CRS_ATTRIBUTE_BL_CHECK_PACKAGES_CACHE + cacheVersion, cacheAttributeBLCheckPack);

    // lets handle first the JSON files.
    String[] masks = corpusRegistry.getMaskFileNames(context.getVersion());
    // Mask files are read from the classpath; a missing or malformed file is logged and skipped so
    // the other files of the corpus still load.
    for (String filename : masks) {
      JsonObject maskFileContent = null; // will contain all the mask definitions
      try {
        maskFileContent = Json.createReader(this.getClass().getClassLoader().getResourceAsStream(filename)).readObject();
      } catch (Exception e) {

        _logger.catching(e);
        System.out.println("WARNING: MASK FILE " + filename + " ASSOCIATED TO CORPUS " + corpusName + " HAS NOT BEEN FOUND OR HAS SYNTAX ERROR");
        continue;
      }
      Set<String> masksName = maskFileContent.keySet();
      for (String maskName : masksName) {
        JsonArray attributeContent = maskFileContent.getJsonArray(maskName);
        ENOXJsonArrayBuilder attributesBuilder = new ENOXJsonArrayBuilder();
        for (int idx = 0; idx < attributeContent.size(); idx++) {
          JsonObject jsonObject = null;
          // Inline object entries are copied with a "corpus" key added first, so a "corpus" key in
          // the file replaces it; string entries are instead resolved as field names through the
          // fields cache, which can throw a 400 when the field is unknown.
          if (attributeContent.get(idx) instanceof JsonObject) {
            JsonObject current = attributeContent.getJsonObject(idx);
            ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();
            objectBuilder.add("corpus", corpusName);
            current.entrySet().forEach(entry -> {
              objectBuilder.add(entry.getKey(), entry.getValue());
            });
            // getString throws when an object entry has no "property" string, which aborts the
            // whole corpus load.
            if (!current.getString("property").equals("reuseMask")) {
              // reuseMask entries get no generated name
              objectBuilder.add("name", maskName + "/" + current.getString("key"));
            }
            jsonObject = ENOXMiscTools.getJsonObject(objectBuilder);
          } else {
            JsonObject field = this.getFieldDictionary(context, (String) attributeContent.getString(idx));

            jsonObject = field;

          }
          attributesBuilder.add(jsonObject);
        }
        // A mask name defined again, here or by another corpus, replaces the earlier definition.
        cacheMask.put(maskName, ENOXMiscTools.getJsonArray(attributesBuilder));
      }
    }
    xcrs.setCacheObject(context, CRS_MASKS_CACHE + cacheVersion, cacheMask);

    String[] id_card_files = corpusRegistry.getTypeIDCardFileNames(context.getVersion());
    for (String filename : id_card_files) {
      JsonObject typeContentDefinition = null; // will contain all the metatypes descriptions
      try {
        typeContentDefinition = Json.createReader(this.getClass().getClassLoader().getResourceAsStream(filename)).readObject();
      } catch (Exception e) {

        System.out.println("WARNING: MASK FILE " + filename + " ASSOCIATED TO CORPUS " + corpusName + " HAS NOT BEEN FOUND ");
        continue;
      }

      Set<String> metatypes = typeContentDefinition.keySet();
      // Metatype names from every ID card file of this corpus are gathered here for the
      // inheritance pass below.
      id_files.addAll(metatypes);
      for (String metatype : metatypes) {

        JsonObject jsonObject = typeContentDefinition.getJsonObject(metatype);

        // update BEType <-> MetaType map
        String beType = jsonObject.getString("beType");
        Set<String> metatypeSet = null;
        // Several metatypes can share one backing engine type, so the set is extended rather than
        // replaced; that is why getMetaTypeFromID has to resolve ambiguity with classesWhere.
        if (cacheBETypeMetaType.containsKey(beType)) {
          metatypeSet = cacheBETypeMetaType.get(beType);
          metatypeSet.add(metatype);
        } else {
          metatypeSet = new HashSet<String>();
          metatypeSet.add(metatype);
        }
        cacheBETypeMetaType.put(beType, metatypeSet);

        // updated MetaType <-> Id Card Info map
        cacheJsonObject.put(metatype, jsonObject);
      }
    }
    xcrs.setCacheObject(context, CRS_BETYPE_METATYPE_CACHE + cacheVersion, cacheBETypeMetaType);
    xcrs.setCacheObject(context, CRS_METATYPE_INFORMATION_CACHE + cacheVersion, cacheJsonObject);

    synchronized (_ordered_list_of_corpuses) {
      // keep track of metatypes and corresponding masks per corpus
      _map_corpuses_types.put(corpusName, id_files);
      // masks_filenames is never filled in this method, so the recorded mask set for each corpus is
      // empty.
      _map_corpuses_masks.put(corpusName, masks_filenames);

      // keep track of order in which corpuses are analyzed
      if (!_ordered_list_of_corpuses.contains(corpusName)) {
        _ordered_list_of_corpuses.add(corpusName);
      }
    }

    _logger.debug("ECRM.updateCachesWithInheritance with corpus {} calling ENOXInheritance.updateAncestorTypeInfo", corpusName);
    // Ancestor info must be updated after the metatype cache is written, because inheritance reads
    // ID cards of this corpus from that cache.
    ENOXInheritance.updateAncestorTypeInfo(context, corpusName, id_files);
    _logger.debug("ECRM.updateCachesWithInheritance with corpus {} after ENOXInheritance.updateAncestorTypeInfo", corpusName);

    updateCachesWithInheritance(context, corpusName);

    _nb_corpuses_under_analysis--;

  }

  /**
   * Returns the metatype of parent type
   * 
   * @param context    the user context
   * @param metaType a resource
   * @return the meta type of parent type
   * @throws ENOXException if an issue occurs
   */
  public String getInheritedMetaParentType(ENOXContext context, String metaType) throws ENOXException {
    String result = null;
    JsonObject metaTypeJSON = this.getMetaTypeInfo(context, metaType);
    if (metaTypeJSON != null && metaTypeJSON.containsKey("parentType") && metaTypeJSON.containsKey("inheritanceType")) {
      // next test is here to return null when there is no inheritance
      String ih = metaTypeJSON.getString("inheritanceType");
      if (!"none".equals(ih)) {
        result = metaTypeJSON.getString("parentType");
        _logger.debug("=== getInheritedMetaParentType === type <{}> inherits from <{}> with inheritance type <{}> ===", new Object[] { metaType, result, ih });
      }
    }
    return result;
  }

  /**
   * Updates all related caches with inheritance mechanism First time is
   * responsible for updating modelContent metadata. Other times metadata is
   * updated in order to include information of parent resources
   * 
   * @param context      the user context
   * @param corpusNames A corpus name present in the service registration
   * @throws ENOXException if an issue occurs
   */
  private void updateCachesWithInheritance(ENOXContext context, String corpusNames) throws ENOXException {
    List<String> corpuses;
    synchronized (_ordered_list_of_corpuses) {
      corpuses = new ArrayList<String>(_ordered_list_of_corpuses);
    }
    Iterator<String> corpusesIterator = corpuses.iterator();

    while (corpusesIterator.hasNext()) {
      String corpus = corpusesIterator.next();
      Set<String> current_corpus_types;
      Set<String> current_corpus_masks;
      synchronized (_ordered_list_of_corpuses) {
        current_corpus_types = _map_corpuses_types.get(corpus);
        current_corpus_masks = _map_corpuses_masks.get(corpus);
      }

      _logger.debug("ECRM.updateCachesWithInheritance with corpus {} calling ENOXInheritance.updateCorpusDataInfo", corpusNames);
      // Every previously analysed corpus is walked, but the corpus name passed on is always the
      // one just loaded, while the types and masks come from the walked corpus.
      ENOXInheritance.updateCorpusDataInfo(context, corpusNames, current_corpus_masks, current_corpus_types);
      _logger.debug("ECRM.updateCachesWithInheritance with corpus {} after ENOXInheritance.updateCorpusDataInfo", corpusNames);
    }
  }

  /**
   * Updates the fields cache with the fields declared by a corpus
   * 
   * @param context     the user context
   * @param corpusName, the corpusName
   * @throws ENOXException if an issue occurs
   */
  private void updateFieldsCacheFromCorpus(ENOXContext context, String corpusName) throws ENOXException {
    IENOXCRS xcrs = ENOXCRSFactory.getXCRS();

    @SuppressWarnings("unchecked")
    Map<String, JsonObject> cacheFields = (Map<String, JsonObject>) xcrs.getCacheObject(context,
        CRS_FIELDS_CACHE + Integer.toString(context.getVersion()));

    if (null == cacheFields) {
      cacheFields = new HashMap<String, JsonObject>();
    }
    IENOCorpusRegistry corpusRegistry = null;
    try {
      // A new corpus instance is created on each call, bypassing the registry cache; an
      // unregistered corpus gives a null class name and fails as a 500.
      corpusRegistry = (IENOCorpusRegistry) Class.forName(_mapRegistry.get(corpusName)).newInstance();
    } catch (Exception e) {
      throw new ENOXException(500, _internalResourceBundle.getTranslation(context.getContext(), "CRS.common.InternalError"), e); // 500
    }
    if (null == corpusRegistry) {
      return;
    }

    // lets handle first the JSON files.
    String[] fieldFiles = corpusRegistry.getFieldFileNames(context.getVersion());
    for (String filename : fieldFiles) {
      JsonObject fieldFileContent = null; // will contain all the field definitions
      try {
        fieldFileContent = Json.createReader(this.getClass().getClassLoader().getResourceAsStream(filename)).readObject();
      } catch (Exception e) {

        System.out.println("ERROR: MASK FILE " + filename + " ASSOCIATED TO CORPUS " + corpusName + " HAS NOT BEEN FOUND ");
        continue;
      }

      Set<String> fieldNames = fieldFileContent.keySet();
      for (String fieldName : fieldNames) {

        JsonObject field = fieldFileContent.getJsonObject(fieldName);
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();

        // The "corpus" value is taken from the field name prefix and added before the file's own
        // keys, which can replace it; "name" is added last, so it is always the field name.
        String corpus = ENOXMiscTools.getCorpusfromMaskName(fieldName);
        builder.add("corpus", corpus);
        field.entrySet().forEach(entry -> {
          builder.add(entry.getKey(), entry.getValue());
        });
        builder.add("name", fieldName);
        cacheFields.put(fieldName, ENOXMiscTools.getJsonObject(builder));
      }
    }

    xcrs.setCacheObject(context, CRS_FIELDS_CACHE + Integer.toString(context.getVersion()), cacheFields);

  }

  /**
   * Returns a field Definition
   * 
   * @param context     the user context
   * @param fullFieldName, the full name of the field is: application /fieldname
   * @throws ENOXException if an issue occurs
   */
  public JsonObject getFieldDefinition(ENOXContext context, String fullFieldName) throws ENOXException {

    @SuppressWarnings("unchecked")
    Map<String, JsonObject> cacheFields = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS().getCacheObject(context,
        CRS_FIELDS_CACHE + Integer.toString(context.getVersion()));

    if (cacheFields == null || !cacheFields.containsKey(fullFieldName)) {
      String corpus = ENOXMiscTools.getCorpusfromMaskName(fullFieldName);
      // No registration check here, unlike getFieldsDictionary, so an unregistered prefix ends in
      // a 500 instead of a 400.
      this.updateFieldsCacheFromCorpus(context, corpus);
      cacheFields = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS().getCacheObject(context,
          CRS_FIELDS_CACHE + Integer.toString(context.getVersion()));

    }
    JsonObject result = cacheFields.get(fullFieldName);
    if (result == null) {
      ENOInternalResourceHandler e500bundle = new ENOInternalResourceHandler(); // 500 error
      throw new ENOXException(400, e500bundle.getTranslation(context.getContext(), "CRS.internal.FieldsNotFound")); // 400
    }
    return result;
  }

  /**
   * Returns a set of parent metatypes from the given root metatype that is linked
   * to valid the child metatype
   * 
   * @param context    the user context
   * @param rootType   the parent metatype
   * @param linkedType the child metatype
   * @return the set of metatype names satisfing the relationship business rule
   * @throws ENOXException if an issue occurs
   */
  public Set<String> getValidParentRootTypes(ENOXContext context, String rootType, String linkedType) throws ENOXException {

    Set<String> result = new HashSet<String>();

    for (String rootLink : this.getRootLinks(context, rootType)) {

      Set<String> rootLinkAllowedChilds = null;
      if (null != rootLink) {
        KindOfMetaType kind = this.getKindOfType(context, rootType);
        // The kind is read from rootType, not from the link, and decides whether content or
        // extension links of the link metatype are checked; for other kinds no link qualifies.
        if (KindOfMetaType.content.equals(kind)) {
          rootLinkAllowedChilds = this.getContentLinks(context, rootLink);
        }
        if (KindOfMetaType.extension.equals(kind)) {
          rootLinkAllowedChilds = this.getExtensionLinks(context, rootLink);
        }
      }
      if (null != rootLinkAllowedChilds && rootLinkAllowedChilds.contains(linkedType)) {
        result.add(rootLink);
      }
    }

    return result;
  }

}
