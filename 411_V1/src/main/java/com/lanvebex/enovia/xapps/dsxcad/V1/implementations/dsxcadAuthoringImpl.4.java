package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;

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
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADDataProcessingServices;
import com.lanvebex.enox.authoring.services.itf.utility.ENOXAuthoringServicesProvider;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXJobDerivedOutput;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.common.services.itf.utility.ENOXType;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;
import com.lanvebex.enox.navigation.services.itf.utility.ENOXNavigationServicesProvider;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsxcadAuthoringImpl implements IdsxcadAuthoring {

	private static XLogger  _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);

	private IENOXXCADAuthoringServices mENOXXCADAuthoringServices = null;
	private IENOXXCADNavigationServices mENOXXCADNavigationServices = null;
	private IENOXXCADDataProcessingServices mENOPSUXCADDataProcessingServices = null;
	private dsxcadResourceHandler mXCADResourceBundle = null;

	@Override
	public Set<String> updateXCADObjects(Context context, JsonObject jsonInputData, HttpServletRequest httpRequest, String typeName, String focusElementId) throws ENOXException{
		_log.entry(new Object[] { "updateXCADObjects with meta type : " + typeName + ", root id" + focusElementId  });
		ENOXContext enoxContext = ENOXContextManager.getContextManager().getXContext(context);
		ENOCorpusRegistryManager enoAuthorizationMgr = ENOCorpusRegistryManager.getRegistryManager();
		IENOXCRS enoxCRs = ENOXCRSFactory.getXCRS();

		if (mXCADResourceBundle == null)
			mXCADResourceBundle = new dsxcadResourceHandler();
		_log.debug("type: {}", typeName);
		_log.debug("inputs : {}", jsonInputData.toString());

		System.currentTimeMillis();
		try{
			mENOXXCADAuthoringServices = (IENOXXCADAuthoringServices) ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3", ENOXDeclarations.sENOPSUModelName);
			mENOXXCADNavigationServices = (IENOXXCADNavigationServices) ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
			mENOPSUXCADDataProcessingServices = (IENOXXCADDataProcessingServices) ENOXAuthoringServicesProvider.getENOPSUXCADDataProcessingServices("v3", ENOXDeclarations.sENOPSUModelName);

		}	catch(Exception e){

			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid") );
		}
		String schemaVersion ="";
		String cadType = "";
		switch (typeName) {
		case "dsxcad:Part":
			schemaVersion = "ENOXCADPart";
			cadType ="Component";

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
			cadType ="ElectricalProject";
			break;

		default:
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.NotXCAD") );
		}

		String ceStamp ="";
		String rootObjType ="";
		String subType="";
		IPLMDictionaryPublicItf dictionaryItf = (new IPLMDictionaryPublicFactory()).getDictionary();
		Set<String> createdXCADObject_s = new HashSet<String>();
		JsonObject enoAttributeObj = null;
		JsonObject enoRepReferenceObj = null;
		String partNumber = null;
		Set<String> derivedOutputRules = new HashSet<String>();
		String iFileId = "InternalCorId0";
		String authoringFilename ="";
		String authoringChecksum ="";
		String receipt ="";
		List<ENOXStreamInformation> streamInformation_s = new ArrayList<ENOXStreamInformation>();
		String visuFilename="";
		Set<String> extensions = null;
		Map<String, String> extensionPackagesMap = new HashMap<String, String>();
		Map<String,String> extensionAttributeMap = new HashMap<String, String>();
		Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> xeniumAttributeMap = null;
		Map<String, String>  templateAttributes =new HashMap<String, String>();
		String CADFileOriginTemp ="";
		int isAPIDefaultRequest =0;
		IENOXComponentId compId;
		IENOXContext crsContext;
		String cadOrigin;
		String rootObjTypeKey;
		try{

			// ************************* Getting mandatory Elements ********************************

			// Adding Focus Element
			compId  = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, focusElementId);
			Set<String> removedAttributes = new HashSet<String>();	
			Map<String, Map<String, String>> dispatchedCustomerAttributesMap = new HashMap<String, Map<String, String>>();

			if (jsonInputData.containsKey("cestamp"))
			{
				ceStamp = jsonInputData.getString("cestamp");
			}
			// ******************************** Dealing With Enterprise Attributes *******************************

			if (jsonInputData.containsKey("dseno:EnterpriseAttributes"))
			{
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
			if (jsonInputData.containsKey("dsxcad:RepReferenceEnterpriseAttributes"))
			{
				enoRepReferenceObj = jsonInputData.getJsonObject("dsxcad:RepReferenceEnterpriseAttributes");
				removedAttributes.add("dsxcad:RepReferenceEnterpriseAttributes");
			}

			if (jsonInputData.containsKey("dseng:EnterpriseReference"))
			{
				JsonObject enoReferenceObj = jsonInputData.getJsonObject("dseng:EnterpriseReference");
				if(enoReferenceObj.containsKey("partNumber"))
					partNumber = enoReferenceObj.getString("partNumber");
				removedAttributes.add("dseng:EnterpriseReference");
			}
			// ******************************** Dealing With Template Attributes *******************************

			if( cadType.equals("Template") || cadType.equals("Symbol") || cadType.equals("ElectricalProject"))
			{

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

			try{

				//Opening new context for reading internal attributes
				crsContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
				Map<String, Object> mainContextConfiguration = new HashMap<String, Object>();
				mainContextConfiguration.put(ENOXDeclarations.sIsXCADContext, true);
				mainContextConfiguration.put(ENOXDeclarations.sIsCRSContext, true);
				crsContext.init(context, mainContextConfiguration);
				crsContext.open(false);
				List<IENOXComponentId> ids_l = new ArrayList<IENOXComponentId>();
				ids_l.add(compId);
				List<List<IENOXComponentId>> idsList = new ArrayList<List<IENOXComponentId>>();
				idsList.add(ids_l);

				Map<String, List<String>> listAttributes =new HashMap<>();
				List<String> listIntAttribute = new ArrayList<String>();
				listAttributes.put("InternalComponentAttributes", listIntAttribute);
				listIntAttribute.add(ENOXDeclarations.sIndividualStamp);
				listIntAttribute.add(ENOXDeclarations.sExtensions);
				listIntAttribute.add(ENOXDeclarations.sRealType);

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
					subType = internalAttributes.get(ENOXDeclarations.sCADObjectType).getPropertyValue();
					break;
				case "Drawing":
					cadOriginProperty = (IENOXProperty) internalAttributes.get(ENOXDeclarations.sCADFileOrigin);
					break;
				default:
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.NotXCAD") );
				}

				cadOrigin = cadOriginProperty.getPropertyValue();

				if (!((IENOXProperty)internalAttributes.get(ENOXDeclarations.sIndividualStamp) ).getPropertyValue().equals(ceStamp) || ceStamp==null){
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCADObject.Update.CEStamp") );
				}

				((IENOXProperty)internalAttributes.get(ENOXDeclarations.sExtensions)).getPropertyValue();

				rootObjTypeKey = ((IENOXProperty)internalAttributes.get(ENOXDeclarations.sRealType)).getPropertyValue();

				crsContext.close();



				String cadOriginFetched = null ;

				if (null != httpRequest ) {
					Enumeration<String> hv = httpRequest.getHeaderNames();
					String headerName = hv.nextElement();

					while( null != headerName){

						if(headerName.equals("AuthorizeCADOrigin")){

							cadOriginFetched = httpRequest.getHeader(headerName);
							break;
						}
						headerName = hv.hasMoreElements() ? hv.nextElement() : null;
					}
				}
				if(cadOriginFetched !=null && !cadOrigin.equals(cadOriginFetched))
					validateCADOrigin(context, cadOrigin);
			}
			catch (ENOXException e) {
				_log.error("[ENOXException] raised with error message : {}", e.getMessage());

				throw e;
			} catch (Exception e) {
				_log.error("[Exception] raised with error message : {}", e.getMessage());

				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCADObject.Update.Error"));
			}

			if(jsonInputData.containsKey("dsdo:DerivedOutputRules"))
			{
				isAPIDefaultRequest =1;

				JsonArray derivedOutputRulesarray = jsonInputData.getJsonArray("dsdo:DerivedOutputRules");

				int derivedOutputRulesArraySize = derivedOutputRulesarray.size();

				String derivedOutputRuleID = null;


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
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, schemaVersion + ".Create.MissingAuthoringFile") );
			}
			JsonObject authoringFileObj = jsonInputData.getJsonObject("dsxcad:AuthoringFile");
			if(authoringFileObj != null)
			{

				String checkinpurpose ="Authoring";
				if (authoringFileObj.containsKey("filename")){

					authoringFilename = authoringFileObj.getString("filename");
				}

				String authoringFileId = "1" + "::" + authoringFilename;
				if(authoringFileObj.containsKey("MD5")){
					authoringChecksum = authoringFileObj.getString("MD5");
				}
				String ipFileFormatName = "";
				int lastIndex = authoringFilename.lastIndexOf(".");
				String ipFileBasicName = authoringFilename.substring(0, lastIndex);
				String FileExt = authoringFilename.substring(lastIndex + 1);
				streamInformation_s.add(new ENOXStreamInformation(authoringFilename, authoringFileId,
						checkinpurpose, ipFileFormatName,
						ipFileBasicName, FileExt,
						authoringChecksum, cadType,
						cadOrigin, ""));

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
					removedAttributes.add("dsxcad:VisualizationFile");
				} 
				else {
					if((cadType.equals("Component") || cadType.equals("Drawing")) && 0 == isAPIDefaultRequest)
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, schemaVersion + ".Create.MissingVisualizationFile") );
				}

			}
			removedAttributes.add("dsxcad:AuthoringFile");


			// *************************** Customer Attributes ********************
			if(jsonInputData.containsKey("customerAttributes"))
			{
				JsonObject customerAttributeObj = jsonInputData.getJsonObject("customerAttributes");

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
			builder.add("type", rootObjTypeKey);
			builder.add("attributes", attributes);
			JsonObject iConfSource = builder.build();

			//VALIDATE JSON Payload...
			PLMAttributeHandler paHandler =new PLMAttributeHandler(context, iConfSource,typeName);

			List<IPLMDictionaryPublicInterfaceItf> extensionssList =paHandler.getExtensionList();

			for(IPLMDictionaryPublicInterfaceItf extension : extensionssList ){
				String extension_s =extension.getName();
				extensionPackagesMap.put(extension_s, extension.getPackageName(context));
				if( null == extensions)
					extensions = new HashSet<String>();
				extensions.add(extension_s);
			}
			xeniumAttributeMap = paHandler.getAttributeList();
		} catch (ENOXException e) {

			_log.error("[ENOXException] raised with error message : {}", e.getMessage());

			throw e;
		} catch (Exception e) {

			_log.error("[Exception] raised with error message : {}", e.getMessage());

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

			Map xcadAttributeMap = new HashMap();
			Map xcadExtraMap = new HashMap();
			// Mapping internal id to Focus element
			Map<String, IENOXComponentId> mapCompId = new HashMap<String, IENOXComponentId>();
			mapCompId.put(iFileId,compId);
			// Populating Map of Type
			type = new ENOXType(cadType, rootObjTypeKey,  subType, "", extensions);
			typesMap.put(iFileId, type);
			// Populating Map of Map of Property
			Map<String, IENOXProperty> mapProp = new HashMap<String, IENOXProperty>();
			propertyMap.put(iFileId, mapProp);
			// Populating an IENOXProperty
			IENOXProperty property;
			//Complete Map of Property

			for (Map.Entry<String,String> entry : templateAttributes.entrySet()) {
				property =  ENOXServicesProvider.createProperty(ENOXDeclarations.sENOPSUModelName, crsContext, IENOXProperty.TYPE.STRING, entry.getKey(), entry.getValue(), IENOXProperty.FORMAT.STRING);
				mapProp.put(entry.getKey(), property);
			}

			// Populating Map Of Xeniums
			//Checking if there is a pop Up attributes:

			if(xeniumAttributeMap !=null && !xeniumAttributeMap.isEmpty() ){

				//Map = extension Name + attributes => Map Of MAp.
				Map<String, Object> xeniumMap = new HashMap<String, Object>();
				extensionsMap.put(iFileId,xeniumMap);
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
			crsContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> mainContextConfiguration = new HashMap<String, Object>();
			mainContextConfiguration.put(ENOXDeclarations.sIsXCADContext, true);
			mainContextConfiguration.put(ENOXDeclarations.sIsCRSContext, true);
			mainContextConfiguration.put(ENOXDeclarations.sCADOrigin, cadOrigin);
			crsContext.init(context, mainContextConfiguration);
			crsContext.open(true);

			resultsStatus = mENOXXCADAuthoringServices.updateXCADComponents(crsContext, mapCompId, typesMap, propertyMap, extensionsMap, xcadAttributeMap, xcadExtraMap);
		} catch (Exception e ) {

		_log.error("[Exception] raised with error message : {}", e.getMessage());

		throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCADObject.Update.Ojects"));
		}

		if (null == resultsStatus || !((Map) resultsStatus.get(ENOXDeclarations.sStatusUpdatedValue)).containsKey(iFileId))
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCADObject.Update.Ojects") );
		createdXCADObject_s.add(focusElementId);


		/*********************************************************************************************************
		/*****Populating the streams to proceed with CAD Files Upload / Replace (check-in)*****
		 **********************************************************************************************************/
		try{

			Map<String, List<ENOXStreamInformation>>streamInformationList = new HashMap<String, List<ENOXStreamInformation>>();
			Map<IENOXComponentId, List<ENOXStreamInformation>>  updateFile = new HashMap<IENOXComponentId, List<ENOXStreamInformation>>();
			// Populating First  Stream !
			updateFile.put(compId, streamInformation_s);
			streamInformationList.put(receipt, updateFile);

			if (0 < isAPIDefaultRequest && 2 > updateFile.get(compId).size()) 
				updateFile.get(compId).get(0).setallowedAuthoringWithoutVisu(true);

			mENOXXCADAuthoringServices.checkInXCADFilesForMultipleTickets(crsContext, streamInformationList);
		}  catch (Exception  e){
			_log.error("[Exception] raised with error message : {}", e.getMessage());
			e.getStackTrace();
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, schemaVersion + ".Create.Files") );
		}

		/*******************************************************************************************
		 *   Enterprise Attributes
		 *******************************************************************************************/

		try{

			if (null != enoAttributeObj)
			{
				String temp_objid = focusElementId;
				if (false == ENOXMiscTools.isObjectNullOrEmpty(enoAttributeObj)) {
					setEnterpriseAttributes(context, cadType, temp_objid, enoAttributeObj);
				}
            }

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


			if(typeName.equals("dsxcad:Part"))
			{

				if(partNumber != null) {

					if (enoAuthorizationMgr.getAuthorizeOption(enoxContext, "dseng", "dseng:EnterpriseReference", ENORegistryConstants.AuthorizeOption.produce)) {
						String mLicenseOption = enoxCRs.getLicenseOptionToBeChecked(enoxContext, enoAuthorizationMgr.getBETypeFromMetaType(enoxContext, "dseng:EnterpriseReference"), ENORegistryConstants.AuthorizeOption.produce);

						if (!ENOXMiscTools.isNullOrEmpty(mLicenseOption) && !enoxCRs.checkLicenseOption(enoxContext, new String[] {mLicenseOption}))
						{
							throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,mXCADResourceBundle.getTranslation(enoxContext, "ENOXCAD.internal.OptionNotAuthorized") );
						}
					}


					setPartNumberValue(context, focusElementId, partNumber);
				}
			}
		} catch (Exception e) {
			_log.error("[Exception] raised with error message : {}", e.getMessage());

			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.EnterpriseReference.Error"));
		}
		/*****************************************************************************
		 * Adding Derived Output Storage
		 *****************************************************************************/
		if (0 < derivedOutputRules.size() ){
			ENOXType parentType_s = new ENOXType( "Component", "VPMReference", null, "", null);
			List<Map<String, ENOXType>> instanceMap_l = new ArrayList<Map<String, ENOXType>>(); 
			instanceMap_l.add(new HashMap<String, ENOXType>());
			try 
			{
				List<ENOXJobDerivedOutput> derivedOutputJobList_l = new ArrayList<ENOXJobDerivedOutput>();
				String  forma = null;
				if(null != streamInformation_s && 0 < streamInformation_s.size() ){
					ENOXStreamInformation streamInfo = streamInformation_s.get(0);
					if (null != streamInfo)
						forma = streamInfo.getProjectionFileType();
				}
				for (String outputRule_s : derivedOutputRules)
				{ 
					derivedOutputJobList_l.add(new ENOXJobDerivedOutput("", "",  compId, parentType_s, forma, "", null, instanceMap_l, "Component", outputRule_s, "", cadOrigin, ""));
				}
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
			if (null != crsContext)
				crsContext.close();

		} catch (Exception e) {
			_log.error("[ENOXException] raised during context closure with error message : {}", e.getMessage());

			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close") );
		}

		_log.exit(createdXCADObject_s);
		return createdXCADObject_s;
	}

}
