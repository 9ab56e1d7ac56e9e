/* Stand-in for the platform's delete-engine options (none the stand-in uses). */
package com.lanvebex.i3dx.core.model;

public class I3DXDeleteOptions {
}
