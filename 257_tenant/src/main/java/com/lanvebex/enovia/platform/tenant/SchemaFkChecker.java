/*
 * Reports reference columns whose values point at rows missing from the referenced table, and
 * builds statements that repair them. mxMain reads the options, chooses the vaults to check, and
 * walks every ADMIN or LATTICE table in the schema definition. For each referencing column it runs
 * one query per vault and prints every dangling row, keyed by its primary key. It also collects
 * one repair statement per row: an insert that recreates a missing OID-table row, or an update
 * that sets the reference to 1. The statements are printed at the end and are executed only when
 * the repair option is set.
 */
package com.lanvebex.enovia.platform.tenant;

import com.lanvebex.enovia.platform.tenant.shared.SchemaDefinition;
import com.lanvebex.platform.VaultInfo;
import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;

import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.util.MatrixException;
import matrix.util.StdArgs;
import matrix.util.StringList;

/**
 * Checks the reference column (foreign key) in schema and indicates if a column
 * value is referencing rows that has been deleted.
 *
 */
public class SchemaFkChecker {
    /**
     * Connection and context are only assigned in mxMain, so these fields hold nothing until a run
     * starts.
     */
    Connection _conn;
    Context _context;
    private SchemaDefinition _dbSchema;
    /**
     * The option spec is static, built once by the static block and shared by every instance; all
     * four options are declared as not required.
     */
    static StdArgs ARG_SPEC = new StdArgs(SchemaFkChecker.class);
    static {
        ARG_SPEC.addStringList("vault", "Vault name(s)", false);
        ARG_SPEC.addStringList("table", "table name(s)", false);
        ARG_SPEC.addString("output", "Path to report file", false);
        ARG_SPEC.addBoolean("repair", "Execute the repair script", false);
    }

    /**
     * Returns the list of vaults
     */
    public static List<VaultInfo> getAllVaults(Context context) throws MatrixException {
        return VaultInfo.getAllVaults(context, false);
    }

    /**
     * Reads each key column as a string in the order of pks, so the result lines up index by index
     * with the key list; both the report line and the repair WHERE clause depend on that order.
     */
    public static List<String> getColumnValues(ResultSet rs, List<Column> pks)
            throws SQLException {
        List<String> ret = new ArrayList<>();
        for (Column column : pks) {
            ret.add(rs.getString(column.getName()));
        }

        return ret;
    }

    @SuppressWarnings("deprecation")
    public void mxMain(Context context, @JPOJDBCConnection Connection conn, String... args)
            throws Exception {
        _conn = conn;
        // When argument processing reports false, the run stops before any schema or report work.
        if (!ARG_SPEC.process(args))
            return;
        _dbSchema = new SchemaDefinition(context);
        _context = context;
        List<VaultInfo> vaults = getAllVaults(context);
        StringList vaultNames = ARG_SPEC.getValueList("vault", "____DEFAULT___STRING____!!!!@@@");
        // A non-empty vault option keeps only vaults whose names match exactly; names that match
        // no vault are dropped without notice.
        if (vaultNames != null && vaultNames.size() > 0) {
            List<VaultInfo> tmp = new ArrayList<>();
            for (VaultInfo vaultInfo : vaults) {
                if (vaultNames.contains(vaultInfo.getName())) {
                    tmp.add(vaultInfo);
                }
            }
            vaults = tmp;
        }
        String filePath = (String) ARG_SPEC.getValue("output", null);
        // Naming a report file creates or truncates it; otherwise output goes to standard output,
        // which is never closed here.
        PrintStream ps = filePath != null
                ? new PrintStream(new File(filePath))
                : System.out;
        if (filePath != null)
            System.out.println("Output: " + filePath);
        // Orders tables by name with String.compareTo, which is case-sensitive, so upper-case
        // names sort before lower-case ones.
        Collections.sort(_dbSchema.getAllTables(), new Comparator<Table>() {

            @Override
            public int compare(Table o1, Table o2) {
                return o1.getName().compareTo(o2.getName());

            }
        });
        boolean repair = (Boolean) ARG_SPEC.getValue("repair", false);
        StringList tableNames = ARG_SPEC.getValueList("table", "____DEFAULT___STRING____!!!!@@@");
        // A set holds the repair statements, so rows that point at the same missing OID yield a
        // single insert; the output order is whatever the HashSet iterates.
        Set<String> repairSql = new HashSet<>();
        for (Table table : _dbSchema.getAllTables()) {
            // With a non-empty table option, only tables whose names match exactly are checked.
            if (tableNames != null && tableNames.size() > 0) {
                if (!tableNames.contains(table.getName()))
                    continue;
            }
            List<VaultInfo> vaultList;
            // ADMIN tables are always checked in SchemaDefinition.ADMIN_VAULTS, whatever the vault
            // option says; LATTICE tables use the filtered vault list, and every other type is
            // skipped.
            switch (table.getType()) {
                case ADMIN:
                    vaultList = SchemaDefinition.ADMIN_VAULTS;
                    break;
                case LATTICE:
                    vaultList = vaults;
                    break;
                default:
                    continue;
            }
            List<Column> primaryKeys = SchemaDefinition.getPrimaryColumns(table);
            // Comma-joined key names, such as "id,ver", are used only to label the report lines.
            String primaryKeyStr = String
                    .join(",",
                            primaryKeys.stream().map(p -> p.getName())
                                    .collect(Collectors.toList()));
            for (VaultInfo vaultInfo : vaultList) {
                for (Column column : table.getColumn()) {
                    // Only plain references are checked: the column must name a referenced table
                    // and must have no co-reference column.
                    if (column.getRefTable() != null && column.getCoRefColumn() == null) {
                        // For column c that refers to table R and column r, the query selects from
                        // the vault's table t1 every row where t1.c has no match in R (the
                        // correlated subquery returns rows only when R.r = t1.c). Values that are
                        // null, 0 or 1 are excluded and never reported.
                        String q = String.format(
                                "select %s from %s t1 where t1.%s not in (select %s from %s where t1.%s = %s) "
                                        + "and t1.%s is not null and t1.%s != 1 and t1.%s != 0",
                                getSelectElements(table, column, primaryKeys),
                                vaultInfo.getTableName(table), column.getName(),
                                column.getRefColumn(),
                                vaultInfo
                                        .getTableName(_dbSchema
                                                .findTableByName(column.getRefTable())),
                                column.getName(), column.getRefColumn(),
                                column.getName(), column.getName(), column.getName());
                        context.printTrace("SQL", q);
                        Statement stmt;
                        ResultSet rs;
                        try (Statement ostmt = conn.createStatement();) {
                            stmt = ostmt;
                            try (ResultSet trs = stmt.executeQuery(q);) {
                                rs = trs;
                                boolean first = true;
                                while (rs.next()) {
                                    // The table and column header, and the query itself, are
                                    // printed once per vault and column, and only when at least
                                    // one dangling row exists.
                                    if (first) {
                                        first = false;
                                        ps.println("Table: " + vaultInfo.getTableName(table)
                                                + " Column : " + column.getName());
                                        ps.println(q);
                                    }
                                    ps.println(String.format(
                                            "%s column is missing for row identified with (%s): %s",
                                            column.getName(), primaryKeyStr,
                                            String.join(",", getColumnValues(rs, primaryKeys))));
                                    Table colMissingTable = _dbSchema
                                            .findTableByName(column.getRefTable());
                                    int colMissingValue = rs.getInt(column.getName());
                                    // When the referenced table is an OID table, the repair
                                    // inserts the missing value with the row's tenant column as
                                    // tenant id, or 1 if the table is not tenant-enabled. For
                                    // example, value 42 in tenant 7 gives "insert into ...
                                    // values(42,1,7);".
                                    if (_dbSchema.isOidTable(colMissingTable)) {
                                        // recreate the missing oid row
                                        int tenantId = table.isTenantEnabled()
                                                ? rs.getInt(table.getTenantColumn())
                                                : 1;
                                        repairSql.add(String.format("insert into %s values(%d,1,%d);",
                                                        vaultInfo.getTableName(colMissingTable),
                                                        colMissingValue, tenantId));
                                    } else {
                                        // point the dangling reference to 1
                                        String where = "";
                                        Iterator<String> values = getColumnValues(rs, primaryKeys)
                                                .iterator();
                                        for (Column pk : primaryKeys) {
                                            if (!where.isEmpty())
                                                where += " and ";
                                            where += pk.getName() + "=" + values.next();
                                        }

                                        repairSql.add(
                                                String.format("update %s set %s=1 where %s;",
                                                        vaultInfo.getTableName(table),
                                                        column.getName(), where));
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        // Each statement is always printed. With repair set, each one runs on its own Statement; a
        // failure prints its message and the loop goes on to the next statement.
        if (!repairSql.isEmpty()) {
            ps.println("\nRepair SQL Statements\n\n");
            for (String sql : repairSql) {
                ps.println(sql);
                if (repair) {
                    try {
                        Statement stmt;
                        try (Statement ostmt = conn.createStatement()) {
                            stmt = ostmt;
                            stmt.execute(sql);
                        }
                    } catch (SQLException e) {
                        ps.println(e.getMessage());
                    }
                }
            }

        }
        // Only a stream opened for a report file is closed, so standard output stays usable.
        if (filePath != null)
            ps.close();
    }

    /**
     * Builds the t1-prefixed select list from the key columns, the tenant column if the table is
     * tenant-enabled, and the checked column. The set removes a column that is both key and
     * reference, and it leaves the list order unspecified. Each column read later by name appears
     * in this list.
     */
    private String getSelectElements(Table table, Column column, List<Column> primaryKeys) {
        Set<String> collist = primaryKeys.stream().map(p -> p.getName())
                .collect(Collectors.toSet());
        if (table.isTenantEnabled())
            collist.add(table.getTenantColumn());
        collist.add(column.getName());
        return collist.stream().map(s -> "t1." + s).collect(Collectors.joining(","));
    }

}
