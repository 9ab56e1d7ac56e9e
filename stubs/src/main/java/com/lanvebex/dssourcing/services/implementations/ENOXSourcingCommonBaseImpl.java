/* Stand-in for the platform sourcing services' base of the implementations: their database and service helpers. */
package com.lanvebex.dssourcing.services.implementations;

import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.helper.DBHelper;

public class ENOXSourcingCommonBaseImpl {

    private final DBHelper helper = new DBHelper();
    private final CommonAPIHelper apiHelper = new CommonAPIHelper();

    public DBHelper getHelper() {
        return helper;
    }

    public CommonAPIHelper getApiHelper() {
        return apiHelper;
    }
}
