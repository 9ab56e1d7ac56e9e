package com.lanvebex.enovia.characteristic.impl;

import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicFactory;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristic;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristicMaster;
import com.lanvebex.enovia.characteristic.interfaces.ENOIDerivedCharacteristic;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterAggregation;
import com.lanvebex.enovia.characteristic.model.CharacteristicMaster;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterConstants;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;
import com.lanvebex.enovia.criteria.impl.CriteriaException;
import com.lanvebex.enovia.criteria.interfaces.ENOCriteriaEnum;
import com.lanvebex.enovia.criteria.interfaces.ENOCriteriaFactory;
import com.lanvebex.enovia.criteria.interfaces.ENOICriteria;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.lanvebex.parameter_interfaces.PLMParm_RangeStatus;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Policy;
import matrix.util.Pattern;
import matrix.util.StringList;

@SuppressWarnings("deprecation")
public class CharacteristicMasterIMPL extends CharacteristicMaster implements ENOICharacteristicMaster {
    public CharacteristicMasterIMPL() {
        super();
    }


    /**
     * 
     * @param context
     * @param id
     * @throws Exception
     */
    public CharacteristicMasterIMPL(Context context, String id) throws Exception {
        super(context, id);
    }

    /**
     *
     * @param context
     * @param master
     */
	public CharacteristicMasterIMPL(Context context, DomainObject master) throws FrameworkException {
		super(context, master);
	}

    /**
     * 
     * @param context
     * @param id
     * @param busSelects
     * @param relSelects
     * @throws Exception
     */
    public CharacteristicMasterIMPL(Context context, String id, StringList busSelects, StringList relSelects) throws Exception {
        super(context, id, busSelects, relSelects);
    }

    /**
     * 
     * @param context
     * @param id
     * @param buildObject
     * @throws Exception
     */
    public CharacteristicMasterIMPL(Context context, String id, boolean buildObject) throws Exception {
        super(context, id, buildObject);
    }

    /**
     * 
     * @param context
     * @param objectMap
     * @throws Exception
     */
    public CharacteristicMasterIMPL(Context context, Map<?, ?> objectMap) throws Exception {
        super(context, objectMap);
    }


    /**
     * Method creates objects of type Characteristic Master
     * 
     * @param context
     * @param type
     * @param charateristicTitle
     * @param dimensionName
     * @param dimension
     * @param nominalValue
     * @param minimalValue
     * @param maximalValue
     */
    @Override
    public ENOICharacteristicMaster createCharacteristicMaster(Context context, String type, String charateristicTitle, String dimensionName, String dimension,  String nominalValue, String minimalValue, String maximalValue) throws Exception {
    	
    	ENOICharacteristicMaster characteristicMaster ; 
    	String initialState	= "";
        try {

            // First state of the Characteristic Master policy
        	Policy policy = new Policy(ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context));
            
            // A new master always starts in the first state of its policy, read from the policy
            // rather than hard-coded.
            initialState = policy.getFirstInSequence(context);

            // create Characteristic Master Object
	        String characteristicMasterId = super.create(context, type, initialState);

	        // Set Characteristic Master info
	        characteristicMaster = new CharacteristicMasterIMPL(context, characteristicMasterId);
	        characteristicMaster.setCharacteristicMasterTitle(context, charateristicTitle);
	        
	        // The title must be committed before the characteristic is created, because the
	        // characteristic is created against the stored master id.
	        characteristicMaster.commit(context);
	        
	        //create characteristic and connect to Master
	        ENOICharacteristic characteristic = new CharacteristicIMPL(context);
	        // The characteristic is created and connected to the master by id; the local object is
	        // then pointed at it so later getters on this master work without reloading.
	        characteristic = characteristic.createCharacteristic(context,characteristicMasterId,null,nominalValue,minimalValue,maximalValue,dimensionName,dimension);
	        characteristicMaster.setCharacteristic(characteristic);

        } catch (Exception e) {
        	// The characteristic layer signals missing input by putting a resource key in the
        	// exception message; these two keys are turned into localized alerts and every other
        	// exception is rethrown unchanged.
        	String errorKey = e.getMessage();
        	if("Characteristic.Mandatory.Dimension.ErrorMsg".equals(errorKey)) {
        		throw new Exception(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.DimensionMandatory"));
        	}else if("Characteristic.Mandatory.CharacteristicCategory.ErrorMsg".equals(errorKey)) {
        		throw new Exception(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.CharCategory"));
        	
        	}else {
        	throw e;
        	}
        }
        return characteristicMaster;
    }

    /**
     * Method returns Characteristic Master details after getting the Id from name
     * 
     * @param context
     * @param name
     * @param revision
     * @return
     * @throws Exception
     */
    public ENOICharacteristicMaster getCharacteristicMasterByNameAndRev(Context context, String name, String revision) throws Exception {
        // Looks up by type, name and revision through a parameterized command; the dumped id is
        // passed straight to the constructor.
        String id=MqlUtil.mqlCommand(context, "print bus $1 $2 $3 select $4 dump $5", new String[] {ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context),name,revision,"id","|"});
        return new CharacteristicMasterIMPL(context, id);
    }

    /**
     * Method to set Master Title in Object 
     * @param context
     * @param charateristicTitle
     *@return
     * @throws Exception
     */
    
    @Override
    public ENOICharacteristicMaster setCharacteristicMasterTitle(Context context, String charateristicTitle) throws Exception {
    	super.setTitle(context, charateristicTitle);
    	return this;
    }
    /**
     * Returns value of Characteristic Master Title
     * 
     * @return
     */
    @Override
    public String getCharacteristicMasterTitle() {
        return super.getTitle();
    }

    /**
     * Returns associated Characteristic Object
     * 
     * @return
     */
    @Override
    public ENOICharacteristic getCharacteristic() {
		return super.getCharacteristic();
    }

    /**
     * Method connects input Characteristic object to Characteristic Master
     * 
     * @param characteristic
     */
    @Override
    public void setCharacteristic(ENOICharacteristic characteristic) {
        super.setCharacteristic(characteristic);

    }

    /**
     * Method sets description of Characteristic Master object
     * 
     * @param description
     * @return
     */
    public ENOICharacteristicMaster setCharacteristicMasterDescription(String description) {
        super.setDescription(description);
        return this;
    }

    /**
     * Revise Characteristic Master
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String reviseCharacteristicMaster(Context context) throws Exception {

    	String reviseCMID = "";
    	String currentState = this.getCurrent();
        // Both checks only report through throwErrorWithValues; revision goes ahead only when the
        // user has Revise access and the master is in the Release state of its own policy
        // (case-insensitive compare).
        boolean access = FrameworkUtil.hasAccess(context, this.domain, "Revise");
        String objInfo[] = new String[] {this.getType(), this.getName(), this.getRevision()}; 
        if(!access) {
        	CharacteristicMasterUtil.throwErrorWithValues(context, "CharacteristicMaster.NoRevise.Access", objInfo);
        }else if(!ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_RELEASE.getState(context, this.getPolicy()).equalsIgnoreCase(currentState)){
        	CharacteristicMasterUtil.throwErrorWithValues(context, "CharacteristicMaster.Alert.NotInRelease", objInfo);        	
        }
        
        try {
        	// Revising the master and post-processing its characteristic run in one transaction,
        	// so a failure in either aborts both and leaves no half-revised master.
        	ContextUtil.startTransaction(context, true);
        	ENOICharacteristicMaster revisedCMObj;
        	// The current characteristic is captured before revising, since post-processing copies
        	// from the old characteristic onto the one attached to the new revision.
        	CharacteristicIMPL cObj = (CharacteristicIMPL) this.getCharacteristic();
            // revise Characteristic Master
            reviseCMID = super.revise(context);
            // get revised Master Obj id to create Characteristic revised object
            revisedCMObj =  new CharacteristicMasterIMPL(context, reviseCMID);
            // The revised master already carries a characteristic after revise; its id is used to
            // build the object that post-processing fills in.
            String objId=revisedCMObj.getCharacteristic().getId(context);
            CharacteristicIMPL revisedCharacteristicObj = new CharacteristicIMPL(context,objId, true);
            
        	cObj.reviseCharacteristicPostProcess(context, revisedCharacteristicObj);
        	ContextUtil.commitTransaction(context);

        } catch (Exception ex) {
    		ContextUtil.abortTransaction(context);
			// Any failure is rethrown as CharacteristicMasterException with only the message, so
			// the original stack trace is not kept.
			throw new CharacteristicMasterException(ex.getMessage());
        }
        return reviseCMID;
    }

    /**
     * Method to delete Characteristic Master Object.
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public boolean deleteCharacteristicMaster(Context context) throws Exception {
        // Delete access is checked before deleting; a failed delete is rethrown as
        // CharacteristicMasterException with only its message.
        boolean access = FrameworkUtil.hasAccess(context, this.domain, "Delete");
        if (!access) {
        	CharacteristicMasterUtil.throwErrorWithValues(context, "CharacteristicMaster.NoDelete.Access", this.getType(), this.getName(), this.getRevision());        
        }
        try {
            delete(context);
        } catch (Exception e) {
            throw new CharacteristicMasterException(e.getMessage());
        }
        return true;
    }

    /**
     * Method sets Display Units of Characteristic object associated with Characteristic Master object.
     * 
     * @param context
     * @param displayUnit
     * @return
     * @throws Exception
     */
    public ENOICharacteristicMaster setDisplayUnit(Context context, String displayUnit) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setCharacteristicDisplayUnit(context, displayUnit);
        return this;
    }

    /**
     * Method sets Characteristic title in Characteristic object associated with Characteristic Master object.
     * 
     * @param context
     * @param charateristicTitle
     * @return
     * @throws Exception
     */
    
    public ENOICharacteristicMaster setCharacteristicTitle(Context context, String charateristicTitle) throws Exception {
    	ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setCharacteristicTitle(context, charateristicTitle);
        return this;
    }

    /**
     * Method to set the value of description to relational characteristic object
     * 
     * @param context
     *            Matrix context
     * @param description
     *            , String type of value to be set as description
     */
    public ENOICharacteristicMaster setCharacteristicDescription(Context context, String description) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setCharacteristicDescription(description);
        return this;
    }
    public String getCharacteristicDescription(Context context) {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        return characteristicObj.getDescription();
    }
    /**
     * Method sets Use/Role to Characteristic Associated with Characteristic Master
     * 
     * @param context
     * @param role
     * @return
     * @throws Exception
     */
    public ENOICharacteristicMaster setRole(Context context, String role) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setCharacteristicRole(context, role);
        return this;
    }

    /**
     * Method sets Priority to Characteristic Associated with Characteristic Master Object.
     * 
     * @param context
     * @param priority
     * @return
     * @throws Exception
     */
    public ENOICharacteristicMaster setPriority(Context context, String priority) throws Exception {

        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setCharacteristicPriority(context, priority);
        return this;
    }

    /**
     * Method sets Characteristic parameter values to attributes of Characteristic Object associated with Characteristic Master Object.
     * 
     * @param nominalValue
     * @param minimalValue
     * @param maximalValue
     * @param minimalIncluded
     * @param maximalIncluded
     * @param valuationType
     * @return
     * @throws Exception
     */
    public ENOICharacteristicMaster setCharacteristicValues(String nominalValue, String minimalValue, String maximalValue, boolean minimalIncluded, boolean maximalIncluded, StringList valuationType) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setCharacteristicParamValues(nominalValue, minimalValue, maximalValue, minimalIncluded, maximalIncluded, valuationType);
        return this;
    }

    /**
     * method to set Specification Limits attributes associated with Characteristic Master Object
     * 
     * @param specLimitLSL
     * @param specLimitUSL
     */
    public ENOICharacteristicMaster setSpecificationLimits(String specLimitLSL, String specLimitUSL) {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setSpecificationLimits(specLimitLSL, specLimitUSL);
        return this;
    }

    /**
     * method to set Routine Release Limits associated with Characteristic Master Object
     * 
     * @param rrlLSL
     * @param rrlUSL
     */
    public ENOICharacteristicMaster setRoutineReleaseLimits(String rrlLSL, String rrlUSL) {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setRoutineReleaseLimits(rrlLSL, rrlUSL);
        return this;
    }

    /**
     * Method sets external test method to Characteristic Object associated with Characteristic Master Object.
     * 
     * @param externalTestMethod
     */
    public ENOICharacteristicMaster setExternalTestMethod(String externalTestMethod) {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setExternalTestMethod(externalTestMethod);
        return this;
    }

    /**
     * Method sets notes to Characteristic Object associated with Characteristic Master Object.
     * 
     * @param notes
     * @throws Exception
     */
    public ENOICharacteristicMaster setCharacteristicNotes(String notes) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setCharacteristicNotes(notes);
        return this;
    }

    /**
     * Method sets measurement precision for Characteristic Object associated with Characteristic Master Object.
     * 
     * @param measurementPrecision
     * @throws Exception
     */
    public ENOICharacteristicMaster setMeasurementPrecision(String measurementPrecision) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setMeasurementPrecision(measurementPrecision);
        return this;
    }

    /**
     * Method sets Missed Target action for Characteristic Object associated with Characteristic Master Object.
     * 
     * @param missedTargetAction
     * @throws Exception
     */
    public ENOICharacteristicMaster setMissedTargetAction(String missedTargetAction) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setMissedTargetAction(missedTargetAction);
        return this;
    }

    /**
     * sets attribute Applies to IN process for Characteristic Object associated with Characteristic Master Object.
     * 
     * @param appliesToInProcess
     * @throws Exception
     */
    public ENOICharacteristicMaster setAppliesToInProcess(boolean appliesToInProcess) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setAppliesToInProcess(appliesToInProcess);
        return this;
    }

    /**
     * sets attribute Applies to Bulk for Characteristic Object associated with Characteristic Master Object.
     * 
     * @param appliesToBulk
     * @throws Exception
     */
    public ENOICharacteristicMaster setAppliesToBulk(boolean appliesToBulk) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setAppliesToBulk(appliesToBulk);
        return this;
    }

    /**
     * sets attribute Applies to final package for Characteristic Object associated with Characteristic Master Object.
     * 
     * @param appliesToFinalPackage
     * @throws Exception
     */
    public ENOICharacteristicMaster setAppliesToFinalPackage(boolean appliesToFinalPackage) throws Exception {
        ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setAppliedToFinalPackage(appliesToFinalPackage);
        return this;
    }

    /**
     * Method connects various related Test Methods to Characteristic Associated to Characteristic Master Object
     * 
     * @param context
     * @param testMethodCollection
     * @throws Exception
     */
    @Override
    public void connectTestMethod(Context context, StringList testMethodCollection) throws Exception {
    	getCharacteristic().connectTestMethod(context, testMethodCollection);
    }

    /**
     * method to get ID of Characteristic Master Object
     * 
     * @param context
     * @return
     */
    public String getId(Context context) {
        return getId();
    }

    /**
     * Commits the Characteristic Master and its associated Characteristic
     */
    @Override
    public void commit(Context context) throws Exception {
        // The master is committed before its characteristic; a master with no characteristic
        // loaded commits alone.
        try {
            super.commit(context);
            ENOICharacteristic characteristicObj = this.getCharacteristic();
            if (characteristicObj != null) {
                characteristicObj.commit(context);
            }
        } catch (InvocationTargetException ite) {
            throw new Exception(ite.getCause());
        }
    }

    /**
     * Method which returns Dimension value from Characteristic Object associated with Characteristic Master
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getDimension(Context context) throws Exception {
        ENOICharacteristic characteristic = this.getCharacteristic();
        return characteristic.getCharacteristicDimension(context);
    }

    /**
     * Method which returns Dimension Name from Characteristic Object associated with Characteristic Master
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getDimensionName(Context context) throws Exception {
        ENOICharacteristic characteristic = this.getCharacteristic();
        return characteristic.getCharacteristicDimensionName(context);
    }

    /**
     * method which returns Display Unit Value from Characteristic Object associated with Characteristic Master
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getDisplayUnit(Context context) throws Exception {
        ENOICharacteristic characteristic = this.getCharacteristic();
        return characteristic.getCharacteristicDisplayUnit(context);
    }

    /**
     * Method returns Nominal values from Characteristic Object associated with Characteristic Master object 
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getNominalValue(Context context) throws Exception {
        ENOICharacteristic characteristic = this.getCharacteristic();
        return characteristic.getNominalValue(context);
    }

    /**
     * Method returns Minimal values from Characteristic Object associated with Characteristic Master object 
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getMinimalValue(Context context) throws Exception {
        ENOICharacteristic characteristic = this.getCharacteristic();
        return characteristic.getMinimalValue(context);
    }

    /**
     * Method returns Maximal values from Characteristic Object associated with Characteristic Master object 
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public String getMaximalValue(Context context) throws Exception {
        ENOICharacteristic characteristic = this.getCharacteristic();
        return characteristic.getMaximalValue(context);
    }

    /**
     * Method returns Multi values from Characteristic Object associated with Characteristic Master object 
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public StringList getMultiValue(Context context) throws Exception {
        ENOICharacteristic characteristic = this.getCharacteristic();
        return characteristic.getMultiValue(context);
    }

    /**
     * Method returns Connected Test Methods from Characteristic Object associated with Characteristic Master object 
     * 
     * @param context
     * @return
     * @throws Exception
     */
    @Override
    public MapList getConnectedTestMethods(Context context) throws Exception {
        ENOICharacteristic characteristic = this.getCharacteristic();
        return characteristic.getConnectedTestMethods(context);
    }

    /**
     * Method disconnect a test method from to Characteristic object
     * 
     * @param context
     * @throws Exception
     */
    @Override
    public void disconnectTestMethod(Context context, String id) throws Exception {
        this.getCharacteristic().disconnectTestMethod(context, id);
    }

    /**
     * Method disconnect list of Test Methods from Characteristic Object
     * 
     * @param context
     * @param relIds
     * @throws Exception
     */
    @Override
    public void disconnectTestMethods(Context context, StringList relIds) throws Exception {
        this.getCharacteristic().disconnectTestMethods(context, relIds);
    }

    /**
     * Method to get connected Criteria Objects using Criteria Output relationship
     * 
     * @param context
     * @param busSelects
     * @param relWhere
     * @return
     * @throws Exception
     */
    public MapList getRelatedCriteria(Context context, StringList busSelects, String relWhere) throws Exception {
        // Follows Criteria Output one level in the to direction and also returns the relationship
        // id and Mandatory Characteristic attribute of each link.
        String relPattern = ENOCriteriaEnum.Relationship.CRITERIA_OUTPUT.get(context);
        String pattern = ENOCriteriaEnum.Type.CRITERIA.get(context);
        StringList relSelect = new StringList();
        relSelect.add(ENOCriteriaEnum.Attribute.MANDATORY_CHARACTERISTIC.getSelect(context));
        relSelect.add("id[connection]");
        return getRelatedObjects(context, relPattern, pattern, busSelects, relSelect, true, false, (short) 1, relWhere, "", 0);
    }

    /**
     * Method to get Characteristic objects connected using Derived Characteristic relationship
     * 
     * @param context
     * @param relWhere
     * @return
     * @throws Exception
     */
    @Override
    public MapList getDerviedCharacteristics(Context context, String relWhere) throws Exception {
        // Follows Derived Characteristic one level in the from direction, returning only ids of
        // Characteristic objects.
        String relPattern = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelationship(context);
        String pattern = ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context);
        StringList busSelects = new StringList();
        busSelects.add(DomainConstants.SELECT_ID);
        return getRelatedObjects(context, relPattern, pattern, busSelects, null, false, true, (short) 1, relWhere, "", 0);
    }

    /**
     * Method to get all existing Characteristic Master objects based on where clause
     * 
     * @param context
     * @param busSelects
     * @param whereClause
     * @return
     * @throws Exception
     */
    public MapList getAllCharacteristicMasters(Context context, StringList busSelects, String whereClause) throws Exception {
        StringList relSelects = new StringList();
        return getAllCharacteristicMasters(context, busSelects, relSelects, whereClause);
    }

    /**
     * Method to get all existing Characteristic Master objects based on where clause
     * 
     * @param busSelects
     * @param relSelects
     * @param whereClause
     * @return
     * @throws Exception
     */
    public MapList getAllCharacteristicMasters(Context context, StringList busSelects, StringList relSelects, String whereClause) throws Exception {
        return super.findObjects(context, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context), busSelects, relSelects, whereClause);
    }

    /**
     * Returns Characteristic Master attributes in the form of map
     * 
     * @param context
     * @param busSelects
     * @return
     * @throws Exception
     */
    public Map<String, Object> getCharacteristicMasterDetails(Context context, String... busSelects) throws Exception {
        // With no selects, a fixed set of basics plus every characteristic attribute is returned;
        // with selects, each must be a known basic or a characteristic attribute, or an
        // InvalidBusSelects exception is thrown.
        Map<String, Object> characteristicMasterInfo = new HashMap<String, Object>();

        int length = busSelects.length;
        if (length > 0) {
            for (String busSelect : busSelects) {

                // Basic keys are matched case-insensitively but stored under the caller's
                // spelling, so "NAME" is returned under "NAME".
                if (busSelect.equalsIgnoreCase("Name")) {
                    characteristicMasterInfo.put(busSelect, this.getName()); // Name
                } else if (busSelect.equalsIgnoreCase("type")) {
                    characteristicMasterInfo.put(busSelect, this.getType()); // Type
                } else if (busSelect.equalsIgnoreCase("revision")) {
                    characteristicMasterInfo.put(busSelect, this.getRevision()); // Revision
                } else if (busSelect.equalsIgnoreCase("Policy")) {
                    characteristicMasterInfo.put(busSelect, this.getPolicy()); // Policy
                } else if (busSelect.equalsIgnoreCase("current") || busSelect.equalsIgnoreCase("state")) {
                    characteristicMasterInfo.put(busSelect, this.getCurrent()); // State
                } else if (busSelect.equalsIgnoreCase("Owner")) {
                    characteristicMasterInfo.put(busSelect, this.getOwner()); // Owner
                } else if (busSelect.equalsIgnoreCase("originator")) {
                    characteristicMasterInfo.put(busSelect, this.getOriginator()); // originator
                } else if (busSelect.equalsIgnoreCase("Originated")) {
                    characteristicMasterInfo.put(busSelect, this.getOriginated()); // Originated
                } else if (busSelect.equalsIgnoreCase(CharacteristicMasterConstants.ATTRIBUTE_TITLE)) {
                	characteristicMasterInfo.put(busSelect, this.getCharacteristicMasterTitle());
            	} else if (busSelect.equalsIgnoreCase("Description")) {
					// A null or empty description is returned as an empty string in this branch,
					// while the no-select branch stores it as read.
					String sDescription = this.getDescription();
					if (UIUtil.isNotNullAndNotEmpty(sDescription)) {
						characteristicMasterInfo.put(busSelect, sDescription);
					} else {
						characteristicMasterInfo.put(busSelect, "");
					}

                } else {
                    // Attribute details are fetched again for every non-basic select; each hit
                    // also sets CharacteristicTitle.
                    Map<?, ?> attributesMap = this.getCharacteristic().getAttributeDetails(context);
                    if (attributesMap.containsKey(busSelect)) {
                        String characteristicPropertyInfo = (String) attributesMap.get(busSelect);
                        // When the stored display unit is empty, the NLS name of the
                        // characteristic's display unit object is used instead.
                        if (busSelect.equalsIgnoreCase(ENOCharacteristicEnum.CharacteristicAttributes.PLM_PARAM_DISPLAY_UNIT.getAttribute(context))) { //In case Display Unit is String
                            if (UIUtil.isNullOrEmpty(characteristicPropertyInfo)) {
                            	characteristicPropertyInfo = this.getCharacteristic().getDisplayUnit(context).getNLSName(context);
                            }
                        }
                        characteristicMasterInfo.put(busSelect, characteristicPropertyInfo);
                        characteristicMasterInfo.put("CharacteristicTitle", this.getCharacteristic().getTitle(context));
                    } else {
                    	String errorMSG = EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource", context.getSession().getLocale(), "CharacteristicMaster.Alert.InvalidBusSelects");
                        throw new Exception(errorMSG);
                    }
                }
            }
        } else {
            characteristicMasterInfo.put("Name", this.getName()); // Name
            characteristicMasterInfo.put("type", this.getType()); // Type
            characteristicMasterInfo.put("revision", this.getRevision()); // Revision
            characteristicMasterInfo.put("Policy", this.getPolicy()); // Policy
            characteristicMasterInfo.put("current", this.getCurrent()); // State
            characteristicMasterInfo.put("Owner", this.getOwner()); // Owner
            characteristicMasterInfo.put("originator", this.getOriginator()); // originator
            characteristicMasterInfo.put("Originated", this.getOriginated()); // Originated
            characteristicMasterInfo.put(CharacteristicMasterConstants.ATTRIBUTE_TITLE, this.getTitle()); //title
            characteristicMasterInfo.put("Description", this.getDescription()); //Description
            Map<?, ?> attributesMap = this.getCharacteristic().getAttributeDetails(context);
            if (!attributesMap.isEmpty()) {
                attributesMap.forEach((key, value) -> {
                    // The characteristic's own Title attribute is skipped so it does not overwrite
                    // the master title already in the map.
                    if (!CharacteristicMasterConstants.ATTRIBUTE_TITLE.equals(key)) { //if Characteristic Master title also attribute of relationship
                        characteristicMasterInfo.put((String) key, value);
                    }
                });
            }
            characteristicMasterInfo.put("CharacteristicTitle", this.getCharacteristic().getTitle(context));
            // The display unit entry is always replaced by the NLS name, overriding whatever the
            // attribute map put there.
            characteristicMasterInfo.put(ENOCharacteristicEnum.CharacteristicAttributes.PLM_PARAM_DISPLAY_UNIT.getAttribute(context), this.getCharacteristic().getDisplayUnit(context).getNLSName(context));
            

        }
        return characteristicMasterInfo;
    }

    /**
     * Obsolete the Previous Revision of Characteristic Master object
     * 
     * @param context
     * @throws Exception
     */
    public void obsoletePreviousRevision(Context context) throws Exception {
    	// Does nothing on a first revision; otherwise sets the previous revision to the Obsolete
    	// state of the Characteristic Master policy, not of that object's own policy.
    	String previousCMID = this.getPreviousRevisionId(context);
    	if(UIUtil.isNotNullAndNotEmpty(previousCMID)) {
            CharacteristicMasterIMPL previousCMObj = new CharacteristicMasterIMPL(context, previousCMID);
            previousCMObj.domain.setState(context, ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_OBSOLETE.getState(context, ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context)));
    	}
    }

    /**
     * Return Characteristic Master Objects based on Dimension expression provided
     * 
     * @param context
     * @param dimension
     * @param categoryName
     * @param findObVS
     * @return
     * @throws Exception
     */
    public StringList getCharacteristicMastersBasedOnDimension(Context context, String dimension, String categoryName, boolean findObVS) throws Exception {

        StringList masterIds = new StringList();
    	final String STR_FROM = "from[";
    	final String STR_CLOSE = "]";
    	final String STR_TO = "to";
    	final String STR_OPEN_BR = "(";
    	final String STR_CLOSE_BR = ")";

        // A null or empty dimension is rejected before any query, with the DimensionIsEmpty
        // message from the resource bundle.
        if (UIUtil.isNullOrEmpty(dimension)) {
        	String errorMSG = EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource", context.getSession().getLocale(), "CharacteristicMaster.Alert.DimensionIsEmpty");
            throw new Exception(errorMSG);
        }

        MQLCommand mqlCom = new MQLCommand();
        // The interface listing is checked line by line for an exact match because the listing
        // alone can return other names, so a non-empty result does not prove the dimension exists;
        // an empty or unmatched result raises the DimensionInvalid message.
        mqlCom.executeCommand(context, "list interface $1 select name dump", new String[] {dimension});
        String result = mqlCom.getResult();
        if (UIUtil.isNullOrEmpty(result) || !containsLine(result, dimension)) {
        	String errorMSG = EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource", context.getSession().getLocale(), "CharacteristicMaster.Alert.DimensionInvalid");
            throw new Exception(errorMSG);
        }

        // Builds a where clause of the form (from[<aggregation rel>].to.interface=='<dimension>');
        // the parentheses are written bare and group each condition of the expression.
        String objectWhere = "";
        StringBuilder sbObjWhr = new StringBuilder();
        sbObjWhr.append(STR_OPEN_BR);
        sbObjWhr.append(STR_FROM);
        sbObjWhr.append(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context));
        sbObjWhr.append(STR_CLOSE);
        sbObjWhr.append(".").append(STR_TO).append(".").append("interface");
        sbObjWhr.append("==");
        sbObjWhr.append("'").append(dimension).append("'");
        sbObjWhr.append(STR_CLOSE_BR);

        // Unless findObVS is true, only masters in the Release state of the Characteristic Master
        // policy are kept; with findObVS true every state matches.
        if (!findObVS) {
	        sbObjWhr.append("&&");
	        sbObjWhr.append(STR_OPEN_BR);
	        String strCurrentState = "current";
	        sbObjWhr.append(strCurrentState).append("==").append("'").append(ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_RELEASE.getState(context, ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context))).append("'");
	        sbObjWhr.append(STR_CLOSE_BR);
        }
        
        // The category test is not put in the where clause; the category is selected and filtered
        // in Java after the query, and only when a non-empty category name is given.
        boolean filterByCategory = UIUtil.isNotNullAndNotEmpty(categoryName);
        String categorySelect = STR_FROM + ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context) + STR_CLOSE
        		+ "." + STR_TO + "." + ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttributeSelect(context);
        
        objectWhere = sbObjWhr.toString();

        StringList busSelect = StringList.create(new String[] {DomainConstants.SELECT_ID});
        if (filterByCategory) {
            busSelect.add(categorySelect);
        }
        MapList objectsMap = ENOCharacteristicFactory.getCharacteristicUtil(context).findCharacteristicMasters(context, busSelect, objectWhere);
        for (int index = 0; index < objectsMap.size(); index++) {
            Map<?, ?> ObjID = (Map<?, ?>) objectsMap.get(index);
            // A multi-valued select comes back as a StringList and a single value as a String, so
            // containsValue handles both; a null value never matches.
            if (!filterByCategory || containsValue(ObjID.get(categorySelect), categoryName)) {
                masterIds.add((String) ObjID.get(DomainConstants.SELECT_ID));
            }
        }
        return masterIds;
    }

    /**
     * Returns true when value is a StringList holding expected or a String equal to expected;
     * expected must not be null.
     */
    private static boolean containsValue(Object value, String expected) {
        if (value instanceof StringList) {
            return ((StringList) value).contains(expected);
        }
        return expected.equals(value);
    }

    /**
     * Splits on LF or CRLF and compares trimmed lines exactly, so a dimension that is only a
     * prefix or substring of another name does not match.
     */
    private static boolean containsLine(String text, String expected) {
        for (String line : text.split("\\r?\\n")) {
            if (expected.equals(line.trim())) {
                return true;
            }
        }
        return false;
    }
	@Override
	public ENOIDerivedCharacteristic connectDerivedCharacteritic(Context context, ENOICharacteristic toCharacteristic)throws FrameworkException {
		// Creates a Derived Characteristic link from this master to the given characteristic and
		// returns it.
		ENOIDerivedCharacteristic dc = new DerivedCharacteristicIMPL(context);
		dc.create(context, getId(context), toCharacteristic.getId(context));
		return dc;
	}
    /**
     * This Method to replicate Output connection of CMM version old to new
     * 
     * @param context
     * @throws Exception
     */
	 public void replicateCriteiaOutputRelationship(Context context) throws Exception{
    	// Copies criteria output links from this revision onto the next revision id; the caller
    	// must ensure a next revision exists.
    	String nextRevisionId = this.getNextRevisionId(context);
		replicateCriteiaOutputRelationship(context, nextRevisionId);
	}

	private void replicateCriteiaOutputRelationship(Context context, String nextRevisionId) throws Exception {
			boolean pushedContext = false;
						
		try {
		
			// Only criteria not in the Obsolete state are carried over, each keeping its Mandatory
			// Characteristic flag ("Yes" in any case means mandatory).
			String stateNotEqualObsolete = CriteriaUtil.stringConcat(new Object[] {"current", "!=", ENOCriteriaEnum.State.OBSOLETE.get(context, ENOCriteriaEnum.Policy.CRITERIA)});
			StringList outputSelects = StringList.create(new String[] {DomainConstants.SELECT_ID});
			StringList newOutData = new StringList();
			newOutData.add(nextRevisionId);
			MapList oldOutData = getRelatedCriteria(context, outputSelects, stateNotEqualObsolete);
			for (Iterator iter = oldOutData.iterator(); iter.hasNext();) {
				Map tempMap = (Map) iter.next();
				String criId = (String) tempMap.get(DomainConstants.SELECT_ID);
				boolean mandatory = "Yes".equalsIgnoreCase(CriteriaUtil.getString(tempMap, ENOCriteriaEnum.Attribute.MANDATORY_CHARACTERISTIC.getSelect(context)));
				ENOICriteria cri = ENOCriteriaFactory.getCriteriaById(context, criId);

				// push the user agent once; it is popped once in finally
				if(!pushedContext){
				// The user agent context is pushed only when at least one criterion is found, and
				// popped exactly once in finally, so the context stack stays balanced even if
				// addCriteriaOutput fails.
				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
				pushedContext = true;
				}
				cri.addCriteriaOutput(context, newOutData, mandatory);		
			}
		} catch (Exception e) {
			// Every failure, including lookup errors, is rethrown as CriteriaException.
			throw new CriteriaException(e);		
		}finally{
			 if(pushedContext){
			 ContextUtil.popContext(context);
			 }
			
		}
	}
	
	public MapList getWhereUsedData(Context context)throws Exception {
    	
    	
    	// Where-used follows Derived Characteristic one level outward to Characteristic or Part
    	// objects, and for each selects details of the object on the from side of its Parameter
    	// Aggregation link.
    	Pattern relPattern = new Pattern(ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelationship(context));
    	Pattern typePattern = new Pattern(ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context));
    	typePattern.addPattern(DomainConstants.TYPE_PART);
    	
    	StringList objectSelects = StringList.create(new String[] {
    			"Name",
    			"revision",
    			ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttributeSelect(context),
    			DomainConstants.SELECT_ID,
    			"to[".concat(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context)).concat("].from.").concat(DomainConstants.SELECT_TYPE),
    			"to[".concat(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context)).concat("].from.").concat(DomainConstants.SELECT_NAME),
    			"to[".concat(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context)).concat("].from.").concat(DomainConstants.SELECT_REVISION),
    			"to[".concat(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context)).concat("].from.").concat(ENOCharacteristicEnum.CharacteristicAttributes.V_NAME.getAttributeSelect(context)),
    			"to[".concat(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context)).concat("].from.").concat(DomainConstants.SELECT_DESCRIPTION),
    			"to[".concat(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context)).concat("].from.").concat(DomainConstants.SELECT_CURRENT),
    			"to[".concat(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context)).concat("].from.").concat(DomainConstants.SELECT_POLICY),	
    	});

    	MapList whereUsed = this.getRelatedObjects(
    			context,	
    			relPattern.getPattern(),
    			typePattern.getPattern(),
    			objectSelects,
    			null,
    			false,
    			true,
    			(short) 1,
    			"",
    			"",
    			0);
    	
    	return whereUsed;
    	
	}

	public ENOIParameterAggregation getParameterAggregation(Context context) throws FrameworkException {
		// Reads the id of the Parameter Aggregation connection going out of this master and wraps
		// it.
		String relationshipId = getInfo(context,CriteriaUtil.stringConcat(new Object[] {"from[", ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context), "].","id[connection]"})); //$NON-NLS-1$ $NON-NLS-2$	
		return new ParameterAggregationIMPL(context, relationshipId);	
	}

	public String getCharacteristicTitle(Context context) throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		return charac.getTitle(context);
	}
	public String getValuationType() throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		return charac.getCharacteristicValuationType();
	}
	public String getRole(Context context) throws Exception {
		ENOICharacteristic charac = getCharacteristic();
		return charac.getRole(context);
	}
	public String getPriority() throws Exception {
		ENOICharacteristic charac = getCharacteristic();
		// The priority is turned into text with String.valueOf, so a null priority yields "null".
		return String.valueOf(charac.getPriority());
	}
	public boolean isMinimalIncluded(Context context) throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		// True only when the stored range status matches INCLUSIVE ignoring case; any other status
		// means exclusive.
		if(charac.getMinimalIncluded(context).equalsIgnoreCase(PLMParm_RangeStatus.INCLUSIVE.name()))
		{
			return true;
		}
		return false;
	}
	public boolean isMaximalIncluded(Context context) throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		// Same rule as the minimum: only an INCLUSIVE status counts as included.
		if(charac.getMaximalIncluded(context).equalsIgnoreCase(PLMParm_RangeStatus.INCLUSIVE.name()))
		{
			return true;
		}
		return false;
	}
	public String getCharacteristicNotes() throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		return charac.getCharacteristicNotes();
	}
	public String getMeasurementPrecision() throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		return charac.getMeasurementPrecision();
	}
	public String getMissedTargetAction() throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		return charac.getMissedTargetAction();
	}
	public boolean isAppliesToInProcess() throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		return charac.isAppliestoInProcess();
	}
	public boolean isAppliesToBulk() throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		return charac.isAppliestoBulk();
	}
	public boolean isAppliesToFinalPackage() throws Exception
	{
		ENOICharacteristic charac = getCharacteristic();
		return charac.isAppliestoFinalPackage();
	}
	public ENOICharacteristicMaster setCharacteristicCategory(Context context, String sCategoryName) throws Exception
	{
		ENOICharacteristic characteristicObj = this.getCharacteristic();
        characteristicObj.setCharacteristicCategory(context, sCategoryName);
        return this;
	}
	public String getCharacteristicCategory() throws Exception
	{
		ENOICharacteristic characteristic = this.getCharacteristic();
        return characteristic.getCharacteristicCategory();
	}

	@Override
	public boolean promote(Context context)
			throws Exception {
		return super.promote(context);
	}

	@Override
	public boolean demote(Context context)
			throws Exception {
		return super.demote(context);
	}

	@Override
	public void setEditMode(boolean mode)
	{
		super.setEditMode(mode);
	}

		
}
