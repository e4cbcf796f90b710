package com.torlanix.shopapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torlanix.cms.CustomPageFragment;

import app.shell.R;
import app.shell.util.CollectionUtils;

/**
 * The shop's home page in the main screen: the shop's name, its welcome text and the way to the shop's website,
 * above the shop's CMS home page ({@link CustomPageFragment} without a page hash code).
 */
public class ShopMainFragmentV2 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_main_fragment_v2, container, false);
        TextView title = view.findViewById(R.id.shop_main_title);
        title.setText(requireContext().getApplicationInfo().loadLabel(requireContext().getPackageManager()));
        view.findViewById(R.id.shop_main_website).setOnClickListener(v -> CollectionUtils.getInstance().open(getActivity()));
        if (savedInstanceState == null) {
            // the shop's home is its CMS index page (no page hash code)
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.shop_main_cms_page, CustomPageFragment.Factory.newInstance(null, false, false))
                    .commit();
        }
        return view;
    }
}
