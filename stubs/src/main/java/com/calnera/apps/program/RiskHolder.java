/* Stand-in for the PLM platform's program-management risk holder: an object (a project) that risks connect to. */
package com.calnera.apps.program;

public interface RiskHolder {
}
