package com.lanvebex.enovia.lsa.qic.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This interface provide services to Manage CAPA Effectiveness Check
 */
public interface CAPAEffectivenessCheckService extends Service {

	/**
	 * To get List Effectiveness check for passed CAPA based on the filter
	 *
	 * @param context     User context
	 * @param capa        CAPA Id
	 * @param strCheckKey check type
	 * @return List of Effectiveness Check
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getEffectivenessCheck(Context context, String capa, String strCheckKey)
			throws QICException;

	/**
	 * Get the Latest Associated Effectiveness Check for the CAPA
	 *
	 * @param context           User context
	 * @param domCapaBusinessID CAPA Business ID
	 * @return Associated Check
	 * @throws QICException if the operation fails
	 */
	String getCAPAAssociatedMOEEffectivenessDate(Context context, DomainObject domCapaBusinessID)
			throws QICException;

}
