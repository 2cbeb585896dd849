/*
 * Implements the task DAO on a RoomDatabase by running SQL against the photo_tasks table and
 * turning each result row into a TaskEntity. Every method passes a block to performSuspending,
 * which supplies a connection. Writes pass the flags for a writable call inside a transaction, and
 * reads pass the flags for a read-only call outside one. Whole-entity insert, update and delete go
 * through the three adapters built once in init. The other writes prepare a statement, bind
 * arguments by 1-based index, step it once and return the number of changed rows. Queries that
 * take a list build their IN (...) text before asking for a connection, then bind the values in
 * the same order.
 */
package com.weltetra.core.task

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import kotlin.reflect.KClass

/**
 * Takes the database in its constructor and keeps it, plus one insert, one delete and one update
 * adapter, for the life of the object. Nothing else is stored, so calls share no state beyond the
 * database itself.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class AppDatabase_TaskDao_Impl(
  __db: RoomDatabase,
) : AppDatabase.TaskDao {
  /**
   * Database passed to every performSuspending call; all statements here run on connections it
   * provides.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insert and insertAll. Its SQL replaces a row whose key already exists instead of
   * failing.
   */
  private val __insertAdapterOfTaskEntity: EntityInsertAdapter<TaskEntity>

  /**
   * Matches the row by the entity's id alone; the other fields of the TaskEntity passed in play no
   * part.
   */
  private val __deleteAdapterOfTaskEntity: EntityDeleteOrUpdateAdapter<TaskEntity>

  /**
   * Rewrites every column of the row whose id equals the entity's id, and aborts the statement on
   * a constraint conflict.
   */
  private val __updateAdapterOfTaskEntity: EntityDeleteOrUpdateAdapter<TaskEntity>
  /**
   * Assigns the constructor argument and creates the adapters before any DAO call can reach them.
   * The adapters hold only their SQL text and binding logic.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfTaskEntity = TaskEntityInsertAdapter()
    this.__deleteAdapterOfTaskEntity = TaskEntityDeleteAdapter()
    this.__updateAdapterOfTaskEntity = TaskEntityUpdateAdapter()
  }

  /**
   * Returns the row id the insert produced. The insert SQL passes id through nullif(?, 0), so an
   * entity with id 0 is inserted with a NULL key and the table assigns one. Any other id is
   * written as given and replaces an existing row with that key.
   */
  override suspend fun insert(task: TaskEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfTaskEntity.insertAndReturnId(_connection, task)
    _result
  }

  /**
   * Inserts the entities in list order within one transaction and returns their ids in the same
   * order as the input. An empty list inserts nothing and yields an empty list.
   */
  override suspend fun insertAll(tasks: List<TaskEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfTaskEntity.insertAndReturnIdsList(_connection, tasks)
    _result
  }

  /**
   * Returns how many rows the adapter's UPDATE changed. The result is 0 when no row has the
   * entity's id, so callers can tell a missing row from a written one.
   */
  override suspend fun update(task: TaskEntity): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = __updateAdapterOfTaskEntity.handle(_connection, task)
    _result
  }

  /**
   * Returns the number of rows removed for the entity's id, or 0 if no such row exists.
   */
  override suspend fun delete(task: TaskEntity): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = __deleteAdapterOfTaskEntity.handle(_connection, task)
    _result
  }

  /**
   * Deletes by key without needing a full entity. getTotalChangedRows asks the same connection how
   * many rows the just-stepped statement changed, so it has to run after step(). For example, id
   * 42 with a matching row returns 1, and an unknown id returns 0.
   */
  override suspend fun deleteById(id: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM photo_tasks WHERE id = ?"
    // use closes the prepared statement when the block ends, including when binding or stepping
    // throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // One step() runs the DELETE to completion. A write yields no result rows, so its return
      // value is not checked.
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Builds the SQL outside performSuspending because the number of placeholders depends on
   * ids.size. For ids [5, 9] the text becomes DELETE FROM photo_tasks WHERE id IN (?,?), with 5
   * bound at index 1 and 9 at index 2. A duplicate id adds a placeholder, but the row is still
   * deleted once, so the returned count reflects rows, not list entries.
   */
  override suspend fun deleteByIds(ids: List<Long>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM photo_tasks WHERE id IN (")
    val _inputSize: Int = ids.size
    // appendPlaceholders writes one comma-separated ? per element, so the SQL has exactly as many
    // parameters as the loop below binds.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Binds in list order from index 1, one index per element, which matches the order of the
        // placeholders.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        getTotalChangedRows(_connection)
      }
    }
  }

  /**
   * Removes every row whose status equals the given value, whatever its age, and returns how many
   * were removed. The Int status is widened to Long because the statement binds integers as Long.
   */
  override suspend fun deleteByStatus(status: Int): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM photo_tasks WHERE status = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, status.toLong())
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Has no WHERE clause and no parameters, so the statement is stepped right after prepare and
   * every row in the table is removed.
   */
  override suspend fun deleteAll(): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM photo_tasks"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Sets status, error_message and updated_at for one id in one statement. Parameters are bound 1
   * to 4 in the order they appear in the SQL, with id last because it sits in the WHERE clause.
   * Columns such as output_path keep their values.
   */
  override suspend fun updateStatus(
    id: Long,
    status: Int,
    errorMessage: String?,
    updatedAt: Long,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE photo_tasks SET status = ?, error_message = ?, updated_at = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, status.toLong())
      _argIndex = 2
      // A null errorMessage binds SQL NULL, so calling with null clears any earlier error text
      // rather than leaving it in place.
      if (errorMessage == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, errorMessage)
      }
      _argIndex = 3
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 4
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Writes width and height only. Unlike updateStatus and updateOutputPath, it leaves updated_at
   * unchanged, so a size change does not move the row in lists ordered by updated_at.
   */
  override suspend fun updateSize(
    id: Long,
    width: Int,
    height: Int,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE photo_tasks SET width = ?, height = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, width.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, height.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Sets status, output_path and updated_at for one id in a single statement, binding them in SQL
   * order with id fourth for the WHERE clause.
   */
  override suspend fun updateOutputPath(
    id: Long,
    status: Int,
    outputPath: String,
    updatedAt: Long,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE photo_tasks SET status = ?,output_path = ?, updated_at = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, status.toLong())
      _argIndex = 2
      // outputPath is bound with bindText only; its parameter type is a non-null String, so no
      // NULL branch is needed here.
      _stmt.bindText(_argIndex, outputPath)
      _argIndex = 3
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 4
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * The two fixed values come first in the SQL, so status takes index 1, updatedAt index 2, and
   * the ids start at 3. For ids [7, 8] the WHERE becomes id IN (?,?), with 7 bound at 3 and 8 at
   * 4. The result counts rows actually updated, so ids with no row add nothing.
   */
  override suspend fun updateStatusBatch(
    ids: List<Long>,
    status: Int,
    updatedAt: Long,
  ): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE photo_tasks SET status = ?, updated_at = ? WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, updatedAt)
        // The id loop starts at 3 because the SET clause already used 1 and 2; starting lower
        // would overwrite the bound status or updatedAt.
        _argIndex = 3
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        getTotalChangedRows(_connection)
      }
    }
  }

  /**
   * Runs as a read-only call outside a transaction and reads only the first row. If step() returns
   * false the method returns null; if it returns true, that row is mapped to a TaskEntity. Column
   * positions are looked up by name once, before stepping, so the mapping does not depend on the
   * column order that SELECT * returns.
   */
  override suspend fun getById(id: Long): TaskEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM photo_tasks WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // getColumnIndexOrThrow throws if the result has no column of that name, so a renamed column
      // fails at the first query instead of filling the wrong field.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: TaskEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        // Integer columns come back as Long; status, width and height are narrowed with toInt() to
        // fit the entity's Int fields.
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        // Arguments are passed by position, so they must stay in TaskEntity's parameter order.
        // Adding a column needs an index lookup above, a read here and a slot in this call, in
        // every query below as well.
        _result =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns all rows with the given status, newest created first. When no row matches, the result
   * is an empty list, never null. Each row is mapped the same way as in getById, inside the while
   * loop.
   */
  override suspend fun getByStatus(status: Int): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM photo_tasks WHERE status = ? ORDER BY  created_at DESC"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, status.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      // Each step() advances one row, and the loop ends when step() returns false after the last
      // row. Rows are added in the order the ORDER BY yields them.
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Same as getByStatus, but filters on the code text with an exact = comparison and no wildcards.
   * Results are newest created first.
   */
  override suspend fun getByCode(code: String): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM photo_tasks WHERE code = ? ORDER BY  created_at DESC"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, code)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Builds the IN list as deleteByIds does, but appends ORDER BY after the closing parenthesis.
   * For codes [a, b] the SQL is SELECT * FROM photo_tasks WHERE code IN (?,?) ORDER BY created_at
   * DESC. Rows for all codes are merged into one list sorted by creation time, not grouped by
   * code. A code listed twice still returns each matching row once.
   */
  override suspend fun getByCodes(codes: List<String>): List<TaskEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM photo_tasks WHERE code IN (")
    val _inputSize: Int = codes.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY created_at DESC")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Codes are bound as text from index 1 in list order, one per placeholder.
        for (_item: String in codes) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
        val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
        val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
        val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
        val _result: MutableList<TaskEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: TaskEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTaskId: String
          _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpOriginalPath: String
          _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
          val _tmpPrompt: String
          _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
          val _tmpOutputPath: String?
          if (_stmt.isNull(_columnIndexOfOutputPath)) {
            _tmpOutputPath = null
          } else {
            _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
          }
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpErrorMessage: String?
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
          }
          val _tmpTaskUrl: String
          _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
          val _tmpWidth: Int
          _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
          val _tmpHeight: Int
          _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
          val _tmpExt: String
          _tmpExt = _stmt.getText(_columnIndexOfExt)
          _item_1 =
              TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
          _result.add(_item_1)
        }
        _result
      }
    }
  }

  /**
   * Returns one page of rows, newest created first. With pageSize 20 and offset 40 it skips the 40
   * newest rows and returns rows 41 to 60, or fewer on the last page. offset counts rows, not
   * pages, so page n counted from 0 needs offset n × pageSize. Rows sharing a created_at value
   * have no defined order among themselves. In SQLite a negative LIMIT means no limit.
   */
  override suspend fun getTasksByPage(pageSize: Int, offset: Int): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM photo_tasks ORDER BY created_at DESC LIMIT ? OFFSET ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // pageSize fills the LIMIT placeholder at index 1 and offset fills OFFSET at index 2,
      // following their order in the SQL.
      _stmt.bindLong(_argIndex, pageSize.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, offset.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Reads the whole table with no WHERE and no LIMIT, newest created first.
   */
  override suspend fun getTasks(): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM photo_tasks ORDER BY  created_at DESC"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      // The loop runs once per row in the table, and every entity is held in the result list at
      // the same time.
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * COUNT(*) returns one row even for an empty table, so step() is true and the count is read from
   * that row; the 0 branch covers the case where no row comes back. The Long count is narrowed to
   * Int.
   */
  override suspend fun getTotalCount(): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM photo_tasks"
    _connection.prepare(_sql).use { _stmt ->
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        // COUNT(*) yields a single unnamed column, so it is read by position 0 rather than by
        // name.
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Counts rows whose status equals the argument, read from the single result row as in
   * getTotalCount.
   */
  override suspend fun getCountByStatus(status: Int): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM photo_tasks WHERE status = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, status.toLong())
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Counts rows whose code equals the bound text exactly.
   */
  override suspend fun getCountByCode(code: String): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM photo_tasks WHERE code = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, code)
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Counts rows whose status equals either argument. Because IN tests membership, passing the same
   * value twice counts those rows once. For example, arguments 3 and 4 count the rows with status
   * 3 or status 4.
   */
  override suspend fun getPendingCount(pendingStatus: Int, processingStatus: Int): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM photo_tasks WHERE status IN (?, ?)"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, pendingStatus.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, processingStatus.toLong())
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Takes no argument and uses the fixed condition status < 2, so it counts every row whose stored
   * status is below 2, negative values included. It does not depend on the values passed to
   * getPendingCount.
   */
  override suspend fun getProcessingCount(): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM photo_tasks WHERE status < 2"
    _connection.prepare(_sql).use { _stmt ->
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Deletes rows created strictly before cutoffDate whose status is one of the three given values;
   * rows in any other status are kept regardless of age. With cutoffDate 1000, a matching row with
   * created_at 999 is removed and one with created_at 1000 stays. The result is the number of rows
   * removed.
   */
  override suspend fun cleanupOldData(
    cutoffDate: Long,
    completedStatus: Int,
    failedStatus: Int,
    cancelledStatus: Int,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM photo_tasks WHERE created_at < ? AND status IN (?, ?, ?)"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, cutoffDate)
      _argIndex = 2
      _stmt.bindLong(_argIndex, completedStatus.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, failedStatus.toLong())
      _argIndex = 4
      // The three statuses fill IN (?, ?, ?) at indices 2 to 4. Passing the same value twice only
      // narrows the set of statuses deleted.
      _stmt.bindLong(_argIndex, cancelledStatus.toLong())
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Matches keyword as a substring of original_path or error_message, because the SQL wraps the
   * bound value as '%' || ? || '%'. For example, keyword cat finds a path such as /photos/cat.jpg.
   * Any % or _ inside keyword acts as a LIKE wildcard. A row whose error_message is NULL can still
   * match through original_path. Results are ordered by updated_at, newest first, unlike most
   * lists here.
   */
  override suspend fun search(keyword: String): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM photo_tasks WHERE original_path LIKE '%' || ? || '%' OR error_message LIKE '%' || ? || '%' ORDER BY updated_at DESC"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Both placeholders receive the same keyword. An unbound second parameter would be NULL, and
      // that LIKE could then never match.
      _stmt.bindText(_argIndex, keyword)
      _argIndex = 2
      _stmt.bindText(_argIndex, keyword)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns at most limit rows with the given status, oldest created first, so the rows that have
   * waited longest come back first. For example, limit 5 with eight matching rows returns the five
   * earliest created.
   */
  override suspend fun getPendingTasks(pendingStatus: Int, limit: Int): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM photo_tasks WHERE status = ? ORDER BY  created_at ASC LIMIT ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, pendingStatus.toLong())
      _argIndex = 2
      // limit fills the LIMIT placeholder after the status; a limit of 0 returns an empty list.
      _stmt.bindLong(_argIndex, limit.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns every row with the given status, with no limit. There is no ORDER BY, so the list
   * comes in whatever order the database yields and that order should not be relied on.
   */
  override suspend fun getProcessingTasks(processingStatus: Int): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM photo_tasks WHERE status = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, processingStatus.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Uses the same SQL as getFailedTasks; only the bound status differs. Orders by updated_at
   * descending, so the most recently changed rows come first, and limit caps how many are
   * returned.
   */
  override suspend fun getCompletedTasks(completedStatus: Int, limit: Int): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM photo_tasks WHERE status = ? ORDER BY updated_at DESC LIMIT ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, completedStatus.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, limit.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Picks the most recently changed rows for the given status, by updated_at, up to limit. A row
   * whose updated_at was not bumped, for example after updateSize alone, keeps its earlier place.
   */
  override suspend fun getFailedTasks(failedStatus: Int, limit: Int): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM photo_tasks WHERE status = ? ORDER BY updated_at DESC LIMIT ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, failedStatus.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, limit.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * The >= makes sinceDate inclusive, so a row created exactly at sinceDate is returned. The list
   * is newest created first, with no limit.
   */
  override suspend fun getRecentTasks(sinceDate: Long): List<TaskEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM photo_tasks WHERE created_at >= ? ORDER BY created_at DESC"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // sinceDate is compared with created_at as a raw Long, so it must be in the same time unit
      // as the stored values.
      _stmt.bindLong(_argIndex, sinceDate)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOriginalPath: Int = getColumnIndexOrThrow(_stmt, "original_path")
      val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
      val _columnIndexOfOutputPath: Int = getColumnIndexOrThrow(_stmt, "output_path")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
      val _columnIndexOfTaskUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
      val _columnIndexOfExt: Int = getColumnIndexOrThrow(_stmt, "ext")
      val _result: MutableList<TaskEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TaskEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpTaskId: String
        _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOriginalPath: String
        _tmpOriginalPath = _stmt.getText(_columnIndexOfOriginalPath)
        val _tmpPrompt: String
        _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
        val _tmpOutputPath: String?
        if (_stmt.isNull(_columnIndexOfOutputPath)) {
          _tmpOutputPath = null
        } else {
          _tmpOutputPath = _stmt.getText(_columnIndexOfOutputPath)
        }
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpErrorMessage: String?
        if (_stmt.isNull(_columnIndexOfErrorMessage)) {
          _tmpErrorMessage = null
        } else {
          _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
        }
        val _tmpTaskUrl: String
        _tmpTaskUrl = _stmt.getText(_columnIndexOfTaskUrl)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpExt: String
        _tmpExt = _stmt.getText(_columnIndexOfExt)
        _item =
            TaskEntity(_tmpId,_tmpTaskId,_tmpCode,_tmpOriginalPath,_tmpPrompt,_tmpOutputPath,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpErrorMessage,_tmpTaskUrl,_tmpWidth,_tmpHeight,_tmpExt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * getRequiredConverters returns an empty list: every column read or bound in this class is a
   * plain Long, Int or String, so no converter class is involved.
   */
  companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
