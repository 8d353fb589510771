/*
 * Shows energy ranges as a single-choice list built from a string-array resource, not from the
 * network or the user's data. Rows are only filled when a user has been passed in. update clears
 * the rows, reads the user and range from the incoming bundle and calls fetchData, which turns
 * each array entry into a model and hands the models to parse for display. A row click stores the
 * chosen model, marks the step complete and sends the user, range and a goNext flag on through
 * notifyUpdate.
 */
package com.cyreza.widgets.wizard_steps;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.EnergyModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.RadioListWizardStep;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class EnergyRangeSelectStep extends RadioListWizardStep<EnergyModel, CheckableItem<EnergyModel>> {

	/**
	 * Set from the update bundle's "user" key; while it is null, fetchData adds no rows and the
	 * list stays empty.
	 */
	@ContextVariable
	private UserModel selectedUser;

	@ContextVariable
	private EnergyModel selectedRange;

	public EnergyRangeSelectStep() {
		LOG.ENERGY("Constructor called");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		LOG.ENERGY("setSelected: " + position);
		// position indexes arrayList, which parse fills in the same order as the list rows.
		selectedRange = arrayList.get(position).getModel();

		// Completion is reported before the bundle is built and sent on.
		notifyCompleted();

		Bundle bundle = new Bundle();
		bundle.putParcelable("user", selectedUser);
		bundle.putParcelable("range", selectedRange);
		bundle.putBoolean("goNext", true);
		notifyUpdate(bundle);
	}

	@Override
	public void update(Bundle bundle) {
		// clear the array
		arrayList.clear();

		// A null bundle keeps the previous user and range, so fetchData rebuilds the rows from
		// them.
		if (bundle != null) {
			selectedUser = bundle.getParcelable("user");
			selectedRange = bundle.getParcelable("range");
		}

		fetchData();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written under the same keys that update reads, so a restored bundle can be fed back
		// through update.
		outState.putParcelable("user", selectedUser);
		outState.putParcelable("range", selectedRange);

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
		return getString(R.string.energy_range);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// fill empty message with content
		TextView textView = getEmpty()
				.findViewById(com.cyreza.dashboard.R.id.empty_title);
		textView.setText(R.string.no_users_found);

		textView = getEmpty().findViewById(com.cyreza.dashboard.R.id.empty_image);
		textView.setText(com.cyreza.lib.core.R.string.mdi_account_off);
	}

	@Override
	public void fetchData() {
		// build the energy ranges for this user

		if (selectedUser != null) {
			// ranges come from the local resources
			List<EnergyModel> ranges = getRanges();
			parse(ranges);
		}
	}

	public List<EnergyModel> getRanges() {
		ArrayList<EnergyModel> list = new ArrayList<>();

		// Needs an attached context; the array is read on every call, so each fetch builds fresh
		// model objects.
		Resources res = getContext().getResources();
		String[] ranges = res.getStringArray(R.array.activity_energy_style_title_array);

		for (int i = 0; i < ranges.length; i++) {
			EnergyModel model = new EnergyModel();
			// range holds the array index, so with three entries the models get 0, 1 and 2. The
			// entry text is kept in webPage, which parse shows as the row label.
			model.range = i;
			model.webPage = ranges[i];
			list.add(model);
		}

		return list;
	}

	public void parse(List<EnergyModel> ranges) {
		if (ranges != null) {
			for (int i = 0; i < ranges.size(); i++) {
				EnergyModel range = ranges.get(i);
				LOG.D(range.toString());
				// Every row starts unchecked with the same icon; the stored selectedRange is not
				// used to pre-check a row.
				arrayList.add(new CheckableItem<>(range, range.webPage, false, R.drawable.language_netherlands_square_icon));
			}
		}

		// Runs even when ranges is null, so an empty list is still set up.
		setupList();
	}

	@Override
	public void onConnectionSuccess(JsonObject result) {

	}

}
