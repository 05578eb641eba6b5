/*
 * Receives the dialog and true for confirm or false for cancel.
 */
package com.privotra.superfastcleaner.c.a;

import android.app.Dialog;

public interface ConfirmCallback {
    void onConfirmResult(Dialog dialog, boolean confirmed);
}
