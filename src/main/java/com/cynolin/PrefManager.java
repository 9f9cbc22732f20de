package com.cynolin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the remove-ads purchase is paid. Purchase_Activity records the billing answer
 * with setvalue; getvalue is false until a paid answer is recorded.
 */
public class PrefManager {
	SharedPreferences pref;

	public PrefManager(Context context) {
		pref = context.getSharedPreferences("pref_purchase", Context.MODE_PRIVATE);
	}

	public void setvalue(boolean paid) {
		pref.edit().putBoolean("remove_ads_paid", paid).commit();
	}

	public boolean getvalue() {
		return pref.getBoolean("remove_ads_paid", false);
	}
}
