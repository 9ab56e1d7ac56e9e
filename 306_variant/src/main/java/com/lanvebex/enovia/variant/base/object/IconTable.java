package com.lanvebex.enovia.variant.base.object;

import java.util.Vector;

import javax.swing.Icon;

/**
 * Icons of a tree object by the state it is drawn in: four state flags (in the order
 * its callers pass them, selected/expanded/leaf/focus or expanded/leaf/selected/lead)
 * and whether the small or the large icon is wanted. An icon is looked up by its exact
 * state; when none was set for it, the icon whose state differs from it in the fewest
 * flags is used (the first one set on a tie), so a table holding one icon answers it
 * for every state.
 */
public class IconTable {

  private static class Entry {
    final boolean[] flags;
    Icon icon;

    Entry(boolean[] flags, Icon icon) {
      this.flags = flags;
      this.icon = icon;
    }
  }

  private final Vector entries;

  public IconTable() {
    this(0);
  }

  /**
   * @param capacity the number of icons the table is expected to hold.
   */
  public IconTable(int capacity) {
    // A negative capacity would make Vector throw, so it is raised to at least 1.
    entries = new Vector(Math.max(capacity, 1));
  }

  /**
   * Sets the icon of that state, replacing the one set before for it.
   */
  public void setIcon(boolean f1, boolean f2, boolean f3, boolean f4, boolean small, Icon icon) {
    // The size flag is the fifth element, so the small and large icons of one state are separate
    // entries.
    boolean[] flags = new boolean[] { f1, f2, f3, f4, small };
    for (int i = 0; i < entries.size(); i++) {
      Entry entry = (Entry) entries.elementAt(i);
      if (java.util.Arrays.equals(entry.flags, flags)) {
        entry.icon = icon;
        return;
      }
    }
    entries.addElement(new Entry(flags, icon));
  }

  /**
   * The icon of that state, or the nearest one set; <code>null</code> for an empty
   * table.
   */
  public Icon getIcon(boolean f1, boolean f2, boolean f3, boolean f4, boolean small) {
    boolean[] flags = new boolean[] { f1, f2, f3, f4, small };
    Entry best = null;
    int bestDiff = Integer.MAX_VALUE;
    for (int i = 0; i < entries.size(); i++) {
      Entry entry = (Entry) entries.elementAt(i);
      int diff = 0;
      for (int f = 0; f < flags.length; f++) {
        if (entry.flags[f] != flags[f]) {
          diff++;
        }
      }
      // Strict less-than keeps the earliest entry on a tie. For example, a table holding only a
      // small icon still answers a request for a large icon, at a difference of 1.
      if (diff < bestDiff) {
        best = entry;
        bestDiff = diff;
      }
    }
    return best == null ? null : best.icon;
  }
}
