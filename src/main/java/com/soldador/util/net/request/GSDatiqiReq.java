/*
 * Wraps the kick-out endpoint: it builds the parameter map and sends it to Constants.KICK_OUT
 * through GSRequest.
 */
package com.soldador.util.net.request;

import com.soldador.application.Constants;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.net.callback.GSRequest;

import java.util.HashMap;
import java.util.Map;

public class GSDatiqiReq {

	/**
	 * 踢人接口
	 **/
	public static void kickOut(int userId, GSJsonCallback callback) {

		Map<String, String> params = new HashMap<>();
		// The request takes only string values, so the id goes in as its decimal text, e.g. 42
		// becomes "42".
		params.put("userId", userId + "");
		GSRequest.startRequest(Constants.KICK_OUT, params, callback);
	}
}
