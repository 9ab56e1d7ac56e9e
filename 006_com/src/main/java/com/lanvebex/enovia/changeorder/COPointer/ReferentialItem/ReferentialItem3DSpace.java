/*
 * Represents a change order's referential item that is a database business object, joined to the
 * change order by the referential-document relationship. Items come either from
 * loadExistingReferentialItemFromDatabase, which expands the change order one level along that
 * relationship, or from InternalBuilder followed by connectToCO, which checks the target type and
 * creates the relationship. Both paths leave the relationship identifier in _relId, and
 * disconnectFromCO removes the relationship by that identifier, so it must run only after one of
 * them. The static checkIsValid validates a single argument against prefetched query results
 * before an item is built.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReferentialItem;

import com.lanvebex.enovia.changeorder.COPointer.ChangeOrderPointerType;
import com.lanvebex.enovia.changeorder.COPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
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

public class ReferentialItem3DSpace extends ReferentialItem {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
	
	/**
	 * Owning change order; delete hands removal back to it so the change order's own removal logic
	 * runs.
	 */
	private ChangeOrder _cr;
	
	/**
	 * Identifier of the relationship to the change order: its physicalid when loaded, or the
	 * relationship name once connectToCO succeeds; null for a newly built item until it is
	 * connected.
	 */
	private String _relId;
	private ResourceHandler _resourceHandler;
	/**
	 * Private so instances are created only through InternalBuilder, which copies its three fields
	 * here unchanged.
	 */
	private ReferentialItem3DSpace(InternalBuilder builder) {
		this._cr=builder._cr;
		this._relId=builder._relId;
		this._resourceHandler=builder._resourceHandler;
	}
	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}
	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}
	public ChangeOrderPointerType getPointerType() {
		return ChangeOrderPointerType.REFERENTIAL_ITEM;
	}
	/**
	 * Returns every business object directly connected from the change order, keyed by the item
	 * itself because it also acts as an XReferentialItemKey, so key equality decides duplicates;
	 * the map is empty when nothing is connected.
	 */
	public static Map<XReferentialItemKey,ReferentialItem3DSpace> loadExistingReferentialItemFromDatabase(Context context,ChangeOrder cr) throws Exception{
		_log.trace("loadExistingReferentialItemFromDatabase start");
		
		final Map<XReferentialItemKey,ReferentialItem3DSpace> result = new HashMap<XReferentialItemKey,ReferentialItem3DSpace>();
		final String changeRequestPid = cr.getPhysicalId();
		
		ExpandParams params = ExpandParams.getParams();
		params.setId(changeRequestPid);
		params.setRelPattern(PLMJUnifiedChangeUtils.getRel_RefDocument(context));
		params.setTypePattern("*");
		params.setBusSelects(new StringList("physicalid"));
		params.setRelSelects(new StringList("physicalid"));
		// Only the from side is expanded, one level deep, so only objects the change order points
		// to are returned, not objects pointing at it.
		params.setGetTo(false);
		params.setGetFrom(true);
		params.setRecurse((short) 1);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short) 0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true); 
		params.setPageSize((short) 1024);
		params.setSubstitute(false);
		params.setDerivedTypes(true);
		
		// The try-with-resources closes the iterator even when building an item throws; the null
		// check stops the loop if exec returns no iterator.
		try (ExpansionIterator itr = params.exec(context);) {
	    	while (itr != null && itr.hasNext()) {
				RelationshipWithSelect relationShipSelect = (RelationshipWithSelect) itr.next();
				// With getFrom set, the target is the far end of each relationship, that is, the
				// referenced object.
				BusinessObjectWithSelect refItem = (BusinessObjectWithSelect) relationShipSelect.getTarget();
				final String relPid = (String)relationShipSelect.getSelectData("physicalid");
				_log.trace("relPid : {}",relPid);
				final String referentialItemPid = (String)refItem.getSelectData("physicalid");
				_log.trace("ReferentialItemPid : {}",referentialItemPid);
				// The resource handler is rebuilt from the object's physicalid, so the loaded item
				// carries the same URI information as one created through the builder.
				ResourceHandler resourceHandler = new BusinessObjectHandler.Builder().setGlobalInfo(context, referentialItemPid).build();
				ReferentialItem3DSpace referentialItem = new InternalBuilder(cr).setRelId(relPid).setResourceHandler(resourceHandler).build();
				_log.trace("retrieving : {}",referentialItem);
				// Each item is both key and value; a second item with an equal key replaces the
				// first.
				result.put(referentialItem,referentialItem);
			}
		}		
		
		_log.trace("loadExistingReferentialItemFromDatabase end");
		return result;
	}
	@Override
	public void connectToCO(Context context, BusinessObject changeO) throws Exception {
		_log.trace("ConnectToCO Referential Item start");
		//Check is the type of the document is valid and can be attached to the business process lifecycle
		RelationshipType type = new RelationshipType(PLMJUnifiedChangeUtils.getRel_RefDocument(context));
		BusinessType bustype = new BusinessType(_resourceHandler.getType(),null);
		
	    // The type passes if the relationship accepts any to-type, or if the object's type appears
	    // in its allowed to-types; otherwise a localized TypeNotAllowed notice is thrown for the
	    // object's URI.
	    if ( !(type.getToAllTypesAllowed(context,false) || type.getToTypes(context).contains(bustype))) {
	    	throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, _resourceHandler.getURI(), "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.ChangeCommon.Notice.TypeNotAllowed"));
	    } else {

	    	ConnectParameters parameters= new ConnectParameters();
			parameters.setRelType(PLMJUnifiedChangeUtils.getRel_RefDocument(context));
			parameters.setFrom(true);
			parameters.setTarget(_resourceHandler.getURI());
			Relationship rel = changeO.connect(context, parameters);
			// The relationship name is kept as _relId because disconnectFromCO removes the
			// relationship through it.
			this._relId = rel.getName();
			_log.trace("created relationship : {}",_relId);
		}
	    
	    _log.trace("ConnectToCO Referential Item end");
	}
	@Override
	public void disconnectFromCO(Context context) throws MatrixException {
		_log.trace("disconnectFromCO Referential Item start : {}",_relId);
		// Needs _relId from a load or a successful connectToCO.
		new Relationship(_relId).remove(context);
	}
	public void delete(Context context) throws Exception {
		// Removes this item through the change order as a one-element list, then flushErrors
		// surfaces any errors that removal collected.
		this._cr.removeReferentialItemPointerInternal(context, Arrays.asList(this)).flushErrors();
	}
	/**
	 * This method checks if the list of arguments is a valid "Referential Item link"
	 * -The list must contain exactly one argument
	 * -The first argument of the list must exist in the database
	 * -The type of the object must be allowed for referentials
	 * @param context {@link Context} of the user
	 * @param lstArguments List of arguments of the link
	 * @param preFetchedArguments the prefetched objects
	 * @return true if the link arguments are valid
	 * @throws Exception server side exception
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> lstArguments, QueriesWithResults preFetchedArguments) throws Exception {
		// An empty or multi-element list is rejected before any lookup.
		if (lstArguments.size()!=1) {
			throw new Exception("Referential Item must contain exactly one argument");
		}
		final String uri = lstArguments.get(0).getURI();
		//Check Referential Item exists
		BusinessObjectWithSelect referentialItemDoc = preFetchedArguments.getBusinessObjectWithSelect(uri);
		if (referentialItemDoc==null) {
			throw new ECMErrorException(uri, ChangeCommonServices.getFormattedNoticeFromObjectId(context, uri ,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.ChangeOrder.Notice.MissingObject"));
		}
		final String referentialItemDocPid = (String)referentialItemDoc.getSelectData("physicalid");
		_log.trace("objectId : {}",referentialItemDocPid);
		
		final String referentialItemDocType = (String)referentialItemDoc.getSelectData("type");
		_log.trace("objectType : {}",referentialItemDocType);
		// Type eligibility comes from the configuration schema; the error is reported against the
		// object's physicalid rather than the URI.
		if (!ECMConfigurationDataSchema.isTypeAllowedForReferential(context, referentialItemDocType)) {
			throw new ECMErrorException(referentialItemDocPid, ChangeCommonServices.getFormattedNoticeFromObjectId(context, referentialItemDocPid,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.ChangeOrder.Notice.TypeNotElligibleForReferentials"));
		}
		return true;
	}
	/**
	 * Both setters are optional; build never checks them, so an item built without
	 * setResourceHandler throws NullPointerException in its URI accessors.
	 */
	public static class InternalBuilder {
		private ChangeOrder _cr;
		private String _relId;
		private ResourceHandler _resourceHandler;
		public InternalBuilder(ChangeOrder changeOrder) {
			super();
			this._cr=changeOrder;
		}
		public InternalBuilder setRelId(String relId) {
			this._relId=relId;
			return this;
		}
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			this._resourceHandler=resourceHandler;
			return this;
		}
		public ReferentialItem3DSpace build() {
			return new ReferentialItem3DSpace(this);
		}
	}
	@Override
	public String toString() {
		return "ReferentialItem3DSpace [_relId=" + _relId + ", _resourceHandler="
				+ _resourceHandler + "]";
	}
	

}
