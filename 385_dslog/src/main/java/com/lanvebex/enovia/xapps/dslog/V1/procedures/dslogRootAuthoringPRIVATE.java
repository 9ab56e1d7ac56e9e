/*
 * Exposes one private root endpoint that creates logical items from a JSON request body. The
 * method casts its Context to the platform type and hands the body to the authoring service that
 * dslogFactory resolves, returning whatever list of strings that service produces.
 */
package com.lanvebex.enovia.xapps.dslog.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dslog.interfaces.dslogFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * Has no fields; it is bound through the root annotation as the CREATE operation for the
 * dslog:LogItemPRIVATE type.
 */
public class dslogRootAuthoringPRIVATE {

	/**
	 * Creates one or many Logical References.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 */
  @root(rootType = "dslog:LogItemPRIVATE", operation = root.RootOperation.CREATE)
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Creates Logical items", description = "Creates Logical items", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "dslog:LogItemPRIVATE", tag = "dslog:LogItemPRIVATE")
  public List<String> createLogicalReferencesPRIVATE(@context Object context,
      JsonObject paramJsonObject) throws ENOXException {

    // The context is declared as Object but must be a matrix.db.Context, or the cast throws
    // ClassCastException before any creation happens.
    return dslogFactory.getAuthoringServices((Context)context).createLogicalReferences((Context)context, paramJsonObject);
  }
}
