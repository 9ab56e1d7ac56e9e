/*
 * Registers the dsrsc corpus with the framework. Its methods report the procedure packages, type
 * ID card, mask and field files, and computed property packages, per minor version where one is
 * passed, by delegating to ENOCorpusPaths with the corpus name "dsrsc". It also supplies the
 * OpenAPI implementation by class name, plus a new resource handler.
 */
package com.lanvebex.enovia.xapps.dsrsc.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsrscRegistryImpl implements IENOCorpusRegistry{

    private final String   _corpus = "dsrsc";
    private final String _dsrscTypesIDCard = "DSRSC_TYPES_IDCARD.json";
    private final String _dsrscTypesIDCard_V2 = "DSRSC_TYPES_IDCARD_V2.json";
    private final String _dsrscMasks = "DSRSC_MASKS_SERVICES.json";
    private final String _dsrscFields = "DSRSC_FIELDS_SERVICES.json";
    /**
     * Names the class dsrscOpenAPIImpl. getOpenAPIInterface passes this name, with the corpus
     * name, to ENOCorpusPaths to obtain the IENOXOpenAPI instance.
     */
    private final String _dsrscOpenAPIclass = "dsrscOpenAPIImpl";
    
    
    @Override
    public Set<String> getProcedurePackages(int minor) {
        return ENOCorpusPaths.getProcedurePaths(minor, _corpus);
    }

    @Override
    public Set<String> getTypeIDCardFileNames(int minor) {
        // The null check runs first, so an unset variable does not throw. Only the exact value "1"
        // selects the first ID card file; an unset variable or any other value, such as "true",
        // selects the V2 file. The variable is read on every call.
        if ((System.getenv("DELMIA_CRUD_VERSION_4_DEACTIVATED") != null) && (System.getenv("DELMIA_CRUD_VERSION_4_DEACTIVATED").equals("1")))   {
            return ENOCorpusPaths.getTypeIDCardPaths(minor, _corpus, _dsrscTypesIDCard);
        }
        else{
            return ENOCorpusPaths.getTypeIDCardPaths(minor, _corpus, _dsrscTypesIDCard_V2);
        }
        

    }
    @Override
    public Set<String> getMaskFileNames(int minor) {
    return ENOCorpusPaths.getMaskPaths(minor, _corpus, _dsrscMasks);

    }

    @Override
    public Set<String> getFieldFileNames(int minor) {
        return ENOCorpusPaths.getFieldPaths(minor, _corpus, _dsrscFields);
    }

    @Override
    public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
        return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dsrscOpenAPIclass);
    }

    @Override
    public ENOCorpusResourceHandler getResourceHandler() {
        // Each call returns a new handler rather than a shared one.
        return new  dsrscResourceHandler();
    }
    
    @Override
    public Set<String> getComputedPropertyPackages(int aMinor) throws ENOXException {
        return ENOCorpusPaths.getComputedPropertyPackages(aMinor, _corpus);
    }

}
