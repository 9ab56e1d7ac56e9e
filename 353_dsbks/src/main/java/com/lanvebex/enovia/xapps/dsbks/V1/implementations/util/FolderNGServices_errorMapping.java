package com.lanvebex.enovia.xapps.dsbks.V1.implementations.util;

import com.lanvebex.enovia.xapps.dsbks.V1.implementations.beans.ServiceException;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Map Errors detected in services and return translated message to web client
 */
public class FolderNGServices_errorMapping {

    // logger
    private final static Logger _log = Logger.getLogger(
            "com.lanvebex.FolderRestServices.util" + ".FolderNGServices_errorMapping");

    /**
     * Application which contains resourcebundle at one place
     */
    private static String FolderNGServices = "FolderNGServices";

    // Your Services and operations which you want differentiate for error display
    private static final String op_AddContent = "AddContent";
    private static final String op_RemoveContent = "RemoveContent";
    private static final String op_MoveContent = "MoveContent";
    private static final String op_NewFolder = "NewFolder";
    private static final String op_CopyFolder = "CopyFolder";
    private static final String op_MoveFolder = "MoveFolder";
    private static final String op_ReviseDocument = "ReviseDocument";
    // All others
    private static final String op_DoNoExist = "DoNotExist";
    private static String op_NotSupportedForThisType   = "NotSupportedForThisType";

    // Constant to identify error and avoid localization

    // AddContent
    private static final String RELATIONSHIP_ALREADY_EXISTS = "A relationship of this type already exists between these objects and the type does not permit the creation of a new one";
    private static final String NO_FROM_CONNECT_ACCESS      = "No fromconnect access to business object";
    private static final String NO_SECURITYCONTEXT          = "You do not have security context to change the content of this Bookmark.";
    private static final String NO_TO_CONNECT_ACCESS        = "No toconnect access to business object";
    private static final String NO_PRIVILEGE_FOR_OPERATION  = "No privilege for operation";
    private static String TYPE_CANNOT_BE_ADD                = "'to' relationship does not allow type of business object";

    // RemoveContent
    private static final String NO_FROM_DISCONNECT_ACCESS   = "No fromdisconnect access to object";
    private static final String NO_TO_DISCONNECT_ACCESS     = "No todisconnect access to object";

    // NewFolder, CopyFolder
    private final static String NO_REVISE_ACCESS = "No revise access to business object";
    private final static String NO_CREATE_ACCESS = "No create access to business object";
    private static final String NO_AUTHORITY     = "User does not have Authority for the operation";

    // ODT Case, used to build-parse message!
    private static final boolean bIsInODT = (System.getenv("ADL_ODT_IN")!=null&&System.getenv("ADL_ODT_IN").length()>0);

    public static final String ERROR_MAPPING_Error = "error";
    public static final String ERROR_MAPPING_Advice = "advice";

    /**
     *  Service operations, map the exception to a translated error message
     * @param context ENOVIA Context
     * @param operation operation like addcontent, newfolder
     * @param e exception catch in operation
     *
     * @return JsonObject String as {"error" : "...." }
     */
    public static JsonObjectBuilder getJSONObject(Context context, String operation, Exception e) {
        // format message, check if known case to format them, else display all techno info
        Map<String, String> mapErrorAndAdvice = getErrorMessage(context, operation, e);
        return getJSONObject(context, mapErrorAndAdvice);
    }

    /**
     *
     * @param context ENOVIA Context
     * @param error message to display
     *
     * @return JsonObject String as {"error" : "...." }
     */
    public static JsonObjectBuilder getJSONObject(Context context, String error) {
        Map<String, String> mapErrorAndAdvice = new HashMap<String, String>();
        mapErrorAndAdvice.put(ERROR_MAPPING_Error, error);
        return getJSONObject(context, mapErrorAndAdvice);
    }

    /**
     *
     * @param context ENOVIA Context
     * @param mapErrorAndAdvice map error advice
     *
     * @return JsonObject String as {"status" : "failure","error" : "...." } {"status" : "failure","error" : "...." "advice":".."}
     */
    public static JsonObjectBuilder getJSONObject(Context context, Map<String, String> mapErrorAndAdvice) {
        JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
        try {
            jsonBuilder.add("status", "failure");
            // When the map has no error key the add call fails and the exception is swallowed, so
            // the builder is returned with only the status field.
            jsonBuilder.add("error", mapErrorAndAdvice.get(ERROR_MAPPING_Error));
            if (mapErrorAndAdvice.containsKey(ERROR_MAPPING_Advice)) {
                jsonBuilder.add("advice", mapErrorAndAdvice.get(ERROR_MAPPING_Advice));
            }
        } catch (Exception e) {
            // Nothing to do
        }
        return jsonBuilder;
    }

    /**
     *
     * @param context ENOVIA Context
     * @param key key in resourcebundle
     *
     * @return JsonObjectBuilder String as {"error" : "...." }
     */
    public static JsonObjectBuilder getJsonError(Context context, String key) {
        String error = translate(context, key) ;
        return getJSONObject(context, error) ;
    }
    
    /**
     *  use your own resourcebundle, context locale
     * @param context ENOVIA Context
     * @param key key in resourcebundle
     *
     * @return string translated
     */
    public static String translate(Context context, String key) {
        // Without a context the English locale is used.
        return translate(context, key, context != null ? context.getLocale() : Locale.ENGLISH) ;
    }

    /**
     * use your own resourcebundle with specific locale
     * @param context ENOVIA Context
     * @param key key in resourcebundle
     * @param locale locale to use
     *
     * @return string translated
     */
    public static String translate(Context context, String key, Locale locale) {
        return EnoviaResourceBundle.getProperty(context, FolderNGServices, locale, key);
    }
    
    /**
     *
     * @param context ENOVIA Context
     * @return error message formated, based on raw exception text
     */
    private static String defaultErrorParsing(Context context, String rawMessage) {
        // Client task text, when any was queued, takes precedence over the exception text; an
        // empty task list still returns an empty string, not null, so the raw message is then
        // ignored.
        String displayedMsg = parseMQLNotice(context);

        if (displayedMsg == null) {
            // Raw message is kept, only the exception prefixes are removed
            displayedMsg = rawMessage.replaceAll("System Error: #5000001: ", "");
            displayedMsg = displayedMsg.replaceAll("java.lang.Exception: ", "");
            
            //Parse the error message table if present
            if (displayedMsg.startsWith("<table")){
            	displayedMsg = parseDSCErrorMessageTable(displayedMsg);
            }
        }
        
        return displayedMsg;
    }

    /**
     * parse client notice def to avoid exception
     * @param context ENOVIA Context
     * @return client notice formated or null
     */
    public static String parseMQLNotice(Context context) {
        // Test if there is a clienttask to know if we have a clienttask defined
        ClientTaskList tasklist = context.getClientTasks();
        String returnError = null;

        if (tasklist != null && tasklist.size() >= 1) {
            StringBuilder sError = new StringBuilder();
            for (int iIdx = 0; iIdx < tasklist.size(); iIdx++) {
                ClientTask ct = (ClientTask) tasklist.get(iIdx);
                String sTaskData = ct.getTaskData();
                if (sTaskData != null && !sTaskData.isEmpty()) {
                    sError.append(sTaskData).append("\n");
                }
            }
            // Tasks are cleared once read so a later error on the same context does not repeat
            // this notice.
            context.clearClientTasks(); // clear Client Tasks to avoid side effect
            returnError = sError.toString();
        }
        return returnError;
    }

    /**
     *  analyse error message to put only part using generic customer error defined in resourcebundle
     *
     * @param context  ENOVIA Context
     * @param operation operation like addcontent, newfolder
     * @param e exception catch in operation
     * @return map error and advice
     */
    public static Map<String, String> getErrorMessage(Context context, String operation, Exception e) {
        Map<String, String> mapErrorAndAdvice = new HashMap<String, String>() ;
        // toString includes the exception class name, which the matching below relies on being
        // stripped or tolerated.
        String raw_error = e.toString();
        // The environment flag is read once at class load, so changing it needs a restart.
        if(bIsInODT)
            raw_error = raw_error.replace("java.lang.Exception: ", "");

        // A ServiceException keeps its own message as the error, except that a missing create
        // access on move content, copy or new folder is mapped to the access message; since
        // op_MoveFolder never reaches this branch with that test, the move flag passed here is
        // always false.
        if (e instanceof ServiceException) {
            // Missing create access on move, copy or new folder gets the access error message
            if ((op_MoveContent.equals(operation) || op_CopyFolder.equals(operation) || op_NewFolder.equals(operation)) && raw_error.contains(NO_CREATE_ACCESS))
            	mapErrorAndAdvice = getErrorMessage_NewFolder(context, raw_error, e, op_MoveFolder.equals(operation));
            else
        	mapErrorAndAdvice.put(ERROR_MAPPING_Error, e.getMessage());
        }
        else if (op_AddContent.equals(operation) || op_DoNoExist.equals(operation)) {
            mapErrorAndAdvice = getErrorMessage_AddContent(context, raw_error, true);
        }
        else if (op_RemoveContent.equals(operation)) {
            mapErrorAndAdvice = getErrorMessage_RemoveContent(context, raw_error);
        }
        else if (op_MoveContent.equals(operation)) { // Specific case of subfolder ignore AddContent message !
            // Move content reuses the add-content matching but with no fallback, so an unmatched
            // error leaves the map empty and the remove-content matching gets its turn.
            mapErrorAndAdvice = getErrorMessage_AddContent(context, raw_error, false);
            // An empty map means none of the add-content patterns matched; remove-content then
            // always fills the error key, falling back to default parsing.
            if (mapErrorAndAdvice.size() == 0) {//subfolder messages
                mapErrorAndAdvice = getErrorMessage_RemoveContent(context, raw_error);
            }
        }
        else if (op_NewFolder.equals(operation)|| op_CopyFolder.equals(operation) || op_MoveFolder.equals(operation)) {
            mapErrorAndAdvice = getErrorMessage_NewFolder(context, raw_error, e, op_MoveFolder.equals(operation));
        }
        else if (op_ReviseDocument.equals(operation)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, getErrorMessage_ReviseDocument(context, raw_error));
        }
        else {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, defaultErrorParsing(context, raw_error));
        }
        
    	return mapErrorAndAdvice ;
    }

    /**
     * AddContent static only
     *
     * @param context  ENOVIA Context
     * @param raw_error exception text catch in operation
     * @return Translated Error Message
     */
    public static String getErrorMessageOperation(Context context, String raw_error) {
        // Always uses add-content matching with the default fallback, whatever the operation was.
        Map<String, String> mapErrorAndAdvice = getErrorMessage_AddContent(context, raw_error, true);

        return mapErrorAndAdvice.get(ERROR_MAPPING_Error);
    }

    /// PRIVATE ///////////
    /**
     *  Parse Error for addContent, moveContent
     *
     * @param context  ENOVIA Context
     * @param raw_error exception text catch in operation
     * @param isOpAddContent true is src error is a addcontent
     * @return map error and advice
     */
    private static Map<String, String> getErrorMessage_AddContent(Context context, String raw_error, boolean isOpAddContent) {
        Map<String, String> mapErrorAndAdvice = new HashMap<>();

        // Order matters: the first matching pattern wins, and the security context text maps to
        // the same message as a missing from-connect access.
        if (raw_error.contains(RELATIONSHIP_ALREADY_EXISTS)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.ObjectAlreadyConnected"));
        } else if (raw_error.contains(NO_FROM_CONNECT_ACCESS)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.NoAccessPrivilegeOnParentFolder.error"));
            mapErrorAndAdvice.put(ERROR_MAPPING_Advice, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.NoAccessPrivilegeOnParentFolder.advice"));
        } else if (raw_error.contains(NO_SECURITYCONTEXT)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.NoAccessPrivilegeOnParentFolder.error"));
            mapErrorAndAdvice.put(ERROR_MAPPING_Advice, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.NoAccessPrivilegeOnParentFolder.advice"));
        } else if (raw_error.contains(NO_TO_CONNECT_ACCESS)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.NoAccessToconnectForBusinessObject.error"));
            mapErrorAndAdvice.put(ERROR_MAPPING_Advice, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.NoAccessToconnectForBusinessObject.advice"));
        } else if (raw_error.contains(NO_PRIVILEGE_FOR_OPERATION)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.NoAccessPrivilegeOnObjectToAdd"));
        } else if (raw_error.contains(op_DoNoExist)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.ObjectDoNoExists"));
        } else if (raw_error.contains(TYPE_CANNOT_BE_ADD)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "AddContent.TypeCannotBeAdd"));
        } else if (raw_error.contains(op_NotSupportedForThisType)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "General.ObjectNotFolder"));
        } else {
            // A table message is parsed even for move content; any other unmatched message gives
            // an empty map when isOpAddContent is false.
            if (raw_error.startsWith("<table")) {
                mapErrorAndAdvice.put(ERROR_MAPPING_Error, parseDSCErrorMessageTable(raw_error));
            }
            else if (isOpAddContent) {
                mapErrorAndAdvice.put(ERROR_MAPPING_Error, defaultErrorParsing(context, raw_error));
            }
            else {
                // No explanation
            }
        }
        return mapErrorAndAdvice;
    }

    /**
     *  Parse Error for removeContent
     *
     * @param context  ENOVIA Context
     * @param raw_error exception catch in operation
     * @return map error and advice
     */
    private static Map<String, String> getErrorMessage_RemoveContent(Context context, String raw_error) {
        Map<String, String> mapErrorAndAdvice = new HashMap<>();
        // First match wins; the security context text maps to the same message as a missing
        // from-disconnect access.
        if (raw_error.contains(NO_FROM_DISCONNECT_ACCESS)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "RemoveContent.NoAccessPrivilegeOnParentFolder"));
        } else if (raw_error.contains(NO_SECURITYCONTEXT)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "RemoveContent.NoAccessPrivilegeOnParentFolder"));
        } else if (raw_error.contains(NO_TO_DISCONNECT_ACCESS)) {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "RemoveContent.NoAccessRemoveForBusinessObject.error"));
            mapErrorAndAdvice.put(ERROR_MAPPING_Advice, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "RemoveContent.NoAccessRemoveForBusinessObject.advice"));
        } else {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, defaultErrorParsing(context, raw_error));
        }
        return mapErrorAndAdvice;
    }

    /**
     *  Parse Error for Newfolder, copyfolder, movefolder
     *
     * @param context  ENOVIA Context
     * @param raw_error exception text catch in operation
     * @param e MatrixException
     * @param isop_MoveFolder for access error, display move error
     * @return map error and advice
     */
    private static Map<String, String> getErrorMessage_NewFolder(Context context, String raw_error, Exception e, boolean isop_MoveFolder) {
    	Map<String, String> mapErrorAndAdvice = new HashMap<>();
    	if (raw_error.contains(NO_FROM_CONNECT_ACCESS)) {
    		mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "NewFolder.NoAccessPrivilegeOnParentFolder"));
    	} else if (raw_error.contains(NO_CREATE_ACCESS) || raw_error.contains(NO_AUTHORITY)) {
    		 if (isop_MoveFolder) {
    				mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "Move.AccessError.message"));
    				mapErrorAndAdvice.put(ERROR_MAPPING_Advice, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "Move.AccessError.advice"));
    	    	} else {
    			mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "Creation.AccessError.message"));
    			mapErrorAndAdvice.put(ERROR_MAPPING_Advice, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "Creation.AccessError.advice"));

    	    }
        } else if (e instanceof MatrixException && (((MatrixException) e).getMessage() != null) && (((MatrixException) e).getMessage().contains("1500028"))) {
        	mapErrorAndAdvice.put(ERROR_MAPPING_Error, EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "NewFolder.notEnoughRights"));
        } else {
            mapErrorAndAdvice.put(ERROR_MAPPING_Error, defaultErrorParsing(context, raw_error));
        }
        return mapErrorAndAdvice;
    }

    /**
     * Parse Error for reviseDocument
     *
     * @param context  ENOVIA Context
     * @param raw_error exception catch in operation
     * @return error translated
     */
    private static String getErrorMessage_ReviseDocument(Context context, String raw_error) {
        String filterErrorMessage = null;
        if (raw_error.contains(NO_REVISE_ACCESS)) {
            filterErrorMessage = EnoviaResourceBundle.getProperty(context, FolderNGServices, context.getLocale(), "NewMajorRevision.NoReviseAccessOnDocument");
        } else {
        	filterErrorMessage = defaultErrorParsing(context, raw_error);
        }
        return filterErrorMessage;
    }

    /**
     * Parse dsc error message
     *  Input Example:
     *
     *
     <table><tr><th>Index</th><th>Code</th><th>Display Message</th><th>Execution Message</th></tr>
	 <tr><td>1</td><td>1920094803</td><td>Datamodeler Error Message[ [IGN_1920094803] ] IGN custom error 3::: Custom  error message</td><td>Use Object Creator Utilities to Create internally from client/server.[IGN_1920094803]::: IGN custom error 3:: Custom  error message</td></tr>
	 </table>
     *
     * @param inputMessage input error text message in dsc format
     * @return the last entry of the execution message
     */
    
    private static String parseDSCErrorMessageTable(String inputMessage){
    	final StringBuffer errorMessage = new StringBuffer();
    	try {
	    	final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    	// no DTD, so no external entities are resolved
	    	factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    	final DocumentBuilder builder =  factory.newDocumentBuilder();
	    	// getBytes uses the platform default charset, so non-ASCII text may be altered.
	    	final Document xmlDocument = builder.parse(new ByteArrayInputStream(inputMessage.getBytes()));
	    	final NodeList rows = xmlDocument.getElementsByTagName("tr");
	    	for (int rowIndex = 0; rowIndex < rows.getLength(); rowIndex++ ){
	    		// Row zero is the header row and is skipped.
	    		if (rowIndex > 0){
		    		final Node row = rows.item(rowIndex);
		    		if (row.getNodeType() == Node.ELEMENT_NODE){
			    		final Element rowElement = (Element) row;
			    		final NodeList columns = rowElement.getElementsByTagName("td");
			    		if (columns.getLength() > 0){
				    		// The last cell of each row is the execution message; all such cells
				    		// are concatenated with no separator.
				    		final Node executionMessageNode = columns.item(columns.getLength() - 1);
				    		if (executionMessageNode.getNodeType() == Node.ELEMENT_NODE){
				    			errorMessage.append(executionMessageNode.getTextContent());
				    		}
			    		}
		    		}
	    		}
	    	}
    	} catch(Exception e) {
    		_log.log(Level.SEVERE, "Error during parseDSCErrorMessageTable", e);
    	}
    	// If parsing fails or yields nothing the input is returned unchanged.
    	return (errorMessage.length() > 0)?errorMessage.toString():inputMessage;
    }
}
