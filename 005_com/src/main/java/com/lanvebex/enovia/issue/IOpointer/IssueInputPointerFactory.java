/*
 * Creates one new issue input pointer of the requested kind on each call: affected item, context
 * item, resolved-by or resolution. Callers receive only the matching interface type.
 */
package com.lanvebex.enovia.issue.IOpointer;

import com.lanvebex.enovia.issue.interfaces.IInputPointerAffectedItem;
import com.lanvebex.enovia.issue.interfaces.IInputPointerContextItem;
import com.lanvebex.enovia.issue.interfaces.IInputPointerResolution;
import com.lanvebex.enovia.issue.interfaces.IInputPointerResolvedBy;
import com.lanvebex.enovia.issue.interfaces.IIssueInputPointerFactory;

public class IssueInputPointerFactory implements IIssueInputPointerFactory {

  public IssueInputPointerFactory() {}

  /**
   * Each call returns a separate instance, so positions set on one affected-item pointer never
   * leak into another.
   */
  public IInputPointerAffectedItem createInputPointerAffectedItem() {
    return new InputPointerAffectedItem();
  }

  public IInputPointerContextItem createInputPointerContextItem() {
    return new InputPointerContextItem();
  }

  public IInputPointerResolvedBy createInputPointerResolvedBy() {
    return new InputPointerResolvedBy();
  }

  public IInputPointerResolution createInputPointerResolution() {
    return new InputPointerResolution();
  }
}
