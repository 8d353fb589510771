/*
 * AppCompat activity base whose context first goes through LocaleHelper and is then wrapped for
 * ViewPump, so inflation uses the locale-adjusted context.
 */
package com.cyreza.lib.core.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.cyreza.lib.core.LocaleHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.INSTANCE.onAttach(newBase)));
    }
}
