/*
 * Video render hooks that always report success for open and close and always report failure for
 * draw, whatever frame, size or rotation they get.
 */
package com.zaldator.sipcontact;

/**
 * Render target for decoded frames that the native side draws itself. The app decodes through
 * MediaCodecDecoder and VideoTextureView instead, so this view renders nothing.
 */
class VideoPlayView {
	boolean JOpenVideoRender() {
		return true;
	}

	boolean JCloseVideoRender() {
		return true;
	}

	boolean JDrawVideoRender(byte[] frame, int size, int rotate, int size2) {
		return false;
	}
}
