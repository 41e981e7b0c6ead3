/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.caldazo.walkr.view;

public interface ViewMarker {
}
