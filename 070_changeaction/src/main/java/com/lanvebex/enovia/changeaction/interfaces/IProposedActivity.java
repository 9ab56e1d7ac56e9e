/*
 * Declares a deprecated contract for one proposed activity: identity, status, automation flag,
 * operation, what and why with their arguments and a sequence order, plus mutators that make it a
 * modify or a release/obsolete status change, edit its why, set its status or delete it. Most
 * readers come in pairs, one taking a Context and one without.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

@Deprecated
public interface IProposedActivity {
    /**
     * Each constant carries a display string that toString returns instead of the constant name,
     * so NOT_STARTED.toString() is "Not Started" while name() is "NOT_STARTED".
     */
    public enum ProposedActivityStatus {
        NOT_STARTED("Not Started"),
        STARTED("Started"),
        COMPLETE("Complete"),
        REJECTED("Rejected"),
        IGNORED("Ignored"),
        PARTIAL("Partial"),
        DEPRECATED("Deprecated");

        /**
         * Set only by the constructor and never reassigned, though not declared final.
         */
        private String name;
        ProposedActivityStatus(String name) {
            this.name = name;
        }
        @Override
        public String toString() {
            return name;
        }
    };

    /**
     * A final holder with three public fields and no methods; the deprecated create methods of
     * IProposedChanges take it as their flowDown argument.
     */
    public final class FlowDown {
        public IRealizedActivity activity;
        public IBusinessObjectOrRelationshipObject whichAfter;
        public IChangeAction changeAction;
    }

    public String getPhysicalId();
    /**
     * The Context overloads declare Exception; the no-argument forms declare none, except getWhat.
     */
    public String getcestamp(Context context) throws Exception;
    public String getcestamp();

    public String getStatus(Context context) throws Exception;
    public String getStatus();

    public boolean getAutomationStatus(Context context) throws Exception;
    public boolean getAutomationStatus();

    public IOperation getProposedOperation(Context context) throws Exception;
    public IOperation getProposedOperation();

    public String getWhat(Context context) throws Exception;
    public String getWhat() throws Exception;
    public List<IOperationArgument> getWhatArguments(Context context) throws Exception;
    public List<IOperationArgument> getWhatArguments();

    public String getWhy(Context context) throws Exception;
    public String getWhy();
    public List<IBusinessObjectOrRelationshipObject> getWhyArguments(Context context) throws Exception;
    public List<IBusinessObjectOrRelationshipObject> getWhyArguments();

    /**
     * Returned as a double, while the IProposedChanges create methods take sequenceOrder as an
     * int.
     */
    public double getSequenceOrder();

    public void setProposedActivityAsModify(Context context, List<IOperationArgument> changes) throws Exception;
    public void setProposedActivityAsChangeStatusRelease(Context context) throws Exception;
    public void setProposedActivityAsChangeStatusObsolete(Context context) throws Exception;
    public void modifyWhy(Context context, String why, List<IBusinessObjectOrRelationshipObject> bosWhy) throws Exception;
    public void delete(Context context) throws Exception;
    /**
     * The String overload takes free text; the enum overload limits callers to the seven
     * ProposedActivityStatus values.
     */
    public void setStatusAs(Context context, String status) throws Exception;
    public void setStatusAs(Context context, ProposedActivityStatus status) throws Exception;

    /**
     * @deprecated avoid private service
     */
    @Deprecated BusinessObject getBusinessObject();

    /**
     * @deprecated Use {@link #modifyWhy} instead
     */
    @Deprecated
    public void SetWhyComment(Context context, String whyComment) throws Exception;
}
