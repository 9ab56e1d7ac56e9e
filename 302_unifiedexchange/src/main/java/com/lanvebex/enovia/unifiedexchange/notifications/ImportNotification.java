/*
 * Notifies the owner of a finished import job, and for a successful one holds the notification
 * back until the full-text index has caught up with the job. send loops on the job status: status
 * 5 sends at once, status 4 sleeps and compares the FTS index time for "vplm" with the job
 * completion time before sending, and any other status ends the loop. run lets the same work run
 * on its own thread, and stop ends the loop by clearing the shared volatile flag.
 */
package com.lanvebex.enovia.unifiedexchange.notifications;

import com.calnera.search.index.IndexTimeStamp;
import com.calnera.search.indexing.AvailableService;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ImportNotification extends AbstractNotifications implements Runnable {

	/**
	 * Ten minutes in milliseconds, 600000; with the 30000 ms step below, a status-4 job polls at
	 * most twenty times, since the twenty-first step makes waitTime 630000.
	 */
	private final long MAX_WAIT_TIME = 10 * 60 * 1000;
	private final long MAX_SLEEP_TIME = 30 * 1000;
	/**
	 * Volatile so a stop call from another thread is seen by the polling loop.
	 */
	private volatile boolean isRunning = true;
	/**
	 * Kept on the instance, so it keeps growing across the nested send calls and the cap covers
	 * the whole wait.
	 */
	private long waitTime = 0;
	private Map<String, Long> indexMap = new HashMap<>();
	private Context context;

	public ImportNotification(Context context, JsonObject importJobJson) {
		super(importJobJson);
		waitTime = 0;
		this.context = context;
	}

	@Override
	public String getNotificationUI() throws Exception {
		
		String sURL=null;
		String subjectKey=null;
		String messageKey=null;
		String key=null;
		int status = job.getStatus();
			if(status==4) {
				subjectKey="IMPORT_SUCCESS_TITLE";
				// Success uses the _INDEXED message text; send only posts it once the index is
				// newer than the job completion.
				messageKey = "IMPORT_SUCCESS_MESSAGE_INDEXED";
				key="NOTIFY_ME_ABOUT_IMPORT_SUCCESS";
				sURL = getUnifiedExchangeResults();
			}else if(status == 5) {
				subjectKey = "IMPORT_FAILED_TITLE";
				messageKey = "IMPORT_FAILED_MESSAGE";
				key="NOTIFY_ME_ABOUT_IMPORT_FAILURE";
				sURL = getUnifiedExchangeResults();
			}
		return getNotificationUI_2(subjectKey, messageKey, sURL, key);
	}

	@Override
	public String getUnifiedExchangeResults() throws Exception {
		try {
			JsonObjectBuilder iJson = Json.createObjectBuilder();
			JsonObjectBuilder data = Json.createObjectBuilder();
			JsonArrayBuilder itmArray = Json.createArrayBuilder();
			JsonObjectBuilder jobJson = Json.createObjectBuilder();
			int jobStatus = job.getStatus();
			jobJson.add("jobId", job.getId());
			jobJson.add("status", job.getStatus());
			jobJson.add("service", job.getService());
			jobJson.add("exchangetype", job.getType());
			itmArray.add(jobJson);
			data.add("items", itmArray);
			iJson.add("data", data);
			// Failed jobs link into ENXEXCH_AP and every other status into ENXUIMP_AP;
			// TransferNotification inherits this rule.
			return "/#app:"+(jobStatus==5?"ENXEXCH_AP":"ENXUIMP_AP")+"/content:X3DContentId=" + URLEncoder.encode(iJson.build().toString(), StandardCharsets.UTF_8.toString());
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}
	}

	  /**
	   * Status 5 notifies at once. Status 4 polls the FTS index timestamp until it is newer than
	   * completionTime, then notifies. Any other status stops the loop without notifying.
	   */
	  @Override
	  public void send() throws Exception {
		  try {
			    while(isRunning) {
			    	int status = job.getStatus();
			        if(status == 5) {
				      System.out.println(job.getType()+ " failed with status code " + status + " and job title is: " + job.getTitle());	     
			          super.send();
			          this.stop();
			        }else if (status == 4) {
			          System.out.println(job.getType() + " successful with status code " +  status + " and job title is: " + job.getTitle());	  	
			          // Wait until the full-text index is newer than the job completion
			          waitTime += MAX_SLEEP_TIME;
			          if(waitTime<=MAX_WAIT_TIME){
				          Thread.sleep(MAX_SLEEP_TIME);
				          indexMap = IndexTimeStamp.getLastIndexingDate(context, AvailableService.Service.FTS);
				          Long indexTime = indexMap.get("vplm");
				          System.out.println("indexTime: "+indexTime);
				          System.out.println("CompletionTime: "+job.getCompletionTime());	
				          // Only a strictly newer index time releases the notification; an equal
				          // timestamp keeps waiting.
				          if(indexTime > job.getCompletionTime()){
				        	  System.out.println("Sending notification now");		
				            super.send();
				            this.stop();
				          }else{
				        	  System.out.println("Index time is still less.");
					          // Retrying calls send again, which re-enters this loop one level
					          // deeper; isRunning and waitTime are shared, so a stop at any level
					          // ends every level.
					          this.send();	        	  
				          }
			          }else {
			        	  System.out.println("Stop this thread.");
						  this.stop();
			          }
			        }else {
			          // Any status other than 4 or 5 ends the loop without posting anything.
			          this.stop();
			        }
			    }
		  } catch (Exception e) {
			  System.out.println(e.getMessage());
			  throw e; 
		  }
	}
	  
	  @Override
	  public void run(){
		  try {
		      send();
		  } catch (Exception e) {
			   System.out.println(e.getMessage());
		  }
	  }
	  
	  
	  public void stop () {
	      isRunning = false; 
	  }
}
