package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeorder.COPointer.ChangeOrderPointerType;
import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderResourcePointerBuilder;
import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderResourcePointerKey;
import com.lanvebex.enovia.changeorder.COPointer.IXReportedAgainst;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemAddProcessor;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemRemoveProcessor;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainst;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainst3DSpace;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainstAddProcessor;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainstBuilder;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainstExternalLink;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainstRemoveProcessor;
import com.lanvebex.enovia.changeorder.COPointer.Template.ChangeOrderPointerAddProcessor;
import com.lanvebex.enovia.changeorder.COPointer.Template.ChangeOrderPointerRemoveProcessor;
import com.lanvebex.enovia.changeorder.COPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeorder.COPointer.XReportedAgainstKey;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class that implements the common behavior of Change Order.
 *
 */
public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeOrder.class.getSimpleName());


	/** Physical ID of the Change Order. */
	private String _objectPhysicalId = null;

	/** M1 ID (business id) of the Change Order. */
	private String _objectM1Id = null;


	/** Last ce-stamp of the Change Order: ce-stamp from last database fetch of properties. */
	private String _ceStamp = null;

	/** Whether the Change Order has not yet reached approval. */
	private boolean _isBeforeApproval = false;

	/** Whether the Change Order is cancelled. */
	private boolean _isCancelled = false;

	/** Whether the Change Order is on hold. */
	private boolean _isOnHold = false;

	/** List of people in Change Order. */
	private COPeople _people = new COPeople();

	/** Map containing linked referential items. */
	private Map<XReferentialItemKey, ReferentialItem> _referentialObjects = new HashMap<>();

	/** Last ce-stamp of reported against: ce-stamp from last database fetch. */
	private String _reportedAgainstceStamp = null;

	/** Map containing linked reported against list. */
	private Map<XReportedAgainstKey, ReportedAgainst> _reportedAgainstObjects = new HashMap<>();

	/** Kinds of ce-stamps tracked for the Change Order. */
	public enum Stamps {
		ATTRIBUTES,
		GOVERNED_CHANGE,
		IMPLEMENTING_CHANGE_REQUEST,
		REPORTED_AGAINST,
		REFERENTIAL_ITEM,
		ANSWERED_ISSUE,
		APPLICABILITY,
		PEOPLE,
		ROUTES
	}

	
	/**
	 * Add the specified group (by group URI) as follower of the Change Order.
	 * @param context the context.
	 * @param groupURI the group URI.
	 * 
	 * @throws Exception the exception.
	 */
	public void addGroupAsFollower(Context context, String groupURI) throws Exception {
		_log.trace("addGroupAsFollower start groupURI: {}",groupURI);

		if (groupURI == null || groupURI.isEmpty()) {
			return;
		}

		// The business object is built from the physical ID, so loadChangeOrderBasics must have
		// set _objectPhysicalId for the lock and update below to target this Change Order.
		BusinessObject changeOrderBusinessObject = new BusinessObject(this._objectPhysicalId);

		//check if transaction is active
		boolean isTransactionActive = false;
		// Lock, trigger, ownership change and update must all be in the caller's transaction so
		// they commit or roll back together; without one the method refuses to start.
		if(context.isTransactionActive()) isTransactionActive = true;
		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		//force load basics
		loadChangeOrderBasics(context);

		//load people details
		getPeople(context);

		//check if user has license usage to manage followers 
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		//check change Order is not on hold nor cancelled
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		} else if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}

		//get the Change Group User Object 
		ECMGroupUser user = ECMGroupUser.loadUserGroup(context, groupURI);
		//check if group exists and if group is not already a follower
		if( user.getPid() == null || user.getPid().isEmpty() || _people.containsFollowerGroup(user)) return;

		//check if user is part of role Owner or part of role Coordinator 
		boolean containsOwner = false;
		boolean containsCoordicator = false;
		if( _people.isOwner(context.getUser())) containsOwner = true;
		if( _people.isCoordinator(context.getUser())) containsCoordicator = true;

		// Only the Owner or a Coordinator of this Change Order may manage followers, and this is
		// checked after the on-hold and cancelled checks, so those notices take priority.
		if(!containsOwner && !containsCoordicator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.FollowerManagement"));
		}

		//lock bus for update
		changeOrderBusinessObject.lockForUpdate(context);

		//propagate follower to lifecycle
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollowerAsGroup", new String[] {_objectPhysicalId, user.getPid()});

		//add to list of followers
		_people.addFollowerGroup(context,user.getPid());

		//modify business object bus $1 add ownership $2 '$3' for $4 as $5,$6
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 '$3' for $4 as $5,$6", true,	new String[] {_objectM1Id,"-",user.getName(),"Follower_Access","read","show"});		
		//update modification date

		changeOrderBusinessObject.update(context);
		//force reload
		updateStampsFromTo(_ceStamp, context.getCEStamp());
		_log.trace("addGroupAsFollower end {}",groupURI);
	}

	
	/**
	 * Remove the specified person (by person name) as follower of the Change Order.
	 * @param context the context.
	 * @param personName the name of the person.
	 * 
	 * @throws Exception the exception.
	 */
	public void removeFollower(Context context, String personName) throws Exception {
		_log.trace("removeFollower start personName : {}", personName);

		if (personName == null || personName.isEmpty()) {
			return;
		}

		BusinessObject changeOrderBusinessObject = new BusinessObject(this._objectPhysicalId);

		//check if transaction is active
		boolean isTransactionActive = false;
		if(context.isTransactionActive()) isTransactionActive = true;
		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		
		//force load basics
		loadChangeOrderBasics(context);

		//load people details
		getPeople(context);

		//check if user has license usage to manage followers 
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		//check change Order is not on hold nor cancelled
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		} else if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}

		//check if user is a follower
		if(!_people.containsFollower(personName)) {
			String[] keys = new String[1];
			String[] values = new String[1];
			keys[0] = "name";
			values[0] = personName;
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.IsNotFollower", keys, values));
		}

		//check if user is part of role Owner or part of role Coordinator 
		boolean containsOwner = false;
		boolean containsCoordicator = false;
		if( _people.isOwner(context.getUser())) containsOwner = true;
		if( _people.isCoordinator(context.getUser())) containsCoordicator = true;

		if(!containsOwner && !containsCoordicator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.FollowerManagement"));
		}

		//lock bus for update
		changeOrderBusinessObject.lockForUpdate(context);

		//propagate follower to lifecycle
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollower", new String[] {_objectPhysicalId, personName});

		//remove from list of followers
		_people.removeFollower(personName);
		//modify business object bus $1 remove ownership $2 $3 for $4 as $5,$6
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true,	new String[] {_objectM1Id,"-",personName+"_PRJ","Follower_Access","read","show"});		

		//update modification date
		changeOrderBusinessObject.update(context);

		//force reload
		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("removeFollower end {}", personName);
	}

	
	/**
	 * Remove the specified group (by group URI) as follower of the Change Order.
	 * @param context the context.
	 * @param groupURI the group URI.
	 * 
	 * @throws Exception the exception.
	 */
	public void removeGroupAsFollower(Context context, String groupURI) throws Exception {
		_log.trace("removeGroupAsFollower start groupURI : {}", groupURI);

		if (groupURI == null || groupURI.isEmpty()) {
			return;
		}

		BusinessObject changeOrderBusinessObject = new BusinessObject(this._objectPhysicalId);

		//check if transaction is active
		boolean isTransactionActive = false;
		if(context.isTransactionActive()) isTransactionActive = true;
		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		
		//force load basics
		loadChangeOrderBasics(context);

		//load people details
		getPeople(context);

		//check if user has license usage to manage followers 
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		//check change Order is not on hold nor cancelled
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		} else if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}

		//get the Change group User Object 
		ECMGroupUser user = ECMGroupUser.loadUserGroup(context, groupURI);
		//check if group is a follower
		if(!_people.containsFollowerGroup(user)) {
			String[] keys = new String[1];
			String[] values = new String[1];
			keys[0] = "name";
			values[0] = user.getTitle();
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.IsNotFollower", keys, values));
		}

		//check if user is part of role Owner or part of role Coordinator 
		boolean containsOwner = false;
		boolean containsCoordicator = false;
		if( _people.isOwner(context.getUser())) containsOwner = true;
		if( _people.isCoordinator(context.getUser())) containsCoordicator = true;

		if(!containsOwner && !containsCoordicator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.FollowerManagement"));
		}

		//lock bus for update
		changeOrderBusinessObject.lockForUpdate(context);

		//propagate follower to lifecycle
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup", new String[] {_objectPhysicalId, user.getPid()});

		//remove from list of followers
		_people.removeFollowerGroup(user.getPid());

		//modify business object bus $1 remove ownership $2 '$3' for $4 as $5,$6
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6", true,	new String[] {_objectM1Id,"-",user.getName(),"Follower_Access","read","show"});		
		//update modification date

		changeOrderBusinessObject.update(context);
		//force reload
		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("removeGroupAsFollower end {}", groupURI);
	}

	/**
	 * Get Change Originator person name of the Change Order.
	 * @param context the context.
	 * 
	 * @return the ChangeOriginator person name.
	 */
	public String getChangeOriginator( Context context ) throws Exception{
		
		getPeople(context);
		
		// Returns null when no Change Originator is set, rather than throwing.
		return (_people != null && _people.getChangeOriginator() != null) ? _people.getChangeOriginator().getName() : null;

	}

	/**
	 * Add the specified resource pointer {@link IXChangeOrderResourcePointerBuilder} to the Change Order <IXChangeOrder>.
	 * @param context the context.
	 * @param rpe the resource pointer builder.
	 * 
	 * @throws Exception the exception.
	 */
	@Override
	public ECMReport addResourcePointer(Context context, IXChangeOrderResourcePointerBuilder rpe) throws Exception {
		return addResourcePointer(context, Arrays.asList(rpe));
	}

	
	/**
	 * Add the specified list of resource pointer {@link IXChangeOrderResourcePointerBuilder} to the Change Order <IXChangeOrder>.
	 * @param context the context.
	 * @param rpes the resource pointer builder list.
	 * 
	 * @throws Exception the exception.
	 */
	@Override
	public ECMReport addResourcePointer(Context context, Collection<IXChangeOrderResourcePointerBuilder> rpes) throws Exception {
		_log.trace("addResourcePointer start {}", rpes);

		//split by category
		Map<ChangeOrderPointerType,List<IXChangeOrderResourcePointerBuilder>> addChangeOrderPointers = rpes.stream().collect(Collectors.groupingBy(
				IXChangeOrderResourcePointerBuilder::getPointerType
				));

		//build the process list
		List<ChangeOrderPointerAddProcessor> processList = new ArrayList<>();
		for(Map.Entry<ChangeOrderPointerType,List<IXChangeOrderResourcePointerBuilder>> entry : addChangeOrderPointers.entrySet()) {
			ChangeOrderPointerType pointerType = entry.getKey();
			List<IXChangeOrderResourcePointerBuilder> pointerToBeProcessed = entry.getValue();

			switch(pointerType) {
			case REFERENTIAL_ITEM:
				// The cast assumes every builder reporting REFERENTIAL_ITEM is a
				// ReferentialItemBuilder; any other implementation fails here with
				// ClassCastException.
				processList.add(new ReferentialItemAddProcessor(this, pointerToBeProcessed.stream().map(rp -> (ReferentialItemBuilder)rp).collect(Collectors.toList())));
				break;
			case REPORTED_AGAINST:
				processList.add(new ReportedAgainstAddProcessor(this, pointerToBeProcessed.stream().map(rp -> (ReportedAgainstBuilder)rp).collect(Collectors.toList())));
				break;
			// Pointer types without a processor are ignored silently and contribute nothing to the
			// report.
			default:
				break;
			}
		}

		//prepare the mql requests
		QueriesSelectParams aqsp = new QueriesSelectParams();
		// Query parameters from all processors are gathered first so that a single build call runs
		// the database requests for the whole batch.
		for (ChangeOrderPointerAddProcessor p : processList) {
			aqsp.addAll(p.getQueryParams(context));
		}

		//execute the mql requests
		QueriesWithResults queryResults = aqsp.build(context);

		//process the request
		ECMReport report = new ECMReport();
		// Every processor receives the same shared result set and picks out its own part; results
		// must be set before process is called.
		for (ChangeOrderPointerAddProcessor p : processList) {
			p.setQueryResults(queryResults);
			report.addReport(p.process(context));
		}

		_log.trace("addResourcePointer end {}", rpes);

		return report;
	}

	
	/**
	 * Remove the specified resource pointer {@link IXChangeOrderResourcePointerKey} from the Change Order <IXChangeOrder>.
	 * @param context the context.
	 * @param key the resource pointer key.
	 * 
	 * @throws Exception the exception.
	 */
	@Override
	public ECMReport removeResourcePointer(Context context, IXChangeOrderResourcePointerKey key) throws Exception {

		return removeResourcePointer(context, Arrays.asList(key));

	}

	
	/**
	 * Remove the specified list of resource pointer {@link IXChangeOrderResourcePointerKey} from the Change Order <IXChangeOrder>.
	 * @param context the context.
	 * @param keys the resource pointer keys list.
	 * 
	 * @throws Exception the exception.
	 */
	@Override
	public ECMReport removeResourcePointer(Context context, Collection<IXChangeOrderResourcePointerKey> keys) throws Exception {
		
		_log.trace("removeResourcePointer start {}", keys);

		Map<ChangeOrderPointerType,List<IXChangeOrderResourcePointerKey>> pointerTypeToBePointers = keys.stream().collect(Collectors.groupingBy(
				IXChangeOrderResourcePointerKey::getPointerType
				));
		
		// Only the pointer types present in the request are loaded, so an unrelated cache is not
		// fetched. This must run before the processors are built below, because they look up
		// cached entries by key.
		for(ChangeOrderPointerType pointerType : pointerTypeToBePointers.keySet()) {
			switch(pointerType) {
			case REFERENTIAL_ITEM:
				loadReferentialItem(context);
				break;
			case REPORTED_AGAINST:
				loadReportedAgainst(context);
				break;
				default:
					break;
			}
		}
	
		List<ChangeOrderPointerRemoveProcessor> processorList = new ArrayList<>();
		//split by category
		for(Map.Entry<ChangeOrderPointerType,List<IXChangeOrderResourcePointerKey>> entry : pointerTypeToBePointers.entrySet()) {
			ChangeOrderPointerType pointerType = entry.getKey();
			List<IXChangeOrderResourcePointerKey> pointerRemoveList = entry.getValue();
			
			switch(pointerType) {
			case REFERENTIAL_ITEM:
				processorList.add(new ReferentialItemRemoveProcessor(this, pointerRemoveList.stream()
						.map(pointerRemove -> (XReferentialItemKey)pointerRemove)
						.map(referentialKey -> (ReferentialItem)_referentialObjects.get(referentialKey))
                        .collect(Collectors.toList())));
				break;
			case REPORTED_AGAINST:
				processorList.add(new ReportedAgainstRemoveProcessor(this, pointerRemoveList.stream()
						.map(pointerRemove -> (XReportedAgainstKey)pointerRemove)
						.map(reportKey -> (ReportedAgainst)_reportedAgainstObjects.get(reportKey))
						.collect(Collectors.toList())));
				break;
			default:
				break;
			}
		}
		
		//prepare the mql requests
		QueriesSelectParams aqsp = new QueriesSelectParams();
		for (ChangeOrderPointerRemoveProcessor p : processorList) {
			aqsp.addAll(p.getQueryParams(context));
		}

		//execute the mql requests
		QueriesWithResults queryResults = aqsp.build(context);

		//process the request
		ECMReport report = new ECMReport();
		for (ChangeOrderPointerRemoveProcessor p : processorList) {
			p.setQueryResults(queryResults);
			report.addReport(p.process(context));
		}
		
		_log.trace("removeResourcePointer end {}", keys);
		
		return report;
		
	}
	/**
	 * Reloads the list of reported against when its ce-stamp is not up to date.
	 * @param context the context.
	 * 
	 * @throws Exception the exception.
	 */
	public void loadReportedAgainst(Context context) throws Exception {
		_log.trace("loadReportedAgainst start");

		//force load basics
		loadChangeOrderBasics(context);

		//get a bus Object
		BusinessObject changeOrderBusinessObject = new BusinessObject(this._objectPhysicalId);

		//check ceStamp if reported against are up to date
		boolean isCEStampUptoDate = false;
		// With no stamp recorded yet (first load, or after a forced reload), the check is skipped
		// and the cache is always refreshed from the database.
		if(_reportedAgainstceStamp != null) isCEStampUptoDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, changeOrderBusinessObject, _reportedAgainstceStamp);
		_log.trace("isUpToDate : {}", isCEStampUptoDate);
		
		if(!isCEStampUptoDate) {
			_reportedAgainstObjects.clear();
			// The cache is cleared before reloading, so entries removed in the database since the
			// last fetch do not survive. Both sources feed one map; if a key appears in both, the
			// external-link entry loaded second replaces the 3DSpace one.
			_reportedAgainstObjects.putAll(ReportedAgainst3DSpace.loadExistingReportedAgainstFromDatabase(context, this)); 
			_reportedAgainstObjects.putAll(ReportedAgainstExternalLink.loadExistingReportedAgainstFromDatabase(context, this)); 
		}
		// The stamp is recorded whether or not a reload happened, so the next call compares
		// against the current database state.
		updateStamp(context, Stamps.REPORTED_AGAINST);

		_log.trace("loadReportedAgainst end");
	}
	
	/**
	 * Gets the internal representation of the reported against.
	 * @param context the context.
	 * @param key the reported against key.
     * @return the reported against.
     */
	@Override
    public ReportedAgainst getReportedAgainst(Context context, XReportedAgainstKey key) throws Exception {
    	this.loadReportedAgainst(context);
    	return this._reportedAgainstObjects.get(key);
    }
	
	/**
	 * Get the internal representation of the list of reported against.
	 * @param context the context.
	 * 
	 * @return the list of reported against <List<ReportedAgainst>>.
	 * 
	 * @throws Exception the exception.
	 */
	public List<ReportedAgainst> getInternalReportedAgainst(Context context ) throws Exception {

		//force load of reportedAgainst
		this.loadReportedAgainst(context);

		// A new list is returned, so callers may change it without touching the cache; the
		// elements themselves are still shared with the cache.
		return new ArrayList<>(this._reportedAgainstObjects.values());
	}
	
	/**
	 * Gets the reported against as <List<IXReportedAgainst>>
	 * @param context
	 * @return the list of reported against <List<IXReportedAgainst>>.
	 * 
	 * @throws Exception the exception.
	 */
	public List<IXReportedAgainst> getReportedAgainstList( Context context ) throws Exception {
		return new ArrayList<>(this.getInternalReportedAgainst(context));
	}

	/**
	 * Checks if the privileges exists for add/remove reported against
	 * @param context the Context.
	 *
	 * @throws Exception the exception.
	 */
	public void checkReportedAgainstManagementPrivileges(Context context ) throws Exception {
		_log.trace("checkReportedAgainstManagementPrivileges starts");

		//force load basics
		loadChangeOrderBasics(context);
		
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		} else if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}
		
		// Reported-against changes are allowed only before approval; a Change Order that is on
		// hold or cancelled is rejected first with its own notice.
		if(! _isBeforeApproval) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
		}
		
		//force load people
		getPeople(context);
		
		boolean containsOwner = false;
		if( _people.isOwner(context.getUser())) containsOwner = true;
		
		boolean containsCoordicator = false;							    	
		if( _people.isCoordinator(context.getUser())) containsCoordicator = true;

		if(!containsOwner && !containsCoordicator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.ReportedAgainstManagement"));
		}
		
		_log.trace("checkReportedAgainstManagementPrivileges ends");
	}
	
	/**
	 * Adds Reported Against Pointer Internal
	 * @param context
	 * @param reportReports
	 * 
	 * @throws Exception the exception.
	 */
	public ECMReport addReportedAgainstPointerInternal(Context context, Collection<ReportedAgainstBuilder> reportReports) throws Exception {
		// This runs without the batched query step used by addResourcePointer; the processor is
		// given no preloaded query results.
		ReportedAgainstAddProcessor processor = new ReportedAgainstAddProcessor(this, reportReports);
		
		return processor.process(context);
	}
	
	/**
	 * Removes Reported Against Pointer Internal
	 * @param context
	 * @param reportReports
	 * 
	 * @throws Exception the exception.
	 */
	public ECMReport removeReportedAgainstPointerInternal(Context context, Collection<ReportedAgainst> reportReports) throws Exception {
		ReportedAgainstRemoveProcessor processor = new ReportedAgainstRemoveProcessor(this, reportReports);
		
		return processor.process(context);
	}
	
	/**
	 * Adds the internal representation of the report againsts to the cache.
	 * @param reportedAgainst the internal representation of the report againsts.
	 * 
     * @return A boolean value if it is added to cache
	 */
	public boolean addReportedAgainstCache( ReportedAgainst reportedAgainst ) {
		_log.trace("addReportedAgainstCache start");
		
		// The object is stored as both key and value, so a later lookup by an equal key returns
		// this instance. This returns false when an equal entry was already cached; that entry is
		// replaced by the new instance.
		return (_reportedAgainstObjects.put(reportedAgainst, reportedAgainst)==null);

	}
	
	/**
	 * Removes the internal representation of the report againsts from the cache.
	 * @param rsp the internal representation of the report againsts.
	 * 
     * @return A boolean value if it is removed from cache
	 */
	public boolean removeReportedAgainstCache( ReportedAgainst rsp ) {
		_log.trace("removeReportedAgainstCache start");
		
		// Returns false when no equal entry was cached, so removing twice is harmless.
		return (_reportedAgainstObjects.remove(rsp)!=null);
	}
	
	/**
	 * Check if the internal representation of the report againsts is included in cache.
	 * @param rsp the internal representation of the report againsts.
	 * 
     * @return A boolean value if it is contained in cache
	 */
	public boolean containsReportedAgainstCache( ReportedAgainst rsp ) {
		
		return _reportedAgainstObjects.containsKey(rsp);
	}


}
