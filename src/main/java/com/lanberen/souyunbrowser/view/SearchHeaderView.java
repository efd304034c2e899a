/*
 * Shows a list of strings as clickable tags in a flow layout found among this view's inflated
 * children, and reports the tapped string to one registered listener. The tag layout is looked up
 * in onFinishInflate, so setDate works only once the view has been inflated from XML. The listener
 * may be set before or after setDate, because it is read at click time.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.base.FlowLayout;
import com.lanberen.souyunbrowser.view.base.TagAdapter;
import com.lanberen.souyunbrowser.view.base.TagFlowLayout;

import java.util.List;

public class SearchHeaderView extends LinearLayout {

    private TagFlowLayout tagFlowLayout;

    public SearchHeaderView(Context context) {
        super(context);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Bound here, after the XML children exist; a view built only through a constructor keeps
        // this field null.
        tagFlowLayout = (TagFlowLayout)findViewById(R.id.activity_search_flowlayout);
    }

    /**
     * An empty list changes nothing: the title keeps its current visibility and any earlier
     * adapter stays in place.
     */
    public void setDate(final List<String> hotSearchBeans) {
        if (hotSearchBeans.size()>0) {
            findViewById(R.id.layout_search_header_title).setVisibility(VISIBLE);

            TagAdapter tagAdapter = new TagAdapter<String>(hotSearchBeans) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is a fresh TextView inflated from the tv layout against the flow
                    // layout without attaching it, so the flow layout can add it itself.
                    TextView textView = (TextView) LayoutInflater.from(SearchHeaderView.this.getContext()).inflate(R.layout.tv, parent, false);
                    textView.setText(s);
                    return textView;
                }
            };

            tagFlowLayout.setAdapter(tagAdapter);

            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (mOnItemSelectorListener!=null) {
                        // The position indexes the same list handed to setDate, so the listener
                        // receives the tapped tag's own text.
                        mOnItemSelectorListener.onSelect(hotSearchBeans.get(position));
                    }
                    return true;
                }
            });
        }
    }

    private OnItemSelectorListener mOnItemSelectorListener;
    public void setOnItemSelectorListener(OnItemSelectorListener onItemSelectorListener) {
        this.mOnItemSelectorListener = onItemSelectorListener;
    }
    public interface OnItemSelectorListener {
        void onSelect(String text);
    }
}
