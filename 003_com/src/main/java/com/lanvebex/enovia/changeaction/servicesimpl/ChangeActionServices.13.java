package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.lanvebex.vplmintegration.unifiedchange.itf.IVPLMJChangeCollaborationModeler;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	public Hashtable synchronizeChanges(Context context, List<String> ids) throws Exception {
		_log.trace("synchronizeChanges start");

		// 상태 체크에 필요한 정보를 검색하기 위한 셀렉터 리스트 생성
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add("policy");
		busSelects.add("current");
		busSelects.add("owner");
		String contributorSelectAble = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[Person].name";
		busSelects.add(contributorSelectAble);
		String contributorGroupSelectAble = "from[" +ChangeActionUtil.getRel_Contributor(context) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].from[Group Member].to[Person].name";
		busSelects.add(contributorGroupSelectAble);
		String busInterfaceSelectAble1 = "interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]";
		busSelects.add(busInterfaceSelectAble1);
		String busInterfaceSltbl = "interface[CollabUnifiedChangeItf]";
		busSelects.add(busInterfaceSltbl);
		String typeCASelectAble = "type.kindof[" + ChangeActionUtil.getType_CA(context) +"]";
		busSelects.add(typeCASelectAble);
                String typeCOSelectAble = "type.kindof[" + ChangeActionUtil.getType_CO(context) + "]";
                busSelects.add(typeCOSelectAble);
		String groupSelectAble = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) +"].to.physicalid";
		busSelects.add(groupSelectAble);

		Set<String> changeActionPids = new HashSet<>();
		Set<String> changeOrderPids = new HashSet<>();
		Set<String> groupPids = new HashSet<>();

		// 넘어온 객체 userSync가능한지 체크
		Iterator itr = BusinessObject.getSelectBusinessObjectData(context, ids.toArray(new String[ids.size()]), busSelects, false).iterator();
		while(itr.hasNext()) {
		    BusinessObjectWithSelect busInfo = (BusinessObjectWithSelect) itr.next();

                    if(busInfo.getSelectData(typeCASelectAble) != null && busInfo.getSelectData(typeCASelectAble).equalsIgnoreCase("true")) {
                        changeActionPids.add(busInfo.getSelectData("physicalid"));
                    } else if(busInfo.getSelectData(typeCOSelectAble) != null && busInfo.getSelectData(typeCOSelectAble).equalsIgnoreCase("true")) {
                        changeOrderPids.add(busInfo.getSelectData("physicalid"));
                    } else {
                        throw new Exception("Type not supported");	
                    }

		    // Only directly passed CAs are strictly checked here: each failed check throws and
		    // stops the whole batch. CAs reached through a CO or a group are instead skipped
		    // silently further down.
		    if(busInfo.getSelectData(typeCASelectAble) != null && busInfo.getSelectData(typeCASelectAble).equalsIgnoreCase("true")) {

		        // physicalid 검색
		        String physicalId = busInfo.getSelectData("physicalid");
		        _log.trace("physicalid : {}", physicalId);

		        // policy 검색
		        String policy = busInfo.getSelectData("policy");
		        _log.trace("policy : {}", policy);

		        // current 검색
		        String current = busInfo.getSelectData("current");
		        _log.trace("current : {}", current);

		        // owner 검색
		        String owner = busInfo.getSelectData("owner");
		        _log.trace("owner : {}", owner);

		        // contributor 검색
		        StringList contributor = busInfo.getSelectDataList(contributorSelectAble);
		        _log.trace("contributors : {}", contributor);

		        // contributorGroup 검색
		        StringList contributorGroup = busInfo.getSelectDataList(contributorGroupSelectAble);
		        _log.trace("contributorGroups : {}", contributorGroup);

		        // Select Interface 검색
		        String itf = busInfo.getSelectData(busInterfaceSltbl);
		        _log.trace("syncItf : {}", itf);

		        // Hold Select Interface 검색
		        String hold = busInfo.getSelectData(busInterfaceSelectAble1);
		        _log.trace("onHoldItf : {}", hold);

		        // Group id 검색
		        String groupId = busInfo.getSelectData(groupSelectAble);
		        _log.trace("groupId : {}", groupId);

		        // 라이프사이클 검증
		        if (!current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork"))) {
		            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.syncCALifecycleIssue"));
		        }

		        // 사용자 검증
		        int user = 0;
		        // The user may act as owner, as a direct contributor, or as a member of a group
		        // proxy linked as contributor. The comparison is exact and case-sensitive against
		        // context.getUser().
		        if ((owner != null && owner.equals(context.getUser()))
		                || (contributor != null && contributor.contains(context.getUser()))
		                || (contributorGroup != null && contributorGroup.contains(context.getUser()))) {
		            user = 1;
		        }

		        if (user == 0) {
		            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.syncCAUserIssue"));
		        }

		        // Sync Interface 체크
		        if (!itf.equalsIgnoreCase("TRUE")) {
		            throw new Exception("Synchronization interface is not available");
		        }

		        // Hold 여부 체크
		        if (hold.equalsIgnoreCase("TRUE")) {
		            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.syncCAonHoldIssue"));
		        }

		        // Group 등록 준비
		        if(groupId != null && !groupId.isEmpty()) {
		            groupPids.add(groupId);
		        }
		    }
		}

		// CO의 경우 하위 CA까지 sync 대상으로 등록
		for(String changeOrderPid : changeOrderPids) {
		    _log.trace("changeOrderId : {}", changeOrderPid);

		    BusinessObject co = new BusinessObject(changeOrderPid);
		    String relActionId = PLMJUnifiedChangeUtils.getRel_ChangeAction(context);
		    String relOrderId = PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);
		    String relPattern = relActionId + "," + relOrderId;
		    _log.trace("expandPattern : {}", relPattern);
		    // With setRecurse(0) and getFrom(true), this reads only the objects one level below
		    // the CO through the change action or change order relationships. The same busSelects
		    // are reused so every selectable read below is present on each target.
		    ExpandParams expandParams = ExpandParams.getParams();
		    expandParams.setRelPattern(relPattern);
		    expandParams.setTypePattern("*");
		    expandParams.setBusSelects(busSelects);
		    expandParams.setRelSelects(new StringList());
		    expandParams.setGetTo(false);
		    expandParams.setGetFrom(true);
		    expandParams.setRecurse((short) 0); // expansion level
		    expandParams.setObjWhere(""); // object filter
		    expandParams.setRelWhere(""); // relationship filter
		    expandParams.setLimit((short) 0);
		    expandParams.setCheckHidden(false);
		    // setPreventDuplicates only removes repeats within one expansion. Repeats across
		    // several COs are absorbed by the changeActionPids set.
		    expandParams.setPreventDuplicates(true);
		    expandParams.setPageSize((short) 1024);
		    expandParams.setDerivedTypes(true);
                    ExpansionIterator expItr = null;
                    // The iterator holds a server-side cursor, so it is closed in finally even
                    // when a cast or a select throws partway through.
                    try{
		        expItr = co.getExpansionIterator(context, expandParams);
		        while (expItr != null && expItr.hasNext()) {
		            Object next = expItr.next();
		            RelationshipWithSelect caRelSel = (RelationshipWithSelect) next;
		            BusinessObjectWithSelect busInfo = caRelSel.getTarget();

			    // CA만 대상
			    if (busInfo.getSelectData(typeCASelectAble) == null || !busInfo.getSelectData(typeCASelectAble).equalsIgnoreCase("true")) {
			        continue;
			    }

			    // physicalid 검색
			    String physicalId = busInfo.getSelectData("physicalid");
			    _log.trace("physicalid : {}", physicalId);
			
			    // policy 검색
			    String policy = busInfo.getSelectData("policy");
			    _log.trace("policy : {}", policy);

			    // current 검색
			    String current = busInfo.getSelectData("current");
			    _log.trace("current : {}", current);

			    // owner 검색
			    String owner = busInfo.getSelectData("owner");
			    _log.trace("owner : {}", owner);

			    // contributor 검색
			    StringList contributor = busInfo.getSelectDataList(contributorSelectAble);
			    _log.trace("contributors : {}", contributor);

			    // contributorGroup 검색
			    StringList contributorGroup = busInfo.getSelectDataList(contributorGroupSelectAble);
			    _log.trace("contributorGroups : {}", contributorGroup);

			    // Select Interface 검색
			    String itf = busInfo.getSelectData(busInterfaceSltbl);
			    _log.trace("syncItf : {}", itf);

			    // Hold Select Interface 검색
			    String hold = busInfo.getSelectData(busInterfaceSelectAble1);
			    _log.trace("onHoldItf : {}", hold);

			    // Group id 검색
			    String groupId = busInfo.getSelectData(groupSelectAble);
			    _log.trace("groupId : {}", groupId);

			    // 라이프사이클 검증
			    if (!current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork"))) {
			        continue;
			    }

			    // 사용자 검증
			    int user = 0;
			    if ((owner != null && owner.equals(context.getUser()))
			            || (contributor != null && contributor.contains(context.getUser()))
			            || (contributorGroup != null && contributorGroup.contains(context.getUser()))) {
			        user = 1;
			    }

			    if (user == 0) {
			        continue;
			    }

			    // Hold 여부 체크
			    if (hold.equalsIgnoreCase("TRUE")) {
			        continue;
			    }

			    // Sync Interface 체크
			    if (!itf.equalsIgnoreCase("TRUE")) {
			        continue;
			    }
			    changeActionPids.add(physicalId);

			    // Group 등록 준비
			    if(groupId != null && !groupId.isEmpty()) {
			        groupPids.add(groupId);
			    }
		        }
                    } finally {
                        if(expItr != null) {
                            expItr.close();
                        }
                    }
                }

		// 그룹에 속한 나머지 CA를 sync 대상으로 등록
		for(String groupId : groupPids) {
		    // The other CAs in a group of an accepted CA are added to the sync so the group stays
		    // consistent. Groups found only through these group members are not followed again.
		    GroupChangeAction group = new GroupChangeAction(context, groupId);
		    List<String> groupcaPids = group.getChangeActions(context);

		    // 필터링된 CA 빼기
		    groupcaPids.removeAll(changeActionPids);

		    // The null check comes after removeAll has already dereferenced the list, so it only
		    // guards the isEmpty case in practice.
		    if (groupcaPids != null && !groupcaPids.isEmpty()) {
			Iterator groupItr = BusinessObject.getSelectBusinessObjectData(context, groupcaPids.toArray(new String[groupcaPids.size()]), busSelects, false).iterator();
			while(groupItr.hasNext()) {
			    BusinessObjectWithSelect busInfo = (BusinessObjectWithSelect) groupItr.next();

			    // physicalid 검색
			    String physicalId = busInfo.getSelectData("physicalid");
			    _log.trace("physicalid : {}", physicalId);
			
			    // policy 검색
			    String policy = busInfo.getSelectData("policy");
			    _log.trace("policy : {}", policy);

			    // current 검색
			    String current = busInfo.getSelectData("current");
			    _log.trace("current : {}", current);

			    // owner 검색
			    String owner = busInfo.getSelectData("owner");
			    _log.trace("owner : {}", owner);

			    // contributor 검색
			    StringList contributor = busInfo.getSelectDataList(contributorSelectAble);
			    _log.trace("contributors : {}", contributor);

			    // Select Interface 검색
			    String itf = busInfo.getSelectData(busInterfaceSltbl);
			    _log.trace("syncItf : {}", itf);

			    // Hold Select Interface 검색
			    String hold = busInfo.getSelectData(busInterfaceSelectAble1);
			    _log.trace("onHoldItf : {}", hold);

			    // 라이프사이클 검증
			    if (!current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork"))) {
			        continue;
			    }

			    int user = 0;
			    // For group members, membership through a contributor group is not checked: only
			    // the owner or a direct contributor qualifies.
			    if ((owner != null && owner.equals(context.getUser()))
			            || (contributor != null && contributor.contains(context.getUser()))) {
			        user = 1;
			    }

			    if (user == 0) {
			        continue;
			    }

			    // Hold 여부 체크
			    if (hold.equalsIgnoreCase("TRUE")) {
			        continue;
			    }

			    // Sync Interface 체크
			    if (!itf.equalsIgnoreCase("TRUE")) {
			        continue;
			    }

			    changeActionPids.add(physicalId);
			}
		    }
		}

		// changeActionPids can be empty if every CO child and group member was filtered out.
		// synchronize is still called, with an empty list.
		IVPLMJChangeCollaborationModeler changeCollaboration = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction();
		_log.trace("synchronizeChanges launched for : {}", changeActionPids);
        	 Hashtable hash = changeCollaboration.synchronize(context, new ArrayList<String>(changeActionPids));
		return hash;
	}
	
    	/**
    	 * Returns the physical ids whose current state is none of the policy's Complete,
    	 * Implemented or Cancelled states. Null or empty input gives an empty list, and no query
    	 * is made.
    	 */
    	public List<String> getIncompleteChangeIdsFromInputPhysicalIdList(Context context, List<String> inputPhysicalIdList) throws Exception {
        	_log.trace("getIncompleteChangeIdsFromInputPhysicalIdList starts for : {}", inputPhysicalIdList);
        	List<String> result = new ArrayList<String>();
        	
        	if (inputPhysicalIdList != null && !inputPhysicalIdList.isEmpty()) {
            		StringList busSelects = new StringList();
            		busSelects.add("physicalid");
            		busSelects.add("current");
            		// The state names are read from the object's own policy properties, so each
            		// object is compared against its own policy. A policy without one of these
            		// properties yields null, and that state is simply not matched.
            		String policyStateCompleteSelectable = "policy.property[state_Complete].value";
            		busSelects.add(policyStateCompleteSelectable);
            		String policyStateImplementedSelectable = "policy.property[state_Implemented].value";
            		busSelects.add(policyStateImplementedSelectable);
            		String policyStateCancelledSelectable = "policy.property[state_Cancelled].value";
            		busSelects.add(policyStateCancelledSelectable);

            		Iterator itr = BusinessObject.getSelectBusinessObjectData(context, inputPhysicalIdList.toArray(new String[inputPhysicalIdList.size()]), busSelects, false).iterator();
            		while(itr.hasNext()) {
                		BusinessObjectWithSelect busInfo = (BusinessObjectWithSelect) itr.next();

                		// physicalid 검색
                		String physicalId = busInfo.getSelectData("physicalid");
                		_log.trace("physicalid: {}", physicalId);
                		
                		// policy current 검색
                		String current = busInfo.getSelectData("current");
                		_log.trace("current: {}", current);
                		
                		// current policy state complete
                		String policyStateComplete = busInfo.getSelectData(policyStateCompleteSelectable);
                		_log.trace("policyStateComplete: {}", policyStateComplete);
                		
                		 // current policy state implemented
                		String policyStateImplemented = busInfo.getSelectData(policyStateImplementedSelectable);
                		_log.trace("policyStateImplemented: {}", policyStateImplemented);
                		
                		 // current policy state cancelled
                		String policyStateCancelled = busInfo.getSelectData(policyStateCancelledSelectable);
                		_log.trace("policyStateCancelled: {}", policyStateCancelled);
                		
                		// An object with no current state counts as incomplete. For example, if
                		// current is "In Work" and the three properties are "Complete",
                		// "Implemented" and "Cancelled", the id is added to the result.
                		if (current == null || ((policyStateCancelled == null || !current.equals(policyStateCancelled)) && (policyStateComplete == null || !current.equals(policyStateComplete)) && (policyStateImplemented == null || !current.equals(policyStateImplemented)))) {
                   	 	    result.add(physicalId);
                		}
            		}
            		_log.trace("getIncompleteChangeIdsFromInputPhysicalIdList ends with : {}", result);
        	}
        	return result;
    	}
	
	public IXChgAction mergeChangeActionList(Context context, List<IXChgAction> changeActionList) throws Exception	{
		// Every element must be a ChangeAction; any other IXChgAction implementation makes the
		// cast throw ClassCastException while the stream is collected.
		return mergeChangeActionsInternal(context, changeActionList.stream().map(ChangeAction.class::cast).collect(Collectors.toList()));
	}
	
}
