package com.lanvebex.enovia.xapps.services.ER.implementations;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERIndexResultParser;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERIndexResultTemplate;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERSearchUtil;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.Order;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Runs index searches for a meta type through the federated search and
 * formats the hits as a JSON reply.
 */
public class ENOXERInfraIndexManager {

  protected static final XLogger _log = XLoggerFactory.getXLogger(ENOXERInfraIndexManager.class);

  private static final String INDEX_SOURCE = "3dspace";

  public static final String CLASSPREDICATES = "classPredicates";
  public static final String CLASSNAME = "className";
  public static final String VOCABULARYPREDICATEINFO = "vocabularyPredicateInfo";
  public static final String NAME = "name";
  public static final String URI = "uri";
  public static final String INFOS = "infos";
  public static final String HITS = "hits";
  public static final String NHITS = "nhits";
  public static final String KIND = "kind";
  public static final String LINEAGE = "lineage";
  public static final String DIMENSION = "dimension";
  public static final String MANIPULATIONUNIT = "manipulationUnit";
  public static final String PREDICATES = "resources/6WVocab/access/Predicates";
  public static final String FEDERATEDSEARCH = "cvservlet/search";
  public static final String DSLOGINTICKET = "x-3dslogin-ticket";
  public static final String HOSTNAME = "hostname";
  public static final String ROOTURI = "rootURI";
  public static final String EDITATTRIBUTES = "resources/v1/collabServices/attributes/op/update";
  public static final String SECURITYCONTEXT = "securitycontext";

  public static final String POST = "POST";
  public static final String PUT = "PUT";

  public static final String RESULTS = "results";

  public static final String URL = "url";
  public static final String ORGANIZATION = "organization";
  public static final String PROJECT = "project";
  public static final String RC = "rc";
  public static final String HTTPS = "https://";
  public static final String SLASH = "/";
  public static final String COOKIE = "cookie";
  public static final String CUSTOMER_FIELD = "dsmveno:CustomerAttributes";

  private static int DEFAULT_TOP = 50;

  private boolean _UseLegacyFormat = true;
  private boolean _ExportNLSLabels = true;
  private ENOXContext _xContext;
  private Context _Context;
  private String _MetaType;
  private String _ActualBEType;

  static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

  private static List<String> INDEX_SOURCE_LIST = Collections.singletonList(INDEX_SOURCE);

  /**
   * Class constructor
   *
   * @param xContext
   *            : Essential Context info (tenant, lang...)
   * @param metaType
   *            : MetaType (governance) we are looking configuration for
   * @throws ENOXException
   */
  public ENOXERInfraIndexManager(ENOXContext xContext, String metaType) throws ENOXException {
    // Looks up the backend type for the meta type once, so every later query and template uses the
    // same resolved name. Fails with a 500 when the registry has none for it.
    _log.entry(new Object[] { metaType });
    this._xContext = xContext;
    this._Context = (Context) this._xContext.getContext();
    _MetaType = metaType;
    try {
      _ActualBEType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(_xContext, _MetaType);
      _log.debug(_ActualBEType);
      // An empty backend type is treated as an invalid meta type rather than an internal fault, so
      // the message names the type.
      if (ENOXMiscTools.isNullOrEmpty(_ActualBEType)) {
        throw new ENOXException(500, _internalResourceBundle.getTranslation(xContext, "CRS.common.InternalError", new String[0]), new StringBuilder("Provided type ").append(metaType).append(" is not valid.").toString());
      } else if (this._ActualBEType.indexOf("type_") > -1) {
        _ActualBEType = PropertyUtil.getSchemaProperty(_Context, _ActualBEType);
      } else if (this._ActualBEType.indexOf("relationship_") > -1) {
        _ActualBEType = PropertyUtil.getSchemaProperty(_Context, _ActualBEType);
      } else if (this._ActualBEType.indexOf("virtual_") > -1) {
        // Virtual types have no schema entry, so only the marker is removed. For example
        // "virtual_Foo" becomes "Foo".
        _ActualBEType = _ActualBEType.replace("virtual_", "");
      }
    } catch (ENOXException e) {
      _log.catching(e);
      throw e;
    } catch (Exception e) {
      _log.catching(e);
      throw new ENOXException(500, _internalResourceBundle.getTranslation(this._xContext, "CRS.common.InternalError", new String[0]), new StringBuilder("Search Failed due to error").append(": ").append(e.getMessage()).toString(), e);
    }
    _log.exit(_ActualBEType);
  }

  /**
   * API to perform an Index Search for the meta type of this manager
   *
   * @param start
   *            : Rank of the first item search, following the order param.
   * @param nResults
   *            : Number of rank to retrieve.
   * @param mask
   *            : Mask Label that has been configured for the UI widget.
   * @param fields
   *            : list of ad hoc attrs required
   * @param query
   *            : Client constraints expression
   * @return JsonObject reply
   * @throws ENOXException
   */
  public ENOXJsonObjectBuilder getERSearch(int start, int nResults, String mask, Set<String> fields, String query) throws ENOXException {
    // The query is rebuilt on each call, so registry changes to types or filters apply to the next
    // search.
    String indexQuery = this.getSearchQuery(_xContext, _ActualBEType, _MetaType, query);
    return fetchWithIndexSearch(start, nResults, mask, fields, indexQuery);
  }

  /**
   * Build an Index Query, in the public form for public root meta types and
   * in the non-public form otherwise.
   *
   * @param xContext
   * @param actualBEType
   * @param metaType
   * @param query
   * @return Query String
   * @throws ENOXException
   */
  private String getSearchQuery(ENOXContext xContext, String actualBEType, String metaType, String query) throws ENOXException {
    String indexQuery = null;
    ENOCorpusRegistryManager regMgr = ENOCorpusRegistryManager.getRegistryManager();
    // The public form is used only when the meta type is both a root kind and public. Every other
    // case gets the taxonomy form.
    if (ENOXCommonConstants.KindOfMetaType.root.equals(regMgr.getKindOfType(xContext, metaType)) && regMgr.isPublic(xContext, metaType)) {
      indexQuery = getSearchQueryPublic(query, null);

    } else {
      indexQuery = getSearchQueryNonPublic(query, null);
    }
    return indexQuery;
  }

  /**
   * Get the Full Query to be used along with PIDs, filtering on the public
   * search types of the meta type.
   *
   * @param xQuery
   * @param pidList
   * @return Query String
   * @throws ENOXException
   */
  protected String getSearchQueryPublic(String xQuery, List<String> pidList) throws ENOXException {
    // Result shape: (type:"A" OR type:"B") AND (registry filter) AND (client query) AND
    // (physicalid:"p1" OR physicalid:"p2"). Each clause after the first appears only when its
    // input is present.
    String query = null;

    try {
      ENOXERSearchUtil indexerUtil = new ENOXERSearchUtil();
      Set<String> listTypes = indexerUtil.getSearchQueryTypesPUBLIC(this._xContext, _MetaType);
      List<String> listTypeQuery = new ArrayList<>();
      for (Iterator iterator = listTypes.iterator(); iterator.hasNext();) {
        String type = (String) iterator.next();
        type = new StringBuilder("type:\"").append(type).append("\"").toString();
        listTypeQuery.add(type);
      }
      StringBuilder typeQuery = new StringBuilder("(");
      typeQuery.append(FrameworkUtil.join(StringList.asList(listTypeQuery), " OR "));
      typeQuery.append(")");
      // if any filtering condition is set in registry, append it to the search
      // query
      String filteringClause = ENOCorpusRegistryManager.getRegistryManager().getIndexClassesWhere(_xContext, _MetaType);
      // A blank or whitespace-only registry filter adds nothing, so it never yields an empty "()"
      // clause.
      if (filteringClause != null && !"".equals(filteringClause.trim())) {
        typeQuery.append(" AND (" + filteringClause.trim() + ")");
      }
      query = typeQuery.toString();
      // A client query of "*" (in any case) means "no constraint" and adds no clause.
      if (!ENOXMiscTools.isNullOrEmpty(xQuery) && !xQuery.equalsIgnoreCase("*")) {
        query = new StringBuilder(query).append(" AND (").append(xQuery).append(")").toString();
      }

      if (!ENOXMiscTools.isObjectNullOrEmpty(pidList)) {
        List<String> listPidQuery = new ArrayList();
        for (Iterator iterator = pidList.iterator(); iterator.hasNext();) {
          String pid = (String) iterator.next();
          pid = new StringBuilder("physicalid:\"").append(pid).append("\"").toString();
          listPidQuery.add(pid);
        }
        StringBuilder PIDQuery = new StringBuilder("(");
        PIDQuery.append(FrameworkUtil.join(StringList.asList(listPidQuery), " OR "));
        PIDQuery.append(")");
        query = new StringBuilder(query).append(" AND ").append(PIDQuery).toString();
      }

    } catch (Exception e) {
      // Any failure while building the query, including registry lookups, is reported as an
      // ENOXExceptionER.
      throw new ENOXExceptionER(this._Context, e);
    }
    return query;
  }

  /**
   * Get the Full Query to be used along with PIDs, filtering on the type
   * taxonomies of the meta type.
   *
   * @param xQuery
   * @param pidList
   * @return Query String
   * @throws ENOXException
   */
  protected String getSearchQueryNonPublic(String xQuery, List<String> pidList) throws ENOXException {
    // Matches everything under the backend type's taxonomy, so subtypes are included.
    StringBuilder query = new StringBuilder("(").append("flattenedtaxonomies:\"types/" + this._ActualBEType + "\"");

    ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
    // The registry returns extra classes as a comma-separated list. Each entry is trimmed. Blank
    // entries and entries equal to the backend type are skipped, so the base clause is not
    // repeated. For example, with type "Part" and classes "Part, Doc" the query is
    // (flattenedtaxonomies:"types/Part" OR flattenedtaxonomies:"types/Doc").
    String indexClass = registryManager.getClassesTypes(_xContext, _MetaType);
    if (indexClass != null) {
      String[] allTHreltypes = indexClass.split(",");
      for (int i = 0; i < allTHreltypes.length; i++) {
        String rfaType = allTHreltypes[i].trim();
        if ("".equals(rfaType) || rfaType.equals(this._ActualBEType))
          continue;

        // Only symbolic names starting with "type_" or "relationship_" go through the schema
        // lookup. Other entries are used as written.
        rfaType = (!rfaType.startsWith("type_") && !rfaType.startsWith("relationship_")) ? rfaType : PropertyUtil.getSchemaProperty(_Context, rfaType);
        query.append(" OR flattenedtaxonomies:\"types/").append(rfaType).append("\"");
      }
    }
    query.append(")");
    // if any filtering condition is set in registry, append it to the search query
    String filteringClause = registryManager.getIndexClassesWhere(_xContext, _MetaType);
    if (filteringClause != null && !"".equals(filteringClause.trim())) {
      query.append(" AND (").append(filteringClause.trim()).append(")");
    }
    if (!ENOXMiscTools.isNullOrEmpty(xQuery) && !xQuery.equalsIgnoreCase("*")) {
      query = new StringBuilder(query).append(" AND (").append(xQuery).append(")");
    }

    if (!ENOXMiscTools.isObjectNullOrEmpty(pidList)) {
      List<String> listPidQuery = new ArrayList();
      for (Iterator iterator = pidList.iterator(); iterator.hasNext();) {
        String pid = (String) iterator.next();
        pid = new StringBuilder("physicalid:\"").append(pid).append("\"").toString();
        listPidQuery.add(pid);
      }
      StringBuilder PIDQuery = new StringBuilder("(");
      PIDQuery.append(FrameworkUtil.join(StringList.asList(listPidQuery), " OR "));
      PIDQuery.append(")");
      query = new StringBuilder(query).append(" AND ").append(PIDQuery);
    }
    return query.toString();
  }

  /**
   * No longer implemented.
   *
   * @param start
   * @param nResults
   * @param mask
   * @param fields
   * @param query
   * @param legacy
   * @return always null
   * @throws ENOXException
   */
  @Deprecated
  public ENOXJsonObjectBuilder fetchWithIndexSearch(int start, int nResults, String mask, Set<String> fields, String query, boolean legacy) throws ENOXException {
    // Kept for callers of the old signature. Always returns null and ignores every argument.
    return null;
  }

  /**
   * get Result from Federated Search
   *
   * @param start
   *            rank of the first item search, following the order param, 0 otherwise
   * @param nResults
   *            number of rank to retrieve, DEFAULT_TOP when not positive
   * @param mask
   *            Address the MQL & MxEntity Masks
   * @param fields
   *            Address the OutputerIndex Fields
   * @param query
   *            index query expression
   * @return JsonObject reply
   * @throws ENOXException
   */
  private ENOXJsonObjectBuilder fetchWithIndexSearch(int start, int nResults, String mask, Set<String> fields, String query) throws ENOXException {
    ENOXJsonObjectBuilder xBuilder = new ENOXJsonObjectBuilder();
    try {
      ENOXERIndexResultTemplate template = new ENOXERIndexResultTemplate(_xContext, _ActualBEType);

      JSONAnswer answer;
      SearchQueryParam paramv10 = new SearchQueryParam();
      CVSearch search = new CVSearch(_Context);

      // Mask and fields must be added before buildStructuredTemplate, because the selectables are
      // read from the built template.
      if (!ENOXMiscTools.isNullOrEmpty(mask))
        template.addMask(mask);

      if (!ENOXMiscTools.isObjectNullOrEmpty(fields))
        template.addFields(fields);

      // add the cestamp when it is activated for the meta type
      if (ENOCorpusRegistryManager.getRegistryManager().isCEstampActivated(_xContext, this._MetaType)) {
        template.addcestamp();
      }

      template.buildStructuredTemplate();

      List<String> selectables = template.getSelectables();

      _log.trace(selectables.toString());
      String locale = this._Context.getSession().getLanguage();
      // When the context has no tenant, the search runs under "OnPremise".
      String tenant = (ENOXMiscTools.isNullOrEmpty(this._Context.getTenant()) ? "OnPremise" : this._Context.getTenant());
      // The label combines the user and the current time in milliseconds, which tells calls apart
      // in search traces.
      String callerName = new StringBuilder("ENOXRestInfra").append("-").append(this._Context.getUser()).append("-")
          .append(System.currentTimeMillis()).toString();
      paramv10.setQuery(query);
      paramv10.setTenant(tenant);
      paramv10.setWithNLS(this._ExportNLSLabels);
      paramv10.setLocale(locale);
      paramv10.setSelectPredicate(selectables);
      paramv10.setSource(INDEX_SOURCE_LIST);
      paramv10.setLabel(callerName);
      // A fixed ascending sort on the identifier keeps the order the same across calls, so paging
      // with start returns consistent slices.
      paramv10.setOrderField("ds6w:identifier");
      paramv10.setOrderBy(Order.asc);
      // A zero or negative count falls back to DEFAULT_TOP (50), and a negative start is clamped
      // to 0. For example, (start -5, nResults 0) asks for the first 50 hits.
      paramv10.setNresults((nResults > 0 ? nResults : DEFAULT_TOP));
      paramv10.setStart((start > 0 ? start : 0));
      answer = search.run(paramv10);

      List<JSONHit> results = (List<JSONHit>) (List) answer.results;
      ENOXJsonArrayBuilder jMembers = new ENOXJsonArrayBuilder();
      // The parser reads the facets and the legacy-format flag for every hit, so both must be set
      // before the loop.
      ENOXERIndexResultParser parser = new ENOXERIndexResultParser(_xContext, template, answer.facets, _UseLegacyFormat);
      for (JSONHit jsonHit : results) {
        List<JSONHit.HitAttribute> attributes = jsonHit.attributes;
        jMembers.add(parser.getJsonResponse(attributes));
      }
      // This counts only the hits returned in this page, not all matches of the query.
      xBuilder.add("totalItems", answer.results.size());
      xBuilder.add("member", jMembers);

      if (this._ExportNLSLabels) {
        // Labels are built only when a mask or fields were requested. Otherwise the reply has no
        // nlsLabel key.
        if (!ENOXMiscTools.isNullOrEmpty(mask) || !ENOXMiscTools.isObjectNullOrEmpty(fields)) {
          xBuilder.add("nlsLabel", nlsLabels(_xContext, mask, fields));
        }
      }
    } catch (ENOXException ex) {
      throw ex;
    } catch (Exception e) {
      // Every error other than ENOXException becomes a 500 with a fixed message, and the cause is
      // kept.
      throw new ENOXException(500, "The Search service returned an error", e);
    }

    return xBuilder;
  }

  /**
   * Build the NLS labels of the mask dictionary and of the requested fields.
   *
   * @param xContext
   * @param mask
   * @param fields
   * @return NLS labels as JsonObject
   * @throws ENOXException
   */
  public static JsonObject nlsLabels(ENOXContext xContext, String mask, Set<String> fields) throws ENOXException {
    // Combines the mask dictionary entries with the field dictionary entries into one array, then
    // builds labels through an ENOXMask named after the given mask.
    Map<String, Map<String, String>> nlsLabels = null;
    try {
      ENOXJsonArrayBuilder builder = new ENOXJsonArrayBuilder();
      if (!ENOXMiscTools.isNullOrEmpty(mask)) {
        // Every entry of the mask dictionary is kept, in registry order.
        List<JsonValue> maskDictionnary = ENOCorpusRegistryManager.getRegistryManager().getMaskDictionary(xContext, mask);
        for (Iterator iterator = maskDictionnary.iterator(); iterator.hasNext();) {
          JsonValue value = (JsonValue) iterator.next();
          builder.add(value);
        }
      }
      if (!ENOXMiscTools.isObjectNullOrEmpty(fields)) {
        Map<String, JsonObject> fieldsDictionnary = ENOCorpusRegistryManager.getRegistryManager().getFieldsDictionary(xContext, fields);
        for (Map.Entry<String, JsonObject> jsonEntry : fieldsDictionnary.entrySet()) {
          // Only dictionary entries whose key is among the requested fields are kept, even if the
          // registry returns more.
          if (fields.contains(jsonEntry.getKey())){
            builder.add(jsonEntry.getValue());
          }
        }
      }
      return ENOXMiscTools.getJsonObject(ENOXNLSLabel.getNLSLabel(xContext, new ENOXMask(xContext, ENOXMiscTools.getJsonArray(builder), mask), new ENOXJsonObjectBuilder()));
    } catch (Exception e) {
      // Any failure, including a registry lookup, is wrapped as an ENOXExceptionER on the
      // underlying context.
      throw new ENOXExceptionER((Context) xContext.getContext(), e);
    }
  }

  public boolean getUseLegacyFormat() {
    return _UseLegacyFormat;
  }

  /**
   * Takes effect on the next search, because the parser is created for each call.
   */
  public void setUseLegacyFormat(boolean useLegacyFormat) {
    _UseLegacyFormat = useLegacyFormat;
  }

}
