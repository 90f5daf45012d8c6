/*
 * Holds final references to a profile page: an included back-and-title toolbar held as a
 * ToolbarBackTitleBinding, header, nickname, phone and auth rows with their image and texts, and
 * three divider views. Each is assigned once in the constructor after NoVariableBinding is set up.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileBinding extends NoVariableBinding {
  @NonNull
  public final ImageView imgHeader;

  @NonNull
  public final RelativeLayout relAuth;

  @NonNull
  public final RelativeLayout relHeader;

  @NonNull
  public final RelativeLayout relNickName;

  @NonNull
  public final RelativeLayout relPhoneNum;

  /**
   * Built by ToolbarBackTitleBinding.bind on the included toolbar view, so its imgBack and tvTitle
   * come from inside that toolbar.
   */
  @NonNull
  public final ToolbarBackTitleBinding topBar;

  @NonNull
  public final TextView tvAuthStatus;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final View viewLine01;

  @NonNull
  public final View viewLine02;

  @NonNull
  public final View viewLine03;

  /**
   * Four RelativeLayouts, three TextViews and three plain Views are told apart only by position;
   * topBar is the one argument that is a binding rather than a view.
   */
  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgHeader, RelativeLayout relAuth, RelativeLayout relHeader,
      RelativeLayout relNickName, RelativeLayout relPhoneNum, ToolbarBackTitleBinding topBar,
      TextView tvAuthStatus, TextView tvNickName, TextView tvPhone, View viewLine01,
      View viewLine02, View viewLine03) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgHeader = imgHeader;
    this.relAuth = relAuth;
    this.relHeader = relHeader;
    this.relNickName = relNickName;
    this.relPhoneNum = relPhoneNum;
    this.topBar = topBar;
    this.tvAuthStatus = tvAuthStatus;
    this.tvNickName = tvNickName;
    this.tvPhone = tvPhone;
    this.viewLine01 = viewLine01;
    this.viewLine02 = viewLine02;
    this.viewLine03 = viewLine03;
  }
}
