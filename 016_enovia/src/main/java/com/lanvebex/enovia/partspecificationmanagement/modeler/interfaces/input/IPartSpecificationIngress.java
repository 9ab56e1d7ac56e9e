/*
 * Input contract for specification operations; the static getService returns a new
 * PartSpecificationIngress on each call, so callers never share an ingress.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.input;

import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IObjectIngress;
import com.lanvebex.enovia.partspecificationmanagement.modeler.dvo.PartSpecificationIngress;

public interface IPartSpecificationIngress extends IObjectIngress {
	/**
	 * 
	 * @param title
	 */
	public void setTitle(String title);
	

	static public IPartSpecificationIngress getService() {
		return new PartSpecificationIngress();
	}
}
