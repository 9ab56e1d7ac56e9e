package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.common.Person;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.StringList;

public class ChangeActionService implements ServiceConstants {

     /**
     * Return the list of members for a change action, one dataobject per member:
     *  <ul><li> CA: Active route template  </li>
     *  <li> Users: owner, contributors, reviewers, template reviewers, co-reviewers, followers (friendly name, userID, roles)</li>
     *  <li> Groups: contributor, follower </li>
     * </ul>
     * <pre>
     * INPUT:
     * {
        "data": [
            {
                "id": "5430E7CC000009281469EF08000ADEDB"
            }
        ]
    }
     * </pre>
     * @param context
     * @param parameters
     * @return Datacollection in JAXB bean
     * @throws Exception
     */
    public static Datacollection getMembers(matrix.db.Context context, ServiceParameters parameters) throws Exception
    {

            FoundationUtil.debug(" .. getMembers...", parameters.getStartTime());

            // Create the return datacollection
            Datacollection returndatacollection = new Datacollection();

            // Retrieve the input parameter from the body
            Datacollection datacollection = parameters.getDatacollection();
            // Exactly one input dataobject is accepted. An empty body fails here too, because size
            // 0 is not 1, so the get(0) below always has an element.
            if (datacollection.getDataobjects().size()!=1) {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
            }
            String changeActionId = datacollection.getDataobjects().get(0).getId();

            FoundationUtil.debug(" .. Creating change action factory instance... ", parameters.getStartTime());
            // A fresh factory is created on each call; nothing is cached across requests.
            IChangeActionServices changeactionfactory = ChangeActionFactory.CreateChangeActionFactory();
            FoundationUtil.debug(" .. Creating change action factory instance... done", parameters.getStartTime());

            // Retrieve the change action
            FoundationUtil.debug(" .. Retrieving change action object... ", parameters.getStartTime());
            IChangeAction changeAction = changeactionfactory.retrieveChangeActionFromDatabase(context, changeActionId);
            FoundationUtil.debug(" .. Retrieving change action object... done", parameters.getStartTime());

            //Data Collection
            final List<Dataobject> dataObjectArray = returndatacollection.getDataobjects();

            // Local cache Map for member data and corresponding roles
            Map<String, Map<String,String>> memberMapList = new HashMap<String, Map<String,String>>();
            Map<String, StringList> memberRoleMap = new HashMap<String, StringList>();
      
            //People
            FoundationUtil.debug(" .. Retrieving users... ", parameters.getStartTime());
            // The category blocks below run in a fixed order: owner, contributors, reviewers,
            // template reviewers, route reviewers, followers. A person's attribute map is built by
            // the first category that sees them, and later categories only append roles.
            IChangeAction.People people = changeAction.getPeople(context);
            FoundationUtil.debug(" .. Retrieving users... done", parameters.getStartTime());

            // Retrieve Change Owner
            if (people.owner!=null){
                // The owner is the first member added, so the owner's info entry is created here
                // and any later category only adds a role to it.
                buildMemberMap(context, people.owner, "owner", memberMapList, memberRoleMap);
            }

            // Retrieve change contributors
            if (people.contributors!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.contributors.entrySet() ){
                    buildMemberMap(context, member.getValue(), "contributor", memberMapList, memberRoleMap);
                }
            }

            // Retrieve change request reviewers
            if (people.reviewers!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.reviewers.entrySet() ){
                    // Reviewers are reported under the role "approver", the same label used for
                    // active route templates below.
                    buildMemberMap(context, member.getValue(), "approver", memberMapList, memberRoleMap);
                }
            }

            // Retrieve change request template reviewers
            if (people.templateReviewers!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.templateReviewers.entrySet() ){
                    buildMemberMap(context, member.getValue(), "templateReviewer", memberMapList, memberRoleMap);
                }
            }
            // Retrieve change request co-reviewers
            if (people.routeReviewers!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.routeReviewers.entrySet() ){
                    buildMemberMap(context, member.getValue(), "routeReviewer", memberMapList, memberRoleMap);
                }
            }

            // Retrieve change followers
            if (people.followers!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.followers.entrySet() ){
                    buildMemberMap(context, member.getValue(), "follower", memberMapList, memberRoleMap);
                }
            }

            //Group Followers
            FoundationUtil.debug(".. Retrieving group followers... ", parameters.getStartTime());
            // Group followers come from a second getPeople call rather than the people object
            // above. Each group's role list is created with put, which replaces any roles already
            // stored under that physical id.
            Map<String, IECMUserGroups.ECMUserGroup> follower_groups = changeAction.getPeople(context).followerGroups;
            for(String key : follower_groups.keySet()){
                IECMUserGroups.ECMUserGroup ecmUsrGrp = follower_groups.get(key);
                String groupTitle = ecmUsrGrp._title;
                String groupURI = ecmUsrGrp._uri;
                String groupPhyId = ecmUsrGrp._physicalid;
                Map<String, String> group_info = new HashMap<String, String>();
                group_info.put("title", groupTitle);
                group_info.put("groupURI", groupURI);
                group_info.put("type", "Group");
                group_info.put("physicalid", groupPhyId);
                // Group entries carry no "name" or "userid", so those elements are omitted from
                // the response for groups.
                memberMapList.put(groupPhyId, group_info);

                StringList rlist = new StringList();
                rlist.add("follower");
                memberRoleMap.put(groupPhyId, rlist);
            }

            //Group Assignee
            FoundationUtil.debug(" .. Retrieving group assignee... ", parameters.getStartTime());
            // Contributor groups must be processed after follower groups. A group that is both
            // then ends with roles [follower, contributor]. In the reverse order, the follower put
            // would discard the contributor role.
            Map<String, IECMUserGroups.ECMUserGroup> contributor_groups = changeAction.getPeople(context).contributorGroups;
            for(String key : contributor_groups.keySet()){
                IECMUserGroups.ECMUserGroup ecmUsrGrp = contributor_groups.get(key);
                String groupTitle = ecmUsrGrp._title;
                String groupURI = ecmUsrGrp._uri;
                String groupPhyId = ecmUsrGrp._physicalid;
                Map<String, String> group_info = new HashMap<String, String>();
                group_info.put("title", groupTitle);
                group_info.put("groupURI", groupURI);
                group_info.put("type", "Group");
                group_info.put("physicalid", groupPhyId);
                memberMapList.put(groupPhyId, group_info);

                StringList rlist = new StringList();
                rlist.add("contributor");

                // This appends to an existing list, such as one created by the follower loop,
                // instead of overwriting it.
                if (memberRoleMap.containsKey(groupPhyId)) {
                    StringList tmpList = memberRoleMap.get(groupPhyId);
                    tmpList.add("contributor");
                    memberRoleMap.replace(groupPhyId, tmpList);
                }
                else {
                    memberRoleMap.put(groupPhyId, rlist);
                }
            }

            //Active Route Template
            FoundationUtil.debug(" .. Retrieving active route templates... ", parameters.getStartTime());
            // The raw list is cast element by element to RouteTemplate. Any other element type
            // throws ClassCastException.
            List activeRouteTemplateList = changeAction.getAllApprovalRouteTemplates(context);
            FoundationUtil.debug(" .. Retrieving active route templates... done", parameters.getStartTime());


            for (int i = 0; i < activeRouteTemplateList.size(); i++) 
            {
                RouteTemplate rt = (RouteTemplate) activeRouteTemplateList.get(i);
                String rtPhysicalid = rt.getPhysicalId(context);
                String rtName = rt.getInfo(context, "name");
                String rtTitle = rt.getInfo(context, DomainConstants.SELECT_ATTRIBUTE_TITLE);
                String rtType = rt.getInfo(context, "type");
                Map<String, String> route_info = new HashMap<String, String>();
                route_info.put("name", rtName);
                route_info.put("title", rtTitle);
                route_info.put("type", rtType);
                route_info.put("physicalid", rtPhysicalid);
                // Route template entries have "name", "title" and "type" but no "userid" or
                // "groupURI".
                memberMapList.put(rtPhysicalid, route_info);

                StringList rlist = new StringList();
                rlist.add("approver");

                // put replaces rather than appends, so a route template always carries the single
                // role "approver".
                memberRoleMap.put(rtPhysicalid, rlist);
            }

            FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
            // One dataobject is emitted per distinct physical id. HashMap iteration order is
            // unspecified, so response order is not stable between calls.
            for (String key: memberMapList.keySet()){
                Map<String, String> member_info = memberMapList.get(key);
                String memberPhyId = member_info.get("physicalid");
                String memberType = member_info.get("type");
                String memberFullName = member_info.get("name");
                String memberUserId = member_info.get("userid");
                String memberTitle = member_info.get("title");
                String memberGroupURI = member_info.get("groupURI");

                Dataobject memberObject = new Dataobject();
                // Each field is written only when non-null and non-empty, so absent values produce
                // no element at all, not an empty one.
                if (!ChangeUtil.isNullOrEmpty(memberPhyId)) {
                    memberObject.setId(memberPhyId);}
                if (!ChangeUtil.isNullOrEmpty(memberType)) {
                    memberObject.setType(memberType);}
                if (!ChangeUtil.isNullOrEmpty(memberFullName)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "name", memberFullName);}
                if (!ChangeUtil.isNullOrEmpty(memberUserId)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "userid", memberUserId);}
                // Roles are looked up by the physical id stored in the entry. Without an id, no
                // "roles" element is written.
                if (!ChangeUtil.isNullOrEmpty(memberPhyId) && memberRoleMap.containsKey(memberPhyId))
                {
                    StringList rList = memberRoleMap.get(memberPhyId);
                    // An empty role list writes no "roles" element.
                    if(!rList.isEmpty()) {
                        DataelementMapAdapter.setDataelementValues(memberObject, "roles", rList.toList());}
                }
                if (!ChangeUtil.isNullOrEmpty(memberTitle)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "title", memberTitle);}
                if (!ChangeUtil.isNullOrEmpty(memberGroupURI)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "groupURI", memberGroupURI);}

                dataObjectArray.add(memberObject);
            }

            FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());
            FoundationUtil.debug(" .. getMembers... done", parameters.getStartTime());
            return returndatacollection;
    }

    /**
     * Return the list of roles for a given change with corresponding members
     * <ul><li> CA: Active route template (name, title, roles)</li>
     *  <li> Users: owner, contributors, reviewers, template reviewers, co-reviewers, followers (friendly name, userID, roles )</li>
     *  <li> Groups: contributor, follower (roles) </li>
     * </ul>
     * <pre>
     * INPUT: 1 dataobject
     {
      "data": [
         {
            "id":"37853.23165.4874.65508"
         }
      ]
    }
    </pre>
     * @param context
     * @param servicePramaters
     * @return Datacollection in JAXB bean
     * @throws Exception
     */
    public static Datacollection getMembersByRoles(Context context,
                                                   ServiceParameters servicePramaters) throws Exception {
        
    	// This method gathers members exactly as getMembers does. Only the output shape differs:
    	// grouped by role instead of one flat list.
    	FoundationUtil.debug(" .. getMembers...", servicePramaters.getStartTime());

        // Retrieve the input parameter from the body
        Datacollection datacollection = servicePramaters.getDatacollection();
        // Exactly one input dataobject is required; zero or several raise the localized user
        // error.
        if (datacollection.getDataobjects().size()!=1) {
            throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }
        String changeActionId = datacollection.getDataobjects().get(0).getId();

        FoundationUtil.debug(" .. Creating change action factory instance... ", servicePramaters.getStartTime());
        IChangeActionServices changeactionfactory = ChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change action factory instance... done", servicePramaters.getStartTime());

        // Retrieve the change action
        FoundationUtil.debug(" .. Retrieving change action object... ", servicePramaters.getStartTime());
        IChangeAction changeAction = changeactionfactory.retrieveChangeActionFromDatabase(context, changeActionId);
        FoundationUtil.debug(" .. Retrieving change action object... done", servicePramaters.getStartTime());

        //Data Collection
        new Datacollection().getDataobjects();

        // Collect member information, including all roles for each member
        Map<String, Map<String,String>> memberMapList = new HashMap<String, Map<String,String>>();
        Map<String, StringList> memberRoleMap = new HashMap<String, StringList>();

        //People
        FoundationUtil.debug(" .. Retrieving users... ", servicePramaters.getStartTime());
        IChangeAction.People people = changeAction.getPeople(context);
        FoundationUtil.debug(" .. Retrieving users... done", servicePramaters.getStartTime());

        // Retrieve Change Owner
        if (people.owner!=null){
            buildMemberMap(context, people.owner, "owner", memberMapList, memberRoleMap);
        }

        // Retrieve change contributors
        if (people.contributors!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.contributors.entrySet() ){
                buildMemberMap(context, member.getValue(), "contributor", memberMapList, memberRoleMap);
            }
        }

        // Retrieve change request reviewers
        if (people.reviewers!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.reviewers.entrySet() ){
                buildMemberMap(context, member.getValue(), "approver", memberMapList, memberRoleMap);
            }
        }

        // Retrieve change request template reviewers
        if (people.templateReviewers!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.templateReviewers.entrySet() ){
                buildMemberMap(context, member.getValue(), "templateReviewer", memberMapList, memberRoleMap);
            }
        }
        // Retrieve change request co-reviewers
        if (people.routeReviewers!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.routeReviewers.entrySet() ){
                buildMemberMap(context, member.getValue(), "routeReviewer", memberMapList, memberRoleMap);
            }
        }

        // Retrieve change followers
        if (people.followers!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.followers.entrySet() ){
                buildMemberMap(context, member.getValue(), "follower", memberMapList, memberRoleMap);
            }
        }

        //Group Followers
        FoundationUtil.debug(".. Retrieving group followers... ", servicePramaters.getStartTime());
        // As in getMembers, follower-group roles are set with put, which overwrites. Contributor
        // groups then append, so this ordering must be kept.
        Map<String, IECMUserGroups.ECMUserGroup> follower_groups = changeAction.getPeople(context).followerGroups;
        for(String key : follower_groups.keySet()){
            IECMUserGroups.ECMUserGroup ecmUsrGrp = follower_groups.get(key);
            String groupTitle = ecmUsrGrp._title;
            String groupURI = ecmUsrGrp._uri;
            String groupPhyId = ecmUsrGrp._physicalid;
            Map<String, String> group_info = new HashMap<String, String>();
            group_info.put("title", groupTitle);
            group_info.put("groupURI", groupURI);
            group_info.put("type", "Group");
            group_info.put("physicalid", groupPhyId);
            memberMapList.put(groupPhyId, group_info);

            StringList rlist = new StringList();
            rlist.add("follower");
            memberRoleMap.put(groupPhyId, rlist);
        }

        //Group Assignee
        FoundationUtil.debug(" .. Retrieving group assignee... ", servicePramaters.getStartTime());
        // Contributor groups append "contributor" to a follower group's existing list, giving
        // [follower, contributor] for a group that is both.
        Map<String, IECMUserGroups.ECMUserGroup> contributor_groups = changeAction.getPeople(context).contributorGroups;
        for(String key : contributor_groups.keySet()){
            IECMUserGroups.ECMUserGroup ecmUsrGrp = contributor_groups.get(key);
            String groupTitle = ecmUsrGrp._title;
            String groupURI = ecmUsrGrp._uri;
            String groupPhyId = ecmUsrGrp._physicalid;
            Map<String, String> group_info = new HashMap<String, String>();
            group_info.put("title", groupTitle);
            group_info.put("groupURI", groupURI);
            group_info.put("type", "Group");
            group_info.put("physicalid", groupPhyId);
            memberMapList.put(groupPhyId, group_info);

            StringList rlist = new StringList();
            rlist.add("contributor");

            if (memberRoleMap.containsKey(groupPhyId)) {
                StringList tmpList = memberRoleMap.get(groupPhyId);
                tmpList.add("contributor");
                memberRoleMap.replace(groupPhyId, tmpList);
            }
            else {
                memberRoleMap.put(groupPhyId, rlist);
            }
        }

        //Active Route Template
        FoundationUtil.debug(" .. Retrieving active route templates... ", servicePramaters.getStartTime());
        List activeRouteTemplateList = changeAction.getAllApprovalRouteTemplates(context);
        FoundationUtil.debug(" .. Retrieving active route templates... done", servicePramaters.getStartTime());

        for (int i = 0; i < activeRouteTemplateList.size(); i++)
        {
            RouteTemplate rt = (RouteTemplate) activeRouteTemplateList.get(i);
            String rtPhysicalid = rt.getPhysicalId(context);
            String rtName = rt.getInfo(context, "name");
            String rtTitle = rt.getInfo(context, DomainConstants.SELECT_ATTRIBUTE_TITLE);
            String rtType = rt.getInfo(context, "type");
            Map<String, String> route_info = new HashMap<String, String>();
            route_info.put("name", rtName);
            route_info.put("title", rtTitle);
            route_info.put("type", rtType);
            route_info.put("physicalid", rtPhysicalid);
            memberMapList.put(rtPhysicalid, route_info);

            StringList rlist = new StringList();
            rlist.add("approver");

            // A route template's role list is always the single entry "approver".
            memberRoleMap.put(rtPhysicalid, rlist);
        }

        FoundationUtil.debug(" .. Preparing for response json... ", servicePramaters.getStartTime());

        // Prepare data collection which reverses the map and groups member data by roles
        // First reverse the map to group members by roles
        Map<String, List<Map<String,String>>> rolesMap = new HashMap<String, List<Map<String,String>>>();

        // The member-to-roles map is inverted into role-to-members. A member with roles [owner,
        // contributor] appears once under "owner" and once under "contributor".
        for (Map.Entry<String, StringList> memberRole: memberRoleMap.entrySet() ){
            String memberPhyId = memberRole.getKey();
            StringList roles = memberRole.getValue();
            for (String role: roles){
                Map<String, String> memberInfo = memberMapList.get(memberPhyId);
                // Role entries whose physical id has no info entry are skipped, so they contribute
                // to no role group.
                if (memberInfo != null){
                    // The per-role list is created lazily on the first member seen for that role.
                    if (!rolesMap.containsKey(role)){
                        List<Map<String,String>> memberList = new ArrayList<Map<String,String>>();
                        rolesMap.put(role, memberList);
                    }

                    // A copy is made because the same info map is shared by every role of the
                    // member. Writing "Role" into the shared map would leave only the last role on
                    // all of them.
                    Map<String, String> memberInfoCopy = new HashMap (memberInfo);
                    memberInfoCopy.put("Role", role);

                    List<Map<String,String>> memberList = rolesMap.get(role);
                    memberList.add(memberInfoCopy);
                }
            }
        }

        Datacollection roleDataCollection = new Datacollection();

        // Construct JSON data for each role
        for (Map.Entry<String,List<Map<String,String>>> roleMember : rolesMap.entrySet()){
            String role = roleMember.getKey();
            List<Map<String,String>> members = roleMember.getValue();

            Dataobject roleObject = new Dataobject();
            // roleObject is populated but never added to the response; only roleParent below is.
            roleObject.setType("Role");
            DataelementMapAdapter.setDataelementValue(roleObject, "Role", role);

            // Collect role members as relatedData of a dataobject
            Datacollection changeImpacts2impactedObjects = new Datacollection();
            final List<Dataobject> changeImpact2ImpactedObjectList = changeImpacts2impactedObjects.getDataobjects();
            new ArrayList<Map<String,String>>();

            for (Map<String,String> memberData: members){
                Dataobject memberObject = new Dataobject();
                String memberPhyId = memberData.get("physicalid");
                String memberType = memberData.get("type");
                String memberFullName = memberData.get("name");
                String memberUserId = memberData.get("userid");
                String memberTitle = memberData.get("title");
                String memberGroupURI = memberData.get("groupURI");

                // The roles element lists all roles of the member, not just the enclosing one. An
                // owner who is also a contributor shows [owner, contributor] under both groups.
                StringList roleList = memberRoleMap.get(memberPhyId);
                StringList tmpRoleList = new StringList();
                // The role list is copied so the response does not share the StringList stored in
                // memberRoleMap.
                tmpRoleList.addAll(roleList);
                // roleList is non-null here, because members only reach rolesMap through a key of
                // memberRoleMap.
                DataelementMapAdapter.setDataelementValues(memberObject, "roles", tmpRoleList.toList());

                if (!ChangeUtil.isNullOrEmpty(memberPhyId)) {
                    memberObject.setId(memberPhyId);}
                if (!ChangeUtil.isNullOrEmpty(memberType)) {
                    memberObject.setType(memberType);}
                if (!ChangeUtil.isNullOrEmpty(memberFullName)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "name", memberFullName);}
                if (!ChangeUtil.isNullOrEmpty(memberUserId)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "userid", memberUserId);}
                if (!ChangeUtil.isNullOrEmpty(memberTitle)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "title", memberTitle);}
                if (!ChangeUtil.isNullOrEmpty(memberGroupURI)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "groupURI", memberGroupURI);}

                changeImpact2ImpactedObjectList.add(memberObject);
            }

            Dataobject roleParent = new Dataobject();
            // Members are attached as related data named after the role, for example "approver" ->
            // [route templates and reviewers].
            RelateddataMapAdapter.addRelatedData(roleParent, role, changeImpacts2impactedObjects);
            final List<Dataobject> roleDataCollectionList = roleDataCollection.getDataobjects();
            // Each role yields one parent dataobject with no id or type of its own; the role name
            // is carried only by the related-data key.
            roleDataCollectionList.add(roleParent);
            FoundationUtil.debug(" .. changeImpacts... done", servicePramaters.getStartTime());
        }

        return roleDataCollection;
    }

    /**
     * Appends a role to the person's list, creating the list on first use. Duplicate role strings
     * are not filtered, so the same role added twice appears twice.
     */
    private static void buildMemberRolesMap(Context context, String personPhyId, String role, Map<String, StringList>memberRoleMap){
        StringList rlist = null;

        if (memberRoleMap.containsKey(personPhyId)) {
            rlist = memberRoleMap.get(personPhyId);
        }
        else {
            rlist = new StringList();
        }

        rlist.add(role);
        // The put is needed only for a new list. For an existing key it stores the same list
        // instance again.
        memberRoleMap.put(personPhyId, rlist);
    }

    /**
     * Resolves a person by user name to physical id, type and full name, then records the role. It
     * always records the role but creates the info entry only once per physical id.
     */
    private static void buildMemberMap(Context context,
                                       IChangeAction.Person person,
                                       String role,
                                       Map<String, Map<String, String>> memberMapList,
                                       Map<String, StringList> memberRoleMap) throws Exception{
        // Get person object's physical id and type
        String memberUserId = person.name;
        // type and physicalid are selected in one getInfo call on the person object.
        StringList personSelect = new StringList();
        personSelect.add(DomainConstants.SELECT_TYPE);
        personSelect.add("physicalid");

        // The full name is looked up by user name, separately from the person-object query below.
        String memberFullName = PersonUtil.getFullName(context, memberUserId);
        Person pers = PersonUtil.getPersonObject(context, memberUserId);
        Map<String, String> personupdated = pers.getInfo(context, personSelect);
        String memberPhyId = personupdated.get("physicalid");
        String memberType = personupdated.get(DomainConstants.SELECT_TYPE);

        // Add member's role
        buildMemberRolesMap(context, memberPhyId, role, memberRoleMap);

        // Add member information if not yet known
        if (memberMapList.containsKey(memberPhyId)) {
            return;
        }
        else {
            Map<String, String> member_info = new HashMap<String, String>();
            member_info.put("userid", memberUserId);
            member_info.put("name", memberFullName);
            member_info.put("type", memberType);
            member_info.put("physicalid", memberPhyId);
            memberMapList.put(memberPhyId, member_info);
        }
    }
}
