/*
 * Wraps one resource that resolves an investigation request, and checks whether a resource may be
 * used in that role. Pointers are built through InternalBuilder, which takes the holder, an
 * optional connection and the resource. Identity comes only from a key made from the resource URI,
 * so equality and hashing ignore the connection. The static checkIsValid works from query results
 * that were fetched earlier with the selectables listed in ResolvedByBuilder. The connection is
 * the only mutable state: the DAO sets it after saving and clears it after deleting.
 */
package com.lanvebex.enovia.investigationprocess.pointer.resolvedby;

import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointer;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.pointer.resolvedby.IXResolvedBy;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnection;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ResolvedBy implements IXResolvedBy, InvestigationResourcePointer {

	protected final static XLogger	_log	= XLoggerFactory.getXLogger("InvestigationRequest");
	
	private final ResourceHandler _resource;
	
	/**
	 * Built once from the resource URI. Two pointers to the same URI are therefore equal even when
	 * one has no connection and the other has one.
	 */
	private final XResolvedByKey _key;
	
	private final IRCommonHolder.ResolvedByHolder _holder;
	
	/**
	 * Null when no connection was given to the builder, for example a pointer made by
	 * ResolvedByBuilder.buildPointer before it is saved.
	 */
	private ECMConnection _connection;
	
	//constructor
	
	public ResolvedBy(InternalBuilder builder) {
		// The resource must be set on the builder before build, because its URI is read here to
		// form the key.
		this._holder = builder._holder;
		this._connection = builder._connection;
		this._resource = builder._resource;
		// A null resource fails here with a NullPointerException.
		this._key = new XResolvedByKey(this._resource.getURI());
	}

	@Override
	public ResourceHandler getPointedResource() {
		return _resource;
	}

	@Override
	public ECMConnection getConnection() {
		return _connection;
	}

	@Override
	public void setConnection(ECMConnection connection) {
		_connection = connection;
	}
	
	public XResolvedByKey getKey() {
		return _key;
	}

	@Override
	public String getFamilyIdentifier() {
		return null;
	}
	
	/**
	 * Returns true for a usable resource and false when the resource is absent from allResults. It
	 * throws ECMErrorException with a localized notice when the resource is present but has a
	 * disallowed type or state.
	 */
	public static boolean checkIsValid(Context context, ResourceHandler resource, QueriesWithResults allResults) throws Exception {
		_log.trace("checkIsValid [Resolved By] start");
		
		String physicalId = resource.getURI();
		
		// External resources are judged only by their URI prefix and never look at the query
		// results. A URI starting with "i3dx:3dplan!" passes; any other external URI throws.
		if(resource.isExternalResource()) {
			if(!physicalId.startsWith("i3dx:3dplan!")) {
				throw new ECMErrorException(physicalId, 
						ChangeCommonServices.getFormattedNoticeFromObjectId(context, physicalId, "emxInvestigationRequestManagementStringResource", "Disposition.Notice.ResolvedByInvalidExternalType"));
			}
			return true;
		}
		
		BusinessObjectWithSelect object = allResults.getBusinessObjectWithSelect(physicalId);
		
		// Not found among the queried objects: the caller gets false instead of an exception.
		if(object == null) {
			return false;
		}
		
		String strPolicy = object.getSelectData("policy");
		_log.trace("policy : {}",strPolicy);
		
		String strCurrentState = object.getSelectData("current");
		_log.trace("current : {}",strCurrentState);
		
		String strKindOfChangeAction = object.getSelectData("type.kindof[Change]");
		_log.trace("kindOfChange : {}",strKindOfChangeAction);

		String strKindOfTask = object.getSelectData("type.kindof[Task]");
		_log.trace("kindOfTask : {}",strKindOfTask);
		
		String strKindOfProjectSpace = object.getSelectData("type.kindof[Project Space]");
		_log.trace("kindOfProjectSpace : {}",strKindOfProjectSpace);
		
		String strKindOfSRCComponentRequest = object.getSelectData("type.kindof[SRCComponentRequest]");
		_log.trace("kindOfSRCComponentRequest : {}",strKindOfSRCComponentRequest);
		
		// Each kind-of flag counts as true only for the text TRUE in any letter case, so a null or
		// missing selectable counts as false.
		boolean isChangeAction = strKindOfChangeAction != null && strKindOfChangeAction.equalsIgnoreCase("TRUE");
		boolean isTask = strKindOfTask != null && strKindOfTask.equalsIgnoreCase("TRUE");
		boolean isProjectSpace = strKindOfProjectSpace != null && strKindOfProjectSpace.equalsIgnoreCase("TRUE");
		boolean isSRCComponentRequest = strKindOfSRCComponentRequest != null && strKindOfSRCComponentRequest.equalsIgnoreCase("TRUE");
		
		// The object must be at least one of the four kinds. For example, Task "true" with the
		// other three "FALSE" passes and skips the change-specific checks below.
		if(!isChangeAction && !isTask && !isProjectSpace && !isSRCComponentRequest) {
			throw new ECMErrorException(physicalId, 
					ChangeCommonServices.getFormattedNoticeFromObjectId(context, physicalId, "emxInvestigationRequestManagementStringResource", "Disposition.Notice.ResolvedByInvalid3DSpaceType"));
		}
		
		// Only change objects are checked further. The cancelled state is looked up for the
		// object's own policy, and the issue-template policy is resolved by its symbolic name.
		if(isChangeAction) {
			String strPolicyCancelledState = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_Cancelled");
			_log.trace("policyCancelledState : {}" , strPolicyCancelledState);
			String strIssueTemplatePolicy = PropertyUtil.getSchemaProperty(context, "policy_IssueTemplate");
			_log.trace("strIssueTemplatePolicy : {}" , strIssueTemplatePolicy);

			// Rejects a change whose current state equals its policy's cancelled state. When the
			// policy has no such state, the lookup is null and this check is skipped.
			if(strPolicyCancelledState != null && strPolicyCancelledState.equals(strCurrentState)) {
				throw new ECMErrorException(physicalId, 
						ChangeCommonServices.getFormattedNoticeFromObjectId(context, physicalId, "emxInvestigationRequestManagementStringResource", "Disposition.Notice.ResolvedByCancelledChange"));
			}
			
			// A change governed by the issue-template policy cannot resolve an investigation, even
			// if it is not cancelled.
			if(strPolicy.equals(strIssueTemplatePolicy)) {
                throw new ECMErrorException(physicalId, 
                        ChangeCommonServices.getFormattedNoticeFromObjectId(context, physicalId, "emxInvestigationRequestManagementStringResource", "Disposition.Notice.ResolvedByTemplateIssue"));
            }
		}
		_log.trace("checkIsValid [Resolved By] end");
		return true;
	}
	
	/**
	 * Collects the constructor arguments. The holder is required at construction, and the
	 * connection and resource are optional setters that return the builder for chaining.
	 */
	public static class InternalBuilder {
		
		private IRCommonHolder.ResolvedByHolder _holder;
		private ECMConnection _connection;
		private ResourceHandler _resource;
		
		public InternalBuilder(IRCommonHolder.ResolvedByHolder holder) {
			this._holder = holder;
		}
		
		public InternalBuilder setConnection(ECMConnection connection) {
			this._connection = connection;
			return this;
		}
		
		public InternalBuilder setResourceHandler(ResourceHandler resource) {
			this._resource = resource;
			return this;
		}
		
		public ResolvedBy build() {
			return new ResolvedBy(this);
		}
	}

	@Override
	public String toString() {
		// The connection is printed under the label _link.
		return "Resolved By [_resource=" + _resource + ", _link=" + _connection + "]";
	}

	@Override
	public int hashCode() {
		// Hashes only the key, which stays consistent with equals.
		return Objects.hash(_key);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class must match, so subclasses never equal a ResolvedBy.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ResolvedBy other = (ResolvedBy) obj;
		return Objects.equals(_key, other._key);
	}
}
