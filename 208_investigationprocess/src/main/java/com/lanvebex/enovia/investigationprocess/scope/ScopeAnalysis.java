/*
 * Declares the full contract of a scope analysis by joining the shared reader and manager
 * interfaces and adding its own loading, people, state, disposition and resource pointer
 * operations. The static loadExistingScopeAnalysis overloads read one flag from the stored object
 * and hand the load to SecondaryScopeAnalysisItem or ScopeAnalysisItem, so callers get either
 * implementation behind this one type. ScopeLoader names the groups of data that can be loaded
 * together; getScopeDAO maps loaders to DAOs, which ScopeAnalysisCollection gathers and runs in
 * one batch. Many getters come in pairs, one without a Context and one taking a Context that may
 * throw.
 */
package com.lanvebex.enovia.investigationprocess.scope;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionCollection;
import com.lanvebex.enovia.investigationprocess.pointer.fixedin.FixedIn;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.SecondaryImpactedByBuilder;
import com.lanvebex.enovia.investigationprocess.pointer.introducedin.IntroducedIn;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAccessTable;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.scope.IXScopeAnalysis;
import com.lanvebex.enovia.scope.ScopeAnalysisMember;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dao.BasicCommonManager;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.services.ChangeBackgroundJobService;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public interface ScopeAnalysis extends
        IXScopeAnalysis,
        ScopeAnalysisReader,
        IRCommonManager.SecondaryScopeAnalysisManager,
        BasicCommonManager.CoordinatorManager,
        BasicCommonManager.AssigneeManager,
        BasicCommonManager.ContributorManager,
        BasicCommonManager.FollowerManager,
        IRCommonManager.ReportedAgainstManager,
        IRCommonManager.FixedInManager,
        IRCommonManager.IntroducedInManager,
        IRCommonManager.DispositionManager,
        IRCommonManager.ImpactedByManager
{

    /**
     * Each constant names one group of data; sets of them are passed to loadScopeBatch and
     * getScopeDAO to choose which DAOs take part in a load. An EnumSet iterates in declaration
     * order, so this order is the order in which the loaders are visited.
     */
    enum ScopeLoader {
        BASIC,
        PEOPLE,
        REPORTED_AGAINST,
        INTRODUCED_IN,
        FIXED_IN,
        IMPACTED_BY,
        SECONDARY_SCOPE_ANALYSIS,
        DISPOSITION,
        DISPOSITION_REFINED,
        DISPOSTION_SUPERSEDED
    }

    static ScopeAnalysis loadExistingScopeAnalysis(final Context context, final String scopeAnalysisId) throws Exception {
        final ScopeAnalysis scopeAnalysis;
        // Every overload runs this check first, which costs one extra read of the object before
        // the load itself.
        if(checkIsSecondaryScopeAnalysis(context,scopeAnalysisId)) {
            scopeAnalysis = SecondaryScopeAnalysisItem.loadExistingScopeAnalysis(context, scopeAnalysisId);
        } else {
            scopeAnalysis = ScopeAnalysisItem.loadExistingScopeAnalysis(context, scopeAnalysisId);
        }
        return scopeAnalysis;
    }

    /**
     * Same choice as the overload above, also passing the investigation request to the chosen
     * implementation.
     */
    static ScopeAnalysis loadExistingScopeAnalysis(final Context context, final InvestigationRequest investigationRequest, final String scopeAnalysisId) throws Exception {
        final ScopeAnalysis scopeAnalysis;
        if(checkIsSecondaryScopeAnalysis(context,scopeAnalysisId)) {
            scopeAnalysis = SecondaryScopeAnalysisItem.loadExistingScopeAnalysis(context, investigationRequest, scopeAnalysisId);
        } else {
            scopeAnalysis = ScopeAnalysisItem.loadExistingScopeAnalysis(context, investigationRequest, scopeAnalysisId);
        }
        return scopeAnalysis;
    }

    /**
     * Adds a loader set to the same choice; the set is passed on unchanged to whichever
     * implementation is picked.
     */
    static ScopeAnalysis loadExistingScopeAnalysis(final Context context, final InvestigationRequest investigationRequest, final String scopeAnalysisId ,final EnumSet<ScopeLoader> loaderSet) throws Exception {
        final ScopeAnalysis scopeAnalysis;
        if(checkIsSecondaryScopeAnalysis(context,scopeAnalysisId)) {
            scopeAnalysis = SecondaryScopeAnalysisItem.loadExistingScopeAnalysis(context, investigationRequest, scopeAnalysisId, loaderSet);
        } else {
            scopeAnalysis = ScopeAnalysisItem.loadExistingScopeAnalysis(context, investigationRequest, scopeAnalysisId, loaderSet);
        }
        return scopeAnalysis;
    }

    /**
     * Builds a business object from the id and selects "from[Secondary Scope Analysis Of]". Only a
     * case-insensitive TRUE marks a secondary scope analysis, so null or any other text routes the
     * load to ScopeAnalysisItem. Example: "true" counts as secondary, "False" does not.
     */
    private static boolean checkIsSecondaryScopeAnalysis(Context context,String scopeAnalysisId) throws MatrixException {
        final String checkIsSecondary = new BusinessObject(scopeAnalysisId).select(context, "from[Secondary Scope Analysis Of]");
        return checkIsSecondary != null && checkIsSecondary.equalsIgnoreCase("TRUE");
    }
    void loadBasic(final Context context) throws Exception;
    void loadScopeBatch(final Context context, final EnumSet<ScopeLoader> loaderSet) throws Exception;
    ScopeAnalysisState getScopeAnalysisState();

    @Override
    InvestigationRequest getScopeHolder();

    ScopeAccessTable getScopeAccessTable();
    /**
     * ScopeAnalysisCollection.loadScopeBatch calls this with its whole loader set and adds every
     * returned DAO to one DAOEngine, so the DAOs of many scope analyses are loaded in a single
     * engine run.
     */
    Collection<? extends TemplateDAO<?>> getScopeDAO(Collection<ScopeLoader> loaders);
    TemplateDAO<?> getScopeDAO(ScopeLoader loader);

    /**
     * People data has a load method plus two getPeople forms: one with no Context that declares no
     * exception, and one with a Context that may throw.
     */
    void loadPeople(Context context) throws Exception;
    @Override
    InvestigationPeople getPeople();
    @Override
    InvestigationPeople getPeople(Context context) throws Exception;
    EnumSet<ScopeAnalysisMember> getScopeMemberAccessSet(Context context) throws Exception;
    void addGroupAsAssignee(Context context, ECMGroupUser group) throws Exception;
    void removeGroupAsAssignee(Context context, ECMGroupUser group) throws Exception;
    void addGroupAsContributor(Context context, ECMGroupUser group) throws Exception;
    void removeGroupAsContributor(Context context, ECMGroupUser group) throws Exception;
    void addGroupAsFollower(Context context, ECMGroupUser group) throws Exception;
    void removeGroupAsFollower(Context context, ECMGroupUser group) throws Exception;

    /**
     * initializeState takes no Context and declares no exception, while setStateNoCheck needs a
     * Context and may throw MatrixException, the same exception the basic DAO's saveState
     * declares.
     */
    void initializeState(ScopeAnalysisState state);
    void setStateNoCheck(Context context, ScopeAnalysisState state) throws MatrixException;
    @Override
    ScopeAnalysisTransition getTransitionTo(Context context, ScopeAnalysisBusinessState targetState) throws Exception;
    Iterable<ScopeAnalysisTransition> getAllowedScopeStateTransitions(Context context) throws Exception;
    void performBusinessInAction(Context context, ScopeAnalysisTransition transition) throws Exception;
    /**
     * Parent and child scope analyses come back as a ScopeAnalysisCollection, which keys its
     * members by physical id, so each related scope analysis appears at most once.
     */
    ScopeAnalysisCollection getParentScopeAnalysisCollection();
    @Override
    ScopeAnalysisCollection getParentScopeAnalysisCollection(Context context) throws Exception;
    ScopeAnalysisCollection getChildScopeAnalysisCollection();
    @Override
    ScopeAnalysisCollection getChildScopeAnalysisCollection(Context context) throws Exception;
    void updateDispositionCache(Disposition disposition);
    void loadDisposition(Context context) throws Exception;
    @Override
    Disposition createDisposition(Context context, XImpactedByKey xImpactedByKey, DispositionType dispositionType) throws Exception;
    /**
     * Declared only here: builds a disposition from a superseding scope analysis and a
     * SecondaryImpactedByBuilder instead of an impacted-by key and a disposition type.
     */
    Disposition createDisposition(Context context, ScopeAnalysis superseding, SecondaryImpactedByBuilder secondaryImpactedByBuilder) throws Exception;
    @Override
    DispositionCollection getDispositionCollection();
    @Override
    DispositionCollection getDispositionCollection(Context context) throws Exception;
    @Override
    DispositionCollection getRefinedDispositionCollection(Context context) throws Exception;
    DispositionCollection getSupersededDispositionCollection(Context context) throws Exception;

    /**
     * Adding and removing resource pointers each take one builder or key, or a collection of them,
     * and every form returns an ECMReport.
     */
    @Override
    ECMReport addResourcePointer(Context context, IXInvestigationResourcePointerBuilder newPointerBuilder) throws Exception;
    @Override
    ECMReport addResourcePointer(final Context context, final Collection<? extends IXInvestigationResourcePointerBuilder> newPointerBuilderList) throws Exception;
    @Override
    ECMReport removeResourcePointer(Context context, IXInvestigationResourcePointerKey pointerKey) throws Exception;
    @Override
    ECMReport removeResourcePointer(Context context, Collection<? extends IXInvestigationResourcePointerKey> pointerKeys) throws Exception;

    void loadReportedAgainst(Context context) throws Exception;
    @Override
    ReportedAgainst getReportedAgainst();
    @Override
    ReportedAgainst getReportedAgainst(Context context) throws Exception;

    /**
     * The collection and key-based reported-against getters are kept as deprecated overrides; the
     * forms not deprecated return a single ReportedAgainst.
     */
    @Override
    @Deprecated
    Collection<ReportedAgainst> getReportedAgainstCollection();
    @Override
    @Deprecated
    ReportedAgainst getReportedAgainst(Context context, XReportedAgainstKey reportedAgainstKey) throws Exception;
    @Override
    @Deprecated
    Collection<ReportedAgainst> getReportedAgainstCollection(Context context) throws Exception;

    /**
     * Introduced-in and fixed-in pointers share one shape: a load method, then a lookup by key and
     * a full collection, each with and without a Context.
     */
    void loadIntroducedIn(Context context) throws Exception;
    @Override
    IntroducedIn getIntroducedIn(XIntroducedInKey introducedInKey);
    @Override
    Collection<IntroducedIn> getIntroducedInCollection();
    @Override
    IntroducedIn getIntroducedIn(Context context, XIntroducedInKey introducedInKey) throws Exception;
    @Override
    Collection<IntroducedIn> getIntroducedInCollection(Context context) throws Exception;

    void loadFixedIn(Context context) throws Exception;
    @Override
    FixedIn getFixedIn(XFixedInKey fixedInKey);
    @Override
    Collection<FixedIn> getFixedInCollection();
    @Override
    FixedIn getFixedIn(Context context, XFixedInKey fixedInKey) throws Exception;
    @Override
    Collection<FixedIn> getFixedInCollection(Context context) throws Exception;

    /**
     * Besides load and lookups, impacted-by has computeImpactedBy and addNewVersionImpactedBy,
     * which takes versioning ancestors in the serializable form defined by
     * ChangeBackgroundJobService.
     */
    void computeImpactedBy(Context context) throws Exception;
    void addNewVersionImpactedBy(Context context, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> versioningAncestorList ) throws Exception;
    void loadImpactedBy(Context context) throws Exception;
    @Override
    ImpactedBy getImpactedBy(XImpactedByKey impactedByKey);
    @Override
    Collection<ImpactedBy> getImpactedByCollection();
    @Override
    ImpactedBy getImpactedBy(Context context, XImpactedByKey impactedByKey) throws Exception;
    @Override
    Collection<ImpactedBy> getImpactedByCollection(Context context) throws Exception;
    Set<String> getWindowOfImpactIds(Context context) throws Exception;
    /**
     * Both window-of-impact methods return a set of ids, so duplicates collapse; this form takes
     * the reported-against, introduced-in and fixed-in pointers as arguments.
     */
    Set<String> getWindowOfImpactIdsBasedOnProvidedPointers(Context context,ReportedAgainst reportedAgainst, Collection<IntroducedIn> introducedInCollection, Collection<FixedIn> providedFixedInList) throws Exception;

    Map<String, Boolean> getAccessMap(Context context) throws Exception;
}
