package com.lanvebex.enovia.changecommon.factory;

import com.lanvebex.enovia.changecommon.exceptions.ChangeCommonException;
import com.lanvebex.enovia.changecommon.interfaces.IECMChangeServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMDSLCServices;

/**
 * This class enables the instantiation of elements provided by this package, more precisely related to the service providing change impact querying.
 * @see ECMChangeImpactType Type of change impact which could be searched.
 * @see IChangeImpact Representation of a considered change impact.
 * @see ECMChangeImpactFactory
 */
public class ECMChangeServiceFactory {
	/**
	 * Both deprecated methods load the same class, so it must implement both IECMChangeServices
	 * and IECMDSLCServices.
	 */
	private static final String serviceImplPackage = "com.lanvebex.enovia.unifiedchange.changedata.changeimpact.";
	private static final String ecmServiceImplClass = "ECMChangeServices";
	
	@Deprecated
	public static IECMChangeServices CreateECMChangeServices() throws ChangeCommonException {
		try {
			// Class.newInstance is deprecated in the platform. It also propagates checked
			// exceptions thrown by the constructor without wrapping them; the catch below still
			// turns them into ChangeCommonException.
			return (IECMChangeServices)Class.forName(serviceImplPackage + ecmServiceImplClass).newInstance();
		}
		catch(Exception e) 
		{
			throw new ChangeCommonException(e);
		}
		
	}
	
	@Deprecated
	public static IECMDSLCServices CreateECMDSLCChangeServices() throws ChangeCommonException {
		try {
			return (IECMDSLCServices)Class.forName(serviceImplPackage + ecmServiceImplClass).newInstance();
		}
		catch(Exception e) 
		{
			throw new ChangeCommonException(e);
		}
		
	}
}
