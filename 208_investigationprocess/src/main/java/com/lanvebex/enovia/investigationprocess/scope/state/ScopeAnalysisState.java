package com.lanvebex.enovia.investigationprocess.scope.state;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAccessTable;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopeCancelled;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopePermanentClose;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopeProvisionalClose;
import com.lanvebex.enovia.investigationprocess.scope.state.inwork.ScopeAssess;
import com.lanvebex.enovia.investigationprocess.scope.state.inwork.ScopeEvaluate;
import com.lanvebex.enovia.investigationprocess.scope.state.open.ScopeDefine;
import com.lanvebex.enovia.investigationprocess.scope.state.open.ScopeNeedClarification;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.scope.state.ScopeAnalysisMaturityState;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.versionutils.VersionGraphService;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

import matrix.db.AttributeList;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * This abstract class is the main part of scope analysis state machine.
 * For each scope analysis maturity state, we will have a child class that:
 * <li>Overrides some default checks for access rights (like FixedIn, Disposition, etc)</li>
 * <li>Overrides some business in and out actions (and implements it)</li>
 * <li>Manages Forward promotion checks or Forward demotion checks</li>
 * <br><br>
 * Most checks are done before actions, so that we fail as soon as possible to signal user an error.
 * 
 *
 */
public abstract class ScopeAnalysisState {
    /** XLogger */
    protected static final XLogger _log =  XLoggerFactory.getXLogger("InvestigationRequest");

    protected final ScopeAnalysis                _scope;
    protected final ScopeAccessTable             _table;
    protected final ScopeAnalysisMaturityState   _maturityState;
    protected final ScopeAnalysisBusinessState   _businessState;
    protected final AttributeList                _attributeList;

    /**
     * Default ScopeAnalysisState constructor
     * 
     * @param s related scope analysis
     * @param b corresponding business state
     */
    public ScopeAnalysisState(ScopeAnalysis s, ScopeAnalysisBusinessState b) 
    {
        _scope = s;
        // The access table comes from the scope at construction time, so every state of one scope
        // shares the same table.
        _table = _scope.getScopeAccessTable();
        _maturityState = b.getCorrespondingMaturityState();
        _businessState = b;
        // Starts with an empty list so that setAttributeList can always clear and refill it.
        _attributeList = new AttributeList();
    }

    /**
     * Keeps the caller's list itself, so later setAttributeList calls clear and refill that same
     * list.
     */
    public ScopeAnalysisState(ScopeAnalysis s, ScopeAnalysisBusinessState b, AttributeList attributeList) 
    {
        _scope = s;
        _table = _scope.getScopeAccessTable();
        _maturityState = b.getCorrespondingMaturityState();
        _businessState = b;
        _attributeList = attributeList;
    }

    /**
     * Returns null for any business state not listed in the switch; callers building transitions
     * for every enum value depend on each value being covered.
     */
    public static ScopeAnalysisState getScopeTargetState(ScopeAnalysis scope, ScopeAnalysisBusinessState target)
    {
        ScopeAnalysisState ret = null;

        switch(target)
        {
        case CANCELLED:
            ret = new ScopeCancelled(scope); break;
        case PERMANENT_CLOSE:
            ret = new ScopePermanentClose(scope); break;
        case PROVISIONAL_CLOSE:
            ret = new ScopeProvisionalClose(scope); break;
        case ASSESS:
            ret = new ScopeAssess(scope); break;
        case EVALUATE:
            ret = new ScopeEvaluate(scope); break;
        case NEED_CLARIFICATION:
            ret = new ScopeNeedClarification(scope); break;
        case DEFINE:
            ret = new ScopeDefine(scope); break;
        }

        return ret;
    }

    /**
     * @return current High level state for this scope analysis
     */
    public ScopeAnalysisMaturityState getMaturityState() 
    {
        return _maturityState;
    }

    /**
     * @return current business state for this scope analysis
     */
    public ScopeAnalysisBusinessState getBusinessState() 
    {
        return _businessState;
    }

    /**
     * @return attributes associated to this state
     */
    public AttributeList getAssociatedAttributes() 
    {
        return _attributeList;
    }

    /**
     * replace current attributes on this state
     * @param attributes list of attributes to copy
     */
    public void setAttributeList(AttributeList attributes) 
    {
        // Clears first so the result holds exactly the given attributes; passing the list's own
        // instance would leave it empty.
        _attributeList.clear();
        _attributeList.addAll(attributes);
    }

    /**
     * Check if current state can handle CoordinatorManagement operations
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkCoordinatorManagement(Context context) throws Exception;

    /**
     * Check if current state can handle AssigneeManagement operations
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkAssigneeManagement(Context context) throws Exception;

    /**
     * Check if current state can handle ContributorManagement operations
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkContributorManagement(Context context) throws Exception;

    /**
     * Check if current state can handle FollowerManagement operations
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkFollowerManagement(Context context) throws Exception;

    /**
     * Check if current state can make a promotion
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkMaturityPromotionManagement(Context context) throws Exception;

    /**
     * Check if current state can make a demotion
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkMaturityDemotionManagement(Context context) throws Exception;

    /**
     * Get default promotion path from this state
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract ScopeAnalysisTransition getDefaultScopePromoteTransition(Context context) throws Exception;

    /**
     * Get default demotion path from this state
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract ScopeAnalysisTransition getDefaultScopeDemoteTransition(Context context) throws Exception;

    /**
     * Check if current state can support Basic business state change (let current state doing what's needed in previous states) for target business state
     * @param context current 3DSpace used context 
     * @param stateChange potential state change
     * @throws Exception in case of access denied
     */
    public abstract void checkBusinessInManagement(Context context, ScopeAnalysisTransition stateChange) throws Exception;

    /**
     * Look for a specific override in the case its refine a previous complex scope analysis transition
     * @param context current 3DSpace used context 
     * @param stateChange potential state change
     * @throws Exception in case of access denied
     */
    public abstract void checkBusinessInManagementWithoutAttributes(Context context, ScopeAnalysisTransition stateChange) throws Exception;

    /**
     * Check if current state can support Basic business state change (let current state doing what's needed in current state for target business state)
     * @param context current 3DSpace used context 
     * @param stateChange potential state change
     * @throws Exception in case of access denied
     */
    public abstract void checkBusinessOutManagement(Context context, ScopeAnalysisTransition stateChange) throws Exception;

    /**
     * Look for a specific override in the case its refine a previous complex scope analysis transition
     * @param context current 3DSpace used context 
     * @param stateChange potential state change
     * @throws Exception in case of access denied
     */
    public abstract void checkBusinessOutManagementWithoutAttributes(Context context, ScopeAnalysisTransition stateChange) throws Exception;

    /**
     * this is the main target operation that makes a promotion to former state to execute its operation
     * @param context current 3DSpace used context 
     * @param stateChange potential state change
     * @throws Exception in case of access denied
     */
    public abstract void performBusinessInAction(Context context, ScopeAnalysisTransition stateChange) throws Exception;

    /**
     * Check if current state can handle providing or removing Disposition
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkDispositionManagement(Context context) throws Exception;

    /**
     * Check if current state can handle refine disposition
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkRefineDispositionManagement(Context context) throws Exception;

    /**
     * Check if the scope analysis availalble in this state can manage fixed in
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkFixedInManagement(Context context) throws Exception;

    /**
     * Check for this state the ability to support Fixed In management (mandatory)
     * 
     * @param context
     * @throws Exception
     */
    public void checkFixedInValid(Context context, Collection<FixedIn> fixedInCollection, FixedIn fixedIn) throws Exception
    {
        // The pointed URI is used both as the error key and as the value to look up in the version
        // graph.
        String constraintId = fixedIn.getPointedResource().getURI();
        ReportedAgainst reportedAgainst = _scope.getReportedAgainst();

        if(reportedAgainst == null) {
            throw new ECMErrorException(constraintId, "Scope Analysis requires a Reported Against to perform analysis");
        }

        // Compares the pointed resources, not the pointer objects, so a different pointer to the
        // same resource is still rejected.
        if(reportedAgainst.getPointedResource().equals(fixedIn.getPointedResource())) {
            throw new ECMErrorException(constraintId, "Fixed In cannot be the same as Reported Against");
        }

        Collection<IntroducedIn> introducedInCollection = _scope.getIntroducedInCollection();
        // Only the first match is needed, since any match rejects the Fixed In.
        Optional<IntroducedIn> optionalIntroducedIn = introducedInCollection.stream().filter(el -> el.getPointedResource().equals(fixedIn.getPointedResource())).findFirst();

        if(optionalIntroducedIn.isPresent()) {
            throw new ECMErrorException(constraintId, "Fixed In cannot be the same as Introduced In");
        }
        //   create a list to check compliance
        Collection<String> str = VersionGraphService.getAllVersions(context, reportedAgainst.getPointedResource().getURI());
        // The Fixed In URI must equal one of the version URIs of the Reported Against resource; an
        // empty version list always fails.
        Optional<String> versions = str.stream().filter(el -> constraintId.equals(el)).findFirst();

        if(versions.isEmpty()) {
            throw new ECMErrorException(constraintId, "Fixed In must belong to the same version graph as Reported Against");
        }
    }

    /**
     * Check if the scope analysis availalble in this state can manage introduced in
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkIntroducedInManagement(Context context) throws Exception;

    /**
     * Check for this state the ability to support Introduced In management (mandatory)
     * 
     * @param context
     * @throws Exception
     */
    public void checkIntroducedInValid(Context context, Collection<IntroducedIn> introducedInCollection, IntroducedIn introducedIn) throws Exception
    {
        ReportedAgainst reportedAgainst = _scope.getReportedAgainst();

        if(reportedAgainst == null) {
            // Unlike the other checks, this throws a plain Exception with no constraint id.
            throw new Exception("Scope Analysis requires a Reported Against to perform analysis");
        }

        String introducedInUri = introducedIn.getPointedResource().getURI();
        //   create a list to check compliance
        Collection<String> str = VersionGraphService.getAllVersions(context, reportedAgainst.getPointedResource().getURI());
        // The Introduced In may equal the Reported Against version itself; only membership in the
        // version graph is checked.
        Optional<String> versions = str.stream().filter(el -> introducedInUri.equals(el)).findFirst();

        if(versions.isEmpty()) {
            // The error is keyed on the Reported Against URI, not on the Introduced In URI.
            throw new ECMErrorException(reportedAgainst.getPointedResource().getURI(), "Introduced In must belong to the same version graph as Reported Against");
        }
    }

    /**
     * Check if the scope analysis availalble in this state can manage identification of Impacted By
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkImpactedByManagement(Context context) throws Exception;

    /**
     * Check for this state the ability to support identification of ImpactedBy (mandatory)
     * 
     * @param context
     * @throws Exception
     */
    public void checkImpactedByValid(Context context, Collection<ImpactedBy> impactedByCollection, ImpactedBy impactedBy) throws Exception
    {
        _log.trace("checkImpactedByValid start for {}", impactedBy);
        String constraintId = impactedBy.getPointedResource().getURI();
        ReportedAgainst scopeReportedAgainst = _scope.getReportedAgainst();

        if(scopeReportedAgainst != null) {
            // Impacted By may be added by hand only when no Reported Against exists; with one, it
            // is derived by computeImpactedBy.
            throw new ECMErrorException(constraintId, "Impacted By can only be added to scope without Reported Against");
        }

        // Rejects an item whose family differs from the family of the scope.
        if(!impactedBy.getFamilyIdentifier().equals(_scope.getRelatedFamilyId())) {
            throw new ECMErrorException(constraintId, "Invalid scope analysis");
        }

        // Duplicates are detected by pointed URI against the scope, and by equality against the
        // batch being added.
        XImpactedByKey key = new XImpactedByKey(impactedBy.getPointedResource().getURI());

        // Both the saved Impacted By items and the pending collection are checked, so one batch
        // cannot add the same item twice.
        if(_scope.getImpactedBy(key) != null || impactedByCollection.stream().anyMatch(el -> el.equals(impactedBy))) {
            throw new ECMErrorException(constraintId, "Item is already identified as Impacted By");
        }

        Collection<Disposition> dispositionCollection = _scope.getDispositionCollection();

        // An item already placed under any disposition cannot be identified again as Impacted By.
        for( Disposition disposition : dispositionCollection)
        {
            if (disposition.getImpactedBy(key) != null)
            {
                throw new ECMErrorException(constraintId, "Item is already dispositioned");
            }
        }
        _log.trace("checkImpactedByValid end");
    }

    /**
     * Get the window of impact from Reported Against and add it to impacted by
     * 
     * @param context current 3DSpace used context 
     * @throws Exception in case of error
     */
    public void computeImpactedBy(Context context) throws Exception
    {
        _log.trace("computeImpactedBy start");

        EnumSet<ScopeAnalysis.ScopeLoader> toBeLoaded = EnumSet.of(ScopeAnalysis.ScopeLoader.BASIC, ScopeAnalysis.ScopeLoader.PEOPLE, ScopeAnalysis.ScopeLoader.REPORTED_AGAINST
                , ScopeAnalysis.ScopeLoader.FIXED_IN , ScopeAnalysis.ScopeLoader.INTRODUCED_IN, ScopeAnalysis.ScopeLoader.IMPACTED_BY);
        // Loads the scope parts used below, including the existing Impacted By entries, before any
        // check is run.
        _scope.loadScopeBatch(context, toBeLoaded);
        ReportedAgainst scopeReportedAgainst = _scope.getReportedAgainst();

        if (scopeReportedAgainst == null)
        {
            // Without a Reported Against there is no window of impact, so nothing changes and
            // nothing is saved.
            return;
        }

        ResourceHandler reportedAgainst = scopeReportedAgainst.getPointedResource();

        // The access check runs after loading but before any Impacted By is created, so a denial
        // leaves the scope untouched.
        checkImpactedByManagement(context);

        Set<String> impactedBy = _scope.getWindowOfImpactIds(context);
        // Every new resource reuses the type, service and environment of the Reported Against;
        // only the URI differs.
        String type = reportedAgainst.getType();
        String service = reportedAgainst.getService();
        String env = reportedAgainst.getEnvironment();

        ResourceFactory resourceFactory = ResourceFactory.getInstance();

        //   create an Impacted By for each id of the window of impact
        for(String URI : impactedBy) {
            ResourceHandler pointedResource = resourceFactory.createResourceHandlerFromData(context, URI, type, service, env);
            ImpactedBy newInstance = new ImpactedBy.InternalBuilder(_scope)
                    .setResourceHandler(pointedResource)
                    .build();
            // Adds without the validation in checkImpactedByValid, which would reject these
            // entries because a Reported Against is present.
            _scope.addNoCheckImpactedBy(context, newInstance);
        }

        // The input stamp is refreshed before the single update that saves all added entries.
        _scope.updateInputStamp(context);
        _scope.update(context);
        _log.trace("computeImpactedBy end");
    }

    /**
     * Check if the scope analysis availalble in this state can be deleted
     * @param context current 3DSpace used context 
     * @throws Exception in case of access denied
     */
    public abstract void checkDeleteManagement(Context context) throws Exception;

    @Override
    public String toString() {
        return "ScopeAnalysisState [_maturityState=" + _maturityState + ", _businessState=" + _businessState + "]";
    }
}
