/* Stand-in for the platform's knowledge-engine proxy of a business object (the object a creation is prepared on). */
package com.lanvebex.i3dx.kwe;

public class I3DXBOProxy {
}
