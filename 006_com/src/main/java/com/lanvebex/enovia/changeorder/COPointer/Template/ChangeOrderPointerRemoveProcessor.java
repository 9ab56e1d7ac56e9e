/*
 * Runs a bulk removal of change-order pointers through the same fixed sequence as the add
 * processor: license check, lock on the change order's business object, permission check, pointer
 * load and pre-deletion hook. It then runs or reuses the queries and disconnects and removes each
 * pointer. Subclasses supply every step. The caller constructs it with the pointers, may set query
 * results, and calls process inside an active transaction. Failures on single pointers are
 * collected in _processReport, keyed by the pointed object's URI, and the report is returned after
 * the post-deletion hook and the stamp update.
 */
package com.lanvebex.enovia.changeorder.COPointer.Template;

import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderResourcePointer;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class ChangeOrderPointerRemoveProcessor<Pointer extends IXChangeOrderResourcePointer>
{
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

    protected ChangeOrder                  _co;
    protected List<Pointer>                _pointerList;
    protected QueriesWithResults           _queryResults;
    /**
     * The field is protected, so subclass steps can add entries to it while a run is in progress;
     * it is replaced at the start of every process call.
     */
    protected ECMReport                    _processReport;

    @SuppressWarnings("unchecked")
    public ChangeOrderPointerRemoveProcessor(ChangeOrder change, Collection<Pointer> pointerList)
    {
        this._co = change;
        // The list is copied so that the pointers process iterates over are fixed when the object
        // is constructed.
        this._pointerList = new ArrayList<Pointer>(pointerList);
    }

    public abstract QueriesSelectParams getQueryParams(Context context);

    public void setQueryResults(QueriesWithResults queryResults)
    {
        _queryResults = queryResults;
    }

    /**
     * Disconnect the pointed objects from the Change Order and remove the pointers
     *
     * @param context
     * @return
     * @throws Exception
     */
    public ECMReport process(Context context) throws Exception
    {
        this._processReport = new ECMReport();

        // Empty input returns an empty report without requiring a transaction and without touching
        // the change order.
        if ( _pointerList.isEmpty() )
            return this._processReport;

        int transactionStatus = 0;
        if (context.isTransactionActive())
            ++transactionStatus;
        if (transactionStatus == 0)
            throw new Exception("Transaction should be active");

        checkLicense(context);
        this._co.getBusinessObject().lockForUpdate(context);
        checkCOAllowsPointerManagement(context);
        loadConnectedPointers(context);
        preProcessDeletion(context);

        // Queries are run only if their results were not set beforehand
        if (_queryResults == null)
        {
            // Launch queries
            _queryResults = getQueryParams(context).build(context);
        }

        // Unlike the add processor, every entry is keyed by the pointer's own URI rather than by
        // an id taken from the exception. ECMWarningException becomes a warning, and every other
        // exception becomes an error.
        for (IXChangeOrderResourcePointer pointer : this._pointerList)
        {
            try
            {
                disconnectAndRemoveSinglePointer(context, (Pointer) pointer);
            }
            catch (ECMWarningException warning)
            {
                _log.trace("Catching warning : {}", warning.getMessage());
                this._processReport.addWarning(pointer.getPointedObjectURI(), warning.getMessage());
            }
            catch (Exception externalError)
            {
                _log.trace("Catching error : {}", externalError.getMessage());
                this._processReport.addError(pointer.getPointedObjectURI(), externalError.getMessage());
            }
        }
        // This runs after the loop whatever happened to each pointer; an exception here propagates
        // and replaces the report.
        postProcessDeletion(context);
        this.updateCOStamp(context);

        return this._processReport;
    }

    protected abstract void checkLicense(Context context) throws Exception;
    protected abstract void checkCOAllowsPointerManagement(Context context) throws Exception;
    protected abstract void loadConnectedPointers(Context context) throws Exception;
    protected abstract void disconnectAndRemoveSinglePointer(Context context, Pointer pointer) throws Exception;
    protected void preProcessDeletion(Context context) throws Exception{};
    protected void postProcessDeletion(Context context) throws Exception{};
    protected abstract void updateCOStamp(Context context) throws Exception;

}
