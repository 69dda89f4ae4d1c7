package com.facebook.react.bridge;

import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.util.Collection;
import java.util.Collections;

/**
 * Stands in for React Native's bridge to the JavaScript engine (native in the served 0.20.1): no
 * script runs; its queues (UI, native modules, JS) are all the main thread, and it stays active
 * until destroyed.
 */
public class StandInCatalystInstance implements CatalystInstance {

    private final MessageQueueThread mainQueue = MessageQueueThreadImpl.create(
            MessageQueueThreadSpec.mainThreadSpec(), e -> {
                throw new RuntimeException(e);
            });
    private boolean destroyed;

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return new ReactQueueConfiguration() {
            @Override
            public MessageQueueThread getUIQueueThread() {
                return mainQueue;
            }

            @Override
            public MessageQueueThread getNativeModulesQueueThread() {
                return mainQueue;
            }

            @Override
            public MessageQueueThread getJSQueueThread() {
                return mainQueue;
            }
        };
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Loads no bundle and runs no script here, unlike React Native's instance, which reads the JS
     * bundle and starts it on the JS thread.
     */
    @Override
    public void runJSBundle() {
    }

    @Override
    public void invokeCallback(int callbackId, NativeArray arguments) {
    }

    @Override
    public void initialize() {
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Null here, where React Native's instance gives a proxy that sends each call on to
        // JavaScript.
        return null;
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return null;
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return Collections.emptyList();
    }

    @Override
    public void handleMemoryPressure(MemoryPressure level) {
    }

    @Override
    public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public boolean supportsProfiling() {
        return false;
    }

    @Override
    public void startProfiler(String title) {
    }

    @Override
    public void stopProfiler(String title, String filename) {
    }

    @Override
    public void setGlobalVariable(String propName, String jsonValue) {
    }
}
