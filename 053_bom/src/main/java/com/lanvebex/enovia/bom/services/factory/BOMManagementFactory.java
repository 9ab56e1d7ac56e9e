package com.lanvebex.enovia.bom.services.factory;

import com.lanvebex.enovia.bom.services.impl.BOMManagementService;
import com.lanvebex.enovia.bom.services.interfaces.IBOMManagementService;

import matrix.db.Context;

/**
 * This is the Business Factory class to get IEBOMManagement service object
 *
 */
public class BOMManagementFactory {
    /**
     * Return Interface object of BOM Management Service
     *
     * @param iContext
     * @return {@link IBOMManagementService}
     */
    public static IBOMManagementService getBOMManagementService(Context iContext) {
        // A new service is made on every call; the context passed in is not kept.
        return new BOMManagementService(iContext);
    }

}
