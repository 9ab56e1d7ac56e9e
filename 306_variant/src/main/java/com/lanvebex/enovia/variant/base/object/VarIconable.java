package com.lanvebex.enovia.variant.base.object;

import javax.swing.Icon;

/**
 * An object that the variant renderers draw with an icon of its own and a tool tip.
 */
public interface VarIconable {

  /**
   * Called with the renderer's drawing state; the icon may differ for each combination.
   */
  Icon getSmallIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus);

  Icon getLargeIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus);

  String getToolTipText();
}
