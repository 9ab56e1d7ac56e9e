/*
 * Static helpers for a web service layer: they resolve image and type-icon URLs, describe display
 * attributes as JSON, and log change events. They also read object state, check name uniqueness
 * and escape strings. Two pieces of static state are shared by all callers: the file-server base
 * URL, written by either setMcsURL overload and read by getImageUrls, and a cache of type icon
 * paths filled by getDefaultImageForType. The user-fact and change-logging methods act only when
 * the context carries non-empty "Change Id" custom data, so callers must set that before expecting
 * anything to be logged.
 */
package com.lanvebex.enovia.xapps.xportfolio.utils;

import com.lanvebex.basicServicesClasses.ENONavUtils;
import com.lanvebex.basicServicesClasses.ENOResourcesServices;
import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.fcs.mcs.FileURL;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.RelationshipType;
import matrix.db.RelationshipTypeList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * 
 * Utility class for common functions.
 *
 */
public  class XPortfolioUtils {
	
	/**
	 * Base URL that getImageUrls passes to the file URL service; it keeps this default until one
	 * of the setMcsURL overloads replaces it for every caller in the JVM.
	 */
	private static String mcsURL = "http://localhost:3030/enovia";
	/**
	 * Cache of icon paths keyed by type plus "_SMALL" or "_LARGE". It is never cleared, so a path
	 * stays cached for the life of the class.
	 */
	private final static Map<String, String> m_typeIconPathMap = new ConcurrentHashMap<String, String>();
	
	/** Get 3DSpace URL to access to the 3DSpace images **/
	public static String[] getImageUrls(Context context, List<String> vectorIds,List<String> vectorFormats) {
		// If anything below throws, the stack trace is printed and this one-element array is
		// returned with its element still null.
		String[] strImageUrls = new String[1];
		try {
			String strFileFormat = "mxLarge Image";
			java.util.ArrayList<matrix.db.BusinessObjectProxy> fileNameList = new java.util.ArrayList<matrix.db.BusinessObjectProxy>();
		        
		    // vectorFormats must hold at least as many entries as vectorIds, because both are read
		    // at the same index; each id is paired with the "mxLarge Image" format and its own
		    // file name.
		    for (int i = 0; i < vectorIds.size(); i++) {
		         fileNameList.add(new BusinessObjectProxy((String)vectorIds.get(i), strFileFormat, (String)vectorFormats.get(i),false,false));
		    }
		    // All proxies are resolved in one call against the current static base URL.
		    strImageUrls = FileURL.getFileURLs(context, getMcsURL(), fileNameList);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return strImageUrls;
	}
	
	public static void setMcsURL(String strMcsURL) {
        mcsURL = strMcsURL;
    }
	
	public static String getMcsURL() {
        return mcsURL;
    }

	/**set the MCS url based on the http request.
	 * 
	 * @param request the HttpServletRequest
	 */
	public static void setMcsURL(HttpServletRequest request){
		String scheme = request.getScheme();              // http
		String serverName = request.getServerName();      // hostname.com
		int serverPort = request.getServerPort();         // 80
		String contextPath = request.getContextPath();
		
		StringBuffer strMcsURL = new StringBuffer();
		
		strMcsURL.append(scheme).append("://").append(serverName);
		
		// default http/https ports are left out of the URL
		if(serverPort != 80 && serverPort != 443){
			strMcsURL.append(":").append(serverPort);
		}
		
		strMcsURL.append(contextPath);
		
		mcsURL = strMcsURL.toString();
	}
	
	/**
	 * Returns the compiled filter binary for the given product
	 * configuration context.
	 * 
	 * @param context
	 * @param productRevisionId
	 * @return
	 * @throws Exception 
	 */
	public static String getProductFilterBinary(Context context, String productRevisionId) throws Exception {
		Product product = new Product(productRevisionId);
		
		 // The model details are needed first, because their "id" drives the filter expression and
		 // their "physicalid" drives the compiled binary.
		 Map mapResult = product.getModelDetails(context, null);
	    
        String filterLogicalFormat = product.buildXMLFilterExpression(context, (String) mapResult.get("id"),productRevisionId);          
        ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon();
        StringList slTypePattern = new StringList();
        // The compiled filter is requested for the ProductRevision type pattern only.
        slTypePattern.add("ProductRevision");
        return  cgc.getFilterCompiledBinary(context, filterLogicalFormat, (String) mapResult.get("physicalid"), slTypePattern);
	}
	
	public static JsonObjectBuilder getAttributeInfo(Context context) throws FrameworkException{
		// Builds one JSON object with eleven entries keyed attr_name to attr_title, each holding a
		// localized "@name" label and a "@type" hint such as "xs:date", "person" or "image".
		JsonObjectBuilder oBuilder = Json.createObjectBuilder();

		JsonObjectBuilder attr_name = Json.createObjectBuilder();
		JsonObjectBuilder attr_version = Json.createObjectBuilder();
		JsonObjectBuilder attr_type = Json.createObjectBuilder();
		JsonObjectBuilder attr_thumbnail = Json.createObjectBuilder();
		JsonObjectBuilder attr_description = Json.createObjectBuilder();
		JsonObjectBuilder attr_created = Json.createObjectBuilder();
		JsonObjectBuilder attr_creator = Json.createObjectBuilder();
		JsonObjectBuilder attr_owner = Json.createObjectBuilder();
		JsonObjectBuilder attr_modified = Json.createObjectBuilder();
		JsonObjectBuilder attr_maturity = Json.createObjectBuilder();
		JsonObjectBuilder attr_title = Json.createObjectBuilder();
		
		String strLanguage = context.getSession().getLanguage();
        String sResourceFile = "XPortfolioStringResource";
        // Labels come from the bundle for the session language; a missing key makes
        // ResourceBundle.getString throw and the whole call fail.
        ResourceBundle bundle = EnoviaResourceBundle.getBundle(context,sResourceFile,strLanguage);
        
		attr_name.add("@name",bundle.getString("xportfolio.details.attribute.name"));
		attr_name.add("@type", "xs:normalizedString");
		
		attr_version.add("@name",bundle.getString("xportfolio.details.attribute.version"));
		attr_version.add("@type", "xs:normalizedString");
		
		attr_type.add("@name",bundle.getString("xportfolio.details.attribute.type"));
		attr_type.add("@type", "xs:normalizedString");
		
		attr_thumbnail.add("@name",bundle.getString("xportfolio.details.attribute.thumbnail"));
		attr_thumbnail.add("@type", "image");
		
		attr_description.add("@name",bundle.getString("xportfolio.details.attribute.description"));
		attr_description.add("@type", "xs:String");
		
		attr_created.add("@name",bundle.getString("xportfolio.details.attribute.creationDate"));
		attr_created.add("@type", "xs:date");

		attr_modified.add("@name",bundle.getString("xportfolio.details.attribute.modificationDate"));
		attr_modified.add("@type", "xs:date");
		
		attr_creator.add("@name",bundle.getString("xportfolio.details.attribute.creator"));
		attr_creator.add("@type", "person");
		
		attr_owner.add("@name",bundle.getString("xportfolio.details.attribute.owner"));
		attr_owner.add("@type", "person");
		
		attr_maturity.add("@name",bundle.getString("xportfolio.details.attribute.maturity"));
		attr_maturity.add("@type", "xs:String");
		
		attr_title.add("@name",bundle.getString("xportfolio.details.attribute.title"));
		attr_title.add("@type", "xs:String");
		
		oBuilder.add("attr_name", attr_name);
		oBuilder.add("attr_version", attr_version);
		oBuilder.add("attr_type", attr_type);
		oBuilder.add("attr_thumbnail", attr_thumbnail);
		oBuilder.add("attr_description", attr_description);
		oBuilder.add("attr_created", attr_created);
		oBuilder.add("attr_creator", attr_creator);
		oBuilder.add("attr_owner", attr_owner);
		oBuilder.add("attr_modified", attr_modified);
		oBuilder.add("attr_maturity", attr_maturity);
		oBuilder.add("attr_title", attr_title);
		
		return oBuilder;
	}	
	
	public static String getDefaultImageForType(Context context, String type, String size){
		String typeImgPath = "";
		try{
			if (type != null && !type.isEmpty()) {
				// Sizes other than "SMALL" and "LARGE" fall back to LARGE, e.g. type "Part" with
				// size "MEDIUM" becomes key "Part_LARGE". A null size throws here, is caught below
				// and yields "".
				StringBuffer typeKeyBuffer = new StringBuffer(type);
				typeKeyBuffer.append("_");
				typeKeyBuffer.append((size.equals("SMALL") || size.equals("LARGE")) ? size : "LARGE");
				String typeKey = typeKeyBuffer.toString();
				// The check and the put are not one atomic step, so two callers can both miss and
				// both look up the icon; the later put simply overwrites with the same key.
				if(m_typeIconPathMap.containsKey(typeKey)) {
					typeImgPath = m_typeIconPathMap.get(typeKey);
				} else {
					// The icon lookup uses the context's "mcsUrl" custom data, not the static
					// mcsURL field.
					typeImgPath=ENOResourcesServices.getTypeIconProperty(context, type,(size.equals("SMALL")?ENOResourcesServices.IconSizeBase.SMALL : (size.equals("LARGE")?ENOResourcesServices.IconSizeBase.LARGE : ENOResourcesServices.IconSizeBase.LARGE))
							,  context.getCustomData("mcsUrl"), ENONavUtils.ElementType.BUSINESSOBJECT );
					m_typeIconPathMap.put(typeKey, typeImgPath);
				}
			} else {
				// A null or empty type only prints a message; the caller gets "" as for any
				// failure.
				System.out.println("[xPortfolioUtils:getDefaultImageForType] Error!! Type is either null or empty!!");
			}
		}catch(Exception ex){
			System.out.println("[xPortfolioUtils:getDefaultImageForType] Exception Occurted: " + ex.getMessage());
		}
		
		return typeImgPath;
	}
	
	/**
	 * Start the UserFact
	 * @param context
	 * @param policy
	 * @param activity
	 * @throws MatrixException
	 */
	public static void beginUserFact(Context context, String policy, String activity)throws MatrixException{
		// Without a "Change Id" in the context no user fact is started, and endUserFact will also
		// do nothing.
		if(UIUtil.isNotNullAndNotEmpty(context.getCustomData("Change Id"))){
			LWCServices.beginUserfact(context, policy, activity);
		}
	}
	
	/**
	 * End the userFact
	 * @param context
	 * @throws MatrixException
	 */
	public static void endUserFact(Context context) throws MatrixException{
		// Ending requires both a started user fact and a "Change Id", so an unmatched call is
		// ignored.
		if(LWCServices.isUserFactStarted(context) && UIUtil.isNotNullAndNotEmpty(context.getCustomData("Change Id"))){	
			LWCServices.endUserfact(context);
		}
	}
	
	/**
	 * Log Change Action with no instance as parent
	 * @param context
	 * @param objectID
	 * @param eventName
	 * @param objectPhysicalId
	 * @throws MatrixException
	 */
	public static void logChangeAction(Context context,String objectID, String eventName, String objectPhysicalId) throws MatrixException{
		// The overloads fill absent arguments: userAccessChangeAction becomes false and instanceOf
		// and derivedFrom become null, all ending in the seven-argument method.
		logChangeAction(context,objectID,eventName,false, objectPhysicalId,null);
	}
	
	/**
	 * Log Change Action with user access as parent
	 * @param context
	 * @param objectID
	 * @param eventName
	 * @param userAccessChangeAction
	 * @param objectPhysicalId
	 * @throws MatrixException
	 */
	public static void logChangeAction(Context context,String objectID, String eventName,boolean userAccessChangeAction, String objectPhysicalId) throws MatrixException{
		logChangeAction(context,objectID,eventName,userAccessChangeAction, objectPhysicalId,null);
	}
	
	/**
	 * Log Change Action with instance as parent
	 * @param context
	 * @param objectID
	 * @param eventName
	 * @param userAccessChangeAction
	 * @param objectPhysicalId
	 * @param instanceOf
	 * @throws MatrixException
	 */
	public static void logChangeAction(Context context,String objectID, String eventName,boolean userAccessChangeAction, String objectPhysicalId, String instanceOf) throws MatrixException{
		logChangeAction(context,objectID,eventName,userAccessChangeAction, objectPhysicalId,instanceOf,null);
	}
	
	/**
	 * Log Change Action with derived function.
	 * @param context : the matrix context
	 * @param objectID : the Object we want to register in the linked ECO
	 * @param eventName : logged action name
	 * @param userAccessChangeAction : when user access change action
	 * @param objectPhysicalId : the owner id of the logged event
	 * @param instanceOf: parent of the object
	 * @param derivedFrom: the derived from object
	 * @throws MatrixException
	 */
	public static void logChangeAction(Context context,String objectID, String eventName,boolean userAccessChangeAction,String objectPhysicalId, String instanceOf, String derivedFrom) throws MatrixException{
		// Records whether this call opened the transaction, so that only a transaction it owns is
		// committed or aborted.
		boolean doITransaction=false;
		try{
			if(UIUtil.isNotNullAndNotEmpty(context.getCustomData("Change Id"))){
				// An already active transaction is joined rather than nested, and the caller
				// remains responsible for committing it.
				if(!context.isTransactionActive()){
					context.start(true);
					doITransaction=true;
				}
				List lstLWCEvent = new ArrayList();
				// The event is built with an empty fourth argument; owner, parent instance and
				// derived-from id are set afterwards and may be null.
				LWCEvent lwcEvent = new LWCEvent(eventName,userAccessChangeAction,objectID,"");
				lwcEvent.setOwnerId(objectPhysicalId);
				lwcEvent.setInstanceOf(instanceOf);
				lwcEvent.setDerivedFromId(derivedFrom);
				lstLWCEvent.add(lwcEvent);
				LWCServices.logEvents(context,lstLWCEvent);
				if(doITransaction){
					context.commit();
				}
			}
		}catch(Exception e){
			// On any failure only a transaction opened here is rolled back, and the cause is
			// rethrown wrapped in a MatrixException.
			if(doITransaction && context.isTransactionActive()){
				context.abort();
			}
			throw new MatrixException(e);
		}
	}
	
	/**
	 * Returns the names of the relationship types that getChildren reports for relName, in the
	 * order of that list.
	 */
	public static StringList getChildrenRelTypes(Context context, String relName) throws Exception {
		RelationshipType rType = new RelationshipType(relName);
		RelationshipTypeList relTypeChildren = rType.getChildren(context);
		StringList types = new StringList();
		for (int i = 0; i < relTypeChildren.size(); i++) {
			types.add(((RelationshipType)relTypeChildren.elementAt(i)).getName());
		}
		return types;
	}
	/**
	 * This is a method to detect the state of the object
	 */
	public static String isFrozenState(Context context, String strObjectId) throws Exception
	{
		// Stays "TRUE" unless the current state matches one of the states listed for the object's
		// kind.
		String strFrozen = "TRUE";
		String strType = "";
		StringBuffer frozenState = new StringBuffer();
		Hashtable hInfoTable =  new Hashtable();
		try{
			
			DomainObject domObj = new DomainObject(strObjectId);
			StringList slSelectable = new StringList();
			slSelectable.addElement("current");
			hInfoTable = (Hashtable)domObj.getInfo(context, slSelectable);
			
			String strCurrentState = (String)hInfoTable.get("current");
			
			// Configuration Rule is tested before Products, so an object of both kinds gets the
			// Configuration Rule list. An object of neither kind gets an empty list and the method
			// returns "TRUE".
			if(domObj.isKindOf(context, "Configuration Rule")){
				strType = "Configuration Rule";
				frozenState.append("Release");
				frozenState.append(",");
				frozenState.append("Obsolete");
			}
			else if(domObj.isKindOf(context, "Products")){
				strType = "Products";
				frozenState.append("Review");
				frozenState.append(",");
				frozenState.append("Release");
				frozenState.append(",");
				frozenState.append("Obsolete");
			}
			String[] strFrozenStates = frozenState.toString().split(",");
			int statelength = strFrozenStates.length;
			for (int i = 0; i < statelength; i++) {
				// The comparison ignores case. A current state of "Release" on a Configuration
				// Rule yields "FALSE", while "Preliminary" yields "TRUE".
				if(strCurrentState != null && strCurrentState.equalsIgnoreCase(strFrozenStates[i])){
					strFrozen = "FALSE";
					break;
				}
			}
		}
		catch (Exception e) {
			// Any failure, including from getInfo or isKindOf, is rethrown as a FrameworkException
			// carrying only the message.
			throw new FrameworkException(e.getMessage());
		}
		return strFrozen;
	}
	
	/**
	 * 
	 * @param value
	 * @return result
	 */
	public static boolean isNullOrEmpty(String value) {

		// The literal text "null" in any case counts as empty, so "NULL" returns true.
		return value == null || "".equals(value) || "null".equalsIgnoreCase(value);

	}
	
	public static String escape(String s) {
		 // Null and empty input are returned unchanged rather than turned into "".
		 if (s == null || s.length() == 0) {
	            return s;
	        }
	        StringBuilder sb = new StringBuilder();
	        StringCharacterIterator iterator = new StringCharacterIterator(s);
	        char c = iterator.current();
	        // Quote, backslash and slash get a backslash prefix, and the named control characters
	        // become two-character escapes, e.g. a/"b becomes a\/\"b. All other characters,
	        // including other control characters, are copied as they are.
	        while (c != StringCharacterIterator.DONE) {
	            if( c == '"' ) 
	                   sb.append("\\"+c);
	            else if (c == '\\') 
	            	sb.append("\\"+c);
	            else if (c == '/') 
	            	sb.append("\\"+c);
	            else if (c == '\b') 
	            	sb.append("\\b");
	            else if (c == '\f') 
	            	sb.append("\\f");
	            else if (c == '\n') 
	            	sb.append("\\n");
	            else if (c == '\r') 
	            	sb.append("\\r");
	            else if (c == '\t') 
	            	sb.append("\\t");
	            else 
	       	    sb.append(c);
	            c = iterator.next();
	        }
	        return sb.toString();

		
	}
	
	/**
	 * checkNameUniqueness.
	 * <p>
	 * Check if Object Pattern Uniqueness is respected
	 *
	 * @param context
	 * 			The Context.
	 * @param type
	 * 			Type Pattern
	 * @param name
	 *            name pattern
	 * @throws FrameworkException
	 * 			the Exceptions.
	 */
	public static Boolean checkNameUniqueness(Context context, String type, String name) throws FrameworkException, Exception {
		
		try{
		
		// Queries type and name across any revision ("*"), with "|" as the dump separator. Both
		// type and name may be patterns.
		final String MQL_SAVE_QUERY = "temp query bus $1 $2 $3 dump $4";
		MQLCommand mqlCommand = new MQLCommand();
		String result = "";
		String Name_Pattern = name;
		
		mqlCommand.open(context);
		
		// type, name, any revision, dump separator
		mqlCommand.executeCommand(context, MQL_SAVE_QUERY, new String[] { type, Name_Pattern, "*", "|" });
		
		result = mqlCommand.getResult();
		mqlCommand.close(context);
		
		// Any output means at least one matching object exists, so the name is reported as not
		// unique.
		if(!"".equals(result))
			return false;	
		
		} catch (Exception e) {
			// Query or connection errors are rethrown wrapped in a FrameworkException.
			throw new FrameworkException(e);
		}
		return true;
	}
	
	
	/**
	 * This is a common method to fetch Interface Names
	 * @param context the ematrix context
	 * @param objDetails the object details map
	 */
	public static String getInterface(Context context, Map objDetails) {
		String strReturn = "";
		Object objInterface = objDetails.get("interface");
		// When several interfaces are present, the last one that starts with "VP_" wins, and "" is
		// returned if none does.
		if(objInterface instanceof StringList){
			StringList slInterfaces = (StringList)objInterface;
			Iterator itr = slInterfaces.iterator();
			while(itr.hasNext()){
				String sInterface = (String) itr.next();
				if(sInterface.startsWith("VP_")){	
					strReturn = sInterface;
				}
			}
		} else {
			// A single value is returned without any prefix check, and null if the map has no
			// "interface" entry.
			strReturn = (String) objDetails.get("interface");
		}
		
		return strReturn;
		
	}
}
