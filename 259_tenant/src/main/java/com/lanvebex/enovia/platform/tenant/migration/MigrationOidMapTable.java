/*
 * Creates and fills a per-tenant database table that maps object ids, with one row per FromOid and
 * FromLat pair holding its ToOid and ToOidTenant. The constructor defines four INT columns and
 * derives the table name from the tenant. It then drops any table of that name, creates a new one
 * with a unique constraint on FromOid and FromLat, and adds an index on FromLat if requested. Rows
 * are written through an InsertHelper, which prepares one insert statement and reuses it for each
 * row; close the helper to release that statement. computeStats runs ANALYZE only when the index
 * was built.
 */
package com.lanvebex.enovia.platform.tenant.migration;

import com.lanvebex.enovia.platform.tenant.Column;
import com.lanvebex.enovia.platform.tenant.DBSchemaUtils;
import com.lanvebex.enovia.platform.tenant.DataType;
import com.lanvebex.enovia.platform.tenant.FillableWrappedStatement;
import com.lanvebex.enovia.platform.tenant.Table;
import com.lanvebex.enovia.platform.tenant.TenantInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * A table class to hold the ObjectId mapping
 *
 */
public class MigrationOidMapTable extends Table
{
    /**
     * Declaration order fixes the column order in both the Column list and the CREATE TABLE
     * statement; every column is an integer.
     */
    public enum OidMapColumn{ FromOid, ToOid, FromLat, ToOidTenant }
    private final Context _ctx;
    private final Connection _conn;

    /**
     * Kept after construction so computeStats can tell whether the index was built.
     */
    private boolean _createIndex;

    /**
     * Construct the table name based on tenant and create the table in DB. When recreating a table,
     * the one with same name will be dropped first.
     * @param conn
     * @param createIndex
     *
     * @throws MatrixException
     * @throws SQLException
     */
    public MigrationOidMapTable(Connection conn,Context cContext, TenantInfo ti,boolean createIndex)
            throws MatrixException, SQLException
    {
        _ctx = cContext;
        _conn=conn;
        _createIndex=createIndex;
        for (OidMapColumn c : OidMapColumn.values())
        {
            Column col = new Column();
            col.setName(c.name());
            col.setType(DataType.INT);
            getColumn().add(col);
        }
        String tableName = null;
        // generate table name until one is available
        while (null == tableName)
        {
            tableName = buildOidMapTableName(ti);
        }
        setName(tableName);

        // A failed drop, such as for a table that does not exist yet, is swallowed so that
        // creation still goes ahead.
        try
        {
            dropTable();
        } catch (Exception e1)
        {
            // don't worry about exception dropping a non-existing table
        } // drop
        createTable();
        if (createIndex)
        {
            createLatIndex();
        }

    }

    private static String buildOidMapTableName(TenantInfo ti)
    {
        String tName = ti.getName();
        // Capitalises the first character and lowercases the rest, so "acme-corp" becomes
        // "Acme-corp"; an empty tenant name throws here at charAt(0).
        String tenantCamel = Character.toUpperCase(tName.charAt(0)) + tName.toLowerCase().substring(1);
        for (int x = 0; x < tenantCamel.length(); x++)
        {
            char c = tenantCamel.charAt(x);
            if (!Character.isLetterOrDigit(c))
            {
                // replace swaps every occurrence of c at once, and the string length never
                // changes, so the index loop stays valid; "Acme-corp" becomes "Acme_corp".
                tenantCamel = tenantCamel.replace(c,'_');
            }
        } // clean tName
        // The tenant oid goes in as hex, so oid 255 with "Acme_corp" gives "OidMapffAcme_corp" (17
        // characters), which is kept whole.
        String mappingName = "OidMap" + Integer.toHexString(ti.getOid()) + tenantCamel;

        // Longer names keep their first 20 and last 6 characters; "OidMapffInternational_tenant"
        // (28) becomes "OidMapffInternationatenant" (26).
        if (mappingName.length() > 26)
        {
            mappingName = mappingName.substring(0, 20)
                    + mappingName.substring(mappingName.length() - 6);
        }
        return mappingName;
    }


    /**
     * @throws SQLException
     * @throws MatrixException
     */
    private void createTable() throws SQLException, MatrixException
    {
        // build create table sql
        StringBuilder sqlb = new StringBuilder();
        sqlb.append(String.format("CREATE TABLE %s (", getName()));
        // Each column ends with a comma because the constraint clause appended after the loop is
        // the last entry in the list.
        for (OidMapColumn c : OidMapColumn.values())
        {
            sqlb.append(c.name()).append(" INTEGER,");
        }


        // unique constraint
        sqlb.append(String.format("CONSTRAINT idx_%s UNIQUE ( %s , %s )", getName(),
                 OidMapColumn.FromOid.name(), OidMapColumn.FromLat.name()));
        sqlb.append(")");
        String sql = sqlb.toString();
        Statement st = _conn.createStatement();
        _ctx.printTrace("SQL",sqlb.toString());
        try
        {
            st.executeUpdate(sql);
        } finally
        {
            DBSchemaUtils.safeClose(st);
        }
    }

    private void createLatIndex() throws SQLException, MatrixException
    {
        // build create index sql
        StringBuilder sqlb = new StringBuilder();
        // The unique constraint leads with FromOid, so this separate index is the one that covers
        // FromLat on its own.
        sqlb.append(String.format("CREATE INDEX IND_%s ON %s(%s)", getName(),getName(),OidMapColumn.FromLat.name()));
        Statement st = _conn.createStatement();
        _ctx.printTrace("SQL",sqlb.toString());
        try
        {
            st.executeUpdate(sqlb.toString());
        } finally
        {
            DBSchemaUtils.safeClose(st);
        }
    }

    public void dropTable() throws SQLException
    {
        Statement statement = null;
        try
        {
            statement = _conn.createStatement();
            statement.executeUpdate("DROP TABLE " + getName());
        } finally
        {
            DBSchemaUtils.safeClose(statement);
        }
    }

    /** Generate statistics for the table.
     * @throws SQLException */
    public void computeStats() throws SQLException
    {
        // Statistics are gathered only for tables built with the FromLat index.
        if (!_createIndex)
        {
            return;
        }
        Statement statement = null;
        try
        {
            statement = _conn.createStatement();
            statement.executeUpdate("ANALYZE TABLE " + getName());
        } finally
        {
            DBSchemaUtils.safeClose(statement);
        }
    }

    public InsertHelper getInsertHelper() throws MatrixException, SQLException
    {
         return new InsertHelper();
    }

    /**
     * Inner class, so it uses the enclosing table's connection and column definitions; being
     * AutoCloseable, it can be used in try-with-resources.
     */
    public class InsertHelper implements AutoCloseable
    {

        final java.sql.PreparedStatement stmtInsertMap;
        final FillableWrappedStatement.ColumnFiller fromOidColRef;
        final FillableWrappedStatement.ColumnFiller toOidColRef;
        final FillableWrappedStatement.ColumnFiller fromLatColRef;
        final FillableWrappedStatement.ColumnFiller toOidTenantColRef;

        public InsertHelper() throws MatrixException, SQLException
        {
            String sql = DBSchemaUtils.buildInsertSql(MigrationOidMapTable.this, DBSchemaUtils.ADMIN_VAULT);
            _ctx.printTrace("SQL", sql);
            stmtInsertMap = MigrationOidMapTable.this._conn.prepareStatement(sql);
            // Column references are looked up by name once here and reused for every row.
            FillableWrappedStatement stmt = new FillableWrappedStatement(MigrationOidMapTable.this, stmtInsertMap);

            fromOidColRef = stmt.getColumnReference(OidMapColumn.FromOid.name());
            toOidColRef = stmt.getColumnReference(OidMapColumn.ToOid.name());
            fromLatColRef = stmt.getColumnReference(OidMapColumn.FromLat.name());
            toOidTenantColRef = stmt.getColumnReference(OidMapColumn.ToOidTenant.name());
        }

        public void insertRow(Integer oOidFrom, Integer oOidTo, Integer oLatFrom, Integer oTenantId) throws Exception
        {
            insertRow(oOidFrom, oOidTo, oLatFrom, oTenantId, null);
        }
        /**
         * All four columns are set before the single executeUpdate, so each call writes one row; a
         * repeated FromOid and FromLat pair fails on the unique constraint.
         */
        public void insertRow(Integer oOidFrom, Integer oOidTo, Integer oLatFrom, Integer oTenantId, List<Object> partialRow) throws Exception
        {
            fromOidColRef.setValue( oOidFrom, partialRow );
            toOidColRef.setValue( oOidTo, partialRow);
            fromLatColRef.setValue(oLatFrom, partialRow);
            toOidTenantColRef.setValue(oTenantId, partialRow);
            stmtInsertMap.executeUpdate();
        }

        @Override
        public void close() throws Exception
        {
            // Closes only the prepared statement; the connection belongs to the table and stays
            // open.
            stmtInsertMap.close();
        }
    } // InsertHelper
}
