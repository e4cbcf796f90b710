/*
 * Shows the service description screen built from ServiceDescriptionChildView rows and wires three
 * of them to routes: login, shopping cart and the collection screen. The member zone row always
 * hides its reference text. On each resume, if the service module reports an auth cookie, the
 * add-to-member row hides its reference text and loses its click listener, so a signed-in user is
 * no longer sent to login.
 */
package com.torlanix.servicedescription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.torlanix.base.views.appcompat.ActionBarFragment;

import app.shell.AppInitializer;
import app.main.base.util.route.RouteBuilder;
import app.shell.util.CollectionUtils;
import app.shell.R;

public class ServiceDescriptionFragment extends ActionBarFragment {

    /**
     * Held as a field, unlike the other rows, because onResume changes it after the view is built.
     */
    public ServiceDescriptionChildView addToMemberView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(R.string.sidebar_mall_service_intro);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are generated for the root; the
        // fragment returns it as its view.
        View v = inflater.inflate(R.layout.service_description_layout, null, false);

        addToMemberView = (ServiceDescriptionChildView) v.findViewById(R.id.service_description_addtomember);
        // Declared as RelativeLayout, which the cast type extends, because only a click listener
        // is set on it.
        RelativeLayout shoppingCart = (ServiceDescriptionChildView) v.findViewById(R.id.service_description_shoppingcart);
        RelativeLayout shopReceive = (ServiceDescriptionChildView) v.findViewById(R.id.service_description_receive);
        ServiceDescriptionChildView memberView = (ServiceDescriptionChildView) v.findViewById(R.id.service_description_memberzone);
        memberView.referenceView.setVisibility(View.GONE);

        addToMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteBuilder.openLoginPage(getActivity(), null, "", null);
            }
        });

        shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteBuilder.openShoppingCart(getContext());
            }
        });

        shopReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                CollectionUtils.getInstance().open(activity);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so addToMemberView is already assigned here.
        if (AppInitializer.instance.getServiceModule().hasAuthCookie()) {
            addToMemberView.referenceView.setVisibility(View.GONE);
            addToMemberView.setOnClickListener(null);
        }
    }
}
