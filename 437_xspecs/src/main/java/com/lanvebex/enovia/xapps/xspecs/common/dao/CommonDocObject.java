/*
 * Wraps a CommonDocument built from an object id and forwards copyDocumentFiles to it, turning the
 * target id into a BusinessObject.
 */
package com.lanvebex.enovia.xapps.xspecs.common.dao;

import com.calnera.apps.common.CommonDocument;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class CommonDocObject {

	private CommonDocument docObj;

	/**
	 * Leaves docObj unset, so copyDocumentFiles needs an instance from the id constructor.
	 */
	public CommonDocObject() {

	}

	public CommonDocObject(String objectId) throws Exception {
		docObj = new CommonDocument(objectId);
	}

	public void copyDocumentFiles(Context context, String strFormat, String objectId, boolean zip) throws Exception {
		docObj.copyDocumentFiles(context, strFormat, new BusinessObject(objectId), zip);
	}

}
