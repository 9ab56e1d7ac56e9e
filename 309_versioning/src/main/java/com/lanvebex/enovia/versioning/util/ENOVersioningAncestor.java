package com.lanvebex.enovia.versioning.util;

/**
 * ENOVersioningAncestor defines an ancestor of a version
 *
 */
public class ENOVersioningAncestor implements Comparable<ENOVersioningAncestor>{
	
    /**
     * These fields are public and can be changed outside the constructor, so the ordering of a
     * sorted list may become stale.
     */
    public String _ancestorVersionFamId;
    public String _ancestorVersionPhyId;
    public ENOVersioningSemanticRelationType _intentType;

    /**
     * Default constructor. to build one easy
     * @param familyId the version family Id of the ancestor
     * @param phyId the version physical Id of the ancestor
     * @param type the intent type
     */
    public ENOVersioningAncestor (String familyId, String phyId, ENOVersioningSemanticRelationType type) {
    	_ancestorVersionFamId = familyId;
    	_ancestorVersionPhyId = phyId;
    	_intentType = type;
    }
    
    /**
     * Provides the version family Id of the second ancestor (related to the one defining the current list)
     * @return String value
     */
    public String getAncestorFamilyId() {
    	return _ancestorVersionFamId;
    }

    /**
     * Provides the version physical Id of the second ancestor (related to the one defining the current list)
     * @return String value
     */
    public String getAncestorPhyId() {
    	return _ancestorVersionPhyId;
    }

    /**
     * Provides the version intent between the ancestor and the one defining the current list
     * @return the intent type
     */
    public ENOVersioningSemanticRelationType getType() {
    	return _intentType;
    }
   
    
    /**
     * Used to sort a list of Ancestors {@link com.lanvebex.enovia.versioning.util.ENOVersioningAncestor}
     * Sorting is using the intent type
     */
    @Override
    public int compareTo(ENOVersioningAncestor o) {
    	// Ordering follows enum declaration order (NONE first, ALL last), not getValue(), and a
    	// null intent type throws NullPointerException.
    	return this._intentType.compareTo(o._intentType);
    }

    /**
     * Provides display string
     */
    @Override
    public String toString() {
    	// The intent is printed in its short form (for example "E" for EVOLUTION); a null type
    	// prints as "E".
    	return "Family Id: " + _ancestorVersionFamId + "/ Physical Id: " + _ancestorVersionPhyId + " / Intents: " + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(this.getType( ));
    }
  
}
