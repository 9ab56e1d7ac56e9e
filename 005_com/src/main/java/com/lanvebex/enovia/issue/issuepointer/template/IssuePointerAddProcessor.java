package com.lanvebex.enovia.issue.issuepointer.template;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.IXIssueResourcePointerBuilder;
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

/***
 * Issue Resource Pointer creation processor template class
 */
public abstract class IssuePointerAddProcessor<PointerBuilder extends ResourcePointerBuilder<?, Issue> & IXIssueResourcePointerBuilder>
{
    /**
     * All Issue pointer processors log under the same "Issue" category, so trace output from add
     * and remove runs is interleaved in one logger.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

    /** Issue the POs are attached to */
    protected Issue _issue;

    /** PO Builders to use for the Processor input */
    protected List<PointerBuilder> _builderList;

    /** Query results if prefetched */
    protected QueriesWithResults _queryResults;

    /**
     * Constructor
     *
     * @param iIssue
     *            Issue to create PO
     * @param iPointerBuilderList
     *            List of POBuilders to use for processing
     */
    public IssuePointerAddProcessor(Issue iIssue, Collection<PointerBuilder> iPointerBuilderList)
    {
        _issue = iIssue;
        // The builders are copied, so changes the caller makes to its collection after
        // construction do not affect process(). A null collection fails here, at construction.
        _builderList = new ArrayList<>(iPointerBuilderList);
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
        // Results set before process() are used as they are, and the query built from
        // getQueryParams is skipped. Passing null makes process() build them itself.
        _queryResults = iQueryResults;
    }

    /***
     * Create PO and connect them.
     *
     * @param ctx
     *            User context
     * @return ECMReport
     * @throws Exception
     *             Failed to create or connect POs
     */
    public ECMReport process(Context ctx) throws Exception
    {
        ECMReport report = new ECMReport();

        // An empty builder list returns an empty report before the transaction check, the license
        // check and the lock. Nothing is locked and no hook or stamp update runs.
        if (_builderList.isEmpty())
        {
            return report;
        }

        // process() never opens a transaction itself. The lock and every pointer change below
        // belong to the caller's transaction.
        boolean isTransactionActived = ctx.isTransactionActive();
        if (!isTransactionActived)
            throw new Exception("Transaction should be active");

        // License check
        checkLicense(ctx);

        // The Issue is locked after the license check and before the state check and pointer load,
        // so those steps read the locked Issue.
        _issue.getBusinessObject().lockForUpdate(ctx);

        // Check the Issue allows pointer management
        checkIssueAllowsPointerManagement(ctx);

        // Load connected POs
        loadConnectedPointers(ctx);

        // Run the preProcess hook
        preProcessCreation(ctx);

        // The query is built only after preProcessCreation, so state a subclass sets in that hook
        // is visible to getQueryParams.
        if (_queryResults == null)
            _queryResults = getQueryParams(ctx).build(ctx);

        // Every exception from a single builder is caught, so one failing pointer never stops the
        // others and never leaves process().
        for (PointerBuilder poBuilder : _builderList)
        {
            try
            {
                createAndConnectSinglePointers(ctx, poBuilder);

            } catch (ECMWarningException ewarn)
            {
                _log.trace("Catching warning : {}", ewarn.getMessage());

                // Got a warning, collect it for the return report, continue
                // processing.
                report.addWarning(ewarn.getObjectId(), ewarn.getMessage());

            } catch (ECMErrorException eerr)
            {
                _log.trace("Catching error : {}", eerr.getMessage());

                // Got an error, collect it for the return report and move to
                // the next PO.
                report.addError(eerr.getObjectId(), eerr.getMessage());
            } catch (Exception ex)
            {
                // A generic exception carries no object id, so it is reported under the fixed key
                // "External".
                _log.trace("Catching external error : {}", ex.getMessage());

                // Any other error, collect it for the return report and move to
                // the next PO.
                report.addError("External", ex.getMessage());
            }
        }

        // Run the postProcess hook
        postProcessCreation(ctx);

        // Update the Issue stamp attributes
        updateIssueStamp(ctx);

        // Per-pointer failures only reach the report, and the post hook and stamp update ran
        // regardless. The caller decides from the report whether to roll back.
        return report;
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
     * Check Issue has correct status to allow 'po' creation
     *
     * @param ctx
     *            User Context
     * @throws Exception
     *             Wrong state for Issue
     */
    protected abstract void checkIssueAllowsPointerManagement(Context ctx) throws Exception;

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
     * Process the creation (or connection) of a Po.<br>
     * Throw ECMWarningException or ECMErrorException if something went wrong
     *
     * @param ctx
     *            User context
     * @param iPointerBuilder
     *            PointerBuilder of PointerBuilder to create
     * @throws ECMWarningException
     *             PointerBuilder returned a warning
     * @throws ECMErrorException
     *             PointerBuilder returned an error
     * @throws Exception
     *             Other processing error
     */
    protected abstract void createAndConnectSinglePointers(Context ctx, PointerBuilder iPointerBuilder) throws Exception;

    /***
     * Pre-processing steps (subclass defined). Hook method.
     *
     * @param ctx
     *            User context
     * @throws Exception
     *             Pre-process failed
     */
    protected void preProcessCreation(Context ctx) throws Exception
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
    protected void postProcessCreation(Context ctx) throws Exception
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
