package com.lanvebex.enovia.platform.tenant;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CopyLocalDataInsert implements MoveTenant.CopyTableMethod {
    private final ConnectionEndpoint connEndpoint;
    private final Table oidMapTable;
    private final VaultPair vaults;

    private final String insertSql;
    private final PreparedStatement stmtInsertRow;
   
    private int rowsMoved = 0;

    public CopyLocalDataInsert(final ConnectionEndpoint connectionEndpoint, final Table oidTable, final Table table,
            final VaultPair vaults, String query) throws Exception {
        super();
        this.connEndpoint = connectionEndpoint;
        this.oidMapTable = oidTable;
        this.vaults = vaults;

        insertSql = prepareMappedInsertStatement(table, vaults.getToVault(), query);
        stmtInsertRow = this.connEndpoint.getConnection().prepareStatement(insertSql);
    }

    @Override
    public String[] getSqlForLogging() {
        return new String[] { insertSql };
    }

    @Override
    public void executeTransaction() throws Exception {
        rowsMoved += stmtInsertRow.executeUpdate();
    }

    public int getRowsMoved() {
        return rowsMoved;
    }

    @Override
    public void close() throws Exception {
        DBSchemaUtils.safeClose(stmtInsertRow);

    }

    protected String prepareMappedInsertStatement(Table table, VaultInfo toVault, String query)
            throws Exception {
        // Each oid column joins its own copy of the oid map table, aliased B, C, D and so on; A is
        // the source query.
        char tableRef = 'B'; // Note: A is reserved for the query
        Map<String, Character> oidAliases = new HashMap<>();
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("insert into ").append(toVault.getTableName(table)).append("(");
        String sep = "";
        StringBuilder selectSql = new StringBuilder();
        selectSql.append(" select ");
        String selectSep = "";
        StringBuilder fromSql = new StringBuilder();
        // The caller's query becomes the derived table A, whose columns are copied by name.
        fromSql.append(String.format(" from (%s) %s", query, "A"));
        String fromSep = ",";
        StringBuilder whereSql = new StringBuilder();
        whereSql.append("");
        String whereOrAnd = " where ";
        for (Column col : table.getColumn()) {
            sqlBuilder.append(sep).append(col.getName());
            sep = ",";
            if (col.getType().equals(DataType.INT)) {
                boolean isMxsite = col.getName().equalsIgnoreCase("mxsite");
                if (table.isTenantEnabled()) {
                    Column tenantCol = DBSchemaUtils.findTenantColumn(table);
                    if (col.equals(tenantCol)) {
                        // The tenant column gets the target tenant's oid as a literal instead of
                        // the source value.
                        selectSql.append(selectSep).append(Long.toString(this.connEndpoint.getTenant().getOid()));
                        selectSep = ",";
                        continue;
                    }
                }
                // Oid columns and mxsite are swapped for the mapped ToOid found through an oid map
                // join on FromOid.
                if (TableOidHandler.NORMAL_TABLE_HANDLER.isOidColumn(col) || isMxsite) {
                    selectSql.append(selectSep).append(tableRef).append(".")
                            .append(OidMapTable.OidMapColumn.ToOid);
                    fromSql.append(fromSep).append(oidMapTable.getName()).append(" ").append(tableRef);
                    whereSql.append(String.format("%s %s.%s = A.%s ", whereOrAnd, tableRef,
                            OidMapTable.OidMapColumn.FromOid, col.getName()));
                    // The latitude defaults to 1 unless a co-ref column, an "lx" reference table or
                    // xpathvaultfk determines it.
                    String fromLat = Integer.toString(1);
                    if( col.getCoRefColumn() != null && !col.getCoRefColumn().isEmpty()) {
                        Column col2 = DBSchemaUtils.findTableColumnByName(table, col.getCoRefColumn());
                        // With a co-ref column the latitude comes from that column of the same
                        // source row.
                        fromLat = "A."+col2.getName();
                    } else if( col.getRefTable() != null && !col.getRefTable().isEmpty() && col.getRefTable().toLowerCase().startsWith("lx")){
                        // If this is a "lx" field (not language table but language-esq) we always want the same latitude
                        fromLat = Long.toString(this.vaults.getFromVault().getOid());
                    } else if (col.isXpathvaultfk()) {
                        // is xpathvaultfk is true, the fk for the vault will be filled in with either source vault owner or source vault
                        if (this.vaults.getFromVault().getOwner() != null) {
                            // A vault with an owner uses the owner's oid as the latitude,
                            // otherwise the source vault's own oid.
                            fromLat = Long.toString(this.vaults.getFromVault().getOwner().getOid());
                        } else {
                            fromLat = Long.toString(this.vaults.getFromVault().getOid());
                        }
                    }
                    // FromLat is matched too, so an oid is mapped only within its latitude.
                    whereSql.append(String.format(" and %s.%s = %s ", tableRef,
                            OidMapTable.OidMapColumn.FromLat, fromLat));

                    oidAliases.put(col.getName(), tableRef);
                    // Moves to the next alias letter; 'B' + 1 is 'C'.
                    tableRef++;
                    selectSep = ",";
                    fromSep = ",";
                    whereOrAnd = " and ";
                    continue;
                }
            }
            selectSql.append(selectSep).append("A." + col.getName());
            selectSep = ",";
        }

        // Only the OID primary columns get a clause: a row is copied if at least one of them is set to
        // neither the invalid nor the nothing oid and maps to a different oid.
        List<Column> primaryFields = DBSchemaUtils.getPrimaryColumns(table);
        if (primaryFields.size() > 0) {
            StringBuilder primarySql = new StringBuilder();
            String sqlOr = "";
            // Each primary column is paired with the alias of the join made for it in the column loop.
            for (Column col : primaryFields) {
                if (table.isTenantEnabled()) {
                    Column tenantCol = DBSchemaUtils.findTenantColumn(table);
                    if (col.equals(tenantCol)) {
                        continue;
                    }
                }
                // Only integer primary columns that reference a table and have an oid map join are
                // tested; others add no clause.
                Character colRef = oidAliases.get(col.getName());
                if (col.getType() != DataType.INT || col.getRefTable() == null || colRef == null) {
                    continue;
                }
                primarySql.append(String.format(
                            "%s(A.%s != %d AND A.%s != %d AND %s.FromOid!=%s.ToOid)",
                            sqlOr, 
                                col.getName(), DBSchemaUtils.cOidInvalid,
                                col.getName(), DBSchemaUtils.cOidNothing,
                                colRef, colRef
                                ));

                sqlOr = " or ";

            }
            // If every primary column was skipped no clause is added.
            if (primarySql.length() > 0) {
                whereSql.append(whereOrAnd).append("(").append(primarySql).append(")");
                whereOrAnd = " and ";
            }
        }

        sqlBuilder.append(") ").append(selectSql.toString()).append(" ")
                .append(fromSql.toString()).append(" ").append(whereSql.toString());

        return sqlBuilder.toString();
    }

}
