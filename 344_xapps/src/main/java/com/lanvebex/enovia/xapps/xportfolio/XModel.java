/*
 * Serves product model versions to JSON callers and changes them: it lists versions with owner
 * names and images, creates, updates, deletes and clones them, lists a version's physical
 * products, and lists, detaches, deletes and copies its requirements and documents. The list
 * methods for versions, requirements and documents read related objects as maps keyed by select
 * strings. Each map becomes a pojo that writes itself into a shared JsonArrayBuilder, and the
 * built array is returned as items next to attributesInfo from XPortfolioUtils. The creation
 * methods remove the keys they use from the caller's modelInfo map and hand what is left to
 * updateModelVersion. The id field is shared state that getRequirements sets before
 * getProductRequirements reads it, and cloneModelVersion drives a copy through XRule,
 * XConfiguration and cloneDocuments, which in turn uses cloneVersions and removeDocuments.
 */
package com.lanvebex.enovia.xapps.xportfolio;

import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.xapps.dspfl.ModelService;
import com.lanvebex.enovia.xapps.xportfolio.pojo.Document;
import com.lanvebex.enovia.xapps.xportfolio.pojo.Model;
import com.lanvebex.enovia.xapps.xportfolio.pojo.Requirement;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioUtils;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Functions related to model versions.
 *
 */
public class XModel extends XVariabilityCommon{
  /**
   * Object id that getProductRequirements expands from; getRequirements and getDocuments overwrite
   * it with their Id argument, so overlapping calls on one instance would change it under each
   * other.
   */
  public String id;

  /*
   * Get model versions related to product model
   *
   */
  public JsonObjectBuilder getModelVersions(matrix.db.Context context, boolean getMyProducts) throws Exception{

    // Builds the version list in steps: one getAllProducts call, an optional owner filter, one
    // Model for each row that has a parent model, one batched image lookup, and an optional sort
    // by the shared static ModelService.sortKey. Any failure is printed and rethrown as a plain
    // Exception whose message starts with "Model Versions fetch failed.", so the caller sees the
    // original message but not the original exception type.
    try{

      // modelInfoObject is the returned envelope; responseAB gathers one JSON object per included
      // product and is built exactly once further down.
      JsonObjectBuilder modelInfoObject = Json.createObjectBuilder();
      JsonArrayBuilder responseAB = Json.createArrayBuilder();
      Product product = new Product();

      // Select strings double as map keys: each row from getAllProducts is read with the same
      // string that was requested, so a select changed here without the matching get simply yields
      // null there.
      String SELECT_MAIN_PRODUCT_PRIMARY_IMAGE = "relationship[" + DomainConstants.RELATIONSHIP_PRIMARY_IMAGE +"].to.id";
      final String SELECT_MAIN_PRODUCT_PRIMARY_IMAGE_URL = "relationship[" + DomainConstants.RELATIONSHIP_PRIMARY_IMAGE +"].to.format[mxLarge Image].file.name";
      final String SELECT_MAIN_PRODUCT_IMAGE_HOLDER_ID = "relationship[Image Holder].from.id";
      final String SELECT_MAIN_PRODUCT_IMAGE_HOLDER_LABEL = "relationship[Image Holder].from.attribute[Primary Image].value";
      final String SELECT_PRODUCT_CREATOR_NAME = "attribute["+DomainConstants.ATTRIBUTE_ORIGINATOR+"]";
      final String SELECT_PRODUCT_MARKETING_NAME = "attribute[Marketing Name]";
      String SELECT_MAIN_PRODUCT_ID_PRODUCT = "to[Products].from.physicalid";
      String SELECT_MAIN_PRODUCT_ID_MAIN_PRODUCT = "to[Main Product].from.physicalid";
      String SELECT_MAIN_PRODUCT = "relationship[Main Product]";



      String[] selectables = {"physicalid", 
          DomainConstants.SELECT_ID,
          DomainConstants.SELECT_NAME,
          DomainConstants.SELECT_TYPE,
          DomainConstants.SELECT_DESCRIPTION,
          DomainConstants.SELECT_REVISION,
          DomainConstants.SELECT_CURRENT,
          DomainConstants.SELECT_ORIGINATED,
          SELECT_MAIN_PRODUCT_PRIMARY_IMAGE, 
          SELECT_MAIN_PRODUCT_PRIMARY_IMAGE_URL,
          SELECT_MAIN_PRODUCT_IMAGE_HOLDER_ID,
          SELECT_MAIN_PRODUCT_IMAGE_HOLDER_LABEL, 
          SELECT_PRODUCT_CREATOR_NAME,SELECT_PRODUCT_MARKETING_NAME,DomainConstants.SELECT_OWNER, SELECT_MAIN_PRODUCT_ID_PRODUCT,SELECT_MAIN_PRODUCT};

      StringList selectList = new StringList(selectables);

      // Returns one map per product, keyed by the select strings; all later steps read only these
      // maps, plus one person lookup per included product.
      MapList productsData = product.getAllProducts(context, selectList, null);

      /*Filter model versions owned by the logged-in user*/
      MapList filteredProductsData = new MapList();
      String loggedInUser = context.getUser();

      // With getMyProducts, only maps whose owner matches context.getUser() ignoring case are
      // kept, e.g. owner "JDoe" matches user "jdoe"; otherwise filteredProductsData is the very
      // MapList returned by getAllProducts, not a copy.
      if(getMyProducts){
        for(Iterator iter=productsData.iterator(); iter.hasNext();){
          Map myPrd = (Map) iter.next();
          if((((String)myPrd.get(DomainConstants.SELECT_OWNER)).equalsIgnoreCase(loggedInUser))){
            filteredProductsData.add(myPrd);
          }
        }
      }else{
        filteredProductsData = productsData;
      }

      // The three lists move in step: position i in imageIds, imageURLs and productWithImageList
      // belongs to the same product, which is how the array from getImageUrls is matched back to
      // its Model later.
      List<String> imageIds = new ArrayList<String>();
      List<String> imageURLs = new ArrayList<String>();
      List<Model> productWithImageList = new ArrayList<Model>();

      Iterator<Map<String, String>> iterator=filteredProductsData.iterator();
      Map<String, String> productData=new HashMap<String, String>();
      while(iterator.hasNext()){
        productData=iterator.next();
        // Only rows with a parent model id under one of the two keys become entries; any other
        // product is left out of the response without notice.
        if(productData.containsKey(SELECT_MAIN_PRODUCT_ID_PRODUCT) || (productData.containsKey(SELECT_MAIN_PRODUCT_ID_MAIN_PRODUCT))){
          Model productInfo = new Model();
          productInfo.setId(productData.get("physicalid"));
          productInfo.setName(productData.get(DomainConstants.SELECT_NAME));
          productInfo.setObjectDisplayName(productData.get(SELECT_PRODUCT_MARKETING_NAME));

          /* Special Case : Show Products as Model Version*/
          String type;
          // Type "Products" is relabelled "Model Version" for display; any other type is passed on
          // trimmed, e.g. " X " becomes "X".
          if(productData.get(DomainConstants.SELECT_TYPE).trim().equals("Products")){
            type = "Model Version";
          }else{
            type = productData.get(DomainConstants.SELECT_TYPE).trim();
          }
          productInfo.setType(type);
          productInfo.setDescription(productData.get(DomainConstants.SELECT_DESCRIPTION));
          productInfo.setVersion(productData.get(DomainConstants.SELECT_REVISION));
          // Get root model id
          if(null == productData.get(SELECT_MAIN_PRODUCT_ID_MAIN_PRODUCT)){
            // Without a Main Product source the Products source id becomes the model id; when both
            // are present the Main Product source wins in the else branch.
            productInfo.setModelId(productData.get(SELECT_MAIN_PRODUCT_ID_PRODUCT));
          }else{
            productInfo.setModelId(productData.get(SELECT_MAIN_PRODUCT_ID_MAIN_PRODUCT));
          }
          // Is root model is true for model
          if(((String)productData.get(SELECT_MAIN_PRODUCT)).equalsIgnoreCase("True")){
            // Only the text "True", in any case such as "TRUE", marks the entry as root; "False"
            // or any other text takes the else branch.
            productInfo.setIsRoot(true);
          }else{
            productInfo.setIsRoot(false);
          }

          productInfo.setCreatorName((String)productData.get(SELECT_PRODUCT_CREATOR_NAME));

          // The owner's display name needs a Person lookup for each product, so every included row
          // costs one extra database read.
          DomainObject pers = PersonUtil.getPersonObject(context, (String)productData.get(DomainConstants.SELECT_OWNER));

          StringList slSelect = new StringList();
          slSelect.add(DomainConstants.SELECT_NAME);
          slSelect.add("attribute["+DomainConstants.ATTRIBUTE_FIRST_NAME+"]");
          slSelect.add("attribute["+DomainConstants.ATTRIBUTE_LAST_NAME+"]");

          Map mpResult = (Map) pers.getInfo(context, slSelect);

          String sFname = (String) mpResult.get("attribute["+DomainConstants.ATTRIBUTE_FIRST_NAME+"]");
          String sLname = (String) mpResult.get("attribute["+DomainConstants.ATTRIBUTE_LAST_NAME+"]");

          // The full name is first and last name joined by one space, e.g. "Ann" and "Lee" give
          // "Ann Lee".
          String sFullname = sFname+" "+sLname;
          productInfo.setOwnerName(sFullname);

          productInfo.setMaturity(productData.get(DomainConstants.SELECT_CURRENT));
          // Originated comes back as a server date string and is parsed by eMatrixDateFormat into
          // a Java date for the pojo.
          productInfo.setCreationDate(eMatrixDateFormat.getJavaDate((String)productData.get(DomainConstants.SELECT_ORIGINATED)));
          String productPrimaryImageID = (String)productData.get(SELECT_MAIN_PRODUCT_PRIMARY_IMAGE);
          String productPrimaryImageURL = (String)productData.get(SELECT_MAIN_PRODUCT_PRIMARY_IMAGE_URL);
          String imageHolderPrimaryLabel = (String)productData.get(SELECT_MAIN_PRODUCT_IMAGE_HOLDER_LABEL);
          String imageHolderId = (String)productData.get(SELECT_MAIN_PRODUCT_IMAGE_HOLDER_ID);
          // Image source priority: the product's own primary image first, then its image holder
          // with the holder's Primary Image attribute as file name, else the default large
          // Products image. Products with an image are only queued here; those without are written
          // to responseAB at once, so in the unsorted output every image-less product comes before
          // every product with an image.
          if(productPrimaryImageID != null){
            imageIds.add(productPrimaryImageID);
            imageURLs.add(productPrimaryImageURL);
            productWithImageList.add(productInfo);
          }
          else if(imageHolderId != null){
            imageIds.add(imageHolderId);
            imageURLs.add(imageHolderPrimaryLabel);
            productWithImageList.add(productInfo);            
          }
          else{
            productInfo.setImage(XPortfolioUtils.getDefaultImageForType(context, "Products", "LARGE"));
            productInfo.build(responseAB);
          } 
        }
      }

      // One batched call resolves all queued images; its result array is indexed like
      // productWithImageList.
      String[] imageURlArr = XPortfolioUtils.getImageUrls(context, imageIds, imageURLs);

      for (int i=0;i<productWithImageList.size();i++) {
        Model productWithImage = productWithImageList.get(i);
        // A null URL becomes an empty image string rather than the type default, so a product
        // whose image could not be resolved shows no image at all.
        if(imageURlArr[i] != null){
          productWithImage.setImage(imageURlArr[i]);
        }
        else{
          productWithImage.setImage("");
        }
        productWithImage.build(responseAB);
      }

      /*Sorting Start*/
      JsonObjectBuilder itemInfoObjectIB = Json.createObjectBuilder();

      // Building the array here fixes the unsorted order: image-less products first, then the ones
      // with images in query order.
      JsonArray jsonArray = responseAB.build();


      // ModelService.sortKey is set for this call by ModelService, under its class lock.
      if(ModelService.sortKey==null || ModelService.sortKey.isEmpty()){
        // With no sort key the array is used exactly in the order built above.
        itemInfoObjectIB.add("member", jsonArray);
      }else{

        // Sorting needs a mutable java.util.List because a JsonArray is read-only; the objects are
        // copied in, sorted, and copied into a fresh builder.
        JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
        List<JsonObject> jsonValues = new ArrayList<JsonObject>();
        for (int i = 0; i < jsonArray.size(); i++) {
          jsonValues.add(jsonArray.getJsonObject(i));
        }
        // The key is read once into a local, so the comparator uses one value for the whole sort.
        final String KEY_NAME = ModelService.sortKey;
        Collections.sort(jsonValues, new Comparator<JsonObject>() {
          // Compares the string value under "@attributes" and KEY_NAME with String.compareTo,
          // which is case-sensitive and by character code: "Zeta" sorts before "alpha", and "10"
          // before "9". If an item lacks "@attributes" or the key, or the value is not a JSON
          // string, the lookup throws; the catch rethrows it, the sort stops, and the outer catch
          // reports the whole fetch as failed.
          public int compare(JsonObject a, JsonObject b) {
            String valA = new String();
            String valB = new String();

            try {
              valA = a.getJsonObject("@attributes").getString(KEY_NAME);
              valB = b.getJsonObject("@attributes").getString(KEY_NAME);
            } 
            catch (Exception e) {
              throw e;
            }

            int res = valA.compareTo(valB);
            return res;

          }
        });
        // Copies back in sorted order; Collections.sort is stable, so items with equal keys keep
        // their built order.
        for (int i = 0; i < jsonArray.size(); i++) {
          jsonArrayBuilder.add(jsonValues.get(i));
        }


        itemInfoObjectIB.add("member", jsonArrayBuilder.build()); 
      }

      // Response shape is {"attributesInfo": ..., "items": {"member": [...]}}; unlike
      // getRequirements and getDocuments there is no totalItems count.
      modelInfoObject.add("attributesInfo", XPortfolioUtils.getAttributeInfo(context));
      modelInfoObject.add("items", itemInfoObjectIB.build());

      return modelInfoObject;
    }catch(Exception e){
      e.printStackTrace();
      throw new Exception("Model Versions fetch failed. "+e.getMessage());
    }

  }

  /* Create PLM Model */
  public String createModel(matrix.db.Context context, Map<String,String> modelInfo) throws Exception{
    // Creates a root product of the given type (default "Products") with policy_Product naming and
    // returns its physical id. The keys type, name, revision, description and title are removed
    // from the caller's modelInfo, so after the call that map holds only the extra attributes,
    // which updateModelVersion then applies. Failures are printed and rethrown with "Create Model
    // Version Failed." in front of the original message.
    String policyProduct = "";
    String parentType = "";
    try{
      String type = "";
      type = modelInfo.get("type");
      if(type == null || type.isEmpty()){
        type = "Products";
      }
      // type is removed even when it was given, so it never reaches Product.setDetails in
      // updateModelVersion.
      modelInfo.remove("type");
      policyProduct = "policy_Product";
      parentType = "Product";
      String name = "";
      name = modelInfo.remove("name");
      String revision = "";
      revision = modelInfo.remove("revision");
      // A revision of only whitespace becomes null, so "  " and a missing key reach
      // createRevisionableProduct the same way.
      if(revision != null)
        if(revision.trim().isEmpty())
          revision = null;
      String description = "";
      description = modelInfo.remove("description");
      String safeDirectory = "";
      String title = "";
      title = modelInfo.remove("title");
      // Title falls back to the given name; when the name is also missing, title is still null
      // here and is filled after auto-naming below.
      if(title==null || title.isEmpty()){
        title = name;
      }

      Product product = new Product();


      if(name != null && !"".equalsIgnoreCase(name) && !"null".equalsIgnoreCase(name)) {
        // Do nothing
      } else {
        String sSymbolicType = FrameworkUtil.getAliasForAdmin(context, DomainConstants.SELECT_TYPE, type, true);
        name = FrameworkUtil.autoName(context,
            sSymbolicType, "", policyProduct, "", "", true, false);
        if(title==null || title.isEmpty()){
          title = name; 
        }

      }

      // parentType "Product" and an empty safeDirectory are passed as fixed values; the returned
      // objectId is the business id, not the physical id.
      String objectId =  product.createRevisionableProduct(context, type, name, revision, parentType, safeDirectory, title);



      //set the description
      if(description!=null && !description.isEmpty()){
        // Description is applied only when non-empty, so an empty or absent description leaves the
        // new object's description as created.
        product.setDescription(context, description);
      }
      //set the marketing name

      String ouput = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", new String[]{
          objectId,
          "physicalid",
          "attribute[Marketing Name]",
          ","
      });

      // The print returns physical id and Marketing Name joined by the dump separator ",", e.g.
      // "P1,Bike", which the split turns into "P1" and "Bike"; the values go in as $1 to $4
      // arguments rather than being pasted into the command text.
      String physicalId = ouput.split(",")[0];
      String marktingName = ouput.split(",")[1];
      // The new object's Marketing Name is copied onto its model object, found through
      // product.getModelId, so the model and its first version share one display name.
      DomainObject rootProduct = new DomainObject(product.getModelId(context));
      rootProduct.setAttributeValue(context, "Marketing Name", marktingName);

      String rootObjectCurrent =rootProduct.getInfo(context, DomainConstants.SELECT_CURRENT);
      // The model is promoted to Marketing only from Preliminary, compared ignoring case; a model
      // in any other state keeps that state.
      if(rootObjectCurrent.equalsIgnoreCase("Preliminary"))
        rootProduct.setState(context, "Marketing");

      // Whatever keys remain in modelInfo become attribute updates on the new object; because name
      // and description were removed above, updateModelVersion neither renames it nor sets its
      // description again.
      this.updateModelVersion(context, objectId, modelInfo);

      return physicalId;
    }catch(Exception e){
      e.printStackTrace();
      throw new Exception("Create Model Version Failed. "+e.getMessage());
    }
  }


  /* Create Model Version */
  public String createModelVersion(matrix.db.Context context, String rootProductId,String relName, Map<String,String> modelInfo,Map modelMap,String marketingName) throws Exception{

    // Creates a derived product under rootProductId through createProductDerivation and returns
    // its physical id. Like createModel it removes name, revision and description from the
    // caller's modelInfo and passes the rest to updateModelVersion; relName is handed to the
    // derivation as its column name. Failures are printed and rethrown with "Create Model Version
    // Failed." in front.
    try{

      String type = "";
      String policy = "";
      policy = "Product";
      String name = "";
      name = modelInfo.remove("name");
      String revision = "";
      revision = modelInfo.remove("revision");
      // A missing, empty or "null" revision is replaced by the next sequence value of the root
      // object, so versions get successive revisions without the caller choosing them.
      if(revision == null || "".equalsIgnoreCase(revision) || "null".equalsIgnoreCase(revision)){
        BusinessObject modelObject = new BusinessObject(rootProductId);
        revision = modelObject.getNextSequence(context);
      }
      String description = "";
      description = modelInfo.remove("description");
      // These locals are the placement arguments createProductDerivation takes: an empty
      // column-name map, relName, rootProductId as location header, "Level0" as view element, and
      // the current user as owner.
      HashMap finalColNames = new HashMap();
      String strFinalColName = relName;
      String strFinalstrLocationHeader = rootProductId;
      String strFinalSelectedViewElement = "Level0";
      String strOwner = context.getUser();
      String autoNameType = "Products";
      if(name != null && !"".equalsIgnoreCase(name) && !"null".equalsIgnoreCase(name)) {
        // Do nothing
      } else {
        String sSymbolicType = FrameworkUtil.getAliasForAdmin(context, DomainConstants.SELECT_TYPE, autoNameType, true);
        name = FrameworkUtil.autoName(context,
            sSymbolicType, "", "policy_Product", "", "", true, false);
      }

      Product product = new Product(rootProductId);
      String productForRevisionId = product.createProductDerivation(context, autoNameType, name, revision, policy, strOwner, description, finalColNames, strFinalColName, strFinalstrLocationHeader, strFinalSelectedViewElement);

      // The print selects physicalid and name with a comma separator, and only the first field,
      // the physical id, is used.
      String ouput = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", new String[]{
          productForRevisionId,
          "physicalid",
          DomainConstants.SELECT_NAME,
          ","
      });

      String productForRevisionPId = ouput.split(",")[0];

      // The marketingName argument is written through the Product instance built from
      // rootProductId.
      product.setAttributeValue(context, "Marketing Name", marketingName);

      // updateModelVersion receives the physical id here, whereas createModel passes a business
      // id; both go straight into the Product constructor.
      this.updateModelVersion(context, productForRevisionPId, modelInfo);

      return productForRevisionPId;
    }catch(Exception e){
      e.printStackTrace();
      throw new Exception("Create Model Version Failed. "+e.getMessage());
    }
  }

  /* Update Model Version */
  public void updateModelVersion(matrix.db.Context context, String modelId, Map modelInfo) throws Exception{
    // Applies modelInfo to one product. Description and name are taken out of the map, so the
    // caller's map loses them, and the rest goes to Product.setDetails. Then the description is
    // set and the object renamed, each only when its value is non-empty. Failures are rethrown as
    // "Model Version Update Failed." plus the original message.
    try{
      String description = "";
      if(modelInfo.containsKey("description")){
        description = (String)modelInfo.get("description");
        modelInfo.remove("description");
      }
      // The "name" entry is the new object name, applied through Product.setName after the other
      // details.
      String fileNames = "";
      if(modelInfo.containsKey("name")){
        fileNames = (String)modelInfo.get("name");
        modelInfo.remove("name");
      }
      Product product = new Product(modelId);
      product.setDetails(context, modelInfo);
      if(!description.isEmpty()){
        product.setDescription(context, description);
      }
      if(!fileNames.isEmpty()){
        product.setName(context, fileNames);
      }
    }catch(Exception e){
      e.printStackTrace();
      throw new Exception("Model Version Update Failed. "+e.getMessage());
    }
  }

  /* Delete Model Versions */
  public void deleteModelVersions(matrix.db.Context context, StringList deleteIds) throws Exception{
    // Deletes each id in turn. An object with an incoming Main Derived connection is removed
    // through its parent's deleteChild with that relationship; failing that, an incoming Derived
    // connection is used the same way; an object with neither is deleted directly. No transaction
    // is opened here, so if one id fails, the ids handled before it stay deleted and the rest are
    // not processed.
    try{
      String[] deleteObjects = new String[deleteIds.size()]; 
      deleteIds.toArray(deleteObjects);
      StringList objectSelects = new StringList();
      // Connection and parent ids are selected for both relationship kinds; the symbolic names
      // relationship_MainDerived and relationship_Derived are resolved to schema names through
      // PropertyUtil on each use.
      objectSelects.addElement("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainDerived")+"].id");
      objectSelects.addElement("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainDerived")+"].from.id");
      objectSelects.addElement("to["+PropertyUtil.getSchemaProperty(context,"relationship_Derived")+"].id");
      objectSelects.addElement("to["+PropertyUtil.getSchemaProperty(context,"relationship_Derived")+"].from.id");
      MapList deleteInfo = DomainObject.getInfo(context, deleteObjects, objectSelects);
      // deleteInfo is read by the same index as deleteObjects, relying on DomainObject.getInfo
      // returning one map per id in input order.
      for(int i=0;i<deleteObjects.length;i++){
        Map deleteMap = (Map)deleteInfo.get(i);
        String relationship = "";
        String fromId = "";
        // Main Derived is checked first, so an object holding both connections is removed as a
        // Main Derived child.
        if(null != deleteMap.get("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainDerived")+"].id")){
          relationship = PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
          fromId = (String)deleteMap.get("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainDerived")+"].from.id");
        }
        else if(null != deleteMap.get("to["+PropertyUtil.getSchemaProperty(context,"relationship_Derived")+"].id")){
          relationship = PropertyUtil.getSchemaProperty(context,"relationship_Derived");
          fromId = (String)deleteMap.get("to["+PropertyUtil.getSchemaProperty(context,"relationship_Derived")+"].from.id");
        }
        if(!relationship.isEmpty()){
          // This Product class comes from a different package than the imported one and is built
          // on the parent id fromId, so the child is removed through its parent's structure.
          com.lanvebex.enovia.productline.modeler.Product product = new com.lanvebex.enovia.productline.modeler.Product(fromId);
          product.deleteChild(context, deleteObjects[i], relationship);
        }else{
          // With no parent connection, the imported Product.delete is called for this single id.
          Product p = new Product();
          p.delete(context, new String[]{deleteObjects[i]});
        }
      }
    }catch(Exception e){
      e.printStackTrace();
      throw new Exception("Model Version Delete Failed. "+e.getMessage());
    }
  }

  /* Get References From Model */
  public JsonObjectBuilder getReferencesFromModel(Context context, String Id) throws Exception{

    // Finds the physical products behind a model version. It reads the version's parent model id,
    // queries VPMCfgContext objects whose first semantic path element is that model, and returns
    // those whose V_Owner source is a VPMReference as {"member": [{itemId, itemName}, ...]}. An
    // empty query result throws, so the caller gets "get PhysicalProduct from Model Failed. No
    // PhysicalProduct for this Model version".
    try{

      JsonObjectBuilder modelToReferenceJSONObject = Json.createObjectBuilder();

      DomainObject modelObject = DomainObject.newInstance(context,Id);
      StringList dataSelects = new StringList();
      dataSelects.add("relationship[Products].from.physicalid");


      Map data  = modelObject.getInfo(context, dataSelects);
      String ModelId = (String)data.get("relationship[Main Product].from.physicalid");
      // When the Main Product key yields null, the Products source physical id is used instead.
      if(ModelId==null)
        ModelId = (String)data.get("relationship[Products].from.physicalid");
      StringList selectList = new StringList("relationship[VPLMrel/PLMConnection/V_Owner].from.physicalid");
      selectList.add("relationship[VPLMrel/PLMConnection/V_Owner].from.attribute[PLMEntity.V_Name]");
      selectList.add("relationship[VPLMrel/PLMConnection/V_Owner].from.type");
      // Name, revision, owner and vault patterns are all "*"; only the where clause with the model
      // id appended narrows the search, and false turns off type expansion.
      MapList mlReturn = DomainObject.findObjects(
          context,
          "VPMCfgContext",//businessObject type pattern
          "*",//businessObject name pattern
          "*",//businessObject revision pattern
          "*",//businessObject owner pattern
          "*",//businessObject vault pattern
          "paths[SemanticRelation].path[0].element[0].physicalid == " + ModelId,//where expression
          false,//expand type
          selectList); 

      JsonArrayBuilder responseAB = Json.createArrayBuilder();

      if(mlReturn!=null && !mlReturn.isEmpty()){

        Map dataMap;
        for( Iterator itr = mlReturn.iterator(); itr.hasNext(); ) {
          dataMap = ( Map ) itr.next();
          // Entries are kept only when the V_Owner source type is exactly "VPMReference"; if the
          // query finds contexts but none qualifies, the result is an empty member array rather
          // than the exception below.
          if(dataMap != null && !dataMap.isEmpty() && (((String)dataMap.get("relationship[VPLMrel/PLMConnection/V_Owner].from.type")).equals("VPMReference"))){

            JsonObjectBuilder productInfo = Json.createObjectBuilder();
            productInfo.add("itemId", (String)dataMap.get("relationship[VPLMrel/PLMConnection/V_Owner].from.physicalid"));
            productInfo.add("itemName", (String)dataMap.get("relationship[VPLMrel/PLMConnection/V_Owner].from.attribute[PLMEntity.V_Name]"));
            responseAB.add(productInfo);
          }
        }

      }
      else{
        throw new Exception("No PhysicalProduct for this Model version");
      }

      modelToReferenceJSONObject.add("member", responseAB);

      return modelToReferenceJSONObject;
    }catch(Exception e){
      e.printStackTrace();
      throw new Exception("get PhysicalProduct from Model Failed. "+e.getMessage());
    }
  }

  /* Get requirements related to product model */
  public JsonObjectBuilder getRequirements(matrix.db.Context context,String Id) throws Exception {

    // Lists the requirements of product Id as {attributesInfo, items: {totalItems, member}}. A
    // requirement's image comes from its image holder, resolved in one batch, or is the default
    // large Requirement image when it has no holder. Errors are rethrown as "Requirements could
    // not be fetched." plus the original message.
    MapList mlReqTree = new MapList() ;
    MapList mlReport = new MapList() ;
    JsonObjectBuilder productModelObject = Json.createObjectBuilder();
    JsonArrayBuilder responseAB =Json.createArrayBuilder();
    // getProductRequirements reads the id field, so it must be set before that call.
    this.id = Id;
    StringList mlSelect = new StringList() ;
    StringList selects = new StringList();
    // The where clause is empty and selects is an empty list, which makes getProductRequirements
    // fall back to getBasicRelSelects.
    String sWhereExp="";
    final String SELECT_CREATOR_NAME="attribute["+DomainConstants.ATTRIBUTE_ORIGINATOR+"]";
    final String SELECT_REQ_TITLE = "attribute["+DomainConstants.ATTRIBUTE_TITLE+"]";
    final String SELECT_PRODUCT_IMAGE_HOLDER_ID = "relationship[Image Holder].from.id";
    final String SELECT_PRODUCT_IMAGE_HOLDER_URL = "relationship[Image Holder].from.format[mxLarge Image].file.name";
    mlSelect.add(SELECT_CREATOR_NAME);
    mlSelect.add(SELECT_REQ_TITLE);
    mlSelect.add("physicalid");
    mlSelect.add(DomainConstants.SELECT_NAME);
    mlSelect.add(DomainConstants.SELECT_DESCRIPTION);
    mlSelect.add(DomainConstants.SELECT_REVISION);
    mlSelect.add(DomainConstants.SELECT_CURRENT);
    mlSelect.add(DomainConstants.SELECT_ORIGINATED);
    mlSelect.addElement(SELECT_PRODUCT_IMAGE_HOLDER_ID);
    mlSelect.addElement(SELECT_PRODUCT_IMAGE_HOLDER_URL);
    List<String> imageIds = new ArrayList<String>();
    List<String> imageURLs = new ArrayList<String>();
    //Requirements that have an image holder
    List<Requirement> reqWithImageList = new ArrayList<Requirement>();



    try {
      mlReqTree = getProductRequirements(context,mlSelect,selects, sWhereExp);	 
      mlReport.addAll(mlReqTree); 

      for(Iterator iter=mlReport.iterator();iter.hasNext();){
        Map reqMap = (Map)iter.next();
        Requirement req = new Requirement();
        req.setId((String)reqMap.get("physicalid"));
        req.setName((String)reqMap.get(DomainConstants.SELECT_NAME));
        req.setTitle((String)reqMap.get(SELECT_REQ_TITLE));
        req.setDescription((String)reqMap.get(DomainConstants.SELECT_DESCRIPTION));
        req.setVersion((String)reqMap.get(DomainConstants.SELECT_REVISION));
        req.setCreatorName((String)reqMap.get(SELECT_CREATOR_NAME));
        req.setMaturity((String)reqMap.get(DomainConstants.SELECT_CURRENT));
        req.setCreationDate(eMatrixDateFormat.getJavaDate((String)reqMap.get(DomainConstants.SELECT_ORIGINATED)));
        String imageHoldersPhysicalID = (String)reqMap.get(SELECT_PRODUCT_IMAGE_HOLDER_ID);
        String imageHoldersURL = (String)reqMap.get(SELECT_PRODUCT_IMAGE_HOLDER_URL);
        if(imageHoldersPhysicalID != null){
          reqMap.put("imageId",imageHoldersPhysicalID);
        }
        if(imageHoldersURL != null){
          reqMap.put("fileName",imageHoldersURL);
        }
        // A requirement is deferred for URL resolution only when it has an image holder id. When
        // the holder has no URL, a null entry keeps imageURLs in line with imageIds by index.
        if(imageHoldersPhysicalID != null){
          imageIds.add(imageHoldersPhysicalID);
          if(imageHoldersURL != null){
            imageURLs.add(imageHoldersURL);
          }
          else{
            imageURLs.add(null);
          }
          reqWithImageList.add(req);

        }
        else{
          // Without an image holder the default image is set and the entry is written now, so
          // these requirements come before those with images in member.
          req.setImage(XPortfolioUtils.getDefaultImageForType(context, "Requirement", "LARGE"));
          req.build(responseAB);
        }

      }

      // Resolves the queued images in one call; entry i of the result belongs to reqWithImageList
      // entry i, and a null result entry becomes an empty image.
      String[] imageURlArr = XPortfolioUtils.getImageUrls(context, imageIds, imageURLs);

      for (int i=0;i<reqWithImageList.size();i++) {
        Requirement reqWithImage = reqWithImageList.get(i);
        if(imageURlArr[i] != null){
          reqWithImage.setImage(imageURlArr[i]);
        }
        else{
          reqWithImage.setImage("");
        }
        reqWithImage.build(responseAB);
      }
      JsonObjectBuilder reqInfoObjectIB = Json.createObjectBuilder();

      JsonArray jsonArray = responseAB.build();
      // totalItems counts every requirement written, with or without an image, e.g. three with
      // holders and two without give 5.
      reqInfoObjectIB.add("totalItems", jsonArray.size());
      reqInfoObjectIB.add("member", jsonArray);
      productModelObject.add("attributesInfo", XPortfolioUtils.getAttributeInfo(context));
      productModelObject.add("items", reqInfoObjectIB.build()); 

    } catch(Exception e) {
      e.printStackTrace();
      throw new Exception("Requirements could not be fetched. "+e.getMessage());
    }
    return productModelObject;    
  }

  /**
   * Expands one level from the object in the id field along the schema's ProductRequirement
   * relationship to Requirement objects, following connections outward (getTo false, getFrom
   * true). Null or empty select lists are replaced by the inherited basic selects. Any error is
   * rethrown as "Product Requirements could not be fetched." plus the message, and getRequirements
   * then adds its own prefix on top.
   */
  public MapList getProductRequirements(matrix.db.Context context, StringList objselects, StringList relselects, String sWhereExpression) throws Exception {
    MapList objectList = new MapList();
    try { 
      if (objselects==null || objselects.size()<1) 
        objselects = getBasicObjectSelects(context);
      if (relselects==null || relselects.size()<1) 
        relselects = getBasicRelSelects(context);
      String relPattern = PropertyUtil.getSchemaProperty(context,"relationship_ProductRequirement");
      String objectPattern = PropertyUtil.getSchemaProperty(context, "type_Requirement");
      DomainObject prodObj = DomainObject.newInstance(context,id);            
      objectList = prodObj.getRelatedObjects(context, relPattern,objectPattern,objselects, relselects, false,true, (short)1, sWhereExpression, null, 0);
    } catch (Exception e) {
      e.printStackTrace();
      throw new Exception("Product Requirements could not be fetched. "+e.getMessage());
    }
    return objectList;
  }

  /* Get Documents related to product model */
  public JsonObjectBuilder getDocuments(matrix.db.Context context,String Id,String docType) throws Exception {

    // Lists documents of product Id. docType picks the connections: "0" for Product Specification,
    // "1" for Reference Document, "2" for both; any other value throws and surfaces as "Documents
    // could not be fetched. docType not valid". The result has the same shape as in
    // getRequirements but carries no images.
    MapList mlReqTree = new MapList();
    JsonArrayBuilder responseAB =Json.createArrayBuilder();
    this.id = Id;
    StringList mlSelect = new StringList() ;
    StringList selects = new StringList();
    String sWhereExp="";
    final String SELECT_CREATOR_NAME="attribute["+DomainConstants.ATTRIBUTE_ORIGINATOR+"]";
    final String SELECT_REQ_TITLE = "attribute["+DomainConstants.ATTRIBUTE_TITLE+"]";
    mlSelect.add(SELECT_CREATOR_NAME);
    mlSelect.add(SELECT_REQ_TITLE);
    mlSelect.add("physicalid");
    mlSelect.add(DomainConstants.SELECT_NAME);
    mlSelect.add(DomainConstants.SELECT_DESCRIPTION);
    mlSelect.add(DomainConstants.SELECT_REVISION);
    mlSelect.add(DomainConstants.SELECT_CURRENT);
    mlSelect.add(DomainConstants.SELECT_ORIGINATED);
    try { 
      StringBuilder types = new StringBuilder();
      if(docType.equals("0")){
        types.append("Product Specification");
      }else if(docType.equals("1")){
        types.append("Reference Document");
      }else if(docType.equals("2")){
        types.append("Product Specification");
        types.append(",");
        types.append("Reference Document");
      }else{
        throw new Exception("docType not valid");
      }

      StringBuilder relPattern = new StringBuilder();
      relPattern.append("DOCUMENTS");      

      DomainObject prodObj = new DomainObject(Id);
      // Whatever the variable names say, getRelatedObjects takes the relationship pattern first
      // and the type pattern second, so the docType values select relationships and "DOCUMENTS" is
      // the object type pattern.
      mlReqTree = prodObj.getRelatedObjects(context, types.toString(),relPattern.toString(),mlSelect, selects, false,true, (short)1, sWhereExp, null, 0);

      for(Iterator iter=mlReqTree.iterator();iter.hasNext();){
        Map docMap = (Map)iter.next();
        Document doc = new Document();
        doc.setId((String)docMap.get("physicalid"));
        doc.setName((String)docMap.get(DomainConstants.SELECT_NAME));
        doc.setTitle((String)docMap.get(SELECT_REQ_TITLE));
        doc.setDescription((String)docMap.get(DomainConstants.SELECT_DESCRIPTION));
        doc.setVersion((String)docMap.get(DomainConstants.SELECT_REVISION));
        doc.setType((String)docMap.get(DomainConstants.SELECT_TYPE));
        doc.setCreatorName((String)docMap.get(SELECT_CREATOR_NAME));
        doc.setMaturity((String)docMap.get(DomainConstants.SELECT_CURRENT));
        doc.setCreationDate(eMatrixDateFormat.getJavaDate((String)docMap.get(DomainConstants.SELECT_ORIGINATED)));
        doc.build(responseAB);
      }

      JsonObjectBuilder attributeInfoIB = Json.createObjectBuilder();
      JsonObjectBuilder reqInfoObjectIB = Json.createObjectBuilder();

      JsonArray jsonArray = responseAB.build();
      reqInfoObjectIB.add("totalItems", jsonArray.size());
      reqInfoObjectIB.add("member", jsonArray);
      attributeInfoIB.add("attributesInfo", XPortfolioUtils.getAttributeInfo(context));
      attributeInfoIB.add("items", reqInfoObjectIB.build());

      return attributeInfoIB;
    } catch(Exception e) {
      e.printStackTrace();
      throw new Exception("Documents could not be fetched. "+e.getMessage());
    }
  }

  /**
   * Detaches documents from finalLevelId: rowIds holds document physical ids, and for each one
   * found among the object's Product Specification or Reference Document connections, that
   * connection is disconnected while the document itself remains. An empty rowIds returns at once,
   * the returned builder is always empty, and errors are rethrown as "Documents could not be
   * removed." plus the message.
   */
  public JsonObjectBuilder removeDocuments(matrix.db.Context context, String finalLevelId, JsonArray rowIds) throws Exception {
    JsonObjectBuilder attributeInfoIB = Json.createObjectBuilder();
    if(rowIds.size() == 0){
      return attributeInfoIB;
    }
    StringList disconnectIds = new StringList();

    for(int ind = 0; ind < rowIds.size(); ind++){
      disconnectIds.add(rowIds.getString(ind));
    }
    MapList mlReqTree = new MapList();
    StringList mlSelect = new StringList() ;
    StringList selects = new StringList();
    String sWhereExp="";
    mlSelect.add("physicalid");
    mlSelect.add(DomainConstants.SELECT_NAME);
    // physicalid[connection] selects the physical id of each connection, which is what
    // DomainRelationship.disconnect receives.
    selects.add("physicalid[connection]");

    try { 
      StringBuilder types = new StringBuilder();
      types.append("Product Specification");
      types.append(",");
      types.append("Reference Document");

      StringBuilder relPattern = new StringBuilder();
      relPattern.append("DOCUMENTS");      

      DomainObject prodObj = new DomainObject(finalLevelId);
      mlReqTree = prodObj.getRelatedObjects(context, types.toString(),relPattern.toString(),mlSelect, selects, false,true, (short)1, sWhereExp, null, 0);

      StringList rowIdsToSendList = new StringList();
      String idConnectionDoc;
      for(int i = 0; i < mlReqTree.size(); i++){
        Map tempMap = (Map)mlReqTree.get(i);
        idConnectionDoc = (String)tempMap.get("physicalid");
        // Each requested id is removed from disconnectIds once matched, so a document linked twice
        // loses only its first link unless its id was requested twice; ids not found are ignored.
        // Example: rowIds [A, B] with connections A(c1), C(c2), B(c3) sends [c1, c3], and the loop
        // stops after B.
        if(disconnectIds.contains(idConnectionDoc)){
          String rowId = (String)tempMap.get("physicalid[connection]");
          rowIdsToSendList.add(rowId);
          disconnectIds.remove(idConnectionDoc);
        }
        if(disconnectIds.size() == 0){
          break;
        }
      }
      String[] rowIdsToSend = new String[rowIdsToSendList.size()];
      rowIdsToSendList.toArray(rowIdsToSend);
      // All matched connections are disconnected in one call.
      DomainRelationship.disconnect(context, rowIdsToSend);
    }catch(Exception e) {
      e.printStackTrace();
      throw new Exception("Documents could not be removed. "+e.getMessage());
    }
    return attributeInfoIB;
  }


  /**
   * Deletes the document objects whose ids are in rowIds through
   * GovernanceModelerCommon.deleteObjects in a single call; the returned builder is always empty,
   * and errors are rethrown as "Documents could not be deleted." plus the message.
   */
  public JsonObjectBuilder deleteDocuments(matrix.db.Context context, JsonArray rowIds) throws Exception {
    JsonObjectBuilder attributeInfoIB = Json.createObjectBuilder();
    try{
      StringList deleteIds = new StringList();

      for(int ind = 0; ind < rowIds.size(); ind++){
        deleteIds.add(rowIds.getString(ind));
      }
      String[] rowIdsToSend = new String[deleteIds.size()];
      deleteIds.toArray(rowIdsToSend);
      GovernanceModelerCommon.deleteObjects(context, rowIdsToSend);
    }catch(Exception e) {
      e.printStackTrace();
      throw new Exception("Documents could not be deleted. "+e.getMessage());
    }
    return attributeInfoIB;
  }

  /**
   * Copies the documents of sourceId onto cloneId. Documents reached through any relationship
   * other than Reference Document are cloned and given the current user as Originator and the
   * title "<nameSuffix> <title>". Their active versions are copied, and each clone is connected to
   * cloneId by the same relationship. Afterwards the original documents are detached from cloneId,
   * so it keeps the copies instead of links to the sources; Reference Document links are neither
   * copied nor detached.
   */
  public void cloneDocuments(matrix.db.Context context,String sourceId, String cloneId, String nameSuffix) throws Exception {
    MapList mlReqTree = new MapList();
    MapList mlClone = new MapList();
    StringList mlSelect = new StringList() ;
    StringList selects = new StringList();
    final String SELECT_CREATOR_NAME = "attribute["+DomainConstants.ATTRIBUTE_ORIGINATOR+"]";
    final String SELECT_REQ_TITLE = "attribute["+DomainConstants.ATTRIBUTE_TITLE+"]";
    mlSelect.add(SELECT_CREATOR_NAME);
    mlSelect.add(SELECT_REQ_TITLE);
    mlSelect.add("physicalid");
    mlSelect.add(DomainConstants.SELECT_ID);
    mlSelect.add(DomainConstants.SELECT_NAME);
    selects.add("id[connection]");

    String sWhereExp = "";
    try{
      StringBuilder types = new StringBuilder();
      types.append("Product Specification");
      types.append(",");
      types.append("Reference Document");

      StringBuilder relPattern = new StringBuilder();
      relPattern.append("DOCUMENTS");     

      DomainObject prodObj = new DomainObject(sourceId);
      mlReqTree = prodObj.getRelatedObjects(context, types.toString(),relPattern.toString(),mlSelect, selects, false,true, (short)1, sWhereExp, null, 0);

      Iterator iter = mlReqTree.iterator();
      Map docMap;
      JsonArrayBuilder responseAB = Json.createArrayBuilder();
      while(iter.hasNext()){
        docMap = (Map)iter.next();
        String objectId = (String)docMap.get("physicalid");
        // "relationship" is the key getRelatedObjects uses for the name of the connecting
        // relationship.
        String relationship = (String)docMap.get("relationship");
        if(!relationship.equalsIgnoreCase("Reference Document")){
          DomainObject object = new DomainObject(objectId);
          // Example: suffix "Copy" and title "Spec" give "Copy Spec".
          String destName = nameSuffix + " " + (String)docMap.get(SELECT_REQ_TITLE);
          BusinessObject bo = object.cloneObject(context, null);

          Map attributeMap = new HashMap();
          attributeMap.put(DomainConstants.ATTRIBUTE_ORIGINATOR, context.getUser());
          attributeMap.put(DomainConstants.ATTRIBUTE_TITLE, destName);
          String destId = bo.getObjectId();
          DomainObject destObject = new DomainObject(destId);
          destObject.setAttributeValues(context, attributeMap);
          // The source's physical id is remembered so that removeDocuments can later detach the
          // source from cloneId.
          responseAB.add(objectId);
          // Versions are copied before the new document is connected; cloneVersions commits or
          // aborts its own transaction.
          this.cloneVersions(context, objectId, destId, nameSuffix);
          DomainObject cloneObject1 = new DomainObject(cloneId);
          DomainRelationship.connect(context, cloneObject1, relationship, destObject);
        }
      }
      JsonArray myArray = responseAB.build();
      // This runs after all copies are connected; removeDocuments matches by document physical id,
      // so the new copies, which have other ids, stay connected.
      this.removeDocuments(context, cloneId, myArray);
    }
    catch(Exception e){
      e.printStackTrace();
      throw new Exception("Failed to copy Docuemnts "+e.getMessage());
    }
  }


  /**
   * Copies each document version reached from sourceId over Active Version (one level, outward,
   * type DOCUMENTS) and attaches every copy to destinationId as both Active Version and Latest
   * Version. The whole loop runs in one update transaction that is committed after the last
   * version; on any error it is aborted and the error rethrown as a FrameworkException.
   */
  private void cloneVersions(matrix.db.Context context,String sourceId, String destinationId, String nameSuffix) throws FrameworkException {
    ContextUtil.startTransaction(context, true);
    final String SELECT_REQ_TITLE = "attribute["+DomainConstants.ATTRIBUTE_TITLE+"]";
    Map pathInfo = null;
    StringList objectSelects = new StringList(3);
    objectSelects.add(DomainConstants.SELECT_ID);
    objectSelects.add(DomainConstants.SELECT_NAME);
    objectSelects.add(SELECT_REQ_TITLE);

    try {
      DomainObject object = new DomainObject(sourceId);
      MapList versions = object.getRelatedObjects(context, "Active Version", "DOCUMENTS", objectSelects, null, false, true, (short) 1, null, null, 0);
      for (Iterator iter = versions.iterator(); iter.hasNext();) {
        Map singleVersion = (Map) iter.next();
        String docId = (String) singleVersion.get("id");
        // The copy is named "<nameSuffix> <version name>", e.g. "Copy" and "a.pdf" give "Copy
        // a.pdf".
        String destName = nameSuffix + " " + (String)singleVersion.get(DomainConstants.SELECT_NAME);
        // The object is cast to CommonDocument; if it is some other class, the ClassCastException
        // lands in the catch and the transaction is aborted.
        CommonDocument versionObj = (CommonDocument) DomainObject.newInstance(context, docId);

        CommonDocument dup = (CommonDocument) DomainObject.newInstance(context, versionObj.cloneObject(context, destName, null, null, true, false));
        Map attributeMap = new HashMap(3);  
        // Only Originator is reset to the current user; every other attribute stays as cloneObject
        // produced it.
        attributeMap.put(DomainConstants.ATTRIBUTE_ORIGINATOR, context.getUser());

        dup.setAttributeValues(context, attributeMap);
        dup.setRelatedObject(context, "Active Version", false, destinationId);
        dup.setRelatedObject(context, "Latest Version", false, destinationId);

      }
      ContextUtil.commitTransaction(context);
    } catch (Exception ex) {
      ex.printStackTrace();
      ContextUtil.abortTransaction(context);
      throw new FrameworkException(ex);
    }

  }

  /* Clone Model Version */
  public String cloneModelVersion(matrix.db.Context context,String marktingName,String Id,boolean cloneParameters,boolean cloneRules, boolean cloneConfigurations,boolean cloneDocuments,String nameSuffix) throws Exception{

    String pid = "";
    String name = "";
    String autoNameType = "Products";
    String description = "";
    String strLogin = "";

    try{

      Product product = new Product();
      DomainObject currDomainObj = new DomainObject(Id);
      StringList objSelList = new StringList();
      objSelList.add(DomainConstants.SELECT_NAME);
      objSelList.add("attribute[Marketing Name]");
      objSelList.add("relationship[Main Product].from.physicalid");
      objSelList.add("physicalid");
      objSelList.add("relationship[Main Product].from.name");
      currDomainObj.getInfo(context, objSelList);
      String name5 = FrameworkUtil.autoName(context,
          FrameworkUtil.getAliasForAdmin(context, DomainConstants.SELECT_TYPE, autoNameType, true), "", "policy_Product", "", "", true, false);

      String finalmarktingName = marktingName;
      // A null, empty or literal "null" marketing name falls back to the generated name name5.
      if(marktingName != null && !"".equalsIgnoreCase(marktingName) && !"null".equalsIgnoreCase(marktingName)) {
        // Do nothing
      } else {
        finalmarktingName = name5;
      }
      // cloneProduct returns a business id; the clone's physical id and the physical id of its
      // Main Product source, the model, are read from it below.
      String newproductId = product.cloneProduct(context,Id,name5,"",null);		
      DomainObject cloneDomainObj = new DomainObject(newproductId);
      cloneDomainObj.setAttributeValue(context, "Marketing Name", finalmarktingName);
      Map newCloneData2 = cloneDomainObj.getInfo(context, objSelList);
      String productID = (String) newCloneData2.get("physicalid");
      String modelId = (String) newCloneData2.get("relationship[Main Product].from.physicalid");
      DomainObject cloneDomainObjModel = new DomainObject(modelId);
      cloneDomainObjModel.setAttributeValue(context, "Marketing Name", finalmarktingName);

      // Parameters of the source, filtered by its product filter binary, are instantiated on the
      // clone, skipping any whose state is Obsolete (ignoring case). An error there is printed and
      // ignored, so the clone carries on without them.
      if(cloneParameters){
        StringList objectSelects = new StringList();
        StringList relationshipSelects = new StringList();
        Short recurseToLevel = 0;
        String busWhere = null;
        objectSelects.add("physicalid");
        objectSelects.add(DomainConstants.SELECT_CURRENT);
        String filterBinary = "";
        // The filter binary is fetched only for a non-empty Id; otherwise an empty filter is
        // passed.
        filterBinary = Id != null && !Id.isEmpty() ? XPortfolioUtils.getProductFilterBinary(context, Id) : "";			
        MapList mlParatmeters = getParameterStructure(context, objectSelects, relationshipSelects, busWhere, null, filterBinary, recurseToLevel, Id);
        StringList strListParameter = new StringList();
        if(mlParatmeters!=null && mlParatmeters.size()>0)
        {
          for(int z=0;z<mlParatmeters.size();z++)
          {
            Map paraMap = (Map)mlParatmeters.get(z);
            if(!((String)paraMap.get("current")).equalsIgnoreCase("Obsolete"))
            {
              strListParameter.add((String)paraMap.get("physicalid"));
            }
          }
          try {
            XVariabilityCommon xvariability = new XVariabilityCommon();
            xvariability.createParameterInstances(context, productID, strListParameter);
          } catch(Exception ex){
            System.out.println(ex.getMessage());
          }
        }
      }

      // Without parameters, the clone's variant structure and variability group structure are
      // read, and every option id under each entry's "Options" list is collected. Variant values
      // and variability options are then removed in one call each, only when the matching
      // structure is non-empty.
      if(!cloneParameters){
        StringList objectSelects = new StringList();
        objectSelects.add("name");
        objectSelects.add("id");
        StringList relationshipSelects = new StringList();
        relationshipSelects.add("name");
        short level = 0;

        /* Remove variant values and variability options from the clone */
        String busWhere = null;

        com.lanvebex.enovia.configuration.modeler.Product xProduct = new com.lanvebex.enovia.configuration.modeler.Product(productID);
        String filterBinary = "";
        filterBinary = productID != null && !productID.isEmpty() ? XPortfolioUtils.getProductFilterBinary(context, productID) : "";

        MapList mlParamsStructure = xProduct.getVariantStructure(context, objectSelects, relationshipSelects, busWhere, null,filterBinary, level, true);
        MapList mlParamsStructure2 = xProduct.getVariabilityGroupStructure(context, objectSelects, relationshipSelects, busWhere, null,filterBinary, level, true);
        StringList strListParam = new StringList();
        if(mlParamsStructure!=null && mlParamsStructure.size()>0)
        {
          for(int i=0;i<mlParamsStructure.size();i++)
          {
            Map paramMap = (Map)mlParamsStructure.get(i);
            MapList mlVariantOption = (MapList)paramMap.get("Options");
            for(int j=0;j<mlVariantOption.size();j++){
              Map optionMap = (Map)mlVariantOption.get(j);
              strListParam.add((String)optionMap.get("id"));
            }
          }
          String[] strArrayVariantVals = new String[strListParam.size()];
          strListParam.toArray(strArrayVariantVals);
          xProduct.removeVariantValues(context, strArrayVariantVals);
        }
        // The id list is reset so variability options are not mixed with the variant values
        // already removed.
        strListParam = new StringList();
        if(mlParamsStructure2!=null && mlParamsStructure2.size()>0)
        {
          for(int i=0;i<mlParamsStructure2.size();i++)
          {
            Map paramMap = (Map)mlParamsStructure2.get(i);
            MapList mlVariantOption = (MapList)paramMap.get("Options");
            for(int j=0;j<mlVariantOption.size();j++){
              Map optionMap = (Map)mlVariantOption.get(j);
              strListParam.add((String)optionMap.get("id"));
            }
          }
          String[] strArrayVariantVals = new String[strListParam.size()];
          strListParam.toArray(strArrayVariantVals);
          xProduct.removeVariabilityOptions(context, strArrayVariantVals);
        }	
      }

      // Rules and configurations are copied from source Id to the clone's physical id with the
      // same name suffix.
      if(cloneRules){
        XRule xRule = new XRule();
        xRule.cloneCfgRule(context,Id,productID,nameSuffix);
      }

      if(cloneConfigurations){
        XConfiguration xConfiguration = new XConfiguration();
        xConfiguration.cloneProductConfiguration(context,Id,productID, nameSuffix);
      }
      if(cloneDocuments){
        this.cloneDocuments(context, Id, productID, nameSuffix);
      }
      // Without document copying, every document connection of the clone over Product
      // Specification or Reference Document is disconnected by its connection id, so the clone
      // starts with no linked documents.
      if (!cloneDocuments){
        MapList mlReqTree = new MapList();
        StringList mlSelect = new StringList() ;
        mlSelect.add("physicalid");
        StringList selects = new StringList();
        selects.add("id[connection]");

        String sWhereExp="";
        StringBuilder types = new StringBuilder();
        types.append("Product Specification");
        types.append(",");
        types.append("Reference Document");        

        StringBuilder relPattern = new StringBuilder();
        relPattern.append("DOCUMENTS");     

        DomainObject prodObj1 = new DomainObject(productID);
        mlReqTree = prodObj1.getRelatedObjects(context, types.toString(),relPattern.toString(),mlSelect, selects, false,true, (short)1, sWhereExp, null, 0);
        StringList slConnectionIds = new StringList() ;
        for(int i = 0; i < mlReqTree.size(); i++){
          Map docMap = (Map)mlReqTree.get(i);
          slConnectionIds.add((String) docMap.get("id[connection]"));
        }
        String[] connectionIds = new String[slConnectionIds.size()]; 
        slConnectionIds.toArray(connectionIds);
        DomainRelationship.disconnect(context,connectionIds);
      }
      return productID;
    }catch(Exception e){
      e.printStackTrace();
      throw new Exception("Failed to copy Model details. "+e.getMessage());
    }

  }

}
