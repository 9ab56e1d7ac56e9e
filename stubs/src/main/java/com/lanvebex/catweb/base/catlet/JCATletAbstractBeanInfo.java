/* Stand-in for the bean information base of catlets. */
package com.lanvebex.catweb.base.catlet;

public class JCATletAbstractBeanInfo extends java.beans.SimpleBeanInfo {
}
