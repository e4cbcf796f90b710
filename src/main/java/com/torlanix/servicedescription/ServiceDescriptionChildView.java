/*
 * Builds a compound row for layout XML. The constructor reads three strings from its styleable
 * attributes, inflates the child layout into itself and shows each string in its own TextView. The
 * reference TextView stays public so owners can hide or change it after construction.
 */
package com.torlanix.servicedescription;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.shell.R;


public class ServiceDescriptionChildView extends RelativeLayout {

    public String head;
    public String description;
    public String reference;

    /**
     * Kept as a field, unlike the head and description views, which are only locals in the
     * constructor.
     */
    public TextView referenceView;

    public ServiceDescriptionChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An attribute left out of the XML comes back null from getString, and the matching
        // TextView then shows nothing.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ServiceDescriptionChildView, 0, 0);

        head = array.getString(R.styleable.ServiceDescriptionChildView_childHeadString);
        description = array.getString(R.styleable.ServiceDescriptionChildView_childDescripString);
        reference = array.getString(R.styleable.ServiceDescriptionChildView_childRefString);

        array.recycle();

        LayoutInflater vi = LayoutInflater.from(getContext());
        View v = vi.inflate(R.layout.service_description_child_view, this, true);

        TextView textHead = (TextView) v.findViewById(R.id.service_description_child_head);
        TextView textDes = (TextView) v.findViewById(R.id.service_description_child_des);
        referenceView = (TextView) v.findViewById(R.id.service_description_child_ref);

        textHead.setText(head);
        textDes.setText(description);
        referenceView.setText(reference);
    }
}
