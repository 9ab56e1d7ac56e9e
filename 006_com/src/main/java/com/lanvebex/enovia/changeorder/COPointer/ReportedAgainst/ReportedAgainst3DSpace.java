/*
 * Models a reported-against pointer that ties a change order to a 3DSpace business object through
 * a relationship. The static loader expands the change order one level along the reported-against
 * relationship and builds one instance per relationship found, with the relationship's physical id
 * in _relId. Instances made by ReportedAgainstBuilder start with no _relId; connectToCO creates
 * the relationship and records its name there. disconnectFromCO removes the relationship named by
 * _relId, so it needs an instance that came from the loader or has already been connected. delete
 * goes through the change order so that its cache and the database change together.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst;

import com.lanvebex.enovia.changeorder.COPointer.ChangeOrderPointerType;
import com.lanvebex.enovia.changeorder.COPointer.XReportedAgainstKey;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ReportedAgainst3DSpace extends ReportedAgainst {
	////////////////////////////////////////////////////////////////////////////////////
	//
	// Static definitions
	//
	////////////////////////////////////////////////////////////////////////////////////
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	////////////////////////////////////////////////////////////////////////////////////
	//
	// internal builder
	//
	////////////////////////////////////////////////////////////////////////////////////
	public static class InternalBuilder {
		private ChangeOrder _co;
		private String _relId;
		private ResourceHandler _resourceHandler;
		
		public InternalBuilder(ChangeOrder cosObject) {
			this._co = cosObject;
		}
		public InternalBuilder setRelId(String relId) {
			_relId = relId;
			return this;
		}
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			_resourceHandler = resourceHandler;
			return this;
		}
		/**
		 * The builder does not require a relationship id: a pointer that has not yet been
		 * connected is built with a null _relId.
		 */
		public ReportedAgainst3DSpace build() {
			return new ReportedAgainst3DSpace(this);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Internal constructor
	//
	////////////////////////////////////////////////////////////////////////////////////
	private ReportedAgainst3DSpace(InternalBuilder builder) {
		_co = builder._co;
		_relId = builder._relId;
		_resourceHandler = builder._resourceHandler;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Instance members
	//
	////////////////////////////////////////////////////////////////////////////////////
	private ChangeOrder  	    _co;
	/**
	 * Id of the relationship from the change order to the target, or null until the loader or
	 * connectToCO sets it; disconnectFromCO reads it.
	 */
	private String       		_relId;
	/**
	 * Describes the target object, and supplies its URI and type for validation and connection.
	 */
	private ResourceHandler  	_resourceHandler;
	
	@Override public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}
	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}
	public ChangeOrderPointerType getPointerType() {
		return ChangeOrderPointerType.REPORTED_AGAINST;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Database static access
	//
	////////////////////////////////////////////////////////////////////////////////////
	public static Map<XReportedAgainstKey, ReportedAgainst3DSpace> loadExistingReportedAgainstFromDatabase(Context context, ChangeOrder aCo) throws Exception {
		_log.trace("loadExistingReportedAgainstFromDatabase start");
		// Each pointer is stored as both key and value, so a later pointer whose key equals an
		// earlier one replaces it.
		Map<XReportedAgainstKey, ReportedAgainst3DSpace> listOfReportedAgainst = new HashMap<XReportedAgainstKey, ReportedAgainst3DSpace>();
		String coPid = aCo.getPhysicalId();
		// Name of the reported-against relationship type, used as the expansion's relationship
		// pattern.
		String reportedAgainstRelId = PLMJUnifiedChangeUtils.getRel_ReportedAgainst(context);
		
        ExpandParams expandParams1 = ExpandParams.getParams();
        
        expandParams1.setId(coPid);
        expandParams1.setRelPattern(reportedAgainstRelId);
        // Any target type is accepted, and with derived types on, so are subtypes.
        expandParams1.setTypePattern("*");
        expandParams1.setBusSelects(new StringList("physicalid"));
        expandParams1.setRelSelects(new StringList("physicalid"));
        
        // Only the from side is followed, so this returns the relationships that leave the change
        // order toward the reported-against items.
        expandParams1.setGetTo(false);
        expandParams1.setGetFrom(true);
        
        // A depth of 1 reaches only objects connected directly to the change order.
        expandParams1.setRecurse((short) 1);
        expandParams1.setObjWhere("");
        expandParams1.setRelWhere("");
        expandParams1.setLimit((short) 0);
        expandParams1.setCheckHidden(false);
        expandParams1.setPreventDuplicates(true);
        // Results are fetched in pages of 1024.
        expandParams1.setPageSize((short) 1024);
        expandParams1.setSubstitute(false);
        expandParams1.setDerivedTypes(true);
        
        // The try-with-resources closes the iterator even if building a pointer throws partway
        // through the loop.
        try (ExpansionIterator relItr = expandParams1.exec(context)) {
	        for(; relItr!=null && relItr.hasNext();){
	        	
	            // Each expansion element is a relationship with its selects, and its target is the
	            // reported-against object.
	            RelationshipWithSelect relWithSelect = (RelationshipWithSelect) relItr.next();
	            BusinessObjectWithSelect targetBusObj = relWithSelect.getTarget();
	            //from relationship
	            String relationshipObjectPid = (String)relWithSelect.getSelectData("physicalid");
	            _log.trace("relPid : {}",relationshipObjectPid);
	            
	            //to Object like part / document (i.e : reportedagainst item/document)
	            String pid = targetBusObj.getSelectData("physicalid");
	            _log.trace("reportedAgainstPid : {}",pid);
	            // The target is wrapped in a BusinessObjectHandler for service "3DSpace" from its
	            // physical id, and the relationship's physical id becomes _relId.
	            ReportedAgainst3DSpace r = new InternalBuilder(aCo).setRelId(relationshipObjectPid).setResourceHandler(new BusinessObjectHandler.Builder().setPhysicalId(pid).setService("3DSpace").build()).build();
	            _log.trace("retrieving : {}",r);
	            listOfReportedAgainst.put(r, r);
	        }
        }
        _log.trace("loadExistingReportedAgainstFromDatabase end");
        return listOfReportedAgainst;
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	//
	// Database instance access
	//
	// All methods are instance, and operate on the object/relationship indicated by the _relId
	//
	////////////////////////////////////////////////////////////////////////////////////
	public void connectToCO(Context context, BusinessObject coObj) throws Exception {
		_log.trace("connectToCO Reported Against start");
		RelationshipType reportedAgainstRelType = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ReportedAgainst(context));
		// The business type of the target, taken from the handler, is checked below against the
		// relationship's allowed to-types.
		BusinessType reportedAgainstBusType = new BusinessType(_resourceHandler.getType(), null);

		//Check if declared types are allowed
		// Not applicable to external link
		if (!reportedAgainstRelType.getToAllTypesAllowed(context, false)) {
			if (!reportedAgainstRelType.getToTypes(context).contains(reportedAgainstBusType)) {
				// The localized TypeNotAllowed notice for the target is built and thrown before
				// any relationship is created.
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, _resourceHandler.getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeCommon.Notice.TypeNotAllowed"));
			}
		}

		ConnectParameters parameters = new ConnectParameters();
		parameters.setRelType(PLMJUnifiedChangeUtils.getRel_ReportedAgainst(context));
		// The change order is the from end, which matches the from-side expansion the loader uses
		// to find these relationships again.
		parameters.setFrom(true);
		parameters.setTarget(_resourceHandler.getURI());
		Relationship rel = coObj.connect(context, parameters);
		// The relationship's name is stored as _relId, so a later disconnectFromCO on this
		// instance removes exactly this relationship.
		_relId = rel.getName();
		_log.trace("created relationship : {}",_relId);
		_log.trace("connectToCO Reported Against end");		
	}

	@Override public void disconnectFromCO(Context context) throws MatrixException {
		_log.trace("disconnectFromCO Reported Against start : {}",_relId);
		// A Relationship is built from the stored id and removed; a null _relId would mean the
		// pointer was never loaded or connected.
		Relationship rel = new Relationship(_relId);
		rel.remove(context);
	}
	
	public void delete(Context context) throws Exception {
		// Removal is passed to the change order as a one-element list, and any errors it collects
		// are raised through flushErrors.
		_co.removeReportedAgainstPointerInternal(context, Arrays.asList(new ReportedAgainst[]{this})).flushErrors();
	}
	
	/**
	 * Validation needs exactly one resource whose URI appears in the query results; a missing
	 * object throws ECMErrorException with the MissingObject notice, and the method never returns
	 * false.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resourceList, QueriesWithResults queryResults) throws Exception
	{
		if(resourceList.size() != 1)
			throw new Exception("Reported Against must contain exactly one argument");
		String uri = resourceList.get(0).getURI();
		BusinessObjectWithSelect boTo = queryResults.getBusinessObjectWithSelect(uri);
		if(boTo == null)
			throw new ECMErrorException(uri, ChangeCommonServices.getFormattedNoticeFromObjectId(context, uri, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.MissingObject"));
		return true;
	}
	@Override public String toString() {
		return "ReportedAgainst3DSpace [_relId=" + _relId + ", _resourceHandler=" + _resourceHandler + "]";
	}
}
