/*
 * Compound header view for layout XML. The constructor reads one string attribute, inflates the
 * head layout into itself and shows that string in its TextView.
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


public class ServiceDescriptionHeadView extends RelativeLayout {

    public String headText;

    public ServiceDescriptionHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ServiceDescriptionHeadView, 0, 0);

        headText = array.getString(R.styleable.ServiceDescriptionHeadView_HeadString);

        // Safe to recycle here because headText already holds the value; the TypedArray must not
        // be read after this.
        array.recycle();

        LayoutInflater vi = LayoutInflater.from(getContext());
        View v = vi.inflate(R.layout.service_description_head_view, this, true);

        TextView headTextView = (TextView) v.findViewById(R.id.service_description_head);
        headTextView.setText(headText);
    }
}
