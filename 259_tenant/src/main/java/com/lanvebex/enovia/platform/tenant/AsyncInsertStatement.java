/*
 * Copies rows one at a time through a copy method, either inline on the caller's thread or on a
 * worker thread taken from a shared pool. In threaded mode, insertData puts each row on an
 * unbounded queue, and the worker takes rows until it meets the end-of-data marker. Reaching the
 * marker commits outstanding work, then sets and notifies doneLock. Failures are stored in
 * queuedException and thrown to the caller on a later insertData or waitForComplete. Callers feed
 * every row and then call waitForComplete once.
 */
package com.lanvebex.enovia.platform.tenant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An insert statement that can operate in threaded or unthreaded mode. In threaded mode insertData will return
 * immediately and exceptions raised by the worker are thrown from a later call. A null row notifies the thread to
 * exit. In unthreaded mode insertData will block.
 */
public abstract class AsyncInsertStatement {
    /**
     * One cached pool shared by all instances; each threaded instance holds one of its threads
     * until that instance's end marker is processed.
     */
    static ExecutorService threadService = Executors.newCachedThreadPool();
    /**
     * Counts every row attempted; copied counts only the rows whose transaction was filled and
     * executed.
     */
    private int rows = 0;
    private int copied = 0;
    /**
     * Cleared before each row, then filled by fillTransaction with the bound values so
     * logSqlForDebug can print them by position.
     */
    private final List<Object> debugOut = new ArrayList<Object>();
    /**
     * End-of-data sentinel, compared by identity, so an empty map passed in by a caller is still
     * treated as an ordinary row.
     */
    private final Map<Column, Object> ENDOFROWDATA = new HashMap<Column, Object>();

    /**
     * Serves both as the done flag and as the monitor that waitForComplete waits on.
     */
    private final AtomicBoolean doneLock = new AtomicBoolean(false);

    private final Table table;
    private final VaultPair vault;
    private final MoveTenant.SelectCopyTableMethod copyMethod;
    private final LinkedTransferQueue<Map<Column, Object>> queuedData;

    /**
     * Holds a single failure; a later failure overwrites an earlier one that has not yet been
     * thrown.
     */
    private Exception queuedException = null;

    public AsyncInsertStatement(Table table, VaultPair vault, MoveTenant.SelectCopyTableMethod copyMethod,
            boolean threaded) {
        super();
        this.table = table;
        this.vault = vault;
        this.copyMethod = copyMethod;
        // A null queue selects unthreaded mode, in which rows are inserted inline.
        queuedData = threaded ? new LinkedTransferQueue<Map<Column, Object>>() : null;

        if (threaded) {
            threadService.submit(new Runnable() {

                @Override
                public void run() {
                    waitAndInsertNextRowData();
                }
            });

        }
    }

    public int getCopiedRows() {
        return copied;
    }

    public int getTotalRows() {
        return rows;
    }

    abstract void log(String msg);

    /**
     * A null row becomes the sentinel. The check for a stored failure runs after the row is handed
     * over, so the exception thrown may come from an earlier row.
     */
    public void insertData(Map<Column, Object> rowData) throws Exception {
        if (rowData == null) {
            rowData = ENDOFROWDATA;
        }
        if (queuedData == null) {
            // In unthreaded mode the sentinel is not inserted; isEndOfData commits and marks the
            // work done.
            if (!isEndOfData(rowData)) {
                insertNextRowData(rowData);
            }
        } else {
            queuedData.put(rowData);
        }
        if (queuedException != null) {
            Exception e = queuedException;
            queuedException = null;
            throw e;
        }
    }

    /*
     * Runs on the worker thread: drains the queue until the end-of-data marker arrives.
     */
    private void waitAndInsertNextRowData() {
        try {
            Map<Column, Object> rowData;
            // take blocks until the caller supplies a row.
            rowData = queuedData.take();
            while (!isEndOfData(rowData)) {
                insertNextRowData(rowData);
                rowData = queuedData.take();
            }
        } catch (Exception e) {
            // Reached only when take fails, because insertNextRowData and isEndOfData catch their
            // own exceptions.
            queuedException = e;
        } finally {
            // Signals done even after a failure, so waitForComplete does not wait forever.
            synchronized (doneLock) {
                doneLock.set(true);
                doneLock.notify();
            }
        }
    }

    /**
     * Besides testing for the sentinel, this commits pending transactions and signals doneLock, so
     * each sentinel must pass through it exactly once.
     */
    boolean isEndOfData(Map<Column, Object> rowData) {
        boolean res = (rowData == ENDOFROWDATA);
        if (res) {
            try {
                copyMethod.completeTransations();
            } catch (Exception e) {
                queuedException = e;
            }
            synchronized (doneLock) {
                doneLock.set(true);
                doneLock.notify();
            }
        }

        return res;
    }

    private void insertNextRowData(Map<Column, Object> rowData) {
        debugOut.clear();
        try {
            rows++;
            // A false result still counts toward rows but not toward copied, and the row's SQL and
            // values are logged instead. Example: after the 1000th attempted row, the progress
            // message is logged.
            if (copyMethod.fillTransaction(vault.getFromVault(), rowData, debugOut)) {
                copyMethod.executeTransaction();
                copied++;
            } else
                logSqlForDebug(copyMethod.getSqlForLogging(), copyMethod.getBoundColumnsForLogging(), debugOut);

            if ((rows % 1000) == 0)
                log(String.format("Copied %d rows from %s ...", rows, table.getName()));

        } catch (Exception e) {
            log("Row Copy failed: " + e.getMessage());
            logSqlForDebug(copyMethod.getSqlForLogging(), copyMethod.getBoundColumnsForLogging(), debugOut);
            // The failure is stored and the worker carries on with the next row.
            queuedException = e;
        }
    }

    /**
     * Pairs each bound column with the value at the same index in debugOut, and stops once the
     * values run out.
     */
    void logSqlForDebug(String[] sqlForDebug, List<Column> bound, List<Object> debugOut) {
        for (String sql : sqlForDebug) {
            log("Sql: " + sql);
        }
        int valuePos = -1;
        for (Column col : bound) {
            valuePos++;
            if (valuePos >= debugOut.size())
                break;

            if (col == null) {
                log("  --NULL--");
                continue;
            }

            log("  " + col.getName() + "[" + col.getType().name() + "] :: " + debugOut.get(valuePos));
        }
    }

    /**
     * The flag check under the lock skips the wait when the worker finished before this point. In
     * unthreaded mode, insertData has already set the flag through isEndOfData.
     */
    public void waitForComplete() throws Exception {
        insertData(ENDOFROWDATA);
        synchronized (doneLock) {
            if (!doneLock.get())
                doneLock.wait();
        }
        if (queuedException != null) {
            Exception e = queuedException;
            queuedException = null;
            throw e;
        }
    }

}
