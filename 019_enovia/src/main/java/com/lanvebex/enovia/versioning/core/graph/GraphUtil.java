package com.lanvebex.enovia.versioning.core.graph;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;

import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * Graph support service
 *
 */
public class GraphUtil {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Backs up the ancestors of each given version as admin.
	 * 
	 * @param versions the versions to back up
	 */
	public void  backupGraphAsAdmin(List<ENOVersioningVersionImpl> versions) {
		for(ENOVersioningVersionImpl version: versions) {
			version.backupAncestorsAsAdmin();
		}
	}

	/**
	 * Counterpart of backupGraphAsAdmin; it is expected to run on versions that were backed up as
	 * admin.
	 */
	public void  restoreAdminGraph(List<ENOVersioningVersionImpl> versions) {
		for(ENOVersioningVersionImpl version: versions) {
			version.restoreAdminAncestors();
		}
	}

	/**
	 * Backs up the ancestors of each given version as user.
	 * 
	 * @param versions the versions to back up
	 */
	public void  backupGraphAsUser(List<ENOVersioningVersionImpl> versions) {
		for(ENOVersioningVersionImpl version: versions) {
			version.backupAncestorsAsUser();
		}
	}

	/**
	 * Counterpart of backupGraphAsUser for the user-side ancestor backup.
	 */
	public void  restoreUserGraph(List<ENOVersioningVersionImpl> versions) {
		for(ENOVersioningVersionImpl version: versions) {
			version.restoreUserAncestors();
		}
	}
}
