// Stand-in for the app's ad service, which is not rebuilt here: every call shows no ad.
package com.midalor.rev;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AdHelper {

	/** Would fill the banner container; it stays empty. */
	public static void showBannerAds(Context context, View adContainer) {
	}

	/** Would show a full-screen ad over the activity; none is shown. */
	public static void showIntreistal(Activity activity) {
	}
}
