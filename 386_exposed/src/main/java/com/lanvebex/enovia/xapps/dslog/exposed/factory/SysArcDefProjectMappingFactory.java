/*
 * Supplies callers with an ISysArcDefProjectMapping by creating a new SysArcDefProjectMappingImpl
 * on each call.
 */
package com.lanvebex.enovia.xapps.dslog.exposed.factory;

import com.lanvebex.enovia.xapps.dslog.exposed.implementation.SysArcDefProjectMappingImpl;
import com.lanvebex.enovia.xapps.dslog.exposed.interfaces.ISysArcDefProjectMapping;
import com.lanvebex.enovia.xapps.exception.ENOXException;

public class SysArcDefProjectMappingFactory {
	public ISysArcDefProjectMapping getProjectMappingImpl()throws ENOXException {
		
		// Nothing is cached, so each call returns a separate instance.
		return new SysArcDefProjectMappingImpl();
	}

}
