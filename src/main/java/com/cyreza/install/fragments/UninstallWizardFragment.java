package com.cyreza.install.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreza.dashboard.R;
import com.cyreza.install.events.ButtonStateChangedEvent;
import com.cyreza.install.events.InstallNextPressedEvent;
import com.cyreza.install.items.ProductUninstallItem;
import com.cyreza.install.steps.InstallProductRemoveStep;
import com.cyreza.install.wizards.RemoveWizardActivity;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.squareup.otto.Subscribe;

/**
 * This fragment is used as a basis for the remove product wizard
 * The control for the next step and previous step are controlled via the button events
 */
public class UninstallWizardFragment extends BnxBasicWizardFragment {

    //the selected product that needs to be removed
    @ContextVariable
    private ProductUninstallItem selected;

    //These are the properties used for layout variables
    @ContextVariable
    private String name;
    @ContextVariable
    private int image;

    //This is where it's keep track of what the 'NEXT' button does; base on the step active it changes
    private boolean installReady = false;
    private boolean lockedViewPager = false;
    public boolean finished = false;

    /**
     * This is being delivered from the active activity step
     * @param event ButtonStateChangedEvent
     */
    @Subscribe
    public void onEvent(ButtonStateChangedEvent event) {
        // Same state mapping as the install wizard. lockedViewPager is the inverse of mayGoBack.
        installReady = event.mayGoForward;
        lockedViewPager = !event.mayGoBack;
        finished = event.finished;
        wizard.setEnabled(event.mayGoBack);
        // Pinned to step 1 even though onSetup builds this flow with a single step.
        if (!event.mayGoBack) {
            wizard.setCurrentStep(1);   //<<< kind of hack getting back to where I'm at
        }
        // A null backText clears the back label. A null forwardText keeps the current finish
        // label.
        if (event.backText != null) setBackButtonText(event.backText);
        else setBackButtonText("");
        if (event.forwardText != null) setFinishButtonText(event.forwardText);
        updateWizardControls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // This flow has only one step, and the step indicator is hidden.
        v.findViewById(R.id.indicator).setVisibility(View.GONE);
        setFinishButtonText(getString(R.string.start));     //<<< not very flexible
        return v;
    }

    @Override
    public void updateWizardControls() {
        super.updateWizardControls();
        previousButton.setText(getBackButtonLabel());
        // Back is disabled while locked, but re-enabled once finished so the user can leave.
        previousButton.setEnabled(!lockedViewPager || finished);
        nextButton.setEnabled(installReady || wizard.canGoNext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy for the fragment's whole lifetime.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wizard_next_button) {
            // finished wins over the last-step check, so Next completes instead of re-posting
            // InstallNextPressedEvent.
            if (finished) {
                onWizardComplete();
            } else if (wizard.isLastStep()) {   //<< call to the activity in the wizard
                BusProvider.getInstance().post(new InstallNextPressedEvent());
            } else {
                wizard.goNext();
            }
        } else if (v.getId() == R.id.wizard_previous_button) {
            if (finished) {
                // With a RemoveWizardActivity host, 204 goes through setMyResult and the exit uses
                // grow/shrink. Any other host gets setResult and the push-right exit from
                // finish().
                if (getActivity() instanceof RemoveWizardActivity) {
                    RemoveWizardActivity activity = (RemoveWizardActivity) getActivity();
                    activity.setMyResult(204);   //No Content - Success but nothing to do with it
                    activity.finish();
                    activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
                } else {
                    getActivity().setResult(204);   //No Content - Success but nothing to do with it
                    finish();
                }
            } else if (wizard.isFirstStep()) {
                //return to the previous activity
                finish();
            } else {
                wizard.goBack();
            }
        }
    }

    /**
     * Push-right exit animation, applied right after the activity finishes.
     */
    public void finish() {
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
        if (getArguments() != null) {
            selected = getArguments().getParcelable("Item");
            if (selected != null) {
                LOG.D(new Object[]{"PRODUCT ID JORDAN: " + selected.getProductId()});
                name = selected.getName();
                image = selected.getProductType();
            }
        }
        return new BaseWizardFlow.Builder()
                .addStep(InstallProductRemoveStep.class, true)
                .create();
    }

    @Override
    public void onWizardComplete() {
        super.onWizardComplete();
        // The 205 result and exit only happen with a RemoveWizardActivity host.
        if (getActivity() instanceof RemoveWizardActivity) {
            RemoveWizardActivity activity = (RemoveWizardActivity)getActivity();
            activity.setMyResult(205);  // Reset Content - Triggers updates in the UI like a data refresh
            activity.finish();
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
    }
}
