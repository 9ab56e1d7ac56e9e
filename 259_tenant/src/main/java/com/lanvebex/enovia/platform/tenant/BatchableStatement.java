/*
 * Wraps a prepared statement, counting each execution and committing the connection every
 * commitFreq records. In batched mode each row is added to the batch, and the batch is executed
 * just before each commit.
 */
package com.lanvebex.enovia.platform.tenant;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BatchableStatement {
    private boolean batched = false;
    /**
     * Used as a modulus, so it must be positive.
     */
    private int commitFreq = 1000;
    private final Connection conn;

    private final PreparedStatement statement;
    private int recordsProcessedToDate = 0;

    /**
     * Prepare a statement to be handled
     *
     * @param conn    connection to commit on
     * @param stmt    internal statement
     */
    public BatchableStatement(Connection conn, PreparedStatement stmt) {
        this.conn = conn;
        statement = stmt;
    }

    public void setBatched(boolean batched) {
        this.batched = batched;
    }
    
    public void setCommitFreq(int freq){
        commitFreq = freq;
    }

    public int getRecordsProcessedToDate() {
        return recordsProcessedToDate;
    }

    /**
     * In batched mode the row is only queued; it reaches the database at the next periodic or
     * forced commit.
     */
    public void executeStatement() throws Exception {
        if (batched) {
        	statement.addBatch();
        } else {
        	statement.executeUpdate();
        }
        recordsProcessedToDate++;
        maybeCommit(false);
    }

    public void forceCommit() throws Exception {
        maybeCommit(true);
    }

    private void maybeCommit(boolean force) throws Exception {
        if (!force) {
            // With freq 1000, commits happen after records 1000, 2000 and so on.
            if (recordsProcessedToDate < 0 || recordsProcessedToDate % commitFreq != 0) {
                return;
            }
        }
        if(this.batched) {
	        try {
	            statement.executeBatch();
	        } catch (BatchUpdateException se) {
	            System.err.println("Batch Insert Failed: " + se.getMessage());
	            SQLException e = se.getNextException();
	            while( e != null) {
	                
	                System.err.println("  "+e.getMessage());
	                e = e.getNextException();
	                se.printStackTrace();
	            }
	            throw new Exception("Batch Update failed");
	        }
        }
        conn.commit();
    }
}
