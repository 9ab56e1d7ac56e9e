/*
 * Turns each item's incoming isVersionOf relationships into interface attributes on the source
 * objects, then deletes those relationships. For each object, the three select lists fetched by
 * the iterator are treated as parallel, so index i of each list describes the same relationship.
 * When the list lengths differ, the item is reported on standard error and left untouched.
 * Otherwise each source object gets the GenericItemItf interface, its itemId is set to the item's
 * physical id, its fromId is copied from the relationship, and the relationship is then removed.
 */
package com.lanvebex.enovia.versioning.migration;

import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.Iterator;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class VersionGraphIsVersionOfMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect>
{
	// Logger
	private final XLogger _log  = XLoggerFactory.getXLogger("VersionGraphIsVersionOfMigrationProcessor");

	// nouveaux types/noms
	private final BusinessInterface _VGItf 		= new BusinessInterface("GenericItemItf", null);
	/**
	 * These attribute types are only set on objects that have just received _VGItf.
	 */
	private final AttributeType 	_ItemId		= new AttributeType("GenericItemItf.itemId");
	private final AttributeType 	_FromId		= new AttributeType("GenericItemItf.fromId");
	
	// Constructeurs	
	public VersionGraphIsVersionOfMigrationProcessor() { }
	/**
	 * The arguments are ignored.
	 */
	public VersionGraphIsVersionOfMigrationProcessor(String[] arguments) {}

	public void init(Context context) throws Exception { 
		_log.debug("Initializing VersionGraphIsVersionOfMigrationProcessor...");
	}
	
	public void close(Context context) {
		_log.debug("Closing VersionGraphIsVersionOfMigrationProcessor...");		
	}

	public void process(Context context, List<BusinessObjectWithSelect> lstMaster) throws Exception {
		
		long startTime = System.currentTimeMillis();
		_log.debug("Processing start... at : {}", startTime);
		System.out.println("Processing starts.... : "+Thread.currentThread().getName());

		System.out.println("\t input size:"+lstMaster.size());
		
		int nbItems=0;
		for (BusinessObjectWithSelect busObjWithSel : lstMaster) {
			++nbItems;
			
			String rep_itemId = busObjWithSel.getSelectData("physicalid");
			_log.debug("processing... " + nbItems + ": " + rep_itemId);
			System.out.println("processing... " + nbItems + ": " + rep_itemId);
			
			StringList rep_isVersionOf_relIds 	= busObjWithSel.getSelectDataList("to[isVersionOf].id");
			StringList rep_isVersionOf_fromIds 	= busObjWithSel.getSelectDataList("to[isVersionOf].from.physicalid");
			StringList objAssoc_fromIds 		= busObjWithSel.getSelectDataList("to[isVersionOf].attribute[isVersionOf.fromId]");
						
			// contrôles:
			if ((rep_isVersionOf_fromIds.size()==objAssoc_fromIds.size()) && (rep_isVersionOf_fromIds.size()==rep_isVersionOf_relIds.size()))
			{
				// boucle sur les versions
				int numRel=0;
				// numRel walks the other two lists in step with this iterator, which relies on the
				// three lists sharing the same order.
				for (Iterator itrRepIsVersionOf = rep_isVersionOf_fromIds.iterator(); itrRepIsVersionOf.hasNext(); ) {
					String rep_fromId = (String)itrRepIsVersionOf.next();
					
					// ajout de l'interface GenericItemItf
					BusinessObject repVer = new BusinessObject(rep_fromId);
					// The interface is added before setAttributes because both attributes belong
					// to it.
					repVer.addBusinessInterface(context, _VGItf);
					
					// Set attributes (itemId et fromId)
					AttributeList attrList = new AttributeList(2);
					attrList.add(new Attribute(_ItemId,rep_itemId));
					// The fromId is read from the relationship's own attribute, so its value is
					// kept on the source object before the relationship is deleted.
					attrList.add(new Attribute(_FromId,(String)objAssoc_fromIds.get(numRel)));
					// The attributes are written before the relationship is removed. No exception
					// is caught here, so a failure ends process with the earlier relationships of
					// the batch already migrated.
					repVer.setAttributes(context, attrList);

					// suppression de la relationship "isVersionOf"
					new Relationship((String)rep_isVersionOf_relIds.get(numRel)).remove(context);				
					
					// This is incremented only after the removal, so the next pass reads the next
					// relationship id and fromId.
					++numRel; // incrément de relId
				} // fin boucle  fromIds
				
				System.out.println(nbItems + " processed."); _log.debug("{} processed.", nbItems);
			}
			else { // attention pb données => pas de migration
				// An inconsistent item is still counted in nbItems, and processing continues with
				// the next object.
				System.err.println("Error: un-consistent isVersionOf for item " + rep_itemId + " => not migrated!");
			}
		}
		_log.debug("Processing end... at : {}", System.currentTimeMillis()-startTime);
		
		System.out.println("Processing ends.... : "+Thread.currentThread().getName());
	}


}
