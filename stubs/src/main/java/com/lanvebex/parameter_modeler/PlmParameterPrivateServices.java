/* Stand-in for the PLM platform's knowledge parameter modeler services: the dimensions a parameter can take, the
 * parameter types of the knowledge dictionary's magnitudes (MassParameter for the magnitude mass, see
 * KweInterfacesServices: the dimensions of the schema data). */
package com.lanvebex.parameter_modeler;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;

public class PlmParameterPrivateServices {

    public static List<String> getAllDimensions(Context context) {
        List<String> dimensions = new ArrayList<>();
        for (String magnitude : KweInterfacesServices.getKweDictionary().getMagnitudes(context).keySet()) {
            dimensions.add(Character.toUpperCase(magnitude.charAt(0)) + magnitude.substring(1) + "Parameter");
        }
        return dimensions;
    }
}
