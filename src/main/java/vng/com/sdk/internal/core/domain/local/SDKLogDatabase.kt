package vng.com.sdk.internal.core.domain.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The SDK's log database (file name given by the caller), with one table of stored logs that
 * [SdkLogDao] reads and writes.
 */
internal class SDKLogDatabase(context: Context, name: String) :
    SQLiteOpenHelper(context.applicationContext, name, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE ($ID INTEGER PRIMARY KEY AUTOINCREMENT, $STATUS TEXT NOT NULL, " +
                "$LOG_DATA TEXT NOT NULL, $LOG_TYPE TEXT NOT NULL)"
        )
    }

    /**
     * Version 1 is the only schema so far: there is nothing to upgrade from.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val VERSION = 1
        const val TABLE = "sdk_log"
        const val ID = "id"
        const val STATUS = "status"
        const val LOG_DATA = "log_data"
        const val LOG_TYPE = "log_type"
    }
}
