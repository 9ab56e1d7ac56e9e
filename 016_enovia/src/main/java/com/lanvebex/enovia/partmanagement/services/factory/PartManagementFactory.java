package com.lanvebex.enovia.partmanagement.services.factory;

import com.lanvebex.enovia.partmanagement.services.impl.PartManagementService;
import com.lanvebex.enovia.partmanagement.services.interfaces.IPartManagementService;

import matrix.db.Context;

/**
 * Factory class for creating instances of IPartManagementService. This class provides
 * a static method to create and return a new instance of the PartManagementService.
 */
public class PartManagementFactory {

    /**
     * Creates and returns an instance of IPartManagementService using the provided context.
     *
     * @param context the context in which the service will be operating
     * @return an instance of IPartManagementService
     */
    public static IPartManagementService getPartManagementService(Context context) {
        // A new service is built per call; the constructor ignores the context, which is passed
        // again to every method.
        return new PartManagementService(context);
    }
}
