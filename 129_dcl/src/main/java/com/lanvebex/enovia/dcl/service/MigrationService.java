/*
 * Declares one operation, migrate, which takes a list of parameter maps and a preview flag and
 * reports failures as DCLException.
 */
package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface MigrationService extends Service {

	public void migrate(Context context, List<Map> params, boolean preview) throws DCLException;
	
}
