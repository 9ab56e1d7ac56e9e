/*
 * Declares the internal authoring operations on a BOM: insert, delete, replace and modify. Each
 * takes the caller's context, a BOM ingress request and a hashtable of version-process data, and
 * each can fail with a BOM management or database exception.
 */
package com.lanvebex.enovia.bom.modeler.interfaces.services.internal;

import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;

import java.util.Hashtable;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public interface IInternalAuthoringBOMService extends IBOMService {
	
	/**
	 * Unlike the other three operations, insert returns a Relationship instead of returning
	 * nothing.
	 */
	Relationship insert(Context parentContext, IBOMIngress bomIngress, Hashtable<String, Object> versionProcessData) throws BOMMgtException, MatrixException;
	
	void delete(Context parentContext, IBOMIngress bomIngress, Hashtable<String, Object> versionProcessData) throws BOMMgtException, MatrixException;
	
	void replaceBOM(Context parentContext, IBOMIngress bomIngress, Hashtable<String, Object> versionProcessData) throws BOMMgtException, MatrixException;
	
	void modifyBOM(Context parentContext, IBOMIngress bomIngress, Hashtable<String, Object> versionProcessData) throws BOMMgtException, MatrixException;

}
