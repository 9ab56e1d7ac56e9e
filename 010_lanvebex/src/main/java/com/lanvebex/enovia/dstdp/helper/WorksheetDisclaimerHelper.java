/*
 * Attaches and detaches worksheets or disclaimers on a data package and lists the ones already
 * attached, serving REST-style calls whose arguments arrive packed as service parameters. Reads
 * fetch related Document objects under a pushed context, then POST their ids to a document modeler
 * service to pull file details, and finally enrich each entry with federated search data. Updates
 * take the operation from the last URI segment, check that the package is in an allowed state,
 * then connect or disconnect every payload entry against the package id of the first entry. The
 * boolean isWorksheet picks the relationship and the payload id key throughout.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.datapackage.ENOXPackageImplementation;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.dstdp.util.enumeration.ENOXPackageErrors;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.util.FrameworkException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class WorksheetDisclaimerHelper extends TDPCommon {
	  public static final String _3DSEARCH			= "3DSearch";
	  public static final String _3DSPACE			= "3DSpace";
	  public static final String _ticket			= "?ticket=";

	  public static final String APPJSON			= "application/json";

	  /**
	   * Joined with a relationship name and TO_PHYSICALID to form a selectable like
	   * from[<rel>].to.physicalid, which lists the physical ids of objects already connected from
	   * the package.
	   */
	  private static final String FROM				= "from[";
	  private static final String TO_PHYSICALID 	= "].to.physicalid";
	  
	  /**
	   * Document modeler endpoint that returns each document with its files and owner info; the
	   * document ids go in a form body rather than in the URL.
	   */
	  private static final String _documentFileDetailsServicePathDetails  = "/resources/v1/modeler/documents/?$include=none,files,ownerInfo";

	  // HTTP and Service constants
	  private static final String CONTENT_TYPE    = "Content-Type";
	  private static final String SYMB_COMMA        	= ",";
	  private static final String SYMB_EQUAL		= "=";

	  /**
	   * One instance is shared by every call on this helper, and is used only in the listing path.
	   */
	  private ENOXPackageImplementation packageImpl = new ENOXPackageImplementation();
 
  /**
   * Returns an empty collection when the package has no attachments of the requested kind, because
   * both the search and the loop are skipped.
   */
  public Datacollection getPackageAttachmentData(Context ctx, ServiceParameters serviceParameters, String packageId, boolean isWorksheet) throws FoundationException, IOException, MatrixException {
	 Datacollection fedSearchData	= new Datacollection();
     Datacollection dcMainData 		= new Datacollection();
	 Dataobject dObject				= new Dataobject();
    
     // Get details from DB for Worksheet or Disclaimer based on the worksheet flag
     List<Dataobject> dataObjectList = getPackageAttachmentData(ctx, packageId, isWorksheet, serviceParameters);
    
     if(!dataObjectList.isEmpty()) {
	     // Limits the federated search to objects classified under the Document type.
	     String whereAdditionalQuery   = " flattenedtaxonomies:\"types/Document\" ";
	     fedSearchData = packageImpl.getFedSearchDataWithIPDetails(ctx, serviceParameters, dataObjectList, whereAdditionalQuery);
	    
	     for(Dataobject dt : dataObjectList) {
	    	 Dataobject resultDObject = packageImpl.populateDataObjectFromSearchableContent(fedSearchData, dt);
	    
	    	 if(resultDObject != null) {
	    		 dcMainData.getDataobjects().add(resultDObject);
	    	 } else {
	    		 // Fallback entry for an attachment the search did not return, built from the
	    		 // resourceid that the four-argument overload copied from "id".
	    		 dObject = packageImpl.prepareNoSearchableContentDataObjectMap(ctx, dt.getDataelements().get("resourceid").toString(), false, true);
	    		 dcMainData.getDataobjects().add(dObject);
	    	 }
	     }
	    }
     return dcMainData;
  }
  
  @SuppressWarnings("rawtypes")
public List<Dataobject> getPackageAttachmentData(Context ctx, String packageId, boolean isWorksheet, ServiceParameters serviceParameters) throws FoundationException, IOException, MatrixException {
	  
	  String relName, typeName, strEffectiveRelWhereExp = ""; 
	  		 
	  // The buffer only ever holds the Document type name, which becomes typeName.
	  StringBuffer query 	 = new StringBuffer(); 
	  query.append(ENOXPackageCommonConstants.TYPE_DOCUMENT);
	  typeName = query.toString();

	  List<Select> selectStmts = new ArrayList<>();
	  // Both selects read the same physicalid, so each object carries it under "id" and under
	  // "Proxy_Id".
	  selectStmts.add(new Select("id", "physicalid", ExpressionType.BUS, null, false));
	  selectStmts.add(new Select("Proxy_Id", "physicalid", ExpressionType.BUS, null, false));
	  relName = (isWorksheet ? ENOXPackageConstants.REL_TDP_PACKAGE_WORKSHEET : ENOXPackageConstants.REL_TDP_HAS_DISCLAIMER);
	  
	  // Get the connected Worksheets or Disclaimers in a pushed context
	   
	  ContextUtil.pushContext(ctx);
	  // Reads the related objects with elevated rights; the pop right after restores the caller's
	  // context before any later work runs with it.
	  Datacollection worksheetDCollection = getHelper().getRelatedObjects(ctx, packageId, typeName, relName, false, true, selectStmts);
	  ContextUtil.popContext(ctx);
	  
	  List<Dataobject> dataObjectList = new ArrayList<>();
	  StringList worksheetIdList 	  = new StringList(); 
	  
	  for(Dataobject setDataobject: worksheetDCollection.getDataobjects()){
	     DataelementMap map = setDataobject.getDataelements(); 
	     String resourceId = (String) map.get("id");
	     // Exposes the physical id as "resourceid", the key the single-entry listing method reads
	     // for objects the search did not return.
	     setDataobject.getDataelements().put("resourceid", resourceId);
	    
	     String sId = setDataobject.getId();
	     // Keeps ids unique, so the same object reached twice is requested only once.
	     if(!worksheetIdList.contains(sId)) worksheetIdList.add(sId);
	    
	     // The list holds the same objects as worksheetDCollection, so the related data set in the
	     // second pass shows up in the returned list too.
	     dataObjectList.add(setDataobject);
	  }
	  
	  // For example, ids A and B give the form body "$ids=A,B".
	  String data = "$ids=" + StringUtil.join(worksheetIdList, SYMB_COMMA);

	  StringBuffer responseBuffer = new StringBuffer();
	  Map headers = new HashMap(); 
	  headers.put(CONTENT_TYPE, "application/x-www-form-urlencoded"); 
	  int status = TDPServicesHelper.executeDSService(ctx, serviceParameters, _3DSPACE, _documentFileDetailsServicePathDetails, ServiceConstants.HttpMethodType.POST.value(), headers, data, responseBuffer);
	  List<Dataobject> setData = new ArrayList<>(0);
	  // On any status other than 200, setData stays empty, so no object gets "filesData" and the
	  // list is still returned.
	  if(status == 200) {
		 setData = ServiceJson.readServicedatafromJson(responseBuffer.toString()).getData();
	  }
	  
	  for(Dataobject setDataobject: worksheetDCollection.getDataobjects()){
	      String setId = setDataobject.getId();
	      for(Dataobject rsdt: setData){
	    	 // Ids are compared ignoring case, so a service id that differs from the database id
	    	 // only in letter case still matches.
	    	 if(rsdt.getId().equalsIgnoreCase(setId)){
	    		 
			     // Get Files Dataobject
			     ArrayList filesDataobjectList =  (ArrayList ) rsdt.getRelateddata().get("files");
			     RelateddataMap fileRelatedData = new RelateddataMap();
			     List<Dataobject> setFilesDataobjectList = new ArrayList<>();
			     // Each file entry is copied with only its data elements and id, which drops any
			     // related data the service nested under a file.
			     for(Dataobject fileDataobject: (ArrayList<Dataobject>)filesDataobjectList) {
			    	 Dataobject newFileDataobject = new Dataobject();
			    	 newFileDataobject.setDataelements(fileDataobject.getDataelements());
			    	 newFileDataobject.setId(fileDataobject.getId());
			    	 setFilesDataobjectList.add(newFileDataobject);
			     }
			     fileRelatedData.put("filesData",(ArrayList )setFilesDataobjectList);
			     
			     // Add related data to the input Dataobject		    	 
			     setDataobject.setRelateddata((RelateddataMap )fileRelatedData);
	    	 }
	      }
	   }
    return dataObjectList;
  }
  
  private void disconnectWorksheetOrDisclaimer(Context context, Datacollection dataobjectcollection, String packageId, boolean isWorksheet) throws FoundationException, MatrixException {
	  String relName 		= "";
	  String id_Key			= "";
	  
	  relName = isWorksheet ? ENOXPackageConstants.REL_TDP_PACKAGE_WORKSHEET : ENOXPackageConstants.REL_TDP_HAS_DISCLAIMER;
	  id_Key = isWorksheet ? "worksheetId" : "disclaimerId";
	  
	  List<Select> selectStmts = new ArrayList<>(2);
	  selectStmts.add(new Select("fromdisconnect","current.access[fromdisconnect]", ExpressionType.BUS, null, false));
	  // Multi-valued select: attachmentSelect comes back as a list holding one physical id per
	  // connected attachment of this kind.
	  selectStmts.add(new Select("attachmentSelect", FROM + relName + TO_PHYSICALID, ExpressionType.BUS, null, true));
	  Dataobject dataobject = getHelper().print(context, packageId, selectStmts);
	 
	  DataelementMap map = dataobject.getDataelements();
	  List<String> selectData = (List<String>) map.get("attachmentSelect");
	 
	  for(Dataobject dObject : dataobjectcollection.getDataobjects()) {
		  String contentId = (String) dObject.getDataelements().get(id_Key);

		  // Entries already connected to the package are disconnected directly with the caller's
		  // rights.
		  if ((selectData != null && !selectData.isEmpty()) && selectData.contains(contentId)) {
			  ObjectEditUtil.disconnect(context, packageId, relName, contentId);
		  } else if (selectData != null && !selectData.contains(contentId)) {
			  // For ids not in the package's list, the entry is only acted on when the caller
			  // holds fromdisconnect access on the package, and then the disconnect runs in a
			  // pushed context.
			  if ((contentId != null) && "TRUE".equalsIgnoreCase((String) map.get("fromdisconnect"))) {
				  ContextUtil.pushContext(context);
				  try {
					  // The existence check keeps a disconnect from being attempted for an id that
					  // names no object.
					  if (BusinessObject.exists(context, contentId)) {
						  ObjectEditUtil.disconnect(context, packageId, relName, contentId);
					  }
				  } finally {
					  // Popping inside finally restores the caller's context even when the
					  // disconnect throws.
					  ContextUtil.popContext(context);
				  }
			  }
		  }
	  }
  }
  
  /**
   * Returns true whenever it does not throw; a failed check throws a 400 only for "attach" or
   * "detach", so any other operation name passes.
   */
  private boolean checkPackageState(Context ctx,Datacollection dc,String packageId,String restMethod) throws FoundationException {
	  
	  String currentState;
	  List<Select> selectables;
	  final List<String>  allowedStateRestrictionList = new ArrayList <> ();
	  DBHelper dbhelper = new DBHelper();
	  boolean stateCheckPass = false;
	  
	  // With an empty package id or a null collection, no check runs and the method returns true.
	  if(UIUtil.isNotNullAndNotEmpty(packageId) && dc!=null) {
		  selectables = new ArrayList<Select>(1);
		  selectables.add(new Select("current","current", ExpressionType.BUS, null, false));
		  Dataobject pkgObj = dbhelper.print(ctx, packageId, selectables);
		  
		  currentState  = (String) pkgObj.getDataelements().get("current");
		  allowedStateRestrictionList.add("In Draft");
		  allowedStateRestrictionList.add("In Work");
		  
		  // Only "In Draft" and "In Work" pass; for example, a package in any other state fails
		  // here.
		  stateCheckPass = this.getValidations().allowedstateCheck(currentState, allowedStateRestrictionList);
		  
		  if(!stateCheckPass) {
			  if(restMethod.equalsIgnoreCase("attach")) 
	    			 throw new FoundationException(400,XTDPResourceBundle.getProperty(ctx, "emxXPackageStringResource", ENOXPackageErrors.ERROR_CANNOT_ADD_CONTENT_STATECHECK.getMessage()));
			  else if(restMethod.equalsIgnoreCase("detach")) 
	    			 throw new FoundationException(400,XTDPResourceBundle.getProperty(ctx, "emxXPackageStringResource", "emxXPackage.Error.Error_Cannot_disconnectContent_ReleasedPackage"));
		  }		  
	  }
	  return true;
  }
  
  private Datacollection connectWorksheetOrDisclaimer(Context context, Datacollection dataobjectcollection, String packageId,boolean isWorksheet) throws FoundationException, IOException, MatrixException {
	 
	String relName 		= "";
	String existingRel 	= "";
	String id_Key		= "";
	
	Dataobject resultant 		= null; 
	Datacollection dObjectResults = new Datacollection();
	
	DBHelper helper = new DBHelper(); 
	 
	relName = isWorksheet ? ENOXPackageConstants.REL_TDP_PACKAGE_WORKSHEET : ENOXPackageConstants.REL_TDP_HAS_DISCLAIMER;
	id_Key = isWorksheet ? "worksheetId" : "disclaimerId";

	// Entries are handled one at a time, so a duplicate or obsolete entry throws after the earlier
	// entries are already connected.
	for(Dataobject dObject : dataobjectcollection.getDataobjects()) {
		String contentId = (String) dObject.getDataelements().get(id_Key);

		existingRel = helper.checkRelationshipExistence(context, packageId, contentId, relName);
		
		//Throw error message on duplicate connection
		this.getValidations().validateContentDuplicateConnection(context, existingRel);
	      
		String status = (String) dObject.getDataelements().get("status");
	      // A payload status of "Obsolete" is trusted as is; otherwise the content's real current
	      // state is read and replaces the payload value.
	      if (!"Obsolete".equalsIgnoreCase(status) && UIUtil.isNotNullAndNotEmpty(contentId)) {
	    	  List<Select> stateSelectables = new ArrayList<Select>(1);
	    	  stateSelectables.add(new Select("current","current", ExpressionType.BUS, null, false));
	    	  Dataobject contentObj = helper.print(context, contentId, stateSelectables);
	    	  status = (String) contentObj.getDataelements().get("current");
	      }
	      if ("Obsolete".equalsIgnoreCase(status)) {
	    	  throw new FoundationException(getApiHelper().getMessage(context, "emxXPackageStringResource", "emxXPackage.Error.Error_Content_Obsolete"));
	      }
	      
	      // An entry with a null or empty id passes the checks but is not connected.
	      if(UIUtil.isNotNullAndNotEmpty(contentId)) {
	    	  helper.connect(context, packageId, contentId, relName);
	      }
	}
	  
	// The result carries only the package id, not the connected content ids.
	resultant = new Dataobject();
	resultant.setId(packageId);
	dObjectResults.getDataobjects().add(resultant);
	
	return dObjectResults;
  }

  public Datacollections getWorksheetsOrDisclaimers(Context ctx, String[] args, boolean isWorksheet) throws FoundationException, MatrixException, IOException {
	  
	  // unpack args
	  ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
	  // The package id comes from the first payload object; an empty payload makes this get(0)
	  // throw.
	  String packageId = serviceParameters.getDatacollection().getDataobjects().get(0).getId(); 
	  
	 Datacollection dcMainData = null;
	 Datacollections output = new Datacollections();
	 
     dcMainData= getPackageAttachmentData(ctx, serviceParameters, packageId, isWorksheet);
    
	 output.getDatacollections().add(dcMainData);
	 return output;
  }
  
  public Datacollection addAttachment(Context ctx, String packageId, Datacollection dc, boolean isWorksheet, Dataobject dObject, String id_Key) throws FoundationException, IOException, MatrixException {
	  Datacollection result  = new Datacollection();
	  Set<String> set = dObject.getDataelements().keySet();
	  // Takes the first key of the entry's data elements in the key set's iteration order, not the
	  // value; an entry with no data elements makes get() throw.
	  String contentId = set.stream().findFirst().get(); 

	  // When the first key is neither id key, nothing is connected and an empty collection is
	  // returned.
	  if(contentId.equalsIgnoreCase("worksheetId") || contentId.equalsIgnoreCase("disclaimerId")) {
		  // Connects every entry of dc, not only dObject.
		  result = connectWorksheetOrDisclaimer(ctx, dc, packageId, isWorksheet);
	  }
	  return result;
  }

  public Datacollection updateWorksheetsOrDisclaimers(Context context, String[] args, boolean isWorksheet) throws FoundationException, FrameworkException, MatrixException, IOException {

	  ServiceParameters serviceParameters;
	  String payLoadDataobjectId 			= "";
	  Datacollection results 		= new Datacollection();
	 
	  serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

	  String uri 		= serviceParameters.getHttpRequest().getRequestURI();
	  String[] uriParts = uri.split("/");
	  // The operation is the last path segment; for example, ".../worksheets/attach" gives
	  // "attach".
	  String restMethod = uriParts[uriParts.length - 1];
	  String idKey = isWorksheet ?  "worksheetId" : "disclaimerId" ;
	  	 
	  Datacollection setPayloadDataCollection = serviceParameters.getDatacollection();
	  
	  if (setPayloadDataCollection == null) throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Invalid.Payloadtype"));
	 
	  boolean isPkgStatePass;
	   
	  for (Dataobject dObject : setPayloadDataCollection.getDataobjects()) {
	     // The package id is the parent id of the payload entry.
	     payLoadDataobjectId = dObject.getParent().getId();
	     isPkgStatePass = checkPackageState(context,setPayloadDataCollection, payLoadDataobjectId, restMethod);
	     
	     // Only the first payload entry drives the call: attach or detach handles the whole
	     // collection, then the loop breaks.
	     if (isPkgStatePass && restMethod.equalsIgnoreCase("attach")) {
	    	 results = addAttachment(context, payLoadDataobjectId, setPayloadDataCollection, isWorksheet, dObject, idKey);
	    	 break;
	     }else if (isPkgStatePass && restMethod.equalsIgnoreCase("detach")) {
	    	 // Detach returns the empty results collection.
	    	 disconnectWorksheetOrDisclaimer(context, setPayloadDataCollection, payLoadDataobjectId, isWorksheet);
	    	 break;
	      }
	   }
	  return results;
  }
}
