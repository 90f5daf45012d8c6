/*
 * Abstract binding for a page that hosts web content in a FrameLayout and has an included error
 * layout. WebPageBinding fills both, wrapping the error view in an IncludeLayoutBinding only when
 * that view exists, so errorLayout may be null.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractWebPageBinding extends NoVariableBinding {

    @NonNull
    public final FrameLayout webContainer;
    @Nullable
    public final IncludeLayoutBinding errorLayout;

    protected AbstractWebPageBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout webContainer
            , IncludeLayoutBinding errorLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.webContainer = webContainer;
        this.errorLayout = errorLayout;
    }

}
