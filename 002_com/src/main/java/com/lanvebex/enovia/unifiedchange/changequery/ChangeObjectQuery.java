/*
 * Runs a paged index search for change objects at construction time and keeps every returned hit.
 * The where clause and selectables come from the parameters object. Each request asks for the top
 * value when one is set and the configured page size otherwise. The start offset advances by the
 * number of hits gathered so far. getAllResults hands out a copy of the collected hits.
 */
package com.lanvebex.enovia.unifiedchange.changequery;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeObjectQuery {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	private List<JSONHit> _retrievedHits = new ArrayList<>();

	public ChangeObjectQuery(Context ctx, ChangeObjectQueryParameters qp) throws Exception {
		_log.trace("ChangeObjectQuery start");

		// Validate the parameters first
		if (qp == null) {
			throw new Exception("parameters should be instantiated");
		}

		SearchQueryParam sqp = new SearchQueryParam();
		sqp.setQuery(qp.getWhereClause(ctx));
		sqp.setSelectPredicate(new ArrayList<>(qp.getSelectables()));
		sqp.setLabel("ChangeObjectQuery");

		int startedIndex = 0;
		//Set Top value in the query
		if (qp.getTop() != 0) { 
			sqp.setNresults(qp.getTop());
		} else {
			sqp.setNresults(qp.getPageSize());
		}	
		// The first request starts at the skip offset.
		sqp.setStart((startedIndex + qp.getSkip()));

		List<String> traceSource = new ArrayList<>();
		traceSource.add("3dspace");
		sqp.setSource(traceSource);

		String tenant = ctx.getTenant();
		// A missing or empty tenant falls back to "OnPremise".
		if (tenant == null || tenant.isEmpty()) {
			tenant = "OnPremise";
		}
		sqp.setTenant(tenant);

		CVSearch cvSearch = new CVSearch(ctx);

		// Starting at -1 forces at least one search. Example: skip 5, no top, page size 1000, and
		// pages returning 1000, 300 and 0 hits give starts 5, 1005 and 1305, and the empty page
		// ends the loop.
		int currentQueryHitCount = -1;
		int prefixedHitCount = 0;
		// keep querying page by page while the last page returned hits
		while (currentQueryHitCount != 0) {
			currentQueryHitCount = 0;
			JSONAnswer ja = cvSearch.run(sqp);

			for (int i = 0; i < ja.getNbHit(); i++) {
				_retrievedHits.add(ja.getHit(i));
				currentQueryHitCount++;
				prefixedHitCount++;
				
				// Reaching top resets the page count to 0 so the outer loop stops as well, even in
				// the middle of a page.
				if (qp.getTop() != 0 && prefixedHitCount == qp.getTop()) {
					currentQueryHitCount = 0;
					break;
				}	
			}
			sqp.setStart((startedIndex + qp.getSkip() + prefixedHitCount));
		}
		_log.trace("numbert of retrievedHits {} ", _retrievedHits.size());
		_log.trace("ChangeObjectQuery end");
	}

	public List<JSONHit> getAllResults() {
		return new ArrayList<>(_retrievedHits);
	}

}
