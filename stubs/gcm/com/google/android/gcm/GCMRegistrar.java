/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar, which no registry serves. It is not a push
 * service: register() only makes up a registration id for this install and keeps it in the
 * "gcmStandIn" preferences; getRegistrationId() gives it back, or "" before any register().
 */
package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFS = "gcmStandIn";
	private static final String REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		// Here the id is set at once; the real GCMRegistrar receives it later, through a broadcast
		// from GCM.
		if (getRegistrationId(context).isEmpty()) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString(REG_ID, "standin-" + senderIds[0] + "-" + UUID.randomUUID()).commit();
		}
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REG_ID, "");
	}
}
