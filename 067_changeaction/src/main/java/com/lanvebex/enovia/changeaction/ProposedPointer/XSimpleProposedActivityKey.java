/*
 * Provides a plain stored implementation of the proposed activity key, built from no ids, one id
 * or a list of pointed object ids plus an operation type; the additional integer is always zero.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XSimpleProposedActivityKey extends XProposedActivityKey
{
  private List<String> _pointedObjectIdList;
  private XOperationType _operationType;
  private int _additionalInteger;

  public XSimpleProposedActivityKey(XOperationType operationType)
  {
    _pointedObjectIdList = new ArrayList<String>();
    _operationType       = operationType;
    _additionalInteger   = 0;
  }

  public XSimpleProposedActivityKey(String pointedObjectId, XOperationType operationType)
  {
    // Arrays.asList yields a fixed-size list of one element, so adding ids to this key's list
    // later throws UnsupportedOperationException.
    _pointedObjectIdList = Arrays.asList(pointedObjectId);
    _operationType       = operationType;
    _additionalInteger   = 0;
  }

  public XSimpleProposedActivityKey(List<String> pointedObjectIdList, XOperationType operationType)
  {
    // The given list is kept rather than copied, so changing it afterwards changes this key's
    // hashCode and equals results.
    _pointedObjectIdList = pointedObjectIdList;
    _operationType       = operationType;
    _additionalInteger   = 0;
  }

  @Override
  public int getAdditionalInteger()
  {
    return _additionalInteger;
  }
  
  @Override
  public List<String> getPointedObjectURIList()
  {
    return _pointedObjectIdList;
  }
  
  @Override
  public XOperationType getOperationType()
  {
    return _operationType;
  }
}
