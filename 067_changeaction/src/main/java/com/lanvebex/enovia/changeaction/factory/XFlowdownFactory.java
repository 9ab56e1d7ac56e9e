package com.lanvebex.enovia.changeaction.factory;

import com.lanvebex.enovia.changeaction.service.IXChangeActionFlowdownServices;

/**
 * Factory to retriev the flow down services
 *
 */
public class XFlowdownFactory {

  /**
   * Reference of the class to use in order to retrieve/create services
   */
  private static final String factoryImplPackage  = "com.lanvebex.enovia.changeaction.servicesimpl.";
  /**
   * Joined to the package prefix to give the fully qualified name that Class.forName loads at run
   * time.
   */
  private static final String factoryImplClass    = "ChangeActionFlowdownServices";

  /**
   * Retrieve an instance of the Change Flow Down Services
   *
   * @return
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public static IXChangeActionFlowdownServices getChangeFlowdownServices() throws Exception{
    final Class<?> _Clazz = Class.forName( factoryImplPackage+factoryImplClass );
    // A new instance is built on every call, so any state it holds is not shared between callers.
    return (IXChangeActionFlowdownServices) _Clazz.newInstance();
  }
}
