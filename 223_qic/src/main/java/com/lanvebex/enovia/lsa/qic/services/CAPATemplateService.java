package com.lanvebex.enovia.lsa.qic.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This interface manages the CAPA Template Services
 */
public interface CAPATemplateService extends Service {

	/**
	 * To Create CAPA Template
	 *
	 * @param context                   User Context
	 * @param sCAPATemplateType         CAPA Template Type
	 * @param mapCreateCAPATmplateAttrs Map of Update to be  Updated To CAPA Template
	 * @return Created CAPA Template Id
	 * @throws QICException if the operation fails
	 */
	DomainObject createCAPATemplate(Context context, String sCAPATemplateType,
									Map<String, String> mapCreateCAPATmplateAttrs) throws QICException;

	/**
	 * To Get the CAPA Templates
	 *
	 * @param context        User Context
	 * @param strSuitableKey Select String
	 * @return List of CAPA Templates
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getCAPATemplate(Context context, String strSuitableKey) throws QICException;

}
