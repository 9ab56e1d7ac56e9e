/*
 * Declares the full read-write contract for a Scope Analysis object. It extends the reader with
 * people management, state transitions, parent and child navigation, dispositions, resource
 * pointers and an access map. Plain getters take no user context, but every call that takes a
 * Context declares Exception, so callers must handle failure on each one. A state change is made
 * in two steps: first obtain a transition object, either for a chosen target state or from the
 * allowed list, then call performStateTransition on it. Resource pointers are added from builders
 * and removed by key, one at a time or in bulk, and each such call returns a report.
 */
package com.lanvebex.enovia.scope;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.disposition.IXDisposition;
import com.lanvebex.enovia.modeler.IXInvestigationPeople;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.fixedin.IXFixedIn;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.IXIntroducedIn;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainst;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.scope.state.IXScopeAnalysisTransition;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * <b>Represents the modeler object Scope Analysis.</b>
 */
public interface IXScopeAnalysis extends IXScopeAnalysisReader {

    /**
     * These property getters repeat the reader's declarations with identical signatures, so one
     * implementing method serves both interfaces.
     */
    String getPhysicalId();
    BusinessObject getBusinessObject();
    String getType();
    String getName();
    String getOrganization();
    String getProject();
    String getPolicy();
    String getCurrent();
    String getTitle();

    AttributeList getAttributeList();

    IXInvestigationPeople getPeople(final Context iContext) throws Exception;

    /**
     * The coordinator role has only a setter. The assignee, contributor and follower roles each
     * have add and remove methods, both for single users and for groups.
     */
    void setCoordinator(final Context iContext,
                        final String coordinator) throws Exception;

    void addAssignee(final Context iContext,
                     final String assignee) throws Exception;

    void addGroupAsAssignee(final Context iContext,
                            final String group) throws Exception;

    void removeAssignee(final Context iContext,
                        final String assignee) throws Exception;

    void removeGroupAsAssignee(final Context iContext,
                               final String group) throws Exception;


    void addContributor(final Context iContext,
                        final String contributor) throws Exception;

    void addGroupAsContributor(final Context iContext,
                               final String group) throws Exception;

    void removeContributor(final Context iContext,
                           final String contributor) throws Exception;

    void removeGroupAsContributor(final Context iContext,
                                  final String group) throws Exception;


    void addFollower(final Context iContext,
                     final String follower) throws Exception;

    void addGroupAsFollower(final Context iContext,
                            final String group) throws Exception;

    void removeFollower(final Context iContext,
                        final String follower) throws Exception;

    void removeGroupAsFollower(final Context iContext,
                               final String group) throws Exception;

    /**
     * Returns a transition from the current state toward the target. Nothing changes until
     * performStateTransition is called on it. The transition also carries an attribute list that
     * can be read or set.
     */
    IXScopeAnalysisTransition getTransitionTo(final Context iContext,
                                                   final ScopeAnalysisBusinessState iStateTarget) throws Exception;

    /**
     * Lists the transitions open from the current state for the given user context. Each one is
     * carried out by calling its performStateTransition.
     */
    Iterable<? extends IXScopeAnalysisTransition> getAllowedScopeStateTransitions(final Context iContext) throws Exception;

    /**
     * Parent and child navigation both return scope analyses of the full read-write type, not the
     * reader type.
     */
    Iterable<? extends IXScopeAnalysis> getParentScopeAnalysisCollection(final Context context) throws Exception;
    Iterable<? extends IXScopeAnalysis> getChildScopeAnalysisCollection(final Context context) throws Exception;

    /**
     * A disposition is always created against an impacted-by pointer, identified by its key, and
     * is given the chosen disposition type.
     */
    IXDisposition createDisposition(final Context iContext,
                                               final XImpactedByKey iImpactedByKey,
                                               final DispositionType iDispositionType) throws Exception;

    /**
     * Narrows the reader's return type from disposition readers to full dispositions, so callers
     * of this interface get write access.
     */
    Iterable<? extends IXDisposition> getDispositionCollection(final Context iContext) throws Exception;
    Iterable<? extends IXDisposition> getRefinedDispositionCollection(final Context iContext) throws Exception;

    /**
     * Each deprecated List variant sits beside an Iterable collection getter. The reader interface
     * declares only the collection forms.
     */
    @Deprecated
    List<? extends IXDisposition> getDispositionList(final Context iContext) throws Exception;

    /**
     * The collection overloads of add and remove take many pointers in one call and, like the
     * single forms, return an IECMReport.
     */
    IECMReport addResourcePointer(final Context iContext,
                                  final IXInvestigationResourcePointerBuilder iResourcePointerBuilder) throws Exception;

    IECMReport addResourcePointer(final Context iContext,
                           final Collection<? extends IXInvestigationResourcePointerBuilder> iResourcePointerBuilderCollection) throws Exception;

    IECMReport removeResourcePointer(final Context iContext,
                                  IXInvestigationResourcePointerKey iResourcePointerKey) throws Exception;

    IECMReport removeResourcePointer(final Context iContext,
                                  final Collection<? extends IXInvestigationResourcePointerKey> iResourcePointerKeyCollection) throws Exception;

    /**
     * Each single-pointer lookup takes the typed key for its own pointer kind: reported against,
     * introduced in, fixed in or impacted by.
     */
    IXReportedAgainst getReportedAgainst(final Context iContext,
                                            final XReportedAgainstKey iReportAgainstPointerKey) throws Exception;

    @Deprecated
    List<? extends IXReportedAgainst> getReportedAgainstList(final Context iContext) throws Exception;

    IXIntroducedIn getIntroducedIn(final Context iContext,
                            final XIntroducedInKey iIntroducedInPointerKey) throws Exception;

    @Deprecated
    List<? extends IXIntroducedIn> getIntroducedInList(final Context iContext) throws Exception;

    IXFixedIn getFixedIn(final Context iContext,
                                   final XFixedInKey iFixedInPointerKey) throws Exception;

    @Deprecated
    List<? extends IXFixedIn> getFixedInList(final Context iContext) throws Exception;

    IXImpactedBy getImpactedBy(final Context iContext,
                                                final XImpactedByKey iImpactedByPointerKey) throws Exception;

    @Deprecated
    List<? extends IXImpactedBy> getImpactedByList(final Context iContext) throws Exception;


    /**
     * Maps string keys to boolean flags for the given user context.
     */
    Map<String,Boolean> getAccessMap(Context iContext) throws Exception;
}
