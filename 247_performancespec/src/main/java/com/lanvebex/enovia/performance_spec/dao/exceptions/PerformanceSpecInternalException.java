/*
 * A checked exception for internal failures that can also recover a user-facing message from a
 * Matrix Context's client tasks. getUXMessage refreshes the tasks and scans them in order for data
 * containing "#FSMP#", parsing the text that follows as JSON. It returns data.message from the
 * first object typed UXMessage, or null when none matches. The tasks are then cleared, so a later
 * call sees only newer ones.
 */
package com.lanvebex.enovia.performance_spec.dao.exceptions;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import matrix.db.ClientTask;
import matrix.db.Context;
import matrix.util.MatrixException;

public class PerformanceSpecInternalException extends Exception {
	private static final long serialVersionUID = 1L;

	public PerformanceSpecInternalException() {
		super();
	}

	public PerformanceSpecInternalException(String e) {
		super(e);
	}

	public PerformanceSpecInternalException(Throwable e) {
		super(e);

	}

	public PerformanceSpecInternalException(String message, Throwable e) {
		super(message, e);
	}

	public String getUXMessage(Context context) throws MatrixException {
		context.updateClientTasks();
		
		String stdOut = null;

		for (Iterator iterator = context.getClientTasks().iterator(); iterator.hasNext();) {
			
			ClientTask clientTask = (ClientTask) iterator.next();
			
			String clientData = clientTask.getTaskData();
			
			if (clientData.contains("#FSMP#")) {
			
				// Adding 6 skips the six-character marker, so parsing starts just after it. If
				// that text is not a JSON object, the reader throws and the tasks are left
				// uncleared.
				String jsonData = clientData.substring(clientData.indexOf("#FSMP#") + 6);
			
				JsonReader reader = Json.createReader(new ByteArrayInputStream(jsonData.getBytes()));
				
				JsonObject jsonObject = reader.readObject();
				
				String type = jsonObject.getString("type");
			
				if ("UXMessage".equals(type)) {
					
					JsonObject dataObject = jsonObject.getJsonObject("data");
					
					if(dataObject != null) {
						
						stdOut = dataObject.getString("message");
						
						if (stdOut != null) {
							
							// The loop stops at the first message found.
							break;
						}
					}
				}
			}
		}
		
		// The tasks are cleared once they have been read, whether a message was found or not.
		context.clearClientTasks();
		
		return stdOut;
	}
}
