/*
 * Declares the ID card screen's buttons, images, upload areas, text inputs and toolbar as public
 * final fields. They are set once when a subclass passes already-cast views to the protected
 * constructor, and callers then reach each view through these fields.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class BaseIdCardBinding extends NoVariableBinding {
    public final Button btnNextStep;
    public final ImageView imgBack;
    /**
     * The back and front images share a type, as do the two upload RelativeLayouts, so their order
     * in the constructor matters.
     */
    public final ImageView imgIdCardBack;
    public final ImageView imgIdCardFront;
    public final RelativeLayout relUploadIdcardBack;
    public final RelativeLayout relUploadIdcardFront;
    public final TextInputEditText tietIdCardNo;
    public final TextInputEditText tietUserName;
    public final TextInputLayout tilIdCardNo;
    public final TextInputLayout tilUserName;
    public final MaterialToolbar toolbar;

    /**
     * Parameters follow the fields' alphabetical order, which differs from the layout's slot
     * order. A subclass that swaps two same-typed arguments, such as imgIdCardBack and
     * imgIdCardFront, still compiles but binds the wrong views.
     */
    protected BaseIdCardBinding(Object bindingComponent, View root, int localFieldCount, Button btnNextStep, ImageView imgBack, ImageView imgIdCardBack, ImageView imgIdCardFront, RelativeLayout relUploadIdcardBack, RelativeLayout relUploadIdcardFront, TextInputEditText tietIdCardNo, TextInputEditText tietUserName, TextInputLayout tilIdCardNo, TextInputLayout tilUserName, MaterialToolbar toolbar) {
        // The parent is initialised first, as Java requires, before any final field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.btnNextStep = btnNextStep;
        this.imgBack = imgBack;
        this.imgIdCardBack = imgIdCardBack;
        this.imgIdCardFront = imgIdCardFront;
        this.relUploadIdcardBack = relUploadIdcardBack;
        this.relUploadIdcardFront = relUploadIdcardFront;
        this.tietIdCardNo = tietIdCardNo;
        this.tietUserName = tietUserName;
        this.tilIdCardNo = tilIdCardNo;
        this.tilUserName = tilUserName;
        this.toolbar = toolbar;
    }
}
