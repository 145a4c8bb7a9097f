/*
 * Callback for a chosen RGB colour, or for a cancelled choice.
 */
package wl.smartled.fragment;

interface LedColorListener {
    void onColorChanged(int r, int g, int b);
    void onCancel();
}
