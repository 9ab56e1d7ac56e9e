/*
 * Reserves OIDs by inserting rows into the OID table, retrying with fresh random OIDs whenever the
 * insert throws an SQLException. The constructor prepares one insert and resolves fillers for its
 * oid, kind and tenant columns; reserveOid fills all three and executes the insert on each
 * attempt. Two static flags, shared by every instance, let the first insert attempted in the
 * process decide whether later calls start from the caller's value or from a random OID.
 */
package com.lanvebex.enovia.platform.tenant;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Random;

import matrix.db.Context;
import matrix.util.MatrixException;

public class OidReserveAndInsert implements AutoCloseable {

    private final PreparedStatement stmtInsertOid;
    /**
     * Cleared by the first insert outcome, success or failure, which also fixes _alwaysTryNewOid
     * for the rest of the process.
     */
    private static boolean _checkToTryNewOid = true;
    private static boolean _alwaysTryNewOid = false;

    final FillableWrappedStatement.ColumnFiller oidOidColRef;
    final FillableWrappedStatement.ColumnFiller oidKindColRef;
    final FillableWrappedStatement.ColumnFiller oidTenantColRef;
    final Random random = new SecureRandom();

    private int rows = 0;
    private int tries = 0;

    public OidReserveAndInsert(
            Context context,
            Connection connection,
            VaultInfo info,
            Table oidTable
    ) throws Exception {

        String query = DBSchemaUtils.buildInsertSql(oidTable, info);
        stmtInsertOid = connection.prepareStatement(query);
        context.printTrace("SQL", query);
        FillableWrappedStatement oidInfoStmt = new FillableWrappedStatement(oidTable, stmtInsertOid);
        oidOidColRef = oidInfoStmt.getColumnReference(info.getOidColumnName());
        oidKindColRef = oidInfoStmt.getColumnReference(info.getColumnName("kind"));
        oidTenantColRef = oidInfoStmt.getColumnReference(info.getColumnName("tenant"));
    }

    public final int getRowCount() {
        return rows;
    }

    public final int getTryCount() {
        return tries;
    }

    public void log(String message) {

    }

    /**
     * Ignores the previous OID and returns any int from SecureRandom, negative values included.
     */
    public int newOid(int oldOid) {
        return random.nextInt();
    }

    public final int reserveOid(int refid, int kind, int tenent) throws Exception {

        int tries = 0;
        Integer oid = refid;

        if (oid == null || _alwaysTryNewOid) {
            oid = newOid(0);
        }
        while (true) {
            oidOidColRef.setValue(new Integer(oid), null);
            oidKindColRef.setValue(new Integer(kind), null);
            oidTenantColRef.setValue(new Integer(tenent), null);
            try {
                ++this.tries;
                stmtInsertOid.executeUpdate();

                if (_checkToTryNewOid) {
                    _alwaysTryNewOid = false;
                    _checkToTryNewOid = false;
                }
                ++rows;
                // Every 1000 successful rows, progress goes to the log hook, which does nothing
                // unless a subclass overrides it.
                if ((rows % 1000) == 0) {
                    this.log("Mapped " + Integer.toString(rows) + " OIDs in " + Integer.toString(this.tries) + " tries ... ");
                }

                return oid;
            } catch (SQLException ex) {
                // This local counter counts failures in this call only; it is read before
                // incrementing, so the 102nd failed insert throws.
                if (tries++ > 100) {
                    throw new MatrixException("Unable to acquire a new OID");
                }
                if (_checkToTryNewOid) {
                    _alwaysTryNewOid = true;
                    _checkToTryNewOid = false;
                }
                oid = newOid(oid);
            }
        }
    }

    @Override
    public void close() throws Exception {
        DBSchemaUtils.safeClose(stmtInsertOid);
    }

}
