/*
 * Marker type: a scope analysis snapshot offers exactly the scope analysis reader's read-only
 * methods.
 */
package com.lanvebex.enovia.query.snapshot;

import com.lanvebex.enovia.scope.IXScopeAnalysisReader;

public interface IXScopeAnalysisSnapshot extends IXScopeAnalysisReader
{
}
