/*
 * Base for home fragments that show one of four status panels: no gateway, no products, gateway
 * unavailable and initialising. onViewCreated looks the panels up and wires the buttons. The
 * no-gateway button opens the server's install page in a browser, and the no-products button
 * starts the install wizard. On each state change, stateChangeAction shows only the panel that
 * matches the new state.
 */
package com.cyreza.fragments;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyreza.dashboard.R;
import com.cyreza.install.InstallProductsActivity;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.core.STATE;

public abstract class ResponsiveHomeFragment extends ResponsiveFragment {

    protected ImageView init_icon;
    protected TextView init_title;
    protected TextView init_text;
    protected TextView init_subtext;
    protected View no_products;
    protected View no_gateway;
    protected View gateway_unavailable;

    protected View init_view;

    /**
     * Passes a Referer header of the server address plus "app/data/" to the browser through
     * Browser.EXTRA_HEADERS.
     */
    private void openWebPage(String uri){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Bundle headers = new Bundle();

        headers.putString("Referer", AccountGeneral.getInstance(getActivity()).getServer() + "app/data/");
        intent.putExtra(Browser.EXTRA_HEADERS, headers);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState){
        super.onViewCreated(v, savedInstanceState);

        // The subclass layout must contain these ids, because each lookup is used right away.
        no_gateway = v.findViewById(com.cyreza.lib.core.R.id.no_gateway);

        View no_server = no_gateway.findViewById(R.id.no_gateway_button);
        no_server.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                openWebPage(AccountGeneral.getInstance(v.getContext()).getServer() +
                            "install/select/existing/");
            }
        });

        no_products = v.findViewById(com.cyreza.lib.core.R.id.no_products);

        View add_product = no_products.findViewById(R.id.no_products_button);
        add_product.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                startInstallWizard();
            }
        });

        gateway_unavailable = v.findViewById(com.cyreza.lib.core.R.id.gateway_unavailable);

        init_view = v.findViewById(com.cyreza.lib.core.R.id.init);
        init_icon = init_view.findViewById(R.id.init_icon);
        init_title = init_view.findViewById(R.id.init_title);
        init_text = init_view.findViewById(R.id.init_text);
        init_subtext = init_view.findViewById(R.id.init_subtext);
    }

    /**
     * Only a signed-in non-demo account starts the wizard, with request code 205 for its result;
     * otherwise a demo-mode dialog is shown.
     */
    private void startInstallWizard(){
        Account current = AccountGeneral.getInstance(getActivity()).currentAccount;
        if(current != null && !current.name.equals("demo")){
            Intent installIntent = new Intent(getActivity(), InstallProductsActivity.class);
            startActivityForResult(installIntent, 205);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.cyreza.lib.core.R.style.CustomDialogTheme);
            builder.setTitle(getString(R.string.demo_mode));
            builder.setMessage(getString(R.string.not_in_demo_mode));
            builder.setPositiveButton("OK", null);
            builder.show();
        }
    }

    /**
     * Runs the parent handling first. Each panel is visible only for its own state, so for any
     * other state all four are hidden.
     */
    public void stateChangeAction(STATE state){

        super.stateChangeAction(state);
        setSubVisibility(no_gateway, state == STATE.NO_GATEWAY);
        setSubVisibility(no_products, state == STATE.NO_PRODUCTS);
        setSubVisibility(gateway_unavailable, state == STATE.GATEWAY_UNAVAILABLE);
        setSubVisibility(init_view, state == STATE.INIT);

    }

}
