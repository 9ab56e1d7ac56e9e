/*
 * Registers the dswo corpus: each method passes the corpus name, and where needed the group id and
 * a fixed file name, to ENOCorpusPaths and returns its result. The class holds only constant
 * strings, so its methods can be called in any order, and each result depends only on its
 * arguments.
 */
package com.lanvebex.enovia.xapps.dswo.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dswoRegistryImpl implements IENOCorpusRegistry {

    // Constants
    private final String _corpus                    = "dswo";
    private final String _dsenoTypesIDCard          = "DSWO_TYPES_IDCARD.json";
    private final String _dsenoMasks                = "DSWO_MASKS_SERVICES.json";
    private final String _dsenoFields               = "DSWO_FIELDS_SERVICES.json";
    /**
     * Simple name of dswoOpenAPIImpl in this package, passed with the corpus to
     * ENOCorpusPaths.getOpenAPIInterface; it is a plain string, so renaming that class does not
     * update it.
     */
    private final String _dsenoOpenAPIclass         = "dswoOpenAPIImpl";

    /**--------------------------------------------------------------------------
     *                      Registering resources
     * @param groupID : group id -- Required
     *---------------------------------------------------------------------------*/
    @Override
    public Set<String> getProcedurePackages(int groupID) {
        return ENOCorpusPaths.getProcedurePaths(groupID, new String[]{ _corpus });
    }

    /**
     * Builds a new dswoResourceHandler on every call rather than reusing one.
     */
    @Override
    public ENOCorpusResourceHandler getResourceHandler() {
        // For translation
        return new dswoResourceHandler();
    }

    @Override
    public Set<String> getTypeIDCardFileNames(int groupID) {
        return ENOCorpusPaths.getTypeIDCardPaths(groupID, _corpus,_dsenoTypesIDCard);
    }

    @Override
    public Set<String> getMaskFileNames(int groupID) {
        return ENOCorpusPaths.getMaskPaths(groupID, _corpus,_dsenoMasks);
    }

    @Override
    public Set<String> getFieldFileNames(int groupID) {
        return ENOCorpusPaths.getFieldPaths(groupID, _corpus,_dsenoFields);
    }

    @Override
    public IENOXOpenAPI getOpenAPIInterface() throws ENOXException {
        // For OpenAPI
        return ENOCorpusPaths.getOpenAPIInterface(_corpus,_dsenoOpenAPIclass);
    }

    @Override
    public Set<String> getComputedPropertyPackages(int groupID) throws ENOXException {
        return ENOCorpusPaths.getComputedPropertyPackages(groupID, new String[]{ _corpus});
    }
}
