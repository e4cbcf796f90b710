package com.torlanix.servicedescription;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shell.IdRes;
import app.shell.LayoutIds;
import app.shell.StyleableIds;

public class ServiceDescriptionHeadView extends RelativeLayout {

    public String headText;

    public ServiceDescriptionHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds.ServiceDescriptionHeadView, 0, 0);

        headText = array.getString(StyleableIds.ServiceDescriptionHeadView_HeadString);

        array.recycle();

        LayoutInflater vi = LayoutInflater.from(getContext());
        View v = vi.inflate(LayoutIds.service_description_head_view, this, true);

        TextView headTextView = (TextView) v.findViewById(IdRes.service_description_head);
        headTextView.setText(headText);
    }
}
