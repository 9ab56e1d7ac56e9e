/*
 * Stand-in for the PLM platform's MQL command helper: runs a command of the platform's query language with
 * its $1, $2... arguments. The stand-in knows "list type $1" (the type's name where the schema holds it), the
 * interface forms "list interface $1", "add interface $1 type $2", "print interface $1 select derivative|immediateattribute dump"
 * and "modify bus $1 add interface $2", "evaluate expression $1 on businessobject $2" (TRUE or FALSE: whether the
 * object meets the where clause, Store.meets), "eval expression $1 on bus $2" (the object's selectable $1, quoted or not, as
 * Store.select answers it), "list type $1 select $2 dump" (for attribute[A]: whether the schema declares
 * A for the type, TRUE or FALSE; for kindof[T]: whether it is T or derives from T; for derived: the type it derives from), "list property name $1" (the administrative objects carrying the property, see
 * PropertyUtil.listAdminProperty), and "print bus $1 select $2 dump [$3]" (the values of one selectable of the
 * object by id, as Store.selectAll gives them, the separator between them, "," by default; the selectable and the
 * separator may be written in the command: "print bus $1 select S dump SEP"), "print bus ID select S..."
 * without dump (see printBus; "print bus $1 select $2 dump $2": the select its own separator), "print connection $1 select $2 dump [$3]"
 * (the same of a connection; "print connection $1 select $2 $3 dump": of two selectables), "print type T select S... dump [SEP]"
 * (the selects of typeSelect, from the schema data), "print type $1 select derived" and "print type $1 select $2 $3" (attribute and
 * attribute.owner) in the kernel's print form, "list $1 $2" and "list rel $1 [select name dump]" (the type, relationship or
 * interface the schema holds), "list rel $1 where $2 select name dump $3" (where rule != '': the relationships with an access
 * rule), "list interface $1 select $2 dump" (name, package),
 * "query connection type T [vault *] [where W] select S... dump [SEP]" (see queryConnection), "list|print page NAME select
 * S... dump [SEP]" (see pageSelects), "print prog|program|attribute|person NAME select property[P].value|name dump [SEP]" (the
 * property as set, PropertyUtil.setAdminProperty; its name where it is set),
 * "print attribute $1 select $2 $3 $4" (name and hidden, in the kernel's print form), "print dimension $1 select $2 dump"
 * (unit: the units of the schema's dimension, Store.dimensionUnits), "list attribute $1 select $2 dump"
 * (the names of the schema's attributes), "print connection $1 select $2 $3 $4 dump $5" (the values of three
 * selectables of a connection in turn), and
 * "temp query bus" (see tempQuery), "print policy ..." (the policy's selectables, see MQLCommand), "mod bus $1 policy $2",
 * "mod bus $1 current $2", "mod bus $1 policy $2 name $3 revision $4 [Title $5]" (a policy change puts the object in the new
 * policy's state of the same name, else in its first), "mod bus $1 name "$2" revision|policy $3", "mod bus $1 state $2 start $3
 * end $4 actual $5 duration $6" (the store keeps no state dates: empty ones only), "mod connection $1 $2 $3" (sets attribute $2; modified: its
 * modified date),
 * "mod connection $1 add interface $2 $3 $4", "checkin bus $1 unlock server format $2 append $3" (a server file into the
 * file server's store), "modify bus $1 rename format $2 file $3 $4",
 * "add connection $1 from $2 to $3" (ends by id or physical id),
 * "connect bus $1 relationship $2 to $3" (answers the connection's id), "delete connection $1",
 * "exec program eServicecommonGetNextNumber.tcl $2 $3 $4 dump" (the next number of the number generator $4),
 * "expand bus $1 recurse to 1 from select bus $2 where $3 select rel where $4 dump $5" (see expandFrom),
 * on the Store; the administrative expressions ("list expression $1 [select $2 dump]", "print expression $1 select value|$2 dump", "list expression $1 select value dump",
 * "add expression $1 [value $2]", "modify expression $1 value $2", "delete expression $1") and page objects ("list page $1 [select $2 dump [recordseparator $3]]" (name or content; a
 * name with '*' lists the pages it matches), "add page $1", "modify|mod page $1 content $2", "delete page $1", "print page $1 select $2 dump [$3]" (name, content or modified; without $3, "" where there is no page)) of the
 * store, "modify bus $1 $2 $3" and "mod bus $1 $2 $3" (set attribute $2), "modify bus $1 name $2", and
 * "eval expression $1 on temp query bus $2 $3 $4 [limit $5]" (count=TRUE: the number of objects the query finds),
 * "modify bus $1 remove interface $2", the grants of access "mod bus $1 add access bus $2 for $3 as $4,$5", "modify bus $1
 * add access bus $2 as $3" and "mod bus $1 add $2 bus $3 as $4,$5" ($2 access; under no key), "mod bus $1 add ownership bus
 * $2 for $3 as $4,$5" (the ownership of another object) and
 * "mod bus $1 remove access bus $2 [for $3]", the kernel's grants to users "modify bus $1 grant $2 access $3" and "modify bus
 * $1 revoke grantee $2", the ownerships "mod bus $1 add ownership $2 $3 for $4 as $5,$6", "mod bus $1
 * remove ownership businessobject|relationship $2 for $3" and "mod bus $1 remove ownership $2 $3 for $4", and the store's flat tables ("query flattablerow $1 where $2",
 * "query flattablerow $1 limit $2", "query flattablerow $1 view where $2 select $3..$7 json", "query flattablerow $1
 * where '$2' select $3..$9 dump $10" (each row's id and selects), "delete flattablerow
 * $1 $2 detail|master"), and "mod path $1 element $2 type $3" (the type of a path's element); any other command runs as
 * matrix.db.MQLCommand runs it: a form neither knows fails, as MQLCommand fails for it.
 */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Store;

public class MqlUtil {

    /** Runs the command (see above); as each kernel call, it is told to the kernel's dispatch monitors (MatrixKernel). */
    public static String mqlCommand(Context context, String command, String... args) throws FrameworkException {
        long started = System.nanoTime();
        try {
            return run(context, command, args);
        } finally {
            com.calnera.jni.MatrixKernel.dispatched(context, "mql", System.nanoTime() - started);
        }
    }

    private static String run(Context context, String command, String... args) throws FrameworkException {
        Store store = Store.get();
        command = command.trim();
        command = command.replaceAll("\\$(\\d+)_\\w+", "\\$$1"); // a labelled argument ($1_page) is the argument $1
        if (command.endsWith(";")) {
            command = command.substring(0, command.length() - 1).trim(); // as the kernel, a closing ';' is allowed
        }
        java.util.regex.Matcher oneSelect = java.util.regex.Pattern.compile("print bus \\$1 select ((?:[^$\\s\\[]|\\[[^\\]]*\\])+) dump (\\S+)").matcher(command);
        if (oneSelect.matches()) {
            // the selectable and the separator written in the command: as given as arguments
            return run(context, "print bus $1 select $2 dump $3", args[0], oneSelect.group(1), oneSelect.group(2));
        }
        switch (command) {
            case "list interface $1":
                return store.hasInterface(args[0]) ? args[0] : "";
            case "list type $1":
                return store.types().containsKey(args[0]) ? args[0] : "";
            case "evaluate expression $1 on businessobject $2": {
                // whether the object meets the where clause (Store.meets), TRUE or FALSE, as the kernel prints it
                Store.Obj obj = store.object(args[1]);
                if (obj == null) {
                    throw new FrameworkException("System Error: #1500572: No business object with id '" + args[1] + "'");
                }
                return store.meets(obj, args[0]) ? "TRUE" : "FALSE";
            }
            case "eval expression $1 on bus $2": {
                // the object's selectable, such as "current.access[majorrevise]" (the versioning core's access checks)
                Store.Obj obj = store.object(args[1]);
                if (obj == null) {
                    throw new FrameworkException("System Error: #1500572: No business object with id '" + args[1] + "'");
                }
                String value = store.select(obj, args[0].replaceAll("^\"(.*)\"$", "$1"));
                if (value == null) {
                    throw unknown(command);
                }
                return value;
            }
            case "add interface $1 type $2":
                store.addInterface(args[0], args[1]);
                return "";
            case "list $1 $2":
            case "list rel $1":
            case "list rel $1 select $2 dump": {
                // the type, relationship or interface of that name where the schema holds it (a relationship: one the schema data
                // names, or a connection of the store is of), its name; else ""
                boolean relationship = command.startsWith("list rel ");
                String kind = relationship ? "relationship" : args[0];
                String name = relationship ? args[0] : args[1];
                if (command.endsWith(" dump") && !args[1].equals("name") || !java.util.List.of("type", "relationship", "interface").contains(kind)) {
                    throw unknown(command);
                }
                boolean held = kind.equals("type") ? store.types().containsKey(name) : kind.equals("interface") ? store.hasInterface(name)
                        : store.declares("relationship", name) || !store.rels(name).isEmpty();
                return held ? name : "";
            }
            case "print interface $1 select $2 dump": {
                // the interface's derivative (the interfaces derived from it at any depth, see Store.interfaceChildren) or its
                // immediateattribute (the attributes the schema declares for it, INTERFACE.NAME, by name), split by ","
                if (!args[1].equals("derivative") && !args[1].equals("immediateattribute")) {
                    throw unknown(command);
                }
                if (!store.hasInterface(args[0])) {
                    throw new FrameworkException("Interface '" + args[0] + "' does not exist");
                }
                java.util.List<String> values = new java.util.ArrayList<>();
                if (args[1].equals("derivative")) {
                    for (java.util.Deque<String> next = new java.util.ArrayDeque<>(store.interfaceChildren(args[0])); !next.isEmpty();) {
                        values.add(next.peek());
                        next.addAll(store.interfaceChildren(next.poll()));
                    }
                } else {
                    store.attributes().keySet().stream().filter(name -> name.startsWith(args[0] + "."))
                            .forEach(name -> values.add(name.substring(args[0].length() + 1)));
                }
                return String.join(",", values);
            }
            case "list rel $1 where $2 select name dump $3": {
                // the relationships that the schema data names or connections are of, matching the pattern, that have an access
                // rule (the where clause "rule != ''"; a relationship's rule is the schema data's relationship.NAME.rule: it
                // declares none); their names, one a line
                if (!args[1].replace(" ", "").equals("rule!=''")) {
                    throw unknown(command);
                }
                java.util.Set<String> names = new java.util.TreeSet<>(store.declared("relationship"));
                store.rels("*").forEach(rel -> names.add(rel.type));
                names.removeIf(name -> !Store.matches(args[0], name) || store.schemaProperty("relationship." + name + ".rule").isEmpty());
                return String.join("\n", names);
            }
            case "list interface $1 select $2 dump":
                // the interface's name or package (the schema data's interface.NAME.package, "" where it names none); "" where
                // there is no such interface
                if (!args[1].equals("name") && !args[1].equals("package")) {
                    throw unknown(command);
                }
                return !store.hasInterface(args[0]) ? "" : args[1].equals("name") ? args[0] : store.schemaProperty("interface." + args[0] + ".package");
            case "mod bus $1 add ownership bus $2 for $3 as $4,$5": {
                // the object inherits the ownership of the object $2 under the comment $3, with the accesses $4,$5 (an
                // entry of that object under the comment is replaced)
                Store.Obj obj = store.object(args[0]);
                Store.Obj from = store.object(args[1]);
                if (obj == null || from == null) {
                    throw new FrameworkException("No business object with id '" + (obj == null ? args[0] : args[1]) + "'");
                }
                synchronized (store) {
                    obj.ownerships.removeIf(ownership -> ownership[3].equals(from.id) && ownership[2].equals(args[2]));
                    obj.ownerships.add(new String[] {"", "", args[2], from.id, "", args[3] + "," + args[4]});
                }
                return "";
            }
            case "mod bus $1 add $2 bus $3 as $4,$5":
                // $2 access: grants the accesses $4,$5 on the object from the object $3, under no key
                if (!args[1].equals("access")) {
                    throw unknown(command);
                }
                return run(context, "modify bus $1 add access bus $2 as $3", args[0], args[2], args[3] + "," + args[4]);
            case "mod bus $1 name \"$2\" revision $3":
            case "mod bus $1 name \"$2\" policy $3": {
                // renames the object (as "modify bus $1 name $2"), then sets its revision, or its policy (as "mod bus $1 policy $2")
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                run(context, "modify bus $1 name $2", args[0], args[1]);
                if (command.endsWith(" policy $3")) {
                    return run(context, "mod bus $1 policy $2", args[0], args[2]);
                }
                synchronized (store) {
                    obj.revision = args[2];
                }
                store.record(obj.id, context.getUser(), "modify", "revision", args[2]);
                return "";
            }
            case "mod bus $1 state $2 start $3 end $4 actual $5 duration $6": {
                // the dates of a state of the object's policy: the store keeps none, so only empty ones are taken
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                if (!store.policyStates(obj.policy).contains(args[1])) {
                    throw new FrameworkException("State '" + args[1] + "' is not a state of the policy '" + obj.policy + "'");
                }
                for (int i = 2; i < 6; i++) {
                    if (args[i] != null && !args[i].isEmpty()) {
                        throw new FrameworkException("The stand-in store keeps no dates of the states: " + args[i]);
                    }
                }
                return "";
            }
            case "mod connection $1 add interface $2 $3 $4":
                // adds the interface to the connection (as Relationship.addBusinessInterface), then sets its attribute $3 to $4
                try {
                    new matrix.db.Relationship(args[0]).addBusinessInterface(context, new matrix.db.BusinessInterface(args[1], context.getVault()));
                } catch (FrameworkException e) {
                    throw e;
                } catch (matrix.util.MatrixException e) {
                    throw new FrameworkException(e.getMessage());
                }
                return run(context, "mod connection $1 $2 $3", args[0], args[2], args[3]);
            case "checkin bus $1 unlock server format $2 append $3": {
                // the server's file $3 into the format $2 of the object, kept by the file server (in its store STORE, as its
                // check-in keeps an upload), beside the object's other files (one of that format and name is replaced); unlocks it
                java.nio.file.Path file = java.nio.file.Paths.get(args[2]).toAbsolutePath();
                try {
                    new matrix.db.BusinessObject(args[0]).checkinFile(context, true, true, "", args[1], file.getFileName().toString(), file.getParent().toString());
                } catch (matrix.util.MatrixException e) {
                    throw new FrameworkException(e.getMessage());
                }
                return "";
            }
            case "modify bus $1 rename format $2 file $3 $4": {
                // renames the object's file $3 of the format $2 to $4
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                synchronized (store) {
                    for (String[] file : obj.files) {
                        if (file[0].equals(args[1]) && file[1].equals(args[2])) {
                            file[1] = args[3];
                            return "";
                        }
                    }
                }
                throw new FrameworkException("The object has no file '" + args[2] + "' of format '" + args[1] + "'");
            }
            case "modify bus $1 remove interface $2": {
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                synchronized (store) {
                    obj.interfaces.remove(args[1]);
                }
                return "";
            }
            case "mod bus $1 add ownership $2 $3 for $4 as $5,$6": {
                // adds the ownership of organization $2 and project $3 ("-": none) under the comment $4, with the accesses $5,$6
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                synchronized (store) {
                    obj.ownerships.add(new String[] {args[1].equals("-") ? "" : args[1], args[2].equals("-") ? "" : args[2], args[3], "", "",
                            args[4] + "," + args[5]});
                }
                return "";
            }
            case "mod bus $1 remove ownership businessobject $2 for $3":
            case "mod bus $1 remove ownership relationship $2 for $3":
            case "mod bus $1 remove ownership $2 $3 for $4": {
                // removes the object's ownerships granted by the object (connection) $2, or of organization $2 and project
                // $3 ("-": none), under that comment
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                int field = command.contains(" businessobject ") ? 3 : command.contains(" relationship ") ? 4 : -1;
                synchronized (store) {
                    obj.ownerships.removeIf(ownership -> field >= 0 ? ownership[field].equals(args[1]) && ownership[2].equals(args[2])
                            : ownership[0].equals(args[1].equals("-") ? "" : args[1]) && ownership[1].equals(args[2].equals("-") ? "" : args[2])
                                    && ownership[2].equals(args[3]) && ownership[3].isEmpty() && ownership[4].isEmpty());
                }
                return "";
            }
            case "mod bus $1 add access bus $2 for $3 as $4,$5": {
                // grants the access $4,$5 on the object, from the object $2, under the key (comment) $3
                Store.Obj obj = store.object(args[0]);
                Store.Obj grantor = store.object(args[1]);
                if (obj == null || grantor == null) {
                    throw new FrameworkException("No business object with id '" + (obj == null ? args[0] : args[1]) + "'");
                }
                synchronized (store) {
                    obj.grants.add(new String[] {grantor.id, args[2], args[3] + "," + args[4]});
                }
                return "";
            }
            case "modify bus $1 grant $2 access $3": {
                // the kernel's grant: the accesses $3 (a comma list) on the object to the user $2, the acting user the grantor
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                synchronized (store) {
                    obj.userGrants.add(new String[] {context.getUser(), args[1], args[2]});
                }
                return "";
            }
            case "modify bus $1 revoke grantee $2": {
                // revokes the kernel's grants on the object to the user $2
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                synchronized (store) {
                    obj.userGrants.removeIf(grant -> grant[1].equals(args[1]));
                }
                return "";
            }
            case "mod bus $1 remove access bus $2":
            case "mod bus $1 remove access bus $2 for $3": {
                // removes the grants on the object from the object $2 (with the key $3 where given)
                Store.Obj obj = store.object(args[0]);
                Store.Obj grantor = store.object(args[1]);
                if (obj == null || grantor == null) {
                    throw new FrameworkException("No business object with id '" + (obj == null ? args[0] : args[1]) + "'");
                }
                String key = args.length < 3 ? null : args[2];
                synchronized (store) {
                    obj.grants.removeIf(grant -> grant[0].equals(grantor.id) && (key == null || grant[1].equals(key)));
                }
                return "";
            }
            case "query flattablerow $1 limit $2":
            case "query flattablerow $1 where $2": {
                // the rows of the flat table (that meet the where clause), one a line: the table and the row's id
                java.util.List<String> lines = new java.util.ArrayList<>();
                java.util.List<java.util.Map<String, String>> rows = store.flatTableRows(args[0], command.endsWith("where $2") ? args[1] : null);
                int limit = command.endsWith("limit $2") ? Integer.parseInt(args[1]) : rows.size();
                for (java.util.Map<String, String> row : rows.subList(0, Math.min(limit, rows.size()))) {
                    lines.add(args[0] + " " + row.getOrDefault("rowuuid", ""));
                }
                return String.join("\n", lines);
            }
            case "query flattablerow $1 where '$2' select $3 $4 $5 $6 $7 $8 $9 dump $10": {
                // the rows of the flat table that meet the where clause, a line each: its id (rowuuid), then the values of its
                // selects (column[NAME], column[NAME].generic; column[modified]: when the row was written, generic: in the
                // kernel's generic form), SEP between them
                java.util.List<String> lines = new java.util.ArrayList<>();
                for (java.util.Map<String, String> row : store.flatTableRows(args[0], args[1])) {
                    java.util.List<String> values = new java.util.ArrayList<>(java.util.List.of(row.getOrDefault("rowuuid", "")));
                    for (int i = 2; i < 9; i++) {
                        java.util.regex.Matcher column = java.util.regex.Pattern.compile("column\\[(.+)\\](\\.generic)?").matcher(args[i]);
                        if (!column.matches()) {
                            throw unknown(command + " (" + args[i] + ")");
                        }
                        java.util.Date modified = column.group(1).equals("modified") ? store.flatRowModified(args[0], row) : null;
                        values.add(modified == null ? row.getOrDefault(column.group(1), "") : new java.text.SimpleDateFormat(
                                column.group(2) != null ? "yyyy/MM/dd@HH:mm:ss:z" : "MM/dd/yyyy hh:mm:ss a", java.util.Locale.US).format(modified));
                    }
                    lines.add(String.join(args[9], values));
                }
                return String.join("\n", lines);
            }
            case "query flattablerow $1 view where $2 select $3 $4 $5 $6 $7 json": {
                // the rows of the flat table that meet the where clause, each with the values of its selects (column[NAME])
                jakarta.json.JsonArrayBuilder rows = jakarta.json.Json.createArrayBuilder();
                for (java.util.Map<String, String> row : store.flatTableRows(args[0], args[1])) {
                    jakarta.json.JsonObjectBuilder selects = jakarta.json.Json.createObjectBuilder();
                    for (int i = 2; i < 7; i++) {
                        String column = args[i].startsWith("column[") && args[i].endsWith("]") ? args[i].substring(7, args[i].length() - 1) : args[i];
                        selects.add(args[i], row.getOrDefault(column, ""));
                    }
                    rows.add(jakarta.json.Json.createObjectBuilder().add("selectdata", selects));
                }
                return rows.build().toString();
            }
            case "delete flattablerow $1 $2 detail":
            case "delete flattablerow $1 $2 master": {
                // deletes the detail row, or the master row, of the flat table with that row id
                if (store.deleteFlatTableRows(args[0], "rowuuid", args[1]) == 0) {
                    throw new FrameworkException("No row '" + args[1] + "' in flat table '" + args[0] + "'");
                }
                return "";
            }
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
            case "list type $1 select derived dump":
                // the type it derives from ("" for a top type or one the schema does not hold)
                return store.parentType(args[0]);
            case "list property name $1":
                // the administrative objects that carry the property, "P on KIND NAME value V" a line each (PropertyUtil.listAdminProperty)
                return PropertyUtil.listAdminProperty(args[0]);
            case "list type $1 select $2 dump": {
                // kindof[T] of a type: TRUE where it is T or derives from T (see typeSelect)
                if (args[1].startsWith("kindof[")) {
                    return typeSelect(context, store, args[0], args[1]).get(0);
                }
                // attribute[A] of a type: TRUE where the schema declares A for the type or a type it derives from (T.A)
                java.util.regex.Matcher attribute = java.util.regex.Pattern.compile("attribute\\[(.+)\\]").matcher(args[1]);
                if (!attribute.matches()) {
                    throw unknown(command);
                }
                for (String kind = args[0]; kind != null && !kind.isEmpty(); kind = store.parentType(kind)) {
                    if (store.attributes().containsKey(kind + "." + attribute.group(1))) {
                        return "TRUE";
                    }
                }
                return "FALSE";
            }
            case "print bus $1 select $2 dump":
            case "print bus $1 select $2 dump $2":
            case "print bus $1 select $2 dump $3": {
                Store.Obj obj = store.object(args[0]);
                if (obj == null && "exists".equals(args[1])) {
                    return "FALSE"; // as the platform: a missing object's exists is FALSE, not an error
                }
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                return String.join(command.endsWith("dump $2") ? args[1] : args.length > 2 ? args[2] : ",", store.selectAll(obj, args[1]));
            }
            case "print type $1 select derived":
                // the kernel's print form: "type NAME", then "    derived = PARENT" ("" for a top type)
                return "type " + args[0] + "\n    derived = " + store.parentType(args[0]);
            case "print connection $1 select $2 $3 $4 dump $5": {
                Store.Rel rel = store.rel(args[0]);
                if (rel == null) {
                    throw new FrameworkException("No connection with id '" + args[0] + "'");
                }
                java.util.List<String> values = new java.util.ArrayList<>();
                for (int i = 1; i < 4; i++) {
                    values.addAll(store.selectAll(rel, args[i])); // the values of each selectable in turn
                }
                return String.join(args[4], values);
            }
            case "print type $1 select $2 $3": {
                // the kernel's print form: "type NAME", then a line "    S = VALUE" for each value of the selects: attribute (the
                // attributes the schema declares for the type and the types it derives from, by name) and attribute.owner (as
                // attribute[NAME].owner, the type that declares it)
                if (!store.types().containsKey(args[0])) {
                    throw new FrameworkException("Type '" + args[0] + "' does not exist");
                }
                java.util.List<String> lines = new java.util.ArrayList<>(java.util.List.of("type " + args[0]));
                for (String select : java.util.List.of(args[1], args[2])) {
                    for (String kind = args[0]; !kind.isEmpty(); kind = store.parentType(kind)) {
                        for (String attribute : store.attributes().keySet()) {
                            String name = attribute.startsWith(kind + ".") ? attribute.substring(kind.length() + 1) : null;
                            if (name != null && select.equals("attribute")) {
                                lines.add("    attribute = " + name);
                            } else if (name != null && select.equals("attribute.owner")) {
                                lines.add("    attribute[" + name + "].owner = " + kind);
                            }
                        }
                    }
                }
                return String.join("\n", lines);
            }
            case "print attribute $1 select $2 $3 $4": {
                // the kernel's print form: "attribute NAME", then "    S = VALUE" for each select the store answers: name (the full
                // name, OWNER.NAME for one a type declares) and hidden (FALSE: the store hides none); it sets no property
                if (!store.attributes().containsKey(args[0])) {
                    throw new FrameworkException("Attribute '" + args[0] + "' does not exist");
                }
                java.util.List<String> lines = new java.util.ArrayList<>(java.util.List.of("attribute " + args[0]));
                for (String select : java.util.List.of(args[1], args[2], args[3])) {
                    if (select.equals("name") || select.equals("hidden")) {
                        lines.add("    " + select + " = " + (select.equals("name") ? args[0] : "FALSE"));
                    }
                }
                return String.join("\n", lines);
            }
            case "print dimension $1 select $2 dump": {
                // the units of the schema's dimension (unit), split by ","
                java.util.List<String> units = store.dimensionUnits(args[0]);
                if (units == null) {
                    throw new FrameworkException("Dimension '" + args[0] + "' does not exist");
                }
                if (!args[1].equals("unit")) {
                    throw unknown(command + " (" + args[1] + ")");
                }
                return String.join(",", units);
            }
            case "list attribute $1 select $2 dump": {
                // the names of the schema's attributes (by full name) that match the pattern, one a line
                java.util.List<String> names = new java.util.ArrayList<>();
                for (String attribute : store.attributes().keySet()) {
                    if (args[1].equals("name") && Store.matches(args[0], attribute)) {
                        names.add(attribute);
                    }
                }
                return String.join("\n", names);
            }
            case "modify bus $1 add access bus $2 as $3": {
                // grants the accesses $3 on the object from the object $2, under no key
                Store.Obj obj = store.object(args[0]);
                Store.Obj grantor = store.object(args[1]);
                if (obj == null || grantor == null) {
                    throw new FrameworkException("No business object with id '" + (obj == null ? args[0] : args[1]) + "'");
                }
                synchronized (store) {
                    obj.grants.add(new String[] {grantor.id, "", args[2]});
                }
                return "";
            }
            case "mod path $1 element $2 type $3": {
                // sets the type of the path's element at that index
                Store.PathEntry path = store.path(args[0]);
                int index = Integer.parseInt(args[1]);
                if (path == null || index >= path.elements.size()) {
                    throw new FrameworkException(path == null ? "No path with id '" + args[0] + "'" : "The path has no element " + index);
                }
                synchronized (store) {
                    path.elements.get(index)[1] = args[2];
                }
                return "";
            }
            case "print connection $1 select $2 dump":
            case "print connection $1 select $2 dump $3": {
                Store.Rel rel = store.rel(args[0]);
                if (rel == null) {
                    throw new FrameworkException("No connection with id '" + args[0] + "'");
                }
                return String.join(args.length > 2 ? args[2] : ",", store.selectAll(rel, args[1]));
            }
            case "print connection $1 select $2 $3 dump": {
                // the values of the two selectables, one after the other, split by ","
                Store.Rel rel = store.rel(args[0]);
                if (rel == null) {
                    throw new FrameworkException("No connection with id '" + args[0] + "'");
                }
                return String.join(",", store.selectAll(rel, args[1])) + "," + String.join(",", store.selectAll(rel, args[2]));
            }
            case "expand bus $1 recurse to 1 from select bus $2 where $3 select rel where $4 dump $5":
                return expandFrom(store, args);
            case "list expression $1":
                return store.expression(args[0]) == null ? "" : args[0];
            case "list expression $1 select $2 dump":
            case "print expression $1 select $2 dump":
                if (!args[1].equals("value")) {
                    throw unknown(command + " (" + args[1] + ")");
                }
                return store.expression(args[0]) == null ? "" : store.expression(args[0]);
            case "print expression $1 select value dump":
            case "list expression $1 select value dump":
                return store.expression(args[0]) == null ? "" : store.expression(args[0]);
            case "add expression $1":
            case "add expression $1 value $2":
            case "modify expression $1 value $2":
                if (command.startsWith("add") == (store.expression(args[0]) != null)) {
                    throw new FrameworkException("Expression '" + args[0] + (command.startsWith("add") ? "' already exists" : "' does not exist"));
                }
                // an expression added without a value has an empty one
                store.setExpression(args[0], command.endsWith("$2") ? args[1] : "");
                return "";
            case "delete expression $1":
                store.removeExpression(args[0]);
                return "";
            case "list page $1":
                return String.join("\n", pages(store, args[0]));
            case "list page $1 select $2 dump":
            case "list page $1 select $2 dump recordseparator $3": {
                java.util.List<String> values = new java.util.ArrayList<>();
                for (String page : pages(store, args[0])) {
                    values.add(args[1].equals("content") ? store.page(page) : args[1].equals("name") ? page : "");
                }
                return String.join(args.length > 2 ? args[2] : "\n", values);
            }
            case "add page $1":
                if (store.page(args[0]) != null) {
                    throw new FrameworkException("Page '" + args[0] + "' already exists");
                }
                store.setPage(args[0], "");
                return "";
            case "modify page $1 content $2":
            case "mod page $1 content $2":
                if (store.page(args[0]) == null) {
                    throw new FrameworkException("Page '" + args[0] + "' does not exist");
                }
                store.setPage(args[0], args[1]);
                return "";
            case "delete page $1":
                store.removePage(args[0]);
                return "";
            case "print page $1 select $2 dump":
                // a page that does not exist prints nothing here: the jobs that read their configuration page run without it
                if (store.page(args[0]) == null) {
                    return "";
                }
            case "print page $1 select $2 dump $3":
                if (store.page(args[0]) == null) {
                    throw new FrameworkException("Page '" + args[0] + "' does not exist");
                }
                if (!java.util.List.of("name", "content", "modified").contains(args[1])) {
                    throw unknown(command + " (" + args[1] + ")");
                }
                return args[1].equals("content") ? store.page(args[0]) : args[1].equals("modified") ? store.pageModified(args[0]) : args[0];
            case "mod bus $1 policy $2":
            case "mod bus $1 current $2":
            case "mod bus $1 policy $2 name $3 revision $4":
            case "mod bus $1 policy $2 name $3 revision $4 Title $5": {
                Store.Obj obj = store.object(args[0]);
                if (obj == null) {
                    throw new FrameworkException("No business object with id '" + args[0] + "'");
                }
                if (command.contains(" current ")) {
                    obj.state = args[1];
                } else {
                    // in the new policy, the object is in its state of the same name, else in its first state
                    java.util.List<String> states = store.policyStates(args[1]);
                    obj.policy = args[1];
                    obj.state = states.isEmpty() || states.contains(obj.state) ? obj.state : states.get(0);
                }
                if (args.length > 3) {
                    obj.name = args[2];
                    obj.revision = args[3];
                }
                if (args.length > 4) {
                    obj.attributes.put("Title", args[4]);
                }
                store.record(obj.id, context.getUser(), "modify", command.contains(" current ") ? "current" : "policy", args[1]);
                return "";
            }
            case "add connection $1 from $2 to $3": {
                Store.Obj from = store.object(args[1]);
                Store.Obj to = store.object(args[2]);
                if (from == null || to == null) {
                    throw new FrameworkException("No business object with id '" + (from == null ? args[1] : args[2]) + "'");
                }
                store.connect(args[0], from.id, to.id, context.getUser());
                return "";
            }
            case "connect bus $1 relationship $2 to $3": {
                // a connection of type $2 from the object $1 to the object $3 (ids or physical ids)
                Store.Obj from = store.object(args[0]);
                Store.Obj to = store.object(args[2]);
                if (from == null || to == null) {
                    throw new FrameworkException("No business object with id '" + (from == null ? args[0] : args[2]) + "'");
                }
                return store.connect(args[1], from.id, to.id, context.getUser()).id;
            }
            case "delete connection $1": {
                Store.Rel rel = store.rel(args[0]);
                if (rel == null) {
                    throw new FrameworkException("No connection with id '" + args[0] + "'");
                }
                store.disconnect(rel.id, context.getUser());
                return "";
            }
            case "mod connection $1 $2 $3": {
                Store.Rel rel = store.rel(args[0]);
                if (rel == null) {
                    throw new FrameworkException("No connection with id '" + args[0] + "'");
                }
                if (args[1].equals("modified")) {
                    // its basic modified date, in the kernel's date form (as the select modified gives it)
                    try {
                        rel.modified = new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US).parse(args[2]);
                    } catch (java.text.ParseException e) {
                        throw new FrameworkException("Invalid date '" + args[2] + "'");
                    }
                    return "";
                }
                rel.attributes.put(args[1], args[2]);
                rel.modified = new java.util.Date();
                return "";
            }
            case "exec program $1 $2 $3 $4 dump":
                // the platform's number program: the next number of the number generator (by id), which moves on by one; the
                // stand-in runs no other program so
                if (!args[0].equals("eServicecommonGetNextNumber.tcl")) {
                    throw unknown(command + " (" + args[0] + ")");
                }
                return nextNumber(store, args[3]);
            case "modify bus $1 name $2":
            case "modify bus $1 $2 $3":
            case "mod bus $1 $2 $3":
                try {
                    matrix.db.BusinessObject object = new matrix.db.BusinessObject(args[0]);
                    if (command.contains(" name ")) {
                        object.setName(context, args[1]);
                    } else {
                        object.setAttributeValue(context, args[1], args[2]);
                    }
                } catch (matrix.util.MatrixException e) {
                    throw new FrameworkException(e.getMessage());
                }
                return "";
            case "eval expression $1 on temp query bus $2 $3 $4":
            case "eval expression $1 on temp query bus $2 $3 $4 limit $5": {
                // the one expression callers send: count=TRUE, the number of objects the query finds
                if (!args[0].equals("count=TRUE")) {
                    throw unknown(command + " (" + args[0] + ")");
                }
                String found = tempQuery(store, command.substring(command.indexOf("temp query bus ")), args);
                return String.valueOf(found.isEmpty() ? 0 : found.split("\n", -1).length);
            }
            default:
                if (command.toLowerCase(java.util.Locale.ROOT).startsWith("print policy ")) {
                    // the policy's selectables of the schema data, as the kernel's MQL command answers them
                    try {
                        return matrix.db.MQLCommand.exec(context, command, args);
                    } catch (matrix.util.MatrixException e) {
                        throw new FrameworkException(e.getMessage());
                    }
                }
                if (command.startsWith("print bus ") && !command.contains(" dump")) {
                    return printBus(store, command, args);
                }
                if (command.startsWith("print type ") && command.contains(" dump")) {
                    return printType(context, store, words(command, args));
                }
                if (command.startsWith("query connection ")) {
                    return queryConnection(store, words(command, args));
                }
                if ((command.startsWith("list page ") || command.startsWith("print page ")) && command.contains(" select ")) {
                    return pageSelects(store, words(command, args));
                }
                java.util.List<String> words = words(command, args);
                if ((words.size() == 6 || words.size() == 7) && words.get(0).equals("print") && java.util.List.of("prog", "program", "attribute", "person").contains(words.get(1))
                        && words.get(3).equals("select") && words.get(4).matches("(?i)property\\[.+\\]\\.(value|name)") && words.get(5).equals("dump")) {
                    // a property of a program, an attribute or a person, as set on it (PropertyUtil.setAdminProperty): its value, or
                    // its name where it is set
                    String property = words.get(4).substring(9, words.get(4).lastIndexOf(']'));
                    String value = PropertyUtil.getAdminProperty(context, words.get(1).startsWith("prog") ? "program" : words.get(1), words.get(2), property);
                    return words.get(4).toLowerCase(java.util.Locale.ROOT).endsWith(".name") ? (value.isEmpty() ? "" : property) : value;
                }
                if (command.startsWith("temp query bus ")) {
                    return tempQuery(store, command, args);
                }
                // any other form: as the kernel's MQL command runs it (the forms it knows), else it fails as that does
                try {
                    return matrix.db.MQLCommand.exec(context, command, args);
                } catch (FrameworkException e) {
                    throw e;
                } catch (matrix.util.MatrixException e) {
                    throw new FrameworkException(e.getMessage());
                }
        }
    }

    /**
     * The words of a command, split at blanks outside quotes and brackets, quotes taken off; a word $n (quoted or not) is
     * the argument n.
     */
    private static java.util.List<String> words(String command, String... args) {
        java.util.List<String> words = new java.util.ArrayList<>();
        StringBuilder word = new StringBuilder();
        char quote = 0;
        int depth = 0;
        boolean quoted = false;
        for (char c : (command + " ").toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    word.append(c);
                }
            } else if (depth > 0 || !Character.isWhitespace(c) && c != '\'' && c != '"') {
                depth += c == '[' ? 1 : c == ']' ? -1 : 0;
                word.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                quoted = true;
            } else if (word.length() > 0 || quoted) {
                String text = word.toString();
                boolean argument = text.matches("\\$\\d+") && Integer.parseInt(text.substring(1)) <= args.length;
                words.add(argument ? args[Integer.parseInt(text.substring(1)) - 1] : text);
                word.setLength(0);
                quoted = false;
            }
        }
        return words;
    }

    /**
     * "print bus ID select S..." without dump, in the kernel's print form: "business object  TYPE NAME REVISION", then a
     * line "    S = VALUE" for each value of each select (as Store.selectAll gives them).
     */
    private static String printBus(Store store, String command, String... args) throws FrameworkException {
        java.util.List<String> words = words(command, args);
        Store.Obj obj = words.size() > 3 ? store.object(words.get(2)) : null;
        if (obj == null || !words.get(3).equals("select")) {
            throw new FrameworkException(obj == null ? "No business object with id '" + (words.size() > 2 ? words.get(2) : "") + "'"
                    : "The stand-in store evaluates no MQL command: " + command);
        }
        return printed(store, obj, words.subList(4, words.size()));
    }

    /** An object in the kernel's print form: "business object  TYPE NAME REVISION" and "    S = VALUE" a value of each select. */
    private static String printed(Store store, Store.Obj obj, java.util.List<String> selects) {
        java.util.List<String> lines = new java.util.ArrayList<>(java.util.List.of("business object  " + obj.type + " " + obj.name + " " + obj.revision));
        for (String select : selects) {
            store.selectAll(obj, select).forEach(value -> lines.add("    " + select + " = " + value));
        }
        return String.join("\n", lines);
    }

    /**
     * "temp query bus TYPE NAME REVISION [limit N] [vault VAULT] [where CLAUSE] [select S...] [dump [SEP]] [recordsep RS]"
     * (each part a word, a quoted literal or a $n argument): one line (RS, a new line by default) an object of the
     * store that matches the patterns (the type pattern: its type or one it derives from), the vault and the clause (of the forms Store.meets reads), at most N, its type,
     * name and revision and each select's values, SEP ("," by default) between them; without dump, an object with
     * selects in the kernel's print form (see printed), one without as "TYPE NAME REVISION".
     */
    private static String tempQuery(Store store, String command, String... args) throws FrameworkException {
        String[] words = words(command, args).toArray(new String[0]);
        if (words.length < 6) {
            return "";
        }
        boolean dump = false;
        String vault = null;
        String where = null;
        String separator = ",";
        String recordSeparator = "\n";
        int limit = 0;
        java.util.List<String> selects = new java.util.ArrayList<>();
        for (int i = 6; i < words.length; i++) {
            if (words[i].equals("limit") && i + 1 < words.length) {
                limit = Integer.parseInt(words[++i]);
            } else if (words[i].equals("vault") && i + 1 < words.length) {
                vault = words[++i];
            } else if (words[i].equals("where") && i + 1 < words.length) {
                where = words[++i];
            } else if (words[i].equals("dump")) {
                dump = true;
                separator = i + 1 < words.length && !words[i + 1].equals("recordsep") ? words[++i] : separator;
            } else if (words[i].equals("recordsep") && i + 1 < words.length) {
                recordSeparator = words[++i];
            } else if (!words[i].equals("select")) {
                selects.add(words[i]);
            }
        }
        java.util.List<String> lines = new java.util.ArrayList<>();
        try {
            for (Store.Obj obj : store.find("*", words[4], words[5], null, vault)) {
                boolean ofType = false; // of the type pattern, or of a type derived from one it matches
                for (String kind = obj.type; !ofType && !kind.isEmpty(); kind = store.parentType(kind)) {
                    ofType = Store.matches(words[3], kind);
                }
                if (!ofType || !store.meets(obj, where) || limit > 0 && lines.size() == limit) {
                    continue;
                }
                if (!dump) {
                    lines.add(selects.isEmpty() ? obj.type + " " + obj.name + " " + obj.revision : printed(store, obj, selects));
                    continue;
                }
                java.util.List<String> values = new java.util.ArrayList<>(java.util.List.of(obj.type, obj.name, obj.revision));
                for (String select : selects) {
                    values.add(String.join(separator, store.selectAll(obj, select)));
                }
                lines.add(String.join(separator, values));
            }
        } catch (IllegalArgumentException e) {
            throw new FrameworkException(e.getMessage());
        }
        return String.join(recordSeparator, lines);
    }

    /**
     * "expand bus $1 recurse to 1 from select bus $2 where $3 select rel where $4 dump $5": one line a connection
     * from the object (by id) that meets the connection clause ("S == V" terms joined by "&&") to an object that
     * meets the object clause (the forms Store.meets reads): 1, relationship, to, type, name, revision and the
     * object select's values, the separator between them.
     */
    private static String expandFrom(Store store, String... args) throws FrameworkException {
        Store.Obj obj = store.object(args[0]);
        if (obj == null) {
            throw new FrameworkException("No business object with id '" + args[0] + "'");
        }
        java.util.List<String> lines = new java.util.ArrayList<>();
        try {
            for (Store.Rel rel : store.rels(obj.id, null, true)) {
                Store.Obj to = store.object(rel.to);
                if (to == null || !relMeets(store, rel, args[3]) || !store.meets(to, args[2])) {
                    continue;
                }
                java.util.List<String> values = new java.util.ArrayList<>(java.util.List.of("1", rel.type, "to", to.type, to.name, to.revision));
                values.add(String.join(args[4], store.selectAll(to, args[1])));
                lines.add(String.join(args[4], values));
            }
        } catch (IllegalArgumentException e) {
            throw new FrameworkException(e.getMessage());
        }
        return String.join("\n", lines);
    }

    /** Whether the connection meets a clause of "S == V" terms (V quoted or not) joined by "&&"; any other clause is refused. */
    private static boolean relMeets(Store store, Store.Rel rel, String where) {
        if (where == null || where.trim().isEmpty()) {
            return true;
        }
        for (String term : where.split("&&")) {
            String[] parts = term.trim().split("\\s*==\\s*", 2);
            if (parts.length != 2 || parts[0].contains("!") || parts[0].contains("||")) {
                throw new IllegalArgumentException("The stand-in store evaluates no connection where clause of this form: " + where);
            }
            String expected = parts[1].trim().replaceAll("^'(.*)'$", "$1");
            if (!expected.equals(store.select(rel, parts[0].trim()))) {
                return false;
            }
        }
        return true;
    }

    /** The next number of the number generator of that id (its eService Next Number), which then moves on by one, keeping its width. */
    private static String nextNumber(Store store, String generatorId) throws FrameworkException {
        synchronized (store) {
            Store.Obj counter = store.object(generatorId);
            if (counter == null) {
                throw new FrameworkException("No number generator with id '" + generatorId + "'");
            }
            String next = counter.attributes.getOrDefault("eService Next Number", "1");
            String following = String.valueOf(Long.parseLong(next) + 1);
            while (following.length() < next.length()) {
                following = "0" + following;
            }
            counter.attributes.put("eService Next Number", following);
            return next;
        }
    }

    /** The pages of the store named so ('*' in the name matches any text). */
    private static java.util.List<String> pages(Store store, String name) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String page : store.pageNames()) {
            if (java.util.regex.Pattern.matches(java.util.regex.Pattern.quote(name).replace("*", "\\E.*\\Q"), page)) {
                names.add(page);
            }
        }
        return names;
    }

    /** The failure of a form the stand-in does not answer, as the kernel's MQL command (MQLCommand) fails for it. */
    private static FrameworkException unknown(String command) {
        return new FrameworkException("The stand-in store evaluates no MQL command: " + command);
    }

    /**
     * "print type T select S... dump [SEP]": the values of each select of the type (see typeSelect), SEP ("," by
     * default) between them.
     */
    private static String printType(Context context, Store store, java.util.List<String> words) throws FrameworkException {
        int dump = words.indexOf("dump");
        if (words.size() < 6 || !words.get(3).equals("select") || dump < 5 || dump < words.size() - 2) {
            throw unknown(String.join(" ", words));
        }
        java.util.List<String> values = new java.util.ArrayList<>();
        for (String select : words.subList(4, dump)) {
            values.addAll(typeSelect(context, store, words.get(2), select));
        }
        return String.join(dump + 1 < words.size() ? words.get(dump + 1) : ",", values);
    }

    /**
     * The values of a select of a type (the store makes objects of any type: one the schema data does not hold derives from
     * none): name; kindof, the top type of its hierarchy, and kindof[T], whether it is T or derives from T (TRUE or FALSE);
     * derived, the type it derives from ("" for a top type); derivative, the types that derive from it, directly or not,
     * and immediatederivative, those that derive directly from it (derived.S and derivative.S: S of those); policy, the
     * policies that govern it (its own and those of the types it derives from, in the schema data: policy.NAME.type);
     * abstract and hidden, as the schema data declares them (type.NAME.abstract, type.NAME.hidden: TRUE, else FALSE);
     * package, as the schema data names it (type.NAME.package, "" where it names none); attribute and immediateattribute,
     * the attributes the schema declares for it and the types it derives from, or for it alone; attribute[A], whether the
     * schema declares A for it (TRUE or FALSE); property[P].value, its property as set (PropertyUtil.setAdminProperty);
     * fromrel[R], whether the schema data lets it (or a type it derives from) on the from-side of the relationship R
     * (relationship.R.fromtype, a comma list). Any other select fails.
     */
    private static java.util.List<String> typeSelect(Context context, Store store, String type, String select) throws FrameworkException {
        java.util.List<String> ancestors = new java.util.ArrayList<>();
        for (String kind = type; !kind.isEmpty() && !ancestors.contains(kind); kind = store.parentType(kind)) {
            ancestors.add(kind);
        }
        java.util.List<String> values = new java.util.ArrayList<>();
        java.util.regex.Matcher bracketed = java.util.regex.Pattern.compile("(kindof|attribute|fromrel|property)\\[(.+)\\](\\.value)?").matcher(select);
        if (bracketed.matches() && bracketed.group(1).equals("property") == (bracketed.group(3) != null)) {
            String name = bracketed.group(2);
            switch (bracketed.group(1)) {
                case "kindof":
                    return java.util.List.of(ancestors.contains(name) ? "TRUE" : "FALSE");
                case "attribute":
                    return java.util.List.of(ancestors.stream().anyMatch(kind -> store.attributes().containsKey(kind + "." + name)) ? "TRUE" : "FALSE");
                case "fromrel": {
                    java.util.List<String> from = java.util.List.of(store.schemaProperty("relationship." + name + ".fromtype").split("\\s*,\\s*"));
                    return java.util.List.of(ancestors.stream().anyMatch(from::contains) ? "TRUE" : "FALSE");
                }
                default:
                    return java.util.List.of(PropertyUtil.getAdminProperty(context, "type", type, name));
            }
        }
        if (select.startsWith("derived.") || select.startsWith("derivative.")) {
            boolean up = select.startsWith("derived.");
            for (String kind : up ? java.util.List.of(store.parentType(type)) : typeSelect(context, store, type, "derivative")) {
                if (!kind.isEmpty()) {
                    values.addAll(typeSelect(context, store, kind, select.substring(select.indexOf('.') + 1)));
                }
            }
            return values;
        }
        switch (select) {
            case "name":
                return java.util.List.of(type);
            case "kindof":
                return java.util.List.of(ancestors.get(ancestors.size() - 1));
            case "derived":
                return java.util.List.of(store.parentType(type));
            case "derivative":
            case "immediatederivative":
                store.types().forEach((kind, parent) -> {
                    if (parent.equals(type)) {
                        values.add(kind);
                    }
                });
                if (select.equals("derivative")) {
                    for (String kind : new java.util.ArrayList<>(values)) {
                        values.addAll(typeSelect(context, store, kind, "derivative"));
                    }
                }
                return values;
            case "policy":
                return store.policies(type);
            case "abstract":
            case "hidden":
                return java.util.List.of(store.schemaProperty("type." + type + "." + select).equalsIgnoreCase("TRUE") ? "TRUE" : "FALSE");
            case "package":
                return java.util.List.of(store.schemaProperty("type." + type + ".package"));
            case "attribute":
            case "immediateattribute":
                for (String kind : select.equals("attribute") ? ancestors : java.util.List.of(type)) {
                    for (String attribute : store.attributes().keySet()) {
                        if (attribute.startsWith(kind + ".")) {
                            values.add(attribute.substring(kind.length() + 1));
                        }
                    }
                }
                return values;
            default:
                throw new FrameworkException("The stand-in store evaluates no type select: " + select);
        }
    }

    /**
     * "query connection type TYPES [vault *] [where CLAUSE] select S... dump [SEP]": one line a connection of the store of
     * the type pattern that meets the clause (see Store.meets), the values of its selects, SEP ("," by default) between
     * them. The store keeps no vault of a connection: any vault but all ("*") is refused.
     */
    private static String queryConnection(Store store, java.util.List<String> words) throws FrameworkException {
        int select = words.indexOf("select");
        int dump = words.indexOf("dump");
        if (words.size() < 4 || !words.get(2).equals("type") || select < 0 || dump < select || dump < words.size() - 2) {
            throw unknown(String.join(" ", words));
        }
        String where = null;
        for (int i = 4; i + 1 < select; i += 2) {
            if (words.get(i).equals("where")) {
                where = words.get(i + 1);
            } else if (!words.get(i).equals("vault") || !words.get(i + 1).equals("*")) {
                throw new FrameworkException("The stand-in store keeps no vault of a connection: " + String.join(" ", words));
            }
        }
        String separator = dump + 1 < words.size() ? words.get(dump + 1) : ",";
        java.util.List<String> lines = new java.util.ArrayList<>();
        try {
            for (Store.Rel rel : store.rels(words.get(3))) {
                if (where != null && !store.meets(rel, where)) {
                    continue;
                }
                java.util.List<String> values = new java.util.ArrayList<>();
                for (String selectable : words.subList(select + 1, dump)) {
                    values.add(String.join(separator, store.selectAll(rel, selectable)));
                }
                lines.add(String.join(separator, values));
            }
        } catch (IllegalArgumentException e) {
            throw new FrameworkException(e.getMessage());
        }
        return String.join("\n", lines);
    }

    /**
     * "list page PATTERN select S... dump [SEP]" and "print page NAME select S... dump [SEP]": one line a page of the
     * store (the pages the pattern names; the page so named, none where there is no such page), the values of its selects
     * (name, content, modified: when its content was last set), SEP ("," by default) between them.
     */
    private static String pageSelects(Store store, java.util.List<String> words) throws FrameworkException {
        int dump = words.indexOf("dump");
        if (words.size() < 6 || !words.get(3).equals("select") || dump < 5 || dump < words.size() - 2) {
            throw unknown(String.join(" ", words));
        }
        java.util.List<String> found = words.get(0).equals("list") ? pages(store, words.get(2))
                : store.page(words.get(2)) == null ? java.util.List.of() : java.util.List.of(words.get(2));
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (String page : found) {
            java.util.List<String> values = new java.util.ArrayList<>();
            for (String select : words.subList(4, dump)) {
                if (!java.util.List.of("name", "content", "modified").contains(select)) {
                    throw new FrameworkException("The stand-in store evaluates no page select: " + select);
                }
                values.add(select.equals("name") ? page : select.equals("content") ? store.page(page) : store.pageModified(page));
            }
            lines.add(String.join(dump + 1 < words.size() ? words.get(dump + 1) : ",", values));
        }
        return String.join("\n", lines);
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
