/*
 * Shows one zoomable image picked by the shared ShareBean's type. Type "2" decodes a Base64 string
 * held in the description, and type "3" loads the Uri passed as the "bitmap" intent extra. A tap
 * recycles the bitmap and closes the activity.
 */
package com.soldador.teacherapp.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soldador.application.Constants;
import com.soldador.bean.ShareBean;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.share.view.TouchImageView;
import com.soldador.util.Base64SwitchBitmap;
import com.soldador.util.BitmapUtils;
import com.solvadex.utils.LOGGER;

import java.io.IOException;

public class ZoomImageActivity extends Activity {

	private Bitmap bitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zoomimage);

		try {

			Intent intent = getIntent();
			// Any exception, including a null share bean or an unknown type, leaves bitmap null,
			// so the view is shown empty.
			ShareBean shareBean = Constants.getShareBean();
			String type = shareBean.getType();
			if (TextUtils.equals(type, "2")) {
				bitmap = Base64SwitchBitmap.base64ToBitmap(shareBean.getDescription());
			}else if (TextUtils.equals(type, "3")){
				String bit = intent.getStringExtra("bitmap");
				try {
					bitmap = BitmapUtils.getBitmapFormUri(this, Uri.parse(bit));
				} catch (IOException e) {
					LOGGER.log(this.getClass().getSimpleName(), e);
				}
			}
		} catch (Exception e) {
			LOGGER.log(this.getClass().getSimpleName(), e);
		}

		TouchImageView mImageView = findViewById(R.id.touchiamge);
		mImageView.setImageBitmap(bitmap);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// If bitmap stayed null this throws NullPointerException; the catch logs it so
					// finish still runs.
					bitmap.recycle();
				} catch (Exception e) {
					LOGGER.log(this.getClass().getSimpleName(), e);
				}
				ZoomImageActivity.this.finish();
			}
		});
	}
}
