/*
 * Stand-in for the PLM platform's logical-definition (dslog) services: the dslog corpus registry implementation,
 * which the project's deprecated com.lanvebex.enovia.xapps.dslog.implementations.dslogRegistryImpl extends and the
 * corpus service file registers. It names the dslog procedures of the build (the corpus's own package and the
 * architecture number procedures of 421_arcnum), its computed properties, and the corpus files that 385_dslog ships
 * (type card, masks, fields).
 */
package com.lanvebex.catia.xapps.dslog.implementations;

import java.util.HashSet;
import java.util.Set;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dslogRegistryImpl implements IENOCorpusRegistry {

    private static final String _corpus = "dslog";
    private static final String _architectureNumberProcedures = "com.lanvebex.enovia.xapps.flp.arcnum.V%1.procedures.dslog";

    @Override
    public Set<String> getProcedurePackages(int version) {
        Set<String> packages = new HashSet<>(ENOCorpusPaths.getProcedurePaths(version, _corpus));
        packages.add(_architectureNumberProcedures.replace("%1", Integer.toString(version)));
        return packages;
    }

    @Override
    public Set<String> getComputedPropertyPackages(int version) throws ENOXException {
        return ENOCorpusPaths.getComputedPropertyPackages(version, _corpus);
    }

    @Override
    public Set<String> getTypeIDCardFileNames(int version) {
        return ENOCorpusPaths.getTypeIDCardPaths(version, _corpus, "DSLOG_TYPES_IDCARD.json");
    }

    @Override
    public Set<String> getMaskFileNames(int version) {
        return ENOCorpusPaths.getMaskPaths(version, _corpus, "DSLOG_MASK_SERVICES.json");
    }

    @Override
    public Set<String> getFieldFileNames(int version) {
        return ENOCorpusPaths.getFieldPaths(version, _corpus, "DSLOG_FIELDS_SERVICES.json");
    }
}
