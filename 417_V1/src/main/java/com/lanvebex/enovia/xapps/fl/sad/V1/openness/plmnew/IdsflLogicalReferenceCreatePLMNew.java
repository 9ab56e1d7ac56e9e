package com.lanvebex.enovia.xapps.fl.sad.V1.openness.plmnew;

import com.lanvebex.createcontent.models.ENONewAttribute;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import java.util.List;

import matrix.db.Context;

/**
 * Extension point for logical reference creation. The pre-process hook receives the dialog's BO
 * proxy before creation, and the post-process hook runs only after a successful creation, with the
 * new title and the computed top-level attributes.
 */
public interface IdsflLogicalReferenceCreatePLMNew extends IdsflSingleImplementation{
	
	/**
	 * 
	 * @param bo the BO proxy behind the creation dialog
	 * @throws ENOXException
	 */
	void createLogicalReferencePreProcess(ENONewBOProxy bo) throws ENOXException;
	
	
	/**
	 * Once the creation has been done successfully, the title of the LR created is passed to this method
	 * @param ctx the database context
	 * @param newLRTitle the title of the newly created LR
	 * @param mxToplevelAttributes : the value computed and that will be (if expected) used to set attributes of the created SE
	 * @throws ENOXException
	 */
	void createLogicalReferencePostProcess(matrix.db.Context ctx,String newLRTitle, List<ENONewAttribute> mxToplevelAttributes) throws ENOXException;
}
