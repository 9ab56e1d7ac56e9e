package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationModify;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.Mime64;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices
{

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	public Map<ResourceHandler, Map<ChangeAction, List<Operation>>> getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList(Context context, List<ResourceHandler> listResourceHandler) throws Exception
	{
		_log.trace("getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList start");

		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> result = new HashMap<>();
		if(listResourceHandler == null || listResourceHandler.isEmpty())
			return result;

		final Map<String, ResourceHandler> resourceHandlerIds = new HashMap<>();
		for(ResourceHandler resourceHandler : listResourceHandler)
		{
			result.put(resourceHandler, new HashMap<>());
			resourceHandlerIds.put(resourceHandler.getURI(), resourceHandler);
		}

		PathQuery query = new PathQuery();

		query.setPathType(ChangeActionUtil.getProposedWhatPathType(context)+","+ ChangeActionUtil.getProposedWherePathtype(context));

		query.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY,listResourceHandler.stream().map(r->r.getURI()).collect(Collectors.toList()));

		StringList objectSelect = new StringList();

		final String strPathPhysicalId = "element[0].physicalid";
		objectSelect.add(strPathPhysicalId);

		final String strProposedOperation = "owner.attribute[Proposed Operation]";
		final String strProposedActivityStatus = "owner.attribute[Proposed Activity Status]";
		final String strProposedActivityPhysicalId = "owner.physicalid";
		objectSelect.add(strProposedOperation);
		objectSelect.add(strProposedActivityStatus);
		objectSelect.add(strProposedActivityPhysicalId);


		final String strFirstLevelProposedOperation = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.attribute[Proposed Operation]";
		final String strFirstLevelProposedActivityStatus = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.attribute[Proposed Activity Status]";
		final String strFirstLevelPhysicalId = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.physicalid";
		final String strFirstLevelIsKindOfSecondLevelProcess = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.type.kindof["+ChangeActionUtil.getType_Proposed(context)+"]";
		objectSelect.add(strFirstLevelProposedOperation);
		objectSelect.add(strFirstLevelProposedActivityStatus);
		objectSelect.add(strFirstLevelPhysicalId);
		objectSelect.add(strFirstLevelIsKindOfSecondLevelProcess);


		final String strSecondLevelPhysicalId = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.physicalid";
		objectSelect.add(strSecondLevelPhysicalId);

		PathQueryIterator queryIterator = null;
		try{
			queryIterator = query.getIterator(context, objectSelect, (short) 60, new StringList());

			while(queryIterator.hasNext())
			{
				PathWithSelect path = (PathWithSelect)queryIterator.next();

				String pathPhysicalId = path.getSelectData(strPathPhysicalId);
				_log.trace("pathPidValue : {}"  , pathPhysicalId);

				String proposedOperation = path.getSelectData(strProposedOperation);
				_log.trace("proposedOperationValue : {}"  , proposedOperation);

				String proposedActivityStatus = path.getSelectData(strProposedActivityStatus);
				_log.trace("proposedStatusValue : {}"  , proposedActivityStatus);

				String proposedActivityPhysicalId = path.getSelectData(strProposedActivityPhysicalId);
				_log.trace("proposedPhysicalIdValue : {}"  , proposedActivityPhysicalId);


				String firstLevelProposedOperation = path.getSelectData(strFirstLevelProposedOperation);
				_log.trace("FirstLevelOperationValue : {}"  , firstLevelProposedOperation);

				String firstLevelProposedActivityStatus = path.getSelectData(strFirstLevelProposedActivityStatus);
				_log.trace("FirstLevelStatusValue : {}" , firstLevelProposedActivityStatus);

				String firstLevelPhysicalId = path.getSelectData(strFirstLevelPhysicalId);
				_log.trace("FirstLevelPhysicalidValue : {}"  , firstLevelPhysicalId);

				String isFirstLevelKindOfSecondLevelProcess = path.getSelectData(strFirstLevelIsKindOfSecondLevelProcess);
				_log.trace("FirstLevelTypeValue : {}" , isFirstLevelKindOfSecondLevelProcess);

				String secondLevelPhysicalId = path.getSelectData(strSecondLevelPhysicalId);
				_log.trace("SecondLevelPhysicalidValue : {}"  , secondLevelPhysicalId);

				String currentProposedOperation = null;
				boolean isSecondLevelPath = false;
				if(isFirstLevelKindOfSecondLevelProcess.equalsIgnoreCase("TRUE")) {
					isSecondLevelPath = true;
				}

				String activityTargetId = null;

				if(isSecondLevelPath)
				{
					activityTargetId = secondLevelPhysicalId;
				}
				else {
					activityTargetId = firstLevelPhysicalId;
				}

				if((activityTargetId == null) || (activityTargetId.isEmpty())) {
					continue;
				}

				Operation currentProposedOperationOnResource = null;

				if(isSecondLevelPath)
				{
					if(!(firstLevelProposedOperation.contains(XOperationType.NONE.getName())) && !firstLevelProposedActivityStatus.equalsIgnoreCase("Complete"))
					{
						_log.trace("Path leading to an activity found, but as the proposed is not none or completed then this activity doesn't target this object...");
					}
					else
					{
						//Process the second level activity
						if(proposedOperation.contains(XOperationType.CHANGE_STATUS.getName())) {
							String targetStateStr = null;
							for(String s : proposedOperation.split(" "))
							{
								if(s.startsWith("str"))
								{
									targetStateStr = new String(Mime64.decode(s.substring(3)));
								}
							}
							OperationChangeStatus.ExplicitBuilder<Operation> changeStateOperationBuilder = new OperationChangeStatus.ExplicitBuilder<>();
							changeStateOperationBuilder.addBusinessObject(context, pathPhysicalId);
							changeStateOperationBuilder.setInternalTargetState(IXOperationChangeStatus.TargetState.translateFromString(targetStateStr));
							currentProposedOperationOnResource = changeStateOperationBuilder.build();

						} else if(proposedOperation.contains(XOperationType.MODIFY.getName())) {
							OperationModify.ExplicitBuilder<Operation> modifyOperationBuilder = new OperationModify.ExplicitBuilder<>();
							modifyOperationBuilder.addBusinessObject(context, pathPhysicalId);
							currentProposedOperationOnResource = modifyOperationBuilder.build();
						}
						else
						{
							_log.trace("Path leading to an activity found, but we were not able to read the activity properly thus it's skipped");
						}

					}
				}else {
					if(proposedOperation.contains(XOperationType.NEW_VERSION.getName()))
					{
						OperationNewVersion.ExplicitBuilder<Operation> newVersionOperationBuilder = new OperationNewVersion.ExplicitBuilder<>();
						newVersionOperationBuilder.addBusinessObject(context, pathPhysicalId);
						currentProposedOperationOnResource = newVersionOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.NEW_MINOR_VERSION.getName()))
					{
						OperationNewMinorVersion.ExplicitBuilder<Operation> newMinorOperationBuilder = new OperationNewMinorVersion.ExplicitBuilder<>();
						newMinorOperationBuilder.addBusinessObject(context, pathPhysicalId);
						currentProposedOperationOnResource = newMinorOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.NEW_EVOLUTION.getName()))
					{
						OperationNewEvolution.ExplicitBuilder<Operation> newEvolutionOperationBuilder = new OperationNewEvolution.ExplicitBuilder<>();
						newEvolutionOperationBuilder.addBusinessObject(context, pathPhysicalId);
						currentProposedOperationOnResource = newEvolutionOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.NONE.getName()))
					{
						OperationNone.ExplicitBuilder<Operation> newNoneOperationBuilder = new OperationNone.ExplicitBuilder<>();
						newNoneOperationBuilder.addBusinessObject(context, pathPhysicalId);
						currentProposedOperationOnResource = newNoneOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.VERSION_GRAPH.getName()))
					{
						String[] operationValues = proposedOperation.split(" ");
						OperationVersionGraph.ExplicitBuilder<Operation> newInsertionOperationBuilder = new OperationVersionGraph.ExplicitBuilder<>();
						newInsertionOperationBuilder.addBusinessObject(context, pathPhysicalId);
						newInsertionOperationBuilder.setInternalNewName(new String(Mime64.decode(operationValues[1].substring(3))));
						newInsertionOperationBuilder.setInternalNewRevision(new String(Mime64.decode(operationValues[2].substring(3))));
						newInsertionOperationBuilder.setInternalCopyFromId(new String(Mime64.decode(operationValues[3].substring(3))));
						newInsertionOperationBuilder.setInternalIntent(new String(Mime64.decode(operationValues[4].substring(3))));
						currentProposedOperationOnResource = newInsertionOperationBuilder.build();
					}
				}

				if(currentProposedOperationOnResource != null)
				{
					Map<ChangeAction, List<Operation>> changeActionMap = result.get(resourceHandlerIds.get(pathPhysicalId));
					if(changeActionMap.size() == 0)
					{
						List<Operation> listOperation = new ArrayList<>();
						listOperation.add(currentProposedOperationOnResource);
						changeActionMap.put(getChangeAction(context,activityTargetId), listOperation);
					}
					else
					{
						boolean isTargetFound = false;
						for(Map.Entry<ChangeAction, List<Operation>> iterateChangeAction : changeActionMap.entrySet())
						{
							if(iterateChangeAction.getKey().getCaBusinessObject().getObjectId(context).equals(activityTargetId))
							{
								isTargetFound = true;
								if(currentProposedOperationOnResource instanceof OperationNone)
								{
									boolean isNoneAllowed = true;
									for(Operation iterateOperation : iterateChangeAction.getValue())
									{
										if(iterateOperation instanceof OperationChangeStatus || iterateOperation instanceof OperationModify || iterateOperation instanceof OperationNone)
										{
											isNoneAllowed = false;
										}
									}
									if(isNoneAllowed) iterateChangeAction.getValue().add(currentProposedOperationOnResource);
									continue;
								}
								else
								{
									if(currentProposedOperationOnResource instanceof OperationChangeStatus || currentProposedOperationOnResource instanceof OperationModify)
									{
										int indexOfNone = iterateChangeAction.getValue().size();
										int currentIndex = 0;
										for(Operation iterateOperation : iterateChangeAction.getValue())
										{
											if(iterateOperation instanceof OperationNone)
											{
												indexOfNone = currentIndex;
											}
											currentIndex++;
										}
										if(indexOfNone < iterateChangeAction.getValue().size())
										{
											iterateChangeAction.getValue().remove(indexOfNone);
										}

										iterateChangeAction.getValue().add(currentProposedOperationOnResource);
									}
									else
									{
										iterateChangeAction.getValue().add(currentProposedOperationOnResource);
									}
									continue;
								}
							}
						}
						if(!isTargetFound)
						{
							List<Operation> listOperation = new ArrayList<>();
							listOperation.add(currentProposedOperationOnResource);
							changeActionMap.put(getChangeAction(context,activityTargetId), listOperation);
						}
					}
				}
			}

		}finally {
			if(queryIterator!=null)	queryIterator.close();
		}


		_log.trace("getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList end");
		return result;
	}

	public Map<ResourceHandler, Map<ChangeAction, List<Operation>>> getInternalProposedOperationAndChangeActionFromExternalResourceList(Context context, List<ResourceHandler> listResourceHandler) throws Exception
	{
		_log.trace("getInternalProposedOperationAndChangeActionFromExternalResourceList start");

		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> result = new HashMap<>();
		if(listResourceHandler == null || listResourceHandler.isEmpty())
			return result;

		final Map<String, ResourceHandler> resourceHandlerIds = new HashMap<>();
		for(ResourceHandler resourceHandler : listResourceHandler)
		{
			result.put(resourceHandler, new HashMap<>());
			resourceHandlerIds.put(resourceHandler.getURI(), resourceHandler);
		}

		SingleLinkQuerySelectParams linkQueryGuts = new SingleLinkQuerySelectParams();

		linkQueryGuts.setLinkType(PLMJUnifiedChangeUtils.getLink_ProposedWhat(context)+ ","+ ChangeActionUtil.getProposedWherePathtype(context));

		linkQueryGuts.addWhereURI(listResourceHandler.stream().map(r->r.getURI()).collect(Collectors.toList()));

		StringList objectSelect = new StringList();

		final String strLinkURI = "uri";
		objectSelect.add(strLinkURI);

		final String strProposedOperation = "owner.attribute[Proposed Operation]";
		final String strProposedActivityStatus = "owner.attribute[Proposed Activity Status]";
		final String strProposedActivityPhysicalId = "owner.physicalid";
		objectSelect.add(strProposedOperation);
		objectSelect.add(strProposedActivityStatus);
		objectSelect.add(strProposedActivityPhysicalId);


		final String strFirstLevelProposedOperation = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.attribute[Proposed Operation]";
		final String strFirstLevelProposedActivityStatus = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.attribute[Proposed Activity Status]";
		final String strFirstLevelPhysicalId = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.physicalid";
		final String strFirstLevelIsKindOfSecondLevelProcess = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.type.kindof["+ChangeActionUtil.getType_Proposed(context)+"]";
		objectSelect.add(strFirstLevelProposedOperation);
		objectSelect.add(strFirstLevelProposedActivityStatus);
		objectSelect.add(strFirstLevelPhysicalId);
		objectSelect.add(strFirstLevelIsKindOfSecondLevelProcess);


		final String strSecondLevelPhysicalId = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.physicalid";
		objectSelect.add(strSecondLevelPhysicalId);

		linkQueryGuts.addSelectable(objectSelect);

		List<LinkWithSelect> listLink = (List<LinkWithSelect>) (List) linkQueryGuts.query(context).getListElementWithSelect();

		for(LinkWithSelect link : listLink)
		{

			final String linkURIValue = link.getSelectData(strLinkURI);
			_log.trace("linkURIValue : {}"  , linkURIValue);

			String proposedOperation = link.getSelectData(strProposedOperation);
			_log.trace("proposedOperationValue : {}"  , proposedOperation);

			String proposedActivityStatus = link.getSelectData(strProposedActivityStatus);
			_log.trace("proposedStatusValue : {}"  , proposedActivityStatus);

			String proposedActivityPhysicalId = link.getSelectData(strProposedActivityPhysicalId);
			_log.trace("proposedPhysicalIdValue : {}"  , proposedActivityPhysicalId);


			String firstLevelProposedOperation = link.getSelectData(strFirstLevelProposedOperation);
			_log.trace("FirstLevelOperationValue : {}"  , firstLevelProposedOperation);

			String firstLevelProposedActivityStatus = link.getSelectData(strFirstLevelProposedActivityStatus);
			_log.trace("FirstLevelStatusValue : {}" , firstLevelProposedActivityStatus);

			String firstLevelPhysicalId = link.getSelectData(strFirstLevelPhysicalId);
			_log.trace("FirstLevelPhysicalidValue : {}"  , firstLevelPhysicalId);

			String isFirstLevelKindOfSecondLevelProcess = link.getSelectData(strFirstLevelIsKindOfSecondLevelProcess);
			_log.trace("FirstLevelTypeValue : {}" , isFirstLevelKindOfSecondLevelProcess);

			String secondLevelPhysicalId = link.getSelectData(strSecondLevelPhysicalId);
			_log.trace("SecondLevelPhysicalidValue : {}"  , secondLevelPhysicalId);

			String currentProposedOperation = null;
			boolean isSecondLevelPath = false;
			if(isFirstLevelKindOfSecondLevelProcess.equalsIgnoreCase("TRUE"))isSecondLevelPath=true;

			String activityTargetId = null;

			if(isSecondLevelPath)
			{
				activityTargetId = secondLevelPhysicalId;
			}
			else {
				activityTargetId = firstLevelPhysicalId;
			}

			if((activityTargetId == null) || (activityTargetId.isEmpty())) {
				continue;
			}

			Operation currentProposedOperationOnResource = null;

			if(isSecondLevelPath)
			{

				if(!(firstLevelProposedOperation.contains(XOperationType.NONE.getName())) && !firstLevelProposedActivityStatus.equalsIgnoreCase("Complete"))
				{
					_log.trace("Path leading to an activity found, but as the proposed is not none or completed then this activity doesn't target this object...");
				}
				else
				{
					//Process the second level activity
					if(proposedOperation.contains(XOperationType.CHANGE_STATUS.getName()))
					{
						String targetStateStr = null;
						for(String s : proposedOperation.split(" "))
						{
							if(s.startsWith("str"))
							{
								targetStateStr = new String(Mime64.decode(s.substring(3)));
							}
						}
						OperationChangeStatus.ExplicitBuilder<Operation> changeStateOperationBuilder = new OperationChangeStatus.ExplicitBuilder<>();
						changeStateOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
						changeStateOperationBuilder.setInternalTargetState(IXOperationChangeStatus.TargetState.translateFromString(targetStateStr));
						currentProposedOperationOnResource = changeStateOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.MODIFY.getName()))
					{
						OperationModify.ExplicitBuilder<Operation> modifyOperationBuilder = new OperationModify.ExplicitBuilder<>();
						modifyOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
						currentProposedOperationOnResource = modifyOperationBuilder.build();
					}
					else
					{
						_log.trace("Path leading to an activity found, but we were not able to read the activity properly thus it's skipped");
					}
				}
			}else {
				if(proposedOperation.contains(XOperationType.NEW_VERSION.getName()))
				{
					OperationNewVersion.ExplicitBuilder<Operation> newVersionOperationBuilder = new OperationNewVersion.ExplicitBuilder<>();
					newVersionOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					currentProposedOperationOnResource = newVersionOperationBuilder.build();
				}
				else if(proposedOperation.contains(XOperationType.NEW_MINOR_VERSION.getName()))
				{
					OperationNewMinorVersion.ExplicitBuilder<Operation> newMinorOperationBuilder = new OperationNewMinorVersion.ExplicitBuilder<>();
					newMinorOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					currentProposedOperationOnResource = newMinorOperationBuilder.build();
				}
				else if(proposedOperation.contains(XOperationType.NEW_EVOLUTION.getName()))
				{
					OperationNewEvolution.ExplicitBuilder<Operation> newEvolutionOperationBuilder = new OperationNewEvolution.ExplicitBuilder<>();
					newEvolutionOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					currentProposedOperationOnResource = newEvolutionOperationBuilder.build();
				}
				else if(proposedOperation.contains(XOperationType.NONE.getName()))
				{
					OperationNone.ExplicitBuilder<Operation> newNoneOperationBuilder = new OperationNone.ExplicitBuilder<>();
					newNoneOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					currentProposedOperationOnResource = newNoneOperationBuilder.build();
				}
				else if(proposedOperation.contains(XOperationType.VERSION_GRAPH.getName()))
				{
					String[] operationValues = proposedOperation.split(" ");
					OperationVersionGraph.ExplicitBuilder<Operation> newInsertionOperationBuilder = new OperationVersionGraph.ExplicitBuilder<>();
					newInsertionOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					newInsertionOperationBuilder.setInternalNewName(new String(Mime64.decode(operationValues[1].substring(3))));
					newInsertionOperationBuilder.setInternalNewRevision(new String(Mime64.decode(operationValues[2].substring(3))));
					newInsertionOperationBuilder.setInternalCopyFromId(new String(Mime64.decode(operationValues[3].substring(3))));
					newInsertionOperationBuilder.setInternalIntent(new String(Mime64.decode(operationValues[4].substring(3))));
					currentProposedOperationOnResource = newInsertionOperationBuilder.build();
				}
			}

			if(currentProposedOperationOnResource != null)
			{
				Map<ChangeAction, List<Operation>> changeActionMap = result.get(resourceHandlerIds.get(linkURIValue));
				if(changeActionMap.size() == 0)
				{
					List<Operation> listOperation = new ArrayList<>();
					listOperation.add(currentProposedOperationOnResource);
					changeActionMap.put(getChangeAction(context,activityTargetId), listOperation);
				}
				else
				{
					boolean isTargetFound = false;
					for(Map.Entry<ChangeAction, List<Operation>> iterateChangeAction : changeActionMap.entrySet())
					{
						if(iterateChangeAction.getKey().getCaBusinessObject().getObjectId(context).equals(activityTargetId))
						{
							isTargetFound = true;
							if(currentProposedOperationOnResource instanceof OperationNone)
							{
								boolean isNoneAllowed = true;
								for(Operation iterateOperation : iterateChangeAction.getValue())
								{
									if(iterateOperation instanceof OperationChangeStatus || iterateOperation instanceof OperationModify || iterateOperation instanceof OperationNone)
									{
										isNoneAllowed = false;
									}
								}
								if(isNoneAllowed) iterateChangeAction.getValue().add(currentProposedOperationOnResource);
								continue;
							}
							else
							{
								if(currentProposedOperationOnResource instanceof OperationChangeStatus || currentProposedOperationOnResource instanceof OperationModify)
								{
									int indexOfNone = iterateChangeAction.getValue().size();
									int currentIndex = 0;
									for(Operation iterateOperation : iterateChangeAction.getValue())
									{
										if(iterateOperation instanceof OperationNone)
										{
											indexOfNone = currentIndex;
										}
										currentIndex++;
									}
									if(indexOfNone < iterateChangeAction.getValue().size())
									{
										iterateChangeAction.getValue().remove(indexOfNone);
									}

									iterateChangeAction.getValue().add(currentProposedOperationOnResource);
								}
								else
								{
									iterateChangeAction.getValue().add(currentProposedOperationOnResource);
								}
								continue;
							}
						}
					}
					if(!isTargetFound)
					{
						List<Operation> listOperation = new ArrayList<>();
						listOperation.add(currentProposedOperationOnResource);
						changeActionMap.put(getChangeAction(context,activityTargetId), listOperation);
					}
				}
			}

		}
		_log.trace("getInternalProposedOperationAndChangeActionFromExternalResourceList end");
		return result;
	}

	@Override
	public Map<IResourceHandler, List<XChangeProcess>> getImpactingChangeProcessesFromResourceList(Context context,
			List<IResourceHandler> listResourceHandler) throws Exception {

		ChangeActionUtil.checkForReadLicenseAllowed(context);

		Map<Boolean, List<ResourceHandler>> resPartitions = listResourceHandler.stream()
                .map(o -> (ResourceHandler)o)
                .collect(Collectors.groupingBy(x -> x.isExternalResource()));

		 final Map<ResourceHandler , Map<String, String>> internalImpactingChangeProcessesPartOfachangeAction_3DSpaceResources = getInternalImpactsFromList3DSpaceResource(context,resPartitions.get(false),true);
		 final Map<ResourceHandler , Map<String, String>> internalImpactingChangeProcessesPartOfachangeAction_ExternalResources = getInternalImpactsFromListExternalResource(context,resPartitions.get(true),true);
		 final Map<ResourceHandler, Map<String, String>> internalImpactingChangeProcessesPartOfachangeAction  = new HashMap<>();
		 internalImpactingChangeProcessesPartOfachangeAction.putAll(internalImpactingChangeProcessesPartOfachangeAction_3DSpaceResources);
		 internalImpactingChangeProcessesPartOfachangeAction.putAll(internalImpactingChangeProcessesPartOfachangeAction_ExternalResources);

		final Map<ResourceHandler, List<XChangeProcess>> impactingChangeProcesses = getInternalImpactingChangeProcessesFromPhysicalIds(context,internalImpactingChangeProcessesPartOfachangeAction);

		return impactingChangeProcesses.entrySet().stream()
		            .collect(Collectors.toMap(k -> k.getKey(), v -> v.getValue()));

	}
}
