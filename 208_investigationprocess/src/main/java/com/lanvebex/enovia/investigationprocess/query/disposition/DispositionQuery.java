/*
 * Holds the complete result of a disposition query in memory, meaning the matched dispositions
 * plus their facets, and serves it page by page. A Builder gathers the page size, last indexed
 * date and both result collections, and build passes them to the private constructor, so a query
 * can only be made through the Builder. Pages are views over the stored list, while facets are
 * handed out as copies.
 */
package com.lanvebex.enovia.investigationprocess.query.disposition;

import com.lanvebex.enovia.investigationprocess.query.disposition.index.DispositionFacet;
import com.lanvebex.enovia.query.disposition.IXDispositionQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DispositionQuery implements IXDispositionQuery, Iterable<BrowseDisposition>{
	
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	private final List<BrowseDisposition> _retrievedDispositionList;
	private final List<DispositionFacet> _retrievedFacetsList;
	private final short _pageSize;
	private final long _lastIndexedDate;

	private DispositionQuery(final Builder queryBuilder) {
		// The query keeps the Builder's own lists, so later setRetrieved calls on the same Builder
		// after build also change this query's content.
		this._retrievedDispositionList = queryBuilder._retrievedIRList;
		this._retrievedFacetsList = queryBuilder._retrievedFacetsList;
		this._pageSize = queryBuilder._pageSize;		
		this._lastIndexedDate = queryBuilder._lastIndexedDate;
	}
	
	/**
	 * Pages are numbered from 1. Example with 25 results and page size 10: page 3 gives firstIndex
	 * 20 and lastIndex min(30, 25) = 25, so 5 items, while page 4 gives firstIndex 30, past the
	 * end, so an empty list. A non-empty page is a subList view backed by the stored list.
	 */
	public List<BrowseDisposition> getPage(final int pageNumber) {
		_log.trace("getPage {} start", pageNumber);
		final int firstIndex = (pageNumber-1) * _pageSize;
		_log.trace("firstIndex : {}", firstIndex);
		final int lastIndex = Math.min(firstIndex + _pageSize, _retrievedDispositionList.size());
		_log.trace("lastIndex : {}", lastIndex);
		final List<BrowseDisposition> pageResult;						
		if(firstIndex < _retrievedDispositionList.size()) {
			pageResult = _retrievedDispositionList.subList(firstIndex, lastIndex);
		} else {
			pageResult = new ArrayList<>();
		}
		_log.trace("pageSize() {} ", pageResult.size());
		_log.trace("getPage {} end", pageNumber);
		return pageResult;
	} 
	
	public int getNumberOfPages() {
		// Rounds up so a partial last page counts: 25 results at size 10 give ceil(2.5) = 3. With
		// page size 0, the Builder default, the division gives NaN when there are no results (cast
		// to 0) and infinity otherwise (cast to Integer.MAX_VALUE).
		final int numberOfPages = (int) Math.ceil((double) _retrievedDispositionList.size()/ (double)_pageSize);
		_log.trace("numberOfPages {} ", numberOfPages);
	    return numberOfPages;
	}

	
	@Override
	public Iterator<BrowseDisposition> iterator() {
		return _retrievedDispositionList.iterator();
	}

	public long getLastIndexedDate() {
		return _lastIndexedDate;
	}

	public List<DispositionFacet> getFacetsList() {
		return new ArrayList<>(_retrievedFacetsList);
	}

	public static class Builder{
		/**
		 * Stays 0 unless setPageSize is called; getPage and getNumberOfPages both use this value.
		 */
		private short _pageSize = 0;
		private long _lastIndexedDate = 0;
		private final List<BrowseDisposition> _retrievedIRList = new ArrayList<>();
		private final List<DispositionFacet> _retrievedFacetsList = new ArrayList<>();

		public Builder setPageSize(final short pageSize) {
			this._pageSize = pageSize;
			return this;
		}
		
		public Builder setLastIndexedDate(final long lastIndexedDate) {
			this._lastIndexedDate = lastIndexedDate;
			return this;
		}
		
		/**
		 * Appends rather than replaces, so repeated calls add up items in call order.
		 */
		public Builder setRetrievedDispositionList(final Collection<BrowseDisposition> retrievedIRList) {
			_retrievedIRList.addAll(retrievedIRList);
			return this;
		}

		public Builder setRetrievedFacetsList(final Collection<DispositionFacet> retrievedFacetsList) {
			_retrievedFacetsList.addAll(retrievedFacetsList);
			return this;
		}
	
		public DispositionQuery build() {
			return new DispositionQuery(this);
		}
		
	}
	
	

}
