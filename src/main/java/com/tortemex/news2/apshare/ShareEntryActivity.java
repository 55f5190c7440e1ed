/*
 * Receives results handed back by the Alipay share SDK. Each intent, whether it starts the
 * activity or is delivered again later, is passed to the SDK's handleIntent with this activity as
 * the handler. onResp then maps the response code to a message, shows it as a toast and closes the
 * activity. On success it also passes ThirdPartyLoginManager's token to that manager's callback,
 * if one is set.
 */
package com.tortemex.news2.apshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.tortemex.news2.R;

import unnamed.ThirdPartyLoginManager;

public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {
	private IAPApi shareApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shareApi = APAPIFactory.createZFBApi(getApplicationContext(), "YOUR_ALIPAY_APP_ID", false);
		
		if (getIntent() != null) {
			shareApi.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent means later getIntent() calls return it rather than the intent
		// that first started the activity.
		setIntent(intent);
		shareApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case 0:
			result = R.string.errcode_success;
			ThirdPartyLoginManager manager = ThirdPartyLoginManager
					.getInstance();
			if (manager.getCallback() != null) {
				manager.getCallback().onSuccess(manager.getToken());
			}
			break;
		case -2:
			result = R.string.errcode_cancel;
			break;
		case -4:
			result = R.string.errcode_deny;
			break;
		case -3:
			result = R.string.errcode_failed;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		// result holds a string resource id, and finish() runs after every response, including
		// unknown codes.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
