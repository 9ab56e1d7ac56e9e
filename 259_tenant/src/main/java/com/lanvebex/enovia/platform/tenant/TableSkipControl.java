/*
 * Exposes the copy-and-move and delete skip policies, each as a single shared implementation
 * instance.
 */
package com.lanvebex.enovia.platform.tenant;

public enum TableSkipControl {
    ForCopyAndMove(new TableSkipControlImpl.ForCopyAndMove()),
    ForDelete(new TableSkipControlImpl.ForDelete());
    
    private TableSkipControlImpl _impl;
    
    TableSkipControl(final TableSkipControlImpl impl) {
        _impl = impl;
    }
    
    public TableSkipControlImpl getInstance() {
        return _impl;
    }
}
