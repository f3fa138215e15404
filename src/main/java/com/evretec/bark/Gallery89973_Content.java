/*
 * Shows one gallery photo at full size. onCreate reads the int extra "index_position", which is 0
 * when the extra is absent. It uses that value to pick an entry of the Gallery89973_photo_files
 * string array. It then decodes the asset of that name under Gallery89973/gallery_0/ into the
 * photo view.
 */
package com.evretec.bark;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One photo of Gallery89973 full size, chosen by the "index_position" extra; Up returns to the grid.
 */
public class Gallery89973_Content extends AndromoActivity {
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_001_classes);
    }

    protected boolean isParentReachable() {
        return parentHelper.isParentReachable(this, "material");
    }

    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls setContentView() below and turns on Up, so it has to run before
        // findViewById can find the photo view.
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Gallery89973_activity_title);
        int position = this.getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery89973_photo_files);
        ImageView photo = this.findViewById(R.id.photo);
        try {
            InputStream stream = this.getAssets().open("Gallery89973/gallery_0/" + photoFiles[position]);
            photo.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (IOException e) {
            // A missing or unreadable asset leaves the view empty, and the stack trace is the only
            // sign of it.
            e.printStackTrace();
        }
    }

    protected void setContentView() {
        this.setContentView(R.layout.photo_detail_main);
    }
}
