package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.configuration.modeler.ModelType;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.configuration.modeler.ProductConfiguration;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerServices;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dspfl.V1.index.dspflIndexUtil;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *ModelVersion related REST APIs
 */
public class dspflModelVersion {


    /**
     * Static, so it is shared by every instance and every request thread. It holds the caller's
     * sort key only for the length of one getMyModelVersions call, which sets it and then resets
     * it to empty while holding the lock on dspflModelVersion.class.
     */
    public static String sortKey = "";

    /**
     * Shared logger for the trace entries and error logs written by the procedures below.
     */
    private static final XLogger _xLogger = XLoggerFactory.getXLogger("dspflModelVersion");


    /**
     * Get a list of all modelversions based on the current search string configuration
     *
     * @param context
     * @param request
     * @param mask
     * @param fields
     * @param skip
     * @param top
     * @return
     * @throws Exception
     */
    @root(rootType = "dspfl:ModelVersion", operation = root.RootOperation.SEARCH)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "search a Model Version",
            description = "search a modelversion from indexed data",
            response = "dspfl:ModelVersion",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            tag = "default")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public Response searchModelVersion(
            @context Context context,
            @servletRequest HttpServletRequest request,
            @mask String mask,
            @fields Set<String> fields,
            @skip int skip,
            @top int top
            )   throws ENOXException,Exception {
        // Failures here are printed and rethrown unchanged rather than wrapped into a 400
        // ENOXException, unlike most procedures in this class.
        try{
            _xLogger.trace("In dspflModelVersion.searchModelVersion() ");
            // Calling fields.toString() requires the fields set to be non-null. The message string
            // is built even when trace logging is off.
            _xLogger.trace("searchModelVersion() : " + "= " +
                " mask =" + mask +
                " field = " + fields.toString() +
                " skip = " + Integer.toString(skip) +
                " top = " + Integer.toString(top));

            // The search text comes from the servlet request through dspflIndexUtil rather than
            // from a method parameter.
            String searchString = dspflIndexUtil.getSearchString(request);

            // The search runs against the schema type resolved from the symbolic name
            // type_Products, and the results are shaped as dspfl:ModelVersion. The mask, fields,
            // skip and top values are passed through unchanged for projection and paging.
            JsonObject searchResponse = dspflFactory.getIndexServices(context).search(
                context,
                searchString,
                PropertyUtil.getSchemaProperty(context,"type_Products"),
                "dspfl:ModelVersion",
                mask,
                fields,
                skip,
                top);
            _xLogger.trace("searchResponse = " + searchResponse);
            _xLogger.trace("End Of dspflModelVersion.searchModelVersion() ");
        // The index response is returned as serialized JSON text with status 200.
        return Response.status(200).entity(searchResponse.toString()).build();
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Expand a  Model Version
     * @param context
     * @param contextId
     * @param fields
     * @param input
     * @return
     * @throws Exception
     */
    @root(rootType = "dspfl:ModelVersion", operation = root.RootOperation.EXPAND)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
                      summary = "expand a Model Version",
                      description = "expand a modelversion",
                      response = "dspfl:ModelVersion",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
                      tag = "default")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public Response expandModelVersion(@context Context context,
                                        @rootID String contextId,
                                        @fields Set<String> fields,
                                        JsonObject input
                                        ) throws Exception {  
        _xLogger.trace("In dspflModelVersion.expandModelVersion() ");
        _xLogger.trace("expandModelVersion() : " + "contextId = " + contextId +
        " field = " + fields.toString() +
         " input ="+input.toString());
        try{
            // An empty type reaches the expand call whenever a filter is present but carries no
            // value, for example an empty array or an empty string.
            String type = "";
            // type_filter takes precedence over rel_filter: when both keys are present, only
            // type_filter is examined. A type_filter that is neither a string nor an array leaves
            // type empty and raises no error.
            if (input.containsKey("type_filter")) {
                // In string form, only "Manufacturing Plan" or an empty string is accepted. The
                // accepted value is passed to expand unchanged.
                if (input.get("type_filter") instanceof JsonString ) {
                    type = input.getString("type_filter");
                    if (!ENOXMiscTools.isNullOrEmpty(type) && !("Manufacturing Plan".equals(type)))
                        throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidTypeFilter"));
                } else if (input.get("type_filter") instanceof JsonArray) {
                    // In array form, only the first element is read. getString(0) throws
                    // ClassCastException if that element is not a JSON string, and the catch below
                    // rethrows it.
                    JsonArray typeFilterArray = input.getJsonArray("type_filter");
                    // An empty or null array leaves type empty, and the check that follows then
                    // passes.
                    if (!ENOXMiscTools.isObjectNullOrEmpty(typeFilterArray))
                        type = typeFilterArray.getString(0);
                    // Only dspfl:BaseConfiguration is accepted here. Any other first element
                    // produces a 400 InvalidTypeFilter error.
                    if (!ENOXMiscTools.isNullOrEmpty(type) && !("dspfl:BaseConfiguration".equals(type)))
                        throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidTypeFilter"));
                    // The API name is mapped to the stored type name. Both
                    // ["dspfl:BaseConfiguration"] and [] therefore expand with type "Model Type",
                    // because this assignment runs whenever validation passes.
                    type = "Model Type";
                }       
            } else if (input.containsKey("rel_filter")) {
                // rel_filter must be a JSON array. getJsonArray throws ClassCastException for any
                // other value, and the catch below logs that exception and rethrows it.
                JsonArray relFilterArray = input.getJsonArray("rel_filter");
                if (!ENOXMiscTools.isObjectNullOrEmpty(relFilterArray))
                    type = relFilterArray.getString(0);
                // The relation name is passed to expand as the type argument, unmapped. For
                // example, ["dspfl:VariantInstance"] expands with type "dspfl:VariantInstance". An
                // empty array passes with type left empty.
                if (!ENOXMiscTools.isNullOrEmpty(type) && !("dspfl:VariantInstance".equals(type) || "dspfl:OptionGroupInstance".equals(type) 
                    || "dspfl:ParameterInstance".equals(type))){
                    throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidRelFilter"));
                }
            } else {
                // A body that has neither type_filter nor rel_filter is rejected before the index
                // is queried.
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFilter"));
            }
            _xLogger.trace("filter = " + type);
                // contextId is the root object being expanded. The type computed above selects
                // which related items the index service returns.
                JsonObject expandResponse = dspflFactory.getIndexServices(context).expand(
                    context,
                    contextId,
                    PropertyUtil.getSchemaProperty(context,"type_Products"),
                    type,
                    fields);
                _xLogger.trace("expandResponse = " + expandResponse);
                _xLogger.trace("End Of dspflModelVersion.expandModelVersion() ");
                return Response.status(200).entity(expandResponse.toString()).build();
        }catch(Exception e){
            // The exception is rethrown unchanged, so the 400 ENOXExceptions raised by the filter
            // checks keep their status.
            _xLogger.error("An error occurred: {}", e.getMessage(), e);
            throw e;
        }
    }

     /**
     * create a new Model 
     *
     * @param context
     * @param input
     * @return
     * @throws Exception
     */
    @csrf
    @root(rootType = "dspfl:ModelVersion")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, 
                      summary = "create a new Model ",
                      description = "create a new Model from an attribute list",
                      response = "dspfl:ModelVersion",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
                      tag = "default")
    public List<String> createModel(Context context,
            JsonObject input) throws Exception {
        _xLogger.trace("In dspflModelVersion.createModel() ");
        _xLogger.trace("Input = " + input);
        Map requestMap = null;
        List <String>modelVersionIds = new ArrayList<>();
        try {
            // The two maps are created once and reused for every item. They are cleared after each
            // creation so that one item's attributes never carry over to the next.
            Map attribMap = new HashMap<>();
            Map relMap = new HashMap<>();
            // The items key is required. If it is missing, calling size() on the null array
            // throws, and the catch turns that into a 400.
            JsonArray items = input.getJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                JsonObject jObj = items.getJsonObject(i);
                // Each item needs a string type and a string versionName. getString throws for a
                // missing key or a non-string value.
                String itemType = jObj.getString("type");
                String uiRevision = jObj.getString("versionName");
                // processAttributes converts the item's attributes object into entries in
                // attribMap and relMap, as interpreted for the given item type.
                dspflUtils.processAttributes(context, "dspfl:ModelVersion", itemType, jObj.getJsonObject("attributes"), attribMap,
                        relMap);
                // These puts come after processAttributes, so versionName and the item's type
                // override any revision or type entry the attributes produced.
                attribMap.put("revision", uiRevision);
                attribMap.put("type", itemType);
                // A MODIFY user fact is begun for each item before its creation call.
                dspflUtils.beginUserFact(context, "MODIFY", "");
                    // One root model id is added per item, so the returned list follows the order
                    // of the input items.
                    String rootModelId = dspflFactory.getModelVersionServices(context).createModel(context, attribMap, relMap);
                    modelVersionIds.add(rootModelId);
                _xLogger.trace("ModelVersionIds created = "+modelVersionIds);
                attribMap.clear();
                relMap.clear();
                // The Create change action is logged only after the model exists, because it needs
                // the new id.
                dspflUtils.logChangeAction(context, "Create", rootModelId, null);
            }
            _xLogger.trace("End Of dspflModelVersion.createModel() ");
            return modelVersionIds;
        } catch (Exception e) {
            _xLogger.error("An error occurred: {}", e.getMessage(), e); 
            // Every failure, including an ENOXException raised by a service, becomes a 400 with a
            // dspflError message. No transaction is opened here, and the ids of items created
            // before the failure are not returned.
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        } finally {
            // The finally block closes the user fact on both the success path and the failure
            // path.
            dspflUtils.endUserFact(context);
        }
    }


    @cobot(operation = "dspfl:createModelVersion")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, 
                      summary = "create a new Model Version ",
                      description = "create a new Model Version from an attribute list",
                      response = "dspfl:ModelVersion",
                      bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
                      tag = "default")
    public  ENOXJsonObjectBuilder createModelVersion(Context context,
            JsonObject input) throws Exception {
        String newModelVersion = "";
        try {
            Map attribMap = new HashMap<>();
            // sourceObjectID, intent and the attributes object with a string title are all
            // required. A missing or mistyped key throws and becomes a 400.
            String sourceObjectId = input.getString("sourceObjectID");
            String requestedForType = input.getString("intent");
            JsonObject attributesObj = input.getJsonObject("attributes");
            String modelVersionTitle = attributesObj.getString("title");

            // Every attribute value must be a JSON string, because getString throws
            // ClassCastException for numbers, booleans or nested objects.
            for (String key : attributesObj.keySet()) {
                attribMap.put(key, attributesObj.getString(key));
            }

            // title is removed from the copied map because it is passed to the service as a
            // separate argument. It stays in attributesObj, which is not read again.
            attribMap.remove("title");

            // The intent "Evolution" is translated to "Revision" before it reaches the service.
            // Any other intent is passed through unchanged.
            if(requestedForType.equals("Evolution")){
                requestedForType="Revision";
            }
           // finalMap is passed to the service empty, and this method does not read it afterwards.
           Map finalMap = new HashMap();
            dspflUtils.beginUserFact(context, "LogUnderAction", "");
                newModelVersion = dspflFactory.getModelVersionServices(context).createModelVersion(context, sourceObjectId,
                    requestedForType, attribMap, finalMap,modelVersionTitle) ;
                // Two change actions are recorded. The new version is logged as Create with the
                // source id attached, and the source object is logged as NewVersion.
                dspflUtils.logChangeAction(context, "Create", newModelVersion, false, null, null, sourceObjectId);
                dspflUtils.logChangeAction(context, "NewVersion", sourceObjectId, null);
            // return the new id under the "value" key
            ENOXJsonObjectBuilder jsonModelVersionId = new ENOXJsonObjectBuilder();
            // The caller receives an object with a single value key, for example {"value": "<new
            // id>"}.
            jsonModelVersionId.add("value",newModelVersion);
            return jsonModelVersionId;

        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        } finally {
            dspflUtils.endUserFact(context);
        }
    }

    @cobot(operation = "dspfl:updateModelVersion")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public  ENOXJsonObjectBuilder updateModelVersion(Context context,
            JsonObject input) throws Exception {
        String newModelVersion = "";
        // finalMap is handed to the service empty and is not read after the call.
        Map finalMap = new HashMap<>();
        try {
            Map attribMap = new HashMap<>();
            // id and attributes are required. As in createModelVersion, each attribute value must
            // be a JSON string.
            String modelVersionId = input.getString("id");
            JsonObject attributesObj = input.getJsonObject("attributes");
            for (String key : attributesObj.keySet()) {
                attribMap.put(key, attributesObj.getString(key));
            }
            // With an empty id or an empty attributes object, the service is not called, yet an
            // empty success result is still returned.
            if(!modelVersionId.isEmpty() && attribMap.size()>0)
            {
               dspflFactory.getModelVersionServices(context).updateModelVersion(context, modelVersionId, attribMap, finalMap);
            }
            // The result carries no data. A caller learns of a failure only through the
            // ENOXException thrown below.
            return new ENOXJsonObjectBuilder();

        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        } 
    }

    @cobot(operation = "dspfl:deleteModelVersions")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public  ENOXJsonObjectBuilder deleteModelVersions(Context context,
            JsonObject input) throws Exception {
            try {
                StringList modelIds = new StringList();
                String modelType = "";
                // The ids array is required, and each element must be a JSON string.
                JsonArray marketingNamesId = input.getJsonArray("ids");
                for(int i=0;i<marketingNamesId.size();i++)
                {
                    modelIds.add(marketingNamesId.getString(i));
                }
                // An empty id list skips both the user fact and the delete call and returns an
                // empty result.
                if(modelIds.size()>0)
                {
                    dspflUtils.beginUserFact(context, "MODIFY", "");
                    // One Delete change action is logged per id, all before the single batch
                    // delete call.
                    for(Iterator iterator = modelIds.iterator(); iterator.hasNext();){
                        String modelId = (String) iterator.next();
                        dspflUtils.logChangeAction(context, "Delete", modelId, "");
                    }
                // All ids are deleted in one service call rather than one call per id.
                dspflFactory.getModelVersionServices(context).deleteModelVersions(context,modelIds);
                }
                return new ENOXJsonObjectBuilder();
    
            } catch (Exception e) {
                e.printStackTrace();
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
            }finally {
                dspflUtils.endUserFact(context);
            }
    }

    @cobot(operation = "dspfl:getDocuments")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder getDocuments(Context context,JsonObject input) throws Exception  {
        try {
                // Both id and docType are required strings. The service builds the whole response
                // for the given document type.
                String modelId = input.getString("id");
                String selectType = input.getString("docType");
                return dspflFactory.getModelVersionServices(context).getDocuments(context, modelId,selectType);
        }  catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }
    @cobot(operation = "dspfl:removeDocuments")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder  removeDocuments(Context context,JsonObject input) throws Exception  {
        try {
            String modelId = input.getString("id");
            // input.get returns null for a missing docIds key, and that null is passed to the
            // service. A value that is not an array fails the cast with ClassCastException, which
            // becomes a 400.
            JsonArray jsonValues = (JsonArray) input.get("docIds");
            return dspflFactory.getModelVersionServices(context).removeDocuments(context, modelId,jsonValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }

    @cobot(operation = "dspfl:deleteDocuments")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder  deleteDocuments(Context context,JsonObject input) throws Exception  {
        try {
            // The same cast rule as in removeDocuments applies. Only document ids are needed here,
            // with no owning model id.
            JsonArray jsonValues = (JsonArray) input.get("docIds");
            return dspflFactory.getModelVersionServices(context).deleteDocuments(context,jsonValues);
        }  catch (Exception e) {
            e.printStackTrace();
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }
    @cobot(operation = "dspfl:cloneModelVersion")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public String cloneModelVersion(Context context,JsonObject input) throws Exception  {
        try {
            //read all parameters  
            String modelVersionID = input.getString("parentID"); 
            String newTitle = input.getString("title"); 
            // Each of the four flags must be present as a JSON boolean, because getBoolean throws
            // for a missing key or a non-boolean value.
            boolean cloneVariability = input.getBoolean("isCloneVariability"); 
            boolean clonePCs = input.getBoolean("isCloneProductConfigurations"); 
            boolean cloneRules = input.getBoolean("isCloneRules"); 
            boolean cloneDocuments = input.getBoolean("isCloneDocuments"); 
            // The prefix key from the input is what the service receives as its clone intent.
            String cloneIntent = input.getString("prefix");
        // The service takes the rules flag before the product-configuration flag, which is the
        // reverse of the order in which the flags are read above. Any reordering of these
        // arguments must keep that mapping.
        return dspflFactory.getModelVersionServices(context).cloneModelVersion(context, newTitle, modelVersionID, cloneVariability, cloneRules, clonePCs, cloneDocuments, cloneIntent);
        } catch (Exception e) {
            e.printStackTrace();
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }

    
    }
    @cobot(operation="dspfl:getMyModelVersions")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
   public ENOXJsonObjectBuilder getMyModelVersions(Context context,JsonObject input) throws Exception
   {
    try{
        // Holding the class lock serializes all getMyModelVersions calls. Only one request at a
        // time can therefore see a non-empty sortKey.
        synchronized (dspflModelVersion.class) {
        try {
        // Without a sortKey in the input, the field keeps its reset value "", so the service runs
        // with no sort key.
        if( input.containsKey("sortKey"))
        {
            sortKey = input.getString("sortKey");
        }
        // The mcsUrl custom data from the context is forwarded to dspflUtils only when it is
        // present. A null value leaves whatever dspflUtils already holds.
        String mcsURL = context.getCustomData("mcsUrl");
            if (mcsURL != null){
                dspflUtils.setMcsURL(mcsURL);
            }
        // The service is called with true, and its builder is returned unchanged.
        ENOXJsonObjectBuilder returnValue =  dspflFactory.getModelVersionServices(context).getModelVersions(context, true);
        return returnValue;
        } finally {
        // Set, used and reset under the class lock, and reset on failure too, so the sort key
        // never reaches another request.
        sortKey="";
        }
        }
    } catch (Exception e) {
        e.printStackTrace();
        throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }

    @cobot(operation = "dspfl:cloneProductConfiguration")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT) 
    public StringList cloneProductConfiguration(Context context, JsonObject input) throws ENOXException {
        // These reads happen before the try block. A missing parentID or pCs therefore fails
        // before any transaction starts and is not converted into the 400 ENOXException.
        String modelId = input.getString("parentID"); 
        JsonArray pcIds = input.getJsonArray("pCs");
        StringList newDerivedIds = new StringList();
        try {
            // A single transaction covers every group in pCs, so the groups succeed or fail
            // together.
            ContextUtil.startTransaction(context, true);
            Product product = new Product(modelId);
            // The parent product's physical id is the reference that each base configuration and
            // product configuration owner is compared against.
            Map<String, String> productdetails = product.getModelDetails(context, null);
            String productPhysicalId = productdetails.get("physicalid");
            // Each element of pCs is a group object holding an optional bcID and a pcIDs array.
            for (int i=0; i<pcIds.size(); i++) {
                JsonObject pcObject = pcIds.getJsonObject(i);
                String bcID = "";
                // bcID is optional. When it is absent or empty, the group is cloned without a
                // rebase.
                if (pcObject.containsKey("bcID")) {
                    bcID = pcObject.getString("bcID");
                }
                boolean isBC = false;
                // A given base configuration must belong to the parent product, with ownership
                // read through the Product Model Type relationship. Otherwise, the whole call
                // fails with error code XMDLERROR000048.
                if (!ENOXMiscTools.isNullOrEmpty(bcID))   {
                    isBC = true;
                    ModelType modelType = new ModelType(bcID);
                    String targetPhysicalId = modelType.getInfo(context, "to[Product Model Type].from.physicalid");
                    Product targetProduct = new Product(targetPhysicalId);
                    Map<String, String> targetProductDetails = targetProduct.getModelDetails(context, null);
                    String targetId = targetProductDetails.get("physicalid");
                    if(!productPhysicalId.equals(targetId)){
                        throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.BC.Clone") + " ErrorCode : XMDLERROR000048");
                    } 
                }
                JsonArray pCIdsList = pcObject.getJsonArray("pcIDs");
                // pCIdsList.size() is read here, so a group without pcIDs throws at this point,
                // before the null check below is reached.
                String[] pCId = new String[pCIdsList.size()];
                String[] pCRevision = new String[pCIdsList.size()];
                for (int j=0; j<pCId.length; j++) {
                    pCId[j] = pCIdsList.getString(j);
                    // Every configuration gets the same target revision. For example, a product
                    // revision "2" gives "2 A". This array is used only in the other-product
                    // branch further down.
                    pCRevision[j] = product.getRevision() + " A";
                }
                // Only the owner of the first configuration decides the branch for the whole
                // group. The other ids are assumed to share that owner.
                if (pCIdsList != null && pCIdsList.size() > 0) {
                    //get the product physicalid of the product the first pc belongs to
                    ProductConfiguration pc = new ProductConfiguration(pCId[0]);
                    String targetPhysicalId = pc.getInfo(context, "to[Product Configuration].from.physicalid");
                    Product targetProduct = new Product(targetPhysicalId);
                    Map<String, String> targetProductDetails = targetProduct.getModelDetails(context, null);
                    String targetId = targetProductDetails.get("physicalid");
                    if(productPhysicalId.equals(targetId)){
                    // The configurations belong to the parent product, so new versions are created
                    // through the versioning services instead of
                    // Product.cloneProductConfiguration.
                    final IVersioningServices versioningServices =  VersioningFactory.getVersioningServices();
                    String clonedProductConfigGroupId = "";
                    // All new versions in the group share one group id. For example, a product
                    // revision "2" gives "2 A".
                    clonedProductConfigGroupId=product.getRevision()+ " "+"A";
                    Map<String, IRequestAddVersion> requestMap = new HashMap<>();
                    for(String pCID:pCId){
                        Map pCContext = new HashMap<>();
                        // Each request carries a context map that links its own source id to the
                        // semantic relation type converted from "D".
                        pCContext.put(pCID, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType("D"));
                        IRequestAddVersion  iRequestAddVersion =versioningServices.newRequestAddVersion(pCID, clonedProductConfigGroupId, pCContext);
                        requestMap.put(pCID, iRequestAddVersion);
                    }

                    ENOVersioningOptions cloneOptions = new ENOVersioningOptions();
                    // File copy is enabled, so the new versions receive copies of the source
                    // files.
                    cloneOptions.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
                    // All of the group's requests are submitted in one addVersions call. The new
                    // ids are read back from the same request objects afterwards.
                    versioningServices.addVersions(context, cloneOptions, requestMap);

                    for(String pCID:pCId){
                        String newId  = requestMap.get(pCID).getNewVersionId();
                        ProductConfiguration pcObj = new ProductConfiguration(newId);
                        //update the new pc with information from the derived model
                        pcObj.updatePCDataUponNewDervativeCreate(context, modelId);
                        //rebase onto the given base configuration
                        if (isBC){
                            // This rebase runs only when a bcID was given, and that base
                            // configuration was already checked above to belong to the parent
                            // product.
                            pcObj.rebase(context,bcID);
                        }
                        // The new ids are collected in group order and then in pcIDs order within
                        // each group.
                        newDerivedIds.add(newId);
                    }
                } else {
                        // Configurations owned by another product are cloned only when no base
                        // configuration is given. A group that has both contributes no ids.
                        if (!isBC)  {
                            // Product.cloneProductConfiguration creates the copies under the
                            // parent product with the revisions prepared above, such as "2 A".
                            newDerivedIds.addAll(product.cloneProductConfiguration(context, pCId, pCRevision));
                        }
                    }
                }
            }
            // The transaction is committed only after every group has been processed.
            ContextUtil.commitTransaction(context);
            return newDerivedIds;
        } catch (Exception e) {
            // Aborting discards the work of every group, including groups that completed before
            // the failure.
            ContextUtil.abortTransaction(context);
            e.printStackTrace();
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }

    @cobot(operation = "dspfl:cloneBaseConfiguration")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public StringList cloneBaseConfiguration(Context context, JsonObject input) throws ENOXException {
        String modelId = input.getString("parentID");
        JsonArray bcIds = input.getJsonArray("bcIDs");
        // Both arrays are sized from bcIDs before the try block, so a missing bcIDs key throws
        // there, outside the 400 wrapping.
        String[] bcId = new String[bcIds.size()];
        String[] bcRevision = new String[bcIds.size()];
        StringList newDerivedIds = new StringList();
        try {
            ContextUtil.startTransaction(context, true);
            Product product = new Product(modelId);
            Map<String, String> productdetails = product.getModelDetails(context, null);
            String productPhysicalId = productdetails.get("physicalid");
            for (int i=0; i<bcId.length; i++) {
              bcId[i] = bcIds.getString(i);
              // Each cloned base configuration gets the product revision followed by " A", for
              // example "2 A".
              bcRevision[i] = product.getRevision() + " A";
            }
            // An empty bcIDs list skips all the work, and the transaction commits with an empty
            // result.
            if (bcIds != null && bcIds.size() > 0) {
            //get the product physicalid of the product the first bc belongs to
            ModelType bc = new ModelType(bcId[0]);                                                                                                                                        
            // Only the first base configuration's owning product is checked, and that check
            // decides for the whole batch.
            String targetPhysicalId = bc.getInfo(context, "to[Product Model Type].from.physicalid");
            Product targetProduct = new Product(targetPhysicalId);
            Map<String, String> targetProductDetails = targetProduct.getModelDetails(context, null);
            String targetId = targetProductDetails.get("physicalid");
            // A base configuration from another product aborts the call with error code
            // XMDLERROR000048.
            if(!productPhysicalId.equals(targetId)){
                throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.BC.Clone") + " ErrorCode : XMDLERROR000048");
                }
                final IVersioningServices versioningServices =  VersioningFactory.getVersioningServices();
                // Every cloned base configuration shares this group id, built the same way as in
                // cloneProductConfiguration.
                String clonedBaseConfigGroupId = product.getRevision()+ " "+"A";
                Map<String, IRequestAddVersion> requestMap = new HashMap<>();
                for(String bcID:bcId){
                    Map bCContext = new HashMap<>();
                    bCContext.put(bcID, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType("D"));
                    IRequestAddVersion  iRequestAddVersion =versioningServices.newRequestAddVersion(bcID, clonedBaseConfigGroupId, bCContext);
                    requestMap.put(bcID, iRequestAddVersion);
                }
                ENOVersioningOptions cloneOptions = new ENOVersioningOptions();
                cloneOptions.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
                // All clone requests go through one addVersions call with file copy enabled.
                versioningServices.addVersions(context, cloneOptions, requestMap);
                for(String bcID:bcId){
                        String newId  = requestMap.get(bcID).getNewVersionId();
                        ModelType bcObj = new ModelType(newId);
                        // Each new base configuration is moved under the model identified by
                        // parentID, which is what ties the clone to the derived model.
                        bcObj.move(context, modelId);
                        newDerivedIds.add(newId);
                }
            }
            // The commit covers all the clones and moves together. Any failure aborts all of them
            // in the catch.
            ContextUtil.commitTransaction(context);
            return newDerivedIds;
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            e.printStackTrace();
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }

    @cobot(operation = "dspfl:reBaseProductConfiguration")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public StringList  reBaseProductConfiguration(Context context, JsonObject input) throws ENOXException {
        String modelId = input.getString("parentID");
        // parentID, bcID and pcIDs are read before the try block, so a missing key throws outside
        // the 400 wrapping.
        String bcId = input.getString("bcID");
        JsonArray pcIds = input.getJsonArray("pcIDs");
        String[] pcId = new String[pcIds.size()];
        StringList pcArray = new StringList();
        try {
            ContextUtil.startTransaction(context, true);
            Product product = new Product(modelId);
            Map<String, String> productdetails = product.getModelDetails(context, null);
            String productPhysicalId = productdetails.get("physicalid");
            for (int i=0; i<pcId.length; i++) {
              pcId[i] = pcIds.getString(i);
            }
            // An empty pcIDs list skips the ownership check and commits with an empty result.
            if (pcIds != null && pcIds.size() > 0) {
            //get the product physicalid of the product the bc belongs to
            ModelType bc = new ModelType(bcId);
            // The target base configuration must belong to the parent product. A mismatch fails
            // with error code XMDLERROR000049.
            String targetPhysicalId = bc.getInfo(context, "to[Product Model Type].from.physicalid");
            Product targetProduct = new Product(targetPhysicalId);
            Map<String, String> targetProductDetails = targetProduct.getModelDetails(context, null);
            String targetId = targetProductDetails.get("physicalid");
            if(!productPhysicalId.equals(targetId)){
                throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.PC.Rebase") + " ErrorCode : XMDLERROR000049");
                }
            // The configurations themselves are not checked for ownership. Each one is rebased
            // onto bcId within the same transaction.
            for(String pcID:pcId){
                ProductConfiguration pcObj = new ProductConfiguration(pcID);
                pcObj.rebase(context, bcId);
                // The result lists the input ids in order, not new ids, because a rebase modifies
                // the existing configurations.
                pcArray.add(pcID);
                }
            }
            ContextUtil.commitTransaction(context);
            return pcArray;
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            e.printStackTrace();
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }
    @cobot(operation = "dspfl:getCustomSubTypes")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public ENOXJsonObjectBuilder getCustomTypes(Context context, JsonObject input) throws ENOXException {
         // parentType is read and the dictionary is obtained before the try block, so failures at
         // this point escape the 400 wrapping.
         String boundedType = input.getString("parentType"); 
         ENOXJsonObjectBuilder objectValues = new ENOXJsonObjectBuilder(); 
         IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
         try { 
            // The dictionary class for parentType is passed to dspflUtils.getCustomTypes, which
            // fills objectValues with the custom types.
            dspflUtils.getCustomTypes(context, dictionary.getClass(context, boundedType), objectValues);
            return objectValues;
         } catch (Exception e) {
             e.printStackTrace();
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));    
        }
    }
    @cobot(operation = "dspfl:getPreviousModelVersion")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public Response getPreviousModelVersion(Context context,JsonObject input) throws Exception  {
        _xLogger.trace("entry getPreviousModelVersion()  ");
        String contextId = "";
        try {
            // identifier is optional. When it is absent, the service is called with an empty
            // contextId.
            if (input.containsKey("identifier")) {
                contextId = input.getString("identifier");
            }
            _xLogger.trace(" contextId = " + contextId);
            JsonObject jsonPreviousModelVersion = dspflFactory.getModelVersionServices(context).getPreviousModelVersion(context, contextId);
            _xLogger.trace("jsonPreviousModelVersion = " + jsonPreviousModelVersion.toString());
            _xLogger.trace("exit getPreviousModelVersion()  ");
            // The previous version is returned as serialized JSON with status 200.
            return Response.status(200).entity(jsonPreviousModelVersion.toString()).build();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
        }

        /**
     * REST API to attach composition with Model version
     *
     * @param context
     * @param input {parent : value , modelVersions : JSONArray}
     * @return
     * @throws Exception
     */
    @cobot(operation = "dspfl:attachModelVersionComposition")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public List<String> attachModelVersionComposition(Context context,
            JsonObject input) throws Exception {
        _xLogger.trace("entry attachModelVersionComposition()  input ={}", input.toString());
        String childModelVersionId = "";
        List<String>  ModelVersionRels = new ArrayList<>();
        try {
            // All four composition procedures refuse to run unless the Composition Matrix setting
            // is enabled, failing with error code XMDLERROR000106.
            if (!GovernanceModelerServices.isCompositionMatrixEnabled(context)) {
                _xLogger.error("'Enable Composition Matrix' parameter must be enabled to use model version composition");
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.EnableCompositionMatrix") + " ErrorCode : XMDLERROR000106");
            }
            String parent = input.getString("parent");
            JsonArray modelVersions = input.getJsonArray("modelVersions");

            // The service is called once per child id. The returned values are collected in the
            // same order as modelVersions.
            for (int i = 0; i < modelVersions.size(); i++) {
                childModelVersionId = modelVersions.getString(i);
                ModelVersionRels.add(dspflFactory.getModelVersionServices(context).attachModelVersionComposition(
                    context, parent, childModelVersionId));
            }
            _xLogger.trace("exit attachModelVersionComposition()  ");
            return ModelVersionRels;
        } catch (Exception e) {
            _xLogger.error("Exception during attching model version composition :", e);
            e.printStackTrace();
            // An ENOXException keeps its own status code, such as the 400 from the setting check.
            // Any other exception becomes a 400.
            if (e instanceof ENOXException) {
                ENOXException enote= (ENOXException) e;
            throw new ENOXException(enote.getErrorStatusCode(), dspflError.getErrorMessage(context, e));
            }else
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }

        /**
     * REST API to detach composition with Model version
     *
     * @param context
     * @param input {parent : value , modelVersions : JSONArray}
     * @return
     * @throws Exception
     */
    @cobot(operation = "dspfl:detachModelVersionComposition")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public Response detachModelVersionComposition(Context context,
            JsonObject input) throws Exception {
        _xLogger.trace("entry detachModelVersionComposition()  input ={}", input.toString());
        try {
            if (!GovernanceModelerServices.isCompositionMatrixEnabled(context)) {
                _xLogger.error("'Enable Composition Matrix' parameter must be enabled to use model version composition");
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.EnableCompositionMatrix") + " ErrorCode : XMDLERROR000106");
            }
            String parent = input.getString("parent");
            JsonArray modelVersions = input.getJsonArray("modelVersions");
            JsonObjectBuilder JObjBuilder = dspflUtils.jsonFactory.createObjectBuilder();
            // The model id is resolved from the parent before the service call, and the service
            // receives both ids.
            String modelId = dspflUtils.getModelId(context, parent);
            List<String> modelVersionIds = new ArrayList<>();
            for (int i = 0; i < modelVersions.size(); i++) {
                modelVersionIds.add(modelVersions.getString(i));
            }
            // All child ids are detached in one service call rather than one call per child.
            dspflFactory.getModelVersionServices(context).detachModelVersionComposition(context, modelId, parent, modelVersionIds);
            // A fixed message is the only content of the 200 response. Failures surface only as
            // the ENOXException below.
            JObjBuilder.add("Message", "Composition Removed Succesfully");
            _xLogger.trace("exit detachModelVersionComposition()  ");
            JsonObject JObj = JObjBuilder.build();
            return Response.status(200).entity(JObj.toString()).build();
        } catch (Exception e) {
            _xLogger.error("Exception during detaching model version composition :", e);
            e.printStackTrace();
            if (e instanceof ENOXException) {
                ENOXException enote= (ENOXException) e;
            throw new ENOXException(enote.getErrorStatusCode(), dspflError.getErrorMessage(context, e));
            }else
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }

    /**
     * REST API to replace composition with Model version
     *
     * @param context
     * @param input {parent : value , currentModelVersion : value, replaceWithModelVersion : value}
     * @return
     * @throws Exception
     */
    @cobot(operation = "dspfl:replaceModelVersionComposition")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public String replaceModelVersionComposition(Context context,
            JsonObject input) throws Exception {
        _xLogger.trace("entry replaceModelVersionComposition()  input ={}", input.toString());
        try {
            if (!GovernanceModelerServices.isCompositionMatrixEnabled(context)) {
                _xLogger.error("'Enable Composition Matrix' parameter must be enabled to use model version composition");
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.EnableCompositionMatrix") + " ErrorCode : XMDLERROR000106");
            }
            String parent = input.getString("parent");
            String currentModelVersion = input.getString("currentModelVersion");
            String replaceWithModelVersion = input.getString("replaceWithModelVersion");
            ENOXJsonObjectBuilder JObjBuilder = new ENOXJsonObjectBuilder();

             // The service replaces currentModelVersion with replaceWithModelVersion under parent.
             // Its returned id is what this procedure returns.
             String replaceObjectId = dspflFactory.getModelVersionServices(context).replaceModelVersionComposition(context, parent, currentModelVersion, replaceWithModelVersion);
                
            JObjBuilder.add("Message", "Composition Replace Succesfully");
            _xLogger.trace("exit replaceModelVersionComposition()  ");
            return replaceObjectId;
        } catch (Exception e) {
            _xLogger.error("Exception during replacing model version composition :", e);
            e.printStackTrace();
            if (e instanceof ENOXException) {
                ENOXException enote= (ENOXException) e;
            throw new ENOXException(enote.getErrorStatusCode(), dspflError.getErrorMessage(context, e));
            }else
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }

    /**
     * REST API to get composition with Model version
     *
     * @param context
     * @param input {parent : value}
     * @return
     * @throws Exception
     */
    @cobot(operation = "dspfl:getModelVersionComposition")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    public List<String> getModelVersionComposition(Context context,
            JsonObject input) throws Exception {
        _xLogger.trace("entry getModelVersionComposition()  input ={}", input.toString());
        try {
            if (!GovernanceModelerServices.isCompositionMatrixEnabled(context)) {
                _xLogger.error("'Enable Composition Matrix' parameter must be enabled to use model version composition");
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.EnableCompositionMatrix") + " ErrorCode : XMDLERROR000106");
            }
            String parent = input.getString("parent");
            // Returns the service's list for parent as it is, and any error is rethrown with its
            // status handled as in the other composition methods.
            List<String> modelVersionComp = dspflFactory.getModelVersionServices(context).getModelVersionComposition(context, parent);
            _xLogger.trace("exit getModelVersionComposition()  ");
            return modelVersionComp;
        } catch (Exception e) {
            _xLogger.error("Exception during getting model version composition :", e);
            e.printStackTrace();
            if (e instanceof ENOXException) {
                ENOXException enote= (ENOXException) e;
            throw new ENOXException(enote.getErrorStatusCode(), dspflError.getErrorMessage(context, e));
            }else
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dspflError.getErrorMessage(context, e));
        }
    }
}
