/*
 * Holds final references to a home list screen: a toolbar with arrow, message and scan images, a
 * house-switch row with name and region texts, a RecyclerView, and two SmartRefreshLayouts. Each
 * is assigned once in the constructor after NoVariableBinding is set up, and none is reassigned.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshListBinding extends NoVariableBinding {
  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final ImageView imgScanQrCode;

  @NonNull
  public final LinearLayout linChangeHouse;

  @NonNull
  public final RecyclerView rvHomeData;

  /**
   * srlHomeData and srlTop share a type, so a caller that swaps them still compiles and each field
   * then holds the other's view.
   */
  @NonNull
  public final SmartRefreshLayout srlHomeData;

  @NonNull
  public final SmartRefreshLayout srlTop;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * tvHouseName and tvHouseRegionName are both TextViews and the last two arguments; only their
   * order decides which text is which.
   */
  @NonNull
  public final TextView tvHouseName;

  @NonNull
  public final TextView tvHouseRegionName;

  /**
   * Arguments must match this order exactly: arrow, message and scan images, house switch row,
   * recycler view, srlHomeData, srlTop, toolbar, house name, region name.
   */
  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgArrow, ImageView imgMessage, ImageView imgScanQrCode, LinearLayout linChangeHouse,
      RecyclerView rvHomeData, SmartRefreshLayout srlHomeData, SmartRefreshLayout srlTop,
      MaterialToolbar toolbar, TextView tvHouseName, TextView tvHouseRegionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgArrow = imgArrow;
    this.imgMessage = imgMessage;
    this.imgScanQrCode = imgScanQrCode;
    this.linChangeHouse = linChangeHouse;
    this.rvHomeData = rvHomeData;
    this.srlHomeData = srlHomeData;
    this.srlTop = srlTop;
    this.toolbar = toolbar;
    this.tvHouseName = tvHouseName;
    this.tvHouseRegionName = tvHouseRegionName;
  }
}
