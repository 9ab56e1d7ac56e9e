/*
 * Groups the realized activities of a change under the resource they apply to, the where handler.
 * Activities are appended one by one or narrowed by status through RealizedActivitySimpleStream.
 * Readers get fresh list copies, the set of impacted resources, or one requested change operation
 * merged from all activities by a fixed precedence.
 */
package com.lanvebex.enovia.changeaction.realized;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.interfaces.IXRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IXRealizedChange;
import com.lanvebex.enovia.changeaction.realizedservices.RealizedActivitySimpleStream;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RealizedChange implements IRealizedChange, IXRealizedChange, IXRlzdChange {
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	protected List<RealizedActivity> _activities = new ArrayList<RealizedActivity>();
	protected ResourceHandler _where = null;
	protected String _operation = "not processed (todo)";

	public RealizedChange() {
		super();
	}

	public RealizedChange(BusinessObjectHandler where) {
		super();
		this._where = where;
	}

	/**
	 * Clones the where handler but copies only the list, so both objects share the same
	 * RealizedActivity instances.
	 */
	public RealizedChange(RealizedChange clone) throws Exception {
		super();
		this._where = clone._where.clone();
		this._activities = new ArrayList<RealizedActivity>(clone._activities);
		this._operation = clone._operation;
	}

	@Override
	public ResourceHandler getWhereHandler() {
		return _where;
	}

	public String getWhereOperation() {
		return _operation;
	}

	/**
	 * Starts from the where handler and adds every activity's resources; the HashSet collapses
	 * duplicates by ResourceHandler equality.
	 */
	public Set<ResourceHandler> getImpactedResources(){
		_log.trace("getImpactedResources [Realized Change] start");
		Set<ResourceHandler> result = new HashSet<ResourceHandler>();
		_log.trace("adding where {}",_where.getURI());
		result.add(_where);
		for (RealizedActivity realizedActivity : _activities) {
			result.addAll(realizedActivity.getImpactedResources());
		}
		return result;
	}

	/**
	 * Each list getter returns a new list, so adding or removing through it leaves _activities
	 * unchanged while the elements stay shared.
	 */
	public List<IXRealizedActivity> getRealizedActivities() {
		return new ArrayList<IXRealizedActivity>(_activities);
	}

	@Override
	public List<IXRlzdActivity> getRlzdActivities() {
		return new ArrayList<IXRlzdActivity>(_activities);	
	}

	public List<RealizedActivity> getActivitiesInternal() {
		return new ArrayList<RealizedActivity>(_activities);	
	}

	public void filterRealizedActivityByStatus(EnumSet<XRealizedActivityStatus> allowedStatus){
		// Replaces _activities with the list the stream builds after filterStatus, rather than
		// editing the existing list in place.
		_activities=new RealizedActivitySimpleStream(_activities).filterStatus(allowedStatus).buildRealizedActivities();
	}

	public void attachRealizedActivity(RealizedActivity componentActivity) {
		_activities.add(componentActivity);
	}

	@Override
	public String toString() {
		return "RealizedChange [_activities=" + _activities + ", _where=" + _where + ", _operation=" + _operation + "]";
	}

	public String getRequestedChangeOperation(Context context) throws Exception{
		// Returns an empty string without asking any activity when the where element does not
		// exist in the context.
		if (!_where.elementExists(context)) {
			return "";
		}
		String operation = null;
		HashSet<String> operations = new HashSet<String>();
		// Example: activities reporting "For Update" and "For Release" give "For Release"; no
		// activities, or only other values, give an empty string.
		for (RealizedActivity realizedActivity : _activities) {
			String lifOp = realizedActivity.getRequestedChangeOperation(context);
			operations.add(lifOp);
		}

		// obsolescence takes precedence over release, release over update
		if (operations.contains("For Obsolescence")) {
			operation = "For Obsolescence";
		}else if (operations.contains("For Release")) {
			operation = "For Release";
		}else if (operations.contains("For Update")) {
			operation = "For Update";
		}else {
			operation = "";
		}
		return operation;
	}





	//************ DEPRECATED METHODS *********************************************************************************************
	@Deprecated
	public BusinessObject getWhere() {
		// Requires _where to be a BusinessObjectHandler, since any other ResourceHandler makes the
		// cast throw ClassCastException; returns a new BusinessObject built from the handler's
		// object.
		return new BusinessObject(((BusinessObjectHandler) _where).getBusinessObject());
	}
	@Deprecated
	@Override
	public IBusinessObjectOrRelationshipObject getWhereProxy() {
		return ProposedActivityArgument.convertFromResourcePointer(_where);
	}

	@Deprecated
	@Override
	public List<IRealizedActivity> getActivites() {
		return new ArrayList<IRealizedActivity>(_activities);
	}






}
