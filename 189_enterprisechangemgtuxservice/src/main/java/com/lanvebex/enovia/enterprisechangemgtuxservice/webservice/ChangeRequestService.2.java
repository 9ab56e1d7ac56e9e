package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IBrowseChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestFacet;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQuery;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.framework.ui.UIUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.Pair;

public class ChangeRequestService implements ServiceConstants {

  /**
   * Gets the ChangeRequests of logged-in user
   * @param context
   * @param params
   * @throws Exception
   */
  public static Datacollection getUserChangeRequests(Context context, ServiceParameters params) throws Exception {
    
    FoundationUtil.debug(" .. getUserChangeRequests...", params.getStartTime());
      
    List<String> selects = params.getSelects();
    ArgMap argMap = params.getServiceArgs();
      
    // Parse service arguments
    //--------------------------------------------------------------------------
    String temp;
      
    temp = (String)argMap.get("lastIndexedTime");
    long lastIndexedTime = 0;
    // lastIndexedTime arrives in seconds and is scaled to milliseconds for java.util.Date, e.g.
    // "1700000000" becomes 1700000000000. A missing or non-numeric value leaves it at 0, which
    // disables the modified-after clause below.
    try { lastIndexedTime = new Long(temp).longValue() * 1000; } catch (Exception quiet) {}
    // Indexed tells whether the index should be used.
    // If set to false, a realtime search is performed.
    temp = (String)argMap.get("indexed");
    boolean indexed = true;
    if (UIUtil.isNotNullAndNotEmpty(temp) && temp.equalsIgnoreCase("false"))
      indexed = false;
    temp = (String)argMap.get("active");
    boolean active = true;
    if (UIUtil.isNotNullAndNotEmpty(temp) && temp.equalsIgnoreCase("false"))
      active = false;
    temp = (String)argMap.get("facets");
    boolean retrieveFacets = true;
    if (UIUtil.isNotNullAndNotEmpty(temp) && temp.equalsIgnoreCase("false"))
      retrieveFacets = false;
    
    // Paging: page size of the query and the page to return (0 returns all pages)
    temp = (String)argMap.get("pageSize");
    short pageSize = 0;
    // A missing, non-numeric or out-of-range value (above 32767) leaves pageSize at 0. That keeps
    // the query's own page size, because setPageSize is only called for positive values.
    try { pageSize = new Short(temp).shortValue(); } catch (Exception quiet) {}
    temp = (String)argMap.get("page");
    int page = 0;
    // A missing or non-numeric page falls back to 0, which means return every page.
    try { page = new Integer(temp).intValue(); } catch (Exception quiet) {}

    temp = (String)argMap.get("$include");
    boolean includeDs6wTagFacet = false;
    // Ds6wTagFacet is only available from the index, unless explicitly excluded
    if (UIUtil.isNullOrEmpty(temp) || !temp.contains("!Ds6wTagFacet")) {
      if (indexed) {
        includeDs6wTagFacet = true;
      }
    }

    // JAXB-related actions (prepare output)
    //--------------------------------------------------------------------------
    Datacollection datacollection = new Datacollection();
    List<Dataobject> dataobjects = datacollection.getDataobjects();
    
    // Create factory instance
    FoundationUtil.debug(" .. Creating change request factory instance... ", params.getStartTime());
    IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
    FoundationUtil.debug(" .. Creating change request factory instance... done", params.getStartTime());
    
    FoundationUtil.debug(" .. Instantiate a IChangeRequestQueryParameter object... ", params.getStartTime());
    IChangeRequestQueryParameters queryParameters = factory.createChangeRequestQueryParameters();
    FoundationUtil.debug(" .. Instantiate a IChangeRequestQueryParameter object... done", params.getStartTime());

    FoundationUtil.debug(" .. Parameterize query... ", params.getStartTime());
    if (indexed)
      queryParameters.setSource(IChangeRequestQueryParameters.ChangeRequestQuerySource.INDEX);
    else
      queryParameters.setSource(IChangeRequestQueryParameters.ChangeRequestQuerySource.REALTIME);
    if (active)
      queryParameters.addStatus(IChangeRequestQueryParameters.ChangeRequestStatusClauses.ACTIVE);
    else
      queryParameters.addStatus(IChangeRequestQueryParameters.ChangeRequestStatusClauses.INACTIVE);      
    // The modified-after filter applies only to realtime searches with a positive timestamp. An
    // indexed query ignores lastIndexedTime entirely.
    if (!indexed && lastIndexedTime > 0)
      queryParameters.addWhereDateClause(IChangeRequestQueryParameters.ChangeRequestWhereDateClauses.MODIFIEDAFTER,
                                         new java.util.Date(lastIndexedTime));
    queryParameters.setRetrieveApplicabilities(true);

    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.OWNER);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.COORDINATOR);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.ORIGINATOR);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.FOLLOWER);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.APPROVER);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.IMPACT_ANALYSIS_OWNER);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.IMPACT_ANALYSIS_ASSIGNEE);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.ASSIGNEE);
    if (pageSize > 0)
      queryParameters.setPageSize(pageSize);

    // Facets for filtering
    List<IChangeRequestFacet> facetsForFiltering = new ArrayList<IChangeRequestFacet>();
    // "refine" is removed from argMap, so it does not remain among the service arguments after
    // this point. Refinement is applied only to indexed queries; for realtime queries an empty
    // facet list is set.
    String facetsForFilteringString = (String)argMap.remove("refine");
    
    if (!ChangeUtil.isNullOrEmpty(facetsForFilteringString) && indexed) {
      // -- Read the json 
      for (Dataobject refineDataObj : (List<Dataobject>) (List) ServiceJson2.readServicedatafromJson(facetsForFilteringString).getData()) {
        RelateddataMap refineRelatedMap = refineDataObj.getRelateddata();
        if (refineRelatedMap != null) {
          for (String refineRelatedName : (Set<String>) (Set) refineRelatedMap.keySet()) {
            List<Object> refineObjects         = new ArrayList<Object>();
            String        refineFacetType      = "";
            String        refineFacetFieldName = "";
            List<Dataobject> refineRelatedData = RelateddataMapAdapter.getRelatedData(refineDataObj, refineRelatedName);
            // Every related object contributes its "object" value, but type and field name are
            // overwritten on each pass. The facet therefore takes the type and field of the last
            // entry in the group. get(0) requires each entry to carry at least one "field" value.
            for (Dataobject refineRelatedObj : refineRelatedData) {
              refineObjects.add(DataelementMapAdapter.getDataelementValue(refineRelatedObj, "object"));
              refineFacetType      = refineRelatedObj.getType();
              refineFacetFieldName = (String)DataelementMapAdapter.getDataelementValues(refineRelatedObj, "field").get(0);
            }
            // A facet is created only when it has at least one value and a non-empty type, field
            // and name. Incomplete groups are dropped silently rather than rejected.
            if (!refineObjects.isEmpty() && !ChangeUtil.isNullOrEmpty(refineFacetType) && !ChangeUtil.isNullOrEmpty(refineFacetFieldName) && !ChangeUtil.isNullOrEmpty(refineRelatedName)) {
              IChangeRequestFacet facet = factory.createChangeRequestFacet(refineRelatedName, refineObjects, refineFacetType, refineFacetFieldName);
              facetsForFiltering.add(facet);
            }
          }
        }
      }
    }
    queryParameters.setFacetsForFiltering(facetsForFiltering);
    
    FoundationUtil.debug(" .. Parameterize query... done", params.getStartTime());

    // Execute query and make result multi-page aware
    FoundationUtil.debug(" .. Query change requests... ", params.getStartTime());
    IChangeRequestQuery query = factory.createChangeRequestQuery(context, queryParameters);
    FoundationUtil.debug(" .. Query change requests... done", params.getStartTime());

    // Get number of results (SEARCH)
    int pageCount = query.getNumberOfPages();
    Dataobject currentDataobject = new Dataobject();    
    // The summary always carries "Total Pages", even when the query has no results (pageCount 0).
    DataelementMapAdapter.setDataelementValue(currentDataobject, "Total Pages", Integer.toString(pageCount));
    // "Current Page" is reported only when a specific page was requested and it exists. A page
    // beyond pageCount, or a negative page, gets no current-page entry.
    if (page != 0 && page <= pageCount)
      DataelementMapAdapter.setDataelementValue(currentDataobject, "Current Page" , Integer.toString(page));
    
    // Retrieve facets result?
    if (indexed && retrieveFacets) {
      FoundationUtil.debug(" .. Retrieve facets... ", params.getStartTime());
      List<IChangeRequestFacet> recomputedFacets = query.getFacets();
      Datacollection facetCollection = new Datacollection();
      List<Dataobject> facetDataObjects = facetCollection.getDataobjects();
      for (IChangeRequestFacet recomputedFacet: recomputedFacets) {
        String concatenateObject = recomputedFacet.getConcatenateObject() ;
        long longCount = recomputedFacet.getCount();
        String enoviaRefineId = recomputedFacet.getEnoviaRefineId();
        // The facet's getField() value is written to "field" and its getType() value to "type",
        // despite the local variable names.
        String type = recomputedFacet.getField();
        long globalCount = recomputedFacet.getGlobalCount();
        String sixw = recomputedFacet.getSixw();
        String fieldName = recomputedFacet.getType();
        Dataobject facetDataObject = new Dataobject();
        DataelementMapAdapter.setDataelementValue(facetDataObject, "sixw", sixw);
        DataelementMapAdapter.setDataelementValue(facetDataObject, "type", fieldName);
        DataelementMapAdapter.setDataelementValue(facetDataObject, "field", type);
        DataelementMapAdapter.setDataelementValue(facetDataObject, "object", concatenateObject);
        DataelementMapAdapter.setDataelementValue(facetDataObject, "count", Long.toString(longCount));
        DataelementMapAdapter.setDataelementValue(facetDataObject, "globalCount", Long.toString(globalCount));
        DataelementMapAdapter.setDataelementValue(facetDataObject, "enoviaRefineId", enoviaRefineId);
        facetDataObjects.add(facetDataObject);
      }
      RelateddataMapAdapter.addRelatedData(currentDataobject, "Facets", facetCollection);
      FoundationUtil.debug(" .. Retrieve facets... done", params.getStartTime());
    }
    // The summary is attached before the objects are collected, so it holds counts and facets, not
    // the returned rows.
    datacollection.setSummary(currentDataobject);

    // Get object collection
    FoundationUtil.debug(" .. Preparing for response json... ", params.getStartTime());
    // A positive page within range returns just that page. Page 0 walks pages 1..pageCount
    // inclusive. Any other value, including a negative page or one past pageCount, returns an
    // empty object list while the summary is still filled.
    if (page != 0 && page <= pageCount) {
      // Get object collection of the requested page
      List<IBrowseChangeRequest> browsePage = query.getPage(context, page);
      Datacollection pageDataCollection = getChangeRequestPageData(context,browsePage, includeDs6wTagFacet);
      dataobjects.addAll(pageDataCollection.getDataobjects());
    } else if (page == 0) {
      // Get all object collection - iterate over pages
      for (int currentPage = 1; currentPage <= pageCount; ++ currentPage) {
        List<IBrowseChangeRequest> browsePage = query.getPage(context, currentPage);
        Datacollection pageDataCollection = getChangeRequestPageData(context, browsePage, includeDs6wTagFacet);
        dataobjects.addAll(pageDataCollection.getDataobjects());
      }
    }
    FoundationUtil.debug(" .. Preparing for response json... done", params.getStartTime());
    
    // Process formats
    FoundationUtil.debug(" .. Processing formats... ", params.getStartTime());
    // Formatting runs on the whole collection after all pages are merged, so selects apply
    // uniformly to every returned object.
    FormatUtil.processFormats(context, datacollection, selects);
    FoundationUtil.debug(" .. Processing formats... done", params.getStartTime());

    FoundationUtil.debug(" .. getUserChangeRequests... done", params.getStartTime());

    // Done, return result
    return datacollection;
  }
  
  /**
   * Builds one Dataobject per change request of a page, skipping entries whose business object no
   * longer exists in the database. The index can still list objects that have since been deleted.
   */
  private static Datacollection getChangeRequestPageData(Context context, List<IBrowseChangeRequest> page, boolean includeDs6wTagFacetSubScope) throws Exception {
    Datacollection datacollection = new Datacollection();
    List<Dataobject> dataobjects = datacollection.getDataobjects();
    IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
    for (IBrowseChangeRequest browseObj : page) {

      Dataobject dataobject = new Dataobject();
      // Id and type are set before the existence check, but a skipped object is never added, so
      // this has no effect for missing objects.
      dataobject.setId(browseObj.getPhysicalId());
      dataobject.setType(browseObj.getType());

      // check if the object corresponding to the requested one still exists
      BusinessObject boObj = new BusinessObject(browseObj.getPhysicalId());
      if (!boObj.exists(context))
        // skip objects that no longer exist
        continue;

      DataelementMapAdapter.setDataelementValue(dataobject, "type", browseObj.getType());
      // The NLS and full-name fields receive the same raw values as their base fields here. Any
      // display translation is left to the later format processing.
      DataelementMapAdapter.setDataelementValue(dataobject, "typeNLS", browseObj.getType());
      DataelementMapAdapter.setDataelementValue(dataobject, "name", browseObj.getName());
      DataelementMapAdapter.setDataelementValue(dataobject, "policy", browseObj.getPolicy());
      DataelementMapAdapter.setDataelementValue(dataobject, "policyNLS", browseObj.getPolicy());
      DataelementMapAdapter.setDataelementValue(dataobject, "owner", browseObj.getOwner());
      DataelementMapAdapter.setDataelementValue(dataobject, "ownerFullName", browseObj.getOwner());
      DataelementMapAdapter.setDataelementValue(dataobject, "changeCoordinator", browseObj.getChangeCoordinator());
      DataelementMapAdapter.setDataelementValue(dataobject, "changeCoordinatorFullName", browseObj.getChangeCoordinator());
      DataelementMapAdapter.setDataelementValue(dataobject, "description", browseObj.getDescription());
      DataelementMapAdapter.setDataelementValue(dataobject, "current", browseObj.getCurrent());
      DataelementMapAdapter.setDataelementValue(dataobject, "currentNLS", browseObj.getCurrent());
      DataelementMapAdapter.setDataelementValue(dataobject, "project", browseObj.getProject());
      DataelementMapAdapter.setDataelementValue(dataobject, "organization", browseObj.getOrganization());
      // The on-hold flag is sent as the upper-case strings "TRUE" or "FALSE".
      DataelementMapAdapter.setDataelementValue(dataobject, "ecm_change_on_hold", Boolean.toString(browseObj.getOnHoldStatus()).toUpperCase());
      DataelementMapAdapter.setDataelementValue(dataobject, "originator", browseObj.getOriginator());
      DataelementMapAdapter.setDataelementValue(dataobject, "title", browseObj.getTitle());
      DataelementMapAdapter.setDataelementValue(dataobject, "severity", browseObj.getSeverity());
      DataelementMapAdapter.setDataelementValue(dataobject, "severityNLS", browseObj.getSeverity());
      DataelementMapAdapter.setDataelementValue(dataobject, "applicability", browseObj.getApplicability());
      
      Date date = null;
      date = browseObj.getDueDate();
      // A missing date is sent as an empty string rather than omitted, so every returned object
      // carries dueDate, modified and originated.
      if (null != date)
        DataelementMapAdapter.setDataelementValue(dataobject, "dueDate", DateFormatUtil.formatDate(context, date));
      else
        DataelementMapAdapter.setDataelementValue(dataobject, "dueDate", "");
      date = null;
      date = browseObj.getModifiedDate();
      if (null != date)
        DataelementMapAdapter.setDataelementValue(dataobject, "modified", DateFormatUtil.formatDate(context, date));
      else
        DataelementMapAdapter.setDataelementValue(dataobject, "modified", "");
      date = null;
      date = browseObj.getOriginatedDate();
      if (null != date)
        DataelementMapAdapter.setDataelementValue(dataobject, "originated", DateFormatUtil.formatDate(context, date));
      else
        DataelementMapAdapter.setDataelementValue(dataobject, "originated", "");
      
      // icon
      DataelementMapAdapter.setDataelementValue(dataobject, "icon", browseObj.getTypeIconUrl());
      // preview icon
      DataelementMapAdapter.setDataelementValue(dataobject, "previewicon", browseObj.getPreviewUrl());
      // Implementing CA/CO ids relationship
      IChangeRequest implementingCrDataExtractor = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context,browseObj.getPhysicalId()));
      // Loads the full change request from the database for each row, so every result costs an
      // extra lookup. Indirect change actions are appended to the direct ones in the same list,
      // and duplicates are not removed.
      List<String> implementingCAs = implementingCrDataExtractor.getImplementingChangeActionIdentifiers(context);
      implementingCAs.addAll(implementingCrDataExtractor.getIndirectImplementingChangeActionIdentifiers(context));
      List<String> implementingCOs = implementingCrDataExtractor.getImplementingChangeOrderIdentifiers(context);
      DataelementMapAdapter.setDataelementValues(dataobject, "changeActions", implementingCAs);
      DataelementMapAdapter.setDataelementValues(dataobject, "changeOrders", implementingCOs);

      // if no index use, we're on real time search, we won't be able to retrieve the Ds6wTagFacet field.
      if (includeDs6wTagFacetSubScope) {
        List<Pair> slaveAttributes = browseObj.getDs6wTagFacet();
        Dataobject subScopeDataobject = new Dataobject();
        // Each key/value pair of the tag facet becomes one data element of a single related
        // object. A repeated key keeps the last value written.
        for (Pair pair : slaveAttributes) {
          DataelementMapAdapter.setDataelementValue(subScopeDataobject, (String)pair.getKey(), (String)pair.getValue());
        }
        RelateddataMapAdapter.addRelatedData(dataobject, "Ds6wTagFacet", subScopeDataobject);
      }

      dataobjects.add(dataobject);
    }
    return datacollection;
  }

}
