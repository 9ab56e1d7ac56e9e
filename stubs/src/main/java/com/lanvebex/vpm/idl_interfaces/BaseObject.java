/* Stand-in for the CORBA base object structure. */
package com.lanvebex.vpm.idl_interfaces;

public class BaseObject implements Cloneable {
}
