/*
 * Turns object or relationship ids plus an action name into LWCEvent records and logs them under a
 * named user fact through LWCServices. Each public update method skips an empty id list, queries
 * physicalid, logicalid, majorid and type for every id (relationships also get the from and to
 * side), builds one event per returned row, and passes the list to updateUserEvents. That method
 * opens and closes the fact around logging unless the context asks for log-only events. The
 * derivedId field is shared state: setDerivedId must be called before an update for its events to
 * carry a derived-from reference, and the update usually clears it once read.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IUserFactChangeLogService;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class UserFactChangeLogService implements IUserFactChangeLogService {

	/**
	 * One-shot derived-from id set by setDerivedId; the event builders read it and set it back to
	 * null, except in the relationship path when the value starts with DUMMYID.
	 */
	private String derivedId;
	
	@Override
	public void setDerivedId(String derId) {
		derivedId = derId;
	}
	
	private String getDerivedId() {
		return derivedId;
	}

	@Override
	public final void updateObjectUserFact(Context ctx, StringList objectids, String action) throws PartMgtException, MatrixException {
		// With no ids nothing is queried and no user fact is begun.
		if(PartMgtUtil.getSize(objectids) > 0) {
			
			// The event list is built before updateUserEvents opens the fact, so a failed query
			// throws before any begin/end call.
			updateUserEvents(ctx, getObjectUserEventList(ctx, objectids, action), getObjectUserFactName(action));
		}
	}

	@Override
	public final void updateRelationshipUserFact(Context ctx, StringList relids, String action) throws PartMgtException, MatrixException {
		if(PartMgtUtil.getSize(relids) > 0) {

			updateUserEvents(ctx, getRelationshipUserEventList(ctx, relids, action), getRelationshipUserFactName(action));
		}
	}

	/**
	 * <h3>updateRelationshipDummyUserFact</h3>
	 * <p>This method is responsible for dummy connection such a Split
	 * Create Operation, In this Operation Source Object is Resultant new 
	 * object and Destination Object is Original Part. But here are dummy 
	 * relationship ids those are generated.</p>
	 * 
	 * <ul>
	 * <li>dummyRelationId</li>
	 * <li>ownerid (Resultant New Part Id)</li>
	 * <li>instance id (Original Part Id)</li>
	 * </ul>
	 */
	@Override
	public final void updateRelationshipDummyUserFact(Context ctx, String relidentifier, String dummyId, String ownerid, String resultantid, String action) throws PartMgtException, MatrixException {

		//we need relationship name which will be used in mods
		String relName = PartMgtKernel.printConnection(ctx, dummyId, "type");
		// The relidentifier string fills the physical, logical and major id slots, and the type is
		// read from the connection dummyId. The true flag matches the relationship events built
		// below; object events pass false.
		LWCEvent dummyEvent = new LWCEvent(relidentifier, relidentifier, relidentifier, relName, true, getActualUserEvent(action), "");
		// Owner and instance-of take the physical ids of ownerid and resultantid, so callers may
		// pass either form the kernel resolves.
		dummyEvent.setOwnerId(PartMgtKernel.getPhysicalId(ctx, ownerid));
		dummyEvent.setInstanceOf(PartMgtKernel.getPhysicalId(ctx, resultantid));

        //setting derivedFromId(physical id, logical id, major id, type)
        RelationshipWithSelect relWithselFromRel = null;
        
        if(PartMgtUtil.isNotNullAndNotEmpty(getDerivedId()))
        {  
        	// Derived-from data comes from a relationship here, and the field is cleared right
        	// away so the next update does not reuse it.
        	relWithselFromRel = PartMgtKernel.getSelectRelationshipData(ctx, getDerivedId(), getBasicSelects());
        	derivedId = null;
        }

        List<LWCEvent> lwcEventsOfObjects = new ArrayList<LWCEvent>(1);
        
        if(relWithselFromRel != null) {
			    
			dummyEvent.setDerivedFrom(
									  relWithselFromRel.getSelectData("physicalid"),
									  relWithselFromRel.getSelectData("logicalid"),
									  relWithselFromRel.getSelectData("majorid"),
									  relWithselFromRel.getSelectData("type"));  
        }
        
        lwcEventsOfObjects.add(dummyEvent);
			
	    // The fact name uses the relationship mapping, so "Split Add" logs under SPLITER while the
	    // event action itself becomes Create.
	    updateUserEvents(ctx, lwcEventsOfObjects, getRelationshipUserFactName(action));
	}

	private void updateUserEvents(Context ctx, List<LWCEvent> lwcEventsOfObjects, String aUserFactName) throws MatrixException {

		// In log-only mode this method neither begins nor ends a fact and relies on one opened
		// elsewhere.
		boolean beginFact = !isLogOnlyEvent(ctx);

		// The finally block ends a fact begun here even if logging throws, so begin and end stay
		// paired.
		try {

			if(beginFact)
				beginUserfact(ctx, aUserFactName);

			// Events are dropped when no fact is open, which can happen in log-only mode.
			if(LWCServices.isUserFactStarted(ctx))
				LWCServices.logEvents(ctx, lwcEventsOfObjects);

		}
		finally {

			if(beginFact)
				endUserfact(ctx);
		}
	}

	private List<LWCEvent> getObjectUserEventList(Context ctx, StringList objectids, String action) throws MatrixException {

		int input_size =  PartMgtUtil.getSize(objectids);

		BusinessObjectWithSelectItr busItr = getObjectSelectablesForLWCServices(ctx, objectids);

		List<LWCEvent> lwcObjectEvents = new ArrayList<LWCEvent>(input_size);

		BusinessObjectWithSelect busObjWithselFromObj = null;
        
        // The derived object is read once and applied to every event in the batch.
        if(PartMgtUtil.isNotNullAndNotEmpty(getDerivedId()))
        {
        	busObjWithselFromObj = PartMgtKernel.getBusinessObjectWithSelect(ctx, getDerivedId(), getBasicSelects());
			
			derivedId = null;
        }  
		
		//we used businessobjectwithselect
		while(busItr.next()) {
			
			BusinessObjectWithSelect busObjWithsel = busItr.obj();
			
			// Object events pass false for the relationship flag. For example, action "Clone
			// Create" gives event action Create and description "Clone Create related operation is
			// performed".
			LWCEvent dummyEvent = new LWCEvent(busObjWithsel.getSelectData("physicalid"), 
												busObjWithsel.getSelectData("logicalid"), 
												busObjWithsel.getSelectData("majorid"), 
												busObjWithsel.getSelectData("type"), 
												false, 
												getActualUserEvent(action), 
												action+" related operation is performed");
			//setting derivedFromId
			if(busObjWithselFromObj != null) {
				dummyEvent.setDerivedFrom(
										  busObjWithselFromObj.getSelectData("physicalid"),
										  busObjWithselFromObj.getSelectData("logicalid"),
										  busObjWithselFromObj.getSelectData("majorid"),
										  busObjWithselFromObj.getSelectData("type"));
			}

	        lwcObjectEvents.add(dummyEvent);		
		}

		return lwcObjectEvents;
	}

	private List<LWCEvent> getRelationshipUserEventList(Context ctx, StringList relids, String action) throws MatrixException {

		int input_size =  PartMgtUtil.getSize(relids);

		RelationshipWithSelectItr relItr = getRelationshipSelectablesForLWCServices(ctx, relids);

		List<LWCEvent> lwcRelationshipEvents = new ArrayList<LWCEvent>(input_size);

        //setting derivedFromId(physical id, logical id, major id, type)
        RelationshipWithSelect busObjWithselecOfRelID = null;
        
        if(PartMgtUtil.isNotNullAndNotEmpty(getDerivedId()))
        {  
        	// The id is split on ":", so "DUMMYID:abc" yields "DUMMYID" at index 0 and "abc" at
        	// index 1. Only a value without that prefix is looked up as a real relationship and
        	// then cleared.
        	if(!"DUMMYID".equals((String)FrameworkUtil.split(getDerivedId(), ":").get(0))) {
        		busObjWithselecOfRelID = PartMgtKernel.getSelectRelationshipData(ctx, getDerivedId(), getBasicSelects());        		
        		derivedId = null;
        	}
        }
		
		//we used relationshipwithselect
		while(relItr.next()) {
			
			RelationshipWithSelect relWithsel = (RelationshipWithSelect)relItr.obj();
			
			LWCEvent dummyEvent = new LWCEvent(relWithsel.getSelectData("physicalid"), 
												relWithsel.getSelectData("logicalid"), 
												relWithsel.getSelectData("majorid"), 
												relWithsel.getSelectData("type"), 
												true, 
												getActualUserEvent(action), 
												action+" related operation is performed");
			// The owner comes from the relationship's from side. The derived-from and instance-of
			// values are set after it.
			dummyEvent.setOwner(
								relWithsel.getSelectData("from.physicalid"),
								relWithsel.getSelectData("from.logicalid"),
								relWithsel.getSelectData("from.majorid"),
								relWithsel.getSelectData("from.type"));
			//setting derivedFromId
			if(busObjWithselecOfRelID != null) {
				dummyEvent.setDerivedFrom(
										  busObjWithselecOfRelID.getSelectData("physicalid"),
										  busObjWithselecOfRelID.getSelectData("logicalid"),
										  busObjWithselecOfRelID.getSelectData("majorid"),
										  busObjWithselecOfRelID.getSelectData("type"));
				
			} else {
				//*this is mainly when replacePart command is called and Old connection from 'from object'
				//should have new connection with new Revision (ReleasePhase => RELEASED) but actual
				//connection from revision object deleted later. This dummy does not require any id
				//for derived relationship from splitPart but for replacePart. So, when derivedId like
				//DUMMYID:<SampleId> then we did not interprate it as real connection. So pass sampleid
				//as relationshipId in derived_from user event */
				if(PartMgtUtil.isNotNullAndNotEmpty(getDerivedId()) && "DUMMYID".equals((String)FrameworkUtil.split(getDerivedId(), ":").get(0))) {

					// For a DUMMYID value only the text after the colon is stored as the
					// derived-from id. derivedId is not cleared on this path.
					dummyEvent.setDerivedFromId((String)FrameworkUtil.split(getDerivedId(), ":").get(1));
				}
			}
			// The instance-of values come from the to side of the connection.
			dummyEvent.setInstanceOf(
										relWithsel.getSelectData("to.physicalid"), 
										relWithsel.getSelectData("to.logicalid"), 
										relWithsel.getSelectData("to.majorid"), 
										relWithsel.getSelectData("to.type"));
			
	        lwcRelationshipEvents.add(dummyEvent);		
		}

		return lwcRelationshipEvents;
	}
		
	
	private BusinessObjectWithSelectItr getObjectSelectablesForLWCServices(Context ctx, StringList objectids) throws MatrixException {
		
		// Uses the four basic selectables, matching the keys read in getObjectUserEventList.
		return PartMgtKernel.busWithSelectListItr(ctx, PartMgtUtil.getValuesInArray(objectids), getBasicSelects());
	}
	
	private RelationshipWithSelectItr getRelationshipSelectablesForLWCServices(Context ctx, StringList relids) throws MatrixException {
		
		StringList basicsel = getBasicSelects();
		
		//update this to get basic fields
		basicsel.add("from.physicalid");
		basicsel.add("from.logicalid");
		basicsel.add("from.majorid");
		basicsel.add("from.type");
		basicsel.add("to.physicalid");
		basicsel.add("to.logicalid");
		basicsel.add("to.majorid");
		basicsel.add("to.type");

		// Sends twelve selectables: the four basic ones plus four each for the from and to ends
		// that the event builder reads.
		return PartMgtKernel.relWithSelectListItr(ctx, PartMgtUtil.getValuesInArray(relids), basicsel);
	}
	
	private StringList getBasicSelects() {
		
		return PartMgtUtil.createStringList(new String[]{"physicalid", "logicalid", "majorid", "type"});
	}

    private boolean isLogOnlyEvent(Context ctx)
    {

        boolean isLogOnlyEvents = false;

        // Only the custom data value "true", in any letter case, turns on log-only mode; a missing
        // or other value leaves it off.
        if(!isLogOnlyEvents && "true".equalsIgnoreCase(ctx.getCustomData("LogOnlyEvents"))) {

            isLogOnlyEvents = true;
        }

        return isLogOnlyEvents;
    }	

	//any object action with below list is MODIFY, every other action is LogUnderAction
	private String getObjectUserFactName(String action) {

		String userFactName = "LogUnderAction";

		// action must not be null, because a switch on a null String throws NullPointerException.
		switch(action) {

			case "Create":
			case "Update":
			case "Delete": {

				userFactName = "MODIFY";
			}
			break;
			default: {
				
			}
		}
		return userFactName;
	}

	private String getRelationshipUserFactName(String action) {

		String userFactName = "LogUnderAction";

		// Replace and Split actions get their own fact names. For example, "Replace Delete" gives
		// REPLACEER and "Split Update" gives SPLITER. Anything unlisted, such as "Clone Create",
		// falls back to LogUnderAction.
		switch(action) {

			case "Create":
			case "Update":
			case "Delete": {

				userFactName = "MODIFY";
			}
			break;
			case "Replace Add":
			case "Replace Delete": {

				userFactName = "REPLACEER";
			}
			break;
			case "Split Add":
			case "Split Update": {

				userFactName = "SPLITER";
			}
			break;
			default: {
				
			}
		}
		return userFactName;
	}

	//implementing actual user action. There is no split_add or split_modify in three experience actual they are
	//create and modify
	private String getActualUserEvent(String action) {

		// Maps the extended actions to the three base ones: Split Add, Clone Create, Revise Create
		// and Replace Add become Create, Split Update becomes Update, and Replace Delete becomes
		// Delete. Other values pass through unchanged.
		switch(action) {

			case "Split Add": {

				action = "Create";
			}
			break;
			case "Split Update": {
				action = "Update";
			}
			break;
			case "Clone Create": {
				action = "Create";
			}
			break;
			case "Revise Create": {
				action = "Create";
			}
			break;
			case "Replace Add": {
				action = "Create";
			}
			break;
			case "Replace Delete": {
				action = "Delete";
			}
			break;
			default: {
				
			}
		}
		return action;
	}

	//start end user fact - should be within try/finally
	public void beginUserfact(Context ctx, String aUserFactName) throws MatrixException {
		// Every call must be matched by endUserfact, as updateUserEvents does in its finally
		// block.
		LWCServices.beginUserfact(ctx, aUserFactName, "");
	}
	
	public void endUserfact(Context ctx) throws MatrixException {
		LWCServices.endUserfact(ctx);
	}	
}
