/*
 * Builds a JSON table of implement links between occurrences from a request payload. getOccOcc
 * runs the work inside an ENOXTransaction and gives each call its own OccOccInternal. That object
 * reads the "isImplementingPath" and "isImplementedByPath" occurrence paths and navigates their
 * links. It collects the distinct source paths, then bulk-loads instance, reference and link data
 * into its maps. Finally it emits one member per source path, listing the occurrences that path
 * points to. The maps must be filled by fillObjectDetails before any getPointed* helper reads
 * them, and every failure is reported as ENOXException 500.
 */
package com.lanvebex.enovia.xapps.dslog.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.interfaces.IdslogImplementLinkNavigation;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksNavigation;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccOccLink;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;
import com.lanvebex.enovia.xapps.rflp.KindOfRFLP;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Stateless entry point; all per-request state lives in the OccOccInternal instance created for
 * each call.
 */
public class dslogImplementLinkNavigationImpl implements IdslogImplementLinkNavigation 
{
	
	/**
	 * These select expressions are also the keys used to read values back from the info maps, so a
	 * select and its later get must use the same string.
	 */
	private static final String PHYSICALID								        = "physicalid";
	private static final String ATTR_V_NAME								        = "attribute[PLMEntity.V_Name]";
	private static final String ATTR_TITLE								        = "attribute[Title]";
	private static final String ATTR_REF_PLM_EXTERNALID					        = "attribute[PLMEntity.PLM_ExternalID]";
	private static final String ATTR_V_DESCRIPTION						        = "attribute[PLMEntity.V_description]";
	private static final String ATTRIBUTE_PLM_INSTANCE_PLM_EXTERNAL_ID          = "attribute[PLMInstance.PLM_ExternalID]";
	private static final String ATTR_V_ARCHITECTURE_NUMBER                      = "attribute[ArchitectureExtension.V_ArchitectureNumber]";
	private static final String BASIC_MODIFIED_GENERIC							= "modified.generic";
	private static final String BASIC_ORIGINATED_GENERIC						= "originated.generic";
	
	/**
	 * Selects for bus objects: both the references reached from instances and the implement link
	 * objects are fetched with this list.
	 */
	private static final StringList REFERENCE_SELECTS 		= new StringList();
	private static final StringList INSTANCE_SELECTS 		= new StringList();
	static {
		REFERENCE_SELECTS.add(PHYSICALID);
		REFERENCE_SELECTS.add(ATTR_REF_PLM_EXTERNALID);
		REFERENCE_SELECTS.add(ATTR_TITLE);
		REFERENCE_SELECTS.add(ATTR_V_NAME);
		REFERENCE_SELECTS.add(ATTR_V_DESCRIPTION);
		REFERENCE_SELECTS.add(ATTR_V_ARCHITECTURE_NUMBER);
		REFERENCE_SELECTS.add("id");
		REFERENCE_SELECTS.add("name");
		REFERENCE_SELECTS.add("type");
		REFERENCE_SELECTS.add("description");
		REFERENCE_SELECTS.add(BASIC_MODIFIED_GENERIC);
		REFERENCE_SELECTS.add(BASIC_ORIGINATED_GENERIC);
		REFERENCE_SELECTS.add("revision");
		REFERENCE_SELECTS.add("current");
		REFERENCE_SELECTS.add("owner");
		REFERENCE_SELECTS.add("organization");
		REFERENCE_SELECTS.add("project");
		
		// Selects for the leaf instance relationships, fetched separately because instances are
		// read through RelMQL rather than BusMQL.
		INSTANCE_SELECTS.add(PHYSICALID);
		INSTANCE_SELECTS.add(ATTRIBUTE_PLM_INSTANCE_PLM_EXTERNAL_ID);
		INSTANCE_SELECTS.add("id");
		INSTANCE_SELECTS.add("type");
	}
	
	/**
	 * This method gives the Occurrence links and meta data  (occurrence path, implementlinks)  for the selected occurrence
	 * @param i_context
	 * @param jsonObj_payload
	 * @return
	 * @throws ENOXException 
	 */
	@Override
	public ENOXJsonObjectBuilder getOccOcc(final Context i_context, final JsonObject jsonObj_payload) throws ENOXException
	{
		ENOXJsonObjectBuilder  jsonObjectBuilder = null;
		// The anonymous transaction's onExecute result comes back from execute as a plain object,
		// hence the cast below.
		ENOXTransaction transaction = new ENOXTransaction(false) {
			@Override
			public ENOXJsonObjectBuilder  onExecute() throws ENOXException
			{
				// A new OccOccInternal per call keeps the field maps of one request from leaking
				// into another.
				OccOccInternal occOccInternal  = new OccOccInternal();
				ENOXJsonObjectBuilder jsonBuilder = occOccInternal.getOccOcc(i_context, jsonObj_payload);
				return jsonBuilder;
			}	
		};
		jsonObjectBuilder = (ENOXJsonObjectBuilder)transaction.execute(i_context);
		return jsonObjectBuilder;
	}
	/**
	 * Inner helper holding the lookup maps for one request; its methods are meant to be driven
	 * only through getOccOcc in the order shown there.
	 */
	private class OccOccInternal
	{
		private static final String key_id 							= "id";
		private static final String key_type 						= "type";
		private static final String key_typeDB 						= "typeDB";
		private static final String key_typeNLS 					= "typeNLS";
		private static final String key_modified 					= "modified";
		private static final String key_created 					= "created";
		private static final String key_name 						= "name";
		private static final String key_description					= "description";
		private static final String key_title 						= "title";
		private static final String key_revision 					= "revision";
		private static final String key_state 						= "state";
		private static final String key_owner 						= "owner";
		private static final String key_organization				= "organization";
		private static final String key_collabspace 				= "collabspace";
		private static final String key_kindOfRFLP					= "kindOfRFLP";
		private static final String key_architectureNumber          = "architectureNumber";
		private static final String key_isLastVersion               = "isLastVersion";
		private static final String key_implementLinkContext        = "implementLinkContext";
		private static final String key_selected_path               = "selectedoccpath";
		private static final String key_is_implementing             = "isImplementing";
		private static final String key_is_implementedby            = "isImplementedBy";
		private static final String key_path                        = "path";
		private static final String key_instance                    = "instance";
		private static final String key_reference                   = "reference";
		private static final String key_implementlink               = "implementlink";
		
		
		/**
		 * Classifies a database type; a result of "R" (any case) switches name, title and
		 * description to the basic fields instead of the PLMEntity attributes.
		 */
		private KindOfRFLP rflp = new KindOfRFLP();
		
		/**
		 * Physical id to select-to-value map, holding both references and implement links, as
		 * filled by getDomainObjectInfoGroupByKey with PHYSICALID as key.
		 */
		private Map<String, Map<String, Object>> ref_info = new HashMap<String, Map<String, Object>>();
		/**
		 * Physical id of each leaf instance to its INSTANCE_SELECTS values.
		 */
		private Map<String, Map<String, Object>> inst_info = new HashMap<String, Map<String, Object>>();
		
		/**
		 * Root instance id to the id RelMQL.getInstanceFromId returns for it; those ids are then
		 * looked up in ref_info, so they must match its physicalid keys.
		 */
		private Map<String, String> inst_root = new HashMap<String, String>();
		/**
		 * Leaf instance id to the id RelMQL.getInstanceToId returns for it, later used as the
		 * ref_info key for the pointed reference.
		 */
		private Map<String, String> inst_child = new HashMap<String, String>();
		

		/**
		 * Produces {totalItems, member[], nlsLabel}, where each member carries a selected path
		 * plus its isImplementing and isImplementedBy entries.
		 */
		public ENOXJsonObjectBuilder getOccOcc(Context context, JsonObject jsonObj_payload) throws ENOXException 
		{
			try 
			{
				ENOXJsonObjectBuilder enoxJsonObjectBuilder = new ENOXJsonObjectBuilder();
				ENOXJsonArrayBuilder memberArray = new ENOXJsonArrayBuilder();

				// Extract occurrencePaths from the payload
				List<OccPath> implementingOccurrencePath = OccurrenceLinksInput.getOccPaths(context, jsonObj_payload, "isImplementingPath");
				List<OccPath> implementedByOccurrencePath = OccurrenceLinksInput.getOccPaths(context, jsonObj_payload, "isImplementedByPath");


				//Get implementLinks for isImplementingPath and isImplementedByPath
				List<OccOccLink> implementingLink = OccurrenceLinksNavigation.getImplementingLinks(context, implementingOccurrencePath);
				List<OccOccLink> implementedByLink = OccurrenceLinksNavigation.getImplementedByLinks(context, implementedByOccurrencePath);


				//Get OccurrencePaths from implementLinks by removing duplicates of paths; used to construct Table Rows
				List<OccPath> selectedOccurrencePaths = getSelectedOccurrencePaths(implementingLink, implementedByLink);

				
				//Get details of rootins and instance and reference
				fillObjectDetails(context, implementingLink, implementedByLink);
				
				//Prepare Json
				for (OccPath selectedoccPath : selectedOccurrencePaths) 
				{
					// The same selected path is matched against both link lists; the boolean only
					// decides which side the link context text names as implementing.
					ENOXJsonArrayBuilder isImplementing = getPointedOccurrenceDetails(context, selectedoccPath, implementingLink, true);
					ENOXJsonArrayBuilder isImplementedBy = getPointedOccurrenceDetails(context, selectedoccPath, implementedByLink, false);
					
					ENOXJsonObjectBuilder builderMember = new ENOXJsonObjectBuilder();
					// When both arrays are empty the member object stays empty but is still
					// appended below, so totalItems still counts it.
					boolean have_isImplementing = (isImplementing == null || isImplementing.isEmpty() ?  false :  true);
					boolean have_isImplementedBy = (isImplementedBy == null || isImplementedBy.isEmpty() ?  false :  true);
			
					if(have_isImplementing ||  have_isImplementedBy)
					{
						builderMember.add(key_selected_path, new ENOXJsonArrayBuilder(selectedoccPath.path));
					}
					
					if(have_isImplementing)
					{
						builderMember.add(key_is_implementing,isImplementing);
					}
					
					if(have_isImplementedBy)
					{
						builderMember.add(key_is_implementedby, isImplementedBy);
					}
					
					memberArray.add(builderMember);
				}
				
				// Converted to a JsonArray so its size can be reported alongside it.
				JsonArray memberJsonArray = ENOXMiscTools.getJsonArray(memberArray);
				
				//Building JSONOBJECT
				int totalItems = memberJsonArray.size();
				enoxJsonObjectBuilder.add("totalItems", totalItems);
				enoxJsonObjectBuilder.add("member", memberJsonArray);
				enoxJsonObjectBuilder.add("nlsLabel", getNLSJson());

				return enoxJsonObjectBuilder;
			} 
			catch (Exception e) 
			{
				// Any exception, including a NullPointerException from a missing map entry or an
				// empty path, ends up here and is reported with this fixed status and message.
				throw new ENOXException(500, "Unable fetch occurrence links");
			}

		}
		/**
		 * Deduplicates by comparing the path lists with List.equals, keeping the first OccPath
		 * seen. For example, links from [A,B], [A,B] and [A,C] yield two rows, [A,B] then [A,C].
		 * The contains check makes this quadratic in the number of links.
		 */
		private List<OccPath> getSelectedOccurrencePaths(List<OccOccLink> implementingLink, List<OccOccLink> implementedByLink)
		{
			// Returned rows, kept parallel to the paths list used for the duplicate check.
			List<OccPath> selectedOccurrencePaths = new ArrayList<OccPath>();
			List<List<?>> paths = new ArrayList<List<?>>();
			
			// handle implementingLink
			for (OccOccLink occlinks : implementingLink) 
			{
				OccPath occPath = occlinks.getFrom();
				List<?> path = occPath.path;
				
				// Take OccurrencePath details and add into OccurrenceLinksList if not duplicate
				if (!paths.contains(path)) 
				{
					paths.add(path);
					selectedOccurrencePaths.add(occPath);
				}
			}

			// handle implementedByLink
			for (OccOccLink occlinks : implementedByLink) 
			{
				OccPath occPath = occlinks.getFrom();
				List<?> path = occPath.path;

				if (!paths.contains(path)) 
				{
					paths.add(path);
					selectedOccurrencePaths.add(occPath);
				}
			}
			
			return selectedOccurrencePaths;
		}
		/**
		 * Gathers the first (root) and last (leaf) element of every from and to path, plus every
		 * link id, into sets so each id is queried once. For example, path [r1, i2, i3]
		 * contributes root r1 and leaf i3; a one-element path contributes the same id as both.
		 * Intermediate elements are never fetched.
		 */
		private void  fillObjectDetails(Context context, List<OccOccLink> implementingLink, List<OccOccLink> implementedByLink) throws ENOXException
		{
			Set<String> rootins_list = new HashSet<String>();
			Set<String> leafIns_list = new HashSet<String>();
			Set<String> implementlink_list = new HashSet<String>();
				
			//Implementing links
			for (OccOccLink occlinks : implementingLink) 
			{
				OccPath fromOccPath = occlinks.getFrom();
				OccPath toOccPath = occlinks.getTo();

				rootins_list.add(getRootins(fromOccPath));
				leafIns_list.add(getLeafins(fromOccPath));
				rootins_list.add(getRootins(toOccPath));
				leafIns_list.add(getLeafins(toOccPath));
				
				// The id computed here must equal the one getPointedImplementLinkDetails computes
				// for the same link, or its ref_info lookup misses.
				implementlink_list.add(NavBus.getID(context, occlinks.impllink));
			}
	
			//Implemented-by links
			for (OccOccLink occlinks : implementedByLink) 
			{
				OccPath fromOccPath = occlinks.getFrom();
				OccPath toOccPath = occlinks.getTo();

				rootins_list.add(getRootins(fromOccPath));
				leafIns_list.add(getLeafins(fromOccPath));
				rootins_list.add(getRootins(toOccPath));
				leafIns_list.add(getLeafins(toOccPath));
				
				implementlink_list.add(NavBus.getID(context, occlinks.impllink));
			}
			
			// fetch inst_root
			List<String> in_inst_ids = new ArrayList<String>(rootins_list);
			
			// Union of root-side ids, leaf-side ids and link ids, so one bus query covers
			// references and links together.
			Set<String> in_ids = new HashSet<String>();
			
			// Relationship Result
			inst_root = RelMQL.getInstanceFromId(context, in_inst_ids);
			// Resolved before the bus query because its values are part of the ids that query
			// needs.
			inst_child = RelMQL.getInstanceToId(context, new ArrayList<String>(leafIns_list));
			in_ids.addAll(inst_root.values());
			in_ids.addAll(inst_child.values());
			in_ids.addAll(implementlink_list);

			// fetch bus object info
			ref_info = BusMQL.getDomainObjectInfoGroupByKey(context, new ArrayList<String>(in_ids), REFERENCE_SELECTS, PHYSICALID);
			// Leaf instances are the only instances whose own data is shown, so roots are not
			// queried here.
			inst_info = RelMQL.getDomainRelationshipInfoGroupByKey(context, new ArrayList<String>(leafIns_list), INSTANCE_SELECTS, PHYSICALID);
		}
		/**
		 * Scans every link and keeps those whose from path equals the selected path according to
		 * OccPath.equals. For each match it emits the to path with its leaf instance, the
		 * reference behind it and the link itself. It returns an empty builder rather than null
		 * when nothing matches.
		 */
		private ENOXJsonArrayBuilder getPointedOccurrenceDetails(Context context, OccPath selectedoccPath, List<OccOccLink> occOccLinks, boolean isImplementingPath) throws ENOXException
		{
			ENOXJsonArrayBuilder pointedOccurrenceDetails = new ENOXJsonArrayBuilder();
			for(OccOccLink occlink:occOccLinks)
			{
				if(selectedoccPath.equals(occlink.getFrom()))
				{
					// Show the getTo path and its details (instance and reference)
					OccPath pointingOccurrence = occlink.getTo();
					ENOXJsonObjectBuilder jsonArrayMember = new ENOXJsonObjectBuilder();
					jsonArrayMember.add(key_path, new ENOXJsonArrayBuilder(pointingOccurrence.path));
					jsonArrayMember.add(key_instance, getPointedInstanceDetails(context, pointingOccurrence));
					jsonArrayMember.add(key_reference, getPointedReferenceDetails(context, pointingOccurrence));
					jsonArrayMember.add(key_implementlink, getPointedImplementLinkDetails(context, occlink, isImplementingPath));
					
					
					//Adding each isImplementing/ isImplementedBy json into ENOXJsonArrayBuilder
					pointedOccurrenceDetails.add(jsonArrayMember);
				}
			}
			return pointedOccurrenceDetails;
		}
		
		private ENOXJsonObjectBuilder getPointedInstanceDetails(Context context, OccPath pointingOccurrence) throws ENOXException
		{
			// The pointed occurrence is described by its last path element; missing data in
			// inst_info causes a NullPointerException.
			String leafIns= getLeafins(pointingOccurrence);
			Map<String, Object> leafIns_info = inst_info.get(leafIns);
			
			String id = (String)leafIns_info.get(PHYSICALID);
			String name = (String)leafIns_info.get(ATTRIBUTE_PLM_INSTANCE_PLM_EXTERNAL_ID);
			String typeDB = (String)leafIns_info.get("type");
			
			IENOXCRS xcrs = ENOXCRSFactory.getXCRS();
			
			ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
			
			// The stored type is passed with the "nls_type" format key to get the displayed type
			// name.
			String NLS_type =(String) xcrs.getFormattedValue(xContext, id, "nls_type", typeDB);
			
			ENOXJsonObjectBuilder instancedetails = new ENOXJsonObjectBuilder();
			
			// INSTANCE
			instancedetails.add(key_id, id );
			instancedetails.add(key_type, NLS_type);
			// The instance name is its PLMInstance external id, not a basic name.
			instancedetails.add(key_name, name);
			
			return instancedetails;
		}
		private ENOXJsonObjectBuilder getPointedReferenceDetails(Context context, OccPath pointingOccurrence) throws ENOXException
		{
			String leafIns= getLeafins(pointingOccurrence);
			// Two-step lookup: leaf instance, then the id inst_child holds for it, then that id's
			// reference data.
			String leafRef = inst_child.get(leafIns);

			Map<String, Object> ref_to_info = this.ref_info.get(leafRef);

			
			IENOXCRS xcrs = ENOXCRSFactory.getXCRS();
			
			ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
			
			String id = (String)ref_to_info.get(PHYSICALID);
			String typeDB = (String)ref_to_info.get("type");
			String modifiedDB = (String)ref_to_info.get(BASIC_MODIFIED_GENERIC);
			String createdDB = (String)ref_to_info.get(BASIC_ORIGINATED_GENERIC);
			String revision = (String)ref_to_info.get("revision");
			String stateDB = (String)ref_to_info.get("current");
			String ownerDB = (String)ref_to_info.get("owner");
			String organization = (String)ref_to_info.get("organization");
			String collabspace = (String)ref_to_info.get("project");
			String architectureNumber = (String)ref_to_info.get(ATTR_V_ARCHITECTURE_NUMBER);
			
			// Computed once and reused by the three field pickers below.
			String kindOfRFLP =  this.rflp.fetchValue(context, typeDB);
			String name = getName(context, ref_to_info, kindOfRFLP);
			String title = getTitle(context, ref_to_info, kindOfRFLP);
			String description = getDescription(context, ref_to_info, kindOfRFLP);
			
			String typeNLS =(String) xcrs.getFormattedValue(xContext, id, "nls_type", typeDB);
			// Dates come from the generic modified and originated selects and are formatted with
			// the "datetimeutc" key; state and owner use "nls_state" and "fullname".
			String modified =(String) xcrs.getFormattedValue(xContext, id, "datetimeutc", modifiedDB);
			String created =(String) xcrs.getFormattedValue(xContext, id, "datetimeutc", createdDB);
			String state =(String) xcrs.getFormattedValue(xContext, id, "nls_state", stateDB);
			String owner =(String) xcrs.getFormattedValue(xContext, id, "fullname", ownerDB);

			boolean is_Last_Version = ENOXERKernelTools.isLastVersion(context, id);
			// Sent as the string "TRUE" or "FALSE" rather than a JSON boolean.
			String isLastVersion = Boolean.toString(is_Last_Version).toUpperCase();
			
			ENOXJsonObjectBuilder referencedetails = new ENOXJsonObjectBuilder();
			
			// REFERENCE
			referencedetails.add(key_name, name);
			referencedetails.add(key_title, title);
			referencedetails.add(key_description, description);
			referencedetails.add(key_id, id );
			// type and typeDB both carry the stored type; only typeNLS holds the formatted one.
			referencedetails.add(key_type, typeDB);
			referencedetails.add(key_typeNLS, typeNLS);
			referencedetails.add(key_typeDB, typeDB);
			referencedetails.add(key_modified, modified);
			referencedetails.add(key_created, created);
			referencedetails.add(key_revision, revision);
			referencedetails.add(key_state, state);
			referencedetails.add(key_owner, owner);
			referencedetails.add(key_organization, organization);
			referencedetails.add(key_collabspace, collabspace);
			referencedetails.add(key_kindOfRFLP, kindOfRFLP);
			referencedetails.add(key_architectureNumber, architectureNumber);
			referencedetails.add(key_isLastVersion, isLastVersion);

			return referencedetails;
		}
		private ENOXJsonObjectBuilder getPointedImplementLinkDetails(Context context, OccOccLink implLink, boolean isImplementingPath) throws ENOXException
		{
			// The link id is recomputed exactly as in fillObjectDetails to find its entry in
			// ref_info.
			String implLinkId = NavBus.getID(context, implLink.impllink);
			Map<String, Object> ref_to_info = this.ref_info.get(implLinkId);

			String id = (String)ref_to_info.get(PHYSICALID);
			// Link name and description always use the PLMEntity attributes, with no RFLP switch.
			String name = (String)ref_to_info.get(ATTR_REF_PLM_EXTERNALID);
			String description = (String)ref_to_info.get(ATTR_V_DESCRIPTION);

			
			// implementLink context shown under the implementLink column for isImplementing and isImplementedBy
			String implementLinkContext = getImplementLinkContext(context, implLink, isImplementingPath);
			
			ENOXJsonObjectBuilder implementlinkdetails = new ENOXJsonObjectBuilder();
			implementlinkdetails.add(key_id, id);
			implementlinkdetails.add(key_name, name);
			implementlinkdetails.add(key_description, description);
			implementlinkdetails.add(key_implementLinkContext, implementLinkContext);

			return implementlinkdetails;
		}
		
		/**
		 * Builds "Implementing: <leaf> in context of <root title> <rev>::Implemented: ...". With
		 * from leaf I1 under root P rev A and to leaf F1 under Q rev B, true gives "Implementing:
		 * I1 in context of P A::Implemented: F1 in context of Q B". False swaps the two halves.
		 */
		private String getImplementLinkContext(Context context, OccOccLink implLink, boolean isImplementingPath) throws ENOXException
		{
			OccPath implementingOccurrencePath = implLink.getFrom();
			OccPath implementedByOccurrencePath = implLink.getTo();
			
			String implementingOccurrenceName = getLeafInsTitle(context, implementingOccurrencePath);
			String implementingOccurrenceContextName = getRootRefTitle(context, implementingOccurrencePath);
			String implementingOccurrenceContextRev = getRootRefRevision(context, implementingOccurrencePath);
			
			String implementedByOccurrenceName = getLeafInsTitle(context, implementedByOccurrencePath);
			String implementedByOccurrenceContextName = getRootRefTitle(context, implementedByOccurrencePath);
			String implementedByOccurrenceContextRev = getRootRefRevision(context, implementedByOccurrencePath);
				
			//If default is occurrence under selected node (which is implementing) move occurrencePath name to implementing else move to implementedBy
			String implementLinkContext = (isImplementingPath) 
					? "Implementing: " + implementingOccurrenceName + " in context of " + implementingOccurrenceContextName + " " + implementingOccurrenceContextRev + "::Implemented: " + implementedByOccurrenceName + " in context of " + implementedByOccurrenceContextName + " " + implementedByOccurrenceContextRev 
					: "Implementing: " + implementedByOccurrenceName + " in context of " + implementedByOccurrenceContextName + " " + implementedByOccurrenceContextRev + "::Implemented: " + implementingOccurrenceName + " in context of " + implementingOccurrenceContextName + " " + implementingOccurrenceContextRev;
			return implementLinkContext;
		}
		/**
		 * Revision of the object that inst_root maps the path's first element to.
		 */
		private String getRootRefRevision(Context context, OccPath occurrencePath) throws ENOXException
		{
			String rootInstanceId = getRootins(occurrencePath);
			String contentReferenceId = inst_root.get(rootInstanceId);
			Map<String, Object> contentReferenceInfo = ref_info.get(contentReferenceId);
			String contentReferenceRevision = (String)contentReferenceInfo.get("revision");

			return contentReferenceRevision;
		}
		
	
		/**
		 * Same RFLP rule as getTitle: Title for "R", otherwise V_Name.
		 */
		private String getRootRefTitle(Context context, OccPath occurrencePath) throws ENOXException
		{
			String rootInstanceId = getRootins(occurrencePath);
			String contentReferenceId = inst_root.get(rootInstanceId);
			Map<String, Object> contentReferenceInfo = ref_info.get(contentReferenceId);
			String cr_title = (String)contentReferenceInfo.get(ATTR_TITLE);
			String cr_name = (String)contentReferenceInfo.get(ATTR_V_NAME);
			String cr_type = (String)contentReferenceInfo.get("type");
			
			String cr_kindOfRFLP = rflp.fetchValue(context, cr_type);
			String cr_refTitle = (cr_kindOfRFLP.equalsIgnoreCase("R")) ? cr_title : cr_name;
			return cr_refTitle;
		}
		
		/**
		 * Uses the same external id attribute that getPointedInstanceDetails shows as the instance
		 * name.
		 */
		private String getLeafInsTitle(Context context, OccPath occurrencePath) throws ENOXException
		{
			String leafInstanceId = getLeafins(occurrencePath);
			Map<String, Object> leafInstanceDetails = inst_info.get(leafInstanceId);
			String cr_name = (String)leafInstanceDetails.get(ATTRIBUTE_PLM_INSTANCE_PLM_EXTERNAL_ID);	
			return cr_name;
		}
			
		/**
		 * Title for "R" (any case), otherwise V_Name.
		 */
		private String getTitle(Context context, Map<String, Object> ref_to_info, String kindOfRFLP) throws ENOXException
		{
			String title = (String)ref_to_info.get(ATTR_TITLE);
			String v_name = (String)ref_to_info.get(ATTR_V_NAME);
			
			title = kindOfRFLP.equalsIgnoreCase("R") ? title : v_name;
			
			return title;
		}
		/**
		 * Basic name for "R", otherwise PLMEntity external id.
		 */
		private String getName(Context context, Map<String, Object> ref_to_info, String kindOfRFLP) throws ENOXException
		{
			String name = (String)ref_to_info.get("name");
			String plmExternalID = (String)ref_to_info.get(ATTR_REF_PLM_EXTERNALID);
			
			name = kindOfRFLP.equalsIgnoreCase("R") ? name : plmExternalID;
			
			return name;
		}
		/**
		 * Basic description for "R", otherwise V_description.
		 */
		private String getDescription(Context context, Map<String, Object> ref_to_info, String kindOfRFLP) throws ENOXException
		{
			String description = (String)ref_to_info.get("description");
			String v_description = (String)ref_to_info.get(ATTR_V_DESCRIPTION);
			
			description = kindOfRFLP.equalsIgnoreCase("R") ? description : v_description;
			
			return description;
		}
		
		/**
		 * The first path element is treated as the root instance; an empty path throws
		 * IndexOutOfBoundsException.
		 */
		private String getRootins(OccPath occPath)
		{
			return occPath.path.get(0);
		}
		/**
		 * The last path element is treated as the leaf instance.
		 */
		private String getLeafins(OccPath occPath)
		{
			return occPath.path.get(occPath.path.size() - 1);
		}
		/**
		 * Fixed English column labels keyed like the member fields; type, typeDB and typeNLS all
		 * share the label "Type".
		 */
		private ENOXJsonObjectBuilder getNLSJson()
		{
			ENOXJsonObjectBuilder nlsObjectBuilder = new ENOXJsonObjectBuilder();
			//General
			nlsObjectBuilder.add(key_id, "Id");
			
			//General
			nlsObjectBuilder.add(key_type, "Type");
			nlsObjectBuilder.add(key_typeDB, "Type");
			nlsObjectBuilder.add(key_typeNLS, "Type");
			
			nlsObjectBuilder.add(key_modified, "Modification Date");			
			nlsObjectBuilder.add(key_created, "Creation Date");
			nlsObjectBuilder.add(key_revision, "Revision");
			nlsObjectBuilder.add(key_state, "State");
			nlsObjectBuilder.add(key_owner, "Owner");
			
			//Reference
			nlsObjectBuilder.add(key_name, "Name");
			nlsObjectBuilder.add(key_title, "Title");	
			nlsObjectBuilder.add(key_description, "Description");

			return nlsObjectBuilder;
		}
	}
}
