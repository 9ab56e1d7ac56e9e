package com.lanvebex.enovia.changeaction.factory;

import com.lanvebex.enovia.changeaction.CAPointer.IXBasicProposedBuilderFactory;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionPointerFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangePointerFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationFactory;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXDSLCChangeActionServices;

/**
 * Factory to use in order to retrieve CA services
 *
 */
public class XChangeActionFactory {

  /**
   * Reference of the class to use in order to retrieve/create services
   */
  private static final String factoryImplPackage  = "com.lanvebex.enovia.changeaction.servicesimpl.";
  /**
   * The implementation is found by name at run time, so renaming or moving the class breaks only
   * at run time, with ClassNotFoundException, never at compile time.
   */
  private static final String factoryImplClass    = "ChangeActionServices";

  /**
   * Deprecated
   */
  private static final String factoryDSLCImplPackage  = "com.lanvebex.enovia.changeaction.dslcservices.";
  /**
   * Kept only for the deprecated DSLC entry point below.
   */
  private static final String factoryDSLCImplClass    = "DSLCChangeActionServices2";

  private static final String factoryCAPointerImplPackage  = "com.lanvebex.enovia.changeaction.CAPointer.Template.";
  /**
   * The implementation packages for the pointer factories use different casing ("CAPointer"
   * against "proposedpointer"), and Class.forName is case sensitive, so each prefix must match its
   * package exactly.
   */
  private static final String factoryCAPointerImplClass    = "ChangeActionPointerFactory";

  private static final String factoryBasicProposedImplPackage  = "com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.";
  private static final String factoryBasicProposedImplClass    = "BasicProposedBuilderFactory";

  private static final String factoryProposedPointerImplPackage  = "com.lanvebex.enovia.changeaction.proposedpointer.template.";
  private static final String factoryProposedPointerImplClass    = "ProposedChangePointerFactory";

  private static final String factoryOperationImplPackage  = "com.lanvebex.enovia.changeaction.proposedpointer.operation.";
  private static final String factoryOperationImplClass    = "OperationFactory";

  /**
   * Retrieve the Change Action Services
   *
   * @return Retrieve the Change Action Services to use
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public static IXChangeActionServices CreateChangeActionFactory() throws Exception {

    // Retrieve the Change Action Services
    final Class<?> _Clazz = Class.forName( factoryImplPackage+factoryImplClass );
    // Class.newInstance calls the no-argument constructor and lets any checked exception it throws
    // pass through undeclared; a class that does not implement the interface fails here with
    // ClassCastException.
    return (IXChangeActionServices) _Clazz.newInstance();
  }

  /**
   * Retrieve the DSLC Services
   *
   * @return Retrieve the DSLC Services to use
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  @Deprecated
  public static IXDSLCChangeActionServices CreateDSLCChangeActionFactory() throws Exception {

    // Retrieve the DSLC Services
    final Class<?> _Clazz = Class.forName( factoryDSLCImplPackage+factoryDSLCImplClass );
    // A new instance is created on every call; nothing is cached or shared.
    return (IXDSLCChangeActionServices) _Clazz.newInstance();
  }

  /**
   * Generate the Change Action Pointer Factory Services
   * @return the relevant factory
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public static IXChangeActionPointerFactory createChangeActionPointerFactory() throws Exception{

    // Retrieve the Change Action Pointer Template Factory
    final Class<?> _Clazz = Class.forName( factoryCAPointerImplPackage+factoryCAPointerImplClass );
    // Each call returns a fresh factory instance, so callers that want to reuse one must hold the
    // reference themselves.
    return (IXChangeActionPointerFactory) _Clazz.newInstance();
  }

  /**
   * @return
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public static IXBasicProposedBuilderFactory createBasicProposedBuilderFactory() throws Exception{
    // Retrieve the Basic Proposed Builder Factory
    final Class<?> _Clazz = Class.forName( factoryBasicProposedImplPackage+factoryBasicProposedImplClass );
    return (IXBasicProposedBuilderFactory) _Clazz.newInstance();
  }

  /**
   * Create the factory managing the Proposed Change
   *
   *
   * @return
   * @throws IllegalAccessException
   * @throws InstantiationException
   * @throws ClassNotFoundException
   */
  public static IXProposedChangePointerFactory createProposedChangePointerFactory() throws Exception{
    // The package name is given in lower case here, unlike the interface package imported above.
    final Class<?> _Clazz = Class.forName( factoryProposedPointerImplPackage+factoryProposedPointerImplClass );
    return (IXProposedChangePointerFactory) _Clazz.newInstance();
  }

  /**
   *
   * @return
   * @throws ClassNotFoundException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public static IXOperationFactory createOperationFactory() throws Exception{
    final Class<?> _Clazz = Class.forName( factoryOperationImplPackage+factoryOperationImplClass );
    return (IXOperationFactory) _Clazz.newInstance();
  }

}
