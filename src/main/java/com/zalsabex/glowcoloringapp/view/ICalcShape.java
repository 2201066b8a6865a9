/*
 * Common contract for building a shape Path from one size value.
 */
package com.zalsabex.glowcoloringapp.view;

import android.graphics.Path;

public interface ICalcShape {
    Path calcShape(float radius);
}
