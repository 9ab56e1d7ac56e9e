/*
 * Holds a full list of BrowseScopeAnalysis results plus facets, all fetched up front, and serves
 * the results in fixed-size pages. A Builder collects the page size, the last indexed date and the
 * two lists, and build() hands its lists to the query by reference. getPage and getNumberOfPages
 * both derive from the list size and _pageSize.
 */
package com.lanvebex.enovia.investigationprocess.query.scopeanalysis;

import com.lanvebex.enovia.investigationprocess.query.investigationrequest.index.InvestigationFacet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Pagination for list results initially fetched from index
 *
 */
public class ScopeAnalysisQuery implements Iterable<BrowseScopeAnalysis> {

	protected static final XLogger _log  = XLoggerFactory.getXLogger("InvestigationRequest");

	private final List<BrowseScopeAnalysis> 	_retrievedScopeList;
	private final List<InvestigationFacet> 	_retrievedFacetsList;
	private final short							_pageSize;
	private final long							_lastIndexedDate;

	/**
	 * ctor using {@code ScopeAnalysisQuery.Builder}
	 * @see ScopeAnalysisQuery.Builder
	 */
	private ScopeAnalysisQuery(Builder builder) {
		this._retrievedScopeList 	= builder._retrievedScopeList;
		this._retrievedFacetsList 	= builder._retrievedFacetsList;
		this._pageSize 				= builder._pageSize;
		this._lastIndexedDate 		= builder._lastIndexedDate;
	}

	/**
	 * Get page scope list
	 * @param page 1-based page number
	 * @return List<BrowseScopeAnalysis>
	 */
	public List<BrowseScopeAnalysis> getPage(final int page) {
		List<BrowseScopeAnalysis> pageList;
		_log.trace("getPage {} start", page);
		// Pages are 1-based: with pageSize 10 and 25 rows, page 3 gives firstIndex 20 and
		// lastIndex min(30, 25) = 25, so five rows, while page 4 gives firstIndex 30, past the
		// end, and an empty list. A page below 1 makes firstIndex negative and subList throws
		// IndexOutOfBoundsException.
		final int firstIndex = (page-1) * this._pageSize ;
		_log.trace("firstIndex : {}", firstIndex);
		final int lastIndex = Math.min(firstIndex + this._pageSize,this._retrievedScopeList.size()) ;
		_log.trace("lastIndex : {}", lastIndex);
		if(firstIndex < _retrievedScopeList.size()){
			// subList returns a view backed by the stored list, not a copy, so changes made
			// through it reach this query.
			pageList = this._retrievedScopeList.subList(firstIndex,lastIndex) ;
		}else{
			pageList = new ArrayList<>();
		}
		_log.trace("pageSize() {} ", pageList.size());
		_log.trace("getPage {} end", page);
		return pageList;
	}
	
	/**
	 * Get last page number
	 * @return int
	 */
	public int getNumberOfPages() {
		// Rounds up so that a partial last page counts: 25 rows at 10 per page gives ceil(2.5) =
		// 3.
		int nbPages = (int) Math.ceil((double)this._retrievedScopeList.size() / (double)this._pageSize) ;
		_log.trace("numberOfPages {} ", nbPages);
		return nbPages;
	}

	@Override
	public Iterator<BrowseScopeAnalysis> iterator() {
		return this._retrievedScopeList.iterator();
	}

	public long getLastIndexedDate() {
		return this._lastIndexedDate;
	}

	public List<InvestigationFacet> getFacetsList() {
		// Returns a copy, so callers cannot change the stored facets.
		return new ArrayList<>(this._retrievedFacetsList);
	}

	/**
	 * Builder Pattern
	 * useful to set ctor's attributes.
	 *
	 */
	public static class Builder{
		private short 							_pageSize = 0;
		private long 							_lastIndexedDate = 0;
		/**
		 * The set methods for both lists append with addAll, so repeated calls accumulate, and
		 * these lists go to each built query without copying, so adding rows after build() also
		 * changes queries built earlier.
		 */
		private final List<BrowseScopeAnalysis> _retrievedScopeList = new ArrayList<>();
		private final List<InvestigationFacet> 	_retrievedFacetsList = new ArrayList<>();

		public Builder () {
		}
		public Builder setPageSize (final short pageSize) {
			this._pageSize=pageSize;
			return this;
		}

		public Builder setLastIndexedDate(final long date) {
			this._lastIndexedDate=date;
			return this;
		}

		public Builder setRetrievedScopeList (final Collection<BrowseScopeAnalysis> retrievedList) {
			this._retrievedScopeList.addAll(retrievedList);
			return this;
		}

		public Builder setRetrievedFacetsList (final Collection<InvestigationFacet> retrievedList) {
			this._retrievedFacetsList.addAll(retrievedList);
			return this;
		}

		public ScopeAnalysisQuery build() {
			return new ScopeAnalysisQuery(this);
		}
	}
}
