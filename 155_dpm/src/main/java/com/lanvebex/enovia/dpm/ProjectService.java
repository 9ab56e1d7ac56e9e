package com.lanvebex.enovia.dpm;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class ProjectService implements ServiceConstants
{
	// request parameter constants
	public static final String PARAMETER_PROGRAM_ID = "programId";
	/**
	 * Service argument keys read from the request filter; the owner flag is sent as "owned", not
	 * "owner".
	 */
	public static final String PARAMETER_STATE = "state";
	public static final String PARAMETER_OWNER = "owned";
	public static final String PARAMETER_ASSIGNED = "assigned";
	public static final String PARAMETER_STRUCTURED = "structured";
	public static final String SELECT_PHYSICAL_ID = "physicalid";

	/**
	 * Get project space objects by user
	 *
	 * @param context
	 * @param args
	 *            the holder array
	 * @return a data collection
	 * @throws FoundationException
	 */
	public static Datacollection getProjects(Context context, String[] args) throws FoundationException
	{
		Datacollection resultCollection = null;

		// The license check runs before any query, so an unlicensed user gets an error even for an
		// empty request.
		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		// Throw error if no valid license
		ProjectSpace.checkLicenseProject(context, (HttpServletRequest) serviceParams.getHttpRequest());

		Datacollection datacollection = serviceParams.getDatacollection();
		List<Selectable> selects = serviceParams.getSelects();
		ArgMap argMap = serviceParams.getServiceArgs();

		// Parse the serviceArgs from the Filter and set local variables
		String filterState = argMap.get(PARAMETER_STATE);
		String owned = argMap.get(PARAMETER_OWNER);
		String structured = argMap.get(PARAMETER_STRUCTURED);
		String programId = argMap.get(PARAMETER_PROGRAM_ID);

		boolean ownedOnly = false;
		boolean structuredOnly = false;
		// A missing or empty flag stays false; any value other than "true" in any letter case also
		// parses as false.
		if ((owned != null) && !owned.isEmpty())
		{
			ownedOnly = Boolean.parseBoolean(owned);
		}
		if ((structured != null) && !structured.isEmpty())
		{
			structuredOnly = Boolean.parseBoolean(structured);
		}

		// Get the Project Spaces Information
		// If Project information is passed, get information about that project.
		if ((datacollection != null) && !datacollection.getDataobjects().isEmpty())
		{
			// Explicit project objects take precedence: the owned flag and the state filter are
			// ignored, and ownedOnly is passed as false.
			resultCollection = ProjectSpace.getUserProjects(context,datacollection, false, structuredOnly, selects, null);
		}
		// If programId is passed, return all projects assigned to that program.
		else if ((programId != null) && !"".equals(programId))
		{
			// The program branch ignores the owned, structured and state filters.
			resultCollection = ProjectSpace.getProgramProjects(context, programId, selects);
		}
		// If neither Projects not a programId is passed, return basic
		// information about all projects accessible by the user.
		else
		{
			resultCollection = ProjectSpace.getUserProjects(context,null, ownedOnly, structuredOnly, selects, filterState);
		}
		return resultCollection;
	}

	/**
	 * Creates, modifies or deletes a project space
	 *
	 * @param context
	 * @param args
	 *            the service parameters
	 * @return a service data object
	 * @throws Exception
	 */
	public static Dataobject updateProjectSpace(Context context, String[] args) throws Exception
	{
		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);

		// Only the first dataobject is handled, so a batch of several projects in one call
		// processes just one of them; an empty collection throws.
		Dataobject projectSpaceData = serviceParams.getDatacollection().getDataobjects().get(0);
		UpdateActions updateAction = projectSpaceData.getUpdateAction();
		if (UpdateActions.CREATE.equals(updateAction) || UpdateActions.MODIFY.equals(updateAction))
		{
			// ensure the title is not empty
			String title = getTitle(context, projectSpaceData);
			// prepare the attributes
			Map<String, String> attributes = new HashMap<String, String>(5);

			// Autosave fields fill the attribute map first, so the schedule default below applies
			// only when the request did not set it.
			ServiceDataFunctions.fillUpdates(context, projectSpaceData, serviceParams.getAutosaveFields(), attributes);
			// derive the schedule direction from the constraint type
			if(!attributes.containsKey("Schedule From")) {
				String schType = DataelementMapAdapter.getDataelementValue(projectSpaceData, "constraintType");
				// As Soon As Possible schedules from the start date and As Late As Possible from
				// the finish date; any other constraint leaves the attribute unset.
				if("As Soon As Possible".equals(schType)) {
					attributes.put("Schedule From", "Project Start Date");
				}
				else if("As Late As Possible".equals(schType)) {
					attributes.put("Schedule From", "Project Finish Date");
				}
			}
			if (UpdateActions.CREATE.equals(updateAction))
			{
				String id = ProjectSpace.createProjectSpace(context, projectSpaceData.getType(), title, attributes);
				projectSpaceData.setId(id);
			}
			else // UpdateActions.MODIFY
			{
				// On modify, the title is written as the name only when one was sent; a null title
				// leaves the name unchanged.
				addToMap(attributes, "name", title);

				ProjectSpace.modifyProjectSpace(context, projectSpaceData.getId(), attributes);
			}
			// Reloads the object through the read service so the response reflects stored values
			// rather than the request.
			projectSpaceData = getObject(context, serviceParams, projectSpaceData.getId(), null, null);

			// if the operation is successful, call the post-transaction to rollup the schedules from both ways
			Dataobject projectData = new Dataobject();
			projectData.setUpdateAction(updateAction);
			// Attaching "performRollup" related data, tagged with the same action, makes the
			// framework call performRollup after this update.
			RelateddataMapAdapter.addRelatedData(projectSpaceData, "performRollup", projectData);
		}
		else if (UpdateActions.DELETE.equals(updateAction))
		{
			// Deletes through the platform ProjectSpace class, not the local ProjectSpace helper
			// used for create and modify.
			com.calnera.apps.program.ProjectSpace projectSpace = new com.calnera.apps.program.ProjectSpace(projectSpaceData.getId());
			projectSpace.deleteObject(context);
			// delete the relationship and say we are no longer managing it
			projectSpaceData = null;
		}
		return projectSpaceData;
	}

	/**
	 * This method is used in post-transaction processing for the project space schedules
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param args
	 *            the service parameters
	 * @return a service data object
	 * @throws Exception
	 */
	public static Dataobject performRollup(Context context, String[] args) throws Exception
	{
		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);

		// The rollup data's parent is the project dataobject; the job runs after the transaction,
		// so it sees the committed schedule changes.
		Dataobject parent = serviceParams.getDatacollection().getDataobjects().get(0);

		// call the post-transaction to rollup the schedules from both ways
        Dataobject parentData = parent.getParent();
        ContextUtil.submitPostTransactionJob(context, new ProjectSpace(), "performRollup", new Object[] { context, parentData });

        return null;
	}

	/**
	 * Adds, modifies or removes project members
	 *
	 * @param context
	 * @param args
	 *            the service parameters
	 * @return a service data object
	 * @throws Exception
	 */
	public static Dataobject updateMembers(Context context, String[] args) throws Exception
	{
		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);

		Dataobject memberData = serviceParams.getDatacollection().getDataobjects().get(0);
		String memberId = memberData.getId();
		String projectId = memberData.getParent().getId();
		UpdateActions updateAction = memberData.getUpdateAction();
		// CONNECT and CREATE both add a member; they differ only in whether an id or a name
		// identifies the person.
		if (UpdateActions.CONNECT.equals(updateAction) || UpdateActions.CREATE.equals(updateAction) || UpdateActions.MODIFY.equals(updateAction))
		{
			// prepare the member dataobject object
			String projectAccess = "Project Access";
			String access = RelelementMapAdapter.getRelelementValue(memberData, "projectAccess");

			Map<String, String> attributes = new HashMap<String, String>(1);

			if (UpdateActions.CONNECT.equals(updateAction) || UpdateActions.CREATE.equals(updateAction))
			{
				// project access has a default value of Project Member
				if (access == null)
				{
					// A new member with no access given defaults to Project Member; MODIFY has no
					// default, so a null access leaves the map empty.
					access = "Project Member";
				}
				addToMap(attributes, projectAccess, access);
				if (memberId == null)
				{
					String projectMemberName = DataelementMapAdapter.getDataelementValue(memberData, "name");
					// Without an id the member is looked up by the "name" element, and the
					// resulting id is used to reload the member.
					memberId = ProjectSpace.addProjectMemberByName(context, projectId, projectMemberName, attributes).getId();
				}
				else
				{
					ProjectSpace.addProjectMember(context, projectId, memberId, attributes);
				}
			}
			else // MODIFY
			{
				addToMap(attributes, projectAccess, access);

				ProjectSpace.modifyProjectMember(context, projectId, memberId, attributes);
			}
			memberData = getObject(context, serviceParams, memberId, null, null);
		}
		else if (UpdateActions.DISCONNECT.equals(updateAction) || UpdateActions.DELETE.equals(updateAction))
		{
			// DISCONNECT and DELETE both only remove the membership link; the person object is
			// kept.
			ProjectSpace.removeProjectMember(context, projectId, memberId);
			// delete the relationship and say we are no longer managing it
			memberData = null;
		}
		return memberData;
	}

	/**
	 * This method will throw a FoundationUserException if the title is empty, or missing on create
	 * Otherwise return the trimmed title value
	 *
	 * @param context
	 * @param projectSpaceData
	 * @return
	 * @throws FoundationUserException
	 */
	private static String getTitle(Context context, Dataobject projectSpaceData) throws FoundationUserException
	{
		String title = DataelementMapAdapter.getDataelementValue(projectSpaceData, "title");
		if (title != null)
		{
			title = title.trim();
		}
		UpdateActions updateAction = projectSpaceData.getUpdateAction();
		// An empty title after trimming always fails; a missing title fails only on CREATE, so
		// MODIFY may omit it.
		if (((title != null) && title.isEmpty()) || ((title == null) && UpdateActions.CREATE.equals(updateAction)))
		{
			String emptyError = PropertyUtil.getTranslatedValue(context, "Foundation",
					"emxFoundation.Widget.Error.EmptyTitleNotAllowed",
					context.getLocale());
			throw new FoundationUserException(emptyError);
		}
		return title;
	}

	/**
	 * Get the projects assigned to a program
	 *
	 * @param context
	 * @param args
	 *            the holder array
	 * @return a data collection
	 * @throws FoundationException
	 */
	public static Datacollection getProgramProjects(Context context, String[] args) throws FoundationException
	{
		Datacollection resultCollection = null;

		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);

		Datacollection datacollection = serviceParams.getDatacollection();
		Dataobject inputDataobject = datacollection.getDataobjects().get(0);
		String id = inputDataobject.getId();

		// Copies the program id from the input object into the service args, so the getProjects
		// program branch is taken.
		serviceParams.getServiceArgs().put(PARAMETER_PROGRAM_ID, id);

		// get projects from revised service request and format to the old collection format
		serviceParams.getServiceName();
		// Switching the service name reuses the dpm.projects query; serviceParams is changed in
		// place for the caller too.
		serviceParams.setServiceName("dpm.projects");

		Servicedata projects = ServiceBase.getData(context, serviceParams);
		resultCollection = new Datacollection();
		resultCollection.getDataobjects().addAll(projects.getData());

		return resultCollection;
	}

	/**
	 * Returns a dataobject from the service based upon the objectId, include, and fields parameters, if present
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param serviceParams
	 *            The service parameters that form the request to be executed
	 * @param objectId
	 * @param include
	 * @param fields
	 * @return the Dataobject
	 * @throws FoundationException
	 */
	protected static Dataobject getObject(Context context, ServiceParameters serviceParams, String objectId, String include, String fields)
			throws FoundationException
	{
		Dataobject dataobject = null;
		String serviceName = serviceParams.getServiceName();

		// Appends the id to the current service name in place, e.g. "dpm.projects" with id "abc"
		// becomes "dpm.projects/abc"; calling twice on the same params would append twice.
		serviceParams.setServiceName(serviceName + '/' + objectId);

		if (include != null)
		{
			serviceParams.getServiceArgs().put("$include", include);
		}
		if (fields != null)
		{
			serviceParams.getServiceArgs().put("$fields", fields);
		}

		Servicedata projectServiceData = ServiceBase.getData(context, serviceParams);
		if (projectServiceData.getData().size() > 0)
		{
			dataobject = projectServiceData.getData().get(0);
		}
		else
		{
			// When the service returns nothing, six basic selectables are read straight from the
			// object, so a result still comes back for an object the service does not list.
			List<Selectable> selectables = new ArrayList<Selectable>(6);

			// adding a few basic properties
			selectables.add(new Select(SELECT_PHYSICAL_ID, "physicalid", ExpressionType.BUS, null, false));
			selectables.add(new Select("type", "type", ExpressionType.BUS, null, false));
			selectables.add(new Select("name", "name", ExpressionType.BUS, null, false));
			selectables.add(new Select("revision", "revision", ExpressionType.BUS, null, false));
			selectables.add(new Select("originated", "originated", ExpressionType.BUS, null, false));
			selectables.add(new Select("description", "description", ExpressionType.BUS, null, false));
			if ((dataobject == null) && (objectId != null) && !objectId.isEmpty())
			{
				dataobject = ObjectUtil.print(context, objectId, null, selectables);
			}
		}

		return dataobject;
	}

	public static Datacollections getProjectIssues(Context context, String[] args) throws FoundationException
	{
		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		// Throw error if no valid license
		ProjectSpace.checkLicenseProject(context, (HttpServletRequest) serviceParams.getHttpRequest());

		Datacollection datacollection = serviceParams.getDatacollection();
		List<Selectable> selects = serviceParams.getSelects();
		// get project IDs from filter
		String projectId = serviceParams.getFilters().getId();
		// Throw error if no IDs found
		if ((datacollection == null) || datacollection.getDataobjects().isEmpty())
		{
		   throw new FoundationException("Project IDs not provided");
		}

		// Parse the serviceArgs from the Filter and set local variables
		ArgMap argMap = serviceParams.getServiceArgs();
		String filterState = argMap.get(PARAMETER_STATE);
		String owned = argMap.get(PARAMETER_OWNER);
		String assigned = argMap.get(PARAMETER_ASSIGNED);

		boolean ownedOnly = false;
		boolean assignedOnly = false;
		if ((owned != null) && !owned.isEmpty())
		{
			ownedOnly = Boolean.parseBoolean(owned);
		}
		if ((assigned != null) && !assigned.isEmpty())
		{
			assignedOnly = Boolean.parseBoolean(assigned);
		}

		return ProjectSpace.getProjectIssues(context, datacollection, projectId, ownedOnly, assignedOnly, selects, filterState);
	}

	public static Datacollections getProjectRisks(Context context, String[] args) throws FoundationException
	{
		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		// Throw error if no valid license
		ProjectSpace.checkLicenseProject(context, (HttpServletRequest) serviceParams.getHttpRequest());

		Datacollection datacollection = serviceParams.getDatacollection();
		List<Selectable> selects = serviceParams.getSelects();
		// Throw error if no IDs found
		if ((datacollection == null) || datacollection.getDataobjects().isEmpty())
		{
		   throw new FoundationException("Project IDs not provided");
		}
		// Here the id is read after the empty-collection check, the reverse of the issues method.
		String projectId = serviceParams.getFilters().getId();

		// Parse the serviceArgs from the Filter and set local variables
		ArgMap argMap = serviceParams.getServiceArgs();
		String filterState = argMap.get(PARAMETER_STATE);
		String owned = argMap.get(PARAMETER_OWNER);
		String assigned = argMap.get(PARAMETER_ASSIGNED);

		boolean ownedOnly = false;
		boolean assignedOnly = false;
		if ((owned != null) && !owned.isEmpty())
		{
			ownedOnly = Boolean.parseBoolean(owned);
		}
		if ((assigned != null) && !assigned.isEmpty())
		{
			assignedOnly = Boolean.parseBoolean(assigned);
		}

		return ProjectSpace.getProjectRisks(context, datacollection, projectId, ownedOnly, assignedOnly, selects, filterState);
	}

	/**
	 * Method to Add/Modify/Delete the Project Folder Objects.
	 *
	 * @param context
	 * @param args
	 *            the holder array
	 * @return a data collection
	 * @throws Exception
	 */
	public static Datacollection updateProjectWorkspaceVaults(Context context, String[] args) throws Exception
	{
		String debugOnError = "Processing Folder";

		try
		{
			ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
			String serviceName = serviceParams.getServiceName();
			// Index 1 is the second path segment, e.g. "dpm.projects/123/folders" gives "123"; a
			// name with no slash throws.
			String[] serviceNameArray = serviceName.split("/");
			String service = serviceNameArray[1];
			// get the update information from the datacollection
			Datacollection input = serviceParams.getDatacollection();
			List<Dataobject> folderData = input.getDataobjects();
			Datacollection output = new Datacollection();
			Dataobject down;
			String wVaultId;
			UpdateActions updateAction;
			final String traceIt = "Processing Folder:\n Update Action:\t%s\n Parent ID:\t%s\n Folder ID:\t%s";
			for (int i = 0; i < folderData.size(); i++)
			{
				down = folderData.get(i);
				wVaultId = down.getId();
				String parentId = down.getParent().getId();
				updateAction = down.getUpdateAction();

				// debug string for output if there is an exception
				debugOnError = String.format(traceIt, updateAction.name(), parentId, wVaultId);

				down = WorkspaceVault.serviceProjectWorkspaceVault(context, service, down, serviceParams);

				// Output keeps input order because each result is inserted at its loop index.
				output.getDataobjects().add(i, down);
			}
			return output;
		}
		catch (Exception ex)
		{
			System.out.println(debugOnError);
			ex.printStackTrace();
			// Logs and rethrows, so the caller still sees the original exception.
			throw ex;
		}
	}

	@SuppressWarnings("unused")
	public static void convertScheduleFromToConstraint(Context ctx, String[] args) throws FoundationException
	{
		ServiceParameters serviceParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		String fieldName = (String) serviceParams.getJpoArgs().get("FieldName");
		String targetFieldName = (String) serviceParams.getJpoArgs().get("targetFieldName");
		if(targetFieldName == null) {
			// Without a target field, the mapped value overwrites the source field.
			targetFieldName = fieldName;
		}
		String value, mappedValue;
		for(Dataobject dataobject : serviceParams.getDatacollection().getDataobjects()) {
			value = DataelementMapAdapter.getDataelementValue(dataobject, fieldName);
			if(null != value && !value.isEmpty()) {
				// Maps back from the stored schedule anchor; any non-empty value other than
				// "Project Finish Date" becomes As Soon As Possible, and empty values are left
				// alone.
				if("Project Finish Date".equals(value)) {
					mappedValue = "As Late As Possible";
				}
				else {
					mappedValue = "As Soon As Possible";
				}
				DataelementMapAdapter.setDataelementValue(dataobject, targetFieldName, mappedValue);
			}
		}
	}

	/**
	 * Add the name-value pair to the specified map
	 *
	 * @param map
	 * @param name
	 * @param value
	 */
	private static void addToMap(Map<String, String> map, String name, String value)
	{
		// Null values are skipped, so an existing attribute is never cleared through this helper.
		if (value != null)
		{
			map.put(name, value);
		}
	}
}
