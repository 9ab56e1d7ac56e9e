package com.lanvebex.enovia.issue.modeler;

import matrix.db.AttributeList;

/**
 * issue creator interface (bean) for creation parameters
 *
 * <b>IMPORTANT :</b> AttributeList may not contain any required attributes
 *
 */
public interface IXIssueCreateParameters {

    /**
     * Plain bean accessors; values are read back when the issue is created.
     */
    String getType();

    String getPolicy();

    String getName();

    String getDescription();

    String getReportingOrganization();

    String getResponsibleOrganization();

    AttributeList getAttributes();

    void setType(String value);

    void setPolicy(String value);

    void setName(String value);

    void setDescription(String value);

    /**
     * Per the interface note, required attributes must not be put in this list.
     */
    void setAttributes(AttributeList value);

    void setReportingOrganization(String value);

    void setResponsibleOrganization(String value);

}
