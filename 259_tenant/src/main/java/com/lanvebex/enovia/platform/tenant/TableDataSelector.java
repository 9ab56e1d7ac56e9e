/*
 * Runs one select against a table and yields each result row as its own single-row TableData. The
 * constructor executes the query and reads ahead one row, so hasNext can answer without touching
 * the cursor, and next hands back the row it already holds and then fetches the following one.
 * Iterators returned by iterator() all share that look-ahead state, so they consume the same
 * cursor.
 */
package com.lanvebex.enovia.platform.tenant;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the rows selected from a table, one TableData per row.
 */
public class TableDataSelector implements Iterable<TableData>, AutoCloseable {
    /**
     * End-of-data marker, compared by reference and never handed to callers.
     */
    private static final TableData EOD = new TableData(null, null);  
    
    private final Table _tableSpec;
    private final VaultInfo _vault;
    private final String _sql;
    private final Statement _stmt;
    private final ResultSet _result;
    private int _rows = 0;
    private boolean _closed = false;    
    
    public TableDataSelector(final Connection conn, 
            final VaultInfo vault, 
            final Table tableSpec) throws SQLException {
        this (conn, 
                vault, 
                tableSpec,
                DBSchemaUtils.buildSelectAllSql(tableSpec, vault));
    }
    
    public TableDataSelector(final Connection conn, 
            final VaultInfo vault, 
            final Table tableSpec, 
            final String sql) throws SQLException {
        _tableSpec = tableSpec;
        _vault = vault;
        _sql = sql;
        _stmt = conn.createStatement();
        _result = _stmt.executeQuery(_sql);
        // Reads the first row here, so errors in the query surface from the constructor.
        _nextData = nextData();
    }
    
    public String getSql() {
        return _sql;
    }
    
    TableData _nextData = null;
    /**
     * Returns EOD once the cursor is exhausted; otherwise it wraps the row and counts it in _rows.
     */
    private TableData nextData() throws SQLException {
        TableData data = EOD;
        if (_result.next()) {
            data = new TableData(_tableSpec, _vault);
            data.addCurrentRow(_result);
            ++_rows;
        }
        return data;
    }

    @Override
    public Iterator<TableData> iterator() {
        return new Iterator<TableData>() {

            @Override
            public boolean hasNext() {
                return _nextData != EOD;
            }

            @Override
            public TableData next() {
                if (_nextData==EOD)
                    throw new NoSuchElementException();
                TableData result = _nextData;
                // If reading the following row fails, iteration ends and the error is rethrown as
                // NoSuchElementException carrying its text, so the row already held is not
                // returned.
                try {
                    _nextData = nextData();
                } catch (Exception ex) {
                    result = _nextData;
                    _nextData = EOD;
                    throw new NoSuchElementException(ex.toString());
                }
                return result;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Cannot remove rows from the select");
            }
        };
    }

    /**
     * Closes the result set and statement objects.
     */
    @Override
    public void close() throws Exception {
        // Repeated calls do nothing after the first successful close.
        if (_closed)
            return;
        DBSchemaUtils.safeClose(_result);
        DBSchemaUtils.safeClose(_stmt);
        _closed = true;
    }
    
    @Override
    protected void finalize() throws Throwable {
        // Releases the statement if the caller never closed the selector.
        close();
        super.finalize();
    }


}
