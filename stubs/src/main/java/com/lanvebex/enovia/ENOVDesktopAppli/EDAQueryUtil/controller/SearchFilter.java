/* Stand-in for the desktop query utility's search filter. */
package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller;

public abstract class SearchFilter extends com.lanvebex.vpm.Search.view.SearchFilterAdapter {
}
