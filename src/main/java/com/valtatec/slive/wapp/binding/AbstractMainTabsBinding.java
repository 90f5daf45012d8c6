/*
 * Abstract binding for a layout with a bottom navigation bar and an image view. It only stores the
 * two view references after passing the base constructor arguments up unchanged, and
 * MainTabsBinding supplies both views from its mapped view array.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class AbstractMainTabsBinding extends NoVariableBinding {

    @NonNull
    public final ImageView indexImage;
    @NonNull
    public final BottomNavigationView navigation;

    protected AbstractMainTabsBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView indexImage
            , BottomNavigationView navigation
    ) {
        super(bindingComponent, root, localFieldCount);
        this.indexImage = indexImage;
        this.navigation = navigation;
    }

}
