/*
 * Adds, synchronizes, removes, downloads and lists derived-output files attached to a referenced
 * object, and issues check-in tickets and conversion jobs for them. Most operations branch on
 * whether the object is a Document. Document objects are handled through DerivedOuptutManagement
 * and need a cloud tenant. Other objects go through ENODerivedOutputEntityManager, after
 * navigateToRep has stored the representation physical id in the static sPhysicalId. File name,
 * format, stamp, source format, context and the entity manager are instance fields that each entry
 * point overwrites, and the helpers ReadJson, computeSourceFormatOfRepresentation and
 * callDFACommit read what the caller just set. Entity-manager requests are built as beginRep,
 * beginKey, attributes, addKey, endKey and endRep, followed by one add, update, delete or ticket
 * call.
 */
package com.lanvebex.enovia.xapps.dsdo.V1.implementations;

import com.lanvebex.derivedoutput.RepDOinCV.DerivedOuptutManagement;
import com.lanvebex.derivedoutput.docommonservices.ENODOCommon;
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

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonException;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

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

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds per-call state in instance fields and one static field, so a call's helpers see values set
 * earlier in that same call. Sharing an instance or the static id between calls that overlap lets
 * one call overwrite the values of another.
 */
public class dsdoAuthoringImpl implements IdsdoAuthoring {
        private static final Logger _log = LoggerFactory.getLogger(dsdoAuthoringImpl.class);
	/**
	 * Request-side type names for electrical projects and symbols, checked by getCheckInTicket and
	 * navigateToRep. navigateToRep maps them to the stored type names XCADElectricalProject and
	 * XCADSymbol declared just below.
	 */
	public static final String dsxcadElecProject="dsxcad:ElecProject";
	public static final String dsxcadSymbol="dsxcad:Symbol";
	public static final String XCADElectricalProject="XCADElectricalProject";
	public static final String XCADSymbol="XCADSymbol";
	public static final String ID="id";
	public static final String REPS="reps";
	public static final String KEYS="keys";
	public static final String FILENAME="filename";
	public static final String FORMAT="format";
	public static final String CHECKSUM="checksum";
	public static final String CESTAMP="cestamp";
	public static final String STREAM_ATTRS="streamattrs";
	public static final String ATT_NAME="name";
	public static final String ATT_VAL="val";
	public static final String ATT_KIND="kind";
	public static final String STREAMSYNC="streamsync";
	public static final String S_NOTFOUND="notfound";
	public static final String RECEIPT="receipt";
	public static final String TICKET="ticket";
	public static final String TICKETURL="ticketURL";
	public static final String FILENAMES="filenames";
	public static final String OXID="oxid";
	public static final String SUCCESS="success";
	public static final String STATUSCODE="statusCode";
	public static final String ERROR="error";
	/**
	 * Two spellings of the derived-files array key. The guards in addDerivedOutput and
	 * syncDerivedOutput accept either spelling, and ReadJson reads either one. The Document
	 * branches and the duplicate check pass on only the array stored under DERIVEDOUTPUT.
	 */
	public static final String DERIVEDOUTPUT = "derivedoutputfiles";
	public static final String DERIVEDOUTPUT2 = "derivedOutputfiles";
	public static final String DOSID = "DOsID";
	public static final String FILECOUNT = "fileCount";
	public static final String REPURI = "referencedObject";
	public static final String RULEID="ruleID";
	public static final String PRIORITY =  "priority";
	public static final String EXTERNAL = "isExternal";
	public static final String TYPE = "type";
	public static final String DOWNLOAD="downloadable";
	public static final String FALSE = "false";
	public static final String ATTRIBUTES = "attributes";
	public static final String STREAMS = "streams";
	public static final String UPDATE = "update";
	/**
	 * Wire key for the per-file correlation id, spelled exactly as clients send it. ReadJson reads
	 * it as an optional attribute, and callDFACommit requires it on each Document entry.
	 */
	public static final String CORRELATIONID = "corelationID";
	public static final String XCADMODELREPREFERENCE="XCADModelRepReference";
	public static final String CONVERSIONREQUESTS = "conversionRequests";
	public static final String DISPLAY ="visible";
	public static final String DOWNLOADABLE = "downloadable";
	public static final String SYNCHROSTAMP = "synchroStamp";
	public static final String CONVERTERNAME = "converterName";
	public static final String UNIFIEDFORMAT = "unified_format";
	public static final String CAA = "CAA";
	public static final String DERIVEDOUTPUTS="derivedOutputs";
	
	/**
	 * Scratch values that carry over between stream entries. When an entry lacks filename or
	 * format, ReadJson reuses sFileName or sFormat from the previous entry, or from the DOFID
	 * tokens that syncDerivedOutput stores before it calls ReadJson.
	 */
	String sCEStamp= null;
	String sFileName= null;
	String sFormat= null;
	/**
	 * Id that addDerivedOutput and syncDerivedOutput return. ReadJson overwrites it with
	 * referencedObject.id when that key is present.
	 */
	String phyId= null;
	/**
	 * Context read by computeSourceFormatOfRepresentation. addDerivedOutput and syncDerivedOutput
	 * set it before calling that helper.
	 */
	protected Context _Context = null;
	protected ENODerivedOutputEntityManager _doEntityManager =null;
	protected boolean _bKeyMandatoryInRequest = true;
	protected boolean _bCommitTransaction = false;
	/**
	 * Rebuilt by every computeSourceFormatOfRepresentation call. That method returns it with id,
	 * cestamp and type entries.
	 */
	Map<String,String> _mapRepToSourceFormat;
	/**
	 * Source type of the representation. ReadJson uses it to build the converter name, and
	 * syncDerivedOutput and removeDerivedOutput use it to pick the Document branch.
	 */
	String sSourceFormat =null; 
	/**
	 * Static, so one value is shared by every instance. navigateToRep first clears it to empty and
	 * then sets it to the representation id, and add and sync reset it to empty on entry.
	 */
	static String sPhysicalId;
	
	public static final String getsPhysicalId() {
		return sPhysicalId;
	}
	
	/**
	 * DerivedOuptutManagement and the security filter below are created on first use and then kept
	 * on the instance. The resource bundle turns message keys into the texts of the exceptions
	 * thrown here.
	 */
	dsdoResourceBundle resourceBundle = new dsdoResourceBundle();
	DerivedOuptutManagement derivedOuptutManagement;
	ENODOSecurityContextFilter securityFilter = null;

	/**
	 * Validates each referencedObject entry and returns their ids in request order. A missing
	 * referencedObject key gives an empty list. The first invalid entry aborts the whole call with
	 * 400, so a partial list is never returned. An entry counts as invalid when it lacks source,
	 * type or id, when its id is not exactly 32 characters, or when it is a Document on a
	 * non-cloud tenant.
	 */
	@Override
	public List<String> getAllDerivedOutputsInfo(Context context, JsonObject paramJsonObject) throws ENOXException {
		
		_log.debug(" getAllDerivedOutputsInfo - entering");
		List<String> result = null ;
		JsonArray jsonObjectsArray = null;
		String objectType = "";
		String objectID="";
		String objectRelativePath = "";
			
		if(paramJsonObject.containsKey(REPURI)) {	
			jsonObjectsArray = paramJsonObject.getJsonArray(REPURI);
			int size = jsonObjectsArray.size();			
			result = new ArrayList<String>(size);
			JsonObject jsonObject = null;

			for (int i = 0 ; i < size ; i++) {				
				objectType ="";
				objectID="";
				objectRelativePath = "" ;
				jsonObject = jsonObjectsArray.getJsonObject(i);

				// Position label for the logs. For example, the third of five entries is logged as
				// "2/5".
				final String indice = i+"/"+size;
				objectType = jsonObject.containsKey("type")?jsonObject.getString("type"):"" ;
				objectID = jsonObject.containsKey("identifier")?jsonObject.getString("identifier"):"" ;
				// identifier takes precedence over id. An entry with only "id" is still accepted,
				// which matches the shape used by addDerivedOutput.
				if(objectID.isEmpty())
					objectID = jsonObject.containsKey("id")?jsonObject.getString("id"):"" ; // compatible with add DerivedOutputs
				objectRelativePath = jsonObject.containsKey("relativePath")?jsonObject.getString("relativePath"):"" ; // compatible with add DerivedOutputs

				String sourceApp = jsonObject.containsKey("source")?jsonObject.getString("source"):"" ;
				if(sourceApp.isEmpty() || objectType.isEmpty() || objectID.isEmpty()) {
					_log.error("INVALID Object object {} (uncomplete definition): type={}, id={} ",indice,objectType,objectID);
					 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.ReferencedObject.Error"));
				}
				if(objectID.length()!=32) {
					_log.error("INVALID Object id  object {} : type={}, id={} ",indice,objectType,objectID);
					 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.RepresentationID.Error"));
				}			
				if (objectType.equals("Document")&& !checkTenant(context)) {
					_log.warn("This operation on Document is not supported for OnPremise Environment");
		        	throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));
		           }
				result.add(objectID);
			}
		}else {
			result = new ArrayList<String>();
		}
		_log.debug(" getAllDerivedOutputsInfo - exiting with {} ids",result.size());
		return result;
	}

	/**
	 * Attaches the files listed in the request to the referenced object and returns phyId. For a
	 * Document, streams already on the object are read, any request entry whose format_filename
	 * key already exists causes a rejection, and the files are committed through callDFACommit.
	 * For other types, part-supply components are refused, existing streams are read by
	 * representation id, duplicates are rejected, and ReadJson builds the request that
	 * addDerivedOutputs persists. The role check runs first, so a restricted role fails before the
	 * body is parsed.
	 */
	@Override
	public String addDerivedOutput(Context context, JsonObject jsonObject)  throws ENOXException {

		_log.debug(" addDerivedOutput - entering");
		_Context = context;
		checkUserRole(context);
		// Set to empty rather than null, so ReadJson does not navigate again. The representation
		// id comes from the navigateToRep call in the non-Document branch.
		sPhysicalId = "";
		_mapRepToSourceFormat =new HashMap<String,String>();
		_doEntityManager = new ENODerivedOutputEntityManager();		
		JsonObject repObject = null ;
		
		// Needs referencedObject and one of the two file-array keys. Otherwise the call fails with
		// the generic JSON error before any lookup.
		if(jsonObject!=null && jsonObject.containsKey("referencedObject") && 
				( jsonObject.containsKey( DERIVEDOUTPUT) || jsonObject.containsKey(DERIVEDOUTPUT2))) {
			repObject= jsonObject.getJsonObject("referencedObject");
			if(repObject.containsKey("id") && repObject.containsKey("type")) {
				String id = repObject.getString("id"); 
				if(id.length() != 32)
					throw new ENOXException(400,  resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.RepresentationID.Error"));
				String type = repObject.getString("type");
				if(type.equals("Document")) {
					if (!checkTenant(context)) {
						_log.warn("This operation on Document is not supported for OnPremise Environment");
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));
					}
					try {
						_log.debug("Document type object is requested");
						JsonArray jsonArray = jsonObject.getJsonArray(DERIVEDOUTPUT);
						// This local shadows the field, so the stamp passed to the commit is read
						// fresh from the object, and the field keeps whatever value it had before.
						String sCEStamp = getRepCEStamp(id, context);
						ReferencedObject referencedObject = new ReferencedObject();
						referencedObject.setId(id);
						referencedObject.setType(type);
						referencedObject.setSource(repObject.getString("source"));
						referencedObject.setRelativePath(repObject.getString("relativePath"));
						
						List<String> ids = new ArrayList<String>();
						ids.add(referencedObject.getId());
						if (Objects.isNull(derivedOuptutManagement)) derivedOuptutManagement = new DerivedOuptutManagement(context);
						Map<String, List<IENODOStream>> allDerivedOutput = derivedOuptutManagement.getAllDerivedOutput(ids);
						List<IENODOStream> streams = null;
						if (allDerivedOutput != null)
						streams = allDerivedOutput.get(referencedObject.getId());
						if (streams != null) {
							List<String> keyList = new ArrayList<String>(streams.size());
							// Builds format_filename keys to match the request entries. For
							// example, a stream with format STL and name a.stl gives "STL_a.stl".
							// The comparison below is case-sensitive, unlike the one in the
							// non-Document branch.
							streams.forEach(f -> keyList.add(f.getFormat()+"_"+f.getName()));
							
				            for(int iCount=0;iCount<jsonArray.size();iCount++)
				              {
				                JsonObject file = jsonArray.getJsonObject(iCount);
				                String key = file.getString("format")+"_"+file.getString("filename");
				                // The first clash rejects the whole request, and nothing is
				                // committed.
				                if (keyList.contains(key)) {
				                	_log.warn("The file already exist for the Object");
				                	throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileExist.Error"));
				                }
				              }
						}
						phyId = callDFACommit(context,jsonArray,sCEStamp,referencedObject,type);
					}
					catch(ENOXException e)
					{
						_log.error("Exception while calling DFACommit : {}",e);
						throw e;
					}
					catch(Exception e)
					{
						_log.error("Exception while calling DFACommit : {}",e);
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.AddDerivedOutputs.Error"));
					}
				}
				else
				{
				ENODOJobCompletionServices job = new ENODOJobCompletionServices(context);			
				try {
					// A part-supply component is refused with 400. Any other exception from this
					// check is only logged, and the add continues.
					if (job.isPartSupplyComponent(id))
					{
						_log.warn("intentionally exclude Partsupply, here");
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PartSupply.Error"));
					}
				}catch(ENOXException e) {
					_log.error(" addDerivedOutput", e);
					throw e;
				}catch(Exception e) {
					_log.error(" addDerivedOutput", e);
				}

				Map<DerivedOutputStreamKey, DerivedOutputAttribute> oldMap = null;
				List<String> physicalIds = new ArrayList<String>();
				JsonObjectBuilder fileInfoFormats = Json.createObjectBuilder();
				try {
					// Fills sPhysicalId from the exposed id. Every failure here is only logged,
					// including a non-public object, because the catch takes all exceptions.
					// oldMap then stays null and the duplicate check below has nothing to match.
					navigateToRep(id,type , context);
					physicalIds.add(sPhysicalId);
					oldMap = _doEntityManager.getDerivedOutputStatusWithPhysicalIds(context,physicalIds);
				}
				catch(Exception e)
				{
				_log.warn("exception on sPhysicalId={}",sPhysicalId,e);
					e.printStackTrace();
				}

if (!"Document".equals(type)) {
				if(oldMap!=null) {
					Iterator<DerivedOutputStreamKey> iter = oldMap.keySet().iterator();
				  	 while(iter.hasNext()) {
				  		DerivedOutputStreamKey key = iter.next();
				  		// Maps each existing file name to its format. When one name exists in
				  		// several formats, the builder keeps the last format added.
				  		fileInfoFormats.add(key.getFilename(),key.getFormat());
				  	}
				}
				JsonObject doFileInfo = fileInfoFormats.build();
				JsonArray jsonArray = jsonObject.getJsonArray(DERIVEDOUTPUT);
				int filesSize = jsonArray.size();			
				List<String> duplicated = new ArrayList<String>(filesSize);
				String fich,form;
				for(int i=0;i<filesSize;i++) {
					fich=null;
					form=null;
					if(jsonArray.getJsonObject(i).containsKey("filename")) {
						fich=  jsonArray.getJsonObject(i).getString("filename");

						if(jsonArray.getJsonObject(i).containsKey("format")) {
							form=  jsonArray.getJsonObject(i).getString("format");
						} else {
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Format.Error"));
						}
						// Counts as a duplicate when the name matches exactly and the format
						// matches ignoring case. For example, existing report.pdf in PDF against a
						// request for report.pdf in pdf adds "pdf_report.pdf".
						if(doFileInfo.containsKey(fich) && doFileInfo.getString(fich).equalsIgnoreCase(form))
							duplicated.add(form+"_"+fich);						
					
					}else {
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
					}
				}

				// Every duplicate is listed in one error, so the client sees all conflicting keys
				// at once.
				if (!duplicated.isEmpty()) throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileExist.Error")+" "+duplicated);						
				try
				{
					// ReadJson fills the entity manager's pending request. A null result means no
					// entry produced a key, and the call is rejected before anything is persisted.
					String reps = ReadJson(jsonObject, context);
					if(reps == null)
					{
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JsonStream.Error"));
					}
					_doEntityManager.addDerivedOutputs(context);	
				}			
				catch(JsonException e)
				{
					_log.error(" addDerivedOutput", e);
					 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.AddDerivedOutputs.Error"));
					
				}
				catch(ENOXException e)
				{
					_log.error(" addDerivedOutput", e);
					throw e;
				}
				catch(Exception e)
				{
					_log.error(" addDerivedOutput", e);			
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.AddDerivedOutputs.Error"));
				}
			
				}
		     }
				

			}
			else {
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.ReferencedObject.Error"));
			}
		}
		else {
			 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Json.Error"));
		}
		_log.debug(" addDerivedOutput - exiting");
		return phyId;
	}
	
	/**
	 * Turns the referenced object and its derived-files array into one entity-manager request and
	 * returns the keys it added. Each entry needs a receipt and a checksum, and it needs filename
	 * and format unless earlier values exist to reuse. It gets the checksum in lowercase, a
	 * converter name, the stamp, the optional correlation id and stream attributes, and a forced
	 * isExternal attribute. The return value lists format_filename keys newest first. For example,
	 * entries a.stl/STL then b.pdf/PDF give "PDF_b.pdf,STL_a.stl".
	 */
	private String ReadJson(JsonObject jsonObject,Context context) throws ENOXException {
		_log.debug(" ReadJson - entering");		
		String reps = null ;
		JsonObject repObject ;
		try
		{
		if( jsonObject.getValueType() == JsonValue.ValueType.OBJECT )
			{
				if (jsonObject.containsKey(REPURI) ) {		
				repObject= jsonObject.getJsonObject(REPURI);
				_doEntityManager.beginRep();
				if(repObject.containsKey("id"))
				{					
				// Overwrites phyId with the request id, which becomes the return value of
				// addDerivedOutput.
				phyId = repObject.getString("id");
				}												
			
				// Navigates only when the static id is null. The entry points reset it to empty,
				// so this fires only when a caller never set it.
				if(sPhysicalId==null) navigateToRep(phyId, "" , context);
				try {
					// Source type feeds the converter name below. The stamp taken from the map is
					// immediately replaced by a direct read through getRepCEStamp, so the second
					// read is the one used.
					Map<String, String> mapRepdetail  = this.computeSourceFormatOfRepresentation(sPhysicalId);
					this.sSourceFormat	= mapRepdetail.get(TYPE);
					sCEStamp = mapRepdetail.get(CESTAMP);
					sCEStamp = getRepCEStamp(sPhysicalId ,context);
				}catch(Exception e)
				{
					_log.error(" syncDerivedOutput", e);
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JSON.Error"));
				}					
				
			}
			// Opens the representation and attaches the resolved physical id, which the addKey
			// calls below also use.
			_doEntityManager.beginRep();
			if(sPhysicalId!= null)
			{
				_doEntityManager.addPhysicalId(sPhysicalId);
			}
			
			JsonArray stream = (jsonObject.containsKey(DERIVEDOUTPUT)) ? jsonObject.getJsonArray(DERIVEDOUTPUT) : null ;	
			if(stream==null && jsonObject.containsKey(DERIVEDOUTPUT2)) stream = jsonObject.getJsonArray(DERIVEDOUTPUT2);
			if(jsonObject!=null) {
				
			int sizeStreams = stream.size();			
			for(int i=0;i<sizeStreams;i++) {
				
				JsonObject json = stream.getJsonObject(i);

				if(json.getValueType() == JsonValue.ValueType.OBJECT )
				{
				// The receipt is required on every entry and is set before the key is opened. A
				// single entry without one fails the whole request.
				if(json.containsKey(RECEIPT)) {
					String receipt = json.getString(RECEIPT);
					_doEntityManager.setReceipt(receipt);
				}else {
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Receipt.Error"));
				}
				_doEntityManager.beginKey();				
				// Filename fallback. An entry without a filename reuses the previous one, and when
				// there is none yet the request fails.
				if(json.containsKey(FILENAME))
				{
					sFileName=json.getString(FILENAME);
					_doEntityManager.addAttribute(DerivedOutputAttribute.createFilenameAttribute(sFileName));
				}
				else if(sFileName!=null)
				{
					_doEntityManager.addAttribute(DerivedOutputAttribute.createFilenameAttribute(sFileName));
				}
				else {
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
				}
				if(json.containsKey(FORMAT))
				{
					sFormat=json.getString(FORMAT);
					_doEntityManager.addAttribute(DerivedOutputAttribute.createFormatAttribute(sFormat));
				}else if(sFormat!=null)
				{
					_doEntityManager.addAttribute(DerivedOutputAttribute.createFormatAttribute(sFormat));
				}
				else {
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Format.Error"));
				}
				
				if(sFormat != null && sSourceFormat != null) {
					// Converter name is "CAA " plus the lowercased source type, "TO", and the
					// format. For example, source Drawing and format PDF give "CAA drawingTOPDF".
					String converterName = CAA +" "+ sSourceFormat.toLowerCase() +"TO"+ sFormat ;
					_doEntityManager.addAttribute(DerivedOutputAttribute.createConverterNameAttribute(converterName));
				}

				String checksum;
				if(json.containsKey(CHECKSUM))
				{
					checksum=json.getString(CHECKSUM);
				}
				else {
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Checksum.Error"));
				}
				// Checksums are stored in lowercase, so a mixed-case hex digest from a client is
				// normalized.
				_doEntityManager.addAttribute(DerivedOutputAttribute.createChecksumAttribute(checksum.toLowerCase()));


				// The stamp attribute is added only when the representation reported a non-empty
				// stamp.
				if(sCEStamp != null && !sCEStamp.isEmpty())
				{
					String synchroStamp = sCEStamp;
					_doEntityManager.addAttribute(DerivedOutputAttribute.createCEStampAttribute(synchroStamp));
				}
				
				if(json.containsKey(CORRELATIONID)) {
					String csr = json.getString(CORRELATIONID);
					_doEntityManager.addAttribute(DerivedOutputAttribute.createCorelationIDAttribute(csr));
				}

				if(json.containsKey(STREAM_ATTRS)) {
					JsonArray attrs = json.getJsonArray(STREAM_ATTRS);
					int iAttr = attrs.size();
					for(int j=0; j<iAttr;j++)
					{
						JsonObject json2 = attrs.getJsonObject(j);
						// An attribute needs all three of name, val and kind. Incomplete ones are
						// logged and skipped, while a complete one that DerivedOutputAttribute
						// rejects fails the request.
						if(json2.containsKey(ATT_NAME) && json2.containsKey(ATT_VAL) && json2.containsKey(ATT_KIND))
						{
							String sAttName=json2.getString(ATT_NAME);
							String sAttVal =json2.getString(ATT_VAL);
							String sAttKind=json2.getString(ATT_KIND);
							try {
							DerivedOutputAttribute instance = new DerivedOutputAttribute(sAttName,sAttVal,sAttKind);
							_doEntityManager.addAttribute(instance);
							}
							catch (CommonWebException e) {
								_log.error(" ReadJson : DO attribute : {}",json2.toString(), e);
								 throw new ENOXException(400,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Attributes.Error"));
							}
						}
						else {
							_log.warn("IGNORE incomplete DO attribute : {}",json2.toString());
						}							
					}
				}				
				// A key is added only when both name and format are non-empty. The new key is
				// prepended, which gives the newest-first order of the return value.
				if( !sFileName.isEmpty() && !sFormat.isEmpty()){
					_doEntityManager.addKey(sPhysicalId, sFileName, sFormat);
					String	currentKey=sFormat+"_"+sFileName;
					if(i==0) { 
					reps =  currentKey;
					}
					else {
						reps = currentKey +","+ reps;
					}
				}
				
				// EXTERNAL
						String attrName = EXTERNAL,
								attrValue ="true",
								attrKind = "Optional Keep"	;
						try {
							DerivedOutputAttribute instance = new DerivedOutputAttribute(attrName,attrValue,attrKind);
							_doEntityManager.addAttribute(instance);
							}
							catch (CommonWebException e) {
								_log.error(" ReadJson", e);
								 throw new ENOXException(400,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.AddAttributes.Error"));
							}
														
				// The stream-id attribute is added before the key is closed. Closing order must
				// mirror opening order: endKey for each entry, then endRep once after the loop.
				_doEntityManager.addOutputStreamIdAttribute();
				_doEntityManager.endKey();
				
				
				}
				
			}
			_doEntityManager.endRep();
			}
		}
		}
		catch(JsonException e)
		{
			_log.error(" ReadJson", e);
			 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JsonStream.Error"));
		}
				
		_log.debug(" ReadJson - exiting");
		return reps;
	}
	
	/**
	 * Replaces the files of one existing stream, named by DOFid in the form format_filename, and
	 * returns phyId. For a Document, the stream must exist with that DOFID and be downloadable,
	 * and the request array is committed through callDFACommit. For other types, the stream is
	 * matched against the representation's existing keys and rebuilt by ReadJson. It must carry
	 * isExternal=true, and then updateDerivedOutputs writes it. JSON and unexpected failures
	 * become the Sync error. An ENOXException keeps its own message.
	 */
	@Override
	public String syncDerivedOutput (Context context, String documentID, String DOFid, JsonObject jsonObject)  throws  ENOXException {																							
		_log.debug(" syncDerivedOutput - entering with doid {} dofId {}", documentID, DOFid);
		checkUserRole(context);
		_doEntityManager = new ENODerivedOutputEntityManager();		
		_Context=context;	
		sPhysicalId = "";
		Boolean isMatched = false;
		
		try {
		 this.phyId = documentID;
				
		try {
			// The resolved type picks the branch. It is the master stream descriptor's type when
			// one exists, otherwise the object type, and "Document" for any kind of Document.
			Map<String, String> mapRepdetail  = this.computeSourceFormatOfRepresentation(phyId);
			this.sSourceFormat	= mapRepdetail.get(TYPE);
			sCEStamp = mapRepdetail.get(CESTAMP);
		}catch(Exception e)
		{
			_log.error(" syncDerivedOutput", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
		}			
		
		if(sSourceFormat.equals("Document"))
		{
			if (!checkTenant(context)) {
				_log.warn("This operation on Document is not supported for OnPremise Environment");
				throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));
			}	
			if( jsonObject.containsKey( DERIVEDOUTPUT) || jsonObject.containsKey(DERIVEDOUTPUT2))
			{
				boolean syncDone = false;
				List<String> dropDown = Arrays.asList(phyId);
				if (Objects.isNull(derivedOuptutManagement)) derivedOuptutManagement = new DerivedOuptutManagement(context);
				Map<String,List<IENODOStream>> map =derivedOuptutManagement.getAllDerivedOutput(dropDown);
				if(map == null || map.isEmpty())
				{
				 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
				}
				Set<String> keyIterator = map.keySet();
				 // A listed id with no streams is rejected. A Document whose streams don't include
				 // a downloadable one with this DOFID is rejected as well.
				 for(String key: keyIterator)
				 {
					List<IENODOStream> doStream=map.get(key);
					int sizes = doStream.size();
					if(sizes>0)
					{
						for (IENODOStream doList:map.get(key)) {
							// When several streams match, each one triggers a commit, and phyId
							// keeps the last result.
							if(doList.getDOFID().equals(DOFid) && doList.getDownloadable())
							{
								JsonArray jsonArray = jsonObject.getJsonArray(DERIVEDOUTPUT);	
								ReferencedObject referencedObject = new ReferencedObject();
								referencedObject.setId(documentID);
								referencedObject.setType(sSourceFormat);
								referencedObject.setSource("3DSpace");
								syncDone = true;
								phyId = callDFACommit(context,jsonArray,this.sCEStamp,referencedObject,this.sSourceFormat);
							}
						}						
						if(!syncDone)
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
					}
					else
					{
						throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JSON.Error"));
					}
				}
			}
			else
			{
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Json.Error"));
			}
		}
	
		else {
		ENODOJobCompletionServices job = new ENODOJobCompletionServices(context);			
		try {
			if (job.isPartSupplyComponent(this.phyId))
			{
				throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PartSupply.Error"));
			}
		}catch(ENOXException e) {
			_log.error(" syncDerivedOutput", e);
			throw e;
		}

		// Navigation and a fresh source-type and stamp read happen only in this branch, because
		// they depend on the representation id rather than the exposed id.
		navigateToRep(this.phyId, "" , context);
		try {
			Map<String, String> mapRepdetail  = this.computeSourceFormatOfRepresentation(sPhysicalId);
			this.sSourceFormat	= mapRepdetail.get(TYPE);
			sCEStamp = mapRepdetail.get(CESTAMP);
			sCEStamp = getRepCEStamp(sPhysicalId ,context);
		}catch(Exception e)
		{
			_log.error(" syncDerivedOutput", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.JSON.Error"));
		}
		List<String> physicalIds = new ArrayList<String>();
		physicalIds.add(sPhysicalId);
		Map<DerivedOutputStreamKey, DerivedOutputAttribute> oldMap = _doEntityManager.getDerivedOutputStatusWithPhysicalIds(context, physicalIds);
		
		if(oldMap!=null) {
			 Iterator<DerivedOutputStreamKey> iter = oldMap.keySet().iterator();
			  	 while(iter.hasNext()) {
			  		DerivedOutputStreamKey key = iter.next();
			  		
			 		String sOldFileName=key.getFilename();
					String sOldFormat = key.getFormat();
					// xv2 is compared as XVL, so a stored xv2 stream matches a DOFID that names
					// XVL.
					if(sOldFormat.equalsIgnoreCase("xv2"))
					{
						sOldFormat = "XVL";
					}
						
	          	  	  if(DOFid==null || DOFid.isEmpty()) {
	          		throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
				}					
					// Replaces '+' with %2b before URL-decoding, so a literal plus survives
					// instead of becoming a space. For example, "STL_a+b.stl" becomes
					// "STL_a%2bb.stl" and decodes back to "STL_a+b.stl".
					String dofIDInfo = DOFid.replaceAll("\\+","%2b");
					_log.info("dofID before encoding {}",dofIDInfo);					
					String dofID = URLDecoder.decode(dofIDInfo, "UTF-8");
								
					// The DOFID is decoded for each key, and the resulting tokens set the fields
					// that ReadJson falls back on when the request omits filename or format.
					String tokens [] = fetchDataFromDOFID(dofID);
					this.sFormat=tokens[0]; 
					this.sFileName=tokens[1];

										
					 // Match ignores case on both parts. ReadJson runs once for the first matching
					 // key, and the loop stops there, so later keys are not examined.
					 if((sOldFormat.equalsIgnoreCase(sFormat)) && (sOldFileName.equalsIgnoreCase(sFileName))) {
						 ReadJson(jsonObject,context);
						 for(DerivedOutputAttribute doAttr : (Set<DerivedOutputAttribute>) (Set) key.getStreamAttributes()) {
							 
							if(doAttr.getAttributeName().equals(EXTERNAL)&&"true".equalsIgnoreCase(doAttr.getAttributeValue()))
							 isMatched = true ;
						 }
						break; 
					 }
			  	 }
			  }
			  
			  // The update runs only when the matched stream already had isExternal=true. Streams
			  // not added through this service are refused.
			  if(!isMatched) throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.IsExternal.Error"));
			_doEntityManager.updateDerivedOutputs(context);
		}
	}
	
		catch(JsonException e)
		{
			_log.error(" syncDerivedOutput", e);
			 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
						}
		catch(ENOXException e)
		{
			_log.error(" syncDerivedOutput", e);
			throw e;
		}
		catch(Exception e)
		{
			_log.error(" syncDerivedOutput", e);			
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Sync.Error"));
		}
		_log.debug(" syncDerivedOutput - exiting");
		return phyId;
}
	
	/**
	 * Deletes one derived output, named by doId, from the object exposedRepoId and returns a JSON
	 * status. For a Document, the streams are read, the matching downloadable or visualization
	 * stream is collected into a format-to-name map, and deleteDOs runs; its status and message
	 * are copied into the response. For other types, a delete request is built from the doId
	 * tokens and sent only if the matching existing stream has isExternal=true. The Document
	 * branch fails with 400. The other branch fails with 404 except for its own ENOXExceptions.
	 */
	@Override
	public ENOXJsonObjectBuilder removeDerivedOutput(Context context, String exposedRepoId, String doId, JsonArray jsonArray) throws ENOXException {

		_log.debug(" removeDerivedOutput - entering with doid {} dofId {}", exposedRepoId, doId);
		if(exposedRepoId == null || exposedRepoId.isEmpty() || doId == null || doId.isEmpty())
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InvalidInput"));
		
		ENOXJsonObjectBuilder outputJson = new ENOXJsonObjectBuilder();
		boolean isMatched= false;
		checkUserRole(context);
		// Cleared so the field values left over from an earlier call on this instance do not reach
		// the comparisons below.
		sFileName = "";
		sFormat = "";				
		try {
			DomainObject domainObj = new DomainObject(exposedRepoId);
			StringList selectables = new StringList();
			selectables.add("type");
			// The type.kindof[Document] selectable is read so that a subtype of Document also
			// takes the Document branch.
			selectables.add("type.kindof[Document]");
			BusinessObjectWithSelect bows = domainObj.select(context, selectables);
			this.sSourceFormat = bows.getSelectData("type");
			if(bows.getSelectData("type.kindof[Document]").equalsIgnoreCase("true")){
				sSourceFormat = "Document";
			}			
		}catch(Exception e)
		{
			_log.warn("removeDerivedOutput cannot bind object corresponding to id {}",exposedRepoId);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
		}
			
		if(sSourceFormat.equals("Document"))
		{
			if (!checkTenant(context)) {
				_log.warn("removeDerivedOutput This operation on Document is not supported for OnPremise Environment");
				throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));
			}
						
			try {
				HashMap<String, List<String>> map = null;
				if (Objects.isNull(derivedOuptutManagement)) derivedOuptutManagement = new DerivedOuptutManagement(context);
				List<String> dropDown = Arrays.asList(exposedRepoId);
				Map<String,List<IENODOStream>> mapAll =derivedOuptutManagement.getAllDerivedOutput(dropDown);
				_log.debug("Size of All DO : {}", mapAll.size());
				if(mapAll == null || mapAll.isEmpty())
				{
					_log.error("No DO in DFA");
					 throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
				}
				 
				 List<IENODOStream> doList = mapAll.get(exposedRepoId);
				 _log.debug("Size of DOs are {}", doList.size());
				 if(doList.size()==0){
					 _log.error("doInDFA is empty");
					 throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));			 		
				 }
				 for (IENODOStream doStream:doList) {
					 // DOFID match ignores case. The map is created on any match, even when the
					 // stream is neither downloadable nor visualization, and it then stays empty.
					 // A later match replaces it.
					 if (doStream != null && doStream.getDOFID().equalsIgnoreCase(doId)) {
						 map = new HashMap<String, List<String>>();
						 Map<String,String> streamAttrs = doStream.get_convertAttributes();
						 
						 // Precedence is downloadable OR (a streamId attribute equal to
						 // visualization), because && binds tighter than ||.
						 if (doStream.getDownloadable() || (streamAttrs.containsKey("streamId")) && streamAttrs.get("streamId").equals("visualization")) {
								List<String> allnames = new ArrayList<>();
								allnames.add(doStream.getName());
								map.put(doStream.getFormat(),allnames);
								
						 }
					 }
				 }
				 
				 // Null only when no stream id matched at all. An empty map from a non-qualifying
				 // match passes this check.
				 if(map == null) {			
				 throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
				 }
				 ENODOInputReps input = new ENODOInputReps();
				 input.setPhysicalId(exposedRepoId);
				 input.setType("Document");	
				 input.setSource("3DSpace");	
				 input.setMapformatToFilename(map);	
				 // The full stream list is passed along with the single-entry map. deleteDOs
				 // returns JSON that is expected to carry an int status and a string message.
				 input.setDOStreams(doList);
				 
				 List<ENODOInputReps> inputReps = new ArrayList<ENODOInputReps>();
				 inputReps.add(input);
				
				 String response = derivedOuptutManagement.deleteDOs(inputReps);
				 if(response == null || response.isEmpty()) {
					 _log.error("Error in Delete in DFA"); 
					 throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
				 }				 
				
				 JsonReader jsonReader = Json.createReader(new StringReader(response));
				 JsonObject jObjectResponse = jsonReader.readObject();
				
				 outputJson.add("status",jObjectResponse.getInt("status"));
				 outputJson.add("message", jObjectResponse.getString("message"));		
			 }
				catch(ENOXException e)
				{
					_log.error("Error in remove Derived Output {}",e);
					 throw e;
				}
				
				catch(Exception e)
				{
					_log.error("Error in remove Derived Output {}",e);
					 throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Delete.Error"));
				}
						
		}
		else
		{
		_doEntityManager = new ENODerivedOutputEntityManager();
		
		ENODOJobCompletionServices job = new ENODOJobCompletionServices(context);			
		try {
			// Part-supply components are refused. Other failures of the check are logged, and
			// removal goes on.
			if (job.isPartSupplyComponent(exposedRepoId))
			{
				throw  new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PartSupply.Remove.Error"));
			}
		}catch(ENOXException e) {
			_log.error(" Exception DOE removeDerivedOutput", e);
			throw e;
		}catch(Exception e) {
			_log.error(" Exception DOE removeDerivedOutput", e);
		}
		try {
		navigateToRep(exposedRepoId, "" , context);
		_doEntityManager.beginRep();
		if(sPhysicalId!= null && !sPhysicalId.isEmpty())
		{
			_doEntityManager.addPhysicalId(sPhysicalId);
		}					
		_doEntityManager.beginKey();
				
					if(doId==null || doId.isEmpty()) {
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
					}
					 
					// The format comes from the raw doId. The file name is plus-preserved and
					// URL-decoded before addKey, so stored names containing '+' or escapes match.
					String tokens [] = fetchDataFromDOFID(doId);						
					_doEntityManager.addAttribute(DerivedOutputAttribute.createFormatAttribute(tokens[0]));	
					_doEntityManager.addAttribute(DerivedOutputAttribute.createFilenameAttribute(tokens[1]));
					this.sFormat= tokens[0];
					String tempfileName = tokens[1];				
					String dofIDInfo =tempfileName.replaceAll("\\+","%2b");
					_log.info("sFileName before encoding {}",dofIDInfo);	
					this.sFileName = URLDecoder.decode(dofIDInfo, "UTF-8");
					_log.info("removeDerivedOutput sFileName {}",sFileName);
					_doEntityManager.addKey(sPhysicalId, sFileName, sFormat);			
					_doEntityManager.endKey();
				_doEntityManager.endRep();
		
			List<String> physicalIds = new ArrayList<String>();
			physicalIds.add(sPhysicalId);				
			
			Map<DerivedOutputStreamKey, DerivedOutputAttribute> oldMap = _doEntityManager.getDerivedOutputStatusWithPhysicalIds(context, physicalIds);
				
				if(oldMap!=null) {
					
					for(DerivedOutputStreamKey key:oldMap.keySet()) {
					
				  		String sOldFileName=key.getFilename();
						String sOldFormat = key.getFormat();
						if(sOldFormat.equalsIgnoreCase("xv2"))
						{
							sOldFormat = "XVL";
						}
							
		          	  	 
						  // Every existing key is scanned. Any matching key carrying
						  // isExternal=true is enough, and a key without that mark leaves
						  // isMatched unchanged.
						  if((sOldFormat.equalsIgnoreCase(sFormat) && (sOldFileName.equalsIgnoreCase(sFileName)))) {
							
							 for(DerivedOutputAttribute doAttr : (Set<DerivedOutputAttribute>) (Set) key.getStreamAttributes()) {
								 
								if(doAttr.getAttributeName().equals(EXTERNAL)&&"true".equalsIgnoreCase(doAttr.getAttributeValue().toLowerCase())) {
								 isMatched = true ;
								}
							 }
							
						} 														 
					}					
				}				
				if(!isMatched) {
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.IsExternal.Error"));
				}
				// Deletes using the request built above. That request was closed with endRep
				// before the status lookup, so it is complete at this point.
				_doEntityManager.deleteDerivedOutputs(context);
				outputJson.add(SUCCESS, true);
				outputJson.add("status",200);		
			}
			catch(ENOXException e) {
				_log.error("  ENOXException in removeDerivedOutput", e);
				throw e;
			}
			catch(Exception re) {
				_log.error(" Exception in removeDerivedOutput", re);
				throw new ENOXException(404, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Remove.Error"));
			}
		
		}
		
		_log.debug(" removeDerivedOutput - exiting");
		return outputJson;
		
	}	
	

	/**
	 * Returns a download ticket, its URL and file names for one stream, wrapped in a success
	 * envelope. A DOFId containing '_' is treated as format_filename and served by the entity
	 * manager, after the stream's downloadable and streamId attributes have been checked. Any
	 * other DOFId is looked up by exact DOFID among the DerivedOuptutManagement streams, which
	 * needs a cloud tenant, and only the first ticket and its first file name are returned. Access
	 * is checked with the export command rather than the role list used elsewhere.
	 */
	@Override
	public ENOXJsonObjectBuilder downloadDerivedOutput(Context context, String DOsId, String DOFId) throws ENOXException {
	
		_log.debug(" downloadDerivedOutput - entering with DOId={}, DOFId={}", DOsId, DOFId);
		ENOXJsonObjectBuilder jsonResp = new ENOXJsonObjectBuilder();
		if(DOsId == null || DOsId.isEmpty() || DOFId == null || DOFId.isEmpty())
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.Error"));
		
		checkUserRole(context,"vplm::EXPORT");			
		_doEntityManager=new ENODerivedOutputEntityManager();	
		Boolean downloadable = false;
		ENOXJsonObjectBuilder internalResponse = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		// Runs before the branch because both paths use sPhysicalId. A non-public object fails
		// here with the navigation error.
		navigateToRep(DOsId,"" ,context);		
		
		if(DOFId.contains("_"))
		{		
			try {
			_doEntityManager.beginRep();		
			
			if(sPhysicalId!= null && !sPhysicalId.isEmpty())
			{
				_doEntityManager.addPhysicalId(sPhysicalId);
			}
			if(DOFId==null || DOFId.isEmpty())
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
			
			_doEntityManager.beginKey();	
			String tokens [] = fetchDataFromDOFID(DOFId);						
			// The file name is plus-preserved and URL-decoded, while the format is used as given.
			if(tokens[1].length()>0 ) {
				String tempfileName = tokens[1];			
				String dofIDInfo =tempfileName.replaceAll("\\+","%2b");
				_log.info("sFileName before encoding {}",dofIDInfo);
				this.sFileName = URLDecoder.decode(dofIDInfo, "UTF-8");
				_log.info("sFileName {}",sFileName);
				_doEntityManager.addAttribute(DerivedOutputAttribute.createFilenameAttribute(this.sFileName));
			}
			else {
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
			}
			if(tokens[0].length()>0 ) {
				
				this.sFormat = tokens[0] ;
				_doEntityManager.addAttribute(DerivedOutputAttribute.createFormatAttribute(this.sFormat));
			}
			else {
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Format.Error"));
			}		
			
			List<String> physicalIds = new ArrayList<String>();
			physicalIds.add(sPhysicalId);			
			Map<DerivedOutputStreamKey, DerivedOutputAttribute> oldMap = _doEntityManager.getDerivedOutputStatusWithPhysicalIds(context, physicalIds);
					
					String attributeName,attributeValue,streamId ;
					String lfilename,lformat, sDownloadableValue=null ;
					Boolean streamDLB = false;
					// Flags record whether the matched stream had a downloadable attribute or a
					// streamId attribute. An attribute that is absent does not block the download.
					int ftagFound=0,ctagFound=0;
					
					Iterator<DerivedOutputStreamKey> kEnum = oldMap.keySet().iterator();
					while ( kEnum.hasNext() ) {
						DerivedOutputStreamKey key =  (DerivedOutputStreamKey)kEnum.next();
						lfilename=key.getFilename();
						lformat = key.getFormat();
						if(lformat.equalsIgnoreCase("xv2"))
						{
							lformat = "XVL";
						}
												
						if(lformat.equalsIgnoreCase(this.sFormat) && (lfilename.equalsIgnoreCase(this.sFileName)))
						{
							for (DerivedOutputAttribute instance : (Set<DerivedOutputAttribute>) (Set) key.getStreamAttributes()) {
									attributeName =  instance.getAttributeName();
								if(attributeName.equals(DOWNLOAD))
								{
									attributeValue = instance.getAttributeValue().toLowerCase();
									sDownloadableValue = attributeValue;
									ftagFound=1;		
								}
								else if(attributeName.equals("streamId")) 
								{
									streamId = instance.getAttributeValue();
									streamDLB=ENODOCommon.isDownloadable(streamId);
									ctagFound=1;
								}								
							}
							
							// Rejects when downloadable is present and not "true", or when
							// streamId is present and ENODOCommon does not count it as
							// downloadable. For example, downloadable=FALSE is lowercased to
							// "false" and rejected, and a stream with neither attribute passes.
							if( (ftagFound!=0 && !sDownloadableValue.equals("true")) || (ctagFound!=0 && !streamDLB)  )
								throw new ENOXException(400,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.DownloadFlag.Error"));								
							
						}
					}			
				_doEntityManager.addKey(sPhysicalId, this.sFileName, this.sFormat);			
				_doEntityManager.endKey();		
				_doEntityManager.endRep();
				// The ticket call fills the manager. The file names, ticket and FCS URL are read
				// from it afterwards, and only when no exception occurred.
				_doEntityManager.getDerivedOutputTicket(context);
				downloadable = true;
			}
			catch(ENOXException e)
			{
				_log.error(" downloadDerivedOutput", e);
				throw e;
			}
			catch(Exception e)
			{
				_log.error(" downloadDerivedOutput", e);
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.Error"));
				
			}
			if(downloadable)
			{
				List<String> filenames = _doEntityManager.getDownloadFileNames();
				internalResponse.add(TICKET, _doEntityManager.getDownloadTicket());
				internalResponse.add(TICKETURL, _doEntityManager.getFcsURL());
				internalResponse.add(FILENAME, filenames);
				jsonObjectBuilder.add("doid", DOsId);
				jsonObjectBuilder.add("dataelements", internalResponse);
			}
		}
		else
		{
			if (!checkTenant(context)) {
		        	_log.warn("This operation is not supported for OnPremise Environment");
		        	throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));	            
		    }
			_log.debug("Inside DFA access"); 
		    try {
		    	if (Objects.isNull(derivedOuptutManagement)) derivedOuptutManagement = new DerivedOuptutManagement(context);
		    	List<String> ids = new ArrayList<String>();
		    	ids.add(sPhysicalId);
		    	// The streams for the representation id are filtered by exact, case-sensitive
		    	// DOFID equality before tickets are requested.
		    	List<IENODOStream> streams =derivedOuptutManagement.getAllDerivedOutput(ids).get(sPhysicalId);
				List<IENODOStream> downList = new ArrayList<IENODOStream>(streams.size());
				for(IENODOStream stream : streams) {
					if(stream.getDOFID().equals(DOFId))downList.add(stream);
				}
		    	List<DownloadTicketData> downloadTickets = derivedOuptutManagement.getDerivedOutputTicket(downList);

		    	if (downloadTickets.isEmpty()) {
		    		throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.Error"));
		    	}
		    		// Only the first ticket and its first file name reach the response, even when
		    		// several streams matched.
		    		DownloadTicketData singleTicket = downloadTickets.get(0);
		    		internalResponse.add(TICKET, singleTicket.getTicket());
		    		internalResponse.add(TICKETURL, singleTicket.getActionURL());
		    		internalResponse.add(FILENAME, (String) singleTicket.getFilenames().get(0));
		    		jsonObjectBuilder.add("doid", DOsId);
		    		jsonObjectBuilder.add("dataelements", internalResponse);
		    }
		    catch (AccessDeniedException ae) {
		    	_log.error(" downloadDerivedOutput encountered an AccessException", ae);
		    	throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.access.Error"), ae);
		    }
		    catch (Exception e) {
		    	_log.error(" downloadDerivedOutput encountered an Exception", e);
		    	throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Download.Error"));
		    }
		}
		jsonResp.add(SUCCESS, true);
		jsonResp.add(STATUSCODE,200);
		jsonResp.add("data", jsonObjectBuilder);
		_log.debug("Response : {}",jsonResp.getJSONObjectString());	
		_log.debug(" downloadDerivedOutput - exiting");
		return jsonResp;

	
	}

	/**
	 * Issues a check-in ticket for uploading derived files to the referenced object and returns it
	 * under data.dataelements. fileCount is required as a JSON string. referencedObject needs type
	 * and id, and it is checked for public exposure unless its type is an electrical project, a
	 * symbol or SIMShape. Documents get a ticket for fileCount files from DerivedOuptutManagement
	 * and return immediately. Other types get a ticket wrapper from the entity manager, whose
	 * export string and action URL become ticket and ticketURL.
	 */
	@Override
	public ENOXJsonObjectBuilder getCheckInTicket(Context context, JsonObject jsonObject) throws ENOXException {
		_log.debug(" getCheckInTicket - entering");
		checkUserRole(context);
		_doEntityManager = new ENODerivedOutputEntityManager();
		Map <String,String> mapIds = new HashMap<String,String>();
		ENOXJsonObjectBuilder json = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		String type = null;
		int fileCount = 0 ;
		String sExposedId = null ;
		Boolean success=false;
		
		try{
			if(jsonObject.getValueType() == JsonValue.ValueType.OBJECT) {
				if(!jsonObject.containsKey(FILECOUNT))
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileCount.Error"));
				// fileCount is sent as a string and parsed. A non-numeric value raises
				// NumberFormatException, which the generic catch turns into the check-in error.
				fileCount = Integer.parseInt(jsonObject.getString(FILECOUNT));
			}
			
			// Without referencedObject, type stays null, and the type comparison below throws,
			// which also ends in the check-in error.
			JsonObject keysObject = jsonObject.getJsonObject("referencedObject");
			if(keysObject != null ){
				if(!keysObject.containsKey(TYPE)) {
					_log.warn("type in Referenceobject bloc is mandatory for this getCheckInTicket web service");
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Type.Error"));
				}
				type = keysObject.getString(TYPE);
				
				if(!keysObject.containsKey(ID))
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.RepresentationID.Error"));
				
					sExposedId = keysObject.getString(ID);
					if(! type.equals(dsxcadSymbol) && ! type.equals(dsxcadElecProject) && ! type.equals("SIMShape") ) {
						// encodeRoot throws when the object is not publicly exposed, so the ticket
						// is refused.
						encodeRoot(sExposedId,context);
					}else  {
						_log.debug("ignore public type check for a {}",type);
					}					
			}
			if(type.equals("Document"))
			{ 
				if (!checkTenant(context)) {
					_log.warn("This operation on Document is not supported for OnPremise Environment");
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));
				}	
				if (Objects.isNull(derivedOuptutManagement)) derivedOuptutManagement = new DerivedOuptutManagement(context);
				JsonObject dataElements = derivedOuptutManagement.getCheckinTicket(fileCount);
				JsonObjectBuilder jsonObjectBuilder1 = Json.createObjectBuilder();
				jsonObjectBuilder1.add(ID, sExposedId);
				jsonObjectBuilder1.add("dataelements", dataElements);
				json.add(SUCCESS, "true");
				json.add(STATUSCODE, "200");
				json.add("data", jsonObjectBuilder1.build());
				
				return json;
			}
				
			_doEntityManager.getCheckInTicket(context,type,fileCount);
			success=true;
		}catch(ENOXException e) {
			_log.warn("getCheckInTicket raises an exception", e);
			throw e;
		}catch(Exception e) {
			_log.error(" getCheckInTicket", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.CheckIn.Error"));
		}

		if(success){
			try {
				// A null wrapper after a successful ticket call is treated as failure.
				TicketWrapper checkIn = _doEntityManager.getCheckinTicketWrapper();
				if(checkIn == null)
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.CheckIn.Error"));
				String ticket = checkIn.getExportString();
				String ticketURL = checkIn.getActionURL();
				mapIds.put(TICKET,ticket );
				mapIds.put(TICKETURL,ticketURL );
				jsonObjectBuilder.add(ID, sExposedId);
				jsonObjectBuilder.add("dataelements", mapIds);
			}catch(Exception e) {
				_log.error(" getCheckInTicket", e);
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.CheckIn.Error"));
			}	
		}
		
		json.add(SUCCESS, "true");
		json.add(STATUSCODE, "200");
		json.add("data",jsonObjectBuilder);
		
		_log.debug(" getCheckInTicket - exiting");
		return  json;		
	}

       
	/**
	 * Reads id, cestamp and type for the representation into a fresh map. It reads the object
	 * named by sPhysicalId when that is set, and the argument otherwise. The type is the master
	 * stream descriptor's type when present, else the object type, with any kind of Document
	 * reported as "Document". A missing object gives an empty map, so callers get null values.
	 * Because the map is recreated just before the lookup, the object is read on every call. It
	 * uses the _Context field, not a parameter.
	 */
	private Map<String, String> computeSourceFormatOfRepresentation(String representationID) throws Exception {
		
		_log.debug(" computeSourceFormatOfRepresentation - entering with repId {}", representationID);		
		_log.debug("sPhysicalID : {}",sPhysicalId);
		BusinessObject objRep;
		String sourceType = null;
		String tempSPhysicalIdValue = sPhysicalId;
		// Falls back to the argument when no representation id has been resolved yet. This is the
		// case in syncDerivedOutput's first call, right after the static id was reset.
		if(sPhysicalId == null || sPhysicalId.isEmpty()) {
			_log.debug("sPhysicalId is not available");
			tempSPhysicalIdValue = representationID;
		}
		objRep = new DomainObject(tempSPhysicalIdValue);
		this._mapRepToSourceFormat = new HashMap<>(4);
		
		if( _mapRepToSourceFormat.get(representationID)==null) {
			
			_log.debug("objRep : {}",objRep);
				if(objRep != null && objRep.exists(_Context)) {
					StringList selectables = new StringList(4);
					selectables.add("attribute[StreamDescriptors]");
					selectables.add("type");
					selectables.add("type.kindof[Document]");
					selectables.add("cestamp");
					BusinessObjectWithSelect bows = objRep.select(_Context, selectables);

					this._mapRepToSourceFormat.put(ID,representationID );
					String cestamp = bows.getSelectData("cestamp");
					this._mapRepToSourceFormat.put(CESTAMP,cestamp);
					_log.debug("for RepId {}, CEStamp={}",representationID,cestamp);
					
					String streamDescriptors = bows.getSelectData("attribute[StreamDescriptors]");
					
					StreamDescriptorList sdlist = new StreamDescriptorList(streamDescriptors);
					// The master stream descriptor's type wins. The object's own type is used only
					// when there is no master descriptor or it gives no type.
					StreamDescriptor sd = sdlist.getMasterSD();
					if(sd!=null) {
							sourceType = sd.getTypeLate();
							_mapRepToSourceFormat.put(TYPE, sourceType);
					}				
					if(sourceType==null) {
						sourceType = bows.getSelectData("type");
						if(bows.getSelectData("type.kindof[Document]").equalsIgnoreCase("true")){
						sourceType = "Document";
						}
					_mapRepToSourceFormat.put(TYPE, sourceType);
					} 
					
				} else {
					_log.warn("Object with Physical id {} doesn't exist",tempSPhysicalIdValue);
				}
			} 
		_log.debug(" computeSourceFormatOfRepresentation - exiting with type={}",sourceType);
		return _mapRepToSourceFormat;
	}	
	
	
	/**
	 * Returns the object's cestamp, or null when the object does not exist. Select failures
	 * propagate as MatrixException.
	 */
	private String getRepCEStamp(String sRepPhysicalId,Context context) throws MatrixException {
		
		_log.debug(" getRepCEStamp - entering");
		BusinessObject objRep = new BusinessObject(sRepPhysicalId);
		String CEStamp = null;
				
			if(objRep.exists(context)){						
				StringList busSelects = new StringList();
                busSelects.add("cestamp");
                
				BusinessObjectWithSelect bows = objRep.select(context, busSelects);
				
				CEStamp = bows.getSelectData("cestamp");			
			}
			_log.debug(" getRepCEStamp - exiting with CEStamp={}",CEStamp);
			return CEStamp;
		}

	/**
	 * Asks ENODOSecurityContextFilter whether the current security context allows cmd. A false
	 * answer and a MatrixException both end in the export-role error.
	 */
	public void checkUserRole(Context context,String cmd) throws ENOXException{
		_log.debug(" checkUserRoleCMD - entering for cmd {}",cmd);
		boolean result = false;
		try {
			if (Objects.isNull(securityFilter)) securityFilter = new ENODOSecurityContextFilter();
			result = securityFilter.filterSC(context, cmd);
			_log.debug("result for role : {}",result);
			if(!result) {
				_log.debug("Role is not supported");
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Export.Role.Error"));
			}
		} catch (MatrixException  e) {
			_log.error(" checkUserRoleFilter", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Export.Role.Error"));
		}	
		_log.debug(" checkUserRoleFilter - exiting");
	
	}	
		
	/**
	 * Rejects the call when the active security-context role equals any of four restricted roles,
	 * compared ignoring case. Every failure, including the role lookup itself, is reported as the
	 * same user-role error.
	 */
	public void checkUserRole(Context context) throws ENOXException{
		_log.debug(" checkUserRole - entering");
		try {
			String roleStr = PersonUtil.getActiveSCRole(context);
			Boolean bool = roleStr.equalsIgnoreCase(PropertyUtil.getSchemaProperty(context,"role_VPLMViewer")) ||
						   roleStr.equalsIgnoreCase(PropertyUtil.getSchemaProperty(context,"role_VPLMExperimenter")) ||
						   roleStr.equalsIgnoreCase(PropertyUtil.getSchemaProperty(context,"role_3DSRestrictedReader")) ||
						   roleStr.equalsIgnoreCase(PropertyUtil.getSchemaProperty(context,"role_3DSRestrictedContributor"));
			if (bool == true) {
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.User.Role.Error"));
			}

		}
		catch(ENOXException e) {
			_log.error(" checkUserRole", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.User.Role.Error"));
		}
		catch (Exception e) {
			_log.error(" checkUserRole", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.User.Role.Error"));
		}	
		_log.debug(" checkUserRole - exiting");
	
	}

	/**
	 * Cloud check. It is true only for a non-empty tenant that is not ONPREMISE in any letter
	 * case, so a null or empty tenant counts as on-premise.
	 */
	public boolean checkTenant(Context context) {

		String tenant = context.getTenant();
        if(tenant != null && !tenant.isEmpty()&& !tenant.equals("") && !tenant.equalsIgnoreCase("ONPREMISE")){
            return true ; 
        }
        _log.debug("Tenant not found ({}), not Cloud",tenant);
        return false ;
    
	}

	
	/**
	 * Splits a DOFID into {format, filename} at the first '_'. STEP_AP203 and STEP_AP214 keep
	 * their own underscore, so "STEP_AP214_part_v2.stp" gives {"STEP_AP214", "part_v2.stp"} and
	 * "STL_a_b.stl" gives {"STL", "a_b.stl"}. Without an underscore the array has one element, so
	 * a caller reading tokens[1] gets an ArrayIndexOutOfBoundsException.
	 */
	private String[] fetchDataFromDOFID(String dofID) {
	String tokens [];
	if(dofID.startsWith("STEP_AP203") || dofID.startsWith("STEP_AP214")) {
		String values [] = dofID.split("_",3);
		tokens = new String[2] ;
		tokens[0] = values[0] + "_" + values[1] ;
		tokens[1] = values[2];
	}
	else {
		tokens = dofID.split("_",2);
	}
	
	return tokens;
	
	}

	/**
	 * Resolves an exposed id to the representation the derived outputs live on, stores it in the
	 * static sPhysicalId, and returns a linkable description of the exposed object. Electrical
	 * projects, symbols and SIMShape get a linkable built here without the exposure check. Every
	 * other type goes through encodeRoot, which throws for non-public objects. When
	 * getRepresentation returns a map, its first key becomes the physical id. Otherwise the
	 * exposed id is used as is.
	 */
	public ENOXJsonObjectBuilder navigateToRep(String exposedPhysId , String type , Context context) throws ENOXException {
	
		try {			
			// Cleared first, so a failure below leaves it empty rather than holding the previous
			// call's id.
			dsdoAuthoringImpl.sPhysicalId = "";
			StringList selectTable = new StringList(1);
			selectTable.add(exposedPhysId);
			StringList returnCol = new StringList(4);
			returnCol.add("physicalid");
			returnCol.add(TYPE);
			// The select is for this one id, and its first row carries the stored type that
			// decides how the linkable is built.
			String exposedPhysType = ((BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, selectTable, returnCol, false).get(0)).getSelectData(TYPE);
			ENOXJsonObjectBuilder linkable = null;
			if(exposedPhysType.equals(XCADElectricalProject) || exposedPhysType.equals(XCADSymbol) || exposedPhysType.equals("SIMShape")){
				String linkType;
				// SIMShape keeps the stored type. dsxcad:ElecProject maps to
				// XCADElectricalProject, and any other request type, including the empty string
				// passed by most callers, maps to XCADSymbol.
				if (type.equals("SIMShape")) {
					
					linkType = exposedPhysType;
				} else {
					linkType = (type.equals(dsxcadElecProject)) ? "XCADElectricalProject" : "XCADSymbol"	 ;
				}
				_log.debug("ignore public type check for a {}",type);
				linkable = new ENOXJsonObjectBuilder();
				linkable.add("source","3DSpace");
				linkable.add(TYPE,linkType);
				linkable.add(ID,exposedPhysId);
				linkable.add("relativePath","\": \"resources/v1/modeler/dsxcad/" + type);
			}
			else {
				 linkable = encodeRoot(exposedPhysId,context);
			}
			_log.debug("linkable {}",linkable==null?"null result":linkable.getJSONObjectString());
			
			ENODOJobCompletionServices job = new ENODOJobCompletionServices(context);			
			Map<String,String> rep = job.getRepresentation(exposedPhysId);			
			if (rep != null) {
				// Only the first entry is used. Its key is the representation's physical id, and
				// its value is the type.
				Map.Entry<String, String> entry = rep.entrySet().iterator().next();
				String physicalId = entry.getKey();
				String sType = entry.getValue();
				dsdoAuthoringImpl.sPhysicalId =  physicalId;		
			}
			else
				dsdoAuthoringImpl.sPhysicalId =  exposedPhysId;
			
			return linkable;
		}
		catch(ENOXException e)
		{
			_log.error(" navigateToRep", e);
			throw e;
		}
		catch(Exception e) {
			_log.error(" internal error in navigateToRep", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
		}
	}
	

	/**
	 * Returns the linkable data from ENOXLinkableDataWrapper. It also fails with the
	 * public-exposure error when the serialized result has no relativePath. ENOXExceptionER and
	 * every other exception are logged and rethrown unchanged.
	 */
	public ENOXJsonObjectBuilder encodeRoot(String physId,Context context) throws ENOXExceptionER ,ENOXException {
		// throws if the object is not publicly exposed
		_log.debug(" encodeRoot method - enter with PhysId ={}",physId);
		ENOXJsonObjectBuilder linkable = null;
		try {
			linkable = ENOXLinkableDataWrapper.encodeRoot(context, physId);					
			String linkableJson = linkable.getJSONObjectString();
			_log.debug(linkableJson);				
			if(linkableJson.contains("relativePath")==false)
			{

				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PublicExposed.Error"));
			}
		}
		catch(ENOXExceptionER e)
		{
			_log.info("The BO with physID={} is not a public one",physId, e);
			_log.debug("internalMsg {}",e.getInternalMessage());
			throw e;
		}
		catch(Exception e)
		{
			_log.error("exception while testing if BO with physID={} has public exposition",physId,e);
			_log.debug("excp Msg {}",e.getMessage());
			throw e;
		}
		_log.debug(" encodeRoot - normal exit (Object does have public exposition) {}",linkable==null?"null result": linkable.getJSONObjectString());
		return linkable;

	}

	/**
	 * Returns rule ids for the category and rule type from the rules service, passing an empty
	 * string and true as fixed arguments. Any failure becomes 400 with the exception message
	 * inserted into the translated text.
	 */
	@Override
	public 	List<String> getAllDerivedOutputRules(Context context, String category, String ruleType) throws ENOXException {
	_log.debug(" Entered getAllDerivedOutputRules with category {} and ruleType {} ", category, ruleType);
	List<String> getRulesMap = null ;
		try {		
			IENOGetDORules getDo = ENODOFactory.CreateIENOGetDORules();	 
			getRulesMap =  getDo.getDORulesID(context,category,ruleType,"",true);
			
		} catch (Exception e) {
			_log.error("exception while fetching DO rules {} ",e.getLocalizedMessage());
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.getDerivedOutputRule.?", e.getMessage()));
		}
	return getRulesMap;		
	}

	/**
	 * Performs no lookup. After checking that ruleId is non-empty, it returns a one-element list
	 * holding ruleId itself.
	 */
	@Override
	public 	List<String> getDerivedOutputRule(Context context, String ruleId) throws ENOXException {
		_log.debug(" Entered getDerivedOutputRule with ruleID {} ", ruleId);
		List<String> getRulesList = null ;
		try {		
			if(ruleId==null || ruleId.isEmpty()) {
				throw new ENOXException(400, "BAD Request.");
			}		
			
		} catch (Exception e) {
			_log.error("exception while fetching DO rule for ID {} : {} ",ruleId, e.getLocalizedMessage());
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.getDerivedOutputRule.?", e.getMessage()));
		}
		getRulesList = Arrays.asList(ruleId);
		return getRulesList;
	}
	
	/**
	 * Creates conversion jobs, one per conversionRequests entry. Each entry needs referencedObject
	 * with id, type, source and relativePath, and a ruleID. Rules are resolved or checked for
	 * type, priorities parsed, and part-supply objects refused. The inputs are then built through
	 * createDOJob and submitted in one createDerivedFormatJobs call. The returned members are
	 * mapped back to their request by the ruleId_id key and returned with totalItems. Entries
	 * whose import rule resolves to nothing are skipped, and when every entry is skipped the call
	 * fails with the rule-id error.
	 */
	@Override
	public ENOXJsonObjectBuilder createDerivedOutputJobs(Context context, JsonObject jsonObject) throws ENOXException {
		_log.debug(" createDerivedOutputJobs - entering");
		
		if(context==null ||jsonObject == null || !jsonObject.containsKey(CONVERSIONREQUESTS)) 
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.Json.Error"));
			ENOXJsonObjectBuilder jsonObjectBuilder ;
		_Context = context;
		checkUserRole(context);
		PLMDerivedFormatJobServices clcs = null;
		boolean importUseCase = false ;	
			
		JsonArray jsonArray = jsonObject.getJsonArray(CONVERSIONREQUESTS);
		int jArraySize = null == jsonArray ? 0:jsonArray.size();
		 if (jArraySize==0) {
			 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.Json.Error"));
		 }
			 Map<String, JsonObject> idVsObjMap = new HashMap<>(jArraySize);
			 List<PLMDOJobKeyAttributes> jobInputs = new ArrayList<PLMDOJobKeyAttributes>(jArraySize);
			 String objectID = null, idKey;
			 PLMDOJobKeyAttributes jobAttrbutes;
			 ENODOJobCompletionServices job = new ENODOJobCompletionServices(context);
			 clcs = new PLMDerivedFormatJobServices (context);
			 IENOGetDORules getDo = ENODOFactory.CreateIENOGetDORules();
			 JsonObject objRef,objRep ;
			 for (int k= 0; k < jArraySize; k++) {
			 
			 objRef = jsonArray.getJsonObject(k);
				if(!objRef.containsKey(REPURI) || !objRef.containsKey(RULEID)) {
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.Json.Error"));
				}
				objRep = objRef.getJsonObject(REPURI);	
				if(!objRep.containsKey(ID) ||  !objRep.containsKey(TYPE) || !objRep.containsKey("source") || !objRep.containsKey("relativePath")) {
					 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.ReferencedObject.Error"));
				}
				objectID = objRep.getString(ID);
				_log.debug(" ReferencedObject ID - {} ",objectID);
				if(objectID.length()!=32)
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RepresentationID.Error"));
				JsonObject repObject= objRep ; 
				String corpusType = repObject.getString(TYPE);
				_log.debug(" Corpus Type - {} ",corpusType);
				String ruleId = objRef.getString(RULEID);
				_log.debug(" Rule ID - {} ",ruleId);
				if(ruleId == null || ruleId.isEmpty())
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RuleID.Error"));
				
				// Public-exposure check, skipped for the electrical and symbol request types,
				// XCADModelRepReference and SIMShape. Any failure maps to the public-exposure
				// error.
				if(! corpusType.equals(dsxcadSymbol) && ! corpusType.equals(dsxcadElecProject) && ! corpusType.equals(XCADMODELREPREFERENCE) && !corpusType.equals("SIMShape")) {
					try {
						ENOXJsonObjectBuilder response = encodeRoot(objectID, context);
						_log.debug("createDerivedOutputJobs result {}", response==null?"null result": response.getJSONObjectString());					
					}catch (ENOXException re) {
						_log.warn("createDerivedOutputJobs encodeRoot raises an exception", re);					
						throw new ENOXException(400,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PublicExposed.Error")); 
		
					}catch(Exception e) {
						_log.error("createDerivedOutputJobs encodeRoot", e);
						throw new ENOXException(400,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PublicExposed.Error")); 
					}
				}else  {
					_log.debug("ignore public type check for a {}",corpusType);
				}
				
				int isImport=0;
				// Import case. ruleId is swapped for a rule computed from fixed arguments and the
				// corpus type. Reference types use one file extension, and DRAWING uses another.
				// For any other corpus type, ruleId keeps the import id itself.
				if(ruleId.equalsIgnoreCase("SLWImportConversionAdmin")) {
			 		_log.debug("Request is comming from import usecase, calculate appropriate ruleID for the requested object:");
			 		
			 		if(corpusType.equalsIgnoreCase(XCADMODELREPREFERENCE) || corpusType.equalsIgnoreCase("VPMReference"))
			 		{
			 			ruleId = clcs.getTheRightRuleId("SOLIDWORKS", "onXCADSave", "3DEXPERIENCE", corpusType, "SLDPRT", "ExactGeometry");
			 		}
			 		else if(corpusType.equalsIgnoreCase("DRAWING"))
			 		{
			 			ruleId = clcs.getTheRightRuleId("SOLIDWORKS", "onXCADSave", "3DEXPERIENCE", corpusType, "SLDDRW", "UDL");			 			
			 		}
			 		// No rule found means this entry is skipped without an error, and no job or
			 		// response member is produced for it.
			 		if( ruleId == null) { _log.warn("cant find anyhting to do on importing {}",corpusType); continue;}
			 		isImport=1;  
			 		importUseCase = true ;
			 	}
				else {
					try {
						Map<String, Object> result = getDo.getDORulesCAA(context,ruleId);
						if(null == result || !result.containsKey("ruleType")) {
							_log.debug("DORule details for the ruleid-{}, are null",ruleId);
							throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RuleID.NotPresent.Error"));
						}
						String type =(String) result.get("ruleType");
						 // Accepted rule types are onXCADSave, ondemand and checkin, plus promote
						 // but only for a Document, all compared ignoring case. For example,
						 // promote on a Part is refused with the not-supported error.
						 if ( type== null || type.isEmpty() || 
							  !(	   type.equalsIgnoreCase("onXCADSave") 
   								|| type.equalsIgnoreCase("ondemand") 
   								|| type.equalsIgnoreCase("checkin")
   								|| (corpusType.equalsIgnoreCase("Document") && type.equalsIgnoreCase("promote"))
   								)) {
		   						_log.warn("RuleType: {}, is not supported for this operation:",type);
		   						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RuleID.NotSupported.Error"));
						 }
						 else {
								_log.debug("RuleType: {}, is a supported type for this operation:",type);
						 }
						
					}
					catch (ENOXException e) {
						_log.error("ENOXException while getting details of the rule ",e);
						throw e;
					}
					catch (Exception e) {
						_log.error("Exception while getting details of the rule ",e);
						throw new ENOXException(500,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
					}
				}
				
			// Keyed by the resolved rule id, so the response lookup built from the service's
			// ruleId field finds the request's referencedObject.
			idKey = ruleId+"_"+objectID;
			idVsObjMap.put(idKey, repObject);
			

			String priorStr = "-1";
			// Priority is read only when it is a JSON string. "3" gives 3, "x" gives -1 via the
			// catch, and a JSON number 3 is ignored and also gives -1.
			if(objRef.containsKey(PRIORITY) && objRef.get(PRIORITY).getValueType() == JsonValue.ValueType.STRING) {
				priorStr = objRef.getString(PRIORITY);
			}
			if(priorStr == null || priorStr.isEmpty()) priorStr ="-1";

			int priority;
			try {
				priority = Integer.parseInt(priorStr);
			} catch(NumberFormatException nfe) {
				priority = -1;
			}
			_log.debug(" priority = {} so int= {} ",priorStr,priority);
			// Import requests skip the part-supply check. They are instead flagged for the
			// conversion admin below.
			if(isImport==0) {
				try {
					if (job.isPartSupplyComponent(objectID))
					{
						_log.warn("Derived Output jobs not allowed on Part Supply Component = {} ",objectID);
						throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.PartSupply.Error"));
					}		
				}catch (ENOXException re) {
					throw re;
				}catch (Exception re) {
					_log.error("PartSupplyComponent Check Exception: ",re);
					throw new ENOXException(500,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
				}		
			}		
			
			_log.debug(" RuleID: {}, priority={}",ruleId,priority);
			jobAttrbutes = this.createDOJob(context,	ruleId,objectID, corpusType, priority	);
			if(isImport!=0) jobAttrbutes.setForConvAdmin(true);
			jobInputs.add(jobAttrbutes);
		}
			int jobsize = jobInputs.size();

			Map<String, Object> feedback;	
			ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder();
			
			 
				// For imports, the sync-status check is skipped on the whole job service, so it
				// applies to every job in this batch.
				if(importUseCase) clcs.setSkipSyncStatusCheck(importUseCase); 
				if(jobsize>0) {
					try {
						
						// Submits all jobs in one call under a frame context named for job
						// creation. An empty feedback map counts as failure.
						feedback = clcs.createDerivedFormatJobs(context.getFrameContext("DSDOJobCreateion"),jobInputs);
						_log.debug("Output CAA Create Job = {}",feedback);
					}catch (Exception e) {
						_log.error("exception while creating DOJob: {} ",e.getLocalizedMessage());
						throw new ENOXException(500,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
					}    
				
					int totalItems=0;
					
					if(feedback.isEmpty()) {
						_log.debug(" createDerivedOutputJobs - No job created for the specified input");
						throw new ENOXException(500,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
					}
						Iterator<String> feedbackKeys = feedback.keySet().iterator();	
						while(feedbackKeys.hasNext()) {
							String keyStr = feedbackKeys.next();
							List<String> valList = new ArrayList<String>();
							if(keyStr.equalsIgnoreCase("totalItems")) {
								
								// The service is expected to return totalItems as an Integer. Any
								// other object type makes this cast throw ClassCastException.
								totalItems=(int)feedback.get(keyStr);	
								_log.debug(" createDerivedOutputJobs - No job created for the specified input - {} ",totalItems);
							}
							else if(keyStr.equalsIgnoreCase("member")) {
								List<Map<String,String>> memberList = (List<Map<String,String>>)feedback.get(keyStr);
								if(!memberList.isEmpty()) {
									for (int i=0;i<memberList.size();i++) {
										
										jsonObjectBuilder = new ENOXJsonObjectBuilder();									
										Map<String,String> mMap = memberList.get(i);
										
										// Only members whose ruleId_id pair names a request get
										// referencedObject and fields. Others are still added as
										// empty objects.
										if(mMap.containsKey("ruleId") && idVsObjMap.containsKey(mMap.get("ruleId")+"_"+mMap.get("id")))
										{
											
											 
											 jsonObjectBuilder.add(REPURI, idVsObjMap.get(mMap.get("ruleId")+"_"+mMap.get("id")));
											 Iterator<String> entryIter = mMap.keySet().iterator();
										 	 while(entryIter.hasNext()) {
										 		String key = entryIter.next();
										 		String val = mMap.get(key);
										 		// Whitelisted fields are copied, with jobName
										 		// renamed to name and job_physicalid renamed to id.
										 		if(key.equalsIgnoreCase("ruleId") || key.equalsIgnoreCase("job_physicalid") || key.equalsIgnoreCase("title") 
										 				|| key.equalsIgnoreCase("status") || key.equalsIgnoreCase("target") || key.equalsIgnoreCase("jobName")) {
										 			
										 			if(key.equalsIgnoreCase("jobName")) { jsonObjectBuilder.add("name",val); continue;}
										 			if(key.equalsIgnoreCase("job_physicalid")) { jsonObjectBuilder.add("id",val); continue;}
										 			jsonObjectBuilder.add(key,val);
										 		}	
										 	}									
										
										} 	
										jsonArrayBuilder.add(jsonObjectBuilder);
									}
								}
							}
							
						}
					
					ENOXJsonObjectBuilder jsonObjectBuilder2 = new ENOXJsonObjectBuilder();
					jsonObjectBuilder2.add("totalItems", totalItems);
					jsonObjectBuilder2.add("member", jsonArrayBuilder);
					 _log.debug(" createDerivedOutputJobs - exiting ({} DOJob created)",totalItems);
					 return jsonObjectBuilder2;
				}
				else 
				{
					throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.RuleID.Error"));
				}

	}
	
	/**
	 * Builds the job input for one object. Priority is clamped to 0..8, so -1 becomes 0, 12
	 * becomes 8 and 5 stays 5. XCADModelRepReference, or an object that is part of a family, takes
	 * the family path: the first entry from GetModelIdentifier becomes the model, and its family
	 * ids are attached. Otherwise, the first entry of getRepresentation replaces the object id and
	 * type when there is one. The job targets the model but carries the original objectId. Any
	 * failure becomes 500.
	 */
	private PLMDOJobKeyAttributes createDOJob(Context context, String caaRuleId, String objectId, String format,int priority)
			throws ENOXException {
		_log.debug("createDOJob with ruleID {} on Type {} priority {}",caaRuleId,format,priority);
		PLMDOJobKeyAttributes jobInput ;
		priority = (priority<0)?0:priority;
		try {
			int restInputjobPriority =  priority ; 		
			if(restInputjobPriority > 8) restInputjobPriority=8;
			ENODOJobCompletionServices job = new ENODOJobCompletionServices(context);
			Map<String,String> resultSet=null;
			boolean isXCD=false;
			String modelId = objectId;
			String modelType = format;
			if(format.equalsIgnoreCase(XCADMODELREPREFERENCE))
				isXCD=true;
			else {
				isXCD = job.IsPartOfFamily (objectId);

				if(isXCD){
					Map<String,String> model =job.GetModelIdentifier(objectId);
					Iterator<Map.Entry<String,String>> iterator = model.entrySet().iterator();

					 while (iterator.hasNext()) {
				           Map.Entry<String,String> entry = iterator.next();
				            modelId = entry.getKey();
				            modelType =entry.getValue();
				            _log.debug("family chg : now Model identifier  is: {} {}",modelId,modelType);
				            break;
				            }				
				}
				else {
					resultSet =job.getRepresentation(objectId);
				
					if(resultSet!=null && !resultSet.isEmpty()) {
						Iterator<Map.Entry<String,String>> iterator = resultSet.entrySet().iterator();
						 while (iterator.hasNext()) {
							 Map.Entry<String,String> entry = iterator.next();
							modelId = entry.getKey();
							modelType =entry.getValue();
							break;  
						} 
					}				
				}
			}
		
			resultSet=null;
			if(isXCD) 
				resultSet = job.GetFamilyIds(modelId);
		 			
				ENODOJobSelectedBO selectedRep = new ENODOJobSelectedBO(modelType,modelId, resultSet);
				jobInput = new PLMDOJobKeyAttributes(selectedRep, objectId);
				jobInput.setRuleId(caaRuleId);		
				jobInput.setJobPriority(restInputjobPriority);			
				
					

		} catch (Exception e) {
			_log.error("exception in createDOJob: {} ",e.getLocalizedMessage());
			throw new ENOXException(500,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
		}
		return jobInput;
	}

	/**
	 * Lists the derived outputs of several objects, filtered to one unified format, as members
	 * with totalItems. Each referencedObject entry needs id, type, source and relativePath, and a
	 * 32-character id. Its echo JSON is kept by id, the streams for all ids are fetched in one
	 * bulk call, and filterOnUnifiedFormat selects the streams to show for each object. totalItems
	 * counts objects, not streams. With a repeated id, the object is listed twice, and both
	 * entries show the last echo.
	 */
	@Override
	public ENOXJsonObjectBuilder fetchAllDerivedOutputsInfo(Context context, JsonObject paramJsonObject)
			throws ENOXException {
		_log.debug(" fetchAllDerivedOutputsInfo - entering");
		int totalItems=0;
		ENOXJsonArrayBuilder fetchDOsarrayBuilder = new ENOXJsonArrayBuilder();
		
		if (Objects.isNull(derivedOuptutManagement)) derivedOuptutManagement = new DerivedOuptutManagement(context);
		
		if(paramJsonObject.containsKey(REPURI)  && paramJsonObject.containsKey(UNIFIEDFORMAT)) {
		JsonArray repArray = paramJsonObject.getJsonArray(REPURI);
		String unified_Format = paramJsonObject.getString(UNIFIEDFORMAT);
		int size = repArray.size();		
		List<String> objectList = new ArrayList<String>(size);
		String objectId="" , objectType="",objectRelativePath="",objectSource="";
		JsonObject jObject;
		Map<String, ENOXJsonObjectBuilder> rep = new HashMap<String, ENOXJsonObjectBuilder>(size);
		ENOXJsonObjectBuilder Json = null;

		for ( int i=0; i<size; i++) {	

			jObject = repArray.getJsonObject(i);
			if(!jObject.containsKey("id") || !jObject.containsKey("type") || !jObject.containsKey("source") || !jObject.containsKey("relativePath")) {
				 throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.ReferencedObject.Error"));
			}
			objectId = jObject.getString("id");			
			objectSource = jObject.getString("source");
			objectType = jObject.getString(TYPE);
			objectRelativePath = jObject.getString("relativePath");
			if(objectId.length()!=32) {
				_log.error("INVALID Object id={} ",objectId);
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.RepresentationID.Error"));
			}

			ReferencedObject reObj = new ReferencedObject(objectId, objectType, objectRelativePath);
			reObj.setSource(objectSource);
			
			try {	
								 
				Json = new ENOXJsonObjectBuilder();		
				Json.add("source", objectSource);
				Json.add(TYPE, objectType);
				Json.add("id", objectId);
				Json.add("relativePath", objectRelativePath);
				
				objectList.add(objectId);				
				rep.put(objectId, Json);		
			}

			catch (Exception e) {
				_log.error(" fetchAllDerivedOutputsInfo", e);
				throw new ENOXException(500,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"),e);
			}			
					
		}

		try {
			 Map<String,List<IENODOStream>> response = derivedOuptutManagement.getDerivedOutputBulk(objectList,null);			
			 for(String id : objectList) {				 
				 List<IENODOStream> streams = response.get(id);
					ENOXJsonArrayBuilder rArrayBuilder = new ENOXJsonArrayBuilder();				
					ENOXJsonObjectBuilder jsonObjectBuilder= new ENOXJsonObjectBuilder();
					ENOXJsonObjectBuilder jsonObjectBuilder1= new ENOXJsonObjectBuilder();
					
					List<IENODOStream> filterStreams = (List<IENODOStream>) (List) derivedOuptutManagement.filterOnUnifiedFormat(streams, unified_Format);
					String doID = "";
					for(IENODOStream stream: filterStreams) {
																				
						String attributeName = stream.getConverter();
						String sFormat = stream.getFormat();
						String streamID = stream.getStreamId();
						_log.debug("Do Stream : {}", stream);
						_log.debug("Do Stream Converter : {}",attributeName);
						_log.debug("Do format {}, StreamID : {}",sFormat,streamID);
						// The member id becomes the last non-empty DOID among the filtered
						// streams. When there is none, the object id is used.
						if(stream.getDOID() != null && !stream.getDOID().isEmpty()) {
							doID = stream.getDOID();
						}
						String sFileName = stream.getName();
						String unifiedFormat = streamID.toUpperCase();	
						_log.debug("Do sFormat : {}", unifiedFormat);
						ENOXJsonObjectBuilder streamAttrJsonBuilder = new ENOXJsonObjectBuilder();
						if(unifiedFormat.equalsIgnoreCase("xv2")) unifiedFormat = "XVL";
						_log.debug(" requested unifiedFormat {} : DO unifiedFormat {} ",unified_Format,unifiedFormat);					
						ENOXJsonObjectBuilder jsonObjBuilder = new ENOXJsonObjectBuilder();
						// The stream id falls back to format_filename, the same form the sync,
						// remove and download calls accept.
						if(stream.getDOFID()!=null && !stream.getDOFID().isEmpty())
							jsonObjBuilder.add("id", stream.getDOFID());
						else
							jsonObjBuilder.add("id", sFormat+"_"+sFileName);
						jsonObjBuilder.add("isSync",stream.getSynchroStatus());
						Boolean isDownloadable = stream.getDownloadable();
						if(isDownloadable != null)
							jsonObjBuilder.add("downloadable",isDownloadable);
						Boolean isExternal = stream.isExternal();
						if(isExternal != null)	
						jsonObjBuilder.add("isExternal",isExternal);	
						if(sFormat!=null && !sFormat.isEmpty())
							jsonObjBuilder.add("format",sFormat);
						if(sFileName!=null && !sFileName.isEmpty())
							jsonObjBuilder.add("filename", sFileName);	
						String title = stream.getTitle();
						if(title!=null && !title.isEmpty())
							jsonObjBuilder.add("title",title);
						// Any converter whose name starts with CAA is reported simply as "CAA".
						// For example, "CAA drawingTOPDF" becomes "CAA".
						if(attributeName.startsWith("CAA"))
						{
							attributeName="CAA";
						}
						jsonObjBuilder.add(CONVERTERNAME,attributeName);
						List<Map<String,String>> g_otherAttributesList =stream.get_otherAttributes();
						if (g_otherAttributesList != null) {
			            		Iterator<Map<String,String>> iter = g_otherAttributesList.iterator();
			            		while ( iter.hasNext() ) {
			         			   Map<String,String> obj = (Map<String,String>)iter.next(); 
			         			   for (Map.Entry<String,String> entry: obj.entrySet()) {
			         				   // A key is added only when its text doesn't already occur
			         				   // anywhere in the serialized object. This excludes keys
			         				   // already present, and also any key that appears inside an
			         				   // existing name or value.
			         				   if(!jsonObjBuilder.getJSONObjectString().contains(entry.getKey()))
			         				   jsonObjBuilder.add(entry.getKey(), entry.getValue());
			         			   }
								}
						}
		        		   
						Map<String,String> convertAttributes =stream.get_convertAttributes();
						if (convertAttributes != null) {		         			   
							// Convert attributes and the streamID form streamAttributes, separate
							// from the top-level fields.
							streamAttrJsonBuilder.add(convertAttributes);		         			   
						}						
						String streamId = stream.getStreamId();
						if(streamId!=null && !streamId.isEmpty())
							streamAttrJsonBuilder.add("streamID", streamId);							
						jsonObjBuilder.add("streamAttributes", streamAttrJsonBuilder);							
					
						
						rArrayBuilder.add(jsonObjBuilder);
						
						
						
						_log.debug(" fetchAllDerivedOutputsInfo doStream.getSynchroStamp() {} ",stream.getSynchroStamp());
						_log.debug(" fetchAllDerivedOutputsInfo get_convertAttributes {} ",stream.get_convertAttributes());	
						_log.debug(" fetchAllDerivedOutputsInfo get_otherAttributes {} ",stream.get_otherAttributes());
						_log.debug(" fetchAllDerivedOutputsInfo getDOFID {} ",stream.getDOFID());
						_log.debug(" fetchAllDerivedOutputsInfo getDOID {} ",stream.getDOID());
						_log.debug(" fetchAllDerivedOutputsInfo getStreamId {} ",stream.getStreamId());					
					}		
					
					_log.debug(" fetchAllDerivedOutputsInfo dos {} ",rArrayBuilder.getJSONArrayString());						
					if(doID.isEmpty()) {
						doID = id;
					}					
					jsonObjectBuilder.add(ID, doID);
					jsonObjectBuilder.add(REPURI, rep.get(id));
					jsonObjectBuilder.add(DERIVEDOUTPUT2, rArrayBuilder);
					totalItems++;					
					// Each object is wrapped under derivedOutputs, so every member has the shape
					// {derivedOutputs: {id, referencedObject, derivedOutputfiles}}.
					jsonObjectBuilder1.add(DERIVEDOUTPUTS, jsonObjectBuilder);
					fetchDOsarrayBuilder.add(jsonObjectBuilder1);		
			 }	

		} catch (Exception e) {
			_log.error(" fetchAllDerivedOutputsInfo", e);
			throw new ENOXException(500,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"),e);
		}	
		
		ENOXJsonObjectBuilder jsonObjectBuilder2 = new ENOXJsonObjectBuilder();
		jsonObjectBuilder2.add("totalItems", totalItems);
		jsonObjectBuilder2.add("member", fetchDOsarrayBuilder);
		
		_log.debug("final response from BulkFetch : {}",jsonObjectBuilder2.getJSONObjectString());
		return jsonObjectBuilder2;
		}
		else
		{
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.createDerivedOutputJobs.Json.Error"));
		}
	
	}
	
	/**
	 * Commits Document derived files through DerivedOuptutManagement and returns its result. A
	 * report file containing "{}" is written as reportFile.rpt, resolved against the process
	 * working directory. A one-file check-in ticket is taken, and that report is uploaded through
	 * FCSClientUtil under the correlation id reportFile_Document. Only then is each entry checked
	 * for filename, format, checksum and corelationID. The report's info, upload ticket and path
	 * go into addDerivedOutput with the entries. IOExceptions and unexpected failures become the
	 * internal error, while an ENOXException is rethrown.
	 */
	private String callDFACommit(Context context, JsonArray jsonArray, String cestamp, ReferencedObject referencedObject,String type) throws ENOXException
	{
		try {
			
			String reportData = "{}";
  		    String reportFileName = "reportFile.rpt";
  		    _log.debug("Report JSON : {}",reportData);  
  		    File reportFile = new File(reportFileName);
  		    String reportPath = reportFile.getAbsolutePath();
  		   _log.debug("File Path : {}",reportFile.getAbsolutePath());
  		  	Files.write(Paths.get(reportFile.getAbsolutePath()), reportData.getBytes(StandardCharsets.UTF_8));
  		    if (Objects.isNull(derivedOuptutManagement)) derivedOuptutManagement = new DerivedOuptutManagement(context);
  		    // The ticket response must carry ticket and ticketURL as strings, or getString throws
  		    // and the call ends in the internal error.
  		    JsonObject response = derivedOuptutManagement.getCheckinTicket(1);
  		    
  		    String ticket = response.getString(TICKET);
  		    String exportURL = response.getString(TICKETURL);
			List<File> fileList = new ArrayList<>();
			fileList.add(reportFile) ;			
			List<String> correlationId = new ArrayList<>();
			correlationId.add("reportFile_Document");
			
			_log.debug("Ticket URL : {}", exportURL);
			String reportServerTicket ;
			
			_log.debug("Calling FCSClientUtil");
  		  	reportServerTicket = new FCSClientUtil().CheckinFile(exportURL, ticket, fileList, correlationId.toArray(new String[0]), "DFA");

			_log.debug("reportFileTicket : {}",reportServerTicket);	
			FileInfo reportFileInfo = new FileInfo();
			reportFileInfo.setFilename(reportFileName);
			reportFileInfo.setCorelationID("reportFile_Document");
			reportFileInfo.setFiletype("rpt");
			// Entries are checked only after the report upload has been done, so a missing key
			// still fails the call after that upload.
			for(int iCount=0;iCount<jsonArray.size();iCount++)
			{
			_log.debug("File Info : {}",jsonArray.getJsonObject(iCount));
			
			if (!jsonArray.getJsonObject(iCount).containsKey("filename"))
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.FileName.Error"));
			if (!jsonArray.getJsonObject(iCount).containsKey("format"))
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Format.Error"));
			if (!jsonArray.getJsonObject(iCount).containsKey("checksum"))
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Checksum.Error "));
			if (!jsonArray.getJsonObject(iCount).containsKey("corelationID"))
				throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.CorelationId.Error "));
			}
			return derivedOuptutManagement.addDerivedOutput(referencedObject, jsonArray, cestamp, type, reportFileInfo, reportServerTicket, correlationId, reportPath);
		}catch(IOException e) {
			_log.error("Exception Occured in callDFACommit", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
		}
	
		catch (ENOXException e) {
			_log.error("ENOXException Occured in callDFACommit ", e);
			throw e;
		}
		catch(Exception e) {
			_log.error("Exception Occured in callDFACommit", e);
			throw new ENOXException(400, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.InternalError"));
		}
	
	}
}
