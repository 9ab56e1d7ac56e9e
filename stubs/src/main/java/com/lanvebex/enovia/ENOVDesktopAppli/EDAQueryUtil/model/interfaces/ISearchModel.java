/* Stand-in for the desktop query utility's search model: runs a query, answering the objects found. */
package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public interface ISearchModel {

    XNode[] search(XNode query) throws ENOVGeneralException;
}
