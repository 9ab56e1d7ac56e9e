package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.changerequest.interfaces.IContextItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItemBuilder;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestPointerFactory;
import com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.factory.XChangeRequestFactory;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
import com.lanvebex.enovia.document.Document;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.lanvebex.federated_search.utils.StringUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import matrix.db.Context;

public class ChangeRequestService implements ServiceConstants {
  /**
   * updateAffectedItems: Method to invoke REST to update affected items
   * individually
   *
   * @param context
   * @param parameters
   */
  @SuppressWarnings("unchecked")
  public static Datacollection updateAffectedItems(Context context, ServiceParameters parameters) throws Exception {

    final String SYMB_3DEXPERIENCE = "i3dx";

    FoundationUtil.debug(" .. updateAffectedItems... ", parameters.getStartTime());

    String paramSourceTenant = (String) parameters.getServiceArgs().get("tenant");
    String paramServiceResponseMode = (String) parameters.getServiceArgs().get("isOdtMode");

    List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();

    Datacollection dcToReturn = new Datacollection();
    List<Dataobject> dataobjectsToReturn = dcToReturn.getDataobjects();

    Datacollection dcFor3DSpaceMapping = new Datacollection();

    String PARENT_ID = dataobjects.get(0).getParent().getId();
    IXChangeRequest changeRequest = XChangeRequestFactory.createChangeRequestFactory()
        .retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, PARENT_ID));
    IXChangeRequestPointerFactory resourcePointerFactory = XChangeRequestFactory
        .createChangeRequestPointerFactory();

    UpdateActions updateAction = dataobjects.get(0).getUpdateAction();

    Dataobject dataobject = null;
    ArrayList<Dataobject> errorDataobjects = new ArrayList<Dataobject>();
    Datacollection dcForNonIndexSearch = new Datacollection();
    List<Dataobject> dataobjectsForNonIndexSearch = dcForNonIndexSearch.getDataobjects();

    Boolean errorInResourcePointer = false;

    IECMReport report = null;
    // Removal returns no item details, only an error entry when the report lists errors.
    if (UpdateActions.DISCONNECT.equals(updateAction)) {
      ArrayList<XSimpleAffectedItemKey> listOfApKeysToBeRemoved = new ArrayList<XSimpleAffectedItemKey>();
      for (Dataobject apDObj : dataobjects) {
        listOfApKeysToBeRemoved.add(new XSimpleAffectedItemKey(apDObj.getId()));
      }
      report = changeRequest.removeResourcePointer(context, listOfApKeysToBeRemoved);

      if (report.getErrorList().size() > 0) {
        dataobjectsToReturn.add(0, ChangeModulariseCode.getErrorMessageDataObject(report));
        // The error summary goes at index 0, so the caller always finds errors at the head of the
        // returned list.
        errorInResourcePointer = true;
      }

    } else {
      // A set, so duplicate ids in the request are fetched and returned once, while a builder is
      // still made for each input object.
      Set<String> affectedItemsIds = new HashSet<String>();
      List<IXAffectedItemBuilder> apBuilders = new ArrayList<IXAffectedItemBuilder>();
      for (int i = 0; i < dataobjects.size(); i++) {
        Dataobject apDObj = dataobjects.get(i);
        String apKey = apDObj.getId();
        String apIdJsonString = apDObj.getType();
        String apTenant = apDObj.getService();
        affectedItemsIds.add(apKey);

        IXAffectedItemBuilder apBuilder = resourcePointerFactory.createAffectedItemBuilder();
        apBuilder.addResource(context, apKey, apIdJsonString, apTenant, paramSourceTenant);
        apBuilders.add(apBuilder);
      }

      report = changeRequest.addResourcePointer(context, apBuilders);
      int errorListSize = report.getErrorList().size();
      if (errorListSize > 0) {
        List<IECMError> errorList = report.getErrorList();
        for (int i = 0; i < errorListSize; i++) {
          IECMError error = errorList.get(i);
          String faultyuri = error.getURI();
          // An item whose pointer could not be added is dropped here, so it is neither fetched,
          // mapped nor returned as a detail object; the error entry is its only trace.
          affectedItemsIds.remove(faultyuri);
        }
        dataobjectsToReturn.add(0, ChangeModulariseCode.getErrorMessageDataObject(report));
        errorInResourcePointer = true;
      }

      // Fetch mapping Information
      String[] appIds = null;
      ArrayList<String> i3DXAPIID = new ArrayList<String>();
      for (String apId : affectedItemsIds) {
        // Only ids carrying the "i3dx" prefix get mapping information; other ids are returned as
        // they are, without mapping.
        if (apId.startsWith(SYMB_3DEXPERIENCE)) {
          i3DXAPIID.add(apId);
        }
      }
      appIds = i3DXAPIID.toArray(new String[i3DXAPIID.size()]);
      if (appIds.length > 0) {
        dcFor3DSpaceMapping = ChangeModulariseCode.i3dxMappingInformation(appIds);
      }

      // Fetch details of the affected items that were added
      if (affectedItemsIds.size() > 0) {
        List resourcePointerWherePredicates = ChangeObjectUtils.getAffectedItemsPredictaes();

        String resourcePointerType = "AffectedItems";
        Map<String, Map<String, Object>> fetchResults = null;

        // Only the exact string "true" selects the ODT response path; a missing value or any other
        // value falls through to the regular fetch.
        if (!Objects.isNull(paramServiceResponseMode) && paramServiceResponseMode.equals("true")) {
          fetchResults = ChangeModulariseCode.odtModeReturn(affectedItemsIds, "affectedItems");
        } else {
          fetchResults = ChangeObjectUtils.getFetchResult(context, paramSourceTenant, resourcePointerType,
              resourcePointerWherePredicates, affectedItemsIds);
        }

        for (String affectedItemId : affectedItemsIds) {

          boolean indexedOrNonIndexed = false;
          dataobject = new Dataobject();
          Map<String, Object> resourceInformation = fetchResults.get(affectedItemId);

          // No fetch result for the id means the item was not found by the search, so only its id
          // is set and it is routed to the non-indexed group instead of the main list.
          if (Objects.isNull(resourceInformation)) {
            dataobject.setId(affectedItemId);
            indexedOrNonIndexed = true;
          } else {
            // For a found item the fresh Dataobject above is replaced by the one built from the
            // fetched information.
            dataobject = ChangeModulariseCode.modulariseCodeForInformationFiltering(resourceInformation,
                affectedItemId);
          }
          Datacollection dcForAttachment = new Datacollection();
          List<Dataobject> dataobjectsForAttachment = dcForAttachment.getDataobjects();

          // Every returned item gets an "impactAnalysis" related collection, empty at this point.
          RelateddataMapAdapter.addRelatedData(dataobject, "impactAnalysis", dcForAttachment);

          // Get the IXAffectedItem object from the ihm object
          IXAffectedItem affectedItem = changeRequest
              .getAffectedItem(context, new XSimpleAffectedItemKey(affectedItemId));
          // The affected item is read back from the change request, so this expects every id still
          // in the set to have been added; failed ids were removed above for that reason.
          DataelementMapAdapter.setDataelementValue(dataobject, "sourceType",
              affectedItem.getResourceHandler().getPointedElementType().name());
          dataobject.setService(affectedItem.getResourceHandler().getService());

          if (indexedOrNonIndexed) {
            dataobjectsForNonIndexSearch.add(dataobject);
          } else {
            dataobjectsToReturn.add(dataobject);
          }
        }
      }

    }

    if (dataobjectsForNonIndexSearch.size() > 0) {
      Dataobject nonIndexedObj = new Dataobject();
      RelateddataMapAdapter.addRelatedData(nonIndexedObj, "non3DSpaceNonIndexedData", dcForNonIndexSearch);

      // Mapping is attached only to the non-indexed bundle, so mapping for indexed items is not
      // returned when every item was found.
      if (dcFor3DSpaceMapping.getDataobjects().size() > 0) {
        RelateddataMapAdapter.addRelatedData(nonIndexedObj, "mapping", dcFor3DSpaceMapping);
      }
      if (errorInResourcePointer) {
        // The non-indexed bundle goes right after the error entry when there is one, or first
        // otherwise. It must be inserted after the error entry was placed at index 0, or the order
        // flips.
        dataobjectsToReturn.add(1, nonIndexedObj);
      } else {
        dataobjectsToReturn.add(0, nonIndexedObj);
      }
    }
    FoundationUtil.debug(" .. updateAffectedItems... done", parameters.getStartTime());
    return dcToReturn;
  }


  /**
   * Moves the listed affected items from the change request named by the parent of the first data
   * object to the one named by its "toId" value. Only an error entry can be returned; nothing is
   * returned on success.
   */
  public static Datacollection moveAffectedItems(Context context, ServiceParameters parameters) throws Exception {
    FoundationUtil.debug(" .. moveAffectedItems... ", parameters.getStartTime());
    // Get request ID
    List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();


    String PARENT_ID = dataobjects.get(0).getParent().getId();

    Datacollection dcToReturn = new Datacollection();
    List<Dataobject> dataobjectsToReturn = dcToReturn.getDataobjects();

    // A comma in the parent id means several parents were sent, which this call rejects before any
    // lookup.
    if (PARENT_ID.contains(",")) {
      throw new FoundationUserException(
          EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
              context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    }

    FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
    IXChangeRequestServices changeRequestFactory = XChangeRequestFactory
        .createChangeRequestFactory();
    FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());

    // Get the change request ihm object

    IXChangeRequest changeRequest = changeRequestFactory.retrieveChangeRequestFromDatabase(context,
        DomainObject.newInstance(context, PARENT_ID));

    // Get the dataobject which has the affected items info
    Dataobject affectedItemsDataObj = dataobjects.get(0);

    // The ID of the Request to which the affected items are to be moved
    String toId = DataelementMapAdapter.getDataelementValue(affectedItemsDataObj, "toId");

    // AP to be moved
    List<String> ListOfIds = DataelementMapAdapter.getDataelementValues(affectedItemsDataObj, "affectedItemIds");

    // The target id is checked only after the source change request was already retrieved; a
    // missing target rejects the whole call.
    if (StringUtils.isNullOrEmpty(toId)) {
      throw new FoundationUserException(
          EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
              "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
    }

    // Move only when affected item ids have been passed
    if (!ListOfIds.isEmpty()) {

      Dataobject reqFromObj = null;

      // Create a change request ihm object for the change Request to moved to
      IXChangeRequest changeRequestTo = changeRequestFactory.retrieveChangeRequestFromDatabase(context,
          DomainObject.newInstance(context, toId));

      List<XSimpleAffectedItemKey> listOfApKeysToBeMoved = new ArrayList<XSimpleAffectedItemKey>();
      for (int i = 0; i < ListOfIds.size(); i++) {
        listOfApKeysToBeMoved.add(new XSimpleAffectedItemKey(ListOfIds.get(i)));
      }

      IECMReport report = changeRequest.moveResourcePointer(context, changeRequestTo, listOfApKeysToBeMoved);

      if (report.getErrorList().size() > 0) {
        dataobjectsToReturn.add(0, ChangeModulariseCode.getErrorMessageDataObject(report));
      }
    }

    FoundationUtil.debug(" .. updateAffectedItems... done", parameters.getStartTime());
    return dcToReturn;
  }

  /**
   * getContextItems: Method to invoke REST to get context items
   * 
   * @param context
   * @param parameters
   */
  public static Datacollections getContextItems(Context context, ServiceParameters parameters) throws Exception {

    FoundationUtil.debug(" .. getContextItems... ", parameters.getStartTime());

    Datacollection dataCollectionToReturn = null;
    Datacollection dataCollection = parameters.getDatacollection();
    Datacollections dataCollectionsToReturn = new Datacollections();

    FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
    IChangeRequestServices changeRequestFactory = ChangeRequestFactory.createChangeRequestFactory();
    FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());

    List<Dataobject> changeRequestList = dataCollection.getDataobjects();
    for (Dataobject changeRequestDataObject : changeRequestList) {
      dataCollectionToReturn = new Datacollection();
      List<Dataobject> dataobjectsToReturn = dataCollectionToReturn.getDataobjects();

      String CHANGE_REQUEST_ID = changeRequestDataObject.getId();
      DomainObject domainObject = DomainObject.newInstance(context, CHANGE_REQUEST_ID);

      // Get the change request ihm object
      FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());
      IChangeRequest changeRequest = changeRequestFactory.retrieveChangeRequestFromDatabase(context, domainObject);
      FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());

      // Get the Context Items as list of ihm objects
      FoundationUtil.debug(" .. Retrieving context items... ", parameters.getStartTime());
      List<IContextItem> contextItemList = changeRequest.getContextItems(context);
      for (int i = 0; i < contextItemList.size(); i++) {
        IContextItem contextItem = contextItemList.get(i);
        String contextItemId = contextItem.getPhysicalId();
        Dataobject contextItemDataObject = new Dataobject();
        contextItemDataObject.setId(contextItemId);

        dataobjectsToReturn.add(contextItemDataObject);
      }
      FoundationUtil.debug(" .. Retrieving context... done", parameters.getStartTime());

      FoundationUtil.debug(" .. Retrieving context items details... ", parameters.getStartTime());
      // The context item objects carry only ids until this print fills in the selects.
      ObjectUtil.print(context, dataCollectionToReturn, null, parameters.getSelects(), true);
      dataCollectionsToReturn.getDatacollections().add(dataCollectionToReturn);
      FoundationUtil.debug(" .. Retrieving context items details... done", parameters.getStartTime());
    }
    FoundationUtil.debug(" .. getContextItems... done", parameters.getStartTime());
    return dataCollectionsToReturn;
  }

  /**
   * updateContextItems: Method to invoke REST to connect/disconnect context items
   * individually
   *
   * @param context
   * @param parameters
   */
  @SuppressWarnings("unchecked")
  public static Datacollection updateContextItems(Context context, ServiceParameters parameters) throws Exception {

    FoundationUtil.debug(" .. updateContextItems... ", parameters.getStartTime());
    Datacollection dataCollection = parameters.getDatacollection();
    List<Dataobject> dataObjectList = dataCollection.getDataobjects();
    String PARENT_ID = dataObjectList.get(0).getParent().getId();

    if (PARENT_ID.contains(",")) {
      throw new FoundationUserException(
          EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
              context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    }

    FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
    IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
    FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());

    // Get change request ihm object from the datacollection
    DomainObject domainObject = DomainObject.newInstance(context, PARENT_ID);
    FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());
    IChangeRequest changeRequest = changeRequestServices.retrieveChangeRequestFromDatabase(context, domainObject);
    FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());

    /**
     * Lists containing ids of objects to be connected/disconnected
     */
    List<String> listOfCreateLinks = new ArrayList<String>();
    List<String> listOfDeleteLinks = new ArrayList<String>();

    for (Dataobject dataObject : dataObjectList) {
      String dataObjectId = dataObject.getId();
      UpdateActions updateAction = dataObject.getUpdateAction();

      if (UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(dataObjectId)) {
        // Duplicate ids are kept once per action; the same id may still appear in both lists.
        if (!listOfCreateLinks.contains(dataObjectId)) {
          listOfCreateLinks.add(dataObjectId);
        }
      } else if (UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(dataObjectId)) {
        if (!listOfDeleteLinks.contains(dataObjectId)) {
          listOfDeleteLinks.add(dataObjectId);
        }
      } else {
        throw new FoundationUserException(
            EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
      }
    }

    /**
     * Disconnect objects if listOfDeleteLinks List is not empty
     */
    if (!listOfDeleteLinks.isEmpty()) {
      FoundationUtil.debug(" .. Disconnecting context item objects... ", parameters.getStartTime());
      changeRequest.removeObjectsFromContextItems(context, listOfDeleteLinks);
      FoundationUtil.debug(" .. Disconnecting context item objects... done", parameters.getStartTime());
    }

    /**
     * Connect objects if listOfCreateLinks list is not empty
     */
    if (!listOfCreateLinks.isEmpty()) {
      FoundationUtil.debug(" .. Connecting context item objects... ", parameters.getStartTime());
      changeRequest.addObjectsAsContextFromIdentifiers(context, listOfCreateLinks);
      FoundationUtil.debug(" .. Connecting context item objects... done", parameters.getStartTime());

      FoundationUtil.debug(" .. Retrieving details for newly connected context item objects... ",
          parameters.getStartTime());
      // Details are reloaded only when something was connected; after disconnects alone the
      // collection comes back as sent.
      ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.CR.reportedAgainst", parameters);
      FoundationUtil.debug(" .. Retrieving details for newly connected context item objects... done",
          parameters.getStartTime());
    }

    FoundationUtil.debug(" .. updateContextItems... done", parameters.getStartTime());
    return dataCollection;
  }

  /**
   * getIssues(): To get the issues connected through the Resolved To relationship
   */
  public static Datacollections getIssues(Context context, ServiceParameters parameters) throws Exception {
    FoundationUtil.debug(" .. getIssues... ", parameters.getStartTime());
    String RELATIONSHIP_RESOLVEDTO = PropertyUtil.getSchemaName(context,
        "relationship_ResolvedTo");
    String TYPE_ISSUE = PropertyUtil.getSchemaName(context, "type_Issue");

    List<String> selects = parameters.getSelects();

    ExpandData expandData;
    Datacollections datacollections;
    Datacollection datacollection = parameters.getDatacollection();

    FoundationUtil.debug(" .. Retrieving issues... ", parameters.getStartTime());
    expandData = new ExpandData();
    expandData.setRelationshipPattern(RELATIONSHIP_RESOLVEDTO);
    expandData.setTypePattern(TYPE_ISSUE);
    expandData.setRecurseToLevel(BigDecimal.valueOf(1));
    expandData.setGetTo(true);
    expandData.setGetFrom(false);
    datacollections = ObjectUtil.expand(context, datacollection, expandData, selects);
    FoundationUtil.debug(" .. Retrieving issues... done", parameters.getStartTime());
    FoundationUtil.debug(" .. getIssues... done", parameters.getStartTime());
    return datacollections;
  }

  /**
   * getAttachment(): To get the reference documents of the objects passed
   */
  public static Datacollections getAttachment(Context context, ServiceParameters parameters) throws Exception {

    FoundationUtil.debug(" .. getAttachment... ", parameters.getStartTime());
    Datacollections dataCollections = new Datacollections();

    List<Dataobject> dataObjects = null;
    Datacollection dataCollectionPassed = parameters.getDatacollection();
    List<String> selects = parameters.getSelects();
    String ID = null;
    Datacollection docDataCollection = null;

    String RELATIONSHIP_ReferenceDocument = PropertyUtil.getSchemaName(context,
        "relationship_ReferenceDocument");

    for (Dataobject dataobject : dataCollectionPassed.getDataobjects()) {
      ID = dataobject.getId();
      docDataCollection = new Datacollection();
      dataObjects = docDataCollection.getDataobjects();

      FoundationUtil.debug(" .. Retrieving attachment... ", parameters.getStartTime());
      if (ID != null)
        dataObjects.addAll(
            Document.getRelatedDocuments(context, ID, RELATIONSHIP_ReferenceDocument, "from", selects)
                .getDataobjects());
      FoundationUtil.debug(" .. Retrieving attachment... done", parameters.getStartTime());
      dataCollections.getDatacollections().add(docDataCollection);

    }
    FoundationUtil.debug(" .. getAttachment... done", parameters.getStartTime());
    return dataCollections;
  }

}
