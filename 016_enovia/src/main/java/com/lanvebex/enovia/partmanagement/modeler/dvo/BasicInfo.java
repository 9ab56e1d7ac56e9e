/*
 * Wraps two string maps, one of basic object values and one of attributes, and reads named entries
 * from them through PartMgtUtil.getStringValue. Every getter goes through getBasicMap or
 * getAttributeMap, and these create an empty map when the field is null, so a BasicInfo built with
 * null maps still answers lookups. Several getters try a capitalised key first and fall back to
 * its lowercase spelling. getOperation substitutes a fixed marker when no operation is recorded.
 */
package com.lanvebex.enovia.partmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IObjectInfo;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;

import java.util.HashMap;
import java.util.Map;

public class BasicInfo implements IObjectInfo{

	/**
	 * Both maps are public and can be replaced or set to null from outside; the lazy getters below
	 * create a new map on the next access after that.
	 */
	public Map<String,String> basicMap,attributeMap;

	public BasicInfo(){
		basicMap= new HashMap<String,String> ();
		attributeMap= new HashMap<String,String> ();
	}

	/**
	 * Stores the given maps as they are, null included, without copying them.
	 */
	public BasicInfo(Map<String,String> basicMap,Map<String,String> attrMap){
		this.basicMap = basicMap;
		this.attributeMap = attrMap;
	}

	@Override
	public Map<String,String> getAttributeMap(){
		// The new map is stored in the field, so later callers see the same instance and values
		// put into it persist.
		if(attributeMap==null)
			attributeMap=new HashMap<String,String>();

		return attributeMap ;
	}

	@Override
	public Map<String,String> getBasicMap(){
		if(basicMap==null)
			basicMap=new HashMap<String,String>();

		return basicMap ;
	}

	@Override
	public String getObjectId() {

		return PartMgtUtil.getStringValue(getBasicMap(),"id");
	}

	@Override
	public String getCurrent() {

		return PartMgtUtil.getStringValue(getBasicMap(),"current");
	}

	@Override
	public String getType() {

		return PartMgtUtil.getStringValue(getBasicMap(),"type");
	}

	@Override
	public String getName() {

		return PartMgtUtil.getStringValue(getBasicMap(),"name");
	}

	@Override
	public String getAutoNameSeries() {

		return PartMgtUtil.getStringValue(getBasicMap(),"AutoNameSeries");
	}

	@Override
	public String getOwner() {

		return PartMgtUtil.getStringValue(getBasicMap(),"owner");
	}

	@Override
	public String getVault() {

		return PartMgtUtil.getStringValue(getBasicMap(),"vault");
	}

	@Override
	public String getPolicy() {

		return PartMgtUtil.getStringValue(getBasicMap(),"policy");
	}

	@Override
	public String getRevision() {

		return PartMgtUtil.getStringValue(getBasicMap(),"revision");
	}

	@Override
	public String getDescription() {

		return PartMgtUtil.getStringValue(getBasicMap(),"description");
	}


	@Override
	public String getAttributeValue(String attrName) {
		return PartMgtUtil.getStringValue(getAttributeMap(),attrName);
	}

	@Override
	public boolean isAutoNameSeries() {
		// True only when no name was given but an auto-name series was, for example an empty name
		// with AutoNameSeries set, so the object is to be named from that series.
		return PartMgtUtil.isNullOrEmpty(getName()) && PartMgtUtil.isNotNullAndNotEmpty(getAutoNameSeries());
	}

	/**
	 * Utility API to get basic values from variable map
	 */
	@Override
	public String getBasicValue(String key){
		return PartMgtUtil.getStringValue(getBasicMap(),key);
	}

	/**
	 * Utility API to get Logical ID info
	 */
	@Override
	public String getLogicalId() {
		return PartMgtUtil.getStringValue(getBasicMap(),"logicalid");
	}

	/**
	 * Utility API to get Physical ID info
	 */
	@Override
	public String getPhysicalId() {

		return PartMgtUtil.getStringValue(getBasicMap(),"physicalid");
	}

	/**
	 * API to get policy classification value
	 */
	@Override
	public String getPolicyClassification() {
		// The key is a select expression that reads the PolicyClassification property of the
		// object's policy, not a plain field.
		return PartMgtUtil.getStringValue(getBasicMap(),  "policy.property[PolicyClassification].value");
	}


	/**
	 * API to get operation performed on Part
	 */
	@Override
	public String getOperation() {
		// Reads OperationPerformed; when that lookup is null or empty, it returns the marker
		// NoOperationInfo instead, so callers never get an empty operation.
		return PartMgtUtil.isNullOrEmpty(PartMgtUtil.getStringValue(getBasicMap(), "OperationPerformed"))?"NoOperationInfo" : PartMgtUtil.getStringValue(getBasicMap(), "OperationPerformed");
	}

	/**
	 * API to get Project on Part
	 */
	@Override
	public String getProject() {
		// Prefers the Project key and uses project only when Project is null or empty;
		// Organization, Originated and Modified below follow the same order.
		return PartMgtUtil.isNullOrEmpty(getBasicValue("Project")) ? getBasicValue("project") : getBasicValue("Project");
	}

	/**
	 * API to get Organization on Part
	 */
	@Override
	public String getOrganization() {
		return PartMgtUtil.isNullOrEmpty(getBasicValue("Organization")) ? getBasicValue("organization") : getBasicValue("Organization");
	}
	
	@Override
	public String getKindOf() {
		// The key is a select expression for the type's kind; Part.isKindOf_Part compares this
		// value with the base part type.
		return getBasicValue("type.kindof");
	}
	
	@Override
	public String getOriginated() {
		return PartMgtUtil.isNullOrEmpty(getBasicValue("Originated")) ? getBasicValue("originated") : getBasicValue("Originated");
    }
	
	@Override
	public String getModified() {
		return PartMgtUtil.isNullOrEmpty(getBasicValue("Modified")) ? getBasicValue("modified") : getBasicValue("Modified");
	}
}
