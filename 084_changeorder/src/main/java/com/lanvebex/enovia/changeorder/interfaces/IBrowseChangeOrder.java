package com.lanvebex.enovia.changeorder.interfaces;

import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.util.Pair;
import matrix.util.StringList;

/**
 * Read-only view of one Change Order row returned by a query page.
 */
public interface IBrowseChangeOrder {

    /**
     * Retrieves the Physical Id of the Change Order
     * 
     * @return
     */
    String getPhysicalId();

    /**
     * Retrieves the m1 Id of the Change Order
     * 
     * @return
     */
    String getM1Id();

    /**
     * Retrieves the Type of the Change Order
     * 
     * @return
     */
    String getType();

    /**
     * Retrieves the Name of the Change Order
     * 
     * @return
     */
    String getName();

    /**
     * Retrieves the Policy of the Change Order
     * 
     * @return
     */
    String getPolicy();

    /**
     * Retrieves the Current State of the Change Order
     * 
     * @return
     */
    String getCurrent();

    /**
     * Retrieves the organization of the Change Order
     * 
     * @return
     */
    String getOrganization();

    /**
     * Retrieves the Project of the Change Order
     * 
     * @return
     */
    String getProject();

    /**
     * Retrieves the Name of Owner of the Change Order
     * 
     * @return
     */
    String getOwner();

    /**
     * Returns the Change Coordinator of the Change Order
     * 
     * @return
     */
    String getChangeCoordinator();

    /**
     * Returns the Change Originator of the Change Order
     * 
     * @return
     */
    String getOriginator();

    /**
     * Retrieves the Description of the Change Order
     * 
     * @return
     */
    String getDescription();

    /**
     * Retrieves the creation date of the Change Order
     * 
     * @return
     */
    Date getOriginatedDate();

    /**
     * Retrieves the modification date of the Change Order
     * 
     * @return
     */
    Date getModifiedDate();

    /**
     * Retrieves the On Hold Status of the Change Order
     * 
     * @return
     */
    boolean getOnHoldStatus();

    /**
     * Retrieves the Due Date of the Change Order
     * 
     * @return
     */
    Date getDueDate();

    /**
     * Retrieves the Severity of the Change Order
     * 
     * @return
     */
    String getSeverity();

    /**
     * Retrieves the title of Change Order
     * 
     * @return
     */
    String getTitle();

    /**
     * Retrieves the type icon URL of the Change Order
     * 
     * @return
     */
    String getTypeIconUrl();

    /**
     * Retrieves the preview URL of the Change Order
     * 
     * @return
     */
    String getPreviewUrl();

    /**
     * Retrieves the DS6w tag facet of the Change Order
     * 
     * @return
     */
    List<Pair<String, String>> getDs6wTagFacet();

    /**
     * Retrieves the attribute map where key is the attribute name and value is the list of attribute values
     * 
     * @return
     */
    Map<String, StringList> getAttributes();

    /**
     * Retrieves the attribute values for given attribute name
     * 
     * @param name
     * @return
     */
    StringList getAttributeValueAsList(String name);

    /**
     * Retrieves the attribute values for given attribute Selectable
     * 
     * @param selectable
     * @return
     */
    StringList getAttributeValueAsList(IChangeOrderQueryParameters.ChangeOrderSelectables selectable);

    /**
     * Returns the applicability of the Change Order as a string.
     */
    String getApplicability();

}
