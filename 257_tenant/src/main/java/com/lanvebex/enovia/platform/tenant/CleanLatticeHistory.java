/*
 * Deletes lxHist rows, in every vault, for objects whose lxTenant is 1. With inactiveTE it also
 * deletes them for tenants whose mxTenant row has mxFlags 5, and with includeTU it repeats the
 * delete on the tu_ tables. Each statement is printed first, and in simul mode it is only printed.
 */
package com.lanvebex.enovia.platform.tenant;

import com.lanvebex.platform.VaultInfo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.util.StdArgs;

public class CleanLatticeHistory {

	final StdArgs	ARG_SPEC	= new StdArgs(getClass());

	public CleanLatticeHistory() {
		ARG_SPEC.addBoolean("simul", "Simul mode", false);
		ARG_SPEC.addBoolean("includeTU", "Cleanup TU tables", false);
		ARG_SPEC.addBoolean("inactiveTE", "Cleanup Inactive tenants", false);
		ARG_SPEC.addStringList("tenant", "List of tenant to clean, default is all inactive", false);
	}

	public void mxMain(Context context, @JPOJDBCConnection Connection conn, String... argv) throws Exception {
		if (!ARG_SPEC.process(argv))
			return;

		// The empty prefix always targets the base tables. includeTU adds tu_ and also passes the
		// TU flag to getAllVaults.
		List<String> prefixes = new ArrayList<>();
		prefixes.add("");
		boolean isTU = false;
		if ((boolean) ARG_SPEC.getValue("includeTU", false)) {
			prefixes.add("tu_");
			isTU = true;
		}
		for (VaultInfo vault : VaultInfo.getAllVaults(context, isTU)) {
			for (String prefix : prefixes) {
				// With prefix tu_ and vault suffix X this yields delete from tu_lxHist_X where
				// lxOid in (select lxOid from tu_lxOid_X where lxTenant =1), plus the or clause
				// when inactiveTE is set.
				String sql = String.format("delete from %slxHist_%s where lxOid in (select lxOid from %slxOid_%s where lxTenant =1 %s)", prefix,
						vault.getSuffix(), prefix, vault.getSuffix(),
						(boolean) ARG_SPEC.getValue("inactiveTE", false) ? "or lxTenant in (select mxOid from mxTenant where mxFlags = 5)" : "");
				System.out.println(sql);
				if (!(boolean) ARG_SPEC.getValue("simul", false)) {
					context.printTrace("SQL", sql);
					conn.createStatement().execute(sql);
				}
			}
		}
	}
}
