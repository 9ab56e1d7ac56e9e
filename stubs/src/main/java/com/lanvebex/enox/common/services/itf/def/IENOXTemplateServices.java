/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the templates of xCAD objects. */
package com.lanvebex.enox.common.services.itf.def;

import java.util.Map;

public interface IENOXTemplateServices {

    /** The information of a template (by id). */
    Map<String, Object> getTemplateInfos(IENOXContext context, String templateId) throws Exception;
}
