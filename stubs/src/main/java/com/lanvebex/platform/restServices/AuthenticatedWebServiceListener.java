/* Stand-in for the PLM platform's hook that runs on a REST request once its user is authenticated. */
package com.lanvebex.platform.restServices;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

public interface AuthenticatedWebServiceListener {

    void run(HttpServletRequest request, Context context) throws Exception;
}
