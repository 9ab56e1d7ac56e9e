/*
 * Registers the dseno corpus with the framework. Each method forwards the corpus name, plus fixed
 * resource file names where needed, to ENOCorpusPaths, which resolves them for the requested user
 * version. Masks and fields each come as a pair of file names: a base file and a public file. The
 * OpenAPI interface is looked up by the corpus and the simple class name of dsenoOpenAPIImpl.
 * getResourceHandler returns a new dsenoResourceHandler on each call.
 */
package com.lanvebex.enovia.xapps.dseno.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsenoRegistryImpl implements IENOCorpusRegistry{

    private final String _corpus = "dseno";

    private final String _dsenoTypesIDCard = "DSENO_TYPES_IDCARD.json";

    private final String _dsenoMasks =  "DSENO_MASKS.json";
    private final String _dsenoMasksPublic = "DSENO_MASKS_PUBLIC.json";

    private final String _dsenoFields = "DSENO_FIELDS.json";
    private final String _dsenoFieldsPublic = "DSENO_FIELDS_PUBLIC.json";

    /**
     * Simple class name of the OpenAPI implementation in this package, passed together with the
     * corpus name.
     */
    private final String _dsenoOpenAPIclass = "dsenoOpenAPIImpl";
    
    public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
        return ENOCorpusPaths.getOpenAPIInterface(_corpus, _dsenoOpenAPIclass);
    }
    
    public Set<String> getProcedurePackages(int usrVersion) {
    	return ENOCorpusPaths.getProcedurePaths(usrVersion, _corpus);
    }

    public Set<String> getComputedPropertyPackages(int usrVersion) throws ENOXException {
        return ENOCorpusPaths.getComputedPropertyPackages(usrVersion, _corpus);
    }

    public Set<String> getTypeIDCardFileNames(int usrVersion){
        return ENOCorpusPaths.getTypeIDCardPaths(usrVersion, _corpus, _dsenoTypesIDCard);
    }

    public Set<String> getMaskFileNames(int usrVersion) {
        return ENOCorpusPaths.getMaskPaths(usrVersion, _corpus, _dsenoMasks, _dsenoMasksPublic);
    }

    public Set<String> getFieldFileNames(int usrVersion) {
        return ENOCorpusPaths.getFieldPaths(usrVersion, _corpus, _dsenoFields, _dsenoFieldsPublic);
    }

    public ENOCorpusResourceHandler getResourceHandler() {
        return new dsenoResourceHandler();
    }
}
