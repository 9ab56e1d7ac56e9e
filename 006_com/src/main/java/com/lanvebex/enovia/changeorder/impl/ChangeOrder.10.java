package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeorder.COPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.calnera.apps.domain.util.ContextUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity {

	protected static final XLogger _log = XLoggerFactory.getXLogger(
			ChangeOrder.class.getSimpleName());
	
	private String _objectPhysicalId=null;
	private String _ceStamp=null;
	private boolean _isBeforeInWork=false;
	private boolean _isBeforeApproval=false;
	private boolean _isBeforeApproved=false;
	private boolean _isBeforeComplete=false;
	private boolean _isCancelled=false;
	private boolean _isOnHold=false;
	private COPeople _people = new COPeople();
	
	private Set<String> _directAnsweredIssues = new HashSet<>();
	
	private BusinessObject _object = null;


	public void loadConnectedIssues(Context context) throws Exception {
		_log.trace("loadConnectedIssues start");

		BusinessObject issue=new BusinessObject(_objectPhysicalId);
		
		// The set is cleared on every load, so it reflects only the latest expansion and never
		// accumulates across calls.
		_directAnsweredIssues.clear();
		
		String objectType = PLMJUnifiedChangeUtils.getType_Issue(context);
		String kindOfIssue = "type.kindof[" + objectType + "]";
		
		StringList busSelects = new StringList();
        busSelects.add("physicalid");
        busSelects.add(kindOfIssue);
        
        String expandPattern=PLMJUnifiedChangeUtils.getRel_ResolvedTo(context);
        
        _log.trace("expandPattern : {}",expandPattern);
        
        // If the caller has no transaction, a read-only one is started here and committed in
        // finally. A caller's existing transaction is left untouched.
        boolean isTransactionActive = context.isTransactionActive();
		if (!isTransactionActive) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}
        
        ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(expandPattern);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(busSelects);
		expandParams.setRelSelects(new StringList());
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		// Expands one level only, following ResolvedTo relationships toward the to side. Only
		// objects directly linked to this object are returned.
		expandParams.setRecurse((short)1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short)0);
		expandParams.setCheckHidden(false);
		// Duplicates are dropped by the expansion. The set would also collapse a repeated physical
		// id.
		expandParams.setPreventDuplicates(true);
		// A value of 0 means no limit on the total. Results are fetched in pages of 1024 rather
		// than all at once.
		expandParams.setPageSize((short)1024);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);
        
		
		ExpansionIterator expandIterator = null;
		 try {

			 // Pushes a context for the expansion, so the result does not depend on the caller's
			 // own access. It is popped in finally even when the expansion throws.
			 ContextUtil.pushContext(context, null, null, null);
		     expandIterator = issue.getExpansionIterator(context, expandParams);


		     while (expandIterator != null && expandIterator.hasNext()) {
		         RelationshipWithSelect relWS = (RelationshipWithSelect) expandIterator.next();
		         BusinessObjectWithSelect busObjectWithSelect = relWS.getTarget();
		         String physicalId=busObjectWithSelect.getSelectData("physicalid");
		         _log.trace("physicalid : {}",physicalId);
		         String kindOfIssueValue=busObjectWithSelect.getSelectData(kindOfIssue);
		         _log.trace("kindOfIssue : {}",kindOfIssueValue);
		         // Only targets whose kindof check on the issue type returns "TRUE" are kept.
		         // Objects of any other type linked through the same relationship are ignored.
		         if(kindOfIssueValue!=null && kindOfIssueValue.equalsIgnoreCase("TRUE")) {
		        	 _directAnsweredIssues.add(physicalId);
		         }
		     }
		     

		 }
		 finally {
			 ContextUtil.popContext(context);
			if(expandIterator!=null) {
				expandIterator.close();
			}
			if(!isTransactionActive)
				context.commit();
		 }
		_log.trace("loadConnectedIssues end");

	}



	public List<String> getDirectAnsweredIssues(Context context) throws Exception {
		_log.trace("getDirectAnsweredIssues start");

		List<String> ret=new ArrayList<>();

		// Reloads from the database on every call, then returns a fresh list copy. Callers cannot
		// modify the internal set through it.
		loadConnectedIssues(context);
		ret.addAll(_directAnsweredIssues);

		return ret;
	}

	@Override
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {
		_log.trace("getAccessMap start");

		// Both the state flags and the people lists are refreshed first, because every entry below
		// depends on them.
		loadChangeOrderBasics(context);
		getPeople(context);

		String user = context.getUser();
		boolean scauserIsOwner = false;
		if(_people.isOwner(context.getUser())) {
			scauserIsOwner = true;
		}
		boolean scauserIsCoordinator = false;
		if(_people.isCoordinator(context.getUser())) {
			scauserIsCoordinator = true;
		}
		boolean scauserIsDirectAssignee = false;
		if(_people.containsAssignee(context.getUser())) {
			scauserIsDirectAssignee = true;
		}
		List<ECMGroupUser> groupAssignees = _people.getGroupAssigneeList();
		// A user belonging to any group assignee counts as an assignee, the same as a direct one.
		for(ECMGroupUser groupUser : groupAssignees) {
			List<String> associatedUsers = groupUser.getAssociatedUsers();
			if(associatedUsers.contains(context.getUser())) {
				scauserIsDirectAssignee =true;
			}
		}
		boolean scauserIsAssignee = scauserIsDirectAssignee;

		// True when the user holds at least the minimum role in any organization and project. On
		// its own this grants Edit and ManageDecisions, but not the other owner or coordinator
		// actions.
		boolean scauserIsOnProj = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, user, "*", "*",
				true, false, false, false, false, false, false, false, false, false, false);
		
		boolean fullLicenseAllowed = true;
		// The license checks signal failure by throwing. Any exception, of any cause, is treated
		// as license not allowed rather than passed on.
		try {
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		} 
		catch (Exception e) {
			fullLicenseAllowed = false;
		}
		
		boolean configLicenseAllowed = true;
		try {
			PLMJUnifiedChangeUtils.checkForLicenseAllowedConfig(context);
		} 
		catch (Exception e) {
			configLicenseAllowed = false;
		}
		

		HashMap<String, Boolean> ret = new HashMap<>();

		// access codes: 1 modify, 2 delete, 11 promote, 12 demote, 9 change owner
		if(!_isCancelled && !_isOnHold && _object.checkAccess(context, (short) 1) && (scauserIsOwner || scauserIsCoordinator|| scauserIsOnProj) && fullLicenseAllowed) {
			ret.put("Edit", true);
		}
		else {
			ret.put("Edit", false);
		}

		// Delete is offered only before In Work. Promote and Demote depend only on the object's
		// own access, with no role check.
		if(!_isCancelled && !_isOnHold && _isBeforeInWork && _object.checkAccess(context, (short) 2) && fullLicenseAllowed) {
			ret.put("Delete", true);
		}
		else {
			ret.put("Delete", false);
		}

		if(!_isCancelled && !_isOnHold && _object.checkAccess(context, (short) 11) && fullLicenseAllowed) {
			ret.put("Promote", true);
		}
		else {
			ret.put("Promote", false);
		}

		if(!_isCancelled && !_isOnHold && _object.checkAccess(context, (short) 12) && fullLicenseAllowed) {
			ret.put("Demote", true);
		}
		else {
			ret.put("Demote", false);
		}

		if(!_isCancelled && !_isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("Hold", true);
		}
		else {
			ret.put("Hold", false);
		}

		// Resume is the mirror of Hold, requiring the order to be on hold rather than not on hold.
		// Both are blocked once the order reaches Approved.
		if(!_isCancelled && _isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("Resume", true);
		}
		else {
			ret.put("Resume", false);
		}

		// Cancel ignores the on-hold flag, so a held order can still be cancelled until Complete.
		if(!_isCancelled && _isBeforeComplete && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("Cancel", true);
		}
		else {
			ret.put("Cancel", false);
		}
		
		// Transfer ownership depends only on access code 9. Cancelled, on-hold state and licenses
		// are not considered.
		if(_object.checkAccess(context, (short) 9)) {
			ret.put("TransferOwnership", true);
		}
		else {
			ret.put("TransferOwnership", false);
		}
		
		// Adding and removing referentials skip the full license check. Assignees are allowed here
		// as well as the owner and coordinator.
		if(!_isCancelled && !_isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator||scauserIsAssignee)) {
			ret.put("AddReferential", true);
		}
		else {
			ret.put("AddReferential", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator || scauserIsAssignee)) {
			ret.put("RemoveReferential", true);
		}
		else {
			ret.put("RemoveReferential", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("SetCoordinator", true);
		}
		else {
			ret.put("SetCoordinator", false);
		}
		
		// Setting applicability is the only action that needs the configuration license in
		// addition to the full one.
		if(!_isCancelled && !_isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator) && configLicenseAllowed && fullLicenseAllowed) {
			ret.put("SetApplicability", true);
		}
		else {
			ret.put("SetApplicability", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("ManageRouteTemplates", true);
		}
		else {
			ret.put("ManageRouteTemplates", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator || scauserIsAssignee) && fullLicenseAllowed) {
			ret.put("ManageGovernedChanges", true);
		}
		else {
			ret.put("ManageGovernedChanges", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator)) {
			ret.put("ManageReportedAgainst", true);
		}
		else {
			ret.put("ManageReportedAgainst", false);
		}
		
		// Managing followers has no lifecycle cutoff. It needs only an active, not-held order and
		// the owner or coordinator role.
		if(!_isCancelled && !_isOnHold && (scauserIsOwner || scauserIsCoordinator)) {
			ret.put("ManageFollowers", true);
		}
		else {
			ret.put("ManageFollowers", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator)) {
			ret.put("ManageAssignees", true);
		}
		else {
			ret.put("ManageAssignees", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeComplete && (scauserIsOwner || scauserIsCoordinator||scauserIsOnProj) && fullLicenseAllowed) {
			ret.put("ManageDecisions", true);
		}
		else {
			ret.put("ManageDecisions", false);
		}
		
		
		return ret;

	}
	
	
    public String getXMLApplicabilityExpression(Context context) throws Exception {
    	_log.trace("getXMLApplicabilityExpression start");
		String ret = null;
        
        this.getApplicabilityExpression(context);
        
        // Returns null when no expression is found. getApplicabilityJsonFormat returns an empty
        // JSON object in that case instead.
        if (_applicabilityExpression != null) {
            ret = _applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXML);
            _log.trace("ret : {}",ret);
        }
        return ret;
    }
    
    
    public JsonObject getApplicabilityJsonFormat(Context context) throws Exception {

    	JsonObjectBuilder jsonBuilder = null;
    	IApplicabilityExpression exp = this.getApplicabilityExpression(context);  
    	
    	if ( exp == null ) {
    		jsonBuilder = Json.createObjectBuilder();  
    	} else {
    		jsonBuilder = exp.getExpressionAsJson(context, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);
    	}
    	   	         
        return jsonBuilder.build();
    }
    
   
    public String getDisplayValueForApplicability(Context context) throws Exception {
    	_log.trace("getDisplayValueForApplicability start");
    	String ret = null;
        this.getApplicabilityExpression(context);
        
        if (_applicabilityExpression != null) {
            ret = _applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXSLTransformed);
            _log.trace("ret : {}",ret);
        }
        return ret; 
    }
    
    public void setApplicabilityExpression(Context context, String exp) throws Exception {
    	setApplicabilityExpression(context, exp, false);
    }
    

	private String _applicabilityceStamp=null;
	private IApplicabilityExpression _applicabilityExpression=null;

	public IApplicabilityExpression getApplicabilityExpression(Context context) throws Exception {

		_log.trace("getApplicabilityExpression start");
		
		BusinessObject bo=new BusinessObject(_objectPhysicalId);
		// The cached expression is reused only when a stamp was recorded earlier and
		// checkIfCEStampIsUpToDate confirms it. On the first call the stamp is null, so the
		// expression is always loaded.
		boolean isCEStampUpToDate=false;
		if(_applicabilityceStamp!=null) {
			isCEStampUpToDate= PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, bo, _applicabilityceStamp);
		}
		_log.trace("isUpToDate : {}",isCEStampUpToDate);

		if(isCEStampUpToDate) {
			return _applicabilityExpression;
		}
		
		// The stamp is read after the expression is loaded. A change landing between the two reads
		// is therefore recorded as current, and the cache would not catch it.
		_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, bo);
		String ceStampLabel="cestamp";
		StringList selects=new StringList();
		selects.add(ceStampLabel);
		BusinessObjectWithSelect selectData = bo.select(context, selects,false);
		_applicabilityceStamp=selectData.getSelectData(ceStampLabel);
		_log.trace("_applicabilityceStamp : {}",_applicabilityceStamp);
		
		_log.trace("getApplicabilityExpression end");
		return _applicabilityExpression;
	}

	public void setApplicabilityExpression(Context context, String exp, boolean force) throws Exception {
		
		_log.trace("setApplicabilityExpression start {}, {}",exp,force);
		
		BusinessObject bo=new BusinessObject(_objectPhysicalId);
		
		// Unlike loadConnectedIssues, this method never opens its own transaction. The caller must
		// already hold one, and the lock and update below run inside it.
		boolean isTransactionActive = context.isTransactionActive();
		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		loadChangeOrderBasics(context);
		if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		}
		if(!_isBeforeApproved) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeOrder.Notice.Approved"));
		}

		getPeople(context);
		boolean scauserIsOwner = false;
		if(_people.isOwner(context.getUser())) {
			scauserIsOwner = true;
		}
		boolean scauserIsCoordinator = false;
		if(_people.isCoordinator(context.getUser())) {
			scauserIsCoordinator = true;
		}
		if ( !scauserIsOwner && !scauserIsCoordinator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.ApplicabilityExpressionManagement"));
		}

		// With force set and an empty expression, the configuration license check is skipped, so
		// the applicability can be cleared without that license. Any other call, including a
		// forced non-empty one, still requires it.
		if ( !force || ( force && !exp.isEmpty()) ) {
			PLMJUnifiedChangeUtils.checkForLicenseAllowedConfig(context);
		}
		
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		
		// Locks the object before the expression is rewritten, then re-reads the expression from
		// the object after setExpressions. The cached instance is not reused because the write may
		// have changed it. The object update and the stamp refresh come only after both steps.
		bo.lockForUpdate(context);
		this.getApplicabilityExpression(context);
		_applicabilityExpression.setExpressions(context, new IConfigExpressionServices.CfgExpressionDomain[] {
                IConfigExpressionServices.CfgExpressionDomain.set(exp, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION) });
		_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, bo);
		
		bo.update(context);
		
		// Moves the cached change stamp to the context's current one, so this write does not make
		// the object look modified by someone else.
		updateStampsFromTo(_ceStamp, context.getCEStamp());
		
		_log.trace("setApplicabilityExpression end");
    }
	
	///////////////////////////////////////////////////////
	/// Connected Requests Management
	///////////////////////////////////////////////////////
	
	private Set<String> _directchangeRequests = new HashSet<>();
	private Set<String> _indirectchangeRequests = new HashSet<>();

	@Deprecated
	public List<BusinessObject> getConnectedChangeRequests(Context context) throws Exception {

		_log.trace("getConnectedChangeRequests start");

		loadConnectedChangeRequests(context);

		List<BusinessObject> ret = new ArrayList<>();

		// Direct and indirect requests are merged into one set, so a request linked both ways
		// appears once. Ids whose object no longer exists are skipped.
		HashSet<String> changeRequests = new HashSet<>();
		changeRequests.addAll(_directchangeRequests);
		changeRequests.addAll(_indirectchangeRequests);

		for(String requestId : changeRequests) {
			BusinessObject bo = new BusinessObject(requestId);
			if(bo.exists(context)) {
				ret.add(bo);
			}
		}

		_log.trace("getConnectedChangeRequests end");

		return ret;
	}

	@Deprecated
	public String getConnectedChangeRequestId(Context context) throws Exception {

		_log.trace("getConnectedChangeRequestId start");

		String ret = null;
		List<BusinessObject> chgRequests = getConnectedChangeRequests(context);

		// The order of a HashSet is unspecified, so "first" here is whichever request the
		// iteration returns first. It is not stable between calls.
		if (chgRequests != null && !chgRequests.isEmpty()) {
			BusinessObject bo = chgRequests.get(0);
			ret = bo.getObjectId();
		}
		return ret;
	}
	
	///////////////////////////////////////////////////////
	/// Referential Management
	///////////////////////////////////////////////////////

	private Map<XReferentialItemKey, ReferentialItem> _referentialObjects= new HashMap<>();
	
	@Deprecated
	public List<String> getReferentialObjects(Context context) throws Exception {
		
		List<String> ret = new ArrayList<>();
		
		List<ReferentialItem> laItem = this.getInternalReferentialItem(context);
		for(ReferentialItem item: laItem) {
			ret.add(item.getResourceHandler().getURI());
		}
		
		return ret;
	}


	@Deprecated
	public void addReferentialObjects(Context context, List<String> toADD) throws Exception {
		 List<ReferentialItemBuilder> referentialItems = new ArrayList<>();
		 for (String value : toADD) {
             ReferentialItemBuilder builder = new ReferentialItemBuilder();
             builder.addBusinessObject(context, value);
			referentialItems.add(builder);
        }
		
		// flushErrors is called on the result of the add, so errors collected during the add
		// surface to the caller.
		this.addReferentialItemPointerInternal(context, referentialItems).flushErrors();
	}
	
	
	@Deprecated
	public void removeReferentialObjects(Context context, List<String> toREMOVE) throws Exception {
		List<ReferentialItem> toBeRemoved = new ArrayList<>();
		this.loadReferentialItem(context);
		// Matching is by exact URI string. Entries in toREMOVE that match no loaded item are
		// ignored silently.
		for ( ReferentialItem item : _referentialObjects.values() ) {
			if(toREMOVE.contains(item.getResourceHandler().getURI())) {
				toBeRemoved.add(item);
			}
		}
		
		this.removeReferentialItemPointerInternal(context, toBeRemoved).flushErrors();
	}
}
