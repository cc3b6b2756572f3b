package app.common

import com.fenvivex.free.android.model.DBBean
import io.objectbox.Box

internal object DbBeanBoxProvider : () -> Box<DBBean> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Box<DBBean> {
        val boxStore = boxStore
        val entityClass = DBBean::class.java
        var box = boxStore.C.get(entityClass) as Box<DBBean>?
        if (box != null) {
            return box
        }
        require(boxStore.x.containsKey(entityClass)) {
            "$entityClass is not a known entity. Please add it and trigger generation again."
        }
        synchronized(boxStore.C) {
            box = boxStore.C.get(entityClass) as Box<DBBean>?
            if (box == null) {
                box = Box<DBBean>(boxStore).also { boxStore.C.put(entityClass, it) }
            }
        }
        return box!!
    }
}
