/*
 * Shows one avatar image, loaded with Picasso from the "AvatarURL" extra. A refresh button loads
 * the same URL again, and a touch that reaches the activity closes it.
 */
package com.soldador.teacherapp.grade;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.soldador.teacherapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

public class ImageShower extends Activity {
    private ImageView iv_stavatar;

    private DisplayImageOptions options;
    private String AvatarURL;
    private int xubao = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshower);
        Bundle bundle = getIntent().getExtras();
        AvatarURL = bundle.getString("AvatarURL");
        // The "Xubao" extra must be present and hold an integer string, or parseInt throws and the
        // screen fails to open.
        xubao = Integer.parseInt(bundle.getString("Xubao"));

        iv_stavatar = findViewById(R.id.iv_stavatar);

        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localTest();
            }
        });

        Picasso.with(this).load(AvatarURL).into(iv_stavatar);
    }

    /**
     * Any touch that a child view does not handle, including a plain tap on the image, finishes
     * the activity; returning true marks the event as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.finish();
        return true;
    }

    private void localTest()
    {
        Picasso.with(this).load(AvatarURL).into(iv_stavatar);
    }

}
