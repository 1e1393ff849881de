/*
 * Handles a JSON protocol command from the web layer by parsing param, reading an action type and
 * dispatching to one of two actions: launching LotteryAdActivity with an ad id and withdraw style,
 * or calling LotteryRouteAction.launch(). It returns false for unparsable JSON, an empty action or
 * an unknown action, and true once an action matches.
 */
package com.quavafen.web.handle.lottery;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xmbranch.app.RouteKeys;
import com.quavafen.web.protocol.BaseModuleProtocolHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryHandle extends BaseModuleProtocolHandle {

    private static final String ACTION_KEY = RouteKeys.decrypt("");

    public static final String WITHDRAW_STYLE_KEY = RouteKeys.decrypt("");
    public static final String AD_ID_KEY = RouteKeys.decrypt("");

	@Override
	public boolean doLaunchSelf(Context context, String param) {
		JSONObject jsonParams = null;
		try {
			jsonParams = new JSONObject(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jsonParams == null) {
			return false;
		}

		final String actionType = jsonParams.optString(RouteKeys.decrypt(""));
		if (TextUtils.isEmpty(actionType)) {
			return false;
		}

		if (actionType.equals(RouteKeys.decrypt(""))) {
			JSONObject actionParamsJson = jsonParams.optJSONObject(RouteKeys.decrypt(""));
			// Missing params or a missing ad id still return true, so the command counts as
			// handled without a launch.
			if (actionParamsJson == null || !actionParamsJson.has(AD_ID_KEY)) {
				return true;
			}

			// Launches only from an Activity context; with any other context nothing starts, yet
			// true is returned.
			if (context instanceof Activity) {
				LotteryAdActivity.startActivity(context, actionParamsJson.optString(AD_ID_KEY),
						actionParamsJson.optBoolean(WITHDRAW_STYLE_KEY, false));
			}

			return true;
		}

		if (actionType.equals(RouteKeys.decrypt(""))) {
			LotteryRouteAction.launch();
			return true;
		}

		return false;

	}

}
