package com.lanvebex.enovia.versioning.core.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Query builder
 */
public class ENOVersioningQueryBuilder extends Query {

    private static final long serialVersionUID = -7936753305245194535L;
    private StringBuilder mask = new StringBuilder();
    /**
     * Maps each placeholder index to its raw value, matching the ${varN} names in mask.
     */
    private Map<Integer, String> paramMap = new HashMap<>();
    private StringBuilder whereExpression = new StringBuilder();
    /**
     * Counter shared by all clauses so every ${varN} in mask is unique.
     */
    private int nbVar = 0;

    public ENOVersioningQueryBuilder() {
        super();
        mask = new StringBuilder();
        paramMap = new HashMap<>();
        nbVar = 0;
    }

    public ENOVersioningQueryBuilder(String versionId) {
        super();
        mask = new StringBuilder();
        paramMap = new HashMap<>();
        nbVar = 0;
        whereExpr(ExprOp.EQ, "versionid", versionId);
    }

    @Override
    public QueryIterator getIterator(Context context, StringList objectSelects, short pageSize) throws MatrixException {
        Trace.methodInOut(this, "getIterator");
        // The literal where expression is applied just before each query so clauses added after
        // construction take effect.
        this.setWhereExpression(whereExpression.toString());
        Trace.print(" where mask : {}", mask.toString());
        Trace.print(" where clause : {}", this.getWhereExpression());
        return super.getIterator(context, objectSelects, pageSize);
    }

    @Override
    public QueryIterator getIterator(Context context, StringList objectSelects, short pageSize, StringList relSelects) throws MatrixException {
        Trace.methodInOut(this, "getIterator");
        this.setWhereExpression(whereExpression.toString());
        Trace.print(" where mask : {}", mask.toString());
        Trace.print(" where clause : {}", this.getWhereExpression());
        return super.getIterator(context, objectSelects, pageSize, relSelects);
    }

    @Override
    public QueryIterator getIterator(Context context, StringList busSelects, short pageSize, StringList relSelects, boolean incToData) throws MatrixException {
        Trace.methodInOut(this, "getIterator");
        this.setWhereExpression(whereExpression.toString());
        Trace.print(" where mask : {}", mask.toString());
        Trace.print(" where clause : {}", this.getWhereExpression());
        return super.getIterator(context, busSelects, pageSize, relSelects, incToData);
    }

    /**
     * Build where expression depending of given operator
     *
     * @param op operator (==, !=, <=, >=)
     * @param att attribute name to compare
     * @param value value to compare with
     * @return this modified builder
     */
    public ENOVersioningQueryBuilder whereExpr(ExprOp op, String att, int value) {
        Trace.methodInOut(this, "whereExpr", op, att, value);
        return whereExpr(op, att, String.valueOf(value));

    }

    /**
     * Build where expression depending of given operator
     *
     * @param op operator (==, !=, <=, >=)
     * @param att attribute name to compare
     * @param value value to compare with
     * @return this modified builder
     */
    public ENOVersioningQueryBuilder whereExpr(ExprOp op, String att, String value) {
        Trace.methodInOut(this, "whereExpr", op, att, value);
        paramMap.put(nbVar, value);
        // Mask keeps placeholders while whereExpression inlines the value; e.g. versionid "3"
        // gives (versionid=="${var0}") and (versionid=="3").
        mask.append("(" + att + op.getValue() + "\"${var" + nbVar + "}\")");
        // The value is inserted between double quotes as is, so a value holding a quote changes
        // the expression.
        whereExpression.append("(" + att + op.getValue() + "\"" + value + "\")");
        Trace.print("currentMask: {}", mask.toString());
        nbVar++;
        return this;
    }


    /**
     * Build where expression : field matchList ' < value > ',
     *
     * @param att attribute name to compare
     * @param values values list
     * @return this modified builder
     */
    public ENOVersioningQueryBuilder whereExprMatchList(String att, List<String> values) {
        Trace.methodInOut(this, "whereExprMatchList", att, "List of values");
        // Each list value gets its own placeholder; an empty list yields "(att matchlist '' ',')".
        mask.append("(" + att + " matchlist '");
        whereExpression.append("(" + att + " matchlist '");
        for (int i = 0; i < values.size(); i++) {
            if (i != 0) {
                mask.append(",");
                whereExpression.append(",");
            }
            String val = values.get(i);
            paramMap.put(nbVar, val);
            mask.append("${var" + nbVar + "}");
            whereExpression.append(val);
            nbVar++;
        }
        mask.append("' ',')");
        whereExpression.append("' ',')");
        Trace.print("currentMask: {}", mask.toString());
        return this;
    }


    /**
     * Add an <b> AND </b> expression in mask and where expression
     *
     * @return this modified builder
     */
    public ENOVersioningQueryBuilder and() {
        // Callers must place and() between clauses; nothing here inserts it automatically.
        mask.append(" and ");
        whereExpression.append(" and ");
        return this;
    }
}
