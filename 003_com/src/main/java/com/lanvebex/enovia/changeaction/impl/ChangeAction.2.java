package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionIdDoesNotExistException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction,IXChangeAction,IXChgAction,IConfigOperand,IPublicChangeAction{
    
	
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  
	private String _objectPhysicalId = null;
	private String _objectM1Id = null;
	private String _objectType = null;
	private String _objectName = null;
	private String _objectPolicy = null;
	private String _objectCurrent = null;
	private String _ceStamp = null;
	private String _organization = null;
	private String _project = null;
	private BusinessObject _object = null;
	
	private boolean _stampInterfaceAvailability = false;
	
	private String _inputStamp = null;
	private String _outputStamp = null;
	private String _rasciStamp = null;
	
	protected boolean _isOnHold = false;
	protected boolean _isCancelled = false;
	protected boolean _isBeforeInWork = false;
	protected boolean _isBeforeApproval = false;
	protected boolean _isBeforeApproved = false;
	protected boolean _isBeforeComplete = false;
	protected boolean _isPreProcess = false;
	protected boolean _isPostProcess = false;
	protected boolean _isSyncItfAvailable = false;
	
	private GroupChangeAction _changeGroup = null;
	
	private boolean _isEditableOnLocalsite= true;

    
    /**
     * Builds a ChangeAction from a select result that must already hold "exists",
     * "type.kindof[Change Action]", the basic fields, the interface and attribute selects read
     * below, and the "state" list. It throws ChangeActionIdDoesNotExistException when the object
     * is not accessible or is not a Change Action.
     */
    public static ChangeAction loadExistingChangeActionFromDatabase(Context context, BusinessObjectWithSelect caBusSelect) throws Exception {
    	 ChangeAction changeAction = null;
    	 
    	 // The notification server is initialized before any check, so it runs even when this
    	 // method then throws.
    	 Change3DNotificationServices.initializingNotificationServerForChangeAction(context);
         
    		 // "exists" must be exactly "TRUE", matched case-sensitively. A null result, a missing
    		 // value or any other value is treated as not accessible.
    		 if (caBusSelect != null && caBusSelect.getSelectData("exists") != null && 
    				 !caBusSelect.getSelectData("exists").isEmpty() && 
    				 caBusSelect.getSelectData("exists").equals("TRUE") 
    				){
    			 
    			 String type = null;
          		String physicalid = null;
          		String m1id = null;
          		String name = null;
          		String policycode = null;
          		String cestamp = null;
    			 String state = null;
    			 String organization = null;
    			 String project = null;
    			String interfaceCO = null;
    			String interfaceAttributes = null;
    			String interfaceItemCO = null;
    			String interfaceSync = null;
    			String changeGroupId = null;
    			String interfaceChangeUpdateStamps = null;
    			String inputStamp = null;
    			String outputStamp = null;
    			String rasciStamp = null;
    			String repoPrivilege = null;
    			 
    			    			 
        		// At first "type" holds only the kindof flag, compared ignoring case. It is
        		// overwritten with the real type name once the check passes.
        		type = caBusSelect.getSelectData("type.kindof[Change Action]");
        		
        		if (type != null && type.equalsIgnoreCase("TRUE")){

        			 physicalid = caBusSelect.getSelectData("physicalid");
              		 _log.trace("physicalid : {}", physicalid);
              		 m1id = caBusSelect.getSelectData("id");
              		 _log.trace("m1id : {}", m1id);
              		 type = caBusSelect.getSelectData("type");
              		 _log.trace("type : {}", type);
              		 policycode = caBusSelect.getSelectData("policy");
              		 _log.trace("policy : {}", policycode);
              		 cestamp = caBusSelect.getSelectData("cestamp");
              		 _log.trace("cestamp : {}", cestamp);
              		 state = caBusSelect.getSelectData("current");
              		 _log.trace("current : {}", state);
              		 organization = caBusSelect.getSelectData("organization");
              		 _log.trace("organization : {}", organization);
              		 project = caBusSelect.getSelectData("project");
              		 _log.trace("project : {}", project);
              		 interfaceCO = caBusSelect.getSelectData("interface[Change On Hold]");
              		 _log.trace("itfOnHold : {}", interfaceCO);
              		 name = caBusSelect.getSelectData("name");
              		 _log.trace("name : {}", name);
              		 interfaceAttributes = caBusSelect.getSelectData("interface[CA Completion Exception]");
              		 _log.trace("itfException : {}", interfaceAttributes);
              		 interfaceItemCO = caBusSelect.getSelectData("attribute[CA Completion Exception]");
              		 _log.trace("attException : {}", interfaceItemCO);
              		 interfaceSync = caBusSelect.getSelectData("interface[CollabUnifiedChangeItf]");
              		 _log.trace("itfSync : {}", interfaceSync);
              		 // The group is reached through the relationship whose name ChangeActionUtil
              		 // resolves. An empty result means the change action belongs to no group.
              		 changeGroupId = caBusSelect.getSelectData("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid");
        			_log.trace("changeGroupId : {}", changeGroupId);
        			interfaceChangeUpdateStamps= caBusSelect.getSelectData("interface[Change Update Stamps]");
        			_log.trace("interfaceChangeUpdateStamps : {}", interfaceChangeUpdateStamps);
        			inputStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.Input Stamp]");
        			_log.trace("inputStamp : {}", inputStamp);
        			outputStamp= caBusSelect.getSelectData("attribute[Change Update Stamps.Output Stamp]");
        			_log.trace("outputStamp : {}", outputStamp);
        			rasciStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.RASCI Stamp]");
        			_log.trace("rasciStamp : {}", rasciStamp);
        			repoPrivilege = caBusSelect.getSelectData("attribute[RepoPrivilege]");
        			_log.trace("repoPrivilege : {}", repoPrivilege);
        			 
        			 changeAction = new ChangeAction();
        			 
        			 // Only the policy matching the schema property "policy_Cancelled" marks the
        			 // change action as cancelled. A cancelled change action skips the state and
        			 // completion exception logic below, so those flags keep their default false.
        			 if (policycode.equals(PropertyUtil.getSchemaProperty(context,"policy_Cancelled"))) {
        				 
        				 changeAction._isCancelled = true;
        			 }
        			 
        			 if (interfaceCO != null && interfaceCO.equalsIgnoreCase("TRUE")) {
        				 
        				 changeAction._isOnHold = true;
        			 }
        			 
        			 // The three stamps are kept only when the "Change Update Stamps" interface is
        			 // present. Otherwise they are forced to null, even if the attributes came
        			 // back with values.
        			 if (interfaceChangeUpdateStamps != null && !interfaceChangeUpdateStamps.isEmpty() 
        					 && interfaceChangeUpdateStamps.equalsIgnoreCase("TRUE")) {
        				 changeAction._stampInterfaceAvailability = true;
        				 changeAction._inputStamp = inputStamp;
        				 changeAction._outputStamp = outputStamp;
        				 changeAction._rasciStamp = rasciStamp;
        				 
        			 } else {
        				 changeAction._stampInterfaceAvailability = false;
        				 changeAction._inputStamp = null;
        				 changeAction._outputStamp = null;
        				 changeAction._rasciStamp = null;
        			 }
        			 
        			 // Any non-empty RepoPrivilege other than "0" makes the object not editable on
        			 // the local site. A null, empty or "0" value leaves the default true.
        			 if (repoPrivilege != null && !repoPrivilege.isEmpty() && !repoPrivilege.equals("0")) {
						 changeAction._isEditableOnLocalsite = false;
					 }
        			 
        			 changeAction._objectPhysicalId = physicalid;
        			 changeAction._objectM1Id = m1id;
        			 changeAction._objectName = name;
        			 changeAction._objectType = type;
        			 changeAction._objectPolicy = policycode; 
        			 changeAction._ceStamp = cestamp;
        			 changeAction._objectCurrent = state;
        			 // The cached business object is opened by physical id, not by the M1 id.
        			 changeAction._object = new BusinessObject(physicalid);
        			 changeAction._organization = organization;
        			 changeAction._project = project;
        			 if(changeGroupId!=null && ! changeGroupId.isEmpty()) {
        				 // A GroupChangeAction is built only when a group id was returned.
        				 // Otherwise _changeGroup stays null.
        				 changeAction._changeGroup = new GroupChangeAction(context, changeGroupId);
        			 }
        			 
        			 if (!changeAction._isCancelled) { 
        			 
        			// "state" returns the ordered list of states of the object's policy. The
        			// positions below come from that order.
        			StringList carStates =  caBusSelect.getSelectDataList("state");
        			_log.trace("states : {}", carStates);  

        			String stateprepare = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_Prepare");
        			_log.trace("prepareState : {}", stateprepare);  
        			// Each milestone name is resolved per policy through its symbolic name, then
        			// located in the state list. A name missing from the list gives index -1.
        			int prepareState = carStates.indexOf(stateprepare);
        			 
        			 
        			String stateinwork = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_InWork");
        			_log.trace("inWorkState : {}", stateinwork);  
        			int inWorkState = carStates.indexOf(stateinwork);
        			
        			String stateinapproval = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_InApproval");
        			_log.trace("inApprovalState : {}", stateinapproval);  
        			int inApprovalState = carStates.indexOf(stateinapproval);	
        			
        			String stateapproved = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_Approved");
        			_log.trace("approvedState : {}", stateapproved);  
        			int approvedState = carStates.indexOf(stateapproved);
        			

        			// The current state is compared by its position in the list. For example, with
        			// [Prepare, In Work, In Approval, Approved, Complete], current "In Approval"
        			// has index 2. That matches inApprovalState, so only _isBeforeApproved and
        			// _isBeforeComplete are true.
        			int currentState = carStates.indexOf(state);
        			
        			if (currentState == prepareState) {
        				
        				changeAction._isBeforeInWork = true;
        				changeAction._isBeforeApproval = true;
        				changeAction._isBeforeApproved = true;
        				changeAction._isBeforeComplete = true;
        				
        			} else if (currentState == inWorkState) {
        			
        				changeAction._isBeforeInWork = false;
        				changeAction._isBeforeApproval = true;
        				changeAction._isBeforeApproved = true;
        				changeAction._isBeforeComplete = true;
        				
        			} else if (currentState == inApprovalState) {
        				
        				changeAction._isBeforeInWork = false;
        				changeAction._isBeforeApproval = false;
        				changeAction._isBeforeApproved = true;
        				changeAction._isBeforeComplete = true;
        				
        			} else if (currentState == approvedState) {
        				
        				changeAction._isBeforeInWork = false;
        				changeAction._isBeforeApproval = false;
        				changeAction._isBeforeApproved = false;
        				changeAction._isBeforeComplete = true;
        				
        			} else {
        				
        				changeAction._isBeforeInWork = false;
        				changeAction._isBeforeApproval = false;
        				changeAction._isBeforeApproved = false;
        				changeAction._isBeforeComplete = false;
        				
        			}
        			


							// Pre- and post-process are exclusive and are set only when the "CA
							// Completion Exception" interface is present. The attribute value is
							// matched ignoring case, and any other value clears both.
							if (interfaceAttributes != null && interfaceAttributes.equalsIgnoreCase("TRUE")) {

								if (interfaceItemCO != null && interfaceItemCO.equalsIgnoreCase("Postprocess")) {

									changeAction._isPostProcess = true;
									changeAction._isPreProcess = false;

								} else if (interfaceItemCO != null && interfaceItemCO.equalsIgnoreCase("Preprocess")) {

									changeAction._isPreProcess = true;
									changeAction._isPostProcess = false;

								} else {

									changeAction._isPostProcess = false;
									changeAction._isPreProcess = false;
								}

							} else {

								changeAction._isPostProcess = false;
								changeAction._isPreProcess = false;
							}
        			 }

        			// The sync flag is set whether or not the change action is cancelled.
        			if (interfaceSync != null && interfaceSync.equalsIgnoreCase("TRUE")) {
						changeAction._isSyncItfAvailable = true;
					} 
      
        } else {
      		  throw new ChangeActionIdDoesNotExistException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",
	     			      		context.getLocale(),"UnifiedChangeMgt.Notice.InputIsNotaChangeAction"));
        }
  			 		
    	 } else {
    		 throw new ChangeActionIdDoesNotExistException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",
    			      		context.getLocale(),"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
    	 }
    			 			 
		return changeAction ;	 				 					
	}
   
    /**
	 * this method refreshes the stamps of the Business Object and, when the cached
	 * state, organization, project or CE stamp is out of date, reloads the remaining basics
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @throws Exception if the operation fails
	 */


    public synchronized void loadChangeActionBasics(Context context) throws Exception {
    
			_log.trace("loadChangeActionBasics start");
	
			// The object is opened again from the cached physical id, so _objectPhysicalId must
			// already be set by loadExistingChangeActionFromDatabase.
			BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId);
			StringList slselectCA = new StringList();
			slselectCA.add("current");
			slselectCA.add("organization");
			slselectCA.add("project");
			slselectCA.add("attribute[Change Update Stamps.Input Stamp]");
			slselectCA.add("attribute[Change Update Stamps.Output Stamp]");
			slselectCA.add("attribute[Change Update Stamps.RASCI Stamp]");
	
			BusinessObjectWithSelect caBusSelect = changeActionBusObject.select(context, slselectCA);
			String state = caBusSelect.getSelectData("current");
			_log.trace("current : {}", state); 
			String organization=caBusSelect.getSelectData("organization");
			_log.trace("organization : {}", organization); 
			String project=caBusSelect.getSelectData("project");
			_log.trace("project : {}", project); 
			String inpStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.Input Stamp]");
			_log.trace("inputStamp : {}", inpStamp); 
			String outStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.Output Stamp]");
			_log.trace("outputStamp : {}", outStamp); 
			String rasStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.RASCI Stamp]");
			_log.trace("rasciStamp : {}", rasStamp); 
			// The checks run in order and stop at the first difference. The CE stamp check, which
			// needs a database call, runs only when state, organization and project all match.
			boolean isUpToDate = true;
		
			if (! state.equals(this._objectCurrent)) {
		
				isUpToDate = false;
		
			} else if( !(organization.equals(this._organization)  && project.equals(this._project )) ) {
				
				isUpToDate = false;			
			
			} else if (null == this._ceStamp) {
		
				isUpToDate = false;
		
			} else {
		
				isUpToDate = ChangeActionChecks.checkIfCEStampIsUpToDate(context, changeActionBusObject, this._ceStamp);
			}
			
			// An empty attribute value is stored as null, the same as a missing one.
			if(inpStamp!=null && !inpStamp.isEmpty() )
			{
				this._inputStamp = inpStamp;
			}
			else
			{
				this._inputStamp = null;
			}
			
			if(outStamp!=null && !outStamp.isEmpty() )
			{
				this._outputStamp = outStamp;
			}
			else
			{
				this._outputStamp = null;
			}
			
			
			if(rasStamp!=null && !rasStamp.isEmpty() )
			{
				this._rasciStamp = rasStamp;
			}
			else
			{
				this._rasciStamp = null;
			}
		
			// When everything is up to date the stamps above are the only fields that change.
			if (isUpToDate) { return; }

			
			// The select list is extended rather than rebuilt, so the first six selects are sent
			// again with the full set.
			slselectCA.add("interface[Change Update Stamps]");
			slselectCA.add("interface[Change On Hold]");
			slselectCA.add("policy");
			slselectCA.add("cestamp");
			slselectCA.add("state");
			slselectCA.add("organization");	
			slselectCA.add("project");
			slselectCA.add("interface[CA Completion Exception]");
			slselectCA.add("attribute[CA Completion Exception]");
			slselectCA.add("interface[CollabUnifiedChangeItf]");
			slselectCA.add("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid");
			slselectCA.add("attribute[RepoPrivilege]");
			
			// This second select uses the overload with a false flag, unlike the first one.
			caBusSelect = changeActionBusObject.select(context, slselectCA,false);
			
			String policycode = caBusSelect.getSelectData("policy");
			_log.trace("policy : {}", policycode); 
			String cestamp = caBusSelect.getSelectData("cestamp");
			_log.trace("cestamp : {}", cestamp); 
			state = caBusSelect.getSelectData("current");
			_log.trace("current : {}", state); 
			organization = caBusSelect.getSelectData("organization");
			_log.trace("organization : {}", organization); 
			project = caBusSelect.getSelectData("project");
			_log.trace("project : {}", project); 
			String interfaceCO = caBusSelect.getSelectData("interface[Change On Hold]");
			_log.trace("itfOnHold : {}", interfaceCO); 
			String interfaceAttributes = caBusSelect.getSelectData("interface[CA Completion Exception]");
			_log.trace("itfException : {}", interfaceAttributes); 
			String interfaceItemCO = caBusSelect.getSelectData("attribute[CA Completion Exception]");		
			_log.trace("attException : {}", interfaceItemCO); 
			String interfaceSync = caBusSelect.getSelectData("interface[CollabUnifiedChangeItf]");
			_log.trace("itfSync : {}", interfaceSync); 
			String changeGroupId = caBusSelect.getSelectData("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid");
			_log.trace("changeGroupId : {}", changeGroupId); 
			String interfaceChangeUpdateStamps= caBusSelect.getSelectData("interface[Change Update Stamps]");
			_log.trace("interfaceChangeUpdateStamps : {}", interfaceChangeUpdateStamps); 
			
			String repoPrivilege = caBusSelect.getSelectData("attribute[RepoPrivilege]");	
			_log.trace("repoPrivilege : {}", repoPrivilege); 
	
			// Unlike the loader, every flag here is set on both branches, because the instance may
			// hold values from an earlier load.
			if (policycode.equals(PropertyUtil.getSchemaProperty(context,"policy_Cancelled"))) {

				this._isCancelled = true;

			} else {

				this._isCancelled = false;
			}

			if (interfaceCO != null && interfaceCO.equalsIgnoreCase("TRUE")) {

				this._isOnHold = true;

			} else {

				this._isOnHold = false;

			}
			// When the interface is present, this re-applies the stamp values from the first
			// select. The null-for-empty rule above then no longer applies, and an empty string
			// can be stored.
			if (interfaceChangeUpdateStamps != null && !interfaceChangeUpdateStamps.isEmpty()
					&& interfaceChangeUpdateStamps.equalsIgnoreCase("TRUE")) {
				this._stampInterfaceAvailability = true;			
				this._inputStamp = inpStamp;
				this._outputStamp = outStamp;
				this._rasciStamp = rasStamp;
				
			} else {
				this._stampInterfaceAvailability = false;
				this._inputStamp = null;
				this._outputStamp = null;
				this._rasciStamp = null;
			}
			
			// This only ever clears _isEditableOnLocalsite. Once it is false, a later reload never
			// sets it back to true.
			if (repoPrivilege != null && !repoPrivilege.isEmpty() && !repoPrivilege.equals("0")) {
				this._isEditableOnLocalsite = false;
			}

			this._ceStamp = cestamp;
			this._objectCurrent = state;
			// The group is rebuilt on each full reload and cleared when the relationship is gone.
			if (changeGroupId != null && !changeGroupId.isEmpty() ) {
				this._changeGroup = new GroupChangeAction(context, changeGroupId);

			} else {
				this._changeGroup = null;
			}

			// On cancellation the milestone and completion exception flags keep whatever values
			// they held before this reload.
			if (!this._isCancelled) {
				StringList states = caBusSelect.getSelectDataList("state");
				_log.trace("states : {}", states);  
	
				String stateprepare = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_Prepare");
				_log.trace("prepareState : {}", stateprepare);  
				int prepareState = states.indexOf(stateprepare);
				 
				 
				String stateinwork = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_InWork");
				_log.trace("inWorkState : {}", stateinwork);  
				int inWorkState = states.indexOf(stateinwork);
				
				String stateinapproval = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_InApproval");
				_log.trace("inApprovalState : {}", stateinapproval);  
				int inApprovalState = states.indexOf(stateinapproval);	
				
				String stateapproved = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_Approved");
				_log.trace("approvedState : {}", stateapproved);  
				int approvedState = states.indexOf(stateapproved);
				

				int currentState = states.indexOf(state);
				
				if (currentState == prepareState) {
					
					this._isBeforeInWork = true;
					this._isBeforeApproval = true;
					this._isBeforeApproved = true;
					this._isBeforeComplete = true;
					
				} else if (currentState == inWorkState) {
				
					this._isBeforeInWork = false;
					this._isBeforeApproval = true;
					this._isBeforeApproved = true;
					this._isBeforeComplete = true;
					
				} else if (currentState == inApprovalState) {
					
					this._isBeforeInWork = false;
					this._isBeforeApproval = false;
					this._isBeforeApproved = true;
					this._isBeforeComplete = true;
					
				} else if (currentState == approvedState) {
					
					this._isBeforeInWork = false;
					this._isBeforeApproval = false;
					this._isBeforeApproved = false;
					this._isBeforeComplete = true;
					
				} else {
					
					this._isBeforeInWork = false;
					this._isBeforeApproval = false;
					this._isBeforeApproved = false;
					this._isBeforeComplete = false;
					
				}
				
				if (interfaceAttributes != null && interfaceAttributes.equalsIgnoreCase("TRUE")) {

					if (interfaceItemCO != null && interfaceItemCO.equalsIgnoreCase("Postprocess")) {

						this._isPostProcess = true;
						this._isPreProcess = false;

					} else if (interfaceItemCO != null && interfaceItemCO.equalsIgnoreCase("Preprocess")) {

						this._isPreProcess = true;
						this._isPostProcess = false;

					} else {

						this._isPostProcess = false;
						this._isPreProcess = false;
					}

				} else {

					this._isPostProcess = false;
					this._isPreProcess = false;
				}
			}

			if (interfaceSync != null && interfaceSync.equalsIgnoreCase("TRUE")) {
				this._isSyncItfAvailable = true;

			} else {
				this._isSyncItfAvailable = false;
			}

			// Organization and project are stored last. They are the values the next up-to-date
			// check compares against.
			this._organization = organization;
			this._project = project;

			_log.trace("loadChangeActionBasics end");

		}
           

	/**
	 * this method get from modeler physical id of Business Object
	 * 
	 * @return _objectPhysicalId (String) : Physical of Business Object
	 */
	
	@Override
	public String getChangeActionPhysicalId() {
		_log.trace("getChangeActionPhysicalId : {}", _objectPhysicalId);
		return _objectPhysicalId;
	}

	/**
	 * this method get from modeler physical id of Business Object
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return _objectPhysicalId (String) : Physical of Business Object
	 */
	
	@Override
	public synchronized String getPhysicalid(Context context) {
		_log.trace("getPhysicalid : {}", _objectPhysicalId);
		return _objectPhysicalId;
	}
	
	/**
	 * this method get from modeler M1 id of Business Object
	 * 
	 * @return _objectM1Id (String) : M1ID of Business Object
	 */
	
	public String getChangeActionM1Id(){
		_log.trace("getChangeActionM1Id : {}", _objectM1Id);
		return _objectM1Id;
	}
	
	/**
	 * this method get from modeler a copy of the Business Object
	 * 
	 * @return (BusinessObject) : copy of the Business Object, or null if none is loaded
	 */
	
	public BusinessObject getCaBusinessObject(){
		_log.trace("getCaBusinessObject");
		return (_object == null) ? null : new BusinessObject(_object);
	}
	
	/**
	 * This is an alias of getCaBusinessObject and returns a copy in the same way.
	 */
	public BusinessObject getBusinessObject(){
		_log.trace("getCaBusinessObject");
		return getCaBusinessObject();
	}
	
	/**
	 * this method get from modeler CEStamp of Business Object
	 * 
	 * @return _ceStamp (String) : CEStamp of Business Object
	 */
	
	public String getceStamp(){
		_log.trace("getceStamp : {}", _ceStamp);
		return _ceStamp;
	}

	/**
	 * this method get from modeler Type of Business Object
	 * 
	 * @return _objectType (String) : Type of Business Object
	 */
	public String getType(){
		_log.trace("getType : {}", _objectType);
		return _objectType;
    }

	/**
	 * this method get from modeler Name of Business Object
	 * 
	 * @return _objectName (String) : Name of Business Object
	 */
	public String getName(){
		_log.trace("getName : {}", _objectName);
		return _objectName;
    }

	/**
	 * this method get from modeler Name of Business Object
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return _objectName (String) : Name of Business Object
	 * @throws MatrixException declared by the interface
	 */
	
	public synchronized String getName(Context context) throws MatrixException {
		_log.trace("getName : {}", _objectName);
		return _objectName;
	}
	
	/**
	 * this method get from modeler policy of Business Object
	 * 
	 * @return _objectPolicy (String) : Policy of Business Object
	 */
	
	public String getPolicy(){
		_log.trace("getPolicy : {}", _objectPolicy);
		return _objectPolicy;
    }

	/**
	 * this method get from modeler organization of Business Object
	 * 
	 * @return _organization (String) : Organization of Business Object
	 */
	
	public String getOrganization(){
		_log.trace("getOrganization : {}", _organization);
		return _organization;
    }

	/**
	 * this method get from modeler project of Business Object
	 * 
	 * @return _project (String) : Project of Business Object
	 */
	
	public String getProject(){
		_log.trace("getProject : {}", _project);
		return _project;
	}
	/**
	 * this method get from modeler Current of Business Object
	 * 
	 * @return _objectCurrent (String) : Current of Business Object
	 */
	
	public String getCurrent(){
		_log.trace("getCurrent : {}", _objectCurrent);
		return _objectCurrent;
    }
	
	

	/**
	 * this method get from modeler the GroupChangeAction the change action belongs to
	 * 
	 * @return GroupChangeAction : the group, or null if none
	 */
	
	public GroupChangeAction getChangeGroup(){
		
		_log.trace("getChangeGroup : {}", _changeGroup);
		
		return _changeGroup;
    }
	
	
	/**
	 * this method get from modeler boolean isBeforeInWork
	 * 
	 * @return  _isBeforeInWork (boolean) true if before In Work state
	 */

	public boolean isBeforeInWork() {
	    	
		return _isBeforeInWork;
	}

	/**
	 * this method get from modeler boolean isBeforeApproval
	 * 
	 * @return  _isBeforeApproval (boolean) true if before In Approval state
	 */
	
	public boolean isBeforeApproval() {
	    	
		return _isBeforeApproval;
	}

	/**
	 * this method get from modeler boolean isBeforeApproved
	 * 
	 * @return  _isBeforeApproved (boolean) true if before Approved state
	 */
	
	public boolean isBeforeApproved() {
	    	
		return _isBeforeApproved;
	}

	/**
	 * this method get from modeler boolean isBeforeComplete
	 * 
	 * @return  _isBeforeComplete (boolean) true if before Complete state
	 */
	
	public boolean isBeforeComplete() {
	    	
		return _isBeforeComplete;
	}

	
	/**
	 * this method reloads the basics and gets boolean isBeforeInWork
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return _isBeforeInWork (boolean) : true if before In Work state
	 * @throws Exception if the operation fails
	 */

	public boolean isBeforeInWork(Context context) throws Exception {
    	
		loadChangeActionBasics(context);
		_log.trace("isBeforeInWork : {}", _isBeforeInWork);
		return _isBeforeInWork;
	}
    
	
	/**
	 * this method reloads the basics and gets boolean isBeforeApproval
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return  _isBeforeApproval (boolean) true if before In Approval state
	 * @throws Exception if the operation fails
	 */
	
	public boolean isBeforeApproval(Context context) throws Exception {
    	
		loadChangeActionBasics(context);
		_log.trace("isBeforeApproval : {}", _isBeforeApproval);
		return _isBeforeApproval;
	}
    
	
	/**
	 * this method reloads the basics and gets boolean isBeforeApproved
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return  _isBeforeApproved (boolean) true if before Approved state
	 * @throws Exception if the operation fails
	 */
	
	public boolean isBeforeApproved(Context context) throws Exception {
    	
		loadChangeActionBasics(context);
		_log.trace("isBeforeApproved : {}", _isBeforeApproved);
		return _isBeforeApproved;
	}
    
	
	/**
	 * this method reloads the basics and gets boolean isBeforeComplete
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return _isBeforeComplete (boolean) : true if before Complete state
	 * @throws Exception if the operation fails
	 */
	
	public boolean isBeforeComplete(Context context) throws Exception {
    	
		loadChangeActionBasics(context);
		_log.trace("isBeforeComplete : {}", _isBeforeComplete);
		return _isBeforeComplete;
	}
	

	
	/**
	 * These are the stamp categories exposed to callers. The shown code never reads them.
	 */
	public enum Stamps{
		
		REFERENTIALS,
		CONTEXT,
		PROPOSED,
		IGNOREDFLOWDOWN,
		FLOWDOWN,
		REALIZED,
		PEOPLE,
		ROUTEANDTEMPLATES
		;
	
	}
	
	
}

	//End ChangeAction
