package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * The ProgramEditor IDL interface: an object reference that offers the operations of _ProgramEditorOperations.
 */
public interface ProgramEditor extends org.omg.CORBA.Object, _ProgramEditorOperations
{
}
