/*
 * Video renderer that works like MediaCodecVideoRenderer, except that it stops processing decoded
 * frames whose stream time reaches a movable cutoff set through setRenderingClipPositionUs.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import androidx.media3.common.Format;

import java.nio.ByteBuffer;

public class TonalVideoRenderer extends MediaCodecVideoRenderer {
    /**
     * Long.MAX_VALUE means there is no cutoff until one is set.
     */
    private long renderingClipPositionUs = Long.MAX_VALUE;

    public TonalVideoRenderer(Context context, MediaCodecAdapter.Factory factory, MediaCodecSelector mediaCodecSelector, long j, boolean z, Handler handler, VideoRendererEventListener videoRendererEventListener, int i) {
        super(context, factory, mediaCodecSelector, j, z, handler, videoRendererEventListener, i);
    }

    @Override
    public boolean processOutputBuffer(long j, long j2, MediaCodecAdapter mediaCodecAdapter, ByteBuffer byteBuffer, int i, int i2, int i3, long j3, boolean z, boolean z2, Format format) throws androidx.media3.exoplayer.ExoPlaybackException {
        // buffers at or past the clip position are held back
        if (j3 - getOutputStreamOffsetUs() >= this.renderingClipPositionUs) {
            return false;
        }
        return super.processOutputBuffer(j, j2, mediaCodecAdapter, byteBuffer, i, i2, i3, j3, z, z2, format);
    }

    public void setRenderingClipPositionUs(long j) {
        this.renderingClipPositionUs = j;
    }
}
