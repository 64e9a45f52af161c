/*
 * Builds a context whose resources resolve with a chosen locale, for wrapping an activity's base
 * context.
 */
package com.teltelix.cardv.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources use the given locale.
 */
public class LangContextWrapper extends ContextWrapper {
	public LangContextWrapper(Context base) {
		super(base);
	}

	public static ContextWrapper wrap(Context context, Locale locale) {
		// The configuration is a copy, so the original context's configuration stays as it was.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(locale);
		// Resources looked up through the returned wrapper use the new locale.
		return new LangContextWrapper(context.createConfigurationContext(configuration));
	}
}
