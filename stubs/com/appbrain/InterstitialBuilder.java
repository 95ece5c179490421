// Stand-in for the AppBrain SDK's InterstitialBuilder, which no registry here serves: it shows no
// ad, so maybeShow always answers false and the caller goes on as if no ad was available.
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {

	public static InterstitialBuilder create() {
		return new InterstitialBuilder();
	}

	/**
	 * Ignores the placement, which AppBrain's builder keeps for its ad.
	 */
	public InterstitialBuilder setAdId(AdId adId) {
		return this;
	}

	public boolean maybeShow(Context context) {
		return false;
	}
}
