/*
 * Runs a Change Request search once, inside the constructor, and keeps the resulting rows and
 * facets so they can be read later by page. With index querying on, it builds a search request
 * from the parameters' where clause, orderings, selectables and facet refinements. It then pulls
 * batches of hits until an answer is empty, the requested top is reached or the index row limit
 * would be passed. Otherwise it collects the physical ids of Change Requests tied to the current
 * user through each requested role, or all matching ones when no role is set, reads them in one
 * select query, sorts them and trims them by skip and top. Applicability text can then be added to
 * each row, and the getters only read what the constructor stored.
 */
package com.lanvebex.enovia.changerequest.query;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.changerequest.interfaces.IBrowseChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestFacet;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQuery;
import com.lanvebex.enovia.changerequestitf.query.IXBrowseChangeRequest;
import com.lanvebex.enovia.changerequestitf.query.IXChangeRequestFacet;
import com.lanvebex.enovia.changerequestitf.query.IXChangeRequestQuery;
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
 * Retrieves the Change Requests matching the query parameters, either from the
 * index or in real time according to the roles of the user, into a list that
 * can be read by pages.
 */
public class ChangeRequestQuery 
implements IChangeRequestQuery, IXChangeRequestQuery
{

   /**
    * Logger shared by all instances; the class writes trace messages plus one warning when
    * applicability computation fails.
    */
   protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

   ChangeRequestQueryParameters _parameters = new ChangeRequestQueryParameters();

   /**
    * Rows that the page methods read, filled only by the constructor; the real-time branch
    * replaces this list, and getBrowseList returns it by reference.
    */
   List<BrowseChangeRequest> _retrievedChangeRequest = new ArrayList<BrowseChangeRequest>();
   /**
    * Facets appended from each index answer; this list stays empty after a real-time query.
    */
   List<ChangeRequestFacet> _facets                  = new ArrayList<ChangeRequestFacet>();


   /**
    * Rows per page for getPageInternal and getNumberOfPages; the constructor overwrites this
    * default from the parameters, and it must be nonzero or getNumberOfPages divides by zero.
    */
   int _pageSize              = 1000;
   /**
    * Indexing date taken from the first index answer that reports a nonzero value; it stays 0
    * after a real-time query.
    */
   long _lastIndexedDate      = 0;
   boolean _isQueryDone       = false;

 
   /**
    * Does all the querying up front, so every getter reflects this single run; exceptions from the
    * search, queries and expansions propagate to the caller, while failures in applicability
    * computation are caught.
    */
   public ChangeRequestQuery(Context context, ChangeRequestQueryParameters parameters)throws Exception 
   {
      _log.trace("queryChangeRequests start");   
      // The notification servers are initialized before the parameters are checked, so they run
      // even when a null argument then causes the exception.
      Change3DNotificationServices.initializingNotificationServerForChangeAction(context);
      Change3DNotificationServices.initializingNotificationServerForChangeGovernance(context);
      
      if (parameters == null)
      {
         throw new Exception("parameters should be instantiated");
      }

      ChangeRequestQueryParameters params = (ChangeRequestQueryParameters) parameters;

      // The page size also serves as the batch size for index calls when top is 0.
      _pageSize = params.getPageSize();

      if (params.isQueryIndex()) 
      {
         
         // Last row position the first request would reach: skip plus top, or skip plus page size
         // when top is 0. With skip 9500 and top 600 this is 10100, so if the index limit is
         // enabled the constructor returns at once, leaving no rows, no facets, no stored ordering
         // and no applicabilities.
         int value = 0;
         
         if(params.getTop() != 0) {
           value = params.getSkip() + params.getTop();
         } else {
           value = params.getSkip() + params.getPageSize();
         }
         
         if (value > 9999 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(context) )  return;

         SearchQueryParam searchQueryParam = new SearchQueryParam();
         searchQueryParam.setQuery(params.getWhereClause(context));
         // Orderings are sent to the index, so hits come back already ordered; the index branch
         // never sorts them locally.
         searchQueryParam.setMultiOrderField(new ArrayList(params.getIndexOrderByClauses().keySet()));
         searchQueryParam.setMultiOrderBy(new ArrayList(params.getIndexOrderByClauses().values()));
         searchQueryParam.setSelectPredicate(params.getIndexSelectables(context));
         searchQueryParam.setLabel("Query Change Requests From Index");
         
         // Number of hits asked per call: top when set, else the page size.
         if(params.getTop() != 0) {
           searchQueryParam.setNresults(params.getTop());
         } else {
           searchQueryParam.setNresults(params.getPageSize());
         }

         // Facet synthesis and the indexing date are requested only for the first call; the loop
         // turns them off after the first answer.
         searchQueryParam.setWithSynthesis(true);
         searchQueryParam.setWithSynthesisAttribute(true);
         searchQueryParam.setWithSynthesisHierarchical(false);
         searchQueryParam.setWithIndexingDate(true);
         
         searchQueryParam.setStart(params.getSkip());
         
         List<ChangeRequestFacet> facets = params.getFacets();
             
         // Each facet value becomes its own RefineTagger holding a one-element id list, grouped
         // under the facet's getSixw key, so a facet with values a and b yields two taggers. A
         // later facet with the same key replaces the earlier list in the map.
         if (null != facets  && !facets.isEmpty() ) {
             Map<String, List<RefineTagger>> applications = new HashMap<String, List<RefineTagger>>();

             for (ChangeRequestFacet facet : facets ) 
             {
                 List<RefineTagger> mplusOnes = new ArrayList<RefineTagger>();
                 List<String> ids = facet.getObject();


                 for (String id : ids) {
                     List<String> ids_ = new ArrayList<String>();
                     ids_.add(id);
                     
                     mplusOnes.add(new RefineTagger(null, ids_, facet.getType(), Arrays.asList(facet.getField()), false));
                 }
     
                 applications.put(facet.getSixw(), mplusOnes);
             }

             // Refinements are added to the request only after the map is complete, one call per
             // key.
             for (Map.Entry<String, List<RefineTagger>> entry : applications.entrySet()) 
             {
                    searchQueryParam.addRefine(entry.getKey(), entry.getValue());
             }
         }
         
         // The search is limited to the 3dspace source; a null or empty tenant falls back to
         // OnPremise.
         List<String> source = new ArrayList<String>();
         source.add("3dspace");
         searchQueryParam.setSource(source);  
         
         String tenant = context.getTenant();
         if (tenant == null || tenant.isEmpty()) tenant = "OnPremise";
         
         searchQueryParam.setTenant(tenant);

         CVSearch cvSearch = new CVSearch(context);
         
         // totalNumberOfHit counts rows kept across all calls, and nbHit counts rows kept from the
         // latest answer. nbHit starts at -1 so the first call always runs.
         int totalNumberOfHit = 0;
         int nbHit            = -1;
         
         // The loop ends when an answer brings no hits, when top has been reached (nbHit is forced
         // to 0), or when the next call would pass the index limit.
         while (true)
         {
            if (nbHit == 0) {
                nbHit = 0;
                break;
            }

            nbHit = 0;

            // Each call reads the request as it stands now, including the start offset and
            // synthesis flags changed at the end of the previous pass.
            JSONAnswer answer = cvSearch.run(searchQueryParam);

            // Facets are appended from every answer, not only from the first.
            for (HitFacet facet : answer.facets) {
                ChangeRequestFacet chgFacet = new ChangeRequestFacet(facet);
                _facets.add(chgFacet);
            }

    
            // Top cut: with top 50, the 50th row kept sets nbHit to 0 and breaks, so the next pass
            // leaves the loop even if the answer held more hits.
            for (int i = 0; i < answer.getNbHit(); i++) 
            {
                // Each hit is wrapped together with the additional index selectables from the
                // parameters.
                _retrievedChangeRequest.add(new BrowseChangeRequest(context, answer.getHit(i), params.getAdditionalIndexSelectables()));
                nbHit++;
                totalNumberOfHit++;
                if(params.getTop() != 0 && totalNumberOfHit == params.getTop()) {
                  nbHit = 0;
                  break; 
                }
            }

            // Only the first nonzero date found in the answer's date map is stored, and only while
            // none has been stored yet.
            if (_lastIndexedDate == 0) {
                for (Long ll : answer.infos.indexingDate.date.values()) 
                {
                    if (ll != 0 && _lastIndexedDate == 0) 
                    {
                        _lastIndexedDate = ll;
                    }
                }
            }

            // From here on, calls skip synthesis and the indexing date; the attribute synthesis
            // flag stays on.
            searchQueryParam.setWithSynthesis(false);
            searchQueryParam.setWithSynthesisAttribute(true);
            searchQueryParam.setWithSynthesisHierarchical(false);
            searchQueryParam.setWithIndexingDate(false);
            
            // End position of the next call: rows read so far plus skip plus batch size. With skip
            // 0 and page size 1000, nine full answers give 9000 + 1000 = 10000, so with the limit
            // enabled the loop stops at 9000 rows.
            int check = 0;
            
            if(params.getTop() != 0) {
              check = totalNumberOfHit + params.getSkip() +  params.getTop();
            } else {
              check = totalNumberOfHit + params.getSkip() + params.getPageSize();
            }
            
            if (check > 9999 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(context) )  break;
            
            // The next call starts right after the rows already read.
            searchQueryParam.setStart(params.getSkip() + totalNumberOfHit );
         } 

         // The ordering is stored in a static setting on BrowseChangeRequest, shared by all
         // instances; the index rows themselves are left in the order the index returned them.
         BrowseChangeRequest.setOrderByList(ChangeRequestComparators.getBrowseComparator(params.getOrderByClauses()));  
           
      } 
      else
      {
         
         // A set of physical ids, so a Change Request reached through several roles is read only
         // once.
         Set<String> idList = new HashSet<String>();
        
         // With no role flag set, every Change Request matching the where clause is taken; with
         // any flag set, only the union of the results of the selected roles.
         if(params.isOwnerRole() == false && params.isOriginatorRole() == false && params.isCoordinatorRole() == false && params.isFollowerRole() == false && params.isApproverRole() == false && params.isAssigneeRole() == false && params.isImpactAnalysisOwnerRole() == false && params.isImpactAnalysisAssigneRole() == false) 
         {
            idList.addAll(selectAllChangeRequest(context, params));
         }

         if (params.isOwnerRole()) 
         {
            idList.addAll(selectChangeRequestFromOwner(context, params));
         }

         if (params.isOriginatorRole()) 
         {
            idList.addAll(selectChangeRequestFromOriginator(context, params));
         }

         if (params.isCoordinatorRole()) 
         {
            idList.addAll(selectChangeRequestFromCoordinator(context, params));
         }

         if (params.isFollowerRole()) 
         {
            idList.addAll(selectChangeRequestFromFollower(context, params));
         }
         
         if (params.isAssigneeRole()) 
         {
            idList.addAll(selectChangeRequestFromAssignee(context, params));
         }
         
         if (params.isApproverRole()) 
         {
            idList.addAll(selectChangeRequestFromApprover(context, params));
         }
         
         if(params.isImpactAnalysisAssigneRole())
         {
            idList.addAll(selectChangeRequestFromImpactAnalysisAssignee(context, params));
         }
     
         if(params.isImpactAnalysisOwnerRole())
         {
            idList.addAll(selectChangeRequestFromImpactAnalysisOwner(context, params));
         }
         
         SingleObjectQueryWithResults queryReturn = null;  

         // When no id was found, the select query is skipped and the list stays empty.
         if (!idList.isEmpty()) 
         {
            // One query reads all ids with the real-time selectables; each returned row becomes a
            // BrowseChangeRequest that also carries the additional real-time selectables.
            SingleObjectQuerySelectParams queryParams = new SingleObjectQuerySelectParams();
            queryParams.addPid(idList);
            List<String> selectables = params.getRealTimeSelectables(context);
            queryParams.addSelectable(selectables);
			
            queryReturn = queryParams.query(context);
            List<BrowseChangeRequest> r = new ArrayList<BrowseChangeRequest>(queryReturn.size());
            for (matrix.db.BusinessObjectWithSelect bows : queryReturn.getListElementWithSelect()) 
            {
               r.add(new BrowseChangeRequest(context, bows, params.getAdditionalRealTimeSelectables()));
            }
        
            _retrievedChangeRequest = new ArrayList<BrowseChangeRequest>(r);

         }

         // The ordering from the parameters is stored on the class before Collections.sort, which
         // uses BrowseChangeRequest's natural ordering.
         BrowseChangeRequest.setOrderByList(ChangeRequestComparators.getBrowseComparator(params.getOrderByClauses()));

         Collections.sort(_retrievedChangeRequest);
      }
      
      // Skip and top are applied here only for real-time results; the index search already used
      // them as start offset and batch size.
      if (!params.isQueryIndex() && (params.getSkip() != 0 || params.getTop() != 0))
      {
        _log.trace("Skip and Top processing for real time... skip: {}, top:{}", params.getSkip(), params.getTop());
        // With skip 2, top 3 and seven rows: rows 1 and 2 are removed while counter reaches 2,
        // rows 3 to 5 are kept while counter reaches 5, and rows 6 and 7 are removed because 5 >=
        // 2 + 3, which leaves three rows.
        int counter = 0;
        Iterator<BrowseChangeRequest> iterator = _retrievedChangeRequest.iterator();
        while (iterator != null && iterator.hasNext()) 
        {
          _log.trace("counter is: {}", counter);
          iterator.next();
          // The first skip elements are removed; the next top are kept; the rest are removed. With
          // top 0 every element after the skipped ones is kept.
          if (counter < params.getSkip()) 
          {
            iterator.remove();
            counter ++;
          } 
          else if (params.getTop() != 0 && counter >= params.getSkip() +  params.getTop()) 
          {
            // counter no longer grows once top is passed, so every remaining row meets the same
            // test and is removed.
            iterator.remove();
          }
          else 
          {
            counter ++;
          }
        }
      }
      
      // Applicabilities are computed only on request, and only for the rows left after the skip
      // and top trimming.
      if(params.getRetrieveApplicabilities())
      {
         // Localized text shown for rows whose applicability computation reported an error.
         String errorDisplayKey = "UnifiedChangeMgt.Notice.Applicability.ErrorDisplay";
         String errorDisplay = EnoviaResourceBundle.getProperty( context, "emxEnterpriseChangeMgtStringResource", context.getLocale() , errorDisplayKey);

         List<String> changeObjectIds = new ArrayList<String>();
         
         for(BrowseChangeRequest changeRequest : _retrievedChangeRequest) 
         {
            // Ids are collected in list order; the result map is keyed by the same physical ids.
            changeObjectIds.add(changeRequest.getPhysicalId());
         }
             
         Map<String, String> applicabilityValuesMap = null;            
            
         try 
         {             
            // One call computes the applicabilities of all rows; the index flag is passed on, and
            // the values are requested as XSL-transformed expressions.
            applicabilityValuesMap = ConfigNavListOfChangeObjectsFactoryImpl.createChangeObjectsFactory(context)
                  .createListOfChangeObjects(context, changeObjectIds)
                  .getApplicabilities(context, params.isQueryIndex() , EnumTypeExpr.TypeXSLTransformed);  
         } 
         catch (Exception e)
         {
            // If any exception occurs, initialize the Map with empty values so the default is set
            _log.warn("Get applicabilities failed through Change Request query");
            applicabilityValuesMap = new HashMap<String, String>();
            for(BrowseChangeRequest changeRequest : _retrievedChangeRequest) 
            {
                applicabilityValuesMap.put(changeRequest.getPhysicalId(), "");
            }
         }
             
         for (BrowseChangeRequest changeRequest : _retrievedChangeRequest) 
         {
            // An id missing from the map yields null, which is set as it is; only the error marker
            // value is replaced by the localized text.
            String  applicabilityValue = applicabilityValuesMap.get(changeRequest.getPhysicalId());
            _log.trace("applicabilityValue : {}", applicabilityValue);
            if(applicabilityValue != null && applicabilityValue.equals("ErrorApplicabilityComputation"))
            {
               changeRequest.setApplicability(errorDisplay);
            }
            else
            {
               changeRequest.setApplicability(applicabilityValue);
            }
         
            _log.trace("Change Request Id : {}", changeRequest.getPhysicalId());
         }
      }
      _log.trace("numbert of retrievedChangeRequests {} ", _retrievedChangeRequest.size()); 
      _log.trace("queryChangeRequests end");      
   }

   /**
    * {@inheritDoc}
    */
   public List<BrowseChangeRequest> getBrowseList(Context context) throws Exception 
   {
      // Returns the stored list itself, so changes made by the caller also change what the page
      // methods return.
      return _retrievedChangeRequest;
   }

   /**
    * {@inheritDoc}
    */
   public List<IXBrowseChangeRequest> getPageContent(Context context, int pageNumber) throws Exception 
   {   
      // Copies the page into a list typed by the exported interface.
      return new ArrayList<IXBrowseChangeRequest>  (getPageInternal(context, pageNumber));
   }
   
   /**
    * {@inheritDoc}
    */
   public List<BrowseChangeRequest> getPageInternal(Context context, int pageNumber) throws Exception 
   {
      _log.trace("getPage {} start", pageNumber);
    
      List<BrowseChangeRequest> l = new  ArrayList<BrowseChangeRequest> ();
      int numberOfRetrievedElements = _retrievedChangeRequest.size();
      _log.trace("numberOfRetrievedElements {} ", numberOfRetrievedElements);
      // Pages are numbered from 1: with page size 1000 and 2500 rows, page 3 starts at offset 2000
      // and holds 500 rows, and page 4 is empty. A page number of 0 or less gives a negative
      // offset, and get throws.
      int offset = (pageNumber - 1) * _pageSize;

      for (int i = 0; i < _pageSize && offset < numberOfRetrievedElements; i++, offset++) 
      {
        l.add(_retrievedChangeRequest.get(offset));
      }

      _log.trace("pageSize() {} ", l.size());

      return l;
   }

   /**
    * Get number of pages regarding size of the _retrievedChangeRequest and the _pageSize
    */
   public int getNumberOfPages() 
   {
      _log.trace("getNumberOfPages start");   
      // Ceiling of rows divided by page size: 2500 rows at 1000 per page give 3 pages, 2000 rows
      // give 2, and no rows give 0.
      int numberOfPages = _retrievedChangeRequest.size() % _pageSize == 0 ? _retrievedChangeRequest.size() / _pageSize : 1 + _retrievedChangeRequest.size() / _pageSize;
      _log.trace("numberOfPages {} ", numberOfPages);
      return numberOfPages;
   }

   /**
    * Returns the date stored from the first index answer, or 0 after a real-time query or when
    * every date was 0.
    */
   public long getLastIndexedDate() 
   {
      _log.trace("getLastIndexedDate start");   
      _log.trace("_lastIndexedDate {} ", _lastIndexedDate);
      return _lastIndexedDate;
   }

   /**
    * {@inheritDoc}
    */
   public List<IXChangeRequestFacet> getFacetsList() 
   {
      // Copies the stored facets into a list typed by the exported interface.
      return new ArrayList<IXChangeRequestFacet> (getFacetsInternal());
   }
   
   
   /**
    * Returns the stored facet list itself; it is empty after a real-time query or after the early
    * return on the index limit.
    */
   public List<ChangeRequestFacet> getFacetsInternal()
   {
      _log.trace("getFacets start");
      return _facets;
   }

   /**
    * Reads the physical ids of every Change Request type object that matches the where clause, or
    * of all of them when the clause is null or empty.
    */
   private Set<String> selectAllChangeRequest(Context context, ChangeRequestQueryParameters params) throws Exception
   { 
      Set<String> returnSet = new HashSet<String>();

      // Get the params to perform query
      String type = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
     
      Query query = new Query("Query Change Requests");
      query.setBusinessObjectType(type);
   
      String whereClause = params.getWhereClause(context);
      _log.trace("whereClause : {}" , whereClause);
      
      if(whereClause != null && !whereClause.isEmpty()) query.setWhereExpression(whereClause);
      
      StringList selectables = new StringList();
      selectables.add("physicalid");
           
      // Rows are fetched 1024 at a time; the finally block closes both the iterator and the query
      // even when reading fails.
      QueryIterator queryIterator = query.getIterator(context, selectables, (short) 1024);

      try 
      {
         while(queryIterator != null && queryIterator.hasNext()) 
         {
            BusinessObjectWithSelect bows = queryIterator.next();
            String changeRequestId = bows.getSelectData("physicalid");
             
            returnSet.add(changeRequestId);
         }
      } finally 
      {
         // Close the iterator
         if(queryIterator != null) queryIterator.close();
         
         // Close the query
         query.close(context);
      }
      
      return returnSet;
   }
   
   /**
    * Same query as selectAllChangeRequest, with an owner test for the current user joined by && to
    * the where clause, or used alone when the clause is null or empty.
    */
   private Set<String> selectChangeRequestFromOwner(Context context, ChangeRequestQueryParameters params) throws Exception
   {
      Set<String> returnSet = new HashSet<String>();

      // Get the params to perform query
      String type = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
      String whereClause = params.getWhereClause(context);
      _log.trace("whereClause : {}" , whereClause);
      
      // The user name is placed between single quotes in the expression exactly as given.
      String ownerCondition = "(owner=='" + context.getUser() + "')";
   
      String where = "";
      if(whereClause != null && !whereClause.isEmpty()) where = whereClause + " && " + ownerCondition;
      else where = ownerCondition;
      
      StringList selectables = new StringList();
      selectables.add("physicalid");

      Query query = new Query("Query Change Requests");
      query.setBusinessObjectType(type);
      query.setWhereExpression(where);
      QueryIterator queryIterator = query.getIterator(context, selectables, (short) 1024);

      try 
      {
         while(queryIterator != null && queryIterator.hasNext()) 
         {
            BusinessObjectWithSelect bows = queryIterator.next();
            String changeRequestId = bows.getSelectData("physicalid");
            
            returnSet.add(changeRequestId);
         }
      } finally 
      {
         // Close the iterator
         if(queryIterator != null) queryIterator.close();
            
         // Close the query
         query.close(context);
      }
         
      return returnSet;
   }
   
   /**
    * Same as the owner query, but tests the Originator attribute against the current user.
    */
   private Set<String> selectChangeRequestFromOriginator(Context context, ChangeRequestQueryParameters params) throws Exception
   {
      Set<String> returnSet = new HashSet<String>();

      // Get the params to perform query
      String type = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
      String whereClause = params.getWhereClause(context);
      _log.trace("whereClause : {}" , whereClause);
      
       
      
      String originatorCondition = "(attribute[Originator].value=='" + context.getUser() + "')";
   
      String where = "";
      if(whereClause != null && !whereClause.isEmpty()) where = whereClause + " && " + originatorCondition;
      else where = originatorCondition;
      
      StringList selectables = new StringList();
      selectables.add("physicalid");

      Query query = new Query("Query Change Requests");
      query.setBusinessObjectType(type);
      query.setWhereExpression(where);
      QueryIterator queryIterator = query.getIterator(context, selectables, (short) 1024);

      try 
      {
         while(queryIterator != null && queryIterator.hasNext()) 
         {
            BusinessObjectWithSelect bows = queryIterator.next();
            String changeRequestId = bows.getSelectData("physicalid");
            
            returnSet.add(changeRequestId);
         }
      } finally 
      {
         // Close the iterator
         if(queryIterator != null) queryIterator.close();
            
         // Close the query
         query.close(context);
      }
         
      return returnSet;
   }
   
   /**
    * Finds Change Requests linked to the current user's person object by a coordinator
    * relationship, following incoming relationships one level, filtered by type and by the where
    * clause; with no person object the result is empty.
    */
   private Set<String> selectChangeRequestFromCoordinator(Context context, ChangeRequestQueryParameters params) throws Exception
   {
      Set<String> returnSet =          new HashSet<String>();
      BusinessObject person = PLMJUnifiedChangeUtils.getPersonObjectFromName(context,  context.getUser());
      
      if (null == person)                return returnSet;

      ExpandParams expandParams = ExpandParams.getParams();

      // Initializing Relationship and Type
      String changeCoordinator = PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context);
      String type = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
      
      StringList busSelects = new StringList();
      busSelects.add("physicalid");
      
      // A null clause becomes empty, so the expansion always gets a filter string.
      String objWhere = params.getWhereClause(context);
      if(objWhere == null) objWhere = "";
      _log.trace("whereClause : {}" , objWhere);
      
      // Initialize the different parameters for expand
      expandParams.setBusSelects(busSelects);
      expandParams.setRelPattern(changeCoordinator);
      expandParams.setTypePattern(type);
      expandParams.setRecurse((short) 1);
      expandParams.setGetTo(true);
      expandParams.setGetFrom(false);
      expandParams.setObjWhere(objWhere);
      expandParams.setPreventDuplicates(true);
      expandParams.setDerivedTypes(true);

      // Perform the expand
      ExpansionIterator itr = person.getExpansionIterator(context, expandParams);

      try 
      {
         while(itr != null && itr.hasNext()) 
         {
            RelationshipWithSelect relWithSelect = itr.next();
            BusinessObjectWithSelect bows = relWithSelect.getTarget();
            
            String changeRequestId = bows.getSelectData("physicalid");
            
            returnSet.add(changeRequestId);
         }
      } finally 
      {
         // The iterator is closed even when reading a row fails.
         if(itr != null) itr.close();
      }

      return returnSet;
   }
 
   /**
    * Finds Change Requests that the user follows, either directly or through a group: the
    * expansion goes two levels over incoming follower and group-member relationships, through
    * group proxies to Change Requests.
    */
   private Set<String> selectChangeRequestFromFollower(Context context, ChangeRequestQueryParameters params) throws Exception
   {
      Set<String> returnSet =          new HashSet<String>();
      BusinessObject person =          PLMJUnifiedChangeUtils.getPersonObjectFromName(context,  context.getUser());
      
      if (null == person)                return returnSet;

      ExpandParams expandParams = ExpandParams.getParams();

      String follower = PLMJUnifiedChangeUtils.getRel_Follower(context);
      String group = PLMJUnifiedChangeUtils.getRel_GroupMember(context);
      
      // Initializing Relationship and Type
      String rel = follower + "," + group;
      
      String typeChangeObject = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
      String typeGroup = PLMJUnifiedChangeUtils.getType_GroupProxy(context);
      
      // Group proxies are included in the type pattern so the expansion can pass through them to
      // reach Change Requests at the second level.
      String type = typeChangeObject + "," + typeGroup;
      String kindOfChangeRequest    =  "type.kindof[" + typeChangeObject + "]";
      
      StringList busSelects = new StringList();
      busSelects.add(kindOfChangeRequest);
      busSelects.add("physicalid");
      String objWhere = params.getWhereClause(context);
         
      if(objWhere == null) 
      {
         objWhere = "";
      }
      else 
      {
         // Objects that are not Change Requests pass the filter unconditionally, so group proxies
         // stay on the path, while Change Requests must match the clause; with clause X the filter
         // becomes kindof==FALSE OR X.
         objWhere = kindOfChangeRequest + "==FALSE OR " + objWhere;
      }

      _log.trace("whereClause : {}" , objWhere);
      
      // Initialize the different parameters for expand
      expandParams.setBusSelects(busSelects);
      expandParams.setRelPattern(rel);
      expandParams.setTypePattern(type);
      expandParams.setRecurse((short) 2);
      expandParams.setGetTo(true);
      expandParams.setGetFrom(false);
      expandParams.setObjWhere(objWhere);
      expandParams.setPreventDuplicates(true);
      expandParams.setDerivedTypes(true);

      // Perform the expand
      ExpansionIterator itr = person.getExpansionIterator(context, expandParams);
   
      try 
      {
         while(itr != null && itr.hasNext()) 
         {
            RelationshipWithSelect relWithSelect = itr.next();
               
            BusinessObjectWithSelect bows = relWithSelect.getTarget();
               
            String kindOfValue  = bows.getSelectData(kindOfChangeRequest);
            _log.trace("kindOfChangeRequest : {}" , kindOfValue);
            
            // Group proxies reached along the way are dropped; only rows whose kindof select reads
            // TRUE are kept.
            if(kindOfValue != null && kindOfValue.equalsIgnoreCase("TRUE"))
            {
               String changeRequestId = bows.getSelectData("physicalid");
               returnSet.add(changeRequestId);
            }
         }
      } finally 
      {
         if(itr != null) itr.close();
      }

      return returnSet;
      
   }
      
   /**
    * Same two-level expansion and kindof filtering as the follower search, but over
    * technical-assignee relationships instead of follower ones.
    */
   private Set<String> selectChangeRequestFromAssignee(Context context, ChangeRequestQueryParameters params) throws Exception
   {
      Set<String> returnSet =          new HashSet<String>();
      BusinessObject person =          PLMJUnifiedChangeUtils.getPersonObjectFromName(context,  context.getUser());
      
      if (null == person)                return returnSet;

      ExpandParams expandParams = ExpandParams.getParams();

      String assignee = PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context);
      String group = PLMJUnifiedChangeUtils.getRel_GroupMember(context);
      
      // Initializing Relationship and Type
      String rel = assignee + "," + group;
      
      String typeChangeObject = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
      String typeGroup = PLMJUnifiedChangeUtils.getType_GroupProxy(context);
      
      String type = typeChangeObject + "," + typeGroup;
      String kindOfChangeRequest    =  "type.kindof[" + typeChangeObject + "]";
      
      StringList busSelects = new StringList();
      busSelects.add(kindOfChangeRequest);
      busSelects.add("physicalid");
      String objWhere = params.getWhereClause(context);
         
      if(objWhere == null) 
      {
         objWhere = "";
      }
      else 
      {
         // Non-Change Request objects pass so the expansion can continue through group proxies;
         // Change Requests must match the clause.
         objWhere = kindOfChangeRequest + "==FALSE OR " + objWhere;
      }

      _log.trace("whereClause : {}" , objWhere);
      
      // Initialize the different parameters for expand
      expandParams.setBusSelects(busSelects);
      expandParams.setRelPattern(rel);
      expandParams.setTypePattern(type);
      expandParams.setRecurse((short) 2);
      expandParams.setGetTo(true);
      expandParams.setGetFrom(false);
      expandParams.setObjWhere(objWhere);
      expandParams.setPreventDuplicates(true);
      expandParams.setDerivedTypes(true);

      // Perform the expand
      ExpansionIterator itr = person.getExpansionIterator(context, expandParams);
  
      try 
      {
         while(itr != null && itr.hasNext()) 
         {
            RelationshipWithSelect relWithSelect = itr.next();
              
            BusinessObjectWithSelect bows = relWithSelect.getTarget();
              
            String kindOfValue  = bows.getSelectData(kindOfChangeRequest);
            _log.trace("kindOfChangeRequest : {}" , kindOfValue);
            
            if(kindOfValue != null && kindOfValue.equalsIgnoreCase("TRUE"))
            {
               String changeRequestId = bows.getSelectData("physicalid");
               returnSet.add(changeRequestId);
            }
         }
      } finally 
      {
         if(itr != null) itr.close();
      }
     
      return returnSet;
   }

   /**
    * Works in two stages. First the user's inbox tasks, reached directly or through group proxies,
    * are expanded two levels and the routes they point to are collected. Then each route is
    * expanded one level to the Change Requests attached to it, and the where clause applies in
    * that second stage.
    */
   private Set<String> selectChangeRequestFromApprover(Context context, ChangeRequestQueryParameters params) throws Exception
   {
      Set<String> returnSet =          new HashSet<String>();
      BusinessObject person =          PLMJUnifiedChangeUtils.getPersonObjectFromName(context,  context.getUser());
      
      if (null == person)                return returnSet;

      ExpandParams expandParams = ExpandParams.getParams();

      String projectTask = PLMJUnifiedChangeUtils.getRel_ProjectTask(context);
      String groupMember = PLMJUnifiedChangeUtils.getRel_GroupMember(context);
      
      // Initializing Relationship and Type for Inbox Tasks
      String rel = projectTask + "," + groupMember;
      
      String typeInboxTask = PLMJUnifiedChangeUtils.getType_InboxTask(context);
      String typeGroupProxy = PLMJUnifiedChangeUtils.getType_GroupProxy(context);
      
      String type = typeInboxTask + "," + typeGroupProxy;
      String kindOfInboxTask    =  "type.kindof[" + typeInboxTask + "]";
      // Select path to the physical id of the Route reached from the task over the route-task
      // relationship.
      String fromRoute = "from[" + PLMJUnifiedChangeUtils.getRel_RouteTask(context)+ "].to["+ PLMJUnifiedChangeUtils.getType_Route(context) +"].physicalid";
        
      StringList busSelects = new StringList();
      busSelects.add("physicalid");
      busSelects.add(kindOfInboxTask);
      busSelects.add(fromRoute);
      
      // Initialize the different parameters for expand
      expandParams.setBusSelects(busSelects);
      expandParams.setRelPattern(rel);
      expandParams.setTypePattern(type);
      expandParams.setRecurse((short) 2);
      expandParams.setGetTo(true);
      expandParams.setGetFrom(false);
      expandParams.setPreventDuplicates(true);
      expandParams.setSubstitute(false);
      expandParams.setDerivedTypes(true);
      
      // A set, so a route shared by several tasks is expanded only once.
      Set<String> routePhysicalIds = new HashSet<String>();

      // Perform the expand
      ExpansionIterator itr = person.getExpansionIterator(context, expandParams);

      try 
      {
         while(itr != null && itr.hasNext()) 
         {
            RelationshipWithSelect relWithSelect = itr.next();
            BusinessObjectWithSelect bows = relWithSelect.getTarget();
               
            String inboxTaskId = bows.getSelectData("physicalid");
            _log.trace("physicalid : {}" , inboxTaskId);
            
            String kindOfInboxTaskValue          = bows.getSelectData(kindOfInboxTask);
            _log.trace("kindOfInboxTask : {}" , kindOfInboxTaskValue);
            
            String routePhysicalId = bows.getSelectData(fromRoute);
            _log.trace("routePhysicalId : {}" , routePhysicalId);
               
            // A route id is kept only for an inbox task that has a non-empty route; group proxies
            // yield none.
            if(kindOfInboxTaskValue != null && kindOfInboxTaskValue.equalsIgnoreCase("TRUE") && routePhysicalId != null && !routePhysicalId.isEmpty()) 
            {
               routePhysicalIds.add(routePhysicalId);
            }
         }
      } finally 
      {
         if(itr != null) itr.close();
      }
      
      // One expansion per route; the Change Requests from all routes are merged into returnSet.
      for(String routeId : routePhysicalIds) 
      {
         ExpandParams expandParams_Route = ExpandParams.getParams();

         // Initializing Relationship and Type for Routes
         String objectRouteRel = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);
         String changeRequestType = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
         
         StringList busSelects_Route = new StringList();
         busSelects_Route.add("physicalid");
         
         String objWhereClause = params.getWhereClause(context);
         _log.trace("whereClause : {}" , objWhereClause);
         
         if(objWhereClause != null) expandParams_Route.setObjWhere(objWhereClause);

         // Initialize the different parameters for expand
         expandParams_Route.setBusSelects(busSelects_Route);
         expandParams_Route.setRelPattern(objectRouteRel);
         expandParams_Route.setTypePattern(changeRequestType);
         expandParams_Route.setRecurse((short) 1);
         expandParams_Route.setGetTo(true);
         expandParams_Route.setGetFrom(false);
         expandParams_Route.setObjWhere(objWhereClause);
         expandParams_Route.setPreventDuplicates(true);
         expandParams_Route.setDerivedTypes(true);

         // The route is opened from its physical id collected in the first stage.
         BusinessObject route = new BusinessObject(routeId);

         // Perform the expand
         ExpansionIterator itr_Route = route.getExpansionIterator(context, expandParams_Route);

         try
         {
            while(itr_Route != null && itr_Route.hasNext()) 
            {
               RelationshipWithSelect relWithSelect_Route = itr_Route.next();

               BusinessObjectWithSelect bows_Route = relWithSelect_Route.getTarget();

               String changeRequestId = bows_Route.getSelectData("physicalid");

               returnSet.add(changeRequestId);
            }
         } finally 
         {
            if(itr_Route != null) itr_Route.close();
         }     
      }
      
      return returnSet;
   }
   
   /**
    * Expands two levels from the user's person object over incoming technical-assignee and
    * change-analysis relationships, with no type pattern: level 1 holds objects assigned to the
    * user, and level 2 holds objects tied to those.
    */
   private Set<String> selectChangeRequestFromImpactAnalysisAssignee(Context context, ChangeRequestQueryParameters params) throws Exception
   {
      Set<String> returnSet =          new HashSet<String>();
      BusinessObject person =          PLMJUnifiedChangeUtils.getPersonObjectFromName(context,  context.getUser());
      
      if (null == person)                return returnSet;

      ExpandParams expandParams = ExpandParams.getParams();

      String assignee = PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context);
      String group = PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);
      
      // Initializing Relationship
      String rel = assignee + "," + group;
      
      String kindOfChangeRequest    =  "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]";
      
      StringList busSelects = new StringList();
      busSelects.add(kindOfChangeRequest);
      busSelects.add("physicalid");
      String objWhere = params.getWhereClause(context);
         
      if(objWhere == null) 
      {
         objWhere = "";
      }
      else 
      {
         // Objects that are not Change Requests pass the filter so the expansion can continue past
         // level 1; Change Requests must match the clause.
         objWhere = kindOfChangeRequest + "==FALSE OR " + objWhere;
      }

      _log.trace("whereClause : {}" , objWhere);
      
      // Initialize the different parameters for expand
      expandParams.setBusSelects(busSelects);
      expandParams.setRelPattern(rel);
      expandParams.setObjWhere(objWhere);
      expandParams.setRecurse((short) 2);
      expandParams.setGetTo(true);
      expandParams.setGetFrom(false);
      expandParams.setPreventDuplicates(true);
      expandParams.setDerivedTypes(true);

      // Perform the expand
      ExpansionIterator itr = person.getExpansionIterator(context, expandParams);

      try 
      {
         while(itr != null && itr.hasNext()) 
         {
            RelationshipWithSelect relWithSelect = itr.next();
              
            BusinessObjectWithSelect bows = relWithSelect.getTarget();
              
            String kindOfValue  = bows.getSelectData(kindOfChangeRequest);
            _log.trace("kindOfChangeRequest : {}" , kindOfValue);
               
            // Only Change Requests found at level 2 are kept; ones reached directly at level 1 are
            // dropped.
            if(relWithSelect.getLevel() == 2 && kindOfValue != null && kindOfValue.equalsIgnoreCase("TRUE"))
            {
               String changeRequestId = bows.getSelectData("physicalid");
               
               returnSet.add(changeRequestId);
            }
         }
      } finally 
      {
         if(itr != null) itr.close();
      }
     
      return returnSet;
   }
   
   /**
    * First queries the objects of the abstract change analysis type owned by the current user,
    * then expands each one to its Change Requests. The person lookup only acts as a guard: with no
    * person object the result is empty and no query runs.
    */
   private Set<String> selectChangeRequestFromImpactAnalysisOwner(Context context, ChangeRequestQueryParameters params) throws Exception
   {
      Set<String> returnSet =          new HashSet<String>();
      BusinessObject person =          PLMJUnifiedChangeUtils.getPersonObjectFromName(context,  context.getUser());
      
      if (null == person)  return returnSet;

      // Get the params to perform query
      String ownerWhere = "owner=='" + context.getUser() + "'";
      String type = PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(context);
      StringList selectables = new StringList();
      selectables.add("physicalid");
      
      Query query = new Query("Query Impact Analysis");
      query.setBusinessObjectType(type);
      query.setWhereExpression(ownerWhere);
      
      QueryIterator queryIterator = query.getIterator(context, selectables, (short) 1024);

      // A set of analysis ids, so each analysis is expanded once.
      Set<String> analysisList = new HashSet<String>();
      try 
      {
         while(queryIterator != null && queryIterator.hasNext()) 
         {
            BusinessObjectWithSelect bows = queryIterator.next();
            String changeAnalysisId = bows.getSelectData("physicalid");
            
            analysisList.add(changeAnalysisId);
         }
      } finally 
      {
         // Close the iterator
         if(queryIterator != null){
            queryIterator.close();
         } 
            
         // Close the query
         query.close(context);
      }
      

      
      // Each Change Analysis owned by the user is expanded one level back to the Change Requests
      // that point to it; only Change Requests over that relationship are taken.
      for(String analysisId : analysisList)
      {
         // A fresh set of expansion parameters is built for each analysis, filtered to the Change
         // Request type and to the where clause.
         ExpandParams expandParams = ExpandParams.getParams();

         // Initializing Relationship and Type
         String analysisRel = PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);
         String changeRequestType = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
            
         StringList busSelects = new StringList();
         busSelects.add("physicalid");
            
         String objWhereClause = params.getWhereClause(context);
         _log.trace("whereClause : {}" , objWhereClause);
            
         if(objWhereClause != null) expandParams.setObjWhere(objWhereClause);

         // Initialize the different parameters for expand
         expandParams.setBusSelects(busSelects);
         expandParams.setRelPattern(analysisRel);
         expandParams.setTypePattern(changeRequestType);
         expandParams.setObjWhere(objWhereClause);
         expandParams.setRecurse((short) 1);
         expandParams.setGetTo(true);
         expandParams.setGetFrom(false);
         expandParams.setPreventDuplicates(true);
         expandParams.setDerivedTypes(true);

         BusinessObject analysis = new BusinessObject(analysisId);

         // Perform the expand
         ExpansionIterator itr = analysis.getExpansionIterator(context, expandParams);

         try 
         {
            while(itr != null && itr.hasNext()) 
            {
               RelationshipWithSelect relWithSelect = itr.next();
               BusinessObjectWithSelect bows = relWithSelect.getTarget();
               String changeRequestId = bows.getSelectData("physicalid");
               // Results from all analyses are merged into one set, so duplicates across analyses
               // collapse.
               returnSet.add(changeRequestId);
            }
         } 
         finally 
         {
            if(itr != null) itr.close();
         }  
      }
      
      return returnSet;
   }
   /* APIs: Deprecated Methods */
   
   @Deprecated
   public List<IBrowseChangeRequest> getPage(Context context, int pageNumber) throws Exception 
   {  
      // Same rows as getPageContent, copied into a list typed by the older interface.
      return new ArrayList<IBrowseChangeRequest>  (getPageInternal(context, pageNumber));
   }
   
   /**
    * Older-interface form of getFacetsList; it returns a copy of the stored facets.
    */
   @Deprecated
   public List<IChangeRequestFacet> getFacets() 
   {
	return new ArrayList<IChangeRequestFacet> (getFacetsInternal());
   }
   /* APIs: Deprecated Methods */

}
