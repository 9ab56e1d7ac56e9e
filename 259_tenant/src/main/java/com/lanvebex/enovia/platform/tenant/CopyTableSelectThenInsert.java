/*
 * Copies the rows of one table into a target vault, using a prepared select for OID translation
 * and a prepared insert. For each source row, fillTransaction first runs executeOidSelects. That
 * method looks up each OID column's new value in the OID map table by old oid and vault oid, and
 * records it in replacementOids. The ordered insert helper then binds the row through
 * insertDelegate, which reads those recorded values. A row is left out when any OID other than
 * cOidNothing has no mapping. executeTransaction inserts the filled row at once, and close
 * releases both statements.
 */
package com.lanvebex.enovia.platform.tenant;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CopyTableSelectThenInsert implements MoveTenant.SelectCopyTableMethod {
	final private ConnectionEndpoint connEndpoint;
	/** Oids for select are non-null */
	final private List<Column[]> oidAndVaultColumns = new ArrayList<Column[]>();

	/**
	 * Every entry holds the same select string, one per entry of oidAndVaultColumns and in the
	 * same order; each pair holds an OID column and the column or marker that gives its vault.
	 */
	final private List<String> oidXlatSelectSqls;
	final private String insertSql;
	final private PreparedStatement stmtSelectRow;
	final private PreparedStatement stmtInsertRow;
	final private Table oidMapTable;

	final private OrderedWrappedStatement insertHelper;

	/**
	 * Set only when the table is tenant-enabled and its tenant column is among the table's
	 * columns; executeOidSelects skips this column because the constructor seeds its value.
	 */
	final private Column tableTenantColumn;

	/**
	 * The value to bind in place of the source value, per column; executeOidSelects refreshes it
	 * for each row and insertDelegate reads it during the insert.
	 */
	final private Map<Column, Integer> replacementOids = new HashMap<Column, Integer>();

	public CopyTableSelectThenInsert(ConnectionEndpoint connEndpoint, Table oidMapTable, Table targetTableDef, VaultPair vaultToVault) throws Exception {
		this.connEndpoint = connEndpoint;
		// Must be assigned before prepareSqlAndCollectColumns, which reads the table name to build
		// the select.
		this.oidMapTable = oidMapTable;

		this.oidXlatSelectSqls = prepareSqlAndCollectColumns(targetTableDef);
		// Since all selects share one SQL string, a single prepared statement serves every OID
		// column; it stays null when the table has no OID or site columns, and then
		// executeOidSelects has nothing to run.
		this.stmtSelectRow = (oidXlatSelectSqls.size() == 0) ? null : this.connEndpoint.getConnection().prepareStatement(oidXlatSelectSqls.get(0));

		this.insertSql = DBSchemaUtils.buildInsertSql(targetTableDef, vaultToVault.getToVault());
		this.stmtInsertRow = this.connEndpoint.getConnection().prepareStatement(this.insertSql);
		this.insertHelper = new OrderedWrappedStatement(targetTableDef, this.stmtInsertRow);
		// insertDelegate has a field initializer, which Java runs before the constructor body, so
		// it is already set here.
		this.insertHelper.setDelegate(this.insertDelegate);

		Column tmpTTC = null;
		if (targetTableDef.isTenantEnabled()) {
			Column tenantColumnInDef = DBSchemaUtils.findTenantColumn(targetTableDef);
			for (Iterator<Column> iter = targetTableDef.getColumn().iterator(); iter.hasNext();) {
				Column col = iter.next();
				if (col.equals(tenantColumnInDef)) {
					tmpTTC = tenantColumnInDef;
					// The loop only confirms that the tenant column is one of the table's columns;
					// the insert then writes the target tenant's oid there for every row.
					this.replacementOids.put(tenantColumnInDef, this.connEndpoint.getTenant().getOid());
					break;
				}
			}
		}
		this.tableTenantColumn = tmpTTC;
	}

	private SimpleWrappedStatement.Delegate insertDelegate = new SimpleWrappedStatement.Delegate() {
		@Override
		public Integer handleIntColumn(Column col, Integer value, SimpleWrappedStatement wstmt) throws Exception {
			Integer replacementOid = CopyTableSelectThenInsert.this.replacementOids.get(col);
			if (CopyTableSelectThenInsert.this.connEndpoint.getDBSchema().clearValueOnTransfer(col)) {
				replacementOid = (DBSchemaUtils.cOidNothing);
			} else if (null == replacementOid) {
				replacementOid = super.handleIntColumn(col, value, wstmt);
			}
			return replacementOid;
		}

		@Override
		public String handleStringColumn(Column col, String value, SimpleWrappedStatement wstmt) throws Exception {
			return super.handleStringColumn(col, value, wstmt);
		}

	};

	@Override
	public SimpleWrappedStatement.Delegate getInsertDelegate() {
		return this.insertDelegate;
	}

	@Override
	public void setInsertDelegate(SimpleWrappedStatement.Delegate insertDelegate) {
		// The helper keeps its own reference, so it must be updated as well, or inserts would
		// still use the old delegate.
		this.insertDelegate = insertDelegate;
		this.insertHelper.setDelegate(insertDelegate);
	}

	@Override
	public String[] getSqlForLogging() {
		// There is one slot per select plus one for the insert, which goes last; each select is
		// shown with the names of its OID and vault columns.
		String[] sqlForLogging = new String[this.oidXlatSelectSqls.size() + 1];
		int count = 0;
		for (String sql : oidXlatSelectSqls) {
			Column[] columns = oidAndVaultColumns.get(count);
			String logSql = String.format("%s (%s,%s)", sql, columns[0].getName(), columns[1].getName());
			sqlForLogging[count++] = logSql;
		}
		sqlForLogging[count] = this.insertSql;
		return sqlForLogging;
	}

	@Override
	public List<Column> getBoundColumnsForLogging() {
		List<Column> columnsForLogging = new ArrayList<Column>();
		for (Column[] columns : oidAndVaultColumns) {
			columnsForLogging.add(columns[0]);
			columnsForLogging.add(columns[1]);
		}
		// Lists each OID and vault column pair in the order executeOidSelects logs their values,
		// then the insert columns.
		columnsForLogging.addAll(this.insertHelper.getColumnRecipe());
		return columnsForLogging;
	}

	protected List<String> prepareSqlAndCollectColumns(Table tableDefinition) throws Exception {
		List<String> oidXlatSelectSqls = new ArrayList<String>();
		// Prepare the select
		String selectFormat = "select %s from %s where %s = ? and %s = ?";
		String selectSQL = String.format(selectFormat, OidMapTable.OidMapColumn.ToOid.name(), this.oidMapTable.getName(), OidMapTable.OidMapColumn.FromOid.name(), OidMapTable.OidMapColumn.FromLat.name());
		for (Column col : tableDefinition.getColumn()) {
			// Only INT columns are translated: those the normal handler treats as OID columns,
			// plus any column named mxsite with case ignored.
			if (col.getType().equals(DataType.INT)) {
				boolean siteColumn = col.getName().equalsIgnoreCase("mxsite");
				if (TableOidHandler.NORMAL_TABLE_HANDLER.isOidColumn(col) || siteColumn) {
					Column[] oidAndVault = new Column[2];
					this.oidAndVaultColumns.add(oidAndVault);
					// Add the oid
					oidAndVault[0] = (col);
					// The vault source defaults to the admin vault marker; a co-ref column takes
					// priority, and otherwise a ref table name starting with lx in any case
					// selects the current vault marker.
					Column xVault = OrderedWrappedStatement.SET_ToAdminVaultOID;
					if (null != col.getCoRefColumn() && !col.getCoRefColumn().isEmpty()) {
						// if there is vault column it takes priority
						xVault = DBSchemaUtils.findTableColumnByName(tableDefinition, col.getCoRefColumn());
					} else if (null != col.getRefTable() && !col.getRefTable().isEmpty() && col.getRefTable().toLowerCase().startsWith("lx")) {
						// if attribute does not have a vault column and has a
						// ref table then it must be an system attribute for a
						// physical object
						xVault = OrderedWrappedStatement.SET_ToCurrentVaultOID;
					}
					oidAndVault[1] = xVault;
					oidXlatSelectSqls.add(selectSQL);
				}
			}
		}
		return oidXlatSelectSqls;
	}

	@Override
	public boolean fillTransaction(VaultInfo currentVault, Map<Column, Object> row, List<Object> rowRecipeForLogging) throws Exception {
		// The lookups must run first, because they fill replacementOids, which the insert delegate
		// reads while populateStatement binds the row.
		boolean includeRow = executeOidSelects(currentVault, row, rowRecipeForLogging);
		if (includeRow) {
			includeRow = this.insertHelper.populateStatement(row, rowRecipeForLogging);
		}

		return includeRow;
	}

	boolean executeOidSelects(VaultInfo currentVault, Map<Column, Object> row, List<Object> rowRecipeForLogging) throws Exception {
		int oidCol = 0;
		for (String selectSql : this.oidXlatSelectSqls) {
			Column[] columns = this.oidAndVaultColumns.get(oidCol++);

			Column localColumn = columns[0];
			Column xVaultColumn = columns[1];
			if (null == localColumn || null == xVaultColumn) {
				continue;
			}
			if (localColumn.equals(this.tableTenantColumn)) {
				// we handle tenant columns directly
				continue;
			}

			// setInt unboxes this value, so each OID column is expected to hold a non-null
			// Integer.
			Integer oid = (Integer) row.get(localColumn);

			this.stmtSelectRow.setInt(1, oid);
			rowRecipeForLogging.add(oid);
			Integer xVault = null;
			// Vault precedence: an xpath vault foreign key uses the owner vault when the current
			// vault has one, else the current vault; next come the admin and current markers;
			// otherwise the vault oid stored in the row's own vault column.
			if (localColumn.isXpathvaultfk()) {
				if (null != currentVault.getOwner()) {
					xVault = Integer.valueOf((int) (currentVault.getOwner().getOid()));
				} else {
					xVault = Integer.valueOf((int) (currentVault.getOid()));
				}
			} else if (xVaultColumn.equals(OrderedWrappedStatement.SET_ToAdminVaultOID)) {
				xVault = Integer.valueOf((int) (DBSchemaUtils.ADMIN_VAULT.getOid()));
			} else if (xVaultColumn.equals(OrderedWrappedStatement.SET_ToCurrentVaultOID)) {
				xVault = Integer.valueOf((int) (currentVault.getOid()));
			} else {
				xVault = (Integer) row.get(xVaultColumn);
			}
			this.stmtSelectRow.setInt(2, xVault.intValue());
			rowRecipeForLogging.add(xVault);

			Integer replacementOid = oid;
			// cOidNothing is kept without a lookup; any other oid needs a row in the map table, or
			// the whole row is excluded by returning false, which leaves later columns
			// unprocessed.
			if (oid.intValue() != DBSchemaUtils.cOidNothing) {
				ResultSet rs = null;
				try {
					rs = this.stmtSelectRow.executeQuery();
					if (rs.next()) {
						replacementOid = Integer.valueOf(rs.getInt(1));
					} else {
						return false;
					}
				} finally {
					DBSchemaUtils.safeClose(rs);
				}
			}
			// Overwrites the previous row's value for this column, so each included row binds its
			// own mapped oids.
			this.replacementOids.put(localColumn, replacementOid);
		}
		return true;
	}

	@Override
	public void executeTransaction() throws Exception {
		// Runs the insert immediately, without batching, which is why completeTransations has
		// nothing to do.
		this.stmtInsertRow.execute();
	}

	@Override
	public void completeTransations() throws Exception {
		// nothing
	}

	@Override
	public void close() throws Exception {
		DBSchemaUtils.safeClose(this.stmtSelectRow);
		DBSchemaUtils.safeClose(this.stmtInsertRow);
	}

}
