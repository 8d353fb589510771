/*
 * Lists the energy types open to a user, deriving them from the properties of the user's locally
 * stored devices. update clears the rows, reads the user and type from the bundle and calls
 * fetchData. fetchData loads the devices for a fixed set of codes, parseDevices maps their
 * property types to at most four energy types, and parse shows them. parse re-checks the row
 * matching the stored type and reports the step complete without a click. A click stores the
 * chosen model and sends user, type and goNext on through notifyUpdate.
 */
package com.cyreza.widgets.wizard_steps;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.ENERGY;
import com.cyreza.general.PROPERTY;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.EnergyModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.RadioListWizardStep;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class EnergyTypeSelectStep extends RadioListWizardStep<EnergyModel, CheckableItem<EnergyModel>> {

	@ContextVariable
	private UserModel selectedUser;

	/**
	 * Restored from the update bundle's "type" key; parse compares its type field with each row to
	 * restore the check.
	 */
	@ContextVariable
	private EnergyModel selectedType;

	public EnergyTypeSelectStep() {
		LOG.ENERGY("Constructor called");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		LOG.ENERGY("setSelected: " + position);
		// position matches arrayList because parse adds one item per list row, in order.
		selectedType = arrayList.get(position).getModel();

		notifyCompleted();

		Bundle bundle = new Bundle();
		bundle.putParcelable("user", selectedUser);
		bundle.putParcelable("type", selectedType);
		bundle.putBoolean("goNext", true);
		notifyUpdate(bundle);
	}

	@Override
	public void update(Bundle bundle) {
		// clear the array
		arrayList.clear();

		if (bundle != null) {
			selectedUser = bundle.getParcelable("user");
			selectedType = bundle.getParcelable("type");
		}

		fetchData();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("user", selectedUser);
		outState.putParcelable("type", selectedType);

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
		return getString(R.string.energy_type);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// view is the step's root layout; the icon view must exist in it, or setText fails on a
		// null reference.
		TextView title = view.findViewById(androidx.media.R.id.icon);
		title.setText(com.cyreza.lib.core.R.string.bnx_wizard_electricity);

		// fill empty message with content
		TextView textView = getEmpty()
				.findViewById(com.cyreza.dashboard.R.id.empty_title);
		textView.setText(R.string.no_users_found);

		textView = getEmpty().findViewById(com.cyreza.dashboard.R.id.empty_image);
		textView.setText(com.cyreza.lib.core.R.string.mdi_account);
	}

	@Override
	public void fetchData() {
		// derive the energy types from the user's devices

		if ( selectedUser != null ) {
			// ask all items from local
			parse(parseDevices(DeviceModel.getDevicesFromUserInArray(selectedUser.getIdAsString(), "18,39,50,51,52,62,63")));
		}
	}

	/**
	 * A flag is set once any property of any device matches, so repeated devices or properties
	 * still give at most one model per energy type. A null list returns an empty list.
	 */
	public ArrayList<EnergyModel> parseDevices(List<DeviceModel> deviceList) {
		ArrayList<EnergyModel> list = new ArrayList<>();

		boolean has_power_usage = false;
		boolean has_power_consumption = false;
		boolean has_autark = false;
		boolean has_power_production = false;

		if ( deviceList != null ) {
			for (DeviceModel device : deviceList) {
				List<PropertyModel> properties = device.getProperties();

				// properties is iterated with no null check, so getProperties must return a list
				// for every device.
				for (PropertyModel property : properties) {
					int propertyType = PROPERTY.getPropertyType(property.displayType);

					// each group of property types enables one energy type
					switch (propertyType) {
						// Property types 2, 3, 23, 32 and 33 all enable energy type 3. Any property
						// type not listed here is ignored.
						case PROPERTY.TYPE.ENERGY:
						case PROPERTY.TYPE.KWH:
						case PROPERTY.TYPE.KWH_RETURNED:
						case PROPERTY.TYPE.ENERGY_IN:
						case PROPERTY.TYPE.KWH_IN:
							has_power_usage = true;
							break;
						case PROPERTY.TYPE.VOLUME_GAS:
							has_power_consumption = true;
							break;
						case PROPERTY.TYPE.THERMAL:
							has_autark = true;
							break;
						case PROPERTY.TYPE.VOLUME_WATER:
							has_power_production = true;
							break;
					}
				}
			}
		}

		// The order of these checks sets the row order. A user with property types 26 and 2 sees
		// type 3 first, then type 5.
		if ( has_power_usage ) {
			// Only the type field is set; parse derives the row label and icon from it through
			// ENERGY.
			EnergyModel model = new EnergyModel();
			model.type = 3;
			list.add(model);
		}

		if ( has_power_consumption ) {
			EnergyModel model = new EnergyModel();
			model.type = 4;
			list.add(model);
		}

		if ( has_autark ) {
			EnergyModel model = new EnergyModel();
			model.type = 12;
			list.add(model);
		}

		if ( has_power_production ) {
			EnergyModel model = new EnergyModel();
			model.type = 5;
			list.add(model);
		}

		return list;
	}

	public void parse(List<EnergyModel> types) {
		// -1 means no row matches the stored type. With a stored type of 4 and models [3, 4], the
		// loop sets selected to 1.
		int selected = -1;

		if ( types != null ) {
			for (int i = 0; i < types.size(); i++) {
				EnergyModel type = types.get(i);
				LOG.D(type.toString());
				arrayList.add(new CheckableItem<>(type, ENERGY.getTypeName(getContext(), type.type), false, ENERGY.getResourceByType(type.type)));

				// Matched by type value rather than by object, because parseDevices builds new
				// model instances on every fetch.
				if (selectedType != null && selectedType.type == type.type) {
					selected = i;
				}
			}
		}

		setupList();

		// setItemChecked must follow setupList so the row exists. notifyCompleted then marks the
		// step done as a click would, but no update bundle is sent.
		if (selected >= 0) {
			listView.setItemChecked(selected, true);
			notifyCompleted();
		}
	}

	@Override
	public void onConnectionSuccess(JsonObject result) {

	}

}
