/*
 * Binds a list of AnswerModel entries to rows of answerlist_layout, reusing recycled rows through
 * a ViewHolder kept in the row's tag. Each row shows who commented and when. It also shows either
 * the comment text or, when the comment names a .png, .jpeg or .jpg file, that picture loaded by
 * Picasso from Constant.BaseUrl. Tapping a picture opens ImageActivity with its full URL.
 */
package com.sydalia.physiologysolution.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalia.physiologysolution.ImageActivity;
import com.sydalia.physiologysolution.Models.AnswerModel;
import com.sydalia.physiologysolution.R;
import com.sydalia.physiologysolution.Utils.Constant;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AnswerAdapter extends BaseAdapter {

    Context mContext;
    List<AnswerModel> answerModelList;
    private ViewHolder viewHolder;

    public AnswerAdapter(Context mContext, List<AnswerModel> answerModelList) {
        this.mContext = mContext;
        this.answerModelList = answerModelList;
    }

    @Override
    public int getCount() {
        return answerModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return answerModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        if(view == null)
        {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.answerlist_layout, null);

            viewHolder.textView_CommentBy = view.findViewById(R.id.textView_CommentBy);
            viewHolder.textView_Comment = view.findViewById(R.id.textView_Comment);
            viewHolder.imageView_Comment_Image = view.findViewById(R.id.imageView_Comment_Image);


            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textView_CommentBy.setText("- "+answerModelList.get(position).getStr_CommentedBy()+" on "+answerModelList.get(position).getStr_DOA());
        // Must not be null, since contains and substring are called on it directly.
        final String str_Msg = answerModelList.get(position).getStr_Comment();

        if (str_Msg.contains(".")){

            // A comment ending in an image extension is an image path relative to the base URL
            String str_Temp = str_Msg.substring(str_Msg.lastIndexOf("."));
            // Only the text from the last dot onward is compared, ignoring case. "pics/a.b.JPG"
            // gives ".JPG" and is loaded as an image, while "ratio 1.5" gives ".5" and stays text.
            if (str_Temp.equalsIgnoreCase(".png") || str_Temp.equalsIgnoreCase(".jpeg") || str_Temp.equalsIgnoreCase(".jpg"))
            {
                // Both visibilities are set in every branch because a recycled row may still show
                // the other view from the item it held before.
                viewHolder.imageView_Comment_Image.setVisibility(View.VISIBLE);
                viewHolder.textView_Comment.setVisibility(View.GONE);

                Picasso.with(mContext)
                        .load(Constant.BaseUrl +str_Msg)
                        .into(viewHolder.imageView_Comment_Image);

                // The listener is replaced on each image bind, so a recycled row opens its current
                // picture rather than its previous one.
                viewHolder.imageView_Comment_Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ImageActivity.class);
                        // ImageActivity receives the same absolute URL that Picasso loaded, under
                        // the key "image".
                        intent.putExtra("image",Constant.BaseUrl +str_Msg);
                        mContext.startActivity(intent);
                    }
                });
            }
            else {
                viewHolder.imageView_Comment_Image.setVisibility(View.GONE);
                viewHolder.textView_Comment.setVisibility(View.VISIBLE);
                viewHolder.textView_Comment.setText(str_Msg);
            }
        } else {
            viewHolder.imageView_Comment_Image.setVisibility(View.GONE);
            viewHolder.textView_Comment.setVisibility(View.VISIBLE);
            viewHolder.textView_Comment.setText(str_Msg);
        }



        return view;
    }

    private class ViewHolder {
        private TextView textView_CommentBy,textView_CommentDate,textView_Comment;
        private ImageView imageView_Comment_Image;
    }
}
