/*
 * Serves derived-output authoring requests: checking referenced ids, adding, syncing, removing and
 * downloading derived-output files, issuing check-in tickets, reading rules, creating conversion
 * jobs and bulk listing. Document objects go through DerivedOuptutManagement and are allowed only
 * when checkTenant reports a cloud tenant. Other types are described to
 * ENODerivedOutputEntityManager with nested beginRep/beginKey/addKey/endKey/endRep calls, followed
 * by one add, update, delete or ticket call. navigateToRep stores the resolved physical id in the
 * static sPhysicalId, which ReadJson, computeSourceFormatOfRepresentation and the remove and
 * download paths read, so it must run first. Instance fields carry filename, format, source format
 * and CEStamp from a public method into its helpers.
 */
package com.lanvebex.enovia.xapps.dsdo.V1.implementations;

import com.lanvebex.derivedoutput.RepDOinCV.DerivedOuptutManagement;
import com.lanvebex.derivedoutput.docommonservices.ENODOCommon;
import com.lanvebex.derivedoutput.docommonservices.ENODODFAAccess;
import com.lanvebex.derivedoutput.docommonservices.ENODOSecurityContextFilter;
import com.lanvebex.derivedoutput.dointerfaces.DownloadTicketData;
import com.lanvebex.derivedoutput.dointerfaces.ENODOFactory;
import com.lanvebex.derivedoutput.dointerfaces.IENODOStream;
import com.lanvebex.derivedoutput.dointerfaces.IENOGetDORules;
import com.lanvebex.doentitywebservices.v2.utils.ENODerivedOutputEntityManager;
import com.lanvebex.dojobservices.ENODOJobSelectedBO;
import com.lanvebex.dojobservices.PLMDOJobKeyAttributes;
import com.lanvebex.dojobservices.PLMDerivedFormatJobServices;
import com.lanvebex.donavservices.ENODOJobCompletionServices;
import com.lanvebex.donavservices.StreamDescriptor;
import com.lanvebex.donavservices.StreamDescriptorList;
import com.lanvebex.dopojo.ENODOInputReps;
import com.lanvebex.dopojo.FileInfo;
import com.lanvebex.dopojo.ReferencedObject;
import com.lanvebex.dowebservices.utils.FCSClientUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsdo.implementations.dsdoResourceBundle;
import com.lanvebex.enovia.xapps.dsdo.interfaces.IdsdoAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonException;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds per-call state in instance fields, so one instance serves one request at a time. The
 * physical id is static and shared by every instance, so concurrent calls overwrite each other's
 * value.
 */
public class dsdoAuthoringImpl implements IdsdoAuthoring {
	private static final Logger 						_log =  LoggerFactory.getLogger(dsdoAuthoringImpl.class);
	/**
	 * The prefixed type names come from request JSON, and the unprefixed XCAD names are stored
	 * object types. Both pairs mark the electrical project and symbol types that skip the
	 * public-exposition check.
	 */
	public static final String 							dsxcadElecProject 	= "dsxcad:ElecProject";
	public static final String 							dsxcadSymbol 		= "dsxcad:Symbol";
	public static final String 							XCADElectricalProject 	= "XCADElectricalProject";
	public static final String 							XCADSymbol 				= "XCADSymbol";
	public static final String 							DOCUMENT 	= "Document";
	public static final String 							ID 	       =	"id";
	public static final String 							REPS 	   = "reps";
	public static final String 							KEYS	   ="keys";
	
	public static final String 							FILENAME 	= "filename";
	public static final String 							FORMAT   =	"format";
	public static final String 							CHECKSUM = "checksum";
	public static final String 							CESTAMP = "cestamp";
	public static final String 							STREAM_ATTRS = "streamattrs";
	public static final String 							ATT_NAME = "name";
	public static final String 							ATT_VAL = "val";
	public static final String 							ATT_KIND = "kind";
	public static final String 							STREAMSYNC = "streamsync";
	public static final String 							S_TRUE = "true";
	public static final String 							S_FALSE = "false";
	public static final String 							S_NOTFOUND = "notfound";
	public static final String 							RECEIPT = "receipt"; 
	public static final String 							TICKET = "ticket"; 
	public static final String 							TICKETURL = "ticketURL"; 
	public static final String 							FILENAMES = "filenames"; 
	public static final String 							OXID        = "oxid"; 
	public static final String 							SUCCESS        = "success"; 
	public static final String 							STATUSCODE        = "statusCode"; 
	public static final String 							ERROR        = "error"; 
	/**
	 * Request bodies may carry the file array under either spelling. Every reader checks the
	 * lower-case one first and falls back to the other.
	 */
	public static final String 							DERIVEDOUTPUT        = "derivedoutputfiles";
	public static final String 							DERIVEDOUTPUT2       = "derivedOutputfiles";
	public static final String 							DOSID       		 = "DOsID"; 
	public static final String 							FILECOUNT       	= "fileCount"; 
	/**
	 * Key of the referenced-object block. It is an array in getAllDerivedOutputsInfo and
	 * fetchAllDerivedOutputsInfo, and a single object in addDerivedOutput, ReadJson,
	 * getCheckInTicket and each conversion request.
	 */
	public static final String 							REPURI        		= "referencedObject"; 
	public static final String 							RULEID        		= "ruleID"; 
	public static final String 							PRIORITY        	= "priority"; 
	public static final String 							EXTERNAL        	= "isExternal";
	public static final String 							TYPE        	= "type"; 
	public static final String 							DOWNLOAD        = "downloadable"; 
	public static final String 							FALSE           = "false";
	public static final String 							ATTRIBUTES      = "attributes";
	public static final String 							STREAMS      = "streams";
	public static final String 							UPDATE      = "update";
	/**
	 * Literal JSON key read from each derived-output file entry and passed on as the correlation
	 * id attribute. The DFA commit path requires it on every entry.
	 */
	public static final String 							CORRELATIONID = "corelationID";
	public static final String 							XCADMODELREPREFERENCE = "XCADModelRepReference";
	public static final String 							CONVERSIONREQUESTS = "conversionRequests";
	public static final String 							DISPLAY      = "visible"; 
	public static final String 							DOWNLOADABLE = "downloadable";
	public static final String 							SYNCHROSTAMP = "synchroStamp";
	public static final String 							CONVERTERNAME = "converterName";
	public static final String 							UNIFIEDFORMAT = "unified_format";
	public static final String 							CAA           = "CAA";
	
	
	/**
	 * Set by navigateToRep to the representation id resolved from the requested id.
	 * addDerivedOutput and syncDerivedOutput reset it to an empty string, not null, at their
	 * start. After that reset, the null test in ReadJson does not trigger navigation, so the
	 * caller must have navigated already.
	 */
	static String sPhysicalId = null;
	/**
	 * Returns whatever id the most recent navigateToRep or reset left in the shared static field.
	 */
	public static final String getsPhysicalId() {
		return sPhysicalId;
	}
	/**
	 * sFileName and sFormat keep the last parsed filename and format. A file entry in ReadJson
	 * that omits either key reuses the value left by an earlier entry, or by an earlier call on
	 * this instance.
	 */
	String sCEStamp = null;
	String sFileName = null;
	String sFormat = null;
	String phyId = null;
	
	
	/**
	 * computeSourceFormatOfRepresentation reads this context instead of taking one as a parameter.
	 * A public method must assign it before that helper runs, as addDerivedOutput and
	 * syncDerivedOutput do.
	 */
	protected Context _Context = null;
	/**
	 * Replaced with a fresh manager at the start of each authoring call, so keys built for one
	 * request do not leak into the next.
	 */
	protected ENODerivedOutputEntityManager _doEntityManager = null;
	protected boolean _bKeyMandatoryInRequest = true;
	protected boolean _bCommitTransaction = false;
	
	/**
	 * Rebuilt as a new map on each computeSourceFormatOfRepresentation call. It holds the id,
	 * cestamp and source type keys for the last representation read.
	 */
	Map<String,String> _mapRepToSourceFormat;
	String sSourceFormat = null;

	dsdoResourceBundle resourceBundle = new dsdoResourceBundle();
	
	/**
	 * Created lazily by several methods and then reused. callDFACommit always replaces it with a
	 * new instance.
	 */
	DerivedOuptutManagement derivedOuptutManagement;
	
	ENODODFAAccess dfaAccess;
	
	/**
	 * Created on first use by the parameterised checkUserRole and kept for later calls on the same
	 * instance.
	 */
	ENODOSecurityContextFilter securityFilter = null ;




	/**
	 * Only validates the referenced-object array and returns its ids in input order; nothing is
	 * looked up. A body without the key yields an empty list. Any incomplete entry, an id not 32
	 * characters long, or a Document entry on a non-cloud tenant aborts the whole call with 400.
	 */
	@Override
	public List<String> getAllDerivedOutputsInfo(Context context,JsonObject input)
			throws ENOXException {

		_log.debug(" getAllDerivedOutputsInfo - entering");
		List<String> derivedoutputids = null;
		if (input.containsKey(REPURI)) {
			JsonArray resultArr = input.getJsonArray(REPURI);
			int nbJsonEntry = resultArr.size();
			derivedoutputids = new ArrayList<>(nbJsonEntry);

			for (int i = 0; i < nbJsonEntry; i++) {
				JsonObject jsonObject = resultArr.getJsonObject(i);
				// A missing key and an empty string are treated alike. The newer identifier key
				// wins, and the older id key is read only when identifier is absent or empty.
				String src = jsonObject.containsKey("source") ? jsonObject.getString("source") : "";
				String type = jsonObject.containsKey("type") ? jsonObject.getString("type") : "";
				String repuri = jsonObject.containsKey("identifier") ? jsonObject.getString("identifier") : "";
				if (repuri.isEmpty()) {
					repuri = jsonObject.containsKey("id") ? jsonObject.getString("id") : ""; // try older id
				}
				String rp = jsonObject.containsKey("relativePath") ? jsonObject.getString("relativePath") : "";		
				// relativePath is read but never checked, so an entry with an empty path still
				// passes.
				if(src.isEmpty() || type.isEmpty() || repuri.isEmpty() ) {	// consider optional "relativePath" only if others are not-empty
					_log.error("INVALID Object object {}/{} (uncomplete definition): type={}, id={} ", i, nbJsonEntry, type, repuri);
					throw new ENOXException(400, resourceBundle.getTranslation(context,"ENOXDsdo.DerivedOutputs.ReferencedObject.Error"));
				}
				// a physical id is expected to be 32 characters long
				if (repuri.length() != 32) {
					_log.error("INVALID Object id  object {}/{} : type={}, id={} ", i, nbJsonEntry, type, repuri);
					throw new ENOXException(400,resourceBundle.getTranslation(context,"ENOXDsdo.DerivedOutputs.RepresentationID.Error"));
				}
				// Document entries pass only on a cloud tenant, as decided by checkTenant; other
				// types are accepted here without a tenant check.
				if(type.equals(DOCUMENT)) {
					// Document type is not supported for OnPremise environment
					if(!checkTenant(context)) {
						_log.warn("This operation on Document is not supported for OnPremise Environment");
						throw new ENOXException(400, resourceBundle.getTranslation(context,"ENOXDsdo.DerivedOutputs.tenant.Error"));
					}
				}
				derivedoutputids.add(repuri);
			}
		}
		else {
			derivedoutputids = new ArrayList<>();		
		}
		_log.debug(" getAllDerivedOutputsInfo - exiting with {} ids", derivedoutputids.size());
		return derivedoutputids;
	}

	/**
	 * Adds derived-output files to one representation and returns phyId. On the Document path the
	 * id comes from callDFACommit. On other paths it is the referenced id that ReadJson copies
	 * from the input. Callers must send a referencedObject with a 32-character id and a type, plus
	 * a file array; every failure surfaces as an ENOXException.
	 */
	@Override
	public String addDerivedOutput(Context context,JsonObject input) throws ENOXException {		
		_log.debug(" addDerivedOutput - entering");
		// computeSourceFormatOfRepresentation, reached through ReadJson, reads _Context, so it is
		// set before any helper runs.
		_Context = context;
		checkUserRole(context);
		
		sPhysicalId = new String();
		// keep source format by representation during context of adding derivedoutput
		_mapRepToSourceFormat = new HashMap<String, String>();
		JsonArray jDerivedOutputFiles = null;
		_doEntityManager = new ENODerivedOutputEntityManager();
		
		/* get the referenced JSON object definition */
		if (input == null || !input.containsKey(REPURI) || !(input.containsKey(DERIVEDOUTPUT) || input.containsKey(DERIVEDOUTPUT2)) ) {
			// Reached when the body is null, lacks referencedObject, or has neither spelling of
			// the file array.
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Json.Error"));
		}
		// Here referencedObject must be a single JSON object, not an array.
		JsonObject resultArr = input.getJsonObject(REPURI);
		
		if ( resultArr.containsKey(ID) && resultArr.containsKey(TYPE)) {
			String id_Reps = resultArr.getString(ID);
			if (id_Reps.length() != 32) { // a physical id is expected to be 32 characters long
				throw new ENOXException(400,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.RepresentationID.Error"));
			}
			String type = resultArr.getString(TYPE);
			if(type.equals(DOCUMENT)) {
				if(!checkTenant(context)) {
					_log.warn("This operation on Document is not supported for OnPremise Environment");
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));	
				}
				else {
					try {
						_log.debug("Document type object is requested");
						JsonArray jsonDerivedOutputFiles = null;
						jsonDerivedOutputFiles = input.containsKey(DERIVEDOUTPUT) ? input.getJsonArray(DERIVEDOUTPUT) : input.getJsonArray(DERIVEDOUTPUT2);
						String CEStamp = getRepCEStamp(id_Reps, context);
						ReferencedObject repObj = new ReferencedObject();
						repObj.setId(id_Reps);
						repObj.setType(type);
						// Both keys are required on the Document path. JSON-P getString throws
						// NullPointerException for a missing key, and the generic catch below
						// turns that into a 400 add error.
						String source = resultArr.getString("source");
						String relativePath = resultArr.getString("relativePath"); 
					
						repObj.setSource(source);
						repObj.setRelativePath(relativePath);

						
						// Checking if the file name is already available in the existing Derived Output
						
						List<String> listOfDOFIDForCommonIDs = new ArrayList<String>();
						// The DFA lookup is keyed by representation id, so the returned map is
						// read back with the same id.
						listOfDOFIDForCommonIDs.add(repObj.getId());
						if(Objects.isNull(derivedOuptutManagement)) {
							derivedOuptutManagement = new DerivedOuptutManagement(context);
						}
						
						Map<String, List<IENODOStream>> DODetails =  derivedOuptutManagement.getAllDerivedOutput(context, listOfDOFIDForCommonIDs);
						List<IENODOStream> listDO = null;
						
						if(DODetails!=null) {
							listDO = DODetails.get(repObj.getId());
						}
						
						if(listDO!=null) {
							// Existing and requested files are compared as format_filename,
							// case-sensitively. For example, format PDF and filename a.pdf give
							// PDF_a.pdf. The first requested entry that collides aborts with
							// FileExist before anything is committed.
							List<String> existingFilesNames = new ArrayList<String>(listDO.size());
							listDO.forEach(streams -> existingFilesNames.add(streams.getFormat()+"_"+streams.getName()));
							for(int i=0;i<jsonDerivedOutputFiles.size();i++) {
								JsonObject fileNameJson = jsonDerivedOutputFiles.getJsonObject(i);
								if(existingFilesNames.contains(fileNameJson.getString(FORMAT)+"_"+fileNameJson.getString(FILENAME))) {
									_log.warn("The file already exist for the Object");
									throw new ENOXException(400,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileExist.Error"));
								}
							}
						}
						// Commits the report file and the requested entries to DFA; the returned
						// string becomes this method's result.
						phyId = callDFACommit(context, jsonDerivedOutputFiles,CEStamp,repObj, type);
					}catch(ENOXException e) {
						_log.error("Exception while calling DFACommit : {}", e);
						throw e;
					}catch(Exception e) {
						_log.error("Exception while calling DFACommit : {}", e);
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.AddDerivedOutputs.Error"));
					}
				}
			}
			else {
				// intentionally exclude Part supply here
				ENODOJobCompletionServices spObject = new ENODOJobCompletionServices(context);
				// A part-supply component is rejected with 400. Any other failure of the check is
				// only logged, and the add goes on as if the object were not a part supply.
				try {
					if (spObject.isPartSupplyComponent(id_Reps)) {
						_log.warn("intentionally exclude Partsupply, here");
						throw new ENOXException(400,
								resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PartSupply.Error"));
					}
				} catch (ENOXException e) {
					_log.error(" addDerivedOutput", e);
					throw e;
				}catch (Exception e) {
					_log.error(" addDerivedOutput", e);
				}		

				List<String> listOfDOFIDForCommonIDs = new ArrayList<String>();
				JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
				Map<DerivedOutputStreamKey, ?> str = null;
				
				// navigateToRep fills the shared physical id that the status query then uses.
				// Failures are only logged, so str stays null and the duplicate check below sees
				// no existing streams.
				try {
					navigateToRep(id_Reps,type,context);
					listOfDOFIDForCommonIDs.add(dsdoAuthoringImpl.sPhysicalId);
					str = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context,listOfDOFIDForCommonIDs);
				}
				catch(Exception e)
				{
					_log.warn ("exception on sPhysicalId={}", dsdoAuthoringImpl.sPhysicalId, e);
					e.printStackTrace();
				}	

				if (!type.equals(DOCUMENT))
				{					
					if(str!=null) 
					{ 
						// Maps each existing filename to its format. JSON-P's builder replaces a
						// repeated name, so for two streams with the same filename only the last
						// format is kept for comparison.
						for (DerivedOutputStreamKey key: str.keySet()) { 						
							responseBuilder.add(key.getFilename(), key.getFormat()); 
						} 
					} 					 					
										
					JsonObject oxids = responseBuilder.build();											
					Boolean takeAction = true;
					jDerivedOutputFiles = input.containsKey(DERIVEDOUTPUT) ? input.getJsonArray(DERIVEDOUTPUT) : input.getJsonArray(DERIVEDOUTPUT2);
					int nbDO = jDerivedOutputFiles.size();
					//check whether any file is already part of the representation or not 
					List<String> listOfForbiddenDOFIDs = new ArrayList<String>(nbDO);
					// Each entry must carry both filename and format, otherwise 400. Every
					// collision is collected before failing, so the message lists all of them, for
					// example [PDF_a.pdf, STEP_b.stp]. Format comparison ignores case.
					for (int count = 0; count < nbDO; count++) {
						
						String xFileName = null, xFormat = null;

						if (jDerivedOutputFiles.getJsonObject(count).containsKey(FILENAME)){
							xFileName = jDerivedOutputFiles.getJsonObject(count).getString(FILENAME);
						}else{
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
						}
						if (jDerivedOutputFiles.getJsonObject(count).containsKey(FORMAT)){
							xFormat = jDerivedOutputFiles.getJsonObject(count).getString(FORMAT);
						}else{
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Format.Error"));
						}
					
						Set<String> DOFIDList = oxids.keySet();
						if(DOFIDList.contains(xFileName) && oxids.getString(xFileName).equalsIgnoreCase(xFormat)) {
							takeAction=false;
							listOfForbiddenDOFIDs.add(xFormat+"_"+xFileName);
						}
					}
					if (takeAction){
						try {
							// ReadJson returns the accumulated DOFID list, or null when no entry
							// produced a key because its filename or format was empty. Keys must
							// be built before addDerivedOutputs persists them.
							if(ReadJson(input, context)==null) {
								throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JsonStream.Error"));
							}
							_doEntityManager.addDerivedOutputs(context);
						}catch (JsonException e) {
							_log.error(" addDerivedOutput", e);	
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.AddDerivedOutputs.Error"));
						}
						catch (ENOXException e) {
							_log.error(" addDerivedOutput", e);
							throw e;
						}
						catch (Exception e) {
							_log.error(" addDerivedOutput", e);
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.AddDerivedOutputs.Error"));
						}
						
					}else{
						
						// The translated FileExist message is followed by the forbidden
						// format_filename list gathered above.
						throw new ENOXException(400,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileExist.Error") + " " + listOfForbiddenDOFIDs);
					
					}
				}
			}
		}
		else {
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.ReferencedObject.Error"));
		}

		_log.debug(" addDerivedOutput - exiting");
		return phyId;
	}

	/**
	 * Turns the request JSON into one representation block in _doEntityManager: a receipt per file
	 * entry, and per entry a key with filename, format, converter name, lower-cased checksum,
	 * CEStamp, correlation id, optional stream attributes and an isExternal flag. It returns the
	 * DOFIDs joined by commas, newest first. For example, entries PDF/a then STEP/b give
	 * STEP_b,PDF_a. Only JsonException is translated here; other exceptions reach the caller.
	 */
	private String ReadJson(JsonObject derivedoutputJson, Context context) throws Exception
	{
		_log.debug(" ReadJson - entering");
		String sDOFName = null;
		try {
			/* get the referenced JSON object definition */
			if ( derivedoutputJson.getValueType() == JsonValue.ValueType.OBJECT)
			{
				// When referencedObject is present its id goes into phyId, and the source type and
				// CEStamp are recomputed from the shared physical id.
				if (derivedoutputJson.containsKey(REPURI))
				{
					JsonObject resultArrSrc = derivedoutputJson.getJsonObject(REPURI);

					_doEntityManager.beginRep();

					if (resultArrSrc.containsKey(ID) ) 
						phyId = resultArrSrc.getString(ID);

					// Navigation happens only while the static id is still null. The add and sync
					// paths set it to an empty string first, so they rely on their own
					// navigateToRep call.
					if (sPhysicalId == null)
						navigateToRep(phyId,"",context);
					
					try {
						Map<String, String> mapRepToSourceType = computeSourceFormatOfRepresentation(dsdoAuthoringImpl.sPhysicalId);
						
						sSourceFormat = mapRepToSourceType.get("type");
						sCEStamp = mapRepToSourceType.get("cestamp");
						// The cestamp from the map is overwritten by a direct read of the resolved
						// object. When that object does not exist, the value becomes null and no
						// CEStamp attribute is added.
						sCEStamp = getRepCEStamp(dsdoAuthoringImpl.sPhysicalId, context);
					}
					catch(Exception e)
					{
						_log.error(" syncDerivedOutput",e);
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JSON.Error"));
					}
				}

				// The physical id is attached only when non-null; an empty string is still passed
				// on.
				_doEntityManager.beginRep();
				if (dsdoAuthoringImpl.sPhysicalId != null)
					_doEntityManager.addPhysicalId(dsdoAuthoringImpl.sPhysicalId);
				JsonArray resultArrFile = null;
				// The lower-case spelling takes precedence when both arrays are present.
				if(derivedoutputJson.containsKey("derivedoutputfiles")) {
					resultArrFile = derivedoutputJson.getJsonArray("derivedoutputfiles");
				}
				if(resultArrFile==null && derivedoutputJson.containsKey("derivedOutputfiles")) {
					resultArrFile = derivedoutputJson.getJsonArray("derivedOutputfiles");
				}
				if (derivedoutputJson != null) 
				{			    		  
					int nbJsonEntry = resultArrFile.size();

					for (int k = 0; k < nbJsonEntry; k++) 
					{
						// Entries are processed in array order, and the order matters: a later
						// entry may inherit filename or format from an earlier one.
						JsonObject jsonObjectFile = resultArrFile.getJsonObject(k);
						if(jsonObjectFile.getValueType() == JsonValue.ValueType.OBJECT)
						{
							// receipt is needed
							if (jsonObjectFile.containsKey(RECEIPT))
							{
								// A receipt is mandatory for every entry and is set before the
								// entry's key is opened.
								String sReceipt = jsonObjectFile.getString(RECEIPT);
								_doEntityManager.setReceipt(sReceipt);
							}
							else
							{
								throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Receipt.Error"));
							}

							// Each file entry gets its own key. Attributes added between beginKey
							// and endKey belong to that entry.
							_doEntityManager.beginKey();
							// Filename is needed, otherwise the previous one is reused
							if (jsonObjectFile.containsKey(FILENAME))
							{
								// The field, not a local, is updated, so the next entry or a later
								// call can reuse this filename.
								sFileName = jsonObjectFile.getString(FILENAME);
								_doEntityManager.addAttribute(DerivedOutputAttribute.createFilenameAttribute(sFileName));
							}
							else
							{
								// Fails only when no filename has ever been set on this instance.
								// An empty string from an earlier removeDerivedOutput call passes
								// here, and the key is then skipped at the isEmpty test further
								// down.
								if (sFileName == null)
								{
									throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
								}
								_doEntityManager.addAttribute(DerivedOutputAttribute.createFilenameAttribute(sFileName));
							}

							// Format is needed, otherwise the previous one is reused
							if (jsonObjectFile.containsKey(FORMAT))
							{
								sFormat = jsonObjectFile.getString(FORMAT);
								_doEntityManager.addAttribute(DerivedOutputAttribute.createFormatAttribute(sFormat));
							}
							else
							{
								if (sFormat == null)
								{
									throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Format.Error"));
								}
								_doEntityManager.addAttribute(DerivedOutputAttribute.createFormatAttribute(sFormat));
							}
							
							// Converter name is built from the lower-cased source type and the
							// target format. For example, source type Model and format PDF give
							// CAA modelTOPDF. fetchAllDerivedOutputsInfo later reduces any name
							// starting with CAA back to just CAA.
							if (sFormat != null && sSourceFormat != null) {
								String converterName = CAA + " "+ sSourceFormat.toLowerCase()+"TO"+sFormat;
								_doEntityManager.addAttribute(DerivedOutputAttribute.createConverterNameAttribute(converterName));
							}
							// Checksum is needed
							if (jsonObjectFile.containsKey(CHECKSUM))
							{
								// Checksums are stored lower-cased, so ABC123 and abc123 end up
								// identical.
								String sChecksum = jsonObjectFile.getString(CHECKSUM);
								_doEntityManager.addAttribute(DerivedOutputAttribute.createChecksumAttribute(sChecksum.toLowerCase()));
							}
							else
							{
								throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Checksum.Error"));
							}

							// A missing or empty CEStamp leaves the attribute out instead of
							// storing an empty stamp.
							if(sCEStamp != null && sCEStamp.isEmpty() == false)
							{
								String inputStamp = sCEStamp;

								_doEntityManager.addAttribute(DerivedOutputAttribute.createCEStampAttribute(inputStamp));
							}

							if(jsonObjectFile.containsKey(CORRELATIONID)) {
								String corelationID = jsonObjectFile.getString(CORRELATIONID);
								_doEntityManager.addAttribute(DerivedOutputAttribute.createCorelationIDAttribute(corelationID));
							}


							if (jsonObjectFile.containsKey(STREAM_ATTRS))
							{
								// Each stream attribute needs name, val and kind. Incomplete ones
								// are skipped with a warning. Complete ones that the
								// DerivedOutputAttribute constructor rejects abort the call with
								// 400.
								JsonArray  streamAttrs = jsonObjectFile.getJsonArray(STREAM_ATTRS);
								int nbStreamEntry = streamAttrs.size();
								if (nbStreamEntry != 0)
								{
									for (int l=0; l<nbStreamEntry; l++)
									{
										JsonObject jsonObjectAttr = streamAttrs.getJsonObject(l);

										if (jsonObjectAttr.containsKey(ATT_NAME)
												&& jsonObjectAttr.containsKey(ATT_VAL)
												&& jsonObjectAttr.containsKey(ATT_KIND))
										{
											String sAttr_Name = jsonObjectAttr.getString(ATT_NAME);
											String sAttr_Val = jsonObjectAttr.getString(ATT_VAL);
											String sAttr_Kind = jsonObjectAttr.getString(ATT_KIND);
											try
											{
												DerivedOutputAttribute doAttr = new DerivedOutputAttribute(sAttr_Name,sAttr_Val, sAttr_Kind);
												_doEntityManager.addAttribute(doAttr);
											}
											catch (CommonWebException ex)
											{
												_log.error(" ReadJson : DO attribute : {}", jsonObjectAttr.toString(), ex);
												throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Attributes.Error"));
											}
										}
										else
										{
											_log.warn("IGNORE incomplete DO attribute : {}", jsonObjectAttr.toString()); 
										}
									}
								}
							}


							// The key is registered only when both filename and format are
							// non-empty; other attributes were still added to the open key.
							if (!sFileName.isEmpty() && !sFormat.isEmpty())
							{
								_doEntityManager.addKey(dsdoAuthoringImpl.sPhysicalId, sFileName, sFormat);
								// k is the array index, so an entry at index 0 starts the list
								// even when it produced no key; later entries are prepended with a
								// comma.
								if (k == 0) {
									sDOFName = sFormat+"_"+sFileName;
								}else {
									sDOFName = sFormat+"_"+sFileName + "," +sDOFName; // DOFIDs are accumulated, separated by ','
								}
							}

							// mark the stream as externally provided
							String str1 = "isExternal";
							// Every stream added or synced through this class is flagged as
							// externally provided with kind Optional Keep. syncDerivedOutput and
							// removeDerivedOutput only accept streams that carry this flag set to
							// true.
							String str2 = "true";
							String str3 = "Optional Keep";

							try
							{
								DerivedOutputAttribute doAttr = new DerivedOutputAttribute(str1,str2, str3);
								_doEntityManager.addAttribute(doAttr);
							}
							catch (CommonWebException e)
							{
								_log.error(" ReadJson", e);
								throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.AddAttributes.Error"));
							}
							// The output stream id attribute is added last, just before the key is
							// closed.
							_doEntityManager.addOutputStreamIdAttribute();
							_doEntityManager.endKey();

						}
					}
					// Closes the representation block opened by beginRep after all entries are
					// processed.
					_doEntityManager.endRep();
				}
			}

		} catch (JsonException e) {
			// Malformed JSON becomes a 400 JsonStream error. Other exceptions, including the
			// ENOXExceptions above, propagate unchanged.
			_log.error(" ReadJson", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JsonStream.Error"));
		}
		_log.debug(" ReadJson - exiting");
		return sDOFName;
	}

	/**
	 * Replaces one existing derived-output stream, identified by OId and a format_filename stream
	 * id, with files from the request, and returns phyId. Document objects must match a
	 * downloadable DFA stream and are re-committed through callDFACommit. Other types must match a
	 * stream flagged isExternal true; ReadJson rebuilds the keys and updateDerivedOutputs saves
	 * them.
	 */
	@Override
	public String syncDerivedOutput(Context context, String OId, String streamId,JsonObject input) throws ENOXException {
		_log.debug(" syncDerivedOutput - entering with doid {} dofId {}", OId, streamId);
		
		checkUserRole(context);
		
		_doEntityManager =  new ENODerivedOutputEntityManager();
		_Context = context;

		// The empty static id makes computeSourceFormatOfRepresentation read OId itself for the
		// first type lookup.
		sPhysicalId = new String();
		try
		{
			phyId = OId;
			try
			{
				// The resolved source type decides the branch. An OId that does not exist leaves
				// the type null, and the equals call below then fails into the generic Sync error.
				Map<String, String> mapRepToSourceType = computeSourceFormatOfRepresentation(OId);
				
				sSourceFormat = mapRepToSourceType.get("type");
				sCEStamp = mapRepToSourceType.get("cestamp");
			}
			catch(Exception e)
			{
				_log.error(" syncDerivedOutput", e);
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
			}

			boolean found = false;
			
				if(sSourceFormat.equals(dsdoAuthoringImpl.DOCUMENT)) {
					if(!checkTenant(context)) {
						_log.warn("This operation on Document is not supported for OnPremise Environment");
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));
					}
					else {
						// The Document path needs one of the two file array keys; without them the
						// request fails with the Json error.
						if(input.containsKey(DERIVEDOUTPUT) || input.containsKey(DERIVEDOUTPUT2)) {
							
							
							List<String> physIDforRequest = Arrays.asList(phyId);
							DerivedOuptutManagement derivedOuptutManagement = new DerivedOuptutManagement(context);
							
							
							String[] DOFID = null;
							try {
								// Plus signs are escaped before URL decoding so they survive as
								// literal pluses instead of turning into spaces. For example,
								// PDF_a+b.pdf becomes PDF_a%2bb.pdf and decodes back to
								// PDF_a+b.pdf.
								String dofID = streamId.replaceAll("\\+", "%2b");
								_log.info("dofID before encoding {}",dofID);
								dofID = URLDecoder.decode(dofID,"UTF-8");
								DOFID = fetchDataFromDOFID(dofID);
								sFormat = DOFID[0];
								sFileName = DOFID[1];
							} catch(Exception e) {
								_log.error(" syncDerivedOutput", e);
								throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
							}
							
							
							// No DFA result for the representation means there is nothing to sync,
							// reported as a Sync error.
							Map<String, List<IENODOStream>> streamMap = derivedOuptutManagement.getAllDerivedOutput(context, physIDforRequest);
							if(streamMap==null || streamMap.isEmpty()) {
								throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
							}
							// found is never reset between map entries, and every matching
							// downloadable stream triggers its own commit, so phyId holds the last
							// commit's result. A representation entry with an empty stream list
							// fails with the JSON error.
							for(String key : streamMap.keySet()) {
								List<IENODOStream> streamList = streamMap.get(key);
								if(streamList.size()>0) {
									for(IENODOStream stream : streamList) {
										String fileName = stream.getName();
										String format = stream.getFormat();
										_log.debug("sFileName : {} , sFormat : {}",sFileName, sFormat);
										_log.debug("fileName : {}, format : {}",fileName,format);
										// Matching is exact and case-sensitive here, unlike the
										// case-insensitive match on the entity path below.
										if(sFormat.equals(format) && sFileName.equals(fileName) && stream.getDownloadable()) {
											JsonArray derivedOutputFiles = null;
											derivedOutputFiles = input.containsKey(DERIVEDOUTPUT) ? input.getJsonArray(DERIVEDOUTPUT) : input.getJsonArray(DERIVEDOUTPUT2);
											ReferencedObject repObj = new ReferencedObject();
											repObj.setId(OId);
											repObj.setType(sSourceFormat);
											repObj.setSource("3DSpace");
											found = true;
							
											// Source is fixed and the object's own source type is
											// used as the DFA source type.
											phyId = callDFACommit(context, derivedOutputFiles,sCEStamp,repObj, sSourceFormat);
										}
									}
									if(!found) {
										throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
									}
									
								}
								else {
									throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JSON.Error"));
								}
							}
							
						}
						else
						{
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Json.Error"));
						}
				}
			}
				else {
				
				// intentionally exclude Part supply here
				ENODOJobCompletionServices spObject = new ENODOJobCompletionServices(context);
				// Here only ENOXException is caught. Any other failure of the part-supply check
				// reaches the outer catch and becomes a Sync error.
				try {
					if (spObject.isPartSupplyComponent(phyId)) {
						throw new ENOXException(400,
								resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PartSupply.Error"));
					}
				} catch (ENOXException e) {
					_log.error(" syncDerivedOutput", e);
					throw e;
				}
	
	
				
				// After navigation the source type and CEStamp are recomputed from the resolved
				// representation, which may differ from OId.
				navigateToRep(phyId,"",context);
		
				try
				{
					Map<String, String> mapRepToSourceType = computeSourceFormatOfRepresentation(dsdoAuthoringImpl.sPhysicalId);
					sSourceFormat = mapRepToSourceType.get("type");
					sCEStamp = mapRepToSourceType.get("cestamp");
					sCEStamp = getRepCEStamp(dsdoAuthoringImpl.sPhysicalId, context);
				}
				catch(Exception e)
				{
					_log.error(" syncDerivedOutput", e);
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JSON.Error"));
				}
	
				
				List<String> streamIdList = new ArrayList<String>();
				streamIdList.add(dsdoAuthoringImpl.sPhysicalId);
				
				// The existing streams of the resolved representation are the only candidates that
				// can be synced.
				Map<DerivedOutputStreamKey, ?> str = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context,streamIdList);
				
				if(str!=null) 
				{
					for (Iterator iterator = str.keySet().iterator(); iterator.hasNext();) {
						DerivedOutputStreamKey key = (DerivedOutputStreamKey) iterator.next();
						String filename = key.getFilename(); 
						String format = key.getFormat();
						// A stored xv2 format is compared as XVL, so a request for XVL_name
						// matches a stream stored with format xv2.
						if (format.toLowerCase().equals("xv2")){
							format = "XVL";
						}
						
						String[] DOFID = null;
						// streamId is decoded and split on every visited stream before the match
						// test, and the decoded value replaces streamId.
						if(streamId==null || streamId.isEmpty()) {
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
						}
						String dofID = streamId.replaceAll("\\+", "%2b");
						_log.info("dofID before encoding {}",dofID);
						streamId = URLDecoder.decode(dofID,"UTF-8");
						DOFID = fetchDataFromDOFID(streamId);
						sFormat = DOFID[0];
						sFileName = DOFID[1];
						
						// skip streams not matching the requested DOFID
						if ( !(format.equalsIgnoreCase(sFormat) && filename.equalsIgnoreCase(sFileName)) ) {
								continue;
						}
						// Keys are rebuilt from the request body only for the first matching
						// stream, before its isExternal flag is checked.
						ReadJson(input, context);
						
						for (Iterator iterator2 = key.getStreamAttributes().iterator(); iterator2.hasNext();) {
							DerivedOutputAttribute attr = (DerivedOutputAttribute) iterator2.next();
							if(attr.getAttributeName().equals(EXTERNAL) && attr.getAttributeValue().toLowerCase().equals("true"))
							{
								found = true;
							}
						}
						// Only the first stream that matches is considered; the loop ends after
						// it.
						break;
					}
				}
				// Raised both when no stream matched and when the matching stream is not flagged
				// isExternal true.
				if(!found){
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.IsExternal.Error"));
				}
				// Persists the keys ReadJson built; it is reached only after a matching external
				// stream was found.
				_doEntityManager.updateDerivedOutputs(context);
			}
		}	catch (JsonException e) {
			_log.error(" syncDerivedOutput", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
		}			
		catch (ENOXException e) {
			_log.error(" syncDerivedOutput", e);
			throw e;
		}
		catch (Exception e) {
			// Anything not already an ENOXException, including decode or navigation failures,
			// becomes a 400 Sync error.
			_log.error(" syncDerivedOutput", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
		}
		_log.debug(" syncDerivedOutput - exiting");
		return phyId;
	}

	/**
	 * Deletes one derived-output stream named by a format_filename stream id from object OId. The
	 * keys argument is not read. For non-Document types it returns success true and status 200.
	 * For Document objects it returns the status and message from the DFA delete response.
	 */
	@Override
	public ENOXJsonObjectBuilder removeDerivedOutput(Context context, String OId, String streamId, JsonArray keys)
			throws ENOXException {
		_log.debug(" removeDerivedOutput - entering with doid {} dofId {}", OId, streamId);
		
		
		// Null or empty ids are rejected before any role check or database access.
		if( OId==null || OId == "" || OId.isEmpty() || streamId==null || streamId == "" || streamId.isEmpty()) {
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InvalidInput"));
		}
		
		
		ENOXJsonObjectBuilder responseBuilder= new ENOXJsonObjectBuilder();
		
		checkUserRole(context);
		
		// Both fields are reset to empty strings. A later ReadJson on this instance then sees a
		// non-null but empty filename.
		sFileName = new String();
		sFormat = new String();
		
			try {
				// The object's type decides between the Document route and the entity-manager
				// route. An id that cannot be opened becomes a 400 Remove error.
				DomainObject domObj = new DomainObject(OId);
				StringList selectStmts = new StringList();
				selectStmts.add("type");
				BusinessObjectWithSelect busWithSelect = domObj.select(context, selectStmts);
				sSourceFormat = busWithSelect.getSelectData("type");
			} catch (Exception e) {
				_log.warn("cannot bind object corresponding to id {}", OId);
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
			}

			if(!sSourceFormat.equals("Document")) {
			
				
				_doEntityManager = new ENODerivedOutputEntityManager();
				Boolean found = false;			
				// intentionally exclude Part supply here
				ENODOJobCompletionServices spObject = new ENODOJobCompletionServices(context);
				// A part-supply component is refused with its own error. Other failures of the
				// check are only logged.
				try {
					if (spObject.isPartSupplyComponent(OId)) {
						throw new ENOXException(400,
								resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PartSupply.Remove.Error"));
					}
				} catch (ENOXException e) {
					_log.error(" syncDerivedOutput", e);
					throw e;
				}
				catch (Exception e) {
					_log.error(" addDerivedOutput", e);
				}
	
			
				try
				{
					// Navigation sets the shared physical id that the key and the status query
					// below both use.
					navigateToRep(OId,"",context);
					_doEntityManager.beginRep();
					if (dsdoAuthoringImpl.sPhysicalId != null && !dsdoAuthoringImpl.sPhysicalId.isEmpty())
						_doEntityManager.addPhysicalId(dsdoAuthoringImpl.sPhysicalId);
		
						_doEntityManager.beginKey();
						String[] DOFID = null;
						if(streamId==null || streamId.isEmpty()) {
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
						}
						// The stream id is split before decoding. The format and filename
						// attributes receive the raw parts; the key receives the URL-decoded
						// filename.
						DOFID = fetchDataFromDOFID(streamId);
						_doEntityManager.addAttribute(DerivedOutputAttribute.createFormatAttribute(DOFID[0]));
						_doEntityManager.addAttribute(DerivedOutputAttribute.createFilenameAttribute(DOFID[1]));
		
						sFormat = DOFID[0];
						sFileName = DOFID[1].replaceAll("\\+", "%2b");
						_log.info("sFileName before encoding {}",sFileName);
						sFileName = URLDecoder.decode(sFileName,"UTF-8");
						
						_log.info("removeDerivedOutput sFileName {}",sFileName);
	
						_doEntityManager.addKey(dsdoAuthoringImpl.sPhysicalId, sFileName, sFormat);
						_doEntityManager.endKey();
				    		  
					_doEntityManager.endRep();
					List<String> listOfDOFIDForCommonIDs = new ArrayList<String>();
					listOfDOFIDForCommonIDs.add(sPhysicalId);
					// Confirms the requested stream exists and carries isExternal true. Every
					// stream is scanned, and any matching one with the flag sets found.
					Map<DerivedOutputStreamKey, ?> str = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context,listOfDOFIDForCommonIDs);
		
						if(str!=null) 
						{
							for (Iterator iterator = str.keySet().iterator(); iterator.hasNext();) {
								DerivedOutputStreamKey key = (DerivedOutputStreamKey) iterator.next();
								String filename = key.getFilename(); 
								String format = key.getFormat();
								// Stored xv2 formats are compared as XVL, the same as in
								// syncDerivedOutput.
								if (format.toLowerCase().equals("xv2")){
									format = "XVL";
								}
								
								// skip streams not matching the requested DOFID
								if ( !(format.equalsIgnoreCase(sFormat) && filename.equalsIgnoreCase(sFileName)) ) {
										continue;
								}
								for (Iterator iterator2 = key.getStreamAttributes().iterator(); iterator2.hasNext();) {
									DerivedOutputAttribute attr = (DerivedOutputAttribute) iterator2.next();
									if(attr.getAttributeName().equals(EXTERNAL) && attr.getAttributeValue().toLowerCase().equals("true"))
									{
										found = true;
									}
								}
							}
						}
						if(!found){
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.IsExternal.Error"));
						}
						// Deletes the keys registered above only after the external-stream check
						// passes.
						_doEntityManager.deleteDerivedOutputs(context);	
					
					responseBuilder.add(SUCCESS, true);
					responseBuilder.add("status", 200);
				} catch (ENOXException e) {
					_log.error(" removeDerivedOutput", e);
					throw e;
				}
				catch (Exception e) {
					// Unexpected failures on this path are reported as 404, not 400.
					_log.error(" removeDerivedOutput", e);
					throw new ENOXException(404, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
				}	 
			}else {
				
				// Document removal is refused outside a cloud tenant, before the stream id is
				// decoded.
				if(!checkTenant(context)) {
					_log.warn("This operation on Document is not supported for OnPremise Environment");
					throw new ENOXException(400, resourceBundle.getTranslation(context,"ENOXDsdo.DerivedOutputs.tenant.Error"));
				}
				else {
						try {
							
							String[] DOFID = null;
							// Plus signs are protected before URL decoding, as in
							// syncDerivedOutput.
							String dofID = streamId.replaceAll("\\+", "%2b");
							_log.info("dofID before encoding {}",dofID);
							dofID = URLDecoder.decode(dofID,"UTF-8");
							DOFID = fetchDataFromDOFID(dofID);
							sFormat = DOFID[0];
							sFileName = DOFID[1];
							
							Map<String, List<String>> mapformatToFilename = null;
							DerivedOuptutManagement derivedOuptutManagement = new DerivedOuptutManagement(context);
							List<String> requestedIDs = Arrays.asList(OId);
							Map<String,List<IENODOStream>> allDerivedOutputs = derivedOuptutManagement.getAllDerivedOutput(context, requestedIDs);
							_log.debug("Size of All DO : {}",allDerivedOutputs.size());
							if(allDerivedOutputs!=null && !allDerivedOutputs.isEmpty()) {
								List<IENODOStream> doInDFA = allDerivedOutputs.get(OId);
								_log.debug("Size of DOs are {}",doInDFA.size());
								if(doInDFA.size()!=0) {
									// The map is recreated for every stream that matches by format
									// and name, so only the last match counts. That match is added
									// only if it is downloadable or its streamId convert attribute
									// equals visualization. A match that fails both tests still
									// leaves a non-null, empty map.
									for(IENODOStream stream : doInDFA) {
										if(stream!=null
											&& stream.getFormat()!=null
											&& stream.getName()!=null
											&& stream.getFormat().equals(sFormat)
											&& stream.getName().equals(sFileName)){
											mapformatToFilename = new HashMap<String, List<String>>();
											Map<String, String> convertAttr = stream.get_convertAttributes();//Check visualisation before delete
											if(stream.getDownloadable() || (convertAttr.containsKey("streamId") && convertAttr.get("streamId").equals("visualization"))){
												List<String> filenameList = new ArrayList<String>();
												filenameList.add(stream.getName());
												mapformatToFilename.put(stream.getFormat(), filenameList);
											}
											
										}
									}
									// A null map means no stream matched the requested format and
									// filename.
									if(mapformatToFilename==null) {
										throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
									}
									else {
										ENODOInputReps inputRep = new ENODOInputReps();
										inputRep.setPhysicalId(OId);
										inputRep.setType(DOCUMENT);
										inputRep.setSource("3DSpace");
										inputRep.setMapformatToFilename(mapformatToFilename);
										List<ENODOInputReps> inputRepsList = new ArrayList<ENODOInputReps>();
										inputRepsList.add(inputRep);
										// deleteDOs returns a JSON text whose integer status and
										// message are copied into the response. A null or empty
										// result is treated as a failed delete.
										String deleteStatus = derivedOuptutManagement.deleteDOs(context, inputRepsList);
										if(deleteStatus!=null && deleteStatus!="" && !deleteStatus.isEmpty()) {
											JsonObject statusObject = Json.createReader(new StringReader(deleteStatus)).readObject();
											responseBuilder.add("status", statusObject.getInt("status"));
											responseBuilder.add("message", statusObject.getString("message"));
										}
										else {
											_log.error("Error in Delete in DFA");
											throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
										}
									}
								}
								else {
									_log.error("doInDFA is empty");
									throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
								}
							}
							else {
								_log.error("No DO in DFA");
								throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
							}
						}
						catch(ENOXException e) {
							_log.error("Error in remove Derived Output {}",e);
							throw e;
						}
						catch(Exception e) {
							_log.error("Error in remove Derived Output {}",e);
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Delete.Error"));
						}
					
				}
			}
			_log.debug(" removeDerivedOutput - exiting");
		return responseBuilder;
	}

	/**
	 * Returns a download ticket for one stream of OId as {success, statusCode 200, data {doid,
	 * dataelements {ticket, ticketURL, filename}}}. The filename is a single string on the
	 * Document path and the manager's file name list on the other path. Requires the export
	 * permission checked by the parameterised checkUserRole.
	 */
	@Override
	public ENOXJsonObjectBuilder downloadDerivedOutput(Context context, String OId, String streamId)
			throws ENOXException {
		_log.debug(" downloadDerivedOutput - entering with DOId={}, DOFId={}", OId, streamId);
		
		if( OId==null || OId == "" || OId.isEmpty() || streamId==null || streamId == "" || streamId.isEmpty()) {
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.Error"));
		}
		
	
		// Uses the security-filter check, not the viewer-role check used by the authoring methods.
		checkUserRole(context,"vplm::EXPORT");
		_doEntityManager = new ENODerivedOutputEntityManager();
		Boolean downloadSuccess = false;

		ENOXJsonObjectBuilder ticket = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder response = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder data = new ENOXJsonObjectBuilder();
		
		
		try {
			DomainObject domObj = new DomainObject(OId);
			StringList selectStmts = new StringList();
			selectStmts.add("type");
			BusinessObjectWithSelect busWithSelect = domObj.select(context, selectStmts);
			sSourceFormat = busWithSelect.getSelectData("type");
		} catch (Exception e) {
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.Error"));
		}
		_log.debug("sSourceFormat : {}",sSourceFormat);
		
		// Document objects take their ticket from DFA and need a cloud tenant.
		if(sSourceFormat.equals(DOCUMENT)) {
			if(!checkTenant(context)) {
				_log.warn("This operation is not supported for OnPremise Environment");
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));
			}
			else {
				_log.debug("Inside DFA access");
				try {
					if(Objects.isNull(derivedOuptutManagement)) {
						derivedOuptutManagement = new DerivedOuptutManagement(context);
					}
						List<String> doid = new ArrayList<String>();
						doid.add(OId);
						Map<String, List<IENODOStream>> derivedOutputs = derivedOuptutManagement.getAllDerivedOutput(context, doid);
						// A missing entry for OId leaves streamList null; iterating it then fails
						// into the generic Download error.
						List<IENODOStream> streamList = derivedOutputs.get(OId);

						String[] DOFID = null;
						DOFID = fetchDataFromDOFID(streamId);
						sFormat = DOFID[0];
						sFileName = DOFID[1];
						List<IENODOStream> doStreams = new ArrayList<IENODOStream>(); 
						for(IENODOStream stream : streamList) {
							_log.debug("{},{},{},{}",stream.getFormat(), stream.getName(), sFormat, URLDecoder.decode(sFileName,"UTF-8"));
							// The stored stream name is compared with the URL-decoded filename
							// part. Format match is exact and case-sensitive.
							if(stream.getFormat().equals(sFormat) && stream.getName().equals(URLDecoder.decode(sFileName,"UTF-8"))) {
								doStreams.add(stream);
							}
						}
						// Only the first returned ticket and its first filename are reported, even
						// when several streams matched.
						List<DownloadTicketData> downloadTicket = derivedOuptutManagement.getDerivedOutputTicket(doStreams);
						if(downloadTicket.size()>0) {
							DownloadTicketData downloadTicketData = downloadTicket.get(0);
							ticket.add("ticket", downloadTicketData.getTicket());
							ticket.add("ticketURL", downloadTicketData.getActionURL());
							ticket.add("filename", (String) downloadTicketData.getFilenames().get(0)); //Taking the first file name
							data.add("doid", OId);
							data.add("dataelements", ticket);
						}
						else {
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.Error"));
						}
					} 
				 catch(AccessDeniedException e) {
						// A permission denial keeps its cause and gets a dedicated access message
						// instead of the generic download error.
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.access.Error"),e);
				}
					catch (Exception e) {
					_log.error("Error in downloadDerivedOutput", e);
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.Error"));
				}	
			}
		}
		else {
	
				try {
					// Non-Document objects are resolved to their representation before the key is
					// built around the shared physical id.
					navigateToRep(OId,"",context);
	    		  
					_doEntityManager.beginRep();
					if (dsdoAuthoringImpl.sPhysicalId != null && !dsdoAuthoringImpl.sPhysicalId.isEmpty())
						_doEntityManager.addPhysicalId(dsdoAuthoringImpl.sPhysicalId);
		
					if(streamId==null || streamId.isEmpty()) {
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
					}
						_doEntityManager.beginKey();
			
						String[] DOFID = null;
						DOFID = fetchDataFromDOFID(streamId);
						// Both parts of the split stream id must be non-empty. A stream id without
						// an underscore yields a one-element array, and reading the second part
						// throws into the generic Download error.
						if (DOFID[1].length() <= 0) {
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
						}
						// Plus signs are escaped before decoding so a literal plus in a filename
						// is kept.
						sFileName = DOFID[1].replaceAll("\\+", "%2b");
						_log.info("sFileName before encoding {}",sFileName);
						sFileName = URLDecoder.decode(sFileName,"UTF-8");
						_log.info("sFileName {}",sFileName);
						_doEntityManager.addAttribute(DerivedOutputAttribute.createFilenameAttribute(sFileName));
						if (DOFID[0].length() <= 0) {
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Format.Error"));
						}
						sFormat = DOFID[0];
						_doEntityManager.addAttribute(DerivedOutputAttribute.createFormatAttribute(DOFID[0]));

						boolean foundDownloadable = false;
						boolean foundStreamId = false;
						boolean streamDownloadable = false;
						String downloadValue = null;
						List<String> listOfDOFIDForCommonIDs = Arrays.asList(sPhysicalId);
						Map<DerivedOutputStreamKey, ?> str = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context,listOfDOFIDForCommonIDs);
				
						// Only the matching stream's attributes are checked. A null status map
						// fails into the generic Download error.
						for (Iterator iterator = str.keySet().iterator(); iterator.hasNext();) {
							DerivedOutputStreamKey key = (DerivedOutputStreamKey) iterator.next();
							String filename = key.getFilename(); 
							String format = key.getFormat();
							if (format.toLowerCase().equals("xv2")){
								format = "XVL";
							}
							
							// skip streams not matching the requested DOFID
							if ( !(format.equalsIgnoreCase(sFormat) && filename.equalsIgnoreCase(sFileName)) ) {
									continue;
							}
							for (Iterator itr = key.getStreamAttributes().iterator(); itr.hasNext();) {
								DerivedOutputAttribute attr = (DerivedOutputAttribute) itr.next();
								String attrName = attr.getAttributeName();
								if (attrName.equals(DOWNLOADABLE))
								{
									downloadValue = attr.getAttributeValue().toLowerCase();
									foundDownloadable = true;
								}
								else if (attrName.equals("streamId"))
								{
									streamDownloadable = ENODOCommon.isDownloadable(attr.getAttributeValue());
									foundStreamId = true;
								}
							}
							// a stream flagged as not downloadable cannot be fetched
							if ((foundStreamId && !streamDownloadable) || (foundDownloadable && !downloadValue.equals(S_TRUE))) {
								// Raised when the streamId attribute marks the stream as not
								// downloadable, or when the downloadable attribute is present and
								// not true. For example, downloadable FALSE lower-cases to false
								// and is rejected.
								throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.DownloadFlag.Error"));
							}
						}
		
						// The key uses the decoded filename and the raw format, even when the
						// matched stream was stored as xv2.
						_doEntityManager.addKey(sPhysicalId, sFileName, sFormat);
						_doEntityManager.endKey();
				    		  
					_doEntityManager.endRep();
		
					// Asks the manager for a ticket covering the registered key; the ticket and
					// file names are read back from the manager below.
					_doEntityManager.getDerivedOutputTicket(context);
					downloadSuccess = true;
		
					
				} catch (ENOXException e) {
					_log.error(" downloadDerivedOutput", e);
					throw e;
				}
				catch (Exception e) {
					_log.error(" downloadDerivedOutput", e);
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.Error"));
				}	 
		
		
				// downloadSuccess is only set after the ticket call returns, so every failure
				// before it has already thrown.
				if(downloadSuccess){
					List<String> fileNamesList = _doEntityManager.getDownloadFileNames();
					
					ticket.add(TICKET,_doEntityManager.getDownloadTicket());
					ticket.add(TICKETURL,_doEntityManager.getFcsURL());
					ticket.add("filename", fileNamesList);
					data.add("doid", OId);
					data.add("dataelements", ticket);
				}
		}
		// The success envelope is built the same way for both paths.
		response.add(SUCCESS, true);
		response.add(STATUSCODE, 200);
		response.add("data", data);
		_log.debug("Response : {}",response.getJSONObjectString());
		_log.debug(" downloadDerivedOutput - exiting");
		
		return response;
	}

	/**
	 * Returns a check-in ticket for uploading fileCount files against a referenced object. The
	 * response holds success and statusCode as strings and data with the id and the ticket
	 * details. Document objects get a DFA ticket and return early. Other types get an
	 * entity-manager ticket wrapper whose export string and action URL are returned.
	 */
	@Override
	public ENOXJsonObjectBuilder getCheckInTicket(Context context, JsonObject inputJson)
			throws ENOXException {
		_log.debug(" getCheckInTicket - entering");
		
		checkUserRole(context);
		
		_doEntityManager = new ENODerivedOutputEntityManager();
		Map<String, String> ticketInfo = new HashMap<String, String>();
		ENOXJsonObjectBuilder dataElementsBuilder = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder success = new ENOXJsonObjectBuilder();
		String type = null;
		int fileCount = 0;
		String stringDOID = null;
		Boolean checkinSuccess = false;
		try {
			if(inputJson.getValueType() == JsonValue.ValueType.OBJECT) {
				if(!inputJson.containsKey(FILECOUNT)){
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileCount.Error"));
				} else {
					// fileCount must be a JSON string holding an integer, for example "3". A
					// numeric JSON value or non-numeric text fails into the generic CheckIn error.
					fileCount = Integer.parseInt( inputJson.getString(FILECOUNT) );
				}
			}
			// Without a referencedObject block, type stays null and the type test below fails into
			// the CheckIn error.
			JsonObject repObject = inputJson.getJsonObject(REPURI);
			if(repObject!=null) {
				if(!repObject.containsKey(TYPE)) {
					_log.warn("type in Referenceobject bloc is mandatory for this getCheckInTicket web service");
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Type.Error"));
				} else {
					type = repObject.getString(TYPE);
				}
				
				if(!repObject.containsKey(ID)) {
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.RepresentationID.Error"));
				} else {
					stringDOID = repObject.getString(ID);
				}
								
				// Objects other than the electrical project and symbol types must be publicly
				// exposed; encodeRoot throws otherwise.
				if (!(type.equals(dsxcadSymbol) || type.equals(dsxcadElecProject)) ){				
					encodeRoot(stringDOID, context);
				}		
				else{
					_log.debug("ignore public type check for a {}", type);
				}
			}
				
			if(type.equals(DOCUMENT)) {
				if(!checkTenant(context)) {
					_log.warn("This operation on Document is not supported for OnPremise Environment");
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));
				}
				else {
					// The Document path returns its own envelope here and never reaches the ticket
					// wrapper code below.
					JsonObject checkInDetails = null;
					DerivedOuptutManagement derivedOuptutManagement = new DerivedOuptutManagement(context);
					checkInDetails = derivedOuptutManagement.getCheckinTicket(context,fileCount);
					JsonObjectBuilder JsonObjectBuilder = Json.createObjectBuilder();
					JsonObjectBuilder.add("id", stringDOID);
					JsonObjectBuilder.add("dataelements", checkInDetails);
					
					success.add(SUCCESS, "true");
					success.add(STATUSCODE, "200");
					success.add("data", JsonObjectBuilder.build());
					return success;
				}
			}
			else {
				// Non-Document types store the ticket inside the manager, and it is read back
				// after the try block.
				_doEntityManager.getCheckInTicket(context, type, fileCount);
				checkinSuccess = true;
			}
		} catch (ENOXException e) {
			_log.warn("getCheckInTicket raises an exception", e);
			throw e;
		} catch (Exception e) {
			_log.error(" getCheckInTicket", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.CheckIn.Error"));
		}	 
    	

		if(checkinSuccess){
			TicketWrapper ticket;
			 
			try {
				// A null wrapper is an error, reported with the same CheckIn message as the other
				// failures.
				ticket = _doEntityManager.getCheckinTicketWrapper();
				
				if (ticket == null) {
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.CheckIn.Error"));
				}
				
				String tk = ticket.getExportString();
				String loc = ticket.getActionURL();

				ticketInfo.put(TICKET, tk);
				ticketInfo.put(TICKETURL, loc);
				dataElementsBuilder.add(ID, stringDOID);
				dataElementsBuilder.add("dataelements", ticketInfo);
			}catch (Exception e) {
				_log.error(" getCheckInTicket", e);
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.CheckIn.Error"));
			}	
		}
		success.add(SUCCESS, "true");
		success.add(STATUSCODE, "200");
		success.add("data", dataElementsBuilder);
		
		_log.debug(" getCheckInTicket - exiting");
		return success;
	}

	/**
	 * Compute source format (concatenation of prefix:XXXType) by reference to the representation document family (based on StreamDescriptor)
	 * @param repId
	 * @return map holding the id, cestamp and source type of the representation
	 * @throws Exception
	 */
	private Map<String, String> computeSourceFormatOfRepresentation(String repId) throws Exception
	{
		// Reads the shared physical id when one is set and falls back to repId otherwise. The
		// map's id entry always records repId, even when another object was read.
		_log.debug(" computeSourceFormatOfRepresentation - entering with repId {}", repId);
		_log.debug("sPhysicalID : {}",dsdoAuthoringImpl.sPhysicalId);
		
		String srcFormat = null;
		String phyId = dsdoAuthoringImpl.sPhysicalId;
		if(dsdoAuthoringImpl.sPhysicalId==null||dsdoAuthoringImpl.sPhysicalId.equals("")||dsdoAuthoringImpl.sPhysicalId.isEmpty()) {
			_log.debug("sPhysicalId is not available");
			phyId=repId;
		}
		DomainObject objRep =new DomainObject(phyId);
		_mapRepToSourceFormat = new HashMap<String, String>(4);
		// The map was just recreated, so this lookup finds nothing and the object is read on each
		// call.
		if (_mapRepToSourceFormat.get(repId) == null)
		{
			_log.debug("objRep : {}",objRep);
			// Uses _Context, so the calling public method must have set it. When the object does
			// not exist, the returned map is empty and callers see a null type and cestamp.
			if(objRep != null && objRep.exists(_Context) ) {
				StringList next_Rep_themes = new StringList(4);
				next_Rep_themes.add("attribute[StreamDescriptors]");
				next_Rep_themes.add("type");
				next_Rep_themes.add("cestamp");
				BusinessObjectWithSelect next_Rep_Objects_Selected = objRep.select(_Context, next_Rep_themes);
				_mapRepToSourceFormat.put("id", repId);
				String cestamp = next_Rep_Objects_Selected.getSelectData("cestamp");
				_mapRepToSourceFormat.put("cestamp", cestamp);
				_log.debug("for RepId {}, CEStamp={}", repId, cestamp);
				// The type comes from the master stream descriptor when one exists. Otherwise the
				// object's own type is used, so a Document object reports Document.
				String stream_Descriptor = next_Rep_Objects_Selected.getSelectData("attribute[StreamDescriptors]");
				StreamDescriptorList sdl = new StreamDescriptorList(stream_Descriptor);
				StreamDescriptor mastersd = sdl.getMasterSD();
				if (mastersd != null) {
					srcFormat = mastersd.getTypeLate();
					_mapRepToSourceFormat.put("type", srcFormat);
				}
				if(srcFormat == null) { // fall back to the object type
					srcFormat = next_Rep_Objects_Selected.getSelectData("type");
					_mapRepToSourceFormat.put("type", srcFormat);
				}
			}
			else {
				_log.warn("Object with Physical id {} doesn't exist", phyId);
			}

		}
		_log.debug(" computeSourceFormatOfRepresentation - exiting with type={}", srcFormat);
		return _mapRepToSourceFormat;
	}
	
	/**
	 * Returns the object's cestamp, or null when no object exists for the id.
	 */
	private String getRepCEStamp(String repId, Context ctx) throws MatrixException {

		_log.debug(" getRepCEStamp - entering");
    	BusinessObject repBO = new BusinessObject(repId);
		String StreamCeStamp = null;

		if (repBO.exists(ctx)) {
			StringList OBJECT_SELECTS = new StringList();
			OBJECT_SELECTS.add("cestamp");

			BusinessObjectWithSelect objectWithSelect = repBO.select(ctx,
					OBJECT_SELECTS);

			StreamCeStamp = objectWithSelect.getSelectData("cestamp");
		}
		_log.debug(" getRepCEStamp - exiting with CEStamp={}", StreamCeStamp);
		return StreamCeStamp;
		
	}
	public void checkUserRole(Context ctx,String param) throws ENOXException {
		_log.debug(" checkUserRoleFilter - entering");
		try {
			if(Objects.isNull(securityFilter)) {
				securityFilter = new ENODOSecurityContextFilter();
			}
			// The filter decides from the session and the given parameter. A false result or a
			// MatrixException both become the Export.Role error.
			boolean contextRoleRet = securityFilter.filterSC(ctx, param);
			_log.debug("result for role : {}",contextRoleRet);
			if(contextRoleRet==false) {
				_log.debug("Role is not supported");
				throw new ENOXException(400, resourceBundle.getTranslation(ctx, "ENOXDsdo.DerivedOutputs.Export.Role.Error"));
			}
		}
		catch(MatrixException e) {
			_log.error(" checkUserRoleFilter", e);
			throw new ENOXException(400, resourceBundle.getTranslation(ctx, "ENOXDsdo.DerivedOutputs.Export.Role.Error"));
		}
		_log.debug(" checkUserRoleFilter - exiting");
	}
	/**
	 * Rejects a session whose active role matches any of the four viewer or restricted roles named
	 * in the schema properties. Comparison ignores case. Any failure while reading the role, as
	 * well as a rejected role, ends in the same User.Role error.
	 */
	public void checkUserRole(Context ctx) throws ENOXException {
		_log.debug(" checkUserRole - entering");
		String activeRole;
		try {
			activeRole = PersonUtil.getActiveSCRole(ctx);
			boolean isViewer = activeRole.equalsIgnoreCase(PropertyUtil.getSchemaProperty(ctx,"role_VPLMViewer"));
			boolean isViewPlusUser = activeRole.equalsIgnoreCase(PropertyUtil.getSchemaProperty(ctx,"role_VPLMExperimenter"));
			boolean isRestrictedViewer = activeRole.equalsIgnoreCase(PropertyUtil.getSchemaProperty(ctx,"role_3DSRestrictedReader"));
			boolean isRestrictedContributor = activeRole.equalsIgnoreCase(PropertyUtil.getSchemaProperty(ctx,"role_3DSRestrictedContributor"));
			if(isViewer || isViewPlusUser || isRestrictedViewer || isRestrictedContributor) {
				throw new ENOXException(400, resourceBundle.getTranslation(ctx, "ENOXDsdo.DerivedOutputs.User.Role.Error"));
			}
		}catch(ENOXException e_) {
			_log.error(" checkUserRole", e_);
			throw new ENOXException(400, resourceBundle.getTranslation(ctx, "ENOXDsdo.DerivedOutputs.User.Role.Error"));

		} catch (Exception e) {
			_log.error(" checkUserRole", e);
			throw new ENOXException(400, resourceBundle.getTranslation(ctx, "ENOXDsdo.DerivedOutputs.User.Role.Error"));
		}
		_log.debug(" checkUserRole - exiting");
	}
	
	public boolean checkTenant(Context context) {
		String tenant = context.getTenant();
		// Only a non-empty tenant other than ONPREMISE, compared ignoring case, counts as cloud.
		// For example, onpremise returns false and any other named tenant returns true.
		if(tenant==null || tenant.isEmpty() || tenant.equals("") || tenant.equalsIgnoreCase("ONPREMISE")) {
		   _log.debug("Tenant not found ({}), not Cloud",tenant);
		   return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * Splits a DOFID of the form format_filename at the first underscore. For example,
	 * PDF_my_file.pdf gives PDF and my_file.pdf. Input without an underscore gives a one-element
	 * array, and callers that read the second element then fail with an exception.
	 */
	private String[] fetchDataFromDOFID(String DOFIDStr) {
		String[] DOFIDArray = new String[2];
		if (DOFIDStr.startsWith("STEP_AP203") || DOFIDStr.startsWith("STEP_AP214"))
		{
			// These two STEP formats contain an underscore themselves, so the split is at the
			// second one. For example, STEP_AP214_part_a.stp gives STEP_AP214 and part_a.stp.
			String[] parts = DOFIDStr.split("_", 3);
			DOFIDArray[0] = parts[0] + '_' + parts[1];
			DOFIDArray[1] = parts[2];
		}
		else 
		{
			DOFIDArray = DOFIDStr.split("_", 2);
		}
		return DOFIDArray;
	}
	
	/**
	 * Resolves repId to the id of its representation and stores it in the shared sPhysicalId. The
	 * static field is cleared first, so it is empty if the lookup fails. Non-electrical objects
	 * must pass encodeRoot. The returned linkable object describes repId.
	 */
	public ENOXJsonObjectBuilder navigateToRep(String repId, String type, Context ctx) throws ENOXException, Exception {
	
	    try {
	    	dsdoAuthoringImpl.sPhysicalId = new String();
	    	StringList masterRepPhysIds = new StringList(1);
	    	masterRepPhysIds.add(repId);
	    	StringList OBJECT_SELECTS = new StringList(4);
	        OBJECT_SELECTS.add("physicalid");
	        OBJECT_SELECTS.add("type");
	        // Reads the object's physicalid and type in one query; an empty result makes get(0)
	        // throw, which the catch below rethrows.
	        BusinessObjectWithSelect objectWithSelect = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(ctx, masterRepPhysIds, OBJECT_SELECTS, false).get(0);
	        String boType= objectWithSelect.getSelectData("type");
	        
	        ENOXJsonObjectBuilder linkableBuilder = null;
	        
	        if (!boType.equals(XCADElectricalProject) && !boType.equals(XCADSymbol)) {
	        	linkableBuilder = encodeRoot(repId, ctx);
	        }
	        else {
	        	// ignore public type check for electrical projects and symbols
	        	String typeNeededForRootId = type.equals(dsxcadElecProject) ? XCADElectricalProject : XCADSymbol;
	        	// For the electrical types, the type argument decides the root type. The prefixed
	        	// project name maps to the project type, and anything else, including an empty
	        	// string, maps to the symbol type.
	        	_log.debug("ignore public type check for a {}", type);
	        	linkableBuilder = new ENOXJsonObjectBuilder();
	        	linkableBuilder.add("source", "3DSpace");
	        	linkableBuilder.add("type", typeNeededForRootId);
	        	linkableBuilder.add("id", repId);
	        	linkableBuilder.add("relativePath", "\": \"resources/v1/modeler/dsxcad/" + type);
	        }
	        
	        _log.debug("linkable {}", linkableBuilder == null?"null result":linkableBuilder.getJSONObjectString());
			ENODOJobCompletionServices spObject = new ENODOJobCompletionServices(ctx);
			
			// The first entry's key becomes the resolved physical id. When no representation map
			// comes back, repId itself is used.
			Map<String, String> phyConNVersionIdList = spObject.getRepresentation(repId);
			if(phyConNVersionIdList!=null) {
				Map.Entry<String, String> phyIdNTypeEntry = phyConNVersionIdList.entrySet().iterator().next();
			    dsdoAuthoringImpl.sPhysicalId = phyIdNTypeEntry.getKey();
			}
			else {
				dsdoAuthoringImpl.sPhysicalId = repId;
			}
	    	return linkableBuilder;
	    }
		catch(ENOXException e) {
			_log.error(" navigateToRep", e);
			throw e;
			
		}catch (Exception e) {
			_log.error(" navigateToRep", e);
			throw e;
		}		
	}

	/**
	 * Builds the linkable description of the object and requires it to contain relativePath. A
	 * missing path becomes a PublicExposed error. Exceptions from the wrapper are logged and
	 * rethrown unchanged.
	 */
	public ENOXJsonObjectBuilder encodeRoot(String objIdentifier, Context ctx) throws ENOXExceptionER, ENOXException {

		_log.debug(" encodeRoot method - enter with PhysId ={}",objIdentifier);
		
		ENOXJsonObjectBuilder linkableBuilder = null;
    	/*=====================================================================
    	 * Search for public exposition
    	 *=====================================================================
    	 */
		try {
			linkableBuilder = ENOXLinkableDataWrapper.encodeRoot(ctx, objIdentifier);			
			String exceStackOutPut = linkableBuilder.getJSONObjectString();
			_log.debug(exceStackOutPut); 
			// The test searches the serialized JSON text for the key name rather than inspecting
			// the object's fields.
			if(!exceStackOutPut.contains("relativePath")) {
				throw new ENOXException(400,
						resourceBundle.getTranslation(ctx, "ENOXDsdo.DerivedOutputs.PublicExposed.Error"));
			}
		}
		catch(ENOXExceptionER er_) {
			_log.info("The BO with physID={} is not a public one", objIdentifier, er_);
			_log.debug("internalMsg {}", er_.getInternalMessage());
			throw er_;
		}
		catch(Exception exc_) {
			_log.error("exception while testing if BO with physID={} has public exposition", objIdentifier, exc_);
			_log.debug("excp Msg {}", exc_.getMessage());
			throw exc_;
		}						
		_log.debug(" encodeRoot - normal exit (Object does have public exposition) {}", linkableBuilder == null ? "null result" : linkableBuilder.getJSONObjectString());
		return linkableBuilder;
	}	
	
	/**
	 * 'getAllDerivedOutputRules' is used to get DO Rule Identifiers
	 * @param context
	 * @param type,
	 * @param sourceof
	 * @return A list of Identifiers of existing DO Rules which apply to the passed on object Type and sourceof
	 * @throws ENOXException
	 */
	@Override
	public List<String> getAllDerivedOutputRules(Context context, String type, String sourceof) throws ENOXException {
		_log.debug(" Entered getAllDerivedOutputRules with category {} and ruleType {} ", type, sourceof);
		try {
			IENOGetDORules iNoGetDORules = ENODOFactory.CreateIENOGetDORules();
			// Passes an empty string and true as the last two arguments. Any failure, including
			// one from the factory, becomes a 400 with the exception message.
			return iNoGetDORules.getDORulesID(context, type, sourceof, "", true);
		}
		catch (Exception e) {
			_log.error("exception while fetching DO rules {} ", e.getLocalizedMessage());
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.getDerivedOutputRule.?", e.getMessage()));
		}
	}
	/**
	 * 'getDerivedOutputRule' is used to get DO Rule information 
	 * @param context
	 * @param ruleId
	 * @return rule information 
	 * @throws ENOXException
	 */
	@Override
	public List<String> getDerivedOutputRule(Context context, String ruleId) throws ENOXException {
		_log.debug(" Entered getDerivedOutputRule with ruleID {} ", ruleId);
		try {
			// Only checks that the id is non-empty and returns it as a one-element list; no rule
			// is looked up. The BAD Request exception is caught right away and replaced with the
			// translated message.
			if (ruleId == null || ruleId.isEmpty()) {
				throw new ENOXException(400, "BAD Request.");
			}
		} catch (Exception e) {
			_log.error("exception while fetching DO rule for ID {} : {} ", ruleId, e.getLocalizedMessage());
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.getDerivedOutputRule.?", e.getMessage()));
		}
		return Arrays.asList(ruleId);
	}
	/**
	 * createDerivedOutputJobs creates the DO Jobs for the referenced objects and the given RuleIDs.
	 * @param context
	 * @param input
	 * @return
	 * @throws ENOXException
	 */
	@Override
	public ENOXJsonObjectBuilder createDerivedOutputJobs(Context context, JsonObject input) throws ENOXException {

		_log.debug(" createDerivedOutputJobs - entering");
		
	    // A null context or body, a missing conversionRequests key, or an empty or null array all
	    // fail with the same Json error before any job is built.
	    if (context == null || input == null || !input.containsKey(CONVERSIONREQUESTS)) {
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.Json.Error"));
	    }
		_Context = context;

		checkUserRole(context);
       	boolean bForceSkipSyncStatusCheck = false;

		/* get the referenced JSON object definition */
		JsonArray requestArr = input.getJsonArray(CONVERSIONREQUESTS);
		
		// requestArr is null when the key maps to JSON null, and that case is counted as zero
		// requests.
		int nbJsonEntry = null == requestArr ? 0 : requestArr.size();
		if (nbJsonEntry == 0) {
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.Json.Error"));
		}
		// Maps ruleId_objectId to the request's referencedObject, so returned jobs can be paired
		// with the object they were asked for.
		Map<String, JsonObject> inputMap = new HashMap<String, JsonObject>(nbJsonEntry);
		List<PLMDOJobKeyAttributes> keyAttrsList = new ArrayList<PLMDOJobKeyAttributes>(nbJsonEntry);

		ENODOJobCompletionServices spObject = new ENODOJobCompletionServices(context);
		IENOGetDORules iNoGetDORules = ENODOFactory.CreateIENOGetDORules();
		String xCadRuleType = "";
		String releaseRed = ""; 
		for (int count = 0; count < nbJsonEntry; count++) {
			
			JsonObject exactRuleIDObj = requestArr.getJsonObject(count);
			if(!exactRuleIDObj.containsKey(REPURI) || !exactRuleIDObj.containsKey(RULEID)) {
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.Json.Error"));				
			}
			JsonObject repObj = exactRuleIDObj.getJsonObject(REPURI);
			if(!repObj.containsKey("id") || !repObj.containsKey("type") || !repObj.containsKey("source") || !repObj.containsKey("relativePath")) {
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.ReferencedObject.Error"));				
			}
			String doidParam = repObj.getString("id");
			_log.debug(" ReferencedObject ID - {} ", doidParam);
			// Each referencedObject needs id, type, source and relativePath, and the id must be 32
			// characters long.
			if(doidParam.length() != 32) {
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RepresentationID.Error"));
			}
			String type = repObj.getString(TYPE);
			_log.debug(" Corpus Type - {} ", type);
			String ruleIDParam = exactRuleIDObj.getString(RULEID);
			_log.debug(" Rule ID - {} ", ruleIDParam);
			if(ruleIDParam==null|| ruleIDParam.isEmpty()){
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RuleID.Error"));
			}
			
			// check regarding publicly exposed input reps
				if(!type.equals(dsxcadSymbol) && !type.equals(dsxcadElecProject) && !type.equals(XCADMODELREPREFERENCE)) {
					// Every type except the two electrical types and XCADModelRepReference must be
					// publicly exposed. Any failure of the check becomes a PublicExposed error.
					try {
						ENOXJsonObjectBuilder linkableBuilder = encodeRoot(doidParam, context);
						_log.debug("createDerivedOutputJobs result {}", linkableBuilder == null?"null result":linkableBuilder.getJSONObjectString());
					}
					catch(ENOXException er_) {
						_log.warn("createDerivedOutputJobs encodeRoot raises an exception", er_);
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PublicExposed.Error"));				
					}
					catch(Exception exc_) {
						_log.error("createDerivedOutputJobs encodeRoot", exc_);
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PublicExposed.Error"));
					}
				}		
				else{
					_log.debug("ignore public type check for a {}", type);
				}
				// The import rule id is a placeholder that is replaced by a computed rule for
				// model references and drawings. If no rule is found, the request is skipped with
				// continue. For any other type the placeholder id is kept and used as is.
				if (ruleIDParam.equalsIgnoreCase("SLWImportConversionAdmin")) {
					// import use case: compute the rule ID matching the requested object
					_log.debug("Request is comming from import usecase, calculate appropriate ruleID for the requested object:");
					if(type.equalsIgnoreCase(XCADMODELREPREFERENCE)) {
						xCadRuleType="SOLIDWORKS";
						releaseRed="3DEXPERIENCE";
						String rule_source_type="SLDPRT";
						String rule_type="ExactGeometry";
						
						ruleIDParam = iNoGetDORules.getTheRightRuleId(context, xCadRuleType , "onXCADSave", releaseRed, type,rule_source_type, rule_type );
					}
					else if(type.equalsIgnoreCase("DRAWING")) {
						xCadRuleType="SOLIDWORKS";
						releaseRed="3DEXPERIENCE";
						String rule_source_type="SLDDRW";
						String rule_type="UDL";
						
						ruleIDParam = iNoGetDORules.getTheRightRuleId(context, xCadRuleType , "onXCADSave", releaseRed, type,rule_source_type, rule_type );
					}
					if(ruleIDParam==null) {
						continue;
					}
				} else {
					try {
						// A regular rule id must exist and be of type onXCADSave or ondemand,
						// ignoring case. Anything else is refused with 400, and a MatrixException
						// during lookup becomes 500.
						Map<String, String> doRulesCAA = iNoGetDORules.getDORulesCAA(context, ruleIDParam);
						if (null == doRulesCAA || !doRulesCAA.containsKey("ruleType")) {
							_log.debug("DORule details for the ruleid-{}, are null", ruleIDParam);
							throw new ENOXException(400,
									resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RuleID.NotPresent.Error"));
						}
						String ruleType = doRulesCAA.get("ruleType");
						if (null == ruleType || ruleType.isEmpty() || (!ruleType.equalsIgnoreCase("onXCADSave") && !ruleType.equalsIgnoreCase("ondemand"))) {
							_log.warn("RuleType: {}, is not supported for this operation:", ruleType);
							throw new ENOXException(400,
									resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RuleID.NotSupported.Error"));
						}
						_log.debug("RuleType: {}, is a supported type for this operation:", ruleType);
					} catch (MatrixException matExp_) {
						_log.error("Exception while getting details of the rule ", matExp_);
						throw new ENOXException(500, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
					}
				}

				// The key uses the possibly recomputed rule id, matching the ruleId that the job
				// service returns.
				inputMap.put(ruleIDParam + "_" + doidParam, repObj); // keyed by rule and object, as the same ruleID can be used for several objects
			String prio = "-1";
			// Priority is read only when given as a JSON string. Absent, empty or non-numeric
			// values fall back to -1, which createDOJob raises to 0.
			if(exactRuleIDObj.containsKey(PRIORITY) && exactRuleIDObj.get(PRIORITY).getValueType() == JsonValue.ValueType.STRING) {
				prio = exactRuleIDObj.getString(PRIORITY);
			}
			if(prio==null || prio.isEmpty() ) {
				prio="-1";
			}
			int jobPriority;
			try {
				jobPriority = Integer.parseInt(prio);
			}
			catch(NumberFormatException nfe_) {
				jobPriority = -1;
			}
			_log.debug(" priority = {} so int= {} ", prio, jobPriority);

			try { 
				// The ENOXException thrown for a part supply is caught by the generic catch below,
				// so such a request ends as a 500 InternalError.
				if (spObject.isPartSupplyComponent(doidParam)) {
					_log.warn("Derived Output jobs not allowed on Part Supply Component = {} ", doidParam);
					throw new ENOXException(400,
							resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PartSupply.Error"));
				}
			}catch (Exception e) {
				_log.error("PartSupplyComponent Check Exception: ", e);
				throw new ENOXException(500, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
			}
			
			PLMDOJobKeyAttributes keyAttrs = null;
			_log.debug(" RuleID: {}, priority={}", ruleIDParam, jobPriority);
			// One key-attribute set is built per accepted request; all of them are sent to the job
			// service in a single batch below.
			keyAttrs = createDOJob(context, ruleIDParam, doidParam, type, jobPriority);
			keyAttrsList.add(keyAttrs);
		}

		// Zero when every request was skipped by the import rule lookup, which leads to the RuleID
		// error at the end.
		int nbJobsToCreate = keyAttrsList.size();
		
		ENOXJsonArrayBuilder rulesArray = new ENOXJsonArrayBuilder();
		PLMDerivedFormatJobServices _doJobServices = new PLMDerivedFormatJobServices(context);
		if (bForceSkipSyncStatusCheck) {
			_doJobServices.setSkipSyncStatusCheck(bForceSkipSyncStatusCheck);
		}
		Map<String, Object> jobInfo = null;
		if (nbJobsToCreate > 0) {
			try {
				jobInfo = _doJobServices.createDerivedFormatJobs(context, keyAttrsList);
				_log.debug("Output CAA Create Job = {}", jobInfo);
			} catch (Exception e) {
				_log.error("exception while creating DOJob: {} ", e.getLocalizedMessage());
				throw new ENOXException(500, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
			}
			Iterator<Map.Entry<String, Object>> jobInfoMapIterator;
			int totalItems = 0;
			
			// An empty result map is treated as an internal failure.
			if(jobInfo.isEmpty()) {
				_log.debug(" createDerivedOutputJobs - No job created for the specified input");
				throw new ENOXException(500, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));	
			}
			for (jobInfoMapIterator = jobInfo.entrySet().iterator(); jobInfoMapIterator.hasNext();)
			{
				Map.Entry<String, Object> jobInfoMapIter = jobInfoMapIterator.next();
				String jobInfoMapKey = jobInfoMapIter.getKey();
				List<Map<String, String>> jobInfoMapVal = new ArrayList<Map<String, String>>();
	
				/* check if totalItems key is present or member key is present */
				if (jobInfoMapKey.equalsIgnoreCase("totalItems")) {
					// totalItems is taken from the service result rather than counted from the
					// member list.
					totalItems = (int) jobInfoMapIter.getValue();
					_log.debug(" createDerivedOutputJobs - No job created for the specified input - {} ", totalItems);
				} else if(jobInfoMapKey.equalsIgnoreCase("member"))
				{
	                jobInfoMapVal = (List<Map<String, String>>) jobInfoMapIter.getValue();
	
	                if(!jobInfoMapVal.isEmpty()) {
				
	                    for(int i=0; i< jobInfoMapVal.size(); i++) {
	                        ENOXJsonObjectBuilder job = new ENOXJsonObjectBuilder();
	                        Map<String, String> keyValMap = jobInfoMapVal.get(i);
	                        // A member is paired with its request through ruleId_id. Of its
	                        // fields, jobName becomes name, job_physicalid becomes id, and ruleId,
	                        // title, status and target are copied unchanged. A member without a
	                        // matching request is still added as an empty object.
	                        if(keyValMap.containsKey("ruleId") && inputMap.containsKey(keyValMap.get("ruleId") + "_" + keyValMap.get("id"))) {
	                            job.add("referencedObject", (JsonObject) inputMap.get(keyValMap.get("ruleId") + "_" + keyValMap.get("id")));
	                            for (Map.Entry<String, String> entry : keyValMap.entrySet())
	                            {
	                                String key = entry.getKey();
	                                String value = entry.getValue();
	                                if( key.equalsIgnoreCase("ruleId") || key.equalsIgnoreCase("job_physicalid") || key.equalsIgnoreCase("title") || key.equalsIgnoreCase("status") || key.equalsIgnoreCase("target") || key.equalsIgnoreCase("jobName"))
	                                {
	                                	if (key.equalsIgnoreCase("jobName"))
	                                		job.add("name", value);
	                                	else if (key.equalsIgnoreCase("job_physicalid"))
	                                		job.add("id", value);
	                                	else
	                                		job.add(key, value);
	                                }
	                            }
	                        }
	                        rulesArray.add(job);
	                    }
				
	                }
				}
			}

			ENOXJsonObjectBuilder jobReturnInfo = new ENOXJsonObjectBuilder();
			jobReturnInfo.add("totalItems",totalItems);
			jobReturnInfo.add("member", rulesArray);
			_log.debug(" createDerivedOutputJobs - exiting");	
			return jobReturnInfo;
		
		} else {
			
			throw new ENOXException(400,
					resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RuleID.Error"));
		}
	}
	
	/**
	 * 'createDOJob' builds the job key attributes of a DO Job
	 * @param context
	 * @param ruleID
	 * @param objIdentifier,
	 * @param objIdentifierType
	 * @param jobPriority
	 * @return PLMDOJobKeyAttributes
	 * @throws ENOXException
	 */
	private PLMDOJobKeyAttributes createDOJob(Context context, String ruleID, String objIdentifier, String objIdentifierType, int jobPriority) throws ENOXException {
		// Builds the job key for one object and rule. The object is replaced by its family model
		// or its representation when one exists, and family member ids are attached when the
		// object belongs to a family. Any failure becomes a 500 InternalError.
		_log.debug("createDOJob with ruleID {} on Type {} priority {}", ruleID, objIdentifierType, jobPriority);
		
		PLMDOJobKeyAttributes doJobKeyAttrs = null;
		Map<String, String> familyMemberIDs = null;
		ENODOJobSelectedBO selectedBO = null;

		ENODOJobCompletionServices spObject = null;
		/* priority is kept between 0 and 8 */
		int _priority = jobPriority < 0 ? 0 : jobPriority;
		try {
			// Priority is clamped to the range 0 to 8. For example, -1 becomes 0, 12 becomes 8,
			// and 5 is kept.
			if(_priority > 8) {
				_priority = 8;
			}
			spObject = new ENODOJobCompletionServices(context);
			String modelId = objIdentifier;
			String modelType = objIdentifierType;
			boolean bIsPartOfFamily = false;
			// Model references are treated as family members without asking the service, and keep
			// their own id as the model id.
			if(objIdentifierType.equalsIgnoreCase(XCADMODELREPREFERENCE)) {
				bIsPartOfFamily = true;
			}		
			else {
				bIsPartOfFamily = spObject.IsPartOfFamily(objIdentifier);
				if( bIsPartOfFamily ) {
					// Only the first model identifier is used; its key is the model id and its
					// value the model type.
					Map<String, String> mapModelIdentifiers = spObject.GetModelIdentifier(objIdentifier);
					Iterator<Map.Entry<String, String>> iterator = mapModelIdentifiers.entrySet().iterator();
					if(iterator.hasNext()) {
						Map.Entry<String, String> entry = iterator.next();
						modelId = entry.getKey();
						modelType = entry.getValue();
						_log.debug("family chg : now Model identifier  is: {} {}", modelId, modelType);
					}
				}  
				else { // swap object identifier with the representation id if available
					// When the object has a representation, the first entry replaces both the id
					// and the type used for the job.
					Map<String, String> mapRepIdList = spObject.getRepresentation(objIdentifier);
					if (mapRepIdList != null && !mapRepIdList.isEmpty()) {
						Iterator<Map.Entry<String, String>> iter = mapRepIdList.entrySet().iterator();
						if(iter.hasNext()) {
							Map.Entry<String, String> entry = iter.next();
							modelId = entry.getKey();
							modelType = entry.getValue();
						}
					}
				}
			}
			if(bIsPartOfFamily) {
				familyMemberIDs = spObject.GetFamilyIds(modelId);
			}
			// The job targets the resolved model, while the key attributes still record the
			// original object id.
			selectedBO = new ENODOJobSelectedBO(modelType, modelId, familyMemberIDs);
			doJobKeyAttrs = new PLMDOJobKeyAttributes(selectedBO, objIdentifier);
			doJobKeyAttrs.setRuleId(ruleID);
			doJobKeyAttrs.setJobPriority(_priority);
		}	
		catch(Exception e) {
			_log.error("exception in createDOJob: {} ", e.getLocalizedMessage());
			throw new ENOXException(500, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
		}	
		return doJobKeyAttrs;
	}
	
	/**
	 * Lists the derived outputs of each referenced object, filtered by unified_format. totalItems
	 * counts result blocks, one per representation set returned, not streams. Each stream is
	 * reported with an id, sync and download flags, format, filename, converter name, extra
	 * attributes and stream attributes. Any failure while fetching becomes a 500 Get error.
	 */
	@Override
	public ENOXJsonObjectBuilder fetchAllDerivedOutputsInfo(Context context, JsonObject input) throws ENOXException {
		_log.debug(" fetchAllDerivedOutputsInfo - entering");
		int totalItems = 0;
		ENOXJsonArrayBuilder jArray = new ENOXJsonArrayBuilder();

		if (Objects.isNull(derivedOuptutManagement)) {
			derivedOuptutManagement = new DerivedOuptutManagement(context);
		}

		/* get the referenced JSON object definition */
		if (!input.containsKey(REPURI) || !input.containsKey(UNIFIEDFORMAT)) {
			// The body needs both a referencedObject array and a unified_format string; anything
			// missing reuses the job-creation Json error.
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.Json.Error"));
		}
		String reqUnifiedFormat = null;
		JsonArray resultArr = input.getJsonArray(REPURI);
		int nbJsonEntry = resultArr.size();
		reqUnifiedFormat = input.getString(UNIFIEDFORMAT);
		for (int i = 0; i < nbJsonEntry; i++) {
			JsonObject jsonObject = resultArr.getJsonObject(i);
			if(!jsonObject.containsKey("id") || !jsonObject.containsKey("type") || !jsonObject.containsKey("source") || !jsonObject.containsKey("relativePath")) {
				throw new ENOXException(400,
						resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.ReferencedObject.Error"));				
			}
			
			String repuri = jsonObject.getString("id");
			String src = jsonObject.getString("source");
			String type = jsonObject.getString("type");
			String path = jsonObject.getString("relativePath");				
			
			// Each entry must be complete and have a 32-character id; the first bad entry aborts
			// the whole listing.
			if(repuri.length() != 32) { // a physical id is expected to be 32 characters long
				_log.error("INVALID Object id={} ", repuri);
				throw new ENOXException(400,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.RepresentationID.Error"));
			}
			
			try {
				ENOXJsonObjectBuilder linkableBuilder = new ENOXJsonObjectBuilder();
				linkableBuilder.add("source", src);
				linkableBuilder.add("type", type);
				linkableBuilder.add("id", repuri);
				linkableBuilder.add("relativePath", path);
				
				String sName = null;
				List<String> listOfDOFIDForCommonIDs = new ArrayList<String>();
				listOfDOFIDForCommonIDs.add(repuri);
				

				/* ==========================================================
				 * fetch all Derived Ouputs and Attributes for the given input
				 * =========================================================
				 */
				Map<String, List<IENODOStream>> derivedOutputs = derivedOuptutManagement.getDerivedOutputBulk(listOfDOFIDForCommonIDs,null);
				// The bulk fetch may return several representation sets for one input id, and each
				// becomes its own member.
				for (Map.Entry<String, List<IENODOStream>> derivedOutputSet : derivedOutputs.entrySet()) {
					
					ENOXJsonArrayBuilder dos = new ENOXJsonArrayBuilder();
					ENOXJsonObjectBuilder derivedOutputInfo = new ENOXJsonObjectBuilder();
					ENOXJsonObjectBuilder json = new ENOXJsonObjectBuilder();
					List<IENODOStream> listOfStreams = derivedOutputSet.getValue();
					// Streams whose unified format differs from the requested one are dropped
					// before any JSON is built.
					listOfStreams = derivedOuptutManagement.filterOnUnifiedFormat(listOfStreams, reqUnifiedFormat);
			    	for(IENODOStream doStream : listOfStreams) {
			    		String converterName = doStream.getConverter();
			    		String format = doStream.getFormat();
			    		String streamId = doStream.getStreamId();
			    		_log.debug("Do Stream : {}",doStream);
			    		_log.debug("Do Stream Converter : {}",converterName);
			    		_log.debug("Do format {}, StreamID : {}", format, streamId);
			    		// The block id is the stream's DOID when present, otherwise the requested
			    		// id, and it is set again for every stream.
			    		if(doStream.getDOID()!= null && doStream.getDOID()!="") {
			    			derivedOutputInfo.add("id", doStream.getDOID());
						 } 
						 else {
							derivedOutputInfo.add("id", repuri);
						}
						sName = doStream.getName();
						// The reported format is the upper-cased stream id, with XV2 shown as XVL.
						// A stream without a DOFID gets format_filename as its id, for example
						// XVL_part.
						String sFormatwithStreamName = streamId.toUpperCase();
						_log.debug("Do sFormat : {}",sFormatwithStreamName);
						
						if(sFormatwithStreamName.equalsIgnoreCase("xv2"))
							sFormatwithStreamName = "XVL";
						
						_log.debug(" requested unifiedFormat {} : DO unifiedFormat {} ",reqUnifiedFormat,sFormatwithStreamName);
						
						ENOXJsonObjectBuilder jobjectAttr = new ENOXJsonObjectBuilder();
						if(doStream.getDOFID()!=null && !doStream.getDOFID().isEmpty()) {
							jobjectAttr.add("id", doStream.getDOFID());
						}else{
							jobjectAttr.add("id", sFormatwithStreamName+"_"+sName);
						}
						jobjectAttr.add("isSync", Boolean.valueOf(doStream.getSynchroStatus()));
						if (doStream.getDownloadable() != null)
							jobjectAttr.add("downloadable", doStream.getDownloadable());
						if (doStream.isExternal() != null)
							jobjectAttr.add("isExternal", doStream.isExternal());
						if (sFormatwithStreamName != null && sFormatwithStreamName.isEmpty() == false)
							jobjectAttr.add(FORMAT, sFormatwithStreamName);
						if (sName != null && sName.isEmpty() == false)
							jobjectAttr.add(FILENAME, sName);
						// Converter names built by ReadJson begin with CAA and are reported as
						// just CAA. Other converter names are reported in full.
						if(converterName.startsWith(CAA))
							jobjectAttr.add(CONVERTERNAME,CAA);
						else
							jobjectAttr.add(CONVERTERNAME, converterName);
						List<Map<String, String>> otherAttributes = doStream.get_otherAttributes();
						if(otherAttributes!=null) {
							// An extra attribute is added only if its key text does not already
							// appear anywhere in the serialized object, so keys matching existing
							// names or values are skipped.
							for(Map<String,String> mapItr : otherAttributes) {
								Iterator<Map.Entry<String, String>> iterator = mapItr.entrySet().iterator();
								while(iterator.hasNext()) {
									Map.Entry<String, String> entry = iterator.next();
									//Check if already exists or not, if exists don't overwrite
									if(!jobjectAttr.getJSONObjectString().contains(entry.getKey()))
										jobjectAttr.add(entry.getKey(), entry.getValue());
								}
							}
						}
						
						// Stream attributes combine the convert attributes with the stream id
						// under the streamID key.
						ENOXJsonObjectBuilder convertAttri = new ENOXJsonObjectBuilder();
						Map<String, String> convertAttributes = doStream.get_convertAttributes();
						if (convertAttributes != null) {
							convertAttri.add(convertAttributes);
						}
						String outputId = doStream.getStreamId();
						if (outputId != null && outputId.isEmpty() == false)
							convertAttri.add("streamID", outputId);
						
						jobjectAttr.add("streamAttributes", convertAttri);
						
						dos.add(jobjectAttr);
				  
						_log.debug(" fetchAllDerivedOutputsInfo doStream.getSynchroStamp() {} ",doStream.getSynchroStamp());
						_log.debug(" fetchAllDerivedOutputsInfo get_convertAttributes {} ",doStream.get_convertAttributes());
						_log.debug(" fetchAllDerivedOutputsInfo get_otherAttributes {} ",doStream.get_otherAttributes());
						_log.debug(" fetchAllDerivedOutputsInfo getDOFID {} ",doStream.getDOFID());
						_log.debug(" fetchAllDerivedOutputsInfo getDOID {} ",doStream.getDOID());
						_log.debug(" fetchAllDerivedOutputsInfo getStreamId {} ",doStream.getStreamId());
		    	}
			    _log.debug(" fetchAllDerivedOutputsInfo dos {} ",dos.getJSONArrayString());
		    	
		    	derivedOutputInfo.add(REPURI, linkableBuilder);
				derivedOutputInfo.add(DERIVEDOUTPUT, dos);
				totalItems++;
	    		json.add("derivedOutputs", derivedOutputInfo);
	    		jArray.add(json);
			}				
				
			} catch (Exception e) {
				_log.error(" fetchAllDerivedOutputsInfo", e);
				throw new ENOXException(500, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"), e);
			}
			
		
		}
		ENOXJsonObjectBuilder jobj = new ENOXJsonObjectBuilder();

		jobj.add("totalItems", totalItems);
		jobj.add("member", jArray);
		_log.debug("final response from BulkFetch : {}", jobj.getJSONObjectString());
		return jobj;
	}
	
	/**
	 * Commits Document derived outputs to DFA. It writes an empty JSON report file, uploads it
	 * with a one-file check-in ticket, checks that every entry has filename, format, checksum and
	 * correlation id, and passes everything to addDerivedOutput, whose result is returned. The
	 * upload happens before the entry checks, so a rejected request still has sent its report
	 * file.
	 */
	private String callDFACommit(Context context,JsonArray jsonDerivedOutputFiles,String CEStamp, ReferencedObject repObj, String sourceType) throws ENOXException {
			try {
				// an empty report file is checked in along with the derived outputs
				String reportJson = "{}" ;
				// The relative name is resolved against the process working directory, so every
				// call writes and overwrites the same file.
				String reportFileName = "reportFile.rpt";
				_log.debug("Report JSON : {}",reportJson);
				File reportFile = new File(reportFileName);
				String filePath = reportFile.getAbsolutePath();
				_log.debug("File Path : {}",reportFile.getAbsolutePath());
				Files.write(Paths.get(reportFile.getAbsolutePath()), reportJson.getBytes(StandardCharsets.UTF_8));
				
				JsonObject checkinTicket = null;
				
				// The ticket is sized for exactly one file, the report. The derived-output files
				// themselves are not uploaded here.
				checkinTicket = new DerivedOuptutManagement(context).getCheckinTicket(context, 1); // a single file is checked in
				String ticket = checkinTicket.getString("ticket");
				String ticketURL = checkinTicket.getString("ticketURL");
				
				List<File> filesList1 = new ArrayList<File>();
				filesList1.add(reportFile);
				List<String> corelationIds1 = new ArrayList<String>();
				String reportCID = "reportFile_Document";
				corelationIds1.add(reportCID);
				
				_log.debug("Ticket URL : {}",ticketURL);
				
				_log.debug("Calling FCSClientUtil");
				// The report file is uploaded under the fixed correlation id and the DFA target;
				// the returned ticket is passed on to the commit.
				String reportFileTicket = new FCSClientUtil().CheckinFile(ticketURL, ticket, filesList1, corelationIds1.
				        toArray(new String[0]), "DFA");
				_log.debug("reportFileTicket : {}",reportFileTicket);
				
				// Describes the uploaded report to the commit call by name, correlation id and rpt
				// type.
				FileInfo rptFileInfo = new FileInfo();
				rptFileInfo.setFilename(reportFileName);
				rptFileInfo.setCorelationID(reportCID);
				rptFileInfo.setFiletype("rpt");

				// Replaces the shared manager field, so later calls on this instance use this new
				// instance.
				derivedOuptutManagement = new DerivedOuptutManagement(context);
				for(int i=0;i<jsonDerivedOutputFiles.size();i++) {
					_log.debug("File Info : {}",jsonDerivedOutputFiles.getJsonObject(i));
					if(!jsonDerivedOutputFiles.getJsonObject(i).containsKey(FILENAME)) {
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
					}
					if(!jsonDerivedOutputFiles.getJsonObject(i).containsKey(FORMAT)) {
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Format.Error"));
					}
					if(!jsonDerivedOutputFiles.getJsonObject(i).containsKey(CHECKSUM)) {
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Checksum.Error "));
					}
					if(!jsonDerivedOutputFiles.getJsonObject(i).containsKey(CORRELATIONID)){
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.CorelationId.Error "));
					}
				}
				return derivedOuptutManagement.addDerivedOutput(context,
					repObj,jsonDerivedOutputFiles, CEStamp,sourceType, rptFileInfo, reportFileTicket, corelationIds1, filePath);
			}
			catch(IOException e) {
				// File write failures, other unexpected errors and missing-key errors each end as
				// a 400 InternalError, except ENOXExceptions, which are rethrown unchanged.
				_log.error("Exception Occured in callDFACommit {}",e);
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
			}
			catch(ENOXException e) {
				_log.error("Exception Occured in callDFACommit {}",e);
				throw e;
			}
			catch(Exception e) {
				_log.error("Exception Occured in callDFACommit {}",e);
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
			}
			
		}
}
