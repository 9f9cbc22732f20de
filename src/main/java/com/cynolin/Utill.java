/*
 * Holds a single static bitmap that any class in the app can set or read.
 */
package com.cynolin;

import android.graphics.Bitmap;

public class Utill {

	public static Bitmap bitsave = null;
	
}
