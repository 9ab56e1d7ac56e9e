package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Vault;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Marks each closed issue as resolved, unless it already carries Issue Resolved or Issue
 * Cancelled, and copies Resolution Recommendation into an empty ResolutionStatement.
 */
public class IssueClosureMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger("Issue");

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> objectInfoList) throws Exception {
		_log.debug("process start at : {}", System.currentTimeMillis());

		// businessInterface's and attribute's names
		String INTERFACE_ISSUERESOLVED = "Issue Resolved";
		String ATTRIBUTE_RESOLUTIONSTATEMENT = "ResolutionStatement";

		// The interface is built once per batch and reused for every object in the list.
		BusinessInterface issueResolved = new BusinessInterface(INTERFACE_ISSUERESOLVED, new Vault(""));

		// resolution statement attribute
		AttributeType resolutionStatementAttr = new AttributeType(ATTRIBUTE_RESOLUTIONSTATEMENT);
		// Opened once per batch so each Attribute built in the loop refers to a loaded attribute
		// type.
		resolutionStatementAttr.open(context);

		// These keys must match the selectables requested in
		// IssueClosureMigration.createObjectIterator.
		String strPhysicalIdSelect = "physicalid";
		String attribResolutionRecommendationSelect = "attribute[Resolution Recommendation]";
		String attribResolutionStatementSelect = "attribute[ResolutionStatement]";
		String interfaceIssueResolvedSelect = "interface[Issue Resolved]";
		String interfaceIssueCancelledSelect = "interface[Issue Cancelled]";

		//iterate the objects
		for (BusinessObjectWithSelect busObjSelects : objectInfoList) {

			// get the physical id
			String physicalId = busObjSelects.getSelectData(strPhysicalIdSelect);
			_log.trace("physicalid: {}", physicalId);

			// get the Resolution Recommendation attribute value
			String resolutionRecommendationAttributeValue = busObjSelects.getSelectData(attribResolutionRecommendationSelect);
			_log.trace("resolutionRecommendationAttributeValue: {}", resolutionRecommendationAttributeValue);

			// get the ResolutionStatement attribute value
			String resolutionStatementAttributeValue = busObjSelects.getSelectData(attribResolutionStatementSelect);
			_log.trace("resolutionStatementAttributeValue: {}", resolutionStatementAttributeValue);

			// get the Issue Resolved interface
			String interfaceIssueResolved = busObjSelects.getSelectData(interfaceIssueResolvedSelect);
			_log.trace("interfaceIssueResolved: {}", interfaceIssueResolved);

			// get the Issue Cancelled interface
			String interfaceIssueCancelled = busObjSelects.getSelectData(interfaceIssueCancelledSelect);
			_log.trace("interfaceIssueCancelled: {}", interfaceIssueCancelled);

			// if the Issue Resolved or Issue Cancelled interface exists then
			// don't have to do anything
			if ((interfaceIssueResolved != null && interfaceIssueResolved.equals("TRUE"))
					|| (interfaceIssueCancelled != null && interfaceIssueCancelled.equals("TRUE"))) {
				// Issues already resolved or cancelled are skipped, so running the migration again
				// changes nothing on them.
				continue;

			} else {
				// The object is addressed by physical id; a null id from the selection would reach
				// this constructor unchecked.
				BusinessObject busObj = new BusinessObject(physicalId);
				// add Issue Resolved interface
				busObj.addBusinessInterface(context, issueResolved);

				// migrate the Resolution Recommendation value to the Resolution Statement attribute,
				// only if the Resolution Statement value is empty
				if (resolutionStatementAttributeValue == null || resolutionStatementAttributeValue.isBlank()) {

					// An existing non-blank ResolutionStatement is never overwritten, and a blank
					// recommendation is not copied, so only one of the two attributes ends up set.
					if (resolutionRecommendationAttributeValue != null && !resolutionRecommendationAttributeValue.isBlank()) {
						AttributeList resolutionStatementAttrList = new AttributeList();
						resolutionStatementAttrList.add(new Attribute(resolutionStatementAttr, resolutionRecommendationAttributeValue));
						busObj.setAttributes(context, resolutionStatementAttrList);
					}
				}

				// Runs for every issue that got the interface, whether or not an attribute was
				// set.
				busObj.update(context);
			}
		}
		_log.debug("process end at : {}", System.currentTimeMillis());
	}
}
