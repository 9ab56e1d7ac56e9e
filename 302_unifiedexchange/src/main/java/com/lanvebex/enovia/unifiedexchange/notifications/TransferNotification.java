/*
 * Notifies the owner of a finished transfer job using the transfer texts, while inheriting the
 * import behaviour: the same index-polling send loop, thread entry point and results link that
 * opens ENXEXCH_AP on failure and ENXUIMP_AP otherwise.
 */
package com.lanvebex.enovia.unifiedexchange.notifications;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class TransferNotification extends ImportNotification {

	public TransferNotification(Context context, JsonObject transferJobJson) {
		super(context, transferJobJson);
		System.out.println("Inside TransferNotification constructor : {}");
	}

	@Override
	public String getNotificationUI() throws Exception {
		
		System.out.println("calling Transfer getNotificationUI : {}");

		String sURL=null;
		String subjectKey=null;
		String messageKey=null;
		String key=null;
		int status = job.getStatus();
			// Status 4 picks TRANSFER_SUCCESS_MESSAGE_INDEXED and status 5 the failure texts;
			// other statuses leave all four values null.
			if(status==4) {
				subjectKey="TRANSFER_SUCCESS_TITLE";
				messageKey = "TRANSFER_SUCCESS_MESSAGE_INDEXED";
				key="NOTIFY_ME_ABOUT_TRANSFER_SUCCESS";
				sURL = getUnifiedExchangeResults();
			}else if(status == 5) {
				subjectKey = "TRANSFER_FAILED_TITLE";
				messageKey = "TRANSFER_FAILED_MESSAGE";
				key="NOTIFY_ME_ABOUT_TRANSFER_FAILURE";
				sURL = getUnifiedExchangeResults();
			}
			
		System.out.println("Inside getNotificationUI new changes : {}" + sURL);	
		
		return getNotificationUI_2(subjectKey, messageKey, sURL, key);
	}

}
