/*
 * Holds a finished search result: the matched investigation requests, their facets, a page size
 * and a last-indexed timestamp. The result is assembled through the nested Builder. Callers fill
 * the builder and call build. They then read 1-based pages with getPage and getNumberOfPages, or
 * walk every result by iterating. Paging reads straight from the retained list.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest;

import com.lanvebex.enovia.investigationprocess.query.investigationrequest.index.InvestigationFacet;
import com.lanvebex.enovia.query.IXInvestigationQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class InvestigationQuery implements IXInvestigationQuery, Iterable<BrowseInvestigationRequest> {

	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	public static class Builder {

		/**
		 * Without a setter call, the page size stays 0 and the last-indexed value stays 0.
		 */
		private short _pageSize = 0;
		private long _lastIndexedDate = 0L;
		private final List<BrowseInvestigationRequest> _retrievedIRList = new ArrayList<>();
		private final List<InvestigationFacet> _retrievedFacetsList = new ArrayList<>();



		public Builder setPageSize(short pageSize) {
			this._pageSize = pageSize;
			return this;
		}

		public Builder setLastIndexedDate(long lastIndexedDate) {
			this._lastIndexedDate = lastIndexedDate;
			return this;
		}

		/**
		 * Appends rather than replaces, so repeated calls add up; the facets setter behaves the
		 * same way.
		 */
		public Builder setRetrievedIRList(Collection<? extends BrowseInvestigationRequest> retrievedIRs) {
			this._retrievedIRList.addAll(retrievedIRs);
			return this;
		}

		public Builder setRetrievedFacetsList(Collection<InvestigationFacet> retrievedFacets) {
			this._retrievedFacetsList.addAll(retrievedFacets);
			return this;
		}

		public InvestigationQuery build() {
			return new InvestigationQuery(this);
		}

	}

	private final List<BrowseInvestigationRequest> _retrievedIRList;
	private final List<InvestigationFacet> _retrievedFacetsList;
	private final short _pageSize;
	private final long _lastIndexedDate;

	/**
	 * Keeps the builder's own list instances, so setter calls on the same builder after build
	 * still change this query's contents.
	 */
	private InvestigationQuery(Builder builder) {
		this._retrievedIRList = builder._retrievedIRList;
		this._retrievedFacetsList = builder._retrievedFacetsList;
		this._pageSize = builder._pageSize;
		this._lastIndexedDate = builder._lastIndexedDate;
	}

	public List<BrowseInvestigationRequest> getPage(int pageNumber) {
		_log.trace("getPage {} start", pageNumber);
		// Pages are 1-based. With a page size of 10 and 25 results, page 3 gives firstIndex 20 and
		// lastIndex min(30, 25) = 25, which is 5 items. A page number of 0 or less gives a
		// negative start that subList rejects.
		int firstIndex = (pageNumber -1) * this._pageSize;
		_log.trace("firstIndex : {}", firstIndex);
		int lastIndex = Math.min(firstIndex + this._pageSize, this._retrievedIRList.size());
		_log.trace("lastIndex : {}", lastIndex);
		List<BrowseInvestigationRequest> returnedList;
		// Page 4 in the same example starts at 30, which is at least 25, so the result is an empty
		// list. The subList branch returns a view backed by the retained list.
		if (firstIndex < this._retrievedIRList.size()) {
			returnedList = this._retrievedIRList.subList(firstIndex, lastIndex);
		} else {
			returnedList = new ArrayList<>();
		}//For the pages beyond last
		_log.trace("pageSize() {} ", returnedList.size());
		_log.trace("getPage {} end", pageNumber);
		return returnedList;
	}

	public int getNumberOfPages() {
		// 25 results at a page size of 10 give ceil(2.5) = 3. With a page size of 0, dividing by
		// 0.0 yields Integer.MAX_VALUE for a non-empty list and 0 for an empty one.
		int numberOfPages = (int) Math.ceil(this._retrievedIRList.size() / ((double) this._pageSize));
		_log.trace("numberOfPages {} ", numberOfPages);
		return numberOfPages;
	}

	@Override
	public Iterator<BrowseInvestigationRequest> iterator() {
		return this._retrievedIRList.iterator();
	}

	public long getLastIndexedDate() {
		return this._lastIndexedDate;
	}

	public List<InvestigationFacet> getFacetsList() {
		// Returns a copy, so callers' edits do not reach the stored facets.
		return new ArrayList<>(this._retrievedFacetsList);
	}

}
