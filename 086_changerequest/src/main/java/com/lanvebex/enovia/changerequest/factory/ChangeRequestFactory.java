/*
 * Creates an IChangeRequestServices by reflection: the class name is built from two constants, the
 * class is loaded, and it is instantiated through its no-argument constructor.
 */
package com.lanvebex.enovia.changerequest.factory;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;

/**
 * This class creates an object implementing IChangeRequestServices
 * @deprecated
 *
 */
@Deprecated
public class ChangeRequestFactory {

  private static final String factoryImplPackage =
      "com.lanvebex.enovia.changerequest.servicesimpl.";
  private static final String factoryImplClass = "ChangeRequestServices";

  public static IChangeRequestServices createChangeRequestFactory() throws Exception {
    try {
      // Any failure is rethrown wrapped in a plain Exception, including a missing class or a
      // ClassCastException when the loaded class does not implement the interface.
      return (IChangeRequestServices) Class.forName(factoryImplPackage + factoryImplClass).newInstance();
    } catch (Exception e) {
      throw new Exception(e);
    }
  }

}
