package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.IdsxcadAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADDataProcessingServices;
import com.lanvebex.enox.authoring.services.itf.utility.ENOXAuthoringServicesProvider;
import com.lanvebex.enox.common.services.itf.def.ENOXConfiguratorFactory;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXConfigurator;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXRelationType;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.common.services.itf.utility.ENOXTicketInformation;
import com.lanvebex.enox.common.services.itf.utility.ENOXType;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;
import com.lanvebex.enox.navigation.services.itf.utility.ENOXNavigationServicesProvider;
import jakarta.json.JsonObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation of the XCAD authoring services.
 */
public class dsxcadAuthoringImpl implements IdsxcadAuthoring {

    /** Logger **/
    private static XLogger _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);

    /** XCAD authoring services instance **/
    private IENOXXCADAuthoringServices mENOXXCADAuthoringServices = null;
    private IENOXXCADNavigationServices mENOXXCADNavigationServices = null;
    private IENOXConfigurator mENOXConfigurator = null;
    private IENOXXCADDataProcessingServices mENOPSUXCADDataProcessingServices = null;

    ENOXJsonArrayBuilder x_jsonArrBuilder = new ENOXJsonArrayBuilder();
    ENOXJsonObjectBuilder x_jsonObjBuilder = new ENOXJsonObjectBuilder();

    String sClassComponent = "TYPE_COMPONENT_LIKE";
    String sClassAssembly = "TYPE_ASSEMBLY_LIKE";
    String sClassDrawing = "TYPE_DRAWING_LIKE";

    /** dsxcad Resource Handler **/
    private dsxcadResourceHandler mXCADResourceBundle = null;

    private static final String sCreateFromKey = "createFrom";
    private static final String sSource3DSpaceOP = "3DSpace";
    private static final String sSource3DSpaceOC = "enovia";

    /**
     * Rejects the given CAD origin when it is the CAD origin of one of the integrations
     * supported by the UPS configuration.
     *
     * @param context
     * @param iCADOrigin
     * @throws Exception
     */
    private void validateCADOrigin(Context context, String iCADOrigin) throws Exception {

        _log.entry("validateCADOrigin with iCADOrigin = "+iCADOrigin);

        if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}

        mENOXConfigurator = ENOXConfiguratorFactory.getConfigurator(context);

        if(mENOXConfigurator != null) {
            List<String> supportedIntegrationsFromUPSconfig = mENOXConfigurator.getAllUPSSupportedIntegrations();
            for (String currentIntegration : supportedIntegrationsFromUPSconfig) {
                String cadOrigin = mENOXConfigurator.getCadOriginFor(currentIntegration);
                if(cadOrigin.equals(iCADOrigin)){
                	throw new ENOXException(400,
                			mXCADResourceBundle.getTranslation(context, "ENOXCAD.Create.UnauthorizedCADOrigin", new String[] {iCADOrigin}));
                }
            }
        }

        _log.exit();
    }
    
    /**
     * Attach the 'to' objects given as input to the 'from' root given as input.
     * @param context
     * @param inputJSON
     * @param rootId
     * @return
     * @throws ENOXException
     */
    @Override
    public Set<String> attachXCADRepresentations(Context context, JsonObject inputJSON, String rootId) throws ENOXException {

        _log.entry("attachXCADRepresentations with root ID = "+rootId);

        ENOXContextManager.getContextManager().getXContext(context);
        if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}
        try {
            mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
        } catch (Exception e) {
            throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid" , new String[] {}));
        }

        //IENOXContext provided to the APIs. This context must be initialized before being used.
        IENOXContext enoxContext = null;

        try {
            //Create a new XCAD context
            enoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
            //Initialize the context.
            Map<String,Serializable> props = new HashMap<>();
            //Mark the context as an XCAD and CRS context.
            props.put(ENOXDeclarations.sIsXCADContext, true);
            props.put(ENOXDeclarations.sIsCRSContext, true);
            enoxContext.init(context, props);
            enoxContext.open(true);

            //Create an ENOXComponentId representing an object ID
            IENOXComponentId iWTComponentId_from = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, rootId);

            //Prepare the map to be provided to the execute
            Map<IENOXComponentId ,Map<ENOXRelationType, Map<String,IENOXProperty>>> iLinks = new HashMap<>();

            //connect to Ids (using childdocid)

            String iEnoviaId = "";
            String iRelType = "";
            String iPointedDocId = null;
            String iType = "";
            String iRelPath = "";
            String iSource = "";

            if (inputJSON.containsKey("ID")) {
                iEnoviaId = inputJSON.getString("ID");
            }
            if (inputJSON.containsKey("cadlinktype")) {
                iRelType = inputJSON.getString("cadlinktype");
            }
            if (inputJSON.containsKey("childdocid")) {
                iPointedDocId = inputJSON.getString("childdocid");
            }
            if (inputJSON.containsKey("type")) {
                iType = inputJSON.getString("type");
            }
            if (inputJSON.containsKey("relativePath")) {
                iRelPath = inputJSON.getString("relativePath");
            }
            if (inputJSON.containsKey("source")) {
                iSource = inputJSON.getString("source");
            }

            //Check that all mandatory attributes are present and well set

            if (iEnoviaId == null || iEnoviaId.isEmpty() || iType == null || iType.isEmpty() 
            		|| iRelPath == null || iRelPath.isEmpty() || iSource == null || iSource.isEmpty()) {
                throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Attach.InvalidInput", new String[] {}));
            }
            if(iRelType == null || iRelType.isEmpty()) {
            	throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Attach.InvalidInput", new String[] {}));
            }

            //The input JSON contains necessary information about the object to link with.
            IENOXComponentId iWTComponentId_to = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, iEnoviaId);

            //Prepare the relation type between root and object
            Map<ENOXRelationType ,Map<String,IENOXProperty>> iRelMap = new HashMap<>();

            ENOXRelationType iRelationType = new ENOXRelationType(iRelType, "XCADBaseDependency");
            //Relation properties
            Map<String,IENOXProperty> iRelProperties = new HashMap<>();
            if(iPointedDocId != null)
            {
                IENOXProperty iRelProp = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, enoxContext, IENOXProperty.TYPE.STRING, ENOXDeclarations.sPointedDocId, iPointedDocId, IENOXProperty.FORMAT.STRING);
                iRelProperties.put(ENOXDeclarations.sPointedDocId, iRelProp);
            }
            //Add relation properties
            iRelMap.put(iRelationType, iRelProperties);
            //Add map once per object
            iLinks.put(iWTComponentId_to, iRelMap);

            mENOXXCADAuthoringServices.createXCADDependencyLinks(enoxContext, iWTComponentId_from, iLinks);

        } catch (Exception e) {
            throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(context, "ENOXCAD.Attach.Error" , new String[] {}));
        } finally {
            // Close the context
            try {
                if(enoxContext != null) {
                    enoxContext.close();
                }
            } catch(Exception ex) {
                throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close" , new String[] {}));
            }
        }

        Set<String> iReturnedIDs = new HashSet<>();
        iReturnedIDs.add(rootId);
        _log.exit(iReturnedIDs);

        return iReturnedIDs;
    }
    
    /**
     * Detach the 'to' objects given as input to the 'from' root given as input.
     * @param context
     * @param inputJSON
     * @param rootId
     * @return
     * @throws ENOXException
     */
    @Override
    public Set<String> detachXCADRepresentations(Context context, JsonObject inputJSON, String rootId) throws ENOXException {

        _log.entry("detachXCADRepresentations with root ID = "+rootId);

        ENOXContextManager.getContextManager().getXContext(context);
        if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}
        try {
            mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
        } catch (Exception e) {
            throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid" , new String[] {}));
        }

        //IENOXContext provided to the APIs. This context must be initialized before being used.
        IENOXContext enoxContext = null;

        try {
            //Create a new XCAD context
            enoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
            //Initialize the context.
            Map<String,Serializable> props = new HashMap<>();
            //Mark the context as an XCAD and CRS context.
            props.put(ENOXDeclarations.sIsXCADContext, true);
            props.put(ENOXDeclarations.sIsCRSContext, true);
            enoxContext.init(context, props);
            enoxContext.open(true);

            //Create an ENOXComponentId representing an object ID
            IENOXComponentId iWTComponentId_from = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, rootId);

            Map<IENOXComponentId ,Map<ENOXRelationType, Map<String,IENOXProperty>>> iLinks = new HashMap<>();

            String iEnoviaId = "";
            String iRelType = "";
            String iType = "";
            String iRelPath = "";
            String iSource = "";

            if (inputJSON.containsKey("ID")) {
                iEnoviaId = inputJSON.getString("ID");
            }
            if (inputJSON.containsKey("cadlinktype")) {
                iRelType = inputJSON.getString("cadlinktype");
            }
            if (inputJSON.containsKey("type")) {
                iType = inputJSON.getString("type");
            }
            if (inputJSON.containsKey("relativePath")) {
                iRelPath = inputJSON.getString("relativePath");
            }
            if (inputJSON.containsKey("source")) {
                iSource = inputJSON.getString("source");
            }

            //Check that all mandatory attributes are present and well set

            if (iEnoviaId == null || iEnoviaId.isEmpty() || iType == null || iType.isEmpty() 
            		|| iRelPath == null || iRelPath.isEmpty() || iSource == null || iSource.isEmpty()) {
                throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Attach.InvalidInput", new String[] {}));
            }
            if(iRelType == null || iRelType.isEmpty()) {
            	throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Detach.InvalidInput", new String[] {}));
            }

            //The input JSON contains necessary information about the linked object.
            IENOXComponentId iWTComponentId_to = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, iEnoviaId);

            mENOXXCADAuthoringServices.deleteXCADDependencyLinks(enoxContext, iWTComponentId_from, iWTComponentId_to, iRelType);

        } catch (Exception e) {
            throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(context, "ENOXCAD.Detach.Error" , new String[] {}));
        } finally {
            // Close the context
            try {
                if(enoxContext != null) {
                    enoxContext.close();
                }
            } catch(Exception ex) {
                throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close" , new String[] {}));
            }
        }

        Set<String> iReturnedIDs = new HashSet<>();
        iReturnedIDs.add(rootId);
        _log.exit(iReturnedIDs);

        return iReturnedIDs;
    }
    
    /**
     * Compute an ECAD extension by looking for one of the supported keys in the
     * given JSON object and return only one extension if possible, or null if none was found.
     * Adds the used key to the set of keys that must be removed from the input object.
     *
     * @param context
     * @param ecadExtObject
     * @param removeKeys
     * @return
     * @throws ENOXException
     */
    private String computeECADExtension(Context context, JsonObject ecadExtObject, Set<String> removeKeys) throws ENOXException {
    	_log.entry("computeECADExtension with remove Key set = "+removeKeys);
    	if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}
    	String ecadExtension = null;
    	List<String> ecadExtensionsList = new ArrayList<String>();
    	if(ecadExtObject.containsKey("dsxcad:PCBPhysicalComponent")) {
    		ecadExtensionsList.add("Ext(PLMPCBLibrary/PLMPCBPhysicalComponent)");
    		removeKeys.add("dsxcad:PCBPhysicalComponent");
    	}
    	if(ecadExtObject.containsKey("dsxcad:PCB3DPackage")) {
    		ecadExtensionsList.add("Ext(PLMPCBLibrary/PLMPCB3DPackage)");
    		removeKeys.add("dsxcad:PCB3DPackage");
    	}
    	if(ecadExtObject.containsKey("dsxcad:PCBPackageWrap")) {
    		ecadExtensionsList.add("Ext(PLMPCBLibrary/PLMPCBPackageWrap)");
    		removeKeys.add("dsxcad:PCBPackageWrap");
    	}
    	if(ecadExtObject.containsKey("dsxcad:CBDBoard")) {
    		ecadExtensionsList.add("Ext(PLMPCBDictionary/CBDBoard)");
    		removeKeys.add("dsxcad:CBDBoard");
    	}
    	if(ecadExtObject.containsKey("dsxcad:CBDPanel")) {
    		ecadExtensionsList.add("Ext(PLMPCBDictionary/CBDPanel)");
    		removeKeys.add("dsxcad:CBDPanel");
    	}
    	if(ecadExtObject.containsKey("dsxcad:CBDAssembly")) {
    		ecadExtensionsList.add("Ext(PLMPCBDictionary/CBDAssembly)");
    		removeKeys.add("dsxcad:CBDAssembly");
    	}
    	if(ecadExtObject.containsKey("dsxcad:PCBPackageFootprint")) {
    		ecadExtensionsList.add("Ext(PLMPCBDictionary/PLMPCBPackageFootprint)");
    		removeKeys.add("dsxcad:PCBPackageFootprint");
    	}

    	if(ecadExtensionsList.size() > 1) {
    		throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(context, "ENOXCAD.ECAD.MultipleExtension", new String[] {}));
    	} else if(ecadExtensionsList.size() == 1) {
    		ecadExtension = ecadExtensionsList.get(0);
    	}

    	_log.exit(ecadExtension);
    	return ecadExtension;
    }
    
    /**
     * Generates check-in tickets for the type, the ticket number and the file number
     * given in the input JSON.
     * @param context
     * @param inputJSon
     * @return
     * @throws ENOXException
     */
    @Override
    public ENOXJsonObjectBuilder preCheckin(Context context, JsonObject inputJSon) throws ENOXException
    {
    	_log.entry("preCheckin");

    	ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
    	if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}
    	
    	try {
    		mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
    	} catch (Exception e) {
    		throw new ENOXException(400,
    				mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid" , new String[] {}));
    	}
    	
    	//IENOXContext provided to the APIs. This context must be initialized before being used.
    	IENOXContext enoxContext = null;
    	ENOXJsonObjectBuilder ticketsJObjBuilder = null;

    	try {
    		//Create a new XCAD context
    		enoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
    		//Initialize the context.
            Map<String,Serializable> props = new HashMap<>();
            //Mark the context as an XCAD and CRS context.
            props.put(ENOXDeclarations.sIsXCADContext, true);
            props.put(ENOXDeclarations.sIsCRSContext, true);
            enoxContext.init(context, props);

    		enoxContext.open(true);
    		
    		int iTicketNumber = Integer.parseInt(inputJSon.getString("TicketNumber"));
    		int iFileNumber = Integer.parseInt(inputJSon.getString("FileNumber"));
    		
    		String iType = inputJSon.getString("Type");
    		
    		if(iType == null || iType.isEmpty()) {
    			throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(xContext, "ENOXCADObject.CheckinTicket.InvalidInput" , new String[] {}));

    		}
    		
    		ENOXType rootType = null;
    		
        	if(iType.equals("dsxcad:Part")) {
        		rootType = new ENOXType("Component", "VPMReference", null, "", null);
        	} else if(iType.equals("dsxcad:Representation")) {
        		rootType = new ENOXType("NonPSRepresentation", "XCADNonPSBaseRepReference", null, "", null);
        	} else if(iType.equals("dsxcad:Template")) {
        		rootType = new ENOXType("Template", "XCADTemplate", null, "", null);
        	} else if(iType.equals("dsxcad:Symbol")) {
        		rootType = new ENOXType("Symbol", "XCADSymbol", null, "", null);
        	} else if(iType.equals("dsxcad:ElecProject")) {
        		rootType = new ENOXType("ElectricalProject", "XCADElectricalProject", null, "", null);
        	}  else if(iType.equals("dsxcad:Drawing")) {
        		rootType = new ENOXType("Drawing", "Drawing", null, "", null);
        	} else if(iType.equals("dsxcad:Resource")) {
        		rootType = new ENOXType("Resource", "XCADResource", null, "", null);
        	} else {
        		throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(xContext, "ENOXCADObject.CheckinTicket.InvalidType" , new String[] {}));

        	}
        	
    		ENOXJsonArrayBuilder ticketsJArrBuilder = new ENOXJsonArrayBuilder();
    		String sTicketRequestURL = "";
    		try {
    			for(int i=0; i< iTicketNumber; i++) {
    				//the map containing ticket requirements
        			Map<ENOXType, Integer> iRepNumberMap = new HashMap<ENOXType,Integer>();
        			iRepNumberMap.put(rootType, iFileNumber);
        			//Retrieve the map of generated tickets
            		Map<ENOXTicketInformation, ?> iFileTickets = mENOXXCADAuthoringServices.preCheckInXCADNodeFilesWithDO(
            				enoxContext,iRepNumberMap);
            		for(ENOXTicketInformation info : iFileTickets.keySet()) {
            			sTicketRequestURL = info.getsActionURL();
            			ticketsJArrBuilder.add(info.getsTicket());
            		}
    			}
    		} catch(Exception e) {
    			throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(xContext, "ENOXCADObject.CheckinTicket.Error" , new String[] {}));

    		}
    		
    		ticketsJObjBuilder = new ENOXJsonObjectBuilder();
    		ticketsJObjBuilder.add("ticketURL", sTicketRequestURL);
    		ticketsJObjBuilder.add("tickets", ticketsJArrBuilder);
    		ticketsJObjBuilder.add("jobticket", "__fcs__jobTicket");
    		
    		
    		_log.exit(ticketsJObjBuilder);
    	
    	} catch (ENOXException ine) {
    		_log.error("[ENOXException] raised with error message : {}", ine.getMessage());
    		throw ine;
    	} catch(Exception ex) {
    		_log.error("[Exception] raised with error message : {}", ex.getMessage());
    		throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(xContext, "ENOXCADObject.CheckinTicket.Error", new String[] {}));
    	} finally {
    		try {
    			// Close the context
    			if(enoxContext != null) {
    				enoxContext.close();
    			}
    		}catch(Exception ex) {
    			_log.error("[Exception] raised in finally with error message : {}", ex.getMessage());
    			throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close" , new String[] {}));
    		}
    	}

    	return ticketsJObjBuilder;

    }

    /**
     * Generates one check-in ticket for the model representation defined by the rootType param.
     * 
     * @param context
     * @param rootType
     * @param rootId
     * @param extensionType
     * @return
     * @throws ENOXException
     */
    @Override
    public ENOXJsonObjectBuilder preCheckinExisting(Context context, String rootType, String rootId, String extensionType) throws ENOXException {
    	_log.entry("preCheckinExisting with root type : "+rootType+", root id"+rootId+", extension type"+extensionType);

    	ENOXContextManager.getContextManager().getXContext(context);
    	if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}

    	try {
    		mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
    		mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
    	} catch (Exception e) {
    		throw new ENOXException(400,
    				mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid" , new String[] {}));
    	}

    	//IENOXContext provided to the APIs. This context must be initialized before being used.
    	IENOXContext enoxContext = null;
    	ENOXJsonObjectBuilder ticketJObjBuilder = null;

    	try {
    		//Create a new XCAD context
    		enoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
    		//Initialize the context.
    		Map<String,Serializable> props = new HashMap<>();
    		//Mark the context as an XCAD and CRS context.
    		props.put(ENOXDeclarations.sIsXCADContext, true);
    		props.put(ENOXDeclarations.sIsCRSContext, true);
    		enoxContext.init(context, props);

    		enoxContext.open(true);


        	ENOXType iENOXRootType = null;
        	if(rootType.equals("type_VPMReference")) 
        	{
        		iENOXRootType = new ENOXType("Component", "VPMReference", null, "", null);
        	}
        	else if(rootType.equals("type_XCADNonPSBaseRepReference"))
        	{
        		iENOXRootType = new ENOXType("NonPSRepresentation", "XCADNonPSBaseRepReference", null, "", null);
        	}
        	else if(rootType.equals("type_Drawing"))
        	{
        		iENOXRootType = new ENOXType("Drawing", "Drawing", null, "", null);
        	}
        	
        	else 
        	{
        		throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCADObject.CheckinTicket.InvalidType" , new String[] {}));
        	}
        	
        	String sTicketRequestURL = "";
        	String sTicket = "";
        	
        	try {
        		
        		Map<ENOXType, Integer> iRepNumberMap = new HashMap<ENOXType,Integer>();
        		if(rootType.equals("type_VPMReference") || rootType.equals("type_Drawing") )
        		{
        			iRepNumberMap.put(iENOXRootType, 2);
        		}
        		else if(rootType.equals("type_XCADNonPSBaseRepReference"))
        		{
        			iRepNumberMap.put(iENOXRootType, 1);
        		}
        		//Retrieve the map of generated tickets
        		Map<ENOXTicketInformation, ?> iFileTickets = mENOXXCADAuthoringServices.preCheckInXCADNodeFilesWithDO(
        				enoxContext,iRepNumberMap);
        		for(ENOXTicketInformation info : iFileTickets.keySet()) {
        			sTicketRequestURL = info.getsActionURL();
        			sTicket = info.getsTicket();
        		}

        	} catch(Exception e) {
        		throw new ENOXException(400,
        				mXCADResourceBundle.getTranslation(context, "ENOXCADObject.CheckinTicket.Error" , new String[] {}));

        	}


    		ticketJObjBuilder = new ENOXJsonObjectBuilder();
    		ticketJObjBuilder.add("ticketURL", sTicketRequestURL);
    		ticketJObjBuilder.add("ticket", sTicket);
    		ticketJObjBuilder.add("jobticket", "__fcs__jobTicket");


    		_log.exit(ticketJObjBuilder);

    	} catch (ENOXException ine) {
    		_log.error("[ENOXException] raised with error message : {}", ine.getMessage());
    		throw ine;
    	} catch(Exception ex) {
    		_log.error("[Exception] raised with error message : {}", ex.getMessage());
    		throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(context, "ENOXCADObject.CheckinTicket.Error", new String[] {}));
    	} finally {
    		try {
    			// Close the context
    			if(enoxContext != null) {
    				enoxContext.close();
    			}
    		}catch(Exception ex) {
    			_log.error("[ENOXException] raised in finally with error message : {}", ex.getMessage());
    			throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close" , new String[] {}));
    		}
    	}

    	return ticketJObjBuilder;

    }

}
