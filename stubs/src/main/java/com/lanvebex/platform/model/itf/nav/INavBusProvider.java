/* Stand-in for the PLM platform's navigation model: makes the navigation handle of an Oxid. */
package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface INavBusProvider {

    INavBusObject createNavBusObject(Context context, Oxid oxid) throws CommonWebException, MatrixException;

    INavBusConnection createNavBusConnection(Context context, Oxid oxid) throws CommonWebException, MatrixException;
}
