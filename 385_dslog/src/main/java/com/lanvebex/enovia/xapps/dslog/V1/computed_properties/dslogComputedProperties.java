/*
 * Supplies the dsmvlog computed properties for logical and RFLP references. Each public method
 * carries a computedProperty name and takes a context with one id or a list of ids. The per-id
 * methods read each object's type and map it to an RFLP kind through the shared KindOfRFLP
 * instance. That kind decides whether basic fields or PLM attributes are returned. The
 * implement-link and SPP methods first collect every physical id they need and fetch them in one
 * grouped query keyed by physicalid, then build one JSON object per link or connection from that
 * map. The row builders only read keys that getReferenceSelectables requests, so the two must stay
 * in step.
 */
package com.lanvebex.enovia.xapps.dslog.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.util.db.ZoneManagement;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.Triplet;
import com.lanvebex.enovia.xapps.flp.util.config.ConfigurationUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksNavigation;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeLink;
import com.lanvebex.enovia.xapps.rflp.KindOfRFLP;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.calnera.apps.domain.DomainObject;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Extends dsenoComputedProperties with the dsmvlog properties; its only instance state is the
 * kindOf resolver, which every kind-dependent method reuses.
 */
public class dslogComputedProperties extends dsenoComputedProperties {

	/**
	 * Select expressions sent to getInfo or BusMQL queries; the same strings are then used as keys
	 * to read the results back, so changing one changes both the request and the lookup.
	 */
	private static final String SEL_PHYSICALID = "physicalid";
	private static final String ATTR_V_NAME = "attribute[PLMEntity.V_Name]";
	private static final String ATTR_TITLE = "attribute[Title]";
	private static final String ATTR_REF_PLM_EXTERNALID = "attribute[PLMEntity.PLM_ExternalID]";
	private static final String ATTR_V_DESCRIPTION = "attribute[PLMEntity.V_description]";
	private static final String ATTR_V_ARCHITECTURE_NUMBER = "attribute[ArchitectureExtension.V_ArchitectureNumber]";

	/**
	 * Generic-format date selectables; their values go to the datetimeutc formatter in
	 * getReferenceDetails.
	 */
	private static final String BASIC_MODIFIED_GENERIC = "modified.generic";
	private static final String BASIC_ORIGINATED_GENERIC = "originated.generic";
	/**
	 * Keys of the output JSON objects. id, type, name, description and revision also serve as
	 * select expressions in queries, so renaming one also changes what is fetched.
	 */
	private static final String key_id = "id";
	private static final String key_type = "type";
	private static final String key_typeDB = "typeDB";
	private static final String key_typeNLS = "typeNLS";
	private static final String key_modified = "modified";
	private static final String key_created = "created";
	private static final String key_name = "name";
	private static final String key_descripton = "description";
	private static final String key_title = "title";
	private static final String key_revision = "revision";
	private static final String key_state = "state";
	private static final String key_owner = "owner";
	private static final String key_organization = "organization";
	private static final String key_collabspace = "collabspace";
	private static final String key_kindOfRFLP = "kindOfRFLP";
	private static final String key_architectureNumber = "architectureNumber";
	private static final String key_isLastVersion = "isLastVersion";

	/**
	 * Keys that getScopeDetails adds to each reference object: the readable link summary and the
	 * nested implement-link object.
	 */
	private static final String key_implementLinkContext = "implementLinkContext";
	private static final String key_implementlink = "implementlink";
	/**
	 * Kinds for which getName, getTitle and getDescription read PLM attributes instead of basic
	 * fields; contains compares with equals, so the match is exact and case-sensitive.
	 */
	private static final List<String> FLP = StringList.create("F", "L", "P");
	/**
	 * Resolves a type name to its RFLP kind through fetchValue; one instance per object, reused
	 * across all methods and loop iterations.
	 */
	KindOfRFLP kindOf = new KindOfRFLP();
	
	/**
	 * Only the first attached model is described. With no model the result is null, not an empty
	 * map; otherwise it holds that model's id, physicalid and name, read in one
	 * getDomainObjectInfo call.
	 */
	@com.lanvebex.enovia.xapps.annotations.computedProperty(name="dsmvlog:Reference.Model")
	public Map<String, String> getAttachedModels(@com.lanvebex.enovia.xapps.annotations.context Context context, String referenceId) throws ENOXException {
		Map<String,String> result = new HashMap<>(3);
		List<String> modelIds = ConfigurationUtil.getAttachedModels(context, referenceId);
		// A null or empty list from ConfigurationUtil ends here with null, so callers must accept
		// a missing value.
		if (ENOXMiscTools.isObjectNullOrEmpty(modelIds)) return null;
		Map<String, Object> modelInfo = BusMQL.getDomainObjectInfo(context, modelIds.get(0), StringList.create(key_id, SEL_PHYSICALID, key_name));
		result.put(key_id, (String) modelInfo.get(key_id));
		result.put(SEL_PHYSICALID, (String) modelInfo.get(SEL_PHYSICALID));
		result.put(key_name, (String) modelInfo.get(key_name));
		return result;
	}
	
	/**
	 * Maps each id to its RFLP kind by reading its type and passing it to fetchValue, one getInfo
	 * call per id. A repeated id keeps a single entry. Any failure is rethrown as a 500
	 * ENOXException that keeps the cause.
	 */
	@computedProperty(name = "dsmvlog:kindOfRFLP")
	public Map<String, String> kindOfRFLP(@context Context context, List<String> objectIds) throws ENOXException {
		Map<String, String> kindOfItem = new HashMap<>();
		try {
			for (String id : objectIds) {
				DomainObject obj = DomainObject.newInstance(context, id);
				String type = obj.getInfo(context, key_type);
				String kindOf = this.kindOf.fetchValue(context, type);

				kindOfItem.put(id, kindOf);
			}
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		return kindOfItem;
	}
	/**
	 * Returns a display name per id: PLM_ExternalID for kinds F, L or P, otherwise the basic name.
	 * For example, a kind "L" object with name n1 and external id Log1 yields Log1, while kind "R"
	 * yields n1.
	 */
	@computedProperty(name = "dsmvlog:attribute.name")
	public Map<String, String> getName(@context Context context, List<String> objectIds) throws ENOXException {
		Map<String, String> attributename = new HashMap<>();
		try {
			for (String id : objectIds) {
				DomainObject obj = DomainObject.newInstance(context, id);
				// Type, name and external id come from one getInfo call, so the choice below needs
				// no second read.
				Map<String, String> objInfo = obj.getInfo(context, StringList.asList(key_type,key_name,ATTR_REF_PLM_EXTERNALID));
				String type = objInfo.get(key_type);
				String name = objInfo.get(key_name);
				String externalID = objInfo.get(ATTR_REF_PLM_EXTERNALID);
				String kindOf = this.kindOf.fetchValue(context, type);

				if(!FLP.contains(kindOf)) {
					attributename.put(id, name);
				}else {
					attributename.put(id, externalID);
				}
			}
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		return attributename;
	} 
	
	/**
	 * Same selection rule as getName, choosing the Title attribute for kinds outside F, L and P
	 * and V_Name for those three.
	 */
	@computedProperty(name = "dsmvlog:attribute.title")
	public Map<String, String> getTitle(@context Context context, List<String> objectIds) throws ENOXException {
		Map<String, String> attributeTitle = new HashMap<>();
		try {
			for (String id : objectIds) {
				DomainObject obj = DomainObject.newInstance(context, id);
				Map<String, String> objInfo = obj.getInfo(context, StringList.asList(key_type, ATTR_TITLE,ATTR_V_NAME));
				String type = objInfo.get(key_type);
				String title = objInfo.get(ATTR_TITLE);
				String vName = objInfo.get(ATTR_V_NAME);
				String kindOf = this.kindOf.fetchValue(context, type);

				if(!FLP.contains(kindOf)) {
					attributeTitle.put(id, title);
				}else {
					attributeTitle.put(id, vName);
				}
			}
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		return attributeTitle;
	} 
	
	/**
	 * Chooses the basic description for kinds outside F, L and P and the V_description attribute
	 * for those three; the property name is kept exactly as annotated.
	 */
	@computedProperty(name = "dsmvlog:attribute.descripton")
	public  Map<String, String> getDescription(@context Context context, List<String> objectIds) throws ENOXException {
		Map<String, String> attributeDescription = new HashMap<>();
		try {
			for (String id : objectIds) {
				DomainObject obj = DomainObject.newInstance(context, id);
				Map<String, String> objInfo = obj.getInfo(context, StringList.asList(key_type, key_descripton,ATTR_V_DESCRIPTION));
				String type = objInfo.get(key_type);
				String description = objInfo.get(key_descripton);
				String vDescription = objInfo.get(ATTR_V_DESCRIPTION);
				String kindOf = this.kindOf.fetchValue(context, type);

				if(!FLP.contains(kindOf)) {
					attributeDescription.put(id, description);
				}else {
					attributeDescription.put(id, vDescription);
				}
			}
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		return attributeDescription;
	} 
	
	/**
	 * Returns the ids of all versions per object from ENOXERKernelTools; failures are wrapped as
	 * 500 errors that keep the cause.
	 */
	@computedProperty(name="dsmvlog:Reference.Versions")
    public Map<String, List<String> > getVersions(@context Context ctx, List<String> objectIds) throws ENOXException {
        Map<String,  List<String> > versionsMap = new HashMap<>();       
        try {
			for (String objectId : objectIds) {
				List<String> versionIds = ENOXERKernelTools.getAllVersionIDs(ctx,objectId);
				
				// Map each object id to the ids of all its versions
				versionsMap.put(objectId, versionIds);
			}
			return versionsMap;
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
       
    }
	
	
	/**
	 * Finds the implementing links for the reference and formats them with the flag set to true,
	 * so each summary labels the link's from end as Implementing.
	 */
	@computedProperty(name = "dsmvlog:Reference.ImplementLink.Implementing.Details")
	public ENOXJsonArrayBuilder getScopeImplementingReferences(@context Context context,
			String referenceId) throws ENOXException {
		List<ScopeLink> links = ScopeLinksNavigation.getImplementingLinks(context,
				ScopeLinksInput.referenceIDToScopeRefList(referenceId));
		return getScopeDetails(context, links, true);
	}

	/**
	 * Mirrors the method above for implemented-by links; passing false swaps the roles in the
	 * summary, so the from end is labeled Implemented.
	 */
	@computedProperty(name = "dsmvlog:Reference.ImplementLink.ImplementedBy.Details")
	public ENOXJsonArrayBuilder getScopeImplementedByReferences(@context Context context,
			String referenceId) throws ENOXException {
		List<ScopeLink> links = ScopeLinksNavigation.getImplementedByLinks(context,
				ScopeLinksInput.referenceIDToScopeRefList(referenceId));
		return getScopeDetails(context, links, false);
	}

	/**
	 * Fetches the SPP connections of the object: type, label and revision of each
	 * connected item, together with the physical id and type of its owner.
	 */
	@computedProperty(name = "dsmvlog:Reference.SPPConnection.Details")
	public ENOXJsonArrayBuilder getSPPConnectionDetails(@com.lanvebex.enovia.xapps.annotations.context Context ctx, String objectId)
			throws ENOXException {
		// With no connections an empty array is returned, not null.
		ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder();
		List<Triplet<String, String, String>> triplets = ZoneManagement.getSPPConnections(ctx, StringList.asList(objectId));
		if (triplets == null || triplets.isEmpty())
			return jsonArrayBuilder;
		// Components 2 and 3 of each triplet are the connected item's and the owner's physical
		// ids. A set removes repeats, so the grouped query asks for each object once; two
		// connections sharing one owner send three ids, not four.
		Set<String> physicalids = new HashSet<>();
		for (Triplet<String, String, String> triplet : triplets) {
			String physicalid1 = triplet.get_2(), physicalid2 = triplet.get_3();
			physicalids.add(physicalid1);
			physicalids.add(physicalid2);
		}
		StringList selects = StringList.create(key_type, key_revision, SEL_PHYSICALID,
				ATTR_V_NAME);
		// Results are keyed by physicalid, the same values taken from the triplets, so the second
		// loop can look up both ends directly.
		Map<String, Map<String, Object>> infoMap = BusMQL.getDomainObjectInfoGroupByKey(ctx,
				physicalids.stream().collect(Collectors.toList()), selects, SEL_PHYSICALID);
		// The formatter and extended context are built once and reused for every connection's type
		// label.
		IENOXCRS formatter = ENOXCRSFactory.getXCRS();
		ENOXContext xctx = ENOXContextManager.getContextManager().getXContext(ctx);

		// One output object per triplet, in triplet order, so duplicate triplets give duplicate
		// entries. Only the item gets a label, a revision and a localized type; the owner adds
		// just its physical id and raw type.
		for (Triplet<String, String, String> triplet : triplets) {
			String physicalid1 = triplet.get_2(), physicalid2 = triplet.get_3();
			Map<String, Object> map1 = infoMap.get(physicalid1);
			Map<String, Object> map2 = infoMap.get(physicalid2);
			String item1Type = (String) map1.get(key_type);
			String item1Name = (String) map1.get(ATTR_V_NAME);
			String item1Revision = (String) map1.get(key_revision);

			String item2Type = (String) map2.get(key_type);

			String item1TypeNLS = (String) formatter.getFormattedValue(xctx, physicalid1, "nls_type", item1Type);

			ENOXJsonObjectBuilder connectionItem = new ENOXJsonObjectBuilder();
			connectionItem.add("objPhysicalId", physicalid1);
			connectionItem.add("objType", item1Type);
			connectionItem.add("objTypeNLS", item1TypeNLS);
			connectionItem.add("objLabel", item1Name);
			connectionItem.add("objRevision", item1Revision);
			connectionItem.add("ownerPhysicalId", physicalid2);
			connectionItem.add("ownerType", item2Type);
			jsonArrayBuilder.add(connectionItem);
		}
		return jsonArrayBuilder;
	}
	
	/**
	 * Turns scope links into JSON reference objects using one bulk query for all involved objects.
	 * Each link then yields its to end's full details, the link's own details and a summary
	 * string. Any failure, including an ENOXException from a helper, surfaces as a 500 with the
	 * localized ScopeLink.ComputeField.Error message, without the original exception attached.
	 */
	private ENOXJsonArrayBuilder getScopeDetails(Context context, List<ScopeLink> links, boolean isImplementingLinks)
			throws ENOXException {
		// Create a JSON array builder for response
		ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder();
		try {

			// No links gives an empty array before any query runs.
			if ( links == null || links.isEmpty()) {
				return jsonArrayBuilder;
			}
			// Prepare selectables to fetch attributes of related references
			StringList referenceSelectables = getReferenceSelectables();
			List<String> physicalIds = new ArrayList<>();

			// Three ids per link go into one list: the implement-link object, the from reference
			// and the to reference. All three are later read from one map keyed by physicalid, so
			// each id here must equal that key.
			for (ScopeLink link : links) {
				physicalIds.add(NavBus.getID(context, link.impllink));
				physicalIds.add(link.getFrom().id);
				physicalIds.add(link.getTo().id);
			}
			Map<String, Map<String, Object>> implLinkRelatedRefs = BusMQL.getDomainObjectInfoGroupByKey(context,
					new ArrayList<>(physicalIds), referenceSelectables, SEL_PHYSICALID);

			// Each link yields one entry; the from end only feeds the summary string, while the to
			// end becomes the entry itself.
			for (ScopeLink link : links) {
				ENOXJsonObjectBuilder info = getImplementConnectionDetails(context, implLinkRelatedRefs,
						NavBus.getID(context, link.impllink));
				Map<String, Object> reference1Info = implLinkRelatedRefs.get(link.getFrom().id);

				String revisionFrom = (String) reference1Info.get(key_revision);
				String title1 = (String) reference1Info.get(ATTR_TITLE);
				String vName1 = (String) reference1Info.get(ATTR_V_NAME);
				String type1 = (String) reference1Info.get(key_type);
				String kindOf1 = this.kindOf.fetchValue(context, type1);
				// Only kind "R" uses Title; every other kind, including F, L and P, uses V_Name.
				// A null kind is treated like any other non-R kind.
				String titleRef1 = "R".equalsIgnoreCase(kindOf1) ? title1 : vName1;

				// The to end is built first and then read back as a JsonObject, so its
				// already-chosen title and revision are reused; a missing key falls back to an
				// empty string.
				ENOXJsonObjectBuilder reference = getReferenceDetails(context, implLinkRelatedRefs, link.getTo().id);

				JsonObject jsonObje = ENOXMiscTools.getJsonObject(reference);

				String titleRef2 = jsonObje.containsKey(key_title) ? jsonObje.getString(key_title) : "";
				String revisionTo = jsonObje.containsKey(key_revision) ? jsonObje.getString(key_revision) : "";

				// The order of the summary depends on the flag. With from title A, rev 1 and to
				// title B, rev 2, true gives "Implementing: A 1::Implemented: B 2" and false gives
				// "Implementing: B 2::Implemented: A 1".
				String implementContext = isImplementingLinks ? ("Implementing: " + titleRef1 + " " + revisionFrom
						+ "::Implemented: " + titleRef2 + " " + revisionTo)
						: ("Implementing: " + titleRef2 + " " + revisionTo + "::Implemented: " + titleRef1 + " "
								+ revisionFrom);
				// The summary and the nested link object go into the reference builder itself,
				// beside the reference's own keys.
				reference.add(key_implementLinkContext, implementContext);
				reference.add(key_implementlink, info);
				jsonArrayBuilder.add(reference);
			}
			return jsonArrayBuilder;
		} catch (Exception e) {
			throw new ENOXException(500, NLS.dslog(context, "ScopeLink.ComputeField.Error"));
		}
	}
	

	/**
	 * Every key read by getReferenceDetails, getImplementConnectionDetails and the from-end lookup
	 * in getScopeDetails must be requested here; a field added to the output needs its selectable
	 * added too, or there is nothing to read.
	 */
	private StringList getReferenceSelectables() throws ENOXException {
		return StringList.create(SEL_PHYSICALID, key_name, ATTR_REF_PLM_EXTERNALID, ATTR_TITLE, ATTR_V_NAME,
				key_descripton, ATTR_V_DESCRIPTION, key_id, key_type, BASIC_ORIGINATED_GENERIC, BASIC_MODIFIED_GENERIC,
				key_revision, "current", "owner",
				"organization", "project", ATTR_V_ARCHITECTURE_NUMBER);

	}

	/**
	 * Looks up one reference's row in the grouped map by id and delegates; the id must be a key of
	 * that map.
	 */
	private ENOXJsonObjectBuilder getReferenceDetails(Context context,
			Map<String, Map<String, Object>> implLinkRelatedRefs, String referenceId) throws ENOXException {
		return getReferenceDetails(context, implLinkRelatedRefs.get(referenceId));
	}

	/**
	 * Builds the JSON view of one fetched reference row. Name, title and description come from
	 * basic fields only when the kind is R, in any case. Every other kind, including an unknown
	 * one, uses PLM_ExternalID, V_Name and V_description.
	 */
	private ENOXJsonObjectBuilder getReferenceDetails(Context context, Map<String, Object> reference)
			throws ENOXException {
		String physicalid = (String) reference.get(SEL_PHYSICALID);
		String name = (String) reference.get(key_name);
		String nameAttribute = (String) reference.get(ATTR_REF_PLM_EXTERNALID);
		String title = (String) reference.get(ATTR_TITLE);
		String vName = (String) reference.get(ATTR_V_NAME);
		String description = (String) reference.get(key_descripton);
		String vDescription = (String) reference.get(ATTR_V_DESCRIPTION);
		String type = (String) reference.get(key_type);
		String modifiedDate = (String) reference.get(BASIC_MODIFIED_GENERIC);
		String originatedDate = (String) reference.get(BASIC_ORIGINATED_GENERIC);
		String revision = (String) reference.get(key_revision);
		String state = (String) reference.get("current");
		String responsible = (String) reference.get("owner");
		String organization = (String) reference.get("organization");
		String collabSpace = (String) reference.get("project");
		String archNumber = (String) reference.get(ATTR_V_ARCHITECTURE_NUMBER);

		// Dates, state, type and owner pass through the formatter, so modified, created, state,
		// typeNLS and owner hold display text while type and typeDB keep the raw type.
		IENOXCRS formatter = ENOXCRSFactory.getXCRS();
		ENOXContext xctx = ENOXContextManager.getContextManager().getXContext(context);
		String kindOf = this.kindOf.fetchValue(context, type);

		String modifiedNls = (String) formatter.getFormattedValue(xctx, physicalid, "datetimeutc", modifiedDate);

		String originatedNls = (String) formatter.getFormattedValue(xctx, physicalid, "datetimeutc", originatedDate);

		String stateNls = (String) formatter.getFormattedValue(xctx, physicalid, "nls_state", state);

		String typeNLS = (String) formatter.getFormattedValue(xctx, physicalid, "nls_type", type);

		String responsibleName = (String) formatter.getFormattedValue(xctx, physicalid, "fullname", responsible);

		// One extra call per reference; the boolean becomes the string TRUE or FALSE.
		String isLastVersion = Boolean.toString(ENOXERKernelTools.isLastVersion(context,physicalid)).toUpperCase();

		// refTitle already picks Title for R and V_Name otherwise, so the title key below carries
		// that same choice.
		String refTitle = "R".equalsIgnoreCase(kindOf) ? title : vName;
		ENOXJsonObjectBuilder targetReference = new ENOXJsonObjectBuilder();
		targetReference.add(key_name, "R".equalsIgnoreCase(kindOf) ? name : nameAttribute);
		targetReference.add(key_title, "R".equalsIgnoreCase(kindOf) ? refTitle : vName);
		targetReference.add(key_descripton, "R".equalsIgnoreCase(kindOf) ? description : vDescription);
		targetReference.add(key_id, physicalid);
		targetReference.add(key_type, type);
		targetReference.add(key_typeNLS, typeNLS);
		targetReference.add(key_typeDB, type);
		targetReference.add(key_modified, modifiedNls);
		targetReference.add(key_created, originatedNls);
		targetReference.add(key_revision, revision);
		targetReference.add(key_state, stateNls);
		targetReference.add(key_owner, responsibleName);
		targetReference.add(key_organization, organization);
		targetReference.add(key_collabspace, collabSpace);
		targetReference.add(key_kindOfRFLP, kindOf);
		targetReference.add(key_architectureNumber, archNumber);
		targetReference.add(key_isLastVersion, isLastVersion);

		return targetReference;
	}

	/**
	 * Describes the implement-link object itself: its id, PLM_ExternalID as name and V_description
	 * as description. These are read from the same grouped map as the references, so the link id
	 * must be a key there.
	 */
	private ENOXJsonObjectBuilder getImplementConnectionDetails(Context context,
			Map<String, Map<String, Object>> implLinkRelatedRefs, String implLinkObjectId) throws ENOXException {
		Map<String, Object> implLinkDetails = implLinkRelatedRefs.get(implLinkObjectId);
		String nameAttribute = (String) implLinkDetails.get(ATTR_REF_PLM_EXTERNALID);
		String description = (String) implLinkDetails.get(ATTR_V_DESCRIPTION);

		ENOXJsonObjectBuilder connection = new ENOXJsonObjectBuilder();
		connection.add(key_id, implLinkObjectId);
		connection.add(key_name, nameAttribute);
		connection.add(key_descripton, description);
		return connection;

	}

	
}
