/*
 * Lists the user's lifestyles from local storage as a single-choice list. update clears the rows,
 * reads user and name from the bundle and calls fetchData. fetchData loads the lifestyles for the
 * user id and passes them to parse, which adds one unchecked row per lifestyle, labelled with its
 * name, with an icon chosen by lifestyle_id. A click stores the chosen lifestyle, marks the step
 * complete and sends user, name and goNext through notifyUpdate. The chosen lifestyle itself is
 * not put in that bundle.
 */
package com.cyreza.widgets.wizard_steps;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.LIFESTYLE;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.LifestyleModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.RadioListWizardStep;
import com.google.gson.JsonObject;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.List;

public class LifestyleSelectStep extends RadioListWizardStep<LifestyleModel, CheckableItem<LifestyleModel>> {

	@ContextVariable
	private UserModel selectedUser;

	@ContextVariable
	private LifestyleModel selectedLifestyle;

	/**
	 * Passed through unchanged: read from the incoming bundle and written both to the outgoing
	 * bundle and to saved state.
	 */
	@ContextVariable
	private String name;

	public LifestyleSelectStep() {
		LOG.LIFESTYLE_VERBOSE("Constructor called");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		LOG.LIFESTYLE_VERBOSE("setSelected: " + position);
		// position indexes arrayList in the order parse added the rows.
		selectedLifestyle = arrayList.get(position).getModel();

		notifyCompleted();

		Bundle bundle = new Bundle();
		bundle.putParcelable("user", selectedUser);
		bundle.putString("name", name);
		bundle.putBoolean("goNext", true);
		notifyUpdate(bundle);
	}

	@Override
	public void update(Bundle bundle) {
		// clear the array
		arrayList.clear();

		if (bundle != null) {
			selectedUser = bundle.getParcelable("user");
			// The bundle carries no lifestyle key, so selectedLifestyle keeps its value across
			// updates.
			name = bundle.getString("name");
		}

		fetchData();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("user", selectedUser);
		outState.putString("name", name);

		super.onSaveInstanceState(outState);
	}

	@Override
	public int getLayoutID() {
		return R.layout.widget_wizard_step_list;
	}

	@Override
	public int getRowLayoutId() {
		return R.layout.widget_wizard_list_item;
	}

	@Override
	public String getTitle() {
		return getString(R.string.lifestyle);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView title = view.findViewById(androidx.media.R.id.icon);
		title.setText(com.cyreza.lib.core.R.string.bnx_lifestyle_home);

		// fill empty message with content
		TextView textView = getEmpty()
				.findViewById(com.cyreza.dashboard.R.id.empty_title);
		textView.setText(R.string.no_lifestyles_title);

		textView = getEmpty().findViewById(com.cyreza.dashboard.R.id.empty_image);
		// The empty image is a TextView; the font from the assets folder is set on it before its
		// text is assigned.
		CalligraphyUtils.applyFontToTextView(view.getContext(), textView, "fonts/bnx_font.ttf");
		textView.setText(com.cyreza.lib.core.R.string.bnx_lifestyle_home);
	}

	@Override
	public void fetchData() {
		// fetch the lifestyles for this user

		if ( selectedUser != null ) {
			// ask all items from local
			List<LifestyleModel> lifestyles = LifestyleModel.getAllFromUser(selectedUser.getIdAsString());
			parse(lifestyles);
		}
	}

	public void parse(List<LifestyleModel> categories) {
		if ( categories != null ) {
			for (int i = 0; i < categories.size(); i++) {
				LifestyleModel lifestyle = categories.get(i);
				LOG.D(lifestyle.toString());
				arrayList.add(new CheckableItem<>(lifestyle, lifestyle.name, false, LIFESTYLE.toResource(lifestyle.lifestyle_id, true)));
			}
		}

		// Runs even with a null list, so an empty list is still set up.
		this.setupList();
	}

	@Override
	public void onConnectionSuccess(JsonObject result) {

	}

}
