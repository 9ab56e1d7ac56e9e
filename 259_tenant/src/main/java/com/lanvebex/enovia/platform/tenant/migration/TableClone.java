package com.lanvebex.enovia.platform.tenant.migration;

import com.lanvebex.enovia.platform.tenant.DBSchemaUtils;
import com.lanvebex.enovia.platform.tenant.Table;
import com.lanvebex.enovia.platform.tenant.TableSkipControl;
import com.lanvebex.enovia.platform.tenant.TenantAction;
import com.lanvebex.enovia.platform.tenant.VaultInfo;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.db.MQLCommand;

public class TableClone extends TenantAction {

    @JPOJDBCConnection
    Connection _conn;

    /**
     * After cloning, holds the table and vault needed to swap the temp_ copy in under the real
     * name.
     */
    public static class TableCloneHolder {
        private Table _table;
        private VaultInfo _vault;

        public TableCloneHolder(Table t, VaultInfo vault) {
            _table = t;
            _vault = vault;
        }

        public void restore(Context ctx, Connection conn) throws Exception {
            // The live table becomes junk_<name>, then temp_<name> takes its name; this order
            // avoids a clash between the names, and junk_ is left in place.
            // A junk_ table left by an earlier run is dropped first; a failure here is ignored.
            try {
                execSql(ctx, conn, "drop table junk_" + _vault.getTableName(_table));
            } catch (Exception e) {

            }
            execSql(ctx, conn,
                    String.format("alter table %s rename to junk_%s", _vault.getTableName(_table),
                            _vault.getTableName(_table)));
            execSql(ctx, conn,
                    String.format("alter table temp_%s rename to %s", _vault.getTableName(_table),
                            _vault.getTableName(_table)));
        }
    }

    public void mxMain(Context ctx, String... args) throws Exception {
        // Built from _context, while the method parameter ctx is used for all other calls.
        _dbSchema = new DBSchemaUtils(_context, TableSkipControl.ForCopyAndMove, false);

        List<VaultInfo> allVaults = VaultInfo.getAllVaults(ctx);
        List<TableCloneHolder> clones = new ArrayList<>();
        // Name order makes the clone and restore order the same on every run.
        Collections.sort(_dbSchema.getTables(), new Comparator<Table>() {
            @Override
            public int compare(Table o1, Table o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });


        // Views are dropped before the tables under them are renamed.
        deleteViews(ctx, _conn, _dbSchema.getTables(), allVaults);

        // All clones are made first, and the restore pass only runs after every clone succeeds.
        for (Table t : _dbSchema.getTables()) {
            if (_dbSchema.skipTable(t)) {
                continue;
            } // skip unneeded tables

            switch (t.getType()) {
                case LATTICE:
                    for (VaultInfo vlt : allVaults) {
                        clones.add(cloneTable(ctx, _conn, t, vlt));
                    }
                    break;
                case ADMIN:
                    clones.add(cloneTable(ctx, _conn, t, DBSchemaUtils.ADMIN_VAULT));


                    break;
                default:
                    break;
            }
        }
        // restore names
        for (TableCloneHolder h : clones) {
            System.out.println(h._table.getName());
            h.restore(ctx, _conn);
        }
    }

    /**
     * Drop all view tables based on the given tables and vault info
     * @param ctx
     * @param conn
     * @param tables tables
     * @param allVaults vaults
     * @throws Exception
     */
    public static void deleteViews(Context ctx, Connection conn, List<Table> tables, List<VaultInfo> allVaults)
            throws Exception {
        for (Table t : tables) {
            if (!t.isView()) {
                continue;
            }

            switch (t.getType()) {
            case ADMIN: {
                String dropTable = String.format("drop view %s", t.getName());
                // Failures are ignored, so a view that is already missing does not stop the run.
                try {
                    execSql(ctx, conn, dropTable);
                } catch (Exception e) {

                }
                break;
            }
            case LATTICE: {
                for (VaultInfo vi : allVaults) {
                    String dropTable = String.format("drop view %s", vi.getTableName(t));
                    try {
                        execSql(ctx, conn, dropTable);
                    } catch (Exception e) {

                    }
                }
                break;
            }
            default:
                break;
            }

            // Setting mxvers to 0 is done even when the drop fails.
            execSql(ctx, conn, String.format("update mxSchema set mxvers=0 where mxid=%d", t.getId()));
        }
    }

    /**
     * Execute a SQL against the connection
     * @param ctx
     * @param conn
     * @param sql
     * @throws Exception
     */
    private static void execSql(Context ctx, Connection conn, String sql) throws Exception {
        ctx.printTrace("sql", sql);
        try (Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }

    /**
     * Clone the table using SQL from export command
     * @param ctx
     * @param conn
     * @param table
     * @param vaultInfo
     * @throws Exception
     */

    public static TableCloneHolder cloneTable(Context ctx, Connection conn, Table table, VaultInfo vaultInfo)
            throws Exception {
        String export = null;
        // A null vault is treated as the admin vault for the export, but line 732 still calls
        // vaultInfo.getTableName and would throw on null.
        if (vaultInfo == null || vaultInfo == DBSchemaUtils.ADMIN_VAULT) {
            export = MQLCommand.exec(ctx, "print system database table $1 prefix $2",
                    new String[] {table.getName(), "temp"});
        } else {
            export = MQLCommand.exec(ctx, "print system database table $1 prefix $2 vault $3",
                    new String[] {table.getName(), "temp", vaultInfo.getName()});
        }
        // A leftover temp_ table from an earlier run is dropped; a failure here is ignored.
        try {
            execSql(ctx, conn, "drop table temp_" + vaultInfo.getTableName(table));
        } catch (Exception e) {

        }
        // The exported text is run as SQL and creates the temp_ prefixed table.
        execSql(ctx, conn, export);
        return new TableCloneHolder(table, vaultInfo);

    }

    /**
     * Truncate the table for the given vault
     * @param ctx
     * @param conn
     * @param t
     * @param v
     * @throws Exception
     */
    public static void truncateTable(Context ctx, Connection conn, Table t, VaultInfo v) throws Exception {
        String deleteTable = null;
        if (v == null || v == DBSchemaUtils.ADMIN_VAULT) {
            deleteTable = "truncate table " + t.getName();
        } else {
            // Lattice tables are per vault; the vault gives the real table name.
            deleteTable = "truncate table " + v.getTableName(t);
        }
        execSql(ctx, conn, deleteTable);
    }

    @Override
    public int findMappedOid(VaultInfo vault, int oid) throws Exception {
        return 0;
    }

    @Override
    public VaultInfo findVaultById(int _id) {
        return null;
    }

}
