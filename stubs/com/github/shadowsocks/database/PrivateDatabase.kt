// Stand-in for the VPN core's private database: "profile.db", the Profile table (SQLite); b_2.a() is its profile DAO.
package com.github.shadowsocks.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import core.Core

class PrivateDatabase private constructor() {
    private class Helper(context: Context) : SQLiteOpenHelper(context, "profile.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE Profile (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, host TEXT NOT NULL, remotePort INTEGER NOT NULL, " +
                "password TEXT NOT NULL, method TEXT NOT NULL, country TEXT NOT NULL, city TEXT NOT NULL, flag TEXT)"
        )

        /**
         * A version change leaves the table untouched here; the VPN core's database migrates or
         * rebuilds it.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    companion object b_2 {
        private var helper: Helper? = null
        private val dao = ProfileDao()

        fun a(): ProfileDao = dao

        /**
         * The file opens under Core.app here; the VPN core's Room database keeps profile.db in
         * Core.deviceStorage, readable before the first unlock.
         */
        @Synchronized
        internal fun db(): SQLiteDatabase = (helper ?: Helper(Core.app).also { helper = it }).writableDatabase

        @Synchronized
        internal fun close() {
            helper?.close()
            helper = null
        }
    }

    class ProfileDao internal constructor() {
        /** All profiles, oldest first. */
        fun d(): List<e_2> = query(null, null)

        fun get(id: Long): e_2? = query("id = ?", arrayOf(id.toString())).firstOrNull()

        /** Stores a new profile and sets its id. */
        fun create(profile: e_2): e_2 = profile.apply { v_3 = db().insertOrThrow("Profile", null, values(profile)) }

        fun update(profile: e_2): Int = db().update("Profile", values(profile), "id = ?", arrayOf(profile.v_3.toString()))

        fun delete(id: Long): Int = db().delete("Profile", "id = ?", arrayOf(id.toString()))

        fun deleteAll(): Int = db().delete("Profile", null, null)

        private fun query(selection: String?, args: Array<String>?): List<e_2> =
            db().query("Profile", null, selection, args, null, null, "id").use { c ->
                generateSequence { if (c.moveToNext()) profile(c) else null }.toList()
            }

        private fun values(p: e_2) = ContentValues().apply {
            put("name", p.w)
            put("host", p.host)
            put("remotePort", p.remotePort)
            put("password", p.password)
            put("method", p.method)
            put("country", p.country)
            put("city", p.city)
            put("flag", p.P)
        }

        private fun profile(c: Cursor) = e_2().apply {
            v_3 = c.getLong(c.getColumnIndexOrThrow("id"))
            w = c.getString(c.getColumnIndexOrThrow("name"))
            host = c.getString(c.getColumnIndexOrThrow("host"))
            remotePort = c.getInt(c.getColumnIndexOrThrow("remotePort"))
            password = c.getString(c.getColumnIndexOrThrow("password"))
            method = c.getString(c.getColumnIndexOrThrow("method"))
            country = c.getString(c.getColumnIndexOrThrow("country"))
            city = c.getString(c.getColumnIndexOrThrow("city"))
            P = c.getString(c.getColumnIndexOrThrow("flag"))
        }
    }
}
