package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedActivity;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationData;
import com.lanvebex.enovia.changeaction.proposed.OperationDataFactory;
import com.lanvebex.enovia.changeaction.proposed.ProposedCreationUtils;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AddPathParams;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.Relationship;
import matrix.util.Mime64;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * On several places user may not have access to M1 connected objects of a given
 *     ChangeAction and may need to access them. These methods will force context to be in Agent in order to
 *     retrieve the necessary information without minding about security rights. This information will then back
 *     given to the user if needed.
 * */
public class ProposedActivity implements IProposedActivity, IPublicProposedActivity, Comparable<IProposedActivity>
{
	static final protected XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	// All the elements that are stored in database for a ProposedActivity
	protected ProposedActivityStatus _status = null;
	protected boolean _automated = false;
	protected String _objectPhysicalId = null;
	protected String _objectM1Id = null;
	protected double _sequenceNumber = 0;

	// This is the stamp of last load in memory. Will have to be compared with the
	// CEStamp of the object before loading
	protected String _ceStamp = null;
	protected BusinessObject _object = null;
	protected Operation _operation = null;
	protected String _what = "";
	protected List<IOperationArgument> _argumentsWhat = new ArrayList<IOperationArgument>();
	protected String _why = "";
	protected List<IBusinessObjectOrRelationshipObject> _argumentsWhy = new ArrayList<IBusinessObjectOrRelationshipObject>();

	
	protected ProposedChanges _owner = null;
	protected ChangeAction _ownerChangeAction = null;
	protected BusinessObject _where = null;



	/**
	 * Create the ProposedActivity with its physical id. The other values are filled up by loadProposedActivity
	 */
	public ProposedActivity(String objectPhysicalId)
	{
		_objectPhysicalId = objectPhysicalId;
	}


	/**
	 * Method used to load an object in memory from the content of a kernel request (non matrix function)
	 * 
	 * @param context
	 * @param objectsFromDB
	 * @param pathsFromDB
	 * @throws Exception
	 */
	public void fillProposedActivity(Context context,
			Map<String, BusinessObjectWithSelect> objectsFromDB,
			Map<String, PathWithSelect> pathsFromDB) throws Exception
	{

		BusinessObjectWithSelect realizedProposedObject = objectsFromDB.get(_objectPhysicalId);

		fillAttributes(context, realizedProposedObject);
		fillPointedObjects(context, realizedProposedObject, pathsFromDB);

		_operation = ChangeActionFactoryForServices.getProposedRealizedServices(context).buildOperationFromDB(context, this);

	}


	/**
	 * Load method called by fillProposedActivity. Should not be used elsewhere ...
	 * 
	 * @param context
	 * @param realizedProposedObject
	 * @throws Exception
	 */
	public void fillAttributes(Context context, BusinessObjectWithSelect realizedProposedObject) throws Exception
	{
		// Request the attributes of interest

		String paStatusAttribute = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedActivityStatus") + "]";

		String paAutomationAttribute = "attribute["
				+ ChangeActionUtil.getProperty(context, "attribute_ProposedActivityAutomation") + "]";

		String paSequenceOrderAttribute = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_TreeOrder") + "]";

		String paPhysicalId = "physicalid";
		String paObjectId = "id";
		String paCeStamp = "cestamp";

		// Retrieve the data previously computed from the database

		String proposedStatus = realizedProposedObject.getSelectData(paStatusAttribute);

		_log.trace("proposedStatus : {} ", proposedStatus);

		String proposedAutomation = realizedProposedObject.getSelectData(paAutomationAttribute);

		_log.trace("proposedAutomation : {} ", proposedAutomation);

		String proposedTreeOrder = realizedProposedObject.getSelectData(paSequenceOrderAttribute);

		_log.trace("proposedTreeOrder : {} ", proposedTreeOrder);

		String proposedPhysicalId = realizedProposedObject.getSelectData(paPhysicalId);

		_log.trace("proposedPhysicalId : {} ", proposedPhysicalId);

		String proposedM1Id = realizedProposedObject.getSelectData(paObjectId);

		_log.trace("proposedM1Id : {} ", proposedM1Id);

		String proposedceStamp = realizedProposedObject.getSelectData(paCeStamp);

		_log.trace("proposedceStamp : {} ", proposedceStamp);

		// parsing status and automated
		_status = getEnumValueFromProposedActivityStatusValue(proposedStatus);
		// Any value other than "TRUE", in any case, means not automated.
		if (proposedAutomation.equalsIgnoreCase("TRUE"))
			_automated = true;
		else
			_automated = false;
		// parsing sequence number
		_sequenceNumber = ChangeCommonServices.getDoubleFromKernelString(context, proposedTreeOrder);

		// affecting data to object variables
		_objectPhysicalId = proposedPhysicalId;
		_objectM1Id = proposedM1Id;
		_ceStamp = proposedceStamp;
		// The handle is built from the physical id read from the database.
		_object = new BusinessObject(_objectPhysicalId);

	}


	/**
	 * Load method called by fillProposedActivity. Should not be used elsewhere ...
	 * 
	 * @param context
	 * @param realizedProposedObject
	 * @param pathsFromDB
	 * @throws Exception
	 */
	public void fillPointedObjects(Context context, BusinessObjectWithSelect realizedProposedObject,
			Map<String, PathWithSelect> pathsFromDB) throws Exception
	{
		// Prepare the data computed from the database

		String paWhatoperationAttribute = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedOperation") + "]";
		String paReasonfoChangeAttribute = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_ReasonforChange") + "]";


		// Retrieve the data previously computed from the database

		String proposedOperation = realizedProposedObject.getSelectData(paWhatoperationAttribute);

		_log.trace("proposedOperation : {} ", proposedOperation);

		String proposedReason = realizedProposedObject.getSelectData(paReasonfoChangeAttribute);

		_log.trace("proposedReason : {} ", proposedReason);

		String paWhatPathsKey = "paths[" + ChangeActionUtil.getProposedWhatPathType(context) + "].path.id";
		String paWhyPathsKey = "paths[" + ChangeActionUtil.getProposedWhyPathType(context) + "].path.id";

		StringList proposedWhatPaths = realizedProposedObject.getSelectDataList(paWhatPathsKey);

		_log.trace("whatPathIds : {} ", proposedWhatPaths);

		StringList proposedWhyPaths = realizedProposedObject.getSelectDataList(paWhyPathsKey);

		_log.trace("whyPathIds : {} ", proposedWhyPaths);

		// Compute objectWhat from retrieved elements

		// parsing Operation
		if ((proposedOperation != null) && !proposedOperation.isEmpty())
		{
			_what = proposedOperation;

			Map<Integer, IBusinessObjectOrRelationshipObject> ThisproposedWhatArguments = null;

			if ((proposedWhatPaths != null) && !proposedWhatPaths.isEmpty())
			{
				ThisproposedWhatArguments = new HashMap<Integer, IBusinessObjectOrRelationshipObject>();

				for (Iterator iterator = proposedWhatPaths.iterator(); iterator.hasNext();)
				{
					String realizedPath = (String) iterator.next();

					// pathsFromDB must hold every path id listed on the activity.
					// loadProposedActivity builds it from the same what and why selects, so a
					// lookup here does not come back empty.
					PathWithSelect onthisrealizedpath = pathsFromDB.get(realizedPath);

					String objectid = onthisrealizedpath.getSelectData("element[0].physicalid");

					_log.trace("whatPhysicalid : {} ", objectid);

					String objectkind = onthisrealizedpath.getSelectData("element[0].kind");

					_log.trace("whatKind : {} ", objectkind);

					// The Sequence attribute on each path is the key that links a path to its
					// "boN" or "relN" token in the operation text. A value that is not numeric
					// throws NumberFormatException. Two paths with the same sequence keep only the
					// last one read.
					Integer objectSequence = Integer.valueOf(onthisrealizedpath.getSelectData("attribute["
							+ ChangeActionUtil.getProperty(context, "attribute_Sequence") + "]"));

					_log.trace("whatPathSequence : {} ", objectSequence);

					// Any kind other than "businessobject" is treated as a relationship.
					if (objectkind.equals("businessobject"))
					{
						ThisproposedWhatArguments.put(objectSequence,
								new ProposedActivityArgument(new BusinessObject(objectid)));
					}
					else
					{
						ThisproposedWhatArguments.put(objectSequence,
								new ProposedActivityArgument(new Relationship(objectid)));
					}
				}
			}
			else
			{
				// No what path stored: the owner's where object is used as default argument
				ThisproposedWhatArguments = new HashMap<Integer, IBusinessObjectOrRelationshipObject>();

				// This default needs _owner to be set before loading. The where object stands as
				// argument 0, matching the "bo0" token added to _what just below.
				ThisproposedWhatArguments.put(Integer.valueOf(0),
						new ProposedActivityArgument(_owner.getWhere()));

				String[] elementList = proposedOperation.split(" ");

				// With no what path stored, the first token of the operation gets "bo0" added
				// after it, so the loop below maps it to the where object put under key 0. For
				// example "ChangeStatus strX" becomes "ChangeStatus bo0 strX". The first token is
				// used as a regular expression by replaceFirst.
				_what = proposedOperation.replaceFirst(elementList[0], elementList[0] + " bo0");
			}

			// analyze the list to rebuild the arguments list

			for (String element : _what.split(" "))
			{
				_log.trace("element : {}", element);

				// Tokens are read in the order they appear in _what, so _argumentsWhat follows the
				// stored description and not the order of the paths. "bo3" and "rel3" both look up
				// key 3 in the path map. A token whose key has no path is skipped.
				if (element.startsWith("bo"))
				{
					// The text after "bo" must be a plain integer, or Integer.valueOf throws
					// NumberFormatException and the whole load fails.
					Integer elementNumber = Integer.valueOf(element.substring(2));

					if ((ThisproposedWhatArguments != null)
							&& (ThisproposedWhatArguments.get(elementNumber) != null))
					{

						_argumentsWhat.add((IOperationArgument) ThisproposedWhatArguments.get(elementNumber));
					}
				}
				else if (element.startsWith("rel"))
				{
					Integer elementNumber = Integer.valueOf(element.substring(3));

					if ((ThisproposedWhatArguments != null)
							&& (ThisproposedWhatArguments.get(elementNumber) != null))
					{

						_argumentsWhat.add((IOperationArgument) ThisproposedWhatArguments.get(elementNumber));
					}
				}
				else if (element.startsWith("str"))
				{
					// A "str" token carries its value Mime64-encoded so that it has no spaces; it
					// is decoded here back to the plain argument string.
					String elementValue = element.substring(3);

					_argumentsWhat.add(new ProposedActivityArgument(new String(Mime64.decode(elementValue))));
				}
			}
			// special case for ChangeStatus ...
			if (_argumentsWhat.isEmpty() && (ThisproposedWhatArguments != null)
					&& (ThisproposedWhatArguments.get(0) != null))
				_argumentsWhat.add((IOperationArgument) ThisproposedWhatArguments.get(Integer.valueOf(0)));
		}

		// Now we manage the Why argument

		if ((proposedReason != null) && !proposedReason.isEmpty())
		{
			_why = proposedReason;

			// Here we have to retrieve and build the argument from the Paths

			Map<Integer, IBusinessObjectOrRelationshipObject> ThisproposedWhyArguments = null;

			if ((proposedWhyPaths != null) && !proposedWhyPaths.isEmpty())
			{
				ThisproposedWhyArguments = new HashMap<Integer, IBusinessObjectOrRelationshipObject>();

				for (Iterator iterator = proposedWhyPaths.iterator(); iterator.hasNext();)
				{
					String realizedPath = (String) iterator.next();

					PathWithSelect onthisrealizedpath = pathsFromDB.get(realizedPath);

					String objectid = onthisrealizedpath.getSelectData("element[0].physicalid");

					_log.trace("whyPhysicalid : {} ", objectid);

					String objectkind = onthisrealizedpath.getSelectData("element[0].kind");

					_log.trace("whyKind : {} ", objectkind);

					// need to retrieve the sequence number of this path

					Integer objectSequence = Integer.valueOf(onthisrealizedpath.getSelectData("attribute["
							+ ChangeActionUtil.getProperty(context, "attribute_Sequence") + "]"));

					_log.trace("whyPathSequence : {} ", objectSequence);

					if (objectkind.equals("businessobject"))
					{
						ThisproposedWhyArguments.put(objectSequence, new ProposedActivityArgument(
								new BusinessObject(objectid)));
					}
					else
					{
						ThisproposedWhyArguments.put(objectSequence, new ProposedActivityArgument(new Relationship(
								objectid)));
					}
				}
			}

			if ((ThisproposedWhyArguments != null) && !ThisproposedWhyArguments.isEmpty())
			{
				// analyze the list to rebuild the arguments list

				List<Integer> whyArgumentsOrderedList = new ArrayList<Integer>(
						ThisproposedWhyArguments.keySet());
				// The why paths are keyed by their Sequence attribute in a HashMap, which keeps no
				// order. The keys are sorted so the arguments come back in creation order; for
				// example keys {2, 0, 1} give arguments 0, 1, 2.
				Collections.sort(whyArgumentsOrderedList);

				for (Integer element : whyArgumentsOrderedList)
				{

					BusinessObject objectasBO = ThisproposedWhyArguments.get(element)
							.getArgumentAsBusinessObject();

					// An entry is added as a business object if it resolves to one, otherwise as a
					// relationship. An entry that is neither is dropped.
					if (objectasBO != null)
					{
						_argumentsWhy.add(new ProposedActivityArgument(objectasBO));
					}
					else
					{
						Relationship objectAsRel = ThisproposedWhyArguments.get(element)
								.getArgumentAsRelationship();

						if (objectAsRel != null)
						{
							_argumentsWhy.add(new ProposedActivityArgument(objectAsRel));
						}
					}
				}
			}
		}
		// the Why is not filled up ...
		else
		{
			_why = "";
		}

	}


	/**
	 * This method will load the ProposedActivity
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void loadProposedActivity(Context context) throws Exception
	{

		_log.trace("loadProposedActivity start");

		// if a ProposedChangeAction have already been loaded, we need to check if a second load is really necessary
		// Check CEStamp

		BusinessObject activityObject = new BusinessObject(_objectPhysicalId);


		// A null _ceStamp means the activity has never been loaded, so the kernel request is
		// always made. Otherwise the stored stamp is compared with the database and the reload is
		// skipped when nothing has changed.
		boolean isUpToDate = false;
		if (_ceStamp != null)
		{
			isUpToDate = ChangeActionChecks.checkIfCEStampIsUpToDate(context, activityObject, _ceStamp);
		}

		_log.trace("isUpToDate : {}", isUpToDate);

		if (isUpToDate)
		{
			return; // loaded elements are still up-to-date. Kernel request not needed
		}
		else
		{
			// as it is (re)loaded from DB, all datas are deduced again
			_status = null;
			// Every cached field is reset before the reload, because the fill methods append to
			// _argumentsWhat and _argumentsWhy. Without the clear calls, each reload would add the
			// arguments again.
			_automated = false;
			_sequenceNumber = 0;
			_ceStamp = null;
			_operation = null;
			_what = "";
			_argumentsWhat.clear();
			_why = "";
			_argumentsWhy.clear();
			
		}

		// Prepare the attributes that we need to load from the Change Action

		StringList attributeList = new StringList();

		// The attributes list related to the Proposed Activity and their associated Paths

		attributeList.add("attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedActivityStatus")
				+ "]");
		attributeList.add("attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedActivityAutomation")
				+ "]");
		attributeList.add("attribute[" + ChangeActionUtil.getProperty(context, "attribute_TreeOrder") + "]");
		attributeList.add("attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedOperation") + "]");
		attributeList.add("attribute[" + ChangeActionUtil.getProperty(context, "attribute_ReasonforChange") + "]");

		// Additional Attributes
		attributeList.add("physicalid");
		attributeList.add("id");
		attributeList.add("cestamp");

		// add paths keys

		String paWhatPathsKey = "paths[" + ChangeActionUtil.getProposedWhatPathType(context) + "].path.id";

		attributeList.add(paWhatPathsKey);

		String paWhyPathsKey = "paths[" + ChangeActionUtil.getProposedWhyPathType(context) + "].path.id";

		attributeList.add(paWhyPathsKey);

		BusinessObjectWithSelect activitySelectObject = activityObject.select(context, attributeList);

		Map<String, BusinessObjectWithSelect> activitiesById = new HashMap<String, BusinessObjectWithSelect>();
		String paPhysicalId = "physicalid";
		// The map is keyed by physicalid because fillProposedActivity looks the activity up by
		// _objectPhysicalId.
		activitiesById.put(activitySelectObject.getSelectData(paPhysicalId), activitySelectObject);

		Set<String> pathIds = new HashSet<String>();

		StringList whatPathIds = activitySelectObject.getSelectDataList(paWhatPathsKey);

		_log.trace("paWhatPathIds : {} ", whatPathIds);

		StringList whyPathIds = activitySelectObject.getSelectDataList(paWhyPathsKey);

		_log.trace("paWhyPathIds : {} ", whyPathIds);

		if (whatPathIds != null)
		{
			for (Iterator iterator = whatPathIds.iterator(); iterator.hasNext();)
			{
				String object = (String) iterator.next();

				if ((object != null) && !object.isEmpty())
					pathIds.add(object);
			}

		}

		if (whyPathIds != null)
		{
			for (Iterator iterator = whyPathIds.iterator(); iterator.hasNext();)
			{
				String object = (String) iterator.next();

				if ((object != null) && !object.isEmpty())
					pathIds.add(object);
			}

		}


		Map<String, PathWithSelect> pathsById = new HashMap<String, PathWithSelect>();

		// Path ids from the what and why selects are merged into a set, so a shared path is
		// fetched once. The path query is skipped when there are none.
		if (!pathIds.isEmpty())
		{
			StringList paPathSelects = new StringList();
			String paId = "id";
			paPathSelects.add(paId);

			paPathSelects.add("element[0].physicalid");
			paPathSelects.add("element[0].kind");
			String paSequence = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_Sequence") + "]";
			paPathSelects.add(paSequence);

			for (Iterator iterator2 = Path.getSelectPathData(context,
					pathIds.toArray(new String[pathIds.size()]), paPathSelects, false).iterator(); iterator2.hasNext();)
			{
				PathWithSelect thisPath = (PathWithSelect) iterator2.next();
				// Paths are keyed by their id, which is the value returned by the
				// paths[...].path.id selects, so fillPointedObjects can find each one.
				pathsById.put(thisPath.getSelectData(paId), thisPath);
			}
		}

		// load in memory the datas retrieved from DB

		fillProposedActivity(context, activitiesById, pathsById);

	}


	/*
	 * ============================================================
	 * ACCESSORS RELATED FUNCTIONS - They are used after a check on the background arguments.
	 * ============================================================
	 */

	/**
	 * Not implemented: always returns null
	 */
	public BusinessObject getWhere(Context context) throws Exception
	{

		// This always returns null. The where object is read from the owner instead.
		return null;

	}


	/**
	 * This method return the status of the tasks of the ProposedActivity
	 * 
	 * @param context
	 * @throws Exception
	 */
	public String getStatus(Context context) throws Exception
	{

		// check if the object is already loaded in memory

		loadProposedActivity(context);

		_log.trace("getStatus : {}", _status);

		return _status.toString();
	}


	/**
	 * This method return the status of the tasks of the ProposedActivity
	 */
	public String getStatus()
	{

		_log.trace("getStatus : {}", _status);

		return _status.toString();
	}


	/**
	 * This method return the automation status of the ProposedActivity
	 * 
	 * @param context
	 * @throws Exception
	 */
	public boolean getAutomationStatus(Context context) throws Exception
	{

		// check if the object is already loaded in memory

		loadProposedActivity(context);

		_log.trace("getAutomationStatus : {}", _automated);

		return _automated;
	}


	/**
	 * This method return the automation status of the ProposedActivity
	 */
	public boolean getAutomationStatus()
	{

		_log.trace("getAutomationStatus : {}", _automated);

		return _automated;
	}


	/**
	 * This method return the Physical Id of the Proposed Activity
	 */
	@Override
	public String getPhysicalId()
	{
		return _objectPhysicalId;
	}


	/**
	 * This method return the M1 Id (ID) of the Proposed Activity
	 */
	public String getM1Id()
	{

		_log.trace("getM1Id : {}", _objectM1Id);

		return _objectM1Id;
	}


	/**
	 * This method return the cestamp of the object
	 * 
	 * @param context
	 * @throws Exception
	 */
	public String getcestamp(Context context) throws Exception
	{

		// check if the object is already loaded in memory

		loadProposedActivity(context);

		_log.trace("getcestamp : {}", _ceStamp);

		return _ceStamp;
	}


	/**
	 * This method return the last stored cestamp of the object
	 * 
	 */
	public String getcestamp()
	{

		_log.trace("getcestamp : {}", _ceStamp);

		return _ceStamp;
	}


	/**
	 * This method will update the last stored cestamp of the object
	 * 
	 */
	public void setcestamp(String newceStamp)
	{
		_log.trace("setcestamp : {}", _ceStamp);

		_ceStamp = newceStamp;
	}


	/**
	 * This method return the BO representing this operation
	 * 
	 * @throws Exception
	 */
	@Override
	public IOperation getProposedOperation(Context context) throws Exception
	{

		// check if the object is already loaded in memory

		loadProposedActivity(context);

		return _operation;
	}


	/**
	 * This method return the operation associated to this Proposed Activity
	 */
	@Override
	public IOperation getProposedOperation()
	{

		return _operation;
	}



	public ProposedChanges getOwnerInternal() throws Exception
	{
		_log.trace("getOwnerInternal");

		return _owner;
	}
	/**
	 * This method return what has to set up for this operation
	 * 
	 * @throws Exception
	 */
	public String getWhat(Context context) throws Exception
	{

		// check if the object is already loaded in memory

		loadProposedActivity(context);

		_log.trace("getWhat : {}", _what);

		return _what;
	}
	
	public String getWhatInternal() throws Exception
	{
		_log.trace("getWhatInternal : {}", _what);

		return _what;
	}


	/**
	 * This method return the operation name of this activity
	 */
	@Override
	public String getWhat()
	{
		// the operation name is returned instead of the stored what description
		_log.trace("old getWhat : {}, operation name is returned {}", _what, getProposedOperation().getOperationName());

		// This returns the name of the built operation, not the stored description, so _operation
		// must already be loaded.
		return getProposedOperation().getOperationName();
	}


	/**
	 * This method return the list of arguments of the operation.
	 * 
	 * @throws Exception
	 */
	@Override
	public List<IOperationArgument> getWhatArguments(Context context) throws Exception
	{

		// check if the object is already loaded in memory

		loadProposedActivity(context);

		// A copy is returned, so callers cannot change the cached arguments.
		return new ArrayList<IOperationArgument>(_argumentsWhat);
	}


	/**
	 * This method return the list of arguments of the operation.
	 */
	@Override
	public List<IOperationArgument> getWhatArguments()
	{


		return new ArrayList<IOperationArgument>(_argumentsWhat);
	}


	/**
	 * This method return the reason for change of the Proposed Activity
	 * 
	 * @throws Exception
	 */
	public String getWhy(Context context) throws Exception
	{

		// check if the object is already loaded in memory

		loadProposedActivity(context);

		_log.trace("getWhy : {}", _why);

		return _why;
	}


	/**
	 * This method return the reason for change of the Proposed Activity
	 * 
	 */
	@Override
	public String getWhy()
	{

		_log.trace("getWhy : {}", _why);

		return _why;
	}


	/**
	 * This method return the list of arguments of the reason for the proposition to ease it's retrieve from UI.
	 * 
	 * @throws Exception
	 */
	@Override
	public List<IBusinessObjectOrRelationshipObject> getWhyArguments(Context context) throws Exception
	{

		// check if the object is already loaded in memory

		loadProposedActivity(context);

		return new ArrayList<IBusinessObjectOrRelationshipObject>(_argumentsWhy);
	}


	/**
	 * This method return the list of arguments of the reason for the proposition to ease it's retrieve from UI.
	 */
	public List<IBusinessObjectOrRelationshipObject> getWhyArguments()
	{


		return new ArrayList<IBusinessObjectOrRelationshipObject>(_argumentsWhy);
	}


	/**
	 * This method return the order of the Proposed Activity
	 */
	@Override
	public double getSequenceOrder()
	{

		_log.trace("getSequenceOrder : {}", _sequenceNumber);

		return _sequenceNumber;
	}


	/**
	 * Set the Proposed Changes owning this activity
	 */
	public void setOwner(ProposedChanges prop)
	{
		_log.trace("setOwner");

		_owner = prop;

	}


	/**
	 * Set the Change Action owning this activity
	 */
	public void setOwnerChangeAction(ChangeAction prop)
	{
		_log.trace("setOwnerChangeAction");

		_ownerChangeAction = prop;

	}


	/**
	 * Return the Change Action owning this activity
	 */
	public ChangeAction getOwnerChangeAction()
	{
		return _ownerChangeAction;
	}


	/**
	 * Implementation for compare function of IProposedActivity
	 * 
	 * @param otherActivity
	 * @return
	 */
	@Override
	public int compareTo(IProposedActivity otherActivity)
	{

		// Activities are ordered by sequence number only. Two activities with the same number
		// compare as equal.
		if (_sequenceNumber < otherActivity.getSequenceOrder())
		{
			return -1;
		}
		else if (_sequenceNumber > otherActivity.getSequenceOrder())
		{
			return 1;
		}

		return 0;
	}




	/*
	 * =======================================================
	 * CREATION OF PROPOSED OBJECT IN DATABASE
	 * =======================================================
	 */

	/**
	 * This method will create the Proposed Activity Object in the database according to the data available in
	 * OperationActivityData
	 * 
	 * @param context
	 * @throws Exception
	 */
	public static ProposedActivity createProposedActivityInDatabase(Context context, OperationActivityData data)
			throws Exception
	{

		// Extract the data from the ProposedChange Object

		String proposedOperation = data.getWhat();
		List<IOperationArgument> whatArguments = data.getWhatArguments();

		String proposedReason = data.getWhy();
		List<IBusinessObjectOrRelationshipObject> whyArguments = data.getWhyArguments();

		ProposedChanges owner = data.getOwnerProposedChange();

		// whit the number of rows, we will be able to have the order

		double orderInList = ProposedCreationUtils.computeSequenceOrder(context, data);

		// Create the object and manage the first attached and temporary relationship (the one with the Proposed Changes)

		owner.getBusinessObject();

		// The new object is created already linked to its proposed changes and its change action.
		BusinessObject realizedProposedObject = ProposedCreationUtils.initializeProposedObject(context, data, owner.getPhysicalId(), data.getOwnerCa()
				.getChangeActionM1Id());

		String proposedActivityId = realizedProposedObject.getPhysicalId(context);

		// Save what description in an ordered way and link to the proposed object what arguments

		if (proposedOperation == null)
			proposedOperation = "";

		// analyze the list to create the paths
		if (whatArguments == null)
			whatArguments = new ArrayList<IOperationArgument>();

		String objectWhatOperationDescription = proposedOperation;

		List<IOperationArgument> objectWhatArguments = new ArrayList<IOperationArgument>();

		// Create the Paths and the relationship with this Object

		for (int index = 0; index < whatArguments.size(); index++)
		{
			IOperationArgument elmToHandle = whatArguments.get(index);

			// Create the description of what is to do and add the corresponding Paths

			String thisElmPart = ProposedCreationUtils.getWhatOperationDetail(elmToHandle, index);

			if (thisElmPart != null)
			{
				objectWhatOperationDescription = objectWhatOperationDescription + thisElmPart;
			}

			AddPathParams newPathParam = ProposedCreationUtils.getWhatPathParams(context, elmToHandle, proposedActivityId,
					index);

			if (newPathParam != null)
			{
				realizedProposedObject.addPath(context, newPathParam);
			}

			// Now build the arguments for put it into the local object

			if (elmToHandle.getArgumentAsBusinessObject() != null)
			{
				// Arguments are stored again by physical id, so the object in memory matches what
				// a later load rebuilds from the paths.
				objectWhatArguments.add(new ProposedActivityArgument(new BusinessObject(elmToHandle.getArgumentAsBusinessObject()
						.getPhysicalId(context))));
			}
			else if (elmToHandle.getArgumentAsRelationship() != null)
			{
				objectWhatArguments.add(new ProposedActivityArgument(new Relationship(elmToHandle.getArgumentAsRelationship().getPhysicalId(
						context))));
			}
			else
			{
				// An argument that is neither an object nor a relationship is kept as a string. It
				// only lives in the description and gets no path.
				objectWhatArguments.add(new ProposedActivityArgument(elmToHandle.getArgumentAsString()));
			}
		}

		// Create the Attribute with the description
		String proposedWhatAttributeName = ChangeActionUtil.getProperty(context, "attribute_ProposedOperation");

		_log.trace("whatAttribute : {}", proposedWhatAttributeName);

		realizedProposedObject.setAttributeValue(context, proposedWhatAttributeName, objectWhatOperationDescription);


		// Save why description and link to the proposed object why arguments
		String objectWhyDescription = (proposedReason != null) ? proposedReason : "";

		// analyze the list to create the paths
		if (whyArguments == null)
			whyArguments = new ArrayList<IBusinessObjectOrRelationshipObject>();

		List<IBusinessObjectOrRelationshipObject> objectWhyArguments = new ArrayList<IBusinessObjectOrRelationshipObject>();

		for (int index = 0; index < whyArguments.size(); index++)
		{
			IBusinessObjectOrRelationshipObject elmToHandle = whyArguments.get(index);

			AddPathParams whyPathParams = ProposedCreationUtils.getWhyPathParams(context, elmToHandle, proposedActivityId, index);

			if (whyPathParams != null)
			{
				realizedProposedObject.addPath(context, whyPathParams);
			}

			// Now build the arguments for put it into the local object

			if (elmToHandle.getArgumentAsBusinessObject() != null)
			{
				objectWhyArguments.add(new ProposedActivityArgument(new BusinessObject(elmToHandle.getArgumentAsBusinessObject()
						.getPhysicalId(context))));
			}
			else
			{
				objectWhyArguments.add(new ProposedActivityArgument(new Relationship(elmToHandle.getArgumentAsRelationship()
						.getPhysicalId(context))));
			}
		}

		// Create the Attribute with the description
		String proposedWhyAttributeName = ChangeActionUtil.getProperty(context, "attribute_ReasonforChange");
		_log.trace("whyAttribute : {}", proposedWhyAttributeName);

		realizedProposedObject.setAttributeValue(context, proposedWhyAttributeName, objectWhyDescription);

		// Finish the proposed Activity setup by updating the volatile attributes
		realizedProposedObject.update(context);

		// Now we will have to reload it from the new base in order to have the final information

		StringList attributeList = new StringList();

		// The attributes list related to the Proposed Activity

		String paPhysicalIDAttribute = "physicalid";
		attributeList.add(paPhysicalIDAttribute);
		String paObjectIDAttribute = "id";
		attributeList.add(paObjectIDAttribute);
		String paCEStampAttribute = "cestamp";
		attributeList.add(paCEStampAttribute);
		attributeList.add("attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedActivityStatus") + "]");
		attributeList.add("attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedActivityAutomation")
				+ "]");

		// Only the values the database fills on creation are read back: ids, stamp, status and
		// automation. The rest comes from the input data.
		BusinessObjectWithSelect selectObject = realizedProposedObject.select(context, attributeList);

		String proposedActivityPhysicalId = selectObject.getSelectData(paPhysicalIDAttribute);

		_log.trace("physicalid : {}", proposedActivityPhysicalId);

		String proposedActivityObjectId = selectObject.getSelectData(paObjectIDAttribute);

		_log.trace("id : {}", proposedActivityObjectId);

		String proposedActivityCEStamp = selectObject.getSelectData(paCEStampAttribute);

		_log.trace("cestamp : {}", proposedActivityCEStamp);

		String proposedActivityStatus = selectObject.getSelectData("attribute["
				+ ChangeActionUtil.getProperty(context, "attribute_ProposedActivityStatus") + "]");

		_log.trace("status : {}", proposedActivityStatus);

		String proposedActivityAutomation = selectObject.getSelectData("attribute["
				+ ChangeActionUtil.getProperty(context, "attribute_ProposedActivityAutomation") + "]");

		_log.trace("automation : {}", proposedActivityAutomation);

		// with all this information, we will be able to instantiate the ProposedActivity Object

		ProposedActivity retourneProposedActivity = new ProposedActivity(proposedActivityPhysicalId);

		retourneProposedActivity._status = getEnumValueFromProposedActivityStatusValue(proposedActivityStatus);
		if (proposedActivityAutomation.equalsIgnoreCase("TRUE"))
			retourneProposedActivity._automated = true;
		else
			retourneProposedActivity._automated = false;
		retourneProposedActivity._sequenceNumber = orderInList;
		retourneProposedActivity._objectM1Id = proposedActivityObjectId;
		retourneProposedActivity._ceStamp = proposedActivityCEStamp;
		retourneProposedActivity._object = new BusinessObject(proposedActivityPhysicalId);
		retourneProposedActivity._what = objectWhatOperationDescription;
		retourneProposedActivity._argumentsWhat = objectWhatArguments;
		retourneProposedActivity._why = objectWhyDescription;
		retourneProposedActivity._argumentsWhy = objectWhyArguments;
		// The operation is built last, because the builder reads the fields set just above.
		retourneProposedActivity._operation = ChangeActionFactoryForServices.getProposedRealizedServices(context)
				.buildOperationFromDB(context, retourneProposedActivity);

		return retourneProposedActivity;

	}

	

	


	/**
	 * This method will set this activity as a Modify operation and link a single argument to it.
	 * When no argument is given, the owner's where object is used.
	 * 
	 * @throws Exception
	 */
	public void setProposedActivityAsModify(Context context, List<IOperationArgument> arguments) throws Exception
	{

		_log.trace("setProposedActivityAsModify");

		// 1- When there is no arguments
		if (arguments == null || arguments.isEmpty())
		{
			_log.trace("no arguments provided in input");
			// Add by default the action on the WHERE object
			arguments = new ArrayList<IOperationArgument>();
			arguments.add(new ProposedActivityArgument(_owner.getWhere()));
		}
		else if (arguments.size() > 1)
		{
			// modify operation doesn't support several argument
			throw new Exception("Only one argument can be provided for a Modify Activity");
		}

		modifyWhat(context, "Modify", arguments);

	}


	/**
	 * This method will set this activity as a ChangeStatus operation to Release on the owner's where object
	 * 
	 * @throws Exception
	 */
	public void setProposedActivityAsChangeStatusRelease(Context context) throws Exception
	{
		_log.trace("setProposedActivityAsChangeStatusRelease");

		// We have to set what is needed in operation args in order to modify it (and not the others with previous
		// function)
		List<IOperationArgument> arguments = new ArrayList<IOperationArgument>();
		arguments.add(new ProposedActivityArgument(_owner.getWhere()));
		// The argument order is where object first, then target status; modifyWhat looks for
		// "Release" at both positions.
		arguments.add(new ProposedActivityArgument("Release")); // extra data

		modifyWhat(context, "ChangeStatus", arguments);

	}


	/**
	 * This method will set this activity as a ChangeStatus operation to Obsolete on the owner's where object
	 * 
	 * @throws Exception
	 */
	public void setProposedActivityAsChangeStatusObsolete(Context context) throws Exception
	{

		_log.trace("setProposedActivityAsChangeStatusObsolete");

		// We have to set what is needed in operation args in order to modify it (and not the others with previous
		// function)

		List<IOperationArgument> arguments = new ArrayList<IOperationArgument>();
		arguments.add(new ProposedActivityArgument(_owner.getWhere()));
		arguments.add(new ProposedActivityArgument("Obsolete")); // extra data

		modifyWhat(context, "ChangeStatus", arguments);

	}




	/**
	 * This function is validating the change call then the input given by the user is managed.
	 * -> Check the rights of the user
	 * -> Check the status, maturity, ceStamp of the change action and the proposed activity
	 * Then update the information
	 * -> Update proposed activity object (reason, arguments)
	 * -> Update the change action (CE Stamp)
	 * 
	 * @throws Exception
	 */
	public void modifyWhy(Context context, String newWhy, List<IBusinessObjectOrRelationshipObject> newWhyArguments)
			throws Exception
	{
		_log.trace("modifyWhy");

		final BusinessObject changeActionInput = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
		final BusinessObject proposedChangeInput = new BusinessObject(_objectPhysicalId);
		final BusinessObject proposedChangeRealized = new BusinessObject(_objectPhysicalId);

		// There is a need to lock objects while they are being updated in order to avoid datas to be overloaded during
		// the
		// operation. So all the needed datas are locked first in order to avoid access rights problems later in
		// function.
		changeActionInput.lockForUpdate(context);
		proposedChangeInput.lockForUpdate(context);
		proposedChangeRealized.lockForUpdate(context);

		// All needed data are reloaded from the database and the possibility to modify is checked
		loadProposedActivity(context);

		// This check runs after the reload so that _status and _automated reflect the database and
		// not an old copy in memory.
		checkModifyAllowed(context, changeActionInput, proposedChangeInput, proposedChangeRealized);

		String proposedReasonAttribute;

		// Create the RFC Link and fill the arguments

		proposedChangeRealized.deleteAllPaths(context, "Why");

		proposedReasonAttribute = ChangeActionUtil.getProperty(context, "attribute_ReasonforChange");
		_log.trace("whyAttribute : {}", proposedReasonAttribute);

		proposedChangeRealized.setAttributeValue(context, proposedReasonAttribute, newWhy);

		_why = newWhy;

		// analyze the list to create the paths
		if (newWhyArguments == null)
			newWhyArguments = new ArrayList<IBusinessObjectOrRelationshipObject>();
		else
			_argumentsWhy.clear();

		for (int index = 0; index < newWhyArguments.size(); index++)
		{
			IBusinessObjectOrRelationshipObject elmToHandle = newWhyArguments.get(index);

			AddPathParams whyPathParams = ProposedCreationUtils.getWhyPathParams(context, elmToHandle, _objectPhysicalId, index);

			if (whyPathParams != null)
			{
				proposedChangeRealized.addPath(context, whyPathParams);
			}

			// Now build the arguments for put it into the local object

			if (elmToHandle.getArgumentAsBusinessObject() != null)
			{
				_argumentsWhy.add(new ProposedActivityArgument(elmToHandle.getArgumentAsBusinessObject()));
			}
			else
			{
				_argumentsWhy.add(new ProposedActivityArgument(elmToHandle.getArgumentAsRelationship()));
			}
		}


		// After modification of ProposedChanges, we have to update the stamps of the ChangeAction
		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);

		//We could use one update method because we locked the objects
		changeActionInput.update(context);
		proposedChangeInput.update(context);
		proposedChangeRealized.update(context);

		// Mark this activity is up to date with the database
		_ceStamp = context.getCEStamp();

		_log.trace("modifyWhy end");

	}


	/**
	 * This function is validating the change call then the input given by the user is managed.
	 * -> Check the rights of the user
	 * -> Check the status, maturity, ceStamp of the change action and the proposed activity
	 * -> Check if the activity is automated
	 * -> Check if there is some resolution in connection with a release
	 * Then update the information
	 * -> Update proposed activity object (operation, arguments)
	 * -> Update the change action (CE Stamp)
	 * -> Add or remove control as needed
	 */
	public void modifyWhat(Context context, String newWhat, List<IOperationArgument> newWhatArguments) throws Exception
	{
		_log.trace("modifyWhat");

		final BusinessObject changeActionInput = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
		final BusinessObject proposedChangeInput = new BusinessObject(_objectPhysicalId);
		final BusinessObject proposedChangeRealized = new BusinessObject(_objectPhysicalId);

		// There is a need to lock objects while they are being updated in order to avoid datas to be overloaded during
		// the
		// operation. So all the needed datas are locked first in order to avoid access rights problems later in
		// function.
		changeActionInput.lockForUpdate(context);
		proposedChangeInput.lockForUpdate(context);
		proposedChangeRealized.lockForUpdate(context);

		// All needed data are reloaded from the database and the possibility to modify is checked
		loadProposedActivity(context);

		checkModifyAllowed(context, changeActionInput, proposedChangeInput, proposedChangeRealized);


		if (_automated)
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ModifyProposedOperationAutomated"));
		}

		// The where object goes through a "Delete" opening check under the current operation.
		// Further down it is checked again with the new operation name.
		String ownerWhereId = _owner.getWhere().getObjectId();

		ChangeActionServices caServicesForMigration = new ChangeActionServices();

		BusinessObject realizedBOForCheck = new BusinessObject(ownerWhereId);

		caServicesForMigration.openingChecks(context, realizedBOForCheck, "Delete", _ownerChangeAction.getChangeActionPhysicalId());

		List<String> idToControl = new ArrayList<String>();
		// This must run before _what and _operation are replaced. getChangeControlToRemove reads
		// the old operation's target, which is only rebuilt further down. It only runs when the
		// activity stops being a ChangeStatus.
		if (_what.contains("ChangeStatus") && !newWhat.contains("ChangeStatus"))
		{
			// We have to identify if the operation rights have to be reported on other objects

			idToControl = getChangeControlToRemove(context);

		}

		_log.trace("what : {}", newWhat);

		proposedChangeRealized.deleteAllPaths(context, "What");

		if (newWhat.contains("ChangeStatus"))
		{
			// A ChangeStatus activity can only be set when the owner's operation is "None".
			if (!_owner.getProposedOperation().getOperationName().equals("None"))
			{
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusNotNone"));
			}
			else
			{
				if (!_owner.getConnectedResolutions(context).isEmpty())
				{
					// Once resolutions are connected, a ChangeStatus to Release is refused. The
					// target status may be the first or the second argument, so both positions are
					// checked.
					if ((newWhatArguments != null) && (newWhatArguments.get(0) != null)
							&& (newWhatArguments.get(0).getArgumentAsString() != null)
							&& newWhatArguments.get(0).getArgumentAsString().equals("Release"))
					{
						throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
								_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusReleaseResolutionDefined"));
					}

					if ((newWhatArguments != null) && (newWhatArguments.size() > 1) && (newWhatArguments.get(1) != null)
							&& (newWhatArguments.get(1).getArgumentAsString() != null)
							&& newWhatArguments.get(1).getArgumentAsString().equals("Release"))
					{

						throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
								_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusReleaseResolutionDefined"));
					}
				}
			}
		}

		// The new operation is built and validated against the database before any what path is
		// added or the attribute is written.
		OperationData proposedData = OperationDataFactory.getCorrectOperationDataBuilder(newWhat)
				.whatArguments(newWhatArguments)
				.ownerProposedChange(_owner)
				.existingProposedId(_objectPhysicalId)
				.build();

		QueriesWithResults queriesWithResults = proposedData.getQueryParams(context).build(context);

		ECMReport theReport = new ECMReport();

		proposedData.checkIsValidProposed(context, theReport, queriesWithResults);

		theReport.flushErrors();

		caServicesForMigration.openingChecks(context, new BusinessObject(_owner.getWhere()), newWhat,
				_ownerChangeAction.getChangeActionPhysicalId());

		// Create the RFC Link and fill the arguments

		// analyze the list to create the paths
		if (newWhatArguments == null)
			newWhatArguments = new ArrayList<IOperationArgument>();
		_argumentsWhat.clear();


		// Save what description in an ordered way

		String newWhatOperationDescription = (newWhat != null) ? newWhat : "";

		// Each argument adds its detail to the description with its index, and a what path created
		// with the same index. This keeps the "boN" tokens and the path Sequence values in step
		// for the next load. For example "Modify" followed by one object at index 0 becomes
		// "Modify" plus the detail for index 0.
		for (int index = 0; index < newWhatArguments.size(); index++)
		{
			IOperationArgument elmToHandle = newWhatArguments.get(index);

			// Create the description of what is to do

			String thisElmPart = ProposedCreationUtils.getWhatOperationDetail(elmToHandle, index);

			if (thisElmPart != null)
			{
				newWhatOperationDescription = newWhatOperationDescription + thisElmPart;
			}

			AddPathParams whatPathParams = ProposedCreationUtils.getWhatPathParams(context, elmToHandle, _objectPhysicalId, index);

			if (whatPathParams != null)
			{
				proposedChangeRealized.addPath(context, whatPathParams);
			}

			// Now build the arguments for put it into the local object

			if (elmToHandle.getArgumentAsBusinessObject() != null)
			{
				_argumentsWhat.add(new ProposedActivityArgument(elmToHandle.getArgumentAsBusinessObject()));
			}
			else if (elmToHandle.getArgumentAsRelationship() != null)
			{
				_argumentsWhat.add(new ProposedActivityArgument(elmToHandle.getArgumentAsRelationship()));
			}
			else
			{
				_argumentsWhat.add(new ProposedActivityArgument(elmToHandle.getArgumentAsString()));
			}
		}
		// Create the Attribute with the description
		String proposedWhatAttributeName = ChangeActionUtil.getProperty(context, "attribute_ProposedOperation");
		_log.trace("whatAttribute : {}", proposedWhatAttributeName);

		_log.trace("whatToSave : {}", newWhatOperationDescription);

		proposedChangeRealized.setAttributeValue(context, proposedWhatAttributeName, newWhatOperationDescription);

		_what = newWhatOperationDescription;

		Map<Integer, IOperationArgument> ThisproposedWhatArguments = null;

		if (newWhatArguments != null)
		{
			ThisproposedWhatArguments = new HashMap<Integer, IOperationArgument>();

			int pathNum = 0;
			for (IOperationArgument element : newWhatArguments)
			{
				if ((element.getArgumentAsRelationship() != null) || (element.getArgumentAsBusinessObject() != null))
					ThisproposedWhatArguments.put(Integer.valueOf(pathNum), element);

				pathNum++;
			}
		}
		
		// The operation is rebuilt only after _what and _argumentsWhat hold the new values,
		// because the builder reads them from this object.
		_operation = ChangeActionFactoryForServices.getProposedRealizedServices(context)
							.buildOperationFromDB(context, this);


		// Change control is only set for an exact "ChangeStatus" when the change action is before
		// approval but no longer before in work.
		if ((newWhat.equals("ChangeStatus")) && _ownerChangeAction.isBeforeApproval(context) && (!_ownerChangeAction.isBeforeInWork(context)))
		{

			caServicesForMigration.setCCForProposedActivityChangeStatus(context, ownerWhereId, _ownerChangeAction);
		}

		// idToControl stays empty unless the activity left ChangeStatus, so in the other cases
		// this call gets an empty list.
		caServicesForMigration.unsetCCForProposedActivityChangeStatus(context, idToControl, _ownerChangeAction);
		
		// After modification of ProposedChanges, we have to update the stamps of the ChangeAction
		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);

		//We could use one update method because we locked the objects
		changeActionInput.update(context);
		proposedChangeInput.update(context);
		proposedChangeRealized.update(context);

		// Mark this activity is up to date with the database
		_ceStamp = context.getCEStamp();

	}

	/**
	 * This function checks that a modification of this activity is allowed:
	 * -> the transaction is active
	 * -> the change action is not on hold and is before approval
	 * -> the user is owner, change coordinator or contributor
	 * -> the proposed changes are up to date
	 * -> the activity is not complete
	 * 
	 * @param context
	 * @param changeActionInput
	 * @param proposedChangeInput
	 * @param proposedChangeRealized
	 * @throws Exception
	 */
	private void checkModifyAllowed(Context context, BusinessObject changeActionInput, BusinessObject proposedChangeInput,
			BusinessObject proposedChangeRealized) throws Exception
	{
		boolean activeTransaction = false;
		if (context.isTransactionActive())
			activeTransaction = true;
		if (!activeTransaction)
		{
			// Locks and updates here depend on an open transaction, so the method refuses to run
			// without one.
			throw new Exception("Transaction should be active");
		}

		// it should be locked in transaction
		changeActionInput.lockForUpdate(context);
		proposedChangeInput.lockForUpdate(context);
		proposedChangeRealized.lockForUpdate(context);

		_ownerChangeAction.loadChangeActionBasics(context);

		final IChangeAction.People people = _ownerChangeAction.getPeople(context);
		// Lite License Support
		// Let check if create action is allowed
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		// Lifecycle : cannot be done on held change actions

		if (_ownerChangeAction.isOnHold(context))
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if (!_ownerChangeAction.isBeforeApproval(context))
		{
			// Only modification of Proposed activity are authorized before to get to beforeApproval status
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		}

		// Check if the user is one of the involved people
		boolean linkowner = people.owner.name.equals(context.getUser()) ? true : false;

		boolean linkcc = false;
		//In some cases Change coordinator may not be present in ChangeAction
		//In this case, we need to check for null values in change coordinator.
		if (people.changeCoordinator != null && people.changeCoordinator.name != null) {
			linkcc = people.changeCoordinator.name.equals(context.getUser()) ? true : false;
		}

		boolean linkcontributor = false;

		// A user counts as a contributor when listed directly or through any contributor group.
		// The loop does not stop at the first match.
		if (people.contributors != null && people.contributors.get(context.getUser()) != null)
			linkcontributor = true;
		else
			for (IECMUserGroups.ECMUserGroup ACGroup : people.contributorGroups.values())
			{
				if (ACGroup.getAssociatedUsers().contains(context.getUser()))
					linkcontributor = true;
			}

		// Only the owner, the change coordinator or a contributor may modify the activity.
		if ((!linkowner) && (!linkcontributor) && (!linkcc))
		{
			// We need to check that the modification can occur now on this action, meaning that the user was already
			// defined as a contributor in this action
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
		}

		// Check if the modification is still up-to-date

		if (!_ownerChangeAction.isProposedFacetUpToDate(context))
		{
			throw new ChangeActionException("Proposed Changes were modified and should be reloaded");
		}

		// A Complete activity can no longer be modified.
		if (_status.equals(ProposedActivityStatus.COMPLETE))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ModifyProposedComplete"));
		}

	}


	/**
	 * This method checks if the target object of the operation still exists.
	 * if true, retrieve the ids on which the change control has to be removed.
	 * To be used by modifyWhat and delete.
	 * @param context
	 * @return
	 * @throws Exception
	 */
	private List<String> getChangeControlToRemove(Context context) throws Exception
	{
		List<String> idToControl = new ArrayList<String>();
		String targetObjectId = _operation.getTargetPid();

		boolean exists = false;

		{
			try
			{

				// The existence check runs as the agent, so a target the user cannot read is still
				// found. popContext is in finally so the user context comes back even if exists
				// throws.
				ContextUtil.pushContext(context, null, null, null);

				BusinessObject realizedBOForCheck = new BusinessObject(targetObjectId);

				exists = realizedBOForCheck.exists(context);

			}
			finally
			{
				ContextUtil.popContext(context);

			}

		}

		_log.trace("exists : {}", exists);

		if (exists)
		{
			List<String> monoTargetObjectIdlist = new ArrayList<String>();
			monoTargetObjectIdlist.add(targetObjectId);

			// The list holds the objects whose completion was requested from the target, the
			// target itself and the keys of their mirror ids. Each id appears only once.
			idToControl = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, monoTargetObjectIdlist, "Change Control");
			if (idToControl == null)
				idToControl = new ArrayList<String>();

			if (!idToControl.contains(targetObjectId))
				idToControl.add(targetObjectId);

			Map<String, String> mirrorIds = ChangeActionUtil.retrieveMirrorIds(context, idToControl);

			for (Iterator iterator3 = mirrorIds.entrySet().iterator(); iterator3.hasNext();)
			{
				Map.Entry<String, String> mirrorId = (Map.Entry<String, String>) iterator3.next();
				// Null or empty mirror keys are ignored.
				if ((mirrorId.getKey() != null) && !mirrorId.getKey().isEmpty() && !idToControl.contains(mirrorId.getKey()))
					idToControl.add(mirrorId.getKey());
			}
		}
		return idToControl;
	}

	



	/**
	 * This method is removing physically the activity and the
	 * relation between the activity and the change action.
	 * -> Check the rights of the user
	 * -> Check the status, maturity, ceStamp of the change action
	 * -> Check if the activity is automated
	 * -> Remove control as needed
	 */

	@Override
	public void delete(Context context) throws Exception
	{

		_log.trace("delete start");

		final BusinessObject changeActionInput = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
		final BusinessObject proposedChangeInput = new BusinessObject(_owner.getPhysicalId());
		final BusinessObject proposedChangeRealized = new BusinessObject(_objectPhysicalId);

		// There is a need to lock objects while they are being updated in order to avoid data to be overloaded during
		// the operation. So all the needed data are locked first in order to avoid access rights problems later in
		// function.
		boolean activeTransaction = false;
		if (context.isTransactionActive())
			activeTransaction = true;
		if (!activeTransaction)
		{
			throw new Exception("Transaction should be active");
		}

		changeActionInput.lockForUpdate(context);
		proposedChangeInput.lockForUpdate(context);
		proposedChangeRealized.lockForUpdate(context);

		_ownerChangeAction.loadChangeActionBasics(context);

		IChangeAction.People people = _ownerChangeAction.getPeople(context);
		
		// Lite License Support
		// Let check if delete action is allowed
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		
		// Lifecycle : cannot be done on held change actions
		if (_ownerChangeAction.isOnHold(context))
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if (!_ownerChangeAction.isBeforeApproval(context))
		{
			// Only modification of Proposed activity are authorized before to get to beforeApproval status
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		}

		// Check if the user is one of the involved people
		boolean linkowner = people.owner.name.equals(context.getUser()) ? true : false;

		boolean linkcc = false;
		//In some cases Change coordinator may not be present in ChangeAction
		//In this case, we need to check for null values in change coordinator.
		if (people.changeCoordinator != null && people.changeCoordinator.name != null) {
			linkcc = people.changeCoordinator.name.equals(context.getUser()) ? true : false;
		}

		boolean linkcontributor = false;

		if (people.contributors != null && people.contributors.get(context.getUser()) != null)
			linkcontributor = true;
		else
			for (IECMUserGroups.ECMUserGroup ACGroup : people.contributorGroups.values())
			{
				if (ACGroup.getAssociatedUsers().contains(context.getUser()))
					linkcontributor = true;
			}

		if ((!linkowner) && (!linkcontributor) && (!linkcc))
		{
			// We need to check that the modification can occur now on this action, meaning that the user was already
			// defined
			// as a contributor in this action
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
		}

		// Check if the modification is still up-to-date
		if (!_ownerChangeAction.isProposedFacetUpToDate(context))
		{
			throw new ChangeActionException("Proposed Changes were modified and should be reloaded");
		}

		// automation of proposed is running
		if (_automated)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.DeleteProposedAlreadyAutomated"));
		}

		_log.trace("what : {}", _what);

		// Operations other than Create act on an existing where object. That object has to pass
		// the "Delete" opening check, but only if it still exists when checked as the agent.
		if (!_what.contains("Create"))
		{
			String ownerWhereId = _owner.getWhere().getObjectId();

			boolean exists = false;

			{
				try
				{

					ContextUtil.pushContext(context, null, null, null);

					BusinessObject realizedBOForCheck = new BusinessObject(ownerWhereId);

					exists = realizedBOForCheck.exists(context);

				}
				finally
				{
					ContextUtil.popContext(context);

				}

			}

			_log.trace("exists : {}", exists);

			if (exists)
			{

				// The where id is converted to its physical id before the opening check.
				String boToCheckPid = new BusinessObject(ownerWhereId).select(context, "physicalid");

				_log.trace("objectToCheckId : {}", boToCheckPid);

				ChangeActionServices caServicesForMigration = new ChangeActionServices();

				caServicesForMigration.openingChecks(context, new BusinessObject(boToCheckPid), "Delete",
						_ownerChangeAction.getChangeActionPhysicalId());
			}

		}

		List<String> idToControl = new ArrayList<String>();
		// Change control is only collected for ChangeStatus activities, and it is taken from
		// _operation before the object is removed.
		if (_what.contains("ChangeStatus"))
		{

			idToControl = getChangeControlToRemove(context);
		}

		_log.trace("idToControl : {}", idToControl);

		// Remove the proposed activity
		proposedChangeRealized.remove(context);
		
		// remove it in memory
		
		Iterator iterateProposed = _owner._activities.iterator();
		// The activity is also taken out of the owner's in-memory list. Matching is by physical
		// id, and only the first match is removed.
		while ((iterateProposed != null) && iterateProposed.hasNext())
		{
			IProposedActivity thisactivity = (IProposedActivity) iterateProposed.next();

			if (thisactivity.getPhysicalId().equals(this.getPhysicalId()))
			{
				iterateProposed.remove();
				break;
			}
		}

		// After modification of ProposedChanges, we have to update the stamps of the ChangeAction
		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);

		changeActionInput.update(context);
		proposedChangeInput.update(context);
		// Mark this activity is up to date with the database
		_ceStamp = context.getCEStamp();
		// Send the required update to M1
		ChangeActionServices caServices = new ChangeActionServices();
		// Change control is released only after the stamps and updates are done. The list is empty
		// for operations other than ChangeStatus.
		caServices.unsetCCForProposedActivityChangeStatus(context, idToControl, _ownerChangeAction);

		_log.trace("delete end");

	}


	/*
	 * ============================================================
	 * SET PROPOSED ACTIVITY STATUS RELATED FUNCTIONS
	 * ============================================================
	 */



	/**
	 * Not Started, Started, Complete, Ignored, Rejected
	 * 
	 * @param statusName value of the proposed activity status (Not Started, Started, Complete, Ignored, Rejected)
	 * @throws Exception
	 */
	public void setStatusAs(Context context, String statusName) throws Exception
	{
		setStatusAs(context, getEnumValueFromProposedActivityStatusValue(statusName));

	}

	/**
	 * Not Started, Started, Complete, Ignored, Rejected
	 * 
	 * @param iStatus ENUM value of the proposed activity status (Not Started, Started, Complete, Ignored, Rejected)
	 * @throws Exception
	 */

	public void setStatusAs(Context context, ProposedActivityStatus iStatus) throws Exception
	{
		
		_log.trace("setStatusAs start {}", iStatus);


		// When the status does not change, the method returns before any transaction check, lock
		// or stamp update.
		if (_status == iStatus)
		{

			return;
		}

		final BusinessObject changeActionInput = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
		final BusinessObject proposedChangeInput = new BusinessObject(_owner.getPhysicalId());
		final BusinessObject proposedChangeRealized = new BusinessObject(_objectPhysicalId);

		// There is a need to lock objects while they are being updated in order to avoid datas to be overloaded during
		// the
		// operation. So all the needed datas are locked first in order to avoid access rights problems later in
		// function.
		boolean activeTransaction = false;
		if (context.isTransactionActive())
			activeTransaction = true;
		if (!activeTransaction)
		{
			throw new Exception("Transaction should be active");
		}

		changeActionInput.lockForUpdate(context);
		proposedChangeInput.lockForUpdate(context);
		proposedChangeRealized.lockForUpdate(context);

		// This call still reads the previous _status to decide the parent status. It sets the new
		// value only at its very end.
		operationSetStatusAs(context, iStatus);

		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);

		//We could use one update method here because we had all objects locked
		changeActionInput.update(context);
		proposedChangeInput.update(context);
		proposedChangeRealized.update(context);

		_ceStamp = context.getCEStamp();


		_log.trace("setStatusAs end");

	}


	private void operationSetStatusAs(Context context, ProposedActivityStatus iStatus) throws Exception
	{

		boolean VPLMInteg_DuringCaAutoExecution = false;

		
		// this variable is set during CA auto execution
		String CaAutoVar = context.getCustomData("VPLMInteg-DuringCaAutoExecution");

		_log.trace("CaAutoVar : {}", CaAutoVar);

		// During change action auto execution, every lifecycle, people and up-to-date check below
		// is skipped, and the status is written directly.
		if ((CaAutoVar != null) && CaAutoVar.equals("TRUE"))
		{

			VPLMInteg_DuringCaAutoExecution = true;

		}

		_log.trace("isAutomation : {}", VPLMInteg_DuringCaAutoExecution);

		if (!VPLMInteg_DuringCaAutoExecution)
		{


			_ownerChangeAction.loadChangeActionBasics(context);

			IChangeAction.People people = _ownerChangeAction.getPeople(context);
			
			
			// Lite License Support
			// Let check if the action is allowed
			ChangeActionUtil.checkForLiteLicenseAllowed(context);

			// Lifecycle : cannot be done on On Hold change actions
			if (_ownerChangeAction.isOnHold(context))
			{
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.Notice.ChangeOnHold"));
			}
			// lifecycle : cannot be done on cancelled or approved change actions
			if (_ownerChangeAction.isCancelled(context) || !_ownerChangeAction.isBeforeApproved(context))
			{
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.Notice.ProposedSetStatusMaturity"));
			}


			// before approved status : only identified people could allow status modification
			if (_ownerChangeAction.isBeforeApproval(context))
			{
				// Check if the user is one of the involved people
				boolean isCoordinator = false;
				//In some cases Change coordinator may not be present in ChangeAction
				//In this case, we need to check for null values in change coordinator.
				if (people.changeCoordinator != null && people.changeCoordinator.name != null) {
					 isCoordinator = (people.changeCoordinator.name.equals(context.getUser()));
				}

				boolean isOwner = (people.owner.name.equals(context.getUser()));

				boolean linkcontributor = false;

				if (people.contributors != null && people.contributors.get(context.getUser()) != null)
					linkcontributor = true;
				else
					for (IECMUserGroups.ECMUserGroup ACGroup : people.contributorGroups.values())
					{
						if (ACGroup.getAssociatedUsers().contains(context.getUser()))
							linkcontributor = true;
					}

				if ((!isOwner) && (!linkcontributor) && (!isCoordinator))
				{
					// We need to check that the modification can occur now on this action, meaning that the user was
					// already
					// defined
					// as a contributor in this action
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ProposedSetStatusPeopleBeforeApproval"));
				}

				// check possible status
				if (!iStatus.equals(ProposedActivityStatus.NOT_STARTED) && !iStatus.equals(ProposedActivityStatus.STARTED)
						&& !iStatus.equals(ProposedActivityStatus.COMPLETE) && !iStatus.equals(ProposedActivityStatus.IGNORED))
				{
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ProposedSetStatusWrongBeforeApproval"));
				}

			}
			else if (_ownerChangeAction.isBeforeApproved(context))
			{
				// Check if the user is one of the involved people

				boolean linkreviewer = false;

				if (people.reviewers != null && people.reviewers.get(context.getUser()) != null)
					linkreviewer = true;

				// During approval, the user must be a reviewer of the change action or a reviewer
				// on its route.
				if ((!linkreviewer) && !_ownerChangeAction.loadRouteReviewers(context).containsKey(context.getUser()))
				{
					// We need to check that the modification can occur now on this action, meaning that the user was
					// already
					// defined
					// as a reviewer in this action
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ProposedSetStatusPeopleApproval"));
				}

				// check status possible values
				if (!iStatus.equals(ProposedActivityStatus.REJECTED) && !iStatus.equals(ProposedActivityStatus.COMPLETE))
				{
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ProposedSetStatusWrongApproval"));
				}
			}

			// Check if the modification is still up-to-date

			if (!_ownerChangeAction.isProposedFacetUpToDate(context))
			{
				throw new ChangeActionException("Proposed Changes were modified and should be reloaded");
			}

		}

		JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setProposedActivityStatusAs", new String[] { _objectPhysicalId,
				iStatus.toString() });

		// The status is propagated to the parent Proposed Changes through a JPO call
		// New status to apply to top parent - ProposedActivityStatus

		{
			ProposedActivityStatus newParentStatus = null;
			// Parent rules, checked in order. A rejected child makes the parent Rejected.
			// Reopening a Complete child makes the parent Started. The first child started while
			// the parent is Not Started makes the parent Started. In all other cases the parent is
			// left as it is.
			if (iStatus == ProposedActivityStatus.REJECTED)
			{
				newParentStatus = ProposedActivityStatus.REJECTED;
			}
			else if (_status == ProposedActivityStatus.COMPLETE)
			{
				// proposed activity reopened => update parent status
				newParentStatus = ProposedActivityStatus.STARTED;
			}
			else if (iStatus == ProposedActivityStatus.STARTED && _owner._status == ProposedActivityStatus.NOT_STARTED)
			{
				// first proposed activity in progress => update parent status
				newParentStatus = ProposedActivityStatus.STARTED;
			}

			if (newParentStatus != null)
			{
				JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setProposedActivityStatusAs", new String[] {
						_owner.getPhysicalId(), newParentStatus.toString() });

				_owner._status = newParentStatus;
			}
		}

		// _status is set last because the parent rules above compare against the previous value.
		this._status = iStatus;

	}


	public BusinessObject getBusinessObject()
	{
		return _object;
	}


	/*
	 * =======================================================
	 * METHOD LINKED TO IPublicProposedActivity
	 * =======================================================
	 */

	public void SetWhyComment(Context context, String newDescription) throws Exception
	{
		// The why arguments already on the activity are kept, in memory and on the object.
		modifyWhy(context, newDescription);
	}


	public ProposedStatus getProposedActivityStatus(Context context) throws Exception
	{

		String statusString = getStatus(context);

		// Map the possible status between them

		if (statusString.equals("Not Started"))
		{
			return ProposedStatus.NOT_STARTED;
		}
		else if (statusString.equals("Complete"))
		{
			return ProposedStatus.COMPLETE;
		}
		else
		{
			return ProposedStatus.UNDEFINED;
		}
	}


	/**
	 * Modifies the why description of this activity; its why arguments stay the ones it has.
	 */
	public void modifyWhy(Context context, String newWhy) throws Exception
	{
		loadProposedActivity(context);
		modifyWhy(context, newWhy, new ArrayList<IBusinessObjectOrRelationshipObject>(_argumentsWhy));
	}

	/**
	 * Maps the operation of this activity to a request label: "For Update" for a modification, "For Release",
	 * "For Obsolescence" or "Restore" for a change of maturity, "" for any other.
	 */
	public String getRequestedChangeOperation(Context context) throws Exception
	{
		switch (getOperation(context))
		{
		case MODIFY:
			return "For Update";
		case CHANGE_MATURITY_RELEASE:
			return "For Release";
		case CHANGE_MATURITY_OBSOLETE:
			return "For Obsolescence";
		case CHANGE_MATURITY_RESTORE:
			return "Restore";
		default:
			return "";
		}
	}

	public ProposedActivityOperation getOperation(Context context) throws Exception
	{

		IOperation op = getProposedOperation(context);

		// Map the possible operations between them

		if (op.getOperationName().equals("ChangeStatus"))
		{
			if (op.getTargetStatus().equals("Release"))
			{
				return ProposedActivityOperation.CHANGE_MATURITY_RELEASE;
			}
			else if (op.getTargetStatus().equals("Obsolete"))
			{
				return ProposedActivityOperation.CHANGE_MATURITY_OBSOLETE;
			}
			else if (op.getTargetStatus().equals("Restore"))
			{
				return ProposedActivityOperation.CHANGE_MATURITY_RESTORE;
			}
			else
			{
				return ProposedActivityOperation.UNDEFINED;
			}
		}
		else if (op.getOperationName().equals("Modify"))
		{
			return ProposedActivityOperation.MODIFY;
		}
		else
		{
			return ProposedActivityOperation.UNDEFINED;
		}
	}


	public void deleteProposedActivity(Context context) throws Exception
	{

		delete(context);
	}


	public String getReasonForChange(Context context) throws Exception
	{
		return getWhy(context);
	}




	/**
	 * Function used to get the value from a string allowing to manage enum values for proposed activity status
	 * 
	 * @param string Value to manage.
	 */
	static protected ProposedActivityStatus getEnumValueFromProposedActivityStatusValue(String string)
	{


		// Matching is exact and case-sensitive. Any other value returns null.
		if (string.equals("Not Started"))
			return ProposedActivityStatus.NOT_STARTED;
		else if (string.equals("Started"))
			return ProposedActivityStatus.STARTED;
		else if (string.equals("Complete"))
			return ProposedActivityStatus.COMPLETE;
		else if (string.equals("Ignored"))
			return ProposedActivityStatus.IGNORED;
		else if (string.equals("Rejected"))
			return ProposedActivityStatus.REJECTED;
		else if (string.equals("Partial"))
			return ProposedActivityStatus.PARTIAL;
		else if (string.equals("Deprecated"))
			return ProposedActivityStatus.DEPRECATED;

		return null;
	}

	/**
	 * This method is updating all processed object by automation process, on both side ChangeAction and proposed activity
	 * 
	 * @param context
	 * @throws Exception
	 */

	public void setAutomationPerformed(Context context) throws Exception
	{
		setAutomationPerformed(context, null);
	}

	/**
	 * This method is updating all processed object by automation process, on both side ChangeAction and proposed activity
	 * 
	 * @param context
	 * @param iStatus
	 * @throws Exception
	 */

	public void setAutomationPerformed(Context context, ProposedActivityStatus iStatus  ) throws Exception
	{

		// it should only be called during active CA auto exec. So check context first
		String CaAutoVar = context.getCustomData("VPLMInteg-DuringCaAutoExecution");

		// This can only be called while auto execution is flagged on the context. Any other caller
		// gets "Not allowed".
		if ((CaAutoVar == null) || !CaAutoVar.equals("TRUE"))
		{

			throw new Exception("Not allowed");

		}

		final BusinessObject changeActionInput = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
		final BusinessObject proposedChangeInput = new BusinessObject(_owner.getPhysicalId());
		final BusinessObject proposedChangeRealized = new BusinessObject(_objectPhysicalId);

		// There is a need to lock objects while they are being updated in order to avoid datas to be overloaded during
		// the
		// operation. So all the needed datas are locked first in order to avoid access rights problems later in
		// function.
		changeActionInput.lockForUpdate(context);
		proposedChangeInput.lockForUpdate(context);
		proposedChangeRealized.lockForUpdate(context);


		JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setProposedActivityAutomated", new String[] { _objectPhysicalId });

		_automated = true;

		// With a null status only the automated flag is set, and the status is left as it is.
		if(iStatus != null) {
			// do the proposed activity status change (set status as) (maybe change parent status for COMPLETE)
			operationSetStatusAs(context, iStatus);
		}

		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);

		proposedChangeInput.update(context);
		proposedChangeRealized.update(context);

		// Mark this activity is up to date with the database
		_ceStamp = context.getCEStamp();

	}


}
