/*
 * Supplies a new TonalArPlatformView for each Flutter platform-view request, decoding creation
 * args with StandardMessageCodec.
 */
package com.privovan.ar.scene

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class TonalArPlatformViewFactory(
    private val binding: hq.b_2,
    private val activityBinding: iq.b_2
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Args are ignored; a null context falls back to binding's a.
     */
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView = TonalArPlatformView(
        viewId,
        binding,
        activityBinding,
        context ?: binding.a
    )
}
