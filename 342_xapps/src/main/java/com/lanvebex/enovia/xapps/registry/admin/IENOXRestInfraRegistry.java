package com.lanvebex.enovia.xapps.registry.admin;

import java.util.HashSet;
import java.util.Set;

/**
 * Represent the interface (with default implementation) of the Infra Library Registry.
 */
public interface IENOXRestInfraRegistry {

    /**
     * Defines where to find backend implementation of the model.
     *
     * @return The list of java packages.
     */
    Set<String> getApplicationPackage();

    /**
     * Gets the default Mask/authorization resource file name.
     *
     * @return The default file name.
     */
    default Set<String> getMaskFileName() {
        // Each call builds a new mutable set, so a caller can add its own names to the returned
        // set without changing the default that other callers get.
        Set<String> maskFileName = new HashSet<>();
        maskFileName.add("DSENO_MASK_SERVICES.json");
        return maskFileName;
    }

    /**
     * Gets the default Mapping resource file between Api and Enovia name.
     *
     * @return The default file name.
     */
    default Set<String> get3DBOMERMappingFileName() {
        // A fresh set on every call, like the mask file names, so callers may extend it freely.
        Set<String> mappingFileName = new HashSet<>();
        mappingFileName.add("DSENO_3DBOM_ER_MAPPING.json");
        return mappingFileName;
    }

    /**
     * Location of the Open API resource
     */
    default String getOpenAPIImplementation() {
        return "";
    }

    /**
     * Location of the translation resource
     */
    default String getTranslationFileName() {
        return "ENOXCommonERServicesStringResource";
    }
    /**
     * Location of the Mapping resource file for field management
     */

    default Set<String> getFieldsFileName(){
        // A fresh set on every call; implementations may override it to return several field
        // mapping files.
        Set<String> mappingFileNames = new HashSet<>();
        mappingFileNames.add("DSENO_FIELDS_SERVICES.json");
        return mappingFileNames;
    }

}
