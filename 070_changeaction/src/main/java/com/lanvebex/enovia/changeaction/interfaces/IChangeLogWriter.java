/*
 * Declares a deprecated callback contract for recording change-log entries, with one method per
 * kind of edit: creating, deleting, modifying, versioning, cloning, locking, ownership and status
 * changes, relationship and intent edits, file changes, and alternate-item edits. Each logging
 * method takes the caller's Context plus BusinessObjectWithSelect and RelationshipWithSelect
 * arguments naming the object the event happened on and, where relevant, a child, target, old
 * object or relationship. Every logging method returns void and reports failure only by exception.
 * The two members at the end are the only ones that return a value and the only ones without a
 * Context.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Marked deprecated, so the compiler warns wherever implementers or callers still refer to this
 * interface.
 */
@Deprecated
public interface IChangeLogWriter {
    /**
     * Only boWhere is passed; the version and port/connection variants below also take a second
     * object.
     */
    public void changeLogCreateReference( Context ctx, BusinessObjectWithSelect boWhere) throws ChangeActionException,MatrixException;
    /**
     * Takes the created version as boVersion in addition to boWhere.
     */
    public void changeLogCreateVersion( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boVersion ) throws ChangeActionException, MatrixException;
    public void changeLogCreatePortOrConnection( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boChild ) throws ChangeActionException, MatrixException;

    /**
     * The delete methods mirror the create methods, except that changeLogDeleteVersion takes only
     * boWhere while changeLogCreateVersion also takes boVersion.
     */
    public void changeLogDeleteReference( Context ctx,BusinessObjectWithSelect boWhere) throws ChangeActionException, MatrixException;
    public void changeLogDeleteVersion( Context ctx,BusinessObjectWithSelect boWhere) throws ChangeActionException, MatrixException;
    public void changeLogDeletePortOrConnection( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boChild) throws ChangeActionException, MatrixException;

    public void changeLogModifyReference( Context ctx, BusinessObjectWithSelect boWhere) throws ChangeActionException, MatrixException;
    public void changeLogModifyPortOrConnection( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boChild) throws ChangeActionException, MatrixException;

    /**
     * Both version methods and changeLogClone share the signature (boWhere, boTarget), so an
     * implementer must tell them apart by the method called, not by the arguments.
     */
    public void changeLogNewVersion( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTarget) throws ChangeActionException, MatrixException;
    public void changeLogNewMinorVersion( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTarget) throws ChangeActionException, MatrixException;
    public void changeLogClone( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTarget) throws ChangeActionException, MatrixException;

    /**
     * Takes boFrom and boTo, while the other relationship methods below name their objects boWhere
     * and boTarget; each takes one RelationshipWithSelect.
     */
    public void changeLogAddRel( Context ctx, BusinessObjectWithSelect boFrom, BusinessObjectWithSelect boTo, RelationshipWithSelect relTo) throws ChangeActionException, MatrixException;
    /**
     * The relationship parameter here is named releTo; the other intent and relationship methods
     * name it relTo.
     */
    public void changeLogAddIntent( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTarget, RelationshipWithSelect releTo) throws ChangeActionException, MatrixException;
    public void changeLogDeleteIntent( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTarget, RelationshipWithSelect relTo) throws ChangeActionException, MatrixException;
    public void changeLogModifyRel( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTarget, RelationshipWithSelect relTo) throws ChangeActionException, MatrixException;
    public void changeLogMoveRel( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTarget, RelationshipWithSelect relTo) throws ChangeActionException, MatrixException;
    public void changeLogEditVariantRel( Context ctx,BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTarget, RelationshipWithSelect relTo) throws ChangeActionException, MatrixException;
    public void changeLogCutRel( Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTarget, RelationshipWithSelect relTo) throws ChangeActionException, MatrixException;
    /**
     * Lock, unlock and ownership transfer take only the object itself, with no target or
     * relationship.
     */
    public void changeLogLock( Context ctx,BusinessObjectWithSelect boWhere ) throws ChangeActionException, MatrixException;
    public void changeLogUnLock( Context ctx,BusinessObjectWithSelect boWhere ) throws ChangeActionException, MatrixException;
    public void changeLogTransferOwnership (Context ctx, BusinessObjectWithSelect boWhere) throws ChangeActionException, MatrixException;
    /**
     * before and after are plain strings, the only before/after pair in this interface passed as
     * text rather than as objects.
     */
    public void changeLogChangeStatus ( Context ctx, BusinessObjectWithSelect boWhere, String before, String after) throws ChangeActionException, MatrixException;
    /**
     * The only method taking three business objects, with boOld beside boFrom and boTo and both
     * the new and old relationship; split and add-in-family below take the two relationships but
     * no old object.
     */
    public void changeLogReplace ( Context ctx, BusinessObjectWithSelect boFrom, BusinessObjectWithSelect boTo, BusinessObjectWithSelect boOld, RelationshipWithSelect relNew, RelationshipWithSelect relOld) throws ChangeActionException, MatrixException;
    public void changeLogSplit ( Context ctx, BusinessObjectWithSelect boFrom, BusinessObjectWithSelect boTo, RelationshipWithSelect relNew, RelationshipWithSelect relOld) throws ChangeActionException, MatrixException;
    public void changeLogAddInFamily ( Context ctx, BusinessObjectWithSelect boFrom, BusinessObjectWithSelect boTo, RelationshipWithSelect relNew, RelationshipWithSelect relOld) throws ChangeActionException, MatrixException;
    /**
     * This method and the next four declare only MatrixException, so implementations cannot throw
     * the checked ChangeActionException from them.
     */
    public void changeLogFileUpdateReference(Context ctx, BusinessObjectWithSelect boWhere) throws MatrixException;
    /**
     * The added, removed and modified file methods carry the file name as a String;
     * changeLogFileUpdateReference takes none.
     */
    public void changeLogFileAddedWithNameReference(Context ctx, BusinessObjectWithSelect boWhere, String fileName ) throws MatrixException;
    public void changeLogFileRemovedWithNameReference(Context ctx, BusinessObjectWithSelect boWhere, String fileName ) throws MatrixException;
    public void changeLogFileModifiedWithNameReference(Context ctx, BusinessObjectWithSelect boWhere, String fileName ) throws MatrixException;
    public void changeLogModifyReferenceLWC(Context ctx, BusinessObjectWithSelect boWhere ) throws MatrixException;

    /**
     * The six alternate methods through changeLogObsoleteAlternate share the same (boFrom, boTo,
     * relTo) signature and declare both exceptions.
     */
    public void changeLogAddAlternateItem(Context ctx, BusinessObjectWithSelect boFrom,BusinessObjectWithSelect boTo, RelationshipWithSelect relTo) throws ChangeActionException,MatrixException;
    public void changeLogAddAlternateFor(Context ctx, BusinessObjectWithSelect boFrom,BusinessObjectWithSelect boTo, RelationshipWithSelect relTo) throws ChangeActionException,MatrixException;

    public void changeLogAddContextOnAlternate(Context ctx, BusinessObjectWithSelect boFrom,BusinessObjectWithSelect boTo, RelationshipWithSelect relTo) throws ChangeActionException,MatrixException;
    public void changeLogClearContextOnAlternate(Context ctx, BusinessObjectWithSelect boFrom,BusinessObjectWithSelect boTo, RelationshipWithSelect relTo) throws ChangeActionException,MatrixException;
    public void changeLogQualifyAlternate(Context ctx, BusinessObjectWithSelect boFrom,BusinessObjectWithSelect boTo, RelationshipWithSelect relTo) throws ChangeActionException,MatrixException;
    public void changeLogObsoleteAlternate(Context ctx, BusinessObjectWithSelect boFrom,BusinessObjectWithSelect boTo, RelationshipWithSelect relTo) throws ChangeActionException,MatrixException;

    /**
     * Takes only boFrom, with no target or relationship, unlike the other alternate methods.
     */
    public void changeLogDeleteAlternateReference(Context ctx, BusinessObjectWithSelect boFrom) throws ChangeActionException,MatrixException;

    /**
     * Like the file methods, this and changeLogCompositionDeletion declare only MatrixException,
     * even though they take a relationship like the relationship methods above.
     */
    public void changeLogExtendRel(Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTo, RelationshipWithSelect relTo) throws MatrixException;
    public void changeLogCompositionDeletion(Context ctx, BusinessObjectWithSelect boWhere, BusinessObjectWithSelect boTo, RelationshipWithSelect relTo) throws MatrixException;

    public String getCeStamp();
    /**
     * Returns a StringList rather than logging anything.
     */
    public StringList changeLogRequestedSelectables();
}
