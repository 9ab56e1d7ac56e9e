package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.Operation;
import com.lanvebex.enovia.changeaction.impl.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.impl.OperationCreate;
import com.lanvebex.enovia.changeaction.impl.OperationModify;
import com.lanvebex.enovia.changeaction.impl.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.impl.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.impl.OperationNewVersion;
import com.lanvebex.enovia.changeaction.impl.OperationNone;
import com.lanvebex.enovia.changeaction.impl.OperationVersionGraph;
import com.lanvebex.enovia.changeaction.impl.ProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionProposedRealizedServices;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.privateinterfaces.IChangeActionProposedRealizedPrivateInterface;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Implementation of the proposed/realized Change Action Services
 */
public class ChangeActionProposedRealizedServicesImpl implements IChangeActionProposedRealizedServices, IChangeActionProposedRealizedPrivateInterface
{

    /**
     * Default constructor
     */
    public ChangeActionProposedRealizedServicesImpl() {
        super();
    }

    /**
     * Retrieve the object for a given proposed id
     * Can be a Proposed Change or a Proposed Activity
     *
     * @param context context
     * @param idBO Proposed business object physical id
     * @return the proposed something with the id
     * @throws Exception if the object is not proposed or its owning CA is not found
     */
    @Override
    public IProposedActivity retrieveExistingActivityOrProposedChange(Context context, String idBO) throws Exception {

        // Get Object info
        String OBJ_KIND_OF_PROPOSED = "type.kindof[" + ChangeActionUtil.getType_Proposed(context) + "]";
        // Six selectables read in one query: the proposed-kind flag, the own physicalid, and
        // parent id and CA flag at one and two levels up the proposed-activities relationship.
        String OBJ_IS_KIND_OF_PROPOSED_ID = "physicalid";
        String OBJ_IS_FROM_PROPOSED_ID = "to[".concat(ChangeActionUtil.getRel_ProposedActivities(context)).concat("].from.physicalid");
        String OBJ_IS_FROM_IS_CA = "to[".concat(ChangeActionUtil.getRel_ProposedActivities(context)).concat("].from.type.kindof[").concat(ChangeActionUtil.getType_CA(context)).concat("]");
        String OBJ_IS_SECOND_FROM_PROPOSED_ID = "to[".concat(ChangeActionUtil.getRel_ProposedActivities(context)).concat("].from.to[").concat(ChangeActionUtil.getRel_ProposedActivities(context)).concat("].from.physicalid");
        String OBJ_IS_SECOND_FROM_IS_CA = "to[".concat(ChangeActionUtil.getRel_ProposedActivities(context)).concat("].from.to[").concat(ChangeActionUtil.getRel_ProposedActivities(context)).concat("].from.type.kindof[").concat(ChangeActionUtil.getType_CA(context)).concat("]");
        StringList sListProposedCAInfo = new StringList();
        sListProposedCAInfo.add(OBJ_KIND_OF_PROPOSED);
        sListProposedCAInfo.add(OBJ_IS_KIND_OF_PROPOSED_ID);
        sListProposedCAInfo.add(OBJ_IS_FROM_PROPOSED_ID);
        sListProposedCAInfo.add(OBJ_IS_FROM_IS_CA);
        sListProposedCAInfo.add(OBJ_IS_SECOND_FROM_PROPOSED_ID);
        sListProposedCAInfo.add(OBJ_IS_SECOND_FROM_IS_CA);

        // get info
        BusinessObjectWithSelect objSelect = new BusinessObject(idBO).select(context, sListProposedCAInfo);
        String isObjectKindofProposed = objSelect.getSelectData(OBJ_KIND_OF_PROPOSED);
        String objectPhysicalId = objSelect.getSelectData(OBJ_IS_KIND_OF_PROPOSED_ID);
        String directParentPhysicaId = objSelect.getSelectData(OBJ_IS_FROM_PROPOSED_ID);
        String directParentIsCA = objSelect.getSelectData(OBJ_IS_FROM_IS_CA);
        String secondParentPhysicaId = objSelect.getSelectData(OBJ_IS_SECOND_FROM_PROPOSED_ID);
        String secondParentIsCA = objSelect.getSelectData(OBJ_IS_SECOND_FROM_IS_CA);

        // Selectables return the strings "TRUE"/"FALSE", hence the case-insensitive comparison
        // rather than a boolean parse.
        if(!isObjectKindofProposed.equalsIgnoreCase("TRUE"))
            throw new Exception("Object is not a Proposed Activity or Proposed Change");

        // Get owning CA id
        boolean queryingChange = false;

        // The CA is the direct parent of a proposed change, the second parent of an activity
        String pidCA = "";
        // A direct CA parent means the id is a proposed change; a CA two levels up means it is an
        // activity under a proposed change.
        if( directParentIsCA.equalsIgnoreCase("TRUE") ) {
            pidCA = directParentPhysicaId;
            queryingChange = true;
        }
        else if(secondParentIsCA.equalsIgnoreCase("TRUE")) {
            pidCA = secondParentPhysicaId;
        }
        else
            throw new Exception("Not Able to find owning CA");

        // get CA
        List<? extends IProposedChanges> listProposedChange = com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices.getChangeAction(context, pidCA).getProposed(context);

        // for each of list
        for( IProposedChanges changeProposed : listProposedChange ) {

            // We are in a request of a proposed change here
            if(queryingChange) {
                // Matching is on physical id; the object id passed in may be any id form, so the
                // selected physicalid is used rather than idBO.
                if(changeProposed.getPhysicalId().equals(objectPhysicalId)) {
                    return changeProposed;
                }
            }
            else // we are in a activity here
            {
                // get activities
                List<IProposedActivity> listProposedActivityInAParent = (List<IProposedActivity>) (List) changeProposed.getActivites(context);

                // for each of list
                for( IProposedActivity activityOfCert : listProposedActivityInAParent ) {
                    // check on pid
                    if(activityOfCert.getPhysicalId().equals(objectPhysicalId)) {
                        // Activities are searched in every proposed change of the CA; the first
                        // match is returned, and null is returned when the CA holds no matching
                        // item.
                        return activityOfCert;
                    }
                }
            }
        }

        // Otherwise null
        return null;
    }

    /**
     * Rebuilds the operation of a proposed activity from its stored what description, whose first word is the
     * operation name (the what arguments are already filled); an unknown name gives a plain Operation.
     *
     * @param ctx context
     * @param proposed the proposed activity or proposed change, its attributes and pointed objects filled
     * @return the operation of the activity
     * @throws Exception if the arguments the operation reads are missing
     */
    @Override
    public Operation buildOperationFromDB(Context ctx, ProposedActivity proposed) throws Exception {
        String what = proposed.getWhatInternal();
        switch (what == null ? "" : what.trim().split("\\s+")[0]) {
            case "ChangeStatus":
                return new OperationChangeStatus(proposed);
            case "Modify":
                return new OperationModify(proposed);
            case "NewVersion":
                return new OperationNewVersion(proposed);
            case "NewMinorVersion":
                return new OperationNewMinorVersion(proposed);
            case "NewEvolution":
                return new OperationNewEvolution(proposed);
            case "VersionGraph":
                return new OperationVersionGraph(proposed);
            case "Create":
                return new OperationCreate(proposed);
            case "None":
                return new OperationNone(proposed);
            default:
                return new Operation();
        }
    }
}
