/*
 * Binds a list of Language entries to ListView rows. Each row shows the entry's name and a check
 * mark. The mark is visible only when the entry's code equals the language SdkPackageUtils reports
 * as current. Rows reuse their inflated views through a holder kept in the view tag. Every getView
 * call rebinds both the text and the mark, so the check follows the current language whenever the
 * list redraws.
 */
package com.cmcm.negativescreen.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.negativescreen.ui.adapter.bean.Language;
import com.cmcm.negativescreen.util.SdkPackageUtils;

import java.util.List;

import web.browser.fast4g.R;

/**
 * 语言设置 ListView 适配器
 */
public class LanguageAdapter extends BaseAdapter {
    private static final String TAG = LanguageAdapter.class.getSimpleName();
    private Context mContext;
    private List<Language> mList;
    private LayoutInflater inflater;

    /**
     * A null or empty list is accepted and only logged; getCount then reports zero instead of
     * failing.
     */
    public LanguageAdapter(Context context, List<Language> list) {
        this.mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);

        if (null == mList || mList.isEmpty()) {
            Log.d(TAG, " adapter list invalidate ...");
        }
    }

    /**
     * Only swaps the reference; the ListView keeps showing old rows until notifyDataSetChanged is
     * called on this adapter.
     */
    public void setData(List<Language> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects i within 0..getCount()-1; a null list yields null instead of throwing.
        return mList != null ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LanHolder holder;
        // A new row inflates the layout and stores a fresh holder in its tag. A recycled row reads
        // that holder back, so the findViewById lookups run once per row view.
        if (view == null) {
            view = inflater.inflate(R.layout.onews_lan_item, null);
            holder = new LanHolder(view);
            initData(holder, i);
            view.setTag(holder);
        } else {
            holder = (LanHolder) view.getTag();
            initData(holder, i);
        }
        return view;
    }

    private LanHolder initData(LanHolder holder, int i) {
        Language lan = (Language) getItem(i);
        holder.lanText.setText(lan.getName());
        // Both branches set visibility because a recycled row may still carry the mark from the
        // position it showed before.
        if (isLanguageSelected(lan.getCode())) {
            holder.checkImg.setVisibility(View.VISIBLE);
        } else {
            holder.checkImg.setVisibility(View.GONE);
        }
        return holder;
    }

    private boolean isLanguageSelected(String code) {
        // A null or empty code never counts as selected, whatever the current language is.
        return code != null && !TextUtils.isEmpty(code) && code.equals(SdkPackageUtils.getNewsLanguage());
    }

    private static class LanHolder {
        TextView lanText;
        ImageView checkImg;

        LanHolder(View view) {
            lanText = (TextView) view.findViewById(R.id.lan_tx);
            checkImg = (ImageView) view.findViewById(R.id.lan_checked);
        }
    }

}
