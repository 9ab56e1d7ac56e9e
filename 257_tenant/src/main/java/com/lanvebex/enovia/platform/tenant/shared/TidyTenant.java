/*
 * Deletes the database rows of the tenants named in the arguments, in two phases. pre resolves the
 * names to tenant ids and uids, loads the schema definition and all vaults, deletes each vault's
 * unique keys plus the identity, access, parent, owner, OV, family, event-log and mail-recipient
 * rows, and then asks the kernel handler to delete each tenant's file. post resolves the names
 * again, deletes from every deletable table not handled in pre, then deletes the tenant's own
 * admin rows and refreshes the admin cache. The id list and uids are instance fields that each
 * entry point fills through parseArgs before using them.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.VaultInfo;
import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;
import com.calnera.fcs.backend.KernelHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;

public class TidyTenant {
	/**
	 * Names of tables that tidyPre clears; tidyPost skips them when it walks the deletable tables.
	 */
	static Set<String> PROCESS_IN_PRE_TABLES = new HashSet<String>();
	static {
		PROCESS_IN_PRE_TABLES.add("mxFamily");
		PROCESS_IN_PRE_TABLES.add("mxIdent");
		PROCESS_IN_PRE_TABLES.add("mxOV");
		PROCESS_IN_PRE_TABLES.add("mxIdent");
		PROCESS_IN_PRE_TABLES.add("mxOwner");
		PROCESS_IN_PRE_TABLES.add("mxAccess");
		PROCESS_IN_PRE_TABLES.add("mxParent");
	}

	private Context _context;
	private List<VaultInfo> _vaults = null;
	private SchemaDefinition _definition = null;

	private List<Integer> _tenantOids;
	private List<String> _tenantUuids;
	/**
	 * Comma-joined tenant ids set by parseArgs, spliced into the IN clauses of every delete.
	 */
	private String _tenantOidStr;

	public void pre(Context ctx, @JPOJDBCConnection Connection conn, String... args) throws Exception {
		_context = ctx;
		parseArgs(ctx, conn, args);

		_definition = new SchemaDefinition(_context);
		_vaults = VaultInfo.getAllVaults(_context, false);

		// Runs before the file deletes, so tenant files are removed only after all these SQL
		// deletes have finished.
		tidyPre(ctx, conn, _tenantOids, _vaults);

		for (String uuid : _tenantUuids) {
			try {
				// A failure for one uid is only printed, and the remaining uids are still
				// processed.
				KernelHandler.deleteTenantFile(_context, new String[] { uuid });
			} catch (Exception ex) {
				System.out.println("warning: delete tenant file failed - " + uuid);
			}
		}
	}

	private void tidyPre(Context ctx, Connection conn, List<Integer> _tenantOids2, List<VaultInfo> vl)
			throws Exception {
		// delete all the unique keys of the objects this tenant objects involved on each vaultInfo
		for (VaultInfo vault : vl) {
			// For each vault, uses its lxLat oid and the vault-specific name of the oid table;
			// with vault oid 5 and ids "12,34" the clause reads lxLat=5 and lxOid in (select lxOid
			// from that table where lxTenant in (12,34)).
			String sql = String.format(
					"delete from mxUniqueKey where lxLat=%s and lxOid in (select lxOid from %s where lxTenant in (%s))",
					vault.getOid(), vault.getTableName(_definition.LXOID_TABLE), _tenantOidStr);
			ctx.printTrace("SQL", sql);

			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				ps.executeUpdate();
			}
		}

		// delete mxIdent
		String sql = String.format("delete from mxIdent where mxTenant in (%s)", _tenantOidStr);
		ctx.printTrace("SQL", sql);

		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.executeUpdate();
		}

		// delete mxAccess
		sql = String.format("delete from mxAccess where mxOid in (select mxOid from mxOV where mxTenant in (%s))",
				_tenantOidStr);
		ctx.printTrace("SQL", sql);

		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.executeUpdate();
		}

		// delete mxParent
		sql = String.format("delete from mxParent where mxOid in (select mxOid from mxOV where mxTenant in (%s))",
				_tenantOidStr);
		ctx.printTrace("SQL", sql);

		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.executeUpdate();
		}

		// delete mxOwner
		sql = String.format("delete from mxOwner where mxTenant in (%s)", _tenantOidStr);
		ctx.printTrace("SQL", sql);

		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.executeUpdate();
		}

		// delete mxOV
		sql = String.format("delete from mxOV where mxTenant in (%s)", _tenantOidStr);
		// mxOV goes only after the mxAccess and mxParent deletes above, whose subqueries take
		// their mxOid values from mxOV; deleting it first would leave those subqueries with no
		// rows to match.
		ctx.printTrace("SQL", sql);

		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.executeUpdate();
		}

		// delete mxFamily
		sql = String.format("delete from mxFamily where mxTenant in (%s)", _tenantOidStr);
		ctx.printTrace("SQL", sql);

		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.executeUpdate();
		}

		// delete mxObjEventLog
		sql = String.format("delete from mxObjEventLog where mxTenant in (%s)", _tenantOidStr);
		ctx.printTrace("SQL", sql);

		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.executeUpdate();
		}

		// delete mxMailRcp
		sql = String.format("delete from mxMailRcp where mxOid in (select mxOid from mxOid where mxTenant in (%s))",
				_tenantOidStr);
		ctx.printTrace("SQL", sql);

		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.executeUpdate();
		}
	}

	public void post(Context ctx, @JPOJDBCConnection Connection conn, String... args) throws Exception {
		_context = ctx;
		parseArgs(ctx, conn, args);

		_definition = new SchemaDefinition(_context);

		// Dependent table rows go first, and the tenant's own admin rows follow in
		// deleteTenantObjects.
		tidyPost(ctx, conn, _tenantOidStr);

		deleteTenantObjects(ctx, conn, _tenantOidStr);

		_definition.updateAdminCache(ctx, conn);
	}

	/**
	 * Deletes rows keyed by the tenant ids themselves; mxDesc and mxProperty are cleared before
	 * mxTenant because their subqueries read mxTenant, and the oid table goes last.
	 */
	private void deleteTenantObjects(Context ctx, Connection conn, String _tenantOidStr2) throws Exception {

		Table table = _definition.findTableByName("mxOtherAdmin");
		String sql = String.format("delete from %s where mxOid in (%s)", table.getName(), _tenantOidStr2);
		ctx.printTrace("SQL", sql);
		try (Statement statement = conn.createStatement()) {
			statement.execute(sql);
		}

		table = _definition.findTableByName("mxDesc");
		sql = String.format("delete from %s where mxOid in (select mxOid from mxTenant where mxOid in (%s))",
				table.getName(), _tenantOidStr2);
		ctx.printTrace("SQL", sql);
		try (Statement statement = conn.createStatement()) {
			statement.execute(sql);
		}

		table = _definition.findTableByName("mxProperty");
		sql = String.format("delete from %s where mxOid in (select mxOid from mxTenant where mxOid in (%s))",
				table.getName(), _tenantOidStr2);
		ctx.printTrace("SQL", sql);
		try (Statement statement = conn.createStatement()) {
			statement.execute(sql);
		}

		table = _definition.findTableByName("mxHist");
		sql = String.format("delete from %s where mxOid in (%s)", table.getName(), _tenantOidStr2);
		ctx.printTrace("SQL", sql);
		try (Statement statement = conn.createStatement()) {
			statement.execute(sql);
		}

		table = _definition.findTableByName("mxTenant");
		sql = String.format("delete from %s where mxOid in (%s)", table.getName(), _tenantOidStr2);
		ctx.printTrace("SQL", sql);
		try (Statement statement = conn.createStatement()) {
			// This delete alone gets a 120-second (2*60) query timeout.
			statement.setQueryTimeout(2*60);
			statement.execute(sql);		
		}

		table = _definition.MXOID_TABLE;
		sql = String.format("delete from %s where mxOid in (%s)", table.getName(), _tenantOidStr2);
		ctx.printTrace("SQL", sql);
		try (Statement statement = conn.createStatement()) {
			statement.execute(sql);
		}

	}

	@SuppressWarnings("unchecked")
	private void tidyPost(Context ctx, Connection con, String _tenantOidStr2) throws Exception {
		// Walks the deletable tables in the order returned by sortTableDeleteOrder, skipping names
		// in PROCESS_IN_PRE_TABLES.
		for (Table table : (List<Table>) (List) SchemaDefinition.sortTableDeleteOrder(_definition.getDeleteTables())) {
			{
				if (!PROCESS_IN_PRE_TABLES.contains(table.getName())) {
					StringBuffer tidyPostSql = new StringBuffer();
					tidyPostSql.append("delete from " + table.getName());
					if (table.isTenantEnabled()) {
						tidyPostSql.append(" where ").
								append(String.format("%s in (%s)", table.getTenantColumn(), _tenantOidStr2));
					} else {
						// rows are owned through the governing column of a tenant-enabled table
						Column parentCol = SchemaDefinition.getGoverningColumn(table);
						Table parentTable = _definition.findTableByName(parentCol.getRefTable());
						tidyPostSql.append(" where ");
						// With governing column c that references column r of parent table P,
						// whose tenant column is t, and ids "12,34", this yields "delete from T
						// where c in (select r from P where t in (12,34))".
						tidyPostSql.append(String.format("%s in (select %s from %s where %s in (%s))",
								parentCol.getName(), parentCol.getRefColumn(), parentTable.getName(),
								parentTable.getTenantColumn(), _tenantOidStr2));
					}
					String sql = tidyPostSql.toString();
					_context.printTrace("SQL", sql);
					try (PreparedStatement ps = con.prepareStatement(sql)) {
						ps.executeUpdate();
					}
				}
			}
		}

	}

	private void parseArgs(Context ctx, Connection conn, String args[]) throws Exception {
		// Both lists are recreated on each call, so pre and post never reuse ids from an earlier
		// call.
		_tenantOids = new ArrayList<>();
		_tenantUuids = new ArrayList<>();
		
		StringBuffer sqlBuffer = new StringBuffer();
		
		sqlBuffer.append("select mxOid, mxTenantUid from mxTenant where mxName in (");
		sqlBuffer.append("?");
		// Adds one placeholder per further argument, so two names give "in (?,?)", each bound to a
		// tenant name below.
		for(int i = 1; i < args.length; i++) {
			sqlBuffer.append(",");
			sqlBuffer.append("?");
		}
		sqlBuffer.append(")");
		
		String sql = sqlBuffer.toString();
		
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setString(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				ctx.printTrace("SQL", sql);
				while (rs.next()) {
					// Names with no matching tenant add nothing, so the lists hold only the
					// tenants that were found.
					_tenantOids.add(rs.getInt(1));
					_tenantUuids.add(rs.getString(2));
				}
			}
		}
		
		StringBuffer sb = new StringBuffer();
		
		boolean firstFlag = true;
		for(Integer oid : _tenantOids) {
			if(firstFlag == false) {
				sb.append(",");
			} else {
				firstFlag = false;
			}
			
			sb.append(oid);
		}
		
		// Ids 12 and 34 give "12,34", with a comma before every id except the first.
		_tenantOidStr = sb.toString();
	}

}
