/*
 * Marker type: a disposition snapshot offers exactly the disposition reader's methods.
 */
package com.lanvebex.enovia.query.snapshot;

import com.lanvebex.enovia.disposition.IXDispositionReader;

public interface IXDispositionSnapshot extends IXDispositionReader
{
}
