/*
 * Copies each animated value of a ValueAnimator onto the loading view's rotation.
 */
package app.fragment.init

import databinding.LoadingBinding

class RotationUpdateListener (val binding: LoadingBinding): android.animation.ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: android.animation.ValueAnimator) {
        // The cast throws unless the animator produces Float values.
        binding.loadingView.rotation = valueAnimator.animatedValue as Float
    }
}
