/*
 * Empty generic DialogFragment base that adds no behavior of its own.
 */
package com.teltevo.base;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment<T> extends DialogFragment {
}
