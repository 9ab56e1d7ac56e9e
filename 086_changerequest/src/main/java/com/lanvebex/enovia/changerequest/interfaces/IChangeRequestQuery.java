/*
 * Paged query over change requests: getPage takes a Context and a page number and may throw, while
 * the page count, the last indexed date as a long, and the facets need neither.
 */
package com.lanvebex.enovia.changerequest.interfaces;

import java.util.List;

import matrix.db.Context;

/**
 * @deprecated
 *
 */
@Deprecated
public interface IChangeRequestQuery {

  public List<IBrowseChangeRequest> getPage(Context context, int pageNbr) throws Exception;

  public int getNumberOfPages();

  public long getLastIndexedDate();

  public List<IChangeRequestFacet> getFacets();

}
