/*
 * Empty model class marked Serializable, with no fields.
 */
package com.zalsabex.glowcoloringapp.Model;

import java.io.Serializable;

public class SubCatModel implements Serializable {
}
