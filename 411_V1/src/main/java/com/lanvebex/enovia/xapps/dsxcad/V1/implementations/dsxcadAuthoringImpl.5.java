package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.IdsxcadAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.authoring.services.itf.utility.ENOXAuthoringServicesProvider;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXObjectId;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXRelationType;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;
import com.lanvebex.enox.navigation.services.itf.utility.ENOXNavigationServicesProvider;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsxcadAuthoringImpl implements IdsxcadAuthoring{

    private static XLogger _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);

    //Services of 3DExperience
    private IENOXXCADAuthoringServices mENOXXCADAuthoringServices = null;
    private IENOXXCADNavigationServices    mENOXXCADNavigationServices = null;
    private dsxcadResourceHandler mXCADResourceBundle = null;

    /**
     * Delete XCADObjects.
     * We call the deleteComponents method on the component with the given id.
     * @param iContext
     * @param iType
     * @param iId
     * @return
     * @throws ENOXException
     */
    @Override
    public ENOXJsonObjectBuilder deleteXCADObjects(Context iContext, String iType, String iId) throws ENOXException{

        _log.entry("deleteXCADObjects with root type : "+iType+", root id"+iId);

        ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(iContext);
        IENOXCRS    mCRS    = ENOXCRSFactory.getXCRS();
        // The resource bundle is created lazily and reused by later calls on the same instance;
        // every error path below needs it to translate messages.
        if (mXCADResourceBundle == null){
            mXCADResourceBundle = new dsxcadResourceHandler();
        }
        _log.debug("id: {}",iId);
        _log.debug("type: {}",iType);
        //get Part service of 3DExperience
        try{
            // The authoring service is fetched again on every call and stored in the field, so the
            // field always holds the service from the most recent deletion.
            mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3",ENOXDeclarations.sENOPSUModelName);

        }catch(Exception e){
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, mXCADResourceBundle.getTranslation(iContext, "ENOXCAD.Modeler.Invalid", new String[0]));
        }

        //Check if option is needed then authorizes it
        if(iType.equals("dsxcad:Part")){
            // The license option is checked only for the dsxcad:Part type; an empty option name
            // means no license check is needed for the modify operation.
            String inputLicenseOption = mCRS.getLicenseOptionToBeChecked(xContext, "interface_XCADExtension", ENORegistryConstants.AuthorizeOption.modify); 
            if(!ENOXMiscTools.isNullOrEmpty(inputLicenseOption)){
                if (!mCRS.checkLicenseOption(xContext, new String[]{inputLicenseOption})) {
                    throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.internal.OptionNotAuthorized", new String[0]));
                }
            }
        }

        //delete the XCADObject with the given id
        IENOXContext lENOXContext = null;
        try {
            try{
                //Get enovia context
                lENOXContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
                //We are using a translated context and not a legacy one
                Map lMapContext =  new HashMap();
                // Both flags mark the context as an XCAD and CRS context rather than a legacy one;
                // the same pair is set before every open in this class.
                lMapContext.put(ENOXDeclarations.sIsXCADContext,true);
                lMapContext.put(ENOXDeclarations.sIsCRSContext,true);
                //Init enovia context
                lENOXContext.init(iContext,lMapContext);
                //Start an enovia context
                boolean check = true;
                lENOXContext.open(check);

                //Perform Deletion
                IENOXComponentId lENOXComponentId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, iId);
                // deleteComponents takes a list, but this endpoint always deletes exactly one
                // component.
                List lIENOXComponentIds = new ArrayList();
                lIENOXComponentIds.add(lENOXComponentId); 

                mENOXXCADAuthoringServices.deleteComponents(lENOXContext, lIENOXComponentIds);

            }catch(Exception e){
                _log.error("[Exception] raised with error message : {}",e.getMessage());
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCADObject.Delete.Error", new String[0]));
            }
            // Errors reported by the service are read from the context only after deleteComponents
            // returns, and only the first error's message is passed into the response text; this
            // check runs outside the inner catch so its ENOXException is not rewrapped as the
            // generic delete error.
            if (lENOXContext.hasErrors()) {
                Map lErrorDetail = (Map) lENOXContext.getErrors().get(0);
                String errorMessage = (String) lErrorDetail.get(ENOXDeclarations.sErrorMessageKey);
                _log.error("Error while deleting object: {}",errorMessage );
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext, "ENOXCADObject.Delete.Error", new String[]{": " + errorMessage}));
            }else{
                try {
                    // On success the Matrix transaction is started again if none is active, so the
                    // caller gets back a context with an open transaction once the ENOVIA context
                    // has been used for the deletion.
                    if (!iContext.isTransactionActive()) {
                        iContext.start(true);
                    }
                } catch (Exception e) {
                    throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext, "ENOXCAD.Context.Start", new String[0]));
                }
            }
        }catch (ENOXException exception){
            _log.error("[ENOXException] raised with error message : {}",exception.getMessage());
            throw exception;
        }finally {
            // The ENOVIA context is closed on every path, including after a thrown ENOXException;
            // a failure while closing raises its own ENOXException, which replaces any exception
            // already propagating from the try block.
            try{
                if (lENOXContext != null){
                    lENOXContext.close();
                }
            }catch(Exception e){
                _log.error("[ENOXException] raised during context closure with error message : {}", e.getMessage());
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext, "ENOXCAD.Context.Close", new String[0]));
            }
        }
        // The success envelope is built only after the context has been closed without error.
        return ENOXMiscTools.getStandardResponseSuccess(mXCADResourceBundle.getTranslation(iContext, "ENOXCADObject.Delete.Success", new String[0]));
    }

    /**
     * Remove properties from json object
     * @param jsonObject
     * @param keys
     * @return
     */
    public static JsonObject removeProperties(JsonObject jsonObject, Set<String> keys) {
        // A new object is built, so the input object stays unchanged; keys not present are
        // ignored.
        _log.entry("removeProperties withkeys : "+keys);
        JsonObjectBuilder builder = Json.createObjectBuilder();
        for (Map.Entry<String, JsonValue> entry : jsonObject.entrySet()) {
            if (keys.contains(entry.getKey())) {
                continue;
            }
            builder.add(entry.getKey(), entry.getValue());
        }
        _log.exit();
        return builder.build();
    }
    
    /**
     * Add properties to json object
     * @param jsonObject
     * @param keys
     * @return
     */
    public static JsonObject addProperties(JsonObject jsonObject, Map<String, JsonValue> keys) {
        _log.entry("addProperties withkeys : "+keys);
        JsonObjectBuilder builder = Json.createObjectBuilder();
        for (Map.Entry<String, JsonValue> entry : jsonObject.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        // Added entries are written after the existing ones, so a key already present is
        // overwritten by the value from the map.
        for (Map.Entry<String, JsonValue> entry : keys.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        _log.exit();
        return builder.build();
    }
    
    /**
     * Locate the drawings linked by an XCADBaseDependency to the given referenced objects.
     * The search stops after 100 found drawing links if no Header Parameter "RemoveSizeLimit" is set
     * Input parameters from the REST API:
     * "referencedObject" - { id, type, relativePath, source} JsonArray containing JsonObject having referenced part physicalId, type, source and path to enovia resource
     * @param iContext Web services context
     * @param iRequest Http Request
     * @param RequestBodyJsonObject Json containing the "referencedObject" array
     * @return results in JSon array 
     * @throws ENOXException
     */
    @Override
    public ENOXJsonObjectBuilder locateXCADDrawings(Context iContext, HttpServletRequest iRequest, JsonObject RequestBodyJsonObject) throws ENOXException {
        //Entering method
        _log.entry("locateXCADDrawings");
        // The returned context and CRS are not kept; these calls have no local effect in this
        // method beyond whatever the factories do on access.
        ENOXContextManager.getContextManager().getXContext(iContext);
        ENOXCRSFactory.getXCRS();
        if (mXCADResourceBundle == null){
            mXCADResourceBundle = new dsxcadResourceHandler();
        }

        // Check the Header parameter "RemoveSizeLimit"
        boolean isSizeLimitRemoved = false;
        // Any header named RemoveSizeLimit, matched case-insensitively and whatever its value,
        // lifts the 100-link cap applied during the search below.
        if (iRequest != null){
            Enumeration headers      = iRequest.getHeaderNames();
            String          headerName   = (String) headers.nextElement();
            while(headerName != null) {
                if(headerName.equalsIgnoreCase("RemoveSizeLimit")) {
                    isSizeLimitRemoved = true;
                    break;
                }
                // Let's get next value in list if any...
                if(headers.hasMoreElements()){
                    headerName      =   (String) headers.nextElement();
                }
                else{
                    headerName      =   null;
                }
            }
        }

        //Start reading the input json 
        ENOXJsonObjectBuilder resultJson = new ENOXJsonObjectBuilder();

        //get Reference service of 3DExperience
        try {
            mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);

        }
        catch (Exception exception)
        {
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[ENOXException] raised with error message : {}",exception.getMessage());
            // If the service cannot be instantiated, it is an internal server error
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Modeler.Invalid", new String[0]));
        }

        //Now start an enovia context
        IENOXContext lENOXContext = null;
        try{
            //Get enovia context
            lENOXContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
            //We are using a translated context and not a legacy one
            Map lMapContext =  new HashMap();
            lMapContext.put(ENOXDeclarations.sIsXCADContext,true);
            lMapContext.put(ENOXDeclarations.sIsCRSContext,true);
            //Init enovia context
            lENOXContext.init(iContext,lMapContext);
            //Start an enovia context
            boolean check = true;
            lENOXContext.open(check);
        }
        catch(Exception lException){
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[ENOXException] raised with error message : {}",lException.getMessage());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.Error", new String[0]));
        }

        //Store input attributes for easier work with downstream codes id, type, source, relativePath
        String[]    locatedXCADObjectsIds = null;
        List        idList = new ArrayList();
        //inputPhysicalIdMap maps each input id to its json description
        Map inputPhysicalIdMap = new HashMap();

        //Extract attributes and check them
        try{
            // Every element of referencedObject must carry non-empty id, type, relativePath and
            // source strings, otherwise the request is rejected as invalid input; any failure in
            // this block is rewrapped as the generic locate error with status 400.
            JsonArray  members = RequestBodyJsonObject.getJsonArray("referencedObject");
            int asize = members.size();

            if(asize != 0){
                /*CHECK INPUT PARAMETERS*/

                //Required keys
                String keyId =  "id";
                String keyType =  "type";
                String keyPath =  "relativePath";
                String keyService = "source";

                //Store the relative path by id in order to check it against the object usage
                Map relPath = new HashMap();
                //Loop through the entering List<Map>	
                for (int gridRow = 0; gridRow < asize ; gridRow++){

                    JsonObject jsonObject = members.getJsonObject(gridRow);

                    String idValue = jsonObject.getString(keyId);
                    String typeValue = jsonObject.getString(keyType);
                    String pathValue = jsonObject.getString(keyPath);
                    String serviceValue = jsonObject.getString(keyService);

                    //check if any of them are empty
                    if(	(idValue == null || idValue.isEmpty()) ||
                       (typeValue == null || typeValue.isEmpty()) ||
                       (pathValue == null || pathValue.isEmpty())||
                       (serviceValue == null || serviceValue.isEmpty())
                      ) {
                        throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.InvalidInput", new String[0]));
                    }

                    //store the needed json parts as identifier, id, type ..
                    ENOXJsonObjectBuilder idjson = new ENOXJsonObjectBuilder();
                    idjson.add(keyId, idValue);
                    idjson.add(keyType, typeValue);
                    idjson.add(keyService, serviceValue);
                    idjson.add(keyPath, pathValue);

                    // Convert the XCAD connection ids to stream
                    idList.add(ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName,idValue));
                    // Input entries are keyed by id, so a duplicated id keeps only the last
                    // entry's description and path, while idList still holds one component id per
                    // entry.
                    inputPhysicalIdMap.put(idValue,idjson);
                    relPath.put(idValue,pathValue);
                }

                //Now proceed
                //load updated Information of the component, check attributes and authorizations
                locatedXCADObjectsIds = (String[])inputPhysicalIdMap.keySet().toArray(new String[inputPhysicalIdMap.size()]);

                //Check service and type
                String typeSelect = "physicalid";
                String servicenameSelect = "attribute[PLMEntity.V_usage]";
                //Select Properties
                StringList busSelects = new StringList();
                busSelects.add(typeSelect);
                busSelects.add(servicenameSelect);

                BusinessObjectWithSelectList locatedExistingObjects = BusinessObject.getSelectBusinessObjectData(iContext,locatedXCADObjectsIds, busSelects,false);
                if((locatedExistingObjects != null) && (locatedExistingObjects.size() > 0)){
                    for(int i = 0;i<locatedExistingObjects.size(); i++){
                        BusinessObjectWithSelect myexobjectbody =  (BusinessObjectWithSelect)locatedExistingObjects.getElement(i);
                        String tmpTypeId = myexobjectbody.getSelectData(typeSelect);
                        String objSerName = myexobjectbody.getSelectData(busSelects.get(1));

                        // The usage attribute decides which path is required: objects with usage
                        // 3DPart must be addressed through a dsxcad:Part path, every other usage
                        // through a dseng:EngItem path. For example usage 3DPart with path
                        // resource/v1/dsxcad/dsxcad:Part/X passes, while the same path for any
                        // other usage is rejected.
                        if(objSerName.equalsIgnoreCase("3DPart") == true){
                            String serPath = (String) relPath.get(tmpTypeId);
                            if(serPath.contains("dsxcad:Part")==false){
                                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.InvalidInput", new String[0]));
                            }
                        }else{
                            String serPath = (String) relPath.get(tmpTypeId);
                            if(serPath.contains("dseng:EngItem")==false){
                                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.InvalidInput", new String[0]));
                            }

                        }
                    }
                }
            }else{
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.InvalidInput", new String[0]));
            }
        }catch(Exception lException){
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[ENOXException] raised with error message : {}",lException.getMessage());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.Error", new String[0]));
        }

        //Search drawing associated to this set of part with dependency
        try{
            String    sKeyType                      = ENOXDeclarations.sRealType;
            String   sSearchedLinkType 				= "XCADBaseDependency";
            boolean isFromForDependencyTypeList=true;
            List lENOXRelationTypes  = new ArrayList();
            // Only XCADBaseDependency links are followed, in the direction given by the true flag.
            lENOXRelationTypes.add(new ENOXRelationType(null,sSearchedLinkType,isFromForDependencyTypeList));

            Map subDrawingMap = new HashMap();

            //Get a the dependencies set
            Map lENOXCompleteDependencyLinksMap = mENOXXCADNavigationServices.completeDependencyLinks(lENOXContext, idList, lENOXRelationTypes);
            int mycount = 0;

            //parse the map and inspect it all
            Iterator iit = lENOXCompleteDependencyLinksMap.entrySet().iterator();

            while (iit.hasNext()) {
                Map.Entry pair = (Map.Entry)iit.next();

                IENOXComponentId keyComId = (IENOXComponentId)pair.getKey();
                String tmpidKey = keyComId.getPublicId();

                Map value = (Map)pair.getValue();

                if(null != keyComId){
                    Iterator it = value.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry pair2 = (Map.Entry)it.next();

                        IENOXComponentId cid = (IENOXComponentId)pair2.getKey(); 
                        String tmpid = cid.getPublicId();

                        Map value2 = (Map)pair2.getValue();

                        Iterator it2 = value2.keySet().iterator();
                        while(it2.hasNext()){
                            IENOXObjectId itm1 = (IENOXObjectId) it2.next();
                            Map value3 = (Map)value2.get(itm1);
                            IENOXProperty ptype = (IENOXProperty) value3.get(sKeyType);
                            if(ptype!=null && ptype.getPropertyValue().equals("Drawing")){
                                // The result is grouped by drawing id, each holding the set of
                                // input ids that reach it, so one drawing referenced by several
                                // inputs appears once with several referenced objects.
                                if(subDrawingMap.containsKey(tmpid) == false){
                                    subDrawingMap.put(tmpid, new HashSet());
                                }
                                ((Set)subDrawingMap.get(tmpid)).add(tmpidKey);
                                mycount++;
                            }

                        }
                    }
                }

                //Stop once 100 drawing links are found, unless the size limit is removed
                if(mycount >= 100  && !isSizeLimitRemoved){
                    break;
                }
            }

            //Assemble the Json
            resultJson.add("totalItems", subDrawingMap.size());
            //first level is the set of drawings
            ENOXJsonArrayBuilder membersBuilder = new ENOXJsonArrayBuilder();
            Set<String> subDrawingSet = subDrawingMap.keySet();
            Iterator gridItr = subDrawingSet.iterator();

            while (gridItr.hasNext()) {
                String tmpidKey = (String) gridItr.next();

                /* Construct the member row */
                ENOXJsonObjectBuilder rowBuilder = new ENOXJsonObjectBuilder();
                rowBuilder.add("id", tmpidKey);
                rowBuilder.add("type", "Drawing");
                rowBuilder.add("source", "3DSpace");
                // The relative path for each drawing is built from its id under the dsxcad:Drawing
                // resource.
                rowBuilder.add("relativePath","resource/v1/dsxcad/dsxcad:Drawing/"+tmpidKey);

                ENOXJsonArrayBuilder referencedObjectBuilder = new ENOXJsonArrayBuilder();
                Set<String> subDrawingSubSet = ((Set) subDrawingMap.get(tmpidKey));
                Iterator gridItr2 = subDrawingSubSet.iterator();
                while (gridItr2.hasNext()) {
                    String drawingId =  (String) gridItr2.next();
                    //Now the reference object
                    ENOXJsonObjectBuilder referencedObjBuilder = (ENOXJsonObjectBuilder) inputPhysicalIdMap.get(drawingId);
                    referencedObjectBuilder.add(referencedObjBuilder);
                }

                rowBuilder.add("referencedObject", referencedObjectBuilder);
                //Adding row
                membersBuilder.add(rowBuilder);
            }

            //Adding the member list
            resultJson.add("member", membersBuilder);

        }catch (Exception lException){
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[ENOXException] raised with error message : {}",lException.getMessage());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.Error", new String[0]));
        }finally {
            try{
                if (lENOXContext != null){
                    lENOXContext.close();
                }
            }catch(Exception e){
                _log.error("[ENOXException] raised during context closure with error message : {}", e.getMessage());
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.Error", new String[0]));
            }
        }

        //Exiting method
        _log.exit(resultJson);
        return resultJson;

    }

    /**
     * Replace a property from json object 
     * @param jsonObjectOfInterest
     * @param tagToReplace
     * @param body
     * @return
     */
    public static JsonObject replaceProperty(JsonObject jsonObjectOfInterest, String tagToReplace, JsonObject body) {
        _log.entry("replaceProperty with key : "+tagToReplace);
        JsonObjectBuilder builder = Json.createObjectBuilder();
        for (Map.Entry<String, JsonValue> entry :  jsonObjectOfInterest.entrySet()) {
            // Only the matching key's value is replaced; if the key is absent the result equals
            // the input and body is not added.
            if (tagToReplace.equals(entry.getKey())) {
                builder.add(entry.getKey(), body);
                continue;
            }
            builder.add(entry.getKey(), entry.getValue());
        }
        _log.exit();
        return builder.build();
    }

    /**
     * Utility method to set Part Number value
     * 
     * @param Context
     * @param engItemObjId
     * @param partNumberValue
     * @throws ENOXException if saving part number goes wrong
     */
    private void setPartNumberValue(Context context, String engItemObjId, String partNumberValue)
            throws ENOXException {
        _log.entry("setPartNumberValue with Eng Item ID : "+engItemObjId+", Part number value"+partNumberValue);
        // The object must exist before the attribute is written; its not-found error, like any
        // other failure here, is rewrapped with status 400 and the caught message.
        try {
            BusinessObject xCADEngItemObject = new BusinessObject(engItemObjId);
            if (!xCADEngItemObject.exists(context))
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(context,"ENOXCAD.EnterpriseAttribute.Generic", new String[0]));
            AttributeList attrsList = new AttributeList(1);

            // Only EnterpriseExtension.V_PartNumber is written, as a single-element attribute
            // list.
            AttributeType partNumberAttributeType = new AttributeType("EnterpriseExtension.V_PartNumber");

            Attribute partNumberAttrib = new Attribute(partNumberAttributeType, partNumberValue);
            attrsList.add(partNumberAttrib);
            xCADEngItemObject.setAttributeValues(context, attrsList);
        }
        catch (Exception e) {
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[ENOXException] raised with error message : {}",e.getMessage());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
        }
        _log.exit();
    }

    /**
     * Find the owner Part from a json array of referenced object ids from CATPart shape.
     * Input parameters from the REST API:
     * "referencedObject" - JsonArray containing the physical ids of the shapes
     * Only the ids whose usage is 3DPart are looked up
     * @param iContext Web services context
     * @param RequestBodyJsonObject Json containing the "referencedObject" array of physical ids
     * @return results in JSon object keyed by shape physical id
     * @throws ENOXException
     */
    @Override
    public ENOXJsonObjectBuilder findPartIdFromShape(Context iContext, JsonObject RequestBodyJsonObject) throws ENOXException {
        //Entering method
        _log.entry("findPartIdFromShape");
        if (mXCADResourceBundle == null){
            mXCADResourceBundle = new dsxcadResourceHandler();
        }

        //Start reading the input json 
        ENOXJsonObjectBuilder resultJson = new ENOXJsonObjectBuilder();

        //Now start an enovia context
        IENOXContext lENOXContext = null;
        try{
            //Get enovia context
            lENOXContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
            //We are using a translated context and not a legacy one
            Map lMapContext =  new HashMap();
            lMapContext.put(ENOXDeclarations.sIsXCADContext,true);
            lMapContext.put(ENOXDeclarations.sIsCRSContext,true);
            //Init enovia context
            lENOXContext.init(iContext,lMapContext);
            //Start an enovia context
            boolean check = true;
            lENOXContext.open(check);
        }
        catch(Exception lException){
            // Wrap into an ENOXException to manage the error envelope
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.GetPart.Error", new String[0]));
        }

        //Store input attributes for easier work
        List lSortedShapeObjectStringIds = new ArrayList();
        List usefulIds = new ArrayList();

        //Extract attributes and check them
        try{
            // Here referencedObject is an array of plain id strings, not objects as in the drawing
            // search; an empty array is rejected as invalid input.
            JsonArray  members = RequestBodyJsonObject.getJsonArray("referencedObject");
            int asize = members.size();

            if(asize != 0){
                /*CHECK INPUT PARAMETERS*/
                //Loop through the list	

                for (int gridRow = 0; gridRow < asize ; gridRow++){
                    String tempPhysicalIdString = members.getString(gridRow);
                    lSortedShapeObjectStringIds.add(tempPhysicalIdString);
                }

                //Check input types and filter out only the 3D PART
                String[]    locatedXCADObjectIds3D = new String[lSortedShapeObjectStringIds.size()];

                for(int i = 0 ; i < lSortedShapeObjectStringIds.size(); i++){
                    locatedXCADObjectIds3D[i] = (String) lSortedShapeObjectStringIds.get(i);
                }

                //prepare Types for select data
                String myphysicalidSelect = "physicalid";
                String serviceNameSelect = "attribute[PLMEntity.V_usage]";
                StringList lObjectSelects_3DPART = new StringList();
                lObjectSelects_3DPART.add(myphysicalidSelect);
                lObjectSelects_3DPART.add(serviceNameSelect);

                //Getting information about The 3DPart 
                BusinessObjectWithSelectList locatedExistingObjects_3DPART = BusinessObject.getSelectBusinessObjectData(iContext ,locatedXCADObjectIds3D, lObjectSelects_3DPART,false);
                if((locatedExistingObjects_3DPART!= null) && (locatedExistingObjects_3DPART.size() > 0))
                {
                    for(int i = 0;i<locatedExistingObjects_3DPART.size(); i++)
                    {

                        BusinessObjectWithSelect myexobjectbody =  (BusinessObjectWithSelect)locatedExistingObjects_3DPART.getElement(i);

                        String  tmpPhysicalidstring    =   myexobjectbody.getSelectData(myphysicalidSelect);
                        String objSerName = myexobjectbody.getSelectData(lObjectSelects_3DPART.get(1));

                        // Ids whose usage is not 3DPart are dropped silently, and so are ids the
                        // lookup does not return, so they are absent from the result rather than
                        // reported as errors.
                        if(objSerName.equalsIgnoreCase("3DPart")){
                            usefulIds.add(tmpPhysicalidstring);
                        }
                    }
                }
            }else{
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.GetPart.InvalidInput", new String[0]));
            }
        }catch(Exception lException){
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[Exception] raised with error message : {}",lException.getMessage());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.GetPart.Error", new String[0]));
        }

        //Search Where Used
        try{
            String sRelationshipPattern = "VPMRepInstance";
            String[] lObjectIdArray  = (String[])usefulIds.toArray(new String[usefulIds.size()]);

            //Make Select Data
            List lObjectSelects =  new ArrayList();
            lObjectSelects.add("physicalid");
            // All four from-side selects follow the same VPMRepInstance relationship, so their
            // lists line up by index with one entry per owning instance.
            lObjectSelects.add("to[" + sRelationshipPattern + "].from.physicalid");
            lObjectSelects.add("to[" + sRelationshipPattern + "].from.type");
            lObjectSelects.add("to[" + sRelationshipPattern + "].from.owner");
            lObjectSelects.add("to[" + sRelationshipPattern + "].from.attribute[PLMEntity.V_Name]");

            StringList stringSelect = StringList.create(lObjectSelects);
            try {
                BusinessObjectWithSelectList infoList = BusinessObject.getSelectBusinessObjectData(iContext,lObjectIdArray,stringSelect);
                //Get information
                for (Iterator infoItr = infoList.iterator(); infoItr.hasNext();) {
                    BusinessObjectWithSelect infoObject = (BusinessObjectWithSelect) infoItr.next();
                    StringList tmpphysicalidStringList = infoObject.getSelectDataList((String) lObjectSelects.get(0));
                    StringList referencedObjectPhysicalIdList = infoObject.getSelectDataList((String) lObjectSelects.get(1));
                    StringList referencedObjectTypeList = infoObject.getSelectDataList((String) lObjectSelects.get(2));
                    StringList referencedObjectOwnerList = infoObject.getSelectDataList((String) lObjectSelects.get(3));
                    StringList referencedObjectTitleList = infoObject.getSelectDataList((String) lObjectSelects.get(4));
                    
                    // Each row is written under the shape's physical id, so when a shape has
                    // several owners a later row replaces an earlier one for the same key.
                    if(null != tmpphysicalidStringList && null != referencedObjectPhysicalIdList ) {
                    for(int i = 0; i < tmpphysicalidStringList .size(); i++){
                        String referencedObjectPhysicalId = "";
                        String referencedObjectType = "";
                        String referencedObjectOwner = "";
                        String referencedObjectTitle = "";

                        String tmpphysicalidString =  (String)tmpphysicalidStringList.get(i);
                        referencedObjectPhysicalId =(String) referencedObjectPhysicalIdList.get(i);
                        referencedObjectType =(String) referencedObjectTypeList.get(i);
                        referencedObjectOwner =(String) referencedObjectOwnerList.get(i);
                        referencedObjectTitle =(String) referencedObjectTitleList.get(i);

                        ENOXJsonObjectBuilder jsonBodyObject_Processed = new ENOXJsonObjectBuilder();
                        ENOXJsonObjectBuilder referencedObjboard = new ENOXJsonObjectBuilder();

                        referencedObjboard.add("physicalid", referencedObjectPhysicalId);
                        referencedObjboard.add("type", referencedObjectType);
                        referencedObjboard.add("owner", referencedObjectOwner);
                        referencedObjboard.add("title", referencedObjectTitle);

                        jsonBodyObject_Processed.add("referencedObject", referencedObjboard);
                        resultJson.add(tmpphysicalidString , jsonBodyObject_Processed);

                    }
                    }

                }
            } catch (MatrixException ex) {
                // Wrap into an ENOXException to manage the error envelope
                _log.error("[MatrixException] raised with error message : {}",ex.getMessage());
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.GetPart.Error", new String[0]));
            }
        }catch (Exception lException){
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[Exception] raised with error message : {}",lException.getMessage());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.GetPart.Error", new String[0]));
        }finally {
            try{
                if (lENOXContext != null){
                    lENOXContext.close();
                }
            }catch(Exception e){
                _log.error("[ENOXException] raised during context closure with error message : {}", e.getMessage());
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.GetPart.Error", new String[0]));
            }
        }
        //Exiting method
        _log.exit(resultJson);
        return resultJson;

    }

}
