/*
 * Per-thread decode permission kept by BitmapManager; a new state starts as ALLOW.
 */
package unnamed;

enum DecodeState {
	CANCEL, ALLOW
}
