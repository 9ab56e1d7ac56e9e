/*
 * Stand-in for the platform's full-text index, which its searches (CVSearch, CVFetch, XLSearch, RssService) ask:
 * no index server stands here, so the in-memory store is the index, always up to date. An object's index fields
 * are the ones the jobs send, each the store's value that the project's code pairs with it (its query selectables,
 * e.g. 067's XChangeActionSelectables and 005's IssueQueryParameters: mxid the id, policy_tag the policy,
 * originator attribute[Originator], ds6w:label attribute[Title] or a change action's attribute[Synopsis];
 * 013/015/083's order-by tags: ds6w:created the origination, ds6w:modified the modification, dates in the index's
 * form yyyy/MM/dd HH:mm:ss GMT; 435's result template: ds6w:identifier the name), and flattenedtaxonomies, the
 * object's type and those it derives from as "types/TYPE". A query is read in the forms the jobs send: terms
 * [FIELD]:"VALUE", FIELD:VALUE and FIELD > "DATE" (also <, >=, <=), bare or quoted words (full text: the name,
 * revision, description or an attribute value holds them, case aside), AND (also between adjacent terms), OR, NOT,
 * parentheses ("()" holds for all), '*' a wildcard in values and words. A field that is not one of those fails the
 * query; a selected field that the object has no value for is left out of its hit.
 */
package com.lanvebex.cv.query;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.regex.Pattern;

import com.lanvebex.federated_search.exceptions.FederatedSearchException;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import matrix.db.Store;

public final class Index {

    private Index() {
    }

    /** Each index field: the values an object has of it. */
    private static final Map<String, Function<Store.Obj, List<String>>> FIELDS = new HashMap<>();

    private static void field(Function<Store.Obj, String> value, String... names) {
        for (String name : names) {
            FIELDS.put(name, obj -> Collections.singletonList(value.apply(obj)));
        }
    }

    static {
        field(obj -> obj.physicalId, "resourceid", "physicalid");
        field(obj -> obj.id, "mxid");
        field(obj -> obj.type, "type");
        field(obj -> obj.name, "name", "identifier", "ds6w:identifier");
        field(obj -> obj.revision, "revision");
        field(obj -> obj.policy, "policy", "policy_tag");
        field(obj -> obj.state, "current");
        field(obj -> obj.owner, "owner");
        field(obj -> obj.organization, "organization");
        field(obj -> obj.project, "project");
        field(obj -> obj.vault, "vault");
        field(obj -> obj.description, "description", "ds6w:description");
        field(obj -> format(obj.originated), "originated", "ds6w:created");
        field(obj -> format(obj.modified), "modified", "ds6w:modified");
        field(obj -> Store.get().select(obj, "logicalid"), "logicalid");
        field(obj -> obj.attributes.get("Originator"), "originator");
        field(obj -> obj.attributes.get(obj.type.equals(Store.get().schemaName("type_ChangeAction")) ? "Synopsis" : "Title"), "ds6w:label");
        field(obj -> obj.interfaces.contains("Change On Hold") ? "TRUE" : "FALSE", "ecm_chg_on_hold");
        field(obj -> obj.attributes.get("Severity"), "ecm_chg_severity");
        FIELDS.put("flattenedtaxonomies", obj -> {
            List<String> types = new ArrayList<>();
            for (String type = obj.type; type != null && !type.isEmpty(); type = Store.get().parentType(type)) {
                types.add("types/" + type);
            }
            return types;
        });
    }

    /** Whether the index has the field. */
    public static boolean has(String field) {
        return FIELDS.containsKey(field);
    }

    /** The values of the object's index field (none empty); null for a field the index does not have. */
    public static List<String> values(Store.Obj obj, String field) {
        Function<Store.Obj, List<String>> values = FIELDS.get(field);
        if (values == null) {
            return null;
        }
        List<String> found = new ArrayList<>(values.apply(obj));
        found.removeIf(value -> value == null || value.isEmpty());
        return found;
    }

    /** The hit of the object: the selected fields that it has values of, in their order, then its resourceid. */
    public static JSONHit hit(Store.Obj obj, List<String> selects) {
        JSONHit hit = new JSONHit();
        List<String> fields = new ArrayList<>(selects == null ? List.of() : selects);
        if (!fields.contains("resourceid")) {
            fields.add("resourceid");
        }
        for (String field : fields) {
            List<String> values = values(obj, field);
            if (values != null && !values.isEmpty()) {
                JSONHit.HitAttribute attribute = new JSONHit.HitAttribute();
                attribute.name = field;
                attribute.format = "attribute";
                attribute.value.addAll(values);
                hit.attributes.add(attribute);
            }
        }
        return hit;
    }

    /** Whether the object holds the words of the text (full text: its name, revision, description, attribute values). */
    public static boolean holds(Store.Obj obj, String word) {
        Pattern pattern = wildcard("*" + word + "*");
        List<String> texts = new ArrayList<>(List.of(obj.name, obj.revision, obj.description));
        texts.addAll(obj.attributes.values());
        return texts.stream().anyMatch(text -> text != null && pattern.matcher(text).matches());
    }

    /** The objects of the store that the query holds for, in the store's order. */
    public static List<Store.Obj> query(String query) throws FederatedSearchException {
        Query parsed = new Query(query == null ? "" : query);
        Node root = parsed.parse();
        List<Store.Obj> found = new ArrayList<>();
        for (Store.Obj obj : Store.get().find("*", null, null, null, null)) {
            if (root.holds(obj)) {
                found.add(obj);
            }
        }
        return found;
    }

    /** The index's form of a date: yyyy/MM/dd HH:mm:ss GMT. */
    public static String format(Date date) {
        return dateFormat().format(date);
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private static Pattern wildcard(String value) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            regex.append(c == '*' ? ".*" : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    /** A term or combination of a query. */
    private interface Node {
        boolean holds(Store.Obj obj);
    }

    /** A query's text read into its terms. */
    private static final class Query {

        private final String text;
        private int at;

        Query(String text) {
            this.text = text;
        }

        Node parse() throws FederatedSearchException {
            Node node = or();
            skipSpaces();
            if (at < text.length()) {
                throw new FederatedSearchException("The index cannot read the query at " + at + ": " + text);
            }
            return node;
        }

        private Node or() throws FederatedSearchException {
            List<Node> terms = new ArrayList<>(List.of(and()));
            while (keyword("OR")) {
                terms.add(and());
            }
            return obj -> terms.stream().anyMatch(term -> term.holds(obj));
        }

        private Node and() throws FederatedSearchException {
            List<Node> terms = new ArrayList<>(List.of(unary()));
            while (true) {
                keyword("AND");
                skipSpaces();
                if (at >= text.length() || text.charAt(at) == ')' || startsWithKeyword("OR")) {
                    break;
                }
                terms.add(unary());
            }
            return obj -> terms.stream().allMatch(term -> term.holds(obj));
        }

        private Node unary() throws FederatedSearchException {
            if (keyword("NOT")) {
                Node negated = unary();
                return obj -> !negated.holds(obj);
            }
            skipSpaces();
            if (at < text.length() && text.charAt(at) == '(') {
                at++;
                skipSpaces();
                if (at < text.length() && text.charAt(at) == ')') {
                    at++;
                    return obj -> true;
                }
                Node inner = or();
                skipSpaces();
                if (at >= text.length() || text.charAt(at) != ')') {
                    throw new FederatedSearchException("The index cannot read the query (a parenthesis is not closed): " + text);
                }
                at++;
                return inner;
            }
            return term();
        }

        private Node term() throws FederatedSearchException {
            skipSpaces();
            if (at >= text.length()) {
                throw new FederatedSearchException("The index cannot read the query (a term is missing): " + text);
            }
            String field = null;
            if (text.charAt(at) == '[') {
                int end = text.indexOf(']', at);
                if (end < 0) {
                    throw new FederatedSearchException("The index cannot read the query (a field is not closed): " + text);
                }
                field = text.substring(at + 1, end);
                at = end + 1;
            } else if (text.charAt(at) != '"') {
                int start = at;
                String word = word();
                int after = at;
                skipSpaces();
                if (at < text.length() && ":<>".indexOf(text.charAt(at)) >= 0) {
                    field = word;
                } else {
                    at = after;
                    String free = text.substring(start, after);
                    return obj -> holds(obj, free);
                }
            }
            if (field == null) {
                String free = value();
                return obj -> holds(obj, free);
            }
            skipSpaces();
            String operator = at < text.length() && text.charAt(at) == ':' ? ":" : text.startsWith(">=", at) || text.startsWith("<=", at)
                    ? text.substring(at, at + 2) : at < text.length() && "<>".indexOf(text.charAt(at)) >= 0 ? text.substring(at, at + 1) : null;
            if (operator == null) {
                throw new FederatedSearchException("The index cannot read the query (no operator after [" + field + "]): " + text);
            }
            at += operator.length();
            skipSpaces();
            String value = value();
            if (!has(field)) {
                throw new FederatedSearchException("The stand-in's index has no field '" + field + "'");
            }
            return term(field, operator, value);
        }

        private static Node term(String field, String operator, String value) throws FederatedSearchException {
            if (operator.equals(":")) {
                if (field.equals("flattenedtaxonomies") && value.startsWith("types/")) {
                    // a type as the project's code names it, through its symbolic name (type_ and the name without spaces)
                    String type = Store.get().schemaName("type_" + value.substring(6).replace(" ", ""));
                    Pattern named = wildcard(value);
                    Pattern symbolic = wildcard("types/" + type);
                    return obj -> values(obj, field).stream().anyMatch(v -> named.matcher(v).matches() || symbolic.matcher(v).matches());
                }
                Pattern pattern = wildcard(value);
                return obj -> values(obj, field).stream().anyMatch(v -> pattern.matcher(v).matches());
            }
            Date date = null;
            try {
                date = dateFormat().parse(value);
            } catch (ParseException e) {
                // compared as text
            }
            Date bound = date;
            return obj -> values(obj, field).stream().anyMatch(v -> {
                int compared;
                try {
                    compared = bound == null ? v.compareTo(value) : dateFormat().parse(v).compareTo(bound);
                } catch (ParseException e) {
                    return false;
                }
                switch (operator) {
                    case ">": return compared > 0;
                    case "<": return compared < 0;
                    case ">=": return compared >= 0;
                    default: return compared <= 0;
                }
            });
        }

        /** A bare word: up to a space, a parenthesis or an operator. */
        private String word() {
            int start = at;
            while (at < text.length() && !Character.isWhitespace(text.charAt(at)) && "()<>\":".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            // a field's name may hold ':' (ds6w:label): one directly followed by a word character is part of it
            while (at + 1 < text.length() && text.charAt(at) == ':' && Character.isLetterOrDigit(text.charAt(at + 1))) {
                at++;
                while (at < text.length() && !Character.isWhitespace(text.charAt(at)) && "()<>\":".indexOf(text.charAt(at)) < 0) {
                    at++;
                }
            }
            return text.substring(start, at);
        }

        /** A quoted value (\" and \\ escaped) or a bare one. */
        private String value() throws FederatedSearchException {
            if (at < text.length() && text.charAt(at) == '"') {
                StringBuilder value = new StringBuilder();
                at++;
                while (at < text.length() && text.charAt(at) != '"') {
                    if (text.charAt(at) == '\\' && at + 1 < text.length()) {
                        at++;
                    }
                    value.append(text.charAt(at++));
                }
                if (at >= text.length()) {
                    throw new FederatedSearchException("The index cannot read the query (a quote is not closed): " + text);
                }
                at++;
                return value.toString();
            }
            String word = word();
            if (word.isEmpty()) {
                throw new FederatedSearchException("The index cannot read the query (a value is missing at " + at + "): " + text);
            }
            return word;
        }

        private boolean startsWithKeyword(String keyword) {
            return text.startsWith(keyword, at) && (at + keyword.length() == text.length()
                    || Character.isWhitespace(text.charAt(at + keyword.length())) || text.charAt(at + keyword.length()) == '(');
        }

        private boolean keyword(String keyword) {
            skipSpaces();
            if (startsWithKeyword(keyword)) {
                at += keyword.length();
                return true;
            }
            return false;
        }

        private void skipSpaces() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }
    }
}
