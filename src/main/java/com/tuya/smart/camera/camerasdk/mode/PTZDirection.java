package com.tuya.smart.camera.camerasdk.mode;

/**
 * A direction to turn the camera in.
 */
public enum PTZDirection {
    UP, DOWN, LEFT, RIGHT
}
