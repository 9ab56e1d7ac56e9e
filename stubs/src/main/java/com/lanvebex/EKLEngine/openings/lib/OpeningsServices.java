/*
 * Stand-in for the PLM platform's business-rule openings: runs the validation or action rules of an opening on an
 * object, a refusal raising an IPMLException. The knowledge engine cannot be had here (no rule opens on any type,
 * see KweInterfacesServices), so no rule runs and nothing is refused.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.calnera.ipml.IPMLException;

public final class OpeningsServices {

    private OpeningsServices() {
    }

    /** Runs the validation rules of the opening: true where none refused (the stand-in runs none). */
    public static boolean validationStep(OpeningsParam param) throws IPMLException {
        return true;
    }

    public static void actionStep(OpeningsParam param) throws IPMLException {
    }
}
