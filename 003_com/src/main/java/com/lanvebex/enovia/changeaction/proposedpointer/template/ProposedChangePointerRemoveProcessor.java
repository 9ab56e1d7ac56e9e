/*
 * Fixed order for removing pointers from a proposed change, with the individual steps left to
 * subclasses: license check, permission check, query parameters, removing each pointer, and stamp
 * update. process requires an active transaction, locks and reloads the change action and the
 * proposed change, and removes the pointers one by one. Per-pointer failures become warnings or
 * errors in an ECMReport keyed by the first pointed URI. The pre-deletion and post-deletion hooks
 * do nothing unless a subclass overrides them.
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

public abstract class ProposedChangePointerRemoveProcessor<Pointer extends IXProposedChangeResourcePointer>
{

    //------------------------ FIELDS ---------------------------
    //
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
    protected ChangeAction _ca;
    protected ProposedChange _proposed;
    /**
     * A private copy of the caller's collection, made in the constructor.
     */
    protected List<Pointer> _pointerList;

    protected QueriesWithResults _queryResults;
    protected ECMReport _processReport;
    
    //------------------------ CONSTRUCTORS ---------------------------
    //
    public ProposedChangePointerRemoveProcessor(ProposedChange proposed, Collection<Pointer> proposedPointerList)
    {
        _ca = proposed.getOwnerChangeAction();
        _proposed = proposed;
        _pointerList = new ArrayList<Pointer>(proposedPointerList);
    }

    //------------------------ ABSTRACT METHODS ---------------------------
    //
    
    abstract protected void checkLicense(Context context) throws Exception;
    
    abstract protected void checkProposedAllowsPointerManagement(Context context) throws Exception;
    
    abstract protected void disconnectAndRemoveSinglePointer(Context context, Pointer proposedPointer) throws Exception;

    abstract protected void updateProposedStamp(Context context) throws Exception;

    
    /**
     * Unlike the add template, this is declared without a checked exception.
     */
    abstract public QueriesSelectParams getQueryParams(Context context);

    //------------------------ METHODS ---------------------------
    //
    
    public void setQueryResults(QueriesWithResults queriesWithResults) {
        // Pre-supplied results make process skip getQueryParams; this must happen before process
        // runs.
        _queryResults = queriesWithResults;
    }
    
    protected void preProcessDeletion(Context context)  throws Exception {
        return ;
    }
    
    protected void postProcessDeletion(Context context) throws Exception
    {
        return ;
    }
    
    public ECMReport process(Context context)  throws Exception
    {
        _processReport = new ECMReport();
        
        // Nothing to remove: returns an empty report without needing a transaction, locks or a
        // stamp update.
        if(_pointerList.isEmpty())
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
        // Locking comes before loading, so checks and removals see the locked, current state.
        _proposed.getBusinessObject().lockForUpdate(context);
        
        _ca.loadChangeActionBasics(context);
        _proposed.loadProposedChange(context);
        
        checkProposedAllowsPointerManagement(context);
        
        // Pre-process before processing each pointer
        preProcessDeletion(context);
        
        if(_queryResults == null) {
            _queryResults = getQueryParams(context).build(context);
        }
        
        for(IXProposedChangeResourcePointer builder : _pointerList)
        {
            try
            {
                // The loop variable is the interface type and is cast back to Pointer; this holds
                // because the list only contains Pointer elements.
                disconnectAndRemoveSinglePointer(context, (Pointer) builder);
            }
            catch(ECMWarningException warning)
            {
                _log.trace("Catching warning : {}", warning.getMessage());
                // Only the first pointed URI names the entry. If getPointedObjectURIList is empty,
                // get(0) throws from inside the catch block and process ends.
                _processReport.addWarning(builder.getPointedObjectURIList().get(0), warning.getMessage());
            }
            catch(Exception e)
            {
                _log.trace("Catching error : {}", e.getMessage());
                _processReport.addError(builder.getPointedObjectURIList().get(0), e.getMessage());
            }
        }
        
        // Post-process each pointer deleted
        postProcessDeletion(context);
        
        updateProposedStamp(context);
        
        return _processReport;
    }
}
