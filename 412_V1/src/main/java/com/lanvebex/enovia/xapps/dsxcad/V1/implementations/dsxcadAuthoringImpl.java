package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.dseno.interfaces.dsenoFactory;
import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.IdsxcadAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.services.ER.implementations.util.PLMAttributeHandler;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADDataProcessingServices;
import com.lanvebex.enox.authoring.services.itf.utility.ENOXAuthoringServicesProvider;
import com.lanvebex.enox.common.services.itf.def.ENOXConfiguratorFactory;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXConfigurator;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXObjectId;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXJobDerivedOutput;
import com.lanvebex.enox.common.services.itf.utility.ENOXRelationType;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.common.services.itf.utility.ENOXTicketInformation;
import com.lanvebex.enox.common.services.itf.utility.ENOXType;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;
import com.lanvebex.enox.navigation.services.itf.utility.ENOXNavigationServicesProvider;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.client.fcs.FcsClient;
import com.calnera.client.fcs.OutputStreamSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsxcadAuthoringImpl implements IdsxcadAuthoring{

	private static XLogger _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);
	
	/**
	 * Service handles shared by all methods. Each public method that uses one fetches it again
	 * before use. The private template helpers (checkoutTemplateFiles,
	 * manageFamilyAndFilesFromTemplate, getParametersFiletoUpload) fetch nothing themselves; they
	 * read whatever createXCADObjects stored, so they only work after it has loaded the authoring
	 * and navigation services.
	 */
	private IENOXXCADAuthoringServices mENOXXCADAuthoringServices	= null;
	private IENOXXCADNavigationServices mENOXXCADNavigationServices = null;
	/**
	 * Configurator handle, replaced by validateCADOrigin and getTemplateInfos on every call; each
	 * of them reads it only after setting it.
	 */
	private IENOXConfigurator 				mENOXConfigurator				= null;
	
	private IENOXXCADDataProcessingServices mENOPSUXCADDataProcessingServices	= null;
	ENOXJsonArrayBuilder   					x_jsonArrBuilder 		= new ENOXJsonArrayBuilder();
	ENOXJsonObjectBuilder   				x_jsonObjBuilder 		= new ENOXJsonObjectBuilder();

	/**
	 * Type class names looked up in the set that getTemplateInfos returns under
	 * "TypeClassMapping". createXCADObjects uses them to check that a template fits the requested
	 * type, and checkoutTemplateFiles uses them to decide which derived streams to request.
	 */
	String sClassComponent = "TYPE_COMPONENT_LIKE";
	String sClassAssembly = "TYPE_ASSEMBLY_LIKE";
	String sClassDrawing = "TYPE_DRAWING_LIKE";
	
	/**
	 * Message translator, created lazily. Public methods create it before the first translation.
	 * setPartNumberValue and the template helpers translate messages without creating it, so they
	 * rely on a caller having done so.
	 */
	private dsxcadResourceHandler mXCADResourceBundle 		= null;	
	/**
	 * Payload key of the object that names the template when creating from a template; see
	 * createXCADObjects.
	 */
	private static final String sCreateFromKey = "createFrom";

	
	/**
	 * Rejects a CAD origin that belongs to one of the supported UPS integrations.
	 * @param _context
	 * @param i_sCADOrigin
	 * @throws Exception
	 */
	private void validateCADOrigin(Context _context, String i_sCADOrigin) throws Exception {
		
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();
		
		// The configurator is fetched again for each check. When it cannot be obtained (null), no
		// integration is compared and every origin passes.
		mENOXConfigurator =  ENOXConfiguratorFactory.getConfigurator(_context) ;
		if (mENOXConfigurator != null ) {
			// Rule: the origin is refused when it equals the CAD origin of any integration
			// returned by getAllUPSSupportedIntegrations. For example, if two integrations map to
			// origins "OX" and "OY", passing "OY" throws status 400 with "OY" as the message
			// argument, while "OZ" returns normally. The match uses equals, so it is exact and
			// case-sensitive.
			Collection<String> lSet = mENOXConfigurator.getAllUPSSupportedIntegrations();			
			for ( String sTmp : lSet) {
				if (mENOXConfigurator.getCadOriginFor(sTmp).equals(i_sCADOrigin)) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Create.UnauthorizedCADOrigin", new String[] {i_sCADOrigin}));
				}
			}
		}
	}
	
	/**
	 * Creates one dependency link from the component fromId to the component named by the
	 * payload's "ID". The payload's "cadlinktype" becomes the relation name, paired with
	 * "XCADBaseDependency" in the ENOXRelationType. The payload's "type", "relativePath" and
	 * "source" are only checked to be non-empty. The result is a set holding only fromId.
	 */
	@Override
	public Set<String> attachXCADRepresentations(Context _context, JsonObject object, String fromId) throws ENOXException {
		
		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();
		
		try {
			// The v3 authoring service is loaded before any context exists. A lookup failure ends
			// the call with Modeler.Invalid and leaves nothing to close.
			mENOXXCADAuthoringServices 		= ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Modeler.Invalid", new String[] {}));
		}

		IENOXContext context = null; 
		try {
			
			// Each context in this class is built the same way: obtained for the declared model,
			// initialised with the XCAD and CRS flags, then opened. Creation, update and derived
			// output jobs also put the CAD origin into the map.
			context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfoMap 	= new HashMap<String, Object>();
			contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
			
			context.init(_context, contextInfoMap);
			context.open(true);
			
			// Gather all inputs
			IENOXComponentId from = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, fromId);
			String id = null;
			String cadLinkType = null;
			String type = null;
			String relativePath = null;
			String source = null;
			
			Map<IENOXComponentId, Map<ENOXRelationType, Map<IENOXObjectId, Map<String, IENOXProperty>>>> i_mTolinks = new HashMap<IENOXComponentId, Map<ENOXRelationType, Map<IENOXObjectId, Map<String, IENOXProperty>>>>();
			
			// JsonObject.getString throws when a key is absent or its value is not a string. That
			// exception, like the ENOXException from the checks below, is caught at the end of
			// this try and reported as Attach.Error.
			id = object.getString("ID");
			cadLinkType = object.getString("cadlinktype");
			type = object.getString("type");
			relativePath = object.getString("relativePath");
			source = object.getString("source");
			
			if (id == null || id.isEmpty() || type == null || type.isEmpty() || relativePath == null || relativePath.isEmpty() ||source == null || source.isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Attach.InvalidInput", new String[] {}));
			}
			if (cadLinkType == null || cadLinkType.isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Attach.InvalidInput", new String[] {}));
			}
			
			// Builds the nested input the service expects: target component → relation type →
			// object id → properties. The innermost map stays empty, so the link is created
			// without properties.
			IENOXComponentId to 								= ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, id);
			Map<ENOXRelationType, Map<IENOXObjectId, Map<String, IENOXProperty>>> mLink = new HashMap<ENOXRelationType, Map<IENOXObjectId, Map<String,IENOXProperty>>>();
			ENOXRelationType rel 								= new ENOXRelationType(cadLinkType, "XCADBaseDependency");
			Map<IENOXObjectId, Map<String, IENOXProperty>> map 	= new HashMap<IENOXObjectId, Map<String, IENOXProperty>>();
			mLink.put(rel, map);
			i_mTolinks.put(to, mLink);
			mENOXXCADAuthoringServices.createXCADDependencyLinks(context, from, i_mTolinks);
			
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Attach.Error", new String[] {}));
		} finally {
			// The context is closed whether the link call succeeded or not. An exception thrown
			// while closing replaces any exception already propagating.
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Context.Close", new String[] {}));
			}
		}
		
		// The result is the source id alone, whatever link was created.
		Set<String> lResult = new HashSet<String>();
		lResult.add(fromId);
		return lResult;
	}
	
	/**
	 * Removes the dependency link named by "cadlinktype" between fromId and the payload's "ID"
	 * component. Input is read and checked as in attachXCADRepresentations, and the result again
	 * holds only fromId.
	 */
	@Override
	public Set<String> detachXCADRepresentations(Context _context, JsonObject object, String fromId) throws ENOXException {
		
		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();
		
		try {
			mENOXXCADAuthoringServices 		= ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Modeler.Invalid", new String[] {}));
		}
		
		IENOXContext context = null; 
		try {
			
			context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfoMap 	= new HashMap<String, Object>();
			contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
			
			context.init(_context, contextInfoMap);
			context.open(true);
			
			// Gather all inputs
			IENOXComponentId from = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, fromId);
			String id = null;
			String cadLinkType = null;
			String type = null;
			String relativePath = null;
			String source = null;
			id = object.getString("ID");
			cadLinkType = object.getString("cadlinktype");
			type = object.getString("type");
			relativePath = object.getString("relativePath");
			source = object.getString("source");
			
			Map<IENOXComponentId, Map<ENOXRelationType, Map<IENOXObjectId, Map<String, IENOXProperty>>>> i_mTolinks = new HashMap<IENOXComponentId, Map<ENOXRelationType, Map<IENOXObjectId, Map<String, IENOXProperty>>>>();
			
			// An empty field uses the Attach.InvalidInput key, and an empty link type uses
			// Detach.InvalidInput. Both exceptions are caught by this try's own handler and
			// surface as Detach.Error.
			if (id == null || id.isEmpty() || type == null || type.isEmpty() || relativePath == null || relativePath.isEmpty() ||source == null || source.isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Attach.InvalidInput", new String[] {}));
			}
			if (cadLinkType == null || cadLinkType.isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Detach.InvalidInput", new String[] {}));
			}
			
			IENOXComponentId to 			= ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, id);
			// Only the two component ids and the link type name reach the service. The other
			// payload fields are validated but not passed on.
			mENOXXCADAuthoringServices.deleteXCADDependencyLinks(context, from, to, cadLinkType);
			
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Detach.Error", new String[] {}));
		} finally {
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Context.Close", new String[] {}));
			}
		}
		
		Set<String> lResult = new HashSet<String>();
		lResult.add(fromId);
		
		return lResult;
	}
	
	/**
	 * Turns the ECAD extension keys present in an item's attributes into the single extension
	 * string for its ENOXType. Each key found is also recorded in corIdFlags, so it is stripped
	 * before the attributes reach PLMAttributeHandler. Example: attributes holding
	 * "dsxcad:CBDBoard" return "Ext(PLMPCBDictionary/CBDBoard)", and attributes with none of the
	 * seven keys return null. Two keys, such as CBDBoard and CBDPanel, throw
	 * ECAD.MultipleExtension, after both flags were already added.
	 */
	private String computeECADExtension(Context _context, JsonObject mAttributes, Set<String> corIdFlags) throws ENOXException {
		
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();
		
		List<String> lExtensions = new ArrayList<String>();
		
		if (mAttributes.containsKey("dsxcad:PCBPhysicalComponent")) {
			lExtensions.add("Ext(PLMPCBLibrary/PLMPCBPhysicalComponent)");
			corIdFlags.add("dsxcad:PCBPhysicalComponent");
		}
		
		if (mAttributes.containsKey("dsxcad:PCB3DPackage")) {
			lExtensions.add("Ext(PLMPCBLibrary/PLMPCB3DPackage)");
			corIdFlags.add("dsxcad:PCB3DPackage");
		}
		
		if (mAttributes.containsKey("dsxcad:PCBPackageWrap")) {
			lExtensions.add("Ext(PLMPCBLibrary/PLMPCBPackageWrap)");
			corIdFlags.add("dsxcad:PCBPackageWrap");
		}
		
		if (mAttributes.containsKey("dsxcad:CBDBoard")) {
			lExtensions.add("Ext(PLMPCBDictionary/CBDBoard)");
			corIdFlags.add("dsxcad:CBDBoard");
		}
		
		if (mAttributes.containsKey("dsxcad:CBDPanel")) {
			lExtensions.add("Ext(PLMPCBDictionary/CBDPanel)");
			corIdFlags.add("dsxcad:CBDPanel");
		}
		
		if (mAttributes.containsKey("dsxcad:CBDAssembly")) {
			lExtensions.add("Ext(PLMPCBDictionary/CBDAssembly)");
			corIdFlags.add("dsxcad:CBDAssembly");
		}
		
		if (mAttributes.containsKey("dsxcad:PCBPackageFootprint")) {
			lExtensions.add("Ext(PLMPCBDictionary/PLMPCBPackageFootprint)");
			corIdFlags.add("dsxcad:PCBPackageFootprint");
		}
		
		// Rule: at most one ECAD extension per item.
		if (lExtensions.size() > 1) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.ECAD.MultipleExtension", new String[] {}));
		} else if (lExtensions.size() == 1) {
			return lExtensions.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns check-in tickets for new files. The payload gives "TicketNumber", "FileNumber" and a
	 * dsxcad "Type", all read as strings. The result holds "ticketURL", a "tickets" array and the
	 * fixed "jobticket" name.
	 */
	@Override
	public ENOXJsonObjectBuilder preCheckin(Context _context, JsonObject object) throws ENOXException {
		
		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();
		
		try {
			mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3",ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Modeler.Invalid", new String[] {}));
		}
		
		IENOXContext context = null;
		try {
			
			context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfoMap = new HashMap<String, Object>();
			contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
			
			context.init(_context, contextInfoMap);
			context.open(true);
			
			// Gather all inputs
			String TicketNumberString="1";
			int TicketNumber;
			String FileNumberString="1";
			int FileNumber;
			String szType="";
			ENOXType type=null;
			try {
				// Read TicketNumber
				TicketNumberString=object.getString("TicketNumber");
				TicketNumber=Integer.parseInt(TicketNumberString);
				// Read FileNumber
				FileNumberString=object.getString("FileNumber");
				FileNumber=Integer.parseInt(FileNumberString);
				// Read Type
				szType=object.getString("Type");
				
				if (szType==null || szType.isEmpty()) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(xcontext,"ENOXCADObject.CheckinTicket.InvalidInput", new String[] {}));
				}
				// Maps the payload type to the ENOXType sent to the service. For example,
				// "dsxcad:Part" becomes Component/VPMReference and "dsxcad:Representation" becomes
				// NonPSRepresentation/XCADNonPSBaseRepReference. "dsxcad:Product" is not in this
				// list and gets InvalidType.
				if (szType.equals("dsxcad:Part")==true) {
					type = new ENOXType("Component", "VPMReference", null, "", null);
				} else if (szType.equals("dsxcad:Representation")==true) {
					type = new ENOXType("NonPSRepresentation", "XCADNonPSBaseRepReference", null, "",null);
				} else if (szType.equals("dsxcad:Template")==true) {
					type = new ENOXType("Template", "XCADTemplate", null, "",null);
				} else if (szType.equals("dsxcad:Symbol")==true) {
					type = new ENOXType("Symbol", "XCADSymbol", null, "",null);
				} else if (szType.equals("dsxcad:ElecProject")==true) {
					type = new ENOXType("ElectricalProject", "XCADElectricalProject", null, "",null);
				} else if (szType.equals("dsxcad:Drawing")==true) {
					type = new ENOXType("Drawing", "Drawing", null, "",null);
				} else if (szType.equals("dsxcad:Resource")==true){
                    type = new ENOXType("Resource", "XCADResource", null, "",null);
                } else {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(xcontext,"ENOXCADObject.CheckinTicket.InvalidType", new String[] {}));
				}
			} catch (ENOXException e) {
	            throw e;
	        }catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(xcontext,"ENOXCADObject.CheckinTicket.Error", new String[] {}));

			}
			
			
			ENOXJsonObjectBuilder preCheckinTicketJSON=null;
			ENOXJsonArrayBuilder ticketsJSON=null;
			String actionURL="";
			
			try {
				
				// Fill list of string to be returned as new tickets
				ticketsJSON=new ENOXJsonArrayBuilder();
				
				// Get ticketNumber * Ticket
				for (int count=0;count<TicketNumber;count++) {
					// Define ticket input
					Map<ENOXType, Integer> tickets = new HashMap<ENOXType, Integer>();
					// One service call per requested ticket, each for FileNumber files of the one
					// type. Example: TicketNumber 3 and FileNumber 2 make three calls of two files
					// each, and every ticket string returned by every call is appended to
					// "tickets". TicketNumber 0 or below makes no call and returns an empty array
					// with an empty URL.
					ENOXType ticket = type;
					tickets.put(ticket, FileNumber);
					
					// Get Tickets
					Map<ENOXTicketInformation, List<ENOXType>> ticketInfo = mENOXXCADAuthoringServices.preCheckInXCADNodeFilesWithDO(context, tickets);

					// Parse result
					for (ENOXTicketInformation information : ticketInfo.keySet()) {
						// Only the last action URL seen is kept; the response carries one URL for
						// all tickets.
						actionURL 		  = information.getsActionURL();
						// Get file ticket
						String ticketJob  = information.getsTicket();
						ticketsJSON.add(ticketJob);
					}
				}
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(xcontext,"ENOXCADObject.CheckinTicket.Error", new String[] {}));
			}
			
			// Build checkin ticket return
			preCheckinTicketJSON=new ENOXJsonObjectBuilder();
			preCheckinTicketJSON.add("ticketURL", actionURL);
			preCheckinTicketJSON.add("tickets", ticketsJSON);
			// "__fcs__jobTicket" is a fixed literal, not a value obtained from the service.
			preCheckinTicketJSON.add("jobticket", "__fcs__jobTicket");
			
			// return the list of new tickets
			return preCheckinTicketJSON;
		}catch (ENOXException e) {
			throw e;
		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(xcontext,"ENOXCADObject.CheckinTicket.Error", new String[] {}));
		} finally {
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Context.Close", new String[] {}));
			}
		}
	}

	/**
	 * Returns one check-in ticket for the platform type szType. "type_VPMReference" and
	 * "type_Drawing" ask for two files, "type_XCADNonPSBaseRepReference" asks for one, and any
	 * other type fails with InvalidType.
	 */
	@Override
	public ENOXJsonObjectBuilder preCheckinExisting(Context _context, String szType,String szObjectId,String szType2) throws ENOXException {
		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();
		
		try {
			mENOXXCADAuthoringServices 		= ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
			mENOXXCADNavigationServices 	= ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Modeler.Invalid", new String[] {}));
		}
		
		IENOXContext context = null;
		try {
			
			context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfoMap = new HashMap<String, Object>();
			contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
			
			context.init(_context, contextInfoMap);
			context.open(true);
			
			
			ENOXType type=null;
			try {
				if (szType.equals("type_VPMReference")==true) {
					type = new ENOXType("Component", "VPMReference", null, "", null);
				}else if (szType.equals("type_XCADNonPSBaseRepReference")==true) {
					type = new ENOXType("NonPSRepresentation", "XCADNonPSBaseRepReference", null, "",null);
				}else if (szType.equals("type_Drawing")==true) {
					type = new ENOXType("Drawing", "Drawing", null, "",null);
				}else {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCADObject.CheckinTicket.InvalidType", new String[] {}));
				}
			} catch (ENOXException e) {
	            throw e;
	        }catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCADObject.CheckinTicket.Error", new String[] {}));

			}
			
			
			ENOXJsonObjectBuilder preCheckinTicketJSON=null;
			String ticketJob="";
			String actionURL="";
			
			try {
				

				// Define ticket input
				Map<ENOXType, Integer> tickets = new HashMap<ENOXType, Integer>();
				ENOXType ticket = type;
				// The type check above has already refused every other value, so one branch always
				// matches and the map holds exactly one entry.
				if (szType.equals("type_VPMReference")==true || szType.equals("type_Drawing")==true) {
					tickets.put(ticket, 2);
				}else if (szType.equals("type_XCADNonPSBaseRepReference")==true) {
					tickets.put(ticket, 1);
				}

				// Get Tickets
				Map<ENOXTicketInformation, List<ENOXType>> ticketInfo = mENOXXCADAuthoringServices.preCheckInXCADNodeFilesWithDO(context, tickets);

				// Parse result
				for (ENOXTicketInformation information : ticketInfo.keySet()) {
					// When the service returns several ticket informations, the last one iterated
					// supplies both the URL and the ticket; HashMap iteration order decides which
					// one that is.
					actionURL 		  = information.getsActionURL();
					// Get file ticket
					ticketJob  		  = information.getsTicket();
				}
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCADObject.CheckinTicket.Error", new String[] {}));
			}
			
			// Build checkin ticket return
			preCheckinTicketJSON=new ENOXJsonObjectBuilder();
			preCheckinTicketJSON.add("ticketURL", actionURL);
			preCheckinTicketJSON.add("ticket", ticketJob);
			preCheckinTicketJSON.add("jobticket", "__fcs__jobTicket");
			
			return preCheckinTicketJSON;
			
		}catch (ENOXException e) {
			throw e;
		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCADObject.CheckinTicket.Error", new String[] {}));
		} finally {
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Context.Close", new String[] {}));
			}
		}
		
	}

	
	/**
	 * Returns a download ticket for one file of object i_objectId. i_URIScope must be one of the
	 * listed XCAD platform types, and i_kind selects the authoring or the visualization stream.
	 * The result holds "ticketURL", "ticket", "filename" and the fixed "jobticket" name.
	 */
	@Override
	public ENOXJsonObjectBuilder preCheckout(Context _context, String i_URIScope, String i_objectId, String i_kind) throws ENOXException {
		ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(_context);

		/* Get the resource Bundle */
		if (mXCADResourceBundle == null) {
			mXCADResourceBundle = new dsxcadResourceHandler();
		}
		try {
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1",
					ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400,
					mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Modeler.Invalid", new String[] {}));
		}

		// if the uri does not correspond to a dictionary xcad type, raise an exception
		boolean bIsScopeOk = true;
		// Whitelist of scopes. Any scope not listed is refused with InvalidURI before a context is
		// opened.
		switch (i_URIScope) {
		// check out xcad Component
		case "type_VPMReference":
		case "type_XCADNonPSBaseRepReference":
		case "type_Drawing":
		case "type_XCADTemplate":
		case "type_XCADModelRepReference":
		case "type_XCADResource":
		case "type_XCADSymbol":
		case "type_XCADElectricalProject":		
			bIsScopeOk = true;
			break;
		default:
			bIsScopeOk = false;
		}

		if (bIsScopeOk == false) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,
					"ENOXCADObject.DownloadTicket.InvalidURI", new String[] {}));
		}

		IENOXContext context = null;

		ENOXJsonObjectBuilder returnJSON = null;
		try {
			try {
				context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
				Map<String, Object> contextInfoMap = new HashMap<String, Object>();
				contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
				contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
				
				context.init(_context, contextInfoMap);
				context.open(false);

				// Gether data from inputs
				IENOXComponentId idRequested = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName,
						i_objectId);

				
				// get URI to download
				Map<IENOXComponentId, List<ENOXStreamInformation>> ticketRequest = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
				List<ENOXStreamInformation> listKinds = new ArrayList<ENOXStreamInformation>();
				ticketRequest.put(idRequested, listKinds);
				
				 // A fresh UUID keys this single request. The same stream information object goes
				 // into both the attribute request and the checkout request, so values filled by
				 // one call are visible to the other.
				 String newUUID = UUID.getNewUUIDHEXString();
		    	 
				 String kindforrequest="";
				 
				 // "dsxcad:AuthoringFile" becomes "Authoring" and "dsxcad:VisualizationFile"
				 // becomes "Visu". Any other kind leaves an empty kind string, which is passed on
				 // unchanged.
				 if (i_kind.equals("dsxcad:AuthoringFile")) {
					 kindforrequest="Authoring";
				 }else if (i_kind.equals("dsxcad:VisualizationFile")) {
					 kindforrequest="Visu";
				 }

				
		    		// Authoring kind
		    		ENOXStreamInformation streamInformationAuth = new ENOXStreamInformation(newUUID, kindforrequest, "",idRequested,null);
			    
				listKinds.add(streamInformationAuth);
				
				
				Map<String,ENOXStreamInformation> sTreamComptuedRequest = new HashMap<String,ENOXStreamInformation>();
				ENOXStreamInformation ticketComputed=streamInformationAuth;
				sTreamComptuedRequest.put(newUUID,ticketComputed);
				
				// Any failure here is reported as MissingAuthoringFile, whichever kind was asked
				// for.
				try {
					mENOXXCADNavigationServices.retrieveStreamAttributes(context,sTreamComptuedRequest);
				}catch (Exception e) {
					// Controls of uploaded file
					throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCADObject.DownloadTicket.MissingAuthoringFile", new String[] {}));
			    }
				
				Map<ENOXTicketInformation, List<ENOXStreamInformation>> ticketInfo = mENOXXCADNavigationServices.checkOutXCADFilesForMultipleTickets(context, ticketRequest,false);
				// Get information from map
				String ticketURL = "";
				String ticket = "";
				String filename="";
				// The loop keeps the values of the last entry only. The filename is read from the
				// stream object built above, not from the map entry.
				for (Map.Entry<ENOXTicketInformation, List<ENOXStreamInformation>> entry : ticketInfo.entrySet()) {
					ENOXTicketInformation information  = entry.getKey();
					entry.getValue().get(0);
					ticketURL = information.getsActionURL();
					ticket	  = information.getsTicket();
					filename  = streamInformationAuth.getStreamName();
				}
				
				// Build checkin ticket return
				returnJSON = new ENOXJsonObjectBuilder();
				returnJSON.add("ticketURL", ticketURL);
				returnJSON.add("ticket", ticket);
				// filename is the called filename
				returnJSON.add("filename", filename);
				returnJSON.add("jobticket", "__fcs__jobTicket");
				
			
			} catch (ENOXException e) {
	            throw e;
		    } catch (Exception e) {
		        throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,
		                "ENOXCADObject.DownloadTicket.ErrorRetrieve", new String[] {}));
		    }

		} finally {
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Context.Close", new String[] {}));
			}
		}

		return returnJSON;
	}
	
	/**
	 * Adds the platform interface for one ECAD extension key to object i_objectId with an MQL "mod
	 * bus … add interface" command, then returns the id. Only the "type_VPMReference" scope is
	 * accepted. The key must be one of the seven dsxcad ECAD keys; for example, "dsxcad:CBDPanel"
	 * adds "CBDPanel". An unknown key throws UnknownExtension with the key as argument.
	 */
	@Override
	public String setECADExtension(Context _context, JsonObject object, String i_URIScope, String i_objectId, String i_ExtensionKey) throws ENOXException {
		
		if ( mXCADResourceBundle == null ) {
			mXCADResourceBundle = new dsxcadResourceHandler();
		}
		
		String extension = "";
		switch(i_ExtensionKey) {
			case "dsxcad:PCBPhysicalComponent":
				extension = "PLMPCBPhysicalComponent";
				break;
			case "dsxcad:PCB3DPackage":
				extension = "PLMPCB3DPackage";
				break;
			case "dsxcad:PCBPackageWrap":
				extension = "PLMPCBPackageWrap";
				break;
			case "dsxcad:CBDBoard":
				extension = "CBDBoard";
				break;
			case "dsxcad:CBDPanel":
				extension = "CBDPanel";
				break;
			case "dsxcad:CBDAssembly":
				extension = "CBDAssembly";
				break;
			case "dsxcad:PCBPackageFootprint":
				extension = "PLMPCBPackageFootprint";
				break;
			default:
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.ECAD.UnknownExtension", new String[] {i_ExtensionKey}));
		}
		
		if (i_URIScope.equals("type_VPMReference")) {
			MQLCommand mqlCommand = new MQLCommand();
			// The object id and interface name are bound as $1 and $2 parameters rather than
			// concatenated into the command text.
			String  mqlCmd = "mod bus $1 add interface $2;";
			try {
				mqlCommand.executeCommand(_context, mqlCmd, new String[] { i_objectId, extension });
			} catch (MatrixException e) {
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.ECAD.SetError", new String[] {}));
			}
			// MQLCommand can report a failure through getError without throwing, so both paths are
			// checked and both map to SetError.
			if (mqlCommand.getError() != null && !mqlCommand.getError().isEmpty()) {
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.ECAD.SetError", new String[] {}));
			}
		} else {
			throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.ECAD.InvalidRoot", new String[] {}));
		}
		
		return i_objectId;
	}
	


	/**
	 * Creates XCAD objects of the given dsxcad type from the payload "items" array, checks their
	 * files in, sets enterprise attributes and part numbers, and queues derived output jobs. It
	 * returns the public ids of the created objects. Items are grouped by CAD origin, and each
	 * group is created in its own context with that origin set. With "createFrom", every item
	 * takes the template's origin, and its files are copies of the template's files rather than
	 * payload uploads.
	 */
	@Override
	public Set<String> createXCADObjects(Context _context, JsonObject object, HttpServletRequest i_servletRequest, String type) throws ENOXException {

		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		ENOCorpusRegistryManager rManager = ENOCorpusRegistryManager.getRegistryManager();
		IENOXCRS mENOXCRS = ENOXCRSFactory.getXCRS();
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();

		_log.entry("createXCADObjects");
		_log.debug("type: {}", type);
		_log.debug("inputs : {}", object.toString());
	
		long t1 = System.currentTimeMillis();

		try {
			// All three services are loaded up front. The private template helpers called later
			// read these fields.
			mENOXXCADAuthoringServices 				= ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
			mENOXXCADNavigationServices 			= ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
			mENOPSUXCADDataProcessingServices 		= ENOXAuthoringServicesProvider.getENOPSUXCADDataProcessingServices("v3", ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Modeler.Invalid", new String[] {}));
		}

		
		// Error message key
		String sKey 				= "";
		String AttributeKey			= "";
		String templateId 			= "";
		String firstCADOrigin 		= "";
		Set<String> firstTypeClass 	= null; 
		// AttributeKey is the prefix of error message keys; for example, "ENOXCADPart" gives
		// "ENOXCADPart.Create.InvalidInput". sKey is the kind passed to ENOXType and to each
		// stream information. Template, Symbol and ElecProject share the representation prefix.
		switch (type) {
			case "dsxcad:Part" :
				AttributeKey = "ENOXCADPart";
				sKey = "Component";
				break;
			case "dsxcad:Representation" :
				AttributeKey = "ENOXCADRepresentation";
				sKey = "NonPSRepresentation";
				break;
			case "dsxcad:Drawing" :

				AttributeKey = "ENOXCADDrawing";
				sKey = "Drawing";
				break;
			case "dsxcad:Template" :
				AttributeKey = "ENOXCADRepresentation";
				sKey = "Template";
				break;
			case "dsxcad:Symbol":
				AttributeKey = "ENOXCADRepresentation";
				sKey = "Symbol";
				break;
			case "dsxcad:ElecProject":
				AttributeKey ="ENOXCADRepresentation";
				sKey="ElectricalProject";
				break;
			case "dsxcad:Product":
				AttributeKey = "ENOXCADProduct";
				sKey = "Assembly";
				break;
			case "dsxcad:Resource":
			    AttributeKey="ENOXCADResource";
			    sKey="Resource";
			    break;
			default:
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Error.NotXCAD", new String[] {}));
		}
		if (object.containsKey("items") == false) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,AttributeKey + ".Create.InvalidInput", new String[] {}));
		}
		
		// For parts, a license option is checked only when the CRS names one for the XCAD
		// extension interface. An empty name means no check.
		if (type.equals("dsxcad:Part"))  {
			String sLicensetoCheck = mENOXCRS.getLicenseOptionToBeChecked(xcontext,"interface_XCADExtension", ENORegistryConstants.AuthorizeOption.produce);
			if (!ENOXMiscTools.isNullOrEmpty(sLicensetoCheck)) {
				if (!mENOXCRS.checkLicenseOption(xcontext, new String[] { sLicensetoCheck })) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(xcontext, "ENOXCAD.internal.OptionNotAuthorized", new String[] {}));
				}
			}
		}
		// Add CreateFrom
		boolean fromtemplate=false;
		// Template path: the payload object is checked by validateInputObject, then
		// getTemplateInfos returns the template's CAD origin and type classes, which drive the
		// rest of the creation.
		if (object.containsKey(sCreateFromKey)) {
			fromtemplate=true;
			JsonObject _payload = object.getJsonObject(sCreateFromKey);
			if (null != _payload) {
				try {
					validateInputObject(_context, _payload);
				} catch (ENOXException e) {
				      throw e;
				} catch (Exception e) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Payload.Error", new String[] {}));
				}
	
				templateId = _payload.getString("identifier");
			}
			Map<String, Object> mTemplateInfos = getTemplateInfos(_context, templateId);
			firstCADOrigin = (String) mTemplateInfos.get("CADOrigin");
			firstTypeClass = (Set<String>) mTemplateInfos.get("TypeClassMapping");
			// Template fit rule: a Part needs TYPE_COMPONENT_LIKE, a Drawing TYPE_DRAWING_LIKE and
			// a Product TYPE_ASSEMBLY_LIKE among the template's classes. Every other type is
			// refused with TemplateObjectTypeMismatch, even when the template has a matching
			// class.
			boolean bTema = true;
			// only Part, Drawing and Product can be created from a template
			switch (type) {
				case "dsxcad:Part" :
					if (firstTypeClass.contains(sClassComponent) == false) {
						bTema = false;
					}
				break;
				case "dsxcad:Drawing":
					if (firstTypeClass.contains(sClassDrawing) == false) {
						bTema = false;
					}
				break;
				case "dsxcad:Product":
					if (firstTypeClass.contains(sClassAssembly) == false) {
						bTema = false;
					}
				break;
				default : {
					bTema = false;
				}
				break;
			}
			if (bTema == false) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.CreateFromTemplate.TemplateObjectTypeMismatch", new String[] {}));
			}
		}
		
		// Maps filled while reading the items, all keyed by the internal correlation id built per
		// item: CAD origin to correlation ids, and correlation id to parsed data, receipt and file
		// list. mReceiptToCadOrigin keeps the origin first seen with each receipt.
		Map<String, List<String>> mCadOriginTocorrelationID = new HashMap<String, List<String>>();
		Map<String, Map<String, Object>> mCorrelationIDToMap = new HashMap<String, Map<String, Object>>();
		Map<String, String> mCorrelationIDToReceipt = new HashMap<String, String>();
		Map<String, List<ENOXStreamInformation>> mCorrelationIDToFiles = new HashMap<String, List<ENOXStreamInformation>>();
		Map<String, String> mReceiptToCadOrigin = new HashMap<String, String>();
		// CAD origin of the last item that declared one
		String sItemCADOrigin = "";
		// mExtensionToPackage holds extension name → package name as reported by
		// PLMAttributeHandler. mAttrToExtension holds customer attribute name → extension name.
		// Both are shared by all items and are used to prefix attribute names during creation.
		Map<String, String> mExtensionToPackage = new HashMap<String, String>();
		Map<String, String> mAttrToExtension = new HashMap<String, String>();
		IPLMDictionaryPublicItf mPLMDictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
		
		JsonArray itemsJSON = object.getJsonArray("items");

		int iPayloadSize = 0;
		iPayloadSize = itemsJSON.size();
		
		// An empty items array is refused with the same key as a missing one.
		if (iPayloadSize == 0) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,AttributeKey + ".Create.InvalidInput", new String[] {}));
		}
		Set<String> lIdsToAdd = new HashSet<String>();

		// For each item, extract properties
		JsonObject firstItemJSON;
		// Enterprise attr
		Map<String, JsonObject> mCorrelationIDToEnterpriseAttr = new HashMap<String, JsonObject>();
		Map<String, String> mCorrelationIDPartNumber = new HashMap<>();
		
		// Derived output rule ids per correlation id. This map is only filled when the objects are
		// not created from a template.
		Map<String, Set<String>> mapCorIdToDerivedOutputRules=new HashMap<String, Set<String>>();
		JsonArray DerivedOutputRules=null;
		
		// Authoring file values are kept from one item to the next
		String currentStreamName = "";
		String md5 = "";
		String receipt = "";
		
		try {
			for (int iItem = 0; iItem < iPayloadSize; iItem++) {
				firstItemJSON = itemsJSON.getJsonObject(iItem);
				
				// Correlation ids are "InternalCorId " plus the item index, for example
				// "InternalCorId 0" and "InternalCorId 1". They exist only inside this call, to
				// tie the maps together and to find each created component afterwards.
				String currentCorel = "InternalCorId " + iItem;
				// For first element, read attributes
				JsonObject mAttributes 	= null;
				JsonObject mEnterpriseAttribute 	= null;
				Set<String> corIdFlags = new HashSet<String>();

				// An item without "attributes" gets no entry in mCorrelationIDToMap and joins no
				// origin group, so nothing is created for it; only its derived output rules are
				// still read.
				if (firstItemJSON.containsKey("attributes")){
					mAttributes = firstItemJSON.getJsonObject("attributes");
					// Remember CADOrigin of each correlationId
					if (fromtemplate) {
						// Grouping rule: from a template, every item joins the template's origin.
						// Otherwise the item's "dsxcad:xCADAttributes" object supplies
						// "cadorigin". An item that names neither joins no group, and the creation
						// loop below never visits it.
						List<String> mList = null;
						if (mCadOriginTocorrelationID.containsKey(firstCADOrigin) == false) {
							mList = new ArrayList<String>();
							mCadOriginTocorrelationID.put(firstCADOrigin, mList);
						} else {
							mList = mCadOriginTocorrelationID.get(firstCADOrigin);
						}
						mList.add(currentCorel);
					}else if (mAttributes.containsKey("dsxcad:xCADAttributes")) {
						JsonObject xCADAttributesJsonObject=mAttributes.getJsonObject("dsxcad:xCADAttributes");
						if (xCADAttributesJsonObject!=null) {
						    sItemCADOrigin = xCADAttributesJsonObject.getString("cadorigin");
						    List<String> mList = null;
						    if (mCadOriginTocorrelationID.containsKey(sItemCADOrigin) == false) {
						        mList = new ArrayList<String>();
						        mCadOriginTocorrelationID.put(sItemCADOrigin, mList);
						    } else {
						       mList = mCadOriginTocorrelationID.get(sItemCADOrigin);
						    }
						    mList.add(currentCorel);
						}
						// corIdFlags collects every attribute key consumed here. removeProperties
						// later drops these keys, so PLMAttributeHandler only sees the remaining
						// user attributes.
						corIdFlags.add("dsxcad:xCADAttributes");
					}
					
					if (mAttributes.containsKey("dseno:EnterpriseAttributes")) {
						JsonObject _jsonEnterpriseAttributes = null;

						_jsonEnterpriseAttributes = mAttributes.getJsonObject("dseno:EnterpriseAttributes");
						mCorrelationIDToEnterpriseAttr.put(currentCorel, _jsonEnterpriseAttributes);
						corIdFlags.add("dseno:EnterpriseAttributes");
					}
					
					// When both enterprise attribute keys are present, the "dsdrw" object replaces
					// the "dseno" one for this item. Both keys are flagged for removal.
					if (mAttributes.containsKey("dsdrw:EnterpriseAttributes")) {
						JsonObject _jsonEnterpriseAttributes = null;
						_jsonEnterpriseAttributes = mAttributes.getJsonObject("dsdrw:EnterpriseAttributes");
						mCorrelationIDToEnterpriseAttr.put(currentCorel, _jsonEnterpriseAttributes);
						corIdFlags.add("dsdrw:EnterpriseAttributes");
					}
					
					// Only the part number is kept from the enterprise reference. It is applied
					// after creation through the dseng authoring class.
					if (mAttributes.containsKey("dseng:EnterpriseReference")) {
						JsonObject _jsonEnterpriseReference = mAttributes.getJsonObject("dseng:EnterpriseReference");
						if (_jsonEnterpriseReference.containsKey("partNumber")) {
							mCorrelationIDPartNumber.put(currentCorel, _jsonEnterpriseReference.getString("partNumber"));
						}
						corIdFlags.add("dseng:EnterpriseReference");
					}					
	
					Map<String, Object> mTmp = new HashMap<String, Object>();
					mCorrelationIDToMap.put(currentCorel, mTmp);
					// This must run before removeProperties, because it reads the ECAD keys and
					// adds them to corIdFlags.
					mTmp.put("ECADExtension", computeECADExtension(_context, mAttributes, corIdFlags));
		
					Map<String, Object> mInternalAttributes = new HashMap<String, Object>();
					mTmp.put("InternalAttributes", mInternalAttributes);
					
	
					// Extract internal attributes
					if (type.equals("dsxcad:Template") || type.equals("dsxcad:Symbol") || type.equals("dsxcad:ElecProject")) {
						// Template, symbol and electrical project items carry their CAD fields as
						// internal attributes under the declared names. All six keys are accepted
						// for each of the three types.
						if (mAttributes.containsKey("cadinfo")) {
							mInternalAttributes.put(ENOXDeclarations.sXCADTemplateCadInfo, mAttributes.getString("cadinfo"));
							corIdFlags.add("cadinfo");
						}
						if (mAttributes.containsKey("persistencytype")) {
							mInternalAttributes.put(ENOXDeclarations.sXCADTemplatePersistencyType,	mAttributes.getString("persistencytype"));
							corIdFlags.add("persistencytype");
						}
						if (mAttributes.containsKey("measurement")) {
							mInternalAttributes.put(ENOXDeclarations.sXCADSymbolMeasurement,	mAttributes.getString("measurement"));
							corIdFlags.add("measurement");
						}
						if (mAttributes.containsKey("contractnumber")) {
							mInternalAttributes.put(ENOXDeclarations.sXCADElectricalProjectContractNumber,	mAttributes.getString("contractnumber"));
							corIdFlags.add("contractnumber");
						}
						if (mAttributes.containsKey("customername")) {
							mInternalAttributes.put(ENOXDeclarations.sXCADElectricalProjectCustomerName,	mAttributes.getString("customername"));
							corIdFlags.add("customername");
						}
						if (mAttributes.containsKey("designofficename")) {
							mInternalAttributes.put(ENOXDeclarations.sXCADElectricalProjectDesignOfficeName,	mAttributes.getString("designofficename"));
							corIdFlags.add("designofficename");
						}
					}
					if (mAttributes.containsKey("caduuid")) {
						mInternalAttributes.put("CADUUId", mAttributes.getString("caduuid"));
						corIdFlags.add("caduuid");
					}
					if (mAttributes.containsKey("name")) {
						mInternalAttributes.put(ENOXDeclarations.sName, mAttributes.getString("name"));
						corIdFlags.add("name");
					}
					
					// Detect upload files on rep/part
					int ifromtemplate=0;
					if (fromtemplate) ifromtemplate=1;
					if (ifromtemplate==0) {
						if (!mAttributes.containsKey("dsxcad:AuthoringFile")){
							// Unmanaged file
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,AttributeKey + ".Create.MissingAuthoringFile", new String[] {}));
						}
						JsonObject mAuthoringFileResources = mAttributes.getJsonObject("dsxcad:AuthoringFile");
						List<ENOXStreamInformation> lFileList = new ArrayList<ENOXStreamInformation>();
						mCorrelationIDToFiles.put(currentCorel, lFileList);
						
						if (mAuthoringFileResources != null){
							// Authoring file
							String currentStreamKind = "Authoring";
							if (mAuthoringFileResources.containsKey("filename")){
								currentStreamName = mAuthoringFileResources.getString("filename");
							}
							// The stream uuid is "1::" plus the file name, for example
							// "1::bracket.prt".
							String uuid = "1::"+ currentStreamName;
							if (mAuthoringFileResources.containsKey("MD5")){
								md5=mAuthoringFileResources.getString("MD5");
							}
							String subType = "";
							// File name rule: the name needs a dot, and the text after the last
							// dot must consist only of word characters. "bracket.prt" gives base
							// "bracket" and extension "prt". "bracket" (lastIndexOf returns -1)
							// and "a.b-c" ("b-c" fails \w+) throw InvalidFileName with the name as
							// argument.
							int lastindex=currentStreamName.lastIndexOf(".");
							String extension = currentStreamName.substring((lastindex+1));
							
							
							if (lastindex == -1 || !extension.matches("\\w+")) {
								throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Create.InvalidFileName", new String[] {currentStreamName}));
							}
							String checkString =currentStreamName.substring(0,lastindex);
							ENOXStreamInformation streamInformationAuth = new ENOXStreamInformation(currentStreamName, uuid, currentStreamKind,subType, checkString, extension, md5, sKey, sItemCADOrigin, "");
							lFileList.add(streamInformationAuth);
							// A receipt ties its files to one CAD origin. A later item that reuses
							// the receipt under another origin throws InvalidReceipt.
							if (mAuthoringFileResources.containsKey("receipt")){
								receipt=mAuthoringFileResources.getString("receipt");
								mCorrelationIDToReceipt.put(currentCorel, receipt);
								if (mReceiptToCadOrigin.containsKey(receipt)) {
									if (mReceiptToCadOrigin.get(receipt).equals(sItemCADOrigin) == false) {
										throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Error.InvalidReceipt", new String[] {}));
									}
								} else {
									mReceiptToCadOrigin.put(receipt, sItemCADOrigin);
								}
								
							}							
							
							
							// visu file
							if (mAttributes.containsKey("dsxcad:VisualizationFile")) {
								JsonObject mVisuFileResources = mAttributes.getJsonObject("dsxcad:VisualizationFile");
								if (mVisuFileResources != null){
									// Visualization file
									String sVisuStreamKind = "Visu";
									String sVisuStreamName = null;
									if (mVisuFileResources.containsKey("filename")){
										sVisuStreamName = mVisuFileResources.getString("filename");
									}
									String sVisuUuid = "1::"+ sVisuStreamName;
									String sVisuMd5 = null;
									if (mVisuFileResources.containsKey("MD5")){
										sVisuMd5=mVisuFileResources.getString("MD5");
									}
									String sVisuSubType = "";
									// The visualization name is split at its last dot and both
									// parts are trimmed; it does not get the word-character check
									// applied to the authoring name.
									int lastVisuIndex = sVisuStreamName.lastIndexOf(".");
									String sBaseName = sVisuStreamName.substring(0, lastVisuIndex).trim();
									String sExtension = sVisuStreamName.substring(lastVisuIndex + 1).trim();
									
									
									ENOXStreamInformation streamInformationVisu = new ENOXStreamInformation(sVisuStreamName, sVisuUuid, sVisuStreamKind,sVisuSubType, sBaseName, sExtension, sVisuMd5, sKey, sItemCADOrigin, "");
									
									lFileList.add(streamInformationVisu);
									
									// A receipt given on the visualization file must equal the
									// authoring file's receipt.
									if ( mVisuFileResources.containsKey("receipt")){
										if (mVisuFileResources.getString("receipt").equals(receipt) == false){
											throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Error.InvalidReceipt", new String[] {}));
										}
									}
									
								}
								corIdFlags.add("dsxcad:VisualizationFile");
							}else {
								// Parts and drawings created without a template must include a
								// visualization file; the other kinds may omit it.
								if (sKey.equals("Component") || sKey.equals("Drawing")) {
									throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,AttributeKey + ".Create.MissingVisualizationFile", new String[] {}));
								}
							}									
						}
						corIdFlags.add("dsxcad:AuthoringFile");
					}
					
					// If it's  representation, template, symbol or elec project, then cadtype should be set
					if (mAttributes.containsKey("cadtype") == false) {
						// The CAD type is required for representation, template, symbol and
						// electrical project items. For the other types it is stored only when
						// given.
						if (type.equals("dsxcad:Representation") || type.equals("dsxcad:Template") || type.equals("dsxcad:Symbol") || type.equals("dsxcad:ElecProject")) {
							// Mandatory payload internal
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCADRepresentation.Create.MissingCADType", new String[] {}));
						}
					} else {
						mTmp.put("cadtype", mAttributes.getString("cadtype"));
						corIdFlags.add("cadtype");
					}
					
					// Remember to which extension each customer attribute belongs
					if (mAttributes.containsKey("customerAttributes")) {
						// Records which extension each customer attribute belongs to. For example,
						// {"MyExt": {"weight": 2}} maps "weight" to "MyExt"; non-object values are
						// ignored. The map is shared by all items, so when one attribute name
						// appears under two extensions, the last one read wins.
						JsonObject mAttributesTmp = mAttributes.getJsonObject("customerAttributes");
	
						String sExtension = "";
						for (Map.Entry<String, JsonValue> entry : mAttributesTmp.entrySet()) {
							sExtension = entry.getKey();
							if (mAttributesTmp.get(entry.getKey()).getValueType().equals(JsonValue.ValueType.OBJECT)) {
								JsonObject mAttributesLinkedWithExtension = mAttributesTmp.getJsonObject(entry.getKey());
								for (Map.Entry<String, JsonValue> entry2 : mAttributesLinkedWithExtension.entrySet()) {
									mAttrToExtension.put(entry2.getKey(), sExtension);
								}
							}
						}
					}					
					
					// Remove Properties from JsonObject for standard extensions
					mAttributes = replaceProperty(firstItemJSON, "attributes", removeProperties(mAttributes, corIdFlags));
		
					PLMAttributeHandler attributeProcessor = null;
					List<IPLMDictionaryPublicInterfaceItf> mExtensionsList;
					Set<String> mExtensionsName = null;
					// The item's attributes, stripped of the flagged keys, go to
					// PLMAttributeHandler, which resolves the platform type name, the extension
					// interfaces and the typed user attributes. These feed the ENOXType and the
					// user attribute strings built per origin group.
					attributeProcessor = new PLMAttributeHandler(_context, mAttributes, type);
					mTmp.put("Type", attributeProcessor.getTypeName());
					mExtensionsList = attributeProcessor.getExtensionList();
					mExtensionsName = new HashSet<String>();
					for(IPLMDictionaryPublicInterfaceItf entry : mExtensionsList) {
						String sTmp = entry.getName();
						mExtensionToPackage.put(sTmp, entry.getPackageName(_context));
						mExtensionsName.add(sTmp);
					}
					mTmp.put("ExtensionList", mExtensionsName);
					mTmp.put("UserAttributes", attributeProcessor.getAttributeList());
				}
		
		        // Collect derived output rule identifiers of the item
				if (fromtemplate==false) {
					// Rule objects with an empty identifier are skipped, and duplicate rule ids
					// collapse in the set.
					if (firstItemJSON.containsKey("dsdo:DerivedOutputRules")) {
						DerivedOutputRules=firstItemJSON.getJsonArray("dsdo:DerivedOutputRules");
						int iSize=DerivedOutputRules.size();
						Set<String> rulesList=new HashSet<>();
						JsonObject _json=null;
						for (int count=0;count<iSize;count++) {
							_json=DerivedOutputRules.getJsonObject(count);
							String rule=_json.getString("identifier");
							if (null==rule) continue;
							if (rule.isEmpty()) continue;
							rulesList.add(rule);
						}
						mapCorIdToDerivedOutputRules.put(currentCorel, rulesList);
					}
				}
			}
		} catch (ENOXException e) {
	        throw e;
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Payload.Error", new String[] {}));
		}
		
		// Accumulates correlation id → created component across all origin groups. The enterprise
		// attribute, part number and derived output steps look up object ids here.
		Map<String, IENOXComponentId> mCorrelationIDToComponent = new HashMap<String, IENOXComponentId>();
		for (Map.Entry<String, List<String>> entry : mCadOriginTocorrelationID.entrySet()) {
			// For each original CADOrigin, find associated objects to create
			IENOXContext context = null;
			try {
				context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
				
				String currentCADOrigin = entry.getKey();
				Map<String, Object> contextInfoMap = new HashMap<String, Object>();
				contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
				contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
				// The group's CAD origin is set on the context, so each group is created under its
				// own origin.
				contextInfoMap.put(ENOXDeclarations.sCADOrigin, currentCADOrigin);
				context.init(_context, contextInfoMap);
				context.open(true);
				Map<String, File> mTemplateFiles = new HashMap<String, File>();
				// Template files are checked out once per origin group. From a template all items
				// share one origin, so this happens once.
				if (fromtemplate) {
					mTemplateFiles = getStreamsFromTemplate(_context, context, templateId, firstTypeClass, firstCADOrigin, i_servletRequest);
				}
				
				Map<String, IENOXComponentId> mCreatedComponents = null;
				try {
					String sAuthorizeHeaderCADOrigin = null;
					
					// Scans the request headers for "AuthorizeCADOrigin", ignoring case, and keeps
					// the value of the first match.
					if (i_servletRequest != null) {
						Enumeration e_headerName = i_servletRequest.getHeaderNames();
						String current = (String) e_headerName.nextElement();
						while (current != null) {
							if (current.equalsIgnoreCase("AuthorizeCADOrigin")) {
								sAuthorizeHeaderCADOrigin = i_servletRequest.getHeader(current);
								break;
							}
							
							if ( e_headerName.hasMoreElements()==true ) {
								current = (String) e_headerName.nextElement();
							}else {
								current = null;
							}
							
						}
					}
					// Origin check: without a template, validateCADOrigin runs unless the header
					// names exactly this group's origin. A header "OX" with group "OX" skips the
					// check; header "OX" with group "OY", or no header, runs it. Creation from a
					// template never runs it.
					if (!fromtemplate) {
						if ((  sAuthorizeHeaderCADOrigin != null && currentCADOrigin.equals(sAuthorizeHeaderCADOrigin) == false) || (sAuthorizeHeaderCADOrigin == null)) {
							validateCADOrigin(_context, currentCADOrigin);
						}
					}
		
					Map<ENOXType, Set<String>> mTypeToCorrelationIDs = new HashMap<ENOXType, Set<String>>();
					Map<String, Map<String, IENOXProperty>> mCorrelationIDToInternalAttributes = new HashMap<String, Map<String, IENOXProperty>>();
					Map<String, Map<String, String>> mCorrelationIDToUserAttributes = new HashMap<String, Map<String, String>>();
					Map<String, Set<String>> mFamilyToChildCorrelationIDs = new HashMap<String, Set<String>>();
					Map<String, IENOXComponentId> mChildCorrelationIDToComponent = new HashMap<String, IENOXComponentId>();
		
					// Correlation ids of the group are bucketed by an ENOXType built from the
					// kind, platform type, CAD type, ECAD extension and extension list; each
					// bucket reaches the service as one set.
					for (String sCorrelationId : entry.getValue()) {
						Map<String, Object> mValue = mCorrelationIDToMap.get(sCorrelationId);
						String sExtensions = "";
						if (mValue.containsKey("ECADExtension")) {
							sExtensions = (String) mValue.get("ECADExtension");
						}
						Set<String> lList = null;
						if (mValue.containsKey("ExtensionList")) {
							lList = (Set<String>) mValue.get("ExtensionList");
						}
		
						String sType = (String) mValue.get("Type");
						String cadType = "";
						
						if (mValue.containsKey("cadtype")) {
							cadType = (String) mValue.get("cadtype");
						}
						
						ENOXType mNENOXType = new ENOXType(sKey, sType, cadType, sExtensions, lList);
						Set<String> lIdList = null;
						if (mTypeToCorrelationIDs.containsKey(mNENOXType) == false) {
							lIdList = new HashSet<String>();
							mTypeToCorrelationIDs.put(mNENOXType, lIdList);
						} else {
							lIdList = mTypeToCorrelationIDs.get(mNENOXType);
						}
						lIdList.add(sCorrelationId);
						Map<String, IENOXProperty> mPropertyList = new HashMap<String, IENOXProperty>();
						mCorrelationIDToInternalAttributes.put(sCorrelationId, mPropertyList);
		
						// Internal attributes become string properties, keyed by the declared
						// names they were stored under while reading the item.
						Map<String, Object> mInternalAttr = (Map<String, Object>) mValue.get("InternalAttributes");
						if (mInternalAttr != null) {
							if (mInternalAttr.size() != 0) {
								for (Map.Entry<String, Object> entry2 : mInternalAttr.entrySet()) {
									IENOXProperty mInternalPropertie = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, context, IENOXProperty.TYPE.STRING, entry2.getKey(),entry2.getValue(), IENOXProperty.FORMAT.STRING);
									mPropertyList.put(entry2.getKey(), mInternalPropertie);
								}
							}
						}
		
						Map<String, String> mAttributesList = new HashMap<String, String>();
						// Typed values become strings: String as is, Date through toGMTString,
						// Real or Double and Integer through String.valueOf, Boolean as "true" or
						// "false". Any other value type aborts with Payload.Error.
						Map<IPLMDictionaryPublicAttributeItf, IKweValue> mPLMAttribute = (Map<IPLMDictionaryPublicAttributeItf, IKweValue>) mValue.get("UserAttributes");
						if (!mPLMAttribute.isEmpty()){
							mCorrelationIDToUserAttributes.put(sCorrelationId, mAttributesList);
							for (Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue> entry2 : mPLMAttribute.entrySet()) {
								String attrKey = entry2.getKey().getName();
								IKweValue attrValue = entry2.getValue();
		
								String strType = attrValue.getType().getName();
								String value = null;
								if ("String".compareTo(strType) == 0) {
									value = attrValue.stringValue();
								} else if ("Date".compareTo(strType) == 0) {
									value = attrValue.dateValue().toGMTString();
								} else if ("Real".compareTo(strType) == 0 || "Double".compareTo(strType) == 0) {
									value = String.valueOf(attrValue.realValue());
								} else if ("Integer".compareTo(strType) == 0) {
									value = String.valueOf(attrValue.intValue());
								} else if ("Boolean".compareTo(strType) == 0) {
									value = String.valueOf(attrValue.booleanValue());
								} else {
									throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Payload.Error", new String[] {}));
								}
								
								// Prefix attributes of a customer extension with that extension
								String sExt = (String) mAttrToExtension.get(attrKey);
								if (sExt != null) {
									String sPackage = (String) mExtensionToPackage.get(sExt);
								
									if (sPackage == null) {
										sPackage = mPLMDictionary.getInterface(_context, sExt).getPackageName(_context);
									}
									// Example: attribute "weight" of extension "MyExt" in package
									// "MyPkg" becomes "Ext(MyPkg/MyExt).weight". The package comes
									// from the handler's extension list, or from the dictionary
									// when that list lacks the extension.
									attrKey = "Ext" + "(" + sPackage + "/" + sExt + ")." + attrKey;
								}
								mAttributesList.put(attrKey, value);
							}
						}
					}
					
					// Errors are collected in the context and not thrown as exceptions.
					mCreatedComponents = mENOXXCADAuthoringServices.createInitialXCADComponents(context, mTypeToCorrelationIDs, mCorrelationIDToInternalAttributes, mCorrelationIDToUserAttributes, mFamilyToChildCorrelationIDs, mChildCorrelationIDToComponent);
					// Only the first collected error is examined. Only a no-create-access error
					// becomes an exception, NoAccess with the platform type of the first involved
					// correlation id; other collected errors do not stop the call here.
					if (context.hasErrors()) {
						Map<String, Object> errorMap = (Map<String, Object>) context.getErrors().get(0);
						if (((String) errorMap.get(ENOXDeclarations.sErrorFunctionalActionKey)).equals(ENOXDeclarations.sErrorNoCreateAccess) ){
							List<String> lIdsInvolved = (List<String>) errorMap.get(ENOXDeclarations.sErrorObjectIdOrPathIdsRelatedKey);
							String sType = (String) mCorrelationIDToMap.get( (String) lIdsInvolved.get(0)).get("Type");
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Create.NoAccess", new String[] {sType}));
						}	
					}
					mCorrelationIDToComponent.putAll(mCreatedComponents);
				} catch (ENOXException e) {
			        throw e;
				} catch (Exception e) {
					e.getStackTrace();
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, AttributeKey + ".Create.CreateObjects", new String[] {}));
				}
				// Public ids go into the result as soon as the components exist, before their
				// files are checked in.
				for (IENOXComponentId createdId : mCreatedComponents.values()) {
					lIdsToAdd.add(createdId.getPublicId());
				}
				try {
					// Check-in instructions are keyed by receipt, and each receipt maps the
					// created components to their file lists. Items without a receipt are grouped
					// under a null key. From a template, the keys are the responses of the uploads
					// made by manageFamilyAndFilesFromTemplate.
					Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> populateInstrustion = new HashMap<String, Map<IENOXComponentId, List<ENOXStreamInformation>>>();
					if (fromtemplate){
						populateInstrustion = manageFamilyAndFilesFromTemplate(_context, context, mCreatedComponents, sKey, firstCADOrigin, mTemplateFiles);
					}else {
						for (String currentCorId : mCreatedComponents.keySet()) {
							String currentRepcipt = mCorrelationIDToReceipt.get(currentCorId);
							Map<IENOXComponentId, List<ENOXStreamInformation>> currentStreamsList = null;
							if (populateInstrustion.containsKey(currentRepcipt)) {
								currentStreamsList = populateInstrustion.get(currentRepcipt);
							} else {
								currentStreamsList = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
								populateInstrustion.put(currentRepcipt, currentStreamsList);
							}
							// Streams from payload
							currentStreamsList.put(mCreatedComponents.get(currentCorId), mCorrelationIDToFiles.get(currentCorId));
						}
					}
					// One check-in call covers every receipt of the group.
					mENOXXCADAuthoringServices.checkInXCADFilesForMultipleTickets(context, populateInstrustion);
				} catch (Exception e) {
				    e.getStackTrace();
				    throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, AttributeKey + ".Create.Files", new String[] {}));
				}	

			} catch (ENOXException e) {
		        throw e;
			} catch (Exception e) {
				// Failures of this group that are not ENOXException, such as context setup, are
				// reported with the Context.Close key.
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Context.Close", new String[] {}));
			}finally{
				try {
					if (context != null) {
						context.close();
					}
				} catch (Exception e) {
					throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Context.Close", new String[] {}));
				}
			}
		}
		
		
		// Enterprise attributes are applied only after all groups exist, item by item, for every
		// type except representations. setEnterpriseAttributes itself does nothing for kinds other
		// than Component, Assembly and Drawing.
		if ((mCorrelationIDToEnterpriseAttr.size() != 0)  && (!type.equals("dsxcad:Representation")) )    {
			Iterator<String> x_it = mCorrelationIDToEnterpriseAttr.keySet().iterator();
			while (x_it.hasNext()) {
				String sTmp = x_it.next();
				String objectid  = mCorrelationIDToComponent.get(sTmp).getPublicId();
				if ( !ENOXMiscTools.isObjectNullOrEmpty(mCorrelationIDToEnterpriseAttr.get(sTmp)) ) { 
					setEnterpriseAttributes(_context, sKey, objectid, mCorrelationIDToEnterpriseAttr.get(sTmp));
				}
				
			}
		}
		// Part numbers are set only for Parts and Products. The license is checked only when the
		// registry authorises producing "dseng:EnterpriseReference", and a refused option gives
		// status 500.
		if ((mCorrelationIDPartNumber.size() != 0) && (type.equals("dsxcad:Part")  || type.equals("dsxcad:Product")) ) {
			if(rManager.getAuthorizeOption(xcontext, "dseng",	"dseng:EnterpriseReference", ENORegistryConstants.AuthorizeOption.produce)) {
				String sLicensetoCheck = mENOXCRS.getLicenseOptionToBeChecked(xcontext,
						rManager.getBETypeFromMetaType(xcontext, "dseng:EnterpriseReference"), ENORegistryConstants.AuthorizeOption.produce);
				if (!ENOXMiscTools.isNullOrEmpty(sLicensetoCheck)) {
					if (!mENOXCRS.checkLicenseOption(xcontext, new String[] { sLicensetoCheck })) {
						throw new ENOXException(500, mXCADResourceBundle.getTranslation(xcontext,"ENOXCAD.internal.OptionNotAuthorized", new String[] {}));
					}
				}
			}	
			try {
				Iterator<String> x_it = mCorrelationIDPartNumber.keySet().iterator();
				while (x_it.hasNext()) {
					String sTmp = x_it.next();
					String objectid  = mCorrelationIDToComponent.get(sTmp).getPublicId();
					String partNumber = (String) mCorrelationIDPartNumber.get(sTmp);
					
					// The dseng authoring class is loaded by name, and
					// addEnterpriseReference(Context, String, String) is invoked reflectively on a
					// new instance for each item. Any failure, including a missing class, becomes
					// EnterpriseReference.Error.
					Class<?> x_dsengclass = Class.forName("com.lanvebex.enovia.xapps.dseng.V1.procedures.dsengAuthoring");
					Method methode = x_dsengclass.getDeclaredMethod("addEnterpriseReference", Context.class, String.class, String.class);
				   
					List<Object> _params = new ArrayList<Object>();
				    _params.add(_context);
				    _params.add(objectid);
				    _params.add(partNumber);	   
				    
					x_dsengclass.newInstance();
					
					methode.invoke(methode.getDeclaringClass().newInstance(), _params.toArray());					
				}
			}catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.EnterpriseReference.Error", new String[] {}));
			}
			
		}
		
		// Create the derived output jobs, one context per CAD origin
		if (0<mapCorIdToDerivedOutputRules.size()) {
			
			// Every job uses a Component/VPMReference type and the same trigger context list,
			// which holds one empty map.
			ENOXType ctype = new ENOXType("Component", "VPMReference", null, "", null);	
			List<Map<String,String>> triggerContext = new ArrayList<>();
			Map<String,String> _trigger = new HashMap<String,String>();
			triggerContext.add(_trigger);
			
			// One context per CAD origin group, with that origin set, and one batch of jobs per
			// group.
			Iterator<String> xAuthorizedIT= mCadOriginTocorrelationID.keySet().iterator();
			String originKey = null;
			while (xAuthorizedIT.hasNext()) {
				originKey=xAuthorizedIT.next();
			
				IENOXContext _session=null;
				try {	
					List<ENOXJobDerivedOutput> tticket = new ArrayList<ENOXJobDerivedOutput>();
					_session = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
					
					Map<String, Object> contextInfoMap = new HashMap<String, Object>();
					contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
					contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
					contextInfoMap.put(ENOXDeclarations.sCADOrigin, originKey);
					
					_session.init(_context, contextInfoMap);
					_session.open(true);
					
					
					List<String> xlist = mCadOriginTocorrelationID.get(originKey);
					Iterator<String> ix = xlist.iterator();
					String objectTicketId = null;
					while (ix.hasNext()) {
						objectTicketId=ix.next();
						
						ENOXJobDerivedOutput _output = null;
						ENOXStreamInformation _out = null;
						// Each job gets the created component, the projection file type of the
						// item's first file, the rule name and the group's origin. The projection
						// type is null when the item has no file list, as with template items. An
						// item with rules {"r1","r2"} adds two jobs.
						IENOXComponentId objectId = mCorrelationIDToComponent.get(objectTicketId);
						String updateRepresentenationCadType=null;

						List<ENOXStreamInformation> list = mCorrelationIDToFiles.get(objectTicketId);
						if (null != list) {
							if (0<list.size()) {
								_out = list.get(0);
								if (null != _out) {
									updateRepresentenationCadType =_out.getProjectionFileType();
								}
							}
						}
						
						Set<String> mapKey = mapCorIdToDerivedOutputRules.get(objectTicketId);
						if (null != mapKey && 0<mapKey.size()) {
							Iterator<String> vs = mapKey.iterator();
							String name = null;
							while (vs.hasNext()) {
								name = vs.next();
								_output = new ENOXJobDerivedOutput("", "", objectId,ctype, updateRepresentenationCadType, "", null, triggerContext, "Component", name, "", originKey, "");
								tticket.add(_output);
							}
						}
					}
					
					mENOPSUXCADDataProcessingServices.createDerivedOutputJobsRuleBased(_session,tticket, false /* no complete */);
					
				}catch (Exception e) {
					e.printStackTrace();
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, AttributeKey + ".CreateDOJob.Generic", new String[] {}));
				}finally {
					try {
						if (null != _session) {
							_session.close();
						}
					} catch (Exception e) {
						throw new ENOXException(400,	mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Context.Close", new String[] {}));
					}
				}
			
			}
		}
		
		// Ids of every component created across all groups; objects created only as template
		// families are not included.
		return lIdsToAdd;
	}
	
	
	
	/**
	 * Updates the one existing object Id of the given dsxcad type from a flat payload. It reads
	 * the stored stamp, CAD origin, platform type and CAD type, and refuses a stale "cestamp". It
	 * then builds the internal and user attributes and calls updateXCADComponents. When the
	 * service reports the object as updated, it checks in the new files, applies enterprise
	 * attributes and the part number, and queues derived output jobs. Returns a set holding Id.
	 */
	@Override
    public Set<String> updateXCADObjects(Context _context, JsonObject object,HttpServletRequest i_servletRequest, String type, String Id) throws ENOXException {

		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		ENOCorpusRegistryManager rManager = ENOCorpusRegistryManager.getRegistryManager();
		IENOXCRS mENOXCRS = ENOXCRSFactory.getXCRS();
		
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();		
		_log.entry("createXCADObjects");
		_log.debug("type: {}", type);
		_log.debug("inputs : {}", object.toString());
	
		long t1 = System.currentTimeMillis();

		try {
			mENOXXCADAuthoringServices 				= ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
			mENOXXCADNavigationServices 			= ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
			mENOPSUXCADDataProcessingServices 		= ENOXAuthoringServicesProvider.getENOPSUXCADDataProcessingServices("v3", ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Modeler.Invalid", new String[] {}));
		}

		// Error message key
		String sKey 				= "";
		String AttributeKey			= "";
		// Same mapping as creation, except Resource uses the representation prefix and Product is
		// not accepted. The part license refusal here gives status 500.
		switch (type) {
			case "dsxcad:Part" :
				AttributeKey = "ENOXCADPart";
				sKey = "Component";
				if (type.equals("dsxcad:Part"))  {
					String sLicensetoCheck = mENOXCRS.getLicenseOptionToBeChecked(xcontext,"interface_XCADExtension", ENORegistryConstants.AuthorizeOption.produce);
					if (!ENOXMiscTools.isNullOrEmpty(sLicensetoCheck)) {
						if (!mENOXCRS.checkLicenseOption(xcontext, new String[] { sLicensetoCheck })) {
							throw new ENOXException(500, mXCADResourceBundle.getTranslation(xcontext,"ENOXCAD.internal.OptionNotAuthorized", new String[] {}));
						}
					}
				}			
				
				break;
			case "dsxcad:Representation" :
				AttributeKey = "ENOXCADRepresentation";
				sKey = "NonPSRepresentation";
				break;
			case "dsxcad:Drawing" :

				AttributeKey = "ENOXCADDrawing";
				sKey = "Drawing";
				break;
			case "dsxcad:Template" :
				AttributeKey = "ENOXCADRepresentation";
				sKey = "Template";
				break;
			case "dsxcad:Symbol":
				AttributeKey = "ENOXCADRepresentation";
				sKey = "Symbol";
				break;
			case "dsxcad:ElecProject":
				AttributeKey ="ENOXCADRepresentation";
				sKey="ElectricalProject";
				break;
		    case "dsxcad:Resource":
                AttributeKey ="ENOXCADRepresentation";
                sKey="Resource";
                break;
	
			default:
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Error.NotXCAD", new String[] {}));
		}
	

		String cestamp="";
		String cadType="";
		IPLMDictionaryPublicItf mPLMDictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
		Set<String> lIdsToAdd = new HashSet<String>();

		// Enterprise attributes of the payload
		JsonObject mAttributes 	= null;
		String sPartNumber = null;
		Set<String> derivedOutputRules=new HashSet<String>();
		// Fixed correlation id for the single object, used in every map sent to the update service
		// and again to read its status afterwards.
		String currentCorel = "InternalCorId0";
		String currentStreamName = "";
		String md5 = "";
		String receptIpt="";
		List<ENOXStreamInformation> lFileList = new ArrayList<ENOXStreamInformation>();
		Set<String> mExtensionsName = null;
		Map<String, String> mExtensionToPackage = new HashMap<String, String>();
		Map<String, String> mAttrToExtension = new HashMap<String, String>();
		Map<String, Object> mTmp = new HashMap<String, Object>();
		boolean bHasDerivedOutputRules = false;
		IENOXComponentId idRequested = null;
		IENOXContext context = null;
		String CADOrigin = null;
		String sRealtype = null;
		Map<IPLMDictionaryPublicAttributeItf, IKweValue> mPLMAttribute = null;
		try {
			idRequested = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName,Id);
			Set<String> corIdFlags = new HashSet<String>();
			
			// Without "cestamp" in the payload, the value stays "" and is compared as such with
			// the stored stamp.
			if (object.containsKey("cestamp")) {
				cestamp= object.getString("cestamp");
			}
			
			if (object.containsKey("dseno:EnterpriseAttributes")) {
				JsonObject _jsonEnterpriseAttributes = null;
				_jsonEnterpriseAttributes = object.getJsonObject("dseno:EnterpriseAttributes");
				mAttributes=_jsonEnterpriseAttributes;
				corIdFlags.add("dseno:EnterpriseAttributes");
			}
			
			// When both enterprise attribute objects are present, the "dsdrw" one replaces the
			// "dseno" one.
			if (object.containsKey("dsdrw:EnterpriseAttributes")) {
				JsonObject _jsonEnterpriseAttributes = null;
				_jsonEnterpriseAttributes = object.getJsonObject("dsdrw:EnterpriseAttributes");
				mAttributes=_jsonEnterpriseAttributes;
				corIdFlags.add("dsdrw:EnterpriseAttributes");
			}
			
			if (object.containsKey("dseng:EnterpriseReference")) {
				JsonObject _jsonEnterpriseReference = object.getJsonObject("dseng:EnterpriseReference");
				if (_jsonEnterpriseReference.containsKey("partNumber")) {
					sPartNumber = _jsonEnterpriseReference.getString("partNumber");
				}
				corIdFlags.add("dseng:EnterpriseReference");
			}
			
			
			// Internal attribute fields are read only for templates, symbols and electrical
			// projects, and are stored in mTmp under their declared names.
			if (sKey.equals("Template") || sKey.equals("Symbol") || sKey.equals("ElectricalProject")) {
				if (object.containsKey("cadinfo")) {
					mTmp.put(ENOXDeclarations.sXCADTemplateCadInfo, object.getString("cadinfo"));
					corIdFlags.add("cadinfo");
				}
				if (object.containsKey("persistencytype")) {
					mTmp.put(ENOXDeclarations.sXCADTemplatePersistencyType,	object.getString("persistencytype"));
					corIdFlags.add("persistencytype");
				}
				if (object.containsKey("measurement")) {
					mTmp.put(ENOXDeclarations.sXCADSymbolMeasurement,	object.getString("measurement"));
					corIdFlags.add("measurement");
				}
				if (object.containsKey("contractnumber")) {
					mTmp.put(ENOXDeclarations.sXCADElectricalProjectContractNumber,	object.getString("contractnumber"));
					corIdFlags.add("contractnumber");
				}
				if (object.containsKey("customername")) {
					mTmp.put(ENOXDeclarations.sXCADElectricalProjectCustomerName,	object.getString("customername"));
					corIdFlags.add("customername");
				}
				if (object.containsKey("designofficename")) {
					mTmp.put(ENOXDeclarations.sXCADElectricalProjectDesignOfficeName,	object.getString("designofficename"));
					corIdFlags.add("designofficename");
				}
			}			
			
			try {
				
				// Read step: a separate context fetches the object's stored internal attributes
				// before anything is written. The finally below closes it.
				context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
				Map<String, Object> contextInfoMap = new HashMap<String, Object>();
				contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
				contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
				
				context.init(_context, contextInfoMap);
				context.open(false);
				
				List<IENOXComponentId> lIdRequested = new ArrayList<IENOXComponentId>();
				lIdRequested.add(idRequested);
				List<List<IENOXComponentId>> requestIDComputed = new ArrayList<List<IENOXComponentId>>();
				requestIDComputed.add(lIdRequested);
				
				Map<String, Object> attributListRequested = new HashMap<String, Object>();
				List<String> listAttTA = new ArrayList<String>();
				attributListRequested.put("InternalComponentAttributes",listAttTA);
				listAttTA.add(ENOXDeclarations.sIndividualStamp);
				listAttTA.add(ENOXDeclarations.sExtensions);
				listAttTA.add(ENOXDeclarations.sRealType);
				
				// Requested attributes depend on the kind. Components keep their origin in
				// sCADOrigin and the others in sCADFileOrigin; the representation-like kinds also
				// return the CAD object type used in the ENOXType.
				switch (sKey) {
					case "Component": {
						listAttTA.add(ENOXDeclarations.sCADOrigin);
						break;
					}
					case "Template" :
					case "Symbol":
					case "ElectricalProject" :
					case "Resource" :
					case "NonPSRepresentation":  {
						listAttTA.add(ENOXDeclarations.sCADFileOrigin);
						listAttTA.add(ENOXDeclarations.sCADObjectType);
						break;
					}
					case "Drawing" : {
						listAttTA.add(ENOXDeclarations.sCADFileOrigin);
						break;
					}
					default : {
						throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Error.NotXCAD", new String[] {}));										
					}
				}
				
				
				Map<IENOXComponentId, Map<String, Object>> mValue = mENOXXCADNavigationServices.getENOXProperties(context, requestIDComputed, attributListRequested, null, null);	
				Map<String, Object> mInternalAttr = (Map<String, Object>) mValue.get(idRequested).get("InternalAttributes");
				IENOXProperty propertie_CADOrigin =null;
				switch (sKey) {
					case "Component":
					{
						propertie_CADOrigin =  (IENOXProperty)mInternalAttr.get(ENOXDeclarations.sCADOrigin);
						break;
					}
					case "Template":
					case "Symbol":
					case "ElectricalProject":
					case "Resource":
					case "NonPSRepresentation": {
						propertie_CADOrigin =  (IENOXProperty)mInternalAttr.get(ENOXDeclarations.sCADFileOrigin);
						IENOXProperty propertie_CADObjectType = (IENOXProperty)mInternalAttr.get(ENOXDeclarations.sCADObjectType);
						cadType = propertie_CADObjectType.getPropertyValue();
						break;
					}
					case "Drawing" : {
						propertie_CADOrigin =  (IENOXProperty)mInternalAttr.get(ENOXDeclarations.sCADFileOrigin);
						break;
					}
					default : {
						throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Error.NotXCAD", new String[] {}));										
					}
				}
			  
			    CADOrigin = propertie_CADOrigin.getPropertyValue();
				
			    IENOXProperty propertie_cestamp 	= (IENOXProperty)mInternalAttr.get(ENOXDeclarations.sIndividualStamp);
			    // Concurrency guard: the stored individual stamp must exactly equal the payload's
			    // "cestamp". For example, a stored "s2" against a payload "s1" throws
			    // Update.CEStamp.
			    if ((propertie_cestamp.getPropertyValue().equals(cestamp) == false) || (cestamp == null) ){
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCADObject.Update.CEStamp", new String[] {}));
			    }
			    IENOXProperty propertie_Extensions 	= (IENOXProperty)mInternalAttr.get(ENOXDeclarations.sExtensions);
			    propertie_Extensions.getPropertyValue();
			    IENOXProperty propertie_Type 	= (IENOXProperty)mInternalAttr.get(ENOXDeclarations.sRealType);
			    // The stored platform type, not anything in the payload, names the type given to
			    // PLMAttributeHandler and to the ENOXType.
			    sRealtype = propertie_Type.getPropertyValue();
			    
			    // the read context is closed in the finally block below
			    
			    // Control 
			    String cadOriginServer = CADOrigin; 
			    String cadOriginUser = null;
			    if (i_servletRequest != null) {
			    	Enumeration e_headerName = i_servletRequest.getHeaderNames();
			    	String current = (String) e_headerName.nextElement();
			    	while (current != null) {
			    		if(current.equalsIgnoreCase("AuthorizeCADOrigin")){
			    			cadOriginUser = i_servletRequest.getHeader(current);
			    			break;
			    		}
						
						if ( e_headerName.hasMoreElements()==true ) {
							current = (String) e_headerName.nextElement();				    		
						}else {
							current = null;
						}
			    	}
			    }

			    // Same origin rule as creation, applied to the stored origin: validateCADOrigin
			    // runs unless the AuthorizeCADOrigin header equals it.
			    if (cadOriginUser == null || cadOriginServer.equals(cadOriginUser) == false) {
			    	validateCADOrigin(_context, cadOriginServer);
			    }
			    
				
			}catch (ENOXException e) {
		        throw e;
	        }catch (Exception e) {
	            throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCADObject.Update.Error", new String[] {}));
			} finally {
				try {
					if (context != null) {
						context.close();
					}
				} catch (Exception e) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Context.Close", new String[] {}));
				}
			}
			
			
			// Collect derived output rule identifiers
			if (object.containsKey("dsdo:DerivedOutputRules")) {
				// Set as soon as the key exists, even if every rule id is empty. It relaxes the
				// visualization file rule and marks a lone authoring file further down.
				bHasDerivedOutputRules = true;
				JsonArray jsonArray=object.getJsonArray("dsdo:DerivedOutputRules");
				int iSize=jsonArray.size();
				JsonObject _json=null;
				for (int count=0;count<iSize;count++) {
					_json=jsonArray.getJsonObject(count);
					String rule=_json.getString("identifier");
					if (null==rule) continue;
					if (rule.isEmpty()) continue;
					
					derivedOutputRules.add(rule);
				}
				corIdFlags.add("dsdo:DerivedOutputRules");
			}
			
			// Detect upload files on rep/part
			
			if (!object.containsKey("dsxcad:AuthoringFile")){
				// Unmanaged file
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,AttributeKey + ".Create.MissingAuthoringFile", new String[] {}));
			}
			JsonObject mAuthoringFileResources = object.getJsonObject("dsxcad:AuthoringFile");
			
			if (mAuthoringFileResources != null){
				// Authoring file
				String currentStreamKind = "Authoring";
				if (mAuthoringFileResources.containsKey("filename")){
					currentStreamName = mAuthoringFileResources.getString("filename");
				}
				String uuid = "1::"+ currentStreamName;
				if (mAuthoringFileResources.containsKey("MD5")){
					md5=mAuthoringFileResources.getString("MD5");
				}
				String subType = "";
				// The authoring name is split at its last dot with no word-character check, and
				// both files are tagged with the stored CAD origin.
				int lastindex = currentStreamName.lastIndexOf(".");
				String baseName = currentStreamName.substring(0, lastindex);
				String extension = currentStreamName.substring(lastindex + 1);
				
				
				ENOXStreamInformation streamInformationAuth = new ENOXStreamInformation(currentStreamName, uuid, currentStreamKind,subType, baseName, extension, md5, sKey, CADOrigin, "");
				lFileList.add(streamInformationAuth);
				if (mAuthoringFileResources.containsKey("receipt")){
					receptIpt=mAuthoringFileResources.getString("receipt");
				}							
				
				// visu file
				if (object.containsKey("dsxcad:VisualizationFile")) {
					JsonObject mVisuFileResources = object.getJsonObject("dsxcad:VisualizationFile");
					if (mVisuFileResources != null){
						// Visualization file
						String sVisuStreamKind = "Visu";
						String sVisuStreamName = null;
						if (mVisuFileResources.containsKey("filename")){
							sVisuStreamName = mVisuFileResources.getString("filename");
						}
						String sVisuUuid = "1::"+ sVisuStreamName;
						String sVisuMd5 = null;
						if (mVisuFileResources.containsKey("MD5")){
							sVisuMd5=mVisuFileResources.getString("MD5");
						}
						String sVisuSubType = "";
						int lastVisuIndex = sVisuStreamName.lastIndexOf(".");
						String sVisuBaseName = sVisuStreamName.substring(0, lastVisuIndex);
						String sVisuExtension = sVisuStreamName.substring(lastVisuIndex + 1);
						
						ENOXStreamInformation streamInformationVisu = new ENOXStreamInformation(sVisuStreamName, sVisuUuid, sVisuStreamKind,sVisuSubType, sVisuBaseName, sVisuExtension, sVisuMd5, sKey, CADOrigin, "");
						
						lFileList.add(streamInformationVisu);
						
						if ( mVisuFileResources.containsKey("receipt")){
							if (mVisuFileResources.getString("receipt").equals(receptIpt) == false){
								throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Error.InvalidReceipt", new String[] {}));
							}
						}						
					}
					corIdFlags.add("dsxcad:VisualizationFile");
				}else {
					if ((sKey.equals("Component") || sKey.equals("Drawing")) && !bHasDerivedOutputRules) {
						// Part or Drawing without derived output rules needs a visualization file
						throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,AttributeKey + ".Create.MissingVisualizationFile", new String[] {}));
					}
				}									
			}
			
			corIdFlags.add("dsxcad:AuthoringFile");
			// Remember to which extension each customer attribute belongs
			if (object.containsKey("customerAttributes")) {

				JsonObject mAttributesTmp = object.getJsonObject("customerAttributes");

				String sExtension = "";
				for (Map.Entry<String, JsonValue> entry : mAttributesTmp.entrySet()) {
					sExtension = (String) entry.getKey();
					if (mAttributesTmp.get(entry.getKey()).getValueType().equals(JsonValue.ValueType.OBJECT)) {
						JsonObject mAttributesLinkedWithExtension = mAttributesTmp.getJsonObject(entry.getKey());
						for (Map.Entry<String, JsonValue> entry2 : mAttributesLinkedWithExtension.entrySet()) {
							mAttrToExtension.put(entry2.getKey(), sExtension);
						}
					}
				}
			}					
			
			// Remove Properties from JsonObject for standard extensions
			JsonObject xattributes = removeProperties(object, corIdFlags);
			// Payload keys not flagged above are wrapped as {"type": stored type, "attributes":
			// remaining keys}, the shape PLMAttributeHandler reads here.
			JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
			jsonBuilder.add("type", sRealtype);
			jsonBuilder.add("attributes", xattributes);
			JsonObject mJSonTosend = jsonBuilder.build();

			PLMAttributeHandler attributeProcessor = null;
			List<IPLMDictionaryPublicInterfaceItf> mExtensionsList;
			attributeProcessor = new PLMAttributeHandler(_context, mJSonTosend, type);
			mExtensionsList = attributeProcessor.getExtensionList();
			for(IPLMDictionaryPublicInterfaceItf entry : mExtensionsList) {
				String sTmp = entry.getName();
				mExtensionToPackage.put(sTmp, entry.getPackageName(_context));
				// The extension name set stays null when the handler reports no extension.
				if (mExtensionsName == null) {
					mExtensionsName = new HashSet<String>();
				}					
				mExtensionsName.add(sTmp);
			}

			mPLMAttribute = attributeProcessor.getAttributeList();
		}catch (ENOXException e) {
			throw e;
        }catch (Exception e) {
            throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Payload.Error", new String[] {}));
		}
	
		// Now, we can process the inputs
		IENOXContext updateContext = null;
		Map<?, ?> mCreatedCompoRelShips = null;
		try {
		try {
			// Inputs for updateXCADComponents, all keyed by the fixed correlation id. The add and
			// remove derived-on maps stay empty.
			Map<String, ENOXType> timap_id_to_type = new HashMap<String, ENOXType>();
			Map<String, Map<String, IENOXProperty>> timap_id_to_properties = new HashMap<String, Map<String, IENOXProperty>>();
			Map<String, Map<String, String>> timap_id_to_parameters = new HashMap<String, Map<String, String>>();
			Map timap_id_to_add_derived_on = new HashMap();
			Map timap_id_to_remove_derived_on = new HashMap();
			Map<String, IENOXComponentId> timap_corid_to_id = new HashMap<String, IENOXComponentId>();
			timap_corid_to_id.put(currentCorel, idRequested);

			// Unlike creation, the ENOXType here carries no ECAD extension.
			timap_id_to_type.put(currentCorel,new ENOXType(sKey,sRealtype , cadType, "", mExtensionsName));		
			Map<String, IENOXProperty> mInternalAttribut = new HashMap<String, IENOXProperty>();
			timap_id_to_properties.put(currentCorel,mInternalAttribut);
			
			for (Map.Entry<String, Object> entry : mTmp.entrySet()) {
				IENOXProperty mInternalPropertie = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, context, IENOXProperty.TYPE.STRING, entry.getKey(),entry.getValue(), IENOXProperty.FORMAT.STRING);
				mInternalAttribut.put(entry.getKey(), mInternalPropertie);
			}

			if (!(mPLMAttribute == null || mPLMAttribute.isEmpty())){
				Map<String, String> mAttributesList = new HashMap<String, String>();
				timap_id_to_parameters.put(currentCorel,mAttributesList);
				for (Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue> entry2 : mPLMAttribute.entrySet()) {
					String attrKey = entry2.getKey().getName();
					IKweValue attrValue = entry2.getValue();
					String strType = attrValue.getType().getName();
					String value = null;
					if ("String".compareTo(strType) == 0) {
						value = attrValue.stringValue();
					} else if ("Date".compareTo(strType) == 0) {
						value = attrValue.dateValue().toGMTString();
					} else if ("Real".compareTo(strType) == 0 || "Double".compareTo(strType) == 0) {
						value = String.valueOf(attrValue.realValue());
					} else if ("Integer".compareTo(strType) == 0) {
						value = String.valueOf(attrValue.intValue());
					} else if ("Boolean".compareTo(strType) == 0) {
						value = String.valueOf(attrValue.booleanValue());
					} else {
						throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Payload.Error", new String[] {}));
					}
					
					// Prefix attributes of a customer extension with that extension
					String sExt = (String) mAttrToExtension.get(attrKey);
					if (sExt != null) {
						String sPackage = (String) mExtensionToPackage.get(sExt);
						if (sPackage == null) {
							sPackage = mPLMDictionary.getInterface(_context, sExt).getPackageName(_context);
						}
						attrKey = "Ext" + "(" + sPackage + "/" + sExt + ")." + attrKey;
					}
					mAttributesList.put(attrKey, value);
				}
			}			

			// update the components
			updateContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			// The write context carries the stored CAD origin. It stays open through file
			// check-in, enterprise attributes and job creation, and is closed on the success path
			// or in the outer finally.
			Map<String, Object> contextInfoMap = new HashMap<String, Object>();
			contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
			contextInfoMap.put(ENOXDeclarations.sCADOrigin, CADOrigin);
			
			updateContext.init(_context, contextInfoMap);
			updateContext.open(true);
			
			mCreatedCompoRelShips = mENOXXCADAuthoringServices.updateXCADComponents(updateContext, timap_corid_to_id, timap_id_to_type, timap_id_to_properties, timap_id_to_parameters,timap_id_to_add_derived_on, timap_id_to_remove_derived_on);
		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCADObject.Update.Ojects", new String[] {}));
		}
	
		
		// Success test: the map stored under sStatusUpdatedValue in the service result must
		// contain the fixed correlation id. Otherwise execution falls through to Update.Ojects,
		// after the outer finally has closed the context.
		if (null != mCreatedCompoRelShips && ((Map<?, ?>) mCreatedCompoRelShips.get(ENOXDeclarations.sStatusUpdatedValue)).containsKey(currentCorel)) {
		
			lIdsToAdd.add(Id);
			// Files update for the new correlation IDS
			try {
				Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> populateInstrustion = new HashMap<String, Map<IENOXComponentId, List<ENOXStreamInformation>>>();
				Map<IENOXComponentId, List<ENOXStreamInformation>> currentStreamsList = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
				// All files go under the single authoring receipt, or under "" when none was
				// given.
				populateInstrustion.put(receptIpt, currentStreamsList);
				// Streams from payload
				currentStreamsList.put(idRequested, lFileList);
				// With derived output rules and only the authoring file, the authoring stream is
				// marked as allowed without a visualization file.
				if (bHasDerivedOutputRules && 2 > lFileList.size()) {
					lFileList.get(0).setallowedAuthoringWithoutVisu(true);
				}
				mENOXXCADAuthoringServices.checkInXCADFilesForMultipleTickets(updateContext, populateInstrustion);
			} catch (Exception e) {
				e.getStackTrace();
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, AttributeKey + ".Create.Files", new String[] {}));
			}	

			// Enterprise attributes
			try {
				// Enterprise attributes are applied for every type except representations, and
				// only when the payload held a non-empty object.
				if ((!type.equals("dsxcad:Representation")) && mAttributes != null)    {
					String objectid  = Id;
					if ( ENOXMiscTools.isObjectNullOrEmpty(mAttributes) == false) { 
						setEnterpriseAttributes(_context, sKey, objectid, mAttributes);
					}
				}
				// EnterpriseReference
				if ((type.equals("dsxcad:Part")) && (sPartNumber != null)) {
					// Part numbers only apply to Parts and are written directly as an attribute by
					// setPartNumberValue. Any failure in this try, including the license refusal,
					// reaches the caller as EnterpriseReference.Error with status 400.
					if(rManager.getAuthorizeOption(xcontext, "dseng",	"dseng:EnterpriseReference", ENORegistryConstants.AuthorizeOption.produce)) {
						String sLicensetoCheck = mENOXCRS.getLicenseOptionToBeChecked(xcontext,
								rManager.getBETypeFromMetaType(xcontext, "dseng:EnterpriseReference"), ENORegistryConstants.AuthorizeOption.produce);
						if (!ENOXMiscTools.isNullOrEmpty(sLicensetoCheck)) {
							if (!mENOXCRS.checkLicenseOption(xcontext, new String[] { sLicensetoCheck })) {
								throw new ENOXException(500, mXCADResourceBundle.getTranslation(xcontext,"ENOXCAD.internal.OptionNotAuthorized", new String[] {}));
							}
						}
					}						
					
					
					setPartNumberValue(_context, Id, sPartNumber);
				}
			}catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.EnterpriseReference.Error", new String[] {}));
			}

						
			// Create the derived output jobs
			if (0<derivedOutputRules.size()) {
				
				// One job per rule for the updated object, using the projection file type of its
				// first file and the stored origin.
				ENOXType ctype = new ENOXType("Component", "VPMReference", null, "", null);	
				List<Map<String,String>> triggerContext = new ArrayList<>();
				Map<String,String> _trigger = new HashMap<String,String>();
				triggerContext.add(_trigger);
				
				try {	
					List<ENOXJobDerivedOutput> tticket = new ArrayList<ENOXJobDerivedOutput>();
					String streamSt=null;
					List<ENOXStreamInformation> list = lFileList;
					if (null != list) {
						if (0<list.size()) {
							ENOXStreamInformation _out = list.get(0);
							if (null != _out) {
								streamSt =_out.getProjectionFileType();
							}
						}
					}
					
					ENOXJobDerivedOutput _output = null;						
					Iterator<String> ruleIt = derivedOutputRules.iterator();
					while (ruleIt.hasNext()) {
						String rulename = ruleIt.next();	
						_output = new ENOXJobDerivedOutput("", "", idRequested,ctype, streamSt, "", null, triggerContext, "Component", rulename, "",CADOrigin, "");
						tticket.add(_output);
					}
					mENOPSUXCADDataProcessingServices.createDerivedOutputJobsRuleBased(updateContext,tticket, false /* no complete */);						
				}catch (Exception e) {
					e.printStackTrace();
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, AttributeKey + ".CreateDOJob.Generic", new String[] {}));
				}
			}
			
			try {
				if (null != updateContext) {
					updateContext.close();
					// Clearing the field stops the outer finally from closing the same context a
					// second time.
					updateContext = null;
				}
				return lIdsToAdd;
			} catch (Exception e) {
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Context.Close", new String[] {}));
			}
		}
		throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCADObject.Update.Ojects", new String[] {}));
		} finally {
			try {
				if (null != updateContext) {
					updateContext.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Context.Close", new String[] {}));
			}
		}
	}
	

	/**
	 * Deletes one component by id and returns the standard success response. For parts, the modify
	 * license option is checked first. Errors the service collects in the context are reported
	 * with the first error's message appended.
	 */
	@Override
	public ENOXJsonObjectBuilder deleteXCADObjects(Context _context, String type, String id) throws ENOXException {


		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		IENOXCRS mENOXCRS = ENOXCRSFactory.getXCRS();
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();
		
		_log.entry("deleteXCADObjects");
		_log.debug("id: {}", id);
		_log.debug("type: {}", type);

		try {
			mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
	
		} catch (Exception e) {
			throw new ENOXException(500, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Modeler.Invalid", new String[] {}));
		}
		
		if (type.equals("dsxcad:Part"))  {
			String sLicensetoCheck = mENOXCRS.getLicenseOptionToBeChecked(xcontext,"interface_XCADExtension", ENORegistryConstants.AuthorizeOption.modify);
			if (!ENOXMiscTools.isNullOrEmpty(sLicensetoCheck)) {
				if (!mENOXCRS.checkLicenseOption(xcontext, new String[] { sLicensetoCheck })) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.internal.OptionNotAuthorized", new String[] {}));
				}
			}
		}
		
		IENOXContext context = null;
		// start transaction
		try {

			try {
				context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
				Map<String, Object> contextInfoMap = new HashMap<String, Object>();
				contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
				contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
				
				context.init(_context, contextInfoMap);
				context.open(true);
				
				IENOXComponentId idRequested = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName,id);
				List<IENOXComponentId> lIdRequested = new ArrayList<IENOXComponentId>();
				lIdRequested.add(idRequested);
				
				// Deletion can record errors in the context instead of throwing, so hasErrors is
				// checked after the call.
				mENOXXCADAuthoringServices.deleteComponents(context, lIdRequested);
				
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCADObject.Delete.Error", new String[] {}));
			} 

			// Only the first collected error's message is logged and appended to the Delete.Error
			// text.
			if (context.hasErrors()){
				Map<String, Object> errorMap = (Map<String, Object>) context.getErrors().get(0);
				String messageTmp = (String) errorMap.get(ENOXDeclarations.sErrorMessageKey);
				_log.error("Error while deleting object: {}",messageTmp);
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCADObject.Delete.Error", new String[] {": "+messageTmp}));
			} else {
				// After a delete with no collected errors, a transaction is started on the
				// platform context when none is active. A failure to start it is reported as
				// Context.Start.
				try {
					if (!_context.isTransactionActive()) {
						_context.start(true);
					}
				} catch (Exception e) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Context.Start", new String[] {}));
				}
			}
		}catch (ENOXException e) {
			throw e;
		} finally {
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Context.Close", new String[] {}));
			}
		}
		
		return ENOXMiscTools.getStandardResponseSuccess(
				mXCADResourceBundle.getTranslation(_context, "ENOXCADObject.Delete.Success", new String[] {}));
	
	}

	/**
	 * Returns a copy of json without the listed keys and keeps the other entries in iteration
	 * order. For example, {"a":1,"b":2} with {"b"} gives {"a":1}. The input object is left
	 * unchanged.
	 */
	public static JsonObject removeProperties(JsonObject json, Set<String> removeProperties) {
	    JsonObjectBuilder builder = Json.createObjectBuilder();

	    for (Map.Entry<String, JsonValue> entry : json.entrySet()) {
	        if (!removeProperties.contains(entry.getKey())) {
	            builder.add(entry.getKey(), entry.getValue());
	        }
	    }
	    return builder.build();
	}
	
	/*******************************************************************************************************************/
    /************************ Find Drawing with at least 1 link to a VPMReference *************************************/
    /*******************************************************************************************************************/	
	@Override
	public ENOXJsonObjectBuilder locateXCADDrawings(Context _context, HttpServletRequest i_servletRequest, JsonObject payload) throws ENOXException {
		
		// Given "referencedObject" entries with id, type, relativePath and source, finds the
		// drawings reached from those components through XCADBaseDependency links. It returns
		// "totalItems" and a "member" array with one entry per drawing, listing the requested
		// entries that lead to it.
		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		IENOXCRS mENOXCRS = ENOXCRSFactory.getXCRS();
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();		
		
		// The mere presence of a "RemoveSizeLimit" header, whatever its value, lifts the 100-link
		// cap applied below.
		Boolean bRemoveLimit = false;
		if (i_servletRequest != null) {
	    	Enumeration e_headerName = i_servletRequest.getHeaderNames();
	    	String current = (String) e_headerName.nextElement();
	    	while (current != null) {
	    		if(current.equalsIgnoreCase("RemoveSizeLimit")){
	    			bRemoveLimit = true;
	    			break;
	    		}
	    		if ( e_headerName.hasMoreElements()==true ) {
					current = (String) e_headerName.nextElement();				    		
				}else {
					current = null;
				}
	    	}
	    }
				
		ENOXJsonObjectBuilder xODJSONOutput= new ENOXJsonObjectBuilder();		
		_log.entry("locateXCADDrawings");
		
		/*    0 - mENOXXCADNavigationServices 			    */
		/*    1 - Re-construct input			                */
		/*    2 - completeDependencyLinks			            */
		/*    3 - generate output			                    */
		/*    4 - return output			                        */
		/*******************************************************/	
		

		/***********************************************************************************************/
		/* 0 - load service */
		try {
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
		}catch (Exception e) {
			throw new ENOXException(500, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Modeler.Invalid", new String[] {}));
		}

		/***********************************************************************************************/
		/* 1 - Re-construct input */
		IENOXContext context = null;
		   
		try {	
			context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfoMap = new HashMap<String, Object>();
			contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
			
			context.init(_context, contextInfoMap);
			context.open(true);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.Error", new String[] {}));
		}
	
		List<IENOXComponentId>   				lrequestComponent  			= new ArrayList<IENOXComponentId>();  	// List of component ids
		Map<String, ENOXJsonObjectBuilder> mappingBlockJSONOutput 		= new HashMap<String, ENOXJsonObjectBuilder>();
		
		try {
			JsonArray xComputedArrayJSONInput 											= payload.getJsonArray("referencedObject");
			int lengthTmp = xComputedArrayJSONInput.size();
			if (lengthTmp == 0) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Locate.InvalidInput", new String[] {}));
			}
			Map<String, String> mappingIDXPath = new HashMap<String, String>();
			for (int i = 0; i < lengthTmp; i++) {
				JsonObject tmp 		= xComputedArrayJSONInput.getJsonObject(i);
				String id= tmp.getString("id") ;
				String origins  = tmp.getString("type");
				String relativePath = tmp.getString("relativePath");
				String source = tmp.getString("source");
				
				
				if (id == null || id.isEmpty() || origins == null || origins.isEmpty() || relativePath == null ||  relativePath.isEmpty() ||source == null || source.isEmpty()) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Locate.InvalidInput", new String[] {}));
				}
				ENOXJsonObjectBuilder x_jsonObjBuilderTmp = new ENOXJsonObjectBuilder();
				x_jsonObjBuilderTmp.add("id", id);
				x_jsonObjBuilderTmp.add("type", origins);
				x_jsonObjBuilderTmp.add("source", source);
				x_jsonObjBuilderTmp.add("relativePath", relativePath);
				
				
				// add entry for requested block
				IENOXComponentId compoId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName,id);
				lrequestComponent.add(compoId);
				
				// mapping between block id and its JSON description, returned with the result
				mappingBlockJSONOutput.put(id, x_jsonObjBuilderTmp);
				
				mappingIDXPath.put(id, relativePath);
			}
			
			
			String injectionSelActual="physicalid";
			String mysel="attribute[PLMEntity.V_usage]";
					
			
			// Every id is checked in one database select of physicalid and usage. Each result is
			// matched back to its payload entry by the returned physicalid, so the payload ids
			// must be physical ids.
			String[] computedObjectIdsinternal = mappingBlockJSONOutput.keySet().toArray(new String[mappingBlockJSONOutput.keySet().size()]);
			StringList mySelectables = new StringList();
			mySelectables.add(injectionSelActual);
			mySelectables.add(mysel);
			
			
			BusinessObjectWithSelectList mComputedReturned = null;
			mComputedReturned = BusinessObject.getSelectBusinessObjectData(_context, computedObjectIdsinternal, mySelectables, false);
			if (mComputedReturned != null) {
				if (mComputedReturned.size() > 0) {
					for (int count=0; count < mComputedReturned.size();count++) {
						// block
						BusinessObjectWithSelect busComputedReturned = (BusinessObjectWithSelect) mComputedReturned.getElement(count);
						String compootID = busComputedReturned.getSelectData(injectionSelActual);
						String compoXXXX=busComputedReturned.getSelectData((String) mySelectables.get(1));
						// Rule: a "3DPart" object's relativePath must contain "dsxcad:Part", and
						// any other object's must contain "dseng:EngItem". A mismatch is caught
						// below and reported as Locate.Error.
						if (compoXXXX.equalsIgnoreCase("3DPart")) {
							if ((mappingIDXPath.get(compootID).contains("dsxcad:Part")) == false) {
								throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.InvalidInput", new String[] {}));
							}
						} else {
							if ((mappingIDXPath.get(compootID).contains("dseng:EngItem")) == false) {
								throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.InvalidInput", new String[] {}));
							}
						}
					}
				}
			}
			
		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.Error", new String[] {}));
		}
		
		
		/***********************************************************************************************/
		/* 2 - completeDependencyLinks */
		try {	
			List<ENOXRelationType> lInputRelations = new ArrayList<ENOXRelationType>();
			ENOXRelationType rel2 = new ENOXRelationType(null,"XCADBaseDependency",true);
			lInputRelations.add(rel2);
			
			Map<String,Set<String>> mResultOfDrawing								= new HashMap<String, Set<String>>();
			
			int maxSize=100;
			int realSize=0;

	        Map<IENOXComponentId, Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>>> mAssemble2Drawings = mENOXXCADNavigationServices.completeDependencyLinks(context, lrequestComponent, lInputRelations);

	        
			// The navigation result maps each requested component to the components it is linked
			// to, and for each link object to that link's properties.
			for (Map.Entry<IENOXComponentId, Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>>> entry :mAssemble2Drawings.entrySet()){

		        IENOXComponentId id = entry.getKey(); 
		        String sId = id.getPublicId();
				Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>> mInput = entry.getValue(); 

				if (null != id) {
					// find link ids
					for (Map.Entry<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>> entryDrw : mInput.entrySet()) {
						String sIdDrw=entryDrw.getKey().getPublicId();
						for (IENOXObjectId relId : entryDrw.getValue().keySet()) {
							IENOXProperty propertyTmp	= (IENOXProperty)entryDrw.getValue().get(relId).get(ENOXDeclarations.sRealType);
							// Only links whose sRealType property is "Drawing" count. A drawing
							// reached from several components lists all of them.
							if (propertyTmp != null && propertyTmp.getPropertyValue().equals("Drawing")) {
								if (mResultOfDrawing.containsKey(sIdDrw) == false) {
									mResultOfDrawing.put(sIdDrw, new HashSet<String>());
								}
								mResultOfDrawing.get(sIdDrw).add(sId);
								realSize++;
							}
						}
					}
				}
				
				// the limit is checked once per requested component
				if (realSize>=maxSize) {
					// realSize counts drawing links, not drawings, and the check only runs after a
					// whole component has been processed, so the cap can be exceeded. With 60
					// links per component, the loop stops after the second component at 120.
					if (bRemoveLimit == false) {
						break;
					}
				}
			}

			/***********************************************************************************************/
			/* 3 - generate output */
			xODJSONOutput.add("totalItems", mResultOfDrawing.size());
			ENOXJsonArrayBuilder xAr=new ENOXJsonArrayBuilder();
			// Each member's relativePath is a fixed prefix plus the drawing id, for example
			// "resource/v1/dsxcad/dsxcad:Drawing/ABC". Its referencedObject array repeats the
			// input entries built earlier.
			for (String repId : mResultOfDrawing.keySet()) {
				ENOXJsonObjectBuilder microJSONOutput=new ENOXJsonObjectBuilder();	
				microJSONOutput.add("id", repId);
				microJSONOutput.add("type", "Drawing");
				microJSONOutput.add("source", "3DSpace");
				microJSONOutput.add("relativePath", "resource/v1/dsxcad/dsxcad:Drawing/"+repId);
				
				// retrieving Block id
				ENOXJsonArrayBuilder xArToLink=new ENOXJsonArrayBuilder();
				for (String bid : mResultOfDrawing.get(repId)) {
					xArToLink.add(mappingBlockJSONOutput.get(bid));
				}
				microJSONOutput.add("referencedObject",xArToLink);
				
				xAr.add(microJSONOutput);
			}
			xODJSONOutput.add("member",xAr);
			
		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.Error", new String[] {}));
		}finally{
			
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Locate.Error", new String[] {}));
			}
		}
			
		/***********************************************************************************************/
		/* 4 - return output */
		return xODJSONOutput;

	}

	/* Copies the object, replacing the given property with a new value */
	public static JsonObject replaceProperty(JsonObject json, String propertyToReplace, JsonObject newObject) {
	    // When the key is absent, the copy equals the input and newObject is not used.
	    JsonObjectBuilder builder = Json.createObjectBuilder();

	    for (Map.Entry<String, JsonValue> entry : json.entrySet()) {
	    	if (propertyToReplace.equals(entry.getKey())) {
	            builder.add(entry.getKey(), newObject);
	        }else {
	            builder.add(entry.getKey(), entry.getValue());
	        }
	    }
	    return builder.build();
	}
	
	/**
	 * Writes partNumber to the attribute EnterpriseExtension.V_PartNumber of the object. A missing
	 * object and any platform failure are both rethrown as status 400, with the caught exception's
	 * message as the text.
	 */
	private void setPartNumberValue(Context _context, String objectID, String partNumber) throws ENOXException {
		try {
		
			BusinessObject busObj = new BusinessObject(objectID);
			
			if (busObj.exists(_context) == false) {
				// Object not found
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.EnterpriseAttribute.Generic",	new String[] {}));
			}
			
		    AttributeList lAttrList = new AttributeList(1);
		    AttributeType lAttributeType = new AttributeType("EnterpriseExtension.V_PartNumber");
		    Attribute lAttr = new Attribute(lAttributeType, partNumber);
		    lAttrList.add(lAttr);
		    
		    busObj.setAttributeValues(_context, lAttrList);
			
		}catch (Exception e) {
			throw new ENOXException(400, e.getMessage());
		}
			
	}

	/* ************************************************************************************************************/
	/* Find the representations linked to 3D parts */
	/* ************************************************************************************************************/
	
	@Override
	public ENOXJsonObjectBuilder findPartIdFromShape(Context _context, JsonObject payload ) throws ENOXException {
		
		// Keeps the ids in "referencedObject" whose usage is "3DPart". For each one, it returns,
		// under the part's physicalid, the object reached over the incoming VPMRepInstance
		// relationship with its physicalid, type, owner and title. Payload items are plain id
		// strings, not objects.
		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();		
				
		ENOXJsonObjectBuilder xODJSONOutput= new ENOXJsonObjectBuilder();
		_log.entry("getPartIdFromShape");
		
		/*    1 - Re-construct input			                */
		/*    2 - Perform request			                    */
		/*    3 - Return result			                        */
		/*******************************************************/	
		
		IENOXContext context = null;

		// Gather necessary inputs
		try {	
			context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfoMap = new HashMap<String, Object>();
			contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
			
			context.init(_context, contextInfoMap);
			context.open(true);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.GetPart.Error", new String[] {}));
		}
	
		List<String>   				lrequestComponent  			= new ArrayList<String>();  	// List of component ids

		List<String> partIds = new ArrayList<String>();

		try {
			JsonArray xComputedArrayJSONInput 			= payload.getJsonArray("referencedObject");
			int lengthTmp = xComputedArrayJSONInput.size();
			if (lengthTmp == 0) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.GetPart.InvalidInput", new String[] {}));
			}
			
			for (int count=0;count<lengthTmp;count++){
				lrequestComponent.add(xComputedArrayJSONInput.getString(count));
				
				String[] computedObjectIdsinternal = (String[]) lrequestComponent.toArray(new String[lrequestComponent.size()]);
				String injectionSelActual = "physicalid";
				String mysel = "attribute[PLMEntity.V_usage]";
				
				StringList mySelectables = new StringList();
				mySelectables.add(injectionSelActual);
				mySelectables.add(mysel);
			
				BusinessObjectWithSelectList mComputedReturned = null;
				mComputedReturned = BusinessObject.getSelectBusinessObjectData(_context, computedObjectIdsinternal, mySelectables, false);
				
				if (mComputedReturned != null) {
					if (mComputedReturned.size() > 0) {
						for (int index=0; index < mComputedReturned.size(); index++) {
							BusinessObjectWithSelect busComputedReturned = (BusinessObjectWithSelect) mComputedReturned.getElement(index);
							String compootID = busComputedReturned.getSelectData(injectionSelActual);
							String compoXXXX = busComputedReturned.getSelectData((String) mySelectables.get(1));
							// Usage is compared with "3DPart" ignoring case; objects with any
							// other usage are dropped.
							if (compoXXXX.equalsIgnoreCase("3DPart")) {
								partIds.add(compootID);
							}
						}				
					}
				}
				
			}
		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.GetPart.Error", new String[] {}));
		}
		
		
		/***********************************************************************************************/
		/* 2 - Perform request */
		try {	
			String vpmRel = "VPMRepInstance";
			// building Query
			String computedObjectIds[]= partIds.toArray(new String[partIds.size()]);
			List<String> selectables = new ArrayList<String>();
			selectables.add("physicalid");	
			// The selectables follow VPMRepInstance back to its "from" end. The five returned
			// lists are read at the same index below.
			selectables.add("to["+vpmRel+"]."+"from"+"."+"physicalid");
			selectables.add("to["+vpmRel+"]."+"from"+"."+"type");
			selectables.add("to["+vpmRel+"]."+"from"+"."+"owner");
			selectables.add("to["+vpmRel+"]."+"from"+"."+"attribute[PLMEntity.V_Name]");
			BusinessObjectWithSelectList mComputedReturned = null;
			try {
				StringList mySelectables = StringList.create(selectables);				
				mComputedReturned = BusinessObject.getSelectBusinessObjectData(_context, computedObjectIds, mySelectables);
				
				// Looping
				Iterator itRetrieveData = mComputedReturned.iterator();
				while (itRetrieveData.hasNext()) {
					// get Object
					BusinessObjectWithSelect bws = (BusinessObjectWithSelect) itRetrieveData.next();
					StringList x_partGOTPid 			= bws.getSelectDataList(selectables.get(0));
					StringList x_repGOTPid				= bws.getSelectDataList(selectables.get(1));
					StringList x_repGOTPTYPE			= bws.getSelectDataList(selectables.get(2));
					StringList x_repGOTPOwner			= bws.getSelectDataList(selectables.get(3));
					StringList x_repGOTPName			= bws.getSelectDataList(selectables.get(4));
					
					if ((null != x_partGOTPid) && (null != x_repGOTPid)) {
						for (int count123 = 0; count123 < x_partGOTPid.size();count123++) {
									String valGotPid = (String) x_partGOTPid.get(count123);
									String valRepPID = (String) x_repGOTPid.get(count123);
									String valRepType = (String) x_repGOTPTYPE.get(count123);
									String valRepOwner = (String) x_repGOTPOwner.get(count123);
									String valRepName = (String) x_repGOTPName.get(count123);

									
									ENOXJsonObjectBuilder _return1 = new ENOXJsonObjectBuilder();

									ENOXJsonObjectBuilder _return2 = new ENOXJsonObjectBuilder();
									
									_return2.add("physicalid", valRepPID);
									_return2.add("type", valRepType);
									_return2.add("owner", valRepOwner);
									_return2.add("title", valRepName);


									// Output shape: {partId: {"referencedObject": {physicalid,
									// type, owner, title}}}.
									_return1.add("referencedObject", _return2);
									// Link the part to its representation
									xODJSONOutput.add(valGotPid, _return1);								
						}
					}
				}
						
			} catch (MatrixException e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.GetPart.Error", new String[] {}));
			}

		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.GetPart.Error", new String[] {}));
		}finally{
			
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.GetPart.Error", new String[] {}));
			}
		}
		
		return xODJSONOutput;

	}

	/***********************************************************/
	/****************** Find the set of representations of Part/Product  **********************************/
	/***********************************************************/

	@Override
	public ENOXJsonObjectBuilder locateXCADRepresentations(Context _context, HttpServletRequest i_servletRequest, JsonObject payload ) throws ENOXException {
		
		// Like locateXCADDrawings, but follows XCADBaseDependency links to
		// XCADNonPSBaseRepReference objects. Only entries whose relativePath contains
		// "dseng:EngItem" are accepted. The navigation service is called once per requested
		// component, and the member entries are typed "Representation".
		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		IENOXCRS mENOXCRS = ENOXCRSFactory.getXCRS();

		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();		
		
				
		ENOXJsonObjectBuilder xODJSONOutput= new ENOXJsonObjectBuilder();		
		_log.entry("locateXCADRepresentations");
		

		/***********************************************************************************************/
		/* 0 - load service */
		try {
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
		}catch (Exception e) {
			throw new ENOXException(500, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Modeler.Invalid", new String[] {}));
		}
		Boolean bRemoveLimit = false;
		if (i_servletRequest != null) {
	    	Enumeration e_headerName = i_servletRequest.getHeaderNames();
	    	String current = (String) e_headerName.nextElement();
	    	while (current != null) {
	    		if(current.equalsIgnoreCase("RemoveSizeLimit")){
	    			bRemoveLimit = true;
	    			break;
	    		}
	    		if ( e_headerName.hasMoreElements()==true ) {
					current = (String) e_headerName.nextElement();				    		
				}else {
					current = null;
				}
	    	}
	    }
		   

		/***********************************************************************************************/
		/* 1 - Re-construct input */
		IENOXContext context = null;
		try {	
			context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfoMap = new HashMap<String, Object>();
			contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
			
			context.init(_context, contextInfoMap);
			context.open(true);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.Error", new String[] {}));
		}
	
		List<IENOXComponentId>   				lrequestComponent  			= new ArrayList<IENOXComponentId>();  	// List of component ids
		Map<String, ENOXJsonObjectBuilder> mappingBlockJSONOutput 		= new HashMap<String, ENOXJsonObjectBuilder>();
		
		try {
			JsonArray xComputedArrayJSONInput 											= payload.getJsonArray("referencedObject");
			int lengthTmp = xComputedArrayJSONInput.size();
			if (lengthTmp == 0) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Locate.InvalidInput", new String[] {}));
			}
			
			Map<String, String> mappingIDXPath = new HashMap<String, String>();
			for (int i = 0; i < lengthTmp; i++) {
				JsonObject tmp 		= xComputedArrayJSONInput.getJsonObject(i);
				String id= tmp.getString("id") ;
				String origins  = tmp.getString("type");
				String relativePath = tmp.getString("relativePath");
				String source = tmp.getString("source");
				
				
				if (id == null || id.isEmpty() || origins == null || origins.isEmpty() || relativePath == null ||  relativePath.isEmpty() ||source == null || source.isEmpty()) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Locate.InvalidInput", new String[] {}));
				}
				ENOXJsonObjectBuilder x_jsonObjBuilderTmp = new ENOXJsonObjectBuilder();
				x_jsonObjBuilderTmp.add("id", id);
				x_jsonObjBuilderTmp.add("type", origins);
				x_jsonObjBuilderTmp.add("source", source);
				x_jsonObjBuilderTmp.add("relativePath", relativePath);
				
				
				// add entry for requested block
				IENOXComponentId compoId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName,id);
				lrequestComponent.add(compoId);
				
				// mapping between block id and its JSON description, returned with the result
				mappingBlockJSONOutput.put(id, x_jsonObjBuilderTmp);
				
				mappingIDXPath.put(id, relativePath);
			}
			
			
			String injectionSelActual="physicalid";
			String mysel="attribute[PLMEntity.V_usage]";
					
			
			String[] computedObjectIdsinternal = mappingBlockJSONOutput.keySet().toArray(new String[mappingBlockJSONOutput.keySet().size()]);
			StringList mySelectables = new StringList();
			mySelectables.add(injectionSelActual);
			mySelectables.add(mysel);
			
			
			BusinessObjectWithSelectList mComputedReturned = null;
			mComputedReturned = BusinessObject.getSelectBusinessObjectData(_context, computedObjectIdsinternal, mySelectables, false);
			if (mComputedReturned != null) {
				if (mComputedReturned.size() > 0) {
					for (int count=0; count < mComputedReturned.size();count++) {
						// block
						BusinessObjectWithSelect busComputedReturned = (BusinessObjectWithSelect) mComputedReturned.getElement(count);
						// Each result is matched back to its payload entry by the returned
						// physicalid, so the payload ids must be physical ids.
						String compootID = busComputedReturned.getSelectData(injectionSelActual);
						// only Part or Product roots are accepted
						if ((mappingIDXPath.get(compootID).contains("dseng:EngItem")) == false) {
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.InvalidInput", new String[] {}));
						}
					}
				}
			}
			
		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.Error", new String[] {}));
		}
		
		
		/***********************************************************************************************/
		/* 2 - completeDependencyLinks */
		try {	
			List<ENOXRelationType> lInputRelations = new ArrayList<ENOXRelationType>();
			ENOXRelationType rel2 = new ENOXRelationType(null,"XCADBaseDependency",false);
			lInputRelations.add(rel2);
			
			// RepresentationId -> ids of the requested components
			Map<String,Set<String>> mResultOfRepresentation = new HashMap<String, Set<String>>();
			
			int maxSize=100;
			
			Iterator<IENOXComponentId> lrequestComponentIT=lrequestComponent.iterator();
			// One navigation call per component, so the cap can be checked between components.
			while(lrequestComponentIT.hasNext()){
				IENOXComponentId compId=lrequestComponentIT.next();
				
				List<IENOXComponentId> _extract=new ArrayList<IENOXComponentId>();
				_extract.add(compId);
        
		        Map<IENOXComponentId, Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>>> mAssemble2Reps = mENOXXCADNavigationServices.completeDependencyLinks(context, _extract, lInputRelations);

		        
				for (Map.Entry<IENOXComponentId, Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>>> entry :mAssemble2Reps.entrySet()){

			        IENOXComponentId id = entry.getKey(); 
			        String sId = id.getPublicId();
					Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>> mInput = entry.getValue(); 

					if (null != id) {
						// find link ids
						for (Map.Entry<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>> entryRep : mInput.entrySet()) {
							String sIdRep=entryRep.getKey().getPublicId();
							for (IENOXObjectId relId : entryRep.getValue().keySet()) {
								IENOXProperty propertyTmp	= (IENOXProperty)entryRep.getValue().get(relId).get(ENOXDeclarations.sRealType);
								if (propertyTmp != null && propertyTmp.getPropertyValue().equals("XCADNonPSBaseRepReference")) {
									if (mResultOfRepresentation.containsKey(sIdRep) == false) {
										mResultOfRepresentation.put(sIdRep, new HashSet<String>());
									}
									mResultOfRepresentation.get(sIdRep).add(sId);
								}
							}
						}
					}
				}
				
				// Here the cap counts distinct representations. At 100 or more, the remaining
				// components are skipped unless RemoveSizeLimit was sent.
				if (mResultOfRepresentation.size()>=maxSize) {
					if (bRemoveLimit == false) {
						break;
					}
				}
			}
			
			/***********************************************************************************************/
			/* 3 - generate output */
			xODJSONOutput.add("totalItems", mResultOfRepresentation.size());
			ENOXJsonArrayBuilder xAr=new ENOXJsonArrayBuilder();
			for (String repId : mResultOfRepresentation.keySet()) {
				ENOXJsonObjectBuilder microJSONOutput=new ENOXJsonObjectBuilder();	
				microJSONOutput.add("id", repId);
				microJSONOutput.add("type", "Representation");
				microJSONOutput.add("source", "3DSpace");
				microJSONOutput.add("relativePath", "resource/v1/dsxcad/dsxcad:Representation/"+repId);
				
				// retrieving Block id
				ENOXJsonArrayBuilder xArToLink=new ENOXJsonArrayBuilder();
				for (String bid : mResultOfRepresentation.get(repId)) {
					xArToLink.add(mappingBlockJSONOutput.get(bid));
				}
				microJSONOutput.add("referencedObject",xArToLink);
				
				xAr.add(microJSONOutput);
			}
			xODJSONOutput.add("member",xAr);
		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.Error", new String[] {}));
		}finally{
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Locate.Error", new String[] {}));
			}
		}
			
		/***********************************************************************************************/
		/* 4 - return output */
		return xODJSONOutput;

	}	


	/***********************************************************/
	/******** Find the family representation of representations **********************************/
	/***********************************************************/

	@Override
	public ENOXJsonObjectBuilder locateXCADFamilyRepresentations(Context _context, HttpServletRequest i_servletRequest, JsonArray payload ) throws ENOXException {
		
		// Payload is an array of entries with "identifier", "type", "relativePath" and "source".
		// For each component, getXCADFamily gives its family object. The "member" array pairs each
		// component id with a representation object describing that family, typed
		// XCADModelRepReference.
		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
		IENOXCRS mENOXCRS = ENOXCRSFactory.getXCRS();

		if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();		
				
		ENOXJsonObjectBuilder xODJSONOutput= new ENOXJsonObjectBuilder();		
		_log.entry("locateXCADFamilyRepresentations");

		/***********************************************************************************************/
		/* 0 - load service */
		try {
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
		}catch (Exception e) {
			throw new ENOXException(500, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Modeler.Invalid", new String[] {}));
		}
		Boolean bRemoveLimit = false;
		if (i_servletRequest != null) {
	    	Enumeration e_headerName = i_servletRequest.getHeaderNames();
	    	String current = (String) e_headerName.nextElement();
	    	while (current != null) {
	    		if(current.equalsIgnoreCase("RemoveSizeLimit")){
	    			bRemoveLimit = true;
	    			break;
	    		}
	    		if ( e_headerName.hasMoreElements()==true ) {
					current = (String) e_headerName.nextElement();				    		
				}else {
					current = null;
				}
	    	}
	    }

		/***********************************************************************************************/
		/* 1 - Re-construct input */
		IENOXContext context = null;
		  
		try {	
			context = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfoMap = new HashMap<String, Object>();
			contextInfoMap.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfoMap.put(ENOXDeclarations.sIsCRSContext, true);
			
			context.init(_context, contextInfoMap);
			context.open(true);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.Error", new String[] {}));
		}

		List<IENOXComponentId>   				lrequestComponent  			= new ArrayList<IENOXComponentId>();  	// List of component ids
		Map<String, ENOXJsonObjectBuilder> mappingBlockJSONOutput 		= new HashMap<String, ENOXJsonObjectBuilder>();
		Map<String, String> mappingIDXPath 								= new HashMap<String, String>();
		
		try {
			// An empty array is refused with Locate.InvalidInput, which the catch below reports as
			// Locate.Error.
			int lengthTmp = payload.size();
			if (lengthTmp == 0) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Locate.InvalidInput", new String[] {}));
			}
			
			for (int i = 0; i < lengthTmp; i++) {
				JsonObject tmp 		= payload.getJsonObject(i);
				String id= tmp.getString("identifier") ;
				String origins  = tmp.getString("type");
				String relativePath = tmp.getString("relativePath");
				String source = tmp.getString("source");
				
				
				if (id == null || id.isEmpty() || origins == null || origins.isEmpty() || relativePath == null ||  relativePath.isEmpty() ||source == null || source.isEmpty()) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Locate.InvalidInput", new String[] {}));
				}
				ENOXJsonObjectBuilder x_jsonObjBuilderTmp = new ENOXJsonObjectBuilder();
				x_jsonObjBuilderTmp.add("ID", id);
				x_jsonObjBuilderTmp.add("type", origins);
				x_jsonObjBuilderTmp.add("source", source);
				x_jsonObjBuilderTmp.add("relativePath", relativePath);
				
				
				// add entry for requested block
				IENOXComponentId compoId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName,id);
				lrequestComponent.add(compoId);
				
				mappingBlockJSONOutput.put(id, x_jsonObjBuilderTmp);
				
				mappingIDXPath.put(id, relativePath);
			}
		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.Error", new String[] {}));
		}
		
		
		/***********************************************************************************************/
		/* 2 - generate output */
		try {	
			
			int maxSize=100;
			int realSize=0;
			Map<String, String> mapIdResultsTmp=new HashMap<String, String>();
			ENOXJsonArrayBuilder x_jsonArrToFill=new ENOXJsonArrayBuilder();
			
			Iterator<IENOXComponentId> lrequestComponentIT=lrequestComponent.iterator();
			while(lrequestComponentIT.hasNext()){
				IENOXComponentId compId=lrequestComponentIT.next();
				
		        String familyPublicId=mENOXXCADNavigationServices.getXCADFamily(context, compId).getPublicId();
		        
				// The family's relativePath is a fixed prefix plus its public id.
				ENOXJsonObjectBuilder x_jsonObjTemplate=new ENOXJsonObjectBuilder();	
				x_jsonObjTemplate.add("identifier", familyPublicId);
				x_jsonObjTemplate.add("type", "XCADModelRepReference");
				x_jsonObjTemplate.add("source", "3DSpace");
				x_jsonObjTemplate.add("relativePath", "resource/v1/dsxcad/dsxcad:FamilyRepresentation/"+familyPublicId);
		        mapIdResultsTmp.put(compId.getPublicId(), familyPublicId);
		        
		        // realSize counts components. The cap check sits between computing the family and
		        // appending the entry, so without RemoveSizeLimit the component that reaches 100
		        // is not appended.
		        realSize++;
				if (realSize>=maxSize) {
					if (bRemoveLimit == false) {
						break;
					}
				}
				
				ENOXJsonObjectBuilder x_jsonObjSCOPEBuilder = new ENOXJsonObjectBuilder();
	        	x_jsonObjSCOPEBuilder.add("identifier", compId.getPublicId());
	        	x_jsonObjSCOPEBuilder.add("representation",x_jsonObjTemplate);
	        	
	        	x_jsonArrToFill.add(x_jsonObjSCOPEBuilder);
			}
			
			xODJSONOutput.add("member",x_jsonArrToFill);

		}catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context,"ENOXCAD.Locate.Error", new String[] {}));
		}finally{
			try {
				if (context != null) {
					context.close();
				}
			} catch (Exception e) {
				throw new ENOXException(400,mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Locate.Error", new String[] {}));
			}
		}
		
		return xODJSONOutput;

	}
	
	/**
	 * Get streams from template physical id
	 * 
	 * @param context
	 * @param i_ContextENOX
	 * @param templateId
	 * @param typeClasses
	 * @param cadOrigin
	 * @param i_servletRequest
	 * @return stream
	 * @throws ENOXException
	 */
	private Map<String, File> getStreamsFromTemplate(Context context, IENOXContext i_ContextENOX, String templateId, Set<String> typeClasses, String cadOrigin, HttpServletRequest i_servletRequest) throws ENOXException {
		
		// Checks the template files out into a new temporary directory and returns them by kind:
		// "Authoring" is required, and "Visu" is added when a derived file was downloaded. Every
		// failure, including a directory that cannot be created, becomes CheckoutTemplateFiles.
		Map<String, File> mFileList = new HashMap<String, File>();
		try {
			// First, checkout authoring in a temp directory
			_log.debug("Template is a Pid. First chekout its files in a temp directory.");
			String sTempDirectory = null;
			File lTempDirectory = null;
			lTempDirectory = createTempDirectory(i_servletRequest);
			if (null != lTempDirectory) {
				sTempDirectory = lTempDirectory.getAbsolutePath();
			} else {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckoutTemplateFiles", new String[] {}));
			}
			Map<String, String> mTicket = checkoutTemplateFiles(context, i_ContextENOX, templateId, typeClasses, cadOrigin, sTempDirectory);
			
			// A missing or empty authoring path means the template cannot be copied, so creation
			// stops here.
			if (mTicket.containsKey("Authoring") == false || mTicket.get("Authoring").isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckoutTemplateFiles", new String[] {}));
			} else {
				mFileList.put("Authoring", new File(mTicket.get("Authoring")));
			}
		
			if (mTicket.containsKey("Visu") && !mTicket.get("Visu").isEmpty()) {
				mFileList.put("Visu", new File(mTicket.get("Visu")));
			}
		
		} catch (Exception e) {
			_log.debug("Exception : " + e.getMessage());
			e.printStackTrace();
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckoutTemplateFiles", new String[] {}));
		}
		
		return mFileList;
	}

	/**
	 * Reads what creation needs from a template: its CAD origin, and the set of type classes its
	 * CAD object type belongs to according to the integration's configuration object. The results
	 * are returned under "CADOrigin" and "TypeClassMapping".
	 */
	private Map<String, Object> getTemplateInfos(Context context, String templateId) throws ENOXException {
		
		Map<String, Object> mTemplateInfos = new HashMap<String, Object>();
		MQLCommand statement = new MQLCommand();
		
		String sTemplateType = "";
		try {
			// First query: the template's file origin and CAD object type in one line separated by
			// "|", for example "OX|TypeX".
			String sMql = "print bus $1 select $2 $3 dump $4";
			statement.executeCommand(context, sMql, new String[] { templateId, "attribute[XCADRepExtension.V_CADFileOrigin]", "attribute[XCADNonPSBaseRepReference.V_CADObjectType]", "|" });
			String sResult = statement.getResult();
			if (!statement.getError().isEmpty()) {
				_log.debug("Template : " + templateId + "doesn't exist ?");
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[] {}));
			}
			
			if (null != sResult && !sResult.isEmpty()) {
				// Exactly two fields are required. An empty result skips this block, leaving no
				// "CADOrigin" entry for the lookups below.
				String[]sResultItems = sResult.split("\\|");
				if (sResultItems.length != 2) {
					_log.debug("MQL result not usefull : " + sResult);
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[] {}));
				}
				mTemplateInfos.put("CADOrigin", sResultItems[0].trim());
				sTemplateType = sResultItems[1].trim();
			}
			// The origin selects the integration, and the configurator returns the type, name and
			// revision of that integration's configuration object, which the second query reads.
			mENOXConfigurator = ENOXConfiguratorFactory.getConfigurator(context);
			
			String sIntegrationName = mENOXConfigurator .getIntegrationNameFromCadOrigin((String) mTemplateInfos.get("CADOrigin"));		
			Map<String, String> mGCOLocation = mENOXConfigurator.getGCOTNRForIntegration(sIntegrationName);
			sMql = "print bus $1 $2 $3 select $4 $5 dump $6";
			statement.executeCommand(context, sMql, new String[] { mGCOLocation.get("gcotype"), mGCOLocation.get("gconame"), mGCOLocation.get("gcorevision"), "attribute[IEF-TypeTemplateMapping]", "attribute[MCADInteg-TypeClassMapping]" , ";"});

			if (!statement.getError().isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[] {}));
			}
			// Now compute the type classes of the template
			sResult = statement.getResult();
			if (null != sResult && !sResult.isEmpty()) {
				// The second query dumps two multi-line attributes separated by ";", and exactly
				// two parts are required.
				String[] mResult = sResult.split(";");
		
				if (mResult.length != 2) {
					_log.debug("MQL result not usefull : " + sResult);
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[] {}));
				}

				// Each line of the first attribute has the form "key|value" and is stored as value
				// → key. For example, "ModelA|TypeX" maps TypeX to ModelA.
				String[] mResultItems = mResult[0].trim().split("\n");
				Map<String, String> mAttributTypeMapping = new HashMap<String, String>();
				for (int i = 0; i < mResultItems.length; i++) {
					String sAttrToMemorize = (String) mResultItems[i];
					int iPos = sAttrToMemorize.indexOf("|");
					mAttributTypeMapping.put(sAttrToMemorize.substring(iPos + 1), sAttrToMemorize.substring(0, iPos));
				}
			
				String[] mResultItems2 = mResult[1].trim().split("\n");
				Map<String, Set<String>> mAttributClassMapping = new HashMap<String, Set<String>>();
				for (int i = 0; i < mResultItems2.length; i++) {
					String sAttrToMemorize = (String) mResultItems2[i];
					int iPos = sAttrToMemorize.indexOf("|");

					// Each line of the second attribute has the form "class|a,b" and adds the
					// class to the set of every listed name. For example,
					// "TYPE_COMPONENT_LIKE|ModelA,ModelB" puts TYPE_COMPONENT_LIKE into the sets
					// of ModelA and ModelB.
					String[] mResultTmps = sAttrToMemorize.substring(iPos + 1).split(",");
					for (int j = 0; j < mResultTmps.length; j++) {
						if (mAttributClassMapping.containsKey(mResultTmps[j]) == false) {
							mAttributClassMapping.put(mResultTmps[j], new HashSet<String>());
						}
						mAttributClassMapping.get(mResultTmps[j]).add(sAttrToMemorize.substring(0, iPos));
					}
				}
				// Chained lookup: template type → model name → classes. With the examples above,
				// TypeX yields {TYPE_COMPONENT_LIKE}. A name found in neither mapping yields null.
				Set<String> mAttributList = mAttributClassMapping.get((String) mAttributTypeMapping.get(sTemplateType));
				mTemplateInfos.put("TypeClassMapping", mAttributList);
			}
		} catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			_log.debug("Exception : " + e.getMessage());
			e.printStackTrace();
			mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[] {});
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[] {}));
		}
		
		_log.debug("computeCADOrigin. Use of the template name  : " + templateId + ", CADOrigin : " + mTemplateInfos.get("CADOrigin"));
		return mTemplateInfos;
	}
	
	/**
	 * Creates a uniquely named subdirectory for template files and returns it, or returns null
	 * when mkdir fails.
	 */
	private File createTempDirectory(HttpServletRequest i_servletRequest) {
		String sDirectory = "";
		File lDirectory = null;
		File lTempDirectory = null;
		if (null != i_servletRequest) {
			// Prefers the servlet container's temp directory attribute and falls back to the
			// java.io.tmpdir system property.
			lTempDirectory = (File) i_servletRequest.getServletContext().getAttribute("javax.servlet.context.tempdir");
		}
		if (null == lTempDirectory) {
			sDirectory = System.getProperty("java.io.tmpdir");
		} else {
			sDirectory = lTempDirectory.getAbsolutePath();
		}
	
		if (null != sDirectory && ! sDirectory.isEmpty()) {
			// A new UUID hex string names the subdirectory, so concurrent calls use different
			// directories.
			sDirectory =sDirectory + File.separator + UUID.getNewUUIDHEXString();
			lDirectory = new File(sDirectory);
			if (lDirectory.isDirectory() == false) {
				boolean mResult = lDirectory.mkdir();
				_log.info("Create Temp directory : " + sDirectory + ", with result : " + mResult);
				if (mResult == false) {
					lDirectory = null;
				}
			}
		}
		
		return lDirectory;
	}
	
	/**
	 * Checks out the template's streams into tempDirectory and returns local paths under
	 * "Authoring" and "Visu". Component-like and drawing-like templates must provide a derived
	 * file, which is recorded as "Visu".
	 */
	private Map<String, String> checkoutTemplateFiles(Context context, IENOXContext i_ContextENOX, String templateId, Set<String> typeClasses, String cadOrigin, String tempDirectory) throws ENOXException {
		Map<String, String> map = new HashMap<String, String>();
		try {
			IENOXComponentId iTemplateID = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, templateId);
			Map<IENOXComponentId, List<ENOXStreamInformation>> mKind = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
			List<ENOXStreamInformation> mKindList = new ArrayList<ENOXStreamInformation>();

			boolean bDerived = false;
			String sAuthUUIDKind = UUID.getNewUUIDHEXString();
			String sDerUUidKind = null;
			// Derived is only for Part and Drawing
			if (typeClasses.contains(sClassComponent) == true || typeClasses.contains(sClassDrawing) == true) {
				// Derived streams are requested only for component-like or drawing-like templates.
				// Assembly-only templates ask for the authoring file alone.
				bDerived = true;
				sDerUUidKind = UUID.getNewUUIDHEXString();
			}
			ENOXStreamInformation authoringStreamInformation = new ENOXStreamInformation(sAuthUUIDKind, "Authoring", null, iTemplateID, cadOrigin);
			ENOXStreamInformation derivedStreamInformation = null;
			ENOXStreamInformation derivedStreamInformation2 = null;
			// Components ask for one CGR derived stream. Drawings ask for UDL and SVG, and both
			// requests share one UUID. When a template has both classes, the component branch
			// wins.
			if (typeClasses.contains(sClassComponent) == true ) {
				derivedStreamInformation = new ENOXStreamInformation(sDerUUidKind, "Derived", "CGR", iTemplateID, cadOrigin);
			} else if (typeClasses.contains(sClassDrawing) == true) {
				derivedStreamInformation = new ENOXStreamInformation(sDerUUidKind, "Derived", "UDL", iTemplateID, cadOrigin);
				derivedStreamInformation2 = new ENOXStreamInformation(sDerUUidKind, "Derived", "SVG", iTemplateID, cadOrigin);
			}
			mKindList.add(authoringStreamInformation);
			if (bDerived == true) {
				mKindList.add(derivedStreamInformation);
				if (typeClasses.contains(sClassDrawing) == true) {
					mKindList.add(derivedStreamInformation2);					
				}
			}
			mKind.put(iTemplateID, mKindList);
			// Get ticket for Authoring file
			Map<ENOXTicketInformation, List<ENOXStreamInformation>> mTicket = mENOXXCADNavigationServices.checkOutXCADFilesForMultipleTickets(i_ContextENOX, mKind, false);
			_log.debug("Tickets for checkout : " + mTicket);
			
			if (null == mTicket || mTicket.isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckoutTemplateFiles", new String[] {}));
			}
			
			boolean bVisu = false;
			for (Map.Entry<ENOXTicketInformation, List<ENOXStreamInformation>> entry : mTicket.entrySet()) {
				ENOXTicketInformation tikcetInfo = entry.getKey();
				List<ENOXStreamInformation> lFileInformation = entry.getValue();
				for (ENOXStreamInformation mStreamInformation : lFileInformation) {
					String sFileName = mStreamInformation.getStreamName();
					if ( null != sFileName && ! sFileName.isEmpty()) {
						final String lFilePath = tempDirectory + File.separator + sFileName;
						_log.debug("File path : " + lFilePath);
						// The writer ignores the name FcsClient passes and always writes to the
						// path computed from the stream name.
						OutputStreamSource oSource = new OutputStreamSource() {
							public OutputStream getNextOutputStream(String fileName, boolean toZip) throws IOException {
							  	return new BufferedOutputStream(new FileOutputStream(new File(lFilePath)));
							}
						};
                        // The download authenticates with the session's cookie string and host.
                        String lCookieString=context.getSession().getCookieString();
                        String lHost=context.getSession().getHost();
						
						FcsClient.checkout(tikcetInfo.getsTicket(), tikcetInfo.getsActionURL(), lCookieString, null, oSource, lHost, null, true);
						
						// Any downloaded derived file is stored as "Visu". For drawings, the SVG
						// and UDL entries overwrite each other, and the last one processed is
						// kept.
						if ("Authoring".equals(mStreamInformation.getStreamKind()) == true) {
							
							map.put("Authoring", lFilePath);
						} else if ("Derived".equals(mStreamInformation.getStreamKind()) == true) {
							map.put("Visu", lFilePath);
							bVisu = true;
						}
					} else {
						// A derived stream without a name is tolerated here, since the template
						// may not be published. An unnamed authoring stream aborts the checkout.
						if (mStreamInformation.getStreamKind().equals("Derived")) {
							// Template not published
						} else{
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckoutTemplateFiles", new String[] {}));
						}
					}
				}
			}
			
			// For component-like and drawing-like templates, at least one derived file must have
			// been downloaded.
			if (bVisu == false) {
				if (typeClasses.contains(sClassComponent) == true || typeClasses.contains(sClassDrawing) == true) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckoutTemplateFiles", new String[] {}));
				}
			}
			
		} catch (ENOXException e) {	
			throw e;
		} catch (Exception e1) {
			_log.debug("Exception : " + e1.getMessage());
			e1.printStackTrace();
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckoutTemplateFiles", new String[] {}));
		}
		
		return map;
	}
	
	/**
	 * Prepares the files for components created from a template. For the hard-coded CAD origin, it
	 * first creates a family object for each non-drawing component. It then requests tickets,
	 * uploads the template copies under each ticket, and returns upload response → component →
	 * stream list, ready for checkInXCADFilesForMultipleTickets.
	 */
	private Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> manageFamilyAndFilesFromTemplate(Context context, IENOXContext ienoxContext, Map<String, IENOXComponentId> mCorrelationIDToComponent, String sKey, String currentCADOrigin, Map<String, File> mTemplateFiles) throws Exception {
		Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> mToFill = new HashMap<String, Map<IENOXComponentId, List<ENOXStreamInformation>>>();
		
		try {
			Collection<IENOXComponentId> mID = mCorrelationIDToComponent.values();
			List<List<IENOXComponentId>> requestIDComputed = new ArrayList<List<IENOXComponentId>>();
			for (IENOXComponentId currentId : mID) {
				List<IENOXComponentId> lEntry = new ArrayList<IENOXComponentId>();
				lEntry.add(currentId);
				requestIDComputed.add(lEntry);
			}
			
			Map<String, Object> attributListRequested = new HashMap<String, Object>();
			List<String> listAttTA = new ArrayList<String>();
			attributListRequested.put("InternalComponentAttributes",listAttTA);
			listAttTA.add(ENOXDeclarations.sTitle);
			
			// Titles of the new components drive both the family names and the file names.
			Map<IENOXComponentId, Map<String, Object>> mValue = mENOXXCADNavigationServices.getENOXProperties(ienoxContext, requestIDComputed, attributListRequested, null, null);
			
			Map<String, IENOXComponentId> mCreatedObjects = new HashMap<String, IENOXComponentId>();
			Map<IENOXComponentId, String> mCorrelationComptoFamilyId = new HashMap<IENOXComponentId, String>();
			Map<String, IENOXComponentId> mChildCorrelationToChildId = new HashMap<String, IENOXComponentId>();
			
			// SOLIDWORKS parts and assemblies get a family object
			if (currentCADOrigin.equals("SOLIDWORKS") && !sKey.equals("Drawing")) {
				// For each component i, the family gets correlation "CorrIdFam_i" and the
				// component's item entry gets "CorrIdItem_i". The family receives title, model
				// filename, filetype ("componentFamily" or "assemblyFamily") and synchro status
				// "0". The item receives model name, item name "Default", internal id "0" and
				// active "true". mChildCorrelationToChildId links each item correlation to the
				// component already created.
				Map<ENOXType, Set<String>> mSkeleton = new HashMap<ENOXType, Set<String>>();
				Map<String, Map<String, IENOXProperty>> mSkeletonForUpdate = new HashMap<String, Map<String, IENOXProperty>>();
				Map<String, Map<String, String>> mSkeletonAttributs = new HashMap<String, Map<String, String>>();
				Map<String, Set<String>> mFamilyToChildCorrelation = new HashMap<String, Set<String>>();
				Set<String> mFamilyCorrelationIDs = new HashSet<String>();
				int iTI = 0;
		
				ENOXType mType1FAMILY = new ENOXType("Family", "XCADModelRepReference", "", "", null);

				for (IENOXComponentId currentChild : mID) {
					Map<String, Object> mInternalAttr = (Map<String, Object>) mValue.get(currentChild).get("InternalAttributes");
					IENOXProperty propertie_TITLE 	= (IENOXProperty)mInternalAttr.get(ENOXDeclarations.sTitle);
					String childComponentTitle = propertie_TITLE.getPropertyValue();						
					String currentFalCorId = "CorrIdFam_" + Integer.toString(iTI) ;
					String currentFalCorI2dInt = "CorrIdItem_" + Integer.toString(iTI) ;
					iTI++;
					
					
					// build skeleton
					Set<String> mSkeletonTM2Set = new HashSet<String>();
					mSkeletonTM2Set.add(currentFalCorI2dInt);
					mFamilyToChildCorrelation.put(currentFalCorId, mSkeletonTM2Set);
					mChildCorrelationToChildId.put(currentFalCorI2dInt, currentChild);						
					mCorrelationComptoFamilyId.put(currentChild, currentFalCorId);
					mFamilyCorrelationIDs.add(currentFalCorId);
					
					// build internal attribute
					Map<String, IENOXProperty> mParametrsFAMILY = new HashMap<String, IENOXProperty>();
					Map<String, IENOXProperty> mParametrsCHILD = new HashMap<String, IENOXProperty>();
					mSkeletonForUpdate.put(currentFalCorId, mParametrsFAMILY);
					mSkeletonForUpdate.put(currentFalCorI2dInt, mParametrsCHILD);
					// compute parameter FAMILY 

					IENOXProperty familyTitle = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, ienoxContext, IENOXProperty.TYPE.STRING, ENOXDeclarations.sTitle, childComponentTitle, IENOXProperty.FORMAT.STRING);
					mParametrsFAMILY.put(ENOXDeclarations.sTitle, familyTitle);
					
					IENOXProperty propertyFamily =null;
					propertyFamily = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, ienoxContext, IENOXProperty.TYPE.STRING, "Model Filename", childComponentTitle, IENOXProperty.FORMAT.STRING);
					mParametrsFAMILY.put("Model Filename", propertyFamily);
					
					String sFYpe = "componentFamily";
					if (sKey.equals("Assembly")) {
						sFYpe = "assemblyFamily";
					}
					propertyFamily = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, ienoxContext, IENOXProperty.TYPE.STRING, "Model Filetype", sFYpe, IENOXProperty.FORMAT.STRING);
					mParametrsFAMILY.put("Model Filetype", propertyFamily);
					
					propertyFamily = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, ienoxContext, IENOXProperty.TYPE.STRING, "Model Synchro Status", "0", IENOXProperty.FORMAT.STRING);
					mParametrsFAMILY.put("Model Synchro Status", propertyFamily);
					
					
					// compute parameter CHILD 
					IENOXProperty propertyChild =null;
					propertyChild = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, ienoxContext, IENOXProperty.TYPE.STRING, ENOXDeclarations.sModelName, childComponentTitle, IENOXProperty.FORMAT.STRING);
					mParametrsCHILD.put(ENOXDeclarations.sModelName, propertyChild);
					propertyChild = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, ienoxContext, IENOXProperty.TYPE.STRING, ENOXDeclarations.sItemName, "Default", IENOXProperty.FORMAT.STRING);
					mParametrsCHILD.put(ENOXDeclarations.sItemName, propertyChild);
					propertyChild = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, ienoxContext, IENOXProperty.TYPE.STRING, ENOXDeclarations.sItemInternalId, "0", IENOXProperty.FORMAT.STRING);
					mParametrsCHILD.put(ENOXDeclarations.sItemInternalId, propertyChild);
					propertyChild = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, ienoxContext, IENOXProperty.TYPE.STRING, ENOXDeclarations.sItemIsActive, "true", IENOXProperty.FORMAT.STRING);
					mParametrsCHILD.put(ENOXDeclarations.sItemIsActive, propertyChild);				
		
				}
				mSkeleton.put(mType1FAMILY, mFamilyCorrelationIDs);
				mCreatedObjects = mENOXXCADAuthoringServices.createInitialXCADComponents(ienoxContext, mSkeleton, mSkeletonForUpdate, mSkeletonAttributs, mFamilyToChildCorrelation, mChildCorrelationToChildId);
			}
			
			// File counts per kind for the ticket request: two files per component for Drawing and
			// Component, one per component for Assembly, plus one authoring file per family
			// created above.
			int size = mCorrelationIDToComponent.size();
			int sizeAdditional =mCreatedObjects.size();
			Map<String, Integer> pushFilesNumber = new HashMap<String, Integer>();
			if (sKey.equals("Drawing")) {
				pushFilesNumber.put(sKey, size * 2);
			}  else if (sKey.equals("Component")) {
				pushFilesNumber.put(sKey, size * 2);
			} else if (sKey.equals("Assembly")) {
				pushFilesNumber.put(sKey, size);
			}
			if (sizeAdditional != 0) {
				pushFilesNumber.put("Family", sizeAdditional);
			}
			Map<ENOXTicketInformation, List<ENOXType>> lLicenseInfos = getParametersFiletoUpload(ienoxContext, pushFilesNumber);
			
			// When exactly two ticket informations come back, each upload array is sized at two
			// slots per component.
			boolean oneTicket = false;
			if (lLicenseInfos.size() == 2) {
				oneTicket = true;
			}
			for (ENOXTicketInformation ticketInformation : lLicenseInfos.keySet()) {
				
				// Otherwise the array has two slots per component, or one for assemblies, plus one
				// per component for the family copy under the hard-coded origin. Example: three
				// Components under that origin give 3*2 + 3 = 9 slots, holding authoring,
				// visualization and family authoring for each component.
				int iFileNumber = size * 2;
				if (oneTicket == false) {
					if (sKey.equals("Assembly")) {
						iFileNumber = size;
					}
					if (currentCADOrigin.equals("SOLIDWORKS")){
						if ((sKey.equals("Drawing") == false)) {
							iFileNumber += size;
						}
					}		
				}
				File[] pushFiles = new File[iFileNumber];
				String[] pushFilesnames = new String[iFileNumber];
				String[] pushFilesUUIDs = new String[iFileNumber];
				Map<IENOXComponentId, List<ENOXStreamInformation>> mCompoFileInformation = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
				int iFileCount = 0;
				for (IENOXComponentId currentChild : mID) {
					List<ENOXStreamInformation> mAuthVisuInformation = new ArrayList<ENOXStreamInformation>();
					
					// read name
					Map<String, Object> mInternalAttr = (Map<String, Object>) mValue.get(currentChild).get("InternalAttributes");
					IENOXProperty propertie_TITLE 	= (IENOXProperty)mInternalAttr.get(ENOXDeclarations.sTitle);
					String currentChildCOmpoTitle = propertie_TITLE.getPropertyValue();
					
					// The authoring file name is built from the template's file name: the base
					// ends at the first dot. "t.v1.ext" gives base "t" and extension "v1.ext".
					File lFromTemplate =  (File)mTemplateFiles.get("Authoring");
					// Unless object  title contains a special character, file name is equal object title.
					// Else filename is the Filename writen in the Authoring attribute in template
					String lTemplateFileName = lFromTemplate.getName();
					String sBaseName = lTemplateFileName.substring(0, lTemplateFileName.indexOf("."));
					// A title is used as the base name, trimmed, only when it is non-empty and
					// contains none of / : * ? " < >. A title of "Bracket" with template
					// "base.ext" gives "Bracket.ext"; a title "A/B" keeps "base.ext".
					if (currentChildCOmpoTitle.matches("^[^\\/:*?\"<>]+$") == true ) {
						sBaseName = currentChildCOmpoTitle.trim();
					}
					String sExtension = lTemplateFileName.substring(lTemplateFileName.indexOf(".") + 1);
					// Under the hard-coded origin, the extension is forced to a fixed value for
					// each kind instead of the template's extension.
					if (currentCADOrigin.equals("SOLIDWORKS")){
						if (sKey.equals("Drawing") == true) {
							sExtension = "slddrw";
						}
						if (sKey.equals("Component") == true) {
							sExtension = "sldprt";
						}
						if (sKey.equals("Assembly") == true) {
							sExtension = "sldasm";
						}
					}
					
					String lFileName = sBaseName + "." + sExtension;
					String lFilePath = lFromTemplate.getAbsolutePath();
					String sAuthoringUUID = UUID.getNewUUIDHEXString();
					// getMD5FromFile returns the text "FileNotFound" instead of throwing when the
					// file is missing. This check turns that case into CheckinFiles.
					String sMd5 = getMD5FromFile(lFilePath);
					
					if (sMd5.contains("FileNotFound")){
						throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckinFiles", new String[] {}));
					}
					
					ENOXStreamInformation mAuthoring = new ENOXStreamInformation(lFileName, sAuthoringUUID, "Authoring", "", sBaseName, sExtension, sMd5, sKey, currentCADOrigin, null);
					mAuthVisuInformation.add(mAuthoring);
					pushFiles[iFileCount] = lFromTemplate;
					pushFilesnames[iFileCount] = lFileName;
					pushFilesUUIDs[iFileCount] = sAuthoringUUID;
					iFileCount++;
					
					File lVisuFromTemplate =  (File)mTemplateFiles.get("Visu");
					if ( null != lVisuFromTemplate) {
						String lVisuFileName = lVisuFromTemplate.getName();
						String sVisuBaseName = lVisuFileName.substring(0, lVisuFileName.indexOf("."));
						String sVisuExtension = lVisuFileName.substring(lVisuFileName.indexOf(".") + 1);
						String lVisuFilePath = lVisuFromTemplate.getAbsolutePath();
						String sVisuUUID = UUID.getNewUUIDHEXString();
						String sVisuMd5 = getMD5FromFile(lVisuFilePath);
						
						if (sVisuMd5.contains("FileNotFound")){
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckinFiles", new String[] {}));
						}
						
						pushFiles[iFileCount] = lVisuFromTemplate;
						pushFilesnames[iFileCount] = lVisuFileName;
						pushFilesUUIDs[iFileCount] = sVisuUUID;
						ENOXStreamInformation mVisu = new ENOXStreamInformation(lVisuFileName, sVisuUUID,"Visu", "", sVisuBaseName, sVisuExtension, sVisuMd5, sKey, currentCADOrigin, null);
						mAuthVisuInformation.add(mVisu);
						iFileCount++;
					}
					
					mCompoFileInformation.put(currentChild, mAuthVisuInformation);
	
					// The family receives its own authoring entry, using the same template file
					// and name with a new UUID, and is listed as a separate component in the
					// stream map.
					if (currentCADOrigin.equals("SOLIDWORKS")){
						if ((sKey.equals("Drawing") == false)) {// Family for Assembly&Component
							IENOXComponentId currentFamilyId = mCreatedObjects.get(mCorrelationComptoFamilyId.get(currentChild));
							
							// The family gets a copy of the authoring file
							String sDERAuthoringUUID = UUID.getNewUUIDHEXString();
							pushFiles[iFileCount] = lFromTemplate;
							pushFilesnames[iFileCount] = lFileName;
							pushFilesUUIDs[iFileCount] = sDERAuthoringUUID;
							
							
							ENOXStreamInformation mFamilyAuth = new ENOXStreamInformation(lFileName, sDERAuthoringUUID, "Authoring", "", sBaseName, sExtension, sMd5, "Family", currentCADOrigin, null);
							List<ENOXStreamInformation> mAuthCollection = new ArrayList<ENOXStreamInformation>();
							mAuthCollection.add(mFamilyAuth);
							
							mCompoFileInformation.put(currentFamilyId, mAuthCollection);
							iFileCount++;
						}
					}
				}
				// Upload
				String sPid = uploadFile(context, ticketInformation, pushFiles, pushFilesnames, pushFilesUUIDs);
				mToFill.put(sPid, mCompoFileInformation);
			}
		} catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return mToFill;
	}

	/**
	 * Converts kind → file count into the ENOXType → count map for preCheckInXCADNodeFilesWithDO
	 * and returns its ticket informations. Component and Assembly both use VPMReference, Family
	 * uses XCADModelRepReference, and Drawing uses Drawing.
	 */
	private Map<ENOXTicketInformation, List<ENOXType>> getParametersFiletoUpload(IENOXContext _context, Map<String, Integer> pushFilesNumber) throws Exception {
		Map<ENOXTicketInformation, List<ENOXType>> mreturned = null;

		_log.debug("FCS precheckin ticket");
		try {
			// Now, get tickets for each type/files number
			Map<ENOXType, Integer> mTickets = new HashMap<ENOXType, Integer>();
			for (String entry : pushFilesNumber.keySet()) {
				String sType = "";
				if (entry.equals("Component")) {
					sType = "VPMReference";
				} else if (entry.equals("Family")) {
					sType = "XCADModelRepReference";
				} else if (entry.equals("Drawing")) {
					sType = "Drawing";
				} else if (entry.equals("Assembly")) {
					sType = "VPMReference";
				}
				mTickets.put(new ENOXType(entry, sType, null, "", null), pushFilesNumber.get(entry));
			}
			mreturned = mENOXXCADAuthoringServices.preCheckInXCADNodeFilesWithDO(_context, mTickets);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return mreturned;
	}
	
    /**
     * Returns the MD5 digest as lowercase hex with two characters per byte. Adding 0x100 before
     * formatting and dropping the first character keeps leading zeros: byte 0x0a gives 10+256=266,
     * which formats as "10a" and becomes "0a". A missing file returns "FileNotFound" instead of
     * throwing.
     */
    private static String getMD5FromFile(String fileName) throws Exception {
        try {
          byte[] b = createChecksum(fileName);
          String result = "";
      
          for (int i=0; i < b.length; i++) {
        	  result += Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
          }
          return result;
      
        }
        catch( FileNotFoundException fnferr ) {
        	return "FileNotFound";
        }
    }
    
	/**
	 * Feeds the file to an MD5 digest in 1024-byte chunks until read returns -1, then closes the
	 * stream and returns the 16-byte digest.
	 */
	private static byte[] createChecksum(String filename) throws Exception {
       InputStream fis =  new FileInputStream(filename);
       byte[] buffer = new byte[1024];
       MessageDigest complete = MessageDigest.getInstance("MD5");
       int numRead;
        do {
            numRead = fis.read(buffer);
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);
       fis.close();
       return complete.digest();
    }
	
	/**
	 * Uploads the files through FcsClient.checkin using the ticket and action URL from
	 * oInformation and the session's cookie and host. The three arrays are read in parallel, one
	 * slot per file. Returns the upload response, which the caller uses as a receipt key.
	 */
	private String uploadFile(Context _context, ENOXTicketInformation oInformation, File[] pushFiles, String[] pushFilesnames, String[] pushFilesUUIDs) throws Exception {
		_log.debug("FCS upload");
		String uploadResponse = "";
		String sURL = oInformation.getsActionURL();
		String sTicket = oInformation.getsTicket();

	  	// Execute FCS POST
        String lCookieString=_context.getSession().getCookieString();
        String lHost=_context.getSession().getHost();

		try {
			// Failures are logged and rethrown unchanged, so the caller decides how to report
			// them.
			uploadResponse = FcsClient.checkin(sTicket, sURL,lCookieString,null, new dsxcadStreamSource(pushFiles, pushFilesnames, pushFilesUUIDs), lHost);
		}catch (Exception e) {
			e.printStackTrace();
			throw e;		
		}
		
		return uploadResponse;
	}
	
	/**
	 * Applies an enterprise attribute payload to one object through the dseno authoring service.
	 * Component and Assembly use "dseno:EnterpriseAttributes" and Drawing uses
	 * "dsdrw:EnterpriseAttributes"; any other kind returns "" without doing anything. Failures are
	 * wrapped in ENOXExceptionER.
	 */
	private String setEnterpriseAttributes (Context _context, String sKey, String objectId, JsonObject payload) throws ENOXException {
		String result = "";
		String metaType = "";
		
		if (sKey.equals("Component") || sKey.equals("Assembly") )        { 
			metaType = "dseno:EnterpriseAttributes";
		} else if (sKey.equals("Drawing") )        { 
			metaType = "dsdrw:EnterpriseAttributes";
		} else {
			return result;
		}

		try {
            ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(_context);
            
			HashMap<String, Object> attributesMap = new HashMap<String, Object>();
			// The payload is converted into a database attribute map for the metatype, and the
			// metatype is mapped to its business type before the service call.
			ENOXAttributeDictionary.convertPayloadToDBAttributesMap(xcontext, metaType, payload, attributesMap, null);
			
			String beType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(xcontext, metaType);
			result = dsenoFactory.getAuthoringServices(_context).setEnterpriseAttributes(_context,beType, objectId, attributesMap);	
			
		}catch (Exception e) {
			throw new ENOXExceptionER(_context, e);
		}
		
		return result;
	}	

    /**
     * Checks a "createFrom" reference before any creation happens. It requires non-empty
     * identifier and source, a source matching this server, and an existing object. When the
     * object's type resolves to a public resource URI, it also requires a matching type and
     * relativePath. getString throws when any of the four keys is missing.
     */
    public void validateInputObject(Context _context, JsonObject i_jsonInput) throws Exception {

        _log.trace("validateInputObject starts");
        if ( mXCADResourceBundle == null ) mXCADResourceBundle = new dsxcadResourceHandler();
        
        // validate source
        String source = i_jsonInput.getString("source");
        _log.trace("source : {}", source);

        // validate type
        String type = i_jsonInput.getString("type");
        _log.trace("type : {}", type);

        // validate identifier
        String identifier = i_jsonInput.getString("identifier");
        _log.trace("identifier : {}", identifier);

        // validate relative path
        String relativePath = i_jsonInput.getString("relativePath");
        _log.trace("relativePath : {}", relativePath);
       
        
        if (identifier == null || identifier.isEmpty()) {
            throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Error.EmptyIdentifier", new String[] {}));
        }

        if (source == null || source.isEmpty()) {
            throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Error.EmptySource", new String[] {}));
        }
        String currentSource = DiscoveryServices.getPublicURL(_context);
        _log.trace("currentSource : {}", currentSource);
        // The source is compared, ignoring case, with the last path segment of this server's
        // public URL; a URL ending in "a/b/c" expects source "c". An empty last segment skips the
        // comparison.
        String[] uriList = currentSource.split("/");
        String tocomparewith = uriList[uriList.length - 1];

        if (tocomparewith != null && (!tocomparewith.isEmpty()) && (!tocomparewith.equalsIgnoreCase(source))) {
            // Object is linked to a different source
            throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Error.WrongSource", new String[] {}));
        }
		BusinessObject busOBD = new BusinessObject(identifier);

        if (!busOBD.exists(_context)) {
            // Object in DB does not exists
            throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Error.NotExists", new String[] {}));
        }
        
        // get the object type
        StringList slDBInterfaces = new StringList();
        slDBInterfaces.add("type");
        // The object's actual type is read from the database and compared with the payload's type
        // below.
        BusinessObjectWithSelect busWithSelect = busOBD.select(_context, slDBInterfaces);
        String dbType = busWithSelect.getSelectData("type");
        _log.trace("dbType : {}", dbType);
		
        // A null or empty URI means no public resource exists for the type. The payload type is
        // then optional, but when given it must equal the database type.
        String publicURIForType = getPublicresourceURIForType(_context, dbType);
        _log.trace("publicURIForType : {}", publicURIForType);

        if(publicURIForType == null || publicURIForType.isEmpty()){
        	// this is xcad attribute (MCAD Attach case)
    		if ( type != null && !type.equals(dbType)) {
    			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Error.WrongType", new String[] {}));
    		}        	
        	
        }
        else {
        	// Check public URI for non  xcad type (OOTB type)
      		if ( type == null || type.isEmpty() ||  !type.equals(dbType)) {
    			throw new ENOXException(400, mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Error.WrongType", new String[] {}));
    		}
        	  // The URI's last segment, when it is a "{...}" placeholder, is replaced by the
        	  // identifier. For example, "resource/v1/x/{id}" becomes "resource/v1/x/ABC", which
        	  // must equal the payload's relativePath exactly.
        	  publicURIForType = publicURIForType.replaceAll("\\{[^\\/]+\\}$", identifier);
              _log.trace("publicURIForObject : {}", publicURIForType);
              
              if (relativePath == null || relativePath.isEmpty() || !publicURIForType.equals(relativePath)) {
                  throw new ENOXException(400,
                          mXCADResourceBundle.getTranslation(_context, "ENOXCAD.Error.WrongRelativePath", new String[] {}));
              }
        }

    }	

	/**
	 * Returns the public resource URI of the nearest out-of-the-box type at or above the given
	 * type in the dictionary hierarchy, or null when the climb finds none.
	 */
	private static String getPublicresourceURIForType(Context _context, String type)
	          throws Exception {
	        String publicURI = null;
	        // Climbing stops at the first type that isOOTB reports true for. A type not found in
	        // the dictionary leaves dicoType null, and the method returns null.
	        IPLMDictionaryPublicEntityItf dicoType = (new IPLMDictionaryPublicFactory()).getDictionary().getClass(_context, type);
	        
	        // climb up to the first OOTB type
	        while (dicoType != null && (!dicoType.isOOTB(_context)) ) {
	            dicoType = dicoType.getParent(_context);
	         }
	        if(dicoType != null){
	            _log.trace("dicoType name : {}", dicoType.getName());
	            publicURI = dicoType.getPublicResourceURI(_context);
	        } 
	        
	        return publicURI;
	        
	    }
}
