/*
 * Holds the home page data: the banner pictures and the latest items. The public fields match the
 * response keys, so keep their names.
 */
package com.eldelio.eldelio_jenn.mvp.model;

import java.util.List;

/**
 * @描述 首页数据（app/api/index/）：轮播图和各类最新内容
 */
public class Index {

  public List<ScrollBean> scroll;
  public List<LatestBean> latest;

  public static class ScrollBean {

    public int id;
    public String photo_url;
  }

  public static class LatestBean {

    public String type;
    public String id;
    public String title;
  }
}
