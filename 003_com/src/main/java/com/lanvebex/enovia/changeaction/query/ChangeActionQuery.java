/*
 * Runs one change action search when the object is built and keeps the results for paged reading.
 * The constructor picks one of two paths. The index path calls the search service page by page and
 * gathers hits, facets and the first non-zero indexing date. The real-time path gathers physical
 * ids per requested role, reads their selectables in one bulk query, sorts them and cuts them to
 * skip/top. Both paths can then attach applicability text to each result. After construction, the
 * paging, facet and date methods only read the fields the constructor filled.
 */
package com.lanvebex.enovia.changeaction.query;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IBrowseChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionFacet;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQuery;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.query.RefineTagger;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.lanvebex.plm.config.expression.itf.ConfigNavListOfChangeObjectsFactoryImpl;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds the outcome of a single query: the constructor does all the work, and nothing here re-runs
 * the search, so a new instance is needed for new parameters.
 */
public class ChangeActionQuery implements IChangeActionQuery, IXChangeActionQuery {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	protected static final XLogger _logPerformance = XLoggerFactory.getXLogger("ChangeQueryPerfo");

	IXChangeActionQueryParameters _parameters = new ChangeActionQueryParameters();
	/**
	 * Results in final order: the index path keeps the order hits arrive in, while the real-time
	 * path sorts them and then drops rows outside skip/top.
	 */
	List<BrowseChangeAction> _retrievedChangeAction = new ArrayList<>();
	List<ChangeActionFacet> _facets = new ArrayList<>();
	/**
	 * Replaced by the parameters' page size in the constructor; getNumberOfPages divides by it, so
	 * it must not be zero.
	 */
	int _pageSize = 1024;
	/**
	 * Zero means no date has been captured yet; the index loop stores only the first non-zero date
	 * it sees.
	 */
	long _lastIndexedDate = 0L;
	boolean _isQueryDone = false;

	/**
	 * Throws when parameters is null. On the index path it can return early with no results and no
	 * applicabilities when the row limit check trips.
	 */
	public ChangeActionQuery(Context context,ChangeActionQueryParameters parameters) throws Exception  {

		_log.trace("queryChangeActions start");
		_logPerformance.trace("ChangeActionQuery starts");

		Change3DNotificationServices.initializingNotificationServerForChangeAction(context);

		if (parameters == null) {
			throw new Exception("parameters should be instantiated");
		}
		ChangeActionQueryParameters iQueryParameters = parameters;
		this._pageSize = iQueryParameters.getPageSize();
		if (iQueryParameters.isQueryIndex()) {

			_logPerformance.trace("index query, parameters definition");

			int realSkip = 0;
			int latestRow;
			// The last row this request would reach: skip plus top, or skip plus page size when
			// top is 0. For example, skip 9990 with top 20 gives 10010, over 9999, so when the
			// index limit flag is on the constructor returns with empty lists.
			if(iQueryParameters.getTop() != 0) {
				latestRow = iQueryParameters.getSkip() + iQueryParameters.getTop();
			} else {
				latestRow = iQueryParameters.getSkip() +  iQueryParameters.getPageSize();
			}

			if(latestRow > 9999 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(context)){
				return;
			}


			SearchQueryParam param = new SearchQueryParam();

			//
			// Main query String
			//
			param.setQuery(iQueryParameters.getWhereClause(context));

			//
			// Order By fields
			//
			param.setMultiOrderField(new ArrayList<String>(iQueryParameters.getIndexOrderByClauses().keySet()));
			// The keys and values come from the same map without changes in between, so order
			// field i is paired with direction i.
			param.setMultiOrderBy(new ArrayList<String>(iQueryParameters.getIndexOrderByClauses().values()));

			//
			// Select Predicates
			//
			param.setSelectPredicate(iQueryParameters.getIndexSelectables(context));

			//
			// Specific Query Label
			//
			param.setLabel("Query Change Actions From Index");

			//
			// number of results
			//
			if(iQueryParameters.getTop() != 0) {
				// Each search call asks for top rows when top is set, else for one page; the loop
				// below keeps calling until enough rows are gathered.
				param.setNresults(iQueryParameters.getTop());
			} else {
				param.setNresults(iQueryParameters.getPageSize());
			}

			//
			// Ask for synthesis
			//
			param.setWithSynthesis(true);

			//
			// Ask for attribute synthesis
			//
			param.setWithSynthesisAttribute(true);

			//
			// Ask for hierarchical synthesis
			//
			param.setWithSynthesisHierarchical(false);

			//
			// Ask for indexing date
			//
			param.setWithIndexingDate(true);

			//
			// Set start for consecutive queries
			//
			param.setStart(iQueryParameters.getSkip());

			// Set Refines
			final List<ChangeActionFacet> facets = iQueryParameters.getFacets();
			// Each value of a facet becomes its own single-value refine on the facet's field and
			// type. Refines are grouped under the facet's getSixw key, so a later facet with the
			// same key replaces an earlier one in the map.
			if (null != facets && !facets.isEmpty()) {
				Map<String, List<RefineTagger>> customFacets = new HashMap<>();
				for (ChangeActionFacet facet : facets) {
					List<RefineTagger> refinetags = new ArrayList<>();
					for (String object : facet.getObject()) {
						List<String> objectList = new ArrayList<>();
						objectList.add(object);
						RefineTagger temp = new RefineTagger(null, objectList, facet.getType(), Arrays.asList(facet.getField()), false);
						refinetags.add(temp);
					}
					customFacets.put(facet.getSixw(), refinetags);
				}

				for (Map.Entry<String, List<RefineTagger>> customFacet : customFacets.entrySet()) {
					param.addRefine(customFacet.getKey(), customFacet.getValue());
				}
			}

			//
			// Set source
			//
			List<String> sourceList = new ArrayList<>();
			sourceList.add("3dspace");
			param.setSource(sourceList);

			//
			// Compute tenant
			//
			String tenant = context.getTenant();
			// A null or empty tenant falls back to the fixed on-premise tenant name.
			if (tenant == null || tenant.isEmpty()) {
				tenant = "OnPremise";
			}
			param.setTenant(tenant);

			_logPerformance.trace("index query, execution");

			//
			// Call the search
			//
			CVSearch search = new CVSearch(context);
			// nbHit starts at -1 so the loop runs at least once; it is reset to 0 at the top of
			// each pass and counts the hits taken from the current answer.
			int nbHit = -1, totalCollected = 0;

			// Pages through the index until an answer has no hits, top rows are gathered, or the
			// row limit trips. For example, with top 0, skip 0 and page size 100, the calls start
			// at 0, 100, 200 and so on until one returns nothing.
			while (nbHit != 0) {
				nbHit = 0;

				JSONAnswer answer = search.run(param);

				//
				// Collect the facets
				//
				if (answer.facets.size() > 0) {
					// Facets from every answer are appended to the same list; nothing removes
					// duplicates across calls.
					for (HitFacet facet : answer.facets) {
						ChangeActionFacet changeActionFacet = new ChangeActionFacet(facet);
						this._facets.add(changeActionFacet);
					}
				}

				//
				// Collect the objects
				//
				for (int i = 0; i < answer.getNbHit(); i++) {
					this._retrievedChangeAction.add(new BrowseChangeAction(context, answer.getHit(i), iQueryParameters.getAdditionalIndexSelectables()));
					nbHit = nbHit + 1;
					totalCollected = totalCollected + 1;
					// Once top rows are gathered, nbHit is forced to 0 so the while condition also
					// ends the outer loop, not just this for loop.
					if((iQueryParameters.getTop() != 0) && (totalCollected == iQueryParameters.getTop())) {
						nbHit = 0;
						break;
					}
				}

				//
				// Collect the last index date, only once
				//
				if (this._lastIndexedDate == 0) {
					for (Long currentIndexedDate : answer.infos.indexingDate.date.values()) {
						if ((currentIndexedDate != 0) && (this._lastIndexedDate == 0)) {
							this._lastIndexedDate = currentIndexedDate;
						}
					}
				}

				//
				// Clear the mandatory information
				//
				param.setWithSynthesis(false);
				param.setWithSynthesisAttribute(true);
				param.setWithSynthesisHierarchical(false);
				param.setWithIndexingDate(false);

				// Same limit as before the loop, now counting rows already gathered. For example,
				// with skip 0 and page size 1024, after 9 full pages totalCollected is 9216, so
				// the next estimate is 10240 and the loop stops if the limit flag is on.
				if(iQueryParameters.getTop() != 0) {
					latestRow = totalCollected + iQueryParameters.getSkip() + iQueryParameters.getTop();
				}else {
					latestRow = totalCollected + iQueryParameters.getSkip() + iQueryParameters.getPageSize();
				}
				if(latestRow > 9999 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(context)){
					break;
				}

				// The next call starts right after the rows already taken, offset by the original
				// skip.
				param.setStart(iQueryParameters.getSkip() + totalCollected);

			}

			_logPerformance.trace("index query, result built");

			//
			// Set the ordering used for the browse list
			//
			BrowseChangeAction.setOrderByList(ChangeActionComparators.getBrowseComparator(iQueryParameters.getOrderByClauses()));

			_logPerformance.trace("index query, result ordered");

		} else {

			//
			// Real time query
			//
			Set<String> allPids = new HashSet<>();

			// Results from the chosen roles are merged into a set, so a change action reached
			// through several roles appears once.
			if (iQueryParameters.isOwnerRole() || iQueryParameters.isFollowerRole() || iQueryParameters.isContributorRole() || iQueryParameters.isReviewerRole()) {

				if(iQueryParameters.isOwnerRole()) {
					allPids.addAll(selectChangeActionFromOwner(context, iQueryParameters));
				}

				if(iQueryParameters.isFollowerRole()) {
					allPids.addAll(selectChangeActionFromFollower(context, iQueryParameters));
				}

				if(iQueryParameters.isContributorRole()) {
					allPids.addAll(selectChangeActionFromContributor(context, iQueryParameters));
				}

				if(iQueryParameters.isReviewerRole()) {
					allPids.addAll(selectChangeActionFromReviewer(context, iQueryParameters));
				}
			} else {
				// With no role flag set, every change action matching the where clause is taken.
				allPids.addAll(selectAllChangeAction(context, iQueryParameters));
			}
			// When no id was found, the result list stays the empty list from the field
			// initializer and no bulk query is made.
			if (!allPids.isEmpty()) {
				final SingleObjectQuerySelectParams selectParams = new SingleObjectQuerySelectParams();
				selectParams.addPid(allPids);
				// One bulk read fetches the selectables for all collected ids, instead of one read
				// per object.
				selectParams.addSelectable(iQueryParameters.getRealTimeSelectables(context));

				final SingleObjectQueryWithResults queryWithResults = selectParams.query(context);

				List<BrowseChangeAction> tempChangeActions = new ArrayList<>(queryWithResults.size());

				for (BusinessObjectWithSelect bwesElement : queryWithResults.getListElementWithSelect()) {
					tempChangeActions.add(new BrowseChangeAction(context, bwesElement, iQueryParameters.getAdditionalRealTimeSelectables()));
				}

				this._retrievedChangeAction = new ArrayList<>(tempChangeActions);
			}

			//
			// Reorganize the list on real time fields
			//
			BrowseChangeAction.setOrderByList(ChangeActionComparators.getBrowseComparator(iQueryParameters.getOrderByClauses()));
			// Sorting relies on the comparator set just above. It must run before the skip/top cut
			// below, so that skip and top apply to the sorted order.
			Collections.sort(_retrievedChangeAction);

		}

		// Only the real-time path trims here; the index path already passed skip and the count to
		// the search. Example: 7 sorted rows, skip 2, top 3. Rows 0 and 1 are removed (counter
		// reaches 2), rows 2 to 4 are kept (counter reaches 5), and rows 5 and 6 are removed
		// because counter 5 is at least 2+3, leaving 3 rows.
		if ((!iQueryParameters.isQueryIndex()) && (((iQueryParameters.getSkip() != 0) || (iQueryParameters.getTop() != 0)))) {

			_log.trace("Skip and Top processing for real time... skip: {}, top:{}", iQueryParameters.getSkip(), iQueryParameters.getTop());

			Iterator<BrowseChangeAction> iterator = this._retrievedChangeAction.iterator();
			int counter = 0;
			while ((iterator != null) && (iterator.hasNext())) {
				_log.trace("counter is: {}", counter);
				iterator.next();
				if(counter < iQueryParameters.getSkip()) {
					iterator.remove();
					counter = counter + 1;
				}else if(iQueryParameters.getTop() != 0 && counter >= (iQueryParameters.getSkip() + iQueryParameters.getTop())) {
					iterator.remove();
				}else {
					counter = counter + 1;
				}
			}
		}

		// Applicabilities are computed in one call for all retained ids, after trimming, so rows
		// that were cut off are never evaluated.
		if (iQueryParameters.getRetrieveApplicabilities()) {

			_logPerformance.trace("Applicability fetching starts");

			String applicabilityErrorValue = EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",context.getLocale(),"UnifiedChangeMgt.Notice.Applicability.ErrorDisplay");

			List<String> allPids = new ArrayList<>();

			for(BrowseChangeAction changeAction : this._retrievedChangeAction) {
				allPids.add(changeAction.getPhysicalId());
			}

			Map<String,String> allApplicabilities;

			try {
				// If the bulk call throws, every result gets an empty applicability instead of
				// failing the whole query.
				allApplicabilities = ConfigNavListOfChangeObjectsFactoryImpl.createChangeObjectsFactory(context).createListOfChangeObjects(context, allPids).getApplicabilities(context, iQueryParameters.isQueryIndex(), EnumTypeExpr.TypeXSLTransformed);
			} catch (Exception e) {
				_log.warn("Get applicabilities failed through Change Action query");
				allApplicabilities = new HashMap<>();
				for(BrowseChangeAction changeAction : this._retrievedChangeAction) {
					allApplicabilities.put(changeAction.getPhysicalId(), "");
				}
			}

			for(BrowseChangeAction changeAction : this._retrievedChangeAction) {

				// An id missing from the map yields null, which is passed on to setApplicability
				// as is.
				String applicabilityValue = allApplicabilities.get(changeAction.getPhysicalId());
				_log.trace("applicabilityValue : {}", applicabilityValue);

				// The error marker returned by the applicability computation is replaced with the
				// localized error text read from the resource bundle above.
				if(applicabilityValue != null && applicabilityValue.equals("ErrorApplicabilityComputation")){
					changeAction.setApplicability(applicabilityErrorValue);
				} else {
					changeAction.setApplicability(applicabilityValue);
				}

				_log.trace("Change Action Id : {}", changeAction.getPhysicalId());
			}

			_logPerformance.trace("Applicability fetching ends");
		}

		_log.trace("number of retrievedChangeActions {} ",this._retrievedChangeAction.size());
		_log.trace("queryChangeActions end");

		_logPerformance.trace("ChangeActionQuery ends");
	}

	/**
	 * Reviewer role is the union of three paths: direct reviewer links, route templates the user
	 * belongs to, and routes holding the user's inbox tasks. Using a set removes ids found by more
	 * than one path.
	 */
	private List<String> selectChangeActionFromReviewer(Context context, ChangeActionQueryParameters iQueryParameters) throws Exception {
		Set<String> allPids = new HashSet<>();

		allPids.addAll(selectChangeActionFromDirectReviewer(context, iQueryParameters));
		allPids.addAll(selectChangeActionFromTemplateApprover(context, iQueryParameters));
		allPids.addAll(selectChangeActionFromApprover(context, iQueryParameters));

		return new ArrayList<>(allPids);
	}

	/**
	 * Works in two phases. First it expands from the current user's person object up to two levels
	 * through project task and group member relationships, reaching inbox tasks directly or
	 * through a group proxy, and records each task's route. Then it expands each route to change
	 * actions through the object-route relationship. Returns an empty list when the user has no
	 * person object.
	 */
	private List<String> selectChangeActionFromApprover(Context context, ChangeActionQueryParameters iQueryParameters) throws Exception {
		Set<String> allPids = new HashSet<>();

		BusinessObject personObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());

		if(personObject == null) {
			return new ArrayList<>(allPids);
		}

		ExpandParams expandParams = ExpandParams.getParams();

		String relationshipList = PLMJUnifiedChangeUtils.getRel_ProjectTask(context) + "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);
		String typeList = PLMJUnifiedChangeUtils.getType_InboxTask(context) + "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);
		String inboxTask = "type.kindof[" + PLMJUnifiedChangeUtils.getType_InboxTask(context) + "]";
		String route = "from[" + PLMJUnifiedChangeUtils.getRel_RouteTask(context) + "].to[" + PLMJUnifiedChangeUtils.getType_Route(context) + "].physicalid";

		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add(inboxTask);
		busSelects.add(route);

		expandParams.setBusSelects(busSelects);
		expandParams.setRelPattern(relationshipList);
		expandParams.setTypePattern(typeList);
		expandParams.setRecurse((short) 2);
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);

		//Invoking Expansion
		Set<String> parentRouteIds = new HashSet<>();
		ExpansionIterator expansionIterator = personObject.getExpansionIterator(context, expandParams);
		try {
			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationship = (RelationshipWithSelect) expansionIterator.next();
				BusinessObjectWithSelect connectedObject = relationship.getTarget();

				String objectID = connectedObject.getSelectData("physicalid");
				_log.trace("physicalid : {}", objectID);

				String kindOfInboxTask = connectedObject.getSelectData(inboxTask);
				_log.trace("kindOfInboxTask : {}", kindOfInboxTask);

				String routeObjectId = connectedObject.getSelectData(route);
				_log.trace("routePhysicalId : {}", routeObjectId);

				// Only inbox tasks that have a route count; group proxies found on the way give a
				// false kind-of value and are skipped.
				if (kindOfInboxTask != null && kindOfInboxTask.equalsIgnoreCase("TRUE") && routeObjectId != null && !routeObjectId.isEmpty()) {
					parentRouteIds.add(routeObjectId);
				}
			}
		} finally {
			if (expansionIterator != null)
				expansionIterator.close();

		}

		for (String routeId : parentRouteIds) {
			expandParams = ExpandParams.getParams();

			String relationship = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);
			String type = PLMJUnifiedChangeUtils.getType_ChangeAction(context);
			busSelects = new StringList();
			busSelects.add("physicalid");
			// The query's where clause filters only the change actions reached from each route,
			// not the first-phase expansion.
			String objWhereClause = iQueryParameters.getWhereClause(context);
			_log.trace("whereClause : {}", objWhereClause);
			if (objWhereClause != null) {
				expandParams.setObjWhere(objWhereClause);
			}
			expandParams.setBusSelects(busSelects);
			expandParams.setRelPattern(relationship);
			expandParams.setTypePattern(type);
			expandParams.setRecurse((short) 1);
			expandParams.setGetTo(true);
			expandParams.setGetFrom(false);
			expandParams.setObjWhere(objWhereClause);
			expandParams.setPreventDuplicates(true);
			expandParams.setDerivedTypes(true);

			// A fresh ExpandParams is built for each route, so first-phase settings such as the
			// two-level recursion don't carry over.
			BusinessObject routeObject = new BusinessObject(routeId);
			expansionIterator = routeObject.getExpansionIterator(context, expandParams);

			try {
				while (expansionIterator != null && expansionIterator.hasNext()) {
					RelationshipWithSelect relationshipObject = (RelationshipWithSelect) expansionIterator.next();
					BusinessObjectWithSelect connectedObject = relationshipObject.getTarget();
					String objectID = connectedObject.getSelectData("physicalid");
					allPids.add(objectID);
				}
			} finally {
				if (expansionIterator != null)
					expansionIterator.close();
			}
		}

		return new ArrayList<>(allPids);
	}

	/**
	 * Same two-phase shape as the approver search, but the first phase follows route node and
	 * group member relationships to route templates, and the templates' own ids are kept. The
	 * second phase expands each template through the object-route relationship to change actions.
	 */
	private List<String> selectChangeActionFromTemplateApprover(Context context, ChangeActionQueryParameters iQueryParameters) throws Exception {
		Set<String> allPids = new HashSet<>();

		BusinessObject personObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());

		if(personObject == null) {
			return new ArrayList<>(allPids);
		}

		ExpandParams expandParams = ExpandParams.getParams();

		String relationshipList = PLMJUnifiedChangeUtils.getRel_RouteNode(context) + "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);
		String typeList = PLMJUnifiedChangeUtils.getType_RouteTemplate(context) + "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);
		String routeTemplate = "type.kindof[" + PLMJUnifiedChangeUtils.getType_RouteTemplate(context) + "]";

		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add(routeTemplate);

		expandParams.setBusSelects(busSelects);
		expandParams.setRelPattern(relationshipList);
		expandParams.setTypePattern(typeList);
		expandParams.setRecurse((short) 2);
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);

		//Invoking Expansion
		Set<String> templateIds = new HashSet<>();
		ExpansionIterator expansionIterator = personObject.getExpansionIterator(context, expandParams);
		try {
			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationship = (RelationshipWithSelect) expansionIterator.next();
				BusinessObjectWithSelect connectedObject = relationship.getTarget();

				String objectID = connectedObject.getSelectData("physicalid");
				_log.trace("physicalid : {}", objectID);

				String kindOfRouteTemplate = connectedObject.getSelectData(routeTemplate);
				_log.trace("kindOfRouteTemplate : {}", kindOfRouteTemplate);

				// Keeps only objects that are route templates and have a physical id; group
				// proxies passed through on the way are dropped.
				if (kindOfRouteTemplate != null && kindOfRouteTemplate.equalsIgnoreCase("TRUE") && objectID != null && !objectID.isEmpty()) {
					templateIds.add(objectID);
				}
			}
		} finally {
			if (expansionIterator != null)
				expansionIterator.close();
		}

		for (String templateId : templateIds) {
			expandParams = ExpandParams.getParams();

			String relationship = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);
			String type = PLMJUnifiedChangeUtils.getType_ChangeAction(context);
			busSelects = new StringList();
			busSelects.add("physicalid");
			String objWhereClause = iQueryParameters.getWhereClause(context);
			_log.trace("whereClause : {}", objWhereClause);
			if (objWhereClause != null) {
				expandParams.setObjWhere(objWhereClause);
			}
			expandParams.setBusSelects(busSelects);
			expandParams.setRelPattern(relationship);
			expandParams.setTypePattern(type);
			expandParams.setRecurse((short) 1);
			expandParams.setGetTo(true);
			expandParams.setGetFrom(false);
			expandParams.setObjWhere(objWhereClause);
			expandParams.setPreventDuplicates(true);
			expandParams.setDerivedTypes(true);

			BusinessObject routeObject = new BusinessObject(templateId);
			expansionIterator = routeObject.getExpansionIterator(context, expandParams);

			try {
				while (expansionIterator != null && expansionIterator.hasNext()) {
					RelationshipWithSelect relationshipObject = (RelationshipWithSelect) expansionIterator.next();
					BusinessObjectWithSelect connectedObject = relationshipObject.getTarget();
					String objectID = connectedObject.getSelectData("physicalid");
					allPids.add(objectID);
				}
			} finally {
				if (expansionIterator != null)
					expansionIterator.close();
			}
		}

		return new ArrayList<>(allPids);
	}

	/**
	 * Expands from the user's person object up to two levels through reviewer and group member
	 * relationships, so change actions reached directly or through a group proxy are both found.
	 */
	private List<String> selectChangeActionFromDirectReviewer(Context context, ChangeActionQueryParameters iQueryParameters) throws Exception {
		Set<String> allPids = new HashSet<>();

		BusinessObject personObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());

		if(personObject == null) {
			return new ArrayList<>(allPids);
		}

		ExpandParams expandParams = ExpandParams.getParams();

		String relationshipList = PLMJUnifiedChangeUtils.getRel_Reviewer(context) + "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);
		String typeList = PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);
		String changeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";

		StringList busSelects = new StringList();
		busSelects.add(changeAction);
		busSelects.add("physicalid");

		// Prefixing the clause with a not-a-change-action test lets other objects, such as group
		// proxies, pass the filter, while change actions must still meet the query's clause. A
		// null clause becomes an empty filter.
		String objWhereClause = iQueryParameters.getWhereClause(context);
		if(objWhereClause == null) {
            objWhereClause = "";
        } else {
            objWhereClause = changeAction + "==FALSE OR " + objWhereClause;
        }
		_log.trace("whereClause : {}", objWhereClause);

		expandParams.setBusSelects(busSelects);
		expandParams.setRelPattern(relationshipList);
		expandParams.setTypePattern(typeList);
		expandParams.setRecurse((short) 2);
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		expandParams.setObjWhere(objWhereClause);
		expandParams.setPreventDuplicates(true);
		expandParams.setDerivedTypes(true);

		//Invoking Expansion
		ExpansionIterator expansionIterator = personObject.getExpansionIterator(context, expandParams);
		try {
			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationship = (RelationshipWithSelect) expansionIterator.next();
				BusinessObjectWithSelect connectedObject = relationship.getTarget();
				String kindOfChangeAction = connectedObject.getSelectData(changeAction);
				_log.trace("kindOfChangeAction : {}", kindOfChangeAction);

				// The expansion returns group proxies too, so only objects that are change actions
				// are kept.
				if (kindOfChangeAction != null && kindOfChangeAction.equalsIgnoreCase("TRUE")) {
					String objectID = connectedObject.getSelectData("physicalid");
					allPids.add(objectID);
				}
			}
		} finally {
			if (expansionIterator != null)
				expansionIterator.close();
		}

		return new ArrayList<>(allPids);
	}

	/**
	 * Same expansion as the direct reviewer search, but through the technical assignee
	 * relationship; here the where clause is applied unchanged to every expanded object.
	 */
	private List<String> selectChangeActionFromContributor(Context context, ChangeActionQueryParameters iQueryParameters) throws Exception {
		// Held in a list, so an id reached twice is kept twice; the constructor's set removes such
		// repeats.
		List<String> allPids = new ArrayList<>();

		BusinessObject personObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());

		if(personObject == null) {
			return allPids;
		}

		ExpandParams expandParams = ExpandParams.getParams();

		String relationshipList = PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);
		String typeList = PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);
		String changeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";

		StringList busSelects = new StringList();
		busSelects.add(changeAction);
		busSelects.add("physicalid");

		String objWhereClause = iQueryParameters.getWhereClause(context);
		if(objWhereClause == null) {
			objWhereClause = "";
		}
		_log.trace("whereClause : {}", objWhereClause);

		expandParams.setBusSelects(busSelects);
		expandParams.setRelPattern(relationshipList);
		expandParams.setTypePattern(typeList);
		expandParams.setRecurse((short) 2);
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		expandParams.setObjWhere(objWhereClause);
		expandParams.setPreventDuplicates(true);
		expandParams.setDerivedTypes(true);

		//Invoking Expansion
		ExpansionIterator expansionIterator = personObject.getExpansionIterator(context, expandParams);
		try {
			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationship = (RelationshipWithSelect) expansionIterator.next();
				BusinessObjectWithSelect connectedObject = relationship.getTarget();
				String kindOfChangeAction = connectedObject.getSelectData(changeAction);
				_log.trace("kindOfChangeAction : {}", kindOfChangeAction);

				if (kindOfChangeAction != null && kindOfChangeAction.equalsIgnoreCase("TRUE")) {
					String objectID = connectedObject.getSelectData("physicalid");
					allPids.add(objectID);
				}
			}
		} finally {
			if (expansionIterator != null)
				expansionIterator.close();
		}

		return allPids;
	}

	/**
	 * Same expansion as the contributor search, through the follower relationship; the where
	 * clause is applied unchanged to every expanded object.
	 */
	private List<String> selectChangeActionFromFollower(Context context, ChangeActionQueryParameters iQueryParameters) throws Exception {
		List<String> allPids = new ArrayList<>();

		BusinessObject personObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());

		if(personObject == null) {
			return allPids;
		}

		ExpandParams expandParams = ExpandParams.getParams();

		String relationshipList = PLMJUnifiedChangeUtils.getRel_Follower(context) + "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);
		String typeList = PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);
		String changeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";

		StringList busSelects = new StringList();
		busSelects.add(changeAction);
		busSelects.add("physicalid");

		String objWhereClause = iQueryParameters.getWhereClause(context);
		if(objWhereClause == null) {
            objWhereClause = "";
        }
		_log.trace("whereClause : {}", objWhereClause);

		expandParams.setBusSelects(busSelects);
		expandParams.setRelPattern(relationshipList);
		expandParams.setTypePattern(typeList);
		expandParams.setRecurse((short) 2);
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		expandParams.setObjWhere(objWhereClause);
		expandParams.setPreventDuplicates(true);
		expandParams.setDerivedTypes(true);

		//Invoking Expansion
		ExpansionIterator expansionIterator = personObject.getExpansionIterator(context, expandParams);
		try {
			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationship = (RelationshipWithSelect) expansionIterator.next();
				BusinessObjectWithSelect connectedObject = relationship.getTarget();
				String kindOfChangeAction = connectedObject.getSelectData(changeAction);
				_log.trace("kindOfChangeAction : {}", kindOfChangeAction);

				if (kindOfChangeAction != null && kindOfChangeAction.equalsIgnoreCase("TRUE")) {
					String objectID = connectedObject.getSelectData("physicalid");
					allPids.add(objectID);
				}
			}
		} finally {
			if (expansionIterator != null)
				expansionIterator.close();
		}

		return allPids;
	}

	/**
	 * Runs a database query on the change action type and restricts it to objects owned by the
	 * current user. For example, a clause C becomes "C && (owner=='<user>')", and a null or empty
	 * clause becomes just the owner test.
	 */
	private List<String> selectChangeActionFromOwner(Context context, ChangeActionQueryParameters iQueryParameters) throws Exception {
		List<String> allPids = new ArrayList<>();

		Query changeActionQuery = new Query("Query Change Actions");
		String type = PLMJUnifiedChangeUtils.getType_ChangeAction(context);

		String objWhereClause = iQueryParameters.getWhereClause(context);
		_log.trace("whereClause : {}", objWhereClause);

		if (objWhereClause != null && !objWhereClause.isEmpty()) {
			objWhereClause += " && (owner=='" + context.getUser() + "')";
		} else {
			objWhereClause = "(owner=='" + context.getUser() + "')";
		}

		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		changeActionQuery.setBusinessObjectType(type);
		changeActionQuery.setWhereExpression(objWhereClause);
		// Rows are fetched from the iterator in batches of 1024; the batch size does not limit the
		// total count.
		QueryIterator changeActionQueryItr = changeActionQuery.getIterator(context, busSelects, (short) 1024);
		try {
			while (changeActionQueryItr != null && changeActionQueryItr.hasNext()) {
				BusinessObjectWithSelect bwes = (BusinessObjectWithSelect) changeActionQueryItr.next();
				allPids.add(bwes.getSelectData("physicalid"));
			}
		} finally {
			if (changeActionQueryItr != null)
				changeActionQueryItr.close();
			// Both the iterator and the query are closed in finally, so they are released even
			// when reading a row throws.
			changeActionQuery.close(context);
		}

		return allPids;
	}

	/**
	 * Same database query as the owner search, without the owner restriction; a null or empty
	 * clause leaves the query unfiltered, so every change action is read.
	 */
	private List<String> selectAllChangeAction(Context context, ChangeActionQueryParameters iQueryParameters) throws Exception {
		List<String> allPids = new ArrayList<>();

		Query changeActionQuery = new Query("Query Change Actions");
		String type = PLMJUnifiedChangeUtils.getType_ChangeAction(context);
		changeActionQuery.setBusinessObjectType(type);

		String objWhereClause = iQueryParameters.getWhereClause(context);
		_log.trace("whereClause : {}", objWhereClause);

		if (objWhereClause != null && !objWhereClause.isEmpty()) {
			changeActionQuery.setWhereExpression(objWhereClause);
		}

		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		QueryIterator changeActionQueryItr = changeActionQuery.getIterator(context, busSelects, (short) 1024);
		try {
			while (changeActionQueryItr != null && changeActionQueryItr.hasNext()) {
				BusinessObjectWithSelect bwes = (BusinessObjectWithSelect) changeActionQueryItr.next();
				allPids.add(bwes.getSelectData("physicalid"));
			}
		} finally {
			if (changeActionQueryItr != null)
				changeActionQueryItr.close();
			changeActionQuery.close(context);
		}
		
		return allPids;
	}


	/**
	 * Returns the internal list itself, so changes made by the caller also change what later page
	 * calls return.
	 */
	public List<BrowseChangeAction> getBrowseList (Context context) throws Exception {
		return this._retrievedChangeAction;
	}

	@Override
	public List<IXBrowseChangeAction> getPageList(Context context, int page) throws Exception {
		return new ArrayList<IXBrowseChangeAction>(getInternalPageList(context, page));
	}

	/**
	 * Pages are numbered from 1. The slice starts at (page-1)*pageSize and takes up to pageSize
	 * rows. For example, page size 50 and page 3 give rows 100 to 149; a page past the end gives
	 * an empty list. Page 0 or less gives a negative start index, which fails on the first get.
	 */
	public List<BrowseChangeAction> getInternalPageList(Context context, int page) throws Exception {
		_log.trace("getPage {} start", page);

		//
		// Collect the elements of the requested page
		//
		List<BrowseChangeAction> pageArrayList = new ArrayList<>();
		int numberOfRetrievedElements = this._retrievedChangeAction.size();
		_log.trace("numberOfRetrievedElements {} ",numberOfRetrievedElements);
		int index = 0;
		int minIndex = (page - 1) * this._pageSize;
		while(index < this._pageSize && minIndex < numberOfRetrievedElements) {
			pageArrayList.add(this._retrievedChangeAction.get(minIndex));
			index = index + 1;
			minIndex = minIndex + 1;
		}

		_log.trace("pageSize() {} ",pageArrayList.size());
		return pageArrayList;
	}

	public int getNumberOfPages() {

		_log.trace("getNumberOfPages start");
		int numberOfElements =this._retrievedChangeAction.size();
		int numberOfPages = 0;

		// Ceiling division: 2050 rows with page size 1024 give 2 full pages plus 1 partial page,
		// so 3; zero rows give 0 pages.
		if(numberOfElements %this._pageSize == 0) {
			numberOfPages = numberOfElements /this._pageSize;
		}else {
			numberOfPages = (numberOfElements /this._pageSize) + 1;
		}

		_log.trace("numberOfPages {} ",numberOfPages);


		return numberOfPages;
	}

	@Override
	public long getLastIndexedDate() {

		_log.trace("getLastIndexedDate start");
		_log.trace("_lastIndexedDate {} ",this._lastIndexedDate);


		// Stays 0 for the real-time path and when no index answer carried a non-zero date.
		return this._lastIndexedDate;
	}

	@Override
	public List<IXChangeActionFacet> getFacetsList() {
		return new ArrayList<IXChangeActionFacet>(getInternalFacetsList());
	}

	/**
	 * A new list is returned each time, so callers can't add or remove facets in the stored list;
	 * the facet objects themselves are shared.
	 */
	public List<ChangeActionFacet> getInternalFacetsList() {
		_log.trace("getFacets start");
		List<ChangeActionFacet> copy = new ArrayList<ChangeActionFacet>(this._facets);
		return copy;
	}

	/**
	 * Same content as getFacetsList, typed with the older facet interface.
	 */
	@Deprecated
	public List<IChangeActionFacet> getFacets() {
		return new ArrayList<IChangeActionFacet>(getInternalFacetsList());
	}

	/**
	 * Same slice as getPageList, typed with the older browse interface.
	 */
	@Deprecated
	public List<IBrowseChangeAction> getPage (Context context,int wantedPageNumber) throws Exception {
		return new ArrayList<IBrowseChangeAction>(getInternalPageList(context,wantedPageNumber));
	}

}
