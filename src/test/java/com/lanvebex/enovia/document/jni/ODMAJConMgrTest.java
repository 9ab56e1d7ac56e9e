package com.lanvebex.enovia.document.jni;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

/** The ODMA connection manager, as its native library calls it back. */
public class ODMAJConMgrTest {

    @Test(timeout = 10000)
    public void aDocumentChosenAtOnceIsReturnedToTheNativeCaller() throws Exception {
        ODMAJConMgr manager = new ODMAJConMgr();
        // the listener answers the select dialog while it is told of it
        manager.addODMAEventListener(event -> {
            if ("startSelectDocCommand".equals(event.getActionCommand())) {
                manager.setDocID("A12");
                manager.setRevNum("3");
                manager.setIsDlgDone(true);
            }
        });
        Method selectDoc = ODMAJConMgr.class.getDeclaredMethod("SelectDoc");
        selectDoc.setAccessible(true);

        assertEquals("::ODMA\\ODMAVPM\\A12,3", selectDoc.invoke(manager));
    }
}
