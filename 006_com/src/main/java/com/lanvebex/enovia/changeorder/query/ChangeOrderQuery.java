package com.lanvebex.enovia.changeorder.query;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.changeorder.interfaces.IBrowseChangeOrder;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderFacet;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQuery;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;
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
 * Helper class to query Change Order according to user roles (Owner,
 * Originator, Coordinator, Assignee, Follower or Approver) and a 5W expression.
 * 
 */
public class ChangeOrderQuery implements IChangeOrderQuery, IXChangeOrderQuery {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	ChangeOrderQueryParameters _parameters;

	/**
	 * List of retrieved Change Order formatted to be used with the Browse dataTable
	 */
	List<BrowseChangeOrder> _retrievedChangeOrder;
	List<ChangeOrderFacet> _facets;

	int _pageSize;
	long _lastIndexedDate;
	boolean _isQueryDone;

	/**
	 * create a new Change Order Query
	 * 
	 * @param iContext                               the current ENOVIA context
	 * @param queryParameters                        the query parameters created
	 *                                               with the query utilities.
	 * @throws Exception if parameters is not
	 *                       instantiated
	 */
	public ChangeOrderQuery(Context iContext, ChangeOrderQueryParameters queryParameters) throws Exception {
		_retrievedChangeOrder = new ArrayList<>();
		_facets = new ArrayList<>();
		_parameters = new ChangeOrderQueryParameters();
		_pageSize = 1000;
		_lastIndexedDate = 0;
		_isQueryDone = false;

		_log.trace("queryChangeOrders start");

		// start notification servers for change action and change governance
		Change3DNotificationServices.initializingNotificationServerForChangeAction(iContext);
		Change3DNotificationServices.initializingNotificationServerForChangeGovernance(iContext);

		if (queryParameters == null) {
			throw new Exception("parameters should be instantiated");
		}

		_pageSize = queryParameters.getPageSize();
		boolean bFinished = false;

		if (queryParameters.isQueryIndex()) {

			int numberOfRetrievedElements = 0;
			// Verify if range higher than 9999 is authorized
			{
				int maxNbTmp = 0;
				if (queryParameters.getTop() != 0) {
					maxNbTmp = queryParameters.getSkip() + queryParameters.getTop();
				} else {
					maxNbTmp = queryParameters.getSkip() + queryParameters.getPageSize();
				}
				if (maxNbTmp > 9999 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(iContext)) {
					// When the requested window ends past 9999 and the index limit is enabled, the
					// constructor returns with no results, no facets and a zero last indexed date.
					// For example, skip 9990 with top 20 gives 10010, so nothing is fetched.
					return;
				}
			}
			// Call VVQuery Index with parameters
			// ==================================
			// create CV Query
			SearchQueryParam queryParam = new SearchQueryParam();

			// Main Request Parameters
			queryParam.setQuery(queryParameters.getWhereClause(iContext));

			queryParam.setMultiOrderField(new ArrayList<>(queryParameters.getIndexOrderByClauses().keySet()));
			queryParam.setMultiOrderBy(new ArrayList<>(queryParameters.getIndexOrderByClauses().values()));

			queryParam.setSelectPredicate(queryParameters.getIndexSelectables(iContext));
			queryParam.setLabel("Query Change Orders From Index");

			// Pagination
			if (queryParameters.getTop() != 0) {
				queryParam.setNresults(queryParameters.getTop());

			} else {
				queryParam.setNresults(queryParameters.getPageSize()); // put a correct page size
			}

			queryParam.setWithSynthesis(true);
			queryParam.setWithSynthesisAttribute(true);
			queryParam.setWithSynthesisHierarchical(false);
			queryParam.setWithIndexingDate(true);

			queryParam.setStart(queryParameters.getSkip());
			List<? extends IChangeOrderFacet> facetList = queryParameters.getInternalFacets();

			// Add Refine parameters
			if (null != facetList && !facetList.isEmpty()) {
				Map<String, List<RefineTagger>> refineMap = new HashMap<>();

				for (IChangeOrderFacet facet : facetList) {
					List<RefineTagger> refineList = new ArrayList<>();

					// Each facet value becomes its own tagger, one value per tagger.
					for (String facetValue : facet.getObject()) {

						List<String> refineTabValues = new ArrayList<>();
						refineTabValues.add(facetValue);
						RefineTagger tagger = new RefineTagger(null, refineTabValues, facet.getType(),
								Arrays.asList(facet.getField()), false);
						refineList.add(tagger);
					}
					// Facets sharing the same sixw key overwrite one another in this map, so only
					// the last facet for a given key is sent as a refine.
					refineMap.put(facet.getSixw(), refineList);

				}
				for (Map.Entry<String, List<RefineTagger>> ent2 : refineMap.entrySet()) {
					queryParam.addRefine(ent2.getKey(), ent2.getValue());

				}
			}

			// Add source (Index(VVQuery)...)
			List<String> sourTaber = new ArrayList<>();
			sourTaber.add("3dspace");
			queryParam.setSource(sourTaber);

			String tenant = iContext.getTenant();
			// An empty or null tenant is replaced with "OnPremise" before it is given to the
			// search.
			if (tenant == null || tenant.isEmpty()) {
				tenant = "OnPremise";
			}
			queryParam.setTenant(tenant); // should be retrieve with context

			// call CV Query
			CVSearch vvquer = new CVSearch(iContext);

			int vvquerCurrentNumberOfObject = -1;
			int currentRange = 0;
			int nextRange = 0;

			// loop on cvquery on each iteration.
			while (vvquerCurrentNumberOfObject != 0) {
				// This counter is reset for each pass, so a pass that returns zero hits ends the
				// loop.
				vvquerCurrentNumberOfObject = 0;

				// Launch CV Query
				JSONAnswer answer = vvquer.run(queryParam);

				// Build Facet list
				if (answer.facets.size() > 0) {
					for (HitFacet answerFacet : answer.facets) {
						ChangeOrderFacet facet = new ChangeOrderFacet(answerFacet);

						_facets.add(facet);
					}
				}

				for (int i = 0; i < answer.getNbHit(); ++i) {
					_retrievedChangeOrder.add(
							new BrowseChangeOrder(iContext, answer.getHit(i), queryParameters.getAdditionalIndexSelectables()));
					vvquerCurrentNumberOfObject++;
					numberOfRetrievedElements++;

//Break the loop if Top value has been reached
					if (queryParameters.getTop() != 0 && numberOfRetrievedElements == queryParameters.getTop()) {
						// Zeroing the pass counter and setting bFinished stops both the hit loop
						// and the outer loop, so exactly top elements are kept even if the page
						// held more.
						vvquerCurrentNumberOfObject = 0;
						bFinished = true;
						break;
					}
				}

//INIT LastIndexDate to build the Response
				if (_lastIndexedDate == 0) {
					for (Long ridleDate : answer.infos.indexingDate.date.values()) {
						if (ridleDate != 0 && _lastIndexedDate == 0) {
							_lastIndexedDate = ridleDate;
						}
					}
				}

// Only return synthesis on first Page
				queryParam.setWithSynthesis(false);
				queryParam.setWithSynthesisAttribute(true);
				queryParam.setWithSynthesisHierarchical(false);
				queryParam.setWithIndexingDate(false);

//Stop when the next range exceeds 9999 and the index limit is enabled
				{
					if (queryParameters.getTop() != 0) {
						// The next window is counted from what has been fetched so far plus skip
						// plus one more page. For example, skip 0, page size 1000 and 9500 fetched
						// give 10500, so the loop stops before asking the index for results past
						// 9999.
						nextRange = numberOfRetrievedElements + queryParameters.getSkip() + queryParameters.getTop();
					} else {
						nextRange = numberOfRetrievedElements + queryParameters.getSkip() + queryParameters.getPageSize();
					}
					if (nextRange > 9999 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(iContext)) {
						bFinished = true;
					}
				}
				if (bFinished) {
					break;
				}
				// The next call starts right after the last hit received, counted from the
				// caller's skip.
				queryParam.setStart(queryParameters.getSkip() + numberOfRetrievedElements);

			}

			// Set the static order-by list used when sorting BrowseChangeOrder
			BrowseChangeOrder.setOrderByList(ChangeOrderComparators.getBrowseComparator(queryParameters.getOrderByClauses()));

		} // End Index Query processes

		else {

			// A set is used because one Change Order can match several roles and must appear only
			// once. The approver list may hold repeats, and they collapse here.
			Set<String> setOfChangeOrderId = new HashSet<>();

// No roles are activated
			if (!queryParameters.isOwnerRole() && !queryParameters.isOriginatorRole() && !queryParameters.isCoordinatorRole()
					&& !queryParameters.isAssigneeRole() && !queryParameters.isFollowerRole() && !queryParameters.isApproverRole()) {
				setOfChangeOrderId.addAll(selectAllChangeOrder(iContext, queryParameters));
			}
			{
				if (queryParameters.isOwnerRole()) {
					setOfChangeOrderId.addAll(selectChangeOrderFromOwner(iContext, queryParameters));
				}
				if (queryParameters.isOriginatorRole()) {
					setOfChangeOrderId.addAll(selectChangeOrderFromOriginator(iContext, queryParameters));
				}
				if (queryParameters.isCoordinatorRole()) {
					setOfChangeOrderId.addAll(selectChangeOrderFromCoordinator(iContext, queryParameters));
				}
				if (queryParameters.isAssigneeRole()) {
					setOfChangeOrderId.addAll(selectChangeOrderFromAssignee(iContext, queryParameters));
				}
				if (queryParameters.isFollowerRole()) {
					setOfChangeOrderId.addAll(selectChangeOrderFromFollower(iContext, queryParameters));
				}
				if (queryParameters.isApproverRole()) {
					setOfChangeOrderId.addAll(selectChangeOrderFromApprover(iContext, queryParameters));
				}
			}

			// With no IDs found, the list stays empty. Sorting and paging below still run safely
			// on it.
			if (!setOfChangeOrderId.isEmpty()) {
				SingleObjectQuerySelectParams query = new SingleObjectQuerySelectParams();
				query.addPid(setOfChangeOrderId);
				query.addSelectable(queryParameters.getRealTimeSelectables(iContext));

				SingleObjectQueryWithResults queryResult = query.query(iContext);

				int size = queryResult.size();
				List<BrowseChangeOrder> browseList = new ArrayList<>(size);
				for (BusinessObjectWithSelect boWithSelect : queryResult.getListElementWithSelect()) {
					browseList.add(new BrowseChangeOrder(iContext, boWithSelect, queryParameters.getAdditionalRealTimeSelectables()));
				}
				_retrievedChangeOrder = new ArrayList<>(browseList);
			}

			// sort the list
			BrowseChangeOrder.setOrderByList(ChangeOrderComparators.getBrowseComparator(queryParameters.getOrderByClauses()));

			// Sorting uses the comparator set just above through a static field, so the order
			// depends on that set-up being done first.
			Collections.sort(_retrievedChangeOrder);

		}// end query on Real time

// Process on top and skip
		if (!queryParameters.isQueryIndex() && (queryParameters.getSkip() != 0 || queryParameters.getTop() != 0)) {
			_log.trace("Skip and Top processing for real time... skip: {}, top:{}", queryParameters.getSkip(),
					queryParameters.getTop());
			Iterator<BrowseChangeOrder> iterator = _retrievedChangeOrder.iterator();
			int counter = 0;
			while ((iterator != null) && iterator.hasNext()) {
				iterator.next();
				_log.trace("counter is: {}", counter);
				// Removed leading elements still advance the counter. Elements beyond skip plus
				// top are removed without counting. For example, skip 2 and top 3 on 10 items
				// keeps items 3 to 5.
				if (counter < queryParameters.getSkip()) {
					iterator.remove();
					counter++;
				} else if (queryParameters.getTop() != 0
						&& counter >= (queryParameters.getSkip() + queryParameters.getTop())) {
					iterator.remove();
				} else {
					counter++;
				}
			}
		}

		if (queryParameters.getRetrieveApplicabilities()) {
			String strErrorModeified = EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource",
					iContext.getLocale(), "UnifiedChangeMgt.Notice.Applicability.ErrorDisplay");
			List<String> ids = new ArrayList<>();
			for (BrowseChangeOrder order : _retrievedChangeOrder) {
				ids.add(order.getPhysicalId());
			}

			Map<String, String> applicabilities;

			try {
				// A failure in computing applicabilities does not fail the query. Every order then
				// gets an empty applicability instead.
				applicabilities = ConfigNavListOfChangeObjectsFactoryImpl.createChangeObjectsFactory(iContext)
						.createListOfChangeObjects(iContext, ids)
						.getApplicabilities(iContext, queryParameters.isQueryIndex(), EnumTypeExpr.TypeXSLTransformed);
			} catch (Exception e) {
				_log.warn("Get applicabilities failed through Change Order query");
				applicabilities = new HashMap<>();
				for (BrowseChangeOrder order : _retrievedChangeOrder) {
					applicabilities.put(order.getPhysicalId(), "");
				}
			}

			for (BrowseChangeOrder order : _retrievedChangeOrder) {
				String applicabilityValue = applicabilities.get(order.getPhysicalId());
				_log.trace("applicabilityValue : {}", applicabilityValue);
				// The "ErrorApplicabilityComputation" marker is replaced by the localized error
				// text loaded above. Any other value, including null, is stored as it is.
				if (applicabilityValue != null && applicabilityValue.equals("ErrorApplicabilityComputation")) {
					order.setApplicability(strErrorModeified);
				} else {
					order.setApplicability(applicabilityValue);

				}

				_log.trace("Change Order Id : {}", order.getPhysicalId());
			}

		}

		_log.trace("number of retrievedChangeOrders {} ", _retrievedChangeOrder.size());
		_log.trace("queryChangeOrders end");
	}

	/**
	 * Retrieves the content of a page
	 * 
	 * @param iContext   : the current ENOVIA context
	 * @param pageNumber : the page number
	 * @return a list with browse of Change Order for the given page
	 * @throws Exception
	 */
	public List<IXBrowseChangeOrder> getPageContent(Context iContext, int pageNumber) throws Exception {
		// The copy only changes the element type. It does not copy the browse objects.
		return new ArrayList<>(getInternalPage(iContext, pageNumber));
	}

	public List<BrowseChangeOrder> getInternalPage(Context iContext, int pageNumber) throws Exception {

		_log.trace("getPage {} start", pageNumber);

		List<BrowseChangeOrder> pageList = new ArrayList<>();
		int numberOfRetrievedElements = _retrievedChangeOrder.size();
		_log.trace("numberOfRetrievedElements {} ", numberOfRetrievedElements);

		// Pages are numbered from 1. For example, page 3 with page size 1000 starts at index 2000.
		// A page number past the end gives an empty list.
		int index = (pageNumber - 1) * _pageSize;
		int i = 0;

		while (i < _pageSize && index < numberOfRetrievedElements) {
			pageList.add(_retrievedChangeOrder.get(index));
			index++;
			i++;
		}

		_log.trace("pageSize() {} ", pageList.size());

		return pageList;
	}

	/**
	 * @return the number of pages of retrieved Change Orders
	 */
	public int getNumberOfPages() {

		_log.trace("getNumberOfPages start");
		int numberOfRetrievedElements = _retrievedChangeOrder.size();
		int numberOfPages = 0;

		// This is a ceiling division. For example, 2500 elements with page size 1000 give 3 pages,
		// and 0 elements give 0 pages. The page size must not be zero.
		if (numberOfRetrievedElements % _pageSize == 0) {
			numberOfPages = numberOfRetrievedElements / _pageSize;
		} else {
			numberOfPages = (int) (numberOfRetrievedElements / _pageSize) + 1;
		}

		_log.trace("numberOfPages {} ", numberOfPages);
		return numberOfPages;
	}

	/**
	 * @return the timestampValue (Long) of the last Index Operation
	 */
	public long getLastIndexedDate() {
		_log.trace("getLastIndexedDate start");
		_log.trace("_lastIndexedDate {} ", _lastIndexedDate);

		return _lastIndexedDate;
	}

	/**
	 * get the list of facet for the current query
	 */
	public List<IXChangeOrderFacet> getFacetsList() {
		// The copy only widens the element type. The facet objects themselves are shared.
		return new ArrayList<>(getInternalFacets());
	}

	public List<ChangeOrderFacet> getInternalFacets() {
		_log.trace("getFacets start");

		// This returns the internal list itself, not a copy, so callers that change it change this
		// query's facets.
		return _facets;
	}

	// real time selects all CO
	private Set<String> selectAllChangeOrder(Context iContext, ChangeOrderQueryParameters _parameters) throws Exception {
		Set<String> setOfChangeOrderId = new HashSet<>();

		String where = null;

		Query query = new Query("Query Change Orders");
		query.setBusinessObjectType(
				com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext));

		// check if there is a restriction on the policy
		where = _parameters.getWhereClause(iContext);

		_log.trace("whereClause : {}", where);

		if (where != null && !where.isEmpty()) {
			query.setWhereExpression(where);
		}

		StringList selectable = new StringList();
		selectable.add("physicalid");

		// The physical IDs are read through an iterator in blocks of 1024. The iterator and the
		// query are closed in finally, even on error.
		QueryIterator queryIterator = query.getIterator(iContext, selectable, (short) (1024));

		try {

			while (queryIterator != null && queryIterator.hasNext()) {
				BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) queryIterator.next();

				// retrieve ID of Change Orders from the results and add to the set
				String physicalId = boWithSelect.getSelectData("physicalid");
				setOfChangeOrderId.add(physicalId);
			}
		}

		finally {
			if (queryIterator != null) {
				queryIterator.close();
			}
			query.close(iContext);
		}

		return setOfChangeOrderId;
	};

	private Set<String> selectChangeOrderFromOwner(Context iContext, IChangeOrderQueryParameters queryParameters)
			throws Exception {
		Set<String> setOfChangeOrderId = new HashSet<>();

		Query query = new Query("Query Change Requests");
		String typeChangeOrder = PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext);

		// check if there is a restriction on the policy
		String where = queryParameters.getWhereClause(iContext);
		_log.trace("whereClause : {}", where);
		// check if there is a restriction on the userid
		String userId = iContext.getUser();
		// The owner clause is combined with the caller's where clause using AND, or used alone
		// when there is none.
		String ownerClause = "(" + "owner" + "=='" + userId + "')";
		if (where == null || where.isEmpty()) {
			where = ownerClause;
		} else {
			where = where + " && " + ownerClause;
		}

		StringList selectables = new StringList();
		selectables.add("physicalid");

		// set the change Criteria for the Query
		query.setBusinessObjectType(typeChangeOrder);

		// check if there is a restriction on the policy
		if (where != null && !where.isEmpty()) {
			query.setWhereExpression(where);
		}

		QueryIterator queryIterator = query.getIterator(iContext, selectables, (short) (1024));

		try {

			while (queryIterator != null && queryIterator.hasNext()) {
				BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) queryIterator.next();

				// retrieve the ID from the results and add to the result List as the Owner
				// builded by Query
				String physicalId = boWithSelect.getSelectData("physicalid");
				setOfChangeOrderId.add(physicalId);
			}
		}

		finally {
			if (queryIterator != null) {
				queryIterator.close();
			}
			query.close(iContext);
		}

		return setOfChangeOrderId;
	}

	private Set<String> selectChangeOrderFromOriginator(Context iContext, IChangeOrderQueryParameters queryParameters)
			throws Exception {
		Set<String> setOfChangeOrderId = new HashSet<>();

		Query query = new Query("Query Change Requests");
		String typeChangeOrder = PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext);

		// check if there is a restriction on the policy
		String where = queryParameters.getWhereClause(iContext);
		_log.trace("whereClause : {}", where);
		// check if there is a restriction on the userid
		String userId = iContext.getUser();
		// The Originator attribute is compared with the login name of the context user.
		String originatorClause = "(attribute[Originator].value=='" + userId + "')";
		if (where == null || where.isEmpty()) {
			where = originatorClause;
		} else {
			where = where + " && " + originatorClause;
		}

		StringList selectables = new StringList();
		selectables.add("physicalid");

		// set the change Criteria for the Query
		query.setBusinessObjectType(typeChangeOrder);

		// check if there is a restriction on the policy
		if (where != null && !where.isEmpty()) {
			query.setWhereExpression(where);
		}

		QueryIterator queryIterator = query.getIterator(iContext, selectables, (short) (1024));

		try {

			while (queryIterator != null && queryIterator.hasNext()) {
				BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) queryIterator.next();

				// retrieve the ID from the results and add to the result List as the Originator
				// builded by Query
				String physicalId = boWithSelect.getSelectData("physicalid");
				setOfChangeOrderId.add(physicalId);
			}
		}

		finally {
			if (queryIterator != null) {
				queryIterator.close();
			}
			query.close(iContext);
		}

		return setOfChangeOrderId;
	}

	private Set<String> selectChangeOrderFromCoordinator(Context iContext, IChangeOrderQueryParameters queryParameters)
			throws Exception {
		Set<String> setOfChangeOrderId = new HashSet<>();

// Find the Person Object connected to Login User
// if no person is found, return a void List
// loop in connected Change Coordinator/Change Administrator PhysicalId
		// get persons from token
		String user = iContext.getUser();
		BusinessObject boPerson = PLMJUnifiedChangeUtils.getPersonObjectFromName(iContext, user);

		// A user with no Person object has no role-based Change Orders, so an empty set is
		// returned.
		if (boPerson == null)
			return setOfChangeOrderId;

		// Set Expand Parameters to get Connected Change Objects
		ExpandParams params = ExpandParams.getParams();
		String relType = PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(iContext);
		String type = PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext);

		StringList busSel = new StringList();
		busSel.add("physicalid");

		String where = queryParameters.getWhereClause(iContext);
		_log.trace("whereClause : {}", where);

		if (where == null) {
			where = "";
		}
		params.setRelPattern(relType);
		params.setTypePattern(type);
		params.setBusSelects(busSel);
		params.setObjWhere(where);
		// The expansion goes from the Person through Change Coordinator to Change Orders, one
		// level deep, including derived types.
		params.setGetTo(true);
		params.setGetFrom(false);
		params.setRecurse((short) 1);
		params.setPreventDuplicates(true);
		params.setDerivedTypes(true);

		ExpansionIterator exIt = boPerson.getExpansionIterator(iContext, params);

		try {

			while (exIt != null && exIt.hasNext()) {
				RelationshipWithSelect relResPath = (RelationshipWithSelect) exIt.next();
				BusinessObjectWithSelect objAffected = relResPath.getTarget();

				// retrieve the ID from the results and add to the result List as the Coordinator
				// builded by Query
				String physicalId = objAffected.getSelectData("physicalid");
				setOfChangeOrderId.add(physicalId);

			}
		}

		finally {
			if (exIt != null) {
				exIt.close();
			}
		}

		return setOfChangeOrderId;
	}

	private Set<String> selectChangeOrderFromAssignee(Context iContext, IChangeOrderQueryParameters queryParameters)
			throws Exception {
		Set<String> setOfChangeOrderId = new HashSet<>();

// Find the Person Object connected to Login User
// loop in connected Technical Assignee PhysicalId

		// get persons from token
		String user = iContext.getUser();
		BusinessObject boPerson = PLMJUnifiedChangeUtils.getPersonObjectFromName(iContext, user);

		if (boPerson == null)
			return setOfChangeOrderId;

		// Set Expand Parameters to get Connected Change Objects
		ExpandParams params = ExpandParams.getParams();
		String relType = PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(iContext) + ","
				+ PLMJUnifiedChangeUtils.getRel_GroupMember(iContext);
		String type = PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext) + ","
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(iContext);

		// Selectable telling whether the target is a Change Order
		String busSelKindof = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext) + "]";

		StringList busSel = new StringList();
		busSel.add(busSelKindof);
		busSel.add("physicalid");

		String where = queryParameters.getWhereClause(iContext);

		if (where == null) {
			where = "";
		} else {
			where = busSelKindof + "==FALSE OR " + where;
		}

		_log.trace("whereClause : {}", where);

		params.setRelPattern(relType);
		params.setTypePattern(type);
		params.setBusSelects(busSel);
		params.setGetTo(true);
		params.setGetFrom(false);
		// Two levels are needed: Person to group proxy, then group proxy to Change Order.
		params.setRecurse((short) 2);
		params.setObjWhere(where);
		params.setPreventDuplicates(true);
		params.setDerivedTypes(true);

		ExpansionIterator exIt = boPerson.getExpansionIterator(iContext, params);

		try {

			// Retrieve ChangeOrder Connected to User as Technical
			// assignee or through User Group connected to TechnicalAssignee
			// (assignee only from ChangeOrder)
			while (exIt != null && exIt.hasNext()) {
				RelationshipWithSelect relResPath = (RelationshipWithSelect) exIt.next();
				BusinessObjectWithSelect objAffected = relResPath.getTarget();

				String kindOfChangeOrder = objAffected.getSelectData(busSelKindof);
				_log.trace("kindOfChangeOrder : {}", kindOfChangeOrder);

				// Group proxies reached on the way are skipped. Only targets of a Change Order
				// kind are collected.
				if (kindOfChangeOrder != null && kindOfChangeOrder.equalsIgnoreCase("TRUE")) {
					String physicalId = objAffected.getSelectData("physicalid");
					setOfChangeOrderId.add(physicalId);
				}
			}
		}

		finally {
			if (exIt != null) {
				exIt.close();
			}
		}

		return setOfChangeOrderId;
	}

	private Set<String> selectChangeOrderFromFollower(Context iContext, IChangeOrderQueryParameters queryParameters)
			throws Exception {
		Set<String> setOfChangeOrderId = new HashSet<>();

// Find the Person Object connected to Login User
// loop in connected Follower PhysicalId

		// get persons from token
		String user = iContext.getUser();
		BusinessObject boPerson = PLMJUnifiedChangeUtils.getPersonObjectFromName(iContext, user);

		if (boPerson == null)
			return setOfChangeOrderId;

		// Set Expand Parameters to get Connected Change Objects
		ExpandParams params = ExpandParams.getParams();
		String relType = PLMJUnifiedChangeUtils.getRel_Follower(iContext) + ","
				+ PLMJUnifiedChangeUtils.getRel_GroupMember(iContext);
		String type = PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext) + ","
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(iContext);

		String busSelKindof = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext) + "]";

		StringList busSel = new StringList();
		busSel.add(busSelKindof);
		busSel.add("physicalid");

		String where = queryParameters.getWhereClause(iContext);

		if (where == null) {
			where = "";
		} else {
			where = busSelKindof + "==FALSE OR " + where;
		}

		_log.trace("whereClause : {}", where);

		params.setRelPattern(relType);
		params.setTypePattern(type);

		params.setBusSelects(busSel);

		params.setGetTo(true);
		params.setGetFrom(false);
		// Two levels reach Change Orders followed either directly or through a user group.
		params.setRecurse((short) 2);
		params.setObjWhere(where);
		params.setPreventDuplicates(true);
		params.setDerivedTypes(true);

		ExpansionIterator exIt = boPerson.getExpansionIterator(iContext, params);

		try {

			// Retrieve ChangeOrder Connected to User as Following Person
			// or where one of the User group is connected as Following Person

			while (exIt != null && exIt.hasNext()) {
				RelationshipWithSelect relResPath = (RelationshipWithSelect) exIt.next();
				BusinessObjectWithSelect objAffected = relResPath.getTarget();

				String kindOfChangeOrder = objAffected.getSelectData(busSelKindof);
				_log.trace("kindOfChangeOrder : {}", kindOfChangeOrder);

// Add Retrieve ChangeOrder Object in the result List
				if (kindOfChangeOrder != null && kindOfChangeOrder.equalsIgnoreCase("TRUE")) {
					// retrieve ID of Change Orders from the results
					String physicalId = objAffected.getSelectData("physicalid");
					setOfChangeOrderId.add(physicalId);
				}

			}
		}

		finally {
			if (exIt != null) {
				exIt.close();
			}
		}

		return setOfChangeOrderId;

	}

	private List<String> selectChangeOrderFromApprover(Context iContext, IChangeOrderQueryParameters queryParameters)
			throws Exception {
		List<String> listOfChangeOrderId = new ArrayList<>();

// Find the Person Object connected to Login User
// loop in connected Inbox Tasks, then in the Change Orders of their Routes

		// get persons from token
		String user = iContext.getUser();
		BusinessObject boPerson = PLMJUnifiedChangeUtils.getPersonObjectFromName(iContext, user);

		if (boPerson == null)
			return listOfChangeOrderId;

		Set<String> setRouteID = new HashSet<>();

////////////////////////////////////////////////////////////////
// Get Object Route ID from Connected InboxTask
// InboxTask:
////////////////////////////////////////////////////////////////

		// Set Expand Parameters to get Connected Approval Tasks
		ExpandParams params = ExpandParams.getParams();
		// The first stage gathers Route IDs from Inbox Tasks assigned to the user, either directly
		// or through a user group. The second stage expands each Route to its Change Orders.
		String relType = PLMJUnifiedChangeUtils.getRel_ProjectTask(iContext) + ","
				+ PLMJUnifiedChangeUtils.getRel_GroupMember(iContext);
		String type = PLMJUnifiedChangeUtils.getType_InboxTask(iContext) + ","
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(iContext);
		String busSelKindof = "type.kindof[" + PLMJUnifiedChangeUtils.getType_InboxTask(iContext) + "]";
		String busSelRoute = "from[" + PLMJUnifiedChangeUtils.getRel_RouteTask(iContext) + "].to["
				+ PLMJUnifiedChangeUtils.getType_Route(iContext) + "].physicalid";

		StringList busSel = new StringList();
		busSel.add("physicalid");
		busSel.add(busSelKindof);
		busSel.add(busSelRoute);

		params.setRelPattern(relType);
		params.setTypePattern(type);
		params.setBusSelects(busSel);

		params.setGetTo(true);
		params.setGetFrom(false);
		params.setRecurse((short) 2);

		// Prevent duplicate assignees
		params.setPreventDuplicates(true);

		// Prevent substitute
		params.setSubstitute(false);

		// Set this to find kindof instead of typePattern
		params.setDerivedTypes(true);

		ExpansionIterator exIt = boPerson.getExpansionIterator(iContext, params);

		try {
			// Retrieve Inbox Tasks Connected to User
			// or where one of the User group is connected

			while (exIt != null && exIt.hasNext()) {
				RelationshipWithSelect relResPath = (RelationshipWithSelect) exIt.next();
				BusinessObjectWithSelect objAffected = relResPath.getTarget();

				String physicalId = objAffected.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalId);

				String kindOfActionTask = objAffected.getSelectData(busSelKindof);
				_log.trace("kindOfInboxTask : {}", kindOfActionTask);

				String routePhysicalId = objAffected.getSelectData(busSelRoute);
				_log.trace("routePhysicalId : {}", routePhysicalId);

// Add Retrieved Object Route from Inbox Task in the result List
				if (kindOfActionTask != null && kindOfActionTask.equalsIgnoreCase("TRUE") && routePhysicalId != null
						&& !routePhysicalId.isEmpty()) {

					setRouteID.add(routePhysicalId);
				}

			} // end over exit Iterator on connected Inbox Tasks
		}

		finally {
			if (exIt != null) {
				exIt.close();
			}
		}

		for (String routeId : setRouteID) {

			ExpandParams paramsCO = ExpandParams.getParams();
			String relTypeCO = PLMJUnifiedChangeUtils.getRel_ObjectRoute(iContext);
			String typeCO = PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext);
			StringList busSelCO = new StringList();
			busSelCO.add("physicalid");

			// The caller's where clause is applied only to the Change Orders found from each
			// Route, not to the tasks.
			String where = queryParameters.getWhereClause(iContext);

			_log.trace("whereClause : {}", where);

			if (where == null) {
				where = "";
			}

			paramsCO.setRelPattern(relTypeCO);

			paramsCO.setTypePattern(typeCO);

			paramsCO.setBusSelects(busSelCO);

			paramsCO.setGetTo(true);
			paramsCO.setGetFrom(false);
			paramsCO.setRecurse((short) 1);
			paramsCO.setObjWhere(where);
			paramsCO.setPreventDuplicates(true);
			paramsCO.setDerivedTypes(true);

			BusinessObject boCR = new BusinessObject(routeId);

			ExpansionIterator exItCO = boCR.getExpansionIterator(iContext, paramsCO);

			try {
				// get the attached Change Orders
				while (exItCO != null && exItCO.hasNext()) {
					RelationshipWithSelect relResPathCO = (RelationshipWithSelect) exItCO.next();
					BusinessObjectWithSelect objAffectedCO = relResPathCO.getTarget();
					// Add Retrieved Change Orders in the result List
					// retrieve ID of Change Orders from the results
					String physicalId = objAffectedCO.getSelectData("physicalid");
					// The same Change Order can be reached through several Routes, so this list
					// can hold duplicates.
					listOfChangeOrderId.add(physicalId);
				} // end over exit Iterator on connected ChangeOrders
			}

			finally {
				if (exItCO != null) {
					exItCO.close();
				}
			}
		} // end loop on Routes

		return listOfChangeOrderId;

	}

	/**
	 * The getPage method can be called to retrieve the content of a page
	 * 
	 * @param iContext   : the current ENOVIA context
	 * @param pageNumber : the page number
	 * @return a list with browse of Change Order for the given page
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public List<IBrowseChangeOrder> getPage(Context iContext, int pageNumber) throws Exception {
		// These deprecated methods view the same elements through the older interface types,
		// through an unchecked cast.
		return (List<IBrowseChangeOrder>) (List<?>) getPageContent(iContext, pageNumber);
	}

	/**
	 * get the list of facet for the current query
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public List<IChangeOrderFacet> getFacets() {
		return (List<IChangeOrderFacet>) (List<?>) getFacetsList();
	}

}
