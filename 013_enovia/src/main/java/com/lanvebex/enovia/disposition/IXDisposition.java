/*
 * Full read-write contract for a disposition. It keeps every query of IXDispositionReader and adds
 * calls that change its kind, its people, its approval route templates and its resource pointers,
 * and calls that refine or delete it. The plain property getters take no Context. Every other
 * operation takes a Context and declares throws Exception, so a caller needs a database context
 * and must handle failure on each call. Deprecated List getters sit beside the Iterable collection
 * getters inherited from the reader.
 */
package com.lanvebex.enovia.disposition;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.resolvedby.IXResolvedBy;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract interface IXDisposition extends IXDispositionReader {

	@Override
	public abstract String getPhysicalId();

	@Override
	public abstract BusinessObject getBusinessObject();

	@Override
	public abstract DispositionType getDispositionType();

	@Override
	public abstract String getType();

	@Override
	public abstract String getName();

	@Override
	public abstract String getRevision();

	@Override
	public abstract String getOrganization();

	@Override
	public abstract String getProject();

	@Override
	public abstract String getPolicy();

	@Override
	public abstract String getCurrent();

	/**
	 * Takes the new kind as a DispositionType constant and returns an IXDisposition, so the
	 * changed disposition can be used directly in further calls.
	 */
	public abstract IXDisposition modifyDispositionType(Context paramContext, DispositionType paramDispositionType)
			throws Exception;

	@Override
	public abstract IXDispositionPeople getPeople(Context paramContext) throws Exception;

	/**
	 * People are named by a String. Each add call has a matching remove call, with separate pairs
	 * for single persons and for groups, and reviewers have no group form.
	 */
	public abstract void addAssignee(Context paramContext, String paramString) throws Exception;

	public abstract void addGroupAsAssignee(Context paramContext, String paramString) throws Exception;

	public abstract void removeAssignee(Context paramContext, String paramString) throws Exception;

	public abstract void removeGroupAsAssignee(Context paramContext, String paramString) throws Exception;

	public abstract void addReviewer(Context paramContext, String paramString) throws Exception;

	public abstract void removeReviewer(Context paramContext, String paramString) throws Exception;

	public abstract void addFollower(Context paramContext, String paramString) throws Exception;

	public abstract void addGroupAsFollower(Context paramContext, String paramString) throws Exception;

	public abstract void removeFollower(Context paramContext, String paramString) throws Exception;

	public abstract void removeGroupAsFollower(Context paramContext, String paramString) throws Exception;

	/**
	 * Route templates are added and removed by String. getRouteTemplateList and getRouteList read
	 * templates and routes back as Iterables, not Lists.
	 */
	public abstract void addApprovalRouteTemplate(Context paramContext, String paramString) throws Exception;

	public abstract void removeApprovalRouteTemplate(Context paramContext, String paramString) throws Exception;

	public abstract Iterable<? extends RouteTemplate> getRouteTemplateList(Context paramContext) throws Exception;

	public abstract Iterable<? extends Route> getRouteList(Context paramContext) throws Exception;

	/**
	 * Adding and removing resource pointers each come as a single and a Collection overload, and
	 * all four return an IECMReport. Adds take builders, while removals address pointers by key.
	 */
	public abstract IECMReport addResourcePointer(Context paramContext,
			IXInvestigationResourcePointerBuilder paramIXInvestigationResourcePointerBuilder) throws Exception;

	public abstract IECMReport addResourcePointer(Context paramContext,
			Collection<? extends IXInvestigationResourcePointerBuilder> paramCollection) throws Exception;

	public abstract IECMReport removeResourcePointer(Context paramContext,
			IXInvestigationResourcePointerKey paramIXInvestigationResourcePointerKey) throws Exception;

	public abstract IECMReport removeResourcePointer(Context paramContext,
			Collection<? extends IXInvestigationResourcePointerKey> paramCollection) throws Exception;

	@Override
	public abstract IXImpactedBy getImpactedBy(Context paramContext, XImpactedByKey paramXImpactedByKey)
			throws Exception;

	/**
	 * Deprecated; getImpactedByCollection, inherited from the reader, returns the same
	 * IXImpactedBy elements as an Iterable.
	 */
	@Deprecated
	public abstract List<? extends IXImpactedBy> getImpactedByList(Context paramContext) throws Exception;

	/**
	 * Takes the same XImpactedByKey that getImpactedBy uses to look up one impacted-by entry.
	 */
	public abstract void delegateImpactedBy(Context paramContext, XImpactedByKey paramXImpactedByKey) throws Exception;

	@Override
	public abstract IXResolvedBy getResolvedBy(Context paramContext, XResolvedByKey paramXResolvedByKey)
			throws Exception;

	@Deprecated
	public abstract List<? extends IXResolvedBy> getResolvedByList(Context paramContext) throws Exception;

	/**
	 * Returns an IXDisposition like modifyDispositionType, whereas deleteDisposition returns
	 * nothing.
	 */
	public abstract IXDisposition refine(Context paramContext) throws Exception;

	public abstract void deleteDisposition(Context paramContext) throws Exception;

	public abstract Map<String, Boolean> getAccessMap(Context paramContext) throws Exception;
}
