/*
 * Creates the change order services object by loading, through reflection, the class whose name
 * joins a package prefix and a class name, and wraps any failure in a plain Exception.
 */
package com.lanvebex.enovia.changeorder.factory;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;

public class ChangeOrderFactory {

    /**
     * The trailing dot matters because this prefix is concatenated directly with the class name.
     */
    private static final String factoryImplPackage = "com.lanvebex.enovia.changeorder.servicesimpl.";
    private static final String factoryImplClass = "ChangeOrderServices";

    @SuppressWarnings("deprecation")
    public static IChangeOrderServices createChangeOrderFactory() throws Exception {
        try {
            // A class that does not implement IChangeOrderServices fails at this cast, and that
            // failure is wrapped like the others.
            return (IChangeOrderServices) Class.forName(factoryImplPackage + factoryImplClass).newInstance();
        } catch (final Exception e) {
            throw new Exception(e);
        }
    }

}
