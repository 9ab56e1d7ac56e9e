/*
 * Base contract for part services: create parts, read or delete them by id, update them from a
 * Part, and list proposed change-action ids; every call takes a database Context and may throw
 * MatrixException.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces;

import com.lanvebex.enovia.partmanagement.modeler.dvo.Part;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public interface IPartService {

	Part create(Context context, String type, String name, String policy, boolean isAutoName, String revision,  Map<String, String> attributes) throws MatrixException, Exception;
	/**
	 * Has the same parameters as create, so callers choose between the two by method name alone.
	 */
	Part createUsingSeries(Context context, String type, String name, String policy, boolean isAutoName, String revision,  Map<String, String> attributes) throws MatrixException, Exception;
	Part getInfo(Context context, String partId) throws MatrixException;
	void update(Context context, Part part) throws MatrixException;
	void delete(Context context, String partId) throws MatrixException;
	StringList getProposedChangeActionIds(Context context, String partId) throws MatrixException;

}
