/*
 * Implements AppDatabase with an open delegate that creates, drops and validates the photo_tasks
 * table, an invalidation tracker on that table, and a single lazily built TaskDao. When Room opens
 * the file, it runs createAllTables for a new database and onValidateSchema to compare the table
 * on disk with the expected columns. It then runs onOpen, which starts invalidation tracking. No
 * auto-migrations are returned, and the only type-converter entry is the list the DAO
 * implementation reports for TaskDao.
 */
package com.weltetra.core.task

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
class AppDatabase_Impl : AppDatabase() {
  /**
   * The DAO is built on first access and then reused, so every taskDao() call on this database
   * returns the same object.
   */
  private val _appDatabase: Lazy<TaskDao> = lazy {
    AppDatabase_TaskDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 and the two identity strings let Room check whether the file on disk matches the
    // schema this class expects.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "bac26186447fee472b17dd2efcdd1e3f", "483de9f1921f553bb6c60a17b3792e64") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Defines 14 columns. Only output_path and error_message may hold NULL, and id is filled
        // in by AUTOINCREMENT when an insert leaves it unset.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `photo_tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_id` TEXT NOT NULL, `code` TEXT NOT NULL, `original_path` TEXT NOT NULL, `prompt` TEXT NOT NULL, `output_path` TEXT, `status` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `error_message` TEXT, `task_url` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `ext` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the same identity string that is passed to the delegate's constructor, so a later
        // open can compare the file against it.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bac26186447fee472b17dd2efcdd1e3f')")
      }

      // Removes only photo_tasks; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `photo_tasks`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts invalidation tracking on this connection so observers of photo_tasks are told
        // about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration step, removing triggers so they do not interfere with the
        // table changes.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo from the column list, with no foreign keys or indices, and
      // reads the actual table for comparison.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsPhotoTasks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPhotoTasks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("task_id", TableInfo.Column("task_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("original_path", TableInfo.Column("original_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("prompt", TableInfo.Column("prompt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("output_path", TableInfo.Column("output_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("error_message", TableInfo.Column("error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("task_url", TableInfo.Column("task_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("width", TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("height", TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoTasks.put("ext", TableInfo.Column("ext", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPhotoTasks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPhotoTasks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPhotoTasks: TableInfo = TableInfo("photo_tasks", _columnsPhotoTasks,
            _foreignKeysPhotoTasks, _indicesPhotoTasks)
        val _existingPhotoTasks: TableInfo = read(connection, "photo_tasks")
        // On any difference in column name, type, nullability or primary-key position, validation
        // fails and the message shows the expected layout followed by the found layout.
        if (!_infoPhotoTasks.equals(_existingPhotoTasks)) {
          return ValidationResult(false, """
              |photo_tasks(com.weltetra.core.task.TaskEntity).
              | Expected:
              |""".trimMargin() + _infoPhotoTasks + """
              |
              | Found:
              |""".trimMargin() + _existingPhotoTasks)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables and no views are registered, so only direct writes to photo_tasks trigger
   * invalidation.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "photo_tasks")
  }

  public override fun clearAllTables() {
    // Deletes every row of photo_tasks but keeps the table.
    super.performClear(false, "photo_tasks")
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // Always empty, so no schema change is handled automatically.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
      mutableSetOf()

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps TaskDao to whatever converter classes its implementation reports.
    _typeConvertersMap.put(TaskDao::class, AppDatabase_TaskDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun taskDao(): TaskDao = _appDatabase.value
}
