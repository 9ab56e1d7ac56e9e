/*
 * A deprecated service that returns DSLC change impacts for one object's physical ID, filtered by
 * a collection of impact types. ECMChangeServiceFactory creates its implementation by reflection.
 */
package com.lanvebex.enovia.changecommon.interfaces;

import com.lanvebex.enovia.changecommon.changeimpact.ECMDSLCChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.IECMDSLCChangeImpact;

import java.util.Collection;
import java.util.List;

import matrix.db.Context;

@Deprecated
public interface IECMDSLCServices {

	List<IECMDSLCChangeImpact> getECMDSLCChangeImpactsFromPid(Context context, String strPid,Collection<ECMDSLCChangeImpactType> listImpactType) throws Exception;
	
}
