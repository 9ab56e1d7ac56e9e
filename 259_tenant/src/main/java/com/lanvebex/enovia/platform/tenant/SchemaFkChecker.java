/*
 * Reports rows whose reference columns point at no row in the referenced table, checking every
 * vault. After loading the schema with the copy-and-move skip rules, it sorts tables by name,
 * pairs admin tables with the admin vaults and lattice tables with all vaults, and runs one query
 * per vault, table and reference column. Each offending row is printed by its primary-key values,
 * under a header shown once per column.
 */
package com.lanvebex.enovia.platform.tenant;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;

public  class SchemaFkChecker  extends TenantAction {

    /**
     * No code here assigns it; mxMain needs it set before running.
     */
    @JPOJDBCConnection
    Connection _conn;

    /**
     * Both lookup hooks return fixed values, 0 and null; mxMain calls neither.
     */
    @Override
    public int findMappedOid(VaultInfo newVaultInfo, int oid) throws Exception {
        return 0;
    }

    @Override
    public VaultInfo findVaultById(int oid) {
        return null;
    }

    public void mxMain(Context ctx, String ...args) throws Exception {
        initSchema(ctx, TableSkipControl.ForCopyAndMove);

        List<VaultInfo> allVaults = DBSchemaUtils.getAllVaults(ctx);
        Collections.sort(_dbSchema.getTables(), new Comparator<Table>(){
            @Override
            public int compare(Table t1, Table t2) {
                return t1.getName().compareTo(t2.getName());
            }});

        for (Table table : _dbSchema.getTables()) {
            List<VaultInfo> vaults = null;
            switch (table.getType()) {
                case ADMIN:
                    vaults = DBSchemaUtils.ADMIN_VAULTS;
                    break;
                case LATTICE:
                    vaults = allVaults;
                    break;
                default:
                    System.out.println("Skipping unsoprted table: " + table.getName() + " Type: " + table.getType());
                    continue;
            }

            for (VaultInfo vault : vaults) {
                System.out.println("Examing Table: " + vault.getTableName(table));
                for (Column col : table.getColumn()) {
                    if (col.getRefTable() == null
                            || col.getCoRefColumn() != null) {
                        continue;
                    }
                    // Rows whose reference is neither null, 0, 1 nor present in the referenced table
                    StringBuilder sb = new StringBuilder();
                    // The correlated subquery looks the value up in the referenced table of the
                    // same vault; for example a value of 42 with no referenced row holding 42 is
                    // reported, while 0, 1 and NULL never are.
                    sb.append("select ").append(DBSchemaUtils.buildSelectForPk(table, "t1"))
                            .append(" from ").append(vault.getTableName(table)).append(" t1 ")
                            .append("where t1.").append(col.getName()).append(" not in (")
                            .append("select ").append(col.getRefColumn())
                            .append(" from ").append(vault.getTableName(_dbSchema.findTableByName(col.getRefTable())))
                            .append(" where t1.").append(col.getName())
                            .append(" = ").append(col.getRefColumn()).append(") ")
                            .append("and t1.").append(col.getName()).append(" is not null and ")
                            .append("t1.").append(col.getName()).append(" != 1 and ")
                            .append("t1.").append(col.getName()).append(" != 0");

                    String sql = sb.toString();
                    _context.printTrace("SQL", sql);
                    // Statement and result set are closed after each query by try-with-resources.
                    try (Statement smt = _conn.createStatement();
                         ResultSet rs = smt.executeQuery(sql)) {
                        // Header and SQL print only before the first bad row, so columns without
                        // bad rows produce just the Examing line.
                        boolean showedHeader = false;
                        while (rs.next()) {
                            if (!showedHeader) {
                                showedHeader = true;
                                System.out.println("Table: " + vault.getTableName(table) + " Column : " + col.getName() );
                                System.out.println(sql);
                            }
                            System.out.println("Bad Row: " + DBSchemaUtils.makeString(
                                DBSchemaUtils.getColumnValues(rs, DBSchemaUtils.getPrimaryColumns(table))
                            ));

                        }
                    }
                }
            }
        }
    }

}
