package com.lanvebex.enovia.idl_interfaces;

/**
 * The ENOVVariantNavigatorFactory IDL interface: the server object that creates the editors a client works with.
 */
public interface ENOVVariantNavigatorFactory extends org.omg.CORBA.Object {

    /**
     * One factory serves all three editor kinds; each method returns a reference to its own
     * interface.
     */
    com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditor createSpecEditor();

    com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.CommonRulesEditor createCommonRulesEditor();

    com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.ProgramEditor createProgramEditor();
}
