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

public class ServiceDescriptionChildView extends RelativeLayout {

    public String head;
    public String description;
    public String reference;

    public TextView referenceView;

    public ServiceDescriptionChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds.ServiceDescriptionChildView, 0, 0);

        head = array.getString(StyleableIds.ServiceDescriptionChildView_childHeadString);
        description = array.getString(StyleableIds.ServiceDescriptionChildView_childDescripString);
        reference = array.getString(StyleableIds.ServiceDescriptionChildView_childRefString);

        array.recycle();

        LayoutInflater vi = LayoutInflater.from(getContext());
        View v = vi.inflate(LayoutIds.service_description_child_view, this, true);

        TextView textHead = (TextView) v.findViewById(IdRes.service_description_child_head);
        TextView textDes = (TextView) v.findViewById(IdRes.service_description_child_des);
        referenceView = (TextView) v.findViewById(IdRes.service_description_child_ref);

        textHead.setText(head);
        textDes.setText(description);
        referenceView.setText(reference);
    }
}
