package com.lanvebex.enovia.xapps.dsrsc.V1.services;

import com.lanvebex.delmia.ppr.nav.utils.NavBusUtil;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

// Lookups of the instances (occurrences) of a resource reference
public class dsrscOccurrenceServices {

	/**
	 * Logs under the discipline services class name, not this class.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(dsrscDisciplineServices.class);
	/**
	 * The relationship whose where-used links count as occurrences.
	 */
	private static String _relType = "VPMInstance" ;
	
	/**
	 * Method to get list of instances of input object
	 * @param iContext : ematrix context
	 * @param pid : pid of object to check Instances for
	 * @return value : instances ids list (INavBusConnection)
	 * @throws Exception
	 */
	public static List<INavBusConnection>  getOccurrenceIDs(Context iContext, String pid) throws Exception {
		
		_log.info("dsrscOccurrenceServices::findOccurrenceIDs");
		_log.entry(iContext, pid);
		
		if (iContext == null) {
			// Returns null for missing input, which differs from whereUsed returning an empty
			// list.
			return null;
		}
		if (pid == null) {
			return null;
		}

		List <INavBusConnection> oListWU;		
		oListWU = NavBusUtil.whereUsed(iContext, pid, _relType );
		return oListWU; 
	}
	

	/**
	 * Count the instances of the object
	 * @param iContext : ematrix context
	 * @param pid : pid of object to check
	 * @return value : number of instances of the object, or -1 if context or pid is null
	 * @throws Exception
	 */
	public static int findOccurrenceIDs(Context iContext, String pid) throws Exception {

		_log.info("dsrscOccurrenceServices::findOccurrenceIDs");
		_log.entry(iContext, pid);

		// -1 means invalid input; 0 means no instances, which includes whereUsed returning null.
		if (iContext == null) {
			return -1;
		}
		if (pid == null) {
			return -1;
		}

		int iNbInstances = 0 ;
		List <INavBusConnection> oListWU;		
		oListWU = NavBusUtil.whereUsed(iContext, pid, _relType );
		
		if (oListWU != null) {
			iNbInstances = oListWU.size();
		}

		_log.debug("Debug : iNbInstances = {}", iNbInstances);

		return iNbInstances ;

	}
}
