/*
 * Abstract binding for a layout with an included top bar and a header image inside a
 * RelativeLayout. It stores the three references that UserHeaderBinding builds from its mapped
 * views.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractUserHeaderBinding extends NoVariableBinding {

    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final RelativeLayout headerLayout;
    /**
     * Null when the inflated layout has no topBar view, because UserHeaderBinding calls
     * ToolbarBackTitleBinding.bind only on a view it found.
     */
    @Nullable
    public final ToolbarBackTitleBinding topBar;

    protected AbstractUserHeaderBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView headerImage
            , RelativeLayout headerLayout
            , ToolbarBackTitleBinding topBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.headerImage = headerImage;
        this.headerLayout = headerLayout;
        this.topBar = topBar;
    }

}
