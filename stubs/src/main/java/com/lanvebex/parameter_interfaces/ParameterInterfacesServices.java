/* Stand-in for the PLM platform's knowledge parameter services. The knowledge engine cannot be had here: no object is
 * a knowledge parameter (getParameterById answers null), no parameter is made or copied (refused), bulk reads find
 * none, units are those of the stand-in's knowledge dictionary (its magnitudes: the schema data's dimensions), and a
 * value converts to itself. */
package com.lanvebex.parameter_interfaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lanvebex.knowledge_itfs.IKweMagnitude;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;

public class ParameterInterfacesServices {

    private static final IPlmParameterUtilities UTILITIES = new IPlmParameterUtilities() {
        @Override
        public IPlmParameter aggregateNewPLMParam(Context context, String parentId, String name, IKweType plugType,
                IPlmParameter.PLMParm_ValuationType valuationType) throws Exception {
            throw new PLMParamUnsupportedException("No knowledge engine: no parameter is made");
        }

        @Override
        public IPlmParameter aggregateCopy(Context context, String parentId, IPlmParameter source, String relationshipId)
                throws Exception {
            throw new PLMParamUnsupportedException("No knowledge engine: no parameter is copied");
        }

        @Override
        public List getParametersWithAllAttributes(Context context, List<String> ids) {
            return new ArrayList<>();
        }

        @Override
        public double convertToUnit(Context context, IKweUnit unit, double value) {
            return value;
        }

        @Override
        public double convertToMKS(Context context, IKweUnit unit, double value) {
            return value;
        }
    };

    public static IPlmParameter getParameterById(Context context, String id) throws Exception {
        return null;
    }

    public static IPlmParameterUtilities getPlmParameterUtilities() {
        return UTILITIES;
    }

    /** The units of the magnitude whose parameter type it is (MassParameter: mass), none for another type. */
    public static List getRelatedUnits(Context context, IKweType magnitude) {
        IKweMagnitude found = magnitude == null ? null : KweInterfacesServices.getKweDictionary().getMagnitudes(context)
                .get(magnitude.getName().replace("Parameter", "").toLowerCase());
        return found == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(found.getUnits()));
    }

    public static IKweUnit getPreferredUnit(Context context, IKweType magnitude) {
        return null;
    }

    public static IKweUnit[] getUnits(Context context, IKweMagnitude magnitude) {
        return magnitude.getUnits();
    }
}
