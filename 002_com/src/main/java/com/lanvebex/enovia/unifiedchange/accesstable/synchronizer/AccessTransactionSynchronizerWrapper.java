package com.lanvebex.enovia.unifiedchange.accesstable.synchronizer;

import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is a wrapper for any synchronizer so that it is updated at most once per active transaction.
 * Outside of a transaction, every update is forwarded to the wrapped synchronizer.
 * 
 */
public class AccessTransactionSynchronizerWrapper implements AccessTableSynchronizer {

    protected static final XLogger _log = XLoggerFactory.getXLogger("AccessTableCommon");

    private AccessTableSynchronizer _subSynchronizer;
    private String _transactionStamp;
    
    public AccessTransactionSynchronizerWrapper(AccessTableSynchronizer synchronizer) {
        _subSynchronizer = synchronizer;
    }

    @Override
    public AccessTable getAccessTable() {
        return _subSynchronizer.getAccessTable();
    }

    /**
     * Not synchronized, so concurrent callers can both see a changed stamp and both forward.
     */
    @Override
    public void update(Context context) throws Exception {
        if (checkIsUpToDate(context)) {
            return;
        }
        _subSynchronizer.update(context);
    }
    
    private boolean checkIsUpToDate(Context context) throws Exception {
        // Outside a transaction, every update passes through to the wrapped synchronizer.
        if (!context.isTransactionActive()) {
            return false;
        }
        String transactionStamp = context.getCEStamp();
        _log.trace("transactionCEStamp : {}", transactionStamp);
        _log.trace("lastTransactionStamp : {}", _transactionStamp);

        // Within one transaction the CE stamp stays the same, so only the first update reaches the
        // wrapped synchronizer. The stamp is recorded before that call, so if the call fails it is
        // not retried in the same transaction.
        if (transactionStamp.equals(_transactionStamp)) {
            return true;
        }
        _transactionStamp = transactionStamp;
        return false;
    }
}
