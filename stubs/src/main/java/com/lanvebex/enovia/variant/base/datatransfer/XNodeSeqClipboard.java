/* Stand-in for the variant client's clipboard of nodes. */
package com.lanvebex.enovia.variant.base.datatransfer;

public class XNodeSeqClipboard {
}
