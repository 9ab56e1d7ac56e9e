/*
 * Collects object input into two maps inherited from BasicInfo: basic fields such as type, name,
 * policy, revision, owner and vault go into basicMap, keyed by DomainConstants selectables or
 * fixed names, while attributes go into attributeMap. Each basic setter funnels through setBasics,
 * so a later call with the same key replaces the earlier value.
 */
package com.lanvebex.enovia.partmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IObjectIngress;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.DomainConstants;

import java.util.Map;

public class ObjectIngress extends BasicInfo implements IObjectIngress {
    @Override
    public void setType(String type) {
        setBasics(DomainConstants.SELECT_TYPE, type);
    }

    @Override
    public void setName(String name) {
        setBasics(DomainConstants.SELECT_NAME, name);
    }

    @Override
    public void setPolicy(String policy) {
        setBasics(DomainConstants.SELECT_POLICY, policy);
    }

    @Override
    public void setRevision(String revision) {
        setBasics(DomainConstants.SELECT_REVISION, revision);
    }

    @Override
    public void setOwner(String owner) {
        setBasics(DomainConstants.SELECT_OWNER, owner);
    }

    @Override
    public void setVault(String vault) {
        setBasics(DomainConstants.SELECT_VAULT, vault);
    }

    @Override
    public void setObjectId(String objectId) {
        setBasics(DomainConstants.SELECT_ID, objectId);
    }

    @Override
    public void setDescription(String description) {
        setBasics(DomainConstants.SELECT_DESCRIPTION, description);
    }

    @Override
    public void setAutoNameSeries(String autoNameSeries) {
        // Uses a fixed key rather than a DomainConstants selectable.
        setBasics("AutoNameSeries", autoNameSeries);
    }

    @Override
    public void setAttributeMap(Map<String, String> attributeMap) {
        // A null map is ignored; otherwise entries are merged, replacing values whose keys already
        // exist and keeping the rest.
        if(attributeMap != null) {
            this.attributeMap.putAll(attributeMap);
        }
    }
    @Override
    public void setAttribute(String attrSymbolicName, String attrValue) {
        // Values PartMgtUtil.isNotNullAndNotEmpty rejects are dropped, leaving any earlier value
        // for that name in place.
        if(PartMgtUtil.isNotNullAndNotEmpty(attrValue)) {
            this.attributeMap.put(attrSymbolicName, attrValue);
        }
    }
    @Override
    public Map<String, String> getBasicMap() {
        // Hands back the map itself, so changes made by the caller show up in this object.
        return this.basicMap;
    }
    @Override
    public void setBasic(String infoName, String value) {
        setBasics(infoName, value);
    }
    @Override
    public void setOperation(String operation) { setBasic("OperationPerformed", operation);
    }


    /**
     * Single write point for basicMap that every basic setter goes through.
     */
    protected void setBasics(String name, String value) {
        this.basicMap.put(name, value);
    }

    @Override
    public void setProject(String projectID) {
        // Stores the project ID under the fixed key "Project".
        setBasic("Project", projectID);
    }
    @Override
    public void setOrganization(String orgID) {
        // Stores the organization ID under the fixed key "Organization".
        setBasic("Organization", orgID);
    }
}
