/*
 * Stand-in for the PLM platform's lock (immutability) of schema objects. The in-memory store keeps no schema
 * objects (programs, types...), so there is nothing to lock or unlock: alter does nothing.
 */
package matrix.db;

import matrix.util.MatrixException;

public class ImmutabilityTriggerSupport {

    public enum Type { PROGRAM }

    public enum Trigger { MANAGER }

    public enum Action { LOCK, UNLOCK }

    private ImmutabilityTriggerSupport() {
    }

    public static void alter(Context context, Type type, Trigger trigger, Action action, String name, String revision,
            String vault) throws MatrixException {
    }
}
