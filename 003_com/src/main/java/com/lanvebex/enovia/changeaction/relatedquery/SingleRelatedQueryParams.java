/*
 * Base class for one query family: it gathers physical ids into a set, and subclasses run the
 * family's query against a Context.
 */
package com.lanvebex.enovia.changeaction.relatedquery;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class SingleRelatedQueryParams {

  /**
   * Shared by every subclass, because it is static; it is named after ChangeAction, not the
   * subclass.
   */
  protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  /**
   * A HashSet, so an id added twice is stored once and iteration order is not insertion order.
   */
  protected Set<String> _physicalIds = new HashSet<>();

  /**
   * Removes only nulls; empty strings are kept, unlike RelatedQueryParams' varargs addPid. The
   * copy into an ArrayList lets removeIf remove elements.
   */
  public void addPid(String... physicalIds) {
    if (physicalIds == null || physicalIds.length == 0)
      return;
    List<String> list = new ArrayList<>(Arrays.asList(physicalIds));
    list.removeIf(s -> s == null);
    addPid(list);
  }

  /**
   * Ids from a Collection go into the set unfiltered.
   */
  public void addPid(Collection<String> physicalIds) {
    if (physicalIds == null || physicalIds.isEmpty())
      return;

    _physicalIds.addAll(physicalIds);
  }
  
  public abstract SingleRelatedQueryResults query(Context context) throws Exception;
  
}
