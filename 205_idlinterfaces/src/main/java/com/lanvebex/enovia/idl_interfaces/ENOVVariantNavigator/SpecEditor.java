package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * The SpecEditor IDL interface: an object reference that offers the operations of _SpecEditorOperations.
 */
public interface SpecEditor extends org.omg.CORBA.Object, _SpecEditorOperations
{
}
