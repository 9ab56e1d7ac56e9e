/*
 * Declares the operations on one change analysis: cancelling, holding and resuming it with a
 * comment and reading those comments back, reading its owner and originator, managing assignees,
 * editing its impact basis and impacted items, and linking implementing changes. Every operation
 * except getBusinessObject takes the caller's Context and may throw Exception. Other objects are
 * referred to by string identifiers rather than typed handles.
 */
package com.lanvebex.enovia.change.interfaces.changegovernance;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IPublicChangeAnalysis {

    BusinessObject getBusinessObject();

    //Lifecycle
    void cancel(Context context, String comment) throws Exception;
    String getCancelComment(Context context) throws Exception;
    void setOnHold(Context context, String comment) throws Exception;
    void resume(Context context, String comment) throws Exception;
    String getOnHoldResumeComment(Context context) throws Exception;
    
    //Users
    String getOwner(Context context) throws Exception;
    String getOriginator(Context context) throws Exception;
    List<String> getAssignees(Context context) throws Exception;
    void addAssignee(Context context, String personString) throws Exception;
    void removeAssignee(Context context, String personString) throws Exception;

    //ImpactBasis
    List<String> getImpactBasisWithIdentifiers(Context context) throws Exception;
    /**
     * Impact basis and impacted items are changed in bulk from identifier lists, whereas assignees
     * are added and removed one person string at a time.
     */
    void addObjectsAsImpactBasisFromIdentifiers(Context context, List<String> objectsIdentifiers) throws Exception;
    void removeObjectsFromImpactBasis(Context context, List<String> objectsIdentifiers) throws Exception;

    //ImpactedItems
    List<String> getImpactedItemsWithIdentifiers(Context context) throws Exception;
    void addObjectsAsImpactedItemFromIdentifiers(Context context, List<String> objectsIdentifiers) throws Exception;
    void removeObjectsFromImpactedItems(Context context, List<String> objectsIdentifiers) throws Exception;

    //Traceability
    List<String> getImplementingChangeActionIdentifiers(Context context) throws Exception;
    List<String> getImplementingChangeOrderIdentifiers(Context context) throws Exception;
    /**
     * Implementing changes are linked or unlinked one identifier at a time, while reads are split
     * into separate change action and change order identifier lists.
     */
    void addImplementingChangeFromIdentifier(Context context, String identifier) throws Exception;
    void removeImplementingChangeFromIdentifier(Context context, String identifier) throws Exception;
}
