package com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor;

/**
 * The CatalogEditor IDL interface: an object reference that offers the operations of _CatalogEditorOperations.
 */
public interface CatalogEditor extends org.omg.CORBA.Object, _CatalogEditorOperations
{
}
