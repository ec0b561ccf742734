/*
 * Runs a scan-to-authorize login. scan() opens ScanActivity through IntentIntegrator, and the host
 * activity forwards its result to onActivityResult. That method asks the user to confirm in a
 * dialog and, on confirmation, posts the scanned text to the server. The outcome reaches the
 * ScanCallback stored on this instance, so calls must follow that order.
 */
package com.fendatro.sdk.scan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.fendatro.sdk.dialog.CommomDialog;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;

public class ScanCodeManage {
	/**
	 * Stored only on a non-empty scan and read when the request finishes; a later scan replaces
	 * it.
	 */
	private ScanCallback scanCallback;

	private void request(final Activity context, IntentResult result) {
		// Sends the scanned contents as the code parameter of the authWithLoginCode action; on
		// error the message is toasted before the callback gets false.
		HttpUtils.getInstance().postBASE_URL().addDo("authWithLoginCode").addParams("code", result.getContents()).build().execute(new Callback<BaseData>(BaseData.class) {
			@Override
			protected void onError(int code, String message, String requestId) {
				ToastUtils.toastShow(context, message);
				if (scanCallback != null) scanCallback.onFinish(false);
			}

			@Override
			protected void onNext(BaseData data) {
				if (scanCallback != null) scanCallback.onFinish(true);
			}

		});
	}

	public void onActivityResult(final Activity context, int requestCode, int resultCode, Intent data, ScanCallback scanCallback) {
		final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		// parseActivityResult gives null when the request code is not the scanner's, so other
		// activity results pass through untouched.
		if (result != null) {
			// Empty contents, as after a cancelled scan, only show a toast and never reach the
			// callback.
			if (TextUtils.isEmpty(result.getContents())) {
				ToastUtils.toastShow(context, "扫码失败");
			} else {
				this.scanCallback = scanCallback;
				CommomDialog.getDefault().setContent("是否授权登录当前账号").setTitle("扫码登录").setDiaCancelable(false).setLiftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommomDialog.getDefault().dismissAllowingStateLoss();
					}
				}).setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommomDialog.getDefault().dismissAllowingStateLoss();
						// Only the right button sends the request; the left button just closes the
						// dialog and the callback is not called.
						request(context, result);
					}
				}).show(context.getFragmentManager(), "scandialog");
			}
		}
	}

	public void scan(Activity context) {
		IntentIntegrator intentIntegrator = new IntentIntegrator(context);
		intentIntegrator.setCaptureActivity(ScanActivity.class);
		intentIntegrator.initiateScan();
	}

	public interface ScanCallback {
		void onFinish(boolean isSucess);
	}
}
