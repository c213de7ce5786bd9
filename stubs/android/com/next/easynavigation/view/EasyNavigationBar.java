/*
 * Stand-in for the bottom navigation library com.next.easynavigation (not served by any registry
 * here): a fragment container above a bar of titled icon tabs; the first tab shows at build(), a
 * tap shows that tab's fragment and swaps the normal and selected icons.
 */
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class EasyNavigationBar extends LinearLayout {
  private static final int NORMAL_COLOR = Color.parseColor("#FF757575");
  private static final int SELECT_COLOR = Color.parseColor("#FF1E88E5");
  private String[] titles;
  private int[] normalIcons;
  private int[] selectIcons;
  private List<Fragment> fragments;
  private FragmentManager fragmentManager;
  private final FrameLayout container;
  private final LinearLayout bar;

  public EasyNavigationBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    container = new FrameLayout(context);
    container.setId(View.generateViewId());
    addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    bar = new LinearLayout(context);
    addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public EasyNavigationBar titleItems(String[] titles) {
    this.titles = titles;
    return this;
  }

  public EasyNavigationBar normalIconItems(int[] normalIcons) {
    this.normalIcons = normalIcons;
    return this;
  }

  public EasyNavigationBar selectIconItems(int[] selectIcons) {
    this.selectIcons = selectIcons;
    return this;
  }

  public EasyNavigationBar fragmentList(List<Fragment> fragments) {
    this.fragments = fragments;
    return this;
  }

  public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
    return this;
  }

  public EasyNavigationBar build() {
    bar.removeAllViews();
    for (int i = 0; i < titles.length; i++) {
      LinearLayout tab = new LinearLayout(getContext());
      tab.setOrientation(VERTICAL);
      tab.setGravity(Gravity.CENTER);
      tab.addView(new ImageView(getContext()));
      TextView title = new TextView(getContext());
      title.setText(titles[i]);
      title.setGravity(Gravity.CENTER);
      tab.addView(title);
      final int index = i;
      tab.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          select(index);
        }
      });
      bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
    select(0);
    return this;
  }

  private void select(int index) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    for (int i = 0; i < titles.length; i++) {
      LinearLayout tab = (LinearLayout) bar.getChildAt(i);
      ((ImageView) tab.getChildAt(0)).setImageResource(i == index ? selectIcons[i] : normalIcons[i]);
      ((TextView) tab.getChildAt(1)).setTextColor(i == index ? SELECT_COLOR : NORMAL_COLOR);
      Fragment fragment = fragments.get(i);
      if (i == index) {
        if (fragment.isAdded()) {
          transaction.show(fragment);
        } else {
          transaction.add(container.getId(), fragment);
        }
      } else if (fragment.isAdded()) {
        transaction.hide(fragment);
      }
    }
    transaction.commit();
  }
}
