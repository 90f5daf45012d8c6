/*
 * Base for the app's screens. It exposes session and location values that live in SpUtils
 * preferences, shows at most one loading dialog, and preloads advert cover images with Glide. The
 * properties keep no state of their own: each getter reads the store and each setter writes it, so
 * subclasses and BaseFragment see the same values. preloadAdverts appends to adverts and starts
 * preloadCoverImage at pageIndex, and each finished download moves on to the next advert. onCreate
 * registers the activity with the application's activity manager.
 */
package app.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.utils.SpUtils
import com.baidu.idl.face.example.utils.LoadingDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

open abstract class BaseActivity() : AppCompatActivity() {

    protected val activity: AppCompatActivity? get() = this
    private var loadingDialog: LoadingDialog? = null
    val className: String = this.javaClass.name
    /**
     * Index of the advert whose cover is downloaded next. It is only ever incremented, and every
     * preload chain of this activity shares it.
     */
    var pageIndex: Int = 0
    val adverts: MutableList<JsonObject> = mutableListOf()
    private val stringList: ArrayList<String> = ArrayList()
    /**
     * Each getter casts the value read under the CacheKey name with as, so a value of another type
     * stored under that key throws ClassCastException.
     */
    open var isAuth: Boolean
        get() {
            return SpUtils.get(CacheKey.IS_AUTH.name,false) as Boolean
        }
        set(value) {
            SpUtils.put(CacheKey.IS_AUTH.name,value)
        }
    var projectCd: String
        get() {
            return SpUtils.get(CacheKey.PROJECT_CD.name,"") as String
        }
        set(projectCd) {
            SpUtils.put(CacheKey.PROJECT_CD.name,projectCd)
        }
    open var communityRegionCd: String
        get() {
            return SpUtils.get(CacheKey.COMMUNITY_REGION_CD.name,"") as String
        }
        set(communityRegionCd) {
            SpUtils.put(CacheKey.COMMUNITY_REGION_CD.name,communityRegionCd)
        }
    val userId: String
        get() {
            return SpUtils.get(CacheKey.USER_ID.name,"") as String
        }
    open var nickName: String
        get() {
            return SpUtils.get(CacheKey.NICK_NAME.name,"") as String
        }
        set(nick) {
            SpUtils.put(CacheKey.NICK_NAME.name,nick)
        }
    var houseOwnerId: String
        get() {
            return SpUtils.get(CacheKey.HOUSE_OWNER_ID.name,"") as String
        }
        set(houseOwnerId) {
            SpUtils.put(CacheKey.HOUSE_OWNER_ID.name,houseOwnerId)
        }
    val token: String
        get() {
            return SpUtils.get(CacheKey.TOKEN.name,"") as String
        }

    val isNightMode:Boolean
        get() {
            // Masks uiMode down to its night bits, for example UI_MODE_NIGHT_YES or
            // UI_MODE_NIGHT_NO.
            val nightModeFlags: Int = applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // Only UI_MODE_NIGHT_YES reads as true; any other mode reads as false.
            return nightModeFlags and Configuration.UI_MODE_NIGHT_YES != 0
        }

    /**
     * BaseFragment.navbarColor reads this key and falls back to #FFFFFF.
     */
    fun setNavbarColor(color: String) {
        SpUtils.put(CacheKey.NAVBAR.name,color)
    }

    /**
     * Starts a chain only when pageIndex points inside the list. Example: with pageIndex 0 and
     * three adverts, covers 0, 1 and 2 are downloaded and the list is cached when pageIndex
     * reaches 3. A later call that adds two adverts resumes at index 3.
     */
    open fun preloadAdverts(context: Context,newAdverts: List<JsonObject>) {
        adverts.addAll(newAdverts)
        if (pageIndex < adverts.size)
            preloadCoverImage(adverts[pageIndex])

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    /**
     * Returns true only for objects and arrays. "42" parses to a primitive and returns false, and
     * any parse exception also returns false.
     */
    fun isJson(jsonStr: String): Boolean {
        try {
            val jsonElement = JsonParser().parse(jsonStr)
            if (jsonElement is JsonObject || jsonElement is JsonArray) {
                return true
            }
            return false
        }
        catch (e: Exception) {
            return false
        }
    }

    /**
     * While a dialog is showing, a call does nothing. Otherwise a new LoadingDialog replaces the
     * old reference.
     */
    fun showLoading() {
        if (loadingDialog?.isShowing == true) {
            return
        }
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.show()
    }

    fun dismissLoading() {
            loadingDialog?.dismiss()
    }

    // Downloads the cover images one after another; once all are done the list with local paths is cached
    fun preloadCoverImage(advertJsonObject: JsonObject) {
        // The URL carries the current token and the advert's coverImg, so an advert without
        // coverImg throws here before any request is made.
        Glide.with(this)
                .downloadOnly()
                .load(com.valtatec.mylibrary.network.NetworkApi.redirect("https://files.example/urmp/file/viewImg?token=" + this.token + "&docCd=" + advertJsonObject["coverImg"].asString))
                .listener(object : RequestListener<File> {
                    override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean{

                        Log.d("BaseActivity", "下载成功" + resource!!.absolutePath)
                        // Writes into adverts[pageIndex] rather than into the passed object, so
                        // the index must still point at the advert this request was made for.
                        adverts[pageIndex].addProperty("path", resource.absolutePath)
                        pageIndex++
                        if (pageIndex < adverts.size) {
                            preloadCoverImage(adverts[pageIndex])
                        } else {
                            // Reached only after the last cover is done. The whole list, local
                            // paths included, is serialised under CACHE_ADVERT.
                            SpUtils.put(CacheKey.CACHE_ADVERT.name,Gson().toJson(adverts))
                        }
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {

                        // A failure neither advances pageIndex nor requests the next cover, so no
                        // later advert is downloaded and nothing is cached.
                        Log.e("BaseActivity", "下载失败")
                        return false
                    }
                })
                .preload()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BaseApplication.getActivityManager().addActivity(this)
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }

}
