/*
 * Thin wrappers over ViewModelProvider. Two of them fetch or create models in an owner's store
 * with the default factory, and the third uses a given store with the shared
 * AndroidViewModelFactory.
 */
package com.weltetra.network.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelFactory {

    /**
     * A model stored under one key is separate from a model of the same class stored under another
     * key.
     */
    fun <T : ViewModel> viewModel(owner: ViewModelStoreOwner, key: String, modelClass: Class<T>): T =
        ViewModelProvider(owner).get(key, modelClass)

    fun <T : ViewModel> viewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T =
        ViewModelProvider(owner).get(modelClass)

    fun <T : ViewModel> androidViewModel(store: ViewModelStore, modelClass: Class<T>): T =
        ViewModelProvider(store, AndroidViewModelFactory.getInstance()).get(modelClass)
}
