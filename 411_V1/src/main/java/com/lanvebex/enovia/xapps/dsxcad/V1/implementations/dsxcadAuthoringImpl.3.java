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
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsxcadAuthoringImpl implements IdsxcadAuthoring {
	private static XLogger _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);
	private IENOXXCADAuthoringServices mENOXXCADAuthoringServices = null;
	private IENOXXCADNavigationServices mENOXXCADNavigationServices = null;
	private IENOXXCADDataProcessingServices mENOPSUXCADDataProcessingServices = null;
	String sClassComponent = "TYPE_COMPONENT_LIKE";
	String sClassAssembly = "TYPE_ASSEMBLY_LIKE";
	String sClassDrawing = "TYPE_DRAWING_LIKE";
	private dsxcadResourceHandler mXCADResourceBundle = null;

	@Override
	public Set<String> createXCADObjects(Context context, JsonObject jsonInput, HttpServletRequest iRequest, String iMetaType) throws ENOXException {
		_log.entry("createXCADObjects with meta type : " + iMetaType);

		// XCAD LOG ***********************************************************
		// Register start time
		long methodBeginTimeMsSinceEpoch = System.currentTimeMillis();		
		
		ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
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
			mENOXXCADAuthoringServices = ENOXAuthoringServicesProvider.getENOXXCADAuthoringServices("v3",
					ENOXDeclarations.sENOPSUModelName);
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1",
					ENOXDeclarations.sENOPSUModelName);
			mENOPSUXCADDataProcessingServices = ENOXAuthoringServicesProvider.getENOPSUXCADDataProcessingServices("v3",
					ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Modeler.Invalid"));
		}
		
		String sClass = null;
		String sPostfixException = null;
		String sType = null;
		String sCADType = "";
		
		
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

		if (!jsonInput.containsKey("items"))
			throw new ENOXException(400,
					mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.InvalidInput"));

		// Check DSY Configuration based on type
		if(iMetaType.equals("dsxcad:Part")) {
			String sOption = xENOXCRS.getLicenseOptionToBeChecked(xContext, "interface_XCADExtension",
					ENORegistryConstants.AuthorizeOption.produce);
			if(!ENOXMiscTools.isNullOrEmpty(sOption)  && !xENOXCRS.checkLicenseOption(xContext, new String[] { sOption })) {
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(xContext, "ENOXCAD.internal.OptionNotAuthorized"));
				}
				}

		boolean lCreateFromTemplate = false;
		String lTemplateId = "";
		String lTemplateCADOrigin = "";
		Set<String> lTemplateClassMapping = null;
		if (jsonInput.containsKey("createFrom")) {
			lCreateFromTemplate = true;
			JsonObject lCreateFrom = jsonInput.getJsonObject("createFrom");
			if (null != lCreateFrom) {
		        try {
					validateInputObject(context, lCreateFrom);
				} catch (ENOXException e) {
					throw e;
				} catch (Exception e) {
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(context, "ENOXCAD.Payload.Error"));
				}
				lTemplateId = lCreateFrom.getString("identifier");
			}
			Map<String, Object> lTemplateInfos = getTemplateInfos(context, lTemplateId);
			lTemplateCADOrigin = (String) lTemplateInfos.get("CADOrigin");
			lTemplateClassMapping = (Set<String>) lTemplateInfos.get("TypeClassMapping");
			boolean lSuitableTemplate = true;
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

		Map<String, String> lReceiptsVersusXCADOrigin = new HashMap<String, String>();

		String lCADOrigin = "";

		Map<String, String> lExtensionToPackage = new HashMap<>();
		Map<String, String> lPropertyToExtension = new HashMap<>();
		IPLMDictionaryPublicFactory dictionaryFactory = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicItf dictionary = dictionaryFactory.getDictionary();
		// Managing data Pass 1 : Getting information from payload
		JsonArray lJsonInputItems = jsonInput.getJsonArray("items");
		int iInputSize = lJsonInputItems.size();

		if (iInputSize == 0)
			throw new ENOXException(400,
					mXCADResourceBundle.getTranslation(context, sPostfixException + "Create.InvalidInput"));

		// Managing data Pass 2 : create Objects in Dataspace

		JsonObject lAttributes = null;
		Set<String> createdIds = new HashSet<String>();

		// Map of InternalCorId to the corresponding enterprise attributes to be set
		Map<String, JsonObject> mapInternalCorIdEA = new HashMap<>();
		Map<String, JsonObject> mapInternalCorIdRA = new HashMap<>();
		Map<String, String> mapInternalCorIdPN = new HashMap<>();
		Map<String, Set<String>> mapInternalCorIdRuleIds = new HashMap<String, Set<String>>();
		// Stream data is kept from one item to the next
		String lStreamFileName = "";
		String lStreamFileMD5 = "";
		String receiptUsed = "";
		try {
			for (int iInputIndex = 0; iInputIndex < iInputSize; iInputIndex++) {
				JsonObject lItem = lJsonInputItems.getJsonObject(iInputIndex);
				String lInternalCorId = "InternalCorId " + iInputIndex;
				String lObjectId = null;
				Set<String> lUsedKeys = new HashSet<String>();
				if (lItem.containsKey("attributes")) {
					lAttributes = lItem.getJsonObject("attributes");

					if (lCreateFromTemplate) { // Always take CADOrigin of template
						List<String> lInternalCorIds = null;
						if (!lCADOriginsToCreateObjects.containsKey(lTemplateCADOrigin)) {
							lInternalCorIds = new ArrayList<String>();
							lCADOriginsToCreateObjects.put(lTemplateCADOrigin, lInternalCorIds);
						} else
							lInternalCorIds = lCADOriginsToCreateObjects.get(lTemplateCADOrigin);
						lInternalCorIds.add(lInternalCorId);
					} else if (lAttributes.containsKey("dsxcad:xCADAttributes")) {
						JsonObject lXCADAttributes = lAttributes.getJsonObject("dsxcad:xCADAttributes");
						if (lXCADAttributes != null) {
							lCADOrigin = lXCADAttributes.getString("cadorigin");
							List<String> lInternalCorIds = null;
							if (!lCADOriginsToCreateObjects.containsKey(lCADOrigin)) {
								lInternalCorIds = new ArrayList<String>();
								lCADOriginsToCreateObjects.put(lCADOrigin, lInternalCorIds);
							} else
								lInternalCorIds = lCADOriginsToCreateObjects.get(lCADOrigin);
							lInternalCorIds.add(lInternalCorId);
						}
						lUsedKeys.add("dsxcad:xCADAttributes");
					}

					if(lAttributes.containsKey("dseno:EnterpriseAttributes")) {
						mapInternalCorIdEA.put(lInternalCorId, lAttributes.getJsonObject("dseno:EnterpriseAttributes"));
						lUsedKeys.add("dseno:EnterpriseAttributes");					
					}

					if(lAttributes.containsKey("dsdrw:EnterpriseAttributes")) {
						mapInternalCorIdEA.put(lInternalCorId, lAttributes.getJsonObject("dsdrw:EnterpriseAttributes"));
						lUsedKeys.add("dsdrw:EnterpriseAttributes");					
					}

					if(lAttributes.containsKey("dsxcad:RepresentationEnterpriseAttributes")) {
						mapInternalCorIdEA.put(lInternalCorId, lAttributes.getJsonObject("dsxcad:RepresentationEnterpriseAttributes"));
						lUsedKeys.add("dsxcad:RepresentationEnterpriseAttributes");					
					}
					
				    if (lAttributes.containsKey("dsxcad:RepReferenceEnterpriseAttributes"))
			        {
			            mapInternalCorIdRA.put(lInternalCorId, lAttributes.getJsonObject("dsxcad:RepReferenceEnterpriseAttributes"));
			            lUsedKeys.add("dsxcad:RepReferenceEnterpriseAttributes");
			        }

					// Add part number property to be set later
					if (lAttributes.containsKey("dseng:EnterpriseReference")) {
						JsonObject lSubAttributes = lAttributes.getJsonObject("dseng:EnterpriseReference");
						if (lSubAttributes.containsKey("partNumber"))
							mapInternalCorIdPN.put(lInternalCorId, lSubAttributes.getString("partNumber"));
						lUsedKeys.add("dseng:EnterpriseReference");
					}
					
					Map<String, Object> lObjectAttributes = new HashMap<String, Object>();
					lObjectsAttributes.put(lInternalCorId, lObjectAttributes);
					lObjectAttributes.put("ECADExtension", computeECADExtension(context, lAttributes, lUsedKeys));
					Map<String, Object> lInternalAttributes = new HashMap<String, Object>();
					lObjectAttributes.put("InternalAttributes", lInternalAttributes);

					// Specific internal attributes for Template, Symbol and ElectricalProject
					if (sType.equals("Template") || sType.equals("Symbol") || sType.equals("ElectricalProject")) {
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
					if (!lCreateFromTemplate) {
						if (lAttributes.containsKey("dsxcad:AuthoringFile")) {
							// Authoring file is required
							JsonObject lStreamInfo = lAttributes
									.getJsonObject("dsxcad:AuthoringFile");
							lStreamData = new ArrayList<ENOXStreamInformation>();
							lObjectsStreams.put(lInternalCorId, lStreamData);
							if (lStreamInfo != null) {
								String lStreamType = "Authoring";

								if (lStreamInfo.containsKey("filename"))
									lStreamFileName = lStreamInfo.getString("filename");
								String lStreamId = "1::" + lStreamFileName;
								if (lStreamInfo.containsKey("MD5"))
									lStreamFileMD5 = lStreamInfo.getString("MD5");

								String lStreamDescription = "";
								
								// Identify basename(with CATIdentifier) and extension
								int index = lStreamFileName.lastIndexOf(".");
								String lStreamExtension = lStreamFileName.substring(index + 1);
								if (index == -1 || !lStreamExtension.matches("\\w+")) {
									throw new ENOXException(400,
											mXCADResourceBundle.getTranslation(context, "ENOXCAD.Create.InvalidFileName", lStreamFileName));
								}
								String lStreamBaseName = lStreamFileName.substring(0, index);
								
								lStreamData.add(new ENOXStreamInformation(lStreamFileName, lStreamId, lStreamType,
										lStreamDescription, lStreamBaseName, lStreamExtension, lStreamFileMD5, sType,
										lCADOrigin,"", null));

								// Build Receipts Mapping
								if (lStreamInfo.containsKey("receipt")) {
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
										List<String> lVisuTokens = new ArrayList<String>(
												Arrays.asList(lVisuStreamFileName.split("\\.")));
										String lVisuStreamBaseName = lVisuTokens.get(0).trim();
										String lVisuStreamExtension = lVisuTokens.get(1).trim();
										lStreamData.add(new ENOXStreamInformation(lVisuStreamFileName, lVisuStreamId,lVisuStreamType, lVisuStreamDescription, lVisuStreamBaseName,									
												lVisuStreamExtension, lVisuStreamFileMD5, sType,lCADOrigin,"", null));
										if(lVisuStreamInfo.containsKey("receipt")) {										
											if(!lVisuStreamInfo.getString("receipt").equals(receiptUsed)){
												throw new ENOXException(400,
													mXCADResourceBundle.getTranslation(context, "ENOXCAD.Error.InvalidReceipt"));
											}
										}
									}
									lUsedKeys.add("dsxcad:VisualizationFile");
								} else if (sType.equals("Component") || sType.equals("Drawing")) {
									// Visu file is mandatory for Component and Drawing
									throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.MissingVisualizationFile"));
								}
							}
							lUsedKeys.add("dsxcad:AuthoringFile");
						} else {
							// Authoring File is Mandatory
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.MissingAuthoringFile"));
						}
					}						
						
					final String lTypeCADType = "cadtype";
					if (!lAttributes.containsKey(lTypeCADType)) {					
							if(iMetaType.equals("dsxcad:Representation") || iMetaType.equals("dsxcad:Template") || iMetaType.equals("dsxcad:Symbol")|| iMetaType.equals("dsxcad:ElecProject")){
							// for Representation , Template , Symbol and ElecProject, cadtype mandatory							
							throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCADRepresentation.Create.MissingCADType"));
							}						
					} else {
						lObjectAttributes.put(lTypeCADType, lAttributes.getString(lTypeCADType));
						lUsedKeys.add(lTypeCADType);
					}
					
					if (lAttributes.containsKey("customerAttributes")) {
						JsonObject lCustomerAttributes = lAttributes.getJsonObject("customerAttributes");
						
						Iterator<Map.Entry<String,JsonValue>> itJson = lCustomerAttributes.entrySet().iterator();
						while(itJson.hasNext()) {
							Entry<String, JsonValue> lEntry = itJson.next();
							// Getting keys
							String lExtensionName = lEntry.getKey();
							JsonValue value = lCustomerAttributes.get(lEntry.getKey());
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

					JsonObject tempJsonInput = replaceProperty(lItem, "attributes", removeProperties(lAttributes, lUsedKeys));
					
					_log.debug("Creating AttributeHandler with json : {} and metatype {}", tempJsonInput, iMetaType);
					PLMAttributeHandler _PLAttributeHandler = new PLMAttributeHandler(context, tempJsonInput, iMetaType);
					String lTypeName = _PLAttributeHandler.getTypeName();
					lObjectAttributes.put("Type", lTypeName);
					_log.debug("AttributeHandler type {}", lTypeName);
					Set<String> extList  = new HashSet<>();
					List<IPLMDictionaryPublicInterfaceItf> lExtentionsInterfaceList = _PLAttributeHandler.getExtensionList();
					_log.debug("AttributeHandler extension list size{}", lExtentionsInterfaceList.size());
					for(IPLMDictionaryPublicInterfaceItf extension : lExtentionsInterfaceList) {
						String extName = extension.getName();
						String extPackageName = extension.getPackageName(context);
						_log.debug("Processing extension name {} and package {}", extName, extPackageName);
						lExtensionToPackage.put(extName, extPackageName);
						extList.add(extName);		
					}
					
					lObjectAttributes.put("ExtensionList", extList);
					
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
					JsonArray arrRuleObjects = lItem.getJsonArray("dsdo:DerivedOutputRules");
					int noOfRules = arrRuleObjects.size();
					Set<String> ids = new HashSet<String>();
					JsonObject jsonObjIter = null;
					for(int ruleCnt = 0; ruleCnt < noOfRules; ruleCnt++) {
						jsonObjIter = arrRuleObjects.getJsonObject(ruleCnt);
						String strIdIter = jsonObjIter.getString("identifier");
						if(null != strIdIter &&  !strIdIter.isEmpty())
						{
							ids.add(strIdIter);
						}
					}
					mapInternalCorIdRuleIds.put(lInternalCorId, ids);
				}
			}
		} catch (ENOXException ex) {
			_log.error("[ENOXException] raised with error message : {}", ex.getMessage());
			throw ex;
		} catch (Exception ex) {
			_log.error("[Exception] raised with error message : {}", ex.getMessage());
			throw new ENOXException(400, 
					mXCADResourceBundle.getTranslation(context, "ENOXCAD.Payload.Error"));
		}

		Map<String, IENOXComponentId> lObjectsPublicIds = new HashMap<String, IENOXComponentId>();
		// Maximum one Service call per CADOrigin
		for (Entry<String, List<String>> lOne : lCADOriginsToCreateObjects.entrySet()) {
			IENOXContext lXCADContext = null;
			try {
				// ------ Create and initialize context ------

				lXCADContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);

				String lCADOriginKey = (String) lOne.getKey();

				Map<String, Object> lInitData = new HashMap<String, Object>();
				lInitData.put(ENOXDeclarations.sIsXCADContext, true);
				lInitData.put(ENOXDeclarations.sIsCRSContext, true);
				lInitData.put(ENOXDeclarations.sCADOrigin, lCADOriginKey);

				lXCADContext.init(context, lInitData);

				lXCADContext.open(true);

				Map<String, File> lTemplateStreams = new HashMap<>();
				if (lCreateFromTemplate) {
					lTemplateStreams = getStreamsFromTemplate(context, lXCADContext, lTemplateId, lTemplateClassMapping, lTemplateCADOrigin, iRequest);
				}
				Map<String, IENOXComponentId> lObjectsPublicIdOut = null;

				try {
					
					String lAuthorizeOrigin = null;
					if(iRequest != null) {
						 // Get headers
					    Enumeration headerNames = iRequest.getHeaderNames();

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
					    
					    if(lAuthorizeOrigin == null) {
					    	lAuthorizeOrigin = iRequest.getParameter("AuthorizeCADOrigin");
					    }
					}
					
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
						Map<String, Object> lObjectAttributes = lObjectsAttributes.get(lOneInternalCorId);
						String lExtension = !lObjectAttributes.containsKey("ECADExtension")?"":(String)lObjectAttributes.get("ECADExtension");
						Set<String> lExtensionList = !lObjectAttributes.containsKey("ExtensionList")?null:(Set<String>)lObjectAttributes.get("ExtensionList");
						String lInternalType= (String)lObjectAttributes.get("Type");
						String lTypeCADType =!lObjectAttributes.containsKey("cadtype")?"":(String)lObjectAttributes.get("cadtype");
						ENOXType lType = new ENOXType(sType,lInternalType , lTypeCADType , lExtension, lExtensionList);
						Set<String> lListInternalCorIds = null;
						if (!lMapTypeToInternalCorIds.containsKey(lType)) {
							lListInternalCorIds = new HashSet<String>();
							lMapTypeToInternalCorIds.put(lType, lListInternalCorIds);
						} else
							lListInternalCorIds = lMapTypeToInternalCorIds.get(lType);
						lListInternalCorIds.add(lOneInternalCorId);

						Map<String, IENOXProperty> lObjectProperties = new HashMap<String, IENOXProperty>();
						lProperties.put(lOneInternalCorId, lObjectProperties);
						Map<String, Object> lMapInternalAttributes = (Map<String, Object>) lObjectAttributes
								.get("InternalAttributes");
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
						Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> lAttributeList = (Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>) lObjectAttributes.get("UserAttributes");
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
									throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.Payload.Error"));
								}				
								
								_log.debug("Preparing user attribute with name {}, type {} and value {}", lAttributeName, type, lValueStr);
								if (lPropertyToExtension.containsKey(lAttributeName)) {
									String extName = lPropertyToExtension.get(lAttributeName);
									String extPackageName = lExtensionToPackage.get(extName);
									_log.debug("Getting valid extension name {} and package {}", extName, extPackageName);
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

					if (lXCADContext.hasErrors()) {
						// Checking if user has Create Rights on Type
						Map<String, Object> lError = (Map<String, Object>) lXCADContext.getErrors().get(0);
						String lErrorFunctionalKey = (String) lError.get(ENOXDeclarations.sErrorFunctionalActionKey);
						if (lErrorFunctionalKey.equals(ENOXDeclarations.sErrorNoCreateAccess)) {
							List<String> lInternalCorIds = (List<String>) lError
									.get(ENOXDeclarations.sErrorObjectIdOrPathIdsRelatedKey);
							Map<String, Object> lObjectInfo = lObjectsAttributes.get(lInternalCorIds.get(0));
							String lObjectType = (String) lObjectInfo.get("Type");
							throw new ENOXException(400,
									mXCADResourceBundle.getTranslation(context, "ENOXCAD.Create.NoAccess", lObjectType));
						}
					}
					// Merging all results with InternalCorId as key
					lObjectsPublicIds.putAll(lObjectsPublicIdOut);

				} catch (ENOXException ex) {
					_log.error("[ENOXException] raised with error message : {}", ex.getMessage());
					throw ex;
				} catch (Exception ex) {
					_log.error("[Exception] raised with error message : {}", ex.getMessage());
					ex.getStackTrace();
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.CreateObjects"));
				}
				for (Entry<String, IENOXComponentId> lCatalogPublicID : lObjectsPublicIdOut.entrySet()) {
					createdIds.add(lCatalogPublicID.getValue().getPublicId());
				}
				
				// ------ Files Part

				try {

					Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> lReceiptsCheckOutObjectsStream = new HashMap<String, Map<IENOXComponentId, List<ENOXStreamInformation>>>(); // Result of computation

					if (lCreateFromTemplate) {
						lReceiptsCheckOutObjectsStream = manageFamilyAndFilesFromTemplate(context, lXCADContext,
								lObjectsPublicIdOut, sType, lTemplateCADOrigin, lTemplateStreams);

					} else {

						for (String lOneInternalCorId : lObjectsPublicIdOut.keySet()) {
							String lReceipt = lReceiptsMapping.get(lOneInternalCorId);
							Map<IENOXComponentId, List<ENOXStreamInformation>> lObjectsCheckOutInfo = null;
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

					mENOXXCADAuthoringServices.checkInXCADFilesForMultipleTickets(lXCADContext, lReceiptsCheckOutObjectsStream);

					
				} catch (Exception ex) {
					_log.error("[Exception] raised with error message : {}", ex.getMessage());
					ex.getStackTrace();
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(context, sPostfixException + ".Create.Files"));
				}

			} catch (ENOXException ex) {
				_log.error("[ENOXException] raised with error message : {}", ex.getMessage());
				throw ex;
			} catch (Exception ex) {
				_log.error("[ENOXException] raised with error message : {}", ex.getMessage());
				throw new ENOXException(400,
						mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close"));
			} finally {

				// Close context
				try {
					if (lXCADContext != null)
						lXCADContext.close();
				} catch (Exception ex) {
					_log.error("[ENOXException] raised during conext closure with error message : {}", ex.getMessage());
					throw new ENOXException(400,
							mXCADResourceBundle.getTranslation(context, "ENOXCAD.Context.Close"));
				}

			}
		}

		if ( mapInternalCorIdEA.size() != 0) {
			_log.debug("Enterprise Attributes managed for iMetaType {}", iMetaType);
			for (String iteratorCorId : mapInternalCorIdEA.keySet()) {
				String sCreatedObjPId = lObjectsPublicIds.get(iteratorCorId).getPublicId();
				if(!ENOXMiscTools.isObjectNullOrEmpty(mapInternalCorIdEA.get(iteratorCorId))) {
					_log.debug("Calling set of Enterprise Attributes for object {}", sCreatedObjPId);
					setEnterpriseAttributes(context, sType, sCreatedObjPId, mapInternalCorIdEA.get(iteratorCorId));
				}
			}
		
		} else {
			_log.warn("Enterprise Attributes will not be managed as iMetaType {}", iMetaType);
		}
		
		if ( mapInternalCorIdRA.size() != 0) {
			_log.debug("Inherited Enterprise Attributes managed for iMetaType {}", iMetaType);
			for (String iteratorCorId : mapInternalCorIdRA.keySet()) {
				String sCreatedObjPId = lObjectsPublicIds.get(iteratorCorId).getPublicId();						
				if(!ENOXMiscTools.isObjectNullOrEmpty(mapInternalCorIdRA.get(iteratorCorId))) {
					_log.debug("Calling set of RepReference Enterprise Attributes for object {}", sCreatedObjPId);
					setEnterpriseAttributes(context, sType, sCreatedObjPId, mapInternalCorIdRA.get(iteratorCorId), true);
				}
			}
		
		} else {
			_log.info("RepReference Enterprise Attributes is empty");
		}

		
		if ( mapInternalCorIdPN.size() != 0 && (iMetaType.equals("dsxcad:Part") || iMetaType.equals("dsxcad:Product")) ) {

			if (registryManager.getAuthorizeOption(xContext, "dseng",
					"dseng:EnterpriseReference",
					ENORegistryConstants.AuthorizeOption.produce)) {
				String sFamilyOption = registryManager.getBETypeFromMetaType(xContext,
						"dseng:EnterpriseReference");

				String sOption = xENOXCRS.getLicenseOptionToBeChecked(xContext,
						sFamilyOption,
						ENORegistryConstants.AuthorizeOption.produce);
				if(!ENOXMiscTools.isNullOrEmpty(sOption)  && !xENOXCRS.checkLicenseOption(xContext, new String[] { sOption })) {
						throw new ENOXException(500,
								mXCADResourceBundle.getTranslation(xContext, "ENOXCAD.internal.OptionNotAuthorized"));
					}
			}
		
			try {
		
				for (String iteratorCorId : mapInternalCorIdPN.keySet()) {
					String sObjId = lObjectsPublicIds.get(iteratorCorId).getPublicId();
					String sPartNumber = mapInternalCorIdPN.get(iteratorCorId);
					// DSENG
					Class<?> dsengCls = Class.forName("com.lanvebex.enovia.xapps.dseng.V1.procedures.dsengAuthoring");
					Method sAddRef = dsengCls.getDeclaredMethod("addEnterpriseReference", new Class[] {Context.class, String.class, String.class});
			    	ArrayList<Object> lList = new ArrayList<Object>();
					lList.add(context);lList.add(sObjId);lList.add(sPartNumber);
					Object dsengObj =  dsengCls.newInstance(); 
					Object resObject = sAddRef.invoke(sAddRef.getDeclaringClass().newInstance(), lList.toArray() ); 

					
				}
			}
			catch (Exception exp) {
				_log.error("[Exception] raised with error message : {}", exp.getMessage());
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(context, "ENOXCAD.EnterpriseReference.Error"));
			}
		}
		
		if(0 < mapInternalCorIdRuleIds.size()){
			// Preparing input list for derived output job service call
			ENOXType eType = new ENOXType("Component", "VPMReference", null, "", null);
			List<Map<String, Object>> contextList = new ArrayList<Map<String, Object>>();
			contextList.add(new HashMap<String, Object>());
			for(Entry<String, List<String>> lOne : lCADOriginsToCreateObjects.entrySet()) {
				IENOXContext lXCADContext = null;
				try {
					List<ENOXJobDerivedOutput> lJobArgsToBeCreatedList = new ArrayList<>();

					// initializing c-context
					lXCADContext = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
					String lCADOriginKey = (String) lOne.getKey();
					Map<String, Object> lInitData = new HashMap<String, Object>();
					lInitData.put(ENOXDeclarations.sIsXCADContext, true);
					lInitData.put(ENOXDeclarations.sIsCRSContext, true);
					lInitData.put(ENOXDeclarations.sCADOrigin, lCADOriginKey);
					lXCADContext.init(context, lInitData);
					lXCADContext.open(true);

					for(String sInternalIdIter : lOne.getValue())
					{
						IENOXComponentId publixCorIdInfoIter = lObjectsPublicIds.get(sInternalIdIter);
						String borigin = null;
						List<ENOXStreamInformation> streamForObject = lObjectsStreams.get(sInternalIdIter);
						if(null != streamForObject && 0 < streamForObject.size()) {
							ENOXStreamInformation informationIter = (ENOXStreamInformation) streamForObject.get(0);
							if (null != informationIter) {
								borigin = informationIter.getProjectionFileType();
							}
						}
						Set<String> internalIdRuleIdSet = mapInternalCorIdRuleIds.get(sInternalIdIter);
						// Objects without derived output rules have no entry
						if(null != internalIdRuleIdSet && 0 < internalIdRuleIdSet.size()){
							for (String sRuleIdIter : internalIdRuleIdSet) {
								ENOXJobDerivedOutput singleJobIter = new ENOXJobDerivedOutput("", "", publixCorIdInfoIter, eType, borigin, "", null, contextList, "Component", sRuleIdIter, "", lCADOriginKey, "");
								lJobArgsToBeCreatedList.add(singleJobIter);
							}
						}					
					}
					mENOPSUXCADDataProcessingServices.createDerivedOutputJobsRuleBased(lXCADContext, lJobArgsToBeCreatedList, false);
				} catch (Exception ex) {
					ex.printStackTrace();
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
		return createdIds;
	}

}
