/* Stand-in for the platform sourcing services: LifecycleBaselineStateMappingHelper. */
package com.lanvebex.dssourcing.services.qualificationlifecycle;

public class LifecycleBaselineStateMappingHelper {
}
