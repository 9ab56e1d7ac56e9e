package com.lanvebex.enovia.enterprisechange.modeler;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class helps to model Change Template
 * 
 *
 */
public class ChangeTemplate extends ChangeCommon {

	public ChangeTemplate() throws Exception {
		super();
	}

	public ChangeTemplate(String objId) throws Exception {
		super(objId);
	}

	public ChangeTemplate(BusinessObject bo) throws Exception {
		super(bo);
	}

	// ---------- Change Order Instance

	public boolean hasChangeOrderInstance(Context context) throws FrameworkException {
		
		boolean isChangeOrderAssociated = false;
		
		try {
			
			String relationshipPattern = PropertyUtil.getSchemaProperty(context, "relationship_ChangeInstance");
			// The object pattern is resolved from the Change Order type symbolic name.
			String objectPattern = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
			StringList objectList = new StringList(SELECT_ID);
			boolean getTo = false;
			boolean getFrom = true;
			// Always true, so the limit is 0 and all related objects are read, though only
			// emptiness is checked.
			boolean getRequiredResults = true;
			short recurseToLevel = 1;

			MapList relatedCO = getRelatedObjects(
					context, 
					relationshipPattern, 								/* relation patterns to get the connected objects ids for. */
					objectPattern, 										/* object patterns to get the connected objects ids for. */
					objectList, 										/* object selectables to be retrieved. */
					null, 												/* relationship selectables to be retrieved. */
					getTo, 												/* get To relationships. */
					getFrom, 											/* get From relationships. */
					recurseToLevel, 									/* the number of levels to expand, 0 equals expand all. */
					null, 												/* object where clause*/
					null, 												/* relationship where clause */
					(getRequiredResults ? 0 : (short)1) 				/* object limit */
			);

			// Any related object over Change Instance within this pattern counts as an associated
			// Change Order.
			if(relatedCO != null && relatedCO.size() > 0) {
				isChangeOrderAssociated = true;
			} //if(relatedCO is not empty)
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		} //catch(Exception)
		
		return isChangeOrderAssociated;
		
	} //hasChangeOrderInstance()
	
} //ChangeTemplate
