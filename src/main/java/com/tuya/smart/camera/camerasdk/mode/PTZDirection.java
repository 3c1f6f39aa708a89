/*
 * Four directions for moving a pan-tilt-zoom camera's view.
 */
package com.tuya.smart.camera.camerasdk.mode;

public enum PTZDirection {
    UP, DOWN, LEFT, RIGHT
}
