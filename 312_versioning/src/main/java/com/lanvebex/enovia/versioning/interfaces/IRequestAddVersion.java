package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Request for adding a version; setters carry the input, getters return the outcome once the
 * service has run.
 */
public interface IRequestAddVersion extends IRequestStatus {

	/** Set copy attributes from standard applications API
	 * @param from copy from root physical id
	 */
	void setCopyFromId(String from);

	/**
	 * Returns the root physical id given to setCopyFromId, whose attributes are copied to the new
	 * version.
	 */
	String getCopyFromId();

	/** Set manufacturing plan product.
	 * @param to the manufacturing plan product
	 */
	void setManufacturingPlanProduct(String to);

    /**
     * Get the physical id of the new version added.
     *
     * @return the newly added version as a physical id
     */
    String getNewVersionId();

    /**
     * Get the contents information (from Expand) when the API has been called with the "Com_ExpandOptions:combined"
     * core option
     *
     * @return the full set of PIDs that gave the list of Contents  obtained:
     *        Relation PID + nature of the relation PID
     *        Related object PID
     *        Rerouted relationID + obtained rerouted rel PID
     *         Root --> Obtained RootPID
     *        Composed Objects PID
     */
    List< String> getNewVersionContentsId();

    /**
     * Get the duplication string to allow other layers to duplicate contents in plugin/script
     *
     * @return the string information
     */
    String getDuplicationString();

    /**
     * Set the PHYSICALID of physical ObjectComposition to duplicate.
     *
     * @param value1 Relationship to Replicate as Itself:
     *               Return the PID of Config Sub Structure Relationship to Replicate as Itself
     * @param valueComposee Composed Object to ignore (Block Include)
     */
    void setRelsToDuplicate(Set<String> value1,Set<String> valueComposee);

    /**
     * Set the PHYSICALID of ConfigurationSubStructure to exclude.
     *
     */
    void setExcludedRels(Set<String> value1);

    /**
     * Set the PHYSICALID of PartIdentifiedType to exclude.
     *
     */
    void setComposeeToExclude(Set<String> value1);

    /**
     * Get the code attribute for the new version added.
     *
     * @return the code of the newly added version as a String
     */
    String getNewVersionCode();

    /**
     * Get the name attribute for the new version added.
     *
     * @deprecated Use {@link com.lanvebex.enovia.versioning.interfaces.IRequestStatus#getAttributeValuesPublished()} instead.
     * @return the name of the newly added version as a String
     */
    @Deprecated
    String getNewVersionName();

    /**
     * Set the code attribute of the new version to add.
     *
     * @param newCode
     */
    void setNewVersionCode(String newCode);

    /**
     * Get the label of the new version.
     *
     * @return the label
     */
    String getNewVersionLabel();

    /**
     * Set the label.
     *
     * @param newLabel
     */
    void setNewVersionLabel(String newLabel);



    /**
     * Set the spreading code applied to old rels
     *
     * @param anOldRelsMap : the old rel map not based on the Code Policy
     */

    void setDuplicationString(String anOldRelsMap);


    /**
     * Get the intents created for this version.
     *
     * @return a map representing the physical id of the version and the semantic intent
     */
    Map<String, ENOVersioningSemanticRelationType> getVersionIntents();

    /**
     * Set the revision graph Id of Revision Graph to create new version in
     *
     * @param inRevisionGraphProprietaryName
     * @param inRevisionGraphProprietaryType
     * @param inRevisionGraphLabel
     */
    void setBranchInfo(String inRevisionGraphProprietaryName, String inRevisionGraphProprietaryType, String inRevisionGraphLabel);


    /** Get attributes to duplicate - version specific
     * @return
     */
     Map<String, ENOVersioningAttribute> getAttributeValues();

    /**
     * Set the attribute name and value on the printed family.
     *
     * @param name attribute name
     * @param attributeType (if is it a string or a real).
     * @param value The string value to set
     */
    void putAttributeValue(String name, short attributeType, String value);



    /**
     * Set the attribute names and values on the printed family.
     *
     * @param atts should be a mapping between attribute names and ENOVersioningAttribute instance that describe value and types
     */
    void putAttributeValues(Map<String, ENOVersioningAttribute> atts);

    /**
     * Add a pre-condition on a policy transition.
     *
     * @param policyTransition the name of the policy transition
     * @param expression the expression in 4DPython or MQL
     */
    void addPreCondition(String policyTransition, String expression, char how);

    /**
     * Get the ancestor versions for the new version.
     *
     * @return the map representing ancestors intents that were asked to be attached to the new version (To be completed
     *         with version info)
     */
    Map<String, ENOVersioningSemanticRelationType> getAncestorVersions();

    /**
     * Get the successor versions for the new version.
     *
     * @return the map representing sucesors intents that were asked to be attached to the new version (To be completed
     *         with version info)
     */
    Map<String, ENOVersioningSemanticRelationType> getSuccessorVersions();

    /**
     * 
     * @param order the series order number on which we import
     */

    void setImportOrder(int order);

}
