/*
 * Shows a list of VideoModel entries as rows of note_layout, each carrying only the video's title.
 * Row views offered back for reuse are rebound through the ViewHolder kept in their tag. A new row
 * is inflated only when none is offered.
 */
package com.sydalia.physiologysolution.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydalia.physiologysolution.Models.VideoModel;
import com.sydalia.physiologysolution.R;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoModel> videoList;
    private LayoutInflater inflater;
    private ViewHolder viewHolder;

    public VideoAdapter(Context mContext, List<VideoModel> videoList) {
        this.mContext = mContext;
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int i) {
        return videoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        inflater= (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

        if(view==null)
        {
            viewHolder=new ViewHolder();
            view = inflater.inflate(R.layout.note_layout, null);
            viewHolder.textView_TopicName=view.findViewById(R.id.textView_TopicName);
            viewHolder.textView_TopicId=view.findViewById(R.id.textView_TopicId);

            view.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder)view.getTag();
        }

        // Hidden on every bind so a recycled row never shows the number field.
        viewHolder.textView_TopicId.setVisibility(View.GONE);
        // getItem returns the VideoModel at the same position, so a click handler can reach the
        // full model behind the title shown.
        viewHolder.textView_TopicName.setText(videoList.get(position).getStr_Title());

        return view;
    }

    private class ViewHolder {
        private TextView textView_TopicName,textView_TopicId;
    }
}
