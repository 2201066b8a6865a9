/*
 * Empty model class with no fields or behavior.
 */
package com.zalsabex.glowcoloringapp.Model;

public class AdModel {
}
