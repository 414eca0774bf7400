package com.obvavex.base.model

import androidx.room.Database
import androidx.room.RoomDatabase
import com.obvavex.base.model.entity.BaseUser

@Database(entities = [BaseUser::class], version = 1)
abstract class AppDatabase: RoomDatabase() {
    companion object {
        private var instance: RoomDatabase? = null

        fun closeDatabase() {
            instance?.close()
            // Cleared after closing so a second call finds null and does nothing.
            instance = null
        }

    }
}
