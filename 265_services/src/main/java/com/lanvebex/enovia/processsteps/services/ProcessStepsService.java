/*
 * Exposes JAX-RS endpoints under /ProcessStepsService that authenticate each request into a
 * matrix.db.Context, read JSON or a path id, and pass the work to ProcessSteps, DomainObject,
 * InboxTask and JPO calls. The two read endpoints, getProcessStepsData and getProcessTasksData,
 * run inside a read-only transaction. They build Step and Task objects and decorate each task with
 * HTML fragments for action links, view links, status icons and due-date classes through
 * formatProcessTaskForResponse and its helpers. The result is serialized with ObjectMapper and
 * returned as a JSON string under a "data" key. The write endpoints setUpdateTask and
 * acceptInboxTask open an update transaction, change the inbox task, and then commit or abort
 * depending on the outcome.
 */
package com.lanvebex.enovia.processsteps.services;

import com.lanvebex.enovia.processsteps.services.impl.ProcessStep;
import com.lanvebex.enovia.processsteps.services.impl.ProcessSteps;
import com.lanvebex.enovia.processsteps.services.impl.ProcessStepsUtil;
import com.lanvebex.enovia.processsteps.services.impl.ProcessTask;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.servlet.Framework;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.JPO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Provides REST services for process steps and their tasks.
 */
@Path("/ProcessStepsService")
public class ProcessStepsService extends RestService implements ProcessStepsConstants {
	
	/**
	 * Used only for the elapsed-time entry written at the end of getProcessStepsData.
	 */
	private static final Logger log = LoggerFactory.getLogger(ProcessStepsService.class);
	
	private static ClientTaskList clientTasks;


	/**
	 * Asks ProcessSteps for the reference view of one object and answers with a one-element array
	 * holding RefernceJS, RefernceMethod and AMD. The first list entry is split on ':' into a
	 * script and a method. The second entry is read as the AMD value, so a non-empty list needs at
	 * least two entries.
	 */
	@Path("/getReferenceViewURL")
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	public Response getReferenceViewURL(@Context HttpServletRequest req, String inputJsonString) {

		matrix.db.Context _context = null;
		try {
			// An IOException from authenticate ends the request with status 401 before any JSON is
			// read; every endpoint below repeats this pattern.
			_context = authenticate(req);
		} catch (IOException e) {
			e.printStackTrace();
			return Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}
		Response reponse = null;

		if (_context != null) {
			String strObjectId = "";
			String output = "";
			try {
				JsonReader reader = Json.createReader(new StringReader(inputJsonString));
				JsonObject object = reader.readObject();
				strObjectId = object.getString("objectId");
				String selectedPromotePolicy = "";
				// "page" is optional. JsonObject.getString throws when the key is missing or is
				// not a string, and the empty catch then leaves the policy as "".
				try
				{
					selectedPromotePolicy = object.getString("page");
				} catch (Exception e)
				{
				}

				ProcessSteps processSteps= new ProcessSteps();
				// The service takes an array of ids, so the single requested id is wrapped. The
				// document map passed alongside starts empty.
				String[] strObjectIds = { strObjectId };
				HashMap<String, Document> args = new HashMap<String, Document>();
				List strRefViewUrl = processSteps.getReferenceViewURL(_context, strObjectIds, args, selectedPromotePolicy);
				// An empty result takes the else branch, which still answers 200 but with blank
				// script and method and AMD "false".
				if (strRefViewUrl.size() > 0)
				{
					String strValues = (String) strRefViewUrl.get(0);
					// The colon is escaped because split takes a regular expression. For example,
					// "loader:init" gives RefernceJS "loader" and RefernceMethod "init". A value
					// with no colon yields one element, and RefernceMethod is then left out of the
					// object.
					String[] arrsplFunction = strValues.split("\\:");

					JsonObjectBuilder arGrpBuilder = Json.createObjectBuilder();
					arGrpBuilder.add("RefernceJS", arrsplFunction[0]);
					if (arrsplFunction.length > 1)
					{
						arGrpBuilder.add("RefernceMethod", arrsplFunction[1]);
					}
					// The second list entry is cast to String, so the service must put a String
					// there or the ClassCastException becomes a 500.
					arGrpBuilder.add("AMD", (String) strRefViewUrl.get(1));
					JsonArrayBuilder arBuilder = Json.createArrayBuilder();
					arBuilder.add(arGrpBuilder.build());

					JsonArray jsonArray = arBuilder.build();
					output = jsonArray.toString();
					// "data" holds the array serialized as a JSON string rather than as nested
					// JSON, so the client has to parse the value a second time.
					JsonObject dataJson = Json.createObjectBuilder().add("data", output.toString()).build();

					reponse = Response.ok(dataJson.toString()).build();
				} else
				{
					// The fallback keeps the same three keys as the normal reply, so the client
					// can read the fields without checking whether they exist.
					JsonObjectBuilder arGrpBuilder = Json.createObjectBuilder();
					arGrpBuilder.add("RefernceJS", "");
					arGrpBuilder.add("RefernceMethod", "");
					arGrpBuilder.add("AMD", "false");
					JsonArrayBuilder arBuilder = Json.createArrayBuilder();
					arBuilder.add(arGrpBuilder.build());

					JsonArray jsonArray = arBuilder.build();
					output = jsonArray.toString();
					JsonObject dataJson = Json.createObjectBuilder().add("data", output.toString()).build();
					reponse = Response.ok(dataJson.toString()).build();

				}
			} catch (Exception e) {
				e.printStackTrace();
				reponse = Response.serverError().build();
			}
		}
		return reponse;
	}

	/**
	 * Gets the Step and Tasks Data for the specified Change Object.
	 *
	 * @param inputJsonString The JSON string input.
	 * @return The Steps and Tasks data in JSON format.
	 */
	@Path("/getProcessStepsData")
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	public Response getProcessStepsData(@Context HttpServletRequest req, String inputJsonString) {

		// Wall-clock start for the elapsed-time log at the end of the method. The log is written
		// even when authentication returned no context.
		long startTime = System.currentTimeMillis();
		
		matrix.db.Context _context = null;
		try {
			_context = authenticate(req);
		} catch (IOException e) {
			e.printStackTrace();
			return Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}
		Response reponse = null;

		if (_context != null) {
			String strObjectId = "";
			String output = "";
			try {
				// All reads below share one read-only transaction, which is committed only after
				// the response has been built.
				ProcessSteps.startReadOnlyTransaction(_context);
				JsonReader reader = Json.createReader(new StringReader(inputJsonString));
				JsonObject object = reader.readObject();
				// These three keys are required. A missing one makes getString throw, which falls
				// to the outer catch and returns a bare 500.
				strObjectId = object.getString("objectId");
				String selectedAffectedItems = object.getString("selectedAffectedItems");
				String strMCSURL = object.getString("MCSURL");
				
				String selectedPromotePolicy = "";
				try
				{
					selectedPromotePolicy = object.getString("page");
				} catch (Exception e)
				{
				}
				
				// "odt" is optional. Only the value "true" stores the authenticated context on the
				// HTTP session through Framework.setContext. A missing key just prints a message
				// and processing goes on.
				String strResponse = "true";
				try
				{
					strResponse = object.getString("odt");
					if(strResponse.equals("true")){
						Framework.setContext(req.getSession(), _context);
					}
				}catch (Exception e) {
					System.out.println("Not running odts");
				}
				
				// Use the locale sent in the request header, if any.
				if (UIUtil.isNotNullAndNotEmpty(req.getHeader("Accept-Language")))
				{
					// Later formatting reads context.getLocale(), for example the due-date text in
					// getDueDateTag and the command links, so this must run before any task is
					// formatted.
					_context.setLocale(Framework.getLocale(req.getHeader("Accept-Language")));
				}
					
				// When the helper returns a non-empty string, it is appended after a '|'. Items
				// "X" with names "Y" become "X|Y", and that combined string is what every later
				// getTasksForStep call receives.
				String sTypeNames = ProcessStepsUtil.getTypeNamesList(_context, selectedAffectedItems);
				if (sTypeNames != null && !sTypeNames.isEmpty()) { selectedAffectedItems += "|" + sTypeNames; }
				// getProcessSteps fills this map. Each step later looks up its Document by its
				// step XML policy symbolic name.
				Map documents = new HashMap();
				
				ProcessSteps processSteps= new ProcessSteps(strMCSURL);
				List listProcessSteps = processSteps.getProcessSteps(_context, new String[] {strObjectId}, null, null, null, documents, selectedAffectedItems, selectedPromotePolicy);		
				String ValidationResultColor = "";
				// Stays false until one step has claimed the active slot. This guarantees that at
				// most one step gets its tasks expanded in the loop below.
				boolean setActiveStep = false;
				String strActiveSequence = "1";


				// For each step, the loop settles the active and elapsed flags and chooses the
				// single step whose tasks are expanded. It then sets the step's CSS class and
				// title image.
				for (int i = 0; i < listProcessSteps.size(); i++)
				{
					Step step = (Step) listProcessSteps.get(i);
					String strSequenceNum = step.getSequenceNumber();
					
					ValidationResultColor = "circle";
					String ColorCircle = "<span class=\"circle\">"+String.valueOf(i+ 1) +"</span>";
					String GrayCircle = "<span class=\"circle\">"+String.valueOf(i+ 1) +"</span>";
					String[] strObjectIds = step.getObjectIds();
					String strStepState = step.getState();
					String strStepXMLPolicySymName = step.getStepXMLPolicySymName();
					String strStepXMLTypeSymName = step.getStepXMLTypeSymName();
					// Every list element must really be a ProcessStep; otherwise the cast fails
					// and the request ends in a 500.
					ProcessStep processStep = (ProcessStep) step;
					boolean active_flag = processStep.isActiveStep(_context);
					boolean elapsed_flag = processStep.isElapsedStep(_context);
					boolean validate_flag = processStep.isValidateStep();
					boolean isValidStep = false;
					// A step that is active and flagged for validation has its tasks fetched, and
					// the two-argument isActiveStep is asked about them.
					if (active_flag && validate_flag)
					{
						Step arStepTasksList= processSteps.getTasksForStep(_context, strObjectIds, strSequenceNum, null, strStepXMLPolicySymName, strStepXMLTypeSymName, strStepState, (Document) documents.get(strStepXMLPolicySymName), selectedAffectedItems);
						isValidStep = processStep.isActiveStep(_context,arStepTasksList);
					}
					// When that check returns true, the step is switched to elapsed and no longer
					// counts as active, so a later step can take the active slot.
					if(isValidStep)
					{
						active_flag =false;
						elapsed_flag = true;
						processStep.setIsActiveStep("false");
						processStep.setIsElapsedStep("true");

					}
					// The setters are called only for true flags, so a false flag leaves whatever
					// value the step already carries.
					if (active_flag)
					{
						processStep.setIsActiveStep(String.valueOf(active_flag));
					}
					if (elapsed_flag)
					{
						processStep.setIsElapsedStep(String.valueOf(elapsed_flag));
					}
					String strTitleImage = "";
					if (elapsed_flag)
					{
						strTitleImage = "iconSmallProcessComplete.png";
					}

					// The first active step claims the slot. If none has claimed it by the last
					// index, that last step is forced active. With three steps and none active, i
					// = 2 becomes active and its tasks are expanded. Both branches read
					// getObjectIds()[0], so each step needs at least one object id.
					if ((!setActiveStep) && active_flag) {
						setActiveStep = true;
						strActiveSequence = String.valueOf(i);
						strObjectId = step.getObjectIds()[0];
					} else if (i == listProcessSteps.size() - 1 && (!setActiveStep)) {
						active_flag = true;
						setActiveStep = true;
						strActiveSequence = String.valueOf(i);
						strObjectId = step.getObjectIds()[0];
					}
					// Only the step holding the active slot gets its tasks fetched and decorated.
					// Every other step receives the grey-circle class and no task map.
					if (setActiveStep && active_flag)
					{
						Step step_def = processSteps.getTasksForStep(_context, strObjectIds, strSequenceNum, null, selectedPromotePolicy, strStepXMLTypeSymName, strStepState, (Document) documents.get(strStepXMLPolicySymName), selectedAffectedItems);
						Task task;
						LinkedHashMap hashMapTask = step_def.getStepTasksMap();
						// A completed task set gives the step the completion icon even when it was
						// not marked elapsed.
						if (step_def.isCompleted())
						{
							strTitleImage = "iconSmallProcessComplete.png";

						}
						// A new map is built because the tasks are re-keyed by their own sequence
						// number. LinkedHashMap keeps the fetch order. A repeated sequence number
						// replaces the earlier task but keeps that earlier position.
						LinkedHashMap stepTasks = new LinkedHashMap();
						for (Iterator iter = hashMapTask.keySet().iterator(); iter.hasNext();)
						{
							String hashkey = (String) iter.next();
							task = (Task) hashMapTask.get(hashkey);
							String statusTask = task.getStatus();
							// A "KO" task marks the whole step as stopped, and a "stop" task marks
							// it as waiting. These are plain string comparisons, so case must
							// match exactly.
							if (statusTask.equals("KO")) {
								processStep.setStoppedStep("true");
							} else if (statusTask.equals("stop")) {
								processStep.setIsWaitingStep("true");
							}
							// For a Dependency task, the step takes a javascript link from
							// getDependencyHref and a label that joins the dependency title and
							// the view label with a space.
							if (task.getTaskType().equals("Dependency")) {
								processStep.setDependencyHref(getDependencyHref(_context, task));
								processStep.setDependencyLabel(task.getDependencyTitle() + " " + task.getViewLabel());
							}
							// This must come after the step flags are set above, because
							// formatProcessTaskForResponse reads isActiveStep and isElapsedStep to
							// choose the task's status icon.
							formatProcessTaskForResponse(_context, step_def, task);		
							String strTaskSequence = task.getSequenceNumber();
							stepTasks.put(strTaskSequence, task);
						}
						
						processStep.setStepTasks(stepTasks);

					} else {
						ColorCircle = "<span class=\"grey-circle\">"+String.valueOf(i+ 1) +"</span>";
						ValidationResultColor = "grey-circle";

					}
					// The class is "circle" for the expanded step and "grey-circle" for all
					// others.
					processStep.setStepClass(ValidationResultColor);
					processStep.setTitleImage(strTitleImage);
				}
				JsonArrayBuilder jsonArrayBuilderGrp = Json.createArrayBuilder();
				// Each step is serialized with Jackson and parsed back into a jakarta.json
				// JsonObject. This is needed because the jakarta array builder only accepts its
				// own value types.
				if (listProcessSteps.size() > 0) {
					for (int i = 0; i < listProcessSteps.size(); i++) {
						Step step = (Step) listProcessSteps.get(i);
						ProcessStep processStep = (ProcessStep) step;
						ObjectMapper objectMapper = new ObjectMapper();
		
						// The JSON field names come from how Jackson maps ProcessStep's getters
						// and annotations, not from anything in this method.
						String json = objectMapper.writeValueAsString(processStep);
						JsonReader jsonReader1 = Json.createReader(new StringReader(json));
						JsonObject object1 = jsonReader1.readObject();

						jsonArrayBuilderGrp.add(object1);
					}
				}

				// The reply has the shape {"data":"[{\"ProcessSteps\":[...]}]"}, with the step
				// array nested in a one-element array and then turned into a string.
				JsonObjectBuilder finalObject = Json.createObjectBuilder();
				finalObject.add("ProcessSteps", jsonArrayBuilderGrp.build());
				JsonArrayBuilder finalArray = Json.createArrayBuilder();
				finalArray.add(finalObject.build());

				JsonArray jsonArray = finalArray.build();
				output = jsonArray.toString();
				JsonObject dataJson = Json.createObjectBuilder().add("data", output.toString()).build();

				reponse = Response.ok(dataJson.toString()).build();
				// The read-only transaction is committed only on the success path, after the
				// response object already exists.
				ProcessSteps.commitReadOnlyTransaction(_context);
			} catch (Exception e) {
				e.printStackTrace();
				reponse = Response.serverError().build();
			}
		}
		
		// Integer division reports whole seconds. A 1,999 ms call logs 1 and a 999 ms call logs 0.
		long diff = System.currentTimeMillis() - startTime;
		log.info("Time elapsed for getProcessStepsData (Main) : {} {}", (diff / 1000), "seconds"); // No I18N

		return reponse;
	}

	/**
	 * Gets the Tasks for the specified Change Object and Step.
	 *
	 * @param inputJsonString The JSON string input.
	 * @return The tasks in JSON format.
	 */
	@Path("/getProcessTasksData")
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	public Response getProcessTasksData(@Context HttpServletRequest req, String inputJsonString)
			{
		matrix.db.Context _context = null;
		try {
			_context = authenticate(req);
		} catch (IOException e) {
			e.printStackTrace();
			return Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}
		Response reponse = null;

		if (_context != null) {
			String strObjectId = "";
			String inputSequence = "";
			String inputStepPolicy = "";
			String inputStepState = "";
			String output = "";

			try {
				// In this method a failure is rolled back by abortTransaction in the catch below,
				// which aborts only if the transaction is still active.
				ProcessSteps.startReadOnlyTransaction(_context);
				JsonReader reader = Json.createReader(new StringReader(inputJsonString));
				JsonObject object = reader.readObject();
				
				// All five keys are required, and a missing one ends in the 500 branch. "page" is
				// optional and handled next.
				strObjectId = object.getString("objectId");
				inputSequence = object.getString("inputSequence");		
				inputStepPolicy = object.getString("inputStepPolicy");
				inputStepState = object.getString("inputStepState");
				String selectedAffectedItems = object.getString("selectedAffectedItems");
				String selectedPromotePolicy = "";
				try
				{
					selectedPromotePolicy = object.getString("page");
				} catch (Exception e)
				{
				}
				// Without a "page" value, the step's own policy takes the policy position in the
				// getTasksForStep call.
				if(UIUtil.isNullOrEmpty(selectedPromotePolicy)){
					selectedPromotePolicy=inputStepPolicy;
				}			
				String sTypeNames = ProcessStepsUtil.getTypeNamesList(_context, selectedAffectedItems);
				if (sTypeNames != null && !sTypeNames.isEmpty()) { selectedAffectedItems += "|" + sTypeNames; }
				 
				// Tasks are fetched only when sequence, policy and state are all present. The
				// transaction is still committed either way.
				if (!UIUtil.isNullOrEmpty(inputSequence) && !UIUtil.isNullOrEmpty(inputStepPolicy) && !UIUtil.isNullOrEmpty(inputStepState))
				{
					// objectId may carry several ids joined by '|'. For example, "id1|id2" gives
					// two ids, and the type alias passed to getTasksForStep is read from id1
					// alone.
					String[] strObjectIds = strObjectId.split("\\|");
					ProcessSteps processSteps= new ProcessSteps("MCSURL");
					// No policy Document is passed here, unlike getProcessStepsData. The type
					// alias is the symbolic name FrameworkUtil returns for the first object's
					// type.
					Step step_def = processSteps.getTasksForStep(_context, strObjectIds, inputSequence, null, selectedPromotePolicy, FrameworkUtil.getAliasForAdmin(_context, "type", DomainObject.newInstance(_context, strObjectIds[0]).getInfo(_context, "type"), true), inputStepState, null, selectedAffectedItems);
					LinkedHashMap hashMapTask = step_def.getStepTasksMap();
					Task task;
					JsonArrayBuilder jsonArrayBuilderGrp = Json.createArrayBuilder();
					for (Iterator iter = hashMapTask.keySet().iterator(); iter.hasNext();)
					{
						String hashkey = (String) iter.next();
						task = (Task) hashMapTask.get(hashkey);
						
						// The step definition is handed in so that the status icon follows that
						// step's active and elapsed flags. After decoration, each task is
						// serialized and re-parsed in the same way as the steps.
						formatProcessTaskForResponse(_context, step_def, task);
						ObjectMapper objectMapper = new ObjectMapper();
		
						String json = objectMapper.writeValueAsString(task);
						JsonReader jsonReader1 = Json.createReader(new StringReader(json));
						JsonObject object1 = jsonReader1.readObject();

						jsonArrayBuilderGrp.add(object1);
					}
					
					JsonObjectBuilder finalObject = Json.createObjectBuilder();
					finalObject.add("ProcessTasks", jsonArrayBuilderGrp.build());
					JsonArrayBuilder finalArray = Json.createArrayBuilder();
					finalArray.add(finalObject.build());

					JsonArray jsonArray = finalArray.build();
					output = jsonArray.toString();
					JsonObject dataJson = Json.createObjectBuilder().add("data", output.toString()).build();

					reponse = Response.ok(dataJson.toString()).build();
				} 
				ProcessSteps.commitReadOnlyTransaction(_context);
			} catch (Exception e) {
				// Abort runs before the stack trace is printed, so the transaction is closed even
				// if the printing fails.
				abortTransaction(_context);
				e.printStackTrace();
				reponse = Response.serverError().build();
			}
		}
		return reponse;
	}

	/**
	 * Gets the processing errors from the transaction.
	 *
	 * @param context    The user context.
	 * @param clientTasks A client task list.
	 * @return The string describing the processing errors.
	 */
	public static String hasMessages(matrix.db.Context context, ClientTaskList clientTasks) {
		String errorMessage = "";
		try {
			// Any failure of this command is swallowed, so message collection below runs in every
			// case.
			MqlUtil.mqlCommand(context, "print transaction");
		} catch (Exception e) { /* Nothing to do here */ }

		// Non-null task entries with non-empty text are joined with CRLF. The entries "a", null,
		// and "b" give "a\r\nb". An empty list gives "".
		boolean hasMessage = !clientTasks.isEmpty();
		if (hasMessage) {
			StringBuilder errorString = new StringBuilder();
			ClientTask clientTask;
			for (Iterator iterator = clientTasks.iterator(); iterator.hasNext(); ) {
				clientTask = (ClientTask) iterator.next();
				if (null != clientTask) {
					String message = clientTask.getTaskData();
					if (message != null && !message.isEmpty()) {
						if (errorString.length() > 0) {
							errorString.append("\r\n");
						}
						errorString.append(message);
					}
				}
			}
			errorMessage = errorString.toString();
		}
		return errorMessage;
	}

	/**
	 * Runs updateTask in an update transaction. The path id is first converted by
	 * ProcessStepsUtil.unmarshallPid, and only a 200 answer is committed. Any other status is
	 * aborted, so an error returned by updateTask undoes its attribute changes.
	 */
	@PUT
	@Path("/updateTask/{pid}")
	@Produces("application/json")
	@Consumes("application/json")
	public Response setUpdateTask(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid, String requestBody) {
		matrix.db.Context _context = null;
		Response resp = null;
		try {
			_context = authenticate(req);
		} catch (IOException e) {
			e.printStackTrace();
			return Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}
		if (_context != null) {
			try {
				_context.start(true);
				resp = updateTask(_context, ProcessStepsUtil.unmarshallPid(pid), requestBody);
				// updateTask reports failures through the response status rather than by throwing,
				// which is why the commit decision is made on getStatus().
				if (resp.getStatus() == 200) {
					_context.commit();
				} else {
					_context.abort();
				}
			} catch (Exception e) {
				e.printStackTrace();
				JsonObject exceptionObj = createErrorJson(1, e.getMessage());
				return Response.serverError().entity(exceptionObj).build();
			}
		}
		return resp;
	}

	/**
	 * Builds {"errorID":n,"errorMessage":"..."} from a builder factory with no configuration.
	 * Every caller in this class passes 1.
	 */
	private static JsonObject createErrorJson(int errorID, String errorMessage) {
		return Json.createBuilderFactory(Collections.emptyMap())
				.createObjectBuilder()
				.add("errorID", errorID)
				.add("errorMessage", errorMessage)
				.build();
	}

	/**
	 * Aborts only when a transaction is active, so it can be called after a commit or before any
	 * start. Its own failures are printed and never rethrown.
	 */
	private static void abortTransaction(matrix.db.Context context) {
		try {
			if (context.isTransactionActive()) {
				context.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the specified task with the supplied values.
	 *
	 * @param _context    The user context.
	 * @param objectId    The ID of the task object to be updated.
	 * @param requestBody The values to apply to the task.
	 * @return A status 200 response, or a server error response with the error details.
	 * @throws Exception If the operation fails.
	 */
	public static Response updateTask(matrix.db.Context _context, String objectId, String requestBody) throws Exception {
		try {
			// Messages raised by triggers while the task changes state land in this list. They are
			// checked after the move to Complete below.
			ClientTaskList clientTasks = _context.getClientTasks();
			JsonReader jsonReader = Json.createReader(new StringReader(requestBody));
			JsonObject bodyInfo = jsonReader.readObject();
			String actionParam = ProcessStepsUtil.getStringFromInputJsonObject(bodyInfo, "action");
			String comments = ProcessStepsUtil.getStringFromInputJsonObject(bodyInfo, "comments");
			String state = ProcessStepsUtil.getStringFromInputJsonObject(bodyInfo, "state");
			// Boolean.valueOf yields true only for "true" in any case, so a missing or other value
			// counts as false.
			Boolean isOwnerReviewerSame = Boolean.valueOf(ProcessStepsUtil.getStringFromInputJsonObject(bodyInfo, "isOwnerReviewerSame"));
			DomainObject inboxTaskObj = DomainObject.newInstance(_context, objectId);

			// This attribute, read by its literal name, decides whether an Approve or Reject goes
			// to Review or straight to Complete.
			String reviewTask = inboxTaskObj.getAttributeValue(_context, "Review Task");
			if (actionParam.equals("Approve") || actionParam.equals("Reject")) {
				Map attrMap = new HashMap();
				attrMap.put(PropertyUtil.getSchemaProperty(_context, "attribute_ApprovalStatus"), actionParam);
				attrMap.put(PropertyUtil.getSchemaProperty(_context, "attribute_Comments"), comments);
				inboxTaskObj.setAttributeValues(_context, attrMap);
				// Review Task "Yes" with different owner and reviewer moves the task to Review.
				// "Yes" with the same person, or any other value, moves it to Complete.
				if ("Yes".equals(reviewTask) && !isOwnerReviewerSame.booleanValue()) {
					// The state name is looked up from the policy's symbolic state name, not
					// written literally.
					inboxTaskObj.setState(_context, PropertyUtil.getSchemaProperty(_context, "policy", PropertyUtil.getSchemaProperty(_context, "policy_InboxTask"), "state_Review"));
				} else {
					try {
						inboxTaskObj.setState(_context, PropertyUtil.getSchemaProperty(_context, "policy", PropertyUtil.getSchemaProperty(_context, "policy_InboxTask"), "state_Complete"));
						// Any entry in the client task list, even an empty one, turns this into a
						// 500 carrying the joined messages. The list is cleared first so it does
						// not carry into later calls. The non-200 status then makes setUpdateTask
						// abort.
						String errorMessage = hasMessages(_context, clientTasks);
						if (!clientTasks.isEmpty()) {
							clientTasks.clear();
							JsonObject exceptionObj = createErrorJson(1, errorMessage);
							return Response.serverError().entity(exceptionObj).build();
						}
					} catch (Exception e) {
						e.printStackTrace();
						JsonObject exceptionObj = createErrorJson(1, e.getMessage());
						return Response.serverError().entity(exceptionObj).build();
					}
				}
			} else if (actionParam.equals("NeedsReviewApprove")) {
				// A reviewer's approval stores the comment in the reviewer-comments attribute and
				// moves the task to Complete.
				Map attrMap = new HashMap();
				attrMap.put(PropertyUtil.getSchemaProperty(_context, "attribute_ReviewersComments"), comments);
				inboxTaskObj.setAttributeValues(_context, attrMap);
				inboxTaskObj.setState(_context, PropertyUtil.getSchemaProperty(_context, "policy", PropertyUtil.getSchemaProperty(_context, "policy_InboxTask"), "state_Complete"));
			} else if (actionParam.equals("NeedsReviewReject")) {
				// A reviewer's rejection stores the comment and demotes the task by one state
				// instead of completing it.
				Map attrMap = new HashMap();
				attrMap.put(PropertyUtil.getSchemaProperty(_context, "attribute_ReviewersComments"), comments);
				inboxTaskObj.setAttributeValues(_context, attrMap);
				inboxTaskObj.demote(_context);
			} else if (actionParam.equals("completeTask")) {
				// A plain completion writes the assignee comments and then moves the task to
				// Complete.
				Map attrMap = new HashMap();
				attrMap.put(PropertyUtil.getSchemaProperty(_context, "attribute_Comments"), comments);
				inboxTaskObj.setAttributeValues(_context, attrMap);
				inboxTaskObj.setState(_context, PropertyUtil.getSchemaProperty(_context, "policy", PropertyUtil.getSchemaProperty(_context, "policy_InboxTask"), "state_Complete"));
			} else if (actionParam.equals("editTask")) {
				// Only the comments change here, and the state stays where it is. An action
				// matching none of these branches changes nothing but still returns 200, so the
				// caller commits an empty transaction.
				Map attrMap = new HashMap();
				attrMap.put(PropertyUtil.getSchemaProperty(_context, "attribute_Comments"), comments);
				inboxTaskObj.setAttributeValues(_context, attrMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
			JsonObject exceptionObj = createErrorJson(1, e.getMessage());
			return Response.serverError().entity(exceptionObj).build();
		}

		// Success carries no body, only the status code.
		return Response.status(200).build();
	}
	
	/**
	 * Accepts the specified inbox task.
	 */
	@PUT
	@Path("/accept/{pid}")
	public Response acceptInboxTask(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid) throws Exception {
		// Unlike the other endpoints, this one has no @Produces and returns no body on success.
		// The context is used without a null check.
		matrix.db.Context _context = null;
		Response resp = null;
		try {
			_context = authenticate(req);
		} catch (IOException e) {
			e.printStackTrace();
			return Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}

		// A false commitWithCheck is turned into an exception, so a failed commit takes the same
		// abort-and-500 path as a failed accept.
		try {
			_context.start(true);
			acceptInboxTask(_context, ProcessStepsUtil.unmarshallPid(pid));
			// The transaction is committed with a check of the result rather than a plain commit.
			if (!_context.commitWithCheck())
				throw new Exception("Commit issue");
			resp = Response.status(200).build();
		} catch (Exception e) {
			e.printStackTrace();
			abortTransaction(_context);
			resp = Response.serverError().build();
		}
		return resp;
	}

	/**
	 * Verify if task comments are required.
	 * @param req Servlet Request
	 * @param pid object Id
	 * @return boolean indicating if comments are required.
	 * @throws Exception
	 */
	@POST
	@Path("/checkForComments/{pid}")
	@Produces("application/json")
	@Consumes("application/json")
	public Response checkForCommentRequired(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid) throws Exception {
		matrix.db.Context _context = null;
		Response resp = null;

		try {
			_context = authenticate(req);
		} catch (IOException e) {
			e.printStackTrace();
			return Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}

		try {
			DomainObject dobj = DomainObject.newInstance(_context, pid);
			// The pid is used as is, without the unmarshallPid step the update endpoints apply.
			String selectedOption = dobj.getAttributeValue(_context, DomainConstants.ATTRIBUTE_APPROVAL_STATUS);
			String isCommentRequired  = EnoviaResourceBundle.getProperty(_context, "emxComponents.Routes.EnforceAssigneeApprovalComments");
			String showCommentForApproval = EnoviaResourceBundle.getProperty(_context, "emxComponents.Routes.ShowCommentsForTaskApproval");
			String rejectOption = EnoviaResourceBundle.getProperty(_context, "emxComponentsRoutes.InboxTask.IgnoreComments");

			// Because && binds tighter than ||, the answer is "true" only when enforcement is
			// "true" and one case holds. The cases are: Approve or Abstain while
			// ShowCommentsForTaskApproval is "true"; Reject while IgnoreComments is "false" in any
			// case; or Comment. For example, enforcement "true" with Reject and "FALSE" gives
			// "true", while enforcement "false" always gives "false".
			if ((!"true".equals(isCommentRequired))
					|| (!(("Approve".equals(selectedOption) || "Abstain".equals(selectedOption)) && "true".equals(showCommentForApproval)
						|| "Reject".equals(selectedOption) && "false".equalsIgnoreCase(rejectOption)
						|| "Comment".equals(selectedOption)))) {
				resp = Response.ok(Json.createObjectBuilder().add("data", "false").build().toString()).build();
			} else {
				resp = Response.ok(Json.createObjectBuilder().add("data", "true").build().toString()).build();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JsonObject exceptionObj = createErrorJson(1, e.getMessage());
			return Response.serverError().entity(exceptionObj).build();
		}


		return resp;
	}

	/**
	 * Verify if task comments should be showed.
	 * @param req Servlet Request
	 * @param pid object id
	 * @return  boolean indicating if comments should be shown
	 * @throws Exception
	 */
	@POST
	@Path("/showTaskComments/{pid}")
	@Produces("application/json")
	@Consumes("application/json")
	public Response showTaskComments(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid) throws Exception {
		matrix.db.Context _context = null;
		Response resp = null;

		try {
			_context = authenticate(req);
		} catch (IOException e) {
			e.printStackTrace();
			return Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}

		try {
			DomainObject dobj = DomainObject.newInstance(_context, pid);
			// The only argument is a map holding objectId, packed into the string array format
			// JPO.invoke expects.
			HashMap paramMap  = new HashMap();
			paramMap.put("objectId", pid);
			String[] args = JPO.packArgs(paramMap);
			// Calls showTaskComments on the emxInboxTask program, expects a Boolean back, and
			// unboxes it in the if below.
			Boolean showTaskComments = (Boolean)JPO.invoke(_context, "emxInboxTask", new String[1],"showTaskComments", args,  Boolean.class);
			if(showTaskComments){
				resp = Response.ok(Json.createObjectBuilder().add("data", "true").build().toString()).build();
			} else {
				resp = Response.ok(Json.createObjectBuilder().add("data", "false").build().toString()).build();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JsonObject exceptionObj = createErrorJson(1, e.getMessage());
			return Response.serverError().entity(exceptionObj).build();
		}
		return resp;
	}

	/**
	 * Fetch the task comments.
	 * @param req Servlet Request
	 * @param pid task Id
	 * @return task comments for the specified task code.
	 * @throws Exception
	 */
	@POST
	@Path("/getTaskComments/{pid}")
	@Produces("application/json")
	@Consumes("application/json")
	public Response getTaskComments(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid) throws Exception {
		matrix.db.Context _context = null;
		Response resp = null;

		try {
			_context = authenticate(req);
		} catch (IOException e) {
			e.printStackTrace();
			return Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}

		try {
			// The reply is {"comments":"..."}. getTaskComment turns its own failures into "", so a
			// lookup error still answers 200 with empty text.
			String comment = getTaskComment(_context,pid);
			resp = Response.ok(Json.createObjectBuilder().add("comments", comment).build().toString()).build();
		} catch (Exception e) {
			e.printStackTrace();
			JsonObject exceptionObj = createErrorJson(1, e.getMessage());
			return Response.serverError().entity(exceptionObj).build();
		}

		return resp;
	}

	/**
	 * Get the comment for the task.
	 * @param context
	 * @param objectId
	 * @return Get the task comments for the specified task Id
	 * @throws Exception
	 */
	private String getTaskComment(matrix.db.Context context,String objectId)
			throws Exception {
		String comment = "";
		try
		{
			// A null or empty id skips the lookup and returns "".
			if (UIUtil.isNotNullAndNotEmpty(objectId)) {
				DomainObject dObj = DomainObject.newInstance(context, objectId);
				comment = dObj.getAttributeValue(context, "Comments");
			}
		}
		catch(Exception e){
			// Errors are only printed, and the empty default is returned.
			e.printStackTrace();
		}
		return comment;
	}

	/**
	 * Verify if task reviewer can edit comments.
	 * @param req Servlet Request
	 * @param pid object id
	 * @return Response with data inidicating if task comment can be edited.
	 * @throws Exception
	 */
	@POST
	@Path("/canEditReviewerComments/{pid}")
	@Produces("application/json")
	@Consumes("application/json")
	public Response canEditReviewerComments(@Context HttpServletRequest req, @DefaultValue("") @PathParam("pid") String pid) throws Exception {
		matrix.db.Context _context = null;
		Response resp = null;

		try {
			_context = authenticate(req);
		} catch (IOException e) {
			e.printStackTrace();
			return Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}

		try {
			DomainObject dobj = DomainObject.newInstance(_context, pid);
			HashMap paramMap  = new HashMap();
			paramMap.put("objectId", pid);
			String[] args = JPO.packArgs(paramMap);
			// Asks the emxInboxTask program through canEditReviewerComments and maps the Boolean
			// to the string "true" or "false" under "data".
			Boolean canEdit = (Boolean)JPO.invoke(_context, "emxInboxTask", new String[1],"canEditReviewerComments", args,  Boolean.class);
			if(canEdit){
				resp = Response.ok(Json.createObjectBuilder().add("data", "true").build().toString()).build();
			} else {
				resp = Response.ok(Json.createObjectBuilder().add("data", "false").build().toString()).build();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JsonObject exceptionObj = createErrorJson(1, e.getMessage());
			return Response.serverError().entity(exceptionObj).build();
		}
		return resp;
	}

	/**
	 * Accepts the task for the context's user. The caller owns the transaction and its commit.
	 */
	public static void acceptInboxTask(matrix.db.Context context, String objectId) throws Exception {
		InboxTask inboxTask = new InboxTask(objectId);
		inboxTask.acceptTask(context);
	}
	
	/**
	 * Writes four display fields onto the task: action link, view link, status icon and due-date
	 * text with its class. The step flags it reads must be final before it is called.
	 */
	private void formatProcessTaskForResponse(matrix.db.Context context, Step step, Task task) throws Exception{
		//Calculating the timezone
		Locale locale = context.getLocale();
		// The raw offset in milliseconds is cut to whole hours by integer division and then
		// negated. For UTC+5:30, 19,800,000 / 3,600,000 gives 5, then -5.0, and the half hour is
		// dropped. getRawOffset leaves out daylight saving, and an unknown zone id resolves to
		// GMT.
		java.util.TimeZone tz = java.util.TimeZone.getTimeZone(context.getSession().getTimezone());
		int offSet = tz.getRawOffset();
		Double timezoneOffset = new Double(-1 * (offSet / (1000 * 60 * 60)));

		// The icon depends on the task's status and type together with the step's active and
		// elapsed flags.
		String stepState = getStatusIconTag(task.getStatus(), step.isActiveStep(context), step.isElapsedStep(context), task.getTaskType());
		String strHref = getActionHref(context, task, locale);
		String strViewHref = getViewHref(context, task, locale);

		// Every task handled here must be a ProcessTask, since the setters used below exist only
		// there.
		ProcessTask processTask = (ProcessTask) task;
		processTask.setActionHref(strHref);
		processTask.setViewHref(strViewHref);		
		processTask.setStatusIconImage(stepState);
		// Due-date fields are set only when the task has a due date, and otherwise left unchanged.
		getDueDateTag(context, processTask,  new Double(timezoneOffset), locale);
	}

	/**
	 * Returns only a javascript: URL, with no anchor markup, for the step's dependency link. An
	 * empty hasAccess counts as access, and "false" in any case yields "".
	 */
	private String getDependencyHref(matrix.db.Context context, Task task) throws Exception {
		String strViewHref = "";
		String previewHref = task.getViewHref();
		String taskType = task.getTaskType();
		String viewObjectId = task.getViewObjectId();
		String viewLabel = task.getViewLabel();
		String hasAccess = task.hasAccess();
		String viewImage = task.getViewImage();
		Locale locale = context.getLocale();
		// A route task with a preview href opens that href directly in the dialog.
		if (!UIUtil.isNullOrEmpty(previewHref) && taskType.equals("routetask")) {
			strViewHref = String.format("javascript:showNonModalDialog('%s', '930', '650', 'true')\">", previewHref);
		} else if (!UIUtil.isNullOrEmpty(previewHref)) {
			// A command_ preview is resolved through getCommandHref in popup mode. The JSON it
			// returns is parsed, and its "href" field becomes the dialog URL.
			if (previewHref.startsWith("command_")) {
				String hrefString = ProcessStepsUtil.getCommandHref(context, previewHref, viewObjectId, locale, "popup", viewLabel, viewImage, null, true);
				JsonObject obj  = ProcessStepsUtil.jsonFromString(hrefString);
				String actionURL = obj.getString("href");
				strViewHref = String.format("javascript:showNonModalDialog('%s', '930', '650', 'true')\">",actionURL);
			} else if (UIUtil.isNullOrEmpty(hasAccess)?true:hasAccess.equalsIgnoreCase("true")) {
				// Placeholders in the href are filled with the view object's id. An empty result
				// leaves the link empty.
				String tmpStr = ProcessStepsUtil.replaceActionParams(previewHref, viewObjectId, null);
				if (!UIUtil.isNullOrEmpty(tmpStr)) {
					strViewHref = "javascript:showNonModalDialog('" + tmpStr + "', '930', '650', 'true')";
				}
			}
		} else {
			// With no preview href at all, the link opens the object's navigator tree in a popup.
			// Any failure leaves it "".
			try {
				if (UIUtil.isNullOrEmpty(hasAccess)?true:hasAccess.equalsIgnoreCase("true")) {
					strViewHref = String.format(
							"javascript:showNonModalDialog('../common/emxNavigator.jsp?relId=&parentOID=&jsTreeID=&suiteKey=Framework&emxSuiteDirectory=common&objectId=%s&targetLocation=popup&isPopup=true&mode=tree', '930', '650', 'true')",
							viewObjectId);
				}
			} catch (Exception exce) {
			}
		}
		return strViewHref;
	}
	
	/**
	 * Formats the due date for display and picks overdue-box, warning-box or active-box by
	 * comparing the time left with the configured warning interval in days.
	 */
	private void getDueDateTag(matrix.db.Context context, ProcessTask task, double timezoneOffset, Locale locale) throws Exception{
		String dueDate = task.getDueDate();
		String dueDatePrefix = task.getDueDatePrefix();
		if (!UIUtil.isNullOrEmpty(dueDate)) {
			String displayDate = eMatrixDateFormat.getFormattedDisplayDate(dueDate, timezoneOffset, locale);
			// The interval is read from a property on each call and parsed as an int.
			int dateWarningInterval = Integer.valueOf(EnoviaResourceBundle.getProperty(context, "enoProcessSteps.ProcessSteps.DateWarningIntervalInDays")).intValue();
			// new Date(String) parses with the legacy Date.parse rules, so the due date must be in
			// a format they accept.
			long millisRemaining = new Date(dueDate).getTime() - System.currentTimeMillis();
			String dateClass = "active-box";
			// Take an interval of 3 days. Two days left is 172,800,000 ms, which is at most
			// 259,200,000, so the class is warning-box. Four days left gives active-box, and any
			// negative remainder gives overdue-box.
			if (millisRemaining < 0L) {
				dateClass = "overdue-box";
			} else if (millisRemaining <= dateWarningInterval * 24L * 60 * 60 * 1000) {
				dateClass = "warning-box";
			}

			// A prefix is joined with a colon and no space. For example, "Due" plus the date gives
			// "Due:" followed by the date.
			if (!UIUtil.isNullOrEmpty(dueDatePrefix)) {
				StringBuilder sb = new StringBuilder(dueDatePrefix).append(":").append(displayDate);
				displayDate = sb.toString();
			}
			task.setFormattedDueDate(displayDate);
			task.setFormattedDueDateClass(dateClass);
		}
	}
	
	/**
	 * Picks an icon file name from task type and status. Optional tasks follow their own status
	 * unless the step is neither active nor elapsed. Required tasks follow the step first, then
	 * the status.
	 */
	private String getStatusIconTag(String taskStatus, boolean isActiveStep, boolean isElapsedStep, String taskType){
		String ret = "";
		boolean isDefaultTask = false;
		// Neither active nor elapsed means the step has not been reached, and such tasks get the
		// neutral circle icon.
		if (isActiveStep == false && isElapsedStep == false) {
			isDefaultTask = true;
		}
		// For Optional tasks, "OK" is complete, "hold" is neutral, and any other status shows the
		// insufficient icon.
		if (taskType.equals("Optional")) {
			if (isDefaultTask) {
				ret = "emxUiTreeViewZoomControlSmallCir.png";
			} else if (taskStatus.equals("OK")) {
				ret = "iconSmallProcessComplete.png";
			} else if (taskStatus.equals("hold")) {
				ret = "emxUiTreeViewZoomControlSmallCir.png";
			} else {
				ret = "iconStatusInsufficient.gif";
			}
		} else {
			// Task is Required
			if (isElapsedStep) {
				// A required task in an elapsed step is shown complete, whatever its own status
				// is.
				ret = "iconSmallProcessComplete.png";
			} else if (isActiveStep) {
				// In an active step, a status outside OK, WIP, NA, hold and KO, such as "stop",
				// leaves the icon as "".
				if (taskStatus.equals("OK")) {
					ret = "iconSmallProcessComplete.png";
				} else if (taskStatus.equals("WIP")) {
					ret = "iconSmallProcessInProgress.png";
				} else if (taskStatus.equals("NA") || taskStatus.equals("hold")) {
					ret = "emxUiTreeViewZoomControlSmallCir.png";
				} else if (taskStatus.equals("KO")) {
					ret = "iconStatusError.gif";
				}
			} else {
				ret = "emxUiTreeViewZoomControlSmallCir.png";
			}
		}
		return ret;
	}
	
	/**
	 * Returns full anchor HTML for the task's view link. The structure matches getDependencyHref,
	 * but label and icon markup are added, and the fallback also refreshes the label from the
	 * object's name.
	 */
	private String getViewHref(matrix.db.Context context, Task task, Locale locale) throws Exception{
		String strViewHref = "";
		String previewHref = task.getViewHref();
		String taskType = task.getTaskType();
		String viewObjectId = task.getViewObjectId();
		String viewLabel = task.getViewLabel();
		String hasAccess = task.hasAccess();
		String viewImage = task.getViewImage();
		String actionHrefParameter = task.getActionHrefParameter();
		// Route tasks show the view image when one is set. Otherwise they show the HTML-encoded
		// label as link text.
		if (!UIUtil.isNullOrEmpty(previewHref) && taskType.equals("routetask")) {
			// The local isNullOrEmpty is used here, so a viewImage of "null" also falls back to
			// the text link.
			if(!isNullOrEmpty(viewImage)){
				strViewHref = String.format("<a href=\"javascript:showNonModalDialog('%s', '930', '650', 'true')\"><img src='%s' title='%s' width='23px' height='23px'/></a>", previewHref, viewImage,  XSSUtil.encodeForHTMLAttribute(context, viewLabel));
			}else{
				strViewHref = String.format("<a href=\"javascript:showNonModalDialog('%s', '930', '650', 'true')\">%s</a>", previewHref, XSSUtil.encodeForHTML(context, viewLabel));
			}
		} else if (!UIUtil.isNullOrEmpty(previewHref)) {
			// Several commands can be given in one string separated by '@'. Each one is resolved
			// with getCommandHref, and the resulting links are joined with single spaces.
			if (previewHref.startsWith("command_")) {
				StringBuilder strBuiltVewHref = new StringBuilder();
				// '@' is escaped because split takes a regular expression.
				String[] viewHrefArr = previewHref.split("\\@");
				String command="command_APPTaskEdit";
				String strOpen="";
				int imgVal=0;
				String[] hrefImage = new String[0];
				if(!UIUtil.isNullOrEmpty(viewImage)){
					hrefImage = viewImage.split("\\@");
				}

				String[] viewHrefparam = new String[0];
				if(!UIUtil.isNullOrEmpty(actionHrefParameter)){
					viewHrefparam = actionHrefParameter.split("\\@");
				}
				
				for (String viewHrefStr: viewHrefArr){
					if(strBuiltVewHref.length()>0){
						strBuiltVewHref.append(" ");
					}
					String strVewUrl ="";
					if(hrefImage.length == viewHrefArr.length){
						if(viewHrefparam.length == viewHrefArr.length){
							strVewUrl = ProcessStepsUtil.getCommandHref(context, viewHrefStr,viewObjectId, locale, null, viewLabel, hrefImage[imgVal] , viewHrefparam[imgVal], false);
						} else{
							strVewUrl = ProcessStepsUtil.getCommandHref(context, viewHrefStr,viewObjectId, locale, null, viewLabel, hrefImage[imgVal] , actionHrefParameter, false);
						}
						++imgVal;
					}else{
						if(viewHrefparam.length == viewHrefArr.length){
							strVewUrl = ProcessStepsUtil.getCommandHref(context, viewHrefStr,viewObjectId, locale, null, viewLabel, viewImage , viewHrefparam[imgVal], false);
							++imgVal;
						}else{
							strVewUrl = ProcessStepsUtil.getCommandHref(context, viewHrefStr,viewObjectId, locale, null, viewLabel, viewImage , actionHrefParameter, false);
						}
					}
					// The test is a substring check on the literal, so a command named
					// command_APPTaskEdit, or any part of that name, has "refreshCaller" replaced
					// by "doNothing" in its link.
					if(command.contains(viewHrefStr)){
						strVewUrl = strVewUrl.replace("refreshCaller", "doNothing");
					}
					strBuiltVewHref.append(strVewUrl);
				}
				
				strViewHref = strBuiltVewHref.toString();
				
			} else if (UIUtil.isNullOrEmpty(hasAccess)?true:hasAccess.equalsIgnoreCase("true")) {
				// A non-command preview with access has its placeholders filled with the view
				// object id. It is wrapped in a dialog anchor whose content comes from
				// getViewLabel.
				strViewHref = ProcessStepsUtil.replaceActionParams(previewHref, viewObjectId, null);
				if (!UIUtil.isNullOrEmpty(strViewHref)) {
					String tmpStr ="javascript:showNonModalDialog('" + strViewHref + "', '930', '650', 'true')";
					strViewHref = String.format("<a href=\"%s\">%s</a>", tmpStr, getViewLabel(context, task));
				}
			}
		} else {
			// With no preview href, the link opens the object's navigator tree in a popup. Any
			// failure leaves the result "".
			try {
				if (UIUtil.isNullOrEmpty(hasAccess)?true:hasAccess.equalsIgnoreCase("true")) {
					if (UIUtil.isNotNullAndNotEmpty(viewObjectId)) {
						DomainObject domObj = DomainObject.newInstance(context, viewObjectId);
						// The label is replaced by the object's name only when the id lookup
						// returns a value. getViewLabel then uses that name as the image title.
						if (UIUtil.isNotNullAndNotEmpty((domObj.getInfo(context, "id"))))task.setViewLabel(domObj.getInfo(context, "name"));
					}
					strViewHref = String.format("<a href=\"javascript:showNonModalDialog('../common/emxNavigator.jsp?relId=&parentOID=&jsTreeID=&suiteKey=Framework&emxSuiteDirectory=common&objectId=%s&targetLocation=popup&isPopup=true&mode=tree', '930', '650', 'true')\">%s</a>", viewObjectId, getViewLabel(context, task));
				}
			} catch (Exception exce) {
			}
		}
		return strViewHref;
	}
	
	/**
	 * Returns the action link HTML. A non-empty actionHref takes priority. actionCommand is used
	 * only when actionHref is empty, and with neither the result is "".
	 */
	private String getActionHref(matrix.db.Context context, Task task, Locale locale) throws Exception{
		String strHref = "";
		String actionHref = task.getActionHref();
		String actionHrefParameter = task.getActionHrefParameter();
		String actionCommand = task.getActionCommand();
		String actionObjectId = task.getActionObjectId();
		String actionLabel = task.getActionLabel();
		String actionImage = task.getActionImage();
		String hasAccess = task.hasAccess();
		String taskType = task.getTaskType();
		if (!UIUtil.isNullOrEmpty(actionHref)) {
			// Unlike getViewHref, any actionHref starting with "command" takes the command path,
			// not only ones starting with "command_".
			if (actionHref.startsWith("command")) {
				StringBuilder strBuiltHref = new StringBuilder();
				// Each '@'-separated command becomes its own link, and the links are joined with
				// spaces. Images and parameters are paired by index under the same count rule as
				// in getViewHref.
				String[] actionHrefArr = actionHref.split("\\@");
				String command="command_APPTaskEdit";
				String strOpen="";
				int imgVal=0;
				String[] hrefImage = new String[0];
				if(!UIUtil.isNullOrEmpty(actionImage)){
					hrefImage = actionImage.split("\\@");
				}

				String[] actionHrefparam = new String[0];
				if(!UIUtil.isNullOrEmpty(actionHrefParameter)){
					actionHrefparam = actionHrefParameter.split("\\@");
				}
				
				// Each command is resolved with getCommandHref against actionObjectId, using the
				// label, the paired or whole image, and the paired or whole parameter.
				for (String actionHrefStr: actionHrefArr){
					if(strBuiltHref.length()>0){
						strBuiltHref.append(" ");
					}
					String strUrl ="";
					if(hrefImage.length == actionHrefArr.length){
						if(actionHrefparam.length == actionHrefArr.length){
							strUrl = ProcessStepsUtil.getCommandHref(context, actionHrefStr,actionObjectId, locale, null, actionLabel, hrefImage[imgVal] , actionHrefparam[imgVal], false);
						} else{
							strUrl = ProcessStepsUtil.getCommandHref(context, actionHrefStr,actionObjectId, locale, null, actionLabel, hrefImage[imgVal] , actionHrefParameter, false);
						}
						++imgVal;
					}else{
						if(actionHrefparam.length == actionHrefArr.length){
							strUrl = ProcessStepsUtil.getCommandHref(context, actionHrefStr,actionObjectId, locale, null, actionLabel, actionImage , actionHrefparam[imgVal], false);
							++imgVal;
						}else{
							strUrl = ProcessStepsUtil.getCommandHref(context, actionHrefStr,actionObjectId, locale, null, actionLabel, actionImage , actionHrefParameter, false);
						}
					}
					// The same substring test as in getViewHref replaces "refreshCaller" with
					// "doNothing" for the task-edit command.
					if(command.contains(actionHrefStr)){
						strUrl = strUrl.replace("refreshCaller", "doNothing");
					}
					strBuiltHref.append(strUrl);
				}
				
				strHref = strBuiltHref.toString();
				

			} else if (UIUtil.isNullOrEmpty(hasAccess)?true:hasAccess.equalsIgnoreCase("true")) {
				String strOpen =actionHref;
				// A route task returns the href with its placeholders filled and nothing else,
				// with no anchor or label. The action object id is not substituted in.
				if("routetask".equals(taskType))
				{
					strHref = ProcessStepsUtil.replaceActionParams(actionHref, null, null);
				}else
				{
					StringBuilder strBuiltHref = new StringBuilder();
					// Hrefs, images and labels are each split on '@' and matched by position.
					String[] actionHrefArr = actionHref.split("\\@");
					String[] strOpens = new String[0];
					if(!UIUtil.isNullOrEmpty(actionImage)){
						strOpens = actionImage.split("\\@");
					}
					String[] actionLabels = new String[0];
					if (!UIUtil.isNullOrEmpty(actionLabel)) {
						actionLabels = actionLabel.split("\\@");
					}
					for (int i = 0; i < actionHrefArr.length; i++) {
						// Placeholders are filled with the action object's id, and an href that
						// comes out empty is skipped.
						String actionHrefStr = ProcessStepsUtil.replaceActionParams(actionHrefArr[i], actionObjectId, null);
						
						if (!UIUtil.isNullOrEmpty(actionHrefStr)) {
							
							String strslideinWidth = "";
							
							// The slide-in width is taken from the '&'-separated part that
							// contains slideinWidth, using the text after its last '='. In
							// "a.jsp?x=1&slideinWidth=600&TargetLocation=slidein", the width is
							// "600".
							if(actionHrefStr.contains("slideinWidth"))
							{						
								String[] strActionHrefStr =actionHrefStr.split("&");
								for(int iWidth=0; iWidth<strActionHrefStr.length; iWidth++)
								{
									if(strActionHrefStr[iWidth].contains("slideinWidth"))
									{
										strslideinWidth =strActionHrefStr[iWidth].substring(strActionHrefStr[iWidth].lastIndexOf("=")+1);
										break;
									}
								}							
							}
							
							// Hrefs containing TargetLocation=slidein open a slide-in with that
							// width, and the href is inserted as is. All others open a 930 by 650
							// dialog with the href URL-encoded.
							String actionHrefLink =   actionHrefStr.indexOf("TargetLocation=slidein") != -1 ? String.format("javascript:getTopWindow().showSlideInDialog('%s', true,'','','" + strslideinWidth + "')", actionHrefStr)
									: ("javascript:showNonModalDialog('" + XSSUtil.encodeForURL(context, actionHrefStr) + "', '930', '650', 'true')");
							// An anchor is added only when a label exists at the same position.
							// With three hrefs and two labels, the third href produces nothing. An
							// image at that position replaces the button text.
							boolean isValid = i >= 0 && i < actionLabels.length;
							if (isValid) {
								strBuiltHref.append(
										String.format("<a href=\"%s\">%s</a>",
												actionHrefLink, getActionLabel(context, actionLabels[i], i < strOpens.length ? strOpens[i] : "")));
							}
						}
					}
					strHref = strBuiltHref.toString();
				}

			}
		} else if (!UIUtil.isNullOrEmpty(actionCommand)) {
			// A command is resolved through getCommandHref, and its result is used directly as the
			// link.
			if (actionCommand.startsWith("command")) {
				String resultJSONStr = ProcessStepsUtil.getCommandHref(context, actionCommand, actionObjectId, locale, null, actionLabel, actionImage, null, false);
				strHref = resultJSONStr;
			} else {
				// A non-command action becomes a click handler that runs executeOperation with the
				// object id and the command text.
				String tmpStr = String.format("<a onclick=\"javascript:executeOperation('%s','%s', 'true')\" href='javascript:void(0)'>%s</a>", actionObjectId, actionCommand, getActionLabel(context, task));
				strHref = tmpStr;
			}
		}
		return strHref;
	}
	
	/**
	 * Builds the visible content of one action link. An image, with placeholders filled and the
	 * label as its encoded title, wins over a button showing the encoded label, and with neither
	 * the result is "".
	 */
	private String getActionLabel(matrix.db.Context context, String actionLabels, String strOpens)
			throws Exception {
		String strcommandLable = "";
		// The parameter is reassigned here, so callers' strings are not affected.
		if(!UIUtil.isNullOrEmpty(strOpens)){
			strOpens = ProcessStepsUtil.replaceActionParams(strOpens, null, null);
			strcommandLable =
		              String.format("<img src=\"%s\" width=\"23px\" height=\"23px\" title=\"%s\"/>", strOpens, XSSUtil.encodeForHTMLAttribute(context, actionLabels)); }
		else if (!UIUtil.isNullOrEmpty(actionLabels)){	
				strcommandLable =
	              String.format("<button class=\"next\" type=\"button\">%s</button>", XSSUtil.encodeForHTML(context, actionLabels));
		}
		return strcommandLable;
	}
	
	/**
	 * Builds action link content from the task's own fields. It is used by the executeOperation
	 * link in getActionHref.
	 */
	private String getActionLabel(matrix.db.Context context, Task task)
			throws Exception {
		String strcommandLable = "";
		String actionLabel = task.getActionLabel();
		String actionImage = task.getActionImage();
		String taskType = task.getTaskType();
		if (!UIUtil.isNullOrEmpty(actionLabel) && taskType.equals("routetask")) {
			// For a route task, actionHref is treated as a symbolic command name and resolved to
			// the real command name. An unresolved name leaves the label "".
			String strCommandName = PropertyUtil.getSchemaProperty(task.getActionHref());
			if(!UIUtil.isNullOrEmpty(strCommandName)){
				// The command's Image setting value, with placeholders filled, becomes the whole
				// label string, with no img tag around it.
				String strCommand = MqlUtil.mqlCommand(context, String.format("print command '%s' select setting[Image].value dump", strCommandName));
				strCommand = ProcessStepsUtil.replaceActionParams(strCommand, null, null);
				strcommandLable = strCommand;
			}
		} else if (!UIUtil.isNullOrEmpty(actionImage)) {
			actionImage = ProcessStepsUtil.replaceActionParams(actionImage, null, null);
            strcommandLable =
                    String.format("<img src=\"%s\" width=\"23px\" height=\"23px\" title=\"%s\"/>", actionImage, XSSUtil.encodeForHTMLAttribute(context, actionLabel));
		} else if (!UIUtil.isNullOrEmpty(actionLabel)) {
			strcommandLable =
                    String.format("<button class=\"next\" type=\"button\">%s</button>", XSSUtil.encodeForHTML(context, actionLabel));
		}
		return strcommandLable;
	}
	
	/**
	 * Builds the content of a view link. It needs both a label and a view object id; otherwise it
	 * returns "".
	 */
	private String getViewLabel(matrix.db.Context context, Task task)
			throws Exception {
		String viewLabel = "";
		String taskViewLabel = task.getViewLabel();
		String viewObjectId = task.getViewObjectId();
		String strViewImage = task.getViewImage();
		// A view image, with placeholders filled, wins. Without one, the icon is the view object's
		// type icon taken from ../common/images/.
		if (!UIUtil.isNullOrEmpty(taskViewLabel) && !UIUtil.isNullOrEmpty(viewObjectId)) {
			if(!UIUtil.isNullOrEmpty(strViewImage)){
				strViewImage = ProcessStepsUtil.replaceActionParams(strViewImage, null, null);
				viewLabel =
			            String.format("<img src=\"%s\" width=\"23px\" height=\"23px\" title=\"%s\"/>", strViewImage, XSSUtil.encodeForHTMLAttribute(context, taskViewLabel));
			}else {
				DomainObject domObjTask = DomainObject.newInstance(context, viewObjectId);
				// The icon file name comes from the type's icon property, so this makes one
				// database read for the type and a property lookup.
				String taskIconFileName = UINavigatorUtil.getTypeIconProperty(context, domObjTask.getInfo(context, "type"));
				viewLabel = "<img src = '../common/images/" + taskIconFileName + " ' title=\"" + XSSUtil.encodeForHTMLAttribute(context, taskViewLabel) + "\" />";
			}
		}
		return viewLabel;
	}
	/**
	 * Also treats the four-letter text "null" as empty. It is used only for the route-task image
	 * check in getViewHref.
	 */
	private boolean isNullOrEmpty(String input){
		return (input == null || input.isEmpty() || input.equals("null"));
	}
}
