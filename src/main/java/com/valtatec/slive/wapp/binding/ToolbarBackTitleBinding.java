/*
 * Binds an existing MaterialToolbar view that must contain an ImageView with img_back and a
 * TextView with tv_title. bind() finds both children and uses the passed view itself as both the
 * root and the toolbar field; getRoot() returns that same view. If a child is missing, bind()
 * throws instead of returning.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtatec.slive.wapp.R;

public final class ToolbarBackTitleBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ToolbarBackTitleBinding(@NonNull MaterialToolbar rootView, @NonNull ImageView imgBack,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBackTitleBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, so after break missingId it names the view that was not
    // found; for example, a missing tv_title yields a message with that resource's name.
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(R.id.img_back);
      if (imgBack == null) {
        break missingId;
      }

      // The root itself is the toolbar; if it is not a MaterialToolbar, this cast throws
      // ClassCastException before tv_title is looked up.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      return new ToolbarBackTitleBinding((MaterialToolbar) rootView, imgBack, toolbar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
