package com.lanvebex.enovia.scope;

import com.lanvebex.enovia.disposition.IXDispositionReader;
import com.lanvebex.enovia.modeler.IXInvestigationPeople;
import com.lanvebex.enovia.pointer.fixedin.IXFixedIn;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.introducedin.IXIntroducedIn;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainst;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * <b>Read access to the modeler object Scope Analysis.</b>
 */
public interface IXScopeAnalysisReader {

    /**
     * The plain getters take no context, so they read values already held by the object.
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

    /**
     * Declared only on the reader. It is not repeated in IXScopeAnalysis.
     */
    String getRelatedFamilyId();

    AttributeList getAttributeList();

    IXInvestigationPeople getPeople(final Context iContext) throws Exception;

    /**
     * Returns reader views only. IXScopeAnalysis narrows this to IXDisposition.
     */
    Iterable<? extends IXDispositionReader> getDispositionCollection(final Context iContext) throws Exception;

    /**
     * Looks up a single reported-against pointer by its key.
     */
    IXReportedAgainst getReportedAgainst(final Context iContext,
                                         final XReportedAgainstKey iReportAgainstPointerKey) throws Exception;

    /**
     * <b>Returns the reported against objects <i>attached</i> to the current object.</b>
     * @param iContext the user context performing the query
     * @return the reported against objects attached to the current object
     * @throws Exception invalid parameter, physical failure
     */
    Iterable<? extends IXReportedAgainst> getReportedAgainstCollection(final Context iContext) throws Exception;

    /**
     * Looks up a single introduced-in pointer by its key.
     */
    IXIntroducedIn getIntroducedIn(final Context iContext,
                            final XIntroducedInKey iIntroducedInPointerKey) throws Exception;

    /**
     * <b>Returns the introduced in objects <i>attached</i> to the current object.</b>
     * @param iContext the user context performing the query
     * @return the introduced in objects attached to the current object
     * @throws Exception invalid parameter, physical failure
     */
    Iterable<? extends IXIntroducedIn> getIntroducedInCollection(final Context iContext) throws Exception;

    /**
     * Looks up a single fixed-in pointer by its key.
     */
    IXFixedIn getFixedIn(final Context iContext,
                                   final XFixedInKey iFixedInPointerKey) throws Exception;

    /**
     * <b>Returns the fixed in objects <i>attached</i> to the current object.</b>
     * @param iContext the user context performing the query
     * @return the fixed in objects attached to the current object
     * @throws Exception invalid parameter, physical failure
     */
    Iterable<? extends IXFixedIn> getFixedInCollection(final Context iContext) throws Exception;

    /**
     * Looks up a single impacted-by pointer by its key, the same key type used to create a
     * disposition.
     */
    IXImpactedBy getImpactedBy(final Context iContext,
                                                final XImpactedByKey iImpactedByPointerKey) throws Exception;

    /**
     * <b>Returns the impacted by objects <i>attached</i> to the current object.</b>
     * @param iContext the user context performing the query
     * @return the impacted by objects attached to the current object
     * @throws Exception invalid parameter, physical failure
     */
    Iterable<? extends IXImpactedBy> getImpactedByCollection(final Context iContext) throws Exception;
}
