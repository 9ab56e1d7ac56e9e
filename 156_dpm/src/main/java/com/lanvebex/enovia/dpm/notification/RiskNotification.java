package com.lanvebex.enovia.dpm.notification;

import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.program.ProgramCentralConstants;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class RiskNotification extends NotificationBase {
	
	static final XLogger LOGGER = XLoggerFactory.getXLogger( RiskNotification.class );
	
	protected static final String STATE_PROJECT_RISK_CREATE = "Create";
	protected static final String STATE_PROJECT_RISK_ASSIGN = "Assign";
	protected static final String STATE_PROJECT_RISK_ACTIVE = "Active";
	protected static final String STATE_PROJECT_RISK_REVIEW = "Review";
	protected static final String STATE_PROJECT_RISK_COMPLETE = "Complete";
	
	Map<String, String> stateMap = new HashMap<String, String>() {{
			put( STATE_PROJECT_RISK_CREATE, "Draft" );
			put( STATE_PROJECT_RISK_ASSIGN, "To Do" );
			put( STATE_PROJECT_RISK_ACTIVE, "In Work" );
			put( STATE_PROJECT_RISK_REVIEW, "In Approval" );
			put( STATE_PROJECT_RISK_COMPLETE, "Completed" );
		}};
	
	String[] stateOrder = { STATE_PROJECT_RISK_CREATE, 
			STATE_PROJECT_RISK_ASSIGN, 
			STATE_PROJECT_RISK_ACTIVE, 
			STATE_PROJECT_RISK_REVIEW, 
			STATE_PROJECT_RISK_COMPLETE };

	private static final String CONNECT_INFORMEDUSER = "connect_InformedUser";
	private static final String DISCONNECT_INFORMEDUSER = "disconnect_InformedUser";


	Dataobject OBJECT = new Dataobject();
	private String Event_key = "";

	//Mapped Events
	private Map<String, Method> EventMap;


	public RiskNotification( Context _ctx, String[] args ) 
			throws Exception
	{
		super(_ctx);
		EventMap = loadEvents(_ctx);
	}

	private Map<String, Method> loadEvents (Context _ctx) throws NoSuchMethodException, SecurityException {

		Map<String, Method> EventMap = new HashMap<String, Method>();
		RiskNotification.class.getDeclaredMethods();

		EventMap.put( CONNECT_INFORMEDUSER, RiskNotification.class.getMethod( "generateMessageBodyJSON_InformedUser_Connect", new Class[] {Context.class}) );
		EventMap.put( DISCONNECT_INFORMEDUSER, RiskNotification.class.getMethod( "generateMessageBodyJSON_InformedUser_Disconnect", new Class[] {Context.class}) );
		EventMap.put("modify_RiskFactor", RiskNotification.class.getMethod( "generateMessageBodyJSON_RiskFactor", new Class[] {Context.class}) );
		EventMap.put("modify_OpportunityRPNValue", RiskNotification.class.getMethod( "generateMessageBodyJSON_OpnFactor", new Class[] {Context.class}) );
		EventMap.put("change owner", RiskNotification.class.getMethod( "generateMessageBodyJSON_ChangeOwner", new Class[] {Context.class}) );
		EventMap.put("promote", RiskNotification.class.getMethod( "generateMessageBodyJSON_Promote", new Class[] {Context.class}) );
		EventMap.put("demote", RiskNotification.class.getMethod( "generateMessageBodyJSON_Demote", new Class[] {Context.class}) );


		return EventMap;
	}

	protected static HashMap<String, HashMap<String, String>> notifyMap = new HashMap<String, HashMap<String, String>>(){
		{
			put("RISK_CHGOWNER", new HashMap<String, String>(){
				{
					put("CLASS", "com.lanvebex.enovia.dpm.notification.RiskNotification");
					put("CHK_METHOD", "checkRiskOwner");
					put("DPM_NOTIFY_ID", "dpm.notifications.riskownership.setting" );
					put("DPM_NOTIFY_MSG", "dpm.notifications.risk.msg.changeowner" );
				}
			});
		}	
	};

	private String PHYSICAL_ID = "(noid)";
	private String OBJECTTYPE = "(type)";
	private String OBJECTNAME = "(name)";
	private String USER = "(user)";
	private String NEWOWNER = "(toowner)";
	private String OLDOWNER = "(fomowner)";
	private String PROJECTNAME = "(context)";
	private String CONTEXTTYPE = "(contextType)";
	private String CONTEXTNAME = "(contextName)";
	private String PROXYTITLE = "(proxy_title)";
	private String NEXTSTATE = "(tostate)";
	private String PREVSTATE = "(fromstate)";
	private String STATE = "(current)";

	private String[] EVENT_HISTORY = new String[5];

	public JsonObject generateMessageBodyJSON_ChangeOwner( Context _ctx ) throws Exception {
		LOGGER.debug("Risk Notify - ChangeOwner");

		String project = NotificationUtil.getProjectForObject( _ctx, PHYSICAL_ID );
		
		if( project == null ) {
			project = "";
		} else if( !project.isEmpty() ) {
			project = "(" + project + ")";
		}

		String MSG_ID = "dpm.notifications.risk.msg.changeowner";            //message to send out
		controlMap.put("DPM_NOTIFY_ID", "dpm.notifications.riskownership.setting");
		controlMap.put("DPM_NOTIFY_MSG", MSG_ID );
		controlMap.put("key", "RISK_CHGOWNER" );
		LOGGER.debug(MSG_ID);

		String SessionLang=_ctx.getSession().getLanguage();

		//find the owners        
		try{                
			//Parse the history for ownership
			//change owner - user: Administrator  time: 7/21/2022 10:49:00 PM  state: Create  owner: Robo Tester  was: Administrator 
			int startName = EVENT_HISTORY[3].indexOf("owner: ");                
			int endName = EVENT_HISTORY[3].indexOf(" was: ");                
			NEWOWNER = EVENT_HISTORY[3].substring(startName+7,endName).trim(); 
			startName = EVENT_HISTORY[3].indexOf(" was: ");                
			endName = EVENT_HISTORY[3].length();                
			OLDOWNER = EVENT_HISTORY[3].substring(startName+6,endName).trim();                

			//avoid sending message if owner isn't changing
			//modify -> change owner - user: rskuser9  time: 6/6/2022 10:05:24 AM  state: Draft  owner: rskuser9  was: rskuser9
			if(NEWOWNER.equalsIgnoreCase(OLDOWNER)) {                	
				controlMap.put( "assignee", null);
				return null;
			}

			boolean sendtoOld = true;
			boolean sendtoNew = true;

			//don't return message to the person who made the change
			if(NEWOWNER.equalsIgnoreCase(_ctx.getUser()))
				sendtoNew = false;
			if(OLDOWNER.equalsIgnoreCase(_ctx.getUser()))
				sendtoOld = false;

			StringList sl = new StringList();                
			if(sendtoNew)
				sl.add(NEWOWNER);        
			if(sendtoOld)
				sl.add(OLDOWNER);    
            
			controlMap.put( "assignee", String.join(",", sl ));

			USER = NotificationUtil.getFullName( _ctx, _ctx.getUser() );
			NEWOWNER = NotificationUtil.getFullName( _ctx, NEWOWNER );
			OLDOWNER = NotificationUtil.getFullName( _ctx, OLDOWNER );
			OBJECTTYPE = EnoviaResourceBundle.getTypeI18NString(_ctx, OBJECTTYPE , SessionLang);
		}catch (MatrixException e1) {
			e1.printStackTrace();
		}                    
		
		JsonObject jsonObj = 
				Json.createObjectBuilder()
				.add("msg", MSG_ID)
				.add("data", 
						Json.createObjectBuilder()
						.add("OBJECTTYPE", OBJECTTYPE)
						.add("OBJECTNAME", OBJECTNAME)
						.add("USER", USER)
						.add("PROJECTNAME", project)
						.add("OLDOWNER", OLDOWNER)
						.add("NEWOWNER", NEWOWNER)
						.build())
				.build();		
		LOGGER.debug("generateMessageBodyJSON");
		return jsonObj;
	}

	public JsonObject generateMessageBodyJSON_RiskFactor( Context _ctx ) throws Exception{
		LOGGER.debug("Risk Notify - RiskFactor");
		String MSG_ID = "dpm.notifications.risk.msg.riskfactorchange";            //message to send out

		controlMap.put("DPM_NOTIFY_ID", "dpm.notifications.riskinformeduser.setting");
		controlMap.put("DPM_NOTIFY_MSG", MSG_ID );
		controlMap.put("assignee", OBJECT.getDataelements().get("informed"));       //Get the recipients

		String HISTORY = EVENT_HISTORY[3];    // Risk Factor: 3 (low)  was: 2 (low)
		String To   = HISTORY.split("was:")[0].replace("Risk Factor:", "");
		String From = HISTORY.split("was:")[1];

		 JsonObjectBuilder tmp = Json.createObjectBuilder()
		.add("OBJECTTYPE", OBJECTTYPE)
		.add("OBJECTNAME", OBJECTNAME)
		.add("PROJECTNAME", PROJECTNAME)
		.add("USER", NotificationUtil.getFullName( _ctx ) )
		.add("FROM", From.trim())
		.add("TO", To.trim() );
		JsonObject jsonObj = Json.createObjectBuilder()
				.add( "msg", MSG_ID )
				.add( "data", tmp.build())
				.build();
		LOGGER.debug( MSG_ID );
		return jsonObj;
	}
	public JsonObject generateMessageBodyJSON_OpnFactor( Context _ctx ) throws Exception{
		LOGGER.debug("Opp Notify - OpportunityRPNValue");
		String MSG_ID = "dpm.notifications.risk.msg.riskfactorchange";            //message to send out

		controlMap.put("DPM_NOTIFY_ID", "dpm.notifications.riskinformeduser.setting");
		controlMap.put("DPM_NOTIFY_MSG", MSG_ID );
		controlMap.put("assignee", OBJECT.getDataelements().get("informed"));       //Get the recipients

		String HISTORY = EVENT_HISTORY[3];   // Opportunity RPN Value: 504 was: 512 

		String From = "";
		String To = "";

		To   = HISTORY.split("was:")[0].replace("Opportunity RPN Value:", "");
		String wasValue = HISTORY.split("was:", 2)[1].trim().replaceAll("\\..*", "");
		From = wasValue.isEmpty() ? "" : String.valueOf(Integer.parseInt (wasValue)); // clean up math

		 JsonObjectBuilder tmp = Json.createObjectBuilder()
		.add("OBJECTTYPE", OBJECTTYPE)
		.add("OBJECTNAME", OBJECTNAME)
		.add("PROJECTNAME", PROJECTNAME)
		.add("USER", NotificationUtil.getFullName( _ctx ) )
		.add("FROM", From.trim() )
		.add("TO", To.trim());
		JsonObject jsonObj = Json.createObjectBuilder()
				.add( "msg", MSG_ID )
				.add( "data", tmp.build())
				.build();
		LOGGER.debug( MSG_ID );
		return jsonObj;
	}
	public JsonObject generateMessageBodyJSON_Promote( Context _ctx ) throws Exception{
		LOGGER.debug("Risk Notify - Promote");
		String MESSAGE_ID = "dpm.notifications.risk.msg.lifecyclechange.promote";

		controlMap.put("DPM_NOTIFY_ID", "dpm.notifications.riskinformeduser.setting");
		controlMap.put("DPM_NOTIFY_MSG", MESSAGE_ID );
		controlMap.put("assignee", OBJECT.getDataelements().get("informed"));       //Get the recipients



		 JsonObjectBuilder tmp = Json.createObjectBuilder()
		.add("OBJECTTYPE", OBJECTTYPE)
		.add("OBJECTNAME", OBJECTNAME)
		.add("PROJECTNAME", PROJECTNAME)
		.add("USER", NotificationUtil.getFullName( _ctx ))
		.add("NEWSTATE", STATE);
		JsonObject jsonObj = Json.createObjectBuilder()
				.add("msg", MESSAGE_ID)
				.add("data", tmp.build())
				.build();
		LOGGER.debug(MESSAGE_ID);
		return jsonObj;
	}

	public JsonObject generateMessageBodyJSON_Demote( Context _ctx ) throws Exception{
		LOGGER.debug("Risk Notify - Demote");
		String MESSAGE_ID = "dpm.notifications.risk.msg.lifecyclechange.demote";

		controlMap.put("DPM_NOTIFY_ID", "dpm.notifications.riskinformeduser.setting");
		controlMap.put("DPM_NOTIFY_MSG", MESSAGE_ID );
		controlMap.put("assignee", OBJECT.getDataelements().get("informed"));       //Get the recipients


		JsonObjectBuilder tmp = Json.createObjectBuilder()
				.add("OBJECTTYPE", OBJECTTYPE)
				.add("OBJECTNAME", OBJECTNAME)
				.add("PROJECTNAME", PROJECTNAME)
				.add("USER", NotificationUtil.getFullName( _ctx ))
				.add("NEWSTATE", STATE);
		JsonObject jsonObj = Json.createObjectBuilder()
				.add("msg", MESSAGE_ID)
				.add("data", tmp.build())
				.build();
		LOGGER.debug(MESSAGE_ID);
		return jsonObj;
	}

	public JsonObject generateMessageBodyJSON_InformedUser_Connect( Context _ctx ) throws Exception {
		String MESSAGE_ID = "dpm.notifications.risk.msg.informeduserconnect";
		controlMap.put("DPM_NOTIFY_MSG", MESSAGE_ID );

		String recipient = EVENT_HISTORY[3].replace("Informed User to Person ", "").replace(" -", "");
		controlMap.put( "assignee", recipient);
		LOGGER.debug(MESSAGE_ID);
		return generateMessageBodyJSON_InformedUser(_ctx, true);
	}

	public JsonObject generateMessageBodyJSON_InformedUser_Disconnect( Context _ctx ) throws Exception{
		String MESSAGE_ID = "dpm.notifications.risk.msg.informeduserdisconnect";
		controlMap.put("DPM_NOTIFY_MSG", MESSAGE_ID );

		String recipient = EVENT_HISTORY[3].replace("Informed User to Person ", "").replace(" -", "");
		controlMap.put( "assignee", recipient);
		LOGGER.debug(MESSAGE_ID);
		return generateMessageBodyJSON_InformedUser(_ctx, false);
	}


	private JsonObject generateMessageBodyJSON_InformedUser( Context _ctx, boolean isConnect ) throws Exception {
		LOGGER.debug("Risk Notify - Informed User Connect/Disconnect");
		String MESSAGE_ID = (String)controlMap.get("DPM_NOTIFY_MSG");
		controlMap.put("DPM_NOTIFY_ID", "dpm.notifications.riskinformeduser.setting");

		JsonObject jsonObj = Json.createObjectBuilder()
				.add("msg", MESSAGE_ID)
				.add("data", Json.createObjectBuilder()
						.add("OBJECTTYPE", OBJECTTYPE)
						.add("OBJECTNAME", OBJECTNAME)
						.add("PROJECTNAME", PROJECTNAME)
						.add("USER", NotificationUtil.getFullName( _ctx ))
						.build())
				.build();
		return jsonObj;
	}

	//Obtain the risk information to send the appropriate messages.
	protected void updateData(Context ctx, Dataobject _OBJECT, String[] HISTORY) throws Exception {
		LOGGER.debug("updateData");

		//save for later
		OBJECT = _OBJECT;
		EVENT_HISTORY = HISTORY;

		PHYSICAL_ID = OBJECT.getId();
		OBJECTTYPE = OBJECT.getType();
		CONTEXTTYPE = (String) OBJECT.getDataelements().get("context_type");
		PROXYTITLE = (String) OBJECT.getDataelements().get("proxy_title");
		CONTEXTNAME = (String) OBJECT.getDataelements().get("context_name");
		OBJECTNAME = (String)OBJECT.getDataelements().get("name");
		USER = (String) OBJECT.getDataelements().get("owner"); //note this is NOT the person doing promotions, may be rolled up
		
		NEWOWNER = USER;
		OLDOWNER = USER;
		
		//Determine the context name (we really want the program, at least in the proxy case)
		if( CONTEXTTYPE.contains("Proxy")) {
			
			PROJECTNAME = PROXYTITLE;
			
		}else {
			
			PROJECTNAME = CONTEXTNAME;
			
		}
		if ( PROJECTNAME != null && !PROJECTNAME.isEmpty() ) {
		    PROJECTNAME = "(" + PROJECTNAME + ")";
	    }
		
		LOGGER.debug("PHYSICAL_ID:\t" + PHYSICAL_ID );
		LOGGER.debug("OBJECTNAME:\t" + OBJECTNAME );
		LOGGER.debug("OBJECTNAME:\t" + OBJECTNAME );
		LOGGER.debug("PROJECTNAME:\t" + PROJECTNAME );
		LOGGER.debug("CONTEXTTYPE:\t" + CONTEXTTYPE );
		LOGGER.debug("PROXYTITLE:\t" + PROXYTITLE );
		
		String CURRENT = (String) OBJECT.getDataelements().get("current");
		STATE = stateMap.get(CURRENT);  //STATE to send
		
		//default promote transition
		int i = 0;
		String PREV = CURRENT;
		String NEXT = CURRENT;
		while (i < stateOrder.length){ 
			
			if (stateOrder[i].equalsIgnoreCase(CURRENT)){
				break;
			}
			
			PREV = stateOrder[i];
			i++;			
		}
		
		if( i < (stateOrder.length-1) ) {
			NEXT = stateOrder[i+1];
		}
		NEXTSTATE = stateMap.get(NEXT);
		PREVSTATE = stateMap.get(PREV);
		
		LEGACY_MODE = false; //turn off legacy handler

		controlMap.put("physicalId", PHYSICAL_ID );
		controlMap.put("objtype", OBJECTTYPE );
		controlMap.put("state", STATE );
		controlMap.put("prevstate", PREVSTATE );
		controlMap.put("nextstate", NEXTSTATE );
		
		controlMap.put("owner", USER );
	};


	//test string
	StringBuilder sbTest = new StringBuilder()
			.append("id=59286.30127.32949.13583\n")
			.append("type=businessobject\n")
			.append("triggerName=emxTriggerManager\n")
			.append("history=promote - user: rskuser1  time: 7/26/2022 3:47:05 PM  state: Active\n")
			.append("modify - user: rskuser1  time: 7/26/2022 3:47:05 PM  state: Active  Actual Start Date: " + 
					"07/26/2022 03:47:05 PM  was:\n")
			.append("id=59286.30127.43194.47745\n")
			.append("type=businessobject\n")
			.append("triggerName=emxTriggerManager\n")
			.append("history=promote - user: rskuser1  time: 7/26/2022 3:47:05 PM  state: Active\n")
			.append("modify - user: rskuser1  time: 7/26/2022 3:47:05 PM  state: Active  Actual Start Date: " + 
					"07/26/2022 03:47:05 PM  was:\n");

	public void processTransaction( Context ctx, String transaction[] ) throws Exception {

		String TRANSACTION = transaction[0];

		LOGGER.debug("ProcessTransaction:" + TRANSACTION );

		TransactionUtil TUTIL = new TransactionUtil();

		//IDs can be in multiple parts of the transaction, parse for all
		String[] IDS = TRANSACTION.split("id=");
		LOGGER.debug("IDs (Length):  " + IDS.length );

		for (String IDS1 : IDS){

			if (IDS1.isEmpty()) continue;
			
			LOGGER.debug("History Item: " + IDS1);

			//Rebuild history String
			String TEMPHISTORY = "id=" + IDS1;
			
			Map<String,String[]> TEMPEVENTS = null;
			
			try{
				
				TEMPEVENTS = TUTIL.parseHistory( ctx, TEMPHISTORY );

				//produce data object
				OBJECT = TUTIL.getObjectData(ctx, TEMPHISTORY);

				for(Map.Entry<String,String[]> param:TEMPEVENTS.entrySet())
				{
					String key = param.getKey();
					EVENT_HISTORY = (String[])param.getValue();

					if(EventMap.containsKey(key))
					{
						try {
							//Prep the object, HISTORY, and key
							Event_key = key;
							updateData(ctx, OBJECT, EVENT_HISTORY);
							processNotificationJob( ctx, transaction );
						} catch (SecurityException e) {
							System.out.println(e.getMessage());
						} catch (NoSuchMethodException e) {
							System.out.println(e.getMessage());
						} catch (IllegalArgumentException e) {
							System.out.println(e.getMessage());
						} catch (IllegalAccessException e) {
							System.out.println(e.getMessage());
						} catch (InvocationTargetException e) {
							System.out.println(e.getMessage());
						}  
					}        		

				}
				
			}catch(Exception e) {
				System.out.println("Risk Tranction Parsing Error");
				System.out.println("Item: " + IDS1);
				System.out.println(e.getMessage());
			}
			
		
		}
	}


	//***************
	//Generation Code
	//***************

	@Override
	protected JsonObject generateMessageBodyJSON( Context _ctx ) {

		LOGGER.debug("generateMessageBodyJSON - Looking for message: " + Event_key );

		JsonObject jso = null;

		try {
			switch(Event_key) {
			case "change owner": jso = generateMessageBodyJSON_ChangeOwner( _ctx ); break;
			case "promote": jso = generateMessageBodyJSON_Promote(_ctx); break;
			case "demote": jso = generateMessageBodyJSON_Demote(_ctx); break;
			case "connect_InformedUser": jso = generateMessageBodyJSON_InformedUser_Connect(_ctx); break;
			case "disconnect_InformedUser": jso = generateMessageBodyJSON_InformedUser_Disconnect(_ctx); break;
			case "modify_RiskFactor": jso = generateMessageBodyJSON_RiskFactor(_ctx); break;
			case "modify_OpportunityRPNValue": jso = generateMessageBodyJSON_OpnFactor(_ctx); break;
			default: LOGGER.debug("generateMessageBodyJSON - Message not found");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jso;

	}


	private static String buildMessageActionURI( 
			Context context, String retval, String suffix, String objectType ) throws Exception {
		String messagelink = "/#app:"+suffix+"/content:X3DContentId=";
		String role = context.getRole();

		String AppTenant = context.getTenant();
		if(AppTenant == null || AppTenant.isEmpty()) {
			AppTenant = "OnPremise";
		}

		JsonObjectBuilder jow = Json.createObjectBuilder().add("protocol", "3DXContent")
				.add("version", "")
				.add("source", suffix)
				.add("widgetId", "")
				.add("data",
						Json.createObjectBuilder()
						.add("items", Json.createArrayBuilder().add(
								Json.createObjectBuilder()
								.add("envId", AppTenant)
								.add("serviceId", "3DSpace")
								.add("objectId", retval)
								.add("objectType", objectType)
								.add("SecurityContext", role)
								.build()
								)
								.build())
						.build());

		messagelink += URLEncoder.encode(
				jow.build().toString(), "UTF-8");

		return messagelink;
	}

	@Override
	protected String getMessageLinkURI( Context _ctx ) {
		String messagelinkURL = "";
		try {

			String retval = (String) controlMap.get("physicalId");
			String objtype = (String) controlMap.get("objtype");

			String app = "";

			if(ProgramCentralConstants.TYPE_RISK.equalsIgnoreCase(objtype)) {
				app = "ENORISK_AP";
			}

			messagelinkURL = buildMessageActionURI( _ctx, retval, app, objtype);
			
		}catch(Exception oops) {
			oops.printStackTrace();
		}

		return messagelinkURL;
	}

	@Override
	protected String getMessageLinkURL( Context _ctx ) {
		String retval = "";

		String physicId = PHYSICAL_ID;
		String objtype = (String) controlMap.get("objtype");

		try {

			String lang= _ctx.getLocale().getLanguage();
			String[] args = {physicId,lang};

			//return the appropriate content widget
			String ProxyService = FoundationUtil.getPlatformServiceUrl(ContextUtil.getTenant(_ctx), "3DDashboard");

			//See if the dashboard service returned
			if(ProxyService == null || ProxyService.isEmpty()) {      	  
				String messagelinkURLProject = NotificationUtil.getURL_3DDashboard(_ctx, args);
				LOGGER.debug("Dashboard URL: " + messagelinkURLProject );
				String messagelinkURLProjectRisk = NotificationUtil.getURL_RiskWidget(_ctx, args);
				LOGGER.debug("Risk URL: " + messagelinkURLProjectRisk );
				String messagelinkURLProjectOpp = NotificationUtil.getURL_OpportunityWidget(_ctx, args);
				LOGGER.debug("Opportunity URL: " + messagelinkURLProjectOpp );

				retval = ("Risk".equalsIgnoreCase(objtype)) ? messagelinkURLProjectRisk :
					("Opportunity".equalsIgnoreCase(objtype)) ? messagelinkURLProjectOpp : messagelinkURLProject;
			}else {

				//check if there is a trailing "/" in ProxyService string
				int lastSlashIndex = ProxyService.lastIndexOf("/");


				if(ProxyService.length()==lastSlashIndex+1){

					retval = ProxyService.substring(0, lastSlashIndex);            		
				}else{
					retval = ProxyService;
				}

				String appname = "Risk".equalsIgnoreCase(objtype) ? "ENORISK_AP" : 
					("Opportunity".equalsIgnoreCase(objtype)) ? "ENXOPPY_AP" : "";

				retval+= buildMessageActionURI(_ctx, physicId, appname, objtype);
			}

		}catch(Exception oops) {
			oops.printStackTrace();
			LOGGER.error("URL Error: " + oops.getMessage());
		}


		return retval;
	}

	//**********************
	//This is the func that resolves to users
	//**********************
	@Override
	protected StringList getTargetUsers( Context _ctx ) {
		return getTargetUsers( _ctx, false );
	}

	@Override
	protected StringList getTargetUsers( Context _ctx, boolean addLegacyUsers ) {

		StringList targetUsers = new StringList();
		String users = (String) controlMap.get("assignee");

		if(users != null) {

			if(users.contains("\u0007")) {
				String[] temp = users.split( "\u0007" );
				for( int u = 0; u<temp.length; u++  ) {
					targetUsers.add( temp[u].trim() );
				}
			}else if(users.contains(",")) {
				String[] temp = users.split( "," );
				for( int u = 0; u<temp.length; u++  ) {
					targetUsers.add( temp[u].trim() );
				}
			}else {
				targetUsers.add( users );
			}

			//don't send a notice to the person making the change
			StringList filtered = new StringList(targetUsers.size());
			for( int u = 0; u<targetUsers.size(); u++  ) {
				if(((String)targetUsers.get(u)).equalsIgnoreCase(_ctx.getUser())) {
					LOGGER.debug("Removing Same User from Notification: "+ (String)targetUsers.get(u));
					continue;
				}
				filtered.add((String)targetUsers.get(u));
			}

			targetUsers.clear();
			targetUsers.addAll(filtered);

		}

		return targetUsers;
	}
	
	@Override
	protected boolean sendLegacyNotification( Context _ctx, String[] args ) {
		return false;
	}
	

	@Override
	protected StringList getTargetUserGroupUsers( Context _ctx ) {
		return getTargetUserGroupUsers( _ctx, false );
	}

	@Override
	protected StringList getTargetUserGroupUsers( Context _ctx, boolean addLegacyUsers ) {
		return null;
	}



}
