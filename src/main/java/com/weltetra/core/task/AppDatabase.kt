/*
 * Defines the Room database that holds the photo_tasks table and the DAO used to read and change
 * it. Callers get the shared database through instance(), which builds it once under a lock and
 * names its file after the app package name; queries then go through taskDao(). destroyInstance()
 * closes and clears the shared instance, so the next instance() call builds a new one.
 * getInMemoryInstance() builds a separate database that is never stored as the shared one. Status
 * is a plain integer, and several queries default their status parameters to values from 0 to 4.
 */
package com.weltetra.core.task

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.Update
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils

/**
 * Schema version 1 with no migrations registered, so a change to TaskEntity's columns needs a
 * version bump and a migration, or Room will refuse to open an older file.
 */
@Database(entities = [TaskEntity::class], version = 1, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    abstract fun taskDao(): TaskDao

    companion object {
        /**
         * Volatile makes a write to INSTANCE from one thread visible to other threads that read it
         * outside the synchronized block.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        fun instance(): AppDatabase {
            // Double-checked locking: the fast path returns an existing instance without locking,
            // and the second null check inside synchronized stops two threads that both saw null
            // from each building a database.
            return INSTANCE ?: synchronized(this) {
                val context = Utils.getApp()
                // addMigrations() is called with no arguments, so no migrations are added; the
                // instance is stored in INSTANCE before the lock is released.
                INSTANCE ?: Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                    .addMigrations().build().also {
                        INSTANCE = it
                    }
            }
        }

        /**
         * Reports only whether the shared instance exists; it never builds one.
         */
        fun isInitialized() = INSTANCE != null

        /**
         * Each call returns a new in-memory database that is not stored in INSTANCE and is lost
         * when closed. Main-thread queries are allowed on it.
         */
        fun getInMemoryInstance(context: Context) = Room.inMemoryDatabaseBuilder(
            context.applicationContext, AppDatabase::class.java
        ).allowMainThreadQueries().build()

        /**
         * After this runs, any DAO obtained from the old instance belongs to a closed database,
         * and the next instance() call builds and stores a new one.
         */
        fun destroyInstance() {
            INSTANCE?.close()
            INSTANCE = null
        }

        private fun buildDatabaseFileName(): String {
            val packageName = AppUtils.getAppPackageName()
            // Every occurrence of "com" is removed, then all dots are removed. For example,
            // "com.example.app" becomes ".example.app", then "exampleapp", and the file name is
            // "exampleapp_database.db".
            val base = packageName.replace("com", "").replace(".", "")
            return "${base}_database.db"
        }
        /**
         * Computed once, on first use inside instance(), and reused for every later build.
         */
        private val DATABASE_NAME by lazy {
            buildDatabaseFileName()
        }
    }

    @Dao
    interface TaskDao {
        /**
         * REPLACE means an insert whose primary key already exists removes the old row and inserts
         * the new one; the returned Long is the new row id.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insert(task: TaskEntity): Long

        /**
         * Matches rows by primary key and returns how many were changed, which is 0 when no row
         * has that id.
         */
        @Update
        suspend fun update(task: TaskEntity): Int

        @Delete
        suspend fun delete(task: TaskEntity): Int

        @Query("SELECT * FROM photo_tasks WHERE id = :id")
        suspend fun getById(id: Long): TaskEntity?


        @Query("SELECT * FROM photo_tasks WHERE status = :pendingStatus ORDER BY  created_at ASC LIMIT :limit")
        suspend fun getPendingTasks(
            pendingStatus: Int = 0,
            limit: Int = 10
        ): List<TaskEntity>?


        @Query("DELETE FROM photo_tasks WHERE id = :id")
        suspend fun deleteById(id: Long): Int


        /**
         * Newest first by created_at. For example, pageSize 20 and offset 40 return rows 41 to 60,
         * which is the third page.
         */
        @Query("SELECT * FROM photo_tasks ORDER BY created_at DESC LIMIT :pageSize OFFSET :offset")
        suspend fun getTasksByPage(pageSize: Int, offset: Int): List<TaskEntity>

        /**
         * Returns every row, newest first, with no limit.
         */
        @Query("SELECT * FROM photo_tasks ORDER BY  created_at DESC")
        suspend fun getTasks(): List<TaskEntity>?


        @Query("SELECT * FROM photo_tasks WHERE created_at >= :sinceDate ORDER BY created_at DESC")
        suspend fun getRecentTasks(sinceDate: Long): List<TaskEntity>


        /**
         * Applies the same REPLACE rule as insert to each element and returns one row id per
         * element, in list order.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertAll(tasks: List<TaskEntity>): List<Long>

        /**
         * Returns the number of rows removed, which is 0 when none have that status.
         */
        @Query("DELETE FROM photo_tasks WHERE status = :status")
        suspend fun deleteByStatus(status: Int): Int

        @Query("DELETE FROM photo_tasks")
        suspend fun deleteAll(): Int

        /**
         * Removes only the ids that exist; the returned count can be smaller than ids.size.
         */
        @Query("DELETE FROM photo_tasks WHERE id IN (:ids)")
        suspend fun deleteByIds(ids: List<Long>): Int

        @Query("SELECT * FROM photo_tasks WHERE status = :status ORDER BY  created_at DESC")
        suspend fun getByStatus(status: Int): List<TaskEntity>?

        @Query("SELECT * FROM photo_tasks WHERE code = :code ORDER BY  created_at DESC")
        suspend fun getByCode(code: String): List<TaskEntity>?

        @Query("SELECT * FROM photo_tasks WHERE code IN (:codes) ORDER BY created_at DESC")
        suspend fun getByCodes(codes: List<String>): List<TaskEntity>?


        @Query("SELECT * FROM photo_tasks WHERE status = :processingStatus")
        suspend fun getProcessingTasks(
            processingStatus: Int = 1
        ): List<TaskEntity>


        /**
         * With its defaults it counts rows in status 0 or 1. That matches getProcessingCount's
         * status < 2 only while no negative status values are stored.
         */
        @Query("SELECT COUNT(*) FROM photo_tasks WHERE status IN (:pendingStatus, :processingStatus)")
        suspend fun getPendingCount(
            pendingStatus: Int = 0,
            processingStatus: Int = 1
        ): Int

        // 搜索查询
        @Query("SELECT * FROM photo_tasks WHERE original_path LIKE '%' || :keyword || '%' OR error_message LIKE '%' || :keyword || '%' ORDER BY updated_at DESC")
        suspend fun search(keyword: String): List<TaskEntity>

        // 统计查询
        @Query("SELECT COUNT(*) FROM photo_tasks")
        suspend fun getTotalCount(): Int

        /**
         * Counts rows with exactly this code; the match is an exact string comparison.
         */
        @Query("SELECT COUNT(*) FROM photo_tasks WHERE code = :code")
        suspend fun getCountByCode(code: String): Int

        @Query("SELECT COUNT(*) FROM photo_tasks WHERE status = :status")
        suspend fun getCountByStatus(status: Int): Int

        /**
         * Counts every status below 2, which with the defaults used elsewhere means statuses 0 and
         * 1 together.
         */
        @Query("SELECT COUNT(*) FROM photo_tasks WHERE status < 2")
        suspend fun getProcessingCount(): Int

        // 数据清理
        @Query("DELETE FROM photo_tasks WHERE created_at < :cutoffDate AND status IN (:completedStatus, :failedStatus, :cancelledStatus)")
        suspend fun cleanupOldData(
            cutoffDate: Long,
            completedStatus: Int = 2,
            failedStatus: Int = 3,
            cancelledStatus: Int = 4
        ): Int

        // 状态管理
        @Query("UPDATE photo_tasks SET status = :status, updated_at = :updatedAt WHERE id IN (:ids)")
        suspend fun updateStatusBatch(
            ids: List<Long>,
            status: Int,
            updatedAt: Long = TimeUtils.getNowMills(),
        ): Int

        /**
         * errorMessage defaults to null, so a call that omits it also clears any stored error.
         * updatedAt is read from the clock when the call is made.
         */
        @Query("UPDATE photo_tasks SET status = :status, error_message = :errorMessage, updated_at = :updatedAt WHERE id = :id")
        suspend fun updateStatus(
            id: Long,
            status: Int,
            errorMessage: String? = null,
            updatedAt: Long = TimeUtils.getNowMills()
        ): Int

        /**
         * Sets status and output_path together in one statement, so a row never shows the new path
         * with the old status.
         */
        @Query("UPDATE photo_tasks SET status = :status,output_path = :outputPath, updated_at = :updatedAt WHERE id = :id")
        suspend fun updateOutputPath(
            id: Long, status: Int, outputPath: String, updatedAt: Long = TimeUtils.getNowMills()
        ): Int

        /**
         * Ordered by updated_at rather than created_at, so rows finished most recently come first.
         */
        @Query(
            "SELECT * FROM photo_tasks WHERE status = :completedStatus ORDER BY updated_at DESC LIMIT :limit"
        )
        /**
         * Default status 2 and a cap of 50 rows.
         */
        suspend fun getCompletedTasks(
            completedStatus: Int = 2, limit: Int = 50
        ): List<TaskEntity>

        @Query(
            "SELECT * FROM photo_tasks WHERE status = :failedStatus ORDER BY updated_at DESC LIMIT :limit"
        )
        /**
         * Default status 3 and a cap of 50 rows, most recently updated first.
         */
        suspend fun getFailedTasks(
            failedStatus: Int = 3, limit: Int = 50
        ): List<TaskEntity>

        /**
         * Only width and height change here; updated_at keeps its old value.
         */
        @Query("UPDATE photo_tasks SET width = :width, height = :height WHERE id = :id")
        suspend fun updateSize(id: Long, width: Int, height: Int): Int
    }

}
