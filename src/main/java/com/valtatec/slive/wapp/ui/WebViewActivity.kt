/*
 * Opens one web page. Every start variant goes through open, which puts the url and title into the
 * intent extras. onCreate reads those extras, shows the title bar only for a non-empty title, and
 * puts a new WebViewFragment for the url into frame_layout. Activity results and the back key are
 * then passed on to that fragment, which is kept in webViewFragment.
 */
package com.valtatec.slive.wapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import com.alibaba.fastjson.JSONArray
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.ui.fragment.WebViewFragment

/**
 * Shows one web page in a WebViewFragment (with the App bridge); a title, when given, shows in a
 * bar above it.
 */
class WebViewActivity : BaseActivity() {

    /**
     * Set in onCreate and used by onActivityResult and onKeyDown. Both of those check it for null
     * first.
     */
    private var webViewFragment: WebViewFragment? = null

    companion object {
        fun start(context: Context, url: String) {
            // No title is given, so the title bar is not made visible.
            open(context, url, null)
        }

        fun start(context: Context, url: String, title: String?) {
            open(context, url, title)
        }

        /**
         * Behaves the same as the three-argument start.
         */
        fun startWithTitle(context: Context, url: String, title: String?) {
            open(context, url, title)
        }

        private fun open(context: Context, url: String, title: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val title = intent.getStringExtra("title")
        // A null or empty title leaves rl_title as the layout defines it; this is the only place
        // that makes it visible.
        if (!TextUtils.isEmpty(title)) {
            findViewById<View>(R.id.rl_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).text = title
            // The back icon closes the screen at once, while the back key first walks the page
            // history.
            findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        }
        // replace puts in a fresh fragment on every onCreate, including one after recreation.
        webViewFragment = WebViewFragment.newInstance(intent.getStringExtra("url"), JSONArray(), null, true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_layout, webViewFragment!!)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the fragment, whatever its request code.
        webViewFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back walks the page history first; the fragment finishes the screen when there is none.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is always consumed while the fragment exists; all other keys, and back
        // without a fragment, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewFragment != null) {
            webViewFragment!!.handleBackKey(keyCode, event)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
