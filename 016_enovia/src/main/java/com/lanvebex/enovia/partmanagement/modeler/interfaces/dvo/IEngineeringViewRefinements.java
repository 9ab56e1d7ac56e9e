/*
 * Declares what an engineering-view filter holds. Multi-valued criteria are set and read as string
 * arrays together with a Context: types, names, policies, revisions, states, release phases,
 * owners, titles and object selectables. Query limit, age in weeks and severity are plain scalar
 * values. getWhereExpression returns the resulting WHERE-clause string. Implementations are
 * obtained through the static getService by a view-type string.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo;

import com.lanvebex.enovia.partmanagement.modeler.factory.MyEngineeringViewFactory;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Refinements to be applied to the WHERE clause of the engineering view services.
 * 
 *
 */
public interface IEngineeringViewRefinements {

	public static final String PART_VIEW 					= "PartView";
	public static final String SPECIFICATION_VIEW 			= "SpecificationView";
	public static final String CHANGE_VIEW 					= "ChangeView";
	public static final String REFERENCE_DOCUMENT_VIEW 		= "ReferenceDocumentView";
	
	public void setType(Context context, String[] types)  ;
	public void setName(Context context, String[] names) ;
	public void setPolicie(Context context, String[]  policies);
	public void setRevision(Context context, String[]  revisions);
	public void setState(Context context, String[]  states);
	public void setReleasePhase(Context context, String[]  releasePhases);
	public void setOwner(Context context, String[]  onwers);
	public void setObjectSelect(Context context, String[] objectSelect);
	public void setQueryLimit(int queryLimit);
	public void setTitle(Context context, String[] title);
	public void setAgeInWeeks(int ageInWeeks);
	public int getAgeInWeeks();
	public void setSeverity(String severity);
	public String getSeverity();

	public String[] getTitle(Context context);
	/**
	 * Unlike the other array getters, getType may throw MatrixException, so callers must handle
	 * it.
	 */
	public abstract String[] getType(Context context) throws MatrixException;
	public String[] getName(Context context);
	public String[] getPolicie(Context context);
	public String[] getRevision(Context context) ;
	public String[] getState(Context context) ;
	public String[] getReleasePhase(Context context) ;
	public String[] getOwner(Context context) ;

	public String getWhereExpression(Context context) throws MatrixException;
	public String[] getObjectSelect(Context context) ;
	public int getQueryLimit();
	
	/**
	 * The context and view type are passed unchanged to
	 * MyEngineeringViewFactory.getRefinementService, and its result is returned as is.
	 */
	public static IEngineeringViewRefinements getService(Context context, String viewType) {
		return MyEngineeringViewFactory.getRefinementService(context, viewType);
	}
}
