/*
 * Lets the user pick, per device, up to two properties that have graph history for a tracker.
 * createList builds one group per device of the current user. It pre-checks properties already
 * found in currentList and moves them and their devices to the front, then setupList binds the
 * adapter and reports the step state and whether the wizard may go next. Child clicks toggle a
 * selection and mirror it into newList. The search view keeps currentQuery and reapplies it as the
 * adapter filter after every data change.
 */
package com.cyreza.wizard.steps.tracker;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;

import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.general.PROPERTY;
import com.cyreza.general.adapters.TrackerExpListAdapter;
import com.cyreza.general.events.MessageAlertEvent;
import com.cyreza.items.CheckableItem;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.wizard.activities.TrackerWizard;
import com.cyreza.wizard.base.ExpandableListChildGroup;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.ExpandableListWizardStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrackerExpListStep extends ExpandableListWizardStep<ExpandableListChildGroup, PropertyModel, DeviceModel>{

	private ArrayList<DeviceModel> devices = new ArrayList<>();
	private SearchView mSearchView;
	private String currentQuery = "";

	/**
	 * Previously chosen properties; getProperty removes each entry it matches, so after createList
	 * only entries matching no listed property remain.
	 */
	@ContextVariable
	private List<PropertyModel> currentList;
	
	/**
	 * Selection being built: createList appends pre-checked properties and onChildClick adds or
	 * removes the clicked one.
	 */
	@ContextVariable
	private List<PropertyModel> newList;

	@ContextVariable
	private boolean usesHistoryActivity;
	
	@Override
	public boolean onChildClick(android.widget.ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		
		LOG.WIZARD("ON CHILD CLICK");
		
		// Complete step if there's 1 or more items selected
		if(adapter.getNumberOfSelected() > 0)
			notifyCompleted();
		else
			notifyIncomplete();
		
		CheckableItem currentChild = adapter.getChild(groupPosition, childPosition);
		long packedPos = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
		int flatPos = parent.getFlatListPosition(packedPos);
		
		// check is true when this click would select the child.
		boolean check = !parent.isItemChecked(flatPos);

		// With two already selected, a further selection is refused with an alert and the click is
		// reported as not handled.
		if(adapter.getNumberOfSelected() >= 2 && check)
		{
			BusProvider.getInstance().post(new MessageAlertEvent(
					this.getString(R.string.max_two_properties), R.drawable.home_icons_product_tracker));
			
			return false;
		}
		
		currentChild.setObjectChecked(check);
		setTitle(adapter.getNumberOfSelected());
		
		parent.setItemChecked(flatPos, !check);
		
		if(!currentChild.getObjectChecked())
		{
			// Deselection removes the first entry equal to the child's model; breaking right after
			// the removal keeps the for-each iterator from running on the changed list.
			for(PropertyModel pm : newList)
			{
				if(pm.equals(currentChild.getModel())) 
				{
					remove(newList, pm);
					break;
				}
			}
		}
		else add(newList, (PropertyModel)currentChild.getModel());
		
		// Reapplying the current query keeps the filtered view after the data change.
		adapter.setFilter(currentQuery);
		adapter.notifyDataSetChanged();
		
		return true;
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.product_properties).toUpperCase();
	}
	
	@Override
	public void setTitle(int sel) {
		TrackerWizard activity = (TrackerWizard) getActivity();

		// API 24 and later read the first locale of the configuration's list, older versions the
		// single locale field.
		Locale locale;
		if (Build.VERSION.SDK_INT >= 24) 
			locale = getResources().getConfiguration().getLocales().get(0);
		else locale = getResources().getConfiguration().locale;
		
		if(activity != null && activity.getSupportActionBar() != null) {
			// For example, sel 1 gives "1", the singular property string and the selected string;
			// sel 2 uses the plural string; 0 clears the subtitle.
			if(sel > 0) {
				activity.getSupportActionBar().setSubtitle(String.format(locale, "%d %s %s", sel, getString(sel > 1 ? R.string.properties : R.string.property), getString(R.string.selected)));
			}
			else activity.getSupportActionBar().setSubtitle("");
		}
	}
	
	@Override
	public void createList() {
		// i counts groups holding a pre-checked property; inserting at index i keeps them ahead of
		// the others in their original order, e.g. device A without and then B with a match gives
		// [B, A]. j does the same for checked children within a group.
		int i = 0;
		for(DeviceModel d : DeviceModel.getAllFromUser(AccountGeneral.getInstance(getActivity()).getCurrentUserId()))
		{
			ArrayList<CheckableItem> childList = new ArrayList<>();
			boolean isGraph = false;

			int j = 0;
			for(PropertyModel p : d.getProperties()) {
				if(PROPERTY.hasGraphHistory(p))
				{
					PropertyModel tmp = getProperty(d, p);
					PropertyItem pi = PROPERTY.newProperty(getActivity(), null, p, "temp");
					// A match in currentList is pre-checked and added to newList, a property with
					// no match is appended unchecked, and a null item from newProperty skips the
					// property.
					if(tmp != null && pi != null) {
						newList.add(tmp);
						childList.add(j, new CheckableItem(tmp, pi.getName(), true, pi.getIconStringId(),PROPERTY.getIconFontPath(pi)));
						j++;
						isGraph = true;
					}
					else if(pi != null){
						childList.add(new CheckableItem(p, pi.getName(), false, pi.getIconStringId(),PROPERTY.getIconFontPath(pi)));
					}

				}
			}
			// Only add if the list isn't empty
			if(childList.size() != 0) {
				if(isGraph) {
					propListList.add(i, new ExpandableListChildGroup(childList));
					devices.add(i, d);
					i++;
				}
				else
				{
					propListList.add(new ExpandableListChildGroup(childList));
					devices.add(d);
				}
			}
		}

		setupList();
	}


	
	@Override
	public void setupList() {

		Bundle args = new Bundle();
		
		// The adapter is built once; later calls reuse it over the same devices and group lists.
		if(adapter == null) {
			adapter = new TrackerExpListAdapter(getContext(), devices, propListList);
		}

		setTitle(adapter.getNumberOfSelected());

		expandableListView.setAdapter(adapter);

		if(adapter.getNumberOfSelected() > 0) {
			LOG.D("notifyCompleted " + adapter.getNumberOfSelected());
			notifyCompleted();
		}

		// goNext is false for an empty list.
		if(propListList.size() == 0) {
			setNewState(STATE.EMPTY);
			args.putBoolean("goNext", false);
		}
		else {
			setNewState(STATE.IDLE);
			// If this is the History EntryActivity, then don't go next
			args.putBoolean("goNext", !usesHistoryActivity);
		}
		
		notifyUpdate(args);
	}

	private PropertyModel getProperty(DeviceModel d, PropertyModel p)
	{
		// list is currentList itself, so the removal below changes the shared variable; returning
		// at once keeps the iterator from being used after the removal.
		List<PropertyModel> list = currentList;

		for(PropertyModel pm : list)
		{
			if(pm.getDeviceModel().equals(d) && pm.equals(p))
			{
				list.remove(pm);
				return pm;
			}
		}
		
		return null;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops items added by the superclass before the search menu is inflated.
		menu.clear();
		inflater.inflate(R.menu.wizard_search, menu);
		mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// Returning false lets the SearchView carry out its default close handling after the
		// filter is removed.
		mSearchView.setOnCloseListener(() -> {
			if(adapter != null)
				adapter.flushFilter();
			return false;
		});

		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String newText) { return false; }
			
			@Override
			public boolean onQueryTextChange(String newText) {
				currentQuery = newText;
				adapter.setFilter(currentQuery);
				// No matching group switches the step to EMPTY; any match returns it to IDLE.
				if(adapter.getGroupCount() == 0) 
					setNewState(STATE.EMPTY);
				else
					setNewState(STATE.IDLE);

				return true;
			}
		});
		animateMenu();
	}

	@Override
	public int getIdleID() {
		return R.id.list;
	}

	@Override
	public int getLayoutID() {
		return R.layout.wizard_step_expandable_list;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// With a stored query and no drawer open the search view is reopened; setQuery triggers
		// onQueryTextChange, which reapplies the filter.
		if(isDrawerOpen() || currentQuery.isEmpty() || mSearchView == null) {
			General.hideSoftKeyboard(getActivity());
		}
		else {
			mSearchView.setQuery(currentQuery, true);
			mSearchView.setIconified(false);

		}
	}
}
