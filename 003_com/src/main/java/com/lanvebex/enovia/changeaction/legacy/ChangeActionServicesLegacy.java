/*
 * Supplies the legacy change-action service, which replaces creation so that new change actions
 * are built through ChangeActionLegacy.
 */
package com.lanvebex.enovia.changeaction.legacy;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ChangeActionServicesLegacy extends ChangeActionServices {



    @Override
    public  IChangeAction CreateChangeAction(Context context, String type, String name, Map<String,String> additionalParameters) throws ChangeActionException, MatrixException {
        // Type, name and extra parameters are passed through unchanged; this override adds no
        // checks or defaults of its own.
        return ChangeActionLegacy.createChangeActionLegacy(context,type,name,additionalParameters);
    }


}
