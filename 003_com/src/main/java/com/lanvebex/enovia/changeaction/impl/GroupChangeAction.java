/*
 * Represents a group change action object. The constructor loads its physicalid, state and name
 * and rejects objects that do not exist or are not of the group type; createGroupChangeAction
 * makes a new group under a pushed context. Membership is not stored on the group:
 * getChangeActions rebuilds the shared _changeActionIds list from the group links pointing at it,
 * and each method that works on members calls it first. The gathering methods then open each
 * member ChangeAction and merge its impacted ids, its realized and proposed activities, or its
 * realized changes. Before creating or renaming, an MQL query checks for an Active group with the
 * same name.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectDoesNotExistException;
import com.lanvebex.enovia.changeaction.interfaces.IXGroupChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXRealizedChange;
import com.lanvebex.enovia.changeaction.modeler.IXGroupChgAction;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.realizedservices.RealizedImpactedObjectServices;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesDBUtils;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependencyLink;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class GroupChangeAction implements IXGroupChgAction , IXGroupChangeAction

{
 
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);


    //================== Members  =============
	private List<String> _changeActionIds	= new ArrayList<>();
    private String _name        	 		= null;
    private String _id        	 			= null;
    private String _current             	= null;

    
    
    //=====================================================================================
    // Constructor
    //
    //=====================================================================================
    public GroupChangeAction(Context context,String id) throws Exception {
    	_log.trace("GroupChangeAction from groupId : {}",id);
        BusinessObject ptrGroup = new BusinessObject(id);
        
        // A missing object and an object of the wrong type both raise the same
        // ChangeActionObjectDoesNotExistException.
        if ( ! ptrGroup.exists(context) ) {
        		throw new ChangeActionObjectDoesNotExistException("Object is not a group");
        }

        StringList slselect = new StringList();
        String selectId= "physicalid";
        String selectCurrent= "current";
        String selectTitle= "name";
        
        // The kindof select is compared case-insensitively with TRUE; any other value, including
        // null, counts as not a group.
        String sTypeKindOf = "type.kindof[" +  ChangeActionUtil.getType_GCA(context) +  "]" ;
        
        slselect.add(selectId);
        slselect.add(selectCurrent);
        slselect.add(selectTitle);
        slselect.add(sTypeKindOf);
        
        BusinessObjectWithSelect ptrGroupWithSel = ptrGroup.select(context, slselect);
        String sIdentifier    = ptrGroupWithSel.getSelectData(selectId);
    	_log.trace("physicalid : {}",sIdentifier);
        String sCurrent       = ptrGroupWithSel.getSelectData(selectCurrent);
    	_log.trace("current : {}",sCurrent);
        String title          = ptrGroupWithSel.getSelectData(selectTitle);
    	_log.trace("title : {}",title);
        String kindOf = ptrGroupWithSel.getSelectData(sTypeKindOf);
    	_log.trace("kindOfGCA : {}",kindOf);
        if (kindOf == null || ! kindOf.equalsIgnoreCase("TRUE") ) {
    		throw new ChangeActionObjectDoesNotExistException("Object is not a group");
        }

    	_id      = sIdentifier;
    	_current = sCurrent;
    	_name    = title;
    }

    
    
	/**
	 * Refuses a null or empty title, then refuses a title already used by an Active group. The
	 * generated UUID serves as both physicalid and revision, and the group is reloaded through the
	 * constructor so the same existence and type checks apply.
	 */
	public static GroupChangeAction createGroupChangeAction(Context context, String title) throws Exception {

    	_log.trace("createGroupChangeAction with title : {}",title);
    	if (title==null || title.isEmpty() ) {
    		throw new Exception("Group title must be specified");
    	}
    	
    	// check  title does not exist
    	String checkExists="";
    	// Matches the group type, the given name, any revision and state Active; any non-empty
    	// dump counts as a clash. Groups with the same title in any other state do not block.
    	String	sCommandObject = "temp query bus $1 $2 $3 where $4 dump";
    	checkExists = MqlUtil.mqlCommand( context,
    									  sCommandObject,
										  new String[] { ChangeActionUtil.getType_GCA(context), title, "*", "current==Active"} );
       
    	if (checkExists !=null && !checkExists.isEmpty()  ){
    		   throw new Exception(
    		        			   EnoviaResourceBundle.getProperty(context, 
    		        			   									"emxEnterpriseChangeMgtStringResource",
    		        			   									context.getLocale(), 
    		        			   									"UnifiedChangeMgt.Notice.GroupAlreadyExisting"
    		        			   								   )
    				   );
    	}
    	
    	// create group OID
        CreateParameters cp = new CreateParameters();

        String oid = UUID.getNewUUIDHEXString();
        cp.setPhysicalId(oid);
        
    	// create group parameters
        cp.setType(ChangeActionUtil.getType_GCA(context));
        cp.setName(title);
        cp.setPolicy(ChangeActionUtil.getPolicy_GroupChangeAction(context));
        cp.setRevision(oid);
        
        //create the group
        try {
        	// Creation runs under a pushed context, and the finally block pops it even if create
        	// throws, so the caller's context is restored.
        	ContextUtil.pushContext(context, null, null, null);
        	BusinessObject bus = new BusinessObject();
        	bus.create(context, cp);
            
        } finally {
        	ContextUtil.popContext(context);
        }
        // exit on success
        return new GroupChangeAction(context,oid);
    	}

    
    public String getTitle() {
    	_log.trace("getTitle, returns : {}", this._name);
        return this._name;
    }


    public String getId() {
    	_log.trace("getId, returns : {}", this._id);
        return this._id;
    }
    
    public String getCurrent() {
    	_log.trace("getCurrent, returns : {}", this._current);
        return this._current;
    }

    
    public List<String> getChangeActions(Context context) throws Exception
	{
		_log.trace("getChangeActions start");
    		// Replaces the list on each call and skips links with a null or empty from id. The
    		// method returns a copy, while the field keeps the fresh list that the other methods
    		// iterate.
    		_changeActionIds = new ArrayList<>();
    		for(ChangeDependencyLink cdl : (List<ChangeDependencyLink>) (List) ChangeDependenciesDBUtils.queryAllGroupLinksToObject(context, this._id))
    		{
    			if(cdl != null && cdl.getLinkFromId() != null && !cdl.getLinkFromId().isEmpty()) {
    				_changeActionIds.add(cdl.getLinkFromId());
    			}
    		}
    		return new ArrayList<>(_changeActionIds);
	}

    
    /**
     * Runs the same Active-name check as creation, then renames the stored object with setName and
     * update. The cached title changes only after update returns.
     */
    public void setTitle(Context context, String title) throws Exception
	{
		_log.trace("setTitle with input : {}", title);
	        	
     	// check  title does not exist
        String checkExists = "";
        String sCommandObject = "temp query bus $1 $2 $3 where $4 dump";
        checkExists = MqlUtil.mqlCommand( context,
        								  sCommandObject,
        								  new String[] { ChangeActionUtil.getType_GCA(context), title, "*", "current==Active"} );
           
        if (checkExists !=null && !checkExists.isEmpty()  ){
        	 throw new Exception(
     			        			EnoviaResourceBundle.getProperty(context,
     			        											"emxEnterpriseChangeMgtStringResource" , 
     			        											context.getLocale(), 
     			        											"UnifiedChangeMgt.Notice.GroupAlreadyExisting"
     			        										 )
 							    );
        	}
        
        
        // 	set the group name
       	BusinessObject bo = new BusinessObject(_id);
       	bo.setName(title);
       	//check-in the business object
       	bo.update(context);
       	this._name = title;
	}

    /**
     * Reloads the members and drops physicalid from the in-memory list only; the link itself is
     * not removed here. When no member is left, the group object is deleted under a pushed
     * context. Example: with links from A and B, removing A leaves [B] and the group stays; with
     * only A, the group is removed.
     */
    public void removeChangeActionFromGroup(Context context, String physicalid) throws Exception
	{
		getChangeActions(context);
    		_changeActionIds.remove(physicalid);
    		
    		//If no more linking objects delete the group
    		if(_changeActionIds.isEmpty()) {
    			try {
    				ContextUtil.pushContext(context, null, null, null);
    				BusinessObject bo = new BusinessObject(_id);
    				bo.remove(context);
    			} finally {
    				ContextUtil.popContext(context);
    			}
    		}
	}
    
    /**
     * Returns the union of impacted physicalids over members that are not cancelled; the HashSet
     * keeps one copy of an id impacted by several members.
     */
    public HashSet<String> getPhysicalIdsImpactedByGroup(Context context) throws Exception
    {
    	_log.trace("getPhysicalIdsImpactedByGroup start");
    		getChangeActions(context);
    		HashSet<String>	result = new HashSet<>();
    		for(String physicalId : _changeActionIds) {
    			ChangeAction cha = new ChangeAction(context, physicalId);
    			if(cha.isCancelled(context))
    				continue;
    			result.addAll(cha.getPhysicalIdsImpactedByChangeAction(context));
    		}
    		_log.trace("getPhysicalIdsImpactedByGroup end : {}",result);
    		return result;
    }
    
    /**
     * Gathers realized activities, except those Transferred or Rejected, and proposed activities
     * from each member that is not cancelled. Both lists go to RealizedImpactedObjectServices,
     * which builds the returned map.
     */
    public HashMap<String ,HashSet<String>> getRealizedPhysicalIdsImpactedByGroup(Context context) throws Exception
	{
    		_log.trace("getRealizedPhysicalIdsImpactedByGroup start");
    		getChangeActions(context);
    		List realizedActivities = new ArrayList<>();
    		List proposedActivities = new ArrayList<>();
    		for(String physicalId : _changeActionIds) {
    			ChangeAction cha = new ChangeAction(context, physicalId);
    			if(cha.isCancelled(context))
    				continue;
    			// complementOf keeps every status except TRANSFERRED and REJECTED.
    			List laa = cha.getInternalRealized(context, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED,XRealizedActivityStatus.REJECTED)));
    			List lpa = cha.getInternalProposed(context);
    			realizedActivities.addAll(laa);
    			proposedActivities.addAll(lpa);
    		}

    		HashMap<String, HashSet<String>> result = RealizedImpactedObjectServices.getImpactedRealizedObject(context, realizedActivities, proposedActivities);
    		_log.trace("getRealizedPhysicalIdsImpactedByGroup end : {}",result);
    		return result;
	}
    
    /**
     * Both adapters copy the same internal list into a list of the interface type the caller
     * expects.
     */
    public List<IXRealizedChange> getRealizedForGroup(Context context) throws Exception
	{
    	//
    	// Adapter cover needs returning IXRealizedChange
    	//
    	return new ArrayList<IXRealizedChange>(getInternalRealizedForGroup(context));
	}
    
    public List<IXRlzdChange> getRlzdForGroup(Context context) throws Exception
	{
    	//
    	// Adapter cover need returning IXRlzdChange
    	//
    	return new ArrayList<IXRlzdChange>(getInternalRealizedForGroup(context));
	}
    
    /**
     * Unlike the two impacted-id methods, this one does not skip cancelled members. Two realized
     * changes are merged when both where handlers and their URIs are non-null and the handlers are
     * equal: the later change's activities are attached to the first change kept, and the later
     * change is dropped. Example: members A and B, each with a change on handler H, give one
     * RealizedChange holding both sets of activities, while a change with a null handler is always
     * added on its own.
     */
    public List<RealizedChange> getInternalRealizedForGroup(Context context) throws Exception
	{
    	_log.trace("getRealizedForGroup start");
    		getChangeActions(context);
    		List<RealizedChange> listRealized = new ArrayList<>();
    		for(String physicalId : _changeActionIds) {
    			ChangeAction cha = new ChangeAction(context, physicalId);
    			List<RealizedChange> lac = cha.getInternalRealized(context, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED,XRealizedActivityStatus.REJECTED)));
    			for(RealizedChange rc : lac) {
    				
    				// merge activities of changes sharing the same where handler
    				boolean isExist = false;
    				for(RealizedChange rcc : listRealized) {
    					if(rcc.getWhereHandler() != null && rcc.getWhereHandler().getURI() != null 
    					&& rc.getWhereHandler() != null && rc.getWhereHandler().getURI() != null 
    					&& rc.getWhereHandler().equals(rcc.getWhereHandler())) {
    						isExist = true;
    						for(RealizedActivity aa : rc.getActivitiesInternal())
    							rcc.attachRealizedActivity(aa);
    						break;
    					}	
    				}
    					
    				if(!isExist)
    					listRealized.add(rc);
    			}
    		}
    	
		return listRealized;		
		
	}
    
    /**
     * Returns at once if the cached state is Inactive. Otherwise it rereads current under a pushed
     * context and promotes the object once, only if the stored state is not Inactive. The cached
     * _current is not updated here.
     */
    public void deactivate(Context context) throws Exception
    {
    	_log.trace("deactivate GCA id: {}, title: {} ",this._id, this._name);
		//check if group is already in the wanted state
	    	if(this._current.equals("Inactive"))
	    		return;
	    	try {
    		ContextUtil.pushContext(context, null, null, null);
    		BusinessObject bo = new BusinessObject(_id);
    		String lastStatus = bo.select(context, "current");
    		if(lastStatus != null && !lastStatus.equals("Inactive")) {
	    			bo.promote(context);
	        		bo.update(context);
    		}
    	} finally {
    		ContextUtil.popContext(context);
    	}
    		
    }
}
