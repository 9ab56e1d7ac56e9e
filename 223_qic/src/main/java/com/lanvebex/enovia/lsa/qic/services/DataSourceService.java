package com.lanvebex.enovia.lsa.qic.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This interface contains Data Source Service Methods
 */
public interface DataSourceService extends Service {

	/**
	 * To get List of Data Source Connected to Task
	 *
	 * @param context User Context
	 * @param taskId  Task Id
	 * @param isCAPA  if true Task is CAPA Task else not
	 * @return List of Data Source Connected to Task
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getDataSources(Context context, DomainObject taskId, boolean isCAPA)
			throws QICException;

	/**
	 * To Connect Data Source to Task
	 *
	 * @param context           User Context
	 * @param toObjId           Task Id
	 * @param dataSourceIds  Data Source ID
	 * @throws QICException if the operation fails
	 */
	void addDataSources(Context context, DomainObject toObjId, String... dataSourceIds)
			throws QICException;

	/**
	 * To disconnect data source from Task
	 *
	 * @param context User Context
	 * @param dataSourceIds Data Source id connected to Task
	 * @throws QICException if the operation fails
	 */
	void removeDataSources(Context context, String... dataSourceIds)
			throws QICException;

	/**
	 * To get List of Data Source Connected to CAPA
	 *
	 * @param context User Context
	 * @param toObjId CAPA Id
	 * @return List of Data source
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getCAPA(Context context, DomainObject toObjId) throws QICException;
}
