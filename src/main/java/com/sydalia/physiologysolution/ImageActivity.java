/*
 * Shows one picture in a zoomable view: the "image" extra is read as a location that Picasso loads
 * into a PhotoView, and a PhotoViewAttacher is then bound to that same view.
 */
package com.sydalia.physiologysolution;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.squareup.picasso.Picasso;

public class ImageActivity extends AppCompatActivity
{
    public static String TAG = "ImageActivity";
    String str_Img;
    PhotoView photoView;
    ImageView imageView;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        str_Img = getIntent().getStringExtra("image");
        // Must run before the load below, since it binds photoView from the layout that
        // setContentView has just inflated.
        init();

        Picasso.with(this).load(str_Img).into(photoView);
        PhotoViewAttacher pAttacher;
        pAttacher = new PhotoViewAttacher(photoView);
        pAttacher.update();
    }

    private void init()
    {
        photoView = findViewById(R.id.imageView1);
        imageView = findViewById(R.id.imageView);
        webView = findViewById(R.id.webView);
    }
}
