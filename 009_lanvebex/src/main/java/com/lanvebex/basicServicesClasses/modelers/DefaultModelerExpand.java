/*
 * Works out, for an ownership transfer of objects and relations, which related items must move
 * too, and records each one with its new and previous owner, collaborative space and organization
 * in the transfer and rollback maps of a TransferImplementation. getAllParentsForTransfer and
 * addMapResult first call isBaselineEnv and hand over to their NoCheck variants unless the role
 * named by the context's project carries one of four SOLUTION values. The baseline variants add
 * change-control and leader checks and record items without first testing whether anything
 * changes. getAllChildren expands an object and feeds the resulting rows to addMapResult, while
 * the parent checks push extra items into the caller's parentsToAdd list. The static oldOwner,
 * oldProject, oldOrg and isPrivate fields are overwritten by parent checks, passed into later
 * transfer-map entries and read through static getters, so they depend on call order and are
 * shared by every instance.
 */
package com.lanvebex.basicServicesClasses.modelers;

import com.lanvebex.basicServicesClasses.CollaborativeStructureExpandBase;
import com.lanvebex.basicServicesClasses.ContextHelper;
import com.lanvebex.basicServicesClasses.FolderServices;
import com.lanvebex.basicServicesClasses.GenericServiceImplementation;
import com.lanvebex.basicServicesClasses.UObjectWithSelect;
import com.lanvebex.collaborative.CollabNotification;
import com.lanvebex.collaborative.Owner;
import com.lanvebex.collaborative.RestrictionTransfer;
import com.lanvebex.collaborative.TransferOptions;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.jsystem.util.Sys;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Only areChildrenWithExpandAll is per-instance state; everything else that outlives a call lives
 * in static fields, so two transfers running on different instances still see each other's
 * oldOwner, oldProject, oldOrg and isPrivate values.
 */
public class DefaultModelerExpand extends CollaborativeStructureExpandBase implements ModelerExpandItf {
    // Resource bundle holding the collaboration error messages
    private static final String PROPERTIES_FILE = "PLMServer_CollabErrors";

    /**
     * Starts true and is set to false by getAllChildren as soon as its listObaker holds at least
     * one element; the shown code never sets it back to true, so one excluded row marks the
     * instance for the rest of its life.
     */
    private boolean areChildrenWithExpandAll = true;

    // Owner, collaborative space and organization held before the last ownership change
    public static String oldOwner = "";
    /**
     * Both start empty, and an empty value makes the next parent check overwrite them even when
     * the project or organization does not differ from the target, through the isEmpty tests in
     * the parent methods.
     */
    public static String oldProject = "";
    public static String oldOrg = "";

    /**
     * Set by each parent check from the current state of the checked object and read through
     * getPrivateState; because it is static, the last check run anywhere in the JVM decides the
     * value.
     */
    private static boolean isPrivate = false;

    // check if the role of the current project is a Baseline Management context
    public static boolean isBaselineEnv(Context context) {
        // The project name is read from the context's custom data and filled in once through
        // setContextData when missing; the role named by that project is then asked for its
        // SOLUTION property, and only an exact, case-sensitive match with one of four values gives
        // true.
        boolean isBaseline = false;
        String security_ctx = "";
        // The same key is written by setContextData under SECURITY_CTX_IDENTIFIER, so a context
        // that already went through setContextData skips the lookup below.
        security_ctx = context.getCustomData("custom_proj_name");
        try {
            if (security_ctx == null) {
                // A MatrixException from setContextData is swallowed, so security_ctx can still be
                // null here; String.valueOf then passes the text "null" as the role name to the
                // query.
                setContextData(context);
                security_ctx = context.getCustomData("custom_proj_name");
            }
        } catch (Exception e) {
        }
        try {
            // The dump output is compared as returned, without trimming, so any extra whitespace
            // in the property value makes every comparison fail and the method answers false.
            String rolename = MqlUtil.mqlCommand(context, "print role $1 select property[SOLUTION].value dump;",
                    new String[] { String.valueOf(security_ctx) });
            if (rolename.equals("Team") || rolename.equals("RACE") || rolename.equals("OCDX")
                    || rolename.equals("3DSpace Baseline")) {
                isBaseline = true;
            }
        } catch (FrameworkException fe) {
            fe.printStackTrace();
        }
        // A FrameworkException from the query also leads here with false, which sends callers down
        // the NoCheck path.
        return isBaseline;
    }

    /**
     * Collects the parents that must be transferred together with the given object or relation
     * and records the object in the transfer and rollback maps.
     *
     * @param context the matrix context
     * @param renvoyer the object or relation to check
     * @param transferImplementation the running transfer
     * @param parentsToAdd receives the parents that must be transferred too
     * @param forceParent check the parents even when select reference is not used
     * @return Notification in case of error (or null if everything is ok).
     * @throws FrameworkException in case of error.
     */
    @SuppressWarnings("rawtypes")
    public CollabNotification getAllParentsForTransferNoCheck(Context context,
            UObjectWithSelect renvoyer, TransferImplementation transferImplementation,
            List<UObjectWithSelect> parentsToAdd, boolean forceParent) throws FrameworkException {

        Hashtable info;

        // Holds at most one error: the once-instantiable or composee check can set it, and the
        // owner-access check below only runs while it is still null.
        CollabNotification returnedNotification = null;

        // Options and target owner are read once; the target owner's organization, collaborative
        // space and person each count only when present and carrying a non-empty ID.
        TransferOptions transferOptions = transferImplementation.getTransferOptions();

        Owner targetOwner = transferImplementation.getTargetOwner();

        // Check if parent is found
        if ((renvoyer != null) && !((parentsToAdd == null))) {

            // Relations and objects are read with different select lists, and every getInfo call
            // below reads its key from the resulting table.
            info = renvoyer.getSelectData(context,
                    renvoyer.isRelationship() ? lSelectRelation : lSelectObject);

            // Generic variable getInfo
            String objProject = getInfo(info, "project");
            String objOrg = getInfo(info, "organization");
            String objOwner = getInfo(info, "owner");
            String objType = getInfo(info, "type");

            String physicalid = getInfo(info, "physicalid"); // physicalid of the parent
            String to = getInfo(info, "to"); // toname if parent is a relation
            String onceInstantiable = getInfo(info,
                    "attribute[PLMCoreRepReference.V_isOnceInstantiable]");
            String composee = getInfo(info, "iscomposee"); // Flag used to know if parent is composee.
            String composer = getInfo(info, "composer"); // Composer of the parent if exists.
            String mandatory = getInfo(info,
                    "attribute[LPAbstractRepReference.V_isMandatory]");

            // initialize old information before updating them
            String oldProjectBeforeUpdate = objProject;
            String oldOrgBeforeUpdate = objOrg;
            String oldOwnerBeforeUpdate = objOwner;

            // Get current owner fullName
            String currentOwnerFullName = getFullUserNameFromId(context, oldOwnerBeforeUpdate);

            // parentModifie starts true and turns false when the organization or collaborative
            // space differs from the target or a non-empty target person is given; only a false
            // value leads to the item being recorded at the end.
            boolean changeOrga = false;
            boolean changeColab = false;
            boolean parentModifie = true;
            boolean userPresent = false;

            // manage user orga and collab space
            if (targetOwner.getOrganization() != null) {
                if (!targetOwner.getOrganization().getOrgID().equals("")) {
                    if (!objOrg.equals(targetOwner.getOrganization().getOrgID())) {
                        parentModifie = false;
                        changeOrga = true;
                    }
                    objOrg = targetOwner.getOrganization().getOrgID();
                }
            }
            // Same rule for the collaborative space: replaced when the target ID is non-empty,
            // flagged only when it differs from the stored project.
            if (targetOwner.getCollabSpace() != null) {
                if (!targetOwner.getCollabSpace().getCollabSpaceID().equals("")) {
                    if (!objProject.equals(targetOwner.getCollabSpace().getCollabSpaceID())) {
                        parentModifie = false;
                        changeColab = true;
                    }
                    objProject = targetOwner.getCollabSpace().getCollabSpaceID();
                }
            }
            // Unlike organization and space, any non-empty target person clears parentModifie,
            // even if it equals the current owner, so a person-only transfer still records the
            // item.
            if (targetOwner.getPerson() != null) {
                if (!targetOwner.getPerson().getPersonID().equals("")) {
                    userPresent = true;
                    parentModifie = false;
                    objOwner = targetOwner.getPerson().getPersonID();
                }
            }

            // userOnly means only the owner changes. Example: target person set, org and space
            // equal to the stored ones gives userOnly true, which relaxes the once-instantiable
            // and composee checks below.
            boolean userOnly = false;
            if (userPresent && !changeColab && !changeOrga) {
                userOnly = true;
            }

            String name = "";

            String objTo = null;
            // For a relation the displayed name is the "to" value and objTo its connected object
            // ID; for an object the name is used unless the SELECT_TITLE value is empty and the
            // Title attribute is not.
            if (renvoyer.isRelationship()) {
                /*
                 * If the parent is a relation, retrieve the to name to adapt error message
                 */
                objTo = getInfo(info, "to.id[connection]");
                name = to;
            } else {
                // The Title attribute replaces the name only when the SELECT_TITLE value is empty
                // and the attribute is not; a non-empty SELECT_TITLE leaves the name as read.
                name = getInfo(info, "name");
                String titleParrain = getInfo(info, SELECT_TITLE);
                if (titleParrain.equals("")) {
                    String titleB = getInfo(info, "attribute[Title]");
                    if (!titleB.equals("")) {
                        name = titleB;
                    }
                }
            }

            // A non-empty ADL_ODT_IN environment variable blanks the name, so error messages built
            // from args and the transfer and rollback entries carry an empty name.
            String transferFromADL = System.getenv("ADL_ODT_IN");
            if (transferFromADL != null && transferFromADL.length() > 0) {
                name = "";
            }

            String[] args = { name };

            // A reference is only examined when select reference is set or forceParent is true;
            // otherwise the method leaves before touching the maps, the static old values or
            // isPrivate.
            if (!(renvoyer.isRelationship()) && !transferOptions.isSelectReference() && !forceParent) {
                // Nothing to check for a reference when parents are not forced
                return null;
            }

            if (renvoyer.isRelationship()) {
                // A relation whose connected object is known is redirected to that object when
                // instances are not selected or the transfer is a simple use; the relation itself
                // is then not recorded and null is returned.
                if ((objTo != null)
                        && (!transferOptions.isSelectInstance() || transferImplementation
                                .isSimpleUse())) {
                    // Transfer the object the relation points to instead
                    parentsToAdd.add(UObjectWithSelect.newInstance(context, objTo, "bus"));
                    return returnedNotification;
                } else if (changeColab || changeOrga) {
                    String errMsg = generateErrorFromKey(context, "TOS_AloneInstance.Diagnostic", args);
                    CollabNotification notif = new CollabNotification(errMsg);
                    notif.setCode("15030");
                    return notif;
                }
            }

            // Only the exact text TRUE counts as once-instantiable, and the same exact comparison
            // applies to mandatory and iscomposee below.
            if ("TRUE".equals(onceInstantiable)) {
                // A person-only change of a non-mandatory once-instantiable item skips the child
                // count entirely; in every other case the parent must have exactly one related
                // non-folder object.
                if (userOnly && !(mandatory.equals("TRUE"))) {

                } else {
                    /*
                     * Check if the object parent has only one child (for ONCE INSTANTIABLE).
                     */
                    MapList aloneObjs;

                    int nbobjs = 0;
                    String alonePid = null;

                    // One level of related objects of any relation and type, with the first
                    // direction flag true and the second false, the reverse of the expansion done
                    // in getAllChildren.
                    aloneObjs = renvoyer.getRelatedObjects(context,
                            "*",
                            "*",
                            selectObjList,
                            selectRelList,
                            true,
                            false,
                            (short) 1,
                            null,
                            null, 0);

                    // Folders are skipped, the first counted object gives alonePid and the loop
                    // stops at the second. Example: rows Folder, A, B give nbobjs 2 and the
                    // TooMany message; rows Folder, A give nbobjs 1 and alonePid A.
                    Iterator iterAlone = aloneObjs.iterator();

                    while (iterAlone.hasNext()) {
                        Map alonemap = (Map) iterAlone.next();
                        String typeObjectAlone = getInfoExpanded(alonemap, "type");
                        if (FolderServices.isFolder(typeObjectAlone)) {
                            continue; // Folders are not taken into account
                        }
                        nbobjs++;

                        // Only the first non-folder object's physical ID is kept, since the loop
                        // breaks as soon as a second one is counted.
                        if (nbobjs <= 1) {
                            alonePid = getInfoExpanded(alonemap, "physicalid");
                        }

                        if (nbobjs > 1) {
                            break;
                        }
                    }

                    // Zero or more than one counted object gives code 19480; the default text is
                    // replaced by the TooLess or TooMany message, one of which always applies in
                    // this branch.
                    if ((nbobjs == 0) || (nbobjs > 1)) {
                        String alertMsg = "Error with onceInstantiable item";
                        String code = "19480";

                        if (nbobjs < 1) {
                            alertMsg = generateErrorFromKey(context, "TooLess_OnceInstantiable.Diagnostic", args);
                        }
                        if (nbobjs > 1) {
                            alertMsg = generateErrorFromKey(context, "TooMany_OnceInstantiable.Diagnostic", args);
                        }
                        returnedNotification = new CollabNotification(alertMsg);
                        returnedNotification.setCode(code);
                    } else if (alonePid != null) {
                        // Only one child, the child will be moved too and added to the list
                        transferImplementation.addMandatoryItem(physicalid, alonePid);
                        // The single child is registered as mandatory for this parent and added to
                        // parentsToAdd, so the caller processes it as one more item of the
                        // transfer.
                        parentsToAdd.add(new UObjectWithSelect(DomainObject.newInstance(context,
                                alonePid)));
                    }
                }

            } else if (!userOnly && composee.equals("TRUE")) {
                // A composee, unless only the owner changes, pulls its composer into parentsToAdd;
                // an empty composer value is reported with code 19500 instead.
                String code = "19500";
                if (!composer.equals("")) {
                    parentsToAdd.add(new UObjectWithSelect(DomainObject.newInstance(context,
                            composer)));
                } else {
                    String alertMsg = generateErrorFromKey(context, "ComposeeWithoutComposer.Diagnostic", args);
                    returnedNotification = new CollabNotification(alertMsg);
                    returnedNotification.setCode(code);
                }
            }

            // Record whether the object is in the PRIVATE state
            try {
                // The physical ID is read as a business object here for relations too; if the
                // lookup throws, the exception is logged and isPrivate keeps the value from the
                // previous call.
                BusinessObject obj = new BusinessObject(physicalid);
                DomainObject doProduct = new DomainObject(obj);

                String state = doProduct.getInfo(context, "current");
                if (state.equals("PRIVATE")) isPrivate = true;
                else isPrivate = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Owner access is only checked while no other error is set, so an earlier error hides
            // a missing access right.
            if (returnedNotification == null) {
                // the user must be allowed to change the owner of the object
                boolean lbOwnerAccess = false;
                boolean adminContext = false;
                // In an admin context the access mask would reflect admin rights, so the context
                // is switched to the user for the check and back afterwards; the switch back sits
                // after the try, so it also runs when getAccessMask throws a MatrixException.
                adminContext = ContextHelper.isAdminContext(context);
                if (adminContext) {
                    ContextHelper.setUserContext(context);
                }
                // If the access mask cannot be read, lbOwnerAccess stays false and the
                // change-owner error with code 1500028 is produced.
                try {
                    BusinessObject obj = new BusinessObject(physicalid);
                    lbOwnerAccess = obj.getAccessMask(context).hasChangeOwnerAccess();
                } catch (MatrixException me) {
                    me.printStackTrace();
                }
                if (adminContext) {
                    ContextHelper.setAdminContext(context);
                }

                if (!lbOwnerAccess) {
                    String alertMsg = generateError(context,
                            "enoAttributes.Server.Error.update.owner.Code1500028");
                    returnedNotification = new CollabNotification(alertMsg);
                    returnedNotification.setCode("1500028");
                }
            }

            // Items whose organization, space and owner stay as they are, with no target person,
            // are neither recorded nor allowed to change the static old values.
            if (!parentModifie) {
                // oldOwner only moves when the owner really changes, so a call that keeps the
                // owner leaves the value from an earlier call in place.
                if (!objOwner.equals(oldOwnerBeforeUpdate)) {
                    oldOwner = oldOwnerBeforeUpdate;
                }
                // oldProject takes this item's previous project when it differs from the target or
                // no value is held yet. Example: first item in P1 with target P2 sets oldProject
                // to P1; a later item already in P2 leaves P1 in place.
                if (targetOwner.getCollabSpace() != null
                        && (!oldProjectBeforeUpdate.equals(targetOwner.getCollabSpace().getCollabSpaceID())
                                || oldProject.isEmpty())) {
                    oldProject = oldProjectBeforeUpdate;
                }
                if (targetOwner.getOrganization() != null
                        && (!oldOrgBeforeUpdate.equals(targetOwner.getOrganization().getOrgID())
                                || oldOrg.isEmpty())) {
                    oldOrg = oldOrgBeforeUpdate;
                }
                // The transfer entry gets the new values, the notification (possibly an error),
                // the current owner's full name and the static old project and organization as
                // they stand after the updates above.
                transferImplementation.addElementToTransferMap(physicalid, name, renvoyer.getVPMType(), objType,
                        objProject, objOwner, objOrg, false, returnedNotification, currentOwnerFullName,
                        oldProject, oldOrg);
                // The rollback entry gets this item's own values from before the update, so a
                // rollback restores each item individually rather than from the shared static
                // values.
                transferImplementation.addElementToRollbackMap(physicalid, name, renvoyer.getVPMType(), objType,
                        oldProjectBeforeUpdate, oldOwnerBeforeUpdate, oldOrgBeforeUpdate, false,
                        returnedNotification);
            }
            // Null when every check passed; otherwise the notification that was also stored in
            // both maps.
            return returnedNotification;
        }
        // Reached only when renvoyer or parentsToAdd is null.
        return null;
    }

    /**
     * Processes expanded rows without the baseline rules: each row yields an object pass and a
     * relation pass, and an entry is recorded only when the target owner changes something for it.
     */
    public static CollabNotification addMapResultNoCheck(Context context, MapList children,
            TransferImplementation transferImplementation,
            List<UObjectWithSelect> objectsToExpand, List<UObjectWithSelect> objectsOutOfTransfer,
            Map<String, String> portConnexionRelation,
            boolean expand,
            boolean checkParent,
            boolean checkRecent) throws FrameworkException {
        // Nothing in this method assigns notif, so the method returns null and every recorded
        // entry gets a null notification.
        CollabNotification notif = null;

        // Working copy of the rows; the loop replaces children with it and clears it, and since
        // nothing in the body adds to temp, the body makes a single pass over the rows and leaves
        // children holding the same rows.
        MapList temp = new MapList();
        temp.addAll(children);

        boolean changeOrg = transferImplementation.isChangeOrg();
        boolean changeColab = transferImplementation.isChangeCS();
        boolean orgRestriction = transferImplementation.isOrgRestricted();
        boolean projectRestriction = transferImplementation.isProjectRestricted();
        boolean changeResponsability = transferImplementation.isOnlyChangeResp();
        Owner targetOwner = transferImplementation.getTargetOwner();
        TransferOptions transferOptions = transferImplementation.getTransferOptions();
        // The transfer flags, restriction flags and target owner are read once before the pass and
        // are the same for every row.
        while (temp.size() > 0) {
            children.clear();
            children.addAll(temp);
            temp.clear();

            for (Iterator iterator = children.iterator(); iterator.hasNext();) {

                // Reset per row; because expandChild and recent are declared outside the inner
                // loop, a change made in the object pass also applies to the relation pass of the
                // same row.
                boolean portRelation = false;
                boolean expandChild = checkParent;
                boolean recent = checkRecent;

                Map map = (Map) iterator.next();
                // The level value is compared as text against "1", so a row with no level also
                // counts as deeper than the first level.
                String rel_level = getInfoExpanded(map, "level");

                String pidBus = null;
                String pidRel = null;

                // pidBus and pidRel outlive the inner loop so the relation pass can pair its
                // relation ID with the object ID read in the object pass.
                for (int j = 0; j < 2; j++) {
                    UObjectWithSelect objectT = null;

                    /*
                     * This split is important because a relation can be both in IR, and in IN for a
                     * child Their properties are different (name, revision, owner, organization)
                     */
                    String pid = "";
                    String choiceType = "";
                    if (j == 0) {
                        pid = getInfoExpanded(map, "physicalid");
                        choiceType = "bus";
                        pidBus = pid;
                    } else if (j == 1) {
                        pid = getInfoExpanded(map, "physicalid[connection]");
                        choiceType = "rel";
                        pidRel = pid;
                    }

                    // Rows below the first level are only processed when expandChild is set;
                    // otherwise both the object and its relation go to objectsOutOfTransfer, and a
                    // null list simply drops them.
                    if (!"1".equals(rel_level) && !expandChild) {
                        // Deeper levels are kept out of the transfer
                        if (objectsOutOfTransfer != null) {
                            objectsOutOfTransfer.add(UObjectWithSelect.newInstance(context, pid, choiceType));
                        }
                    } else {

                        // Initialization of elements
                        boolean root = expand;
                        String orgR = "";
                        String name = "";
                        String type = "";
                        String colR = "";
                        String ownerR = "";
                        String kindOfObject = "";
                        // Object pass: root comes from expand, and kind, name, type and stored
                        // ownership are read from the object's selects.
                        if (j == 0) {
                            kindOfObject = "Class";

                            String titleR = getInfoExpanded(map, SELECT_TITLE);

                            name = getInfoExpanded(map, "name");
                            // Here the SELECT_TITLE value, when non-empty, replaces the name; the
                            // Title attribute is not consulted.
                            if (!titleR.equals("")) {
                                name = titleR;
                            }

                            type = getInfoExpanded(map, "type");

                            String connectionType = getInfoExpanded(map, "type[connection]");
                            colR = getInfoExpanded(map, "project");
                            orgR = getInfoExpanded(map, "organization");
                            ownerR = getInfoExpanded(map, "owner");
                            String onceInstantiable1 = getInfoExpanded(map,
                                    "attribute[PLMCoreRepReference.V_isOnceInstantiable]");
                            String composeBoolean = getInfoExpanded(map, "iscomposee");
                            String mandatory = getInfoExpanded(map,
                                    "attribute[LPAbstractRepReference.V_isMandatory]");

                            // portRelation marks objects reached through a connection type listed
                            // in portConnexionRel and is passed into both map entries.
                            if (portConnexionRel.contains(connectionType)) {
                                portRelation = true;
                            }

                            // ONCE INSTANTIABLE or COMPOSEE: the object is transferred and expanded further
                            if (!onceInstantiable1.equals("TRUE") && !composeBoolean.equals("TRUE")) {
                                // An object that is neither once-instantiable nor composee is
                                // skipped when neither root nor expandChild is set; continue only
                                // ends the object pass, so the relation pass of the same row still
                                // runs.
                                if (!root && !expandChild) {
                                    continue;
                                }
                            } else if (!changeResponsability || mandatory.equals("TRUE")) {
                                // A once-instantiable or composee object is forced into the
                                // transfer and queued for further expansion, unless only
                                // responsibility changes and it is not mandatory, in which case
                                // the flags stay as they were.
                                recent = true;
                                expandChild = true;
                                if (objectsToExpand != null) {
                                    objectT = UObjectWithSelect.newInstance(context, pid, "bus");
                                    objectsToExpand.add(objectT);
                                }
                            }

                        } else if (j == 1) {
                            // Relation pass: the same kind of values are read from the
                            // [connection] selects, because the relation has its own name, owner,
                            // project and organization.
                            kindOfObject = "RelationClass";
                            name = getInfoExpanded(map, "name[connection]");
                            type = getInfoExpanded(map, "type[connection]");
                            colR = getInfoExpanded(map, "project[connection]");
                            orgR = getInfoExpanded(map, "organization[connection]");
                            ownerR = getInfoExpanded(map, "owner[connection]");
                        }

                        // Objects need expandChild or root; relations need recent, root or a
                        // change of space or organization. Example: expand, checkParent and
                        // checkRecent false with only the owner changing gives a level-1 relation
                        // that is skipped here.
                        if ((expandChild || root || j != 0)
                                && (recent || root || changeColab || changeOrg || j != 1)) {

                            // An object already queued for expansion reuses the same
                            // UObjectWithSelect instance, so both lists refer to one object.
                            if (objectT == null) {
                                objectT = UObjectWithSelect.newInstance(context, pid);
                            }
                            // Current owner, project and organization of the object
                            String ownerInfo = ownerR;
                            // Stored ownership before the target replaces it; these values go to
                            // the rollback entry.
                            String orgOfOwnerInfo = orgR;
                            String prjOfOwnerInfo = colR;

                            // Empty when the person query fails or returns nothing; the last
                            // matching person in the output wins when there are several.
                            String currentOwnerFullName = "";
                            try {
                                // The output is split into lines and read in groups of three: the
                                // first line is skipped, and the next two lose their first 28 and
                                // 27 characters to give the first and last name.
                                String outputName = MqlUtil.mqlCommand(context,
                                        "temp query bus Person $1 * select attribute[First Name] attribute[Last Name];",
                                        new String[] { ownerInfo });
                                if (outputName != null && outputName.length() > 0) {
                                    // A group with fewer than three lines, or a line shorter than
                                    // the cut, throws inside the try; the exception is logged and
                                    // the name keeps what was built before.
                                    StringTokenizer strtoken2 = new StringTokenizer(outputName, "\n");
                                    while (strtoken2.hasMoreTokens()) {
                                        strtoken2.nextToken();
                                        String firstName = strtoken2.nextToken();
                                        // Fixed cut positions, so the parsed name depends on the
                                        // exact layout of each output line.
                                        int index1 = 28;
                                        firstName = firstName.substring(index1, firstName.length());
                                        String lastName = strtoken2.nextToken();
                                        int index2 = 27;
                                        lastName = lastName.substring(index2, lastName.length());
                                        currentOwnerFullName = firstName + " " + lastName;
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Check if there are differences with the target owner.
                            boolean changeUn = true;
                            // changeUn stays true only when nothing differs from the target; a
                            // non-empty target value replaces the stored one even when equal, and
                            // any difference clears changeUn.
                            if (targetOwner.getOrganization() != null) {
                                if (!targetOwner.getOrganization().getOrgID().equals("")) {
                                    if (!orgR.equals(targetOwner.getOrganization().getOrgID())) {
                                        changeUn = false;
                                    }
                                    orgR = targetOwner.getOrganization().getOrgID();
                                }
                            }
                            if (targetOwner.getCollabSpace() != null) {
                                if (!targetOwner.getCollabSpace().getCollabSpaceID().equals("")) {
                                    if (!colR.equals(targetOwner.getCollabSpace().getCollabSpaceID())) {
                                        changeUn = false;
                                    }
                                    colR = targetOwner.getCollabSpace().getCollabSpaceID();
                                }
                            }
                            // The target person only applies when root, recent or expandChild is
                            // set, so a relation reached through a space or organization change
                            // alone keeps its owner.
                            if ((root || recent || expandChild) && targetOwner.getPerson() != null) {
                                if (!targetOwner.getPerson().getPersonID().equals("")) {
                                    if (!ownerR.equals(targetOwner.getPerson().getPersonID())) {
                                        changeUn = false;
                                    }
                                    ownerR = targetOwner.getPerson().getPersonID();
                                }
                            }

                            // keep the object out of the transfer when it is restricted
                            if (transferOptions.getRestrictions().size() > 0
                                    && (orgRestriction || projectRestriction)
                                    && (changeColab && !projectRestriction || changeOrg
                                            && !orgRestriction)) {
                                // Precedence groups the last test as (space change without project
                                // restriction) or (organization change without organization
                                // restriction). Example: restrictions present, orgRestriction
                                // true, projectRestriction false, changeColab true puts the item
                                // here; it is still recorded below.
                                objectsOutOfTransfer.add(objectT);
                            }
                            // Only items where something changes are recorded, and a type
                            // containing a slash is never recorded.
                            if (!changeUn && !type.contains("/")) {

                                // The transfer entry carries the new values plus the static old
                                // project and organization left by the last parent check.
                                transferImplementation.addElementToTransferMap(pid,
                                        name, kindOfObject, type, colR, ownerR, orgR,
                                        portRelation, notif, currentOwnerFullName, oldProject,
                                        oldOrg);

                                // The rollback entry carries the values saved before the target
                                // owner was applied.
                                transferImplementation.addElementToRollbackMap(
                                        pid, name, kindOfObject, type,
                                        prjOfOwnerInfo, ownerInfo, orgOfOwnerInfo,
                                        portRelation, notif);

                                // save the father's bus for the relation
                                if (null != portConnexionRelation && null != pid
                                        && pid.equals(pidRel)) {
                                    // Only the relation pass has pid equal to pidRel, so the map
                                    // links each recorded relation to the object of the same row.
                                    portConnexionRelation.put(pidRel, pidBus);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The rows are recorded in transferImplementation and the lists; the return value carries
        // no error information.
        return notif;
    }

    private String getFullUserNameFromId(Context context, String userId) {
        // Stays empty unless the person query returns output that parses into a name.
        String fullName = "";
        String outputName = "";
        try {
            // The query lists persons matching userId with their first and last name attributes.
            outputName = MqlUtil.mqlCommand(context,
                    "temp query bus Person $1 * select attribute[First Name] attribute[Last Name];",
                    new String[] { userId });
            if (outputName != null && outputName.length() > 0) {
                StringTokenizer strtoken2 = new StringTokenizer(outputName, "\n");
                while (strtoken2.hasMoreTokens()) {
                    // The first line of each three-line group is skipped; the next two lose their
                    // first 28 and 27 characters, and the last group read gives the result. Any
                    // exception, including a short output, is logged and leaves the name built so
                    // far.
                    strtoken2.nextToken();
                    String firstName = strtoken2.nextToken();
                    int index1 = 28;
                    firstName = firstName.substring(index1, firstName.length());
                    String lastName = strtoken2.nextToken();
                    int index2 = 27;
                    lastName = lastName.substring(index2, lastName.length());
                    fullName = firstName + " " + lastName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullName;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public CollabNotification getAllParentsForTransfer(Context context, UObjectWithSelect renvoyer,
            TransferImplementation transferImplementation, List<UObjectWithSelect> parentsToAdd,
            boolean forceParent) throws FrameworkException {
        // Outside a baseline environment the NoCheck variant does all the work; the rest of this
        // method applies only to baseline roles.
        if (!isBaselineEnv(context)) {
            return getAllParentsForTransferNoCheck(context, renvoyer, transferImplementation, parentsToAdd, forceParent);
        }

        Hashtable info;

        // Can be set by the change-control check, then replaced by the leader check, then by the
        // once-instantiable or composee checks; only the last one set is kept and returned.
        CollabNotification returnedNotification = null;

        TransferOptions transferOptions = transferImplementation.getTransferOptions();

        Owner targetOwner = transferImplementation.getTargetOwner();

        // Check if parent is found
        if ((renvoyer != null) && !((parentsToAdd == null))) {

            // Relations and objects are read with different select lists, as in the NoCheck
            // variant.
            info = renvoyer.getSelectData(context,
                    renvoyer.isRelationship() ? lSelectRelation : lSelectObject);

            // Generic variable getInfo
            String objProject = getInfo(info, "project");
            String objOrg = getInfo(info, "organization");
            String objOwner = getInfo(info, "owner");
            String objType = getInfo(info, "type");

            String physicalid = getInfo(info, "physicalid"); // physicalid of the parent
            String to = getInfo(info, "to"); // toname if parent is a relation
            String onceInstantiable = getInfo(info,
                    "attribute[PLMCoreRepReference.V_isOnceInstantiable]");
            String composee = getInfo(info, "iscomposee"); // Flag used to know if parent is composee.
            String composer = getInfo(info, "composer"); // Composer of the parent if exists.
            String mandatory = getInfo(info,
                    "attribute[LPAbstractRepReference.V_isMandatory]");

            String ctx = context.getRole();

            String tenantName = ctx.substring(0, ctx.lastIndexOf("."));
            String context1 = tenantName.substring(tenantName.lastIndexOf(".") + 1, tenantName.length());

            // A non-empty ODT_LOG_NAME switches on the leader check on the new owner below.
            String username = Sys.getEnv("ODT_LOG_NAME");

            // initialize old information before updating them
            String oldProjectBeforeUpdate = objProject;
            String oldOrgBeforeUpdate = objOrg;
            String oldOwnerBeforeUpdate = objOwner;

            // Get current owner fullName
            String currentOwnerFullName = "";
            String orgName = "";
            String outputName = "";
            try {
                // Same parsing as getFullUserNameFromId: three lines per match, the first stored
                // and the next two cut at 28 and 27 characters; the last match wins and any
                // exception leaves the name built so far.
                outputName = MqlUtil.mqlCommand(context,
                        "temp query bus Person $1 * select attribute[First Name] attribute[Last Name];",
                        new String[] { oldOwnerBeforeUpdate });
                if (outputName != null && outputName.length() > 0) {
                    StringTokenizer strtoken2 = new StringTokenizer(outputName, "\n");
                    while (strtoken2.hasMoreTokens()) {
                        orgName = strtoken2.nextToken();
                        String firstName = strtoken2.nextToken();
                        int index1 = 28;
                        firstName = firstName.substring(index1, firstName.length());
                        String lastName = strtoken2.nextToken();
                        int index2 = 27;
                        lastName = lastName.substring(index2, lastName.length());
                        currentOwnerFullName = firstName + " " + lastName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // No parentModifie flag here: in the baseline path the item is recorded whether or not
            // anything changes.
            boolean changeOrga = false;
            boolean changeColab = false;
            boolean userPresent = false;

            // manage user orga and collab space
            if (targetOwner.getOrganization() != null) {
                // Non-empty target organization, space and person replace the stored values; only
                // organization and space differences are flagged.
                if (!targetOwner.getOrganization().getOrgID().equals("")) {
                    if (!objOrg.equals(targetOwner.getOrganization().getOrgID())) {
                        changeOrga = true;
                    }
                    objOrg = targetOwner.getOrganization().getOrgID();
                }
            }
            if (targetOwner.getCollabSpace() != null) {
                if (!targetOwner.getCollabSpace().getCollabSpaceID().equals("")) {
                    if (!objProject.equals(targetOwner.getCollabSpace().getCollabSpaceID())) {
                        changeColab = true;
                    }
                    objProject = targetOwner.getCollabSpace().getCollabSpaceID();
                }
            }
            if (targetOwner.getPerson() != null) {
                if (!targetOwner.getPerson().getPersonID().equals("")) {
                    userPresent = true;
                    objOwner = targetOwner.getPerson().getPersonID();
                }
            }

            // Get the change control information for this object
            IChangeActionServices changeActionService = null;
            // If the factory fails, the service stays null and the calls below throw inside their
            // own try blocks, leaving caId and actualOwnerMap null.
            try {
                changeActionService = ChangeActionFactory.CreateChangeActionFactory();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Get CAId on the context VPM User
            String caId = null;
            // caId is the change action active on the context, or null when there is none or the
            // lookup fails.
            try {
                caId = changeActionService.getActiveChangeOnContext(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // True only when an active change action was found.
            boolean isInChangeAction = (null != caId);

            // The change-control service is asked about this single physical ID.
            List<String> listOfPIDForWhichOwnerIsDesired = new ArrayList<>();
            listOfPIDForWhichOwnerIsDesired.add(physicalid);
            // Starts as passing and is only re-evaluated when the service returns an entry for
            // this ID, so a missing entry or a failed lookup lets the item pass.
            boolean isChangeControlledFlag = true;
            Map actualOwnerMap = null;
            try {
                actualOwnerMap = changeActionService.getChangeControlFromPidList(context, listOfPIDForWhichOwnerIsDesired);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (actualOwnerMap != null) {
                String previousChange = (String) actualOwnerMap.get(physicalid);
                if (null != previousChange) {
                    // Passes when the entry is ANY and a change action is active, or equals the
                    // active change action's ID. Example: entry ANY with caId null gives false
                    // here.
                    isChangeControlledFlag = ("ANY".equals(previousChange) && isInChangeAction) || previousChange.equals(caId);
                    // NONE and NA also pass, so only an entry naming a different change action, or
                    // ANY with no active one, fails.
                    isChangeControlledFlag = isChangeControlledFlag || "NONE".equals(previousChange) || "NA".equals(previousChange);
                }
            }

            // The change-control error has no code, and a later check can overwrite it.
            if (!isChangeControlledFlag) {
                String alertMsg = generateError(context, "enoAttributes.Server.Error.changeControlled");
                returnedNotification = new CollabNotification(alertMsg);
            }

            // the owner must be a leader when ODT_LOG_NAME is set
            String assignment = MqlUtil.mqlCommand(context, "print person $1 select assignment dump |",
                    new String[] { objOwner });
            // Leader check on the new owner when ODT_LOG_NAME is set: the assignment list must
            // contain VPLMLeader or VPLMProjectLeader as text, otherwise code 1500168 replaces any
            // earlier error; the query's FrameworkException propagates to the caller.
            if ((username != null && !username.equals(""))
                    && !assignment.contains("VPLMLeader")
                    && !assignment.contains("VPLMProjectLeader")) {
                String alertMsg = generateError(context,
                        "enoAttributes.Server.Error.update.owner.Code1500168");
                returnedNotification = new CollabNotification(alertMsg);
                returnedNotification.setCode("1500168");
            }

            // userOnly is computed as in the NoCheck variant but here only relaxes the composee
            // check.
            boolean userOnly = false;
            if (userPresent && !changeColab && !changeOrga) {
                userOnly = true;
            }

            String name = "";

            String objTo = null;
            // For an object the name is replaced by getTitle, which falls back from SELECT_TITLE
            // to the Title attribute.
            if (renvoyer.isRelationship()) {
                /*
                 * If the parent is a relation, retrieve the to name to adapt error message
                 */
                objTo = getInfo(info, "to.id[connection]");
                name = to;
            } else {
                name = getInfo(info, "name");
                // getTitle returns an empty string when both title values are empty, and then the
                // name stays.
                String titleParrain = getTitle(info);
                if (!titleParrain.equals("")) {
                    name = titleParrain;
                }
            }

            String transferFromADL = System.getenv("ADL_ODT_IN");
            if (transferFromADL != null && transferFromADL.length() > 0) {
                name = "";
            }

            String[] args = { name };

            // Leaves with null even when the change-control or leader check produced an error
            // above, and without recording anything.
            if (!(renvoyer.isRelationship()) && !transferOptions.isSelectReference()
                    && !forceParent) {
                // Nothing to check for a reference when parents are not forced
                return null;
            }

            // Redirected relations return the notification built so far, which may hold a
            // change-control or leader error; unlike the NoCheck variant, a relation that is not
            // redirected is never refused for an organization or space change.
            if (renvoyer.isRelationship() && (objTo != null) && (!transferOptions.isSelectInstance()
                    || transferImplementation.isSimpleUse())) {
                // Transfer the object the relation points to instead
                parentsToAdd.add(UObjectWithSelect.newInstance(context, objTo, "bus"));
                return returnedNotification;
            }

            // A non-mandatory once-instantiable item skips the child count whatever changes; only
            // mandatory ones must have exactly one related non-folder object.
            if ("TRUE".equals(onceInstantiable)) {

                // When this branch is taken the composee check below is skipped, since the two are
                // alternatives.
                if (mandatory.equals("TRUE")) {

                    /*
                     * Check if the object parent has only one child (for ONCE INSTANTIABLE).
                     */
                    MapList aloneObjs;

                    int nbobjs = 0;
                    String alonePid = null;

                    // One level of related objects in the same direction as the NoCheck parent
                    // check.
                    aloneObjs = renvoyer.getRelatedObjects(context,
                            "*",
                            "*",
                            selectObjList,
                            selectRelList,
                            true,
                            false,
                            (short) 1,
                            null,
                            null, 0);

                    Iterator iterAlone = aloneObjs.iterator();

                    // Folders are skipped, alonePid takes the first counted object and the loop
                    // stops at the second, as in the NoCheck variant.
                    while (iterAlone.hasNext()) {
                        Map alonemap = (Map) iterAlone.next();
                        String typeObjectAlone = getInfoExpanded(alonemap, "type");
                        if (FolderServices.isFolder(typeObjectAlone)) {
                            continue; // Folders are not taken into account
                        }
                        nbobjs++;

                        if (nbobjs <= 1) {
                            alonePid = getInfoExpanded(alonemap, "physicalid");
                        }

                        if (nbobjs > 1) {
                            break;
                        }
                    }

                    // Zero or several counted objects give code 19480 with the TooLess or TooMany
                    // message, overwriting any change-control or leader error.
                    if ((nbobjs == 0) || (nbobjs > 1)) {
                        String alertMsg = "Error with onceInstantiable item";
                        String code = "19480";

                        if (nbobjs < 1) {
                            alertMsg = generateErrorFromKey(context, "TooLess_OnceInstantiable.Diagnostic", args);
                        }
                        if (nbobjs > 1) {
                            alertMsg = generateErrorFromKey(context, "TooMany_OnceInstantiable.Diagnostic", args);
                        }
                        returnedNotification = new CollabNotification(alertMsg);
                        returnedNotification.setCode(code);
                    } else if (alonePid != null) {
                        // Only one child, the child will be moved too and added to the list
                        transferImplementation.addMandatoryItem(physicalid, alonePid);
                        // The single child is registered as mandatory and handed back through
                        // parentsToAdd.
                        parentsToAdd.add(new UObjectWithSelect(DomainObject.newInstance(context,
                                alonePid)));
                    }

                }

            } else if (!userOnly && composee.equals("TRUE")) {
                // A composee pulls in its composer; an empty composer gives code 19500 and
                // overwrites any earlier error.
                String code = "19500";
                if (!composer.equals("")) {
                    parentsToAdd.add(new UObjectWithSelect(DomainObject.newInstance(context,
                            composer)));
                } else {
                    String alertMsg = generateErrorFromKey(context, "ComposeeWithoutComposer.Diagnostic", args);
                    returnedNotification = new CollabNotification(alertMsg);
                    returnedNotification.setCode(code);
                }
            }

            // Record whether the object is in the PRIVATE state
            String state = "";
            // Relations are not looked up, so state stays empty and isPrivate becomes false for
            // them.
            try {
                if (!renvoyer.isRelationship()) {
                    BusinessObject obj = new BusinessObject(physicalid);
                    DomainObject doProduct = new DomainObject(obj);
                    state = doProduct.getInfo(context, "current");
                }
                // An exception while reading the state is logged and leaves isPrivate at its
                // previous value.
                if (state.equals("PRIVATE")) isPrivate = true;
                else isPrivate = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The static old values are updated with the same rules as in the NoCheck variant, but
            // without the change test, so every item that reaches here can update them.
            if (!objOwner.equals(oldOwnerBeforeUpdate)) {
                oldOwner = oldOwnerBeforeUpdate;
            }
            if (targetOwner.getCollabSpace() != null
                    && (!oldProjectBeforeUpdate.equals(targetOwner.getCollabSpace().getCollabSpaceID())
                            || oldProject.isEmpty())) {
                oldProject = oldProjectBeforeUpdate;
            }
            if (targetOwner.getOrganization() != null
                    && (!oldOrgBeforeUpdate.equals(targetOwner.getOrganization().getOrgID())
                            || oldOrg.isEmpty())) {
                oldOrg = oldOrgBeforeUpdate;
            }
            // Recorded even when nothing changes, together with whatever notification the checks
            // left.
            transferImplementation.addElementToTransferMap(physicalid, name, renvoyer.getVPMType(), objType,
                    objProject, objOwner, objOrg, false, returnedNotification, currentOwnerFullName,
                    oldProject, oldOrg);
            // The rollback entry keeps the item's values from before the update.
            transferImplementation.addElementToRollbackMap(physicalid, name, renvoyer.getVPMType(), objType,
                    oldProjectBeforeUpdate, oldOwnerBeforeUpdate, oldOrgBeforeUpdate, false,
                    returnedNotification);
            // Null only when no check set a notification.
            return returnedNotification;
        }
        // Reached only when renvoyer or parentsToAdd is null.
        return null;
    }

    /**
     * Static accessors for the shared old values; the setters let callers reset them, and setting
     * an empty value makes the next parent check store its own previous values.
     */
    public static String getOldOwner() {
        return oldOwner;
    }

    public static void setOldOwner(String oldOwner) {
        DefaultModelerExpand.oldOwner = oldOwner;
    }

    public static void setOldOrg(String oldOrg) {
        DefaultModelerExpand.oldOrg = oldOrg;
    }

    public static String getOldOrg() {
        return oldOrg;
    }

    public static void setOldProject(String oldProject) {
        DefaultModelerExpand.oldProject = oldProject;
    }

    public static String getOldProject() {
        return oldProject;
    }

    /**
     * Reports the state found by the most recent parent check in the JVM, not necessarily for the
     * item the caller is handling.
     */
    public static boolean getPrivateState() {
        return isPrivate;
    }

    /**
     * Resolves a message key without parameters from the enoAttributesStringResource bundle in the
     * context's locale.
     */
    public static String generateError(Context context, String messageKey) {
        String message = "";
        String[] values = new String[0];

        // The key itself is returned when the lookup throws, so callers always get a non-null
        // text.
        message = messageKey;
        try {
            message = MessageUtil.getMessage(context,
                    null,
                    messageKey,
                    values,
                    null,
                    context.getLocale(),
                    "enoAttributesStringResource");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     *
     * @param context a MatrixOne Context instance
     * @param messageKey the key for the message to process
     * @param parameters the message parameters
     * @return the translated message, or the key if it cannot be resolved
     */
    private static String generateErrorFromKey(Context context, String messageKey, String[] parameters) {
        // Falls back to the key when the lookup throws; the parameters, usually the item name,
        // fill the message from PROPERTIES_FILE.
        String message = "";
        message = messageKey;
        try {
            message = MessageUtil.getMessage(context, null, messageKey,
                    parameters, null, context.getLocale(), PROPERTIES_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Compute expand and select to retrieve all object and relation in Default mode
     *
     * @param context the matrix context
     * @param ucomposee the uobjectWithSelect related to the object to check
     * @param transferImplementation the running transfer
     * @param renvoyer receives the objects that must be expanded further
     * @param listObaker receives the objects kept out of the transfer
     * @param mapObaker keeps the mapping between a relation physicalId and its object physicalId
     * @param direction "Default" or "All"
     *
     * @return Notification object if an error occurs
     * @throws FrameworkException error if mql command failed
     */
    @Override
    public CollabNotification getAllChildren(Context context, UObjectWithSelect ucomposee,
            TransferImplementation transferImplementation, List<UObjectWithSelect> renvoyer,
            List<UObjectWithSelect> listObaker,
            Map<String, String> mapObaker,
            String direction // "Default" or "All"
    ) throws FrameworkException {
        CollabNotification notif = null;
        // A null object or a null listObaker makes the method return null without expanding
        // anything or touching the flag.
        if ((ucomposee != null) && (listObaker != null)) {

            // Type pattern, level and flags start as a full expansion over all types and are
            // narrowed below.
            boolean iCADnoReplica = false;
            String objectType = "*"; // If objectType stays on * expand all
            // ODT_LOG_NAME is only consulted to let a test run expand representations that would
            // otherwise be refused.
            String odtLogname = Sys.getEnv("ODT_LOG_NAME");
            String relType = "*";
            boolean iRecent = false;
            int maxLevel = 0;
            boolean expandAll = false;

            // Representations are only expanded for CATIA V5 origin or 3DPart usage
            if (ucomposee.isIRPC(context)) {
                // Usage and CAD origin decide whether a representation is expanded at all and with
                // which type filter.
                String usage = ucomposee.getBus().getInfo(context, "attribute[PLMEntity.V_usage]");
                String CADOrigin = ucomposee.getBus().getInfo(context, "attribute[XCADExtension.V_CADOrigin]");
                // Representations pass when their CAD origin is CATIAV5, their usage is 3DPart, or
                // ODT_LOG_NAME contains the test marker; any other representation returns null
                // with the lists and flag unchanged.
                if (CADOrigin.equals("CATIAV5") || usage.equals("3DPart")
                        || (odtLogname != null && odtLogname.contains("ENOChangeOwnershipEmptyCSOrg_TST"))) {

                    // 3DPart usage narrows the expansion to the 3DShape type.
                    if (usage.equals("3DPart")) {
                        objectType = "3DShape";
                    }

                    // A CATIAV5 origin sets iCADnoReplica, which reaches addMapResult as
                    // checkRecent; both conditions can hold at once.
                    if (CADOrigin.equals("CATIAV5")) {
                        iCADnoReplica = true;
                    }
                } else {
                    return null;
                }

            }

            // allow to expand the ALL mode without using the XCADSettings mode
            expandAll = direction.equals("All");

            // Default mode expands one level; All mode keeps maxLevel at 0 and also passes
            // expandAll as the root flag to addMapResult.
            if (!expandAll) {
                maxLevel = 1;
            }
            // The first direction flag is false and the second true, the opposite of the parent
            // checks, with the type filter chosen above.
            MapList listRelation = ucomposee.getRelatedObjects(context,
                    relType,
                    objectType,
                    selectObjList,
                    selectRelList,
                    false,
                    true,
                    (short) maxLevel,
                    null,
                    null, 0);

            // expandAll becomes expand and iRecent (always false here) becomes checkParent.
            // Example: Default mode with a CATIAV5 origin gives root false, expandChild false and
            // recent true, so level-1 relations are recorded and plain objects are skipped.
            notif = addMapResult(context, listRelation, transferImplementation, renvoyer,
                    listObaker, mapObaker, expandAll, iRecent, iCADnoReplica);

            // Any excluded item, from deeper levels or restrictions, marks this instance as not
            // expanding everything.
            if (listObaker.size() > 0) {
                areChildrenWithExpandAll = false;
            }

        }
        return notif;
    }

    /**
     * Stores the project, organization and user of the current security context as custom data
     * on the context.
     */
    public static void setContextData(Context context) throws MatrixException {
        final String SECURITY_CTX_IDENTIFIER = "custom_proj_name";
        final String SECURITY_CTX_ORG_IDENTIFIER = "custom_org_name";
        final String OWNER_IDENTIFIER = "custom_owner_name";
        // The role without its ctx:: prefix names the security context object from which
        // organization and project are read.
        DomainObject obj = GenericServiceImplementation.getSecurityContext(context, context.getRole().replace("ctx::", ""));
        String orgName = GenericServiceImplementation.getOrganizationName(context, obj);
        String projectname = GenericServiceImplementation.getProjectName(context, obj);
        String ownerName1 = context.getUser();

        // Writes the three keys that isBaselineEnv and other readers of the custom data expect; a
        // MatrixException from the lookups propagates before anything is written.
        context.setCustomData(SECURITY_CTX_IDENTIFIER, projectname);
        context.setCustomData(SECURITY_CTX_ORG_IDENTIFIER, orgName);
        context.setCustomData(OWNER_IDENTIFIER, ownerName1);
    }

    private static String getTitle(Map<?, ?> map) {
        // Falls back from SELECT_TITLE to the Title attribute and returns an empty string when
        // both are empty.
        String title = getInfo(map, SELECT_TITLE);
        if (title.equals("")) {
            title = getInfo(map, "attribute[Title]");
        }
        return title;
    }

    private List<String> getUserSecurityContexts(Context context, String PID) {
        // Empty when the query fails or the person has no assignment starting with ctx::.
        List<String> contexts = new ArrayList<String>();
        String SEC_CTX_PREFIX = "ctx::";
        String resultMQL = null;
        try {
            // A failed query is swallowed and leaves resultMQL null.
            resultMQL = MqlUtil.mqlCommand(context, "print person $1 select assignment dump", new String[] { PID });
        } catch (Exception e) {
        }
        if (resultMQL != null) {
            // The assignment dump is split on commas and only entries with the ctx:: prefix are
            // kept, without that prefix.
            StringTokenizer stringTokenizer = new StringTokenizer(resultMQL, ",");
            while (stringTokenizer.hasMoreTokens()) {
                String assignmentToken = stringTokenizer.nextToken();
                if (assignmentToken.startsWith(SEC_CTX_PREFIX)) {
                    String assignedSecuContext = assignmentToken.substring(SEC_CTX_PREFIX.length());
                    contexts.add(assignedSecuContext);
                }
            }
        }
        return contexts;
    }

    private boolean atLeastAuthorRole(String aRole) {
        boolean returnedFlag = false;
        // True only for exactly VPLMProjectLeader, VPLMCreator or VPLMExperimenter; the comparison
        // is case-sensitive.
        returnedFlag = aRole.equals("VPLMProjectLeader") || aRole.equals("VPLMCreator") || aRole.equals("VPLMExperimenter");
        return returnedFlag;
    }

    private boolean securityContextsHasAuthorRole(String securityContextToCheck, String orgNameToCheck, String projectNameToCheck) {
        boolean returnedFlag = false;
        // The dotted string is read as three tokens: a role, then a value compared with
        // orgNameToCheck, then one compared with securityContextToCheck; fewer than three tokens
        // throws NoSuchElementException.
        StringTokenizer context = new StringTokenizer(projectNameToCheck, ".");
        String securityRole = context.nextToken();
        String cSpaceName = context.nextToken();
        String organisationName = context.nextToken();
        // Example: "VPLMCreator.B.A" with securityContextToCheck "A" and orgNameToCheck "B" gives
        // true; with "Reader.B.A" the match holds but the role check gives false.
        if (organisationName.equals(securityContextToCheck) && cSpaceName.equals(orgNameToCheck)) {
            returnedFlag = atLeastAuthorRole(securityRole);
        }
        return returnedFlag;
    }

    private CollabNotification doTargetOwnerHaveAccessToCollaborativeSpace(Context context, String checkColName, String orgNameToCheck, Owner collaborativeNutilisateurCible) {
        CollabNotification notification = null;
        boolean haveTheGoodContext = false;
        // The target owner must carry a person, since its ID is read directly to fetch the
        // security contexts.
        List<String> resultList = getUserSecurityContexts(context, collaborativeNutilisateurCible.getPerson().getPersonID());
        // The loop stops at the first security context that matches and grants an author-level
        // role.
        for (Iterator<String> iterator = resultList.iterator(); !haveTheGoodContext && iterator.hasNext();) {
            String secu_contexts = iterator.next();
            haveTheGoodContext = securityContextsHasAuthorRole(checkColName, orgNameToCheck, secu_contexts);
        }
        // No matching context gives the TOS_NoAccessCollabSpace message with checkColName and no
        // code; a match returns null.
        if (!haveTheGoodContext) {
            String errMsg = generateErrorFromKey(context, "TOS_NoAccessCollabSpace.Diagnostic", new String[] { checkColName });
            notification = new CollabNotification(errMsg);
        }
        return notification;
    }

    /**
     * Get Info select on the transferred object (UObject) and
     * check if this object must be really transferred.
     * @param context
     * @param transferOptions
     * @param transferedObj
     * @return true if the object will be really transferred
     */
    public static boolean isObjectToTransfer(Context context, TransferOptions transferOptions,
            UObjectWithSelect transferedObj) {
        Hashtable info;
        String organization = "";
        String collabSpace = "";

        // Only the common selects are needed, since the decision depends on owner, organization
        // and project alone.
        info = transferedObj.getSelectData(context, lSelectCommon);

        collabSpace = getInfo(info, "project");
        organization = getInfo(info, "organization");

        /**
         * Check if the object has a restriction
         */
        return isObjectToTransfer(context, transferOptions, getInfo(info, "owner"), organization, collabSpace);
    }

    /**
     * Check if an object given as its owner, organization and collaborative space
     * entries must be really transferred. For each kind of restriction present
     * (owner, project, organization), at least one of its values must match the object.
     *
     * @param context
     * @param transferOptions
     * @param owner
     * @param organization
     * @param collabSpace
     * @return true if the object will be really transferred
     */
    public static boolean isObjectToTransfer(Context context, TransferOptions transferOptions,
            String owner, String organization, String collabSpace) {
        // Starts as allowed; each kind of restriction present can only turn it to not allowed, and
        // an empty restriction list keeps it allowed.
        boolean isRestrictionOk = true;

        List<RestrictionTransfer> listRestriction = transferOptions.getRestrictions();

        boolean isThereARestrictionProject = false;
        boolean lRestApprovedProject = false;

        boolean isThereARestrictionOrg = false;
        boolean lRestApprovedOrg = false;

        boolean isThereARestrictionPerson = false;
        boolean lRestApprovedPerson = false;

        // Restriction types other than owner, project and organization are ignored.
        for (RestrictionTransfer r : listRestriction) {

            switch (r.getType()) {

            case "owner":
                isThereARestrictionPerson = true;
                if (!lRestApprovedPerson) {
                    // An owner restriction also matches when its value is the owner followed by
                    // "_PRJ". Example: restriction value "u1_PRJ" approves owner "u1".
                    lRestApprovedPerson = r.getValue().equals(owner)
                            || r.getValue().equals(owner + "_PRJ");
                }

                break;
            case "project":
                isThereARestrictionProject = true;
                if (!lRestApprovedProject) {
                    lRestApprovedProject = r.getValue().equals(collabSpace);
                }

                break;
            case "organization":
                isThereARestrictionOrg = true;
                if (!lRestApprovedOrg) {
                    lRestApprovedOrg = r.getValue().equals(organization);
                }
                break;
            default:

                break;
            }
        }
        // Example: restrictions owner "u1", project "P1" and project "P2" with an object owned by
        // u1 in P2 give true, since each kind present has at least one matching value.
        if (isThereARestrictionPerson && !lRestApprovedPerson) {
            isRestrictionOk = false;
        }

        if (isThereARestrictionProject && !lRestApprovedProject) {
            isRestrictionOk = false;
        }

        if (isThereARestrictionOrg && !lRestApprovedOrg) {
            isRestrictionOk = false;
        }
        return isRestrictionOk;
    }

    public static CollabNotification addMapResult(Context context, MapList children,
            TransferImplementation transferImplementation,
            List<UObjectWithSelect> objectsToExpand, List<UObjectWithSelect> objectsOutOfTransfer,
            Map<String, String> portConnexionRelation,
            boolean expand,
            boolean checkParent,
            boolean checkRecent) throws FrameworkException {
        // Outside a baseline environment the NoCheck variant handles the rows; below, the target
        // ownership is applied without comparing it with the stored values.
        if (!isBaselineEnv(context)) {
            return addMapResultNoCheck(context,
                    children,
                    transferImplementation,
                    objectsToExpand,
                    objectsOutOfTransfer,
                    portConnexionRelation,
                    expand,
                    checkParent,
                    checkRecent);
        }
        // notif is never assigned here either, so the return value is null and every entry carries
        // a null notification.
        CollabNotification notif = null;

        MapList temp = new MapList();
        temp.addAll(children);

        boolean changeOrg = transferImplementation.isChangeOrg();
        boolean changeColab = transferImplementation.isChangeCS();
        boolean orgRestriction = transferImplementation.isOrgRestricted();
        boolean projectRestriction = transferImplementation.isProjectRestricted();
        boolean changeResponsability = transferImplementation.isOnlyChangeResp();
        Owner targetOwner = transferImplementation.getTargetOwner();
        TransferOptions transferOptions = transferImplementation.getTransferOptions();
        // The same single pass over a working copy as in the NoCheck variant; children ends up
        // holding the same rows.
        while (temp.size() > 0) {
            children.clear();
            children.addAll(temp);
            temp.clear();

            for (Iterator iterator = children.iterator(); iterator.hasNext();) {

                boolean portRelation = false;
                boolean expandChild = checkParent;
                boolean recent = checkRecent;

                Map map = (Map) iterator.next();
                String rel_level = getInfoExpanded(map, "level");

                String pidBus = null;
                String pidRel = null;

                // Object pass then relation pass per row, sharing expandChild and recent so that a
                // forced object also lets its relation through.
                for (int j = 0; j < 2; j++) {
                    UObjectWithSelect objectT = null;

                    /*
                     * This split is important because a relation can be both in IR, and
                     * in IN for a child Their properties are different (name, revision,
                     * owner, organization)
                     */
                    String pid = "";
                    String choiceType = "";
                    if (j == 0) {
                        pid = getInfoExpanded(map, "physicalid");
                        choiceType = "bus";
                        pidBus = pid;
                    } else if (j == 1) {
                        pid = getInfoExpanded(map, "physicalid[connection]");
                        choiceType = "rel";
                        pidRel = pid;
                    }

                    // Rows deeper than the first level go to objectsOutOfTransfer unless
                    // expandChild is set; a null list drops them.
                    if (!"1".equals(rel_level) && !expandChild) {
                        // Deeper levels are kept out of the transfer
                        if (objectsOutOfTransfer != null) {
                            objectsOutOfTransfer.add(UObjectWithSelect.newInstance(context, pid, choiceType));
                        }
                    } else {

                        // Initialization of elements
                        boolean root = expand;
                        String orgR = "";
                        String name = "";
                        String type = "";
                        String colR = "";
                        String ownerR = "";
                        String kindOfObject = "";
                        // Object pass: a non-empty SELECT_TITLE value replaces the name, and
                        // ownership, flags and connection type are read from the row.
                        if (j == 0) {
                            kindOfObject = "Class";

                            String titleR = getInfoExpanded(map, SELECT_TITLE);

                            name = getInfoExpanded(map, "name");
                            if (!titleR.equals("")) {
                                name = titleR;
                            }

                            type = getInfoExpanded(map, "type");

                            String connectionType = getInfoExpanded(map,
                                    "type[connection]");
                            colR = getInfoExpanded(map, "project");
                            orgR = getInfoExpanded(map, "organization");
                            ownerR = getInfoExpanded(map, "owner");
                            String onceInstantiable1 = getInfoExpanded(map,
                                    "attribute[PLMCoreRepReference.V_isOnceInstantiable]");
                            String composeBoolean = getInfoExpanded(map,
                                    "iscomposee");
                            String mandatory = getInfoExpanded(map,
                                    "attribute[LPAbstractRepReference.V_isMandatory]");

                            // portRelation is set when the connection type is listed in
                            // portConnexionRel.
                            if (portConnexionRel.contains(connectionType)) {
                                portRelation = true;
                            }

                            // ONCE INSTANTIABLE or COMPOSEE: the object is transferred and expanded further
                            if (!onceInstantiable1.equals("TRUE") && !composeBoolean.equals("TRUE")) {
                                // Plain objects are skipped without root or expandChild; continue
                                // only ends the object pass of this row.
                                if (!root && !expandChild) {
                                    continue;
                                }
                            } else if (!changeResponsability || mandatory.equals("TRUE")) {
                                // Once-instantiable or composee objects are forced in and queued
                                // for expansion unless only responsibility changes and they are
                                // not mandatory.
                                recent = true;
                                expandChild = true;
                                if (objectsToExpand != null) {
                                    objectT = UObjectWithSelect.newInstance(context, pid,
                                            "bus");
                                    objectsToExpand.add(objectT);
                                }
                            }

                        } else if (j == 1) {
                            kindOfObject = "RelationClass";
                            name = getInfoExpanded(map, "name[connection]");
                            type = getInfoExpanded(map, "type[connection]");
                            colR = getInfoExpanded(map, "project[connection]");
                            orgR = getInfoExpanded(map, "organization[connection]");
                            ownerR = getInfoExpanded(map, "owner[connection]");
                        }

                        // Objects need expandChild or root; relations need recent, root or a
                        // change of space or organization, as in the NoCheck variant.
                        if ((expandChild || root || j != 0)
                                && (recent || root || changeColab || changeOrg || j != 1)) {

                            if (objectT == null) {
                                objectT = UObjectWithSelect.newInstance(context, pid);
                            }
                            // Current owner, project and organization of the object
                            String ownerInfo = ownerR;
                            String orgOfOwnerInfo = orgR;
                            String prjOfOwnerInfo = colR;

                            // Same person-name parsing as elsewhere in this class, with the result
                            // kept in toname1 for the transfer entry.
                            String toname1 = "";
                            try {
                                String outputName = MqlUtil.mqlCommand(context,
                                        "temp query bus Person $1 * select attribute[First Name] attribute[Last Name];",
                                        new String[] { ownerInfo });
                                if (outputName != null && outputName.length() > 0) {
                                    StringTokenizer strtoken2 = new StringTokenizer(outputName, "\n");
                                    while (strtoken2.hasMoreTokens()) {
                                        strtoken2.nextToken();
                                        String firstName = strtoken2.nextToken();
                                        int index1 = 28;
                                        firstName = firstName.substring(index1, firstName.length());
                                        String lastName = strtoken2.nextToken();
                                        int index2 = 27;
                                        lastName = lastName.substring(index2, lastName.length());
                                        toname1 = firstName + " " + lastName;
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Replace the ownership with the target owner
                            if (targetOwner.getOrganization() != null) {
                                // Without a changeUn flag, a non-empty target organization, space
                                // or person simply replaces the stored value; the person again
                                // only applies with root, recent or expandChild.
                                if (!targetOwner.getOrganization().getOrgID().equals("")) {
                                    orgR = targetOwner.getOrganization().getOrgID();
                                }
                            }
                            if (targetOwner.getCollabSpace() != null) {
                                if (!targetOwner.getCollabSpace().getCollabSpaceID()
                                        .equals("")) {
                                    colR = targetOwner.getCollabSpace()
                                            .getCollabSpaceID();
                                }
                            }
                            // A relation reached only through a space or organization change keeps
                            // its current owner.
                            if ((root || recent || expandChild) && targetOwner.getPerson() != null) {
                                if (!targetOwner.getPerson().getPersonID().equals("")) {
                                    ownerR = targetOwner.getPerson().getPersonID();
                                }
                            }

                            // keep the object out of the transfer when it is restricted
                            if (transferOptions.getRestrictions().size() > 0
                                    && (orgRestriction || projectRestriction)
                                    && (changeColab && !projectRestriction || changeOrg
                                            && !orgRestriction)) {
                                // Restricted items go out of the transfer by the same grouped
                                // condition as in the NoCheck variant, and are still recorded
                                // below.
                                objectsOutOfTransfer.add(objectT);
                            }
                            // Every processed item whose type has no slash is recorded, even when
                            // the target owner changes nothing.
                            if (!type.contains("/")) {

                                transferImplementation.addElementToTransferMap(pid,
                                        name, kindOfObject, type, colR, ownerR, orgR,
                                        portRelation, notif, toname1, oldProject,
                                        oldOrg);

                                transferImplementation.addElementToRollbackMap(
                                        pid, name, kindOfObject, type,
                                        prjOfOwnerInfo, ownerInfo, orgOfOwnerInfo,
                                        portRelation, notif);

                                // save the father's bus for the relation
                                if (null != portConnexionRelation && null != pid && pid.equals(pidRel)) {
                                    // Links the relation's physical ID to the object of the same
                                    // row, only during the relation pass.
                                    portConnexionRelation.put(pidRel, pidBus);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The results are held in transferImplementation and the lists; notif carries no error
        // here.
        return notif;
    }

    @Override
    public boolean areChildrenWithExpandAll() {
        // True until a getAllChildren call on this instance leaves something in its listObaker.
        return areChildrenWithExpandAll;
    }
}
