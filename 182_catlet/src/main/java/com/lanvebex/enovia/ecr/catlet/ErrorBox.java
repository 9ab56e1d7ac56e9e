package com.lanvebex.enovia.ecr.catlet;

import java.awt.Frame;

/** The box the ECR model shows the server's warnings and errors in: the work items' error box. */
public class ErrorBox extends com.lanvebex.enovia.WorkItems.catlet.ErrorBox {

	/**
	 * The title and lines pass unchanged to the work items' error box.
	 */
	public ErrorBox(Frame p_frame, String p_title, String[] p_desc) {
		super(p_frame, p_title, p_desc);
	}
}
