/*
 * Callback contract through which the authorization popup reports which of its two buttons was
 * tapped.
 */
package com.valtatec.slive.wapp.weight

interface AuthListener {
    fun onAuthListener()

    fun onSkipListener()
}
