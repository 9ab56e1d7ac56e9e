/*
 * A mutable holder for one result. It keeps an existing and a new ID, effectivity expressions for
 * each side, and status, error, effectivity and filterable flags. All flags are strings starting
 * at "Success", "NO" and "YES". Expressions are stored in two maps keyed by relPid + "_" + mode,
 * so the same relPid and mode must be used to set, read and remove an entry.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.utils;

import java.util.HashMap;
import java.util.Map;

public class JsonOutputUtil {

    private String existingID;
    private String newID;
	private Map<String, String> existingExprs=  new HashMap<>();
	private Map<String, String> newExprs=  new HashMap<>();
	private String errorDetails="";
	private String status="Success";
	private String _existinghasEffectivity="NO";
	private String _newhasEffectivity="NO";
	private String isFilterable="YES";

	/**
	 * @return the errorDetails
	 */
	public String getErrorDetails() {
		return errorDetails;
	}
	/**
	 * @param errorDetails the errorDetails to set
	 */
	public void setErrorDetails(String errorDetails) {
		this.errorDetails = errorDetails;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public void setExistingEffectivityExpression(String relPid, String mode,String exp) {
		// Replaces any expression already stored under that composite key, for example "r1_V".
		existingExprs.put(relPid+"_"+mode, exp);
	}
	public void removeExistingEffectivityExpression(String relPid,String mode,String exp) {
		// Two-argument remove: the entry is deleted only if its current value equals exp,
		// otherwise the map is unchanged.
		existingExprs.remove(relPid+"_"+mode,exp);
	}
	public String getExistingEffectivityExpression(String relPid,String mode) {
		return existingExprs.get(relPid+"_"+mode);
	}
	/**
	 * Only updates the existing-side flag; the new-side flag has no setter here.
	 */
	public void setHasEffectivity(String hasEffectity) {
		this._existinghasEffectivity=hasEffectity;
	}
	public String getHasEffectivity() {
		return this._existinghasEffectivity;
	}
	/**
	 * Returns the live existing-expression map, so changes made by the caller are visible here.
	 */
	public Map<String, String> getInternalMap() {
		return existingExprs;
	}
	public void setNewEffectivityExpression(String relPid, String mode,String exp) {
		newExprs.put(relPid+"_"+mode, exp);
	}
	public void removeNewEffectivityExpression(String relPid,String mode,String exp) {
		newExprs.remove(relPid+"_"+mode,exp);
	}
		public String getNewEffectivityExpression(String relPid,String mode) {
		return newExprs.get(relPid+"_"+mode);
	}

    public String getExistingID() {
        return existingID;
    }

    public void setExistingID(String existingID) {
        this.existingID = existingID;
    }

    public String getNewID() {
        return newID;
    }

    public void setNewID(String newID) {
        this.newID = newID;
    }
    
    /**
     * Returns how many of the existing and new IDs are set
     * @return
     */
    public int size() {
    	// Counts the non-null IDs, giving 0, 1 or 2. An empty string still counts.
    	int size = 0;
    	if (existingID != null)
    		size ++;
    	if (newID != null)
    		size ++;
    	
    	return size ;
    }
	public String getIsFilterable() {
		return isFilterable;
	}
	public void setIsFilterable(String isFilterable) {
		this.isFilterable = isFilterable;
	}

}
