/*
 * A REST resource for mailing tasks. It sends platform IconMail messages that can carry a business
 * object, and it returns a project's member people plus a project-and-owner entry as JSON. It also
 * lists every Person that has an email address, runs a named program method to build a custom
 * person list, and sends an SMTP email with a chart image decoded from a data URL embedded in it.
 * Every endpoint first gets a database context from the request, and all later calls in that
 * endpoint use it. The project list uses ENOWidgetDataUtil to turn the related-object maps into
 * JSON objects.
 */
package com.lanvebex.enovia.FBS.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.platform.ven.apache.commons.net.util.Base64;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectList;
import matrix.db.IconMail;
import matrix.db.JPO;
import matrix.db.MxMessageSupport;
import matrix.util.MatrixException;
import matrix.util.StringList;

@Path("/ENOMailService")
public class ENOMailService extends RestService{
	

	/**
	 * Builds and sends one IconMail from the form fields. It returns null, so no response entity
	 * is produced.
	 */
	@POST
	@Path("/ENOMailing")
	public  Response MailSend(
			@Context HttpServletRequest request, 
			@FormParam("OBJId") String oid, 
			@FormParam("POwner") String powner,  
			@FormParam("ToAddress") String[] towner,
			@FormParam("CcAddress") String[] cowner, 
			@FormParam("Subject") String isSubject,
			@FormParam("AttachObj") String isattachments,
			@FormParam("MessageHeader") String isMsgHeader,  
			@FormParam("MessageBody") String isMessage) throws MatrixException, IOException {
		
		String msgBody =  isMessage;
		String attachements =  isattachments;
		
		matrix.db.Context context   = authenticate(request);
		// Header and body are joined with no separator, so "Hi," and "See attached" become "Hi,See
		// attached".
		String strContent = isMsgHeader+msgBody;
		 
		IconMail newObj = new IconMail();
		newObj.create(context );
		
		StringList stToAddress = new StringList();
		
		// Blank or null entries are dropped, so an input of {"a", "", null} leaves only "a" on the
		// To list.
		for (String towner1 : towner) {
			if (UIUtil.isNotNullAndNotEmpty(towner1)) 
			{
				stToAddress.add(towner1) ;
			}
		}
		newObj.setToList(stToAddress);
	
		StringList stCCAddress = new StringList();
		for (String cowner1 : cowner) {
			if (UIUtil.isNotNullAndNotEmpty(cowner1)) 
			{
				stCCAddress.add(cowner1) ;
			}
		}
		// The project owner is added after the explicit CC entries, so the owner is copied
		// whenever POwner is non-blank.
		if (UIUtil.isNotNullAndNotEmpty(powner)) 
		{
			stCCAddress.add(powner) ;
		}
		newObj.setCcList(stCCAddress);
		
		if(strContent != null) newObj.setMessage(strContent);
		
		// Subject is defaulted to empty because it is passed both to setSubject and to send.
		if (isSubject == null) isSubject = "" ;
		// The AttachObj value works only as a switch, and its content is never read. The object
		// that gets attached is the one named by OBJId.
		if (attachements != null) {
			
			// The object is opened with the context before it goes into the list handed to the
			// mail.
			BusinessObject object = new BusinessObject(oid);
			object.open(context);
			BusinessObjectList list = new BusinessObjectList();
			list.addElement(object);
			newObj.setObjects(list);
		}
		
		newObj.setSubject(isSubject ) ;
		newObj.send(context,isSubject);
		
		
		return null;
	}	
	
	/**
	 * Returns a JSON array with one entry per Person linked to the object through the Member
	 * relationship, followed by one entry for the object itself and its owner.
	 */
	@GET
	@Path("/ENOProjectMailingList/{objectId}")
	@Produces({"application/json","application/ds-json"})
	public Response FBSProjectMailingList(@Context HttpServletRequest request,
		@PathParam("objectId") String objectId) throws IOException, MatrixException {
		matrix.db.Context context = authenticate(request);
		String personRelName = DomainConstants.RELATIONSHIP_MEMBER;
		String objectType    = DomainConstants.TYPE_PERSON;
		JSONArray retJSONObj = new JSONArray();
		// A null or empty id short-circuits to "[]" without touching the database.
		if (!UIUtil.isNotNullAndNotEmpty(objectId)) {
			return Response.ok(retJSONObj.toString()).build();
		}

		DomainObject domObject = DomainObject.newInstance(context, objectId);
		StringList slPersonSelect = new StringList();
		slPersonSelect.add(DomainConstants.SELECT_NAME);
		slPersonSelect.add(DomainConstants.SELECT_ATTRIBUTE_LASTNAME);
		slPersonSelect.add(DomainConstants.SELECT_ATTRIBUTE_FIRSTNAME);

		// Follows Member relationships in both directions (both flags true) and selects name,
		// first name and last name for each related Person.
		MapList teamMembersList = domObject.getRelatedObjects(context, 
				personRelName,
				objectType,
				slPersonSelect, //Object select params
				null,
				true,
				true,
				(short) 0,
				null,
				null,
				0,null,null,null);
				

		// Each map becomes one JSON object, and StringList values become nested arrays.
		retJSONObj = ENOWidgetDataUtil.convertMapListToJSONArray(teamMembersList);
		JSONObject projObj = new JSONObject();
		
		StringList busSelect1 = new StringList();
		busSelect1.add(DomainConstants.SELECT_ID);
		// The id comes from the request path, so the id selected through getInfo is not read.
		projObj.put(DomainConstants.SELECT_ID, objectId);		
		busSelect1.add(DomainConstants.SELECT_OWNER);
		busSelect1.add(DomainConstants.SELECT_DESCRIPTION);
		busSelect1.add(DomainConstants.SELECT_TYPE);
		busSelect1.add(DomainConstants.SELECT_REVISION);
		busSelect1.add(DomainConstants.SELECT_NAME);

		Map<String, String> mapResults = domObject.getInfo(context, busSelect1);
		projObj.put(DomainConstants.SELECT_DESCRIPTION, mapResults.get(DomainConstants.SELECT_DESCRIPTION));
		projObj.put("Project Name", mapResults.get(DomainConstants.SELECT_NAME));
		projObj.put("Project Type", mapResults.get(DomainConstants.SELECT_TYPE));
		projObj.put("Project Revision", mapResults.get(DomainConstants.SELECT_REVISION));	
		
		// The owner name from getInfo is resolved to its Person object. The owner's name and names
		// go under the same keys the member rows use, while the project's own name goes under
		// "Project Name".
		DomainObject objPerson = PersonUtil.getPersonObject(context, mapResults.get(DomainConstants.SELECT_OWNER));
		projObj.put(DomainConstants.SELECT_NAME, objPerson.getName());
		projObj.put(DomainConstants.SELECT_ATTRIBUTE_FIRSTNAME, objPerson.getAttributeValue(context, DomainConstants.ATTRIBUTE_FIRST_NAME));
		projObj.put(DomainConstants.SELECT_ATTRIBUTE_LASTNAME, objPerson.getAttributeValue(context, DomainConstants.ATTRIBUTE_LAST_NAME));
		// Appended after the member rows, so the project entry is always the last element.
		retJSONObj.put(projObj);
		
		return Response.ok(retJSONObj.toString()).build();
	}	
	@GET
	@Path("/ENOGlobalMailingList")
	@Produces({"application/json","application/ds-json"})
	public Response FBSGlobalMailingList(@Context HttpServletRequest request) throws IOException, MatrixException {
		matrix.db.Context context = authenticate(request);
		
		JSONObject itemObject = new JSONObject();
		JSONArray  personJsonarray = new JSONArray();
		
		StringList postPerson = new StringList();
		postPerson.add(DomainConstants.SELECT_ID);
		postPerson.add("attribute[First Name]");
		postPerson.add("attribute[Last Name]");
		postPerson.add("attribute[Email Address]");
		
		String busPattern1 ="";
		
		// Searches Person objects with wildcard name, revision, owner and vault and an empty where
		// clause, selecting id, first name, last name and email address.
		MapList userList = new MapList(DomainObject.findObjects(context,
				 "Person", 
				 "*", 
				 "*",
				 "*", 
				 "*", 
				 new String(), 
				 busPattern1, 
				 true, 
				 postPerson, 
				 (short) 0));
		
		Map posperson = null;
		for (Iterator iterator = userList.iterator(); iterator.hasNext();) {
			
			posperson = (Map) iterator.next();			
			String person_Email_address = (String)posperson.get("attribute[Email Address]");
			
			// Only people whose email address contains '@' appear in the result.
			if(person_Email_address.indexOf('@') != -1) {
				JSONObject jsonPerson = new JSONObject();
		    // Each emitted entry uses the keys FName, LName and Email.
		    jsonPerson.put("FName", posperson.get(DomainConstants.SELECT_ATTRIBUTE_FIRSTNAME));
		    jsonPerson.put("LName", posperson.get(DomainConstants.SELECT_ATTRIBUTE_LASTNAME));
		    jsonPerson.put("Email",posperson.get("attribute[Email Address]"));
		    personJsonarray.put(jsonPerson);			
		   }
		}
		
		return Response.ok(personJsonarray.toString()).build();
	}

	
	/**
	 * Expects JSON of the form {"jpoName":"Prog:method","jpoArgs":{...},"selectList":[...]}. It
	 * runs that program method and projects each returned row onto selectList.
	 */
	@POST
	@Path("/NGENOGlobalMailingList")
	@Produces({"application/json","application/ds-json"})
	public Response NGFBSGlobalMailingList(@Context HttpServletRequest request,@FormParam("webServiceObject") String jPOjsonObject) throws IOException, MatrixException 
	{
		matrix.db.Context context = authenticate(request);
		JSONObject jpojsonObject = new JSONObject(jPOjsonObject);
		String jpoName = (String) jpojsonObject.get("jpoName");
		JSONArray personJsonarray = new JSONArray();
		
		if (UIUtil.isNotNullAndNotEmpty(jpoName)) 
		{
			// "PersonList:getUsers" splits into program "PersonList" and method "getUsers".
			String args[] = jpoName.split(":");
			String jpoProgName = args[0];
			String jpoMethodName = args[1];
			JSONObject argsjPO;
			
			// When jpoArgs cannot be read, an empty object is used instead, so the method is
			// invoked with an empty argument map.
			try {
				argsjPO = jpojsonObject.getJSONObject("jpoArgs");

			} catch (MatrixException e1) 
			{
				argsjPO = new JSONObject();
			}
			
			Map map = new HashMap();
			Iterator<String> itr = argsjPO.keys();
			while(itr.hasNext()){
				String strKey = itr.next();
				// Each argument value is cast to String before it is packed into the map.
				map.put(strKey, (String)argsjPO.get(strKey));
			}
			
			String[] jpoArgs;
			try {
				// packArgs serializes the map into the String array that JPO.invoke passes to the
				// program. A failure there is rethrown as a MatrixException.
				jpoArgs = JPO.packArgs(map);
			} catch (Exception e1) {
				throw new MatrixException(e1);
			}

			// The program and method pair is checked before the invoke is reached.
			FrameworkUtil.validateMethodBeforeInvoke(context, jpoProgName, jpoMethodName, "program");
			
			MapList userList = (MapList) JPO.invoke(context, jpoProgName, null, jpoMethodName, jpoArgs, MapList.class);		

			// A null or empty result from the method yields "[]".
			if(null!=userList&&!userList.isEmpty()) {
				JSONArray selectList = jpojsonObject.getJSONArray("selectList");
				for (Iterator iterator = userList.iterator(); iterator.hasNext();)
				{
					Map columnMap = (Map) iterator.next();
					JSONObject jsonPerson = new JSONObject();
					// Only the keys in selectList are copied. Selecting ["name","email"] on the
					// row {name:a, email:b, id:c} gives {"name":"a","email":"b"}.
					for(int i=0;i<selectList.length();i++) {
						jsonPerson.put(selectList.getString(i), columnMap.get(selectList.getString(i)));
					}
				    personJsonarray.put(jsonPerson);
				}				
			}		

		}
		return Response.ok(personJsonarray.toString()).build();
	}
	
	
	/**
	 * Sends an SMTP email whose HTML body shows a sender line, then the chart image inline, then
	 * the message text.
	 */
	@POST
	@Path("/ENOChartMailing")	
	public  Response MailChartSend(			
			@Context HttpServletRequest request, 
			@FormParam("ToAddress") String towner,
			@FormParam("CcAddress") String cowner, 
			@FormParam("Subject") String isSubject,
			@FormParam("MessageBody") String isMessage,			 
			@FormParam("AttachObj") String isattachments
			) throws IOException, AddressException, MessagingException, FrameworkException {
			try {
						String msgContents =  isMessage;						
						String attachments =  isattachments;
						
						// This context supplies both the server's mail settings and the sender's
						// Person attributes.
						matrix.db.Context context   = getAuthenticatedContext(request, false);
						
						String from = "donotreply@mailer.example";
						
			            // The SMTP host is set on the JVM's system properties object itself, which
			            // the mail session is then built from.
			            Properties properties = System.getProperties();
			            
			            MxMessageSupport mxMs = new MxMessageSupport();
			            
			            // getSendMailInfo loads the server's mail settings. A fixed fallback host
			            // is used when no SMTP host is configured.
			            mxMs.getSendMailInfo(context);
			        	String strSMTPHost = mxMs.getSmtpHost();
			        	  	if(strSMTPHost==null||strSMTPHost.isEmpty()) strSMTPHost="smtp.mailhost.example";
			            properties.setProperty("mail.smtp.host", strSMTPHost); 
			            javax.mail.Session session = javax.mail.Session.getDefaultInstance(properties);	
				        MimeMessage message = new MimeMessage(session);
				        message.setFrom(new InternetAddress(from));
			
				        // InternetAddress.parse takes a comma-separated list, so "a@x;b@y" is
				        // rewritten to "a@x,b@y" and gives two recipients.
				        InternetAddress[] toAddress = InternetAddress.parse(towner.replaceAll(";",","));
			
				        message.addRecipients(Message.RecipientType.TO, toAddress);
				        
				        // CC is optional. It is parsed the same way as the To list only when it is
				        // present.
				        if(cowner!=null && !cowner.isEmpty()){
				        	cowner = cowner.replaceAll(";",",");
					        InternetAddress[] carbonAddress = InternetAddress.parse(cowner);
					        
					        message.addRecipients(Message.RecipientType.CC, carbonAddress);
				        }				
				
				        message.setSubject(isSubject);
				        String send_content_charset = "utf-8";	
				        String imageName =  "ChartScreenshot.png";
					        Multipart multipart = new MimeMultipart();
					        
				            MimeBodyPart messageHTMLBodyPart = new MimeBodyPart();  
				            // Plain-text newlines become HTML line breaks.
				            msgContents = msgContents.replaceAll("\n","</br>");  
				            // The random id ties the img tag's cid: reference to the image part's
				            // Content-ID.
				            String cid = UUID.randomUUID().toString();	            
				            Person objPerson = Person.getPerson(context);
				            String personfirstName = objPerson.getAttributeValue(context,"First Name");
				            String personlastName = objPerson.getAttributeValue(context,"Last Name");
				            String personemailAddress = objPerson.getAttributeValue(context,"Email Address");
				            // The sender line has the form "First Last(email)".
				            String senderDetails = personfirstName + " " + personlastName +"("+personemailAddress+")";
				            
				            messageHTMLBodyPart.setContent("<html><head></head><body>"+ "</br><b>Sender : " +senderDetails+"</b></br>"+ "<img src='cid:" + cid + "'>" + "</br>" +msgContents+"</body></html>", "text/html; charset=\"" + send_content_charset + "\"");
				            multipart.addBodyPart(messageHTMLBodyPart);  
				    							
							String imageDataUrl  = attachments;
							
							// strip the data URL prefix up to the first comma
							String dataSeparator = ",";
							// Keeps the text after the first comma, so
							// "data:image/png;base64,iVBOR..." becomes "iVBOR...". With no comma,
							// indexOf returns -1, so the start index is 0 and the whole string is
							// kept.
							String base64Data = imageDataUrl.substring(imageDataUrl.indexOf(dataSeparator)+1 );
							
							byte[] imageData = new Base64().decode(base64Data);	
				
							// The decoded bytes are written to a temp file because attachFile
							// reads from a file.
							File file = File.createTempFile("ChartScreenshot", ".png");
							FileOutputStream fop = new FileOutputStream(file);
							try{
							fop.write(imageData);
							}finally {				    
							// Closed in finally so the stream is released even when the write
							// fails.
							fop.close();
							} 
							MimeBodyPart imageBody = new MimeBodyPart();				
							imageBody.attachFile(file);
							imageBody.setFileName(imageName);
							// The angle brackets are needed in the Content-ID header for the cid:
							// reference in the HTML to resolve.
							imageBody.setContentID("<"+cid+">");
							imageBody.setDisposition(MimeBodyPart.INLINE);
							multipart.addBodyPart(imageBody); 
					
					        message.setContent(multipart);
					        
							// The temp file is deleted after the send attempt, whether or not the
							// send succeeds.
							try {
							Transport.send(message);
							} finally {
							file.delete();
							}
				} catch (Exception e) {
					// Any failure along the way is printed to standard output and answered with a
					// server error.
					System.out.println("Message: Email. Exeption: "+e);
					return Response.serverError().build();
				}
				
		// A successful send returns null, which JAX-RS turns into a 204 No Content response.
		return null;
	}		
	
}
