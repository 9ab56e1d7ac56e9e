/*
 * Links an issue to the objects it references through the additional context relationship.
 * importContextItemFromDatabase expands the issue one level outward along that relationship,
 * builds one item per target object from its selected ids and type, and caches each item on the
 * issue. delete checks access, requires an open transaction, locks and reloads the issue, confirms
 * the item is still connected, then disconnects it in the database, drops it from the issue cache
 * and refreshes the stamps.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.IOpointer.InputPointerContextItem;
import com.lanvebex.enovia.issue.interfaces.IContextItem;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.OutputPointerWithRelationship;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.utils.Utils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

/**
 * Context Item of an issue, connected through the additional context relationship
 */
public class ContextItem extends OutputPointerWithRelationship implements IContextItem {

	
	/**
	 * Owning issue, used by delete for its business object, access check, cache and stamps; the
	 * five-argument constructor leaves it null, so callers such as the import set it before delete
	 * is used.
	 */
	Issue _issue;
	
	
	/**
	 * Fills the inherited pointer fields directly from the input pointer instead of passing them
	 * to a superclass constructor.
	 */
	public ContextItem(InputPointerContextItem inputPointerContextItem, Issue issue) throws Exception {
		this._physicalId = inputPointerContextItem.getPhysicalId();
		this._logicalId = inputPointerContextItem.getLogicalId();
		this._majorId = inputPointerContextItem.getMajorId();
		this._type = inputPointerContextItem.getType();
		this._kindOf = inputPointerContextItem.getKindOf();
		this._issue = issue;
	}

	
	/**
	 * Built on the first call and then shared by every later call, so changing the returned list
	 * changes the selectables for all future imports.
	 */
	private static StringList contextItemSelectables = null;	

	/**
	 * Selectables used to read the Context Item objects
	 * @param context
	 * @return
	 */
	public static StringList getContextItemSelectables(Context context) {
		if(contextItemSelectables == null) {
			contextItemSelectables = new StringList();
			contextItemSelectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
			contextItemSelectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
			contextItemSelectables.add(PLMJUnifiedChangeConstants.LOGICALID_SELECTABLE);
			contextItemSelectables.add(PLMJUnifiedChangeConstants.MAJORID_SELECTABLE);
			contextItemSelectables.add(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
		} 
		return contextItemSelectables;
	}
	
	/**
	 * Reads every object connected from the issue by the additional context relationship and adds
	 * one cached context item per object; an issue with no such connections leaves the cache
	 * untouched.
	 */
	public static void importContextItemFromDatabase (Context context, Issue issue) throws Exception {
		
		StringList objectSelects = getContextItemSelectables(context) ;
		
		String RelPattern = PLMJUnifiedChangeUtils.getRel_AdditionalContext(context);
		String TypePattern = "*";

		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(RelPattern);
		expandParams.setTypePattern(TypePattern);
		expandParams.setBusSelects(objectSelects);	
		expandParams.setRelSelects(new StringList());	
		// Only outgoing connections are followed, from the issue to the context objects.
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);        

		// One level of recursion returns only objects directly connected to the issue.
		expandParams.setRecurse((short)1) ;
		expandParams.setObjWhere("") ;
		expandParams.setRelWhere("") ;
		expandParams.setLimit((short) 0) ;
		expandParams.setCheckHidden(false); 
		// Duplicate targets are suppressed by the expansion, so each connected object yields at
		// most one item.
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short) 1024) ;

		// The try-with-resources statement closes the iterator even when reading a row throws.
		try (ExpansionIterator expansionIterator = issue.getBusinessObject().getExpansionIterator (context, expandParams)) {		

			while ( expansionIterator!=null && expansionIterator.hasNext()) {
				RelationshipWithSelect relWS = (RelationshipWithSelect) expansionIterator.next();	

				//  Get the to part of the relationship
				BusinessObjectWithSelect busSelect = relWS.getTarget();

				String contextItemPhysicalId = busSelect
						.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				_log.trace("contextItemPhysicalId : {}", contextItemPhysicalId) ;
				
				String contextItemLogicalId = busSelect
						.getSelectData(PLMJUnifiedChangeConstants.LOGICALID_SELECTABLE);
				_log.trace("contextItemLogicalId : {}", contextItemLogicalId) ;

				String contextItemMajorId = busSelect
						.getSelectData(PLMJUnifiedChangeConstants.MAJORID_SELECTABLE);
				_log.trace("contextItemMajorId : {}", contextItemMajorId) ;

				String contextItemType = busSelect
						.getSelectData(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
				_log.trace("contextItemType : {}", contextItemType) ;				

				// Kind is set to OBJECT for every item because the expansion targets are business
				// objects.
				ContextItem contextItemToAdd = new ContextItem(contextItemPhysicalId, contextItemLogicalId, contextItemMajorId, contextItemType, IInputPointer.PointedElementKindOf.OBJECT);
								
				contextItemToAdd._issue=issue;
				issue.addContextItemToCache(contextItemToAdd);
			}			
		}	

	}

	/**
	 * Used for Cases of creation and UC
	 * @param physicalId
	 * @param logicalId
	 * @param majorId
	 * @param type
	 * @param kindOf
	 */
	public ContextItem(String physicalId, String logicalId, String majorId, String type, IInputPointer.PointedElementKindOf kindOf) {
		super(physicalId, logicalId, majorId, type, kindOf);
	}


	
	/**
	 * Removes this context item from its issue; it must run inside a caller-managed transaction.
	 */
	public void delete(Context context) throws Exception {
		
		_log.trace("removeObjectsFromContextItems start {}", _physicalId) ;
		
		BusinessObject busObj = this._issue.getBusinessObject();
		
		_log.trace("_objectPhysicalId {}", this._issue.getPhysicalId()) ;
		
		// check access for Context Action
		_issue.checkAccessForContextAction( context);
		

		// check Transaction active
		boolean isTransactionActive = false;
		if(context.isTransactionActive()){
			isTransactionActive =true;
		}
		// Fails before any lock or change is made when no transaction is open.
		if(!isTransactionActive){
			throw new Exception("Transaction should be active");
		}

		// lock the Object
		busObj.lockForUpdate(context);

		//Reload the real data now
		this._issue.loadIssueBasics(context);

		// check the Context Item still exists		
		if(!_issue.getConnectedContextItem(context).contains(this) ) {
				// The input pointer is not connected to the input Issue - we throw an error
				String err =EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", 
						context.getLocale(), "IssueMdl.Notice.NotConnectedAsContextItem"	)  ;
				// Thrown when the reloaded issue no longer lists this item, for instance if it was
				// already disconnected; the message comes from the issue string resources.
				throw new Exception(err);						
		}

		// Disconnect the context item directly in the database
		String relPattern = PLMJUnifiedChangeUtils.getRel_AdditionalContext(context);				
		// The connection is identified by the relationship type plus the object built from this
		// item's physical id.
		BusinessObject objectToDisconnect = new BusinessObject(this._physicalId);
		busObj.disconnect(
				context, 
				new RelationshipType(relPattern), 
				true, 
				objectToDisconnect);
		
		// Remove the context item directly from the cache map
		this._issue.removeContextItemFromCache(this);

		//stamp update
		busObj.update(context);
		//Stamp Cache update
		Utils.cestampUpdate(context, busObj.getObjectId());
		// Moves the issue's cached stamp to the context's current stamp after the database stamp
		// has been updated above.
		this._issue.updateStampsFromTo( this._issue.getceStamp(), context.getCEStamp());
		

		_log.trace("removeObjectsFromAffectedItems end") ;
		
		
	}

}
