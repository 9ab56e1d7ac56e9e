/*
 * Copies legacy date attributes of change objects into the Change.* date attributes, one batch at
 * a time. process opens five attribute types once per batch, then reads each object's values as
 * selected by UnifiedChangeDatesMigration. The object's kindof flags choose the mapping: Issue
 * objects use one set of sources, and Change Action, Change Order and Change Request objects use
 * another. Source values that are null or empty are skipped, and an object with nothing to write
 * gets no update.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeDatesMigrationProcessor
implements IDataMigrationProcessor<BusinessObjectWithSelect> {
    private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeDatesMigrationProcessor");

    @Override
    public void process(Context ctx, List<BusinessObjectWithSelect> listObjects) throws Exception {
        this._log.debug("process start at : {}", System.currentTimeMillis());
        // Opened once before the loop and shared by every Attribute built below for this batch.
        AttributeType aTypeActualStartDate = new AttributeType("Change.Start Date Actual");
        aTypeActualStartDate.open(ctx);       
        AttributeType aTypeEstimatedStartDate = new AttributeType("Change.Start Date Estimated");
        aTypeEstimatedStartDate.open(ctx);
        AttributeType aTypeActualEndDate = new AttributeType("Change.Completion Date Actual");
        aTypeActualEndDate.open(ctx);
        AttributeType aTypeEstimatedEndDate = new AttributeType("Change.Completion Date Estimated");
        aTypeEstimatedEndDate.open(ctx);
        AttributeType aTypeCompletionDateDue = new AttributeType("Change.Completion Date Due");
        aTypeCompletionDateDue.open(ctx);
        for (BusinessObjectWithSelect busObj : listObjects) {
        	String soId = busObj.getSelectData("physicalid");
        	this._log.trace("physicalid: {}", soId);
        	String soActualStartDate = busObj.getSelectData("attribute[Actual Start Date]");
        	this._log.trace("actualStartDate: {}", soActualStartDate);
        	String soEstimatedStartDate = busObj.getSelectData("attribute[Estimated Start Date]");
        	this._log.trace("estimatedStartDate: {}", soEstimatedStartDate);
        	String soActualCompletionDate = busObj.getSelectData("attribute[Actual Completion Date]");
        	this._log.trace("actualCompletionDate: {}", soActualCompletionDate);
        	String soEstimatedCompletionDate = busObj.getSelectData("attribute[Estimated Completion Date]");
        	this._log.trace("estimatedCompletionDate: {}", soEstimatedCompletionDate);
        	String soActualEndDate = busObj.getSelectData("attribute[Actual End Date]");
        	this._log.trace("actualEndDate: {}", soActualEndDate);
        	String soEstimatedEndDate = busObj.getSelectData("attribute[Estimated End Date]");
        	this._log.trace("estimatedEndDate: {}", soEstimatedEndDate);
        	String soResolutionDate = busObj.getSelectData("attribute[Resolution Date]");
        	this._log.trace("reolutionDate: {}", soResolutionDate);
        	String soKindOfIssue = busObj.getSelectData("type.kindof[Issue]");
        	this._log.trace("isKindOfIssue: {}", soKindOfIssue);
        	String soKindOfChangeAction = busObj.getSelectData("type.kindof[Change Action]");
        	this._log.trace("isKindOfChangeAction: {}", soKindOfChangeAction);
        	String soKindOfChangeOrder = busObj.getSelectData("type.kindof[Change Order]");
        	this._log.trace("isKindOfChangeOrder: {}", soKindOfChangeOrder);
        	String soKindOfChangeRequest = busObj.getSelectData("type.kindof[Change Request]");
        	this._log.trace("isKindOfChangeRequest: {}", soKindOfChangeRequest);
        	// Flags are compared case-sensitively with "TRUE". The Issue mapping is: Actual Start
        	// to Start Date Actual, Actual End to Completion Date Actual, Estimated Start to Start
        	// Date Estimated, Estimated End to Completion Date Estimated, and Resolution Date to
        	// Completion Date Due.
        	if(soKindOfIssue != null && soKindOfIssue.equals("TRUE")) {
        		AttributeList attributeList = new AttributeList();
				if (soActualStartDate != null && !soActualStartDate.isEmpty()) {
					Attribute attr = new Attribute(aTypeActualStartDate, soActualStartDate);
					attributeList.add(attr);
				}
				if (soActualEndDate != null && !soActualEndDate.isEmpty()) {
					Attribute attr = new Attribute(aTypeActualEndDate, soActualEndDate);
					attributeList.add(attr);
				}
				if (soEstimatedStartDate != null && !soEstimatedStartDate.isEmpty()) {
					Attribute attr = new Attribute(aTypeEstimatedStartDate, soEstimatedStartDate);
					attributeList.add(attr);
				}
				if (soEstimatedEndDate != null && !soEstimatedEndDate.isEmpty()) {
					Attribute attr = new Attribute(aTypeEstimatedEndDate, soEstimatedEndDate);
					attributeList.add(attr);
				}
				// Example: an Issue with only Actual Start Date and Resolution Date set ends with
				// a two-entry list, Start Date Actual and Completion Date Due, and the other three
				// targets are left untouched.
				if (soResolutionDate != null && !soResolutionDate.isEmpty()) {
					Attribute attr = new Attribute(aTypeCompletionDateDue, soResolutionDate);
					attributeList.add(attr);
				}
				// An empty list means no source date was set, so this object gets no write and no
				// update call.
				if (!attributeList.isEmpty()) {
					busObj.setAttributes(ctx, attributeList);
					busObj.update(ctx);
				}
        	}
        	// This is not an else. An object whose flags match both this block and the Issue block
        	// goes through both, each with its own list and its own update. This mapping reads the
        	// Completion Date sources instead of the End Date sources used for Issues.
        	if((soKindOfChangeAction != null && soKindOfChangeAction.equals("TRUE")) || (soKindOfChangeOrder != null && soKindOfChangeOrder.equals("TRUE")) || (soKindOfChangeRequest != null && soKindOfChangeRequest.equals("TRUE"))) {
        		AttributeList attributeList = new AttributeList();
				if (soActualStartDate != null && !soActualStartDate.isEmpty()) {
					Attribute attr = new Attribute(aTypeActualStartDate, soActualStartDate);
					attributeList.add(attr);
				}
				if (soActualCompletionDate != null && !soActualCompletionDate.isEmpty()) {
					Attribute attr = new Attribute(aTypeActualEndDate, soActualCompletionDate);
					attributeList.add(attr);
				}
				if (soEstimatedStartDate != null && !soEstimatedStartDate.isEmpty()) {
					Attribute attr = new Attribute(aTypeEstimatedStartDate, soEstimatedStartDate);
					attributeList.add(attr);
				}
				// The estimated completion date fills two targets. Example: a Change Order with
				// only Estimated Completion Date set gets Completion Date Estimated and Completion
				// Date Due with the same value, and no Actual or Start attributes.
				if (soEstimatedCompletionDate != null && !soEstimatedCompletionDate.isEmpty()) {
					Attribute attr = new Attribute(aTypeEstimatedEndDate, soEstimatedCompletionDate);
					attributeList.add(attr);
					attr = new Attribute(aTypeCompletionDateDue, soEstimatedCompletionDate);
					attributeList.add(attr);
				}
				if (!attributeList.isEmpty()) {
					busObj.setAttributes(ctx, attributeList);
					// Nothing here catches an exception from a write, so a failure leaves the
					// later objects of the batch unprocessed.
					busObj.update(ctx);
				}
        	}
        }
        this._log.debug("process end at : {}", System.currentTimeMillis());
    }
}
