/*
 * Stand-in for the platform sourcing services' database helper over the foundation's data objects. The sourcing
 * services run only behind their licence, which the stand-in refuses: each member does the least that lets its
 * caller go on (reads answer empty data, writes change nothing, a print of an error raises it).
 */
package com.lanvebex.dssourcing.services.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;

import matrix.db.Context;
import matrix.util.StringList;

public class DBHelper {

    public Dataobject print(Context context, String objectId, List<? extends Selectable> selects) throws FoundationException {
        Dataobject dataobject = new Dataobject();
        dataobject.setId(objectId);
        return dataobject;
    }

    public Datacollection print(Context context, Datacollection objects, List<? extends Selectable> selects) throws FoundationException {
        return objects;
    }

    public Dataobject getElement(Context context, String objectId, List<? extends Selectable> selects) throws FoundationException {
        return print(context, objectId, selects);
    }

    public Datacollection getRelatedObjects(Context context, String objectId, String typePattern, String relPattern,
            boolean getTo, boolean getFrom, List<? extends Selectable> selects) throws FoundationException {
        return new Datacollection();
    }

    public Datacollection getRelatedObjects(Context context, String objectId, String typePattern, String relPattern,
            boolean getTo, boolean getFrom, String whereExpression, List<? extends Selectable> selects) throws FoundationException {
        return new Datacollection();
    }

    public Datacollections getRelatedObjects(Context context, Datacollection objects, String typePattern, String relPattern,
            boolean getTo, boolean getFrom, List<? extends Selectable> selects) throws FoundationException {
        return new Datacollections();
    }

    public Datacollection findElements(Context context, String typePattern, String namePattern, String whereExpression,
            List<? extends Selectable> selects) throws FoundationException {
        return new Datacollection();
    }

    public Datacollection indexQuery(Context context, IndexQueryData query, List<? extends Selectable> selects) throws FoundationException {
        return new Datacollection();
    }

    public List<Dataobject> getChildObjectDetails(Context context, Dataobject object, List<? extends Selectable> selects) throws FoundationException {
        return new ArrayList<>();
    }

    public void appendChildObjectDetails(Context context, Datacollection objects, List<? extends Selectable> selects) throws FoundationException {
    }

    public List<Dataobject> getInterfaceDetails(Context context, Dataobject object, StringList interfaceDetails) throws FoundationException {
        return new ArrayList<>();
    }

    /** The selects configured for the service's type: no service configuration is known, so none. */
    public static List<Selectable> getTypeSelects(Context context, String service) {
        return new ArrayList<>();
    }

    /** The data objects as they are: no paging or sorting is applied. */
    public List<Dataobject> getFilteredData(List<Dataobject> objects, String top, String skip, String sort) {
        return objects;
    }

    public DataelementMap updateOwnerWithFullName(Context context, DataelementMap dataelements) throws FoundationException {
        return dataelements;
    }

    public String getInfo(Context context, String objectId, String select) throws FoundationException {
        return "";
    }

    /** The type itself (no type mapping is known). */
    public String computeType(Context context, String type) throws FoundationException {
        return type;
    }

    public StringList getParentTypes(Context context, String type) throws matrix.util.MatrixException {
        return new StringList();
    }

    public String getPolicy(Context context, String type) throws FoundationException, matrix.util.MatrixException {
        return "";
    }

    public String getRevisionSequence(Context context, String policy) throws FoundationException {
        return "";
    }

    public String getLatestRevisionId(Context context, String objectId) throws FoundationException {
        return objectId;
    }

    public Map<String, String> getLatestRevisionId(Context context, List<String> objectIds) throws FoundationException {
        Map<String, String> latest = new HashMap<>();
        for (String objectId : objectIds) {
            latest.put(objectId, objectId);
        }
        return latest;
    }

    public String getLatestRevisionIdForQualification(Context context, String objectId) throws FoundationException {
        return objectId;
    }

    public String createObject(Context context, String type, String policy, String name, String revision,
            Map<?, ?> attributes) throws FoundationException {
        return "";
    }

    public String connect(Context context, String fromId, String toId, String relationship, Map<?, ?> attributes)
            throws FoundationException {
        return "";
    }

    public void disconnect(Context context, String connectionId) throws FoundationException {
    }

    public void disconnect(Context context, String objectId, String otherId, String relationship) throws FoundationException {
    }

    public void disconnect(Context context, String objectId, ArrayList<String> otherIds, String relationship) throws FoundationException {
    }

    public void setAttributeValues(Context context, String objectId, Map<?, ?> attributes) throws FoundationException {
    }

    public void setDescription(Context context, String objectId, String description) throws FoundationException {
    }

    public void addInterface(Context context, String objectId, String interfaceName) throws FoundationException {
    }

    public void applyInterface(Context context, String objectId, Object interfaces) throws FoundationException {
    }

    public int performQualificationDeleteOperation(Context context, String objectId, List<Dataobject> objects) throws FoundationException {
        return 0;
    }

    /** Raises the error: the command's message with its arguments. */
    public void printError(Context context, String command, String... arguments) throws FoundationException {
        String message = command;
        for (int i = 0; i < arguments.length; i++) {
            message = message.replace("$" + (i + 1), arguments[i]);
        }
        throw new FoundationException(message);
    }

    /** The pattern with the arguments' ${NAME} macros replaced. */
    public static String substituteMacro(String pattern, ArgMap arguments) {
        String result = pattern;
        if (result != null && arguments != null) {
            for (Map.Entry<String, String> argument : arguments.entrySet()) {
                result = result.replace("${" + argument.getKey() + "}", String.valueOf(argument.getValue()));
            }
        }
        return result;
    }

    /** The user's full name: the stand-in's persons have none beyond their name. */
    public String getUserFullName(Context context, String userName) throws FoundationException {
        return userName;
    }

    /** The object's previous and next states ("previousState", "nextState"): none known. */
    public Map<String, String> getPreviousAndNextState(Context context, String objectId) throws FoundationException {
        return new HashMap<>();
    }

    /** The default route templates of the request template for the two states ("defaultRT_current", "defaultRT_next"): none known. */
    public Map<String, String> getPreviousAndNextStateRequestTemplate(Context context, String requestId, String currentState,
            String nextState) throws FoundationException {
        return new HashMap<>();
    }

    /** The attribute names of the object's type: none known. */
    public StringList getAttributes(Context context, String objectId) throws matrix.util.MatrixException {
        return new StringList();
    }

    /** A name of the type's number generator: none known. */
    public String getAutoName(Context context, String type, String policy, String vault) throws FoundationException {
        return "";
    }

    /** Creates the object and connects it from its parent: no change is made. */
    public String createComposeeObject(Context context, String type, String policy, String name, String revision,
            String parentId, String relationship) throws FoundationException {
        return "";
    }

    public void modifyConnection(Context context, String connectionId, Map<String, String> attributes, boolean asSuperUser)
            throws FoundationException {
    }

    public void deleteObject(Context context, String objectId) throws FoundationException {
    }

    /** The attributes of the interface, each with its details (name, type, default, range...): none known. */
    @SuppressWarnings("rawtypes")
    public List<HashMap> getInterfaceAttributesListWithDetails(Context context, String interfaceName) throws FoundationException {
        return new ArrayList<>();
    }

    /** The attribute's details as a data object: its details as the data elements. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Dataobject prepareAttributeDataObject(Context context, HashMap attributeDetails) throws FoundationException {
        Dataobject dataobject = new Dataobject();
        DataelementMap dataelements = new DataelementMap();
        attributeDetails.forEach((name, value) -> dataelements.put(String.valueOf(name), value));
        dataobject.setDataelements(dataelements);
        return dataobject;
    }
}
