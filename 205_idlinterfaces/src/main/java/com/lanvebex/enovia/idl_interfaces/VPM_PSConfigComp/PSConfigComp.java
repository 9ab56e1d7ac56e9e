package com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp;

/**
 * The PSConfigComp IDL interface: an object reference that offers the operations of _PSConfigCompOperations.
 */
public interface PSConfigComp extends org.omg.CORBA.Object, _PSConfigCompOperations
{
}
