package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * View holder for real-name verification; fields are final, and topBar may be null.
 */
public abstract class BaseRealNameBinding extends NoVariableBinding {
    public final Button btnLogin;
    public final Button btnReturnHome;
    public final EditText etIdCode;
    public final EditText etRealName;
    public final ImageView imageSuccess;
    public final RelativeLayout linVerifySuccess;
    public final ToolbarBackTitleBinding topBar;
    public final TextView tvIdType;
    public final TextView tvMsg;

    /**
     * Arguments are positional: btnLogin before btnReturnHome, etIdCode before etRealName, and
     * tvIdType before tvMsg. Same-typed pairs swap silently if reordered.
     */
    protected BaseRealNameBinding(Object bindingComponent, View view, int i, Button button, Button button2, EditText editText, EditText editText2, ImageView imageView, RelativeLayout relativeLayout, ToolbarBackTitleBinding toolbarBackTitleBinding, TextView textView, TextView textView2) {
        super(bindingComponent, view, i);
        this.btnLogin = button;
        this.btnReturnHome = button2;
        this.etIdCode = editText;
        this.etRealName = editText2;
        this.imageSuccess = imageView;
        this.linVerifySuccess = relativeLayout;
        this.topBar = toolbarBackTitleBinding;
        this.tvIdType = textView;
        this.tvMsg = textView2;
    }
}
