package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.dseno.interfaces.dsenoFactory;
import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.IdsxcadAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;
import com.lanvebex.enox.navigation.services.itf.utility.ENOXNavigationServicesProvider;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.platform.restServices.DiscoveryServices;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsxcadAuthoringImpl implements IdsxcadAuthoring {

	/** The xlogger */
    private static XLogger _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);

	private IENOXXCADNavigationServices mENOXXCADNavigationServices = null;
	private dsxcadResourceHandler mXCADResourceBundle = null;


	/**
	 * Picks the attribute metatype from the payload type and whether the target is a
	 * representation. Unsupported combinations return "" without writing anything. Only a Drawing
	 * is handled when isRep is true.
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
			ENOXAttributeDictionary.convertPayloadToDBAttributesMap(enoxContext, metatype, payload, mapProps, null);

			_log.debug("payload of enterprise attributes is converted to map with size {}", mapProps.size());
			_log.debug("attributes map {}", mapProps);
			
			// Representation attributes are written one by one on the business object itself.
			// Other metatypes go through the dseno authoring service with the business type
			// resolved from the metatype. On the direct path the result stays "", and a missing
			// object is silently skipped.
			if(metatype.equals("dsxcad:RepresentationEnterpriseAttributes") || (isRep)) {
				//Rep enterprise attributes are set directly on the business object
				BusinessObject bo = new BusinessObject(identifier);
				if(bo.exists(context)) {
					Iterator<String> attName = mapProps.keySet().iterator();
					while (attName.hasNext()) {
						String name = attName.next();
						// This assumes every converted attribute has a non-null value; a null
						// value would throw and end up wrapped in the catch below.
						String value = mapProps.get(name).toString();						
						_log.debug("Setting REP enterprise attribute name {}",name, value);
						bo.setAttributeValue(context, name, value);
					}
				}
			}
			else {
				String beType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(enoxContext, metatype);
				_log.debug("Calling dseno set attributes with BEType {} for metatype {}", beType, metatype);
				result = dsenoFactory.getAuthoringServices(context).setEnterpriseAttributes(context, beType, identifier, mapProps);
			}
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return result;
	}
	
	/**
	 * Rejects the payload with a 400 error unless its source matches this server, the object
	 * exists, and the type and relative path agree with the database object.
	 */
	public void validateInputObject(Context context, JsonObject inputPayload) throws Exception {
		_log.trace("validateInputObject starts");
		if (mXCADResourceBundle == null)
			mXCADResourceBundle = new dsxcadResourceHandler() ;

		// Check if content is same as the source
		// ( Source in input == current source)
		String source = inputPayload.getString("source");
		_log.trace("source : {}", source);
		String type = inputPayload.getString("type");
		_log.trace("type : {}", type);
		String id = inputPayload.getString("identifier");
		_log.trace("identifier : {}", id);
		String relativePath = inputPayload.getString("relativePath");
		_log.trace("relativePath : {}", relativePath);

		if (id == null || id.isEmpty()) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.EmptyIdentifier", new String[] {}));
		}
		if (source == null || source.isEmpty()) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.EmptySource", new String[] {}));
		}

		// Check if the source is the same as the current one
		String currentSource = DiscoveryServices.getPublicURL(context);
		_log.trace("currentSource : {}", currentSource);
		String[] splited = currentSource.split("/");
		// ( Source in input == current source)
		String currentSourceName = splited[splited.length - 1];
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
		_log.trace("publicURIForType : {}", publicURIForType);

		// When the type has a public resource URI, the type must match and the relative path must
		// equal that URI with its final {placeholder} replaced by the identifier. For example, a
		// template ending in "/items/{id}" with identifier X must equal a path ending in
		// "/items/X".
		if (publicURIForType != null && !publicURIForType.isEmpty()) {
			if (type != null && !type.isEmpty() && type.equals(dbType)) {
				// replace indentifier with relative path
				String publicURIForObject =  publicURIForType.replaceAll("\\{[^\\/]+\\}$", id);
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
			// Without a URI template, only the type is checked. An absent type passes.
			if (type != null && !type.equals(dbType)) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.WrongType", new String[] {}));
			}
		}
	}

	/**
	 * Walks up the type hierarchy to the first OOTB type and returns its public resource URI.
	 * Returns null if no ancestor is OOTB or the type is unknown.
	 */
	private static String getPublicresourceURIForType(Context ctx, String publicType) throws Exception {

		String sPublicURIForType = null;

		IPLMDictionaryPublicFactory objFactory = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicEntityItf iDicoType = objFactory.getDictionary().getClass(ctx, publicType);
		//The public resource URI is read on the OOTB type (first occurence in the type hierarchy)
		IPLMDictionaryPublicEntityItf dicoType = iDicoType;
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
	 * Returns the other items of the family of the given item, excluding the item itself, plus
	 * whether the family is stable. An item outside any family, or a family with a single member,
	 * is rejected with a 400 error.
	 */
	@Override
	public ENOXJsonObjectBuilder findRelatedItems(Context context, JsonObject inputObject) throws ENOXException {
		_log.entry(new Object[] { "findRelatedItems" } );
		
		ENOXJsonObjectBuilder outputObjectBuilder = new ENOXJsonObjectBuilder();
		if(mXCADResourceBundle == null)
			mXCADResourceBundle = new dsxcadResourceHandler();
		
		try {
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);

		}
		catch(Exception e) {
			throw new ENOXException(500,  mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid", new String[] {}));
		} 
		

		//Create default ENOXContext
		IENOXContext enoxContext;
		try {
			//Create ENOX Context
			enoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> contextInfo = new  HashMap<String, Object>();
			contextInfo.put(ENOXDeclarations.sIsXCADContext, true);
			contextInfo.put(ENOXDeclarations.sIsCRSContext, true);
			enoxContext.init(context, contextInfo);
			enoxContext.open(true);

		}
		catch(Exception e) {
			throw new ENOXException(400,  mXCADResourceBundle.getTranslation(context, "ENOXCAD.GetPart.Error", new String[] {}));
		}

		try {
			String outputItemId = inputObject.getString("ItemId");
            IENOXComponentId outputComponentId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, outputItemId);
			IENOXComponentId outputFamilyId = mENOXXCADNavigationServices.getXCADFamily(enoxContext, outputComponentId);

            if(outputFamilyId != null) {
		 		//open a new enox context
				IENOXContext familyEnoxContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
				Map<String, Object> cadOriginMap = new HashMap<String, Object>();
				cadOriginMap.put(ENOXDeclarations.sIsXCADContext, true);
				cadOriginMap.put(ENOXDeclarations.sIsCRSContext, true);
				familyEnoxContext.init(context, cadOriginMap);
				// The family context is first opened only to read the CAD file origin. It is then
				// closed and reinitialised with that origin, because the family items are queried
				// under it.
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

        	 	// The property is requested under "InternalComponentAttributes" but read back from
        	 	// "InternalAttributes". Any null along this chain ends as an exception, which the
        	 	// catch below converts into the Modeler.Invalid error.
        	 	Map<IENOXComponentId, Map<String, Map<String, IENOXProperty>>> enoxPropertiesMap = mENOXXCADNavigationServices.getENOXProperties(familyEnoxContext, pathList, propertyList, null, null);
        	 	Map<String, Map<String, IENOXProperty>> propertyInternalMap = enoxPropertiesMap.get(outputFamilyId);
        	 	Map<String, IENOXProperty> innerPropertiesMap = propertyInternalMap.get("InternalAttributes");
        	 	IENOXProperty property = innerPropertiesMap.get(ENOXDeclarations.sCADFileOrigin);
    	    	cadOriginValue = (String) property.getPropertyValue();
    	    	familyEnoxContext.close();
    	    	
    	    	Map<String, Object> familyEnoxContextConfiguration = new HashMap<String, Object>();
    	    	familyEnoxContextConfiguration.put(ENOXDeclarations.sIsXCADContext, true);
    	    	familyEnoxContextConfiguration.put(ENOXDeclarations.sIsCRSContext, true);
    	    	familyEnoxContextConfiguration.put(ENOXDeclarations.sCADOrigin, cadOriginValue);
    	    	familyEnoxContext.init(context, familyEnoxContextConfiguration);  
    	    	familyEnoxContext.open(true);
    	    	
                Set<IENOXComponentId> families = mENOXXCADNavigationServices.getXCADFamilyItems(familyEnoxContext, outputFamilyId);

                if(families.size() > 1) {
                	ENOXJsonArrayBuilder relatedItemsArray = new ENOXJsonArrayBuilder();
                	for(IENOXComponentId comp : families) {
                		String relatedId = comp.getPublicId();
                		if(!relatedId.equals(outputItemId)) {
                			relatedItemsArray.add(relatedId);
                		}
                	}
                	outputObjectBuilder.add("RelatedItems", relatedItemsArray);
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
			throw new ENOXException(400,  mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid", new String[] {}));
		}	
		
		
		_log.exit(outputObjectBuilder);
		return outputObjectBuilder;
	}

	@Override
	public ENOXJsonObjectBuilder getStreamInfo(Context context, JsonObject inputObject) throws ENOXException {
		_log.entry(new Object[] { "getStreamInfo" } );

		ENOXJsonObjectBuilder outputObjectBuilder = new ENOXJsonObjectBuilder();
		
		try {
			outputObjectBuilder = manageStreamInfoAndDownloadTickets(context, inputObject, false);
		} catch (ENOXException e) {
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw e;
		}

		
		_log.exit(outputObjectBuilder);
		return outputObjectBuilder;
	}
	
	@Override
	public ENOXJsonObjectBuilder downloadTickets(Context context, JsonObject inputObject) throws ENOXException {
		_log.entry(new Object[] { "downloadTickets" } );
		
		ENOXJsonObjectBuilder outputObjectBuilder = new ENOXJsonObjectBuilder();
		try {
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
		// The return value is ignored; only the call itself is kept before the navigation services
		// are obtained.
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

		// The error message keys are prefixed according to the operation, so the same code path
		// reports stream-info errors or download-ticket errors.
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
			persoEnoxContext.open(false);
			
			//Initialize the return object
			outputObjectBuilder = new ENOXJsonObjectBuilder();
			
			//Extract the physical identifiers from the input payload
			_log.debug("get physical ids from input");
			List<String> pids = extractInputJsonItemPIds(context, inputObject, bDownloadTickets);
			
			//Extract the stream identifiers from the input payload
			_log.debug("get stream ids from input");
			List<String> streamIds = extractInputJsonItempStreamIds(context, inputObject, bDownloadTickets);
			
			// Each stream info is indexed twice over the same objects: by its root, to build the
			// results, and by a fresh correlation id, for the attribute retrieval. The stream
			// attributes filled in by retrieveStreamAttributes are therefore visible through both
			// maps.
			Map<IENOXComponentId, List<ENOXStreamInformation>> streamsInfoSortedByRoot = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
			Map<String, ENOXStreamInformation >  streamsInfoSortedByCorrelationId = new  HashMap<String, ENOXStreamInformation>();
			for(String pid : pids) {
				_log.debug("pid : " + pid);
				IENOXComponentId rootId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, pid);
				_log.debug("rootid : " + rootId.toString());
				
			    List<ENOXStreamInformation> streamInfoList = new ArrayList<ENOXStreamInformation>();
			    streamsInfoSortedByRoot.put(rootId, streamInfoList);
			    
               _log.debug("stream infos : ");
			    // One stream info is created for each pair of physical id and stream kind. For
			    // example, 2 ids and 3 kinds give 6 entries, each with its own correlation id.
			    for(String streamId : streamIds) {
			    	String cid = UUID.getNewUUIDHEXString(); //correlation id
			    	ENOXStreamInformation streamInfo = new ENOXStreamInformation(cid, streamId, "", rootId, null, null);
			    	streamInfoList.add(streamInfo);
			    	_log.debug("\n     corelation id :" + cid);
			    	_log.debug("     stream info :" + streamInfo.toString());
               
               streamsInfoSortedByCorrelationId.put(cid, streamInfo);
			    }			    
			}
			
         try {
            //retrieve the stream attributes
             _log.debug("retrieve stream attributes");
             // Any failure while retrieving the attributes is reported as missing files, whatever
             // its cause.
             mENOXXCADNavigationServices.retrieveStreamAttributes(persoEnoxContext, streamsInfoSortedByCorrelationId);
         }
         catch(Exception e) {
            throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".MissingFiles", new String[] {}));
         }
			
			//generate the streams info output
		   _log.debug("generate the streams info output");
			outputObjectBuilder.add("results",generateStreamsInfoOutput(streamsInfoSortedByRoot));
			
			//if download tickets
			if(bDownloadTickets) {
				//sort the streams info by filename
				Map<String, List<ENOXStreamInformation>> streamsInfoSortedByFilename = new HashMap<String, List<ENOXStreamInformation>>();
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
				Set<Map<IENOXComponentId, List<ENOXStreamInformation>>> streamsInfoSortedByTicketsRequested = sortStreamsInfoByTicketsRequested(streamsInfoSortedByFilename);
				outputObjectBuilder.add("tickets",generateTicketsInfoOutput(persoEnoxContext, streamsInfoSortedByTicketsRequested));
			}
		}
		catch(ENOXException e) {
			_log.error("[ENOXException] raised with error message : {}", e.getMessage());
			throw e;
		}
		catch(Exception e) {
			_log.error("[Exception] raised with error message : {}", e.getMessage());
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
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close", new String[] {}));
			}
		}
		return outputObjectBuilder;
	}
	
	private List<String> extractInputJsonItemPIds(Context context, JsonObject inputObject, boolean bDownloadTickets) throws ENOXException{
		_log.entry(new Object[] {"extractInputJsonItemPIds"});
		
		String errorContext = "ENOXCADObject.GetStreamInfo";
		if(bDownloadTickets) {
			errorContext = "ENOXCADObject.DownloadTickets";	
		}
		
		//physicalids is a mandatory parameter
		if(inputObject.containsKey("physicalids")) {
			JsonArray inputPhysicalIds = inputObject.getJsonArray("physicalids");
			int nbInputPhysicalIds = inputPhysicalIds.size();
			List<String> StrInputPhysicalIds = new ArrayList<String>(nbInputPhysicalIds);
			for(int i=0; i<nbInputPhysicalIds;i++) {
				_log.debug("pid : " + inputPhysicalIds.getString(i));
				StrInputPhysicalIds.add(i, inputPhysicalIds.getString(i));
			}
			_log.exit(StrInputPhysicalIds);
			
			// The emptiness check runs only after the loop, so an empty array gets its own error
			// distinct from a missing key.
			if(StrInputPhysicalIds.isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".EmptyIdentifers", new String[] {}));	
			}
			return StrInputPhysicalIds;
		}
		else {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".MissingIdentifiers", new String[] {}));	
		}
	}	
	
	
	private List<String> extractInputJsonItempStreamIds(Context context, JsonObject inputObject, boolean bDownloadTickets) throws ENOXException {
		_log.entry(new Object[] {"extractInputJsonItempStreamIds"});
		
		String errorContext = "ENOXCADObject.GetStreamInfo";
		if(bDownloadTickets) {
			errorContext = "ENOXCADObject.DownloadTickets";	
		}
		
		// Each requested stream kind is mapped to its internal name. Any other value fails the
		// whole request. JSON null entries are skipped, so an array holding only nulls ends in the
		// empty-stream-types error.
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
					
					if(streamInfoRequest == null) {
						throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, errorContext + ".WrongStreamType", new String[] {}));
					}
					
					_log.debug("stream kind : " + streamInfoRequest);
					// add(i, …) relies on no earlier entry having been skipped. A null entry
					// before a non-null one leaves the list shorter than i, and the add would
					// throw.
					streamInfoRequests.add(i, streamInfoRequest);
				}
			}
			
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
	 * Groups the streams into ticket requests so that no request holds two streams with the same
	 * file name. Request i takes the i-th stream of every file-name group. The number of requests
	 * is the size of the largest group. For example, groups of sizes 3, 1 and 2 give 3 requests
	 * holding 3, 2 and 1 streams. An empty input map gives an empty set.
	 */
	private Set<Map<IENOXComponentId, List<ENOXStreamInformation>>> sortStreamsInfoByTicketsRequested(
			Map<String, List<ENOXStreamInformation>> streamsInfoSortedByFilename) {
		_log.entry(new Object[] {"sortStreamsInfoByTicketsRequested"});
		
		//compute the number of tickets needed
		int nbTickets = 0;
		Iterator<Map.Entry<String, List<ENOXStreamInformation>>> streamsInfoSortedByFilenameIte = streamsInfoSortedByFilename.entrySet().iterator ();
		while(streamsInfoSortedByFilenameIte.hasNext()) {
			Map.Entry<String, List<ENOXStreamInformation>> entry = streamsInfoSortedByFilenameIte.next();
			if(entry.getValue().size() > nbTickets) {
				nbTickets = entry.getValue().size();
			}
		}
		_log.debug("number of tickets needed : " + nbTickets);

		
		// The result is a HashSet of mutable maps. The maps are added while still empty and filled
		// afterwards, so their hash codes change after insertion. Treat the set as a plain
		// collection to iterate, not as something to look up in.
		Set<Map<IENOXComponentId, List<ENOXStreamInformation>>> streamsInfoSortedByTicketsRequested = new HashSet<Map<IENOXComponentId, List<ENOXStreamInformation>>>();
		for(int i=0;i<nbTickets;i++) {
			_log.debug("Info for ticket number : " + i);
			Map<IENOXComponentId, List<ENOXStreamInformation>> idToStreamsInfo = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
			streamsInfoSortedByTicketsRequested.add(idToStreamsInfo);
			// A fresh iterator is needed on each pass, because the one used to count the tickets
			// is already exhausted.
			streamsInfoSortedByFilenameIte = streamsInfoSortedByFilename.entrySet ().iterator ();
			while(streamsInfoSortedByFilenameIte.hasNext()) {
				Map.Entry<String, List<ENOXStreamInformation>> entry = streamsInfoSortedByFilenameIte.next();
				// Groups shorter than the current ticket index have nothing left to give, so later
				// tickets hold fewer streams.
				if(i < entry.getValue().size()) {
					ENOXStreamInformation streamInfo = entry.getValue().get(i);
					_log.debug("\n     pid : " + streamInfo.getParentId());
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
}
