/*
 * Manages effort objects that hold hours per weekday for one task inside a weekly timesheet. A
 * static initializer resolves every schema name once, in an anonymous context. createEffort checks
 * the caller, computes the total, creates the effort, and links it to the timesheet, the task and
 * the task's project, with access grants made in a pushed context. Modify and delete require the
 * context user to own the effort, and delete removes the timesheet's approver-context link when
 * the last effort for a project goes. submitEfforts and approveEfforts walk the efforts linked
 * from a timesheet and move their states.
 */
package com.lanvebex.enovia.timesheet;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Holds only static members; the schema-name fields below are shared by every call and are filled
 * once by init when the class loads.
 */
public class Effort implements ServiceConstants {

	/**
	 * Resolved type name used when createEffort creates an effort object.
	 */
	public static String TYPE_EFFORT;
	private static String POLICY_EFFORT;

	private static String RELATIONSHIP_EFFORT;
	private static String RELATIONSHIP_APPROVER_CONTEXT;
	private static String RELATIONSHIP_HAS_EFFORTS;

	/**
	 * Weekday attribute names are both the keys callers use in attribute maps and the values
	 * summed into ATTRIBUTE_TOTAL_EFFORT.
	 */
	private static String ATTRIBUTE_SUNDAY;
	private static String ATTRIBUTE_MONDAY;
	private static String ATTRIBUTE_TUESDAY;
	private static String ATTRIBUTE_WEDNESDAY;
	private static String ATTRIBUTE_THURSDAY;
	private static String ATTRIBUTE_FRIDAY;
	private static String ATTRIBUTE_SATURDAY;

	private static String ATTRIBUTE_TOTAL_EFFORT;

	/**
	 * Used only by calulcateTotalEffort, to read stored weekday values that an update does not
	 * supply.
	 */
	private static Selectable SELECTABLE_SUNDAY;
	private static Selectable SELECTABLE_MONDAY;
	private static Selectable SELECTABLE_TUESDAY;
	private static Selectable SELECTABLE_WEDNESDAY;
	private static Selectable SELECTABLE_THURSDAY;
	private static Selectable SELECTABLE_FRIDAY;
	private static Selectable SELECTABLE_SATURDAY;

	/**
	 * Walks from a task through its project access key to the project id; createEffort treats an
	 * empty result as a task that is not a project task.
	 */
	protected static final String SELECT_TASK_PROJECT_ID = "to[Project Access Key].from.from[Project Access List].to.id";

	static {
		// Wrapping init in a callable lets runInAnonymousContext supply a Context at class load,
		// when no user context exists.
		ContextUtil.Callable o = new ContextUtil.Callable() {
			public Object call(Context context)
					throws FoundationException {
				init(context);
				return null;
			}
		};
		try {
			ContextUtil.runInAnonymousContext(o);
		}
		catch (Exception e) {
		}
	}

	/**
	 * The Selectables must be built after the attribute names, because each one embeds the
	 * resolved name in its expression.
	 */
	private static void init(Context context) {
		TYPE_EFFORT = PropertyUtil.getSchemaName(context, "type_Effort");
		POLICY_EFFORT = PropertyUtil.getSchemaName(context, "policy_Effort");

		RELATIONSHIP_EFFORT = PropertyUtil.getSchemaName(context, "relationship_Effort");
		RELATIONSHIP_APPROVER_CONTEXT = PropertyUtil.getSchemaName(context, "relationship_ApproverContext");
		RELATIONSHIP_HAS_EFFORTS = PropertyUtil.getSchemaName(context, "relationship_hasEfforts");

		ATTRIBUTE_SUNDAY = PropertyUtil.getSchemaName(context, "attribute_Sunday");
		ATTRIBUTE_MONDAY = PropertyUtil.getSchemaName(context, "attribute_Monday");
		ATTRIBUTE_TUESDAY = PropertyUtil.getSchemaName(context, "attribute_Tuesday");
		ATTRIBUTE_WEDNESDAY = PropertyUtil.getSchemaName(context, "attribute_Wednesday");
		ATTRIBUTE_THURSDAY = PropertyUtil.getSchemaName(context, "attribute_Thursday");
		ATTRIBUTE_FRIDAY = PropertyUtil.getSchemaName(context, "attribute_Friday");
		ATTRIBUTE_SATURDAY = PropertyUtil.getSchemaName(context, "attribute_Saturday");

		ATTRIBUTE_TOTAL_EFFORT = PropertyUtil.getSchemaName(context, "attribute_TotalEffort");

		// The element name equals the attribute name, so a value read through this Select can be
		// stored under the same key the caller's map uses.
		SELECTABLE_SUNDAY = new Select(ATTRIBUTE_SUNDAY, "attribute[" + ATTRIBUTE_SUNDAY + "]", ExpressionType.BUS, null, false);
		SELECTABLE_MONDAY = new Select(ATTRIBUTE_MONDAY, "attribute[" + ATTRIBUTE_MONDAY + "]", ExpressionType.BUS, null, false);
		SELECTABLE_TUESDAY = new Select(ATTRIBUTE_TUESDAY, "attribute[" + ATTRIBUTE_TUESDAY + "]", ExpressionType.BUS, null, false);
		SELECTABLE_WEDNESDAY = new Select(ATTRIBUTE_WEDNESDAY, "attribute[" + ATTRIBUTE_WEDNESDAY + "]", ExpressionType.BUS, null, false);
		SELECTABLE_THURSDAY = new Select(ATTRIBUTE_THURSDAY, "attribute[" + ATTRIBUTE_THURSDAY + "]", ExpressionType.BUS, null, false);
		SELECTABLE_FRIDAY = new Select(ATTRIBUTE_FRIDAY, "attribute[" + ATTRIBUTE_FRIDAY + "]", ExpressionType.BUS, null, false);
		SELECTABLE_SATURDAY = new Select(ATTRIBUTE_SATURDAY, "attribute[" + ATTRIBUTE_SATURDAY + "]", ExpressionType.BUS, null, false);
	}

	/**
	 * Requires a non-null taskId and returns the new effort id; the caller's attributes map is
	 * changed, gaining the total effort and the week ending date.
	 */
	public static String createEffort(Context context, String timesheetId, String taskId, Map<String, String> attributes) throws FoundationException {
		if (taskId == null) {
			throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "Task id is required in order to create an Effort.", context.getLocale()));
		}

		// The timesheet's week ending date is read here and copied into the effort's attributes.
		String weekEndingDate = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[]{timesheetId, Timesheet.SELECTABLE_WEEK_ENDING_DATE.getExpression()});
		// Ownership and assignment are checked before anything is written, so a failed check
		// leaves no partial effort behind.
		checkEffortRequirements(context, timesheetId, taskId, weekEndingDate);

		// With create true nothing is read from the database, so weekdays missing from the map
		// count as zero.
		calulcateTotalEffort(context, null, true, attributes);

		attributes.put(Timesheet.ATTRIBUTE_WEEK_ENDING_DATE, weekEndingDate);
		String effortId = ObjectEditUtil.create(context, TYPE_EFFORT, null, "-", POLICY_EFFORT, null, timesheetId, true, false, attributes);
		ObjectEditUtil.connect(context, timesheetId, RELATIONSHIP_EFFORT, effortId, null, false);
		ObjectEditUtil.connect(context, taskId, RELATIONSHIP_HAS_EFFORTS, effortId, null, false);

		// The access grants and project links below run in the pushed context; the finally block
		// pops it whether or not a step throws.
		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
		try {
			ObjectEditUtil.createObjectAccess(context, timesheetId, effortId, "all", "");

			// An empty dump means the task has no project reachable through
			// SELECT_TASK_PROJECT_ID; the effort and its timesheet and task links already exist at
			// this point.
			String projectId = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[]{taskId, SELECT_TASK_PROJECT_ID});
			if (projectId.isEmpty()) {
				throw new FoundationUserException("Invalid task id specified.  The task must be an assigned 'project' task.");
			}
			ObjectEditUtil.connect(context, projectId, RELATIONSHIP_EFFORT, effortId, null, false);
			// The approver-context link is made only once per project per timesheet, however many
			// efforts share that project.
			if (!checkProjectIsConnected(context, timesheetId, projectId)) {
				ObjectEditUtil.connect(context, timesheetId, RELATIONSHIP_APPROVER_CONTEXT, projectId, null, false);
			}

			ObjectEditUtil.createObjectAccess(context, effortId, projectId, "all", "");
		}
		catch (Exception e) {
			// Every exception from the block, including the user exception above, leaves as a
			// FoundationException wrapping it.
			throw new FoundationException(e);
		}
		finally {
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
		}

		return effortId;
	}

	/**
	 * Only the owner may modify; the total is recomputed from the supplied days plus the stored
	 * values of the days not supplied, and is written along with them.
	 */
	public static void modifyEffort(Context context, String effortId, Map<String, String> attributes) throws FoundationException {
		checkEffortOwnership(context, effortId);

		calulcateTotalEffort(context, effortId, false, attributes);

		ObjectEditUtil.modify(context, effortId, attributes, false);
	}

	public static void deleteEffort(Context context, String timesheetId, String effortId) throws FoundationException {
		checkEffortOwnership(context, effortId);

		// This must run before the delete: removeProjectContext expands from the effort and counts
		// it among the project's efforts, so after deletion the pairing check would fail and the
		// last-effort count would be wrong.
		removeProjectContext(context, timesheetId, effortId);

		ObjectEditUtil.delete(context, effortId);
	}

	/**
	 * Deletes every effort linked from the timesheet over the Effort relationship, with no
	 * ownership check and no approver-context cleanup.
	 */
	public static void deleteEfforts(Context context, String timesheetId) throws FoundationException {
		List<Selectable> selectables = new ArrayList<Selectable>();
		selectables.add(SELECTABLE_OBJECTID);

		ExpandData expandData = new ExpandData();
		expandData.setRelationshipPattern(RELATIONSHIP_EFFORT);
		expandData.setGetFrom(true);

		Dataobject dataobject = new Dataobject();
		dataobject.setId(timesheetId);
		Datacollection datacollection = ObjectUtil.expand(context, dataobject, expandData, selectables);

		for (Dataobject efforts : datacollection.getDataobjects()) {
			ObjectEditUtil.delete(context, efforts.getId());
		}
	}

	/**
	 * Moves only efforts in Exists or Rejected to Submit; efforts in any other state are left as
	 * they are.
	 */
	protected static void submitEfforts(Context context, Dataobject dataobject) throws FoundationException {
		List<Selectable> selectables = new ArrayList<Selectable>();
		selectables.add(SELECTABLE_OBJECTID);
		selectables.add(SELECTABLE_CURRENT);

		ExpandData expandData = new ExpandData();
		expandData.setRelationshipPattern(RELATIONSHIP_EFFORT);
		expandData.setGetFrom(true);

		Datacollection datacollection = ObjectUtil.expand(context, dataobject, expandData, selectables);

		String effortId;
		String currentState;
		for (Dataobject effort : datacollection.getDataobjects()) {
			effortId = effort.getId();
			currentState = DataelementMapAdapter.getDataelementValue(effort, SELECTABLE_CURRENT.getName());
			if ("Exists".equals(currentState) || "Rejected".equals(currentState)) {
				ObjectEditUtil.setState(context, effortId, "Submit");
			}
		}
	}

	/**
	 * Moves the timesheet's efforts to the given state and returns true only if every effort ends
	 * up Approved; an empty expansion returns true.
	 */
	protected static boolean approveEfforts(Context context, Dataobject dataobject, String state, List<Dataobject> efforts) throws FoundationException {
		boolean allApproved = true;
		Map<String, String> approverComments = null;
		// The comment map keeps only entries with an update action other than NONE and a non-null
		// id; a null map means no filter, so every eligible effort is moved.
		if ((efforts != null) && !efforts.isEmpty()) {
			Map<String, String> approverCommentsMap = new HashMap<String, String>();

			for (Dataobject effortComments : efforts) {
				if (!UpdateActions.NONE.equals(effortComments.getUpdateAction()) && (effortComments.getId() != null)) {
					approverCommentsMap.put(effortComments.getId(), DataelementMapAdapter.getDataelementValue(effortComments, "approverComments"));
				}
			}
			approverComments = (approverCommentsMap.isEmpty() ? null : approverCommentsMap);
		}

		List<Selectable> selectables = new ArrayList<Selectable>();
		selectables.add(SELECTABLE_ID);
		// The value read under SELECTABLE_OBJECTID_ELEMENT is the id passed to setState and to the
		// comment update, not the expanded object's own id.
		selectables.add(SELECTABLE_OBJECTID_ELEMENT);
		selectables.add(SELECTABLE_CURRENT);

		ExpandData expandData = new ExpandData();
		expandData.setRelationshipPattern(RELATIONSHIP_EFFORT);
		expandData.setGetFrom(true);

		Datacollection datacollection = ObjectUtil.expand(context, dataobject, expandData, selectables);

		String effortId;
		String relationshipId;
		String currentState;
		for (Dataobject datacollectionDataobject : datacollection.getDataobjects()) {
			effortId = datacollectionDataobject.getId();
			relationshipId = DataelementMapAdapter.getDataelementValue(datacollectionDataobject, SELECTABLE_OBJECTID_ELEMENT.getName());
			currentState = DataelementMapAdapter.getDataelementValue(datacollectionDataobject, SELECTABLE_CURRENT.getName());
			// Efforts still in Exists are never moved; with a map, only efforts keyed by effortId
			// or relationshipId are. Example: map {E1: "ok"} and efforts E1, E2 both Submit: only
			// E1 moves, so E2 stays Submit and the result is false.
			if (!"Exists".equals(currentState) && ((approverComments != null) ? (approverComments.containsKey(effortId) || approverComments.containsKey(relationshipId)) : true)) {
				if (approverComments != null) {
					// A key matching the effort id wins over one matching relationshipId; a null
					// comment skips the attribute update but still moves the state.
					String comment = approverComments.containsKey(effortId) ? approverComments.get(effortId) : approverComments.get(relationshipId);
					if (comment != null) {
						MqlUtil.mqlCommand(context, "modify bus $1 $2 $3", new String[]{relationshipId, Timesheet.ATTRIBUTE_APPROVER_COMMENTS, comment});
					}
				}

				ObjectEditUtil.setState(context, relationshipId, state);
				// Updating currentState lets the tally below see the new state without reading it
				// again.
				currentState = state;
			}

			// Once false it stays false, so the result is true only if every effort's final state
			// is Approved.
			allApproved = allApproved ? "Approved".equals(currentState) : allApproved;
		}

		return allApproved;
	}

	private static void calulcateTotalEffort(Context context, String effortId, boolean create, Map<String, String> attributes) throws FoundationException {
		// Working on a copy means stored values fetched below never end up in the caller's map;
		// only the total is added to it.
		Map<String, String> effortAttributes = new HashMap<String, String>(attributes);

		if (!create) {
			List<Selectable> selectables = new ArrayList<Selectable>();
			if (!effortAttributes.containsKey(ATTRIBUTE_SUNDAY)) {
				selectables.add(SELECTABLE_SUNDAY);
			}
			if (!effortAttributes.containsKey(ATTRIBUTE_MONDAY)) {
				selectables.add(SELECTABLE_MONDAY);
			}
			if (!effortAttributes.containsKey(ATTRIBUTE_TUESDAY)) {
				selectables.add(SELECTABLE_TUESDAY);
			}
			if (!effortAttributes.containsKey(ATTRIBUTE_WEDNESDAY)) {
				selectables.add(SELECTABLE_WEDNESDAY);
			}
			if (!effortAttributes.containsKey(ATTRIBUTE_THURSDAY)) {
				selectables.add(SELECTABLE_THURSDAY);
			}
			if (!effortAttributes.containsKey(ATTRIBUTE_FRIDAY)) {
				selectables.add(SELECTABLE_FRIDAY);
			}
			if (!effortAttributes.containsKey(ATTRIBUTE_SATURDAY)) {
				selectables.add(SELECTABLE_SATURDAY);
			}

			// The database is read only when at least one weekday is missing from the update.
			if (!selectables.isEmpty()) {
				Dataobject dataobject = ObjectUtil.print(context, effortId, null, selectables);
				for (Selectable selectable : selectables) {
					String attributeValue = DataelementMapAdapter.getDataelementValue(dataobject, selectable.getName());
					effortAttributes.put(selectable.getName(), attributeValue);
				}
			}
		}

		// Missing days add zero; a value that is not a number makes Float.valueOf throw. Example:
		// Monday "8", Tuesday "7.5", nothing else gives 15.5, stored as "15.5".
		float totalEffort = 0.0f + (effortAttributes.containsKey(ATTRIBUTE_SUNDAY) ? Float.valueOf(effortAttributes.get(ATTRIBUTE_SUNDAY)) : 0.0f)
				+ (effortAttributes.containsKey(ATTRIBUTE_MONDAY) ? Float.valueOf(effortAttributes.get(ATTRIBUTE_MONDAY)) : 0.0f)
				+ (effortAttributes.containsKey(ATTRIBUTE_TUESDAY) ? Float.valueOf(effortAttributes.get(ATTRIBUTE_TUESDAY)) : 0.0f)
				+ (effortAttributes.containsKey(ATTRIBUTE_WEDNESDAY) ? Float.valueOf(effortAttributes.get(ATTRIBUTE_WEDNESDAY)) : 0.0f)
				+ (effortAttributes.containsKey(ATTRIBUTE_THURSDAY) ? Float.valueOf(effortAttributes.get(ATTRIBUTE_THURSDAY)) : 0.0f)
				+ (effortAttributes.containsKey(ATTRIBUTE_FRIDAY) ? Float.valueOf(effortAttributes.get(ATTRIBUTE_FRIDAY)) : 0.0f)
				+ (effortAttributes.containsKey(ATTRIBUTE_SATURDAY) ? Float.valueOf(effortAttributes.get(ATTRIBUTE_SATURDAY)) : 0.0f);

		attributes.put(ATTRIBUTE_TOTAL_EFFORT, String.valueOf(totalEffort));
	}

	private static boolean checkProjectIsConnected(Context context, String timesheetId, String projectId) throws FoundationException {
		// With limit 1 and a where on the project id, any output means the timesheet already has
		// an approver-context link to that project.
		String submitContextApprover = MqlUtil.mqlCommand(context, "expand bus $1 $2 rel $3 limit $4 select bus where $5", new String[] {timesheetId, "from", RELATIONSHIP_APPROVER_CONTEXT, "1", "id==" + projectId });
		return (!submitContextApprover.isEmpty());
	}

	private static void checkEffortRequirements(Context context, String timesheetId, String taskId, String weekEndingDate) throws FoundationException {
		// The timesheet owner must be exactly the context user name; any other owner fails before
		// the task is looked at.
		String timesheetOwner = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { timesheetId, "owner" });

		if (!context.getUser().equals(timesheetOwner)) {
			throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "The specified timesheet must be owned by the context user.", context.getLocale()));
		}

		// The task must have at least one Assigned Tasks link whose other end is named like the
		// context user; limit 1 is enough to prove it exists.
		String taskAssignees = MqlUtil.mqlCommand(context, "expand bus $1 $2 rel $3 limit $4 select bus where $5", new String[] {taskId, "to", "Assigned Tasks", "1", "name==context.user" });
		if (taskAssignees.isEmpty()) {
			throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "The specified task must be 'assigned' to the context user.", context.getLocale()));
		}
	}

	private static void checkEffortOwnership(Context context, String effortId) throws FoundationException {
		// Modify and delete share this gate, comparing the effort's owner string with the context
		// user name.
		String effortOwner = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { effortId, "owner" });

		if (!context.getUser().equals(effortOwner)) {
			throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "The specified effort must be owned by the context user.", context.getLocale()));
		}
	}

	private static void removeProjectContext(Context context, String timesheetId, String effortId) throws FoundationException {
		// Throws unless this effort is linked from exactly the given timesheet, and returns that
		// timesheet's approver-context project ids.
		List<String> approverContext = checkValidTimesheet(context, timesheetId, effortId);

		if (!approverContext.isEmpty()) {
			String projectId = getEffortProject(context, effortId);

			// A null project from getEffortProject never matches, so nothing is disconnected.
			if (approverContext.contains(projectId)) {
				Datacollection efforts = getEffortsForProject(context, timesheetId, projectId);

				List<Dataobject> dataObjects = efforts.getDataobjects();
				// A size of one means the effort about to be deleted is the only one left for the
				// project, so the approver link is dropped; with two or more it stays.
				if (dataObjects.size() == 1) {
					ObjectEditUtil.disconnect(context, timesheetId, RELATIONSHIP_APPROVER_CONTEXT, projectId);
				}
			}
		}
	}

	/**
	 * Finds the timesheet's efforts whose Effort relationship also comes from the given project.
	 */
	private static Datacollection getEffortsForProject(Context context, String timesheetId, String projectId) throws FoundationException {
		List<Selectable> selectables = new ArrayList<Selectable>();
		selectables.add(SELECTABLE_OBJECTID);

		ExpandData expandData = new ExpandData();
		expandData.setRelationshipPattern(RELATIONSHIP_EFFORT);
		expandData.setGetFrom(true);
		expandData.setObjectWhere("to[" + RELATIONSHIP_EFFORT + "].from.id==" + projectId);

		Dataobject dataobject = new Dataobject();
		dataobject.setId(timesheetId);
		Datacollection datacollection = ObjectUtil.expand(context, dataobject, expandData, selectables);

		return datacollection;
	}

	private static String getEffortProject(Context context, String effortId) throws FoundationException {
		List<Selectable> selectables = new ArrayList<Selectable>();
		selectables.add(SELECTABLE_OBJECTID);

		ExpandData expandData = new ExpandData();
		expandData.setRelationshipPattern(RELATIONSHIP_EFFORT);
		expandData.setTypePattern("Project Management");
		expandData.setGetTo(true);

		Dataobject dataobject = new Dataobject();
		dataobject.setId(effortId);
		Datacollection datacollection = ObjectUtil.expand(context, dataobject, expandData, selectables);

		// Zero or several linked Project Management objects give null rather than picking one.
		return (datacollection.getDataobjects().size() == 1) ? datacollection.getDataobjects().get(0).getId() : null;
	}

	/**
	 * Expands from the effort to weekly timesheets and matches timesheetId against either the
	 * object id or the physical id.
	 */
	private static List<String> checkValidTimesheet(Context context, String timesheetId, String effortId) throws FoundationException {
		List<Selectable> selectables = new ArrayList<Selectable>();

		Select select = new Select("approverContext", "from[" + RELATIONSHIP_APPROVER_CONTEXT + "].to.id", ExpressionType.BUS, null, true);
		selectables.add(select);
		Select idSelect = new Select("timesheetObjectId", "id", ExpressionType.BUS, null, false);
		selectables.add(idSelect);
		Select physicalIdSelect = new Select("timesheetPhysicalId", "physicalid", ExpressionType.BUS, null, false);
		selectables.add(physicalIdSelect);

		ExpandData expandData = new ExpandData();
		expandData.setRelationshipPattern(RELATIONSHIP_EFFORT);
		expandData.setTypePattern(Timesheet.TYPE_WEEKLY_TIMESHEET);
		expandData.setGetTo(true);
		Dataobject dataobject = new Dataobject();
		dataobject.setId(effortId);
		Datacollection datacollection = ObjectUtil.expand(context, dataobject, expandData, selectables);

		List<Dataobject> matches = new ArrayList<Dataobject>();
		// A null timesheetId leaves matches empty, so it always fails the check below.
		if (timesheetId != null) {
			for (Dataobject timesheet : datacollection.getDataobjects()) {
				if (timesheetId.equals(DataelementMapAdapter.getDataelementValue(timesheet, idSelect.getName()))
						|| timesheetId.equals(DataelementMapAdapter.getDataelementValue(timesheet, physicalIdSelect.getName()))) {
					matches.add(timesheet);
				}
			}
		}

		// Both no match and more than one match are rejected with the same user message.
		if (matches.size() != 1) {
			throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "The specified Timesheet & Effort identifiers are not valid combination.", context.getLocale()));
		}

		return DataelementMapAdapter.getDataelementValues(matches.get(0), "approverContext");
	}
}
