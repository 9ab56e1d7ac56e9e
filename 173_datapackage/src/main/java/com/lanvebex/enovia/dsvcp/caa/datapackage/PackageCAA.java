package com.lanvebex.enovia.dsvcp.caa.datapackage;

import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.dstdp.services.proxy.TDPProxyImplementation;
import com.lanvebex.enovia.dstdp.datapackage.ENOXPackageImplementation;
import com.lanvebex.enovia.dstdp.helper.DBHelper;
import com.lanvebex.enovia.dstdp.helper.ENOXPackageCommonServiceHelper;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Service for data packages: lists, reads, creates and updates packages and manages their
 * "package-context" and "package-content" related data.
 */
public class PackageCAA extends ENOXPackageImplementation {

    private static final XLogger _log = XLoggerFactory.getXLogger(PackageCAA.class);
    TDPProxyImplementation tdpProxyImpl = new TDPProxyImplementation();
    private final static String packageContextRelDataName   = "package-context";
    private final static String packageContentRelDataName   = "package-content";

    /**
     * getAll()      This method is used to get All TDP Packages details
     *
     * @param context - Used to check User Context.
     * @param serviceParameters -contains <code>HttpServletRequest<code> object,
     *                  <code> Select Expressions, QueryLimit,refresh properties.
     * @return List<Dataobject> - Details of Packages Object
     * @throws com.lanvebex.enovia.e6wv2.foundation.FoundationException
     */
    public List<Dataobject> getAll(Context context, ServiceParameters serviceParameters) throws FoundationException {
        Datacollection datacollection;
        try {
            List selectsList = serviceParameters.getSelects();
            ArgMap serviceArgs = serviceParameters.getServiceArgs();
            QueryData queryData = new QueryData();

            queryData.setTypePattern(DBHelper.substituteMacro(ENOXPackageConstants.TYPE_TDP_PACKAGE,
                    serviceArgs));

            // Paging and sorting are applied in memory after the full query, so the query itself
            // is not limited by $top or $skip.
            String top = serviceArgs.get("$top");
            String skip = serviceArgs.get("$skip");
            String sort = serviceArgs.get("$sort");

            datacollection = getApiHelper().query(context, queryData, selectsList);
            Datacollection collection = new Datacollection();
            List<Dataobject> objects = datacollection.getDataobjects();
            List<Dataobject> filteredData = getHelper().getFilteredData(objects, top, skip, sort);
            collection.getDataobjects().addAll(filteredData);
            return collection.getDataobjects();
        } catch (Exception exception) {
            _log.catching(exception);
            throw new FoundationException(exception);
        }
    }

    /**
     * getInfo()  This method is used to get a particular TDP Packages details
     *
     * @param context - Used to check User Context.
     * @param serviceParameters -contains <code>HttpServletRequest<code> object,
     *                  <code> Select Expressions, QueryLimit,refresh properties.
     * @return List<Dataobject> - Details of TDP Packages Object
     * @throws com.lanvebex.enovia.e6wv2.foundation.FoundationException
     */
    public List<Dataobject> getInfo(Context context, ServiceParameters serviceParameters) throws FoundationException {
        Dataobject dataobject = null;
        try {
            Datacollection datacollection = serviceParameters.getDatacollection();
            List<Dataobject> dataobjects = datacollection.getDataobjects();
            // Only the first posted object is read; an empty collection goes to the catch and is
            // reported as a retrieval error. The service argument "id" is used when the object
            // carries no id.
            dataobject = dataobjects.get(0);
            String objectId = dataobject.getId();
            if(UIUtil.isNullOrEmpty(objectId)) {
                ArgMap argMap = serviceParameters.getServiceArgs();
                objectId = argMap.get("id");
            }
            List selectList = serviceParameters.getSelects();

            Dataobject info = getHelper().print(context, objectId, selectList);
            List<Dataobject> infoList = new ArrayList<>();
            infoList.add(info);
            return infoList;
        } catch (Exception exception) {
            _log.catching(exception);
            throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Error_Retriving"));
        }
    }

    /**
     * getContextPackages()       This method is used to query TDP Package Objects data based on query Expressions.
     *
     * @param context - Used to check User Context.
     * @param serviceParameters -contains ServletRequest object,
     *                  Select Expressions, QueryLimit,refresh properties and Datacollection containing one or more TDP Dataobjects.
     * @param selectsList - List of select expressions
     * @param relationshipType - Relationship to query the TDP package Object
     * @param relatedType - Related Type of the Object need to be queried
     * @param intermediate - to specify side of the object need to be checked - from side
     * @param recurse - to specify side of the object need to be checked - to side
     * @return Datacollections - All data objects the query return
     * @throws FoundationException
     */
    public Datacollections getContextPackages(Context context, ServiceParameters serviceParameters,
                                                     List<Selectable> selectsList, String relationshipType,
                                                     String relatedType, Boolean intermediate, Boolean recurse)
            throws FoundationException, IOException, MatrixException {
        Datacollections responseCollections = new Datacollections();
        Datacollection datacollection = serviceParameters.getDatacollection();
        List<Dataobject> dataObjectList = datacollection.getDataobjects();
        // Each existing context id yields one collection in the response, in request order.
        for (Dataobject dataObject : dataObjectList) {
            String objectId = dataObject.getId();
            if (UIUtil.isNullOrEmpty(objectId)) {
                throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Error_ContextId"));
            }
            List proxyInfoList = new ArrayList<>(1);
            // This select is added on every iteration to the caller's list, so with several ids it
            // appears several times; callers see the change in their list.
            selectsList.add(new Select("id", "physicalid", ExpressionType.BUS, null, false));
            // Ids are first resolved through a product-record proxy; when one is found, related
            // objects are read from the proxy id.
            Dataobject proxyInfo = tdpProxyImpl.getProxy(context, objectId, ENOXPackageCommonConstants.PROXY_TYPE_PRODUCT_RECORD, proxyInfoList);
            if(proxyInfo != null) { //in on-premise case may be this will be null
                objectId = proxyInfo.getId();
            } else {
                // Without a proxy, the id must be an existing object of type VPMReference or the
                // product-record proxy type; any other type fails the whole request.
                if (BusinessObject.exists(context, objectId)) {
                    Dataobject contextObjectInfo = getContextObjectInfo(context, objectId);
                    String objectType = DataelementMapAdapter.getDataelementValue(contextObjectInfo, "type");
                    if(!(objectType.equalsIgnoreCase("VPMReference") ||
                            objectType.equalsIgnoreCase(ENOXPackageCommonConstants.PROXY_TYPE_PRODUCT_RECORD))) {
                        throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Invalid.Objecttype"));
                    }
                } else {
                    //object does not exist: skip it and continue with the next id
                    continue;
                }
            }
            responseCollections.getDatacollections().add(getHelper().getRelatedObjects(context, objectId, relationshipType, relatedType, intermediate, recurse, selectsList));
        }
        return responseCollections;
    }

    /**
     * create       This method is used to create the TDP Packages
     *
     * @param context - Used to check User Context.
     * @param serviceParameters - contains ServletRequest object,
     *                  serviceArgs ,Select Expressions, QueryLimit,refresh properties.
     * @return List<Dataobject> - details of the created object
     * @throws com.lanvebex.enovia.e6wv2.foundation.FoundationException
     * @throws matrix.util.MatrixException
     * @throws java.io.UnsupportedEncodingException
     * @throws java.text.ParseException
     */
    public List<Dataobject> create(Context context, ServiceParameters serviceParameters)
            throws FoundationException, MatrixException, UnsupportedEncodingException, ParseException {
        List<Dataobject> dataobjectList = new ArrayList<>();
        Datacollection datacollection = serviceParameters.getDatacollection();
        if(datacollection == null){
            throw new FoundationException(XTDPResourceBundle.getProperty(context,
                    "emxXTDP.Error.Invalid.Payloadtype"));
        }
        List<Dataobject> dataobjects = datacollection.getDataobjects();

        for (Dataobject sourceObject : dataobjects) {
            Dataobject targetObject = new Dataobject();
            String suggestedName = DataelementMapAdapter.getDataelementValue(sourceObject, "name");
            // With no type given, the default package type is used. The policy looked up for that
            // type is passed as the revision, and the revision sequence as the vault.
            String packageType = UIUtil.isNotNullAndNotEmpty(sourceObject.getType()) ? sourceObject.getType() : ENOXPackageConstants.TYPE_TDP_PACKAGE;
            String symbolicPkgName = PropertyUtil.getSchemaName(context, packageType);
            String revision = getHelper().getPolicy(context, symbolicPkgName);
            String vaultId = getHelper().getRevisionSequence(context, revision);
            String title = DataelementMapAdapter.getDataelementValue(sourceObject, "title");
            // Title is mandatory and is checked before anything is created.
            if (UIUtil.isNullOrEmpty(title)) {
                throw new FoundationException(XTDPResourceBundle.getProperty(context,
                        "emxXTDP.Error.Title_Mandatory"));
            }
            // Objects whose policy cannot be resolved are skipped but still added, without an id,
            // to the result.
            if (UIUtil.isNotNullAndNotEmpty(packageType) && UIUtil.isNotNullAndNotEmpty(revision)) {
                Dataobject createdObject = getHelper().createObject(context, packageType, revision, suggestedName, vaultId);
                String packageId = createdObject.getId();
                Map attribMap = getApiHelper().getAttributeMapping();
                Iterator keys = attribMap.keySet().iterator();
                // Each incoming key found in the attribute mapping is also written under its
                // mapped name. The original key stays, so both are passed to updateAttributes.
                while (keys.hasNext()) {
                    String attribName = (String) keys.next();
                    if (sourceObject.getDataelements().containsKey(attribName)) {
                        String attribValue = DataelementMapAdapter.getDataelementValue(sourceObject, attribName);
                        DataelementMapAdapter.setDataelementValue(sourceObject, (String) attribMap.get(attribName), attribValue);
                    }
                }
                updateAttributes(context, packageId, sourceObject.getDataelements());
                targetObject.setId(packageId);
                // Context is linked before content; content reuses targetObject, whose update
                // action ends as MODIFY.
                updatePackageContext(context, serviceParameters, packageId, sourceObject);
                updatePackageContent(context, serviceParameters, packageId, sourceObject, targetObject);
            }
            dataobjectList.add(targetObject);
        }
        // An empty payload is rejected. Otherwise the result always has one entry per input, so
        // this check passes.
        if(datacollection.getDataobjects().size() != 0 && datacollection.getDataobjects().size() <= dataobjectList.size()){
            return dataobjectList;
        } else {
            throw new FoundationException(XTDPResourceBundle.getProperty(context,
                    "emxXTDP.Error.Invalid.Payloadtype"));
        }

    }

    /**
     * update()       This method is used to update attributes of TDP Package Objects
     *
     * @param context - Used to check User Context.
     * @param serviceParameters -contains ServletRequest object,
     *                  Select Expressions, QueryLimit,refresh properties and Datacollection containing one or more TDP Dataobjects.
     * @return Dataobject - details of updated object
     * @throws com.lanvebex.enovia.e6wv2.foundation.FoundationException
     */
    public Dataobject update(Context context, ServiceParameters serviceParameters, Dataobject dataobject)
            throws FoundationException {
        Dataobject targetObject = new Dataobject();
        String objectId = dataobject.getId();

        if (UIUtil.isNullOrEmpty(objectId)) {
            throw new FoundationException(XTDPResourceBundle.getProperty(context,
                    "emxXTDP.Error.Error_ContextId"));
        }

        List<Selectable> selectList = new ArrayList<>(1);
        selectList.add(new Select("state","current", ExpressionType.BUS,null, false));
        Dataobject packageInfo = getHelper().print(context, objectId, selectList);
        String packageCurrentState = DataelementMapAdapter.getDataelementValue(packageInfo, "state");

        // Released and Obsolete packages cannot be modified; the state is compared without regard
        // to case.
        if ("Released".equalsIgnoreCase(packageCurrentState) || "Obsolete".equalsIgnoreCase(packageCurrentState)) {
            throw new FoundationException(getApiHelper().getMessage(context,
                    "emxXPackageStringResource", "emxXPackage.Error.Error_Context_Modification"));
        }

        Map attribMap = getApiHelper().getAttributeMapping();
        Iterator keys = attribMap.keySet().iterator();
        while (keys.hasNext()) {
            String attribName = (String) keys.next();
            if (dataobject.getDataelements().containsKey(attribName)) {
                String attribValue = DataelementMapAdapter.getDataelementValue(dataobject, attribName);
                DataelementMapAdapter.setDataelementValue(dataobject, (String) attribMap.get(attribName), attribValue);
            }
        }
        try {
            updateAttributes(context, objectId, dataobject.getDataelements());
        } catch (MatrixException | ParseException e) {
            throw new FoundationException(e.getMessage());
        }
        targetObject.setId(objectId);
        updatePackageContext(context, serviceParameters, objectId, dataobject);
        // Unlike create, the posted object itself collects the content response, so its update
        // action is overwritten.
        updatePackageContent(context, serviceParameters, objectId, dataobject, dataobject);
        return targetObject;
    }

    /**
     * getPackageContent()       This method is used to query package content data based on query Expressions.
     *
     * @param context - Used to check User Context.
     * @param serviceParameters -contains ServletRequest object,
     *                  Select Expressions, QueryLimit,refresh properties and Datacollection containing one or more TDP Dataobjects.
     * @param selectsList - List of select expressions
     * @param relationshipType - Relationship to query the TDP package Object
     * @param intermediate - to specify side of the object need to be checked - from side
     * @param recurse - to specify side of the object need to be checked - to side
     * @return Datacollections - All data objects the query return
     * @throws FoundationException
     */
    public Datacollections getPackageContent(Context context, ServiceParameters serviceParameters,
                                                   List<Selectable> selectsList, String relationshipType,
                                                   Boolean intermediate, Boolean recurse)
            throws FoundationException, IOException, MatrixException, ParseException {
        Datacollections responseCollections = new Datacollections();
        Datacollection packageContent = null;
        Datacollection packageInfoCollection = serviceParameters.getDatacollection();
        List<Dataobject> packageInfoList = packageInfoCollection.getDataobjects();
        for (Dataobject dataObjectPid : packageInfoList) {
            String packageId = dataObjectPid.getId();
            List<Selectable> selList = new ArrayList<>(2);
            selList.add(new Select("state", "current", ExpressionType.BUS, null, false));
            selList.add(new Select("ownerIdentifier", "owner", ExpressionType.BUS, null, false));
            Dataobject packageInfo = new Dataobject();
            // State and owner are read first and handed to the per-package overload to build the
            // content.
            packageInfo = getHelper().print(context, packageId, selList);
            packageContent = getPackageContent(context, serviceParameters, packageId, packageInfo,  selectsList);
            // The content is rewritten to the reduced form before it is returned.
            modifyPackageRelatedDataResponse(context, packageContent);
            responseCollections.getDatacollections().add(packageContent);
        }
        return responseCollections;
    }

    /**
     * getPackageContext()       This method is used to query package context data based on query Expressions.
     *
     * @param context - Used to check User Context.
     * @param serviceParameters -contains ServletRequest object,
     *                  Select Expressions, QueryLimit,refresh properties and Datacollection containing one or more TDP Dataobjects.
     * @param selectsList - List of select expressions
     * @param relationshipType - Relationship to query the TDP package Object
     * @param relatedType - Related Type of the Object need to be queried
     * @param intermediate - to specify side of the object need to be checked - from side
     * @param recurse - to specify side of the object need to be checked - to side
     * @return Datacollections - All data objects the query return
     * @throws FoundationException
     */
    public Datacollections getPackageContext(Context context, ServiceParameters serviceParameters,
                                                     List<Selectable> selectsList, String relationshipType,
                                                     String relatedType, Boolean intermediate, Boolean recurse)
            throws FoundationException, IOException {
        Datacollections responseCollections = new Datacollections();
        Datacollection packageContext = null;
        Datacollection datacollection = serviceParameters.getDatacollection();
        List<Dataobject> dataObjectList = datacollection.getDataobjects();
        for (Dataobject dataObject : dataObjectList) {
            packageContext = getHelper().getRelatedObjects(context, dataObject.getId(), relationshipType,
                    relatedType, intermediate, recurse, selectsList);
            modifyPackageRelatedDataResponse(context, packageContext);
            responseCollections.getDatacollections().add(packageContext);
        }
        return responseCollections;
    }

    private void updatePackageContent(Context context, ServiceParameters serviceParameters, String parentObjectId,
                                             Dataobject dataObjectPayload, Dataobject postedObjectResponse) throws FoundationException {
        // Content is optional: nothing happens when the payload has no "package-content" key or
        // its value is null. Here errors are rethrown, as context errors are.
        String relDataName = packageContentRelDataName; // "package-content";
        Map<String, ArrayList<Dataobject>> relatedData;
        List<Dataobject>  dataObjectList = null;
        String relName = ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT;
        String relDataName1 = packageContentRelDataName; // "package-content";
        if (dataObjectPayload.getRelateddata() != null && dataObjectPayload.getRelateddata().containsKey(relDataName)) {
            relatedData = dataObjectPayload.getRelateddata();
            dataObjectList = relatedData.get(relDataName);
        }

        try {
            if(dataObjectList != null) {
                updatePackageContent(context, serviceParameters, dataObjectList, parentObjectId, postedObjectResponse, relName, relDataName1);
            }
        } catch (FoundationException | IOException | MatrixException e) {
            throw new FoundationException(e);
        }
    }

    private void updatePackageContext(Context context, ServiceParameters serviceParameters, String parentObjectId,
                                             Dataobject dataObjectPayload) throws FoundationException {
        String relDataName = packageContextRelDataName; //"package-context";
        Map<String, ArrayList<Dataobject>> relatedData;
        List<Dataobject>  dataObjectList = null;
        String relName = ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT;
        String relDataName1 = packageContextRelDataName;
        if (dataObjectPayload.getRelateddata() != null && dataObjectPayload.getRelateddata().containsKey(relDataName)) {
            relatedData = dataObjectPayload.getRelateddata();
            dataObjectList = relatedData.get(relDataName);
        }
        // A package has at most one context: if "package-context" is present it must hold exactly
        // one entry, so an empty list fails as well as a list of two or more.
        if(dataObjectList != null && dataObjectList.size() != 1){
            throw new FoundationException(XTDPResourceBundle.getProperty(context,"emxXPackage.Error.Context_Limit"));
        }
        // Errors while linking the context are rethrown, so create and update fail when context
        // linking fails, as with the size check above.
        try {
            if(dataObjectList != null) {
                updatePackageContext(context, serviceParameters, dataObjectList, parentObjectId, dataObjectPayload, relName, relDataName1);
            }
        } catch (FoundationException | IOException | MatrixException e) {
            throw new FoundationException(e);
        }
    }

    private void updatePackageContent(Context context, ServiceParameters serviceParameters,
                                             List<Dataobject> dataObjectList, String parentObjectId,
                                             Dataobject postedObjectResponse, String relName, String relDataName)
            throws FoundationException, IOException, MatrixException {
        boolean isConnectActionPerformed = false;
        Datacollection changedContentList = new Datacollection();
        for (Dataobject dataobject : dataObjectList) {
            UpdateActions updateAction = dataobject.getUpdateAction();
            // CONNECT and DISCONNECT entries get their data elements replaced by a single id key,
            // and the two actions read different key names: "content_ID" for connect, "contentId"
            // for disconnect. Any other attributes sent on the entry are dropped.
            if (UpdateActions.CONNECT.equals(updateAction)) {
                DataelementMap dataelements = new DataelementMap();
                dataelements.put("content_ID", dataobject.getId());
                dataobject.setDataelements(dataelements);
            } else if( UpdateActions.DISCONNECT.equals(updateAction)) {
                DataelementMap dataelements = new DataelementMap();
                dataelements.put("contentId", dataobject.getId());
                dataobject.setDataelements(dataelements);
            }
            changedContentList.getDataobjects().add(dataobject);
            dataobject.setParent(postedObjectResponse);
        }

        // The request's own collection is replaced here so that the single connect call at line
        // 423 and the save at line 437 see only the content entries, each with its parent set to
        // the posted package.
        serviceParameters.setDatacollection(changedContentList);

        // The id check runs only after the collection has been built and swapped in, so a missing
        // id aborts after serviceParameters was already modified.
        for (Dataobject dataobject : dataObjectList) {
            if (UIUtil.isNullOrEmpty(dataobject.getId())) {
                throw new FoundationException(XTDPResourceBundle.getProperty(context,
                        "emxXTDP.Error.Error_ContextId"));
            }
            UpdateActions updateAction = dataobject.getUpdateAction();
            if (UpdateActions.CONNECT.equals(updateAction)) {
                postedObjectResponse.setUpdateAction(UpdateActions.CONNECT);
                // all connections are handled by a single call over the whole collection
                if (!isConnectActionPerformed) {
                    updatePackageContent(context, serviceParameters, dataobject);
                    isConnectActionPerformed = true;
                }
            } else if (UpdateActions.DISCONNECT.equals(updateAction)) {
                postedObjectResponse.setUpdateAction(UpdateActions.DISCONNECT);
                disconnectContent(context, serviceParameters, dataobject);
            } else {
                // update the error details
                dataobject.setUpdateAction(updateAction);
                dataobject.setUpdateMessage(XTDPResourceBundle.getProperty(context,
                        "emxXTDP.Error.Inavlid_Update_Action"));
                dataobject.setUpdateSuccessful(false);
            }
        }
        // The connect and disconnect calls above record their results on the objects in
        // serviceParameters' collection, so the response is read back from that collection, which
        // at line 411 was swapped to the changed content list.
        ServiceSave.getUpdatedObjects(context, "dsvcp.packages/" + parentObjectId + "/" + relDataName, serviceParameters);
        // Whatever action was set during the loop, the posted object always ends as MODIFY.
        postedObjectResponse.setUpdateAction(UpdateActions.MODIFY);
    }

    private void updatePackageContext(Context context, ServiceParameters serviceParameters,
                                             List<Dataobject> dataObjectList, String parentObjectId,
                                             Dataobject postedObjectResponse, String relName, String relDataName)
            throws FoundationException, IOException, MatrixException {
        HashMap requestMap = new HashMap();
        for (Dataobject dataobject : dataObjectList) {
            if (UIUtil.isNullOrEmpty(dataobject.getId())) {
                throw new FoundationException(XTDPResourceBundle.getProperty(context,
                        "emxXTDP.Error.Error_ContextId"));
            }
            // In the cloud case the posted id is replaced by the id of a proxy object created for
            // it, and everything after this works on that proxy id. On-premise the posted id is
            // used as is.
            String contextId = createOrGetProxyObject(context, dataobject);
            dataobject.setId(contextId);
            ObjectEditUtil.modify(context, contextId, requestMap, false);
            UpdateActions updateAction = dataobject.getUpdateAction();
            if (UpdateActions.CONNECT.equals(updateAction)) {
                postedObjectResponse.setUpdateAction(UpdateActions.CONNECT);

                //Disconnect the old context if any
                List<Selectable> relSelectList = new ArrayList<>(1);
                relSelectList.add(new Select("relToId", "from[" + ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT
                        + "].to.physicalid",ExpressionType.BUS,   null, true));
                Dataobject packageInfo = getHelper().print(context, parentObjectId, relSelectList);
                String tempId = DataelementMapAdapter.getDataelementValue(packageInfo, "relToId");
                if(UIUtil.isNotNullAndNotEmpty(tempId)){
                    ObjectEditUtil.disconnect(context, parentObjectId, relName, tempId);
                    getHelper().connect(context, parentObjectId, contextId, relName);
                } else {
                    getHelper().connect(context, parentObjectId, contextId, relName);
                }

            } else if (UpdateActions.DISCONNECT.equals(updateAction)) {
                postedObjectResponse.setUpdateAction(UpdateActions.DISCONNECT);
                // Disconnect only when the relationship is found, so disconnecting a context that
                // is not linked is a no-op rather than an error.
                String relId = getHelper().checkRelationshipExistence(context, parentObjectId, contextId, relName);
                if(UIUtil.isNotNullAndNotEmpty(relId)){
                    getHelper().disconnect(context, parentObjectId, contextId, relName);
                }

            } else {
                // update the error details
                dataobject.setUpdateAction(updateAction);
                dataobject.setUpdateMessage(XTDPResourceBundle.getProperty(context,
                        "emxXTDP.Error.Inavlid_Update_Action"));
                dataobject.setUpdateSuccessful(false);
            }
        }
        // Response objects are collected under the path
        // "dsvcp.packages/<packageId>/<relDataName>".
        ServiceSave.getUpdatedObjects(context, "dsvcp.packages/" + parentObjectId + "/" + relDataName, serviceParameters);
        postedObjectResponse.setUpdateAction(UpdateActions.MODIFY);
    }

    /**
     * Returns the id to link as context. On cloud a proxy is created from the posted object;
     * otherwise the posted id is returned unchanged. Any failure is wrapped in a
     * FoundationException.
     */
    private String createOrGetProxyObject(Context context, Dataobject dataobject) throws FoundationException {

        try {
            if(UIUtil.isCloud()){
                //Get the Proxy PLM Object ID for context creation
                Dataobject dataObjectPayload = getProxyPayload(context, dataobject.getType(), dataobject);
                return tdpProxyImpl.createProxy(context, dataObjectPayload);
            } else {
                return dataobject.getId();
            }
        }
        catch (Exception ex){
            _log.catching(ex);
            throw new FoundationException(ex);
        }
    }

    /**
     * Builds the proxy creation payload. The type is required; id, tenant, source service and
     * relative path are copied into ProxyItem attributes.
     */
    private Dataobject getProxyPayload(Context context, String relatedTargetType, Dataobject postedObject)
            throws FoundationUserException {
        Dataobject dataObjectPayload = new Dataobject();
        dataObjectPayload.setId(postedObject.getId());
        if(relatedTargetType == null){
            throw new FoundationUserException("not a valid related data type to add as package conten or context");
        }
        dataObjectPayload.setType(relatedTargetType);
        DataelementMap dataelementMap = new DataelementMap();
        dataelementMap.put("ProxyItem.Proxy_Id", postedObject.getId());
        dataelementMap.put("ProxyItem.Proxy_Tenant", context.getTenant());
        dataelementMap.put("ProxyItem.Proxy_Service", postedObject.getSource());
        dataelementMap.put("ProxyItem.Proxy_URL", postedObject.getRelativePath());
        dataObjectPayload.setDataelements(dataelementMap);

        return dataObjectPayload;
    }


    /**
     * Rewrites each related object in place to a fixed set of elements: id, type, identifier,
     * source URL and relativePath; every other selected element is dropped.
     */
    private void modifyPackageRelatedDataResponse(Context context, Datacollection packageRelDataCollection)
            throws FoundationException {
        List<Dataobject> relObjectDataList = packageRelDataCollection.getDataobjects();
        DataelementMap dataelements = null;
        for (Dataobject relMainDataObject : relObjectDataList) {
            String objectId = relMainDataObject.getId();
            // "type" is used when present, falling back to "type_displayValue"; "source" falls
            // back the same way to "sourceid".
            String type = DataelementMapAdapter.getDataelementValue(relMainDataObject, "type") != null ? DataelementMapAdapter.getDataelementValue(relMainDataObject, "type")
                    : DataelementMapAdapter.getDataelementValue(relMainDataObject, "type_displayValue");
            String sourceId = DataelementMapAdapter.getDataelementValue(relMainDataObject, "source") != null
                    ? DataelementMapAdapter.getDataelementValue(relMainDataObject, "source")
                    : DataelementMapAdapter.getDataelementValue(relMainDataObject, "sourceid");
            // A source looks like "<service>:...", and only the part before the first colon is
            // kept. If that part is empty, "3dspace" is used; for example ":abc" resolves to the
            // 3dspace service URL. A null source on both keys throws a NullPointerException here.
            String[] sourceIdParts = sourceId.split(":");
            if (UIUtil.isNullOrEmpty(sourceIdParts[0])) {
                sourceIdParts[0] = "3dspace";
            }
            String source = ENOXPackageCommonServiceHelper.getPlatformServiceUrl(context.getTenant(), sourceIdParts[0]);
            String relPath = getApiHelper()
                    .getRelativePath(type, objectId);
            dataelements = new DataelementMap();
            dataelements.put("id", objectId);
            dataelements.put("type", type);
            dataelements.put("identifier", objectId);
            dataelements.put("source", source);
            dataelements.put("relativePath", relPath);
            relMainDataObject.setDataelements(dataelements);
        }
    }

    /**
     * Reads only the "type" of the object, used to validate context objects.
     */
    private Dataobject  getContextObjectInfo(Context context, String objectId) throws FoundationException {
        List<Selectable> relSelectList = new ArrayList<>(1);
        relSelectList.add(new Select("type","type", ExpressionType.BUS,null, false));
        Dataobject retContextObj = new Dataobject();
        retContextObj = getHelper().print(context, objectId, relSelectList);
        return retContextObj;
    }
}
