/* Stand-in for the SAP Java connector's function template: the description of a remote function, from
 * which calls are made. */
package com.sap.mw.jco;

public interface IFunctionTemplate {

    JCO.Function getFunction();
}
