/*
 * Asks the 3DSpace regulation-category locate service which classes apply to VPMReference ids, and
 * attaches the classes it returns to the caller's Dataobjects. A request body lists one JSON entry
 * per id and is sent with a single POST; the JSON reply is flattened into one Dataobject per
 * content and class pair. Those pairs are matched back to each input object by resource id and
 * stored under the "classes" related-data key. On a 401 or 403 reply, placeholder class entries
 * are built instead. isContentClassified runs the same query for one id and only reports whether
 * any class came back.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@SuppressWarnings("unchecked")
public class ClassificationHelper
{
	private static final XLogger _log = XLoggerFactory
	        .getXLogger(ClassificationHelper.class);
	
	public static final String _3DSEARCH = "3DSearch";
	public static final String _3DSPACE = "3DSpace";
	public static final String _ticket="?ticket=";
	public static final String APPJSON="application/json";

	private static final String RESOURCE_ID ="resourceid";
	private static final String CONTENT_ID ="contentID";
	private static final String CLASS_TYPE ="classType";
	private static final String CLASS_ID ="classID";
	private static final String CLASS_TITLE ="classTitle";
	/**
	 * Locate endpoint that receives the POST built from the id list.
	 */
	private static final String _IPServicePathDetails = "/resources/v1/modeler/dsipec/dsipec:RegulationCategory/locate";
	private static final String CLASSES ="classes";
	
	private static final String CLASS_NAME ="className";
	private static final String CLASS_DESCRIPTION ="classDescription";
	/**
	 * Prefix joined with each id to form the relativePath field of the request body.
	 */
	private static final String _RELATIVE_PATH = "/resources/v1/modeler/dseng/dseng:EngItem/";
	private static final String IDENTIFIER = "identifier";
	private static final String SOURCE = "source";
	private static final String RELATIVE_PATH = "relativePath";
	private static final String TITLE = "title";
    
	private static final String CONTENT_TYPE = "Content-Type";
	
	
	/**
	 *  Checks whether the given content has any controlled classes
	 *  
	 * @param serviceParameters {@link ServiceParameters}
	 * @param vpmId VPMRef Id
	 * @return true if at least one class is returned by the IP service
	 * @throws FoundationException
	 * @throws IOException
	 */
	public boolean isContentClassified(Context context, ServiceParameters serviceParameters,String vpmId)
	        throws FoundationException, IOException, MatrixException
	{
        // Stays false for any status other than 200, so a failed or refused call reads as
        // unclassified rather than raising an error.
        boolean res = false;
		try  {
			StringList vpmIds = new StringList();
			vpmIds.add(vpmId);			
			StringBuffer response = new StringBuffer();			
			String serviceUrl = TDPServicesHelper.getPlatformServiceUrl(context, serviceParameters, _3DSPACE);
			// The reply body is appended into response; only the HTTP status is returned.
			int responseCode = getIPClassesInformation(context, serviceParameters, vpmIds, serviceUrl, response);
			Datacollection classes = new Datacollection();
		
			if (responseCode == 200) {				
				JsonObject jsonObj = TDPServicesHelper.getResponse(response.toString());
				classes = processIPNavigateResponse(jsonObj);				
				if(!classes.getDataobjects().isEmpty())
                    res = true;           
            }
		} catch (FoundationException e) {
	        // Only FoundationException is logged before being rethrown; IOException and
	        // MatrixException pass up unlogged.
	        _log.error("getClassesInformation: ", e);
	        throw e;
	    }
        return res;
	}
	
	/**
	 * Collects the distinct resource ids and queries them in one request. On 200, each class is
	 * tagged with the 3DSpace service and the tenant. On 401 or 403, placeholders are built for
	 * every input object, including DerivedOutput ones. Any other status leaves the class list
	 * empty, so no object gains classes.
	 */
	public void appendClassificationInfo(Context context,ServiceParameters serviceParameters, List<Dataobject> vpmDO,String serviceUrl ) 
	        throws MatrixException, IOException, FoundationException {
		
		StringList vpmIds = new StringList();
		
		for(Dataobject iDO : vpmDO) {
			DataelementMap dataElements = iDO.getDataelements();
			String resrcId = (String)dataElements.get(RESOURCE_ID);
			String fileSource = (String)dataElements.get("fileSource");
			// Each id is posted once. Comparing from the literal means a missing fileSource counts
			// as not derived.
			if(!vpmIds.contains(resrcId) && !"DerivedOutput".equalsIgnoreCase(fileSource))
				vpmIds.add(resrcId);
		}
		
		// Nothing is sent when the list is empty or every object is a DerivedOutput.
		if(vpmIds.size() > 0 ) {				
			StringBuffer response = new StringBuffer();				
			int responseCode = getIPClassesInformation(context, serviceParameters, vpmIds, serviceUrl, response);
			Datacollection classes = new Datacollection();
			List<Dataobject> classDataObjs = new ArrayList<>(0);
        		if(responseCode == 200) {				
				JsonObject jsonObj = TDPServicesHelper.getResponse(response.toString());
				classes = processIPNavigateResponse(jsonObj);
				classDataObjs = classes.getDataobjects();
				for(Dataobject dobj : classDataObjs){
	        			dobj.setService(_3DSPACE);
	        			// An empty tenant string is stored as null.
	        			dobj.setTenant(context.getTenant().isEmpty() ? null :context.getTenant());
	        		}
				
        		} else if(responseCode == 401 ||  responseCode == 403){
        			classes = processNotAuthorizedResponse(context,vpmDO);
        			classDataObjs = classes.getDataobjects();
        		}
			appendClassDetails(vpmDO, classDataObjs);
		}
				
	}

	/**
	 * For id A1 this yields
	 * [{"identifier":"A1","relativePath":"/resources/v1/modeler/dseng/dseng:EngItem/A1","type":"VPMReference","source":"3DSpace"}].
	 */
	private String prepareInputForIPService(Context context, StringList vpmIds) {

		JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
		for (Iterator<String> iterator = vpmIds.iterator(); iterator.hasNext();) {
			String vpmIId = iterator.next();
			JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
			String relativePath = _RELATIVE_PATH +vpmIId;
			objectBuilder.add(IDENTIFIER,vpmIId);
			objectBuilder.add(RELATIVE_PATH,relativePath);
			objectBuilder.add("type","VPMReference");
			objectBuilder.add(SOURCE,_3DSPACE);
			arrayBuilder.add(objectBuilder);			
			
		}
		
		return arrayBuilder.build().toString();
	}

	private int getIPClassesInformation(Context context, ServiceParameters serviceParameters,
	        StringList vpmIds, String serviceUrl, StringBuffer response)
	        throws FoundationException, IOException, MatrixException {
		int responseCode;
		// Raw map; the unchecked-warning suppression on the class covers this.
		Map headers = new HashMap<>();
		headers.put("Content-Type", APPJSON);
		String dataToSent=prepareInputForIPService(context,vpmIds);
		// POST to the 3DSpace service; the status code becomes this method's result.
		responseCode = TDPServicesHelper.executeDSService(context, serviceParameters, 
		        _3DSPACE, _IPServicePathDetails,ServiceConstants.HttpMethodType.POST.value(), headers, dataToSent, response);
		return responseCode;
	}
	
	/**
	 * Adds the matching IP classes to the related data of each VPMRef
	 * 
	 * @param vpmRefs
	 * @param ipClasses
	 */
	private void appendClassDetails(List<Dataobject> vpmRefs,List<Dataobject> ipClasses)
	{
		
		// Every reference is compared with every class, so the cost is references times classes.
		for(Dataobject vpmRef : vpmRefs) {
			String resourceId = (String) vpmRef.getDataelements().get(RESOURCE_ID);
			// A fresh list is built per reference. It is re-put on each match, so the final
			// "classes" entry holds all matches for that reference and replaces any earlier entry
			// under that key.
			List<Dataobject> classDOlst=new ArrayList<Dataobject> ();
			//Match all the MM id from Navigate response _contentId with Search Result _resr_id and populate _classType , _className and _classID 
			for(int i=0;i<ipClasses.size();i++)
			{
				DataelementMap ipClassDE = ipClasses.get(i).getDataelements();
				// Content ids are matched to resource ids case-insensitively.
				if(ipClassDE.get(CONTENT_ID).toString().equalsIgnoreCase(resourceId)) {
					RelateddataMap relData = vpmRef.getRelateddata();
					//Existing copy
					if(relData ==null)
						relData = new RelateddataMap();
					//Add classes
					if(ipClassDE !=null && ipClassDE.size() >0) {
						Dataobject classdo = new Dataobject();
						classdo.setType(ipClassDE.get(CLASS_TYPE).toString());
						classdo.setId(ipClassDE.get(CLASS_ID).toString());
						DataelementMap classDE = new DataelementMap();
						classDE.put(CLASS_TYPE,ipClassDE.get(CLASS_TYPE));
						// The title is exposed to callers under the className key.
						classDE.put(CLASS_NAME,ipClassDE.get(CLASS_TITLE));
						// Placeholder entries from getClassInfoMap carry no description.
						classDE.put(CLASS_DESCRIPTION,ipClassDE.get(CLASS_DESCRIPTION));
						classDE.put(CLASS_ID,ipClassDE.get(CLASS_ID));
						classdo.setDataelements(classDE);
						classDOlst.add(classdo);
					}
					relData.put(CLASSES, (ArrayList<Dataobject>)classDOlst);
					vpmRef.setRelateddata(relData);
				}
			}
		}
	}

	/**
	 * Builds two placeholder entries per input object, one typed IP Control Class and one Export
	 * Control Class. Both have an empty class id and the localized title as their name. If two
	 * inputs share resource id R, four placeholders carry contentID R, so each of those inputs
	 * later receives four classes.
	 */
	public Datacollection processNotAuthorizedResponse(Context context, List<Dataobject> searchResultDataElementList)
	{		
		// The localized title is looked up once and reused for every placeholder.
		String _class = XTDPResourceBundle.getProperty(context,"emxXPackageStringResource","emxXPackage.Error.Error_Access_Not_Granted");
		Datacollection classes = new Datacollection();
		
		for(Dataobject searchResultDataElement : searchResultDataElementList) {

			String vpmId = (String) searchResultDataElement.getDataelements().get(RESOURCE_ID);

			// create IP Dataobj
			Dataobject ipDataObj = new Dataobject();
			DataelementMap ipClassesDE =getClassInfoMap("",vpmId,_class, "IP Control Class");
			ipDataObj.setId(vpmId);
			ipDataObj.setDataelements(ipClassesDE);
					
			// create Export Control Dataobj
			Dataobject iccDataObj = new Dataobject();
			DataelementMap iccClassesDE = getClassInfoMap("",vpmId,_class,"Export Control Class");
			iccDataObj.setId(vpmId);
			iccDataObj.setDataelements(iccClassesDE);
			
			classes.getDataobjects().add(ipDataObj);
			classes.getDataobjects().add(iccDataObj);
		}
			
		return classes;
	}
	
	/**
	 * Builds the same keys that processIPNavigateResponse emits, so appendClassDetails can read
	 * real and placeholder entries alike.
	 */
	private DataelementMap getClassInfoMap(String classId, String contentID, String classTitle, String classType) {
		DataelementMap classDE = new DataelementMap();
		classDE.put(CLASS_ID,classId);
		classDE.put(CONTENT_ID,contentID);
		classDE.put(CLASS_TITLE,classTitle);
		classDE.put(CLASS_TYPE, classType);
		return classDE;
	}
	
	/**
	 * Create's Datacollection for response received from IP service call
	 * 
	 * @param jsonObj response of the IP service
	 * @return one Dataobject per class of each content
	 */
	public Datacollection processIPNavigateResponse(JsonObject jsonObj)
	{
		Datacollection classes = new Datacollection();
		// Expects a top-level member array, where each element has an id and a RegulationCategory
		// object holding its own member array.
		JsonArray members = jsonObj.getJsonArray("member");		
		for (Iterator<JsonValue> iterator = members.iterator(); iterator.hasNext() ; )
		{
			JsonValue jvMember = iterator.next();
			JsonObject jObjMember = (JsonObject) jvMember;
			
			JsonObject jObjRegCat = jObjMember.getJsonObject("RegulationCategory");
			// This id is what appendClassDetails later compares with each object's resourceid.
			String _contentId = jObjMember.getString("id");
			
			JsonArray catMbr =  jObjRegCat.getJsonArray("member");
			for (Iterator<JsonValue> iterator1 = catMbr.iterator(); iterator1.hasNext() ; )
			{
				JsonValue jvCMember = iterator1.next();
				JsonObject jObjCatMember = (JsonObject) jvCMember;
				String _classId = jObjCatMember.getString(IDENTIFIER);
				String _className = jObjCatMember.getString(TITLE);
				String _classType = jObjCatMember.getString("type");
				// Each category member must hold identifier, title, type and description as
				// strings, since JsonObject.getString throws when a key is absent or not a string.
				String _classDescription = jObjCatMember.getString("description");
				DataelementMap classDE = new DataelementMap();
				Dataobject cDO=new Dataobject();
				classDE.put(CONTENT_ID,_contentId);
				classDE.put(CLASS_ID,_classId);
				classDE.put(CLASS_TITLE,_className);
				classDE.put(CLASS_TYPE,_classType);
				classDE.put(CLASS_DESCRIPTION,_classDescription);
				// The Dataobject id is the content id, not the class id. A member with id R1 and
				// two categories yields two Dataobjects, both with id R1.
				cDO.setId(_contentId);
				cDO.setDataelements(classDE);
				classes.getDataobjects().add(cDO);
				
			}
		}
		return classes;
	}
}
