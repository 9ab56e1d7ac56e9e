package com.lanvebex.enovia.changeorder.query;

import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderSelectables;

import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.util.Pair;
import matrix.util.StringList;

/**
 * 
 * Change Order Management Services - Browsing API - IXBrowseChangeOrder
 *
 */
public interface IXBrowseChangeOrder {

    String getM1Id();

    String getPhysicalId();

    String getType();

    String getName();

    String getPolicy();

    String getCurrent();

    String getOrganization();

    String getProject();

    String getOwner();

    String getChangeCoordinator();

    String getOriginator();

    String getDescription();

    Date getOriginatedDate();

    Date getModifiedDate();

    boolean getOnHoldStatus();

    Date getDueDate();

    String getSeverity();

    String getTitle();

    String getTypeIconUrl();

    String getPreviewUrl();

    List<Pair<String, String>> getDs6wTagFacet();

    /**
     * Returns map : Map<Attribute Name as String , Attribute Value as StringList>
     * @return
     */
    Map<String, StringList> getAttributes();

    /**
     * Returns list of selected attribute value for given attributeName as String
     * @param attributeName
     * @return
     */
    StringList getAttributeValueAsList(String attributeName);

    /**
     * Returns list of selected attribute value for given selectable as XChangeOrderSelectables
     * @param selectable
     * @return
     */
    StringList getAttributeValueAsList(XChangeOrderSelectables selectable);

    /**
     * Returns the applicability as String
     * @return
     */
    String getApplicability();
}
