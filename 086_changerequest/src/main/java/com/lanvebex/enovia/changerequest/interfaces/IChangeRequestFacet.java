/*
 * One facet returned by IChangeRequestQuery.getFacets, giving its field, type, refine id, object
 * values and two long counts, a local count and a global count.
 */
package com.lanvebex.enovia.changerequest.interfaces;

import java.util.List;

/**
 * @deprecated
 *
 */
@Deprecated
public interface IChangeRequestFacet {

  public String getSixw();

  public String getConcatenateObject();

  public long getCount();

  public String getEnoviaRefineId();

  public String getField();

  public long getGlobalCount();

  public String getType();

  public List<String> getObject();

  @Deprecated
  public String getDisplayValue();

}
