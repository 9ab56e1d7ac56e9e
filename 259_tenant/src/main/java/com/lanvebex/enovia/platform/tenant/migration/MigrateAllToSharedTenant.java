/*
 * Migrates a database from separate per-tenant data to a shared-tenant layout, guarded by a status
 * property on the ADMINISTRATION vault. The main run of mxMain checks its preconditions and
 * records "start". It then strips unique keys and indexes per tenant, builds mirror tables through
 * TableClone and invokes the MigrateToSharedTenant "migrate" JPO. After that it swaps the mirror
 * tables in, rebuilds views and indexes, switches the system and each tenant to shared mode, and
 * records "end". A later run with -postprocess requires "end", cycles the enabled indexes and
 * unique keys, and removes the status property.
 */
package com.lanvebex.enovia.platform.tenant.migration;

import com.lanvebex.enovia.platform.tenant.Column;
import com.lanvebex.enovia.platform.tenant.DBSchemaUtils;
import com.lanvebex.enovia.platform.tenant.Table;
import com.lanvebex.enovia.platform.tenant.TableSkipControl;
import com.lanvebex.enovia.platform.tenant.VaultInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.JPOJDBCConnection;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class MigrateAllToSharedTenant
{
	/**
	 * Property read and written through MQL format strings; its value ("start", "end" or empty)
	 * decides whether either mode may run.
	 */
	private static final Object MIGRATION_STATUS_PROPERTY_NAME = "migration_status";
	private static final String START_STATUS  = "start";
	private static final String END_STATUS = "end";
	/**
	 * Never assigned by this class; mxMain aborts the main migration when it is still null.
	 */
	@JPOJDBCConnection
	private Connection _conn;
	/**
	 * Static copy handed out by getSharedConnection; set only on the main migration path, so it
	 * stays null during a postprocess run.
	 */
	private static Connection _sharedConn;

	private StdArgs _argsSpec;
	private Context _context;
	private DBSchemaUtils _dbSchema = null;
	private List<VaultInfo> _vaults = null;
	/**
	 * Holders from createNewTables and shallowClearAccessList2, kept in creation order; swapTables
	 * restores them in that same order.
	 */
	private List<TableClone.TableCloneHolder> _holders = new ArrayList<>();

	/**
	 * Only declares the accepted options; context and args are not used here, and parsing happens
	 * in mxMain.
	 */
	public MigrateAllToSharedTenant(Context context, String... args)
	{
		_argsSpec = new StdArgs(MigrateAllToSharedTenant.class);
		_argsSpec.addBoolean("debug", "Debug mode.", false);
		_argsSpec.addBoolean("postprocess", "Postprocessing mode.", false);
		_argsSpec.addString("reportdir", "directory for the report file.", true);
	}

	public void mxMain(Context context, String... args) throws Exception
	{
		_context = context;
		if (!_argsSpec.process(args))
			return;

		boolean debug = _argsSpec.getValue("debug", false);
		String reportDir = _argsSpec.getValue("reportdir", "");
		boolean postProcess = _argsSpec.getValue("postprocess", false);

		// An empty (trimmed) value means no migration has been recorded.
		String status = getMigrationStatus();

		if (postProcess)
		{
			// Post-processing runs only after a complete run wrote "end"; a run that stopped
			// midway leaves "start", which blocks both modes.
			if(!END_STATUS.equals(status))
				throw new Exception("Migration didn't run or finish, expects " + END_STATUS + ":" + status);
			postProcessing();
			cleanupMigrationStatus();
			return;
		}

		if (_conn == null)
			throw new Exception("NO valid database connection");

		// Published before any migration step so that code invoked later can fetch the same
		// connection.
		_sharedConn = _conn;

		if (missingIndex())
			throw new Exception("indexes missing. Please run Validate Index for details");

		if (inSharedMode())
			throw new Exception("MX_SHARED_TENANT is set to true. Migration should run on Tenant1.0 system");

		// Any non-empty status, including "end", blocks a rerun; only cleanupMigrationStatus in
		// post-processing clears it.
		if(status.length() > 0)
			// has run migration before, something is not right. migration is blocked.
			throw new Exception("Migration has began before, something is not right:" + status);

		// Tenants are checked before the status is written, so an inactive or shared tenant aborts
		// the run without leaving "start" behind.
		List<String> activeTenants = getActiveTenants();

		// From here on, any exception leaves the status at "start" and blocks every later run
		// until the property is removed.
		setMigrationStatus(START_STATUS);

		System.out.println("<" + Logger.getTimeString() + "> Running Preparations.");
		// prepare verbose data
		_dbSchema = new DBSchemaUtils(_context, TableSkipControl.ForCopyAndMove, false);
		// This vault list drives createNewTables, insertGlobalRows, deleteViews and
		// processIndexes, so it must be loaded before they run.
		_vaults = VaultInfo.getAllVaults(_context);

		// clear tenant contents
		shallowClearAccessList1();
		for (String tenant : activeTenants)
		{
			kernelPrep(tenant);
		}

		System.out.println("<" + Logger.getTimeString() + "> Running mirror table creation.");
		// creating the mirror tables and store the table holder objects
		createNewTables();

		// Only reportdir and debug are forwarded to the migrate JPO. For example, -debug with
		// reportdir /r gives ["-reportdir", "/r", "-debug"].
		List<String> migrationArgs = new ArrayList<>();
		migrationArgs.add("-reportdir");
		migrationArgs.add(reportDir);

		if (debug)
			migrationArgs.add("-debug");

		String[] argArray = migrationArgs.toArray(new String[migrationArgs.size()]);
		System.out.println("<" + Logger.getTimeString() + "> Running Migration.");
		JPO.invoke(_context, MigrateToSharedTenant.class.getCanonicalName(), null, "migrate", argArray);

		System.out.println("<" + Logger.getTimeString() + "> Running drop-indexing.");
		// drop all indexes in all vaults
		processIndexes(false);

		// clear access list again
		shallowClearAccessList2();

		// Swapping comes after shallowClearAccessList2, so the two access-table holders it adds
		// are restored as well.
		System.out.println("<" + Logger.getTimeString() + "> Running table swapping.");
		// swap the tables
		swapTables();

		System.out.println("<" + Logger.getTimeString() + "> Running View restore.");
		// recompile all the views, procedures, functions
		_dbSchema.updateAdminCache(_conn, false);
		MQLCommand.exec(_context, "upgrade");

		// Indexes are recreated only after the swap, so they are built on the swapped-in tables.
		System.out.println("<" + Logger.getTimeString() + "> Running re-indexing.");
		// recreate indexes
		processIndexes(true);

		// switch on the shared mode
		MQLCommand.exec(_context, "set system inivar set MX_SHARED_TENANT true");

		// for all tenants set to shared mode: MOD TENANT <tenant_name> shared;
		for (String tenant : activeTenants)
		{
			// Each tenant is modified only after the system inivar is set to true.
			MQLCommand.exec(_context, "mod tenant $1 shared", tenant);
		}

		// Reached only when every earlier step succeeded.
		setMigrationStatus("end");

		System.out.println("<" + Logger.getTimeString() + "> Migration Completed.");
	}

	private void postProcessing() throws Exception
	{
		System.out.println("<" + Logger.getTimeString() + "> Running Post-processing.");
		MQLCommand.exec(_context, "set system inivar set MX_SHARED_TENANT true");
		// turn on all indexes and unique keys
		reactive(getActiveIndexes(), getActiveUniquekeys());
		System.out.println("<" + Logger.getTimeString() + "> Post-processing Completed.");
	}

	private boolean inSharedMode() throws Exception
	{
		String cmdOut = MQLCommand.exec(_context, "print system inivar MX_SHARED_TENANT");
		// Case-sensitive substring test: any output containing "TRUE" counts as shared.
		if(cmdOut.indexOf("TRUE") != -1)
			return true;
		return false;
	}

	private void createNewTables() throws Exception
	{
		for (Table table : _dbSchema.getTables())
		{
			if (_dbSchema.skipTable(table))
				continue;

			String tableName = table.getName();
			// Tables matching these names get no mirror table and keep their current contents.
			if (tableName.equals("mxTempOid") ||
					tableName.startsWith("lxTempSet") ||
					tableName.startsWith("lxOid") ||
					tableName.startsWith("lxHist") ||
					tableName.startsWith("mxFileAux")
					)
			{
				continue;
			}
			// An ADMIN table gets one clone in the admin vault and a copy of its global rows. A
			// LATTICE table gets one clone per vault and no row copy here. Any other type is
			// ignored.
			boolean doAdmin = false;
			TableClone.TableCloneHolder holder;
			switch (table.getType())
			{
				case ADMIN:
					holder = TableClone.cloneTable(_context, _conn, table, DBSchemaUtils.ADMIN_VAULT);
					_holders.add(holder);
					doAdmin = true;
					break;
				case LATTICE:
					for (VaultInfo vault : _vaults)
					{
						holder = TableClone.cloneTable(_context, _conn, table, vault);
						_holders.add(holder);
					}
					break;
				default:
					break;
			}

			if (doAdmin)
			{
				insertGlobalRows(table, _dbSchema, _vaults);
			}// if(doAdmin)
		} // for

		// drop the latest version of the views
		TableClone.deleteViews(_context, _conn, _dbSchema.getTables(), _vaults);
	}

	private void swapTables() throws Exception
	{
		// Each holder restores its own clone; the loop stops at the first exception, and later
		// holders are left unrestored.
		for (TableClone.TableCloneHolder holder : _holders)
		{
			holder.restore(_context, _conn);
		}
	}

	/**
	 * For each source vault, selects the rows belonging to tenant 1 and batch-inserts them through
	 * the mirror-table insert SQL built by MigrateToSharedTenant.
	 */
	private void insertGlobalRows(Table table, DBSchemaUtils dbUtils, List<VaultInfo> vaults) throws Exception
	{
		List<VaultInfo> targetVaults;
		switch (table.getType())
		{
			case ADMIN:
				// ADMIN tables are read from every vault in DBSchemaUtils.ADMIN_VAULTS; LATTICE
				// tables use the vault list passed in.
				targetVaults = DBSchemaUtils.ADMIN_VAULTS;
				break;
			case LATTICE:
				targetVaults = vaults;
				break;
			default:
				return;
		}

		for (VaultInfo sourceVault : targetVaults)
		{
			String tableName = sourceVault.getTableName(table);
			_context.printTraceStart("TIM", "inserting global rows in table:" + tableName);

			StringBuffer whereClause = new StringBuffer();
			// A tenant-enabled table is filtered on its own tenant column. For example, tenant
			// column T gives " where T=1".
			if(table.isTenantEnabled())
			{
				whereClause.append(String.format(" where %s=%s", table.getTenantColumn(), 1));
			}
			else
			{
				// Otherwise each column that refers to a tenant-enabled table adds one clause. For
				// example, column C referring to column R of table S with tenant column T gives "
				// (C in (select R from <S in this vault> where T = 1) or C in (1,0))", and clauses
				// are joined with " and".
				whereClause.append(" where");
				boolean firstClause = true;
				for (Column column : table.getColumn())
				{
					Table subjectTable = dbUtils.findTenantEnabledTable(table, column.getName());
					if (subjectTable == null || MigrateToSharedTenant.isReferencingSystemTable(column))
					{
						continue;
					}

					if (!firstClause)
					{
						whereClause.append(" and");
					}
					// If no column qualifies, the bare " where" is dropped after the loop and every
					// row is kept.
					whereClause.append(" (" + column.getName() + " in (select " + column.getRefColumn() + " from " +
							sourceVault.getTableName(subjectTable) + " where " + subjectTable.getTenantColumn() + " = 1)");
					whereClause.append(" or " + column.getName() + " in (1,0))");
					firstClause = false;
				} // for columns
				if (firstClause)
				{
					whereClause.setLength(0);
				}
			}

			StringBuffer sbSelectSQL = new StringBuffer();
			sbSelectSQL.append(String.format("select * from  %s", tableName));

			String selectSql = sbSelectSQL.toString() + whereClause.toString();
			// The parameter positions of this insert follow table.getColumn() order, and the row
			// loop below binds values in that same order.
			String insertSql = MigrateToSharedTenant.buildInsertSqlForMirrorTable(table, sourceVault);
			try(
					PreparedStatement selectSt = _conn.prepareStatement(selectSql);
					PreparedStatement insertSt = _conn.prepareStatement(insertSql);
					ResultSet resultSet = selectSt.executeQuery();
			)
			{
				_context.printTrace("SQL", selectSql);
				_context.printTrace("SQL", insertSql);
				while (resultSet.next())
				{
					// Parameter numbering restarts at 1 for every row.
					int index = 1;
					for (Column column : table.getColumn())
					{
						Object data = MigrateToSharedTenant.getColumnData(resultSet, column);
						// Any SQL NULL is bound as null, whatever getColumnData returned for it.
						if (resultSet.wasNull())
						{
							data = null;
						}

						// Insert row to TMP table.
						MigrateToSharedTenant.setFieldByColumn(insertSt, index++, column, data, null);
					}
					insertSt.addBatch();
				}
				// Each source vault's rows are sent in a single batch before the next vault is
				// processed.
				insertSt.executeBatch();
			}
		}
	}

	/**
	 * Enables the named indexes and then the named unique keys while working as the given tenant.
	 */
	private void reactive(String tenant, List<String> indexNames, List<String> uniqueKeyNames) throws Exception
	{
		try
		{
			// switch to the specified tenant
			Push(tenant);
			// activate all deactivated indexes and unique keys for a tenant.
			for (String indexName : indexNames)
			{
				MQLCommand.exec(_context, "enable index $1", indexName);
			}
			for (String uniqueKeyName : uniqueKeyNames)
			{
				MQLCommand.exec(_context, "enable uniquekey $1", uniqueKeyName);
			}
		}
		finally
		{
			// Runs even when Push failed; Pop ignores its own errors, so the original exception is
			// the one that propagates.
			Pop();
		}
	}

	/**
	 * Disables and then re-enables each index, then each unique key, in list order, under the
	 * current context.
	 */
	private void reactive(List<String> indexNames, List<String> uniqueKeyNames) throws Exception
	{
		// disable and re-enable the given indexes and unique keys.
		for (String indexName : indexNames)
		{
			System.out.println("disable index " + indexName);
			MQLCommand.exec(_context, "disable index $1", indexName);

			System.out.println("enable index " + indexName);
			MQLCommand.exec(_context, "enable index $1", indexName);
		}
		for (String uniqueKeyName : uniqueKeyNames)
		{
			System.out.println("disable uniquekey " + uniqueKeyName);
			MQLCommand.exec(_context, "disable uniquekey $1", uniqueKeyName);

			System.out.println("enable uniquekey " + uniqueKeyName);
			MQLCommand.exec(_context, "enable uniquekey $1", uniqueKeyName);
		}
	}

	private List<String> getActiveIndexes() throws Exception
	{
		List<String> activeIndexes = new ArrayList<>();
		// The output lists one index name per line; each name needs a second command, and counts
		// as enabled only when that dump starts with "TRUE".
		String cmdOut = MQLCommand.exec(_context, "list index");
		StringTokenizer tokens = new StringTokenizer(cmdOut, "\r\n");
		while (tokens.hasMoreTokens())
		{
			String indexName = tokens.nextToken();

			String enabled = MQLCommand.exec(_context, "print index $1 select $2 dump", indexName, "enabled");
			if (enabled.startsWith("TRUE"))
			{
				activeIndexes.add(indexName);
			}
		}
		return activeIndexes;
	}

	private List<String> getActiveUniquekeys() throws Exception
	{
		List<String> activeUniqueKeys = new ArrayList<>();
		String cmdOut = MQLCommand.exec(_context, "list uniquekey");
		StringTokenizer tokens = new StringTokenizer(cmdOut, "\r\n");
		while (tokens.hasMoreTokens())
		{
			String uniquekeyName = tokens.nextToken();

			//skip mxTNR
			if(uniquekeyName.equals("mxTNR"))
			{
				continue;
			}

			String enabled = MQLCommand.exec(_context, "print uniquekey $1 select $2 dump", uniquekeyName, "enabled");
			if (enabled.startsWith("TRUE"))
			{
				activeUniqueKeys.add(uniquekeyName);
			}
		}
		return activeUniqueKeys;
	}

	/**
	 *  switch to a tenant and prepare for migration:
	 *  	1. disable and delete all unique keys except mxTNR
	 *  	2. disable and delete all indexes
	 */
	private void kernelPrep(String tenant) throws Exception
	{
		try
		{
			// switch context to work on a specific tenant.
			Push(tenant);

			// disable and remove all unique keys
			String cmdOut = MQLCommand.exec(_context, "list uniquekey");
			StringTokenizer tokens = new StringTokenizer(cmdOut, "\r\n");
			while (tokens.hasMoreTokens())
			{
				String uniqueKeyName = tokens.nextToken();
				// if uniqueKeyName is not mxTNR
				if(!uniqueKeyName.equals("mxTNR"))
				{
					// if enabled we need to disable first
					String res = MQLCommand.exec(_context, "print uniquekey $1 select $2 dump", uniqueKeyName, "enabled");
					// A unique key is disabled first only when it is currently enabled; it is
					// deleted in both cases.
					if (res.startsWith("TRUE"))
					{
						MQLCommand.exec(_context, "disable uniquekey $1", uniqueKeyName);
					}
					MQLCommand.exec(_context, "delete uniquekey $1", uniqueKeyName);
				}
			}

			// disable and remove all indexes
			cmdOut = MQLCommand.exec(_context, "list index");
			StringTokenizer indexTokens = new StringTokenizer(cmdOut, "\r\n");
			while (indexTokens.hasMoreTokens())
			{
				String indexName = indexTokens.nextToken();
				// if enabled we need to disable first
				String res = MQLCommand.exec(_context, "print index $1 select $2 dump", indexName, "enabled");
				// The same rule applies to indexes: disable only if enabled, then always delete.
				if (res.startsWith("TRUE"))
				{
					MQLCommand.exec(_context, "disable index $1", indexName);
				}
				MQLCommand.exec(_context, "delete index $1", indexName);
			}
		}
		finally
		{
			// The tenant context is popped even when a delete fails partway through.
			Pop();
		}
	}

	/**
	 * Deletes the rows in four tables that belong to objects of kind 116, then sets those objects
	 * to kind -1. The deletes must run first, because their subqueries select on mxKind=116, and
	 * after the update they would match nothing.
	 */
	private void shallowClearAccessList1() throws Exception
	{
		try(Statement st = _conn.createStatement())
		{
			// remove the parent links of kind 116 objects
			String sql = "delete from mxParent where mxOid in (select mxOid from mxOid where mxKind=116)";
			_context.printTrace("SQL", sql);
			st.executeUpdate(sql);

			// remove the owner rows of kind 116 objects
			sql = "delete from mxOwner where mxOid in (select mxOid from mxOid where mxKind=116)";
			_context.printTrace("SQL", sql);
			st.executeUpdate(sql);

			// remove the other admin rows of kind 116 objects
			sql = "delete from mxOtherAdmin where mxOid in (select mxOid from mxOid where mxKind=116)";
			_context.printTrace("SQL", sql);
			st.executeUpdate(sql);

			// remove the derived info rows of kind 116 objects
			sql = "delete from mxDrvInfo where mxType in (select mxOid from mxOid where mxKind=116)";
			_context.printTrace("SQL", sql);
			st.executeUpdate(sql);

			// change to nothing kind
			sql = "update mxOid set mxKind=-1 where mxKind=116";
			_context.printTrace("SQL", sql);
			st.executeUpdate(sql);
		}
	}

	/**
	 * Clones the kind 118 and kind 116 tables in the admin vault, adds both holders so that
	 * swapTables restores them, and inserts one fixed row into temp_mxAccess and one into
	 * temp_mxOV.
	 */
	private void shallowClearAccessList2() throws Exception
	{
		try (Statement st = _conn.createStatement())
		{
			Table table = _dbSchema.findTableByKind(118);
			TableClone.TableCloneHolder holder = TableClone.cloneTable(_context, _conn, table, DBSchemaUtils.ADMIN_VAULT);
			_holders.add(holder);
			String sql = "insert into temp_mxAccess values  (1,0,'%|%|%|F__|%',4, 4)";
			_context.printTrace("SQL", sql);
			st.executeUpdate(sql);

			table = _dbSchema.findTableByKind(116);
			holder = TableClone.cloneTable(_context, _conn, table, DBSchemaUtils.ADMIN_VAULT);
			_holders.add(holder);

			//insert new row
			sql = "insert into temp_mxOV values  ('ADMINISTRATION',1,1,NULL,1,1,NULL,NULL,NULL,NULL,NULL,1)";
			_context.printTrace("SQL", sql);
			st.executeUpdate(sql);
		}
	}

	/**
	 * switch context
	 */
	private void Push(String tenantName) throws Exception
	{
		// switch to a specific tenant as the context user
		MQLCommand.exec(_context, "push context user $1", _context.getUser() + "@@" + tenantName);
	}

	/**
	 * Errors are ignored, so a failed pop never hides the exception raised in the try block that
	 * called it.
	 */
	private void Pop()
	{
		try
		{
			MQLCommand.exec(_context, "pop context");
		}
		catch (Exception e)
		{
			// Swallow the exception
		}
	}

	/**
	 * Uses the same case-sensitive "TRUE" substring test as inSharedMode.
	 */
	private boolean tenantIsShared(Context context, String tenantName) throws Exception
	{
		String cmdOut = MQLCommand.exec(_context, "print tenant $1 select shared", tenantName);
		if(cmdOut.indexOf("TRUE") != -1)
			return true;
		return false;
	}

	private List<String> getActiveTenants() throws Exception
	{
		List<String> tenantList = new ArrayList<>();
		String cmdOut = MQLCommand.exec(_context, "list tenant");
		StringTokenizer tokens = new StringTokenizer(cmdOut, "\r\n");
		while (tokens.hasMoreTokens())
		{
			String tenant = tokens.nextToken();
			// With "|" as the dump separator the output is "active|shared"; only "TRUE|FALSE" is
			// accepted.
			String result = MQLCommand.exec(_context, "print tenant $1 select $2 $3 dump $4", tenant, "active",
					"shared", "|");
			// The pipe is escaped because split takes a regular expression.
			String[] props = result.split("\\|");
			//shared must be false and active must be true
			if("TRUE".equals(props[0]) && "FALSE".equals(props[1]))
			{
				tenantList.add(tenant);
			}
			else
			{
				// A single inactive or shared tenant aborts the whole migration before any change
				// is made.
				throw new Exception("Inactive or Shared tenant detected. Cannot run migration.");
			}
		}
		return tenantList;
	}

	/**
	 * Quotes the vault name so names containing spaces stay a single MQL argument.
	 */
	private void tidyVault(String vault) throws Exception
	{
		MQLCommand.exec(_context, "tidy vault '$1'", vault);
	}

	private void indexVault(String vault) throws Exception
	{
		MQLCommand.exec(_context, "index vault '$1'", vault);
	}

	/**
	 * returns true if indexes are missing
	 */
	private boolean missingIndex() throws Exception
	{
		String cmdOut = MQLCommand.exec(_context, "validate index");
		// Checks only the start of the output, so a missing-index report placed anywhere else is
		// not detected.
		return cmdOut.startsWith("*** Missing index");
	}

	/**
	 * Returns the vault names one per line, with ADMINISTRATION appended at the end.
	 */
	private List<String> getVaults() throws Exception
	{
		List<String> vaultList = new ArrayList<>();
		String cmdOut = MQLCommand.exec(_context, "list vault");
		StringTokenizer tokens = new StringTokenizer(cmdOut, "\r\n");
		while (tokens.hasMoreTokens())
		{
			String vault = tokens.nextToken();
			vaultList.add(vault);
		}
		vaultList.add("ADMINISTRATION");
		return vaultList;
	}

	/**
	 * Indexes ADMINISTRATION first, then each vault in _vaults that has no owner; _vaults must
	 * already be loaded. For example, create=false and vault V give "index vault 'V' delete",
	 * while create=true gives "index vault 'V' ".
	 */
	public void processIndexes(boolean create) throws MatrixException {
		//assume Admin vault has no owner.
		String mqlOut = "";

		String action = "";

		if (create) {
			action = "Creating";
		} else {
			action = "Dropping";
		}

		action += " indexes/constraints";
		mqlOut = MQLCommand.exec(_context, "index vault ADMINISTRATION " + (create ? "" : "delete"));
		if(!mqlOut.isEmpty()) {
			System.out.println(mqlOut);
		}

		// Vaults that have an owner are skipped in both directions.
		for (VaultInfo v : _vaults)
		{
			//if the vault is not private - it will not have an owner specified
			if (null == v.getOwner()) {

				mqlOut = MQLCommand.exec(_context, "index vault '" + v.getName() + "' " + (create ? "" : "delete"));
				if(!mqlOut.isEmpty()) {
					System.out.println(mqlOut);
				}
			}
		}
	}

	/**
	 * Returns null until mxMain has passed its connection check on the main migration path.
	 */
	public static Connection getSharedConnection()
	{
		return _sharedConn;
	}

	private String getMigrationStatus() throws Exception
	{
		// The trim turns an unset property into an empty string, which mxMain treats as "never
		// ran".
		return MQLCommand.exec(_context, String.format("print vault ADMINISTRATION select property[%s].value dump",
				MIGRATION_STATUS_PROPERTY_NAME)).trim();
	}

	private void setMigrationStatus(String status) throws Exception
	{
		// The value is written unquoted, so a status must be a single token such as "start" or
		// "end".
		MQLCommand.exec(_context,
				String.format("mod vault ADMINISTRATION property %s value %s", MIGRATION_STATUS_PROPERTY_NAME, status));
	}

	private void cleanupMigrationStatus() throws Exception
	{
		// Once the property is removed, getMigrationStatus returns empty and a new migration may
		// run.
		MQLCommand.exec(_context,
				String.format("mod vault ADMINISTRATION remove property %s", MIGRATION_STATUS_PROPERTY_NAME));
	}
}
