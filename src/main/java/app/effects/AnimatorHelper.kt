/*
 * Thin wrappers that reverse an AnimatorSet or set its current play time.
 */
package app.effects

import android.animation.AnimatorSet

object AnimatorHelper {

    fun reverse(animatorSet: AnimatorSet) =
        animatorSet.reverse()

    /**
     * AnimatorSet의 현재 재생 시간을 주어진 값으로 설정합니다.
     */
    fun setPlayTime(animatorSet: AnimatorSet, playTime: Long) =
        animatorSet.setCurrentPlayTime(playTime)
}
