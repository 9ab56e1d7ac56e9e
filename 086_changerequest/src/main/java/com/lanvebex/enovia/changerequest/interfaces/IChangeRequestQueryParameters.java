package com.lanvebex.enovia.changerequest.interfaces;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import matrix.db.Context;

/**
 *
 * <p>This interface defines the set of methods used to build the parameters
 * of a change request query.</p>
 *
 * <p><b>Note:</b> this API is deprecated.</p>
 *
 */

@Deprecated
public interface IChangeRequestQueryParameters {

  /**
   * The source for the change request query.
   * Valid types are :
   * ChangeRequestQuerySource.INDEX
   * ChangeRequestQuerySource.REALTIME
   */
  public static enum ChangeRequestQuerySource {
    /**
     * INDEX is the source for which isQueryIndex reports true; REALTIME is the other choice.
     */
    INDEX,
    REALTIME
  };

  /**
   * Selectables that can be retrieved by the query. Each one carries its
   * real-time selectable and its index selectable; an empty value means the
   * selectable has no form for that source.
   */
  public static enum ChangeRequestSelectables {

    /**
     * Each constant holds a real-time selectable first and an index selectable second, and getEnum
     * matches either one, so two constants sharing a string make the later one unreachable by that
     * string.
     */
    PHYSICALID("physicalid","physicalid"),
    /**
     * The real-time and index names differ here, so callers must ask for the form that fits the
     * query source.
     */
    M1ID("id","mxid"),
    TYPE("type","type"),
    NAME("name","name"),
    TITLE("attribute[Title]","ds6w:label"),
    POLICY("policy","policy_tag"),
    CURRENT("current","current"),
    ORGANIZATION("organization","organization"),
    PROJECT("project","project"),
    ON_HOLD("interface[Change On Hold]","ecm_chg_on_hold"),
    ORIGINATED("originated.generic","originated"),
    MODIFIED("modified.generic","modified"),
    DESCRIPTION("description","description"),
    SEVERITY("attribute[Severity]","ecm_chg_severity"),
    ESTIMATED_START_DATE("attribute[Estimated Start Date].generic","ecm_chg_estimated_start_date"),
    ESTIMATED_COMPLETION_DATE("attribute[Estimated Completion Date].generic","ecm_chg_estimated_completion_date"),
    ACTUAL_START_DATE("attribute[Actual Start Date].generic","ecm_chg_actual_start_date"),
    ACTUAL_COMPLETION_DATE("attribute[Actual Completion Date].generic","ecm_chg_actual_completion_date"),
    /**
     * DUE_DATE reuses the real-time selectable of ESTIMATED_COMPLETION_DATE, so getEnum given that
     * string returns ESTIMATED_COMPLETION_DATE, which comes first in declaration order; DUE_DATE
     * is found only through its index selectable.
     */
    DUE_DATE("attribute[Estimated Completion Date].generic","ecm_chg_due_completion_date"),
    REASON_FOR_CANCEL("attribute[Reason for Cancel]","ecm_chg_reason_for_cancel"),
    RESOLVED_ISSUE_ID("to[Resolved To].from[Issue].physicalid","ecm_chg_resolved_issue_id"),
    RESOLVED_ISSUE_NAME("to[Resolved To].from[Issue].name","ecm_chg_resolved_issue_name"),
    RESOLVED_ISSUE_LABEL("to[Resolved To].from[Issue].attribute[Title]","ecm_chg_resolved_issue_label"),
    OWNER("owner","owner"),
    ORIGINATOR("attribute[Originator]","originator"),
    COORDINATOR("from[Change Coordinator].to.name","ecm_cr_change_coordinator_name"),
    /**
     * The empty real-time selectable means this value exists only in the index; getEnum never
     * matches it on an empty name because empty input returns NA first.
     */
    COORDINATOR_FULL_NAME("","ecm_cr_change_coordinator_full_name"),
    COORDINATOR_THROUGH_GROUP("from[Change Coordinator].to[Group Proxy].from[Group Member].to[Person].name","ecm_cr_change_coordinator_through_group_name"),
    COORDINATOR_THROUGH_GROUP_FULL_NAME("","ecm_cr_change_coordinator_through_group_full_name"),
    COORDINATOR_GROUP_TITLE("from[Change Coordinator].to[Group Proxy].attribute[Title]","ecm_cr_change_coordinator_group_title"),
    ASSIGNEE("from[Technical Assignee].to[Person].name","ecm_cr_assignees"),
    ASSIGNEE_FULL_NAME("","ecm_cr_assignees_full_name"),
    ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name","ecm_cr_assignees_through_group"),
    ASSIGNEE_THROUGH_GROUP_FULL_NAME("","ecm_cr_assignees_through_group_full_name"),
    ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]","ecm_cr_assignees_group_title"),
    FOLLOWER("from[Change Follower].to[Person].name","ecm_cr_followers"),
    FOLLOWER_FULL_NAME("","ecm_cr_followers_full_name"),
    FOLLOWER_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name","ecm_cr_followers_through_group"),
    FOLLOWER_THROUGH_GROUP_FULL_NAME("","ecm_cr_followers_through_group_full_name"),
    FOLLOWER_GROUP_TITLE("from[Change Follower].to[Group Proxy].attribute[Title]","ecm_cr_followers_group_title"),
    IA_OWNERS("from[Change Analysis].to.owner","ecm_cr_ia_owners"),
    IA_ASSIGNEES("from[Change Analysis].to.from[Technical Assignee].to[Person].name","ecm_cr_ia_assignees"),
    IA_ASSIGNEES_THROUGH_GROUP("from[Change Analysis].to.from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name","ecm_cr_ia_assignees_through_group"),
    HAS_AFFECTED_ITEM("paths[Change Request.Affected Item]","ecm_cr_has_affected_item"),
    /**
     * Reads the first element of each path from the change request to its affected items.
     */
    AFFECTED_ITEM_ID("paths[Change Request.Affected Item].path.element[0].physicalid","ecm_cr_affected_item_id"),
    AFFECTED_ITEM_REASON("paths[Change Request.Affected Item].path.attribute[Reason for Change]","ecm_cr_affected_item_reason"),
    HAS_RELATED_SCOPE("from[Reported Against Change]","ecm_cr_has_related_scope"),
    RELATED_SCOPE_ID("from[Reported Against Change].to.physicalid","ecm_cr_related_scope_id"),
    RELATED_SCOPE_LABEL("","ecm_cr_related_scope_label"),
    HAS_ATTACHMENT("from[Reference Document]","ecm_cr_has_attachment"),
    ATTACHMENT_ID("from[Reference Document].to.physicalid","ecm_cr_attachment_id"),
    ATTACHMENT_LABEL("","ecm_cr_attachment_label"),
    HAS_IMPLEMENTING_CHANGE("from[Change Implementation]","ecm_cr_has_implementing"),
    IMPLEMENTING_CHANGE_ACTION_ID("from[Change Implementation].to[Change Action].physicalid","ecm_cr_implementing_ca_id"),
    IMPLEMENTING_CHANGE_ACTION_NAME("from[Change Implementation].to[Change Action].name","ecm_cr_implementing_ca_name"),
    IMPLEMENTING_CHANGE_ACTION_LABEL("from[Change Implementation].to[Change Action].attribute[Synopsis]","ecm_cr_implementing_ca_label"),
    IMPLEMENTING_CHANGE_ORDER_ID("from[Change Implementation].to[Change Order].physicalid","ecm_cr_implementing_co_id"),
    IMPLEMENTING_CHANGE_ORDER_NAME("from[Change Implementation].to[Change Order].name","ecm_cr_implementing_co_name"),
    IMPLEMENTING_CHANGE_ORDER_LABEL("from[Change Implementation].to[Change Order].attribute[Title]","ecm_cr_implementing_co_label"),
    HAS_GOVERNING_CR("to[Change Request Decomposition]","ecm_cr_has_governing_cr"),
    GOVERNING_CR_ID("to[Change Request Decomposition].from.physicalid","ecm_cr_governing_cr_id"),
    GOVERNING_CR_NAME("to[Change Request Decomposition].from.name","ecm_cr_governing_cr_name"),
    GOVERNING_CR_LABEL("","ecm_cr_governing_cr_label"),
    HAS_GOVERNED_CR("from[Change Request Decomposition]","ecm_cr_has_governed_cr"),
    GOVERNED_CR_ID("from[Change Request Decomposition].to.physicalid","ecm_cr_governed_cr_id"),
    GOVERNED_CR_NAME("from[Change Request Decomposition].to.name","ecm_cr_governed_cr_name"),
    GOVERNED_CR_LABEL("","ecm_cr_governed_cr_label"),

    /**
     * Only an index form exists for this selectable.
     */
    INDEX_TYPE_ICON_URL("","type_icon_url"),  // Index query only
    INDEX_PREVIEW_URL("","preview_url"),  // Index query only
    // Returned when no selectable matches
    NA("","");

    /**
     * Both fields are set once by the constructor; the empty default is replaced for every
     * constant.
     */
    private String _realTimeSelectable = "";
    private String _indexSelectable = "";

    private  ChangeRequestSelectables(String realTimeSelectable , String indexSelectable){

      this._realTimeSelectable = realTimeSelectable;
      this._indexSelectable = indexSelectable;
    }

    public String getRealTimeSelectable(){
      return _realTimeSelectable;
    }

    public String getIndexSelectable(){
      return _indexSelectable;
    }
    public String toString(){
      return ("ChangeRequestSelectables : " + name() + " real time selectable : "+ getRealTimeSelectable() + " index selectable : " + getIndexSelectable());
    }

    /**
     * Returns the first constant, in declaration order, whose real-time or index selectable equals
     * the name exactly, case included. Null, empty and unmatched names all return NA, never null.
     */
    public static ChangeRequestSelectables getEnum(String selectableName){

      // Checked before the loop because many constants have an empty real-time selectable and NA
      // has empty values in both forms, so an empty name would otherwise match the first such
      // constant.
      if(selectableName == null || selectableName.isEmpty()){
        return NA;
      }

      for(ChangeRequestSelectables selectables : ChangeRequestSelectables.values()){
        if(selectables.getRealTimeSelectable().equals(selectableName) || selectables.getIndexSelectable().equals(selectableName)){
          return selectables;
        }
      }

      return NA;
    }
  };

  /**
   * The roles that can be used to restrict the query:
   *
   * <ul>
   *  <li>ChangeRequestRoles.OWNER</li>
   *  <li>ChangeRequestRoles.COORDINATOR</li>
   *  <li>ChangeRequestRoles.ORIGINATOR</li>
   *  <li>ChangeRequestRoles.FOLLOWER</li>
   *  <li>ChangeRequestRoles.ASSIGNEE</li>
   *  <li>ChangeRequestRoles.APPROVER</li>
   *  <li>ChangeRequestRoles.IMPACT_ANALYSIS_OWNER</li>
   *  <li>ChangeRequestRoles.IMPACT_ANALYSIS_ASSIGNEE</li>
   * </ul>
   *
   */
  public static enum ChangeRequestRoles
  {
    OWNER,
    COORDINATOR,
    ORIGINATOR,
    FOLLOWER,
    ASSIGNEE,
    APPROVER,
    IMPACT_ANALYSIS_OWNER,
    IMPACT_ANALYSIS_ASSIGNEE
  }

  /**
   * <p>The where date clauses supported are :
   * <ul>
   *  <li>CREATEDAFTER</li>
   *  <li>MODIFIEDAFTER</li>
   * </ul>
   *
   */
  public static enum ChangeRequestWhereDateClauses
  {
    CREATEDAFTER,
    MODIFIEDAFTER,
  }

  /*
   * The order by clauses supported, each with its 6W tag.
   */
  public static enum ChangeRequestOrderByClauses{

    /**
     * Each clause carries the 6W tag used for ordering in the index.
     */
    TITLE("ds6w:label"),
    CURRENT_STATE("ds6w:status"),
    PROJECT("ds6w:project"),
    ORGANIZATION("ds6w:organizationresponsible"),
    ORIGINATOR("ds6w:originator"),
    ORIGINATEDDATE("ds6w:created"),
    MODIFIEDDATE("ds6w:modified");

    private String ds6wTag;
    private ChangeRequestOrderByClauses(String tag){

      this.ds6wTag = tag;
    }

    /**
     * Exact match on the tag; unlike ChangeRequestSelectables.getEnum this returns null when
     * nothing matches, so callers must check for null. A null tag also yields null, since equals
     * on a non-null tag returns false.
     */
    public static ChangeRequestOrderByClauses getChangeRequestOrderBy6WTag(String tag){

      for(ChangeRequestOrderByClauses clauses: ChangeRequestOrderByClauses.values()){

        if(clauses.get6WTag().equals(tag)){

          return clauses;
        }
      }

      return null;
    }

    public String get6WTag(){
      return ds6wTag;
    }
  }

  public static enum ChangeRequestStatusClauses
  {
    ACTIVE,
    INACTIVE
  }

  /**
   * <p>Use this method to set the source for the change request
   * query.</p>
   *
   * @param source An object which specifies which type
   * of query source should the query use.
   */
  public void setSource(final ChangeRequestQuerySource source) throws Exception;

  /**
   * <p>Adds a role which can be specified for the change request
   * query.</p>
   *
   * @param role A role of the user whose change requests need to be
   * queried.
   */
  public void addRole(final ChangeRequestRoles role) throws Exception;

  /**
   * <p>Use this method to specify which status clause applies to the
   * change requests that are to be returned.</p>
   *
   * @param status The status clause to be used in the where clause of the
   * query.
   */
  public void addStatus(final ChangeRequestStatusClauses status) throws Exception;

  /**
   * <p>Use this method to specify date restrictions that apply
   * to the time period when change requests were created or modified.</p>
   *
   * @param clause The date clause type that is to be used to
   * filter change requests.
   * @param date A parameter specifying the date to be used
   * in the date clause.
   */
  public void addWhereDateClause(final ChangeRequestWhereDateClauses clause,
                                 final Date date) throws Exception;


  /**
   * <p>Use this method to specify a particular attribute on
   * which the returned list of change requests must be ordered.</p>
   *
   * @param clause An object which defines the attribute
   * to be used for ordering the list of change requests.
   */
  public void addOrderByClause(final ChangeRequestOrderByClauses clause);

  /**
   * <p>Use this method to specify a particular attribute on
   * which the returned list of change requests must be ordered
   * either in ascending or descending order depending on the
   * value of the boolean parameter.</p>
   *
   * @param clause An object which defines the attribute
   * to be used for ordering the list of change requests.
   *
   * @param isAscending A boolean specifying whether the ordering
   * must be done in ascending order for the specified attribute.
   *
   */
  public void addOrderByClause(final ChangeRequestOrderByClauses clause,
                               final boolean isAscending);

  /**
   * <p>Adds the order by clause expression (attribute name) to be used in the query.
   * The name must be valid 6W tag or any indexed attribute or field name.
   * <p> example names:
   *    ds6w:label
   *    ds6w:originator
   *    ecm_cr_has_affected_item</p>
   **/
  public void addIndexOrderByClause(String orderByIndexFieldName);

  /**
   * Adds the order by clause expression (attribute name) to be used in the query.
   * The name must be valid 6W tag or any indexed attribute or field name.
   * <p> example names:
   *    ds6w:label
   *    ds6w:originator
   *    ecm_cr_has_affected_item</p>
   */
  public void addIndexOrderByClause(String orderByIndexFieldName,
		  							final boolean isAscending);
  
  /**
   * <p>Use this method to specify the number of records to be returned
   * per page.</p>
   *
   * @param maxResultsPerPage A parameter defining the number of
   * results to be returned per page.
   */
  public void setPageSize(final short maxResultsPerPage) throws Exception;

  /**
   * Return the page size that was set using {@link #setPageSize(short)} method.
   */
  public int getPageSize() throws Exception;
  /**
   * Return true if the query source is INDEX otherwise false.
   */
  public boolean isQueryIndex() throws Exception;
  
  /**
   * Each of these reports whether the matching ChangeRequestRoles value was added through addRole.
   */
  public boolean isOwnerRole() throws Exception;
  public boolean isCoordinatorRole() throws Exception;
  public boolean isOriginatorRole() throws Exception;
  public boolean isFollowerRole() throws Exception;
  public boolean isAssigneeRole() throws Exception;
  public boolean isApproverRole() throws Exception;
  public boolean isImpactAnalysisOwnerRole() throws Exception;
  /**
   * The method name is spelled as it is here; implementations and callers must use the same
   * spelling.
   */
  public boolean isImpactAnalysisAssigneRole() throws Exception;
  /**
   * Returns the where clause to be used with the query.
   *
   * @param userContext the user context.
   * @return the where clause string.
   */
  public String getWhereClause(Context userContext) throws Exception;

  /**
   * Sets the facets that can be used for filtering the search results in addition to
   * other query parameters.
   *
   * @param facets A list of
   * change request facet objects.
   */
  public void setFacetsForFiltering(List<IChangeRequestFacet> facets) throws Exception;
  
  /**
   * <p>Adds an additional selectable that the user wants
   * to retrieve for the matching objects.</p>
   *
   * @param selectable The object selectable
   * which must be retrieved for the matching objects
   */
  public void addUserSelectable(final String selectable);
  /*
   * Add the specified 'selectables' collection in the select list.
   */
  public void addUserSelectable(final Collection<String> selectables);
  
  /*
   * Add the specified selectable in the select list.
   */
  public void addSelectable(ChangeRequestSelectables sel);

  /**
   * Sets the user specified selectables to be included in the result.
   */
  @Deprecated
  public void setSelectables(List<String> selectables);
  
  /**
   * Restricts the query to the given physical ids.
   */
  public void addPhysicalIds(List<String> physicalIds);
  /**
   * If specified the query will be limited to the change requests which impacts the affected item.
   */
public void addAffectedItemId(final String affectedItemId);

  /**
   * A string to be searched for.
   * @param searchString
   */
  public void addSearchString(final String searchString) throws Exception;

  /** 
   * @param skip The number of records to skip before records are returned.
   */
  public void setSkip(int skip) throws Exception;
  /**
   * @param maxNumOfRecordsToRetrieve The maximum number of records to retrieve.
   */
  public void setTop(int maxNumOfRecordsToRetrieve) throws Exception;
  
  /**
   * @param doRetrieve If true the query will include the applicabilities. Otherwise they will be excluded.
   */
  public void setRetrieveApplicabilities(boolean doRetrieve);
  
}
