/*
 * Hosts a BaseWizard in a fragment: the subclass supplies the flow from onSetup, and this class
 * restores or starts the flow and the shared step context, builds the wizard once the activity
 * exists, saves both on state save, and disposes the wizard on detach. As the wizard's callbacks,
 * it hides the soft keyboard on each step change and loads the collected context on completion.
 */
package com.cyreza.wizard.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.cyreza.lib.LOG;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.persistence.BaseContextManager;
import com.cyreza.wizard.persistence.ContextManager;

public abstract class BaseWizardFragment extends Fragment implements BaseWizard.WizardCallbacks {

    private static final String STATE_WIZARD_CONTEXT = "ContextVariable";
    private static final String TAG = BaseWizardFragment.class.getSimpleName();
    protected BaseWizard wizard;

    private BaseWizardFlow flow;
    private ContextManager contextManager;

    public BaseWizardFragment() {
        this.wizard = null;
        // The default constructor uses a BaseContextManager; the other one takes the manager from
        // the caller.
        this.contextManager = new BaseContextManager();
    }

    public BaseWizardFragment(ContextManager contextManager) {
        this.contextManager = contextManager;
    }

    @Override
    public void onStepChanged() {
        LOG.WIZARD("ON STEP CHANGED");
        //hide the keyboard on step change
        //get fragment input method manager
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Prefers the current step's view for the window token and falls back to the focused view.
        View currentView = wizard.getCurrentStep().getView();
        if(currentView==null) {
            currentView = getActivity().getCurrentFocus();
        }
        //removing the keyboard
        if(currentView!=null && inputMethodManager!=null) {
            inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        LOG.WIZARD("Loading wizard data");
        // onSetup runs here so that the flow exists before onActivityCreated needs it.
        flow = onSetup();

        if (flow == null) {
            throw new IllegalArgumentException("Error setting up the Wizard's flow. You must override WizardFragment#onSetup and use WizardFlow.Builder to create the Wizard's flow followed by WizardFragment#super.onSetup(flow)");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LOG.WIZARD("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // On restore, the saved flow and context bundle are reloaded and this fragment's own
        // fields are read back from them; on a fresh start, an empty bundle is created and this
        // fragment's state is written into it.
        if (savedInstanceState != null) {
            flow.loadFlow(savedInstanceState);
            //load context
            contextManager.setContext(savedInstanceState.getBundle(BaseWizardFragment.STATE_WIZARD_CONTEXT));
            contextManager.loadStepContext(this);
        } else {
            contextManager.setContext(new Bundle());
            contextManager.persistStepContext(this);
        }

        wizard = null;
        // The hosting activity must be a WizardFragmentActivity, or this cast throws.
        wizard = new BaseWizard(flow, contextManager, this, (WizardFragmentActivity) getActivity());
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flow and context under the same key that onActivityCreated reads them back
        // from.
        flow.persistFlow(outState);
        //save context
        outState.putBundle(BaseWizardFragment.STATE_WIZARD_CONTEXT, contextManager.getContext());
    }

    @Override
    public void onWizardComplete() {
        // Once the wizard finishes, this loads the context the steps saved into this fragment.
        contextManager.loadStepContext(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Assumes onActivityCreated has already created the wizard.
        wizard.dispose();
        wizard = null;
    }

    /**
     * Must return a non-null flow, or onAttach throws.
     */
    public abstract BaseWizardFlow onSetup();

}
