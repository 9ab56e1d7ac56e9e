/*
 * Runs a bulk add of change-order pointers as a fixed sequence of steps, and leaves each concrete
 * step to a subclass. A caller builds it with the change order and the pointer builders, may
 * inject query results through setQueryResults, and then calls process inside an active
 * transaction. process checks the license, locks the change order's business object, checks that
 * pointer changes are allowed, loads existing pointers, and runs the pre-creation hook. It then
 * runs or reuses the queries, creates each pointer in turn, runs the post-creation hook and
 * updates the stamp. A failure on one pointer goes into the returned report and does not stop the
 * loop.
 */
package com.lanvebex.enovia.changeorder.COPointer.Template;

import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderResourcePointerBuilder;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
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
 * Bulk addition of either Reported Against or Referential Item Pointer for CO
 * @param <PointerBuilder> a pointer builder dedicated to preserve pointer type (e.g. referential item builder)
 */
public abstract class ChangeOrderPointerAddProcessor< PointerBuilder extends ResourcePointerBuilder<?,ChangeOrder> & IXChangeOrderResourcePointerBuilder>
{
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

    protected ChangeOrder                  _co;
    /**
     * Holds a copy of the constructor's collection, so later changes to the caller's collection do
     * not change what process iterates over.
     */
    protected List<PointerBuilder>         _builderList;
    /**
     * Stays null until setQueryResults or the first process call fills it, and process never
     * clears it, so a later call on the same instance reuses the earlier results.
     */
    protected QueriesWithResults           _queryResults;

    @SuppressWarnings("unchecked")
    public ChangeOrderPointerAddProcessor(ChangeOrder change, Collection<PointerBuilder> builderList)
    {
        this._co = change;
        // Make sure to duplicate the pointer builder list
        this._builderList = new ArrayList<>(builderList);
    }

    /**
     * process calls this only when _queryResults is still null.
     */
    public abstract QueriesSelectParams getQueryParams(Context context);

    /**
     * When this is called before process, process skips its own query step and uses these results
     * instead.
     */
    public void setQueryResults(QueriesWithResults queryResults)
    {
        _queryResults = queryResults;
    }

    /**
     * Create the pointer and connect the pointed object to the Change Order
     * @param context
     * @return
     * @throws Exception
     */
    public ECMReport process(Context context) throws Exception
    {
        ECMReport report = new ECMReport();

        // With no builders, nothing is checked or locked, and the empty report is returned even
        // when no transaction is active.
        if ( _builderList.isEmpty() )
            return report;

        int transactionStatus = 0;
        // The counter reaches 1 only when a transaction is active; otherwise the method throws
        // before any check or lock runs.
        if (context.isTransactionActive())
            ++transactionStatus;
        if (transactionStatus == 0)
            throw new Exception("Transaction should be active");

        checkLicense(context);
        // The lock is taken after the license check and before the permission check, the pointer
        // load and every creation step.
        this._co.getBusinessObject().lockForUpdate(context);
        checkCOAllowsPointerManagement(context);
        loadConnectedPointers(context);
        preProcessCreation(context);

        // Queries are run only if their results were not set beforehand
        if ( _queryResults == null ){
            // Launch queries
            _queryResults = getQueryParams(context).build(context);
        }

        // Each builder is handled on its own. A warning or error is recorded against the object id
        // carried by the exception, and any other exception is recorded under the key External, so
        // one bad builder does not stop the rest.
        for ( ResourcePointerBuilder<?, ChangeOrder> builder : this._builderList )
        {
            try
            {
                createAndConnectSinglePointer(context, (PointerBuilder) builder);
            }
            catch (ECMWarningException warning)
            {
                _log.trace("Catching warning : {}", warning.getMessage());
                report.addWarning(warning.getObjectId(), warning.getMessage());
            }
            catch (ECMErrorException error)
            {
                _log.trace("Catching error : {}", error.getMessage());
                report.addError(error.getObjectId(), error.getMessage());
            }
            catch (Exception externalError)
            {
                _log.trace("Catching external error : {}", externalError.getMessage());
                report.addError("External", externalError.getMessage());
            }
        }
        // This runs even when every builder failed, because those failures were caught above; an
        // exception here or in updateCOStamp propagates, and the collected report is not returned.
        postProcessCreation(context);
        this.updateCOStamp(context);

        return report;
    }

    protected abstract void checkLicense(Context context) throws Exception;
    protected abstract void checkCOAllowsPointerManagement(Context context) throws Exception;
    protected abstract void loadConnectedPointers(Context context) throws Exception;
    protected abstract void createAndConnectSinglePointer(Context context, PointerBuilder pointerBuilder) throws Exception;
    /**
     * These optional hooks have empty default bodies and run once before the loop and once after
     * it.
     */
    protected void preProcessCreation(Context context) throws Exception{};
    protected void postProcessCreation(Context context) throws Exception{};
    protected abstract void updateCOStamp(Context context) throws Exception;


}
