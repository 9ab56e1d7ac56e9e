/*
 * Stand-in for the PLM platform's MQL command helper: runs a command of the platform's query language with
 * its $1, $2... arguments. The stand-in knows the interface forms "list interface $1", "add interface $1 type $2"
 * and "modify bus $1 add interface $2", and "print bus $1 select $2 dump $3" (the values of one selectable of the
 * object by id, as Store.selectAll gives them, the separator between them), on the Store; any other command
 * answers empty.
 */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Store;

public class MqlUtil {

    public static String mqlCommand(Context context, String command, String... args) throws FrameworkException {
        Store store = Store.get();
        command = command.trim();
        if (command.endsWith(";")) {
            command = command.substring(0, command.length() - 1).trim(); // as the kernel, a closing ';' is allowed
        }
        switch (command) {
            case "list interface $1":
                return store.hasInterface(args[0]) ? args[0] : "";
            case "add interface $1 type $2":
                store.addInterface(args[0], args[1]);
                return "";
            case "modify bus $1 add interface $2": {
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                if (!store.hasInterface(args[1])) {
                    throw new FrameworkException("Interface '" + args[1] + "' does not exist");
                }
                synchronized (store) {
                    if (!obj.interfaces.contains(args[1])) {
                        obj.interfaces.add(args[1]);
                    }
                }
                return "";
            }
            case "print bus $1 select $2 dump $3": {
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                return String.join(args[2], store.selectAll(obj, args[1]));
            }
            default:
                return "";
        }
    }

    /** The same, the command run with or without a transaction (the store has none). */
    public static String mqlCommand(Context context, String command, boolean transaction, String... args)
            throws FrameworkException {
        return mqlCommand(context, command, args);
    }

    public static String mqlCommand(Context context, String command, boolean transaction, java.util.List<String> args)
            throws FrameworkException {
        return mqlCommand(context, command, transaction, args.toArray(new String[0]));
    }


    /** The same; whether warnings count as errors, and whether the command is echoed, change nothing here. */
    public static String mqlCommand(Context context, boolean errorOnWarnings, String command, boolean echo, String... args)
            throws FrameworkException {
        return mqlCommand(context, command, args);
    }

    /** The same, the arguments as a list. */
    public static String mqlCommand(Context context, String command, java.util.List<String> args) throws FrameworkException {
        return mqlCommand(context, command, args.toArray(new String[0]));
    }
}
