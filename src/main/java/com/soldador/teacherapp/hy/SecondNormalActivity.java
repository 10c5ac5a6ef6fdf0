/*
 * Hosts a web page in a container. onCreate sets the layout and hands the container to the base
 * class, then getData reads the "url" and "data" extras and loads the url unchanged, without the
 * rewriting that SecondDegradeActivity does.
 */
package com.soldador.teacherapp.hy;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.soldador.base.BaseWebActivity;
import com.soldador.teacherapp.R;

/**
 * 正常访问在线页面
 */
public class SecondNormalActivity extends BaseWebActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TAG = "SecondNormalActivity";
    setContentView(R.layout.activity_second_normal);
    mContainer = findViewById(R.id.container);
    setContainer(mContainer);
    initView();
    getData();
  }

  @Override
  protected void initView() {
    super.initView();
  }

  public void getData() {
    Intent intent = getIntent();
    mUrl = intent.getStringExtra("url");
    mPageParam = intent.getStringExtra("data");
    loadWXPage(mUrl);
  }

}
