/*
 * Holds final references to a camera preview, a CheckFaceView, a toolbar and a back image, each
 * assigned once in the constructor after NoVariableBinding is set up.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtatec.slive.wapp.weight.CheckFaceView;

public abstract class CheckFaceBinding extends NoVariableBinding {
  @NonNull
  public final CheckFaceView checkFaceView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final PreviewView viewFinder;

  /**
   * CheckFaceBindingImpl fills these from slots 2, 4, 3 and 1 of its bindings array, in that
   * order.
   */
  protected CheckFaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckFaceView checkFaceView, ImageView imgBack, MaterialToolbar toolbar,
      PreviewView viewFinder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkFaceView = checkFaceView;
    this.imgBack = imgBack;
    this.toolbar = toolbar;
    this.viewFinder = viewFinder;
  }
}
