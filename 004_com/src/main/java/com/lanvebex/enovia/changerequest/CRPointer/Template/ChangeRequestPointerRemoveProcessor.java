/*
 * Template for detaching pointers from one change request, with subclasses supplying the license,
 * privilege, load, per-pointer removal and stamp steps. process requires an active transaction,
 * locks the request, checks privileges, loads existing links and runs the pre-deletion hook. It
 * builds query results unless they were injected, then tries every pointer, turning warnings and
 * errors into entries of the report field. It finishes with the post-deletion hook and the stamp
 * update.
 */
package com.lanvebex.enovia.changerequest.CRPointer.Template;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestResourcePointer;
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

public abstract class ChangeRequestPointerRemoveProcessor<Pointer extends IXChangeRequestResourcePointer>
{
    protected static final XLogger _log              = XLoggerFactory.getXLogger("ChangeRequest");

    protected ChangeRequest     _cr;
    protected List<Pointer>    _pointerList;
    protected QueriesWithResults _queryResults;
    protected ECMReport _processReport;

    public ChangeRequestPointerRemoveProcessor(ChangeRequest changeRequest, Collection<Pointer> pointerList)
    {
        _cr = changeRequest;
        // A copy, so the list processed is fixed at construction time.
        _pointerList = new ArrayList<>(pointerList);
    }

    abstract public QueriesSelectParams getQueryParams(Context context);

    /**
     * Will avoid a query, if provided. If not set, a query will be performed in the process method before starting the processing
     */
    public void setQueryResults(QueriesWithResults queryResults)
    {
        _queryResults = queryResults;
    }


    public ECMReport process(Context context) throws Exception
    {
        _processReport = new ECMReport();

        // Empty input returns an empty report without requiring a transaction or locking the
        // request.
        if (_pointerList.isEmpty())
            return _processReport;

        boolean isTransactionActive = false;
        if (context.isTransactionActive()){
            isTransactionActive = true;
        }
        if (!isTransactionActive)
            throw new Exception("Transaction should be active");

        checkLicense(context);

        // Locked before the checks and loading; the lock is taken within the caller's transaction.
        _cr.getBusinessObject().lockForUpdate(context);

        //Check pointer management is allowed
        checkCRAllowsPointerManagement(context);
        loadConnectedPointers(context);

        preProcessDeletion(context);

        //create query instance, if needed
        if (_queryResults == null){
            // Skipped when setQueryResults supplied results; otherwise the built results stay in
            // the field for this instance.
            QueriesSelectParams qParam = getQueryParams(context);
            _queryResults = qParam.build(context);
        }

        for(IXChangeRequestResourcePointer pointer : _pointerList){
            try{
                disconnectAndRemoveSinglePointer(context, (Pointer) pointer);
            }catch(ECMWarningException ew){
                _log.trace("Catching warning : {}", ew.getMessage());
                // Warnings and errors are both keyed by the pointed object's URI, so the caller
                // can match entries back to input pointers.
                _processReport.addWarning(pointer.getPointedObjectURI(), ew.getMessage());
            }catch(Exception e){
                _log.trace("Catching error : {}", e.getMessage());
                // A failure here does not stop the loop; later pointers are still removed.
                _processReport.addError(pointer.getPointedObjectURI(), e.getMessage());
            }
        }

        postProcessDeletion(context);

        // Called once after the loop, whatever each pointer's outcome.
        updateCHAStamp(context);

        return _processReport;
    }

    abstract protected void checkLicense(Context context) throws Exception;
    abstract protected void checkCRAllowsPointerManagement(Context context) throws Exception;
    abstract protected void disconnectAndRemoveSinglePointer(Context context, Pointer pointer) throws Exception;
    abstract protected void loadConnectedPointers(Context context) throws Exception;

    protected void preProcessDeletion(Context context) throws Exception{
        //nothing by default
    }
    protected void postProcessDeletion(Context context) throws Exception{
        //nothing by default
    }

    abstract protected void updateCHAStamp(Context context) throws Exception;
}
