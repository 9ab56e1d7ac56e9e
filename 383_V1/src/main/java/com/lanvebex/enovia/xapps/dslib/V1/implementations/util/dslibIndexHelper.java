/*
 * Builds the query object for a federated search after loading one mask's metadata into the static
 * state of dslibMaskMetaInfo. The constructor must run first, because getSearchQueryParam takes
 * its select list from that shared state.
 */
package com.lanvebex.enovia.xapps.dslib.V1.implementations.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.federated_search.search_utils.query.Order;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

public class dslibIndexHelper
{
    public dslibIndexHelper(Context context, String maskName, String policyId) throws ENOXException
	{
		super();
		// Resets the static mask metadata and fills it for this mask and policy. The later
		// getCVSelects read depends on this call.
		dslibMaskMetaInfo.initializeMaskMetaInfo(context, maskName, policyId);
	}
    
    public Object getSearchQueryParam(Context context, int offset, int pageSize, Set<String> selectables, String txtSearchQuery, String sortBy, String sortDirection) throws Exception
    {
    	String strQueryString = txtSearchQuery;
		// A context without a tenant is sent as tenant "OnPremise".
		String strTenant = (ENOXMiscTools.isNullOrEmpty(context.getTenant())) ? "OnPremise" : context.getTenant();
		String strLocale = context.getSession().getLanguage();
		// Tags the query with the user name and the current time in milliseconds.
		String strLabel = "IPCSearchServices-" + context.getUser() + "-" + System.currentTimeMillis();
		
    	// Page size used when the caller gives none
		int defaultResults = 50;
        List<String> sources = Collections.singletonList("3dspace");
        SearchQueryParam searchQueryParam = new SearchQueryParam();
        // Copies the shared select set into a list, so the query holds its own list of index
        // fields.
        ArrayList<String> cvSelects = new ArrayList<>(dslibMaskMetaInfo.getCVSelects());

        searchQueryParam.setQuery(strQueryString);
        searchQueryParam.setTenant(strTenant);
        searchQueryParam.setWithNLS(false);
        searchQueryParam.setLocale(strLocale);
        searchQueryParam.setSelectPredicate(cvSelects);
        searchQueryParam.setSource(sources);
        searchQueryParam.setLabel(strLabel);
        // Results are always ordered by ds6w:identifier ascending.
        searchQueryParam.setOrderField("ds6w:identifier");
        searchQueryParam.setOrderBy(Order.asc);
        // A pageSize of zero or less falls back to 50, so -1 gives 50 and 20 stays 20.
        searchQueryParam.setNresults(pageSize>0? pageSize : defaultResults);
        // A negative offset is clamped to 0, the first result.
        searchQueryParam.setStart(offset > 0 ? offset:0);
        searchQueryParam.setWithNonSearchableSearch(true);
        return searchQueryParam;
    }
}
