/*
 * Copies one tenant's data from a source database, named in a bootstrap file, into the database
 * this program runs against, translating object ids on the way. mxMain reads the arguments, opens
 * the source connection and runs one mode: list source tenants, save the destination schema to
 * XML, check schemas online or from two XML files, simulate, or transfer for real. A real transfer
 * creates the tenant, builds a per-vault oid map with createOidMap, then copies every other
 * transfer table row by row with insertFromSourceTables, replacing oid, tenant and partition
 * values. These steps share their state through instance fields, so the tenant ids must be set and
 * the oid map built before any row is inserted.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.VaultInfo;
import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;
import com.lanvebex.platform.schema.TableType;
import com.lanvebex.platform.schema.TenantUtilsType;
import com.lanvebex.platform.schemaCheck.SchemaCheck;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTransactionRollbackException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.db.JPOSupport;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

/**
 * One instance holds the state of one run; the sets below are only ever added to, so results from
 * earlier steps stay visible to later ones.
 */
public class TransferTenant {

	/**
	 * Opened by readSourceInfo, left null when no source path is given, and closed in mxMain's
	 * finally block.
	 */
	private Connection _srcConn = null;
	/**
	 * The connection passed to mxMain; createOidMap turns auto-commit off, so inserted rows become
	 * durable only at the explicit commits.
	 */
	private Connection _destConn;
	private Context _context = null;
	/**
	 * Destination and source vault lists; each destination vault is paired with the source vault
	 * of the same name by getSrcVault.
	 */
	private List<VaultInfo> _destVaults = null;
	private List<VaultInfo> _srcVaults = null;
	
	private StdArgs argsSpec = null;
	private SchemaDefinition _definition = null;
	private String _tenantName;
	/**
	 * Source tenant oid, set by ValidateSourceTenant and embedded in every source select that
	 * restricts rows to the tenant.
	 */
	private Integer _srcTenantOid;
	/**
	 * Destination tenant oid and partition, set by transferTenantObject and written into tenant
	 * and partition columns of inserted rows.
	 */
	private Integer _destTenantOid;
	private String _srcTenantUid;
	private String _destTenantUid = "";
	private Integer _destTenantPartition;
	/**
	 * Table ids taken from mxkind values of source mxoid rows whose mxtenant is 1; only tables in
	 * this set are reconciled or counted as dependencies.
	 */
	private Set<Integer> _oidOwnerTables = new HashSet<>();
	/**
	 * Source oids already matched by reconcileTable or compareSchemaFiles; handed to
	 * SharedRowsFilter when it decides which rows are shared.
	 */
	private Set<Integer> _sharedSrcOid = new HashSet<>();
	/**
	 * Source tenant's mxoid values; used only in simulation to keep tenant-owned references out of
	 * the unmapped-reference messages.
	 */
	private Set<Integer> _tenantmxOid = new HashSet<>();
	/**
	 * Outer key is a destination vault oid, or cOidNothing for shared and mxoid ids; inner map
	 * goes from source oid to destination oid, e.g. _oidMap.get(12).get(501) gives the destination
	 * oid for source oid 501 in vault 12.
	 */
	private Map<Integer, Map<Integer, Integer>> _oidMap;
	private String _sourceUser;
	private String _sourcePass;
	private String _sourceConnString;
	private String _sourceDriver;
	private String _sourceJdbc;
	private String _sourceEncryptVersion;
	private String _marker = "@@"; // any char illegal for oid must as marker, like ;@,.? and so on
	
	/**
	 * Only declares the accepted options; the values are read in mxMain. The force option lets
	 * createOidMap print unmatched shared rows instead of throwing.
	 */
	public TransferTenant(Context context, String... args) {
		argsSpec = new StdArgs(TransferTenant.class);

		argsSpec.addString("source", "source pod's bootstrap file path", false);
		argsSpec.addString("tenantName", "tenant name", false);
		argsSpec.addBoolean("schemaCheck", "schema check", false);		
		argsSpec.addBoolean("force", "simul mode", false);
		argsSpec.addBoolean("simul", "simul mode", false);
		argsSpec.addString("saveSchema", "save current schema to this file path", false);
		argsSpec.addString("sourceSchema", "path to source pod schema file", false);
		argsSpec.addString("destSchema", "path to destination pod schema file", false);
		argsSpec.addString("comment", "comment for saved schema file", false);
	}

	/**
	 * Entry point; the arguments are parsed again here because the constructor only declared them.
	 */
	public void mxMain(Context context, @JPOJDBCConnection Connection connection, String... args) throws Exception {

		_context = context;
		_destConn = connection;

		// A false result from process ends the run before any connection work.
		if (!argsSpec.process(args))
			return;

		// The transfer reads and writes across tenants, so it refuses to run inside a tenant
		// context.
		if (context.isTenant()) {
			throw new MatrixException("cannot be run in tenant context");
		}
		
		String sourcePath = (String) argsSpec.getValue("source", "");
		_tenantName = (String) argsSpec.getValue("tenantName", "");
		boolean schemaCheck = (Boolean) argsSpec.getValue("schemaCheck", false);
		boolean simul = (Boolean) argsSpec.getValue("simul", false);
		boolean force = (Boolean) argsSpec.getValue("force", false);
		String saveSchemaPath = (String) argsSpec.getValue("saveSchema", "");
		String sourceSchemaPath = (String) argsSpec.getValue("sourceSchema", "");
		String destSchemaPath = (String) argsSpec.getValue("destSchema", "");
		String comment = (String) argsSpec.getValue("comment", "");

		try {
			// prep for transfer tenant
			if (!sourcePath.isEmpty()) {
				readSourceInfo(sourcePath);

				//show supported tenant's list
				if (_tenantName.isEmpty() && !schemaCheck){
					listSourceTenant();
					return;
				}
				
				if (!schemaCheck){ //supported tenant check
					// validate source supported tenant and get tenantuid
					ValidateSourceTenant();
						
					// newTeanant should not exist in "target" system
					if (checkTenantNameExist(_tenantName))
						throw new MatrixException(String.format("Cannot create tenant: %s already exists", _tenantName));
				}
			}
			
			// The schema definition comes from the destination context and supplies the transfer,
			// reconcile and oid tables for both databases.
			_definition = new SchemaDefinition(_context);

			_destVaults = VaultInfo.getAllVaults(_context, false);
			if (!sourcePath.isEmpty())
				_srcVaults = VaultInfo.getAllVaults(_srcConn, _context, false);

			// Mode precedence: saveSchema first, then schemaCheck, then simul; with none of them
			// the tenant is transferred for real.
			if (!saveSchemaPath.isEmpty()) {
				//save current dest schema to a xml file
				saveSchema(saveSchemaPath,comment);
			} else if (schemaCheck) {
				// An online check runs the reconcile pass in simulation mode, so unmatched shared
				// rows are printed rather than thrown.
				if (!sourcePath.isEmpty())
					createOidMap(true, false);
				else if (!sourceSchemaPath.isEmpty() && !destSchemaPath.isEmpty()) {
					//compare source/dest schema file
					doOfflineCheck(sourceSchemaPath, destSchemaPath);
				}
				System.out.println("Schema Checked.");
			} else if (simul) {
				//get Oid map and insert data simulation
				_oidMap = createOidMap(true, false);
				// In simulation createOidMap builds only the cOidNothing submap; the tenant's
				// source mxoid values are collected so the insert pass can tell them apart from
				// gaps.
				_tenantmxOid = getTenantMxOid();
				// Rows are read and mapped but never added to the insert batch.
				insertFromSourceTables(true);
			} else {
				//transfer tenant for real
				transferTenantObject(_tenantName, _srcTenantUid);
				
				
				// With force, unmatched shared rows are reported and mapped to null instead of
				// aborting the transfer.
				if(force) {
					_oidMap = createOidMap(false, true);
				} else {
					_oidMap = createOidMap(false, false);
				}

				
				// Runs after the map is complete, because each row's oid columns are translated
				// through _oidMap.
				insertFromSourceTables(false);
			}
		} finally {

			if (_srcConn != null)
				_srcConn.close();
		}

	}

	/**
	 * Copies tables in the order given by sortTableInsertOrder; oid tables are skipped because
	 * fillOidMap already inserted their rows with new oids. ADMIN tables are copied once between
	 * the admin vaults, LATTICE tables once per destination vault with its same-named source
	 * vault.
	 */
	private void insertFromSourceTables(boolean simul) throws Exception {
		List<Table> transferTables = _definition.getTransferTables();
		transferTables = SchemaDefinition.sortTableInsertOrder(transferTables);
		for (Table table : transferTables) {
			if (_definition.isOidTable(table))
				continue; // skip these, covered by createOidMap.

			switch (table.getType()) {
			case ADMIN:
				insertFromTransferTable(simul, _context, table, SchemaDefinition.ADMIN_VAULT, SchemaDefinition.ADMIN_VAULT);
				break;

			case LATTICE:
				for (VaultInfo destVault : _destVaults) {
					VaultInfo srcVault = getSrcVault(_srcVaults, destVault);
					insertFromTransferTable(simul, _context, table, destVault, srcVault);
				}
				break;
			}
		}
	}

	/**
	 * Streams the tenant's rows of one table from the source vault into the destination vault,
	 * translating oid columns through _oidMap and replacing tenant values, committing every 2000
	 * rows.
	 */
	private void insertFromTransferTable(boolean simul, Context context, Table table, VaultInfo destVault,
			VaultInfo srcVault) throws Exception {
		StringBuffer buffer = new StringBuffer();

		buffer.append("select * from " + srcVault.getTableName(table));
		// A tenant-enabled table is filtered on its own tenant column; otherwise rows are selected
		// through the governing column.
		if (table.isTenantEnabled())
			buffer.append(String.format(" where %s=%s", table.getTenantColumn(), _srcTenantOid));
		else {
			Column col = SchemaDefinition.getGoverningColumn(table);
			Table govtbl = _definition.findTableByName(col.getRefTable());

			// Governed tables keep rows whose governing value appears in the governing table's
			// tenant rows, e.g. "where G in (select R from T where tenantCol=42)".
			buffer.append(String.format(" where %s in (select %s from %s where %s=%s)", col.getName(),
					col.getRefColumn(), srcVault.getTableName(govtbl), govtbl.getTenantColumn(), _srcTenantOid));
		}

		String selectSql = buffer.toString();
		// Insert parameters follow table.getColumn() order, so each value is read by its column
		// and bound by position colno.
		String insertSql = Utils.buildInsertSqlForTable(table, destVault, null);

		try (
				PreparedStatement st = _srcConn.prepareStatement(selectSql);
				PreparedStatement stIns = _destConn.prepareStatement(insertSql);
				ResultSet rs = st.executeQuery()
		) {

			context.printTrace("SQL", selectSql);
			context.printTrace("SQL", insertSql);

			int batchCount = 0;

			// The renderer may be null; when present it rewrites every non-oid value using the
			// source and destination tenant uids.
			ColumnValueRenderer vr = TenantColumnRenderer.getRender(table);

			while (rs.next()) {
				int colno = 1;

				for (Column column : table.getColumn()) {
					Object value = Utils.getColumnData(rs, column);
					// wasNull turns a primitive default such as 0 back into a real SQL null before
					// binding.
					if (rs.wasNull()) {
						value = null;
					}

					if (SchemaDefinition.isOidColumn(column)) {
						// now we have yet another gotcha. if the column is a governing column for a lattice
						// table then refVault is "LATTICE_OID_TABLE". if this is a governed lattice table
						// then, we can deduce the vault usin the associated vaultId column. 

						String associatedVaultColumnName = column.getCoRefColumn();
						String refTable = column.getRefTable();

						// By default a referenced oid is translated through the submap of the
						// vault being written.
						int refvid = Math.toIntExact(destVault.getOid());
						// For an xpath vault foreign key the owner vault's submap is used when the
						// vault has an owner.
						if (column.isXpathvaultfk()) {
							VaultInfo parent = destVault.getOwner();
							if (parent != null)
								refvid = Math.toIntExact(parent.getOid());
						} else if (refTable.equals("LATTICE_OID_TABLE")) {
							// is there a related column in this table which has the refvid?
							Integer vid = (Integer) Utils.getColumnData(rs,
									Utils.getColumnByName(table, associatedVaultColumnName));
							// The vault column holds a source vault oid; the shared map turns it
							// into the destination vault oid, e.g. 7 to 12, and _oidMap.get(12)
							// then translates the value.
							refvid = _oidMap.get(_definition.cOidNothing).get(vid);
						} else if (_definition.findTableByName(refTable).getType() == TableType.ADMIN) {
							// References into ADMIN tables are translated through the shared
							// cOidNothing submap.
							refvid = _definition.cOidNothing;
						} else if (associatedVaultColumnName != null && associatedVaultColumnName.length() > 0) {
							// is there a related column in this table which has the refvid?
							Integer vid = (Integer) Utils.getColumnData(rs,
									Utils.getColumnByName(table, associatedVaultColumnName));
							refvid = _oidMap.get(_definition.cOidNothing).get(vid);
						}
						// In a real run every oid column is looked up; in simulation only the
						// cOidNothing submap exists, and the lookup runs only when refvid is 1.
						if (!simul || refvid == 1) {
							Object mappedValue = _oidMap.get(refvid).get(value);
							// Reported only in simulation, and not for the tenant column or for
							// oids found among the source tenant's mxoid rows.
							if (mappedValue == null && simul && !SchemaDefinition.isTenantColumn(table, column)
									&& !_tenantmxOid.contains(value))
								System.out.println(String.format("Unmapped Reference: Table %s, Column %s, Vault %s, Oid %s", table.getName(), column.getName(), refvid, value));
							// mapped oid can be null..don't care if this is not a governed column.
							if (mappedValue != null)
								value = mappedValue;
						}
					}

					// A renderer takes every non-oid column, tenant and partition columns
					// included; without one, those two columns get the destination tenant's oid
					// and partition.
					if (vr != null && !SchemaDefinition.isOidColumn(column)) {
						value = vr.render(_srcTenantUid, _destTenantUid, table, column, value);
						Utils.setFieldByColumn(stIns, colno++, column, value, null);
					} else if (SchemaDefinition.isTenantColumn(table, column)) {
						value = _destTenantOid;
						Utils.setFieldByColumn(stIns, colno++, column, value, null);
					} else if (SchemaDefinition.isTenantPartitionColumn(table, column)) {
						value = _destTenantPartition;
						Utils.setFieldByColumn(stIns, colno++, column, value, null);
					} else
						Utils.setFieldByColumn(stIns, colno++, column, value, null);
				}

				// The counter grows in simulation too, so executeBatch and commit still run every
				// 2000 rows on an empty batch.
				batchCount++;
				if (!simul) // if simul, the row is not queued for insert
					stIns.addBatch();

				// Example: 4500 rows give two executeBatch and commit calls inside the loop and
				// one more for the last 500 after it.
				if (batchCount == 2000) {
					stIns.executeBatch();
					_destConn.commit();
					batchCount = 0;
				}
			}

			if (batchCount > 0) {
				stIns.executeBatch();
				_destConn.commit();
			}
		}
	}

	//
	// Heart of the translation.
	//
	// 1) fills in the HashMap for the system vault with the correct mapped values
	// 2) fills in need added entries in the LXOID tables
	// 3) fills in the corresponding entries in the oidmap
	//
	private Map<Integer, Map<Integer, Integer>> createOidMap(boolean simul, boolean force) throws Exception {

		// With auto-commit off, the fillOidMap inserts stay in one transaction until the commit at
		// the end of this method.
		_destConn.setAutoCommit(false);

		// The submap under cOidNothing holds shared ids matched by name and, in real runs, mxoid
		// ids given new values.
		Map<Integer, Map<Integer, Integer>> map = new HashMap<Integer, Map<Integer, Integer>>();
		Map<Integer, Integer> subMap = new HashMap<Integer, Integer>();

		// The two special values map to themselves, so a parent or reference holding one of them
		// translates unchanged.
		subMap.put(SchemaDefinition.cOidNothing, SchemaDefinition.cOidNothing);
		subMap.put(SchemaDefinition.cOidInvalid, SchemaDefinition.cOidInvalid);

		map.put(Math.toIntExact(SchemaDefinition.cOidNothing), subMap);

		// first, reconcile the direct oids.
		// we depend on the fact all direct oids are consistent cross vaults
		reconcileOids(subMap, simul, force);

		// simulation just uses the dest system as is.
		if (!simul) {
			// second, fill in mapped oids for the system vault.
			fillOidMap(subMap, _definition.MXOID_TABLE, SchemaDefinition.ADMIN_VAULT, SchemaDefinition.ADMIN_VAULT);

			// Each destination vault gets its own submap, keyed by that vault's oid, for the
			// lattice oid table rows copied into it.
			for (VaultInfo destVault : _destVaults) {
				subMap = new HashMap<Integer, Integer>();
				map.put(Math.toIntExact(destVault.getOid()), subMap);

				VaultInfo srcVault = getSrcVault(_srcVaults, destVault);

				// third, fill in mapped oids for LXOID tables.
				fillOidMap(subMap, _definition.LXOID_TABLE, destVault, srcVault);
			}

			// One commit covers all mxoid and lattice oid inserts made by fillOidMap.
			_destConn.commit();
		}

		return map;
	}

	/**
	 * Linear search by vault name; returns the first match, or null when no source vault has that
	 * name.
	 */
	private static VaultInfo getSrcVault(List<VaultInfo> srcVaults, VaultInfo destVault) {
		for (VaultInfo vault : srcVaults) {
			if (destVault.getName().equals(vault.getName()))
				return vault;
		}
		return null;
	}

	//mxoid table mapping
	private Set<Integer> getTenantMxOid() throws Exception {
		// Source-side query only; the results are added to the field and the same set is returned.
		String smql = String.format("select mxoid from mxoid where mxtenant=%s", _srcTenantOid);
		try (
				PreparedStatement s = _srcConn.prepareStatement(smql);
				ResultSet rs = s.executeQuery()
		) {

			_context.printTrace("SQL", smql);
			while (rs.next()) {
				int col = 1;
				Integer sourceOid = rs.getInt(col++);

				_tenantmxOid.add(sourceOid);
				
			}
		}
		
		return _tenantmxOid;
	}
	
	/**
	 * Collects distinct mxkind values into _oidOwnerTables without clearing it; callers pass the
	 * source or destination connection.
	 */
	private void loadOidOwnerTables(Context context, Connection src) throws Exception {
		String smql = "select distinct mxkind from mxoid where mxtenant=1 order by mxkind";

		try (
				PreparedStatement s = src.prepareStatement(smql);
				ResultSet rs = s.executeQuery()
		) {

			context.printTrace("SQL", smql);
			while (rs.next()) {
				int col = 1;
				int kind = rs.getInt(col++);

				_oidOwnerTables.add(kind);
			}
		}
	}

	/**
	 * Returns true when every listed dependency that owns oids is already in chkd; dependencies
	 * outside _oidOwnerTables are ignored. Example: "A,B" with A an owner not yet checked gives
	 * false.
	 */
	private boolean checkDependTable (Table tbl, Set<Integer> chkd) throws Exception {
		String depval = tbl.getDependTable();
		if (depval.length() == 0)
			return true;

		StringTokenizer stok = new StringTokenizer(depval, ",");
		while (stok.hasMoreTokens()) {
			int kind = _definition.findTableByName(stok.nextToken()).getId();
			if (_oidOwnerTables.contains(kind) && !chkd.contains(kind))
				return false;
		}

		return true;
	}
	
	/**
	 * Fills oidMap with source-to-destination ids of shared rows, table by table, so that parents
	 * are mapped before the tables that refer to them.
	 */
	private void reconcileOids(Map<Integer, Integer> oidMap, boolean simul, boolean force) throws Exception{
		loadOidOwnerTables(_context, _srcConn);

		// skip the MXOID table and tables that own no shared oids
		List<Table> reconcil_tbls = _definition.getReconcilTables();
		List<Table> unchk_tbls = new ArrayList<>();
		for (Table tbl : reconcil_tbls) {
			if (tbl.equals(_definition.MXOID_TABLE) || 
				!_oidOwnerTables.contains(tbl.getId()))
				continue;
			
			unchk_tbls.add(tbl);
		}
		
		// order the tables so that each comes after the tables it depends on
		List<Table> order_chk_tbls = new ArrayList<>();
		Set<Integer> checked_tbls = new HashSet<>();
		// A table whose dependencies are still pending moves to the back of the list and is
		// retried; e.g. [B needing A, A] orders as A then B. The dependencies must not form a
		// cycle.
		while (unchk_tbls.size() > 0) {
			Table chk_tbl = unchk_tbls.get(0);
			if (checkDependTable(chk_tbl, checked_tbls)) {
				order_chk_tbls.add(chk_tbl);
				checked_tbls.add(chk_tbl.getId());
				unchk_tbls.remove(0);
			} else {
				unchk_tbls.add(unchk_tbls.remove(0));
			}
		}

		// The order matters because reconcileTable translates parent oids through oidMap, which
		// must already hold the parent table's entries.
		for (Table tbl : order_chk_tbls)
			reconcileTable(_context, true, _srcConn, _destConn, tbl, oidMap, simul, force);
	}

	/**
	 * Runs the same select on both databases, matches source rows to destination rows by name and
	 * parent, and records each pair in oidMap. PLATFORM tables are not restricted by tenant, the
	 * others only to tenant value cOidNothing; rows with flag -1 are excluded.
	 */
	private void reconcileTable(Context context, boolean print_it,
			Connection srcConn, Connection destConn, Table tbl, Map<Integer, Integer> oidMap, boolean simul, boolean force)
			throws Exception {

		StringBuffer sbuff = new StringBuffer();

		sbuff.append(String.format("select * from %s", tbl.getName()));
		String flagCol = SchemaDefinition.getFlagColumnName(tbl);
		if (tbl.getUtilsType() != TenantUtilsType.PLATFORM) {
			if (flagCol.length() > 0)
				sbuff.append(
						String.format(" where %s!=-1 and %s=%s", flagCol, tbl.getTenantColumn(), _definition.cOidNothing));
			else
				sbuff.append(String.format(" where %s=%s", tbl.getTenantColumn(), _definition.cOidNothing));
		} else if (flagCol.length() > 0)
			sbuff.append(String.format(" where %s!=-1", flagCol));

		String sql = sbuff.toString();

		// Column positions are 1-based JDBC indices; parentCol 0 means the table has no parent
		// column, hence get(parentCol - 1).
		int nameCol = SchemaDefinition.getNameColumnIndex(tbl);
		int oidCol = SchemaDefinition.getOidColumnIndex(tbl);
		int parentCol = SchemaDefinition.getParentColumnIndex(tbl);
		boolean parentColIsOid = false;

		if (parentCol > 0) {
			Column col = tbl.getColumn().get(parentCol - 1);
			parentColIsOid = SchemaDefinition.isOidColumn(col);
		}

		// A null filter keeps every row; otherwise rows are judged with the help of the oids
		// matched so far.
		ResultSetFilter filter = SharedRowsFilter.getSharedRowsFilter(context, _definition, tbl, _sharedSrcOid,
				SharedRowsFilter.SetType.SHAREDOID);

		// Each entry is [name, oid] or [name, oid, parent oid or value].
		List<List<Object>> srcData = new ArrayList<>();

		//
		// read all the source data. we will process it next. this is because we will be
		// changing the prepared statements, so we need to have another prepared statement
		// open for all of these operations
		//
		try (
				PreparedStatement ss = srcConn.prepareStatement(sql);
				ResultSet rs = ss.executeQuery()
		) {

			_context.printTrace("SQL_SOURCE", sql);
			while (rs.next()) {

				if (filter != null && !filter.isSharedRow(rs)) // skip rows that are not shared
					continue;

				List<Object> oids = new ArrayList<>();

				oids.add(rs.getString(nameCol));
				oids.add(rs.getInt(oidCol));

				if (parentCol > 0)
					oids.add(rs.getInt(parentCol));

				srcData.add(oids);
			}

		}

		Map<String, Integer> destData = new HashMap<String, Integer>();

		//
		// read all the data for the current dest table. if we need to add a missing
		// system item, we want to have completed reading the data from the prepared
		// statement. we do this here after having read all the data.
		//

		try (
				PreparedStatement ds = destConn.prepareStatement(sql);
				ResultSet rs = ds.executeQuery()
		) {

			_context.printTrace("SQL", sql);

			while (rs.next()) {

				String name = rs.getString(nameCol);
				Integer oid = rs.getInt(oidCol);

				String parentval = "";
				if (parentCol > 0)
					parentval = rs.getString(parentCol);

				// Destination keys use the raw parent value; a later row with the same key
				// replaces an earlier one.
				destData.put(name + _marker + parentval, oid);

			}

		}

		// time now to figure out the translation and verification

		for (List<Object> soids : srcData) {
			String srcParentVal = "";
			if (parentCol > 0) {
				// An oid parent is translated to its destination oid first, e.g. source parent 501
				// mapped to 880 gives key "Attr@@880", matching the destination row; an unmapped
				// parent appends "null".
				if (parentColIsOid) {
					srcParentVal += oidMap.get(soids.get(2));
				} else {
					srcParentVal += soids.get(2);
				}
			}
			
			String skey = soids.get(0) + _marker + srcParentVal;
			Integer soid = (Integer) soids.get(1);
			Integer doid = destData.get(skey);
			// An unmatched row aborts a real run unless force is set; otherwise it is printed and
			// mapped to null.
			if (doid == null) {
				if (!simul && !force)
					throw new Exception("unmappable oid: " + soid + " key:" + skey + " table:" + tbl.getName());
				
				System.out.println("unmappable oid: " + soid + " key:" + skey + " table:" + tbl.getName());
			}

			// A null entry is still stored, so later lookups find no mapping and the insert pass
			// keeps the source value.
			oidMap.put(soid, doid);
			_sharedSrcOid.add(soid);

		}
		
		return;
	}
	
	/**
	 * Copies the tenant's rows of an oid table from the source vault into the destination vault,
	 * giving each row a fresh oid, and records old oid to new oid in subMap. The first column is
	 * the oid column.
	 */
	private void fillOidMap(Map<Integer, Integer> subMap, Table table, VaultInfo destVault, VaultInfo srcVault)
			throws Exception {

		String selectSql = String.format("select * from %s where %s=%s", srcVault.getTableName(table),
				table.getTenantColumn(), _srcTenantOid);
		String insertSql = Utils.buildInsertSqlForTable(table, destVault, null);
		Column oidCol = table.getColumn().get(0);

		try (
				PreparedStatement st = _srcConn.prepareStatement(selectSql);
				PreparedStatement stIns = _destConn.prepareStatement(insertSql);
				ResultSet rs = st.executeQuery()) {

			_context.printTrace("SQL_SOURCE", selectSql);
			_context.printTrace("SQL", insertSql);

			while (rs.next()) {
				List<Column> cols = table.getColumn();

				Object oldoid = Utils.getColumnData(rs, cols.get(0));
				Integer oid = 1;
				// Columns after the first are bound at parameter n + 1; parameter 1 is left for
				// the new oid.
				for (int n = 1; n < cols.size(); n++) {
					Column column = cols.get(n);

					Object value = Utils.getColumnData(rs, column);
					if (rs.wasNull()) {
						value = null;
					}

					if (SchemaDefinition.isTenantColumn(table, column)) {
						value = _destTenantOid;
						Utils.setFieldByColumn(stIns, n + 1, column, value, null);
					} else if (SchemaDefinition.isTenantPartitionColumn(table, column)) {
						value = _destTenantPartition;
						Utils.setFieldByColumn(stIns, n + 1, column, value, null);
					} else {
						Utils.setFieldByColumn(stIns, n + 1, column, value, null);
					}

				}

				// retry with a fresh oid until the insert succeeds
				int n = 0;
				// Up to 100 attempts, each with a new oid from newOid; any other SQLException
				// counts as one failed attempt.
				boolean ok = false;
				while (!ok && n < 100) {
					try {
						oid = _definition.newOid();
						Utils.setFieldByColumn(stIns, 1, oidCol, oid, null);
						stIns.executeUpdate();
						ok = true;
					} catch (SQLException e) {
						// A SQLTransactionRollbackException means the transaction was rolled back,
						// so it is rethrown rather than retried.
						if (e instanceof SQLTransactionRollbackException)
							throw e;
						n++;
					}
				}

				if (!ok)
					throw new MatrixException("Unable to acquire a new OID");

				// The source oid is cast to Integer, so the oid column data must be an Integer.
				subMap.put((Integer) oldoid, oid);
			}
		}
	}

	/**
	 * Looks the tenant up by name with a bound parameter; only an mxFlags value of 6 is accepted,
	 * 5 and any other value fail with different messages. On success the tenant's uid and oid are
	 * kept.
	 */
	private void ValidateSourceTenant() throws Exception {

		String sTSql = "select * from mxtenant where mxname=?";
		try (PreparedStatement st = _srcConn.prepareStatement(sTSql)) {
			st.setString(1, _tenantName);
			try (ResultSet rs = st.executeQuery()) {
				_context.printTrace("SQL_SOURCE", sTSql);
				if (rs.next()) {
					Integer tFlags = rs.getInt("mxFlags");
					if (tFlags != 6) { // ( inactive|active ) flag
						if (tFlags == 5) {
							throw new MatrixException("tenant never been activated");
						} else {
							throw new MatrixException("tenant is not inactive");
						}
					} else {
						_srcTenantUid = rs.getString("mxTenantUid");
						_srcTenantOid = rs.getInt("mxOid");
					}
				} else {
					throw new MatrixException("tenant does not exist in Source system");
				}
			}
		}
	}
	
	/**
	 * Prints the first column of every source tenant row except ADMINISTRATION.
	 */
	private void listSourceTenant() throws Exception {

		String sTSql = String.format("select * from mxtenant");
		try (
				PreparedStatement st = _srcConn.prepareStatement(sTSql);
				ResultSet rs = st.executeQuery();
		) {
			_context.printTrace("SQL_SOURCE", sTSql);
			while (rs.next()) {
				if (!rs.getString(1).equals("ADMINISTRATION"))
					System.out.println(rs.getString(1));
			}
		}
	}

	/**
	 * Reads key=value lines, where the key ends at the first "=" so a value may contain "=";
	 * unknown keys are ignored. Only the JDBC url, user name and password are used to open the
	 * source connection.
	 */
	private void readSourceInfo(String file) throws Exception {

		try (
				InputStream is = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
		) {
			String line;
			while ((line = br.readLine()) != null) {
				String param = line.substring(0, line.indexOf("="));
				switch (param) {
				case "Username":
					_sourceUser = line.substring("Username=".length());
					break;
				case "Password":
					_sourcePass = line.substring("Password=".length());
					break;
				case "ConnectString":
					_sourceConnString = line.substring("ConnectString=".length());
					break;
				case "Driver":
					_sourceDriver = line.substring("Driver=".length());
					break;
				case "JdbcUrl":
					_sourceJdbc = line.substring("JdbcUrl=".length());
					break;
				case "EncryptionVersion":
					_sourceEncryptVersion = line.substring("EncryptionVersion=".length());
					break;
				default:
					break;
				}
			}
		}

		// connect to the source database
		_srcConn = JPOSupport.getJdbcConnection(_context, _sourceJdbc, _sourceUser, _sourcePass);
	}

	/**
	 * Creates the destination tenant; if the source uid is already in use the new tenant gets its
	 * own uid, which is read back, otherwise the source uid is reused. The printed fields are
	 * split on "|" in select order: oid, uid, partition or oid, partition.
	 */
	private void transferTenantObject(String newTenant, String tenantuid) throws MatrixException {
		String objid = null;

		if (checkTenantUIDExist(tenantuid)) {
			objid = MQLCommand.exec(_context, "add tenant $1 sparse", new String[] { newTenant });
			objid = MQLCommand.exec(_context, "print tenant $1 select oid tenantuid partition dump $2",
					new String[] { newTenant, "|" });

			StringTokenizer stok = new StringTokenizer(objid, "|");
			_destTenantOid = Integer.parseInt(stok.nextToken());
			_destTenantUid = stok.nextToken();
			_destTenantPartition = Integer.parseInt(stok.nextToken());
		}
		else {
			objid = MQLCommand.exec(_context, "add tenant $1 tenantuid $2 sparse", new String[] { newTenant, tenantuid });
			objid = MQLCommand.exec(_context, "print tenant $1 select oid partition dump $2",
					new String[] { newTenant, "|" });

			StringTokenizer stok = new StringTokenizer(objid, "|");
			_destTenantOid = Integer.parseInt(stok.nextToken());
			_destTenantUid = tenantuid;
			_destTenantPartition = Integer.parseInt(stok.nextToken());
		}
	}
	
	/**
	 * True when a tenant of that exact name is already listed in the destination.
	 */
	private boolean checkTenantNameExist(String tenantName) throws MatrixException {
		List<String> tenantList = Utils.listTenants(_context);
		if (tenantList.contains(tenantName))
			return true;
	    return false;
	}

	/**
	 * True when the uid is already used by a destination tenant.
	 */
	private boolean checkTenantUIDExist(String tenantUID) throws MatrixException {
		List<String> tenantList = Utils.listTenantUIDs(_context);
		if (tenantList.contains(tenantUID))
			return true;
		return false;
	}
	
	// Save the current schema of the destination pod to an xml file.
	private void saveSchema (String filePath, String comment) throws Exception {

		// The owner table set is loaded from the destination here, since the file describes the
		// destination pod.
		loadOidOwnerTables(_context, _destConn);

		// skip the MXOID table and tables that own no shared oids
		List<Table> reconcil_tbls = _definition.getReconcilTables();
		List<Table> unchk_tbls = new ArrayList<>();
		for (Table tbl : reconcil_tbls) {
			if (tbl.equals(_definition.MXOID_TABLE) || 
				!_oidOwnerTables.contains(tbl.getId()))
				continue;
			
			unchk_tbls.add(tbl);
		}
		
		// Same dependency ordering as reconcileOids, so the file lists parent tables before the
		// tables that refer to them.
		List<Table> order_chk_tbls = new ArrayList<>();
		Set<Integer> checked_tbls = new HashSet<>();;
		while (unchk_tbls.size() > 0) {
			Table chk_tbl = unchk_tbls.get(0);
			if (checkDependTable(chk_tbl, checked_tbls)) {
				order_chk_tbls.add(chk_tbl);
				checked_tbls.add(chk_tbl.getId());
				unchk_tbls.remove(0);
			} else {
				unchk_tbls.add(unchk_tbls.remove(0));
			}
		}
		
        // The JAXB context is built from the package holding SchemaCheck, which must contain the
        // generated binding classes.
        JAXBContext ctx = JAXBContext.newInstance(SchemaCheck.class.getPackage().getName());
        Marshaller marshaller = ctx.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String serverinfo = "version";
        String version = MQLCommand.exec((Context)_context, serverinfo,new String[0]);
        // The header comment holds the current time, the output of the version command and the
        // optional user comment.
        String comment_str = "\n<!-- " + fmt.format(now) + " " + version;
        if (comment.isEmpty()) {
        	comment_str = comment_str + " -->";        	
        } else {
        	comment_str = comment_str + " " + comment + " -->";
        }
        
        // The header property name differs between the JDK-internal and the standalone JAXB implementation.
        try {

        // Tries the JDK-internal property name and falls back to the standalone name when the
        // first is rejected.
        marshaller.setProperty("com.sun.xml.internal.bind.xmlHeaders", comment_str);
        }
        catch (Exception exception)
            {
              marshaller.setProperty("com.sun.xml.bind.xmlHeaders", comment_str);
            }

        OutputStream output = new FileOutputStream(filePath);
        SchemaCheck schema = new SchemaCheck();
		for (Table tbl : order_chk_tbls) {
			/* generate to xml file */
			SchemaCheck.Table st = new SchemaCheck.Table();
			st.setName(tbl.getName());
			st.setId(tbl.getId());
			
			StringBuffer sbuff = new StringBuffer();
			sbuff.append(String.format("select * from %s", tbl.getName()));
			String flagCol = SchemaDefinition.getFlagColumnName(tbl);
			if (tbl.getUtilsType() != TenantUtilsType.PLATFORM) {
				if (flagCol.length() > 0)
					sbuff.append(
						String.format(" where %s!=-1 and %s=%s", flagCol, tbl.getTenantColumn(), _definition.cOidNothing));
				else
					sbuff.append(String.format(" where %s=%s", tbl.getTenantColumn(), _definition.cOidNothing));
			} else if (flagCol.length() > 0)
				sbuff.append(String.format(" where %s!=-1", flagCol));

			// Ordering by the name column when there is one keeps the item order stable between
			// saves.
			String nm = SchemaDefinition.getNameColumnName(tbl);
			if (!nm.isEmpty())
				sbuff.append(String.format(" order by %s", nm));
			
			
			String sql = sbuff.toString();
			
			int nameCol = SchemaDefinition.getNameColumnIndex(tbl);
			int oidCol = SchemaDefinition.getOidColumnIndex(tbl);
			int parentCol = SchemaDefinition.getParentColumnIndex(tbl);
			boolean parentColIsOid = false;

			if (parentCol > 0) {
				Column col = tbl.getColumn().get(parentCol - 1);
				parentColIsOid = SchemaDefinition.isOidColumn(col);
			}

			ResultSetFilter filter = SharedRowsFilter.getSharedRowsFilter(_context, _definition, tbl, _sharedSrcOid,
					SharedRowsFilter.SetType.SHAREDOID);
			try (
				PreparedStatement ds = _destConn.prepareStatement(sql);
				ResultSet rs = ds.executeQuery()
			) {

				_context.printTrace("SQL", sql);

				while (rs.next()) {

					if (filter != null && !filter.isSharedRow(rs)) // skip rows that are not shared
						continue;

					String name = rs.getString(nameCol);
					Integer oid = rs.getInt(oidCol);

					String parentval = "";
					if (parentCol > 0)
						parentval = rs.getString(parentCol);

					// Each item keeps the raw parent value, its column index and whether it is an
					// oid, so the offline check can translate parents later.
					SchemaCheck.Table.Item item = new SchemaCheck.Table.Item();
					item.setName(name);
					item.setOid(oid);
					item.setParent(parentval);
					item.setParentColumnIndex(parentCol);
					item.setParentColumnOid(Boolean.toString(parentColIsOid));

					st.getItem().add(item);
				}
			}
			schema.getTable().add(st);
		}
        marshaller.marshal(schema, output);
		output.close();
	}
	
	//read dest(orignal pod's) schema
	private void readDestSchema (Map<String, Integer> destData, String filePath) throws Exception {
		JAXBContext ctx = JAXBContext.newInstance(SchemaCheck.class.getPackage().getName());
		Unmarshaller unmarshaller = ctx.createUnmarshaller();
		
		SchemaCheck newschema = (SchemaCheck) unmarshaller.unmarshal(new FileInputStream(filePath));
		
		for (SchemaCheck.Table table: newschema.getTable()) {

			String tblName = table.getName();
			for (SchemaCheck.Table.Item item: table.getItem()) {

				String name = item.getName();
				Integer oid = item.getOid();
				String parentval = item.getParent();

				destData.put(tblName + _marker + name + _marker + parentval, oid);
			}
		}
	}

	/**
	 * Each entry is [table, name, oid, parent, parent column index, parent is oid], in file order.
	 */
	private void readSourceSchema (List<List<Object>> srcData, String filePath) throws Exception {
		JAXBContext ctx = JAXBContext.newInstance(SchemaCheck.class.getPackage().getName());
		Unmarshaller unmarshaller = ctx.createUnmarshaller();
		
		SchemaCheck newschema = (SchemaCheck) unmarshaller.unmarshal(new FileInputStream(filePath));
		
		for (SchemaCheck.Table table: newschema.getTable()) {
			String tblName = table.getName();
			for (SchemaCheck.Table.Item item: table.getItem()) {
				
				String name = item.getName();
				Integer oid = item.getOid();
				String parentval = item.getParent();
				Integer parentColumnIndex = item.getParentColumnIndex();
				Boolean parentColumnOid = Boolean.parseBoolean(item.getParentColumnOid());
				
				List<Object> srcList = new ArrayList<>();
				srcList.add(tblName);
				srcList.add(name);
				srcList.add(oid);
				srcList.add(parentval);
				srcList.add(parentColumnIndex);
				srcList.add(parentColumnOid);
				srcData.add(srcList);
			}
		}
	}

	/**
	 * Relies on file order, which saveSchema makes dependency order, so a parent oid is in oidMap
	 * before its children are keyed. Empty parent values are not translated; unmatched rows are
	 * only printed and mapped to null.
	 */
	private void compareSchemaFiles(Map<Integer, Integer> oidMap, List<List<Object>> srcData,
			Map<String, Integer> destData) throws Exception {

		for (List<Object> soids : srcData) {
			String tblName = (String) soids.get(0);
			String srcParentVal = "";
			Integer parentCol = (Integer) soids.get(4);
			Boolean isOid = (Boolean) soids.get(5);

			//get parentvalue for mapping
			if (parentCol > 0) {
				String parentValue = (String) soids.get(3);
				if (!isOid || parentValue.isEmpty())
					srcParentVal += parentValue;
				else
					srcParentVal += oidMap.get(Integer.parseInt(parentValue));
			}

			String skey = tblName + _marker + soids.get(1) + _marker + srcParentVal;
			Integer soid = (Integer) soids.get(2);
			Integer doid = destData.get(skey);
			if (doid == null) {
				System.out.println("unmappable oid: " + soid + " key:" + soids.get(1) + _marker + srcParentVal + " table:" + tblName);
			}

			oidMap.put(soid, doid);
			_sharedSrcOid.add(soid);
		}
	}
	
	/**
	 * Compares two saved schema files without any database reads; the special oid values are
	 * seeded to map to themselves first.
	 */
	private void doOfflineCheck(String sourceSchema, String destSchema) throws Exception {

		List<List<Object>> srcData = new ArrayList<>();
		Map<String, Integer> destData = new HashMap<String, Integer>();

		readSourceSchema(srcData, sourceSchema);
		readDestSchema(destData, destSchema);

		Map<Integer, Integer> oidMap = new HashMap<>();
		oidMap.put(_definition.cOidNothing, _definition.cOidNothing);
		oidMap.put(_definition.cOidInvalid, _definition.cOidInvalid);

		compareSchemaFiles(oidMap, srcData, destData);
	}

}
