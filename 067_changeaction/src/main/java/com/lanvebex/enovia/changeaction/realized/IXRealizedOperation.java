/*
 * Declares a read-only view of one realized operation. It gives the operation name and the change
 * it belongs to. For the where, before and after sides it gives a physical id, logical id, major
 * id and type, and the before and after sides add the same four keys for an owner and for an
 * instance-of object. Every accessor takes no arguments and returns a String.
 */
package com.lanvebex.enovia.changeaction.realized;

public interface IXRealizedOperation {
    
    /**
     * Interface fields are implicitly public, static and final, so these are shared constants.
     * Most of them also name an XRealizedOperationType constant, but TransferOwnership, Correction
     * and ChangeAuthorityControl do not, so XRealizedOperationType.getEnum("Correction") returns
     * NOT_DEFINED.
     */
    final static String OperationCreate = "Create";
    final static String OperationClone = "Clone";
    final static String OperationNewEvolution = "NewEvolution";
    final static String OperationNewVersion = "NewVersion";
    final static String OperationNewMinorVersion = "NewMinorVersion";
    final static String OperationDelete = "Delete";
    final static String OperationModify = "Modify";
    final static String OperationAdd = "Add";
    final static String OperationCut = "Cut";
	final static String OperationTransferOwnership = "TransferOwnership";
	final static String OperationCorrection = "Correction";
	final static String OperationChangeAuthorityControl = "ChangeAuthorityControl";
	final static String OperationChangeStatus = "ChangeStatus";
	final static String OperationReplace = "Replace";	
	final static String OperationEvolveInstance = "EvolveInstance";	
	final static String OperationConfiguredAdd = "ConfiguredAdd";
	final static String OperationConfiguredReplace = "ConfiguredReplace";
	final static String OperationConfiguredDelete = "ConfiguredDelete";
	final static String OperationMove = "Move";
	final static String OperationConfiguredMove = "ConfiguredMove";


    /**
     * The where side names one object by four keys: physical id, logical id, major id and type.
     */
    public String getWherePhysicalId();

    public String getWhereLogicalId();

    public String getWhereMajorId();

    public String getWhereType();

    
    
    public String getBeforeLogicalId();
    
    public String getBeforePhysicalId();

    public String getBeforeMajorId();

    public String getBeforeType();
    
    
    /**
     * Owner and instance-of groups repeat the same four keys for objects related to the before
     * object; the after side mirrors them.
     */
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
     * The operation name and change id carry no side prefix, unlike every other accessor here.
     */
    public String getOperationName();

    public String getChangeId();

}
