/*
 * Lists CAPA Template objects matching a caller-supplied where clause and creates new templates.
 * Each public method checks the QIC license first and wraps any failure in QICException. Creation
 * validates the type name and attribute map, then hands off to CAPAWrapper.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.Helper.StringResource;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.enovia.lsa.qic.services.CAPATemplateService;
import com.lanvebex.enovia.lsa.qic.services.CAPAWrapper;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class CAPATemplateServiceImpl extends AbstractService implements CAPATemplateService {
	@Override
	public List<Map<?,?>> getCAPATemplate(Context ctx,String strWhereClause) throws QICException {
		QICUtil.checkQICLicense(ctx);
        // Turns the symbolic type name into the schema's actual type name, which findObjects uses
        // as its type filter.
        String type_CAPATemplate = PropertyUtil.getSchemaProperty(ctx,"type_CAPATemplate");
		try {
			try {
				// Each map in the result is keyed by these four selects.
				StringList pageFields = Helper.stringList("id",
					"name",
					"current",
					"owner");
				return QueryUtil.findObjects(ctx,
	                type_CAPATemplate,
	                strWhereClause,
	                pageFields);
			} catch (Exception ex) {
	            throw new QICException(ex);
	        }
		} catch (Exception ex) {
            throw new QICException(ex);
        }
	}
	
	/**
	 * Creates CAPA Template with given type and attributes.
	 * 
	 * @param ctx - user context
	 * @param capaTemplateType - CAPA Template type symbolic name
	 * @param objectAttributes - Map of attributes and attribute values
	 * @return A CAPA Template Object
	 * @throws QICException
	 *             - if any unexpected errors are encountered
	 */
		
	public DomainObject createCAPATemplate(Context ctx,String capaTemplateType, Map<String, String> objectAttributes) throws QICException {
		QICUtil.checkQICLicense(ctx);
        try {
            // Both checks use the same message, so a null type and an empty type report the same
            // error; the null check comes first, so the empty check never receives null.
            Helper.ensureNotNull(capaTemplateType, Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullOrEmptyCAPATemplateType"));
            Helper.ensureNotEmpty(capaTemplateType, Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullOrEmptyCAPATemplateType"));
            Helper.ensureNotNull(objectAttributes, Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullAttributeMap"));
            // Only values are checked; an empty map passes, the loop does nothing, and the
            // template is created without attributes.
            for (String attrValue: objectAttributes.values())
            	Helper.ensureNotNull(attrValue, Helper.getI18NString(ctx, StringResource.QIC, "QIC.Common.NullAttributeMapValueError"));
           // The type goes on unresolved, unlike getCAPATemplate, which resolves its type through
           // PropertyUtil first.
           return CAPAWrapper.createCAPATemplate(ctx, capaTemplateType, objectAttributes);
        } catch (Exception ex) {
            throw new QICException(ex);
        }
      
    }
}
