/*
 * Applies JSON people entries to a change action, adding, reassigning or removing persons and user
 * groups in the contributor, reviewer and follower roles. Each array method walks its JsonArray
 * and hands every non-null object to the matching single-entry method. That method reads the role,
 * name and userGroup strings and calls the change action's add or remove method for that role. The
 * modify path first loads the current people once, then uses that snapshot to move a person or
 * group into the requested role and out of the other roles it holds.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PersonFromJsonUtils {

    /**
     * The logger is created for ChangeAction.class rather than this class, so trace lines from
     * these helpers appear under the change action's logger name.
     */
    public static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    /**
     * Entries are applied one by one in array order. An exception from one entry stops the loop,
     * and the entries before it stay applied.
     */
    public static void addPeopleFromJson(Context context, ChangeAction changeAction, JsonArray peopleToBeAdded) throws Exception {
        _log.trace("addPeopleFromJson start");
        for (int i = 0; i < peopleToBeAdded.size(); ++i) {
            JsonObject person = peopleToBeAdded.getJsonObject(i);

            if (person != null) {
                addPersonFromJson(context, changeAction, person);
            }
        }
        _log.trace("addPeopleFromJson end");
    }

    public static void addPersonFromJson(Context context, ChangeAction changeAction, JsonObject person) throws Exception {
        _log.trace("addPersonFromJson start");
        String role = ChangeJsonUtil.getStringFromInputJsonObject(person, "role");
        _log.trace("role : {}", role);
        String name = ChangeJsonUtil.getStringFromInputJsonObject(person, "name");
        _log.trace("name : {}", name);
        String userGroup = ChangeJsonUtil.getStringFromInputJsonObject(person, "userGroup");
        _log.trace("userGroup : {}", userGroup);
        // An entry with no role, or with neither a name nor a userGroup, is skipped without error.
        if (role == null || (name == null && userGroup == null))
            return;
        else {
            // Roles are compared case-sensitively. A role other than contributor, reviewer or
            // follower matches no branch and adds nothing.
            boolean isContributor = role.equals("contributor");
            boolean isReviewer = role.equals("reviewer");
            boolean isFollower = role.equals("follower");

            // When both name and userGroup are given, the name wins, because each role's person
            // branch is tested before its group branch. A reviewer entry with only a userGroup
            // matches no branch. Example: {role: follower, userGroup: G} reaches the last branch
            // and calls addGroupAsFollower with G.
            if (isContributor && name != null) {
                changeAction.addPersonAsContributor(context, name);
            }
            else if (isContributor && userGroup != null) {
                changeAction.addGroupAsContributor(context, userGroup);
            }
            else if (isReviewer && name != null) {
                changeAction.addPersonAsReviewer(context, name);
            }
            else if (isFollower && name != null) {
                changeAction.addPersonAsFollower(context, name);
            }
            else if (isFollower && userGroup != null) {
                changeAction.addGroupAsFollower(context, userGroup);
            }
            _log.trace("addPersonFromJson end");
        }
    }

    public static void modifyPeopleFromJson(Context context, ChangeAction changeAction, JsonArray peopleToBeModified) throws Exception {
        _log.trace("modifyPeopleFromJson start");
        // The current people are read once, before the loop. Every entry is compared against this
        // snapshot, so a later entry for the same name does not see roles changed by an earlier
        // entry in the same array.
        IChangeAction.People existingPeople = changeAction.getPeople(context);
        for (int i = 0; i < peopleToBeModified.size(); ++i) {
            JsonObject person = peopleToBeModified.getJsonObject(i);

            if (person != null) {
                modifyPersonFromJson(context, changeAction, existingPeople, person);
            }
        }
        _log.trace("modifyPeopleFromJson end");
    }

    /**
     * Uses the same validity rules and name-over-group precedence as addPersonFromJson. It removes
     * the person or group from the other roles listed in the snapshot, and it skips the add call
     * when the snapshot already shows it in the target role. Any map in the snapshot may be null
     * and is then treated as empty.
     */
    public static void modifyPersonFromJson(Context context, ChangeAction changeAction, IChangeAction.People existingPeople, JsonObject person) throws Exception {
        _log.trace("modifyPersonFromJson start");
        String role = ChangeJsonUtil.getStringFromInputJsonObject(person, "role");
        _log.trace("role : {}", role);
        String name = ChangeJsonUtil.getStringFromInputJsonObject(person, "name");
        _log.trace("name : {}", name);
        String userGroup = ChangeJsonUtil.getStringFromInputJsonObject(person, "userGroup");
        _log.trace("userGroup : {}", userGroup);
        if (role == null || (name == null && userGroup == null))
            return;
        else {
            boolean personFound;
            boolean groupFound;
            boolean isContributor = role.equals("contributor");
            boolean isReviewer = role.equals("reviewer");
            boolean isFollower = role.equals("follower");

            // Example: name A appears in reviewers and followers and is requested as contributor.
            // removePersonAsReviewer and removePersonAsFollower run for A, personFound stays
            // false, and addPersonAsContributor adds A.
            if (isContributor && name != null) {
                personFound = false;
                if (existingPeople.contributors != null) {
                    if (existingPeople.contributors.containsKey(name))
                        personFound = true;
                }
                if (existingPeople.reviewers != null) {
                    if (existingPeople.reviewers.containsKey(name))
                        changeAction.removePersonAsReviewer(context, name);
                }
                if (existingPeople.followers != null) {
                    if (existingPeople.followers.containsKey(name))
                        changeAction.removePersonAsFollower(context, name);
                }
                if (!personFound)
                    changeAction.addPersonAsContributor(context, name);
            }
            else if (isContributor && userGroup != null) {
                // Groups are tracked here only as contributor groups and follower groups, so a
                // contributor group is removed from followerGroups and nowhere else.
                groupFound = false;
                if (existingPeople.contributorGroups != null) {
                    if (existingPeople.contributorGroups.containsKey(userGroup))
                        groupFound = true;
                }
                if (existingPeople.followerGroups != null) {
                    if (existingPeople.followerGroups.containsKey(userGroup))
                        changeAction.removeGroupAsFollower(context, userGroup);
                }
                if (!groupFound)
                    changeAction.addGroupAsContributor(context, userGroup);
            }
            else if (isReviewer && name != null) {
                personFound = false;
                if (existingPeople.contributors != null) {
                    if (existingPeople.contributors.containsKey(name))
                        changeAction.removePersonAsContributor(context, name);
                }
                if (existingPeople.reviewers != null) {
                    if (existingPeople.reviewers.containsKey(name))
                        personFound = true;
                }
                if (existingPeople.followers != null) {
                    if (existingPeople.followers.containsKey(name))
                        changeAction.removePersonAsFollower(context, name);
                }
                if (!personFound)
                    changeAction.addPersonAsReviewer(context, name);
            }
            else if (isFollower && name != null) {
                // These nested ifs have no braces, and each inner if belongs to the if just above
                // it, so only a present and matching map triggers a removal.
                personFound = false;
                if (existingPeople.contributors != null)
                    if (existingPeople.contributors.containsKey(name))
                        changeAction.removePersonAsContributor(context, name);
                if (existingPeople.reviewers != null)
                    if (existingPeople.reviewers.containsKey(name))
                        changeAction.removePersonAsReviewer(context, name);
                if (existingPeople.followers != null)
                    if (existingPeople.followers.containsKey(name))
                        personFound = true;
                if (!personFound)
                    changeAction.addPersonAsFollower(context, name);
            }
            else if (isFollower && userGroup != null) {
                groupFound = false;
                if (existingPeople.contributorGroups != null)
                    if (existingPeople.contributorGroups.containsKey(userGroup))
                        changeAction.removeGroupAsContributor(context, userGroup);
                if (existingPeople.followerGroups != null) {
                    if (existingPeople.followerGroups.containsKey(userGroup))
                        groupFound = true;
                }
                if (!groupFound)
                    changeAction.addGroupAsFollower(context, userGroup);
            }
            _log.trace("modifyPersonFromJson end");
        }
    }
    
    /**
     * The array is processed in order, and each non-null object is handed to deletePersonFromJson.
     */
    public static void deletePeopleFromJson(Context context, ChangeAction changeAction, JsonArray peopleToBeDeleted) throws Exception {
        _log.trace("deletePeopleFromJson start");
        for (int i = 0; i < peopleToBeDeleted.size(); ++i) {
            JsonObject person = peopleToBeDeleted.getJsonObject(i);

            if (person != null) {
                deletePersonFromJson(context, changeAction, person);
            }
        }
        _log.trace("deletePeopleFromJson end");
    }

    /**
     * Removes the entry from the stated role only, and leaves any other roles the person or group
     * holds untouched. The same skip rules and name-over-group precedence as addPersonFromJson
     * apply.
     */
    public static void deletePersonFromJson(Context context, ChangeAction changeAction, JsonObject person) throws Exception {
        _log.trace("deletePersonFromJson start");
        String role = ChangeJsonUtil.getStringFromInputJsonObject(person, "role");
        _log.trace("role : {}", role);
        String name = ChangeJsonUtil.getStringFromInputJsonObject(person, "name");
        _log.trace("name : {}", name);
        String userGroup = ChangeJsonUtil.getStringFromInputJsonObject(person, "userGroup");
        _log.trace("userGroup : {}", userGroup);
        if (role == null || (name == null && userGroup == null))
            return;
        else {
            boolean isContributor = role.equals("contributor");
            boolean isReviewer = role.equals("reviewer");
            boolean isFollower = role.equals("follower");

            if (isContributor && name != null) {
                changeAction.removePersonAsContributor(context, name);
            }
            else if (isContributor && userGroup != null) {
                changeAction.removeGroupAsContributor(context, userGroup);
            }
            else if (isReviewer && name != null) {
                changeAction.removePersonAsReviewer(context, name);
            }
            else if (isFollower && name != null) {
                changeAction.removePersonAsFollower(context, name);
            }
            else if (isFollower && userGroup != null) {
                changeAction.removeGroupAsFollower(context, userGroup);
            }
            _log.trace("deletePersonFromJson end");
        }
    }

}
