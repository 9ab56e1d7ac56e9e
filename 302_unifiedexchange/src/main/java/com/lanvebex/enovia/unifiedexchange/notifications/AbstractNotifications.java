/*
 * Builds the JSON payloads that tell the platform notification service an exchange job has
 * finished, and posts them for the job's tenant. A subclass picks the message keys and a results
 * link in getNotificationUI, which calls getNotificationUI_2 to lay out a UI notification aimed at
 * the job owner. send looks up the tenant's notification endpoint, posts that UI payload and reads
 * the status code of the first result. When that code is 470 or 411, send posts the
 * push-notification registration from getPushNotification, whose translated texts come from
 * getNls, and then posts the UI payload a second time.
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
import jakarta.json.JsonReaderFactory;

import java.io.StringReader;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class AbstractNotifications {
	public static final JsonReaderFactory JSON_READER_FACTORY = Json.createReaderFactory(null);
	
	/**
	 * Language tags for which getNls loads a bundle; each tag yields one entry in the nls array,
	 * in array order.
	 */
	protected String[] languages = { "en", "de", "fr", "ja", "zh", "cs", "es", "it", "ja", "ko", "pl", "pt-BR", "ru", "zh-TW" };
	/**
	 * Base name of the resource bundle read for each language.
	 */
	protected String path = "UnifiedExchange";
	/**
	 * Passed to ResourceBundle.getBundle so the bundle files are read through ResourceBundleUtil's
	 * control instead of the default loader.
	 */
	protected ResourceBundleUtil.UTF8Control UTF8Control = new ResourceBundleUtil.UTF8Control();

	/**
	 * Parsed once in the constructor and read by every payload builder and by send for tenant,
	 * owner, title and status.
	 */
	protected Job job;

	/**
	 * Package-private, so only classes in this package can call it; the JSON is parsed into a Job
	 * at once, so a missing or wrongly typed field fails construction.
	 */
	AbstractNotifications(JsonObject jobJson) {
		job = new Job(jobJson);
	}

	/**
	 * Each subclass shown picks subject, message and notification keys from the job status and
	 * returns the serialized payload built by getNotificationUI_2.
	 */
	abstract String getNotificationUI() throws Exception;
	
	/**
	 * Returns one NOTIF_UI item on the job tenant; messageKey and subjectKey are sent as nls
	 * message ids, the job title is supplied as CONTENT_TITLE data, and key becomes the
	 * notificationID under the ENXEXCH_AP app.
	 */
	protected String getNotificationUI_2(String subjectKey, String messageKey, String uniEchangeResults, String key) throws Exception {
		JsonArrayBuilder joActions = Json.createArrayBuilder();
		// A link action is added only when a results route exists; with null or "" the actions
		// array is sent empty. The route is opened with GET through the 3DDashboard service.
		if (null!=uniEchangeResults && !"".equals(uniEchangeResults)) {
			joActions.add(Json.createObjectBuilder().add("type", "link").add("options",
							Json.createObjectBuilder().add("event", Json.createObjectBuilder().add("type", "url").add("options",
											Json.createObjectBuilder().add("service", "3DDashboard").add("uri", uniEchangeResults)    
													.add("type", "GET")))));
		}
		// subjectKey serves as both mail_title and mail_subject, and users_groups is always an
		// empty array, so the owner is the only target.
		JsonObjectBuilder builderUI = Json.createObjectBuilder();
		builderUI
				.add("items",
						Json.createArrayBuilder()
								.add(Json.createObjectBuilder().add("type", "NOTIF_UI")
										.add("platformID", job.getTenant())
										.add("users_target", Json.createArrayBuilder().add(job.getOwner()))
										.add("users_groups", Json.createArrayBuilder())
										.add("message",
												Json.createObjectBuilder()
													.add("nls",Json.createObjectBuilder().add("msg", messageKey)
			                                               .add("data", Json.createObjectBuilder().add("CONTENT_TITLE", job.getTitle())))
													.add("icon", Json.createObjectBuilder().add("type", "appID").add("data", "ENXEXCH_AP"))
													.add("actions",joActions))
														.add("mail_title",Json.createObjectBuilder()
																                    	.add("type","text")
																                    	.add("nls",Json.createObjectBuilder()
																                    			.add("msg",subjectKey)))
														.add("mail_subject",Json.createObjectBuilder()
								                                					.add("type","text")
								                    	   							.add("nls", Json.createObjectBuilder()
								                    	   											    .add("msg",subjectKey)))
								                    	.add("service",Json.createObjectBuilder()
								                    	 					.add("appID", "ENXEXCH_AP")
								                    	   							.add("notificationID",key)
											                       ))
		    							);

		return builderUI.build().toString();
	}
	
	/**
	 * Returns the in-app route to the job's results, which getNotificationUI hands to
	 * getNotificationUI_2 as the link target.
	 */
	protected abstract String getUnifiedExchangeResults() throws Exception;

	/**
	 * Builds the PUSH_NOTIFICATIONID item declaring the six notification ids of this app, with
	 * their texts in each language from getNls; send posts it only after a 470 or 411 reply.
	 */
	protected String getPushNotification() {
	  System.out.println("Reverted to old get push notification");
		JsonObjectBuilder builderPush = Json.createObjectBuilder();
		builderPush.add("items", Json.createArrayBuilder().add(Json.createObjectBuilder().add("type", "PUSH_NOTIFICATIONID").add("appID", "ENXEXCH_AP")
						.add("notifications",Json.createArrayBuilder()
								.add("NOTIFY_ME_ABOUT_EXPORT_SUCCESS").add("NOTIFY_ME_ABOUT_EXPORT_FAILURE")
								.add("NOTIFY_ME_ABOUT_IMPORT_SUCCESS").add("NOTIFY_ME_ABOUT_IMPORT_FAILURE")
								.add("NOTIFY_ME_ABOUT_TRANSFER_SUCCESS").add("NOTIFY_ME_ABOUT_TRANSFER_FAILURE"))
						.add("nls", getNls())));		
		return builderPush.build().toString();
	}

	/**
	 * Returns one {language, values} object per entry of languages, each holding twenty localized
	 * strings from the UnifiedExchange bundle.
	 */
	protected JsonArrayBuilder getNls() {
		System.out.println("In getNls method");
		JsonArrayBuilder jaNls = Json.createArrayBuilder();
		try {
			ResourceBundle resourceBundle;
			for (int i = 0; i < languages.length; i++) {
				String language = languages[i];
				// Locale.forLanguageTag splits a tag such as "pt-BR" into language pt and region
				// BR, so the bundle lookup can fall back from a regional file to the plain
				// language file.
				Locale locale = Locale.forLanguageTag(language);
				resourceBundle = ResourceBundle.getBundle(path, locale, UTF8Control);
				
				// For Push Notification
				JsonObjectBuilder joNls = Json.createObjectBuilder();
				joNls.add("NOTIFY_ME_ABOUT_IMPORT_SUCCESS", resourceBundle.getString("NOTIFY_ME_ABOUT_IMPORT_SUCCESS"));
				joNls.add("NOTIFY_ME_ABOUT_IMPORT_FAILURE", resourceBundle.getString("NOTIFY_ME_ABOUT_IMPORT_FAILURE"));
				joNls.add("IMPORT_SUCCESS_TITLE", resourceBundle.getString("IMPORT_SUCCESS_TITLE"));
				joNls.add("IMPORT_FAILED_TITLE", resourceBundle.getString("IMPORT_FAILED_TITLE"));
				joNls.add("IMPORT_SUCCESS_MESSAGE", resourceBundle.getString("IMPORT_SUCCESS_MESSAGE"));
				joNls.add("IMPORT_SUCCESS_MESSAGE_INDEXED", resourceBundle.getString("IMPORT_SUCCESS_MESSAGE_INDEXED"));
				joNls.add("IMPORT_FAILED_MESSAGE", resourceBundle.getString("IMPORT_FAILED_MESSAGE"));
				joNls.add("NOTIFY_ME_ABOUT_TRANSFER_SUCCESS", resourceBundle.getString("NOTIFY_ME_ABOUT_TRANSFER_SUCCESS"));
				joNls.add("NOTIFY_ME_ABOUT_TRANSFER_FAILURE", resourceBundle.getString("NOTIFY_ME_ABOUT_TRANSFER_FAILURE"));
				joNls.add("TRANSFER_SUCCESS_TITLE", resourceBundle.getString("TRANSFER_SUCCESS_TITLE"));
				joNls.add("TRANSFER_FAILED_TITLE", resourceBundle.getString("TRANSFER_FAILED_TITLE"));
				joNls.add("TRANSFER_SUCCESS_MESSAGE", resourceBundle.getString("TRANSFER_SUCCESS_MESSAGE"));
				joNls.add("TRANSFER_FAILED_MESSAGE", resourceBundle.getString("TRANSFER_FAILED_MESSAGE"));
				joNls.add("TRANSFER_SUCCESS_MESSAGE_INDEXED", resourceBundle.getString("TRANSFER_SUCCESS_MESSAGE_INDEXED"));
				joNls.add("NOTIFY_ME_ABOUT_EXPORT_SUCCESS", resourceBundle.getString("NOTIFY_ME_ABOUT_EXPORT_SUCCESS"));
				joNls.add("NOTIFY_ME_ABOUT_EXPORT_FAILURE", resourceBundle.getString("NOTIFY_ME_ABOUT_EXPORT_FAILURE"));
				joNls.add("EXPORT_SUCCESS_TITLE", resourceBundle.getString("EXPORT_SUCCESS_TITLE"));
				joNls.add("EXPORT_FAILED_TITLE", resourceBundle.getString("EXPORT_FAILED_TITLE"));
				joNls.add("EXPORT_SUCCESS_MESSAGE", resourceBundle.getString("EXPORT_SUCCESS_MESSAGE"));
				joNls.add("EXPORT_FAILED_MESSAGE", resourceBundle.getString("EXPORT_FAILED_MESSAGE"));
				
				// Added only after all twenty keys are read, so a language whose bundle lacks a
				// key contributes no entry.
				jaNls.add(Json.createObjectBuilder().add("language", language).add("values", joNls));
			}
		} catch (Exception e) {
			// Any failure, such as a missing bundle or key, ends the loop; languages added before
			// it are still returned, so the push payload may carry fewer entries.
			System.out.println("Inside getNlsForSettings exception : {}" + e.getMessage());
		}
		return jaNls;
	}

    /**
     * Logs and rethrows any exception, so callers such as ImportNotification.send see the failure.
     */
    public void send() throws Exception {
		try {
    		System.out.println("trying to get notification url");
    		// The endpoint comes from the service registry for the job tenant; a null or blank
    		// value stops the send with IllegalArgumentException before any payload is built.
    		String url = GetServiceUrl.getServiceURLFromRegistryClient(job.getTenant(),"3dnotifications");
    		System.out.println("Notification url is ok"+url);
    		if(url == null || url.trim().isEmpty()) {
				throw new IllegalArgumentException("Empty Notification Url");
    		}
    	    url+="/api/notify";
    	    System.out.println("notificationCompleteUrl ==> "+url);
    		String uiNotificationMsg = getNotificationUI(); 
    		System.out.println("notificationUI==> "+uiNotificationMsg);
    		// NotifConf is fetched with getInstance and re-initialized with this URL on each send,
    		// and the retry posts below reuse that same configuration.
    		NotifConf notifConf = NotifConf.getInstance();
    		notifConf.init(url, 60000);		
    		String sRet = NotificationClientBasicUtil.sendWSNotification(notifConf, uiNotificationMsg);
    		System.out.println("returnStr of sendWSNotification:"+sRet);
    		if(sRet != null) {
		        int statusCode;
	        	// The reply is read as a JSON array and only the statusCode of its first element
	        	// is checked; a non-array reply or a missing statusCode throws and is rethrown
	        	// below.
	        	JsonArray joResult = Json.createReader(new StringReader(sRet)).readArray();
				JsonObject joResultElement = joResult.getJsonObject(0);
				statusCode = joResultElement.getInt("statusCode");
	    		System.out.println("resultJson of sendWSNotification:"+joResultElement);
	    		if(statusCode==470 || statusCode==411) {
					// Register the push notification ids, then resend the UI notification
					String pushNotificationMsg = getPushNotification();
					System.out.println("pushNotification ==> "+pushNotificationMsg);
					System.out.println("notificationUI ==> "+uiNotificationMsg);		
					NotificationClientBasicUtil.sendWSNotification(notifConf, pushNotificationMsg);
					NotificationClientBasicUtil.sendWSNotification(notifConf, uiNotificationMsg);
	    		}
    		}
	      } catch (Exception e) {
	    	  System.out.println("Exception occured in send notification");
	    	  System.out.println(e.getMessage());
	    	  throw e; 
	      }
    	  return;
	}
}
