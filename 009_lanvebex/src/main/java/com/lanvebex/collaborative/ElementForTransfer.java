package com.lanvebex.collaborative;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the transfer result: where objects are taken from, and the elements grouped by type.
 */
public class ElementForTransfer {

	protected String organization;

	/**
	* CollaborativeSpace (name) attribute
	* It corresponds to the destination Collaborative Space for transfers using Collaborative Space(s) as destination
	* (Optional)
	*/
	protected String collaborativeSpace;
	
	/**
	* Current Owner (PersonId)
	* It corresponds to the Owner to retrieve objects to transfer
	* (Optional)
	*/
	protected String owner;
	
	protected String oldOwner;
	protected String oldOrg;
	protected String oldProject;
	
	
	protected List<TypeOfElement> typeElem;

	/**
	* Current Organization (orgId)
	* It corresponds to the Organization to retrieve objects to transfer
	* 
	* @return the organization
	*/
	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String value) {
		this.organization = value;
	}

	public String getCollaborativeSpace() {
		return collaborativeSpace;
	}

	public void setCollaborativeSpace(String value) {
		this.collaborativeSpace = value;
	}

	public String getOwner() {
		return owner;
	}

	public String getOldOrg() {
		return oldOrg;
	}

	public String getOldProject() {
		return oldProject;
	}

	public void setOwner(String value) {
		this.owner = value;
	}

	
	public void setOldProject(String value) {
		this.oldProject = value;
	}
	

	public void setOldOrg(String value) {
		this.oldOrg = value;
	}

	public String getOldOwner() {
		return oldOwner;
	}
	
	public void setOldOwner(String value) {
		this.oldOwner = value;
	}

	
	/**
	 * Created lazily and returned live, so the serializer can iterate it without a null check.
	 */
	public List<TypeOfElement> getTypeElem() {
		
		if (this.typeElem == null) {
			this.typeElem = new ArrayList<TypeOfElement>();
		}
		return this.typeElem;
	}

}
