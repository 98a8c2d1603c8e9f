package com.torsavio.pcdoctorav;

import android.os.Bundle;

import com.monfy.security.R;

/**
 * The upgrade offer, with a button to the app's store page.
 */
public final class UpgradeActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the same store page as rating but leaves the rated flag untouched.
        findViewById(R.id.btnUpgrade).setOnClickListener(v -> RateDialogs.openStore(this));
    }
}
