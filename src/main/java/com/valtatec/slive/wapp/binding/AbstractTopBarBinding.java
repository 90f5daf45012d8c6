/*
 * Abstract binding whose only view reference is an included top bar binding. That reference is
 * null when the inflated layout has no topBar view, because TopBarOnlyBinding builds it only from
 * a found view.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTopBarBinding extends NoVariableBinding {

    @Nullable
    public final ToolbarBackTitleBinding topBar;

    protected AbstractTopBarBinding(Object bindingComponent, View root, int localFieldCount
            , ToolbarBackTitleBinding topBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.topBar = topBar;
    }

}
