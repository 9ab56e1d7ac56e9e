/*
 * Defines a scope analysis object that sits under an investigation request and wraps a database
 * BusinessObject. Plain identity and attribute getters take no Context, while every people,
 * disposition, pointer and access method takes a Context and may throw Exception. People are
 * managed per role, either by person physical id or by group name. Resource pointers of four kinds
 * (reported against, introduced in, fixed in, impacted by) are added through builders, removed
 * through keys, and read back one by one or as lists.
 */
package com.lanvebex.enovia.scope;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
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

import java.util.Collection;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IXScopeAnalysis
{
    String getPhysicalId();
    
    BusinessObject getBusinessObject();
  
    /**
     * These getters take no Context, unlike the rest of the interface, so callers can read them
     * without passing a session.
     */
    String getType();
    String getName();
    String getOrganization();
    String getProject();
    String getPolicy();
    String getCurrent();
    String getTitle();
    
    IXInvestigationPeople getPeople(Context ctx) throws Exception;
    
    /**
     * The coordinator is set as a single value, while assignees, contributors and followers are
     * added and removed; each of those three roles has a person variant keyed by physical id and a
     * group variant keyed by group name.
     */
    void setCoordinator(Context ctx, String coordinatorPid) throws Exception;
    void addAssignee(Context ctx, String assigneePid) throws Exception;
    void addGroupAsAssignee(Context ctx, String assigneeGroup) throws Exception;
    void removeAssignee(Context ctx, String assigneePid) throws Exception;
    void removeGroupAsAssignee(Context ctx, String assigneeGroup) throws Exception;
    void addContributor(Context ctx, String contributorPid) throws Exception;
    void addGroupAsContributor(Context ctx, String contributorGroup) throws Exception;
    void removeContributor(Context ctx, String contributorPid) throws Exception;
    void removeGroupAsContributor(Context ctx, String contributorGroup) throws Exception;
    void addFollower(Context ctx, String followerPid) throws Exception;
    void addGroupAsFollower(Context ctx, String followerGroup) throws Exception;
    void removeFollower(Context ctx, String followerPid) throws Exception;
    void removeGroupAsFollower(Context ctx, String followerGroup) throws Exception;
    
    /**
     * The new disposition is tied to an existing impacted-by pointer, identified by its
     * XImpactedByKey.
     */
    IXDisposition createDisposition(Context ctx, XImpactedByKey pointerToKeepRelatedTo) throws Exception;
    List<? extends IXDisposition> getDispositionList(Context ctx) throws Exception;
    
    // common
    IECMReport addResourcePointer(Context ctx, IXInvestigationResourcePointerBuilder builder) throws Exception;
    IECMReport addResourcePointer(Context ctx, Collection<? extends IXInvestigationResourcePointerBuilder> builders) throws Exception;
    /**
     * Removal takes the pointer's key, named a tag here, with a matching collection overload that
     * also returns a report.
     */
    IECMReport removeResourcePointer(Context ctx, IXInvestigationResourcePointerKey pointerTag) throws Exception; 
    IECMReport removeResourcePointer(Context ctx, Collection<? extends IXInvestigationResourcePointerKey> pointerTags) throws Exception;
    
    /**
     * Each pointer kind has a lookup by its own typed key and a list of all pointers of that kind
     * on this scope analysis.
     */
    IXReportedAgainst getReportedAgainst(Context ctx, XReportedAgainstKey reportedAgainstKey) throws Exception;
    List<? extends IXReportedAgainst> getReportedAgainstList(Context ctx) throws Exception;
    
    IXIntroducedIn getIntroducedIn(Context ctx, XIntroducedInKey introducedInKey) throws Exception;
    List<? extends IXIntroducedIn> getIntroducedInList(Context ctx) throws Exception;
    
    IXFixedIn getFixedIn(Context ctx, XFixedInKey fixedInKey) throws Exception;
    List<? extends IXFixedIn> getFixedInList(Context ctx) throws Exception;
    
    IXImpactedBy getImpactedBy(Context ctx, XImpactedByKey impactedByKey) throws Exception;
    List<? extends IXImpactedBy> getImpactedByList(Context ctx) throws Exception;
    
	/**
	 * Returns Boolean values keyed by String names.
	 */
	Map<String, Boolean> getAccessMap(Context ctx) throws Exception;
}
