/* Stand-in for the desktop query utility's advanced search view. */
package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.view.interfaces;

public interface IAdvSearchView {
}
