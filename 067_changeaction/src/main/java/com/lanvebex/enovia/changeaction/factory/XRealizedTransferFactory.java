package com.lanvebex.enovia.changeaction.factory;

import com.lanvebex.enovia.changeaction.service.IXChangeActionRejectServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionTransferServices;

/**
 * Both services live in the same package and differ only by class name, so the one prefix serves
 * both lookups.
 */
public class XRealizedTransferFactory {

  /**
   * Reference of the class to use in order to retrieve/create services
   */
  private static final String factoryImplPackage  = "com.lanvebex.enovia.changeaction.servicesimpl.";
  /**
   * Transfer and reject are separate classes; each getter loads only its own, so a missing class
   * fails only that getter.
   */
  private static final String transferImplClass    = "ChangeActionTransferServices";
  private static final String rejectImplClass    = "ChangeActionRejectServices";

  /**
   * Retrieve an instance of the Change Transfer Services
   *
   * @return
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public static IXChangeActionTransferServices getChangeTransferServices() throws Exception{
    final Class<?> _Clazz = Class.forName( factoryImplPackage+transferImplClass );
    return (IXChangeActionTransferServices) _Clazz.newInstance();
  }

  /**
   * Retrieve an instance of the reject Services
   *
   * @return
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public static IXChangeActionRejectServices getChangeRejectServices() throws Exception{
    final Class<?> _Clazz = Class.forName( factoryImplPackage+rejectImplClass );
    return (IXChangeActionRejectServices) _Clazz.newInstance();
  }
}
