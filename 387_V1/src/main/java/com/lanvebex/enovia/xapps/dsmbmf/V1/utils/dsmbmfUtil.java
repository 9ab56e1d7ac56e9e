package com.lanvebex.enovia.xapps.dsmbmf.V1.utils;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.ws.rs.core.Response;

import java.util.Locale;

import matrix.db.Context;

public class dsmbmfUtil {
    private static final String MBMF_STRING_RESOURCE_FILE = "ENOMustBeMadeFromStringResource";
    private static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
    private static final String NLS_emx_Prefix = "emxFramework";
    public static final String MDL_EXCEPTION_PREFIX = "MdlException: ";

    /**
     * Messages shaped "MdlException: CODE::KEY" become CODE followed by the localized KEY;
     * anything else is treated as a plain resource key. The status is always BAD_REQUEST.
     */
    public static ENOXException getENOXException(Context iContext, Exception  exception) {
        ENOXException eNOXException;
        String message = exception.getMessage() != null ? exception.getMessage() : exception.toString();
        if (message.startsWith(MDL_EXCEPTION_PREFIX)){
            //delete the MdlException prefix
            message = message.split(MDL_EXCEPTION_PREFIX)[1];
            // Only the first two "::" parts are used; a message ending in "::" has no second part
            // and indexing it throws.
            if (message.contains("::")){
                String[] customMessage = message.split("::");
                eNOXException = getENOXException(iContext, Response.Status.BAD_REQUEST, customMessage[0], customMessage[1]);
                return eNOXException;
            }
        }
        eNOXException = getENOXException(iContext, Response.Status.BAD_REQUEST, message);
        return eNOXException;
    }

    /**
     * Utility used to generate an exception with a particular NLS message
     *
     * @param iContext
     * @param status
     * @param errorCode
     * @param messageKey
     * @return
     */
    public static ENOXException getENOXException(Context iContext, Response.Status status, String errorCode, String messageKey) {

        String message = EnoviaResourceBundle.getProperty(iContext, MBMF_STRING_RESOURCE_FILE,
                new Locale(iContext.getSession().getLanguage()), messageKey);
        // With an empty errorCode the leading space is trimmed, so only the localized message
        // remains.
        return new ENOXException(status.getStatusCode(), errorCode.concat(" ").concat(message).trim());
    }

    /**
     * Utility used to generate an exception with a particular NLS message
     *
     * @param iContext
     * @param status
     * @param messageKey
     * @return
     */
    public static ENOXException getENOXException(Context iContext, Response.Status status, String messageKey) {

        // The status argument is ignored; BAD_REQUEST is always used.
        return getENOXException(iContext, Response.Status.BAD_REQUEST, "", messageKey);
    }

    /**
     * An admin name localized to an emxFramework key is remapped to the x3DSpace resource file and
     * looked up again there.
     */
    public static String getAdminNLS(Context iContext, String symbolicType, String sAdminName, String language) throws Exception {

        String adminNLS = EnoviaResourceBundle.getAdminI18NString(iContext, symbolicType, sAdminName, language);
        //tranform emxFrameworkStringResource into x3DSpaceNlsResources
        if (adminNLS.startsWith(NLS_emx_Prefix)){
            adminNLS = adminNLS.replace(NLS_emx_Prefix, X3DSPACE_STRING_RESOURCE);
            adminNLS = EnoviaResourceBundle.getProperty(iContext, X3DSPACE_STRING_RESOURCE, iContext.getLocale(), adminNLS);
        }
        //if the nls is not founded and the x3D one is reproduced, return the sAdminName
        if (adminNLS.startsWith(X3DSPACE_STRING_RESOURCE)){
            return sAdminName;
        }
        return adminNLS;
    }


}
