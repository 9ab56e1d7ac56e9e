/* Stand-in for the PLM platform's provider of the data materialization navigation: the store keeps no such connections, so each input gets an empty answer. */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.mbom.itf.IMBOMDataMaterializationCnxNavItf;

import java.util.List;

import matrix.db.Context;

public class MBOMDataMaterializationCnxProvider {

    public static IMBOMDataMaterializationCnxNavItf getMBOMDataMaterializationCnxNavItf() {
        return new IMBOMDataMaterializationCnxNavItf() {
            @Override
            public List<List<INavBusObject>> getDataMaterializationCnxfromSourceRef(Context context, List<INavBusObject> sources) {
                return MBOMServicesProvider.emptyEach(sources);
            }

            @Override
            public List<List<INavBusConnection>> getDataMaterializationCnxfromTarget(Context context, List<INavBusObject> targets) {
                return MBOMServicesProvider.emptyEach(targets);
            }

            @Override
            public List<INavBusObject> getSourceMBOMFromDataMaterializationCnx(Context context, List<INavBusConnection> connections) {
                return new java.util.ArrayList<>();
            }
        };
    }
}
