/*
 * Stores the real-name screen's views as public final fields set once by the protected
 * constructor. These are two buttons, two edit texts, a success image and panel, a top bar binding
 * and two text views.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseRealNameBinding extends NoVariableBinding {
    public final Button btnLogin;
    public final Button btnReturnHome;
    public final EditText etIdCode;
    public final EditText etRealName;
    public final ImageView imageSuccess;
    public final RelativeLayout linVerifySuccess;
    /**
     * Null when the subclass found no top bar view in its slot.
     */
    public final ToolbarBackTitleBinding topBar;
    public final TextView tvIdType;
    public final TextView tvMsg;

    /**
     * Alphabetical parameter order. btnLogin and btnReturnHome, and etIdCode and etRealName, share
     * types, so only position tells them apart.
     */
    protected BaseRealNameBinding(Object bindingComponent, View root, int localFieldCount, Button btnLogin, Button btnReturnHome, EditText etIdCode, EditText etRealName, ImageView imageSuccess, RelativeLayout linVerifySuccess, ToolbarBackTitleBinding topBar, TextView tvIdType, TextView tvMsg) {
        super(bindingComponent, root, localFieldCount);
        this.btnLogin = btnLogin;
        this.btnReturnHome = btnReturnHome;
        this.etIdCode = etIdCode;
        this.etRealName = etRealName;
        this.imageSuccess = imageSuccess;
        this.linVerifySuccess = linVerifySuccess;
        this.topBar = topBar;
        this.tvIdType = tvIdType;
        this.tvMsg = tvMsg;
    }
}
