package com.lanvebex.enovia.dstdp.servlet;

import com.lanvebex.dssourcing.common.PackageNotificationUtil;
import com.lanvebex.dstdp.services.helper.SuperUserOperations;
import com.lanvebex.enovia.dstdp.helper.CommonAPIHelper;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.servlet.ServletConfig;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;

/**
 * This is Servlet class for the daily cleanup of Package Publications. 
 * Publications whose end effectivity date is reached are made obsolete, and the files of obsolete 
 * publications whose file removal date is reached are removed when the expression "autoFileRemoval" 
 * has the value "True". 
 * On the cloud the tasks run per tenant and only on messaging instance 0.
 */
@WebServlet(value = "/PublicationFileRemovalServlet", loadOnStartup = 1)
public class PublicationFileRemovalServlet extends HttpServlet {
	static DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
	static FileHandler fileHandler = null;
	static String logFilePath = null;
	static String logFileName = "PublicationCleanup.log";
	static final Logger logger = Logger.getLogger ("PublicationFileRemovalServlet");
    
    private static CommonAPIHelper commonhelper;
    private static SuperUserOperations superuseroperations;
    
    public void init(ServletConfig config) {
        try {
        	// On the cloud, only the instance whose messaging.vmInstanceNumber is "0" schedules
        	// the tasks, so tenants are not cleaned twice. On premises, every instance schedules
        	// them.
        	if (   (UIUtil.isCloud() && "0".equalsIgnoreCase(System.getProperty("messaging.vmInstanceNumber")))    // Cloud instances, only instance 0 runs the tasks
        		|| !UIUtil.isCloud()) {                                                                  // On premises instances
        		//single writer for the log file from servlet
    			logFilePath = System.getenv("MX_BOS_LOG_DIRECTORY")+logFileName;
    			setLogger();
        	    scheduleDailyTasks();	
        	}
        }
        catch(Exception e) {
        }

    }
    
    /**
     * Schedule the daily cleanup tasks, which send notifications to Publication Owner
	 * 1. Publication Obsolete Notification - When the shared publication end effectivity date is reached.
	 * 2. Publication Removed Notification - When the publication content removal date is reached
	 * 3. Publication Obsolete Warning Notification - when the Shared publication end effectivity date is about to be reached
	 * 4. Publication Removed Warning Notification - when the publication content removal date is about to be reached
     */
    private static void scheduleDailyTasks() {
    	 
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        // Minutes remaining until the next midnight; for example, at 22:30 this is 90, so the
        // first run comes about 91 minutes later, just after midnight. The run then repeats every
        // 1440 minutes.
        Long initialDelay = LocalDateTime.now().until(LocalDate.now().plusDays(1).atStartOfDay(), ChronoUnit.MINUTES);

        service.scheduleAtFixedRate(() -> {
		    	String phase = "Cleanp";
		    	String tenant = null;
	    	try {

	    		logMessage("STARTED "+phase+": "+DATE_TIME_FORMATTER.format(LocalDateTime.now()));
	    		Context context = new Context("");

	    		List<String> tasks = new ArrayList<>();
	    		// makePublicationObsolete always runs first, so publications made obsolete today
	    		// can qualify for file removal in the same run, once their removal date has
	    		// passed.
	    		tasks.add("makePublicationObsolete");

	    		if(UIUtil.isCloud()) {
	    			String args[]=new String[1];
	    			args[0]="active";	
	    			for(String tempTenant : Arrays.asList(MqlUtil.mqlCommand(context, "list tenant where $1",args).split("\n"))) {
	    				// Tenants whose names start with Sbx, and the DSCloudID entry, are
	    				// excluded from cleanup.
	    				if(tempTenant.startsWith("Sbx") || "DSCloudID".equalsIgnoreCase(tempTenant)) {
	    					continue;
	    				}
	    				tenant = tempTenant;
	    				try {

		    				Context tenantContext = setContextWithTenantID(tenant, false);

							// the file removal setting applies to this tenant only
							List<String> tenantTasks = new ArrayList<>(tasks);
							if ("True".equalsIgnoreCase(MqlUtil.mqlCommand(tenantContext, "list expression $1 select $2 dump", "autoFileRemoval", "value"))){
								tenantTasks.add("removePublicationFile");
							}
							
							executeTasks(tenantContext, tenantTasks);
							// Reconnects as the generic cloud user after the tenant's tasks
							// finish. It is skipped if executeTasks throws.
							setContextWithTenantID(tenant, true);

	    				}catch (Exception ex) {
	    					logMessage("\tFailed Tenant : "+tenant);
	    				}
	    			}
	    		}else {
	    			Context tenantContext = setContextWithTenantID(null, false);
	    			// Matched case-insensitively, so "True" and "true" both enable file removal
	    			// here and in the cloud branch.
	    			if ("true".equalsIgnoreCase(MqlUtil.mqlCommand(tenantContext, "list expression $1 select $2 dump", "autoFileRemoval", "value"))){
						tasks.add("removePublicationFile");
					}
	    			executeTasks(tenantContext, tasks);
	    		}
	    	}
	    	catch (Exception ex) {
					logMessage("FAILED "+phase+": "+DATE_TIME_FORMATTER.format(LocalDateTime.now()));
			}
	    	logMessage("ENDED "+phase+": "+DATE_TIME_FORMATTER.format(LocalDateTime.now())+"\n");
        }, initialDelay + 1, TimeUnit.DAYS.toMinutes(1), TimeUnit.MINUTES);
       
    }
    
    /**
     * Execute tasks 1.removePublicationFile, 2.makePublicationObsolete
     * @param context - tenant context
     * @throws FoundationException, ParseException, FrameworkException
     */
    public static void executeTasks(Context context, List<String> tasks) throws FoundationException, ParseException, FrameworkException {
    	ContextUtil.pushContext(context);
    	try {
    		Datacollection dataobjects=null;
    		Map<String, List<Dataobject>> notificationData = null;
    		
    		for (String task : tasks){
    	
    			dataobjects = getCollection(context, task);
    			
    			notificationData = new HashMap<>();
    			String id = null;
    			String ownerId = null;
    			boolean isException = false;
    			String exceptionMessage = null;
    			
    			for(Dataobject dataobject : dataobjects.getDataobjects()) {
    				id = DataelementMapAdapter.getDataelementValue(dataobject, "id");
    				ownerId = DataelementMapAdapter.getDataelementValue(dataobject, "OWNERID");
    				
    				try {
	    		 		if (task.equalsIgnoreCase("removePublicationFile")){
		    		 		String fileName = DataelementMapAdapter.getDataelementValue(dataobject, "fileName");
		    		 		// Drops the first character of the selected file value before it is
		    		 		// used as the file name to delete.
		    		 		fileName = fileName.substring(1);
		    		 		CommonDocument document = new CommonDocument(id.trim());
		    		 		document.deleteFile(context, fileName, "TDP_Publication");
		    		 	}
		    		 	else {
		    		 		getSuperUserOperations().promote(context, id, "Obsolete");
		    		 	}
    				}
    				 catch (Exception ex) {
 		    			isException = true;
 		    			exceptionMessage = ex.getMessage();
 		    		}
    				
    		 		if (!notificationData.containsKey(ownerId)){
	    		 		notificationData.put(ownerId, new ArrayList<>());
	    		 	}
	    		 	notificationData.get(ownerId).add(dataobject);
    			}

    			// Only the last exception message survives. The exception is thrown after all
    			// objects are processed, so one failure skips this task's notifications and all
    			// later tasks.
    			if (isException){
		 			 throw new FrameworkException(task + " failed: "+exceptionMessage);
		 		}
	    		
	    		sendNotification(context, notificationData, task);
    			sendUpcomingNotifications(context, prepareUpcomingNotifications(context, task), task);
    		}
    	}
    	finally {
    		// The pop is in finally so the context stack is restored even when a task throws.
    		ContextUtil.popContext(context);
    	}
    }
	
    /**
	 * Query and returns DataCollection that are eligible for each Cleanup tasks.
	 * @param context - tenant context
	 * @param task - 1.removePublicationFile, 2.makePublicationObsolete
	 * @return Datacollection
	 * @throws FrameworkException, FoundationException
	 */
    private static Datacollection getCollection(Context context, String task) throws FrameworkException, FoundationException {
    	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", context.getLocale());	
        Date today = new Date();
        
        
		StringBuilder query = new StringBuilder(100);
		
		QueryData qd = new QueryData();
		qd.setTypePattern(ENOXPackageConstants.TYPE_TDP_PUBLICATION);
    	
    	if (task.equalsIgnoreCase("removePublicationFile")){
    		query.append("current==").append("Obsolete");
    		// The dates are compared as MM/dd/yyyy strings formatted with the context locale;
    		// strict "<" means objects dated today are left for the next day's run.
    		query.append("&&attribute[TDP_PackagePublication.FileRemovalDate").append("]<").append(formatter.format(today));
			query.append("&&format[TDP_Publication].file!=''");
		}
		else if (task.equalsIgnoreCase("makePublicationObsolete")){
			String publicationState = XTDPResourceBundle.getProperty(context, "ENOXTDPCommon","emxXTDP.Publication.Effectivity_Allowed_States");
	    	query.append("current matchlist '").append(publicationState).append("'");
	    	// The state list is quoted, and the quote is closed after a space, giving a where
	    	// clause like "current matchlist 'A,B' ','&&attribute[...]<date", where ',' is the
	    	// list separator.
	    	query.append(" ','&&attribute[End Effectivity Date").append("]<").append(formatter.format(today));
			
		}
		else throw new FrameworkException("Unknown task: "+task);
		
    	qd.setWhereExpression(query.toString());
    	

    	List<Selectable> selectList = getPublicationSelects();
    	return getCommonhelper().query(context, qd, selectList);
    }
    
    private static List<Selectable> getPublicationSelects(){
    	List<Selectable> selectList = new ArrayList<>(5);
    	
		// "id" carries the physical id, which executeTasks uses for deletion and promotion.
		// "publicationId" carries the object id, which is passed to the notifications.
		selectList.add(new Select("id", "physicalid", ExpressionType.BUS, null, false));
		selectList.add(new Select("publicationId", "id", ExpressionType.BUS, null, false));
		selectList.add(new Select("fileName", "format[TDP_Publication].file", ExpressionType.BUS, null, false));
		selectList.add(new Select("Title", "attribute[Title].value", ExpressionType.BUS, null, false));
		selectList.add(new Select("OWNERID", "owner", ExpressionType.BUS, null, false));
		selectList.add(new Select("FileRemovalDate", "attribute[TDP_PackagePublication.FileRemovalDate]", ExpressionType.BUS, null, false));
		selectList.add(new Select("EndEffectivityDate", "attribute[End Effectivity Date]", ExpressionType.BUS, null, false));
		
		return selectList;
    }
    
    private static Map<String, Map<String, List<Dataobject>>> prepareUpcomingNotifications(Context context, String task) throws FoundationException{
    	Map<String, Map<String, List<Dataobject>>> notificationData = new HashMap<>();
    	Map<String, List<Dataobject>> dateMap = null;
    	List<Dataobject> list = null;
    	
    	Datacollection dc = getUpcomingNotificationData(context, task);
    	
    	String ownerId;
    	String date;
    	for(Dataobject dataobject : dc.getDataobjects()) {
    		
    		ownerId = DataelementMapAdapter.getDataelementValue(dataobject, "OWNERID");
    		date = null;
    		if (task.equalsIgnoreCase("removePublicationFile")){
    			date = DataelementMapAdapter.getDataelementValue(dataobject, "FileRemovalDate");
    		}else {
    			date = DataelementMapAdapter.getDataelementValue(dataobject, "EndEffectivityDate");
    		}
    		
    		// The result is nested as owner, then date, then objects, so each owner gets one
    		// warning per distinct date.
    		if (notificationData.containsKey(ownerId)){
    			if (notificationData.get(ownerId).containsKey(date)){
    				notificationData.get(ownerId).get(date).add(dataobject);
    			}
    			else {
    				 list = new ArrayList<>();
    				 list.add(dataobject);
    				 
    				 notificationData.get(ownerId).put(date, list);
				}
    		}
    		else {
    			 dateMap = new HashMap<>();
    			 list = new ArrayList<>();
    			 list.add(dataobject);
    			 dateMap.put(date, list);
    			 
    			 notificationData.put(ownerId, dateMap);
			}
    	}
    	
    	return notificationData;
    }
    
    /**
	 * Query and returns DataCollection that are eligible for each Cleanup tasks notification.
	 * i.e. In 'x' days from now, Warning notification will be sent.
	 * @param context - tenant context
	 * @return Datacollection
	 * @throws FoundationException
	 */
    private static Datacollection getUpcomingNotificationData(Context context, String task) throws FoundationException {
 		String upcomingNotDays = XTDPResourceBundle.getProperty(context, "ENOXTDPCommon",
				"emxXTDP.publication.cleanup.upcomingNotificationForDays");
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", context.getLocale());
		// The formatted result is discarded.
		formatter.format(new Date());
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Warnings cover objects due within the configured number of days. A non-numeric property
		// throws NumberFormatException.
		calendar.add(Calendar.DATE, Integer.parseInt(upcomingNotDays));
		
		StringBuilder query = new StringBuilder(150);
		
		QueryData qd = new QueryData();
		qd.setTypePattern(ENOXPackageConstants.TYPE_TDP_PUBLICATION);
    	
    	if (task.equalsIgnoreCase("removePublicationFile")){
    		query.append("current==").append("Obsolete");
    		// Uses "<" against today plus N days. Because there is no lower bound, objects already
    		// overdue also match.
    		query.append("&&attribute[TDP_PackagePublication.FileRemovalDate").append("]<").append(formatter.format(calendar.getTime()));
    		query.append("&&format[TDP_Publication].file!=''");
		}
		else {
			String publicationState = XTDPResourceBundle.getProperty(context, "ENOXTDPCommon","emxXTDP.Publication.Effectivity_Allowed_States");
	    	query.append("current matchlist '").append(publicationState).append("'");
	    	query.append(" ','&&attribute[End Effectivity Date").append("]<").append(formatter.format(calendar.getTime()));
		}
		
    	qd.setWhereExpression(query.toString());
    	
    	List<Selectable> selectList = getPublicationSelects();
    	return getCommonhelper().query(context, qd, selectList);
    	
    }


	private static void sendUpcomingNotifications(Context context, Map<String, Map<String, List<Dataobject>>> notificationData, String task) throws FoundationException {
		try{
			for(Map.Entry<String, Map<String, List<Dataobject>>> ownerMap : notificationData.entrySet()){
				String ownerId = ownerMap.getKey();
				 	
				for(Map.Entry<String, List<Dataobject>> dateMap : ownerMap.getValue().entrySet()){
					String date = dateMap.getKey();
					String notificationRequestType = "";
					
					if (task.equalsIgnoreCase("removePublicationFile")){
						notificationRequestType = "RemovedNotify";
					}
					else{
						notificationRequestType = "ObsoleteNotify";
					}
					prepareAndSendNotification(context, dateMap.getValue(), ownerId, date, task, notificationRequestType);
				}
			}
		}catch (Exception ex){
			throw new FoundationException(ex.getMessage());
		}
	}
    
    /**
     * Send notification Once the cleanup task is completed for tenant.
     * Publication Obsolete Notification - When the shared publication end effectivity date is reached.
	 * Publication Removed Notification - When the publication content removal date is reached.
	 * @param context -  tenant context.
     * @param notificationData - List of Publications objects that qualified all query parameter.
     * @param task - 1.removePublicationFile, 2.makePublicationObsolete
     * @return void
	 * @exception FoundationException, ParseException
     */
	private static void sendNotification(Context context, Map<String, List<Dataobject>> notificationData, String task) throws FoundationException, ParseException {
		try{
			String notificationRequestType = "";
			
			for(Map.Entry<String, List<Dataobject>> ownerMap : notificationData.entrySet()){
				String ownerId = ownerMap.getKey();
					
				if (task.equalsIgnoreCase("removePublicationFile")){
					notificationRequestType = "Removed";
				}else{
					notificationRequestType = "Obsolete";
				}
					
				// forDate is null here, so each object's own date attribute is used when
				// notifying.
				prepareAndSendNotification(context, ownerMap.getValue(), ownerId, null, task, notificationRequestType);
			}
		}
		catch(Exception ex){
			throw new FoundationException(ex.getMessage());
		}
	}
	
	
    /**
	 * Send notification for each Package Publication that qualified by query parameters. 
	 * @param context - tenant context
	 * @param dataObjects - dataobjects of publications that qualified by query parameters. 
     * @param ownerId - Id of owner of Publications object.
     * @param forDate - date on which, individual notification is requested for upcoming cleanup
     * @param task - Name of cleanup task. 1.removePublicationFile, 2.makePublicationObsolete
     * @param notificationRequestType - can have value among following, 
     * 			1. Publication Obsolete Notification - When the shared publication end effectivity date is reached.
	 * 			2. Publication Removed Notification - When the publication content removal date is reached
	 * 			3. Publication Obsolete Warning Notification - when the Shared publication end effectivity date is about to be reached
	 * 			4. Publication Removed Warning Notification - when the publication content removal date is about to be reached
	 * @return void
	 * @exception ParseException, FoundationException
	 */
	@SuppressWarnings("unchecked")
	private static void prepareAndSendNotification(Context context, List<Dataobject> dataObjects, String ownerId, String forDate, String task, String notificationRequestType) throws ParseException, FoundationException{
		
		int totalNoofPubs = 0;
		StringBuffer notificationMessagePart = new StringBuffer(500);
		int BUFFER_SIZE = 500;
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", context.getLocale());
		SimpleDateFormat formatterDisplay = new SimpleDateFormat("MMM dd, yyyy",context.getLocale());		
		
		try{
			for(Dataobject dataobject : dataObjects){
				totalNoofPubs++;
				DataelementMap dataelementMap = dataobject.getDataelements();
				String publicationTitle = (String) dataelementMap.get("Title");
				String publicationReferenceId = null;
				String date = null;
				
				publicationReferenceId = DataelementMapAdapter.getDataelementValue(dataobject, "publicationId");
				
				if (task.equalsIgnoreCase("removePublicationFile")){
					// An upcoming warning uses the group's date key; otherwise the object's own
					// date is used. The dates are parsed as MM/dd/yyyy and shown as "MMM dd,
					// yyyy".
					date = UIUtil.isNullOrEmpty(forDate)? (String)dataelementMap.get("FileRemovalDate"): forDate;
				}else {
					date = UIUtil.isNullOrEmpty(forDate)? (String)dataelementMap.get("EndEffectivityDate") : forDate;
				}
				
				date = formatterDisplay.format(formatter.parse(date));
									
				/* This check ensures that buffer size should not be above 500 limits. If it exceed, 
				 * In that scenario, Send Notification and use new buffer for further details 
				 */
				if(notificationMessagePart.length() + publicationTitle.length() > BUFFER_SIZE){
					notificationMessagePart.deleteCharAt(notificationMessagePart.length() - 1);
					
					// A flushed message carries the reference id and date of the object that
					// triggered the flush, even though that object's title goes into the next
					// message.
					PackageNotificationUtil.notifyPublicationAction(context, publicationReferenceId, notificationMessagePart.toString(), ownerId, date, notificationRequestType);
					notificationMessagePart.setLength(0);
				}
					
				// The last object's title is added without a trailing comma, and the remainder is
				// sent.
				if(dataObjects.size() == totalNoofPubs){    //last object was part of the buffer, send the notification
					notificationMessagePart.append(publicationTitle);
					PackageNotificationUtil.notifyPublicationAction(context, publicationReferenceId, notificationMessagePart.toString(), ownerId, date, notificationRequestType);
				}
				else{
					notificationMessagePart.append(publicationTitle);
					notificationMessagePart.append(",");
				}
			}
		}catch(Exception Ex){
			throw new FoundationException(Ex.getMessage());
		}
	}
	
	/**
	 * Set Context according to tenant ID.
	 * @param tenantID Name of the tenant
	 * @param close connect with the generic cloud user instead of the tenant user
	 * @return Context 
	 */
	public static Context setContextWithTenantID(String tenantID, boolean close) {
		Context context = null;
		try {
			context = new Context("");
			String companyName = PropertyUtil.getSchemaProperty(context,"role_CompanyName");
			String IMOUser=null;
			String IMOCredential=null;
			
			// A non-empty tenant connects as that tenant's cloud user. With close set, it connects
			// as the generic cloud user with no credential. A null or empty tenant uses the
			// on-premises admin user.
			if(tenantID!=null && !tenantID.equals("")) {
				if(close) {
					IMOUser="ENOVIA_CLOUD@@";
				}else {
					IMOUser="ENOVIA_CLOUD@@"+tenantID;
					IMOCredential="<TENANT_ADMIN_PASSWORD>";
				}
			}else {
				IMOUser="VPLMAdminUser";
				IMOCredential="<ADMIN_PASSWORD>";
			}
			context.setUser(IMOUser);
			context.setRole("ctx::"+"VPLMAdmin"+"."+companyName+"."+"Default");
			context.setPassword(IMOCredential);
			context.setLocale(new Locale("en"));
			context.connect();

		} catch (Exception ex) {
			// On any connect failure this returns null, and later uses of the context will then
			// fail.
			context = null;
		}
		return context;
	}
	
    /**
     * Log Message
     * @param message
     */
    private static void logMessage(String message) {
        // Logging is silently skipped when file logging could not be set up.
        if (fileHandler != null)
        {
        	logger.info(message);
        }
    }
    
    /**
     * Set up the file logging and return the logger
     * @return
     */
    private static Logger setLogger() {
		File logFile = new File(logFilePath);
		try {
	        // A new handler is created only if none exists or the file is missing. Calling this
	        // again adds the same handler once more and duplicates the lines.
	        if ((!logFile.exists()) || (fileHandler == null))
	        {
		        fileHandler = new FileHandler(logFilePath, true);
	        }
            logger.addHandler(fileHandler);
            fileHandler.setFormatter(new MyFormatter());
            logger.setLevel(Level.INFO);
		} catch (SecurityException e) {
			fileHandler = null;
		} catch (IOException e) {
			fileHandler = null;
		}
	    return logger;
    }

    /**
     * The helpers are created lazily under the class lock. The setters replace them, for example
     * with test doubles.
     */
    public synchronized static SuperUserOperations getSuperUserOperations() {
  		if (superuseroperations == null) {
  			superuseroperations =  new SuperUserOperations();      
  		}
  		return superuseroperations;
  	}
       
  	public synchronized void setSuperUserOperations(SuperUserOperations superuseroperations) {
  		PublicationFileRemovalServlet.superuseroperations = superuseroperations;
  	}
  	
  	public synchronized static CommonAPIHelper getCommonhelper() {
  		if (commonhelper == null) {
  			commonhelper = new CommonAPIHelper();
  		}
  		return commonhelper;
  	}
       
  	public synchronized void setCommonhelper(CommonAPIHelper commonhelper) {
  		PublicationFileRemovalServlet.commonhelper = commonhelper;
  	}

}
