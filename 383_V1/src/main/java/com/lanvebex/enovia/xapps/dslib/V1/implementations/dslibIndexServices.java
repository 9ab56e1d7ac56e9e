/*
 * Runs a library index search by building query parameters with dslibIndexHelper, executing them
 * through CVSearch, and turning the JSONAnswer into JSON with dslibIndexResultBuilder.
 */
package com.lanvebex.enovia.xapps.dslib.V1.implementations;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.xapps.dslib.V1.implementations.util.dslibIndexHelper;
import com.lanvebex.enovia.xapps.dslib.V1.implementations.util.dslibIndexResultBuilder;
import com.lanvebex.enovia.xapps.dslib.interfaces.IdslibIndex;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;

import jakarta.json.JsonObject;

import java.util.Set;

import matrix.db.Context;

public class dslibIndexServices implements IdslibIndex{

	/**
	 * versionId and simpleMask go both to the helper's constructor and into its query building,
	 * and versionId and filteredType also go to the parser. Any exception from the search reaches
	 * the caller unchanged.
	 */
	@Override
	public JsonObject search(Context context, String dequeryString, String keyword, String simpleMask, String versionId, Set<String> filteredType, int pageSize, int totalRecordsCount) 
			throws Exception
	{
		SearchQueryParam searchQueryParam = null;
		dslibIndexHelper helper = new dslibIndexHelper(context, versionId, simpleMask);
		// The helper's return value is cast to SearchQueryParam for CVSearch.run.
		searchQueryParam = (SearchQueryParam) helper.getSearchQueryParam(context, pageSize, totalRecordsCount,  filteredType,  dequeryString,  keyword,  simpleMask);

		CVSearch cvSearch = new CVSearch(context);
		JSONAnswer answer = cvSearch.run(searchQueryParam);

		dslibIndexResultBuilder resultBuilder = new dslibIndexResultBuilder();

		return resultBuilder.parseSearchResult(context, answer, versionId, filteredType);
	}
}
