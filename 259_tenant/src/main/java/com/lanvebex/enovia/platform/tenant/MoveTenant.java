/*
 * Creates a new local tenant and fills it with a source tenant's data, read either through the
 * local connection itself or through a second JDBC connection built from the url, user and
 * password arguments. mxMain runs fixed stages. initAndPrepareForMove parses arguments, creates
 * the sparse tenant, checks that the schemas match, loads vaults and seeds an OID mapping table.
 * loadExistingOids and reconcileOids map source OIDs to existing local rows by name. reserveOids
 * gives every other source OID a new local OID. moveData copies rows table by table with a copy
 * strategy chosen per table. These stages share _preMappedOids, _oidMapTable, _tablesToReconcile
 * and the env flags, and the local connection commits only at stage boundaries.
 */
package com.lanvebex.enovia.platform.tenant;

import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class MoveTenant extends TenantAction
{
	/**
	 * Declared in the constructor but only parsed by initAndPrepareForMove, so getValue calls are
	 * meaningful only after mxMain has started.
	 */
	private StdArgs _argsSpec;
	/**
	 * Destination connection; nothing in this class assigns it, and initAndPrepareForMove throws
	 * "NO valid database connection" if it is still null, so it is expected to be set through the
	 * annotation before mxMain runs.
	 */
	@JPOJDBCConnection private Connection _connToLocal;
	private List<VaultInfo> _vaultsToLocal;
	private TenantInfo _tenantToLocal;
	/**
	 * Safe to build at field initialisation because the endpoint's getters read the fields each
	 * time they are called, not when the endpoint is created.
	 */
	private ConnectionEndpoint _toLocalEndpoint = newConnectionEndpoint(true);

	/**
	 * Either the very same object as _connToLocal, when no url, user or password is given, or a
	 * new DriverManager connection; the identity test _connToLocal == _connFrom is what later
	 * enables the in-database copy paths.
	 */
	private Connection _connFrom;
	private List<VaultInfo> _vaultsFrom;
	private TenantInfo _tenantFrom;

	private ConnectionEndpoint _fromEndpoint = newConnectionEndpoint(false);

	private VaultMap _vaultMap;
	private OidMapTable _oidMapTable;

	/**
	 * Cleared only when source and destination share one connection whose driver name is "NuoDB
	 * JDBC Driver"; moveTableData then falls back to select-then-insert where it would otherwise
	 * use insert-select.
	 */
	private boolean _supportsStatAndCurOverCommit = true;

	/**
	 * Keyed by the vault-qualified table name from VaultInfo.getTableName, each inner map going
	 * from source OID to destination OID; reserveOidsForTable uses it to avoid reserving a new
	 * OID, and moveTableData uses it to skip rows that already exist locally.
	 */
	private Map<String, Map<Integer, Integer>> _preMappedOids = new HashMap<String, Map<Integer,Integer>>();
	/**
	 * Creates the per-table map on first use; a repeated source OID overwrites the earlier
	 * destination OID.
	 */
	private void cacheMappedOid(VaultInfo fromVault, Table fromTable, int fromOid, int toOid) {
		String key = fromVault.getTableName(fromTable);
		Map<Integer, Integer> subMap = _preMappedOids.get(key);
		if (subMap == null) {
			subMap = new HashMap<Integer, Integer>();
			_preMappedOids.put(key, subMap);
		}
		subMap.put(fromOid, toOid);
	}

	/**
	 * Learns store OID pairs during reconciliation, rewrites inserts into the LXFILE table, and
	 * produces the notes that printFileAliasInstructions writes.
	 */
	private FileAliasMoveOverride _fileAliasOverride;
	/**
	 * Stays null when the notes file cannot be created and no explicit path was given; the notes
	 * then go to System.out.
	 */
	private File _fileAliasPrintTo = null;

	@Override
	public int findMappedOid(VaultInfo vault, int oid) throws Exception
	{
		return 0;
	}
	
	/**
	 * Resolves against the source vault list, so it returns useful results only after
	 * initVaultDetails has run.
	 */
	@Override
	public VaultInfo findVaultById(int oid) {
		return findVaultById(oid, _vaultsFrom);
	}

	/**
	 * Only declares the accepted arguments; the context and args passed here are not used, and the
	 * values are read later in processArgs.
	 */
	public MoveTenant(Context context, String ... args) {
		_argsSpec = new StdArgs(MoveTenant.class);
		
		_argsSpec.addString("from",
				"Name of the source tenant from which to pull data.",
				false /*Optional*/);
		_argsSpec.addString("url",
				"JDBC URL of the source database in which the source tenant is installed.",
				false /*Optional*/);
		_argsSpec.addString("user",
				"Username with which the JDBC connection will log into the remote database.",
				false /*Optional*/);
		_argsSpec.addString("password",
				"Password for the JDBC connection.",
				false /*Optional*/);
		_argsSpec.addString("to",
				"Name of the tenant to create and store data to on the destination node.  This must not exist.",
				true /*Required*/);
		_argsSpec.addString("storeNotes",
				"File to log notes on store content movement.  Defaults to tempdir/Move-tenantName.txt.",
				false /*Optional*/);

		_argsSpec.addBoolean("move",
				"Use as move, not copy.  Defaults to false.",
				false /*Optional*/);

		_argsSpec.addBoolean("allowasync",
				"Use asynchronize method, only applicable in when supply 2nd connections.  Defaults to false.",
				false /*Optional*/);

		_argsSpec.addBoolean("disallowindb",
				"Disable use in-db method, only applicable in there is no 2nd connections.  Defaults to false.",
				false /*Optional*/);
	}

	/**
	 * Both false until processArgs runs; there envAllowInDBCopy becomes true unless "disallowindb"
	 * is given.
	 */
	boolean envAllowAsync = false;
	boolean envAllowInDBCopy = false;

	/**
	 * Any exception during preparation, OID loading or reconciliation deletes the new tenant and
	 * drops the map table before it is rethrown; failures from reserveOids onward skip that
	 * cleanup. Both connections are closed in every case, and with a shared connection the same
	 * object is passed to safeClose twice.
	 */
	public void mxMain(Context context, String ... args) throws Exception {
		try {
			try {
				initAndPrepareForMove(context, args);

				// The matching end call in finally runs only if the target tenant object was
				// created, which keeps start and end paired.
				start("MoveTenant:" + _tenantToLocal.getName());

				loadExistingOids();

				reconcileOids();
			}
			catch (Exception all) {
				cleanupOnExit();
				throw all;
			}

			// Must follow reconciliation, because reservation skips reconciled tables and reuses
			// the OIDs already cached in _preMappedOids.
			reserveOids();

			moveData();
			
			// In tenant 2.0 mode the new tenant is switched to shared only after all data has been
			// copied.
			if(_isTenant2dot0) {
				MQLCommand.exec(context, "mod tenant $1 $2", new String[] {_tenantToLocal.getName(), "shared"});
			}

			clearLocalPrograms(_toLocalEndpoint.getTenant());
			
			// Dropped only after moveData, because the in-database select SQL from
			// buildSelectSqlForTable joins against this table.
			_oidMapTable.dropTable();

			printFileAliasInstructions();
			
			_connToLocal.commit();
		}
		finally {
			if (_tenantToLocal != null)
				end("MoveTenant:" + _tenantToLocal.getName());
			
			DBSchemaUtils.safeClose(_connFrom);
			DBSchemaUtils.safeClose(_connToLocal);
		}
	}

	/**
	 * The order matters: the schema is initialised before the connection check, and processArgs
	 * already creates the target tenant and may open the source connection before schema
	 * compatibility is tested. A later failure therefore relies on cleanupOnExit in mxMain to
	 * delete that tenant.
	 */
	void initAndPrepareForMove(Context context, String ... args) throws Exception {
		if(!isLocalEnvTenantEnabled(context)) {
			throw new MatrixException("Tenancy is not enabled for this environment");
		}

		if (!_argsSpec.process(args))
			throw new MatrixException("Invalid arguments");

		_context = context;
		_isTenant2dot0 = DBSchemaUtils.isTenant2Dot0(context);
		initSchema(context, TableSkipControl.ForCopyAndMove, _isTenant2dot0);

		if (_connToLocal == null)
			throw new MatrixException("NO valid database connection");

		// With auto-commit off, each stage's explicit commit sets how far the work persists.
		_connToLocal.setAutoCommit(false);

		if (!processArgs())
			throw new MatrixException("Invalid arguments");

		testForSchemaCompatibility(_dbSchema, _connToLocal, _connFrom);

		initVaultDetails();

		_oidMapTable = createMappingTable();
	}

	boolean processArgs() throws Exception {
		// Defaults to ADMINISTRATION; a name of only spaces trims to empty and is rejected, and a
		// padded name is used in its trimmed form.
		String sourceTenantName = (String) _argsSpec.getValue("from", "ADMINISTRATION");
		if (sourceTenantName == null || sourceTenantName.isEmpty() || (sourceTenantName = sourceTenantName.trim()).length() == 0)
			throw new MatrixException(String.format("Cannot move from tenant: %s does not exist", sourceTenantName));

		// A blank target falls back to the source name, so from=ADMINISTRATION with a blank target
		// is caught by the ADMINISTRATION check below.
		String targetTenantName = (String) _argsSpec.getValue("to", sourceTenantName);
		if (targetTenantName == null || targetTenantName.isEmpty() || (targetTenantName = targetTenantName.trim()).length() == 0)
			targetTenantName = sourceTenantName;

		if (targetTenantName.equalsIgnoreCase("ADMINISTRATION"))
			throw new MatrixException(String.format("Cannot move to tenant: %s", "ADMINISTRATION"));

		// Rejects a target that already exists locally, so a tenant is never reused or
		// overwritten.
		if (listLocalTenants().contains(targetTenantName))
			throw new MatrixException(String.format("Cannot create tenant: %s already exists", targetTenantName));

		String cfrmUser = (String) _argsSpec.getValue("user", "");
		String cfrmPwd = (String) _argsSpec.getValue("password", "");
		String cfrmUrl = (String) _argsSpec.getValue("url", "");
		// Counts how many of user, password and url are blank: 3 reuses the local connection, 0
		// opens a new one, and any other count prints usage and returns false, which the caller
		// turns into "Invalid arguments". For example, a user and password without a url gives a
		// count of 1.
		int cfrmNullCount = 0;
		if (cfrmUser == null || (cfrmUser = cfrmUser.trim()).isEmpty())
			++cfrmNullCount;
		if (cfrmPwd == null || (cfrmPwd = cfrmPwd.trim()).isEmpty())
			++cfrmNullCount;
		if (cfrmUrl == null || (cfrmUrl = cfrmUrl.trim()).isEmpty())
			++cfrmNullCount;

		// Adds a missing scheme, so "db:sample" becomes "jdbc:db:sample"; a blank url becomes just
		// "jdbc:", but that value is only used when the count is 0.
		if (cfrmUrl.length() < "jdbc:".length() || !cfrmUrl.startsWith("jdbc:"))
			cfrmUrl = "jdbc:" +cfrmUrl;

		if (cfrmNullCount == 3)
			_connFrom = _connToLocal;
		else if (cfrmNullCount == 0){
			Properties cfrmProps = new Properties();
			cfrmProps.put("user", cfrmUser);
			cfrmProps.put("password", cfrmPwd);
			_connFrom = DriverManager.getConnection(cfrmUrl, cfrmProps);
			// The source connection also runs without auto-commit, matching the local one.
			_connFrom.setAutoCommit(false);
		}
		else {
			_argsSpec.usage();
			return false;
		}

		_tenantFrom = getTenantInfo(sourceTenantName, _connFrom);

		// The driver check applies only when one connection serves both sides.
		if(_connToLocal == _connFrom) {
			String driverName = _connToLocal.getMetaData().getDriverName();
			if(driverName != null && driverName.trim().equalsIgnoreCase("NuoDB JDBC Driver") ) {
				_supportsStatAndCurOverCommit = false;
			}
		}

		// An active source may be used only if it is the admin tenant; in tenant 2.0 mode the
		// admin tenant is the only source allowed.
		if (_tenantFrom.isActive() && !_tenantFrom.isAdminTenant())
			throw new MatrixException(String.format("Cannot move from active tenant: %s", sourceTenantName));
		
		if(!_tenantFrom.isAdminTenant() && _isTenant2dot0) {
			throw new MatrixException(String.format("Cannot move from tenant in shared mode"));
		}

		// With "move" set and a tenant uid other than "tenant_global", the new tenant takes over
		// the source's tenantuid; in every other case it is created with its own uid.
		if (_argsSpec.getValue("move",false) && !"tenant_global".equals(_tenantFrom.getTenantUid()))
			MQLCommand.exec(_context, "add tenant $1 tenantuid $2 sparse", new String[] {targetTenantName, _tenantFrom.getTenantUid()});
		else
			MQLCommand.exec(_context, "add tenant $1 sparse", new String[] {targetTenantName});

		_tenantToLocal = new TenantInfo(_context, targetTenantName, _dbSchema);

		// The default notes file in the temp directory is deleted and then recreated, so notes
		// from an earlier run with the same tenant name are discarded.
		File storeNotes = new File(System.getProperty("java.io.tmpdir"),
				"Move-" + _tenantToLocal.getName() + ".txt");
		String storeNotesFile = (String)_argsSpec.getValue("storeNotes","");
		if (storeNotesFile.length() > 0)
			storeNotes = new File(storeNotesFile);
		storeNotes.delete();
		if (storeNotes.createNewFile() && storeNotes.canWrite())
			_fileAliasPrintTo = storeNotes;
		else if (storeNotesFile.length() > 0) {
			throw new MatrixException("Can't create provided log file: " + storeNotesFile);
		}

		// Every local store is registered before reconciliation, so addOid can later find the
		// store behind each mapped store OID.
		_fileAliasOverride = new FileAliasMoveOverride(_tenantFrom, _tenantToLocal);
		for (StoreDetail store : listLocalStores()) {
			_fileAliasOverride.addStore(store);
		}

		envAllowAsync = _argsSpec.getValue("allowasync",false);
		envAllowInDBCopy = !_argsSpec.getValue("disallowindb",false);

		return true;
	}

	void testForSchemaCompatibility(DBSchemaUtils baseSchema,
										Connection dbToLocal, Connection dbFrom) throws Exception {
		// Will throw if issue
		int schemaCompareResult = baseSchema.compareSchemas(dbToLocal, dbFrom);
		// A negative result is reported as the source ("-from") database being newer and a
		// positive one as the destination ("-to") database being newer.
		if (schemaCompareResult != 0) {
			String fromWhich = " DB is newer";
			if (schemaCompareResult < 0)
				fromWhich = "-from" + fromWhich;
			else
				fromWhich = "-to" + fromWhich;
			throw new MatrixException("Database Schemas do not match - " + fromWhich);
		}
	}

	/**
	 * Local vaults come from the context and source vaults from the source connection; VaultMap
	 * pairs them, and the pairs in vaultPairsByName drive the per-vault loops in the later stages.
	 */
	void initVaultDetails() throws Exception {
		_vaultsToLocal = VaultInfo.getAllVaults(_context);
		_vaultsFrom = VaultInfo.getAllVaults(_connFrom, _context);

		_vaultMap = new VaultMap(_vaultsFrom, _vaultsToLocal);

		// Tenant 2.0 mode reconciles many more tables by name, including user, type, policy and UI
		// definitions.
		if (!_isTenant2dot0) {
			for (String tableName : TABLES_TO_RECONCILE) {
				_tablesToReconcile.add(_dbSchema.findTableByName(tableName));
			}
		} else {
			for (String tableName : TABLES_TO_RECONCILE_FOR_TENANT2DOT0) {
				_tablesToReconcile.add(_dbSchema.findTableByName(tableName));
			}
		}
	}

	/**
	 * Seeds the map with the tenant's own OID, when the source tenant has one, and with identity
	 * rows for the cOidNothing and cOidInvalid markers. Later lookups then map those marker values
	 * to themselves instead of failing to find them.
	 */
	OidMapTable createMappingTable() throws Exception {
		OidMapTable oidMapTable = new OidMapTable(_connToLocal, _context, _toLocalEndpoint.getTenant());
		OidMapTable.InsertHelper insHelper = null;
		try {
			insHelper = oidMapTable.getInsertHelper();

			if (_fromEndpoint.getTenant().getOid() != DBSchemaUtils.cOidNothing) {
				insHelper.insertRow(
						_fromEndpoint.getTenant().getOid(),
						_toLocalEndpoint.getTenant().getOid(),
						(int) DBSchemaUtils.ADMIN_VAULT.getOid(),
						null);
			}

			addOidMapRowForAllVaults(insHelper, DBSchemaUtils.cOidNothing);
			addOidMapRowForAllVaults(insHelper, DBSchemaUtils.cOidInvalid);
		}
		finally {
			DBSchemaUtils.safeClose(insHelper);
		}

		return oidMapTable;
	}

	/**
	 * Writes one row for the admin vault and one per source vault; with three source vaults that
	 * is four rows for each marker value.
	 */
	void addOidMapRowForAllVaults(OidMapTable.InsertHelper insHelper, int oid) throws Exception {
		insHelper.insertRow(
				oid,
				oid,
				(int) DBSchemaUtils.ADMIN_VAULT.getOid(),
				null);

		for (VaultInfo fromVault : _vaultsFrom) {
			insHelper.insertRow(
					oid,
					oid,
					(int) fromVault.getOid(),
					null);
		}
	}

	/**
	 * Finds OIDs the new sparse tenant already holds locally, in MXOID and in each vault's LXOID
	 * table, matches them by name to source rows and caches the pairs. No map-table rows are
	 * written here, only _preMappedOids entries.
	 */
	void loadExistingOids() throws Exception {
		int mapCount = 0;

		start("LoadBaseOIDs");

		mapCount += loadExistingTenantOids(MXOID_VAULTS, _dbSchema.MXOID_TABLE);

		for (VaultPair vaultMap : _vaultMap.vaultPairsByName.values()) {
			mapCount += loadExistingTenantOids(vaultMap, _dbSchema.LXOID_TABLE);
		}

		_connToLocal.commit();

		end("LoadBaseOIDs Rows: count " + Integer.toString(mapCount));
	}

	int loadExistingTenantOids(VaultPair vaultMap, Table oidTable) throws Exception {
		int found = 0;

		// Limits the scan to destination OID rows whose tenant column holds the new tenant's OID.
		String filter = String.format(
				"%s = %s",
				oidTable.getTenantColumn(),
				_toLocalEndpoint.getTenant().getOid());
		String oidSelectSql = DBSchemaUtils.buildSelectAllSql(oidTable, vaultMap.getToVault(), filter);

		_context.printTrace("SQL", oidSelectSql);

		TableDataSelector oidSelector = null;
		try {
			oidSelector = new TableDataSelector(
					_toLocalEndpoint.getConnection(),
					vaultMap.getToVault(),
					oidTable,
					oidSelectSql);

			Map<Table, List<Integer>> oidsByTable = new HashMap<Table, List<Integer>>();

			// Groups OIDs by the table their kind resolves to, so each table gets one
			// name-matching pass; rows with a null kind are ignored, and an unknown kind aborts
			// the move.
			for (TableData data : oidSelector) {
				Integer kind = data.getValueBySuffix("kind", 0);
				if (kind == null)
					continue;
				Table forTable = _dbSchema.findTableByKind(kind);
				if (forTable == null)
					throw new MatrixException("Cannot resolve table for kind = " + kind.toString());
				Integer oid = data.getOidValue(0);

				List<Integer> oids = oidsByTable.get(forTable);
				if (oids == null) {
					oids = new ArrayList<Integer>();
					oidsByTable.put(forTable, oids);
				}

				oids.add(oid);
			}

			for (Map.Entry<Table, List<Integer>> meBuilder : oidsByTable.entrySet()) {
				found += loadEquivalentRows(
						vaultMap,
						meBuilder.getKey(),
						meBuilder.getValue());
			}
		}
		finally {
			DBSchemaUtils.safeClose(oidSelector);
		}

		return found;
	}

	/**
	 * The counter is an AtomicInteger because the anonymous selector subclass can only capture
	 * effectively final locals. The destination endpoint is passed first here, so
	 * handleMatchingRow receives the local row before the source row.
	 */
	int loadEquivalentRows(VaultPair vaultMap, final Table forTable, List<Integer> oids) throws Exception {
		final AtomicInteger mapCount = new AtomicInteger();

		try {
			EquivalentOidSelector matchSelector = new EquivalentOidSelector(
					_toLocalEndpoint,
					vaultMap.getToVault(),
					_fromEndpoint,
					vaultMap.getFromVault()) {
				@Override
				public void logSql(String oidSelectSql) throws MatrixException {
					_context.printTrace("SQL", oidSelectSql);
				}

				@Override
				public void handleMatchingRow(TableData toRow, TableData fromRow) throws Exception {
					Integer toOid = toRow.getOidValue(0);
					Integer fromOid = fromRow.getOidValue(0);

					cacheMappedOid(vaultMap.getFromVault(), forTable, fromOid, toOid);

					mapCount.incrementAndGet();
				}
			};
			start("LoadBaseOIDs-" + forTable.getName());
			matchSelector.findEquivalentOIDsByName(forTable, _dbSchema.findOidTable(vaultMap.getToVault()), oids);
		}
		finally {
			// Logged in finally, so a failed pass still reports how many matches it cached.
			end("LoadBaseOIDs-" + forTable.getName() + " Rows: count " + Integer.toString(mapCount.get()));
		}

		return mapCount.get();
	}

	/**
	 * Reconciliation runs only for the admin vault pair; set site rows are handled separately
	 * because unmatched sites have to be created locally.
	 */
	void reconcileOids() throws Exception {
		int mapCount = 0;

		start("ReconcileOIDs");

		for (Table reconcileTable : _tablesToReconcile) {
			mapCount += reconcileWithExistingOids(MXOID_VAULTS, reconcileTable);
		}

		// Map MXSET site rows to the local tenant
		prepareSetSites();


		_connToLocal.commit();

		end("ReconcileOIDs Rows: count " + Integer.toString(mapCount));
	}

	/**
	 * The source endpoint comes first here, the reverse of loadEquivalentRows, so matches arrive
	 * as (source, local). Each source OID keeps only its last match, since mappedOIDs is a
	 * HashMap.
	 */
	int reconcileWithExistingOids(VaultPair vaultMap, final Table forTable) throws Exception {
		String name = vaultMap.getToVault().getTableName(forTable);
		Map<Integer, Integer> map = null;
		int mapCount = 0;
		OidMapTable.InsertHelper insHelper = null;
		start("ReconcileOIDs-" + name);
		try {
			final Map<Integer, Integer> mappedOIDs = new HashMap<Integer, Integer>();
			EquivalentOidSelector matchSelector = new EquivalentOidSelector(
					_fromEndpoint,
					vaultMap.getFromVault(),
					_toLocalEndpoint,
					vaultMap.getToVault()) {
				@Override
				public void logSql(String oidSelectSql) throws MatrixException {
					_context.printTrace("SQL", oidSelectSql);
				}

				@Override
				public void handleMatchingRow(TableData fromRow, TableData toRow) throws Exception {
					Integer fromOid = fromRow.getOidValue(0);
					Integer toOid = toRow.getOidValue(0);

					mappedOIDs.put(fromOid, toOid);

					// For store rows the source mxpath is recorded on the matching store, which
					// later feeds the notes on moving store contents.
					if (forTable.equals(_dbSchema.MXSTORE_TABLE)) {
						StoreDetail store = _fileAliasOverride.addOid(fromOid, toOid);
						if (store != null)
							store.setConvertedPath((String) fromRow.getValue("mxpath", 0));
					}
				}
			};

			insHelper = _oidMapTable.getInsertHelper();
			// In tenant 2.0 mode, tenant-enabled tables are matched only against rows carrying
			// mxtenant=1.
			if(_isTenant2dot0 && forTable.isTenantEnabled()) {
				matchSelector.mapEquivalentOIDsByName(forTable, "mxtenant=1", (String) null);
			} else {
				matchSelector.mapEquivalentOIDsByName(forTable);
			}
			for (Map.Entry<Integer, Integer> mapEntry : mappedOIDs.entrySet()) {
				Integer fromId = mapEntry.getKey();
				Integer toId   = mapEntry.getValue();

				// Matches that land on a marker OID are left out; those markers already map to
				// themselves from createMappingTable.
				if (toId == DBSchemaUtils.cOidInvalid ||
						toId == DBSchemaUtils.cOidNothing) {
					continue;
				}

				if (map != null)
					map.put(fromId, toId);

				// Rows are tagged with the source vault's OID, which is the FromLat value that the
				// select SQL in buildSelectSqlForTable filters on.
				insHelper.insertRow(
						fromId,
						toId,
						(int) vaultMap.getFromVault().getOid(),
						null);

				++mapCount;
			}
		}
		finally {
			end("ReconcileOIDs-" + name + " Rows: count " + Integer.toString(mapCount));
			DBSchemaUtils.safeClose(insHelper);
		}

		return mapCount;
	}

	/**
	 * Takes source MXSET rows from the admin vault with mxflags != -1, mxtenant = 1 and mxkind =
	 * 3. It reuses a local set of the same name in tenant 1, or else reserves an OID and inserts a
	 * copy. Each pair goes into both the map table and the cache, and the return value is the
	 * number of newly created sites.
	 */
	int prepareSetSites() throws Exception {
		// Gather source site rows
		TableData remoteSiteRows = new TableData(_dbSchema.MXSET_TABLE, DBSchemaUtils.ADMIN_VAULT);
		TableDataSelector selector = null;
		try {
			String sql = DBSchemaUtils.buildSelectAllSql(_dbSchema.MXSET_TABLE, DBSchemaUtils.ADMIN_VAULT,
					String.format("mxflags != %d and mxtenant = %d and mxkind = %d", -1, 1, 3));
			_context.printTrace("SQL", sql);
			selector = new TableDataSelector(_connFrom, DBSchemaUtils.ADMIN_VAULT,
					_dbSchema.MXSET_TABLE, sql);
			for (TableData site :  selector) {
				remoteSiteRows.addData(site);
			}
		}
		finally {
			DBSchemaUtils.safeClose(selector);
		}

		// Map sites according to name.

		OidReserveAndInsert oidReservationTool = null;
		PreparedStatement siteInsert = null;
		OidMapTable.InsertHelper insHelper = null;

		try {
			oidReservationTool = newOidReservationTool(DBSchemaUtils.ADMIN_VAULT, _dbSchema.MXOID_TABLE);

			for (int i = 0 ; i < remoteSiteRows.getRows().size() ; ++i) {
				int fromSiteOid = remoteSiteRows.getOidValue(i);
				String siteName = remoteSiteRows.getValueBySuffix("name", i);
				// Doubles single quotes so the name can sit inside a SQL string literal, so site's
				// becomes site''s.
				String escapedSiteName = (siteName == null) ? null : siteName.replace("'", "''");
				String sql = DBSchemaUtils.buildSelectAllSql(_dbSchema.MXSET_TABLE, DBSchemaUtils.ADMIN_VAULT,
						String.format("mxname = '%s' and mxtenant = %d", escapedSiteName, 1));
				_context.printTrace("SQL", sql);
				Integer toSiteOid = null;
				try {
					selector = new TableDataSelector(_connToLocal, DBSchemaUtils.ADMIN_VAULT,
							_dbSchema.MXSET_TABLE, sql);
					// If several local rows share the name, the last one returned wins.
					for (final TableData siteData : selector) {
						toSiteOid = siteData.getOidValue(0);
					}
				}
				finally {
					DBSchemaUtils.safeClose(selector);
				}

				if (toSiteOid == null) {
					// Passes tenant 1, matching the mxtenant = 1 filter used for the lookup, where
					// reserveOidsForTable passes the new tenant's OID instead.
					toSiteOid = oidReservationTool.reserveOid(fromSiteOid, _dbSchema.MXSET_TABLE.getId(), 1);

					// The insert statement is prepared lazily once and reused for every unmatched
					// site.
					if (siteInsert == null) {
						String sqlInsert = DBSchemaUtils.buildInsertSql(_dbSchema.MXSET_TABLE, DBSchemaUtils.ADMIN_VAULT);
						_context.printTrace("SQL", sqlInsert);
						siteInsert = _connToLocal.prepareStatement(sqlInsert);
					}

					new OrderedWrappedStatement(_dbSchema.MXSET_TABLE, siteInsert).populateStatement(remoteSiteRows);
					if (siteInsert.executeUpdate() < 1)
						throw new MatrixException(String.format("Unable to insert Set row for '%s'", siteName));
				}

				if (insHelper == null)
					insHelper = _oidMapTable.getInsertHelper();

				int adminOidVault = (int) DBSchemaUtils.ADMIN_VAULT.getOid();
				insHelper.insertRow(fromSiteOid, toSiteOid, adminOidVault);

				cacheMappedOid(DBSchemaUtils.ADMIN_VAULT, _dbSchema.MXSET_TABLE, fromSiteOid, toSiteOid);
			}
		}
		finally {
			// Runs even on failure, so the log always shows how many site rows were seen and how
			// many were created.
			log(String.format(" Moved %d MXSET rows (%d new)", remoteSiteRows.getRows().size(), (oidReservationTool == null) ? 0 : oidReservationTool.getRowCount()));
			DBSchemaUtils.safeClose(oidReservationTool);
			DBSchemaUtils.safeClose(siteInsert);
			DBSchemaUtils.safeClose(insHelper);
		}

		return (oidReservationTool == null) ? 0 : oidReservationTool.getRowCount();
	}

	/**
	 * Walks the same vault pairs as loadExistingOids. Statistics are computed only after every
	 * mapping row is committed and before moveData runs its queries against the map table.
	 */
	void reserveOids() throws Exception {
		int reserved = 0;

		start("ReserveOIDs");
		// Reserve MXOID entries and the LXOID entries of each vault.

		reserved += reserveOidsForTable(MXOID_VAULTS, _dbSchema.MXOID_TABLE);

		for (VaultPair vaultMap : _vaultMap.vaultPairsByName.values()) {
			reserved += reserveOidsForTable(vaultMap, _dbSchema.LXOID_TABLE);
		}

		_connToLocal.commit();

		end("ReserveOIDs Rows: count " + Integer.toString(reserved));

		_oidMapTable.computeStats();
	}

	/**
	 * Returns -1 if the reservation tool could not be created. Only newly reserved OIDs are
	 * written to the map table here; cached matches are just logged and skipped.
	 */
	int reserveOidsForTable(VaultPair vaultMap, Table table) throws Exception {
		String name = vaultMap.getToVault().getTableName(table);
		OidReserveAndInsert oidReservationTool = null;
		OidMapTable.InsertHelper insertHelper = null;
		TableDataSelector selector = null;

		start("ReserveOIDs-" + name);
		try {
			insertHelper = _oidMapTable.getInsertHelper();
			oidReservationTool = newOidReservationTool(vaultMap.getToVault(), table);

			String selectSql = buildSelectSqlForTable(_tenantFrom, vaultMap.getFromVault(), table);
			_context.printTrace("SQL", selectSql);
			selector = new TableDataSelector(_connFrom, vaultMap.getFromVault(), table, selectSql);

			for (TableData resRow : selector) {
				Integer oid = resRow.getOidValue(0);

				Integer kind = resRow.getValueBySuffix("kind", 0);
				Table reservedTable = _dbSchema.findTableByKind(kind);
				// Kinds belonging to reconciled tables are skipped because their mappings were
				// written in reconcileOids.
				if (_tablesToReconcile.contains(reservedTable)) {
					log("Skipping reconciled table " + reservedTable.getName());
					continue;
				}

				Map<Integer, Integer> reconciledOids = _preMappedOids.get(vaultMap.getFromVault().getTableName(reservedTable));
				Integer toOid = null;
				if (reconciledOids != null) {
					toOid = reconciledOids.get(oid);
				}

				if (toOid == null) {
					int kindOrSub = resRow.getValueBySuffix("kind", 0);

					// The source OID and its kind are handed to the tool, which gets the new
					// number through newOid for the target vault and places it in the new tenant.
					toOid = oidReservationTool.reserveOid(oid, kindOrSub, _tenantToLocal.getOid());
					try {
						insertHelper.insertRow(
								oid,
								toOid,
								(int) vaultMap.getFromVault().getOid(),
								null);
					}
					catch (SQLException se) {
						// Logs which source OID, vault and new OID failed before rethrowing, since
						// the SQLException alone does not say.
						log(String.format(
								"Error mapping %d in %d to %d",
								oid,
								(int) vaultMap.getFromVault().getOid(),
								toOid));
						throw se;
					}
				}
				else {
					log(String.format("Skipping known replacement OID - %d to %d", oid, toOid));
				}
			}
		}
		finally {
			end(String.format("ReserveOIDs-%s Rows: count %d tries %d",
					name,
					(oidReservationTool == null) ? -1 : oidReservationTool.getRowCount(),
							(oidReservationTool == null) ? -1 : oidReservationTool.getTryCount()));
			DBSchemaUtils.safeClose(insertHelper);
			DBSchemaUtils.safeClose(oidReservationTool);
			DBSchemaUtils.safeClose(selector);
		}

		return (oidReservationTool == null) ? -1 : oidReservationTool.getRowCount();
	}

	/**
	 * Skipped tables, OID tables and reconciled tables are cleared from the reference map, so
	 * tables that refer to them are not held back waiting for them. The remaining tables are
	 * copied through the handler in the order the map allows, and any table left over aborts the
	 * move.
	 */
	void moveData() throws Exception {
		start("MoveData");

		final AtomicInteger countRows = new AtomicInteger();
		
		ReferenceTableMap.TableHandler tableDataMover = new ReferenceTableMap.TableHandler() {
			@Override
			public void handleTable(Table table) throws Exception {
				if (_dbSchema.skipTable(table)) {	
					return;
				}

				int tableRows = 0;
				// Admin tables are copied once through the admin vault pair; lattice tables are
				// copied once per vault pair, with a commit after each vault to keep transactions
				// bounded.
				switch (table.getType()) {
				case ADMIN:
					tableRows = moveTableData(table, MXOID_VAULTS);
					break;
				case LATTICE:
					for (VaultPair vaultMap : _vaultMap.vaultPairsByName.values()) {
						tableRows += moveTableData(table, vaultMap);
						_connToLocal.commit();
					}
					break;
				default:
					throw new Exception("Unsuported table type - " + table.getName());
				}
				countRows.addAndGet(tableRows);
			}
		};

		ReferenceTableMap refTableMap = new ReferenceTableMap(_dbSchema);
		
		List<Table> workingTables = new ArrayList<Table>();
		for (Table table : _dbSchema.getTables()) {
			if (_dbSchema.skipTable(table) ||
					_dbSchema.isOidTable(table) ||
					_tablesToReconcile.contains(table)) {
				refTableMap.clearTable(table);
			}
			else {
				workingTables.add(table);
			}
		}
		List<Table> unprocessed = refTableMap.walkTablesInInsertSafeOrder(workingTables, tableDataMover);

		if (unprocessed.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("Unable to copy all tables:");
			for (Table table : workingTables)
				sb.append(" ").append(table.getName());
			throw new MatrixException(sb.toString());
		}

		end("MoveData Rows: count " + Integer.toString(countRows.get()));
	}

	/**
	 * The copy strategy is chosen in order. Any BLOB, CLOB or BINARY column selects
	 * select-then-insert. Otherwise, with a shared connection and in-database copy allowed, every
	 * table but MXSET is copied entirely in SQL and the method returns early. Otherwise the NuoDB
	 * flag forces select-then-insert. Whatever remains uses insert-select, which is also what
	 * MXSET gets on the in-database path even with NuoDB.
	 */
	int moveTableData(final Table table, VaultPair vaultMap) throws Exception {
		String selectSql = buildSelectSqlForTable(_tenantFrom, vaultMap.getFromVault(), table);

		// A null select means the base class chose to skip this table for this vault.
		if (selectSql == null) {
			log("Skipping table " + table.getName() + "for " + vaultMap.getName());
			return 0;
		}

		CopyTableMethod insertMethod = null;

		String name = vaultMap.getToVault().getTableName(table);
		start("MoveData-" + name);
		int rowCount = 0;
		TableDataSelector dataSelector = null;
		AsyncInsertStatement ais = null;
		int copyCount = 0;

		try {
			// LOB and binary columns need a select-then-insert copy
			for (Column tColumn : table.getColumn()) {
				if (insertMethod == null)
					switch (tColumn.getType()) {
					case BLOB:
					case CLOB:
					case BINARY:
						insertMethod = new CopyTableSelectThenInsert(_toLocalEndpoint, _oidMapTable, table, vaultMap);
						break;
					default:
						break;
					}
			}

			if (envAllowInDBCopy && (insertMethod == null) && (_connToLocal == _connFrom)) {
				if (!table.equals(_dbSchema.MXSET_TABLE)) {
					insertMethod = new CopyLocalDataInsert(_toLocalEndpoint, _oidMapTable, table, vaultMap, selectSql);
					for (String iSql : insertMethod.getSqlForLogging()) {
						_context.printTrace("SQL", iSql);
					}
					insertMethod.executeTransaction();

					return ((CopyLocalDataInsert) insertMethod).getRowsMoved();
				}
			}
			else if ((insertMethod == null) && !_supportsStatAndCurOverCommit) {
				insertMethod = new CopyTableSelectThenInsert(_toLocalEndpoint, _oidMapTable, table, vaultMap);
			}


			if (insertMethod == null) {
				insertMethod = new CopyTableDataInsertSelect(_toLocalEndpoint, _oidMapTable, table, vaultMap);
			}

			// Wraps the insert delegate so each LXFILE row passes through the store override
			// before it is written.
			if (table.equals(_dbSchema.LXFILE_TABLE)) {
				SelectCopyTableMethod selectMethod = (SelectCopyTableMethod) insertMethod;
				selectMethod.setInsertDelegate(_fileAliasOverride.newDelegate(table, selectMethod.getInsertDelegate()));
			}

			for (String iSql : insertMethod.getSqlForLogging()) {
				_context.printTrace("SQL", iSql);
			}

			_context.printTrace("SQL", selectSql);
			dataSelector = new TableDataSelector(_connFrom, vaultMap.getFromVault(), table, selectSql);

			// Source OIDs already matched to existing local rows are not copied again.
			Map<Integer, Integer> mappedOIDs = _preMappedOids.get(vaultMap.getFromVault().getTableName(table));

			// Both branches use the same subclass; only an insert-select method with "allowasync"
			// set runs asynchronously, and logging goes back to this class.
			if(envAllowAsync && insertMethod instanceof CopyTableDataInsertSelect) {
				ais = new AsyncInsertStatement(table, vaultMap, (SelectCopyTableMethod) insertMethod, true) {
					@Override
					void log(String msg) {
						MoveTenant.this.log(msg);
					}
				};
			} else {
				ais = new AsyncInsertStatement(table, vaultMap, (SelectCopyTableMethod) insertMethod, false) {
					@Override
					void log(String msg) {
						MoveTenant.this.log(msg);
					}
				};
			}

			for (TableData data : dataSelector) {
				Map<Column, Object> values = data.getRows().get(0);

				if (mappedOIDs != null) {
					Integer lookupOid = data.getOidValue(0);
					if (lookupOid != null && mappedOIDs.containsKey(lookupOid)) {
						log(String.format(
								"Skipping existing row in %s : oid = %d",
								vaultMap.getToVault().getTableName(table),
								lookupOid));
						continue;
					}
				}

				// A row is skipped when every primary column is an INT reference holding a marker
				// OID. With two such columns both holding cOidNothing the count is 2 of 2 and the
				// row is dropped, while one real OID gives 1 of 2 and the row is copied.
				int fkRefs = 0;
				List<Column> pks = DBSchemaUtils.getPrimaryColumns(table);
				for (Column pkCol : pks) {
					if (pkCol.getType() == DataType.INT && pkCol.getRefTable() != null) {
						// The map value is an Object, so the cast unboxes it to an Integer.
						int refOid = (int) values.get(pkCol);
						if (refOid == DBSchemaUtils.cOidInvalid || refOid == DBSchemaUtils.cOidNothing)
							++fkRefs;
					}
				}

				if (fkRefs == pks.size()) {
					String no_oid = "(no oid)";
					// When the OID cannot be read, the log falls back to "(no oid)" instead of
					// failing the copy.
					try { no_oid = ((Integer) data.getOidValue(0)).toString(); } catch (Exception ig) {}
					log(String.format(
							"Skipping row in %s : oid = %s",
							vaultMap.getToVault().getTableName(table),
							no_oid));
					continue;
				}

				ais.insertData(values);
			}
		}
		finally {
			// Waits for pending asynchronous inserts before reading the counts; the in-database
			// path, which returns early, takes its counts from the method instead. The log shows
			// "copied of total" only when the two differ.
			if (ais != null) {
				ais.waitForComplete();
				copyCount = ais.getCopiedRows();
				rowCount = ais.getTotalRows();
			}
			else if ((insertMethod != null) && insertMethod instanceof CopyLocalDataInsert) {
				copyCount = ((CopyLocalDataInsert) insertMethod).getRowsMoved();
				rowCount = copyCount;
			}
			end("MoveData-" + name + " Rows: count " +
					((rowCount == copyCount) ? Integer.toString(copyCount) :
						(Integer.toString(copyCount) + " of " + Integer.toString(rowCount))));

			DBSchemaUtils.safeClose(dataSelector);
			DBSchemaUtils.safeClose(insertMethod);
		}

		return rowCount;
	}

	/**
	 * Writes the store notes only if some store has contents to move; otherwise the empty notes
	 * file is deleted.
	 */
	void printFileAliasInstructions() throws Exception {
		if (_fileAliasOverride.countStoresToMove() > 0) {
			if (_fileAliasPrintTo == null)
				_fileAliasOverride.dumpChangesTo(System.out);
			else {
				PrintStream aliasPrinter = new PrintStream(_fileAliasPrintTo);
				try {
					_fileAliasOverride.dumpChangesTo(aliasPrinter);
				}
				finally {
					aliasPrinter.flush();
					aliasPrinter.close();
				}
			}
		}
		else {
			if (_fileAliasPrintTo != null)
				_fileAliasPrintTo.delete();
		}
	}

	/**
	 * Each step runs only if the matching object was created, so a failure early in preparation
	 * skips what was never built.
	 */
	void cleanupOnExit() throws Exception {
		if (_tenantToLocal != null) {
			MQLCommand.exec(_context, "delete tenant $1", new String[] {_tenantToLocal.getName()});
		}
		if (_oidMapTable != null)
			_oidMapTable.dropTable();
	}

	/**
	 * The anonymous endpoint reads the fields when its getters are called, so it returns null
	 * until processArgs and initVaultDetails have set them.
	 */
	ConnectionEndpoint newConnectionEndpoint(final boolean isLocal) {
		return new ConnectionEndpoint() {

			@Override
			public DBSchemaUtils getDBSchema() {
				return _dbSchema;
			}

			@Override
			public Connection getConnection() {
				return isLocal ? _connToLocal : _connFrom;
			}

			@Override
			public TenantInfo getTenant() {
				return isLocal ? _tenantToLocal : _tenantFrom;
			}

			@Override
			public List<VaultInfo> getVaults() {
				return isLocal ? _vaultsToLocal : _vaultsFrom;
			}

			@Override
			public boolean skipTable(Table table) {
				return _dbSchema.skipTable(table);
			}
		};
	}

	/**
	 * Sends the tool's log output and new-OID generation back to this class, generating numbers
	 * for the given target vault.
	 */
	OidReserveAndInsert newOidReservationTool(final VaultInfo vault, Table oidSource) throws Exception {
		return new OidReserveAndInsert(_context, _connToLocal, vault, oidSource) {
			@Override
			public void log(String msg) {
				MoveTenant.this.log(msg);
			}
			@Override
			public int newOid(int oid) {
				return MoveTenant.this.newOid(vault, oid, null);
			}
		};
	}

	/**
	 * The admin vault paired with itself, used for the MXOID table, admin tables and
	 * reconciliation.
	 */
	static final VaultPair MXOID_VAULTS = new VaultPair(DBSchemaUtils.ADMIN_VAULT, DBSchemaUtils.ADMIN_VAULT);

	/**
	 * These tables are matched to existing local rows by name and never copied; tenant 2.0 mode
	 * uses the longer list below.
	 */
	public static final String[] TABLES_TO_RECONCILE = {
		"mxLattice",
		"mxStore",
		"mxLocation",
	};
	public static final String[] TABLES_TO_RECONCILE_FOR_TENANT2DOT0 = {
					"mxLattice",
					"mxStore",
					"mxLocation",
					"mxUser",
					"mxAttrType",
					"mxFormat",
					"mxProgram",
					"mxBusType",
					"mxRelType",
					"mxPolicy",
					"mxForm",
					"mxField",
					"mxTTable",
					"mxQuery",
					"mxCue",
					"mxMenu",
					"mxList",
					"mxPortal",
					"mxChannel",
					"mxInterface",
					"mxExpression",
					"mxWebreport",
					"mxDimension",
					"mxUnit",
					"mxApplication",
					"mxPackage",
					"mxObjEventMonitor",
					"mxPathType",
					"mxStateReq",
					"mxindex"
	};
	/**
	 * Filled once in initVaultDetails and then read by reservation, moveData and the copy
	 * strategies.
	 */
	private HashSet<Table> _tablesToReconcile = new HashSet<Table>();

	/**
	 * The custom selects apply only when both sides share one connection and in-database copy is
	 * allowed. They join the source table against the OID map, so they depend on reserveOids
	 * having filled it; every other case uses the base class query.
	 */
	@Override
	protected String buildSelectSqlForTable(TenantInfo sourceTenant, VaultInfo sourceVault, Table table) throws Exception
	{
		String selectSql = "";
		if (table.equals(_dbSchema.MXIDENT_TABLE) &&
				(_connToLocal == _connFrom) && envAllowInDBCopy) {
			// rows whose oid and lattice are in the oid map, excluding lattice 1
			selectSql = String.format(
					"select * from %s M, (select %s, %s from %s) A where M.lxOid=A.%s and M.mxLattice=A.%s and A.%s!=1",
					sourceVault.getTableName(table),
					OidMapTable.OidMapColumn.FromOid.name(),
					OidMapTable.OidMapColumn.FromLat.name(),
					_oidMapTable.name,
					OidMapTable.OidMapColumn.FromOid.name(),
					OidMapTable.OidMapColumn.FromLat.name(),
					OidMapTable.OidMapColumn.FromLat.name());
		}
		else if (DBSchemaUtils.isInstanceAttributeTable(table.name) &&
				(_connToLocal == _connFrom) && envAllowInDBCopy) {
			// rows whose oid is mapped for this vault
			selectSql = String.format(
					"select * from %s where lxOid in (select %s from %s where %s=%d)",
					sourceVault.getTableName(table),
					OidMapTable.OidMapColumn.FromOid.name(),
					_oidMapTable.name,
					OidMapTable.OidMapColumn.FromLat.name(),
					sourceVault.getOid());
		}
		else if ((table.equals(_dbSchema.MXPROPERTY_TABLE) || table.equals(_dbSchema.MXNAMEDLONG_TABLE)) &&
				(_connToLocal == _connFrom) && envAllowInDBCopy) {
			// rows of admin oids that were remapped, excluding oid 1
			selectSql = String.format(
					"select * from %s where mxOid in (select %s from %s where %s=1 and %s!=%s and %s!=1)",
					sourceVault.getTableName(table),
					OidMapTable.OidMapColumn.FromOid.name(),
					_oidMapTable.name,
					OidMapTable.OidMapColumn.FromLat.name(),
					OidMapTable.OidMapColumn.FromOid.name(),
					OidMapTable.OidMapColumn.ToOid.name(),
					OidMapTable.OidMapColumn.FromOid.name());
		}
		else if (table.equals(_dbSchema.MXHIST_TABLE) &&
				(_connToLocal == _connFrom) && envAllowInDBCopy) {
			// rows of admin oids that were remapped, excluding oid 1
			selectSql = String.format(
					"select * from %s where mxOid in (select %s from %s where %s=1 and %s!=%s and %s!=1)",
					sourceVault.getTableName(table),
					OidMapTable.OidMapColumn.FromOid.name(),
					_oidMapTable.name,
					OidMapTable.OidMapColumn.FromLat.name(),
					OidMapTable.OidMapColumn.FromOid.name(),
					OidMapTable.OidMapColumn.ToOid.name(),
					OidMapTable.OidMapColumn.FromOid.name());

		}
		else {
			selectSql = super.buildSelectSqlForTable(sourceTenant, sourceVault, table);
		}
		return selectSql;
	}

	/**
	 * A per-table copy strategy; executeTransaction does the whole copy for the in-database
	 * method, and AutoCloseable lets moveTableData release it through safeClose.
	 */
	public interface CopyTableMethod extends AutoCloseable {
		String[] getSqlForLogging();
		void executeTransaction() throws Exception;
	}

	/**
	 * A row-by-row strategy that AsyncInsertStatement feeds with selected rows; its insert
	 * delegate can be swapped, which moveTableData does for the LXFILE table.
	 */
	public interface SelectCopyTableMethod extends CopyTableMethod {
		List<Column> getBoundColumnsForLogging();
		boolean fillTransaction(VaultInfo insertVault, Map<Column, Object> insertClause, List<Object> newMap) throws Exception;
		void completeTransations() throws Exception;
		SimpleWrappedStatement.Delegate getInsertDelegate();
		void setInsertDelegate(SimpleWrappedStatement.Delegate delegate);
	}
}
