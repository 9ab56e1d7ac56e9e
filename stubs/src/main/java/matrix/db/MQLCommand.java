/*
 * Stand-in for the PLM platform's MQL command: the in-memory Store speaks no command language; executeCommand
 * knows "print bus T N R select ... dump [SEP]" on the Store, and "print system inivar NAME" ("NAME=value") and
 * "set system inivar set NAME VALUE" on the server settings (as Environment reads them: the system properties),
 * "print policy NAME select ... [dump [SEP]]" on the store's policies (see printPolicy; "list policy NAME select ... dump [SEP]"
 * the same, "" where the store holds no such policy), "print type T select S dump" (as
 * MqlUtil answers it, from the schema data: see MqlUtil.typeSelect),
 * "modify bus $1 add interface $2" and "modify bus $1 $2 $3" (as MqlUtil runs them),
 * "push context user NAME" and "pop context" on the Context, "list prog NAME" (the programs are the classes
 * of the build that JPO runs), and "list expression NAME", "add/mod/modify expression NAME value V" on the store's expressions, "add flattablerow TABLE COLUMN VALUE..." and "mod flattablerow TABLE ROWID COLUMN VALUE..." on its flat tables, "add/modify page NAME content C" on its pages,
 * "temp query bus ...", "query connection ...", "print bus $1 select $2 dump $3", "connect bus $1 relationship $2 to $3", "delete connection $1", "eval expression $1 on bus $2" and "list rel $1 where $2 select name dump $3" as MqlUtil answers them, and the forms of kernelForm (roles, the context, flat tables, programs); any other command runs nothing: it answers false, the result stays empty and
 * the error says why.
 */
package matrix.db;

import matrix.util.MatrixException;

public class MQLCommand {

    private String result = "";
    private String error = "";

    public MQLCommand() {
    }

    public boolean executeCommand(Context context, String command, String... args) throws MatrixException {
        result = "";
        error = "";
        if (command.trim().startsWith("temp query bus ") || command.trim().startsWith("query connection ") || command.trim().equals("print bus $1 select $2 dump $3")
                || command.trim().equals("connect bus $1 relationship $2 to $3") || command.trim().equals("delete connection $1")
                || command.trim().equals("eval expression $1 on bus $2") || command.trim().equals("list rel $1 where $2 select name dump $3")) {
            // the store's query and the forms by id that MqlUtil answers from the store
            try {
                result = com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, command, args);
                return true;
            } catch (MatrixException e) {
                error = e.getMessage();
                return false;
            }
        }
        try {
            String known = kernelForm(context, command.trim(), args);
            if (known != null) {
                result = known;
                return true;
            }
        } catch (MatrixException e) {
            error = e.getMessage();
            return false;
        }
        String[] words = command.trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (words[i].matches("\\$\\d+") && Integer.parseInt(words[i].substring(1)) <= args.length) {
                words[i] = args[Integer.parseInt(words[i].substring(1)) - 1];
            }
        }
        if (words.length >= 6 && words[0].equals("print") && words[1].equals("bus") && words[5].equals("select")) {
            return printBus(words);
        }
        if (words.length >= 3 && words[0].equalsIgnoreCase("print") && words[1].equalsIgnoreCase("policy")) {
            return printPolicy(command, args);
        }
        if (words.length >= 6 && words[0].equalsIgnoreCase("list") && words[1].equalsIgnoreCase("policy") && words[3].equalsIgnoreCase("select")) {
            // list policy NAME select S... dump [SEP]: as print policy, nothing ("") where there is no such policy
            return !Store.get().hasPolicy(words[2]) || printPolicy(command, args);
        }
        if (words.length == 6 && words[0].equals("print") && words[1].equals("type") && words[3].equals("select") && words[5].equals("dump")) {
            // print type T select S dump: the select of the type of the schema, as MqlUtil answers it (see MqlUtil.typeSelect)
            try {
                result = com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, "print type $1 select $2 dump", words[2], words[4]);
                return true;
            } catch (MatrixException e) {
                error = e.getMessage();
                return false;
            }
        }
        if (words.length == 4 && String.join(" ", words).startsWith("print system inivar ")) {
            String name = words[3].replaceAll(";$", "");
            result = name + "=" + Environment.getValue(context, name);
            return true;
        }
        if (words.length == 6 && String.join(" ", words).startsWith("set system inivar set ")) {
            System.setProperty(words[4], words[5].replaceAll(";$", ""));
            return true;
        }
        if (words.length == 4 && String.join(" ", words).startsWith("push context user ")) {
            context.pushUser(words[3]);
            return true;
        }
        if (String.join(" ", words).equals("pop context")) {
            context.popUser();
            return true;
        }
        if (words.length == 3 && words[0].equals("list") && (words[1].equals("prog") || words[1].equals("program"))) {
            result = JPO.programClass(words[2]) == null && Store.get().program(words[2]) == null ? "" : words[2];
            return true;
        }
        if (words.length == 3 && String.join(" ", words).startsWith("list expression ")) {
            result = Store.get().expression(words[2]) == null ? "" : words[2];
            return true;
        }
        if (words.length == 5 && (words[0].equals("add") || words[0].equals("mod") || words[0].equals("modify")) && words[1].equals("expression") && words[3].equals("value")) {
            if (words[0].equals("add") == (Store.get().expression(words[2]) != null)) {
                error = "Expression '" + words[2] + (words[0].equals("add") ? "' already exists" : "' does not exist");
                return false;
            }
            Store.get().setExpression(words[2], words[4]);
            return true;
        }
        if (words.length >= 3 && words.length % 2 == 1 && words[0].equals("add") && words[1].equals("flattablerow")) {
            // add flattablerow TABLE COLUMN VALUE ...: a row of the store's flat table
            java.util.Map<String, String> columns = new java.util.LinkedHashMap<>();
            for (int i = 3; i + 1 < words.length; i += 2) {
                columns.put(words[i], words[i + 1]);
            }
            Store.get().addFlatTableRow(words[2], columns);
            return true;
        }
        if (words.length >= 6 && words.length % 2 == 0 && (words[0].equals("mod") || words[0].equals("modify")) && words[1].equals("flattablerow")) {
            // mod flattablerow TABLE ROWID COLUMN VALUE ...: sets columns of the row (by its rowuuid) of the store's flat table
            java.util.Map<String, String> columns = new java.util.LinkedHashMap<>();
            for (int i = 4; i + 1 < words.length; i += 2) {
                columns.put(words[i], words[i + 1]);
            }
            if (!Store.get().modifyFlatTableRow(words[2], words[3], columns)) {
                error = "No row '" + words[3] + "' in flat table '" + words[2] + "'";
                return false;
            }
            return true;
        }
        if (words.length == 5 && (words[0].equals("add") || words[0].equals("modify")) && words[1].equals("page") && words[3].equals("content")) {
            // add page NAME content C / modify page NAME content C: the store's page objects
            if (words[0].equals("add") == (Store.get().page(words[2]) != null)) {
                error = "Page '" + words[2] + (words[0].equals("add") ? "' already exists" : "' does not exist");
                return false;
            }
            Store.get().setPage(words[2], words[4]);
            return true;
        }
        if (command.trim().matches("modify bus \\$1 (add interface \\$2|\\$2 \\$3)")) {
            // adding an interface to an object, setting its attribute: as MqlUtil runs them on the store
            try {
                result = com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, command.trim(), args);
                return true;
            } catch (MatrixException e) {
                error = e.getMessage();
                return false;
            }
        }
        error = "The stand-in store evaluates no MQL command: " + command;
        return false;
    }

    /**
     * The answer of the other forms the stand-in knows (null for any other command): "print role NAME select S... dump
     * [SEP]" (a role: a project or an organization that an object of the store is in, by its own or an ownership, or a role
     * a person is assigned; the selects name, property[P].value, the role's property as set (PropertyUtil.setAdminProperty),
     * isanorg, whether it is such an organization, and maturity, "" (the store keeps none); any other select fails), "print context [NAME] select S... dump
     * SEP" (user.system and user.business: whether the context's user is such an administrator, TRUE or FALSE; oid, the
     * id of the session's tenant: none on premise, ""), the
     * store's flat tables ("list flattabletype select S... dump SEP": one line a table, its name, masterdetail, whether it
     * holds detail rows (a row naming its master row, column mrowuuid), and fcs, whether it keeps files: FALSE, the store
     * keeps none for a flat table; "query flattablerow TABLE [master|detail] where CLAUSE escape select column.generic
     * dump SEP output FILE": the values of the columns of each row (of the master rows, of the detail rows) that meets the
     * clause, a line a row in CSV quoting, written to the file), and the programs:
     * "extract program PATTERN source FOLDER" (the code of each program the store holds with code, written as the Java
     * source of its class NAME_mxJPO in the folder of its package), "list program PATTERN select name isjavaprogram
     * hascode dump SEP" (the programs of the build, its *_mxJPO classes, whose code the store does not keep, and the
     * programs the store holds, with their code or not), "print prog NAME select immutable dump SEP" (FALSE: nothing
     * locks a program here, see ImmutabilityTriggerSupport) and "mod program NAME code C" (the code of a program the store
     * holds). Each word may be a $n argument.
     */
    private static String kernelForm(Context context, String command, String... args) throws MatrixException {
        Store store = Store.get();
        String[] words = command.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (words[i].matches("\\$\\d+") && Integer.parseInt(words[i].substring(1)) <= args.length) {
                words[i] = args[Integer.parseInt(words[i].substring(1)) - 1];
            }
        }
        boolean dumped = words.length > 4 && words[words.length - 2].equals("dump");
        java.util.List<String> values = new java.util.ArrayList<>();
        int dump = java.util.Arrays.asList(words).indexOf("dump");
        if (words.length > 4 && words[0].equals("print") && words[1].equals("role") && words[3].equals("select") && dump > 4 && dump >= words.length - 2) {
            boolean organization = false;
            boolean role = false;
            for (Store.Obj obj : store.find(null, null, null, null, null)) {
                organization = organization || obj.organization.equals(words[2]) || obj.ownerships.stream().anyMatch(ownership -> ownership[0].equals(words[2]));
                role = role || obj.project.equals(words[2]) || obj.ownerships.stream().anyMatch(ownership -> ownership[1].equals(words[2]))
                        || obj.type.equals("Person") && store.roles(obj.name).contains(words[2]);
            }
            if (!organization && !role) {
                throw new MatrixException("Role '" + words[2] + "' does not exist");
            }
            for (int i = 4; i < dump; i++) {
                java.util.regex.Matcher property = java.util.regex.Pattern.compile("property\\[(.+)\\]\\.value").matcher(words[i]);
                if (!property.matches() && !words[i].equals("name") && !words[i].equals("isanorg") && !words[i].equals("maturity")) {
                    throw new MatrixException("The stand-in store evaluates no role select: " + words[i]);
                }
                // maturity: the store keeps none of a role ("")
                values.add(property.matches() ? com.calnera.apps.domain.util.PropertyUtil.getAdminProperty(context, "role", words[2], property.group(1))
                        : words[i].equals("name") ? words[2] : words[i].equals("maturity") ? "" : String.valueOf(organization).toUpperCase());
            }
            return String.join(dump < words.length - 1 ? words[words.length - 1] : ",", values);
        }
        if (dumped && words[0].equals("print") && words[1].equals("context") && (words[2].equals("select") || words[3].equals("select"))) {
            for (int i = words[2].equals("select") ? 3 : 4; i < words.length - 2; i++) {
                if (words[i].equals("oid") && context.isTenant() || !words[i].equals("oid") && !words[i].startsWith("user.")) {
                    throw new MatrixException("The stand-in store evaluates no context select: " + words[i]);
                }
                // oid: the id of the session's tenant, none on premise ("")
                values.add(words[i].equals("oid") ? "" : String.valueOf(store.isAdministrator(context.getUser(), words[i].substring(5))).toUpperCase());
            }
            return String.join(words[words.length - 1], values);
        }
        if (dumped && words[0].equals("list") && words[1].equals("flattabletype") && words[2].equals("select")) {
            for (String table : store.flatTableNames()) {
                java.util.List<String> columns = new java.util.ArrayList<>();
                for (int i = 3; i < words.length - 2; i++) {
                    if (!java.util.List.of("name", "masterdetail", "fcs").contains(words[i])) {
                        throw new MatrixException("The stand-in store evaluates no flat table type select: " + words[i]);
                    }
                    boolean detail = store.flatTableRows(table, null).stream().anyMatch(row -> row.containsKey("mrowuuid"));
                    columns.add(words[i].equals("name") ? table : String.valueOf(words[i].equals("masterdetail") && detail).toUpperCase());
                }
                values.add(String.join(words[words.length - 1], columns));
            }
            return String.join("\n", values);
        }
        String part = words.length == 13 && (words[3].equals("master") || words[3].equals("detail")) ? words[3] : null;
        java.util.List<String> query = new java.util.ArrayList<>(java.util.Arrays.asList(words));
        if (part != null) {
            query.remove(3);
        }
        String[] q = query.toArray(new String[0]);
        if (q.length == 12 && String.join(" ", q[0], q[1], q[3], q[5], q[6], q[8], q[10])
                .equals("query flattablerow where escape select dump output") && q[7].equals("column.generic")) {
            try {
                for (java.util.Map<String, String> row : store.flatTableRows(q[2], q[4])) {
                    if (part != null && row.containsKey("mrowuuid") != part.equals("detail")) {
                        continue;
                    }
                    java.util.List<String> columns = new java.util.ArrayList<>();
                    for (String value : row.values()) {
                        boolean quote = value.contains(q[9]) || value.contains("\"") || value.contains("\n");
                        columns.add(quote ? "\"" + value.replace("\"", "\"\"") + "\"" : value);
                    }
                    values.add(String.join(q[9], columns));
                }
                java.nio.file.Files.write(java.nio.file.Paths.get(q[11]), values);
            } catch (IllegalArgumentException | java.io.IOException e) {
                throw new MatrixException(e.getMessage());
            }
            return "";
        }
        if (words.length == 5 && words[0].equals("extract") && words[1].equals("program") && words[3].equals("source")) {
            for (String program : store.programNames()) {
                if (Store.matches(words[2], program) && !store.program(program).isEmpty()) {
                    java.nio.file.Path source = java.nio.file.Paths.get(words[4], (program + "_mxJPO.java").split("\\.(?=.*\\.java$)"));
                    try {
                        java.nio.file.Files.createDirectories(source.getParent());
                        java.nio.file.Files.writeString(source, store.program(program));
                    } catch (java.io.IOException e) {
                        throw new MatrixException("Program '" + program + "' cannot be extracted: " + e);
                    }
                }
            }
            return "";
        }
        if (words.length == 9 && String.join(" ", java.util.Arrays.asList(words).subList(3, 8)).equals("select name isjavaprogram hascode dump")
                && words[0].equals("list") && words[1].equals("program")) {
            for (String program : programs()) {
                if (Store.matches(words[2], program)) {
                    values.add(String.join(words[8], program, "TRUE", "FALSE"));
                }
            }
            for (String program : store.programNames()) {
                if (Store.matches(words[2], program)) {
                    values.add(String.join(words[8], program, "TRUE", String.valueOf(!store.program(program).isEmpty()).toUpperCase()));
                }
            }
            return String.join("\n", values);
        }
        if (words.length == 7 && words[0].equals("print") && words[1].equals("prog") && words[3].equals("select") && words[4].equals("immutable")
                && words[5].equals("dump")) {
            if (store.program(words[2]) == null && JPO.programClass(words[2]) == null) {
                throw new MatrixException("Program '" + words[2] + "' does not exist");
            }
            return "FALSE";
        }
        if (words.length == 5 && words[0].equals("mod") && words[1].equals("program") && words[3].equals("code")) {
            if (store.program(words[2]) == null) {
                throw new MatrixException("The store holds no code of the program '" + words[2] + "'");
            }
            store.setProgram(words[2], words[4]);
            return "";
        }
        return null;
    }

    /** The programs of the build: its classes named *_mxJPO (in the class path's folders), by their full name without the suffix. */
    private static java.util.List<String> programs() throws MatrixException {
        java.util.List<String> programs = new java.util.ArrayList<>();
        try {
            for (java.net.URL root : java.util.Collections.list(MQLCommand.class.getClassLoader().getResources(""))) {
                if (!root.getProtocol().equals("file")) {
                    continue;
                }
                java.nio.file.Path folder = java.nio.file.Paths.get(root.toURI());
                try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(folder)) {
                    files.map(file -> folder.relativize(file).toString().replace(java.io.File.separatorChar, '.'))
                            .filter(name -> name.endsWith("_mxJPO.class")).forEach(name -> programs.add(name.substring(0, name.length() - 12)));
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new MatrixException(e.getMessage());
        }
        return programs;
    }

    /** "print bus TYPE NAME REVISION select S... dump [SEPARATOR]": the object's selectables from the store, "," between them by default. */
    private boolean printBus(String[] words) {
        Store store = Store.get();
        Store.Obj found = null;
        for (Store.Obj obj : store.find(words[2], words[3], words[4], null, null)) {
            if (obj.type.equals(words[2]) && obj.name.equals(words[3]) && obj.revision.equals(words[4])) {
                found = obj;
            }
        }
        if (found == null) {
            error = "Business object '" + words[2] + " " + words[3] + " " + words[4] + "' does not exist";
            return false;
        }
        java.util.List<String> values = new java.util.ArrayList<>();
        String separator = ",";
        for (int i = 6; i < words.length; i++) {
            if (words[i].equals("dump")) {
                separator = i + 1 < words.length ? words[i + 1] : separator;
                break;
            }
            String value = store.select(found, words[i]);
            values.add(value == null ? "" : value);
        }
        result = String.join(separator, values);
        return true;
    }

    /**
     * "print policy NAME [select S... [dump [SEP]]]" (keywords in any case; each word plain, quoted or a $n argument): the policy's selectables
     * of the schema data (see Store.policySelect; any other selectable has no value); with dump their values, SEP (","
     * by default) between them; without, the kernel's lines "policy NAME" and "    S = value" a value ("    state[STATE].S
     * = value" for the state.S selectables).
     */
    private boolean printPolicy(String command, String[] args) {
        java.util.List<String> quoted = new java.util.ArrayList<>();
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("'[^']*'|\"[^\"]*\"|\\S+").matcher(command.trim());
        while (token.find()) {
            quoted.add(token.group());
        }
        String[] words = quoted.toArray(new String[0]);
        for (int i = 0; i < words.length; i++) {
            String word = words[i].length() > 1 && (words[i].startsWith("'") && words[i].endsWith("'")
                    || words[i].startsWith("\"") && words[i].endsWith("\"")) ? words[i].substring(1, words[i].length() - 1) : words[i];
            words[i] = word.matches("\\$\\d+") && Integer.parseInt(word.substring(1)) <= args.length ? args[Integer.parseInt(word.substring(1)) - 1] : word;
        }
        Store store = Store.get();
        if (!store.hasPolicy(words[2])) {
            error = "Policy '" + words[2] + "' does not exist";
            return false;
        }
        java.util.List<String> values = new java.util.ArrayList<>();
        StringBuilder lines = new StringBuilder("policy ").append(words[2]);
        String separator = null;
        for (int i = 4; i < words.length && words[3].equalsIgnoreCase("select"); i++) {
            if (words[i].equalsIgnoreCase("dump")) {
                separator = i + 1 < words.length ? words[i + 1] : ",";
                break;
            }
            java.util.List<String> selected = store.policySelect(words[2], words[i]);
            selected = selected == null ? java.util.List.of("") : selected;
            java.util.List<String> states = store.policyStates(words[2]);
            for (int v = 0; v < selected.size(); v++) {
                values.add(selected.get(v));
                String name = words[i].startsWith("state.") ? "state[" + states.get(v) + "]" + words[i].substring(5) : words[i];
                lines.append("\n    ").append(name).append(" = ").append(selected.get(v));
            }
        }
        result = separator == null ? lines.toString() : String.join(separator, values);
        return true;
    }

    /** The same, the arguments as a list. */
    public boolean executeCommand(Context context, String command, java.util.List<String> args) throws MatrixException {
        return executeCommand(context, command, args.toArray(new String[0]));
    }

    /** The same, run in a transaction of its own where the flag says so (the store keeps none). */
    public boolean executeCommand(Context context, String command, boolean transaction) throws MatrixException {
        return executeCommand(context, command, new String[0]);
    }

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    /** Runs a command and answers its result; where executeCommand fails, it throws with the error. */
    public static String exec(Context context, String command, String... args) throws MatrixException {
        MQLCommand mql = new MQLCommand();
        if (!mql.executeCommand(context, command, args)) {
            throw new MatrixException(mql.getError());
        }
        return mql.getResult();
    }

    /**
     * Runs a print command with the selects given and answers each select's value (the platform's
     * "select ... dump"); it answers only where exec knows the command.
     */
    public static <K, V> java.util.Map<K, V> execWithBind(Context context, String command, String[] args,
            String... selects) throws MatrixException {
        // the print's one line, even where its values are all empty
        java.util.List<java.util.Map<String, String>> rows = bound(context, command, args, selects, false);
        java.util.Map<Object, Object> row = new java.util.LinkedHashMap<>();
        if (!rows.isEmpty()) {
            row.putAll(rows.get(0));
        }
        @SuppressWarnings("unchecked")
        java.util.Map<K, V> result = (java.util.Map<K, V>) row;
        return result;
    }

    public static <K, V> java.util.Map<K, V> execWithBind(Context context, String command, matrix.util.StringList args,
            matrix.util.StringList selects) throws MatrixException {
        return execWithBind(context, command, args.toArray(new String[0]), selects.toArray(new String[0]));
    }

    /** Runs a list command with the selects given and answers one map (select to value) a line. */
    public static <T extends java.util.Map<String, String>> java.util.List<T> execWithBindList(Context context,
            String command, String[] args, String[] selects) throws MatrixException {
        return bound(context, command, args, selects, true);
    }

    /** The lines of the command with the selects, a map (select to value) each; empty lines left out where the flag says so. */
    @SuppressWarnings("unchecked")
    private static <T extends java.util.Map<String, String>> java.util.List<T> bound(Context context, String command, String[] args,
            String[] selects, boolean skipEmpty) throws MatrixException {
        String[] all = java.util.Arrays.copyOf(args, args.length + 1);
        all[args.length] = "\u0001";
        StringBuilder full = new StringBuilder(command.trim()).append(" select");
        for (String select : selects) {
            full.append(' ').append(select);
        }
        full.append(" dump $").append(all.length);
        java.util.List<T> rows = new java.util.ArrayList<>();
        for (String line : exec(context, full.toString(), all).split("\n")) {
            if (line.isEmpty() && (skipEmpty || !rows.isEmpty())) {
                continue;
            }
            String[] values = line.split("\u0001", -1);
            java.util.Map<String, String> row = new java.util.LinkedHashMap<>();
            for (int i = 0; i < selects.length; i++) {
                row.put(selects[i], i < values.length ? values[i] : "");
            }
            rows.add((T) row);
        }
        return rows;
    }

    /** Runs a command and answers its result as a stream (see exec: only the commands that exec knows). */
    public static java.io.Reader runCommandStream(Context context, String command, String... args) throws MatrixException {
        return new java.io.StringReader(exec(context, command, args));
    }

    /** Opens the command's session on the context; the stand-in needs none. */
    public void open(Context context) throws MatrixException {
    }

    public void close(Context context) throws MatrixException {
    }

    /** Runs the command (the flags, whether to run in a transaction and how to answer, change nothing here). */
    public boolean executeCommand(Context context, String command, boolean transaction, boolean unused1, boolean unused2)
            throws MatrixException {
        return executeCommand(context, command, transaction);
    }
}
