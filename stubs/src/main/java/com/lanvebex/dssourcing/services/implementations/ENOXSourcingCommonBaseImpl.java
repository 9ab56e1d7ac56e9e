/*
 * Stand-in for the platform sourcing services' base of the implementations: their database and service helpers,
 * the index query of the sourcing objects, and the operations each implementation may take over (create, revise,
 * update, delete). The base does the least: it creates, revises and changes nothing.
 */
package com.lanvebex.dssourcing.services.implementations;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ENOXSourcingCommonBaseImpl {

    private final DBHelper helper = new DBHelper();
    private final CommonAPIHelper apiHelper = new CommonAPIHelper();

    public DBHelper getHelper() {
        return helper;
    }

    public CommonAPIHelper getApiHelper() {
        return apiHelper;
    }

    /** The index query the implementations fill in (no criteria set). */
    public IndexQueryData getIndexQueryData() {
        return new IndexQueryData();
    }

    public List<Dataobject> create(Context context, ServiceParameters parameters, Dataobject object)
            throws FoundationException, MatrixException {
        return new ArrayList<>();
    }

    public Dataobject revise(Context context, ServiceParameters parameters, jakarta.servlet.http.HttpServletRequest request)
            throws FoundationException, java.io.IOException, MatrixException {
        return new Dataobject();
    }

    public Dataobject update(Context context, ServiceParameters parameters) throws FoundationException, MatrixException {
        return new Dataobject();
    }

    public void delete(Context context, Dataobject object) throws FoundationException, MatrixException {
    }

    public int deleteUnusedQualificationObjects(Context context, String whereExpression) throws FoundationException, MatrixException {
        return 0;
    }
}
