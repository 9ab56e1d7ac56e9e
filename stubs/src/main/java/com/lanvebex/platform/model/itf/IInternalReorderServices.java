/* Stand-in for the PLM platform's reorder extension point: an application reads and writes the order values of its connections. */
package com.lanvebex.platform.model.itf;

import java.util.List;
import java.util.Map;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;

import matrix.db.Context;

public interface IInternalReorderServices {

    Map<INavBus, Double> getTreeOrderValues(Context context, List<INavBus> connections, Map<String, Object> parameters)
            throws CommonWebException;

    void setTreeOrderValues(Context context, Map<INavBus, Double> orderValues, Map<String, Object> parameters)
            throws CommonWebException;
}
