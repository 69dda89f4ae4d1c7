package com.facebook.react.bridge;

/**
 * Stands in for React Native's marker of a module generated from a spec (newer than the served
 * 0.20.1).
 */
public interface ReactModuleWithSpec {
}
