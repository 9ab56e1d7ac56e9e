/*
 * Stand-in for the PLM platform's id converter between modeler (PLM) identifiers and business-object (M1)
 * ids. No modeler stands behind the store, so no identifier converts: the answers are empty.
 */
package com.lanvebex.vplm.services;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class MdPPRConvertIDsServices {

    public static List<String> convertStringPLMIDsToM1IDs(Context context, List<String> plmIds) {
        return new ArrayList<>();
    }

    public static List<String> convertM1IDsToStringPLMIDs(Context context, List<String> m1Ids) {
        return new ArrayList<>();
    }
}
