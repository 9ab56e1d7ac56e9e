/* Stand-in for the PLM platform's change-governance entity marker (implemented by change objects). */
package com.lanvebex.changegovernance.interfaces;

public interface IChangeGovernanceEntity {
}
