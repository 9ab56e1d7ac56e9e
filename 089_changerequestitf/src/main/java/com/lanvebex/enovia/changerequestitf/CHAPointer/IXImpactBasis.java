package com.lanvebex.enovia.changerequestitf.CHAPointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import matrix.db.Context;

/**
 * An impact basis is both a stored pointer and its own key, so it can be compared against an
 * XSimpleImpactBasisKey by pointer type and pointed URI. The why text is free user data and
 * carries no business meaning.
 */
public interface IXImpactBasis extends IXChangeAnalysisResourcePointer, IXImpactBasisKey {

	/**
	  * Access the Pointed object. {@link IResourceHandler} is provided to avoid direct access to the tnr attributes...
	  * This handler is the standard way in a XL ChangeOrchestration definition to access attributes of the pointer Object.
	  */
	 IResourceHandler getResourceHandler();
	 
	 /** says why this Object is defined as a impact element */
	 String getWhy();
	 
	 /**
	  * Set the Why attribute of the impactedBasis object.
	  * Why attribute can be freely edited by the user. This value does not defines anything about the business semantic of the pointer
	  * 
	  * @param context
	  * @param why
	  * @throws Exception
	  */
	 void setWhy(Context context, String why) throws Exception;
}
