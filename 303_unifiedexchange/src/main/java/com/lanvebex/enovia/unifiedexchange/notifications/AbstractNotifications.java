/*
 * Builds JSON notifications about an exchange job and posts them to the tenant's notification
 * service. A subclass supplies the main payload through getNotificationUI, which can be built with
 * getNotificationUI_2 to address the job owner on the job's tenant. send locates the service,
 * posts that payload and inspects the reply. When the reply's first status is 470 or 411, send
 * posts the push payload from getPushNotification, whose translated texts come from getNls, and
 * then posts the UI payload again. The only per-instance data is the Job built from the request
 * JSON, plus fixed language and bundle settings.
 */
package com.lanvebex.enovia.unifiedexchange.notifications;

import com.lanvebex.enovia.unifiedexchange.util.GetServiceUrl;
import com.lanvebex.enovia.unifiedexchange.util.ResourceBundleUtil;
import com.lanvebex.i3dx.client.notifications.nomatrix.NotifConf;
import com.lanvebex.i3dx.client.notifications.nomatrix.NotificationClientBasicUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;

import java.io.StringReader;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * AbstractNotifications defines the basic structure of all notifications
 */
abstract class AbstractNotifications {

	public static final JsonReaderFactory JSON_READER_FACTORY =   Json.createReaderFactory(null);
	
    /**
     * Parsed request: it supplies the tenant, owner and title used in payloads, and the tenant
     * used for the service lookup.
     */
    protected Job job;
    /**
     * Tags fed to Locale.forLanguageTag in getNls. One nls entry is emitted per element, in this
     * order, so a repeated tag yields a repeated entry.
     */
    protected String[] languages = {"en", "de", "fr", "ja",	"zh", "cs",	"es", "it", "ja", "ko", "pl", "pt-BR","ru","zh-TW"	};
    /**
     * Base name of the resource bundle read for each language in getNls.
     */
    protected String path = "UnifiedExchange";
    /**
     * Control passed to every ResourceBundle.getBundle call in getNls; it governs how the bundle
     * files are loaded.
     */
    protected ResourceBundleUtil.UTF8Control UTF8Control = new ResourceBundleUtil.UTF8Control();
	
    AbstractNotifications(JsonObject obj) {
        this.job = new Job(obj);
    }
    
    /**
     * Builds one PUSH_NOTIFICATIONID item for app ENXEXCH_AP that lists the six export, import and
     * transfer notification IDs, with their texts in every configured language from getNls. send
     * posts it only after a 470 or 411 reply.
     */
    protected String getPushNotification() {
    	System.out.println("Reverted to old get push notification");
        JsonObjectBuilder pushNtfResult = Json.createObjectBuilder();
        JsonObjectBuilder items = Json.createObjectBuilder();
        items.add("type", "PUSH_NOTIFICATIONID").add("appID", "ENXEXCH_AP").add("notifications",Json.createArrayBuilder().add("NOTIFY_ME_ABOUT_EXPORT_SUCCESS").
				add("NOTIFY_ME_ABOUT_EXPORT_FAILURE").add("NOTIFY_ME_ABOUT_IMPORT_SUCCESS").
				add("NOTIFY_ME_ABOUT_IMPORT_FAILURE").add("NOTIFY_ME_ABOUT_TRANSFER_SUCCESS").add("NOTIFY_ME_ABOUT_TRANSFER_FAILURE")).
		       add("nls", this.getNls());
        pushNtfResult.add("items", Json.createArrayBuilder().add(items));
        	
        return pushNtfResult.build().toString();
    }
    
    abstract String getNotificationUI() throws Exception;
    
    /**
     * Builds a NOTIF_UI item aimed only at the job owner on the job's tenant, with an empty
     * user-group list. htmlMessage becomes the nls msg, with CONTENT_TITLE set to the job title.
     * title fills both the mail title and the mail subject, and appid becomes the service
     * notificationID.
     */
    protected String getNotificationUI_2(String title, String htmlMessage, String uri, String appid) throws Exception {
        JsonArrayBuilder actionsBuilder =  Json.createArrayBuilder();
        // A null or empty uri leaves actions as an empty array. Otherwise one link action opens
        // uri through a GET url event in the 3DDashboard service.
        if(null != uri && !"".equals(uri)) {
        	actionsBuilder.add(Json.createObjectBuilder()
					.add("type", "link")
					.add("options", Json.createObjectBuilder()
						.add("event", Json.createObjectBuilder()
							.add("type", "url")
							.add("options", Json.createObjectBuilder()
								.add("service", "3DDashboard")
								.add("uri", uri )
								.add("type", "GET"))
									)
										)
						);
        	}   
        JsonObjectBuilder result = Json.createObjectBuilder();
        result.add("items", Json.createArrayBuilder().add(Json.createObjectBuilder().add(
				"type", "NOTIF_UI").add("platformID", job.getTenant()).add("users_target", Json.createArrayBuilder()
						.add(job.getOwner())).add("users_groups", Json.createArrayBuilder()).add("message",
								Json.createObjectBuilder().add("nls", Json.createObjectBuilder()
										.add("msg", htmlMessage)
										.add("data", Json.createObjectBuilder().add("CONTENT_TITLE", job.getTitle())
					))
										.add("icon", Json.createObjectBuilder().add("type", "appID").add("data", "ENXEXCH_AP"))
										.add("actions", actionsBuilder))
				.add("mail_title", Json.createObjectBuilder().add("type", "text").add("nls",
						Json.createObjectBuilder().add("msg", title
								)))
				.add("mail_subject", Json.createObjectBuilder().add("type", "text").add("nls",
						Json.createObjectBuilder().add("msg", title
								)))
				.add("service", Json.createObjectBuilder().add("appID", "ENXEXCH_AP").add("notificationID", appid))));	
			
			return result.build().toString();
    }
    
    protected abstract String getUnifiedExchangeResults() throws Exception;
    
    /**
     * Each entry pairs a language tag with the same twenty keys read from that language's bundle.
     * If a lookup throws, the exception ends the loop and is only logged. The result then holds
     * just the languages finished before it, and the caller gets no error.
     */
    protected JsonArrayBuilder getNls() {
    	// Collect the translated notification texts for every supported language
    	System.out.println("In getNls method");
		 JsonArrayBuilder result = Json.createArrayBuilder();
		 try {
			 
				for (int i = 0; i < this.languages.length; i++) {
					
					String lang = this.languages[i];
				    Locale locale = Locale.forLanguageTag(lang);
				    ResourceBundle resourceBundle = ResourceBundle.getBundle(this.path,locale,this.UTF8Control);
				    // This local named languages shadows the field and holds only the current
				    // language's texts.
				    JsonObjectBuilder languages = Json.createObjectBuilder();
				    languages.add("NOTIFY_ME_ABOUT_IMPORT_SUCCESS",(String) resourceBundle.getString("NOTIFY_ME_ABOUT_IMPORT_SUCCESS"));
				    languages.add("NOTIFY_ME_ABOUT_IMPORT_FAILURE",(String) resourceBundle.getString("NOTIFY_ME_ABOUT_IMPORT_FAILURE"));
				    languages.add("IMPORT_SUCCESS_TITLE",(String) resourceBundle.getString("IMPORT_SUCCESS_TITLE"));
					languages.add("IMPORT_FAILED_TITLE",(String) resourceBundle.getString("IMPORT_FAILED_TITLE"));
				    languages.add("IMPORT_SUCCESS_MESSAGE",(String) resourceBundle.getString("IMPORT_SUCCESS_MESSAGE"));
				    languages.add("IMPORT_SUCCESS_MESSAGE_INDEXED",(String) resourceBundle.getString("IMPORT_SUCCESS_MESSAGE_INDEXED"));
				    languages.add("IMPORT_FAILED_MESSAGE",(String) resourceBundle.getString("IMPORT_FAILED_MESSAGE"));
				    languages.add("NOTIFY_ME_ABOUT_TRANSFER_SUCCESS",(String) resourceBundle.getString("NOTIFY_ME_ABOUT_TRANSFER_SUCCESS"));
				    languages.add("NOTIFY_ME_ABOUT_TRANSFER_FAILURE",(String) resourceBundle.getString("NOTIFY_ME_ABOUT_TRANSFER_FAILURE"));
				    languages.add("TRANSFER_SUCCESS_TITLE",(String) resourceBundle.getString("TRANSFER_SUCCESS_TITLE"));
				    languages.add("TRANSFER_FAILED_TITLE",(String) resourceBundle.getString("TRANSFER_FAILED_TITLE"));
				    languages.add("TRANSFER_SUCCESS_MESSAGE",(String) resourceBundle.getString("TRANSFER_SUCCESS_MESSAGE"));
				    languages.add("TRANSFER_FAILED_MESSAGE",(String) resourceBundle.getString("TRANSFER_FAILED_MESSAGE"));
				    languages.add("TRANSFER_SUCCESS_MESSAGE_INDEXED",(String) resourceBundle.getString("TRANSFER_SUCCESS_MESSAGE_INDEXED"));
				    languages.add("NOTIFY_ME_ABOUT_EXPORT_SUCCESS",(String) resourceBundle.getString("NOTIFY_ME_ABOUT_EXPORT_SUCCESS"));
				    languages.add("NOTIFY_ME_ABOUT_EXPORT_FAILURE",(String) resourceBundle.getString("NOTIFY_ME_ABOUT_EXPORT_FAILURE"));
				    languages.add("EXPORT_SUCCESS_TITLE",(String) resourceBundle.getString("EXPORT_SUCCESS_TITLE"));
					languages.add("EXPORT_FAILED_TITLE",(String) resourceBundle.getString("EXPORT_FAILED_TITLE"));
				    languages.add("EXPORT_SUCCESS_MESSAGE",(String) resourceBundle.getString("EXPORT_SUCCESS_MESSAGE"));
				    languages.add("EXPORT_FAILED_MESSAGE",(String) resourceBundle.getString("EXPORT_FAILED_MESSAGE"));
				    result.add(Json.createObjectBuilder().
			                add("language", lang).
			                add("values", languages));
				}					
			  } catch (Exception exception) {
				  System.out.println("Inside getNlsForSettings exception : {}" +exception.getMessage());
			  }
		 	
		return result;
	}
    
    /**
     * The URL is resolved and checked before getNotificationUI is called, and the NotifConf is
     * initialised with the full endpoint and the value 60000 before any post. Every exception is
     * logged and then rethrown to the caller.
     */
    protected void send() throws Exception {
        try {
            System.out.println("trying to get notification url");
            String notifUrl = GetServiceUrl.getServiceURLFromRegistryClient(job.getTenant(),
                    "3dnotifications");
            System.out.println("Notification url is ok" + notifUrl);
            // A null or blank registry answer stops the send before any payload is built.
            if (notifUrl == null || notifUrl.trim().isEmpty()) {
                throw new IllegalArgumentException("Empty Notification Url");
            }
            String notifcompleteUrl = notifUrl + "/api/notify"; // append the api/notify subfix to the base notification url
            System.out.println("notificationCompleteUrl ==> " + notifcompleteUrl);      
            
            String notificationUI = getNotificationUI();
            System.out.println("notificationUI==> " + notificationUI);
            
            NotifConf conf = NotifConf.getInstance();
            conf.init(notifcompleteUrl, 60000);
            String returnStr = NotificationClientBasicUtil.sendWSNotification(conf, notificationUI);
            
            System.out.println("returnStr of sendWSNotification:" + returnStr);
            
            // A null reply skips the status check. Otherwise the reply must be a JSON array whose
            // first object carries an int statusCode; any other shape throws and is rethrown by
            // the catch below.
            if (returnStr != null) {
            	
            	 JsonReader reader = Json.createReader(new StringReader(returnStr));
            	 JsonArray array = reader.readArray();
                 JsonObject resultJson = array.getJsonObject(0);
            	 int statusCode = resultJson.getInt("statusCode");
                 System.out.println("resultJson of sendWSNotification:" + resultJson);
                // For status 470 or 411, the push payload is posted first and the UI payload is
                // posted again after it. The replies to these two posts are not inspected.
                if (statusCode == 470 || statusCode == 411) {
				//send Push Notification
                String pushNotification = getPushNotification();
				System.out.println("pushNotification ==> "+pushNotification);
				System.out.println("notificationUI ==> "+notificationUI);
                NotificationClientBasicUtil.sendWSNotification(conf, pushNotification);
				NotificationClientBasicUtil.sendWSNotification(conf, notificationUI);
                }
                
            }
        } catch (Exception e) {
            System.out.println("Exception occured in send notification");
			System.out.println(e.getMessage());
            throw e;
        }
    }

}
