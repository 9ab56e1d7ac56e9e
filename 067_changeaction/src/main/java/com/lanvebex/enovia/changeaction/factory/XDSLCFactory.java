package com.lanvebex.enovia.changeaction.factory;

import com.lanvebex.enovia.changeaction.dslc.IXDSLCChangeControlServices;

/**
 * Factory to use in order to retrieve DSLC Change Control services
 *
 *
 */
public class XDSLCFactory {

  /**
   * Reference of the class to use in order to retrieve/create services
   */
  private static final String factoryChangeControlImplPackage  = "com.lanvebex.enovia.changeaction.dslcservices.";
  /**
   * The package prefix ends with a dot so that joining it to the class name gives the fully
   * qualified name.
   */
  private static final String factoryChangeControlImplClass    = "DSLCChangeControlServices";

  /**
   * Retrieve the DSLC Services
   *
   * @return Retrieve the DSLC Services to use
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public static IXDSLCChangeControlServices CreateDSLCChangeControlServices() throws Exception {

    // Retrieve the DSLC Change Control Services
    final Class<?> _Clazz = Class.forName( factoryChangeControlImplPackage+factoryChangeControlImplClass );
    // Unlike the other factories, this goes through getConstructor(), so a constructor failure is
    // wrapped in InvocationTargetException, and a class without a public no-argument constructor
    // throws NoSuchMethodException.
    return (IXDSLCChangeControlServices) _Clazz.getConstructor().newInstance();
  }
}
