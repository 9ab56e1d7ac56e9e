package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItem3DSpace;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemAddProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemExternalLink;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemRemoveProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.IXContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.IXReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItem3DSpace;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemAddProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemExternalLink;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemRemoveProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Change Action model object that caches its referential items and context items, keyed by item,
 * and links itself to a Change Order. The two caches are reloaded only when the input stamp
 * differs from the stamp recorded at the last load. Connect and disconnect are synchronized, so
 * one instance runs only one of them at a time.
 */
public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction
{
	/** The _log. */
	final protected static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/** The object physical id. */
	private String _objectPhysicalId=null;

	/** The object M1 id. */
	private String _objectM1Id=null;

	/** The Context Effectivity stamp. */
	private String _ceStamp=null;

	/** The input stamp. */
	private String _inputStamp=null;

	/** The _is on hold. */
	protected boolean _isOnHold = false;	

	/** The _is cancelled. */
	protected boolean _isCancelled = false;	

	/** The _is before Approval *. */
	protected boolean _isBeforeApproval = false;

	/** The _is before Approved *. */
	protected boolean _isBeforeApproved = false;

	/** The _people *. */
	protected CAPeople _people = new CAPeople();

	/** The referential Stamp */
	private String _referentialStamp = null;

	/** The referential items for the change action */
	private Map<XReferentialItemKey,ReferentialItem> _referentialItems = new HashMap<XReferentialItemKey,ReferentialItem>();

	/** The Context stamp. */
	private String _contextStamp=null;

	/** The Context Items for the change action */
	private Map<XContextItemKey,ContextItem> _contextItems = new HashMap<XContextItemKey,ContextItem>();

	/** The _change order. */
	protected BusinessObject _changeOrder = null;

	// #########################################################################################
	// REFERENTIAL METHOD
	// #########################################################################################

	/**
	 * Internal method to load cache with ReferentialItem that are attached to 
	 * this ChangeAction.<br/>
	 * If information are not up to date (based on stamps), 
	 * this method will reload ReferentialItem information from database.
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void loadReferentialItem(Context context) throws Exception {
		_log.trace("loadReferentialItem start");

		// load basic information about Change Action
		loadChangeActionBasics(context);

		// check if referential items need to be reloaded by using the input stamp
		if(_referentialStamp!=null && _inputStamp!=null && _referentialStamp.equals(_inputStamp)) {
			_log.trace("referential up to date");
			return;
		}

		// reset cache
		_referentialItems.clear();

		// retrieve list of 3DSpace Relationship
		_referentialItems.putAll(ReferentialItem3DSpace.loadExistingReferentialItemFromDatabase(context, this));

		// retrieve list of ReferentialExternalLink
		_referentialItems.putAll(ReferentialItemExternalLink.loadExistingReferentialItemFromDatabase(context, this));

		// update local information about stamp
		if(_inputStamp!=null && !_inputStamp.isEmpty()) {
			_referentialStamp = _inputStamp;
		}

		_log.trace("loadReportedAgainst end");
	}


	/**
	 * Read function to retrieve referential item based on key
	 * 
	 * @param context
	 * @param key
	 * @return
	 * @throws Exception
	 */
	@Override
	public ReferentialItem getReferentialItem(Context context, XReferentialItemKey key) throws Exception {
		loadReferentialItem(context);
		return _referentialItems.get(key);
	}


	/**
	 * Read function to retrieve referential items based on List
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<IXReferentialItem> getReferentialItemList(Context context) throws Exception {
		// The returned list is a fresh copy, so callers may modify it without changing the cache.
		return new ArrayList<IXReferentialItem>(getInternalReferentialItems(context));
	}

	/**
	 * Read function to retrieve referential items based on List.
	 * This method retrieve exactly the same information as 
	 * #getReferentialItemList.
	 * The difference is about the return result using ReferentialItem instead of IXReferentialItem
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<ReferentialItem> getInternalReferentialItems(Context context) throws Exception {
		loadReferentialItem(context);
		// The list is a snapshot of the cache values in no defined order, since the map is a
		// HashMap.
		return new ArrayList<ReferentialItem>(_referentialItems.values());
	}

	/**
	 * Add/Create ReferentialItem pointers from the given builders
	 * 
	 * @param context
	 * @param builderList
	 * @return
	 * @throws Exception
	 */
	public ECMReport addReferentialItemPointerInternal(Context context, Collection<ReferentialItemBuilder> builderList) throws Exception {
		return new ReferentialItemAddProcessor(this, builderList).process(context);
	}

	/**
	 * Remove ReferentialItem pointers
	 * 
	 * @param context
	 * @param listOfRefItem
	 * @return
	 * @throws Exception
	 */
	public ECMReport removeReferentialItemPointerInternal(Context context,Collection<ReferentialItem> listOfRefItem) throws Exception {
		return new ReferentialItemRemoveProcessor(this,listOfRefItem).process(context);
	}

	/**
	 * Method to internal update the referential item list
	 * 
	 * @param ra
	 * @return
	 */
	public boolean addReferentialItemCache(ReferentialItem ra) {
		_log.trace("addReferentialItemCache start");

		// The item is its own key. The method returns true only when no equal key was present. An
		// equal item still replaces the stored value, but the call returns false.
		return _referentialItems.put(ra, ra) == null;
	}

	/**
	 * Method to internal update the referential item list
	 * 
	 * @param ra
	 * @return
	 */
	public boolean removeReferentialItemCache(ReferentialItem ra) {
		_log.trace("removeReportedAgainstCache start");

		// Returns true only when an equal item was in the cache.
		return _referentialItems.remove(ra)!=null;
	}

	/**
	 * Check if cache contains a ReferentialItem
	 * 
	 * @param ra
	 * @return
	 */
	public boolean containsReferentialItemCache(ReferentialItem ra) {
		return _referentialItems.containsKey(ra);
	}

	// #########################################################################################
	// CONTEXT ITEM METHOD
	// #########################################################################################	

	/**
	 * Check that the current user is allowed to manage context items of this Change Action.
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void checkContextItemsManagementPrivileges(Context context) throws Exception {
		// load basic information about Change Action
		loadChangeActionBasics(context);

		// check on Hold
		if(_isOnHold){
			// Checks run in a fixed order: on hold, cancelled, before approval, then people. The
			// first failing check decides which notice the user sees.
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// check cancelled
		if(_isCancelled){
			// This case throws a plain Exception rather than ChangeActionException. A caller that
			// catches only ChangeActionException will not catch it.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeCancelled"));
		}

		// check before approval
		if(!_isBeforeApproval){
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveContextBeforeApproval"));
		}

		boolean isOwner=false;
		boolean isContributor=false;
		boolean isCoordinator=false;

		// Load people information
		getCAPeople(context);

		// check owner
		if(_people.isOwner(context.getUser())){
			isOwner=true;
		}

		// check if user is in individual or group user
		if(_people.containsContributor(context.getUser())){
			isContributor=true;
		} else {
			// check the users of the contributor groups
			for(ECMGroupUser user : _people.getInternalContributorGroupList()){
				if(user.getAssociatedUsers().contains(context.getUser())){
					isContributor=true;
				}
			}
		}

		// check Coordinator
		if(_people.isCoordinator(context.getUser())){
			isCoordinator=true;
		}

		// Any one of owner, coordinator or contributor is enough to manage context items.
		if(!isOwner && !isCoordinator && !isContributor){
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveContextPeople"));
		}
	}	

	/**
	 * Internal method to load cache with ContextItem that are attached to 
	 * this ChangeAction.<br/>
	 * If information are not up to date (based on stamps), 
	 * this method will reload ContextItem information from database.
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void loadContextItems(Context context) throws Exception {
		_log.trace("loadContextItems start");

		// load basic information about Change Action
		loadChangeActionBasics(context);

		// check if context need to be reloaded by using the input stamp
		if(_contextStamp!=null && _inputStamp!=null && _contextStamp.equals(_inputStamp)) {
			_log.trace("context up to date");
			return;
		}

		// reset cache
		_contextItems.clear();

		// retrieve list of 3DSpace Relationship
		_contextItems.putAll(ContextItem3DSpace.loadExistingContextItemsFromDatabase(context, this));

		// retrieve list of ContextExternalLink
		_contextItems.putAll(ContextItemExternalLink.loadExistingContextItemsFromDatabase(context, this));

		// update local information about stamp
		if(_inputStamp!=null && !_inputStamp.isEmpty()) {
			_contextStamp = _inputStamp;
		}

		_log.trace("loadContextItems end");
	}

	/**
	 * Read function to retrieve context item based on key
	 * 
	 * @param context
	 * @param key
	 * @return
	 * @throws Exception
	 */
	@Override
	public ContextItem getContextItem(Context context, XContextItemKey key) throws Exception {

		loadContextItems(context);
		return _contextItems.get(key);

	}


	/**
	 * Read function to retrieve context items based on List
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<IXContextItem> getContextItemsList(Context context) throws Exception {
		return new ArrayList<IXContextItem>(getInternalContextItems(context));
	}

	/**
	 * Read function to retrieve ContextItem information based on List
	 * This method retrieve exactly the same information as
	 * #getContextItemsList()
	 * The difference is about the return result using ContextItem instead of IXContextItem
	 * 
	 * @param context
	 * @throws Exception
	 */
	public List<ContextItem> getInternalContextItems(Context context) throws Exception {

		loadContextItems(context);
		return new ArrayList<ContextItem>(_contextItems.values());

	}

	/**
	 * Add/Create ContextItem pointers from the given builders
	 * 
	 * @param context
	 * @param builderList
	 * @return
	 * @throws Exception
	 */
	public ECMReport addContextItemPointerInternal(Context context,Collection<ContextItemBuilder> builderList) throws Exception {
		return new ContextItemAddProcessor(this,builderList).process(context);
	}


	/**
	 * Remove ContextItem pointers
	 * 
	 * @param context
	 * @param listOfContextItem
	 * @return
	 * @throws Exception
	 */
	public ECMReport removeContextItemPointerInternal(Context context,Collection<ContextItem> listOfContextItem) throws Exception {
		return new ContextItemRemoveProcessor(this,listOfContextItem).process(context);

	}

	/**
	 * Method to internal update the Context Item list
	 * 
	 * @param contextItem
	 * @return
	 */
	public boolean addContextItemCache(ContextItem contextItem) {
		_log.trace("addContextItemCache start");

		return _contextItems.put(contextItem,contextItem) == null;
	}

	/**
	 * Method to internal update the Context Item list
	 * 
	 * @param contextItem
	 * @return
	 */
	public boolean removeContextItemCache(ContextItem contextItem) {
		_log.trace("removeContextItemCache start");

		return _contextItems.remove(contextItem)!=null;
	}

	/**
	 * Check if cache contains a ContextItem
	 * 
	 * @param contextItem
	 * @return
	 */
	public boolean containsContextItemCache(ContextItem contextItem) {
		return _contextItems.containsKey(contextItem);
	}

	// #########################################################################################
	// WORKING METHOD
	// #########################################################################################	

	/**
	 * Get the connected change order to the Change Action.
	 * 
	 * @param context
	 * @throws Exception
	 */
	public synchronized BusinessObject getConnectedChangeOrder(Context context) throws Exception {
		_log.trace("getConnectedChangeOrder start");

		// Retrieve the Change action object
		BusinessObject changeActionObject = new BusinessObject ( _objectPhysicalId );

		// define select cache
		StringList caSelectList = new StringList();

		// Builds a select path from the Change Action back across the Change Order relationship to
		// the Change Order's physical id. For a relationship named R and a type named T, this
		// gives "to[R].from[T].physicalid".
		String coSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(context)+"].from["+ChangeActionUtil.getType_CO(context)+"].physicalid";

		caSelectList.add(coSelect);

		BusinessObjectWithSelect caSel = changeActionObject.select(context, caSelectList, false);

		// Extract results
		String changeOrderPhysicalid = caSel.getSelectData(coSelect);
		_log.trace("changeOrderPhysicalid : {}", changeOrderPhysicalid);

		// A null or empty select result means no Change Order is attached, and the cached value is
		// reset to null.
		if(changeOrderPhysicalid!=null && !changeOrderPhysicalid.isEmpty()){
			_changeOrder = new BusinessObject(changeOrderPhysicalid);
		} else {
			_changeOrder = null;
		}

		_log.trace("getConnectedChangeOrder end");
		if(_changeOrder==null){
			return null;
		} else {
			// Returns a new BusinessObject built from the cached one rather than the cached field
			// itself.
			return new BusinessObject(_changeOrder);
		}
	}


	/**
	 * connect Change Action to a Change Order
	 * 
	 * @param context
	 * @param changeOrderPhysicalid
	 * @throws Exception
	 */
	public synchronized void connectChangeActionToChangeOrder(Context context, String changeOrderPhysicalid) throws Exception 
	{

		_log.trace("connectChangeActionToChangeOrder start {}",changeOrderPhysicalid);

		// Retrieve the Change action object
		BusinessObject changeActionObject = new BusinessObject ( _objectPhysicalId );

		// Retrieve the Change Order object
		BusinessObject changeOrderObject = new BusinessObject ( changeOrderPhysicalid );

		boolean isContextPushed=false;
		// Connection requires a transaction that is already active. The check runs before any lock
		// is taken.
		if(context.isTransactionActive()){
			isContextPushed=true;
		}

		// check transaction
		if(!isContextPushed){
			throw new Exception("Transaction should be active");
		}

		// lock objects
		changeOrderObject.lockForUpdate(context);
		changeActionObject.lockForUpdate(context);

		// check basics
		loadChangeActionBasics(context);

		// check for full license
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// check on Hold
		if(_isOnHold)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// check if a change order is already attached
		getConnectedChangeOrder(context);		
		if(_changeOrder!=null)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,  "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOrderAlreadyAttached"));
		}

		// check change order is before approve
		if(!_isBeforeApproved)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionHigherThanApprovalChangeOrder"));
		}

		// check owner or coordinator
		boolean isOwner=false;
		boolean isCoordinator=false;

		getPeople(context);

		// check owner
		if(_people.isOwner(context.getUser()))
		{
			isOwner=true;
		}

		// check coordinator
		if(_people.isCoordinator(context.getUser()))
		{
			isCoordinator=true;
		}

		// Unlike context-item management, contributors are not enough here. Only the owner or a
		// coordinator may link a Change Order.
		if ( !isOwner && !isCoordinator)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionChangeOrderPeople"));
		}

		// Retrieve the Change Order state to ensure the state is correct
		StringList changeOrderSelectList = new StringList();

		String physicalIdRead = "physicalid";
		String currentRead = "current";
		String policyRead = "policy";
		String statesRead = "state";

		changeOrderSelectList.add(physicalIdRead);
		changeOrderSelectList.add(currentRead);
		changeOrderSelectList.add(policyRead);
		changeOrderSelectList.add(statesRead);

		// Retrieve the Change Order object
		BusinessObject changeOrderObj = new BusinessObject ( changeOrderPhysicalid ); 
		BusinessObjectWithSelect changeOrderSelect = changeOrderObj.select( context, changeOrderSelectList );

		String selectedPhysicalId = changeOrderSelect.getSelectData(physicalIdRead);

		_log.trace("physicalid : {}", selectedPhysicalId);
		String changeOrderCurrent = changeOrderSelect.getSelectData(currentRead);
		_log.trace("current : {}", changeOrderCurrent);
		String changeOrderPolicy = changeOrderSelect.getSelectData(policyRead);
		_log.trace("policy : {}", changeOrderPolicy);
		StringList changeOrderStatesList = changeOrderSelect.getSelectDataList(statesRead);
		_log.trace("statesList : {}", changeOrderStatesList);

		// Get the ref status of the Change Order Type (According to Policy) (i.e. "state_InWork")
		String inWorkStateOfCo = PropertyUtil.getSchemaProperty(context,"policy",changeOrderPolicy,"state_InWork");
		_log.trace("inWorkStateOfCo : {}", inWorkStateOfCo);	

		// Extract position to compare (index of list)
		int changeOrderCurrentIndex = changeOrderStatesList.indexOf(changeOrderCurrent);
		int changeOrderInWorkStatusIndex = changeOrderStatesList.indexOf(inWorkStateOfCo);

		// Compare the position of the Change Order relative to the "In Work" status of the Change Order
		// If the change order is higher than inWork state and the inwork state is not empty
		if ( (changeOrderCurrentIndex > changeOrderInWorkStatusIndex)
				&&
				!inWorkStateOfCo.isEmpty()) 
		{
			// Get error label
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeOrderPhysicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOrderHigherThanInWorkChangeAction"));
		}

		// When the Change Action is no longer before approval, the Change Order must also not be
		// below In Work. Together with the previous check, its current state must then be exactly
		// In Work.
		if(!_isBeforeApproval)
		{
			// Compare the position of the Change Order relative to the "In Work" status of the Change Order
			// If the change order is lower than inWork state and the inwork state is not empty
			if ( (changeOrderCurrentIndex < changeOrderInWorkStatusIndex)
					&&
					!inWorkStateOfCo.isEmpty()) 
			{
				// Get error label
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeOrderPhysicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeInApproval"));
			}
		}

		// Establish the relationship
		RelationshipType rel_ChangeOrder= new RelationshipType(ChangeActionUtil.getRel_ChangeOrder(context));
		_log.trace("rel_ChangeOrder : {}", rel_ChangeOrder);
		// The relationship is created before the decomposition check, so both links are written in
		// the same transaction.
		changeActionObject.connect(context, rel_ChangeOrder, false, new BusinessObject(changeOrderPhysicalid));

		// Check if a Decomposition already exist between the Change Order and the Change Action
		boolean isCaDecompositionNecessary = true;
		IChangeDependenciesServices chService = ChangeDependenciesFactory.getChangeDependenciesServices();
		// The raw-List double cast adapts the service's return type to
		// List<IChangeDependencyLink>.
		List<IChangeDependencyLink> changeDependencyList = (List<IChangeDependencyLink>) (List) chService.retrieveLinkFromFromAndToId(context, selectedPhysicalId, _objectPhysicalId);
		for (IChangeDependencyLink changeDependency : changeDependencyList) {
			// Only a "chgdecomposition" link counts. Links of other types do not stop a new
			// decomposition link from being created.
			if (changeDependency.getLinkType().equals("chgdecomposition")) {
				isCaDecompositionNecessary = false;
			}
		}

		// Connect Change Order to Change Action if necessary!
		if (isCaDecompositionNecessary) {
			// At most one decomposition link is added per connect, and none if one already exists.
			chService.createChangeDecompositionLink(context, selectedPhysicalId, _objectPhysicalId);
		}

		// Update local change order object
		_changeOrder = new BusinessObject(selectedPhysicalId);

		// update objects
		changeActionObject.update(context);
		// Both objects are updated after all links are written, and then their ce stamps are
		// refreshed.
		changeOrderObject.update(context);

		// update ce stamps
		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, changeOrderPhysicalid);

		// update other ce stamps
		updateOtherStampsFromTo (_ceStamp, context.getCEStamp());

		_log.trace("connectChangeActionToChangeOrder end");

	}

	/**
	 * Disconnect Change Action from a Change Order
	 * 
	 * @param context
	 * @param changeOrderPhysicalid
	 * @throws Exception
	 */
	public synchronized void disconnectChangeActionFromChangeOrder(Context context, String changeOrderPhysicalid) throws Exception 
	{

		_log.trace("disconnectChangeActionFromChangeOrder start {}", changeOrderPhysicalid);

		// get objects
		BusinessObject changeActionObject = new BusinessObject ( _objectPhysicalId );
		BusinessObject changeOrderObject = new BusinessObject ( changeOrderPhysicalid );

		boolean isContextPushed=false;
		// Disconnection also requires an active transaction, checked before locks are taken.
		if(context.isTransactionActive()){
			isContextPushed=true;
		}

		// check transaction
		if(!isContextPushed){
			throw new Exception("Transaction should be active");
		}

		// lock objects
		changeOrderObject.lockForUpdate(context);
		changeActionObject.lockForUpdate(context);

		// check basic information
		loadChangeActionBasics(context);

		// check for full license
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// check on Hold
		if(_isOnHold)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// check if a change order is attached
		getConnectedChangeOrder(context);		

		// Fails when no Change Order is attached at all. The argument itself is not compared with
		// the attached one.
		if(_changeOrder==null)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOrderNotAttached"));
		}

		// check owner or coordinator
		boolean isOwner=false;
		boolean isCoordinator=false;

		getPeople(context);

		// check owner
		if(_people.isOwner(context.getUser()))
		{
			isOwner=true;
		}

		// check coordinator
		if(_people.isCoordinator(context.getUser()))
		{
			isCoordinator=true;
		}

		if ( !isOwner && !isCoordinator )
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionChangeOrderPeople"));
		}

		// check if "Standalone Change Action" are allowed
		String nameRead = "name";
		String ownerRead = "owner";
		String organizationRead = "organization";
		String projectRead = "project";

		StringList changeActionSelectList = new StringList();		
		changeActionSelectList.add(nameRead);
		changeActionSelectList.add(ownerRead);
		changeActionSelectList.add(organizationRead);
		changeActionSelectList.add(projectRead);

		BusinessObjectWithSelect changeActionSelect = changeActionObject.select(context, changeActionSelectList);
		boolean isStandaloneCaAllowed = ChangeActionUtil.areStandaloneCaAllowed(context,changeActionSelect.getSelectData(nameRead),changeActionSelect.getSelectData(ownerRead),changeActionSelect.getSelectData(organizationRead),changeActionSelect.getSelectData(projectRead));

		_log.trace("isStandaloneCaAllowed : {}", isStandaloneCaAllowed);

		// stand alone condition
		if(!isStandaloneCaAllowed && !_isBeforeApproval){
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CaStandaloneNotAllowed"));
		}

		// check change order is before approve
		if(!_isBeforeApproved)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionHigherThanApprovalChangeOrder"));
		}

		// Retrieve the Change Order state to ensure the state is correct
		StringList changeOrderSelectList = new StringList();

		String physicalIdRead = "physicalid";
		String currentRead = "current";
		String policyRead = "policy";
		String statesRead = "state";

		changeOrderSelectList.add(physicalIdRead);
		changeOrderSelectList.add(currentRead);
		changeOrderSelectList.add(policyRead);
		changeOrderSelectList.add(statesRead);

		// Retrieve the Change Order object
		BusinessObject changeOrderObj = new BusinessObject ( changeOrderPhysicalid ); 
		BusinessObjectWithSelect changeOrderSelect = changeOrderObj.select( context, changeOrderSelectList );

		String selectedPhysicalId = changeOrderSelect.getSelectData(physicalIdRead);

		_log.trace("physicalid : {}", selectedPhysicalId);
		String changeOrderCurrent = changeOrderSelect.getSelectData(currentRead);
		_log.trace("current : {}", changeOrderCurrent);
		String changeOrderPolicy = changeOrderSelect.getSelectData(policyRead);
		_log.trace("policy : {}", changeOrderPolicy);
		StringList changeOrderStatesList = changeOrderSelect.getSelectDataList(statesRead);
		_log.trace("statesList : {}", changeOrderStatesList);

		// Get the ref status of the Change Order Type (According to Policy) (i.e. "state_InWork")
		String inWorkStateOfCo = PropertyUtil.getSchemaProperty(context,"policy",changeOrderPolicy,"state_InWork");
		_log.trace("inWorkStateOfCo : {}", inWorkStateOfCo);	

		// Extract position to compare (index of list)
		int changeOrderCurrentIndex = changeOrderStatesList.indexOf(changeOrderCurrent);
		int changeOrderInWorkStatusIndex = changeOrderStatesList.indexOf(inWorkStateOfCo);

		// Compare the position of the Change Order relative to the "In Work" status of the Change Order
		// If the change order is higher than inWork state and the inwork state is not empty
		if ( (changeOrderCurrentIndex > changeOrderInWorkStatusIndex)
				&&
				!inWorkStateOfCo.isEmpty()) 
		{
			// Get error label
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeOrderPhysicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOrderHigherThanInWorkChangeAction"));
		}

		// Retrieve relationship of the Change Order
		RelationshipType rel_ChangeOrder= new RelationshipType(ChangeActionUtil.getRel_ChangeOrder(context));

		_log.trace("rel_ChangeOrder : {}", rel_ChangeOrder);

		// The relationship is removed first. Then every "chgdecomposition" link between the pair
		// is deleted, not only the first one found.
		changeActionObject.disconnect(context, rel_ChangeOrder, false, new BusinessObject(changeOrderPhysicalid) );

		// Delete the Decomposition links between the Change Order and the Change Action
		IChangeDependenciesServices chService = ChangeDependenciesFactory.getChangeDependenciesServices();
		// The lookup uses the argument id, while connect used the id read back from the database.
		List<IChangeDependencyLink> changeDependencyList = (List<IChangeDependencyLink>) (List) chService.retrieveLinkFromFromAndToId(context, changeOrderPhysicalid, _objectPhysicalId);
		for (IChangeDependencyLink changeDependency : changeDependencyList) {
			if (changeDependency.getLinkType().equals("chgdecomposition")) {
				// if link exist delete the link
				changeDependency.deleteLink(context);
			}
		}

		// reset local cache
		_changeOrder = null;

		// update objects
		changeActionObject.update(context);
		changeOrderObject.update(context);

		// update ce stamps
		Utils.cestampUpdate(context, _objectM1Id);
		// As in connect, both objects get their ce stamps refreshed after the updates.
		Utils.cestampUpdate(context, changeOrderPhysicalid);

		// update other ce stamps
		updateOtherStampsFromTo (_ceStamp, context.getCEStamp());

		_log.trace("disconnectChangeActionFromChangeOrder end");

	}

}
