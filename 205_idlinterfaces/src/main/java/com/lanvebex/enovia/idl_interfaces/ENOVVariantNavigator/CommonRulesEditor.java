package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * The CommonRulesEditor IDL interface: an object reference that offers the operations of _CommonRulesEditorOperations.
 */
public interface CommonRulesEditor extends org.omg.CORBA.Object, _CommonRulesEditorOperations
{
}
