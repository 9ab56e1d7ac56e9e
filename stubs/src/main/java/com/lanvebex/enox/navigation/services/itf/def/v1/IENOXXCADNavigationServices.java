/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the navigation of xCAD components (properties, streams, families, links). */
package com.lanvebex.enox.navigation.services.itf.def.v1;

import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.common.services.itf.utility.ENOXTicketInformation;

import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("rawtypes")
public interface IENOXXCADNavigationServices {

    /** The properties asked of the components (paths of ids), keyed as the caller reads them. */
    <K, V> Map<K, V> getENOXProperties(IENOXContext context, List<List<IENOXComponentId>> components, Map<String, List<String>> properties,
            Object filter, Map<String, Object> computationParameters) throws Exception;

    /** Fills the streams' attributes (name, format, checksum...), by key. */
    void retrieveStreamAttributes(IENOXContext context, Map<String, ENOXStreamInformation> streams) throws Exception;

    /** The tickets to check the streams out, with the streams of each. */
    Map<ENOXTicketInformation, List<ENOXStreamInformation>> checkOutXCADFilesForMultipleTickets(IENOXContext context,
            Map<IENOXComponentId, List<ENOXStreamInformation>> streams, boolean withVisu) throws Exception;

    IENOXComponentId getXCADFamily(IENOXContext context, IENOXComponentId component) throws Exception;

    Set<IENOXComponentId> getXCADFamilyItems(IENOXContext context, IENOXComponentId family) throws Exception;

    boolean isFamilyStable(IENOXContext context, IENOXComponentId family) throws Exception;

    /** The dependency links of the components, of the relation types. */
    Map completeDependencyLinks(IENOXContext context, List components, List relationTypes) throws Exception;

    /** The template's files, by name. */
    Object checkoutFilesFromTemplate(IENOXContext context, String templateId, Set<String> partTypes, String representationTypes)
            throws Exception;
}
