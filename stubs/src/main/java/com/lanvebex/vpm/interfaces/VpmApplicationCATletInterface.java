/* Stand-in for the client platform's interface of a product structure catlet: its model of item instances. */
package com.lanvebex.vpm.interfaces;

public interface VpmApplicationCATletInterface {

    ItemInstanceModelInterface getItemInstanceModelInterface();
}
