/*
 * Maps SdkLogEntity values to rows of the sdk_log table and back, storing status and type as their
 * enum names and reading them back with valueOf. Every read goes through query, which orders by id
 * and turns each cursor row into an entity. Every write builds its columns with values, which
 * leaves the id out. insertAll wraps its inserts in one transaction, while the other writes each
 * run as a single statement.
 */
package vng.com.sdk.internal.core.domain.local

import android.content.ContentValues
import android.database.Cursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vng.com.sdk.internal.core.data.entities.LogStatus
import vng.com.sdk.internal.core.data.entities.LogType
import vng.com.sdk.internal.core.data.entities.SdkLogEntity
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase.Companion.ID
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase.Companion.LOG_DATA
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase.Companion.LOG_TYPE
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase.Companion.STATUS
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase.Companion.TABLE

/**
 * Reads and writes the stored logs of [SDKLogDatabase]. Each call runs on the IO dispatcher;
 * rows come back oldest first.
 */
internal class SdkLogDao(private val database: SDKLogDatabase) {

    suspend fun getByStatusesAndType(logStatus: List<LogStatus>, logType: LogType): List<SdkLogEntity> =
        withContext(Dispatchers.IO) {
            // With no statuses no row can match, so the method returns at once without touching
            // the database.
            if (logStatus.isEmpty()) return@withContext emptyList()
            // One placeholder per status, so two statuses give "?,?".
            val marks = logStatus.joinToString(",") { "?" }
            // The arguments line up with the placeholders: the status names in list order, then
            // the type name for the final "?".
            val args = logStatus.map { it.name } + logType.name
            query("$STATUS IN ($marks) AND $LOG_TYPE = ?", args.toTypedArray())
        }

    suspend fun getById(id: Long): SdkLogEntity? = withContext(Dispatchers.IO) {
        // The id is the primary key, so at most one row matches; the result is null when none
        // does.
        query("$ID = ?", arrayOf(id.toString())).firstOrNull()
    }

    /**
     * Inserts the row with a new id, whatever id it carries, and returns that id.
     */
    suspend fun insert(entity: SdkLogEntity): Long = withContext(Dispatchers.IO) {
        // insertOrThrow throws on a failed insert instead of returning -1, so the returned id is
        // always a real row id.
        database.writableDatabase.insertOrThrow(TABLE, null, values(entity))
    }

    suspend fun insertAll(entities: List<SdkLogEntity>) = withContext(Dispatchers.IO) {
        val db = database.writableDatabase
        // If any insert throws, endTransaction runs without setTransactionSuccessful and rolls
        // back every row of the batch.
        db.beginTransaction()
        try {
            entities.forEach { db.insertOrThrow(TABLE, null, values(it)) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Writes the row of the entity's id; nothing happens when no such row is stored.
     */
    suspend fun update(entity: SdkLogEntity) = withContext(Dispatchers.IO) {
        database.writableDatabase.update(TABLE, values(entity), "$ID = ?", arrayOf(entity.id.toString()))
        // Makes the block's value Unit instead of the count of updated rows.
        Unit
    }

    suspend fun deleteByIds(ids: List<Long>) = withContext(Dispatchers.IO) {
        // An empty id list deletes nothing and skips the database.
        if (ids.isEmpty()) return@withContext
        val marks = ids.joinToString(",") { "?" }
        database.writableDatabase.delete(TABLE, "$ID IN ($marks)", ids.map { it.toString() }.toTypedArray())
        Unit
    }

    suspend fun deleteByStatusAndType(status: LogStatus, logType: LogType) = withContext(Dispatchers.IO) {
        // Removes every row matching both the status and the type, not just one.
        database.writableDatabase.delete(TABLE, "$STATUS = ? AND $LOG_TYPE = ?", arrayOf(status.name, logType.name))
        Unit
    }

    /**
     * The id column is left out, so an insert gets a fresh AUTOINCREMENT id and an update never
     * rewrites the id.
     */
    private fun values(entity: SdkLogEntity) = ContentValues().apply {
        put(STATUS, entity.status.name)
        put(LOG_DATA, entity.logData)
        put(LOG_TYPE, entity.logType.name)
    }

    private fun query(selection: String, args: Array<String>): List<SdkLogEntity> =
        database.readableDatabase.query(TABLE, null, selection, args, null, null, "$ID ASC").use { cursor ->
            val rows = ArrayList<SdkLogEntity>()
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop after the last row.
            while (cursor.moveToNext()) rows.add(entity(cursor))
            rows
        }

    /**
     * valueOf throws if a stored name matches no current LogStatus or LogType constant.
     */
    private fun entity(cursor: Cursor) = SdkLogEntity(
        id = cursor.getLong(cursor.getColumnIndexOrThrow(ID)),
        status = LogStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(STATUS))),
        logData = cursor.getString(cursor.getColumnIndexOrThrow(LOG_DATA)),
        logType = LogType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(LOG_TYPE)))
    )
}
