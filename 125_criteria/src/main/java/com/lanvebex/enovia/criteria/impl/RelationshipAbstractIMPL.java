/*
 * Wraps one database relationship and caches its id, type name and the object ids at both ends,
 * refreshing them through load whenever a DomainRelationship is set or created. The static helpers
 * work on a relationship by id through MQL or DomainRelationship calls, without loading a wrapper.
 * newInstance builds a new holder on each call, so every returned wrapper is a separate object.
 * create uses relName as the relationship type, so setRelName must be called before it.
 */
package com.lanvebex.enovia.criteria.impl;

import com.lanvebex.enovia.criteria.interfaces.ENOIRelationship;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Attribute;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * RelationshipAbstractIMPL Abstract implementation of relationship object
 * 
 */
public abstract class RelationshipAbstractIMPL implements ENOIRelationship {
	private String fromId;

	private String toId;

	private String relId;

	/**
	 * Kept after load and returned by getDomainRelationship; load closes it again once the fields
	 * are read.
	 */
	private DomainRelationship drRelObj;

	private String relName;

	/**
	 * load : load entity information
	 * 
	 * @param ctx
	 *            context
	 */	
	protected void load(Context ctx) {
		try {
			// The relationship must be opened before its ends and type can be read, and it is
			// closed again at the end of the try block.
			drRelObj.open(ctx);
			this.relId = drRelObj.getName();
			this.fromId = drRelObj.getFrom().getObjectId(ctx);
			this.toId = drRelObj.getTo().getObjectId(ctx);
			// The database type name is only a fallback. A name already given through setRelName
			// or used by create is kept.
			if (this.relName == null) {
				this.relName = drRelObj.getTypeName();
			}
			this.relId = drRelObj.getName();
			drRelObj.close(ctx);

		} catch (MatrixException e) {
			// Failures are rethrown so callers never see null or stale fields after a failed load.
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * setDrRelObj : set  DomainRelationship drRelObj;
	 * 
	 * @param ctx
	 *            context
	 * @param drRelObj
	 */
	protected void setDrRelObj(Context ctx, DomainRelationship drRelObj) {
		this.drRelObj = drRelObj;
		load(ctx);
	}

	public String getRelId() {
		return this.relId;
	}
	
	public void setRelId(String relId) {
		this.relId = relId;
	}
	
	protected void setRelName(String relName) {
		this.relName = relName;
	}
	
	public String getRelName() {
		return this.relName;
	}

	public DomainRelationship getDomainRelationship() {
		return this.drRelObj;
	}

	@Override
	public String getFromId() {
		return this.fromId;
	}

	public String getToId() {
		return this.toId;
	}

	public ENOIRelationship create(Context ctx, String fromObjectId,
			String toObjectId) throws FrameworkException {
		DomainObject fromObj = DomainObject.newInstance(ctx, fromObjectId);
		DomainObject toObj = DomainObject.newInstance(ctx, toObjectId);
		// connect is given this.relName as the type, and load then fills relId and both end ids
		// from the new connection.
		this.drRelObj = DomainRelationship.connect(ctx, fromObj, this.relName,
				toObj);
		load(ctx);
		return this;
	}
	
	/**
	 * setFromObject: modify(right click) the criteria Output Rel
	 * 
	 * @param context
	 * @param relId
	 * @param fromObjectId 
	 */
	public static void setRelationshipFromObject(Context context,
			String relId, String fromObjectId)  throws Exception {
		
		ENOIRelationship oldrel = RelationshipAbstractIMPL
				.newInstance(context, relId);
		// The relationship's from end is changed only when the loaded one differs from
		// fromObjectId; otherwise no update is made.
		if (!oldrel.getFromId().equals(fromObjectId)) {
			DomainObject newFromObj = DomainObject.newInstance(context,
					fromObjectId);
			DomainRelationship.setFromObject(context, relId, newFromObj);
		}

	}
	
	public static String getConnectionId(Context context, String fromProfileId,
			String ToObjectId, String relationshipName) throws Exception {
		// The $1 to $4 placeholders take the array values in order, and dump prints only the
		// selected id value.
		String _GET_CONNNECTION_ID = "print connection businessobject $1 to $2 relationship $3 select $4 dump";
		String connectionId = "";
		// comand to print out connectioId
		try {
			connectionId = MqlUtil.mqlCommand(context, _GET_CONNNECTION_ID,
					new String[] { fromProfileId, ToObjectId, relationshipName,
							"id" });
		} catch (MatrixException me) {
			// Only the message of the MatrixException is carried into the new exception; its cause
			// and stack trace are not kept.
			throw new Exception(me.getMessage());
		}

		return connectionId;
	}
	
	public static String getAttributeValue(Context context, String relId, String attributeName)
	throws FrameworkException {

		return DomainRelationship.getAttributeValue(context, relId, attributeName);
	}
	
	
	/**
	 * disconnect: disconnect the criteria Output Rel
	 * 
	 * @param ctx
	 * @param relId
	 */	
	public static void disconnect(Context ctx, String relId)
			throws FrameworkException {

		DomainRelationship.disconnect(ctx, relId);

	}
	
	public static ENOIRelationship newInstance(Context ctx, String relId)
			throws FrameworkException {
		RelationshipAbstractProxyHolder proxyInstance = new RelationshipAbstractProxyHolder();
		return proxyInstance.getInstance(ctx, relId);
	}

    /**
     * readMultiValueAttrFromDB :  get the value of multi value StringList attribute from database
     * 
     * @param sAttribute
     */	
	public StringList readMultiValueAttrFromDB(Attribute sAttribute) throws FrameworkException {
        StringList sList=sAttribute.getValueList();
        // A list whose only element is the empty string counts as no values. For example, [""]
        // becomes [], while a null list is returned as null.
        if(sList!=null && sList.size()==1 && "".equals(sList.get(0))){
            sList.remove(0);
        }
        return sList;
    }

	private static class RelationshipAbstractProxyHolder {
		/**
		 * Each holder makes its own proxy, and newInstance makes a new holder per call, so loaded
		 * state is never shared between callers.
		 */
		private RelationshipAbstractIMPLProxy proxy = new RelationshipAbstractIMPLProxy();

		public ENOIRelationship getInstance(Context ctx, String relId)
				throws FrameworkException {
			proxy.setDrRelObj(ctx, DomainRelationship.newInstance(ctx, relId));
			return proxy;
		}

		/**
		 * This empty concrete subclass is what makes the abstract class instantiable for
		 * newInstance.
		 */
		private class RelationshipAbstractIMPLProxy extends
				RelationshipAbstractIMPL {

		}
	}

}
