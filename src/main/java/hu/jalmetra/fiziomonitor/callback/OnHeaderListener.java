package hu.jalmetra.fiziomonitor.callback;

/**
 * Receives the toolbar's abort and save clicks for the screen that is showing.
 */
public interface OnHeaderListener {
    void onAbort();
    void onSave();
}
