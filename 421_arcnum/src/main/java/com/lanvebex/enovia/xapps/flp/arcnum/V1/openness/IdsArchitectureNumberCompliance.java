/*
 * Declares the compliance hooks for architecture numbers: two boolean checks that depend only on
 * the action, one named for the step before unicity, and a validation over object infos with
 * configuration properties that returns a list of strings.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IdsArchitectureNumberCompliance extends IdsflSingleImplementation{

	public  boolean validateCompliance(Context ctx, AN_ACTION anAction) throws ENOXException;
	
	public  boolean validateComplianceBeforeUnicity(Context ctx, AN_ACTION anAction) throws ENOXException;

	List<String> validateArchitectureNumberCompliance(Context context, AN_ACTION anAction,Map<String,String>configProperties, List<ArchitectureNumberInfo> objectsInfo) throws ENOXException;

}
