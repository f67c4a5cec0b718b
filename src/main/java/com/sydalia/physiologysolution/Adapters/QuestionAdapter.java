/*
 * Binds a list of QuestionModel entries to rows of questionlist_layout, each showing the question
 * text and the asker's name after a dash. Rows passed back for reuse are rebound through the
 * ViewHolder kept in their tag. questionlist_layout is inflated only when no row is given.
 */
package com.sydalia.physiologysolution.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydalia.physiologysolution.Models.QuestionModel;
import com.sydalia.physiologysolution.R;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    Context mContext;
    List<QuestionModel> questionModelList;
    private ViewHolder viewHolder;

    public QuestionAdapter(Context mContext, List<QuestionModel> questionModelList) {
        this.mContext = mContext;
        this.questionModelList = questionModelList;
    }

    @Override
    public int getCount() {
        return questionModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return questionModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        if(view == null)
        {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.questionlist_layout, null);
            viewHolder.textView_Question = view.findViewById(R.id.textView_Question);
            viewHolder.textView_QuestionBy = view.findViewById(R.id.textView_QuestionBy);

            // The else branch below depends on this tag; without it, getTag would return null for
            // recycled rows.
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textView_Question.setText(questionModelList.get(position).getStr_Question());
        // A user name "guest" shows as "- guest". A null name shows as "- null" through string
        // concatenation.
        viewHolder.textView_QuestionBy.setText("- "+questionModelList.get(position).getStr_UserName());

        return view;
    }

    private class ViewHolder {
        private TextView textView_Question,textView_QuestionBy,textView_QuestionDate;
    }
}
