/*
 * Orders DocumentNode objects by the Name of each node's XNode. Sort direction comes from the
 * constructor or from a SortFilter; compare handles direction and nulls, then delegates to
 * doDocumentCompare.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.cw_infra.CMDefaultComparator;
import com.lanvebex.enovia.cw_infra.SortFilter;

public class ContentMgmtComparator extends CMDefaultComparator {

	public String sortCriteria = null;
	private SortFilter filter;
	private String attrName ;
	private String nodeType;

	public ContentMgmtComparator() {
		super();
	}

	public ContentMgmtComparator(boolean a_ascending, String a_criteria) {
		super();
		ascending = a_ascending;
		sortCriteria = a_criteria;
	}

	/**
	 * Expects a non-null filter. It copies the filter's direction and keeps its attribute, which
	 * doDocumentCompare later stores in sortCriteria.
	 */
	public void setFilter(SortFilter filter) {
		this.filter = filter;

		setAscending(filter.isAscending());
		attrName = null;
		nodeType = null;

		attrName = (String)filter.getAttribute();

	}

	protected int doDocumentCompare(DocumentNode firstNode, DocumentNode secondNode) {
		sortCriteria = attrName ;
		return firstNode.getXNode().Name.compareTo(secondNode.getXNode().Name);
	}

	public int compare(Object first, Object second) {
		DocumentNode firstNode;
		DocumentNode secondNode;
		// Descending order is done by swapping the arguments, so nulls sort first when ascending
		// and last when descending.
		if (ascending ) {
			firstNode = (DocumentNode) first;
			secondNode = (DocumentNode) second;
		} else {
			firstNode = (DocumentNode) second;
			secondNode = (DocumentNode) first;
		}
		if ( firstNode == null && secondNode == null )
		return 0;
		else if ( firstNode == null )
		return -1;
		else if ( secondNode == null )
		return 1;

		return doDocumentCompare( firstNode , secondNode);
	}
}
