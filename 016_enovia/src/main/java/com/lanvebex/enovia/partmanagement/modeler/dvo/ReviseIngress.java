/*
 * Holds the settings for revising an object: the next revision, a description, flags for copying
 * files, replicating the BOM and change control, and a map of attribute values to set. Nothing is
 * checked here; callers read the values back through the getters.
 */
package com.lanvebex.enovia.partmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IReviseIngress;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Class representing ReviseIngress data object.<br/>
 * <ul>
 *  <li>By default, Copy Files flag is "true"</li>
 *  <li>By default, Replicate BOM flag is "true"</li>
 * </ul>
 * @see IReviseIngress
 */

public class ReviseIngress implements IReviseIngress{

	private String newRevision;
	private Map<String,Object> attributeMap;
	
	private boolean copyFiles = true;
	private boolean replicateBOM = true;
	private String description;
	/**
	 * Package-private, unlike the other fields, so classes in this package can set it directly.
	 */
	boolean changeControlled = false;

	@Override
	public void setNextRevision(String newRevision){
		this.newRevision = newRevision;
	}
	
	@Override
	public String getNextRevision(){
		return this.newRevision;
	}

	@Override
	public void setCopyFiles(boolean copyFiles) {
		 this.copyFiles = copyFiles;
		 
	}
	
	@Override
	public boolean isCopyFiles() {
		return this.copyFiles;
	}

	@Override
	public void replicateBOM(boolean replicate) {
		this.replicateBOM = replicate;
	}
	
	@Override
	public boolean isReplicateBOM() {
		return this.replicateBOM;
	}

	@Override
	public void setSpecificationTitle(String name){
		// Names that PartMgtUtil.isNotNullAndNotEmpty rejects are ignored, which leaves any
		// existing title in the map; the map is created on first use.
		if(PartMgtUtil.isNotNullAndNotEmpty(name)){
			if(attributeMap== null)
				attributeMap= new HashMap<String,Object>();
			attributeMap.put(PartMgtConstants.ATTRIBUTE_V_NAME, name);
		}
	}
	
	@Override
	public void setAttributeMap(Map<String, Object> attributeMap) {
		// Replaces the whole map, which drops a title set earlier by setSpecificationTitle.
		this.attributeMap = attributeMap;
	}
	@Override
	public Map<String, Object> getAttributeMap() {
		// When no map is set, this returns a fresh empty map that is not stored, so entries put
		// into it are lost; use setAttributeMap or setSpecificationTitle to keep values.
		return attributeMap==null?new HashMap<String,Object>():attributeMap;
	}
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public String getDescription() {
		return this.description;
	}
	@Override
	public void setChangeControlled(boolean cc){
		this.changeControlled = cc;
	}
	@Override
	public boolean isChangeControlled(){
		return this.changeControlled;
	}
}
