/*
 * Builds a readable name for a new object of a given type from the naming parameters stored for
 * that type, plus a sequential id taken from the platform's id counter. Each parameter array
 * position has a role, read by use: 0 is the leading prefix, 1 an optional middle segment, 2 an
 * optional suffix, 3 the delimiter placed between segments, and 4 a default prefix that also
 * supplies the counter package. A few well-known modeler types get a built-in leading prefix when
 * none is configured.
 */
package com.lanvebex.enovia.governance.modeler;

import com.lanvebex.i3dx.lwc.util.AutoNamingServices;
import com.lanvebex.ootbConfiguration.deployment.impl.ObjectAutonamingFormat;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

public class GovernanceModelerAutonamingServices
{

    /**
     * Trace channel name shared by every ConfigTrace call in this class.
     */
    private static final String CFGMDLAUTONAMESERVICES = "CFGMDLAUTONAMESERVICES";
    /**
     * Builds an autonamed identifier for the given type.
     *
     * @param processContext context used for the lookups
     * @param packageName package used for the id counter; derived from the naming parameters when null
     * @param type type name
     * @return the generated name
     * @throws FrameworkException
     */
    public static String getAutonamedId(Context processContext, String packageName, String type) throws FrameworkException
    {
        ConfigTrace.TraceIn(CFGMDLAUTONAMESERVICES, "getAutonamedId");
        ConfigTrace.Trace(CFGMDLAUTONAMESERVICES, "packageName=" + packageName + "\ttypeName=" + type);
        String autoname = null;
        try
        {
            ObjectAutonamingFormat of = new ObjectAutonamingFormat();
            // Resolves the schema names of the nine types that have a built-in prefix, so they can
            // be compared with the incoming type name.
            String variantType = PropertyUtil.getSchemaProperty(processContext,"type_Variant");
            String variantValue = PropertyUtil.getSchemaProperty(processContext,"type_VariantValue");
            String variabilityGroup = PropertyUtil.getSchemaProperty(processContext,"type_VariabilityGroup");
            String variabilityOption = PropertyUtil.getSchemaProperty(processContext,"type_VariabilityOption");
            String variantParameter = PropertyUtil.getSchemaProperty(processContext,"type_VariantParameter");
            String productVariant = PropertyUtil.getSchemaProperty(processContext,"type_Products");
            String unitBuild = PropertyUtil.getSchemaProperty(processContext,"type_Builds");
            String businessCondition = PropertyUtil.getSchemaProperty(processContext,"type_ModelType");
            String productConfiguration = PropertyUtil.getSchemaProperty(processContext,"type_ProductConfiguration");

            String[] params = of.RetrieveNamingParameters(processContext,type);
            String defaultAutonamePrefix = params[4];
            ConfigTrace.Trace(CFGMDLAUTONAMESERVICES, "packageName=" + packageName + "\ttypeName=" + type);
            int ix = 0;
            for (String param : params) {
                ConfigTrace.Trace(CFGMDLAUTONAMESERVICES, "Naming Params[" + ix++ + "]=" + param);
            }

            // A built-in prefix applies only when both the configured prefix (params[0]) and
            // suffix (params[2]) are null or empty; if either is set, the configured values are
            // used unchanged. The chain is exclusive, so the first schema type equal to the given
            // type decides the prefix.
            if (type.equals(variantType) && (params[0] == null || params[0].isEmpty()) &&
                    (params[2] == null || params[2].isEmpty())) {
                params[0] = "VAR";
            } else if (type.equals(variantValue)
                    && (params[0] == null || params[0].isEmpty()) && (params[2] == null || params[2].isEmpty())) {
                params[0] = "VV";
            } else if (type.equals(variabilityGroup)
                    && (params[0] == null || params[0].isEmpty()) && (params[2] == null || params[2].isEmpty())) {
                params[0] = "OG";
            } else if (type.equals(variabilityOption)
                    && (params[0] == null || params[0].isEmpty()) && (params[2] == null || params[2].isEmpty())) {
                params[0] = "OP";
            } else if (type.equals(variantParameter)
                    && (params[0] == null || params[0].isEmpty()) && (params[2] == null || params[2].isEmpty())) {
                params[0] = "VP";
            } else if (type.equals(productVariant)
                    && (params[0] == null || params[0].isEmpty()) && (params[2] == null || params[2].isEmpty())) {
                params[0] = "MV";
            } else if (type.equals(unitBuild)
                    && (params[0] == null || params[0].isEmpty()) && (params[2] == null || params[2].isEmpty())) {
                params[0] = "UNT";
            } else if (type.equals(businessCondition)
                    && (params[0] == null || params[0].isEmpty()) && (params[2] == null || params[2].isEmpty())) {
                params[0] = "BC";
            } else if (type.equals(productConfiguration)
                    && (params[0] == null || params[0].isEmpty()) && (params[2] == null || params[2].isEmpty())) {
                params[0] = "PC";
            }
            // With no default prefix configured, the type name itself stands in, so packageName
            // can still be derived below.
            if (defaultAutonamePrefix == null || defaultAutonamePrefix.isEmpty()) {
                defaultAutonamePrefix = type;
            }
            // if no packageName is given, take it from the default prefix
            if (packageName == null) {
                // Only a null packageName is derived; an empty string passes through. For example,
                // a default prefix of "ABC/xyz" gives "ABC", while "ABC" with no slash is used
                // whole.
                int slash = defaultAutonamePrefix.indexOf('/');
                packageName = slash < 0 ? defaultAutonamePrefix : defaultAutonamePrefix.substring(0, slash);
            }


            // Requests exactly one id from the counter kept for this type and package; only the
            // first element is used.
            Object autoIDO[] = AutoNamingServices.getIds(processContext, type, packageName, "", "", 1);
            String autoID = String.valueOf(autoIDO[0]);

            ConfigTrace.Trace(CFGMDLAUTONAMESERVICES, "autoID from AutoNamingServices=" + autoID);
            String DELIMITER = params[3];
            autoname = params[0];
            // The middle segment is added only when non-empty, so no doubled delimiter appears.
            if (params[1].length() != 0) {
                autoname += DELIMITER + params[1];
            }
            // left-pad the id with zeroes up to 8 characters
            char zeroes[] = { '0', '0', '0', '0', '0', '0', '0', '0' };
            String zeroString = "";
            int len = autoID.length();
            if (len != 0) {
                if (len > zeroes.length) {
                    len = zeroes.length;
                }
                // Builds the pad as the last (8 - len) zeroes. For example, id "42" gives len 2
                // and 6 zeroes, so "00000042"; an id of 8 or more characters caps len at 8, giving
                // an empty pad and the full id.
                zeroString = new String(zeroes, len, zeroes.length - len);

                // With prefix "VAR", delimiter "-", empty middle and suffix, and id 42, the result
                // is "VAR-00000042". An empty id adds no segment at all.
                autoname += DELIMITER + zeroString + autoID;
            }
            if (params[2].length() != 0) {
                autoname += DELIMITER + params[2];
            }
        } catch (Exception e)
        {
            // Any failure in the lookups or in building the name, including one from a missing
            // parameter, reaches the caller as a FrameworkException.
            throw new FrameworkException(e);
        }
        ConfigTrace.Trace(CFGMDLAUTONAMESERVICES, "generated autoname=" + autoname);
        ConfigTrace.TraceOut(CFGMDLAUTONAMESERVICES);
        return autoname;
    }
}
