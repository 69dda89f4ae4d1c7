/*
 * Three listener interfaces: one clears a surface, one receives encoded frames and resume or stop
 * events, and one reports video size and a render flag.
 */
package com.zaldator.sipcontact;

public class MediaCodecEventHandler {

    public interface Callback {
        void OnClearSurface();
    }

    public interface FrameAvailableListener {
        void OnRecvEncodedData(byte[] data, int length, boolean isConfigFrame, int width, int height);
        void OnResume();
        void OnStop();
    }

    public interface VideoStateChangeListener {
        void OnVideoSizeChange(int width, int height);
        void OnSetRenderFlag(boolean flag);
    }

}
