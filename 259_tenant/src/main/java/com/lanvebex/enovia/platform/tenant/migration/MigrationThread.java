package com.lanvebex.enovia.platform.tenant.migration;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;

public class MigrationThread implements Runnable {

	private Context _ctx = null;
	private String _tenant = "";
	private boolean _debug;
	private String _reportDir = "";

	/**
	 * This allows us to run the migration of one tenant in its own thread
	 * @param ctx
	 * @param sTenant
	 * @param bDebug
	 * @param sReportLocation
	 */
	public MigrationThread(Context ctx, String sTenant, boolean bDebug, String sReportLocation) {

		super();
		_ctx = ctx;
		_tenant = sTenant;
		_debug = bDebug;
		_reportDir = sReportLocation;
	}

	/**
	 * Invoke the migrate entry method with the tenant information of this thread.
	 * Any failure is reported to MigrationStatus for the tenant.
	 */
	@Override
	public void run() {

		List<String> lProg = new ArrayList();
		lProg.add("-tenant");
		lProg.add(_tenant);
		lProg.add("-reportdir");
		lProg.add(_reportDir);
		if(_debug)
		{
			lProg.add("-debug");
		}
		// The arguments follow the form "-tenant <name> -reportdir <dir> [-debug]" expected by the
		// migrate entry.
		String[] sProg = lProg.toArray(new String[lProg.size()]);
		try{
		  JPO.invoke(_ctx, MigrateToSharedTenant.class.getCanonicalName(), null, "migrate", sProg);
		}
		catch (Throwable e)
		{
		  MigrationStatus.reportException(_tenant, new Exception(e));
		}
	}

}
