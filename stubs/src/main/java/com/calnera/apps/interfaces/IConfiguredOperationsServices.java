/* Stand-in for the PLM platform's configured operations on instances (extend, evolve their effectivities). */
package com.calnera.apps.interfaces;

import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;

import java.util.Map;

import matrix.db.Context;

public interface IConfiguredOperationsServices {

    enum CfgExtendType {
        Cfg_Extend
    }

    /** Who calls an operation (a parameter of it, under the key). */
    enum CFG_OPERATION_CALLER {
        WS_SPLIT;

        public static final String key = "CFG_OPERATION_CALLER";
    }

    ICfgOperationImplementer.ConfiguredOperationGlobalResult Extend(Context context, IConfigNavListOfFilterables instances,
            CfgExtendType type) throws Exception;

    ICfgOperationImplementer.ConfiguredOperationGlobalResult EvolveInstance(Context context, Map<String, Object> parameters,
            IConfigNavListOfFilterables instances) throws Exception;
}
