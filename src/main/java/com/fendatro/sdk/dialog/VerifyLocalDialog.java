/*
 * Presents a tap-to-verify challenge. Four consecutive characters drawn from a text pool are shown
 * in a label and handed to the TapVerificationView, which reports whether the user tapped them
 * correctly. Success notifies the optional listener and closes the dialog; failure notifies it and
 * draws a new challenge. The refresh button draws a new challenge and redraws the view, and the
 * dialog cannot be cancelled, so it closes only on success.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.login.view.TapVerificationView;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.verify.OnVerifyListener;
import com.fendatro.sdk.verify.VerifyAfterListern;

import java.util.Random;

public class VerifyLocalDialog extends BaseDialogFragment {
    private TapVerificationView tapVerificationView;
    private TextView tvVerifyText;
    private Button btnRefreshVerify;
    /**
     * The pool the four-character challenge is drawn from. It must be at least four characters long
     * (see setVerifyText).
     */
    private String baseText = "\u609b\u918d\u8e9e\u7a02\u6019\u6076\u74dc\u6cb1\u72d6\u72ec\u6cd7\u8581\u81e7\u9f89\u9f83\u814c\u5484\u5704\u782d\u9741\u9488\u5949\u9955\u7023\u572d\u5176\u7f5a\u7acb\u8f6d\u7284\u65f6\u5b53\u6c14\u89ce\u9f2f\u7ef5\u9876\u5a1c\u65ee\u9190\u800b\u5b51\u8621\u5a09\u704c\u74de\u81e2\u81ec\u5f0a\u8885\u9f99\u4e3a\u5476\u8004\u8315\u884c\u8e3d\u89ca\u89d2\u65ef\u867a\u8e40\u992e\u6c86\u6d95\u4f11\u965f\u83a0\u8f69\u6ec2\u56f9\u4e0d\u5a77\u5426\u9f98\u55df";
    private VerifyAfterListern verifyAfterListern;

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_verification";
    }

    @Override
    public void initView(View layout) {
        tapVerificationView = layout.findViewById(RUtils.addRInfo("id", "tapVerificationView"));
        tapVerificationView.setVerifyListener(new OnVerifyListener() {
            @Override
            public void onResult(boolean success) {
                // Listener calls and their reports are skipped when no listener is set, but the
                // dialog still closes or draws a new challenge.
                if (success) {
                    if (verifyAfterListern != null) {
                        verifyAfterListern.verifySuccessfully();
                        LogReportUtils.getDefault().onReportInterval("690");
                    }
                    dismiss();
                } else {
                    if (verifyAfterListern != null) {
                        verifyAfterListern.verificationFailed();
                        LogReportUtils.getDefault().onReportInterval("700");
                    }
                    setVerifyText();
                }
            }
        });
        tvVerifyText = layout.findViewById(RUtils.addRInfo("id", "tvVerifyText"));
        btnRefreshVerify = layout.findViewById(RUtils.addRInfo("id", "btnRefreshVerify"));
        btnRefreshVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVerifyText();
                tapVerificationView.reDrew();
            }
        });
        // Being non-cancellable means back press or an outside touch cannot skip verification. The
        // first challenge is drawn and reported as soon as the view is built.
        setCancelable(false);
        setVerifyText();
        LogReportUtils.getDefault().onReportInterval("680");
    }

    private void setVerifyText() {
        Random random = new Random();
        // The bound is length minus 3, so text shorter than four characters makes nextInt throw.
        // The start index runs from 0 to length-4: for a 10-character pool, nextInt(7) gives 0..6,
        // and the window ends at most at index 9, the last character.
        int start = random.nextInt(baseText.length() - 4 + 1);
        String verifyText = baseText.substring(start, start + 4);
        // The same four characters go to both the tap view and the label, so what the user reads
        // matches what is checked.
        tapVerificationView.setVerifyText(verifyText);
        tvVerifyText.setText(verifyText);
    }

    public void setBaseText(String baseText) {
        // Takes effect at the next challenge, so it must be set before initView runs to change the
        // first one; it has the same four-character minimum.
        this.baseText = baseText;
    }

    public void setVerifyAfterListern(VerifyAfterListern verifyAfterListern) {
        this.verifyAfterListern = verifyAfterListern;
    }
}
