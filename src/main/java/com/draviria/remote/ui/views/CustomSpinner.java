/*
 * Replaces the Spinner's dropdown with a SpinnerDialog. Each click builds a new dialog over the
 * current adapter, optionally sized to dialogWidth, and the chosen row is applied with
 * setSelection before the dialog is dismissed.
 */
package com.draviria.remote.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.ralteza.StyleResourceIds;

public class CustomSpinner extends Spinner implements AdapterView.OnItemClickListener {
    private SpinnerDialog dialog;
    /**
     * A value of -1 keeps the dialog's own width.
     */
    private int dialogWidth = -1;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setDialogWidth( int dialogWidth ) {
        this.dialogWidth = dialogWidth;
    }

    /**
     * Never calls super, so the built-in popup is not shown. Returning true reports the click as
     * handled.
     */
    @Override
    public boolean performClick() {
        Context ctx = getContext();
        dialog = new SpinnerDialog(ctx, StyleResourceIds.SpinnerDialogTheme);
        dialog.setAdapter(getAdapter());
        dialog.setItemClickListener(this);
        if( dialogWidth != -1 ) {
            dialog.getWindow().setLayout( dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT );
        }
        dialog.show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The dialog is null once a pick has been handled, so a second item click on the same
        // dialog changes nothing.
        if (dialog != null) {
            setSelection(position);
            dialog.dismiss();
            dialog = null;
        }
    }
}
