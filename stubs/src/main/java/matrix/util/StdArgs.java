/*
 * Stand-in for the PLM platform's program argument parser (StdArgs): a program declares its options, then
 * process() reads its arguments in the form "-name value" ("-name" alone, or "-name true|false", for a
 * boolean). An unknown option, a value that does not parse, a missing required option or "-help" prints the
 * usage and answers false.
 * Lists are split at their delimiter ("," unless set). Enumerated values are the enum's constants by name
 * (any case); constants named "__..." are placeholders that a user cannot give. An option not given has the
 * default the caller passes when reading it; its declared default (setDefault) is what getValue(name) answers.
 */
package matrix.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StdArgs {

    /** Marks an enum whose constants an option takes. */
    public interface EnumeratedArgs<E extends Enum<E>> {
    }

    /** The default a caller passes to getValueList for "no items". */
    public static final String DEFAULT_STRING = "____DEFAULT___STRING____!!!!@@@";

    private enum Kind { BOOLEAN, STRING, INTEGER, STRING_LIST, ENUM, ENUM_LIST }

    /** One declared option. */
    public static class Arg {
        final String name;
        final String description;
        final Kind kind;
        final boolean required;
        final Class<? extends Enum<?>> enumType;
        Object defaultValue;
        String delim = ",";

        Arg(String name, String description, Kind kind, boolean required, Class<? extends Enum<?>> enumType) {
            this.name = name;
            this.description = description;
            this.kind = kind;
            this.required = required;
            this.enumType = enumType;
        }

        /** The value the option has when it is not given. */
        public Arg setDefault(Object value) {
            defaultValue = value;
            return this;
        }

        /** The delimiter between the items of a list option. */
        public Arg setDelim(String delim) {
            this.delim = delim;
            return this;
        }
    }

    private final String program;
    private final Map<String, Arg> args = new LinkedHashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();

    public StdArgs(Class<?> program) {
        this.program = program.getName();
    }

    /** A parser named for the program; the stand-in reads the arguments alike whatever the two parser flags say. */
    public StdArgs(String program, boolean flag1, boolean flag2) {
        this.program = program;
    }

    public Arg addBoolean(String name, String description, boolean required) {
        return add(new Arg(name, description, Kind.BOOLEAN, required, null));
    }

    public Arg addString(String name, String description, boolean required) {
        return add(new Arg(name, description, Kind.STRING, required, null));
    }

    public Arg addInteger(String name, String description, boolean required) {
        return add(new Arg(name, description, Kind.INTEGER, required, null));
    }

    public Arg addStringList(String name, String description, boolean required) {
        return add(new Arg(name, description, Kind.STRING_LIST, required, null));
    }

    /** An option taking one constant of the enum (the constant given last is the enum's hidden marker). */
    public <E extends Enum<E>> Arg addEnumType(String name, String description, Class<E> type, E hidden,
            boolean required) {
        return add(new Arg(name, description, Kind.ENUM, required, type));
    }

    /** An option taking a list of constants of the enum (the constant given last is the enum's hidden marker). */
    public <E extends Enum<E>> Arg addEnumTypeList(String name, String description, Class<E> type, E hidden,
            boolean required) {
        return add(new Arg(name, description, Kind.ENUM_LIST, required, type));
    }

    private Arg add(Arg arg) {
        args.put(arg.name, arg);
        return arg;
    }

    /** Reads the arguments; false (after printing the usage) where they do not fit the declared options. */
    public boolean process(String... argv) {
        values.clear();
        String error = null;
        for (int i = 0; argv != null && i < argv.length && error == null; i++) {
            String token = argv[i];
            if (!token.startsWith("-") || token.length() == 1) {
                error = "Unexpected argument '" + token + "'";
                break;
            }
            String name = token.substring(1);
            if (name.equals("help") || name.equals("?")) {
                error = "";
                break;
            }
            Arg arg = args.get(name);
            if (arg == null) {
                error = "Unknown option '" + token + "'";
                break;
            }
            if (arg.kind == Kind.BOOLEAN) {
                // "-name" alone is true; a "true" or "false" right after it is its value.
                boolean given = i + 1 < argv.length && argv[i + 1].matches("(?i)true|false");
                values.put(name, given ? Boolean.valueOf(argv[++i]) : Boolean.TRUE);
                continue;
            }
            if (i + 1 >= argv.length) {
                error = "Option '" + token + "' needs a value";
                break;
            }
            try {
                values.put(name, parse(arg, argv[++i]));
            } catch (IllegalArgumentException e) {
                error = "Bad value '" + argv[i] + "' for option '" + token + "'";
            }
        }
        if (error == null) {
            for (Arg arg : args.values()) {
                if (arg.required && !values.containsKey(arg.name)) {
                    error = "Option '-" + arg.name + "' is required";
                    break;
                }
            }
        }
        if (error != null) {
            if (!error.isEmpty()) {
                System.out.println(error);
            }
            usage();
            return false;
        }
        return true;
    }

    private static Object parse(Arg arg, String text) {
        switch (arg.kind) {
            case INTEGER:
                return Integer.valueOf(text.trim());
            case STRING_LIST:
                return new StringList(split(text, arg.delim));
            case ENUM:
                return constant(arg, text.trim());
            case ENUM_LIST: {
                List<Object> list = new ArrayList<>();
                for (String item : split(text, arg.delim)) {
                    list.add(constant(arg, item.trim()));
                }
                return list;
            }
            default:
                return text;
        }
    }

    private static String[] split(String text, String delim) {
        return text.isEmpty() ? new String[0] : text.split(java.util.regex.Pattern.quote(delim));
    }

    private static Object constant(Arg arg, String name) {
        for (Enum<?> constant : arg.enumType.getEnumConstants()) {
            if (!constant.name().startsWith("__") && constant.name().equalsIgnoreCase(name)) {
                return constant;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Prints the program's options. */
    public void usage() {
        StringBuilder text = new StringBuilder("Usage: ").append(program);
        for (Arg arg : args.values()) {
            text.append("\n  -").append(arg.name);
            if (arg.kind == Kind.ENUM || arg.kind == Kind.ENUM_LIST) {
                List<String> names = new ArrayList<>();
                for (Enum<?> constant : arg.enumType.getEnumConstants()) {
                    if (!constant.name().startsWith("__")) {
                        names.add(constant.name().toLowerCase(Locale.ROOT));
                    }
                }
                text.append(" <").append(String.join("|", names)).append('>');
            } else if (arg.kind != Kind.BOOLEAN) {
                text.append(" <value>");
            }
            text.append("  ").append(arg.description).append(arg.required ? " (required)" : "");
        }
        System.out.println(text);
    }

    /** The option's value: the one given, else the default passed. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String name, T defaultValue) {
        return values.containsKey(name) ? (T) values.get(name) : defaultValue;
    }

    /**
     * The option's value: the one given, else its declared default, else an empty one of its kind ("" for a
     * string, false for a boolean, no items for a list; null otherwise).
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String name) {
        Arg arg = args.get(name);
        Object empty = null;
        if (arg != null && arg.defaultValue != null) {
            empty = arg.defaultValue;
        } else if (arg != null && arg.kind == Kind.STRING) {
            empty = "";
        } else if (arg != null && arg.kind == Kind.BOOLEAN) {
            empty = Boolean.FALSE;
        } else if (arg != null && arg.kind == Kind.STRING_LIST) {
            empty = new StringList();
        }
        return getValue(name, (T) empty);
    }

    /** A list option's items: the ones given, else the default passed split into items (none for DEFAULT_STRING). */
    public StringList getValueList(String name, String defaultValue) {
        Object value = values.get(name);
        if (value instanceof StringList) {
            return new StringList((StringList) value);
        }
        if (defaultValue == null || DEFAULT_STRING.equals(defaultValue)) {
            return new StringList();
        }
        return new StringList(split(defaultValue, args.containsKey(name) ? args.get(name).delim : ","));
    }

    public StringList getValueList(String name) {
        return getValueList(name, DEFAULT_STRING);
    }

    /** An enum-list option's constants (a list the caller may change): the ones given, else the one passed. */
    @SuppressWarnings("unchecked")
    public <E extends Enum<E>> List<E> getEnumTypeList(String name, E defaultValue) {
        List<E> list = new ArrayList<>();
        if (values.containsKey(name)) {
            list.addAll((List<E>) values.get(name));
        } else if (defaultValue != null) {
            list.add(defaultValue);
        }
        return list;
    }
}
