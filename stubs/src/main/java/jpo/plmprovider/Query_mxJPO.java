/*
 * Stand-in for the PLM platform's program jpo.plmprovider.Query, which answers the provider's queries (022's
 * /resources/plmprovider/query): each method takes its packed argument map ("request", a QueryRequest, or
 * "multiRootRequest", "objectId"; "language" changes nothing, the store holds no translations) and answers from
 * the store as the user: doQuery and getCount the objects of the type, name and revision patterns that meet the
 * where clause (the type's sub-types too), doExpand the objects connected from the request's object (levels down),
 * doGetParents those connected to it, doExpandCATIALinks those connected either way, doMultiRootExpand the
 * expansion of each root, getTypeHashName the symbolic name of the object's type (type_NAME).
 */
package jpo.plmprovider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.plmprovider.PlmObject;
import com.calnera.apps.plmprovider.QueryMultiRootRequest;
import com.calnera.apps.plmprovider.QueryMultiRootResponse;
import com.calnera.apps.plmprovider.QueryRequest;
import com.calnera.apps.plmprovider.QueryResponse;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class Query_mxJPO {

    private static final String[] BASICS = {"id", "type", "name", "revision", "current"};

    public Query_mxJPO(Context context, String[] args) {
    }

    public Integer getCount(Context context, String[] args) throws Exception {
        return find(context, request(args)).size();
    }

    public QueryResponse doQuery(Context context, String[] args) throws Exception {
        QueryRequest request = request(args);
        return response(find(context, request), request.select);
    }

    public QueryResponse doExpand(Context context, String[] args) throws Exception {
        QueryRequest request = request(args);
        return response(expand(context, request.objectId, request.relationship, request.type, request.where, request.level,
                request.limit, false, true, request.select), request.select);
    }

    public QueryResponse doGetParents(Context context, String[] args) throws Exception {
        QueryRequest request = request(args);
        return response(expand(context, request.objectId, request.relationship, request.type, request.where, request.level,
                request.limit, true, false, request.select), request.select);
    }

    public QueryResponse doExpandCATIALinks(Context context, String[] args) throws Exception {
        QueryRequest request = request(args);
        return response(expand(context, request.objectId, request.relationship, request.type, request.where, request.level,
                request.limit, true, true, request.select), request.select);
    }

    public QueryMultiRootResponse doMultiRootExpand(Context context, String[] args) throws Exception {
        QueryMultiRootRequest request = (QueryMultiRootRequest) ((Map<?, ?>) JPO.unpackArgs(args)).get("multiRootRequest");
        if (request == null || request.objectId.isEmpty()) {
            throw new MatrixException("The multi-root request names no root (objectId)");
        }
        QueryMultiRootResponse response = new QueryMultiRootResponse();
        for (String root : request.objectId) {
            QueryMultiRootResponse.Root expanded = new QueryMultiRootResponse.Root();
            expanded.objectId = root;
            expanded.object = response(expand(context, root, request.relationship, request.type, request.where, request.level, 0,
                    false, true, request.select), request.select).object;
            response.root.add(expanded);
        }
        return response;
    }

    public String getTypeHashName(Context context, String[] args) throws Exception {
        String objectId = (String) ((Map<?, ?>) JPO.unpackArgs(args)).get("objectId");
        if (objectId == null || objectId.isEmpty()) {
            throw new MatrixException("No object id (oid) given");
        }
        String type = new DomainObject(objectId).getInfo(context, "type");
        return com.calnera.apps.domain.util.PropertyUtil.getAliasForAdmin(context, "type", type, true);
    }

    private static QueryRequest request(String[] args) throws Exception {
        QueryRequest request = (QueryRequest) ((Map<?, ?>) JPO.unpackArgs(args)).get("request");
        if (request == null) {
            throw new MatrixException("No request given");
        }
        return request;
    }

    private static StringList selects(List<String> asked) {
        StringList selects = new StringList(BASICS);
        for (String select : asked) {
            if (!selects.contains(select)) {
                selects.add(select);
            }
        }
        return selects;
    }

    private static MapList find(Context context, QueryRequest request) throws Exception {
        return DomainObject.findObjects(context, pattern(request.type), pattern(request.name), pattern(request.revision), "*", "*",
                request.where == null ? "" : request.where, null, true, selects(request.select), (short) request.limit);
    }

    private static MapList expand(Context context, String objectId, String relationship, String type, String where, int level, int limit,
            boolean getTo, boolean getFrom, List<String> select) throws Exception {
        if (objectId == null || objectId.isEmpty()) {
            throw new MatrixException("The request names no object to expand (objectId)");
        }
        return new DomainObject(objectId).getRelatedObjects(context, pattern(relationship), pattern(type), selects(select), new StringList(), getTo,
                getFrom, (short) level, where == null ? "" : where, null, limit, null, null, null);
    }

    private static String pattern(String pattern) {
        return pattern == null || pattern.isEmpty() ? "*" : pattern;
    }

    private static QueryResponse response(MapList rows, List<String> asked) {
        QueryResponse response = new QueryResponse();
        for (Object row : rows) {
            Map<?, ?> values = (Map<?, ?>) row;
            PlmObject object = new PlmObject();
            object.id = text(values.get("id"));
            object.type = text(values.get("type"));
            object.name = text(values.get("name"));
            object.revision = text(values.get("revision"));
            object.current = text(values.get("current"));
            if (values.containsKey("level")) {
                object.level = Integer.valueOf(text(values.get("level")));
                object.relationship = text(values.get("relationship"));
            }
            for (String select : asked) {
                Object value = values.get(select);
                List<String> each = new ArrayList<>();
                if (value instanceof List) {
                    for (Object one : (List<?>) value) {
                        each.add(String.valueOf(one));
                    }
                } else if (value != null) {
                    each.add(value.toString());
                }
                for (String one : each) {
                    PlmObject.Value selected = new PlmObject.Value();
                    selected.select = select;
                    selected.value = one;
                    object.value.add(selected);
                }
            }
            response.object.add(object);
        }
        return response;
    }

    private static String text(Object value) {
        return value instanceof List ? String.join(",", ((List<?>) value).stream().map(String::valueOf).toArray(String[]::new))
                : value == null ? null : value.toString();
    }
}
