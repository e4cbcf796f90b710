/*
 * Shows the first picture of a popup ad in a dialog. newInstance flattens the wrapper's items into
 * two parallel lists of image and link URLs in the arguments. onCreateView reads them back, loads
 * the first image and makes a tap on it open the first link, then dismiss. A touch outside the
 * dialog or the close button also dismisses.
 */
package com.torlanix.popupad;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torlanix.graphql.api.GetCmsHeaderQuery;

import java.util.ArrayList;

import app.shell.R;
import app.shell.core.util.ImageLoaders;
import app.shell.util.CollectionUtils;

/** The shop's popup ad over the main screen: its first picture, which opens its link, and a close button. */
public class PopupAd extends DialogFragment {

    private static final String ARG_AD_ID = "com.torlanix.popupad.id";
    private static final String ARG_IMAGE_URLS = "com.torlanix.popupad.images";
    private static final String ARG_LINK_URLS = "com.torlanix.popupad.links";

    public static PopupAd newInstance(PopupAdWrapper data) {
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> links = new ArrayList<>();
        // Null items are skipped in both lists together, so images and links stay index-aligned. A
        // missing link becomes an empty string, which the click handler treats as no link.
        for (GetCmsHeaderQuery.Item item : data.items) {
            if (item != null) {
                images.add(item.getImageUrl());
                links.add(item.getLinkUrl() == null ? "" : item.getLinkUrl());
            }
        }
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, data.adId);
        args.putStringArrayList(ARG_IMAGE_URLS, images);
        args.putStringArrayList(ARG_LINK_URLS, links);
        PopupAd popupAd = new PopupAd();
        popupAd.setArguments(args);
        return popupAd;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_ad_dialog, container, false);
        Bundle args = requireArguments();
        ArrayList<String> images = args.getStringArrayList(ARG_IMAGE_URLS);
        ArrayList<String> links = args.getStringArrayList(ARG_LINK_URLS);
        ImageView imageView = view.findViewById(R.id.popup_ad_image);
        // With no images the picture gets no description, image or click handler; only the close
        // button acts.
        if (images != null && !images.isEmpty()) {
            imageView.setContentDescription(args.getString(ARG_AD_ID));
            // Loading is skipped when no image loader is set, leaving the picture blank but still
            // clickable.
            if (ImageLoaders.instance != null) {
                ImageLoaders.instance.load(images.get(0), imageView);
            }
            final String link = links == null || links.isEmpty() ? "" : links.get(0);
            imageView.setOnClickListener(v -> {
                if (!link.isEmpty()) {
                    CollectionUtils.openUrl(requireActivity(), link, false);
                }
                // dismissAllowingStateLoss still dismisses after the fragment's state has been
                // saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            });
        }
        view.findViewById(R.id.popup_ad_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
