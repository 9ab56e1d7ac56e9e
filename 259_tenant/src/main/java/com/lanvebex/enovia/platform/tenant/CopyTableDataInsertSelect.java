/*
 * Builds and runs a per-row insert into the target vault's table. Plain columns are bound as
 * parameters, and each oid column is translated through a join on the oid map table. The bind
 * order is kept in bindValueColumnList, which OrderedWrappedStatement uses to fill the statement
 * for each row. The delegate replaces marker columns with vault oids. Rows run unbatched through
 * BatchableStatement, which commits every 1000 rows and once more on completeTransations.
 */
package com.lanvebex.enovia.platform.tenant;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CopyTableDataInsertSelect implements MoveTenant.SelectCopyTableMethod {
	/**
	 * Bind order: plain columns in table order first, then, for each oid column, the column itself
	 * (for FromOid) followed by its latitude source (a real column or a marker).
	 */
	private final List<Column> bindValueColumnList = new ArrayList<Column>();
	private final ConnectionEndpoint connEndpoint;
	private final Table oidMapTable;
	private final VaultPair vaults;
	private final String insertSql;
	private final PreparedStatement stmtInsertRow;
	private final OrderedWrappedStatement insertHelper;
    private final BatchableStatement batchedInsert;

	/**
	 * clearValueOnTransfer takes priority; the three marker columns are resolved to vault oids;
	 * every other column uses the default handling.
	 */
	private SimpleWrappedStatement.Delegate insertDelegate = new SimpleWrappedStatement.Delegate() {

		@Override
		public Integer handleIntColumn(Column col, Integer value,
				SimpleWrappedStatement handler) throws Exception {
			Integer newVal;
			if (connEndpoint.getDBSchema().clearValueOnTransfer(col)) {
				newVal = DBSchemaUtils.cOidNothing;
			} else if (col.equals(OrderedWrappedStatement.SET_ToAdminVaultOID)) {
				newVal = (int) DBSchemaUtils.ADMIN_VAULT.getOid();
			} else if (col.equals(OrderedWrappedStatement.SET_ToCurrentVaultOID)) {
				newVal = (int) vaults.getFromVault().getOid();
			} else if (col.equals(OrderedWrappedStatement.SET_ToCrossVaultOID)) {
				// For a cross-vault reference, the latitude is the source vault owner's oid when
				// there is one, otherwise the source vault's oid.
				if (vaults.getFromVault().getOwner() != null) {
					newVal = (int) vaults.getFromVault().getOwner().getOid();
				} else {
					newVal = (int) vaults.getFromVault().getOid();
				}
			} else {
				newVal = super.handleIntColumn(col, value, handler);
			}
			return newVal;
		}

		@Override
		public String handleStringColumn(Column col, String value,
				SimpleWrappedStatement handler) throws Exception {
			String newVal;
			// Adds nothing to the default string handling; it exists as a point for overriding.
			newVal = super.handleStringColumn(col, value, handler);
			return newVal;
		}

	};

	public CopyTableDataInsertSelect(final ConnectionEndpoint connectionEndpoint,
			final Table oidTable, final Table table,
			final VaultPair vaults) throws Exception {
		super();
		this.connEndpoint = connectionEndpoint;
		this.oidMapTable = oidTable;
		this.vaults = vaults;

		// The SQL is built first because it also fills bindValueColumnList. newWrappedStatement
		// must run after prepareStatement because it reads stmtInsertRow.
		insertSql = prepareMappedInsertStatement(table, vaults.getToVault());
		stmtInsertRow = this.connEndpoint.getConnection().prepareStatement(
				insertSql);
		this.insertHelper = newWrappedStatement(vaults);
		this.insertHelper.setDelegate(insertDelegate);
		this.batchedInsert = new BatchableStatement(this.connEndpoint.getConnection(), stmtInsertRow);
		// Unbatched, so each row runs executeUpdate at once, and commits still happen every 1000
		// rows.
		this.batchedInsert.setBatched(false);
	}

	protected OrderedWrappedStatement newWrappedStatement(
			final VaultPair vaults) {
		return new OrderedWrappedStatement(bindValueColumnList, stmtInsertRow);
	}

	@Override
	public SimpleWrappedStatement.Delegate getInsertDelegate() {
		return insertDelegate;
	}

	@Override
	public void setInsertDelegate(
			SimpleWrappedStatement.Delegate insertDelegate) {
		// Keeps the helper's delegate in step with the field.
		this.insertDelegate = insertDelegate;
		this.insertHelper.setDelegate(insertDelegate);
	}

	@Override
	public String[] getSqlForLogging() {
		return new String[] { insertSql };
	}

	@Override
	public List<Column> getBoundColumnsForLogging() {
		return bindValueColumnList;
	}

	@Override
	public boolean fillTransaction(VaultInfo sourceVault,
			Map<Column, Object> values, List<Object> debugOut) throws Exception {
		// A false result makes AsyncInsertStatement skip executing the row.
		return insertHelper.populateStatement(values, debugOut);
	}

	@Override
	public void executeTransaction() throws Exception {
		batchedInsert.executeStatement();
	}

	@Override
	public void completeTransations() throws Exception {
		// Commits rows inserted since the last periodic commit.
		batchedInsert.forceCommit();
	}

	@Override
	public void close() throws Exception {
		DBSchemaUtils.safeClose(stmtInsertRow);
	}

	protected String prepareMappedInsertStatement(Table table,
			VaultInfo toVault) throws Exception {
		char tableRef = 'A';
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("insert into ").append(toVault.getTableName(table))
				.append("(");
		String sep = "";
		StringBuilder selectSql = new StringBuilder();
		selectSql.append(" select ");
		String selectSep = "";
		StringBuilder fromSql = new StringBuilder();
		fromSql.append("");
		String fromSep = " from ";
		StringBuilder whereSql = new StringBuilder();
		whereSql.append("");
		String whereSep = " where ";
		List<Column> oidMapColunms = new ArrayList<Column>();

		for (Column col : table.getColumn()) {
			sqlBuilder.append(sep).append(col.getName());
			sep = ",";
			if (col.getType().equals(DataType.INT)) {
				// A column named mxsite, in any letter case, is mapped like an oid column unless
				// it is the tenant column.
				boolean isTenantColumn = col.getName().equalsIgnoreCase("mxsite");
				if (table.isTenantEnabled()) {
					Column tenantCol = DBSchemaUtils.findTenantColumn(table);
					if (col.equals(tenantCol)) {
						// The tenant column gets the target tenant oid as a literal, so it adds no
						// bind value.
						selectSql.append(selectSep).append(Long.toString(this.connEndpoint.getTenant().getOid()));
						selectSep = ",";
						continue;
					}
				}
				// For the first oid column this adds "A.ToOid" to the select and the oid map table
				// aliased A to the from clause, with two placeholders in the where clause.
				if (TableOidHandler.NORMAL_TABLE_HANDLER.isOidColumn(col) || isTenantColumn) {
					selectSql.append(selectSep).append(tableRef).append(".")
							.append(OidMapTable.OidMapColumn.ToOid);

					fromSql.append(fromSep).append(oidMapTable.getName())
							.append(" ").append(tableRef);
					
					whereSql.append(String.format("%s %s.%s = ? ", whereSep,
							tableRef, OidMapTable.OidMapColumn.FromOid));
					oidMapColunms.add(col);
					
					whereSql.append(String.format(" and %s.%s = ? ", tableRef,
							OidMapTable.OidMapColumn.FromLat));
					// Latitude source in priority order: xpathvaultfk, then the co-ref column's
					// own value, then the current-vault marker for lx reference tables, otherwise
					// the admin-vault marker.
					Column toAdd = OrderedWrappedStatement.SET_ToAdminVaultOID;
					if (col.isXpathvaultfk()) {
						toAdd = OrderedWrappedStatement.SET_ToCrossVaultOID;
					} else if (col.getCoRefColumn() != null
							&& !col.getCoRefColumn().isEmpty()) {
						toAdd = DBSchemaUtils.findTableColumnByName(table,
								col.getCoRefColumn());
					} else if (col.getRefTable() != null
							&& !col.getRefTable().isEmpty()
							&& col.getRefTable().toLowerCase().startsWith("lx")) {
						// If this is a "lx" field (not language table but
						// language-esq) we always want the same latitude
						toAdd = OrderedWrappedStatement.SET_ToCurrentVaultOID;
					}

					oidMapColunms.add(toAdd);
					tableRef++;
					selectSep = ",";
					fromSep = ",";
					whereSep = " and ";
					continue;
				}
			}
			// Each plain column becomes one placeholder, bound from the row's value.
			selectSql.append(selectSep).append("?");
			selectSep = ",";
			bindValueColumnList.add(col);
		}

		// Setup the oid table selects at the end
		bindValueColumnList.addAll( oidMapColunms );

		// The oid pairs come after the plain columns because the select placeholders come before
		// the where placeholders in the SQL.
		sqlBuilder.append(") ");
		// Without oid columns there is nothing to join, so the values are inserted as a single
		// row.
		if (fromSql.length() == 0) {
			// No oid columns to join: insert the bound values directly
			sqlBuilder.append("values (")
					.append(selectSql.substring(" select ".length())).append(")");
		} else {
			// Example: columns (name, owner) give "insert into T(name,owner) select ?,A.ToOid from
			// <oidmap> A where A.FromOid = ? and A.FromLat = ?". If there is no matching map row,
			// nothing is inserted.
			sqlBuilder.append(selectSql.toString());
			sqlBuilder.append(fromSql.toString()).append(" ")
					.append(whereSql.toString());
		}

		return sqlBuilder.toString();
	}

}
