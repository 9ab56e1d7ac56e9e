/* Stand-in for the desktop query utility's advanced search view: its panel, and clearing its criteria. */
package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.view.interfaces;

import javax.swing.JComponent;

public interface IAdvSearchView {

    JComponent getAdvSearchPanel();

    void clearFilter();
}
