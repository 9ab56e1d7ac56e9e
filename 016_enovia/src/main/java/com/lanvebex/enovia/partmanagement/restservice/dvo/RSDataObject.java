/*
 * Wraps one request Dataobject and exposes its update action, id, type and named data element
 * values as typed getters. Most getters read a data element by a fixed key through
 * DataelementMapAdapter. The boolean getters parse that string with Boolean.valueOf, so a missing
 * value or any text other than "true" (in any case) gives false. getAttributes merges autosave
 * values with data element values for each attribute the object's business type defines. The
 * constructor keeps a reference to the given object, so setType and updatedataObject write
 * straight into it.
 */
package com.lanvebex.enovia.partmanagement.restservice.dvo;

import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeType;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.MatrixException;

public class RSDataObject implements IRSDataObject {

	/**
	 * The wrapped request object that every getter reads and every setter writes.
	 */
	Dataobject dataObject;

	public RSDataObject(Dataobject dataObject) throws Exception {
		this.dataObject = dataObject;
	}

	/**
	 * A null action makes every isOperation_ check below return false, because equals is called on
	 * the enum constant.
	 */
	private UpdateActions getUpdateAction(){
		return dataObject.getUpdateAction();
	}

	@Override
	public boolean isOperation_Create() {
		return UpdateActions.CREATE.equals(this.getUpdateAction());
	}

	@Override
	public boolean isOperation_Modify() {
		return UpdateActions.MODIFY.equals(this.getUpdateAction());
	}

	@Override
	public boolean isOperation_Delete() {
		return UpdateActions.DELETE.equals(this.getUpdateAction());
	}

	@Override
	public boolean isOperation_Copy() {
		return UpdateActions.COPY.equals(this.getUpdateAction());
	}

	@Override
	public boolean isOperation_Revise() {
		return UpdateActions.REVISE.equals(this.getUpdateAction());
	}
	@Override
	public String getObjectId(){
		return dataObject.getId();
	}


	@Override
	public String getType() {
		return dataObject.getType();
	}

	@Override
	public String getPolicy() {
		// Policy comes from the data elements, not from a field of the data object.
		return getDataElementValue("Policy");
	}

	public String getCestamp() {
		return dataObject.getCestamp();
	}

	public List<Dataobject> getChildren() {
		return dataObject.getChildren();
	}

	public RelateddataMap getRelatedData() {
		return dataObject.getRelateddata();
	}

	public DataelementMap getDataElements() {
		return dataObject.getDataelements();
	}

	@Override
	public String getDataElementValue(String key) {
	  return  DataelementMapAdapter.getDataelementValue(dataObject,key);
	}

	@Override
	public Map<String, String> getAutosaveFields(Context context,ServiceParameters serviceParameters) throws Exception {
		// A new map is built on each call; fillUpdates fills it from this object using the
		// autosave field list in the service parameters.
		Map<String,String>  autosaveFields = new HashMap<String,String>();
		ServiceDataFunctions.fillUpdates(context, dataObject, serviceParameters.getAutosaveFields(), autosaveFields);
		return autosaveFields;
	}

	@Override
	public void updateRSDataObject(Context context, String objectId) throws PartMgtException, MatrixException {

	}

	@Override
	public Map<String,Object> getAttributes(Context context,Map<String,String> autosaveFields) throws Exception {
		Map<String,Object> attributes= new HashMap<String,Object>();

		// Attribute names come from the object's current type, so callers that change the type
		// with setType must do it before calling this.
		BusinessType businessType = new BusinessType(dataObject.getType(), context.getVault());
		AttributeTypeList parentattributelist = businessType.getAttributeTypes(context, false);
		for(int i=0; i<parentattributelist.size(); i++) {
			String attrName = ((AttributeType) parentattributelist.get(i)).getName();
			String actvalue = autosaveFields.get(attrName);
			// autosave value wins over the data element value
			String value = PartMgtUtil.isNotNullAndNotEmpty(actvalue) ? actvalue : getDataElementValue(attrName);
			// Null or empty values are left out, so only values to set reach the map. Example:
			// autosave Weight "5" and data element "3" gives 5. Autosave empty and data element
			// "3" gives 3. Both empty leaves Weight out.
			if (PartMgtUtil.isNotNullAndNotEmpty(value))
				attributes.put(attrName, value);
		}
		Map<String,Object> tempAttributes = new HashMap<String,Object>();
		
		tempAttributes.putAll(attributes);
		return tempAttributes;
	}

	@Override
	public String getWorkUnderChangeId(){
		return getDataElementValue("WorkUnderChangeId");
	}
    
	@Override
	public String getName(){
		return getDataElementValue("Name");
	}
	
	
	@Override
	public boolean isAutoName(){
		// If "Use Auto Name" is absent this is false.
		return Boolean.valueOf(getDataElementValue("Use Auto Name"));
	}
    
	@Override
	public String getSpecificationTitle() {
		return getDataElementValue("Title");
	}

	@Override
	public String getTitle() {
		return getDataElementValue(PartMgtConstants.ATTRIBUTE_TITLE);
	}
	
	
	@Override
	public String getDescription() {
		return getDataElementValue("Description");
	}

	@Override
	public String getReleasePhase() {
		return getDataElementValue("Release Phase");
	}

	@Override
	public String getChangeEnabled() {
		// Returns the raw string so callers can tell "not supplied" apart from an explicit
		// "false".
		return getDataElementValue("Change Enabled");
	}

	@Override
	public boolean isChangeEnabled() {
		return Boolean.valueOf(getDataElementValue("Change Enabled"));
	}

	
	@Override
	public void setType(String type) {
		dataObject.setType(type);
	}
	
	@Override
	public void updatedataObject(String objectId,String objectType, DataelementMap dataElements) {
		dataObject.setId(objectId);
		dataObject.setType(objectType);
		dataObject.setDataelements(dataElements);
	}

}
