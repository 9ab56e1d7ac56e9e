package com.lanvebex.enovia.changeaction.ProposedPointer;

import java.util.List;
import java.util.Objects;

/**
 * Value key for resolutions: two keys are equal when their URI lists match, whatever the subclass.
 */
public abstract class XResolutionKey implements IXProposedChangeResourcePointerKey
{
    @Override
    public abstract List<String> getPointedObjectURIList();

    @Override
    public ProposedChangePointerType getPointerType() { return ProposedChangePointerType.RESOLUTION; }

    @Override
    public int hashCode() {
      // Hashes the whole list, so it agrees with list equality: the same URIs in another order may
      // hash differently; a null list hashes to 0.
      return Objects.hashCode(getPointedObjectURIList());
    }

    @Override
    public boolean equals(Object o)
    {
      if (this == o)
        return true;

      // instanceof lets any two subclasses compare equal; a null argument ends here.
      if (!(o instanceof XResolutionKey))
        return false;

      // List equality is order sensitive.
      return Objects.equals(getPointedObjectURIList(), ((XResolutionKey) o).getPointedObjectURIList());
    }
}
