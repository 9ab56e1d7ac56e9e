package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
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
import com.lanvebex.enox.common.services.itf.def.IENOXTemplateServices;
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

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue.ValueType;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;
import java.util.Set;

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

/**
 * Implementation of the XCAD authoring services.
 */
public class dsxcadAuthoringImpl implements IdsxcadAuthoring {

    /** Logger **/
    private static XLogger _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);

    /** XCAD authoring services instance **/
    private IENOXXCADAuthoringServices mENOXXCADAuthoringServices = null;
    /**
     * Navigation services used by checkout, locate, stream-info, related-items and template paths;
     * each method that needs them fetches and stores them again rather than relying on an earlier
     * call.
     */
    private IENOXXCADNavigationServices mENOXXCADNavigationServices = null;
    /**
     * Configurator holding the UPS integration settings; validateCADOrigin refreshes it on each
     * call before reading the supported integrations and their CAD origins.
     */
    private IENOXConfigurator mENOXConfigurator = null;
    /**
     * Data-processing services used only to queue rule-based derived-output jobs after a create or
     * an update.
     */
    private IENOXXCADDataProcessingServices mENOPSUXCADDataProcessingServices = null;

    ENOXJsonArrayBuilder x_jsonArrBuilder = new ENOXJsonArrayBuilder();
    ENOXJsonObjectBuilder x_jsonObjBuilder = new ENOXJsonObjectBuilder();

    /**
     * Class tags that createXCADObjects looks for in a template's TypeClassMapping set: a Part
     * needs the component tag, a Product the assembly tag and a Drawing the drawing tag.
     */
    String sClassComponent = "TYPE_COMPONENT_LIKE";
    String sClassAssembly = "TYPE_ASSEMBLY_LIKE";
    String sClassDrawing = "TYPE_DRAWING_LIKE";

    /** dsxcad Resource Handler **/
    private dsxcadResourceHandler mXCADResourceBundle = null;

    /**
     * Payload key and the two source names accepted for a template reference; validateInputObject
     * compares against the same literals written inline.
     */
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

        // Runs only when the request does not itself authorize this origin through an
        // AuthorizeCADOrigin header or parameter; both create and update apply that rule before
        // calling here.
        _log.entry("validateCADOrigin with iCADOrigin = "+iCADOrigin);

        // The resource handler is an instance field with no constructor setup, so any entry point
        // may be the first to run; each one creates it on demand before building a translated
        // message.
        if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}

        // The configurator is fetched again on each call; if the factory returns null the loop is
        // skipped and the origin is accepted without any check.
        mENOXConfigurator = ENOXConfiguratorFactory.getConfigurator(context);

        if(mENOXConfigurator != null) {
            // Each integration listed by the UPS configuration contributes one CAD origin to
            // compare against.
            List<String> supportedIntegrationsFromUPSconfig = mENOXConfigurator.getAllUPSSupportedIntegrations();
            for (String currentIntegration : supportedIntegrationsFromUPSconfig) {
                String cadOrigin = mENOXConfigurator.getCadOriginFor(currentIntegration);
                // equals is called on the configured origin, so a null input origin matches
                // nothing. Example: integrations mapped to origins X and Y, with input Y, end in
                // an UnauthorizedCADOrigin error whose message has Y inserted.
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

        // The returned X context is not kept; this method translates its messages with the raw
        // context.
        ENOXContextManager.getContextManager().getXContext(context);
        if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}
        try {
            // The v3 authoring services are looked up before any context exists, so a lookup
            // failure returns Modeler.Invalid without reaching the finally block that closes the
            // context.
            mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
        } catch (Exception e) {
            throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid" , new String[] {}));
        }

        //IENOXContext provided to the APIs. This context must be initialized before being used.
        IENOXContext enoxContext = null;

        // Context setup, payload checks and link creation share this try, so every exception
        // inside it is reported as Attach.Error, including the InvalidInput exceptions thrown by
        // the checks below.
        try {
            //Create a new XCAD context
            enoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
            //Initialize the context.
            Map<String,Serializable> props = new HashMap<>();
            //Mark the context as an XCAD and CRS context.
            props.put(ENOXDeclarations.sIsXCADContext, true);
            // Both flags go into the init map before init; open(true) is called only after init
            // has run.
            props.put(ENOXDeclarations.sIsCRSContext, true);
            enoxContext.init(context, props);
            // The write paths in this class open their contexts with true, while preCheckout and
            // the pure property reads pass false.
            enoxContext.open(true);

            //Create an ENOXComponentId representing an object ID
            IENOXComponentId iWTComponentId_from = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, rootId);

            //Prepare the map to be provided to the execute
            Map<IENOXComponentId ,Map<ENOXRelationType, Map<String,IENOXProperty>>> iLinks = new HashMap<>();

            //connect to Ids (using childdocid)

            String iEnoviaId = "";
            // Keys missing from the payload leave these fields as empty strings, which the
            // mandatory checks below reject; childdocid stays null because it is optional.
            String iRelType = "";
            String iPointedDocId = null;
            String iType = "";
            String iRelPath = "";
            String iSource = "";

            // getString throws when a value is not a JSON string; the outer catch reports that as
            // Attach.Error as well.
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
                // type, relativePath and source must be present and non-empty even though only ID,
                // cadlinktype and childdocid are used to build the link.
                throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Attach.InvalidInput", new String[] {}));
            }
            // The link type is checked on its own but uses the same InvalidInput message key.
            if(iRelType == null || iRelType.isEmpty()) {
            	throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Attach.InvalidInput", new String[] {}));
            }

            //The input JSON contains necessary information about the object to link with.
            IENOXComponentId iWTComponentId_to = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, iEnoviaId);

            //Prepare the relation type between root and object
            Map<ENOXRelationType ,Map<String,IENOXProperty>> iRelMap = new HashMap<>();

            // Pairs the CAD link type from the payload with the XCADBaseDependency relation name,
            // giving the relation type stored on the new link.
            ENOXRelationType iRelationType = new ENOXRelationType(iRelType, "XCADBaseDependency");
            //Relation properties
            Map<String,IENOXProperty> iRelProperties = new HashMap<>();
            // The pointed document id becomes a string property only when childdocid was sent;
            // without it, an empty property map is still registered, so the link is created with
            // no properties.
            if(iPointedDocId != null)
            {
                IENOXProperty iRelProp = ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, enoxContext, IENOXProperty.TYPE.STRING, ENOXDeclarations.sPointedDocId, iPointedDocId, IENOXProperty.FORMAT.STRING);
                iRelProperties.put(ENOXDeclarations.sPointedDocId, iRelProp);
            }
            //Add relation properties
            iRelMap.put(iRelationType, iRelProperties);
            //Add map once per object
            iLinks.put(iWTComponentId_to, iRelMap);

            // Creates the dependency from rootId to the ID object in the open context; rootId is
            // used as given and not validated here.
            mENOXXCADAuthoringServices.createXCADDependencyLinks(enoxContext, iWTComponentId_from, iLinks);

        } catch (Exception e) {
            throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(context, "ENOXCAD.Attach.Error" , new String[] {}));
        } finally {
            // Close the context
            try {
                // The close runs after a success as well as after a failure; if close throws, its
                // Context.Close exception replaces any exception thrown from the try block.
                if(enoxContext != null) {
                    enoxContext.close();
                }
            } catch(Exception ex) {
                throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close" , new String[] {}));
            }
        }

        // Only the root id is returned, so callers get a one-element set naming the object whose
        // links changed.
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
            // The detach path fetches the same v3 authoring services as attach, and a lookup
            // failure gives the same Modeler.Invalid message.
            mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
        } catch (Exception e) {
            throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid" , new String[] {}));
        }

        //IENOXContext provided to the APIs. This context must be initialized before being used.
        IENOXContext enoxContext = null;

        // As in attach, every exception inside this try, including the validation exceptions, ends
        // as the generic Detach.Error message.
        try {
            //Create a new XCAD context
            enoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
            //Initialize the context.
            Map<String,Serializable> props = new HashMap<>();
            //Mark the context as an XCAD and CRS context.
            props.put(ENOXDeclarations.sIsXCADContext, true);
            props.put(ENOXDeclarations.sIsCRSContext, true);
            enoxContext.init(context, props);
            // The context is opened for writing because deleting links modifies data.
            enoxContext.open(true);

            //Create an ENOXComponentId representing an object ID
            IENOXComponentId iWTComponentId_from = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, rootId);

            Map<IENOXComponentId ,Map<ENOXRelationType, Map<String,IENOXProperty>>> iLinks = new HashMap<>();

            // Detach reads the same keys as attach except childdocid, since no link properties are
            // needed to remove links.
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
                // A missing ID, type, relativePath or source reuses the Attach.InvalidInput key,
                // while a missing link type below uses Detach.InvalidInput.
                throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Attach.InvalidInput", new String[] {}));
            }
            if(iRelType == null || iRelType.isEmpty()) {
            	throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCAD.Detach.InvalidInput", new String[] {}));
            }

            //The input JSON contains necessary information about the linked object.
            IENOXComponentId iWTComponentId_to = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, iEnoviaId);

            // Removes the links of the given CAD link type from rootId to the ID object; the link
            // type narrows which links between the two objects are deleted.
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

        // Like attach, only the root id is reported back.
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
    	// Each recognised payload key adds one extension name, written as Ext(package/interface),
    	// and is recorded in removeKeys so the key does not reach PLMAttributeHandler as an
    	// ordinary attribute.
    	List<String> ecadExtensionsList = new ArrayList<String>();
    	// The seven checks are independent, so a payload may match several keys; the size test
    	// below decides the outcome.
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

    	// No match returns null, one match returns that extension, and two or more are refused.
    	// Example: a payload holding both dsxcad:CBDBoard and dsxcad:CBDPanel yields two entries
    	// and a MultipleExtension 400. The keys are already in removeKeys when this exception is
    	// thrown.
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

    	// xContext is kept because the error messages below are translated with it rather than
    	// with the raw context.
    	ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
    	if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}
    	
    	// The v3 authoring services are needed for preCheckInXCADNodeFilesWithDO; a lookup failure
    	// returns Modeler.Invalid before any context is opened.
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
    		
    		// TicketNumber and FileNumber arrive as JSON strings and are parsed here; a missing
    		// key or non-numeric text throws, and the generic catch turns that into
    		// CheckinTicket.Error.
    		int iTicketNumber = Integer.parseInt(inputJSon.getString("TicketNumber"));
    		int iFileNumber = Integer.parseInt(inputJSon.getString("FileNumber"));
    		
    		// getString throws when Type is absent, so that case also ends as CheckinTicket.Error
    		// instead of InvalidInput.
    		String iType = inputJSon.getString("Type");
    		
    		// An empty Type string is refused with InvalidInput.
    		if(iType == null || iType.isEmpty()) {
    			throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(xContext, "ENOXCADObject.CheckinTicket.InvalidInput" , new String[] {}));

    		}
    		
    		ENOXType rootType = null;
    		
        	// Maps the public meta type to the ENOXType used to size the ticket request. Seven
        	// meta types are accepted, so dsxcad:Product, for example, is refused with
        	// InvalidType.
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
        		// Unknown types are refused before any ticket is requested.
        		throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(xContext, "ENOXCADObject.CheckinTicket.InvalidType" , new String[] {}));

        	}
        	
    		// A parse that yields zero or a negative ticket count skips the loop, so the response
    		// holds an empty tickets array and an empty URL.
    		ENOXJsonArrayBuilder ticketsJArrBuilder = new ENOXJsonArrayBuilder();
    		String sTicketRequestURL = "";
    		try {
    			// One service call is made per requested ticket, each asking for FileNumber files
    			// of the root type. With TicketNumber 3 and FileNumber 2 there are three calls,
    			// each requesting 2 files, and each ticket string returned is appended to the
    			// array.
    			for(int i=0; i< iTicketNumber; i++) {
    				//the map containing ticket requirements
        			Map<ENOXType, Integer> iRepNumberMap = new HashMap<ENOXType,Integer>();
        			// A new single-entry request map is built on each pass, so every call asks for
        			// the same type and file count.
        			iRepNumberMap.put(rootType, iFileNumber);
        			//Retrieve the map of generated tickets
            		Map<ENOXTicketInformation, ?> iFileTickets = mENOXXCADAuthoringServices.preCheckInXCADNodeFilesWithDO(
            				enoxContext,iRepNumberMap);
            		for(ENOXTicketInformation info : iFileTickets.keySet()) {
            			// The action URL is overwritten on each entry, so only the URL of the last
            			// ticket read reaches the response.
            			sTicketRequestURL = info.getsActionURL();
            			ticketsJArrBuilder.add(info.getsTicket());
            		}
    			}
    		} catch(Exception e) {
    			// A failure in any call discards the tickets already gathered and reports
    			// CheckinTicket.Error.
    			throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(xContext, "ENOXCADObject.CheckinTicket.Error" , new String[] {}));

    		}
    		
    		// The response holds ticketURL, the tickets array and a fixed jobticket value.
    		ticketsJObjBuilder = new ENOXJsonObjectBuilder();
    		ticketsJObjBuilder.add("ticketURL", sTicketRequestURL);
    		ticketsJObjBuilder.add("tickets", ticketsJArrBuilder);
    		// The jobticket value is a fixed literal, the same one written by preCheckinExisting
    		// and preCheckout.
    		ticketsJObjBuilder.add("jobticket", "__fcs__jobTicket");
    		
    		
    		_log.exit(ticketsJObjBuilder);
    	
    	} catch (ENOXException ine) {
    		// ENOXExceptions from the type and input checks pass through unchanged; only other
    		// exceptions are remapped below.
    		_log.error("[ENOXException] raised with error message : {}", ine.getMessage());
    		throw ine;
    	} catch(Exception ex) {
    		_log.error("[Exception] raised with error message : {}", ex.getMessage());
    		// Any other exception, such as a context init failure, is reported as
    		// CheckinTicket.Error.
    		throw new ENOXException(400,
                    mXCADResourceBundle.getTranslation(xContext, "ENOXCADObject.CheckinTicket.Error", new String[] {}));
    	} finally {
    		// The context opened above is closed whether the method succeeded or failed; a close
    		// failure is logged and replaces any exception already being thrown.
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

    	// The manager lookup is made, but its result is not kept; the messages here use the raw
    	// context.
    	ENOXContextManager.getContextManager().getXContext(context);
    	if(mXCADResourceBundle == null) {
    		mXCADResourceBundle = new dsxcadResourceHandler();
    	}

    	// Both service lookups share one try, so a failure of either one reports Modeler.Invalid.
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


        	// rootType is a platform type name with a type_ prefix; only three of them are
        	// accepted here, a narrower set than in preCheckin.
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
        		// Any other root type is refused with InvalidType before tickets are requested.
        		throw new ENOXException(400,
                        mXCADResourceBundle.getTranslation(context, "ENOXCADObject.CheckinTicket.InvalidType" , new String[] {}));
        	}
        	
        	String sTicketRequestURL = "";
        	String sTicket = "";
        	
        	try {
        		
        		Map<ENOXType, Integer> iRepNumberMap = new HashMap<ENOXType,Integer>();
        		// Parts and drawings request two files per ticket and non-PS representations one;
        		// for example, type_Drawing puts Drawing→2 into the request map.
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
        		// If the service returns several tickets, the URL and ticket of the last one read
        		// are kept; an empty result leaves both as empty strings in the response.
        		for(ENOXTicketInformation info : iFileTickets.keySet()) {
        			sTicketRequestURL = info.getsActionURL();
        			sTicket = info.getsTicket();
        		}

        	} catch(Exception e) {
        		throw new ENOXException(400,
        				mXCADResourceBundle.getTranslation(context, "ENOXCADObject.CheckinTicket.Error" , new String[] {}));

        	}


    		// Unlike preCheckin, the response has a single ticket key rather than a tickets array.
    		ticketJObjBuilder = new ENOXJsonObjectBuilder();
    		ticketJObjBuilder.add("ticketURL", sTicketRequestURL);
    		ticketJObjBuilder.add("ticket", sTicket);
    		ticketJObjBuilder.add("jobticket", "__fcs__jobTicket");


    		_log.exit(ticketJObjBuilder);

    	} catch (ENOXException ine) {
    		// Type errors raised above keep their own message instead of being turned into
    		// CheckinTicket.Error.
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

	
	/**
	 * Builds a single download ticket for one stream (authoring or visualization) of a root
	 * object, and returns the ticket, its URL and the stream's file name.
	 */
	@Override
	public ENOXJsonObjectBuilder preCheckout(Context iContext, String rootType, String rootID, String extensionTypes)
			throws ENOXException {
		_log.entry(new Object[] {"preCheckout with root type : "+rootType + ", root id"+ rootID + ", extension type"+extensionTypes});
		// The manager lookup result is not kept; messages are translated with iContext.
		ENOXContextManager.getContextManager().getXContext(iContext);
		if (mXCADResourceBundle == null) { mXCADResourceBundle = new dsxcadResourceHandler(); }
		try {
			// Only the v1 navigation services are needed here; checkout uses no authoring
			// services.
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Modeler.Invalid"));
		}

		boolean isRootTypeValid = false;
		// Allow-list of root types. Any other value fails with DownloadTicket.InvalidURI before a
		// context is opened.
		switch (rootType) {
		case "type_3DShape":
		case "type_VPMReference":
		case "type_XCADElectricalProject":
		case "type_Drawing":
		case "type_XCADSymbol":
		case "type_XCADResource":
		case "type_XCADModelRepReference":
		case "type_XCADNonPSBaseRepReference":
		case "type_XCADTemplate":
			isRootTypeValid = true;
			break;
		}
		
		if (!isRootTypeValid) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCADObject.DownloadTicket.InvalidURI"));
		}
		
		ENOXJsonObjectBuilder return_json = null;
		IENOXContext ctx = null;
		try {
			// The context is created only after the type check, so a refused type leaves ctx null
			// and the finally block skips the close.
			ctx = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> ctxParam = new HashMap<>();
			ctxParam.put(ENOXDeclarations.sIsXCADContext, true);
			ctxParam.put(ENOXDeclarations.sIsCRSContext, true);
			ctx.init(iContext, ctxParam);
			// Opened with false, unlike the authoring paths, which pass true.
			ctx.open(false);
			
			// Step 0: Prepare data
			IENOXComponentId tParentId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, rootID);
			// The list is stored under the root before it is filled; tSi is added to it below, so
			// the same stream object is reachable from this map and from the correlation map.
			Map<IENOXComponentId, List<ENOXStreamInformation>> tENOXStreamDetails = new HashMap<>();
			List<ENOXStreamInformation> tListData = new ArrayList<ENOXStreamInformation>();
			tENOXStreamDetails.put(tParentId, tListData);

			// Step 1 - create the ticket
			// first we check the incoming extension type : Auth or Visu ?
			// with this, we set the data we target to retrieve (only the auth file or the visu)
			String tObjectExtRef = UUID.getNewUUIDHEXString();
			String streamLocationOrStreamNameOrExistingTicket = "";
			String streamName = "";
			// extensionTypes selects the stream kind: dsxcad:AuthoringFile gives Authoring and
			// dsxcad:VisualizationFile gives Visu; any other value leaves the kind empty and it is
			// passed on as such.
			if (extensionTypes.equals("dsxcad:AuthoringFile")) {
				streamLocationOrStreamNameOrExistingTicket = "Authoring";
			}
			else if (extensionTypes.equals("dsxcad:VisualizationFile")) {
				streamLocationOrStreamNameOrExistingTicket = "Visu";
			}
			
			// Only the correlation id, the stream kind and the parent id are set; the other
			// constructor arguments are null or empty.
			ENOXStreamInformation tSi = new ENOXStreamInformation(null, tObjectExtRef, streamLocationOrStreamNameOrExistingTicket, streamName, null, null, null, null, null, tParentId, null, null);
			tListData.add(tSi);
			ENOXStreamInformation finalTSi = tSi;
			// The correlation map holds the same object that sits in tListData, keyed by the UUID.
			Map<String, ENOXStreamInformation> refObjIDToContentDetails = new HashMap<>();
			refObjIDToContentDetails.put(tObjectExtRef, finalTSi);

			try {
				// Reads the stream attributes into the objects of the correlation map; any failure
				// is reported as MissingAuthoringFile, whichever stream kind was requested.
				mENOXXCADNavigationServices.retrieveStreamAttributes(ctx, refObjIDToContentDetails);
				if (_log.isDebugEnabled()) {
					ENOXStreamInformation tSiTmp = refObjIDToContentDetails.get(tObjectExtRef);
					_log.debug(" Stream info for {} [{}]:  Stream name : {}, StreamKind : {}, StreamID : {}, Checksum: {}, Format: {}" , tSiTmp.getParentSymbolicType(), tSiTmp.getParentId().getPublicId(), tSiTmp.getStreamName(), tSiTmp.getStreamKind(), tSiTmp.getStreamId(), tSiTmp.getFileChecksum(), tSiTmp.getStreamFormat());											
				}
			} catch (Exception e) {
				// This ENOXException passes through the outer catch unchanged, because that catch
				// rethrows ENOXExceptions as they are.
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCADObject.DownloadTicket.MissingAuthoringFile"));
			}

			// Requests checkout tickets for the single root and its one stream; the result maps
			// each ticket to the streams it covers.
			Map<ENOXTicketInformation, List<ENOXStreamInformation>> updatedXCADStreamDetails = mENOXXCADNavigationServices.checkOutXCADFilesForMultipleTickets(ctx, tENOXStreamDetails, false);

			String ticketURL = "";
			String ticket = "";
			String filename = "";
			// Each entry overwrites the three outputs, so with several tickets the values of the
			// last one read are returned.
			for (Map.Entry<ENOXTicketInformation, List<ENOXStreamInformation>> entry : updatedXCADStreamDetails.entrySet()) {
				ENOXTicketInformation k = entry.getKey();
				ENOXStreamInformation v = entry.getValue().get(0);
				ticketURL = k.getsActionURL();
				ticket = k.getsTicket();
				// The file name is read from tSi, the request object, rather than from the stream
				// list returned with the ticket.
				filename = tSi.getStreamName();
			}

			// The response holds ticketURL, ticket, filename and the fixed jobticket value.
			return_json = new ENOXJsonObjectBuilder();
			return_json.add("ticketURL", ticketURL);
			return_json.add("ticket", ticket);
			return_json.add("filename", filename);
			return_json.add("jobticket", "__fcs__jobTicket");

			_log.exit(return_json);
			
		} catch (ENOXException sE) {
			_log.error("[ENOXException] raised with error message : {}", sE.getMessage());
			throw sE;
		} catch (Exception e) {
			_log.error("[Exception] raised with error message : {}", e.getMessage());
			// Any other failure, such as the checkout call itself throwing, is reported as
			// DownloadTicket.ErrorRetrieve.
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCADObject.DownloadTicket.ErrorRetrieve"));
		} finally {
			try {
				// A close failure is logged and reported as Context.Close, replacing any exception
				// already being thrown.
				if (ctx != null) ctx.close();
			} catch (Exception e1) {
				_log.error("[Exception] raised in finally with error message : {}", e1.getMessage());
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Context.Close"));
			}
		}
		return return_json;
	}

	/**
	 * Adds one ECAD extension interface to a VPMReference business object through an MQL command
	 * and returns the root id; the JSON body is not read.
	 */
	@Override
	public String setECADExtension(Context iContext, JsonObject iContents, String rootType, String rootID, String extensionType)
			throws ENOXException {
		_log.entry(new Object[] {"setECADExtension with root type : "+rootType + ", root id"+ rootID + ", extension type"+extensionType});
		// The handler must exist before the switch, because an unknown extension is reported
		// through it.
		if (mXCADResourceBundle == null) { mXCADResourceBundle = new dsxcadResourceHandler(); }
		String interfaceName = "";
		// Maps the public extension key to the bare interface name; unknown keys fail with
		// UnknownExtension, which puts the key in the message. Unlike computeECADExtension, no
		// package prefix is added.
		switch (extensionType) {
		case "dsxcad:PCBPhysicalComponent":
			interfaceName = "PLMPCBPhysicalComponent";
			break;
		case "dsxcad:CBDBoard":
			interfaceName = "CBDBoard";
			break;
		case "dsxcad:CBDPanel":
			interfaceName = "CBDPanel";
			break;
		case "dsxcad:CBDAssembly":
			interfaceName = "CBDAssembly";
			break;
		case "dsxcad:PCB3DPackage":
			interfaceName = "PLMPCB3DPackage";
			break;
		case "dsxcad:PCBPackageWrap":
			interfaceName = "PLMPCBPackageWrap";
			break;
		case "dsxcad:PCBPackageFootprint":
			interfaceName = "PLMPCBPackageFootprint";
			break;
		default:
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.ECAD.UnknownExtension", extensionType));
		}
		// MQL based implementation: adds the interface to the root business object
		if (rootType.equals("type_VPMReference")) {
			// Only VPMReference roots reach this block; any other root type is refused below with
			// InvalidRoot, before the database is touched.
			MQLCommand mql = new MQLCommand();
			// $1 and $2 are bound from the extra executeCommand arguments, so the object id and
			// the interface name go in as parameters rather than being spliced into the command
			// text.
			String command = "mod bus $1 add interface $2;";
			try {
				// rootID is used as the business object identifier in the mod bus command.
				mql.executeCommand(iContext, command, rootID, interfaceName);
			} catch (MatrixException e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.ECAD.SetError"));
			}
			// A failure can surface either as a thrown MatrixException or as text left in
			// getError(); both cases give the same SetError message.
			if (mql.getError()!= null && !mql.getError().isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.ECAD.SetError"));				
			}
		}
		else {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.ECAD.InvalidRoot"));
		}
		_log.exit(rootID);
		// The id it was given is returned unchanged.
		return rootID;
	}


	/**
	 * Creates one or more XCAD objects of one meta type from the items array, grouped by CAD
	 * origin. For each origin it runs one create call and one file check-in, then sets enterprise
	 * attributes and part numbers and queues derived-output jobs. It returns the public ids
	 * created.
	 */
	@Override
	public Set<String> createXCADObjects(Context context, JsonObject jsonInput, HttpServletRequest iRequest, String iMetaType) throws ENOXException {
		_log.entry("createXCADObjects with meta type : " + iMetaType);

		// XCAD LOG ***********************************************************
		// Register start time
		long methodBeginTimeMsSinceEpoch = System.currentTimeMillis();		
		
		// xContext feeds the license and registry checks, here and near the end of the method.
		ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
		// Used at the end to check that the engineering reference may be produced before part
		// numbers are set.
		ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
		IENOXCRS xENOXCRS = ENOXCRSFactory.getXCRS();
		
		
		// Forces instantiation of resource bundle if it was not done before
		if (mXCADResourceBundle == null) {
			mXCADResourceBundle = new dsxcadResourceHandler();
		}

		_log.debug("type: {}", iMetaType);
		_log.debug("inputs : {}", jsonInput.toString());

		// Retrieve the authoring, navigation and data processing services
		try {
			// All three services are looked up together; failure of any one reports
			// Modeler.Invalid before any payload checks run.
			mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3",
					ENOXDeclarations.sENOPSUModelName);
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1",
					ENOXDeclarations.sENOPSUModelName);
			mENOPSUXCADDataProcessingServices = ENOXAuthoringServicesProvider.getENOPSUXCADDataProcessingServices("v3",
					ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid"));
		}
		
		// sClass is declared but not read in this method; sPostfixException is the message-key
		// prefix used for errors specific to this meta type.
		String sClass = null;
		String sPostfixException = null;
		String sType = null;
		String sCADType = "";
		
		
		// Maps the meta type to a message prefix and an ENOX component kind. Template, Symbol and
		// ElecProject share the Representation prefix, and Product becomes Assembly. Any other
		// meta type fails with NotXCAD.
		switch (iMetaType) {
		case "dsxcad:Part":
			sPostfixException = "ENOXCADPart";
			sType = "Component";
			break;
		case "dsxcad:Representation":
			sPostfixException = "ENOXCADRepresentation";
			sType = "NonPSRepresentation";
			break;
		case "dsxcad:Drawing":
			sPostfixException = "ENOXCADDrawing";
			sType = "Drawing";
			break;
		case "dsxcad:Template":
			sPostfixException = "ENOXCADRepresentation";
			sType = "Template";
			break;
		case "dsxcad:Symbol":
			sPostfixException = "ENOXCADRepresentation";
			sType = "Symbol";
			break;
		case "dsxcad:ElecProject":
			sPostfixException = "ENOXCADRepresentation";
			sType = "ElectricalProject";
			break;
		case "dsxcad:Product":
			sPostfixException = "ENOXCADProduct";
			sType = "Assembly";
			break;
		case "dsxcad:Resource":
			sPostfixException = "ENOXCADResource";
			sType = "Resource";
			break;
		default:
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.NotXCAD"));
		}

		// items is mandatory; without it the method fails with '<prefix>.Create.InvalidInput', for
		// example ENOXCADPart.Create.InvalidInput for a part.
		if (!jsonInput.containsKey("items"))
			throw new ENOXException(400,
					mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.InvalidInput"));

		// Check DSY Configuration based on type
		if(iMetaType.equals("dsxcad:Part")) {
			// For parts, the license option linked to the interface_XCADExtension produce right is
			// looked up; an empty option means no license is needed, otherwise the user must hold
			// it.
			String sOption = xENOXCRS.getLicenseOptionToBeChecked(xContext, "interface_XCADExtension",
					ENORegistryConstants.AuthorizeOption.produce);
			// This refusal is a 400, while the part-number license check near the end refuses with
			// a 500.
			if(!ENOXMiscTools.isNullOrEmpty(sOption)  && !xENOXCRS.checkLicenseOption(xContext, new String[] { sOption })) {
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(xContext, "ENOXCAD.internal.OptionNotAuthorized"));
				}
				}

		// Template mode state: the template id, its CAD origin and its class tags, filled in only
		// when createFrom is present.
		boolean lCreateFromTemplate = false;
		String lTemplateId = "";
		String lTemplateCADOrigin = "";
		Set<String> lTemplateClassMapping = null;
		// A createFrom object switches to template mode. The template reference is validated, the
		// template's CAD origin replaces each item's own origin, no authoring files are read from
		// the items, and no derived-output rules are read.
		if (jsonInput.containsKey("createFrom")) {
			lCreateFromTemplate = true;
			JsonObject lCreateFrom = jsonInput.getJsonObject("createFrom");
			if (null != lCreateFrom) {
		        try {
					// validateInputObject checks the identifier, source, existence, type and
					// relativePath of the template reference; its own ENOXExceptions keep their
					// message, and anything else becomes Payload.Error.
					validateInputObject(context, lCreateFrom);
				} catch (ENOXException e) {
					throw e;
				} catch (Exception e) {
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(context, "ENOXCAD.Payload.Error"));
				}
				// The identifier is read only after validation passed, so it names an object known
				// to exist.
				lTemplateId = lCreateFrom.getString("identifier");
			}
			// The template infos are read in their own short-lived context; only the CADOrigin and
			// TypeClassMapping entries are used.
			Map<String, Object> lTemplateInfos = getTemplateInfos(context, lTemplateId);
			lTemplateCADOrigin = (String) lTemplateInfos.get("CADOrigin");
			lTemplateClassMapping = (Set<String>) lTemplateInfos.get("TypeClassMapping");
			boolean lSuitableTemplate = true;
			// Only Part, Drawing and Product may be created from a template, each requiring its
			// class tag in the template's mapping. Example: a Drawing request against a template
			// whose mapping holds only TYPE_COMPONENT_LIKE fails with TemplateObjectTypeMismatch.
			// All other meta types are refused outright.
			switch (iMetaType) {
			case "dsxcad:Part":
				if (!lTemplateClassMapping.contains(sClassComponent))
					lSuitableTemplate = false;
				break;
			case "dsxcad:Drawing":
				if (!lTemplateClassMapping.contains(sClassDrawing))
					lSuitableTemplate = false;
				break;
			case "dsxcad:Product":
				if (!lTemplateClassMapping.contains(sClassAssembly))
					lSuitableTemplate = false;
				break;
			case "dsxcad:Resource":
			case "dsxcad:Representation":
			case "dsxcad:Template":
			case "dsxcad:Symbol":
			case "dsxcad:ElecProject":
			default:
				lSuitableTemplate = false;
				break;
			}
			// The mismatch check runs before any item is read, so no object is created for an
			// unsuitable template.
			if (!lSuitableTemplate) {
				throw new ENOXException(400,
						mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.TemplateObjectTypeMismatch"));
			}
		}
		
		// Map of all CADOrigin to create object IDs
		Map<String, List<String>> lCADOriginsToCreateObjects = new HashMap<String, List<String>>();

		// Map of InternalCorId to the corresponding ALL attributes
		Map<String, Map<String, Object>> lObjectsAttributes = new HashMap<String, Map<String, Object>>();

		// Map of InternalCorId to the corresponding Receipt
		Map<String, String> lReceiptsMapping = new HashMap<String, String>();

		// Map of InternalCorId to the corresponding File to be copied in
		// as a list of
		// ENOXStreamInformation because of potential multiple stream files
		Map<String, List<ENOXStreamInformation>> lObjectsStreams = new HashMap<String, List<ENOXStreamInformation>>();

		// Maps each receipt to the CAD origin first seen with it, so one receipt cannot be shared
		// by items of different origins.
		Map<String, String> lReceiptsVersusXCADOrigin = new HashMap<String, String>();

		// Declared outside the item loop: an item without dsxcad:xCADAttributes keeps the origin
		// of the previous item in its stream data and in its receipt check.
		String lCADOrigin = "";

		// Extension name to dictionary package, and customer attribute name to extension name.
		// Both are filled across all items and used in pass two to build
		// 'Ext(package/extension).attribute' names.
		Map<String, String> lExtensionToPackage = new HashMap<>();
		Map<String, String> lPropertyToExtension = new HashMap<>();
		// The dictionary is the fallback for finding the package of an extension that
		// PLMAttributeHandler did not report.
		IPLMDictionaryPublicFactory dictionaryFactory = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicItf dictionary = dictionaryFactory.getDictionary();
		// Managing data Pass 1 : Getting information from payload
		JsonArray lJsonInputItems = jsonInput.getJsonArray("items");
		// The number of items fixes how many correlation ids are generated below.
		int iInputSize = lJsonInputItems.size();

		// An empty items array is refused before any service call.
		if (iInputSize == 0)
			throw new ENOXException(400,
					mXCADResourceBundle.getTranslation(context, sPostfixException + "Create.InvalidInput"));

		// Managing data Pass 2 : create Objects in Dataspace

		JsonObject lAttributes = null;
		// Collects the public ids returned by the create service across all origin groups; this
		// set is the method's result.
		Set<String> createdIds = new HashSet<String>();

		// Map of InternalCorId to the corresponding enterprise attributes to be set
		Map<String, JsonObject> mapInternalCorIdEA = new HashMap<>();
		// Maps a correlation id to its RepReference enterprise attributes; they are applied
		// through the isRep variant, which acts only for Drawing.
		Map<String, JsonObject> mapInternalCorIdRA = new HashMap<>();
		// Maps a correlation id to its part number; it is read only for Part and Product after
		// creation.
		Map<String, String> mapInternalCorIdPN = new HashMap<>();
		// Maps a correlation id to its derived-output rule identifiers; items without rules get no
		// entry.
		Map<String, Set<String>> mapInternalCorIdRuleIds = new HashMap<String, Set<String>>();
		// Stream data is kept from one item to the next
		String lStreamFileName = "";
		String lStreamFileMD5 = "";
		// receiptUsed also carries over, so a visualization receipt is compared with the last
		// authoring receipt that was read.
		String receiptUsed = "";
		try {
			// Pass one: for each item, collect origins, attributes, streams, receipts and rules
			// without calling the create service.
			for (int iInputIndex = 0; iInputIndex < iInputSize; iInputIndex++) {
				JsonObject lItem = lJsonInputItems.getJsonObject(iInputIndex);
				// Each item gets a synthetic key 'InternalCorId <index>', e.g. 'InternalCorId 0'
				// for the first item. Each per-item map below is keyed by it, and the create
				// service returns public ids under the same keys.
				String lInternalCorId = "InternalCorId " + iInputIndex;
				String lObjectId = null;
				// Collects the attribute keys handled explicitly, so they can be stripped before
				// the rest is passed to PLMAttributeHandler.
				Set<String> lUsedKeys = new HashSet<String>();
				// An item without attributes is assigned to no CAD origin, so no object is created
				// for it; only its derived-output rules are recorded.
				if (lItem.containsKey("attributes")) {
					lAttributes = lItem.getJsonObject("attributes");

					// In template mode each item is grouped under the template's origin, whatever
					// its own payload says.
					if (lCreateFromTemplate) { // Always take CADOrigin of template
						List<String> lInternalCorIds = null;
						if (!lCADOriginsToCreateObjects.containsKey(lTemplateCADOrigin)) {
							lInternalCorIds = new ArrayList<String>();
							lCADOriginsToCreateObjects.put(lTemplateCADOrigin, lInternalCorIds);
						} else
							lInternalCorIds = lCADOriginsToCreateObjects.get(lTemplateCADOrigin);
						lInternalCorIds.add(lInternalCorId);
					} else if (lAttributes.containsKey("dsxcad:xCADAttributes")) {
						// Otherwise the item is grouped by its own cadorigin. Example: items 0 and
						// 2 with origin A and item 1 with origin B give {A: [InternalCorId 0,
						// InternalCorId 2], B: [InternalCorId 1]}.
						JsonObject lXCADAttributes = lAttributes.getJsonObject("dsxcad:xCADAttributes");
						if (lXCADAttributes != null) {
							// getString throws if cadorigin is missing, and that ends as
							// Payload.Error from the catch at the end of pass one.
							lCADOrigin = lXCADAttributes.getString("cadorigin");
							List<String> lInternalCorIds = null;
							if (!lCADOriginsToCreateObjects.containsKey(lCADOrigin)) {
								lInternalCorIds = new ArrayList<String>();
								lCADOriginsToCreateObjects.put(lCADOrigin, lInternalCorIds);
							} else
								lInternalCorIds = lCADOriginsToCreateObjects.get(lCADOrigin);
							lInternalCorIds.add(lInternalCorId);
						}
						// The key is stripped even when the sub-object holds only the origin.
						lUsedKeys.add("dsxcad:xCADAttributes");
					}

					// The three enterprise-attribute keys share one map slot per item; if several
					// are present, the last one checked overwrites the earlier ones.
					if(lAttributes.containsKey("dseno:EnterpriseAttributes")) {
						mapInternalCorIdEA.put(lInternalCorId, lAttributes.getJsonObject("dseno:EnterpriseAttributes"));
						lUsedKeys.add("dseno:EnterpriseAttributes");					
					}

					// Drawing enterprise attributes use the same slot as the generic ones;
					// setEnterpriseAttributes later picks the metatype from the component kind,
					// not from this key.
					if(lAttributes.containsKey("dsdrw:EnterpriseAttributes")) {
						mapInternalCorIdEA.put(lInternalCorId, lAttributes.getJsonObject("dsdrw:EnterpriseAttributes"));
						lUsedKeys.add("dsdrw:EnterpriseAttributes");					
					}

					// Representation enterprise attributes overwrite either of the two above for
					// the same item.
					if(lAttributes.containsKey("dsxcad:RepresentationEnterpriseAttributes")) {
						mapInternalCorIdEA.put(lInternalCorId, lAttributes.getJsonObject("dsxcad:RepresentationEnterpriseAttributes"));
						lUsedKeys.add("dsxcad:RepresentationEnterpriseAttributes");					
					}
					
				    // RepReference attributes are kept in their own map, so they can coexist with
				    // the enterprise attributes above.
				    if (lAttributes.containsKey("dsxcad:RepReferenceEnterpriseAttributes"))
			        {
			            mapInternalCorIdRA.put(lInternalCorId, lAttributes.getJsonObject("dsxcad:RepReferenceEnterpriseAttributes"));
			            lUsedKeys.add("dsxcad:RepReferenceEnterpriseAttributes");
			        }

					// Add part number property to be set later
					if (lAttributes.containsKey("dseng:EnterpriseReference")) {
						// The part number is kept for a later call into the engineering module;
						// the sub-object is stripped even when it has no partNumber.
						JsonObject lSubAttributes = lAttributes.getJsonObject("dseng:EnterpriseReference");
						if (lSubAttributes.containsKey("partNumber"))
							mapInternalCorIdPN.put(lInternalCorId, lSubAttributes.getString("partNumber"));
						lUsedKeys.add("dseng:EnterpriseReference");
					}
					
					// lObjectAttributes is the per-item record read in pass two, with the keys
					// ECADExtension, InternalAttributes, cadtype, Type, ExtensionList and
					// UserAttributes.
					Map<String, Object> lObjectAttributes = new HashMap<String, Object>();
					lObjectsAttributes.put(lInternalCorId, lObjectAttributes);
					// computeECADExtension may throw MultipleExtension, which aborts the whole
					// request; it also adds its keys to lUsedKeys.
					lObjectAttributes.put("ECADExtension", computeECADExtension(context, lAttributes, lUsedKeys));
					Map<String, Object> lInternalAttributes = new HashMap<String, Object>();
					lObjectAttributes.put("InternalAttributes", lInternalAttributes);

					// Specific internal attributes for Template, Symbol and ElectricalProject
					if (sType.equals("Template") || sType.equals("Symbol") || sType.equals("ElectricalProject")) {
						// Template-like kinds carry extra internal attributes named by
						// ENOXDeclarations constants; for other kinds these payload keys are not
						// stripped and reach PLMAttributeHandler.
						if (lAttributes.containsKey("cadinfo")) {
							lInternalAttributes.put(ENOXDeclarations.sXCADTemplateCadInfo, lAttributes.getString("cadinfo"));
							lUsedKeys.add("cadinfo");
						}
						if (lAttributes.containsKey("persistencytype")) {
							lInternalAttributes.put(ENOXDeclarations.sXCADTemplatePersistencyType,
									lAttributes.getString("persistencytype"));
							lUsedKeys.add("persistencytype");
						}
						if (lAttributes.containsKey("measurement")) {
							lInternalAttributes.put(ENOXDeclarations.sXCADSymbolMeasurement, lAttributes.getString("measurement"));
							lUsedKeys.add("measurement");
						}
						if (lAttributes.containsKey("contractnumber")) {
							lInternalAttributes.put(ENOXDeclarations.sXCADElectricalProjectContractNumber,
									lAttributes.getString("contractnumber"));
							lUsedKeys.add("contractnumber");
						}
						if (lAttributes.containsKey("customername")) {
							lInternalAttributes.put(ENOXDeclarations.sXCADElectricalProjectCustomerName,
									lAttributes.getString("customername"));
							lUsedKeys.add("customername");
						}
						if (lAttributes.containsKey("designofficename")) {
							lInternalAttributes.put(ENOXDeclarations.sXCADElectricalProjectDesignOfficeName,
									lAttributes.getString("designofficename"));
							lUsedKeys.add("designofficename");
						}
					}
					// caduuid and name become internal properties for every kind of object.
					if (lAttributes.containsKey("caduuid")) {
						lInternalAttributes.put("CADUUId", lAttributes.getString("caduuid"));
						lUsedKeys.add("caduuid");
					}
					if (lAttributes.containsKey("name")) {
						lInternalAttributes.put(ENOXDeclarations.sName, lAttributes.getString("name"));
						lUsedKeys.add("name");
					}

					// Collecting AuthoringFile information
					List<ENOXStreamInformation> lStreamData = null;
					// The authoring file is required outside template mode; in template mode the
					// files come from the template instead.
					if (!lCreateFromTemplate) {
						if (lAttributes.containsKey("dsxcad:AuthoringFile")) {
							// Authoring file is required
							JsonObject lStreamInfo = lAttributes
									.getJsonObject("dsxcad:AuthoringFile");
							// The stream list is registered before it is filled, so this item has
							// an entry even if a later check throws.
							lStreamData = new ArrayList<ENOXStreamInformation>();
							lObjectsStreams.put(lInternalCorId, lStreamData);
							if (lStreamInfo != null) {
								String lStreamType = "Authoring";

								// A missing filename reuses the file name of the previous item,
								// because lStreamFileName lives outside the loop.
								if (lStreamInfo.containsKey("filename"))
									lStreamFileName = lStreamInfo.getString("filename");
								// The stream id is '1::' plus the file name, e.g. 'model.dat'
								// gives '1::model.dat'.
								String lStreamId = "1::" + lStreamFileName;
								// A missing MD5 likewise keeps the previous item's checksum.
								if (lStreamInfo.containsKey("MD5"))
									lStreamFileMD5 = lStreamInfo.getString("MD5");

								String lStreamDescription = "";
								
								// Identify basename(with CATIdentifier) and extension
								int index = lStreamFileName.lastIndexOf(".");
								// The extension is the text after the last dot and must be word
								// characters only. 'gear.v2.prt' gives base 'gear.v2' and
								// extension 'prt', while 'gear' (no dot) or 'gear.' (empty
								// extension) is refused with InvalidFileName.
								String lStreamExtension = lStreamFileName.substring(index + 1);
								if (index == -1 || !lStreamExtension.matches("\\w+")) {
									throw new ENOXException(400,
											mXCADResourceBundle.getTranslation(context, "ENOXCAD.Create.InvalidFileName", lStreamFileName));
								}
								// The base name keeps any inner dots.
								String lStreamBaseName = lStreamFileName.substring(0, index);
								
								// Passes the file name, id, kind 'Authoring', an empty
								// description, base name, extension, checksum, component kind and
								// origin, followed by an empty string and null.
								lStreamData.add(new ENOXStreamInformation(lStreamFileName, lStreamId, lStreamType,
										lStreamDescription, lStreamBaseName, lStreamExtension, lStreamFileMD5, sType,
										lCADOrigin,"", null));

								// Build Receipts Mapping
								if (lStreamInfo.containsKey("receipt")) {
									// The first item using a receipt fixes its origin. A later
									// item with the same receipt but another origin fails with
									// InvalidReceipt: receipt R seen first with origin A, then
									// with origin B, throws.
									receiptUsed = lStreamInfo.getString("receipt");
									lReceiptsMapping.put(lInternalCorId, receiptUsed);
									if (lReceiptsVersusXCADOrigin.containsKey(receiptUsed)) {
										if (!lReceiptsVersusXCADOrigin.get(receiptUsed).equals(lCADOrigin)) {
											throw new ENOXException(400,
													mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.InvalidReceipt"));
										}
									} else {
										lReceiptsVersusXCADOrigin.put(receiptUsed, lCADOrigin);
									}
								}

								// Manage extra stream for Drawing or Component
								if (lAttributes.containsKey("dsxcad:VisualizationFile")) {
									// The visualization file is optional for most kinds but
									// required for Component and Drawing, as the else branch below
									// shows.
									JsonObject lVisuStreamInfo = lAttributes
											.getJsonObject("dsxcad:VisualizationFile");
									if (lVisuStreamInfo != null) {
										String lVisuStreamType = "Visu";
										String lVisuStreamFileName = null;
										if (lVisuStreamInfo.containsKey("filename"))
											lVisuStreamFileName = lVisuStreamInfo.getString("filename");
										String lVisuStreamId = "1::" + lVisuStreamFileName;
										String lVisuStreamFileMD5 = null;
										if (lVisuStreamInfo.containsKey("MD5"))
											lVisuStreamFileMD5 = lVisuStreamInfo.getString("MD5");
										String lVisuStreamDescription = "";
										// Unlike the authoring file, only a missing dot is refused
										// here, and base name and extension are trimmed. A missing
										// filename leaves the name null, and the lastIndexOf call
										// then throws, which ends as Payload.Error.
										int lVisuIndex = lVisuStreamFileName.lastIndexOf(".");
										if (lVisuIndex == -1) {
											throw new ENOXException(400,
													mXCADResourceBundle.getTranslation(context, "ENOXCAD.Create.InvalidFileName", lVisuStreamFileName));
										}
										// Example: 'preview.cgr ' with a trailing space gives base
										// 'preview' and extension 'cgr'.
										String lVisuStreamBaseName = lVisuStreamFileName.substring(0, lVisuIndex).trim();
										String lVisuStreamExtension = lVisuStreamFileName.substring(lVisuIndex + 1).trim();
										lStreamData.add(new ENOXStreamInformation(lVisuStreamFileName, lVisuStreamId,lVisuStreamType, lVisuStreamDescription, lVisuStreamBaseName,									
												lVisuStreamExtension, lVisuStreamFileMD5, sType,lCADOrigin,"", null));
										// A visualization receipt, if given, must equal
										// receiptUsed, so both files of the item go through the
										// same check-in ticket.
										if(lVisuStreamInfo.containsKey("receipt")) {										
											if(!lVisuStreamInfo.getString("receipt").equals(receiptUsed)){
												throw new ENOXException(400,
													mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.InvalidReceipt"));
											}
										}
									}
									// The key is stripped only after its content has been read.
									lUsedKeys.add("dsxcad:VisualizationFile");
								} else if (sType.equals("Component") || sType.equals("Drawing")) {
									// Visu file is mandatory for Component and Drawing
									throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.MissingVisualizationFile"));
								}
							}
							// The authoring key is stripped whether or not its value held any
							// stream information.
							lUsedKeys.add("dsxcad:AuthoringFile");
						} else {
							// Authoring File is Mandatory
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.MissingAuthoringFile"));
						}
					}						
						
					// cadtype is mandatory for Representation, Template, Symbol and ElecProject.
					// For Part, Drawing, Product and Resource it is optional and, when absent,
					// becomes an empty CAD type in pass two.
					final String lTypeCADType = "cadtype";
					if (!lAttributes.containsKey(lTypeCADType)) {					
							if(iMetaType.equals("dsxcad:Representation") || iMetaType.equals("dsxcad:Template") || iMetaType.equals("dsxcad:Symbol")|| iMetaType.equals("dsxcad:ElecProject")){
							// for Representation , Template , Symbol and ElecProject, cadtype mandatory							
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCADRepresentation.Create.MissingCADType"));
							}						
					} else {
						// The CAD type is stored in the item record rather than as an internal
						// property; pass two places it in the ENOXType.
						lObjectAttributes.put(lTypeCADType, lAttributes.getString(lTypeCADType));
						lUsedKeys.add(lTypeCADType);
					}
					
					// Customer attributes are expected as {extensionName: {attribute: value}}, and
					// each attribute name is mapped to its extension so pass two can qualify it.
					// The customerAttributes key is not stripped, so PLMAttributeHandler still
					// receives the values.
					if (lAttributes.containsKey("customerAttributes")) {
						JsonObject lCustomerAttributes = lAttributes.getJsonObject("customerAttributes");
						
						// The map is shared by all items, so an attribute name declared under two
						// extensions keeps the extension read last.
						Iterator<Map.Entry<String,JsonValue>> itJson = lCustomerAttributes.entrySet().iterator();
						while(itJson.hasNext()) {
							Entry<String, JsonValue> lEntry = itJson.next();
							// Getting keys
							String lExtensionName = lEntry.getKey();
							JsonValue value = lCustomerAttributes.get(lEntry.getKey());
							// Entries whose value is not an object are skipped here without error.
							if(value.getValueType().equals(JsonValue.ValueType.OBJECT)) {
								JsonObject lExtensionProperties = lCustomerAttributes.getJsonObject(lEntry.getKey());
								Iterator<Map.Entry<String,JsonValue>> itExtProperties = lExtensionProperties.entrySet().iterator();
								while(itExtProperties.hasNext()) {
									Entry<String, JsonValue> lExtEntry = itExtProperties.next();
									lPropertyToExtension.put(lExtEntry.getKey(), lExtensionName);
								}
							}
						}
						
					}

					// Builds a copy of the item with attributes replaced by the stripped copy; the
					// item JSON itself is not modified.
					JsonObject tempJsonInput = replaceProperty(lItem, "attributes", removeProperties(lAttributes, lUsedKeys));
					
					_log.debug("Creating AttributeHandler with json : {} and metatype {}", tempJsonInput, iMetaType);
					// The handler receives the stripped item and the meta type; its type name,
					// extensions and typed attribute values are stored for pass two.
					PLMAttributeHandler _PLAttributeHandler = new PLMAttributeHandler(context, tempJsonInput, iMetaType);
					// This type name goes into the ENOXType and into the NoAccess message if
					// creation is refused.
					String lTypeName = _PLAttributeHandler.getTypeName();
					lObjectAttributes.put("Type", lTypeName);
					_log.debug("AttributeHandler type {}", lTypeName);
					Set<String> extList  = new HashSet<>();
					// Extensions reported by the handler also give their package, which spares a
					// dictionary lookup in pass two.
					List<IPLMDictionaryPublicInterfaceItf> lExtentionsInterfaceList = _PLAttributeHandler.getExtensionList();
					_log.debug("AttributeHandler extension list size{}", lExtentionsInterfaceList.size());
					for(IPLMDictionaryPublicInterfaceItf extension : lExtentionsInterfaceList) {
						String extName = extension.getName();
						String extPackageName = extension.getPackageName(context);
						_log.debug("Processing extension name {} and package {}", extName, extPackageName);
						// The package map is shared across items; the same extension name
						// overwrites earlier entries with the package reported now.
						lExtensionToPackage.put(extName, extPackageName);
						extList.add(extName);		
					}
					
					// The extension names end up in the ENOXType, so items with different
					// extension sets get separate create entries.
					lObjectAttributes.put("ExtensionList", extList);
					
					// The table is stored as returned, even when null; the null case is only
					// logged.
					Hashtable lAttributeList = _PLAttributeHandler.getAttributeList();
					lObjectAttributes.put("UserAttributes", lAttributeList);
					if(null != lAttributeList) {
						_log.debug("adding UserAttributes map with size {}", lAttributeList.size());
					}
					else {
						_log.info("adding UserAttributes to create with empty map");
					}
				}
				
				// Managing derived output rules for the object
				if(!lCreateFromTemplate && lItem.containsKey("dsdo:DerivedOutputRules")) {
					// Derived-output rules are read only outside template mode. Each rule object
					// must carry a string identifier, and empty identifiers are dropped: rules
					// [{identifier:'R1'},{identifier:''}] record {R1}.
					JsonArray arrRuleObjects = lItem.getJsonArray("dsdo:DerivedOutputRules");
					int noOfRules = arrRuleObjects.size();
					Set<String> ids = new HashSet<String>();
					JsonObject jsonObjIter = null;
					for(int ruleCnt = 0; ruleCnt < noOfRules; ruleCnt++) {
						jsonObjIter = arrRuleObjects.getJsonObject(ruleCnt);
						String strIdIter = jsonObjIter.getString("identifier");
						// getString throws on a missing identifier, which ends as Payload.Error.
						if(null != strIdIter &&  !strIdIter.isEmpty())
						{
							ids.add(strIdIter);
						}
					}
					// The set is stored even if it ends up empty; the job step below skips empty
					// sets.
					mapInternalCorIdRuleIds.put(lInternalCorId, ids);
				}
			}
		} catch (ENOXException ex) {
			// Validation errors from pass one keep their messages; any other failure below becomes
			// Payload.Error.
			_log.error("[ENOXException] raised with error message : {}", ex.getMessage());
			throw ex;
		} catch (Exception ex) {
			_log.error("[Exception] raised with error message : {}", ex.getMessage());
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Payload.Error"));
		}

		// Accumulates the public ids returned for each origin group, keyed by correlation id;
		// later steps look up objects here.
		Map<String, IENOXComponentId> lObjectsPublicIds = new HashMap<String, IENOXComponentId>();
		// Maximum one Service call per CADOrigin
		for (Entry<String, List<String>> lOne : lCADOriginsToCreateObjects.entrySet()) {
			// Each origin group gets its own context opened with that origin, so items of two
			// origins mean two contexts, two create calls and two check-ins.
			IENOXContext lXCADContext = null;
			try {
				// ------ Create and initialize context ------

				lXCADContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);

				String lCADOriginKey = (String) lOne.getKey();

				Map<String, Object> lInitData = new HashMap<String, Object>();
				lInitData.put(ENOXDeclarations.sIsXCADContext, true);
				lInitData.put(ENOXDeclarations.sIsCRSContext, true);
				// The CAD origin passed to init ties this create context to one origin.
				lInitData.put(ENOXDeclarations.sCADOrigin, lCADOriginKey);

				// Init and open run inside the outer try, so their failure is reported with the
				// Context.Close key by the catch of this block.
				lXCADContext.init(context, lInitData);

				lXCADContext.open(true);

				// The template files are checked out once per origin group; in template mode there
				// is one group, so this runs once.
				Map<String, File> lTemplateStreams = new HashMap<>();
				if (lCreateFromTemplate) {
					lTemplateStreams = getStreamsFromTemplate(context, lXCADContext, lTemplateId, lTemplateClassMapping, lTemplateCADOrigin, iRequest);
				}
				Map<String, IENOXComponentId> lObjectsPublicIdOut = null;

				try {
					
					String lAuthorizeOrigin = null;
					// The AuthorizeCADOrigin header name is matched case-insensitively; when no
					// such header is found, a request parameter of the same name is tried.
					if(iRequest != null) {
						 // Get headers
					    Enumeration headerNames = iRequest.getHeaderNames();

					    // The first header name is read before the loop starts; the loop then
					    // advances until the header is found or the names run out.
					    String key = (String) headerNames.nextElement();
					    while (key != null) {
					      if(key.equalsIgnoreCase("AuthorizeCADOrigin")) {
					        // Get value of request header with key
					            lAuthorizeOrigin = iRequest.getHeader(key);
					            break;
					        }
					      
					      if(headerNames.hasMoreElements())
					        key = (String) headerNames.nextElement();
					      else {
					    	key = null;
					      }
					      continue;
					    }
					    
					    // The request parameter is consulted only after the headers produced no
					    // value.
					    if(lAuthorizeOrigin == null) {
					    	lAuthorizeOrigin = iRequest.getParameter("AuthorizeCADOrigin");
					    }
					}
					
					// Outside template mode, the origin check is skipped only when the request
					// names exactly this group's origin; with no value, or a different one,
					// validateCADOrigin runs. Template mode skips the check altogether.
					if(lCreateFromTemplate == false && (lAuthorizeOrigin != null && !lCADOriginKey.equals(lAuthorizeOrigin) || lAuthorizeOrigin == null)) {
						validateCADOrigin(context,lCADOriginKey);
					}
					
					// ------ Preparing arguments for Create services ------

					// 2/Specify for each object type the set of InternalCorIds
					// Map<Type, List<InternalCorId>>
					Map<ENOXType, Set<String>> lMapTypeToInternalCorIds = new HashMap<>();
					// 3/Specify for each InternalCorId, the set of properties to be set
					// Map<InternalCorId, Map<PropertyName, Property>>
					Map<String, Map<String, IENOXProperty>> lProperties = new HashMap<>();
					// 4/Specify for each InternalCorId, the set of user attributes to be set
					// Map<InternalCorId, Map<UserAttributeFullName, UserAttributeValue>>
					Map<String, Map<String, String>> lUserAttributes = new HashMap<>();
					// 5/Create options, left empty
					HashMap lObjectsCreateOptions = new HashMap<>();
					// 6/Links to be cloned, left empty
					HashMap lLinksToCloned = new HashMap<>();

					// Building Create specification Pass 2 : Leveraging data from Pass1
					for (String lOneInternalCorId : lOne.getValue()) { // InternalCorIds for this CADOrigin
						// Pass two: for each correlation id of this origin, an ENOXType is built
						// from the component kind, resolved type, CAD type, ECAD extension and
						// extension set; items whose ENOXTypes are equal share one set of ids.
						Map<String, Object> lObjectAttributes = lObjectsAttributes.get(lOneInternalCorId);
						// A null extension from computeECADExtension is stored under the key, so
						// containsKey is true and null is what gets passed on.
						String lExtension = !lObjectAttributes.containsKey("ECADExtension")?"":(String)lObjectAttributes.get("ECADExtension");
						Set<String> lExtensionList = !lObjectAttributes.containsKey("ExtensionList")?null:(Set<String>)lObjectAttributes.get("ExtensionList");
						String lInternalType= (String)lObjectAttributes.get("Type");
						String lTypeCADType =!lObjectAttributes.containsKey("cadtype")?"":(String)lObjectAttributes.get("cadtype");
						// Example: two parts with the same resolved type, no CAD type, no ECAD
						// extension and equal extension sets produce equal ENOXTypes and are
						// created under one entry.
						ENOXType lType = new ENOXType(sType,lInternalType , lTypeCADType , lExtension, lExtensionList);
						Set<String> lListInternalCorIds = null;
						if (!lMapTypeToInternalCorIds.containsKey(lType)) {
							lListInternalCorIds = new HashSet<String>();
							lMapTypeToInternalCorIds.put(lType, lListInternalCorIds);
						} else
							lListInternalCorIds = lMapTypeToInternalCorIds.get(lType);
						lListInternalCorIds.add(lOneInternalCorId);

						// Each object gets its own property map, even an empty one.
						Map<String, IENOXProperty> lObjectProperties = new HashMap<String, IENOXProperty>();
						lProperties.put(lOneInternalCorId, lObjectProperties);
						Map<String, Object> lMapInternalAttributes = (Map<String, Object>) lObjectAttributes
								.get("InternalAttributes");
						// Internal attributes (name, CADUUId and the template-like values) become
						// string properties created in this origin's context.
						if (lMapInternalAttributes != null && lMapInternalAttributes.size() != 0) {
							Iterator<Entry<String, Object>> itAttr = lMapInternalAttributes.entrySet().iterator();
							while (itAttr.hasNext()) {
								Entry<String, Object> lAttr = itAttr.next();
								IENOXProperty lProperty = ENOXServicesProvider.createProperty(
										ENOXDeclarations.sENOPSUModelName, lXCADContext, IENOXProperty.TYPE.STRING,
										lAttr.getKey(), lAttr.getValue(), IENOXProperty.FORMAT.STRING);
								lObjectProperties.put(lAttr.getKey(), lProperty);
							}
						}
						// User attributes are turned into strings according to their knowledge
						// type: String as it is, Date via toGMTString, Real or Double and Integer
						// via String.valueOf, Boolean likewise.
						Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> lAttributeList = (Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>) lObjectAttributes.get("UserAttributes");
						// An object with no user attributes gets no entry in lUserAttributes.
						if(!lAttributeList.isEmpty()) {
							Map<String, String> lUserAttrsOfObject = new HashMap<>();
							lUserAttributes.put(lOneInternalCorId, lUserAttrsOfObject);
							for(Entry<IPLMDictionaryPublicAttributeItf, IKweValue> lAttribute : lAttributeList.entrySet()) {
								String lAttributeName = lAttribute.getKey().getName();
								String lValueStr = null;
								IKweValue kweAtt = lAttribute.getValue();
								String type = kweAtt.getType().getName();
								if("String".compareTo(type) == 0){
									lValueStr = kweAtt.stringValue();
								}
								else if("Date".compareTo(type) == 0){
									// Dates are written in the GMT text form produced by
									// java.util.Date.toGMTString.
									lValueStr = kweAtt.dateValue().toGMTString();
								}
								else if("Real".compareTo(type) == 0 || "Double".compareTo(type) == 0){
									lValueStr = String.valueOf(kweAtt.realValue());
								}
								else if("Integer".compareTo(type) == 0){
									lValueStr = String.valueOf(kweAtt.intValue());
								}
								else if("Boolean".compareTo(type) == 0){
									lValueStr = String.valueOf(kweAtt.booleanValue());
								}
								else {
									// Any other knowledge type aborts the whole request with
									// Payload.Error.
									throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Payload.Error"));
								}				
								
								_log.debug("Preparing user attribute with name {}, type {} and value {}", lAttributeName, type, lValueStr);
								// Customer attributes are qualified with their extension:
								// attribute 'Cost' declared under extension 'MyExt' in package
								// 'MyPkg' becomes 'Ext(MyPkg/MyExt).Cost'.
								if (lPropertyToExtension.containsKey(lAttributeName)) {
									String extName = lPropertyToExtension.get(lAttributeName);
									String extPackageName = lExtensionToPackage.get(extName);
									_log.debug("Getting valid extension name {} and package {}", extName, extPackageName);
									// When PLMAttributeHandler did not report the extension, its
									// package is read from the dictionary.
									if(extPackageName == null) {
										extPackageName = dictionary.getInterface(context, extName).getPackageName(context);
									}
									lAttributeName = "Ext(" + extPackageName + "/" + extName + ")." + lAttributeName;
									_log.debug("attribute full name {}", lAttributeName);
								}
								lUserAttrsOfObject.put(lAttributeName, lValueStr);
								
							}
							
						}
					}

					// Create the components
					lObjectsPublicIdOut = mENOXXCADAuthoringServices.createInitialXCADComponents(lXCADContext, lMapTypeToInternalCorIds,
							lProperties, 
							lUserAttributes,
							lObjectsCreateOptions, lLinksToCloned);

					// The create call may return while leaving errors on the context. Only the
					// first error is inspected, and only a no-create-access error is turned into a
					// NoAccess message naming the type of the first affected item.
					if (lXCADContext.hasErrors()) {
						// Checking if user has Create Rights on Type
						Map<String, Object> lError = (Map<String, Object>) lXCADContext.getErrors().get(0);
						String lErrorFunctionalKey = (String) lError.get(ENOXDeclarations.sErrorFunctionalActionKey);
						// Other errors recorded on the context do not stop processing here.
						if (lErrorFunctionalKey.equals(ENOXDeclarations.sErrorNoCreateAccess)) {
							List<String> lInternalCorIds = (List<String>) lError
									.get(ENOXDeclarations.sErrorObjectIdOrPathIdsRelatedKey);
							// The error lists correlation ids, which index the item records built
							// in pass one.
							Map<String, Object> lObjectInfo = lObjectsAttributes.get(lInternalCorIds.get(0));
							String lObjectType = (String) lObjectInfo.get("Type");
							throw new ENOXException(400,
									mXCADResourceBundle.getTranslation(context, "ENOXCAD.Create.NoAccess", lObjectType));
						}
					}
					// Merging all results with InternalCorId as key
					lObjectsPublicIds.putAll(lObjectsPublicIdOut);

				} catch (ENOXException ex) {
					// NoAccess and the origin refusal from validateCADOrigin pass through
					// unchanged.
					_log.error("[ENOXException] raised with error message : {}", ex.getMessage());
					throw ex;
				} catch (Exception ex) {
					_log.error("[Exception] raised with error message : {}", ex.getMessage());
					ex.getStackTrace();
					// Any other create failure maps to '<prefix>.Create.CreateObjects'.
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.CreateObjects"));
				}
				// Public ids are added per origin group, so the result gathers the objects of all
				// groups processed before a later failure.
				for (Entry<String, IENOXComponentId> lCatalogPublicID : lObjectsPublicIdOut.entrySet()) {
					createdIds.add(lCatalogPublicID.getValue().getPublicId());
				}
				
				// ------ Files Part

				try {

					// Receipt → (created component → streams to check in), so all files uploaded
					// under one receipt go in one ticket.
					Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> lReceiptsCheckOutObjectsStream = new HashMap<String, Map<IENOXComponentId, List<ENOXStreamInformation>>>(); // Result of computation

					// In template mode, families are created and the template files checked in for
					// the new objects; the service returns the receipt map itself.
					if (lCreateFromTemplate) {
						lReceiptsCheckOutObjectsStream = manageFamilyAndFilesFromTemplate(context, lXCADContext,
								lObjectsPublicIdOut, sType, lTemplateCADOrigin, lTemplateStreams);

					} else {

						// Outside template mode, objects are grouped by their receipt and given
						// the stream list collected in pass one; two objects sharing receipt R end
						// up in one inner map, covered by the same check-in.
						for (String lOneInternalCorId : lObjectsPublicIdOut.keySet()) {
							String lReceipt = lReceiptsMapping.get(lOneInternalCorId);
							Map<IENOXComponentId, List<ENOXStreamInformation>> lObjectsCheckOutInfo = null;
							// An item without a receipt is filed under a null key.
							if (lReceiptsCheckOutObjectsStream.containsKey(lReceipt))
								lObjectsCheckOutInfo = lReceiptsCheckOutObjectsStream.get(lReceipt);
							else {
								lObjectsCheckOutInfo = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
								lReceiptsCheckOutObjectsStream.put(lReceipt, lObjectsCheckOutInfo);
							}
							lObjectsCheckOutInfo.put(lObjectsPublicIdOut.get(lOneInternalCorId),
									lObjectsStreams.get(lOneInternalCorId));
						}
					}

					// One call checks in all receipts of this origin group.
					mENOXXCADAuthoringServices.checkInXCADFilesForMultipleTickets(lXCADContext, lReceiptsCheckOutObjectsStream);

					
				} catch (Exception ex) {
					_log.error("[Exception] raised with error message : {}", ex.getMessage());
					ex.getStackTrace();
					// Any failure while preparing or checking in files maps to
					// '<prefix>.Create.Files'.
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.Files"));
				}

			} catch (ENOXException ex) {
				_log.error("[ENOXException] raised with error message : {}", ex.getMessage());
				// File and create errors already translated above pass through unchanged.
				throw ex;
			} catch (Exception ex) {
				_log.error("[ENOXException] raised with error message : {}", ex.getMessage());
				// Remaining failures of this block, such as a context init or open error, are
				// reported with the Context.Close key.
				throw new ENOXException(400,
						mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close"));
			} finally {

				// Close context
				try {
					// Each group's context is closed before the next group opens its own; a close
					// failure replaces any exception already being thrown.
					if (lXCADContext != null)
						lXCADContext.close();
				} catch (Exception ex) {
					_log.error("[ENOXException] raised during conext closure with error message : {}", ex.getMessage());
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close"));
				}

			}
		}

		// Enterprise attributes are applied after all creates and check-ins.
		// setEnterpriseAttributes picks the metatype from the component kind and returns without
		// writing for kinds it does not handle, such as Template.
		if ( mapInternalCorIdEA.size() != 0) {
			_log.debug("Enterprise Attributes managed for iMetaType {}", iMetaType);
			for (String iteratorCorId : mapInternalCorIdEA.keySet()) {
				// The correlation id leads to the public id of the created object.
				String sCreatedObjPId = lObjectsPublicIds.get(iteratorCorId).getPublicId();
				if(!ENOXMiscTools.isObjectNullOrEmpty(mapInternalCorIdEA.get(iteratorCorId))) {
					_log.debug("Calling set of Enterprise Attributes for object {}", sCreatedObjPId);
					// An empty attribute object is skipped by the test above, so no call is made
					// for it.
					setEnterpriseAttributes(context, sType, sCreatedObjPId, mapInternalCorIdEA.get(iteratorCorId));
				}
			}
		
		} else {
			_log.warn("Enterprise Attributes will not be managed as iMetaType {}", iMetaType);
		}
		
		// RepReference attributes use the isRep variant, which writes only when the kind is
		// Drawing.
		if ( mapInternalCorIdRA.size() != 0) {
			_log.debug("Inherited Enterprise Attributes managed for iMetaType {}", iMetaType);
			for (String iteratorCorId : mapInternalCorIdRA.keySet()) {
				String sCreatedObjPId = lObjectsPublicIds.get(iteratorCorId).getPublicId();						
				if(!ENOXMiscTools.isObjectNullOrEmpty(mapInternalCorIdRA.get(iteratorCorId))) {
					_log.debug("Calling set of RepReference Enterprise Attributes for object {}", sCreatedObjPId);
					// The true flag selects the RepReference branch of setEnterpriseAttributes.
					setEnterpriseAttributes(context, sType, sCreatedObjPId, mapInternalCorIdRA.get(iteratorCorId), true);
				}
			}
		
		} else {
			_log.info("RepReference Enterprise Attributes is empty");
		}

		
		// Part numbers are applied only for Part and Product, even if other meta types sent one.
		if ( mapInternalCorIdPN.size() != 0 && (iMetaType.equals("dsxcad:Part") || iMetaType.equals("dsxcad:Product")) ) {

			// When the engineering reference may be produced, its license option is checked too;
			// an empty option means there is nothing to check.
			if (registryManager.getAuthorizeOption(xContext, "dseng",
					"dseng:EnterpriseReference",
					ENORegistryConstants.AuthorizeOption.produce)) {
				// The registry maps the engineering meta type to the business type whose license
				// option is looked up.
				String sFamilyOption = registryManager.getBETypeFromMetaType(xContext,
						"dseng:EnterpriseReference");

				String sOption = xENOXCRS.getLicenseOptionToBeChecked(xContext,
						sFamilyOption,
						ENORegistryConstants.AuthorizeOption.produce);
				if(!ENOXMiscTools.isNullOrEmpty(sOption)  && !xENOXCRS.checkLicenseOption(xContext, new String[] { sOption })) {
						// A refused license here is a 500, unlike the 400 used for the
						// XCADExtension check above.
						throw new ENOXException(500,
								mXCADResourceBundle.getTranslation(xContext, "ENOXCAD.internal.OptionNotAuthorized"));
					}
			}
		
			try {
		
				// One reflective call per object that carried a part number.
				for (String iteratorCorId : mapInternalCorIdPN.keySet()) {
					String sObjId = lObjectsPublicIds.get(iteratorCorId).getPublicId();
					String sPartNumber = mapInternalCorIdPN.get(iteratorCorId);
					// DSENG
					Class<?> dsengCls = Class.forName("com.lanvebex.enovia.xapps.dseng.V1.procedures.dsengAuthoring");
					// The engineering module is reached by reflection, so a missing class or
					// method surfaces at run time and is reported as EnterpriseReference.Error.
					Method sAddRef = dsengCls.getDeclaredMethod("addEnterpriseReference", new Class[] {Context.class, String.class, String.class});
			    	ArrayList<Object> lList = new ArrayList<Object>();
					lList.add(context);lList.add(sObjId);lList.add(sPartNumber);
					Object dsengObj =  dsengCls.newInstance(); 
					// A new instance of the declaring class receives
					// addEnterpriseReference(context, id, partNumber); the returned value is not
					// inspected.
					Object resObject = sAddRef.invoke(sAddRef.getDeclaringClass().newInstance(), lList.toArray() ); 

					
				}
			}
			catch (Exception exp) {
				_log.error("[Exception] raised with error message : {}", exp.getMessage());
				// Any failure in any of the part-number calls aborts the remaining ones.
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.EnterpriseReference.Error"));
			}
		}
		
		// Derived-output jobs are queued only if at least one item recorded rule identifiers.
		if(0 < mapInternalCorIdRuleIds.size()){
			// Preparing input list for derived output job service call
			ENOXType eType = new ENOXType("Component", "VPMReference", null, "", null);
			// The job list argument holds one empty map, passed to each job.
			List<Map<String, Object>> contextList = new ArrayList<Map<String, Object>>();
			contextList.add(new HashMap<String, Object>());
			// A second context per origin group is opened for job creation, because the create
			// contexts were already closed.
			for(Entry<String, List<String>> lOne : lCADOriginsToCreateObjects.entrySet()) {
				IENOXContext lXCADContext = null;
				try {
					List<ENOXJobDerivedOutput> lJobArgsToBeCreatedList = new ArrayList<>();

					// initializing c-context
					lXCADContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
					// The context is initialised with the group's origin, as for creation.
					String lCADOriginKey = (String) lOne.getKey();
					Map<String, Object> lInitData = new HashMap<String, Object>();
					lInitData.put(ENOXDeclarations.sIsXCADContext, true);
					lInitData.put(ENOXDeclarations.sIsCRSContext, true);
					lInitData.put(ENOXDeclarations.sCADOrigin, lCADOriginKey);
					lXCADContext.init(context, lInitData);
					lXCADContext.open(true);

					// Iterates the correlation ids of this origin and builds jobs for those with
					// rules.
					for(String sInternalIdIter : lOne.getValue())
					{
						IENOXComponentId publixCorIdInfoIter = lObjectsPublicIds.get(sInternalIdIter);
						// The projection file type of the first stream (the authoring file) goes
						// to the job; it stays null when no stream was recorded.
						String borigin = null;
						List<ENOXStreamInformation> streamForObject = lObjectsStreams.get(sInternalIdIter);
						if(null != streamForObject && 0 < streamForObject.size()) {
							ENOXStreamInformation informationIter = (ENOXStreamInformation) streamForObject.get(0);
							if (null != informationIter) {
								borigin = informationIter.getProjectionFileType();
							}
						}
						// Items that had no rules have no entry, and items with an empty set are
						// skipped too.
						Set<String> internalIdRuleIdSet = mapInternalCorIdRuleIds.get(sInternalIdIter);
						// Objects without derived output rules have no entry
						if(null != internalIdRuleIdSet && 0 < internalIdRuleIdSet.size()){
							for (String sRuleIdIter : internalIdRuleIdSet) {
								// One job per rule per object, each tied to the created component
								// id, the fixed VPMReference type and this group's origin.
								ENOXJobDerivedOutput singleJobIter = new ENOXJobDerivedOutput("", "", publixCorIdInfoIter, eType, borigin, "", null, contextList, "Component", sRuleIdIter, "", lCADOriginKey, "");
								lJobArgsToBeCreatedList.add(singleJobIter);
							}
						}					
					}
					// Called once per origin group, even when the list is empty because no item of
					// this origin had rules.
					mENOPSUXCADDataProcessingServices.createDerivedOutputJobsRuleBased(lXCADContext, lJobArgsToBeCreatedList, false);
				} catch (Exception ex) {
					ex.printStackTrace();
					// Any failure here maps to '<prefix>.CreateDOJob.Generic'.
					throw new ENOXException(400, 
							mXCADResourceBundle.getTranslation(context, sPostfixException + ".CreateDOJob.Generic"));
				} finally {
					try {
						if(null != lXCADContext) {			
							lXCADContext.close();								
						}
					} catch (Exception ex) {
						_log.error("[ENOXException] raised during context closure with error message : {}", ex.getMessage());
						throw new ENOXException(400, 
								mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close"));
					}					
				}
				
			}
		}
		
		
		_log.exit(createdIds);
		// Returns the public ids of all objects created across every origin group.
		return createdIds;
	}


	/**
	 * Updates one existing XCAD object from a flat payload. It checks the CE stamp and origin,
	 * sends attribute and extension changes, checks in new files under one receipt, applies
	 * enterprise attributes and part numbers, and queues derived-output jobs on the same write
	 * context.
	 */
	@Override
	public Set<String> updateXCADObjects(Context context, JsonObject jsonInputData, HttpServletRequest httpRequest, String typeName, String focusElementId) throws ENOXException{
		_log.entry(new Object[] { "updateXCADObjects with meta type : " + typeName + ", root id" + focusElementId  });
		// enoxContext serves the license and registry checks; it is separate from the service
		// contexts created below.
		ENOXContext enoxContext = ENOXContextManager.getContextManager().getXContext(context);
		ENOCorpusRegistryManager enoAuthorizationMgr = ENOCorpusRegistryManager.getRegistryManager();
		IENOXCRS enoxCRs = ENOXCRSFactory.getXCRS();

		if (mXCADResourceBundle == null)
			mXCADResourceBundle = new dsxcadResourceHandler();
		_log.debug("type: {}", typeName);
		_log.debug("inputs : {}", jsonInputData.toString());

		System.currentTimeMillis();
		try{
			// The three services are looked up together; failure of any one reports
			// Modeler.Invalid.
			mENOXXCADAuthoringServices = (IENOXXCADAuthoringServices) ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
			mENOXXCADNavigationServices = (IENOXXCADNavigationServices) ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
			mENOPSUXCADDataProcessingServices = (IENOXXCADDataProcessingServices) ENOXAuthoringServicesProvider.getENOPSUXCADDataProcessingServices("v3", ENOXDeclarations.sENOPSUModelName);

		}	catch(Exception e){

			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid") );
		}
		// schemaVersion holds the message-key prefix, despite its name.
		String schemaVersion ="";
		String cadType = "";
		// Maps the meta type to the message prefix and component kind. dsxcad:Product is not in
		// the list, so products cannot be updated here and get NotXCAD.
		switch (typeName) {
		case "dsxcad:Part":
			schemaVersion = "ENOXCADPart";
			cadType ="Component";

			// Only parts check the XCADExtension produce license; a refusal is a 500.
			String mLicenseOption = enoxCRs.getLicenseOptionToBeChecked(enoxContext, "interface_XCADExtension", ENORegistryConstants.AuthorizeOption.produce);

			if (!ENOXMiscTools.isNullOrEmpty(mLicenseOption) && !enoxCRs.checkLicenseOption(enoxContext, new String[] {mLicenseOption}))
			{
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,mXCADResourceBundle.getTranslation(enoxContext, "ENOXCAD.internal.OptionNotAuthorized") );
			}
			break;
		case "dsxcad:Representation":
			schemaVersion = "ENOXCADRepresentation";
			cadType = "NonPSRepresentation";
			break;
		case "dsxcad:Drawing":
			schemaVersion = "ENOXCADDrawing";
			cadType ="Drawing";
			break;
		case "dsxcad:Template":
			schemaVersion = "ENOXCADRepresentation";
			cadType ="Template";
			break;
		case "dsxcad:Symbol":
			schemaVersion = "ENOXCADRepresentation";
			cadType ="Symbol";
			break;

		case "dsxcad:ElecProject":
			schemaVersion = "ENOXCADRepresentation";
			cadType ="ElectricalProject";
			break;

		case "dsxcad:Resource":
			schemaVersion = "ENOXCADRepresentation";
			cadType ="Resource";
			break;

		default:
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.NotXCAD") );
		}

		// ceStamp stays empty if the payload has no cestamp, and the stamp comparison below then
		// fails unless the stored stamp is also empty.
		String ceStamp ="";
		String rootObjType ="";
		String subType="";
		IPLMDictionaryPublicItf dictionaryItf = (new IPLMDictionaryPublicFactory()).getDictionary();
		Set<String> createdXCADObject_s = new HashSet<String>();
		JsonObject enoAttributeObj = null;
		JsonObject enoRepReferenceObj = null;
		String partNumber = null;
		Set<String> derivedOutputRules = new HashSet<String>();
		// The single updated object uses the fixed key 'InternalCorId0' in every map sent to the
		// update service, and success is tested on that key.
		String iFileId = "InternalCorId0";
		String authoringFilename ="";
		String authoringChecksum ="";
		String receipt ="";
		// Holds the authoring stream and, when given, the visualization stream, in that order.
		List<ENOXStreamInformation> streamInformation_s = new ArrayList<ENOXStreamInformation>();
		String visuFilename="";
		Set<String> extensions = null;
		// Package per extension and extension per customer attribute, used to qualify attribute
		// names as in create.
		Map<String, String> extensionPackagesMap = new HashMap<String, String>();
		Map<String,String> extensionAttributeMap = new HashMap<String, String>();
		Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> xeniumAttributeMap = null;
		Map<String, String>  templateAttributes =new HashMap<String, String>();
		String CADFileOriginTemp ="";
		// Set to 1 when derived-output rules are present; a missing visualization file is then
		// tolerated and the lone authoring stream is flagged as allowed without visu.
		int isAPIDefaultRequest =0;
		IENOXComponentId compId;
		IENOXContext crsContext;
		String cadOrigin;
		String rootObjTypeKey;
		try{

			// ************************* Getting mandatory Elements ********************************

			// Adding Focus Element
			compId  = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, focusElementId);
			// Keys handled explicitly, stripped from the top-level payload before validation.
			Set<String> removedAttributes = new HashSet<String>();	
			Map<String, Map<String, String>> dispatchedCustomerAttributesMap = new HashMap<String, Map<String, String>>();

			// cestamp must equal the individual stamp stored on the object, otherwise the update
			// is refused with CEStamp.
			if (jsonInputData.containsKey("cestamp"))
			{
				ceStamp = jsonInputData.getString("cestamp");
			}
			// ******************************** Dealing With Enterprise Attributes *******************************

			if (jsonInputData.containsKey("dseno:EnterpriseAttributes"))
			{
				// As in create, the three enterprise-attribute keys share one slot, so the last
				// one present wins.
				enoAttributeObj = jsonInputData.getJsonObject("dseno:EnterpriseAttributes");
				removedAttributes.add("dseno:EnterpriseAttributes");
			}
			if (jsonInputData.containsKey("dsdrw:EnterpriseAttributes")) {
			    enoAttributeObj = jsonInputData.getJsonObject("dsdrw:EnterpriseAttributes");
			    removedAttributes.add("dsdrw:EnterpriseAttributes");
			}
			if (jsonInputData.containsKey("dsxcad:RepresentationEnterpriseAttributes"))
			{
				enoAttributeObj = jsonInputData.getJsonObject("dsxcad:RepresentationEnterpriseAttributes");
				removedAttributes.add("dsxcad:RepresentationEnterpriseAttributes");
			}
			// RepReference attributes are kept apart and applied through the isRep variant.
			if (jsonInputData.containsKey("dsxcad:RepReferenceEnterpriseAttributes"))
			{
				enoRepReferenceObj = jsonInputData.getJsonObject("dsxcad:RepReferenceEnterpriseAttributes");
				removedAttributes.add("dsxcad:RepReferenceEnterpriseAttributes");
			}

			if (jsonInputData.containsKey("dseng:EnterpriseReference"))
			{
				// The reference object is stripped even when it carries no partNumber.
				JsonObject enoReferenceObj = jsonInputData.getJsonObject("dseng:EnterpriseReference");
				if(enoReferenceObj.containsKey("partNumber"))
					partNumber = enoReferenceObj.getString("partNumber");
				removedAttributes.add("dseng:EnterpriseReference");
			}
			// ******************************** Dealing With Template Attributes *******************************

			if( cadType.equals("Template") || cadType.equals("Symbol") || cadType.equals("ElectricalProject"))
			{

				// Template, Symbol and ElectricalProject values become internal properties, keyed
				// by their declaration constants.
				if(jsonInputData.containsKey("cadinfo")){
					templateAttributes.put(ENOXDeclarations.sXCADTemplateCadInfo, jsonInputData.getString("cadinfo"));
					removedAttributes.add("cadinfo");
				}
				if(jsonInputData.containsKey("persistencytype")) {
					templateAttributes.put(ENOXDeclarations.sXCADTemplatePersistencyType,jsonInputData.getString("persistencytype"));
					removedAttributes.add("persistencytype");
				}

				// Symbol
				if(jsonInputData.containsKey("measurement")){
					// The Symbol and ElectricalProject keys are read for any of the three
					// template-like kinds.
					templateAttributes.put(ENOXDeclarations.sXCADSymbolMeasurement, jsonInputData.getString("measurement"));
					removedAttributes.add("measurement");
				}
				// ElectricalProject

				if(jsonInputData.containsKey("contractnumber")){
					templateAttributes.put(ENOXDeclarations.sXCADElectricalProjectContractNumber, jsonInputData.getString("contractnumber"));
					removedAttributes.add("contractnumber");
				}
				if(jsonInputData.containsKey("customername")){
					templateAttributes.put(ENOXDeclarations.sXCADElectricalProjectCustomerName, jsonInputData.getString("customername"));
					removedAttributes.add("customername");
				}
				if(jsonInputData.containsKey("designofficename")){
					templateAttributes.put(ENOXDeclarations.sXCADElectricalProjectDesignOfficeName, jsonInputData.getString("designofficename"));
					removedAttributes.add("designofficename");
				}

			}

			// Reads the stored state of the object before anything is changed, so a stale stamp or
			// a refused origin stops the update early.
			try{

				//Opening new context for reading internal attributes
				crsContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
				// A read context (opened with false) fetches the stamp, the extension list, the
				// real type and the CAD origin attribute.
				Map<String, Object> mainContextConfiguration = new HashMap<String, Object>();
				mainContextConfiguration.put(ENOXDeclarations.sIsXCADContext, true);
				mainContextConfiguration.put(ENOXDeclarations.sIsCRSContext, true);
				crsContext.init(context, mainContextConfiguration);
				crsContext.open(false);
				List<IENOXComponentId> ids_l = new ArrayList<IENOXComponentId>();
				ids_l.add(compId);
				List<List<IENOXComponentId>> idsList = new ArrayList<List<IENOXComponentId>>();
				idsList.add(ids_l);

				// getENOXProperties takes a map from attribute group to attribute names; only the
				// internal component attributes are asked for here.
				Map<String, List<String>> listAttributes =new HashMap<>();
				List<String> listIntAttribute = new ArrayList<String>();
				listAttributes.put("InternalComponentAttributes", listIntAttribute);
				listIntAttribute.add(ENOXDeclarations.sIndividualStamp);
				listIntAttribute.add(ENOXDeclarations.sExtensions);
				listIntAttribute.add(ENOXDeclarations.sRealType);

				// The origin attribute is named CADOrigin for components and CADFileOrigin for the
				// other kinds; representation-like kinds also read their CAD object type.
				switch (cadType) {
				case "Component":

					listIntAttribute.add(ENOXDeclarations.sCADOrigin);
					break;
				case "NonPSRepresentation":
				case "Template":
				case "Symbol":
				case "ElectricalProject":
				case "Resource":
					listIntAttribute.add(ENOXDeclarations.sCADFileOrigin);
					listIntAttribute.add(ENOXDeclarations.sCADObjectType);
					break;
				case "Drawing":
					listIntAttribute.add(ENOXDeclarations.sCADFileOrigin);
					break;
				default:
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.NotXCAD") );

				}

				// The result is keyed by component id, then by 'InternalAttributes', then by
				// attribute name.
				Map<IENOXComponentId, Map<String , Object>> readProperties = mENOXXCADNavigationServices.getENOXProperties(crsContext, idsList, listAttributes, null, null);
				Map<String, Object> readAttributes = (Map<String, Object>) readProperties.get(compId);
				Map<String, IENOXProperty> internalAttributes = (Map<String, IENOXProperty>) readAttributes.get("InternalAttributes");
				IENOXProperty cadOriginProperty = null;
				switch (cadType) {
				case "Component":
					cadOriginProperty = (IENOXProperty) internalAttributes.get(ENOXDeclarations.sCADOrigin);
					break;
				case "NonPSRepresentation":
				case "Template":
				case "Symbol":
				case "ElectricalProject":
				case "Resource":
					cadOriginProperty = (IENOXProperty) internalAttributes.get(ENOXDeclarations.sCADFileOrigin);
					// For representation-like kinds, the stored CAD object type becomes the
					// subtype in the update's ENOXType.
					subType = internalAttributes.get(ENOXDeclarations.sCADObjectType).getPropertyValue();
					break;
				case "Drawing":
					cadOriginProperty = (IENOXProperty) internalAttributes.get(ENOXDeclarations.sCADFileOrigin);
					break;
				default:
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.NotXCAD") );
				}

				// The stored origin, not anything from the payload, is used for the stream data,
				// the write context and the origin check.
				cadOrigin = cadOriginProperty.getPropertyValue();

				// The stored stamp must equal the payload's cestamp exactly.
				if (!((IENOXProperty)internalAttributes.get(ENOXDeclarations.sIndividualStamp) ).getPropertyValue().equals(ceStamp) || ceStamp==null){
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCADObject.Update.CEStamp") );
				}

				((IENOXProperty)internalAttributes.get(ENOXDeclarations.sExtensions)).getPropertyValue();

				// The stored real type, not the payload, drives the attribute handler and the
				// update type.
				rootObjTypeKey = ((IENOXProperty)internalAttributes.get(ENOXDeclarations.sRealType)).getPropertyValue();

				// This read context is closed here; crsContext is assigned a new write context
				// further down, before the update call.
				crsContext.close();



				String cadOriginFetched = null ;

				// Same rule as create: the AuthorizeCADOrigin header is matched
				// case-insensitively, with the request parameter as fallback.
				if (null != httpRequest ) {
					Enumeration<String> hv = httpRequest.getHeaderNames();
					String headerName = hv.nextElement();

					while( null != headerName){

						if(headerName.equalsIgnoreCase("AuthorizeCADOrigin")){

							cadOriginFetched = httpRequest.getHeader(headerName);
							break;
						}
						headerName = hv.hasMoreElements() ? hv.nextElement() : null;
					}
					if(cadOriginFetched == null) {
						cadOriginFetched = httpRequest.getParameter("AuthorizeCADOrigin");
					}
				}
				// validateCADOrigin runs unless the request names exactly the stored origin of the
				// object.
				if(cadOriginFetched == null || !cadOrigin.equals(cadOriginFetched))
					validateCADOrigin(context, cadOrigin);
			}
			catch (ENOXException e) {
				// Stamp and origin refusals keep their own messages; other read failures become
				// Update.Error.
				_log.error("[ENOXException] raised with error message : {}", e.getMessage());

				throw e;
			} catch (Exception e) {
				_log.error("[Exception] raised with error message : {}", e.getMessage());

				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCADObject.Update.Error"));
			}

			// The presence of a rules array switches the visualization requirement off, even when
			// the array is empty.
			if(jsonInputData.containsKey("dsdo:DerivedOutputRules"))
			{
				isAPIDefaultRequest =1;

				JsonArray derivedOutputRulesarray = jsonInputData.getJsonArray("dsdo:DerivedOutputRules");

				int derivedOutputRulesArraySize = derivedOutputRulesarray.size();

				String derivedOutputRuleID = null;


				// Each rule must carry a string identifier; empty identifiers are dropped, and the
				// set removes duplicates.
				for(int i = 0; i < derivedOutputRulesArraySize; ++i){

					JsonObject vpmReferenceObj = derivedOutputRulesarray.getJsonObject(i);
					derivedOutputRuleID = vpmReferenceObj.getString("identifier");
					if((null != derivedOutputRuleID) && (!derivedOutputRuleID.isEmpty()))
						derivedOutputRules.add(derivedOutputRuleID);
				}

				removedAttributes.add("dsdo:DerivedOutputRules");
			}

			// *************************** dsxcad:AuthoringFile (Mandatory) ***********************

			if(!jsonInputData.containsKey("dsxcad:AuthoringFile"))
			{
				// A missing authoring file reuses the create message key, e.g.
				// ENOXCADDrawing.Create.MissingAuthoringFile.
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, schemaVersion + ".Create.MissingAuthoringFile") );
			}
			JsonObject authoringFileObj = jsonInputData.getJsonObject("dsxcad:AuthoringFile");
			if(authoringFileObj != null)
			{

				String checkinpurpose ="Authoring";
				if (authoringFileObj.containsKey("filename")){

					authoringFilename = authoringFileObj.getString("filename");
				}

				// The stream id is '1::' plus the file name, as in create.
				String authoringFileId = "1" + "::" + authoringFilename;
				if(authoringFileObj.containsKey("MD5")){
					authoringChecksum = authoringFileObj.getString("MD5");
				}
				String ipFileFormatName = "";
				// Unlike create, the file name is not validated: a name without a dot makes
				// substring(0, -1) throw, which the outer catch reports as Payload.Error.
				int lastIndex = authoringFilename.lastIndexOf(".");
				String ipFileBasicName = authoringFilename.substring(0, lastIndex);
				String FileExt = authoringFilename.substring(lastIndex + 1);
				// Uses the constructor without the trailing null argument that create passes.
				streamInformation_s.add(new ENOXStreamInformation(authoringFilename, authoringFileId,
						checkinpurpose, ipFileFormatName,
						ipFileBasicName, FileExt,
						authoringChecksum, cadType,
						cadOrigin, ""));

				// Without a receipt, the streams are filed under an empty-string receipt key.
				if(authoringFileObj.containsKey("receipt")){
					receipt = authoringFileObj.getString("receipt");
				}
				if(jsonInputData.containsKey("dsxcad:VisualizationFile"))
				{
					JsonObject visuFileObj = jsonInputData.getJsonObject("dsxcad:VisualizationFile");
					if (visuFileObj!=null) {

						String visuCheckInPurpose = "Visu";
						if(visuFileObj.containsKey("filename")){

							visuFilename = visuFileObj.getString("filename");
						}
						// A missing visualization filename leaves the previous value, which starts
						// as an empty string.
						String visuFileId = "1" + "::" + visuFilename;
						String visuFileChecksum = null ;
						if(visuFileObj.containsKey("MD5"))
							visuFileChecksum = visuFileObj.getString("MD5");
						String visuFileFormatName = "";
						lastIndex = visuFilename.lastIndexOf(".");
						String visuFileBasicName = visuFilename.substring(0, lastIndex);
						String visuFileFormatExt = visuFilename.substring(lastIndex + 1);
						streamInformation_s.add(new ENOXStreamInformation(visuFilename, visuFileId,
								visuCheckInPurpose, visuFileFormatName,
								visuFileBasicName, visuFileFormatExt,
								visuFileChecksum, cadType,
								cadOrigin, ""));
						// The visualization file must belong to the same check-in ticket as the authoring file
						if( visuFileObj.containsKey("receipt") && !visuFileObj.getString("receipt").equals(receipt))
							throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.InvalidReceipt"));

					}
					// The visualization key is stripped only when the payload contains it.
					removedAttributes.add("dsxcad:VisualizationFile");
				} 
				else {
					// Component and Drawing need a visualization file unless derived-output rules
					// were sent.
					if((cadType.equals("Component") || cadType.equals("Drawing")) && 0 == isAPIDefaultRequest)
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, schemaVersion + ".Create.MissingVisualizationFile") );
				}

			}
			// The authoring key is stripped in every case that gets this far, since a missing key
			// already threw.
			removedAttributes.add("dsxcad:AuthoringFile");


			// *************************** Customer Attributes ********************
			if(jsonInputData.containsKey("customerAttributes"))
			{
				JsonObject customerAttributeObj = jsonInputData.getJsonObject("customerAttributes");

				// Customer attributes are expected as {extensionName: {attribute: value}}; each
				// attribute name is mapped to its extension, and the object itself stays in the
				// payload.
				for(Entry<String, JsonValue> entryGroup : customerAttributeObj.entrySet()){
					String groupName = entryGroup.getKey();
					if(customerAttributeObj.get(entryGroup.getKey()).getValueType().equals(ValueType.OBJECT)){
						for(Entry<String, JsonValue> entry : (customerAttributeObj.getJsonObject(entryGroup.getKey())).entrySet()){
							extensionAttributeMap.put(entry.getKey(), groupName);
						}
					}
				}
			}
			//Remove processed attributes from the payload
			JsonObject attributes = removeProperties(jsonInputData, removedAttributes);
			// Used for managing xAttribute, which required to create a IKweType from JSON Payload.
			JsonObjectBuilder  builder = Json.createObjectBuilder();
			// The handler receives {type: stored real type, attributes: remaining payload}, the
			// same shape that create builds for each item.
			builder.add("type", rootObjTypeKey);
			builder.add("attributes", attributes);
			JsonObject iConfSource = builder.build();

			//VALIDATE JSON Payload...
			PLMAttributeHandler paHandler =new PLMAttributeHandler(context, iConfSource,typeName);

			// Extensions reported by the handler give both the extension set of the ENOXType and
			// their packages.
			List<IPLMDictionaryPublicInterfaceItf> extensionssList =paHandler.getExtensionList();

			for(IPLMDictionaryPublicInterfaceItf extension : extensionssList ){
				String extension_s =extension.getName();
				extensionPackagesMap.put(extension_s, extension.getPackageName(context));
				// extensions stays null when the handler reports no extension.
				if( null == extensions)
					extensions = new HashSet<String>();
				extensions.add(extension_s);
			}
			// The typed attribute values to update; may be null or empty.
			xeniumAttributeMap = (Hashtable) paHandler.getAttributeList();
		} catch (ENOXException e) {

			_log.error("[ENOXException] raised with error message : {}", e.getMessage());

			throw e;
		} catch (Exception e) {

			_log.error("[Exception] raised with error message : {}", e.getMessage());

			// Any other payload failure becomes Payload.Error.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Payload.Error"));
		}
		/************************************************************************************
		 * Internal Data must be passed through Maps
		 **********************************************************************************/
		Map resultsStatus;
		try{

			ENOXType type ; 
			Map<String, ENOXType> typesMap = new HashMap<String, ENOXType>();
			Map<String, Map<String, IENOXProperty>> propertyMap = new HashMap<String, Map<String, IENOXProperty>>();

			Map<String, Map<String, Object>> extensionsMap = new HashMap<String, Map<String, Object>>();

			// The attribute and extra maps are passed empty to the update service.
			Map xcadAttributeMap = new HashMap();
			Map xcadExtraMap = new HashMap();
			// Mapping internal id to Focus element
			Map<String, IENOXComponentId> mapCompId = new HashMap<String, IENOXComponentId>();
			// The fixed correlation key points at the focus component.
			mapCompId.put(iFileId,compId);
			// Populating Map of Type
			type = new ENOXType(cadType, rootObjTypeKey,  subType, "", extensions);
			// The ENOXType combines the component kind, stored real type, stored subtype, an empty
			// ECAD extension and the handler's extensions.
			typesMap.put(iFileId, type);
			// Populating Map of Map of Property
			Map<String, IENOXProperty> mapProp = new HashMap<String, IENOXProperty>();
			propertyMap.put(iFileId, mapProp);
			// Populating an IENOXProperty
			IENOXProperty property;
			//Complete Map of Property

			for (Map.Entry<String,String> entry : templateAttributes.entrySet()) {
				// Each template-like value becomes a string property keyed by its declaration
				// constant.
				property =  ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, crsContext, IENOXProperty.TYPE.STRING, entry.getKey(), entry.getValue(), IENOXProperty.FORMAT.STRING);
				mapProp.put(entry.getKey(), property);
			}

			// Populating Map Of Xeniums
			//Checking if there is a pop Up attributes:

			if(xeniumAttributeMap !=null && !xeniumAttributeMap.isEmpty() ){

				//Map = extension Name + attributes => Map Of MAp.
				Map<String, Object> xeniumMap = new HashMap<String, Object>();
				// The attribute map is registered only when there is at least one value to set.
				extensionsMap.put(iFileId,xeniumMap);
				// Values are converted to strings by knowledge type exactly as in create; an
				// unsupported type aborts with Payload.Error.
				for (Map.Entry<IPLMDictionaryPublicAttributeItf,IKweValue > entry : xeniumAttributeMap.entrySet()) {

					String attribName = entry.getKey().getName();
					IKweValue kweval = entry.getValue();
					String xeniumCurrentattrType = kweval.getType().getName();
					String xeniumAttributeStrValue =null;
					if("String".compareTo(xeniumCurrentattrType) == 0)
						xeniumAttributeStrValue = kweval.stringValue();
					else if("Date".compareTo(xeniumCurrentattrType) == 0)
						xeniumAttributeStrValue = kweval.dateValue().toGMTString();
					else if("Real".compareTo(xeniumCurrentattrType) == 0 || "Double".compareTo(xeniumCurrentattrType) == 0)
						xeniumAttributeStrValue = String.valueOf(kweval.realValue());
					else if("Integer".compareTo(xeniumCurrentattrType) == 0)
						xeniumAttributeStrValue = String.valueOf(kweval.intValue());
					else if("Boolean".compareTo(xeniumCurrentattrType) == 0)
						xeniumAttributeStrValue = String.valueOf(kweval.booleanValue());
					else
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Payload.Error"));
					//dealing with customer Attributes.  

					String lExtensionName = extensionAttributeMap.get(attribName);
					// Customer attributes are qualified as 'Ext(package/extension).attribute',
					// looking the package up in the dictionary when the handler did not report the
					// extension.
					if(lExtensionName!=null)
					{
						String lPackageName = extensionPackagesMap.get(lExtensionName);
						if(lPackageName == null) {
							IPLMDictionaryPublicInterfaceItf xentity = dictionaryItf.getInterface(context,lExtensionName);
							lPackageName = xentity.getPackageName(context);
						}
						attribName = "Ext(" +lPackageName + "/" + lExtensionName + ")." +attribName;

					}
					xeniumMap.put(attribName, xeniumAttributeStrValue);
				}
			}
			// The write context is opened with the object's stored origin; the check-in, attribute
			// and job steps below use this same context.
			crsContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> mainContextConfiguration = new HashMap<String, Object>();
			mainContextConfiguration.put(ENOXDeclarations.sIsXCADContext, true);
			mainContextConfiguration.put(ENOXDeclarations.sIsCRSContext, true);
			mainContextConfiguration.put(ENOXDeclarations.sCADOrigin, cadOrigin);
			crsContext.init(context, mainContextConfiguration);
			crsContext.open(true);

			// updateXCADComponents returns a status map; success means that its updated-value
			// entry contains InternalCorId0.
			resultsStatus = mENOXXCADAuthoringServices.updateXCADComponents(crsContext, mapCompId, typesMap, propertyMap, extensionsMap, xcadAttributeMap, xcadExtraMap);
		} catch (Exception e ) {

		_log.error("[Exception] raised with error message : {}", e.getMessage());

		// Any failure while building the maps or calling the service maps to Update.Ojects.
		throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCADObject.Update.Ojects"));
		}

		// A null status, or a status without the key, is refused with the same message.
		if (null == resultsStatus || !((Map) resultsStatus.get(ENOXDeclarations.sStatusUpdatedValue)).containsKey(iFileId))
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCADObject.Update.Ojects") );
		// The result holds only the focus id, added once the update is confirmed.
		createdXCADObject_s.add(focusElementId);


		/*********************************************************************************************************
		/*****Populating the streams to proceed with CAD Files Upload / Replace (check-in)*****
		 **********************************************************************************************************/
		try{

			Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> streamInformationList = new HashMap<String, Map<IENOXComponentId, List<ENOXStreamInformation>>>();
			Map<IENOXComponentId, List<ENOXStreamInformation>>  updateFile = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
			// Populating First  Stream !
			updateFile.put(compId, streamInformation_s);
			// Streams are filed under the single receipt (empty when none was sent).
			streamInformationList.put(receipt, updateFile);

			// With rules present and only the authoring stream: for example, rules present and no
			// dsxcad:VisualizationFile give a one-element list, and the flag is set on that
			// stream.
			if (0 < isAPIDefaultRequest && 2 > updateFile.get(compId).size()) 
				updateFile.get(compId).get(0).setallowedAuthoringWithoutVisu(true);

			// New files are checked in after the attribute update succeeded.
			mENOXXCADAuthoringServices.checkInXCADFilesForMultipleTickets(crsContext, streamInformationList);
		}  catch (Exception  e){
			_log.error("[Exception] raised with error message : {}", e.getMessage());
			e.getStackTrace();
			// File failures map to '<prefix>.Create.Files', the same key create uses.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, schemaVersion + ".Create.Files") );
		}

		/*******************************************************************************************
		 *   Enterprise Attributes
		 *******************************************************************************************/

		try{

			// Enterprise attributes go on the focus object with the metatype chosen from its
			// component kind.
			if (null != enoAttributeObj)
			{
				String temp_objid = focusElementId;
				if (false == ENOXMiscTools.isObjectNullOrEmpty(enoAttributeObj)) {
					setEnterpriseAttributes(context, cadType, temp_objid, enoAttributeObj);
				}
            }

			// RepReference attributes use the isRep variant, which writes only for Drawing.
			if (null != enoRepReferenceObj) {
				_log.debug("RepReference Enterprise Attribute managed for iMetaType {}" ,typeName);
				String temp_objid = focusElementId;
				if (false == ENOXMiscTools.isObjectNullOrEmpty(enoRepReferenceObj) ) {
					_log.debug("Calling set of RepReference Enterprise Attribute for object {}" ,temp_objid);
					setEnterpriseAttributes(context, cadType, temp_objid, enoRepReferenceObj, true);
				}
			} else {
				_log.info("RepReference Enterprise Attributes is empty");
			}


			// Part numbers are handled only for parts, and only when the payload carried one.
			if(typeName.equals("dsxcad:Part"))
			{

				if(partNumber != null) {

					// When the engineering reference may be produced, its license option is
					// checked first; a refusal is a 500.
					if (enoAuthorizationMgr.getAuthorizeOption(enoxContext, "dseng", "dseng:EnterpriseReference", ENORegistryConstants.AuthorizeOption.produce)) {
						String mLicenseOption = enoxCRs.getLicenseOptionToBeChecked(enoxContext, enoAuthorizationMgr.getBETypeFromMetaType(enoxContext, "dseng:EnterpriseReference"), ENORegistryConstants.AuthorizeOption.produce);

						if (!ENOXMiscTools.isNullOrEmpty(mLicenseOption) && !enoxCRs.checkLicenseOption(enoxContext, new String[] {mLicenseOption}))
						{
							throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,mXCADResourceBundle.getTranslation(enoxContext, "ENOXCAD.internal.OptionNotAuthorized") );
						}
					}


					// The part number is written directly as EnterpriseExtension.V_PartNumber on
					// the object, unlike create, which goes through the engineering module.
					setPartNumberValue(context, focusElementId, partNumber);
				}
			}
		} catch (Exception e) {
			_log.error("[Exception] raised with error message : {}", e.getMessage());

			// Every failure in this block, including the license refusal, is reported as
			// EnterpriseReference.Error.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.EnterpriseReference.Error"));
		}
		/*****************************************************************************
		 * Adding Derived Output Storage
		 *****************************************************************************/
		if (0 < derivedOutputRules.size() ){
			// Every job uses the fixed VPMReference component type, as in create.
			ENOXType parentType_s = new ENOXType( "Component", "VPMReference", null, "", null);
			List<Map<String, ENOXType>> instanceMap_l = new ArrayList<Map<String, ENOXType>>(); 
			instanceMap_l.add(new HashMap<String, ENOXType>());
			try 
			{
				List<ENOXJobDerivedOutput> derivedOutputJobList_l = new ArrayList<ENOXJobDerivedOutput>();
				String  forma = null;
				// The projection file type of the first stream (the authoring file) is passed to
				// each job.
				if(null != streamInformation_s && 0 < streamInformation_s.size() ){
					ENOXStreamInformation streamInfo = streamInformation_s.get(0);
					if (null != streamInfo)
						forma = streamInfo.getProjectionFileType();
				}
				for (String outputRule_s : derivedOutputRules)
				{ 
					// One job per rule, tied to the focus component and its stored origin.
					derivedOutputJobList_l.add(new ENOXJobDerivedOutput("", "",  compId, parentType_s, forma, "", null, instanceMap_l, "Component", outputRule_s, "", cadOrigin, ""));
				}
				// The jobs are queued on the write context opened for the update.
				mENOPSUXCADDataProcessingServices.createDerivedOutputJobsRuleBased(crsContext, derivedOutputJobList_l, false);
			}catch (Exception  e){
				_log.error("[Exception] raised with error message : {}", e.getMessage());
				e.printStackTrace();
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, schemaVersion + ".CreateDOJob.Generic") );
			}

		}
		/******************************************************************************************
		 * Closing Context
		 ******************************************************************************************/


		try {            
			// The write context opened for the update is closed once the check-in, attribute and
			// job steps have used it.
			if (null != crsContext)
				crsContext.close();

		} catch (Exception e) {
			_log.error("[ENOXException] raised during context closure with error message : {}", e.getMessage());

			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close") );
		}

		_log.exit(createdXCADObject_s);
		// Returns a one-element set holding the updated object's id.
		return createdXCADObject_s;
	}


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

        // xContext feeds the license check below.
        ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(iContext);
        IENOXCRS    mCRS    = ENOXCRSFactory.getXCRS();
        if (mXCADResourceBundle == null){
            mXCADResourceBundle = new dsxcadResourceHandler();
        }
        _log.debug("id: {}",iId);
        _log.debug("type: {}",iType);
        //get Part service of 3DExperience
        try{
            // The authoring services are needed for deleteComponents; a lookup failure here is a
            // 500.
            mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3",ENOXDeclarations.sENOPSUModelName);

        }catch(Exception e){
            throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, mXCADResourceBundle.getTranslation(iContext, "ENOXCAD.Modeler.Invalid", new String[0]));
        }

        //Check if option is needed then authorizes it
        if(iType.equals("dsxcad:Part")){
            // Deleting a part requires the XCADExtension modify license; an empty option means no
            // license is needed.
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
                // Same XCAD and CRS flags as the other services use.
                lMapContext.put(ENOXDeclarations.sIsXCADContext,true);
                lMapContext.put(ENOXDeclarations.sIsCRSContext,true);
                //Init enovia context
                lENOXContext.init(iContext,lMapContext);
                //Start an enovia context
                boolean check = true;
                lENOXContext.open(check);

                //Perform Deletion
                IENOXComponentId lENOXComponentId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, iId);
                List lIENOXComponentIds = new ArrayList();
                lIENOXComponentIds.add(lENOXComponentId); 

                // Deletes the single component in the open context.
                mENOXXCADAuthoringServices.deleteComponents(lENOXContext, lIENOXComponentIds);

            }catch(Exception e){
                // A thrown error during setup or deletion maps to Delete.Error with no detail.
                _log.error("[Exception] raised with error message : {}",e.getMessage());
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCADObject.Delete.Error", new String[0]));
            }
            // Errors recorded on the context rather than thrown are checked after the call; the
            // first one's message is appended to Delete.Error after ': '.
            if (lENOXContext.hasErrors()) {
                Map lErrorDetail = (Map) lENOXContext.getErrors().get(0);
                String errorMessage = (String) lErrorDetail.get(ENOXDeclarations.sErrorMessageKey);
                _log.error("Error while deleting object: {}",errorMessage );
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext, "ENOXCADObject.Delete.Error", new String[]{": " + errorMessage}));
            }else{
                try {
                    // On success, a database transaction is started when none is active.
                    if (!iContext.isTransactionActive()) {
                        iContext.start(true);
                    }
                } catch (Exception e) {
                    // A failure to start the transaction is reported as Context.Start.
                    throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext, "ENOXCAD.Context.Start", new String[0]));
                }
            }
        }catch (ENOXException exception){
            _log.error("[ENOXException] raised with error message : {}",exception.getMessage());
            throw exception;
        }finally {
            // The ENOX context is closed after success and after failure; a close error replaces
            // any exception already being thrown.
            try{
                if (lENOXContext != null){
                    lENOXContext.close();
                }
            }catch(Exception e){
                _log.error("[ENOXException] raised during context closure with error message : {}", e.getMessage());
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext, "ENOXCAD.Context.Close", new String[0]));
            }
        }
        // Returns the standard success envelope with the translated Delete.Success message.
        return ENOXMiscTools.getStandardResponseSuccess(mXCADResourceBundle.getTranslation(iContext, "ENOXCADObject.Delete.Success", new String[0]));
    }

    /**
     * Remove properties from json object
     * @param jsonObject
     * @param keys
     * @return
     */
    public static JsonObject removeProperties(JsonObject jsonObject, Set<String> keys) {
        _log.entry("removeProperties withkeys : "+keys);
        // Builds a new object holding each entry whose key is not in keys, in the source's
        // iteration order; the input is left unchanged, and an empty key set copies everything.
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
        // Copies every entry of jsonObject, then every entry of keys. A name present in both is
        // added twice, and the JSON-P builder keeps the later value, the one from keys.
        JsonObjectBuilder builder = Json.createObjectBuilder();
        for (Map.Entry<String, JsonValue> entry : jsonObject.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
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
        ENOXContextManager.getContextManager().getXContext(iContext);
        ENOXCRSFactory.getXCRS();
        // The handler is created before the header scan, so the errors that follow can be
        // translated.
        if (mXCADResourceBundle == null){
            mXCADResourceBundle = new dsxcadResourceHandler();
        }

        // Check the Header parameter "RemoveSizeLimit"
        boolean isSizeLimitRemoved = false;
        // Sending the RemoveSizeLimit header, with any value, lifts the 100-link limit.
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
            // A failure to obtain the navigation services is a 500, while the failures that follow
            // are 400s.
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
            // The context is opened before the input is read and is closed in the last finally
            // block.
            lENOXContext.open(check);
        }
        catch(Exception lException){
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[ENOXException] raised with error message : {}",lException.getMessage());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.Error", new String[0]));
        }

        //Store input attributes for easier work with downstream codes id, type, source, relativePath
        String[]    locatedXCADObjectsIds = null;
        // Component ids of the input objects, passed to completeDependencyLinks.
        List        idList = new ArrayList();
        //inputPhysicalIdMap maps each input id to its json description
        Map inputPhysicalIdMap = new HashMap();

        //Extract attributes and check them
        try{
            // Each referencedObject entry needs a non-empty id, type, relativePath and source;
            // getString throws on a missing key, and the catch below reports it as Locate.Error.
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
                        // This InvalidInput error, like the other ones in this block, is rewrapped
                        // as Locate.Error by the enclosing catch.
                        throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.InvalidInput", new String[0]));
                    }

                    //store the needed json parts as identifier, id, type ..
                    ENOXJsonObjectBuilder idjson = new ENOXJsonObjectBuilder();
                    // Each input entry is echoed in the output under the drawings that reference
                    // it.
                    idjson.add(keyId, idValue);
                    idjson.add(keyType, typeValue);
                    idjson.add(keyService, serviceValue);
                    idjson.add(keyPath, pathValue);

                    // Convert the XCAD connection ids to stream
                    idList.add(ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName,idValue));
                    // A duplicate id overwrites its earlier entry in both maps, but still adds
                    // another component id to idList.
                    inputPhysicalIdMap.put(idValue,idjson);
                    relPath.put(idValue,pathValue);
                }

                //Now proceed
                //load updated Information of the component, check attributes and authorizations
                locatedXCADObjectsIds = (String[])inputPhysicalIdMap.keySet().toArray(new String[inputPhysicalIdMap.size()]);

                //Check service and type
                String typeSelect = "physicalid";
                // The usage attribute decides which relativePath an input object must have.
                String servicenameSelect = "attribute[PLMEntity.V_usage]";
                //Select Properties
                StringList busSelects = new StringList();
                busSelects.add(typeSelect);
                busSelects.add(servicenameSelect);

                // Reads physicalid and the usage attribute of every input object in one database
                // call.
                BusinessObjectWithSelectList locatedExistingObjects = BusinessObject.getSelectBusinessObjectData(iContext,locatedXCADObjectsIds, busSelects,false);
                if((locatedExistingObjects != null) && (locatedExistingObjects.size() > 0)){
                    for(int i = 0;i<locatedExistingObjects.size(); i++){
                        BusinessObjectWithSelect myexobjectbody =  (BusinessObjectWithSelect)locatedExistingObjects.getElement(i);
                        String tmpTypeId = myexobjectbody.getSelectData(typeSelect);
                        String objSerName = myexobjectbody.getSelectData(busSelects.get(1));

                        // Objects whose usage is 3DPart must have been sent with a dsxcad:Part
                        // path, all others with a dseng:EngItem path; an engineering item sent
                        // with a dsxcad:Part path is refused.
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
                // An empty referencedObject array is refused, and this error too ends as
                // Locate.Error.
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.InvalidInput", new String[0]));
            }
        }catch(Exception lException){
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[ENOXException] raised with error message : {}",lException.getMessage());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Locate.Error", new String[0]));
        }

        //Search drawing associated to this set of part with dependency
        try{
            // The dependency results are filtered on the real-type property.
            String    sKeyType                      = ENOXDeclarations.sRealType;
            String   sSearchedLinkType 				= "XCADBaseDependency";
            boolean isFromForDependencyTypeList=true;
            List lENOXRelationTypes  = new ArrayList();
            // The relation type has no sub-type and carries the flag isFromForDependencyTypeList
            // set to true.
            lENOXRelationTypes.add(new ENOXRelationType(null,sSearchedLinkType,isFromForDependencyTypeList));

            Map subDrawingMap = new HashMap();

            //Get a the dependencies set
            Map lENOXCompleteDependencyLinksMap = mENOXXCADNavigationServices.completeDependencyLinks(lENOXContext, idList, lENOXRelationTypes);
            // Counts the drawing links found so far, for the size limit.
            int mycount = 0;

            //parse the map and inspect it all
            Iterator iit = lENOXCompleteDependencyLinksMap.entrySet().iterator();

            // The result maps input component → linked component → link object → properties; only
            // links whose real-type property equals Drawing are counted.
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
                                // The result is inverted to drawing id → set of input ids it
                                // references: drawing D linked from parts P1 and P2 gives {D: {P1,
                                // P2}} and adds 2 to the count.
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
                    // The limit is checked after each input id has been fully read, so the count
                    // can pass 100: at 98, an input with five drawing links brings it to 103
                    // before the loop stops.
                    break;
                }
            }

            //Assemble the Json
            resultJson.add("totalItems", subDrawingMap.size());
            //first level is the set of drawings
            ENOXJsonArrayBuilder membersBuilder = new ENOXJsonArrayBuilder();
            // totalItems, written just above, is the number of distinct drawings, not of links.
            Set<String> subDrawingSet = subDrawingMap.keySet();
            Iterator gridItr = subDrawingSet.iterator();

            while (gridItr.hasNext()) {
                String tmpidKey = (String) gridItr.next();

                /* Construct the member row */
                ENOXJsonObjectBuilder rowBuilder = new ENOXJsonObjectBuilder();
                rowBuilder.add("id", tmpidKey);
                rowBuilder.add("type", "Drawing");
                rowBuilder.add("source", "3DSpace");
                // Each drawing's relative path is its public resource path, built from the drawing
                // id.
                rowBuilder.add("relativePath","resource/v1/dsxcad/dsxcad:Drawing/"+tmpidKey);

                ENOXJsonArrayBuilder referencedObjectBuilder = new ENOXJsonArrayBuilder();
                Set<String> subDrawingSubSet = ((Set) subDrawingMap.get(tmpidKey));
                Iterator gridItr2 = subDrawingSubSet.iterator();
                while (gridItr2.hasNext()) {
                    String drawingId =  (String) gridItr2.next();
                    //Now the reference object
                    ENOXJsonObjectBuilder referencedObjBuilder = (ENOXJsonObjectBuilder) inputPhysicalIdMap.get(drawingId);
                    // Each referenced object is echoed from the entry built during validation.
                    referencedObjectBuilder.add(referencedObjBuilder);
                }

                // The referencedObject array lists the input objects that link to this drawing.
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
                // A close failure here is reported as Locate.Error rather than Context.Close.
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
        // Copies the object, keeping key order and putting body in place of tagToReplace; if the
        // tag is absent, body is not added.
        JsonObjectBuilder builder = Json.createObjectBuilder();
        for (Map.Entry<String, JsonValue> entry :  jsonObjectOfInterest.entrySet()) {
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
        // Called by the update path after the object has been updated.
        try {
            // The id opens a business object directly; an id that does not exist raises
            // EnterpriseAttribute.Generic, which the catch below rewraps as a 400 with that
            // exception's message.
            BusinessObject xCADEngItemObject = new BusinessObject(engItemObjId);
            if (!xCADEngItemObject.exists(context))
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(context,"ENOXCAD.EnterpriseAttribute.Generic", new String[0]));
            AttributeList attrsList = new AttributeList(1);

            // The part number is written to the EnterpriseExtension.V_PartNumber attribute.
            AttributeType partNumberAttributeType = new AttributeType("EnterpriseExtension.V_PartNumber");

            Attribute partNumberAttrib = new Attribute(partNumberAttributeType, partNumberValue);
            attrsList.add(partNumberAttrib);
            // One call sets the single attribute in the list.
            xCADEngItemObject.setAttributeValues(context, attrsList);
        }
        catch (Exception e) {
            // Wrap into an ENOXException to manage the error envelope
            _log.error("[ENOXException] raised with error message : {}",e.getMessage());
            // Every failure becomes a 400 carrying the raw exception message rather than a
            // translated key.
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
        // Finds, for each given shape that is a 3DPart, the parent objects that point to it
        // through VPMRepInstance.
        if (mXCADResourceBundle == null){
            mXCADResourceBundle = new dsxcadResourceHandler();
        }

        //Start reading the input json 
        ENOXJsonObjectBuilder resultJson = new ENOXJsonObjectBuilder();

        //Now start an enovia context
        IENOXContext lENOXContext = null;
        // The context is opened before the input is read, so a context failure is reported even
        // when the input is empty.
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
        // Keeps the input ids whose usage turns out to be 3DPart.
        List usefulIds = new ArrayList();

        //Extract attributes and check them
        try{
            // Here referencedObject is an array of plain id strings, not of objects.
            JsonArray  members = RequestBodyJsonObject.getJsonArray("referencedObject");
            int asize = members.size();

            if(asize != 0){
                /*CHECK INPUT PARAMETERS*/
                //Loop through the list	

                for (int gridRow = 0; gridRow < asize ; gridRow++){
                    // A non-string element throws, which ends as GetPart.Error.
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
                // Ids not found in the database return no row and are dropped.
                if((locatedExistingObjects_3DPART!= null) && (locatedExistingObjects_3DPART.size() > 0))
                {
                    for(int i = 0;i<locatedExistingObjects_3DPART.size(); i++)
                    {

                        BusinessObjectWithSelect myexobjectbody =  (BusinessObjectWithSelect)locatedExistingObjects_3DPART.getElement(i);

                        String  tmpPhysicalidstring    =   myexobjectbody.getSelectData(myphysicalidSelect);
                        String objSerName = myexobjectbody.getSelectData(lObjectSelects_3DPART.get(1));

                        // Only shapes whose usage is 3DPart are kept; others are dropped without
                        // error.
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
            // Parents are read through the VPMRepInstance relation pointing at each kept shape.
            String sRelationshipPattern = "VPMRepInstance";
            String[] lObjectIdArray  = (String[])usefulIds.toArray(new String[usefulIds.size()]);

            //Make Select Data
            List lObjectSelects =  new ArrayList();
            lObjectSelects.add("physicalid");
            // For each kept shape, reads the physicalid, type, owner and V_Name of the objects on
            // the from side of its VPMRepInstance relations.
            lObjectSelects.add("to[" + sRelationshipPattern + "].from.physicalid");
            lObjectSelects.add("to[" + sRelationshipPattern + "].from.type");
            lObjectSelects.add("to[" + sRelationshipPattern + "].from.owner");
            lObjectSelects.add("to[" + sRelationshipPattern + "].from.attribute[PLMEntity.V_Name]");

            StringList stringSelect = StringList.create(lObjectSelects);
            try {
                // This call takes no extra boolean argument, unlike the validation read above.
                BusinessObjectWithSelectList infoList = BusinessObject.getSelectBusinessObjectData(iContext,lObjectIdArray,stringSelect);
                //Get information
                for (Iterator infoItr = infoList.iterator(); infoItr.hasNext();) {
                    BusinessObjectWithSelect infoObject = (BusinessObjectWithSelect) infoItr.next();
                    // The lists are read side by side: the loop runs over the physicalid list and
                    // takes the entry at the same index from each parent list.
                    StringList tmpphysicalidStringList = infoObject.getSelectDataList((String) lObjectSelects.get(0));
                    StringList referencedObjectPhysicalIdList = infoObject.getSelectDataList((String) lObjectSelects.get(1));
                    StringList referencedObjectTypeList = infoObject.getSelectDataList((String) lObjectSelects.get(2));
                    StringList referencedObjectOwnerList = infoObject.getSelectDataList((String) lObjectSelects.get(3));
                    StringList referencedObjectTitleList = infoObject.getSelectDataList((String) lObjectSelects.get(4));
                    
                    // A shape with no VPMRepInstance parent yields a null parent list and writes
                    // nothing to the result.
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
                        // The result is keyed by shape physical id; each key holds one
                        // referencedObject with the parent's id, type, owner and title.
                        resultJson.add(tmpphysicalidString , jsonBodyObject_Processed);

                    }
                    }

                }
            } catch (MatrixException ex) {
                // Wrap into an ENOXException to manage the error envelope
                _log.error("[MatrixException] raised with error message : {}",ex.getMessage());
                // Database errors from the select are reported as GetPart.Error.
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
                // A close failure is also reported as GetPart.Error.
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.GetPart.Error", new String[0]));
            }
        }
        //Exiting method
        _log.exit(resultJson);
        return resultJson;

    }



	/**
	 * Non API to get the Representations from pointed engineering objects.<br>
	 * The JSON object aka data in the request must be formatted like the following :<br>
	 * <code>
	 * {<br/>
	 * "referencedObject":[<br/>
	 * {<br/>
	 * "id":"1234567890",<br/>
	 * "type":"VPMReference",<br/>
	 * "relativePath":"resource/v1/dseng/dseng:EngItem/1234567890",<br/>
	 * "source":"3DSpace"<br/>
	 * }<br/>
	 * ]<br/>
	 * }<br/>
	 * </code>
	 *
	 * @param context is the context object automatically provided by the framework.
	 * @param request HttpServletRequest in order to fetch HTTP headers.
	 * @param object JsonObject
	 * @return ENOXJsonObjectBuilder
	 */
	@Override
	public ENOXJsonObjectBuilder locateXCADRepresentations(Context context, HttpServletRequest request, JsonObject object) throws ENOXException {
		// Finds the non-PS representations linked by XCADBaseDependency to given engineering items
		// and lists, for each representation, the input items it points to.
		_log.entry("locateXCADRepresentations");

		//Context
		ENOXContextManager ctxMgr = ENOXContextManager.getContextManager();
		ctxMgr.getXContext(context);

		// Handle the CRS Context
		ENOXCRSFactory.getXCRS();

		// The handler is created before the service lookup, whose failure is translated.
		if(null == mXCADResourceBundle){
			mXCADResourceBundle = new dsxcadResourceHandler();
		}

		ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();

		// Get Services Provider 
		try { 
			mENOXXCADNavigationServices = 
					ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName); 
		} catch (Exception e) {
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			// A failure to obtain the services is a 500; later failures are 400s.
			throw new ENOXException(500, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid", new String[0])); 
		} 

		//Enovia Context 
		IENOXContext enoxCtx = null; 


		// Check for header RemoveSizelimit 
		Boolean removeSizeLimit = false; 

		// Sending the RemoveSizeLimit header, with any value, lifts the 100-representation limit.
		if (request != null) { 
			Enumeration<String> xEnum = request.getHeaderNames(); 
			String key = xEnum.nextElement();

			while (key != null) { 
				if (key.equalsIgnoreCase("RemoveSizeLimit")) { 
					_log.debug("RemoveSizeLimit is set to true"); 
					removeSizeLimit = true; 
					break;
				} 
				key = xEnum.hasMoreElements() ? xEnum.nextElement() : null; 
			}			 
		} 

		// Get Enovia Context 
		try { 
			enoxCtx = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName); 
			Map<String, Object> contextInitArg = new HashMap<String, Object>(); 

			// Set the XCAD & CRS customisation flags 
			contextInitArg.put(ENOXDeclarations.sIsXCADContext, true);
			contextInitArg.put(ENOXDeclarations.sIsCRSContext, true); 

			enoxCtx.init(context, contextInitArg);
			// The context is opened before the input is read and is closed in the last finally
			// block.
			enoxCtx.open(true);
		} catch (Exception e) { 
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		}

		// Input id → echo of the input entry, used to fill each representation's referencedObject
		// list.
		Map<String, ENOXJsonObjectBuilder> localRepresentationObjectsMap = new HashMap<String, ENOXJsonObjectBuilder>(); 
		List<IENOXComponentId> pointedItems = new ArrayList<>();
		IENOXComponentId pointedItemID = null;

		// Process request 
		try {

			// Check if we need to process reverse navigation for reverseDirection (when Engineering items are the destination of XCADBaseDependency 
			Boolean reverseDirection = false;
			// reverseNavigation is set only by the string 'true', in any letter case.
			if (object.containsKey("reverseNavigation")) {
				String rNav = object.getString("reverseNavigation");
				if (!rNav.isEmpty() && rNav.equalsIgnoreCase("true")) {
					_log.info("reverseDirection is set to true => Representation to locate are the pointing elements of the XCADBaseDependency link.");	
					reverseDirection = true;
				}
			}

			// Fetch data
			JsonArray referencedObjects = object.getJsonArray("referencedObject");
			int nbEngItems = referencedObjects.size();

			_log.debug("Number of Eng items {}", nbEngItems);

			// An empty referencedObject array is refused; like the other errors in this block, it
			// ends as Locate.Error.
			if (0 == nbEngItems) { 
				throw new ENOXException(400, 
						mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
			}

			Map<String, String> localPointedObjectPathsMap = new HashMap<String, String>(); 
			// Each entry needs a non-empty id, type, relativePath and source; getString throws on
			// a missing key.
			for (int nb = 0; nb < nbEngItems; nb++) { 
				_log.trace("Processing referenced object[{}]...", nb);

				JsonObject eItem = referencedObjects.getJsonObject(nb); 
				String engId = eItem.getString("id"); 
				String engType = eItem.getString("type"); 
				String engPath = eItem.getString("relativePath"); 
				String engSource = eItem.getString("source"); 

				_log.trace("Pointing object id:{}, type:{}, path:{}, source:{}", engId, engType, engPath, engSource);

				//Error handling in case of invalid path, id (null or empty, not error) 
				if (null == engId || engId.isEmpty() || null == engType || engType.isEmpty() || null == engPath || engPath.isEmpty() || null == engSource || engSource.isEmpty()) { 
					throw new ENOXException(400, 
							mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
				}

				// Fill local shadow
				ENOXJsonObjectBuilder genItemBuilder = new ENOXJsonObjectBuilder();
				genItemBuilder.add("id", engId);
				genItemBuilder.add("type", engType);
				genItemBuilder.add("source", engSource);
				genItemBuilder.add("relativePath", engPath);

				// pointedItemId
				pointedItemID = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, engId);
				// The component ids are kept in input order, so the dependency calls below follow
				// that order.
				pointedItems.add(pointedItemID);

				localRepresentationObjectsMap.put(engId, genItemBuilder);
				// The path is kept to check that each item was addressed as an engineering item.
				localPointedObjectPathsMap.put(engId, engPath);
			}


			// MQL
			String[] pointingObjectsID =localRepresentationObjectsMap.keySet().toArray(new String[localRepresentationObjectsMap.size()]);

			// Always select physicalid, in order to map the results back to the input items
			String selectPid = "physicalid"; 

			// Other properties to query
			String[] selectArr = {"attribute[PLMEntity.V_usage]"}; 

			StringList selects = new StringList(); 
			selects.add(selectPid); 

			for (String select : selectArr) {
				selects.add(select);
			}			

			_log.trace("Querying pointing object ...");
			// Reads physicalid and the usage attribute of all input ids in one database call.
			BusinessObjectWithSelectList boList = BusinessObject.getSelectBusinessObjectData(context, pointingObjectsID, selects, false);

			if (null != boList && boList.size() > 0) {
				_log.debug("Querying referenced objects returns {} results", boList.size());
				for (int icount = 0; icount < boList.size(); icount++) {
					BusinessObjectWithSelect bsWS = (BusinessObjectWithSelect) boList.getElement(icount);
					String orgID = (String) bsWS.getSelectData(selectPid);
					String pointedPath = localPointedObjectPathsMap.get(orgID);
					// Check if pointedPath is the right guy we are looking for
					if (!pointedPath.contains("dseng:EngItem")) {
						// Each object found must have been sent with a dseng:EngItem path; an id
						// not found in the database returns no row and is not checked.
						throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
					}
				}
			} else {
				// An empty result is only logged; the navigation below still runs.
				_log.warn("Querying referenced objects returns empty result!!!");
			}
		} catch (Exception e) { 
			// Every error in this block, including the InvalidInput ones above, is reported as
			// Locate.Error.
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 

		// Handling 
		try { 
			// create the relation type to be used for the link created in this context
			List<ENOXRelationType> relationTypes = new ArrayList<ENOXRelationType>();
			// The relation type has no sub-type and carries the boolean true, as in
			// locateXCADDrawings.
			ENOXRelationType xRelationType = new ENOXRelationType(null, "XCADBaseDependency", true);
			relationTypes.add(xRelationType);

			// Engineering items To Representations links navigation

			// map to host pointingRepresentation2pointedObjectMap to host representation 2 pointed items for next creation 
			Map<String, Set<String>> pointingRepresentation2pointedObjectMap = new HashMap<String, Set<String>>();

			// Transform input list of pointed items in input list of components ids input for the complete dependency link service
			for (IENOXComponentId nextPointedItem : pointedItems) { 
				// One completeDependencyLinks call per input item, so the size-limit check after
				// each call can stop the loop early.
				List<IENOXComponentId> xEngineeringItems = new ArrayList<>(); 
				xEngineeringItems.add(nextPointedItem);

				_log.debug("Calling complete dependency links for objects {}", nextPointedItem); 
				// The result maps the input item → linked component → link object → properties.
				Map<IENOXComponentId, Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>>> completeDependencyLink = 
						mENOXXCADNavigationServices.completeDependencyLinks(enoxCtx, xEngineeringItems, relationTypes); 

				_log.debug("Complete dependency links has output map size [{}] : {}", completeDependencyLink.size(), completeDependencyLink);

				for (Map.Entry<IENOXComponentId, Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>>> relationsMap : completeDependencyLink.entrySet()) {
					IENOXComponentId theItem = relationsMap.getKey(); 
					String theItemID = theItem.getPublicId();

					Map<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>> otherComponents = relationsMap.getValue(); 
					_log.debug("Processing map entry with {} and value {}", theItemID, otherComponents);

					// Check each linked objects
					if (null != theItem ) {
						for (Map.Entry<IENOXComponentId, Map<IENOXObjectId, Map<String, IENOXProperty>>> otherIds : otherComponents.entrySet()) { 
							IENOXComponentId otherID = otherIds.getKey(); 
							String otherUID = otherID.getPublicId();
							_log.debug("Pointing object ID: {}", otherUID);
							Map<IENOXObjectId, Map<String, IENOXProperty>> otherObjexIds = otherIds.getValue();

							// For the other ObjectIds
							for(IENOXObjectId elemObjexId : otherObjexIds.keySet()) {
								// Get the real attributes
								Map<String, IENOXProperty> otherObjectIdAttributes = otherObjexIds.get(elemObjexId); 
								//Convert ENOX ObjectId to public IDs 
								String objexId = elemObjexId.getPublicId();
								_log.debug("Relation {} has Attributes map keys : {}", objexId, otherObjectIdAttributes.keySet());

								// Get attribute pointedTypeProp for the other right end
								IENOXProperty pointedTypeProp = otherObjectIdAttributes.get(ENOXDeclarations.sRealType);

								// Filter for representations with XCADNonPSBaseRepReference :
								if (null != pointedTypeProp && pointedTypeProp.getPropertyValue().equals("XCADNonPSBaseRepReference")) { 
									// Only linked objects whose real type is
									// XCADNonPSBaseRepReference are kept; all others are logged
									// and skipped.
									_log.debug("Relation {} has type {}  and a map of attributes with size {}", objexId, pointedTypeProp.getPropertyValue(), otherObjectIdAttributes.size());

									// Host the right end of the relation (representation here) in the map if not already there
									if (!pointingRepresentation2pointedObjectMap.containsKey(otherUID)) {
										// A representation is created in the map the first time it
										// is seen, with an empty set of pointed items.
										pointingRepresentation2pointedObjectMap.put(otherUID, new HashSet<String>());
									}
									// Get set of pointed items
									Set<String> pointedItemsSet = pointingRepresentation2pointedObjectMap.get(otherUID);

									// Record the pointed item (or left end of the relation) in the set related to the representation
									_log.debug("Adding object ID {} to Pointed items set : {}", theItemID, pointedItemsSet);
									// Builds representation id → set of input ids it points to:
									// representation R linked to items E1 and E2 gives {R: {E1,
									// E2}}.
									pointedItemsSet.add(theItemID);
								} else{
									// Returned left side is not a representation, => should skip it
									_log.warn("pointedTypeProp is NULL or is not a representation : {} !!!", pointedTypeProp);
								}
							} // End parsing objectIDs
						} // End parsing link objects
					} // End if theItem not null
				} // end loop on complete dependency links
				_log.debug("Representation to pointed item map: {}", pointingRepresentation2pointedObjectMap);

				// If threshold is reached, then return
				if (pointingRepresentation2pointedObjectMap.size() >= 100 && !removeSizeLimit) { 
					// Here the limit counts distinct representations, not links, and is checked
					// after each input, so the total can pass 100.
					_log.info("Representation pointed items size {} , where remove limit is {} => BREAK", pointingRepresentation2pointedObjectMap.size(), removeSizeLimit);
					break;
				}

			}  // end loop on pointed items

			// compute and write totalItems
			_log.trace("Adding total items field to output response with {} items", pointingRepresentation2pointedObjectMap.size());
			// totalItems is the number of distinct representations found.
			builder.add("totalItems", pointingRepresentation2pointedObjectMap.size()); 

			// write member node 
			ENOXJsonArrayBuilder members = new ENOXJsonArrayBuilder(); 

			// one member node per representation
			for (String representationID : pointingRepresentation2pointedObjectMap.keySet()) {
				// One member per representation, in hash-map order.
				_log.debug("Processing representation ID {} ", representationID);

				// create pointing rep node 
				ENOXJsonObjectBuilder member = new ENOXJsonObjectBuilder(); 
				member.add("id", representationID); 
				member.add("type", "Representation"); 
				member.add("source", "3DSpace"); 

				//RelativePath 3Dxcad 
				String path3DxcadRep = "resource/v1/dsxcad/dsxcad:Representation/" + representationID; 
				// The relative path is the representation's public resource path.
				member.add("relativePath", path3DxcadRep); 

				ENOXJsonArrayBuilder referencedObjects = new ENOXJsonArrayBuilder();

				for (String pointedObjID : pointingRepresentation2pointedObjectMap.get(representationID)) {
					_log.debug("Adding pointed ID {} ", pointedObjID);
					// The referencedObject list echoes the input entries this representation
					// points to.
					referencedObjects.add(localRepresentationObjectsMap.get(pointedObjID));
				}
				_log.trace("Wrting referencedObject field in JSON output");
				member.add("referencedObject", referencedObjects); 
				members.add(member); 
			} 

			_log.trace("Wrting member field in JSON output");
			builder.add("member", members); 
		} catch (Exception e) { 
			_log.error("[Exception] raised during the locate service with error message : {}", e.getMessage());
			// Any navigation or output failure is reported as Locate.Error.
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 
		finally{
			try{
				// close context 
				if(enoxCtx!=null){
					_log.trace("Closing the context");
					// A close failure is also reported as Locate.Error.
					enoxCtx.close();
				}
			} catch (Exception e) { 
				_log.error("[Exception] raised during the closure of context : {}", e.getMessage());
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
			}
		} 

		_log.exit(builder);
		return builder;
	}	    

	/**
	 * Non API to get the XCADModelRepReference (FamilyRepresentation) per vpmreference.<br>
	 *
	 * @param context is the context object automatically provided by the framework.
	 * @param request HttpServletRequest in order to fetch HTTP headers
	 * @param xplmReferences JsonArray
	 * @return ENOXJsonObjectBuilder
	 */
	@Override
	public ENOXJsonObjectBuilder locateXCADFamilyRepresentations(Context context, HttpServletRequest request, JsonArray xplmReferences) throws ENOXException { 
		// Resolves, for each input reference, the family representation returned by getXCADFamily
		// and lists them as members.
		_log.entry("locateXCADFamilyRepresentations");

		// Context
		ENOXContextManager ctxMgr = ENOXContextManager.getContextManager();
		ctxMgr.getXContext(context);

		// Handle the CRS Context
		ENOXCRSFactory.getXCRS();

		if(null == mXCADResourceBundle){
			mXCADResourceBundle = new dsxcadResourceHandler();
		}

		// response builder 
		ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder(); 

		// Get Services Provider 
		try { 
			mENOXXCADNavigationServices = 
					ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName); 
		} catch (Exception e) {
			// A failure to obtain the services is a 500.
			throw new ENOXException(500, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid", new String[0])); 
		}

		//Enovia Context 
		IENOXContext enoxCtx = null; 

		// Check for header RemoveSizelimit 
		boolean removeSizeLimit = false; 

		// Same RemoveSizeLimit header scan as the other locate methods.
		if (null != request) { 
			Enumeration<String> xEnum = request.getHeaderNames(); 
			String key = (String) xEnum.nextElement();

			while (key != null) { 
				if (key.equalsIgnoreCase("RemoveSizeLimit")) { 
					removeSizeLimit = true; 
					break;
				} 
				key = xEnum.hasMoreElements() ? (String) xEnum.nextElement() : null; 
			} 
		} 

		// Get Enovia Context 
		try { 
			enoxCtx = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName); 
			Map<String, Object> contextInitArg = new HashMap<String, Object>(); 

			// Set the XCAD & CRS customisation flags 
			contextInitArg.put(ENOXDeclarations.sIsXCADContext, true);
			contextInitArg.put(ENOXDeclarations.sIsCRSContext, true); 

			enoxCtx.init(context, contextInitArg);
			// The context is opened for writing before the input is read.
			enoxCtx.open(true);
		} catch (Exception e) { 
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 


		Map<String, ENOXJsonObjectBuilder> localAMsObjectsMap = new HashMap<String, ENOXJsonObjectBuilder>(); 
		List<IENOXComponentId> pointedItems = new ArrayList<>(); 
		IENOXComponentId pointedItemID = null; 

		// Process request 
		try { 
			// Fetch data
			int nbENOXObjects = xplmReferences.size(); 

			// An empty array is refused, and the catch below reports it as Locate.Error.
			if (0 == nbENOXObjects) { 
				throw new ENOXException(400, 
						mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
			} 


			Map<String, String> ID2pathMap = new HashMap<String, String>();
			// Each entry must carry a non-empty identifier (not id), type, relativePath and
			// source.
			for (int nb = 0; nb < nbENOXObjects; nb++) { 
				var eItem = xplmReferences.getJsonObject(nb); 
				String engId = eItem.getString("identifier"); 
				String engType = eItem.getString("type"); 
				String engPath = eItem.getString("relativePath"); 
				String engSource = eItem.getString("source"); 

				//Error handling in case of invalid path, id (null or empty, not error) 
				if (null == engId || engId.isEmpty() || null == engType || engType.isEmpty() || null == engPath || engPath.isEmpty() || null == engSource || engSource.isEmpty()) { 
					throw new ENOXException(400, 
							mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.InvalidInput", new String[0])); 
				}

				// Fill shadow
				ENOXJsonObjectBuilder genItemBuilder = new ENOXJsonObjectBuilder();
				// The echo uses an upper-case ID key, unlike the id key in
				// locateXCADRepresentations.
				genItemBuilder.add("ID", engId); 
				genItemBuilder.add("type", engType); 
				genItemBuilder.add("source", engSource);
				genItemBuilder.add("relativePath", engPath); 

				// pointedItemId
				pointedItemID = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, engId);

				// Input order is kept, so members come out in the same order as the input
				// references.
				pointedItems.add(pointedItemID); 
				localAMsObjectsMap.put(engId, genItemBuilder); 
				ID2pathMap.put(engId, engPath);
			} 
		} catch (Exception e) { 
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 

		// EngItems To RepFamily links navigation 
		try { 
			// map to hostlocated representations 2 related objects for next creation 
			Map<String, String> representation2EngItemsMap = new HashMap<String, String>();

			String hardlop = null;
			// count tracks how many inputs have been resolved, for the size limit.
			int count = 0;

			ENOXJsonArrayBuilder members = new ENOXJsonArrayBuilder(); 

			for (IENOXComponentId errorContext : pointedItems) { 
				// One getXCADFamily call per input; a null family makes getPublicId throw, which
				// aborts the request with Locate.Error.
				hardlop = mENOXXCADNavigationServices.getXCADFamily(enoxCtx, errorContext).getPublicId(); 

				// create "representation" node 
				ENOXJsonObjectBuilder representation = new ENOXJsonObjectBuilder(); 
				// The representation node uses the fixed type XCADModelRepReference and source
				// 3DSpace.
				representation.add("identifier", hardlop); 
				representation.add("type", "XCADModelRepReference"); 
				representation.add("source", "3DSpace"); 			

				//RelativePath 3Dxcad 
				String path3DxcadRep = "resource/v1/dsxcad/dsxcad:FamilyRepresentation/" + hardlop; 

				// The relative path is the family representation's public resource path.
				representation.add("relativePath", path3DxcadRep); 

				representation2EngItemsMap.put(errorContext.getPublicId(), hardlop); 
				count++;
				// The limit check sits between resolving the family and appending the member.
				if (count >= 100 && !removeSizeLimit) {
					break; 
				}

				// create member node 
				ENOXJsonObjectBuilder member = new ENOXJsonObjectBuilder(); 
				// Each member pairs the input identifier with its family representation.
				member.add("identifier", errorContext.getPublicId()); 
				// add representation node inside the member node
				member.add("representation", representation); 
				// add member node to array
				members.add(member);
			} 

			// Write members array node to builder
			builder.add("member", members); 
		} catch (Exception e) { 
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			// Any failure in the loop, including a missing family, is reported as Locate.Error.
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
		} 
		finally{
			try{
				// close context 
				if(enoxCtx != null){
					enoxCtx.close();
				}
			} catch (Exception e) { 
				_log.error("[ENOXException] raised during context closure with error message : {}", e.getMessage());
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Locate.Error", new String[0])); 
			}
		} 

		_log.exit(builder);
		return builder;
	} 

	/**
	 * Check out the files of a template
	 * 
	 * @param context Context
	 * @param xcadCtx XCAD Context
	 * @param templateRootFolderId Template ID
	 * @param partTypes Template classes
	 * @param repTypes Template origin
	 * @param request HttpServletRequest
	 * @return Map<String,File> Map with key = stream name and value the file corresponding to the stream value
	 */
	private Map<String, File> getStreamsFromTemplate(Context context, IENOXContext xcadCtx,String templateRootFolderId, Set<String> partTypes,
			String repTypes, HttpServletRequest request) throws ENOXException {
		_log.entry("getStreamsFromTemplate with template id : " + templateRootFolderId + ", template class: " + partTypes + ", and template origin :" + repTypes);
		// Called by createXCADObjects with the XCAD context of the template's origin group, so the
		// checkout runs under that origin.
		Map<String, File> dataStreams = new HashMap<String, File>();
		try {

			// The service result is cast to a map from stream name to checked-out file;
			// createXCADObjects hands it on to the check-in of the template files.
			dataStreams = (Map<String, File>) mENOXXCADNavigationServices.checkoutFilesFromTemplate(xcadCtx, templateRootFolderId, partTypes, repTypes);
		}
		catch (Exception e) {
			_log.debug("Exception : "+ e.getMessage());
			e.printStackTrace();
			// Any checkout failure is reported as CheckoutTemplateFiles.
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.CheckoutTemplateFiles", new String[0]));

		}

		_log.exit(dataStreams);
		return dataStreams;
	}


	/**
	 * Get the informations of a template
	 * 
	 * @param context Context
	 * @param id Id of the template
	 * @return the template informations
	 */
	private Map<String, Object> getTemplateInfos(Context context,String id) throws ENOXException {
		_log.entry("getTemplateInfos with template id : " + id);
		Map<String, Object> templateInfos = new HashMap<String, Object>();
		IENOXContext enoxCtx = null;
		try {
			// A missing template service is raised as a plain Exception and then reported as
			// GetTemplateInfo by the catch.
			IENOXTemplateServices enoxSrv = ENOXServicesProvider.getENOXTemplateServices(ENOXDeclarations.sENOPSUModelName);
			if(null==enoxSrv){
				throw new Exception("Can not create Template Service");
			}

			enoxCtx = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);

			// init context for customizations
			Map<String, Object> contextInitArg = new HashMap<String, Object>();

			// Set the XCAD & CRS customisation flags
			contextInitArg.put(ENOXDeclarations.sIsXCADContext, true);
			contextInitArg.put(ENOXDeclarations.sIsCRSContext, true);

			// init enox context
			enoxCtx.init(context, contextInitArg);	
			// A read context (open with false) is enough to read the template infos.
			enoxCtx.open(false);

			// Returns the service's map as it is; createXCADObjects reads its CADOrigin and
			// TypeClassMapping entries.
			templateInfos = enoxSrv.getTemplateInfos(enoxCtx, id);





		} catch (Exception e) {
			_log.error("[Exception] raised with error message : {}", e.getMessage());
			_log.debug("Exception : "+ e.getMessage());
			e.printStackTrace();
			mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[0]);


			// Any failure, including the missing service, is reported as GetTemplateInfo.
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.CreateFromTemplate.GetTemplateInfo", new String[0]));

		} 
		finally{
			// Unlike most methods here, a close failure is only printed and not rethrown, so the
			// infos already read are still returned.
			if(null!=enoxCtx){
				try {
					enoxCtx.close();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		_log.exit(templateInfos);

		return templateInfos;
	}


	/**
	 * Manage family and files from template
	 * @param context - User's context
	 * @param enoxCtx - ENOVIA logged context
	 * @param targetEnoxObjectsList - Target root objects (parts for example)
	 * @param partSymbolicType - Symbolic type of root objects (ex: VPLMDefault.base)
	 * @param templateId - ID of the template
	 * @param streams - Contains the streams (files) found in the template
	 * @return the streams checked in per family
	 * @throws Exception
	 */
	private Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> manageFamilyAndFilesFromTemplate(Context context,IENOXContext enoxCtx,Map<String, IENOXComponentId> targetEnoxObjectsList,
			String partSymbolicType, String templateId, Map<String, File> streams) throws Exception {

		// createXCADObjects supplies the component kind as partSymbolicType and the template's CAD
		// origin in the templateId position.
		_log.entry("manageFamilyAndFilesFromTemplate with symbolic type : " + partSymbolicType);

		Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> linkedStreamsFiles = new HashMap<String, Map<IENOXComponentId, List<ENOXStreamInformation>>>();

		try


		{
			// targetEnoxObjectsList is a string/enox object map instead of map<enoxObject, List<enoxObject>>
			Collection<IENOXComponentId> targetComponentList = targetEnoxObjectsList.values();
			// Each created component is wrapped in a one-element path list, the shape
			// getENOXProperties takes.
			List<List<IENOXComponentId>> targetComponentIdsList = new ArrayList<List<IENOXComponentId>>();
			for(IENOXComponentId oneTarget : targetComponentList) {
				List<IENOXComponentId> xList = new ArrayList<>();
				xList.add(oneTarget);
				targetComponentIdsList.add(xList);
			}


			// get the title property of target objects to create family
			Map<String, List<String>> targetsAttributes = new HashMap<>();
			List<String> mapItems = new ArrayList<String>();
			mapItems.add(ENOXDeclarations.sTitle);
			// Only the title of each created object is read, as input for family creation.
			targetsAttributes.put("InternalComponentAttributes", mapItems);
			// get title
			Map<String, Map<IENOXComponentId, List<List<IENOXProperty>>>> targetObjectsAttributesMap = mENOXXCADNavigationServices.getENOXProperties(enoxCtx,targetComponentIdsList, targetsAttributes, null, null);

			// The same map instance is passed to both service calls below.
			HashMap<String, Map<String, String>> outputFamilyProperties = new HashMap<String, Map<String, String>>();

			_log.debug("Calling create Families of objects to create from template...");

			// call family service
			Map<IENOXComponentId, IENOXComponentId> createdFamilies = mENOXXCADAuthoringServices.createXCADFamiliesForObjectsFromTemplate(enoxCtx,targetObjectsAttributesMap,
					targetComponentList,partSymbolicType, templateId, outputFamilyProperties );



			// A null family map is only logged; it is passed on to the check-in as it is.
			if (null != createdFamilies)
				_log.debug("Output of create Families of objects to create from template is map with size {}", createdFamilies.size());
			else 
				_log.debug("Output of create Families of objects to create from template is EMPTY!");

			// check in the template files
			_log.debug("Calling checkin files from template...");

			// Checks in the template files against the new objects and families; the returned
			// receipt map is what createXCADObjects hands to the multi-ticket check-in.
			linkedStreamsFiles = mENOXXCADAuthoringServices.checkinFilesFromTemplate(enoxCtx,targetObjectsAttributesMap,
					targetComponentList,createdFamilies,outputFamilyProperties, partSymbolicType, templateId, streams);
			
		}
		catch(ENOXException ee){
			// Both kinds of exception are rethrown as they are; the caller's catch turns non-ENOX
			// ones into '<prefix>.Create.Files'.
			throw ee;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		_log.exit(linkedStreamsFiles);
		return linkedStreamsFiles;
	} // Manage families from template


	/**
	 * Forwards with isRep false; the five-argument version reads its first string as the component
	 * kind and the second as the object id.
	 */
	private String setEnterpriseAttributes(Context context, String enterpriseID, String inXCADFileFormat, JsonObject inFamilyAttributes) throws ENOXException {
		return setEnterpriseAttributes(context, enterpriseID, inXCADFileFormat, inFamilyAttributes, false);
	}



	/**
	 * Chooses the payload metatype. With isRep, only Drawing is handled (RepReference attributes);
	 * otherwise Component or Assembly, Drawing and NonPSRepresentation each map to their own
	 * metatype. Any other kind returns an empty string without writing anything.
	 */
	private String setEnterpriseAttributes(Context context, String payloadType, String identifier, JsonObject payload, boolean isRep) throws ENOXException{
		_log.entry(new Object[] { "Set enterprise attributes called" });
		_log.debug("Set enterprise attributes input : Parent type {}, parentID {}, inherited {}", payloadType, identifier, isRep);
		
		String metatype = "";
		String result = "";
		
		//Drawing - Rep as its a special case
		if(isRep) {
			if(payloadType.equals("Drawing"))
				metatype = "dsxcad:RepReferenceEnterpriseAttributes";
			else 
				return result;
		}
		else {
			if(payloadType.equals("Component") || payloadType.equals("Assembly")) {
				metatype = "dseno:EnterpriseAttributes";
			}
			else if(payloadType.equals("Drawing")){
				metatype = "dsdrw:EnterpriseAttributes";
			}
			else if(payloadType.equals("NonPSRepresentation")) {
				metatype = "dsxcad:RepresentationEnterpriseAttributes";
			}
			else
				return result;
		}
		
		try {
			_log.debug("Metatype = {}", metatype);
			
			ENOXContext enoxContext = ENOXContextManager.getContextManager().getXContext(context);
			Map<String, Object> mapProps = new HashMap<String, Object>();
			// Converts the public payload into database attribute names and values in mapProps.
			ENOXAttributeDictionary.convertPayloadToDBAttributesMap(enoxContext, metatype, payload, mapProps, null);

			_log.debug("payload of enterprise attributes is converted to map with size {}", mapProps.size());
			_log.debug("attributes map {}", mapProps);
			
			// Representation and RepReference attributes are written one by one on the business
			// object, and a missing object is skipped without error; other metatypes go through
			// the enterprise authoring service, with the business type resolved from the registry.
			if(metatype.equals("dsxcad:RepresentationEnterpriseAttributes") || (isRep)) {
				//Rep enterprise attributes are set directly on the business object
				BusinessObject bo = new BusinessObject(identifier);
				if(bo.exists(context)) {
					Iterator<String> attName = mapProps.keySet().iterator();
					while (attName.hasNext()) {
						String name = attName.next();
						// Each value is written as its toString text.
						String value = mapProps.get(name).toString();						
						_log.debug("Setting REP enterprise attribute name {}",name, value);
						bo.setAttributeValue(context, name, value);
					}
				}
			}
			else {
				String beType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(enoxContext, metatype);
				_log.debug("Calling dseno set attributes with BEType {} for metatype {}", beType, metatype);
				// The enterprise service returns the string this method returns; the direct-write
				// branch returns an empty string.
				result = dsenoFactory.getAuthoringServices(context).setEnterpriseAttributes(context, beType, identifier, mapProps);
			}
		} catch (Exception e) {
			// Any failure is wrapped in ENOXExceptionER, built from the context and the cause.
			throw new ENOXExceptionER(context, e);
		}
		return result;
	}
	
	/**
	 * Checks a template reference {identifier, source, type, relativePath} against the current
	 * server and the database: the source must match, the object must exist, and the type and
	 * relativePath must agree with the stored type.
	 */
	public void validateInputObject(Context context, JsonObject inputPayload) throws Exception {
		_log.trace("validateInputObject starts");
		if (mXCADResourceBundle == null)
			mXCADResourceBundle = new dsxcadResourceHandler() ;

		// Check if content is same as the source
		// ( Source in input == current source)
		String source = inputPayload.getString("source");
		_log.trace("source : {}", source);
		// getString throws when any of the four keys is missing, so all four must be present
		// before the null and empty checks below run.
		String type = inputPayload.getString("type");
		_log.trace("type : {}", type);
		String id = inputPayload.getString("identifier");
		_log.trace("identifier : {}", id);
		String relativePath = inputPayload.getString("relativePath");
		_log.trace("relativePath : {}", relativePath);

		// An empty identifier or source is refused with a specific message for each.
		if (id == null || id.isEmpty()) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.EmptyIdentifier", new String[] {}));
		}
		if (source == null || source.isEmpty()) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.EmptySource", new String[] {}));
		}

		// Check if the source is the same as the current one
		String currentSource = DiscoveryServices.getPublicURL(context);
		// The current source name is the last path segment of the public URL; a URL ending in
		// '/enovia' gives 'enovia'.
		_log.trace("currentSource : {}", currentSource);
		String[] splited = currentSource.split("/");
		// ( Source in input == current source)
		String currentSourceName = splited[splited.length - 1];
		// A source that differs from the current name is refused, except source '3DSpace' against
		// current name 'enovia', which is accepted.
		if (currentSourceName != null && !currentSourceName.isEmpty() && !currentSourceName.equalsIgnoreCase(source)) {
         // Handle Cloud env.
			if (currentSourceName.equalsIgnoreCase("enovia") && source.equalsIgnoreCase("3DSpace")) {
				_log.info("currentSource : {} is different from payload source {}, but this is valid on Cloud env.", currentSource, source);
			} 
			else {
			   throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.WrongSource", new String[] {}));
			}
		}


		// Check if object does exist
		BusinessObject bo = new BusinessObject(id);
		// The object must exist before its type can be read.
		if (!bo.exists(context)) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.NotExists", new String[] {}));
		}
		// Rebuild relativePath and check if equal relativePath in input
		// Check if input type == object type
		StringList busSelects = new StringList();
		busSelects.add("type");
		String dbType = bo.select(context, busSelects).getSelectData("type");
		_log.trace("dbType : {}", dbType);

		// Public resource URI template of the type, ending with the identifier placeholder
		String publicURIForType = getPublicresourceURIForType(context, dbType);
		// The URI template of the stored type, or of its first OOTB ancestor; it may be null when
		// none is defined.
		_log.trace("publicURIForType : {}", publicURIForType);

		if (publicURIForType != null && !publicURIForType.isEmpty()) {
			// With a template, the input type must equal the stored type exactly; a null, empty or
			// different type is refused with WrongType.
			if (type != null && !type.isEmpty() && type.equals(dbType)) {
				// replace indentifier with relative path
				String publicURIForObject =  publicURIForType.replaceAll("\\{[^\\/]+\\}$", id);
				// The trailing '{...}' segment is replaced by the id:
				// 'resource/v1/dsxcad/dsxcad:Part/{id}' with id 'X1' gives
				// 'resource/v1/dsxcad/dsxcad:Part/X1', which must equal relativePath exactly.
				_log.trace("publicURIForObject : {}", publicURIForObject);

				if (relativePath == null || relativePath.isEmpty()  || !publicURIForObject.equals(relativePath)) {
					throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.WrongRelativePath", new String[] {}));
				}
			}
			else {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.WrongType", new String[] {}));
			}	
		}
		else {
			// Without a template, relativePath is not checked, and only a type that differs from
			// the stored one is refused.
			if (type != null && !type.equals(dbType)) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.WrongType", new String[] {}));
			}
		}
	}

	/**
	 * Walks up the dictionary parents from the given type to the first OOTB type and returns that
	 * type's public resource URI, or null if no OOTB ancestor exists.
	 */
	private static String getPublicresourceURIForType(Context ctx, String publicType) throws Exception {

		String sPublicURIForType = null;

		IPLMDictionaryPublicFactory objFactory = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicEntityItf iDicoType = objFactory.getDictionary().getClass(ctx, publicType);
		//The public resource URI is read on the OOTB type (first occurence in the type hierarchy)
		IPLMDictionaryPublicEntityItf dicoType = iDicoType;
		// The first OOTB type found while walking up from the given type stops the loop.
		while (dicoType != null && !dicoType.isOOTB(ctx)) {
			dicoType = dicoType.getParent(ctx);
		}
		_log.trace("dicoType name : {}", dicoType != null ? dicoType.getName() : null);

		if (dicoType != null) {
			sPublicURIForType = dicoType.getPublicResourceURI(ctx);
		}
		return sPublicURIForType;
	}

	/**
	 * Lists the other members of the family that the given item belongs to, and reports whether
	 * the family is stable.
	 */
	@Override
	public ENOXJsonObjectBuilder findRelatedItems(Context context, JsonObject inputObject) throws ENOXException {
		_log.entry(new Object[] { "findRelatedItems" } );
		
		ENOXJsonObjectBuilder outputObjectBuilder = new ENOXJsonObjectBuilder();
		if(mXCADResourceBundle == null)
			mXCADResourceBundle = new dsxcadResourceHandler();
		
		try {
			// A failure to obtain the services is a 500.
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);

		}
		catch(Exception e) {
			throw new ENOXException(500,  mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid", new String[] {}));
		} 
		

		//Create default ENOXContext
		IENOXContext enoxContext;
		// The family context is opened later and closed in the finally block; the default context
		// is closed there as well.
		IENOXContext familyEnoxContext = null;
		try {
			//Create ENOX Context
			enoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfo = new  HashMap<String, Object>();
			contextInfo.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfo.put(ENOXDeclarations.sIsCRSContext, true);
			enoxContext.init(context, contextInfo);
			// The default context is opened for writing, but here it serves only the family
			// lookup.
			enoxContext.open(true);

		}
		catch(Exception e) {
			// A context failure is reported with the GetPart.Error key.
			throw new ENOXException(400,  mXCADResourceBundle.getTranslation(context, "ENOXCAD.GetPart.Error", new String[] {}));
		}

		try {
			String outputItemId = inputObject.getString("ItemId");
            IENOXComponentId outputComponentId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, outputItemId);
			// The family of the item; a null result means the id is not a family item and is
			// refused with NotAnItem.
			IENOXComponentId outputFamilyId = mENOXXCADNavigationServices.getXCADFamily(enoxContext, outputComponentId);

            if(outputFamilyId != null) {
		 		//open a new enox context
				familyEnoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
				Map<String, Object> cadOriginMap = new HashMap<String, Object>();
				cadOriginMap.put(ENOXDeclarations.sIsXCADContext, true);
				cadOriginMap.put(ENOXDeclarations.sIsCRSContext, true);
				familyEnoxContext.init(context, cadOriginMap);
				// The family context is first opened read-only, to read the family's
				// CADFileOrigin.
				familyEnoxContext.open(false);

			    //Get the properties of the component id to find its CADOrigin
				String cadOriginValue = null;
				List<IENOXComponentId> componentId = new ArrayList<IENOXComponentId>();
                componentId.add(outputFamilyId);
				List<List<IENOXComponentId>> pathList = new ArrayList<List<IENOXComponentId>>();
				pathList.add(componentId);
				
				Map<String, List<String>> propertyList = new HashMap<String, List<String>>();
				List<String> subProperties2 = new ArrayList<String>();
				propertyList.put("InternalComponentAttributes", subProperties2);
				subProperties2.add(ENOXDeclarations.sCADFileOrigin);

        	 	Map<IENOXComponentId, Map<String, Map<String, IENOXProperty>>> enoxPropertiesMap = mENOXXCADNavigationServices.getENOXProperties(familyEnoxContext, pathList, propertyList, null, null);
        	 	Map<String, Map<String, IENOXProperty>> propertyInternalMap = enoxPropertiesMap.get(outputFamilyId);
        	 	Map<String, IENOXProperty> innerPropertiesMap = propertyInternalMap.get("InternalAttributes");
        	 	IENOXProperty property = innerPropertiesMap.get(ENOXDeclarations.sCADFileOrigin);
    	    	// The stored origin of the family is used below to reopen the context under that
    	    	// origin.
    	    	cadOriginValue = (String) property.getPropertyValue();
    	    	// The read context is closed, then initialised again with the family's CAD origin
    	    	// and reopened for writing before the family items are listed.
    	    	familyEnoxContext.close();
    	    	
    	    	Map<String, Object> familyEnoxContextConfiguration = new HashMap<String, Object>();
    	    	familyEnoxContextConfiguration.put(ENOXDeclarations.sIsXCADContext, true);
    	    	familyEnoxContextConfiguration.put(ENOXDeclarations.sIsCRSContext, true);
    	    	familyEnoxContextConfiguration.put(ENOXDeclarations.sCADOrigin, cadOriginValue);
    	    	familyEnoxContext.init(context, familyEnoxContextConfiguration);  
    	    	familyEnoxContext.open(true);
    	    	
                // The returned set contains the input item itself, as the filter below shows.
                Set<IENOXComponentId> families = mENOXXCADNavigationServices.getXCADFamilyItems(familyEnoxContext, outputFamilyId);

                // A family with one member (the item itself) is refused with MonoItem; otherwise
                // every member other than the input id is listed.
                if(families.size() > 1) {
                	ENOXJsonArrayBuilder relatedItemsArray = new ENOXJsonArrayBuilder();
                	for(IENOXComponentId comp : families) {
                		String relatedId = comp.getPublicId();
                		if(!relatedId.equals(outputItemId)) {
                			relatedItemsArray.add(relatedId);
                		}
                	}
                	outputObjectBuilder.add("RelatedItems", relatedItemsArray);
                	// StableItems is the boolean returned by isFamilyStable for this family.
                	outputObjectBuilder.add("StableItems",mENOXXCADNavigationServices.isFamilyStable(familyEnoxContext, outputFamilyId));
                }
                else {
                	throw new ENOXException(400,  mXCADResourceBundle.getTranslation(context, "ENOXCAD.GetRelatedItems.MonoItem", new String[] {}));
                }
			}
            else {
            	throw new ENOXException(400,  mXCADResourceBundle.getTranslation(context, "ENOXCAD.GetRelatedItems.NotAnItem", new String[] {}));
            }
		} 
		catch(ENOXException e) {
			throw e;
		}
		catch (Exception e) {
			// Other failures are reported with the Modeler.Invalid key.
			throw new ENOXException(400,  mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid", new String[] {}));
		}
		finally {
			// Close failures here are only logged, and both contexts get their close attempt.
			try {
				if (familyEnoxContext != null)
					familyEnoxContext.close();
			} catch (Exception ex) {
				_log.error("[Exception] raised during context closure with error message : {}", ex.getMessage());
			}
			try {
				enoxContext.close();
			} catch (Exception ex) {
				_log.error("[Exception] raised during context closure with error message : {}", ex.getMessage());
			}
		}	
		
		
		_log.exit(outputObjectBuilder);
		return outputObjectBuilder;
	}

	/**
	 * Returns the stream information of the requested objects without creating download tickets.
	 */
	@Override
	public ENOXJsonObjectBuilder getStreamInfo(Context context, JsonObject inputObject) throws ENOXException {
		_log.entry(new Object[] { "getStreamInfo" } );

		ENOXJsonObjectBuilder outputObjectBuilder = new ENOXJsonObjectBuilder();
		
		try {
			// false asks the shared helper for stream info only.
			outputObjectBuilder = manageStreamInfoAndDownloadTickets(context, inputObject, false);
		} catch (ENOXException e) {
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw e;
		}

		
		_log.exit(outputObjectBuilder);
		return outputObjectBuilder;
	}
	
	/**
	 * Returns the stream information together with download tickets for the requested streams.
	 */
	@Override
	public ENOXJsonObjectBuilder downloadTickets(Context context, JsonObject inputObject) throws ENOXException {
		_log.entry(new Object[] { "downloadTickets" } );
		
		ENOXJsonObjectBuilder outputObjectBuilder = new ENOXJsonObjectBuilder();
		try {
			// true makes the shared helper also build the tickets.
			outputObjectBuilder = manageStreamInfoAndDownloadTickets(context, inputObject, true);
		} catch (ENOXException e) {
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw e;
		}
		
		_log.exit(outputObjectBuilder);
		return outputObjectBuilder;
	}
	
	
	/**
	 * Builds the streams info of the requested items and, if asked, the download tickets.
	 * @param context
	 * @param inputObject
	 * @param bDownloadTickets true to also generate the download tickets
	 * @return the output object builder
	 */
	private ENOXJsonObjectBuilder manageStreamInfoAndDownloadTickets(Context context, JsonObject inputObject, boolean bDownloadTickets) throws ENOXException{
		ENOXContextManager.getContextManager().getXContext(context);
		if(mXCADResourceBundle == null)
			mXCADResourceBundle = new dsxcadResourceHandler();
		
		try {
			_log.debug("get ENOXXCADNavigationServices");
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);

		}
		catch(Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid", new String[] {}));
		} 

		// The message-key prefix depends on the caller, so the same failure reads GetStreamInfo or
		// DownloadTickets.
		String errorContext = "ENOXCADObject.GetStreamInfo";
		if(bDownloadTickets) {
			errorContext = "ENOXCADObject.DownloadTickets";	
		}

		//Create default ENOXContext
		IENOXContext persoEnoxContext = null;

		ENOXJsonObjectBuilder outputObjectBuilder = null;
		_log.debug("create ENOPSUContext");
		try {
			//Create ENOX Context
			persoEnoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			
			Map<String, Object> entries2 = new HashMap<String, Object>();
			entries2.put(ENOXDeclarations.sIsXCADContext, true);
			entries2.put(ENOXDeclarations.sIsCRSContext, true);
			persoEnoxContext.init(context, entries2);
			// A read context (open with false) serves both the stream reads and the ticket
			// requests.
			persoEnoxContext.open(false);
			
			//Initialize the return object
			outputObjectBuilder = new ENOXJsonObjectBuilder();
			
			//Extract the physical identifiers from the input payload
			_log.debug("get physical ids from input");
			// physicalids and streamId are both mandatory; their checks run inside this try, and
			// their ENOXExceptions pass through unchanged.
			List<String> pids = extractInputJsonItemPIds(context, inputObject, bDownloadTickets);
			
			//Extract the stream identifiers from the input payload
			_log.debug("get stream ids from input");
			List<String> streamIds = extractInputJsonItempStreamIds(context, inputObject, bDownloadTickets);
			
			Map<IENOXComponentId, List<ENOXStreamInformation>> streamsInfoSortedByRoot = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
			Map<String, ENOXStreamInformation >  streamsInfoSortedByCorrelationId = new  HashMap<String, ENOXStreamInformation>();
			// Builds one request per pair of id and stream kind, each with a fresh correlation id:
			// 2 ids and kinds [Authoring, Visu] give 4 requests.
			for(String pid : pids) {
				_log.debug("pid : " + pid);
				IENOXComponentId rootId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, pid);
				_log.debug("rootid : " + rootId.toString());
				
			    List<ENOXStreamInformation> streamInfoList = new ArrayList<ENOXStreamInformation>();
			    streamsInfoSortedByRoot.put(rootId, streamInfoList);
			    
               _log.debug("stream infos : ");
			    for(String streamId : streamIds) {
			    	String cid = UUID.getNewUUIDHEXString(); //correlation id
			    	// Only the correlation id, the stream kind and the root id are set on each
			    	// request.
			    	ENOXStreamInformation streamInfo = new ENOXStreamInformation(cid, streamId, "", rootId, null, null);
			    	streamInfoList.add(streamInfo);
			    	_log.debug("\n     corelation id :" + cid);
			    	_log.debug("     stream info :" + streamInfo.toString());
               
               // The same request object is indexed by root and by correlation id, so both views
               // see the values that retrieveStreamAttributes writes.
               streamsInfoSortedByCorrelationId.put(cid, streamInfo);
			    }			    
			}
			
         try {
            //retrieve the stream attributes
             _log.debug("retrieve stream attributes");
             // Any retrieval failure is reported as '<prefix>.MissingFiles'.
             mENOXXCADNavigationServices.retrieveStreamAttributes(persoEnoxContext, streamsInfoSortedByCorrelationId);
         }
         catch(Exception e) {
            throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".MissingFiles", new String[] {}));
         }
			
			//generate the streams info output
		   _log.debug("generate the streams info output");
			// results lists, per root, the stream info of each requested kind that has a
			// projection file name.
			outputObjectBuilder.add("results",generateStreamsInfoOutput(streamsInfoSortedByRoot));
			
			//if download tickets
			if(bDownloadTickets) {
				//sort the streams info by filename
				Map<String, List<ENOXStreamInformation>> streamsInfoSortedByFilename = new HashMap<String, List<ENOXStreamInformation>>();
				// Requests are grouped by the stream name obtained from the retrieve step, so that
				// the ticket sorter can keep files with the same name apart.
				Iterator<Entry<String, ENOXStreamInformation>> streamsInfoSortedByCorrelationIdIte = streamsInfoSortedByCorrelationId.entrySet().iterator();
				while (streamsInfoSortedByCorrelationIdIte.hasNext()) {
					Entry<String, ENOXStreamInformation> entry = streamsInfoSortedByCorrelationIdIte.next();
					ENOXStreamInformation streamInfo = entry.getValue();
					String sortedName = streamInfo.getStreamName();
					_log.debug("sort stream info by filename : " + sortedName);
					List<ENOXStreamInformation> streamInfoList = streamsInfoSortedByFilename.get(sortedName);
					if(streamInfoList == null) {
						streamInfoList =  new ArrayList<ENOXStreamInformation>();
						streamsInfoSortedByFilename.put(sortedName, streamInfoList);
					}
					streamInfoList.add(streamInfo);
				}
				
				//generate the tickets info output
				_log.debug("generate the tickets info output");
				// Splits the groups into ticket batches, each holding at most one stream per file
				// name.
				Set<Map<IENOXComponentId, List<ENOXStreamInformation>>> streamsInfoSortedByTicketsRequested = sortStreamsInfoByTicketsRequested(streamsInfoSortedByFilename);
				// One entry per ticket, each with its URL and the correlation ids it covers.
				outputObjectBuilder.add("tickets",generateTicketsInfoOutput(persoEnoxContext, streamsInfoSortedByTicketsRequested));
			}
		}
		catch(ENOXException e) {
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw e;
		}
		catch(Exception e) {
			_log.error("[Exception] raised with error message : {}", e.getMessage());
			// Any other failure is reported as '<prefix>.ErrorRetrieve'.
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".ErrorRetrieve", new String[] {}));
		}
		finally {
			try
			{
				if (persoEnoxContext != null)
				{
					persoEnoxContext.close();

				}
			}
			catch (Exception ex) {
				_log.error("[Exception] raised in finally with error message : {}", ex.getMessage());
				// A close failure replaces any exception already being thrown.
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close", new String[] {}));
			}
		}
		return outputObjectBuilder;
	}
	
	/**
	 * Reads the physicalids array into a list of strings; the array must be present and non-empty.
	 */
	private List<String> extractInputJsonItemPIds(Context context, JsonObject inputObject, boolean bDownloadTickets) throws ENOXException{
		_log.entry(new Object[] {"extractInputJsonItemPIds"});
		
		// The message prefix follows the caller: GetStreamInfo or DownloadTickets.
		String errorContext = "ENOXCADObject.GetStreamInfo";
		if(bDownloadTickets) {
			errorContext = "ENOXCADObject.DownloadTickets";	
		}
		
		//physicalids is a mandatory parameter
		if(inputObject.containsKey("physicalids")) {
			JsonArray inputPhysicalIds = inputObject.getJsonArray("physicalids");
			int nbInputPhysicalIds = inputPhysicalIds.size();
			// Elements must be strings, or getString throws; that surfaces in the caller as
			// ErrorRetrieve.
			List<String> StrInputPhysicalIds = new ArrayList<String>(nbInputPhysicalIds);
			for(int i=0; i<nbInputPhysicalIds;i++) {
				_log.debug("pid : " + inputPhysicalIds.getString(i));
				StrInputPhysicalIds.add(i, inputPhysicalIds.getString(i));
			}
			_log.exit(StrInputPhysicalIds);
			
			// An empty array is refused with EmptyIdentifers, a missing key with
			// MissingIdentifiers.
			if(StrInputPhysicalIds.isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".EmptyIdentifers", new String[] {}));	
			}
			return StrInputPhysicalIds;
		}
		else {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".MissingIdentifiers", new String[] {}));	
		}
	}	
	
	
	/**
	 * Reads the streamId array and translates each public stream name to its internal stream kind.
	 */
	private List<String> extractInputJsonItempStreamIds(Context context, JsonObject inputObject, boolean bDownloadTickets) throws ENOXException {
		_log.entry(new Object[] {"extractInputJsonItempStreamIds"});
		
		String errorContext = "ENOXCADObject.GetStreamInfo";
		if(bDownloadTickets) {
			errorContext = "ENOXCADObject.DownloadTickets";	
		}
		
		// The public names are authoring → Authoring, linkable → Linkable and authoringvisu →
		// Visu.
		if(inputObject.containsKey("streamId")) {
			JsonArray streamTypesIds = inputObject.getJsonArray("streamId");
			int nbStreamInfoRequests = streamTypesIds.size();

			List<String> streamInfoRequests = new ArrayList<String>(nbStreamInfoRequests);
			for(int i=0; i<nbStreamInfoRequests;i++) {
				String streamInfoRequest = null;
				if(streamTypesIds.getString(i) != null) {
					switch(streamTypesIds.getString(i)) {
					case "authoring" :
						streamInfoRequest = "Authoring";
						break;
					case "linkable" :
						streamInfoRequest = "Linkable";
						break;
					case "authoringvisu" :
						streamInfoRequest = "Visu";
						break;
					}
					
					// An unknown name is refused with WrongStreamType.
					if(streamInfoRequest == null) {
						throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".WrongStreamType", new String[] {}));
					}
					
					_log.debug("stream kind : " + streamInfoRequest);
					// The list is filled by index as it is read.
					streamInfoRequests.add(i, streamInfoRequest);
				}
			}
			
			// An empty array is refused with EmptyStreamTypes, a missing key with
			// MissingStreamTypes.
			if(streamInfoRequests.isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".EmptyStreamTypes", new String[] {}));
			}
			
			_log.exit(streamInfoRequests);
			return streamInfoRequests;
		}
		else {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".MissingStreamTypes", new String[] {}));
		}
	}	
	
	/**
	 * Splits the same-name groups into ticket batches: batch i takes the i-th stream of each group
	 * that has one, grouped by parent id.
	 */
	private Set<Map<IENOXComponentId, List<ENOXStreamInformation>>> sortStreamsInfoByTicketsRequested(
			Map<String, List<ENOXStreamInformation>> streamsInfoSortedByFilename) {
		_log.entry(new Object[] {"sortStreamsInfoByTicketsRequested"});
		
		//compute the number of tickets needed
		int nbTickets = 0;
		// The number of tickets equals the size of the largest same-name group; groups {a.dat: 3
		// streams, b.dat: 1} need 3 tickets.
		Iterator<Map.Entry<String, List<ENOXStreamInformation>>> streamsInfoSortedByFilenameIte = streamsInfoSortedByFilename.entrySet().iterator ();
		while(streamsInfoSortedByFilenameIte.hasNext()) {
			Map.Entry<String, List<ENOXStreamInformation>> entry = streamsInfoSortedByFilenameIte.next();
			if(entry.getValue().size() > nbTickets) {
				nbTickets = entry.getValue().size();
			}
		}
		_log.debug("number of tickets needed : " + nbTickets);

		
		// The batches are collected in a HashSet, so iteration order is not the batch index.
		Set<Map<IENOXComponentId, List<ENOXStreamInformation>>> streamsInfoSortedByTicketsRequested = new HashSet<Map<IENOXComponentId, List<ENOXStreamInformation>>>();
		// With the example, batch 0 gets one a.dat stream and the b.dat stream, while batches 1
		// and 2 each get one a.dat stream; no batch carries two streams with the same file name.
		for(int i=0;i<nbTickets;i++) {
			_log.debug("Info for ticket number : " + i);
			Map<IENOXComponentId, List<ENOXStreamInformation>> idToStreamsInfo = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
			streamsInfoSortedByTicketsRequested.add(idToStreamsInfo);
			streamsInfoSortedByFilenameIte = streamsInfoSortedByFilename.entrySet ().iterator ();
			while(streamsInfoSortedByFilenameIte.hasNext()) {
				Map.Entry<String, List<ENOXStreamInformation>> entry = streamsInfoSortedByFilenameIte.next();
				// Groups shorter than i add nothing to this batch.
				if(i < entry.getValue().size()) {
					ENOXStreamInformation streamInfo = entry.getValue().get(i);
					_log.debug("\n     pid : " + streamInfo.getParentId());
					// Within a batch, streams are grouped by parent id, the shape the checkout
					// service takes.
					List<ENOXStreamInformation> streamInfoList = idToStreamsInfo.get(streamInfo.getParentId());
					if(streamInfoList == null) {
						streamInfoList =  new ArrayList<ENOXStreamInformation>();
						idToStreamsInfo.put(streamInfo.getParentId(), streamInfoList);
					}
					streamInfoList.add(streamInfo);
					_log.debug("\n     streamInfo : " + streamInfo);
				}
			}
		}
		_log.exit(streamsInfoSortedByTicketsRequested.toString());
		return streamsInfoSortedByTicketsRequested;
	}


	/**
	 * Writes one entry per root with its physicalid and a streaminfo array describing each stream
	 * found.
	 */
	private ENOXJsonArrayBuilder generateStreamsInfoOutput(
			Map<IENOXComponentId, List<ENOXStreamInformation>> results)
			throws Exception {
		_log.entry("generateStreamsInfoOutput");
		ENOXJsonArrayBuilder objectsJSON = new ENOXJsonArrayBuilder();
		String streamId;
		ENOXJsonArrayBuilder streamInfoJSON; // "streaminfo"
		_log.debug("results :");
		// Roots come out in hash-map order, each with its list of requested streams.
		for (Map.Entry<IENOXComponentId, List<ENOXStreamInformation>> result : results
				.entrySet()) {
			ENOXJsonObjectBuilder object = new ENOXJsonObjectBuilder();
			object.add("physicalid",
					result.getKey().getPublicId()); // "physicalid"
			_log.debug("   physicalid : "
					+ result.getKey().getPublicId());
			streamInfoJSON = new ENOXJsonArrayBuilder();
			for (ENOXStreamInformation streamInfo : result.getValue()) {
				// A stream without a projection file name is left out of streaminfo, though its
				// root entry is still written.
				if (streamInfo.getProjectionFileNameWithoutType() != null) {
					_log.debug("   streamInfo : " + streamInfo);

					// Maps the internal stream kind back to the public name; an unknown kind gets
					// an empty streamId.
					switch (streamInfo.getStreamKind()) {
						case "Authoring":
							streamId = "authoring";
							break;
						case "Visu":
							streamId = "authoringvisu";
							break;
						case "Linkable":
							streamId = "linkable";
							break;
						default:
							streamId = "";
					}
					ENOXJsonObjectBuilder streamInfoObject = new ENOXJsonObjectBuilder();
					streamInfoObject.add("streamId", streamId); // "streamId"

					ENOXJsonArrayBuilder attributesJSON = new ENOXJsonArrayBuilder();// "attributes"
					_log.debug("      attribute : ");

					// The attributes array holds key/value pairs: filename, filetype,
					// filewatermarkstamp (the checksum), an optional fileid and corelationID.
					ENOXJsonObjectBuilder attributeObject1 = new ENOXJsonObjectBuilder(); // "attributes"
					attributeObject1.add("key", "filename"); // "key"
					attributeObject1.add("value", streamInfo
							.getProjectionFileNameWithoutType()); // "value"
					_log.debug("         filename : "
							+ streamInfo.getProjectionFileNameWithoutType());
					attributesJSON.add(attributeObject1);

					ENOXJsonObjectBuilder attributeObject2 = new ENOXJsonObjectBuilder(); // "attributes"
					attributeObject2.add("key", "filetype"); // "key"
					attributeObject2.add("value",
							streamInfo.getProjectionFileType()); // "value"
					_log.debug("         filetype : "
							+ streamInfo.getProjectionFileType());
					attributesJSON.add(attributeObject2);

					ENOXJsonObjectBuilder attributeObject3 = new ENOXJsonObjectBuilder(); // "attributes"
					attributeObject3.add("key", "filewatermarkstamp"); // "key"
					attributeObject3.add("value", streamInfo.getFileChecksum()); // "value"
					_log.debug("         filewatermarstamp : "
							+ streamInfo.getFileChecksum());
					attributesJSON.add(attributeObject3);

					// fileid is written only when the stream id is known.
					if (streamInfo.getStreamId() != null) {
						ENOXJsonObjectBuilder attributeObject4 = new ENOXJsonObjectBuilder(); // "attributes"
						attributeObject4.add("key", "fileid"); // "key"
						attributeObject4
								.add("value", streamInfo.getStreamId()); // "value"
						_log.debug("         fileid : "
								+ streamInfo.getStreamId());
						attributesJSON.add(attributeObject4);
					}


					// The correlation id lets a client match this entry with the corelationIDs
					// listed under each ticket.
					ENOXJsonObjectBuilder attributeObject6 = new ENOXJsonObjectBuilder(); // "attributes"
					attributeObject6.add("key", "corelationID"); // "key"
					attributeObject6.add("value",
							streamInfo.getStreamCorrelationID()); // "value"
					_log.debug("         corelationId : "
							+ streamInfo.getStreamCorrelationID());
					attributesJSON.add(attributeObject6);

					streamInfoObject.add("attributes", attributesJSON); // "attributes"
					streamInfoJSON.add(streamInfoObject);
				}

			}

			// A root with no stream found still gets an empty streaminfo array.
			object.add("streaminfo", streamInfoJSON);
			objectsJSON.add(object);
		}

		_log.exit(objectsJSON.toString());
		return objectsJSON;
	}

	/**
	 * Requests checkout tickets for each batch and writes each ticket with its URL and the
	 * correlation ids of the streams it covers.
	 */
	private ENOXJsonArrayBuilder generateTicketsInfoOutput(
			IENOXContext context,
			Set<Map<IENOXComponentId, List<ENOXStreamInformation>>> createdFiles)
			throws Exception {
		_log.entry("generateTicketsInfoOutput");
		ENOXJsonArrayBuilder ticketsJSON = new ENOXJsonArrayBuilder();// "tickets"
		ENOXJsonObjectBuilder ticketJSON; // "ticket"
		ENOXJsonArrayBuilder corelationIdsJSON; // "corelationIDs"
		_log.debug("tickets :");
		for (Map<IENOXComponentId, List<ENOXStreamInformation>> createdFile : createdFiles) {
			// One multi-ticket checkout per batch, with false as the last argument as in
			// preCheckout; a batch may yield several tickets.
			Map<ENOXTicketInformation, List<ENOXStreamInformation>> ticketsInfo = mENOXXCADNavigationServices
					.checkOutXCADFilesForMultipleTickets(context,
							createdFile,
							false);
			for (Map.Entry<ENOXTicketInformation, List<ENOXStreamInformation>> ticketInfo : ticketsInfo
					.entrySet()) {
				ticketJSON = new ENOXJsonObjectBuilder(); // "ticket"
				ENOXTicketInformation ticket = ticketInfo.getKey();
				List<ENOXStreamInformation> correlationIds = ticketInfo
						.getValue();
				// Each ticket entry carries the ticket, its URL and the correlation ids of its
				// streams.
				ticketJSON.add("ticket", ticket.getsTicket()); // "ticket"
				_log.debug("   ticket : " + ticket.getsTicket());
				ticketJSON.add("ticketURL", ticket.getsActionURL()); // "ticketURL"
				_log.debug("   ticketURL : " + ticket.getsActionURL());
				corelationIdsJSON = new ENOXJsonArrayBuilder(); // "corelationIDs"
				_log.debug("   corelationIds : ");
				// The correlation ids let the client tie each ticket back to the entries of the
				// results array.
				for (ENOXStreamInformation corelationId : correlationIds) {
					corelationIdsJSON.add(corelationId.getStreamCorrelationID());
					_log.debug("      " + corelationId.getStreamCorrelationID());// "corelationIDs"
				}
				ticketJSON.add("corelationIDs", corelationIdsJSON); // "corelationIDs"
				ticketsJSON.add(ticketJSON); // "tickets"
			}
		}
		_log.exit(ticketsJSON.toString());
		return ticketsJSON;
	}

    /**
     * For each given physical id, lists the objects it points to through XCADBaseDependency links,
     * each encoded as linkable data with its CAD link type added.
     */
    @Override
	public ENOXJsonObjectBuilder expandDependencyLinks(Context mContext, JsonArray externalID)
	throws ENOXException {
		_log.entry("expandDependencyLinks");

		if (mXCADResourceBundle == null) {
			mXCADResourceBundle = new dsxcadResourceHandler();
		}

		ENOXJsonObjectBuilder outObj = new ENOXJsonObjectBuilder();

		// The three selects read the pointing id, the pointed ids and the link types of the
		// XCADBaseDependency links leaving each object.
		String busPhysicalOIdSelect = "physicalid";

		String selectPointedObjToNavigate = "from[XCADBaseDependency].to.physicalid";

		String selectRelCADLinkType = "from[XCADBaseDependency].attribute[XCADBaseDependency.V_CADLinkType]";

		try {
			int lenAr = externalID.size();
			// totalItems counts the input ids and is written before the empty check.
			outObj.add("totalItems", lenAr);

			// An empty array is refused with GetPart.InvalidInput; this check sits outside the
			// inner try, so the error passes through unchanged.
			if (lenAr == 0) {
				throw new ENOXException(
						Response.Status.BAD_REQUEST.getStatusCode(),
						mXCADResourceBundle
								.getTranslation(
										mContext,
										"ENOXCAD.GetPart.InvalidInput",
										new String[] {}));

			}

			String[] oids = new String[lenAr];

			// Elements must be strings, or getString throws outside the inner try.
			for (int a = 0; a < lenAr; a++) {
				oids[a] = externalID.getString(a);
			}

			List<String> lReturnList = new ArrayList<>();

			lReturnList.add("physicalid");
			lReturnList.add("from[XCADBaseDependency].to.physicalid");
			lReturnList.add("from[XCADBaseDependency].attribute[XCADBaseDependency.V_CADLinkType]");
			StringList returnList = new StringList();
			returnList.add(busPhysicalOIdSelect);
			returnList.add(selectPointedObjToNavigate);
			returnList.add(selectRelCADLinkType);

			try {
				// Reads the three selects for every input id in one database call.
				BusinessObjectWithSelectList busSelectList = BusinessObject
						.getSelectBusinessObjectData(mContext, oids,
								returnList, false);

				// When no object is found, no member key is written and only totalItems is
				// returned.
				if (busSelectList != null && busSelectList.size() > 0) {
					String currentPointingID, currentPointedID, currentPointedRelCADLinkType;
					JsonObject rootObject;

					ENOXJsonArrayBuilder membJson = new ENOXJsonArrayBuilder();
					int menLen = busSelectList.size();
					for (int m = 0; m < menLen; m++) {
						BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) busSelectList.getElement(m);

						currentPointingID = (String) busWithSelect.getSelectData(busPhysicalOIdSelect);
						// The two lists come from the same links and are paired by index: the i-th
						// pointed id goes with the i-th link type.
						StringList pointedObjs = (StringList) busWithSelect.getSelectDataList(selectPointedObjToNavigate);
						StringList pointedRelCADLinkType = (StringList) busWithSelect.getSelectDataList(selectRelCADLinkType);

						ENOXJsonObjectBuilder singleMemJson = new ENOXJsonObjectBuilder();
						singleMemJson.add("PointingId", currentPointingID);

						ENOXJsonArrayBuilder connectedRootJson = new ENOXJsonArrayBuilder();
						// An object without outgoing links gets an empty PointedObjects array.
						if (pointedObjs != null && pointedObjs.size() != 0) {
							// this will contain json of all logical objects
							// reached via the connection
							Map<String, JsonObject> rootObjMap = ENOLinkableData.encodeRoots(mContext, pointedObjs);
							// Encodes all pointed ids in one call; the loop then looks each one up
							// by id.
							for (int psz = 0; psz < pointedRelCADLinkType.size(); psz++) {
								currentPointedID = (String) pointedObjs.get(psz);
								currentPointedRelCADLinkType = (String) pointedRelCADLinkType.get(psz);
								rootObject = rootObjMap.get(currentPointedID);
								Map<String, JsonValue> kvMap = new HashMap<String, JsonValue>();
								// The CAD link type of each link is added to its pointed object's
								// JSON as cadlinktype.
								kvMap.put("cadlinktype", Json.createValue(currentPointedRelCADLinkType));
								// If a pointed id has no encoded root, a null object reaches
								// addProperties, and the resulting failure is reported as
								// expandDependencyLinks.Error.
								JsonObject newRootObj = addProperties(rootObject, kvMap);
								connectedRootJson.add(newRootObj);
							}
						}
						singleMemJson.add("PointedObjects", connectedRootJson);
						membJson.add(singleMemJson);
					}
					// One member per object found, each pairing PointingId with its pointed
					// objects.
					outObj.add("member", membJson);
				}
			} catch (Exception Ex) {
				// Any database or encoding failure is reported as expandDependencyLinks.Error.
				throw new ENOXException(
						Response.Status.BAD_REQUEST.getStatusCode(),
						mXCADResourceBundle
								.getTranslation(
										mContext,
										"ENOXCAD.expandDependencyLinks.Error",
										new String[] {}));
			}
		} catch (ENOXException e) {
			throw e;
		}
		_log.exit(outObj);
		return outObj;
	}

	/**
	 * Creates one XCADBaseDependency link from pointingid to pointedid with the given CAD link
	 * type and an optional pointed document id, and answers with an empty 200 response.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public Response createDependencyLink(Context mContext,
		JsonObject objectDependencyDocument) throws ENOXException {
		_log.entry("createDependencyLink");
		// The manager lookup result is not kept; messages use the raw context.
		ENOXContextManager.getContextManager().getXContext(mContext);

		if (mXCADResourceBundle == null) {
			mXCADResourceBundle = new dsxcadResourceHandler();
		}

		try {
			mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider
					.getENOXXCADAuthoringServices(
							"v3",
							ENOXDeclarations.sENOPSUModelName);
		} catch (Exception Ex) {
			// A failure to obtain the services is reported as a 400 Modeler.Invalid.
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),
				mXCADResourceBundle.getTranslation(mContext,
				"ENOXCAD.Modeler.Invalid",
				new String[] {}));
		}
		IENOXContext xcadContext = null ;

		try {
			xcadContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> optionalParams = new HashMap<String, Object>();
                        optionalParams.put(ENOXDeclarations.sIsXCADContext, true);
                        optionalParams.put(ENOXDeclarations.sIsCRSContext, true);
			xcadContext.init(mContext, optionalParams);
			// The context is opened for writing before the payload is read.
			xcadContext.open(true);

			// pointingid, pointedid and cadlinktype are read with getString, which throws when one
			// of them is missing; that ends as Attach.Error.
			String pointingCadID = objectDependencyDocument.getString("pointingid");
			IENOXComponentId pointingId = ENOXServicesProvider
					.createComponentId(
						ENOXDeclarations.sENOPSUModelName, pointingCadID);
			String pointedCadID = objectDependencyDocument.getString("pointedid");

            String cadLinkTypeValue =objectDependencyDocument.getString("cadlinktype");
            String pointedDocId = null;
			if(objectDependencyDocument.containsKey("childdocid"))
				pointedDocId = objectDependencyDocument.getString("childdocid");

			// An empty link type is refused, though the catch below turns this into Attach.Error
			// too.
			if(cadLinkTypeValue == null || cadLinkTypeValue.isEmpty()) {
				throw new ENOXException(
						Response.Status.BAD_REQUEST.getStatusCode(),
						mXCADResourceBundle.getTranslation(
						mContext, "ENOXCAD.Attach.InvalidInput",
						new String[] {}));
			}

			IENOXComponentId childId = ENOXServicesProvider
						.createComponentId(
							ENOXDeclarations.sENOPSUModelName,
							pointedCadID);

			Map<IENOXComponentId, Map<ENOXRelationType, Map<String, IENOXProperty>>> childIdsAndLinkInfoForPointingId = new HashMap<>();
			Map<ENOXRelationType, Map<String, IENOXProperty>> allRelTypesAndAttrAndValsOfChildId = new HashMap<>();

			// Pairs the link type with the XCADBaseDependency relation name, as
			// attachXCADRepresentations does.
			ENOXRelationType type = new  ENOXRelationType(cadLinkTypeValue, "XCADBaseDependency");
			Map<String, IENOXProperty> attributesAndValsOfRelType = new HashMap<>();
			IENOXProperty propertyVal = null;
      // The pointed document id becomes a string property only when childdocid was sent; otherwise
      // the link has no properties.
      if(pointedDocId != null) {
        propertyVal = ENOXServicesProvider
						.createProperty(
								ENOXDeclarations.sENOPSUModelName,
										xcadContext,
										IENOXProperty.TYPE.STRING,
										ENOXDeclarations.sPointedDocId,
										pointedDocId,
										IENOXProperty.FORMAT.STRING);
                          attributesAndValsOfRelType
                                  .put(ENOXDeclarations.sPointedDocId, propertyVal);

      }
			allRelTypesAndAttrAndValsOfChildId.put(type,
					attributesAndValsOfRelType);
			// One target with one relation type, as in attachXCADRepresentations.
			childIdsAndLinkInfoForPointingId.put(childId,
					allRelTypesAndAttrAndValsOfChildId);

			// Creates the link from the pointing component to the pointed one in the open context.
			mENOXXCADAuthoringServices
					.createXCADDependencyLinks(xcadContext,
							pointingId,
							childIdsAndLinkInfoForPointingId);

		} catch (Exception Ex) {
			// Every failure inside the try, including the empty link type, is reported as
			// Attach.Error.
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),
					mXCADResourceBundle.getTranslation(mContext,
							"ENOXCAD.Attach.Error", new String[] {}));

		} finally {
			// The context is closed after success and after failure; a close error replaces any
			// exception already being thrown.
			try {
				if (xcadContext != null) {
					xcadContext.close();
				}
			} catch (Exception Ex) {
				throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),
					mXCADResourceBundle.getTranslation(mContext, "ENOXCAD.Context.Close",
					new String[] {}));
			}
		}

		// Success returns 200 with no body.
		return Response.ok().build();
	}
}
