/*
 * Turns an inflated root view plus its layout resource id into the matching ViewDataBinding for
 * the data binding library. A static table first maps each R.layout id to a local index from 1 to
 * 23. getDataBinder switches on that index, checks that the view's tag reads "layout/<layout
 * name>_0", and constructs the binding class chosen for that layout. A missing or mismatched tag
 * throws, while an id absent from the table yields null, leaving the request to other mappers such
 * as the two listed by collectDependencies. The view-array overload, getLayoutId and
 * convertBrIdToString never produce a binding, an id or a name.
 */
package com.valtatec.slive.wapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtatec.slive.wapp.binding.AboutBinding;
import com.valtatec.slive.wapp.binding.ApplicationListBindingImpl;
import com.valtatec.slive.wapp.binding.CheckFaceBindingImpl;
import com.valtatec.slive.wapp.binding.ClearEditToolbarBindingImpl;
import com.valtatec.slive.wapp.binding.CollapsingToolbarBindingImpl;
import com.valtatec.slive.wapp.binding.HomeBinding;
import com.valtatec.slive.wapp.binding.IdCardBinding;
import com.valtatec.slive.wapp.binding.LoginBinding;
import com.valtatec.slive.wapp.binding.MainTabsBinding;
import com.valtatec.slive.wapp.binding.MineBinding;
import com.valtatec.slive.wapp.binding.NoticeBinding;
import com.valtatec.slive.wapp.binding.PayBinding;
import com.valtatec.slive.wapp.binding.PhoneLoginBinding;
import com.valtatec.slive.wapp.binding.PhoneLoginFormBindingImpl;
import com.valtatec.slive.wapp.binding.ProfileBindingImpl;
import com.valtatec.slive.wapp.binding.QrCodeBinding;
import com.valtatec.slive.wapp.binding.RealNameBinding;
import com.valtatec.slive.wapp.binding.SettingsBinding;
import com.valtatec.slive.wapp.binding.ToolbarImagesBindingImpl;
import com.valtatec.slive.wapp.binding.TopBarOnlyBinding;
import com.valtatec.slive.wapp.binding.UserHeaderBinding;
import com.valtatec.slive.wapp.binding.VerifyCodeBinding;
import com.valtatec.slive.wapp.binding.WebPageBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by R.layout id and valued by local index. SparseIntArray.get returns 0 for a missing
     * key, so 0 is kept out of the index range and serves as the "not ours" marker tested in both
     * getDataBinder overloads. The capacity of 23 equals the number of entries put below.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(23);
    static {
        // 资源布局文件
        layoutIds.put(R.layout.activity_about_us, 1);
        // Indices run from 1 to 23 without gaps, and each one must match a case label in
        // getDataBinder. A layout added here without a case would pass the tag check and then drop
        // out of the switch to return null.
        layoutIds.put(R.layout.activity_auth, 2);
        layoutIds.put(R.layout.activity_authentication, 3);
        layoutIds.put(R.layout.activity_edit_code, 4);
        layoutIds.put(R.layout.activity_edit_face_medium, 5);
        layoutIds.put(R.layout.activity_edit_phone_num, 6);
        layoutIds.put(R.layout.activity_edit_user_name, 7);
        layoutIds.put(R.layout.activity_face_authentication, 8);
        layoutIds.put(R.layout.activity_login, 9);
        layoutIds.put(R.layout.activity_main, 10);
        layoutIds.put(R.layout.activity_medium_list, 11);
        layoutIds.put(R.layout.activity_notice_list, 12);
        layoutIds.put(R.layout.activity_notice_setting, 13);
        layoutIds.put(R.layout.activity_open_door_qr_code, 14);
        layoutIds.put(R.layout.activity_payment, 15);
        layoutIds.put(R.layout.activity_register, 16);
        layoutIds.put(R.layout.activity_setting, 17);
        layoutIds.put(R.layout.activity_test, 18);
        layoutIds.put(R.layout.activity_user_info, 19);
        layoutIds.put(R.layout.fragment_application, 20);
        layoutIds.put(R.layout.fragment_home, 21);
        layoutIds.put(R.layout.fragment_mine, 22);
        layoutIds.put(R.layout.fragment_shop, 23);

    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for exactly the two mappers added below, which cover bindings from the androidx
        // base adapters module and from com.chad.library.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // A new instance of each dependency mapper is created on every call, in the order they are
        // added here.
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves a single-root layout: the id is translated through layoutIds, the root's tag is
     * required, and the switch picks the binding class whose expected tag matches. For example, a
     * view inflated from R.layout.activity_login maps to index 9, needs the tag
     * "layout/activity_login_0", and returns a new LoginBinding. The same view with any other tag
     * throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Unknown layout ids come back as 0 here, skip all tag checks and reach the final return
        // null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Only layouts in the table demand a tag, so this RuntimeException is raised only for
            // views of those layouts that carry none.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case either returns its binding or throws, so no case falls through to the
            // next. Binding class names do not follow layout names: activity_auth gives
            // RealNameBinding and fragment_shop gives WebPageBinding.
            switch(localizedLayoutId) {
                case  1: {
                    // Calling equals on the literal means a tag that is not a String, or a String
                    // for another layout or suffix, fails the match without a ClassCastException
                    // and goes to the throw below.
                    if ("layout/activity_about_us_0".equals(tag)) {
                        return new AboutBinding(bindingComponent, view);
                    }
                    // The received tag goes into the message, so a layout and tag mismatch can be
                    // traced from the exception text alone.
                    throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_auth_0".equals(tag)) {
                        return new RealNameBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_authentication_0".equals(tag)) {
                        return new IdCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_authentication is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_edit_code_0".equals(tag)) {
                        return new VerifyCodeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_code is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_edit_face_medium_0".equals(tag)) {
                        return new ToolbarImagesBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_face_medium is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/activity_edit_phone_num_0".equals(tag)) {
                        return new PhoneLoginFormBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_phone_num is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/activity_edit_user_name_0".equals(tag)) {
                        return new ClearEditToolbarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_user_name is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/activity_face_authentication_0".equals(tag)) {
                        return new CheckFaceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_face_authentication is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new LoginBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new MainTabsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/activity_medium_list_0".equals(tag)) {
                        return new UserHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_medium_list is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/activity_notice_list_0".equals(tag)) {
                        return new NoticeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notice_list is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/activity_notice_setting_0".equals(tag)) {
                        return new TopBarOnlyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notice_setting is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/activity_open_door_qr_code_0".equals(tag)) {
                        return new QrCodeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_open_door_qr_code is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/activity_payment_0".equals(tag)) {
                        return new PayBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_payment is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/activity_register_0".equals(tag)) {
                        return new PhoneLoginBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new SettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/activity_test_0".equals(tag)) {
                        return new CollapsingToolbarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/activity_user_info_0".equals(tag)) {
                        return new ProfileBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/fragment_application_0".equals(tag)) {
                        return new ApplicationListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_application is invalid. Received: " + tag);
                }
                case  21: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new HomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case  22: {
                    if ("layout/fragment_mine_0".equals(tag)) {
                        return new MineBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
                }
                case  23: {
                    if ("layout/fragment_shop_0".equals(tag)) {
                        return new WebPageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids missing from layoutIds, since every index in the table has its own
        // case that returns or throws.
        return null;
    }

    /**
     * Handles layouts inflated into several root views. Null or empty arrays return null at once.
     * For a known layout the first view must carry a tag, and the method then returns null in
     * every case because no case here constructs a binding from a view array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first root's tag is examined; the remaining views are not looked at.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }

        }
        return null;
    }

    // No layout here includes a data-bound layout, and no binding has variables.
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every local id, so this mapper never turns a variable id into a name.
        return null;
    }
}
