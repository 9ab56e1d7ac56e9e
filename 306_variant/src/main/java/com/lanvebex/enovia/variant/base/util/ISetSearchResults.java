package com.lanvebex.enovia.variant.base.util;

import java.util.Vector;

/**
 * A CATlet that shows the results of a search run from its search dialog.
 */
public interface ISetSearchResults {

  /**
   * @param itemList the objects found (<code>XNode</code> objects).
   */
  void setSearchResults(Vector itemList);
}
