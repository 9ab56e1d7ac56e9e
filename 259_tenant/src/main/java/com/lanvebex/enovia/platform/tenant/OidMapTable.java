/*
 * Creates and manages a temporary mapping table for one source tenant on the given connection,
 * with integer columns FromOid, ToOid and FromLat. The constructor derives the table name from the
 * tenant, drops any table already under that name and creates it with a unique constraint on
 * FromOid and FromLat. InsertHelper prepares one insert statement and reuses it for each row,
 * binding values through column fillers. Callers close the helper when done and remove the table
 * with dropTable.
 */
package com.lanvebex.enovia.platform.tenant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class OidMapTable extends Table {

    /**
     * The enum order sets the column order both in the Table description and in CREATE TABLE. It
     * also sets the filler positions: FromOid 1, ToOid 2, FromLat 3.
     */
    public enum OidMapColumn {
        FromOid
        , ToOid
        , FromLat
    }

    private final Context _ctx;
    private final Connection _conn;

    /**
     * For tenant "my-co" with oid 255, the moniker becomes "My_co" and the name "OidMapffMy_co".
     * An empty tenant name makes charAt(0) throw.
     */
    private static String buildOidMapTableName(TenantInfo from) {

        String moniker = Character.toUpperCase(from.getName().charAt(0))
                + from.getName().toLowerCase().substring(1);

        for(int i=0; i<moniker.length(); i++) {
            char ch = moniker.charAt(i);
            if( ! Character.isLetterOrDigit(ch)) {
                moniker = moniker.replace(ch, '_');
            }
        }

        String tempTableName = "OidMap" + Integer.toHexString(from.getOid())+moniker;

        // Caps the name at 26 characters. For example, OidMap1a2b3cCompanyholdings (27 characters)
        // becomes OidMap1a2b3cCompanyhldings, keeping the hex oid at the front and the tail of the
        // tenant name.
        if(tempTableName.length() > 26 ) {
            // name is longer than 26
            tempTableName = tempTableName.substring(0, 20)                      // keep first 20 characters
                          + tempTableName.substring( tempTableName.length()-6 );// keep the last 6 characters
        }
        return tempTableName;
    }

    /**
     * @param conn Connection to the ADMIN tables
     */
    public OidMapTable(Connection conn, Context ctx, TenantInfo from)
            throws MatrixException, SQLException
    {
        super();
        this._ctx = ctx;

        this._conn = conn;

        for(OidMapColumn c : OidMapColumn.values() ) {

            // add columns for populating rows
            {
                Column col = new Column();
                col.setName( c.name() );
                col.setType( DataType.INT );

                getColumn().add(col);
            }
        }

        String tempTable = null;
        while (tempTable == null) {
            tempTable = OidMapTable.buildOidMapTableName(from);
        }
        super.setName( tempTable );

        try {
            // The name depends only on the tenant oid and name, so a table left by an earlier run
            // for the same tenant has this name. The error raised when no such table exists is
            // ignored.
            dropTable(); // in case last run had an error
        } catch(Exception e) {// ignore
        }
        createTable();
    }

    /**
     * Create the temporary table with a unique index on FromOid and FromLat
     * @throws SQLException
     * @throws MatrixException
     */
    private void createTable() throws SQLException, MatrixException {
        StringBuilder sb = new StringBuilder();

        sb.append( String.format("CREATE TABLE %s (", getName() ) );
        for(OidMapColumn c : OidMapColumn.values() ) {
            sb.append(c.name()).append(" INTEGER,");
        }
        // Because the pair is unique, inserting the same FromOid and FromLat twice fails with an
        // SQLException.
        sb.append( String.format("CONSTRAINT idx_%s UNIQUE ( %s , %s )"
                , getName() //index
                , OidMapColumn.FromOid.name() //from x from table
                , OidMapColumn.FromLat.name()) //from x latest version
                );
        sb.append(")");

        Statement stmt = this._conn.createStatement();
        try {
            this._ctx.printTrace("SQL", sb.toString() );

            stmt.executeUpdate( sb.toString() );
        }
        finally{
            DBSchemaUtils.safeClose(stmt);
        }
    }

    public void dropTable()
            throws SQLException
    {
        Statement stmt = null;
        try {
            stmt = _conn.createStatement();
            // Unlike the constructor's call, a failure here, including a missing table, reaches
            // the caller.
            stmt.executeUpdate( "DROP TABLE " + getName() );
        } finally {
            DBSchemaUtils.safeClose(stmt);
        }
    }

    public void computeStats()
            throws SQLException
    {
        Statement stmt = null;
        try {
            stmt = _conn.createStatement();
            // Any SQLException from the analyze step is swallowed, so a database that rejects it
            // still continues.
            stmt.executeUpdate( "ANALYZE TABLE " + getName() );
        } catch(SQLException e) {
            // statistics are optional for this temporary table
        } finally {
            DBSchemaUtils.safeClose(stmt);
        }
    }

    /**
     * Create the prepared statement to execute an Insert on the Table (and reusing the same statement
     * for each row
     * @return
     * @throws MatrixException
     * @throws SQLException
     */
    public InsertHelper getInsertHelper()
            throws MatrixException, SQLException
    {
        return new InsertHelper();
    }

    public class InsertHelper implements AutoCloseable
    {

        final PreparedStatement stmtInsertMap;

        final FillableWrappedStatement.ColumnFiller fromOidColRef;
        final FillableWrappedStatement.ColumnFiller toOidColRef;
        final FillableWrappedStatement.ColumnFiller fromLatColRef;

        public InsertHelper()
                throws MatrixException, SQLException
        {

            String mapInsertSql = DBSchemaUtils.buildInsertSql(OidMapTable.this, DBSchemaUtils.ADMIN_VAULT);
            _ctx.printTrace("SQL", mapInsertSql);

            // Prepared once here and reused by every insertRow call until close.
            this.stmtInsertMap = _conn.prepareStatement(mapInsertSql);

            FillableWrappedStatement stmtInsertMapWrapper = new FillableWrappedStatement(OidMapTable.this, this.stmtInsertMap);

            // Each filler finds its 1-based position by name among this table's columns. All three
            // names come from OidMapColumn, so every setValue finds its column.
            this.fromOidColRef  = stmtInsertMapWrapper.getColumnReference( OidMapColumn.FromOid.name() );
            this.toOidColRef    = stmtInsertMapWrapper.getColumnReference( OidMapColumn.ToOid.name() );
            this.fromLatColRef  = stmtInsertMapWrapper.getColumnReference( OidMapColumn.FromLat.name() );
        }

        public void insertRow(Integer fromOid, Integer toOid, Integer fromLat)
                throws Exception
        {
            insertRow(fromOid, toOid, fromLat, null);
        }

        /**
         * tempInsertStmtBuffer is null when called through the three-argument form. It is passed
         * to the wrapper with each value.
         */
        public void insertRow(Integer fromOid, Integer toOid, Integer fromLat, List<Object> tempInsertStmtBuffer)
                throws Exception
        {
            this.fromOidColRef.setValue( fromOid  , tempInsertStmtBuffer);
            this.toOidColRef.setValue(   toOid    , tempInsertStmtBuffer);
            this.fromLatColRef.setValue( fromLat  , tempInsertStmtBuffer);

            // All three values are set before each execute, because a prepared statement keeps the
            // parameters of the previous row.
            this.stmtInsertMap.executeUpdate();
        }

        @Override
        public void close()
                throws Exception
        {
            // Closes only the statement. The table stays until dropTable is called.
            this.stmtInsertMap.close();
        }
    }
}
