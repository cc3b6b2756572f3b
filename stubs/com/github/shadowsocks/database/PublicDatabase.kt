// Stand-in for the VPN core's public database: "config.db" in device storage, one KeyValuePair table (SQLite).
package com.github.shadowsocks.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import core.Core

object PublicDatabase {
    /**
     * A plain SQLiteOpenHelper at version 1 with no upgrade steps, whereas the shadowsocks core
     * builds this database with Room.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "config.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) =
            db.execSQL("CREATE TABLE KeyValuePair (key TEXT PRIMARY KEY NOT NULL, valueType INTEGER NOT NULL, value BLOB NOT NULL)")

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private var helper: Helper? = null

    @Synchronized
    private fun db(): SQLiteDatabase = (helper ?: Helper(Core.deviceStorage).also { helper = it }).writableDatabase

    @Synchronized
    internal fun close() {
        helper?.close()
        helper = null
    }

    val kvPairDao = KvPairDao()

    class KvPairDao internal constructor() {
        fun get(key: String): KeyValuePair? =
            db().query("KeyValuePair", arrayOf("valueType", "value"), "key = ?", arrayOf(key), null, null, null).use {
                if (!it.moveToFirst()) null else KeyValuePair(key).apply {
                    valueType = it.getInt(0)
                    value = it.getBlob(1)
                }
            }

        fun put(pair: KeyValuePair): Long = db().insertWithOnConflict("KeyValuePair", null, ContentValues().apply {
            put("key", pair.key)
            put("valueType", pair.valueType)
            put("value", pair.value)
        }, SQLiteDatabase.CONFLICT_REPLACE)

        fun delete(key: String): Int = db().delete("KeyValuePair", "key = ?", arrayOf(key))
    }
}
