/*
 * Serves a POST endpoint that checks HTTP headers, logs in as the caller and returns a part or
 * document number as plain text. The handler collects four headers and decodes the Basic
 * credentials from the authorization header. It connects a database context as that user, then
 * dispatches on the requesttype and objecttype headers to AT_BrasaVo_GenerateAPI for a next or
 * current number. Outcomes of the dispatch are appended to a per-thread log buffer, which is
 * written through AT_BrasaVo_LogFile unless the source is Monitor. The finally block empties the
 * buffer and destroys the context.
 */
package brasavo.lanvebex.platfrom.restServices;

import com.callerix.brasavo.log.AT_BrasaVo_LogFile;
import com.callerix.brasavo.process.AT_BrasaVo_GenerateAPI;
import com.callerix.brasavo.process.AT_BrasaVo_Notification;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.util.MatrixException;

/**
 * Listed by AT_BrasaVo_ServiceModeler; its single POST method handles the whole request.
 */
public class AT_BrasaVo_PartService extends RestService {

    /**
     * One buffer per request thread, so the log lines of concurrent requests (and those that
     * AT_BrasaVo_GenerateAPI adds) stay apart; it is cleared in the finally block after each call.
     */
    public static final ThreadLocal<StringBuffer> sbDTRLogMessage = ThreadLocal.withInitial(StringBuffer::new);
    
    /**
     * Every path answers with status 200, including login failures, so callers must read the text
     * body: early rejections start with "ERROR", while requests that reach the validation or
     * dispatch start with "DTR Engine: ".
     */
    @POST
    @Produces("text/plain")
    public Response executeDTRPartService(@Context HttpServletRequest clientReq) throws MatrixException, SecurityException, IOException {

        /* Authenticate the User */
        Map <String,String> map=new HashMap <String,String>();
        // The local name hides the static field, so every append below goes to the current
        // thread's buffer.
        StringBuffer sbDTRLogMessage = AT_BrasaVo_PartService.sbDTRLogMessage.get();
        String key, value = "";
        
        Enumeration<String> enumHeaders = clientReq.getHeaderNames();

        matrix.db.Context context;
        // The context is created before the try, so the finally block can destroy it on every
        // path, including the early returns inside the try.
        context = new matrix.db.Context("");

        String strAuthorization = "";
        String strRequestType = "";
        String strObjectType = "";
        String strSource = "";
        boolean expContext = false;

        key = "";
        value = "";

        // Header names are compared in lower case, whatever case was sent. The map only ever holds these four
        // keys, so the size check below means all four headers were sent.
        while (enumHeaders.hasMoreElements()) {
            key = enumHeaders.nextElement().toLowerCase();
              
            // put header values in map...
            if (key.equals("authorization") || key.equals("requesttype") || key.equals("source")  || key.equals("objecttype")) {
                // Servlet header lookup ignores case, so the lower-cased name still finds the
                // value that was sent.
                value = clientReq.getHeader(key);
                map.put(key,value);
                key = "";
                value = "";
            }
        }

        // The timestamp is formatted in GMT as year-month-day hour:minute:second and prefixes each
        // log line.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime());

        StringBuilder output = new StringBuilder("DTR Engine: ");
       
        String strUserName = "";
        String strPassword = "";
        String strOutputNumber = "";

        boolean isAuthorized = true;
        String errorMessage = "";
        String params = "";
            
       
        try {
        	
        	
            // If any of the four headers is missing, login is skipped and the else branch sets
            // expContext.
            if (map != null && map.size() == 4) {

                strAuthorization = map.get("authorization");
                strRequestType = map.get("requesttype");
                strObjectType = map.get("objecttype");
                strSource = map.get("source");
                
                System.out.println("map."+map.size());
                
                // This drops the first five characters without checking that they spell Basic,
                // then trims the space before the Base64 payload. A header shorter than five
                // characters, or a bad payload (IllegalArgumentException from decode), throws into
                // the outer catch.
                String credentials = strAuthorization.substring("Basic".length()).trim();
                byte[] base64decodedBytes = Base64.getDecoder().decode(credentials);
                // The bytes are turned into text with the platform default charset.
                String decodedString = new String(base64decodedBytes);
                if(!decodedString.contains(":"))
                    return Response.status(200).entity("ERROR:Invalid Authentication header. Error in Base64 Encryption").build();
                
                // split drops trailing empty strings, so "user:" gives one element and the
                // password becomes empty. When there are more colons, only the text between the
                // first and second colon is used as the password.
                String[] arrCredentials = decodedString.split(":");
                strUserName = arrCredentials[0];
                
                if (arrCredentials.length < 2) {
                	strPassword="";
                }else {
                	strPassword = arrCredentials[1];
                }
                 
                System.out.println("map 129."+strUserName);
                // Make sure the user is set in the Enovia Context
                try {
                    // Any exception from these three calls, not only bad credentials, returns the
                    // authentication error text without writing a log line.
                    context.setUser(strUserName);
                    context.setPassword(strPassword);
                    context.connect();
                    System.out.println("context set ");
                } catch (Exception auth) {
                    isAuthorized = false;
                    System.out.println("context failed ");
                    
                    return Response.status(200).entity("ERROR: Authentication Failed. Invalid username or password").build();
                }
                
                //Check source value present or not
                
                if (!strSource.equals("") && strSource!=null) {
					
		                // A context that connected but reports no context set is refused before
		                // any number is requested.
		                if (!context.isContextSet())
		                {
		                   output.append("Failed to set Context");
		                   errorMessage = "ERROR: Failed to set Context, Please use correct username & password";
		                
		                   sbDTRLogMessage.append(timeStamp + "," + strRequestType + "-" + strSource + ",  ERROR: Failed to set Context, Please use correct username & password \n");
		                }
		                else
		                {
		                //check request type - new number/Current Number
		                  if (strRequestType != null && !strRequestType.equals("") && (strRequestType.equals("CurrentNumber") || strRequestType.equals("NewNumber")))
		                  {
		                   //check object type - Part/Document
		                   if (strObjectType != null && !strObjectType.equals("") && ((strObjectType.equals("Part") || strObjectType.equals("Document")))){
		
		                       //new part
		                       if (strRequestType.equals("NewNumber") && strObjectType.equals("Part"))
		                       {
		                           // The four branches cover each pair of valid headers. NewNumber
		                           // calls getNextNumber on a new instance, and CurrentNumber
		                           // calls the static getCurrentNumber.
		                           AT_BrasaVo_GenerateAPI apiNewPart = new AT_BrasaVo_GenerateAPI();
		                           strOutputNumber = apiNewPart.getNextNumber(context, strSource, strRequestType,"Part");
		
		                           output.append("BrasaVo Number "+strOutputNumber);
		                           // A failure is detected only by the returned text containing
		                           // "Exception". In both cases the returned text goes into the
		                           // response and the log line.
		                           if(!strOutputNumber.contains("Exception"))
		                           {
		                        	   // Success and dispatch error lines end without a newline,
		                        	   // unlike the validation error lines.
		                        	   sbDTRLogMessage.append(timeStamp + "," + strRequestType + "-" + strSource + ", SUCCESS: " + strOutputNumber);
		                           }
		                           else
		                           {
		                        	   sbDTRLogMessage.append(timeStamp + "," + strRequestType + "-" + strSource + ", ERROR: Unable to process the request. Contact DTR Engine administrator." + strOutputNumber ); 
		                           }                           
		                       }
		
		                       //Current part
		                       else if (strRequestType.equals("CurrentNumber") && strObjectType.equals("Part"))
		                       {
		                           strOutputNumber = AT_BrasaVo_GenerateAPI.getCurrentNumber(context, strSource, strRequestType,"Part");
		
		                           // Only this branch puts a colon after "Number" in the response
		                           // text.
		                           output.append("BrasaVo Number : "+strOutputNumber);
		                           if(!strOutputNumber.contains("Exception"))
		                           {
		                          	   sbDTRLogMessage.append(timeStamp + "," + strRequestType + "-" + strSource + ", SUCCESS: " + strOutputNumber);
		                           }
		                           else
		                           {
		                        	   sbDTRLogMessage.append(timeStamp + "," + strRequestType + "-" + strSource + ", ERROR: Unable to process the request. Contact DTR Engine administrator." + strOutputNumber);
		                           }                           
		                       }
		
		                       //new document
		                       else if(strRequestType.equals("NewNumber") && strObjectType.equals("Document"))
		                       {
		                           AT_BrasaVo_GenerateAPI apiNewDoc = new AT_BrasaVo_GenerateAPI();
		                           // A document is passed to the API with the type string "Doc",
		                           // not "Document".
		                           strOutputNumber = apiNewDoc.getNextNumber(context, strSource, strRequestType,"Doc");
		
		                           output.append("BrasaVo Number "+strOutputNumber);
		                           if(!strOutputNumber.contains("Exception"))
		                           {
		                              	   sbDTRLogMessage.append(timeStamp + "," + strRequestType + "-" + strSource + ", SUCCESS: " + strOutputNumber);
		                           }
		                           else
		                           {
		                            	   sbDTRLogMessage.append(timeStamp + "," + strRequestType + "-" + strSource + ", ERROR: Unable to process the request. Contact DTR Engine administrator. " + strOutputNumber);
		                           }     
		                       }
		
		                       //current document
		                       else if(strRequestType.equals("CurrentNumber") && strObjectType.equals("Document"))
		                       {
		                           strOutputNumber = AT_BrasaVo_GenerateAPI.getCurrentNumber(context, strSource, strRequestType,"Doc");
		
		                           output.append("BrasaVo Number "+strOutputNumber);
		                           if(!strOutputNumber.contains("Exception"))
		                           {
		                              	   sbDTRLogMessage.append(timeStamp + "," + strRequestType + "-" + strSource + ", SUCCESS: " + strOutputNumber);
		                            }
		                           else
		                           {
		                            	   sbDTRLogMessage.append(timeStamp + "," + strRequestType + "-" + strSource + ", ERROR: Unable to process the request. Contact DTR Engine administrator.  " + strOutputNumber);
		                           }     
		                       }
		                   }
		                   else
		                   {
		                	   // This is reached only with a valid request type. Its log line
		                	   // starts with the object type, not the request type.
		                	   errorMessage = "ERROR: Invalid Object type: "+strObjectType+" It should be Part or Document ";
		                	   output.append(errorMessage);
		                	   sbDTRLogMessage.append(timeStamp+","+strObjectType+"-"+strSource+","+errorMessage+" \n");
		                   }
		                 } else{
		                   errorMessage = "ERROR: Invalid Request type:"+strRequestType+" It should be CurrentNumber or NewNumber ";
		                   output.append(errorMessage);
		                   sbDTRLogMessage.append(timeStamp+","+strRequestType+"-"+strSource+","+errorMessage+"\n");
		                }
	                }
               
                }
                else
                {
                	
                	// This is reached when the source header was sent with an empty value.
                	output.append("ERROR: Source value not present in the request");
                	errorMessage ="ERROR: Invalid source value, Source value not present in the request";
                    sbDTRLogMessage.append(timeStamp+","+strRequestType+"-"+strSource+", ERROR: Invalid source value, Source value can't be left blank   \n");
                    
                }
            
            } else {
            	// expContext makes the code below push a user-agent context and the finally block
            	// pop it. On this path the context was never connected as the caller.
            	expContext = true;
            	// The count reported is the number of expected headers found, for example 3 when
            	// one of the four is missing.
            	errorMessage = "ERROR: Insufficient Number Parameters: "+map.size()+" in the request. Five parameters are expected viz. RequestType - Source - ObjectType and Username and password";
              output.append(errorMessage);
              sbDTRLogMessage.append(timeStamp+","+strRequestType+"-"+strSource+", "+errorMessage);
            }


            
            if(expContext) {

                // The user name comes from the schema property person_UserAgent, looked up through
                // the context.
                ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
            }
       		 // Requests with source Monitor get an answer but are never written to the log file.
       		 // On the missing-headers path strSource is still empty, so the log is written.
       		 if(!strSource.equals("Monitor"))
       		 {
       			 // All lines gathered for this request are written in one call, using the context.
       			 AT_BrasaVo_LogFile.dtrLogger(context, sbDTRLogMessage.toString());
       		 }
        }
        catch (Exception ex) {
            
            // Any exception thrown inside the try lands here, including Base64, substring and
            // log-writing failures. A failure notification is then sent with the three header
            // values and the exception message.
            params = "Source : "+strSource+", Request type :"+strRequestType +", Object Type: "+strObjectType;
        	AT_BrasaVo_Notification.sendFailureNotification(context,params, ex.getMessage() );
            
            sbDTRLogMessage.append(timeStamp+","+strRequestType+"-"+strSource+", "+ex.getMessage());
            ex.printStackTrace();
            // This appends the exception's class and message.
            output.append(ex.toString());        		 
            
        }
        finally {
        		System.out.println("inside finally"+isAuthorized);
        		timeStamp = "";

                if(expContext) {
                	// The pop runs before destroy, while the context is still usable.
                	ContextUtil.popContext(context);
                }
                map.clear();

                // The thread-local buffer is reused by the next request on this thread. Without
                // this delete, earlier lines would be written again with later requests.
                sbDTRLogMessage.delete(0, sbDTRLogMessage.length());
                context.destroy();
        	}

        
        // The status stays 200 even when output holds a validation error or the text of an
        // exception.
        return Response.status(200).entity(output.toString()).build();
            }
}
