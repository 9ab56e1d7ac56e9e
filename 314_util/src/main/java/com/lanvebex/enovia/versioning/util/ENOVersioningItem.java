package com.lanvebex.enovia.versioning.util;

/**
 * Base class to manage all attributes on a version, implements some Item behavior<br> 
 * 
 * <restricted>
 * <approved-export />
 * </restricted>
 */
public class ENOVersioningItem {
	
	/**
	 * Reference object
	 */
	protected String _itemPID=null;
	
	/**
	 * Object's Id of the family
	 */
	protected String _familyId=null;
	
	/**
	 * Object's Label
	 */
	protected String _label=null;

	
	/**
	 * Object's external code
	 */
	protected String _code=null;

	/**
	 * Object's creation Date, needed to filter versions when searching all versions of a
	 * context
	 */
	protected String _creationDate=null;

	/**
	 * Object's maturity, needed to filter versions when searching all versions of a
	 * context
	 */
	protected String _maturity=null;
	
	/**
	 * Object's vault
	 */
	protected String _vault=null;

	
	/**
	 * Constructor by physical Id
	 */
	public ENOVersioningItem(String phyId) {
		this._itemPID=phyId;
	}
	
	/**
	 * Constructor by physical Id and external code
	 */
	public ENOVersioningItem(String phyId,String code) {
		this._itemPID=phyId;
		this._code=code;
		// This constructor sets the label to an empty string, while the single-id constructor
		// leaves it null; callers may see either.
		this._label="";
	}

	/**
	 * @return the id
	 */
	public String getId() {
		// Same value as getPhysicalId; both read _itemPID.
		return this._itemPID;
	}	

	/**
	 * @return the id
	 */
	public String getPhysicalId() {
		return this._itemPID;
	}	

	
	/**
	 * @return the label
	 */
	public String getLabel() {
		return this._label;
	}

	/**
	 * @return the external Code
	 */
	public String getCode() {
		return this._code;
	}
	
	/**
	 * @return the creationDate
	 */
	public String getCreationDate() {
		return this._creationDate;
	}
	
	/**
	 * @return the maturity
	 */
	public String getMaturity() {
		return this._maturity;
	}
	
	/**
	 * @return the vault name
	 */
	public String getVault() {
		return this._vault;
	}

	/**
	 * @return the familyId (might be empty)
	 */
	public String getFamilyId() {
		return this._familyId;
	}	

	
	/**
	 * @param maturity the maturity to set
	 */
	public void setMaturity(String maturity) {
		this._maturity = maturity;
	}
	
	/**
	 * @param vault the vault to set
	 */
	public void setVault(String vault) {
		this._vault = vault;
	}
	
	/**
	 * @param familyID the familyID to set
	 */
	public void setFamilyId(String familyID) {
		this._familyId= familyID;
	}


	/**
	 * @param creationDate the creation Date to set
	 */
	public void setCreationDate(String creationDate) {
		this._creationDate = creationDate;
	}
	
}
