/*
 * Hosts the install wizard fragment and keeps a result code that is handed back to the caller
 * however the activity closes. Taps on the fragment container hide the soft keyboard. setMyResult
 * records the code, and both back navigation and finish apply it again, so the last value set is
 * the one returned.
 */
package com.cyreza.install.wizards;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.install.fragments.InstallWizardFragment;
import com.cyreza.lib.LOG;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;

public class InstallWizardActivity extends WizardFragmentActivity implements View.OnClickListener
{
    /**
     * Result returned when setMyResult is never called.
     */
    int result = 301;

    @Override
    public Fragment newFragment()
    {
        findViewById(R.id.fragment_container).setOnClickListener(this);

        return new InstallWizardFragment();
    }

    @Override
    public String getWizardTitle()
    {
        return getString(R.string.wizard_title_install);
    }

    public void setMyResult(int result)
    {
        LOG.D("Setting result to: " + result);
        this.result = result;
        setResult(result);
    }

    @Override
    public void onBackPressed()
    {
        setResult(result);
        super.onBackPressed();
    }

    @Override
    public void finish()
    {
        setResult(result);
        super.finish();
    }

    @Override
    public void onClick(View view)
    {
        LOG.D("onClick");
        General.hideSoftKeyboard(this);
    }

    public void hideKeyboard(View view)
    {
        LOG.D("hideKeyboard");
        view.requestFocus();
        General.hideSoftKeyboard(this);
    }
}
