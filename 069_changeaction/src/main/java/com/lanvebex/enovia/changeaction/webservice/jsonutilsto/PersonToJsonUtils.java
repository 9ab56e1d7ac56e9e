/*
 * Builds a flat JSON array of the people on a change action, each entry a name plus a role tag.
 * buildPeopleJson walks the CAPeople lists in a fixed order: owner, contributors, contributor
 * groups, reviewers, followers, follower groups. It hands each person to buildPersonJson, or each
 * group to buildGroupJson, together with the role tag to record.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;

import java.util.List;

import matrix.db.Context;

public class PersonToJsonUtils {

    public static ChangeActionJsonArray buildPeopleJson(Context context, CAPeople peopleInChangeAction) throws Exception {
        ChangeActionJsonArray peopleJsonArray = new ChangeActionJsonArray();

        // Each section is guarded by a null check, so a change action without, for example, an
        // owner or follower groups simply adds no entry for that section.
        if(peopleInChangeAction.getOwner() != null ){
            peopleJsonArray.add(buildPersonJson(context, peopleInChangeAction.getOwner(), "owner"));
        }

        if(peopleInChangeAction.getInternalContributorList() != null ){
            // The cast through raw List lets the list be iterated as ECMPerson without compiler
            // checks. An element of another type throws ClassCastException here.
            for (ECMPerson contributor: (List<ECMPerson>) (List) peopleInChangeAction.getInternalContributorList()){
                peopleJsonArray.add(buildPersonJson(context, contributor, "contributor"));
            }
        }

        if(peopleInChangeAction.getInternalContributorGroupList() != null ){
            for (ECMGroupUser contributorGroup: (List<ECMGroupUser>) (List) peopleInChangeAction.getInternalContributorGroupList()) {
                peopleJsonArray.add(buildGroupJson(context, contributorGroup, "contributorGroups"));
            }
        }

        if(peopleInChangeAction.getReviewerList() != null ){
            for (ECMPerson reviewer: (List<ECMPerson>) (List) peopleInChangeAction.getInternalReviewerList()){
                peopleJsonArray.add(buildPersonJson(context, reviewer, "reviewer"));
            }
        }

        if(peopleInChangeAction.getFollowerList() != null ){
            for (ECMPerson follower: (List<ECMPerson>) (List) peopleInChangeAction.getInternalFollowerList()){
                peopleJsonArray.add(buildPersonJson(context, follower, "follower"));
            }
        }

        if(peopleInChangeAction.getFollowerGroupList() != null ){
            for (ECMGroupUser followerGroup: (List<ECMGroupUser>) (List) peopleInChangeAction.getInternalFollowerGroupList()) {
                peopleJsonArray.add(buildGroupJson(context, followerGroup, "followerGroups"));
            }
        }
        return peopleJsonArray;
    }

    /**
     * Method for Owner / Contributor / Reviewer / Follower
     */
    public static ChangeActionJsonObject buildPersonJson(Context context, ECMPerson thePersonData,  String tagjson ) throws Exception {

        // Only the name and the given role tag are written, for example a name with role reviewer;
        // no other person data enters the JSON.
        ChangeActionJsonObject jsonObj = new ChangeActionJsonObject();
        jsonObj.add("name", thePersonData.getName());
        jsonObj.add("role", tagjson);

        return jsonObj;
    }

    /**
     * Method for Contributor Group / Follower Group
     */
    public static ChangeActionJsonObject buildGroupJson(Context context, ECMGroupUser theGroupData,  String tagjson ) throws Exception {

        ChangeActionJsonObject jsonObj = new ChangeActionJsonObject();

        // Groups produce the same two fields as persons. Only the role tag, contributorGroups or
        // followerGroups, tells them apart in the array.
        jsonObj.add("name", theGroupData.getName());
        jsonObj.add("role", tagjson );

        return jsonObj;
    }


}
