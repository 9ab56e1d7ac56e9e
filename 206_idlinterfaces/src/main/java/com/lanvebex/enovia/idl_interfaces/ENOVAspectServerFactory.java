package com.lanvebex.enovia.idl_interfaces;

/**
 * The ENOVAspectServerFactory IDL interface: the server object that creates the editors a client works with.
 */
public interface ENOVAspectServerFactory extends org.omg.CORBA.Object {

    /**
     * Returns an AspectServer object reference whose operations run on the server.
     */
    com.lanvebex.enovia.idl_interfaces.ENOVAspectServer.AspectServer Create();
}
