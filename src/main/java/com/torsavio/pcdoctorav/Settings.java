/*
 * Edits four settings (lock screen, real-time protection, battery level and junk cleaner). Stored
 * values are loaded into the controls on creation and written back only when Apply is pressed,
 * after which the screen closes. Leaving without Apply keeps the stored values. Back navigation
 * opens no random follow-up screen, and a native ad is shown when one is ready.
 */
package com.torsavio.pcdoctorav;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;

import com.monfy.security.NativeAdLoader;
import com.monfy.security.R;
import com.monfy.security.TemplateView;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs;
import com.torsavio.pcdoctorav.utils.InputFilterMinMax;

import java.util.HashMap;

public final class Settings extends RandomTransitionActivity {
    /**
     * Views by id, filled lazily by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public boolean shouldShowRandomScreen() {
        // Turns off the base class's random follow-up screen after back.
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.settings;
    }

    /**
     * Looks up a view once per id and reuses it; a null result is looked up again on the next
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupToolbar();
        EditText batteryLevelInput = (EditText)this.findCachedView(ViewIds.edtBatteryLevel);
        // The battery field gets an InputFilterMinMax built with the bounds "1" and "50".
        InputFilter[] filters = new InputFilter[]{new InputFilterMinMax("1", "50")};
        batteryLevelInput.setFilters(filters);

        CheckBox checkBox = (CheckBox)this.findCachedView(ViewIds.cbLockScreen);
        checkBox.setChecked(Prefs.getBoolean(AppPrefs.PreferenceKeys.getLockScreenKey(), false));

        checkBox = (CheckBox)this.findCachedView(ViewIds.cbRealTimeProtection);
        checkBox.setChecked(Prefs.getBoolean(AppPrefs.PreferenceKeys.getRealTimeProtectionKey(), false));

        EditText batteryLevelText = (EditText)this.findCachedView(ViewIds.edtBatteryLevel);
        // Shows 20 when no battery level has been stored yet.
        batteryLevelText.setText(String.valueOf(Prefs.getInt(AppPrefs.PreferenceKeys.getBatteryLevelKey(), 20)));

        checkBox = (CheckBox)this.findCachedView(ViewIds.cbJunkCleaner);
        checkBox.setChecked(Prefs.getBoolean(AppPrefs.PreferenceKeys.getJunkCleanerKey(), false));

        this.findCachedView(ViewIds.btnApply).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                String key = AppPrefs.PreferenceKeys.getLockScreenKey();
                CheckBox option = (CheckBox)Settings.this.findCachedView(ViewIds.cbLockScreen);
                Prefs.putBoolean(key, option.isChecked());
                key = AppPrefs.PreferenceKeys.getRealTimeProtectionKey();
                option = (CheckBox)Settings.this.findCachedView(ViewIds.cbRealTimeProtection);
                Prefs.putBoolean(key, option.isChecked());
                EditText batteryField = (EditText)Settings.this.findCachedView(ViewIds.edtBatteryLevel);
                String batteryText = batteryField.getText().toString();

                CharSequence text;
                boolean isEmpty;
                // An empty battery field leaves the stored level unchanged; for example, clearing
                // the field and pressing Apply keeps a stored 30.
                isEmpty = batteryText.equals("");
                if (!isEmpty) {

                    key = AppPrefs.PreferenceKeys.getBatteryLevelKey();
                    batteryField = (EditText)Settings.this.findCachedView(ViewIds.edtBatteryLevel);
                    text = batteryField.getText().toString();

                    // The text is parsed as a base-10 integer and stored as an int under the
                    // battery level key.
                    Integer batteryLevel =  Integer.valueOf(text.toString());
                    Prefs.putInt(key, batteryLevel);
                }

                key = AppPrefs.PreferenceKeys.getJunkCleanerKey();
                option = (CheckBox)Settings.this.findCachedView(ViewIds.cbJunkCleaner);
                Prefs.putBoolean(key, option.isChecked());
                // Closes only after every value has been written.
                Settings.this.finish();
            }
        });

        NativeAdLoader nativeAdLoader=NativeAdLoader.getInstance(this);

        // A ready ad is shown and its container revealed; otherwise a load is only requested.
        if(!nativeAdLoader.isAdReady()){
            NativeAdLoader.getInstance(this).loadAd();
        }else{
            TemplateView template=this.findViewById(R.id.my_template);
            NativeAdLoader.getInstance(this).showAd(template,2);
            View admobNative=this.findViewById(R.id.admobNative);
            admobNative.setVisibility(View.VISIBLE);
        }

    }
}
