/*
 * Registers the dseng corpus with the corpus registry, and also bundles dsmbmf resources into it.
 * The file-name getters pass the dseng and dsmbmf JSON file names together to ENOCorpusPaths. The
 * package getters start from the standard corpus packages and add versioned package names, built
 * by replacing "%1" with the version number. The OpenAPI interface is looked up by class name, and
 * each call returns a new resource handler.
 */
package com.lanvebex.enovia.xapps.dseng.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashSet;
import java.util.Set;

public class dsengRegistryImpl implements IENOCorpusRegistry
{
    private final String _corpus                 = "dseng" ;
    private final String _dsengTypesIDCard       = "DSENG_TYPES_IDCARD.json" ;
    private final String _dsengMasks             = "DSENG_MASK_SERVICES.json" ;
    private final String _dsengFields            = "DSENG_FIELDS_SERVICES.json" ;
    /**
     * ENOCorpusPaths looks this class up by name, so the string must match the name of the OpenAPI
     * class for this corpus.
     */
    private final String _dsengOpenAPIclass      = "dsengOpenAPIImpl";
    /**
     * Template in which "%1" stands for the version; for version 2, the result is
     * com.lanvebex.enovia.xapps.flp.arcnum.V2.procedures.dseng.
     */
    private static final String    _dsengArchitectureNumberProcedures
                                                 = "com.lanvebex.enovia.xapps.flp.arcnum.V%1.procedures.dseng";

    //DSMBMF corpus
    private final String _dsmbmfTypesIDCard      = "DSMBMF_TYPES_IDCARD.json" ;
    private final String _dsmbmfMasks            = "DSMBMF_MASK_SERVICES.json" ;
    private final String _dsmbmfFields           = "DSMBMF_FIELDS_SERVICES.json" ;
    private static final String _dsmbmfMakeFromProcedures           = "com.lanvebex.enovia.xapps.dsmbmf.V%1.procedures" ;
    private static final String _dsmbmfMakeFromComputedProp           = "com.lanvebex.enovia.xapps.dsmbmf.V%1.computed_properties" ;

    /**
     * List the Java packages supporting procedures (for this corpus)
     * @param version - version number (version 1, ...)
     * @return - relative paths in the package to the procedures
     */
    @Override
    public Set<String> getProcedurePackages(int version ) {
        // Using a HashSet merges any duplicate package names and gives no ordering.
        Set<String> out = new HashSet<>();
        
        out.addAll( ENOCorpusPaths.getProcedurePaths(version, _corpus)) ; 
        out.add(_dsengArchitectureNumberProcedures.replace("%1", Integer.toString(version)));
        out.add(_dsmbmfMakeFromProcedures.replace("%1", Integer.toString(version)));
        return (out) ;
    }

    @Override
    public Set<String> getTypeIDCardFileNames(int version ) {
        // The dseng and dsmbmf ID card files go to ENOCorpusPaths together, so one set covers both
        // corpora.
        return (ENOCorpusPaths.getTypeIDCardPaths(version, _corpus, _dsengTypesIDCard, _dsmbmfTypesIDCard)) ; 
    }

    @Override
    public Set<String> getMaskFileNames(int version ) {
        return (ENOCorpusPaths.getMaskPaths(version, _corpus, _dsengMasks, _dsmbmfMasks)) ; 
    }

    @Override
    public Set<String> getFieldFileNames(int version ) {
        return (ENOCorpusPaths.getFieldPaths(version, _corpus, _dsengFields, _dsmbmfFields)) ; 
    }

    @Override
    public IENOXOpenAPI getOpenAPIInterface( ) throws ENOXException {
        return ENOCorpusPaths.getOpenAPIInterface( _corpus, _dsengOpenAPIclass ) ; 
    }

    @Override
    public ENOCorpusResourceHandler getResourceHandler() {
        // A new handler is created on each call; the handler holds only fixed names.
        return new dsengResourceHandler() ;
    }

    @Override
    public Set<String> getComputedPropertyPackages(int version) throws ENOXException {
        Set<String> out = new HashSet<>();
        out.addAll( ENOCorpusPaths.getComputedPropertyPackages(version, _corpus)) ; 
        // dsmbmf computed properties are added alongside the standard dseng packages for the same
        // version.
        out.add(_dsmbmfMakeFromComputedProp.replace("%1", Integer.toString(version)));
        return (out) ;
    }

    @Override
    public Set<String> getAttributeBLCheckPackages(int version) throws ENOXException {
        // Unlike procedures and computed properties, no extra package is added here.
        return ENOCorpusPaths.getAttributeBLCheckPackages(version, _corpus);
    }
}
