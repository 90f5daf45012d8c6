/*
 * Robolectric tests of the app's widgets and layouts: the clearable text field, every data-bound
 * layout, the home list rows and the door button. Most tests start from a bare AppCompatActivity
 * built by activity(), while the home test runs MainActivity against TestApp's server after
 * signing in and seeding SpUtils. That test waits for the home adapter to load, lays the list out
 * by hand, then taps rows and checks the activities they start. endScale reads the final state of
 * the animation that the clear button was given last.
 */
package com.valtatec.slive.wapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.cache.keys.CacheKey
import com.google.gson.JsonNull
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.weight.BlueToothView
import com.valtatec.slive.wapp.ui.MainActivity
import com.valtatec.slive.wapp.ui.fragment.HomeFragment
import com.valtatec.slive.wapp.weight.ClearEditText
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * The theme is set before setup(), which runs onCreate, because AppCompatActivity needs an
     * AppCompat theme by then.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    /** The x scale the clear button's last animation ends at (it keeps it: fillAfter). */
    private fun endScale(v: View): Float {
        // An Animation must be initialized before getTransformation; the 10×10 sizes only affect
        // pivots, not the scale.
        val a = v.animation.apply { initialize(10, 10, 10, 10) }
        val t = Transformation()
        // The first call starts the clock at 0; the call at 1000 ms is at or past the end for any
        // duration up to a second, so t holds the end state.
        a.getTransformation(0, t); a.getTransformation(1000, t)
        // MSCALE_X of the 3×3 matrix: 0 means the button is shrunk away, 1 means full size.
        return FloatArray(9).also { t.matrix.getValues(it) }[Matrix.MSCALE_X]
    }

    @Test
    fun clearButtonShowsWithTextAndClearsOnTap() {
        val field = ClearEditText(activity())
        val edit = field.findViewById<EditText>(R.id.editText)
        val clear = field.findViewById<View>(R.id.img_clear)
        val heard = mutableListOf<String>()
        field.addOnTextChangeListener { heard += it }
        // With no text yet, the button ends hidden.
        assertEquals(0f, endScale(clear))
        edit.setText(" 138 ")
        assertEquals(1f, endScale(clear))
        // field.text is trimmed (" 138 " gives "138"), but the listener still heard the raw text,
        // as the last assertion shows.
        assertEquals("138", field.text)
        // Tapping the button empties the EditText, which hides the button again and reports "" to
        // the listener.
        clear.performClick()
        assertEquals("", edit.text.toString())
        assertEquals(0f, endScale(clear))
        assertEquals(listOf(" 138 ", ""), heard)
    }

    /**
     * Checks that every public View field of a binding is non-null, recursing into nested bindings
     * with dotted names such as "a.b.c"; v !== b stops a binding that refers to itself.
     */
    private fun assertViewsFound(name: String, b: Any) {
        b.javaClass.fields.forEach { f ->
            val v = f.get(b)
            if (View::class.java.isAssignableFrom(f.type)) assertNotNull("$name.${f.name}", v)
            if (v is ViewBinding && v !== b) assertViewsFound("$name.${f.name}", v)
        }
    }

    @Test
    fun everyDataBoundLayoutInflatesIntoItsBindingWithAllViews() {
        val ctx = activity()
        val parent = FrameLayout(ctx)
        val mapper = com.valtatec.slive.wapp.DataBinderMapperImpl()
        // The generated mapper's private static table of data-bound layouts is read by reflection.
        val ids = com.valtatec.slive.wapp.DataBinderMapperImpl::class.java.getDeclaredField("layoutIds")
            .apply { isAccessible = true }.get(null) as SparseIntArray
        // Adding or removing a data-bound layout makes this count fail until it is updated.
        assertEquals(23, ids.size())
        for (i in 0 until ids.size()) {
            val id = ids.keyAt(i)
            val name = ctx.resources.getResourceEntryName(id)
            val b = DataBindingUtil.inflate<ViewDataBinding>(ctx.layoutInflater, id, parent, false)
            assertNotNull(name, b)
            // The mapper is asked directly with a fresh view; its binding class must match the one
            // DataBindingUtil produced for the same layout.
            val expected = mapper.getDataBinder(null, ctx.layoutInflater.inflate(id, parent, false), id)
            assertEquals(name, expected.javaClass, b.javaClass)
            assertViewsFound(name, b)
        }
    }

    @Test
    fun homeProvidersBindEachItemTypeToItsRow() {
        TestApp.server
        TestApp.signIn()
        // Both values are stored before MainActivity is built, because setup() creates the home
        // fragment.
        SpUtils.put(CacheKey.HOUSE_OWNER_ID.name, "C1001")
        SpUtils.put(CacheKey.PROJECT_CD.name, "P331508009195920220711051")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentById(R.id.fragment_main)!!.childFragmentManager
            .findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        // Six items, one per row checked below (index 5 is not checked).
        TestApp.waitUntil { home.adapter?.data?.size == 6 }
        TestApp.waitUntil { (SpUtils.get(CacheKey.NOTICE_DETAIL_URL.name, "") as String).isNotEmpty() } // the detail page, before the rows are laid out
        val list = home.requireView().findViewById<RecyclerView>(R.id.rv_home_data)
        // The rows are laid out 1080×20000 so all six get view holders;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !!
        // in row() would then throw.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        val data = home.adapter!!.data
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        assertNotNull(row(0).findViewById(R.id.banner))
        // The notice text is each title followed by three tabs, joined with nothing between, e.g.
        // "A\t\t\tB\t\t\t".
        assertEquals(data[1].noticeList.joinToString("") { it["noticeTitle"].asString + "\t\t\t" },
            row(1).findViewById<TextView>(R.id.tv_notice).text.toString())
        assertEquals(2, row(2).findViewById<RecyclerView>(R.id.rv_common_application).adapter!!.itemCount)
        assertEquals("党建动态", (row(3) as TextView).text.toString())
        assertEquals(data[4].party[0]["noticeTitle"].asString, row(4).findViewById<TextView>(R.id.tv_Name_left).text.toString())
        assertEquals(data[4].party[1]["noticeTitle"].asString, row(4).findViewById<TextView>(R.id.tv_Name_right).text.toString())

        // A banner or party entry whose outUrl is JSON null opens its notice page
        data[0].bannerList.forEach { it.add("outUrl", JsonNull.INSTANCE) }
        data[4].party[0].add("outUrl", JsonNull.INSTANCE)
        // Earlier started activities are cleared so nextStartedActivity returns the one each tap
        // starts.
        shadowOf(main.application).clearNextStartedActivities()
        // Depth-first search for the first ImageView inside a row, here the banner's image.
        fun image(v: View): View? = v as? ImageView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { image(g.getChildAt(it)) } }
        // The banner expects an empty id, so its check only needs "&noticeId=" in the url; the
        // left party entry must carry its own noticeId.
        for ((tap, id) in listOf(image(row(0))!! to "", row(4).findViewById<View>(R.id.cl_left) to data[4].party[0]["noticeId"].asString)) {
            tap.performClick()
            assertTrue(shadowOf(main).nextStartedActivity.getStringExtra("url")!!.contains("&noticeId=$id"))
        }

        // A use-count report that fails (network down) is dropped, not raised
        val raised = mutableListOf<Throwable>()
        // Errors that reach RxJava's global handler are collected here instead of crashing the
        // test.
        RxJavaPlugins.setErrorHandler { raised += it }
        // Trampoline makes the io work run inside the click, so it finishes while TestApp.offline
        // is in effect.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            TestApp.offline { row(2).findViewById<RecyclerView>(R.id.rv_common_application).getChildAt(0).performClick() }
        } finally { RxJavaPlugins.reset() }
        assertEquals(listOf<Throwable>(), raised)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun doorButtonDrawsItsLabelFromTheFirstLayout() {
        val button = BlueToothView(activity(), null)
        val exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        button.measure(exactly, exactly); button.layout(0, 0, 300, 300)
        val picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        button.draw(Canvas(picture))
        // the white "开门" in the middle
        assertTrue((120 until 180).any { x -> (130 until 170).any { y -> picture.getPixel(x, y) == Color.WHITE } })
    }
}
