/*
 * Stand-in for the PLM platform's program jpo.plmprovider.MetaData, the provider's meta information (022's
 * /resources/plmprovider/metaData): getMetaInfo answers, for the language of its packed argument map (the store
 * holds no translations, so names are not translated), the types of the store's schema, each with the type it
 * derives from and the policies that govern it.
 */
package jpo.plmprovider;

import java.util.Map;

import com.calnera.apps.plmprovider.MetaInfo;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Store;

public class MetaData_mxJPO {

    public MetaData_mxJPO(Context context, String[] args) {
    }

    public MetaInfo getMetaInfo(Context context, String[] args) throws Exception {
        MetaInfo info = new MetaInfo();
        info.language = (String) ((Map<?, ?>) JPO.unpackArgs(args)).get("language");
        Store store = Store.get();
        store.types().forEach((name, parent) -> {
            MetaInfo.TypeInfo type = new MetaInfo.TypeInfo();
            type.name = name;
            type.parent = parent;
            type.policy.addAll(store.policies(name));
            info.type.add(type);
        });
        return info;
    }
}
