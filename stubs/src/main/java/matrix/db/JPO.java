/*
 * Stand-in for the PLM platform's program runner (JPO): runs a server program by its name. The program is the
 * class in the build of that full name, or of that name with the suffix _mxJPO. Its object is made with its
 * constructor (Context, String[]) where it has one, else with none; then the method is called with the context
 * and the arguments (a JDBC connection between them gets null: no database stands behind the store); while it
 * runs, JPOSupport.getContext() answers its context. The platform's own programs that jobs reach stand in stubs/
 * (each a class NAME_mxJPO, with the called methods, answering from the store: see the README); a program that
 * no class in the build holds fails.
 */
package matrix.db;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import matrix.util.MatrixException;

public class JPO {

    private JPO() {
    }

    public static int invoke(Context context, String program, String[] initArgs, String method, String[] args)
            throws MatrixException {
        // returnType is never read here: the method's result comes back as it is, not converted to
        // returnType as the platform does, and a void method or a null result gives 0 in the int
        // form.
        Object result = invoke(context, program, initArgs, method, args, Integer.class);
        return result instanceof Integer ? (Integer) result : 0;
    }

    public static Object invoke(Context context, String program, String[] initArgs, String method, String[] args,
            Class<?> returnType) throws MatrixException {
        Class<?> programClass = programClass(program);
        if (programClass == null) {
            throw new MatrixException("No program '" + program + "': the platform's program is not in the build");
        }
        Method target = method(programClass, method);
        if (target == null) {
            throw new MatrixException("No method '" + method + "' in program '" + program + "'");
        }
        Object[] parameters = new Object[target.getParameterCount()];
        parameters[0] = context;
        parameters[parameters.length - 1] = args == null ? new String[0] : args;
        Context caller = JPOSupport.getContext();
        JPOSupport.setContext(context);
        try {
            return target.invoke(instance(programClass, context, initArgs == null ? new String[0] : initArgs), parameters);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof MatrixException ? (MatrixException) cause : new MatrixException(cause.toString(), cause);
        } catch (ReflectiveOperationException e) {
            throw new MatrixException("Cannot run program '" + program + "': " + e, e);
        } finally {
            JPOSupport.setContext(caller);
        }
    }

    /** The class in the build that holds the program, or null where the program is the platform's own. */
    public static Class<?> programClass(String program) {
        for (String name : new String[] {program, program + "_mxJPO"}) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException | LinkageError e) {
                // not this name
            }
        }
        return null;
    }

    private static Object instance(Class<?> programClass, Context context, String[] initArgs)
            throws ReflectiveOperationException {
        for (Constructor<?> constructor : programClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 2 && types[0].isAssignableFrom(Context.class) && types[1] == String[].class) {
                return constructor.newInstance(context, initArgs);
            }
        }
        return programClass.getConstructor().newInstance();
    }

    /** The public method of that name taking the context first, the arguments last, JDBC connections between; the plainest. */
    private static Method method(Class<?> programClass, String name) {
        Method found = null;
        for (Method method : programClass.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length >= 2 && types[0].isAssignableFrom(Context.class)
                    && types[types.length - 1] == String[].class && connectionsBetween(types)
                    && (found == null || types.length < found.getParameterCount())) {
                found = method;
            }
        }
        return found;
    }

    private static boolean connectionsBetween(Class<?>[] types) {
        for (int i = 1; i < types.length - 1; i++) {
            if (types[i] != java.sql.Connection.class) {
                return false;
            }
        }
        return true;
    }

    /**
     * Packs a program's argument object into the argument strings, as unpackArgs reads them: as on the platform,
     * two strings, the frozen class (its name) and the frozen data (Java serialization, base64).
     */
    public static String[] packArgs(Object arguments) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(arguments);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("The program's arguments cannot be packed: " + e.getMessage(), e);
        }
        return new String[] {arguments == null ? "" : arguments.getClass().getName(),
                java.util.Base64.getEncoder().encodeToString(bytes.toByteArray())};
    }

    /** The argument object that packArgs packed into the argument strings. */
    public static Object unpackArgs(String[] args) throws Exception {
        if (args == null || args.length == 0) {
            return null;
        }
        byte[] bytes = java.util.Base64.getDecoder().decode(args.length > 1 ? args[1] : args[0]);
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }


    /** The same as invoke: the program runs in this process (on the platform: in the caller's, without the program server). */
    public static Object invokeLocal(Context context, String program, String[] initArgs, String method, String[] args,
            Class<?> returnType) throws MatrixException {
        return invoke(context, program, initArgs, method, args, returnType);
    }

    /** The same as unpackArgs; the flag (the platform's choice of class loader) changes nothing here. */
    public static Object unpackArgs(String[] args, boolean useContextLoader) throws Exception {
        return unpackArgs(args);
    }

    /** Packs the argument object for a program run elsewhere (a background job): the same strings as packArgs. */
    public static String[] packArgsRemote(Object arguments) throws Exception {
        return packArgs(arguments);
    }
}
