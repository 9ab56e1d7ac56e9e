/*
 * Serves one POST endpoint, /get/browsing, which reads a list of named read-only operations from
 * an XML or JSON body and answers all of them in a single RMTGETResponse. BrowseObject parses the
 * body, authenticates the caller, checks a product license and then hands each operation's markup
 * to a private helper in request order. Most helpers build a Hashtable whose "opReturn" entry is
 * the RMTReturnObject the dispatcher appends to the response, with an "RMTError" entry beside it.
 * Two helpers instead append their objects straight into the response they are given. When the
 * first operation's markup starts with "TRMLicence", a separate path runs that only reports which
 * security contexts can authenticate and hold the license.
 */
package com.lanvebex.enovia.webapps.requirements.rest.Util;

import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.ObjectFactory;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTError;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTGETOperation;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTGETOperationList;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTGETResponse;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTObjectMapper;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTReturnObject;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTRootObject;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.mxType;
import com.calnera.apps.productline.ProductLineUtil;
import com.calnera.apps.requirements.RequirementsCommon;
import com.calnera.apps.requirements.RequirementsUtil;
import com.calnera.apps.requirements.convertor.EConvertorSettings;
import com.calnera.apps.requirements.convertor.RMTConvertor;
import com.calnera.jsystem.ws.ErrorType;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.zip.GZIPInputStream;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import matrix.db.BusinessType;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.Policy;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.axis.encoding.Base64;
import org.apache.poi.util.IOUtils;

/**
 * JAX-RS resource mounted under /get. It relies on authenticate, inherited from RestService, to
 * turn an HTTP request into a matrix database context.
 */
@Path("/get")
public class RMTGetResource extends RestService {
private static final String JSON_MIME_TYPE = "application/json";
   
   /**
    * Index of the first element. Every dispatched operation reads only the first object of its
    * object list, and the license check reads the first operation's markup.
    */
   private final int ROOT_INDEX = 0;

   /**
    * Parses the operation list, checks authentication and license, then runs each operation in
    * order and returns 200 with every result appended in that order. The status is "commited" on
    * success. An unsupported content type gives a server error, an authentication or license
    * failure gives 401, and an unknown markup throws out of the method, so results already built
    * for earlier operations are not returned.
    */
   @POST 
   @Path("/browsing")
   @Consumes({"application/xml","application/ds-json",JSON_MIME_TYPE})
   @Produces({JSON_MIME_TYPE,"application/ds-json","application/xml"})
   public Response BrowseObject(@Context HttpServletRequest p_request) throws MatrixException ,Exception
   {

       // The status set here stays unchanged on the success path; only the early failure returns
       // overwrite it.
       RMTGETResponse response = new RMTGETResponse();
       response.setStatus("commited");
       RMTGETOperationList operation = new RMTGETOperationList();
       List<RMTGETOperation> m_operation = null;

       // The content type picks the parser with a substring test, so values carrying parameters,
       // such as a charset suffix, still match.
       String contentType = p_request.getContentType();
       ServletInputStream inputStream = p_request.getInputStream();

       // XML bodies are unmarshalled by JAXB through a StAX reader rather than directly from the
       // stream, so that the factory settings below apply to the parse.
       if (contentType.contains("application/xml")) {


           JAXBContext jaxbContext = JAXBContext.newInstance(RMTGETOperationList.class);
           Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
           XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();

           // Turning off external entities and DTD support on the factory makes a body that
           // declares a DTD or refers to an external entity fail to parse instead of being
           // expanded.
           xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
           xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);

           operation = (RMTGETOperationList) jaxbUnmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(inputStream));

       } else if (contentType.contains("json")) {
           // Any content type containing "json" (both application/json and application/ds-json) is
           // read as one JSON object and mapped to the same RMTGETOperationList type the XML
           // branch produces.
           JsonReader jsonReader = Json.createReader(inputStream);
           JsonObject jsonObjectOperation = jsonReader.readObject();
           operation = RMTObjectMapper.createRMTGETOperationList(jsonObjectOperation);
       } else {
           // Neither XML nor JSON: the response carries the reason in its status and is returned
           // as a server error, without authentication being attempted.
           final String strError = "Mime type '" + contentType + "' is not supported by this service";
           response.setStatus("Failed : " + strError);
           return Response.serverError().entity(response).build();
       }
       matrix.db.Context context;
       try {
        // The first operation's markup is read inside the try, so an empty operation list throws
        // here and ends up in the 401 branch below.
        m_operation = operation.getOperation();
        String operationType = m_operation.get(ROOT_INDEX).getMarkup();
        // License-probe path: it runs before the normal authentication and returns 200 with the
        // list of valid contexts as the status text, skipping every other operation in the
        // request.
        if(operationType.startsWith("TRMLicence"))
        {
            // The markup is split on colons and the second piece holds the candidate contexts. A
            // markup of just "TRMLicence", with no colon, has no second piece, so the lookup
            // throws and the request is answered with 401.
            StringList info= FrameworkUtil.split(operationType, ":");
       
            response.setStatus(getValidSecurityContext(p_request,info.get(1).toString()));

            return Response.status(Response.Status.OK).entity(response).build();

        }
           // From here on every operation runs against this one context; the Accept-Language
           // header is passed on as the context language.
           context = authenticate(p_request);
           String language =p_request.getHeader("Accept-Language");          
           context.setLanguage(language);
       } catch (Exception e) {
           // Any exception in the block above, whether from parsing the markup, the license probe
           // or authentication, is reported as an authentication failure.
           response.setStatus("Failed to authenticate the request");
           return Response.status(Response.Status.UNAUTHORIZED).entity(response).build();
       }

       try{
           // A context that authenticates but lacks the reserved license is also rejected with 401
           // before any operation runs.
           ComponentsUtil.checkLicenseReserved(context, "ENO_RMF_TP"); 
       }
       catch(Exception ex){
           response.setStatus("Failed to authenticate the request : No License found for product TRM ");
           return Response.status(Response.Status.UNAUTHORIZED).entity(response).build();
       }
       Hashtable<String,Object> operationReturn = null;



       // The operation list was already read before authentication; it is read again here for the
       // dispatch loop.
       m_operation = operation.getOperation();
       for(int i=0; i< m_operation.size();i ++)
       {
           String operationType =  m_operation.get(i).getMarkup();
           // Each case reads only the first RMTRootObject of the operation and uses just the field
           // its helper needs: object id, attribute name, object name or object type.
           switch (operationType) 
           {
           case "getAllStructure":
               List<RMTRootObject> rtObject = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getAllStructure(context,rtObject.get(ROOT_INDEX).getObjectId());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;

           case "getContentAttribute":
               List<RMTRootObject> rtObjectContent = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getContentAttribute(context,rtObjectContent.get(ROOT_INDEX).getObjectId(),true);
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;            

           case "getRequirementSpecifications":
               // These two cases pass the response itself and a fixed "owned" mode. Their helpers
               // append one RMTReturnObject per found object and return null, so nothing is taken
               // from a returned map.
               getRequirementSpecifications(context,response,"getOwnedRequirementSpecifications");
               break;
           case "getRequirements":
               getRequirements(context,response,"getOwnedRequirements");
               break;  
           case "getAllAttributes":
               List<RMTRootObject> rtAllAttributeObject = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getAllAttributes(context,rtAllAttributeObject.get(0).getObjectId());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;            
           case "getRange":
               List<RMTRootObject> rtRangeObject = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getRange(context,rtRangeObject.get(0).getAttributeName());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;     
           case "getExistingObject":
               List<RMTRootObject> rtExistingObject = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               RMTRootObject rViewObjectEX=(RMTRootObject) rtExistingObject.get(0);
               operationReturn=getExistingObject(context,rViewObjectEX.getObjectName(),rViewObjectEX.getObjectType());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break; 
           case "getExistingObjects":
               List<RMTRootObject> rtExistingObjects = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getExistingObjects(context,rtExistingObjects.get(0).getObjectType());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break; 
           case "getExistingObjectsWithName":
               List<RMTRootObject> rtExistingObjectsWithName = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               RMTRootObject rViewObjectEX2=(RMTRootObject) rtExistingObjectsWithName.get(0);
               operationReturn=getExistingObjectsWithName(context,rViewObjectEX2.getObjectName(),rViewObjectEX2.getObjectType());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break; 
           case "getContentTypeFormat":
               // Reads the configured content type format. A failed lookup yields an empty string,
               // so this case always appends exactly one object with one result.
               String original_value = "";
               String id = "";
               try {
                   id = EnoviaResourceBundle.getProperty(context, "emxRequirements.Capture.ContentTypeFormat");
               } catch (Exception ex) {
                   id = "";
               }                                           
               ObjectFactory orFactory = new ObjectFactory();
               RMTReturnObject retObject = orFactory.createRMTReturnObject();
               retObject.getResults().add(id);               
               response.getOperation().add(retObject);

               break;
           case "getPolicies":
               List<RMTRootObject> rtPolObject = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getPolicies(context,rtPolObject.get(0).getObjectType());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;    
           case "getAttributes":
               List<RMTRootObject> rtAttObject = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getAttributes(context,rtAttObject.get(0).getObjectType());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;    
           case "getSubTypes":
               List<RMTRootObject> rtSubObject = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getSubTypes(context,rtSubObject.get(0).getObjectType());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;                 

           case "getMaskStatus":
               List<RMTRootObject> rtMaskObject = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getMaskStatus(context,rtMaskObject.get(0).getObjectType());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;
           case "getAvailableCaptureTypes":
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getAvailableCaptureTypes(context);
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;    
           case "getAvailableParentTypes":
               List<RMTRootObject> rtTypeObject = m_operation.get(i).getObject();
               operationReturn = new Hashtable<String,Object>();
               operationReturn=getAvailableParentTypes(context,rtTypeObject.get(0).getObjectType());
               response.getOperation().add((RMTReturnObject)operationReturn.get("opReturn"));
               break;    


           default:
               // Any markup not listed above aborts the whole request with an exception, even if
               // earlier operations in the same list succeeded.
               throw new IllegalArgumentException("Invalid operation :"+operationType);
           }

       }

       // The response holds one or more RMTReturnObjects per operation, in the order the
       // operations arrived.
       return Response.ok(response).build();

   }
   
   /**
    * Tries each candidate security context and returns the ones that both authenticate and pass
    * the license check, joined with "|". The param is split on "|". Each piece has its double
    * quotes, closing braces and closing brackets removed and is appended to the request's
    * SecurityContext1 parameter to form the SecurityContext tried. For example, param ctxA|ctxB"]
    * gives the candidates ctxA and ctxB.
    */
   private String getValidSecurityContext(HttpServletRequest request,String param)
   {
       String validSecurity="";
       matrix.db.Context context=null;
       // Value read once from the original request and used as the prefix of every candidate tried
       // below.
       String LogInCtx=request.getParameter("SecurityContext1");
       StringList securityContext1=null;
       securityContext1=FrameworkUtil.split(param, "|");
       Object[] securityContext=null;
       String ctx="";
       
           for (int i = 0; i < securityContext1.size(); i++) {
            Boolean err = false;
            // Each candidate gets its own wrapper around the original request, so a
            // SecurityContext parameter added for one try does not carry over to the next.
            AdaptableHttpRequest newreq = new AdaptableHttpRequest(request);
            ctx=securityContext1.get(i).toString();
            // Only these three characters are stripped, which removes JSON quoting and closing
            // delimiters left over from the split.
            ctx=ctx.replaceAll("\"", "");
            ctx=ctx.replaceAll("}", "");
            ctx=ctx.replaceAll("]", "");   
            newreq.addParameter("SecurityContext",LogInCtx+""+ctx);    
            
             try
               {
            	 // authenticate reads the SecurityContext parameter added above; a failure only
            	 // marks this candidate as invalid and the loop goes on.
            	 context = authenticate(newreq);
            	 String language =request.getHeader("Accept-Language");          
                 context.setLanguage(language);
               }
               catch(Exception ex)
               {
            	   err=true;
               }
            try{
                  // Only a MatrixException from the license check marks the candidate invalid;
                  // other exception types propagate out of the method.
                  ComponentsUtil.checkLicenseReserved(context, "ENO_RMF_TP"); 
               }
               catch(MatrixException ex){
            	   err=true;
               }
            
            // Successful candidates are concatenated in input order with no prefix.
            if(!err)
            {
            	validSecurity+=ctx;
            }
              
            
            // A separator is written after a successful candidate unless it was the last one, so
            // separators follow successes rather than sit between them.
            if(i<(securityContext1.size()-1)&&!err)
            	validSecurity+="|";
            
           }

       
       return validSecurity;
   }

   /**
    * Builds the full tree under p_objectId as nested RMTReturnObjects and returns the root under
    * "opReturn". The root comes from a direct getInfo and gets row id, level and sequence order
    * "0". The descendants come from the emxSpecificationStructure JPO as a flat, depth-ordered
    * list with a "level" per row, which is turned back into parent/child links with a stack. If
    * the id cannot be opened, the returned map holds only an "RMTError" entry.
    */
   private Hashtable<String,Object> getAllStructure(matrix.db.Context p_context,String p_objectId) throws MatrixException , Exception
   {
       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       // Holds the chain from the root to the most recently added node. After a node at level L is
       // pushed, the stack holds L + 1 nodes, which is what the level arithmetic below depends on.
       Stack<RMTReturnObject> stackObjects=new Stack<RMTReturnObject>();


       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();


       DomainObject domain;
       Map<String,String> objectInfo;
       try
       {
           // Only a FrameworkException from opening the object is turned into an error result;
           // getInfo and the JPO call below throw straight out to BrowseObject.
           domain = DomainObject.newInstance(p_context, p_objectId);
       }
       catch (FrameworkException ex)
       {
           s.setMessage("FrameworkException");
           s.setDetailedMessage(ex.getLocalizedMessage());      
           objReturn.put("RMTError", s );
           return objReturn;
       }
       
      
       objectInfo=null;
       
       // The title lives in an attribute whose name comes from RequirementsUtil, so the select key
       // is built once and reused both to request it and to read it back.
       String titleSelect = "attribute[" + RequirementsUtil.getTitleAttribute(p_context) + "]";
       StringList slObjectSelects = new StringList("id");
       slObjectSelects.addElement("attribute[" + RequirementsUtil.getTreeOrderAttribute(p_context) + "]");
       slObjectSelects.addElement("type");
       slObjectSelects.addElement("name");
       slObjectSelects.addElement("revision");
       slObjectSelects.addElement("description");
       slObjectSelects.addElement(titleSelect);
       slObjectSelects.addElement("owner");



       // Root object data. The type has its spaces removed and the fields that do not apply to the
       // root are set to empty strings rather than left unset.
       objectInfo=domain.getInfo(p_context, slObjectSelects);
       m_RMTReturnObject.setRowId("0");
       m_RMTReturnObject.setSequenceOrder("0");
       m_RMTReturnObject.setObjectId(objectInfo.get("id"));
       m_RMTReturnObject.setName(objectInfo.get("name"));
       m_RMTReturnObject.setRevision(objectInfo.get("revision"));      
       m_RMTReturnObject.setType(objectInfo.get("type").replace(" ", ""));
       m_RMTReturnObject.setTitle(objectInfo.get(titleSelect));
       m_RMTReturnObject.setOwner(objectInfo.get("owner"));
       m_RMTReturnObject.setLevel("0");

       m_RMTReturnObject.setContent("");
       m_RMTReturnObject.setClassification("");
       m_RMTReturnObject.setStatus("");
       m_RMTReturnObject.setEcro("");
       m_RMTReturnObject.setLock("");
       m_RMTReturnObject.setLink("");
       m_RMTReturnObject.setDifficulty("");
       m_RMTReturnObject.setPriority("");
       m_RMTReturnObject.setEstimatedCost("");

       // The root is the bottom of the stack and stays there; it is what is returned at the end.
       stackObjects.push(m_RMTReturnObject);

       m_RMTReturnObject=null;
       Map<String, String> requestMap = new HashMap<String, String>();
       String objectId = p_objectId;
       requestMap.put("objectId",objectId );
       // Asks the JPO to expand every level and to include the custom sub-requirement, test case
       // and parameter types listed here.
       requestMap.put("expandLevel","All");
       requestMap.put("RMTCustomTypes","SubRequirements,TestCases,Parameters");


       // Each row is a map containing at least id, level, name, revision, current, type, the
       // tree-order attribute and the title attribute, listed depth-first.
       MapList maplExpansion = (MapList)JPO.invoke(p_context, "emxSpecificationStructure", null,"expandTreeWithAllRequirements", JPO.packArgs(requestMap), MapList.class);
       
      
       int index=0;

       // The loop stops one short of the list's end, so the final map returned by the JPO never
       // becomes a node.
       for (int i=0;i<maplExpansion.size()-1;i++)
       {


           index=0;
           // Child rows carry their lifecycle state ("current") as status and an empty owner,
           // unlike the root.
           Map<String,String> rowInfo=(Map<String,String>)maplExpansion.get(i);
           m_RMTReturnObject = orFactory.createRMTReturnObject();
           m_RMTReturnObject.setSequenceOrder(rowInfo.get("attribute[" + RequirementsUtil.getTreeOrderAttribute(p_context) + "]"));
           m_RMTReturnObject.setObjectId(rowInfo.get("id"));
           m_RMTReturnObject.setLevel(rowInfo.get("level"));
           m_RMTReturnObject.setName(rowInfo.get("name"));
           m_RMTReturnObject.setRevision(rowInfo.get("revision"));

           m_RMTReturnObject.setStatus(rowInfo.get("current"));


           m_RMTReturnObject.setType(rowInfo.get("type"));      
           m_RMTReturnObject.setTitle(rowInfo.get(titleSelect));
           m_RMTReturnObject.setOwner("");

           m_RMTReturnObject.setContent("");
           m_RMTReturnObject.setClassification("");
           m_RMTReturnObject.setEcro("");
           m_RMTReturnObject.setLock("");
           m_RMTReturnObject.setLink("");
           m_RMTReturnObject.setDifficulty("");
           m_RMTReturnObject.setPriority("");
           m_RMTReturnObject.setEstimatedCost("");
           int i_oldLevel=0;
           int i_newLevel=0;
           // The top of the stack is the previously added node. Comparing its level with the new
           // row's level decides whether the new row is a child, a sibling or belongs higher up.
           i_oldLevel=Integer.parseInt(stackObjects.peek().getLevel()); 
           i_newLevel=Integer.parseInt(m_RMTReturnObject.getLevel());
           // the stack holds the current path from the root; row ids are built from the parent's row id
           if(i_newLevel > i_oldLevel)
           {
               // A deeper row becomes the first child of the node on top, so its row id is the
               // parent's id plus ".0". For example, the first child of the root gets "0.0".
               m_RMTReturnObject.setRowId(stackObjects.peek().getRowId()+".0");
               index++;
               stackObjects.peek().getChildren().add(m_RMTReturnObject);
               stackObjects.push(m_RMTReturnObject);
           }
           else if(i_newLevel == i_oldLevel)
           {

               // Same level: the previous node is a sibling. Its last row id segment plus one is
               // the new index. For example, a previous sibling "0.2" yields "0.3".
               String rowParts[] = stackObjects.peek().getRowId().split("\\.");
               int nextIndex = Integer.parseInt(rowParts[rowParts.length - 1]) + 1;
               // Popping the sibling leaves the shared parent on top, which receives the new node
               // as a child.
               stackObjects.pop();
               m_RMTReturnObject.setRowId(stackObjects.peek().getRowId()+"."+nextIndex);
               stackObjects.peek().getChildren().add(m_RMTReturnObject);
               stackObjects.push(m_RMTReturnObject);

           }
           else if(i_newLevel < i_oldLevel)
           {
               String rowParts[] = null;
               // Pops until the stack holds as many nodes as the new level, leaving the new node's
               // parent on top. rowParts ends up holding the id of the last node popped, which is
               // the previous sibling at the new level.
               while(stackObjects.size() != i_newLevel)
               {
                   rowParts = stackObjects.peek().getRowId().split("\\.");
                   stackObjects.pop();
               }
               if (rowParts.length ==0)
                   rowParts[0]="0";

               // Worked example: the stack holds root "0", "0.0" and "0.0.0" and a level-1 row
               // arrives. Two pops leave the root, the last popped id is "0.0", nextIndex is 1 and
               // the new row id is "0.1".
               int nextIndex = Integer.parseInt(rowParts[rowParts.length -1])+1;
               m_RMTReturnObject.setRowId(stackObjects.peek().getRowId()+"."+nextIndex);
               stackObjects.peek().getChildren().add(m_RMTReturnObject);
               stackObjects.push(m_RMTReturnObject);


           }

       }
       // Element 0 of the stack is the root, whose children lists now hold the whole tree; the
       // RMTError entry is always present and empty on this path.
       objReturn.put("opReturn", stackObjects.get(0));
       objReturn.put("RMTError", s );

       return objReturn;
   }

   /**
    * Returns the object's rich content, read from the "Content Type", "Content Data" and "Content
    * Text" attributes, as the content of one RMTReturnObject. Empty data gives an empty string.
    * The "rtf.gz.b64" type gives either the stored text or HTML converted from the compressed RTF,
    * and "html" gives the stored data as is. Any other type leaves the content unset.
    */
   private Hashtable<String,Object> getContentAttribute(matrix.db.Context p_context,String p_objectId,boolean p_is2Html) 
   {
       ObjectFactory orFactory = new ObjectFactory();
       Hashtable<String,Object> objReturn = new Hashtable<String,Object>();
       RMTReturnObject returnObject = orFactory.createRMTReturnObject();     
       try {
           DomainObject doObject = DomainObject.newInstance(p_context, p_objectId);

           String strType, strAttr, strTypeAttr;
           strType= doObject.getAttributeValue(p_context, "Content Type");
           strAttr= doObject.getAttributeValue(p_context, "Content Data");
           strTypeAttr= doObject.getAttributeValue(p_context, "Content Text");


           // Empty Content Data short-circuits before the type is looked at, so a typed object
           // without data still returns "".
           if(strAttr.isEmpty())
           {
               returnObject.setContent("");
           }
           else if(strType.equals("rtf.gz.b64"))
           {
               // When HTML is not wanted, the plain Content Text attribute is returned instead of
               // decoding the data. BrowseObject always passes true.
               if(p_is2Html==false)
               {
                   returnObject.setContent(strTypeAttr);
               }
               else
               {
                   ByteArrayInputStream bais;
                   // The data is Base64 text of a GZIP stream. It is decoded, then fully inflated
                   // into memory before the streams are closed.
                   bais = new ByteArrayInputStream(Base64.decode(strAttr));
                   final GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
                   final byte[] binBytes = IOUtils.toByteArray(gzipInputStream);
                   bais.close();
                   gzipInputStream.close();

                   // The inflated bytes are turned into a String with the platform default
                   // charset.
                   String sContent = new String(binBytes);

                   final StringBuilder sbContent = new StringBuilder(sContent); 
                   // The RTF text is converted to HTML by RMTConvertor with the RTF2HTML setting,
                   // using the MAJIX sub-converter.
                   RMTConvertor rmtconvertor = RMTConvertor.Factory.create(p_context, p_objectId, EConvertorSettings.RTF2HTML, sbContent);
                   returnObject.setContent(rmtconvertor.convert(EConvertorSettings.SubConvertorSet.MAJIX));
               }
           }
           else if(strType.equals("html"))
           {
               returnObject.setContent(strAttr);
           }

       } catch (Exception e) {

           // Any failure, including an unknown id, bad Base64, corrupt GZIP data or a conversion
           // error, is turned into this placeholder element instead of an error entry.
           returnObject.setContent("<div class='contentDataErrorPlaceHolder'> </div>");
       }

       // This map never carries an "RMTError" entry; the caller only reads "opReturn".
       objReturn.put("opReturn", returnObject);

       return objReturn;
   }

   private Hashtable<String,Object> getSmartRootStructure(matrix.db.Context p_context,String p_objectId) throws Exception
   {
       boolean disconnectTrans=false;			

       if(!ContextUtil.isTransactionActive(p_context))
       {
           disconnectTrans=true;
       }
       DomainObject doObject;

       doObject = DomainObject.newInstance(p_context, p_objectId);


       String strRelPattern = "Specification Structure,null,Requirement Validation,ParameterAggregation,ParameterUsage,Sub Requirement";

       String strTypePattern= RequirementsUtil.getRequirementType(p_context) + "," +
       RequirementsUtil.getChapterType(p_context) + "," +
       RequirementsUtil.getCommentType(p_context) + "," +
       RequirementsUtil.getUseCaseType(p_context) + "," +
       RequirementsUtil.getTestCaseType(p_context) + "," +
       RequirementsUtil.getParameterType(p_context);


       StringList strListObjectSelect = new StringList(2);
       strListObjectSelect.addElement("id");
       strListObjectSelect.addElement("name");

       StringList strListRelSelect = new StringList();


       short intRecursionLevel=(short)0;

       String strObjectWhere = "";
       String strRelationshipWhere = "";

       short intLimit = (short)100; 

       if(disconnectTrans==true)
           ContextUtil.startTransaction(p_context,false);
       ExpansionIterator expItrTmp = doObject.getExpansionIterator(p_context, 
               strRelPattern, strTypePattern, 
               strListObjectSelect, strListRelSelect, 
               true, true, 
               intRecursionLevel, 
               strObjectWhere, strRelationshipWhere,
               (short)0, true, false, intLimit, true);

       while(expItrTmp.hasNext())
       {    	   

           RelationshipWithSelect rws = (RelationshipWithSelect)expItrTmp.next();
           System.out.println(rws.getTargetSelectData("name"));

       }

       if(expItrTmp!=null)
       {
           expItrTmp.close();
           expItrTmp=null;
       }

       if(disconnectTrans==true)
           ContextUtil.commitTransaction(p_context);



       return null;
   }

   /**
    * Like the root node of getAllStructure but with difficulty, priority, estimated cost and
    * classification filled in from their attributes, and without children. Exceptions from opening
    * the object or from getInfo are not caught here and end the whole request.
    */
   private Hashtable<String,Object> getAllAttributes(matrix.db.Context p_context,String p_objectId) throws FrameworkException 
   {
       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
     


       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();


       DomainObject domain;
       Map<String,String> objectInfo;
       // Unlike getAllStructure, a FrameworkException from an unknown id propagates from this
       // method instead of becoming an error entry.
       domain = DomainObject.newInstance(p_context, p_objectId);
       
       String titleSelect = "attribute[" + RequirementsUtil.getTitleAttribute(p_context) + "]";
       String difficultySelect = "attribute[" + RequirementsUtil.getDifficultyAttribute(p_context) + "]";
       String prioritySelect = "attribute[" + RequirementsUtil.getPriorityAttribute(p_context) + "]";
       String estimatedCostSelect = "attribute[" + RequirementsUtil.getEstimatedCostAttribute(p_context) + "]";
       String classificationSelect = "attribute[" + RequirementsUtil.getRequirementClassificationAttribute(p_context) + "]";
       StringList slObjectSelects = new StringList("id");
       slObjectSelects.addElement("attribute[" + RequirementsUtil.getTreeOrderAttribute(p_context) + "]");
       slObjectSelects.addElement("type");
       slObjectSelects.addElement("name");
       slObjectSelects.addElement("revision");
       slObjectSelects.addElement("description");
       slObjectSelects.addElement(titleSelect);
       slObjectSelects.addElement("owner");
       slObjectSelects.addElement(difficultySelect);
       slObjectSelects.addElement(prioritySelect);
       slObjectSelects.addElement(estimatedCostSelect);
       slObjectSelects.addElement(classificationSelect);



       // Every select key is built from RequirementsUtil attribute names and read back with the
       // same strings, so a key mismatch would silently yield null fields.
       objectInfo=domain.getInfo(p_context, slObjectSelects);
       m_RMTReturnObject.setRowId("0");
       m_RMTReturnObject.setSequenceOrder("0");
       m_RMTReturnObject.setObjectId(objectInfo.get("id"));
       m_RMTReturnObject.setName(objectInfo.get("name"));
       m_RMTReturnObject.setRevision(objectInfo.get("revision"));      
       m_RMTReturnObject.setType(objectInfo.get("type").replace(" ", ""));
       m_RMTReturnObject.setTitle(objectInfo.get(titleSelect));
       m_RMTReturnObject.setOwner(objectInfo.get("owner"));
       m_RMTReturnObject.setLevel("0");

       m_RMTReturnObject.setContent("");
       // These four fields hold the attribute values read above, where getAllStructure leaves them
       // empty.
       m_RMTReturnObject.setClassification(objectInfo.get(classificationSelect));
       m_RMTReturnObject.setStatus("");
       m_RMTReturnObject.setEcro("");
       m_RMTReturnObject.setLock("");
       m_RMTReturnObject.setLink("");
       m_RMTReturnObject.setDifficulty(objectInfo.get(difficultySelect));
       m_RMTReturnObject.setPriority(objectInfo.get(prioritySelect));
       m_RMTReturnObject.setEstimatedCost(objectInfo.get(estimatedCostSelect));
       objReturn.put("opReturn", m_RMTReturnObject);
       objReturn.put("RMTError", s );
   

       return objReturn;
   }
   
   /**
    * Appends one RMTReturnObject per requirement specification to p_response, leaving out those on
    * the version policy, and returns null. In "getOwnedRequirementSpecifications" mode the search
    * is limited to the current user as owner; any other mode string leaves the owner pattern
    * empty.
    */
   private Hashtable<String,Object> getRequirementSpecifications(matrix.db.Context p_context,RMTGETResponse p_response,String p_operationType) throws MatrixException ,Exception
   {
       ObjectFactory orFactory = new ObjectFactory();
       String titleAttribute = "attribute[" + RequirementsUtil.getTitleAttribute(p_context) + "]";
       String ownerPattern = "";

       if (p_operationType.equals("getOwnedRequirementSpecifications"))
           ownerPattern = p_context.getUser();

       String typePattern = RequirementsUtil.getRequirementSpecificationType(p_context);

       StringList objectSelect = new StringList("id");
       objectSelect.addElement("current.access[read]");

       // First query: ids and read access of all specifications matching the type and owner
       // pattern.
       MapList mlObjects = DomainObject.findObjects(p_context, typePattern, null, null, ownerPattern, null, null, true, objectSelect);
       // The ids are copied into an array in query order, so mlObjectsInfo below comes back
       // index-aligned with mlObjects.
       String[] objIds = new String[mlObjects.size()];
       for (int i=0; i< mlObjects.size(); i++)
       {
           Map<String,String> attributeInfo = (Map<String,String>)mlObjects.get(i);
           String strId = (String)attributeInfo.get("id");
           objIds[i] = strId;
       }

       // The same select list is extended with the remaining fields, so the second query also
       // returns id and read access.
       objectSelect.addElement("type");
       objectSelect.addElement("name");
       objectSelect.addElement("owner");
       objectSelect.addElement("revision");
       objectSelect.addElement("description");
       objectSelect.addElement("current");
       objectSelect.addElement("modified");
       objectSelect.addElement("policy");
       objectSelect.addElement(titleAttribute);


       MapList mlObjectsInfo = DomainObject.getInfo(p_context, objIds, objectSelect);
       RMTReturnObject m_RMTReturnObject;
       // Name of the policy whose objects are removed from the result.
       String sPolicyVer = RequirementsUtil.getVersionPolicy(p_context);

       // Walks backwards so that removing entry i does not shift the entries not yet visited.
       // Index i in mlObjectsInfo therefore still matches index i in mlObjects for every remaining
       // step.
       for (int i=mlObjectsInfo.size() - 1; i>=0; i--)
       {
           Map<String,String> attributeInfo = (Map<String,String>)mlObjectsInfo.get(i);
           Map<String,String> originalInfo = (Map<String,String>)mlObjects.get(i);

           String strPolicy = (String)attributeInfo.get("policy");
           if (sPolicyVer.equals(strPolicy))
           {
               mlObjectsInfo.remove(i);
           }
           else
           {
               // For kept objects, the read access from the first query is copied into the second
               // query's map under the same key.
               String strAccess = (String)originalInfo.get("current.access[read]");
               attributeInfo.put("current.access[read]", strAccess);
           }
       }

       for (int i=0; i< mlObjectsInfo.size(); i++)
       {
           Map<String,String> attributeInfo = (Map<String,String>)mlObjectsInfo.get(i);
           m_RMTReturnObject = orFactory.createRMTReturnObject();
           m_RMTReturnObject.setObjectId(attributeInfo.get("id"));
           m_RMTReturnObject.setName(attributeInfo.get("name"));
           m_RMTReturnObject.setRevision(attributeInfo.get("revision"));      
           m_RMTReturnObject.setType(attributeInfo.get("type").replace(" ", ""));
           m_RMTReturnObject.setTitle(attributeInfo.get(titleAttribute));
           m_RMTReturnObject.setOwner(attributeInfo.get("owner"));
           m_RMTReturnObject.setStatus(attributeInfo.get("current"));
           m_RMTReturnObject.setModified(attributeInfo.get("modified"));
           // Objects are appended in the order of the second query, after any objects earlier
           // operations already added.
           p_response.getOperation().add(m_RMTReturnObject);
       }

       // Returns null; BrowseObject ignores the return value of this case.
       return null;

   }
   
   /**
    * In "getOwnedRequirements" mode, lists the requirements returned by the emxRequirement JPO's
    * getOwnedRequirements method and appends one RMTReturnObject per requirement to p_response.
    * Any other mode appends nothing. It always returns null.
    */
   private Hashtable<String,Object> getRequirements(matrix.db.Context p_context,RMTGETResponse p_response,String p_operationType) throws MatrixException ,Exception
   {
       
       ObjectFactory orFactory = new ObjectFactory();
       if (p_operationType.equals("getOwnedRequirements"))
       {
           // The JPO is called with an empty argument map; only the "id" of each returned row is
           // used.
           MapList mlRequirements = (MapList)JPO.invoke(p_context, "emxRequirement", null,"getOwnedRequirements", JPO.packArgs(new HashMap()), MapList.class);
           for (int i=0; i< mlRequirements.size(); i++)
           {
               RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();
               // Each requirement is opened and queried on its own, so this takes one database
               // round trip per requirement.
               DomainObject domRequirement = DomainObject.newInstance(p_context, (String)((Map)mlRequirements.get(i)).get("id"));
               StringList objectSelect = new StringList("id");
               objectSelect.addElement("type");
               objectSelect.addElement("name");
               objectSelect.addElement("revision");
               objectSelect.addElement("description");
               objectSelect.addElement("modified");
               objectSelect.addElement("current");
               objectSelect.addElement("attribute[" + RequirementsUtil.getTitleAttribute(p_context) + "]");
               objectSelect.addElement("owner");
               // The title key is rebuilt from RequirementsUtil when the value is read back,
               // matching the string added to the selects.
               Map attributeInfo = domRequirement.getInfo(p_context, objectSelect);

               m_RMTReturnObject.setObjectId((String)attributeInfo.get("id"));
               m_RMTReturnObject.setName((String)attributeInfo.get("name"));
               m_RMTReturnObject.setRevision((String)attributeInfo.get("revision"));      
               m_RMTReturnObject.setType(((String)attributeInfo.get("type")).replace(" ", ""));
               m_RMTReturnObject.setTitle((String)attributeInfo.get("attribute[" + RequirementsUtil.getTitleAttribute(p_context) + "]"));
               m_RMTReturnObject.setOwner((String)attributeInfo.get("owner"));
               m_RMTReturnObject.setStatus((String)attributeInfo.get("current"));
               m_RMTReturnObject.setModified((String)attributeInfo.get("modified"));
               p_response.getOperation().add(m_RMTReturnObject);

           }

       }

       return null;
   }

   /**
    * Lists the allowed values of attribute pAttName, each paired with its localized label. A
    * MatrixException fills the error entry and leaves results with whatever was added before it.
    */
   private Hashtable<String,Object> getRange(matrix.db.Context p_context,String pAttName) throws MatrixException 
   {

       Hashtable<String,Object> objReturn = new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject rReturnObj = orFactory.createRMTReturnObject();

       try 
       {

           // The range values come back in the order FrameworkUtil returns them; an attribute
           // without ranges gives an empty result list.
           StringList rangeList = FrameworkUtil.getRanges(p_context, pAttName);

           for (int i = 0; i < rangeList.size(); i++) 
           {
               String str = (String)rangeList.get(i);
               // Each entry is "value|label " followed by a trailing space. The resource key
               // replaces spaces with underscores in both names; for example attribute "Risk
               // Level" and value "Very High" look up emxFramework.Range.Risk_Level.Very_High.
               str+="|"+ EnoviaResourceBundle.getProperty(p_context, "emxFrameworkStringResource", p_context.getLocale(),"emxFramework.Range." + pAttName.replace(" ", "_") + "." + str.replace(" ", "_")) + " ";
               rReturnObj.getResults().add(str);
           }
       } 
       catch (MatrixException e) {
           // A failure in the label lookup also lands here when it throws a MatrixException; other
           // exception types propagate to the caller.
           s.setMessage("MatrixException");
           s.setDetailedMessage(e.getMessage());
       }

       objReturn.put("opReturn", rReturnObj );
       objReturn.put("RMTError", s );

       return objReturn;    


   }
   
   /**
    * Looks up an object by exact type and name on its latest revision. The result holds "id|name"
    * only when exactly one object matches; zero or several matches leave the result list empty
    * with no error.
    */
   private Hashtable<String,Object> getExistingObject(matrix.db.Context p_context,String p_objectName, String p_objectType) 
   {

       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();

       try {
           // Builds the where clause "(revision == ...)". The right-hand side depends on whether
           // the requirement specification policy has a major sequence, and that same policy
           // decides it whatever type is searched.
           StringBuffer sbStr = new StringBuffer(50);
           sbStr.append("(");
           sbStr.append("revision");
           sbStr.append(" == ");
           Policy policy = new Policy(RequirementsUtil.getRequirementSpecificationPolicy(p_context));
           sbStr.append (policy.hasMajorSequence(p_context) ? "majorid.lastmajorid.bestsofar.majorrevision" : "last");
           sbStr.append(")");

           StringList busSelects = new StringList("id");
           Object[] args = null;
           // Any revision and owner are accepted ("*"), so the where clause alone restricts the
           // search to the latest revision.
           MapList mapList = DomainObject.findObjects(p_context, p_objectType, p_objectName, "*", "*", null, sbStr.toString(), false, busSelects);

           if (mapList.size()==1)
           {
               Map busInfo = (Map)mapList.get(0);
               String strId = (String)busInfo.get("id");
               // The name echoed back is the requested name, paired with the found id.
               m_RMTReturnObject.getResults().add(strId + "|" + p_objectName);
           }
       }
       catch (MatrixException e) {
           s.setMessage("MatrixException");
           s.setDetailedMessage(e.getMessage());
       }

       objReturn.put("opReturn", m_RMTReturnObject );
       objReturn.put("RMTError", s );

       return objReturn;    


   }
   
   /**
    * Lists names of latest-revision objects of the given type whose names start with p_startWith,
    * capped at a configurable count. The result is one name per entry, in search order.
    */
   private Hashtable<String,Object> getExistingObjectsWithName(matrix.db.Context p_context,String p_startWith, String p_objectType) 
   {
       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();
       try {
           StringBuffer sbStr = new StringBuffer(50);
           sbStr.append("(");
           sbStr.append("revision");
           sbStr.append(" == ");
           Policy policy = new Policy(RequirementsUtil.getRequirementSpecificationPolicy(p_context));
           sbStr.append (policy.hasMajorSequence(p_context) ? "majorid.lastmajorid.bestsofar.majorrevision" : "last");
           sbStr.append(")");

           StringList busSelects = new StringList(1);
           busSelects.addElement("name");
           // The default cap is 50 objects. It is used when the property is missing, blank or not
           // an integer, since those failures are swallowed.
           int iLimit =  50;
           try {
               // For example, a property value of " 200 " is trimmed and parsed to 200.
               String strValue = FrameworkProperties.getProperty(p_context, "emxRequirements.ExcelCapture.SearchLimit");
               if (strValue != null && strValue.trim().length() > 0) {
                   iLimit =  Integer.valueOf(strValue.trim()).intValue();
               }
           } catch (Exception ex) {
           }

           Object[] args = null;
           // The name pattern is the prefix plus "*", so an empty prefix matches every name. The
           // type is trimmed before searching.
           MapList mapList = DomainObject.findObjects(p_context, p_objectType.trim(), p_startWith + "*", "*", "*", null, sbStr.toString(), null, false, busSelects, (short)iLimit);

           for (int j = 0; j < mapList.size(); j++) {
               Map busInfo = (Map)mapList.get(j);
               String strName = (String)busInfo.get("name");
               m_RMTReturnObject.getResults().add(strName);
           }

       }catch (MatrixException e) {
           s.setMessage("MatrixException");
           s.setDetailedMessage(e.getMessage());
       }

       objReturn.put("opReturn", m_RMTReturnObject );
       objReturn.put("RMTError", s );

       return objReturn;
       
   }
   
   /**
    * Lists the names of every latest-revision object of p_objectType, with no count limit. The
    * revision rule is the same one getExistingObject builds.
    */
   private Hashtable<String,Object> getExistingObjects(matrix.db.Context p_context,String p_objectType) 
   {

       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();

       try {
           StringBuffer sbStr = new StringBuffer(50);
           sbStr.append("(");
           sbStr.append("revision");
           sbStr.append(" == ");
           Policy policy = new Policy(RequirementsUtil.getRequirementSpecificationPolicy(p_context));
           sbStr.append (policy.hasMajorSequence(p_context) ? "majorid.lastmajorid.bestsofar.majorrevision" : "last");
           sbStr.append(")");

           StringList busSelects = new StringList("name");

           Object[] args = null;

           // Name, revision and owner are all wildcards; only type and the latest-revision clause
           // narrow the search.
           MapList mapList = DomainObject.findObjects(p_context, p_objectType, "*", "*", "*", null, sbStr.toString(), false, busSelects);


           for (int j = 0; j < mapList.size(); j++) {
               Map busInfo = (Map)mapList.get(j);
               String strName = (String)busInfo.get("name");
               m_RMTReturnObject.getResults().add(strName);
           }

       }catch (MatrixException e) {
           s.setMessage("MatrixException");
           s.setDetailedMessage(e.getMessage());
       }

       objReturn.put("opReturn", m_RMTReturnObject );
       objReturn.put("RMTError", s );

       return objReturn;    


   }
   
   /**
    * Lists the policies of p_objectType as "name|label" entries. A MatrixException fills the error
    * entry and keeps the entries added so far.
    */
   private Hashtable<String,Object> getPolicies(matrix.db.Context p_context,String p_objectType) 
   {
       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();

       try {
           // The false flag is passed to mxType.getPolicies as shown; each returned map supplies
           // the policy "name".
           MapList mapList = mxType.getPolicies(p_context, p_objectType, false);    
           for (int i = 0; i < mapList.size(); i++) {
               String strPolicy = (String)((Map)mapList.get(i)).get("name");
               // The label key is emxFramework.Policy. followed by the policy name with spaces
               // turned into underscores.
               String strValue = EnoviaResourceBundle.getProperty(p_context, "emxFrameworkStringResource", p_context.getLocale(), "emxFramework.Policy." + strPolicy.replace(" ", "_"));
               m_RMTReturnObject.getResults().add(strPolicy + "|" + strValue);
           }
       }
       catch (MatrixException e) {
           s.setMessage("MatrixException");
           s.setDetailedMessage(e.getMessage());
       }    

       objReturn.put("opReturn", m_RMTReturnObject );
       objReturn.put("RMTError", s );

       return objReturn;    




   }
   
   /**
    * Returns the columns a capture sheet may use for p_objectType. First come "Name", "Owner" and
    * "Revision" with labels, then each schema attribute not on the unallowed list as "name|label"
    * followed by its ranges, and then the type-specific attributes configured in properties. The
    * two phases have separate try blocks, so a failure in the first still lets the second run. An
    * error in the second replaces the message from the first.
    */
   private Hashtable<String,Object> getAttributes(matrix.db.Context p_context,String p_objectType) 
   {
       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();

       try {
           List<String> lstUnallowedAttrs = new ArrayList<String>();
           // The unallowed list is a comma-separated property, trimmed per entry so that "A, B"
           // matches attribute "B".
           String[] arrAttributes = EnoviaResourceBundle.getProperty(p_context, "emxRequirements.ExcelCapture.UnallowedAttributes").split(",");
           for (int i = 0; i < arrAttributes.length; i++) {
               lstUnallowedAttrs.add(arrAttributes[i].trim());
           }

           List<String> lstColumns = new ArrayList<String>();
           List<?> lstAttributes = mxType.getAttributes(p_context, p_objectType);

           // The three basic fields always lead the list, ahead of any schema attribute.
           lstColumns.add("Name|" + EnoviaResourceBundle.getProperty(p_context, "emxFrameworkStringResource", p_context.getLocale(), "emxFramework.Basic.Name"));
           lstColumns.add("Owner|" + EnoviaResourceBundle.getProperty(p_context, "emxFrameworkStringResource", p_context.getLocale(), "emxFramework.Basic.Owner"));
           lstColumns.add("Revision|" + EnoviaResourceBundle.getProperty(p_context, "emxFrameworkStringResource", p_context.getLocale(), "emxFramework.Basic.Revision"));

           HashMap attrInfo = new HashMap();

           for(int i = 0; i < lstAttributes.size(); i++) {
               String strAttrName = (String)((Map)lstAttributes.get(i)).get("name");

               // The comparison is exact and case-sensitive against the trimmed property entries.
               if (!lstUnallowedAttrs.contains(strAttrName)) {

                   StringList slAttrInfo = new StringList();
                   slAttrInfo = RequirementsCommon.getAttributeRange(p_context, strAttrName);

                   // Entry format: attribute name, then label, then each range value, all
                   // separated by "|". For example an attribute with ranges Low and High gives
                   // "Name|Label|Low|High".
                   String strValue = EnoviaResourceBundle.getProperty(p_context, "emxFrameworkStringResource", p_context.getLocale(), "emxFramework.Attribute." + strAttrName.replace(" ", "_"));
                   strValue = strAttrName + "|" + strValue;
                   // A null range list adds no range fields; an empty list adds none either.
                   if (slAttrInfo != null) {
                       for (Iterator it = slAttrInfo.iterator(); it.hasNext();)
                       {
                           String sRange = (String)it.next();
                           strValue += "|" + sRange;
                       }
                   }
                   lstColumns.add(strValue);
               }
           }

           // Phase-one columns are kept in a local list and copied to the result only after the
           // whole loop succeeds, so an exception anywhere in that phase adds none of them.
           for (int i = 0; i < lstColumns.size(); i++) {
               m_RMTReturnObject.getResults().add(lstColumns.get(i));
           }
       }
       catch (Exception e) {
           s.setMessage("Exception");
           s.setDetailedMessage(e.getMessage());
       }

       // Phase two adds attributes listed per type in emxRequirements.<Type>.Attributes, with
       // spaces in the type turned into underscores, so "Test Case" reads
       // emxRequirements.Test_Case.Attributes.
       try {


           String attrType = p_objectType.replace(" ", "_");
           String attrVal = "";


           String attrName = "emxRequirements." + attrType + ".Attributes";
           try {
               // A missing property counts as an empty list instead of an error.
               attrVal = EnoviaResourceBundle.getProperty(p_context,attrName);
           } catch (FrameworkException ex) {
               attrVal = "";
           }

           // The property value is pipe-separated, one attribute name per piece.
           String[] arrAttrNames = attrVal.split("\\|");
           for (int i = 0; i < arrAttrNames.length; i++) {
               String strAttrName = arrAttrNames[i];

               String attrRange = "";
               try {
                   // The optional range is read from a per-type, per-attribute property; a missing
                   // one leaves the range empty and the entry without a third field.
                   attrRange = EnoviaResourceBundle.getProperty(p_context, "emxRequirements." + attrType + "." + strAttrName.replace(" ", "_") + ".Range");
               } catch (Exception ex1) {
               }

               // These labels come from the requirements resource bundle rather than the framework
               // one used in phase one; unlike phase one, each entry is added to the result as
               // soon as it is built.
               String strValue = EnoviaResourceBundle.getProperty(p_context, "emxRequirementsStringResource", p_context.getLocale(), "emxRequirements.Attribute." + strAttrName.replace(" ", "_"));
               strValue = strAttrName + "|" + strValue;
               if (!attrRange.isEmpty())
                   strValue += "|" + attrRange;

               m_RMTReturnObject.getResults().add(strValue);
           }

       }
       catch (Exception ex) {
           // Any failure here, including a missing label, ends phase two and replaces whatever
           // message phase one recorded.
           s.setMessage("MatrixException");
           s.setDetailedMessage(ex.getMessage());
       }

       objReturn.put("opReturn", m_RMTReturnObject );
       objReturn.put("RMTError", s );

       return objReturn;    

   }
   
   /**
    * Returns the type itself as "type|label", followed by all its subtypes indented by depth, then
    * any custom type names configured for it. The two parts are guarded separately, so a failure
    * in one does not stop the other.
    */
   private Hashtable<String,Object> getSubTypes(matrix.db.Context p_context,String p_objectType) 
   {
       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();

       try {
           List<String> lstColumns = new ArrayList<String>();

           // The requested type always comes first and its label has no indentation.
           lstColumns.add(p_objectType + "|" + EnoviaResourceBundle.getProperty(p_context, "emxFrameworkStringResource", p_context.getLocale(), "emxFramework.Type." + p_objectType.replace(" ", "_")));
           // Descendants are listed depth-first by getChildTypes, starting with an empty prefix,
           // so direct subtypes are indented by two spaces.
           lstColumns.addAll(getChildTypes(p_context, p_objectType, ""));
           for (int i = 0; i < lstColumns.size(); i++) {
               m_RMTReturnObject.getResults().add(lstColumns.get(i));
           }
       }
       catch (Exception e) {
           s.setMessage("MatrixException");
           s.setDetailedMessage(e.getMessage());
       }
       try {


           String attrType = p_objectType;
           String attrVal = "";


           // Unlike getAttributes, the type name is used here with its spaces kept when the
           // property key is built.
           String attrName = "emxRequirements." + attrType + ".CustoTypes";
           try {
               attrVal = EnoviaResourceBundle.getProperty(p_context,attrName);
           } catch (FrameworkException ex) {
               attrVal = "";
           }


           // Each pipe-separated piece of the property is added as a result as is, without a label
           // lookup.
           String[] arrAttrNames = attrVal.split("\\|");
           for (int i = 0; i < arrAttrNames.length; i++) {
               String strAttrName = arrAttrNames[i];




               m_RMTReturnObject.getResults().add(strAttrName);
           }

       }
       catch (Exception ex) {
           s.setMessage("Exception");
           s.setDetailedMessage(ex.getMessage());
       }

       objReturn.put("opReturn", m_RMTReturnObject );
       objReturn.put("RMTError", s );

       return objReturn;    





   }
   
   /**
    * Lists every subtype under p_objectType depth-first as "type|prefix+label". The prefix grows
    * by two spaces per level, so direct children get two spaces and grandchildren four. Any
    * exception stops this level and returns what was collected so far; the caller is not told.
    */
   private ArrayList<String> getChildTypes(matrix.db.Context p_context,String p_objectType, String strPrefix) {

       // Indentation is added before the first use, so even the first level is indented relative
       // to its caller.
       strPrefix += "  ";
       ArrayList<String> arrResult = new ArrayList<String>();

       try {
           // Only direct subtypes are returned by this call; deeper levels come from the recursion
           // below.
           StringList slChildrenTypes = ProductLineUtil.getChildrenTypesToFirstLevel(p_context, p_objectType);

           for (int i = 0; i < slChildrenTypes.size(); i++) {
               String strChildType = (String)slChildrenTypes.get(i);
               arrResult.add(strChildType + "|" + strPrefix + EnoviaResourceBundle.getProperty(p_context, "emxFrameworkStringResource", p_context.getLocale(), "emxFramework.Type." + strChildType.replace(" ", "_")));
               // Each child is followed at once by its own descendants, which keeps the list in
               // tree order.
               ArrayList<String> arrChildrenResult = getChildTypes(p_context, strChildType, strPrefix);
               for (int j = 0; j < arrChildrenResult.size(); j++) {
                   arrResult.add((String)arrChildrenResult.get(j));
               }
           }
       }
       catch (Exception ex) {
       }

       return arrResult;
   }
   
   /**
    * Returns "attribute|readWrite" entries giving the mask setting of each attribute of
    * p_objectType. A type whose underscored name has no "_" uses its own attribute list. A
    * multi-word type uses the Requirement, Chapter or Comment list (tested in that order by
    * substring) and then adds its own custom attributes. Any missing property ends the method with
    * an error entry, keeping the entries added so far.
    */
   private Hashtable<String,Object> getMaskStatus(matrix.db.Context p_context,String p_objectType) throws ErrorType
   {
       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();   


       try {
           String attrType = p_objectType.replace(" ", "_");
           String attrVal = "";
           String name = "";

           // This is to get the size of the return values to be.
           String[] arrCustomAttrs = null;
           String[] arrAttrNames = null;

           // The type's spaces were turned into underscores, so splitting on "_" tells single-word
           // types from multi-word ones.
           String[] arrTypes = attrType.split("_");


           //picking the attributes property based on the type name.
           if ( arrTypes.length == 1) {
               // Single-word type, for example "Chapter": reads
               // emxRequirements.Chapter.Attributes, and the mask keys use "Chapter".
               attrVal = "emxRequirements." + attrType + ".Attributes";
               name = attrType;
           }
           else if ( arrTypes.length > 1) {

               // Multi-word type, for example "Design Requirement": contains "Requirement", so the
               // base list and the mask keys use "Requirement".
               if (attrType.contains("Requirement")){
                   attrVal = "emxRequirements.Requirement.Attributes";
                   name = "Requirement";
               }

               else if (attrType.contains("Chapter")) {
                   attrVal = "emxRequirements.Chapter.Attributes";
                   name = "Chapter";
               }

               else if (attrType.contains("Comment")) { 
                    attrVal = "emxRequirements.Comment.Attributes";
                   name = "Comment";
               }

           }
           
                      
           // The variable first holds the property key and is then replaced by that property's
           // value, a pipe-separated attribute list.
           attrVal = EnoviaResourceBundle.getProperty(p_context,attrVal);
           arrCustomAttrs = new String[0];

           arrAttrNames = attrVal.split("\\|");
           //getting the mask status of the default type attributes.
           for (int i = 0; i < arrAttrNames.length; i++) {
               String strAttrName = arrAttrNames[i];
            
               // The mask key uses the attribute name as listed, without replacing spaces, for
               // example emxRequirements.Mask.Requirement.Title.ReadWrite.
               String strVal = EnoviaResourceBundle.getProperty(p_context,"emxRequirements.Mask." + name + "." + strAttrName + ".ReadWrite");
               m_RMTReturnObject.getResults().add(strAttrName+"|"+strVal);
           }       
           //getting the mask status of the custom type attributes based on the arguments passed.
           if ( arrTypes.length > 1) {
               // For multi-word types, the custom attributes come from the property for the full
               // underscored type, for example emxRequirements.Design_Requirement.Attributes.
               String attrName = "emxRequirements." + attrType + ".Attributes";
               attrVal = EnoviaResourceBundle.getProperty(p_context,attrName);
                        
               String[] arrCustomNames = attrVal.split("\\|");
               
               // An empty custom list adds nothing.
               if(attrVal.length()>0)
               {
                   // arrCustomAttrs is empty, so the merged array holds just the custom names,
                   // each paired below with its read/write value.
                   arrAttrNames = new String[arrCustomAttrs.length + arrCustomNames.length];

                   //merging the custom type attributes
                   for (int i = 0; i < arrCustomAttrs.length; i++) {
                       arrAttrNames[i] = arrCustomAttrs[i];
                   }
                   for (int i = 0; i < arrCustomNames.length; i++) {
                       // Custom mask keys use the full underscored type, for example
                       // emxRequirements.Mask.Design_Requirement.<attr>.ReadWrite.
                       String attrRWName = EnoviaResourceBundle.getProperty(p_context, "emxRequirements.Mask." + attrType + "." + arrCustomNames[i] + ".ReadWrite");
                       arrAttrNames[i + arrCustomAttrs.length] = arrCustomNames[i] + "|" + attrRWName;
                   }
                   String[] lstTemp = new String[arrAttrNames.length];
                   for (int i = 0; i < arrAttrNames.length; i++) {
                       m_RMTReturnObject.getResults().add(arrAttrNames[i]);
                   }
               }
           }    

       }
       catch (Exception ex) {
           // Entries for base attributes added before a failing lookup remain in the result
           // alongside the error.
           s.setMessage("Exception");
           s.setDetailedMessage(ex.getMessage());
       }

       objReturn.put("opReturn", m_RMTReturnObject );
       objReturn.put("RMTError", s );

       return objReturn;        

   }
   
   /**
    * Lists the types configured for capture in the comma-separated
    * emxRequirements.ExcelCapture.AvailableTypes property. Each appears as "type|label" followed
    * by its indented subtypes. Everything is collected first and copied to the result only at the
    * end, so any exception yields an empty result with an error entry.
    */
   private Hashtable<String,Object> getAvailableCaptureTypes(matrix.db.Context p_context) throws ErrorType 
   {
       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();
       try {

           List<String> lstCaptureTypes = new ArrayList<String>();
           // Each entry of the property is trimmed before use, so "A, B" yields the types "A" and
           // "B".
           String[] arrAvailableTypes = EnoviaResourceBundle.getProperty(p_context, "emxRequirements.ExcelCapture.AvailableTypes").split(",");
           for (int i = 0; i < arrAvailableTypes.length; i++) {
               String strType = arrAvailableTypes[i].trim();
               lstCaptureTypes.add(strType + "|" + EnoviaResourceBundle.getProperty(p_context, "emxFrameworkStringResource", p_context.getLocale(), "emxFramework.Type." + strType.replace(" ", "_")));
               // Subtypes follow their configured type immediately; a subtype reachable from two
               // configured types is listed under each.
               lstCaptureTypes.addAll(getChildTypes(p_context, strType, ""));
           }
           // The copy happens only after every configured type and its subtypes succeeded.
           for (int i = 0; i < lstCaptureTypes.size(); i++) {
               m_RMTReturnObject.getResults().add(lstCaptureTypes.get(i));
           }

       }
       catch (Exception ex) {
           s.setMessage("Exception");
           s.setDetailedMessage(ex.getMessage());
       }

       objReturn.put("opReturn", m_RMTReturnObject );
       objReturn.put("RMTError", s );

       return objReturn;        

   }
   
   /**
    * Finds the parent chain configured for capturing p_objectType, walking up the type hierarchy
    * until a type with a complete Parent1 configuration is found. The result has exactly three
    * entries, the parent types, relationships and file check-in flags, each a "|" list over levels
    * Parent1, Parent2 and so on. If no ancestor is configured, the result is empty.
    */
   private Hashtable<String,Object> getAvailableParentTypes(matrix.db.Context p_context,String p_objectType) throws ErrorType
   {
       Hashtable<String,Object> objReturn=new Hashtable<String,Object>();
       ObjectFactory orFactory = new ObjectFactory();

       RMTError s = orFactory.createRMTError();
       RMTReturnObject m_RMTReturnObject = orFactory.createRMTReturnObject();   

       String configName = "", configRel = "", configCheckin = "";

       try {     
           Boolean boolDefType = true;

           String strType = p_objectType;
           // Each pass checks the current type; if it is not configured, strType moves to its
           // parent type and the loop repeats.
           while (boolDefType) {
               //First check config properties from the objectType parameter.
               configName = "emxRequirements.ExcelCapture." + strType.replace(' ', '_') + ".Parent1.Type";
               configRel = "emxRequirements.ExcelCapture." + strType.replace(' ', '_') + ".Parent1.Relationship";
               configCheckin = "emxRequirements.ExcelCapture." + strType.replace(' ', '_') + ".Parent1.FileCheckinEnabled";
               String valName = "";
               String valRel = "";
               String valCheckin = "";
               // Missing Parent1 properties are swallowed and leave the value empty, so an
               // unconfigured type simply fails the completeness test below.
               try {valName = EnoviaResourceBundle.getProperty(p_context, configName);}
               catch (Exception e) {}
               try {valRel = EnoviaResourceBundle.getProperty(p_context, configRel);}
               catch (Exception e) {}
               try {valCheckin = EnoviaResourceBundle.getProperty(p_context, configCheckin);}
               catch (Exception e) {}


               // A level counts only when all three values are non-empty and none equals its own
               // key text; a value equal to its key is treated as missing.
               if (
                       !valName.equals("") &&
                       !valRel.equals("") &&
                       !valCheckin.equals("") &&
                       !valName.equals(configName) &&
                       !valRel.equals(configRel) &&
                       !valCheckin.equals(configCheckin)) {

                   // Results 0, 1 and 2 hold the type, relationship and check-in lists; later
                   // levels are appended to these three entries rather than added as new ones.
                   m_RMTReturnObject.getResults().add(valName);
                   m_RMTReturnObject.getResults().add(valRel);
                   m_RMTReturnObject.getResults().add(valCheckin);

                   Boolean boolMoreLevels = true;
                   // Levels are read from Parent2 upward until the first incomplete one. These
                   // lookups are not wrapped individually, so a lookup that throws ends the method
                   // through the outer catch, keeping the entries built so far.
                   int checkIndex = 2;
                   while (boolMoreLevels) {
                       configName = "emxRequirements.ExcelCapture." + strType.replace(' ', '_') + ".Parent" + checkIndex + ".Type";
                       configRel = "emxRequirements.ExcelCapture." + strType.replace(' ', '_') + ".Parent" + checkIndex + ".Relationship";
                       configCheckin = "emxRequirements.ExcelCapture." + strType.replace(' ', '_') + ".Parent" + checkIndex + ".FileCheckinEnabled";
                       String strName = EnoviaResourceBundle.getProperty(p_context,configName);
                       String strRel = EnoviaResourceBundle.getProperty(p_context,configRel);
                       String strCheckin = EnoviaResourceBundle.getProperty(p_context,configCheckin);
                       if (
                               !strName.equals("") &&
                               !strRel.equals("") &&
                               !strCheckin.equals("") &&
                               !strName.equals(configName) &&
                               !strRel.equals(configRel) &&
                               !strCheckin.equals(configCheckin)) {

                           // For example, Parent1 type "A" and Parent2 type "B" leave result 0 as
                           // "A|B"; the relationship and check-in entries grow in step.
                           m_RMTReturnObject.getResults().set(0, m_RMTReturnObject.getResults().get(0) + "|" + strName);
                           m_RMTReturnObject.getResults().set(1, m_RMTReturnObject.getResults().get(1) + "|" + strRel);
                           m_RMTReturnObject.getResults().set(2, m_RMTReturnObject.getResults().get(2) + "|" + strCheckin);
                       }
                       else {
                           boolMoreLevels = false;
                       }

                       checkIndex++; 
                   }

                   boolDefType = false;
               }

               else {
                   // The parent type is looked up through the "eService Administration" vault.
                   BusinessType busType = new BusinessType(strType, new Vault("eService Administration"));
                   strType = busType.getParent(p_context);
                   // An empty parent name means the top of the hierarchy was reached with no
                   // configured ancestor, which ends the walk with no results.
                   if (strType.equals(""))
                       boolDefType = false;
               }
           }
       }catch (Exception ex) {
           // Errors from the type walk or from the level loop end the search here; results already
           // added are returned along with the error.
           s.setMessage("Exception");
           s.setDetailedMessage(ex.getMessage());
       }




       objReturn.put("opReturn", m_RMTReturnObject );
       objReturn.put("RMTError", s );

       return objReturn; 

   }
}
