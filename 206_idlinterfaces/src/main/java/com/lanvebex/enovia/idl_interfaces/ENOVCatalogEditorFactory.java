package com.lanvebex.enovia.idl_interfaces;

/**
 * The ENOVCatalogEditorFactory IDL interface: the server object that creates the editors a client works with.
 */
public interface ENOVCatalogEditorFactory extends org.omg.CORBA.Object {

    /**
     * Returns a CatalogEditor object reference whose operations run on the server.
     */
    com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor.CatalogEditor Create();
}
