/*
 * Decodes H.264 (video/avc) frames pushed from native code and renders them onto a Surface using
 * MediaCodec. The constructor creates a decoder and registers itself with SipJniWrapper as the
 * frame listener. Each OnRecvEncodedData call may restart the codec on a config frame, then queues
 * the buffer and drains ready output straight to the surface. The codec starts only when both a
 * format, built from the config frame's SPS and PPS, and a surface are present, so setSurface and
 * config frames may arrive in either order. The callback and size listener are static and so
 * shared across instances.
 */
package com.zaldator.sipcontact;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class MediaCodecDecoder
        implements MediaCodecEventHandler.FrameAvailableListener {

    public static final int MAX_WIDTH = 1280;
    public static final int MAX_HEIGHT = 720;

    private static final String MIMETYPE_VIDEO_AVC = "video/avc";

    private static final boolean VERBOSE = false;

    /**
     * A negative timeout makes dequeueInputBuffer wait until an input buffer is free, so
     * decodeData blocks rather than drops a frame.
     */
    private static final long DEQUEUE_INPUT_TIME_OUT_USEC = -1L;
    /**
     * Each frame waits at most 10 ms (10000 µs) for its first output buffer; the rest of its drain
     * takes only those already ready.
     */
    private static final long DEQUEUE_OUTPUT_TIME_OUT_USEC = 10000L;

    private Surface mSurface;
    private MediaCodec mMediaCodec;
    private MediaFormat mMediaFormat;
    private MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    /**
     * This is set only after configure and start both succeed, and it is cleared only by stop.
     */
    private boolean m_bRunning = false;

    /**
     * The value -1 means no format is set. A config frame whose size differs from these fields
     * forces a restart.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    private static MediaCodecEventHandler.Callback mCallback;
    private static MediaCodecEventHandler.VideoStateChangeListener mVideoSizeChangeListener;

    /**
     * If codec creation fails, the constructor returns before registering, so this instance never
     * receives frames.
     */
    public MediaCodecDecoder() {
        CustomLogger.log("MediaCodec decoder constructed.");
        try {
            mMediaCodec = MediaCodec.createDecoderByType(MIMETYPE_VIDEO_AVC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CustomLogger.log("Codec name: " + mMediaCodec.getCodecInfo().getName());
            }
        } catch (IOException e) {
            CustomLogger.logError("Failed to create codec: " + e);
            return;
        }
        CustomLogger.log("MediaCodec instance created.");
        SipJniWrapper.SetFrameAvailableListener(this);
    }

    /**
     * Copies the first length bytes into one input buffer and queues it with flags 0. The
     * timestamp is the current time in microseconds, so 5,000,000,000 ns gives 5,000,000 µs.
     */
    private void decodeData(byte[] data, int length) {
        if (!isConfigured()) {
            return;
        }
        int bid = mMediaCodec.dequeueInputBuffer(DEQUEUE_INPUT_TIME_OUT_USEC);
        if (bid >= 0) {
            ByteBuffer buffer = null;
            // Before Lollipop, the input buffer array is indexed by the buffer id and cleared by
            // hand.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                buffer = mMediaCodec.getInputBuffers()[bid];
                buffer.clear();
            } else {
                buffer = mMediaCodec.getInputBuffer(bid);
            }
            if (buffer != null) {
                buffer.put(data, 0, length);
                long time = System.nanoTime() / 1000;
                mMediaCodec.queueInputBuffer(bid, 0, length, time, 0);
            }
        }
    }

    /**
     * Logs an error on every failed check, so this runs once for each frame that arrives without a
     * format or surface.
     */
    private boolean isConfigured() {
        if (mMediaFormat == null) {
            CustomLogger.logError("Codec-specific data is not configured yet.");
            return false;
        }
        if (mSurface == null) {
            CustomLogger.logError("Surface is not available yet.");
            return false;
        }
        return true;
    }

    /**
     * Matches only the four-byte start code 00 00 00 01 at pos; the bounds test needs pos+3 inside
     * the array, so in an 8-byte buffer pos 4 passes and pos 5 fails.
     */
    private static boolean isNalHeaderPrefix(byte[] buf, int pos) {
        return pos + 3 < buf.length && (buf[pos] & 0xFF) == 0x00 && (buf[pos + 1] & 0xFF) == 0x00 && (buf[pos + 2] & 0xFF) == 0x00 && (buf[pos + 3] & 0xFF) == 0x01;
    }

    private void render() {
        if (!isConfigured()) {
            return;
        }
        // Every ready output buffer is released, until try-again, so no backlog keeps the input
        // buffers that the next frame waits for. Format-change results render nothing.
        int bid;
        // Only the first dequeue waits, up to 10 ms. The loop then sets the timeout to zero, so it
        // takes only buffers that are already ready.
        long timeoutUs = DEQUEUE_OUTPUT_TIME_OUT_USEC;
        do {
            bid = mMediaCodec.dequeueOutputBuffer(mInfo, timeoutUs);
            timeoutUs = 0;
            switch (bid) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: {
                    MediaFormat outputFormat = mMediaCodec.getOutputFormat();
                    int colorFormat = outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    CustomLogger.log("Output format changed: " + colorFormat);
                    break;
                }
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    break;
                default:
                    // Passing true renders the buffer to the configured surface as it is released.
                    mMediaCodec.releaseOutputBuffer(bid, true);
                    break;
            }
        } while (bid != MediaCodec.INFO_TRY_AGAIN_LATER);
    }

    /**
     * The format is non-null even when no csd buffer could be set, so isConfigured still passes
     * and start is attempted.
     */
    private void setMediaFormat(byte[] data, int width, int height) {
        CustomLogger.log("SetMediaFormat: " + width + ", " + height);
        mWidth = width;
        mHeight = height;
        mMediaFormat = MediaFormat.createVideoFormat(MIMETYPE_VIDEO_AVC, width, height);
        MediaCodecDecoder.setNalUnit(mMediaFormat, data, 0);
    }

    // first buffer should contain both SPS and PPS NAL units
    private static void setNalUnit(MediaFormat format, byte[] buf, int pos) {
        if (!isNalHeaderPrefix(buf, pos)) {
            return;
        }
        int nal = pos + 4;
        while (nal < buf.length && !isNalHeaderPrefix(buf, nal)) {
            nal++;
        }
        int nalType = buf[pos + 4] & 0xFF & 0x0F;
        if (nalType == 0x07) { // 7 - SPS
            format.setByteBuffer("csd-0", ByteBuffer.wrap(buf, pos, nal - pos));
            CustomLogger.log("SPS configured");
            MediaCodecDecoder.setNalUnit(format, buf, nal);
        }
        if (nalType == 0x08) { // 8 - PPS
            format.setByteBuffer("csd-1", ByteBuffer.wrap(buf, pos, nal - pos));
            CustomLogger.log("PPS configured");
        }
    }

    /**
     * Static, so the last listener set applies to every instance.
     */
    public static void setVideoStateChangeListener(MediaCodecEventHandler.VideoStateChangeListener listener) {
        mVideoSizeChangeListener = listener;
    }

    /**
     * Creates a fresh codec on every start, then configures it for the format and surface with no
     * crypto and flags 0. Any failure logs and returns with m_bRunning still false.
     */
    private void start() {
        CustomLogger.log("MediaCodec starting...");
        if (!isConfigured()) {
            return;
        }
        if (m_bRunning) {
            CustomLogger.log("MediaCodec decoder is already running...");
            return;
        }

        try {
            // The codec made before (by the constructor or the last start) is released first.
            if (mMediaCodec != null) {
                mMediaCodec.release();
            }
            mMediaCodec = MediaCodec.createDecoderByType(MIMETYPE_VIDEO_AVC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CustomLogger.log("Codec name: " + mMediaCodec.getCodecInfo().getName());
            }
        } catch (IOException e) {
            CustomLogger.logError("Failed to create codec: " + e);
            return;
        }
        CustomLogger.log("MediaCodec instance created.");
        try {
            mMediaCodec.configure(mMediaFormat, mSurface, null, 0);
        } catch (Exception e) {
            CustomLogger.logError("Failed configuration: " + e);
            return;
        }

        CustomLogger.log("Decoder configured");

        try {
            mMediaCodec.start();
        } catch (IllegalStateException e){
            CustomLogger.log(String.valueOf(e));
            return;
        }
        CustomLogger.log("Decoder started");
        m_bRunning = true;

    }

    /**
     * The codec is flushed and stopped but not released; start releases it before creating the
     * next one. Exceptions are logged, and the state is reset anyway.
     */
    private void stop(){
        if (!m_bRunning) {
            return;
        }
        try {
            mMediaCodec.flush();
        } catch (IllegalStateException e) {
            CustomLogger.log("flush(): " + e);
        }
        try {
            mMediaCodec.stop();
        } catch (IllegalStateException e) {
            CustomLogger.log("stop(): " + e);
        }
        // Clearing the format makes start refuse to run until a new config frame arrives.
        mMediaFormat = null;
        mWidth = -1;
        mHeight = -1;
        m_bRunning = false;
    }

    @Override
    public void OnRecvEncodedData(byte[] data, int length, boolean isConfigFrame, int width, int height) {

        // A config frame with new dimensions, or any while the codec is not running (so a failed
        // start is tried again), restarts the codec. The format is replaced while stopped, and
        // listeners are told after the restart.
        if (isConfigFrame && (!m_bRunning || width != mWidth || height != mHeight)){
            stop();
            setMediaFormat(data, width, height);
            start();
            // The listener is told even if start failed.
            if (mVideoSizeChangeListener != null) {
                mVideoSizeChangeListener.OnVideoSizeChange(width, height);
            }
        }

        // A config frame is also queued after the restart. Other frames are dropped while the
        // codec is stopped.
        if (m_bRunning) {
            decodeData(data, length);
            render();
        } else {
            CustomLogger.log("Mediacodec is not running. Decoding and rendering skipped");
        }

    }

    @Override
    public void OnResume() {
        // After OnStop the format is null, so this start returns early, and decoding resumes only
        // with the next config frame.
        start();
        CustomLogger.log("MediaCodec started from native thread");
    }

    @Override
    public void OnStop() {
        stop();
        CustomLogger.log("MediaCodec stopped from native thread");
        // The callback runs only after the codec has stopped.
        if (mCallback != null) {
            mCallback.OnClearSurface();
        }
    }

    @Override
    protected void finalize() {
        // Releases the surface and the codec when this object is collected.
        if (mSurface != null) {
            mSurface.release();
        }
        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
        }
    }

    /**
     * Returns -1 before the first config frame and after stop.
     */
    public int getVideoHeight() {
        return mHeight;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public void registerCallback(MediaCodecEventHandler.Callback handler) {
        mCallback = handler;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        // A running codec is moved onto the new surface, as start returns early while it runs.
        if (m_bRunning && surface != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaCodec.setOutputSurface(surface);
        }
        start(); // the codec can only be started once a surface is available
    }

}
