package com.lanvebex.enovia.issue.issuepointer.template;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.IXIssueResourcePointer;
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

/***
 * Issue Resource Pointer removal processor template class
 */
public abstract class IssuePointerRemoveProcessor<Pointer extends IXIssueResourcePointer>
{
    /**
     * Logger.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

    /** Issue the PO are attached to */
    protected Issue _issue;

    /** Pointers to use for the Processor input */
    protected List<Pointer> _pointerList;

    /** Query results if prefetched */
    protected QueriesWithResults _queryResults;

    /** Process report built by the Processor */
    protected ECMReport _processReport;

    /**
     * Constructor
     *
     * @param iIssue
     *            Issue to remove PO from
     * @param iPointerList
     *            List of Pointers to use for processing
     */
    public IssuePointerRemoveProcessor(Issue iIssue, Collection<Pointer> iPointerList)
    {
        _issue = iIssue;
        // The pointers are copied, so later changes to the caller's collection do not affect
        // process(). A null collection fails here.
        _pointerList = new ArrayList<>(iPointerList);
    }

    /***
     * Build the Query parameters so they can be used outside (PMC query pre-load)
     *
     * @param ctx
     *            User context
     * @return the parameters to use with setQueryResults method
     */
    public abstract QueriesSelectParams getQueryParams(Context ctx);

    /***
     * Replace internal Query results by the ones given as parameter.<br>
     * <b>Warning : No check</b> about correctness done. So the method is to be used with QueriesSelectParams
     * result from getQueryParams method
     *
     * @param iQueryResults
     *            QueriesWithResults
     */
    public void setQueryResults(QueriesWithResults iQueryResults)
    {
        // Prefetched results replace the ones process() would build. Null restores the lazy build.
        _queryResults = iQueryResults;
    }

    /***
     * Disconnect Pointers and remove them.
     *
     * @param ctx
     *            User context
     * @return ECMReport
     * @throws Exception
     *             Failed to disconnect or remove POs
     */
    public ECMReport process(Context ctx) throws Exception
    {
        // The report is kept in a field so subclass steps and hooks can add to it during the run.
        // Each call starts a fresh one.
        _processReport = new ECMReport();

        // An empty pointer list returns before any transaction check, license check, lock or hook.
        if (_pointerList.isEmpty())
        {
            return _processReport;
        }

        // The lock and all removals below run inside the caller's transaction; none is opened
        // here.
        boolean isTransactionActived = ctx.isTransactionActive();
        if (!isTransactionActived)
            throw new Exception("Transaction should be active");

        // License check
        checkLicense(ctx);

        // The lock is taken before the state check and before connected pointers are loaded, so
        // both read the locked Issue.
        _issue.getBusinessObject().lockForUpdate(ctx);

        // Check the Issue allows pointer management
        checkIssueAllowsPointerManagement(ctx);

        // Load connected POs
        loadConnectedPointers(ctx);

        // Run the preProcess hook
        preProcessDeletion(ctx);

        // The query is built after preProcessDeletion, so hook state can shape getQueryParams.
        if (_queryResults == null)
            _queryResults = getQueryParams(ctx).build(ctx);

        // The loop variable uses the interface type so the catch blocks can key the report by
        // getSinglePointedObjectURI. The cast back to Pointer holds because the list only holds
        // Pointer elements.
        for (IXIssueResourcePointer pointer : _pointerList)
        {
            try
            {
                disconnectAndRemoveSinglePointer(ctx, (Pointer) pointer);

            } catch (ECMWarningException ewarn)
            {
                _log.trace("Catching warning : {}", ewarn.getMessage());

                // Got a warning, collect it for the return report, continue
                // processing.
                _processReport.addWarning(pointer.getSinglePointedObjectURI(), ewarn.getMessage());

            } catch (Exception ex)
            {
                // ECMErrorException has no separate branch here. It lands in this branch and is
                // keyed by the pointed object URI, not by an id from the exception.
                _log.trace("Catching error : {}", ex.getMessage());

                // Any other error, collect it for the return report and move to
                // the next PO.
                _processReport.addError(pointer.getSinglePointedObjectURI(), ex.getMessage());
            }
        }

        // Run the postProcess hook
        postProcessDeletion(ctx);

        // Update the Issue stamp attributes
        updateIssueStamp(ctx);

        // Failures of individual pointers only appear in the report. The post hook and stamp
        // update above ran regardless.
        return _processReport;
    }

    /***
     * Check for license (subclass defined)
     *
     * @param ctx
     *            User context
     * @throws Exception
     *             Licence check failed
     */
    protected abstract void checkLicense(Context ctx) throws Exception;

    /***
     * Check Issue has correct status to allow 'po' removal
     *
     * @param ctx
     *            User Context
     * @throws Exception
     *             Wrong state for Issue
     */
    protected abstract void checkIssueAllowsPointerManagement(Context ctx) throws Exception;

    /***
     * Process the removal (or disconnection) of a Po.<br>
     * Throw ECMWarningException or ECMErrorException if something went wrong
     *
     * @param ctx
     *            User context
     * @param iPointer
     *            IssueResourcePointer to delete
     * @throws ECMWarningException
     *             PointerBuilder returned a warning
     * @throws ECMErrorException
     *             PointerBuilder returned an error
     * @throws Exception
     *             Other processing error
     */
    protected abstract void disconnectAndRemoveSinglePointer(Context ctx, Pointer iPointer) throws Exception;

    /***
     * Loads Pointers already linked to the Issue
     *
     * @param ctx
     *            User context
     * @throws Exception
     *             Failed to load POs
     */
    protected abstract void loadConnectedPointers(Context ctx) throws Exception;

    /***
     * Pre-processing steps (subclass defined). Hook method.
     *
     * @param ctx
     *            User context
     * @throws Exception
     *             Pre-process failed
     */
    protected void preProcessDeletion(Context ctx) throws Exception
    {
    }

    /***
     * Post-processing steps (subclass defined). Hook method.
     *
     * @param ctx
     *            User context
     * @throws Exception
     *             Post-process failed
     */
    protected void postProcessDeletion(Context ctx) throws Exception
    {
    }

    /***
     * Updates the Issue stamp attributes (subclass defined)
     *
     * @param ctx
     *            User context
     * @throws Exception
     *             Failed to update stamp
     */
    protected abstract void updateIssueStamp(Context ctx) throws Exception;
}
