/*
 * Swaps the barcode library's default capture screen for a layout found by name through RUtils,
 * while scanning itself stays with the inherited CaptureActivity.
 */
package com.fendatro.sdk.scan;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.fendatro.sdk.utils.RUtils;

public class ScanActivity extends CaptureActivity {
	public DecoratedBarcodeView initializeContent() {
		// The layout ID is resolved at runtime from its type and name, so the layout file must
		// carry that name and have a DecoratedBarcodeView root, or the cast fails.
		DecoratedBarcodeView view = (DecoratedBarcodeView) this.getLayoutInflater().inflate(RUtils.addRInfo(ScanActivity.this, "layout", "fendatro_activity_scan"), null);
		// Shown here: CaptureActivity.onCreate wires the scanner to the view returned.
		setContentView(view);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
