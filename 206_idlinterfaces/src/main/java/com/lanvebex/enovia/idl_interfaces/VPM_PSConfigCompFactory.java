package com.lanvebex.enovia.idl_interfaces;

/**
 * The VPM_PSConfigCompFactory IDL interface: the server object that creates the editors a client works with.
 */
public interface VPM_PSConfigCompFactory extends org.omg.CORBA.Object {

    /**
     * Returns a PSConfigComp object reference whose operations run on the server.
     */
    com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp.PSConfigComp create();
}
