/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.fenrilor.glitch.drag;

public interface DragMarker {
}
