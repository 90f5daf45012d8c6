/*
 * Inflates activity_test through data binding and stores the binding; it sets no listeners, starts
 * no requests and has an empty companion object.
 */
package com.valtatec.slive.wapp.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.CollapsingToolbarBinding
import app.base.BaseActivity

class TestActivity : BaseActivity() {

    private var binding : CollapsingToolbarBinding? = null

    companion object{

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_test)

    }
}
