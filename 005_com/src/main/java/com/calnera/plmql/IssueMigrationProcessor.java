/*
 * Migrates a batch of Issue business objects, each supplied with preselected data. For each Issue
 * it strips the existing SOV entries, moves co-owner, assignee and contributor links onto new
 * relationships with matching SOV grants, and turns affected-item and resolved-by relationships
 * into paths. process drives the work. migrateIssue runs the per-Issue steps in a fixed order and
 * stores the Issue's physical id in a field that every helper and SOV method reads, so that id
 * must be set before any of them runs. Each Issue's M1ID is collected, and the objects holding
 * ownership granted by it are gathered through a query. Only after the whole batch does
 * migrateImpactedObjects remove, from those gathered objects, the ownership entries granted by the
 * Issues treated in this batch.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.Vault;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds state for one batch at a time; the batch collections are reset at the start of each
 * process call, so two concurrent process calls on one instance would share and clear the same
 * fields.
 */
public class IssueMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect>
{
	/**
	 * Logger named "Issue"; per-step detail goes to trace level, and only batch start and end
	 * times go to debug.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("Issue");
	/**
	 * Physical id of the Issue being migrated, set by migrateIssue and read directly or through
	 * getPhysicalId by every step that writes to the Issue or grants SOV on it.
	 */
	private String _objectPhysicalId = null;
	/**
	 * M1ID values of every Issue handled in the current batch; migrateImpactedObjects only removes
	 * ownership entries whose business object is in this set.
	 */
	private Set<String> _m1idsTreated = new HashSet<>();
	/**
	 * Objects found to hold ownership granted by a treated Issue, keyed by physical id; being a
	 * TreeMap, they are visited in id order, and an object found from two Issues is stored once,
	 * with the later entry replacing the earlier.
	 */
	private Map<String, BusinessObjectWithSelect> _impactedObjects = new TreeMap<>();

	/**
	 * Clears both batch collections first so entries from a previous batch are never acted on,
	 * then migrates each Issue in list order; an empty list still runs the cleanup pass, which
	 * then finds nothing.
	 */
	@Override
	public void process(Context context, List<BusinessObjectWithSelect> objList) throws Exception {
		_log.debug("process start at : {}",System.currentTimeMillis());
		_m1idsTreated.clear();
		_impactedObjects.clear();

		for (BusinessObjectWithSelect businessObjectWithSelect : objList)
		{
			this.migrateIssue(context,businessObjectWithSelect);
		}

		// iterate on impacted objects to remove SOV on objects found during objects processing
		this.migrateImpactedObjects(context);

		_log.debug("process end at : {}",System.currentTimeMillis());
	}

	/**
	 * Runs the Issue steps in order: the physical id is stored first because every later step
	 * reads it, the old SOV entries listed in the preselected data are removed before any new
	 * grants are added, and the ownership query runs last using the Issue's M1ID.
	 */
	public void migrateIssue(Context context, BusinessObjectWithSelect businessObjectWithSelect) throws Exception
	{
		setPhysicalId(businessObjectWithSelect.getSelectData(IssueMigrationConstants.PHYSICALID_SELECTABLE));
		// This M1ID is what migrateImpactedObjects later matches ownership entries against, across
		// all Issues of the batch.
		_m1idsTreated.add(businessObjectWithSelect.getSelectData(IssueMigrationConstants.M1ID_SELECTABLE));
		// remove all SOV from Issue
		removeAllSOV(context,businessObjectWithSelect);

		//migrate coowner
		migrateCoowner(context,businessObjectWithSelect);

		// migrate assignee
		migrateAssignee(context,businessObjectWithSelect);

		// migrate contributor
		migrateContributor(context,businessObjectWithSelect);

		// migrate affected items
		migrateAffectedItems(context,businessObjectWithSelect);

		//migrate resolved by
		migrateResolvedBy(context,businessObjectWithSelect);

		// iterate to find other to remove SOV
		getObjectsWithGrantedOwnership(context,businessObjectWithSelect);
	}

	/**
	 * Walks every gathered object and removes each ownership entry whose granting business object
	 * is an Issue treated in this batch, sending one removal per distinct business object and
	 * comment pair per object. Example: business objects [m1, m1, m2] with comments [c, c, d] and
	 * only m1 treated give one removal for m1 with c, and m2 is left alone.
	 */
	public void migrateImpactedObjects(Context context) throws Exception
	{
		_log.trace("migrateImpactedObjects starts");
		String strOwnershipBo = null;
		String strOwnershipComment = null;
		StringList slOwnershipBo = null;
		StringList slOwnershipComment = null;
		for(Map.Entry<String, BusinessObjectWithSelect> entry : _impactedObjects.entrySet()) {
			String key = entry.getKey();
			BusinessObjectWithSelect bo = entry.getValue();
			slOwnershipBo = bo.getSelectDataList(IssueMigrationConstants.OWNERSHIP_BUSINESSOBJECT);
			slOwnershipComment = bo.getSelectDataList(IssueMigrationConstants.OWNERSHIP_COMMENT);
			_log.trace("slOwnershipBo: {}", slOwnershipBo);
			_log.trace("slOwnershipComment: {}", slOwnershipComment);
			// An object lacking either list has nothing to match and is skipped.
			if(null==slOwnershipBo || null== slOwnershipComment)
				continue;
			// Created fresh for each object, so the same pair found on two different objects is
			// removed from each of them.
			Set<String> treatedIssueSOV = new HashSet<>();
			String strBoCommentKey = null;
			for (int i = 0; i < slOwnershipBo.size(); i++) {
				//remove SOV granted by already treated issues
				strOwnershipBo = (String) slOwnershipBo.get(i);
				strOwnershipComment = (String) slOwnershipComment.get(i);
				_log.trace("ownershipBo: {}",strOwnershipBo);
				_log.trace("ownershipComment: {}",strOwnershipComment);
				// Both ownership lists are read by the same index, so position i of each describes
				// one entry; the combined key stops duplicate entries from sending the same
				// removal twice.
				strBoCommentKey = strOwnershipBo + strOwnershipComment;
				if (null!=strOwnershipBo && !strOwnershipBo.isEmpty() && _m1idsTreated.contains(strOwnershipBo) && !treatedIssueSOV.contains(strBoCommentKey)) {
					// The map key, the object's physical id, is the target, and the granting
					// business object and comment select which entry is removed.
					MqlUtil.mqlCommand(context, IssueMigrationConstants.removeBOSOVIssueAccessCommand, true, new String[]{key, strOwnershipBo, strOwnershipComment});
					treatedIssueSOV.add(strBoCommentKey);
				}
			}
		}
	}
	
	/**
	 * Removes every ownership entry listed in the Issue's preselected data. The command is chosen
	 * by what the entry refers to: a business object first, else a relationship, else an
	 * organization and project pair. The five lists are indexed together, so each must have at
	 * least as many entries as the comment list; if any list is null, nothing is removed and the
	 * Issue is not updated.
	 */
	public void removeAllSOV(Context context, BusinessObjectWithSelect businessObjectWithSelect) throws Exception
	{
		_log.trace("removeAllSOV for id: {}",_objectPhysicalId);
		StringList slOwnershipProject = businessObjectWithSelect.getSelectDataList(IssueMigrationConstants.OWNERSHIP_PROJECT);
		StringList slOwnershipComment = businessObjectWithSelect.getSelectDataList(IssueMigrationConstants.OWNERSHIP_COMMENT);
		StringList slOwnershipOrg = businessObjectWithSelect.getSelectDataList(IssueMigrationConstants.OWNERSHIP_ORGANIZATION);
		StringList slOwnershipBo = businessObjectWithSelect.getSelectDataList(IssueMigrationConstants.OWNERSHIP_BUSINESSOBJECT);
		StringList slOwnershipRel = businessObjectWithSelect.getSelectDataList(IssueMigrationConstants.OWNERSHIP_RELATIONSHIP);

		_log.trace("slOwnershipProject: {}", slOwnershipProject);
		_log.trace("slOwnershipComment: {}",slOwnershipComment);
		_log.trace("slOwnershipOrg: {}", slOwnershipOrg);
		_log.trace("slOwnershipBo: {}",slOwnershipBo);
		_log.trace("slOwnershipRel: {}", slOwnershipRel);


		if(null==slOwnershipProject ||
				null== slOwnershipComment ||
				null== slOwnershipOrg ||
				null== slOwnershipBo ||
				null== slOwnershipRel)
			return;
		String strOwnershipComment;
		String strOwnershipOrg;
		String strOwnershipProj;
		String strOwnershipBo;
		String strOwnershipRel;
		// The loop is bounded by the comment list; an empty list sends no commands, but the Issue
		// is still updated below.
		for (int i = 0; i < slOwnershipComment.size(); i++) {
			//remove SOV
			strOwnershipComment = (String) slOwnershipComment.get(i);
			strOwnershipBo = (String) slOwnershipBo.get(i);
			strOwnershipRel = (String) slOwnershipRel.get(i);
			strOwnershipProj = (String) slOwnershipProject.get(i);
			strOwnershipOrg = (String) slOwnershipOrg.get(i);

			_log.trace("strOwnershipComment: {}",strOwnershipComment);
			_log.trace("strOwnershipBo: {}",strOwnershipBo);
			_log.trace("strOwnershipRel: {}", strOwnershipRel);
			_log.trace("strOwnershipProj: {}", strOwnershipProj);
			_log.trace("strOwnershipOrg: {}", strOwnershipOrg);
			// When both a business object and a relationship are set at the same index, the
			// business-object form is used.
			if (null!=strOwnershipBo && !strOwnershipBo.isEmpty()) {
				MqlUtil.mqlCommand(context, IssueMigrationConstants.removeBOSOVIssueAccessCommand, true, new String[]{getPhysicalId(), strOwnershipBo, strOwnershipComment});
			} else if (null!=strOwnershipRel && !strOwnershipRel.isEmpty()) {
				MqlUtil.mqlCommand(context, IssueMigrationConstants.removeRelSOVIssueAccessCommand, true, new String[]{getPhysicalId(), strOwnershipRel, strOwnershipComment});
			} else {
				// An empty organization or project is sent as "-" rather than as an empty
				// argument; for example, organization "" with project "P1" sends "-" and "P1".
				if(strOwnershipProj.isEmpty())
				{
					strOwnershipProj = "-";
				}
				if(strOwnershipOrg.isEmpty())
				{
					strOwnershipOrg = "-";
				}
				MqlUtil.mqlCommand(context, IssueMigrationConstants.removeSOVIssueAccessCommand, true, new String[]{getPhysicalId(), strOwnershipOrg, strOwnershipProj, strOwnershipComment});
			}
		}
		// Written once, after all removals for this Issue.
		businessObjectWithSelect.update(context);
		_log.trace("removeAllSOV end");
	}

	/**
	 * Moves the names held in the Co-Owners attribute onto relationships. The attribute is cleared
	 * first; then each "~"-separated name that matches an existing Person is connected from the
	 * Issue with the change coordinator relationship and given its SOV grant. Names with no
	 * matching Person are dropped without error, and since the attribute is already cleared they
	 * are kept nowhere. An empty or missing attribute returns before anything changes.
	 */
	public void migrateCoowner(Context context, BusinessObjectWithSelect businessObjectWithSelect) throws Exception
	{
		_log.trace("migrateCoowner for id: {}",_objectPhysicalId);
		String strCoowner = businessObjectWithSelect.getSelectData(IssueMigrationConstants.ATTRIBUTE_COOWNER_SELECTABLE);
		_log.trace("strCoowner: {}",strCoowner);
		if(null==strCoowner || strCoowner.isEmpty())
			return;
		AttributeList newAttributeList = new AttributeList();
		// The attribute type is opened before it is used to build the empty value.
		AttributeType localAttributeType = new AttributeType("Co-Owners");
		localAttributeType.open(context);
		newAttributeList.add(new Attribute(localAttributeType, ""));
		BusinessObject businessObject = new BusinessObject(_objectPhysicalId);
		// Clearing happens before the names are processed, so it takes effect even when no name
		// matches a Person.
		businessObject.setAttributes(context, newAttributeList);
		String strCoOwnerPerson = null;
		String strCoOwnerResult = null;
		// StringTokenizer treats a run of "~" as one separator, so "userA~~userB" yields the two
		// names userA and userB.
		StringTokenizer strTkCoowner = new StringTokenizer(strCoowner,"~");
		String strCoOwnerPersonObjectId = null;
		while (strTkCoowner.hasMoreTokens())
		{
			strCoOwnerPerson = strTkCoowner.nextToken();
			if(null==strCoOwnerPerson || strCoOwnerPerson.isEmpty())
				continue;
			// check that the person exists
			strCoOwnerResult = (String)MqlUtil.mqlCommand(context,"temp query bus $1 $2 $3 dump $4", new String[]{PropertyUtil.getSchemaProperty(context,"type_Person"), strCoOwnerPerson, "*", "|"});
			if(null!=strCoOwnerResult && !strCoOwnerResult.isEmpty())
			{
				// The Person's object id, not its name, is the connection target, while the SOV
				// grant uses the name.
				strCoOwnerPersonObjectId = PersonUtil.getPersonObjectID(context,strCoOwnerPerson);
				connectItems(context,_objectPhysicalId,strCoOwnerPersonObjectId, PropertyUtil.getSchemaProperty(context,IssueMigrationConstants.CHANGE_COORDINATOR_RELATIONSHIP));
				addSOVForCoOwner(context,strCoOwnerPerson);
			}
		}
		businessObject.update(context);
		_log.trace("migrateCoowner ends");
	}
	
	/**
	 * Replaces each assignment relationship pointing at the Issue with a technical assignee
	 * relationship from the Issue to the same assigning object, then grants that object SOV
	 * access. The four lists are read by the same index. Entries whose relationship id is "dummy"
	 * are skipped, and the method returns early if the id or name list is missing.
	 */
	public void migrateAssignee(Context context, BusinessObjectWithSelect businessObjectWithSelect) throws Exception
	{
		_log.trace("migrateAssignee for id: {}",_objectPhysicalId);
		StringList slAssignedIssueRelIds = businessObjectWithSelect.getSelectDataList("to[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ASSIGNEDISSUE_RELATIONSHIP) + "].physicalid");
		StringList slAssignedIssuePersonName = businessObjectWithSelect.getSelectDataList("to[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ASSIGNEDISSUE_RELATIONSHIP) + "].from.name");
		StringList slAssignedIssuePIds = businessObjectWithSelect.getSelectDataList("to[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ASSIGNEDISSUE_RELATIONSHIP) + "].from.physicalid");
	    // For each entry, "TRUE" when the assigning object is a kind of the group proxy type.
	    StringList slAssignedIssueType = businessObjectWithSelect.getSelectDataList("to[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ASSIGNEDISSUE_RELATIONSHIP) + "].from.type.kindof[" + PropertyUtil.getSchemaProperty(context,IssueMigrationConstants.TYPE_GROUPPROXY) + "]");
		_log.trace("strAssignedIssueRelIds: {}", slAssignedIssueRelIds);
		_log.trace("strAssignedIssuePersonName: {}",slAssignedIssuePersonName);
		_log.trace("strAssignedIssuePIds: {}",slAssignedIssuePIds);
		if(null==slAssignedIssueRelIds ||
				null==slAssignedIssuePersonName)
			return;
		String strAssignedIssueRelId;
		String strAssignedIssuePersonName;
		String strAssignedIssuePId;
		String strAssignedIssueType;
		for (int i = 0; i < slAssignedIssueRelIds.size(); i++) {
			strAssignedIssueRelId = (String) slAssignedIssueRelIds.get(i);
			strAssignedIssuePersonName = (String) slAssignedIssuePersonName.get(i);
			strAssignedIssuePId = (String) slAssignedIssuePIds.get(i);
			strAssignedIssueType = (String) slAssignedIssueType.get(i);
			boolean bIsGroupProxy=false;
			_log.trace("strAssignedIssueRelId: {}", strAssignedIssueRelId);
			_log.trace("strAssignedIssuePersonName: {}",strAssignedIssuePersonName);
			_log.trace("strAssignedIssuePId: {}",strAssignedIssuePId);
			_log.trace("strAssignedIssueType: {}",strAssignedIssueType);
			if (!strAssignedIssueRelId.equals("dummy"))
			{
				//remove relationship and connect to Object
				removeRelationship(context,strAssignedIssueRelId);
				// The old relationship is removed before the new one is made; the new link goes
				// from the Issue to the physical id of the object that was on the from side.
				connectItems(context, _objectPhysicalId, strAssignedIssuePId, PropertyUtil.getSchemaProperty(context,IssueMigrationConstants.TECHNICAL_ASSIGNEE_RELATIONSHIP));
				// Group proxies get SOV under their own name and others under name plus "_PRJ";
				// see addSOVForAssignee.
				if ("TRUE".equalsIgnoreCase(strAssignedIssueType)){
					bIsGroupProxy=true;
				}
				addSOVForAssignee(context,strAssignedIssuePersonName, bIsGroupProxy);
			}
		}
		businessObjectWithSelect.update(context);
		_log.trace("migrateAssignee ends");
	}

	/**
	 * Follows the same pattern as migrateAssignee for contributor relationships, but the new
	 * change contributor link targets the Person object looked up by name rather than a selected
	 * physical id. The SOV grant always uses the name plus "_PRJ".
	 */
	public void migrateContributor(Context context, BusinessObjectWithSelect businessObjectWithSelect) throws Exception
	{
		_log.trace("migrateContributor for id: {}",_objectPhysicalId);
		//migrate contributor
		StringList slContributorRelIds = businessObjectWithSelect.getSelectDataList("to[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.CONTRIBUTOR_ISSUE_RELATIONSHIP) + "].physicalid");
		StringList slContributorPersonNames = businessObjectWithSelect.getSelectDataList("to[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.CONTRIBUTOR_ISSUE_RELATIONSHIP) + "].from.name");
		_log.trace("strContributorRelIds: {}", slContributorRelIds);
		_log.trace("strContributorPersonNames: {}",slContributorPersonNames);
		if(null==slContributorRelIds ||
				null== slContributorPersonNames)
			return;
		String strContributorRelId;
		String strContributorPersonName;
		for (int i = 0; i < slContributorRelIds.size(); i++) {
			strContributorRelId = (String) slContributorRelIds.get(i);
			strContributorPersonName = (String) slContributorPersonNames.get(i);
			_log.trace("strContributorRelId: {}",strContributorRelId);
			_log.trace("strContributorPersonName: {}",strContributorPersonName);
			if (!strContributorRelId.equals("dummy"))
			{
				//remove relationship and connect to person
				removeRelationship(context, strContributorRelId);
				String strContributorPersonObjectId = PersonUtil.getPersonObjectID(context,strContributorPersonName);
				connectItems(context, _objectPhysicalId,strContributorPersonObjectId, IssueMigrationConstants.getRel_ChangeContributor(context));
				addSOVForContributor(context,strContributorPersonName);
			}
		}
		businessObjectWithSelect.update(context);
		_log.trace("migrateAssignee ends");
	}
	
	/**
	 * Turns each affected-item relationship from the Issue into a path on the Issue whose single
	 * element is the former target. The six 3D location values are carried over to the path
	 * through the Issue 3D Location interface. The relationship id list and the target identifier
	 * lists must all be present, or nothing is done; the six axis lists are optional, and any
	 * missing value becomes "0".
	 */
	public void migrateAffectedItems(Context context, BusinessObjectWithSelect businessObjectWithSelect) throws Exception
	{
		//migrate affected items
		_log.trace("migrateAffectedItems for id: {}",_objectPhysicalId);
		StringList slAffectedItemRelIds = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].physicalid");
		StringList slAffectedItemRelXAs = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].attribute[Issue 3D Location.X Axis]");
		StringList slAffectedItemRelYAs = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].attribute[Issue 3D Location.Y Axis]");
		StringList slAffectedItemRelZAs = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].attribute[Issue 3D Location.Z Axis]");
		StringList slAffectedItemRelXAFAOs = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].attribute[Issue 3D Location.X Axis From Assembly Origin]");
		StringList slAffectedItemRelYAFAOs = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].attribute[Issue 3D Location.Y Axis From Assembly Origin]");
		StringList slAffectedItemRelZAFAOs = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].attribute[Issue 3D Location.Z Axis From Assembly Origin]");
		StringList slAffectedItemPhysicalId = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].to.physicalid");
		StringList slAffectedItemLogicalId = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].to.logicalid");
		StringList slAffectedItemType = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].to.type");
		StringList slAffectedItemMajorId = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].to.majorid");
		StringList slUpdatestamp = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.ISSUE_RELATIONSHIP) + "].to.updatestamp");

		_log.trace("slAffectedItemRelIds: {}", slAffectedItemRelIds);
		_log.trace("slAffectedItemRelXAs: {}",slAffectedItemRelXAs);
		_log.trace("slAffectedItemRelYAs: {}", slAffectedItemRelYAs);
		_log.trace("slAffectedItemRelZAs: {}", slAffectedItemRelZAs);
		_log.trace("slAffectedItemRelXAFAOs: {}", slAffectedItemRelXAFAOs);
		_log.trace("slAffectedItemRelYAFAOs: {}", slAffectedItemRelYAFAOs);
		_log.trace("slAffectedItemRelZAFAOs: {}", slAffectedItemRelZAFAOs);
		_log.trace("slAffectedItemPhysicalId: {}",slAffectedItemPhysicalId);
		_log.trace("slAffectedItemLogicalId: {}", slAffectedItemLogicalId);
		_log.trace("slAffectedItemType: {}",slAffectedItemType);
		_log.trace("slAffectedItemMajorId: {}", slAffectedItemMajorId);
		_log.trace("slUpdatestamp: {}", slUpdatestamp);


		if(null==slAffectedItemRelIds ||
				null==slAffectedItemPhysicalId ||
				null== slAffectedItemLogicalId ||
				null== slAffectedItemType ||
				null== slAffectedItemMajorId ||
				null== slUpdatestamp
		) {
		return;
		}
		String strAffectedItemRelId;
		String strRootX;
		String strRootY;
		String xAxisRoot;
		String yAxisRoot;
		String zAxisRoot;
		String xAxisTarget ;
		String yAxisTarget;
		String zAxisTarget;
		String strAffectedItemPhysicalId;
		String strAffectedItemType;
		String strAffectedItemLogicalId;
		String strAffectedItemMajorId;
		String strUpdatestamp;
		for (int i = 0; i < slAffectedItemRelIds.size(); i++) {
			strAffectedItemRelId = (String) slAffectedItemRelIds.get(i);
			_log.trace("strAffectedItemRelId: {}",strAffectedItemRelId);
			// A null or "dummy" relationship id is skipped, and no path is created for that entry.
			if (null!=strAffectedItemRelId && !strAffectedItemRelId.equals("dummy"))
			{
				xAxisRoot = "0";
				yAxisRoot = "0";
				zAxisRoot = "0";
				xAxisTarget = "0";
				yAxisTarget = "0";
				zAxisTarget = "0";

				// axis values are optional, default to "0"
				if(null!=slAffectedItemRelXAs && slAffectedItemRelXAs.size() > i) {
					strRootX = (String)slAffectedItemRelXAs.get(i);
					if(null!=strRootX && !strRootX.isEmpty())
						xAxisRoot = strRootX;
				}

				if(null!=slAffectedItemRelYAs && slAffectedItemRelYAs.size() > i) {
					strRootY = (String)slAffectedItemRelYAs.get(i);
					if(null!=strRootY && !strRootY.isEmpty())
						yAxisRoot = strRootY;
				}

				if(null!=slAffectedItemRelZAs && slAffectedItemRelZAs.size() > i) {
					strRootX = (String)slAffectedItemRelZAs.get(i);
					if(null!=strRootX && !strRootX.isEmpty())
						zAxisRoot = strRootX;
				}

				//target axis
				if(null!=slAffectedItemRelXAFAOs && slAffectedItemRelXAFAOs.size() > i) {
					strRootX = (String)slAffectedItemRelXAFAOs.get(i);
					if(null!=strRootX && !strRootX.isEmpty())
						xAxisTarget = strRootX;
				}

				if(null!=slAffectedItemRelYAFAOs && slAffectedItemRelYAFAOs.size() > i) {
					strRootY = (String)slAffectedItemRelYAFAOs.get(i);
					if(null!=strRootY && !strRootY.isEmpty())
						yAxisTarget = strRootY;
				}

				if(null!=slAffectedItemRelZAFAOs && slAffectedItemRelZAFAOs.size() > i) {
					strRootX = (String)slAffectedItemRelZAFAOs.get(i);
					if(null!=strRootX && !strRootX.isEmpty())
						zAxisTarget = strRootX;
				}

				_log.trace("xAxisRoot: {}",xAxisRoot);
				_log.trace("yAxisRoot: {}",yAxisRoot);
				_log.trace("zAxisRoot: {}",zAxisRoot);
				_log.trace("xAxisTarget: {}",xAxisTarget);
				_log.trace("yAxisTarget: {}",yAxisTarget);
				_log.trace("zAxisTarget: {}",zAxisTarget);

				// The six values are built into one list here and applied only after the path
				// exists, since setAttributes needs the new path's id.
				AttributeList newAttrListPath = new AttributeList();
				AttributeType localAttributeType = new AttributeType("Issue 3D Location.X Axis From Assembly Origin");
				localAttributeType.open(context);
				newAttrListPath.add(new Attribute(localAttributeType,xAxisTarget));

				localAttributeType = new AttributeType("Issue 3D Location.Y Axis From Assembly Origin");
				localAttributeType.open(context);
				newAttrListPath.add(new Attribute(localAttributeType,yAxisTarget));

				localAttributeType = new AttributeType("Issue 3D Location.Z Axis From Assembly Origin");
				localAttributeType.open(context);
				newAttrListPath.add(new Attribute(localAttributeType,zAxisTarget));

				localAttributeType = new AttributeType("Issue 3D Location.X Axis");
				localAttributeType.open(context);
				newAttrListPath.add(new Attribute(localAttributeType,xAxisRoot));

				localAttributeType = new AttributeType("Issue 3D Location.Y Axis");
				localAttributeType.open(context);
				newAttrListPath.add(new Attribute(localAttributeType,yAxisRoot));

				localAttributeType = new AttributeType("Issue 3D Location.Z Axis");
				localAttributeType.open(context);
				newAttrListPath.add(new Attribute(localAttributeType,zAxisRoot));

				//remove relationship
				removeRelationship(context, strAffectedItemRelId);

				strAffectedItemPhysicalId = (String)slAffectedItemPhysicalId.get(i);
				strAffectedItemType = (String)slAffectedItemType.get(i);
				strAffectedItemLogicalId = (String)slAffectedItemLogicalId.get(i);
				strAffectedItemMajorId = (String)slAffectedItemMajorId.get(i);
				strUpdatestamp = (String)slUpdatestamp.get(i);
				// When the target has no update stamp, the context's current stamp is used, so the
				// path element always receives a value.
				if(null==strUpdatestamp || "".equals(strUpdatestamp))
				{
					strUpdatestamp = context.getCEStamp();
				}
				StringList selectStmts = null;
				Path.Element element = new Path.Element((short) 0,
						(short) 1, strAffectedItemType, strAffectedItemPhysicalId,
						strAffectedItemMajorId, strAffectedItemLogicalId, strUpdatestamp, false);
				Path.Element[] elements = { element };

				AttributeList newattributeList = new AttributeList();
				// The returned path id is kept because the interface and location attributes are
				// attached to this new path below.
				String pathId = businessObjectWithSelect.addPath(context, IssueMigrationConstants.getPath_IssueAffectedItems(context),elements,newattributeList);

				//add path
				Path path = new Path(pathId);
				// The Issue 3D Location interface is added first; the attributes set next are the
				// six location values named after it.
				path.addBusinessInterface(context, new BusinessInterface("Issue 3D Location", new Vault("")) );
				path.setAttributes(context, newAttrListPath);
			}
		}
		businessObjectWithSelect.update(context);
		_log.trace("migrateAffectedItems ends");
	}

	/**
	 * Converts each resolved-by relationship into a path on the Issue built from the target's type
	 * and identifiers, and removes the relationship afterwards. Targets that are kinds of Change,
	 * Task, Project Space or SRC Component Request keep their relationship and get no path. The
	 * loop runs over the type list, and the four kindof lists are read at the same index, so they
	 * must be at least as long.
	 */
	public void migrateResolvedBy(Context context, BusinessObjectWithSelect businessObjectWithSelect) throws Exception
	{
		_log.trace("migrateResolvedBy for id: {}",_objectPhysicalId);
		StringList slRelIds = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].physicalid");
		StringList slObjectPIds = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.physicalid");
		StringList slIsChange = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type.kindof[Change]");
		StringList slIsTask = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type.kindof[Task]");
		StringList slIsProjectSpace = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type.kindof[Project Space]");
		StringList slIsComponentRequest = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type.kindof[SRC Component Request]");
		StringList slObjectTypes = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.type");
		StringList slObjectLogicalId = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.logicalid");
		StringList slObjectMajorId = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.majorid");
		StringList slObjectUpdatestamp = businessObjectWithSelect.getSelectDataList("from[" + PropertyUtil.getSchemaProperty(context, IssueMigrationConstants.RESOLVED_BY_RELATIONSHIP) + "].to.updatestamp");

		if(null==slRelIds ||
				null==slObjectPIds ||
				null== slObjectTypes ||
				null== slObjectLogicalId ||
				null== slObjectMajorId ||
				null== slObjectUpdatestamp)
			return;
		String strObjectType;
		String strRelId;
		String strObjectPId;
		String strObjectLogicalId;
		String strObjectMajorId;
		String strObjectUpdatestamp;
		String strIsChange;
		String strIsTask;
		String strIsProjectSpace;
		String strIsComponentRequest;
		for (int i = 0; i < slObjectTypes.size(); i++) {
			//skip Project Space, Component Request, Task or Change
			strIsChange = (String)slIsChange.get(i);
			strIsTask = (String)slIsTask.get(i);
			strIsProjectSpace = (String)slIsProjectSpace.get(i);
			strIsComponentRequest = (String)slIsComponentRequest.get(i);
			// Example: a target that is a Task has "TRUE" at its index in the Task list, so its
			// entry is left untouched.
			if(strIsChange.equals("TRUE") ||
					strIsTask.equals("TRUE") ||
					strIsProjectSpace.equals("TRUE") ||
					strIsComponentRequest.equals("TRUE"))
			{
				continue;
			}

			strObjectType = (String)slObjectTypes.get(i);
			strRelId = (String)slRelIds.get(i);
			strObjectPId = (String)slObjectPIds.get(i);
			strObjectLogicalId = (String)slObjectLogicalId.get(i);
			strObjectMajorId = (String)slObjectMajorId.get(i);
			strObjectUpdatestamp = (String)slObjectUpdatestamp.get(i);
			if(null==strObjectUpdatestamp || "".equals(strObjectUpdatestamp))
			{
				// Same fallback as for affected items: a missing update stamp is replaced by the
				// context's current stamp.
				strObjectUpdatestamp = context.getCEStamp();
			}

			StringList selectStmts = null;
			Path.Element element = new Path.Element((short) 0,
					(short) 1, strObjectType, strObjectPId,
					strObjectMajorId, strObjectLogicalId, strObjectUpdatestamp, false);
			Path.Element[] elements = {element};

			AttributeList newattributeList = new AttributeList();
			// Unlike the affected-item path, the returned id is not kept, because nothing further
			// is attached to this path.
			businessObjectWithSelect.addPath(context, IssueMigrationConstants.getPath_IssueResolution(context), elements, newattributeList);

			//remove relationship
			removeRelationship(context, strRelId);
		}
		businessObjectWithSelect.update(context);
		_log.trace("migrateResolvedBy ends");
	}
	
	/**
	 * Finds every object holding an ownership entry granted by this Issue's M1ID and stores it in
	 * the impacted-objects map for the cleanup pass after the batch. Routes and Issues are not
	 * stored, so their ownership entries are not removed by that pass.
	 */
	public void getObjectsWithGrantedOwnership(Context context, BusinessObjectWithSelect businessObjectWithSelect) throws Exception
	{
		_log.trace("getObjectsWithGrantedOwnership for id: {}",_objectPhysicalId);
		String objectId = businessObjectWithSelect.getSelectData(IssueMigrationConstants.M1ID_SELECTABLE);
		Query queryObject = new Query();
		// The M1ID is placed inside single quotes and compared with each object's ownership
		// business object values.
		queryObject.setWhereExpression("ownership.businessobject=='" + objectId + "'");
		String isKindOfRoute = "type.kindof[Route]";
		String isKindOfIssue = "type.kindof[Issue]";
		StringList objectSelects = new StringList();
		objectSelects.add(IssueMigrationConstants.PHYSICALID_SELECTABLE);
		objectSelects.add(IssueMigrationConstants.OWNERSHIP_BUSINESSOBJECT);
		objectSelects.add(IssueMigrationConstants.OWNERSHIP_COMMENT);
		objectSelects.add(isKindOfRoute);
		objectSelects.add(isKindOfIssue);
		QueryIterator queryIterator= null;
		try {
					// The selects above supply everything migrateImpactedObjects later reads from
					// each stored object: physical id, ownership business objects and comments.
					queryIterator = queryObject.getIterator(context, objectSelects, (short)1024, new StringList(), false);
					BusinessObjectWithSelect bowselect = null;
					String physicalId = null;
					String kindOfRoute = null;
					String kindOfIssue = null;
					while(null!=queryIterator && queryIterator.hasNext()){
						bowselect = (BusinessObjectWithSelect)queryIterator.next();
						physicalId = bowselect.getSelectData(IssueMigrationConstants.PHYSICALID_SELECTABLE);
						kindOfRoute = bowselect.getSelectData(isKindOfRoute);
						kindOfIssue = bowselect.getSelectData(isKindOfIssue);
						_log.trace("physicalid: {}",physicalId);
						_log.trace("kindOfRoute: {}",kindOfRoute);
						_log.trace("kindOfIssue: {}",kindOfIssue);
						if ((kindOfRoute != null && kindOfRoute.equals("TRUE")) || (kindOfIssue != null && kindOfIssue.equals("TRUE")))
							continue;
						_impactedObjects.put(physicalId,bowselect);
					}
			} finally {
				// Closed in finally, so the iterator is released even when reading a result
				// throws.
				if(queryIterator != null)
					queryIterator.close();

			}
		_log.trace("getObjectsWithGrantedOwnership end");
	}
	
	/**
	 * Connects the object with id strFrom to strTo using relationship type strRel, with strFrom on
	 * the from side, and returns the new relationship's physical id; callers here do not use the
	 * return value.
	 */
	public String connectItems(Context ctx,String strFrom,String strTo, String strRel) throws Exception
	{
		RelationshipType localRelationshipType = new RelationshipType(strRel);
		ConnectParameters localConnectParameters = new ConnectParameters();

		localConnectParameters.setRelType(localRelationshipType);
		localConnectParameters.setFrom(true);
		localConnectParameters.setTarget(strTo);
		BusinessObject localBusinessObject = new BusinessObject(strFrom);
		Relationship localRelationship = localBusinessObject.connect(ctx, localConnectParameters);
		return localRelationship.getPhysicalId(ctx);
	}
	
	/**
	 * Deletes the relationship with the given id through a Relationship built from that id alone.
	 */
	public void removeRelationship(Context context,String strId ) throws Exception
	{
		Relationship localRelationship = new Relationship(strId);
		localRelationship.remove(context);
	}

	/**
	 * Grants read and show on the current Issue to the co-owner name plus "_PRJ", with
	 * organization "-" and comment Coowner_Access; it relies on the physical id set by
	 * migrateIssue.
	 */
	public void addSOVForCoOwner(Context ctx, String strCoOwnerPerson) throws Exception{
		MqlUtil.mqlCommand(ctx, IssueMigrationConstants.addSOVAccessCommand, true,
				new String[]{getPhysicalId(), "-", strCoOwnerPerson+"_PRJ", "Coowner_Access","read","show"});
	}

	/**
	 * For a group proxy the name is used as is; otherwise "_PRJ" is appended, so userA becomes
	 * userA_PRJ. Both branches grant read and show with comment Assignee_Access.
	 */
	public void addSOVForAssignee(Context context, String strAssigneePerson, boolean isGroupProxy) throws Exception {
		if (isGroupProxy){
			MqlUtil.mqlCommand(context, IssueMigrationConstants.addSOVAccessCommand, true,
					new String[]{getPhysicalId(), "-", strAssigneePerson, "Assignee_Access","read","show"});
		} else {
			MqlUtil.mqlCommand(context, IssueMigrationConstants.addSOVAccessCommand, true,
					new String[]{getPhysicalId(), "-", strAssigneePerson+"_PRJ", "Assignee_Access","read","show"});
		}

	}

	/**
	 * Gives the same grant as for a co-owner, marked with comment Contributor_Access.
	 */
	public void addSOVForContributor(Context ctx, String strAffectedItemPerson) throws Exception {
		MqlUtil.mqlCommand(ctx, IssueMigrationConstants.addSOVAccessCommand, true,
				new String[]{getPhysicalId(), "-", strAffectedItemPerson+"_PRJ","Contributor_Access","read","show"});
	}

	/**
	 * Returns the id of the Issue being migrated; it is null until migrateIssue has run on this
	 * instance.
	 */
	public String getPhysicalId() {
		_log.trace("getPhysicalId : {}",_objectPhysicalId);
		return _objectPhysicalId;
	}

	/**
	 * Called at the start of migrateIssue; every SOV command targets whatever id is stored here.
	 */
	public void setPhysicalId(String newPhysicalId){
		_objectPhysicalId = newPhysicalId;
	}
}
