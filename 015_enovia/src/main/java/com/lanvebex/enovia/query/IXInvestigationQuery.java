package com.lanvebex.enovia.query;

import java.util.List;

/**
 * Interface to access the Investigation request query results, page by page.
 */
public interface IXInvestigationQuery {

	/**
	 * Returns the next page of results, holding at most maxCount entries.
	 */
	List<? extends IXBrowseInvestigationRequest> getPage(int maxCount);

	int getNumberOfPages();

	long getLastIndexedDate();
}
