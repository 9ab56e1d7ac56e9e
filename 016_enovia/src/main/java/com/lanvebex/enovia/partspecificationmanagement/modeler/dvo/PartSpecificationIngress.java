/*
 * Input object for specification operations that adds only a title setter to the generic ingress.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.dvo.ObjectIngress;
import com.lanvebex.enovia.partspecificationmanagement.modeler.constants.PartSpecificationMgtConstants;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.input.IPartSpecificationIngress;

public class PartSpecificationIngress extends ObjectIngress implements IPartSpecificationIngress {

	@Override
	public void setTitle(String title) {
        // The title is stored as an ordinary attribute under the title attribute key.
        setAttribute(PartSpecificationMgtConstants.ATTRIBUTE_TITLE, title);
	}
}
