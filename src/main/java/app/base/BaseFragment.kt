/*
 * Fragment counterpart of BaseActivity. Its preference-backed properties read and write the same
 * CacheKey entries, so both classes see one shared state. The host is held in activity from
 * onAttach until onDetach, and isNightMode and the loading dialog rely on that reference being
 * set.
 */
package app.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.utils.SpUtils
import com.baidu.idl.face.example.utils.LoadingDialog

abstract class BaseFragment() : Fragment() {

    /**
     * Set only when the host is an AppCompatActivity, and cleared again on detach.
     */
    private var activity: AppCompatActivity? = null
    open var projectCd: String
        get() {
            return SpUtils.get(CacheKey.PROJECT_CD.name,"") as String
        }
        set(projectCd) {
            SpUtils.put(CacheKey.PROJECT_CD.name,projectCd)
        }
    protected val hostActivity: AppCompatActivity?
        get() {
            return activity
        }
    protected open var communityRegionCd: String
        get() {
            return SpUtils.get(CacheKey.COMMUNITY_REGION_CD.name,"") as String
        }
        set(communityRegionCd) {
            SpUtils.put(CacheKey.COMMUNITY_REGION_CD.name,communityRegionCd)
        }
    // The web pages' areaRegionCd is the community region code.
    protected val areaRegionCd: String get() = communityRegionCd
    protected open var houseOwnerId: String
        get() {
            return SpUtils.get(CacheKey.HOUSE_OWNER_ID.name,"") as String
        }
        set(houseOwnerId) {
            SpUtils.put(CacheKey.HOUSE_OWNER_ID.name,houseOwnerId)
        }
    protected open var houseAddress: String
        get() {
            return SpUtils.get(CacheKey.HOUSE_ADDRESS.name,"") as String
        }
        set(houseAddress) {
            SpUtils.put(CacheKey.HOUSE_ADDRESS.name,houseAddress)
        }
    protected open val token: String
        get() {
            return SpUtils.get(CacheKey.TOKEN.name,"") as String
        }
    protected open val navbarColor: String
        get() {
            // Returns #FFFFFF when BaseActivity.setNavbarColor has not stored a colour.
            return SpUtils.get(CacheKey.NAVBAR.name,"#FFFFFF") as String
        }
    open val nickName: String
        get() {
            return SpUtils.get(CacheKey.NICK_NAME.name,"") as String
        }
    @get:SuppressLint("UseRequireInsteadOfGet")
    protected open val isNightMode:Boolean
        get() {
            // Throws NullPointerException if read before onAttach, after onDetach, or under a host
            // that is not an AppCompatActivity.
            val nightModeFlags: Int = activity!!.applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return nightModeFlags and Configuration.UI_MODE_NIGHT_YES != 0
        }
    private var loadingDialog: LoadingDialog? = null
    /**
     * Only writes LOGIN_STATE; nothing in these classes reads it back.
     */
    protected open fun setLoginState(loginState:Boolean){
        SpUtils.put(CacheKey.LOGIN_STATE.name,loginState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AppCompatActivity) {
            activity = context
        }
    }

    protected open fun showLoading() {
        if (loadingDialog?.isShowing == true) {
            return
        }

        // Passes the cached host, which is null outside the attach and detach window.
        loadingDialog = LoadingDialog(activity)
        loadingDialog!!.show()
    }

    protected open fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDetach() {
        super.onDetach()

        // Dropped so that the fragment stops holding the activity once it is detached.
        activity = null
    }
}
