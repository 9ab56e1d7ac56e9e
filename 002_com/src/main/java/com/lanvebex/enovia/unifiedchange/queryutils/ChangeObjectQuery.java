package com.lanvebex.enovia.unifiedchange.queryutils;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This object retrieves all the hits for a change objects Technical requirement: returns a JSONHit
 * list with the given selectables
 * 
 *
 */
public class ChangeObjectQuery {

  protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

  /**
   * the list of retrieved hits
   */
  private List<JSONHit> _retrievedHits = new ArrayList<>(); 

  /**
   * The constructor When constructed, iniates a query for change object with different options
   * 
   * @param context the user context
   * @param options the query options including pagesize, top and skip. By default, top==0 then all
   *        the results are returned
   * @throws Exception
   */
  public ChangeObjectQuery(Context context, ChangeObjectQueryParameters options)
      throws Exception {
    _log.trace("ChangeObjectQuery start");
    // Null options are rejected before any search is sent.
    if (options == null) {
      throw new Exception("parameters should be instantiated");
    }

    SearchQueryParam federatedQueryParam = new SearchQueryParam();
    final String idxQuery = options.getWhereClause(context);
    federatedQueryParam.setQuery(idxQuery);

    final Set<String> listSelectable = options.getSelectables();
    // Selectables are copied into a list because the search parameter takes a list.
    federatedQueryParam.setSelectPredicate(new ArrayList<>(listSelectable));
    federatedQueryParam
        .setLabel("ChangeObjectQuery");

    // With a top set, each request asks for top results; otherwise it asks for one page.
    if (options.getTop() != 0) {
        federatedQueryParam.setNresults(options.getTop());
    } else {
        federatedQueryParam.setNresults(options.getPageSize());
    }
      
    federatedQueryParam.setStart(options.getSkip());
    
    List<String> sourceList = new ArrayList<String>();
    // The search is restricted to the 3dspace source.
    sourceList.add("3dspace");
    federatedQueryParam.setSource(sourceList);

    CVSearch DirectFederatedQueryObj = new CVSearch(context);
    int jsonHitSize = -1 ;
    int totalJsonHitSize = 0 ;
    // page through the results until a page is empty or top is reached
    while(jsonHitSize!=0) {
     jsonHitSize = 0;
     JSONAnswer answer = DirectFederatedQueryObj.run(federatedQueryParam);
     for (int i =0; i<answer.getNbHit();i++) {
         _retrievedHits.add(answer.getHit(i));
         jsonHitSize = jsonHitSize + 1 ;
         totalJsonHitSize = totalJsonHitSize + 1;
         // Stops as soon as top hits are collected, so extra hits in the last page are dropped.
         if(options.getTop()!=0 && totalJsonHitSize == options.getTop()) {
             jsonHitSize = 0;
             break;
         }
      }
     // Advances the start past what was read, e.g. skip 10 after 1000 hits restarts at 1010.
     federatedQueryParam.setStart(options.getSkip()+totalJsonHitSize);
    }

    _log.trace("numbert of retrievedHits {} ",_retrievedHits.size());

    _log.trace("ChangeObjectQuery end");

  }

  /**
   * Returns the list of retrievedHits
   * 
   * @return the list of RetrievedHits
   */
  public List<JSONHit> getAllResults() {
    // Returns a copy so callers cannot alter the stored hits.
    return new ArrayList<>(_retrievedHits);
  }


}
