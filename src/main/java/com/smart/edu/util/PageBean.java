/*
 * One page of results, with its rows kept in data.
 */
package com.smart.edu.util;

import java.util.List;

public class PageBean<T> {
  private List<T> data;

  public List<T> getData() {
    return data;
  }
}
