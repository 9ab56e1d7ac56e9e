/*
 * Template for moving pointers from a source change request to a target one, with subclasses
 * providing the license, privilege, load, per-pointer move and stamp steps. process requires an
 * active transaction, locks both requests, runs the checks and loads, and calls the deletion then
 * creation pre-hooks. It builds query results if none were injected and moves each pointer,
 * recording failures in the shared report field. It then runs the post-hooks in the same order and
 * updates the stamps.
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

public abstract class ChangeRequestPointerMoveProcessor<Pointer extends IXChangeRequestResourcePointer>
{
    protected static final XLogger _log              = XLoggerFactory.getXLogger("ChangeRequest");

    protected ChangeRequest     _cr1;
    protected ChangeRequest     _cr2;
    protected List<Pointer>    _pointerList;
    protected QueriesWithResults _queryResults;
    /**
     * Recreated at the start of each process call, so a later call does not add to a report
     * returned earlier.
     */
    protected ECMReport _processReport;

    public ChangeRequestPointerMoveProcessor(ChangeRequest changeRequest1, ChangeRequest changeRequest2, Collection<Pointer> pointerList)
    {
        _cr1 = changeRequest1;
        _cr2 = changeRequest2;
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

        // With no pointers, the empty report is returned before any transaction check or lock.
        if (_pointerList.isEmpty())
            return _processReport;

        boolean isTransactionActive = false;
        if (context.isTransactionActive()){
            isTransactionActive = true;
        }
        if (!isTransactionActive)
            throw new Exception("Transaction should be active");

        checkLicense(context);

        _cr1.getBusinessObject().lockForUpdate(context);
        // Both requests are locked, source first, before any privilege check or load, so the
        // checks and cache loads run on locked objects.
        _cr2.getBusinessObject().lockForUpdate(context);

        //Check pointer management is allowed
        checkCRAllowsPointerManagement(context);

        //Load connected pointers of both CR
        loadConnectedPointers(context);

        //Custom pre-process operations if needed
        preProcessDeletionMove(context);
        preProcessCreationMove(context);

        //create query instance, if needed
        if (_queryResults == null){
            // Query results are built only when setQueryResults was not called first.
            QueriesSelectParams qParam = getQueryParams(context);
            _queryResults = qParam.build(context);
        }

        for(IXChangeRequestResourcePointer pointer : _pointerList){
            try{
                // The cast narrows back to the type parameter because the loop variable is
                // declared with the interface type.
                moveSinglePointer(context, (Pointer) pointer);
            }catch(ECMWarningException ew){
                _log.trace("Catching warning : {}", ew.getMessage());
                _processReport.addWarning(pointer.getPointedObjectURI(), ew.getMessage());
            }catch(Exception e){
                _log.trace("Catching error : {}", e.getMessage());
                // Any non-warning exception, checked ones included, becomes an error keyed by the
                // pointed object's URI, and the loop continues with the next pointer.
                _processReport.addError(pointer.getPointedObjectURI(), e.getMessage());
            }
        }

        //Custom post-process operations if needed
        postProcessDeletionMove(context);
        postProcessCreationMove(context);

        //Update CR stamps
        updateCRStamp(context);

        // Returned after the stamps were updated, regardless of how many pointers failed.
        return _processReport;
    }

    abstract protected void checkLicense(Context context) throws Exception;
    abstract protected void checkCRAllowsPointerManagement(Context context) throws Exception;
    abstract protected void loadConnectedPointers(Context context) throws Exception;

    abstract protected void moveSinglePointer(Context context, Pointer pointer) throws Exception;

    protected void preProcessDeletionMove(Context context) throws Exception{
        //nothing by default
    }
    protected void preProcessCreationMove(Context context) throws Exception{
        //nothing by default
    }
    protected void postProcessDeletionMove(Context context) throws Exception{
        //nothing by default
    }
    protected void postProcessCreationMove(Context context) throws Exception{
        //nothing by default
    }

    abstract protected void updateCRStamp(Context context) throws Exception;
}
