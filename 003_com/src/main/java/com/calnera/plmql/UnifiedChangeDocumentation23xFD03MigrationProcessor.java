package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * IDataMigrationProcessor implementation for Unified Change Documentation 23xFD03 Migration data migration task
 */
public class UnifiedChangeDocumentation23xFD03MigrationProcessor  implements IDataMigrationProcessor<RelationshipWithSelect> {
	/**
	 * The logger is keyed on ChangeAction, so this processor's output appears under that class's
	 * log category, not under its own name.
	 */
	final static protected XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	@Override
	public void process(Context context, List<RelationshipWithSelect> rels) throws Exception {
		_log.debug("process start at : {}",System.currentTimeMillis());
		// The relationships are reduced to DocumentRelData entries first, so the migration loop
		// below only sees the fields it needs.
		UnifiedChangeDocumentation23xFD03MigrationData data = new UnifiedChangeDocumentation23xFD03MigrationData();
		data.processDocumentRelData(context, rels);
		migrateDocumentRelData(context, data.getDocumentRelData());
		_log.debug("process end at : {}",System.currentTimeMillis());

	}
	
	/**
	 * Convert the Document relationship objects based on the parent object kind (ChangeAction or not). 
	 * For the migration process once the relationship is ready follow the below approach
	 * 
	 * remove old relationship >relationship remove relationshipId
	 * connect new relationship >relationship connect parentId relationshipName(Related Item||Reference Document) childId
	 * 
	 * @param context
	 * @param documentRelDataList
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void migrateDocumentRelData(Context context, List<UnifiedChangeDocumentation23xFD03MigrationData.DocumentRelData> documentRelDataList) throws Exception {

		// Each entry is handled on its own, with no transaction here: if the connect fails after
		// the remove, that entry's old relationship is already gone.
		for (UnifiedChangeDocumentation23xFD03MigrationData.DocumentRelData documentRelData : documentRelDataList) {
			// The old relationship is removed before the new one is made, so the parent and
			// document are never joined by both at once.
			removeRelationship(context, documentRelData.relationshipPid);
			// A Change Action parent gets "Related Item"; any other parent gets "Reference
			// Document".
			if(documentRelData.isKindOfCA) {
				connectItems(context, documentRelData.changeObjectPid, documentRelData.documentPid, "Related Item");
			}else {
				connectItems(context, documentRelData.changeObjectPid, documentRelData.documentPid, "Reference Document");
			}
			
		}
	}
	
	/**
	 * Removes the relationship with the given id.
	 * 
	 * @param context
	 * @param relationshipPid
	 * @throws Exception
	 */
	public void removeRelationship (Context context, String relationshipPid) throws Exception {
		// The relationship is opened by its id alone; no attributes are read before it is removed.
		Relationship relObj = new Relationship(relationshipPid);
		relObj.remove(context);
		
	}
	
	/**
	 * Connects the change object to the document with the given relationship type and returns the new relationship's physical id.
	 * 
	 * @param context
	 * @param changeObjectPid
	 * @param documentPid
	 * @param connType
	 * @throws Exception
	 */
	public String connectItems (Context context, String changeObjectPid, String documentPid, String connType) throws Exception {
		ConnectParameters parameters = new ConnectParameters();
		parameters.setRelType(connType);
		// setFrom(true) makes the change object the from-end and the document the to-end of the
		// new relationship.
		parameters.setFrom(true);
		parameters.setTarget(documentPid);
		BusinessObject obj = new BusinessObject(changeObjectPid);
		Relationship relObj = obj.connect(context, parameters);
		// The new relationship's physical id is returned; migrateDocumentRelData ignores it.
		return relObj.getPhysicalId(context);
	}
}
