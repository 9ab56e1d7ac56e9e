/* Stand-in for the PLM platform's navigation of data materialization connections (a manufacturing item and the engineering items it materializes). */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;

import matrix.db.Context;

public interface IMBOMDataMaterializationCnxNavItf {

    List<List<INavBusObject>> getDataMaterializationCnxfromSourceRef(Context context, List<INavBusObject> sources) throws Exception;

    List<List<INavBusConnection>> getDataMaterializationCnxfromTarget(Context context, List<INavBusObject> targets) throws Exception;

    List<INavBusObject> getSourceMBOMFromDataMaterializationCnx(Context context, List<INavBusConnection> connections) throws Exception;
}
