package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.issue.query.clause.XIssueAdditionalIndexSelectables;
import com.lanvebex.enovia.issue.query.clause.XIssueAdditionalRealTimeSelectables;

import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.util.Pair;
import matrix.util.StringList;

/**
 * An issue returned by a query.
 */
public interface IXBrowseIssue {
    /**
     *
     * @return The issue id
     */
    String getPhysicalId();

    /**
     *
     * @return The object id used in 3DX
     */
    String getM1Id();

    /**
     *
     * @return The issue object type
     */
    String getType();

    /**
     *
     * @return The issue object name
     */
    String getName();

    /**
     *
     * @return The issue object policy
     */
    String getPolicy();

    /**
     *
     * @return The issue object state
     */
    String getCurrent();

    /**
     *
     * @return The issue organization
     */
    String getOrganization();

    /**
     *
     * @return The project (security context) to which the issue belongs
     */
    String getProject();

    /**
     *
     * @return The owner of the issue
     */
    String getOwner();

    /**
     *
     * @return The originator of the issue
     */
    String getOriginator();

    /**
     *
     * @return The date when the object has been created in the core
     */
    Date getOriginatedDate();

    /**
     *
     * @return The date when the object has been modified in the core (can be a basic attribute change, and not only a promote of the object or a state change)
     */
    Date getModifiedDate();

    /**
     *
     * @return Description Attribute
     */
    String getDescription();

    /**
     *
     * @return Issue title
     */
    String getTitle();

    /**
     *
     * @return The image url for the business type icon
     */
    String getTypeIconUrl();

    /**
     *
     * @return The image url for the preview picture if any, else the same as the icon
     */
    String getPreviewUrl();

    /**
     * These fields can return several values.
     * Use the provided enum indexes for these calls to know what the resulting value maps with and which field you have to use.
     * @return All the indexed datas you requested addressed by their enum index
     */
    Map<XIssueAdditionalIndexSelectables,StringList> getIndexAdditionalSelectablesAsListItem();

    /**
     * These fields can return several values.
     * Use the provided enum indexes for these calls to know what the resulting value maps with and which field you have to use.
     * @return All the real-time datas you requested addressed by their enum index
     */
    Map<XIssueAdditionalRealTimeSelectables,StringList> getRealTimeAdditionalSelectablesList();

    /**
     * These fields can return several values.
     * @return All the userCustom additional field indexed datas you requested
     */
    Map<String,StringList> getIndexOtherAdditionalSelectablesAsList();

    /**
     * These fields can return several values.
     * @return All the userCustom additional field real-time datas you requested
     */
    Map<String,StringList> getRealTimeOtherAdditionalSelectables();

    /**
     *
     * @return if there are some ds6wTag defined it will contains the key+string value associated
     */
    List<Pair<String,String>> getDs6wTagFacet();

    /**
     * @return The affected items of the issue
     */
    List<IXBrowseAffectedItem> getAffectedItemsList();

    /**
     * @return The contexts of the issue
     */
    List<IXBrowseContext> getContextList();

    /**
     * List of resolution linked to the object
     * @return The resolutions
     */
    List<IXBrowseResolution> getResolutionList();

    /**
     * List of objects the issue is resolved by
     * @return The resolved by items
     */
    List<IXBrowseResolvedBy> getResolvedByList();
}
