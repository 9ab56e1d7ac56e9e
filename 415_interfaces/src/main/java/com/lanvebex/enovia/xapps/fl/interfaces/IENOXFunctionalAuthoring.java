/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.lanvebex.enovia.xapps.fl.interfaces;

public interface IENOXFunctionalAuthoring {
	
}
