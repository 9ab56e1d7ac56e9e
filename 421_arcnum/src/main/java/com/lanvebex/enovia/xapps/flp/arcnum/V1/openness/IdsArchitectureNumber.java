package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anpostprocess.ANPostProcessResult;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import java.util.List;

import matrix.db.Context;

/**
 * Architecture number openness
 */
public interface IdsArchitectureNumber  extends IdsflSingleImplementation{

	/**
	 * Post-processes the architecture numbers set on the given objects
	 */
	ANPostProcessResult setArchitectureNumberPostProcess(Context context,List<ArchitectureNumberInfo> objectsInfo) throws ENOXException;
	
}
