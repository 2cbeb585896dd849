/*
 * Supplies the insert SQL and binding behind the DAO's insert and insertAll. Each of the 14
 * columns gets one parameter, bound in column order from the matching entity field. The nullable
 * output_path and error_message are bound as NULL when absent.
 */
package com.weltetra.core.task

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("ClassName", "DEPRECATION", "LocalVariableName", "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER",
    "UNUSED_VALUE")
class TaskEntityInsertAdapter : EntityInsertAdapter<TaskEntity>() {
  /**
   * nullif(?, 0) turns an id of 0 into NULL so the table assigns the key. OR REPLACE makes a row
   * with a clashing key replace the old one instead of failing.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `photo_tasks` (`id`,`task_id`,`code`,`original_path`,`prompt`,`output_path`,`status`,`created_at`,`updated_at`,`error_message`,`task_url`,`width`,`height`,`ext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: TaskEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.taskId)
    statement.bindText(3, entity.code)
    statement.bindText(4, entity.originalPath)
    statement.bindText(5, entity.prompt)
    val _tmpOutputPath: String? = entity.outputPath
    if (_tmpOutputPath == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpOutputPath)
    }
    statement.bindLong(7, entity.status.toLong())
    statement.bindLong(8, entity.createdAt)
    statement.bindLong(9, entity.updatedAt)
    val _tmpErrorMessage: String? = entity.errorMessage
    if (_tmpErrorMessage == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpErrorMessage)
    }
    statement.bindText(11, entity.taskUrl)
    statement.bindLong(12, entity.width.toLong())
    statement.bindLong(13, entity.height.toLong())
    statement.bindText(14, entity.ext)
  }
}
