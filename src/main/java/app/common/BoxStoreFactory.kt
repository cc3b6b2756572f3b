/*
 * Builds the ObjectBox store from the context held by AppConfigStore, and is the initializer
 * behind the lazy boxStore in Common.kt, so it runs at most once. Both the application context and
 * the files directory are resolved by reflection, and any failure is rethrown as a
 * RuntimeException carrying the cause. The database ends up in filesDir/objectbox/objectbox. The
 * store must be built before DbBeanBoxProvider can hand out the DBBean box.
 */
package app.common

import com.fenvivex.free.android.model.MyObjectBox
import config.AppConfigStore
import io.objectbox.BoxStore
import java.io.File

object BoxStoreFactory : () -> BoxStore {
    override fun invoke(): BoxStore {
        val builder = MyObjectBox.builder()
        val context = AppConfigStore.getContext()
        // A missing context fails right away with a NullPointerException, before any reflection is
        // tried.
        val androidContext= context ?: throw NullPointerException(
            "Context may not be null"
        )
        val androidContextAppContext = try {
            androidContext.javaClass.getMethod("getApplicationContext")
                .invoke(androidContext)
        } catch (e: Exception) {
            throw RuntimeException("context must be a valid Android Context",
                e
            )
        }
        builder.androidContext(androidContextAppContext)
        var filesDir: File
        // getFilesDir is called a second time when it first returns null. If the second call is
        // also null, the elvis after the catch throws IllegalStateException.
        filesDir = try {
            val getFilesDir = androidContext.javaClass.getMethod("getFilesDir")
            val filesDirTmp = getFilesDir.invoke(androidContext) as File?
            if (filesDirTmp == null) {
                System.err.println("getFilesDir() returned null - retrying once...")
                getFilesDir.invoke(androidContext) as File?
            } else {
                filesDirTmp
            }
        } catch (e: Exception) {
            throw RuntimeException(
                "Could not init with given Android context (must be sub class of android.content.Context)",
                e
            )
        } ?: throw IllegalStateException("Android files dir is null")
        if (!filesDir.exists()) {
            throw IllegalStateException("Android files dir does not exist")
        } else {
            val relativePath = "objectbox"
            val androidBaseDir = File(filesDir, relativePath)
            if (!androidBaseDir.exists()) {
                // The return value of mkdir is ignored, so success is judged by checking exists
                // again.
                androidBaseDir.mkdir()
                if (!androidBaseDir.exists()) {
                    throw RuntimeException("Could not init Android base dir at " + androidBaseDir.absolutePath)
                }
            }

            // This catches an existing plain file named objectbox that would otherwise be used as
            // the base directory.
            if (!androidBaseDir.isDirectory) {
                throw RuntimeException("Android base dir is not a dir: " + androidBaseDir.absolutePath)
            } else {
                val relativePath2 = "objectbox"
                run {
                    val dbName = relativePath2
                    builder.directory(File(androidBaseDir, dbName))
                }
                return builder.build()
            }
        }
    }
}
