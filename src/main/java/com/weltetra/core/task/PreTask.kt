/*
 * Declares an empty abstract Task subtype that adds no members of its own.
 */
package com.weltetra.core.task

abstract class PreTask : Task() {

}
