/*
 * Runs a step-by-step wizard shown in a ViewPager, whose pages are steps built from a
 * BaseWizardFlow. Page events reach it through the indicator's listener, and each forward page
 * change pushes an empty back-stack entry, so the system back button moves the pager back one step
 * at a time. Scroll states DRAGGING, SETTLING and IDLE record the step being left, then process it
 * as a forward or backward move: a forward move marks the step completed and persists its context.
 * It also listens on the Otto bus for step events, and it must be disposed to unregister.
 */
package com.cyreza.wizard.base;

import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cyreza.dashboard.R;
import com.cyreza.general.events.BaseStepCompletedEvent;
import com.cyreza.general.events.BaseStepUpdatedEvent;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.slideshow.indicators.LinePageIndicator;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.persistence.ContextManager;
import com.cyreza.wizard.steps.base.BaseWizardStep;
import com.squareup.otto.Subscribe;

public class BaseWizard implements Disposable, ViewPager.OnPageChangeListener, BaseWizardViewPager.OnSwipeOutListener {

    private static final boolean DEBUG = true;

    private static final String TAG = BaseWizard.class.getSimpleName();

    private BaseWizardFlow wizardFlow;
    private ContextManager contextManager;

    private WizardCallbacks callbacks;
    private WizardFragmentActivity mActivity;
    private BaseWizardViewPager mPager;
    private BaseWizardPagerAdapter mWizardPagerAdapter;
    private LinePageIndicator mIndicator;
    private FragmentManager mFragmentManager;
    private int mPreviousPosition;
    private int mPreviousState = ViewPager.SCROLL_STATE_IDLE;
    private BaseWizardStep mPreviousStep;
    private int backStackEntryCount;

    public BaseWizard(BaseWizardFlow wizardFlow, ContextManager contextManager, WizardCallbacks callbacks, WizardFragmentActivity activity) {

        LOG.WIZARD("Register " + toString());
        // Registering here is matched only by the unregister in dispose, so every wizard instance
        // must be disposed.
        BusProvider.getInstance().register(this);

        this.wizardFlow = wizardFlow;
        this.contextManager = contextManager;
        this.callbacks = callbacks;
        this.mActivity = activity;

        mPager = activity.findViewById(R.id.step_container);
        // Keeps up to five pages on each side of the current one alive, so nearby steps are not
        // destroyed while paging.
        mPager.setOffscreenPageLimit(5);

        mIndicator = activity.findViewById(R.id.indicator);
        mIndicator.setSelectedColor(ContextCompat.getColor(activity, com.cyreza.lib.core.R.color.colorPrimary));
        mIndicator.setFixedSize(wizardFlow.getStepsCount());
        mIndicator.setCentered(true);

        mFragmentManager = activity.getSupportFragmentManager();

        mPager.setOnSwipeOutListener(this);

        if (mPager == null)
            throw new RuntimeException("Cannot initialize Wizard. View with ID: step_container not found! The hosting Activity/Fragment must have a ViewPager in its layout with ID: step_container");

        mWizardPagerAdapter = new BaseWizardPagerAdapter(mFragmentManager, this.wizardFlow, this.contextManager);

        // The entry count mirrors the pager position: on step index 2 there are two entries, one
        // for each forward move.
        backStackEntryCount = mFragmentManager.getBackStackEntryCount();

        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                backStackEntryCount = mFragmentManager.getBackStackEntryCount();

                // Example: on step 2 a back press pops to 1 entry, 1 < 2, so the pager moves to
                // step 1; the later onPageSelected(1) finds 1 == 1 and changes nothing.
                if (backStackEntryCount < getCurrentStepPosition()) {
                    mPreviousPosition = getCurrentStepPosition();
                    mPreviousStep = getCurrentStep();
                    mPager.setCurrentItem(getCurrentStepPosition() - 1);
                }
            }
        });

        mPager.setAdapter(mWizardPagerAdapter);
        mIndicator.setViewPager(mPager);
        // Watching the pager
        mIndicator.setOnPageChangeListener(this);
    }

    public void setEnabled(boolean enabled){
        mPager.setPagingEnabled(enabled);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pushes or pops an empty transaction only when the new position differs from the entry
        // count, which keeps the two in step; if they already match, nothing is done.
        if (backStackEntryCount < position) {
            // forward
            mFragmentManager.beginTransaction().addToBackStack(null).commit();
        } else if (backStackEntryCount > position) {
            // back
            mFragmentManager.popBackStack();
        }
    }

    @Override
    public void onSwipeOutAtStart() {
    }

    @Override
    public void onSwipeOutAtEnd() {
    }

    public void onStepChanged() {
        callbacks.onStepChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        Log.d(TAG, "onPageScrollStateChanged " + state);

        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Starting a drag records the step being left, for use once the pager settles.
                mPreviousPosition = getCurrentStepPosition();
                mPreviousStep = getCurrentStep();
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                onStepChanged();
                break;

            case ViewPager.SCROLL_STATE_IDLE:
                // Only an idle that follows settling means a page change finished; the new
                // position compared with the recorded one tells the direction.
                if (mPreviousState == ViewPager.SCROLL_STATE_SETTLING) {
                    if (getCurrentStepPosition() > mPreviousPosition) {
                        // go next
                        Log.v(TAG, "goNext");
                        processStepBeforeChange(mPreviousStep, mPreviousPosition);

                    } else {
                        // go back
                        Log.v(TAG, "goBack");
                        // onExit gets 1 when leaving backward and 0 when leaving forward, as
                        // processStepBeforeChange passes.
                        mPreviousStep.onExit(1);
                    }
                    // Refreshes the pages after the completion flags may have changed.
                    mPager.getAdapter().notifyDataSetChanged();
                    onStepChanged();
                }
                break;
        }

        // Remembered so the next IDLE can tell whether it follows SETTLING.
        mPreviousState = state;
    }

    @Override
    public void dispose() {
        // Unregisters from the bus and drops the pager, flow, manager and callbacks; no method
        // that uses them may run after this.
        LOG.WIZARD("dispose " + toString());
        BusProvider.getInstance().unregister(this);

        mPager = null;
        wizardFlow = null;
        mFragmentManager = null;
        contextManager = null;
        callbacks = null;
    }

    @Subscribe
    public void onBaseStepUpdated(BaseStepUpdatedEvent response) {
        if(response.bundle!=null) {
            LOG.WIZARD("ON BASE STEP UPDATED RECEIVED " + toString());
        }
        // Every step receives the bundle, even when it is null.
        mWizardPagerAdapter.update(response.bundle);

        // A step can ask the wizard to advance by putting goNext=true in the update bundle.
        if (response.bundle != null && response.bundle.getBoolean("goNext")) {
            goNext();
        }
    }

    @Subscribe
    public void onBaseStepCompleted(BaseStepCompletedEvent response) {
        onStepCompleted(response.isStepCompleted(), response.getStep());
    }


    public LinePageIndicator getIndicator() {
        return mIndicator;
    }

    private void onStepCompleted(boolean isCompleted, BaseWizardStep step) {
        // Events from any step other than the current one, compared by identity, are ignored.
        if (step != getCurrentStep())
            return;
        int position = getCurrentStepPosition();
        // Refreshes and notifies only when the completion flag actually changes.
        if (wizardFlow.isStepCompleted(position) != isCompleted) {
            wizardFlow.setStepCompleted(position, isCompleted);
            mPager.getAdapter().notifyDataSetChanged();
            callbacks.onStepChanged();
        }
    }

    /**
     * Runs the step's exit hook, marks the position completed even when the step is null, and then
     * saves the step's context.
     */
    private void processStepBeforeChange(BaseWizardStep currentStep, int currentStepPosition) {
        if (currentStep != null) {
            currentStep.onExit(0);
        }

        wizardFlow.setStepCompleted(currentStepPosition, true);

        if (currentStep != null) {
            contextManager.persistStepContext(currentStep);
        }

    }

    public void goNext() {

        LOG.WIZARD("goNext");

        // A required step that is not completed blocks moving forward.
        if (canGoNext()) {

            // The last step does not change page; it is processed here directly and the wizard is
            // reported complete.
            if (isLastStep()) {

                LOG.WIZARD("goNext isLastStep");
                processStepBeforeChange(getCurrentStep(), getCurrentStepPosition());
                callbacks.onWizardComplete();
            } else {
                // Records the step being left; the IDLE handler processes it once the pager has
                // settled on the next page.
                mPreviousPosition = getCurrentStepPosition();
                mPreviousStep = getCurrentStep();
                setCurrentStep(mPager.getCurrentItem() + 1);
            }
        }
    }

    public void goBack() {
        // canGoBack always returns true, so only being on the first step blocks moving back.
        if (canGoBack() && !isFirstStep()) {
            mPreviousPosition = getCurrentStepPosition();
            mPreviousStep = getCurrentStep();
            setCurrentStep(mPager.getCurrentItem() - 1);
        }
    }

    public void setCurrentStep(int position) {
        mPager.setCurrentItem(position);
    }

    public int getCurrentStepPosition() {
        return mPager.getCurrentItem();
    }

    public BaseWizardStep getCurrentStep() {
        // The current step is the adapter's primary item, not a lookup by position.
        return ((BaseWizardPagerAdapter) mPager.getAdapter()).getPrimaryItem();
    }

    public boolean isLastStep() {
        LOG.WIZARD("isLastStep");
        // With four steps the last index is 3, so position 3 is the last step.
        return (mPager.getCurrentItem() == wizardFlow.getStepsCount() - 1);
    }

    public boolean isFirstStep() {
        return (mPager.getCurrentItem() == 0);
    }

    public boolean canGoNext() {
        LOG.WIZARD("canGoNext");
        int stepPosition = getCurrentStepPosition();
        // Example: if step 1 is required and not completed, canGoNext is false; an optional step
        // always allows moving on.
        if (wizardFlow.isStepRequired(stepPosition)) {
            return (wizardFlow.isStepCompleted(stepPosition));
        } else {
            return true;
        }
    }

    public boolean canGoBack() {
        return true;
    }

    public interface WizardCallbacks {
        void onStepChanged();

        void onWizardComplete();
    }
}
