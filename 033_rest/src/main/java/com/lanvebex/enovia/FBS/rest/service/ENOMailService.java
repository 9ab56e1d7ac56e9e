/*
 * Offers REST endpoints for mail. One sends an internal IconMail to given recipients, optionally
 * attaching a business object, and another lists the members and owner of a project object. Two
 * build person lists: one from a query over all Person objects, the other from the MapList
 * returned by a program method named in the request. The last sends an SMTP HTML message with a
 * base64 chart image as an attachment. Each endpoint calls authenticate before any database
 * access, and escapeHtml is used by the chart mail to escape user text and sender details before
 * they go into HTML.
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
import matrix.util.MatrixException;
import matrix.util.StringList;

@Path ("/ENOMailService")
public class ENOMailService extends RestService {

	 
	  @Path ("/ENOMailing")
	  @POST
	  public  Response  MailSend  (@Context HttpServletRequest request,@FormParam("OBJId") String sObjId,@FormParam("POwner") String sOwner, @FormParam("ToAddress") String []sTo 
 ,@FormParam("CcAddress") String []sCc ,@FormParam("Subject") String sSubject ,@FormParam("AttachObj") String sAttach ,@FormParam("MessageHeader") String sMessageHeader ,@FormParam("MessageBody") String sMessageBody) throws MatrixException, IOException
	  {

		  matrix.db.Context context = authenticate (request);
		  // Header and body are joined with no separator, so header "Hi\n" and body "text" give
		  // "Hi\ntext".
		  String sMessage = sMessageHeader+sMessageBody;
		
       	  IconMail mail = new IconMail();
       	  
       	  // The mail is created in the context first; recipients, message, objects and subject are
       	  // set on it afterwards, and it is sent last.
       	  mail.create(context);
       	
					
          StringList toList = new StringList();
          String []toArray = sTo;
					
		  // Null or empty entries are skipped, so a To array of {"a", "", null} yields a list
		  // holding only "a".
		  for (String s : toArray) {
				if (UIUtil.isNotNullAndNotEmpty(s)) {
						toList.add(s);
					}
           } 
		  mail.setToList(toList);
				
           StringList ccList = new StringList();
           String []ccArray = sCc;
				
           for (String s1 : ccArray) {
					if (UIUtil.isNotNullAndNotEmpty(s1)) {
					ccList.add(s1);
				}
		} 
          // The owner is copied on every mail where the POwner field is non-empty, after the
          // explicit Cc entries.
          if(UIUtil.isNotNullAndNotEmpty(sOwner)) {
			ccList.add(sOwner);
		}
		mail.setCcList(ccList);
			
		if (sMessage != null)
			mail.setMessage(sMessage);
		
		// A null subject becomes an empty string, and this same value goes to both setSubject and
		// send.
		String subject = sSubject != null ? sSubject : "";

		// Whether AttachObj is present, not its value, decides attachment; the object that gets
		// attached is the one named by OBJId.
		if (sAttach != null)
		{
			BusinessObject bo = new BusinessObject(sObjId);
		
			// The object is opened before it is put in the list handed to setObjects.
			bo.open(context);
            BusinessObjectList boList = new BusinessObjectList();
	
            boList.addElement(bo);
			mail.setObjects(boList);
		}
		mail.setSubject(subject);
		
      	mail.send(context,subject);
        
      return null ;        
		  
}
	  
	  
	  
	  
	  
	  @Path ("/ENOProjectMailingList/{objectId}")
	  @GET
	  @Produces ({"application/json","application/ds-json"})
	  public  Response  FBSProjectMailingList  (@Context HttpServletRequest request,@PathParam("objectId") String Id) throws IOException, MatrixException
	  {
		
		  matrix.db.Context context = authenticate (request);
		  JSONArray jArr = new JSONArray();
		  if(UIUtil.isNotNullAndNotEmpty(Id)){
		  
			
				DomainObject domainObject = DomainObject.newInstance(context, Id);
				String relName         = DomainConstants.RELATIONSHIP_MEMBER;
                String relType         = DomainConstants.TYPE_PERSON;
                StringList selects 	   = new StringList();
                selects.add("name");
                selects.add(DomainConstants.SELECT_ATTRIBUTE_LASTNAME);
                selects.add(DomainConstants.SELECT_ATTRIBUTE_FIRSTNAME);                
                // Both direction flags are true, so members linked in either direction are
                // returned, each row carrying name, last name and first name.
                MapList relatedObjectList = domainObject.getRelatedObjects(context, relName, relType, selects, null, true,
                        true, (short) 0, null, null, 0, null,null, null);
                // Converts each member row into one JSON element, in the order the query returned
                // them.
                jArr =  ENOWidgetDataUtil.convertMapListToJSONArray(relatedObjectList);
                
                JSONObject jObjMain = new JSONObject();
                
				StringList objSelects = new StringList();
				objSelects.add("id");
				// The trailing element mixes project fields, such as "Project Name" and "Project
				// Type", with owner fields. The owner fields use the same "name" and
				// first/last-name select keys as the member rows, so a client can read the owner
				// like a member.
				jObjMain.put("id", Id);
				
				objSelects.add("owner");
				objSelects.add("description");
				objSelects.add("type");
				objSelects.add("revision");
				objSelects.add("name");
				
				Map mpDetails = domainObject.getInfo(context, objSelects);
				jObjMain.put("description", mpDetails.get("description"));
				jObjMain.put("Project Name", mpDetails.get("name"));
				jObjMain.put("Project Type", mpDetails.get("type"));
				jObjMain.put("Project Revision", mpDetails.get("revision"));
				
				// The owner select yields a person name, which is resolved to the Person object
				// whose name and name attributes are read next.
				DomainObject owner = PersonUtil.getPersonObject(context, (String)mpDetails.get("owner"));
				jObjMain.put("name", owner.getName());
				jObjMain.put(DomainConstants.SELECT_ATTRIBUTE_FIRSTNAME, owner.getAttributeValue(context, DomainConstants.ATTRIBUTE_FIRST_NAME));
				jObjMain.put(DomainConstants.SELECT_ATTRIBUTE_LASTNAME, owner.getAttributeValue(context, DomainConstants.ATTRIBUTE_LAST_NAME));
			
                
				// Appended after all member rows, so it is always the last element.
				jArr.put(jObjMain);
			
            }
		  		  
		  return Response.ok(jArr.toString()).build();
	  }
	  
	  
	  
	  
		  
	  
	  @Path ("/ENOGlobalMailingList")
	  @GET
	  @Produces ({"application/json","application/ds-json"})
	  public  Response  FBSGlobalMailingList  (@Context HttpServletRequest request) throws IOException, MatrixException
	  {
		  matrix.db.Context context = authenticate (request);
		 
		  JSONObject mailAddressObj = new JSONObject();
		  
		  JSONArray jArr = new JSONArray();
		    
		  StringList selectList = new StringList();
		  selectList.add("id");
          selectList.add("attribute[First Name]");
          selectList.add("attribute[Last Name]");
          selectList.add("attribute[Email Address]");
          
          String objectWhere = "";
		  // Every pattern argument is the wildcard and the where clause is empty, so the query
		  // itself filters out no Person object.
		  MapList personLists = new MapList(DomainObject.findObjects(context, "Person", "*", "*", "*", "*",
                  new String(), objectWhere, true, selectList,(short) 0));
      
          Iterator itr = personLists.iterator();
          while(itr.hasNext()){

            Map mpPerson = (Map)itr.next();
            
            // A value without '@', such as "none", makes the row skipped below.
            String toEmail = (String)mpPerson.get("attribute[Email Address]");
            // Skip persons without a usable e-mail address
            if(toEmail.indexOf('@') == -1){
                continue;
            }

            JSONObject jObj = new JSONObject();
            jObj.put("FName", mpPerson.get(DomainConstants.SELECT_ATTRIBUTE_FIRSTNAME));
      		jObj.put("LName", mpPerson.get(DomainConstants.SELECT_ATTRIBUTE_LASTNAME));
      		jObj.put("Email", mpPerson.get("attribute[Email Address]"));      		
      		jArr.put(jObj);
          }
          
  		  return Response.ok(jArr.toString()).build();
	  }
	  
	  
	  
	  
	  @Path ("/NGENOGlobalMailingList")
	  @POST
	  @Produces ({"application/json","application/ds-json"})
	  public  Response  NGFBSGlobalMailingList  (@Context HttpServletRequest request,@FormParam("webServiceObject") String emxJSONData) throws IOException, MatrixException
	  {
		  matrix.db.Context context = authenticate (request);
		 
		  JSONObject emxjSONDataI = new JSONObject (emxJSONData);    
			  
		  String jpoName   = (String)emxjSONDataI.get("jpoName");
		  
		  JSONArray mailAddressObj = new JSONArray();
			
		  if (UIUtil.isNotNullAndNotEmpty (jpoName))
          {
            
			// Example: "myProgram:getPersons" gives program "myProgram" and method "getPersons";
			// any text after a second colon is ignored.
			String         jpo         = jpoName.split (":")[0];
            String         method      = jpoName.split (":")[1];
            JSONObject     JSONArgs;
            
            // When reading jpoArgs fails with MatrixException, the method is invoked with an empty
            // argument map.
            try {
                JSONArgs   = emxjSONDataI.getJSONObject ("jpoArgs");
            } catch (MatrixException e) {
                JSONArgs   = new JSONObject();
            }
            
            Map  jpoArgs   = new HashMap();
            
            Iterator it    = JSONArgs.keys();
            
            while (it.hasNext())
            {
                String key   = (String) it.next();
                
                // Each argument value is cast to String, so jpoArgs must hold only string values;
                // any other value raises ClassCastException here.
                String value = (String) JSONArgs.get (key);
                
                jpoArgs.put (key, value);
            }
                
            String[] packedArgs;
            try {
                // Any packing failure is rethrown as MatrixException, matching the method's
                // declared exceptions.
                packedArgs = JPO.packArgs (jpoArgs);
            } catch (Exception e) {
                throw new MatrixException (e);
            }
            
            // The invoke below runs only if this validation of the program and method returns
            // without throwing.
            FrameworkUtil.validateMethodBeforeInvoke (context, jpo, method, "program");
			MapList personLists = (MapList) JPO.invoke (context, jpo, null, method, packedArgs, MapList.class);
      
            if(null != personLists && !personLists.isEmpty()) {
				
				JSONArray  selectJSONArray = emxjSONDataI.getJSONArray ("selectList"); 
                Iterator itr = personLists.iterator();
				while(itr.hasNext()){

					Map mpPerson = (Map)itr.next();
					
					JSONObject jObj = new JSONObject();
					
					// Example: selectList ["name", "attribute[Email Address]"] makes each emitted
					// object hold just those two keys, read from the same keys of the row.
					for (int i = 0; i < selectJSONArray.length(); i++) {

                        jObj.put (selectJSONArray.getString (i), mpPerson.get(selectJSONArray.getString (i)));
             
                    }  
						
					mailAddressObj.put(jObj);
			}
        }        
   }
		
		  return Response.ok(mailAddressObj.toString()).build();
		  
			}
		  
	  
	  
	  
	  
	  
	  @Path ("/ENOChartMailing")
	  
	  @POST
	  public  Response  MailChartSend  (@Context HttpServletRequest request, @FormParam("ToAddress") String sToAdd ,@FormParam("CcAddress") String sCcAdd ,@FormParam("Subject") String sSubject ,@FormParam("MessageBody") String sMessageBody ,@FormParam("AttachObj") String sAttach) throws IOException, AddressException, MessagingException, FrameworkException
	  {
		  String sMessage = sMessageBody;
		  String sAttach64 = sAttach;
		  matrix.db.Context context = authenticate (request);
		  String host 		= 	"mail.relay.example";	
		  		  
		  String sFromAdd = "sender@mailer.example";
		  
		  // These are the JVM-wide system properties, so the host setting is written into them for
		  // the whole process.
		  Properties properties = System.getProperties();
		  
		  properties.setProperty("mail.smtp.host", host);
	      Session session = Session.getDefaultInstance(properties);
	      MimeMessage message = new MimeMessage(session);
	      message.setFrom(new InternetAddress(sFromAdd));
	      // Semicolons become commas because InternetAddress.parse splits on commas, so "a;b" is
	      // parsed as two addresses.
	      sToAdd = sToAdd.replaceAll(";", ",");
	      message.addRecipients(Message.RecipientType.TO,InternetAddress.parse(sToAdd));
	      	      
	      sCcAdd = sCcAdd.replaceAll(";", ",");
	      message.addRecipients(Message.RecipientType.CC,InternetAddress.parse(sCcAdd));
	      message.setSubject(sSubject);
	      
	      String charset 	= 	"utf-8";
	      String imgPath 	= 	"ChartScreenshot.png";
	 
	      Multipart multipart = new MimeMultipart();
	      
          MimeBodyPart messageBodyPart = new MimeBodyPart();
          // Escaping runs before the newline replacement so the inserted </br> tags are not
          // themselves escaped; "a<b\nc" becomes "a&lt;b</br>c".
          sMessage = escapeHtml(sMessage).replaceAll("\n", "</br>");
          
          Person person = Person.getPerson(context);
          // Takes the form "First Last(email)", built from the logged-in person's attributes and
          // escaped when it is inserted into the HTML.
          String SenderMail_id = person.getAttributeValue(context,"First Name")+ " "+person.getAttributeValue(context,"Last Name")+"("+person.getAttributeValue(context,"Email Address")+")";
          
          // The img src is the same name the attachment is given below, which ties the picture in
          // the body to the attached file.
          messageBodyPart.setContent("<html><head></head><body></br><b>Sender : " +escapeHtml(SenderMail_id)+"</b></br><img src='"+imgPath+"'></br>"+sMessage+"</body></html>", "text/html; charset=\""+charset+"\"");
          multipart.addBodyPart(messageBodyPart);
          
        //Perform conversion from BASE64 Encoded Storage Format to original decoded format:
          Base64 b64=new Base64();
          // Drops everything up to and including the first comma, so "data:image/png;base64,AAAA"
          // gives "AAAA"; with no comma, indexOf returns -1 and the whole string is kept.
          String sAttach64br = sAttach64.substring(sAttach64.indexOf(',')+1);
          byte[] imageByteArray = b64.decode(sAttach64br);
          
          // The temporary file gets a generated name, so setFileName below gives the attachment
          // the fixed name the img tag uses.
          File file = File.createTempFile("ChartScreenshot", ".png");
          FileOutputStream os = new FileOutputStream(file);
          try {
              os.write(imageByteArray);
          } finally {
              // Closing in finally releases the file handle even when the write fails.
              os.close();
          }
          
          // Part two is attachment
          messageBodyPart = new MimeBodyPart();
          messageBodyPart.attachFile(file);
          messageBodyPart.setFileName(imgPath);
          multipart.addBodyPart(messageBodyPart);
          message.setContent(multipart);
          
          try {
	          // The finally block deletes the temporary file whether sending succeeds or not, and
	          // a MessagingException is printed and then rethrown to the caller.
	          Transport.send(message);
	          System.out.println("Sent message successfully....");
          }
          
          catch (MessagingException e) {
              System.out.println("Message: Email. Exeption: " + e);
              throw e;
          } finally {
              file.delete();
          }
          
          
		
      return null ;        
		  
}

	  // Replaces the five characters &, <, >, " and ' with their HTML entities, so Tom & "Jo"
	  // becomes Tom &amp; &quot;Jo&quot;. Text must not be null, since text.length() is read
	  // first.
	  private static String escapeHtml(String text) {
		  StringBuilder sb = new StringBuilder(text.length());
		  for (int i = 0; i < text.length(); i++) {
			  char c = text.charAt(i);
			  switch (c) {
				  case '&': sb.append("&amp;"); break;
				  case '<': sb.append("&lt;"); break;
				  case '>': sb.append("&gt;"); break;
				  case '"': sb.append("&quot;"); break;
				  case '\'': sb.append("&#39;"); break;
				  default: sb.append(c);
			  }
		  }
		  return sb.toString();
	  }
		
	  }
