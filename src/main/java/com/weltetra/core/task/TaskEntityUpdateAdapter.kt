/*
 * Supplies the update SQL and binding behind the DAO's update(task). bind fills parameters 1 to 14
 * with every column value, id included, and parameter 15 with the id again for the WHERE clause.
 * The row whose id equals the entity's id is overwritten in full.
 */
package com.weltetra.core.task

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("ClassName", "DEPRECATION", "LocalVariableName", "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER",
    "UNUSED_VALUE")
class TaskEntityUpdateAdapter : EntityDeleteOrUpdateAdapter<TaskEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `photo_tasks` SET `id` = ?,`task_id` = ?,`code` = ?,`original_path` = ?,`prompt` = ?,`output_path` = ?,`status` = ?,`created_at` = ?,`updated_at` = ?,`error_message` = ?,`task_url` = ?,`width` = ?,`height` = ?,`ext` = ? WHERE `id` = ?"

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
    // Binds the id a second time, for the WHERE clause. Since index 1 gets the same value, the
    // matched row keeps its key, and OR ABORT stops the statement on a constraint conflict.
    statement.bindLong(15, entity.id)
  }
}
