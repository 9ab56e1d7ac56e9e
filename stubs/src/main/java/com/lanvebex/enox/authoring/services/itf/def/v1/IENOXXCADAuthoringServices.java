/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the authoring of xCAD components (creation, update, deletion, files, links). */
package com.lanvebex.enox.authoring.services.itf.def.v1;

import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXRelationType;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.common.services.itf.utility.ENOXTicketInformation;
import com.lanvebex.enox.common.services.itf.utility.ENOXType;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("rawtypes")
public interface IENOXXCADAuthoringServices {

    /** Creates the components of each type (by their internal correlation ids): their ids by correlation id. */
    Map<String, IENOXComponentId> createInitialXCADComponents(IENOXContext context, Map<ENOXType, Set<String>> componentsByType,
            Map<String, Map<String, IENOXProperty>> properties, Map<String, Map<String, String>> attributes, Map extensions, Map options)
            throws Exception;

    Map updateXCADComponents(IENOXContext context, Map<String, IENOXComponentId> components, Map<String, ENOXType> types,
            Map<String, Map<String, IENOXProperty>> properties, Map<String, Map<String, Object>> extensions, Map attributes, Map extra)
            throws Exception;

    void deleteComponents(IENOXContext context, List components) throws Exception;

    /** The tickets to check the files in, for the number of files of each type. */
    Map<ENOXTicketInformation, ?> preCheckInXCADNodeFilesWithDO(IENOXContext context, Map<ENOXType, Integer> fileCounts) throws Exception;

    void checkInXCADFilesForMultipleTickets(IENOXContext context, Map<String, ?> streamsByReceipt) throws Exception;

    void createXCADDependencyLinks(IENOXContext context, IENOXComponentId from,
            Map<IENOXComponentId, Map<ENOXRelationType, Map<String, IENOXProperty>>> links) throws Exception;

    void deleteXCADDependencyLinks(IENOXContext context, IENOXComponentId from, IENOXComponentId to, String relationType) throws Exception;

    /** Creates a family for each object from the template: the family of each object. */
    Map<IENOXComponentId, IENOXComponentId> createXCADFamiliesForObjectsFromTemplate(IENOXContext context,
            Map<String, Map<IENOXComponentId, List<List<IENOXProperty>>>> targets, Collection<IENOXComponentId> objects, String templateId,
            String cadOrigin, Map<String, Map<String, String>> attributes) throws Exception;

    /** Checks the template's files in on the objects: the streams checked in, by receipt. */
    Map<String, Map<IENOXComponentId, List<ENOXStreamInformation>>> checkinFilesFromTemplate(IENOXContext context,
            Map<String, Map<IENOXComponentId, List<List<IENOXProperty>>>> targets, Collection<IENOXComponentId> objects,
            Map<IENOXComponentId, IENOXComponentId> families, Map<String, Map<String, String>> attributes, String templateId, String cadOrigin,
            Map<String, File> files) throws Exception;
}
