/* Stand-in for the PLM platform's resource handler of the structure-view services: translations and configuration of a corpus. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;

import java.util.Collections;

import matrix.db.Context;

public class CommonResourceHandler extends ENOCommonResourceHandler {

    /** The message of a common code: a corpus's handler maps its codes to its keys; here no code has a key, so the code is given. */
    public String getTranslationForErrorCode(Context context, String code) throws Exception {
        return CommonResourceUtil.getTranslationForErrorCode(context, this, Collections.emptyMap(), code);
    }

    public String getTranslationForErrorCode(Context context, String code, String... arguments) throws Exception {
        return CommonResourceUtil.getTranslation(context, this, Collections.emptyMap(), code, arguments);
    }

    public String getTranslationForErrorCode(Context context, String code, String argument) throws Exception {
        return CommonResourceUtil.getTranslationForErrorCode(context, this, Collections.emptyMap(), code, argument);
    }
}
