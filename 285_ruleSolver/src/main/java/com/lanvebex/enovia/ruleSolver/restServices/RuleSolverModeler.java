/*
 * Lists RuleSolverService as the one service class of the application rooted at
 * /resources/rulesolver.
 */
package com.lanvebex.enovia.ruleSolver.restServices;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/rulesolver")
public class RuleSolverModeler extends ModelerBase {
    public Class<?>[] getServices() {
        return new Class[]{RuleSolverService.class};
  }
}
