/*
 * Declares read access to a realized change, each through a database context: its where object,
 * its before and after elements as object-or-relationship handles, its operations as strings, and
 * its status.
 */
package com.lanvebex.enovia.change.interfaces.changeaction;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IPublicRealizedChange {

    BusinessObject getWhereObject(Context context) throws Exception;
    IPublicBusinessObjectOrRelationship getBeforeElement(Context context) throws Exception;
    IPublicBusinessObjectOrRelationship getAfterElement(Context context) throws Exception;


    List<String> getOperations(Context context) throws Exception;
    IPublicRealizedChange.RealizedStatus getRealizedChangeStatus(Context context) throws Exception;

    enum RealizedStatus {PENDING, TRANSFERRED, REJECTED, UNDEFINED}
}
