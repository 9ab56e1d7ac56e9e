/*
 * Expands objects, given by physical id, into the elements that a transfer would move, and reports
 * each element with a bus/rel kind and its notification. expandForTransferUser builds a
 * TransferQuery from the ids, owner and options, then flattens the first entry of the array that
 * expandContent returns. expandContent works under the admin context, picks a path per object from
 * process environment values and the TOSServiceImplementation completion error, and stores results
 * in a TransferImplementation that holds the transfer and rollback maps and the list of objects
 * already expanded. expandObject recurses through mandatory parents, children and "from" instances
 * found by a modeler loaded by class name. The user context is set back before a final pass over
 * the rollback map, which replaces the name of each business object that cannot be opened.
 */
package com.lanvebex.basicServicesClasses;

import com.lanvebex.basicServicesClasses.modelers.DefaultModelerExpand;
import com.lanvebex.basicServicesClasses.modelers.ModelerExpandItf;
import com.lanvebex.basicServicesClasses.modelers.TransferImplementation;
import com.lanvebex.collaborative.ClassforTransfer;
import com.lanvebex.collaborative.CollabNotification;
import com.lanvebex.collaborative.CollabSpace;
import com.lanvebex.collaborative.ElementForTransfer;
import com.lanvebex.collaborative.Organization;
import com.lanvebex.collaborative.Owner;
import com.lanvebex.collaborative.Person;
import com.lanvebex.collaborative.TOSBusinessObject;
import com.lanvebex.collaborative.TOSClasses.TransferDataClass;
import com.lanvebex.collaborative.TOSClasses.TransferServices;
import com.lanvebex.collaborative.TransferElement;
import com.lanvebex.collaborative.TransferOptions;
import com.lanvebex.collaborative.TransferQuery;
import com.lanvebex.collaborative.TypeOfElement;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.jsystem.util.Sys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Internal Class for Services:expand Collaborative Services object
 *
 */
public class CollaborativeStructureExpand extends CollaborativeStructureExpandBase {
//Input : ugent, objectID, options
//Output : List of TransferDataClass
    public static List<TransferDataClass> expandForTransferUser(Context ugent, Owner owner, String objectID,
            Map<String, String> environment, TransferOptions options) throws MatrixException {
        // Wraps the single id in a one-element list so that both overloads share the list-based
        // path.
        List<String> objectIdList = new ArrayList<String>();
        objectIdList.add(objectID);
        return expandForTransferUser(ugent, owner, objectIdList, environment, options);
    }

//Input : ugent, objectIDList, options
//Output : List of TransferDataClass
    public static List<TransferDataClass> expandForTransferUser(Context ugent, Owner owner, List<String> objectIdList,
            Map<String, String> environment, TransferOptions options) throws MatrixException {
        // Gets one entry for every TransferElement found under every type of every result in the
        // first returned map.
        List<TransferDataClass> returnedData = new ArrayList<TransferDataClass>();

        // Create the request
        TransferQuery request = new TransferQuery();
        // The request's list is taken through its getter and changed in place, and clearing it
        // leaves exactly the given ids in the request.
        List<TOSBusinessObject> tosboArray = request.getTOSBusinessObject();
        tosboArray.clear();
        // Ids are not deduplicated here, so a repeated id gives a repeated TOSBusinessObject in
        // the request.
        for (String oid : objectIdList) {
            TOSBusinessObject tosbo = new TOSBusinessObject();
            tosbo.setId(oid);
            tosboArray.add(tosbo);
        }
        // The query is the only input passed to TransferImplementation in expandContent, so
        // options and owner have to be set on it before that call.
        request.setOptions(options);
        request.setOwner(owner);
        // call expand
        Boolean iForcerUnCheckInForExpandInSCSDraftPhysicalMode = true;
        // This false value reaches expandContent only as the argument of implemStockage.setAdmin;
        // it does not make the call throw.
        Boolean isToThrowException = false;
        ClassforTransfer[] resultArray = expandContent(ugent, request, environment,
                iForcerUnCheckInForExpandInSCSDraftPhysicalMode, isToThrowException);
        // extract result
        for (int i2 = 0, s2 = resultArray[0].getResults().size(); i2 < s2; i2++) {
            // Only resultArray[0] is read; any other entries of the returned array are not used by
            // this method.
            ElementForTransfer elementForUser = resultArray[0].getResults().get(i2);
            // For each type
            for (int i3 = 0, s3 = elementForUser.getTypeElem().size(); i3 < s3; i3++) {
                TypeOfElement typeOfElement = elementForUser.getTypeElem().get(i3);
                String iType = "rel";
                // A prefix equal to "Class" (the TYPE_BO value) maps to "bus"; every other prefix,
                // for example "RelationClass", keeps the default "rel".
                if (typeOfElement.getPrefixForType().equals("Class")) {
                    iType = "bus";
                }
                // Add result
                for (int i4 = 0, s4 = typeOfElement.getElement().size(); i4 < s4; i4++) {
                    TransferElement element = typeOfElement.getElement().get(i4);
                    String objectID = element.getId();
                    // The element's notification is copied unchanged into the returned row, so
                    // callers see any per-element error next to its id and kind.
                    CollabNotification iNotification = element.getError();
                    TransferDataClass transferData = new TransferDataClass();
                    transferData.setObjectID(objectID);
                    transferData.setObjectType(iType);
                    transferData.setNotification(iNotification);
                    returnedData.add(transferData);
                }
            }
        }
        return returnedData;
    }

    /**
     * Expands every TOSBusinessObject of the query and returns implemStockage.getMaps(). Each id
     * is handled inside its own try block, so a failure on one id is recorded on the query and the
     * loop goes on with the next. The query error is overwritten by later notifications, so it
     * ends up holding the last one that was set; isAllDataMatched becomes false only when an id
     * does not resolve to an object.
     */
    public static ClassforTransfer[] expandContent(Context pContext, TransferQuery pTransferQuery,
            Map<String, String> pEnvironment, Boolean iForcerUnCheckInForExpandInSCSDraftPhysicalMode,
            Boolean isToThrowException) throws MatrixException {
        CollabNotification iCollabNotification;
        ClassforTransfer[] returnedValue;

        // ------------------------------------------------------------------------------
        // Variables
        // ------------------------------------------------------------------------------
        // log name, ignored when the TOS mode is active
        String loginName = Sys.getEnv("ODT_LOG_NAME");
        // The comparison with "TRUE" is case-sensitive, so logging counts as active only when
        // ODT_LOG_NAME is set and ODT_TOS_ACTIVE is not exactly "TRUE".
        if (loginName == null || "TRUE".equals(Sys.getEnv("ODT_TOS_ACTIVE"))) {
            loginName = "";
        }
        boolean isLoggingActive = !loginName.isEmpty();
        // TOS mode errors
        boolean isSoftError = false;
        boolean isFatalError = false;
        // The completion error is consulted only when logging is inactive, and it is matched by
        // substring. Example: "partial failure" sets both flags, and because the soft branch is
        // tested before the fatal one in the loop, the soft branch handles every object.
        if (isLoggingActive == false && TOSServiceImplementation.getCompletionError() != null
                && TOSServiceImplementation.getCompletionError().length() > 0) {
            isSoftError = TOSServiceImplementation.getCompletionError().contains("partial");
            isFatalError = TOSServiceImplementation.getCompletionError().contains("failure");
        }
        // Object used to store informations
        TransferImplementation implemStockage = new TransferImplementation(pTransferQuery);
        // The TransferImplementation receives isToThrowException as its admin flag.
        implemStockage.setAdmin(isToThrowException);
        // ------------------------------------------------------------------------------
        // Set context
        // ------------------------------------------------------------------------------
        clearCustomData(pContext);
        // set Requested User Context and Navigation Context
        DefaultModelerExpand.setContextData(pContext);
        // Order matters here: the custom keys are cleared, the context data are set, and then the
        // context is switched to admin for the whole loop. It goes back to the user context only
        // after the loop, just before the name-hiding pass.
        ContextHelper.setAdminContext(pContext);
        // ------------------------------------------------------------------------------
        // Call expandObject() for each objectId
        // ------------------------------------------------------------------------------
        // Get data to analyze
        List<TOSBusinessObject> tosboArray = pTransferQuery.getTOSBusinessObject();
        // The ids are copied into physicalIdsArray before the loop, so that an owning part can be
        // looked up among all ids of the same request while a 3D shape is being processed.
        int sizeTransferQueryObject = tosboArray.size();
        boolean isAllDataMatched = true;
        List<String> physicalIdsArray = new ArrayList<String>();
        for (int i1 = 0; i1 < sizeTransferQueryObject; i1++) {
            physicalIdsArray.add(tosboArray.get(i1).getId());
        }
        // Each iteration reads the id by index from the copied list. Catching inside the loop lets
        // the remaining ids run after one fails.
        for (int i2 = 0; i2 < sizeTransferQueryObject; i2++) {
            String iPhysicalId = physicalIdsArray.get(i2);
            try {
                // get object info
                UObjectWithSelect uObject2 = UObjectWithSelect.newInstance(pContext, iPhysicalId);
                // An id that does not resolve gets the localized not-exist message and clears
                // isAllDataMatched. The bare throw then jumps to the catch block, which keeps this
                // message because the query error is already set.
                if (uObject2 == null) {
                    iCollabNotification = new CollabNotification(MessageUtil.getMessage(pContext, null,
                            "lifecycle.error.notExist", null, null, pContext.getLocale(),
                            "emxENOLifecycleServicesStringResource"));
                    pTransferQuery.setError(iCollabNotification);
                    isAllDataMatched = false;
                    throw new Exception();
                }
                // The aggregated 3D shape test comes before the soft and fatal flags, so it
                // applies in every mode. Such a shape is never passed to expandObject here; it
                // only gets an error when its owning part is missing.
                if (uObject2.getMetatype() == GenericServiceConstants.MetaType.bus
                        && TransferServices.isAggregated3DShape(pContext, iPhysicalId)) {
                    // Try to get the owning part of the 3D Shape
                    List<String> physicalIdOld = TOSServiceImplementation.getListPhysicalId();

                    String iPartPhysicalId = TransferServices.getOwning3DPartOf3DShape(pContext, iPhysicalId);
                    // Example: a request of [shape] whose owning part is in neither the request
                    // nor TOSServiceImplementation.getListPhysicalId() records error 6000005; a
                    // request of [shape, part] records nothing for the shape.
                    if (!physicalIdsArray.contains(iPartPhysicalId)
                            && !physicalIdOld.contains(iPartPhysicalId)) {
                        // the owning part is not transferred with its 3D Shape
                        String errorCodeMsg = DefaultModelerExpand.generateError(pContext,
                                "enoAttributes.Server.Error.update.owner.Code6000005");
                        iCollabNotification = new CollabNotification(errorCodeMsg);
                        iCollabNotification.setCode("6000005");
                        // get element
                        String elemName = uObject2.getLabel(pContext);
                        // The value from getType is what is passed in the revision-named argument
                        // of both map calls below.
                        String elemRev = uObject2.getType(pContext);
                        // Get target owner
                        Owner pOwner = implemStockage.getTargetOwner();
                        String mailInfo_target_CollabSpace = "";
                        // Each target id stays an empty string when the owner has no collab space,
                        // organization or person.
                        CollabSpace collabSpace = pOwner.getCollabSpace();
                        if (collabSpace != null) {
                            mailInfo_target_CollabSpace = collabSpace.getCollabSpaceID();
                        }
                        String mailInfo_target_Org = "";
                        Organization organization = pOwner.getOrganization();
                        if (organization != null) {
                            mailInfo_target_Org = organization.getOrgID();
                        }
                        String mailInfo_target_User = "";
                        Person person = pOwner.getPerson();
                        if (person != null) {
                            mailInfo_target_User = person.getPersonID();
                        }
                        // get owner + organization + project for object source
                        String mailInfo_source_User = uObject2.getSelectData(pContext, SELECT_OWNER);
                        String mailInfo_source_CollabSpace = uObject2.getSelectData(pContext, SELECT_PROJECT);
                        String mailInfo_source_User_fullname = PersonUtil.getFullName(pContext, mailInfo_source_User);
                        String mailInfo_source_Org = uObject2.getSelectData(pContext, SELECT_ORGANIZATION);

                        // Add it to maps
                        boolean isExpandAll = false;
                        // The transfer map gets the target collab space, user and organization,
                        // together with the source full name, project and organization. The
                        // rollback map gets the source owner login, project and organization. Both
                        // entries carry the same notification and isExpandAll false.
                        implemStockage.addElementToTransferMap(iPhysicalId, elemName, uObject2.getVPMType(), elemRev,
                                mailInfo_target_CollabSpace, mailInfo_target_User, mailInfo_target_Org, isExpandAll,
                                iCollabNotification, mailInfo_source_User_fullname, mailInfo_source_CollabSpace,
                                mailInfo_source_Org);
                        implemStockage.addElementToRollbackMap(iPhysicalId, elemName, uObject2.getVPMType(), elemRev,
                                mailInfo_source_CollabSpace, mailInfo_source_User, mailInfo_source_Org, isExpandAll,
                                iCollabNotification);
                        // add error on current 3Dshape
                        pTransferQuery.setError(iCollabNotification);
                    }
                } else if (isSoftError) {
                    // if the object is not compliant, do not expand it
                    if (TOSServiceImplementation.isOjectIdValidForCommand(iPhysicalId)) {
                        // In soft-error mode, only ids that TOSServiceImplementation accepts for
                        // the command are expanded; a non-null result overwrites the query error.
                        iCollabNotification = expandObject(pContext, implemStockage, uObject2, pEnvironment);
                        if (iCollabNotification != null) {
                            pTransferQuery.setError(iCollabNotification);
                        }
                    } else {
                        // Generate error
                        String errorCodeMsg = TOSServiceImplementation.getValidForCommandMessage(iPhysicalId);
                        // A rejected id is recorded in both maps with the validity message but is
                        // not expanded. Unlike the 3D shape path, this branch does not set the
                        // query error.
                        iCollabNotification = new CollabNotification(errorCodeMsg);
                        // get element
                        String elemName2 = uObject2.getLabel(pContext);
                        String elemRev2 = uObject2.getType(pContext);
                        // Get target owner
                        String mailInfo_target_CollabSpace2 = "";
                        String mailInfo_target_Org2 = "";
                        String mailInfo_target_User2 = "";
                        Owner pOwner2 = implemStockage.getTargetOwner();
                        CollabSpace collabSpace = pOwner2.getCollabSpace();
                        if (collabSpace != null) {
                            mailInfo_target_CollabSpace2 = collabSpace.getCollabSpaceID();
                        }
                        Organization organization = pOwner2.getOrganization();
                        if (organization != null) {
                            mailInfo_target_Org2 = organization.getOrgID();
                        }
                        Person person = pOwner2.getPerson();
                        if (person != null) {
                            mailInfo_target_User2 = person.getPersonID();
                        }
                        // get owner + organization + project for object source
                        String mailInfo_source_User2 = uObject2.getSelectData(pContext, SELECT_OWNER);
                        String mailInfo_source_CollabSpace2 = uObject2.getSelectData(pContext, SELECT_PROJECT);
                        String mailInfo_source_User_fullname2 = PersonUtil.getFullName(pContext,
                                mailInfo_source_User2);
                        String mailInfo_source_Org2 = uObject2.getSelectData(pContext, SELECT_ORGANIZATION);
                        // Add it to maps
                        boolean isExpandAll2 = false;
                        implemStockage.addElementToTransferMap(iPhysicalId, elemName2, uObject2.getVPMType(),
                                elemRev2, mailInfo_target_CollabSpace2, mailInfo_target_User2, mailInfo_target_Org2,
                                isExpandAll2, iCollabNotification, mailInfo_source_User_fullname2,
                                mailInfo_source_CollabSpace2, mailInfo_source_Org2);
                        implemStockage.addElementToRollbackMap(iPhysicalId, elemName2, uObject2.getVPMType(),
                                elemRev2, mailInfo_source_CollabSpace2, mailInfo_source_User2, mailInfo_source_Org2,
                                isExpandAll2, iCollabNotification);
                    }
                } else if (isFatalError) {
                    // Generate error
                    String errorCodeMsg = TOSServiceImplementation.getValidForCommandMessage(iPhysicalId);
                    // In fatal-error mode, every resolved object is recorded in both maps with its
                    // validity message and none is expanded, whether or not the id would pass the
                    // command check.
                    iCollabNotification = new CollabNotification(errorCodeMsg);
                    // get element
                    String elemName2 = uObject2.getLabel(pContext);
                    String elemRev2 = uObject2.getType(pContext);
                    // Get target owner
                    String mailInfo_target_CollabSpace2 = "";
                    String mailInfo_target_Org2 = "";
                    String mailInfo_target_User2 = "";
                    Owner pOwner2 = implemStockage.getTargetOwner();
                    CollabSpace collabSpace = pOwner2.getCollabSpace();
                    if (collabSpace != null) {
                        mailInfo_target_CollabSpace2 = collabSpace.getCollabSpaceID();
                    }
                    Organization organization = pOwner2.getOrganization();
                    if (organization != null) {
                        mailInfo_target_Org2 = organization.getOrgID();
                    }
                    Person person = pOwner2.getPerson();
                    if (person != null) {
                        mailInfo_target_User2 = person.getPersonID();
                    }
                    // get owner + organization + project for object source
                    String mailInfo_source_User2 = uObject2.getSelectData(pContext, SELECT_OWNER);
                    String mailInfo_source_CollabSpace2 = uObject2.getSelectData(pContext, SELECT_PROJECT);
                    String mailInfo_source_User_fullname2 = PersonUtil.getFullName(pContext, mailInfo_source_User2);
                    String mailInfo_source_Org2 = uObject2.getSelectData(pContext, SELECT_ORGANIZATION);
                    // Add it to maps
                    boolean isExpandAll2 = false;
                    implemStockage.addElementToTransferMap(iPhysicalId, elemName2, uObject2.getVPMType(), elemRev2,
                            mailInfo_target_CollabSpace2, mailInfo_target_User2, mailInfo_target_Org2, isExpandAll2,
                            iCollabNotification, mailInfo_source_User_fullname2, mailInfo_source_CollabSpace2,
                            mailInfo_source_Org2);
                    implemStockage.addElementToRollbackMap(iPhysicalId, elemName2, uObject2.getVPMType(), elemRev2,
                            mailInfo_source_CollabSpace2, mailInfo_source_User2, mailInfo_source_Org2, isExpandAll2,
                            iCollabNotification);
                } else {
                    // Normal path. A non-null notification replaces any earlier query error, so
                    // only the latest one stays on the query.
                    iCollabNotification = expandObject(pContext, implemStockage, uObject2, pEnvironment);
                    if (iCollabNotification != null) {
                        pTransferQuery.setError(iCollabNotification);
                    }
                }
            } catch (Exception e) {
                // The generic "FAIL"/15020 notification is set only when no error is present yet,
                // so a more specific message, such as the not-exist one, is kept.
                System.out.println(e);
                if (pTransferQuery.getError() == null) {
                    iCollabNotification = new CollabNotification("FAIL");
                    iCollabNotification.setCode("15020");
                    pTransferQuery.setError(iCollabNotification);
                }
            } catch (Throwable t) {
                // A Throwable that is not an Exception is only printed: no notification is set and
                // the loop goes on.
                t.printStackTrace();
            }
        }
        // ------------------------------------------------------------------------------
        // Cleaning
        // ------------------------------------------------------------------------------
        // set back the User Context
        ContextHelper.setUserContext(pContext);
        // hide the names of objects the user is not allowed to see
        List<ElementForTransfer> listElForT = implemStockage.getMapRollback().getResults();
        for (int i = 0, s = listElForT.size(); i < s; i++) {
            ElementForTransfer currentElementForT = listElForT.get(i);
            List<TypeOfElement> listTOE = currentElementForT.getTypeElem();
            for (int iTOE = 0, sizeListTOE = listTOE.size(); iTOE < sizeListTOE; iTOE++) {
                TypeOfElement currentTOE = listTOE.get(iTOE);
                List<TransferElement> listTE = currentTOE.getElement();
                for (int iTE = 0, sizeListTE = listTE.size(); iTE < sizeListTE; iTE++) {
                    TransferElement currentTE = listTE.get(iTE);
                    if (currentTOE.getPrefixForType().equals(TYPE_BO)) {
                        try {
                            DomainObject.newInstance(pContext, currentTE.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            currentTE.setObjectName("Forbidden for security reason");
                        }
                    }
                }
            }
        }

        // record if all object are matched with a transfer type and with the user rights
        implemStockage.setSucceed(isAllDataMatched);
        // Passes on the final query error: the last notification set in the loop, or null when
        // none was set.
        implemStockage.setError(pTransferQuery.getError());
        // get map back
        returnedValue = implemStockage.getMaps();
        return returnedValue;
    }

    /*
     * Nettoie les custom data du contexte
     */
    private static void clearCustomData(Context ctx) {
        // The three removals share one try block, so a MatrixException on one key skips the keys
        // after it. The exception is only printed, and the caller goes on either way.
        try {
            ctx.removeFromCustomData(CUSTOM_PROJ_NAME);
            ctx.removeFromCustomData(CUSTOM_ORG_NAME);
            ctx.removeFromCustomData(CUSTOM_OWNER_NAME);
        } catch (MatrixException e) {
            e.printStackTrace();
        }
    }

    /*
     * Fait appel a la fonction surchargee de expandObject, false signifie qu'on applique pas
     * la condition expand All sur l'objet current
     */
    private static CollabNotification expandObject(Context ugent, TransferImplementation implemStockage,
            UObjectWithSelect uObject2, Map<String, String> pEnvironment) throws Exception {
        // Passing false means a top-level object is never treated as having an expand-all parent,
        // so it can itself start an "All" expansion when the option is on.
        return expandObject(ugent, implemStockage, uObject2, pEnvironment, false);
    }

    /**
     * Expands one object and recurses into its mandatory parents, children and "from" instances.
     * Before any recursive call the object is added to the done list, so an object reached again,
     * including through a cycle, is not expanded a second time. The return value is the error from
     * the parents or children search for this object only, because the results of the recursive
     * calls are discarded.
     */
    public static CollabNotification expandObject(Context ugent, TransferImplementation implemStockage,
            UObjectWithSelect currentObject, Map<String, String> pEnvironment, boolean iParentExpandAll)
            throws FrameworkException {
        CollabNotification returnedValue;
        TransferElement currentTransferElement;

        // For an object that was already expanded, the method returns the error stored on its
        // transfer element, or null when it has no element.
        boolean isCurrentObjectAlreadyInDone = implemStockage.hasAlreadyBeenExtended(ugent, currentObject);

        if (isCurrentObjectAlreadyInDone) {
            currentTransferElement = implemStockage.getTransferElementOfObj(ugent, currentObject);
            returnedValue = null;
            if (currentTransferElement != null) {
                returnedValue = currentTransferElement.getError();
            }
        } else {
            // Add this Object to the list
            implemStockage.addObjInDoneList(currentObject);
            // Options
            TransferOptions pOptions = implemStockage.getTransferOptions();
            // Unboxing this Boolean in the expand-all test below throws a NullPointerException if
            // the options return null.
            Boolean isExpandAllActivated = pOptions.isExpandAll();
            // tmp variable
            String iType = currentObject.getType(ugent);
            // default modeler
            String modelerToUse = "com.lanvebex.basicServicesClasses.modelers.DefaultModelerExpand";
            // Folder modeler
            if (FolderServices.isFolder(iType)) {
                // Folder types use the folder modeler; every other type uses the default one. Both
                // are loaded reflectively by class name.
                modelerToUse = "com.lanvebex.basicServicesClasses.modelers.FolderModelerExpand";
            }
            ModelerExpandItf currentModel = null;
            try {
                currentModel = (ModelerExpandItf) Class.forName(modelerToUse).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // If the modeler cannot be created, the method returns a generic server error and
                // the object stays in the done list, so later visits do not retry it.
                return createServerError();
            }
            // This list is an out-parameter that getAllParentsForTransfer fills with the mandatory
            // parents to expand next.
            List<UObjectWithSelect> currentMandatoryParentOfObject = new ArrayList<UObjectWithSelect>();
            // Get all parent
            returnedValue = currentModel.getAllParentsForTransfer(ugent, currentObject, implemStockage,
                    currentMandatoryParentOfObject, false);
            // When select-reference is off, only the parents search runs: there are no children
            // and no recursion, and the parents' result is returned.
            if (pOptions.isSelectReference()) {
                if ((returnedValue != null)) {
                    // if error
                } else {
                    // Example: a top-level call with expand-all on gives 1 ("All"). A call made
                    // with iParentExpandAll true gives 0 ("Standard"), as do all mandatory
                    // parents, which are always visited with true.
                    int isCurrentlyExpandAll = 0;// 0 : Expand Standard, 1 : Expand All
                    if (isExpandAllActivated && !iParentExpandAll) {
                        isCurrentlyExpandAll = 1;
                    }
                    // Get all children
                    List<UObjectWithSelect> highInstanceArray = new ArrayList<>();
                    List<UObjectWithSelect> listObjToTreat = new ArrayList<UObjectWithSelect>();
                    // error
                    returnedValue = currentModel.getAllChildren(ugent, currentObject, implemStockage,
                            listObjToTreat, highInstanceArray, pEnvironment,
                            (isCurrentlyExpandAll != 0) ? "All" : "Standard");
                    // no error
                    if (returnedValue == null) {
                        // Loop for parents
                        for (UObjectWithSelect currentMandatoryParent : currentMandatoryParentOfObject) {
                            // The mandatory link from this object to the parent is recorded before
                            // the parent is expanded.
                            implemStockage.addMandatoryItem(currentObject.getPhysicalId(ugent),
                                    currentMandatoryParent.getPhysicalId(ugent));
                            // recursive call
                            expandObject(ugent, implemStockage, currentMandatoryParent, pEnvironment, true);
                        }
                        // Loop for children
                        for (UObjectWithSelect currentChild : listObjToTreat) {
                            // The modeler decides whether children are visited as if their parent
                            // was expanding all, which forces them into "Standard".
                            expandObject(ugent, implemStockage, currentChild, pEnvironment,
                                    currentModel.areChildrenWithExpandAll());
                        }
                        // Loop for from
                        for (UObjectWithSelect currentFrom : highInstanceArray) {
                            // "From" instances use the same modeler flag as children.
                            expandObject(ugent, implemStockage, currentFrom, pEnvironment,
                                    currentModel.areChildrenWithExpandAll());
                        }
                    }
                }
            }
        }
        // Null means neither the parents nor the children search reported an error for this
        // object.
        return returnedValue;
    }

    /**
     * Used when no modeler can be created for an object.
     */
    private static CollabNotification createServerError() {
        return new CollabNotification("Error server");
    }
}
