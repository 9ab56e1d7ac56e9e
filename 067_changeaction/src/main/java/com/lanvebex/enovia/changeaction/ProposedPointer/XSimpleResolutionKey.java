/*
 * Holds the pointed object id list for a resolution key; the list passed in is stored as is and
 * returned by getPointedObjectURIList.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

import java.util.List;

public class XSimpleResolutionKey extends XResolutionKey
{
  private List<String> _pointedObjectIdList;

  public XSimpleResolutionKey(List<String> pointedObjectIdList)
  {
    _pointedObjectIdList = pointedObjectIdList;
  }

  @Override
  public List<String> getPointedObjectURIList()
  {
    return _pointedObjectIdList;
  }
}
