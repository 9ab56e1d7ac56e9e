/*
 * Represents a reported-against pointer whose target is a business object, held as a relationship
 * from the change request to that object. Existing pointers come from
 * loadExistingReportedAgainstFromDatabase, which expands the CR one level and builds each pointer
 * through InternalBuilder with the relationship's physical id. New pointers are built without a
 * relationship id. connectToCR then checks the target type and creates the relationship.
 * disconnectFromCR removes it and clears both the id and the CR.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.CRPointer.ChangeRequestPointerType;
import com.lanvebex.enovia.changerequestitf.CRPointer.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	// Connection information components
	private String _relId;
	/**
	 * The CR this pointer belongs to. It is set by InternalBuilder or connectToCR, cleared by
	 * disconnectFromCR, and needed by delete.
	 */
	private ChangeRequest _cr;
	
	// Resource informations
	private ResourceHandler _resourceHandler;
	
	private ReportedAgainst3DSpace(InternalBuilder builder)
	{
		_cr = builder._cr;
		_relId = builder._relId;
		_resourceHandler = builder._resourceHandler;
	}
	
	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}

	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}
    
	public ChangeRequestPointerType getPointerType() {
		return ChangeRequestPointerType.REPORTED_AGAINST;
	}
	
	/**
	 * Returns one pointer per reported-against relationship leaving the CR. Each pointer is used
	 * as its own key, so key equality follows XReportedAgainstKey, and a later equal entry
	 * replaces an earlier one.
	 */
	public static Map<XReportedAgainstKey, ReportedAgainst3DSpace> loadExistingReportedAgainstFromDatabase(Context context, ChangeRequest cr) throws Exception {
	    _log.trace("loadExistingReportedAgainstFromDatabase start");
	    Map<XReportedAgainstKey, ReportedAgainst3DSpace> reportedAgainsts = new HashMap<>();

        String crPid = cr.getPhysicalId();

        ExpandParams expandParams = ExpandParams.getParams();
        expandParams.setId(crPid);

        expandParams.setRelPattern(PLMJUnifiedChangeUtils.getRel_ReportedAgainst(context));
        expandParams.setTypePattern("*");

        // Requests ResourceFactory's business-object selectables; the same factory builds the
        // handler from each target below.
        StringList busSelect = new StringList(ResourceFactory.getBusinessObjectSelectables());
        expandParams.setBusSelects(busSelect);

        expandParams.setRelSelects(new StringList("physicalid"));
        // Expands only from the from side and only one level, so the targets are objects the CR
        // points to directly. This matches connectToCR, which connects with the CR on the from
        // end.
        expandParams.setGetTo(false);
        expandParams.setGetFrom(true);
        expandParams.setRecurse((short) 1);
        expandParams.setObjWhere("");
        expandParams.setRelWhere("");
        expandParams.setLimit((short) 0);
        expandParams.setCheckHidden(false);
        expandParams.setPreventDuplicates(true);
        expandParams.setPageSize((short) 1024);
        expandParams.setSubstitute(false);
        expandParams.setDerivedTypes(true);

        try (ExpansionIterator it = expandParams.exec(context)) {
            // Guards against a null iterator; the try-with-resources closes the iterator when
            // paging ends or an exception is thrown.
            while (it != null && it.hasNext()) {
                RelationshipWithSelect rel = (RelationshipWithSelect) it.next();

                BusinessObjectWithSelect relatedObjectInfo = rel.getTarget();

                // Uses the relationship's physical id, the only relationship selectable requested
                // above.
                String relPid = rel.getSelectData("physicalid");
                _log.trace("relPid : {}" , relPid);
    
                ReportedAgainst3DSpace ra = new InternalBuilder(cr).setRelId(relPid)
						                                           .setResourceHandler(ResourceFactory.createBusinessObjectHandler(relatedObjectInfo))
						                                           .build();
                _log.trace("retrieving : {}" , ra);
                reportedAgainsts.put(ra, ra);
            }
        }
        _log.trace("loadExistingReportedAgainstFromDatabase end");
        return reportedAgainsts;
    }

	/**
	 * When the relationship type restricts its target types, the resource type must be one of
	 * them; otherwise an Exception with a localized type-not-allowed notice is thrown before
	 * anything is connected. The new relationship's name is then kept as _relId and the CR is
	 * recorded, so delete and disconnectFromCR can use them.
	 */
	@Override
    public void connectToCR(Context context, ChangeRequest changeRequest) throws Exception {
		_log.trace("ConnectToCR Reported Against start");

        RelationshipType reportedAgainstRelType = new RelationshipType(
                PLMJUnifiedChangeUtils.getRel_ReportedAgainst(context));
        BusinessType resourceType = new BusinessType(_resourceHandler.getType(), null);
        if (!reportedAgainstRelType.getToAllTypesAllowed(context, false)) {
            boolean isTypeAllowed = reportedAgainstRelType.getToTypes(context).contains(resourceType);

            if (!isTypeAllowed) {
                String message = ChangeCommonServices.getFormattedNoticeFromObjectId(context, _resourceHandler.getURI(),
                        "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeCommon.Notice.TypeNotAllowed");
                throw new Exception(message);
            }
        }

        ConnectParameters params = new ConnectParameters();
        params.setRelType(PLMJUnifiedChangeUtils.getRel_ReportedAgainst(context));
        params.setFrom(true);
        params.setTarget(_resourceHandler.getURI());
        _relId = changeRequest.getBusinessObject().connect(context, params).getName();
        _cr = changeRequest;
        _log.trace("created relationship : {}", _relId);
        _log.trace("ConnectToCR Reported Against end");
	}

	/**
	 * Removes the relationship named by _relId, then clears _relId and _cr. The pointer must be
	 * connected again before delete or another disconnect can work.
	 */
	@Override
	public void disconnectFromCR(Context context) throws MatrixException {
		_log.trace("disconnectFromCR Reported Against start : {}", _relId);
		Relationship rel = new Relationship(_relId);
		rel.remove(context);
		_relId = null;
		_cr = null;
	}
	
	/**
	 * Passes this pointer to the CR's removeReportedAgainstPointerInternal as a one-element list
	 * and calls flushErrors on the result. _cr must be set, which is not the case after
	 * disconnectFromCR.
	 */
	public void delete(Context context) throws Exception
	{
		_cr.removeReportedAgainstPointerInternal(context, Arrays.<ReportedAgainst>asList(this)).flushErrors();
	}

	/**
	 * Accepts exactly one resource, whose URI must be present in queryResult. An absent object
	 * raises an ECMErrorException carrying a localized missing-object notice. The method never
	 * returns false.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> args, QueriesWithResults queryResult) throws Exception
	{
        if (args.size() != 1) {
            throw new Exception("Reported Against must contain exactly one argument");
        }
        String resourceId = args.get(0).getURI();
        BusinessObjectWithSelect resourceInfo = queryResult.getBusinessObjectWithSelect(resourceId);
        if (resourceInfo == null) {
            throw new ECMErrorException(resourceId, ChangeCommonServices.getFormattedNoticeFromObjectId(context,
                    resourceId, "emxEnterpriseChangeMgtStringResource",
                    "UnifiedChangeMgt.ChangeRequest.Notice.MissingObject"));
        }
		
		return true;
	}
	
	/**
	 * Assembles pointer state. The no-argument constructor leaves the CR null, and only the
	 * constructor can set it. A pointer built without setRelId has no relationship until
	 * connectToCR runs.
	 */
	public static class InternalBuilder
	{
		private String _relId;
		private ChangeRequest _cr;
		private ResourceHandler _resourceHandler;
		
		public InternalBuilder(ChangeRequest changeRequest)
		{
			_cr = changeRequest;
		}
		
		public InternalBuilder()
		{
		}
		
		public InternalBuilder setRelId(String relId)
		{
			_relId = relId;
			return this;
		}
		
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler)
		{
			_resourceHandler = resourceHandler;
			return this;
		}
		
		public ReportedAgainst3DSpace build()
		{
			return new ReportedAgainst3DSpace(this);
		}
	}
    /**
     * Leaves the CR out of the text.
     */
    @Override
    public String toString() {
        return "ReportedAgainst3DSpace [_relId=" + _relId + ", _resourceHandler=" + _resourceHandler + "]";
    }

}
