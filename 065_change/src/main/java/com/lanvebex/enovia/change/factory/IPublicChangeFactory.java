/*
 * Creates the change action services implementation by loading its class reflectively, so callers
 * depend only on the interface.
 */
package com.lanvebex.enovia.change.factory;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;

public class IPublicChangeFactory {

    private static final String factoryImplPackage = "com.lanvebex.enovia.changeaction.servicesimpl.";
    private static final String factoryImplClass = "ChangeActionServices";

    public static IPublicChangeActionServices createChangeActionFactory()
            throws Exception {
        // Each call makes a new instance; a missing class or no usable no-argument constructor
        // throws, and a class of the wrong type fails the cast.
        return (IPublicChangeActionServices) Class
                .forName(factoryImplPackage + factoryImplClass).newInstance();
    }

}
