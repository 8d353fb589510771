package com.cyreza.install.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreza.dashboard.R;
import com.cyreza.install.events.ButtonStateChangedEvent;
import com.cyreza.install.events.InstallNextPressedEvent;
import com.cyreza.install.items.ProductInstallItem;
import com.cyreza.install.steps.InstallProductInfoStep;
import com.cyreza.install.steps.InstallProductInstallStep;
import com.cyreza.install.wizards.InstallWizardActivity;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.squareup.otto.Subscribe;

/**
 * This fragment is used as a basis for the add_new_product wizard
 * The steps handled here are controlled via the ButtonStateChangedEvent so we know if the button controls need to change
 */
public class InstallWizardFragment extends BnxBasicWizardFragment {

    //the selected product that needs to be installed
    @ContextVariable
    private ProductInstallItem selected;

    //These are the properties used for layout variables
    @ContextVariable
    private String name;
    @ContextVariable
    private int image;

    //This is where it's keep track of what the 'NEXT' button does; base on the step active it changes
    private boolean installReady = false;

    //the lock is used to disable controls when they're ready to be disabled
    private boolean lockedViewPager = false;
    public boolean finished = false;

    /**
     * Trigered from the active activity step; these event go to the fragment class
     * @param event sends the locked states a boolean values to indicate that a change of state occured
     */
    @Subscribe
    public void onEvent(ButtonStateChangedEvent event) {
        LOG.INSTALL("ButtonStateChangedEvent " + event.toString());
        //keep track of states in the fragment
        this.installReady = event.mayGoForward;
        // lockedViewPager is the inverse of mayGoBack. updateWizardControls still enables the
        // previous button once finished is set, so a locked step can be left after completion.
        this.lockedViewPager = !event.mayGoBack;
        this.finished = event.finished;

        //the enables are set
        wizard.setEnabled(event.mayGoBack);
        // When going back is not allowed, the flow is pinned to step 1. This must stay in line
        // with the step order built in onSetup.
        if (!event.mayGoBack) {
            wizard.setCurrentStep(1);   //<<< kind of hack getting back to where I'm at
        }

        // A null backText clears the back label rather than keeping the old one. A null
        // forwardText leaves the finish label as it was.
        if (event.backText != null) setBackButtonText(event.backText);
        else setBackButtonText("");

        if (event.forwardText != null) setFinishButtonText(event.forwardText);

        // Runs after the fields above are assigned, because updateWizardControls reads them.
        updateWizardControls();
    }

    /**
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Set once the base view exists. Any ButtonStateChangedEvent that carries a forwardText
        // replaces this label later.
        setFinishButtonText(getString(R.string.start));     //<<< not very flexible
        return v;
    }

    /**
     * Updates the previous and next buttons from the tracked states
     */
    @Override
    public void updateWizardControls() {
        // super runs first so the enabled states set below are the final ones.
        super.updateWizardControls();
        previousButton.setText(getBackButtonLabel());
        // Back is allowed unless the active step locked it. Once finished, it is allowed again so
        // the user can leave.
        previousButton.setEnabled(!lockedViewPager || finished);
        // On the last step the flow cannot advance, so Next stays enabled only while the step
        // reports mayGoForward.
        nextButton.setEnabled(installReady || wizard.canGoNext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives bus events for
        // its whole lifetime.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Trigered either with the the start button or the next button;
     * @param v View
     */
    @Override
    public void onClick(View v) {
        //Next has been touched
        if (v.getId() == R.id.wizard_next_button) {
            // finished is checked first, so after completion Next ends the wizard instead of
            // posting InstallNextPressedEvent again.
            if (finished) {
                onWizardComplete();
            } else if (wizard.isLastStep()) {   //<< call to the activity in the wizard
                // On the last step the flow is not advanced here. The press is posted on the bus
                // for the active step to act on.
                BusProvider.getInstance().post(new InstallNextPressedEvent());
            } else {
                wizard.goNext();
            }
            //Previous has been touched
        } else if (v.getId() == R.id.wizard_previous_button) {
            //we've reached the end
            if (finished) {
                // 204 ends the wizard without asking the caller to refresh, unlike the 205 set in
                // onWizardComplete.
                getActivity().setResult(204);   //No Content - Success but nothing to do with it
                finish();
            } else if (wizard.isFirstStep()) {
                finish();
            } else {
                //go back
                wizard.goBack();
            }
        }
    }

    /**
     * This method prepares the settings for the finish animation
     */
    public void finish() {
        // overridePendingTransition is called right after finish() so the exit uses the push-right
        // animation.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * OnSetup is used to set up the wizard
     * @return BaseWizardFlow
     */
    @Override
    public BaseWizardFlow onSetup() {
        // Without arguments or an "Item" parcelable, selected, name and image are left unchanged.
        if (getArguments() != null)  {

            //receiving the ProductInstallItem Object
            selected = getArguments().getParcelable("Item");

            //if product object is received we can setup the gui
            if (selected != null) {
                name = selected.getName();
                image = selected.getProductType();
            }
        }

        //the respective step fragment instance are being added to the wizard and the starting point is being defined
        return new BaseWizardFlow.Builder()
                .addStep(InstallProductInfoStep.class)
                .addStep(InstallProductInstallStep.class, true)
                .create();
    }

    /**
     * On wizard complete the activity result is collected for handling the kind of result to return
     */
    @Override
    public void onWizardComplete() {
        super.onWizardComplete();
        // The 205 result and exit only happen with an InstallWizardActivity host. Any other host
        // stays open after super.onWizardComplete().
        if (getActivity() instanceof InstallWizardActivity) {
            //response code is set and the activity is ended
            InstallWizardActivity activity = (InstallWizardActivity)getActivity();
            //code has a different meaning depending on what the activity is being used
            //here code 205 = Reset Content (Data reset)
            activity.setMyResult(205);  // Reset Content - Triggers updates in the UI like a data refresh
            activity.finish();
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
    }
}
