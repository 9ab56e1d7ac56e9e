/* Stand-in for the desktop query utility's search model. */
package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces;

public interface ISearchModel {
}
