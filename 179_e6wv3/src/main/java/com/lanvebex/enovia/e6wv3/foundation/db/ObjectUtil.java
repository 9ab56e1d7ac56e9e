package com.lanvebex.enovia.e6wv3.foundation.db;

import com.lanvebex.cv.query.fetch.CVFetch;
import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.DataelementMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandRelData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv3.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.FoundationUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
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

@SuppressWarnings("deprecation")
public class ObjectUtil implements ServiceConstants {

	private static final XLogger _log = XLoggerFactory.getXLogger(ObjectUtil.class);
	private static final String KEY_INDEX_RUNNING = "3DIndexUp";

	public static final Select SELECTABLE_OWNERSHIP_ORGS = new Select("orgnization", "ownership.organization", null, null, true);
	public static final Select SELECTABLE_OWNERSHIP_PROJECTS = new Select("project", "ownership.project", null, null, true);
	public static final Select SELECTABLE_OWNERSHIP_PERSON = new Select("person", "", null, null, true);
	public static final Select SELECTABLE_OWNERSHIP_COMMENTS = new Select("comment", "ownership.comment", null, null, true);
	public static final Select SELECTABLE_OWNERSHIP_ACCESSES = new Select("access", "ownership.access", null, null, true);
	public static final String CO_OWNER_COMMENT = "co-owner";
	protected static final String PREDICATE_BUSTYPE = "ds6w:what/ds6w:type";
	protected static final String INDEX_SOURCE = "3dspace";
	protected static List<String> INDEX_SOURCE_LIST = new ArrayList<>(1);
	static {
		INDEX_SOURCE_LIST.add(INDEX_SOURCE);
	}

	/**
	 * Do an index search and returns datacollection with just ids
	 *
	 * @param context input context
	 * @param indexQueryData search parameters
	 * @param returnSelect fields to return
	 * @return Datacollection with all the ids from the index
	 * @throws FoundationException  Service exception
	 */
	public static Datacollection indexQuery(Context context, IndexQueryData indexQueryData, List<Select> returnSelect) throws FoundationException {
		return indexQuery(context, indexQueryData, returnSelect, false);
	}

	/**
	 * Do an index search and returns datacollection with just ids
	 *
	 * @param context input context
	 * @param indexQueryData search parameters
	 * @param returnSelect fields to return
	 * @param loadAllInfo to load enoviaicon info and physical id info
	 * @return Datacollection with all the ids from the index
	 * @throws FoundationException  Service exception
	 */
	public static Datacollection indexQuery(Context context, IndexQueryData indexQueryData, List<Select> returnSelect, boolean loadAllInfo) throws FoundationException {

		Datacollection dc = indexQuery(context, indexQueryData, true, loadAllInfo, false);

		if (returnSelect != null && !returnSelect.isEmpty()) {
			print(context, dc, null, returnSelect, true); // force return of originals
		}

		return dc;
	}

	/**
	 * Do an index search and returns datacollection with just ids
	 *
	 * @param context input context
	 * @param indexQueryData search parameters
	 * @param flattenId flattening of ID
	 * @param loadAllInfo to load enoviaicon info
	 * @param facetsSelect whether to gather facets
	 * @return Datacollection with all the ids from the index
	 * @throws FoundationException  Service exception
	 */
	private static Datacollection indexQuery(Context context, IndexQueryData indexQueryData, boolean flattenId, boolean loadAllInfo, boolean facetsSelect) throws FoundationException {

		try {

			// KeywordExpression
			List<String> allQueries = new ArrayList<>(3);
			/*
			 *  Whitespace and asterisks preceding an asterisk are collapsed into a single asterisk
			 */
			String keywordQuery = indexQueryData.getKeyword().replaceAll("(\\s|\\*)*\\*", "*");
			// A bare wildcard adds no keyword clause.
			if (!"*".equals(keywordQuery)) {
				allQueries.add("(" + keywordQuery + ")");
			}

			// type/pattern
			if (!"*".equals(indexQueryData.getTypePattern())) {
				StringBuffer typeQueryStr = new StringBuffer();

				typeQueryStr.append("(");
				String[] types = indexQueryData.getTypePattern().split(",");
				List<String> typeStr = new ArrayList<>(types.length);
				for (String type : types) {
					// Each comma-separated type becomes a taxonomy clause, and the clauses are
					// ORed together. For example, "A,B" becomes (flattenedtaxonomies:"types/A" OR
					// flattenedtaxonomies:"types/B").
					typeStr.add(new String("flattenedtaxonomies:\"types/" + type + "\""));
				}

				typeQueryStr.append(StringUtil.join(typeStr," OR "));

				typeQueryStr.append(")");
				allQueries.add(typeQueryStr.toString());
			}

			// physical ids
			if (!indexQueryData.getPhysicalIds().isEmpty()) {
				StringBuffer dbIdQueryStr = new StringBuffer();

				dbIdQueryStr.append("(physicalid:");
				dbIdQueryStr.append(StringUtil.join(indexQueryData.getPhysicalIds(), " OR physicalid:"));
				dbIdQueryStr.append(")");
				allQueries.add(dbIdQueryStr.toString());
			}

			// WhereExpression
			if (!indexQueryData.getWhereExpression().isEmpty()) {
				allQueries.add(indexQueryData.getWhereExpression());
			}

			// The same collapse is repeated on the joined query, because the where expression and
			// the ids were not cleaned above.
			String allQuery = StringUtil.join(allQueries, " AND ").replaceAll("(\\s|\\*)*\\*", "*");

			// Skip and limit are checked only after the query string has been built. Valid limits
			// are 1 through 1000.
			if (indexQueryData.getSkip() < 0) {
				String errMsg = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidSkip", context.getLocale());
				throw new FoundationUserException(errMsg);
			}

			if (indexQueryData.getLimit() <= 0 || indexQueryData.getLimit() > 1000) {
				String errMsg = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidTop", context.getLocale());
				throw new FoundationUserException(errMsg);
			}

			// predicates returned by the index
			String[] ownerSelect = new String[] {
					"resourceid"
					 };

			SearchQueryParam param=new SearchQueryParam();
			param.setTenant(indexQueryData.getTenant()!=null? indexQueryData.getTenant() : context.getTenant());
			// With no service list, the search defaults to the single 3dspace source.
			param.setSource(indexQueryData.getServiceList().isEmpty() ? INDEX_SOURCE_LIST : indexQueryData.getServiceList()); // 3dspace
			param.setStart(indexQueryData.getSkip());
			param.setNresults(indexQueryData.getLimit());
			param.setQuery(allQuery);
			// The label is made unique per user and per millisecond.
			param.setLabel("6WFoundation." + context.getUser() + "." + System.currentTimeMillis());
			param.setOrderField(indexQueryData.getSortField());
			param.setOrderBy(indexQueryData.getSortDirection());

			// whether we want facets or not
			param.setWithSynthesisAttribute(facetsSelect);

			// fill in ours
			param.setSelectPredicate(Arrays.asList(ownerSelect));

			// no nls
			param.setWithNLS(false);

			CVSearch search = new CVSearch(context);
			_log.debug("start of index search...");
			JSONAnswer answer = search.run(param);
			_log.debug("start of index search... Done");

			// process result
			Datacollection dc = processSearchResults(answer, loadAllInfo, facetsSelect);

			// summary
			if (!facetsSelect) {
				// meta data include : top, skip, results and matches
				// emulate in summary
				Dataobject summary =new Dataobject();
				summary.getDataelements().put("$top", "" + indexQueryData.getLimit());
				summary.getDataelements().put("$skip", "" + indexQueryData.getSkip());
				summary.getDataelements().put("results", "" + answer.infos.nresults);
				summary.getDataelements().put("matches", "" + answer.infos.nmatches );
				summary.getDataelements().put("estimated", "" + answer.infos.estimated);

				dc.setSummary( summary);
			}

			return dc;
		}
		catch (Exception e) {
			throw new FoundationException(e);
		}
	}

	/**
	 * Query by providing physical IDs
	 *
	 * @param context input context
	 * @param indexQueryData search parameters
	 * @param returnSelect fields to return
	 * @return Datacollection with all the ids from the index
	 * @throws FoundationException  Service exception
	 */
	public static Datacollection indexFetch(Context context, IndexQueryData indexQueryData, List<Select> returnSelect) throws FoundationException {

		Datacollection dc = indexFetch(context, indexQueryData, true, true, false);

		if (returnSelect != null && !returnSelect.isEmpty()) {
			print(context, dc, null, returnSelect, true); // force return of originals
		}

		return dc;
	}

	/**
	 * Get Facets (for a specific index query)
	 *
	 * @param context input context
	 * @param indexQueryData search parameters
	 * @return Facets object
	 * @throws FoundationException  Service exception
	 */
	public static Datacollection getFacets(Context context, IndexQueryData indexQueryData) throws FoundationException {

		Datacollection dc = indexFetch(context, indexQueryData, true, false, true);
		return dc;
	}

	/**
	 * Query by providing physical IDs
	 *
	 * @param context input context
	 * @param indexQueryData search parameters
	 * @param flattenId flattening of ID
	 * @param loadAllInfo to load enoviaicon info and physical id info
	 * @param facetsSelect whether to gather facets
	 * @return Datacollection with all the ids from the index
	 * @throws FoundationException  Service exception
	 */
	private static Datacollection indexFetch(Context context, IndexQueryData indexQueryData, boolean flattenId, boolean loadAllInfo, boolean facetsSelect) throws FoundationException {

		try {

			String[] ownerSelect = new String[] {
					"resourceid"
					, "ds6w:kind"
					 };

			FetchQueryParam param = new FetchQueryParam();
			param.setLabel("6WFoundation." + context.getUser() + "." + System.currentTimeMillis());
			param.setResourceID(indexQueryData.getPhysicalIds());

			// fill in ours
			param.setSelectPredicate(Arrays.asList(ownerSelect));
			param.setWithSynthesisAttribute(facetsSelect);

			// no nls
			param.setWithNLS(false);

			CVFetch fetch = new CVFetch(context);
			_log.debug("start of index fetch...");
			JSONAnswer answer = fetch.run(param);
			_log.debug("start of index fetch... Done");

			return processSearchResults(answer, loadAllInfo, facetsSelect);
		}
		catch (Exception e) {
			throw new FoundationException(e);
		}
	}

	// process the index results
	private static Datacollection processSearchResults(JSONAnswer answer, boolean loadAllInfo, boolean facetsSelect) {
		Datacollection dc = new Datacollection();

		// A hit's data object is added to the collection only when a resourceid attribute is seen.
		// Values read before that attribute in the same hit stay on the object, but a hit without
		// resourceid is dropped.
		for (JSONHit hit : (List<JSONHit>) (List) answer.results) {
			Dataobject dataobj = new Dataobject();
			for (JSONHit.HitAttribute attribute : (List<JSONHit.HitAttribute>) (List) hit.attributes) {
				if (null != attribute) {
					// attribute.name : field
					// attribute.type : data type : integer, float, boolean, date, text, html, hierarchy (may need to set it to text)
					// attribute.value : array of value

					if ("resourceid".equals(attribute.name)) {
						//add dataobject
						dc.getDataobjects().add(dataobj);
						//attribute.value.get(0) : physicalid
						dataobj.setId((String) attribute.value.get(0));
					} else if(!facetsSelect && "ds6w:kind".equals(attribute.name)){
						String kind = (String) attribute.value.get(0);

						dataobj.getDataelements().put("kind", kind);
					} else if(!facetsSelect && loadAllInfo && ("type_icon_url".equals(attribute.name) || "preview_url".equals(attribute.name))){
						String value = (String) attribute.value.get(0);

						dataobj.getDataelements().put(attribute.name, value);
					} else if(facetsSelect && "ds6w_facet".equals(attribute.format)){
						// Facets Field

						// the field name is stripped of 'explicit' to build the key
						String name = attribute.name; // ds6w_status,ds6w_label,...
						// Facet keys take the form _tag_<field without "explicit">_<name>. For
						// example, field "explicitwhat" with name "ds6w_status" gives
						// _tag_what_ds6w_status.
						String prefix = "_tag_" + attribute.field.replace("explicit", "") + "_";
						String ke = prefix + name;

						List<String> values = attribute.value;
						Object rv = null;
						// Date facet values are joined with "/" into one string. Other single
						// values stay scalar, and multiple values stay a list.
						if ("date".equals(attribute.type)) {
							rv = StringUtil.join(values, "/");
						} else {
							if (values.size() == 1) {
								rv = values.get(0);
							} else {
								rv = values;
							}
						}

						// tag are passed as an array
						addFacetValue(dataobj, ke, rv);
					}
				}
			}
		}

		return dc;
	}

	// add the value to the list of facet values (for dataobject)
	private static void addFacetValue(Dataobject dataobj, String key, Object rv) {
		DataelementMap dataElMap = dataobj.getDataelements();
		Object de = dataElMap.get(key);
		// The first value for a key creates the list, and later values are appended to it.
		if (null == de) {
			de = new ArrayList<>();
			dataElMap.put(key, de);
		}

		((List<Object>) de).add(rv);
	}

	/**
	 * Performs a simple index query to determine whether the search index is running in the provided context
	 *
	 * @return void
	 */
	public static void checkIndexStatus(Context context) throws FoundationException {
		// Minimal index query check to see if index is running
		if (ContextUtil.getAttribute(context, KEY_INDEX_RUNNING) == null) {
			IndexQueryData indexQueryData = new IndexQueryData();
			indexQueryData.setTypePattern("Person");
			indexQueryData.setWhereExpression("user name:\"VPLMAdminUser\"");
			indexQueryData.setLimit((short)1);

			try {
				indexQuery(context, indexQueryData, false, false, false);
				ContextUtil.setAttribute(context, KEY_INDEX_RUNNING, "TRUE");
			} catch (Exception e) {
				_log.error("Error: Index server not running; no tags or queries can be performed. {}",e.getMessage());
				throw new FoundationException(e);
			}
		}
	}

	/**
	 * Do a mql-query adnd return all data, using max 1000 per iteration
	 *
	 * @param context input context
	 * @param queryData search parameters
	 * @param select fields to return
	 * @return Datacollection with all the ids resulting from the query
	 * @throws FoundationException  Service exception
	 */
	public static Datacollection query(Context context, QueryData queryData, List<Select> select) throws FoundationException {
		return query(context, queryData, select, null);
	}

	/**
	 * Do a mql-query adnd return all data, using max 1000 per iteration
	 *
	 * @param context input context
	 * @param queryData search parameters
	 * @param select fields to return
	 * @return Datacollection with all the ids resulting from the query
	 * @throws FoundationException  Service exception
	 */
	public static Datacollection query(Context context, QueryData queryData, List<Select> select, StringList customWantedBusObjectSelects) throws FoundationException {

		_log.entry(new Object[] { "query" });

		try {
			String typePattern = queryData.getTypePattern();
			String namePattern = queryData.getNamePattern();
			String revPattern = queryData.getRevPattern();
			String ownerPattern = queryData.getOwnerPattern();
			String vaultPattern = queryData.getVaultPattern();
			String wareExpression = queryData.getWhereExpression();
			boolean expandType = queryData.isExpandType();
			short limit = queryData.getLimit();

			Query query = new Query();
			query.open(context);

			query.setBusinessObjectType(typePattern);
			query.setBusinessObjectName(namePattern);
			query.setBusinessObjectRevision(revPattern);
			query.setOwnerPattern(ownerPattern);
			query.setVaultPattern(vaultPattern);
			query.setWhereExpression(wareExpression);
			query.setExpandType(expandType);
			query.setObjectLimit(limit);

			StringList busSelects = new StringList();
			busSelects.add("id");
			List<Select> objectSelectables = new ArrayList<>(1);
			objectSelectables.add(SELECTABLE_OBJECTID);
			
			// The task count is recorded so that a task added by the query can be removed
			// afterwards when asked. Only the last task is removed.
			int clientTaskSize = context.getClientTasks().size();

			// The query selects only ids, 1000 per fetch. The requested fields are filled in
			// afterwards by print.
			Datacollection dc = toDatacollection(context, query.getIterator(context, busSelects, (short) 1000, customWantedBusObjectSelects, false), objectSelectables);

			// close is skipped if toDatacollection throws.
			query.close(context);
			
			if(queryData.isClearClientTasks()) {
				int postClientTaskSize = context.getClientTasks().size();
				if(postClientTaskSize > clientTaskSize) {
					context.getClientTasks().remove(postClientTaskSize - 1);
				}
			}

			PrintData printData = null;
			if(queryData.getChunkSize() > 0) {
				printData = new PrintData();
				printData.setChunkSize(queryData.getChunkSize());
			}

			print(context, dc, printData, select, true); // force return of original
			_log.debug("Returned Size: {}", dc.getDataobjects().size());


			_log.exit("query");
			return dc;
		} catch (Exception e) {
			FoundationException fe = new FoundationException(e);
			_log.throwing(fe);

			throw fe;
		}
	}

	/**
	 * Do an expand on an Object
	 *
	 * @param context input context
	 * @param objectFrom parent object
	 * @param expandData expand parameters
	 * @param returnSelect fields to return
	 * @return Datacollection with the expanded objects
	 * @throws FoundationException  Service exception
	 */
	public static Datacollection expand(Context context, Dataobject objectFrom, ExpandData expandData, List<Select> returnSelect) throws FoundationException {

		try {
			String typePattern = expandData.getTypePattern();
			String relPattern = expandData.getRelationshipPattern();
			boolean getTo = expandData.isGetTo();
			boolean getFrom = expandData.isGetFrom();
			String objectWhereExpression = expandData.getObjectWhere();
			String relationshipWhereExpression = expandData.getRelationshipWhere();
			short recurseToLevel = expandData.getRecurseToLevel();
			short limit = expandData.getLimit();
			boolean byLevel = expandData.isPreserveLevel();
			boolean preventDuplicates = expandData.isPreventDuplicates();
			String childrenProperty = expandData.getChildrenProperty();

			// idField lets the caller expand from an id stored in a field. If that field is
			// missing, the object's own id is used.
			String boId =  expandData.getIdField() == null ? null : (String)objectFrom.get(expandData.getIdField());
			String objectId = boId == null ? objectFrom.getId() : boId;

			boolean selectableTypes = hasRelSelects(returnSelect);

			StringList objSelects = new StringList();
			objSelects.add("id");
			// Relationship ids are selected only when some returned select is a REL one.
			StringList relSelects = selectableTypes ? objSelects : new StringList();

			BusinessObject businessObjectFrom = new BusinessObject(objectId);

			ExpansionIterator expansion = businessObjectFrom.getExpansionIterator(context, relPattern, typePattern, objSelects, relSelects, getTo, getFrom, recurseToLevel, objectWhereExpression,
					relationshipWhereExpression, limit, false, preventDuplicates, (short) 1000, true /*expand to multivalue selectables*/, null, false);

			// The tree is built first and then flattened, so a single print call fills every node,
			// and the tree shares those same objects.
			Datacollection dc = toDatacollection(context, expansion, returnSelect, byLevel, childrenProperty);

			PrintData printData = null;
			if(expandData.getChunkSize() > 0) {
				printData = new PrintData();
				printData.setChunkSize(expandData.getChunkSize());
			}

			// flatten the tree to print all objects at once
			Datacollection clcDC = new Datacollection();
			ServiceBase.traverseObjects(dc, clcDC, childrenProperty);

			print(context, clcDC, printData, returnSelect, true); // force return of original

			return dc;
		} catch (Exception e) {
			_log.error("ObjectUtil.expand: {}", e.getMessage());
			throw new FoundationException(e);
		}
	}

	/**
	 * Do an expand on the list of objects in the datacollectons
	 *
	 * @param context input context
	 * @param objectFrom parent objects
	 * @param expandData expand parameters
	 * @param returnSelect fields to return
	 * @return Datacollections with the expanded objects, one per parent object
	 * @throws FoundationException  Service exception
	 */
	public static Datacollections expand(Context context, Datacollection objectFrom, ExpandData expandData, List<Select> returnSelect) throws FoundationException {

		LicenseUtil.checkLicenseFoundation(context, null);

		Datacollections dcs = new Datacollections();

		// Optimization: expand all objects together, level by level, through selects
		if (objectFrom.getDataobjects().size() != 1 && expandData.getRecurseToLevel() >= 0 && expandData.getLimit() == 0 && "*".equals(expandData.getTypePattern()) && "".equals(expandData.getObjectWhere()) &&  "".equals(expandData.getRelationshipWhere())) {

			String relPattern = expandData.getRelationshipPattern();

			String toRelId = "to[" + relPattern + "].id[expand]";
			String toFromObjId = "to[" + relPattern + "].from.id[expand]";
			String fromRelId = "from[" + relPattern + "].id[expand]";
			String fromToObjId = "from[" + relPattern + "].to.id[expand]";

			boolean getTo = expandData.isGetTo();
			boolean getFrom = expandData.isGetFrom();

			boolean selectableTypes = hasRelSelects(returnSelect);
			List<Select> selectablesProcess = new ArrayList<>(4);

			if (getTo) {
				selectablesProcess.add(new Select(toFromObjId, toFromObjId, ExpressionType.BUS, Format.TRANSIENT, true));
				if (selectableTypes) {
					selectablesProcess.add(new Select(toRelId, toRelId, ExpressionType.BUS, Format.TRANSIENT, true));
				}
			}
			if (getFrom) {
				selectablesProcess.add(new Select(fromToObjId, fromToObjId, ExpressionType.BUS, Format.TRANSIENT, true));
				if (selectableTypes) {
					selectablesProcess.add(new Select(fromRelId, fromRelId, ExpressionType.BUS, Format.TRANSIENT, true));
				}
			}


			short recurseToLevel = expandData.getRecurseToLevel();
			// currlevel counts down the remaining levels. recurseToLevel 0 means loop until a
			// level yields no new objects.
			short currlevel = recurseToLevel;



			if (getTo && getFrom) {
				// All-levels in both directions could cycle between parents and children forever,
				// so it is refused.
				if (recurseToLevel == 0) {
					throw new FoundationUserException("multi-object expand is not supported with bi-directionals and all-levels.");
				}
			}


			PrintData pd = new PrintData();
			pd.setIdField(expandData.getIdField());
			pd.setChunkSize(expandData.getChunkSize());

			PrintData clcPD = null;
			if(expandData.getChunkSize() > 0) {
				clcPD = new PrintData();
				clcPD.setChunkSize(expandData.getChunkSize());
			}

			boolean byLevel = expandData.isPreserveLevel();
			String childrenProperty = expandData.getChildrenProperty();

			Datacollection objectsFrom = objectFrom;
			Datacollections objectsFromFactory = null;


			boolean levelProcess = (recurseToLevel == 0 || currlevel > 0);
			while (levelProcess) {

				// This is decided before the level is processed. On the last level, children are
				// recorded but not queued for further expansion.
				levelProcess = (recurseToLevel == 0 || --currlevel > 0);

				Datacollection objectsTo = new Datacollection();
				Datacollections objectsToFactory = new Datacollections();

				// idField applies only to the caller's first-level objects. Later levels carry
				// real ids, so pd is dropped after this first call.
				Datacollection from = print(context, objectsFrom, pd, selectablesProcess, false); // no original
				pd = null; // only needed for first call
				int index = 0;
				for (Dataobject selectable : from.getDataobjects()) {

					Datacollection to = null;
					if (objectsFromFactory != null) {
						// Each parent at a later level writes its children into the collection
						// queued for it at the previous level, in the same order.
						to = objectsFromFactory.getDatacollections().get(index++);
					} else {

						to = new Datacollection();
						dcs.getDatacollections().add(to);
					}

					if (selectable != null) {

						for (int i = 0; i < selectablesProcess.size(); i++) {

							// selectablesProcess holds the object-id select followed, when
							// selectable, by the relationship-id select. The inner i++ steps over
							// the pair, and the two lists are read in parallel by index j.
							StringElements objects = selectable.getDataelements().getAsStringElements(selectablesProcess.get(i).getName());
							// update incremental
							if (selectableTypes) {
								i++;
							}

							// Without relationship selects, this rereads the object-id list, so
							// "rels" then holds object ids and only its size is used.
							StringElements rels = selectable.getDataelements().getAsStringElements(selectablesProcess.get(i).getName());

							if (!rels.isEmpty()) {

								for (int j = 0; j < rels.size(); j++) {

									String toId = objects.get(j);
									String relId = rels.get(j);

									Dataobject toRecord = new Dataobject();
									to.getDataobjects().add(toRecord);
									toRecord.setId(toId);
									if (selectableTypes) {
										toRecord.setRelId(relId);
									}

									// if we are still looping --> no limit
									if (levelProcess) {
										objectsTo.getDataobjects().add(toRecord);

										if (byLevel) {
											toRecord.getRelateddata().put(childrenProperty, new Datacollection());
											objectsToFactory.getDatacollections().add(toRecord.getRelateddata().get(childrenProperty));
										} else {
											objectsToFactory.getDatacollections().add(to);
										}
									}
								}
							}
						}
					}
				}

				// Expansion stops as soon as a level finds no children.
				if (objectsTo.getDataobjects().isEmpty()) {
					break;
				}

				objectsFrom = objectsTo;
				objectsFromFactory = objectsToFactory;
			}

			Datacollection clcDC = new Datacollection();
			for (Datacollection _dc : dcs.getDatacollections()) {
				ServiceBase.traverseObjects(_dc, clcDC, childrenProperty);
			}

			print(context, clcDC, clcPD, returnSelect, true); // force return of original

		} else {

			for (Dataobject node : objectFrom.getDataobjects()) {
				Datacollection dc = expand(context, node, expandData, returnSelect);
				dcs.getDatacollections().add(dc);
			}
		}
		return dcs;
	}

	private static boolean hasRelSelects(List<Select> returnSelect) {
		boolean relationshipFound = false;
		if (returnSelect != null) {

			for(Select selectable : returnSelect) {
				if (ExpressionType.REL.equals(selectable.getType())) {
					relationshipFound = true;
					break;
				}
			}
		}
		return relationshipFound;
	}

	/**
	 *
	 * Do an expand on the list of objects in the datacollectons, and add the results as the selected data
	 *
	 * @param context input context
	 * @param objectFrom parent objects
	 * @param expandData expand parameters
	 * @param returnSelect fields to return
	 * @throws FoundationException  Service exception
	 */
	public static void expandAsChildren(Context context, Datacollection objectFrom, ExpandData expandData, List<Select> returnSelect) throws FoundationException {

		Datacollections dcs = expand(context, objectFrom, expandData, returnSelect);

		int index = 0;
		for (Dataobject object : objectFrom.getDataobjects()) {

			Datacollection dc = dcs.getDatacollections().get(index++);
			// Result collections line up one-to-one with input objects, so they are paired by
			// index.
			object.getRelateddata().get(expandData.getChildrenProperty(), true).getDataobjects().addAll(dc.getDataobjects());
		}
	}

	/**
	 * Do an expandRel on the list of objects in the datacollectons, and add the results as the selected data
	 *
	 * @param context input context
	 * @param objectFrom parent relationships
	 * @param expandRelData expand parameters
	 * @param returnSelect fields to return
	 * @return Datacollections with the related objects, one per input relationship
	 * @throws FoundationException  Service exception
	 */
	public static Datacollections expandRel(Context context, Datacollection objectFrom, ExpandRelData expandRelData, List<Select> returnSelect) throws FoundationException {

		String relPattern = expandRelData.getRelationshipPattern();
		String[] rels = relPattern.split(",");
		// Each relationship in the pattern adds one hop to the path. For example, "R1,R2" going to
		// becomes tomid[R1].tomid[R2]. and ends at the far object's physicalid.
		String directionId = expandRelData.isGetTo() ? "tomid[" : "frommid[";
		String relPath = "";
		for (String rel : rels) {
			relPath += directionId + rel.trim() + "].";
		}
		String dir = expandRelData.isGetTo() ? "from." : "to.";

		String relPhysicalId = relPath + "physicalid";
		String physicalId = relPath + dir + "physicalid";

		List<Select> busSelectables = new ArrayList<>(2);
		busSelectables.add(new Select(physicalId, physicalId, ExpressionType.REL, Format.TRANSIENT, true));
		busSelectables.add(new Select(relPhysicalId, relPhysicalId, ExpressionType.REL, Format.TRANSIENT, true));

		PrintData pd = new PrintData();
		pd.setRelIdField(expandRelData.getRelIdField());

		print(context, objectFrom, pd, busSelectables, true); // force return of originals

		Datacollections dcs = new Datacollections();

		for (Dataobject selectable : objectFrom.getDataobjects()) {

			StringElements relIds = selectable.getDataelements().getAsStringElements(relPhysicalId);
			StringElements converted = selectable.getDataelements().getAsStringElements(physicalId);

			Datacollection relObjects = new Datacollection();

			dcs.getDatacollections().add(relObjects);

			// Rel ids and converted object ids are paired by index, so both selects must return
			// lists of the same length.
			if(converted != null) {

				int index = 0;
				for (String relname : relIds) {

					Dataobject objectRel = new Dataobject();
					relObjects.getDataobjects().add(objectRel);
					objectRel.setRelId(relname);
					objectRel.setId(converted.get(index++));
				}
			}
		}

		print(context, dcs, null, returnSelect, true); // force return of big chunks

		return dcs;
	}

	/**
	 * Do an print on an object
	 *
	 * @param context input context
	 * @param object Object
	 * @param printData print parameters
	 * @param printSelects fields to return
	 * @param keepOriginal update the original or return a copy
	 * @return Dataobject
	 * @throws FoundationException  Service exception
	 */
	public static Dataobject print(Context context, Dataobject object, PrintData printData, List<Select> printSelects, boolean keepOriginal) throws FoundationException {

		Datacollection dc = new Datacollection();
		dc.getDataobjects().add(object);

		dc = print(context, dc, printData, printSelects, keepOriginal);

		return dc.getDataobjects().get(0);
	}

	/**
	 * Do an print on an object id
	 *
	 * @param context input context
	 * @param objectId Object Id
	 * @param printData print parameters
	 * @param printSelects fields to return
	 * @return Dataobject
	 * @throws FoundationException  Service exception
	 */
	public static Dataobject print(Context context, String objectId, PrintData printData, List<Select> printSelects) throws FoundationException {
		Dataobject object = new Dataobject();
		object.setId(objectId);
		print(context, object, printData, printSelects, true);
		return object;
	}

	/**
	 * Do an print on a Datacollection
	 *
	 * @param context input context
	 * @param object Datacollection
	 * @param printData print parameters
	 * @param printSelects fields to return
	 * @param keepOriginal whether to update the original or return a copy
	 * @return Datacollection
	 * @throws FoundationException  Service exception
	 */
	public static Datacollection print(Context context, Datacollection object, PrintData printData, List<Select> printSelects, boolean keepOriginal) throws FoundationException {

		Datacollections holder = new Datacollections();
		holder.getDatacollections().add(object);

		holder = print(context, holder, printData, printSelects, keepOriginal);
		return holder.getDatacollections().get(0);
	}

	/**
	 * Do an print on an Datacollections
	 *
	 * @param context input context
	 * @param dcs Datacollections
	 * @param printData print parameters
	 * @param printSelects fields to return
	 * @param keepOriginal whether to update the original or return a copy
	 * @return Datacollections
	 * @throws FoundationException  Service exception
	 */
	public static Datacollections print(Context context, Datacollections dcs, PrintData printData, List<Select> printSelects, boolean keepOriginal) throws FoundationException {

		_log.entry(new Object[] { "print : # selects", printSelects.size() });

		try {

			Datacollections resultDCs = new Datacollections();

			List<Dataobject> objects = new ArrayList<>();
			List<String> objectIds = new ArrayList<>();
			List<Dataobject> rels = new ArrayList<>();
			List<String> relIds = new ArrayList<>();

			StringList objectSelects = new StringList();
			StringList relSelects = new StringList();

			getSelectsFromSelectableList(printSelects, objectSelects, relSelects);


			boolean useObjIds = !objectSelects.isEmpty();
			boolean useRelIds = !relSelects.isEmpty();

			String idField = printData != null ? printData.getIdField() : null;
			String relIdField = printData != null ? printData.getRelIdField() : null;

			// First find distinct Ids
			for(Datacollection dc : dcs.getDatacollections()) {

				Datacollection returnDCGroup = new Datacollection();
				resultDCs.getDatacollections().add(returnDCGroup);

				for(Dataobject dbObject : dc.getDataobjects()) {

					// override the id
					String id = idField == null ? dbObject.getId() : (String)dbObject.get(idField);
					String relId = relIdField == null ? dbObject.getRelId() : (String)dbObject.get(relIdField);


					Dataobject useObject = null;

					// When idField is set, an object with only a relationship id is not selected.
					// The relationship branch applies only when ids come from the object itself.
					if ( (useObjIds && id != null && !id.isEmpty()) || (idField == null  && (useRelIds && relId != null && !relId.isEmpty()))) {
						useObject = dbObject;
						// When a copy is wanted, a fresh object holding only the ids receives the
						// selected data, and the caller's object is left untouched.
						if (!keepOriginal) {
							useObject = new Dataobject();
							useObject.setId(id);
							useObject.setRelId(relId);
						}


						if (useObjIds && id != null && !id.isEmpty()) {
							objectIds.add(id);
							objects.add(useObject);
						}
						
						if (useRelIds && relId != null && !relId.isEmpty()) {
							relIds.add(relId);
							rels.add(useObject);
						}
					}
					else if (keepOriginal) {
						useObject = dbObject;
					}

					returnDCGroup.getDataobjects().add(useObject);
				}
			}

			short chunkSize = (printData != null) ? printData.getChunkSize() : 0;

			if (!objectIds.isEmpty()) {

				// Defaults to failing on invalid ids only for a single-id print. An explicit
				// PrintData setting takes precedence.
				boolean errorOnInvalid = false;
				if(printData != null && printData.isErrorOnInvalidId() != null) {
					errorOnInvalid = printData.isErrorOnInvalidId();
				}
				else if(objectIds.size() == 1){
					errorOnInvalid = true;
				}

				_log.debug("start of getSelectData for object data: {} objects ...", objectIds.size());
				// Parallel fetching is requested only when a positive chunk size was given.
				BusinessObjectWithSelectList busList = (BusinessObjectWithSelectList)PrintInfo.getSelectData(context, objectIds, objectSelects, true, chunkSize > 0);
				_log.debug("start of toDatacollection for object data: {} objects ...", busList.size());
				toDatacollection(context, busList, objects, printSelects, errorOnInvalid);
				_log.debug("start of toDatacollection for object data: {} objects ... Done", busList.size());
			}

			if (!relIds.isEmpty()) {

				_log.debug("start of getSelectData for rel data: {} objects ...", relIds.size());
				RelationshipWithSelectList relList = (RelationshipWithSelectList)PrintInfo.getSelectData(context, relIds, relSelects, false, chunkSize > 0);
				_log.debug("start of toDatacollection for rel data: {} objects ...", relList.size());
				toDatacollection(context, relList, rels, printSelects);
				_log.debug("start of toDatacollection for rel data: {} objects ... Done", relList.size());
			}

			// process formatter (not for children)
			FormatUtil.processFormatsExcludeChildren(context, resultDCs, printSelects);

			_log.exit("print");

			return resultDCs;
		} catch (Exception e) {

			// A FoundationException, including user errors, is rethrown unchanged rather than
			// wrapped a second time.
			if (e instanceof FoundationException){
				throw e;
			}

			throw new FoundationException(e);
		}
	}

	private static void toDatacollection(Context context, BusinessObjectWithSelectList table, List<Dataobject> objects, List<Select> printSelects, boolean errorOnInvalid)
			throws FoundationException {



		// The rows are filled in
		BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(table);
		Map<String, String> relMap = null;

		int index = 0;
		while (itr.next()) {
			BusinessObjectWithSelect busSelect = itr.obj();
			Map<String, String> objectData = ConvertKeyValuetoMap(busSelect.getSelectKeys(), busSelect.getSelectValues());
			// Rows are matched to objects by position. This assumes the select data comes back one
			// row per id, in the order the ids were collected in print.
			Dataobject object = objects.get(index++);
			toDataobject(context, objectData, relMap, printSelects, object, errorOnInvalid);
		}
	}

	private static void toDatacollection(Context context, RelationshipWithSelectList table, List<Dataobject> objects, List<Select> printSelects) throws FoundationException {

		// The rows are filled in
		RelationshipWithSelectItr itr = new RelationshipWithSelectItr(table);
		Map<String, String> objectData = null;

		int index = 0;
		while (itr.next()) {

			RelationshipWithSelect relSelect = (RelationshipWithSelect) itr.obj();
			Map<String, String> relData = ConvertKeyValuetoMap(relSelect.getSelectKeys(), relSelect.getSelectValues());
			// Rows are matched by position, as in the object variant. objectData stays null, so
			// only relationship selects are filled.
			Dataobject object = objects.get(index++);
			toDataobject(context, objectData, relData, printSelects, object, false);
		}
	}

	private static Datacollection toDatacollection(Context context, QueryIterator queryItr, List<Select> printSelects) throws FoundationException {
		try {
			Datacollection dc = new Datacollection();

			List<Dataobject> objects = dc.getDataobjects();

			Map<String, String> relData = null;

			while (queryItr.hasNext()) {
				BusinessObjectWithSelect queryResult = (BusinessObjectWithSelect) queryItr.next();
				Map<String, String> queryResultData = ConvertKeyValuetoMap(queryResult.getSelectKeys(), queryResult.getSelectValues());

				Dataobject object = new Dataobject();
				toDataobject(context, queryResultData, relData, printSelects, object, false);
				objects.add(object);
			}
			return dc;

		} catch (Exception e) {
			throw new FoundationException(e);
		} finally {
			queryItr.close();
		}
	}

	private static Datacollection toDatacollection(Context context, ExpansionIterator expandItr, List<Select> printSelects, boolean byLevel, String childrenProperty)
			throws FoundationException {

		try {

			Datacollection dc = new Datacollection();

			List<Dataobject> objects = dc.getDataobjects();


			Map<Integer, Dataobject> outputsById = null;
			if (byLevel) {
				outputsById = new HashMap<>();
			}

			while (expandItr.hasNext()) {
				RelationshipWithSelect rws = (RelationshipWithSelect) expandItr.next();

				BusinessObjectWithSelect expanded = rws.getTarget();
				Map<String, String> relData = ConvertKeyValuetoMap(rws.getSelectKeys(), rws.getSelectValues());
				Map<String, String> objectData = ConvertKeyValuetoMap(expanded.getSelectKeys(), expanded.getSelectValues());

				Dataobject object = new Dataobject();
				toDataobject(context, objectData, relData, printSelects, object, false);

				if (byLevel) {

					// byLevel relies on the expansion returning depth-first order, with each child
					// right after its parent. Only the most recent object per level is kept as the
					// parent for the next level.
					Integer level = (int) rws.getLevel();

					Dataobject parent;
					outputsById.put(level, object);

					if (level > 1) {
						parent = outputsById.get(level - 1);
						// The parent's children collection under childrenProperty is created
						// by get when it does not exist yet.
						parent.getRelateddata().get(childrenProperty).getDataobjects().add(object);
					} else {
						objects.add(object);
					}
				}
				else {
					objects.add(object);
				}
			}

			return dc;
		} catch (Exception e) {
			throw new FoundationException(e);
		} finally {
			expandItr.close();
		}
	}

	/*
	 * Converts data from db call to dataobject
	 */
	private static void toDataobject(Context context, Map<String, String> objectData, Map<String, String> relData, List<Select> printSelects, Dataobject object, boolean errorOnInvalid)
			throws FoundationException {
		// The relationship id prefers physicalid and falls back to id. It is left unset if neither
		// was selected.
		if (relData != null) {

			String relId = relData.get("physicalid");

			relId = relId != null ? relId : relData.get("id");

			if (relId != null) {
				object.setRelId(relId);
			}
		}

		if (objectData != null) {

			String exists = objectData.get("exists");

			if (errorOnInvalid) {
				// The exists check needs "exists" among the selects. If it is absent, the value is
				// null and no error is raised.
				if ("FALSE".equalsIgnoreCase(exists)) {
					String errMsg = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidObject", context.getLocale());
					throw new FoundationUserException(errMsg);
				}
			}

			// id: content url, else physicalid, else id
			String idValue = getValue(objectData, "evaluate[contenturl + '/' + branch.uuid]");
			String value = idValue != null && !idValue.isEmpty() ? idValue : getValue(objectData, "physicalid");
			String id = value != null ? value : objectData.get("id");

			if (id != null) {

				// An empty id with errorOnInvalid is treated like a missing object.
				if (errorOnInvalid && id.isEmpty()) {
					String errMsg = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Error.InvalidObject", context.getLocale());
					throw new FoundationUserException(errMsg);
				}

				object.setId(id);
			}
			if (objectData.containsKey("type")) {
				object.setType(objectData.get("type"));
			}

			if (objectData.containsKey("cestamp")) {
				object.setCestamp(objectData.get("cestamp"));
			}
		}


		for (Select selectable : printSelects) {

			// A select restricted to derived types is skipped for objects whose type is known and
			// not in that list. Objects with no type get every select.
			if (!selectable.getDerivedBusTypes().isEmpty() && object.getType() != null && selectable.getDerivedBusTypes().indexOf(object.getType()) == -1) {
				continue;
			}

			if (selectable.getBusInterfaces() != null) {

				boolean result = false;
				String interfaceSelect = generateInterfaceSelect(selectable);
				// When objectData is null this reads relData. The caller must therefore supply one
				// of the two maps for interface-gated selects.
				String value = objectData != null ? objectData.get(interfaceSelect) : relData.get(interfaceSelect);
				// The select is dropped unless the interface check returned a real non-FALSE
				// value. A missing, denied or empty value all mean skip.
				result = value == null || "FALSE".equalsIgnoreCase(value) || "#DENIED!".equals(value) || value.isEmpty();
				if (result)
					continue;
			}

			String value = null;

			String expression = selectable.getExpression();
			ExpressionType type = selectable.getType();
			boolean multivalue = selectable.isMultivalue();

			if (expression != null && (objectData != null || relData != null)) {

				String outputName = selectable.getName();
				if (outputName == null) {
					outputName = expression;
				} else if ("FoundationDataBasics".equals(outputName)) { // Basics does not contain information
					continue;
				}

				if (objectData != null && ExpressionType.BUS.equals(type)) {
					value = objectData.get(expression);
				} else if (relData != null && ExpressionType.REL.equals(type)) {
					value = relData.get(expression);
				} else {
					continue;
				}

				// Denied values are left out entirely rather than stored.
				if ("#DENIED!".equals(value)) {
					continue;
				}

				if (multivalue) {
					// For attribute-backed multivalue selects, an empty string is turned into null
					// before conversion, so it does not become a one-element list holding "".
					if (selectable.getAttribute() != null && "".equals(value))
						value = null;
					object.getDataelements().put(outputName, StringUtil.StringAsArrayList(value));
				} else {
					object.getDataelements().put(outputName, value);
				}
			}
		}
	}

	private static String getValue(Map<String, String> dbData, String key) {
		String value = dbData.get(key);
		if ("#DENIED!".equals(value)) {
			value = null;
		}
		return value;
	}

	private static void getSelectsFromSelectableList(List<Select> printSelects, StringList busSelects, StringList relSelects) {

		for (Select selectable : printSelects) {

			String expression = selectable.getExpression();

			if ((expression != null) && !"".equals(expression)) {
				String interfaceSelectable = null;
				if (selectable.getBusInterfaces() != null) {
					interfaceSelectable = generateInterfaceSelect(selectable);
				}

				StringList list = null;

				if (ExpressionType.BUS.equals(selectable.getType())) {
					list = busSelects;
				} else if (ExpressionType.REL.equals(selectable.getType())) {
					list = relSelects;
				}

				// Expressions are kept unique so the database select list has no repeats. Selects
				// of any type other than BUS or REL are ignored.
				if (list != null && !list.contains(expression)) {
					list.add(expression);
				}

				if (interfaceSelectable != null && list != null && !list.contains(interfaceSelectable))
					list.add(interfaceSelectable);
			}
		}

	}

	private static String generateInterfaceSelect(Select select) {

		String interfaceSelect = "interface[" + select.getBusInterfaces() + "]";

		// For a path expression, the interface test is placed on the same object the path reaches,
		// by keeping everything up to and including the last "].".
		int position = select.getExpression().lastIndexOf("].");
		if (position != -1) {
			// This will retrieve "inputQty[OS1 | genericItemforAssembly].from."
			interfaceSelect = select.getExpression().subSequence(0, position + 2) + interfaceSelect;
		}

		return interfaceSelect;
	}

	private static Map<String, String> ConvertKeyValuetoMap (Vector<String> queryKeySet, Vector<String> queryValueSet) throws FoundationException{

		// Keys and values are paired by index, so both vectors must have the same length and
		// order.
		Map<String, String> map = new HashMap<>(queryKeySet.size());

		int index = 0;
		for (String key : queryKeySet) {
			String value = queryValueSet.get(index++);
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Gets the type derivatives (abstracts included)
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param type the name of the type
	 * @return the type derivatives
	 * @throws FoundationException if the operation fails
	 */
	public static List<String> getTypeDerivatives(Context context, String type) throws FoundationException {
		return getDerivatives(context, type, "type", false);
	}

	/**
	 * Gets the type derivatives
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param type the name of the type
	 * @param excludeAbstracts whether to leave out abstracts
	 * @return the type derivatives
	 * @throws FoundationException if the operation fails
	 */
	public static List<String> getTypeDerivatives(Context context, String type, boolean excludeAbstracts) throws FoundationException {
		return getDerivatives(context, type, "type", excludeAbstracts);
	}

	/**
	 * Gets the interface derivatives (abstracts included)
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param interfaceStr the name of the interface
	 * @return the interface derivatives
	 * @throws FoundationException if the operation fails
	 */
	public static List<String> getInterfaceDerivatives(Context context, String interfaceStr) throws FoundationException {
		return getDerivatives(context, interfaceStr, "interface", false);
	}

	private static List<String> getDerivatives(Context context, String name, String nodeType, boolean excludeAbstracts) throws FoundationException {
		// Name and derivative are dumped together in one call. The list is flattened on commas and
		// newlines, then deduplicated.
		String derivativesStr = MqlUtil.mqlCommand(context, "list $1 $2 select $3 $4 dump", new String[] { nodeType, name, "name", "derivative" });

		String abstractsStr = null;
		if (excludeAbstracts) {
			abstractsStr = MqlUtil.mqlCommand(context, "list $1 $2 select $3 $4 dump", new String[] { nodeType, name, "abstract", "derivative.abstract" });
		}

		List<String> derivatives = StringUtil.splitString(derivativesStr.replace('\n', ','), ",");
		List<String> abstracts = excludeAbstracts ? StringUtil.splitString(abstractsStr.replace('\n', ','), ",") : null;
		List<String> results = new ArrayList<>(derivatives.size());

		if (!derivatives.isEmpty()) {
			int index = -1;
			for (String derivative : derivatives) {
				++index;
				// Needed this in case of duplicates
				if (!results.contains(derivative) && (!excludeAbstracts || !"TRUE".equalsIgnoreCase(abstracts.get(index)))) {
					results.add(derivative);
				}
			}
		}

		return results;
	}

	/** Gets the type hierarchy of a business object in ascending order (base type 1st, the object's own type last).
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param objectType business object id
	 * @return the types of the hierarchy
	 * @throws FoundationException if the operation fails
	 */
	public static List<String> getParentTypes(Context context, String objectType) throws FoundationException {
		final List<String> parentTypes = new ArrayList<>();
		String derivedTypes = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { objectType, "type" });

		// This walks up the derived chain, inserting each type at the front, until a type reports
		// no parent. The base type ends up first.
		while (!derivedTypes.isEmpty()) {
			parentTypes.add(0, derivedTypes);
			derivedTypes = MqlUtil.mqlCommand(context, "list type $1 select $2 dump", new String[] { derivedTypes, "derived" });
		}
		return parentTypes;
	}

	/**
	 * Return Sys Name of the Admin. Type.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param objType object Type
	 * @param symName Symbolic Name
	 * @return String - Admin Name of the object
	 */
	public static String getAliasForAdmin(Context context, String objType, String symName) {
		String alias = null;
		try {
			alias = FrameworkUtil.getAliasForAdmin(context, objType, symName, true);
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		// Any lookup failure or missing alias falls back to the symbolic name.
		return alias == null ? symName : alias;
	}


	/**
	 * Return the ObjectId for a given Physical ID
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param physicalId Physical Id
	 * @return OID
	 * @throws FoundationException if the operation fails
	 */
	public static String getOIDforPhysicalId(Context context, String physicalId) throws FoundationException {
		List<Select> getOIDSelect = new ArrayList<>(1);
		getOIDSelect.add(new Select("id", "id", ExpressionType.BUS, null, false));

		Dataobject object = ObjectUtil.print(context, physicalId, null, getOIDSelect);

		return (String)object.get("id");
	}



	/**
	 * Returns, for each object, its ownership vectors (organization, project, comment and access).
	 * A project ending with _PRJ masks a personal ownership and is returned as a dataObject of type Person with the person name.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param objects datacollection
	 * @return Datacollections
	 * @throws FoundationException if the operation fails
	 */
	public static Datacollections getSOVs(Context context, Datacollection objects) throws FoundationException {

		List<Select> selectables = new ArrayList<>(5);
		selectables.add(SELECTABLE_POLICY);
		selectables.add(SELECTABLE_OWNERSHIP_ORGS);
		selectables.add(SELECTABLE_OWNERSHIP_PROJECTS);
		selectables.add(SELECTABLE_OWNERSHIP_COMMENTS);
		selectables.add(SELECTABLE_OWNERSHIP_ACCESSES);

		Datacollection results =  ObjectUtil.print(context, objects, null, selectables, false);

		Datacollections dcs = new Datacollections();

		for (Dataobject selectable : results.getDataobjects()) {

			Datacollection dc = new Datacollection();
			dcs.getDatacollections().add(dc);

			String objectPolicy = (String)selectable.get(SELECTABLE_POLICY);
			StringElements orgs = selectable.getAsStringElements(SELECTABLE_OWNERSHIP_ORGS);
			StringElements projects = selectable.getAsStringElements(SELECTABLE_OWNERSHIP_PROJECTS);
			StringElements comments = selectable.getAsStringElements(SELECTABLE_OWNERSHIP_COMMENTS);
			StringElements accesses = selectable.getAsStringElements(SELECTABLE_OWNERSHIP_ACCESSES);

			int nbSOV = orgs.size();
			// Organization, project, comment and access lists are read in parallel by index, using
			// the organization count.
			for (int count = 0; count < nbSOV; ++count) {

				String projOrg = orgs.get(count);
				String project = projects.get(count);
				String comment = comments.get(count);
				String access = accesses.get(count);

				if (projOrg.isEmpty() && project.isEmpty()) {
					continue;
				}

				Dataobject sov = new Dataobject();
				dc.getDataobjects().add(sov);

				if (project.endsWith("_PRJ")) { // Personal Project Mask

					// The _PRJ suffix marks a personal project. Stripping those 4 characters
					// leaves the person name, for example "jdoe_PRJ" gives "jdoe".
					String name = project.substring(0, project.length() - 4);

					sov.setType("Person");
					sov.getDataelements().put(SELECTABLE_OWNERSHIP_PERSON.getName(), name);
				} else { // Project & Organization
					sov.getDataelements().put(SELECTABLE_OWNERSHIP_ORGS.getName(), projOrg);
					sov.getDataelements().put(SELECTABLE_OWNERSHIP_PROJECTS.getName(), project);
				}

				// get out the access of the User
				sov.getDataelements().put(SELECTABLE_OWNERSHIP_COMMENTS.getName(), comment);
				try{
					// If the logical-name lookup fails, the raw access value is kept.
					access = DomainAccess.getLogicalNameForPolicy(context,objectPolicy, access);

				} catch (Exception e) {
					e.printStackTrace();
				}
				sov.getDataelements().put(SELECTABLE_OWNERSHIP_ACCESSES.getName(), access);
			}
		}

		return dcs;
	}
	/**
	 * Returns the co-owner SOVs of objects
	 * The datacollections hold the SOVs for the single object
	 * Each co-owner is a dataObject of type Person with the person name.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param objects id page in the id field
	 * @throws FoundationException if the operation fails
	 * @return the co-owners, one datacollection per object
	 */
	public static Datacollections getCoOwnersSOVs(Context context, Datacollection objects) throws FoundationException{

		List<Select> selectables = new ArrayList<>(1);
		selectables.add(SELECTABLE_OWNERSHIP_PROJECTS);
		selectables.add(SELECTABLE_OWNERSHIP_COMMENTS);
		Datacollection results =  ObjectUtil.print(context, objects, null,selectables, false);

		// Transform the data
		Datacollections dcs = new Datacollections();

		for (Dataobject selectable : results.getDataobjects()) {

			Datacollection dc = new Datacollection();
			dcs.getDatacollections().add(dc);

			// get the object SOVS
			StringElements projects = selectable.getDataelements().getAsStringElements(SELECTABLE_OWNERSHIP_PROJECTS.getName());
			StringElements comments = selectable.getDataelements().getAsStringElements(SELECTABLE_OWNERSHIP_COMMENTS.getName());

			int nbCoOwner = projects.size();
			for (int count = 0; count < nbCoOwner; ++count) {
				String project = projects.get(count);
				String comment = comments.get(count);
				// Only entries whose comment is co-owner and whose project ends in _PRJ count as
				// co-owners.
				if (CO_OWNER_COMMENT.equals(comment)){
					if (project.endsWith("_PRJ")) { // Personal Project Mask means CoOwner
						Dataobject coOwner = new Dataobject();
						dc.getDataobjects().add(coOwner);

						String name = project.substring(0, project.length() - 4);

						coOwner.setType("Person");
						coOwner.getDataelements().put(SELECTABLE_OWNERSHIP_PERSON.getName(), name);
					}
				}
			}
		}

		return dcs;
	}

	/**
	 * Task to get Print Info on the objects
	 *
	 */
	static class PrintInfo extends RecursiveTask<Object> {

		private static int THRESHOLD = 1000; // use 1000 object per batch
		private Context _context;
		private List<String> _objectIds = null;
		private StringList _objectSelects = null;
		private boolean _boSelects = true;
		private long _startTime = 0;
		private static final long serialVersionUID = 1L;

		private PrintInfo(Context context, List<String> objectIds, StringList objectSelectList, boolean boSelects, long startTime) {
			_context = context;
			_objectIds = objectIds;
			_objectSelects = objectSelectList;
			_boSelects = boSelects;
			_startTime = startTime;
		}

		@Override
		protected Object compute() {

			long startTime = _startTime != 0 ? System.currentTimeMillis() : 0;
			Object result = null;

			Context threadContext = null;
			try {
				// Each forked task works on its own frame context and shuts it down in finally, so
				// the caller's context is never used from a pool thread.
				threadContext = ContextUtil.getFrameContext(_context, "6WFork");

				// This passes useParallel false, so a subtask never forks again.
				result = getSelectData(threadContext, _objectIds, _objectSelects, _boSelects, false);


			} catch (Exception e) {
				// A failure here is only logged and the task returns null. The join loop in
				// getSelectData then calls addAll with null.
				_log.catching(e);
			} finally {
				ContextUtil.shutdown(threadContext);
			}
			if (_boSelects) {
				FoundationUtil.debug("...Forked Task ... PrintInfo ObjectSelects Done.(" + _objectIds.size() + ")", startTime);
			} else {
				FoundationUtil.debug("...Forked Task ... PrintInfo RelSelects Done.(" + _objectIds.size() + ")", startTime);
			}
			return result;
		}

		public static Object getSelectData(Context context, List<String> objectIds, StringList objectSelects, boolean boSelects, boolean useParallel) throws FoundationException {

			Object result = null;

			// here it is threshold object to paralllize
			if (useParallel && objectIds.size() >= THRESHOLD) {

				long startTime = ContextUtil.getAttribute(context, "DEBUG_START_TIME") != null
						? (long) ContextUtil.getAttribute(context, "DEBUG_START_TIME") : 0;

				int availableProcessors = Runtime.getRuntime().availableProcessors();

				_log.debug("Number of available cores in the system: {}", availableProcessors);
				ForkJoinPool pool = new ForkJoinPool(availableProcessors);

				Collection<PrintInfo> tasks = createSubtasks(context, objectIds, objectSelects, boSelects, startTime);

				FoundationUtil.debug("...Executing Forked Tasks (" + tasks.size() + ", " + objectIds.size() + ")" + " ...", startTime);
				//  execute the forked task
				for (PrintInfo task : tasks) {
					pool.execute(task);
				}


				try {
					// join the tasks
					if (boSelects) {
						result = new BusinessObjectWithSelectList();
						for (PrintInfo task : tasks) {
							BusinessObjectWithSelectList list = (BusinessObjectWithSelectList) task.join();
							((BusinessObjectWithSelectList) result).addAll(list);
						}
					} else {
						result = new RelationshipWithSelectList();
						for (PrintInfo task : tasks) {
							RelationshipWithSelectList list = (RelationshipWithSelectList) task.join();
							((RelationshipWithSelectList) result).addAll(list);
						}
					}
				} catch (Exception e) {
					_log.catching(e);
					pool.shutdown();
					throw new FoundationException(e);
				}
				// The pool is created per call, so it must be shut down here or its threads would
				// linger.
				pool.shutdown();

			} else {
				result = getSelectData(context, new StringList(objectIds), objectSelects, boSelects);
			}

			return result;
		}

		private static Collection<PrintInfo> createSubtasks( Context context, List<String> objectIds,
				StringList objectSelects, boolean boSelects, long startTime) {

			// one task per half threshold, at most 10 tasks
			int value = (int) (objectIds.size() / (THRESHOLD / 2));
			int ntasks = value > 10 ? 10 : value;
			// Rounding up means every id lands in some task. The last task may be shorter, because
			// its end index is clamped to the list size.
			int chunkSize = (int) Math.ceil((double)objectIds.size()/ (double)ntasks);

			_log.debug("computeChunkSize", "Fork Tasks {} ; chunksize {}", ntasks, chunkSize);

			List<PrintInfo> tasks = new ArrayList<>(ntasks);
			for (int i = 0; i < ntasks; ++i) {
				int fromIndex = i * chunkSize;
				// subList returns a view of the caller's list, so that list must not be modified
				// while the forked tasks run.
				List<String> subList = objectIds.subList(fromIndex, fromIndex+ chunkSize >= objectIds.size() ? objectIds.size() : fromIndex+chunkSize);
				tasks.add(new PrintInfo(context, subList, objectSelects, boSelects, startTime));
			}
			return tasks;
		}


		private static Object getSelectData(Context context, StringList objectIds, StringList objectSelects, boolean boSelects) {

			Object result;

			if (boSelects) {

				try {

					_log.debug("Performing ADK getSelectBusinessObjectData: {} ...", objectIds.size());
					result = BusinessObject.getSelectBusinessObjectData(context, objectIds, objectSelects, false);
					_log.debug("Performing ADK getSelectBusinessObjectData: {} ... Done", objectIds.size());
				} catch (Exception e) {
					_log.catching(e);
					throw new RuntimeException(e);
				}
			} else {

				try {

					_log.debug("Performing ADK getSelectRelationshipData: {} ...", objectIds.size());
					result = Relationship.getSelectRelationshipData(context, objectIds, objectSelects, false);
					_log.debug("Performing ADK getSelectRelationshipData: {} ... Done", objectIds.size());

				} catch (Exception e) {
					_log.catching(e);
					throw new RuntimeException(e);
				}
			}

			return result;
		}
	}
}
