/* Stand-in for the client platform's interface of a node of an application tree. */
package com.lanvebex.vpm.interfaces;

public interface ENOVITreeNode {
}
