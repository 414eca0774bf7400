package com.obvavex.base.model

import androidx.room.Database
import androidx.room.RoomDatabase
import com.obvavex.base.model.entity.BaseUser
import kotlin.concurrent.thread

@Database(entities = [BaseUser::class], version = 1)
abstract class AppDatabase: RoomDatabase() {
    companion object {
        private var instance: RoomDatabase? = null

        fun closeDatabase() {
            instance?.close()
            // Cleared after closing so a second call finds null and does nothing.
            instance = null
        }

        /**
         * 清空本地数据: deletes every row of the open database, off the main thread as Room
         * requires. While no database is open there is nothing to clear.
         */
        fun clear() {
            val db = instance ?: return
            thread(name = "AppDatabase-clear") { db.clearAllTables() }
        }

        /**
         * On login: the previous user's rows go before the new session starts.
         */
        fun reset() = clear()

    }
}
