/*
 * Thin subclass of AttributCustoView: each constructor passes its arguments unchanged to the
 * matching superclass constructor, and two public methods hand straight through to the inherited
 * getModifyXNode and getXNode.
 */
package com.lanvebex.enovia.base.view.swing;

import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class EnovAttributCustoView extends AttributCustoView
{

    public EnovAttributCustoView(
    		String title,
    		AttributsCustoModel model,
    		String option1,
    		String option2,
    		String option3) {
		super(title, model, option1, option2,
				option3) ;
	}

	public EnovAttributCustoView(String title,
			XNode node,
			AttributsCustoModel model,
			String option1,
			String option2,
			String option3) {
		super (title, node, model, option1, option2, option3) ;
	}

	/**
	 * Model-first argument order selects a different superclass constructor from the title-first
	 * one above.
	 */
	public EnovAttributCustoView ( AttributsCustoModel model,
			String title,
			String option1,
			String option2,
			String option3) {
		super (model, title, option1, option2, option3) ;
	}

	public EnovAttributCustoView(String title,
			AttributsCustoModel model,
			String option1,
			String option2,
			String option3,
			String option4) {
		super (title, model, option1, option2, option3, option4) ;
	}

	public EnovAttributCustoView(String title,
			XNode node,
			AttributsCustoModel model,
			String option1,
			String option2,
			String option3,
			String option4) {
		super (title, node, model, option1, option2, option3, option4) ;
	}

	/**
	 * Returns exactly what the inherited getModifyXNode yields for the same values and flag.
	 */
	public XNode getModifyXnodeUE ( String[] values, boolean flag ) {
		return getModifyXNode ( values, flag ) ;
	}

	public XNode getXNodeUE ( String[] values, boolean flag ) {
		return getXNode ( values, flag ) ;
	}
}
