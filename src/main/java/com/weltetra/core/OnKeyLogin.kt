/*
 * Abstract base for a one-key login provider. It holds progress flags and declares init, pre-login
 * and the login page. The page's listener receives an OnKeyState code plus a token and a carrier.
 */
package com.weltetra.core

import android.app.Activity

abstract class OnKeyLogin {
	var isPreLogin = false
	var preSuccessListener:((Boolean) -> Unit?)? = null
	var isInit = false
	var isLoading = false
	var isLoadPre = false
	abstract fun preLogin(activity: Activity, successListener: (Boolean) -> Unit)
	abstract fun onKeyInit(callBack: ((Boolean) -> Unit))
	abstract fun showOneKeyLogin(activity: Activity,actionListener: ((Int, token: String?, carrier: String?) -> Unit))

	annotation class OnKeyState {
		companion object {
			const val INITERROR = -3
			const val BACK = -2
			const val ERROR = -1
			const val SUCCESS = 1
		}
	}
}
