/*
 * Lists a user's scenes, asking the server first and falling back to local storage. update clears
 * the rows, reads user and name from the bundle and calls fetchData. fetchData builds an account
 * connection with this step as listener and requests the scenes endpoint. On success the "scenes"
 * array is turned into models by Refresher; on failure the stored scenes are loaded. Both paths
 * end in parse. A click stores the chosen scene, marks the step complete and sends user, name and
 * goNext through notifyUpdate.
 */
package com.cyreza.widgets.wizard_steps;

import android.accounts.Account;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.objects.Refresher;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.AccountConnect;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.RadioListWizardStep;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.List;

public class SceneSelectStep extends RadioListWizardStep<SceneModel, CheckableItem<SceneModel>> {

	@ContextVariable
	private UserModel selectedUser;

	/**
	 * Set only by a click; no bundle or saved-state key restores it.
	 */
	@ContextVariable
	private SceneModel selectedScene;

	@ContextVariable
	private String name;

	public SceneSelectStep() {
		LOG.D("Constructor called");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		LOG.D("setSelected: " + position);
		// arrayList lines up with the list positions because parse refills it and then calls
		// setupList.
		selectedScene = arrayList.get(position).getModel();

		notifyCompleted();

		Bundle bundle = new Bundle();
		bundle.putParcelable("user", selectedUser);
		bundle.putString("name", name);
		bundle.putBoolean("goNext", true);
		notifyUpdate(bundle);
	}

	/**
	 * Clearing first empties the list while the new request is pending; parse also replaces the
	 * rows, so repeated updates do not duplicate them.
	 */
	@Override
	public void update(Bundle bundle) {
		// clear the array
		arrayList.clear();

		if (bundle != null) {
			selectedUser = bundle.getParcelable("user");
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
		return getString(R.string.scene);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView title = view.findViewById(androidx.media.R.id.icon);
		title.setText(com.cyreza.lib.core.R.string.bnx_scene_inverted);

		// fill empty message with content
		TextView textView = getEmpty()
				.findViewById(com.cyreza.dashboard.R.id.empty_title);
		textView.setText(R.string.no_scenes_title);

		textView = getEmpty().findViewById(com.cyreza.dashboard.R.id.empty_image);
		CalligraphyUtils.applyFontToTextView(view.getContext(), textView, "fonts/bnx_font.ttf");
		textView.setText(com.cyreza.lib.core.R.string.bnx_scene);
	}

	@Override
	public void fetchData() {
		// fetch the scenes for this user from API; falls back to local on failure

		if ( selectedUser != null ) {
			AccountGeneral accountGeneral = AccountGeneral.getInstance(getContext());
			UserModel user = selectedUser;
			// The account is looked up for the selected user under this account type; the server
			// base URL below is taken from the same account.
			Account account = accountGeneral.getAccount(user, "com.cyreza.dashboard");
			// The tag and this listener route the reply back to onConnectionSuccess or
			// onConnectionFailed on this step.
			AccountConnect accountConnect = new AccountConnect<>(getContext(), account, JsonObject.class, "SceneSelectStep", this);
			accountConnect.setAPI(CONNECTIONS.API.V1);
			// The base URL from getServer is joined directly to the path, so it must end with a
			// slash. The query asks only for the code, scene and name fields.
			accountConnect.execute(getContext(), accountGeneral.getServer(account) + "api/v1/scenes/?fields=code,scene,name");
		}
	}

	@Override
	public void onConnectionFailed(int code, int cid) {
		// The parent handling runs first; the stored scenes are then shown instead. selectedUser
		// is not checked here, which relies on fetchData only starting a request when it is set.
		super.onConnectionFailed(code, cid);

		List<SceneModel> scenes = SceneModel.getAllFromUser(selectedUser.getIdAsString());
		parse(scenes);
	}

	@Override
	public void onConnectionSuccess(JsonObject result) {
		// The reply must hold the scene list under the "scenes" key.
		JsonArray scenes = result.getAsJsonArray("scenes");
		// Refresher turns the JSON into SceneModel objects for this user; both of its flags are
		// passed as true.
		List<SceneModel> sceneList = Refresher.parseScenes(getContext(), selectedUser, scenes, true, true);

		parse(sceneList);
	}

	public void parse(List<SceneModel> scenes) {
		// each answer replaces the rows, so several pending requests cannot duplicate them
		arrayList.clear();

		if ( scenes != null ) {
			for (int i = 0; i < scenes.size(); i++) {
				SceneModel scene = scenes.get(i);
				LOG.D(scene.toString());
				// Every row starts unchecked with the same icon; selectedScene is not used to
				// pre-check a row.
				arrayList.add(new CheckableItem<>(scene, scene.name, false, R.drawable.home_icons_scene));
			}
		}

		this.setupList();
	}

}
