package com.zaldator.sipcontact;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;

/**
 * Stand-in for the device's media hardware under the host (Robolectric): an H.264 decoder in the
 * codec list, and the SurfaceTexture that the display gives a TextureView once it shows. install()
 * runs from SipCommInit (Robolectric clears the codecs after each test); the start runner and
 * tests call attach(view) once the screen is laid out.
 */
@DoNotInstrument
public final class HostMedia {
	/** Frames (config frames too) the decoder has taken since install(). */
	public static volatile int decoded;

	public static void install() {
		decoded = 0;
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("stand-in.avc.decoder")
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
						.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
				.build());
		// buffers big enough for a key frame; the output format names its colour format, as a decoder's does
		ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
				new ShadowMediaCodec.CodecConfig.Codec() {
					@Override
					public void process(ByteBuffer in, ByteBuffer out) {
						decoded++;
					}

					@Override
					public void onConfigured(MediaFormat output, Surface surface, MediaCrypto crypto, int flags) {
						output.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
					}
				}));
	}

	/** Each shown TextureView in the tree without a SurfaceTexture gets one, and its listener is told. */
	public static void attach(View view) {
		if (view instanceof TextureView && ((TextureView) view).getSurfaceTexture() == null && view.isShown()
				&& view.getWidth() > 0) {
			TextureView texture = (TextureView) view;
			// the host draws no layer content: left see-through, the view shows what lies behind it
			texture.setOpaque(false);
			texture.setSurfaceTexture(new SurfaceTexture(0));
			if (texture.getSurfaceTextureListener() != null) {
				// On the platform, setSurfaceTexture tells no listener. A TextureView calls
				// onSurfaceTextureAvailable itself only for a texture it makes when its layer is
				// first drawn, and the host never draws that layer, so the listener is told here.
				texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(),
						view.getWidth(), view.getHeight());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				attach(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
