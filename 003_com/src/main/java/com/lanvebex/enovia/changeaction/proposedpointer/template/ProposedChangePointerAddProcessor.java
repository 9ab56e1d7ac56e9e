/*
 * Fixed order for adding pointers to a proposed change, with the individual steps left to
 * subclasses: license check, permission check, query parameters, creating each pointer, and stamp
 * update. process runs these inside an active transaction with both objects locked. It catches
 * failures per builder and records them in an ECMReport, so one bad builder does not stop the
 * others. Exceptions from the checks, locking, loading or stamping are not caught and leave
 * process.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.template;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangeResourcePointer;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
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

public abstract class ProposedChangePointerAddProcessor<PointerBuilder extends IXProposedChangeResourcePointer.Builder>
{

    //------------------------ FIELDS ---------------------------
    //
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
    /**
     * Taken from the proposed change at construction; it is locked and loaded alongside the
     * proposed change.
     */
    protected ChangeAction _ca;
    protected ProposedChange _proposed;
    protected List<PointerBuilder> _builderList;

    /**
     * Either supplied through setQueryResults before process or built lazily from getQueryParams.
     */
    protected QueriesWithResults _queryResults;
    protected ECMReport _processReport;
    
    //------------------------ CONSTRUCTORS ---------------------------
    //
    public ProposedChangePointerAddProcessor(ProposedChange proposed, Collection<PointerBuilder> builderList)
    {
        _ca = proposed.getOwnerChangeAction();
        _proposed = proposed;
        // Copies the caller's collection, so later changes to it do not affect the run.
        _builderList = new ArrayList<PointerBuilder>(builderList);
    }

    //------------------------ ABSTRACT METHODS ---------------------------
    //
    
    abstract protected void checkLicense(Context context) throws Exception;
    
    abstract protected void checkProposedAllowsPointerManagement(Context context) throws Exception;
    
    abstract protected void createAndConnectSinglePointer(Context context, PointerBuilder builder) throws Exception;
    
    abstract protected void updateProposedStamp(Context context) throws Exception;

    abstract public QueriesSelectParams getQueryParams(Context context) throws Exception;
    
    //------------------------ METHODS ---------------------------
    //
    
    public void setQueryResults(QueriesWithResults queriesWithResults) {
        // Must be called before process to take effect; when set, getQueryParams is never called.
        _queryResults = queriesWithResults;
    }
    
    protected void preProcessCreation(Context context)  throws Exception {
        return ;
    }
    
    protected void postProcessCreation(Context context) throws Exception
    {
        return ;
    }
    
    public ECMReport process(Context context)  throws Exception
    {
        _processReport = new ECMReport();
        
        // An empty builder list returns an empty report before the transaction check, so nothing
        // is locked, loaded or stamped.
        if(_builderList.isEmpty())
        {
            return _processReport;
        }
        
        if(context.isTransactionActive() == false)
        {
            throw new Exception("Transaction should be active");
        }
        
        checkLicense(context);
        
        // Lock the change action and the proposed change
        _ca.getBusinessObject().lockForUpdate(context);
        // Both objects are locked before the loads below, so the state they read is taken under
        // the lock.
        _proposed.getBusinessObject().lockForUpdate(context);
        
        _ca.loadChangeActionBasics(context);
        _proposed.loadProposedChange(context);
        
        // Runs after loading, so subclasses can judge the freshly loaded proposed change.
        checkProposedAllowsPointerManagement(context);
        
        // Pre-process before processing each pointer
        preProcessCreation(context);
        
        if(_queryResults == null) {
            _queryResults = getQueryParams(context).build(context);
        }
        
        for(PointerBuilder builder : _builderList)
        {
            try
            {
                // ECMWarningException is caught before the general Exception so it is reported as
                // a warning, not an error. Either way the entry is keyed by the builder's pointed
                // URI and the loop continues.
                createAndConnectSinglePointer(context, builder);
            }
            catch(ECMWarningException warning)
            {
                _log.trace("Catching warning : {}", warning.getMessage());
                _processReport.addWarning(builder.getPointedObjectURI(), warning.getMessage());
            }
            catch(Exception e)
            {
                _log.trace("Catching error : {}", e.getMessage());
                _processReport.addError(builder.getPointedObjectURI(), e.getMessage());
            }
        }
        
        // Post-process each pointer created
        postProcessCreation(context);
        
        updateProposedStamp(context);
        
        return _processReport;
    }
}
