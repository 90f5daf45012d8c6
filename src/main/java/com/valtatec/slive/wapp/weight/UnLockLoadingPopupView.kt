/*
 * Bottom popup that animates an unlock. loading() spins the loading image without end and holds
 * the Lottie animation at its first frame. unLock() stops the spin, shows the completion text and
 * plays the Lottie animation, and the end of that animation dismisses the popup. Both methods look
 * up views, so they belong after onCreate has run.
 */
package com.valtatec.slive.wapp.weight

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.lxj.xpopup.core.BottomPopupView
import com.valtatec.slive.wapp.R

/**
 * 开锁动画对话框
 */
class UnLockLoadingPopupView(context: Context) : BottomPopupView(context) {
    var animator: ObjectAnimator? = null

    override fun onCreate() {
        super.onCreate()
        // One full turn per second, repeated until unLock() cancels it.
        animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_loading), "rotation", 0f, 360f)
        animator!!.setDuration(1000)
        animator!!.repeatCount = ObjectAnimator.INFINITE

        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottie_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Only the end of the Lottie animation closes the popup; cancel and repeat do not.
            override fun onAnimationEnd(animation: Animator) {
                dismiss();
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_un_lock_loading
    }

    fun loading() {
        if (animator != null) {
            animator!!.start()
        }
        findViewById<TextView>(R.id.tv_unlock).text = "    开锁中..."
        // Pausing and rewinding to 0 keeps the success animation on its first frame while loading
        // is shown.
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottie_view).pauseAnimation()

        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottie_view).setProgress(0f);
    }

    fun unLock() {
        if (animator != null) {
            animator!!.cancel()
        }
        findViewById<TextView>(R.id.tv_unlock).text = "开锁完成"

        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottie_view).playAnimation()
    }
}
