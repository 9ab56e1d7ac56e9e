/*
 * Chooses the export success or failure texts for a finished export job and links the notification
 * to that job inside the ENXEXCH_AP app; sending is inherited from the base class.
 */
package com.lanvebex.enovia.unifiedexchange.notifications;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ExportNotification extends AbstractNotifications {

	public ExportNotification(JsonObject exportJobJson) {
		super(exportJobJson);
	}

	@Override()
	public String getNotificationUI() throws Exception {
		String sURL=null;
		String subjectKey=null;
		String messageKey=null;
		String key=null;
		int status = job.getStatus();
			// Status 4 selects the export success keys and status 5 the failure keys; for any
			// other status all four values stay null and are passed on as they are.
			if(status==4) {
				subjectKey="EXPORT_SUCCESS_TITLE";
				messageKey = "EXPORT_SUCCESS_MESSAGE";
				key="NOTIFY_ME_ABOUT_EXPORT_SUCCESS";
				sURL = getUnifiedExchangeResults();
			}else if(status == 5) {
				subjectKey = "EXPORT_FAILED_TITLE";
				messageKey = "EXPORT_FAILED_MESSAGE";
				key="NOTIFY_ME_ABOUT_EXPORT_FAILURE";
				sURL = getUnifiedExchangeResults();
			}
		return getNotificationUI_2(subjectKey, messageKey, sURL, key);
	}

	@Override()
	public String getUnifiedExchangeResults() throws Exception {
		try {
			JsonObjectBuilder iJson = Json.createObjectBuilder();
			JsonObjectBuilder data = Json.createObjectBuilder();
			JsonArrayBuilder itmArray = Json.createArrayBuilder();
			JsonObjectBuilder jobJson = Json.createObjectBuilder();
			jobJson.add("jobId", job.getId());
			jobJson.add("status", job.getStatus());
			jobJson.add("service", job.getService());
			jobJson.add("exchangetype", job.getType());
			itmArray.add(jobJson);
			data.add("items", itmArray);
			iJson.add("data", data);
			// The job fields are wrapped as {"data":{"items":[{...}]}} and URL-encoded as UTF-8,
			// so quotes and braces become escapes such as %22 and %7B inside the X3DContentId
			// fragment.
			return "/#app:ENXEXCH_AP/content:X3DContentId=" + URLEncoder.encode(iJson.build().toString(), StandardCharsets.UTF_8.toString());
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}
	}
	
	  @Override
	  public void send() throws Exception {
		  super.send();
	  }

}
