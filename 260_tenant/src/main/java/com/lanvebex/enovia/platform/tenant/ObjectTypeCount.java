package com.lanvebex.enovia.platform.tenant;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class ObjectTypeCount
{
    /**
     * Used as the tenant column of the global query so both report modes produce the same map
     * shape; the printer drops this key and prints no tenant column.
     */
    private static final String GLOBAL_MARKER = "<<---GLOBAL--->>";

    /**
     * static program arguments
     */
    static StdArgs STD_ARGS = new StdArgs(ObjectTypeCount.class);

    // option definition
    static
    {
        STD_ARGS.addBoolean("byTenant", "Create a per-tenant report", false);
    }

    /**
     * Connection to the database
     */
    @JPOJDBCConnection
    Connection _conn;

    /**
     * @eduIgnore Main entry point. Accepts program arguments as described in
     *            the STD_ARGS static member. Iterate on all the vaults and
     *            print the result on the console.
     * @param context
     * @param args
     * @throws Exception
     */
    public void mxMain(Context context, String... args) throws Exception
    {
        //program arguments handling
        if (!STD_ARGS.process(args))
        {
            // When argument processing fails, nothing is queried or printed.
            return;
        }

        DBSchemaUtils utils = new DBSchemaUtils(context, TableSkipControl.ForCopyAndMove); //schema utilities
        boolean byTenant = STD_ARGS.getValue("byTenant", false); // program option
        Map<String, Map<String, Integer>> consolidateReport = new HashMap<String, Map<String, Integer>>(); //Report to print

        //for all the vaults, process report
        for (VaultInfo vi : VaultInfo.getAllVaults(context))
        {
            // Each vault is queried separately, and consolidate sums the counts, so a type present
            // in several vaults appears once with its total.
            consolidate(consolidateReport, doReport(context, vi, byTenant, "busType", utils.findTableByName("lxBO_%s"), utils.findTableByName("mxBusType"))); //for objects
            // Plain and lxDRO relationships read names from the same mxRelType table; the report
            // type prefix is what keeps their counts apart.
            consolidate(consolidateReport, doReport(context, vi, byTenant, "relType", utils.findTableByName("lxRO_%s"), utils.findTableByName("mxRelType"))); //for relationships
            consolidate(consolidateReport, doReport(context, vi, byTenant, "dRelType", utils.findTableByName("lxDRO_%s"), utils.findTableByName("mxRelType"))); //for lxDRO relationships
        }

        //print result on the console
        consolidateReport.entrySet().stream().forEach(repLine -> {
            // The key already holds "reportType,typeName"; outer lines come in HashMap order, with
            // only tenants sorted within a type.
            String reportLine = repLine.getKey();
            repLine.getValue().entrySet().stream().sorted((e1, e2) -> e1.getKey().compareTo(e2.getKey())).forEach(entry -> {
                String line = reportLine;
                // A global line reads "busType,<type>,42", and a per-tenant line reads
                // "busType,<type>,<tenant>,42".
                if (!entry.getKey().equals(GLOBAL_MARKER)) {
                    line += "," + entry.getKey(); //tenant
                }
                line += "," + entry.getValue(); //count
                System.out.println(line);
            });
        });
    }

    /**
     * Adds the counts of newData into target
     *
     * @eduIgnore
     * @param target
     * @param newData
     */
    private void consolidate(Map<String, Map<String, Integer>> target, Map<String, Map<String, Integer>> newData)
    {
        newData.entrySet().stream().forEach(typeEntry -> {
            String type = typeEntry.getKey();
            // Creating the inner map on first sight lets vaults add types the target has not seen
            // yet.
            if (!target.containsKey(type))
            {
                target.put(type, new HashMap<>());
            }
            Map<String, Integer> allEntry = target.get(type);
            Map<String, Integer> currEntry = target.get(type);

            typeEntry.getValue().entrySet().stream().forEach(tenantEntry -> {
                String key = tenantEntry.getKey();
                // A tenant first seen in this vault starts at zero, so the line below always has a
                // value to add to.
                if (!allEntry.containsKey(key))
                {
                    allEntry.put(key, 0);
                }
                // Counts add up across vaults, for example 3 in one vault plus 5 in another gives
                // 8.
                allEntry.put(key, allEntry.get(key) + tenantEntry.getValue());
            });

        });

    }

    /**
     * @eduIgnore Fill up the map
     *            {<reporttype,typename>,<tenant>,<count>}
     * @param context
     * @param type
     * @param sql
     * @return
     * @throws SQLException
     * @throws MatrixException
     */
    private Map<String, Map<String, Integer>> procesData(Context context, String type, String sql) throws SQLException, MatrixException
    {
        context.printTrace("SQL", sql);
        java.sql.Statement stmt = _conn.createStatement();
        ResultSet rst = stmt.executeQuery(sql);
        Map<String, Map<String, Integer>> theData = new HashMap<String, Map<String, Integer>>();
        while (rst.next())
        {
            Integer count = rst.getInt("count");
            // Prefixing the report type keeps a name shared by a business type and a relationship
            // type from merging, for example "busType,X" and "relType,X".
            String key = type + "," + rst.getString("typeName");
            String tenant = rst.getString("tenantName");
            if (!theData.containsKey(key))
            {
                theData.put(key, new HashMap<String, Integer>());
            }
            // The GROUP BY in both queries yields one row per type and tenant, so this put never
            // replaces a count within one query.
            theData.get(key).put(tenant, count);
        }
        return theData;
    }

    /**
     * @eduIgnore Call the right report creation method
     * @param context
     * @param vi
     * @param byTenant
     * @param reportType
     * @param typeTable
     * @param idTable
     * @throws Exception
     */
    private Map<String, Map<String, Integer>> doReport(Context context, VaultInfo vi, boolean byTenant, String reportType, Table typeTable, Table idTable) throws Exception
    {
        // Both branches return the same nested map: report key, then tenant or marker, then count.
        return !byTenant ? doReportGlobal(context, vi, reportType, typeTable, idTable) : doReportByTenant(context, vi, reportType, typeTable, idTable);
    }

    /**
     * @eduIgnore Do per tenant report
     * @param context
     * @param vi
     * @param reportType
     * @param typeTable
     * @param idTable
     * @throws SQLException
     * @throws MatrixException
     */
    private Map<String, Map<String, Integer>> doReportByTenant(Context context, VaultInfo vi, String reportType, Table typeTable, Table idTable) throws SQLException, MatrixException
    {
        // The inner joins count only rows whose lxType and lxTenant match an existing type and
        // tenant row.
        String sql = String.format("select count(d.lxOid) as count,t.mxName as typeName, n.mxName as tenantName" + " from %s d,%s t, mxTenant n" + " where d.lxType = t.mxOid and d.lxTenant =n.mxOid" + " group by t.mxName, n.mxName", vi.getTableName(typeTable), vi.getTableName(idTable));
        return procesData(context, reportType, sql);
    }

    /**
     * @eduIgnore Do global report
     * @param context
     * @param vi
     * @param reportType
     * @param typeTable
     * @param idTable
     * @throws SQLException
     * @throws MatrixException
     */
    private Map<String, Map<String, Integer>> doReportGlobal(Context context, VaultInfo vi, String reportType, Table typeTable, Table idTable) throws SQLException, MatrixException
    {
        // The marker is written into the SQL as a string literal, so every row's tenantName equals
        // GLOBAL_MARKER.
        String sql = String.format("select count(d.lxOid) as count,t.mxName as typeName, '%s' as tenantName" + " from %s d,%s t " +" where d.lxType = t.mxOid group by t.mxName",GLOBAL_MARKER, vi.getTableName(typeTable), vi.getTableName(idTable));
        return procesData(context, reportType, sql);
    }

}
