/*
 * Pages through the steps of a BaseWizardFlow, creating each step from its class and loading its
 * saved context before the pager shows it.
 */
package com.cyreza.wizard.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cyreza.general.objects.BasePagerAdapter;
import com.cyreza.lib.LOG;
import com.cyreza.wizard.persistence.ContextManager;
import com.cyreza.wizard.steps.base.BaseWizardStep;

public class BaseWizardPagerAdapter extends BasePagerAdapter<BaseWizardStep> {

    private BaseWizardFlow wizardFlow;
    private ContextManager contextManager;

    public BaseWizardPagerAdapter(FragmentManager fm, BaseWizardFlow wizardFlow, ContextManager contextManager) {
        super(fm);
        this.wizardFlow = wizardFlow;
        this.contextManager = contextManager;
    }

    @Override
    public BaseWizardStep getItem(int position) {

        Class<?> stepfragment = wizardFlow.getSteps().get(position);
        try {
            // Class.newInstance needs a no-argument constructor; a fresh step is built each time
            // the pager asks for this position.
            BaseWizardStep step = (BaseWizardStep) stepfragment.newInstance();

            contextManager.loadStepContext(step);   // Loads Context for that step
            return step;

        } catch (InstantiationException e) {
            LOG.EXCEPTION(e);
        } catch (IllegalAccessException e) {
            LOG.EXCEPTION(e);
        }
        // Reached only when reflection fails; the pager then gets null for this position.
        return null;

    }

    public void update(Bundle bundle) {
        LOG.WIZARD("update");

        // mFragments comes from the base adapter; each step it holds receives the same bundle.
        for (BaseWizardStep step : mFragments) {
            step.update(bundle);
        }

    }

    @Override
    public int getCount() {
        return wizardFlow.getSteps().size();
    }

}
