/* Stand-in for the client platform's string catalogs: a catalog is the properties bundle of that name on the
 * class path; where the class path holds none, the stand-in has no string catalog, so a key is shown as itself. */
package com.lanvebex.vpm.base.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class VpmLanguage {

    /** The supplier chain catalog. */
    public static PropertyResourceBundle SupplierChainRB = catalog("SupplierChain");

    /** The catalogs of the insert dialog, the identity card, the instance editor and the interoperability messages. */
    public static PropertyResourceBundle InsertPanelCommandRB = catalog("InsertPanelCommand");
    public static PropertyResourceBundle VPMIdentityCardRB = catalog("VPMIdentityCard");
    public static PropertyResourceBundle VPMInstanceEditorRB = catalog("VPMInstanceEditor");
    public static PropertyResourceBundle VPMInteroperabilityRB = catalog("VPMInteroperability");

    /** The product editor catalog. */
    public static PropertyResourceBundle VPMProductEditorRB = catalog("VPMProductEditor");

    /** The catalogs of the configuration, the query and the base widgets. */
    public static PropertyResourceBundle VPMConfigRB = catalog("VPMConfig");
    public static PropertyResourceBundle VPMQueryRB = catalog("VPMQuery");
    public static PropertyResourceBundle baseWidgetsRB = catalog("baseWidgets");

    private static PropertyResourceBundle catalog(String name) {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(name);
            if (bundle instanceof PropertyResourceBundle) {
                return (PropertyResourceBundle) bundle;
            }
        } catch (MissingResourceException e) {
            // none on the class path
        }
        try {
            return new PropertyResourceBundle(new StringReader("")) {
                @Override
                public Object handleGetObject(String key) {
                    return key;
                }
            };
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The reporting editor catalog. */
    public static PropertyResourceBundle ReportingEditorRB = catalog("ReportingEditor");
}
