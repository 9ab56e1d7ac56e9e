/*
 * Finds objects through a full-text index search or fetch, a database query, or a relationship
 * expansion, and turns the results into Datacollection and Dataobject trees. Each finder first
 * builds objects that carry only ids (plus any index attributes), then hands them to the print
 * family. print collects object and relationship ids, turns the Selectable list into ADK select
 * strings, fetches values through PrintInfo and writes them back with toDataobject. print either
 * updates the given objects in place or builds new ones; each output list keeps one entry per
 * input, with null for unprinted objects when new ones are built, so callers pair results by
 * position. PrintInfo splits large id lists across a ForkJoinPool when a chunk size is requested.
 * MQL-based helpers list type and interface derivatives and parent types, and ownership data is
 * turned into owner entries.
 */
package com.lanvebex.enovia.e6wv2.foundation.db;

import com.lanvebex.cv.query.fetch.CVFetch;
import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandRelData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.calnera.apps.domain.DomainAccess;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A holder of static methods only. Implementing ServiceConstants brings constants such as
 * SELECTABLE_OBJECTID and SELECTABLE_POLICY into scope unqualified, since neither is declared
 * here.
 */
public class ObjectUtil implements ServiceConstants {
  private static final XLogger _log = XLoggerFactory.getXLogger(ObjectUtil.class);

  // Context attribute key
  private static final String KEY_INDEX_RUNNING = "3DIndexUp";
  // Selects
  public static final Select SELECTABLE_OWNERSHIP_ORGS = new Select("orgnization", "ownership.organization", null, null, true);
  /**
   * Ownership selects used by getSOVs and getCoOwnersSOVs; after printing, values are read back
   * under each select's getName(), so the name is the key in the data element map.
   */
  public static final Select SELECTABLE_OWNERSHIP_PROJECTS = new Select("project", "ownership.project", null, null, true);
  /**
   * This select has no expression and is never passed to print; only its name is used, as the
   * element key for the user id that getSOVs and getCoOwnersSOVs derive from a project value.
   */
  public static final Select SELECTABLE_OWNERSHIP_PERSON = new Select("person", "", null, null, true);
  public static final Select SELECTABLE_OWNERSHIP_COMMENTS = new Select("comment", "ownership.comment", null, null, true);
  public static final Select SELECTABLE_OWNERSHIP_ACCESSES = new Select("access", "ownership.access", null, null, true);
  /**
   * Ownership comment value that getCoOwnersSOVs requires before it reports an entry as a
   * co-owner.
   */
  public static final String CO_OWNER_COMMENT = "co-owner";

  protected static final String PREDICATE_BUSTYPE = "ds6w:what/ds6w:type";

  protected static final String INDEX_SOURCE = "3dspace";

  /**
   * Default source list for index searches, filled once in the static block below with
   * INDEX_SOURCE; indexQuery uses it whenever the request names no services.
   */
  protected static List<String> INDEX_SOURCE_LIST = new ArrayList<String>(1);
  static {
    INDEX_SOURCE_LIST.add(INDEX_SOURCE);
  }

  /*
   * Query indexed objects
   */
  public static Datacollection indexQuery(Context context, IndexQueryData params, List<Selectable> selects) throws FoundationException
  {
    // Same as the four-argument form with printData false, so icon and preview URLs from the hits
    // are not kept.
    return indexQuery(context, params, selects, false);
  }

  /*
   * Query indexed objects
   */
  public static Datacollection indexQuery(Context context, IndexQueryData params, List<Selectable> selects, boolean printData) throws FoundationException
  {
    boolean withIcons = true;
    // The facet flag is false here, so the result also gets a summary object. The withIcons value
    // does not reach processSearchResults; the printData argument fills that position instead.
    Datacollection dataCollection = indexQuery(context, params, withIcons, printData, false);

    // Use the print method for any requested additional data.
    if ((selects != null) && (!selects.isEmpty()))
    {
      // print runs in mixed mode, which writes select values into the same Dataobjects the search
      // returned rather than new ones, so its return value is not needed and the hit data stays in
      // place.
      ObjectUtil.print(context, dataCollection, null, selects, true);
    }

    return dataCollection;
  }

  /*
   * Query indexed objects
   */
  private static Datacollection indexQuery(Context context, IndexQueryData params, boolean withIcons, boolean printData, boolean isGetFacets) throws FoundationException
  {
    // Every failure in this block is rewrapped as a FoundationException, including the
    // FoundationUserException thrown for an invalid skip or limit.
    try
    {
      Datacollection dataCollection;
      // Collects the query clauses; they are joined with AND further down, and a request made only
      // of wildcards adds none.
      List<String> query = new ArrayList<String>(3);
      JSONAnswer answer;
      SearchQueryParam searchParams;
      CVSearch search;
      String terms;
      String[] indexFields;

      //
      // Search keywords
      //
      terms = params.getKeyword().replaceAll("(\\s|\\*)*\\*", "*");
      // The regex collapses any run of spaces and asterisks that ends in an asterisk into a single
      // '*'; for example "foo * *" becomes "foo*" and "  *" becomes "*". A keyword that reduces to
      // just '*' adds no clause.
      if (!"*".equals(terms))
      {
        query.add("(" + terms + ")");
      }

      //
      // Search type patterns
      //
      if (!"*".equals(params.getTypePattern()))
      {
        StringBuffer pattern = new StringBuffer();
        pattern.append("(");
        // Types are split on commas without trimming, and each becomes a taxonomy clause OR-ed
        // with the rest; "A,B" gives (flattenedtaxonomies:"types/A" OR
        // flattenedtaxonomies:"types/B").
        String[] types = params.getTypePattern().split(",");
        List<String> tmp = new ArrayList<String>(types.length);
        for (String type : types)
        {
          tmp.add(new String("flattenedtaxonomies:\"types/" + type + "\""));
        }
        pattern.append(StringUtil.join(tmp, " OR "));
        pattern.append(")");
        query.add(pattern.toString());
      }

      //
      // Search physical ids
      //
      if (!params.getPhysicalIds().isEmpty())
      {
        // Ids ["x","y"] become (physicalid:x OR physicalid:y), so any listed id matches.
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append("physicalid:");
        sb.append(StringUtil.join(params.getPhysicalIds(), " OR physicalid:"));
        sb.append(")");
        query.add(sb.toString());
      }

      //
      // Where expression
      //
      if (!params.getWhereExpression().isEmpty())
      {
        // The where expression is added verbatim as its own clause.
        query.add(params.getWhereExpression());
      }

      // Translate the wildcards.
      terms = StringUtil.join(query, " AND ").replaceAll("(\\s|\\*)*\\*", "*");

      //
      // Validate skip
      //
      if (params.getSkip().intValue() < 0)
      {
        // By this point the clauses are joined with AND and the same wildcard collapse is applied
        // to the whole query. A negative skip is rejected with a message translated for the
        // context locale.
        String invalidSkip = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidSkip", context.getLocale());
        throw new FoundationUserException(invalidSkip);
      }

      //
      // Validate top
      //
      if ((params.getLimit().intValue() <= 0) || (params.getLimit().intValue() > 1000))
      {
        // The limit must lie in 1..1000 inclusive; 0 or 1001 both raise the translated error.
        String invalidTop = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidTop", context.getLocale());
        throw new FoundationUserException(invalidTop);
      }

      //
      // Setup params
      //
      String[] _fields = { "resourceid" };
      // Search hits only need resourceid, which processSearchResults turns into the Dataobject id;
      // the fetch path also asks for ds6w:kind.
      indexFields = _fields;
      searchParams = new SearchQueryParam();
      // A tenant in the request overrides the context's tenant.
      searchParams.setTenant((params.getTenant() != null ? params.getTenant() : context.getTenant()));
      searchParams.setSource(params.getServiceList().isEmpty() ? INDEX_SOURCE_LIST : params.getServiceList());
      // Skip and limit map directly onto the search's start offset and result count.
      searchParams.setStart(params.getSkip().intValue());
      searchParams.setNresults(params.getLimit().intValue());
      searchParams.setQuery(terms);
      // The label combines the user and the current millisecond time, so each call gets its own
      // label.
      searchParams.setLabel("6WFoundation." + context.getUser() + "." + System.currentTimeMillis());
      searchParams.setOrderField(params.getSortField());
      searchParams.setOrderBy(params.getSortDirection());
      // Synthesis attributes are what processSearchResults reads as facets; the two callers of
      // this method both pass false.
      searchParams.setWithSynthesisAttribute(isGetFacets);
      searchParams.setSelectPredicate(Arrays.asList(indexFields));
      searchParams.setWithNLS(false);

      //
      // Execute
      //
      search = new CVSearch(context);
      _log.debug("start of index search...");
      answer = search.run(searchParams);
      _log.debug("start of index search... Done");

      //
      // Process returned data
      //
      dataCollection = processSearchResults(answer, printData, isGetFacets);

      //
      // Process aggregated values
      //
      if (!isGetFacets)
      {
        // The summary echoes $top and $skip and reports the engine's result count, match count and
        // estimated flag, all as strings.
        Dataobject aggregateData = new Dataobject();
        DataelementMapAdapter.setDataelementValue(aggregateData, "$top", "" + params.getLimit().intValue());
        DataelementMapAdapter.setDataelementValue(aggregateData, "$skip", "" + params.getSkip().intValue());
        DataelementMapAdapter.setDataelementValue(aggregateData, "results", "" + answer.infos.nresults);
        DataelementMapAdapter.setDataelementValue(aggregateData, "matches", "" + answer.infos.nmatches);
        DataelementMapAdapter.setDataelementValue(aggregateData, "estimated", "" + answer.infos.estimated);
        dataCollection.setSummary(aggregateData);
      }

      return dataCollection;
    }
    catch (Exception e)
    {
      throw new FoundationException(e);
    }
  }

  /*
   * Fetch indexed objects
   */
  public static Datacollection indexFetch(Context context, IndexQueryData params, List<Selectable> selects) throws FoundationException
  {
    boolean printData = true;
    boolean withIcons = true;
    // The fetch path always keeps kind, icon URL and preview URL elements, because printData is
    // true.
    Datacollection dataCollection = indexFetch(context, params, withIcons, printData, false);

    // Use the print method for any requested additional data.
    if ((selects != null) && (!selects.isEmpty()))
    {
      // Mixed-mode print adds the extra selects to the fetched objects in place, as in indexQuery.
      ObjectUtil.print(context, dataCollection, null, selects, true);
    }
    return dataCollection;
  }

  /*
   * Get facets of indexed objects
   */
  public static Datacollection getFacets(Context context, IndexQueryData params) throws FoundationException
  {
    boolean isGetFacets = true;
    // Facet mode: printData is false and isGetFacets is true, so processSearchResults keeps only
    // ids and facet values. Like every fetch, no summary is added.
    Datacollection dataCollection = indexFetch(context, params, true, false, isGetFacets);
    return dataCollection;
  }

  /*
   * Fetch indexed objects
   */
  private static Datacollection indexFetch(Context context, IndexQueryData params, boolean withIcons, boolean printData, boolean isGetFacets) throws FoundationException
  {
    try
    {
      Datacollection dataCollection;
      JSONAnswer answer;
      FetchQueryParam searchParams;
      CVFetch search;
      String[] indexFields;

      //
      // Setup params
      //
      String[] _fields = { "resourceid", "ds6w:kind" };
      // A fetch targets the request's physical ids directly, with no query text, skip or limit,
      // and asks for resourceid and ds6w:kind.
      indexFields = _fields;
      searchParams = new FetchQueryParam();
      searchParams.setLabel("6WFoundation." + context.getUser() + "." + System.currentTimeMillis());
      searchParams.setResourceID(params.getPhysicalIds());
      searchParams.setSelectPredicate(Arrays.asList(indexFields));
      searchParams.setWithSynthesisAttribute(isGetFacets);
      searchParams.setWithNLS(false);

      //
      // Execute
      //
      search = new CVFetch(context);
      _log.debug("start of index fetch...");
      answer = search.run(searchParams);
      _log.debug("start of index fetch... Done");

      //
      // Process returned data
      //
      dataCollection = processSearchResults(answer, printData, isGetFacets);

      return dataCollection;
    }
    catch (Exception e)
    {
      throw new FoundationException(e);
    }
  }

  /*
   * Converts the search/fetch hits into a datacollection; a new dataobject is started for each resourceid attribute.
   */
  private static Datacollection processSearchResults(JSONAnswer answer, boolean withIcons, boolean isGetFacets)
  {
    Datacollection dataCollection = new Datacollection();

    for (JSONHit hit : (List<JSONHit>) (List) answer.results)
    {
      // A Dataobject is made for every hit, but it joins the collection only when the hit's
      // resourceid attribute is met. A hit without one is left out of the result. Attributes
      // before or after resourceid still land on the same object.
      Dataobject dataObject = new Dataobject();

      for (JSONHit.HitAttribute attr : (List<JSONHit.HitAttribute>) (List) hit.attributes)
      {
        if (attr != null)
        {
          if ("resourceid".equals(attr.name))
          {
            dataCollection.getDataobjects().add(dataObject);
            // Only the first value of resourceid is used; it becomes the object id, not a data
            // element.
            dataObject.setId((String) attr.value.get(0)); // Not a data element on the dataobject.
          }
          else if (!isGetFacets && "ds6w:kind".equals(attr.name))
          {
            // Kind and icon attributes are skipped in facet mode, where only facet-formatted
            // attributes are kept.
            DataelementMapAdapter.setDataelementValue(dataObject, "kind", (String) attr.value.get(0));
          }
          else if (!isGetFacets && withIcons && ("type_icon_url".equals(attr.name) || "preview_url".equals(attr.name)))
          {
            // The withIcons flag here carries the caller's printData, so URLs survive only for
            // fetches and for searches with printData set.
            String url = (String) attr.value.get(0);
            DataelementMapAdapter.setDataelementValue(dataObject, attr.name, url);
          }
          else if (isGetFacets)
          {
            if ("ds6w_facet".equals(attr.format))
            {
              String selectName = attr.name;

              // The key joins the field, with "explicit" removed, and the attribute name; field
              // "fooexplicit" with name "bar" gives "_tag_foo_bar".
              String dataElementName = attr.field.replace("explicit", "");
              String key = "_tag_" + dataElementName + "_" + selectName;
              List<String> theValues = (List<String>) (List) attr.value;

              Object value;
              // Date facets are joined into one string, for example ["a","b"] becomes "a/b"; other
              // facets keep a lone value as a string and several values as the list itself.
              if ("date".equals(attr.type))
              {
                value = StringUtil.join(theValues, "/");
              }
              else
              {
                value = (theValues.size() == 1 ? theValues.get(0) : theValues);
              }
              // Facet values are accumulated rather than set, so repeated attributes with the same
              // key all survive.
              addFacetValue(dataObject, key, value);
            }
          }
        }
      }
    }
    return dataCollection;
  }

  private static void addFacetValue(Dataobject dataObject, String key, Object value)
  {
    // Each key maps to a list created on first use; later values for the same key are appended in
    // arrival order, and an entry may itself be a list of values.
    DataelementMap data = DataelementMapAdapter.getDataelementMap(dataObject, true);
    Object _values = data.get(key);
    if (_values == null)
    {
      _values = new ArrayList<String>();
      data.put(key, _values);
    }
    List<Object> theValues = (List<Object>) _values;
    theValues.add(value);
  }

  /**
   * Probes the index once per context with a one-result Person search. On success the
   * KEY_INDEX_RUNNING context attribute is set, so later calls skip the probe. On failure the
   * error is logged and rethrown, and the attribute stays unset, so the next call probes again.
   */
  public static void checkIndexStatus(Context ctx) throws FoundationException
  {
    if (ContextUtil.getAttribute(ctx, KEY_INDEX_RUNNING) == null)
    {
      IndexQueryData indexquery = new IndexQueryData();
      indexquery.setTypePattern("Person");
      indexquery.setWhereExpression("user name:\"VPLMAdminUser\"");
      indexquery.setLimit(BigInteger.ONE);
      try
      {
        boolean withIcons = false;
        boolean printData = false;
        ObjectUtil.indexQuery(ctx, indexquery, withIcons, printData, false);
        ContextUtil.setAttribute(ctx, KEY_INDEX_RUNNING, "TRUE");
      }
      catch (Exception e)
      {
        _log.error("Error: Index server not running; no tags or queries can be performed. {}", e.getMessage());
        throw new FoundationException(e);
      }
    }
  }

  public static Datacollection query(Context context, QueryData params, List<Selectable> selects) throws FoundationException
  {
    // Same query with no relationship selects passed to the iterator.
    return query(context, params, selects, null);
  }

  public static Datacollection query(Context context, QueryData params, List<Selectable> selects, StringList relSelects) throws FoundationException
  {
    // Runs a database query that selects only ids, builds a Dataobject per result, then fills the
    // requested selects through print in mixed mode on those same objects.
    _log.entry("query");

    try
    {
      Datacollection provider;
      Query objQuery;
      String typePattern = params.getTypePattern();
      String namePattern = params.getNamePattern();
      String revPattern = params.getRevPattern();
      String ownerPattern = params.getOwnerPattern();
      String vaultPattern = params.getVaultPattern();
      String whereExpression = params.getWhereExpression();
      boolean expandType = params.isExpandType();
      int limit = params.getLimit().intValue();
      int sizeBefore = 0;

      // Execute query
      objQuery = new Query();
      objQuery.open(context);
      objQuery.setBusinessObjectType(typePattern);
      objQuery.setBusinessObjectName(namePattern);
      objQuery.setBusinessObjectRevision(revPattern);
      objQuery.setOwnerPattern(ownerPattern);
      objQuery.setVaultPattern(vaultPattern);
      objQuery.setWhereExpression(whereExpression);
      objQuery.setExpandType(expandType);
      // setObjectLimit takes a short, so the int limit is narrowed.
      objQuery.setObjectLimit((short) limit);

      // Execute
      StringList objSelects = new StringList(1);
      objSelects.add("id"); // minimum get id
      List<Selectable> _selects = new ArrayList<Selectable>(1);
      // With only "id" selected, toDataobject sets each new Dataobject's id from that value, since
      // neither physicalid nor a content URL is present.
      _selects.add(SELECTABLE_OBJECTID);
      // The client-task count is taken before iteration, so the check below can tell whether the
      // query added entries.
      sizeBefore = context.getClientTasks().size();
      // toDatacollection closes the iterator in its finally block; the query is then closed here.
      provider = toDatacollection(context, objQuery.getIterator(context, objSelects, (short) 1000, relSelects, false), _selects);
      objQuery.close(context);
      // Only the last client-task entry is removed, and only if the list grew; going from 3 to 5
      // entries removes index 4 and leaves 4.
      if (params.isClearClientTasks())
      {
        int sizeAfter = context.getClientTasks().size();
        if (sizeAfter > sizeBefore)
        {
          int index = sizeAfter - 1;
          context.getClientTasks().remove(index);
        }
      }

      PrintData pd = null;
      // A positive chunk size creates PrintData, and print then allows PrintInfo to fork. With no
      // PrintData, print uses chunk size 0 and runs in one call.
      if (params.getChunkSize().intValue() > 0)
      {
        pd = new PrintData();
        pd.setChunkSize(params.getChunkSize());
      }
      // Print
      print(context, provider, pd, selects, true);

      _log.debug("Returned Size: {}", provider.getDataobjects().size());

      _log.exit("query");
      return provider;
    }
    catch (Exception e)
    {
      // The failure is logged as thrown before being rethrown wrapped.
      FoundationException exception = new FoundationException(e);
      _log.throwing(exception);
      throw exception;
    }
  }

  /*
   * Expand
   */
  public static Datacollection expand(Context context, Dataobject object, ExpandData params, List<Selectable> selects) throws FoundationException
  {
    Datacollection provider;
    BusinessObject busObj;
    ExpansionIterator objIterator;
    String typePattern;
    String relationshipPattern;
    boolean getTo;
    boolean getFrom;
    String objectWhere;
    String relationshipWhere;
    short recurseToLevel;
    short limit;
    boolean preserveLevel;
    boolean preventDuplicates;
    String oid;

    // Any failure is logged with its message and rethrown as FoundationException.
    try
    {
      // Extract input arguments
      typePattern = params.getTypePattern();
      relationshipPattern = params.getRelationshipPattern();
      getTo = params.isGetTo();
      getFrom = params.isGetFrom();
      objectWhere = params.getObjectWhere();
      relationshipWhere = params.getRelationshipWhere();
      // Level and limit are narrowed to short for the expansion iterator.
      recurseToLevel = (short) params.getRecurseToLevel().shortValue();
      limit = (short) params.getLimit();
      preserveLevel = params.isPreserveLevel();
      preventDuplicates = params.isPreventDuplicates();
      String childrenProperty = params.getChildrenProperty();

      // Extract object id
      String idField = params.getIdField();
      // When idField is set, the expand root id comes from that data element; if the element is
      // missing, the object's own id is used.
      String alternateId = (idField == null ? null : DataelementMapAdapter.getDataelementValue(object, idField));
      oid = (alternateId == null ? object.getId() : alternateId);

      // Configure print data
      boolean busSelectable = hasRelSelects(selects);
      StringList busSelects = new StringList(1);
      busSelects.add("id");
      // When any select is a relationship select, the same list holding "id" also serves as the
      // relationship select list, so relationship ids are read; otherwise an empty list is passed.
      StringList relSelects = (busSelectable ? busSelects : new StringList(0));

      // Execute expand iteration
      busObj = new BusinessObject(oid);
      objIterator = busObj.getExpansionIterator(context, relationshipPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurseToLevel, objectWhere, relationshipWhere,
          limit, false, preventDuplicates, (short) 1000, true, null, false);
      // With preserveLevel the result is a tree built from levels; otherwise every expanded object
      // is at top level.
      provider = toDatacollection(context, objIterator, selects, preserveLevel, childrenProperty);

      // Initialize printData
      PrintData pd = null;
      if (params.getChunkSize().intValue() > 0)
      {
        pd = new PrintData();
        pd.setChunkSize(params.getChunkSize());
      }
      // Print
      Datacollection task = new Datacollection();
      // The objects gathered by traverseObjects with the children property are printed in mixed
      // mode. print's result is not used; the caller gets provider.
      ServiceBase.traverseObjects(provider.getDataobjects(), task, childrenProperty);
      ObjectUtil.print(context, task, pd, selects, true);

      return provider;
    }
    catch (Exception e)
    {
      _log.error("ObjectUtil.expand: {}", e.getMessage());
      throw new FoundationException(e);
    }
  }

  /*
   * Multi-object expand
   */
  public static Datacollections expand(Context context, Datacollection inputFromPrevShow, ExpandData params, List<Selectable> selects) throws FoundationException
  {
    // A Foundation license check comes first.
    LicenseUtil.checkLicenseFoundation(context, null);

    Datacollections providers = new Datacollections();
    // The multi-object path is used only for 0 or 2+ inputs, a non-negative level, limit 0, type
    // "*" and empty object and relationship wheres; a single input always takes the per-object
    // path.
    boolean useMultiObjectExpand = ((inputFromPrevShow.getDataobjects().size() != 1) && (params.getRecurseToLevel().intValue() >= 0) && (params.getLimit() == 0)
        && "*".equals(params.getTypePattern()) && "".equals(params.getObjectWhere()) && "".equals(params.getRelationshipWhere()));
    if (!useMultiObjectExpand)
    {
      // Multi-object expand optimization is not applicable; perform repetitive single-object expand
      for (Dataobject obj : inputFromPrevShow.getDataobjects())
      {
        // One output collection per input, in input order, which expandAsChildren depends on.
        Datacollection output = expand(context, obj, params, selects);
        providers.getDatacollections().add(output);
      }
    }
    else
    {
      // Multi-object expand optimization
      int level;

      // Compute object id / relationship id XPath expressions
      String relPattern = params.getRelationshipPattern();
      // For relationship pattern "R", getTo reads "to[R].from.id[expand]" for object ids and
      // "to[R].id[expand]" for relationship ids; getFrom uses the mirrored from/to paths.
      String physicalRelIdXpath = "to[" + relPattern + "].id[expand]";
      String physicalObjIdXpathTo = "to[" + relPattern + "].from.id[expand]";
      String physicalRelIdXpathFrom = "from[" + relPattern + "].id[expand]";
      String physicalObjIdXpathFrom = "from[" + relPattern + "].to.id[expand]";

      // Determine expand direction and multi-level expand iterations
      boolean getTo = params.isGetTo();
      boolean getFrom = params.isGetFrom();
      // Bindings means a relationship select was requested, so relationship ids must be carried to
      // the children.
      boolean bindings = hasRelSelects(selects); // selects contain relationship bindings
      boolean isBidirectional = (getTo && getFrom);

      // Initialize select list; each object id select is followed by its relationship id select when bindings are requested
      List<Selectable> whichObjIds = new ArrayList<Selectable>(4);
      // Order matters: each object id select is followed by its relationship id select when
      // bindings are on, and the read loop below walks the list in those pairs.
      if (getTo)
      {
        whichObjIds.add(new Select(physicalObjIdXpathTo, physicalObjIdXpathTo, ExpressionType.BUS, Format.TRANSIENT, true));
        if (bindings)
        {
          whichObjIds.add(new Select(physicalRelIdXpath, physicalRelIdXpath, ExpressionType.BUS, Format.TRANSIENT, true));
        }
      }
      if (getFrom)
      {
        whichObjIds.add(new Select(physicalObjIdXpathFrom, physicalObjIdXpathFrom, ExpressionType.BUS, Format.TRANSIENT, true));
        if (bindings)
        {
          whichObjIds.add(new Select(physicalRelIdXpathFrom, physicalRelIdXpathFrom, ExpressionType.BUS, Format.TRANSIENT, true));
        }
      }

      // Initialize level limit
      level = params.getRecurseToLevel().intValue();
      // Level 0 means all levels; that is refused when both directions are expanded.
      int remainingLevels = level;
      if (isBidirectional && (level == 0))
      {
        throw new FoundationUserException("multi-object expand is not supported with bi-directionals and all-levels.");
      }

      // Print data for the first iteration only
      PrintData fastNoPrint = new PrintData();
      // fastNoPrint applies only to the first print, so its idField reads input ids from a data
      // element; later iterations print the children created here, whose plain ids are used.
      fastNoPrint.setIdField(params.getIdField());
      fastNoPrint.setChunkSize(params.getChunkSize());
      PrintData pd = null;
      if (params.getChunkSize().intValue() > 0)
      {
        pd = new PrintData();
        pd.setChunkSize(params.getChunkSize());
      }
      boolean preserveLevel = params.isPreserveLevel();
      String childrenProperty = params.getChildrenProperty();
      Datacollection inputFromPrevIteration = inputFromPrevShow;
      // Below, level 0 loops until no new children appear; otherwise remainingLevels-- > 0 runs
      // exactly level passes, for example 2 passes for level 2.
      List<List<Dataobject>> objCollectionFromPrevIteration = null;

      // Loop while level not yet exceeded, or all-levels
      while ((level == 0) || (remainingLevels-- > 0))
      {
        Datacollection printedData;
        Datacollection outputForNextIteration = new Datacollection();
        List<List<Dataobject>> objCollectionForNextIteration = new ArrayList<List<Dataobject>>();

        // Print relationship ids and object ids
        printedData = print(context, inputFromPrevIteration, fastNoPrint, whichObjIds, false);
        // The print above uses non-mixed mode, so it returns new objects, with null wherever an
        // input had no id. Each entry therefore lines up with its input. Later passes print with
        // null PrintData.
        fastNoPrint = null; // initialize to null for subsequent iterations

        Iterator<Dataobject> output = printedData.getDataobjects().listIterator();
        // indexInput pairs each printed entry with the target list stored for that child in the
        // previous pass; both follow the order of outputForNextIteration.
        int indexInput = 0;
        while (output.hasNext())
        {
          List<Dataobject> objCollectionFromPrevIterationForExpandInput;
          List<String> physicalObjectIds;
          List<String> relationshipIds;

          // Fetch expand output for this input (null when not printed)
          Dataobject objForNextIteration = output.next();

          // Fetch the collection receiving the children of this input
          if (objCollectionFromPrevIteration != null)
          {
            // Not first expand iteration
            objCollectionFromPrevIterationForExpandInput = objCollectionFromPrevIteration.get(indexInput++);
          }
          else
          {
            // First expand iteration
            Datacollection firstIterationInputHolder = new Datacollection();
            // In the first pass one holder is created per input, including unprinted ones, so
            // providers stays aligned with the caller's input.
            providers.getDatacollections().add(firstIterationInputHolder);
            objCollectionFromPrevIterationForExpandInput = firstIterationInputHolder.getDataobjects();
          }

          if (objForNextIteration != null)
          {
            // With bindings, i steps over each object/relationship pair. Without bindings, i is
            // not advanced, so relationshipIds is read from the same object id element and serves
            // only to count the children.
            for (int i = 0; i < whichObjIds.size(); i++)
            {
              // Fetch object ids and corresponding relationship ids
              physicalObjectIds = DataelementMapAdapter.getDataelementValues(objForNextIteration, whichObjIds.get(i).getName());
              if (bindings)
              {
                ++i;
              }
              relationshipIds = DataelementMapAdapter.getDataelementValues(objForNextIteration, whichObjIds.get(i).getName());
              if (!relationshipIds.isEmpty())
              {
                // Add dataobject due to result of expand iteration
                for (int j = 0; j < relationshipIds.size(); j++)
                {
                  // Object and relationship ids are paired by position within the same select
                  // result.
                  String physicalObjectId = physicalObjectIds.get(j);
                  String relationshipId = relationshipIds.get(j);

                  // Add child to the collection of the expand input
                  Dataobject currentChild = new Dataobject();
                  objCollectionFromPrevIterationForExpandInput.add(currentChild);
                  // Children carry only ids here; their selects are applied by the final print.
                  currentChild.setId(physicalObjectId);
                  if (bindings)
                  {
                    // Copy relationship id to child Dataobject
                    currentChild.setRelId(relationshipId);
                  }

                  // Child is input of the next iteration
                  outputForNextIteration.getDataobjects().add(currentChild);

                  // Update data structure for next iteration
                  if (preserveLevel)
                  {
                    // Children of the next iteration are added below the current child
                    if (childrenProperty != null)
                    {
                      // preserveLevel nests: the child's own list (related data or children)
                      // receives the next pass's results. For input A, child B and grandchild C,
                      // A's holder gets [B] and B gets [C].
                      RelateddataMapAdapter.addRelatedData(currentChild, childrenProperty, new ArrayList<Dataobject>());
                      objCollectionForNextIteration.add(currentChild.getRelateddata().get(childrenProperty));
                    }
                    else
                    {
                      // Without a children property, the Dataobject's own children list is the
                      // next target.
                      objCollectionForNextIteration.add(currentChild.getChildren());
                    }
                  }
                  else
                  {
                    // Add reference to collection including previous iterations
                    objCollectionForNextIteration.add(objCollectionFromPrevIterationForExpandInput);
                  }
                }
              }
            }
          }
        }

        // Exit when no more results
        if (outputForNextIteration.getDataobjects().isEmpty())
        {
          // A pass that creates no children ends the loop, which is the only exit for all-levels.
          break;
        }

        // Prepare for next iteration
        inputFromPrevIteration = outputForNextIteration;
        // The flat case reuses the input's holder, so A's holder would get [B, C].
        objCollectionFromPrevIteration = objCollectionForNextIteration;
      }

      // Print data objects
      Datacollection inputForPrint = new Datacollection();
      // All holders are gathered through traverseObjects with the children property, and every
      // object is printed once in mixed mode at the end.
      for (Datacollection currentProvider : providers.getDatacollections())
      {
        ServiceBase.traverseObjects(currentProvider.getDataobjects(), inputForPrint, childrenProperty);
      }
      print(context, inputForPrint, pd, selects, true);
    }

    return providers;
  }

  /**
   * Returns true as soon as any select is a REL expression; a null list yields false.
   */
  private static boolean hasRelSelects(List<Selectable> selects)
  {
    boolean busSelectable = false;
    if (selects != null)
    {
      for (Selectable select : selects)
      {
        if (ExpressionType.REL.equals(select.getType()))
        {
          busSelectable = true;
          break;
        }
      }
    }
    return busSelectable;
  }

  /*
   * Expand with children
   */
  public static void expandAsChildren(Context context, Datacollection dataCollection, ExpandData params, List<Selectable> selects) throws FoundationException
  {
    // Attaches each input's expansion as its children, relying on expand returning one collection
    // per input in the same order.
    Datacollections expands = expand(context, dataCollection, params, selects);

    int expandIndex = 0;
    for (Dataobject dataObject : dataCollection.getDataobjects())
    {
      // expandIndex advances once per input object, matching the per-input collections expand
      // returns.
      Datacollection expand = expands.getDatacollections().get(expandIndex++);
      if (params.getChildrenProperty() != null)
      {
        // A children property stores the expansion as related data; otherwise it is appended to
        // the object's children.
        RelateddataMapAdapter.addRelatedData(dataObject, params.getChildrenProperty(), (ArrayList<Dataobject>) expand.getDataobjects());
      }
      else
      {
        dataObject.getChildren().addAll(expand.getDataobjects());
      }
    }
  }

  /*
   * Expand for relationship
   */
  public static Datacollections expandRel(Context context, Datacollection inputFromPrevShow, ExpandRelData params, List<Selectable> selects) throws FoundationException
  {
    // Compute physical object id / relationship id XPath expressions
    String relPattern = params.getRelationshipPattern();
    // Each comma-separated pattern adds one trimmed step to the path; "A, B" with getTo gives
    // "tomid[A].tomid[B].", and getFrom uses "frommid[" instead.
    String[] arrRelationshipPattern = relPattern.split(",");
    String xpathFromRelIdFrom = params.isGetTo() ? "tomid[" : "frommid[";
    String relationshipXPathPrefix = "";
    for (String _relationshipPattern : arrRelationshipPattern)
    {
      relationshipXPathPrefix = relationshipXPathPrefix + xpathFromRelIdFrom + _relationshipPattern.trim() + "].";
    }

    // The same variable is reused for the endpoint step: getTo reads the "from." end and getFrom
    // the "to." end.
    xpathFromRelIdFrom = params.isGetTo() ? "from." : "to.";
    String physicalRelIdXpath = relationshipXPathPrefix + "physicalid";
    String physicalObjIdXpath = relationshipXPathPrefix + xpathFromRelIdFrom + "physicalid";

    // Intialize selects for getSelect
    List<Selectable> extendedSelects = new ArrayList<Selectable>(2);
    // Both selects are REL type, so they are read through each input's relationship id and stored
    // as relationship elements keyed by the path.
    extendedSelects.add(new Select(physicalObjIdXpath, physicalObjIdXpath, ExpressionType.REL, Format.TRANSIENT, true));
    extendedSelects.add(new Select(physicalRelIdXpath, physicalRelIdXpath, ExpressionType.REL, Format.TRANSIENT, true));

    // Print relationship ids and physical object ids
    PrintData pd = new PrintData();
    // relIdField lets the input's relationship id come from a data element instead of getRelId().
    pd.setRelIdField(params.getRelIdField());
    // Mixed-mode print writes the path values into the input objects themselves, which the loop
    // below reads back.
    print(context, inputFromPrevShow, pd, extendedSelects, true);

    // Populate results based on extended selects
    Datacollections datacollections = new Datacollections();
    for (Dataobject objFromPrevIteration : inputFromPrevShow.getDataobjects())
    {
      List<String> relationshipIds = RelelementMapAdapter.getRelelementValues(objFromPrevIteration, physicalRelIdXpath);
      List<String> physicalIds = RelelementMapAdapter.getRelelementValues(objFromPrevIteration, physicalObjIdXpath);
      Datacollection relationships = new Datacollection();
      // One collection is added per input even when nothing is found, keeping results aligned with
      // inputs.
      datacollections.getDatacollections().add(relationships);

      // Add results for current element
      if (physicalIds != null)
      {
        int index = 0;
        // The two value lists are paired by position; each relationship becomes a Dataobject with
        // that relationship id and the matching physical id.
        for (String relationshipId : relationshipIds)
        {
          Dataobject expandOutput = new Dataobject();
          relationships.getDataobjects().add(expandOutput);
          expandOutput.setRelId(relationshipId);
          expandOutput.setId(physicalIds.get(index++));
        }
      }
    }

    // Print data objects
    print(context, datacollections, null, selects, true);

    // Before returning, the created objects are printed with the caller's selects in mixed mode,
    // so the returned collections hold those values.
    return datacollections;
  }

  /*
   * Print
   */

  public static Dataobject print(Context context, Dataobject obj, PrintData params, List<Selectable> selects, boolean mixedObjRelSelects) throws FoundationException
  {
    // Create datacollection to wrap dataobject
    Datacollection printInput = new Datacollection();
    // Wraps one object so the collection form can be reused.
    printInput.getDataobjects().add(obj);

    // Print data objects
    Datacollection printedData = print(context, printInput, params, selects, mixedObjRelSelects);

    // The single entry may be null when mixedObjRelSelects is false and the object had no usable
    // id.
    return printedData.getDataobjects().get(0);
  }

  public static Dataobject print(Context context, String oid, PrintData data, List<Selectable> selects) throws FoundationException
  {
    // Create dataobject
    Dataobject obj = new Dataobject();
    // The object is printed in mixed mode, so select values land on this object and it is returned
    // directly.
    obj.setId(oid);

    // Print data objects
    print(context, obj, data, selects, true);
    return obj;
  }

  public static Datacollection print(Context context, Datacollection provider, PrintData params, List<Selectable> selects, boolean mixedObjRelSelects) throws FoundationException
  {
    // Create datacollections to wrap datacollection
    Datacollections printInput = new Datacollections();
    // Same wrapping into a one-element Datacollections, returning its first output collection.
    printInput.getDatacollections().add(provider);

    // Print data objects
    Datacollections printedData = print(context, printInput, params, selects, mixedObjRelSelects);

    return printedData.getDatacollections().get(0);
  }

  public static Datacollections print(Context context, Datacollections providers, PrintData params, List<Selectable> selects, boolean mixedObjRelSelects) throws FoundationException
  {
    // selects must not be null, as its size is read for logging.
    _log.entry("print : # selects", selects.size());

    try
    {
      // Initialize datacollections
      Datacollections datacollections = new Datacollections();
      List<String> physicalObjIds;
      List<String> physicalRelIds;
      List<Dataobject> objStructsToBePrinted;
      List<Dataobject> relStructsToBePrinted;
      physicalObjIds = new ArrayList<String>();
      physicalRelIds = new ArrayList<String>();
      objStructsToBePrinted = new ArrayList<Dataobject>();
      relStructsToBePrinted = new ArrayList<Dataobject>();

      // Initialize ADK selects
      StringList objSelects = new StringList();
      StringList relSelects = new StringList();

      // Perform transformation
      getSelectsFromSelectableList(selects, objSelects, relSelects);
      // The select list is first split into object and relationship ADK select strings, with
      // duplicates removed.
      boolean hasObjectSelects = (!objSelects.isEmpty());
      boolean hasRelSelects = (!relSelects.isEmpty());

      // ID Field
      String idField = params != null ? params.getIdField() : null;
      // Without PrintData both fields are null and ids come from getId() and getRelId().
      String relIdField = params != null ? params.getRelIdField() : null;

      // Determine the object and relationship ids for the objects to be printed
      for (Datacollection collection : providers.getDatacollections())
      {
        Datacollection output = new Datacollection();
        datacollections.getDatacollections().add(output);

        for (Dataobject object : collection.getDataobjects())
        {
          // Fetch oid
          String objectId = idField == null ? object.getId() : DataelementMapAdapter.getDataelementValue(object, idField);

          // Fetch rid
          String relationshipId = relIdField == null ? object.getRelId() : DataelementMapAdapter.getDataelementValue(object, relIdField);

          // An entry is printed when object selects exist and its object id is non-empty, or when
          // no idField is set, relationship selects exist and its relationship id is non-empty.
          // With an idField set, relationship selects are never printed.
          Dataobject obj = null;
          if (((hasObjectSelects && ((objectId != null) && (!objectId.isEmpty()))) || ((idField == null) && (hasRelSelects && ((relationshipId != null) && (!relationshipId.isEmpty()))))))
          {
            // Keep or replace? - by default (mixedObjRelSelects not set) replace ...
            obj = object;
            // Mixed mode writes into the caller's object; otherwise a fresh object with only the
            // ids receives the values, leaving the input untouched.
            if (!mixedObjRelSelects)
            {
              // Create new dataobject
              obj = new Dataobject();
              obj.setId(objectId);
              obj.setRelId(relationshipId);
            }
            if (hasObjectSelects && ((objectId != null) && (!objectId.isEmpty())))
            {
              // Ids and target objects are added in step, so the fetched results can be written
              // back by position; one object can appear in both lists.
              physicalObjIds.add(objectId);
              objStructsToBePrinted.add(obj);
            }
            if (hasRelSelects && ((relationshipId != null) && (!relationshipId.isEmpty())))
            {
              physicalRelIds.add(relationshipId);
              relStructsToBePrinted.add(obj);
            }
          }
          else
          {
            // Structure not printed
            if (mixedObjRelSelects)
            {
              // Unprinted entries keep the input in mixed mode or become null placeholders, so
              // each output list still has one entry per input.
              obj = object;
            }
          }

          // Add structure (null if structure not printed)
          output.getDataobjects().add(obj);
        }
      }

      BusinessObjectWithSelectList objSelectList = null;
      RelationshipWithSelectList relSelectList = null;

      // A positive chunk size is the only thing that allows PrintInfo to fork.
      int chunkSize = params != null ? params.getChunkSize().intValue() : 0;

      // Check if there is any objectId
      if (!physicalObjIds.isEmpty())
      {
        // Perform object selects
        boolean errorOnInvalidId = false;
        // An explicit PrintData setting wins; otherwise invalid ids raise an error only when
        // exactly one object is printed, so printing 1 missing id fails while 2 do not.
        if (params != null && params.isErrorOnInvalidId() != null)
        {
          errorOnInvalidId = params.isErrorOnInvalidId();
        }
        else if (physicalObjIds.size() == 1)
        {
          errorOnInvalidId = true;
        }

        _log.debug("start of getSelectData for object data: {} objects ...", physicalObjIds.size());

        // The returned list is written back by index, so its order must match physicalObjIds.
        objSelectList = (BusinessObjectWithSelectList) PrintInfo.getSelectData(context, physicalObjIds, objSelects, true, (chunkSize > 0));

        _log.debug("start of toDatacollection for object data: {} objects ...", objSelectList.size());

        // Update data object entries
        toDatacollection(context, objSelectList, objStructsToBePrinted, selects, errorOnInvalidId);

        _log.debug("start of toDatacollection for object data: {} objects ... Done", objSelectList.size());

      }
      // Check if there is any relationshipId
      if (!physicalRelIds.isEmpty())
      {
        _log.debug("start of getSelectData for rel data: {} objects ...", physicalRelIds.size());

        // Retrieve relationship data
        relSelectList = (RelationshipWithSelectList) PrintInfo.getSelectData(context, physicalRelIds, relSelects, false, (chunkSize > 0));

        _log.debug("start of toDatacollection for rel data: {} objects ...", relSelectList.size());

        // Perform relationship selects
        toDatacollection(context, relSelectList, relStructsToBePrinted, selects);

        // Update data object entries
        _log.debug("start of toDatacollection for rel data: {} objects ... Done", relSelectList.size());
      }

      // Process user defined format(s).
      FormatUtil.processFormatsExcludeChildren(context, datacollections, selects);

      // User-defined formats are applied to the output collections before they are returned.
      _log.exit("print");
      return datacollections;
    }
    catch (Exception e)
    {
      // maintain the FoundationUserException being thrown
      if (e instanceof FoundationException)
      {
        // A FoundationException caught here is rethrown unchanged; anything else is wrapped.
        throw e;
      }
      throw new FoundationException(e);
    }
  }

  private static void toDatacollection(Context context, BusinessObjectWithSelectList objs, List<Dataobject> objDefs, List<Selectable> selects, boolean errorOnInvalidId)
      throws FoundationException
  {
    // Perform selects
    BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(objs);
    // No relationship values exist in object printing, so this stays null.
    Map<String, String> keyValues = null;

    int index = 0;
    while (itr.next())
    {
      BusinessObjectWithSelect objSelect = (BusinessObjectWithSelect) itr.obj();
      Map<String, String> objValues = ConvertKeyValuetoMap(objSelect.getSelectKeys(), objSelect.getSelectValues());

      // The i-th result fills the i-th target object, which print built in the same order as the
      // ids.
      toDataobject(context, objValues, keyValues, selects, objDefs.get(index++), errorOnInvalidId);
    }
  }

  private static void toDatacollection(Context context, RelationshipWithSelectList rels, List<Dataobject> relDefs, List<Selectable> selects) throws FoundationException
  {
    // Perform selects
    RelationshipWithSelectItr itr = new RelationshipWithSelectItr(rels);
    // Only relationship values are passed, so only REL selects apply, and invalid-id checks are
    // off.
    Map<String, String> objValues = null;

    int index = 0;
    while (itr.next())
    {
      RelationshipWithSelect relSelect = (RelationshipWithSelect) itr.obj();
      Map<String, String> relValues = ConvertKeyValuetoMap(relSelect.getSelectKeys(), relSelect.getSelectValues());

      toDataobject(context, objValues, relValues, selects, relDefs.get(index++), false);
    }
  }

  /**
   * Builds a fresh Dataobject per query result with object values only; the iterator is closed in
   * finally even on error.
   */
  private static Datacollection toDatacollection(Context context, QueryIterator itr, List<Selectable> selects) throws FoundationException
  {
    try
    {
      // Initialize datacollection
      Datacollection datacollection = new Datacollection();
      List<Dataobject> data = datacollection.getDataobjects();
      Map<String, String> relValues = null;

      // Add entries based on result set
      while (itr.hasNext())
      {
        BusinessObjectWithSelect objSelect = (BusinessObjectWithSelect) itr.next();
        Map<String, String> objValues = ConvertKeyValuetoMap(objSelect.getSelectKeys(), objSelect.getSelectValues());

        Dataobject dataobject = new Dataobject();
        toDataobject(context, objValues, relValues, selects, dataobject, false);
        data.add(dataobject);
      }

      return datacollection;
    }
    catch (Exception e)
    {
      throw new FoundationException(e);
    }
    finally
    {
      itr.close();
    }
  }

  private static Datacollection toDatacollection(Context context, ExpansionIterator itr, List<Selectable> selects, boolean preserveLevel, String childrenProperty)
      throws FoundationException
  {
    try
    {
      // Initialize datacollection
      Datacollection datacollection = new Datacollection();
      // With preserveLevel, the cache holds the most recent object seen at each level; the parent
      // of a level-n entry is the latest level n-1 entry. Levels 1,2,2,1,2 give A with children B
      // and C, then D with child E.
      Map<Integer, Dataobject> tmpCache = null;
      List<Dataobject> data = datacollection.getDataobjects();
      if (preserveLevel)
      {
        tmpCache = new HashMap<Integer, Dataobject>();
      }

      // Add entries based on result set
      while (itr.hasNext())
      {
        RelationshipWithSelect relSelect = (RelationshipWithSelect) itr.next();
        // Each expansion step yields the relationship and its target object; both value maps go to
        // toDataobject, so one Dataobject carries object and relationship values.
        BusinessObjectWithSelect objSelect = relSelect.getTarget();
        Map<String, String> relValues;
        Map<String, String> objValues;
        int level;

        relValues = ConvertKeyValuetoMap(relSelect.getSelectKeys(), relSelect.getSelectValues());
        objValues = ConvertKeyValuetoMap(objSelect.getSelectKeys(), objSelect.getSelectValues());

        Dataobject dataobject = new Dataobject();
        toDataobject(context, objValues, relValues, selects, dataobject, false);

        if (preserveLevel)
        {
          // Cache current given level
          Integer convertedLevel = new Integer((level = relSelect.getLevel()));
          tmpCache.put(convertedLevel, dataobject);

          // Retrieve parent; entries of level 1 have no parent in the expand result
          if (convertedLevel > 1)
          {
            Dataobject parent = tmpCache.get(new Integer(level - 1));

            // Add current expand entry as child of previous expand entry
            if (childrenProperty != null)
            {
              RelateddataMapAdapter.addRelatedData(parent, childrenProperty, dataobject);
            }
            else
            {
              parent.getChildren().add(dataobject);
            }
          }
          else
          {
            // Add current expand entry at top level
            data.add(dataobject);
          }
        }
        else
        {
          // Add current expand entry at top level
          data.add(dataobject);
        }
      }

      return datacollection;
    }
    catch (Exception e)
    {
      throw new FoundationException(e);
    }
    finally
    {
      itr.close();
    }
  }

  private static void toDataobject(Context context, Map<String, String> objValues, Map<String, String> relValues, List<Selectable> selects, Dataobject dataobject, boolean errorOnInvalidId)
      throws FoundationException
  {

    // Extract && update relId
    if (relValues != null)
    {
      // The relationship id prefers physicalid and falls back to id.
      String _relid = relValues.get("physicalid");
      String relid = _relid != null ? _relid : relValues.get("id");
      if (relid != null)
      {
        dataobject.setRelId(relid);
      }
    }

    // Extract && update id
    if (objValues != null)
    {
      String exists = objValues.get("exists");
      // A selected exists value of FALSE raises a translated error, but only when invalid ids are
      // errors.
      if (errorOnInvalidId && "FALSE".equalsIgnoreCase(exists))
      {
        String invalidObject = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidObject", context.getLocale());
        throw new FoundationUserException(invalidObject);
      }

      // The id prefers a non-empty content URL evaluation, then physicalid, then id; a URL of ""
      // with physicalid "P" gives "P".
      String url = objValues.get("evaluate[contenturl + '/' + branch.uuid]");
      String _physicalId = (url != null && !url.isEmpty() ? url : objValues.get("physicalid"));
      String physicalId = (_physicalId != null ? _physicalId : objValues.get("id"));
      if (physicalId != null)
      {
        // With invalid-id errors on, an empty id is rejected as well.
        if (errorOnInvalidId && physicalId.isEmpty())
        {
          String invalidObject = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidObject", context.getLocale());
          throw new FoundationUserException(invalidObject);
        }
        dataobject.setId(physicalId);
      }

      // Type and cestamp are set only when they were selected.
      if (objValues.containsKey("type"))
      {
        dataobject.setType(objValues.get("type"));
      }

      if (objValues.containsKey("cestamp"))
      {
        dataobject.setCestamp(objValues.get("cestamp"));
      }
    }

    // Analyze all user select(s)
    for (Selectable select : selects)
    {
      // derived has priority over interface
      if (!select.getDerivedBusTypes().isEmpty())
      {
        // Derived types take priority over the interface check. A select with derived types is
        // skipped for an object whose type is known and not listed; an object with no type keeps
        // the select.
        if (dataobject.getType() != null)
        {
          if (select.getDerivedBusTypes().indexOf(dataobject.getType()) == -1)
          {
            continue; // continue select-loop
          }
        }
      }

      //
      // Check if this interface is found on the objectVal Map from the ADK select.
      //
      if ((select.getBusInterfaces() != null) && (objValues != null))
      {
        // An interface-restricted select is dropped unless the object's interface value is
        // present, not FALSE, not denied and not empty. Without object values this check does not
        // apply.
        String val = objValues.get(new StringBuffer("interface[").append(select.getBusInterfaces()).append("]").toString());
        if ((val == null) || "FALSE".equalsIgnoreCase(val) || "#DENIED!".equals(val) || val.isEmpty())
        {
          continue;
        }
      }

      // Extract select data
      String name;
      String expression = select.getExpression();
      ExpressionType type = select.getType();
      // The target type decides where the value is stored and defaults to the select's own type.
      ExpressionType typeTarget = (select.getTypeTarget() != null ? select.getTypeTarget() : type);
      boolean multivalue = select.isMultivalue();

      // Process multi-value, non-specified value if select matches data
      if (expression != null && ((objValues != null) || (relValues != null)))
      {
        // Compute DataobjectElement[value] id
        name = select.getName();
        // A select without a name is stored under its expression. A select named
        // FoundationDataBasics is never written out.
        if (name == null)
        {
          // No name given -> name assigned with expression
          name = expression;
        }
        else if ("FoundationDataBasics".equals(name))
        {
          // Not to be added in final output on this attribute
          continue;
        }

        // Push DataobjectElement[value]
        Object value;
        // The value comes from the map matching the select's type; a BUS select without object
        // values, or a REL select without relationship values, is skipped.
        if ((objValues != null) && (ExpressionType.BUS.equals(type)))
        {
          value = objValues.get(expression);
        }
        else if ((relValues != null) && (ExpressionType.REL.equals(type)))
        {
          value = relValues.get(expression);
        }
        else
        {
          continue;
        }

        // DENIED check
        if ("#DENIED!".equals(value))
        {
          // Denied values are not written, so the element is left absent rather than set.
          continue;
        }

        if (multivalue)
        {
          // Restore empty attribute value to null value before converting to list
          if (select.getAttribute() != null && "".equals(value))
          {
            // For attribute selects an empty value is treated as no value before being split into
            // a list.
            value = null;
          }
          ArrayList<String> strLisvalue = StringUtil.StringAsArrayList((String) value);

          // A REL select with a BUS target is stored as a data element, and vice versa.
          if (ExpressionType.BUS.equals(typeTarget))
          {
            // BUS multi-value output data element/attribute
            DataelementMapAdapter.setDataelementValues(dataobject, name, strLisvalue);
          }
          else
          {
            // REL multi-value output data element/attribute
            RelelementMapAdapter.setRelelementValues(dataobject, name, strLisvalue);
          }
        }
        else
        {
          if (ExpressionType.BUS.equals(typeTarget))
          {
            // BUS mono-value output data element/attribute
            DataelementMapAdapter.setDataelementValue(dataobject, name, (String) value);
          }
          else
          {
            // REL mono-value output data element/attribute
            RelelementMapAdapter.setRelelementValue(dataobject, name, (String) value);
          }
        }
      }
    }
  }

  /**
   * Only BUS and REL selects with a non-empty expression are kept. Each expression and its
   * interface[...] test enter the matching list once, so repeated selects do not duplicate ADK
   * selects.
   */
  private static void getSelectsFromSelectableList(List<Selectable> inputSelects, StringList objSelects, StringList relSelects)
  {
    // Analyze all user select(s)
    for (Selectable select : inputSelects)
    {
      String expression = select.getExpression();

      if ((expression != null) && (!expression.isEmpty()))
      {
        String interfaces = null;
        if (select.getBusInterfaces() != null)
          interfaces = new StringBuffer("interface[").append(select.getBusInterfaces()).append("]").toString();
        StringList selectTarget = null;
        if (ExpressionType.BUS.equals(select.getType()))
          selectTarget = objSelects;
        else if (ExpressionType.REL.equals(select.getType()))
          selectTarget = relSelects;
        if (selectTarget != null && !selectTarget.contains(expression))
          selectTarget.add(expression);
        if (interfaces != null && selectTarget != null && !selectTarget.contains(interfaces))
          selectTarget.add(interfaces);
      }
    }
  }

  /**
   * Keys and values are paired by position; a repeated key keeps its last value.
   */
  private static Map<String, String> ConvertKeyValuetoMap(Vector<String> objKeys, Vector<String> objValues) throws FoundationException
  {
    String value;
    Map<String, String> values = new HashMap<String, String>(objKeys.size());

    int index = 0;
    for (String key : objKeys)
    {
      value = objValues.get(index++);
      values.put(key, value);
    }

    return values;
  }

  // =========================================================
  // Derivatives functions
  // =========================================================
  public static List<String> getTypeDerivatives(Context ctx, String type) throws FoundationException
  {
    // Type derivatives with abstract types kept.
    return getDerivatives(ctx, type, "type", false);
  }

  public static List<String> getTypeDerivatives(Context ctx, String type, boolean excludeAbstract) throws FoundationException
  {
    return getDerivatives(ctx, type, "type", excludeAbstract);
  }

  public static List<String> getInterfaceDerivatives(Context ctx, String iface) throws FoundationException
  {
    return getDerivatives(ctx, iface, "interface", false);
  }

  private static List<String> getDerivatives(Context ctx, String name, String kind, boolean excludeAbstract) throws FoundationException
  {
    List<String> results;

    // The MQL output has newlines turned into commas and is split, so each line or field becomes
    // one entry; both name and derivative are selected, so the name itself appears along with its
    // derivatives.
    List<String> limitedResults = StringUtil.splitString(MqlUtil.mqlCommand(ctx, "list $1 $2 select $3 $4 dump", new String[] { kind, name, "name", "derivative" }).replace('\n', ','), ",");
    List<String> abstractResults = null;
    if (excludeAbstract)
    {
      // The abstract flags come from a second command with the same shape, so abstractResults[i]
      // describes limitedResults[i].
      abstractResults = StringUtil.splitString(MqlUtil.mqlCommand(ctx, "list $1 $2 select $3 $4 dump", new String[] { kind, name, "abstract", "derivative.abstract" }).replace('\n', ','), ",");
    }

    results = new ArrayList<String>(limitedResults.size());
    if (!limitedResults.isEmpty())
    {
      // The order of the entries from the mql command should be in the same order within the
      // limited and abstract results. Thus we will build the return results based on
      // both of the data sets
      // ex limitedResult[2] ~ abstractResult[2]
      int index = -1;
      for (String res : limitedResults)
      {
        // The index advances even for skipped duplicates, so it stays aligned with the abstract
        // flags.
        index++;
        // A name already in the results, or an abstract one when excludeAbstract is set, is
        // skipped; the first occurrence order is kept.
        if (results.contains(res) || (excludeAbstract && "TRUE".equalsIgnoreCase(abstractResults.get(index))))
        {
          continue;
        }
        results.add(res);
      }
    }

    return results;
  }

  public static List<String> getParentTypes(Context ctx, String type) throws FoundationException
  {
    List<String> typeParents;
    String parentTypes, lastType;

    typeParents = new ArrayList<String>();

    // The first command reads the type of the business object given as the argument, and each
    // later command reads the parent of the last type found.
    parentTypes = MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump", new String[] { type, "type" });
    while (!(lastType = parentTypes).isEmpty())
    {
      // Each type is inserted at the front, so the result runs from root to the starting type: T
      // with parent S and no parent above S gives [S, T]. The loop ends when a command returns an
      // empty string.
      typeParents.add(0, lastType);
      parentTypes = MqlUtil.mqlCommand(ctx, "list type $1 select $2 dump", new String[] { lastType, "derived" });
    }
    return typeParents;
  }

  public static String getOIDforPhysicalId(Context context, String physicalID) throws FoundationException
  {
    Dataobject obj;
    List<Selectable> selects;

    selects = new ArrayList<Selectable>(1);
    // The result is the object's id value, written into a data element named "id".
    selects.add(new Select("id", "id", ExpressionType.BUS, null, false));

    // No PrintData and a single id mean invalid-id errors are on for this print.
    obj = print(context, physicalID, null, selects);

    return DataelementMapAdapter.getDataelementValue(obj, "id");
  }

  /*
   * Get Owners
   */
  public static Datacollections getSOVs(Context context, Datacollection datacollection) throws FoundationException
  {
    // Select OIDs
    List<Selectable> selects = new ArrayList<Selectable>(5);
    selects.add(SELECTABLE_POLICY);
    selects.add(SELECTABLE_OWNERSHIP_ORGS);
    selects.add(SELECTABLE_OWNERSHIP_PROJECTS);
    selects.add(SELECTABLE_OWNERSHIP_COMMENTS);
    selects.add(SELECTABLE_OWNERSHIP_ACCESSES);
    // Non-mixed print returns new objects with one entry per input, whose ownership selects come
    // back as parallel lists.
    Datacollection printedData = ObjectUtil.print(context, datacollection, null, selects, false);

    // Populate results based on select data
    Datacollections owners = new Datacollections();
    for (Dataobject inputData : printedData.getDataobjects())
    {
      Datacollection outSOV = new Datacollection();
      owners.getDatacollections().add(outSOV);

      String policy = DataelementMapAdapter.getDataelementValue(inputData, SELECTABLE_POLICY.getName());
      List<String> organizations = DataelementMapAdapter.getDataelementValues(inputData, SELECTABLE_OWNERSHIP_ORGS.getName());
      List<String> projects = DataelementMapAdapter.getDataelementValues(inputData, SELECTABLE_OWNERSHIP_PROJECTS.getName());
      List<String> comments = DataelementMapAdapter.getDataelementValues(inputData, SELECTABLE_OWNERSHIP_COMMENTS.getName());
      List<String> accesses = DataelementMapAdapter.getDataelementValues(inputData, SELECTABLE_OWNERSHIP_ACCESSES.getName());

      // Organization, project, comment and access values are read at the same index, as one
      // ownership entry.
      for (int i = 0; i < organizations.size(); i++)
      {
        String organization = organizations.get(i);
        String project = projects.get(i);
        String comment = comments.get(i);
        String access = accesses.get(i);

        // Entries where both organization and project are empty are skipped.
        if (!organization.isEmpty() || !project.isEmpty())
        {
          Dataobject owner = new Dataobject();
          outSOV.getDataobjects().add(owner);

          // A project ending in "_PRJ" marks a person: "abc_PRJ" becomes a Person owner with user
          // id "abc" and no organization or project elements.
          if (project.endsWith("_PRJ"))
          {
            String userid = project.substring(0, (project.length() - "_PRJ".length()));

            owner.setType("Person");
            DataelementMapAdapter.setDataelementValue(owner, SELECTABLE_OWNERSHIP_PERSON.getName(), userid);
          }

          else
          {
            DataelementMapAdapter.setDataelementValue(owner, SELECTABLE_OWNERSHIP_ORGS.getName(), organization);
            DataelementMapAdapter.setDataelementValue(owner, SELECTABLE_OWNERSHIP_PROJECTS.getName(), project);
          }

          DataelementMapAdapter.setDataelementValue(owner, SELECTABLE_OWNERSHIP_COMMENTS.getName(), comment);

          try
          {
            // The access value is turned into its logical name for the object's policy; if that
            // fails, the trace is printed and the raw access value is kept.
            access = DomainAccess.getLogicalNameForPolicy(context, policy, access);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          DataelementMapAdapter.setDataelementValue(owner, SELECTABLE_OWNERSHIP_ACCESSES.getName(), access);
        }
      }
    }

    return owners;
  }

  /*
   * Get Owners
   */
  public static Datacollections getCoOwnersSOVs(Context context, Datacollection datacollection) throws FoundationException
  {
    // Select OIDs
    List<Selectable> selects = new ArrayList<Selectable>(1);
    selects.add(SELECTABLE_OWNERSHIP_PROJECTS);
    selects.add(SELECTABLE_OWNERSHIP_COMMENTS);
    // Only project and comment are selected; each object gets one collection, possibly empty.
    Datacollection printedData = ObjectUtil.print(context, datacollection, null, selects, false);

    // Populate results based on select data
    Datacollections owners = new Datacollections();
    for (Dataobject inputData : printedData.getDataobjects())
    {
      Datacollection outSOV = new Datacollection();
      owners.getDatacollections().add(outSOV);

      List<String> projects = DataelementMapAdapter.getDataelementValues(inputData, SELECTABLE_OWNERSHIP_PROJECTS.getName());
      List<String> comments = DataelementMapAdapter.getDataelementValues(inputData, SELECTABLE_OWNERSHIP_COMMENTS.getName());

      for (int i = 0; i < projects.size(); i++)
      {
        String project = projects.get(i);
        String comment = comments.get(i);

        // An entry counts as a co-owner only when its comment equals CO_OWNER_COMMENT and its
        // project ends in "_PRJ"; the user id is the project with that suffix removed.
        if ((CO_OWNER_COMMENT.equals(comment)) && (project.endsWith("_PRJ")))
        {
          Dataobject owner = new Dataobject();
          outSOV.getDataobjects().add(owner);

          String userid = project.substring(0, (project.length() - "_PRJ".length()));

          owner.setType("Person");
          DataelementMapAdapter.setDataelementValue(owner, SELECTABLE_OWNERSHIP_PERSON.getName(), userid);

        }
      }
    }

    return owners;
  }

  /**
   * A fork-join task that fetches select data for one slice of ids. getSelectData decides whether
   * to split the ids into such tasks or fetch them in one call.
   */
  static class PrintInfo extends RecursiveTask<Object>
  {
    // Serial
    private static final long serialVersionUID = 1L;

    /**
     * Forking starts at this many ids, and each subtask is sized from half of it.
     */
    private static int THRESHOLD = 1000;

    private Context _context = null;
    private List<String> _objectIds = null;
    private StringList _objectSelects = null;
    private boolean _boSelects = true; // true business selects, false = rel selects
    /**
     * A nonzero start time enables the per-task timing passed to the debug log.
     */
    private long _startTime = 0;

    private PrintInfo(Context context, List<String> objects, StringList selects, boolean bsSelects, long startTime)
    {
      _context = context;
      _objectIds = objects;
      _objectSelects = selects;
      _boSelects = bsSelects;
      _startTime = startTime;
    }

    /**
     * Returns the slice's select list; on failure the exception is logged and null is returned.
     */
    protected Object compute()
    {
      long t1 = 0;
      if (_startTime != 0)
      {
        t1 = System.currentTimeMillis();
      }
      Object data = null;

      Context _ctx = null;
      try
      {
        // Each subtask works on its own frame context taken from the shared one and shuts it down
        // in finally.
        _ctx = ContextUtil.getFrameContext(_context, "6WFork");
        // Forking is disabled inside a subtask, so the split is never recursive.
        data = getSelectData(_ctx, _objectIds, _objectSelects, _boSelects, false); // set to false for sub task ...
      }
      catch (Exception e)
      {
        _log.catching(e);
      }
      finally
      {
        ContextUtil.shutdown(_ctx);
      }
      if (_boSelects)
      {
        FoundationUtil.debug("...Forked Task ... PrintInfo ObjectSelects Done." + "(" + _objectIds.size() + ")", t1);
      }
      else
      {
        FoundationUtil.debug("...Forked Task ... PrintInfo RelSelects Done." + "(" + _objectIds.size() + ")", t1);
      }
      return data;
    }

    public static Object getSelectData(Context context, List<String> objects, StringList selects, boolean objAdk, boolean allowFork) throws FoundationException
    {
      Object data = null;
      // Forks only when the caller allows it and there are at least THRESHOLD ids; otherwise one
      // direct call fetches everything.
      if (allowFork && (objects.size() >= THRESHOLD))
      {
        long startTime = ContextUtil.getAttribute(context, "DEBUG_START_TIME") != null ? (Long) ContextUtil.getAttribute(context, "DEBUG_START_TIME") : 0;
        // Create number of subtasks...
        // Get the number of processors
        int poolSize = Runtime.getRuntime().availableProcessors();
        _log.debug("Number of available cores in the system: {}", poolSize);

        // The pool has one thread per available processor.
        ForkJoinPool pool = new ForkJoinPool(poolSize);
        // Use the context from the params for the recursive task.
        Collection<PrintInfo> createSubtasks = createSubtasks(context, objects, selects, objAdk, startTime);
        FoundationUtil.debug("...Executing Forked Tasks (" + createSubtasks.size() + ", " + objects.size() + ") ...", startTime);
        for (PrintInfo task : createSubtasks)
        {
          // All subtasks are started before any is joined, so slices run in parallel.
          pool.execute(task);
        }

        try
        {
          if (objAdk)
          {
            data = new BusinessObjectWithSelectList();
            // Results are joined and appended in subtask order, which follows the id order, so
            // print can still pair them with its targets by index.
            for (PrintInfo task : createSubtasks)
            {
              ((BusinessObjectWithSelectList) data).addAll(((BusinessObjectWithSelectList) task.join()));
            }
          }
          else
          {
            data = new RelationshipWithSelectList();
            for (PrintInfo task : createSubtasks)
            {
              ((RelationshipWithSelectList) data).addAll(((RelationshipWithSelectList) task.join()));
            }
          }
        }
        catch (Exception e)
        {
          _log.catching(e);
          // The pool is shut down before the failure is rethrown as FoundationException.
          pool.shutdown();
          throw new FoundationException(e);
        }
        // We must shutdown the tasks when completed.
        pool.shutdown();
      }
      else
      {
        // The direct path copies the ids into a StringList for the ADK call.
        StringList stringObjects = new StringList(objects);
        data = getSelectData(context, stringObjects, selects, objAdk);
      }

      return data;
    }

    /**
     * Creates a collection of {@link PrintInfo} objects.
     *
     * @param objects
     *          List of physical IDs from the database.
     * @param context
     *          Context object
     * @return {@link Collection} objects.
     */
    private static Collection<PrintInfo> createSubtasks(Context context, List<String> objects, StringList selects, boolean objAdk, long startTime)
    {
      // Number of objects to print
      int nbObjects = objects.size();

      // Compute the chunk size:
      // one subtask per THRESHOLD / 2 objects, never more than 10 subtasks.
      int nbSubtask = nbObjects / (THRESHOLD / 2);
      // One subtask per THRESHOLD/2 ids, capped at 10. For example, 1000 ids give 2 subtasks of
      // 500, 1234 give 2 of 617, and 7000 would give 14, capped to 10 of 700.
      if (nbSubtask > 10)
      {
        nbSubtask = 10;
      }
      // Rounding up makes the chunks cover every id, with the last chunk possibly shorter.
      int chunkSize = (int) Math.ceil((double) nbObjects / (double) nbSubtask);

      // Log the computed split.
      _log.debug("computeChunkSize", "Fork Tasks {} ; chunksize {}", nbSubtask, chunkSize);

      // Creates a collection of recursive task ...
      List<PrintInfo> subtasks = new ArrayList<PrintInfo>(nbSubtask);

      // Loop for each task
      for (int i = 0; i < nbSubtask; i++)
      {
        // Each subtask gets a subList view, clipped at the end; 1234 ids in chunks of 617 give
        // [0,617) and [617,1234).
        int idx = i * chunkSize;

        // Create task with the sublist of physical IDs
        List<String> subList = objects.subList(idx, ((idx + chunkSize) >= nbObjects ? nbObjects : idx + chunkSize));
        PrintInfo subtask = new PrintInfo(context, subList, selects, objAdk, startTime);

        // Add to the list
        subtasks.add(subtask);
      }

      return subtasks;
    }

    /**
     * Object fetch failures are rethrown as RuntimeException, while relationship fetch failures
     * are logged and replaced by an empty list.
     */
    private static Object getSelectData(Context context, StringList objects, StringList selects, boolean objAdk)
    {
      Object data = null;
      if (objAdk)
      {
        try
        {
          _log.debug("Performing ADK getSelectBusinessObjectData: {} ...", objects.size());

          // Retrieve object data
          data = BusinessObject.getSelectBusinessObjectData(context, objects, selects, false);

          _log.debug("Performing ADK getSelectBusinessObjectData: {} ... Done", objects.size());

        }
        catch (Exception e)
        {
          _log.catching(e);
          throw new RuntimeException(e);
        }
      }
      else
      {
        try
        {
          _log.debug("Performing ADK getSelectRelationshipData: {} ...", objects.size());

          // Retrieve relationship data
          data = Relationship.getSelectRelationshipData(context, objects, selects, false);

          _log.debug("Performing ADK getSelectRelationshipData: {} ... Done", objects.size());

        }
        catch (Exception e)
        {
          _log.catching(e);
          data = new RelationshipWithSelectList();
          e.printStackTrace();
        }
      }

      return data;
    }
  }
}
