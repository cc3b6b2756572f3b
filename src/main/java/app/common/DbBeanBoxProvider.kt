/*
 * Returns the DBBean box from the shared boxStore. It first tries a direct lookup, then checks
 * that DBBean is a registered entity, then repeats the lookup while holding the store's lock.
 */
package app.common

import com.fenvivex.free.android.model.DBBean
import io.objectbox.Box

internal object DbBeanBoxProvider : () -> Box<DBBean> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Box<DBBean> {
        val boxStore = boxStore
        val entityClass = DBBean::class.java
        var box = boxStore.boxFor(entityClass) as Box<DBBean>?
        if (box != null) {
            return box
        }
        // If the generated model lacks DBBean, this throws IllegalArgumentException instead of
        // returning null.
        require(boxStore.allEntityClasses.contains(entityClass)) {
            "$entityClass is not a known entity. Please add it and trigger generation again."
        }
        synchronized(boxStore) {
            box = boxStore.boxFor(entityClass) as Box<DBBean>?
            if (box == null) {
                box = boxStore.boxFor(entityClass)
            }
        }
        return box!!
    }
}
