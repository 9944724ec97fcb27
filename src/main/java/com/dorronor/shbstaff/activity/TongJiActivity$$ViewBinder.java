/*
 * Butter Knife binder for TongJiActivity. bind casts the back, order-count, income-count, title
 * and content views into the activity's fields. The first three are clickable: each keeps its view
 * in the unbinder and gets a debouncing listener that calls target.onClick. The returned
 * InnerUnbinder detaches those listeners, nulls all five fields, and throws if used a second time.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yida.waimaistaff.R;

/**
 * Ids come from both com.yida.waimaistaff.R and com.dorronor.shbstaff.R, and each must resolve to
 * a view in the bound layout.
 */
public class TongJiActivity$$ViewBinder<T extends TongJiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be stored in it as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    // The order and income tabs share one onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.order_count, "field 'orderCount' and method 'onClick'");
    target.orderCount = finder.castView(view, com.dorronor.shbstaff.R.id.order_count, "field 'orderCount'");
    unbinder.orderCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.dorronor.shbstaff.R.id.income_count, "field 'incomeCount' and method 'onClick'");
    target.incomeCount = finder.castView(view, com.dorronor.shbstaff.R.id.income_count, "field 'incomeCount'");
    unbinder.incomeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // content only gets a field and no listener, because it is the container the fragments are
    // placed in.
    target.content = finder.castView(finder.findRequiredView(source, com.dorronor.shbstaff.R.id.content, "field 'content'"), com.dorronor.shbstaff.R.id.content, "field 'content'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TongJiActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View orderCountView;

    View incomeCountView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call throws instead of failing
      // silently.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * Clears each listener before nulling its field, so no view keeps a reference back to the
     * activity.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      orderCountView.setOnClickListener(null);
      target.orderCount = null;
      incomeCountView.setOnClickListener(null);
      target.incomeCount = null;
      target.content = null;
    }
  }
}
