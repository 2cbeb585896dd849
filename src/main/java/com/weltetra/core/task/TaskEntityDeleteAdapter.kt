/*
 * Supplies the statement behind the DAO's delete(task): its SQL matches a row by id alone, and
 * bind fills the only parameter with the entity's id, ignoring every other field.
 */
package com.weltetra.core.task

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("ClassName", "DEPRECATION", "LocalVariableName", "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER",
    "UNUSED_VALUE")
class TaskEntityDeleteAdapter : EntityDeleteOrUpdateAdapter<TaskEntity>() {
  protected override fun createQuery(): String = "DELETE FROM `photo_tasks` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: TaskEntity) {
    statement.bindLong(1, entity.id)
  }
}
