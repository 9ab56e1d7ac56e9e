/*
 * Serves model and model-version requests against the business object database: it lists versions
 * as JSON with image URLs and optional sorting, creates, derives, updates, deletes and clones
 * versions, manages their related documents, and builds a composition of child versions under a
 * parent version. Each query names its values as select expressions such as
 * "to[...].from.physicalid", and the result maps are keyed by those same strings, so a key and its
 * select must stay character-identical. The attach, detach, replace and get composition methods
 * each open a transaction inside their own try block. On any exception they abort it and rethrow
 * ENOXException as is, wrapping other failures into an ENOXException with status 500.
 * cloneModelVersion drives the cloning helpers in this class and delegates rules and
 * configurations to sibling implementations.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.xapps.dspfl.V1.procedures.dspflModelVersion;
import com.lanvebex.enovia.xapps.dspfl.implementations.pojo.Document;
import com.lanvebex.enovia.xapps.dspfl.implementations.pojo.Model;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflModelVersion;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.federated_search.utils.StringUtils;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dspflModelVersionImpl implements IdspflModelVersion {

	/**
	 * Set by getDocuments to the object whose documents it lists, and read back in the same call;
	 * no other method in this class uses it.
	 */
	public String id;

	private static final XLogger _xLogger = XLoggerFactory.getXLogger("dspflModelVersionImpl");

	@Override
	public ENOXJsonObjectBuilder getModelVersions(Context context, boolean filterByOwner) throws Exception {
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		ENOXJsonArrayBuilder memberArrayBuilder = new ENOXJsonArrayBuilder();

		Product productBOP = new Product();

		// Defining all the Selects

		String productImageIDRelach = "relationship[" + DomainConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.id";
		// The file name select on the Primary Image's "mxLarge Image" format is paired with the
		// image id above; both are handed to the URL lookup together.
		String productImageFileRelach = "relationship[" + DomainConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.format[mxLarge Image].file.name";

		// Second source of an image, used only when there is no Primary Image: the object on the
		// from side of Image Holder and its Primary Image attribute value.
		String mbomHolderImageIDRelach = "relationship[Image Holder].from.id";
		String mbomHolderImagePrimaryAttribute = "relationship[Image Holder].from.attribute[Primary Image].value";

		// A product carrying neither of these two parent selects is skipped in the loop below, so
		// only versions that sit in a model family are returned.
		String derviedbomproducts = "to[Products].from.physicalid";
		String mainbomproducts = "to[Main Product].from.physicalid";

		String originator = "attribute[" + DomainConstants.ATTRIBUTE_ORIGINATOR + "]";
		String marketingName = "attribute[Marketing Name]";
		// Selecting a relationship name yields a "True"/"False" string, which is compared ignoring
		// case further down to set isRoot.
		String isRoot = "relationship[Main Product]";
		String[] actualArray = { "physicalid", "id", "name", "type", "description", "revision", "current", "originated",
				productImageIDRelach, productImageFileRelach, mbomHolderImageIDRelach,
				mbomHolderImagePrimaryAttribute, originator, marketingName, "owner", derviedbomproducts, mainbomproducts, isRoot,
				"attribute[Base Price]", "modified" };

		StringList productselect = new StringList(actualArray);

		MapList modelVersionList = new MapList();
		MapList allProducts = productBOP.getAllProducts(context, productselect, null);

		String userName = context.getUser();

		if (filterByOwner) {
			for (Iterator iterator = allProducts.iterator(); iterator.hasNext();) {
				Map pProductMap = (Map) iterator.next();
				String productOwner = (String) pProductMap.get("owner");
				if (productOwner.equalsIgnoreCase(userName)) {
					modelVersionList.add(pProductMap);
				}
			}
		} else {
			// Without the owner filter the same MapList returned by getAllProducts is used
			// directly.
			modelVersionList = allProducts;
		}

		// ids, formats and nonNullImagedTypeList are parallel: entry i of each belongs to the same
		// model, and getImageUrls returns its URLs at the same indexes. Adding to one list without
		// the others would attach images to the wrong models.
		ArrayList<String> ids = new ArrayList<>();
		ArrayList<String> formats = new ArrayList<>();
		ArrayList<Model> nonNullImagedTypeList = new ArrayList<Model>();

		for (Iterator iterator = modelVersionList.iterator(); iterator.hasNext();) {
			Map pproductMap = (Map) iterator.next();

			if (pproductMap.containsKey(derviedbomproducts) || pproductMap.containsKey(mainbomproducts)) {

				Model model = new Model();
				model.setId((String) pproductMap.get("physicalid"));

				model.setName((String) pproductMap.get("name"));

				model.setBasePrice((String) pproductMap.get("attribute[Base Price]"));
				model.setModifiedDate((String) pproductMap.get("modified"));
				String marketingNameString = (String) pproductMap.get(marketingName);
				model.setObjectDisplayName(marketingNameString);

				// A product whose trimmed type equals the schema Products type is labelled "Model
				// Version". Any other type keeps its own trimmed name.
				if (((String) pproductMap.get("type")).trim()
						.equals(PropertyUtil.getSchemaProperty(context, "type_Products"))) {
					model.setType("Model Version");
				} else {
					model.setType(((String) pproductMap.get("type")).trim());
				}

				model.setDescription((String) pproductMap.get("description"));
				model.setVersion((String) pproductMap.get("revision"));
				// When both parent relations are present, the Main Product parent wins as the
				// model id, and the Products parent is used only when Main Product is absent.
				if (null == pproductMap.get(mainbomproducts))
					model.setModelId((String) pproductMap.get(derviedbomproducts));
				else
					model.setModelId((String) pproductMap.get(mainbomproducts));

				if (((String) pproductMap.get(isRoot)).equalsIgnoreCase("True"))
					model.setIsRoot(true);
				else
					model.setIsRoot(false);
				model.setCreatorName((String) pproductMap.get(originator));

				// The owner's person object is read once per listed product to form a display name
				// from the First Name and Last Name attributes, so this costs one extra query per
				// model.
				DomainObject productPObj = PersonUtil.getPersonObject(context, (String) pproductMap.get("owner"));
				StringList selectStringList = new StringList();
				selectStringList.add(DomainConstants.SELECT_NAME);
				selectStringList.add("attribute[" + DomainConstants.ATTRIBUTE_FIRST_NAME + "]");
				selectStringList.add("attribute[" + DomainConstants.ATTRIBUTE_LAST_NAME + "]");

				Map pProductMap = productPObj.getInfo(context, selectStringList);
				String firstName = (String) pProductMap.get("attribute[" + DomainConstants.ATTRIBUTE_FIRST_NAME + "]");
				String lastName = (String) pProductMap.get("attribute[" + DomainConstants.ATTRIBUTE_LAST_NAME + "]");

				model.setOwnerName(firstName + " " + lastName);
				model.setMaturity((String) pproductMap.get("current"));
				// The database date string from "originated" is turned into a Java Date before it
				// goes into the JSON.
				model.setCreationDate(eMatrixDateFormat.getJavaDate((String) pproductMap.get("originated")));

				String imageid = (String) pproductMap.get(productImageIDRelach);
				String imageFormat = (String) pproductMap.get(productImageFileRelach);
				String imageFormattype = (String) pproductMap.get(mbomHolderImagePrimaryAttribute);
				String mImagealternate = (String) pproductMap.get(mbomHolderImageIDRelach);
				// Image choice order: Primary Image id first, then the Image Holder id with its
				// Primary Image attribute as format. Only when neither exists is the default image
				// set and the model built into the array at once.
				if (imageid != null) {
					ids.add(imageid);
					formats.add(imageFormat);
					nonNullImagedTypeList.add(model);
				} else if (mImagealternate != null) {
					ids.add(mImagealternate);
					formats.add(imageFormattype);
					nonNullImagedTypeList.add(model);
				} else {
					// The default is always the LARGE image for type "Products", whatever the
					// product's own type is.
					String d= dspflUtils.getDefaultImageForType(context,"Products","LARGE");
			
					model.setImage(d);
					model.build(memberArrayBuilder);
				}
			}
		}

		// All image URLs are fetched in one batched call. imageValues[i] belongs to
		// nonNullImagedTypeList.get(i) because the three lists were filled in step.
		String[] imageValues = dspflUtils.getImageUrls(context, ids, formats);
		for (int i = 0; i < nonNullImagedTypeList.size(); i++) {
			Model model = nonNullImagedTypeList.get(i);
			// A model whose URL came back null gets an empty image string, not the type default
			// used above.
			if (imageValues[i] != null) {
				model.setImage(imageValues[i]);
			} else {
				model.setImage("");
			}
			model.build(memberArrayBuilder);
		}

		ENOXJsonObjectBuilder objectbuilder = new ENOXJsonObjectBuilder();
		JsonArray jsonArray = ENOXMiscTools.getJsonArray(memberArrayBuilder);
		// The sort key is read from a static field of the procedure class, so it is shared by
		// every caller rather than passed in.
		String sortKey = dspflModelVersion.sortKey;
		if (sortKey != null && !sortKey.isEmpty()) {
			ENOXJsonArrayBuilder sortedArrayBuilder = new ENOXJsonArrayBuilder();
			List<JsonObject> jsonObjects = new ArrayList<>();
			for (int i = 0; i < jsonArray.size(); i++) {
				jsonObjects.add(jsonArray.getJsonObject(i));
			}
			// Members are ordered by the string found under "@attributes" for the sort key, using
			// String.compareTo, which is case-sensitive and lexical: "B10" sorts before "B9".
			// JsonObject.getString throws when the key is missing or the value is not a string, so
			// one such member makes the whole sort throw.
			Collections.sort(jsonObjects, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject obj1, JsonObject obj2) {
					String s1 = "";
					String s2 = "";
					try {
						s1 = obj1.getJsonObject("@attributes").getString(sortKey);
						s2 = obj2.getJsonObject("@attributes").getString(sortKey);
					} catch (Exception e) {
						throw e;
					}
					return s1.compareTo(s2);
				}
			});
			// The sorted objects are copied into a new builder because JsonArray is immutable and
			// cannot be reordered in place.
			for (int i = 0; i < jsonArray.size(); i++) {
				sortedArrayBuilder.add(jsonObjects.get(i));
			}
			objectbuilder.add("member", sortedArrayBuilder);
		} else {
			objectbuilder.add("member", jsonArray);
		}

		// "attributesInfo" comes from dspflUtils and sits next to "items".
		jsonObjectBuilder.add("attributesInfo", dspflUtils.getAttributeInfo(context));
		jsonObjectBuilder.add("items", objectbuilder);

		return jsonObjectBuilder;
	}

	@Override
	public String createModel(Context context, Map<String, String> details, Map<String, Object> attributes) throws Exception {
	
		String type = details.remove("type");
		String sPolicy = PropertyUtil.getSchemaProperty(context, "policy_Product");
		String objectName = details.remove("name");
		String revision = details.remove("revision");
		// A revision that is empty after trimming becomes null, so it is treated the same as no
		// revision being sent.
		if(revision!=null && revision.trim().isEmpty())
			revision=null;
		String description = details.get("description");
		String policy = "";
		
		// A missing, empty or literal "null" name is replaced by an autonamed id for
		// "Class"/"Products".
		if(objectName == null || "".equalsIgnoreCase(objectName) || "null".equalsIgnoreCase(objectName))
			objectName = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", "Products");

		// With no marketing name the object name is used instead, for example the autonamed id
		// from the step above.
		String marketingName = details.remove("Marketing Name");
		if (marketingName == null || marketingName.isEmpty())
			marketingName = objectName;

		// No type given defaults to the schema Products type.
		if(ENOXMiscTools.isNullOrEmpty(type)) {
			type = PropertyUtil.getSchemaProperty(context,"type_Products");
		}
		
		Product product = new Product();
		String productPhysicalId = product.createRevisionableProduct(context, type,
				objectName,revision, sPolicy, policy, marketingName);

		// The branch compares the type with the literal "Products", ignoring case. Otherwise the
		// model object found by getModelId gets the marketing name and, if it is in Preliminary,
		// is promoted to Marketing. For "Products", a non-empty description is written onto that
		// model object.
		if(!"Products".equalsIgnoreCase(type)) {
			DomainObject productObject = new DomainObject(product.getModelId(context));
			productObject.setAttributeValue(context, "Marketing Name", marketingName);
			if(productObject.getInfo(context, "current").equalsIgnoreCase("Preliminary"))
				productObject.setState(context, "Marketing");
		}else{
			if(description != null && !"".equals(description)) {
				DomainObject derivedDo = new DomainObject(product.getModelId(context));
				derivedDo.setDescription(context, description);
			}
		}
		// Applies whatever is left in details, including description, plus attributes to the new
		// product through the shared update path.
		updateModelVersion(context,productPhysicalId,details,attributes);
		return product.getPhysicalId(context);
	}

	@Override
	public String createModelVersion(Context context, String sSourceId, String sPhysicalId, Map<String,String> details, Map attributes, String marketingName) throws Exception {

		String sNewObjId = "";
		Map mMap = new HashMap();

		String strCurrentLevel = "Level0";
		String productsCollab = "Products";

		String sNewObjectType = "Product";

		String name = details.remove("name");

		String revision = details.remove("revision");

		// A missing, empty or "null" revision is replaced by the next sequence of the source
		// object, so a new version gets the revision that follows its source.
		if (revision == null || "".equalsIgnoreCase(revision) || "null".equalsIgnoreCase(revision))
			revision = new BusinessObject(sSourceId).getNextSequence(context);

		String description = details.remove("description");

		String sParentOID = null;

		String sOwner = null;

		// Passed to createProductDerivation without entries; the attributes are applied afterwards
		// through updateModelVersion.
		HashMap mpAttributes = new HashMap();

		sParentOID = sPhysicalId;
		String sSourceOID = sSourceId;

		String ssType = strCurrentLevel;
		sOwner = context.getUser();
		// Like the revision, a missing, empty or "null" name is generated by
		// FrameworkUtil.autoName for the Products type alias with the Product policy.
		if (name == null || "".equalsIgnoreCase(name) || "null".equalsIgnoreCase(name))
			name = FrameworkUtil.autoName(context,
					FrameworkUtil.getAliasForAdmin(context, "type", productsCollab, true), "",
					"policy_Product", "", "", true, false);

		Product product = new Product(sSourceId);
		sNewObjId = product.createProductDerivation(context, productsCollab, name, revision, sNewObjectType, sOwner,
				description, mpAttributes, sParentOID, sSourceOID, ssType);

		// The MQL placeholders $1..$4 bind the object id, the two selects and the "," separator.
		// Dump output puts values on one line in select order, giving "physicalid,name".
		String sResponse = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", sNewObjId, "physicalid",
				"name", ",");

		// first field of the dump is the physical id
		sNewObjId = sResponse.split(",")[0];

		// The marketing name is set on the new version.
		new DomainObject(sNewObjId).setAttributeValue(context, "Marketing Name", marketingName);

		// The attributes argument of this method is applied to the new version.
		updateModelVersion(context,sNewObjId,details,attributes != null ? attributes : mMap);

		// Returns the physical id, not the object id that createProductDerivation returned.
		return sNewObjId;
	}
	
	/* 
	 * Updates the details of the model version/model
	 */
	@Override
	public void updateModelVersion(Context context, String objectId, Map <String, String> details, Map <String, Object> attributes) throws Exception {
		
		// description and name are taken out of details so that setDetails never receives them;
		// they go through their own setters instead. The caller's map is changed, and an empty
		// value means "leave unchanged", so this path cannot clear a description or name.
		String description="";
		if(details.containsKey("description")) {
			description = details.get("description");
			details.remove("description");
		}
		String name="";
		if(details.containsKey("name")) {
			name= details.get("name");
			details.remove("name");
		}

		Product product = new Product(objectId);
		// setDetails runs even when details is empty after the removals.
		product.setDetails(context, details);
		if(!description.isEmpty())
			product.setDescription(context, description);
		if(!name.isEmpty())
			product.setName(context, name);
		// attributes must be non-null, because isEmpty is called on it; an empty map skips the
		// second setDetails.
		if(!attributes.isEmpty())
			product.setDetails(context, attributes);
	}
	
	/* 
	 * Deletes the given model versions; fails for a model version that has revisions
	 */
	@Override
	public void deleteModelVersions(Context context, StringList objectIdList) throws Exception {
		// Deletes each given model version in list order. A version with an outgoing Derived or
		// MainDerived relation is refused with XMDLERROR000003, and the loop stops there without
		// processing later ids. A version reached from a parent is deleted as that parent's child;
		// any other version is deleted directly.
		String[] objectIds = new String[objectIdList.size()];
		objectIdList.toArray(objectIds);

		StringList busSelect = new StringList();
		busSelect.add("to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "].id");
		busSelect.add("to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "].from.id");
		busSelect.add("to[" + PropertyUtil.getSchemaProperty(context, "relationship_Derived") + "].id");
		busSelect.add("to[" + PropertyUtil.getSchemaProperty(context, "relationship_Derived") + "].from.id");
		busSelect.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Derived") + "].to.id");
		busSelect.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "].to.id");

		// One batched getInfo for all ids; entry i of infoList is read as the data for
		// objectIds[i].
		MapList infoList = DomainObject.getInfo(context, objectIds, busSelect);

		for (int i = 0; i < objectIds.length; i++) {
			Map eachMap = (Map) infoList.get(i);
			String relId = "";
			String parentId = "";
			
			// An outgoing Derived or MainDerived relation means another version was derived from
			// this one, which blocks deletion.
			if (null != eachMap.get("from[" + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "].to.id")
					|| null != eachMap.get("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Derived") + "].to.id")) {
				throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersion.DeleteFailed.Revision", new String[] {})
						+ " ErrorCode : XMDLERROR000003");
			}
			// MainDerived is checked before Derived. relId holds the relationship type name here,
			// not an id, and parentId holds the from side of that relation.
			if (null != eachMap.get("to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "].id")) {
				relId = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
				parentId = (String) eachMap.get("to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "].from.id");
			} else if (null != eachMap.get("to[" + PropertyUtil.getSchemaProperty(context, "relationship_Derived") + "].id")) {
				relId = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
				parentId = (String) eachMap.get("to[" + PropertyUtil.getSchemaProperty(context, "relationship_Derived") + "].from.id");
			}

			// delete the model version
			if (!relId.isEmpty()) {
				// Versions with a derivation parent are removed through the parent's deleteChild,
				// naming the relationship they hang on.
				new com.lanvebex.enovia.productline.modeler.Product(parentId).deleteChild(context, objectIds[i], relId);
			} else {
				// With no incoming derivation relation, the object is deleted on its own through
				// the configuration Product modeler.
				new Product().delete(context, new String[] { objectIds[i] });
			}
		}
	}
	
	@Override
	public ENOXJsonObjectBuilder getDocuments(Context context, String pobjectOID, String filter) throws Exception {
		MapList newMapList = new MapList();
		ENOXJsonArrayBuilder memberArrayBuilder = new ENOXJsonArrayBuilder();
		this.id = pobjectOID;
		DomainObject mainObject = new DomainObject(id);

		StringList busSelects = new StringList();
		StringList relSelects = new StringList();

		String strBusWhere = null;
		String strRelWhere = null;
		short recurseToLevel = (short) 1;
		String originator = "attribute[" + DomainConstants.ATTRIBUTE_ORIGINATOR + "]";
		String title = "attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]";
		busSelects.add(originator);
		busSelects.add(title);

		busSelects.add(DomainConstants.SELECT_PHYSICALID);
		busSelects.add(DomainConstants.SELECT_NAME);
		busSelects.add(DomainConstants.SELECT_DESCRIPTION);
		busSelects.add(DomainConstants.SELECT_REVISION);
		busSelects.add(DomainConstants.SELECT_CURRENT);
		busSelects.add(DomainConstants.SELECT_ORIGINATED);
		StringBuilder businessObjectTypes = new StringBuilder();
		if (filter.equals("0")) {
			businessObjectTypes.append("Product Specification");
		} else if (filter.equals("1")) {
			businessObjectTypes.append("Reference Document");
		} else if (filter.equals("2")) {
			businessObjectTypes.append("Product Specification");
			businessObjectTypes.append(",");
			businessObjectTypes.append("Reference Document");
		} else {
			throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.Document.Type", new String[] {})
					+ " ErrorCode : XMDLERROR000042");
		}
		StringBuilder relationshipPattern = new StringBuilder();
		relationshipPattern.append("DOCUMENTS");
		// The comma-joined relationship names go in the pattern slot, "DOCUMENTS" is the type
		// pattern, and the query goes one level in the from direction with no object limit (0).
		MapList relatedDocuments =
				mainObject.getRelatedObjects(context, businessObjectTypes.toString(), // Relationship pattern
						relationshipPattern.toString(), // Type pattern
						busSelects, // Object selects
						relSelects, // Relationship selects
						false, // to direction
						true, // from direction
						recurseToLevel, // recursion level
						strBusWhere, // object where clause
						strRelWhere, 0);

		for (Iterator iterator = relatedDocuments.iterator(); iterator.hasNext();) {
			Map objectInfoMap = (Map) iterator.next();

			Document doc = new Document();
			doc.setId((String) objectInfoMap.get(DomainConstants.SELECT_PHYSICALID));
			doc.setName((String) objectInfoMap.get(DomainConstants.SELECT_NAME));
			doc.setTitle((String) objectInfoMap.get(title));
			doc.setDescription((String) objectInfoMap.get(DomainConstants.SELECT_DESCRIPTION));
			doc.setVersion((String) objectInfoMap.get(DomainConstants.SELECT_REVISION));
			doc.setType((String) objectInfoMap.get(DomainConstants.SELECT_TYPE));
			doc.setCreatorName((String) objectInfoMap.get(originator));
			doc.setMaturity((String) objectInfoMap.get(DomainConstants.SELECT_CURRENT));
			doc.setCreationDate(
					eMatrixDateFormat.getJavaDate((String) objectInfoMap.get(DomainConstants.SELECT_ORIGINATED)));
			doc.build(memberArrayBuilder);
		}

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder objectbuilder = new ENOXJsonObjectBuilder();

		JsonArray jsonArray = ENOXMiscTools.getJsonArray(memberArrayBuilder);

		// totalItems is the size of the built member array, so it always matches the number of
		// members returned.
		objectbuilder.add("totalItems", jsonArray.size());
		objectbuilder.add("member", jsonArray);

		jsonObjectBuilder.add("attributesInfo", dspflUtils.getAttributeInfo(context));
		jsonObjectBuilder.add("items", objectbuilder);

		return jsonObjectBuilder;
	}

	@Override
	public ENOXJsonObjectBuilder removeDocuments(Context context, String pobjectOID, JsonArray pjsonArray)
			throws Exception {

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		if (pjsonArray.size() == 0) {
			return jsonObjectBuilder;
		}
		StringList sList = new StringList();

		for (int i = 0; i < pjsonArray.size(); i++) {
			// getString throws if an element is not a JSON string, so the array must hold only id
			// strings.
			String objectId = pjsonArray.getString(i);
			sList.add(objectId);
		}

		MapList newMapList = new MapList();

		StringList busSelects = new StringList();
		StringList relSelects = new StringList();

		String strBusWhere = null;
		String strRelWhere = null;
		short recurseToLevel = (short) 1;

		busSelects.add(DomainConstants.SELECT_PHYSICALID);
		busSelects.add(DomainConstants.SELECT_NAME);

		// The connection's physical id is selected so that the exact relationship instance can be
		// disconnected.
		relSelects.add("physicalid[connection]");

		StringBuilder businessObjectTypes = new StringBuilder();
		businessObjectTypes.append("Product Specification");
		businessObjectTypes.append(",");
		businessObjectTypes.append("Reference Document");
		StringBuilder relationshipPattern = new StringBuilder();
		relationshipPattern.append("DOCUMENTS");
		DomainObject mainObject = new DomainObject(pobjectOID);
		MapList relatedDocuments =
				mainObject.getRelatedObjects(context, businessObjectTypes.toString(), // Relationship pattern
						relationshipPattern.toString(), // Type pattern
						busSelects, // Object selects
						relSelects, // Relationship selects
						false, // to direction
						true, // from direction
						recurseToLevel, // recursion level
						strBusWhere, // object where clause
						strRelWhere, 0);

		StringList idsToRemove = new StringList();

		for (int i = 0; i < relatedDocuments.size(); i++) {
			Map tempMap = (Map) relatedDocuments.get(i);
			String docId = (String) tempMap.get("physicalid");

			// Each matched id is removed from sList, so a document listed once loses only the
			// first connection found. If it is related through both relationships, the other
			// connection stays. The scan stops early once every requested id has been matched.
			if (sList.contains(docId)) {
				idsToRemove.add((String) tempMap.get("physicalid[connection]"));
				sList.remove(docId);
			}

			if (sList.size() == 0)
				break;

		}

		String ids[] = new String[idsToRemove.size()];
		idsToRemove.toArray(ids);
		// All matched connections are disconnected in one call; when nothing matched, the array is
		// empty.
		DomainRelationship.disconnect(context, ids);
		return jsonObjectBuilder;

	}

	@Override
	public ENOXJsonObjectBuilder deleteDocuments(Context context, JsonArray pjsonArray) throws Exception {

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		StringList objidlist = new StringList();
		for (int i = 0; i < pjsonArray.size(); i++) {
			String objectId = pjsonArray.getString(i);
			objidlist.add(objectId);
		}
		String[] objids = new String[objidlist.size()];
		objidlist.toArray(objids);
		GovernanceModelerCommon.deleteObjects(context, objids);
		return jsonObjectBuilder;
	}

	public void cloneDocuments(Context context, String fromObjectID, String toObjectID, String cloneName)
			throws Exception {
		MapList newMapList = new MapList();

		StringList busSelects = new StringList();
		StringList relSelects = new StringList();

		String strBusWhere = null;
		String strRelWhere = null;
		short recurseToLevel = (short) 1;

		String originator = "attribute[" + DomainConstants.ATTRIBUTE_ORIGINATOR + "]";
		String title = "attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]";
		busSelects.add(originator);
		busSelects.add(title);

		busSelects.add(DomainConstants.SELECT_PHYSICALID);
		busSelects.add(DomainConstants.SELECT_ID);
		busSelects.add(DomainConstants.SELECT_NAME);
		relSelects.add("id[connection]");

		StringBuilder businessObjectTypes = new StringBuilder();
		businessObjectTypes.append("Product Specification");
		businessObjectTypes.append(",");
		businessObjectTypes.append("Reference Document");
		StringBuilder relationshipPattern = new StringBuilder();
		relationshipPattern.append("DOCUMENTS");
		DomainObject mainObject = new DomainObject(fromObjectID);
		MapList relatedDocuments =
				mainObject.getRelatedObjects(context, businessObjectTypes.toString(), // Relationship pattern
						relationshipPattern.toString(), // Type pattern
						busSelects, // Object selects
						relSelects, // Relationship selects
						false, // to direction
						true, // from direction
						recurseToLevel, // recursion level
						strBusWhere, // object where clause
						strRelWhere, 0);

		String cloneObjectid;
		String docTitle = null;
		DomainObject tempobj;

		Iterator iterator = relatedDocuments.iterator();

		ENOXJsonArrayBuilder clonedIdBuilder = new ENOXJsonArrayBuilder();
		while (iterator.hasNext()) {
			String clone_id;
			Map objectInfoMap = (Map) iterator.next();
			clone_id = (String) objectInfoMap.get(DomainConstants.SELECT_PHYSICALID);
			// getRelatedObjects fills the "relationship" key with the name of the relationship
			// each row was reached through, and this name is reused for the new connection below.
			String relType = (String) objectInfoMap.get("relationship");
			if (relType.equalsIgnoreCase("Reference Document")) { // Reference documents are not cloned
				continue;
			}
			tempobj = new DomainObject(clone_id);
			// For example, cloneName "Copy" and original title "Spec A" give the title "Copy Spec
			// A".
			docTitle = cloneName + " " + (String) objectInfoMap.get(title);
			BusinessObject bo = tempobj.cloneObject(context, null);

			Map mpAttributes = new HashMap();
			mpAttributes.put(DomainConstants.ATTRIBUTE_ORIGINATOR, context.getUser());
			mpAttributes.put(DomainConstants.ATTRIBUTE_TITLE, docTitle);
			cloneObjectid = bo.getObjectId();
			tempobj = new DomainObject(cloneObjectid);
			tempobj.setAttributeValues(context, mpAttributes);
			// The source physical id, not the copy's id, is recorded, because removeDocuments
			// below matches on documents related to the target.
			clonedIdBuilder.add(clone_id);
			// Cloning Versions

			cloneVersions(context, clone_id, cloneObjectid, cloneName);

			// Now make the relationship

			DomainObject myobject1 = new DomainObject(toObjectID);
			DomainRelationship.connect(context, myobject1, relType, tempobj);
		}
		// The recorded source ids are disconnected from toObjectID. Reference Documents were
		// skipped and never recorded, so they stay connected to the target.
		JsonArray jsonarray = ENOXMiscTools.getJsonArray(clonedIdBuilder);
		removeDocuments(context, toObjectID, jsonarray);

	}

	private void cloneVersions(Context context, String physicalId, String cloneObjectid, String cloneName)
			throws Exception {

		ContextUtil.startTransaction(context, true);
		StringList selectStmts = new StringList(3);
		selectStmts.add(DomainConstants.SELECT_ID);
		selectStmts.add(DomainConstants.SELECT_NAME);
		selectStmts.add("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]");
		DomainObject mainObject = new DomainObject(physicalId);
		MapList mapList = mainObject.getRelatedObjects(context, // context
				"Active Version", // relationship_pattern
				"DOCUMENTS", // object_pattern
				selectStmts, // object_selects
				null, // sel_rel_selects
				false, // dir_toward_to
				true, // dir_from
				(short) 1, // recursion level
				null, // object where clause
				null, // relationship where clause
				0);
		Iterator<?> missingCustomPartsIterator = mapList.iterator();

		while (missingCustomPartsIterator.hasNext()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> missingCustomPartMap = (Map<String, Object>) missingCustomPartsIterator.next();

			String objectOID = (String) missingCustomPartMap.get(DomainConstants.SELECT_ID);

			String newdocname = cloneName + " " + (String) missingCustomPartMap.get(DomainConstants.SELECT_NAME);

			CommonDocument domObj = (CommonDocument) DomainObject.newInstance(context, objectOID);
			// The copy's name is built from the version's name, not its title, so a version named
			// "V1" with cloneName "Copy" becomes "Copy V1".
			String newobjId = domObj.cloneObject(context, newdocname, null, null, true, false).getObjectId();
			CommonDocument document = (CommonDocument) DomainObject.newInstance(context, newobjId);

			Map mpAttributes = new HashMap(3);
			mpAttributes.put(DomainConstants.ATTRIBUTE_ORIGINATOR, context.getUser());
			document.setAttributeValues(context, mpAttributes);
			// Both relations point at the same document copy, so each copied version is recorded
			// as both active and latest on it.
			document.setRelatedObject(context, "Active Version", false, cloneObjectid);
			document.setRelatedObject(context, "Latest Version", false, cloneObjectid);

		}
		ContextUtil.commitTransaction(context);
	}

	@Override
	public String cloneModelVersion(Context context, String productName, String productOID, boolean cloneParameters,
			boolean cloneRules, boolean cloneConfigurations, boolean cloneDocuments, String cloneName)
			throws Exception {

		String newObjectId = "";
		String cloneObjectId = "";
		String description = "";
		String policy = "Product";
		Product product = new Product();
		boolean equivalent = false;
		DomainObject domainObject = new DomainObject(productOID);
		StringList strListObjSelects = new StringList();
		strListObjSelects.add(DomainConstants.SELECT_NAME);
		strListObjSelects.add("attribute[Marketing Name]");
		strListObjSelects.add("relationship[Main Product].from.physicalid");
		strListObjSelects.add("physicalid");
        strListObjSelects.add("relationship[Main Product].from.name");

		domainObject.getInfo(context, strListObjSelects);

		String sAlias = FrameworkUtil.getAliasForAdmin(context, "type", "Products", true);
		// The object name is always autonamed, even when productName is given.
		String sOrgId = FrameworkUtil.autoName(context, sAlias, "", "policy_Product", "", "", true, false);
		String sMarktingName = null;
		String familyMarketingName = null;

		if (productName != null && !"".equalsIgnoreCase(productName) && !"null".equalsIgnoreCase(productName)) {

			sMarktingName = productName; // product marketing name
			familyMarketingName = productName; // family marketing name
		} else {
			sMarktingName = sOrgId;
			familyMarketingName = sOrgId;
		}

		cloneObjectId = product.cloneProduct(context, productOID, sOrgId, "", null);

		DomainObject domobj = new DomainObject(cloneObjectId);
		domobj.setAttributeValue(context, "Marketing Name", sMarktingName);

		Map clonemap = domobj.getInfo(context, strListObjSelects);

		String clonedPhysicalpid = (String) clonemap.get("physicalid");

		// The clone's model is reached through the clone's Main Product parent, and that model
		// also receives the marketing name.
		String physicalid = (String) clonemap.get("relationship[Main Product].from.physicalid");
		DomainObject modModelObject = new DomainObject(physicalid);
		modModelObject.setAttributeValue(context, "Marketing Name", familyMarketingName);

		if (cloneParameters == true) {
			StringList objectSelects = new StringList();
			StringList relSelects = new StringList();

			String relationshipPattern = null;
			String businessObjectTypes = null;

			int recurseToLevel = 0;

			objectSelects.add(DomainConstants.SELECT_PHYSICALID);
			objectSelects.add(DomainConstants.SELECT_CURRENT);

			String filterBinary = "";
			if (productOID != null && !productOID.isEmpty()) {
				// The parameter structure is read from the source product, filtered by the
				// source's own filter binary.
				filterBinary = dspflUtils.getProductFilterBinary(context, productOID);
			}
			MapList allChildList = new MapList();

			allChildList = dspflUtils.getParameterStructure(context, objectSelects, relSelects, relationshipPattern,
					businessObjectTypes, filterBinary, (short) recurseToLevel, productOID, equivalent, null);

			StringList parameterlist = new StringList();

			if (allChildList != null && allChildList.size() > 0) {
				for (int i = 0; i < allChildList.size(); i++) {
					Map objectmap = (Map) allChildList.get(i);

					String current = (String) objectmap.get(DomainConstants.SELECT_CURRENT);

					// Parameters in the Obsolete state are left out. For example, three parameters
					// with one Obsolete produce two parameter instances on the clone.
					if (!current.equalsIgnoreCase("Obsolete")) {
						parameterlist.add((String) objectmap.get(DomainConstants.SELECT_PHYSICALID));
					}
				}

				// A failure while creating parameter instances is only printed, and cloning
				// continues with rules, configurations and documents.
				try {
					dspflFactory.getVariabilityServices(context).createParameterInstances(context, clonedPhysicalpid,
							parameterlist, null);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Without parameter cloning, the clone's own variant and variability-group structures are
		// read, and every option found is removed from the clone.
		if (cloneParameters == false) {
			StringList objectSelects = new StringList();
			objectSelects.add(DomainConstants.SELECT_NAME);
			objectSelects.add(DomainConstants.SELECT_ID);

			StringList relSelects = new StringList();
			relSelects.add(DomainConstants.SELECT_NAME);

			int recurseToLevel = 0;

			String relationshipPattern = null;

			Product product1 = new Product(clonedPhysicalpid);

			String filterBinary = "";
			if (clonedPhysicalpid != null && !clonedPhysicalpid.isEmpty()) {
				filterBinary = dspflUtils.getProductFilterBinary(context, clonedPhysicalpid);
			}
			MapList result = product1.getVariantStructure(context, objectSelects, relSelects, relationshipPattern, null,
					filterBinary, (short) recurseToLevel, true);

			MapList result1 = product1.getVariabilityGroupStructure(context, objectSelects, relSelects,
					relationshipPattern, null, filterBinary, (short) recurseToLevel, true);

			StringList result_value = new StringList();
			StringList result1_value = new StringList();
			if (result != null && result.size() > 0) {
				for (int i = 0; i < result.size(); i++) {
					// Each row of the variant structure carries its options as a MapList under
					// "Options". Their ids are collected across all rows into one array for a
					// single removal call.
					MapList results = (MapList) ((Map) result.get(i)).get("Options");

					for (int j = 0; j < results.size(); j++) {
						result_value.add((String) ((Map) results.get(j)).get(DomainConstants.SELECT_ID));
					}
				}
				String[] result_value_ids = new String[result_value.size()];
				result_value.toArray(result_value_ids);
				product1.removeVariantValues(context, result_value_ids);
			}

			if (result1 != null && result1.size() > 0) {
				for (int i = 0; i < result1.size(); i++) {
					// The same collection is done for variability groups, whose option ids go to
					// removeVariabilityOptions.
					MapList results1 = (MapList) ((Map) result1.get(i)).get("Options");
					for (int j = 0; j < results1.size(); j++) {
						result1_value.add((String) ((Map) results1.get(j)).get(DomainConstants.SELECT_ID));
					}
				}
				String[] result_value_ids1 = new String[result1_value.size()];
				result1_value.toArray(result_value_ids1);
				product1.removeVariabilityOptions(context, result_value_ids1);
			}
		}

		if (cloneRules == true) {
			// Rules and configurations are copied from source to clone by the sibling
			// implementations, which receive the same cloneName.
			dspflRuleImpl rules = new dspflRuleImpl();
			rules.cloneCfgRule(context, productOID, clonedPhysicalpid, cloneName);
		}

		if (cloneConfigurations == true) {
			dspflProductConfigurationImpl configurations = new dspflProductConfigurationImpl();
			configurations.cloneProductConfiguration(context, productOID, clonedPhysicalpid, cloneName);

		}

		if (cloneDocuments == true) {
			cloneDocuments(context, productOID, clonedPhysicalpid, cloneName);
		}

		// Without document cloning, every Product Specification and Reference Document connection
		// one level below the clone is disconnected, leaving the clone with no documents of those
		// relationships.
		if (cloneDocuments == false) {

			MapList newMapList = new MapList();

			StringList busSelects = new StringList();
			StringList relSelects = new StringList();

			String strBusWhere = null;
			String strRelWhere = null;
			short recurseToLevel = (short) 1;

			busSelects.add(DomainConstants.SELECT_PHYSICALID);

			relSelects.add("id[connection]");

			StringBuilder businessObjectTypes = new StringBuilder();
			businessObjectTypes.append("Product Specification");
			businessObjectTypes.append(",");
			businessObjectTypes.append("Reference Document");
			StringBuilder relationshipPattern1 = new StringBuilder();
			relationshipPattern1.append("DOCUMENTS");
			DomainObject mainObject = new DomainObject(clonedPhysicalpid);
			MapList relatedDocuments =
					mainObject.getRelatedObjects(context, businessObjectTypes.toString(), // Relationship pattern
							relationshipPattern1.toString(), // Type pattern
							busSelects, // Object selects
							relSelects, // Relationship selects
							false, // to direction
							true, // from direction
							recurseToLevel, // recursion level
							strBusWhere, // object where clause
							strRelWhere, 0);

			Iterator iterator = relatedDocuments.iterator();

			StringList relIds = new StringList();

			while (iterator.hasNext()) {
				Map objectInfoMap = (Map) iterator.next();

				relIds.add((String) objectInfoMap.get("id[connection]"));
			}

			String ids[] = new String[relIds.size()];
			relIds.toArray(ids);
			DomainRelationship.disconnect(context, ids);
		}
		return clonedPhysicalpid;
	}




	@Override
	public JsonObject getPreviousModelVersion(Context context, String modelVersionId) throws Exception {
		String sPrevId = "";
		String sPrevState = "";

		_xLogger.trace("contextId = " + modelVersionId);
		final String SYMB_MAIN_PRODUCT = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
		final String SYMB_MAIN_DERIVED = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
		final String SYMB_DERIVED = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
		final String SYMB_ATT_shortid = "to[" + SYMB_MAIN_DERIVED + "].from.physicalid";
		final String SYMB_EBOM_PREV_ID = "to[" + SYMB_DERIVED + "].from.physicalid";
		final String SYMB_SELECT_OBJECTCURRENT = "to[" + SYMB_DERIVED + "].from.current";

		StringList objectSelects = new StringList();

		// This key is built the same way at the containsKey test below, which must match it
		// exactly.
		objectSelects.add("to[" + SYMB_MAIN_PRODUCT + "].from.physicalid");
		objectSelects.add(SYMB_ATT_shortid);
		objectSelects.add(SYMB_EBOM_PREV_ID);
		objectSelects.add("to[" + SYMB_MAIN_DERIVED + "].from.current");
		objectSelects.add(SYMB_SELECT_OBJECTCURRENT);
		_xLogger.trace("objectSelects = " + objectSelects.toString());
		JsonObjectBuilder jsonObjectBuilder;
		jsonObjectBuilder = Json.createObjectBuilder();

		DomainObject dPartObject = DomainObject.newInstance(context, modelVersionId);
		Map mapObject = (Map) dPartObject.getInfo(context, objectSelects);
		_xLogger.trace("mapPreviousModelVersion = " + mapObject.toString());
		// Each branch tests whether the key is present in the getInfo map, so which branch runs
		// depends on which selects came back.
		if (mapObject.containsKey("to[" + SYMB_MAIN_PRODUCT + "].from.physicalid")) {
			jsonObjectBuilder.add("isRoot", true);
		} else if ((mapObject.containsKey(SYMB_ATT_shortid))) {
			
			sPrevId = (String) mapObject.get(SYMB_ATT_shortid);
			sPrevState = (String) mapObject.get("to[" + SYMB_MAIN_DERIVED + "].from.current");
			jsonObjectBuilder.add("identifier", sPrevId);
			jsonObjectBuilder.add("state", sPrevState);
		} else if ((mapObject.containsKey(SYMB_EBOM_PREV_ID))) {

			sPrevId = (String) mapObject.get(SYMB_EBOM_PREV_ID);
			sPrevState = (String) mapObject.get(SYMB_SELECT_OBJECTCURRENT);
			jsonObjectBuilder.add("identifier", sPrevId);
			jsonObjectBuilder.add("state", sPrevState);
		}

		else {
			throw new ENOXException(400,
					dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidInput", new String[] {}));
		}
		JsonObject jsonPreviousModelVersion = jsonObjectBuilder.build();
		_xLogger.trace("sPrevId = " + sPrevId);
		_xLogger.trace("sPrevState = " + sPrevState);

		_xLogger.trace("jsonPreviousModelVersion = " + jsonPreviousModelVersion.toString());
		return jsonPreviousModelVersion;
	}

	@Override
	public String attachModelVersionComposition(Context context, String parentModelVersionId, String childModelVersionId)
			throws Exception {
		_xLogger.trace("parentModelVersionId={} childModelVersionId ={}", parentModelVersionId, childModelVersionId);
		try {
			ContextUtil.startTransaction(context, true);
			if (StringUtils.isNullOrEmpty(childModelVersionId) || StringUtils.isNullOrEmpty(parentModelVersionId)) {
				_xLogger.trace("Invalid Input : parentModelVersionId {} childModelVersionId {}", parentModelVersionId, childModelVersionId);				
				throw new ENOXException(400,
						dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.InvalidInput", new String[] {}));

			}

			String SYMB_MODEL_TEMPLATE = PropertyUtil.getSchemaProperty(context, "relationship_ModelTemplate");
			String SYMB_LOGICAL_FEATURES = PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");
			String SYMB_TYPE_MODEL = PropertyUtil.getSchemaProperty(context, "type_Model");

			// Versions are mapped to their models, because Model Template links model to model
			// while Logical Features links version to version.
			String childModelId = dspflUtils.getModelId(context, childModelVersionId);
			String parentModelId = dspflUtils.getModelId(context, parentModelVersionId);

			DomainObject parentModelDO = new DomainObject(parentModelId);
			MapList getRelatedObjects = parentModelDO.getRelatedObjects(context, SYMB_MODEL_TEMPLATE, SYMB_TYPE_MODEL, new StringList("physicalid"), null, false, true,
					(short) 1, "", "", 0);
			boolean modelTemplateRelExists = false;

			// Existing Model Template children of type Model are scanned by physical id, so a
			// second attach of another version from the same child model does not add a second
			// Model Template link.
			if (getRelatedObjects != null && getRelatedObjects.size() >= 1) {
				for (int i = 0; i < getRelatedObjects.size(); i++) {
					Map mapEachRel = (Map) getRelatedObjects.get(i);
					String sChildModelId = (String) mapEachRel.get("physicalid");
					if (sChildModelId.equals(childModelId)) {
						modelTemplateRelExists = true;
						break;
					}
				}
			}
			_xLogger.trace("modelTemplateRelExists = " + modelTemplateRelExists);
			if (!modelTemplateRelExists) {
				DomainRelationship.connect(context, parentModelDO, SYMB_MODEL_TEMPLATE, true, new String[] { childModelId });
			}
			// Unlike the Model Template step, this connect always runs. Its result map is read by
			// the child version id to find the new connection.
			Map relLogicalFeaturesResult= DomainRelationship.connect(context, new DomainObject(parentModelVersionId), SYMB_LOGICAL_FEATURES, true, new String[] { childModelVersionId });

				setPFLFeatureAllocationTypeAttribute(context,relLogicalFeaturesResult,"Standard",childModelVersionId);			

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			// On any failure the whole attach, including a Model Template link made earlier in
			// this call, is part of the aborted transaction.
			ContextUtil.abortTransaction(context);
			_xLogger.error("Exception during attaching model version composition :", e);
			e.printStackTrace();
			if (e instanceof ENOXException) {
				throw e;
			} else {
				throw new ENOXException(500, dspflUtils.dspflResourceHandler
						.getTranslation(context, "dspfl.Error.ModelVersionComposition.Attach", new String[] {}),e);
			}
		}
		_xLogger.trace("Model Version Successfully Attached");

		return childModelVersionId;
	}

	/*
	 * Sets the value of the feature allocation type attribute on the Product Feature List relation
	 */
	private boolean setPFLFeatureAllocationTypeAttribute(Context context, Map connectionResults,String newValue,String newChildModelId)
			throws Exception {
		String SYMB_Product_Feature_List = PropertyUtil.getSchemaProperty(context, "relationship_ProductFeatureList");
		String SYMB_Feature_Allocation_Type = PropertyUtil.getSchemaProperty(context, "attribute_FeatureAllocationType");
		
			String logicalRelId = (String) connectionResults.get(newChildModelId);

			StringList relSelectList = new StringList();
			relSelectList.add("tomid[" + SYMB_Product_Feature_List + "].id");
			MapList mapList = DomainRelationship.getInfo(context, new String[] {logicalRelId }, relSelectList);
			
			boolean processedPFLRelation = false;
			String FeatureListRelId = "";
			
			// Exactly one row is expected, because one connection id was passed; any other count
			// falls through to the error below.
			if ((mapList != null) && (mapList.size() == 1)) {

				Map map = (Map) mapList.get(0);

				if ((map.get("tomid[" + SYMB_Product_Feature_List + "].id")) != null) {
					FeatureListRelId = (String) map.get("tomid[" + SYMB_Product_Feature_List + "].id");
					DomainRelationship.setAttributeValue(context, FeatureListRelId, SYMB_Feature_Allocation_Type, newValue);

					_xLogger.trace("Attribute Value Set : Relation - {} Attribute - {} - RelId - {} Value - {} ", SYMB_Product_Feature_List, SYMB_Feature_Allocation_Type,
							FeatureListRelId, newValue);
					
					processedPFLRelation= true;
				} 
			}
			if(!processedPFLRelation) {
				_xLogger.error("Exception occured : Unable to set attribute : "+SYMB_Feature_Allocation_Type+" On Relation : "+SYMB_Product_Feature_List+" : Rel Id :"+FeatureListRelId);
				throw new ENOXException(500, dspflUtils.dspflResourceHandler
						.getTranslation(context, "dspfl.Error.ModelVersionComposition.PFLAttributeError", new String[] {SYMB_Feature_Allocation_Type,SYMB_Product_Feature_List}));
			}
			
			return processedPFLRelation;
	
	}

	@Override
	public void detachModelVersionComposition(Context context, String parentId, String parentModelVersionId, List<String> childModelVersionIds)
			throws Exception {
		_xLogger.trace("parentModelVersionId={}", parentModelVersionId);
		List<String> relIDToRemove = new ArrayList<>();
		try {

			ContextUtil.startTransaction(context, true);
			for (int i = 0; i < childModelVersionIds.size(); i++) {
				String childModelVersionId = childModelVersionIds.get(i);

				if (StringUtils.isNullOrEmpty(childModelVersionId) || StringUtils.isNullOrEmpty(parentModelVersionId)) {
					_xLogger.trace("Invalid Input : parentModelVersionId = {} childModelVersionId = {}", parentModelVersionId, childModelVersionId);
					throw new ENOXException(400,
							dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.InvalidInput", new String[] {}));

				}

				String childModelId = dspflUtils.getModelId(context, childModelVersionId);
				DomainObject parentModelVersionDO = new DomainObject(parentId);
				boolean isRelationExists = false;
				String LOGICAL_FEATURES =PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");
				String PRODUCT = PropertyUtil.getSchemaProperty(context, "relationship_Products");
				String MODEL_TEMPLATE =PropertyUtil.getSchemaProperty(context, "relationship_ModelTemplate");
				String relPatterns = PRODUCT + "," + LOGICAL_FEATURES;
				String typePattern = PropertyUtil.getSchemaProperty(context, "type_Products");
				StringList busSelects = new StringList("physicalid");

				StringList relSelect = new StringList("id[connection]");

				// A missing Logical Features connection between the parent version and this child
				// stops the whole call before anything is disconnected.
				String relIdToRemove = getRelationshipId(context, LOGICAL_FEATURES, parentModelVersionId, childModelVersionId);
				if (relIdToRemove == null) {
					_xLogger.error("Rel Id Not Found: parentModelVersionId={} childModelVersionId={}", parentModelVersionId, childModelVersionId);
					throw new ENOXException(500,
							dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.RelIdNotFound", new String[] {}));
				}

				StringList selects1 = new StringList();
				selects1.add("from[" + PRODUCT + "].to.physicalid");

				StringList selects = new StringList();
				selects.add("from[" + PRODUCT + "].to.physicalid");

				Set<String> childModelVersionIdsSet = new HashSet<String>();

				// The select value is read as a StringList of the version ids under the child
				// model, and these ids form the family set used to look for remaining links.
				MapList getInfoResult = DomainObject.getInfo(context, new String[] {childModelId }, selects1, selects);

				for (int j = 0; j < getInfoResult.size(); j++) {
					Map temp = (Map) getInfoResult.get(j);
					if (temp == null || temp.size() < 1) {
						_xLogger.error("Exception occurred while populating set of model versions belongs to child model family");
						throw new ENOXException(500, dspflUtils.dspflResourceHandler.getTranslation(context,
								"dspfl.Error.ModelVersionComposition.UnableToPopulateChildModelVersions", new String[] {}));
					}
					String modelVersionRootID = (String) temp.get("from[Main Product].to.physicalid");
					StringList childfamilyMembers = (StringList) temp.get("from[" + PRODUCT + "].to.physicalid");
					childModelVersionIdsSet.add(modelVersionRootID);
					if (childfamilyMembers != null)
						childModelVersionIdsSet.addAll(childfamilyMembers);

				}

				// A two-level walk from parentId, following Products and then Logical Features,
				// returns every child version linked from any version of the parent's family. The
				// relationship name of each row tells the two levels apart.
				MapList mapList = parentModelVersionDO.getRelatedObjects(context, relPatterns, typePattern, busSelects, relSelect, false, true, (short) 2, "", "", 0);

				if (mapList == null || mapList.size() < 1) {
					_xLogger.error("Exception occured while detaching model composition, empty\null maplist");
					throw new ENOXException(500,
							dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.Detach", new String[] {}));
				}

				for (int j = 0; j < mapList.size(); j++) {
					Map mapEachRel = (Map) mapList.get(j);

					if (mapEachRel.get("relationship").equals(LOGICAL_FEATURES)) {
						String id = (String) mapEachRel.get("physicalid");
						if (childModelVersionIdsSet.contains(id)) {
							// The connection being removed is ignored. Only another Logical
							// Features link to a version of the same child family counts, and it
							// keeps the Model Template link.
							if (!relIdToRemove.equals((String) mapEachRel.get("id[connection]"))) {
								isRelationExists = true;
								break;
							}
						}
					}

				}

				// The Logical Features connection is always queued. The Model Template id is added
				// only when isRelationExists stayed false.
				String relIDFinalToRemove = relIdToRemove;
				relIDToRemove.add(relIDFinalToRemove);
				_xLogger.trace("Relationship - {} relationshipIDToRemove - {}", LOGICAL_FEATURES, relIDFinalToRemove);
				if (!isRelationExists) {
				String modelTemplateRelId = getRelationshipId(context, MODEL_TEMPLATE, parentId, childModelId);
					if (modelTemplateRelId == null) {
						_xLogger.error("Error while removing model template relationship. Relid is null btween parentModelId={} childModelId={}", parentId, childModelId);
						throw new ENOXException(500,
								dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.RelIdNotFound", new String[] {}));
					} else {
						relIDToRemove.add(modelTemplateRelId);
						_xLogger.trace("Relationship - {} relId -{}", MODEL_TEMPLATE, modelTemplateRelId);
					}
				}
			}

			_xLogger.trace("Disconnecting all collected relids");
			// The collected ids are converted to a String[] and disconnected together inside the
			// open transaction.
			DomainRelationship.disconnect(context, Arrays.stream(relIDToRemove.toArray()).toArray(String[]::new));
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			e.printStackTrace();
			_xLogger.error("Exception occured while detaching model composition", e);
			if (e instanceof ENOXException) {
				throw e;
			} else {
				throw new ENOXException(500, dspflUtils.dspflResourceHandler
						.getTranslation(context, "dspfl.Error.ModelVersionComposition.Detach", new String[] {}),e);
			}
		}
		_xLogger.trace("Model Versions Successfully Detached");
	}

	private String getRelationshipId(Context context, String relationship, String fromSideBoId, String toSideBoId) throws Exception {

		String relationshipId = null;
		try {
			StringList objectSelects = new StringList();
			objectSelects.add("from[" + relationship + "].to.physicalid");
			objectSelects.add("from[" + relationship + "].id");

			StringList relSelectables = new StringList();
			relSelectables.add("from[" + relationship + "].to.physicalid");
			relSelectables.add("from[" + relationship + "].id");

			DomainObject familyObj = new DomainObject(fromSideBoId);

			Map getInfoResult = familyObj.getInfo(context, objectSelects, relSelectables);
			if (getInfoResult == null || getInfoResult.size() < 1) {
				_xLogger.error("Exception occured while getting relationship id, map is null or empty");
				throw new ENOXException(500,
						dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.RelIdNotFound", new String[] {}));
			}
			StringList feature_physical_ids = (StringList) getInfoResult.get("from[" + relationship + "].to.physicalid");

			boolean whetherImageMatches = false;
			int index = -1;
			// The first matching index wins, so when two connections lead to the same object, only
			// the first one listed is returned.
			for (int j = 0; j < feature_physical_ids.size(); j++) {
				String physid = (String) feature_physical_ids.get(j);
				if (physid.equals(toSideBoId)) {
					index = j;
					whetherImageMatches = true;
					break;
				}
			}
			if (whetherImageMatches) {
				StringList relationshipIdList = (StringList) getInfoResult.get("from[" + relationship + "].id");
				relationshipId = (String) relationshipIdList.get(index);
			}
		}

		catch (Exception e) {
			_xLogger.error("Exception while getting relationship id. fromSideBoId={} toSideBoId={}, relationship={}", fromSideBoId, toSideBoId, relationship, e);
			throw new ENOXException(500,
					dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.RelIdNotFound", new String[] {}),e);
		}
		return relationshipId;
	}

	

	@Override
	public String replaceModelVersionComposition(Context context, String parentModelVersionId, String currentModelVersionId, String replacementId) throws Exception {
		_xLogger.trace("parentModelVersionId={} replaceWithModelVersionId ={}", parentModelVersionId, replacementId);
		try {
			ContextUtil.startTransaction(context, true);
			if (StringUtils.isNullOrEmpty(parentModelVersionId) || StringUtils.isNullOrEmpty(currentModelVersionId) || StringUtils.isNullOrEmpty(replacementId)) {
				_xLogger.trace("Invalid Input : parentModelVersionId {} currentModelVersionId {} replaceWithModelVersionId ", parentModelVersionId, currentModelVersionId,
						replacementId);
				throw new ENOXException(400,
						dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.InvalidInput", new String[] {}));
			}

			String LOGICAL_FEATURES = PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");

			// The current child must be directly linked by Logical Features; otherwise the call
			// fails with 500 before anything is changed.
			String relationshipId = getRelationshipId(context, LOGICAL_FEATURES, parentModelVersionId, currentModelVersionId);
			if (relationshipId == null) {
				_xLogger.error("Exception while replacing model version : Rel Id Not Found: parentModelVersionId = {} currentModelVersionId = {}", parentModelVersionId, currentModelVersionId);
				throw new ENOXException(500,
						dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.RelIdNotFound", new String[] {}));
			} else {
				DomainRelationship.disconnect(context, relationshipId);
				_xLogger.trace("Disconnected relid ={}", relationshipId);
			}

			Map relLogicalFeaturesResult = DomainRelationship.connect(context, new DomainObject(parentModelVersionId), LOGICAL_FEATURES, true, new String[] { replacementId });

			setPFLFeatureAllocationTypeAttribute(context, relLogicalFeaturesResult, "Standard", replacementId);

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			_xLogger.error("Exception occured while replacing model version composition", e);
			if (e instanceof ENOXException) {
				throw e;
			} else {
				throw new ENOXException(500, dspflUtils.dspflResourceHandler
						.getTranslation(context, "dspfl.Error.ModelVersionComposition.Replace", new String[] {}),e);
			}
		}
		_xLogger.trace("Model Version Successfully Replaced");
		return replacementId;
	}

	@Override
	public List<String> getModelVersionComposition(Context context, String parentModelVersionId) throws Exception {
		_xLogger.trace("parentModelVersionId={} ", parentModelVersionId);
		List<String> childModelVersionIds = new ArrayList<>();
		try {
			ContextUtil.startTransaction(context, false);
			if (StringUtils.isNullOrEmpty(parentModelVersionId)) {
				_xLogger.trace("Invalid Input : parentModelVersionId = {} ", parentModelVersionId);
				throw new ENOXException(400,
						dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.InvalidInput", new String[] {}));
			}

			DomainObject dobj = new DomainObject(parentModelVersionId);
			String LOGICAL_FEATURES =PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");
			String typePattern = PropertyUtil.getSchemaProperty(context, "type_Products");
			StringList selectable = new StringList("physicalid");

			MapList getRelatedObjects = dobj.getRelatedObjects(context, LOGICAL_FEATURES, typePattern, selectable, null, false, true, (short) 1, "", "", 0);

			if (getRelatedObjects != null && getRelatedObjects.size() >= 1) {
				for (int i = 0; i < getRelatedObjects.size(); i++) {
					Map mapEachRel = (Map) getRelatedObjects.get(i);
					String sParentModelVersionId = (String) mapEachRel.get("physicalid");
					childModelVersionIds.add(sParentModelVersionId);
				}
			}
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			_xLogger.error("Exception occured while getting model version composition", e);
			if (e instanceof ENOXException) {
				throw e;
			} else {
				throw new ENOXException(500,
						dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ModelVersionComposition.Get", new String[] {}),e);
			}
		}
		return childModelVersionIds;
	}

}
