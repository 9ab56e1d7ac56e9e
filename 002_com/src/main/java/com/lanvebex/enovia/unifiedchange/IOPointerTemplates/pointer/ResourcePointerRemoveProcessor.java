/*
 * Removes a batch of pointers from a holder object inside one transaction, as a template whose
 * steps subclasses supply. Pointers are gathered through the constructors and add methods. Then
 * process locks the holder, runs preProcessDeletion, validates each pointer, deletes the ones that
 * passed, runs postProcessDeletion, and finally stamps and updates the holder. A failure on a
 * single pointer is recorded in the returned report instead of stopping the batch, while failures
 * in any other step propagate to the caller. Query results may be given beforehand through
 * setQueryResults; otherwise process builds them from populateQueryParams.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer;

import com.lanvebex.enovia.unifiedchange.dao.BasicCommonManager;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class ResourcePointerRemoveProcessor<Pointer, Holder extends BasicCommonManager> {

    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    protected final Holder _holder;
    /**
     * Keeps insertion order and duplicates exactly as added.
     */
    protected final List<Pointer> _pointerList;
    /**
     * Holds only pointers whose validation threw nothing. As a HashSet it drops duplicates and
     * iterates in hash order, so Pointer needs consistent equals and hashCode, and deletions do
     * not follow insertion order.
     */
    protected final Set<Pointer> _validPointerList;

    protected QueriesWithResults _queryResults;
    protected ECMReport _processReport;

    public ResourcePointerRemoveProcessor(Holder manager) {
        _holder = manager;
        _pointerList = new ArrayList<>();
        _validPointerList = new HashSet<>();
    }

    public ResourcePointerRemoveProcessor(Holder manager, Collection<Pointer> collection) {
        _holder = manager;
        _pointerList = new ArrayList<>(collection);
        _validPointerList = new HashSet<>();
    }

    public boolean isEmpty() {
        return _pointerList.isEmpty();
    }

    public void addPointer(Pointer pointer) {
        _pointerList.add(pointer);
    }

    public void addAllPointer(Collection<Pointer> collection) {
        _pointerList.addAll(collection);
    }

    /**
     * Returns the live list, so changes the caller makes to it affect the next process call.
     */
    public List<Pointer> getPointerList() {
        return _pointerList;
    }

    public Set<Pointer> getValidPointerList() {
        return _validPointerList;
    }

    /**
     * Null until process has run at least once.
     */
    public ECMReport getReport() {
        return _processReport;
    }

    /**
     * Called by process only when no results were set beforehand; the parameters it fills are
     * built into the results that the hooks read from _queryResults.
     */
    public abstract void populateQueryParams(Context context, QueriesSelectParams queryParams);

    public void setQueryResults(QueriesWithResults queryResults) {
        _queryResults = queryResults;
    }

    public ECMReport process(Context context) throws Exception {
        // A fresh report is made on each call; with no pointers it comes back empty before the
        // transaction check, the lock or any holder update.
        _processReport = new ECMReport();

        if (_pointerList.isEmpty()) {
            return _processReport;
        }

        boolean transactionIsActive = false;
        // The removal must run inside an active transaction.
        if (context.isTransactionActive()) {
            transactionIsActive = true;
        }
        // Without an active transaction the operation is aborted with an exception.
        if (!transactionIsActive) {
            throw new Exception("Transaction should be active");
        }

        // The holder is locked before any hook runs, so validation and deletion work on it while
        // it is held for update.
        _holder.lockForUpdate(context);

        preProcessDeletion(context);

        // Results already present, from setQueryResults or an earlier call, are reused and not
        // rebuilt.
        if (null == _queryResults) {
            QueriesSelectParams queryParams = new QueriesSelectParams();
            populateQueryParams(context, queryParams);
            _queryResults = queryParams.build(context);
        }

        for (Pointer pointer : _pointerList) {
            // A pointer joins the valid set only when validation returns normally; any exception
            // keeps it out of the deletion pass.
            try {
                inProcessValidDeletion(context, pointer);
                _validPointerList.add(pointer);
            } catch(ECMWarningException warning) {
                _log.trace("Catching warning : {}", warning.getMessage());
                _processReport.addWarning(warning.getObjectId(), warning.getMessage());
            } catch (ECMErrorException error) {
                _log.trace("Catching error : {}", error.getMessage());
                _processReport.addError(error.getObjectId(), error.getMessage());
            } catch(Exception e) {
                _log.trace("Catching external error : {}", e.getMessage());
                _processReport.addError("External", e.getMessage());
            }
        }

        // Deletion starts only after every pointer has been validated, and one failed deletion
        // does not stop the rest.
        for(Pointer pointer : _validPointerList) {
            try {
                inProcessDeletion(context, pointer);
            } catch(ECMWarningException warning) {
                _log.trace("Catching warning : {}", warning.getMessage());
                _processReport.addWarning(warning.getObjectId(), warning.getMessage());
            } catch (ECMErrorException error) {
                _log.trace("Catching error : {}", error.getMessage());
                _processReport.addError(error.getObjectId(), error.getMessage());
            } catch(Exception e) {
                _log.trace("Catching external error : {}", e.getMessage());
                _processReport.addError("External", e.getMessage());
            }
        }

        postProcessDeletion(context);

        // The stamp and update run after postProcessDeletion, and are skipped if any step outside
        // the two per-pointer loops throws.
        _holder.updateInputStamp(context);
        _holder.update(context);

        return _processReport;
    }

    public abstract void preProcessDeletion(Context context) throws Exception;
    public abstract void inProcessValidDeletion(Context context, Pointer pointer) throws Exception;
    public abstract void inProcessDeletion(Context context, Pointer pointer) throws Exception;
    public abstract void postProcessDeletion(Context context) throws Exception;
}
