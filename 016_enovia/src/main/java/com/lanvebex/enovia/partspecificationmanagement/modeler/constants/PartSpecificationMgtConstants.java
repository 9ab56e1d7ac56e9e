/*
 * Extends the part constants with specification type and policy names, resolved at class load
 * through PropertyUtil.getSchemaProperty, plus plain string keys for object fields.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.constants;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.calnera.apps.domain.util.PropertyUtil;

public interface PartSpecificationMgtConstants extends PartMgtConstants {
	
	 final static String TYPE_DOCUMENTS = PropertyUtil.getSchemaProperty("type_DOCUMENTS");
	 final static String TYPE_PART_SPECIFICATION = PropertyUtil.getSchemaProperty("type_PartSpecification");
	 final static String POLICY_PART_SPECIFICATION = PropertyUtil.getSchemaProperty("policy_PartSpecification");
	 /**
	  * These keys are literal strings, so unlike the three lookups above they do not depend on
	  * schema properties.
	  */
	 static final String TYPE = "Type";
	 static final String NAME = "Name";
	 static final String REVISION = "Revision";
	 static final String POLICY = "Policy";
	 static final String STATE = "State";
	 static final String TITLE = "TITLE";
	 static final String DESCRIPTION = "Description";
	}
