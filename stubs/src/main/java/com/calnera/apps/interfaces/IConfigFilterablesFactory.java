/* Stand-in for the PLM platform's factory of filterable instances (connections that carry configuration expressions). */
package com.calnera.apps.interfaces;

import java.util.List;

import com.calnera.apps.modeler_integration.IConfigNavFilterable;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;

import matrix.db.Context;

public interface IConfigFilterablesFactory {

    IConfigNavFilterable createFilterable(Context context, INavBusConnection instance) throws Exception;

    IConfigNavListOfFilterables createListOfFilterables(Context context, List<INavBusConnection> instances) throws Exception;
}
