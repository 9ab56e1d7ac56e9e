/* Stand-in for the platform's change governance dispatcher: a container that a dispatch fills with resources. */
package com.lanvebex.changegovernance.dispatcher;

public interface IXDispatchContainer {

    void setType(String type);
}
