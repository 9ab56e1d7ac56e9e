/*
 * Resolves relationship ids into proposed changes or proposed activities for legacy change
 * actions, and maps legacy requested-change values to operation classes. The lookups that take a
 * context open the relationship and fetch the proposed changes already stored for the change
 * action. They return the one whose business object id matches the relationship's "id" attribute.
 * Failing that, they build a new legacy object and pass the requested-change value to setWhat.
 * buildOperationFromDB turns such a value into the matching Operation subclass.
 */
package com.lanvebex.enovia.changeaction.legacy;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.Operation;
import com.lanvebex.enovia.changeaction.impl.OperationChangeStatusLegacy;
import com.lanvebex.enovia.changeaction.impl.OperationModifyLegacy;
import com.lanvebex.enovia.changeaction.impl.OperationNewMinorVersionLegacy;
import com.lanvebex.enovia.changeaction.impl.OperationNewVersionLegacy;
import com.lanvebex.enovia.changeaction.impl.OperationNoneLegacy;
import com.lanvebex.enovia.changeaction.impl.ProposedActivity;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityLegacy;
import com.lanvebex.enovia.changeaction.impl.ProposedChangeLegacy;
import com.lanvebex.enovia.changeaction.impl.ProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionProposedRealizedServicesImpl;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ChangeActionProposedRealizedServicesLegacyImpl extends ChangeActionProposedRealizedServicesImpl {

    /**
     * From a relationship id, search for a proposed activity or prop change with the same id. If context is null, we only build a proposed activity (from an operation and not from the TO column)
     * @param context
     * @param relId
     * @return the existing proposed activity or proposed change matching the relationship, or one built from its requested change
     * @throws ChangeActionException
     * @throws MatrixException
     */
    @Override
    public  IProposedActivity retrieveExistingActivityOrProposedChange(Context context,String relId) throws ChangeActionException, MatrixException {
        // Without a context no database lookup can be made, so a plain ProposedActivity is
        // returned for the id rather than the legacy subclass.
        if (context == null) {
            return new ProposedActivity(relId);
        }
        DomainRelationship proposedChangeRel   = new DomainRelationship(relId);
        proposedChangeRel.open(context);
        // This attribute value, not relId itself, is matched against the business object ids of
        // the stored proposed changes in both branches below.
        String            proposedChangeRelId = proposedChangeRel.getAttributeValue(context, "id");
        // The change action is taken from the from-end of the relationship, so the stored proposed
        // changes fetched next belong to it.
        ChangeAction      currentChangeAction = ChangeActionServices.getChangeAction(context ,proposedChangeRel.getFrom().getObjectId());
        String            proposedChangeCondition  = proposedChangeRel.getAttributeValue(context, ChangeConstants.ATTRIBUTE_REQUESTED_CHANGE);

        List<IProposedChanges> existingProposedChanges = ProposedChangeLegacy.fetchProposedChangesFromAffectedItemsInDb(context,currentChangeAction,currentChangeAction._do);
        // Revision requests and "None" name a whole proposed change, so one is returned; any other
        // value, such as "For Update", leads to an activity inside one.
        if (proposedChangeCondition.equals("For Major Revise") ||
                proposedChangeCondition.equals("For Revise")    ||
                proposedChangeCondition.equals("None")) {
            for (IProposedChanges pc : existingProposedChanges) {
                if (pc.getBusinessObject().getObjectId().equals(proposedChangeRelId)) {
                    return pc;
                }
            }
            // Reached only when no stored proposed change matches; a new legacy one is built with
            // the requested-change value as its operation.
            return buildProposedChangesFromOperation(context,currentChangeAction,relId,proposedChangeCondition);

        } else {//will always be alinea
            for (IProposedChanges pa : existingProposedChanges) {
                if (pa.getBusinessObject().getObjectId().equals(proposedChangeRelId)) {
                    // Only the first activity of a matching proposed change is returned. If it has
                    // no activities, the outer loop moves on to the remaining entries and may end
                    // in a fresh build.
                    for (IProposedActivity alinea:pa.getActivites())
                        return alinea;
                }
            }

            return buildProposedActivityFromOperation(context,relId,proposedChangeCondition);
        }
    }


    @Override
    public  IProposedChanges retrieveExistingProposedChange(Context context, IChangeAction ca,String relId) throws ChangeActionException, MatrixException {
        if (context == null) {
            return new ProposedChanges(ca,relId);
        }
        DomainRelationship proposedChangeRel = new DomainRelationship(relId);
        proposedChangeRel.open(context);
        String proposedChangeRelId = proposedChangeRel.getAttributeValue(context, "id");
        // Unlike the first lookup, the change action here is the one passed in, and its domain
        // object is rebuilt from its business object.
        List<IProposedChanges> existingProposedChanges = ProposedChangeLegacy.fetchProposedChangesFromAffectedItemsInDb(context, (ChangeAction) ca, new DomainObject(ca.getCaBusinessObject()));
        for (IProposedChanges pc : existingProposedChanges) {
            if (pc.getBusinessObject().getObjectId().equals(proposedChangeRelId)) {
                return pc;
            }
        }
        // The requested-change attribute is read only on this path, after no stored proposed
        // change has matched.
        return buildProposedChangesFromOperation(context, ca, relId, proposedChangeRel.getAttributeValue(context, ChangeConstants.ATTRIBUTE_REQUESTED_CHANGE));
    }


    /**
     * Context-free overloads do no lookup and always wrap the id in a new legacy object.
     */
    @Override
    public  IProposedActivity retrieveExistingActivityOrProposedChange(String relId) throws ChangeActionException, MatrixException {
        return new ProposedActivityLegacy(relId);
    }


    @Override
    public  IProposedChanges retrieveExistingProposedChange(IChangeAction ca, String relId) throws ChangeActionException, MatrixException {
        return new ProposedChangeLegacy(ca, relId);
    }


    @Override
    public  ProposedActivity buildProposedActivityFromOperation (Context context, String relId,String operationName) throws ChangeActionException, MatrixException {


        ProposedActivity  newPa;
        // Built as the legacy subclass even though the declared return type is the base
        // ProposedActivity.
        newPa = new ProposedActivityLegacy(relId);
        newPa.setWhat(context, operationName);
        return newPa;
    }

    @Override
    public  ProposedChanges buildProposedChangesFromOperation (Context context, IChangeAction ca,String relId, String operationName) throws ChangeActionException, MatrixException {


        // setWhat receives the raw requested-change value, such as "For Revise", with no mapping
        // done here.
        ProposedChanges      newProp = new ProposedChangeLegacy(ca,relId);
        newProp.setWhat(context,operationName);

        return newProp;
    }

    @Override
    public Operation buildOperationFromDB(Context context,ProposedActivity pa,String what) throws ChangeActionException, MatrixException {
        // Every value that reaches this method is printed to standard output before it is mapped.
        System.out.println("Encountered operation "+ what);
        // Example: "For Revise" is matched whole and yields OperationNewMinorVersionLegacy,
        // "Modify attributes" reduces to "Modify" and yields OperationModifyLegacy, and "For
        // Review" matches no case.
        Operation newOperation = null;
        // Legacy values starting with "For " are switched on whole; otherwise only the first
        // whitespace-separated word is switched on. A leading space gives an empty first token,
        // which falls to the default.
        switch(what.startsWith("For ") ? what : what.split("\\s+")[0]) {
            case "ChangeStatus":
                newOperation = new OperationChangeStatusLegacy(pa);break;
            case "NewMinorVersion":
            case "For Revise":
                newOperation = new OperationNewMinorVersionLegacy(pa);break;
            case "NewVersion":
            case "For Major Revise":
                newOperation = new OperationNewVersionLegacy(pa);break;
            case "For Update":
            case "Modify":
                newOperation = new OperationModifyLegacy(pa);break;
            case "None":
            case "Create":
                newOperation = new OperationNoneLegacy(pa);break;
            // Unrecognised values, including an empty first token, get the base Operation wrapping
            // the same activity.
            default: newOperation = new Operation(pa);break;
        }

        return newOperation;
    }
}
