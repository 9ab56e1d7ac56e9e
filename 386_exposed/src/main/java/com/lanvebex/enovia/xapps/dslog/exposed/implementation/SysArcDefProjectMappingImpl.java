/*
 * Implements the project-mapping interface by passing each request straight to
 * CollaborativeSpacesGroupUtil. It keeps no state of its own, so every result comes from that
 * helper.
 */
package com.lanvebex.enovia.xapps.dslog.exposed.implementation;

import com.lanvebex.enovia.xapps.dslog.exposed.interfaces.ISysArcDefProjectMapping;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.sad.param.CollaborativeSpacesGroupUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class SysArcDefProjectMappingImpl implements ISysArcDefProjectMapping {

	public Map<String,List<String>> getProjectCollaborativeSpaces(Context context) throws ENOXException{
		// Always passes true as the second argument, so callers of this method cannot choose
		// another value.
		return CollaborativeSpacesGroupUtil.getCollabSpacesAsList(context,  true);
	}

	public Map<String, String> getProjectName(Context context, boolean bReadActualName, List<String> listProjectId) throws ENOXException{
		// Forwards all three arguments unchanged, so empty or null input is handled however the
		// helper handles it.
		return CollaborativeSpacesGroupUtil.getProjectName(context, bReadActualName, listProjectId);
	}
}
