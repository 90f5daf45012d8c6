package com.valtatec.slive.wapp.util

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Tab navigator: each destination's fragment is added once, tagged with its class name, and
 * later tab switches only hide the current fragment and show the chosen one.
 */
@Navigator.Name("fixFragment")
class FixFragmentNavigator(
    private val context: Context,
    val fragmentManager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, fragmentManager, containerId) {

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        if (fragmentManager.isStateSaved) {
            return null
        }
        val tag = destination.className
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.primaryNavigationFragment?.let { transaction.hide(it) }
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, tag)
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        transaction.commit()
        return destination
    }
}
