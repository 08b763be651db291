/*
 * Slides a bottom navigation bar in or out by moving a bitmap snapshot through its parent's
 * overlay, animates a bottom sheet's peek height, and loads covers with Picasso. Navigation rails,
 * and bars already in the target state, are left untouched. The show path makes the real bar
 * visible only when the slide ends, while the hide path makes it gone at once and lets the
 * snapshot slide away.
 */
package com.ixlefen.bookplayer.extensions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.view.drawToBitmap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigationrail.NavigationRailView
import com.squareup.picasso.Picasso

/**
 * Length in milliseconds of the bar slides and the peek-height animation.
 */
const val ANIM_DURATION = 300L

fun NavigationBarView.show() {
    if (this is NavigationRailView || this.visibility == View.VISIBLE) {
        return
    }

    val parentView = parent as ViewGroup

    // A bar that has never been laid out has no size to snapshot, so it is first measured to the
    // parent's width and placed against the parent's bottom edge.
    if (!isLaidOut) {
        measure(
            View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(parentView.height, View.MeasureSpec.AT_MOST),
        )
        layout(
            parentView.left,
            parentView.height - measuredHeight,
            parentView.right,
            parentView.height,
        )
    }

    // The snapshot starts just below the parent's bottom edge, out of sight, while the real bar
    // stays hidden.
    val image = BitmapDrawable(context.resources, drawToBitmap())
    image.setBounds(left, parentView.height, right, parentView.height + height)
    parentView.overlay.add(image)

    // Moves the snapshot's top from the parent's bottom up to the bar's laid-out top, keeping its
    // height fixed.
    val animator = ValueAnimator.ofInt(parentView.height, top)
    animator.duration = ANIM_DURATION
    animator.interpolator = AnimationUtils.loadInterpolator(
        context,
        android.R.interpolator.accelerate_decelerate
    )

    animator.addUpdateListener {
        val value = it.animatedValue as Int
        image.setBounds(left, value, right, value + height)
    }

    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        // Android also calls this after a cancel, so the real bar always replaces the snapshot.
        override fun onAnimationEnd(animation: Animator) {
            parentView.overlay.remove(image)
            visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })
    animator.start()
}

fun NavigationBarView.hide() {
    if (this is NavigationRailView || this.visibility == View.GONE) {
        return
    }

    // With no layout there is nothing to snapshot or slide, so the bar is simply hidden.
    if (!isLaidOut) {
        visibility = View.GONE
        return
    }

    // The snapshot is taken while the bar still draws in its place, before it is set gone.
    val image = BitmapDrawable(context.resources, drawToBitmap())

    val parentView = parent as ViewGroup
    image.setBounds(left, top, right, bottom)
    parentView.overlay.add(image)
    // The real bar leaves the layout at once, and only the overlay copy slides away.
    visibility = View.GONE

    // Slides the copy from the bar's top down to the parent's bottom edge, which takes it out of
    // view.
    val animator = ValueAnimator.ofInt(top, parentView.height)
    animator.duration = ANIM_DURATION
    animator.interpolator = AnimationUtils.loadInterpolator(
        context,
        android.R.interpolator.accelerate_decelerate
    )

    animator.addUpdateListener {
        val value = it.animatedValue as Int
        image.setBounds(left, value, right, value + height)
    }

    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            parentView.overlay.remove(image)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })
    animator.start()
}

/**
 * ObjectAnimator drives the sheet through its peekHeight getter and setter, going from the current
 * peek height to value. The animator is returned so callers can cancel it or listen to it.
 */
fun BottomSheetBehavior<*>.peekHeightAnimate(value: Int): Animator {
    val animator = ObjectAnimator.ofInt(
        this, "peekHeight", value
    )
    animator.duration = ANIM_DURATION
    animator.start()
    return animator
}

/**
 * Loads a book's cover; an empty url clears the last book's cover and cancels a load of it still
 * on its way.
 */
fun ImageView.showCover(url: String) {
    if (url.isNotEmpty()) {
        Picasso.get().load(url).into(this)
    } else {
        Picasso.get().cancelRequest(this)
        setImageDrawable(null)
    }
}
