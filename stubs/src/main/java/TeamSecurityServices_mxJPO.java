/*
 * Stand-in for the PLM platform's program TeamSecurityServices: whether the user may change the ownership (owner,
 * organization, collaborative space) of objects, and whom to. It answers from the store's team: the persons, each
 * with the security contexts its Person object is connected to by Assigned Security Context (their organization and
 * project as PersonUtil.getSecurityContexts reads them), and the objects' owner, organization and project. The user
 * may change an object's ownership where the user owns it or holds a security context of its project. A new
 * ownership is possible where its owner holds a security context of its organization and project (the object's own
 * where one of them is not chosen; a chosen one may be a name pattern, as a query's). Flags are "true" or "false";
 * an error text is "" where the check passes.
 * - canUserChangePOV_ChecksBeforeUserChoice_New(ids): four arrays, one value an object: whether the user may move it
 *   to another collaborative space (holding a security context of another project), to another organization
 *   (the same, of another organization), to another owner; and the error text.
 * - canUserChangePOV_ChecksAfterUserChoice(ids comma-separated, owner, organization, project chosen): two arrays,
 *   one value an object: whether the user may give it that ownership, and the error text.
 * - canUserChangePOV_ChecksWithUserQueryOn{Owner, Organization, Project}(ids comma-separated, the name pattern of
 *   what is sought, then the other two chosen (Owner: project, organization; Organization: owner, project;
 *   Project: owner, organization)): the owners (names, first names, last names), organizations or projects of the
 *   pattern that make a possible ownership of every object. An id that is no object's is an error.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.PersonUtil;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class TeamSecurityServices_mxJPO {

    private static final String ORGANIZATION = "from[" + Store.get().schemaName("relationship_SecurityContextOrganization") + "].to.name";
    private static final String PROJECT = "from[" + Store.get().schemaName("relationship_SecurityContextProject") + "].to.name";

    public TeamSecurityServices_mxJPO(Context context, String[] args) {
    }

    public ArrayList<String[]> canUserChangePOV_ChecksBeforeUserChoice_New(Context context, String[] args) throws Exception {
        String[] space = new String[args.length];
        String[] organization = new String[args.length];
        String[] owner = new String[args.length];
        String[] errors = new String[args.length];
        List<String[]> own = teams(context, context.getUser());
        for (int i = 0; i < args.length; i++) {
            Store.Obj obj = Store.get().object(args[i]);
            errors[i] = obj == null ? "No object with id '" + args[i] + "'" : mayChange(context, obj);
            boolean may = errors[i].isEmpty();
            space[i] = String.valueOf(may && own.stream().anyMatch(team -> !team[1].equals(obj.project)));
            organization[i] = String.valueOf(may && own.stream().anyMatch(team -> !team[0].equals(obj.organization)));
            owner[i] = String.valueOf(may);
        }
        return new ArrayList<>(List.of(space, organization, owner, errors));
    }

    public ArrayList<String[]> canUserChangePOV_ChecksAfterUserChoice(Context context, String[] args) throws Exception {
        String[] ids = args[0].split(",");
        String[] flags = new String[ids.length];
        String[] errors = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Store.Obj obj = Store.get().object(ids[i]);
            errors[i] = obj == null ? "No object with id '" + ids[i] + "'" : mayChange(context, obj);
            if (errors[i].isEmpty()) {
                String owner = chosen(args, 1, obj.owner);
                String organization = chosen(args, 2, obj.organization);
                String project = chosen(args, 3, obj.project);
                if (!fits(context, owner, organization, project)) {
                    errors[i] = "The person '" + owner + "' holds no security context of the organization '" + organization
                            + "' and the collaborative space '" + project + "'";
                }
            }
            flags[i] = String.valueOf(errors[i].isEmpty());
        }
        return new ArrayList<>(List.of(flags, errors));
    }

    public ArrayList<String[]> canUserChangePOV_ChecksWithUserQueryOnOwner(Context context, String[] args) throws Exception {
        List<Store.Obj> objects = objects(args[0]);
        List<String> names = new ArrayList<>();
        List<String> firstNames = new ArrayList<>();
        List<String> lastNames = new ArrayList<>();
        for (Store.Obj person : Store.get().find(DomainConstants.TYPE_PERSON, args[1], null, null, null)) {
            boolean fitsAll = true;
            for (Store.Obj obj : objects) {
                fitsAll &= fits(context, person.name, chosen(args, 3, obj.organization), chosen(args, 2, obj.project));
            }
            if (fitsAll && !names.contains(person.name)) {
                names.add(person.name);
                firstNames.add(person.attributes.getOrDefault("First Name", ""));
                lastNames.add(person.attributes.getOrDefault("Last Name", ""));
            }
        }
        return new ArrayList<>(List.of(names.toArray(new String[0]), firstNames.toArray(new String[0]),
                lastNames.toArray(new String[0])));
    }

    public ArrayList<String[]> canUserChangePOV_ChecksWithUserQueryOnOrganization(Context context, String[] args) throws Exception {
        return found(context, args, 0);
    }

    public ArrayList<String[]> canUserChangePOV_ChecksWithUserQueryOnProject(Context context, String[] args) throws Exception {
        return found(context, args, 1);
    }

    /**
     * The organizations (part 0) or projects (part 1) of the persons' security contexts that match the pattern
     * (args[1]) and make, with the owner (args[2]) and the other part (args[3]), each the object's where not chosen,
     * a possible ownership of every object.
     */
    private static ArrayList<String[]> found(Context context, String[] args, int part) throws Exception {
        List<Store.Obj> objects = objects(args[0]);
        TreeSet<String> found = new TreeSet<>();
        for (Store.Obj person : Store.get().find(DomainConstants.TYPE_PERSON, "*", null, null, null)) {
            for (String[] team : teams(context, person.name)) {
                if (!Store.matches(args[1], team[part])) {
                    continue;
                }
                boolean fitsAll = true;
                for (Store.Obj obj : objects) {
                    String owner = chosen(args, 2, obj.owner);
                    String other = chosen(args, 3, part == 0 ? obj.project : obj.organization);
                    fitsAll &= part == 0 ? fits(context, owner, team[0], other) : fits(context, owner, other, team[1]);
                }
                if (fitsAll) {
                    found.add(team[part]);
                }
            }
        }
        return new ArrayList<>(List.<String[]>of(found.toArray(new String[0])));
    }

    /** "" where the user owns the object or holds a security context of its project, else why not. */
    private static String mayChange(Context context, Store.Obj obj) throws Exception {
        if (context.getUser().equals(obj.owner)
                || teams(context, context.getUser()).stream().anyMatch(team -> team[1].equals(obj.project))) {
            return "";
        }
        return "The user '" + context.getUser() + "' neither owns the object nor holds a security context of its collaborative space '"
                + obj.project + "'";
    }

    /** Whether the person holds a security context of the organization and the project (each a name or a name pattern). */
    private static boolean fits(Context context, String person, String organization, String project) throws Exception {
        return teams(context, person).stream().anyMatch(team -> named(organization, team[0]) && named(project, team[1]));
    }

    private static boolean named(String pattern, String name) {
        return pattern.equals(name) || !pattern.isEmpty() && Store.matches(pattern, name);
    }

    /** The organization and project of each of the person's security contexts. */
    private static List<String[]> teams(Context context, String person) throws Exception {
        List<String[]> teams = new ArrayList<>();
        for (Map<String, Object> securityContext : PersonUtil.getSecurityContexts(context, person, null)) {
            teams.add(new String[] {(String) securityContext.get(ORGANIZATION), (String) securityContext.get(PROJECT)});
        }
        return teams;
    }

    /** The chosen value args[at], or the object's where none is chosen. */
    private static String chosen(String[] args, int at, String own) {
        return args.length > at && args[at] != null && !args[at].isEmpty() ? args[at] : own;
    }

    /** The objects of the comma-separated ids; an id that is no object's is an error. */
    private static List<Store.Obj> objects(String ids) throws MatrixException {
        List<Store.Obj> objects = new ArrayList<>();
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            Store.Obj obj = Store.get().object(id);
            if (obj == null) {
                throw new MatrixException("No object with id '" + id + "'");
            }
            objects.add(obj);
        }
        return objects;
    }
}
