/*
 * Builds view models for a ViewModelProvider. Classes that extend AndroidViewModel are created
 * through reflection on their public no-argument constructor, and every other class falls back to
 * NewInstanceFactory. One shared factory is handed out through the companion object, and
 * ViewModelFactory.androidViewModel uses it.
 */
package com.weltetra.network.model

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.weltetra.network.Logs

class AndroidViewModelFactory : ViewModelProvider.NewInstanceFactory() {


    companion object {

        private var instance: AndroidViewModelFactory? = null

        /**
         * Creates the factory on the first call and returns that same object on every later call.
         */
        fun getInstance() : AndroidViewModelFactory {
            if (instance == null) {
                instance = AndroidViewModelFactory()
            }
            return instance!!
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (AndroidViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                // getConstructor only finds a public constructor with no parameters.
                return modelClass.getConstructor()
                    .newInstance()
            } catch (e: Exception) {
                Logs.e(
                    this,
                    "Cannot create an instance of $modelClass: $e"
                )
                // If construction fails, the error is logged and then rethrown.
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }
        // Classes outside AndroidViewModel get the default NewInstanceFactory construction.
        return super.create(modelClass)
    }
}
