package com.lanvebex.enovia.changecommon.factory;

import com.lanvebex.enovia.changecommon.changeimpact.IChangeImpactQuery;
import com.lanvebex.enovia.changecommon.changeimpact.IECMDSLCChangeImpactQuery;
import com.lanvebex.enovia.changecommon.exceptions.ChangeCommonException;

/**
 * This class enables the instantiation of elements provided by this package, more precisely related to the service providing change impact querying.
 * @see ECMChangeImpactType Type of change impact which could be searched.
 * @see IChangeImpact Representation of a considered change impact.
 */
public class ECMChangeImpactFactory {
	/**
	 * Both factory methods below load the same class, so that one implementation must implement
	 * both IChangeImpactQuery and IECMDSLCChangeImpactQuery.
	 */
	private static final String serviceImplPackage = "com.lanvebex.enovia.unifiedchange.changedata.changeimpact.";
	private static final String ecmServiceImplClass = "ChangeImpactQuery";
	
	/**
	 * Return the IECMServices implementation or throw an exception.
	 * @return 	Instance of a {@link IChangeImpactQuery}
	 * @throws ChangeCommonException If problem of change impact query.
	 */	
	public static IChangeImpactQuery createChangeImpactQuery() throws ChangeCommonException {
		try {
			// getDeclaredConstructor lets a non-public no-argument constructor be found, but
			// newInstance still fails with an access error if that constructor is not accessible.
			return (IChangeImpactQuery)Class.forName(serviceImplPackage + ecmServiceImplClass).getDeclaredConstructor().newInstance();
		}
		catch(Exception e) 
		{
			// All reflection and cast failures surface as ChangeCommonException with the original
			// exception as its cause.
			throw new ChangeCommonException(e);
		}
		
	}

	/**
	 * Return the IECMDSLCServices implementation or throw an exception.
	 * @return 	Instance of a {@link IECMDSLCChangeImpactQuery}
	 * @throws ChangeCommonException If problem of change impact query.
	 */
	public static IECMDSLCChangeImpactQuery createECMDSLCChangeImpactQuery() throws ChangeCommonException {
		try {
			return (IECMDSLCChangeImpactQuery)Class.forName(serviceImplPackage + ecmServiceImplClass).getDeclaredConstructor().newInstance();
		}
		catch(Exception e) 
		{
			throw new ChangeCommonException(e);
		}
		
	}
}
