/*
 * Gives proposed activity keys value semantics so they can serve as hash keys. Two keys match when
 * their pointed URI lists, operation types and additional integers all match, whatever their
 * concrete subclass.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;

import java.util.List;
import java.util.Objects;

public abstract class XProposedActivityKey implements IXProposedChangeResourcePointerKey
{
    @Override
    public abstract List<String> getPointedObjectURIList();
    public abstract XOperationType getOperationType();
    public abstract int getAdditionalInteger();
    
    @Override
    public ProposedChangePointerType getPointerType() { return ProposedChangePointerType.PROPOSED_ACTIVITY; }

    @Override
    public int hashCode() {
      return Objects.hash(getPointedObjectURIList(), getOperationType(), getAdditionalInteger());
    }

    @Override
    public boolean equals(Object o)
    {
      if (this == o)
        return true;

      if (o == null)
        return false;

      // Because of instanceof, keys of two different subclasses compare equal when their three
      // values match.
      if (!(o instanceof XProposedActivityKey))
        return false;

      XProposedActivityKey other = (XProposedActivityKey) o;
      // List equality depends on order, so keys over [a, b] and [b, a] differ; the int values are
      // boxed and compared by value.
      return Objects.equals(getPointedObjectURIList(), other.getPointedObjectURIList())&&
             Objects.equals(getOperationType(), other.getOperationType())&&
             Objects.equals(getAdditionalInteger(), other.getAdditionalInteger());
    }

}
