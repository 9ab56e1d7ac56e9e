/*
 * Creates the change order services and the pointer factory by loading implementation classes by
 * name through reflection, so this package needs no compile-time link to them. Each call builds a
 * new instance through the no-argument constructor. Any failure, such as a missing class, a class
 * that cannot be instantiated, or a wrong type on the cast, is caught and rethrown wrapped in a
 * plain Exception.
 */
package com.lanvebex.enovia.changeorder.factory;

import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderPointerFactory;
import com.lanvebex.enovia.changeorder.service.IXChangeOrderServices;

/**
 * 
 * Change Order Factory
 *
 */
public class XChangeOrderFactory {

    /**
     * Package and class name are joined to form the fully qualified name passed to Class.forName,
     * so the package constant must keep its trailing dot.
     */
    private static final String factoryImplPackage = "com.lanvebex.enovia.changeorder.servicesimpl.";
    private static final String factoryImplClass = "ChangeOrderServices";

    private static final String coPointerImplPackage = "com.lanvebex.enovia.changeorder.COPointer.Template.";
    private static final String coPointerImplClass = "ChangeOrderPointerFactory";

    /**
     * 
     * Method to be used to create an instance of Change Order Services
     */
    public static IXChangeOrderServices createChangeOrderFactory() throws Exception {
        try {
            IXChangeOrderServices coFactoryObject = (IXChangeOrderServices) Class.forName(factoryImplPackage + factoryImplClass).newInstance();
            return coFactoryObject;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 
     * Method to be used to create an instance of Change Order Pointer Factory
     */
    public static IXChangeOrderPointerFactory createChangeOrderPointerFactory() throws Exception {
        try {
            IXChangeOrderPointerFactory coPointerFactoryObject = (IXChangeOrderPointerFactory) Class
                    .forName(coPointerImplPackage + coPointerImplClass).newInstance();
            return coPointerFactoryObject;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

}
