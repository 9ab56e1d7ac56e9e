/*
 * Runs an issue search once, in the constructor, and keeps the sorted result in memory for paged
 * reads. With index querying on, it builds a search request from the parameters, fetches hits in
 * successive runs, turns each hit into a BrowseIssue, and gathers facets and the first non-zero
 * indexing date. Otherwise it collects physical ids per criterion from database queries and
 * expansions, intersects the id sets, loads the chosen issues in one call, then sorts and applies
 * skip and top itself. The page and facet getters only read what the constructor filled, except
 * for the affected-item completion that getPageInternal does on each page.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.issue.interfaces.IBrowseIssue;
import com.lanvebex.enovia.issue.interfaces.IIssueFacet;
import com.lanvebex.enovia.issue.interfaces.IIssueQuery;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.query.RefineTagger;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * class to perform query on IssueManagement
 *
 */
public class IssueQuery implements IIssueQuery, IXIssueQuery
{
   /**
    * Trace output of every step goes to the logger named Issue, which all instances share.
    */
   protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");
   /**
    * retrieved Issues
    */
   List<BrowseIssue> _retrievedIssues = new ArrayList<BrowseIssue>();
   /**
    * retrieved Facets
    */
   List<IssueFacet> _facets = new ArrayList<IssueFacet>();
   /**
    * last indexing date
    */
   long _lastIndexedDate = 0;
   /**
    * Number of issues per page, used by getPageInternal and getNumberOfPages. The constructor
    * replaces the 1000 default with the parameters' page size. In index mode, that page size is
    * also the result count of each search run when no top is given.
    */
   int  _pageSize             = 1000;
   /**
    * These four flags are copied from the parameters and decide which extra loads run on each new
    * BrowseIssue in both query modes. The affected-items flag also turns on relationship
    * completion in getPageInternal.
    */
   boolean _withAffectedItemsLoading = false;
   boolean _withContextItemLoading = false;
   boolean _withResolutionLoading = false;
   boolean _withResolvedByLoading = false;
   

   /**
    * 
    * @param context
    * @param iSSLQueryParameters
    * @throws Exception 
    */
   public IssueQuery(Context context, IssueQueryParameters iSSLQueryParameters) throws Exception {
      // All the search work happens here, so building an IssueQuery runs the whole query.
      // Afterwards the getters only read _retrievedIssues, _facets and _lastIndexedDate. An early
      // return leaves both lists empty and the date at zero, which readers see as no result.
      _log.trace("IssueQuery start");

      
      // Null parameters are rejected before any field is set, with a localized message read from
      // the issue management string resource.
      if(iSSLQueryParameters == null)
      {
         throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
               context.getLocale(), "IssueMdl.Notice.ParametersInstantiate"));
      }
      
      _pageSize =  iSSLQueryParameters.getPageSize();
      _withAffectedItemsLoading = iSSLQueryParameters.isRetrieveCompleteAffectedItems();
      _withContextItemLoading = iSSLQueryParameters.isRetrieveContextItem();
      _withResolutionLoading = iSSLQueryParameters.isRetrieveResolution();
      _withResolvedByLoading = iSSLQueryParameters.isRetrieveResolvedBy();
      

      // Issues are found in one of two ways. The search index path lets the index service handle
      // paging, refinement and ordering. The real-time path builds id sets per criterion over the
      // database and intersects them.
      if(iSSLQueryParameters.isQueryIndex())
      {
         /*
          * index
          */
         int counter = 0;
         int currentTop = 0;
         // currentTop is the highest position this request could reach. For example, skip 9500
         // with top 600 gives 10100. With top 0 the page size takes top's place, so skip 9500 and
         // page size 1000 give 10500.
         if(iSSLQueryParameters.getTop() != 0)
         {
            currentTop = iSSLQueryParameters.getSkip()+iSSLQueryParameters.getTop();
         }
         else
         {
            currentTop = iSSLQueryParameters.getSkip() + iSSLQueryParameters.getPageSize();
         }

         // When the index limit is enabled and the request would go past position 9999, the
         // constructor returns before any search. The query then has no issues, no facets and a
         // zero indexing date.
         if(currentTop > 9999 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(context))
         {
            return;
         }
         
         // The where clause from the parameters becomes the index query text. The selectables
         // resolved with the context are the predicates read back from each hit.
         SearchQueryParam indexParam = new SearchQueryParam();
         indexParam.setQuery(iSSLQueryParameters.getWhereClause(context));

         // Field names and directions come from the same map through keySet and values, which
         // iterate in matching order, so each field stays paired with its direction.
         indexParam.setMultiOrderField(new ArrayList<String>(iSSLQueryParameters.getIndexOrderByClauses().keySet()));
         indexParam.setMultiOrderBy(new ArrayList<>(iSSLQueryParameters.getIndexOrderByClauses().values()));

         indexParam.setSelectPredicate(iSSLQueryParameters.getSelectables(context));

         indexParam.setLabel("Query Issue From Index");

         // Each run asks for top results when top is set, and otherwise for one page size. The
         // first run starts at the skip count.
         if(iSSLQueryParameters.getTop() != 0)
         {
            indexParam.setNresults(iSSLQueryParameters.getTop());
         }
         else
         {
            indexParam.setNresults(iSSLQueryParameters.getPageSize());
         }

         // Full synthesis and the indexing date are requested for the first run. After each run
         // they are switched off, so later runs do not ask for them again.
         indexParam.setWithSynthesis(true);
         indexParam.setWithSynthesisAttribute(true);
         indexParam.setWithSynthesisHierarchical(false);
         indexParam.setWithIndexingDate(true);
         indexParam.setStart(iSSLQueryParameters.getSkip());
         
         // Link types are only set when the list is non-empty. A null or empty list leaves the
         // request without them.
         if(iSSLQueryParameters.getIndexLinkTypesToQuery() != null &&
               !iSSLQueryParameters.getIndexLinkTypesToQuery().isEmpty())
         {
            indexParam.setSelectCSL(iSSLQueryParameters.getIndexLinkTypesToQuery());
         }

         //facets in index query
         List<IssueFacet> queryFacets = iSSLQueryParameters.getFacets();
         // Each facet value chosen by the caller becomes its own RefineTagger, carrying that one
         // value plus the facet's type and field. Taggers are grouped under the facet's sixw key.
         // If two facets share a key, only the later one's taggers remain, because put replaces
         // the map entry.
         if(null != queryFacets && !queryFacets.isEmpty())
         {
            Map<String, List<RefineTagger>> refine = new HashMap<String, List<RefineTagger>>();

            for (IssueFacet iSSLFacet : queryFacets)
            {
               List<RefineTagger> tmpTaggers = new ArrayList<RefineTagger>();
               for (String tmpRefine : iSSLFacet.getObject())
               {
                  _log.trace("facetObject: {}", tmpRefine);
                  List<String> vlist = new ArrayList<String>();
                  vlist.add(tmpRefine);
                  tmpTaggers.add(new RefineTagger(iSSLFacet.getSixw(), vlist,
                        iSSLFacet.getType(), Arrays.asList(iSSLFacet.getField()),
                        false));
               }
               refine.put(iSSLFacet.getSixw(), tmpTaggers);
            }

            for (Map.Entry<String, List<RefineTagger>> tmprefine : refine.entrySet())
            {
               _log.trace("refine key {} refine values {}", tmprefine.getKey(), tmprefine.getValue().toArray().toString());
               indexParam.addRefine(tmprefine.getKey(), tmprefine.getValue());
            }
         }
         // end facets

         List<String> sources = new ArrayList<String>();
         // Hits are requested from this one named source only.
         sources.add("3dspace");
         indexParam.setSource(sources);

         // A context with a null or empty tenant is sent with the OnPremise tenant name instead.
         String tenant = context.getTenant();
         if(tenant == null || tenant.isEmpty())
         {
            tenant = "OnPremise";
         }

         indexParam.setTenant(tenant);

         // nbHitCurrent starts at -1 so the loop body runs at least once. nbHitTotal counts every
         // hit kept across all runs and drives both the next start offset and the top check.
         CVSearch search = new CVSearch(context);
         int nbHitCurrent = -1;
         int nbHitTotal = 0;

         // Each pass runs one search and keeps its hits. The loop ends when a run returns no hits,
         // when the total reaches top, or when the next run would pass 9999 while the limit is
         // enabled. Without a top, runs continue until an empty answer or that limit.
         while(nbHitCurrent != 0)
         {
            nbHitCurrent = 0;

            // Every run sends the same request object. Between runs only the synthesis flags and
            // the start offset change.
            JSONAnswer answer  = search.run(indexParam);

            //***** TREAT FACETS ******//

            int indexAnswerFacetsSize = answer.facets.size();
            _log.trace("indexAnswerFacetsSize: {}", indexAnswerFacetsSize);


            // The facets of each answer are wrapped as IssueFacet and appended to _facets without
            // merging.
            if(indexAnswerFacetsSize > 0)
            {
               for (HitFacet hitFacet : (List<HitFacet>) (List) answer.facets)
               {
                  //create IssueFacet
                  IssueFacet tmpFacet = new IssueFacet(hitFacet);
                  _facets.add(tmpFacet);
               }
            }
            //****** end FACETS ******//

            //***** TREAT PAGE ******//
            String decimalSymbol = (String) Environment.getValue(context,"MX_DECIMAL_SYMBOL");

            // Each hit of this run becomes a BrowseIssue built from the hit and the plain
            // selectables. The optional loads then read more data from the same hit, as the four
            // flags decide. The decimal symbol is read from the environment once per run and
            // passed to every affected-item load.
            for(int l = 0; l < answer.getNbHit(); l++)
            {

               com.lanvebex.enovia.issue.query.BrowseIssue tmpBIssue = new BrowseIssue(context, answer.getHit(l), iSSLQueryParameters.getSelectables());
               
               if (_withAffectedItemsLoading)
               {
                  tmpBIssue.loadCompleteAffectedItems(context, answer.getHit(l), decimalSymbol);
               }
               if (_withResolutionLoading)
               {
                  tmpBIssue.loadResolution(context, answer.getHit(l));
               }
               if (_withContextItemLoading)
               {
                  tmpBIssue.loadContextItems(context, answer.getHit(l));
               }
               if (_withResolvedByLoading)
               {
                  tmpBIssue.loadResolvedBy(context, answer.getHit(l));
               }

               _retrievedIssues.add(tmpBIssue);

               nbHitCurrent++;
               nbHitTotal++;

               // stop once the requested top is reached
               if(iSSLQueryParameters.getTop() != 0 && nbHitTotal == iSSLQueryParameters.getTop())
               {
                  // Reaching top sets nbHitCurrent back to 0, so the while condition also ends the
                  // outer loop, not just this for loop. For example, top 25 stops after the 25th
                  // kept hit, even if a run returned more.
                  nbHitCurrent = 0;
                  break;
               }
            }//end for l

            // Only the first non-zero indexing date found is kept. Once _lastIndexedDate is set,
            // later runs skip this scan. An answer whose dates are all zero leaves it at 0 for a
            // later run to fill.
            if(_lastIndexedDate == 0)
            {
               for(Long tmpIndexDate: (Collection<Long>) (Collection) answer.infos.indexingDate.date.values())
               {
                  if(tmpIndexDate != 0 && _lastIndexedDate == 0)
                  {
                     _lastIndexedDate = tmpIndexDate;
                  }
               }
            }

            //***** end page ******//
            indexParam.setWithSynthesis(false);
            // Later runs keep attribute synthesis on but no longer ask for full synthesis or the
            // indexing date.
            indexParam.setWithSynthesisAttribute(true);
            indexParam.setWithSynthesisHierarchical(false);
            indexParam.setWithIndexingDate(false);



            // This checks whether the next run could reach past 9999. With skip 0, top 0 and page
            // size 1000, a first run of 1000 hits gives 1000 + 0 + 1000 = 2000, so searching goes
            // on. At 9000 hits it gives 10000, and the loop stops when the limit is enabled.
            int currentTopBulk = 0;
            if(iSSLQueryParameters.getTop() != 0)
            {
               currentTopBulk = nbHitTotal+iSSLQueryParameters.getSkip()+iSSLQueryParameters.getTop();
            }
            else
            {
               currentTopBulk = nbHitTotal+iSSLQueryParameters.getSkip() + iSSLQueryParameters.getPageSize();
            }

            if(currentTopBulk > 9999 && PLMJUnifiedChangeUtils.getIndexLimitEnablment(context))
            {
               break;
            }

            // The next run starts right after the hits kept so far. For skip 200 and 1000 hits
            // kept, the start becomes 1200.
            indexParam.setStart(iSSLQueryParameters.getSkip()+nbHitTotal);


         }//end while
         // The hits are sorted again in memory with the order-by clauses, not the index order
         // fields. The comparator is handed to BrowseIssue through a static call, and
         // Collections.sort then uses BrowseIssue's natural ordering.
         BrowseIssue.setOrderByList(IssueComparators.getBrowseComparator(iSSLQueryParameters.getOrderByClauses()));
         Collections.sort(_retrievedIssues);
      }
      else
      {
         /*
          * no index
          */
         Set<String> issueIdsByOwner      = new HashSet<String>();
         // Every role and organization criterion below adds to issueIdsByOwner, so that set ends
         // as the union of all those criteria. The affected-items criterion gets its own set,
         // which is intersected with it later.
         Set<String> issueIdsByAffected   = new HashSet<String>();
         Set<String> issueIdsByOrg        = new HashSet<String>();
         Set<String> issueIdsByReporting  = new HashSet<String>();
         Set<String> issueIdsByResponsible= new HashSet<String>();


         // With no role, no affected-item sequence and no organization given, the where clause
         // alone picks the issues: every issue matching it is read into the owner set.
         if( !iSSLQueryParameters.isOwnerRole() && !iSSLQueryParameters.isCoownerRole()
               && !iSSLQueryParameters.isAssigneeRole() && !iSSLQueryParameters.isContributorRole()
               && !iSSLQueryParameters.isFollowerRole() && iSSLQueryParameters.getAffectedItemPhysicalIdsSequences().isEmpty()
               && iSSLQueryParameters.getReportingOrganizationClause().isEmpty()
               && iSSLQueryParameters.getResponsibleOrganizationClause().isEmpty()
               && iSSLQueryParameters.getOrganizationClause().isEmpty()
               )
         {
            issueIdsByOwner = selectAllIssues(context, iSSLQueryParameters);
         }

         // The affected-item criterion uses the first sequence only. If it finds no issue, the
         // constructor returns at once, before any role query runs, because intersecting with an
         // empty set could only yield nothing.
         if(!iSSLQueryParameters.getAffectedItemPhysicalIdsSequences().isEmpty())
         {
            issueIdsByAffected = selectIssuesFromAffectedItemsPhysicalIdsSequences(context, iSSLQueryParameters);

            if(issueIdsByAffected.isEmpty())
            {
               return;
            }
         }

         // Role criteria are unioned. An issue the user owns and one the user only follows both
         // land in the set. Each role lookup applies the where clause on its own.
         if (iSSLQueryParameters.isOwnerRole())
         {
            issueIdsByOwner.addAll(selectIssuesFromOwner(context, iSSLQueryParameters));
         }

         if (iSSLQueryParameters.isCoownerRole())
         {
            issueIdsByOwner.addAll(selectIssuesFromCoOwner(context, iSSLQueryParameters));
         }

         if (iSSLQueryParameters.isAssigneeRole())
         {
            issueIdsByOwner.addAll(selectIssuesFromAssignee(context, iSSLQueryParameters));
         }

         if (iSSLQueryParameters.isContributorRole())
         {
            issueIdsByOwner.addAll(selectIssuesFromContributor(context, iSSLQueryParameters));
         }

         if (iSSLQueryParameters.isFollowerRole())
         {
            issueIdsByOwner.addAll(selectIssuesFromFollower(context, iSSLQueryParameters));
         }

         // Organization criteria join the same union as the roles; they are not intersected with
         // them.
         if(!iSSLQueryParameters.getReportingOrganizationClause().isEmpty())
         {
            issueIdsByOwner.addAll(selectIssuesFromReportingOrganizations(context, iSSLQueryParameters));
         }
         if(!iSSLQueryParameters.getResponsibleOrganizationClause().isEmpty())
         {
            issueIdsByOwner.addAll(selectIssuesFromResponsibleOrganizations(context, iSSLQueryParameters));
         }
         if(!iSSLQueryParameters.getOrganizationClause().isEmpty())
         {
            issueIdsByOwner.addAll(selectIssuesFromOrganizations(context, iSSLQueryParameters));
         }

         // A role or organization criterion that finds nothing leaves no issue to return.
         if((iSSLQueryParameters.isOwnerRole() || iSSLQueryParameters.isCoownerRole()
               || iSSLQueryParameters.isAssigneeRole() || iSSLQueryParameters.isContributorRole()
               || iSSLQueryParameters.isFollowerRole()
               || !iSSLQueryParameters.getReportingOrganizationClause().isEmpty()
               || !iSSLQueryParameters.getResponsibleOrganizationClause().isEmpty()
               || !iSSLQueryParameters.getOrganizationClause().isEmpty())
               && issueIdsByOwner.isEmpty())
         {
            return;
         }


         // Only non-empty sets go into the list, so an empty set cannot empty the intersection
         // here. The empty cases were already handled by the early returns above.
         Set<String> issueIdToLoad = null;
         List<Set<String>> allIssueIdsList = new ArrayList<Set<String>>();

         // Declare and add into a list the not empty set
         if(!issueIdsByOwner.isEmpty())
         {
            allIssueIdsList.add(issueIdsByOwner);
         }
         if(!issueIdsByAffected.isEmpty())
         {
            allIssueIdsList.add(issueIdsByAffected);
         }
         if(!issueIdsByOrg.isEmpty())
         {
            allIssueIdsList.add(issueIdsByOrg);
         }

         if(!issueIdsByReporting.isEmpty())
         {
            allIssueIdsList.add(issueIdsByReporting);
         }
         if(!issueIdsByResponsible.isEmpty())
         {
            allIssueIdsList.add(issueIdsByResponsible);
         }


         // if list is empty issueIdToLoad will be empty
         if(allIssueIdsList.isEmpty())
         {
            // With no set at all there is nothing to load, so _retrievedIssues stays empty.
            issueIdToLoad = new HashSet<String>();
         }
         // if list contains only one set we can take it to load issue
         else if( allIssueIdsList.size() == 1)
         {
            // A single set is used as it is, without being copied.
            issueIdToLoad = allIssueIdsList.get(0);
         }
         // to get the intersection, we have to calculate it
         else
         {
            issueIdToLoad = new HashSet<String>();

            // Each id of the smallest set is kept only if every set contains it. For example,
            // owner ids {A, B, C} and affected ids {B, C, D, E} give smallest {A, B, C} and result
            // {B, C}. Starting from the smallest set keeps the outer loop short.
            Set<String> smallestSet = null;
            // find the smallest set in the list
            for ( Set<String> tmpSet : allIssueIdsList)
            {
               if(smallestSet == null || tmpSet.size() < smallestSet.size())
               {
                  smallestSet = tmpSet;
               }
            }
            // take the smallest set and compare all values in all other set
            for (String issueId : smallestSet)
            {
               // set has to be include in all other set of the allSets list to be included in issueIdToLoad
               boolean isInAllSet = true;

               // The smallest set is also in the list and contains the id trivially. The break
               // stops at the first set that lacks the id.
               for ( Set<String> tmpSet : allIssueIdsList)
               {
                  if (!tmpSet.contains(issueId))
                  {
                     isInAllSet = false;
                     break;
                  }
               }
               if (isInAllSet)
               {
                  issueIdToLoad.add(issueId);
               }
            }
         }

         //select issues and create a BrowseIssue object for each
         if (!issueIdToLoad.isEmpty())
         {
            SingleObjectQuerySelectParams objectQuerySelectParams = new SingleObjectQuerySelectParams();
            objectQuerySelectParams.addPid(issueIdToLoad);
            objectQuerySelectParams.addSelectable(iSSLQueryParameters.getSelectables(context));

            // All chosen issues are read in one call, by physical id, with the selectables
            // resolved for the context. Each returned object carries the data used to build its
            // BrowseIssue.
            BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData( context,
                  issueIdToLoad.toArray(new String[issueIdToLoad.size()]), iSSLQueryParameters.getSelectables(context), false);

            List<BrowseIssue> tmpRetrievedIssues = new ArrayList<BrowseIssue>(businessObjectWithSelectList.size());
            String decimalSymbol = (String)Environment.getValue(context,"MX_DECIMAL_SYMBOL");
            for (Iterator<?> iterator = businessObjectWithSelectList.iterator(); iterator.hasNext();)
            {
               BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) iterator.next();
               // This is the same per-issue build as in index mode, but from database data instead
               // of an index hit. The only difference in the optional loads is that context items
               // come before resolution.
               BrowseIssue tmpBIssue = new BrowseIssue(context, businessObjectWithSelect, iSSLQueryParameters.getSelectables());

               if (_withAffectedItemsLoading)
               {
                  tmpBIssue.loadCompleteAffectedItems(context, businessObjectWithSelect, decimalSymbol);
               }
               if (_withContextItemLoading)
               {
                  tmpBIssue.loadContextItems(context, businessObjectWithSelect);
               }
               
               if (_withResolutionLoading)
               {
                  tmpBIssue.loadResolution(context, businessObjectWithSelect);
               }
               if (_withResolvedByLoading)
               {
                  tmpBIssue.loadResolvedBy(context, businessObjectWithSelect);
               }

               tmpRetrievedIssues.add(tmpBIssue);
            }
            // _retrievedIssues is replaced by a copy of the loaded list.
            _retrievedIssues = new ArrayList<BrowseIssue>(tmpRetrievedIssues);
         }

         // Real-time results are ordered the same way as index results: the comparator is set on
         // BrowseIssue, then the list is sorted.
         BrowseIssue.setOrderByList(IssueComparators.getBrowseComparator(iSSLQueryParameters.getOrderByClauses()));
         Collections.sort(_retrievedIssues);
      }

      //***** Skip and top *****//
      if(!iSSLQueryParameters.isQueryIndex() && (iSSLQueryParameters.getSkip() != 0 || iSSLQueryParameters.getTop() != 0))
      {
         // Real-time results are paged here, after sorting, because the database queries return
         // every match. Index mode already applied skip and top through the search start and
         // result count.
         _log.trace("Skip and Top processing for real time... skip: {}, top:{}", iSSLQueryParameters.getSkip(), iSSLQueryParameters.getTop());
         // The sorted list is walked once. The first skip issues are removed, and when top is set,
         // every issue after skip + top is removed too. For 10 issues with skip 2 and top 3:
         // issues 0 and 1 are removed (counter 2), issues 2 to 4 are kept (counter 5), and issues
         // 5 to 9 are removed since 5 >= 5, leaving 3.
         Iterator iter = _retrievedIssues.iterator();
         int counter = 0;

         while(iter != null && iter.hasNext())
         {
            _log.trace("counter is: {}",counter);
            iter.next();

            if(counter < iSSLQueryParameters.getSkip())
            {
               iter.remove();
               counter++;
            }
            else if(iSSLQueryParameters.getTop() != 0 && counter >= iSSLQueryParameters.getSkip()+iSSLQueryParameters.getTop())
            {
               iter.remove();
            }
            else
            {
               counter++;
            }
         }
      }
      //***** Skip and top : end *****//

      _log.trace("number of retrievedIssues {} ", _retrievedIssues.size());
      _log.trace("IssueQuery end");

   }

   /**
    * Returns the physical ids of every issue-type object in the given vault pattern with revision
    * "-" that matches the parameters' where clause. Without a where clause, no filter expression
    * is set.
    */
   private Set<String> selectAllIssues(Context context, IssueQueryParameters iSSLQueryParameters) throws Exception
   {
      Set<String> issues = new HashSet<String>();

      Query query = new Query("Query Issues");
      query.setVaultPattern("eService Production");
      query.setBusinessObjectType(PLMJUnifiedChangeUtils.getType_Issue(context));
      query.setBusinessObjectRevision("-");

      String whereClause = iSSLQueryParameters.getWhereClause(context);
      _log.trace("whereClause : {}", whereClause);
      if (whereClause != null && !whereClause.isEmpty())
      {
         query.setWhereExpression(whereClause);
      }

      String physicalId = null;
      StringList objectSelects = new StringList();
      objectSelects.add("physicalid");

      // Only physicalid is selected, so each row gives one id, and the set drops duplicates.
      QueryIterator queryIterator = query.getIterator(context, objectSelects, (short) 1024);
      try
      {
         while (queryIterator != null && queryIterator.hasNext())
         {
            BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) queryIterator.next();
            physicalId = (String) businessObjectWithSelect.getSelectData("physicalid");
            _log.trace("physicalid : {}", physicalId);
            issues.add(physicalId);
         }
      }
      finally
      {
         // The iterator and then the query are closed in finally, so both are released even when
         // reading a row fails.
         if (queryIterator != null)
         {
            queryIterator.close();
         }
         query.close(context);
      }
      return issues;
   }

   /**
    * Select all Issue of current user
    * 
    * @param context
    * @return set of Issue
    * @throws Exception
    */
   private Set<String> selectIssuesFromOwner(Context context, IssueQueryParameters iSSLQueryParameters) throws Exception
   {
      // This is the same query as the unrestricted one, with an owner test for the current user
      // joined by &&. For example, the where clause current==Draft becomes current==Draft &&
      // (owner=='<user>'). Without a where clause, the owner test is used alone.
      Set<String> issues = new HashSet<String>();

      Query query = new Query("Query Issues");
      query.setVaultPattern("eService Production");
      String typePattern = PLMJUnifiedChangeUtils.getType_Issue(context);
      query.setBusinessObjectRevision("-");

      String whereClause = iSSLQueryParameters.getWhereClause(context);
      _log.trace("whereClause : {}", whereClause);

      // The user name goes into the expression inside single quotes, exactly as the context
      // reports it.
      String clause = "(owner=='" + context.getUser() + "')";
      String tempWhereClause = (whereClause==null || whereClause.isEmpty()) ? clause
            : (whereClause + " && " + clause);

      String physicalId = null;
      StringList objectSelects = new StringList();
      objectSelects.add("physicalid");

      query.setBusinessObjectType(typePattern);
      // Unlike selectAllIssues, a where expression is set in every case here, because the owner
      // test is never empty.
      query.setWhereExpression(tempWhereClause);

      QueryIterator queryIterator = query.getIterator(context, objectSelects, (short) 1024);
      try
      {
         while (queryIterator != null && queryIterator.hasNext())
         {
            BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) queryIterator.next();
            physicalId = (String) businessObjectWithSelect.getSelectData("physicalid");
            _log.trace("physicalid : {}", physicalId);
            issues.add(physicalId);
         }
      }
      finally
      {
         if (queryIterator != null)
         {
            queryIterator.close();
         }
         query.close(context);
      }
      return issues;
   }

   /**
    * Select all Issues where current user belongs to the CoOwnersOrganization 
   * @param iSSLQueryParameters 
    * 
    * @param context
    * @return
    * @throws Exception
    */
   private Set<String> selectIssuesFromCoOwner(Context context,
         IssueQueryParameters iSSLQueryParameters) throws Exception
   {
      // Finds issues linked to the current person through the change coordinator relationship,
      // either directly or through a group proxy reached by group membership. The expansion
      // follows two levels, so both person to issue and person to group proxy to issue are
      // covered.
      Set<String> issues = new HashSet<String>();

      // The person object is looked up by the context's user name. If it is not found, the method
      // returns an empty set.
      BusinessObject userObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());
      if(userObject == null)
      {
         return issues;
      }
      ExpandParams expandParameters = ExpandParams.getParams();

      // Joining the coordinator relationship with group membership lets the walk pass from the
      // person into a group proxy and on to issues.
      String relPattern = PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context);
      relPattern += "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);

      String typePattern = PLMJUnifiedChangeUtils.getType_Issue(context);
      typePattern += "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);

      // The kindof select reads TRUE for an issue or a derived type. Both the object filter and
      // the result loop use it to tell issues apart from group proxies.
      String kindOfIssueSelect = "type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]";

      StringList busSelects = new StringList();
      busSelects.add(kindOfIssueSelect);
      busSelects.add("physicalid");

      String whereClause = iSSLQueryParameters.getWhereClause(context);
      // The object filter lets objects that are not issues (group proxies) pass, so the walk can
      // continue through them. Issues must match the caller's where clause. A null or empty where
      // clause means no filter.
      String tempWhereClause = (whereClause == null || whereClause.isEmpty()) ? "" 
            :  (kindOfIssueSelect + "==FALSE OR " + whereClause);
      _log.trace("whereClause : {}", tempWhereClause);

      expandParameters.setBusSelects(busSelects);
      expandParameters.setRelPattern(relPattern);
      expandParameters.setTypePattern(typePattern);
      // Two levels reach issues both directly and through one group proxy. Duplicate prevention
      // stops an issue reached both ways from coming back twice, though the set would drop the
      // repeat anyway.
      expandParameters.setRecurse((short) 2);
      expandParameters.setGetTo(true);
      expandParameters.setGetFrom(false);
      expandParameters.setObjWhere(tempWhereClause);
      expandParameters.setPreventDuplicates(true);
      expandParameters.setDerivedTypes(true);

      // The expansion starts from the person object, and the iterator is closed in finally.
      ExpansionIterator expansionIterator = userObject.getExpansionIterator(context, expandParameters);
      try
      {
         while (expansionIterator != null && expansionIterator.hasNext())
         {
            RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
            BusinessObjectWithSelect businessObjectWithSelect = relationshipWithSelect.getTarget();
            String isIssue = businessObjectWithSelect.getSelectData(kindOfIssueSelect);
            _log.trace("kindOfIssue : {}", isIssue);
            // Only targets whose kindof select reads TRUE, ignoring case, are kept. Group proxies
            // pass the filter so the walk can continue, but they are left out here.
            if (isIssue != null && isIssue.equalsIgnoreCase("TRUE"))
            {
               issues.add(businessObjectWithSelect.getSelectData("physicalid"));
            }
         }
      }
      finally
      {
         if (expansionIterator != null)
         {
            expansionIterator.close();
         }
      }

      return issues;
   }

   /**
    * Select all Issues where current user belongs to the assignees organiztions
    * 
    * @param context
    * @param iSSLQueryParameters
    * @return
    * @throws Exception
    */
   private Set<String> selectIssuesFromAssignee(Context context,
         IssueQueryParameters iSSLQueryParameters) throws Exception
   {
      // This is the same two-level walk as the co-owner lookup, using the technical assignee
      // relationship instead of the change coordinator one. The person lookup, type pattern,
      // filter and result test are built the same way.
      Set<String> issues = new HashSet<String>();

      BusinessObject userObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());
      if(userObject == null)
      {
         return issues;
      }
      ExpandParams expandParameters = ExpandParams.getParams();

      String relPattern = PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context);
      relPattern += "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);

      String typePattern = PLMJUnifiedChangeUtils.getType_Issue(context);
      typePattern += "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);

      String kindOfIssueSelect = "type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]";

      StringList busSelects = new StringList();
      busSelects.add(kindOfIssueSelect);
      busSelects.add("physicalid");

      String whereClause = iSSLQueryParameters.getWhereClause(context);
      String tempWhereClause = (whereClause == null || whereClause.isEmpty()) ? "" 
            : (kindOfIssueSelect + "==FALSE OR " + whereClause);

      _log.trace("whereClause : {}", tempWhereClause);

      expandParameters.setBusSelects(busSelects);
      expandParameters.setRelPattern(relPattern);
      expandParameters.setTypePattern(typePattern);
      expandParameters.setRecurse((short) 2);
      expandParameters.setGetTo(true);
      expandParameters.setGetFrom(false);
      expandParameters.setObjWhere(tempWhereClause);
      expandParameters.setPreventDuplicates(true);
      expandParameters.setDerivedTypes(true);

      ExpansionIterator expansionIterator = userObject.getExpansionIterator(context, expandParameters);
      try
      {
         while (expansionIterator != null && expansionIterator.hasNext())
         {
            RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
            BusinessObjectWithSelect businessObjectWithSelect = relationshipWithSelect.getTarget();
            String isIssue = businessObjectWithSelect.getSelectData(kindOfIssueSelect);
            _log.trace("kindOfIssue : {}", isIssue);
            if (isIssue != null && isIssue.equalsIgnoreCase("TRUE"))
            {
               issues.add(businessObjectWithSelect.getSelectData("physicalid"));
            }
         }
      }
      finally
      {
         if (expansionIterator != null)
         {
            expansionIterator.close();
         }
      }

      return issues;
   }

   /**
    * Select all Issues where current user belongs to the contributors organizations
    * 
    * @param context
    * @param iSSLQueryParameters
    * @return
    * @throws Exception
    */
   private Set<String> selectIssuesFromContributor(Context context,
         IssueQueryParameters iSSLQueryParameters) throws Exception
   {
      // This is the same two-level walk as the co-owner lookup, using the contributor relationship
      // together with group membership.
      Set<String> issues = new HashSet<String>();

      BusinessObject userObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());
      if(userObject == null)
      {
         return issues;
      }
      ExpandParams expandParameters = ExpandParams.getParams();

      String relPattern = PLMJUnifiedChangeUtils.getRel_Contributor(context);
      relPattern += "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);

      String typePattern = PLMJUnifiedChangeUtils.getType_Issue(context);
      typePattern += "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);

      String kindOfIssueSelect = "type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]";

      StringList busSelects = new StringList();
      busSelects.add(kindOfIssueSelect);
      busSelects.add("physicalid");

      String whereClause = iSSLQueryParameters.getWhereClause(context);
      String tempWhereClause = (whereClause == null || whereClause.isEmpty()) ? "" 
            : (kindOfIssueSelect + "==FALSE OR " + whereClause);

      _log.trace("whereClause : {}", tempWhereClause);

      expandParameters.setBusSelects(busSelects);
      expandParameters.setRelPattern(relPattern);
      expandParameters.setTypePattern(typePattern);
      expandParameters.setRecurse((short) 2);
      expandParameters.setGetTo(true);
      expandParameters.setGetFrom(false);
      expandParameters.setObjWhere(tempWhereClause);
      expandParameters.setPreventDuplicates(true);
      expandParameters.setDerivedTypes(true);

      ExpansionIterator expansionIterator = userObject.getExpansionIterator(context, expandParameters);
      try
      {
         while (expansionIterator != null && expansionIterator.hasNext())
         {
            RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
            BusinessObjectWithSelect businessObjectWithSelect = relationshipWithSelect.getTarget();
            String isIssue = businessObjectWithSelect.getSelectData(kindOfIssueSelect);
            _log.trace("kindOfIssue : {}", isIssue);
            if (isIssue != null && isIssue.equalsIgnoreCase("TRUE"))
            {
               issues.add(businessObjectWithSelect.getSelectData("physicalid"));
            }
         }
      }
      finally
      {
         if (expansionIterator != null)
         {
            expansionIterator.close();
         }
      }

      return issues;
   }

   /**
    * Select all Issue where current user belongs to the followers organizations
    * 
    * @param context
    * @param iSSLQueryParameters
    * @return
    * @throws Exception
    */
   private Set<String> selectIssuesFromFollower(Context context,
         IssueQueryParameters iSSLQueryParameters) throws Exception
   {
      // This is the same two-level walk as the co-owner lookup, using the follower relationship
      // together with group membership.
      Set<String> issues = new HashSet<String>();

      BusinessObject userObject = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, context.getUser());
      if(userObject == null)
      {
         return issues;
      }
      ExpandParams expandParameters = ExpandParams.getParams();

      String relPattern = PLMJUnifiedChangeUtils.getRel_Follower(context);
      relPattern += "," + PLMJUnifiedChangeUtils.getRel_GroupMember(context);

      String typePattern = PLMJUnifiedChangeUtils.getType_Issue(context);
      typePattern += "," + PLMJUnifiedChangeUtils.getType_GroupProxy(context);

      String kindOfIssueSelect = "type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]";

      StringList busSelects = new StringList();
      busSelects.add(kindOfIssueSelect);
      busSelects.add("physicalid");

      String whereClause = iSSLQueryParameters.getWhereClause(context);
      // The Java parentheses in the sibling methods do not change the resulting string, so all
      // four lookups build the same filter text.
      String tempWhereClause = (whereClause == null || whereClause.isEmpty()) ? "" 
            : kindOfIssueSelect + "==FALSE OR " + whereClause;

      _log.trace("whereClause : {}", tempWhereClause);

      expandParameters.setBusSelects(busSelects);
      expandParameters.setRelPattern(relPattern);
      expandParameters.setTypePattern(typePattern);
      expandParameters.setRecurse((short) 2);
      expandParameters.setGetTo(true);
      expandParameters.setGetFrom(false);
      expandParameters.setObjWhere(tempWhereClause);
      expandParameters.setPreventDuplicates(true);
      expandParameters.setDerivedTypes(true);

      ExpansionIterator expansionIterator = userObject.getExpansionIterator(context, expandParameters);
      try
      {
         while (expansionIterator != null && expansionIterator.hasNext())
         {
            RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
            BusinessObjectWithSelect businessObjectWithSelect = relationshipWithSelect.getTarget();
            String isIssue = businessObjectWithSelect.getSelectData(kindOfIssueSelect);
            _log.trace("kindOfIssue : {}", isIssue);
            if (isIssue != null && isIssue.equalsIgnoreCase("TRUE"))
            {
               issues.add(businessObjectWithSelect.getSelectData("physicalid"));
            }
         }
      }
      finally
      {
         if (expansionIterator != null)
         {
            expansionIterator.close();
         }
      }

      return issues;
   }

   /**
    * Select all Issue whose affected items match the first physicalId sequence
    * 
    * @param context
    * @param iSSLQueryParameters
    * @return
    * @throws Exception
    */
   private Set<String> selectIssuesFromAffectedItemsPhysicalIdsSequences(Context context,
         IssueQueryParameters iSSLQueryParameters)
               throws Exception
   {
      // Finds issues whose affected-item path contains the first physical id sequence. If a where
      // clause exists, it then keeps only the issues that also match it, re-querying them in
      // bulks.
      _log.trace("selectIssuesFromAffectedItemsPhysicalIdsSequences starts");

      HashSet<String> issues = new HashSet<String>();

      List<List<String>> physicalIdSequences =  iSSLQueryParameters.getAffectedItemPhysicalIdsSequences();
      _log.trace("sequences : {}", physicalIdSequences);

      List<String> issuesPhysicalIds = new ArrayList<String>();

      // The path query over the affected-item path type collects the owning issue's physical id
      // for every matching path. An issue with several matching paths appears more than once in
      // this list.
      PathQuery afItemsQuery = new PathQuery();
      afItemsQuery.setPathType("Issue.Affected Item");
      StringList objSelects = new StringList();
      objSelects.add("owner.physicalid");
      // Only the first sequence in the list is used as the CONTAINS criterion. The constructor
      // checks that the list is non-empty before calling, so get(0) has an element.
      afItemsQuery.setCriterion(PathQuery.QueryKind.CONTAINS, physicalIdSequences.get(0));


      PathQueryIterator queryIterator = null;
      try
      {
         queryIterator = afItemsQuery.getIterator(context,
               objSelects, (short) 60, new StringList(), false);
         while(queryIterator != null && queryIterator.hasNext())
         {
            PathWithSelect pathWithSelect = (PathWithSelect) queryIterator.next();
            issuesPhysicalIds.add(pathWithSelect.getSelectData("owner.physicalid"));
         }
      }
      finally
      {
         if(queryIterator != null)
         {
            queryIterator.close();
         }
      }

      _log.trace("issuesPhysicalIds : {}", issuesPhysicalIds);
      
      if(issuesPhysicalIds == null || issuesPhysicalIds.isEmpty())
      {
         return issues;
      }

      String tempWhereClause = iSSLQueryParameters.getWhereClause(context);
      _log.trace("whereClause : {}", tempWhereClause);
      // Without a where clause, the ids found by the path query are returned directly, and no
      // issue query runs.
      if(tempWhereClause == null || tempWhereClause.isEmpty())
      {
         issues.addAll(issuesPhysicalIds);
         return issues;
      }

      // At least one Issue has been find, check with query filtering on issues IDs
      // split the ids into bulks of 499
      List<List<String>> issuesBulks = new ArrayList<List<String>>();
      // Ids are split into lists of 499 so that each where clause carries a bounded id list. For
      // 1000 ids, i = 0 opens the first list, i = 499 the second and i = 998 the third, giving
      // lists of 499, 499 and 2.
      for (int i = 0; i < issuesPhysicalIds.size(); i++)
      {
         if (i == 0)
         {
            issuesBulks.add(new ArrayList<String>());
         }
         else if (i % 499 == 0)
         {
            issuesBulks.add(new ArrayList<String>());
         }
         issuesBulks.get(issuesBulks.size() - 1).add(issuesPhysicalIds.get(i));
      }
      _log.trace("issuesBulks : {}", issuesBulks);

      for (List<String> tmpIssuesIds : issuesBulks)
      {
         Query query = new Query("Query Issues");
         query.setVaultPattern("eService Production");
         query.setBusinessObjectType(PLMJUnifiedChangeUtils.getType_Issue(context));
         query.setBusinessObjectRevision("-");

         // matchlist tests physicalid against the comma-separated list in the first string, with
         // ',' as separator. The where clause is joined to it with &&, so an issue must match
         // both. For ids a1 and b2, the clause reads (physicalid matchlist 'a1,b2' ',').
         String clause = "(physicalid matchlist '"
               + String.join(",", tmpIssuesIds) + "' ',')";
         String bulkWhereClause = tempWhereClause + " && " + clause;
         
         _log.trace("tempWhereClause : {}", bulkWhereClause);
         
         query.setWhereExpression(bulkWhereClause);

         StringList objectSelects = new StringList();
         objectSelects.add("physicalid");

         QueryIterator queryIterator2 = query.getIterator(context, objectSelects,
               (short) 1024);
         try
         {
            while (queryIterator2 != null && queryIterator2.hasNext())
            {
               BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) queryIterator2.next();
               String physicalId = (String) businessObjectWithSelect.getSelectData("physicalid");
               _log.trace("physicalid : {}", physicalId);
               issues.add(physicalId);
            }
         }
         finally
         {
            if (queryIterator2 != null)
            {
               queryIterator2.close();
            }
            query.close(context);
         }
      }
      _log.trace("issuesIdentified : {}", issues);

      return issues;
   }

   /**
    * 
    * Select Issue connected through ReportingOrganization from an Organization
    * @param context
    * @param iSSLQueryParameters
    * @return
    * @throws Exception
    */
   private Set<String> selectIssuesFromReportingOrganizations(
         Context context,
         IssueQueryParameters iSSLQueryParameters) throws Exception
   {
      _log.trace("selectIssuesFromReportingOrganizations starts...");

      // For each organization name, this finds the organization object, then expands one level
      // along the reporting organization relationship to issues that match the where clause. The
      // results of all organizations are unioned.
      Set<String> selectedIssues = new HashSet<String>();

      List<String> organizationNames = iSSLQueryParameters.getReportingOrganizationClause();

      _log.trace("organizationNames: {}", organizationNames);

      for (String organizationName : organizationNames)
      {
         //Get Business Object Object from name
         _log.trace("organizationName: {}", organizationName);
         BusinessObject organizationObject = PLMJUnifiedChangeUtils.getOrganizationObjectFromName(  context,
               organizationName);

         // A name whose organization object is not found is skipped without error, and the
         // remaining names are still processed.
         if(organizationObject == null)
         {
            continue;
         }

         //Build expansion for query
         ExpandParams expandParameters = ExpandParams.getParams();       
         String relPattern = PLMJUnifiedChangeUtils.getRel_ReportingOrganization(context);
         String typePattern = PLMJUnifiedChangeUtils.getType_Issue(context);

         StringList busSelects = new StringList();
         busSelects.add("physicalid");

         String whereClause = iSSLQueryParameters.getWhereClause(context);
         // A null where clause becomes an empty string before it is set as the object filter.
         whereClause = whereClause == null ? "" : whereClause;
         _log.trace("whereClause : {}", whereClause);

         // Parameter of the query
         expandParameters.setBusSelects(busSelects);
         expandParameters.setRelPattern(relPattern);
         expandParameters.setTypePattern(typePattern);
         // One level only: getFrom is set and getTo is cleared, the opposite of the settings in
         // the person-based walks.
         expandParameters.setRecurse((short) 1);
         expandParameters.setGetTo(false);
         expandParameters.setGetFrom(true);
         expandParameters.setObjWhere(whereClause);
         expandParameters.setPreventDuplicates(true);
         expandParameters.setDerivedTypes(true);

         // lauch the query
         ExpansionIterator expansionIterator = organizationObject.getExpansionIterator(context, expandParameters);

         // build the result of the query
         try
         {
            while (expansionIterator != null && expansionIterator.hasNext())
            {
               RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
               BusinessObjectWithSelect businessObjectWithSelect = relationshipWithSelect.getTarget();
               String physicalId = businessObjectWithSelect.getSelectData("physicalid");
               _log.trace("physicalid : {}", physicalId);
               selectedIssues.add(physicalId);
            }
         }
         finally
         {
            if (expansionIterator != null)
            {
               expansionIterator.close();
            }
         }
      }

      _log.trace("selectIssuesFromReportingOrganizations ends...selectedIssues:{}", selectedIssues);

      return selectedIssues;
   }

   /**
    * 
    * Select Issue connected through DesignResponsability from an Organization
    * @param context
    * @param iSSLQueryParameters
    * @return
    * @throws Exception
    */
   private Set<String> selectIssuesFromResponsibleOrganizations(
         Context context,
         IssueQueryParameters iSSLQueryParameters) throws Exception
   {
      // This works like the reporting organization lookup, but the one-level expansion follows the
      // design responsibility relationship.
      _log.trace("selectIssuesFromResponsibleOrganizations starts...");

      Set<String> selectedIssues = new HashSet<String>();

      List<String> organizationNames = iSSLQueryParameters.getResponsibleOrganizationClause();

      _log.trace("organizationNames: {}", organizationNames);

      for (String organizationName : organizationNames)
      {
         //Get Business Object Object from name
         _log.trace("organizationName: {}", organizationName);
         BusinessObject organizationObject = PLMJUnifiedChangeUtils.getOrganizationObjectFromName(  context,
               organizationName);

         if(organizationObject == null)
         {
            continue;
         }

         //Build expansion for query
         ExpandParams expandParameters = ExpandParams.getParams();       
         String relPattern = PLMJUnifiedChangeUtils.getRel_DesignResponsibility(context);
         String typePattern = PLMJUnifiedChangeUtils.getType_Issue(context);

         StringList busSelects = new StringList();
         busSelects.add("physicalid");

         String whereClause = iSSLQueryParameters.getWhereClause(context);
         whereClause = whereClause == null ? "" : whereClause;
         _log.trace("whereClause : {}", whereClause);

         // Parameter of the query
         expandParameters.setBusSelects(busSelects);
         expandParameters.setRelPattern(relPattern);
         expandParameters.setTypePattern(typePattern);
         expandParameters.setRecurse((short) 1);
         expandParameters.setGetTo(false);
         expandParameters.setGetFrom(true);
         expandParameters.setObjWhere(whereClause);
         expandParameters.setPreventDuplicates(true);
         expandParameters.setDerivedTypes(true);

         // lauch the query
         ExpansionIterator expansionIterator = organizationObject.getExpansionIterator(context, expandParameters);

         // build the result of the query
         try
         {
            while (expansionIterator != null && expansionIterator.hasNext())
            {
               RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
               BusinessObjectWithSelect businessObjectWithSelect = relationshipWithSelect.getTarget();
               String physicalId = businessObjectWithSelect.getSelectData("physicalid");
               _log.trace("physicalid : {}", physicalId);
               selectedIssues.add(physicalId);
            }
         }
         finally
         {
            if (expansionIterator != null)
            {
               expansionIterator.close();
            }
         }
      }

      _log.trace("selectIssuesFromResponsibleOrganizations ends...selectedIssues:{}", selectedIssues);

      return selectedIssues;
   }

   /**
    * 
    * Select Issue using organization whereClause
    * @param context
    * @param iSSLQueryParameters
    * @return
    * @throws Exception
    */
   private Set<String> selectIssuesFromOrganizations(Context context, IssueQueryParameters iSSLQueryParameters) throws Exception
   {
      // For each organization name, this runs an issue query with the where clause and keeps only
      // issues whose organization select equals the name exactly. The results are unioned. The
      // query is repeated for every name, and each run reads all issues matching the where clause.
      _log.trace("selectIssuesFromOrganizations starts...");

      Set<String> selectedIssues = new HashSet<String>();

      List<String> organizationNames = iSSLQueryParameters.getOrganizationClause();

      _log.trace("organizationNames: {}", organizationNames);


      for (String organizationName : organizationNames)
      {
         _log.trace("organizationName: {}", organizationName);

         // A new query is built and closed for every organization name.
         Query query = new Query("Query Issues by Organization");
         query.setVaultPattern("eService Production");
         query.setBusinessObjectType(PLMJUnifiedChangeUtils.getType_Issue(context));
         query.setBusinessObjectRevision("-");

         String whereClause = iSSLQueryParameters.getWhereClause(context);
         _log.trace("whereClause : {}", whereClause);

         //whereClause
         if (whereClause != null && !whereClause.isEmpty())
         {
            query.setWhereExpression(whereClause);
         }

         String physicalId = null;
         StringList objectSelects = new StringList();
         objectSelects.add("physicalid");
         objectSelects.add("organization");

         QueryIterator queryIterator = query.getIterator(context, objectSelects, (short) 1024);
         try
         {
            while (queryIterator != null && queryIterator.hasNext())
            {
               BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) queryIterator.next();
               String organization = (String) businessObjectWithSelect.getSelectData("organization");
               // A null name matches nothing. equals compares the whole string and is
               // case-sensitive, so partial names do not match.
               if (organizationName != null && organizationName.equals(organization))
               {
                  physicalId = (String) businessObjectWithSelect.getSelectData("physicalid");
                  _log.trace("physicalid : {}", physicalId);
                  selectedIssues.add(physicalId);
               }
            }
         }
         finally
         {
            if (queryIterator != null)
            {
               queryIterator.close();
            }
            query.close(context);
         }
      }

      _log.trace("selectIssuesFromOrganizations ends...selectedIssues:{}", selectedIssues);

      return selectedIssues;
   }

   /**
    * Returns the page from getPageInternal as a new list typed to IXBrowseIssue. It does the same
    * loading work as getPage.
    */
   @Override
   public List<IXBrowseIssue> getPageContent(Context context, int pageNumber) throws Exception
   {
      return new ArrayList<IXBrowseIssue>(getPageInternal(context, pageNumber));
   }

   /**
    * Pages are numbered from 1. For page 2 with a page size of 1000 and 1500 issues, fromIndex is
    * 1000 and toIndex 2000, so issues 1000 to 1499 are returned. A page whose start is past the
    * end gives an empty list.
    */
   public List<BrowseIssue> getPageInternal(Context context, int pageNumber) throws Exception
   {
      _log.trace("getPage {} start", pageNumber);

      List<BrowseIssue> result = new ArrayList<com.lanvebex.enovia.issue.query.BrowseIssue>();

      int numberOfRetrievedElements = _retrievedIssues.size();
      _log.trace("numberOfRetrievedElements {} ", numberOfRetrievedElements);

      int fromIndex = (pageNumber - 1) * _pageSize;
      int toIndex = fromIndex + _pageSize;
      if (fromIndex < numberOfRetrievedElements)
      {
         // The stream copies the slice into a new list, so changes to result do not alter
         // _retrievedIssues, though both hold the same BrowseIssue objects.
         result = _retrievedIssues.subList(fromIndex, Math.min(toIndex, numberOfRetrievedElements))
               .stream().map(elem -> (BrowseIssue) elem)
               .collect(Collectors.toList());
      }

      _log.trace("pageSize() {} ", result.size());

      // With affected-item loading on, each affected item holding at least four physical ids gets
      // its intermediate references filled in. The ids at positions 1 to size-3 are taken as
      // relationship ids: for five ids that is positions 1 and 2, for four ids only position 1.
      if (_withAffectedItemsLoading) {
         _log.trace("_withAffectedItemsLoading");

         List<String> relationshipPhysicalIdsToComplete = new ArrayList<String>();
         for (IXBrowseIssue bIssue : result) {
            for (IXBrowseAffectedItem bAffectedItem : (List<IXBrowseAffectedItem>) (List) bIssue.getAffectedItemsList())
            {
               if(bAffectedItem.getPhysicalIds().size() >= 4)
               {
                  List<String> physicalIdsList = bAffectedItem.getPhysicalIds();
                  for (int i = 1; i < physicalIdsList.size()-2; i++)
                  {
                     relationshipPhysicalIdsToComplete.add(physicalIdsList.get(i));
                  }
               }
            }
         }

         _log.trace("relationshipIdsToComplete: {}", relationshipPhysicalIdsToComplete);

         // The collected relationships are read in one query for their own physical id and their
         // to-side physical id. This gives a map from relationship id to the id of the object it
         // points to.
         StringList selectables4ToQuery = new StringList();
         selectables4ToQuery.add("physicalid");
         selectables4ToQuery.add("to.physicalid");

         Map<String, String> relationshipPhysicalIdAndToId = new HashMap<String, String>();

         SingleRelationshipQuerySelectParams singleRelationshipQuerySelectParams = new SingleRelationshipQuerySelectParams();
         singleRelationshipQuerySelectParams.addPid(relationshipPhysicalIdsToComplete);
         singleRelationshipQuerySelectParams.addSelectable(selectables4ToQuery);

         for (RelationshipWithSelect relationshipWithSelect : (List<RelationshipWithSelect>) (List) singleRelationshipQuerySelectParams.query(context).getListElementWithSelect())
         {
            relationshipPhysicalIdAndToId.put(
                  relationshipWithSelect.getSelectData("physicalid"),
                  relationshipWithSelect.getSelectData("to.physicalid"));
         }
         _log.trace("relationshipPhysicalIdAndToId: {}", relationshipPhysicalIdAndToId);

         for (IXBrowseIssue bIssue : result) {
            for (IXBrowseAffectedItem bAffectedItem : (List<IXBrowseAffectedItem>) (List) bIssue.getAffectedItemsList())
            {
               // Only items with four or more ids receive the map, matching the items whose ids
               // were collected above.
               if(bAffectedItem.getPhysicalIds().size() >= 4)
               {
                  ((BrowseAffectedItem)bAffectedItem).completeAffectedItemsWithIntermediateReferences(relationshipPhysicalIdAndToId);
               }
            }
         }
      }
      return result;
   }

   /**
    * Rounds up: 2500 issues with a page size of 1000 give 2 full pages plus a partial one, so 3
    * pages. 2000 issues give 2 pages and 0 issues give 0. In real-time mode, the count is taken
    * after skip and top were applied.
    */
   @Override
   public int getNumberOfPages()
   {
      _log.trace("getNumberOfPages start");
      int numberOfPages;

      int numberOfBIssue = _retrievedIssues.size();
      _log.trace("numberOfBIssue {}", numberOfBIssue);

      if (numberOfBIssue % _pageSize == 0)
      {
         numberOfPages = numberOfBIssue / _pageSize;
      }
      else {
         numberOfPages = (numberOfBIssue / _pageSize) + 1;
      }

      _log.trace("numberOfPages {} ", numberOfPages);

      return numberOfPages;
   }



   /**
    * Returns the first non-zero indexing date from the index answers. It is 0 in real-time mode or
    * when no answer carried a non-zero date.
    */
   @Override
   public long getLastIndexedDate()
   {
      _log.trace("getLastIndexedDate start");
      _log.trace("_lastIndexedDate {} ", _lastIndexedDate);

      return _lastIndexedDate;
   }

   /**
    * Wraps the facets in a new list typed to IXIssueFacet, so the caller can change that list
    * without touching _facets.
    */
   public List<IXIssueFacet> getFacetsList()
   {
      return new ArrayList<IXIssueFacet>(getFacetsInternal());
   }

   /**
    * Returns _facets itself, not a copy, so changes made by the caller alter this query's facets.
    * The list is empty in real-time mode.
    */
   public List<IssueFacet> getFacetsInternal()
   {
      _log.trace("getFacets start");
      return _facets;
   }
   
   /**
    * Returns the same page as getPageContent, typed to IBrowseIssue. Each call redoes the
    * affected-item completion for that page.
    */
   @Override
   public List<IBrowseIssue> getPage(Context context, int pageNumber)
         throws Exception
   {
      return new ArrayList<com.lanvebex.enovia.issue.interfaces.IBrowseIssue>(getPageInternal(context, pageNumber));
   }

   /**
    * Returns a new list typed to IIssueFacet that holds the same facet objects as _facets.
    */
   @Override
   public List<IIssueFacet> getFacets()
   {
      return new ArrayList<com.lanvebex.enovia.issue.interfaces.IIssueFacet>(getFacetsInternal());
   }

}
