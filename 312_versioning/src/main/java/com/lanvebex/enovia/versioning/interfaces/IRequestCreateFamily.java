package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;

import java.util.Map;

/**
 * An interface to set/get query parameters / status in the service.
 * 
 */
public interface IRequestCreateFamily extends IRequestStatus {

    /**
     * Set the policy.
     * 
     * @param policy the policy
     */
    void setPolicy(String policy);

    /**
     * Set the family name.
     * 
     * @param name the family name
     */
    void setFamilyName(String name);

    /**
     * Set the code for the first version.
     * 
     * @param code the code of the first version. Ignore it if service calculates code automatically.
     */
    void setFirstVersionCode(String code);

    /**
     * Set the first branch description.
     * 
     * @param description the first branch description.
     */
    void setFirstBranchDescription(String description);

    /**
     * Set the family type. Ignore it if service calculates family type automatically.
     * 
     * @param type the family type
     */
    void setFamilyType(String type);

    /**
     * Get the policy.
     * 
     * @return the policy.
     */
    String getPolicy();

    /**
     * Get the created family physical ID.
     * 
     * @return the created family physical ID.
     */
    String getFamilyId();

    /**
     * Get the created family type.
     * 
     * @return the created family type.
     */
    String getFamilyType();

    /**
     * Get the created family name.
     * 
     * @return the created family name.
     */
    String getFamilyName();

    /**
     * Get the first version code.
     * 
     * @return the first version code.
     */
    String getFirstVersionCode();

    /**
     * Get the first version ID.
     * 
     * @return the first version
     */
    String getFirstVersionId();

    /**
     * Get attributes to duplicate from CAD to RootVPLM. (Could be used Create new Family or Add Version (use sub interface IRequestAddVersion for it) )
     * 
     * @return attributes information
     */
     Map<String, ENOVersioningAttribute> getAttributeValues();
}
