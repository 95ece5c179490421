// Stand-in for the AppBrain SDK's AdId, which no registry here serves: only the ad placement
// that AdsListActivity names.
package com.appbrain;

public class AdId {

	public static final AdId EXIT = new AdId();
}
