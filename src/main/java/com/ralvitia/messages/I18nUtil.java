/*
 * Looks up localized message text by key in a resource bundle, returning the key wrapped in "@@"
 * markers when the bundle or key is missing.
 */
package com.ralvitia.messages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accès aux messages internationalisés.
 *
 */
public class I18nUtil
{

	public static String get(String key)
	{
		String value;
		try
		{
			value = ResourceBundle.getBundle("com.ralvitia.messages.messages").getString(key);
		}
		catch (MissingResourceException e)
		{
			value = "@@" + key + "@@";
		}

		return value;

	}

	public static String get(String key, String language)
	{
		String value;
		try
		{
			// The language is appended to the base name, so "fr" selects the bundle messages_fr
			// instead of relying on the default Locale.
			value = ResourceBundle.getBundle("com.ralvitia.messages.messages_" + language).getString(key);
		}
		catch (MissingResourceException e)
		{
			value = "@@" + key + "@@";
		}

		return value;
	}

}
