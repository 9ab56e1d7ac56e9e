/*
 * Feeds the migration framework every object of the Issue type, together with data about its
 * people, ownership and linked objects. createObjectIterator resolves the Issue type and each
 * relationship name through PropertyUtil.getSchemaProperty. It builds 36 selectables from them and
 * from IssueMigrationConstants, runs an unfiltered query and wraps its iterator. The values
 * returned for each issue reach the processor made by createObjectProcessor, so every string added
 * here has to match what that processor reads. Unlike the closure migration, no where clause
 * narrows the issues by state.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * IssueMigration : queries the issues and their related data for the migration.
 */
public class IssueMigration implements IDataMigration<BusinessObjectWithSelect> {
	
	/**
	 * Same logger name as the closure migration, so both write to one log category.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger("Issue");

    /**
     * Always reports true; the class keeps no per-object state of its own beyond the logger.
     */
    @Override
    public boolean supportMultiThreading() {
        return true;
    }
    
	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("createObjectIterator start at : " + System.currentTimeMillis());

		String issueTypeName = PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.TYPE_ISSUE);
		// Same guard as the closure migration: the query is built only if the lookup gives a
		// non-empty name that differs from the symbolic key; otherwise null is returned at the
		// end.
		if (issueTypeName != null && !issueTypeName.isEmpty() && !issueTypeName.equals(IssueMigrationConstants.TYPE_ISSUE)) {
			// create the query
			Query issueQuery = new Query();
			// No where expression is set, so the query matches every object of this type in any
			// state.
			issueQuery.setBusinessObjectType(issueTypeName);

			// to[].from.name
			String assignedIssueRelIdSelect = "to[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ASSIGNEDISSUE_RELATIONSHIP)
					+ "].physicalid";
			// From the incoming assigned-issue relationship, the name and physical id of the
			// object on the from side are fetched, along with the relationship's own physical id
			// above.
			String assignedIssueRelSelect = "to["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ASSIGNEDISSUE_RELATIONSHIP) + "].from.name";
			String assignedIssueRelFromIdSelect = "to["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ASSIGNEDISSUE_RELATIONSHIP) + "].from.physicalid";
			// kindof yields a TRUE/FALSE flag telling whether the from-side type is the group
			// proxy type or derived from it; both the type and the relationship name are resolved
			// through the schema lookup.
			String assignedIssueRelFromKindOfSelect = "to["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ASSIGNEDISSUE_RELATIONSHIP) + "].from.type.kindof["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.TYPE_GROUPPROXY) + "]";

			// to[].from.name
			String contributorRelIdSelect = "to[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.CONTRIBUTOR_ISSUE_RELATIONSHIP)
					+ "].physicalid";
			// For followers only the relationship id and the from-side name are fetched, with no
			// physical id or type check.
			String contributorRelSelect = "to["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.CONTRIBUTOR_ISSUE_RELATIONSHIP) + "].from.name";
			
			// from[]
			String issueRelId3DLocationSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
			+ "].physicalid";
			// The attribute names inside these selects are literal, not resolved through the
			// schema lookup, so a renamed attribute must be changed here directly.
			String issueRel3DLocationXSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
			+ "].attribute[Issue 3D Location.X Axis]";
			
			String issueRel3DLocationYSelect =  "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
			+ "].attribute[Issue 3D Location.Y Axis]";
			String issueRel3DLocationZSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
			+ "].attribute[Issue 3D Location.Z Axis]";
			
			String issueRel3DLocationXFromOriginSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
			+ "].attribute[Issue 3D Location.X Axis From Assembly Origin]";
			String issueRel3DLocationYFromOriginSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
					+ "].attribute[Issue 3D Location.Y Axis From Assembly Origin]";
			String issueRel3DLocationZFromOriginSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
					+ "].attribute[Issue 3D Location.Z Axis From Assembly Origin]";
			// The five target selects give the physical id, type, logicalid, majorid and update
			// stamp of each object linked by the outgoing Issue relationship.
			String issueRelToIdSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
					+ "].to.physicalid";
			String issueRelToTypeSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
					+ "].to.type";
			String issueRelToNameSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
					+ "].to.logicalid";
			String issueRelToRevisionSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
					+ "].to.majorid";
			String issueRelToUpdateStampSelect = "from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP)
					+ "].to.updatestamp";
			
			// from[]
			String resolvedByRelIdSelect = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].physicalid";
			// Four kindof flags classify the resolving object; the type names Change, Task,
			// Project Space and SRC Component Request are literal strings.
			String resolvedByRelToTypeSelectableFilterChange = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type.kindof[Change]";
			String resolvedByRelToTypeSelectableFilterTask = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type.kindof[Task]";
			String resolvedByRelToTypeSelectableFilterProjectSpace = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type.kindof[Project Space]";
			String resolvedByRelToTypeSelectableFilterSRCComponentRequest = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type.kindof[SRC Component Request]";
			
			// Target identity for resolving objects uses the same five fields as for the linked
			// objects above.
			String resolvedByToIdSelect = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.physicalid";
			String resolvedByToTypeSelect = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type";
			String resolvedByToNameSelect = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.logicalid";
			String resolvedByToRevisionSelect = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.majorid";
			String resolvedByToUpdateStampSelect = "from["
					+ PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.updatestamp";

			// input selectables
			StringList lstSelects = new StringList();
			// Only what is listed here is fetched; a value the processor reads must appear in this
			// list with exactly the same string.
			lstSelects.add(IssueMigrationConstants.M1ID_SELECTABLE);
			lstSelects.add(IssueMigrationConstants.PHYSICALID_SELECTABLE);
			lstSelects.add(assignedIssueRelIdSelect);
			lstSelects.add(assignedIssueRelSelect);
			lstSelects.add(assignedIssueRelFromIdSelect);
			lstSelects.add(assignedIssueRelFromKindOfSelect);
			lstSelects.add(contributorRelIdSelect);
			lstSelects.add(contributorRelSelect);
			// Co-owners and the ownership fields come straight from IssueMigrationConstants and
			// need no schema lookup.
			lstSelects.add(IssueMigrationConstants.ATTRIBUTE_COOWNER_SELECTABLE);
			lstSelects.add(IssueMigrationConstants.OWNERSHIP_PROJECT);
			lstSelects.add(IssueMigrationConstants.OWNERSHIP_COMMENT);
			lstSelects.add(IssueMigrationConstants.OWNERSHIP_ORGANIZATION);
			lstSelects.add(IssueMigrationConstants.OWNERSHIP_BUSINESSOBJECT);
			lstSelects.add(IssueMigrationConstants.OWNERSHIP_RELATIONSHIP);
			lstSelects.add(issueRelId3DLocationSelect);
			lstSelects.add(issueRel3DLocationXSelect);
			lstSelects.add(issueRel3DLocationYSelect);
			lstSelects.add(issueRel3DLocationZSelect);
			lstSelects.add(issueRel3DLocationXFromOriginSelect);
			lstSelects.add(issueRel3DLocationYFromOriginSelect);
			lstSelects.add(issueRel3DLocationZFromOriginSelect);
			lstSelects.add(issueRelToIdSelect);
			lstSelects.add(issueRelToTypeSelect);
			lstSelects.add(issueRelToNameSelect);
			lstSelects.add(issueRelToRevisionSelect);
			lstSelects.add(issueRelToUpdateStampSelect);
			lstSelects.add(resolvedByRelIdSelect);
			lstSelects.add(resolvedByRelToTypeSelectableFilterChange);
			lstSelects.add(resolvedByRelToTypeSelectableFilterTask);
			lstSelects.add(resolvedByRelToTypeSelectableFilterProjectSpace);
			lstSelects.add(resolvedByRelToTypeSelectableFilterSRCComponentRequest);
			lstSelects.add(resolvedByToIdSelect);
			lstSelects.add(resolvedByToTypeSelect);
			lstSelects.add(resolvedByToNameSelect);
			lstSelects.add(resolvedByToRevisionSelect);
			lstSelects.add(resolvedByToUpdateStampSelect);
			
			// No relationship selectables are requested; all relationship data comes through the
			// object selects above.
			StringList relSelectList = new StringList();
			QueryIterator queryiter = issueQuery.getIterator(context,lstSelects,(short)1024,relSelectList,false);
			return new IteratorAdapterForBO(queryiter);
		}
		return null;
	}

	/**
	 * A new processor instance is returned on each call.
	 */
	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new IssueMigrationProcessor();
	}
}
