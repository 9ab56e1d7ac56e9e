/*
 * Template for attaching new pointers to one change request, with subclasses supplying the
 * license, privilege, load, per-builder creation and stamp steps. process demands an active
 * transaction, locks the request, runs the checks and loads existing links, then builds query
 * results if none were injected. It creates each pointer from its builder and collects per-builder
 * failures into an ECMReport instead of aborting. Failures in the license, privilege, load, hook
 * or stamp steps are not caught and propagate to the caller.
 */
package com.lanvebex.enovia.changerequest.CRPointer.Template;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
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

/**
 * The type parameter must be both a resource pointer builder for a ChangeRequest and a
 * change-request pointer builder, so subclasses receive builders exposing both APIs.
 */
public abstract class ChangeRequestPointerAddProcessor<PointerBuilder extends ResourcePointerBuilder<?, ChangeRequest> & IXChangeRequestResourcePointerBuilder>
{
    protected static final XLogger              _log  = XLoggerFactory.getXLogger("ChangeRequest");

    protected ChangeRequest                 _cr;
    protected List<PointerBuilder>      _builderList;
    protected QueriesWithResults        _queryResults;

    public ChangeRequestPointerAddProcessor(ChangeRequest changeRequest, Collection<PointerBuilder> pointerBuilderList)
    {
        _cr = changeRequest;
        // The builders are copied into a new list, so later changes to the caller's collection do
        // not alter what process iterates.
        _builderList = new ArrayList<>(pointerBuilderList);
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
        ECMReport processReport = new ECMReport();

        // An empty list returns an empty report before the transaction check, so nothing is locked
        // or stamped.
        if (_builderList.isEmpty())
            return processReport;

        boolean isTransactionActive = false;
        if (context.isTransactionActive()) {
            isTransactionActive = true;
        }
        // The lock and all writes below join the caller's transaction, so callers must start one
        // first.
        if (!isTransactionActive)
            throw new Exception("Transaction should be active");

        //check Lite license
        checkLicense(context);

        //Lock CR
        _cr.getBusinessObject().lockForUpdate(context);

        //Check pointer management is allowed
        checkCRAllowsPointerManagement(context);

        //Load connected pointers
        loadConnectedPointers(context);

        //Custom pre-process creation if needed.
        preProcessCreation(context);

        //create query instance, if needed
        if (_queryResults == null){
            QueriesSelectParams qParam = getQueryParams(context);
            // Built lazily only when setQueryResults was not called; the result then stays in the
            // field for later calls on this instance.
            _queryResults = qParam.build(context);
        }

        //Now create and connect
        for(ResourcePointerBuilder<?, ChangeRequest> pointerBuilder : _builderList)
        {
            try
            {
                // The cast restores the type parameter that the loop variable's wider declared
                // type dropped.
                createAndConnectSinglePointer(context, (PointerBuilder) pointerBuilder);
            }catch(ECMWarningException ew){
                _log.trace("Catching warning : {}", ew.getMessage());
                processReport.addWarning(ew.getObjectId(), ew.getMessage());
            }catch(ECMErrorException ee){
                _log.trace("Catching error : {}", ee.getMessage());
                processReport.addError(ee.getObjectId(), ee.getMessage());
            }
            catch(Exception e){
                // Unclassified failures, caught only after the two specific types, are reported
                // under the key External because a plain exception carries no object id.
                _log.trace("Catching external error : {}", e.getMessage());
                processReport.addError("External", e.getMessage());
            }
        }

        //Custom post-process creation if needed.
        postProcessCreation(context);

        //Update CR stamp
        updateCRStamp(context);

        // Reached even when every builder failed, since the loop never rethrows and the stamp
        // update runs regardless.
        return processReport;
    }


    abstract protected void checkLicense(Context context) throws Exception;
    abstract protected void checkCRAllowsPointerManagement(Context context) throws Exception;
    abstract protected void loadConnectedPointers(Context context) throws Exception;

    /**
     * Handle connection of a single pointer builder
     */
    abstract protected void createAndConnectSinglePointer(Context context, PointerBuilder pointerBuilder) throws Exception;

    protected void preProcessCreation(Context context) throws Exception{
        //nothing by default
    }
    protected void postProcessCreation(Context context) throws Exception{
        //nothing by default
    }

    abstract protected void updateCRStamp(Context context) throws Exception;
}
