// Small stand-in for kotlin-android-extensions synthetics (layout activity_notice_list) written from the app's callers.
package kotlinx.android.synthetic.main.activity_notice_list

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valtatec.slive.wapp.R

// The layout's data binding names two of these views img_back and srl_notice.
val Activity.iv_back: ImageView get() = findViewById(R.id.img_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.srl_notice)
val Activity.rv_notice: RecyclerView get() = findViewById(R.id.rv_notice)
