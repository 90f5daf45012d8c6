/*
 * Binds message rows from JSON for the list screen, with the layout and extra binding chosen by
 * listType. Type "3" uses the image layout and loads messageImg from the file service with the
 * host activity's token. Type "4" limits the description to three lines ending in an ellipsis and
 * shows the rl_webId view. Every other value uses the text layout with title, description and send
 * time only.
 */
package com.valtatec.slive.wapp.ui.msg.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.base.BaseActivity;
import com.valtatec.mylibrary.network.NetworkApi;
import com.valtatec.mylibrary.utils.DateUtils;
import com.valtatec.slive.wapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MsgListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * Must not be null; it is compared with equals in the constructor and on every bind.
     */
    private String listType;

    public MsgListAdapter(String listType) {
        super(listType.equals("3") ? R.layout.msglist_image_adapter : R.layout.msglist_text_adapter);
        this.listType = listType;
    }

    @Override
    protected void convert(BaseViewHolder holder, JSONObject item) {
        holder.setText(R.id.tv_title, item.getString("messageTitle"));
        holder.setText(R.id.tv_desc, item.getString("messageDesc"));
        if (listType.equals("3")) {
            // The context is cast to BaseActivity, so when listType is "3" this adapter only works
            // inside one.
            String imageSrc = "https://property.example/urmp/file/viewImg?token=" + ((BaseActivity) getContext()).getToken() + "&docCd=" + item.getString("messageImg");
            Glide.with(getContext()).load(NetworkApi.redirect(imageSrc)).into((ImageView) holder.getView(R.id.iv_contentImage));
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If sendTime is missing or does not parse as "yyyy-MM-dd HH:mm:ss", the time view keeps
            // whatever it showed before.
            if (item.getString("sendTime") != null) {
                holder.setText(R.id.tv_time, DateUtils.formatDate(dateFormat.parse(item.getString("sendTime"))));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (listType.equals("4")) {
            TextView view = holder.getView(R.id.tv_desc);
            view.setMaxLines(3);
            view.setMaxLines(3);
            view.setEllipsize(TextUtils.TruncateAt.END);
            // Never set back to hidden here; every row shares one listType, so either all rows
            // show it or all keep the layout's own setting.
            holder.setVisible(R.id.rl_webId, true);
        }
    }
}
