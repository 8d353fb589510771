/*
 * Runs the app's navigation drawer, whose list shows either the menu or the user's accounts;
 * tapping the header switches between the two unless the current account is the demo account.
 * onCreateView builds the header and the menu list. setUp must be called afterwards with the
 * DrawerLayout and toolbar before the open, close, listener and toggle methods can work. Menu rows
 * come from resource arrays, and the list is given a fixed height summed from per-row heights. A
 * tapped menu row either runs a side action or stores the static selected position and asks
 * HomeActivity to display the view after 250 ms.
 */
package com.cyreza.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.dashboard.databinding.NavigationDrawerBinding;
import com.cyreza.general.General;
import com.cyreza.general.adapters.AccountsAdapter;
import com.cyreza.general.adapters.NavigationItemAdapter;
import com.cyreza.general.objects.NavigationActionBarToggle;
import com.cyreza.items.AccountItem;
import com.cyreza.items.NavigationItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.PREFERENCES;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {


	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * The current callbacks instance.
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
	 * view.
	 */
	public NavigationDrawerBinding navigationDrawerBinding;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private NavigationActionBarToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	private ImageView headerArrow;

	/**
	 * Static, so every instance of this fragment shares one selected position. onCreate restores
	 * it from the saved bundle and onSaveInstanceState writes it back.
	 */
	private static int mCurrentSelectedPosition;
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * new Handler() binds to the looper of the thread that constructs the fragment; selectItem
	 * uses it to post the delayed displayView call.
	 */
	private final Handler handler = new Handler();


	/**
	 * After this runs, methods that touch these views must not be called until onCreateView runs
	 * again. Only selectPos, isDrawerOpen, close and open check for null.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		mDrawerLayout = null;
		mFragmentContainerView = null;
		headerArrow = null;
		mDrawerListView = null;
		mDrawerToggle = null;
		mToolbar = null;
		navigationDrawerBinding = null;
	}

	public NavigationActionBarToggle getToggle() {
		return mDrawerToggle;
	}

	public NavigationDrawerFragment() {
	}


	private NavigationItemAdapter navigationItemAdapter;
	private AccountsAdapter accountsAdapter;

	/**
	 * Height in pixels that resetListHeight applies to the list. It is computed by resetList for
	 * the menu and by resetAccountsAdapter for the accounts.
	 */
	private float listHeight = 0;
	private float navHeight;
	private float divHeight;

	/**
	 * True while the list shows accounts; switchAdapter flips it and copies it into the toggle.
	 */
	private boolean showAccounts = false;

	/**
	 * A missing current account counts as not demo; only an account named exactly "demo" returns
	 * true.
	 */
	private boolean isDemo(){
		Account currentAccount = AccountGeneral.getInstance(getActivity()).currentAccount;
		if(currentAccount == null) return false;
		return currentAccount.name.equals("demo");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		navHeight = getResources().getDimension(R.dimen.navigation_item_height);
		divHeight = getResources().getDimension(R.dimen.navigation_divider_height);
		// Each divider row is counted 5 px taller than its dimension in the list-height sum; a 1
		// px divider adds 6.
		divHeight += 5;

		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
		}
	}

	// Rebuilds the menu list with the settings entry selected.
	public void resetList(){
		resetList(com.cyreza.lib.core.R.string.material_settings);
	}

	/**
	 * Needs the adapter built by onCreateView or resetList; returns the icon resource of the
	 * selected row.
	 */
	public int getCurrentMenuIcon(){
		return this.navigationItemAdapter.getItem(mCurrentSelectedPosition).icon;
	}

	/**
	 * Returns the first row with that icon, or 0 when none matches, so an unknown icon maps to the
	 * first row.
	 */
	public int getPositionForIcon(int icon){
		for(int i = 0; i < this.navigationItemAdapter.getCount(); i++){
			if(this.navigationItemAdapter.getItem(i).icon == icon) return i;
		}
		return 0;
	}

	public void checkToResetList(int icon){
		LOG.D("Check To Reset List");
		resetList(icon);
	}

	/**
	 * Rebuilds the menu rows, sums their heights and selects the row with the given icon. Because
	 * c keeps overwriting defaultPos, the last matching row wins, and 0 is used when none matches.
	 * For example, five enabled rows of 48 px and one divider of 1+5 px give a height of 246.
	 */
	public void resetList(int icon){

		if(!isDemo()){
			headerArrow.setVisibility(View.VISIBLE);
		}else{
			headerArrow.setVisibility(View.INVISIBLE);
		}

		ArrayList<NavigationItem> navigationItems = getNavigationItems();

		// calc total height + find default position
		int defaultPos = 0;
		int totalHeight = 0;

		int c = 0;
		for(NavigationItem item : navigationItems){
			// Dividers are built with enabled=false, so they take divHeight and every other row
			// takes navHeight.
			totalHeight += (item.enabled ? navHeight : divHeight);
			if(item.icon == icon) defaultPos = c;
			c++;
		}

		if(navigationItemAdapter == null){
			navigationItemAdapter = new NavigationItemAdapter(getActivity(),
					navigationItems);
		}else{
			navigationItemAdapter.set(navigationItems);
		}

		listHeight = totalHeight;
		// Stored in the adapter so showMenu can restore the menu height after the accounts list
		// replaced it.
		this.navigationItemAdapter.setHeight(listHeight);

		mCurrentSelectedPosition = defaultPos;
		// Setting the adapter again makes the list rebind to the rebuilt items.
		this.mDrawerListView.setAdapter(navigationItemAdapter);
		navigationItemAdapter.notifyDataSetChanged();
		selectPos(mCurrentSelectedPosition);
		resetListHeight();
	}

	/**
	 * Does nothing when detached. The exit button casts the host to HomeActivity and logs out.
	 */
	private void showExitPopup(){

		if(getActivity() != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.cyreza.lib.core.R.style.CustomDialogTheme);
			builder.setTitle(getResources().getString(R.string.exit_demo));
			builder.setMessage(R.string.exit_demo_popup);
			builder.setCancelable(true);
			builder.setNegativeButton(R.string.cancel,  null);
			builder.setPositiveButton(R.string.exit, (dialogInterface, i1) -> ((HomeActivity) getActivity()).logout());
			builder.create().show();
		}

	}

	/**
	 * Truncates the float height to whole pixels and fixes the list to that height.
	 */
	private void resetListHeight(){
		ViewGroup.LayoutParams params = mDrawerListView.getLayoutParams();
		params.height = (int) listHeight;
		mDrawerListView.setLayoutParams(params);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		LOG.NAVIGATION("ON PREPARE OPTIONS MENU");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void selectPos(){
		selectPos(mCurrentSelectedPosition);
	}

	/**
	 * Checks the row in the ListView and tells the adapter, so the list's checked state and the
	 * adapter's own highlight match. This is a no-op when there is no list view.
	 */
	private void selectPos(int pos){
		if(mDrawerListView != null){
			mDrawerListView.setItemChecked(pos, true);
			mDrawerListView.setSelection(pos);
			navigationItemAdapter.select(pos);
			navigationItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds one row per account of the app's type, skipping "demo", in AccountManager order; the
	 * account click listener depends on that order to map a position to an account. With the
	 * brabantwater branding the row shows the personal name and falls back to the account name
	 * when that name is empty. The add-account row goes last, so two accounts give a height of 3 *
	 * navHeight.
	 */
	private void resetAccountsAdapter(){

		Context context = getContext();
		AccountGeneral accountGeneral = AccountGeneral.getInstance(context);
		AccountManager accountManager = AccountManager.get(context);


		Account[] accounts = accountManager.getAccountsByType(AccountGeneral.getInstance(getActivity()).ACCOUNT_TYPE);

		ArrayList<AccountItem> accountItems = new ArrayList<>();

		// The arrow points the other way while the accounts are shown; showMenu turns it back to
		// 0.
		headerArrow.setRotation(180);

		for (Account account : accounts){
			if(!account.name.equals("demo")){
				if(BRANDING.brabantwater){
					String name = accountGeneral.getUserModel(account).getPersonalName();
					if(name.length() < 1){
						name = account.name;
					}
					AccountItem item = new AccountItem(name,
							accountManager.getUserData(account, "authtokentype"));

					accountItems.add(item);
				}else{
					accountItems.add(new AccountItem(account.name,
							accountManager.getUserData(account, "authtokentype")));
				}
			}
		}

		// new account button
		accountItems.add(new AccountItem(getResources().getString(R.string.new_account),
										 "bnx_authtoken",
										 AccountItem.TYPE.ACCOUNT_ADD));

		if(accountsAdapter == null){
			accountsAdapter = new AccountsAdapter(getActivity(), R.layout.navigation_item, accountItems);
		}else{
			accountsAdapter.set(accountItems);
		}

		listHeight = accountItems.size() * navHeight;
	}

	/**
	 * resetAccountsAdapter must run before showAccounts so that the adapter and listHeight exist
	 * for it.
	 */
	private void switchAdapter(){
		showAccounts = !showAccounts; // reverse value
		if(mDrawerToggle != null)mDrawerToggle.showAccounts = showAccounts;
		if(showAccounts){
			resetAccountsAdapter();
			showAccounts();
		}else{
			showMenu();
		}
	}

	/**
	 * Asks AccountManager to add an account of the app's type with the "fallback" option set. The
	 * host activity is passed as the result callback, which requires the host to be a
	 * HomeActivity.
	 */
	private void openLoginScreen(){
		Bundle bundle = new Bundle();
		bundle.putBoolean("fallback", true);
		AccountManager.get(getContext()).addAccount(AccountGeneral.getInstance(getContext()).ACCOUNT_TYPE,
													"bnx_authtoken",
													null,
													bundle,
													getActivity(),
													(HomeActivity) getActivity(),
													null);

		getActivity().overridePendingTransition(R.anim.card_flip_in, R.anim.card_flip_out);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.navigationDrawerBinding = NavigationDrawerBinding.inflate(inflater);

		try{
			// The threshold is 340 in leap years and 339 otherwise, so both fall on the same
			// calendar date. The view is only made visible here, from the day after the threshold
			// to the end of the year.
			Calendar calendar = Calendar.getInstance();
			int days = calendar.get(Calendar.DAY_OF_YEAR);
			int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_YEAR) > 365 ? 340 : 339;
			if(days > lastDay){
				navigationDrawerBinding.navigationDrawerHeader.christmas.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		mDrawerListView = navigationDrawerBinding.list;

		View header = navigationDrawerBinding.navigationDrawerHeader.header;

		// Pads the header by the status-bar height on API 21 and above.
		if(Build.VERSION.SDK_INT >= 21){
			header.setPadding(0, General.getStatusBarHeight(inflater.getContext()), 0, 0);
		}

		Drawable d = getResources().getDrawable(R.drawable.home_third_slide);
		// The branding flag chooses the blend mode used to tint the header background.
		d.setColorFilter(ContextCompat.getColor(inflater.getContext(), com.cyreza.lib.core.R.color.bnx_tab_color), BRANDING.brabantwater ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.MULTIPLY);
		header.setBackground(d);

		headerArrow = navigationDrawerBinding.navigationDrawerHeader.headerArrow;

		if(isDemo()) headerArrow.setVisibility(View.INVISIBLE);

		// A header tap toggles between the menu and the accounts, except in demo mode.
		header.setOnClickListener(view -> {
			if(!isDemo()){
				switchAdapter();
			}
		});

		// Unlike resetList, this path neither computes nor applies a list height, so the layout's
		// own height holds until resetList runs.
		ArrayList<NavigationItem> navigationItems = getNavigationItems();
		if(navigationItemAdapter == null){
			navigationItemAdapter = new NavigationItemAdapter(getActivity(),
					navigationItems);
		}else{
			navigationItemAdapter.set(navigationItems);
		}

		mDrawerListView.setAdapter(navigationItemAdapter);
		mDrawerListView.setOnItemClickListener(navigationClickListener);
		navigationItemAdapter.notifyDataSetChanged();
		selectPos();
		return navigationDrawerBinding.getRoot();

	}

	/**
	 * Reads three parallel arrays by index. A "-" title becomes a disabled divider with icon -1,
	 * and other titles take the icon and styling at the same index. In demo mode an exit row is
	 * appended whose icon is the id that selectItem recognises. A NullPointerException is caught,
	 * and the rows built so far are returned.
	 */
	private ArrayList<NavigationItem> getNavigationItems(){
		ArrayList<NavigationItem> navigationItems = new ArrayList<>();
		String[] mNavigationItemNames = getResources().getStringArray(R.array.menu_title_array);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.menu_icon_array);
		String[] mNavigationItemStyling = getResources().getStringArray(R.array.menu_styling_array);
		try{
			for(int i = 0; i < mNavigationItemNames.length; i++){
				if(mNavigationItemNames[i].equals("-")){
					// add divider
					navigationItems.add(new NavigationItem("-", -1, false, ""));
				}else{
					int icon = typedArray.getResourceId(i, -1);
					navigationItems.add(new NavigationItem(mNavigationItemNames[i], icon, true, mNavigationItemStyling[i]));
				}
			}
			typedArray.recycle();

			// add exit button
			if(isDemo()){
				navigationItems.add(new NavigationItem(getString(R.string.exit_demo), com.cyreza.lib.core.R.string.material_directions_run, true, "fonts/material_icons.ttf"));
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		return navigationItems;
	}

	/**
	 * Returns false before setUp has supplied the DrawerLayout.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 *
	 * @param fragmentId   The android:id of this fragment in its activity's layout.
	 * @param drawerLayout The DrawerLayout containing this fragment's UI.
	 * @param toolbar      The Toolbar of the activity.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		// Needs the activity's views to exist already, because the fragment's container is looked
		// up by id.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mToolbar = toolbar;

		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// the toggle ties together the proper interactions
		// between the navigation drawer and the toolbar.
		mDrawerToggle = new NavigationActionBarToggle(
				this,                    /* host Fragment */
				mDrawerLayout,                    /* DrawerLayout object */
				mToolbar,             /* activity toolbar */
				R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
				R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
		);
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		// Registering the toggle as a drawer listener lets it react to the drawer opening and
		// closing.
		mDrawerLayout.addDrawerListener(mDrawerToggle);

	}

	/**
	 * Null listeners are ignored; setUp must have run first.
	 */
	public void addDrawerListener(DrawerLayout.DrawerListener drawerListener){
		if(drawerListener == null) return;
		mDrawerLayout.addDrawerListener(drawerListener);
	}

	public void removeDrawerListener(DrawerLayout.DrawerListener drawerListener){
		if(drawerListener == null) return;
		mDrawerLayout.removeDrawerListener(drawerListener);
	}

	public int getSelection(){
		return mCurrentSelectedPosition;
	}

	/**
	 * Changes the indicator directly on the main thread; from any other thread the change is
	 * posted to the drawer layout's message queue.
	 */
	public void showDrawerToggle(boolean show){
		if(Looper.getMainLooper() == Looper.myLooper()){
			// That is the main thread
			mDrawerToggle.setDrawerIndicatorEnabled(show);
		}else{
			// That is NOT the main thread
			mDrawerLayout.post(() -> mDrawerToggle.setDrawerIndicatorEnabled(show));
		}
	}

	public void selectItem(){
		selectItem(mCurrentSelectedPosition);
	}

	/**
	 * Three icon ids trigger side actions (exit dialog, dialer, browser) and leave the stored
	 * selection unchanged. Any other row becomes the selection, closes the drawer, notifies the
	 * callbacks and has HomeActivity display it 250 ms later.
	 */
	public void selectItem(int position) {

		LOG.NAVIGATION("SELECT ITEM: " + position);
		final NavigationItem item = navigationItemAdapter.getItem(position);

		if(item.icon == com.cyreza.lib.core.R.string.material_directions_run){
			showExitPopup();
		}else if(item.icon == com.cyreza.lib.core.R.string.material_phone){
			General.openAndroidTel(getContext(), "0123456789");
		}else if(item.icon == com.cyreza.lib.core.R.string.mdi_water_pump){
			General.openAndroidUrl(getContext(), "https://portal.example/");
		}else{
			mCurrentSelectedPosition = position;
			if (mDrawerLayout != null) {
				mDrawerLayout.closeDrawer(mFragmentContainerView);
			}
			if (mCallbacks != null) {
				mCallbacks.onNavigationDrawerItemSelected(position);
			}

			// short delay before switching the view
			handler.postDelayed(() -> {
                // The fragment may be detached during the delay, so a null activity skips the
                // display.
                if (getActivity() != null) {
                    ((HomeActivity)getActivity()).displayView(position, item.icon);
                }
            }, 250);
		}

		// Reapplies the stored position, so after a side action the previously selected row is
		// checked again.
		selectPos();

	}

	public void close(){
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	public void open(){
		if (mDrawerLayout != null) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Pairs with the restore in onCreate.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home or drawer indicator item first; all other items go to the
		// default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private Toolbar mToolbar;

	public Toolbar getActivityToolbar(){
		return mToolbar;
	}

	/**
	 * Restores single choice, the menu adapter and listener, the checked row and the height stored
	 * in the adapter by resetList.
	 */
	public void showMenu(){
		headerArrow.setRotation(0);
		mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mDrawerListView.setAdapter(navigationItemAdapter);
		mDrawerListView.setOnItemClickListener(navigationClickListener);
		selectPos();
		listHeight = navigationItemAdapter.getHeight();
		resetListHeight();
	}

	private void showAccounts(){
		// Uses no choice mode, so tapped account rows do not stay checked.
		mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		mDrawerListView.setAdapter(accountsAdapter);
		mDrawerListView.setOnItemClickListener(accountClickListener);
		resetListHeight();
	}

	private AdapterView.OnItemClickListener navigationClickListener = (parent, view, position, id) -> selectItem(position);

	private AdapterView.OnItemClickListener accountClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes a freshly fetched list of non-demo accounts, which matches the
			// row order built by resetAccountsAdapter. Tapping the current account only closes the
			// drawer; another account is saved to preferences, set as current and passed to
			// changeUser. Both cases then switch back to the menu.
			AccountItem item = ((AccountsAdapter)mDrawerListView.getAdapter()).getItem(position);
			switch(item.type){
				case ACCOUNT:
					Account[] accounts = AccountManager.get(NavigationDrawerFragment.this.getContext()).getAccountsByType(AccountGeneral.getInstance(NavigationDrawerFragment.this.getActivity()).ACCOUNT_TYPE);

					ArrayList<Account> accountList = new ArrayList<>();
					for(Account tmpAccount : accounts) if(!tmpAccount.name.equals("demo")) accountList.add(tmpAccount);

					LOG.ACCOUNT("CLICKED ACCOUNT FROM MENU");

					if(accountList.get(position).equals(AccountGeneral.getInstance(NavigationDrawerFragment.this.getActivity()).currentAccount)){
						NavigationDrawerFragment.this.close();
					}else{
						PREFERENCES.INSTANCE.setString(NavigationDrawerFragment.this.getActivity(), "account", accountList.get(position).name);
						AccountGeneral.getInstance(NavigationDrawerFragment.this.getActivity()).setAccount(NavigationDrawerFragment.this.getActivity(), accountList.get(position));
						((HomeActivity)NavigationDrawerFragment.this.getActivity()).changeUser(accountList.get(position).name);
					}
					switchAdapter();
					break;
				case ACCOUNT_ADD:
					LOG.ACCOUNT("CLICKED NEW ACCOUNT FROM MENU");
					NavigationDrawerFragment.this.openLoginScreen();
					break;
				case ACCOUNT_SETTINGS:
					LOG.ACCOUNT("OPENING ACCOUNT SETTINGS");
					// Opens the system sync settings screen.
					Intent intent = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
					intent.putExtra(android.provider.Settings.ACTION_SYNC_SETTINGS, new String[] { "bnx_authtoken_beta",
																								"bnx_authtoken_autarco",
																								"bnx_authtoken"});
					startActivity(intent);
					break;
			}
		}
	};

	public void invalidate(){
		LOG.D("INVALIDATING OPTIONS");
		// Asks the host activity to rebuild its options menu when attached.
		if(getActivity() != null) getActivity().invalidateOptionsMenu();
	}

    /**
     * Clears the same view references as onDestroyView but keeps the binding.
     */
    public void destroy(){
		mDrawerLayout = null;
		mFragmentContainerView = null;
		headerArrow = null;
		mDrawerListView = null;
		mDrawerToggle = null;
		mToolbar = null;
	}

	/**
	 * Callbacks interface for the selection of navigation drawer items.
	 */
	public interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}
	
}
