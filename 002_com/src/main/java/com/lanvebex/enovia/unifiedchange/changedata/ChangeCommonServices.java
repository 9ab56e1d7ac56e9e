package com.lanvebex.enovia.unifiedchange.changedata;

import com.lanvebex.enovia.changecommon.interfaces.IChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeOrder3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices.MaturityGraph;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices.MaturityTransition;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemNotClosed;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemNotInWork;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemPassedInWork;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.rest.service.lifecycle.ActivityApiService;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.util.SubscriptionUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.lifecycle.LifeCycleUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Has no instance fields. Instance methods keep every value in local variables, and the static
 * helpers can be called without an instance, so any number of callers can share one object as far
 * as this class is concerned.
 */
public class ChangeCommonServices implements IChangeCommonServices {
	

	/**
	 * Logger to be used in methods of this bean
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	

	/**
	 * Returns the selected data for each input id that the query resolves, keyed by the same
	 * string the caller passed, whether that was an object id or a physical id. Ids that resolve
	 * to nothing are absent from the map rather than mapped to null, so callers must use
	 * containsKey or a null check. The returned map is a new HashMap owned by the caller.
	 */
	@Override
	public  Map<String, BusinessObjectWithSelect> getChangeIdCard(Context context, List<String> listPid, EnumSet<ChangeIdCardENUM> listSelect) throws Exception {
		_log.trace("getChangeIdCard start");
		Map<String, BusinessObjectWithSelect> mpChangeDetails = new HashMap<String, BusinessObjectWithSelect>();
		// A null or empty id list returns an empty, mutable map without running any query; the
		// same holds just below for a null or empty select set.
		if (listPid == null || listPid.isEmpty()) {
			//empty list
			return mpChangeDetails;
		}

		if (listSelect == null || listSelect.isEmpty()) {
			//No select list
			return mpChangeDetails;
		}

		BusinessObjectWithSelect busSelect = null;

		StringList listSelectables = new StringList();
		// id, physicalid and exists are always selected ahead of the requested enum selectables,
		// because the keying loop below needs id and physicalid whatever the caller asks for.
		listSelectables.add("id");
		listSelectables.add("physicalid");
		listSelectables.add("exists");
		// Each enum constant adds its toString() text as a selectable, so callers read the values
		// back with getSelectData using those same strings.
		for (Iterator<ChangeIdCardENUM> iHTMLenum = listSelect.iterator(); iHTMLenum.hasNext();) {
			listSelectables.add(iHTMLenum.next().toString());
		}
		_log.trace("listSelectables : {}", listSelectables);

		// All ids go into one single-object query, so the whole list is served by one call
		// whatever its size; duplicate ids in the input still give one entry per object.
		SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
		params.addPid(listPid);
		params.setSelectables(listSelectables);

		List<BusinessObjectWithSelect>  listBusSelect = params.query(context).getListBusinessObjectWithSelect();
		// Key each found object by the id the caller used
		for (Iterator<BusinessObjectWithSelect> iterator = listBusSelect.iterator(); iterator.hasNext();) {

			busSelect = iterator.next();
			// Both ids are read because the caller may have passed either form. The id test comes
			// first, so if the caller passed both the object id and the physical id of one object,
			// the entry is stored under the object id only. Example: an object with id A and
			// physical id P, input list [P]: A is not in the list, P is, so the key is P.
			String strId = busSelect.getSelectData("id");
			_log.trace("strId : {}", strId);
			String strPhysicalId = busSelect.getSelectData("physicalid");
			_log.trace("strPhysicalId : {}", strPhysicalId);


			// Get id/physical id to be used as map key, for returning same inputs to caller, but only  when object found by Mql.
			if (listPid.contains(strId)) {
				mpChangeDetails.put(strId, busSelect);
			}else if (listPid.contains(strPhysicalId) ) {
				mpChangeDetails.put(strPhysicalId, busSelect);
			}
		}
		_log.trace("mpChangeDetails : {}", mpChangeDetails);
		return mpChangeDetails;
	}
	
	
	
	
	/**
	 * Expands one level over the Resolved To relationship from the given object and returns the
	 * objects at the other end that match the type pattern. Only the two direction flags differ
	 * from getResolvingItems, so the two methods walk the same relationship in opposite
	 * directions. The result is a new list; an object with no matching links gives an empty list.
	 */
	@Override
	public List<BusinessObjectWithSelect> getResolvedItems(Context context, String strRealId, StringList listSelect, String strTypeWhereClause) throws Exception
	{
		_log.trace("getResolvedItems start. id: {}, selectables: {}, typePattern: {}", strRealId, listSelect, strTypeWhereClause);
		List<BusinessObjectWithSelect> listResolvedItem = new ArrayList<BusinessObjectWithSelect>();
		String strRelResolvedTo = PLMJUnifiedChangeUtils.getRel_ResolvedTo(context);
	 	ExpansionIterator itrObjectList = null;
	    
    	try {
    		// The two booleans after the empty relationship select list set the direction of the
    		// walk; getResolvingItems swaps them. Recursion is set to level 1, so only direct
    		// neighbours are returned.
    		BusinessObject busChange = new BusinessObject(strRealId);
    		/*
    		 * recurse only on level = 1.
    		 */
    		itrObjectList = busChange.getExpansionIterator(context, strRelResolvedTo, strTypeWhereClause, listSelect, new StringList(), true, false, (short) 1,
    				"", "", (short) 0, false, true, (short) 1024, false);
	    	
	    	// Each entry is a relationship; getTarget gives the object at the far end carrying the
	    	// requested selectables, and a null target is skipped rather than added.
	    	while(itrObjectList != null && itrObjectList.hasNext()) {
	    		RelationshipWithSelect busSelectRel = (RelationshipWithSelect)itrObjectList.next();
		    	BusinessObjectWithSelect busSelect = busSelectRel.getTarget();
		    	if (busSelect != null) {
		    		listResolvedItem.add(busSelect);
		    	}
	    	}
	    	
    	}finally {
    		// Closing in finally releases the expansion iterator on both normal and exceptional
    		// exits, including a failing cast or select inside the loop.
    		if(itrObjectList != null){
	    		itrObjectList.close();
	    	}	    	
    	}
    	_log.trace("getResolvedItems end.");
    	return listResolvedItem;
	}
	
	
	/**
	 * Same expansion as getResolvedItems over Resolved To with the direction flags swapped.
	 * Callers pass either an Issue found by getResolvedItems or the object whose transition is
	 * checked, with a type pattern made of the Change Action, Change Order and Change Request type
	 * names.
	 */
	@Override
	public List<BusinessObjectWithSelect> getResolvingItems(Context context, String strRealId, StringList listSelect, String strTypeWhereClause) throws Exception
	{
		_log.trace("getResolvingItems start. id: {}, selectables: {}, typePattern: {}", strRealId, listSelect, strTypeWhereClause);
		List<BusinessObjectWithSelect> listResolvingItem = new ArrayList<BusinessObjectWithSelect>();
		String strRelResolvedTo = PLMJUnifiedChangeUtils.getRel_ResolvedTo(context);
	 	ExpansionIterator itrObjectList = null;
	    
    	try {
    		// Level 1 only, as in getResolvedItems; the iterator is closed in finally below.
    		BusinessObject busChange = new BusinessObject(strRealId);
    		/*
    		 * recurse only on level = 1.
    		 */
    		itrObjectList = busChange.getExpansionIterator(context, strRelResolvedTo, strTypeWhereClause, listSelect, new StringList(), false, true, (short) 1,
    				"", "", (short) 0, false, true, (short) 1024, false);
	    	
	    	while(itrObjectList != null && itrObjectList.hasNext()) {
	    		RelationshipWithSelect busSelectRel = (RelationshipWithSelect)itrObjectList.next();
		    	BusinessObjectWithSelect busSelect = busSelectRel.getTarget();
		    	if (busSelect != null) {
		    		listResolvingItem.add(busSelect);
		    	}
	    	}
	    	
    	}finally {
    		if(itrObjectList != null){
	    		itrObjectList.close();
	    	}	    	
    	}
    	_log.trace("getResolvingItems end.");
    	return listResolvingItem;
	}
	

		

	/**
	 * For each Issue reached by getResolvedItems, moves it forward to its policy's Active state
	 * when it is still before that state. Items already at or past Active, or whose policy graph
	 * lacks either state, are left as they are. Each transition on the shortest path gives one
	 * promote, so an item two states behind is promoted twice. An exception from a check or
	 * promote stops the loop and leaves the items handled before it promoted.
	 */
	@Override
	public void promoteResolvedItemsToInWorkIfConditionsAreMet(Context context, String strRealId) throws Exception
	{
		
		_log.trace("promoteResolvedItemsToInWorkIfConditionsAreMet start for id: {}", strRealId);
		
		// The Issue type name is used as the type pattern, so only Issues among the resolved items
		// are considered.
		String strTypeWhereClause = PLMJUnifiedChangeUtils.getType_Issue(context);
		StringList selectables = new StringList();
		selectables.add("physicalid");
		selectables.add("current");
		selectables.add("policy");
		
		// Only physicalid, current and policy are needed: the id to act on, and the two values
		// that place the item on its policy graph.
		List<BusinessObjectWithSelect> listResolvedItems = getResolvedItems(context, strRealId, selectables, strTypeWhereClause);
		//Loop through listResolvedItems to check each Resolved Item current state and decide on the promotion action
		for(BusinessObjectWithSelect resolvedItem : listResolvedItems)
		{
			String resolvedItemPhysicalId = resolvedItem.getSelectData("physicalid");
			_log.trace("resolvedItemPhysicalId  is : {}",resolvedItemPhysicalId);
			String resolvedItemCurrent = resolvedItem.getSelectData("current");
			_log.trace("resolvedItemCurrent  is : {}",resolvedItemCurrent);
			String resolvedItemPolicy = resolvedItem.getSelectData("policy");
			_log.trace("resolvedItemPolicy  is : {}",resolvedItemPolicy);
			// state_Active is a symbolic property name; getSchemaProperty turns it into the actual
			// state name for this item's policy, so items on different policies each get their own
			// Active state.
			String resolvedItemInWorkState = PropertyUtil.getSchemaProperty(context, "policy", resolvedItemPolicy, "state_Active");	
			
			// The graph is built per item because resolved items may use different policies.
			MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvedItemPolicy);
			int resolvedItemCurrentIndex = graph.getStateIndexOnPolicy(context, resolvedItemCurrent);
			_log.trace("resolvedItemCurrentIndex  is : {}",resolvedItemCurrentIndex);
	    	int resolvedItemInWorkIndex =graph.getStateIndexOnPolicy(context, resolvedItemInWorkState);
			_log.trace("resolvedItemInWorkIndex  is : {}",resolvedItemInWorkIndex);
	    	// A -1 on either side means the policy graph does not know that state, and the item is
	    	// skipped without any promotion.
	    	if(resolvedItemCurrentIndex != -1 && resolvedItemInWorkIndex != -1)
			{
	    		// Example: current index 0 and Active index 2: the path holds two transitions and
	    		// the loop promotes twice. Equal indexes mean the item is already Active, and a
	    		// higher current index means it is beyond; both leave it unchanged.
	    		if( resolvedItemCurrentIndex < resolvedItemInWorkIndex ){
	    			// The empty list means no state is avoided; the path runs from the current
	    			// state name to the Active state name.
	    			List<MaturityTransition> listMaturityTransitions = graph.shortestPathFromToAvoidingInputs(resolvedItemCurrent, resolvedItemInWorkState, new ArrayList<>());
	    			for (Iterator<MaturityTransition> iterator = listMaturityTransitions.iterator(); iterator != null && iterator.hasNext();) {
		    			MaturityTransition maturityTransition = iterator.next();
		    			// The default transition needs no signature, so the item is checked and
		    			// promoted directly. Any other transition carries a signature name: all
		    			// signatures are unsigned first, then only that one is approved, so the
		    			// approved signature before the promote is the one on the path.
		    			if (maturityTransition. getName( ).equals(ECMMaturityGraphServices.defaultTransitionName)){
		    				// checksToPromoteObject runs before every promote; any exception it
		    				// raises stops the remaining transitions for this item and the
		    				// remaining items.
		    				LifeCycleUtil.checksToPromoteObject( context, new DomainObject(resolvedItemPhysicalId));
		    				resolvedItem.promote(context);
		    			}else{
		    				// reset all signatures
		    				MqlUtil.mqlCommand(context, "unsign businessobject $1 signature $2", new String[]{resolvedItemPhysicalId, "all"});
		    				// approve the signature of the transition
		    				MqlUtil.mqlCommand(context, "approve businessobject $1 signature $2", new String[]{resolvedItemPhysicalId, maturityTransition.getName()});
		    				LifeCycleUtil.checksToPromoteObject( context, new DomainObject(resolvedItemPhysicalId));
		    				resolvedItem.promote(context);
		    			}
	    			}
	    		}
			}
			
		}
		
		_log.trace("promoteResolvedItemsToInWorkIfConditionsAreMet  End");
	}
	
	
	
	/**
	 * Moves each resolved Issue that is still before its policy's Review state up to that state,
	 * but only once every change resolving that Issue is finished. An Issue with no resolving
	 * changes counts as ready. Unlike the In Work variant, each promote goes through the
	 * promoteObject method of the UnifiedChangeCommonTriggers program invoked with JPO.invoke.
	 */
	@Override
	public void promoteResolveItemsToInApprovalIfConditionsAreMet(Context context, String strRealId) throws Exception
	{
		_log.trace("promoteResolveItemsToInApprovalIfConditionsAreMet  Start. id : {}", strRealId);
		
		// As in the In Work variant, only Issues among the resolved items are handled.
		String strTypeWhereClause = PLMJUnifiedChangeUtils.getType_Issue(context);
		StringList selectables = new StringList();
		selectables.add("physicalid");
		selectables.add("current");
		selectables.add("policy");
		
		List<BusinessObjectWithSelect> listResolvedItems = getResolvedItems(context, strRealId, selectables, strTypeWhereClause);
		for(BusinessObjectWithSelect resolvedItem : listResolvedItems)
		{
			String resolvedItemPhysicalId = resolvedItem.getSelectData("physicalid");
			_log.trace("resolvedItemPhysicalId  is : {}",resolvedItemPhysicalId);
			String resolvedItemCurrent = resolvedItem.getSelectData("current");
			_log.trace("resolvedItemCurrent  is : {}",resolvedItemCurrent);
			String resolvedItemPolicy = resolvedItem.getSelectData("policy");
			_log.trace("resolvedItemPolicy  is : {}",resolvedItemPolicy);
			// state_Review is resolved per policy of each item, in the same way as state_Active in
			// the In Work variant.
			String resolvedItemInApprovalState = PropertyUtil.getSchemaProperty(context, "policy", resolvedItemPolicy, "state_Review");
			
			MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvedItemPolicy);	
			int resolvedItemCurrentIndex = graph.getStateIndexOnPolicy(context, resolvedItemCurrent);
			_log.trace("resolvedItemPolicy  is : {}",resolvedItemPolicy);
			int resolvedItemInApprovalIndex =graph.getStateIndexOnPolicy(context, resolvedItemInApprovalState);
			_log.trace("resolvedItemPolicy  is : {}",resolvedItemPolicy);
	    	// Both indexes must be found; otherwise the item is skipped and its resolving changes
	    	// are not read.
	    	if(resolvedItemCurrentIndex != -1 && resolvedItemInApprovalIndex != -1)
			{
	    		if( resolvedItemCurrentIndex < resolvedItemInApprovalIndex )
	    		{
	    			// Comma-separated type names for Change Action, Change Order and Change
	    			// Request, so resolving objects of other types are ignored.
	    			StringBuffer resolvingItemsTypePattern = new StringBuffer();
	    			resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
	    			resolvingItemsTypePattern.append(",");
	    			resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
	    			resolvingItemsTypePattern.append(",");
	    			resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
	    			_log.trace("promoteResolveItemsToInApprovalIfConditionsAreMet  resolvingItemsTypePattern: {}",resolvingItemsTypePattern);
	    			
	    			// The same three selectables are reused, so each resolving change carries
	    			// physicalid, current and policy; the walk starts from the Issue, not from
	    			// strRealId.
	    			List<BusinessObjectWithSelect> listResolvingItems = getResolvingItems(context, resolvedItemPhysicalId, selectables, resolvingItemsTypePattern.toString());
	    			// Starts true so an empty resolving list leaves the Issue ready; the first
	    			// unfinished change clears it and the loop breaks at once.
	    			boolean isReadyToBeInApproval = true;
	    			for(BusinessObjectWithSelect resolvingItem : listResolvingItems){
	    				String resolvingItemPhysicalId = resolvingItem.getSelectData("physicalid");
	    				_log.trace("resolvingItemPhysicalId  is : {}",resolvingItemPhysicalId);
	    				String resolvingItemCurrent = resolvingItem.getSelectData("current");
	    				_log.trace("resolvingItemCurrent  is : {}",resolvingItemCurrent);
	    				String resolvingItemPolicy = resolvingItem.getSelectData("policy");
	    				_log.trace("resolvingItemPolicy  is : {}",resolvingItemPolicy);
	    				String resolvingItemCompleteState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Complete");
	    				_log.trace("resolvingItemCompleteState  is : {}",resolvingItemCompleteState);
	    				String resolvingItemCancelledState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Cancelled");
	    				_log.trace("resolvingItemCancelledState  is : {}",resolvingItemCancelledState);
	    				// Cancelled and Complete are matched by name, ignoring case; such changes
	    				// never block. Any other change must sit strictly after Complete in its
	    				// own policy graph.
	    				if(!(resolvingItemCurrent != null && resolvingItemCurrent.equalsIgnoreCase(resolvingItemCancelledState)) &&
	    				   !(resolvingItemCurrent != null && resolvingItemCurrent.equalsIgnoreCase(resolvingItemCompleteState))){
	    					MaturityGraph graphResolvingItems = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvingItemPolicy);
	    					int resolvingItemCurrentIndex = graphResolvingItems.getStateIndexOnPolicy(context, resolvingItemCurrent);
	    					_log.trace("resolvingItemCurrentStateIndex  is : {}",resolvingItemCurrentIndex);
	    					int resolvingItemCompleteIndex = graphResolvingItems.getStateIndexOnPolicy( context, resolvingItemCompleteState);
	    					_log.trace("resolvingItemCompleteStateIndex  is : {}",resolvingItemCompleteIndex);
	    					// Example: Complete index 3. A change at index 4 passes, one at index
	    					// 2 blocks. If either index is -1, the change also blocks, because the
	    					// passing test needs both found.
	    					if(!(resolvingItemCompleteIndex != -1 && resolvingItemCurrentIndex != -1 && resolvingItemCurrentIndex > resolvingItemCompleteIndex)){
	    						isReadyToBeInApproval = false;
	    						break;
	    					}
	    				}
	    			}
	    			// Promotion happens only when no resolving change blocked; otherwise the Issue
	    			// keeps its current state and no error is raised.
	    			if(isReadyToBeInApproval){
	    				// The path runs from the Issue's current state to its Review state, with
	    				// one promote per transition as in the In Work variant.
	    				List<MaturityTransition> listMaturityTransitions = graph.shortestPathFromToAvoidingInputs(resolvedItemCurrent, resolvedItemInApprovalState, new ArrayList<>());
		    			for (Iterator<MaturityTransition> iterator = listMaturityTransitions.iterator(); iterator != null && iterator.hasNext();) {
			    			MaturityTransition maturityTransition = iterator.next();
			    			if (maturityTransition. getName( ).equals(ECMMaturityGraphServices.defaultTransitionName)){
			    				LifeCycleUtil.checksToPromoteObject( context, new DomainObject(resolvedItemPhysicalId));
			    				// The promote is handed to the promoteObject method of
			    				// UnifiedChangeCommonTriggers with the physical id as its only
			    				// argument, after the same promote checks as elsewhere.
			    				JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "promoteObject", new String[]{resolvedItemPhysicalId});
			    			}else{
			    				// reset all signatures
			    				MqlUtil.mqlCommand(context, "unsign businessobject $1 signature $2", new String[]{resolvedItemPhysicalId, "all"});
			    				// approve the signature of the transition
			    				MqlUtil.mqlCommand(context, "approve businessobject $1 signature $2", new String[]{resolvedItemPhysicalId, maturityTransition.getName()});
			    				LifeCycleUtil.checksToPromoteObject( context, new DomainObject(resolvedItemPhysicalId));
			    				JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "promoteObject", new String[]{resolvedItemPhysicalId});
			    			}
		    			}
	    			}
	    		}
			}
		}
		
		_log.trace("promoteResolveItemsToInApprovalIfConditionsAreMet  END");
		
	}
	
	
	
	/**
	 * Throws when moving the object from sourceState to destinationState breaks a rule about its
	 * resolving changes, and returns normally otherwise; it only reads data. There are three
	 * checked cases: a demotion below Active, a promotion to Review or beyond, and a promotion to
	 * Active or beyond that stays below Review. Other moves, such as a demotion that stays at or
	 * above Active, pass unchecked.
	 */
	@Override
	public void isTransitionAllowed(Context context, String strRealId, String sourceState, String destinationState) throws Exception
	{
		_log.trace("isTransitionAllowed Start  id: {}, fromState: {},  toState: {}", strRealId, sourceState, destinationState);
		StringList selectables = new StringList();
		selectables.add("policy");
		// Only the policy is selected; the two state names come in as arguments and are placed on
		// that policy's graph.
		BusinessObjectWithSelect idCardRoot = new BusinessObject(strRealId).select(context, selectables);
		String strIdPolicy = idCardRoot.getSelectData("policy");
		_log.trace("idPolicy: {}",strIdPolicy);
		
		MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, strIdPolicy);	
		
		int sourceStateIndex = graph.getStateIndexOnPolicy(context, sourceState);
		_log.trace("fromStateIndex: {}",sourceStateIndex);
		int destinationStateIndex = graph.getStateIndexOnPolicy(context, destinationState);
		_log.trace("toStateIndex: {}",destinationStateIndex);
		// state_Active and state_Review are resolved on the object's own policy and give the two
		// thresholds the cases below compare against.
		int inWorkStateIndex = graph.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", strIdPolicy, "state_Active"));
		_log.trace("inWorkStateIndex: {}",inWorkStateIndex);
		int inApprovalStateIndex = graph.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", strIdPolicy, "state_Review"));
		_log.trace("inApprovalStateIndex: {}",inApprovalStateIndex);
		
		// If any of the four indexes is -1, no rule is checked at all and the method returns
		// without throwing.
		if(sourceStateIndex != -1 && destinationStateIndex != -1 && inWorkStateIndex != -1 && inApprovalStateIndex != -1)
		{

			//demote to "Prepare"
			if(destinationStateIndex < sourceStateIndex && destinationStateIndex < inWorkStateIndex)
			{
				// Demotion case. Example: Active index 1, source 2, destination 0: 0 is below both
				// 2 and 1, so this runs. Source 2 to destination 1 does not, since the destination
				// is not below Active.
				StringBuffer resolvingItemsTypePattern = new StringBuffer();
				resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
				resolvingItemsTypePattern.append(",");
				resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
				resolvingItemsTypePattern.append(",");
				resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
				_log.trace("isTransitionAllowed  resolvingItemsTypePattern: {}",resolvingItemsTypePattern);
				StringList selectables2 = new StringList();
				selectables2.add("physicalid");
				selectables2.add("current");
				selectables2.add("policy");
				// The resolving changes are read from the object itself, with the Change Action,
				// Change Order and Change Request type pattern built above.
				List<BusinessObjectWithSelect> listResolvingItems = getResolvingItems(context, strRealId, selectables2, resolvingItemsTypePattern.toString());
				for(BusinessObjectWithSelect resolvingItem : listResolvingItems)
				{
					String resolvingItemPhysicalId = resolvingItem.getSelectData("physicalid");
					_log.trace("resolvingItemPhysicalId  is : {}",resolvingItemPhysicalId);
					String resolvingItemCurrent = resolvingItem.getSelectData("current");
					_log.trace("resolvingItemCurrent  is : {}",resolvingItemCurrent);
					String resolvingItemPolicy = resolvingItem.getSelectData("policy");
					_log.trace("resolvingItemPolicy  is : {}",resolvingItemPolicy);
					
					// Cancelled resolving changes never block; the comparison here is
					// case-sensitive, unlike the one in
					// promoteResolveItemsToInApprovalIfConditionsAreMet.
					if(!(resolvingItemCurrent != null && resolvingItemCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Cancelled")))){
						//not in Cancelled state
						MaturityGraph graphResolvingItems = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvingItemPolicy);
						int inWorkStateIndexResolvingItem = -1; 
						// The in-work threshold depends on the policy name: the "Change Request"
						// policy uses state_InProcessCO, "Request For Change" uses state_Approved,
						// and any other policy uses state_InWork. The policy names are compared as
						// literals, not through schema properties.
						if(resolvingItemPolicy != null && resolvingItemPolicy.equals("Change Request")){
							inWorkStateIndexResolvingItem = graphResolvingItems.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_InProcessCO"));
				    	}else if(resolvingItemPolicy != null && resolvingItemPolicy.equals("Request For Change")){
				    		inWorkStateIndexResolvingItem = graphResolvingItems.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Approved"));
				    	}else{
				    	   inWorkStateIndexResolvingItem = graphResolvingItems.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_InWork"));
				    	}
						_log.trace("resolvingIteminWorkStateIndex  is : {}",inWorkStateIndexResolvingItem);
	    				int resolvingItemCurrentStateIndex = graphResolvingItems.getStateIndexOnPolicy(context, resolvingItemCurrent);
						_log.trace("resolvingItemCurrentStateIndex  is : {}",resolvingItemCurrentStateIndex);
						// Example: threshold index 2. A resolving change at index 2 or 3 throws
						// with its physical id, while one at index 1 passes and the loop goes on.
						// The first change that fails ends the method.
						if(resolvingItemCurrentStateIndex >= inWorkStateIndexResolvingItem){
							//Request is not allowed if any one of the resolving items is greater than or equal to in work state
							throw new ChangeCommonResolvingItemPassedInWork(resolvingItemPhysicalId);
						}
					}
				}
			}

			// Promotion cases. The Review test is checked first, so a promotion that reaches
			// Review or later never falls into the Active case below.
			if(destinationStateIndex > sourceStateIndex)
			{
				
				//promote to "Approval" or beyond
				if(destinationStateIndex >= inApprovalStateIndex){
					
					// Review case: every resolving change that is neither cancelled nor complete
					// must already be past Complete.
					StringBuffer resolvingItemsTypePattern = new StringBuffer();
	    			resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
	    			resolvingItemsTypePattern.append(",");
	    			resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
	    			resolvingItemsTypePattern.append(",");
	    			resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
					_log.trace("isTransitionAllowed  resolvingItemsTypePattern: {}",resolvingItemsTypePattern);
					StringList selectables2 = new StringList();
					selectables2.add("physicalid");
					selectables2.add("current");
					selectables2.add("policy");
					// Read from the object itself with the same three selectables used by the
					// other cases.
					List<BusinessObjectWithSelect> listResolvingItems = getResolvingItems(context, strRealId, selectables2, resolvingItemsTypePattern.toString());
					for(BusinessObjectWithSelect resolvingItem : listResolvingItems)
					{
						String resolvingItemPhysicalId = resolvingItem.getSelectData("physicalid");
						_log.trace("resolvingItemPhysicalId  is : {}",resolvingItemPhysicalId);
						String resolvingItemCurrent = resolvingItem.getSelectData("current");
						_log.trace("resolvingItemCurrent  is : {}",resolvingItemCurrent);
						String resolvingItemPolicy = resolvingItem.getSelectData("policy");
						_log.trace("resolvingItemPolicy  is : {}",resolvingItemPolicy);
						String resolvingItemCancelledState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Cancelled");
						_log.trace("resolvingItemStateCancelled  is : {}",resolvingItemCancelledState);
						String resolvingItemCompleteState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Complete");
						_log.trace("resolvingItemStateComplete  is : {}",resolvingItemCompleteState);
						// Cancelled and Complete states, matched by exact name, never block here.
						if(!(resolvingItemCurrent != null && resolvingItemCurrent.equals(resolvingItemCancelledState)) &&
						   !(resolvingItemCurrent != null && resolvingItemCurrent.equals(resolvingItemCompleteState))){
							
							MaturityGraph graphResolvingItems = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvingItemPolicy);
				    		int resolvingItemCurrentStateIndex = graphResolvingItems.getStateIndexOnPolicy(context, resolvingItemCurrent);
				    		_log.trace("resolvingItemCurrentStateIndex  is : {}",resolvingItemCurrentStateIndex);
				    		int resolvingItemCompleteIndex = graphResolvingItems.getStateIndexOnPolicy(context, resolvingItemCompleteState);
				    		_log.trace("resolvingItemCompleteStateIndex  is : {}",resolvingItemCompleteIndex);
	
							// Same test as in promoteResolveItemsToInApprovalIfConditionsAreMet: a
							// change must be strictly after Complete, and a -1 index on either
							// side also throws.
							if(!(resolvingItemCompleteIndex != -1 && resolvingItemCurrentStateIndex != -1 && resolvingItemCurrentStateIndex > resolvingItemCompleteIndex)){
								//the resolving Items is not closed
								throw new ChangeCommonResolvingItemNotClosed(resolvingItemPhysicalId);
							}
						}
					}
					
				}else if(destinationStateIndex >= inWorkStateIndex){
					
					// Reached for a promotion whose destination is at or after Active but before
					// Review. The rule is an existence test: at least one non-cancelled resolving
					// change must be at or past its own in-work threshold.
					StringBuffer resolvingItemsTypePattern = new StringBuffer();
					resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
					resolvingItemsTypePattern.append(",");
					resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
					resolvingItemsTypePattern.append(",");
					resolvingItemsTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
					_log.trace("isTransitionAllowed  resolvingItemsTypePattern: {}",resolvingItemsTypePattern);
					StringList selectables2 = new StringList();
					selectables2.add("physicalid");
					selectables2.add("current");
					selectables2.add("policy");
					List<BusinessObjectWithSelect> listResolvingItems = getResolvingItems(context, strRealId, selectables2, resolvingItemsTypePattern.toString());
					// With no resolving changes at all, the promotion is allowed.
					if(listResolvingItems.isEmpty()){
						return;
					}
					// Set once a non-cancelled change below its threshold is seen; if every
					// resolving change is cancelled it stays false and the method ends without
					// throwing.
					boolean hasResolvingItemNotInWork = false;
					for(BusinessObjectWithSelect resolvingItem : listResolvingItems)
					{						
						String resolvingItemPhysicalId = resolvingItem.getSelectData("physicalid");
						_log.trace("resolvingItemPhysicalId  is : {}",resolvingItemPhysicalId);
						String resolvingItemCurrent = resolvingItem.getSelectData("current");
						_log.trace("resolvingItemCurrent  is : {}",resolvingItemCurrent);
						String resolvingItemPolicy = resolvingItem.getSelectData("policy");
						_log.trace("resolvingItemPolicy  is : {}",resolvingItemPolicy);
						
						if(!(resolvingItemCurrent != null && resolvingItemCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Cancelled")))){
							//not in Cancelled state
							MaturityGraph graphResolvingItems = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvingItemPolicy);
							int inWorkStateIndexResolvingItems = -1;
							if(resolvingItemPolicy != null && resolvingItemPolicy.equals("Change Request")){
								inWorkStateIndexResolvingItems = graphResolvingItems.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_InProcessCO"));
					    	}else if(resolvingItemPolicy != null && resolvingItemPolicy.equals("Request For Change")){
					    		inWorkStateIndexResolvingItems = graphResolvingItems.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Approved"));
					    	}else{
					    	    inWorkStateIndexResolvingItems = graphResolvingItems.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_InWork"));
					    	}
							_log.trace("resolvingIteminWorkStateIndex  is : {}",inWorkStateIndexResolvingItems);
							int resolvingItemsCurrentStateIndex = graphResolvingItems.getStateIndexOnPolicy(context, resolvingItemCurrent);
							_log.trace("resolvingItemCurrentStateIndex  is : {}",resolvingItemsCurrentStateIndex);
							// Unlike the demotion case, both indexes must be found here. Example:
							// threshold 2 and changes at indexes 1 then 3: the first sets the
							// flag, the second returns at once, so no exception is thrown whatever
							// follows.
							if(inWorkStateIndexResolvingItems != -1 && resolvingItemsCurrentStateIndex != -1 && resolvingItemsCurrentStateIndex >= inWorkStateIndexResolvingItems){
								// one resolving change In Work or beyond is enough
								return;
							}
							hasResolvingItemNotInWork = true;
						}
					}
					if(hasResolvingItemNotInWork){
						throw new ChangeCommonResolvingItemNotInWork("None of the resolving changes is In Work or beyond");
					}
				}
				
			}

			_log.trace("isTransitionAllowed End");
		}
	}

	
	/**
	 * This method will run Mql command to check where User has system admin role
	 * @param context
	 * @param userId , Name of the user
	 * @return, returns true if user has system admin role else false
	 * @throws Exception
	 */
	public static boolean isUserSystemAdmin (Context context, String userId) throws Exception
	{
		// A null user name is rejected with IllegalArgumentException before any command runs.
		if (userId == null) {
			throw new IllegalArgumentException("Invalid arguments");
		}

		// The $1 and $2 placeholders take the user name and the "system" selectable from the
		// array, so neither is pasted into the command text.
		String strUserRole = MqlUtil.mqlCommand(context, "print person $1 select $2 dump", true,
				new String[] { userId, "system" });
		_log.trace("output is : {}", strUserRole);

		// Only the exact upper-case text "TRUE" counts; any other output, including null, gives
		// false.
		if (strUserRole != null && strUserRole.equals("TRUE")) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	/**
	 * This method is running MQL command to get Organization Assignment
	 * @param context
	 * @param userId , Name of the user
	 * @param strOrg
	 * @param strProject
	 * @param isAdmin
	 * @param isOwner
	 * @param isRestrictedOwner
	 * @param isLeader
	 * @param isRestrictedLeader
	 * @param isAuthor
	 * @param isRestrictedAuthor
	 * @param isContributor
	 * @param isRestrictedContributor
	 * @param isReader
	 * @param isRestrictedReader
	 * @return, returns true if user has minimum role else false
	 * @throws Exception
	 */
	public static boolean isUserLeveragingAtLeastOneMinimumRoleInOrgProject(Context context, String userId, String strOrg, String strProject, boolean isAdmin,
			boolean isOwner, boolean isRestrictedOwner, boolean isLeader, boolean isRestrictedLeader, boolean isAuthor, boolean isRestrictedAuthor, boolean isContributor,
			boolean isRestrictedContributor, boolean isReader, boolean isRestrictedReader) throws Exception
	{
		_log.trace(
				"user : {}, org: {}, project: {}, admin: {}, owner: {}, restrictedOwner: {}, leader: {}, restrictedLeader: {}, author: {}, restrictedAuthor: {}, contributor: {}, restrictedContributor: {}, reader: {}, restrictedReader: {}",
				userId, strOrg, strProject, isAdmin, isOwner, isRestrictedOwner, isLeader, isRestrictedLeader, isAuthor, isRestrictedAuthor, isContributor,
				isRestrictedContributor, isReader, isRestrictedReader);

		// Every one of user, organization and project must be non-null and non-empty, and at least
		// one of the eleven role flags must be set; otherwise a plain Exception with "Invalid
		// arguments" is thrown before any query.
		if (userId == null || userId.isEmpty() || strOrg == null || strOrg.isEmpty() || strProject == null || strProject.isEmpty()) {
			// throw an exception if at least one is null or empty
			throw new Exception("Invalid arguments");
		} else if (!isAdmin && !isOwner && !isRestrictedOwner && !isLeader && !isRestrictedLeader && !isAuthor && !isRestrictedAuthor && !isContributor
				&& !isRestrictedContributor && !isReader && !isRestrictedReader) {
			// throw an exception if none of the roles is requested
			throw new Exception("Invalid arguments");
		}

		// Element 0 is the user name and becomes $1. Each requested role adds two selectables, one
		// on assignment.roleassignment and one on assignment, and the dump separator is appended
		// last.
		List<String> selectablesList = new ArrayList<String>();
		selectablesList.add(userId);

		// check if admin is required
		if (isAdmin) {
			// check for the vplm admin role, either role directly granted for the user or a role coming from the default assignment (hierarchical relationship) in
			// "all" context
			String adminRole = PropertyUtil.getSchemaProperty(context, "role_VPLMAdmin");
			// In these patterns the text after ctx:: is role, organization and project joined by
			// dots; for admin both later parts are wildcards, so the role is found with any
			// organization and project.
			selectablesList.add("assignment.roleassignment[ctx::" + adminRole + ".*.*]");
			selectablesList.add("assignment[ctx::" + adminRole + ".*.*]");
		}

		// check if owner is required
		if (isOwner) {
			// check for the vplm project administrator role, either role directly granted for the user or a role coming from the default assignment (hierarchical
			// relationship) in a restricted context using the Project as collaborative space value
			String ownerRole = PropertyUtil.getSchemaProperty(context, "role_VPLMProjectAdministrator");
			// Owner matches the given project with any organization.
			selectablesList.add("assignment.roleassignment[ctx::" + ownerRole + ".*." + strProject + "]");
			selectablesList.add("assignment[ctx::" + ownerRole + ".*." + strProject + "]");
		}

		// check if restricted owner is required
		if (isRestrictedOwner) {
			// check for the 3DSRestrictedOwner role, either role directly granted for the user or a role from a hierarchical relationship in a restricted
			// context using the Organization and Project as collaborative space values
			String restricteOwnerRole = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedOwner");
			// Restricted owner needs both the organization and the project to match.
			selectablesList.add("assignment.roleassignment[ctx::" + restricteOwnerRole + "." + strOrg + "." + strProject + "]");
			selectablesList.add("assignment[ctx::" + restricteOwnerRole + "." + strOrg + "." + strProject + "]");
		}

		// From here the role part is a wildcard and the named role goes into role.ancestor[...],
		// with organization and project fixed. Only one of these four is added, in the order
		// reader, contributor, author, leader: with both isReader and isLeader set, only the
		// reader selectables are built.
		if (isReader) {
			// check for the viewer role, either role directly granted for the user or a role coming from the default assignment (hierarchical relationship) in a
			// restricted context using the Project and Organization as collaborative space values
			String readerRole = PropertyUtil.getSchemaProperty(context, "role_VPLMViewer");
			selectablesList.add("assignment.roleassignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + readerRole + "]");
			selectablesList.add("assignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + readerRole + "]");
		} else if (isContributor) {
			// check for the experimenter role, either role directly granted for the user or a role coming from the default assignment (hierarchical relationship)
			// in a restricted context using the Project and Organization as collaborative space values
			String contributorRole = PropertyUtil.getSchemaProperty(context, "role_VPLMExperimenter");
			selectablesList.add("assignment.roleassignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + contributorRole + "]");
			selectablesList.add("assignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + contributorRole + "]");
		} else if (isAuthor) {
			// check for the creator role, either role directly granted for the user or a role coming from the default assignment (hierarchical relationship) in a
			// restricted context using the Project and Organization as collaborative space values
			String authorRole = PropertyUtil.getSchemaProperty(context, "role_VPLMCreator");
			selectablesList.add("assignment.roleassignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + authorRole + "]");
			selectablesList.add("assignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + authorRole + "]");
		} else if (isLeader) {
			// check for the project leader role, either role directly granted for the user or a role coming from the default assignment (hierarchical relationship)
			// in a restricted context using the Project and Organization as collaborative space values
			String leaderRole = PropertyUtil.getSchemaProperty(context, "role_VPLMProjectLeader");
			selectablesList.add("assignment.roleassignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + leaderRole + "]");
			selectablesList.add("assignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + leaderRole + "]");
		}

		// only one of the restricted 3DS roles is checked
		if (isRestrictedReader) {
			// check for the 3DSRestrictedReader role, either role directly granted for the user or a role coming from the default assignment (hierarchical
			// relationship) in a restricted context using the Project and Organization as collaborative space values
			String restrictedReaderRole = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedReader");
			// The restricted roles follow the same single-choice order: restricted reader, then
			// contributor, then author, then leader.
			selectablesList.add("assignment.roleassignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + restrictedReaderRole + "]");
			selectablesList.add("assignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + restrictedReaderRole + "]");
		} else if (isRestrictedContributor) {
			// check for the 3DSRestrictedContributor role, either role directly granted for the user or a role coming from the default assignment (hierarchical
			// relationship) in a restricted context using the Project and Organization as collaborative space values
			String restrictedContributorRole = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedContributor");
			selectablesList.add("assignment.roleassignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + restrictedContributorRole + "]");
			selectablesList.add("assignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + restrictedContributorRole + "]");
		} else if (isRestrictedAuthor) {
			// check for the 3DSRestrictedAuthor role, either role directly granted for the user or a role coming from the default assignment (hierarchical
			// relationship) in a restricted context using the Project and Organization as collaborative space values
			String restrictedAuthorRole = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedAuthor");
			selectablesList.add("assignment.roleassignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + restrictedAuthorRole + "]");
			selectablesList.add("assignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + restrictedAuthorRole + "]");
		} else if (isRestrictedLeader) {
			// check for the 3DSRestrictedLeader role, either role directly granted for the user or a role coming from the default assignment (hierarchical
			// relationship) in a restricted context using the Project and Organization as collaborative space values
			String restrictedLeaderRole = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedLeader");
			selectablesList.add("assignment.roleassignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + restrictedLeaderRole + "]");
			selectablesList.add("assignment[ctx::*." + strOrg + "." + strProject + "].role.ancestor[" + restrictedLeaderRole + "]");
		}

		// Example with admin only: the list is [user, sel1, sel2], size 3, so the loop appends "
		// $2 $3", then " dump $4". The "," added next becomes the fourth element, so the command
		// is print person $1 select $2 $3 dump $4 with four parameters.
		StringBuilder command = new StringBuilder("print person $1 select");
		// NB: starting index is 2 because the user name is not a select parameter
		// NB2: the loop follows the size of selectablesList
		for (int index = 2; index < selectablesList.size() + 1; index++) {
			command.append(" $");
			command.append(index);
		}
		command.append(" dump $");
		command.append(selectablesList.size() + 1);
		// Added after its index was used for the dump placeholder, so the separator sits exactly
		// where $n+1 points.
		selectablesList.add(",");
		_log.trace("selectablesList is : {}", selectablesList);
		String commandToRun = command.toString();
		_log.trace("command is : {}", commandToRun);

		// The output holds one value per selectable joined by commas; a "TRUE" anywhere in it,
		// from any requested role, makes the result true.
		String output = MqlUtil.mqlCommand(context, commandToRun, true, selectablesList);
		_log.trace("output is : {}", output);
		// true as soon as one of the selectables returns TRUE
		if (output.indexOf("TRUE") != -1)
			return true;
		else
			return false;
	}

	/**
	 * This method will return true if the solution of the project of the context role contains "Team", else false
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static boolean isOCDXContext(Context context) throws Exception {
	       // A context without a role returns false without running a command.
	       if(context.getRole()!=null)
	       {
	           // Reads the SOLUTION property of the project of the context's role; contains is
	           // used, so any value with "Team" inside returns true.
	           String resExcluded = MqlUtil.mqlCommand(context,"print role $1 select $2 dump",new String[]{context.getRole(),"project.property[SOLUTION].value"});
	           if(resExcluded!=null && !resExcluded.isEmpty() && resExcluded.contains("Team")){
	                return true;
	            }
	       }

	       return false;
	}

	/**
	 * Notifies the owner and technical assignees of each non-cancelled change analysis linked from
	 * the object, but only when the move ends in the policy's state_InWork state and goes forward
	 * in the graph. Demotions into that state, and moves to any other state, send nothing. The
	 * content and delivery of each notification are left to ChangeRequest3DNotificationServices.
	 */
	@Override
	public void sendChangeRequestPromoteDemoteNotificationForChangeAnalysises(Context context, String strRealId, String sourceState, String destinationState) throws Exception
	{
		_log.trace("sendChangeRequestPromoteDemoteNotificationForChangeAnalysises start id: {}, previousState: {}, currentState: {}", strRealId, sourceState, destinationState);
		StringList selectables = new StringList();
		selectables.add("policy");
		BusinessObjectWithSelect idCard = new BusinessObject(strRealId).select(context, selectables, false);		
		String idPolicy = idCard.getSelectData("policy");
		_log.trace("policy : {}", idPolicy);
		// The In Work state name is taken from the object's own policy, so destinationState must
		// match it exactly, case included.
		String changeRequestInWorkState = PropertyUtil.getSchemaProperty(context, "policy", idPolicy, "state_InWork");

		
		if(destinationState != null && destinationState.equals(changeRequestInWorkState)){
			MaturityGraph maturityGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, idPolicy);	
			int finalStateIndex = maturityGraph.getStateIndexOnPolicy(context, destinationState);
			_log.trace("currentStateIndex: {}",finalStateIndex);
			int initialStateIndex = maturityGraph.getStateIndexOnPolicy(context, sourceState);
			_log.trace("previousStateIndex: {}",initialStateIndex);
			
			// Example: source index 1 and destination index 2 is a promotion, so notifications go
			// out; source 3 to destination 2 is a demotion and nothing is sent.
			if(initialStateIndex < finalStateIndex)
			{
				//A Change Request promoted to "In Work" state,
				// find all the change analysis of the Change Request and send notification to their owners and technical assignees.
				StringList listChangeAnalysisSelect = new StringList();
				listChangeAnalysisSelect.add("physicalid");
				String strRelPatternChangeAnalysis = PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);
				// Change analyses under the Cancelled policy are filtered out by the expansion
				// itself through this where clause.
				String obJWhereClause = "policy!='" + PropertyUtil.getSchemaProperty(context,"policy_Cancelled") + "'";
				_log.trace("whereClause : {}",obJWhereClause);
				ExpandParams params = ExpandParams.getParams();
				params.setRelPattern(strRelPatternChangeAnalysis);
				params.setTypePattern("*");
				params.setBusSelects(listChangeAnalysisSelect);
				params.setRelSelects(new StringList());
				// From side only, one level, any type: only objects linked directly from this
				// object by the Change Analysis relationship.
				params.setGetTo(false);
				params.setGetFrom(true);
				params.setRecurse((short)1);
				params.setObjWhere(obJWhereClause);
				params.setRelWhere("");
				params.setLimit((short)0);
				params.setCheckHidden(false);
				params.setPreventDuplicates(true);
				params.setPageSize((short)1024);
				params.setDerivedTypes(true);
				// Holds the physical ids of the analyses found; being a set, an analysis reached
				// twice is notified once.
				Set<String> changeRequestList = new HashSet<String>();
				
				ExpansionIterator itrChangeAnalysis = null;
			    
		    	try {
		    		itrChangeAnalysis = new BusinessObject(strRealId).getExpansionIterator(context, params);
		    		while(itrChangeAnalysis != null && itrChangeAnalysis.hasNext()) {
		    			RelationshipWithSelect busSelectRel = (RelationshipWithSelect) itrChangeAnalysis.next();
		    			BusinessObjectWithSelect busChangeAnalysis = busSelectRel.getTarget();
		    			String changeAnalysisPID = busChangeAnalysis.getSelectData("physicalid");
		    			_log.trace("changeAnalysisPhysicalId : {}",changeAnalysisPID);
		    			changeRequestList.add(changeAnalysisPID); 
		    		}
			    	
		    	} finally {
		    		if(itrChangeAnalysis != null){
		    			itrChangeAnalysis.close();
			    	}	    	
		    	}
		    	
				_log.trace("changeAnalysisPhysicalIds : {}",changeRequestList);
				
				// No analysis found means no notification and no further query.
				if (changeRequestList.isEmpty()) {
					return;
				}
				StringList listObSelect = new StringList();
				listObSelect.add("physicalid");
				listObSelect.add("owner");
				// Multi-valued path: the names of all persons linked from the analysis by the
				// Technical Assignee relationship, read below with getSelectDataList.
				String strTo_TechnicalAssignee = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to.name";
				listObSelect.add(strTo_TechnicalAssignee);
				// One batch select reads owner and assignees for every analysis at once.
				List<BusinessObjectWithSelect> listBusChangeAnalysis = BusinessObject.getSelectBusinessObjectData(context, changeRequestList.toArray(new String[changeRequestList.size()]), listObSelect, false);
				
				for (Iterator iterator = listBusChangeAnalysis.iterator(); iterator.hasNext();) {
					BusinessObjectWithSelect busSelect = (BusinessObjectWithSelect) iterator.next();
					String objectPhysicalid = busSelect.getSelectData("physicalid");
					_log.trace("physicalid : {}", objectPhysicalid);
					String objectOwner = busSelect.getSelectData("owner");
					_log.trace("owner : {}", objectOwner);
					StringList listTechnicalAssignee = busSelect.getSelectDataList(strTo_TechnicalAssignee);
					_log.trace("assignees : {}", listTechnicalAssignee);
					// Owner and assignees share one set, so an owner who is also an assignee is
					// notified once; a null or empty assignee list leaves only the owner.
					Set<String> toList = new HashSet<String>();
			 		toList.add(objectOwner);
			 		if (listTechnicalAssignee != null && !listTechnicalAssignee.isEmpty()) {
			 			toList.addAll(listTechnicalAssignee);
			 		}
			 		
			 		ChangeRequest3DNotificationServices.sendCHAGoverningChangeRequestInWorkNotification(context, new BusinessObject(objectPhysicalid),
			 				new ArrayList<String>(toList));

				}
			}
			
		}
		
	}
	
	
	/**
	 * Returns the physical ids of the Change Requests that the given change is linked to within
	 * two levels on the to side over Change Implementation and Change Analysis, so direct links
	 * and links through one intermediate object both count. A cancelled object that is not a
	 * Change Request hides what lies beyond it. The set removes duplicates; an unlinked change
	 * gives an empty set.
	 */
	public static Set<String> retrieveImplementedChangeRequests(Context context, String strChangeId) throws Exception
	{
		_log.trace("retrieveImplementedChangeRequests starts for id: {}", strChangeId);
		Set<String> changeRequestIDs = new HashSet<>();
		
		BusinessObject busChange = new BusinessObject(strChangeId);
		// kindof is tested on the selectable, so subtypes of Change Request also count.
		String strKey_typeKindOfChangeRequest = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]";
		
		StringList listSelectables = new StringList();
		listSelectables.add("physicalid");
		listSelectables.add("policy");
		listSelectables.add("current");
		listSelectables.add(strKey_typeKindOfChangeRequest);
		
		String strRelPattern = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + "," + PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);
		_log.trace("expandPattern : {}",strRelPattern);
		
		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(strRelPattern);
		params.setTypePattern("*");
		params.setBusSelects(listSelectables);
		params.setRelSelects(new StringList());
		params.setGetTo(true);
		params.setGetFrom(false);
		// Recurse 2 with getTo true: objects pointing to the change, then objects pointing to
		// those.
		params.setRecurse((short) 2);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short)0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short)1024);
		params.setSubstitute(false);
		params.setDerivedTypes(true);
		
		ExpansionIterator itrRelationShipIterator = null;
		try {
			itrRelationShipIterator = busChange.getExpansionIterator(context, params);
			boolean ignoreSubTree = false;
			while(itrRelationShipIterator != null && itrRelationShipIterator.hasNext()) {
				RelationshipWithSelect busRelationshipselect = (RelationshipWithSelect) itrRelationShipIterator.next();
				// A level-1 entry clears the skip flag. While the flag is set, every other entry
				// is skipped, until the next level-1 entry arrives.
				if(busRelationshipselect.getLevel() == 1) {
					ignoreSubTree = false;
				}else if(ignoreSubTree) {
					continue;
				}
				
				BusinessObjectWithSelect busSelect = busRelationshipselect.getTarget();
				String strPhysicalid = busSelect.getSelectData("physicalid");
				_log.trace("physicalid : {}",strPhysicalid);
				String strPolicy = busSelect.getSelectData("policy");
				_log.trace("policy : {}",strPolicy);
				String strCurrent = busSelect.getSelectData("current");
				_log.trace("current : {}",strCurrent);
				String strTypeKindOfChangeRequest = busSelect.getSelectData(strKey_typeKindOfChangeRequest);
				_log.trace("kindOfChangeRequest : {}",strTypeKindOfChangeRequest);
				
				// The Change Request test runs first, so a Change Request is collected whatever
				// its state; only other objects are tested for Cancelled. Example: level 1 a
				// cancelled analysis, level 2 a Change Request linked to it: the flag is set at
				// level 1 and the Change Request is skipped.
				if(strTypeKindOfChangeRequest != null && strTypeKindOfChangeRequest.equalsIgnoreCase("TRUE")){
					changeRequestIDs.add(strPhysicalid);
				}else if(strCurrent != null && strCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_Cancelled"))){
					ignoreSubTree = true;
				}
			}
		}finally {
			if(itrRelationShipIterator != null) {
				itrRelationShipIterator.close();
			}
		}
		
		return changeRequestIDs;
	}
	
	
	/**
	 * Walks two levels on the from side over Change Implementation and Change Analysis and, for
	 * each Change Order and Change Action found, adds an error to the report when it is not
	 * finished. Unfinished changes never cause an exception here; they only fill the report. A
	 * cancelled change analysis prunes what lies beyond it, so changes reached only through that
	 * analysis are not checked.
	 */
	public static void checkImplementingChangesCompleteOrCancelledCR(Context context, String strChangeId, ECMReport report) throws Exception
	{
		_log.trace("checkImplementingChangesCompleteOrCancelledCR start, id: {}", strChangeId);
		BusinessObject busChange = new BusinessObject(strChangeId);
		
		String strKey_typeKindOfChangeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
		String strKey_typeKindOfChangeOrder = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
		String strKey_typeKindOfChangeAnalysis = "type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(context) + "]";
		
		StringList listSelectables = new StringList();
		listSelectables.add("physicalid");
		listSelectables.add("current");
		listSelectables.add("policy");
		listSelectables.add(strKey_typeKindOfChangeAction);
		listSelectables.add(strKey_typeKindOfChangeOrder);
		listSelectables.add(strKey_typeKindOfChangeAnalysis);
		
		
		String strRelPattern = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + "," + PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);
		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(strRelPattern);
		params.setTypePattern("*");
		params.setBusSelects(listSelectables);
		params.setRelSelects(new StringList());
		params.setGetTo(false);
		params.setGetFrom(true);
		// Recurse 2 reaches both changes linked directly and changes linked through a change
		// analysis.
		params.setRecurse((short) 2);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short)0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short)1024);
		params.setDerivedTypes(true);
		
		ExpansionIterator itrRelationShipIterator = null;
		try {
			itrRelationShipIterator = busChange.getExpansionIterator(context, params);
			boolean ignoreBranch = false;
			while(itrRelationShipIterator != null && itrRelationShipIterator.hasNext()) {
			    RelationshipWithSelect busRelationshipselect = (RelationshipWithSelect) itrRelationShipIterator.next();
			    short level = busRelationshipselect.getLevel();
			    _log.trace("Processing new object, ignoreBranch:{}, level:{}", ignoreBranch, level);
			    if(level == 1) {
			    	// reset pruning flag when we start a new branch
			    	ignoreBranch = false;
			    }else if(ignoreBranch) {
			    	continue;
			    }

				BusinessObjectWithSelect busSelect = busRelationshipselect.getTarget();
				String strTypeKindOfChangeAction = busSelect.getSelectData(strKey_typeKindOfChangeAction);
				_log.trace("kindOfChangeAction {}",strTypeKindOfChangeAction);
				String strTypeKindOfChangeOrder = busSelect.getSelectData(strKey_typeKindOfChangeOrder);
				_log.trace("kindOfChangeOrder {}",strTypeKindOfChangeOrder);
				String strTypeKindOfChangeAnalysis = busSelect.getSelectData(strKey_typeKindOfChangeAnalysis);
				_log.trace("kindOfChangeAnalysis {}",strTypeKindOfChangeAnalysis);
				
				// The Change Order test comes first, so an object that is a kind of both is
				// checked by the Change Order rules only. Objects that are neither, nor a change
				// analysis, are ignored.
				if(strTypeKindOfChangeOrder != null && strTypeKindOfChangeOrder.equalsIgnoreCase("TRUE")){
					checkCOStateCompleteOrCancelled(context, busSelect, report);
	
				}else if(strTypeKindOfChangeAction != null && strTypeKindOfChangeAction.equalsIgnoreCase("TRUE")){
					checkCAStateCompleteOrCancelled(context, busSelect , report);
	
				}else if(strTypeKindOfChangeAnalysis != null && strTypeKindOfChangeAnalysis.equalsIgnoreCase("TRUE")){
	
					String strCurrent = busSelect.getSelectData("current");
					_log.trace("current  is : {}",strCurrent);
					String strPolicy = busSelect.getSelectData("policy");
					_log.trace("policy  is : {}",strPolicy);
					// Both current and policy must be present. A cancelled analysis at level 1
					// sets the flag, which skips the entries that follow at level 2 until the next
					// level-1 entry clears it.
					if(strCurrent != null && strPolicy != null && strCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_Cancelled"))){
						ignoreBranch = true; // don't explore CA or CO subtrees
	
					}
				}
			}
		}finally {
			if(itrRelationShipIterator != null) {
				itrRelationShipIterator.close();
			}
		}

		_log.trace("checkImplementingChangesCompleteOrCancelledCR end, id: {}", strChangeId);
	}
	
	
	/**
	 * Adds one error to the report when the Change Order is neither in its Cancelled state nor at
	 * or beyond its Complete state. The cancelled test is by name, the complete test by graph
	 * index, so a state after Complete also passes.
	 */
	public static void checkCOStateCompleteOrCancelled(Context context, BusinessObjectWithSelect busSelect, ECMReport report)  throws Exception
	{
		_log.trace("checkCOStateCompleteOrCancelled start");
	    String strImplementingChangeCOPid = busSelect.getSelectData("physicalid"); 
	    _log.trace("implementingChangeCOPid  is : {}",strImplementingChangeCOPid);
	    String strImplementingChangeCOCurrent = busSelect.getSelectData("current");
	    _log.trace("implementingChangeCOCurrent  is : {}",strImplementingChangeCOCurrent);
	    String strImplementingChangeCOPolicy = busSelect.getSelectData("policy");
	    _log.trace("implementingChangeCOPolicy : {}", strImplementingChangeCOPolicy);
	    String strImplementingChangeCOStateCancelled = PropertyUtil.getSchemaProperty(context,"policy",strImplementingChangeCOPolicy, "state_Cancelled");
	    _log.trace("implementingChangeCOStateCancelled is : {}", strImplementingChangeCOStateCancelled);
		String strImplementingChangeCOStateComplete = PropertyUtil.getSchemaProperty(context,"policy",strImplementingChangeCOPolicy, "state_Complete");
		_log.trace("implementingChangeCOStateComplete is : {}", strImplementingChangeCOStateComplete);
		// An exact name match with the policy's Cancelled state ends the check with no error and
		// no graph lookup.
		if(strImplementingChangeCOCurrent.equals(strImplementingChangeCOStateCancelled)){
	    	return;
	    }

	    MaturityGraph implementingChangeCOPolicyGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, strImplementingChangeCOPolicy);
		int coCurrentIndex = implementingChangeCOPolicyGraph.getStateIndexOnPolicy(context, strImplementingChangeCOCurrent);
		_log.trace("currentIndex is : {}", coCurrentIndex);
		int coCompeleteIndex = implementingChangeCOPolicyGraph.getStateIndexOnPolicy(context, strImplementingChangeCOStateComplete);
		_log.trace("completeIndex is : {}", coCompeleteIndex);
		
		// Example: current index 1 and Complete index 3 add an error; index 3 or 4 add none.
		if(coCurrentIndex < coCompeleteIndex){
	    	report.addError(getFormattedNoticeFromObjectId(context, strImplementingChangeCOPid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.ImplementingChangeNotCompleteOrCancelled"));
		}
		
		_log.trace("checkCOStateCompleteOrCancelled end");
	}
	
	
	/**
	 * Adds an error unless the Change Action's current state name equals its policy's Cancelled or
	 * Complete state name exactly. No graph is used, so any other state, before or after Complete,
	 * is reported.
	 */
	public static void checkCAStateCompleteOrCancelled(Context context, BusinessObjectWithSelect busSelect, ECMReport report) throws Exception
	{
		_log.trace("checkCAStateCompleteOrCancelled start");
	    String strImplementingChangeCAPid = busSelect.getSelectData("physicalid"); 
	    _log.trace("implementingChangeCAPid  is : {}",strImplementingChangeCAPid);
	    String strImplementingChangeCACurrent = busSelect.getSelectData("current");
	    _log.trace("implementingChangeCACurrent  is : {}",strImplementingChangeCACurrent);
	    String strImplementingChangeCAPolicy = busSelect.getSelectData("policy");
	    _log.trace("implementingChangeCAPolicy  is : {}",strImplementingChangeCAPolicy);
		String strImplementingChangeCAStateCancelled = PropertyUtil.getSchemaProperty(context,"policy",strImplementingChangeCAPolicy, "state_Cancelled");
		_log.trace("implementingChangeCAStateCancelled is : {}", strImplementingChangeCAStateCancelled);
		String strImplementingChangeCAStateComplete = PropertyUtil.getSchemaProperty(context,"policy",strImplementingChangeCAPolicy, "state_Complete");
		_log.trace("implementingChangeCAStateComplete is : {}", strImplementingChangeCAStateComplete);
	    if(!strImplementingChangeCACurrent.equals(strImplementingChangeCAStateCancelled) && !strImplementingChangeCACurrent.equals(strImplementingChangeCAStateComplete)){
	    	report.addError(getFormattedNoticeFromObjectId(context, strImplementingChangeCAPid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.ImplementingChangeNotCompleteOrCancelled"));
	    }

		_log.trace("checkCAStateCompleteOrCancelled end");
	}
	
	/**
	 * Adds one error per implemented Change Request whose current state lies before its policy's
	 * Approved state; retrieveImplementedChangeRequests gives the set and
	 * checkChangeObjectBeforeMaturityState gives the test. Each check reads the Change Request
	 * again, one query per id.
	 */
	public static void checkImplementedChangeRequestApproved(Context context, String strChangeId, ECMReport report) throws Exception
	{
		_log.trace("checkImplementedChangeRequestApproved start : {}", strChangeId);
		Set<String> setChangeRequests = retrieveImplementedChangeRequests(context, strChangeId);
		// No linked Change Request means nothing to report.
		if(setChangeRequests == null || setChangeRequests.isEmpty()){
			// No Change Requests to handle.
			return;
		}
		// report every implemented Change Request that is not yet Approved
		String strChangeRequestBaseState = "state_Approved";
		// The symbolic name state_Approved is passed rather than a state name; the callee resolves
		// it on the policy of each Change Request.
		for (String changeRequestId : setChangeRequests) {
			if (checkChangeObjectBeforeMaturityState(context, changeRequestId, strChangeRequestBaseState)) {
				// The notice comes from getFormattedNoticeFromChangeObjectId, so its text can cite
				// localized state labels of the Change Request's policy.
				String strNotification = getFormattedNoticeFromChangeObjectId(context, changeRequestId,
						"emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeCommon.Notice.ChangeRequestAfterApproved");
				_log.trace(strNotification);
				report.addError(strNotification);
			}
		}

		_log.trace("checkImplementedChangeRequestApproved end : {}", strChangeId);
	}
	
	
	/**
	 * Returns true when the object's current state comes strictly before strBaseState in its
	 * policy graph. strBaseState is a symbolic property name such as state_Approved, turned into
	 * that policy's state name before the lookup.
	 */
	public static boolean checkChangeObjectBeforeMaturityState(Context context, String strChangeId, String strBaseState) throws Exception
	{
		_log.trace("checkChangeObjectBeforeMaturityState start : {}", strChangeId);
		
		String SELECT_EXTENDED_FROM_ID = "physicalid";
		String SELECT_EXTENDED_FROM_POLICY = "policy";
		String SELECT_EXTENDED_FROM_CURRENT = "current";
		
		StringList listSelects = new StringList();
		listSelects.add(SELECT_EXTENDED_FROM_ID);
		listSelects.add(SELECT_EXTENDED_FROM_POLICY);
		listSelects.add(SELECT_EXTENDED_FROM_CURRENT);
		
		BusinessObjectWithSelect idCard = (new BusinessObject(strChangeId)).select(context, listSelects, false);
		
		String extPhysicalID =idCard.getSelectData(SELECT_EXTENDED_FROM_ID);
		_log.trace("physicalId : {}", extPhysicalID);
		String extPolicy = idCard.getSelectData(SELECT_EXTENDED_FROM_POLICY);
		_log.trace("policy : {}", extPolicy);
		String extCurrent = idCard.getSelectData(SELECT_EXTENDED_FROM_CURRENT);
		_log.trace("current : {}", extCurrent);
		
		// The symbolic name is resolved on the object's own policy, so one call works for objects
		// on different policies.
		String strChangeRequestBaseState = PropertyUtil.getSchemaProperty(context, "policy", extPolicy, strBaseState);
		MaturityGraph changeRequestGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, extPolicy);
		int changeRequestBaseStateIndex = changeRequestGraph.getStateIndexOnPolicy(context, strChangeRequestBaseState);
		_log.trace("targetStateIndex  is : {}", changeRequestBaseStateIndex);
		int changeRequestCurrentStateIndex = changeRequestGraph.getStateIndexOnPolicy(context, extCurrent);
		_log.trace("objectCurrentIndex  is : {}", changeRequestCurrentStateIndex);
		_log.trace("checkChangeObjectBeforeMaturityState end : {}", strChangeId);
		// Example: base index 3 and current index 2 give true; current 3 or later gives false.
		return (changeRequestCurrentStateIndex < changeRequestBaseStateIndex ? true : false);
	}
	
	
	/**
	 * Notifies the Change Request's owner and the person linked by the Change Coordinator
	 * relationship that its implementing changes are completed; the relationship name is a literal
	 * here, not a schema lookup.
	 */
	public static void sendChangeRequestImplementedChangeNotification(Context context, String strChangeId) throws Exception
	{
		_log.trace("sendChangeRequestImplementedChangeNotification start, id: {}", strChangeId);
		BusinessObject busChangeRequest = new BusinessObject(strChangeId);
		StringList listSelectables = new StringList();
		listSelectables.add("owner");
		listSelectables.add("from[Change Coordinator].to.name");
		
		BusinessObjectWithSelect chan = busChangeRequest.select(context,listSelectables);
		String crOwner = chan.getSelectData("owner");
		_log.trace("crOwner {}",crOwner);
		String crCoordinator = chan.getSelectData("from[Change Coordinator].to.name");
		_log.trace("crCoordinator {}",crCoordinator);
	
		// The set makes one recipient when owner and coordinator are the same person.
		Set<String> setRecipients = new HashSet();
		setRecipients.add(crOwner);
		setRecipients.add(crCoordinator);

		ChangeRequest3DNotificationServices.sendCRChangeImplementationsCompletedNotification(context, busChangeRequest,
				new ArrayList<String>(setRecipients));
		_log.trace("sendChangeRequestImplementedChangeNotification end, id: {}", strChangeId);
	}
	
	
	
	/**
	 * Builds a notice with only the type, name and revision keys; the null lists skip the key
	 * extension in the six-argument overload.
	 */
	public static String getFormattedNoticeFromObjectId(
			matrix.db.Context context, String sId, String sResourceFile,
			String sKey) throws Exception {
		return getFormattedNoticeFromObjectId(context, sId, sResourceFile, sKey, null, null);
	}
	

	/**
	 * <p>
	 * This method returns message based on sResourceFile, sKey, Keys
	 * and Values specified
	 * </p>
	 * 
	 * @param context
	 * @param sId
	 * @param sResourceFile
	 * @param sKey
	 * @param listKeys
	 *            , list of Keys to be replaced
	 * @param listValues
	 *            , list of Values to replace Keys with
	 * 
	 * @return String:Formatted message after replacing the Key-Value Pairs.
	 * @throws Exception
	 */
	public static String getFormattedNoticeFromObjectId(
			matrix.db.Context context, String sId, String sResourceFile,
			String sKey, List<String> listKeys, List<String> listValues) throws Exception {
		_log.trace("Starting getFormattedNoticeFromObjectId with input : {}, {}, {}, {}, {}", sId, sResourceFile, sKey,listKeys,listValues);
		String ret = "";
		boolean isAllowed = true;
		String Keys [] = null;
		String Values [] = null;
		// The first three slots are reserved for type, name and revision; caller pairs go after
		// them.
		Integer initSize = 3;
		if (isAllowed) {
			// check on listKeys, listValues
			if(listKeys!=null && listValues!=null && listKeys.size() == listValues.size() && !listKeys.isEmpty()){
				// need to extend keys and values
				Keys = new String[initSize+listKeys.size()];
		    	Values = new String[initSize+listValues.size()];
		    	
		    	for(Integer i=initSize;i<listKeys.size()+initSize;i++){
		    		Keys[i] = listKeys.get(i-initSize);
		    		Values[i] = listValues.get(i-initSize);
		    	}
			}else{
				Keys = new String[initSize];
		    	Values = new String[initSize];
			}
			
			String type = "", name = "", rev = "", synopsis = "", title = "";
			String attrVName = "", attrPLMExternalID = "";
			// Only ids in which the physical id or M1 id pattern is found are read from the
			// database; any other string is treated as an external reference and gets "External"
			// values without a query.
			if (ResourceHandler.PATTERN_PID.matcher(sId).find()
					|| ResourceHandler.PATTERN_M1ID.matcher(sId).find()) {
				BusinessObject fromObject = new BusinessObject(sId);
				StringList selectables = new StringList();
				selectables.add("type");
				selectables.add("title");
				selectables.add("attribute[Title]");
				selectables.add("attribute[PLMEntity.V_Name]");
				selectables.add("attribute[PLMEntity.PLM_ExternalID]");
				selectables.add("name");
				selectables.add("revision");
				
				// An id of the right form whose object does not exist gives "Denied" for the three
				// fixed keys; caller pairs in slots 3 and up are still passed.
				if (!fromObject.exists(context)) {
					Keys[0] = "type";
					Keys[1] = "name";
					Keys[2] = "revision";
					
					Values[0] = "Denied";
					Values[1] = "Denied";
					Values[2] = "Denied";

					return MessageUtil.getMessage(context, sId, sKey, Keys,
							Values, null, context.getLocale(), sResourceFile);
				}

				BusinessObjectWithSelect busSelect = fromObject.select(context,
						selectables);
				type = busSelect.getSelectData("type");
				_log.trace("type : {}",type);
				name = busSelect.getSelectData("name");
				_log.trace("name : {}",name);
				rev = busSelect.getSelectData("revision");
				_log.trace("revision : {}",rev);
				title = busSelect.getSelectData("title");
				_log.trace("title : {}",title);
				synopsis = busSelect.getSelectData("attribute[Title]");
				_log.trace("attributeTitle : {}",synopsis);
		    	
				attrVName = busSelect.getSelectData("attribute[PLMEntity.V_Name]");
				_log.trace("attributeVName : {}", attrVName);
				
				attrPLMExternalID = busSelect.getSelectData("attribute[PLMEntity.PLM_ExternalID]");
				_log.trace("attributePLMExternalId : {}", attrPLMExternalID);
			} else {
				// not an object id: the notice is built from external values
				Keys[0] = "type";
				Keys[1] = "name";
				Keys[2] = "revision";
				Values[0] = "External";
				Values[1] = "External";
				Values[2] = "External";
				ret = getFormattedNoticeFromKeyValues(context, null, sResourceFile, sKey, Keys, Values);
				_log.trace("ret : {}",ret);
				return ret;
			}
			
			// Each value starts as "Denied" and is replaced only by a value that is present and is
			// not the "#DENIED!" marker.
			String valType = "Denied";
			String valName = "Denied";
			String valRev = "Denied";
			
			if (type != null && !"#DENIED!".equals(type)) {
				// The localized type is used unless it is null, empty or contains "emxFramework";
				// in those cases the internal type name is shown.
				String localizedType = EnoviaResourceBundle.getTypeI18NString(context, type, context.getSession().getLanguage());
				if(localizedType != null && !localizedType.isEmpty() && !localizedType.contains("emxFramework")) {
					valType = localizedType;
				}else {
					valType = type;
				}
			}
			
			// Name fallback order: title, Title attribute, V_Name, PLM_ExternalID, then name; the
			// first non-empty value that is not the marker wins. Example: an empty title and a
			// Title attribute "Bracket" give "Bracket" even when V_Name is set.
			if (title != null && !title.isEmpty() && !"#DENIED!".equals(title)) {
				valName = title;
			}else if(synopsis!=null && !synopsis.isEmpty() && !"#DENIED!".equals(synopsis)){
				valName = synopsis;
			}else if(attrVName != null && !attrVName.isEmpty() && !"#DENIED!".equals(attrVName)){
				valName = attrVName;
			}else if(attrPLMExternalID != null && !attrPLMExternalID.isEmpty() && !"#DENIED!".equals(attrPLMExternalID)){
				valName = attrPLMExternalID;
			}else if(name != null && !name.isEmpty() && !"#DENIED!".equals(name)){
				valName = name;
			}
			// An empty revision is still used; only null and the marker keep "Denied".
			if (rev != null && !"#DENIED!".equals(rev))
				valRev = rev;
			
			Keys[0] = "type";
			Keys[1] = "name";
			Keys[2] = "revision";
			Values[0] = valType;
			Values[1] = valName;
			Values[2] = valRev;
			ret = MessageUtil.getMessage(context, sId, sKey, Keys, Values,
					null, context.getLocale(), sResourceFile);
		}
		_log.trace("ret : {}",ret);
		return ret;
	}

	/**
	 * <p>
	 * This API is responsible to get Formatted Notice From KeyValues provided
	 * </p>
	 * 
	 * 
	 * @param context
	 * @param objectId, object PID or MID
	 * @param resource
	 * @param key
	 * @param keys
	 * @param values
	 * 
	 * @return the formatted message
	 * @throws Exception
	 */
	public static String getFormattedNoticeFromKeyValues(
			matrix.db.Context context, String objectId, String resource,
			String key, String[] keys, String[] values) throws Exception {
		// Thin wrapper that fixes the extra MessageUtil argument to null and uses the context's
		// locale.
		return MessageUtil.getMessage(context, objectId, key, keys, values,
				null, context.getLocale(), resource);
	}
	

	/**
	 * Promotes the governing Change Order of the change up to "In Approval" when all its other
	 * governed changes are Approved or beyond, unless it owns an In Process Route on its current state.
	 * @param context
	 * @param strChangeId
	 * @throws Exception
	 */
	public static void promoteGoverningChangeIfCurrentIsLast(Context context, String strChangeId) throws Exception
	{
		_log.trace("promoteGoverningChangeIfCurrentIsLast starts for : {}", strChangeId);
		// Everything runs between pushContext and the popContext in finally, so the pushed context
		// is undone on each early return and on any exception.
		try {
			ContextUtil.pushContext(context, null, null, null);
			// The kind flags and the completion-exception attribute of this object decide below
			// whether it may move its father at all.
			String strKey_typeKindOfChangeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
			String strKey_typeKindOfChangeOrder = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
			String strKey_attrCompletionException = "attribute[" + PLMJUnifiedChangeUtils.getAttribute_CACompletionException(context) + "]";

			// governing Change Order reached through the Change Order breakdown or through the Change Action relationship
			String strFatherPerBreakDown = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeOrder(context) + "].from["
					+ PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
			// Two possible fathers: a Change Order linked to this object by the Change Order
			// relationship (the breakdown path above) or by the Change Action relationship;
			// .from[type] keeps only fathers of the Change Order type.
			String strFatherPerChangeAction = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + "].from["
					+ PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
			String strObjectRoute = ".from[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "]";
			String strRoute = ".to[" + PropertyUtil.getSchemaProperty(context, "type_Route") + "]";
			String strRouteBaseState = ".attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState") + "]";

			String SELECT_BREAKDOWN_FATHER_ID = strFatherPerBreakDown + ".physicalid";
			String SELECT_BREAKDOWN_FATHER_POLICY = strFatherPerBreakDown + ".policy";
			String SELECT_BREAKDOWN_FATHER_CURRENT = strFatherPerBreakDown + ".current";
			String SELECT_BREAKDOWN_FATHER_TYPE = strFatherPerBreakDown + ".type";
			String SELECT_BREAKDOWN_FATHER_NAME = strFatherPerBreakDown + ".name";
			String SELECT_BREAKDOWN_FATHER_REVISION = strFatherPerBreakDown + ".revision";
			String SELECT_BREAKDOWN_FATHER_DESCRIPTION = strFatherPerBreakDown + ".description";
			// Route selectables climb from the father over Object Route to the Route; policy and
			// current come from the Route, the base state from the Object Route relationship
			// attribute. They come back as parallel lists with one entry per route.
			String SELECT_BREAKDOWN_FATHER_ROUTE_POLICIES = strFatherPerBreakDown + strObjectRoute + strRoute + ".policy";
			String SELECT_BREAKDOWN_FATHER_ROUTE_CURRENTS = strFatherPerBreakDown + strObjectRoute + strRoute + ".current";
			String SELECT_BREAKDOWN_FATHER_ROUTE_BASE_STATES = strFatherPerBreakDown + strObjectRoute + strRouteBaseState;
			String SELECT_CA_FATHER_ID = strFatherPerChangeAction + ".physicalid";
			String SELECT_CA_FATHER_POLICY = strFatherPerChangeAction + ".policy";
			String SELECT_CA_FATHER_CURRENT = strFatherPerChangeAction + ".current";
			String SELECT_CA_FATHER_TYPE = strFatherPerChangeAction + ".type";
			String SELECT_CA_FATHER_NAME = strFatherPerChangeAction + ".name";
			String SELECT_CA_FATHER_REVISION = strFatherPerChangeAction + ".revision";
			String SELECT_CA_FATHER_DESCRIPTION = strFatherPerChangeAction + ".description";
			String SELECT_CA_FATHER_ROUTE_POLICIES = strFatherPerChangeAction + strObjectRoute + strRoute + ".policy";
			String SELECT_CA_FATHER_ROUTE_CURRENTS = strFatherPerChangeAction + strObjectRoute + strRoute + ".current";
			String SELECT_CA_FATHER_ROUTE_BASE_STATES = strFatherPerChangeAction + strObjectRoute + strRouteBaseState;

			StringList listSelectables = new StringList();
			listSelectables.add(strKey_typeKindOfChangeAction);
			listSelectables.add(strKey_typeKindOfChangeOrder);
			listSelectables.add(strKey_attrCompletionException);
			listSelectables.add("policy");
			listSelectables.add("current");
			listSelectables.add(SELECT_BREAKDOWN_FATHER_ID);
			listSelectables.add(SELECT_BREAKDOWN_FATHER_POLICY);
			listSelectables.add(SELECT_BREAKDOWN_FATHER_CURRENT);
			listSelectables.add(SELECT_BREAKDOWN_FATHER_TYPE);
			listSelectables.add(SELECT_BREAKDOWN_FATHER_NAME);
			listSelectables.add(SELECT_BREAKDOWN_FATHER_REVISION);
			listSelectables.add(SELECT_BREAKDOWN_FATHER_DESCRIPTION);
			listSelectables.add(SELECT_BREAKDOWN_FATHER_ROUTE_POLICIES);
			listSelectables.add(SELECT_BREAKDOWN_FATHER_ROUTE_CURRENTS);
			listSelectables.add(SELECT_BREAKDOWN_FATHER_ROUTE_BASE_STATES);
			listSelectables.add(SELECT_CA_FATHER_ID);
			listSelectables.add(SELECT_CA_FATHER_POLICY);
			listSelectables.add(SELECT_CA_FATHER_CURRENT);
			listSelectables.add(SELECT_CA_FATHER_TYPE);
			listSelectables.add(SELECT_CA_FATHER_NAME);
			listSelectables.add(SELECT_CA_FATHER_REVISION);
			listSelectables.add(SELECT_CA_FATHER_DESCRIPTION);
			listSelectables.add(SELECT_CA_FATHER_ROUTE_POLICIES);
			listSelectables.add(SELECT_CA_FATHER_ROUTE_CURRENTS);
			listSelectables.add(SELECT_CA_FATHER_ROUTE_BASE_STATES);

			// All values for this object and both fathers come from one batch call; the single
			// result is taken at index 0.
			BusinessObjectWithSelect idCard = (BusinessObjectWithSelect) ((List) BusinessObject.getSelectBusinessObjectData(context,
					new String[]{strChangeId}, listSelectables, false)).get(0);
			String isKindOfChangeAction = idCard.getSelectData(strKey_typeKindOfChangeAction);
			_log.trace("isKindOfChangeAction is {}", isKindOfChangeAction);
			String isKindOfChangeOrder = idCard.getSelectData(strKey_typeKindOfChangeOrder);
			_log.trace("isKindOfChangeOrder is {}", isKindOfChangeOrder);
			String exceptionAttribute = idCard.getSelectData(strKey_attrCompletionException);
			_log.trace("exceptionAttribute is {}", exceptionAttribute);
			String strPolicy = idCard.getSelectData("policy");
			_log.trace("policy is {}", strPolicy);
			String strCurrent = idCard.getSelectData("current");
			_log.trace("current is {}", strCurrent);
			String fatherPerBreakDownId = idCard.getSelectData(SELECT_BREAKDOWN_FATHER_ID);
			_log.trace("fatherPerBreakDownPhysicalId is {}", fatherPerBreakDownId);
			String fatherPerBreakDownPolicy = idCard.getSelectData(SELECT_BREAKDOWN_FATHER_POLICY);
			_log.trace("fatherPerBreakDownPolicy is {}", fatherPerBreakDownPolicy);
			String fatherPerBreakDownCurrent = idCard.getSelectData(SELECT_BREAKDOWN_FATHER_CURRENT);
			_log.trace("fatherPerBreakDownCurrent is {}", fatherPerBreakDownCurrent);
			String fatherPerBreakDownType = idCard.getSelectData(SELECT_BREAKDOWN_FATHER_TYPE);
			_log.trace("fatherPerBreakDownType is {}", fatherPerBreakDownType);
			String fatherPerBreakDownName = idCard.getSelectData(SELECT_BREAKDOWN_FATHER_NAME);
			_log.trace("fatherPerBreakDownName is {}", fatherPerBreakDownName);
			String fatherPerBreakDownRevision = idCard.getSelectData(SELECT_BREAKDOWN_FATHER_REVISION);
			_log.trace("fatherPerBreakDownRevision is {}", fatherPerBreakDownRevision);
			String fatherPerBreakDownDescription = idCard.getSelectData(SELECT_BREAKDOWN_FATHER_DESCRIPTION);
			_log.trace("fatherPerBreakDownDescription is {}", fatherPerBreakDownDescription);
			StringList fatherPerBreakDownRoutePolicies = idCard.getSelectDataList(SELECT_BREAKDOWN_FATHER_ROUTE_POLICIES);
			_log.trace("fatherPerBreakDownRoutePolicies is {}", fatherPerBreakDownRoutePolicies);
			StringList fatherPerBreakDownRouteCurrents = idCard.getSelectDataList(SELECT_BREAKDOWN_FATHER_ROUTE_CURRENTS);
			_log.trace("fatherPerBreakDownRouteCurrents is {}", fatherPerBreakDownRouteCurrents);
			StringList fatherPerBreakDownRouteBaseStates = idCard.getSelectDataList(SELECT_BREAKDOWN_FATHER_ROUTE_BASE_STATES);
			_log.trace("fatherPerBreakDownRouteBaseStates is {}", fatherPerBreakDownRouteBaseStates);
			String fatherPerChangeActionId = idCard.getSelectData(SELECT_CA_FATHER_ID);
			_log.trace("fatherPerChangeActionPhysicalId is {}", fatherPerChangeActionId);
			String fatherPerChangeActionPolicy = idCard.getSelectData(SELECT_CA_FATHER_POLICY);
			_log.trace("fatherPerChangeActionPolicy is {}", fatherPerChangeActionPolicy);
			String fatherPerChangeActionCurrent = idCard.getSelectData(SELECT_CA_FATHER_CURRENT);
			_log.trace("fatherPerChangeActionCurrent is {}", fatherPerChangeActionCurrent);
			String fatherPerChangeActionType = idCard.getSelectData(SELECT_CA_FATHER_TYPE);
			_log.trace("fatherPerChangeActionType is {}", fatherPerChangeActionType);
			String fatherPerChangeActionName = idCard.getSelectData(SELECT_CA_FATHER_NAME);
			_log.trace("fatherPerChangeActionName is {}", fatherPerChangeActionName);
			String fatherPerChangeActionRevision = idCard.getSelectData(SELECT_CA_FATHER_REVISION);
			_log.trace("fatherPerChangeActionRevision is {}", fatherPerChangeActionRevision);
			String fatherPerChangeActionDescription = idCard.getSelectData(SELECT_CA_FATHER_DESCRIPTION);
			_log.trace("fatherPerChangeActionDescription is {}", fatherPerChangeActionDescription);
			StringList fatherPerChangeActionRoutePolicies = idCard.getSelectDataList(SELECT_CA_FATHER_ROUTE_POLICIES);
			_log.trace("fatherPerChangeActionRoutePolicies is {}", fatherPerChangeActionRoutePolicies);
			StringList fatherPerChangeActionRouteCurrents = idCard.getSelectDataList(SELECT_CA_FATHER_ROUTE_CURRENTS);
			_log.trace("fatherPerChangeActionRouteCurrents is {}", fatherPerChangeActionRouteCurrents);
			StringList fatherPerChangeActionRouteBaseStates = idCard.getSelectDataList(SELECT_CA_FATHER_ROUTE_BASE_STATES);
			_log.trace("fatherPerChangeActionRouteBaseStates is {}", fatherPerChangeActionRouteBaseStates);

			// no automated promotion while the father owns an In Process Route on its current state
			if (fatherPerBreakDownRoutePolicies != null && !fatherPerBreakDownRoutePolicies.isEmpty() && fatherPerBreakDownRouteCurrents != null
					&& !fatherPerBreakDownRouteCurrents.isEmpty() && fatherPerBreakDownRouteBaseStates != null && !fatherPerBreakDownRouteBaseStates.isEmpty()
					&& fatherPerBreakDownRoutePolicies.size() == fatherPerBreakDownRouteCurrents.size()
					&& fatherPerBreakDownRoutePolicies.size() == fatherPerBreakDownRouteBaseStates.size()) {
				// The loop runs only when the three lists are non-empty and of equal length, so
				// index i refers to the same route in each. A route in its In Process state whose
				// base state, resolved on the father's policy, equals the father's current state
				// ends the method with no promotion.
				for (int i = 0; i < fatherPerBreakDownRoutePolicies.size(); i++) {
					String routePolicy = (String) fatherPerBreakDownRoutePolicies.get(i);
					String routeCurrent = (String) fatherPerBreakDownRouteCurrents.get(i);
					String routeBaseState = (String) fatherPerBreakDownRouteBaseStates.get(i);
					if (routePolicy != null && routeCurrent != null
							&& routeCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", routePolicy, "state_InProcess"))
							&& fatherPerBreakDownCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", fatherPerBreakDownPolicy, routeBaseState))) {
						_log.trace("Father per Breakdown owns an In Process Route on current state, automated promotion skipped");
						return;
					}
				}
			}
			// Same route test for the father reached through the Change Action relationship.
			if (fatherPerChangeActionRoutePolicies != null && !fatherPerChangeActionRoutePolicies.isEmpty() && fatherPerChangeActionRouteCurrents != null
					&& !fatherPerChangeActionRouteCurrents.isEmpty() && fatherPerChangeActionRouteBaseStates != null && !fatherPerChangeActionRouteBaseStates.isEmpty()
					&& fatherPerChangeActionRoutePolicies.size() == fatherPerChangeActionRouteCurrents.size()
					&& fatherPerChangeActionRoutePolicies.size() == fatherPerChangeActionRouteBaseStates.size()) {
				for (int i = 0; i < fatherPerChangeActionRoutePolicies.size(); i++) {
					String routePolicy = (String) fatherPerChangeActionRoutePolicies.get(i);
					String routeCurrent = (String) fatherPerChangeActionRouteCurrents.get(i);
					String routeBaseState = (String) fatherPerChangeActionRouteBaseStates.get(i);
					if (routePolicy != null && routeCurrent != null
							&& routeCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", routePolicy, "state_InProcess"))
							&& fatherPerChangeActionCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", fatherPerChangeActionPolicy, routeBaseState))) {
						_log.trace("Father per ChangeAction owns an In Process Route on current state, automated promotion skipped");
						return;
					}
				}
			}

			// a post processed Change Action only promotes its father when the post process interface is set
			if (isKindOfChangeAction.equalsIgnoreCase("TRUE") && exceptionAttribute != null
					&& exceptionAttribute.equalsIgnoreCase("Postprocess")) {
				// For a Change Action whose completion exception is Postprocess, the method goes
				// on only when the context's custom data ECM_SetPostProcessInterface is "True",
				// case ignored; otherwise it returns before any father is used.
				String strPostProcessInterface = context.getCustomData("ECM_SetPostProcessInterface");
				if (strPostProcessInterface == null || !strPostProcessInterface.equalsIgnoreCase("True")) {
					return;
				}
			}

			// Neither father found: nothing to promote.
			if ((fatherPerBreakDownId == null || fatherPerBreakDownId.isEmpty()) && (fatherPerChangeActionId == null || fatherPerChangeActionId.isEmpty())) {
				return;
			}

			String fatherId;
			String fatherCurrent;
			String fatherPolicy;
			String fatherType;
			String fatherName;
			String fatherRevision;
			String fatherDescription;
			// The father through the Change Action relationship wins when both are present; the
			// breakdown father is used only otherwise.
			if (fatherPerChangeActionId != null && !fatherPerChangeActionId.isEmpty()) {
				fatherId = fatherPerChangeActionId;
				fatherCurrent = fatherPerChangeActionCurrent;
				fatherPolicy = fatherPerChangeActionPolicy;
				fatherType = fatherPerChangeActionType;
				fatherName = fatherPerChangeActionName;
				fatherRevision = fatherPerChangeActionRevision;
				fatherDescription = fatherPerChangeActionDescription;
			} else {
				fatherId = fatherPerBreakDownId;
				fatherCurrent = fatherPerBreakDownCurrent;
				fatherPolicy = fatherPerBreakDownPolicy;
				fatherType = fatherPerBreakDownType;
				fatherName = fatherPerBreakDownName;
				fatherRevision = fatherPerBreakDownRevision;
				fatherDescription = fatherPerBreakDownDescription;
			}
			_log.trace("fatherId is {}", fatherId);
			_log.trace("fatherCurrent is {}", fatherCurrent);
			_log.trace("fatherPolicy is {}", fatherPolicy);
			_log.trace("fatherType is {}", fatherType);
			_log.trace("fatherName is {}", fatherName);
			_log.trace("fatherRevision is {}", fatherRevision);
			_log.trace("fatherDescription is {}", fatherDescription);

			// A father under the Cancelled policy is never promoted.
			if (fatherPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))) {
				return;
			}

			StringList listGovernedSelectables = new StringList();
			listGovernedSelectables.add(strKey_attrCompletionException);
			listGovernedSelectables.add("physicalid");
			listGovernedSelectables.add("policy");
			listGovernedSelectables.add("current");
			// The father's governed changes: objects linked from it by the Change Action or Change
			// Order relationship, one level deep.
			String strRelPattern = PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + ","
					+ PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);
			ExpandParams params = ExpandParams.getParams();
			params.setRelPattern(strRelPattern);
			params.setTypePattern("*");
			params.setBusSelects(listGovernedSelectables);
			params.setRelSelects(new StringList());
			params.setGetTo(false);
			params.setGetFrom(true);
			params.setRecurse((short) 1);
			params.setObjWhere("");
			params.setRelWhere("");
			params.setLimit((short) 0);
			params.setCheckHidden(false);
			params.setPreventDuplicates(true);
			params.setPageSize((short) 1024);
			params.setDerivedTypes(true);

			// Two flags summarise the governed changes: approvedChange if any counted change is at
			// or past Approved, pendingChange if any is before it.
			boolean pendingChange = false;
			boolean approvedChange = false;
			ExpansionIterator itrGovernedChange = null;
			try {
				itrGovernedChange = new BusinessObject(fatherId).getExpansionIterator(context, params);
				while (itrGovernedChange != null && itrGovernedChange.hasNext()) {
					BusinessObjectWithSelect busGovernedChange = ((RelationshipWithSelect) itrGovernedChange.next()).getTarget();
					String governedChangePhysicalid = busGovernedChange.getSelectData("physicalid");
					_log.trace("governedChangePhysicalid is {}", governedChangePhysicalid);
					String governedChangePolicy = busGovernedChange.getSelectData("policy");
					_log.trace("governedChangePolicy is {}", governedChangePolicy);
					String governedChangeCurrent = busGovernedChange.getSelectData("current");
					_log.trace("governedChangeCurrent is {}", governedChangeCurrent);
					String governedChangeException = busGovernedChange.getSelectData(strKey_attrCompletionException);
					_log.trace("governedChangeExceptionAttribute is {}", governedChangeException);
					// Changes under the Cancelled policy, and any change whose completion
					// exception is Postprocess, are left out of both flags; && binds tighter than
					// ||, so a Postprocess change is skipped whatever its policy.
					if (governedChangePolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))
							|| governedChangeException != null && governedChangeException.equalsIgnoreCase("Postprocess")) {
						continue;
					}
					MaturityGraph governedChangeGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, governedChangePolicy);
					String governedChangeStateApproved = PropertyUtil.getSchemaProperty(context, "policy", governedChangePolicy, "state_Approved");
					_log.trace("governedChangeStateApproved is {}", governedChangeStateApproved);
					int indexForCurrent = governedChangeGraph.getStateIndexOnPolicy(context, governedChangeCurrent);
					_log.trace("indexForCurrent is {}", indexForCurrent);
					int indexForApproved = governedChangeGraph.getStateIndexOnPolicy(context, governedChangeStateApproved);
					_log.trace("indexForApproved is {}", indexForApproved);
					// Example: Approved index 3. Governed changes at 3 and 4 set only
					// approvedChange; a third at index 2 also sets pendingChange.
					if (indexForCurrent >= indexForApproved) {
						approvedChange = true;
					} else {
						pendingChange = true;
					}
				}
			} finally {
				if (itrGovernedChange != null) {
					itrGovernedChange.close();
				}
			}
			_log.trace("pendingChange : {}", pendingChange);
			_log.trace("approvedChange : {}", approvedChange);

			// Promotion needs at least one counted change approved and none pending, so a father
			// whose governed changes are all cancelled or Postprocess is not promoted. This object
			// is itself one of the governed changes, so it must already be at or past Approved, or
			// be skipped, for the father to move.
			if (approvedChange && !pendingChange) {
				MaturityGraph fatherGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, fatherPolicy);
				// The target is the father's state_InApproval state, with one promote per
				// transition on the shortest path from its current state.
				String governingChangeStateInApproval = PropertyUtil.getSchemaProperty(context, "policy", fatherPolicy, "state_InApproval");
				_log.trace("governingChangeStateInApproval is {}", governingChangeStateInApproval);
				List<MaturityTransition> listMaturityTransitions = fatherGraph.shortestPathFromToAvoidingInputs(fatherCurrent, governingChangeStateInApproval, new ArrayList<>());
				BusinessObject busFather = new BusinessObject(fatherId);
				for (MaturityTransition maturityTransition : listMaturityTransitions) {
					if (maturityTransition.getName().equals(ECMMaturityGraphServices.defaultTransitionName)) {
						LifeCycleUtil.checksToPromoteObject(context, new DomainObject(busFather));
						busFather.promote(context);
					} else {
						// reset all signatures
						MqlUtil.mqlCommand(context, "unsign businessobject $1 signature $2", new String[]{fatherId, "all"});
						// approve the signature of the transition
						MqlUtil.mqlCommand(context, "approve businessobject $1 signature $2", new String[]{fatherId, maturityTransition.getName()});
						// After the signature is approved, the explicit promote is skipped when
						// the transition's origin state has autopromote set.
						if (!maturityTransition.getOrigin().getAutopromote()) {
							LifeCycleUtil.checksToPromoteObject(context, new DomainObject(busFather));
							busFather.promote(context);
						}
					}
				}
			}
		} finally {
			ContextUtil.popContext(context);
		}
	}


	/**
	 * Returns the message of the given key, with type, name, revision, synopsis and the localized
	 * state names of the policy of the change object.
	 * @param context
	 * @param strChangeId
	 * @param strResourceFile
	 * @param strKey
	 * @return the formatted message
	 * @throws Exception
	 */
	public static String getFormattedNoticeFromChangeObjectId(Context context, String strChangeId, String strResourceFile, String strKey)
			throws Exception {
		_log.trace("Starting getFormattedNoticeFromObjectId with input : {}, {}, {}", strChangeId, strResourceFile, strKey);
		// Builds a notice with 19 keys: type, name, revision, three synopsis keys, and thirteen
		// state labels of the object's policy.
		BusinessObject busChange = new BusinessObject(strChangeId);
		String strKey_typeKindOfChangeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
		String strKey_typeKindOfChangeOrder = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
		String strKey_typeKindOfChangeRequest = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]";
		String strKey_typeKindOfChangeAnalysis = "type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(context) + "]";
		String strKey_typeKindOfIssue = "type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]";

		StringList listSelectables = new StringList();
		listSelectables.add("type");
		listSelectables.add("attribute[Title]");
		listSelectables.add("attribute[Synopsis]");
		listSelectables.add("name");
		listSelectables.add("revision");
		listSelectables.add("policy");
		listSelectables.add(strKey_typeKindOfChangeAction);
		listSelectables.add(strKey_typeKindOfChangeOrder);
		listSelectables.add(strKey_typeKindOfChangeRequest);
		listSelectables.add(strKey_typeKindOfChangeAnalysis);
		listSelectables.add(strKey_typeKindOfIssue);

		// An object that does not exist gives "Denied" for the first twelve keys only; the other
		// seven keys are not passed in that case.
		if (!busChange.exists(context)) {
			return MessageUtil.getMessage(context, strChangeId, strKey,
					new String[]{"type", "name", "revision", "attribute[Synopsis]", "synopsis", "title", "Prepare",
							"In Work", "In Approval", "Approved", "Complete", "Implemented"},
					new String[]{"Denied", "Denied", "Denied", "Denied", "Denied", "Denied", "Denied", "Denied",
							"Denied", "Denied", "Denied", "Denied"}, null, context.getLocale(), strResourceFile);
		}

		BusinessObjectWithSelect busSelect = busChange.select(context, listSelectables);
		String type = busSelect.getSelectData("type");
		_log.trace("type : {}", type);
		String name = busSelect.getSelectData("name");
		_log.trace("name : {}", name);
		String rev = busSelect.getSelectData("revision");
		_log.trace("revision : {}", rev);
		String policy = busSelect.getSelectData("policy");
		_log.trace("policy : {}", policy);
		String title = busSelect.getSelectData("attribute[Title]");
		_log.trace("title : {}", title);
		String synopsis = busSelect.getSelectData("attribute[Synopsis]");
		_log.trace("synopsis : {}", synopsis);
		String kindOfCA = busSelect.getSelectData(strKey_typeKindOfChangeAction);
		_log.trace("kindOfCA : {}", kindOfCA);
		String kindOfCO = busSelect.getSelectData(strKey_typeKindOfChangeOrder);
		_log.trace("kindOfCO : {}", kindOfCO);
		String kindOfCR = busSelect.getSelectData(strKey_typeKindOfChangeRequest);
		_log.trace("kindOfCR : {}", kindOfCR);
		String kindOfCHA = busSelect.getSelectData(strKey_typeKindOfChangeAnalysis);
		_log.trace("kindOfCHA : {}", kindOfCHA);
		String kindOfIssue = busSelect.getSelectData(strKey_typeKindOfIssue);
		_log.trace("kindOfIssue : {}", kindOfIssue);

		// Every value starts as "Denied" and stays so when its source is missing or is the
		// "#DENIED!" marker.
		String valType = "Denied";
		String valName = "Denied";
		String valRev = "Denied";
		String valSynopsis = "Denied";
		String prepareState = "Denied";
		String inWorkState = "Denied";
		String inApprovalState = "Denied";
		String approvedState = "Denied";
		String completeState = "Denied";
		String implementedState = "Denied";
		String createState = "Denied";
		String assignState = "Denied";
		String activeState = "Denied";
		String reviewState = "Denied";
		String closedState = "Denied";
		String releasedState = "Denied";
		String privateState = "Denied";

		if (type != null && !"#DENIED!".equals(type)) {
			String localizedType = EnoviaResourceBundle.getTypeI18NString(context, type, context.getSession().getLanguage());
			if (localizedType != null && !localizedType.isEmpty() && !localizedType.contains("emxFramework")) {
				valType = localizedType;
			} else {
				valType = type;
			}
		}
		if (name != null && !"#DENIED!".equals(name)) {
			valName = name;
		}
		if (rev != null && !"#DENIED!".equals(rev)) {
			valRev = rev;
		}
		// A non-empty title decides alone: if it is the marker, the synopsis stays "Denied" and
		// the Synopsis attribute is not tried. The attribute is used only when the title is null
		// or empty.
		if (title != null && !title.isEmpty()) {
			if (!"#DENIED!".equals(title)) {
				valSynopsis = title;
			}
		} else if (synopsis != null && !synopsis.isEmpty() && !"#DENIED!".equals(synopsis)) {
			valSynopsis = synopsis;
		}
		// A change under the Cancelled policy is relabelled by its kind, tested in order Change
		// Action, Change Order, Change Request, change analysis, Issue, so the state labels come
		// from that kind's policy. A Cancelled object of none of these kinds keeps "Cancelled" as
		// its policy.
		if (policy != null && !"#DENIED!".equals(policy)) {
			// a cancelled change uses the state names of the policy of its kind
			if ("Cancelled".equals(policy)) {
				if (kindOfCA.equals("TRUE")) {
					policy = "Change Action";
				} else if (kindOfCO.equals("TRUE")) {
					policy = "Fast track Change";
				} else if (kindOfCR.equals("TRUE")) {
					policy = "Request For Change";
				} else if (kindOfCHA.equals("TRUE")) {
					policy = "Change Analysis";
				} else if (kindOfIssue.equals("TRUE")) {
					policy = "Issue";
				}
			}
			// Example: policy "Change Action" gives the prefix "emxFramework.State.Change_Action",
			// and the In Work label key "emxFramework.State.Change_Action.In_Work".
			String strStatePrefix = "emxFramework.State." + policy.replaceAll(" ", "_");
			// All thirteen labels are looked up for any policy, so each key in the template can be
			// filled whichever policy the object has.
			prepareState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".Prepare");
			_log.trace("prepareState : {}", prepareState);
			inWorkState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".In_Work");
			_log.trace("inWorkState : {}", inWorkState);
			inApprovalState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".In_Approval");
			_log.trace("inApprovalState : {}", inApprovalState);
			approvedState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".Approved");
			_log.trace("approvedState : {}", approvedState);
			completeState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".Complete");
			_log.trace("completeState : {}", completeState);
			implementedState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".Implemented");
			_log.trace("implementedState : {}", implementedState);
			createState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".Create");
			_log.trace("createState : {}", createState);
			assignState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".Assign");
			_log.trace("assignState : {}", assignState);
			activeState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".Active");
			_log.trace("activeState : {}", activeState);
			reviewState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".Review");
			_log.trace("reviewState : {}", reviewState);
			closedState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".Closed");
			_log.trace("closedState : {}", closedState);
			privateState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".PRIVATE");
			_log.trace("privateState : {}", privateState);
			releasedState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), strStatePrefix + ".RELEASED");
			_log.trace("releasedState : {}", releasedState);
		}
		// The one synopsis value fills attribute[Synopsis], synopsis and title alike, so a
		// template may use any of the three.
		return MessageUtil.getMessage(context, strChangeId, strKey,
				new String[]{"type", "name", "revision", "attribute[Synopsis]", "synopsis", "title", "Prepare",
						"In Work", "In Approval", "Approved", "Complete", "Implemented", "Create", "Assign", "Active", "Review",
						"Closed", "PRIVATE", "RELEASED"},
				new String[]{valType, valName, valRev, valSynopsis, valSynopsis, valSynopsis, prepareState, inWorkState, inApprovalState,
						approvedState, completeState, implementedState, createState, assignState, activeState, reviewState, closedState,
						privateState, releasedState},
				null, context.getLocale(), strResourceFile);
	}
	

	/**
	 * <p>
	 * This method returns message based on resourceFile, key and the
	 * data of the relationship and of its from and to objects
	 * </p>
	 * 
	 * @param context
	 * @param id - Relationship Id
	 * @param resourceFile
	 * @param key
	 * 
	 * @return String:Formatted message after replacing the Key-Value Pairs.
	 * @throws Exception
	 */

	public static String getFormattedNoticeFromRelId(Context context, 
			String id, String resourceFile, String key) throws Exception
	{
		_log.trace("Starting getFormattedNoticeFromRelId with input : {}, {}, {}", id, resourceFile, key);
		boolean isAllowed = true;
		String strNotice = "";
		String type = "";
		String name = "";
		String fromType = "";
		String fromName = "";
		String fromRev = "";
		String toType = "";
		String toName = "";
		String toRev = "";
		// Eight fixed keys: the relationship's type and name, then type, name and revision of its
		// from object and of its to object.
		String[] Keys = new String[8];
		String[] Values = new String[8];
		if (isAllowed) {

			// As for objects, only ids in which the physical id or M1 id pattern is found are
			// read; all other strings get "External" values.
			if (ResourceHandler.PATTERN_PID.matcher(id).find()
					|| ResourceHandler.PATTERN_M1ID.matcher(id).find()) {

				StringList slSelectables = new StringList();
				String selectType = "type";
				String selectName = "name";
				String selectInstanceVName = "attribute[PLMInstance.V_Name]";
				String selectInstanceExternalID = "attribute[PLMInstance.PLM_ExternalID]";
				String selectFromType = "from.type";
				String selectFromName = "from.name";
				String selectFromRevision = "from.revision";
				String selectFromTitle = "from.title";
				String selectFromAttrTitle = "from.attribute[Title]";
				String selectFromAttrVName = "from.attribute[PLMEntity.V_Name]";
				String selectFromAttrExternalId = "from.attribute[PLMEntity.PLM_ExternalID]";
				String selectToType = "to.type";
				String selectToName = "to.name";
				String selectToRevision = "to.revision";
				String selectToTitle = "to.title";
				String selectToAttrTitle = "to.attribute[Title]";
				String selectToAttrVName = "to.attribute[PLMEntity.V_Name]";
				String selectToAttrExternalId = "to.attribute[PLMEntity.PLM_ExternalID]";

				slSelectables.add(selectType);
				slSelectables.add(selectName);
				slSelectables.add(selectInstanceVName);
				slSelectables.add(selectInstanceExternalID);
				slSelectables.add(selectFromType);
				slSelectables.add(selectFromName);
				slSelectables.add(selectFromRevision);
				slSelectables.add(selectFromTitle);
				slSelectables.add(selectFromAttrTitle);
				slSelectables.add(selectFromAttrVName);
				slSelectables.add(selectFromAttrExternalId);
				slSelectables.add(selectToType);
				slSelectables.add(selectToName);
				slSelectables.add(selectToRevision);
				slSelectables.add(selectToTitle);
				slSelectables.add(selectToAttrTitle);
				slSelectables.add(selectToAttrVName);
				slSelectables.add(selectToAttrExternalId);
				
				// One call reads the relationship and both of its end objects through from. and
				// to. selectables.
				RelationshipWithSelectList rwsl = Relationship.getSelectRelationshipData(context, 
						new String [] {id},
						slSelectables);
				// An empty result or a null first entry means the relationship could not be read,
				// and every key gets "Denied".
				if(rwsl.isEmpty() || rwsl.get(0) == null){//invalid relationship.
					return MessageUtil.getMessage(context, id, key,
							new String[]{"type", "name", "fromType", "fromName", "fromRevision", "toType", "toName", "toRevision"},
							new String[]{"Denied", "Denied", "Denied", "Denied", "Denied", "Denied", "Denied", "Denied"},
							null, context.getLocale(), resourceFile);
				}	
				RelationshipWithSelect busSelect = (RelationshipWithSelect) rwsl.get(0);
			
				type = busSelect.getSelectData(selectType);
				name = busSelect.getSelectData(selectName);
				String instanceVName = busSelect.getSelectData(selectInstanceVName);
				String instanceExternalID = busSelect.getSelectData(selectInstanceExternalID);
				fromType = busSelect.getSelectData(selectFromType);
				fromName = busSelect.getSelectData(selectFromName);
				fromRev = busSelect.getSelectData(selectFromRevision);
				String fromTitle = busSelect.getSelectData(selectFromTitle);
				String fromAttrTitle = busSelect.getSelectData(selectFromAttrTitle);
				String fromAttrVName = busSelect.getSelectData(selectFromAttrVName);
				String fromAttrExternalId = busSelect.getSelectData(selectFromAttrExternalId);
				toType = busSelect.getSelectData(selectToType);
				toName = busSelect.getSelectData(selectToName);
				toRev = busSelect.getSelectData(selectToRevision);
				String toTitle = busSelect.getSelectData(selectToTitle);
				String toAttrTitle = busSelect.getSelectData(selectToAttrTitle);
				String toAttrVName = busSelect.getSelectData(selectToAttrVName);
				String toAttrExternalId = busSelect.getSelectData(selectToAttrExternalId);
				

				String valType = "Denied";
				String valName = "Denied";
				String valFromType = "Denied";
				String valFromName = "Denied";
				String valFromRev = "Denied";
				String valToType = "Denied";
				String valToName = "Denied";
				String valToRev = "Denied";
				
				// Relationship and end types are localized the same way as object types: the
				// internal name is kept when the lookup is null, empty or contains "emxFramework".
				if (type != null && !"#DENIED!".equals(type)) {
					String localizedType = EnoviaResourceBundle.getTypeI18NString(context, type, context.getSession().getLanguage());
					if(localizedType != null && !localizedType.isEmpty() && !localizedType.contains("emxFramework")) {
						valType = localizedType;
					}else {
						valType = type;
					}
				}
				// Relationship name order: instance V_Name, then instance PLM_ExternalID, then
				// name; each candidate is taken when non-null and not the marker.
				if(instanceVName != null && !"#DENIED!".equals(instanceVName)) {
					valName = instanceVName;
				}else if (instanceExternalID != null && !"#DENIED!".equals(instanceExternalID)) {
					valName = instanceExternalID;
				}else if(name != null && !"#DENIED!".equals(name)){
					valName = name;
				}
				if (fromType != null && !"#DENIED!".equals(fromType)){
					String localizedType = EnoviaResourceBundle.getTypeI18NString(context, fromType, context.getSession().getLanguage());
					if(localizedType != null && !localizedType.isEmpty() && !localizedType.contains("emxFramework")) {
						valFromType = localizedType;
					}else {
						valFromType = fromType;
					}
				}
				if(toType != null && !"#DENIED!".equals(toType)) {
					String localizedType = EnoviaResourceBundle.getTypeI18NString(context, toType, context.getSession().getLanguage());
					if(localizedType != null && !localizedType.isEmpty() && !localizedType.contains("emxFramework")) {
						valToType = localizedType;
					}else {
						valToType = toType;
					}
				}
				// From and to names use the same five-step fallback as object notices: title,
				// Title attribute, V_Name, PLM_ExternalID, then name.
				if (fromTitle != null && !fromTitle.isEmpty() && !"#DENIED!".equals(fromTitle)) {
					valFromName = fromTitle;
				}else if(fromAttrTitle!=null && !fromAttrTitle.isEmpty() && !"#DENIED!".equals(fromAttrTitle)){
					valFromName = fromAttrTitle;
				}else if(fromAttrVName!=null && !fromAttrVName.isEmpty() && !"#DENIED!".equals(fromAttrVName)){
					valFromName = fromAttrVName;
				}else if(fromAttrExternalId!=null && !fromAttrExternalId.isEmpty() && !"#DENIED!".equals(fromAttrExternalId)){
					valFromName = fromAttrExternalId;
				}else if(fromName!=null && !fromName.isEmpty() && !"#DENIED!".equals(fromName)){
					valFromName = fromName;
				}
				if (toTitle != null && !toTitle.isEmpty() && !"#DENIED!".equals(toTitle)) {
					valToName = toTitle;
				}else if(toAttrTitle != null && !toAttrTitle.isEmpty() && !"#DENIED!".equals(toAttrTitle)){
					valToName = toAttrTitle;
				}else if(toAttrVName != null && !toAttrVName.isEmpty() && !"#DENIED!".equals(toAttrVName)){
					valToName = toAttrVName;
				}else if(toAttrExternalId != null && !toAttrExternalId.isEmpty() && !"#DENIED!".equals(toAttrExternalId)){
					valToName = toAttrExternalId;
				}else if(toName!=null && !toName.isEmpty() && !"#DENIED!".equals(toName)){
					valToName = toName;
				}
				if (fromRev != null && !"#DENIED!".equals(fromRev))
					valFromRev = fromRev;
				if (toRev != null && !"#DENIED!".equals(toRev))
					valToRev = toRev;
				
				Keys[0] = "type";
				Keys[1] = "name";
				Keys[2] = "fromType";
				Keys[3] = "fromName";
				Keys[4] = "fromRevision";
				Keys[5] = "toType";
				Keys[6] = "toName";
				Keys[7] = "toRevision";

				Values[0] = valType;
				Values[1] = valName;
				Values[2] = valFromType;
				Values[3] = valFromName;
				Values[4] = valFromRev;
				Values[5] = valToType;
				Values[6] = valToName;
				Values[7] = valToRev;
				
				// Unlike the object notice, no id is passed to MessageUtil here.
				strNotice = MessageUtil.getMessage(context, null, key, Keys, Values,
						null, context.getLocale(), resourceFile);
			}
			else { // not a physical or M1 id
				// In this case the from and to fields all receive "External" too, like type and
				// name.
				String typeT = "External";
				String typeF = "External";
				String typeFrom = "External";
				String typeTo = "External";
				
				strNotice = MessageUtil.getMessage(context, null, key,
						new String[]{"type", "name", "fromType", "fromName", "fromRevision", "toType", "toName", "toRevision"},
						new String[]{typeT, typeF, typeFrom, typeFrom, typeFrom, typeTo, typeTo, typeTo},
						null, context.getLocale(), resourceFile);
				}
			}

		_log.trace("ret : {}",strNotice);
		return strNotice;
	}
	
	
	/**
	 * Return the comment of the latest ownership transfer.
	 */
	public String getTransferComments(Context context, String strChangeId) throws Exception {
		// Returns the comment of the history entry with the latest timestamp among those returned
		// by ActivityApiService, or an empty string when there are none.
		_log.trace(" Enter getTransferComments {}",strChangeId);
		String strAccessUser = "";
		String transferComments = "";
		ArrayList histories = ActivityApiService
				.getTransferAndChangeHistories(context, strChangeId);
		Date dt = null, dtOld = null;
		String strOld = "";

		for (int i = 0; i < histories.size(); i++) {
			ActivityApiService.transferHistoryParts transferHistory = new ActivityApiService.transferHistoryParts();
			transferHistory = (ActivityApiService.transferHistoryParts) histories.get(i);
			strAccessUser = transferHistory.transferHistory.timeGeneric;
			// Each timestamp is parsed with the pattern yyyy/MM/dd@HH:mm:ss:zzz; a timestamp in
			// another form makes parse throw and the whole call fails.
			SimpleDateFormat fm = new SimpleDateFormat("yyyy/MM/dd"+"@"+"HH:mm:ss:zzz");
			dt = fm.parse(strAccessUser);

			_log.trace("  transferComment in transferHistory  {} ",transferHistory.transferComment);

			// The first entry seeds the current best; later entries replace it only when strictly
			// later, so of two equal timestamps the first in the list keeps its comment. Example:
			// 10:00, then 12:00, then 11:00 give the 12:00 comment.
			if (strOld.isEmpty()) {
				strOld = strAccessUser;
				transferComments = transferHistory.transferComment;
			} else {
				dtOld = fm.parse(strOld);
				if (dtOld.compareTo(dt) < 0) {
					transferComments = transferHistory.transferComment;
					strOld = strAccessUser;
				}
			}
		}
		

		_log.trace("exit getTransferComments {}",transferComments);
		return transferComments;
	}
	

	/**
	 * This API  send notification to on ownership change to all users from list
	 *  <ul>
	 * <li>Finds list of change object subscribers</li>
	 * <li>Add subscribers to emailto list</li>
	 * <li>Find Owner of change object</li>
	 * <li>Add owner to email to list</li>
	 * <li>Send notification to users in emailTo list</li>
	 * </ul>
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void sendownershipChangeNotification(Context context, String args [ ]) throws Exception
	{
		
		// args[0] must hold the change id; an empty array throws before anything is read or sent.
		_log.trace("Starting sendownershipChangeNotification with input : {} ", args[0]);
		String strChangeId = args [0];
		String transferComments = getTransferComments(context, strChangeId);
			
		StringList toList = new StringList();
		// Subscribers of the owner-changed event come back as strings that may carry extra text
		// after a "|".
		StringList chgSubscribers = SubscriptionUtil.getSubscribersList(context,strChangeId,"APPObjectOwnerChangedEvent",true);
		_log.trace("chgSubscribers is {}",chgSubscribers.toString());
		
		for (Iterator<String> i = chgSubscribers.iterator(); i.hasNext( ); ) {
			 String strSubscriber = i.next( );
		     String chgSubscriberName = null;
		     
		     // Only the part before the first "|" is kept as the user name. Example: "user1|x"
		     // gives "user1"; a string without "|" is used whole.
		     if (strSubscriber.indexOf("|") != -1) {
		     chgSubscriberName = strSubscriber.substring(0,strSubscriber.indexOf("|"));
		     }
		     else chgSubscriberName = strSubscriber;
		     _log.trace("chgSubscriberName : {}",chgSubscriberName);
		     
		     // Empty names and duplicates are dropped, keeping first-seen order.
		     if (chgSubscriberName != null && !chgSubscriberName.isEmpty() && !toList.contains(chgSubscriberName)) {
		    	 toList.add(chgSubscriberName);
		     }
		 }     
		
		String strChangeActionType = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeAction(context)+"]";
		String strChangeOrderType = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeOrder(context)+"]";
		String strChangeRequestType = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"]";
		
		StringList listSelectables = new StringList();
		listSelectables.add("owner");
		listSelectables.add(strChangeActionType);
		listSelectables.add(strChangeOrderType);
		listSelectables.add(strChangeRequestType);
		
		String ownerName = "";
		BusinessObject busChange = new BusinessObject(strChangeId);
		BusinessObjectWithSelect idCard = (BusinessObjectWithSelect) busChange.select(context, listSelectables);
		ownerName = idCard.getSelectData("owner");
		_log.trace("owner is {}",ownerName);
		// The owner is added last unless already subscribed, so it appears once.
		if (ownerName != null && !ownerName.isEmpty()  && !toList.contains(ownerName))
		 toList.add(ownerName);
		_log.trace("toList is {}",toList.toString());

		String strChangeActionTypeResult  = idCard.getSelectData(strChangeActionType);
		String strChangeOrderTypeResult  = idCard.getSelectData(strChangeOrderType);
		String strChangeRequestTypeResult  = idCard.getSelectData(strChangeRequestType);
	
		// Kinds are tested in order Change Action, Change Order, Change Request; an object of none
		// of these kinds gets no notification here.
		if(strChangeActionTypeResult != null && strChangeActionTypeResult.equalsIgnoreCase("TRUE")){
		// Send the transfer ownership notification of the Change Action
		ChangeAction3DNotificationServices.sendCATransferOwnershipNotification(context, busChange, toList, transferComments);
		}else if (strChangeOrderTypeResult != null && strChangeOrderTypeResult.equalsIgnoreCase("TRUE")){
		// Send the transfer ownership notification of the Change Order
		ChangeOrder3DNotificationServices.sendCOTransferOwnershipNotification(context, busChange, toList, transferComments);
		}else if(strChangeRequestTypeResult != null && strChangeRequestTypeResult.equalsIgnoreCase("TRUE")){
		// Send the transfer ownership notification of the Change Request
		ChangeRequest3DNotificationServices.sendCRTransferOwnershipNotification(context, busChange, toList, transferComments);
		}
		
		 // When the deprecated-notification setting is on, the legacy mail goes out as well; it
		 // reads the history and the subscribers again on its own.
		 if (PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context)) {
			 sendDeprecatedOwnershipMail(context,strChangeId);
		 }
	}
	
	
	@Deprecated
	private void sendDeprecatedOwnershipMail(Context context, String strChangeId) throws Exception	{
		// Legacy mail path with the same recipients as the main method; the subject and body come
		// from the EnterpriseChangeMgt ownership keys.
		String resourceFile = "emxEnterpriseChangeMgtStringResource";
		String dSubject = "EnterpriseChangeMgt.Message.Subject.ChangeChangeOwner";
		String dBody = "EnterpriseChangeMgt.Message.Body.ChangeChangeOwner";
		String strSubject = "";
		String strMessage = "";
		String transferComments = getTransferComments(context, strChangeId);
			
		StringList toList = new StringList();
		StringList ccList = new StringList();
		StringList bccList = new StringList();
		StringList chgSubscribers = SubscriptionUtil.getSubscribersList(context,strChangeId,"APPObjectOwnerChangedEvent",true);
		_log.trace("chgSubscribers is {}",chgSubscribers.toString());
		
		for (Iterator<String> i = chgSubscribers.iterator(); i.hasNext( ); ) {
			 String strSubscriber = i.next( );
		     String chgSubscriberName = null;
		     
		     if (strSubscriber.indexOf("|") != -1) {
		     chgSubscriberName = strSubscriber.substring(0,strSubscriber.indexOf("|"));
		     }
		     else chgSubscriberName = strSubscriber;
		     _log.trace("chgSubscriberName : {}",chgSubscriberName);
		     
		     if (chgSubscriberName != null && !chgSubscriberName.isEmpty() && !toList.contains(chgSubscriberName)) {
		    	 toList.add(chgSubscriberName);
		     }
		 }     
		
		StringList listSelectables = new StringList();
		listSelectables.add("description");
		listSelectables.add("owner");
		
		String ownerName = "";
		String description = "";
		BusinessObject busChange = new BusinessObject(strChangeId);
		BusinessObjectWithSelect idCard = (BusinessObjectWithSelect) busChange.select(context, listSelectables);
		ownerName = idCard.getSelectData("owner");
		_log.trace("owner is {}",ownerName);
		description = idCard.getSelectData("description");
		_log.trace("description is {}",description);
		if (ownerName != null && !ownerName.isEmpty()  && !toList.contains(ownerName))
		 toList.add(ownerName);
		_log.trace("toList is {}",toList.toString());
		// The subject uses only the type, name and revision keys of the notice builder.
		strSubject =  getFormattedNoticeFromObjectId(context, strChangeId, resourceFile, dSubject);
		_log.trace("subject is {}",strSubject);

		// Three extra pairs for the body template: transferComments, description and owner. With
		// equal list sizes the notice arrays grow to six entries.
		List<String> l = new ArrayList<>();
		l.add("transferComments");
		l.add("description");
		l.add("owner");
		List<String> r = new ArrayList<String>();
		r.add(transferComments);
		r.add(description);
		r.add(ownerName);
		strMessage = getFormattedNoticeFromObjectId(context, strChangeId, resourceFile, dBody, l, r);
		_log.trace("body is {}",strMessage);
		StringList objId = new StringList();
		objId.add(strChangeId);

		// Send Notifications. 
		if (toList!=null && !toList.isEmpty()) {
			// Mail is sent only with at least one recipient; cc and bcc stay empty.
			MailUtil.sendNotification(context, toList, ccList, bccList,
					strSubject, null, null, strMessage, null, null, objId,
					context.getRole(), resourceFile);
		}		
	}


	/**
	 * Returns the double value of a kernel well formated numerical  (21,23=> 21.23
	 *
	 * @param matrix.db.Context
	 * @param value, numerical value to be transformed
	 * @return double value
	 *
	 */
	public static double getDoubleFromKernelString(matrix.db.Context aPContext, String value) throws Exception {
		/**
		 * We need to determine which symbol is set in order to
		 * transform it into an understable String
		 */
		String toDecode    = Environment.getValue(aPContext, "MX_DECIMAL_SYMBOL");

		// The decimal symbol comes from the MX_DECIMAL_SYMBOL environment value of the context and
		// is passed to the parsing overload.
		return getDoubleFromKernelString(toDecode, value);
	}

	/**
	 * Parses value using the first character of symbol as the decimal separator. A null or empty
	 * value gives 0.0; symbol must be non-null with at least one character.
	 */
	public static double getDoubleFromKernelString(String symbol, String value) throws Exception {
		double result= 0.0;
		if (value!= null && !value.isEmpty()) {
			// parse with the given decimal separator
			DecimalFormat format = new DecimalFormat();
			DecimalFormatSymbols dfs = format.getDecimalFormatSymbols();

			Character s= new Character(symbol.charAt(0));
			dfs.setDecimalSeparator(s);

			format.setDecimalFormatSymbols(dfs);
			// parse reads from the start and stops at the first character it cannot use, so
			// trailing text is ignored; text that does not begin with a number throws
			// ParseException. Example: symbol "." and value "21.23" give 21.23.
			result= format.parse(value).doubleValue();
		}
		return result;
	}
	

	/**
	 * Notify the owners of the prerequisite changes demoted together with this change, except its owner.
	 */
	public static void sendMailRelatedToPrerequisiteDependencies(Context context, String strChangeId, StringList listRelatedItemIds) throws Exception {

		StringList listSelectables = new StringList();
		String SELECT_PHYSICAL_ID = "physicalid";
		String SELECT_OWNER = "owner";
		String strChangeActionType = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeAction(context)+"]";
		String strChangeOrderType = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeOrder(context)+"]";

		listSelectables.add(SELECT_PHYSICAL_ID);
		listSelectables.add(SELECT_OWNER);
		listSelectables.add(strChangeActionType);
		listSelectables.add(strChangeOrderType);

		BusinessObject busGovernedItem = new BusinessObject(strChangeId);
		// The idCard is then read with select(context, key) for each of the four selectables.
		BusinessObjectWithSelect idCard = (BusinessObjectWithSelect) busGovernedItem.select(context, listSelectables, false);
		String changePid = idCard.select(context, SELECT_PHYSICAL_ID);
		_log.trace("physicalId : {}",changePid);
		String chgOwnerName = idCard.select(context, SELECT_OWNER);
		_log.trace("chgOwner : {}",chgOwnerName);
		String strKindOfChangeAction  = idCard.select(context, strChangeActionType);
		_log.trace("isKindOfCA : {}",strKindOfChangeAction);
		String strKindOfChangeOrder  = idCard.select(context, strChangeOrderType);
		_log.trace("isKindOfCO : {}",strKindOfChangeOrder);

		//build toList
		Set<String> setRecipients = retrieveObjectOwners(context, listRelatedItemIds);
		if (setRecipients.contains(chgOwnerName)) {
		}
		// Recipients are the owners of the related items, deduplicated by the set, minus the
		// change's own owner. Example: items owned by u1, u2 and u1 with change owner u2 leave
		// {u1}.
		setRecipients.remove(chgOwnerName);

		// Only Change Actions and Change Orders send a notification here; for other kinds nothing
		// is sent, though the legacy mail below may still go out.
		if(strKindOfChangeAction != null && strKindOfChangeAction.equalsIgnoreCase("TRUE")){
			ChangeAction3DNotificationServices.sendCAPrerequisiteDependencyDemoteNotification(context, new BusinessObject(strChangeId), new ArrayList<String>(setRecipients));

		}else if(strKindOfChangeOrder != null && strKindOfChangeOrder.equalsIgnoreCase("TRUE")){
			ChangeOrder3DNotificationServices.sendCOPrerequisiteDependencyDemoteNotification(context, new BusinessObject(strChangeId), new ArrayList<String>(setRecipients));

		}
		if (PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context)) {
			sendDeprecatedMailRelatedToPrerequisiteDependencies(context,strChangeId,listRelatedItemIds);
		}
	}

	/**
	 * Same flow as the prerequisite variant, with the co-requisite notifications and legacy mail.
	 */
	public static void sendMailRelatedToCorequisiteDependencies(Context context, String strChangeId, StringList listRelatedItemIds) throws Exception {
		/*
		 * Notify the owners of the co-requisite changes demoted together with this change, except its owner.
		 */
		
		StringList listSelectables = new StringList();
		String SELECT_PHYSICAL_ID = "physicalid";
		String SELECT_OWNER = "owner";
		String strChangeActionType = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeAction(context)+"]";
		String strChangeOrderType = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeOrder(context)+"]";

		listSelectables.add(SELECT_PHYSICAL_ID);
		listSelectables.add(SELECT_OWNER);
		listSelectables.add(strChangeActionType);
		listSelectables.add(strChangeOrderType);

		BusinessObject busGovernedItem = new BusinessObject(strChangeId);
		BusinessObjectWithSelect idCard = (BusinessObjectWithSelect) busGovernedItem.select(context, listSelectables, false);
		String changePid = idCard.select(context, SELECT_PHYSICAL_ID);
		_log.trace("physicalId : {}",changePid);
		String chgOwnerName = idCard.select(context, SELECT_OWNER);
		_log.trace("chgOwner : {}",chgOwnerName);
		String strKindOfChangeAction  = idCard.select(context, strChangeActionType);
		_log.trace("isKindOfCA : {}",strKindOfChangeAction);
		String strKindOfChangeOrder  = idCard.select(context, strChangeOrderType);
		_log.trace("isKindOfCO : {}",strKindOfChangeOrder);
		
		//build toList
		Set<String> setRecipients = retrieveObjectOwners(context, listRelatedItemIds);
		if (setRecipients.contains(chgOwnerName)) {
		}
		// As in the prerequisite variant, the change owner is never among the recipients.
		setRecipients.remove(chgOwnerName);

		if(strKindOfChangeAction != null && strKindOfChangeAction.equalsIgnoreCase("TRUE")){
			ChangeAction3DNotificationServices.sendCACorequisiteDependencyDemoteNotification(context, new BusinessObject(strChangeId), new ArrayList<String>(setRecipients));

		}else if(strKindOfChangeOrder != null && strKindOfChangeOrder.equalsIgnoreCase("TRUE")){
			ChangeOrder3DNotificationServices.sendCOCorequisiteDependencyDemoteNotification(context, new BusinessObject(strChangeId), new ArrayList<String>(setRecipients));

		}
		if (PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context)) {
			sendDeprecatedMailRelatedToCorequisiteDependencies(context,strChangeId,listRelatedItemIds);
		}
	}

	/**
	 * Retrieve the owners of the given objects.
	 * @param context
	 * @param listIds
	 * @return
	 * @throws MatrixException 
	 */
	private static Set<String> retrieveObjectOwners(Context context, StringList listIds) throws MatrixException {
		String selectPhysicalId = "physicalid";
		String selectOwner = "owner";

		StringList listSelectables = new StringList();
		listSelectables.add(selectPhysicalId);
		listSelectables.add(selectOwner);

		// One query covers all ids, and the try-with-resources below closes the iterator on every
		// exit. Owners go into a set, so several items with one owner give one entry.
		QueryParams params = QueryParams.getParams();
		params.setIds(listIds);
		params.setSelectStatements(listSelectables);
		params.setSubstitute(false);

		Set<String> rtnSet = new HashSet<>();

	    try (QueryIterator queryIterator = params.exec(context)){
	    	while(queryIterator.hasNext()) {
	    		BusinessObjectWithSelect busSelect = (BusinessObjectWithSelect)queryIterator.next();
				String elementToQueryPhysicalId = busSelect.getSelectData(selectPhysicalId);
				_log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);
	    		String elementToQueryOwner = busSelect.getSelectData(selectOwner);
				_log.trace("elementToQueryOwner : {}", elementToQueryOwner);
	    		rtnSet.add(elementToQueryOwner);
	    	}
	    }
		return rtnSet;
	}
	
	@Deprecated
	private static void sendDeprecatedMailRelatedToPrerequisiteDependencies(Context context, String strChangeId, StringList listDependencyIds) throws Exception {

		// Legacy mail: the change's type, name, revision, description and, for Change Actions
		// only, synopsis fill both subject and body.
		StringList listSelectables = new StringList();
		String SELECT_PHYSICAL_ID = "physicalid";
		String SELECT_OWNER = "owner";
		String SELECT_TYPE = "type";
		String SELECT_NAME = "name";
		String SELECT_REVISION = "revision";
		String SELECT_DESCRIPTION = "description";
		String strChangeActionType = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeAction(context)+"]";
		String SELECT_ATTRIBUTE_SYNOPSIS = "attribute[Synopsis].value";     

		listSelectables.add(SELECT_PHYSICAL_ID);
		listSelectables.add(SELECT_OWNER);
		listSelectables.add(SELECT_TYPE);
		listSelectables.add(SELECT_NAME);
		listSelectables.add(SELECT_REVISION);
		listSelectables.add(SELECT_DESCRIPTION);
		listSelectables.add(strChangeActionType);
		listSelectables.add(SELECT_ATTRIBUTE_SYNOPSIS);

		BusinessObject busGovernedItem = new BusinessObject(strChangeId);
		BusinessObjectWithSelect idCard = (BusinessObjectWithSelect) busGovernedItem.select(context, listSelectables);
		String changePid = idCard.getSelectData(SELECT_PHYSICAL_ID);
		_log.trace("physicalId : {}",changePid);
		String chgOwnerName = idCard.getSelectData(SELECT_OWNER);
		_log.trace("owner : {}",chgOwnerName);
		String chgType = idCard.getSelectData(SELECT_TYPE);
		_log.trace("type : {}",chgType);
		String chgName = idCard.getSelectData(SELECT_NAME);
		_log.trace("name : {}",chgName);
		String chgRev = idCard.getSelectData(SELECT_REVISION);
		_log.trace("revision : {}",chgRev);
		String chgDesc =  idCard.getSelectData(SELECT_DESCRIPTION);
		_log.trace("description : {}",chgDesc);

		String strKindOfChangeAction  = idCard.getSelectData(strChangeActionType);
		_log.trace("kindOfChangeAction : {}",strKindOfChangeAction);
		String synopsisValue = "";
		// Synopsis stays empty for any kind other than Change Action.
		if(strKindOfChangeAction != null && strKindOfChangeAction.equalsIgnoreCase("TRUE")){

			synopsisValue = idCard.getSelectData(SELECT_ATTRIBUTE_SYNOPSIS);
		}
		_log.trace("synopsis : {}",synopsisValue);
		// The same selectable list is reused for the dependencies, though only physicalid and
		// owner are read from them.
		List<BusinessObjectWithSelect> listBusGovernedItemsNeedingDemotion = BusinessObject.getSelectBusinessObjectData(context, listDependencyIds.toArray( new String[listDependencyIds.size()]), listSelectables);

		//build toList
		StringList toList = new StringList();
		StringList ccList = new StringList();
		StringList bccList = new StringList();

		for (Iterator<BusinessObjectWithSelect> iterator = listBusGovernedItemsNeedingDemotion.iterator(); iterator.hasNext();) {
			BusinessObjectWithSelect busGovernedItem2 = (BusinessObjectWithSelect) iterator.next();
			String elementToQueryPhysicalId = busGovernedItem2.getSelectData(SELECT_PHYSICAL_ID);
			_log.trace("elementToQueryPhysicalId : {}",elementToQueryPhysicalId);
			String elementToQueryOwnerName = busGovernedItem2.getSelectData(SELECT_OWNER);
			_log.trace("elementToQueryOwner : {}",elementToQueryOwnerName);
			// The change owner is excluded and duplicate owners are added once.
			if (!elementToQueryOwnerName.equals(chgOwnerName) && !toList.contains(elementToQueryOwnerName)) {
				// the change owner is not notified
				toList.add(elementToQueryOwnerName);
			}
		}
		if (!toList.isEmpty()) {
			_log.trace("toList : {}",toList);
			//Compose and sent the notification
			StringList listObjectIds = new StringList();
			listObjectIds.add(changePid);

			// Send Notifications. 
			String strSubject = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.Message.Subject.prequiredElementDemoted");
			_log.trace("subject is {}",strSubject);
			String strMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.Message.Description.prequiredElementDemoted");
			_log.trace("message is {}",strMessage);
			if(chgType != null && !chgType.isEmpty()) {
				// Here any non-empty localized type is used; there is no "emxFramework" test as in
				// the notice builders.
				String localizedType = EnoviaResourceBundle.getTypeI18NString(context, chgType, context.getSession().getLanguage());
				if(localizedType != null && !localizedType.isEmpty()) {
					chgType=localizedType;
				}
			}
			_log.trace("type is {}",chgType);
			String[] keys = {"type", "name", "revision", "description", "synopsis"};
			String[] values = { chgType, chgName, chgRev, chgDesc, synopsisValue};
			// The same keys and values are passed for subject and body.
			MailUtil.sendNotification(context, toList, ccList, bccList, strSubject, keys, values, strMessage, keys, values, listObjectIds, context.getRole(), "emxEnterpriseChangeMgtStringResource");
		}
	}
	
	@Deprecated
	private static void sendDeprecatedMailRelatedToCorequisiteDependencies(Context context, String strChangeId, StringList listDependencyIds) throws Exception {
		
		// Same as the prerequisite legacy mail, but with the corequiredElementDemoted subject and
		// description keys.
		StringList listSelectables = new StringList();
		String SELECT_PHYSICAL_ID = "physicalid";
		String SELECT_OWNER = "owner";
		String SELECT_TYPE = "type";
		String SELECT_NAME = "name";
		String SELECT_REVISION = "revision";
		String SELECT_DESCRIPTION = "description";
		String strChangeActionType = "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeAction(context)+"]";
		String SELECT_ATTRIBUTE_SYNOPSIS = "attribute[Synopsis].value";     

		listSelectables.add(SELECT_PHYSICAL_ID);
		listSelectables.add(SELECT_OWNER);
		listSelectables.add(SELECT_TYPE);
		listSelectables.add(SELECT_NAME);
		listSelectables.add(SELECT_REVISION);
		listSelectables.add(SELECT_DESCRIPTION);
		listSelectables.add(strChangeActionType);
		listSelectables.add(SELECT_ATTRIBUTE_SYNOPSIS);
		
		BusinessObject busGovernedItem = new BusinessObject(strChangeId);
		BusinessObjectWithSelect idCard = (BusinessObjectWithSelect) busGovernedItem.select(context, listSelectables);
		String changePid = idCard.getSelectData(SELECT_PHYSICAL_ID);
		_log.trace("physicalId : {}",changePid);
		String chgOwnerName = idCard.getSelectData(SELECT_OWNER);
		_log.trace("owner : {}",chgOwnerName);
		String chgType = idCard.getSelectData(SELECT_TYPE);
		_log.trace("type : {}",chgType);
		String chgName = idCard.getSelectData(SELECT_NAME);
		_log.trace("name : {}",chgName);
		String chgRev = idCard.getSelectData(SELECT_REVISION);
		_log.trace("revision : {}",chgRev);
		String chgDesc =  idCard.getSelectData(SELECT_DESCRIPTION);
		_log.trace("description : {}",chgDesc);

		String strKindOfChangeAction  = idCard.getSelectData(strChangeActionType);
		_log.trace("kindOfChangeAction : {}",strKindOfChangeAction);
		String synopsisValue = "";
		if(strKindOfChangeAction != null && strKindOfChangeAction.equalsIgnoreCase("TRUE")){
			
			synopsisValue = idCard.getSelectData(SELECT_ATTRIBUTE_SYNOPSIS);
		}
		_log.trace("synopsis : {}",synopsisValue);
		List<BusinessObjectWithSelect> listBusGovernedItemsNeedingDemotion = BusinessObject.getSelectBusinessObjectData(context, listDependencyIds.toArray( new String[listDependencyIds.size()]), listSelectables);

		//build toList
		StringList toList = new StringList();
		StringList ccList = new StringList();
		StringList bccList = new StringList();
			
		for (Iterator<BusinessObjectWithSelect> iterator = listBusGovernedItemsNeedingDemotion.iterator(); iterator.hasNext();) {
			BusinessObjectWithSelect busGovernedItem2 = (BusinessObjectWithSelect) iterator.next();
			String elementToQueryPhysicalId = busGovernedItem2.getSelectData(SELECT_PHYSICAL_ID);
			_log.trace("elementToQueryPhysicalId : {}",elementToQueryPhysicalId);
			String elementToQueryOwnerName = busGovernedItem2.getSelectData(SELECT_OWNER);
			_log.trace("elementToQueryOwner : {}",elementToQueryOwnerName);
			// The change owner is excluded and duplicate owners are added once, as in the
			// prerequisite legacy mail.
			if (!elementToQueryOwnerName.equals(chgOwnerName) && !toList.contains(elementToQueryOwnerName)) {
				// the change owner is not notified
				toList.add(elementToQueryOwnerName);
			}
		}
		if (!toList.isEmpty()) {
			_log.trace("toList : {}",toList);
			//Compose and sent the notification
			StringList listObjectIds = new StringList();
			listObjectIds.add(changePid);

			// Send Notifications. 
			String strSubject = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.Message.Subject.corequiredElementDemoted");
			_log.trace("subject is {}",strSubject);
			String strMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.Message.Description.corequiredElementDemoted");
			_log.trace("message is {}",strMessage);
			if(chgType != null && !chgType.isEmpty()) {
				String localizedType = EnoviaResourceBundle.getTypeI18NString(context, chgType, context.getSession().getLanguage());
				if(localizedType != null && !localizedType.isEmpty()) {
					chgType=localizedType;
				}
			}
			_log.trace("type is {}",chgType);
			String[] keys = {"type", "name", "revision", "description", "synopsis"};
			String[] values = { chgType, chgName, chgRev, chgDesc, synopsisValue};
			MailUtil.sendNotification(context, toList, ccList, bccList, strSubject, keys, values, strMessage, keys, values, listObjectIds, context.getRole(), "emxEnterpriseChangeMgtStringResource");
		}
	}

	

	/**
	 * Returns the subscriber names for the given event with the same parsing as the ownership
	 * notification: the text before the first "|", with empty names and duplicates removed.
	 */
	public static StringList getSubscribersList(Context context, String strChangeObjectId, String strEventName) throws Exception {
		_log.trace("Start getSubscribersList");
		_log.trace("changePid : {}",strChangeObjectId);
		_log.trace("eventName : {}",strEventName);
		StringList toList = new StringList();
		StringList chgSubscribers = SubscriptionUtil.getSubscribersList(context,strChangeObjectId, strEventName,true);
		_log.trace("chgSubscribers is {}",chgSubscribers.toString());
		for (Iterator<String> i = chgSubscribers.iterator(); i.hasNext( ); ) {
			String strSubscriber = i.next( );
			String chgSubscriberName = null;
			if (strSubscriber.indexOf("|") != -1) {
				chgSubscriberName = strSubscriber.substring(0,strSubscriber.indexOf("|"));
			}else {
				chgSubscriberName = strSubscriber;
			}
			_log.trace("chgSubscriberName : {}",chgSubscriberName);
			if (chgSubscriberName != null && !chgSubscriberName.isEmpty() && !toList.contains(chgSubscriberName)) {
				toList.add(chgSubscriberName);
			}
		}
		_log.trace("end getSubscribersList");
		return toList;
	}
	
	
	/**
	 * Returns the Inbox Tasks linked to the route by Route Task on the to side, one level, that
	 * are not in their policy's Complete state. completeRoute calls it again after each pass to
	 * see which tasks remain.
	 */
	private static List<BusinessObjectWithSelect> retrieveTasksToAcceptOrAssessOnRoute(Context context, Route route) throws Exception{
		_log.trace("retrieveTasksToAcceptOrAssessOnRoute starts");
		List<BusinessObjectWithSelect> listTasks = new ArrayList<>();

		String routeIdentifier = route.getObjectId();
		_log.trace("routeIdentifier : {}", routeIdentifier);

		StringList listSelectables = new StringList();
		listSelectables.add("physicalid");
		listSelectables.add("current");
		listSelectables.add("policy");
		listSelectables.add("attribute[Route Node ID]");

		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(PLMJUnifiedChangeUtils.getRel_RouteTask(context));
		params.setTypePattern(PLMJUnifiedChangeUtils.getType_InboxTask(context));
		params.setBusSelects(listSelectables);
		params.setRelSelects(new StringList());
		params.setGetTo(true);
		params.setGetFrom(false);
		params.setRecurse((short)1);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short)0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short)1024);
		params.setSubstitute(false);
		params.setDerivedTypes(true);

		BusinessObject objRoute = new BusinessObject(routeIdentifier);
		ExpansionIterator expItr = null;
		try{
			expItr = objRoute.getExpansionIterator(context, params);
			while(expItr != null && expItr.hasNext()) {
				RelationshipWithSelect routeTaskRelSelect = (RelationshipWithSelect) expItr.next();
				BusinessObjectWithSelect busSelect = (BusinessObjectWithSelect)routeTaskRelSelect.getTarget();
				String taskIdentifier = busSelect.getSelectData("physicalid");
				_log.trace("taskId : {}", taskIdentifier);

				String taskCurrent = busSelect.getSelectData("current");
				_log.trace("taskCurrent : {}", taskCurrent);
				String taskPolicy = busSelect.getSelectData("policy");
				_log.trace("taskPolicy : {}", taskPolicy);
				String taskRouteNodeId = busSelect.getSelectData("attribute[Route Node ID]");
				_log.trace("taskRouteNodeId : {}", taskRouteNodeId);

				// Complete is resolved per task policy; tasks in any other state are kept.
				if (taskCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", taskPolicy, "state_Complete"))) {
					continue;
				}
				listTasks.add(busSelect);
			}
		}finally{
			if(expItr != null){
				expItr.close();
			}
		}

		return listTasks;
	}
	
	
	/**
	 * Finds the physical id of the Route Node relationship from the route whose Route Node ID
	 * attribute equals strRouteNodeId. No match returns null, and with several matches the first
	 * value returned is used.
	 */
	private static String retrieveRouteNodeRelationshipFromRouteNodeIDInRoute(Context context, Route route, String strRouteNodeId) throws Exception{
		_log.trace("retrieveRouteNodeRelationshipFromRouteNodeIDInRoute starts");
		// Null or blank ids return null without a query.
		if(strRouteNodeId == null || strRouteNodeId.isBlank()) {
			return null;
		}
		// The id is placed inside single quotes in the where filter of the selectable.
		String strSelectRouteNodRelPID = "from[Route Node|attribute[Route Node ID].value=='"+strRouteNodeId+"'].physicalid";
		
		StringList listSelectables = new StringList();
		listSelectables.add(strSelectRouteNodRelPID);
		
		BusinessObjectWithSelect idCardRoot = route.select(context, listSelectables, false); 
		StringList listNodeRelIds = idCardRoot.getSelectDataList(strSelectRouteNodRelPID);
		_log.trace("routeNodeRelationshipPhysicalid : {}",listNodeRelIds);
		if(listNodeRelIds != null && !listNodeRelIds.isEmpty()) {
			return (String) listNodeRelIds.get(0);
		}
		return null;
	}

	
	public static String getPersonFullName(Context context, String displayname) throws Exception {
		_log.trace("getPersonFullName starts for : {}", displayname);
		// Temp query on the Person type by name, with "-" as the revision argument and at most one
		// result, each field dumped with "#" between.
		String strMQLRequest = "temp query bus $1 $2 $3 limit 1 select $4 $5 $6 dump $7";
        String strMQLResponse = MqlUtil.mqlCommand(context,strMQLRequest,
                                                   new String[] {PropertyUtil.getSchemaProperty(context, "type_Person"),
                                                                 displayname,
                                                                 "-",
                                                                 "name",
                                                                 "attribute[First Name]",
                                                                 "attribute[Last Name]",
                                                                 "#"});

        _log.trace("res : {}",strMQLResponse);
        if (strMQLResponse != null && !strMQLResponse.isEmpty()) {
            // The format from emxFramework.FullName.Format is filled by replacing <First Name>,
            // <Last Name> and <User Name>; a placeholder missing from the format is not used.
            String strFullNameFormat = EnoviaResourceBundle.getProperty(context,"emxFramework.FullName.Format");

            // Fields 1, 4 and 5 of the '#'-split response are used. The -1 limit keeps empty
            // trailing names, so those fields are there even when a name is empty.
            String[] strResponseParts = strMQLResponse.split("#", -1);
            
            // Example: response "Person#u1#-#u1#Fn#Ln" splits into six fields; with format "<First
            // Name> <Last Name>" the result is "Fn Ln".
            strFullNameFormat = strFullNameFormat.replace("<First Name>", strResponseParts[4]);
            strFullNameFormat = strFullNameFormat.replace("<Last Name>", strResponseParts[5]);
            strFullNameFormat = strFullNameFormat.replace("<User Name>", strResponseParts[1]);
            
            return strFullNameFormat;
        }
        else {
        	// With no matching person the input name is returned as it is.
        	return displayname;
        }
	}
	
	
	public static void completeRoute(Context context, Route route, String comments) throws Exception{
		_log.trace("completeRoute starts");
		// Completes a route: removes route nodes that no task refers to, sets route and task
		// attributes, completes every open task and then the route, all inside a pushed context
		// that is popped in finally.
		try {
			ContextUtil.pushContext(context);
			/*
			 * 1. Retrieve the Route Node IDs of the Route Nodes and of the Route Tasks
			 * 2. Remove each Route Node which id is not owned by a Route Task
			 * 3. Set the Route attributes, complete the remaining tasks and the Route
			 */

			StringList listSelectables = new StringList(); 
			// Node ids come from the route's Route Node relationships, task node ids from the
			// Route Node ID attribute of the tasks linked by Route Task.
			String SELECT_ROUTE_NODES_IDs = "from[Route Node].attribute[Route Node ID]";
			String SELECT_ROUTE_TASK_ROUTE_NODES_IDs = "to[Route Task].from.attribute[Route Node ID]";
			String SELECT_ROUTE_TASK_ROUTE_POLICIES = "to[Route Task].from.policy";
			String SELECT_ROUTE_TASK_ROUTE_PHYSICAL_IDs = "to[Route Task].from.physicalid";
			String SELECT_ROUTE_TASK_ROUTE_CURRENT_STATES = "to[Route Task].from.current";

			listSelectables.add(SELECT_ROUTE_NODES_IDs);
			listSelectables.add(SELECT_ROUTE_TASK_ROUTE_NODES_IDs);
			listSelectables.add(SELECT_ROUTE_TASK_ROUTE_POLICIES);
			listSelectables.add(SELECT_ROUTE_TASK_ROUTE_CURRENT_STATES);
			listSelectables.add(SELECT_ROUTE_TASK_ROUTE_PHYSICAL_IDs);

			BusinessObjectWithSelect idCardRoot = new BusinessObject(route.getObjectId()).select(context, listSelectables, false);
			StringList routeNodesIDs = idCardRoot.getSelectDataList(SELECT_ROUTE_NODES_IDs);
			_log.trace("routeNodeRelRouteNodeIds: {}", routeNodesIDs);
			StringList routeTaskRouteNodesIDs = idCardRoot.getSelectDataList(SELECT_ROUTE_TASK_ROUTE_NODES_IDs);
			_log.trace("taskRouteNodeIds: {}", routeTaskRouteNodesIDs);
			StringList routeTaskRouteNodesPolicies = idCardRoot.getSelectDataList(SELECT_ROUTE_TASK_ROUTE_POLICIES);
			_log.trace("tasksPolicies: {}", routeTaskRouteNodesPolicies);
			StringList routeTaskRouteNodesCurrentStates = idCardRoot.getSelectDataList(SELECT_ROUTE_TASK_ROUTE_CURRENT_STATES);
			_log.trace("tasksCurrents: {}", routeTaskRouteNodesCurrentStates);

			// Example: node ids {a, b, c} and task node ids {a}: b and c are removed. With no task
			// node ids at all, every node is removed.
			if(routeNodesIDs != null && !routeNodesIDs.isEmpty()) {
				Set<String> routeNodeIdToRemove = new HashSet<String>();
				for (Iterator<String> iterator = routeNodesIDs.iterator(); iterator.hasNext();) {
					String strRouteNodeID = (String) iterator.next();
					if(routeTaskRouteNodesIDs != null && !routeTaskRouteNodesIDs.isEmpty()) {
						if(!routeTaskRouteNodesIDs.contains(strRouteNodeID)) {
							routeNodeIdToRemove.add(strRouteNodeID);
						}
					}else {
						routeNodeIdToRemove.add(strRouteNodeID);
					}
				}
				_log.trace("routeNodeIdToRemove: {}", routeNodeIdToRemove);
				// The set is converted to an array; an empty array is passed when every node has a
				// task.
				route.RemoveMembers(context, routeNodeIdToRemove.toArray(new String[routeNodeIdToRemove.size()]));
			}

			// Route attributes are set here and set again after each completed task, so they hold
			// these values when the route is completed.
			Map<String, String> mpRouteAttributes = new HashMap<String, String>();
			mpRouteAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Notify Route Owner");
			mpRouteAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteStatus"), "Finished");
			mpRouteAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteActivityState"), "Rejected");
			_log.trace("routeAttributes: {}", mpRouteAttributes);
			route.setAttributeValues(context, mpRouteAttributes);

			Map<String, String> mpRouteObjectTaskAttributes = new HashMap<String, String>();
			mpRouteObjectTaskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ApprovalStatus"), "None");
			mpRouteObjectTaskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Comments"), comments);
			// The completion date is the current time in the generic date format; the same three
			// values go on each task and on its Route Node relationship.
			mpRouteObjectTaskAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ActualCompletionDate"), DateFormatUtil.parseDateIntoGeneric(new Date()));
			_log.trace("taskAttributes: {}", mpRouteObjectTaskAttributes);

			List<BusinessObjectWithSelect> listObjectTasksToAcceptOrAssess = retrieveTasksToAcceptOrAssessOnRoute(context, route);
			_log.trace("remainingTasks: {} before while loop", listObjectTasksToAcceptOrAssess);
			// The outer loop repeats until a fresh query finds no open task, so tasks that are
			// still open after a pass are handled in the next pass.
			while(!listObjectTasksToAcceptOrAssess.isEmpty()){
				_log.trace("remainingTaskIds: {} in while loop", listObjectTasksToAcceptOrAssess);
				for (Iterator<BusinessObjectWithSelect> iterator = listObjectTasksToAcceptOrAssess.iterator(); iterator != null && iterator.hasNext();) {
					BusinessObjectWithSelect busSelectTaskToComplete = (BusinessObjectWithSelect) iterator.next();
					String taskIdentifier = busSelectTaskToComplete.getSelectData("physicalid");
					_log.trace("taskId: {}", taskIdentifier);
					InboxTask objectTaskToComplete = new InboxTask(taskIdentifier);
					// A task that no longer exists is skipped.
					if (!objectTaskToComplete.exists(context)) {
						continue;
					}
					objectTaskToComplete.setAttributeValues(context, mpRouteObjectTaskAttributes);

					String taskRouteNodeId = busSelectTaskToComplete.getSelectData("attribute[Route Node ID]");
					_log.trace("taskRouteNodeID: {}", taskRouteNodeId);

					// The Route Node relationship is found through the task's Route Node ID, so
					// the task attributes can be copied onto it.
					String routeNodeRelationshipPhysicalid = retrieveRouteNodeRelationshipFromRouteNodeIDInRoute(context, route, taskRouteNodeId);
					_log.trace("routeNodeRelationshipPhysicalid: {}", routeNodeRelationshipPhysicalid);
					
					DomainRelationship busRelRouteNode = new DomainRelationship(routeNodeRelationshipPhysicalid);
					busRelRouteNode.setAttributeValues(context, mpRouteObjectTaskAttributes);

					
					_log.trace("set maturity on task with id: {}", taskIdentifier);
					// Triggers are turned off only around setState and turned back on in finally,
					// so an exception from setState still restores them.
					try {
						MqlUtil.mqlCommand(context, "trigger off;");
						objectTaskToComplete.setState(context, "Complete");
					} finally {
						MqlUtil.mqlCommand(context, "trigger on;");
					}

					_log.trace("Reseting attributes on the Route");
					route.setAttributeValues(context, mpRouteAttributes);
				}
				_log.trace("Retrieve remaining tasks if any??");
				listObjectTasksToAcceptOrAssess = retrieveTasksToAcceptOrAssessOnRoute(context, route);
			}
			_log.trace("Set Route as complete");
			// The route is set to Complete only after no open task remains.
			route.setState(context, "Complete");
		}finally {
			ContextUtil.popContext(context);
		}

		
		
		_log.trace("completeRoute ends");
	}
	
	
	
	/**
     *  <ul>
     * <li>Issue Approval Enablement<br>
     * <ul>
     * <li>No Approval required (The “Approved” state is skipped)</li>
     * <li>Approval required (The “Approved” state is present and waits for Approval)</li>
     * </ul>
     * </ul>
     */
    public String getIssueApprovalEnablement(Context context) throws Exception {
    	// Reads the setting through PLMJUnifiedChangeUtils on every call; nothing is stored in
    	// this class.
    	return PLMJUnifiedChangeUtils.getIssueApprovalEnablement(context);
    }
    
    /**
     *  <ul>
     * <li>Issue Generic New Button Enablement<br>
     * <ul>
     * <li>TRUE: Generic “New” button is available</li>
     * <li>FALSE: Generic “New” button is not available</li>
     * </ul>
     * </ul>
     * 
     */
    public boolean getIssueGenericNewEnablement(Context context) throws Exception {
    	// Same delegation as the other Issue settings; nothing is stored here.
    	return PLMJUnifiedChangeUtils.getIssueGenericNewEnablement(context);
    }
    
	 /**
     * <ul>
     * <li>Issue New Template Enablement<br>
     * <ul>
     * <li>true: Issue Creation command will have option to use as a template</li>
     * <li>false: not available</li>
     * </ul>
     * </ul>
     */
    public boolean getIssueNewTemplateEnablement(Context context) throws Exception {
    	return PLMJUnifiedChangeUtils.getIssueNewTemplateEnablement(context);
    }
    
    
    /**
     * <ul>
     * <li>Allow Closure When in Cancellation<br>
     * <ul>
     * <li>true: An issue can be promoted to “Closed” when in “Cancelled” state</li>
     * <li>false: &hellip;</li>
     * </ul>
     * </ul>
     */
    public boolean getIssueCancellationClosureEnablement(Context context) throws Exception {
    	return PLMJUnifiedChangeUtils.getIssueCancellationClosureEnablement(context);
    }
    
    /**
     * <ul>
     * <li>Allow Closure When in Resolution<br>
     * <ul>
     * <li>true: An issue can be promoted to “Closed” state when in “Resolution” state</li>
     * <li>false&hellip;</li>
     * </ul>
     * </ul>
     * 
     */
    public boolean getIssueResolutionClosureEnablement(Context context) throws Exception {
    	return PLMJUnifiedChangeUtils.getIssueResolutionClosureEnablement(context);
    }
    
    
    
     /**
     * <ul>
     * <li>Allow Re-opening of Cancelled Issues<br>
     * <ul>
     * <li>true: A “Cancelled” issue can be reopened by user to Prepare.</li>
     * <li>false&hellip;</li>
     * </ul>
     * </ul>
     */
    public boolean getIssueCancelledReopeningEnablement(Context context) throws Exception {
    	return PLMJUnifiedChangeUtils.getIssueCancelledReopeningEnablement(context);
    }
    
    
    /**
     * <ul>
     * <li>Allow Re-opening of Resolved Issues<br>
     * <ul>
     * 
     * <li><p>true: A “Resolved” issue can be reopened by user to Prepare</p></li>
     * <li><p>false: &hellip;</p></li>
     * </ul>
     * </ul>
     
     */
    public boolean getIssueResolutionReopeningEnablement(Context context) throws Exception {
    	return PLMJUnifiedChangeUtils.getIssueResolutionReopeningEnablement(context);
    }
    
    
    /**
     * Maps each event type of the object's events to the names of the persons subscribed to it.
     * Events are found within two levels on the from side through the Publish Subscribe and
     * Publish relationships, and only objects that are a kind of Event are kept.
     */
    public Map<String, List<String>> getSubcribersForEvents(Context context, String strRealId) throws Exception {
    	BusinessObject busObject = new BusinessObject(strRealId);
		// The subscriber path follows Subscribed Person from each event to the person names.
		String SELECT_ON_ROUTE_TASK_TO = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_SubscribedPerson") + "].to.name";
    	
    	/*
    	 * 1. Fetch all the event id's
    	 */
    	StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add("policy");
		busSelects.add("current");
		busSelects.add("type");
		busSelects.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_Event(context) + "]");
		
		StringBuffer expandPattern = new StringBuffer(PLMJUnifiedChangeUtils.getRel_PublishSubscribe(context));
		expandPattern.append(",");
		expandPattern.append(PLMJUnifiedChangeUtils.getRel_Publish(context));
		StringBuffer typePattern = new StringBuffer(PLMJUnifiedChangeUtils.getType_Event(context));
		typePattern.append(",");
		typePattern.append(PLMJUnifiedChangeUtils.getType_PublishSubscribe(context));
		
		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(expandPattern.toString());
		params.setTypePattern(typePattern.toString());
		params.setBusSelects(busSelects);
		params.setRelSelects(new StringList());
		params.setGetTo(false);
		params.setGetFrom(true);
		// Recurse 2 allows a Publish Subscribe object at level 1 to lead to its events at level 2.
		params.setRecurse((short)2);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short)0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short)1024);
		params.setDerivedTypes(true);

		ArrayList<String> lstEventIds = new ArrayList<String>();
		ExpansionIterator itrPublishSubscribeList = null;
		
    	try {
    		itrPublishSubscribeList = busObject.getExpansionIterator(context, params);
    		while(itrPublishSubscribeList != null && itrPublishSubscribeList.hasNext()) {
	    		RelationshipWithSelect busSelectRel = (RelationshipWithSelect)itrPublishSubscribeList.next();
		    	BusinessObjectWithSelect busSelect = busSelectRel.getTarget();
		    	String eventPhysicalId = busSelect.getSelectData("physicalid"); 
		    	String eventTypeKindOf = busSelect.getSelectData("type.kindof[" + PLMJUnifiedChangeUtils.getType_Event(context) + "]");
		    	// The kind test, case-insensitive, keeps events only; Publish Subscribe objects
		    	// are passed through without being collected.
		    	if("true".equalsIgnoreCase(eventTypeKindOf)) {
		    		lstEventIds.add(eventPhysicalId);
		    	}
	    	}
    	}finally {
    		if(itrPublishSubscribeList != null){
    			itrPublishSubscribeList.close();
	    	}	    	
    	}
    	
    	StringList busEventSelects = new StringList();
		busEventSelects.add("attribute[Event Type]");
		busEventSelects.add("physicalid");
		busEventSelects.add(SELECT_ON_ROUTE_TASK_TO);
		
		// One batch select reads the event type and the subscribers of every event found.
		List<BusinessObjectWithSelect> list = BusinessObject.getSelectBusinessObjectData(context, lstEventIds.toArray(new String[lstEventIds.size()]), busEventSelects);
		
		
		// Get all the Event Types and their subscribers
		Map<String, List<String>> mpSubscribersList= new HashMap<String, List<String>>(); 
		// Events with a null subscriber list are left out. Two events of the same type overwrite
		// each other, so the last one read wins.
		for (Iterator<BusinessObjectWithSelect> iterator = list.iterator(); iterator.hasNext();) {
			BusinessObjectWithSelect busSelectEvent = (BusinessObjectWithSelect) iterator.next();
			String eventType = busSelectEvent.getSelectData("attribute[Event Type]");
			StringList stlSubscribers = busSelectEvent.getSelectDataList(SELECT_ON_ROUTE_TASK_TO);
			if(stlSubscribers != null) {
				mpSubscribersList.put(eventType, stlSubscribers);
			}
		}
    	return mpSubscribersList;
    }
   
    
    /**
     * Returns the ids of the objects referenced for applicability:
     * <ul>
     * <li>Change Action or Change Order: its governing Change Order if any, otherwise the
     * non-cancelled Change Requests it implements</li>
     * <li>Change Request: its decomposing Change Request if any</li>
     * </ul>
     */
    public List<String> getIdsOfReferenceObjectsForApplicability(Context context, String strRealId) throws Exception {
    	_log.trace("getIdsOfReferenceObjectsForApplicability starts : {}", strRealId);
    	BusinessObject objBusGovernedItem = new BusinessObject(strRealId);
    	
    	// A missing object throws an Exception with the localized ChangeConstructor.NotAccessible
    	// message.
    	if(!objBusGovernedItem.exists(context)) {
    		throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
    	}

    	StringList slSelectables = null;
    	
    	String strKey_typeKindOfChangeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
		String strKey_typeKindOfChangeOrder = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
		String strKey_typeKindOfChangeRequest = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]";
		String SELECT_OWNER = "owner";
		
		slSelectables = new StringList();
		slSelectables.add(SELECT_OWNER);
		slSelectables.add(strKey_typeKindOfChangeAction);
		slSelectables.add(strKey_typeKindOfChangeOrder);
		slSelectables.add(strKey_typeKindOfChangeRequest);
		BusinessObjectWithSelect busIdCardChange = objBusGovernedItem.select(context, slSelectables);

		String strIskindOfCA = busIdCardChange.getSelectData(strKey_typeKindOfChangeAction);
		_log.trace("iskindOfCA : {}",strIskindOfCA);
		String strIskindOfCO = busIdCardChange.getSelectData(strKey_typeKindOfChangeOrder);
		_log.trace("iskindOfCO : {}",strIskindOfCO);
		String strIskindOfCR = busIdCardChange.getSelectData(strKey_typeKindOfChangeRequest);
		_log.trace("iskindOfCR : {}",strIskindOfCR);
		List<String> listReferenceIds = new ArrayList<>();
		// Kinds are tested in order Change Action, Change Order, Change Request; any other object
		// returns an empty list.
		if(strIskindOfCA != null && strIskindOfCA.equalsIgnoreCase("TRUE")) {
			// Change Action: governing Change Order, otherwise the implemented Change Requests
			slSelectables = new StringList();
			// The governing Change Order is the from end of the Change Action relationship
			// pointing at this object; when present, it is the only id returned.
			final String SELECT_GOVERNING_CHANGE_ORDER_ID = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + "].from.physicalid";
			slSelectables.add(SELECT_GOVERNING_CHANGE_ORDER_ID);
			BusinessObjectWithSelect busIdCardChange2 = objBusGovernedItem.select(context, slSelectables, false);
			
			String governingCOPhysicalId = busIdCardChange2.getSelectData(SELECT_GOVERNING_CHANGE_ORDER_ID);
			
			_log.trace("governingCOPhysicalId: {}", governingCOPhysicalId);
			if(governingCOPhysicalId != null && !governingCOPhysicalId.isEmpty() ) {
				listReferenceIds.add(governingCOPhysicalId);
				return listReferenceIds;
			}

			StringList listImplementedChangeRequestSelect = new StringList();
			listImplementedChangeRequestSelect.add("physicalid"); 
			listImplementedChangeRequestSelect.add(strKey_typeKindOfChangeRequest);

			// retrieve the impacting Change Requests
			final String strRelPatternGovernedChange = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + ","
					+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);

			// Objects under the Cancelled policy are filtered out by the expansion through this
			// where clause.
			String obJWhereClause = "policy!='" + PropertyUtil.getSchemaProperty(context,"policy_Cancelled") + "'";

			ExpandParams params = ExpandParams.getParams();
			params.setRelPattern(strRelPatternGovernedChange);
			params.setTypePattern("*");
			params.setBusSelects(listImplementedChangeRequestSelect);
			params.setRelSelects(new StringList());
			params.setRecurse((short)2);
			params.setObjWhere(obJWhereClause);
			params.setRelWhere("");
			params.setLimit((short)0);
			params.setCheckHidden(false);
			params.setPreventDuplicates(true);
			params.setPageSize((short)1024);
			params.setSubstitute(false);
			params.setGetTo(true);
			params.setGetFrom(false);
			params.setDerivedTypes(true);

			ExpansionIterator itrImplementedChangeRequest = null;
			try {
				itrImplementedChangeRequest = objBusGovernedItem.getExpansionIterator(context, params);
				// Starts true, but every walk begins with a level-1 entry, which clears it. A
				// Change Request found sets it, so the level-2 entries beyond it are skipped; any
				// other object clears it, so its level-2 entries are examined. Example: an
				// analysis at level 1 and a Change Request at level 2: the request is added.
				boolean ignoreSubTree = true;
				while(itrImplementedChangeRequest != null && itrImplementedChangeRequest.hasNext()) {
					RelationshipWithSelect busRelationshipselect = (RelationshipWithSelect) itrImplementedChangeRequest.next();
					if(busRelationshipselect.getLevel() == 1){
						// a new level 1 branch is explored
						ignoreSubTree = false;
					}
					
					if(ignoreSubTree) {
						continue;
					}
					BusinessObjectWithSelect busSelect = busRelationshipselect.getTarget();
					String implementedChangePhysicalId = busSelect.getSelectData("physicalid");
					_log.trace("implementedChangePhysicalId: {}", implementedChangePhysicalId);
					String implementedChangeKindOfChangeRequest = busSelect.getSelectData(strKey_typeKindOfChangeRequest);
					_log.trace("implementedChangeKindOfChangeRequest: {}", implementedChangeKindOfChangeRequest);
					if(implementedChangeKindOfChangeRequest != null && implementedChangeKindOfChangeRequest.equals("TRUE")){
						listReferenceIds.add(implementedChangePhysicalId);
						ignoreSubTree = true;
	
					}else {
						ignoreSubTree = false;
					}
				}
			}finally {
				if(itrImplementedChangeRequest != null) {
					itrImplementedChangeRequest.close();
				}
			}
		}else if(strIskindOfCO != null && strIskindOfCO.equalsIgnoreCase("TRUE")) {
			// Change Order: governing Change Order, otherwise the implemented Change Requests
			slSelectables = new StringList();
			// For a Change Order the governing one is found through the Change Order relationship
			// instead; the fallback walk below matches the Change Action case.
			final String SELECT_GOVERNING_CHANGE_ORDER_ID = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeOrder(context) + "].from.physicalid";
			slSelectables.add(SELECT_GOVERNING_CHANGE_ORDER_ID);
			BusinessObjectWithSelect busIdCardChange2 = objBusGovernedItem.select(context, slSelectables, false);
			String governingCOPhysicalId = busIdCardChange2.getSelectData(SELECT_GOVERNING_CHANGE_ORDER_ID);
			_log.trace("governingCOPhysicalId: {}", governingCOPhysicalId);
			if(governingCOPhysicalId != null && !governingCOPhysicalId.isEmpty() ) {
				listReferenceIds.add(governingCOPhysicalId);
				return listReferenceIds;
			}

			StringList listImplementedChangeRequestSelect = new StringList();
			listImplementedChangeRequestSelect.add("physicalid"); 
			listImplementedChangeRequestSelect.add(strKey_typeKindOfChangeRequest);

			// retrieve the impacting Change Requests
			final String strRelPatternGovernedChange = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + ","
					+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);

			String obJWhereClause = "policy!='" + PropertyUtil.getSchemaProperty(context,"policy_Cancelled") + "'";

			ExpandParams params = ExpandParams.getParams();
			params.setRelPattern(strRelPatternGovernedChange);
			params.setTypePattern("*");
			params.setBusSelects(listImplementedChangeRequestSelect);
			params.setRelSelects(new StringList());
			params.setRecurse((short)2);
			params.setObjWhere(obJWhereClause);
			params.setRelWhere("");
			params.setLimit((short)0);
			params.setCheckHidden(false);
			params.setPreventDuplicates(true);
			params.setPageSize((short)1024);
			params.setSubstitute(false);
			params.setGetTo(true);
			params.setGetFrom(false);
			params.setDerivedTypes(true);

			ExpansionIterator itrImplementedChangeRequest = null;
			try {
				itrImplementedChangeRequest = objBusGovernedItem.getExpansionIterator(context, params);
				// Same flag handling as in the Change Action case.
				boolean ignoreSubTree = true;
				while(itrImplementedChangeRequest != null && itrImplementedChangeRequest.hasNext()) {
					RelationshipWithSelect busRelationshipselect = (RelationshipWithSelect) itrImplementedChangeRequest.next();
					if(busRelationshipselect.getLevel() == 1) {
						// a new level 1 branch is explored
						ignoreSubTree = false;
					}
					
					if(ignoreSubTree) {
						continue;
					}
					
					BusinessObjectWithSelect busSelect = busRelationshipselect.getTarget();
					String implementedChangePhysicalId = busSelect.getSelectData("physicalid");
					_log.trace("implementedChangePhysicalId: {}", implementedChangePhysicalId);
					String implementedChangeKindOfChangeRequest = busSelect.getSelectData(strKey_typeKindOfChangeRequest);
					_log.trace("implementedChangeKindOfChangeRequest: {}", implementedChangeKindOfChangeRequest);
					if(implementedChangeKindOfChangeRequest != null && implementedChangeKindOfChangeRequest.equals("TRUE")){
						listReferenceIds.add(implementedChangePhysicalId);
						ignoreSubTree = true;
	
					}else {
						ignoreSubTree = false;
					}
				}				
			}finally {
				if(itrImplementedChangeRequest != null) {
					itrImplementedChangeRequest.close();
				}
			}
		
		}else if(strIskindOfCR != null && strIskindOfCR.equalsIgnoreCase("TRUE")) {
			// Change Request: decomposing Change Request
			slSelectables = new StringList();
			// For a Change Request, the from end of Change Request Decomposition is returned, and
			// only that; no expansion runs and the list may be empty.
			final String SELECT_GOVERNING_CHANGE_REQUEST_ID = "to[Change Request Decomposition].from.physicalid";
			slSelectables.add(SELECT_GOVERNING_CHANGE_REQUEST_ID);
			BusinessObjectWithSelect busIdCardChange2 = objBusGovernedItem.select(context, slSelectables, false);
			String governingCRPhysicalId = busIdCardChange2.getSelectData(SELECT_GOVERNING_CHANGE_REQUEST_ID);
			_log.trace("governingCRPhysicalId: {}", governingCRPhysicalId);
			if(governingCRPhysicalId != null && !governingCRPhysicalId.isEmpty() ) {
				listReferenceIds.add(governingCRPhysicalId);
			}
			return listReferenceIds;
		}
    	return listReferenceIds;
    }
    


}
