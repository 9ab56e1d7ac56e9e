/*
 * Implements the corpus-registry service interface on a matrix database context. Most public
 * methods take the matrix Context from the ENOXContext they receive, run MQL commands,
 * domain-object expansions or queries, and turn failures into an ENOXExceptionER or into an
 * ENOXException with an HTTP-style status. Checks such as checkCSRF and checkURI (which calls
 * checkIDs and checkPublicURI) sit beside reads such as getRootsFromType, getContentFromRootID and
 * getObjectFromSelects, and writes through setAttributes and addChangeLogEntry. Listing methods
 * page their results either inside their query loops or through filterIDsWithSkipAndTop. The only
 * mutable instance state is the multi-value flag, which changes how attribute values are read and
 * how index search results are formatted.
 */
package com.lanvebex.enovia.xapps.crs.services;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXStreamFileData;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.registry.cache.ENOCorpusRegistryCache;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERInfraIndexFetchManager;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERInfraIndexManager;
import com.lanvebex.enovia.xapps.services.ER.implementations.util.ENOXERDBAttributesHandler;
import com.lanvebex.enovia.xapps.services.ER.translation.ENOERResourceHandler;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERSearchUtil;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXPair;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.VaultUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.fcs.mcs.FileURL;
import com.calnera.fcs.mcs.FileURLDefaultPolicy;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.LicenseUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXERCRS extends RestService implements IENOXCRS {

  /**
   * Logger shared by all instances; only filterIDsWithSkipAndTop writes to it, at debug level.
   */
  private static final XLogger _log = XLoggerFactory.getXLogger(ENOXERCRS.class);

  /**
   * Select key for the physical ID. It is used both as a query select and as the key read back
   * from each result map, so the two uses must stay equal.
   */
  private static final String PHYSICAL_ID = "physicalid";
  /**
   * Mask names returned by getDefaultMask: the bus mask for roots and for a null kind, the rel
   * mask for contents, the extension mask for any other kind.
   */
  private static final String PUBLIC_DEFAULT_BUS_MASK = "dsmveno:DefaultBusMask.public";
  private static final String PUBLIC_DEFAULT_REL_MASK = "dsmveno:DefaultRelMask.public";
  private static final String PUBLIC_DEFAULT_EXT_MASK = "dsmveno:DefaultExtensionMask.public";


  /**
   * Only the presence of this environment variable matters to isCloud, not its value.
   */
  private static final String CLOUD_ENV_VAR = "DS_IN_CLOUD";
  /**
   * Compared, ignoring case, with the protection enum name in isProtectedAttribute.
   */
  private static final String UNDEFINED = "undefined";
  /**
   * Row limit used by getBusData and getRelData when no positive top is given; the count handed to
   * the iterator is still capped at 2000.
   */
  private static final short defaultTop = 10000;

  /**
   * Translation handlers shared by all instances for building error messages.
   */
  static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();
  static ENOERResourceHandler _erResourceHandler = new ENOERResourceHandler();

  /**
   * Per-instance flag. When true, getSelectDataList returns each value of a multi-value attribute
   * separately, and getIndexSearch tells the index manager not to use its legacy format.
   */
  private Boolean _useTableForMVA = false;

  /**
   * Tells the caller which ENOXContext subclass to build for this service.
   */
  @Override
  public Class<? extends ENOXContext> getXContextClass() {
    return ENOXERContext.class;
  }


  /**
   * Reads the token from the ENO_CSRF_TOKEN header and, when that is missing or empty, from the
   * request parameter of the same name, then validates it against the session. Any failure,
   * including a rejected token, is rethrown as ENOXExceptionER.
   */
  @Override
  public void checkCSRF(ENOXContext x, HttpServletRequest request, HttpServletResponse response)
      throws ENOXException {
    Context context = (Context) x.getContext();

    try {
      HttpSession session = request.getSession();
      String token = request.getHeader("ENO_CSRF_TOKEN");
      if (ENOXMiscTools.isNullOrEmpty(token))
        token = request.getParameter("ENO_CSRF_TOKEN");

      ENOCsrfGuard.validateRequest((Context) x.getContext(), session, "ENO_CSRF_TOKEN",
          token);

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

  }

  /**
   * Returns the cestamp of a business object or connection as printed by MQL. When isBusOrRel
   * answers true the business-object print is used; otherwise the connection print is used.
   */
  @Override
  public String getCEStamp(ENOXContext xcontext, String id) throws ENOXException {
    String ret = "";
    Context context = (Context) xcontext.getContext();

    try {
      if (ENOXERKernelTools.isBusOrRel(context, id))
        ret = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] {id,
            "cestamp"});
      else
        ret = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump", new String[] {id,
            "cestamp"});

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return ret;
  }

  /**
   * When an ENOXContext is given, the session language overrides the locale argument. With a null
   * ENOXContext the bundle is looked up with a null Context and the given locale.
   */
  @Override
  public ResourceBundle getBundle(ENOXContext xcontext, String name, String locale) {
    Context context = null;
    String language = locale;

    if (xcontext != null) {
      context = (Context) xcontext.getContext();
      language = context.getSession().getLanguage();
    }

    return EnoviaResourceBundle.getBundle(context, name, language);
  }

  private static final boolean isCloud() {
    return System.getenv(CLOUD_ENV_VAR) != null;
  }


  /**
   * Reads from the registry cache when isCloud is true and from the context-based CacheUtil
   * otherwise. setCacheObject uses the same switch, so a value set in one mode is read back only
   * in that mode.
   */
  @Override
  public Object getCacheObject(ENOXContext context, String key) throws ENOXException {
    Object ret = null;
    Context matrixContext = (Context) context.getContext();

    try {
      if (isCloud())
        ret = ENOCorpusRegistryCache.getCacheObject(key);
      else
        ret = CacheUtil.getCacheObject((Context) context.getContext(), key);

    } catch (Exception e) {
      throw new ENOXExceptionER(matrixContext, e);
    }

    return ret;
  }

  @Override
  public void setCacheObject(ENOXContext context, String key, Object value) throws ENOXException {
    Context matrixContext = (Context) context.getContext();

    try {
      if (isCloud())
        ENOCorpusRegistryCache.setCacheObject(key, value);
      else
        CacheUtil.setCacheObject((Context) context.getContext(), key, value);

    } catch (Exception e) {
      throw new ENOXExceptionER(matrixContext, e);
    }
  }

  /**
   * An empty options array makes the call validate the CSV product instead of options. The result
   * becomes true as soon as any returned entry equals "true" ignoring case, so one granted entry
   * is enough; an empty result array gives false.
   */
  @Override
  public boolean checkLicenseOption(ENOXContext xcontext, String[] options) throws ENOXException {
    Context context = (Context) xcontext.getContext();
    boolean ret = false;

    try {
      String[] results;

      if (options.length == 0) {
        results = LicenseUtil.validateProducts(context, new String[] {"CSV"});
      } else {
        results = LicenseUtil.validateOptions((Context) xcontext.getContext(), options);
      }

      for (String result : results) {
        ret = "true".equalsIgnoreCase(result);
        if (ret)
          break;
      }

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return ret;
  }

  /**
   * Builds a license option name: the option prefix followed by a backend type name with spaces
   * turned into underscores. Symbols containing type_, relationship_ or interface_ are resolved
   * through schema properties, and virtual_ is stripped. Returns null when no type name can be
   * found.
   */
  @Override
  public String getLicenseOptionToBeChecked(ENOXContext x, String metaType,
      ENORegistryConstants.AuthorizeOption option)
      throws ENOXException {
    Context context = (Context) x.getContext();
    String ret = "";
    String beType = "";

    try {
      if (metaType.indexOf("type_") > -1) {
        String str = PropertyUtil.getSchemaProperty(context, metaType);
        beType = str;
      }
      else if (metaType.indexOf("relationship_") > -1) {
        String str = PropertyUtil.getSchemaProperty(context, metaType);
        beType = str;
      }
      else if (metaType.indexOf("interface_") > -1) {
        String str = PropertyUtil.getSchemaProperty(context, metaType);
        beType = str;
      }
      else if (metaType.indexOf("virtual_") > -1)
        beType = metaType.replace("virtual_", "");
      else
        beType = metaType;

      // Interfaces and virtual types are used as is; other types resolve to their first OOTB ancestor
      if (!metaType.startsWith("interface_") && !metaType.startsWith("virtual_")) {
        // Walk up the dictionary tree until an OOTB class is found. If none is found, beType
        // becomes null and the method returns null below. Example: a custom type derived from an
        // OOTB type yields the OOTB type's name.
        IPLMDictionaryPublicItf dict = new IPLMDictionaryPublicFactory().getDictionary();
        IPLMDictionaryPublicEntityItf dictItf = null;

        if (metaType.startsWith("relationship_"))
          dictItf = dict.getRelationClass(context, beType);
        else
          dictItf = dict.getClass(context, beType);

        while (dictItf != null) {
          if (dictItf.isOOTB(context))
            break;
          dictItf = dictItf.getParent(context);
        }

        if (dictItf != null)
          beType = dictItf.getName();
        else
          beType = null;
      }

      if (ENOXMiscTools.isNullOrEmpty(beType))
        return null;

      // Example: a resolved name "My Type" with prefix P gives P followed by "My_Type".
      beType = FrameworkUtil.findAndReplace(beType, " ", "_");

      if (beType.length() > 60)
        beType = beType.substring(0, 59);

      ret = option.getPrefix() + beType;

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return ret;
  }

  /**
   * Lists the physical IDs of contents under one parent. For an extension meta type the parent
   * itself is the only content. Otherwise the parent is expanded one level, filtered on object
   * types for bus meta types or on relationship types for rel meta types. The IDs are then paged
   * with a cap of 2000 and a default page size of 100.
   */
  @Override
  public Set<String> getContentFromRootID(ENOXContext x, String parentId, String relName,
      String objRegSyms, String relWhere, int skip, int top) throws ENOXException {
    Context context = (Context) x.getContext();
    List<String> ret = new ArrayList<String>();

    try {
      String mapBEType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(x,
          relName);
      // The registry mapping is preferred; the meta type name itself is used when no mapping
      // exists.
      String beType = ENOXMiscTools.isNullOrEmpty(mapBEType) ? relName : mapBEType;

      ENOXCommonConstants.KindOfMetaType extType =
          ENOCorpusRegistryManager.getRegistryManager().getKindOfType(x, relName);

      if (extType.equals(ENOXCommonConstants.KindOfMetaType.extension)) {
        ret.add(parentId);
      } else {
        String objectTypes = "*";
        String relTypes = "*";

        String objWhere = null;
        String relationshipWhere = null;

        StringList objSelects = new StringList();
        StringList relSelects = new StringList();

        if (beType.indexOf("type_") > -1
            || ENOXERKernelTools.isBusType(context, beType)) {
          // Explicit object symbols win. When none are given, the mapped type is used, resolved
          // from its symbolic name when it has the type_ prefix.
          objectTypes = getBusObjectTypes(context, objRegSyms);

          if (ENOXMiscTools.isNullOrEmpty(objectTypes)) {
            objectTypes = beType;
            if (beType.indexOf("type_") > -1) {
              String str = PropertyUtil.getSchemaProperty(context, beType);
              objectTypes = str;
            }
          }

          // In this branch the caller's where clause filters objects, not relationships.
          objWhere = relWhere;


          // Without a where clause, a comma list of types becomes an OR of type tests. Example:
          // "A,B" gives "type == 'A' || type == 'B'".
          if (ENOXMiscTools.isNullOrEmpty(objWhere)) {
            if (objectTypes.contains(",")) {
              StringList typesOrStrings = new StringList();

              for (Object type : FrameworkUtil.split(objectTypes, ",")) {
                typesOrStrings.add("type == \'" + type + "\'");
              }

              objWhere = FrameworkUtil.join(typesOrStrings, " || ");
            }
          }

          objSelects.add(PHYSICAL_ID);

        } else if (beType.indexOf("relationship_") > -1
            || ENOXERKernelTools.isRelType(context, beType)) {
          // Here object types stay "*" and the where clause applies to relationships. physicalid
          // is selected only on the relationship side, so each row's ID comes from the connection.
          relTypes = beType;
          if (beType.indexOf("relationship_") > -1) {
            String str = PropertyUtil.getSchemaProperty(context, beType);
            relTypes = str;
          }

          relationshipWhere = relWhere;
          relSelects.add(PHYSICAL_ID);
        }

        // If the meta type matches neither branch, both patterns stay "*" and no where clause
        // applies.
        DomainObject dmoRoot = new DomainObject(parentId);

        List<?> mapList = dmoRoot.getRelatedObjects(context, relTypes, objectTypes, objSelects,
            relSelects, false,
            true, (short) 1, objWhere, relationshipWhere, 0);

        // Duplicates are skipped so that each ID appears once before paging.
        for (Iterator iterator = mapList.iterator(); iterator.hasNext();) {
          Map m = (Map) iterator.next();
          String id = (String) m.get(PHYSICAL_ID);

          if (!ret.contains(id))
            ret.add(id);
        }
      }

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return filterIDsWithSkipAndTop(ret, skip, top, 2000, 100);
  }

  /**
   * Passes skip and top of 0, which filterIDsWithSkipAndTop treats as no skip and the default page
   * size of 100.
   */
  @Deprecated
  @Override
  public Set<String> getContentFromRootID(ENOXContext x, String parentId, String relName,
      String objRegSyms, String relWhere)
      throws ENOXException {
    return getContentFromRootID(x, parentId, relName, objRegSyms, relWhere, 0, 0);
  }

  /**
   * Sorts the list in place, drops the first skip entries and keeps at most min(max, top or page
   * size) of the rest. Example: 250 IDs, skip 10, top 0, max 2000, page 100: the limit is
   * min(2000, 100) = 100, entries 1 to 10 are removed and the list is cut to 100, giving the 11th
   * to 110th IDs in sorted order. The caller's list is changed, and the returned HashSet does not
   * keep the sort order.
   */
  public static Set<String> filterIDsWithSkipAndTop(List<String> results, int requestedSkip,
      int requestedTop,
      int DEFAULT_MAX_MATRIX_QUERY_SIZE, int DEFAULT_PAGE_SIZE) {
    _log.debug(String.format("INPUT: Size: %d skip: %d top: %d", results.size(), requestedSkip,
        requestedTop));

    int skip = 0;
    short locTop = 0; // Limit
    Set<String> ret = null;
    int i = 0;
    int j = 0;
    int k = 0;

    Collections.sort(results);
    ret = new HashSet<String>();
    skip = (requestedSkip > 0) ? requestedSkip : 0;
    locTop = (short) Math.min(DEFAULT_MAX_MATRIX_QUERY_SIZE,
        (requestedTop > 0) ? requestedTop : DEFAULT_PAGE_SIZE);

    // A skip at or beyond the list size empties the list instead of failing.
    if (skip < results.size()) {
      for (j = 0; j < skip; j++) {
        results.remove(0);
      }
    } else {
      results.clear();
    }

    while (locTop < results.size()) {
      results.remove(results.size() - 1);
    }

    ret.addAll(results);
    _log.debug(String.format("OUTPUT: Size: %d", ret.size(), requestedSkip, requestedTop));

    return ret;

  }

  /**
   * Walks a path of relationships from rootId, one level per entry in _rel_Syms. At step i the
   * parent is rootId for i = 0, and after that the content found at the previous step, which must
   * equal _path_IDs[i - 1] or a 404 is thrown. While a path ID exists for a step, the expansion is
   * filtered to that physical ID. IDs found at every step are gathered together and paged like
   * getContentFromRootID.
   */
  @Override
  public Set<String> getContentFromRootContentIDs(ENOXContext x, String rootId, String[] _path_IDs,
      String[] _rel_Syms, String[] objSyms, String[] _rel_where, int skip, int top)
      throws ENOXException {
    Context context = (Context) x.getContext();
    List<String> ret = new ArrayList<>();

    try {
      ENOCorpusRegistryManager crsManager = ENOCorpusRegistryManager.getRegistryManager();

      String contentId = "";
      for (int i = 0; i < _rel_Syms.length; i++) {
        String objectTypes = "*";
        String relTypes = "*";

        String objWhere = null;
        String relationshipWhere = null;

        StringList objSelects = new StringList();
        StringList relSelects = new StringList();

        // Example: rootId R, _path_IDs [A], _rel_Syms [r1, r2]. Step 0 expands R filtered to
        // physicalid A and records A; step 1 checks that A was found, then expands A with no ID
        // filter and adds all its children.
        String parentId = i == 0 ? rootId : contentId;

        if (i > 0) {
          if (ENOXMiscTools.isNullOrEmpty(parentId) || !parentId.equals(_path_IDs[i - 1]))
            throw new ENOXException(404,
                new ENOInternalResourceHandler().getTranslation(x.getContext(),
                    "CRS.internal.URINotFound"),
                "MISMATCH :: Content " + _path_IDs[i - 1] + " is not child of parent root " + rootId);
        }

        DomainObject dmoRoot = new DomainObject(parentId);
        String mapBEType = crsManager.getBETypeFromMetaType(x, _rel_Syms[i]);

        // Unlike getContentFromRootID, the registry mapping is used as is here, with no fallback
        // to the symbol itself.
        if (mapBEType.indexOf("type_") > -1
            || ENOXERKernelTools.isBusType(context, mapBEType)) {
          objectTypes = getBusObjectTypes(context, objSyms[i]);

          if (ENOXMiscTools.isNullOrEmpty(objectTypes)) {
            objectTypes = mapBEType;
            if (mapBEType.indexOf("type_") > -1) {
              String str = PropertyUtil.getSchemaProperty(context, mapBEType);
              objectTypes = str;
            }
          }

          objWhere = _rel_where[i];

          if (ENOXMiscTools.isNullOrEmpty(objWhere)) {
            if (objectTypes.contains(",")) {
              StringList typesOrStrings = new StringList();

              for (Object type : FrameworkUtil.split(objectTypes, ",")) {
                typesOrStrings.add("type == \'" + type + "\'");
              }

              objWhere = FrameworkUtil.join(typesOrStrings, " || ");
            }
          }

          objSelects.add(PHYSICAL_ID);

        } else if (mapBEType.indexOf("relationship_") > -1
            || ENOXERKernelTools.isRelType(context, mapBEType)) {
          relTypes = mapBEType;
          if (mapBEType.indexOf("relationship_") > -1) {
            String str = PropertyUtil.getSchemaProperty(context, mapBEType);
            relTypes = str;
          }

          relationshipWhere = _rel_where[i];
          relSelects.add(PHYSICAL_ID);
        }

        // The ID filter is added to the object where clause, joined with && when a clause already
        // exists, in either branch.
        if (i < _path_IDs.length) {
          String ids = "physicalid ==" + "\'" + _path_IDs[i] + "\'";
          objWhere = ENOXMiscTools.isNullOrEmpty(objWhere) ? ids : objWhere + " && " + ids;
        }

        List<?> mapList = dmoRoot.getRelatedObjects(context, relTypes, objectTypes, objSelects,
            relSelects, false,
            true, (short) 1, objWhere, relationshipWhere, 0);

        for (Iterator iterator = mapList.iterator(); iterator.hasNext();) {
          Map m = (Map) iterator.next();
          String id = (String) m.get(PHYSICAL_ID);

          if (!ret.contains(id)) {
            ret.add(id);

            // Only an ID equal to this step's path entry becomes the parent for the next step.
            if (_path_IDs != null && _path_IDs.length > 0 && i < _path_IDs.length
                && id.equals(_path_IDs[i])) {
              contentId = id;
            }
          }
        }
      }

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return filterIDsWithSkipAndTop(ret, skip, top, 2000, 100);
  }

  /**
   * Writes attributes and extension attributes on one object. ENOXERAttributeDictionary turns the
   * input maps into a parsed attribute map. Extensions are added ahead of the value writes, and
   * basic attributes are set only when the handler reports a business object. ENOXException and
   * ENOXExceptionER pass through unchanged; other failures are wrapped.
   */
  @Override
  public void setAttributes(ENOXContext x, String metaType, String id,
      Map<String, Object> attributes,
      Map<String, Map<String, Object>> extensions) throws ENOXException {
    Context context = (Context) x.getContext();

    // Nothing to write when both maps are null or empty. A null extensions map with non-empty
    // attributes is taken as no extensions.
    if ((attributes == null || attributes.isEmpty()) && (extensions == null || extensions.isEmpty()))
      return;
    if (extensions == null)
      extensions = new HashMap<String, Map<String, Object>>();

    try {
      Map<String, Object> parsedAttributes = ENOXERAttributeDictionary.getERAttributesMap(x, metaType, attributes, extensions);

      Set<String> extensionNames = extensions.keySet();
      ENOXERDBAttributesHandler db = new ENOXERDBAttributesHandler(context, id);
      db.AddExtensions(extensionNames);

      db.setAttributeValues(parsedAttributes);

      if (db.GetObjectType().equals(ENOXERDBAttributesHandler.ObjectType.BusinessObject)) {
        Map<String, Object> listCurrentMap =
            ENOXERAttributeDictionary.getBasicAttributesMap(x, metaType, attributes, extensions);

        db.SetBasicAttributesValues(listCurrentMap);
      }

    } catch (MatrixException me) {
      throw new ENOXExceptionER(context, me);
    } catch (ENOXExceptionER xER) {
      throw xER;
    } catch (ENOXException x2) {
      throw x2;
    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }
  }

  /**
   * Asks MQL whether the business object carries the given interface, resolving the interface
   * symbol first when it contains interface_. Only a printed value of "true", in any case, gives
   * true.
   */
  @Override
  public boolean hasExtension(ENOXContext x, String id, String interfaceReg) throws ENOXException {
    Context context = (Context) x.getContext();
    boolean ret = false;

    try {
      String interfaceExt = interfaceReg;
      if (interfaceExt.indexOf("interface_") > -1) {
        interfaceExt = PropertyUtil.getSchemaProperty(context, interfaceExt);
      }

      String str = "interface[" + interfaceExt + "]";
      String query =
          MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] {id, str, "|"});
      ret = !ENOXMiscTools.isNullOrEmpty(query) && "true".equalsIgnoreCase(query);

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return ret;
  }

  /**
   * Uses the exists select to tell a business object from a connection, then maps the printed type
   * name to its admin alias through FrameworkUtil.
   */
  @Override
  public String getTypeFromID(ENOXContext x, String id) throws ENOXException {
    Context context = (Context) x.getContext();
    String ret = "";

    try {
      Boolean isBus = "TRUE"
          .equalsIgnoreCase(
              MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] {
                  id,
                  "exists"}))
                      ? true
                      : false;

      if (isBus)
        ret = FrameworkUtil.getAliasForAdmin(context, "type",
            MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                new String[] {id, "type"}),
            true);
      else
        ret = FrameworkUtil.getAliasForAdmin(context, "relationship",
            MqlUtil.mqlCommand(context, "print connection $1 select $2 dump", new String[] {id,
                "type"}),
            true);
    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return ret;
  }

  /**
   * True when the ID names an existing business object or connection.
   */
  @Override
  public boolean isValidID(ENOXContext x, String id) throws ENOXException {
    boolean ret = false;
    Context context = (Context) x.getContext();

    try {
      ret = ENOXERKernelTools.existsBusOrRel((Context) x.getContext(), id);

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return ret;
  }

  /**
   * Maps each rejected ID to a 400 error, or returns null when none is rejected. filters must hold
   * at least one entry. The last one decides whether IDs are read as business objects or
   * connections, and the method returns null at once if it is neither kind. IDs with no resolved
   * type get ObjectNotExist; IDs whose type is not a public derivative of any filter get
   * NoModifyAccess.
   */
  @Override
  public Map<String, ENOXException> getInvalidIDs(ENOXContext x, List<String> ids,
      List<String> filters) throws ENOXException {

    Map<String, ENOXException> ret = new HashMap<>();
    Set<String> typesDer = new HashSet<>();
    Context context = (Context) x.getContext();

    String lastFilter = filters.get(filters.size() - 1);

    if (!(ENOXERKernelTools.isBusType(context, lastFilter) || ENOXERKernelTools.isRelType(context,
        lastFilter)))
      return null;

    for (String filter : filters)
      typesDer.addAll(ENOXERKernelTools.getPublicDerivatives(context, filter));

    Map<String, String> typeEnterpriseChain =
        ENOXERKernelTools.getBETypesFromIDs(context, ids, ENOXERKernelTools.isBusType(context, lastFilter)
            ? ENOXERKernelTools.ENOXBaseKind.businessobject : ENOXERKernelTools.ENOXBaseKind.connection);

    for (String id : ids) {
      if (!typeEnterpriseChain.containsKey(id))
        ret.put(id, new ENOXException(400,
            _erResourceHandler.getTranslation((Object) x.getContext(),
                "CRS.ER.ObjectNotExist"),
            "The ID does not exist"));
    }

    // Grouping by type lets each type be tested once against the allowed set.
    Map<String, List<String>> mapTypesIds =
        ENOXMiscTools.groupMapEntriesByValue(typeEnterpriseChain);

    for (String type : mapTypesIds.keySet()) {
      if (!typesDer.contains(type)) {
        List<String> terminateIds = mapTypesIds.get(type);

        for (String termId : terminateIds)
          ret.put(termId,
              new ENOXException(400,
                  _erResourceHandler.getTranslation((Object) x.getContext(),
                      "CRS.ER.NoModifyAccess"),
                  type + " is neither public nor custo"));
      }
    }

    return ret.size() > 0 ? ret : null;
  }

  /**
   * Checks that each ID is of the meta type it is paired with. The map is inverted so that IDs are
   * checked per meta type, against its backend type plus any registry classes types. A mismatch
   * raises a 404, which the outer catch rethrows wrapped in ENOXExceptionER.
   */
  @Override
  public void checkIDs(ENOXContext xcontext, Map<String, String> ids) throws ENOXException {
    Context context = (Context) xcontext.getContext();

    try {
      Map<String, List<String>> invertedMap = ENOXMiscTools.groupMapEntriesByValue(ids);

      for (String metaType : invertedMap.keySet()) {
        List<String> idsByType = invertedMap.get(metaType);
        List<String> beTypes = new ArrayList<String>();

        String beType = ENOXERKernelTools.getTypeBEfromFE(context, metaType, true);

        // A virtual_ backend type is not added, so only the classes types are checked for it.
        if (!beType.startsWith("virtual_"))
          beTypes.add(beType);

        String classesTypes = ENOCorpusRegistryManager.getRegistryManager().getClassesTypes(xcontext, metaType);
        if (classesTypes != null)
          beTypes.addAll(Arrays.asList(classesTypes.split(",")));

        // The last argument tells whether the IDs are business objects: true for a type_ backend
        // type, or for a virtual_ one whose first classes type starts with type_. Example: beType
        // virtual_X with classes type_A,type_B gives true.
        boolean matchedTypes = ENOXERKernelTools.isKindOfMultipleTypes(context, idsByType,
            (List<String>) beTypes.stream().map(s -> PropertyUtil.getSchemaProperty(context, s)).collect(Collectors.toList()),
            beType.startsWith("type_")
        || (beType.startsWith("virtual_") && !beTypes.isEmpty()
            && beTypes.get(0).startsWith("type_")));

        if (!matchedTypes)
          throw new ENOXException(404,
              new ENOInternalResourceHandler().getTranslation(xcontext.getContext(),
                  "CRS.internal.URINotFound"),
              "MISMATCH :: MetaType " + metaType + " and ids are not of same type " + idsByType);
      }

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

  }

  /**
   * A protection whose name is UNDEFINED counts as modifiable. Otherwise an attribute is protected
   * unless its protection is USER, FREE or EXTERNALIN.
   */
  private boolean isProtectedAttribute(Context context,
      IPLMDictionaryPublicAttributeItf attributeItf) throws MatrixException {
    IPLMDictionaryAccessUtil.IPLMDictionaryProtection protection =
        IPLMDictionaryAccessUtil.IPLMDictionaryProtection.fromInt(attributeItf.getProtection(context));
    if (UNDEFINED.compareToIgnoreCase(protection.name()) == 0) {
      return false;
    }
    return protection != IPLMDictionaryAccessUtil.IPLMDictionaryProtection.USER
        && protection != IPLMDictionaryAccessUtil.IPLMDictionaryProtection.FREE
        && protection != IPLMDictionaryAccessUtil.IPLMDictionaryProtection.EXTERNALIN;
  }

  /**
   * Checks every attribute name before failing, so a single 400 error lists all protected
   * attributes, joined with commas.
   */
  @Override
  public void checkAttributesProtection(ENOXContext x, String metaType, Set<String> attributeRegNames)
      throws ENOXException {
    Context context = (Context) x.getContext();
    List<String> protectedAttrs = new ArrayList<>();

    IPLMDictionaryPublicEntityItf entityItf = ENOXERKernelTools.getDictionaryClass(context, metaType);

    for (String attrName : attributeRegNames) {
      try {
        IPLMDictionaryPublicAttributeItf attributeItf = entityItf.getAttribute(context, attrName);

        if (isProtectedAttribute(context, attributeItf))
          protectedAttrs.add(attrName);

      } catch (Exception e) {
        new ENOXExceptionER(context, e);
      }

    }

    if (!protectedAttrs.isEmpty()) {
      String names = ENOXMiscTools.join(protectedAttrs, ",");
      throw new ENOXException(400,
          new ENOInternalResourceHandler().getTranslation(x, "CRS.internal.AttributesNotModifiable", names),
          "Custom attribute(s) " + names + " is neither USER, FREE, nor EXTERNALIN");

    }

  }

  /**
   * Validates a resource path. When the meta type supports change, the change-authoring rules are
   * checked first. Each meta type and ID pair then extends the URI template with
   * "/metaType/{pid}". When the ID is present, it is checked against its meta type, and
   * checkPublicURI compares the template built so far with the type's public URI. Any failure in a
   * pair is reported as a 404 naming the ID.
   */
  @Override
  public void checkURI(ENOXContext x,
      ENOXCommonConstants.Verb operation,
      String resourceURI,
      List<ENOXPair<String, String>> metaTypeIDs,
      String entityTypeRes,
      String rawOperation,
      Map<String, String[]> params,
      Object body)
      throws ENOXException {
    if (ENOCorpusRegistryManager.getRegistryManager().isChangeSupported(x, entityTypeRes)) {
      checkChangeAuthoringContext(x, operation, entityTypeRes, rawOperation);
    }

    Context context = (Context) x.getContext();
    String uri = resourceURI;

    int i = 0;
    for (ENOXPair<String, String> c : metaTypeIDs) {

      String metaType = c.getKey();

      // Example: resourceURI "/res" and pairs (A, 1), (B, 2) check "/res/A/{pid}" and then
      // "/res/A/{pid}/B/{pid}". The template grows even for pairs without an ID.
      uri += ("/" + metaType + "/" + "{pid}");
      String id = c.getValue();

      try {
        ENOCorpusRegistryManager crsManager = ENOCorpusRegistryManager.getRegistryManager();

        if (id != null && !id.isEmpty()) {

          checkIDs(x, Collections.singletonMap(id, metaType));

          String objBE = "";
          String fullType = "";

          ENOXERKernelTools.ENOXBaseKind objKind = null;

          if (ENOXERKernelTools.isBusOrRel(context, id))
            objKind = ENOXERKernelTools.ENOXBaseKind.businessobject;
          else
            objKind = ENOXERKernelTools.ENOXBaseKind.connection;

          String beType = ENOXERKernelTools.getType(context, id, objKind);
          objBE = (objKind.equals(ENOXERKernelTools.ENOXBaseKind.businessobject) ? "type_" : "relationship_");

          // Example: a business object of type "My Part" gives fullType "type_MyPart".
          fullType = objBE + beType.replace(" ", "");

          String classesTypes = crsManager.getClassesTypes(x, metaType);
          String metaTypeOfBE = null;

          // The meta type mapped to the backend type is looked up only for OOTB types not already
          // listed in the meta type's classes types. A failed lookup counts as no mapping.
          if (!(classesTypes != null && classesTypes.contains(fullType)) && isOOTBType(context, beType)) {
            try {
              metaTypeOfBE = crsManager.getMetaTypeFromBEType(x, fullType);
            } catch (Exception e) {
              metaTypeOfBE = null;
            }
          }

          // The isEUAGE check runs only for the first pair, and only when the backend type is
          // neither mapped to this same meta type nor listed in its classes types.
          checkPublicURI(x,
              uri,
              metaType,
              beType,
              i == 0 && (ENOXMiscTools.isNullOrEmpty(metaTypeOfBE) || !metaTypeOfBE.equalsIgnoreCase(metaType)) && (classesTypes == null || !classesTypes.contains(fullType)));
        }

        // The counter also advances for pairs without an ID, so only the very first pair can
        // enable isEUAGE.
        i++;

      } catch (Exception e) {
        throw new ENOXException(404,
            _internalResourceBundle.getTranslation(x, "CRS.internal.URINotFound", id), e);
      }

    }
  }

  /**
   * Looks the name up as a class first and then as a relation class; an unknown name gives false.
   */
  private boolean isOOTBType(Context context, String beType) throws ENOXException, MatrixException {
    IPLMDictionaryPublicItf dict = new IPLMDictionaryPublicFactory().getDictionary();
    IPLMDictionaryPublicEntityItf dictItf = dict.getClass(context, beType);
    if (dictItf == null)
      dictItf = dict.getRelationClass(context, beType);
    if (dictItf != null) {
      if (dictItf != null && dictItf.isOOTB(context)) {
        return true;
      }
    }
    
    return false;
  }

  /**
   * Checks that entityTypeRes may sit under the last parent in the path. It must be a derivative
   * of the parent's backend type or of one of the parent meta type's classes types, or a 404 is
   * raised. The full parent path then forms a URI template that checkPublicURI checks for
   * entityTypeRes.
   */
  @Override
  public void checkSubType(ENOXContext x, String resourceURI, List<ENOXPair<String, String>> parentPIDs,
      String entityTypeRes) throws ENOXException {
    Context context = (Context) x.getContext();
    String parentMetaType = parentPIDs.get(parentPIDs.size() - 1).getKey();

    try {
      String beParent = ENOXERKernelTools.getTypeBEfromFE(context, parentMetaType, false);
      boolean isRel = !ENOXERKernelTools.isBusType(context, beParent);

      List<String> listDerivatives = ENOXERKernelTools.getDerivatives(context, beParent, true, isRel);

      if (!listDerivatives.contains(entityTypeRes)) {
        String classesTypes = ENOCorpusRegistryManager.getRegistryManager().getClassesTypes(x, parentMetaType);
        if (classesTypes != null) {
          String[] _eutages = classesTypes.split(",");

          // Classes types lose their prefix to match the plain names in the derivative list, and
          // are expanded only when not already listed.
          for (String euage : _eutages) {
            euage = euage.replace(isRel ? "relationship_" : "type_", "");
            if (!listDerivatives.contains(euage))
              listDerivatives.addAll(ENOXERKernelTools.getDerivatives(context, euage, true, isRel));
          }
        }

        // This exception is thrown inside the try, so the catch below rethrows it wrapped in
        // ENOXExceptionER.
        if (!listDerivatives.contains(entityTypeRes))
          throw new ENOXException(404,
              new ENOInternalResourceHandler().getTranslation(x.getContext(),
                  "CRS.internal.URINotFound"),
              "Child type " + entityTypeRes + " is not derived from Parent " + beParent);
      }

      String uri = resourceURI;

      for (ENOXPair<String, String> c : parentPIDs) {
        uri += ("/" + c.getKey() + "/" + "{pid}");
      }

      String fullType = (ENOXERKernelTools.isBusType(context, entityTypeRes) ? "type_"
          : "relationship_") + entityTypeRes.replace(" ", "");

      String metaTypeOfBE = null;

      String classesTypes = ENOCorpusRegistryManager.getRegistryManager().getClassesTypes(x, parentMetaType);

      if (!(classesTypes != null && classesTypes.contains(fullType)) && isOOTBType(context, entityTypeRes)) {
        try {
          metaTypeOfBE = ENOCorpusRegistryManager.getRegistryManager().getMetaTypeFromBEType(x, fullType);
        } catch (Exception e) {
          metaTypeOfBE = null;
        }
      }

      // Unlike checkURI, any mapped meta type turns the isEUAGE check off here, not only a
      // different one.
      checkPublicURI(x, uri, parentMetaType, entityTypeRes,
          ENOXMiscTools.isNullOrEmpty(metaTypeOfBE) && (classesTypes == null || !classesTypes.contains(fullType)));

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);

    }
  }

  /**
   * Does nothing unless the DS-Change-Authoring-Context header is present. With the header, a meta
   * type with restricted change support rejects PATCH and DELETE operations, or a raw DELETE
   * method, with a 403.
   */
  private void checkChangeAuthoringContext(ENOXContext xcontext, ENOXCommonConstants.Verb operation, String metaType, String method) throws ENOXException {

    String changeAuthoringContextId = xcontext.getServletRequest().getHeader("DS-Change-Authoring-Context");

    if (ENOXMiscTools.isNullOrEmpty(changeAuthoringContextId))
      return;

    if (ENOCorpusRegistryManager.getRegistryManager().isRestrictedChangeSupport(xcontext, metaType) &&
        (operation == ENOXCommonConstants.Verb.PATCH || operation == ENOXCommonConstants.Verb.DELETE
    || (method != null && method.equals("DELETE")))) {
      throw new ENOXException(403,
          _internalResourceBundle.getTranslation(xcontext,
              "CRS.internal.WorkUnderChange.NotAllowed"));
    }


  }

  /**
   * Applies only to public meta types whose backend type is found in the dictionary. A non-OOTB
   * type needs customization support. When isEUAGE is set, the public resource URI of the nearest
   * OOTB ancestor must equal uri; for relation classes the walk goes on up while no URI is found.
   * With a classes where clause only a warning is printed on mismatch; otherwise a mismatch raises
   * a 404 that names the expected URI.
   */
  private void checkPublicURI(ENOXContext x, String uri, String entityTypeRes, String beType, boolean isEUAGE)
      throws ENOXException {

    Context context = (Context) x.getContext();

    try {
      if (!ENOCorpusRegistryManager.getRegistryManager().isPublic(x, entityTypeRes))
        return;


      IPLMDictionaryPublicEntityItf entityItf = ENOXERKernelTools.getDictionaryClass(context, beType);

      if (entityItf == null)
        return;

      if (!entityItf.isOOTB(context) && !ENOCorpusRegistryManager.getRegistryManager().isCustomizationSupported(x, entityTypeRes))
        throw new ENOXException(404,
            new ENOInternalResourceHandler().getTranslation(x.getContext(), "CRS.internal.URINotFound"),
            "No customizationSupport key in MetaType " + entityTypeRes);

      if (isEUAGE) {
        IPLMDictionaryPublicEntityItf parentItf = entityItf;
        while (!parentItf.isOOTB(context)) {
          parentItf = parentItf.getParent(context);
          if (parentItf == null)
            break;
        }

        String foundURI = "";
        foundURI = getPublicResourceURI(context, parentItf);
        if (parentItf.isIPLMDictionaryRelationClass() && foundURI == null) {
          while (foundURI == null) {
            if (parentItf == null)
              break;

            parentItf = parentItf.getParent(context);
            if (parentItf != null)
              foundURI = getPublicResourceURI(context, parentItf);

          }

        }

        if (parentItf == null)
          throw new ENOXException(404,
              new ENOInternalResourceHandler().getTranslation(x.getContext(),
                  "CRS.internal.URINotFound"),
              "NO PARENT TYPE WITH PUBLIC URI :: "
                  + entityItf.getName()
                  + "does not have any parent type with PublicResourceURI");

        if (foundURI == null)
          throw new ENOXException(404,
              new ENOInternalResourceHandler().getTranslation(x.getContext(),
                  "CRS.internal.URINotFound"),
              "NO PUBLIC RESOURCE URI :: " + entityItf.getName() + "does not have PublicResourceURI");
        else {

          // With a classes where clause, the meta type's own registry URI replaces the one found
          // from the ancestor.
          String whereExpr = ENOCorpusRegistryManager.getRegistryManager().getClassesWhere(x, entityTypeRes);
          if (!ENOXMiscTools.isNullOrEmpty(whereExpr)) {
            foundURI = ENOCorpusRegistryManager.getRegistryManager().getPublicResourceURI(x, entityTypeRes);
          }
          // Ignore publicResourcePath if selection is specified
          if (!foundURI.equals(uri)) {
            if (!ENOXMiscTools.isNullOrEmpty(whereExpr)) {
              System.out.println("CRS WARNING: Wrong public resource URI: "
                  + foundURI + " instead of " + uri);
            } else {
              // Before a mismatch is reported, the URI is read again from the ancestor's
              // PublicResourceURI property through MQL; an empty value gives the no-parent message
              // instead.
              String publicResourceURI = getPublicResourceURIMQL(context, parentItf);
              if (!publicResourceURI.equals(uri)) {
                if (ENOXMiscTools.isNullOrEmpty(publicResourceURI)) {
                  throw new ENOXException(404,
                      new ENOInternalResourceHandler().getTranslation(x.getContext(),
                          "CRS.internal.URINotFound"),
                      "NO PARENT TYPE WITH PUBLIC URI :: " + entityItf.getName() +
                          "does not have any parent type with PublicResourceURI");
                } else {
                  throw new ENOXException(404,
                      new ENOInternalResourceHandler().getTranslation(x.getContext(),
                          "CRS.internal.URINotFound"),
                      "MISMATCH :: PublicResourceURI for "
                          + entityItf.getName()
                          + ". Actual URI: "
                          + uri
                          + " Expected URI: "
                          + publicResourceURI);
                }
              }
            }
          }

        }

      }

    } catch (ENOXException e) {
      // ENOXException is rethrown as is so that its 404 status reaches the caller; only other
      // failures are wrapped.
      throw e;
    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);

    }

  }

  /**
   * Prints the PublicResourceURI property of the type, or of the relationship when the entity is
   * not a dictionary class.
   */
  private String getPublicResourceURIMQL(Context context, IPLMDictionaryPublicEntityItf parentItf)
      throws FrameworkException {

    if (parentItf.isIPLMDictionaryClass()) {
      return MqlUtil.mqlCommand(context, "print type $1 select $2 dump", new String[] {parentItf.getName(),
          "property[PublicResourceURI].value"});
    }
    return MqlUtil.mqlCommand(context, "print rel $1 select $2 dump", new String[] {parentItf.getName(),
        "property[PublicResourceURI].value"});
  }

  /**
   * Reads the dictionary's public resource URI and falls back to the raw PublicResourceURI
   * property when that call throws MatrixException.
   */
  public static String getPublicResourceURI(Context context, IPLMDictionaryPublicEntityItf entityItf)
      throws MatrixException {
    String result;
    try {
      result = entityItf.getPublicResourceURI(context);
    } catch (MatrixException e) {
      result = entityItf.getPropertyValue(context, "PublicResourceURI");
    }

    return result;
  }

  /**
   * Maps each registry attribute name to a database name: the full name when the attribute has an
   * owner, the plain name otherwise. The first attribute that cannot be resolved stops the call
   * with a 400 naming it and the meta type.
   */
  @Override
  public Map<String, String> getCustomAttributesNamesMap(ENOXContext x, String metaType, Set<String> attrRegNames)
      throws ENOXException {
    Context context = (Context) x.getContext();
    Map<String, String> ret = new HashMap<>();
    String defaultBEType = PropertyUtil.getSchemaProperty(context, metaType);
    if (!ENOXMiscTools.isNullOrEmpty(defaultBEType)) {
      String schemaName = defaultBEType;
    }

    IPLMDictionaryPublicEntityItf entityItf = ENOXERKernelTools.getDictionaryClass(context, metaType);

    for (String attrName : attrRegNames) {
      try {
        IPLMDictionaryPublicAttributeItf attributeItf = entityItf.getAttribute(context, attrName);
        String index = "";
        String customAttr = null;
        if (!ENOXMiscTools.isNullOrEmpty(attributeItf.getOwner(context)))
          customAttr = attributeItf.getFullName(context);
        else
          customAttr = attributeItf.getName();
        ret.put(attrName, customAttr);

      } catch (Exception e) {
        throw new ENOXException(400,
            _internalResourceBundle.getTranslation(x.getContext(), "CRS.internal.AttributeNotExists",
                attrName, metaType),
            e);
      }
    }

    return ret;
  }

  /**
   * True when the ID names an existing business object. A failure whose message contains the error
   * code tested below is reported as a 400 IDNotExists; other failures are wrapped.
   */
  private boolean isBus(Context context, String id) throws ENOXException {
    boolean ret = false;
    try {
      ret = "TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
          new String[] {id, "exists"}));
    } catch (Exception e) {
      if (e.getMessage().contains("1500572"))
        throw new ENOXException(400, _internalResourceBundle.getTranslation(context,
            "CRS.internal.IDNotExists", id), e);
      else
        throw new ENOXExceptionER(context, e);
    }

    return ret;
  }


  /**
   * Lists physical IDs of roots of a meta type, sorted by the given comma-separated fields or by
   * modified. A public root meta type queries the search util's types without sub-type expansion;
   * other meta types use their classes types or backend type. The backend kind picks a
   * business-object or relationship query, and any other kind raises an error.
   */
  @Override
  public Set<String> getRootsFromType(ENOXContext x, String metaType, int skip, int top, String sortFields)
      throws ENOXException {

    Set<String> ret = new HashSet<>();
    Context context = (Context) x.getContext();

    try {
      ENOCorpusRegistryManager crsManager = ENOCorpusRegistryManager.getRegistryManager();
      boolean isPublicRoot = ENOXCommonConstants.KindOfMetaType.root.equals(crsManager.getKindOfType(x, metaType))
          && crsManager.isPublic(x, metaType);
      // Skip is applied only when top is also positive. Example: skip 20 with top 0 starts from
      // the first row.
      boolean skipOrTop = skip > 0 && top > 0;

      String mapBEType = crsManager.getBETypeFromMetaType(x, metaType);
      mapBEType = ENOXMiscTools.isNullOrEmpty(mapBEType) ? metaType : mapBEType;

      StringList sortKeys = new StringList();

      if (!ENOXMiscTools.isNullOrEmpty(sortFields))
        sortKeys = FrameworkUtil.splitString(sortFields, ",");

      if (sortKeys.size() < 1)
        sortKeys.add("modified");

      String whereClause = crsManager.getClassesWhere(x, metaType);
      String beTypes = getTypes(x, metaType, mapBEType, isPublicRoot);

      if (mapBEType.indexOf("type_") > -1
          || ENOXERKernelTools.isBusType(context, mapBEType)) {
        ret = getBusData(x, beTypes, skip, top, whereClause, sortKeys, skipOrTop, isPublicRoot);
      } else if (mapBEType.indexOf("relationship_") > -1
          || ENOXERKernelTools.isRelType(context, mapBEType)) {
        ret = getRelData(x, mapBEType, skip, top, whereClause, sortKeys, skipOrTop);
      } else {
        // This 500 is thrown inside the try, so the caller receives it wrapped in ENOXExceptionER.
        throw new ENOXException(500,
            _internalResourceBundle.getTranslation(context, "CRS.common.InternalError"),
            "Provided type " + metaType + " is not valid.");
      }

    } catch (Exception ex) {
      throw new ENOXExceptionER(context, ex);
    }

    return ret;
  }

  /**
   * Falls back to the mapped backend type when the meta type has no classes types.
   */
  private String getTypesNonPUBLIC(ENOXContext xcontext, String stereotype, String mapBEType)
      throws ENOXException {
    String classesTypes = "";

    classesTypes = ENOCorpusRegistryManager.getRegistryManager().getClassesTypes(xcontext, stereotype);

    classesTypes = classesTypes == null ? mapBEType : classesTypes;

    return classesTypes;
  }

  /**
   * Joins the set with commas, so the order of types follows the set's iteration order.
   */
  private String getTypesPUBLIC(ENOXContext xcontext, String metaType) throws ENOXException {

    Set<String> terminateTypes = new ENOXERSearchUtil().getSearchQueryTypesPUBLIC(xcontext, metaType);
    return ENOXMiscTools.join(new ArrayList<String>(terminateTypes), ",");
  }


  private String getTypes(ENOXContext xcontext, String metaType, String mapBEType, boolean isPublicRoot)
      throws ENOXException {
    if (isPublicRoot)
      return getTypesPUBLIC(xcontext, metaType);
    else
      return getTypesNonPUBLIC(xcontext, metaType, mapBEType);
  }

  /**
   * Queries business objects of the given types across the search vaults, passes over mqlSkip rows
   * and keeps at most mqlLIMIT. Example: skip 5, top 20 with skipOrTop true gives mqlSkip 5,
   * mqlLIMIT 20 and a count of min(2000, 25) = 25 for the iterator; rows 1 to 5 are passed over
   * and the loop stops after 20 more. With top 0, mqlLIMIT is 10000 while the count is capped at
   * 2000.
   */
  private Set<String> getBusData(ENOXContext xcontext, String beTypes, int skip, int top, String whereClause,
      StringList sortKeys, boolean skipOrTop,
      boolean isPublicRoot)
      throws ENOXException {
    Set<String> ret = new HashSet<>();
    Context context = (Context) xcontext.getContext();
    BusinessObjectWithSelectList busWSList = null;

    try {
      Query query = new Query();

      query.setVaultPattern(VaultUtil.getSearchVaultPattern(context));
      query.setWhereExpression(whereClause);
      query.setBusinessObjectType(getBusObjectTypes(context, beTypes));

      // The public type list already holds the types to search, so sub-types are not added.
      if (isPublicRoot)
        query.setExpandType(false);

      query.setBusinessObjectName("*");

      StringList busSelects = new StringList();

      busSelects.add(PHYSICAL_ID);
      busSelects.add("name");

      int mqlSkip = skipOrTop ? skip : 0;
      int mqlLIMIT = top > 0 ? top : defaultTop;

      short maxCount = (short) Math.min(2000, mqlSkip + mqlLIMIT);

      QueryIterator qItr = query.getIterator(context, busSelects,
          maxCount > 0 ? maxCount : (short) 100,
          sortKeys);

      busWSList = new BusinessObjectWithSelectList();

      int currentCount = 0;

      while (qItr.hasNext()) {
        BusinessObjectWithSelect busWS = (BusinessObjectWithSelect) qItr.next();

        if (currentCount >= mqlSkip) {
          busWSList.add(busWS);
          if (mqlLIMIT > 0 && busWSList.size() >= mqlLIMIT)
            break;
        }
        currentCount++;
      }

      // The iterator is closed after the loop, including after an early break.
      qItr.close();

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    ret = ENOXERKernelTools.getStringListFromMapList(FrameworkUtil.toMapList(busWSList), PHYSICAL_ID);
    return ret;
  }

  /**
   * Turns a comma list of symbols into schema names, resolving entries that contain type_ and
   * keeping others as they are; null stays null. Example: "type_A,B" gives the schema name of
   * type_A followed by ",B".
   */
  private String getBusObjectTypes(Context context, String objRegSyms) {
    if (objRegSyms == null)
      return objRegSyms;

    String[] splittedObjSym = objRegSyms.split(",");

    StringJoiner busTypes = new StringJoiner(",");

    for (String objSym : splittedObjSym) {
      busTypes.add(objSym
          .indexOf("type_") > -1 ? PropertyUtil.getSchemaProperty(context,
              objSym)
          : objSym);
    }

    return busTypes.toString();
  }

  /**
   * Relationship counterpart of getBusData, with the same skip and limit logic, selecting only the
   * physical ID. A relationship_ symbol is resolved to its schema name first.
   */
  private Set<String> getRelData(ENOXContext xcontext, String relName, int skip, int top, String relationshipWhere,
      StringList sortKeys, boolean skipOrTop)
      throws ENOXException {
    Set<String> ret = new HashSet<>();
    Context context = (Context) xcontext.getContext();
    RelationshipWithSelectList relWSList = null;

    try {
      RelationshipQuery relQuery = new RelationshipQuery();

      relQuery.setVaultPattern(VaultUtil.getSearchVaultPattern(context));
      relQuery.setWhereExpression(relationshipWhere);
      relQuery.setRelationshipType(
          relName.indexOf("relationship_") > -1
              ? PropertyUtil.getSchemaProperty(context, relName)
              : relName);

      StringList relSelects = new StringList();

      relSelects.add(PHYSICAL_ID);

      int mqlSkip = skipOrTop ? skip : 0;
      int mqlLIMIT = top > 0 ? top : defaultTop;
      short maxCount = (short) Math.min(2000, mqlSkip + mqlLIMIT);

      RelationshipQueryIterator relQItr = relQuery.getIterator(context, relSelects,
          maxCount > 0 ? maxCount : (short) 100, sortKeys);
      relWSList = new RelationshipWithSelectList();

      int currentCount = 0;

      while (relQItr.hasNext()) {
        RelationshipWithSelect rel = (RelationshipWithSelect) relQItr.next();

        if (currentCount >= mqlSkip) {
          relWSList.add(rel);
          if (mqlLIMIT > 0 && relWSList.size() >= mqlLIMIT)
            break;
        }
        currentCount++;

      }

      relQItr.close();

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    ret = ENOXERKernelTools.getStringListFromMapList(FrameworkUtil.toMapList(relWSList), PHYSICAL_ID);
    return ret;
  }


  /**
   * Reads the given selects for a list of IDs and returns, per unique ID, a map from each select
   * to its values. All IDs are read as the kind of the first one, so the list must be non-empty
   * and must not mix objects and connections. The type, cestamp and physicalid selects are always
   * added and come back as single strings; other selects keep StringList values and are left out
   * when empty.
   */
  @Override
  public Map<String, Map<String, Object>> getObjectFromSelects(ENOXContext x, List<String> ids, List<String> sels)
      throws ENOXException {
    Context context = (Context) x.getContext();
    List<?> results = null;

    try {
      boolean isBus = isBus((Context) x.getContext(), ids.iterator().next());
      List<String> _id = ENOXMiscTools.getUniqueValues(ids);
      String[] quickIds = (String[]) _id.toArray(new String[_id.size()]);

      StringList selects = ENOXERKernelTools.toStringList(sels);

      StringList privateSelects = StringList.create(new String[] {"type",
          "cestamp",
          PHYSICAL_ID});

      for (Iterator<String> iterator = privateSelects.iterator(); iterator.hasNext();) {
        String pSelect = iterator.next();
        if (!selects.contains(pSelect))
          selects.add(pSelect);
      }

      if (isBus)
        results = BusinessObject.getSelectBusinessObjectData(context,
            ENOXERKernelTools.toStringList(quickIds), selects, false);
      else
        results = Relationship.getSelectRelationshipData(context,
            ENOXERKernelTools.toStringList(quickIds), selects, false);

      // Rows are matched to IDs by position, so the result list follows the order of quickIds.
      Map<String, Map<String, Object>> parsedResults = new HashMap<>(results.size());

      for (int i = 0; i < quickIds.length; i++) {
        String id = quickIds[i];
        Object object = results.get(i);
        Map<String, Object> parsedResultsMap = new HashMap<>(selects.size());

        for (Iterator<String> iterator = selects.iterator(); iterator.hasNext();) {
          String sel = iterator.next();
          // A filter inside brackets, marked by "|", is cut off before reading, while the values
          // are still stored under the original select. Example: "from[R|to.name==X].to.id" is
          // read as "from[R].to.id".
          String selName = ENOXMiscTools.isNullOrEmpty(sel) ? sel
              : sel.contains("|") ? sel.replaceAll("\\|(?:[^\\[\\]]|\\[[^\\[\\]]*\\])*\\]", "]").trim() : sel;
          StringList selData =
              isBus ? getSelectDataList(context, (BusinessObjectWithSelect) object, selName)
                  : getSelectDataList(context, (RelationshipWithSelect) object, selName);
          if (selData != null && !selData.isEmpty())
            parsedResultsMap.put(sel, selData);

        }

        // The private selects are turned from lists into their first value.
        for (Iterator<String> iterator = privateSelects.iterator(); iterator.hasNext();) {
          String pSelect = iterator.next();
          StringList selData = (StringList) parsedResultsMap.get(pSelect);
          String val = (String) selData.get(0);
          parsedResultsMap.put(pSelect, val);

        }

        parsedResults.put(id, parsedResultsMap);
      }

      return parsedResults;
    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }
  }

  /**
   * Returns the values of one select on a business object or connection row. A select with a comma
   * lists several attributes in its brackets, each read once; example: "attribute[A, B]" reads A
   * and B. A single attribute[...] is read with its values, and when the multi-value flag is set a
   * multi-value attribute adds each value separately. Other selects come straight from the row's
   * select data.
   */
  private StringList getSelectDataList(Context context, Object object, String selectName) throws MatrixException {
    StringList ret = null;
    if (selectName.contains(",")) {
      // Comma-separated attribute select: read each listed attribute
      int start = selectName.indexOf("[");
      int end = selectName.lastIndexOf("]");

      if (start > -1 && end > -1)
        selectName = selectName.substring(start + 1, end);

      String[] selects = selectName.replaceAll("\\s", "").split(",");
      StringList selectList = new StringList(selects);
      AttributeList attrs = null;

      if (object instanceof BusinessObjectWithSelect)
        attrs = ((BusinessObjectWithSelect) object).getAttributes(context, selectList);
      else if (object instanceof RelationshipWithSelect)
        attrs = ((RelationshipWithSelect) object).getAttributeValues(context, selectList);

      ret = new StringList();

      for (int i = 0; i < attrs.size(); i++) {
        ret.add(((Attribute) attrs.get(i)).getValue());
      }
    } else {
      if (object instanceof BusinessObjectWithSelect) {
        if (selectName.startsWith("attribute[") && selectName.endsWith("]")) {
          String attrName = selectName.substring(selectName.indexOf("[") + 1, selectName.lastIndexOf("]"));
          AttributeList attributeList =
              ((BusinessObjectWithSelect) object).getAttributes(context, new StringList(attrName), true);

          ret = new StringList();

          for (int i = 0; i < attributeList.size(); i++) {

            Attribute attribute = (Attribute) attributeList.get(i);

            if (attribute.isMultiVal() && _useTableForMVA) {
              matrix.util.List list = attribute.getValueList();
              ret.addAll(list);
            } else {
              ret.add(((Attribute) attributeList.get(i)).getValue());
            }
          }
        } else
          ret = ((BusinessObjectWithSelect) object).getSelectDataList(selectName);
      } else if (object instanceof RelationshipWithSelect) {
        if (selectName.startsWith("attribute[") && selectName.endsWith("]")) {
          String attrName = selectName.substring(selectName.indexOf("[") + 1, selectName.lastIndexOf("]"));
          AttributeList attrs = ((RelationshipWithSelect) object).getAttributes(context, true);
          List<String> attNames = Arrays.asList(attrs.getNames());
          // On connections the attribute is read only if the connection has it; otherwise null is
          // returned.
          if (attNames.contains(attrName)) {
            StringList strList = new StringList(attrName);
            AttributeList attributeList =
                ((RelationshipWithSelect) object).getAttributeValues(context, strList, true);

            ret = new StringList();

            for (int i = 0; i < attributeList.size(); i++) {
              Attribute attribute = (Attribute) attributeList.get(i);

              if (attribute.isMultiVal() && _useTableForMVA) {
                matrix.util.List list = attribute.getValueList();
                ret.addAll(list);
              } else {
                ret.add(((Attribute) attributeList.get(i)).getValue());
              }
            }
          }
        } else
          ret = ((RelationshipWithSelect) object).getSelectDataList(selectName);
      }

    }

    if (ret == null)
      System.out.println("");

    return ret;
  }

  /**
   * Here value names the conversion and format carries the raw data. nls_ kinds translate an admin
   * name; nls_state translates a state of the object's policy and gives null when the object does
   * not exist. Date kinds go to getFormattedDate, numeric and boolean kinds parse the text, and
   * unknown kinds return format unchanged. A numeric parse failure is wrapped in ENOXExceptionER.
   */
  @Override
  public Object getFormattedValue(ENOXContext xcontext, String objectId, String value, String format)
      throws ENOXException {
    Context context = (Context) xcontext.getContext();
    String strLanguage = context.getLocale().getLanguage();
    Object objReturn = null;

    try {
      switch (value) {
        case "nls_type":
          objReturn =
              EnoviaResourceBundle.getAdminI18NString(context, "Type", format, strLanguage);
          break;
        case "nls_vault":
          objReturn =
              EnoviaResourceBundle.getAdminI18NString(context, "Vault", format, strLanguage);
          break;
        case "nls_interface":
          objReturn =
              EnoviaResourceBundle.getAdminI18NString(context, "Interface", format, strLanguage);
          break;
        case "nls_attribute":
          objReturn =
              EnoviaResourceBundle.getAdminI18NString(context, "Attribute", format, strLanguage);
          break;
        case "nls_policy":
          objReturn =
              EnoviaResourceBundle.getAdminI18NString(context, "Policy", format, strLanguage);
          break;
        case "nls_relationship":
          objReturn =
              EnoviaResourceBundle.getAdminI18NString(context, "Relationship", format, strLanguage);
          break;
        case "nls_state":
          if (DomainObject.exists(context, objectId)) {
            String objPolicy = DomainObject.newInstance(context, objectId).getInfo(context,
                "policy");
            objReturn = EnoviaResourceBundle.getMXI18NString(context, format, objPolicy,
                strLanguage, "State");
          }
          break;
        case "date":
          objReturn = getFormattedDate(context, objectId, format, "date");
          break;
        case "time":
          objReturn = getFormattedDate(context, objectId, format, "time");
          break;
        case "datetime":
          objReturn = getFormattedDate(context, objectId, format, "datetime");

          break;
        case "seconds":
          objReturn = getFormattedDate(context, objectId, format, "seconds");

          break;
        case "datetimeutc":
          // datetimeutc ignores objectId and formats the raw text through the kernel tools.
          objReturn = ENOXERKernelTools.getUTCFormattedDate(context, format);
          break;
        case "fullname":
          objReturn =
              PersonUtil.getFullName(context, format);
          break;
        case "boolean":
          objReturn = Boolean.parseBoolean(format);
          break;
        case "s_boolean":
          objReturn = Boolean.parseBoolean(format);
          break;
        case "integer":
          objReturn = Integer.parseInt(format);
          break;
        case "s_integer":
          objReturn = Integer.parseInt(format);
          break;
        case "double":
          objReturn = Double.parseDouble(format);
          break;
        case "s_double":
          objReturn = Double.parseDouble(format);
          break;
        default:
          objReturn = format;
          break;
      }

      return objReturn;
    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

  }

  /**
   * Parses ISO-8601 date-time text with an offset; any other text gives null.
   */
  private Date getDateFromIndexValue(String value) {
    Date date = null;
    DateTimeFormatter dtf = null;
    LocalDateTime datetime = null;

    try {
      date = Date.from(OffsetDateTime.parse(value).toInstant());
    } catch (Exception e) {
    }


    return date;
  }

  /**
   * Formats a date text for the user. It tries, in turn, the system date format cached on the
   * context, ISO text with an offset, and "yyyy/MM/dd HH:mm:ss" read as UTC. The last form returns
   * at once as "MM/dd/yyyy hh:mm:ss a" in the user's zone, whatever value asks for. Text that none
   * of these parse is returned unchanged; empty text and "#DENIED!" give an empty string.
   */
  private String getFormattedDate(Context context, String objectID, String format, String value)
      throws ENOXException {
    DateFormat formatter = null;
    Locale locale = context.getLocale();
    Date date = null;
    String dateStr = "";

    try {
      SimpleDateFormat df =
          (SimpleDateFormat) ContextUtil.getAttribute(context, "KEY_ENOVIA_DATE");

      // The formatter is created once per context and stored under KEY_ENOVIA_DATE, so later calls
      // reuse it.
      if (df == null) {
        String dateFormatPattern = eMatrixDateFormat.getEMatrixDateFormat();
        df = new SimpleDateFormat(dateFormatPattern);
        ContextUtil.setAttribute(context, "KEY_ENOVIA_DATE", df);
      }

      if (ENOXMiscTools.isNullOrEmpty(format) || "#DENIED!".equals(format))
        return "";

      try {
        date = df.parse(format);
      } catch (Exception e) {
      }

      if (date == null)
        date = getDateFromIndexValue(format);

      if (date == null) {
        try {
          LocalDateTime dateTime = LocalDateTime.parse(format,
              DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
          LocalDateTime utdate = getLocaleTime(context, dateTime);
          dateStr = utdate.format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a"));
          if (dateStr != null && !"".equals(dateStr))
            return dateStr;
        } catch (Exception e) {
        }
      }

      if (date == null)
        return format;

      // seconds returns milliseconds since the epoch, as Date.getTime gives them.
      if ("seconds".equalsIgnoreCase(value))
        return Long.toString(date.getTime());

      // The same preference style is used for the date and the time parts.
      int iFormat = PersonUtil.getPreferenceDateFormatValue(context);

      if ("date".equalsIgnoreCase(value))
        formatter = DateFormat.getDateInstance(iFormat, locale);
      else if ("time".equalsIgnoreCase(value))
        formatter = DateFormat.getTimeInstance(iFormat, locale);
      else if ("datetime".equalsIgnoreCase(value))
        formatter = DateFormat.getDateTimeInstance(iFormat, iFormat, locale);

      // The user's time zone preference wins; the session time zone is used when it is empty.
      String pref = PersonUtil.getActualTimeZonePreference(context);

      formatter.setTimeZone(
          TimeZone.getTimeZone(ENOXMiscTools.isNullOrEmpty(pref) ? context.getSession().getTimezone() : pref));

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return formatter.format(date);
  }


  /**
   * Returns, per object ID, stream data for each file stored in the requested formats. Only
   * business objects are handled: the first ID decides, and a connection gives an empty map. File
   * names are collected as proxies, turned into URLs in one call, then grouped by object ID.
   */
  @Override
  public Map<String, List<ENOXStreamFileData>> getFileData(ENOXContext x, List<String> ids, Set<String> format)
      throws ENOXException {
    Context context = (Context) x.getContext();
    Map<String, List<ENOXStreamFileData>> ret = new HashMap<String, List<ENOXStreamFileData>>();

    try {
      boolean isBus = isBus(context, ids.iterator().next());

      if (!isBus)
        return ret;

      ArrayList<BusinessObjectProxy> busProxies = new ArrayList<>();

      Set<String> queryWhere = getSelectablesImageFormats(format);
      StringList queryBuSelects = new StringList();

      queryBuSelects.addAll(queryWhere);
      queryBuSelects.add(PHYSICAL_ID);

      List<?> mapList = DomainObject.getInfo(context,
          ids.toArray(new String[ENOXERKernelTools.toStringList(ids).size()]),
          queryBuSelects, queryWhere);

      for (Iterator<?> iterator = mapList.iterator(); iterator.hasNext();) {
        Map<?, ?> m = (Map<?, ?>) iterator.next();
        String id = (String) m.get(PHYSICAL_ID);

        for (String formatItem : format) {
          // Each format key matches a select built by getSelectablesImageFormats; empty file names
          // are skipped.
          StringList fileNames = (StringList) m.get("format[" + formatItem + "].file.name");

          if (fileNames != null && !fileNames.isEmpty()) {
            for (Iterator<?> iterator2 = fileNames.iterator(); iterator2.hasNext();) {
              String fileName = (String) iterator2.next();

              if (fileName.isEmpty())
                continue;


              BusinessObjectProxy proxy = new BusinessObjectProxy(id, formatItem, fileName);
              busProxies.add(proxy);
            }
          }
        }
      }

      if (!busProxies.isEmpty()) {
        String urls[] = FileURL.getFileURLs(context, context.getCustomData("mcsUrl"),
            busProxies, new FileURLDefaultPolicy());
        // URLs are read in the order of busProxies, so proxy i goes with URL i.
        for (int i = 0; i < urls.length; i++) {
          BusinessObjectProxy proxy = busProxies.get(i);
          ENOXStreamFileData fileData = new ENOXStreamFileData(proxy.getFormat(), proxy.getFileName(), urls[i]);
          String index = proxy.getOID();

          if (ret.containsKey(index))
            ret.get(index).add(fileData);
          else {
            List<ENOXStreamFileData> l = new ArrayList<>();
            l.add(fileData);
            ret.put(proxy.getOID(), l);
          }
        }
      }

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

    return ret;
  }

  /**
   * Builds "format[X].file.name" for each format X, keeping the input order.
   */
  private Set<String> getSelectablesImageFormats(Set<String> formats) {
    Set<String> ret = new LinkedHashSet<>();

    for (Iterator<String> iterator = formats.iterator(); iterator.hasNext();) {
      String extension = (String) iterator.next();
      String formatString = "format[" + extension + "].file.name";

      ret.add(formatString);
    }

    return ret;
  }

  @Override
  public String getDefaultMask(ENOXContext xcontext, ENOXCommonConstants.KindOfMetaType fromType) {
    String maskString = "";
    if (fromType == null)
      return PUBLIC_DEFAULT_BUS_MASK;

    maskString =
        ENOXCommonConstants.KindOfMetaType.root.equals(fromType) ? PUBLIC_DEFAULT_BUS_MASK
            : ENOXCommonConstants.KindOfMetaType.content.equals(fromType)
                ? PUBLIC_DEFAULT_REL_MASK
                : PUBLIC_DEFAULT_EXT_MASK;

    return maskString;
  }

  /**
   * A business object ID counts as a root and any other ID as a content; isBus raises an error for
   * IDs it cannot print.
   */
  @Override
  public ENOXCommonConstants.KindOfMetaType getObjectKindOf(ENOXContext xcontext, String objectIds) throws ENOXException {
    boolean isBus = isBus((Context) xcontext.getContext(), objectIds);
    return isBus ? ENOXCommonConstants.KindOfMetaType.root : ENOXCommonConstants.KindOfMetaType.content;
  }


  /**
   * Runs an index search for a stereotype through ENOXERInfraIndexManager. A non-empty stereotype
   * must have search activated or a 500 is raised, wrapped by the catch; an empty stereotype skips
   * that check. The legacy format is used when multi-values are not read as tables.
   */
  @Override
  public ENOXJsonObjectBuilder getIndexSearch(ENOXContext xcontext, HttpServletRequest request,
      String stereotype, int skip, int top,
      String searchClause, java.util.Set<String> attributes, String sortBy)
      throws ENOXException {

    Context context = (Context) xcontext.getContext();
    ENOXJsonObjectBuilder json = null;

    try {
      ENOCorpusRegistryManager crsManager = ENOCorpusRegistryManager.getRegistryManager();
      if (!ENOXMiscTools.isNullOrEmpty(stereotype) && !crsManager.isSearchActivated(xcontext, stereotype))
        throw new ENOXException(500,
            _internalResourceBundle.getTranslation(context, "CRS.common.InternalError"),
            "Search not available for the type" + stereotype);

      json = new ENOXJsonObjectBuilder();

      ENOXERInfraIndexManager manager = new ENOXERInfraIndexManager(xcontext, stereotype);
      manager.setUseLegacyFormat(!_useTableForMVA);

      return manager.getERSearch(skip, top, searchClause, attributes, sortBy);

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }
  }


  /**
   * These keys match selects that getObjectFromSelects always adds, so its results can be read
   * with them.
   */
  @Override
  public String getObjectUIDSelectableKey() throws ENOXException {
    return PHYSICAL_ID;
  }

  @Override
  public String getObjectTypeSelectableKey() throws ENOXException {
    return "type";
  }

  /**
   * Logs one MODIFY user fact holding an Update event: for a root the business object itself, for
   * a content the connection with its from end as owner and its to end as instance.
   */
  @Override
  public void addChangeLogEntry(ENOXContext xcontext, String id, boolean root) throws ENOXException {
    if (root)
      addChangeLogEntryRoot(xcontext, id);
    else
      addChangeLogEntryContent(xcontext, id);
  }


  /**
   * The event is logged between beginUserfact and endUserfact and carries the user fact ID, so the
   * three calls must keep this order.
   */
  private void addChangeLogEntryRoot(ENOXContext xcontext, String busId) throws ENOXException {

    Context context = (Context) xcontext.getContext();

    try {
      Map<String, Object> map = new HashMap<>();
      StringList selects = new StringList();
      selects.add("physicalid");
      selects.add("logicalid");
      selects.add("majorid");
      selects.add("type");

      map = (Map<String, Object>) DomainObject.getInfo(context, new String[] {busId}, selects).get(0);

      String userFactID =
          LWCServices.beginUserfact(context, "MODIFY", "");
      List<LWCEvent> lwcevents = new ArrayList<>(3);
      LWCEvent lwcEventBusObject = new LWCEvent((String) map.get("physicalid"),
          (String) map.get("logicalid"), (String) map.get("majorid"),
          (String) map.get("type"),
          false, "Update", "");
      lwcEventBusObject.setUserfactId(userFactID);
      lwcevents.add(lwcEventBusObject);
      LWCServices.logEvents(context, lwcevents);
      LWCServices.endUserfact(context);
    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }
  }

  /**
   * The connection's IDs and those of both ends are read in one getInfo call; unlike the root
   * entry, the event is built with true and gets owner and instance ends.
   */
  private void addChangeLogEntryContent(ENOXContext xcontext, String relationshipId) throws ENOXException {
    Context context = (Context) xcontext.getContext();

    try {
      Map<String, Object> map = new HashMap<>();
      StringList selects = new StringList();
      selects.add("physicalid");
      selects.add("logicalid");
      selects.add("majorid");
      selects.add("type");
      selects.add("from.physicalid");
      selects.add("from.logicalid");
      selects.add("from.majorid");
      selects.add("from.type");
      selects.add("to.physicalid");
      selects.add("to.logicalid");
      selects.add("to.majorid");
      selects.add("to.type");

      map = (Map<String, Object>) DomainRelationship.getInfo(context,
          new String[] {relationshipId}, selects).get(0);

      String userFactID =
          LWCServices.beginUserfact(context, "MODIFY", "");
      List<LWCEvent> lwcevents = new ArrayList<>(3);
      LWCEvent lwcEventBusObject = new LWCEvent((String) map.get("physicalid"),
          (String) map.get("logicalid"), (String) map.get("majorid"),
          (String) map.get("type"),
          true, "Update", "");
      lwcEventBusObject.setInstanceOf((String) map.get("to.physicalid"),
          (String) map.get("to.logicalid"),
          (String) map.get("to.majorid"), (String) map.get("to.type"));
      lwcEventBusObject.setOwner((String) map.get("from.physicalid"),
          (String) map.get("from.logicalid"),
          (String) map.get("from.majorid"),
          (String) map.get("from.type"));
      lwcEventBusObject.setUserfactId(userFactID);
      lwcevents.add(lwcEventBusObject);
      LWCServices.logEvents(context, lwcevents);
      LWCServices.endUserfact(context);
    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }
  }


  /**
   * Checks the given items against the meta type's classes where clause in one MQL evaluate call.
   * It returns true without checking when there is no where clause, when the kind is neither root
   * nor content, or when the backend type has neither prefix. Any "false" in the lowercased output
   * makes the result false.
   */
  @Override
  public boolean validateWhereClause(ENOXContext xcontext, String metaType, String... preds) throws ENOXException {
    Context context = (Context) xcontext.getContext();

    try {
      ENOCorpusRegistryManager crsManager = ENOCorpusRegistryManager.getRegistryManager();
      String whereExpr = crsManager.getClassesWhere(xcontext, metaType);

      if (ENOXMiscTools.isNullOrEmpty(whereExpr))
        return true;

      ENOXCommonConstants.KindOfMetaType kind = crsManager.getKindOfType(xcontext, metaType);
      String beType = crsManager.getBETypeFromMetaType(xcontext, metaType);
      boolean isBus = beType.startsWith("type_");
      boolean isRel = beType.startsWith("relationship_");

      boolean bus = (ENOXCommonConstants.KindOfMetaType.root.equals(kind)
          || ENOXCommonConstants.KindOfMetaType.content.equals(kind));

      if (!bus || (!isBus && !isRel))
        return true;

      // Example: two items on a type_ meta type give "evaluate expression $1 on businessobject $2
      // on businessobject $3", with arguments where clause, item 1 and item 2.
      String onString = isBus ? " on businessobject $" : " on relationship $";
      List<String> args = new ArrayList<>(preds.length + 1);
      args.add(whereExpr);

      StringBuilder command = new StringBuilder();
      command.append("evaluate expression $1");

      for (int i = 0; i < preds.length; i++) {

        command.append(onString).append(i + 2);
        args.add(preds[i]);
      }

      String res = MqlUtil.mqlCommand(context, command.toString(), args.toArray(new String[0]));
      res = res.toLowerCase();
      return res.indexOf("false") == -1;

    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }

  }


  /**
   * Changes this instance's reading mode for later calls; see the field for its effects.
   */
  @Override
  public void setMultivalueAsTable(boolean val) {
    _useTableForMVA = val;

  }

  @Override
  public boolean getMultivalueAsTable() {
    return _useTableForMVA;
  }


  /**
   * Delegates to a fetch manager built for the meta type and returns its pair unchanged.
   */
  @Override
  public ENOXPair<Integer, ENOXJsonObjectBuilder> getIndexFetch(
      ENOXContext xcontext, String stereotypeMetatype, String searchClause, Set<String> attributes,
      List<String> formats)
      throws ENOXException {

    ENOXERInfraIndexFetchManager fetchManager = new ENOXERInfraIndexFetchManager(xcontext, stereotypeMetatype);

    ENOXPair<Integer, ENOXJsonObjectBuilder> ret = fetchManager.getFetchResult(searchClause, attributes, formats);

    return ret;
  }

  /**
   * Treats the input as UTC and converts it to the user's preferred zone, or to the session zone
   * when no preference is set. Example: with a preference zone two hours ahead of UTC, 10:00
   * becomes 12:00.
   */
  private LocalDateTime getLocaleTime(Context context, LocalDateTime universaldate) throws ENOXException {
    String pref;

    try {
      pref = PersonUtil.getActualTimeZonePreference(context);
    } catch (Exception e) {
      throw new ENOXExceptionER(context, e);
    }
    String timeZone = ENOXMiscTools.isNullOrEmpty(pref) ? context.getSession().getTimezone() : pref;
    return universaldate.atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.of(timeZone)).toLocalDateTime();
  }


}
