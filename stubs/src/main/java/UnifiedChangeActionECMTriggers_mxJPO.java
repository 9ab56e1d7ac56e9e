/*
 * Stand-in for the PLM platform's program UnifiedChangeActionECMTriggers, through which the change actions write
 * their proposed activities and change control, answering 0: setProposedActivityStatusAs sets the activity's
 * (first argument) attribute of the schema's attribute_ProposedActivityStatus to the status (second),
 * setProposedActivityAutomated its attribute_ProposedActivityAutomation to TRUE; setObjectAsChangeControlled and
 * setRelationshipAsChangeControlled add the schema's interface_ChangeControl to each object (connection) of the
 * packed list of ids, the unset... forms take it away; addRelationship, removeRelationship (a link of the change
 * action, made or removed by the caller) and touchObjectFollowingDependencyEstablishment touch the object named
 * first: its modified date, and an entry in its history.
 */
import java.util.Date;
import java.util.List;

import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Store;
import matrix.util.MatrixException;

public class UnifiedChangeActionECMTriggers_mxJPO {

    public UnifiedChangeActionECMTriggers_mxJPO(Context context, String[] args) {
    }

    private static Store.Obj object(String id) throws MatrixException {
        Store.Obj obj = Store.get().object(id);
        if (obj == null) {
            throw new MatrixException("No object with id '" + id + "'");
        }
        return obj;
    }

    private static void setAttribute(Context context, String[] args, String symbolicName, String value) throws MatrixException {
        if (args.length < 1) {
            throw new MatrixException("The trigger takes the object");
        }
        Store.Obj obj = object(args[0]);
        synchronized (Store.get()) {
            obj.attributes.put(PropertyUtil.getSchemaProperty(context, symbolicName), value);
        }
    }

    public int setProposedActivityStatusAs(Context context, String[] args) throws Exception {
        if (args.length < 2) {
            throw new MatrixException("setProposedActivityStatusAs takes the activity and the status");
        }
        setAttribute(context, args, "attribute_ProposedActivityStatus", args[1]);
        return 0;
    }

    public int setProposedActivityAutomated(Context context, String[] args) throws Exception {
        setAttribute(context, args, "attribute_ProposedActivityAutomation", "TRUE");
        return 0;
    }

    /** Adds (or takes away) the change control interface on the objects or connections of the packed list. */
    private static int control(Context context, String[] args, boolean connections, boolean add) throws Exception {
        String itf = PropertyUtil.getSchemaProperty(context, "interface_ChangeControl");
        Store store = Store.get();
        if (add && !store.hasInterface(itf)) {
            throw new MatrixException("Interface '" + itf + "' does not exist");
        }
        for (Object id : (List<?>) JPO.unpackArgs(args)) {
            List<String> interfaces;
            if (connections) {
                Store.Rel rel = store.rel((String) id);
                if (rel == null) {
                    throw new MatrixException("No connection with id '" + id + "'");
                }
                interfaces = rel.interfaces;
            } else {
                interfaces = object((String) id).interfaces;
            }
            synchronized (store) {
                if (add && !interfaces.contains(itf)) {
                    interfaces.add(itf);
                } else if (!add) {
                    interfaces.remove(itf);
                }
            }
        }
        return 0;
    }

    public int setObjectAsChangeControlled(Context context, String[] args) throws Exception {
        return control(context, args, false, true);
    }

    public int unsetObjectAsChangeControlled(Context context, String[] args) throws Exception {
        return control(context, args, false, false);
    }

    public int setRelationshipAsChangeControlled(Context context, String[] args) throws Exception {
        return control(context, args, true, true);
    }

    public int unsetRelationshipAsChangeControlled(Context context, String[] args) throws Exception {
        return control(context, args, true, false);
    }

    private static int touch(Context context, String[] args, String event) throws Exception {
        if (args.length < 1) {
            throw new MatrixException("The trigger takes the object");
        }
        Store.Obj obj = object(args[0]);
        synchronized (Store.get()) {
            obj.modified = new Date();
        }
        Store.get().record(obj.id, context.getUser(), event, "detail", String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length)));
        return 0;
    }

    public int addRelationship(Context context, String[] args) throws Exception {
        return touch(context, args, "add relationship");
    }

    public int removeRelationship(Context context, String[] args) throws Exception {
        return touch(context, args, "remove relationship");
    }

    public int touchObjectFollowingDependencyEstablishment(Context context, String[] args) throws Exception {
        return touch(context, args, "touch");
    }
}
