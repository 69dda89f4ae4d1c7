/*
 * Backs a RecyclerView that shows one header row followed by the language list, so position 0 is
 * the header and position p shows languages[p - 1]. Tapping a language writes it to StorageHelper
 * under "saved_language_locale" and "saved_language_is_auto", then rereads that entry into
 * currentLanguage so the check mark follows storage. The header and the rows report their taps and
 * the debug switch to one OnItemClickListener, each call skipped while none is set. Until
 * setLanguages is called only the header shows.
 */
package com.tuya.smart.multilingual.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.multilingual.bean.LanguageBean;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public class MultiLangSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May stay null; every use is guarded, so events are dropped until setOnItemClickListener is
     * called.
     */
    private OnItemClickListener itemClickListener;
    /**
     * The adapter's own list, refilled by setLanguages; indexes here are adapter positions minus
     * one.
     */
    private ArrayList<LanguageBean> languages;
    /**
     * The saved selection used to place the check mark; null when the stored value has fewer than
     * three parts, in which case no row is checked.
     */
    private LanguageBean currentLanguage;
    private Context context;


    public MultiLangSelectAdapter(Context context) {
        this.context = context;
        languages = new ArrayList<>();
    }

    public void setLanguages(List<LanguageBean> languageList) {
        // Contents are copied into the adapter's list, and a null argument leaves it empty so only
        // the header row is shown.
        languages.clear();
        if (languageList != null) {
            languages.addAll(languageList);
        }
        // Rereading storage here keeps the check mark right for a freshly supplied list.
        currentLanguage = loadSavedLanguage();
        notifyDataSetChanged();
    }

    /**
     * The saved value has the form "type&&code&&region". With fewer than three parts the result is
     * null and no row is checked. When nothing is saved, an "auto"/"auto" entry stands for
     * following the system language.
     */
    private LanguageBean loadSavedLanguage() {
        String savedLocale = StorageHelper.getStringValue("saved_language_locale", "");
        LanguageBean savedLanguageBean = null;
        if (!TextUtils.isEmpty(savedLocale)) {
            // For example "English&&en&&US" splits into three parts: type "English", code "en",
            // region "US"; parts after the third are ignored.
            String[] localeList = savedLocale.split("&&");
            if (localeList.length > 2) {
                savedLanguageBean = new LanguageBean();
                savedLanguageBean.setLanguageType(localeList[0]);
                savedLanguageBean.setLanguageCode(localeList[1]);
                savedLanguageBean.setLanguageRegion(localeList[2]);
            }
        }else{
            //尚未保存语言时默认"跟随系统"
            savedLanguageBean = new LanguageBean(context.getString(R.string.ty_debug_language_use_system_lang),"auto","auto");
        }
        return savedLanguageBean;
    }

    private void refreshCurrentLanguage() {
        // Runs after a tap has written storage; notifyDataSetChanged rebinds every row so the old
        // mark clears and the new one appears.
        currentLanguage = loadSavedLanguage();
        notifyDataSetChanged();
    }

    private ArrayList<LanguageBean> getLanguages() {
        // Returns the live list rather than a copy, so the row click handler sees the list as it
        // is at tap time.
        return languages;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                     parent, int viewType) {
        // Type 0 comes only from position 0, per getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.multilingual_item_head, parent, false);
            return new DebugHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.multilingual_item_lang, parent, false);
            return new LanguageItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LanguageItemViewHolder) {
            // This guard keeps position - 1 a valid index: with three languages the count is 4 and
            // positions 1 to 3 read indexes 0 to 2.
            if (languages.size() + 1 > position) {
                LanguageBean languageBean = languages.get(position - 1);
                if (languageBean != null) {
                    LanguageItemViewHolder languageItemViewHolder = (LanguageItemViewHolder) holder;
                    // The list index is stored as the tag so the click handler can find the bean
                    // without asking for the adapter position.
                    languageItemViewHolder.languageLayout.setTag(position - 1);
                    languageItemViewHolder.languageName.setText(languageBean.getLanguageType());
                    // Rows match on code and region only; the display type is ignored, so the
                    // default "auto"/"auto" entry checks whichever row carries those codes.
                    if (currentLanguage != null
                            && currentLanguage.getLanguageCode().equals(languageBean.getLanguageCode())
                            && currentLanguage.getLanguageRegion().equals(languageBean.getLanguageRegion())) {
                        languageItemViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        languageItemViewHolder.checkIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header at position 0.
        return languages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public class LanguageItemViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout languageLayout;
        private TextView languageName;
        private ImageView checkIcon;

        public LanguageItemViewHolder(View itemView) {
            super(itemView);
            languageLayout = itemView.findViewById(R.id.rl_item_language);
            languageName = itemView.findViewById(R.id.tv_lang_name);
            checkIcon = itemView.findViewById(R.id.iv_lang_check);

            languageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // The tag was set in onBindViewHolder to the list index, not the adapter
                    // position.
                    int position = (int) v.getTag();
                    ArrayList<LanguageBean> languageBeanList = getLanguages();
                    // Guards against the list having shrunk since this row was bound; a stale
                    // index is ignored.
                    if (languageBeanList.size() > position) {
                        LanguageBean languageBean = languageBeanList.get(position);
                        if ("auto".equals(languageBean.getLanguageCode()) && "auto".equals(languageBean.getLanguageRegion())) {
                            //选择默认系统
                            StorageHelper.setBooleanValue("saved_language_is_auto", true);
                        }else{
                            //取消跟随系统
                            StorageHelper.setBooleanValue("saved_language_is_auto", false);
                        }
                        StringBuilder sb = new StringBuilder();
                        // Written in the same "type&&code&&region" form that loadSavedLanguage
                        // parses back.
                        sb.append(languageBean.getLanguageType()).append("&&")
                                .append(languageBean.getLanguageCode()).append("&&")
                                .append(languageBean.getLanguageRegion());
                        StorageHelper.setStringValue("saved_language_locale", sb.toString());
                        // Storage is updated and the check mark redrawn before the listener hears
                        // of the selection.
                        refreshCurrentLanguage();
                        if (itemClickListener != null) {
                            itemClickListener.onLanguageSelected();
                        }
                    }

                }
            });
        }
    }

    public class DebugHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView debugTipsView;
        private SwitchButton debugSwitch;
        private RelativeLayout getWordsLayout;
        private RelativeLayout lookWordsLayout;

        public DebugHeaderViewHolder(View itemView) {
            super(itemView);
            debugTipsView = itemView.findViewById(R.id.tv_debug_lang_tips);
            String release = context.getString(R.string.ty_debug_language_to_release);
            // The release text is appended last, so the clickable span can cover just the tail:
            // with tips "ABC" and release "XY" the text is "ABCXY" and the span runs from 3 to 5.
            String tips = context.getString(R.string.ty_debug_language_tips) + release;
            SpannableString spannableString = new SpannableString(tips);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Replaces the default link look with this color and no underline.
                    ds.setColor(context.getResources().getColor(R.color.debug_to_release));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (itemClickListener != null) {
                        itemClickListener.onToReleaseClick();
                    }
                }
            };
            spannableString.setSpan(clickableSpan, spannableString.length() - release.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops a colored box from showing when the link is tapped.
            debugTipsView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            debugTipsView.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            debugTipsView.setMovementMethod(LinkMovementMethod.getInstance());
            debugSwitch = itemView.findViewById(R.id.sb_boolean);
            // The stored flag is read only when the holder is created, not on each bind; it
            // defaults to false.
            boolean isDebugOpen = StorageHelper.getBooleanValue("debug_key_is_open", false);
            // The initial state is applied before the listener is attached, so it never reaches
            // onDebugSwitchChanged.
            debugSwitch.setCheckedImmediatelyNoEvent(isDebugOpen);
            debugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ViewTrackerAgent.onCheckedChanged(buttonView, isChecked);
                    // The adapter does not store the new switch state; it only hands it to the
                    // listener.
                    if (itemClickListener != null) {
                        itemClickListener.onDebugSwitchChanged(isChecked);
                    }
                }
            });
            getWordsLayout = itemView.findViewById(R.id.rl_words_get);
            lookWordsLayout = itemView.findViewById(R.id.rl_words_look);
            getWordsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewTrackerAgent.onClick(view);
                    if (itemClickListener != null) {
                        itemClickListener.onWordsGetClick();
                    }
                }
            });
            lookWordsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewTrackerAgent.onClick(view);
                    if (itemClickListener != null) {
                        itemClickListener.onWordsLookClick();
                    }
                }
            });
        }
    }

    /**
     * Receives the user actions from this adapter: language taps, the debug switch, the release
     * link and the two word rows.
     */
    public interface OnItemClickListener {
        void onLanguageSelected();

        void onDebugSwitchChanged(boolean isChecked);

        void onToReleaseClick();

        void onWordsGetClick();

        void onWordsLookClick();
    }
}
