/* Stand-in for the desktop client framework's abstract catlet (only named in the code). */
package com.lanvebex.catweb.base.catlet;

public class JCATletAbstract {
}
