/*
 * Supplies the data-access objects for common operations, performance specifications and
 * performance characteristics by loading a fixed implementation class by name at run time and
 * creating it through its no-argument constructor. No instance is cached, so each call builds a
 * new object, and the three methods share no state. Reflection failures become
 * PerformanceSpecInternalException, so callers compile only against the interfaces and handle one
 * checked exception.
 */
package com.lanvebex.enovia.performance_spec.dao.factory;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.interfaces.ICommonDAO;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceCharDAO;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceSpecDAO;

public class PSDBInstFactory {

    public static ICommonDAO getCommonDBInst() throws PerformanceSpecInternalException {

        ICommonDAO commonDAO;

        try {
            // The class name is a string literal, so a renamed or moved implementation fails only
            // at run time, as ClassNotFoundException.
            Class<?> clazz = Class.forName("com.lanvebex.enovia.performance_spec.dao.impl.CommonDAOERImpl");
            // newInstance needs an accessible no-argument constructor; a loaded class that does
            // not implement ICommonDAO raises a ClassCastException, which this catch does not
            // handle.
            commonDAO = (ICommonDAO) clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            // Only the message of the reflective exception is passed on, not the exception object.
            throw new PerformanceSpecInternalException(e.getMessage());
        }

        return commonDAO;
    }

    public static IPerformanceSpecDAO getPerformSpecDBInst() throws PerformanceSpecInternalException {
        IPerformanceSpecDAO performanceSpecDAO;
        try {
            // Same load, instantiate and wrap steps as getCommonDBInst, for the specification DAO.
            Class<?> clazz = Class.forName("com.lanvebex.enovia.performance_spec.dao.impl.PerformanceSpecDAOERImpl");
            performanceSpecDAO = (IPerformanceSpecDAO) clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            throw new PerformanceSpecInternalException(e.getMessage());
        }
        return performanceSpecDAO;
    }

    public static IPerformanceCharDAO getPerformCharDBInst() throws PerformanceSpecInternalException {
        IPerformanceCharDAO performanceCharDAO;
        try {
            // Same steps again, for the characteristic DAO.
            Class<?> clazz = Class.forName("com.lanvebex.enovia.performance_spec.dao.impl.PerformanceCharDAOERImpl");
            performanceCharDAO = (IPerformanceCharDAO) clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            throw new PerformanceSpecInternalException(e.getMessage());
        }
        return performanceCharDAO;
    }
}
