/*
 * Contract a corpus implements to give the registry its package names and file names for a given
 * version, its OpenAPI interface and its resource handler. Every method has a default, so an
 * implementation overrides only what it actually supplies.
 */
package com.lanvebex.enovia.xapps.registry.admin;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * This interface provides the different methods for particular corpus implementation.
 */
public interface IENOCorpusRegistry
{
    // Constants
    public static final String _separator = File.separator;
    
    /**
     * The set-returning defaults each return a new empty HashSet, so a caller may fill the result
     * without affecting later calls.
     */
    default public Set<String> getProcedurePackages(int version)
    {
        return new HashSet<String>();
    }
     
    default Set<String> getComputedPropertyPackages(int version) throws ENOXException
    {
        return new HashSet<String>();
    }
    
    default Set<String> getTypeIDCardFileNames(int version)
    {
        return new HashSet<String>();
    }
    
    default Set<String> getMaskFileNames(int version)
    {
        return new HashSet<String>();
    }
    
    default Set<String> getFieldFileNames(int version)
    {
        return new HashSet<String>();
    }

    /**
     * Null by default, so callers must handle a corpus that has no OpenAPI interface.
     */
    default IENOXOpenAPI getOpenAPIInterface() throws ENOXException
    {
        return null;
    }

    default ENOCorpusResourceHandler getResourceHandler()
    {
        return new ENOCommonResourceHandler();
    }
    
    default Set<String> getAttributeBLCheckPackages(int version) throws ENOXException
    {
        return new HashSet<String>();
    }
    
}
