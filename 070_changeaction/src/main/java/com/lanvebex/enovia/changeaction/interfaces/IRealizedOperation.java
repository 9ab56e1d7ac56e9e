/*
 * Declares deprecated string constants naming operations, plus getters describing one realized
 * operation: the where object, before and after snapshots, the operation name and a change id. For
 * each of before and after, the same four values, physical, logical and major id plus type, are
 * given for the element itself, its owner and its instance-of, giving twelve getters per side
 * against four for where.
 */
package com.lanvebex.enovia.changeaction.interfaces;

@Deprecated
public interface IRealizedOperation {

    /**
     * Each value equals the constant's name without the Operation prefix; for example
     * OperationNewMinorVersion is "NewMinorVersion". Interface fields are implicitly public static
     * final even without these modifiers.
     */
    public static final String OperationCreate = "Create";
    public static final String OperationClone = "Clone";
    public static final String OperationNewEvolution = "NewEvolution";
    public static final String OperationNewVersion = "NewVersion";
    public static final String OperationNewMinorVersion = "NewMinorVersion";
    public static final String OperationDelete = "Delete";
    public static final String OperationModify = "Modify";
    public static final String OperationAdd = "Add";
    public static final String OperationCut = "Cut";
    public static final String OperationTransferOwnership = "TransferOwnership";
    public static final String OperationCorrection = "Correction";
    public static final String OperationChangeAuthorityControl = "ChangeAuthorityControl";
    public static final String OperationChangeStatus = "ChangeStatus";
    public static final String OperationReplace = "Replace";
    public static final String OperationEvolveInstance = "EvolveInstance";
    /**
     * Configured variants exist only for Add, Replace, Delete and Move; Cut, Modify and the others
     * have no Configured counterpart.
     */
    public static final String OperationConfiguredAdd = "ConfiguredAdd";
    public static final String OperationConfiguredReplace = "ConfiguredReplace";
    public static final String OperationConfiguredDelete = "ConfiguredDelete";
    public static final String OperationMove = "Move";
    public static final String OperationConfiguredMove = "ConfiguredMove";

    /**
     * The where getters have no owner or instance-of variants, unlike before and after.
     */
    public String getWherePhysicalId();
    public String getWhereLogicalId();
    public String getWhereMajorId();
    public String getWhereType();

    public String getBeforePhysicalId();
    public String getBeforeLogicalId();
    public String getBeforeMajorId();
    public String getBeforeType();
    public String getBeforeOwnerPhysicalId();
    public String getBeforeOwnerLogicalId();
    public String getBeforeOwnerMajorId();
    public String getBeforeOwnerType();
    public String getBeforeInstanceOfPhysicalId();
    public String getBeforeInstanceOfLogicalId();
    public String getBeforeInstanceOfMajorId();
    public String getBeforeInstanceOfType();
    public String getAfterPhysicalId();
    public String getAfterLogicalId();
    public String getAfterMajorId();
    public String getAfterType();
    public String getAfterOwnerPhysicalId();
    public String getAfterOwnerLogicalId();
    public String getAfterOwnerMajorId();
    public String getAfterOwnerType();
    public String getAfterInstanceOfPhysicalId();
    public String getAfterInstanceOfLogicalId();
    public String getAfterInstanceOfMajorId();
    public String getAfterInstanceOfType();

    /**
     * Both this result and the constants above are String values rather than an enum, so a
     * comparison between them must use equals.
     */
    public String getOperationName();
    /**
     * The only getter not tied to where, before or after.
     */
    public String getChangeId();
}
