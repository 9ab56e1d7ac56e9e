package com.lanvebex.enovia.query.disposition;

import java.util.List;

/**
 * <code>IXDispositionQuery</code> gives access to a list of info implementations of type IXBrowseDisposition.
 * The list is separated in pages (like Google, Yahoo...). If the page size of the query is set to a value >0, the query is broken into pages, if <code>value</code> <= 0, it is not and there is simply one page containing the entire result.
 * <br>
 * The page navigation is easy:
 * <br>
 * <br>
 * <code>
 * 	int nbPages = query.getNumberOfPages();
 * 	for (int i=1 ; i &lt= nbPages ; ++i) {
 * <br> &nbsp; List&lt? extends IXBrowseDisposition&gt result = myDispositionQuery.getPage(i);
 *  ...
 * }
 * </code>
 */
public interface IXDispositionQuery {

	/**
	 * This method returns the List of result for the page <code>pageNumber</code>.&nbsp
	 * <code>pageNumber</code> starts from 1, with 1 being the first page.
	 * 
	 * @param pageNumber	Number of the page you are requesting (from 1 to the total number of pages).
	 * 
	 * @return 	List filled according to the returnType parameter of the query or <code>null</code> if <code>page</code> is wrong (not in the valid range [1..Number of Pages]).
	 */
	public abstract List<? extends IXBrowseDisposition> getPage(int pageNumber);
	
	/**
	 * This metod returns a count of pages resulting of a previous query.
	 * 
	 * @return	number of pages for the previous query.
	 */
	public abstract int getNumberOfPages();

	/**
	 * Method used to get the last indexed date on the queried data.
	 * 
	 * @return
	 * 		The time stamp in milliseconds; -1 if the index is not up&nbsp-to-date on the expected index(es), else the &nbspmost&nbspaccurate&nbspto&nbspdate&nbspresult.
	 */
	public abstract long getLastIndexedDate();
}
