/* Stand-in for the PLM platform's conversion of navigation handles into knowledge (KWE) objects. */
package com.lanvebex.platform.model.itf;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;

import matrix.db.Context;

public interface IMdConvertServices {

    List<IKweInstance> convertINavBusObjectsInLWCKweKernelObjectWrappers(Context context, List<INavBusObject> objects) throws Exception;
}
