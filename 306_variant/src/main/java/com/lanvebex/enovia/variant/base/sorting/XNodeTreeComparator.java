package com.lanvebex.enovia.variant.base.sorting;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;

import java.text.Collator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Compares tree nodes on the attribute of the current sort filter: the name of the node
 * for {@link EnoviaSortFilterModel#NAME}, else the string attribute of that name of its
 * top-most node. Values compare in the order of the default locale, ignoring case; a
 * node with no value comes first. A descending filter reverses the order.
 */
public class XNodeTreeComparator implements Comparator {

  private SortFilter filter;
  private final Collator collator = Collator.getInstance();

  public XNodeTreeComparator() {
    // SECONDARY strength ignores case but keeps accents, so "abc" and "ABC" compare equal.
    collator.setStrength(Collator.SECONDARY);
  }

  public void setFilter(SortFilter filter) {
    this.filter = filter;
  }

  public SortFilter getFilter() {
    return filter;
  }

  /**
   * The value the node sorts on, <code>null</code> when it has none.
   */
  protected String getValue(Object node) {
    if (node == null || filter == null) {
      return null;
    }
    // A null attribute becomes the text "null", which never matches NAME.
    String attribute = String.valueOf(filter.getAttribute());
    if (node instanceof AbstractEnovObject) {
      AbstractEnovObject object = (AbstractEnovObject) node;
      return EnoviaSortFilterModel.NAME.equals(attribute) ? object.getName()
                                                         : object.getStringAttribute(attribute);
    }
    // A plain tree node only has a value for NAME, which is taken from its user object.
    if (node instanceof DefaultMutableTreeNode && EnoviaSortFilterModel.NAME.equals(attribute)) {
      Object user = ((DefaultMutableTreeNode) node).getUserObject();
      return user == null ? null : user.toString();
    }
    return null;
  }

  public int compare(Object o1, Object o2) {
    String v1 = getValue(o1);
    String v2 = getValue(o2);
    int result;
    if (v1 == null) {
      result = v2 == null ? 0 : -1;
    } else if (v2 == null) {
      result = 1;
    } else {
      result = collator.compare(v1, v2);
    }
    // With no filter the order is ascending. A descending filter negates the result, so a node
    // with no value then comes last.
    return (filter == null || filter.isAscending()) ? result : -result;
  }
}
