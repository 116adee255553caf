/*
 * Holds a splash response: a code, message, ttl and version, plus a list of entries with thumb,
 * uri, time window and display fields.
 */
package com.eldelio.eldelio_jenn.mvp.model;

import java.util.List;

/**
 * @描述 启动动画
 */
public class Flash {

  public int code;
  public String message;
  public int ttl;
  public String ver;
  public List<DataBean> data;

  public static class DataBean {

    public int animate;
    public int end_time;
    public int id;
    public int skip;
    public int start_time;
    public String thumb;
    public String uri;
    public int duration;
    public String hash;
    public int type;
    public int times;
  }
}
