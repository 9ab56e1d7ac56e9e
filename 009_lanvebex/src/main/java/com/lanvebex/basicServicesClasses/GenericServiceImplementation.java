package com.lanvebex.basicServicesClasses;

import com.lanvebex.basicServicesClasses.GenericServiceConstants.MetaType;
import com.lanvebex.collaborative.Severity;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Helpers of the generic services: what an id is, the security context of a role, and the error answers.
 */
public class GenericServiceImplementation {

    private static final String TYPE_SECURITY_CONTEXT = "Security Context";
    private static final String RELATIONSHIP_SECURITY_CONTEXT_ORGANIZATION = "Security Context Organization";
    private static final String RELATIONSHIP_SECURITY_CONTEXT_PROJECT = "Security Context Project";

    /**
     * "bus" for the id of a business object, "rel" for the id of a relationship (MetaType names), "" where
     * the id is neither.
     */
    public static String findTypeBusRelFromId(Context context, String id) throws FrameworkException {
        try {
            // A business object is looked for first; only an id that names none is tried as a
            // relationship.
            if (new BusinessObject(id).exists(context)) {
                return MetaType.bus.name();
            }
            RelationshipWithSelectList rels = Relationship.getSelectRelationshipData(context, new String[] { id },
                    new StringList("id"));
            // An unknown id can still come back as a row; only a row whose id select has a value
            // counts as a relationship.
            if (!rels.isEmpty() && !rels.get(0).getSelectData("id").isEmpty()) {
                return MetaType.rel.name();
            }
            // "" rather than null, so callers test isEmpty, as UObjectWithSelect.newInstance does.
            return "";
        } catch (MatrixException e) {
            // The checked MatrixException is wrapped so callers handle one kind of exception.
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** The errors of an answer: one error with its message, severity and code. */
    public static JsonArrayBuilder getListErrorFromError(String message, Severity severity, String code) {
        JsonObjectBuilder error = Json.createObjectBuilder();
        // JsonObjectBuilder.add refuses null values, so a null message or code becomes "" and a
        // null severity ERROR.
        error.add("message", message == null ? "" : message);
        error.add("severity", severity == null ? Severity.ERROR.name() : severity.name());
        error.add("code", code == null ? "" : code);
        // Always an array of exactly one error.
        return Json.createArrayBuilder().add(error);
    }

    /** The answer for an item refused with this message and code: 500, the error as the body's "errors". */
    public static SubResponse createSubResponseFromStringError(String message, String code) {
        // Always 500, whatever the code.
        return new SubResponse(Response.Status.INTERNAL_SERVER_ERROR,
                Json.createObjectBuilder().add("errors", getListErrorFromError(message, Severity.ERROR, code)).build());
    }

    /**
     * The error answer of an MQL command that failed, naming what it changed; null where the command ran
     * without error.
     */
    public static SubResponse generateErrorSubResponseFromMQLResult(Context context, MQLCommand command, String what) {
        String error = command.getError();
        // A null or empty error means the command succeeded; callers test the result for null.
        if (error == null || error.isEmpty()) {
            return null;
        }
        // "modify type" and the error "no such attribute" give the message "modify type: no such
        // attribute", with an empty code.
        return createSubResponseFromStringError(what + ": " + error, null);
    }

    /** The security context object of that name (a role's "role.organization.project"), or null where there is none. */
    public static DomainObject getSecurityContext(Context context, String name) throws FrameworkException {
        // Any revision; only the id is selected.
        MapList found = DomainObject.findObjects(context, TYPE_SECURITY_CONTEXT, name, "*", null, null, null, false,
                new StringList(DomainObject.SELECT_ID));
        if (found.isEmpty()) {
            return null;
        }
        // Where several objects match, the first row is used.
        return DomainObject.newInstance(context, (String) ((Map<?, ?>) found.get(0)).get(DomainObject.SELECT_ID));
    }

    /** The name of the organization of the security context, "" for none. */
    public static String getOrganizationName(Context context, DomainObject securityContext) throws FrameworkException {
        return getRelatedName(context, securityContext, RELATIONSHIP_SECURITY_CONTEXT_ORGANIZATION);
    }

    /** The name of the collaborative space (project) of the security context, "" for none. */
    public static String getProjectName(Context context, DomainObject securityContext) throws FrameworkException {
        return getRelatedName(context, securityContext, RELATIONSHIP_SECURITY_CONTEXT_PROJECT);
    }

    private static String getRelatedName(Context context, DomainObject securityContext, String relationship)
            throws FrameworkException {
        // A null security context gives "", so getSecurityContext's result can be passed on
        // without a null check.
        if (securityContext == null) {
            return "";
        }
        // The name of the object at the other end of that relationship from the security context.
        String name = securityContext.getInfo(context, "from[" + relationship + "].to.name");
        // Null becomes "", so callers test isEmpty only.
        return name == null ? "" : name;
    }
}
